/*
 * Receiver that InnerHandler forwards messages to; InnerHandler ignores the returned boolean.
 */
package com.solvero.appbase.util.common;

import android.os.Message;

/**
 * InnerHandler 的消息处理者
 */
public interface HandlerAble {
    boolean handleMessage(Message msg);
}
