/*
 * Declares two POST calls under /credentials: one resets a password and one retrieves a user id.
 * Each takes a JSON body and answers with its own response model. Neither signature takes an
 * Authorization header or any value besides the body.
 */
package com.peltedex.openapi.api.credentialreset;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.peltedex.openapi.model.credentialreset.ResetPasswordRequest;
import com.peltedex.openapi.model.credentialreset.ResetPasswordResponse;
import com.peltedex.openapi.model.credentialreset.RetrieveUserResponse;
import com.peltedex.openapi.model.credentialreset.RetrieveUseridRequest;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the credentials API, implemented by CredentialsApiController.
 */
@Api(value = "credentials", description = "the credentials API")
public interface CredentialsApi {

  @ApiOperation(value = "Reset password", nickname = "resetPassword", notes = "Reset password", response = ResetPasswordResponse.class, tags = { "credentials", })
  @RequestMapping(value = "/credentials/reset-password", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ResetPasswordResponse> resetPassword(@ApiParam(value = "This API allows corporate user to reset the password by providing required details", required = true) @Valid @RequestBody ResetPasswordRequest resetPasswordRequest) throws GTPBusinessValidationException, TurbineException;

  /**
   * Has the same shape as the reset call. A validated JSON body comes in, and a
   * RetrieveUserResponse goes out inside a ResponseEntity.
   */
  @ApiOperation(value = "Retrieve userid", nickname = "retrieveUserid", notes = "Retrieve userid", response = RetrieveUserResponse.class, tags = { "credentials", })
  @RequestMapping(value = "/credentials/retrieve-userid", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<RetrieveUserResponse> retrieveUserid(@ApiParam(value = "Allow corporate user to Retrieve user id by providing required details", required = true) @Valid @RequestBody RetrieveUseridRequest retrieveUseridRequest) throws GTPBusinessValidationException, TurbineException;
}
