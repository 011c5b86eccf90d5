package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.core.portal.factory.PortletControlFactory;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Comment;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen that shows one registered portlet alone: the portlet named by the path info "portlet"
 * (PortletURIManager.getPortletMaxURI, the maximize link and linked title of a portlet, and
 * IFramePortlet), built from its registry entry and rendered in the default portlet control.
 */
public class PortletViewer extends Screen
{
	private static final Logger LOG = LoggerFactory.getLogger(PortletViewer.class);

	@Override
	public ConcreteElement doBuild(final RunData data) throws Exception
	{
		final String language = ((GTPUser) data.getUser()).getLanguage();
		data.setTitle(Localization.getGTPString(language, "MAIN_TITLE"));

		final Div root = new Div();
		root.addAttribute("class", "maincontent");
		final String name = data.getParameters().getString("portlet");
		try
		{
			root.addElement(PortletControlFactory.getInstance(
					PortletFactory.getPortlet(PortletRegistry.getInstance().getEntry(name), data)).getContent(data));
		}
		catch (final RuntimeException e)
		{
			// the registry has no portlet of that name, or the portlet failed to build or render
			LOG.error("Cannot show portlet {}", name, e);
			data.setMessage(Localization.getGTPString(language, "ERROR_MSG_MISSING_PSML_ENTRY"));
		}
		root.addElement(new Comment("END GTP ROOT DOCUMENT"));
		return root;
	}
}
