/*
 * Serves a JSON POST endpoint that returns a page of syndicated news for a provider. The request
 * passes a chain of checks in a fixed order: logged-in user, provider configuration, count and
 * start values, and finally start against the number of fetched items. Each check either leaves
 * the ResultData with no response and no error message, or ends the call by returning it. Blank
 * provider, count and start are filled with defaults from DefaultResourceProvider before they are
 * checked. The full list is fetched from a new SyndicatedNewsService, cut to the requested page by
 * getFinalJson, and mapped into SyndicatedNewsResponseData.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.SyndicatedNewsRequestData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.pojo.response.SyndicatedNewsResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.SyndicatedNewsService;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 * Description: API controller for syndicated news
 *
 */
@Api("")
@Controller
public class SyndicatedNewsController extends HttpServlet {

	
	/**
	 * The RestAPISessionHandler service.
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	RequestParametersValidator requestParametersService;

	/**
	 * The GetUserDetails service.
	 */
	@Autowired
	GetUserDetails getUserDetails;
	
	/**
	 * restExceptionBuilder.
	 */
	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	/**
	 * appendJSONResponse.
	 */
	@Autowired
	AppendJSONResponse appendJSONResponse;

	/**
	 * ajaxActionProvider.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	/**
	 * open API run data
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	
	/** Logger instance. */
	private static final Logger LOG = LoggerFactory
			.getLogger(SyndicatedNewsController.class);
	

    /**
     * Gets the paginated syndicated news list of the requested provider.
     *
     * @param request the request
     * @param response the response
     * @param newsReqData the news request data
     * @param errors the errors
     * @return the syndicated news response data
     * @throws Exception the exception
     */
    @PostMapping(value = "/syndicatedNews/",consumes = {MediaType.APPLICATION_JSON_VALUE},produces = {MediaType.APPLICATION_JSON_VALUE} )
    @ResponseBody
    public SyndicatedNewsResponseData getSyndicatedNews(HttpServletRequest request, HttpServletResponse response,@Valid @RequestBody SyndicatedNewsRequestData newsReqData, Errors errors) throws Exception {

        LOG.info("Entered into SyndicatedNewsController");
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data =null;
        SyndicatedNewsResponseData resultData = new SyndicatedNewsResponseData();
       
        // The run data must already hold a user, since that user's company and name feed the
        // cross-check below.
        user = openAPIRunData.getGtpRundata().getGtpUser();
        data = openAPIRunData.getGtpRundata();

        //cross validation of company/username
        LOG.info("validating the user");
        // A pass leaves the result with neither a response nor an error message; the same test
        // gates each later stage.
        ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data, 
        		resultData, user.getCompany(), user.getName());
        
        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null){
    		// A null or empty provider name falls back to the default provider.
    		if(newsReqData.getProviderName() == null || "".equals(newsReqData.getProviderName())){
    			newsReqData.setProviderName(DefaultResourceProvider.SYNDICATED_NEWS_PROVIDERNAME);
    		}
    		
    		LOG.info("validating portal configuaration");
    		// Runs after the default has been applied, so when no provider is sent, the default
    		// provider must itself be configured.
    		validationResult = RestAPIUtils.validatePropertiesConfig(resJSON, resultData, newsReqData.getProviderName());
    		
    		if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null){
    			// Count and start are strings; blank values get the pagination defaults before
    			// validateCountAndStart checks them.
    			if(newsReqData.getUserData().getCount() == null || newsReqData.getUserData().getCount().equals("")){
    				newsReqData.getUserData().setCount(String.valueOf(DefaultResourceProvider.PAGINATION_COUNT));
    			}
    			if(newsReqData.getUserData().getStart() == null || newsReqData.getUserData().getStart().equals("")){
    				newsReqData.getUserData().setStart(String.valueOf(DefaultResourceProvider.PAGINATION_START));
    			}
    			validationResult = RestAPIUtils.validateCountAndStart(resJSON, resultData, newsReqData.getUserData().getCount(), newsReqData.getUserData().getStart());
    			
    			if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null){
    				SyndicatedNewsService newsService= new SyndicatedNewsService();

					LOG.info("calling syndicated news service to get external news");

    				// getNewsList returns a JSON string that is parsed here. The parsed object
    				// must contain a syndicatedNews array, or getJSONArray throws a JSONException.
    				JSONObject responseData = new JSONObject(newsService.getNewsList(newsReqData.getProviderName(), resultData));
					LOG.info("finshed the service and got the result json");

    				// Start is checked against the size of the fetched list, passed as a string,
    				// for example "20" for a 20-item list, to match the string start value.
    				validationResult = RestAPIUtils.validateStartValue(resJSON, resultData, newsReqData.getUserData().getStart(),  Integer.toString(responseData.getJSONArray("syndicatedNews").length()));
    				if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null){
	    				// Only after start is accepted is the list cut down using the requested
	    				// start and count.
	    				responseData = newsService.getFinalJson(responseData, newsReqData.getUserData().getStart(), newsReqData.getUserData().getCount());
	    				
		    			// The page JSON is mapped into the response type; the cast relies on
		    			// buildAPIResponse returning an instance of the class passed to it.
		    			resultData =(SyndicatedNewsResponseData) RestAPIUtils.buildAPIResponse(responseData, user, data, SyndicatedNewsResponseData.class);
		    			
		    			return resultData;	    			
    				}else{
    					return (SyndicatedNewsResponseData) validationResult;
    				}
    			}else{
    				return (SyndicatedNewsResponseData) validationResult;
    			}
    		}else{
    			LOG.info("portal properties not configuared properly");
    			return (SyndicatedNewsResponseData) validationResult;
    		}
 
        }else{
    		LOG.info("User is not logged in Company and/or Username is not proper;");
           	return (SyndicatedNewsResponseData) validationResult;
           	
        }
        
    }

 

}
