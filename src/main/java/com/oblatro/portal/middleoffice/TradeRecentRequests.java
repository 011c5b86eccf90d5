/*
 * Shows a bounded list of unanswered questions, most recently modified first, to users who hold
 * view_project. getContent checks the permission, reads the max_requests init parameter (default
 * 5) and asks GTPList to fill its table ordered by ORDER_REQUEST. It adds that table followed by a
 * paragraph, and any failure becomes a localized error element.
 */
package com.oblatro.portal.middleoffice;

import com.oblatro.portal.common.binder.GTPList;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;

public class TradeRecentRequests extends AbstractPortlet {
	public static final String ORDER_REQUEST = "Q.MODIFIED_DATE DESC";
	private static final String MAX_REQUESTS = "max_requests";

	@Override
	public void init() throws PortletException {
		// nothing to initialise
	}

	public ConcreteElement getContent(RunData data) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		ElementContainer ec = new ElementContainer();
		// Without view_project, null is returned before any list work, so nothing is rendered.
		if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				"view_project", ((GTPUser) data.getUser()).getEntities()))
			return (null);

		try {

			String max_requests = getPortletConfig().getInitParameter(
					MAX_REQUESTS);
			// A non-numeric max_requests makes the Integer constructor throw
			// NumberFormatException, which the catch below turns into the error element.
			Integer max_entries = (max_requests == null) ? new Integer(5)
					: new Integer(max_requests);

			GTPList list = new GTPList();

			list.unansweredQuestionList(data, ORDER_REQUEST, max_entries);
			ec.addElement(list.getTableList());

			ec.addElement(new P());

			return (ec);
		} catch (Exception e) {

			GTPException gtpException = new GTPException(data,
					"Recent Requests", e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");

		}
	}
}
