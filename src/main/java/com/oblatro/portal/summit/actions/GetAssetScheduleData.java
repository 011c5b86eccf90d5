/*
 * Answers an AJAX request with a swap leg's asset schedule as JSON. doPerform hands the request to
 * getAssetSchedule, which builds a SwapFile either from the posted XML or from a trade fetched by
 * id. It then asks SummitService2 for the schedule of the chosen leg and falls back to an error
 * XML when errors are reported. The XML is run through a fixed XSLT stylesheet with the RunData as
 * a parameter, and the output is stored as the "xmlHttpRequestResponse" temp value; any uncaught
 * failure gives "false" instead.
 */
package com.oblatro.portal.summit.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class GetAssetScheduleData extends AjaxAction {

	/**
	 * Process a Post Request
	 * 
	 * use as follow : rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", xml_generated);
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		final ParameterParser params = data.getParameters();
		// Receives either the transformed JSON or the string "false", and stores it unchanged.
		final String jsonString = getAssetSchedule(data, params);

		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString);
	}

	private String getAssetSchedule(final RunData data, final ParameterParser params)
	{
		String xmlAssetSchedule = null;
		String jsonAssetScheduleFlows = null;
		try {
			final GTPUser user = (GTPUser)data.getUser();
			final String xmlString = this.getXMLHTTPRequestContent(data);
			final String tradeId = data.getParameters().get("tradeid");
			final String legType = data.getParameters().get("leg");
			final String action = data.getParameters().get("actionName");
			// PAY selects leg 0 and any other value selects leg 1. A missing leg parameter throws
			// NullPointerException here, which ends in the outer catch and the answer "false".
			final int legNum = legType.equals("PAY")?0:1;
			SwapFile theFile;
			// Branches are tried in order: a CREATE with no trade id and OTHER_ACTION both use the
			// posted XML, and otherwise a non-empty trade id loads the saved trade. A request that
			// matches none of them leaves xmlAssetSchedule null.
			if("CREATE".equals(action) && (tradeId == null || "".equals(tradeId)))
			{
				theFile = new SwapFile(xmlString, user.getLanguage());
				Vector errors = new Vector();
				// Any exception, not only the one thrown for reported errors, becomes error XML
				// built from the errors collected so far. That list may be empty, which gives an
				// empty Events element.
				try
				{
					Document doc = com.oblatro.portal.summit.services.SummitService2.getSchedule(theFile.toSummitXML(), theFile.getExtensions(data), legNum, errors, data);
					xmlAssetSchedule = SummitUtils.getXMLString(doc);
					if(errors.size()>0)
						throw new GTPException("Erreur dans le retrieve des cashflows");
				}
				catch(Exception e)
				{
					xmlAssetSchedule  = getErrorXML(errors);
				}
			}
			else if("OTHER_ACTION".equals(action))
			{
				theFile = new SwapFile(xmlString, user.getLanguage());
				final Vector errors = new Vector();
				try
				{
					final Document doc = com.oblatro.portal.summit.services.SummitService2.getSchedule(theFile.toSummitXML(), theFile.getExtensions(data), legNum, errors, data);
					xmlAssetSchedule = SummitUtils.getXMLString(doc);

					if(errors.size()>0)
						throw new GTPException("Erreur dans le retrieve des cashflows");
				}
				catch(Exception e)
				{
					xmlAssetSchedule  = getErrorXML(errors);
				}
			}
			else if(tradeId!=null && !"".equals(tradeId))
			{
				theFile =  new SwapFile();
				final Vector errors = new Vector();
				try
				{
					theFile = new SwapFile();
					Document doc = com.oblatro.portal.summit.services.SummitService3.getTrade(theFile, tradeId, data);
					// Only the first SWAP element of the fetched trade is used; it is copied into
					// its own document before fromSummitXML reads it.
					Node swapNode  =  doc.getElementsByTagName("SWAP").item(0);
					Document doc2  = SummitUtils.getDocumentFromNode(swapNode);
					theFile.fromSummitXML(doc2);
					doc = com.oblatro.portal.summit.services.SummitService2.getSchedule(theFile.toSummitXML(), theFile.getExtensions(data), legNum, errors, data);
					xmlAssetSchedule = SummitUtils.getXMLString(doc);
					if(errors.size()>0)
						throw new GTPException("Erreur dans le retrieve des cashflows");
				}
				catch(Exception e)
				{
					xmlAssetSchedule  = getErrorXML(errors);
				}
			}

			final String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_SW_JSON_URL;

			final HashMap dic = new HashMap();
			dic.put("rundata", data);

			// If no branch set xmlAssetSchedule, the StringReader constructor throws
			// NullPointerException on the null string, and the outer catch returns "false".
			jsonAssetScheduleFlows = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
							new StreamSource(new StringReader(xmlAssetSchedule)), PortalResources
							.getResource(stylesheetURL), dic);
		} catch (final Exception e) {
			// The exception is built but not thrown, so the method returns "false".
			new GTPException(null,"GetAssetScheduleData", e);
			// doPerform sets this temp value again right afterwards, with the same "false"
			// returned here.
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
			// The ampersand is escaped first so the entities produced for < and > are not escaped
			// a second time, and each apostrophe gets a backslash in front of it. Example: "a<b &
			// c's" becomes "a&lt;b &amp; c\'s".
			strb.append(err.get(i).toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll("[']", "\\\\'"));
			strb.append("</Error>");
		}
		strb.append("</Events>");
		strb.append("</Values></Response></Output></Method></MethodResults></Response>");
		return strb.toString();
	}

}
