/*
 * Answers an AJAX request with a leg's cash flows as JSON, for whatever product file the factory
 * builds. The file comes from a stored transaction in view mode, or from the posted XML refreshed
 * from a saved trade unless the action is AMEND. SummitService3 then returns the cash-flow XML for
 * one leg, and reported errors replace it with a short error document. The file's own cash-flow
 * stylesheet for that leg produces the JSON stored as the "xmlHttpRequestResponse" temp value,
 * with "false" on any exception.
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

public class GetCashFlowData2 extends AjaxAction {

	/**
	 * Process a Post Request
	 * 
	 * use as follow : rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", xml_generated);
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		ParameterParser params = data.getParameters();
		String jsonString=this.getCashFlows(data,params);

		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString);
	}

	private String getCashFlows(RunData data, ParameterParser params)
	{
		String jsonCashFlows=null;
		try {
			GTPUser user= (GTPUser)data.getUser();
			String xmlString = this.getXMLHTTPRequestContent(data);
			String tradeId = data.getParameters().get("tradeid");
			final String legType = data.getParameters().get("leg");
			final String action = data.getParameters().get("actionName");
			final String refId = data.getParameters().get("refId");
			// The first two characters of refId, so "AB1234" gives "AB". A refId shorter than two
			// characters throws, and the request answers "false".
			final String productCode = refId != null ? refId.substring(0,2) :"";
			final String tnxId = data.getParameters().get("tnxId");
			final String displayMode = data.getParameters().get("displaymode");

			// RETURN, PAY or an empty leg give leg 0; any other value, or no leg parameter at all,
			// gives 1.
			final int legNum = ("RETURN".equals(legType) || "PAY".equals(legType) || "".equals(legType) )?0:1;

			final SummitTransactionProductFile theFile;
			// A missing "displaymode" uses the posted data. View mode needs both refId and tnxId.
			if ("view".equals(displayMode) && (refId !=null && !refId.equals("")) && (tnxId!=null && !tnxId.equals("")))
			{
				theFile = SummitProductFileFactory.getSummitProductFile(productCode);
				theFile.retrieveFileFromTnx(refId,tnxId);

			} else {
				theFile = SummitProductFileFactory.getSummitProductFile(xmlString, user.getLanguage());
				// AMEND keeps the posted XML as sent; any other action with a non-empty trade id
				// replaces the file's content with the saved trade.
				if (tradeId !=null && !"".equals(tradeId) && !"AMEND".equals(action))
				{
					final Document doc = SummitService3.getTrade(theFile, tradeId, data);
					theFile.fromSummitXML(doc);
				}
			}

			final Vector errors = new Vector();
			String xmlCashFlows = SummitService3.getCashFlows(theFile, legNum, errors, data);
			// The error document is still transformed below with the leg's cash-flow stylesheet
			// rather than turning the answer into "false".
			if(errors.size()>0)
			{
				xmlCashFlows = getErrorXML(errors);
			}

			String stylesheetURL = theFile.getCashFlowsStylesheet(legNum);


			final HashMap dic = new HashMap();
			dic.put("rundata", data);
			jsonCashFlows=((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlCashFlows)), PortalResources.getResource(stylesheetURL), dic);
		} catch (Exception e) {
			new GTPException(null,"GetCashFlowData", e);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse","false");
			jsonCashFlows = "false";
		}
		return jsonCashFlows;
	}

	/**
	 * Unlike the other three actions, errors go under a flat Response/Errors element instead of
	 * the nested MethodResults path. The escaping is the same, so "a&b" becomes "a&amp;b".
	 */
	private String getErrorXML(final Vector err)
	{
		final StringBuilder strb = new StringBuilder();
		strb.append("<?xml version=\"1.0\"?>");
		strb.append("<Response>");
		strb.append("<Errors>");

		for (int i = 0;i<err.size();i++)
		{
			strb.append("<Error>");
			strb.append(err.get(i).toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll("[']", "\\\\'"));
			strb.append("</Error>");
		}
		strb.append("</Errors>");
		strb.append("</Response>");
		return strb.toString();
	}

}
