/*
 * Delayed element holding task data, the action to run on it and a fixed expiry; ordering follows
 * the remaining delay and equality follows the data's task id.
 */
package com.dorvilin.security.component.tools.asyn.task;

import java.util.Objects;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.ToString;

/**
 * 延时任务：延时（毫秒）到期后由队列消费线程执行，相同任务编号视为同一任务
 */
@Getter
@ToString
public class DelayTask<T extends TaskBase> implements Delayed {

    private final T data;

    private final TaskExecute<T> execute;

    /** 到期时间（毫秒时间戳） */
    private final long expire;

    public DelayTask(T data, TaskExecute<T> execute, long delay) {
        this.data = data;
        this.execute = execute;
        // Expiry is fixed at construction: created at 1000 ms with delay 50 gives expire 1050, so
        // at 1030 getDelay in milliseconds returns 20; a negative value means overdue.
        this.expire = System.currentTimeMillis() + delay;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(expire - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
    }

    @Override
    public boolean equals(Object o) {
        // Only the task id is compared, so tasks sharing an id but differing in delay or action
        // are equal, matching hashCode below.
        return o instanceof DelayTask && Objects.equals(data.getTaskId(), ((DelayTask<?>) o).data.getTaskId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(data.getTaskId());
    }
}
