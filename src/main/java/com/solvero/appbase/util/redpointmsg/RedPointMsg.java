/*
 * Callback that receives the text of a red-dot push message.
 */
package com.solvero.appbase.util.redpointmsg;

/**
 * 推送自定义消息(红点)回调
 */
public interface RedPointMsg {
    void getRedPointMsg(String msg);
}
