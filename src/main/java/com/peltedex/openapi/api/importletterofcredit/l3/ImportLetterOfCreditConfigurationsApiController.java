/*
 * Serves the import letter of credit configuration request. The handler takes the per-request run
 * data from the injected OpenApiRunData, passes it to LCConfigService to build the
 * ConfigurationList, and wraps that list in a 200 response. Any checked exception from the service
 * propagates out through the declared throws clause.
 */
package com.peltedex.openapi.api.importletterofcredit.l3;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.l3.LCConfigService;
import com.peltedex.openapi.model.importletterofcredit.l3.ConfigurationList;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller("ImportLetterOfCreditConfigurationsApiControllerOpenAPI")
public class ImportLetterOfCreditConfigurationsApiController implements ImportLetterOfCreditConfigurationsApi {
	
	@Autowired
    HttpServletRequest request;
	
	@Autowired
	LCConfigService lcConfigService;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
    final ObjectMapper objectMapper;

    /**
     * Spring builds the controller through this constructor, which supplies the ObjectMapper and
     * the request; the request field is also marked for field injection.
     */
    @Autowired
    public ImportLetterOfCreditConfigurationsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    @Override
    public ResponseEntity<ConfigurationList> viewImportLetterofCreditConfigurations () throws DataBackendException, UnknownEntityException, CompanyNotFoundException, TurbineException, GTPException {
    	
    	// The run data is fetched on each call, so the service sees the state of the current
    	// request.
    	GTPRunData data = openAPIRunData.getGtpRundata();
    	ConfigurationList configList = lcConfigService.getLCconfig(data);
    	
    		// Whenever the service returns, the status is OK; a null list still yields 200.
    		return new ResponseEntity(configList, HttpStatus.OK);
    	 	
    }
	
}
