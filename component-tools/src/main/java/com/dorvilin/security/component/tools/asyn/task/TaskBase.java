/*
 * Task data keyed by taskId, which DelayTask uses for equality and hashing.
 */
package com.dorvilin.security.component.tools.asyn.task;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 延时任务数据，以任务编号区分
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TaskBase {

    private String taskId;
}
