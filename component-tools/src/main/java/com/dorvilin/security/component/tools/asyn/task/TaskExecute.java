/*
 * Callback that receives a delayed task's data when the consumer thread dequeues it.
 */
package com.dorvilin.security.component.tools.asyn.task;

public interface TaskExecute<T extends TaskBase> {

    void execute(T data);
}
