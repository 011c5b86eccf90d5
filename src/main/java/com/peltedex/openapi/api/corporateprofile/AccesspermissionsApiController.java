/*
 * Serves the access-permissions GET endpoint that AccesspermissionsApi declares. It takes the
 * shared run data from OpenApiRunData and copies the caller's REQUEST-FROM header into its
 * parameters. It then runs the login check and the paging check through ValidateAccesspermissions,
 * asks AccesspermissionsService for one page of allowed actions, and returns that page with status
 * 200. The service is reached only after both validator calls have returned.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.api.corporateprofile.validation.ValidateAccesspermissions;
import com.peltedex.openapi.api.services.AccesspermissionsService;
import com.peltedex.openapi.model.corporateprofile.AllowedActions;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Manages Access permissions
 * 
 *
 */
@Controller
public class AccesspermissionsApiController implements AccesspermissionsApi {

private static final Logger LOG = LoggerFactory.getLogger(AccesspermissionsApiController.class);

/**
 * Name of the incoming HTTP header, also used as the parameter key when the header value is copied
 * into the run data.
 */
private static final String REQUEST_FROM = "REQUEST-FROM";

@Autowired
AccesspermissionsService accesspermissionsService;

@Autowired
ValidateAccesspermissions validateAccesspermissions;

@Autowired
OpenApiRunData openApiRunData;

/**
 * Request-scoped servlet request supplied through the constructor; it is read only for the
 * REQUEST-FROM header.
 */
private final HttpServletRequest request;

@Autowired
public AccesspermissionsApiController(HttpServletRequest request) {
	this.request = request;
}

/*
 * (non-Javadoc)
 * 
 * @see
 * com.peltedex.openapi.api.corporateprofile.AccesspermissionsApi#getAccessPermissions(java.lang.Integer,
 * java.lang.Integer, java.lang.String)
 */
@Override
public ResponseEntity<AllowedActions> getAccessPermissions(
	@Min(1) @Max(10000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
	@Min(0) @Max(999999999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
	@Size(max = 35) @ApiParam(value = "The unique Entity id associated to the user") @Valid @RequestParam(value = "shortName", required = false) String shortName)
	throws TurbineException {
    GTPRunData data = null;
    data = openApiRunData.getGtpRundata();
    // Copies the header into the run data under the same name, so the validator and service, which
    // receive only the run data, can see where the call came from; an absent header is copied as
    // null.
    data.getParameters().add(REQUEST_FROM, request.getHeader(REQUEST_FROM));
    validateAccesspermissions.validateLogin(data);
    // The paging values arrive already bounded by the annotations (limit 1 to 10000, default 10;
    // offset 0 to 999999999, default 0); note the argument order here is offset then limit.
    validateAccesspermissions.validateRequestParam(offset, limit, "application/json");
    AllowedActions allowedActions = null;
    // shortName is optional, so it may be null, and it is capped at 35 characters.
    allowedActions = accesspermissionsService.getPermissions(data, offset, limit, shortName);
    LOG.debug("getAccessPermissions");
    return new ResponseEntity<>(allowedActions, HttpStatus.OK);
}

}
