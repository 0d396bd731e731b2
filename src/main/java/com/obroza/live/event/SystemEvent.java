/*
 * Process-wide publish/subscribe hub keyed by integer event type and held in static maps. Callers
 * register EventListener or PreEventListener objects per type; fireEvent runs every live
 * pre-listener for that type, then every live main listener, passing the same optional
 * EventTypeData, and logs each main listener's time and the total. Listeners are held only through
 * weak references, so a caller must keep its own strong reference or the listener can stop
 * receiving events once collected. The maps are not synchronized, and listeners run on whatever
 * thread calls fireEvent.
 */
package com.obroza.live.event;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemEvent {
    private static final String TAG = "SystemEvent";
    public static final int EVENT_TYPE_ANIMATION_IS_END = 1;
    public static final int EVENT_TYPE_NO_ANIMATION = 2;
    public static final int EVENT_TYPE_LOGIN_CALLBACK = 3;
    public static final int EVENT_TYPE_SHARE_FAILED_CALLBACK = 4; // 分享失败
    public static final int EVENT_TYPE_SHARE_WEIXIN_SUCCESS_CALLBACK = 5;
    public static final int EVENT_TYPE_SHARE_WEIXIN_CIRCLE_SUCCESS_CALLBACK = 6;
    public static final int EVENT_TYPE_SHARE_QQ_SUCCESS_CALLBACK = 7;
    public static final int EVENT_TYPE_SHARE_QZONE_SUCCESS_CALLBACK = 8;
    public static final int EVENT_TYPE_SHARE_SINA_SUCCESS_CALLBACK = 9;
    public static final int EVENT_TYPE_PACKETS_VALUE = 10;
    
    /**
     * Payload for fireEvent; its getEventType must equal the type being fired, or fireEvent
     * throws.
     */
    public static interface EventTypeData {
        int getEventType();
    }

    /**
     * Called for every pre-listener of a type before any EventListener of that type runs.
     */
    public static interface PreEventListener {
        void onPreEvent(int eventType, EventTypeData eventData);
    }

    public static interface EventListener {

        void onEvent(int eventType, EventTypeData eventData);
    }

    /**
     * Maps an event type to its listeners. The add methods create lists on demand, and entries
     * whose referent was collected are skipped during dispatch but never pruned.
     */
    private static Map<Integer, ArrayList<WeakReference<EventListener>>> mEventMap = new HashMap<Integer, ArrayList<WeakReference<EventListener>>>();
    private static Map<Integer, ArrayList<WeakReference<PreEventListener>>> mPreEventMap = new HashMap<Integer, ArrayList<WeakReference<PreEventListener>>>();

    /**
     * Appends without a duplicate check, so registering the same listener twice makes it receive
     * each event twice.
     */
    public static void addListener(int eventType, EventListener listener) {
        ArrayList<WeakReference<EventListener>> list = mEventMap.get(eventType);
        if (list == null) {
            list = new ArrayList<WeakReference<EventListener>>();
        }
        WeakReference<EventListener> wrf = new WeakReference<EventListener>(listener);
        list.add(wrf);
        // Needed for a newly created list; for an existing list it stores the same reference
        // again.
        mEventMap.put(eventType, list);
    }

    /**
     * Removes only the first entry whose referent is the same object (==); other duplicate
     * registrations stay, and an unknown type or listener leaves everything unchanged.
     */
    public static void removeListener(int eventType, EventListener listener) {
        ArrayList<WeakReference<EventListener>> list = mEventMap.get(eventType);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                EventListener l = list.get(i).get();
                if (l == listener) {
                    list.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Same bookkeeping as addListener, but for the pre-event map.
     */
    public static void addPreListener(int eventType, PreEventListener listener) {
        ArrayList<WeakReference<PreEventListener>> list = mPreEventMap.get(eventType);
        if (list == null) {
            list = new ArrayList<WeakReference<PreEventListener>>();
        }
        WeakReference<PreEventListener> wrf = new WeakReference<PreEventListener>(listener);
        list.add(wrf);
        mPreEventMap.put(eventType, list);
    }

    public static void removePreListener(int eventType, PreEventListener listener) {
        ArrayList<WeakReference<PreEventListener>> list = mPreEventMap.get(eventType);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PreEventListener l = list.get(i).get();
                if (l == listener) {
                    list.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Throws RuntimeException before any listener runs when a non-null payload reports a different
     * type; for example, fireEvent(3, data) with data.getEventType() returning 5 throws. A null
     * payload skips the check.
     */
    public static void fireEvent(int eventType, EventTypeData data) {
        if (data != null) {
            if (data.getEventType() != eventType) {
                throw new RuntimeException("事件类型数据不匹配");
            }
        }
        long time3 = System.currentTimeMillis();
        ArrayList<WeakReference<PreEventListener>> preList = mPreEventMap.get(eventType);
        if (preList != null) {
            // The size is read again on each pass, so entries added to this list during dispatch
            // are reached in the same pass, and removals shift later entries down one index.
            for (int i = 0; i < preList.size(); i++) {

                PreEventListener listener = preList.get(i).get();
                // Null means the listener was garbage-collected; it is skipped, but its entry
                // stays in the list.
                if (listener != null) {
                    listener.onPreEvent(eventType, data);
                }
            }
        }
        ArrayList<WeakReference<EventListener>> list = mEventMap.get(eventType);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                EventListener listener = list.get(i).get();
                if (listener != null) {
                    // The time each main listener takes, in milliseconds, is logged at debug level
                    // under TAG.
                    long time1 = System.currentTimeMillis();
                    listener.onEvent(eventType, data);
                    long time2 = System.currentTimeMillis();
                    Log.d(TAG, "listener " + listener.getClass().getName() + ":" + (time2 - time1));
                }
            }
        }
        // The total covers all pre-listeners and main listeners for this type, starting after the
        // type check.
        long time4 = System.currentTimeMillis();
        Log.d(TAG, "tatal:" + (time4 - time3));
    }

    /**
     * Fires with no payload, so the type check is skipped and listeners receive null data.
     */
    public static void fireEvent(int eventType) {
        fireEvent(eventType, null);
    }
}
