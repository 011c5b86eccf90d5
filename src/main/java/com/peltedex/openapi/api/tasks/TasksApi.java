/*
 * Declares four task endpoints under /tasks: POST creates a task, PUT on a task id updates or
 * completes it, and GET /tasks/ongoing lists ongoing tasks for a dashboard category. Create,
 * update and complete consume and produce JSON and wrap their results in ResponseEntity, while
 * getOngoingTasks returns its body object directly. Update and complete both take the task id from
 * the path, limited to 22 characters by @Size.
 */
package com.peltedex.openapi.api.tasks;

import com.peltedex.openapi.model.tasks.OngoingTaskResponse;
import com.peltedex.openapi.model.tasks.TaskCompletion;
import com.peltedex.openapi.model.tasks.TaskCompletionResponse;
import com.peltedex.openapi.model.tasks.TaskResponse;
import com.peltedex.openapi.model.tasks.TaskSubmission;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.util.UUID;
import javax.validation.Valid;
import javax.validation.constraints.Size;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the tasks API, implemented by TasksApiController.
 */
@Api(value = "tasks", description = "the tasks API")
public interface TasksApi {

  @ApiOperation(value = "Complete task", nickname = "completeTask", notes = "Complete task", response = TaskCompletionResponse.class, tags = { "tasks", })
  @RequestMapping(value = "/tasks/{taskId}/complete", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<TaskCompletionResponse> completeTask(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey, @ApiParam(value = "Complete an existing task", required = true) @Valid @RequestBody TaskCompletion taskCompletion, @Size(max = 22) @ApiParam(value = "System generated task id", required = true) @PathVariable("taskId") String taskId);

  @ApiOperation(value = "Create task", nickname = "createTask", notes = "Create task", response = TaskResponse.class, tags = { "tasks", })
  @RequestMapping(value = "/tasks", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<TaskResponse> createTask(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey, @ApiParam(value = "Submit a new task") @Valid @RequestBody TaskSubmission taskRequest) throws Exception;

  /**
   * If-Match is bound as an Integer, so an absent header is null and a value that is not a plain
   * whole number fails conversion before the call. The update carries the same TaskSubmission type
   * that createTask uses.
   */
  @ApiOperation(value = "Update task", nickname = "updateTask", notes = "Update task", response = TaskResponse.class, tags = { "tasks", })
  @RequestMapping(value = "/tasks/{taskId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<TaskResponse> updateTask(@ApiParam(value = "For updates, this field needs to be present and contain an ETag value") @RequestHeader(value = "If-Match", required = false) Integer ifMatch, @ApiParam(value = "Allows the corporate user to update an existing task") @Valid @RequestBody TaskSubmission updateTask, @Size(max = 22) @ApiParam(value = "System generated task id", required = true) @PathVariable("taskId") String taskId) throws Exception;

  @ApiOperation(value = "Get ongoing tasks", nickname = "getOngoingTasks", notes = "Get ongoing tasks", tags = { "tasks", })
  @RequestMapping(value = "/tasks/ongoing", produces = { "application/json" }, method = RequestMethod.GET)
  OngoingTaskResponse getOngoingTasks(@RequestParam("dashboardCategory") String dashboardCategory) throws Exception;
}
