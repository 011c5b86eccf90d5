/*
 * Serves POST /allowedaction/list/ and reports which menu entries and action codes the session
 * user may use. After the session lookup, the run data build and input validation, it walks the
 * menu entries bound to AjaxScreen and FundTransferScreen. It then walks the action codes listed
 * under module_restapi and module_ft, keeping those whose mapped permission passes
 * GTPSecurityCheck for the user's ACL and entities. Unlike the other controllers it runs no
 * Turbine action. It writes menus, allowedactions and a localized response into one JSON object,
 * stores its bytes in the run data's template info, and builds the reply from the run data.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.MenuEntry;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.AllowedActionsRequest;
import com.oblatro.portal.webservices.apis.pojo.response.AllowedActionListResponseData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @name GetAllowedActionsController.java
 *       <pre>
 * 		Controller class for provide service for access permissions.
 *       </pre>
 * @category Action values.
 * @preCondition Required user session.
 * @postCondition Gives the required action permission details to the user.
 * 
 */
@Controller
@Api(value = "", description = "This service will provide the required details for the access permissions.")
public class GetAllowedActionsController extends HttpServlet {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	AppendJSONResponse appendJSONResponse;
	private static final long serialVersionUID = 1L;

	/*******
	 * Getting the allowed operation for the particular user in session.
	 * @param: request, response, allowedActionsRequest, errors
	 * @return: resultData
	 * ****/
	@ApiOperation(httpMethod = "POST", value = "Gives the list of access permission of the user", notes = "The accesss permission allotted to the user is shown", response = AllowedActionListResponseData.class)
	@RequestMapping(value = "/allowedaction/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public AllowedActionListResponseData getAllowedActions(
			HttpServletRequest request,
			HttpServletResponse response,
			@Valid @ApiParam(value = "Change Request Object. Request-Params:[]", required = true) @RequestBody AllowedActionsRequest allowedActionsRequest,
			Errors errors) throws Exception {
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		AllowedActionListResponseData resultData = new AllowedActionListResponseData();

		// The attribute is always en, and no selected-language call is made here. The success
		// message below is therefore localized with user.getLanguage().
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,
				allowedActionsRequest.getUserData());
		GTPRunData data = null;
		data = getUserDetails.getRunData(request, response, user);
		// If no run data is built, the localized failure entries are turned into resultData and
		// neither scan below runs.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);

			return resultData;
		}
		/**** Request Parameter validation starts ****/
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			// A true validation result returns resJSON as resultData before any menu or permission
			// lookups take place.
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}

		// The two arrays are not paired by index. The screens drive the menu scan below, and the
		// modules drive the action-code scan further down.
		String[] screenArray = { "AjaxScreen", "FundTransferScreen" };
		String[] moduleArray = { "module_restapi", "module_ft" };
		Map<String, String> menuMap = new HashMap<String, String>();
		for (String screen : screenArray) {
			// setScreen changes data for the rest of the request, so after this loop the screen is
			// left as FundTransferScreen.
			data.setScreen(screen);
			List menuListByModule = GTPRequestActionBinder
					.getMenuElements(data.getScreen());
			Iterator menuItr = menuListByModule.iterator();
			while (menuItr.hasNext()) {
				MenuEntry me = (MenuEntry) menuItr.next();
				// Entries lacking a name or an action are skipped, since neither a map key nor a
				// permission lookup could be made from them.
				if (StringUtils.isNotEmpty(me.entryName)
						&& StringUtils.isNotEmpty(me.entryAction)) {
					String permission = GTPRequestActionBinder
							.getPermissionFromAction(me.entryAction);
					// Entries with no mapped permission are left out rather than allowed. The
					// check uses the ACL from the run data together with the entities of the run
					// data's user.
					if (permission != null
							&& GTPSecurityCheck.hasPermission(data.getUserAcl(),
									permission, ((GTPUser) data.getUser())
											.getEntities())) {
						// Only entries with no child entries are kept, so parent menu entries are
						// themselves left out of the result.
						if (me.entries.isEmpty()) {
							// menuMap is a HashMap. A name found under both screens keeps the
							// action from FundTransferScreen, the later screen, and the output
							// order need not match the scan order.
							menuMap.put(me.getEntryName(), me.getEntryAction());
						}
					}
				}
			}
		}
		// menus is stored as one string from Map.toString, for example {A=x, B=y}, not as a nested
		// JSON object, so clients must parse that format.
		resJSON.put("menus", menuMap.toString());

		// The action codes map is keyed by module name, and each value is cast to a List of action
		// strings below.
		Map actionListByModule = GTPRequestActionBinder.getActionCodes();
		List<String> allowedActions = new ArrayList();
		for (String module : moduleArray) {
			List listOfActions = (List) actionListByModule.get(module);
			Iterator actionItr = listOfActions.iterator();
			while (actionItr.hasNext()) {
				String action = (String) actionItr.next();
				if (StringUtils.isNotEmpty(action)) {
					String permission = GTPRequestActionBinder
							.getPermissionFromAction(action);
					if (permission != null
							&& GTPSecurityCheck.hasPermission(data.getUserAcl(),
									permission,
									((GTPUser) data.getUser()).getEntities())) {
						// allowedActions is a plain list, so an action listed under both modules
						// appears twice.
						allowedActions.add(action);
					}
				}
			}
		}
		// Like menus, the list is stored as its toString form, for example [x, y], not as a JSON
		// array.
		resJSON.put("allowedactions", allowedActions.toString());
		// putOnce throws JSONException if response is already present in resJSON, and adds nothing
		// when the localized value is null.
		resJSON.putOnce("response",
				Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		// String.getBytes uses the platform default charset. Where the other controllers run an
		// action before addSuccessResponse, here the JSON built above is placed in the template
		// info under xmlHttpRequestResponse instead.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resJSON.toString().getBytes());
		resultData = appendJSONResponse.addSuccessResponse(data, user,
				AllowedActionListResponseData.class);
		return resultData;
	}
}
