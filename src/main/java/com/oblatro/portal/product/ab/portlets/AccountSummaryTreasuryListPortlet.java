/*
 * Renders the treasury account summary list from a fixed list definition on the classpath.
 * getContent checks fx_account_summary_access for the requested entity, or for all entities when
 * none resolves. It then checks Utils.hasAccountType with the type list {07} and 10, and returns
 * null if either check fails. The viewer type comes from the portlet's viewer init parameter. Any
 * exception becomes a localized error element.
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

public class AccountSummaryTreasuryListPortlet extends ActionPortlet {

	/**
	 * Combined with the folder and extension, this gives
	 * cash/listdef/customer/AB/accountSummaryTreasury.xml.
	 */
	private static final String TREASURY_ACCOUNT_SUMMARY = "accountSummaryTreasury";
	public static final String LISTDEF_FOLDER="cash/listdef/customer/AB/";
	public static final String LISTDEF_EXT=".xml";
	public static final String VIEWER="viewer";
	
	public ConcreteElement getContent(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		try {

			String exportList = data.getParameters().getString("export_list");
			// Entity details
			String requestedEntity = data.getParameters().get("entity");
			String viewer = getPortletConfig().getInitParameter(VIEWER);
			
			// A null entity makes the permission check cover all of the user's entities instead of
			// one company/entity group.
			Entity entity = user.getEntity(requestedEntity);

			if (!AccountSummarySearchPortlet.checkHasPermission(user, entity, "fx_account_summary_access"))
				return null;
			
			if(!Utils.hasAccountType(user, requestedEntity, Arrays.asList(new String[] { "07" }), "10"))
				return null;

			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER+ TREASURY_ACCOUNT_SUMMARY + LISTDEF_EXT));
			
			// Any export_list value other than empty or screen (case-insensitive), such as pdf,
			// attaches the portlet description to the list.
			if (exportList != null && !exportList.equals("")
					&& !exportList.equalsIgnoreCase("screen"))
				list.setDescription(this.getDescription());

			list.setViewerType(viewer);
			list.setReportId("acct_summary_treasury");
		
			// Rendering a listdef in 'HugeMode'
			if ((user.getEntities().size() > 1)
					&& ((requestedEntity == null || "".equals(requestedEntity)))) {
				list.setHugeMode(true);
			}

			return (ElementContainer) list.execute(data);

		} catch (Exception e) {

			GTPException gtpException = new GTPException(data,	"AccountSummaryTreasuryListPortlet", e);
			return gtpException.toECS(user.getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}	
	}

}
