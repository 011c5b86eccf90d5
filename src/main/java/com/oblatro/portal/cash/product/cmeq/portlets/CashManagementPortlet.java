/*
 * Portlet action that sends the user on to the cash management site. navigateToCashManagement
 * creates a secured token for the user and puts the token and language into CASH_MANAGEMENT_URL.
 * It then caches the current HTTP session id under that token in the application cache. The
 * returned script either moves the current window to the URL when window=parent, or opens the URL
 * in a window named corpFcm and returns this window to the portal homepage screen.
 */
package com.oblatro.portal.cash.product.cmeq.portlets;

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

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashManagementPortlet  extends ActionPortlet {

	 private static final Logger LOG = LoggerFactory.getLogger(CashManagementPortlet.class);

	 
	 /**
     * Method to redirect the user to the cash management page
     * 
     * @param data
     *            the request data
     * @return the element holding the redirection script
     * @throws GTPException
     */
	 public ConcreteElement navigateToCashManagement(RunData data) throws GTPException  {
		LOG.info("Entering navigateToFcm method.");
		GTPUser user = (GTPUser) data.getUser();
		String securedToken = SecuredTokenUtils.generateSecurityToken(user);
        LOG.info("Generated secured token.");
		// The user's language is used as a resource key, so the value configured for it, not the
		// raw language, goes into the URL.
		String language = JetspeedResources.getString(user.getLanguage());
		// MessageFormat places the token in placeholder {0} and the language in {1}.
		String url = MessageFormat.format(DefaultResourceProvider.CASH_MANAGEMENT_URL, securedToken, language);
        LOG.info("Formatted url.");
		
		// Store the secured token & session in the app cache. 
    	String sessionId = data.getRequest().getSession().getId();
    	CachedObject cachedObject = new CachedObject(sessionId);
    	ApplicationCache applicationCache = ApplicationCache.getInstance();
    	// The token is the cache key and the session id is the value, so a later lookup by token
    	// finds this session; the entry is stored before the script is returned.
    	applicationCache.updateCacheData(securedToken, cachedObject);
    	
    	RelativeURI relativePath = new RelativeURI(EngineContext.getServerData());
		relativePath.setScreen(JetspeedResources.getString("screen.homepage"));
		Div scripts = new Div();
		//if coming from secondary window or opened directly in secondary window,the redirection should be handled by corresponding javascript
		if (data.getParameters().containsKey("window"))
		{
			if(data.getParameters().getString("window") != null
					&& data.getParameters().get("window").equalsIgnoreCase("parent")){
				scripts.addElement("<script> " 
						+ "window.name = 'corpFcm';"
						+ "window.location.href='" + url + "'; "
						+"</script>");
			}
		}
		else {
			// The script opens the popup as soon as it runs, then moves the current window to the
			// homepage screen built above.
			scripts.addElement(new StringBuilder()
			.append("<script> function openWindow () { window.open('" + url + "','corpFcm'); " )
			.append("};")		
			.append("window.onload = openWindow(); ")
			.append("window.location.href='" + relativePath + "'; ")
			.append("</script>").toString() );
		}
		LOG.info("Exiting  navigateToFcm method.");			
		return new ElementContainer(scripts);
	}
}
