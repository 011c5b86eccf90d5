/*
 * Renders a DHL airway bill tracking panel. It wraps the configured tracking URL in a small XML
 * document and runs that through XSLTService with the tracking stylesheet, returning the output as
 * a ClearElement. Access is gated by an optional permission that init() reads from the portlet
 * configuration; when no permission is configured, the check is skipped. Transformation failures
 * come back as the GTPException's ECS rendering in the user's language.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class AWBTrackingPortlet extends AbstractPortlet {

	/**
	 * Always false, so this portlet is never offered a maximized view.
	 */
	public boolean getAllowMaximize(final RunData data) {
		return false;
	}
	
	/** Permission */
	protected static final String PERMISSION = "permission";

	/** The configured permission for this portlet */
	private String permission;

	/** The DHL AWB Tracking Url configuration */

	private static final String DHL_AWB_TRACKING_URL = "dhl.awb.tracking.url";

	public ConcreteElement getContent(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();
		final String dhlAWBTrackingUrl = JetspeedResources.getString(DHL_AWB_TRACKING_URL);
		// A null permission means unrestricted. Otherwise a user whose ACL and entities fail the
		// check gets null, and the portlet renders nothing.
		if (permission != null && !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission,
                ((GTPUser)data.getUser()).getEntities())) {
            return null;
        }

		final StringBuilder stringBuffer = new StringBuilder();
		// For a configured URL u, the document is
		// <rootNode><dhlTrackingUrl>u</dhlTrackingUrl></rootNode>, which is the only input the
		// stylesheet receives.
		stringBuffer.append("<rootNode>");
		stringBuffer.append("<dhlTrackingUrl>").append(dhlAWBTrackingUrl)
				.append("</dhlTrackingUrl>");
		stringBuffer.append("</rootNode>");
		final String stylesheet = URLAliasesResourceProvider.STYLESHEET_AWB_TRACKING_URL;

		try {
			final Hashtable dic = new Hashtable();
			// The run data is handed to the stylesheet under the key "rundata".
			dic.put("rundata", data);
			return new ClearElement(
					((XSLTService) TurbineServices.getInstance().getService(
							"XSLTService")).transform(new StreamSource(
							new StringReader(stringBuffer.toString())),
							PortalResources.getResource(stylesheet), dic));
		} catch (Exception e) {
			// The error is rendered with an empty message key, in the language read at the top of
			// the method.
			return new GTPException(data, "AirwayBillTrackingPortlet, exception", e)
					.toECS(language, "");

		}

	}

    /**
     * Retrieve the permission from the portlet configuration
     * @throws PortletException
     */
    @Override
	public void init() throws PortletException {
        // This runs before getContent serves requests. If the init parameter is absent, permission
        // stays null and every user sees the panel.
        permission = getPortletConfig().getInitParameter(PERMISSION);
    }


}
