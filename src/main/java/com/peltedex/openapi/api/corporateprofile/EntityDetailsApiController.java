/*
 * Serves a paged entity list for the logged-in user's company. It resets the shared run data
 * parameters and attaches the servlet response. It then records the name and short-name filters
 * under fixed keys and hands the run data, limit, offset and the user's company id to the entity
 * service. The service result is returned with status 200.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.openapi.api.services.EntityService;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class EntityDetailsApiController implements EntitiesApi {

	@Autowired
	private HttpServletResponse response;

	@Autowired
	OpenApiRunData openApiRunData;

	@Autowired
	EntityService entityService;

	@Override
	public ResponseEntity<Entities> getEntityDetails( @Size(max = 35) @ApiParam(value = "The Entity name associated to the user") @Valid @RequestParam(value = "name", required = false) String name
			,@Size(max = 35) @ApiParam(value = "The unique Entity id associated to the user") @Valid @RequestParam(value = "shortName", required = false) String shortName
			,@Min(1)@Max(10000)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10")@Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit
			,@Min(0)@Max(999)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0")@Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)
			throws GTPBusinessValidationException, CompanyNotFoundException, GTPException, DataBackendException, UnknownEntityException, JsonParseException, JsonMappingException, TurbineException, JSONException, IOException, Exception {
		
		GTPRunData data = null;
		Entities entities = null;
		data = openApiRunData.getGtpRundata();
		// Clearing first keeps parameters already held in the shared run data out of this query,
		// so only the two filters added below are present.
		data.getParameters().clear();
		// The servlet response is attached so later steps working from the run data can reach it.
		data.setResponse(response);

		// Set the input query parameters
		data.getParameters().add("EntityName", name);
		data.getParameters().add("EntityshortName", shortName);
		
		// Make Service call
		entities =  entityService.getEntityList(data, limit, offset, data.getGtpUser().getCompanyId());
		return new ResponseEntity<Entities>(entities, HttpStatus.OK);
	}

}
