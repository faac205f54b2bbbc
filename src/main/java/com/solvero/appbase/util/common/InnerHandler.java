/*
 * Main-thread Handler that passes each message to a weakly held HandlerAble, so the handler does
 * not keep that receiver alive.
 */
package com.solvero.appbase.util.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有 HandlerAble 的主线程 Handler, 避免 Activity 泄漏
 */
public class InnerHandler extends Handler {

    private final WeakReference<HandlerAble> mHandlerAble;

    public InnerHandler(HandlerAble handlerAble) {
        // Bound to the main looper, so messages are handled on the UI thread whichever thread
        // builds the handler.
        super(Looper.getMainLooper());
        mHandlerAble = new WeakReference<>(handlerAble);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerAble handlerAble = mHandlerAble.get();
        // Once the receiver has been collected, messages are dropped, not kept for later.
        if (handlerAble != null) {
            handlerAble.handleMessage(msg);
        }
    }
}
