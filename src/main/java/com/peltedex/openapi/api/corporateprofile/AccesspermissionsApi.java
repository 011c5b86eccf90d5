/*
 * Exposes one GET on /access-permissions that returns the allowed actions. The result is paged
 * with limit and offset and can optionally be narrowed to one entity by its short name.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.corporateprofile.AllowedActions;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;
import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the access-permissions API, implemented by AccesspermissionsApiController.
 */
@Api(value = "access-permissions", description = "the access-permissions API")
public interface AccesspermissionsApi {

  /**
   * limit accepts 1 to 10000 with default 10, and offset accepts 0 to 999999999 with default 0, so
   * omitting both yields the first ten rows. shortName arrives as null when absent and is capped
   * at 35 characters when present. TurbineException is the only checked exception declared, so an
   * implementation cannot throw other checked failures from this method.
   */
  @ApiOperation(value = "Get access permissions", nickname = "getAccessPermissions", notes = "Get access permissions", response = AllowedActions.class, tags = { "access-permissions", })
  @RequestMapping(value = "/access-permissions", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<AllowedActions> getAccessPermissions(@Min(1) @Max(10000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit, @Min(0) @Max(999999999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset, @Size(max = 35) @ApiParam(value = "The unique Entity id associated to the user") @Valid @RequestParam(value = "shortName", required = false) String shortName) throws TurbineException;
}
