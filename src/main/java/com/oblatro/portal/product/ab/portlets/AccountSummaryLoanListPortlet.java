/*
 * Shows the loan account summary list. getContent takes the export mode and the requested entity
 * from the request and reads the viewer init parameter. It requires the current account summary
 * permission and passes the codes 04 and 01 to Utils.hasAccountType. It then runs the
 * accountSummaryLoan list definition under the report id acct_summary_loan. Either failed check
 * returns null, and exceptions are shown as a localized error element.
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

public class AccountSummaryLoanListPortlet extends ActionPortlet {

	/** Name of the list def */
	private static final String CURRENT_ACCOUNT_SUMMARY = "accountSummaryLoan";

	/** Folder containing list defs */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	/** Extension of list defs */
	public static final String LISTDEF_EXT = ".xml";

	// portlet initial parameters
	public static final String VIEWER = "viewer";

	@Override
	public ConcreteElement getContent(RunData data) {
		// The user is fetched outside the try, so its language is available when building the
		// error element in the catch.
		GTPUser user = (GTPUser) data.getUser();

		try {
			String exportList = data.getParameters().getString("export_list");
			String requestedEntity = data.getParameters().get("entity");
			// The viewer class name is taken from the portlet configuration and passed unchanged
			// to setViewerType below.
			String viewer = this.getPortletConfig().getInitParameter(VIEWER);
			Entity entity = user.getEntity(requestedEntity);
			if (AccountSummarySearchPortlet.checkHasPermission(user, entity, "ab_current_account_summary_access")) {
				if (!Utils.hasAccountType(user, requestedEntity, Arrays.asList("04"), "01")) {
					return null;
				}
				ListDef list = new ListDef(new ClassPathInputSource(
					LISTDEF_FOLDER + CURRENT_ACCOUNT_SUMMARY + LISTDEF_EXT));
				// Only export_list values other than null, empty or screen (ignoring case) put the
				// portlet description on the list.
				if(!(exportList == null || exportList.equals("") || exportList.equalsIgnoreCase("screen"))) {
					list.setDescription(getDescription());
				}
				list.setViewerType(viewer);
				list.setReportId("acct_summary_loan");
				
				// Huge mode is set only for a user holding more than one entity who sent no entity
				// parameter, for example two entities and entity left empty.
				if(user.getEntities().size() > 1 && 
						(requestedEntity == null || "".equals(requestedEntity))) {
					list.setHugeMode(true);     
				}
				// The cast is inside the try, so a result of another element type is handled by
				// the catch below.
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "AccountSummaryLoanListPortlet", e);
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		} 
		return null;
	}
}
