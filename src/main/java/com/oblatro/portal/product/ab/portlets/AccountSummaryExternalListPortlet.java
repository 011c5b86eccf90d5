/*
 * Builds the external account summary list for the current user. getContent reads the export mode
 * and the requested entity from the request. It checks an access permission and an account-type
 * condition for that entity, then loads the accountSummaryExternal list definition from the
 * classpath and runs it against the request. If either check fails, the portlet shows no content,
 * and any exception is turned into an error element in the user's language.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Account Summary for External Account
 */
public class AccountSummaryExternalListPortlet extends ActionPortlet {

	/** Name of the list def */
	private static final String EXTERNAL_ACCOUNT_SUMMARY = "accountSummaryExternal";

	/** Folder containing list defs */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	/** Extension of list defs */
	public static final String LISTDEF_EXT = ".xml";

	@Override
	public ConcreteElement getContent(RunData data) {
		try {
			GTPUser user = (GTPUser) data.getUser();
			String exportList = data.getParameters().getString("export_list");
			String requestedEntity = data.getParameters().get("entity");
			Entity entity = user.getEntity(requestedEntity);
			if (AccountSummarySearchPortlet.checkHasPermission(user, entity, "ab_external_account_summary_access")) {
				if (!Utils.hasAccountType(user, requestedEntity, null, "05")) {
					return null;
				}
				// Resolves to the classpath resource
				// cash/listdef/customer/AB/accountSummaryExternal.xml.
				ListDef list = new ListDef(new ClassPathInputSource(
					LISTDEF_FOLDER + EXTERNAL_ACCOUNT_SUMMARY + LISTDEF_EXT));
				// Only an export_list value other than null, empty or screen (compared ignoring
				// case) attaches the portlet description, so SCREEN adds none.
				if(!(exportList == null || exportList.equals("") || exportList.equalsIgnoreCase("screen"))) {
					list.setDescription(getDescription());
				}
				list.setViewerType("com.oblatro.portal.report.viewer.ViewerDojoExternalAccountSummary");
				list.setReportId("ext_acct_summary");
				
				// Huge mode needs both conditions: a user with three entities and no entity
				// parameter gets it, while a user with a single entity never does.
				if(user.getEntities().size() > 1 && 
						(requestedEntity == null || "".equals(requestedEntity))) {
					list.setHugeMode(true);     
				}
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "AccountSummaryExternalListPortlet", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		} 
		return null;
		
	}
}
