/*
 * Builds an empty div with id cash_flow_data for a popup's cash flow list, sized by an optional
 * dimensions parameter. It overwrites the request's operation and option parameters with "-" and
 * "account", and times the work with the shared Profiler.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class TRSCashFlowListPortlet extends GTPPopupPortlet {



	public ElementContainer listOfCashFlows(RunData data)
	{
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "TRSCashFlowListPortlet");

		String operation = "-";

		final GTPUser user = (GTPUser) data.getUser();
		user.getLanguage();

		final ParameterParser params = data.getParameters();

		data.getParameters().setString("operation", operation);
		data.getParameters().setString("option", "account");

		params.getString("type");
		final Div root = new Div();
		params.getString("option");

		String id = "cash_flow_data";

		root.setID(id);

		// setup the size of the Div if needed
		String dimensions = params.getString("dimensions");
		// Only dimensions made of letters, digits, colons, semicolons, dots, percent signs,
		// hyphens or spaces are applied. overflow:scroll and position:relative are appended
		// directly, so "width:50%;" yields "width:50%;overflow:scroll;position:relative".
		if (dimensions != null && dimensions.matches("[A-Za-z0-9:;.%\\- ]*")) {
			root.setStyle(dimensions + "overflow:scroll;position:relative");
		}

		profiler.stop(getClass(), "TRSCashFlowListPortlet");
		profiler.print(getClass(), "TRSCashFlowListPortlet", "Get cash flows ("+((GTPUser) data.getUser()).getCompany()+") ");
		profiler.release(getClass(), "TRSCashFlowListPortlet");

		return new ElementContainer(root);
	}

}
