package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * 在指定时间触发一次的触发器
 */
public class SimpleTrigger implements Trigger {

    private final String name;
    private final Date date;
    private final Job job;

    public SimpleTrigger(String name, Date date, Job job) {
        this.name = name;
        this.date = date;
        this.job = job;
    }

    @Override
    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public Job getJob() {
        return job;
    }
}
