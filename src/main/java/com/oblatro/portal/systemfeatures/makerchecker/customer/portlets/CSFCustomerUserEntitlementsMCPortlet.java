/*
 * Sends the browser to the cash management module with a secured token that identifies the current
 * session. The token is taken from the session attribute SSOTOKEN, or generated and stored there,
 * and then registered in the application cache under that token with a CachedObject holding the
 * session id. The target URL is built from configured patterns whose placeholders MessageFormat
 * fills with the token, the language and, on the home page path, the role and the company. The
 * method returns a script element that names the window and navigates to the URL.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.text.MessageFormat;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to redirect the user to the cash management module.
 * A secured token is registered in the application cache and the token
 * and session id are passed in the redirection.
 *
 */
public class CSFCustomerUserEntitlementsMCPortlet extends ActionPortlet
{

   /**
    * Logger Used
    */
   private static final Logger LOG = LoggerFactory
      .getLogger(com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerUserEntitlementsMCPortlet.class);
	
   /**
    * When user clicks on Go To Cash Management link from fcm screen this method will be invoked.
    * @param data
    * @return redirectRef
    * @throws GTPException
    */
   public ConcreteElement navigateToModiyUserCashManagement(final RunData data)throws GTPException
   {
	   LOG.info( "Entering navigateToModifyUser method." );
	   final GTPUser user = (GTPUser) data.getUser();
	   final HttpSession session = data.getRequest().getSession();
	   final String sessionId = session.getId();
	   // The cache entry stores the session id, keyed by the token, so the token can later be
	   // traced back to this session.
	   CachedObject cachedObject = new CachedObject( sessionId );
	   final ApplicationCache applicationCache =  ApplicationCache.getInstance();
	   String securedToken = null;
	   // Reusing the session's token means that repeated visits in one session share a single
	   // cache key.
	   if(session.getAttribute("SSOTOKEN") != null){
		   securedToken = session.getAttribute("SSOTOKEN").toString();
	   }else{
		   securedToken = SecuredTokenUtils.generateSecurityToken(user);
		   session.removeAttribute("SSOTOKEN");
		   session.setAttribute("SSOTOKEN", securedToken);
	   }
	/*	To Remove the Expired Token data from application cache*/
		applicationCache.removeFromCache(securedToken);
      // Removing and then adding replaces any entry an earlier call left for this token with a new
      // object.
      applicationCache.updateCacheData(securedToken, cachedObject);
      final String queryString = data.getRequest().getQueryString();
      LOG.info( "Generated secured token" );
      // The language string is looked up through JetspeedResources, using the user's language code
      // as the key.
      final String language = JetspeedResources
         .getString(user.getLanguage());
      StringBuilder redirectUrl = new StringBuilder();
      String url = "";
      String companyId = "";
      String roleId = "";
    	 companyId = user.getCompany_abbv_name();
    	 // A query string without FCM_CUST_PROGRAM is appended directly after the base URL. For
    	 // example, "x=1" gives base + "x=1?" + parameters, filled with {0}=token and
    	 // {1}=language. Otherwise the verify-roles home page is used, and roleId (always empty
    	 // here) and the company abbreviation are passed as well.
    	 if(!StringUtils.isEmpty(queryString) && !queryString.contains("FCM_CUST_PROGRAM") ){
    		 redirectUrl = redirectUrl.append(DefaultResourceProvider.CASH_MANAGEMENT_URL)
    	            .append(queryString).append("?").append(DefaultResourceProvider.CASH_MANAGEMENT_REQUEST_PARAMTERS);  
    		 url = MessageFormat
    	            .format(redirectUrl.toString(), securedToken, language);
    	 }else{
    		 redirectUrl = redirectUrl.append(DefaultResourceProvider.CASH_MANAGEMENT_URL)
	            .append(DefaultResourceProvider.CASHMANAGEMENT_VERIFY_ROLES_HOMEPAGE).append("?").append(DefaultResourceProvider.CASH_MANAGEMENT_REQUEST_PARAMTERS);
    		 url = MessageFormat
	            .format(redirectUrl.toString(), securedToken, language,roleId,companyId);
    	 }
      
      final HttpServletRequest request = data.getRequest();
      final Cookie[] cookies = request.getCookies();
      if (cookies != null) {
         for (final Cookie cookie : cookies) {
            // Copies the JSESSIONID cookie value into the session; if several such cookies are
            // sent, the last one wins.
            if ((cookie.getName() != null) && cookie.getName().equals("JSESSIONID")) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("JsessionId used during redirection to FCM ...");
               }
               data.getRequest().getSession().setAttribute("JSESSIONID", cookie.getValue());
            }
         }
      }

      RelativeURI relativePath = new RelativeURI(EngineContext.getServerData());
      relativePath.setScreen(JetspeedResources.getString(
            "screen.homepage"));
      if (LOG.isDebugEnabled()) {
         LOG.debug("Token and SessionId passed from Cashmanagement portlet while redirection to FCM");
      }
      final Div scripts = new Div();
      // The URL is escaped for a JavaScript string so that quotes in it cannot end the literal.
      // The window is named corpFcm before the browser navigates away.
      scripts.addElement("<script> window.name = 'corpFcm';" + "window.location.href='"
         + StringEscapeUtils.escapeJavaScript(url) + "'; " + "</script>");
      LOG.info( "Exiting  navigateToFcm method." );
      return new ElementContainer(scripts);
	   
   }
}
