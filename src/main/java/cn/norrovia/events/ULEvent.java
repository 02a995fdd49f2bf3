/*
 * One event object passed in turn to each listener during a single dispatch.
 */
package cn.norrovia.events;

/**
 * 派发给监听者的事件
 */
public class ULEvent {

    /* 事件携带的数据 */
    public Object data;

    /**
     * Checked by ULEventDispatcher after each listener returns.
     */
    boolean isStopped = false;

    ULEvent(Object data) {
        this.data = data;
    }

    /**
     * 停止派发, 后面的监听者不再收到该事件
     */
    public void stopImmediatePropagation() {
        isStopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
