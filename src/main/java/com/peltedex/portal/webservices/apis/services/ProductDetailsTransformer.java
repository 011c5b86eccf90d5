/*
 * Converts parsed org.json values from an API response into lists of portal model objects along
 * two nested paths. The to-do path goes from lists to task wrappers, tasks, comment wrappers and
 * comments. The facility path goes from date or reference blocks to back-office references, bank
 * entities and facilities. Every public method takes an untyped value: a JSONArray gives one model
 * per element, a single JSONObject gives a one-element list, and anything else gives an empty
 * list. A parent hands the raw value under a child key to the method one level down, so each level
 * reads only its own keys. The methods are static and share only the key constants, so no call
 * order is required.
 */
package com.peltedex.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.trade.webservices.apis.pojo.BankEntity;
import com.oblatro.portal.trade.webservices.apis.pojo.BoReference;
import com.oblatro.portal.trade.webservices.apis.pojo.Comment;
import com.oblatro.portal.trade.webservices.apis.pojo.Comments;
import com.oblatro.portal.trade.webservices.apis.pojo.Facility;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityDateDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityDateElement;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityReferenceDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.Task;
import com.oblatro.portal.trade.webservices.apis.pojo.Tasks;
import com.oblatro.portal.trade.webservices.apis.pojo.TodoList;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts JSON arrays or objects from API responses into lists of
 * product detail model objects.
 */
public class ProductDetailsTransformer {
	/**
	 * Key names looked up in the response objects. Several, such as description, issue_date and
	 * issue_user_id, are read by the to-do list, task and comment parsers alike, so changing one
	 * changes what all of those levels pick up. The plural keys tasks and comments name the
	 * wrapper level, while task and comment name the element lists held inside each wrapper.
	 */
	private static final String TASKS = "tasks";
	private static final String TASK = "task";
	private static final String ISSUE_DATE = "issue_date";
	private static final String ISSUE_COMPANY_ABBV_NAME = "issue_company_abbv_name";
	private static final String DESCRIPTION = "description";
	private static final String ISSUE_USER_ID = "issue_user_id";
	private static final String TYPE = "type";
	private static final String TODO_LIST_ID = "todo_list_id";
	private static final String ISSUE_USER_FIRST_NAME = "issue_user_first_name";
	private static final String ISSUE_USER_LAST_NAME = "issue_user_last_name";
	private static final String TASK_ID = "task_id";
	private static final String COMMENT_ID = "comment_id";
	private static final String ISSUE_COMPANY_NAME = "issue_company_name";
	private static final String COMMENTS = "comments";
	private static final String COMMENT = "comment";
	private static final String DEST_COMPANY_EMAIL_SENT = "dest_company_email_sent";
	private static final String DEST_USER_EMAIL_NOTIF = "dest_user_email_notif";
	private static final String DEST_USER_LAST_NAME = "dest_user_last_name";
	private static final String DEST_COMPANY_ABBV_NAME = "dest_company_abbv_name";
	private static final String ASSIGNEE_TYPE = "assignee_type";
	private static final String DEST_COMPANY_EMAIL_NOTIF = "dest_company_email_notif";
	private static final String DEST_USER_ID = "dest_user_id";
	private static final String DEST_USER_EMAIL = "dest_user_email";
	private static final String DEST_USER_LOGIN_ID = "dest_user_login_id";
	private static final String EMAIL = "email";
	private static final String DEST_USER_FIRST_NAME = "dest_user_first_name";
	private static final String DEST_COMPANY_EMAIL = "dest_company_email";
	private static final String DEST_COMPANY_NAME = "dest_company_name";
	private static final String ISSUE_USER_LOGIN_ID = "issue_user_login_id";
	private static final String FROZEN = "frozen";
	private static final String PERFORMED = "performed";
	private static final String DEST_USER_EMAIL_SENT = "dest_user_email_sent";
	private static final String EMAIL_NOTIFICATION = "email_notification";
	private static final String NAME = "name";
	/**
	 * Keys for the facility side of the tree: date blocks, back-office reference blocks, and the
	 * bank entities and facilities under them.
	 */
	private static final String FACILITY_DATE_ELEMENT = "facility_date_element";
	private static final String FACILITY = "facility";
	private static final String BO_REFRENCE = "bo_reference";
	private static final String CUST_REF = "cust_ref";
	private static final String REFERENCE = "reference";
	private static final String ID = "id";
	private static final String DATE = "date";
	private static final String BANK_ENTITY = "bank_entity";


	
	/**
	 * 
	 * @param todoListJson JSON Array or JSON Object from API response
	 * @return TodoList class object list 
	 */
	public static List<TodoList> populateTodoListDetails(Object todoListJson) {
		
		// A LinkedList keeps the models in the same order as the JSON array. Input that is neither
		// an array nor an object skips both branches and returns this list empty. That includes a
		// null argument, because instanceof is false for null.
		List<TodoList> todoList = new LinkedList<>();
		TodoList todo = null;

		if (todoListJson instanceof JSONArray) {
			JSONArray todoListJSONArr = (JSONArray) todoListJson;
			for (Object obj : todoListJSONArr) {
				todo = new TodoList();
				JSONObject todoListJSONObj = (JSONObject) obj;
				if (todoListJSONObj.has(ISSUE_DATE) && !StringUtils.isEmpty(todoListJSONObj.get(ISSUE_DATE).toString())) {
					todo.setIssue_date(todoListJSONObj.get(ISSUE_DATE).toString());
				}
				if (todoListJSONObj.has(ISSUE_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(todoListJSONObj.get(ISSUE_COMPANY_ABBV_NAME).toString())) {
					todo.setIssue_company_abbv_name(todoListJSONObj.get(ISSUE_COMPANY_ABBV_NAME).toString());
				}
				if (todoListJSONObj.has(NAME) && !StringUtils.isEmpty(todoListJSONObj.get(NAME).toString())) {
					todo.setName(todoListJSONObj.get(NAME).toString());
				}
				if (todoListJSONObj.has(DESCRIPTION) && !StringUtils.isEmpty(todoListJSONObj.get(DESCRIPTION).toString())) {
					todo.setDescription(todoListJSONObj.get(DESCRIPTION).toString());
				}
				if (todoListJSONObj.has(ISSUE_USER_ID) && !StringUtils.isEmpty(todoListJSONObj.get(ISSUE_USER_ID).toString())) {
					todo.setIssue_user_id(todoListJSONObj.get(ISSUE_USER_ID).toString());
				}
				if (todoListJSONObj.has(TYPE) && !StringUtils.isEmpty(todoListJSONObj.get(TYPE).toString())) {
					todo.setType(todoListJSONObj.get(TYPE).toString());
				}
				if (todoListJSONObj.has(TODO_LIST_ID) && !StringUtils.isEmpty(todoListJSONObj.get(TODO_LIST_ID).toString())) {
					todo.setTodo_list_id(todoListJSONObj.get(TODO_LIST_ID).toString());
				}
				// The raw tasks value is passed on unchecked, and populateTaskLists decides
				// whether it is an array, an object or neither. For example, {"tasks": {"task":
				// [a, b]}} yields one Tasks wrapper holding two Task models. When the key is
				// absent, setTasks is never called.
				if(todoListJSONObj.has(TASKS) && todoListJSONObj.get(TASKS) != null) {
					List<Tasks> tasks = populateTaskLists(todoListJSONObj.get(TASKS));
					todo.setTasks(tasks);
				}
				todoList.add(todo);
			}
			// Returning here keeps the single-object branch below from also running for array
			// input.
			return todoList;
		}
		if (todoListJson instanceof JSONObject) {
			JSONObject todoListJSONObj = (JSONObject) todoListJson;
			todo = new TodoList();
			if (todoListJSONObj.has(ISSUE_DATE) && !StringUtils.isEmpty(todoListJSONObj.get(ISSUE_DATE).toString())) {
				todo.setIssue_date(todoListJSONObj.get(ISSUE_DATE).toString());
			}
			if (todoListJSONObj.has(ISSUE_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(todoListJSONObj.get(ISSUE_COMPANY_ABBV_NAME).toString())) {
				todo.setIssue_company_abbv_name(todoListJSONObj.get(ISSUE_COMPANY_ABBV_NAME).toString());
			}
			if (todoListJSONObj.has(NAME) && !StringUtils.isEmpty(todoListJSONObj.get(NAME).toString())) {
				todo.setName(todoListJSONObj.get(NAME).toString());
			}
			if (todoListJSONObj.has(DESCRIPTION) && !StringUtils.isEmpty(todoListJSONObj.get(DESCRIPTION).toString())) {
				todo.setDescription(todoListJSONObj.get(DESCRIPTION).toString());
			}
			if (todoListJSONObj.has(ISSUE_USER_ID) && !StringUtils.isEmpty(todoListJSONObj.get(ISSUE_USER_ID).toString())) {
				todo.setIssue_user_id(todoListJSONObj.get(ISSUE_USER_ID).toString());
			}
			if (todoListJSONObj.has(TYPE) && !StringUtils.isEmpty(todoListJSONObj.get(TYPE).toString())) {
				todo.setType(todoListJSONObj.get(TYPE).toString());
			}
			if (todoListJSONObj.has(TODO_LIST_ID) && !StringUtils.isEmpty(todoListJSONObj.get(TODO_LIST_ID).toString())) {
				todo.setTodo_list_id(todoListJSONObj.get(TODO_LIST_ID).toString());
			}
			// Same hand-off as in the array branch. A JSON null under tasks reaches
			// populateTaskLists as JSONObject.NULL, matches neither type there, and sets an empty
			// task list.
			if(todoListJSONObj.has(TASKS) && todoListJSONObj.get(TASKS) != null) {
				List<Tasks> tasks = populateTaskLists(todoListJSONObj.get(TASKS));
				todo.setTasks(tasks);
			}
			todoList.add(todo);
			return todoList;
		}

		// Reached only for input that is neither a JSONArray nor a JSONObject, such as null, a
		// plain string or JSONObject.NULL, and returns the empty list.
		return todoList;
	}
	
	/**
	 * 
	 * @param tasksListJson JSON Array or JSON Object of tasks from API response
	 * @return Tasks class object list 
	 */
	public static List<Tasks> populateTaskLists(Object tasksListJson) {
		// Builds the wrapper level between a to-do list and its tasks. Each wrapper carries only
		// the list parsed from its own task key and copies no scalar fields.
		List<Tasks> tasksList = new LinkedList<>();
		Tasks tasks = null;
		if (tasksListJson instanceof JSONArray) {
			JSONArray tasksJSONArr = (JSONArray) tasksListJson;
			// One Tasks wrapper is added per array element, even when the element has no task key.
			// So {"tasks": [{}, {"task": {...}}]} gives two wrappers, the first with no task list
			// set and the second with one Task.
			for (Object tasksObj : tasksJSONArr) {
				tasks = new Tasks();
				JSONObject tasksEle = (JSONObject) tasksObj;
				// The task value may itself be an array or a single object, and populateTasks
				// accepts both. This lets a wrapper hold one task without the response using an
				// array.
				if(tasksEle.has(TASK) && tasksEle.get(TASK) != null) {
					List<Task> task = populateTasks(tasksEle.get(TASK));
					tasks.setTask(task);
				}
				tasksList.add(tasks);
			}
			return tasksList;
		}
		
		// A single wrapper object gives a one-element list. This branch ends at the shared return
		// below, which also serves input of any other type with an empty list.
		if (tasksListJson instanceof JSONObject) {
			JSONObject tasksJSONObj = (JSONObject) tasksListJson;
			tasks = new Tasks();
			if(tasksJSONObj.has(TASK) && tasksJSONObj.get(TASK) != null) {
				List<Task> task = populateTasks(tasksJSONObj.get(TASK));
				tasks.setTask(task);
			}
			tasksList.add(tasks);
		}
		return tasksList;
	}
	
	/**
	 * 
	 * @param taskJson JSON Array or JSON Object of task from API response
	 * @return Task class object list 
	 */
	public static List<Task> populateTasks(Object taskJson) {
		
		// Maps each task object onto a Task by copying its issuer, destination, assignment,
		// notification and status fields as text, then descends into its comments.
		List<Task> taskList = new LinkedList<>();
		Task task = null;

		// Array input yields one Task per element in array order, and each element must be a
		// JSONObject or the cast throws ClassCastException.
		if (taskJson instanceof JSONArray) {
			JSONArray taskJSONArr = (JSONArray) taskJson;
			for (Object taskObj : taskJSONArr) {
				task = new Task();
				JSONObject taskEle = (JSONObject) taskObj;
				// Every field check stands alone, so a task carrying only task_id still yields a
				// Task with just that field set and the rest at their defaults.
				if (taskEle.has(ISSUE_USER_FIRST_NAME) && !StringUtils.isEmpty(taskEle.get(ISSUE_USER_FIRST_NAME).toString())) {
					task.setIssue_user_first_name(taskEle.get(ISSUE_USER_FIRST_NAME).toString());
				}
				// Email flags such as dest_company_email_sent are kept in text form, so a boolean
				// true arrives as "true" and a number 1 as "1"; nothing here converts them back to
				// typed values.
				if (taskEle.has(DEST_COMPANY_EMAIL_SENT) && !StringUtils.isEmpty(taskEle.get(DEST_COMPANY_EMAIL_SENT).toString())) {
					task.setDest_company_email_sent(taskEle.get(DEST_COMPANY_EMAIL_SENT).toString());
				}
				if (taskEle.has(DEST_USER_EMAIL_NOTIF) && !StringUtils.isEmpty(taskEle.get(DEST_USER_EMAIL_NOTIF).toString())) {
					task.setDest_user_email_notif(taskEle.get(DEST_USER_EMAIL_NOTIF).toString());
				}
				if (taskEle.has(DEST_USER_LAST_NAME) && !StringUtils.isEmpty(taskEle.get(DEST_USER_LAST_NAME).toString())) {
					task.setDest_user_last_name(taskEle.get(DEST_USER_LAST_NAME).toString());
				}
				if (taskEle.has(DESCRIPTION) && !StringUtils.isEmpty(taskEle.get(DESCRIPTION).toString())) {
					task.setDescription(taskEle.get(DESCRIPTION).toString());
				}
				// The task_id is copied as text with no parsing, so a numeric id like 1007 is
				// stored as "1007" and a non-numeric id passes through unchanged.
				if (taskEle.has(TASK_ID) && !StringUtils.isEmpty(taskEle.get(TASK_ID).toString())) {
					task.setTask_id(taskEle.get(TASK_ID).toString());
				}
				if (taskEle.has(ISSUE_USER_ID) && !StringUtils.isEmpty(taskEle.get(ISSUE_USER_ID).toString())) {
					task.setIssue_user_id(taskEle.get(ISSUE_USER_ID).toString());
				}
				if (taskEle.has(TYPE) && !StringUtils.isEmpty(taskEle.get(TYPE).toString())) {
					task.setType(taskEle.get(TYPE).toString());
				}
				if (taskEle.has(TODO_LIST_ID) && !StringUtils.isEmpty(taskEle.get(TODO_LIST_ID).toString())) {
					task.setTodo_list_id(taskEle.get(TODO_LIST_ID).toString());
				}
				if (taskEle.has(DEST_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(taskEle.get(DEST_COMPANY_ABBV_NAME).toString())) {
					task.setDest_company_abbv_name(taskEle.get(DEST_COMPANY_ABBV_NAME).toString());
				}
				if (taskEle.has(ASSIGNEE_TYPE) && !StringUtils.isEmpty(taskEle.get(ASSIGNEE_TYPE).toString())) {
					task.setAssignee_type(taskEle.get(ASSIGNEE_TYPE).toString());
				}
				if (taskEle.has(ISSUE_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(taskEle.get(ISSUE_COMPANY_ABBV_NAME).toString())) {
					task.setIssue_company_abbv_name(taskEle.get(ISSUE_COMPANY_ABBV_NAME).toString());
				}
				if (taskEle.has(ISSUE_DATE) && !StringUtils.isEmpty(taskEle.get(ISSUE_DATE).toString())) {
					task.setIssue_date(taskEle.get(ISSUE_DATE).toString());
				}
				if (taskEle.has(DEST_COMPANY_EMAIL_NOTIF) && !StringUtils.isEmpty(taskEle.get(DEST_COMPANY_EMAIL_NOTIF).toString())) {
					task.setDest_company_email_notif(taskEle.get(DEST_COMPANY_EMAIL_NOTIF).toString());

				}
				if (taskEle.has(DEST_COMPANY_NAME) && !StringUtils.isEmpty(taskEle.get(DEST_COMPANY_NAME).toString())) {
					task.setDest_company_name(taskEle.get(DEST_COMPANY_NAME).toString());

				}
				if (taskEle.has(DEST_USER_ID) && !StringUtils.isEmpty(taskEle.get(DEST_USER_ID).toString())) {
					task.setDest_user_id(taskEle.get(DEST_USER_ID).toString());

				}
				if (taskEle.has(DEST_USER_EMAIL) && !StringUtils.isEmpty(taskEle.get(DEST_USER_EMAIL).toString())) {
					task.setDest_user_email(taskEle.get(DEST_USER_EMAIL).toString());

				}
				if (taskEle.has(DEST_USER_LOGIN_ID) && !StringUtils.isEmpty(taskEle.get(DEST_USER_LOGIN_ID).toString())) {
					task.setDest_user_login_id(taskEle.get(DEST_USER_LOGIN_ID).toString());

				}	
				if (taskEle.has(EMAIL) && !StringUtils.isEmpty(taskEle.get(EMAIL).toString())) {
					task.setEmail(taskEle.get(EMAIL).toString());

				}
				if (taskEle.has(DEST_USER_FIRST_NAME) && !StringUtils.isEmpty(taskEle.get(DEST_USER_FIRST_NAME).toString())) {
					task.setDest_user_first_name(taskEle.get(DEST_USER_FIRST_NAME).toString());

				}
				if (taskEle.has(DEST_COMPANY_EMAIL) && !StringUtils.isEmpty(taskEle.get(DEST_COMPANY_EMAIL).toString())) {
					task.setDest_company_email(taskEle.get(DEST_COMPANY_EMAIL).toString());

				}
				if (taskEle.has(ISSUE_USER_LOGIN_ID) && !StringUtils.isEmpty(taskEle.get(ISSUE_USER_LOGIN_ID).toString())) {
					task.setIssue_user_login_id(taskEle.get(ISSUE_USER_LOGIN_ID).toString());

				}
				// The frozen and performed flags follow the same present-and-non-empty rule. An
				// explicit false is non-empty text and is stored as "false", whereas an empty
				// string is skipped.
				if (taskEle.has(FROZEN) && !StringUtils.isEmpty(taskEle.get(FROZEN).toString())) {
					task.setFrozen(taskEle.get(FROZEN).toString());

				}
				if (taskEle.has(PERFORMED) && !StringUtils.isEmpty(taskEle.get(PERFORMED).toString())) {
					task.setPerformed(taskEle.get(PERFORMED).toString());

				}
				if (taskEle.has(ISSUE_USER_LAST_NAME) && !StringUtils.isEmpty(taskEle.get(ISSUE_USER_LAST_NAME).toString())) {
					task.setIssue_user_last_name((taskEle.get(ISSUE_USER_LAST_NAME).toString()));

				}
				if (taskEle.has(DEST_USER_EMAIL_SENT) && !StringUtils.isEmpty(taskEle.get(DEST_USER_EMAIL_SENT).toString())) {
					task.setDest_user_email_sent(taskEle.get(DEST_USER_EMAIL_SENT).toString());

				}
				if (taskEle.has(EMAIL_NOTIFICATION) && !StringUtils.isEmpty(taskEle.get(EMAIL_NOTIFICATION).toString())) {
					task.setEmail_notification(taskEle.get(EMAIL_NOTIFICATION).toString());

				}
				if (taskEle.has(ISSUE_COMPANY_NAME) && !StringUtils.isEmpty(taskEle.get(ISSUE_COMPANY_NAME).toString())) {
					task.setIssue_company_name(taskEle.get(ISSUE_COMPANY_NAME).toString());

				}
				// The raw comments value goes to populateComments after the scalar fields are set.
				// A JSON null there matches neither array nor object in that method, so the task
				// gets an empty comment list rather than none.
				if(taskEle.has(COMMENTS) && taskEle.get(COMMENTS) != null) {
					List<Comments> comments = populateComments(taskEle.get(COMMENTS));
					task.setComments(comments);
				}
				// Each task is added whatever fields were found, so the output length follows the
				// input array.
				taskList.add(task);
			}
			return taskList;
		}
		
		// Single-object form of the same mapping. Its field list is a separate copy of the array
		// branch and must be kept in step with it for both input shapes to yield the same Task.
		if (taskJson instanceof JSONObject) {
			JSONObject taskJSONObj = (JSONObject) taskJson;
			task = new Task();
			if (taskJSONObj.has(ISSUE_USER_FIRST_NAME) && !StringUtils.isEmpty(taskJSONObj.get(ISSUE_USER_FIRST_NAME).toString())) {
				task.setIssue_user_first_name(taskJSONObj.get(ISSUE_USER_FIRST_NAME).toString());
			}
			if (taskJSONObj.has(DEST_COMPANY_EMAIL_SENT) && !StringUtils.isEmpty(taskJSONObj.get(DEST_COMPANY_EMAIL_SENT).toString())) {
				task.setDest_company_email_sent(taskJSONObj.get(DEST_COMPANY_EMAIL_SENT).toString());
			}
			if (taskJSONObj.has(DEST_USER_EMAIL_NOTIF) && !StringUtils.isEmpty(taskJSONObj.get(DEST_USER_EMAIL_NOTIF).toString())) {
				task.setDest_user_email_notif(taskJSONObj.get(DEST_USER_EMAIL_NOTIF).toString());
			}
			if (taskJSONObj.has(DEST_USER_LAST_NAME) && !StringUtils.isEmpty(taskJSONObj.get(DEST_USER_LAST_NAME).toString())) {
				task.setDest_user_last_name(taskJSONObj.get(DEST_USER_LAST_NAME).toString());
			}
			if (taskJSONObj.has(DESCRIPTION) && !StringUtils.isEmpty(taskJSONObj.get(DESCRIPTION).toString())) {
				task.setDescription(taskJSONObj.get(DESCRIPTION).toString());
			}
			if (taskJSONObj.has(TASK_ID) && !StringUtils.isEmpty(taskJSONObj.get(TASK_ID).toString())) {
				task.setTask_id(taskJSONObj.get(TASK_ID).toString());
			}
			if (taskJSONObj.has(ISSUE_USER_ID) && !StringUtils.isEmpty(taskJSONObj.get(ISSUE_USER_ID).toString())) {
				task.setIssue_user_id(taskJSONObj.get(ISSUE_USER_ID).toString());
			}
			if (taskJSONObj.has(TYPE) && !StringUtils.isEmpty(taskJSONObj.get(TYPE).toString())) {
				task.setType(taskJSONObj.get(TYPE).toString());
			}
			if (taskJSONObj.has(TODO_LIST_ID) && !StringUtils.isEmpty(taskJSONObj.get(TODO_LIST_ID).toString())) {
				task.setTodo_list_id(taskJSONObj.get(TODO_LIST_ID).toString());
			}
			if (taskJSONObj.has(DEST_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(taskJSONObj.get(DEST_COMPANY_ABBV_NAME).toString())) {
				task.setDest_company_abbv_name(taskJSONObj.get(DEST_COMPANY_ABBV_NAME).toString());
			}
			if (taskJSONObj.has(ASSIGNEE_TYPE) && !StringUtils.isEmpty(taskJSONObj.get(ASSIGNEE_TYPE).toString())) {
				task.setAssignee_type(taskJSONObj.get(ASSIGNEE_TYPE).toString());
			}
			if (taskJSONObj.has(ISSUE_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(taskJSONObj.get(ISSUE_COMPANY_ABBV_NAME).toString())) {
				task.setIssue_company_abbv_name(taskJSONObj.get(ISSUE_COMPANY_ABBV_NAME).toString());
			}
			if (taskJSONObj.has(ISSUE_DATE) && !StringUtils.isEmpty(taskJSONObj.get(ISSUE_DATE).toString())) {
				task.setIssue_date(taskJSONObj.get(ISSUE_DATE).toString());
			}
			if (taskJSONObj.has(DEST_COMPANY_EMAIL_NOTIF) && !StringUtils.isEmpty(taskJSONObj.get(DEST_COMPANY_EMAIL_NOTIF).toString())) {
				task.setDest_company_email_notif(taskJSONObj.get(DEST_COMPANY_EMAIL_NOTIF).toString());

			}
			if (taskJSONObj.has(DEST_COMPANY_NAME) && !StringUtils.isEmpty(taskJSONObj.get(DEST_COMPANY_NAME).toString())) {
				task.setDest_company_name(taskJSONObj.get(DEST_COMPANY_NAME).toString());

			}
			if (taskJSONObj.has(DEST_USER_ID) && !StringUtils.isEmpty(taskJSONObj.get(DEST_USER_ID).toString())) {
				task.setDest_user_id(taskJSONObj.get(DEST_USER_ID).toString());

			}
			if (taskJSONObj.has(DEST_USER_EMAIL) && !StringUtils.isEmpty(taskJSONObj.get(DEST_USER_EMAIL).toString())) {
				task.setDest_user_email(taskJSONObj.get(DEST_USER_EMAIL).toString());

			}
			if (taskJSONObj.has(DEST_USER_LOGIN_ID) && !StringUtils.isEmpty(taskJSONObj.get(DEST_USER_LOGIN_ID).toString())) {
				task.setDest_user_login_id(taskJSONObj.get(DEST_USER_LOGIN_ID).toString());

			}	
			if (taskJSONObj.has(EMAIL) && !StringUtils.isEmpty(taskJSONObj.get(EMAIL).toString())) {
				task.setEmail(taskJSONObj.get(EMAIL).toString());

			}
			if (taskJSONObj.has(DEST_USER_FIRST_NAME) && !StringUtils.isEmpty(taskJSONObj.get(DEST_USER_FIRST_NAME).toString())) {
				task.setDest_user_first_name(taskJSONObj.get(DEST_USER_FIRST_NAME).toString());

			}
			if (taskJSONObj.has(DEST_COMPANY_EMAIL) && !StringUtils.isEmpty(taskJSONObj.get(DEST_COMPANY_EMAIL).toString())) {
				task.setDest_company_email(taskJSONObj.get(DEST_COMPANY_EMAIL).toString());

			}
			if (taskJSONObj.has(ISSUE_USER_LOGIN_ID) && !StringUtils.isEmpty(taskJSONObj.get(ISSUE_USER_LOGIN_ID).toString())) {
				task.setIssue_user_login_id(taskJSONObj.get(ISSUE_USER_LOGIN_ID).toString());

			}
			if (taskJSONObj.has(FROZEN) && !StringUtils.isEmpty(taskJSONObj.get(FROZEN).toString())) {
				task.setFrozen(taskJSONObj.get(FROZEN).toString());

			}
			if (taskJSONObj.has(PERFORMED) && !StringUtils.isEmpty(taskJSONObj.get(PERFORMED).toString())) {
				task.setPerformed(taskJSONObj.get(PERFORMED).toString());

			}
			if (taskJSONObj.has(ISSUE_USER_LAST_NAME) && !StringUtils.isEmpty(taskJSONObj.get(ISSUE_USER_LAST_NAME).toString())) {
				task.setIssue_user_last_name((taskJSONObj.get(ISSUE_USER_LAST_NAME).toString()));

			}
			if (taskJSONObj.has(DEST_USER_EMAIL_SENT) && !StringUtils.isEmpty(taskJSONObj.get(DEST_USER_EMAIL_SENT).toString())) {
				task.setDest_user_email_sent(taskJSONObj.get(DEST_USER_EMAIL_SENT).toString());

			}
			if (taskJSONObj.has(EMAIL_NOTIFICATION) && !StringUtils.isEmpty(taskJSONObj.get(EMAIL_NOTIFICATION).toString())) {
				task.setEmail_notification(taskJSONObj.get(EMAIL_NOTIFICATION).toString());

			}
			if (taskJSONObj.has(ISSUE_COMPANY_NAME) && !StringUtils.isEmpty(taskJSONObj.get(ISSUE_COMPANY_NAME).toString())) {
				task.setIssue_company_name(taskJSONObj.get(ISSUE_COMPANY_NAME).toString());

			}
			// As in the array branch, comments are parsed last and may be given as an array of
			// wrappers or a single wrapper object.
			if(taskJSONObj.has(COMMENTS) && taskJSONObj.get(COMMENTS) != null) {
				List<Comments> comments = populateComments(taskJSONObj.get(COMMENTS));
				task.setComments(comments);
			}
			taskList.add(task);

		}
		// Shared exit for the single-object case and for any other input, which yields an empty
		// list.
		return taskList;
	}
	
	/**
	 * 
	 * @param commentsJson JSON Array or JSON Object of Comments from API response
	 * @return Comments class object list 
	 */
	public static List<Comments> populateComments(Object commentsJson) {
		
		// Wrapper level between a task and its comments, built the same way as populateTaskLists:
		// one Comments per element, each holding the list parsed from its comment key.
		List<Comments> commentsList = new LinkedList<>();
		Comments comments = null;
		if (commentsJson instanceof JSONArray) {
			JSONArray commentsJSONArr = (JSONArray) commentsJson;
			for (Object commentsObj : commentsJSONArr) {
				comments = new Comments();
				JSONObject commentsEle = (JSONObject) commentsObj;
				// A wrapper with no comment key is still added, just without a comment list, so
				// the number of wrappers always matches the input array length.
				if(commentsEle.has(COMMENT) && commentsEle.get(COMMENT) != null) {
					List<Comment> comment = populateComment(commentsEle.get(COMMENT));
					comments.setComment(comment);
				}
				commentsList.add(comments);
			}
			return commentsList;
		}
		// A single wrapper object becomes a one-element list. Its comment value, array or object,
		// is handed to populateComment unchanged.
		if (commentsJson instanceof JSONObject) {
			JSONObject commentsJSONObj = (JSONObject) commentsJson;
			comments = new Comments();
			if(commentsJSONObj.has(COMMENT) && commentsJSONObj.get(COMMENT) != null) {
				List<Comment> comment = populateComment(commentsJSONObj.get(COMMENT));
				comments.setComment(comment);
			}
			commentsList.add(comments);
		}
		
		return commentsList;
	}
	
	/**
	 * 
	 * @param commentJson JSON Array or JSON Object from API response
	 * @return Comment class object list 
	 */
	public static List<Comment> populateComment(Object commentJson) {
		// Leaf of the to-do tree: copies issuer, date, description and id fields into each Comment
		// and calls no further parser.
		List<Comment> commentList = new LinkedList<>();
		Comment comment = null;

		// Array input yields one Comment per element in array order. A non-object element throws
		// ClassCastException at the cast.
		if (commentJson instanceof JSONArray) {
			JSONArray commentJsonArr = (JSONArray) commentJson;
			for (Object commentObj : commentJsonArr) {
				comment = new Comment();
				JSONObject commentJsonObj = (JSONObject) commentObj;
				// The same rule as the task fields applies: a key is copied only when present with
				// non-empty text. So {"issue_user_first_name": ""} leaves that field unset, while
				// {"issue_user_first_name": 5} stores "5".
				if (commentJsonObj.has(ISSUE_USER_FIRST_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_USER_FIRST_NAME).toString())) {
					comment.setIssue_user_first_name(commentJsonObj.get(ISSUE_USER_FIRST_NAME).toString());
				}
				if (commentJsonObj.has(ISSUE_USER_LAST_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_USER_LAST_NAME).toString())) {
					comment.setIssue_user_last_name((commentJsonObj.get(ISSUE_USER_LAST_NAME).toString()));
				}
				if (commentJsonObj.has(ISSUE_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_COMPANY_ABBV_NAME).toString())) {
					comment.setIssue_company_abbv_name(commentJsonObj.get(ISSUE_COMPANY_ABBV_NAME).toString());
				}
				if (commentJsonObj.has(ISSUE_DATE) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_DATE).toString())) {
					comment.setIssue_date(commentJsonObj.get(ISSUE_DATE).toString());
				}
				if (commentJsonObj.has(DESCRIPTION) && !StringUtils.isEmpty(commentJsonObj.get(DESCRIPTION).toString())) {
					comment.setDescription(commentJsonObj.get(DESCRIPTION).toString());
				}
				if (commentJsonObj.has(TASK_ID) && !StringUtils.isEmpty(commentJsonObj.get(TASK_ID).toString())) {
					comment.setTask_id(commentJsonObj.get(TASK_ID).toString());
				}
				if (commentJsonObj.has(ISSUE_USER_ID) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_USER_ID).toString())) {
					comment.setIssue_user_id(commentJsonObj.get(ISSUE_USER_ID).toString());
				}
				// The comment_id and task_id values are stored as text without validation. The
				// task_id held here comes from the comment object itself, not from the enclosing
				// Task.
				if (commentJsonObj.has(COMMENT_ID) && !StringUtils.isEmpty(commentJsonObj.get(COMMENT_ID).toString())) {
					comment.setComment_id(commentJsonObj.get(COMMENT_ID).toString());
				}
				if (commentJsonObj.has(ISSUE_COMPANY_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_COMPANY_NAME).toString())) {
					comment.setIssue_company_name(commentJsonObj.get(ISSUE_COMPANY_NAME).toString()); 
				}
				commentList.add(comment);
			}
			return commentList;
		}
		
		// Single-object form with the same fields and rules, producing a one-element list.
		if (commentJson instanceof JSONObject) {
			JSONObject commentJsonObj = (JSONObject) commentJson;
			comment = new Comment();
			if (commentJsonObj.has(ISSUE_USER_FIRST_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_USER_FIRST_NAME).toString())) {
				comment.setIssue_user_first_name(commentJsonObj.get(ISSUE_USER_FIRST_NAME).toString());
			}
			if (commentJsonObj.has(ISSUE_USER_LAST_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_USER_LAST_NAME).toString())) {
				comment.setIssue_user_last_name((commentJsonObj.get(ISSUE_USER_LAST_NAME).toString()));
			}
			if (commentJsonObj.has(ISSUE_COMPANY_ABBV_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_COMPANY_ABBV_NAME).toString())) {
				comment.setIssue_company_abbv_name(commentJsonObj.get(ISSUE_COMPANY_ABBV_NAME).toString());
			}
			if (commentJsonObj.has(ISSUE_DATE) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_DATE).toString())) {
				comment.setIssue_date(commentJsonObj.get(ISSUE_DATE).toString());
			}
			if (commentJsonObj.has(DESCRIPTION) && !StringUtils.isEmpty(commentJsonObj.get(DESCRIPTION).toString())) {
				comment.setDescription(commentJsonObj.get(DESCRIPTION).toString());
			}
			if (commentJsonObj.has(TASK_ID) && !StringUtils.isEmpty(commentJsonObj.get(TASK_ID).toString())) {
				comment.setTask_id(commentJsonObj.get(TASK_ID).toString());
			}
			if (commentJsonObj.has(ISSUE_USER_ID) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_USER_ID).toString())) {
				comment.setIssue_user_id(commentJsonObj.get(ISSUE_USER_ID).toString());
			}
			if (commentJsonObj.has(COMMENT_ID) && !StringUtils.isEmpty(commentJsonObj.get(COMMENT_ID).toString())) {
				comment.setComment_id(commentJsonObj.get(COMMENT_ID).toString());
			}
			if (commentJsonObj.has(ISSUE_COMPANY_NAME) && !StringUtils.isEmpty(commentJsonObj.get(ISSUE_COMPANY_NAME).toString())) {
				comment.setIssue_company_name(commentJsonObj.get(ISSUE_COMPANY_NAME).toString()); 
			}
			commentList.add(comment);

		}
		// Returns the one-element list for a single object, or an empty list for input of any
		// other type.
		return commentList;
	}
	
	/**
	 * 
	 * @param dateJSON JSON Array or JSON Object from API response
	 * @return FacilityDateDetail class object list 
	 */
	public static List<FacilityDateDetail> populateDateDetails(Object dateJSON) {
		
		// Collects facility date blocks. Unlike the to-do wrappers, a block is added only when it
		// has a facility_date_element key, so the result can be shorter than the input array.
		List<FacilityDateDetail> dateDetail = new LinkedList<FacilityDateDetail>();
		FacilityDateDetail dateObj = null;
		
		if(dateJSON instanceof JSONArray) {
			JSONArray dateJSONArr = (JSONArray) dateJSON;
			for(Object dateEntry : dateJSONArr) {
				dateObj = new FacilityDateDetail();
				JSONObject dateJSONEle = (JSONObject)dateEntry;
				// Only has guards this key, so a JSON null value counts as present.
				// populateElementDetails then returns an empty list for it, and the block is kept
				// with no date elements. A block such as {} is dropped entirely.
				if(dateJSONEle.has(FACILITY_DATE_ELEMENT)) {
					List<FacilityDateElement> resultDate = populateElementDetails(dateJSONEle.get(FACILITY_DATE_ELEMENT));
					dateObj.setFacility_date_element(resultDate);
					dateDetail.add(dateObj);
				}
			}
			return dateDetail;
		}
		
		// A single block object gives a one-element list when it has the key and an empty list
		// when it does not.
		if(dateJSON instanceof JSONObject) {
			JSONObject dateJSONObj = (JSONObject)dateJSON;
			dateObj = new FacilityDateDetail();
			if(dateJSONObj.has(FACILITY_DATE_ELEMENT)) {
				List<FacilityDateElement> resultDate = populateElementDetails(dateJSONObj.get(FACILITY_DATE_ELEMENT));
				dateObj.setFacility_date_element(resultDate);
				dateDetail.add(dateObj);
			}
		}
		
		return dateDetail;
	}
	
	/**
	 * 
	 * @param dateJson JSON Array or JSON Object from API response
	 * @return FacilityDateElement class object list 
	 */
	public static List<FacilityDateElement> populateElementDetails(Object dateJson) {
		
		// Date and facility are copied whenever their keys exist, with no empty-text check. So ""
		// is stored as an empty string and a JSON null as "null", unlike the to-do fields, which
		// skip empty text.
		List<FacilityDateElement> dateList = new LinkedList<FacilityDateElement>();
		
		if (dateJson instanceof JSONArray) {
			JSONArray dateJSONArr = (JSONArray) dateJson;
			for(Object dateElementObj : dateJSONArr) {
				FacilityDateElement dateValues = new FacilityDateElement();
				JSONObject dateEle = (JSONObject)dateElementObj;
				if(dateEle.has(DATE)) {
					dateValues.setDate(dateEle.get(DATE).toString());
				}
				if(dateEle.has(FACILITY)) {
					dateValues.setFacility(dateEle.get(FACILITY).toString());
				}
				// Each array element yields a FacilityDateElement even when it has neither key,
				// leaving both fields at their defaults.
				dateList.add(dateValues);
			}
			return dateList;
		}
		
		// A single date object becomes a one-element list under the same copy rules.
		if (dateJson instanceof JSONObject) {
			JSONObject dateJSONObj = (JSONObject)dateJson;
			FacilityDateElement dateValues = new FacilityDateElement();
			if(dateJSONObj.has(DATE)) {
				dateValues.setDate(dateJSONObj.get(DATE).toString());
			}
			if(dateJSONObj.has(FACILITY)) {
				dateValues.setFacility(dateJSONObj.get(FACILITY).toString());
			}
			dateList.add(dateValues);
		}
		
		return dateList;
	}
	
	/**
	 * 
	 * @param FacRefJSON JSON Array or JSON Object from API response
	 * @return FacilityReferenceDetail class object list 
	 */
	public static List<FacilityReferenceDetail> popuateFacilityReference(Object FacRefJSON) {
		
		// Collects reference blocks and keeps only those with a bo_reference key, filtering the
		// same way populateDateDetails does for dates. Each kept block holds the back-office
		// references parsed from that key.
		List<FacilityReferenceDetail> refList = new LinkedList<FacilityReferenceDetail>();
		FacilityReferenceDetail facRef = null;
		
		if(FacRefJSON instanceof JSONArray) {
			JSONArray refJSONArr = (JSONArray) FacRefJSON;
			for(Object refObj : refJSONArr) {
				facRef = new FacilityReferenceDetail();
				JSONObject refEle = (JSONObject)refObj;
				// A block missing bo_reference is skipped, so an input of [{}, {"bo_reference":
				// {...}}] yields a single FacilityReferenceDetail.
				if(refEle.has(BO_REFRENCE)) {
					List<BoReference> resultBoRefValues = populateBoReference(refEle.get(BO_REFRENCE));
					facRef.setBo_reference(resultBoRefValues);
					refList.add(facRef);
				}
			}
			return refList;
		}
		
		if(FacRefJSON instanceof JSONObject) {
			JSONObject refJSONObj = (JSONObject)FacRefJSON;
			facRef = new FacilityReferenceDetail();
			if(refJSONObj.has(BO_REFRENCE)) {
				List<BoReference> resultBoRefValues = populateBoReference(refJSONObj.get(BO_REFRENCE));
				facRef.setBo_reference(resultBoRefValues);
				refList.add(facRef);
			}
		}
		
		return refList;
	}
	
	/**
	 * 
	 * @param boRefJSON JSON Array or JSON Object of bo references from API response
	 * @return BoReference class object list 
	 */
	public static List<BoReference> populateBoReference(Object boRefJSON) {
		
		// Builds one BoReference per reference object. The customer reference is passed through
		// Utils.decryptApplicantReference before it is stored, and the bank entities are parsed
		// from the bank_entity key.
		List<BoReference> boRefList = new LinkedList<BoReference>();
		BoReference boReference = null;
		
		if(boRefJSON instanceof JSONArray) {
			JSONArray boRefJSONArr = (JSONArray) boRefJSON;
			for(Object boRefObj : boRefJSONArr) {
				boReference = new BoReference();					
				JSONObject boRefJSONEle = (JSONObject)boRefObj;
				// Under org.json, get throws JSONException for a missing key, so every element
				// must carry cust_ref. The empty-text check then lets "" through without
				// decrypting and leaves cust_ref unset.
				if(boRefJSONEle.get(CUST_REF) != null) {
					String custReference = boRefJSONEle.get(CUST_REF).toString();
					if(!StringUtils.isEmpty(custReference)) {								
						// Only non-empty references reach decryptApplicantReference. The stored
						// value is whatever that call returns, not the raw response text.
						custReference = Utils.decryptApplicantReference(custReference);
						boReference.setCust_ref(custReference);
					}
				}
				// The bank_entity value is also read with get, so each element must include it.
				// Its value may be an array or a single entity object, and a JSON null there gives
				// an empty entity list.
				List<BankEntity> resultEntityValues = populateBankEntity(boRefJSONEle.get(BANK_ENTITY));
				boReference.setBank_entity(resultEntityValues);
				// Each reference is added even when cust_ref was empty and no entity passed the
				// bank entity filter, so the list length matches the input array.
				boRefList.add(boReference);
			}
			return boRefList;
		}
		
		// A single reference object must carry both cust_ref and bank_entity, since both are read
		// with get. It yields a one-element list under the same decrypt rule as the array branch.
		if(boRefJSON instanceof JSONObject) {
			JSONObject boReferenceJSONObj = (JSONObject) boRefJSON;
			boReference = new BoReference();
			String custReference = boReferenceJSONObj.get(CUST_REF).toString();
			if(boReferenceJSONObj.get(CUST_REF) != null && !StringUtils.isEmpty(custReference)) {
				custReference = Utils.decryptApplicantReference(custReference);
				boReference.setCust_ref(custReference);
			}
			List<BankEntity> resultEntityValues = populateBankEntity(boReferenceJSONObj.get(BANK_ENTITY));
			boReference.setBank_entity(resultEntityValues);
			boRefList.add(boReference);
		}
		
		return boRefList;
	}
	
	/**
	 * 
	 * @param entityJSON JSON Array or JSON Object of bank entities from API response
	 * @return BankEntity class object list 
	 */
	public static List<BankEntity> populateBankEntity(Object entityJSON) {
		
		// Builds bank entities, each with a name and the facilities parsed from its facility key.
		// Entities failing the key checks are left out of the result.
		List<BankEntity> entityList = new LinkedList<BankEntity>();
		BankEntity entity = null;
		
		if(entityJSON instanceof JSONArray) {
			JSONArray entityJSONArr = (JSONArray) entityJSON;
			for(Object entityObj : entityJSONArr) {				
				entity = new BankEntity();				
				JSONObject entityJSONEle = (JSONObject)entityObj;
				// In array form an entity is kept only when it has a non-empty name and a facility
				// key. For example, {"name": "", "facility": {...}} is dropped, so the result can
				// be shorter than the input.
				if(entityJSONEle.has(NAME) && !StringUtils.isEmpty(entityJSONEle.get(NAME).toString()) && entityJSONEle.has(FACILITY) && entityJSONEle.get(FACILITY) != null) {
					entity.setName(entityJSONEle.get(NAME).toString());
					List<Facility> resultfacilityValue = populateFacility(entityJSONEle.get(FACILITY));
					entity.setFacility(resultfacilityValue);
					entityList.add(entity);
				}
			}
			return entityList;
		}
		
		if(entityJSON instanceof JSONObject) {
			JSONObject entityJSONObj = (JSONObject) entityJSON;
			entity = new BankEntity();
			// The single-object form checks only that both keys exist. An empty name is therefore
			// accepted here and stored as "", and an object missing either key yields an empty
			// list.
			if(entityJSONObj.has(NAME) && entityJSONObj.has(FACILITY)) {
				entity.setName(entityJSONObj.get(NAME).toString());
				List<Facility> resultfacilityValue = populateFacility(entityJSONObj.get(FACILITY));
				entity.setFacility(resultfacilityValue);
				entityList.add(entity);
			}
		}
		
		return entityList;
	}
	
	/**
	 * 
	 * @param facilityJson JSON Array or JSON Object from API response
	 * @return Facility class object list 
	 */
	public static List<Facility> populateFacility(Object facilityJson) {
		// Leaf of the facility tree: each facility yields its reference and id as text, copied
		// whenever the key exists, including empty text.
		List<Facility> facilityList = new LinkedList<Facility>();
		
		if(facilityJson instanceof JSONArray) {
			JSONArray facilityJSONArr = (JSONArray) facilityJson;
			for(Object facilityObj : facilityJSONArr) {
				Facility facilityValues = new Facility();
				JSONObject facilityEle = (JSONObject)facilityObj;
				if(facilityEle.has(REFERENCE)) {
					facilityValues.setReference(facilityEle.get(REFERENCE).toString());
				}
				if(facilityEle.has(ID)) {
					facilityValues.setId(facilityEle.get(ID).toString()); 
				}
				// Nothing is filtered here, so every array element produces one Facility, even one
				// with neither key.
				facilityList.add(facilityValues);
			}
			return facilityList;
		}
		
		// A single facility object becomes a one-element list under the same copy rules.
		if (facilityJson instanceof JSONObject) {
			JSONObject facilityJSONObj = (JSONObject) facilityJson;
			Facility facilityValues = new Facility();
			if(facilityJSONObj.has(REFERENCE)) {
				facilityValues.setReference(facilityJSONObj.get(REFERENCE).toString());
			}
			if(facilityJSONObj.has(ID)) {
				facilityValues.setId(facilityJSONObj.get(ID).toString()); 
			}
			facilityList.add(facilityValues);
		}
		
		// Returns an empty list for input that is neither an array nor an object, for example when
		// a bank entity's facility value is a JSON null.
		return facilityList;
	}
}
