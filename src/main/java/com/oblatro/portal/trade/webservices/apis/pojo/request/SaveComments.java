package com.oblatro.portal.trade.webservices.apis.pojo.request;

/**
 * Comment saved on a task. The values are sent to the save comment action as XML elements named
 * after the getters: description, task_id and old_inp_dttm (the time stamp of the version the
 * user commented on).
 */
public class SaveComments {

	private String description;

	private String task_id;

	private String old_inp_dttm;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}

	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}
}
