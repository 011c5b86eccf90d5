/*
 * Builds a popup page that opens an external site in a window named bankUserWindow. A secured
 * token for the user is generated and placed in the URL together with the resolved language, and
 * the current session id is cached under that token.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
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

public class BSFFinsharePortlet extends GTPPopupPortlet {

    private static final Logger LOG = LoggerFactory.getLogger(BSFFinsharePortlet.class);

    /**
     * Opens Finshare in a new window, caching the session id under a secured token
     *
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement navigateToFinShare(RunData data) throws GTPException {
    	LOG.info("Entering navigateToFinshare method.");
        GTPUser user = (GTPUser) data.getUser();
        // The same token appears both in the URL and as the cache key below.
        String securedToken = SecuredTokenUtils.generateSecurityToken(user);
        LOG.info("Generated secured token.");
		// The user's language code is used as a key into JetspeedResources to get the value sent
		// in the URL.
		String language = JetspeedResources.getString(user.getLanguage());
        // FINSHARE_URL is a MessageFormat pattern: {0} receives the token and {1} the language.
        String url = MessageFormat.format(DefaultResourceProvider.FINSHARE_URL,
        		securedToken,
        		language);
        LOG.info("Formatted url.");
        String sessionId = data.getRequest().getSession().getId();
		CachedObject cachedObject = new CachedObject(sessionId);
		ApplicationCache applicationCache = ApplicationCache.getInstance();
		// The cache entry maps the token to this HTTP session id.
		applicationCache.updateCacheData(securedToken, cachedObject);
        Div scripts = new Div();
		// The URL is inserted into the script as it is, inside single quotes.
		scripts.addElement( "<script>" +
				"function openWindow() { " +
				" window.open('" + url + "','bankUserWindow');" +
				"}; " +
				" window.onload = openWindow();" + 
				"</script>");
		LOG.info("Exiting  navigateToFinshare method.");
        return new ElementContainer(scripts);
    }
}
