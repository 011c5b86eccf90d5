/*
 * Produces the fixed-term account summary list. getContent takes the export mode and the requested
 * entity from the request. It requires the current account summary permission and passes the codes
 * 05 and 01 to Utils.hasAccountType. It then runs the accountSummaryFixedTerm list definition with
 * a fixed viewer class and report id. A failed check returns null, and an exception becomes an
 * error element in the user's language.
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

/**
 * Account Summary for Fixed Term Account
 */
public class AccountSummaryFixedTermListPortlet extends ActionPortlet {

	/** Name of the list def */
	private static final String CURRENT_ACCOUNT_SUMMARY = "accountSummaryFixedTerm";

	/** Folder containing list defs */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	/** Extension of list defs */
	public static final String LISTDEF_EXT = ".xml";

	@Override
	public ConcreteElement getContent(RunData data) {
		// The user is read before the try, so the catch block can use it for the language of the
		// error message.
		GTPUser user = (GTPUser) data.getUser();

		try {
			String exportList = data.getParameters().getString("export_list");
			String requestedEntity = data.getParameters().get("entity");
			Entity entity = user.getEntity(requestedEntity);
			if (AccountSummarySearchPortlet.checkHasPermission(user, entity, "ab_current_account_summary_access")) {
				if (!Utils.hasAccountType(user, requestedEntity, Arrays.asList("05"), "01")) {
					return null;
				}
				ListDef list = new ListDef(new ClassPathInputSource(
					LISTDEF_FOLDER + CURRENT_ACCOUNT_SUMMARY + LISTDEF_EXT));
				// A null, empty or screen export_list (in any case) leaves the description unset,
				// and any other value attaches it.
				if(!(exportList == null || exportList.equals("") || exportList.equalsIgnoreCase("screen"))) {
					list.setDescription(getDescription());
				}
				list.setViewerType("com.oblatro.portal.report.viewer.ViewerDojoAccountSummary");
				list.setReportId("acct_summary_fixed_term");
				
				// A null and an empty entity parameter are treated alike here, so either one turns
				// on huge mode for a user with more than one entity.
				if(user.getEntities().size() > 1 && 
						(requestedEntity == null || "".equals(requestedEntity))) {
					list.setHugeMode(true);     
				}
				// The cast is inside the try, so a result that is not an ElementContainer is
				// reported through the catch below.
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "AccountSummaryListPortlet", e);
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		} 
		return null;
	}
}
