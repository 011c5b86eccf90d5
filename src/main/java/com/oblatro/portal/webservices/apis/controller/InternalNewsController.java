/*
 * Serves a JSON POST for internal news and returns one page of it. It first fills in default
 * paging values and checks the logged-in user and the start/count window. It then runs a Turbine
 * action on the shared GTPRunData and reshapes the action's JSON so that news records, attachments
 * and topics come out as arrays. Finally, the news service cuts out the requested page. Every
 * validation step returns early when its ResultData carries a response or an error message.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.InternalNewsRequest;
import com.oblatro.portal.webservices.apis.pojo.response.InternalNewsResponseData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.InternalNewsService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All collaborators are field-injected by Spring, and the single handler below calls them in a
 * fixed order against one GTPRunData.
 */
@Api(value = "")
@Controller
public class InternalNewsController extends HttpServlet{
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
	 
	 @Autowired
	 AjaxActionProvider ajaxActionProvider;
	 
	 @Autowired
	 InternalNewsService newsService;
	 
	 /**
	  * Supplies both the current user and the run data; the action, the response builders and the
	  * news service all work on the run data taken from here.
	  */
	 @Autowired
	 OpenApiRunData openAPIRunData;
	 
	 private static final Logger LOG = LoggerFactory.getLogger(InternalNewsController.class);
	 /**
	  * Keys read from the JSON that the action's success response produces.
	  */
	 private static final String NEWS_RECORD = "news_record";
	 private static final String TOPIC = "topic";
	 private static final String TOPICS = "topics";
	 private static final String CHANNEL_RECORD = "channel_record";
	 private static final String ATTACHMENTS = "attachments";
	 private static final String ATTACHMENT = "attachment";
	 /**
	  * Key holding the total number of news items, which the start value is checked against.
	  */
	 private static final String NO_NEWS_ITESM = "numNewsItems";

	 @PostMapping(value = "/internalnews/" , consumes = "application/json", produces = "application/json" )
	 @ResponseBody
	 public InternalNewsResponseData getChannelList(HttpServletRequest request, HttpServletResponse response,
			@Valid @RequestBody InternalNewsRequest internalNewsRequest, Errors errors) throws Exception {
		 LOG.info("Entered into InternalNewsController");
		 JSONObject resJSON = new JSONObject();
		 GTPUser user = null;
		 GTPRunData data = null;
		 InternalNewsResponseData responseData = new InternalNewsResponseData(); 
			// The user must be non-null here, since its company and name are read during user
			// validation.
			user = openAPIRunData.getGtpRundata().getGtpUser();
			data = openAPIRunData.getGtpRundata();
				LOG.info("checking the user");
				// A missing or empty count or start is replaced with the defaults from
				// DefaultResourceProvider, so later validators and Integer.parseInt calls always
				// get a value.
				if(internalNewsRequest.getUserData().getCount() == null  || internalNewsRequest.getUserData().getCount().equals("")) {
					internalNewsRequest.getUserData().setCount(String.valueOf(DefaultResourceProvider.PAGINATION_COUNT));
				}
				if(internalNewsRequest.getUserData().getStart() == null  || internalNewsRequest.getUserData().getStart().equals("")) {
					internalNewsRequest.getUserData().setStart(String.valueOf(DefaultResourceProvider.PAGINATION_START));
				}
				
				// validating the user
				ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data, responseData, user.getCompany(),user.getName());
				// The cast succeeds only if the validator hands back an InternalNewsResponseData,
				// such as the responseData passed to it.
				if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
					return (InternalNewsResponseData) validationResult;
				}else {
					// validating count and start value
					validationResult = RestAPIUtils.validateCountAndStart(resJSON, responseData, internalNewsRequest.getUserData().getCount(), internalNewsRequest.getUserData().getStart());
					if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
						return (InternalNewsResponseData) validationResult;
					}else {
						// This parameter and the action name must be set before the action runs,
						// because the action reads them from the same run data.
						data.getParameters().add("channel", "restAPI");
						data.setAction(ajaxActionProvider.getActionName("InternalNewsAction"));
						LOG.info("calling action class");
						// The action writes its result into data, and addSuccessResponse reads it
						// back on the next line, so these two calls cannot be swapped.
						ActionLoader.getInstance().exec(data, data.getAction());
						resJSON = new JSONObject(appendJSONResponse.addSuccessResponse(data, user));
						LOG.info("calling action class");	
						JSONObject finalResponse = new JSONObject();
						boolean errorOccured =false;
							try {
								// When news_record is a single object, this cast throws
								// ClassCastException; a missing key throws JSONException. Both go
								// to the single-record handling below.
								JSONArray newsArray =(JSONArray) resJSON.get(NEWS_RECORD);
							    JSONArray newsRecordFinalList = new JSONArray();
								for(int i=0; i<newsArray.length();i++) {
									JSONObject jsonObj = (JSONObject) newsArray.get(i);
									// An empty attachments value gets a placeholder; any other
									// value has its attachment reshaped into an array nested in an
									// array.
									if(!jsonObj.get(ATTACHMENTS).toString().isEmpty()) {
										JSONArray responseInList = new JSONArray();
										JSONArray attachmentList = new JSONArray();
										try {
											// The attachment is parsed as an object first. If it
											// is an array, the JSONObject constructor throws and
											// the catch parses it as an array, so {a} becomes
											// [[{a}]] and [x,y] becomes [[x,y]].
											JSONObject attachmentJson = new JSONObject(jsonObj.getJSONObject(ATTACHMENTS).get(ATTACHMENT).toString());
											attachmentList.put(attachmentJson);
											responseInList.put(attachmentList);
										}catch(Exception e) {		
											JSONArray attachmentJson = new JSONArray(jsonObj.getJSONObject(ATTACHMENTS).get(ATTACHMENT).toString());
											responseInList.put(attachmentJson);
										}
										jsonObj.getJSONObject(ATTACHMENTS).put(ATTACHMENT, responseInList);
										newsRecordFinalList.put(jsonObj);
									}else {
										// Empty attachments become {"attachment":[[{}]]}, which
										// matches the nested shape of the non-empty case.
										JSONObject attachmentJson = new JSONObject();
										JSONObject attachJson= new JSONObject();
										JSONArray attachmentList = new JSONArray();
										JSONArray responseInList = new JSONArray();
										responseInList.put(attachmentJson);
										attachmentList.put(responseInList);
										attachJson.put(ATTACHMENT, attachmentList);
										jsonObj.put(ATTACHMENTS, attachJson);
										newsRecordFinalList.put(jsonObj);
									}		
								}
								resJSON.put(NEWS_RECORD, newsRecordFinalList);
							}catch(ClassCastException | JSONException e) {
									errorOccured = true;
									if(resJSON.toString().contains(NEWS_RECORD) && !resJSON.getJSONObject(NEWS_RECORD).get(ATTACHMENTS).toString().isEmpty()) {
										Object attachment = resJSON.getJSONObject(NEWS_RECORD).getJSONObject(ATTACHMENTS).get(ATTACHMENT);
										JSONArray responseInList = new JSONArray();
										JSONArray attachmentList = attachment instanceof JSONArray ? (JSONArray) attachment : new JSONArray();
										if(!(attachment instanceof JSONArray)) {
											// A lone attachment object is wrapped, so both shapes
											// end as [[...]], just like the array path above.
											attachmentList.put(new JSONObject(attachment.toString()));
										}
										responseInList.put(attachmentList);
										resJSON.getJSONObject(NEWS_RECORD).getJSONObject(ATTACHMENTS).put(ATTACHMENT, responseInList);
									}else if(resJSON.toString().contains(NEWS_RECORD)){
										JSONObject jsonObj = new JSONObject();
										JSONObject jsonObj1 = new JSONObject();
										JSONArray responseInList = new JSONArray();
										JSONArray attachmentList = new JSONArray();
										responseInList.put(jsonObj);
										attachmentList.put(responseInList);
										jsonObj1.put(ATTACHMENT,attachmentList);
										resJSON.getJSONObject(NEWS_RECORD).put(ATTACHMENTS, jsonObj1);
									}
							}
							
							// A second pass wraps a single news_record object into a one-element
							// array, so finalNewsList always receives an array.
							try {
								JSONArray newsArray =(JSONArray) resJSON.get(NEWS_RECORD);
								LOG.info("news_resord is {}", newsArray);
							}catch(ClassCastException | JSONException e) {
								if(resJSON.toString().contains(NEWS_RECORD) && !resJSON.get(NEWS_RECORD).toString().isEmpty()) {
									JSONObject jsonObj = new JSONObject(resJSON.get(NEWS_RECORD).toString());
									JSONArray responseInList = new JSONArray();
									responseInList.put(jsonObj);
									resJSON.put(NEWS_RECORD, responseInList);
									finalResponse.put(NEWS_RECORD, responseInList);
								}
							}
							
							try {
								// Topic gets the same treatment. A single topic object becomes
								// [obj], and missing or empty topics become {"topic":[{}]}, which
								// is only one level deep, unlike attachments.
								JSONArray newsArray =(JSONArray) resJSON.getJSONObject(CHANNEL_RECORD).getJSONObject(TOPICS).get(TOPIC);
								LOG.info("topic  is {}", newsArray);
							}catch(ClassCastException | JSONException e) {
								LOG.info("in topic catch block");
								// optString returns an empty string both when topics is absent and
								// when it is empty, so both cases take the placeholder branch.
								if(resJSON.toString().contains(CHANNEL_RECORD) && !resJSON.getJSONObject(CHANNEL_RECORD).optString(TOPICS).isEmpty()) {
									JSONObject jsonObj = new JSONObject(resJSON.getJSONObject(CHANNEL_RECORD).getJSONObject(TOPICS).get(TOPIC).toString());
									JSONArray responseInList = new JSONArray();
									responseInList.put(jsonObj);
									resJSON.getJSONObject(CHANNEL_RECORD).getJSONObject(TOPICS).put(TOPIC, responseInList);
								}else {
									LOG.info("insode topic else block");
									if(resJSON.toString().contains(CHANNEL_RECORD)){
										JSONObject jsonObj = new JSONObject();
										JSONObject jsonObj1 = new JSONObject();
										JSONArray responseInList = new JSONArray();
										responseInList.put(jsonObj);
										jsonObj1.put(TOPIC, responseInList);
										resJSON.getJSONObject(CHANNEL_RECORD).put(TOPICS, jsonObj1);
									}
								}
							}
							

							// After the single-record path, start is always checked, against
							// numNewsItems or against "0" when news_record is absent. For example,
							// start "0" with one item is checked against "1".
							if(errorOccured == true) {
								LOG.info("validating start value if error Occurs");
							// validating start value
								validationResult = RestAPIUtils.validateStartValue(resJSON, responseData, internalNewsRequest.getUserData().getStart(), resJSON.toString().contains(NEWS_RECORD)? resJSON.get(NO_NEWS_ITESM).toString() : "0");
								if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
									LOG.info("validating start value inside if done");
									return (InternalNewsResponseData) validationResult;
							}}else  if(Integer.parseInt(internalNewsRequest.getUserData().getStart()) >= Integer.parseInt(resJSON.get(NO_NEWS_ITESM).toString()) ){
								LOG.info("validating start value without any errorOccured");
							// validating start value
								validationResult = RestAPIUtils.validateStartValue(resJSON, responseData, internalNewsRequest.getUserData().getStart(), resJSON.get(NO_NEWS_ITESM).toString());
								if(validationResult.getResponse() != null || validationResult.getErrorMessage() != null) {
									return (InternalNewsResponseData) validationResult;
								
							}}


							// The page chosen by start and count is stored as UTF-8 bytes in the
							// template temp before the response object is built from the same run
							// data, so this order must stay.
							JSONObject finalJSON = newsService.finalNewsList(Integer.parseInt(internalNewsRequest.getUserData().getStart()), Integer.parseInt(internalNewsRequest.getUserData().getCount()),resJSON,data);
							data.getTemplateInfo().setTemp("xmlHttpRequestResponse", finalJSON.toString().getBytes(StandardCharsets.UTF_8));
							LOG.info("forming resultdata");
							responseData =  (InternalNewsResponseData)appendJSONResponse.addSuccessOrFailureResponse(data, user, InternalNewsResponseData.class);
							LOG.info("forming resultdata done {}", finalJSON);
							return responseData;
					}
				}
	 }
	 
}
