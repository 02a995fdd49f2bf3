package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务管理: 所有触发器在同一个后台定时器上运行, 按名字取消
 */
public class ScheduledManager {

    private static ScheduledManager instance = null;

    private final Timer timer = new Timer("ScheduledManager", true);
    private final HashMap<String, TimerTask> tasks = new HashMap<>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    public synchronized void schedule(final SimpleTrigger trigger) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                trigger.getJob().execute(trigger);
            }
        };
        tasks.put(trigger.getName(), task);
        timer.schedule(task, trigger.getDate());
    }

    public synchronized void cancel(String name) {
        TimerTask task = tasks.remove(name);
        if (task != null) {
            task.cancel();
        }
    }
}
