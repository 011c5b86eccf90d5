/*
 * Exposes REST task endpoints that turn JSON requests into server-side actions run through the
 * shared GTPRunData. Create and update map a TaskSubmission onto a SaveTask bean with
 * setTaskRequestData. They then render it as XML, append the task id, wrap it in private_tasks or
 * public_tasks, pass it as the xml_string parameter and run the save action. Completion sets the
 * performed and taskid parameters and runs the set-performed action. The create, update and
 * complete handlers read the outcome from the template temp xmlHttpRequestResponse, where the
 * string "false" means failure. The ongoing-tasks endpoint checks the session, runs the current
 * action and filters the result by dashboard category.
 */
package com.peltedex.openapi.api.tasks;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.tasks.OngoingTaskResponse;
import com.peltedex.openapi.model.tasks.TaskCompletion;
import com.peltedex.openapi.model.tasks.TaskCompletionResponse;
import com.peltedex.openapi.model.tasks.TaskResponse;
import com.peltedex.openapi.model.tasks.TaskSubmission;
import com.oblatro.portal.common.tools.RestAPIUtils;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.request.SaveTask;
import com.oblatro.portal.trade.webservices.apis.pojo.request.SaveTaskRequest;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OngoingTaskService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TasksApiController implements TasksApi {

	private static final Logger LOG = LoggerFactory.getLogger(TasksApiController.class);
	/**
	 * The request injected through the constructor; it is kept on the controller but no handler
	 * here reads it.
	 */
	final HttpServletRequest request;

	/**
	 * Source of the per-request GTPRunData that every handler fills with parameters and passes to
	 * ActionLoader.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	@Autowired
	ObjectMapper objectMapper;
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	OngoingTaskService ongoingTaskService;

	/**
	 * Format pattern for an issue date: weekday and month abbreviations, day, year and 24-hour
	 * time, then the literal GMT with a numeric offset, then the full zone name in parentheses.
	 */
	private static final String EEE_MMM_DD_YYYY_HH_MM_SS_GMT_Z_ZZZZ = "EEE MMM dd yyyy HH:mm:ss 'GMT'Z (zzzz)";
	/**
	 * Action codes set on the run data when a handler starts; each handler then replaces them with
	 * the action name resolved through ajaxActionProvider before executing.
	 */
	private static final String ACTION_CODE_CREATE_TASK = "CreateTask";
	private static final String ACTION_CODE_UPDATE_TASK = "UpdateTask";
	private static final String ACTION_CODE_COMPLETE_TASK = "CompleteTask";

	@Autowired
	public TasksApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<TaskCompletionResponse> completeTask(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey,
			@ApiParam(value = "Complete an existing task", required = true) @Valid @RequestBody TaskCompletion taskCompletion,
			@Size(max = 22) @ApiParam(value = "System generated task id", required = true) @PathVariable("taskId") String taskId) {

		GTPRunData data = openAPIRunData.getGtpRundata();
		// The channel parameter is added before any action runs so the action layer sees the call
		// as coming from the REST channel.
		data.getParameters().add("channel", "restAPI");
		data.setAction(ACTION_CODE_COMPLETE_TASK);
		TaskCompletionResponse taskCompletionRespose = new TaskCompletionResponse();
		try {
			// A true completion flag sends performed=Y, and false sends performed=N; the task
			// itself is identified only by the path variable.
			if (taskCompletion.isIsComplete()) {
				data.getParameters().add("performed", "Y");
			} else {
				data.getParameters().add("performed", "N");
			}

			data.getParameters().add("taskid", taskId);
			data.setAction(ajaxActionProvider.getActionName("SetPerformedAction"));
			// The action runs on the same run data, so it reads the parameters added above and
			// writes its result into the template info.
			ActionLoader.getInstance().exec(data, data.getAction());
			// The action reports failure by storing the string "false" under
			// xmlHttpRequestResponse, and any other value counts as success. The exception it
			// stored under HttpRequestException becomes the cause of the thrown GTPException.
			if ("false".equals(data.getTemplateInfo().getTemp("xmlHttpRequestResponse"))) {
				throw new GTPException(null, "SetPerformed", (Throwable) data.getTemplateInfo().getTemp("HttpRequestException"));
			}

			taskCompletionRespose.setMessage("Task saved successfully");
			taskCompletionRespose.setTaskId(taskId);
			return new ResponseEntity<TaskCompletionResponse>(taskCompletionRespose, HttpStatus.OK);
		} catch (Exception e) {
			// Any failure, whether from the action or from building the request, is only logged
			// here, so the caller gets an empty 500 response instead of an exception.
			LOG.error("", e);

		}
		return new ResponseEntity<TaskCompletionResponse>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@Override
	public ResponseEntity<TaskResponse> createTask(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey,
			@ApiParam(value = "Submit a new task") @Valid @RequestBody TaskSubmission taskRequest) throws Exception {
		SaveTask saveTask = new SaveTask();
		TaskResponse taskResponse = new TaskResponse();

		GTPRunData data = openAPIRunData.getGtpRundata();
		data.setAction(ACTION_CODE_CREATE_TASK);
		String taskId = StringUtils.EMPTY;
		SaveTaskRequest tr = new SaveTaskRequest();
		String finalXML = "";
		String toDoListId="";

		try {

			// A first action call allocates the task id; its value comes back in the same
			// xmlHttpRequestResponse temp that the save action later uses for its status.
			data.setAction(ajaxActionProvider.getActionName("GetTaskIdAction"));
			data.getParameters().add("channel", "restAPI");
			ActionLoader.getInstance().exec(data, data.getAction());
			taskId = (String) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
			// setTaskRequestData parses this id with Integer.valueOf, so a non-numeric or empty id
			// from the action makes createTask fail with NumberFormatException.
			saveTask = setTaskRequestData(taskRequest, taskId);
			toDoListId=saveTask.getTodo_list_id();
			// The bean is converted to a Map, then to JSON text and read back as a new SaveTask,
			// so st holds only the properties Jackson serialises from saveTask.
			Map<String, Object> map = objectMapper.convertValue(saveTask, Map.class);
			JSONObject json = new JSONObject(map);
			SaveTask st = objectMapper.readValue(json.toString(), SaveTask.class);
			tr.setRequestData(st);

			// Building a JSONObject from the request data object reads its getters into keys, and
			// XML.toString emits one element per key with no root element.
			json = new JSONObject(tr.getRequestData());
			finalXML = XML.toString(json);
			// The task type must be set here; "01" wraps the fields in private_tasks and any other
			// value in public_tasks. For task id 123 and type "01" the result is
			// <private_tasks>…field elements…<task_id>123</task_id></private_tasks>.
			if ("01".equals(taskRequest.getTask().getType().toString())) {
				// XML.escape keeps characters in the id such as < or & from breaking the
				// hand-built element.
				finalXML += "<" + "task_id" + ">" + XML.escape(taskId)
						+ "</" + "task_id" + ">";

				finalXML = "<" + "private_tasks" + ">" + finalXML + "</"
						+ "private_tasks" + ">";

			} else {
				finalXML += "<" + "task_id" + ">" + XML.escape(taskId)
						+ "</" + "task_id" + ">";

				finalXML = "<" + "public_tasks" + ">" + finalXML + "</"
						+ "public_tasks" + ">";
			}
			data.getParameters().add("xml_string", finalXML);

			data.setAction(ajaxActionProvider.getActionName("SaveTaskAction"));
			ActionLoader.getInstance().exec(data, data.getAction());
			// Same failure convention as the earlier action: the string "false" means the save
			// failed and the stored exception is attached as the cause.
			if ("false".equals(data.getTemplateInfo().getTemp("xmlHttpRequestResponse"))) {

				throw new GTPException(null, "SaveTask",
						(Throwable) data.getTemplateInfo().getTemp("HttpRequestException"));
			}

			taskResponse.setMessage("Task saved successfully");
			taskResponse.setTaskId(taskId);
			// Only the create response carries the to-do list id, which setTaskRequestData either
			// reused or drew from the sequence.
			taskResponse.setToDoListId(toDoListId);
			return new ResponseEntity<TaskResponse>(taskResponse, HttpStatus.OK);
		} catch (Exception e) {
			throw e;

		}

	}

	/**
	 * Copies a TaskSubmission onto the flat SaveTask bean used by the save action, setting each
	 * optional field only when the request supplies it. It also looks up the stored issue date and
	 * decides the post-save flag; createTask and updateTask both use this method.
	 */
	private SaveTask setTaskRequestData(TaskSubmission taskRequest, String taskId) {
		SaveTask saveTask = new SaveTask();

		// Reuse the task's existing to-do list id if there is one, otherwise take the next sequence value
        String toDoListId = 
        		OpenAPIUtil.fetchToDoListIdIfPresent(taskRequest.getTask().getId(),
        				taskRequest.getTask().getEventId());
		if(StringUtils.isEmpty(toDoListId)) {
			try {
				toDoListId = Utils.getNextStringId("GTP_TODO_LIST_SEQ");
			} catch (GTPException e) {
				// If the sequence lookup fails, the error is only logged, and the task is built
				// with whatever empty value came back from the lookup above.
				LOG.error("",e);
			}
		}
		saveTask.setTask_name(taskRequest.getTask().getName());
		saveTask.setPublic_task_details_task_id_(taskId);
        saveTask.setTodo_list_id(toDoListId);
		if (taskRequest.getTask().getAssignee() != null) {
			saveTask.setPublic_task_details_assignee_type_(taskRequest.getTask().getAssignee().toString());
		}

		// The task id must parse as an int, for example "123"; a stored issue date found for that
		// id takes precedence over the one in the request.
		Timestamp issueDate = OpenAPIUtil.fetchIssueDateForTask(Integer.valueOf(taskId));
		if (issueDate != null) {
			SimpleDateFormat f = new SimpleDateFormat(EEE_MMM_DD_YYYY_HH_MM_SS_GMT_Z_ZZZZ);
			saveTask.setPublic_tasks_details_issue_date_(f.format(issueDate));
		} else if (taskRequest.getTask().getIssueDate() != null) {
			saveTask.setPublic_tasks_details_issue_date_(taskRequest.getTask().getIssueDate().toString());
		}

		saveTask.setPublic_task_details_description_(taskRequest.getTask().getDescription());
		if (taskRequest.getTask().getId() != null) {
			saveTask.setRef_id(taskRequest.getTask().getId());
		}
		if (taskRequest.getTask().getEventId() != null) {
			saveTask.setTnx_id(taskRequest.getTask().getEventId());
		}

		if (taskRequest.getTask().getType() != null) {
			saveTask.setPublic_task_details_type_(taskRequest.getTask().getType().toString());
		}

		// as TaskHandler reads it: the user's date and time format, empty for a new task (the handler takes now)
		if (issueDate != null) {
			// This assignment replaces whatever issue date the block above set. A stored date is
			// formatted for the user's language, and with no stored date the field ends up empty
			// even when the request carried one.
			saveTask.setPublic_tasks_details_issue_date_(com.oblatro.portal.common.tools.ConvertTools.timestampToDateTimeString(
					issueDate, openAPIRunData.getGtpRundata().getGtpUser().getLanguage()));
		} else {
			saveTask.setPublic_tasks_details_issue_date_("");
		}

		// The previous input timestamp is copied as text so the save action receives it as
		// old_inp_dttm.
		if (taskRequest.getTask().getInputDateAndTime() != null) {
			saveTask.setOld_inp_dttm(taskRequest.getTask().getInputDateAndTime().toString());

		}

		// Each participant group here and below (issuer, counterparty, bank, company user) is
		// copied only when present, and within it each field only when non-null, so absent values
		// stay unset on the bean.
		if (taskRequest.getIssuer() != null) {
			if (taskRequest.getIssuer().getUserId() != null) {
				saveTask.setPublic_task_details_issue_user_id_(taskRequest.getIssuer().getUserId().toString());
			}

			if (taskRequest.getIssuer().getIssueCompanyShortName() != null) {
				saveTask.setPublic_task_details_issue_company_abbv_name_(
						taskRequest.getIssuer().getIssueCompanyShortName());
			}

			if (taskRequest.getIssuer().getEmail() != null) {
				saveTask.setPublic_task_details_email_(taskRequest.getIssuer().getEmail());
			}

			if (taskRequest.getIssuer().getEmailNotificationRequired() != null) {
				saveTask.setPublic_task_details_email_notification_(
						taskRequest.getIssuer().getEmailNotificationRequired().toString());
			}

		}

		if (taskRequest.getCounterpartyUser() != null) {
			if (taskRequest.getCounterpartyUser().getCompanyName() != null) {
				saveTask.setPublic_task_details_counterparty_assignee_name_(
						taskRequest.getCounterpartyUser().getCompanyName());
			}

			if (taskRequest.getCounterpartyUser().getCompanyShortName() != null) {
				saveTask.setPublic_task_details_counterparty_assignee_abbv_name_(
						taskRequest.getCounterpartyUser().getCompanyShortName());
			}

			if (taskRequest.getCounterpartyUser().getEmail() != null) {
				saveTask.setPublic_task_details_counterparty_assignee_email_(
						taskRequest.getCounterpartyUser().getEmail());
			}

			if (taskRequest.getCounterpartyUser().getEmailNotificationRequired() != null) {
				saveTask.setPublic_task_details_counterparty_assignee_email_notification_(
						taskRequest.getCounterpartyUser().getEmailNotificationRequired().toString());
			}

		}

		if (taskRequest.getBankUser() != null) {
			if (taskRequest.getBankUser().getBankName() != null) {
				saveTask.setPublic_task_details_bank_assignee_name_(taskRequest.getBankUser().getBankName());
			}

			if (taskRequest.getBankUser().getBankShortName() != null) {
				saveTask.setPublic_task_details_bank_assignee_abbv_name_(taskRequest.getBankUser().getBankShortName());
			}

			if (taskRequest.getBankUser().getEmailNotificationRequired() != null) {
				saveTask.setPublic_task_details_bank_assignee_email_notification_(
						taskRequest.getBankUser().getEmailNotificationRequired().toString());
			}

			if (taskRequest.getBankUser().getEmail() != null) {
				saveTask.setPublic_task_details_bank_assignee_email_(taskRequest.getBankUser().getEmail().toString());
			}

		}

		if (taskRequest.getCompanyUser() != null) {
			if (taskRequest.getCompanyUser().getLoginId() != null) {
				saveTask.setPublic_task_details_other_user_assignee_login_id_(
						taskRequest.getCompanyUser().getLoginId());
			}

			if (taskRequest.getCompanyUser().getUserId() != null) {
				saveTask.setPublic_task_details_other_user_assignee_user_id_(
						taskRequest.getCompanyUser().getUserId().toString());
			}

			if (taskRequest.getCompanyUser().getEmail() != null) {
				saveTask.setPublic_task_details_other_user_assignee_email_(taskRequest.getCompanyUser().getEmail());
			}

			if (taskRequest.getCompanyUser().getEmailNotificationRequired() != null) {
				saveTask.setPublic_task_details_other_user_assignee_email_notification_(
						taskRequest.getCompanyUser().getEmailNotificationRequired().toString());
			}

		}
		// Post-save is "Y" only when both the reference id and the event id are non-blank. For id
		// "REF1" with a blank event id it is "N".
		if (StringUtils.isNotBlank(taskRequest.getTask().getId())
				&& StringUtils.isNotBlank(taskRequest.getTask().getEventId())) {
			saveTask.setPostSave("Y");
		} else {
			saveTask.setPostSave("N");
		}

		return saveTask;
	}

	@Override
	public ResponseEntity<TaskResponse> updateTask(
			@ApiParam(value = "For updates, this field needs to be present and contain an ETag value") @RequestHeader(value = "If-Match", required = false) Integer ifMatch,
			@ApiParam(value = "Allows the corporate user to update an existing task") @Valid @RequestBody TaskSubmission updateTask,
			@Size(max = 22) @ApiParam(value = "System generated task id", required = true) @PathVariable("taskId") String taskId)
			throws Exception {
		SaveTask saveTask = new SaveTask();
		TaskResponse taskResponse = new TaskResponse();
		GTPRunData data = openAPIRunData.getGtpRundata();
		data.setAction(ACTION_CODE_UPDATE_TASK);
		SaveTaskRequest tr = new SaveTaskRequest();
		String finalXML = "";
		try {
			// The path task id is used both for the issue-date lookup and for the appended task_id
			// element, so it must be numeric.
			saveTask = setTaskRequestData(updateTask, taskId);

			Map<String, Object> map = objectMapper.convertValue(saveTask, Map.class);
			JSONObject json = new JSONObject(map);
			SaveTask st = objectMapper.readValue(json.toString(), SaveTask.class);
			tr.setRequestData(st);

			json = new JSONObject(tr.getRequestData());
			finalXML = XML.toString(json);
			// Same wrapping rule as createTask: type "01" gives private_tasks, otherwise
			// public_tasks, with the escaped path id appended as task_id.
			if ("01".equals(updateTask.getTask().getType().toString())) {
				finalXML += "<" + "task_id" + ">" + XML.escape(taskId)
						+ "</" + "task_id" + ">";

				finalXML = "<" + "private_tasks" + ">" + finalXML + "</"
						+ "private_tasks" + ">";

			} else {
				finalXML += "<" + "task_id" + ">" + XML.escape(taskId)
						+ "</" + "task_id" + ">";

				finalXML = "<" + "public_tasks" + ">" + finalXML + "</"
						+ "public_tasks" + ">";
			}

			// The channel and XML parameters are added just before the save action runs, since
			// that action reads both from the run data.
			data.getParameters().add("channel", "restAPI");
			data.getParameters().add("xml_string", finalXML);

			data.setAction(ajaxActionProvider.getActionName("SaveTaskAction"));
			ActionLoader.getInstance().exec(data, data.getAction());
			// The save action signals failure with the string "false"; unlike completeTask, this
			// handler lets the resulting exception propagate to the caller.
			if ("false".equals(data.getTemplateInfo().getTemp("xmlHttpRequestResponse"))) {

				throw new GTPException(null, "SaveTask",
						(Throwable) data.getTemplateInfo().getTemp("HttpRequestException"));
			}
			taskResponse.setMessage("Task updated successfully");
			taskResponse.setTaskId(taskId);
			return new ResponseEntity<TaskResponse>(taskResponse, HttpStatus.OK);
		} catch (Exception e) {
			throw e;

		}

	}

	@ResponseBody
	@Override
	public OngoingTaskResponse getOngoingTasks(@RequestParam("dashboardCategory") String dashboardCategory) throws Exception {
		LOG.info("Entered into OngoingTaskResponse method in TasksApiController");
		GTPRunData data = openAPIRunData.getGtpRundata();

		// session check
		final boolean validationResult = RestAPIUtils.sessionCheck(data);
		// A true result from sessionCheck is treated as an invalid session and rejected before any
		// action runs.
		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}
		data.getParameters().add("channel", "restAPI");
		// This handler sets no action itself; it executes whichever action the run data already
		// names.
		ActionLoader.getInstance().exec(data, data.getAction());
		// The action output left on the run data is wrapped into an OngoingTaskResponse for the
		// current user. The service then narrows it to the requested dashboard category.
		OngoingTaskResponse taskResponse = appendJSONResponse.addSuccessResponse(data, data.getGtpUser(),
				OngoingTaskResponse.class);

		return ongoingTaskService.filterDashboardData(data, taskResponse, dashboardCategory);
	}

}
