/*
 * Builds the savings account summary list. getContent reads the export mode and the requested
 * entity, then checks the current account summary permission. It passes the codes 02 and 03
 * together with 01 to Utils.hasAccountType and, if that holds, runs the accountSummarySavings list
 * definition with a fixed viewer class and the report id acct_summary_savings. A failed check
 * returns null, and an exception is rendered as an error element in the user's language.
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
import java.util.List;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class AccountSummarySavingsListPortlet extends ActionPortlet {

	/** Name of the list def */
	private static final String SAVINGS_ACCOUNT_SUMMARY = "accountSummarySavings";

	/** Folder containing list defs */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	/** Extension of list defs */
	public static final String LISTDEF_EXT = ".xml";

	@Override
	public ConcreteElement getContent(RunData data) {
		// The user is read before the try, so the catch can use its language for the error output.
		GTPUser user = (GTPUser) data.getUser();

		try {
			String exportList = data.getParameters().getString("export_list");
			String requestedEntity = data.getParameters().get("entity");
			Entity entity = user.getEntity(requestedEntity);
			if (AccountSummarySearchPortlet.checkHasPermission(user, entity, "ab_current_account_summary_access")) {
				// Two codes are passed together, so a single check covers both of them for the
				// requested entity.
				List<String> accountTypes = Arrays.asList("02","03");
				if (!Utils.hasAccountType(user, requestedEntity, accountTypes, "01")) {
					return null;
				}
				ListDef list = new ListDef(new ClassPathInputSource(
					LISTDEF_FOLDER + SAVINGS_ACCOUNT_SUMMARY + LISTDEF_EXT));
				// An export_list that is null, empty or screen (in any case) leaves the
				// description off, and other values add it.
				if(!(exportList == null || exportList.equals("") || exportList.equalsIgnoreCase("screen"))) {
					list.setDescription(getDescription());
				}
				list.setViewerType("com.oblatro.portal.report.viewer.ViewerDojoAccountSummary");
				list.setReportId("acct_summary_savings");
				
				// Huge mode needs more than one entity for the user and a null or empty entity
				// parameter.
				if(user.getEntities().size() > 1 && 
						(requestedEntity == null || "".equals(requestedEntity))) {
					list.setHugeMode(true);     
				}
				// The cast is inside the try, so a mismatched result type ends in the catch like
				// any other failure.
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "AccountSummarySavingsListPortlet", e);
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		} 
		return null;
	}
}
