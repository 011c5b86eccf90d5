package com.oblatro.portal.trade.webservices.apis.pojo;

import java.util.List;

/**
 * The tasks of a to-do list.
 */
public class Tasks {

	private List<Task> task;

	public List<Task> getTask() {
		return task;
	}

	public void setTask(List<Task> task) {
		this.task = task;
	}
}
