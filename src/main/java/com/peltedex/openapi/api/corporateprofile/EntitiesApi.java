/*
 * Declares the single GET on /entities, which looks up entities by name or short name and returns
 * a page in the Entities model of this package. The long throws list lets an implementation pass
 * parsing, JSON, data-backend and business-validation failures out to Spring unchanged.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.io.IOException;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the entities API, implemented by EntityDetailsApiController.
 */
@Api(value = "entities", description = "the entities API")
public interface EntitiesApi {

  /**
   * Both lookup fields are optional and capped at 35 characters. limit runs from 1 to 10000 with
   * default 10. offset, however, is capped at 999, far below the 999999999 used by the
   * access-permissions call. With limit 10, the deepest declared page is offset 999, which covers
   * rows 1000 to 1009.
   */
  @ApiOperation(value = "Get entity details", nickname = "getEntityDetails", notes = "Get entity details", response = Entities.class, tags = { "entities", })
  @RequestMapping(value = "/entities", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Entities> getEntityDetails(@Size(max = 35) @ApiParam(value = "The Entity name associated to the user") @Valid @RequestParam(value = "name", required = false) String name, @Size(max = 35) @ApiParam(value = "The unique Entity id associated to the user") @Valid @RequestParam(value = "shortName", required = false) String shortName, @Min(1)@Max(10000)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10")@Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit, @Min(0)@Max(999)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0")@Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws GTPBusinessValidationException, CompanyNotFoundException, GTPException, DataBackendException, UnknownEntityException, JsonParseException, JsonMappingException, TurbineException, JSONException, IOException, Exception;
}
