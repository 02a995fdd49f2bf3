package cn.norrovia.utils.timer.trigger;

/**
 * 有名字的定时触发器, ScheduledManager按名字取消
 */
public interface Trigger {
    String getName();
}
