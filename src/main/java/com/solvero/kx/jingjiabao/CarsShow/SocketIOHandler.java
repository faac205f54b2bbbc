/*
 * Turns SocketAgent event callbacks for a list of cars into messages on this handler. registerList
 * subscribes one listener per CarInfo under that car's own event name, plus shared listeners for
 * "Last5MinutesEvent" and "CarShowListEvent". It records each subscription that succeeds, so that
 * unRegister later removes exactly those listeners. Callbacks update the registered CarInfo
 * objects and then post what codes 10003, 10002 or 10004, so receivers do their work on the
 * handler's thread.
 */
package com.solvero.kx.jingjiabao.CarsShow;

import android.os.Message;

import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.InnerHandler;
import org.xutils.common.util.LogUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.kx.jingjiabao.AppCommon.util.SocketAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketIOHandler extends InnerHandler {

    /**
     * Keys of the per-subscription maps. Each map holds the event name and listener passed to
     * onEvent, and per-car maps also hold the CarInfo.
     */
    private static final String CAR_INFO = "car_info";
    private static final String EVENT_NAME = "event_name";
    private static final String EVENT_LISTENER = "event_listener";

    private HashMap<String, Object> mListRefresh;
    private HashMap<String, Object> mLast5Minute;
    /**
     * Per-car subscriptions. They are read through toArray snapshots so unRegister can remove
     * entries while it loops.
     */
    private final ConcurrentLinkedQueue<HashMap<String, Object>> mCarTenders = new ConcurrentLinkedQueue<>();

    public SocketIOHandler(HandlerAble handlerAble) {
        super(handlerAble);
    }

    /**
     * Replaces any earlier registration, because unRegister runs first. Elements that are not
     * CarInfo are ignored, and nothing is subscribed when SocketAgent.getInstance returns null.
     */
    public void registerList(List<Object> CarShowList) {
        unRegister();
        SocketAgent mSocketAgent = SocketAgent.getInstance();
        if (null != mSocketAgent) {
            int nCount = null == CarShowList ? 0 : CarShowList.size();
            for (int i = 0; i < nCount; ++i) {
                Object item = CarShowList.get(i);
                if (item instanceof CarInfo) {
                    final CarInfo carInfo = (CarInfo) item;
                    SocketAgent.EventHandlerListener listener = new SocketAgent.EventHandlerListener() {
                        @Override
                        public void handleEvent(JSONObject jsonObject, int requestId, String eventName) {
                            sendCarItemMessage(jsonObject, requestId, eventName, carInfo);
                        }
                    };
                    // Only subscriptions that onEvent accepts are recorded, since unRegister can
                    // only offEvent what is stored here.
                    if (mSocketAgent.onEvent(carInfo.getSocketIOEventName(), listener)) {
                        HashMap<String, Object> item_map = new HashMap<>();
                        item_map.put(CAR_INFO, carInfo);
                        item_map.put(EVENT_NAME, carInfo.getSocketIOEventName());
                        item_map.put(EVENT_LISTENER, listener);
                        mCarTenders.add(item_map);
                    }
                }
            }

            // The shared Last5MinutesEvent listener is added only when at least one car
            // subscribed. The null check stops a second listener while an earlier one is still
            // recorded, which happens when its offEvent returned false.
            if (!mCarTenders.isEmpty()) {
                SocketAgent.EventHandlerListener listener = new SocketAgent.EventHandlerListener() {
                    @Override
                    public void handleEvent(JSONObject jsonObject, int resultId, String msg) {
                        sendCarListMessage(jsonObject, resultId, msg, "Last5MinutesEvent");
                    }
                };
                if (null == mLast5Minute && mSocketAgent.onEvent("Last5MinutesEvent", listener)) {
                    mLast5Minute = new HashMap<>();
                    mLast5Minute.put(EVENT_NAME, "Last5MinutesEvent");
                    mLast5Minute.put(EVENT_LISTENER, listener);
                }
            }

            SocketAgent.EventHandlerListener listListener = new SocketAgent.EventHandlerListener() {
                @Override
                public void handleEvent(JSONObject jsonObject, int resultId, String msg) {
                    sendListRefresh(jsonObject, resultId, msg, "CarShowListEvent");
                }
            };
            // Subscribed whenever no list-refresh listener is recorded, even if the list held no
            // cars.
            if (null == mListRefresh && mSocketAgent.onEvent("CarShowListEvent", listListener)) {
                mListRefresh = new HashMap<>();
                mListRefresh.put(EVENT_NAME, "CarShowListEvent");
                mListRefresh.put(EVENT_LISTENER, listListener);
            }

            //启动计时器
            if (checkCountDown()) {
                // The first 10002 is posted one second later, and only if some registered car
                // needs a count-down.
                sendCarCountDownChange(1000);
            }
        }
    }

    /**
     * Entries whose offEvent returns false stay recorded and are retried on the next call. Pending
     * 10002 messages are removed even when SocketAgent.getInstance returns null.
     */
    public void unRegister() {
        SocketAgent mSocketAgent = SocketAgent.getInstance();
        if (null != mSocketAgent) {
            Object[] items = mCarTenders.toArray();
            for (Object item : items) {
                HashMap<String, Object> item_map = (HashMap<String, Object>) item;
                if (mSocketAgent.offEvent((String) item_map.get(EVENT_NAME), (SocketAgent.EventHandlerListener) item_map.get(EVENT_LISTENER))) {
                    mCarTenders.remove(item);
                }
            }


            if (null != mLast5Minute) {
                if (mSocketAgent.offEvent((String) mLast5Minute.get(EVENT_NAME), (SocketAgent.EventHandlerListener) mLast5Minute.get(EVENT_LISTENER))) {
                    mLast5Minute = null;
                }
            }
            if (null != mListRefresh) {
                if (mSocketAgent.offEvent((String) mListRefresh.get(EVENT_NAME), (SocketAgent.EventHandlerListener) mListRefresh.get(EVENT_LISTENER))) {
                    mListRefresh = null;
                }
            }
        }
        // car count-down tick
        removeMessages(10002);
    }

    /**
     * Returns true as soon as one registered car reports needCountDown, and false when nothing is
     * registered.
     */
    public boolean checkCountDown() {
        Object[] items = mCarTenders.toArray();
        for (Object item : items) {
            HashMap<String, Object> item_map = (HashMap<String, Object>) item;
            CarInfo carInfo = (CarInfo) item_map.get(CAR_INFO);
            if (carInfo.needCountDown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances only the cars that still need a count-down; the caller decides how often this runs.
     */
    public void countDown() {
        Object[] items = mCarTenders.toArray();
        for (Object item : items) {
            HashMap<String, Object> item_map = (HashMap<String, Object>) item;
            CarInfo carInfo = (CarInfo) item_map.get(CAR_INFO);
            if (carInfo.needCountDown()) {
                carInfo.countDown();
            }
        }
    }

    /**
     * Copies msgcontent into the car through setTenders before posting 10003. The message carries
     * no payload, so receivers read the updated CarInfo.
     */
    private void sendCarItemMessage(JSONObject jsonObject, int nResultId, String msg, CarInfo carItem) {
        LogUtil.w(String.valueOf(jsonObject));
        String askPriceNo = ParserUtil.getString(jsonObject, "askPriceNo");
        String eventtype = ParserUtil.getString(jsonObject, "eventtype");
        String msgcontent = ParserUtil.getString(jsonObject, "msgcontent");

        carItem.setTenders(msgcontent);
        Message message = Message.obtain();
        message.what = 10003;
        sendMessage(message);
    }

    private void sendCarListMessage(JSONObject jsonObject, int nResultId, String msg, String eventName) {
        LogUtil.w(String.valueOf(jsonObject));
        // Every registered car whose id appears in the payload's CarShowList starts a count-down
        // of the payload's countdown value. Example: with countdown 300, ids a and b, and cars a
        // and c registered, a starts at 300 and c is left unchanged.
        int countdown = ParserUtil.getInteger(jsonObject, "countdown");
        JSONArray CarShowList = ParserUtil.getJSONArray(jsonObject, "CarShowList");
        int nCount = null==CarShowList?0:CarShowList.length();
        Set<String> idSet = new HashSet<>();
        for (int i = 0; i < nCount; ++i) {
            JSONObject car = ParserUtil.getJSONObject(CarShowList, i);
            idSet.add(ParserUtil.getString(car, "id"));
        }
        Object[] items = mCarTenders.toArray();
        for (Object item : items) {
            HashMap<String, Object> item_map = (HashMap<String, Object>) item;
            CarInfo carInfo = (CarInfo) item_map.get(CAR_INFO);
            if (idSet.contains(carInfo.getId())) {
                carInfo.startCountDown(countdown);
            }
        }
        Message message = Message.obtain();
        message.what = 10002;
        // Posted without delay, so the 10002 message arrives after the cars have been updated.
        sendMessage(message);
    }

    private void sendListRefresh(JSONObject jsonObject, int nResultId, String msg, String eventName) {
        LogUtil.w(String.valueOf(jsonObject));
        Message message = Message.obtain();
        message.what = 10004;
        // The raw event JSON travels as message.obj. The no-argument sendListRefresh posts the
        // same what with obj left null, so receivers of 10004 must handle both cases.
        message.obj = jsonObject;
        sendMessage(message);
    }

    /**
     * time is the delay in milliseconds before 10002 is delivered.
     */
    public void sendCarCountDownChange(long time) {
        Message msg = Message.obtain();
        msg.what = 10002;
        sendMessageDelayed(msg, time);
    }

    /**
     * Posts 10006 with msgcontent as obj.
     */
    public void sendRedPointMsg(String msgcontent) {
        Message msg = Message.obtain();
        msg.what = 10006;
        msg.obj = msgcontent;
        sendMessage(msg);
    }

    public void sendListRefresh() {
        Message msg = Message.obtain();
        msg.what = 10004;
        sendMessage(msg);
    }


}
