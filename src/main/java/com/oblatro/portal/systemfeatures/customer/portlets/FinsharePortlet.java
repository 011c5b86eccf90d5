/*
 * Sends the user to the Finshare site. A security token is generated for the user and formatted
 * into the Finshare URL together with the user's resolved language, and this session's ID is
 * cached under that token. The returned element is an inline script that opens the URL in a window
 * named corpUserWindow and sets the current page's location to the configured home screen.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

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

public class FinsharePortlet extends ActionPortlet {
	/**
	 * Logger for this class
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(FinsharePortlet.class);
	
	/**
	 * Navigates the user to Finshare site.
	 * @param data
	 * @return ConcreteElement
	 * @throws GTPException
	 */
	public ConcreteElement navigateToFinShare(final RunData data) throws GTPException {

		LOG.info("Entering navigateToFinshare method.");
		
		final GTPUser user = (GTPUser) data.getUser();
		final String securedToken = SecuredTokenUtils.generateSecurityToken(user);
		LOG.info("Generated secured token.");
		
		// The user's language code is used as a property key to find the language value passed to
		// Finshare.
		final String language = JetspeedResources.getString(user.getLanguage());
		// MessageFormat fills {0} with the token and {1} with the language in the configured URL
		// pattern.
		final String url = MessageFormat.format(DefaultResourceProvider.FINSHARE_URL, securedToken, language);
		LOG.info("Formatted url.");
		
		final String sessionId= data.getRequest().getSession().getId();
        final CachedObject cachedObject= new CachedObject(sessionId);
        final ApplicationCache applicationCache= ApplicationCache.getInstance();
        // The token maps to this session ID in the application cache, and that entry is written
        // before the script carrying the token is returned.
        applicationCache.updateCacheData(securedToken, cachedObject);
        
		final RelativeURI relativePath = new RelativeURI(EngineContext.getServerData());
		// The home screen comes from the "screen.homepage" property.
		final String path = JetspeedResources.getString("screen.homepage");
		relativePath.setScreen(path);
		
		final Div scripts = new Div();
		scripts.addElement(
				new StringBuilder("<script>")
				.append(" function openWindow () { ")
				.append("window.open('").append(url)
				.append("','corpUserWindow'); ")
				.append("}; ")
				.append("window.location.href='").append(relativePath).append("'; ")
				.append("window.onload = openWindow(); ")
				.append("</script>").toString());
		
		LOG.info("Exiting  navigateToFinshare method.");
		
		return new ElementContainer(scripts);
	}
}
