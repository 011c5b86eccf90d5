package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TodoLists {

	@JsonProperty(value = "todoList")
	@JsonAlias("todo_list")
	private List<TodoList> todo_list;

	public List<TodoList> getTodo_list() {
		return todo_list;
	}

	public void setTodo_list(List<TodoList> todo_list) {
		this.todo_list = todo_list;
	}

}
