/*
 * Keeps one listener in a static field, so setting it on any instance replaces it for all; passing
 * null clears it.
 */
package com.solvero.appbase.util.redpointmsg;

/**
 * 保存当前的红点消息监听, JPushReceiver 收到自定义消息时通知它
 */
public class RedPointMessage {

    public static RedPointMsg mRedPointMsg;

    public void setRedPointMsg(RedPointMsg redPointMsg) {
        mRedPointMsg = redPointMsg;
    }
}
