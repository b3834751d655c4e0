/*
 * Holds delayed tasks in a DelayQueue that callers fill or cancel through put and remove. As a
 * CommandLineRunner with order 5, it starts one consumer thread at startup, and only when
 * asynDelayStart is true. That thread blocks until a task's delay expires, then hands the task's
 * data to its TaskExecute. Without the flag, queued tasks accumulate and never run.
 */
package com.dorvilin.security.component.tools.asyn.task;

import com.dorvilin.security.component.tools.asyn.SAsyncConfiguration;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Order(5)
@Component
public class SDelayQueueManager implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(SDelayQueueManager.class);

    private DelayQueue<DelayTask> delayQueue = new DelayQueue<>();

    @Autowired
    private SAsyncConfiguration asyncConfiguration;

    public void put(DelayTask task) {
        log.debug("加入延时任务：{}", task);
        delayQueue.put(task);
    }

    public boolean remove(DelayTask task) {
        log.debug("取消延时任务：{}", task);
        return delayQueue.remove(task);
    }

    public boolean remove(String taskid) {
        // DelayQueue.remove matches by equals, so this probe finds a queued task only if
        // DelayTask's equals treats a task with the same id as equal.
        return remove(new DelayTask(new TaskBase(taskid), null, 0L));
    }

    @Override
    public void run(String... args) throws Exception {
        if (asyncConfiguration.isAsynDelayStart()) {
            log.info("初始化延时队列");
            // The Thread object serves only as the Runnable; the single executor thread runs
            // excuteThread.
            Executors.newSingleThreadExecutor().execute(new Thread(this::excuteThread));
        }
    }

    private void excuteThread() {
        while (true) {
            try {
                // take() blocks until the head task's delay has expired.
                DelayTask task = delayQueue.take();
                log.debug("执行延时任务：{}", task);
                TaskExecute execute = task.getExecute();
                // Tasks with no TaskExecute are dequeued and dropped.
                if (execute != null) execute.execute(task.getData());
            } catch (InterruptedException e) {
                // Interruption is the only exit from the loop.
                break;
            } catch (RuntimeException e) {
                // 单个任务失败不影响后续任务
                log.error("延时任务执行异常：{}", e.getMessage(), e);
            }
        }
    }
}
