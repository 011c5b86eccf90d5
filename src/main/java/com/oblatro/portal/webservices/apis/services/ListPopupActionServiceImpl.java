/*
 * Builds the list of popup action buttons for a list screen by resolving a JSON resource through
 * an alias code, then filtering its actions by record status and user permissions. getPopupActions
 * composes the alias code from a prefix (POPUPSCREEN or the screen name), an optional category and
 * the option, and passes the resolved path to toReadPopupBtnJSONfile. That method reads the
 * resource, walks its status blocks, and copies each action whose permissions the user fully holds
 * into a ListPopupActions entry. When neither listdefName nor screenName is usable,
 * getPopupActions returns null rather than an empty response.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.interfaces.components.ExternalFCMAPIHandler;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.ListPopupActionResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ListPopupActions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class ListPopupActionServiceImpl implements ListPopupActionService{
	private final static String DISABLE = "disable";
	private final static String HIDE = "hide";
	private final static String TYPE = "type";
	private final static String STYLE_CLASS = "styleClass";
	private final static String LOCALIZATION_KEY = "localizationKey";
	private final static String NAME = "name";
	private final static String LABEL = "label";
	private final static String STATUS = "status";
	private final static String STATUS_NAME = "statusName";
	private final static String ACTIONS = "actions";
	private final static String PERMISSIONS = "permissions";
	private final static String ACTION_NAME = "actionName";
	private final static String BUTTON_CLASS = "buttonClass";
	private final static String URL = "url";
	private final static String ACTION_TYPE = "actionType";
	/**
	 * The UNDEFINED key
	 */
	public static final String UNDEFINED = "undefined";
	/**
	 * The POPUPSCREEN_PREFIX key
	 */
	public final static String POPUPSCREEN_PREFIX = "POPUPSCREEN";
	
	
	/**
	 * listdefName takes precedence over screenName, and the literal "undefined" counts as blank
	 * for every selector. For example, listdefName "X", category " loan ", option "view" gives the
	 * code "POPUPSCREEN_LOAN_VIEW"; with a blank category it gives "POPUPSCREEN_VIEW".
	 */
	@Override
	public ListPopupActionResponse getPopupActions(GTPRunData data,  String listdefName, String status, String option, String category, String screenName) throws IOException {
	  ListPopupActionResponse response = null;
			if(StringUtils.isNotBlank(listdefName)&& !UNDEFINED.equals(listdefName)) {
			StringBuilder JSONfileURL = new StringBuilder(); 
			JSONfileURL.append(POPUPSCREEN_PREFIX).append("_");
			if (StringUtils.isNotBlank(category)&& !UNDEFINED.equals(category)) {
				JSONfileURL.append(category.trim().toUpperCase()).append("_");
			}
			// Option has no blank check, so the code always ends with it; it is uppercased before
			// trimming.
			JSONfileURL.append(option.toUpperCase().trim());
			String listScreenFile = URLAliasesResourceProvider.getURLFromCode(JSONfileURL.toString());
			 // Status is trimmed here, and the reader uppercases it before matching.
			 response = toReadPopupBtnJSONfile(data, status.trim(), listScreenFile);
		}
		else if(StringUtils.isNotBlank(screenName)&& !UNDEFINED.equals(screenName)) {
			StringBuilder JSONfileURL = new StringBuilder(); 
			// The screen name is uppercased but not trimmed, unlike the category.
			JSONfileURL.append(screenName.toUpperCase()).append("_");
			if (StringUtils.isNotBlank(category)&& !UNDEFINED.equals(category)) {
				JSONfileURL.append(category.trim().toUpperCase()).append("_");
			}
			JSONfileURL.append(option.toUpperCase().trim());
			String listScreenFile = URLAliasesResourceProvider.getURLFromCode(JSONfileURL.toString());
			 response = toReadPopupBtnJSONfile(data, status.trim(), listScreenFile);
		}
			
		return response;
	}
	/**
	 * Expects a top-level "status" array whose objects hold a "statusName" array and an "actions"
	 * array; each action has a "permissions" array plus optional string fields. Without a "status"
	 * key the response carries an empty list.
	 */
	public ListPopupActionResponse toReadPopupBtnJSONfile(GTPRunData data, String status, String JSONfileURL) throws IOException {
		List<ListPopupActions> popUpList = new ArrayList<>();
		// to read the JSON file
		String jsonPayResponse;
		// The path is resolved relative to ExternalFCMAPIHandler's class, or from the classpath
		// root when it starts with "/". Try-with-resources closes the stream before parsing.
		try (InputStream jsonRes = ExternalFCMAPIHandler.class.getResourceAsStream(JSONfileURL)) {
			jsonPayResponse = IOUtils.toString(jsonRes);
		}
		JSONObject json = new JSONObject(jsonPayResponse);
		// these code will go through the JSONArray for checking the status
		if (json.has(STATUS)) {
			JSONArray jsonArr = (JSONArray) json.get(STATUS);
			jsonArr.forEach( each -> {
				JSONObject obj = (JSONObject)each;
				JSONArray statusNameArr = (JSONArray) obj.get(STATUS_NAME);
				List statNameArrayList = new ArrayList<>();
				statusNameArr.forEach(e ->  statNameArrayList.add(e.toString()));
				// The match is exact against the uppercased status, so statusName entries must be
				// uppercase in the file. If the status appears in several blocks, actions from
				// each block are added in file order.
				if (statNameArrayList.contains(status.toUpperCase())) {
					JSONArray actionArr = (JSONArray) obj.get(ACTIONS);
					actionArr.forEach(action -> {
						JSONObject key = (JSONObject)action;
						// here the permission is evaluated, if the user has the permission, the button object will added into list
						JSONArray permissions = (JSONArray) key.get(PERMISSIONS);
						int permissionCount = permissions.length();
						int cnt = 0;
						for (Object permission:permissions) {
							if (GTPSecurityCheck.hasPermission(data, permission.toString())) {	
								cnt = cnt + 1;
							}
						}
						// The action is kept only when every listed permission passed. With
						// ["A","B"] and a user holding only A, cnt is 1 against 2 and the action
						// is dropped. An empty permissions array gives 0 == 0, so that action is
						// always kept.
						if(permissionCount == cnt) {
							ListPopupActions popUpAction = new ListPopupActions();
							// Absent keys become null, and present values are stringified, so a
							// JSON true becomes "true".
							popUpAction.setActionName(key.has(ACTION_NAME) ? key.get(ACTION_NAME).toString() : null);
							popUpAction.setButtonClass(key.has(BUTTON_CLASS) ? key.get(BUTTON_CLASS).toString() : null);
							popUpAction.setUrl(key.has(URL) ? key.get(URL).toString() : null);
							popUpAction.setActionType(key.has(ACTION_TYPE) ? key.get(ACTION_TYPE).toString() : null);
							popUpAction.setLabel(key.has(LABEL) ? key.get(LABEL).toString() : null);
							popUpAction.setLocalizationKey(key.has(LOCALIZATION_KEY) ? key.get(LOCALIZATION_KEY).toString() : null);
							popUpAction.setName(key.has(NAME)?key.get(NAME).toString() : null);
							popUpAction.setStyleClass(key.has(STYLE_CLASS) ? key.get(STYLE_CLASS).toString() : null);
							popUpAction.setType(key.has(TYPE)?key.get(TYPE).toString() : null);
							popUpAction.setHide(key.has(HIDE)?key.get(HIDE).toString() : null);
							popUpAction.setDisable(key.has(DISABLE)?key.get(DISABLE).toString() : null);
							popUpList.add(popUpAction);
						}}
						);
				}});}
		ListPopupActionResponse actionResponse = new ListPopupActionResponse();
		actionResponse.setActionList(popUpList);
	return actionResponse;
	}


}
