/*
 * Bean holding a task's list of comments through one getter and setter; null until set.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import java.util.List;

/**
 * The comments of a task.
 */
public class Comments {

	private List<Comment> comment;

	public List<Comment> getComment() {
		return comment;
	}

	public void setComment(List<Comment> comment) {
		this.comment = comment;
	}
}
