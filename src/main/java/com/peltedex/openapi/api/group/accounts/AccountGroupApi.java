/*
 * Groups the account-group operations: create, edit and delete by id, and list with an optional
 * classification filter. The outer interface declares no members of its own. The mappings and the
 * @Api tag sit on the nested interface, which is the type a controller implements. Each method
 * declares only GTPException and returns a ResponseEntity, with SuccessResponse for every write.
 */
package com.peltedex.openapi.api.group.accounts;

import com.oblatro.portal.common.tracer.GTPException;
import com.peltedex.openapi.api.account.group.model.AddGroup;
import com.peltedex.openapi.api.account.group.model.GroupDetailsResponse;
import com.peltedex.openapi.api.account.group.model.SuccessResponse;
import com.peltedex.openapi.api.account.group.model.UpdateGroup;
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
 * Spring MVC mappings and Swagger metadata of the account-groups API, implemented by AccountsGroupApiController.
 */
public interface AccountGroupApi {

  /**
   * A member type of an interface is implicitly public and static, so this nested type is
   * referenced as AccountGroupApi.AccountsGroupApi.
   */
  @Api(value = "account-groups", description = "the account-groups API")
  interface AccountsGroupApi {

    /**
     * Idempotency-Key is required here, unlike on the corporate-entity POST, so a create without
     * it is refused before the method runs. Its text must also parse as a UUID. The Swagger text
     * gives the key a 24-hour lifetime, which this signature does not enforce.
     */
    @ApiOperation(value = "Create groups", nickname = "createGroups", notes = "Create groups", response = SuccessResponse.class, tags = { "account-groups", })
    @RequestMapping(value = "/account-groups", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
    ResponseEntity<SuccessResponse> createGroups(@ApiParam(value = "Create groups", required = true) @Valid @RequestBody AddGroup addGroupRequest, @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. " + "A UUID must be set in this header to uniquely identify the request. " + "Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey) throws GTPException;

    /**
     * The path id is declared up to 22 characters, the same cap used by the edit call.
     */
    @ApiOperation(value = "Delete group", nickname = "deleteGroup", notes = "Delete group", response = SuccessResponse.class, tags = { "account-groups", })
    @RequestMapping(value = "/account-groups/{id}", produces = { "application/json" }, method = RequestMethod.DELETE)
    ResponseEntity<SuccessResponse> deleteGroup(@Size(max = 22) @ApiParam(value = "The unique identifier for the group created by the corporate user.", required = true) @PathVariable("id") String id) throws GTPException;

    /**
     * The body comes first and the path id second. Spring binds parameters by annotation, not by
     * position, so this order matters only to the implementing class.
     */
    @ApiOperation(value = "Edit account groups", nickname = "editAccountGroups", notes = "Edit account groups", response = SuccessResponse.class, tags = { "account-groups", })
    @RequestMapping(value = "/account-groups/{id}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
    ResponseEntity<SuccessResponse> editAccountGroups(@ApiParam(value = "Update groups", required = true) @Valid @RequestBody UpdateGroup updateGroup, @Size(max = 22) @ApiParam(value = "The unique identifier for the group created by the corporate user.", required = true) @PathVariable("id") String id) throws GTPException;

    /**
     * classification is optional and has no constraint annotation. It arrives as null when
     * omitted, and any text is passed through unchanged.
     */
    @ApiOperation(value = "Get user group details", nickname = "getUserGroupDetails", notes = "Get user group details", response = GroupDetailsResponse.class, tags = { "account-groups", })
    @RequestMapping(value = "/account-groups", produces = { "application/json" }, method = RequestMethod.GET)
    ResponseEntity<GroupDetailsResponse> getUserGroupDetails(@RequestParam(value = "classification", required = false) String classification) throws GTPException;

  }
}
