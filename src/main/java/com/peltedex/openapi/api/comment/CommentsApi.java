/*
 * Declares the REST contract for adding a comment to an existing task: a POST to
 * /SaveTask-Comments/{taskId} that takes and returns JSON. Its Swagger annotations document the
 * operation under the Tasks tag with Oauth2 authorization, and the implementing controller
 * supplies the behavior Spring routes to through these mappings.
 */
package com.peltedex.openapi.api.comment;

import com.peltedex.openapi.model.tasks.CommentResponse;
import com.peltedex.openapi.model.tasks.CommentSubmission;
import com.peltedex.openapi.model.validation.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * An empty class-level mapping adds no prefix, so the method path is used exactly as written.
 */
@Api(value = "comments", description = "the comments API")
@RequestMapping(value = "")
public interface CommentsApi
{
    
    /**
     * Documents a CommentResponse for 200 and an ErrorResponse for 400, 401, 404 and 500; taskId
     * arrives as a plain string, so turning it into a number is left to the implementation.
     */
    @ApiOperation(value = "Create a comment for an existing task", nickname = "createComment", notes = "This API allows a corporate user to create a comment for an existing task", response = CommentResponse.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {
                    })
    }, tags={ "Tasks", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = CommentResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/SaveTask-Comments/{taskId}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.POST)
    ResponseEntity<CommentResponse> createComment(@ApiParam(value = "Allows the corporate user to create a comment for an existing task" ,required=false )  @Valid @RequestBody CommentSubmission commentRequest, @ApiParam(value = "System generated task id",required=true ) @PathVariable("taskId") String taskId) ;

}
