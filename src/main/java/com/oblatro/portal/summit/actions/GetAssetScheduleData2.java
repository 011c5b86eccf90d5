/*
 * Answers an AJAX request with a leg's asset schedule as JSON, for whatever product file the
 * factory builds from the request. getAssetSchedule gets a SummitTransactionProductFile either
 * from a stored transaction in view mode or from the posted XML, which may be refreshed from a
 * saved trade. It then asks SummitService3 for the schedule XML of one leg, and reported errors
 * replace that XML with an error document. The file's own stylesheet for the leg turns the result
 * into JSON, stored as the "xmlHttpRequestResponse" temp value; any exception gives "false".
 */
package com.oblatro.portal.summit.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitProductFileFactory;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.services.SummitService3;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.w3c.dom.Document;

public class GetAssetScheduleData2 extends AjaxAction {

	/**
	 * Process a Post Request
	 * 
	 * use as follow : rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", xml_generated);
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		final ParameterParser params = data.getParameters();
		final String jsonString = getAssetSchedule(data, params);

		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString);
	}

	private String getAssetSchedule(final RunData data, final ParameterParser params)
	{
		String jsonAssetScheduleFlows = null;
		try {
			final GTPUser user = (GTPUser)data.getUser();
			final String xmlString = this.getXMLHTTPRequestContent(data);
			final String tradeId = data.getParameters().get("tradeid");
			final String legType = data.getParameters().get("leg");
			final String action = data.getParameters().get("actionName");
			final String displayMode = data.getParameters().get("displaymode");
			final String refId = data.getParameters().get("refId");
			// The product code is the first two characters of refId, so "AB1234" gives "AB". A
			// refId shorter than two characters throws here, and the request answers "false".
			final String productCode = refId != null ? refId.substring(0,2) :"";
			final String tnxId = data.getParameters().get("tnxId");
			// RETURN, PAY or an empty leg choose leg 0; anything else chooses 1. A missing leg
			// parameter also gives 1, because equals is called on the literals. Example: "RECEIVE"
			// gives 1.
			final int legNum = ("RETURN".equals(legType) || "PAY".equals(legType) || "".equals(legType)) ? 0:1;
			final SummitTransactionProductFile theFile;
			// View mode needs "displaymode" view, refId and tnxId; otherwise, as without
			// "displaymode", the posted XML is used.
			if ("view".equals(displayMode) && refId!= null && !refId.equals("") && tnxId!=null && !tnxId.equals(""))
			{
				theFile = SummitProductFileFactory.getSummitProductFile(productCode);
				theFile.retrieveFileFromTnx(refId,tnxId);

			} else {
				theFile = SummitProductFileFactory.getSummitProductFile(xmlString, user.getLanguage());
				// With AMEND the posted XML is kept as sent; otherwise a non-empty trade id
				// replaces the file's content with the saved trade.
				if (tradeId !=null && !"".equals(tradeId) && !"AMEND".equals(action))
				{
					final Document doc = SummitService3.getTrade(theFile, tradeId, data);
					theFile.fromSummitXML(doc);
				}
			}

			final Vector errors = new Vector();
			String xmlAssetSchedule = SummitService3.getSchedule(theFile, legNum, errors, data);
			// The error document still goes through the leg's schedule stylesheet below, so
			// reported errors reach the client as transformed output, not as "false".
			if(errors.size()>0)
				xmlAssetSchedule  = getErrorXML(errors);

			final String stylesheetURL = theFile.getScheduleStylesheet(legNum);


			final HashMap dic = new HashMap();
			dic.put("rundata", data);

			jsonAssetScheduleFlows = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
							new StreamSource(new StringReader(xmlAssetSchedule)), PortalResources
							.getResource(stylesheetURL), dic);
		} catch (final Exception e) {
			new GTPException(null,"GetAssetScheduleData", e);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse","false");
			jsonAssetScheduleFlows = "false";
		}
		return jsonAssetScheduleFlows;
	}

	private String getErrorXML(final Vector err)
	{
		final StringBuilder strb = new StringBuilder();
		strb.append("<?xml version=\"1.0\"?>");
		strb.append("<Response><MethodResults><Method><Output><Response><Values>");
		strb.append("<Events>");

		for (int i = 0;i<err.size();i++)
		{
			strb.append("<Error>");
			// Escaping is done in a fixed order: & first so the later entities are not escaped
			// again, then < and >, and each apostrophe gets a backslash. Example: "it's" becomes
			// "it\'s".
			strb.append(err.get(i).toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll("[']", "\\\\'"));
			strb.append("</Error>");
		}
		strb.append("</Events>");
		strb.append("</Values></Response></Output></Method></MethodResults></Response>");
		return strb.toString();
	}

}
