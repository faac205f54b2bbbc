/*
 * Shares one socket.io client across the app and lets many listeners use it. onEvent stores each
 * EventHandlerListener in mCallbacks under its event name and attaches at most one socket.io
 * listener per event. That listener passes each arrival on to that event's queue, and onEvent then
 * opens the connection. offEvent removes listeners, and once no event has any listener left it
 * records the idle start and posts a delayed message to MyHandler. That handler disconnects only
 * if the map is still empty and the idle time has fully passed.
 */
package com.solvero.kx.jingjiabao.AppCommon.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvero.kx.jingjiabao.AppCommon.Config;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public class SocketAgent {

    private final static String TAG = "SocketAgent";

    /**
     * 空闲状态保持时间
     */
    private final static long IDLE_SHUTDOWN_TIME = 20 * 1000;

    /**
     * Created lazily by getInstance. It is reset to null when the socket cannot be built, so the
     * next call tries again.
     */
    private static SocketAgent mInstance = null;
    /**
     * Static, but created in each constructor. The Handler constructor without a Looper binds to
     * the Looper of the thread that first calls getInstance, so that thread needs one, and the
     * delayed shutdown check runs there.
     */
    private static MyHandler sHandler;
    private Socket mSocketIO;

    /**
     * Maps each event name to its registered listeners. offEvent drops an entry once its queue is
     * empty, and an empty map is what marks the agent as idle.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<EventHandlerListener>> mCallbacks =
            new ConcurrentHashMap<>();
    /**
     * Time in milliseconds when the last listener was removed; checkToDisconnect measures idleness
     * from it.
     */
    private long mStartIdleTime;

    private SocketAgent() {
        sHandler = new MyHandler(this);
    }

    /**
     * 获取实例, 初始化失败时返回null.
     *
     * @return SocketAgent实例
     */
    public static SocketAgent getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second agent.
        if (mInstance == null) {
            synchronized (SocketAgent.class) {
                if (mInstance == null) {
                    mInstance = new SocketAgent();
                    // 初始化socket.io
                    if (!mInstance.initSocketIO()) {
                        // Discarding the half-built agent makes this call return null; the next
                        // call retries from scratch.
                        mInstance = null;
                        return null;
                    }
                }
            }
        }
        return mInstance;
    }

    private boolean initSocketIO() {
        try {
            // A malformed URI throws URISyntaxException, which makes getInstance return null. The
            // connection itself is opened later by connect().
            mSocketIO = IO.socket("https://push-server.example:8090");
            Log.i(TAG, "构建了SocketIO对象");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 添加Socket.io监听器, 并建立连接.
     *
     * @param eventName 监听事件名
     * @param listener  监听器
     * @return 是否添加成功
     */
    public boolean onEvent(final String eventName, EventHandlerListener listener) {
        // Without a socket nothing is stored and false is returned. The same listener added twice
        // is queued twice and is then called twice per event.
        if (mSocketIO != null) {

            ConcurrentLinkedQueue<EventHandlerListener> list = mCallbacks.get(eventName);
            // 该事件还没有监听器队列时, 新建一个
            if (list == null) {
                list = new ConcurrentLinkedQueue<EventHandlerListener>();
                mCallbacks.put(eventName, list);
            }
            list.add(listener);

            // Only the first listener for an event attaches a socket.io listener. Later listeners
            // just join the queue it reads.
            if (!mSocketIO.hasListeners(eventName)) {
                mSocketIO.on(eventName, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        // The queue is looked up on each arrival rather than captured, so
                        // listeners added or removed later are seen. ConcurrentLinkedQueue lets
                        // this loop run while other threads add or remove.
                        ConcurrentLinkedQueue<EventHandlerListener> list = mCallbacks.get(eventName);
                        if (list != null && !list.isEmpty()) {
                            // Only a JSONObject first argument is passed on; any other payload, or
                            // none, is delivered as null. resultCode is always 0.
                            boolean isJson = (args != null && args.length > 0
                                    && args[0] instanceof JSONObject);
                            for (EventHandlerListener listener : list) {
                                if (isJson) {
                                    listener.handleEvent((JSONObject) args[0], 0, eventName);
                                } else {
                                    listener.handleEvent(null, 0, eventName);
                                }
                            }
                        }
                    }
                });
            }
            // Every registration connects if needed, which also undoes an earlier idle disconnect.
            // Since mCallbacks is now non-empty, a pending shutdown check will not close the
            // socket.
            connect();

            Log.i(TAG, "SocketIO添加了监听 eventName:" + eventName);
            return true;
        }
        return false;
    }

    /**
     * 取消监听.
     *
     * @param eventName 监听事件名
     * @param listener  监听器
     * @return 是否删除成功
     */
    public boolean offEvent(String eventName, EventHandlerListener listener) {
        // Returns true whenever the socket exists, whether or not the listener was found.
        if (mSocketIO != null) {
            ConcurrentLinkedQueue<EventHandlerListener> list = mCallbacks.get(eventName);
            if (list != null && list.contains(listener)) {
                list.remove(listener);
                Log.i(TAG, "SocketIO取消了监听 eventName:" + eventName);
                // Removing an event's last listener detaches its socket.io listener and map entry,
                // so a later onEvent attaches a new one.
                if (list.isEmpty()) {
                    mSocketIO.off(eventName);
                    mCallbacks.remove(eventName);
                    if (mCallbacks.isEmpty()) {
                        Log.i(TAG,
                                String.format(Locale.CHINA, "SocketIO空闲, %dms后关闭", IDLE_SHUTDOWN_TIME));
                        mStartIdleTime = System.currentTimeMillis();
                        disconnectDelay(IDLE_SHUTDOWN_TIME);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 延迟断开连接
     *
     * @param delay 间隔
     */
    private void disconnectDelay(long delay) {
        // Removing any pending shutdown message first keeps at most one check queued, timed from
        // the latest call.
        sHandler.removeMessages(MyHandler.EVENT_SHUTDOWN);
        sHandler.sendEmptyMessageDelayed(MyHandler.EVENT_SHUTDOWN, delay);
    }

    /**
     * 检查是否断开连接, 空闲状态超过IDLE_SHUTDOWN_TIME则断开.
     */
    private void checkToDisconnect() {
        // Both conditions are checked again because a listener may have been added during the
        // delay. Only a map that stays empty for the full IDLE_SHUTDOWN_TIME closes the socket.
        if (mCallbacks.isEmpty() && (System.currentTimeMillis() - mStartIdleTime) >= IDLE_SHUTDOWN_TIME) {
            disconnect();
        }
    }

    /**
     * 断开连接, 清除监听.
     *
     * @return 是否断开成功
     */
    private boolean disconnect() {
        // 清除全部监听, 断开连接
        mCallbacks.clear();
        if (mSocketIO != null) {
            // off() with no argument removes every emitter listener, including the per-event ones.
            // hasListeners then reports false, so onEvent attaches fresh ones.
            mSocketIO.off();
            mSocketIO.disconnect();
            Log.i(TAG, "SocketIO关闭");
            return true;
        }
        return false;
    }

    /**
     * 恢复连接.
     *
     * @return 是否连接成功
     */
    private boolean connect() {
        if (mSocketIO != null) {

            // 调试模式下, 添加固定的调试监听
            if (Config.debug) {
                // Each log listener is removed before it is added, so the repeated connect calls,
                // one per onEvent, do not stack duplicates.
                mSocketIO.off("connect");
                mSocketIO.on("connect", mConnectListener);
                mSocketIO.off("connecting");
                mSocketIO.on("connecting", mConnectingListener);
                mSocketIO.off("disconnect");
                mSocketIO.on("disconnect", mDisconnectListener);
                mSocketIO.off("error");
                mSocketIO.on("error", mErrorListener);
            }
            // 本来就连接状态就不用重新连接
            if (!mSocketIO.connected()) {
                mSocketIO.connect();
                Log.i(TAG, "调用了socketIO的connect方法");
            }
            return true;
        }
        return false;
    }

    private final Emitter.Listener mConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "SocketIO链接成功");
        }
    };

    private final Emitter.Listener mErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "SocketIO链接失败");
        }
    };

    private final Emitter.Listener mDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "SocketIO断开链接");
        }
    };

    private final Emitter.Listener mConnectingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "SocketIO链接中");
        }
    };

    /**
     * Holds the agent through a SoftReference. If the agent has been collected, a pending message
     * does nothing.
     */
    private static class MyHandler extends Handler {

        static final int EVENT_SHUTDOWN = 1;
        private SoftReference<SocketAgent> mAgent;

        MyHandler(SocketAgent agent) {
            mAgent = new SoftReference<>(agent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVENT_SHUTDOWN:
                    SocketAgent agent = mAgent.get();
                    if (agent != null) {
                        agent.checkToDisconnect();
                    }
                    break;
            }
        }
    }

    /**
     * Receives the JSON payload (or null when the first argument is not a JSONObject), a result
     * code that onEvent always sets to 0, and the event name.
     */
    public interface EventHandlerListener {
        void handleEvent(JSONObject data, int resultCode, String socketKXEvent);
    }
}
