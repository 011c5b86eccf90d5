/*
 * Chooses and renders list definitions the same way as GenericProductListPortlet, but builds on
 * ListdefWithPermissionPortlet. That parent hides the content when a configured permission is
 * missing from the user's ACL. Any exception escaping content rendering is replaced by a fixed
 * error text.
 */
package com.oblatro.portal.ktp.common.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * The Class ListdefKTPWithPermissionPortlet.
 */
public class ListdefKTPWithPermissionPortlet extends ListdefWithPermissionPortlet {

	/** The Constant LOG_PREFIX. */
	private static final String LOG_PREFIX = "ListdefKTPWithPermissionPortlet Portlet: ";

	@Override
	public ElementContainer actionCodeListdef(RunData data) {
		// The action code is used as the init parameter name that holds the full list file path.
		final String actionCode = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
		String fullFilePath = getPortletConfig().getInitParameter(actionCode);

		if (fullFilePath != null && GTPSecurity.isGroupCustomer(data))
		{
			// The path is cut at its first dot before "MultiBank.xml" is appended, e.g.
			// "ktp/list.xml" becomes "ktp/listMultiBank.xml".
			String appendMultiBank = fullFilePath.substring(0, fullFilePath.indexOf("."));
			appendMultiBank += "MultiBank.xml";
			InputStream fis;
			fis = ListdefPortlet.class.getResourceAsStream("/"+appendMultiBank);
			try {
				final String content = IOUtils.toString(fis, StandardCharsets.UTF_8);
				// The MultiBank file is used only if it could be read and is not empty; any read
				// error is logged and the configured path stays.
				if (content != null && content.length() > 0) 
				{
					fullFilePath = appendMultiBank;
				}
			}
			catch (final Exception ex)
			{
				GTPException.log(LOG_PREFIX, ex);
			}
			finally
			{
				IOUtils.closeQuietly(fis);
			}
		}

		// A mapped path is executed here without a catch; the getContent override below still
		// turns such failures into its fixed message.
		if (fullFilePath != null) {
			final ListDef list = new ListDef(new ClassPathInputSource(fullFilePath));

			return (ElementContainer)list.execute(data);
		}
		String defFileName = getPortletConfig().getInitParameter("listdef_name");
		if (defFileName == null) {
			defFileName = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
			// With no "listdef_name", the action code with its first letter lowercased, plus
			// ".xml", becomes the file name.
			if (defFileName.length() > 1) {
				defFileName = defFileName.substring(0, 1).toLowerCase() + defFileName.substring(1);
			}

			defFileName += ".xml";
		}

		try {
			// "listdef_folder" takes precedence over the inherited root folder, and the file name
			// is appended to it with no separator added.
			String folder = getPortletConfig().getInitParameter("listdef_folder");
			if (folder == null) {
				folder = getListdefRootFolder();
			}
			// Create a new ListDef using the current runData
			final ListDef list = new ListDef(new ClassPathInputSource(folder + defFileName));
			list.setListKeys(data.getParameters().getString("list_keys"));

			// Return the listdef
			return (ElementContainer)list.execute(data);
		} catch (final Exception e) {
			// Errors on this route show the localized INVALID_KTP_ACCESS text instead of the fixed
			// text used by getContent.
			final ElementContainer ec = new ElementContainer();

			final GTPUser user = (GTPUser)data.getUser();
			ec.addElement(Localization.getGTPString(user.getLanguage(), "INVALID_KTP_ACCESS"));
			// Return the error
			return ec;
		}

	}

	@Override
	public ConcreteElement getContent(final RunData data) {
		// The parent first checks the configured permission and returns null when it is missing;
		// only after that check is the list rendered.
		try {
			return super.getContent(data);
		} catch (final Exception e) {
			final ElementContainer ec = new ElementContainer();
			// This fixed text is not localized, unlike the message in actionCodeListdef.
			ec.addElement("An error has occurred in KTP");
			return ec;
		}
	}
}
