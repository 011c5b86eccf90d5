/*
 * Sends the user from this portlet to the cash management portal by returning a script that
 * changes the browser location. It reuses the session's SSOTOKEN, or creates and stores a new one,
 * and caches a CachedObject built from the session id under that token in ApplicationCache. It
 * builds the target URL from resource patterns filled by MessageFormat, records the JSESSIONID
 * cookie value in the session, and returns the script.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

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
 * Portlet to manage the Bank Customer User Entitlements Assignment
 *
 */
public class BSFCustomerUserEntitlementsMCPortlet extends ActionPortlet
{
		  /** Logger applied to this class. */
		private static final Logger LOG=LoggerFactory.getLogger(BSFCustomerUserEntitlementsMCPortlet.class);

		/**
		 * Redirect to Cashmanagement portal from Bank User Module
		 * @param data : RunData
		 */
		public ConcreteElement navigateToModiyBankUserCashManagement(RunData data) throws GTPException {

			LOG.info("Entering navigateToModifyUser method.");
			 GTPUser user = (GTPUser) data.getUser();
			 HttpSession session = data.getRequest().getSession();
			 String sessionId = session.getId();
			 String securedToken =null;
			 // The cache entry is built from the HTTP session id and then stored under the token,
			 // so the token can be traced back to this session.
			 CachedObject cashmgmntUserData=new CachedObject(sessionId);


		    ApplicationCache applicationCache=ApplicationCache.getInstance();

		    // An existing session token is reused, so repeated navigations keep one token and one
		    // cache key for the session.
		    if(session.getAttribute("SSOTOKEN") !=null)
		    {
		    	securedToken=session.getAttribute("SSOTOKEN").toString();
		    }
		    else
		    {
		    	securedToken = SecuredTokenUtils.generateSecurityToken(user);
		    	session.removeAttribute("SSOTOKEN");
		    	session.setAttribute("SSOTOKEN", securedToken);
		    }
		    // Any earlier entry for the token is removed before the new one is stored, so the
		    // cache holds only the CachedObject for the current session.
		    applicationCache.removeFromCache(securedToken);
		    applicationCache.updateCacheData(securedToken, cashmgmntUserData);
			String queryString =data.getRequest().getQueryString();
			LOG.info("Generated secured token");

			// Converts the user's language code into a value through JetspeedResources before it
			// is placed in the URL.
			String language = JetspeedResources.getString(user.getLanguage());

			StringBuilder redirectUrl = new StringBuilder();
			String roleId="";
			String companyId=user.getCompany_abbv_name();
			String url="";
			// A non-empty query string that does not contain FCM_CUST_PROGRAM is appended to the
			// base URL as the target, followed by "?" and the parameter pattern. Otherwise the
			// verify-roles homepage is the target. MessageFormat fills the placeholders by
			// position: token and language in both branches, plus the empty roleId and the company
			// short name in the second.
			if(!StringUtils.isEmpty(queryString) && !queryString.contains("FCM_CUST_PROGRAM"))
			{
			redirectUrl = redirectUrl.append( DefaultResourceProvider.CASH_MANAGEMENT_URL).append(
				queryString).append("?")
				.append(DefaultResourceProvider.CASH_MANAGEMENT_REQUEST_PARAMTERS);
			url = MessageFormat.format(redirectUrl.toString(), securedToken, language);
			}
			else
			{
				redirectUrl = redirectUrl.append( DefaultResourceProvider.CASH_MANAGEMENT_URL).append(
						DefaultResourceProvider.CASHMANAGEMENT_VERIFY_ROLES_HOMEPAGE).append("?")
						.append(DefaultResourceProvider.CASH_MANAGEMENT_REQUEST_PARAMTERS);
				url = MessageFormat.format(redirectUrl.toString(), securedToken, language,roleId,companyId);
			}

			HttpServletRequest request = data.getRequest();
	        Cookie[] cookies = request.getCookies();

	        if (cookies != null) {
	        for(Cookie cookie:cookies){
	        	// Copies the request's JSESSIONID cookie value into a session attribute of the
	        	// same name. When there are no cookies, the attribute is left unchanged.
	        	if((cookie.getName()!= null) && (cookie.getName().equals("JSESSIONID")) )
	        	{
	        		if(LOG.isDebugEnabled()){
		        		LOG.debug("JsessionId used during redirection to FCM ...");
		        	}
	        		data.getRequest().getSession().setAttribute("JSESSIONID",cookie.getValue());
	        	}
	        }
	        }
			// redirect to Cashmanagement portal server
	        RelativeURI relativePath = new RelativeURI(EngineContext.getServerData());
	        relativePath.setScreen(JetspeedResources.getString("screen.homepage"));
            if(LOG.isDebugEnabled()){
        		LOG.debug("Token and SessionId passed from Cashmanagement portlet while redirection to FCM");
        	}

	        Div scripts = new Div();
	        // escapeJavaScript keeps quotes or backslashes in the URL from ending the
	        // single-quoted script string. The window is named corpFcm before navigation.
	        scripts.addElement("<script> window.name = 'corpFcm';"+"window.location.href='"+StringEscapeUtils.escapeJavaScript(url)+"'; "+"</script>");
			LOG.info("Exiting  navigateToFcm method.");
			return  new ElementContainer(scripts);
		}
}
