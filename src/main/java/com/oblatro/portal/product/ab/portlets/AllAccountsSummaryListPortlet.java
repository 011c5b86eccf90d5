/*
 * Renders an account summary list that is fully driven by portlet configuration. The list
 * definition path, permission and account type are read from init parameters at the start of every
 * getContent call. getContent then runs the shared permission check and Utils.hasAccountType with
 * the configured type and 01, and returns null if either fails. Otherwise it executes the list as
 * report acct_summary, and it turns any exception into a localized error element.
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

public class AllAccountsSummaryListPortlet extends ActionPortlet {

	public static final String LIST_DEF = "list_def";
	public static final String PERMISSION = "permission";
	public static final String ACCOUNT_TYPE = "account_type";
	public static final String VIEWER = "viewer";
	/**
	 * These fields are overwritten at the start of each getContent call, so they hold the
	 * configuration read during the latest call on this instance.
	 */
	public String listDef;
	public String permission;
	public String accountType;

	public ConcreteElement getContent(RunData data) {

		listDef = getPortletConfig().getInitParameter(LIST_DEF);
		permission = getPortletConfig().getInitParameter(PERMISSION);
		accountType = getPortletConfig().getInitParameter(ACCOUNT_TYPE);
		
		GTPUser user = (GTPUser) data.getUser();
		try {

			String exportList = data.getParameters().getString("export_list");
			// Entity details
			String requestedEntity = data.getParameters().get("entity");
			String viewer = getPortletConfig().getInitParameter(VIEWER);
			
			Entity entity = user.getEntity(requestedEntity);

			// With a resolved entity, the configured permission is checked against that
			// company/entity group. Otherwise it is checked against all of the user's entities.
			if (!AccountSummarySearchPortlet.checkHasPermission(user, entity,
					permission))
				return null;
			
			// The configured account type is wrapped in a one-element list, and the last argument
			// is fixed at 01 here, compared with 10 in the treasury list.
			if(!Utils.hasAccountType(user, requestedEntity, Arrays.asList(new String[] { accountType }), "01"))
				return null;

			ListDef list = new ListDef(
					new ClassPathInputSource(listDef));
			
			// Any export_list value other than empty or screen (case-insensitive), such as csv,
			// attaches the portlet description to the list.
			if (exportList != null && !exportList.equals("")
					&& !exportList.equalsIgnoreCase("screen"))
				list.setDescription(this.getDescription());

			list.setViewerType(viewer);
			list.setReportId("acct_summary");
		
			// Rendering a listdef in 'HugeMode'
			if ((user.getEntities().size() > 1)
					&& ((requestedEntity == null || "".equals(requestedEntity)))) {
				list.setHugeMode(true);
			}

			return (ElementContainer) list.execute(data);

		} catch (Exception e) {

			GTPException gtpException = new GTPException(data,	"AllAccountsSummaryListPortlet", e);
			return gtpException.toECS(user.getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}	
	}

}
