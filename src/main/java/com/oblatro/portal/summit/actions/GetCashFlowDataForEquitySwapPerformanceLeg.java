/*
 * Prices an equity swap trade posted as XML and returns its cash flows for one leg, rendered by an
 * XSLT stylesheet into the template temp "xmlHttpRequestResponse". The posted XML becomes an
 * EquitySwapFile, which is reloaded from Summit when a trade id is given and the action is not
 * AMEND. The file is then sent to SummitService3 with a Price action. Either the priced XML or,
 * when the service reports messages, an error document built by getErrorXML goes through the
 * stylesheet chosen for the leg. Any failure along the way turns the response into the string
 * "false".
 */
package com.oblatro.portal.summit.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitProductFileFactory;
import com.oblatro.portal.summit.product.es.common.EquitySwapFile;
import com.oblatro.portal.summit.services.SummitService3;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.w3c.dom.Document;

public class GetCashFlowDataForEquitySwapPerformanceLeg extends AjaxAction
{
	@SuppressWarnings("unchecked")
	@Override
	public void doPerform(RunData data) throws Exception
	{
		ParameterParser	params			= data.getParameters();
		
		// getCashFlows catches every exception and returns "false" instead, so this line always
		// stores a value.
		String			jsonString		= getCashFlows(data, params);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString);
	}

	private String getCashFlows(RunData data, ParameterParser params)
	{
		String jsonCashFlows = null;
		try
		{
			GTPUser user = (GTPUser) data.getUser();
			
			// Get the Trade XML from the request post content
			String xmlString  = getXMLHTTPRequestContent(data);
	
			// Get the trade id
			String tradeId	= data.getParameters().get("tradeid");
			
			// Get the Leg type
			String legType =data.getParameters().get("leg");
			
			String action =data.getParameters().get("actionName");
						
			int legNum=1;
			// Leg number 0 covers RETURN, PAY, a missing leg or an empty one; any other value
			// gives 1. The number picks the stylesheet at the getCashFlowsStylesheet call below.
			if("RETURN".equals(legType) || "PAY".equals(legType) || legType == null || legType.equals(""))
				legNum=0;
		
			// Prepare TheFile
			EquitySwapFile theFile = (EquitySwapFile) SummitProductFileFactory
			.getSummitProductFile(xmlString, user.getLanguage());
			
			//if trade id is set and the action is not an amend, load the trade and update the file
			if ((tradeId !=null)&& (!"".equals(tradeId)) && (!"AMEND".equals(action))){
				// For an AMEND the posted XML is priced as it stands; otherwise the stored trade
				// is fetched and loaded into the file, updating what was posted.
				Document doc = SummitService3.getTrade(theFile, tradeId, data);
				theFile.fromSummitXML(doc);
			}
			
			//clear the FORM interest index before generating the cash flows
			if ("FORM".equals(theFile.getEquitySwap().fund_leg_interest_index.getValue()))
			{
				theFile.getEquitySwap().fund_leg_interest_index.setValue("");
			}
			
			// get the Prices / Cash Flows
			Vector msgList = new Vector();
			String priceAction = "<Action><ActionName>Price</ActionName></Action>";
			// The service adds any validation messages to msgList rather than failing, so the list
			// must be checked afterwards.
			String xmlCashFlows = SummitService3.tradeValidateAsXMLString(theFile, priceAction, msgList, data);
			
			// Even one message discards the priced XML, and the stylesheet then receives a
			// Response/Errors document in its place.
			if (msgList.size() > 0) {
				xmlCashFlows = getErrorXML(msgList);
			}
			
			String stylesheetURL= theFile.getCashFlowsStylesheet(legNum);
	
			HashMap dic = new HashMap();
			// Passes the current RunData to the transform under the name "rundata".
			dic.put("rundata", data);
			
			jsonCashFlows = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlCashFlows)), PortalResources.getResource(stylesheetURL), dic);
		}
		catch (Exception e)
		{
			// The exception object is built but not thrown, so the caller only sees the "false"
			// result.
			new GTPException(null, "GetCashFlowDataForEquitySwapPerformanceLeg", e);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false"); 
			jsonCashFlows = "false";

		}	
		return jsonCashFlows;
	}
	/**
	 * Wraps each message's toString() in an Error element inside Response/Errors. An empty list
	 * gives a Response with an empty Errors element.
	 */
	private String getErrorXML(Vector err)
	{
		
		StringBuilder strb = new StringBuilder();
		strb.append("<?xml version=\"1.0\"?>");
		strb.append("<Response>");
		strb.append("<Errors>");		
		for(int i=0 ; i < err.size() ; i++)
		{
			strb.append("<Error>");
			//escape ' characters in the error message with a \ character
			strb.append(err.get(i).toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll("[']", "\\\\'"));
			strb.append("</Error>");
		}
		strb.append("</Errors>");
		strb.append("</Response>");
		return strb.toString();
	}	
}
