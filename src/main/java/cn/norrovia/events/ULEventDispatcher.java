/*
 * Singleton that maps event names to listeners kept sorted by priority. addEventListener inserts
 * each listener in order, and dispatchEventWith calls them in turn with one shared ULEvent. It
 * stops when a listener calls stopImmediatePropagation. Both methods share eventsMap under the
 * instance lock.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件派发器: 按事件名保存监听者, 优先级高的先收到
 */
public class ULEventDispatcher {

    private static ULEventDispatcher instance = null;

    /* 事件名 -> 按优先级排好的监听者 */
    public final HashMap<String, List<Listener>> eventsMap = new HashMap<>();

    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = eventsMap.get(name);
        if (listeners == null) {
            listeners = new ArrayList<>();
            eventsMap.put(name, listeners);
        }
        int index = 0;
        // 同优先级的按添加顺序排在后面
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    /**
     * 派发事件
     *
     * @return 有监听者收到时为true
     */
    public boolean dispatchEventWith(String name, Object data) {
        List<Listener> listeners;
        synchronized (this) {
            List<Listener> registered = eventsMap.get(name);
            if (registered == null || registered.isEmpty()) {
                return false;
            }
            // The copy is taken under the lock and callbacks run outside it, so a listener can add
            // listeners; those miss the current event.
            listeners = new ArrayList<>(registered);
        }
        ULEvent event = new ULEvent(data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.isStopped) {
                break;
            }
        }
        // True even if the first listener stops propagation.
        return true;
    }

    static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
