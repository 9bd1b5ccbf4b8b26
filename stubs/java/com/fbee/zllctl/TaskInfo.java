/*
 * Stand-in for the Zigbee gateway SDK's task record (com.fbee.zllctl). Plain data.
 */
package com.fbee.zllctl;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String taskName;

	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
}
