/*
 * Handles the request to generate a template name for a product code. It resolves the session user
 * from the injected request, builds run data from both the request and the response, and rejects
 * the call when RestAPIUtils.sessionCheck reports an invalid session. Otherwise
 * GenerateTemplateNameService produces a TemplateNameResponse whose error message decides the
 * status: empty gives 200 and anything else gives 400, both with that response as the body. An
 * invalid session maps to 401 and every other exception to 500 with no body, each logged with the
 * product code.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.request.TemplateNameRequest;
import com.peltedex.portal.webservices.apis.pojo.response.TemplateNameResponse;
import com.peltedex.portal.webservices.apis.services.GenerateTemplateNameService;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.request.UserData;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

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
public class TemplateApiController implements TemplateApi {

	private static final Logger LOG = LoggerFactory.getLogger(TemplateApiController.class);

	/**
	 * The qualifier selects the generateTemplateNameServiceImpl bean when more than one
	 * GenerateTemplateNameService is available.
	 */
	@Autowired
	@Qualifier("generateTemplateNameServiceImpl")
	GenerateTemplateNameService generateTemplateNameService;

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
	 * API controller for the generate template name service
	 * @param request to get user data capured by request scope
	 */
	@Autowired
	public TemplateApiController(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 *API to generate the template name
	 */
	@Override
	public ResponseEntity<TemplateNameResponse> generateTemplateName(
			@ApiParam(value = "Template Name Request", required = true) @Valid @RequestBody TemplateNameRequest templateNameRequest) {

		LOG.info("Inside generateTemplateName method.");

		GTPUser user = null;
		GTPRunData runData = null;
		UserData userdata = new UserData();
		// Read before the try block so that each catch can include the product code in its log
		// message.
		String productCode = templateNameRequest.getProductCode();

		try {
			// A fresh UserData is passed to the session lookup; unlike the preference endpoints,
			// the response is also passed to the run-data builder here.
			user = restAPISessionHandler.getGTPUserFromSession(request, userdata);
			runData = getUserDetails.getRunData(request, response, user);

			// A true result means the session is not valid, so the throw happens on true rather
			// than on false.
			boolean validationResult = RestAPIUtils.sessionCheck(runData);
			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}

			TemplateNameResponse templateNameResponse = generateTemplateNameService
					.generateTemplateName(productCode);

			// StringUtils.isEmpty treats null and "" alike, so both count as success here.
			if (StringUtils.isEmpty(templateNameResponse.getErrorMessage())) {

				LOG.info("Exiting generateTemplateName method with SUCCESS.");

				return new ResponseEntity<>(templateNameResponse, HttpStatus.OK); // 200
			} else {

				LOG.info("Exiting generateTemplateName method with Failure.");

				return new ResponseEntity<>(templateNameResponse, HttpStatus.BAD_REQUEST); // 400
			}
		} catch (SessionInvalidException e) {

			// This handler comes before the general Exception handler, so an invalid session
			// yields 401 rather than 500.
			LOG.error(new StringBuilder("Invalid session while generating template name for product code: ")
					.append(productCode).toString(), e);

			return new ResponseEntity<>(HttpStatus.UNAUTHORIZED); // 401
		} catch (GTPException e) {

			LOG.error(new StringBuilder("GTPException while generating template name for product code: ")
					.append(productCode).toString(), e);

			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR); // 500
		} catch (TurbineException e) {

			LOG.error(new StringBuilder("TurbineException while generating template name for product code: ")
					.append(productCode).toString(), e);

			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR); // 500
		} catch (Exception e) {

			LOG.error(new StringBuilder("Exception while generating template name for product code: ").append(productCode)
							.toString(),
					e);

			// Catch-all for anything else, such as a runtime failure in the service, so the client
			// gets 500 instead of an unhandled error.
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR); // 500
		}
	}
}
