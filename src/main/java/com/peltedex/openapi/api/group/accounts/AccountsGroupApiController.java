package com.peltedex.openapi.api.group.accounts;

import com.peltedex.openapi.api.account.group.model.AddGroup;
import com.peltedex.openapi.api.account.group.model.GroupDetailsResponse;
import com.peltedex.openapi.api.account.group.model.SuccessResponse;
import com.peltedex.openapi.api.account.group.model.UpdateGroup;
import com.peltedex.openapi.api.account.group.service.AccountGroupService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * Handler methods declare GTPException and do not catch it, so turning errors into responses is
 * left to the ExceptionHandlerControllerForRestAPI base.
 */
@Controller
public class AccountsGroupApiController extends ExceptionHandlerControllerForRestAPI
		implements AccountGroupApi.AccountsGroupApi {
	public static final String INVALID_INPUT = "Invalid Input";

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	AccountGroupService accountGroupService;

	/**
	 * Creates a group that can be used to group a set of accounts. If a
	 * {@code Resource-Id} parameter is already present, the details of that
	 * group are returned instead.
	 *
	 * @param addGroupRequest A group object to be created.
	 * @param idempotencyKey  The {@code Idempotency-Key} that uniquely identifies
	 *                        the request.
	 * @return A unique identifier assigned to this grouping and the status of the
	 *         record.
	 * @throws GTPException .
	 */
	@Override
	public ResponseEntity<SuccessResponse> createGroups(
			@ApiParam(value = "Create groups", required = true) @Valid @RequestBody final AddGroup addGroupRequest,
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. " +
					"A UUID must be set in this header to uniquely identify the request. " +
					"Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) final UUID idempotencyKey)
			throws GTPException {
		// A non-blank "Resource-Id" in the run data means the request was already handled. The
		// stored group is fetched by that id and returned with 200, and createGroups is not
		// called, so no second group is created.
		if (StringUtils.isNotBlank(
				openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
			return new ResponseEntity<SuccessResponse>(accountGroupService.fetchGroupDetailsUsingUUID(
					openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id")),
					HttpStatus.OK);
		}
		// Whatever the service returns is sent with 200; another status results only if the
		// service throws.
		final SuccessResponse createResponse = accountGroupService.createGroups(addGroupRequest);
		return new ResponseEntity<>(createResponse, HttpStatus.OK);
	}

	/**
	 * Delete an existing grouping or set of accounts.
	 *
	 * @param id The unique identifier for the group created by the corporate user.
	 * @return Group deleted successfully or failed.
	 * @throws GTPException .
	 */
	@Override
	public ResponseEntity<SuccessResponse> deleteGroup(
			@Size(max = 22) @ApiParam(value = "The unique identifier for the group created by the corporate user.",
					required = true) @PathVariable("id") String id)
			throws GTPException {
		// As with create, any result the service returns is sent as 200.
		final SuccessResponse deleteResponse = accountGroupService.deleteGroup(id);
		return new ResponseEntity<>(deleteResponse, HttpStatus.OK);
	}

	/**
	 * Edit or amend an existing group that is used to organize a set of accounts.
	 *
	 * @param updateGroup	 Update Group object,
	 * @param id             The unique identifier for the group created by the
	 *                       corporate user.
	 * @return Group updated successfully.
	 * @throws GTPException .
	 */
	@Override
	public ResponseEntity<SuccessResponse> editAccountGroups(
			@ApiParam(value = "Update groups", required = true) @Valid @RequestBody final UpdateGroup updateGroup,
			@Size(max = 22) @ApiParam(value = "The unique identifier for the group created by the corporate user.",
					required = true) @PathVariable("id") String id)
			throws GTPException {
		final GTPRunData data = openAPIRunData.getGtpRundata();
		// The service is given only the body, so the path id reaches it through run data under
		// "group_id". This must be set before editAccountGroups is called.
		data.getParameters().add("group_id", id);
		final SuccessResponse editAccoutGroupResponse = accountGroupService.editAccountGroups(updateGroup);
		return new ResponseEntity<>(editAccoutGroupResponse, HttpStatus.OK);

	}

	/**
	 * This API allows the corporate user to fetch the list of Groups created for
	 * a Classification.
	 *
	 * @param classification The classification to fetch the groups for.
	 * @return Group Details Response Object.
	 * @throws GTPException .
	 */
	@Override
	public ResponseEntity<GroupDetailsResponse> getUserGroupDetails(final String classification) throws GTPException {
		final GTPRunData data = openAPIRunData.getGtpRundata();
		final GroupDetailsResponse groupDetailsResponse;
		// The classification is put into run data and also passed as the argument, so it is
		// available both ways during the service call.
		data.getParameters().setString("classification", classification);
		groupDetailsResponse = accountGroupService.getUserGroupDetails(classification);
		return new ResponseEntity<>(groupDetailsResponse, HttpStatus.OK);
	}

}
