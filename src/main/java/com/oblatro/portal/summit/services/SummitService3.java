package com.oblatro.portal.summit.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.summit.common.connector.SummitConnector;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

public class SummitService3 extends TurbineBaseService {

	/** Default Log functionality */
	private static final Logger LOG = LoggerFactory.getLogger(SummitService3.class);

	/**
	 * Create an entity and returns the result from Summit
     * 
	 * @param entityName
	 * @param derive
	 * @param runData
	 * @return
	 * @throws GTPException
	 */
	//TODO: an entity is a deal ? or a Trade or can be both ?
	public static Document entityCreate(String entityName, boolean derive, RunData runData) throws GTPException {
		String command = "s_base:EntityCreate";
		String xmlRequest = "<Request>";
		// The Derive element is always sent. Its text is YES when derive is true and empty
		// otherwise.
		if (derive) {
			xmlRequest += "<Derive>YES</Derive>";
		} else {
			xmlRequest += "<Derive>" + "</Derive>";
		}
		// The entity name is escaped as element text, for example "A&B" becomes "A&amp;B".
		xmlRequest += "<EntityName>" + escapeXml(entityName) + "</EntityName></Request>";

		return SummitUtils.parse(SummitConnector.execute2(command, xmlRequest, runData));
	}

	/**
	 * This API can be used to execute Trade Actions on a trade, which has more
	 * audit records than the GenericAction in base module.
	 * 
	 * @param requestBody
	 * @param msgList
	 * @param runData
	 * @return
	 * @throws GTPException
	 */
	public static Document genericAction(String requestBody, Vector msgList, RunData runData) throws GTPException {
		String command = "s_tradebo:GenericAction";
		// requestBody goes in unescaped, so callers must pass a ready XML fragment that is valid
		// directly under <Request>.
		String xmlRequest = "<Request>" + requestBody + "</Request>";
		return SummitUtils.parse(SummitConnector.execute2(command, xmlRequest, msgList, runData));
	}

	/**
	 * Get the as of date from Summit
	 * 
	 * @return
	 * @throws SummitException
	 */
	public static String getAsOfDate(RunData runData) throws SummitException {
		// Unlike most calls here, this returns the raw reply XML without parsing it.
		return SummitConnector.execute2("s_base:GetAsOfDate", "<Request/>", runData);
	}

	/**
	 * The method getCashflow will get the cashflow for a given trade deal
	 * 
	 * @param stpf
	 *            : Summit Transaction Product File
	 * @param leg
	 *            : The leg number
	 * @return The Summit XML returned by Summit
	 * @throws GTPException
	 */
	public static String getCashFlows(SummitTransactionProductFile stpf, int leg, Vector msgList, RunData runData) throws GTPException {
		// Command and request both come from the product file, so each product type defines its
		// own cashflow call for the given leg.
		String command = stpf.getCashFlowsCommand();
		String xmlRequest = stpf.getCashFlowsRequest(leg, runData);
		return SummitConnector.execute2(command, xmlRequest, msgList, runData);
	}

	/**
	 * This method will invoke the Summit API s_tradebo:EqOptTradeRead to read
	 * the equity option’s data based on the tradeId. Fees deduction
	 * instruction will also be retrieved and returned via the API if any
	 * 
	 * @param id
	 *            : the trade ID
	 * @param msgList
	 * @param runData
	 * @return The Summit XML returned by Summit
	 */
	public static Document getEquityOptionTrade(String id, Vector msgList, RunData runData) throws GTPException {
		String command = "s_tradebo::EqOptTradeRead";
		String xmlRequest = "";
		xmlRequest += "<Request>";
		// The trade id is the only caller value in this request and is escaped. The fee extension
		// below asks only for asset index 0, fee type FEE, with no premium fees and no gaps.
		xmlRequest += "<Module><ModuleName>summit_equityoption</ModuleName><EntityName>EQOPT_TR</EntityName><SetList><Item><XPath>EQOPT_TR/TradeId</XPath><Value>" + escapeXml(id) + "</Value></Item></SetList></Module>";
		xmlRequest += "<Extensions><Extension><ExtensionModule>summit_feebox</ExtensionModule><ExtensionName>AssetFee0</ExtensionName><Action><ActionName>GetFees</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>0</Value></Item></SetList><Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params></Action></Extension></Extensions>";
		xmlRequest += "</Request> ";
		return SummitUtils.parse(SummitConnector.execute2(command, xmlRequest, msgList, runData));
	}

	/**
	 * The method getFees will get the fees for a given trade
	 * 
	 * @param stpf
	 *            : Summit Transaction Product File
	 * @returns The Summit XML returned by Summit
	 * @throws GTPException 
	 */
	public static Document getFees(SummitTransactionProductFile stpf, Vector msgList, RunData runData) throws GTPException {
		throw new GTPException("TODO");
	}


	/**
	 * The method getSchedule will get the schedule of cashflow rates for a
	 * given trade Call to get Cash Flows schedule information from summit
	 * 
	 * @param stpf
	 *            : Summit Transaction Product File
	 * @param leg
	 *            : The leg number
	 * @return The Summit XML returned by Summit
	 * @throws GTPException
	 */
	public static String getSchedule(SummitTransactionProductFile stpf, int leg, Vector msgList, RunData runData) throws GTPException {
		// Like getCashFlows, the product file supplies the schedule command and the per-leg
		// request. This method only sends them and returns the raw reply.
		String command = stpf.getScheduleCommand();
		String xmlRequest = stpf.getScheduleRequest(leg, runData);
		return SummitConnector.execute2(command, xmlRequest, msgList, runData);
	}


	/**
	 * The method getTrade will load the trade
	 * 
	 * @param stpf
	 *            : the Summit Transaction Product File
	 * @param tradeId
	 *            : the trade TradeId
	 * @return A Document containing the setlist from Summit
	 * @throws GTPException 
	 */
	public static Document getTrade(SummitTransactionProductFile stpf, String tradeId, RunData runData) throws GTPException {
		// This overload passes no message list to the connector. Use the overload taking errors
		// when Summit messages must be collected.
		String xmlTrade = SummitConnector.execute2(stpf.getReadCommand(), stpf.getReadRequest(tradeId), runData);
		return SummitUtils.parse(xmlTrade);
	}

	/**
	 * Gets trade.
	 * 
	 * @param stpf the stpf
	 * @param tradeId the trade id
	 * @param errors the errors
	 * @param runData the run data
	 * @return trade
	 * @throws GTPException the gTP exception
	 */
	public static Document getTrade(SummitTransactionProductFile stpf, String tradeId, Vector errors, RunData runData) throws GTPException {
		String xmlTrade = SummitConnector.execute2(stpf.getReadCommand(), stpf
				.getReadRequest(tradeId), errors, runData);
		return SummitUtils.parse(xmlTrade);
	}

	/**
	 * get the customer list of the Summit user
	 * 
	 * @return
	 */
	public static ArrayList<String[]> getUserCustomerList(RunData runData) {
		String userName = SummitConnector.getSummitUserName(runData);
		String xmlRequest = "<Request><UserID>" + escapeXml(userName) + "</UserID></Request>";
		// The list is created before the try so the catch can return it. Callers always get a
		// non-null list, which may be partial if the failure came mid-loop.
		ArrayList<String[]> customers = new ArrayList<String[]>();
		try {
			Document doc = SummitUtils.parse(SummitConnector.execute2("s_base:GetUserCustomerList", xmlRequest, runData));
			final NodeIterator iter = XPathAPI.selectNodeIterator(doc, "/Response/UserCustomerList/Customer");
			// Nodes are visited in document order until the iterator returns null, so the list
			// keeps the order of the reply.
			for (Node customerNode = iter.nextNode(); customerNode != null; customerNode = iter.nextNode()) {
				String[] customer = new String[2];
				customer[0] = Utils.extractXmlTagValueFromXPath(customerNode, "Id");
				customer[1] = Utils.extractXmlTagValueFromXPath(customerNode, "LegalName");
				// Customers with an empty Id are dropped, and an empty LegalName falls back to the
				// Id. For example, Id "C12" with an empty name gives {"C12","C12"}.
				if (!"".equals(customer[0])) {
					if ("".equals(customer[1]))
						customer[1] = customer[0];
					customers.add(customer);
				}
			}
			return customers;
		} catch (Exception e) {
			LOG.error("unable to get customer list, userName: " + userName, e);
			return customers;
		}
	}

	/**
	 * get the portfolio list of the Summit user
	 * 
	 * @return
	 */
	public static ArrayList<String[]> getUserPortfolioList(RunData runData) {
		String userName = SummitConnector.getSummitUserName(runData);
		String xmlRequest = "<Request><UserID>" + escapeXml(userName) + "</UserID></Request>";
		// This follows the same contract as the customer list: it is never null and may be partial
		// after a failure.
		ArrayList<String[]> portfolios = new ArrayList<String[]>();
		try {
			Document doc = SummitUtils.parse(SummitConnector.execute2("s_base:GetUserPortfolioList", xmlRequest, runData));
			final NodeIterator iter = XPathAPI.selectNodeIterator(doc, "/Response/UserPortfolioList/Portfolio");
			for (Node portfolioNode = iter.nextNode(); portfolioNode != null; portfolioNode = iter.nextNode()) {
				String[] portfolio = new String[2];
				portfolio[0] = Utils.extractXmlTagValueFromXPath(portfolioNode, "PortfolioID");
				portfolio[1] = Utils.extractXmlTagValueFromXPath(portfolioNode, "PortfolioName");
				// PortfolioID is required for an entry to be kept, and PortfolioName defaults to
				// the ID when it is empty.
				if (!"".equals(portfolio[0])) {
					if ("".equals(portfolio[1]))
						portfolio[1] = portfolio[0];
					portfolios.add(portfolio);
				}
			}
			return portfolios;
		} catch (Exception e) {
			LOG.error("unable to get portfolio list, userName: " + userName, e);
			return portfolios;
		}
	}

	/**
	 * Call to get the current trade from Summit And then update it with the new
	 * values On success it will return the saved trade from Summit
	 * 
	 * @param 			: stpf
	 *            the Summit Transaction Product File
	 * @param			: msgList
	 * 			  List<String[]> list of summit messages
	 * @return 			: XML Document containing Summit Setlist values or null
	 *                  if it failed on loading or saving the trade
	 * @throws GTPException 
	 */
	public static Document tradeAmend(SummitTransactionProductFile stpf, Vector msgList, RunData runData) throws GTPException {

		// toSummitXML must end with its <Actions> element still open. This string adds one
		// DoSTDAction and closes it, so a product file that closes <Actions> itself would yield
		// malformed XML.
		String request = stpf.toSummitXML() + "<Action><ActionName>DoSTDAction</ActionName><Params><ActionName>SAVE</ActionName></Params></Action></Actions>";
		return tradeSTDAction(stpf.getSTDActionCommand(), request, stpf.getExtensions(runData), msgList, runData);
	}

	/**
	 * Call to get the current trade from Summit And then cancel it On success
	 * it will return the saved trade from Summit
	 * 
	 * @param 			: stpf
	 *            the Summit Transaction Product File
	 * @param 			: msgList
	 *                the messages returned from Summit
	 * @return 			: XML Document containing Summit Setlist values or null
	 *                  if it failed on loading or saving the trade
	 * @throws GTPException 
	 */
	public static Document tradeCancel(SummitTransactionProductFile stpf, Vector msgList, RunData runData) throws GTPException {
		String request = stpf.toSummitXML() + "<Action><ActionName>DoSTDAction</ActionName><Params><ActionName>CANCEL</ActionName></Params></Action></Actions>";
		return tradeSTDAction(stpf.getSTDActionCommand(), request, stpf.getExtensions(runData), msgList, runData);
	}

	/**
	 * Call to get the current trade from Summit And then submit it On success
	 * it will return the saved trade from Summit
	 * 
	 * @param 			: stpf
	 *            the Summit Transaction Product File
	 * @param 			: msgList
	 *                the messages returned from Summit
	 * @return 			: XML Document containing Summit Setlist values or null
	 *                  if it failed on loading or saving the trade
	 * @throws GTPException 
	 */
	public static Document tradeSubmit(SummitTransactionProductFile stpf, Vector msgList, RunData runData) throws GTPException {
		String request = stpf.toSummitXML() + "<Action><ActionName>DoSTDAction</ActionName><Params><ActionName>DO</ActionName></Params></Action></Actions>";
		return tradeSTDAction(stpf.getSTDActionCommand(), request, stpf.getExtensions(runData), msgList, runData);
	}


	/**
	 * Call to get the current trade from Summit And then Submit It On success
	 * it will return the saved trade from Summit
	 * 
	 * @param stpf : the Summit Transaction Product File
	 * @param msgList : the messages returned from Summit
	 * @param summitAction : the summit action = DO, AMEND, CANCEL, CANCEL_AMEND,
	 *            UNCONFIRM, REVERSE ...
	 * @return XML Document containing Summit Setlist values or null if it failed
	 *         on loading or saving the trade
	 *         
	 * @throws GTPException 
	 */
	public static Document tradeSubmit(SummitTransactionProductFile stpf, Vector msgList, RunData runData, String summitAction) throws GTPException {

		// The action name is escaped and sent as element text, so any value from the list above
		// (for example CANCEL_AMEND) reaches Summit verbatim.
		String request = stpf.toSummitXML() + "<Action><ActionName>DoSTDAction</ActionName><Params><ActionName>" + escapeXml(summitAction) + "</ActionName></Params></Action></Actions>";
		return tradeSTDAction(stpf.getSTDActionCommand(), request, stpf.getExtensions(runData), msgList, runData);
	}

	/**
	 * Call to get the current trade from Summit And then validate it On success
	 * it will return the saved trade from Summit
	 * 
	 * @param stpf : the Summit Transaction Product File
	 * @param validateAction : the validation action XML appended to the trade actions
	 * @param msgList : a String List that may contain error message returns from Summit
	 * @return XML Document containing Summit Setlist values or null if it failed
	 *         on loading or saving the trade
	 *         
	 * @throws GTPException 
	 */
	public static Document tradeValidate(SummitTransactionProductFile stpf, String validateAction, Vector msgList, RunData runData) throws GTPException {

		// This parses the reply to the request built by tradeValidateAsXMLString. Call that method
		// instead when the raw reply text is needed.
		return SummitUtils.parse(tradeValidateAsXMLString(stpf, validateAction, msgList, runData));
	}

	/**
	 * Call to get the current trade from Summit And then validate it On success
	 * it will return the saved trade from Summit
	 * 
	 * @param stpf : the Summit Transaction Product File
	 * @param msgList : a String List that may contain error message returns from Summit
	 * @return XML Document containing Summit Setlist values or null if it failed
	 *         on loading or saving the trade
	 *         
	 * @throws GTPException 
	 */
	public static Document tradeValidate(SummitTransactionProductFile stpf, Vector msgList, RunData runData) throws GTPException {

		return SummitUtils.parse(tradeValidateAsXMLString(stpf, msgList, runData));
	}

	/**
	 * Call to get the current trade from Summit And then validate it On success
	 * it will return the saved trade from Summit
	 * 
	 * @param stpf : the Summit Transaction Product File
	 * @param validateAction : the validation action XML appended to the trade actions
	 * @param msgList : a String List that may contain error message returns from Summit
	 * @return The Summit XML returned by Summit
	 *         
	 * @throws GTPException 
	 */
	public static String tradeValidateAsXMLString(SummitTransactionProductFile stpf, String validateAction, Vector msgList, RunData runData) throws GTPException {
		// validateAction is inserted without escaping. It must be a well-formed action fragment
		// that belongs inside the <Actions> element left open by toSummitXML.
		String xmlRequest = "<Request><Module>" + stpf.toSummitXML() + validateAction + "</Actions></Module>";
		String extensions = stpf.getExtensions(runData);
		// A null or empty extensions string leaves out the <Extensions> element entirely rather
		// than sending an empty one.
		if (extensions != null && !"".equals(extensions))
			xmlRequest += "<Extensions>" + extensions + "</Extensions>";
		xmlRequest += "</Request>";

		return SummitConnector.execute2(stpf.getValidateCommand(), xmlRequest, msgList, runData);
	}

	/**
	 * Call to get the current trade from Summit And then validate it On success
	 * it will return the saved trade from Summit
	 * 
	 * @param stpf : the Summit Transaction Product File
	 * @param msgList : a String List that may contain error message returns from Summit
	 * @return The Summit XML returned by Summit
	 *         
	 * @throws GTPException 
	 */
	public static String tradeValidateAsXMLString(SummitTransactionProductFile stpf, Vector msgList, RunData runData) throws GTPException {
		// This has the same shape as the overload above but adds no action, so only the actions
		// already in toSummitXML are sent before <Actions> is closed.
		String xmlRequest = "<Request><Module>" + stpf.toSummitXML() + "</Actions></Module>";
		String extensions = stpf.getExtensions(runData);
		if (extensions != null && !"".equals(extensions))
			xmlRequest += "<Extensions>" + extensions + "</Extensions>";
		xmlRequest += "</Request>";

		return SummitConnector.execute2(stpf.getValidateCommand(), xmlRequest, msgList, runData);
	}



	/**
	 * Call to get the current trade from Summit And then execute summit action
	 * On success it will return the saved trade from Summit
	 * 
	 * @param command : the Summit command to execute
	 * @param xml : the trade XML including its actions
	 * @param extensions : the extensions XML, added when not empty
	 * @param msgList : the messages returned from Summit
	 * @return XML Document containing Summit Setlist values or null if it failed
	 *         on loading or saving the trade
	 *         
	 * @throws GTPException 
	 */
	private static Document tradeSTDAction(String command, String xml, String extensions, Vector msgList, RunData runData) throws GTPException {
		// The request takes the form
		// <Request><Module>xml</Module>[<Extensions>…</Extensions>]</Request>. Extensions always
		// follow the module and stay inside Request.
		String xmlRequest = "<Request><Module>" + xml + "</Module>";
		if (extensions != null && !"".equals(extensions))
			xmlRequest += "<Extensions>" + extensions + "</Extensions>";
		xmlRequest += "</Request>";
		return SummitUtils.parse(SummitConnector.execute2(command, xmlRequest, msgList, runData));

	}

	/**
	 * Encodes a text value for use as XML element content.
	 */
	private static String escapeXml(String value) {
		// Null input returns null rather than an empty string.
		if (value == null) {
			return null;
		}
		// The input length is only the starting capacity. Each escaped character grows the output,
		// for example "a<b" (3 chars) becomes "a&lt;b" (6).
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			// Both quote kinds are escaped as well, so the result also fits inside a quoted
			// attribute value.
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
