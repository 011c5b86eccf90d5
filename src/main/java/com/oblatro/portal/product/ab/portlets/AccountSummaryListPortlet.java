/*
 * Renders the current account summary list through a viewer chosen by portlet configuration.
 * getContent reads the export mode and the requested entity, reads the viewer init parameter, and
 * resolves the entity for the user. After the permission check and the account-type check with
 * codes 01, it runs the accountSummary list definition under the report id acct_summary. Failed
 * checks yield null, and exceptions yield an error element in the user's language.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.util.Arrays;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class AccountSummaryListPortlet extends ActionPortlet {

	/** Name of the list def */
	private static final String CURRENT_ACCOUNT_SUMMARY = "accountSummary";

	/** Folder containing list defs */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	/** Extension of list defs */
	public static final String LISTDEF_EXT = ".xml";

	// portlet initial parameters
	public static final String VIEWER = "viewer";

	@Override
	public ConcreteElement getContent(RunData data) {
		GTPUser user = (GTPUser) data.getUser();

		try {
			String exportList = data.getParameters().getString("export_list");
			String requestedEntity = data.getParameters().get("entity");
			// The viewer type comes from this portlet's viewer init parameter rather than a fixed
			// class name, so each configured portlet decides how the list is rendered.
			String viewer = this.getPortletConfig().getInitParameter(VIEWER);
			Entity entity = user.getEntity(requestedEntity);
			if (AccountSummarySearchPortlet.checkHasPermission(user, entity, "ab_current_account_summary_access")) {
				// When the account-type check fails, the method returns null before any list
				// definition is loaded.
				if (!Utils.hasAccountType(user, requestedEntity, Arrays.asList("01"), "01")) {
					return null;
				}
				ListDef list = new ListDef(new ClassPathInputSource(
							LISTDEF_FOLDER + CURRENT_ACCOUNT_SUMMARY + LISTDEF_EXT));
				// The description is attached only when export_list holds a value other than empty
				// or screen (compared ignoring case).
				if(!(exportList == null || exportList.equals("") || exportList.equalsIgnoreCase("screen"))) {
					list.setDescription(getDescription());
				}
				list.setViewerType(viewer);
				list.setReportId("acct_summary");
				
				// Huge mode requires more than one entity and no entity parameter, so a request
				// naming a specific entity never switches it on.
				if(user.getEntities().size() > 1 && 
						(requestedEntity == null || "".equals(requestedEntity))) {
					list.setHugeMode(true);     
				}
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			// The exception is wrapped together with the request and this portlet's name, then
			// rendered with the generic list error message key.
			GTPException gtpException = new GTPException(data, "AccountSummaryListPortlet", e);
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		} 
		return null;
	}
}
