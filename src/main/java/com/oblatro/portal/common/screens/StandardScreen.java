package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.om.profile.BaseProfile;
import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.om.profile.ScreenProfile;
import com.oblatro.portal.core.portal.PortletSet;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.services.psmlmanager.PsmlManagerService;
import com.oblatro.portal.security.GTPUser;

import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Collections;
import java.util.List;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Comment;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen of every logical screen without a class of its own (the layout and the screen factory
 * fall back to it).
 * <p>
 * The request is bound to an action code of the screen (url/*.xml); the screen PSML manager gives
 * the PSML page of that action code (its psml key, else the default page). With the smart portal
 * on, a user's own page of that psml key (its dashboard as UserPreferencesAction arranged it) is
 * shown instead. The portlets of the
 * page are built and rendered; the root portlet of the page runs the action.
 * </p>
 */
public class StandardScreen extends Screen
{
	private static final Logger LOG = LoggerFactory.getLogger(StandardScreen.class);

	/** Name of the Turbine service holding the screen PSML pages. */
	public static final String SCREEN_PSML_MANAGER = "PsmlScreenManager";

	/**
	 * Builds the PSML page bound to the current request.
	 * @param data the run data
	 * @return the page, empty with a message when no PSML page is found
	 * @throws Exception an error while building the page
	 */
	@Override
	public ConcreteElement doBuild(final RunData data) throws Exception
	{
		final Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "StandardScreen");

		final String language = ((GTPUser) data.getUser()).getLanguage();
		data.setTitle(Localization.getGTPString(language, "MAIN_TITLE"));

		final Div root = new Div();
		root.addAttribute("class", "maincontent");

		final GTPScreenDescriptor descriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters());
		final String actionCode = descriptor != null ? descriptor.getActionCode() : null;

		final GTPUser user = (GTPUser) data.getUser();
		PSMLDocument document = null;
		if (descriptor != null && descriptor.getPsml() != null && user.hasLoggedIn() && Utils.isSmartPortalEnabled(user))
		{
			final BaseProfile own = new BaseProfile();
			own.setUser(user);
			own.setLanguage(language);
			own.setName(descriptor.getPsml());
			document = own.getDocument();
		}
		if (document == null)
		{
			final PsmlManagerService psmlManager = (PsmlManagerService) TurbineServices.getInstance().getService(SCREEN_PSML_MANAGER);
			document = psmlManager.getDocument(new ScreenProfile(actionCode));
		}
		if (document == null || document.getPortlets() == null)
		{
			LOG.error("No PSML page for screen {}, action code {}", data.getScreen(), actionCode);
			data.setMessage(Localization.getGTPString(language, "ERROR_MSG_MISSING_PSML_ENTRY"));
		}
		else
		{
			final PortletSet portlets = PortletFactory.getPortlets(document.getPortlets(), data, false, false);
			root.addElement(portlets.getContent(data));
			runInterfaces(data, actionCode);
		}
		root.addElement(new Comment("END GTP ROOT DOCUMENT"));

		profiler.stop(this.getClass(), "StandardScreen");
		profiler.print(this.getClass(), "StandardScreen", "Build screen " + data.getScreen() + " " + actionCode);
		profiler.release(this.getClass(), "StandardScreen");
		return root;
	}

	/**
	 * Runs the interface bundle bound to the action for the transactions the portlet handed on (the temp
	 * "__interface_data_source"), as AjaxScreen does: the bundle "<action code>.<product>.<tnx type>.<sub tnx type>", and
	 * for another object (a static data file) the bundle of the action code.
	 */
	private static void runInterfaces(final RunData data, final String actionCode)
	{
		final Object source = data.getTemplateInfo().getTemp("__interface_data_source");
		if (source == null || actionCode == null)
		{
			return;
		}
		for (final Object object : source instanceof List ? (List<?>) source : Collections.singletonList(source))
		{
			try
			{
				String bundleName = actionCode;
				if (object instanceof TransactionProductFile)
				{
					final TransactionProductFile tnx = (TransactionProductFile) object;
					bundleName += "." + tnx.getProduct_code() + "." + tnx.getTnx_type_code() + "." + tnx.getSub_tnx_type_code();
				}
				final Bundle bundle = Interfaces.getBundle(bundleName);
				if (bundle != null)
				{
					bundle.getEnvironment().setEntry("user", Interfaces.clone((GTPUser) data.getUser()));
					bundle.getEnvironment().setEntry("rundata", data);
					bundle.run(object);
				}
			}
			catch (final Exception e)
			{
				LOG.error("The interfaces of the action " + actionCode + " failed", e);
			}
		}
	}
}
