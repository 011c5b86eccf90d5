/*
 * Answers an AJAX request with a swap leg's cash flows as JSON. getCashFlows picks the SwapFile
 * source by action. A CREATE without a trade id uses a stored transaction in view mode or the
 * posted XML, OTHER_ACTION uses the posted XML, and otherwise a non-empty trade id loads the saved
 * trade. SummitService2 returns the cash flows for the chosen leg, and reported errors switch the
 * result to an error XML. A fixed stylesheet turns that XML into the JSON stored as the
 * "xmlHttpRequestResponse" temp value, and any uncaught failure gives "false".
 */
package com.oblatro.portal.summit.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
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

public class GetCashFlowData extends AjaxAction {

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
		String xmlCashFlows=null;
		String jsonCashFlows=null;
		try {
			GTPUser user= (GTPUser)data.getUser();
			String xmlString = this.getXMLHTTPRequestContent(data);
			String tradeId = data.getParameters().get("tradeid");
			String legType = data.getParameters().get("leg");
			String action = data.getParameters().get("actionName");
			String displayMode = data.getParameters().get("displaymode");
			String refId = data.getParameters().get("refId");
			// The first two characters of refId, so "AB1234" gives "AB". It is computed on every
			// request, though only view mode reads it, so a one-character refId makes the whole
			// request answer "false".
			String productCode = refId != null ? refId.substring(0,2) :"";
			String tnxId = data.getParameters().get("tnxId");
			// PAY gives leg 0 and any other value leg 1. A missing leg parameter throws
			// NullPointerException, and the request answers "false".
			int legNum = legType.equals("PAY")?0:1;
			SwapFile theFile;
			if("CREATE".equals(action) && (tradeId == null || "".equals(tradeId)))
			{
				if ("view".equals(displayMode))
				{
					// The factory result is cast to SwapFile; if the factory returns another type,
					// ClassCastException ends in the outer catch and the answer "false".
					theFile = (SwapFile)ProductFactory.newTransactionProductFile(productCode);
					theFile.retrieveFileFromTnx(refId,tnxId);
				}else {
					theFile = new SwapFile(xmlString, user.getLanguage());
				}
				Vector errors = new Vector();
				// Only GTPException is caught in this branch, unlike the two branches below, which
				// catch every Exception. Any other failure from the cash-flow call therefore skips
				// the error XML and ends in the outer catch with "false".
				try
				{
					Document doc = com.oblatro.portal.summit.services.SummitService2.getCashFlows(theFile.toSummitXML(), theFile.getExtensions(data), legNum, errors, data);
					xmlCashFlows = SummitUtils.getXMLString(doc);
					if(errors.size()>0)
						throw new GTPException("Error retrieving cashflows");
				}
				catch(GTPException e)
				{
					xmlCashFlows = getErrorXML(errors);
				}
				
			}
			else if("OTHER_ACTION".equals(action))
			{
				theFile = new SwapFile(xmlString, user.getLanguage());
				Vector errors = new Vector();
				try
				{
					Document doc = com.oblatro.portal.summit.services.SummitService2.getCashFlows(theFile.toSummitXML(),theFile.getExtensions(data) ,legNum,errors, data);
					xmlCashFlows =  SummitUtils.getXMLString(doc);
					if(errors.size()>0)
						throw new GTPException("Erreur dans le retrieve des cashflows");
				}
				catch(Exception e)
				{
					xmlCashFlows = getErrorXML(errors);
				}
			}
			else if(tradeId!=null && !"".equals(tradeId))
			{
				Vector errors = new Vector();
				try
				{
					theFile = new SwapFile();
					Document doc = com.oblatro.portal.summit.services.SummitService3.getTrade(theFile, tradeId, data);
					// The whole fetched trade document goes to fromSummitXML, not only its SWAP
					// element as in the schedule action.
					theFile.fromSummitXML(doc);
					doc = com.oblatro.portal.summit.services.SummitService2.getCashFlows(theFile.toSummitXML(), theFile.getExtensions(data), legNum, errors, data);
					xmlCashFlows = SummitUtils.getXMLString(doc);
					if(errors.size()>0)
						throw new GTPException("Erreur dans le retrieve des cashflows");
				}
				catch(Exception e)
				{
					xmlCashFlows = getErrorXML(errors);
				}
			}

			String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_SW_JSON_URL;

			HashMap dic = new HashMap();
			dic.put("rundata", data);
			// When no branch matched, xmlCashFlows is null, so the StringReader constructor throws
			// and the request answers "false".
			jsonCashFlows=((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlCashFlows)), PortalResources.getResource(stylesheetURL), dic);
		} catch (Exception e) {
			// The exception is built but not thrown, so the method returns "false".
			new GTPException(null,"GetCashFlowData", e);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse","false");
			jsonCashFlows = "false";
		}
		return jsonCashFlows;
	}

	private String getErrorXML(Vector err)
	{
		StringBuilder strb = new StringBuilder();
		strb.append("<?xml version=\"1.0\"?>");
		strb.append("<Response><MethodResults><Method><Output><Response><Values>");
		strb.append("<Events>");

		for (int i = 0;i<err.size();i++)
		{
			strb.append("<Error>");
			// The ampersand is escaped first so the &lt; and &gt; produced next stay as they are.
			// Example: "x>y's" becomes "x&gt;y\'s".
			strb.append(err.get(i).toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll("[']", "\\\\'"));
			strb.append("</Error>");
		}
		strb.append("</Events>");
		strb.append("</Values></Response></Output></Method></MethodResults></Response>");
		return strb.toString();
	}

}
