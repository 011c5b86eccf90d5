/*
 * Checks whether a template id already exists for a product code, scoped to the company of the
 * user tied to the current request session. The user comes from the session, run data is built
 * from that user, and the company id is read from the run data before the validation service is
 * called. The service's response becomes the body either way: an empty error message gives 200,
 * and any message gives 400. Any exception gives 500 with no body.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.request.TemplateIDValidationRequest;
import com.oblatro.portal.webservices.apis.pojo.request.UserData;
import com.oblatro.portal.webservices.apis.pojo.response.TemplateIDValidationResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.TemplateIDValidationService;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class TemplateIDValidationAPIController implements TemplateIDValidationAPI {
	private static final Logger LOG = LoggerFactory.getLogger(TemplateIDValidationAPIController.class);
	
	/**
	 * The qualifier picks the bean named templateIDValidationServiceImpl when more than one
	 * TemplateIDValidationService implementation is registered.
	 */
	@Autowired
	@Qualifier("templateIDValidationServiceImpl")
	TemplateIDValidationService templateIDValidationService;
		 
	@Autowired
	private final HttpServletResponse response;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	private final HttpServletRequest request;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	/**
	 * Request and response arrive through the constructor, so the final fields are set here. The
	 * session lookup and the run data building below read from them.
	 */
	@Autowired
	public TemplateIDValidationAPIController(HttpServletRequest request, HttpServletResponse response) {
		this.request= request;
		this.response = response;
	}
	
	@Override
	public ResponseEntity<TemplateIDValidationResponse> validateTemplateId(@ApiParam(value = "Validate Template Id Request" ,required=true )  @Valid @RequestBody TemplateIDValidationRequest templateIdValidationRequest) {
		LOG.info(" Entered into TemplateIDValidationAPIController : validateTemplateId");
		try {
			GTPUser user = null;
			GTPRunData data = null;
			// A fresh empty UserData is made on each call and handed to the session handler with
			// the request.
			UserData userdata = new UserData();				
			user = restAPISessionHandler.getGTPUserFromSession(request, userdata);
			// Run data depends on the user resolved just above, so these two calls must stay in
			// this order.
			data = getUserDetails.getRunData(request, response, user);
			
			String productCode = templateIdValidationRequest.getProductCode();
			String templateId = templateIdValidationRequest.getTemplateId();
			
			// The company id comes from the run data's user, not from the request body, so the
			// lookup is bounded by the caller's company.
			TemplateIDValidationResponse templateIdValidationResponse = templateIDValidationService.isTemplateIdExists(templateId, productCode, data.getGtpUser().getCompanyId());
			
			// StringUtils.isEmpty treats both null and "" as empty, so either counts as success.
			// The same response object is returned on both branches; only the status differs.
			if(StringUtils.isEmpty(templateIdValidationResponse.getErrorMessage())){
				LOG.info("Exiting validateTemplateId method with SUCCESS.");
				return new ResponseEntity<>(templateIdValidationResponse, HttpStatus.OK);
			}else{
				LOG.info("Exiting validateTemplateId method with Failure.");
				return new ResponseEntity<>(templateIdValidationResponse, HttpStatus.BAD_REQUEST);
			}
		} catch (GTPException e) {
			LOG.error(e.getMessage(),"GTPException while validating Template Id", e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (TurbineException e) {
			LOG.error(e.getMessage(),"TurbineException while validating Template Id", e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}catch (Exception e) {
			LOG.error(e.getMessage(),"Exception while validating Template Id", e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
