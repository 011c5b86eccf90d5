package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONObject;

/**
 *
 *This class handles the login screen for the mobile platform.
 *
 * MobileLoginScreen class performs following operations
 * 1.Set up context path, login urls and language in the XSL dictionary
 * 2.Connecting with the login handler implementation based on user's mode to build
 * the corresponding login page
 * 3.It also handles the failure cases of incompatible browser, mobile not configured,
 * unauthorized user and failed login
 * 4.If user performed successful login then the user details are returned as JSON
 * 5.Otherwise the mobile index page is rendered, chosen by the "angular.mode" property
 */
public class MobileLoginScreen extends GTPLoginQA {

	/**
	 * prod mode
	 */
	private static final String PROD = "PROD";
	/**
	 * debug mode
	 */
	private static final String DEBUG = "DEBUG";
	/**
	 * debug all mode
	 */
	private static final String DEBUG_ALL = "DEBUG_ALL";
	/**
	 * no first mobile login permission
	 */
	private static final String NO_FIRST_MOBILE_LOGIN_PERMISSION = "NO_FIRST_MOBILE_LOGIN_PERMISSION";
	/**
	 * first login
	 */
	private static final String FIRST_LOGIN = "first_login";
	/**
	 * company
	 */
	private static final String COMPANY = "company";
	/**
	 * username
	 */
	private static final String USERNAME = "username";
	/**
	 * success
	 */
	private static final String SUCCESS = "success";
	/**
	 * user
	 */
	private static final String USER = "user";
	/**
	 * failure message
	 */
	private static final String FAILURE_MESSAGE = "failureMessage";
	/**
	 * message
	 */
	private static final String MESSAGE = "message";
	/**
	 * failure
	 */
	private static final String FAILURE = "failure";
	/**
	 * unauthorized
	 */
	private static final String UN_AUTHORIZED = "unAuthorized";
	
	/**
	 * static page
	 */
	private static final String MOBILE_STATIC_PAGE_XSL="/mobile/xsl/mobile_static.xsl";
	/**
	 * index page
	 */
	private static final String MOBILE_INDEX_XSL="/mobile/xsl/mobile_index.xsl";
	/**
	 * mobile_index_prod.xsl file
	 */
	private static final String MOBILE_INDEX_PROD_XSL="/mobile/xsl/mobile_index_prod.xsl";
	/**
	 * mobile_index_debug.xsl file
	 */
	private static final String MOBILE_INDEX_DEBUG_XSL="/mobile/xsl/mobile_index_debug.xsl";
	/**
	 * status
	 */
	private static final String STATUS = "status";
	/**
	 * mobile not configured
	 */
	private static final String MOBILE_NOT_CONFIURED = "MOBILE_NOT_CONFIURED";
	/**
	 * mobile access not enabled for user
	 */
	private static final String NO_MOBILE_ACCESS = "NO_MOBILE_ACCESS";
	/**
	 * yes
	 */
	private static final String YES = "Y";
	/**
	 * no
	 */
	private static final String NO = "N";
	/**
	 * mobile web configured
	 */
	protected static final String MOBILE_WEB_CONFIGURED = "mobilewebconfigured";
	/**
	 * incompatible browser
	 */
	private static final String INCOMAPTIBLE_BROWSER = "INCOMAPTIBLE_BROWSER";
	private static final String XML_START = "<error_record><errorMesssage>";
	private static final String XML_END = "</errorMesssage></error_record>";
	
	private static final String MOBILE_XML_START = "<mobile_record>";
	private static final String MOBILE_XML_END = "</mobile_record>";
	/**
	 * @see org.apache.turbine.modules.Screen#doBuild(org.apache.turbine.util.RunData)
	 */
	@Override
	public ConcreteElement doBuild(RunData data) throws Exception {
		
		String userLanguageOnLoginFlow = LoginUtils.getUserLanguageOnLoginFlow(data);
		//builds the initial dictionary
		HashMap dic = buildDictionary(data);
		String html=null;
		String message=null;
		JSONObject resultJSON=null;
		GTPUser user=null;
		String fileName;
		
		populateOtherCoreSetUp(data,dic,userLanguageOnLoginFlow);
		
		// get current mode of the user
		String mode = getCurrentMode(data);
		if(StringUtils.isNotEmpty(mode) && !"credentials".equals(mode)) {
			LoginUtils.getLoginHandler(mode).buildMyScreen(data, new StringBuilder(), dic);
		}
		
		if(YES.equals(data.getParameters().getString(INCOMAPTIBLE_BROWSER))){
			message=Localization.getGTPString(userLanguageOnLoginFlow, "INCOMPATIBLE_BROWSER_ERROR");
			html=getContent(dic, message, MOBILE_STATIC_PAGE_XSL);
		}
		//Keeping the not configured mobile case here
		else if (NO.equals(data.getParameters().getString(MOBILE_WEB_CONFIGURED))){
			message=Localization.getGTPString(userLanguageOnLoginFlow, MOBILE_NOT_CONFIURED);
			html=getContent(dic, message, MOBILE_STATIC_PAGE_XSL);
		}
		 else if ( UN_AUTHORIZED.equals(data.getTemplateInfo().getTemp(STATUS)) ) {
			resultJSON=new JSONObject();
			// specific message is displayed in case this user logs into mobile application at first time
			if( NO.equals(data.getTemplateInfo().getTemp(FIRST_LOGIN)) ){
				resultJSON.put(MESSAGE, Localization.getGTPString(userLanguageOnLoginFlow, NO_MOBILE_ACCESS));
			}else{
				resultJSON.put(MESSAGE, Localization.getGTPString(userLanguageOnLoginFlow, NO_FIRST_MOBILE_LOGIN_PERMISSION));
			}
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
			data.getResponse().setStatus( HttpServletResponse.SC_UNAUTHORIZED );
			TargetDeviceUtils.getTargetDeviceService().setHttpResponseContent( data );
			return null;
		} else if ( FAILURE.equals(data.getTemplateInfo().getTemp(STATUS)) ) {
			resultJSON=new JSONObject();
			resultJSON.put(MESSAGE, data.getTemplateInfo().getTemp(FAILURE_MESSAGE));
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
			data.getResponse().setStatus( HttpServletResponse.SC_UNAUTHORIZED );
			TargetDeviceUtils.getTargetDeviceService().setHttpResponseContent( data );
			return null;
		} else if ( SUCCESS.equals(data.getTemplateInfo().getTemp(STATUS)) && null!=data.getUser() ){
			user = (GTPUser)data.getUser();//Fetching the login user from the RunData
			resultJSON=new JSONObject();
			resultJSON.put(USER,user.getCompany_abbv_name().concat("/")
					.concat(user.getFirstName()).concat(" ")
					.concat(user.getLastName()));
			resultJSON.put(USERNAME,user.getUserName());
			resultJSON.put(MESSAGE, data.getTemplateInfo().getString(MESSAGE));
			resultJSON.put(COMPANY, user.getCompany_abbv_name());
			resultJSON.put("mode", user.getTemp("mode"));
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
			data.getResponse().setStatus( HttpServletResponse.SC_OK );
			TargetDeviceUtils.getTargetDeviceService().setHttpResponseContent( data );
			return null;
		}
		else{
			fileName = MOBILE_INDEX_PROD_XSL;

			if (DEBUG_ALL.equals(JetspeedResources.getString("angular.mode"))) {
				fileName = MOBILE_INDEX_XSL;
			} else if (DEBUG.equals(JetspeedResources.getString("angular.mode"))){
				fileName = MOBILE_INDEX_DEBUG_XSL;
			}

			XSLTService srv = (XSLTService)TurbineServices.getInstance().
	        		getService("XSLTService");
	               html = srv.transform(new StreamSource(new StringReader(MOBILE_XML_START + MOBILE_XML_END)),
	               PortalResources.getResource(fileName), dic );

		
		
		}
		
		return new org.apache.ecs.ElementContainer(new ClearElement(html));
	}

	/**
	 * Login pages use the empty layout.
	 */
	@Override
	public String getLayout(RunData data) {
		data.getParameters().setString("PAGETYPE", "LOGIN");
		return "EmptyLayout";
	}

	/**
	 * Transforms an error record holding the message with the given stylesheet.
	 * @param dic
	 * @param message
	 * @param stylesheet
	 * @return the transformed content
	 * @throws Exception
	 * @throws IOException
	 */
	private String getContent(HashMap dic, String message,String stylesheet)
			throws Exception, IOException {
		String html;
		XSLTService srv = (XSLTService)TurbineServices.getInstance().
        		getService("XSLTService");
               html = srv.transform(new StreamSource(new StringReader(XML_START + message + XML_END)), 
            		   				PortalResources.getResource(stylesheet), dic );
		return html;
	}
	
	/**
	 * basic dictionary population
	 * @param data
	 * @throws GTPException
	 */
	protected HashMap buildDictionary(RunData data) throws GTPException {
        return new HashMap();
	}
	
	/**
	 * Returns the login mode of the current user, "credentials" by default.
	 */
	protected String getCurrentMode(RunData data) {
        String currentMode = "credentials";
        if(data.getUser() != null) {
        	currentMode = data.getUser().getTemp("mode")!=null?
        					(String)data.getUser().getTemp("mode"):"credentials";	
        }
        return currentMode;
	}
	
	protected void populateOtherCoreSetUp(RunData data, HashMap dic,String userLanguageOnLoginFlow) throws GTPException {
	    dic.put("url", new TurbineURI(data, LoginUtils.LOGIN_SCREEN_CLASS, LoginUtils.LOGIN_ACTION_CLASS, true).getRelativeLink());
	        
	    /*Adding the logoutAction link */
		RelativeURI uri = new RelativeURI(data);
		String contextPath = uri.getContextPath();
		dic.put("logoutAction",(contextPath + EngineContext.getServletPath())+"/action/"+LoginUtils.LOGOUT_ACTION_CLASS);
	    
		dic.put("context-path", EngineContext.getContextPath());
		dic.put("language", userLanguageOnLoginFlow == null ? DefaultResourceProvider.LANGUAGE : userLanguageOnLoginFlow);
		dic.put("languages",DefaultResourceProvider.getLanguagesAsDocument());
		dic.put("companyCaseSensitive", DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE);
		dic.put("userCaseSensitive", DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE);
	}
	
}
