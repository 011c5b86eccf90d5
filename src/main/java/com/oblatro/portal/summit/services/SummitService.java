package com.oblatro.portal.summit.services;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.common.connector.SummitConnector;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Summit service implementation.
 * @category Service
 */

public class SummitService extends TurbineBaseService{
	private static final Logger LOG = LoggerFactory.getLogger(SummitService.class);
	/**
	 * This is read once when the class loads from services.SummitService.user, with "summit" as
	 * the default. It is used as the customer and profile user id.
	 */
	private static String user = JetspeedResources.getString("services.SummitService.user", "summit"); //$NON-NLS-1$	
	private static String EMPTY_STRING  = "";
	
	static public String createEntity(String tradeType, RunData runData ) throws GTPException {
		try{
			// TODO Remove constants and use configuration.
			String command = "s_base:EntityCreate";
			StringBuilder xmlRequest = new StringBuilder();
			xmlRequest.append("<Request>")
			.append("<Derive>YES</Derive>")
			.append("<EntityName>").append(escapeXml(tradeType)).append("</EntityName>")
			.append("</Request>");
			
			String xmlResponse = null;
			try{		
				xmlResponse = SummitConnector.execute(command, xmlRequest.toString(), runData);
			} catch (SummitException se){
				throw new GTPException("Unable to create trade object, xmlrequest=" + xmlRequest, se);
			} catch (GTPException gtpe){
				throw new GTPException("Unable to create trade object, xmlrequest=" + xmlRequest,gtpe);
			}
			return xmlResponse;
		}
		catch(Exception exc)
		{
			// Every failure, including the GTPExceptions raised above, is wrapped once more under
			// "Error in createEntity".
			throw new GTPException("Error in createEntity", exc);			
		}
		
	}
	
	/**
	 * Book an existing FX trade into Summit.
	 * @param srcCurCode
	 * @param destCurcode
	 * @param rate
	 * @param amount
	 * @param tradeId
	 * @param runData
	 * @return true if the trade was booked, false if it could not be read.
	 * @throws RateNotFoundException if rates could not be found.
	 * @throws UnknownCurrencyException if the currencies are unknown.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static boolean doFX(String srcCurCode, String destCurcode, BigDecimal rate, BigDecimal amount, String tradeId, RunData runData)
	throws UnknownCurrencyException, RateNotFoundException, GTPException{

		String command = "s_base:EntityRead"; 
		String xmlRequest = "<Request>"
				+"<Entity>"
				+"<FXSPOT>"
				+"<TradeId>"+escapeXml(tradeId)+"</TradeId>"
				+"</FXSPOT>"
				+"</Entity>"
				+"</Request>";
		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException e){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Rate, xmlrequest=" + xmlRequest,gtpe);
		}
		// An empty read response means the trade could not be read, and the method returns false.
		// An empty response to the booking itself throws instead.
		if(xmlResponse.length() == 0)
			return false ;

		// The Entity element from the read response, tags included, is sent back unchanged with
		// the DO action, so the trade is booked exactly as Summit stored it.
		command = "s_base:EntitySTDAction";
		xmlRequest = "<Request>" 
				+"<STDAction>DO</STDAction>"
				+"<Derive></Derive>"
				+ xmlResponse.substring(xmlResponse.indexOf("<Entity>"), xmlResponse.indexOf("</Entity>")+"</Entity>".length()) 
				+"</Request>";
		
		try {		
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);

		}catch (SummitException e){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Rate, xmlrequest=" + xmlRequest,gtpe);
		}
		if(xmlResponse.length() == 0){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}
		
		return true;
	}

	/**
	 * Book an MM trade into Summit.
	 * @param mmType
	 * @param maturity
	 * @param notionnal
	 * @param rate
	 * @param runData
	 * @return The trade id of the booked trade.
	 * @throws GTPException if an error occured.
	 */
	
	public static String doMM(String mmType, Timestamp maturity, BigDecimal notionnal, BigDecimal rate, RunData runData)
	throws GTPException
	{
		// TODO Remove constants and use configuration.
		String command = "s_base:EntitySTDAction";
		String xmlRequest = "<Request>"
			+"<STDAction>DO</STDAction>"
				+"<Derive></Derive>"
					+"<Entity>"
						+"<MM>"
							+"<TradeType>MM</TradeType>"					
							+"<Env>"
								+"<ENV>"
									+"<Cust>"+user+"</Cust>"
								+"</ENV>"
							+"</Env>"
							+"<Assets>"
								+"<ASSET>"
									+"<MMType>"+escapeXml(mmType)+"</MMType>"
									+"<Notional>"+notionnal+"</Notional>"
									+"<MatDate>"+maturity+"</MatDate>"
									+"<INTEREST_Rate>"+rate+"</INTEREST_Rate>"
								+"</ASSET>"
							+"</Assets>"	
						+"</MM>"
					+"</Entity>"
				+"</Request>";
		
		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException e){
			throw new GTPException(null, "Unknown rate, notionnal=" + notionnal);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Rate, xmlrequest=" + xmlRequest,gtpe);
		}
		if(xmlResponse.length() == 0){
			throw new GTPException("SummitRateService#doMM - Summit response empty");
		}
		// The first TradeId element in the response is taken as the booked trade's id.
		int startIndex = xmlResponse.indexOf("<TradeId>");
		int endIndex = xmlResponse.indexOf("</TradeId>");
		String tradeId = xmlResponse.substring(startIndex + "<TradeId>".length(), endIndex);	
		return tradeId;

	}

	public static String doOneLegInterestRateSwap(String counterParty, Timestamp startDate, Timestamp endDate,
			String notionalCurCode,BigDecimal notionalAmount, String interestIndex, String interestTerm,
			BigDecimal interestRate,String interestBasis, BigDecimal interestSpread, String payOrReceive, RunData runData) throws GTPException{
		// TODO Remove linefeed & unnecessary characters
		boolean isFixedInterest = "FIXED".equals(interestIndex);

		String command = "s_base:EntitySTDAction";		

		String xmlRequest = "<Request>"
			+"<STDAction>SAVE</STDAction>"
			+"<Derive>YES</Derive>"

			+"<Entity>"
			+"<SWAP>"
			+"<TradeType>SWAP</TradeType>"
			+"<Env>"
			+"<ENV>"
			+"<Cust>"+escapeXml(counterParty)+"</Cust>"
			+"</ENV>"
			+"</Env>"

			+"<Assets>"
			+"<ASSET>"
			+"<Type>SWAP</Type>"	
			+"<SubType>IRSWAP</SubType>"
			+"<PorS>"+("P".equals(payOrReceive)?"S":"P")+"</PorS>"
			+"<EffDate>"+startDate+"</EffDate>"
			+"<MatDate>"+endDate+"</MatDate>"

			+"<Notional TYPE=\"Numeric\">"+notionalAmount+"</Notional>"
			+"<NotExp>C</NotExp>"
			+"<Ccy>"+escapeXml(notionalCurCode)+"</Ccy>"

			+"<INTEREST_FixFloat>"+(isFixedInterest ? "FIX":"FLO")+"</INTEREST_FixFloat>"

			+(interestRate==null?"":"<INTEREST_Rate>"+interestRate+"</INTEREST_Rate>")
			+"<INTEREST_Basis>"+escapeXml(interestBasis)+"</INTEREST_Basis>"
			+"<INTEREST_dmIndex>"+escapeXml(interestIndex)+"</INTEREST_dmIndex>"
			+(interestSpread==null?"":"<INTEREST_Spread>"+interestSpread+"</INTEREST_Spread>")
			+"<INTEREST_Term>"+escapeXml(interestTerm)+"</INTEREST_Term>"			
			+"</ASSET>"
			+"</Assets>"

			+"</SWAP>"
			+"</Entity>"
			+"</Request>";
		String xmlResponse = null;
		try {		
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		} catch (SummitException se){
			throw new GTPException("Unable to save the Interest Rate Swap.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable to save the Interest Rate Swap.", gtpe);
		}
		if (xmlResponse == null || xmlResponse.length() == 0){
			throw new GTPException("Unable to save the Interest Rate Swap.");
		}

		int startIndex = xmlResponse.indexOf("<TradeId>");
		int endIndex = xmlResponse.indexOf("</TradeId>");
		String tradeId = xmlResponse.substring(startIndex + "<TradeId>".length(), endIndex);	
		return tradeId;

	}
	
	/**
	 * Obtain the Summit as-of date.
	 * @param runData
	 * @return The as-of date.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static String getAsOfDate(RunData runData)
	throws GTPException{
		String command = "s_base:GetAsOfDate"; 
		String xmlRequest=" ";
		String date = null;
		try {
			// This call goes through execute2 with a single-space body. Only SummitException is
			// wrapped here, and a GTPException propagates as it is.
			String xmlResponse = SummitConnector.execute2(command, xmlRequest, runData);
			int startIndex = xmlResponse.indexOf("<AsOfDate>");
			int endIndex = xmlResponse.indexOf("</AsOfDate>");
			date = xmlResponse.substring(startIndex + "<AsOfDate>".length(), endIndex);		
			
		}catch (SummitException se){
			throw new GTPException("Unable to get date.", se);
		}
		
		return date;
	}

	/**
	 * Obtain the default currency of the Summit user profile.
	 * @param runData
	 * @return The default currency.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static String getDefaultCurrency(RunData runData)
	throws GTPException{
		String command = "s_base:EntityRead"; 
		String xmlRequest="<Request><Entity><USER_PROF><UserId>"+user+"</UserId></USER_PROF></Entity></Request>";
		String xmlResponse = null;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get default curve id.", se);
		}
		int startIndex = xmlResponse.indexOf("<DefCcy>");
		int endIndex = xmlResponse.indexOf("</DefCcy>");
		String defaultCurrency = xmlResponse.substring(startIndex + "<DefCcy>".length(), endIndex);				
		return defaultCurrency;
	}

	
	/**
	 * Obtain the default curve id of the Summit user profile.
	 * @param runData
	 * @return The default curve id, or an empty string if none is set.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static String getDefaultCurveId(RunData runData)
	throws GTPException{
		String command = "s_base:EntityRead"; 
		String xmlRequest="<Request><Entity><USER_PROF><UserId>"+user+"</UserId></USER_PROF></Entity></Request>";
		String xmlResponse = null;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get default curve id.", se);
		}
		int startIndex = xmlResponse.indexOf("<DefMarket>");
		int endIndex = xmlResponse.indexOf("</DefMarket>");
		// Unlike the other profile reads, a missing DefMarket element is allowed and gives an
		// empty curve id.
		String defaultCurveId="";
		if(startIndex!=-1)
		defaultCurveId = xmlResponse.substring(startIndex + "<DefMarket>".length(), endIndex);		
		
		return defaultCurveId;
	}

	/**
	 * Obtain the default index of the given currency.
	 * @param defaultCurrency
	 * @param runData
	 * @return The default index.
	 * @throws GTPException if an internal error occured.
	 */

	public static String getDefaultIndex(String defaultCurrency, RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_base:EntityRead"; 
		String xmlRequest="<Request><Entity><CCY><Ccy>"+defaultCurrency+"</Ccy></CCY></Entity></Request>";
		String xmlResponse = null;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get default curve id.", se);
		}
		int startIndex = xmlResponse.indexOf("<DefIndex>");
		int endIndex = xmlResponse.indexOf("</DefIndex>");
		String defaultIndex = xmlResponse.substring(startIndex + "<DefIndex>".length(), endIndex);				
		return defaultIndex;
	}

	/**
	 * Obtain euribor rates from Summit.
	 * @param runData
	 * @return The confirmed rate.
	 * @throws GTPException
	 */

	public static String getEuribor(RunData runData)
	throws GTPException{
		// Building the yield request takes four Summit calls: as-of date, curve id, currency and
		// index. Their results make up the request.
		String date = getAsOfDate(runData);
		String defaultCurveId = getDefaultCurveId(runData);
		// The currency must be read before the index, because the default index is looked up per
		// currency.
		String defaultCurrency = getDefaultCurrency(runData);
		String defaultIndex = getDefaultIndex(defaultCurrency, runData);
		// TODO Use EuriborService
		String command = "s_market:MktYieldRead"; 
		String xmlRequest="<Request><Index>"+defaultIndex+"</Index><Ccy>"+defaultCurrency+"</Ccy><CurveId>"+defaultCurveId+"</CurveId><AsOfDate>"+date+"</AsOfDate></Request>";
		String xmlResponse = null;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
			return xmlResponse;
		}catch (SummitException se){
			throw new GTPException("Unable to get Euribor rates.", se);
		}
	}
	
	/**
	 * Obtain a fixed MM trade price from Summit.
	 * @param mmType
	 * @param notionalCurCode
	 * @param notionalAmount
	 * @param maturity
	 * @param rate
	 * @param runData
	 * @return The pricing (rate given) for inputed parameters.
	 * @throws GTPException if an error occured.
	 */

	public static String getFixedMMPrice(String mmType, String notionalCurCode, BigDecimal notionalAmount, String maturity, BigDecimal rate, RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_trade:ValueTrade";
		String asOfDate = getAsOfDate(runData);
		String xmlRequest = "<Request>"
			+"<AsOfDate>"+asOfDate+"</AsOfDate>"
			+"<Mode>02</Mode>"			
			+"<Entity><MM>"
			+"<Assets><ASSET>"
			+"<MMType>"+escapeXml(mmType)+"</MMType>"
			+"<Notional>"+notionalAmount+"</Notional>"
			+"<Ccy>"+escapeXml(notionalCurCode)+"</Ccy>"
			+"<MatDate>"+escapeXml(maturity)+"</MatDate>"
			+ "<INTEREST_FixFloat>FIX</INTEREST_FixFloat>"
			+(rate!=null?"<INTEREST_Rate>"+rate+"</INTEREST_Rate>":"")
			+"</ASSET></Assets>"
			+"</MM></Entity>"
			+"</Request>";

		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get Pricing, xmlrequest=" + xmlRequest, se);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Pricing, xmlrequest=" + xmlRequest,gtpe);
		}
		// An empty response gives an empty price instead of an error.
		if(xmlResponse.length() == 0){
			return "";
		}
		int startIndex = xmlResponse.indexOf("<Value>");
		int endIndex = xmlResponse.indexOf("</Value>");
		String price = xmlResponse.substring(startIndex + "<Value>".length(), endIndex);		
		return price;
	}
	
	
	/**
	 * Retrieve from Summit available terms for the given index.
	 * @param floatingIndex
	 * @param runData	
	 * @return The Summit response listing the terms available for the given index.
	 * @throws GTPException if an error occured.
	 */

	public static String getFloatingIndexTerms(String floatingIndex, RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_market:DBQuery";		

		// Escape quotes so the index cannot alter the SQL statement
		String escapedIndex = floatingIndex == null ? null : floatingIndex.replace("'", "''");
		// The quote doubling is done before XML escaping because the request is unwrapped in the
		// reverse order: the XML layer is decoded first, then the SQL is read. For example, O'X
		// becomes O''X for SQL, then O&apos;&apos;X in the XML, and the SQL sees O''X again.
		String xmlRequest = "<Request>"
			+"<SummitSQL>select Term from dmINDEX where dmIndex="
			+"'"+escapeXml(escapedIndex)+"'"
			+"</SummitSQL>"
			+"</Request>";
		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get floating index terms for index "+floatingIndex+".", se);
		}

		return xmlResponse;
	}

	
	/**
	 * Retrieve the floating indices from Summit.
	 * @param runData	
	 * @return The Summit response listing the floating indices.
	 * @throws GTPException if an error occured.
	 */

	public static String getFloatingIndices(RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_market:DBQuery";		
        String xmlRequest = "<Request><SummitSQL>select dmIndex from dmINDEX</SummitSQL></Request>";
		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get Floating Indices.", se);
		}

		return xmlResponse;
	}
	
	

	/**
	 * Obtain a floating MM trade price from Summit.
	 * @param mmType
	 * @param notionalCurCode
	 * @param notionalAmount
	 * @param maturityDate
	 * @param floatingIndex
	 * @param floatingIndexTerm
	 * @param runData	
	 * @return The pricing (rate given) for inputed parameters.
	 * @throws GTPException if an error occured.
	 */

	public static String getFloatingMMPrice(String mmType, String notionalCurCode, BigDecimal notionalAmount, Timestamp maturityDate, String floatingIndex, String floatingIndexTerm, RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_base:ValueTrade";
		String asOfDate = getAsOfDate(runData);
		String xmlRequest = "<Request>"
				+"<AsOfDate>"+asOfDate+"</AsOfDate>"
				+"<Mode>02</Mode>"			
				+"<Entity><MM>"
				+"<Assets><ASSET>"
				+"<MMType>"+escapeXml(mmType)+"</MMType>"
				+"<Notional>"+notionalAmount+"</Notional>"
				+"<Ccy>"+escapeXml(notionalCurCode)+"</Ccy>"
				+"<MatDate>"+maturityDate+"</MatDate>"
				+ "<INTEREST_FixFloat>FLO</INTEREST_FixFloat>"
				+"<INTEREST_dmIndex>"+escapeXml(floatingIndex)+"</INTEREST_dmIndex>"
				+"<INTEREST_Term>"+escapeXml(floatingIndexTerm)+"</INTEREST_Term>"
				+"</ASSET></Assets>"
				+"</MM></Entity>"
				+"</Request>";

		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get Pricing, xmlrequest=" + xmlRequest, se);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Pricing, xmlrequest=" + xmlRequest,gtpe);
		}
		// An empty response gives an empty price instead of an error.
		if(xmlResponse.length() == 0){
			return "";
		}
		int startIndex = xmlResponse.indexOf("<Value>");
		int endIndex = xmlResponse.indexOf("</Value>");
		String price = xmlResponse.substring(startIndex + "<Value>".length(), endIndex);		
		return price;
	}
	
	/**
	 * Retrieve from Summit possible FX Currencies for MM trades.
	 * @param runData	
	 * @return A List of supported FX currencies.
	 * @throws GTPException if an error occured.
	 */

	public static List getSpotCurrencies(RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_base:DBQuery";		
        String xmlRequest = "<Request><SummitSQL>select distinct CCY.Ccy, CCY.Description from CCY</SummitSQL></Request>";
		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get list of spot currencies.", se);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get list of spot currencies.",gtpe);
		}
		ArrayList currencies = new ArrayList();
		String list = xmlResponse.substring(xmlResponse.toString().indexOf("<rs:data>")+"<rs:data>".length(), xmlResponse.toString().indexOf("</rs:data>"));
		// Each row starts with the marker <z:row c1=", and the currency code is the three
		// characters that follow it. Codes that CurrencyData rejects are logged and skipped, so
		// the list can be shorter than the row count.
		while(list.indexOf("<z:row c1=\"")!=-1){
			String tmp = list.substring(list.indexOf("<z:row c1=\"")+"<z:row c1=\"".length(),list.indexOf("<z:row c1=\"")+"<z:row c1=\"".length()+3);
			try {
				currencies.add(CurrencyData.getCurrency(tmp));
			} catch (Exception e) {
				LOG.warn("get FX rate, error value: "+tmp);
			}
			// Cutting three characters into the current marker ("<z:") breaks that marker. The
			// next search then finds the following row, and the loop ends when no full marker is
			// left.
			list = list.substring(list.indexOf("<z:row c1=\"")+3);
		}
		return  currencies;
	}

	/**
	 * Launch the terminate or cancel api call depending on the action
	 * chosen by the user on a swap
	 * @param swapFile
	 * @param runData
	 * @param errors
	 * @return the swap file
	 * @throws GTPException
	 * @throws SummitException
	 */


	public static SwapFile performActionOnSwap(SwapFile swapFile, RunData runData, Vector errors) 
	throws GTPException, SummitException{
		try {
			String action = swapFile.getSwap().getMessage_action().toString();
			String tradeId = swapFile.getBo_ref_id().getValue();
			String xmlSwap = null;
			String xmlSwapEntity = null;
			if(action.equals("CANCEL")){
				swapFile.summitCancel(runData);
			}

			if(action.equals("SAVE")){
				xmlSwap = retrieveSummitXMLProduct(tradeId, "SWAP", runData);	
				// The outermost SWAP element is kept, from the first "<SWAP" to the end of the
				// last "</SWAP>". The 7 is the length of "</SWAP>", so any nested SWAP content
				// stays inside.
				xmlSwap = xmlSwap.substring(xmlSwap.indexOf("<SWAP"));
				xmlSwap = xmlSwap.substring(0, xmlSwap.lastIndexOf("</SWAP>") + 7);
				
				}

			else if(action.equals("PART") || action.equals("TERM") || action.equals("THEIRS") || action.equals("OURS") ){
				xmlSwapEntity = retrieveSummitXMLProduct(tradeId, "SWAP", runData);	
				xmlSwapEntity = xmlSwapEntity.substring(xmlSwapEntity.indexOf("<SWAP"));
				xmlSwapEntity = xmlSwapEntity.substring(0, xmlSwapEntity.lastIndexOf("</SWAP>") + 7);
				
				xmlSwap = retrieveSummitXMLTerminationTemplate();
				// The template holds the marker text "Summit XML Entity". The swap element
				// replaces that marker: the text before it goes first, then the swap, then the
				// text after it.
				String [] parts = xmlSwap.split("Summit XML Entity");

				StringBuilder builder = new StringBuilder();
				builder.append(parts[0]);
				builder.append(xmlSwapEntity);
				builder.append(parts[1]);
				xmlSwap = builder.toString();
			}
			
			// A CANCEL action fills neither branch above, so after summitCancel it returns null
			// here.
			if(xmlSwap == null || xmlSwap == ""){
				return null;
			}

			//get the required data
			Document document = SummitUtils.parse(xmlSwap);
			
			SwapFile updatedSwapFile = null;
			// SAVE amends the trade and refreshes the swap file from Summit's reply only when no
			// errors were collected. The termination actions leave updatedSwapFile null, so they
			// return null when they succeed.
			if (action.equals("SAVE")){
					updatedSwapFile = swapFile;
					Document doc = 	SummitService3.tradeAmend(swapFile, errors, runData);
					if (errors.size() == 0) 
						updatedSwapFile.fromSummitXML(doc);
			}
			else if(action.equals("PART") || action.equals("TERM") || action.equals("THEIRS") || action.equals("OURS") ){
				// Update Document with view data 
				SummitUtils.updateXMLFromProduct("/summit/mapping/SwapUtilsConfigTerminations.xml", swapFile.getSwap(), document);
				
			    //For Partial Termination --> force IntCalcMthd to be “TAMT”.
				if (action.equals("PART")){
					Utils.createAndSetXmlTagValueFromXPath(document, "/Request/Params/IntCalcMthd", "TAMT");
				}
				// The XML declaration is omitted so the serialized termination request matches the
				// other requests, which are sent as bare elements.
				Transformer serializer = TransformerFactory.newInstance().newTransformer();
				serializer.setOutputProperty("omit-xml-declaration", "yes"); 

				StringWriter writer = new StringWriter();
				StreamResult result = new StreamResult(writer);
				serializer.transform(new DOMSource(document), result);
				xmlSwap = writer.toString();
								
				//end of retrieve Summit XML for SWAP
				String command = "s_trade:TradeTerminationAssignment";
				try {
				    SummitConnector.execute(command, xmlSwap, runData);
				} catch (SummitException e) {
					errors = e.getErrorMsgList();
				}
			}	
			
			if(errors.size() > 0)
				throw new SummitException("Unable to save the Interest Rate Swap.", errors);
			
			return updatedSwapFile;
		} catch (SummitException gtpe){
			throw new SummitException("Unable to save the Interest Rate Swap.", gtpe.getErrorMsgList());
		}catch (GTPException gtpe){
			throw new GTPException("Unable to save the Interest Rate Swap." ,gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to save the Interest Rate Swap.", exception);
		}
	}

	/**
	 * Predo a FX trade into Summit.
	 * @param srcCurCode
	 * @param destCurcode
	 * @param rate
	 * @param amount
	 * @param runData
	 * @return Returns the trade id, the spot date and the settlement amount.
	 * @throws RateNotFoundException if rates could not be found.
	 * @throws UnknownCurrencyException if the currencies are unknown.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static List preDoFX(String srcCurCode, String destCurcode, BigDecimal rate, BigDecimal amount, RunData runData)
	throws UnknownCurrencyException, RateNotFoundException, GTPException{

		String command = "s_base:EntitySTDAction";
		String xmlRequest = "<Request>" 
				+"<STDAction>PREDO</STDAction>"
				+"<Derive></Derive>"
				+"<Entity>" 
				+"<FXSPOT>" 
				+"<Env>" 
				+"<ENV>" 
				+"<Cust>CPTY1</Cust>" 
				+"</ENV>" 
				+"</Env>" 
				+"<Back>" 
				+"<BACK>" 
				+"<ExtTradeId>MTP</ExtTradeId>" 
				+"</BACK>" 
				+"</Back>" 
				+"<Forex>" 
				+"<FOREX>" 
				+"<BoughtCcy>"+escapeXml(destCurcode)+"</BoughtCcy>" 
				+"<SoldCcy>"+escapeXml(srcCurCode)+"</SoldCcy>" 
				+"<BoughtAmt>"+amount+"</BoughtAmt>"
				+"<XRate>"+rate+"</XRate>" 
				+"</FOREX>" 
				+"</Forex>" 
				+"</FXSPOT>" 
				+"</Entity>" 
				+"</Request>";
		
		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException e){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Rate, xmlrequest=" + xmlRequest,gtpe);
		}
		if(xmlResponse.length() == 0){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}
		
		List result = new ArrayList();
		
		// The list always holds three entries in this order: the trade id as a String, the spot
		// date as a Timestamp parsed from yyyyMMdd, and the sold amount as a BigDecimal.
		String tradeId = xmlResponse.substring(xmlResponse.toString().indexOf("<TradeId>")+"<TradeId>".length(), xmlResponse.toString().indexOf("</TradeId>"));
		result.add(tradeId);
		String spotDate = xmlResponse.substring(xmlResponse.toString().indexOf("<SpotDate>")+"<SpotDate>".length(), xmlResponse.toString().indexOf("</SpotDate>"));
		result.add(ConvertTools.stringDateYYYYMMDDToTimestamp(spotDate));
		// The sold amount is located by its full opening tag, TYPE="Numeric" attribute included,
		// so a SoldAmt written with different attributes is not found.
		String settlementAmt = xmlResponse.substring(xmlResponse.toString().indexOf("<SoldAmt TYPE=\"Numeric\">")+"<SoldAmt TYPE=\"Numeric\">".length(), xmlResponse.toString().indexOf("</SoldAmt>"));
		result.add(new BigDecimal(settlementAmt));
		return result;
	}

	/**
	 * Obtain an asset's full cash flows.
	 * @param xmlTrade
	 * @param legType
	 * @param runData
	 * @return Returns the list of full cash flows.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static String retrieveAssetFullCashFlows(String xmlTrade, String legType, RunData runData) throws GTPException{		
		try {
			// "PAY" selects asset index 0 and "RECEIVE" selects asset index 1. Any other leg type,
			// including null, is rejected before Summit is called.
			String assetIndex = "PAY".equals(legType) ? "0": ("RECEIVE".equals(legType) ? "1" : EMPTY_STRING);

			if(EMPTY_STRING.equals(assetIndex)){
				throw new GTPException("Invalid leg type (leg is " + legType + ")");
			}
			
			String command = "s_trade:GetAssetFullCashFlows";		
			 
			String xmlRequest = 
				"<Request>"
				+"<AssetIndex>"+assetIndex+"</AssetIndex>"
				+"<AsOfDate></AsOfDate>"
				+"<Entity>"+xmlTrade+"</Entity>"
				+"</Request>";
			String xmlResponse = null;
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
			return xmlResponse;

		} catch (SummitException se){
			throw new GTPException("Unable to retrieve asset cash flows.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable to retrieve asset cash flows.",gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to retrieve asset cash flows.",exception);
		}
	}

	/**
	 * Obtain an asset's full cash flows.
	 * @param tradeId
	 * @param swapFile
	 * @param legType
	 * @param runData
	 * @return Returns the list of full cash flows.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static String retrieveAssetFullCashFlows(String tradeId, SwapFile swapFile, String legType, RunData runData) throws GTPException{		
		try {
			Document doc = SummitService2.getTrade(tradeId, "SWAP", runData);
			Node swapNode = doc.getElementsByTagName("SWAP").item(0);

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer xf = tf.newTransformer();
			// Copy the swap node into a new document
			DOMResult dr = new DOMResult();
			xf.transform(new DOMSource(swapNode), dr);
			
			Document doc2 = (Document)dr.getNode();
			SummitUtils.updateXMLFromProduct("/summit/mapping/SwapUtilsConfig.xml", swapFile.getSwap(), doc2);
			String xmlTrade = SummitUtils.getXMLString(doc2);

			return retrieveAssetFullCashFlows(xmlTrade, legType, runData);
			

		} catch (SummitException se){
			throw new GTPException("Unable to retrieve asset cash flows.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable to retrieve asset cash flows." ,gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to retrieve asset cash flows.", exception);
		}
	}
		
	/**
	 * Obtain an asset's full cash flows.
	 * @param swapFile
	 * @param legType
	 * @param runData
	 * @return Returns the list of full cash flows.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static String retrieveAssetFullCashFlows(SwapFile swapFile, String legType, RunData runData) throws GTPException{

		try{
			String command = "s_base:EntityCreate";
			// A new swap is created with defaults derived (Derive YES) so that it can be priced
			// before it exists in Summit. Only the content of its Entity element is kept.
			String xmlRequest = "<Request><Derive>YES</Derive><EntityName>SWAP</EntityName></Request>";
			String xmlSwap = SummitConnector.execute(command, xmlRequest, runData);
			//Keep only XML-Trade
			xmlSwap = Utils.extractXmlTagValue(xmlSwap, "Entity");
			
			//Maps SwapFile info to Xml Trade.
			String updatedXmlSwap = setXMLSwapValuesFromSwapFile(xmlSwap, swapFile);

			String xmlResponse = retrieveAssetFullCashFlows(updatedXmlSwap, legType, runData);
			return xmlResponse;			
		} catch (SummitException se){
			throw new GTPException("Unable to retrieve asset cash flows.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable to retrieve asset cash flows." ,gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to retrieve asset cash flows.", exception);
		}
	}
	
	
	/**
	 * Obtain an asset's cash flows schedule.
	 * @param xmlTrade
	 * @param legType
	 * @param runData
	 * @return Returns the cash flow schedule of the leg.
	 * @throws GTPException if an internal error occured.
	 */

	public static String retrieveAssetSchedule(String xmlTrade, String legType, RunData runData) throws GTPException{		
		try {
			// "PAY" selects asset index 0 and "RECEIVE" selects asset index 1. Any other leg type,
			// including null, is rejected before Summit is called.
			String assetIndex = "PAY".equals(legType) ? "0": ("RECEIVE".equals(legType) ? "1" : EMPTY_STRING);

			if(EMPTY_STRING.equals(assetIndex)){
				throw new GTPException("Invalid leg type (leg is " + legType + ")");
			}
			
			String command = "s_trade:GetAssetSchedule";		
			 
			String xmlRequest = 
				"<Request>"
				+"<AssetIndex>"+assetIndex+"</AssetIndex>"
				+"<AsOfDate></AsOfDate>"
				+"<Entity>"+xmlTrade+"</Entity>"
				+"</Request>";
			String xmlResponse = null;
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
			return xmlResponse;

		} catch (SummitException se){
			throw new GTPException("Unable to retrieve asset schedule.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable to retrieve asset schedule.",gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to retrieve asset schedule.",exception);
		}
	}
	
	/**
	 * Obtain an asset's cash flows schedule for an existing trade.
	 * @param tradeId
	 * @param swapFile
	 * @param legType
	 * @param runData
	 * @return Returns the cash flow schedule of the leg.
	 * @throws GTPException if an internal error occured.
	 */

	public static String retrieveAssetSchedule(String tradeId, SwapFile swapFile, String legType, RunData runData) throws GTPException{		
		try {
			String xmlTrade = null;
			
			
			Document doc = SummitService2.getTrade(tradeId, "SWAP", runData);
			Node swapNode = doc.getElementsByTagName("SWAP").item(0);

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer xf = tf.newTransformer();
			// Copy the swap node into a new document
			DOMResult dr = new DOMResult();
			xf.transform(new DOMSource(swapNode), dr);
			
			Document doc2 = (Document)dr.getNode();
			SummitUtils.updateXMLFromProduct("/summit/mapping/SwapUtilsConfig.xml", swapFile.getSwap(), doc2);
			xmlTrade = SummitUtils.getXMLString(doc2);

			return retrieveAssetSchedule(xmlTrade, legType, runData);
			

		} catch (SummitException se){
			throw new GTPException("Unable to retrieve asset schedule.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable to retrieve asset schedule." ,gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to retrieve asset schedule.", exception);
		}
	}
	
	
	/**
	 * Obtain an asset's cash flows schedule for a new trade.
	 * @param swapFile
	 * @param legType
	 * @param runData
	 * @return Returns the cash flow schedule of the leg.
	 * @throws GTPException if an internal error occured.
	 */
	
	public static String retrieveAssetSchedule(SwapFile swapFile, String legType, RunData runData) throws GTPException{

		try{
			String command = "s_base:EntityCreate";
			// A new swap is created with defaults derived (Derive YES) so that it can be scheduled
			// before it exists in Summit. Only the content of its Entity element is kept.
			String xmlRequest = "<Request><Derive>YES</Derive><EntityName>SWAP</EntityName></Request>";
			String xmlSwap = SummitConnector.execute(command, xmlRequest, runData);
			//Keep only XML-Trade
			xmlSwap = Utils.extractXmlTagValue(xmlSwap, "Entity");
			
			//Maps SwapFile info to Xml Trade.
			String updatedXmlSwap = setXMLSwapValuesFromSwapFile(xmlSwap, swapFile);

			String xmlResponse = retrieveAssetSchedule(updatedXmlSwap, legType, runData);
			return xmlResponse;			
		} catch (SummitException se){
			throw new GTPException("Unable to retrieve asset schedule.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable to retrieve asset schedule." ,gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to retrieve asset schedule.", exception);
		}
	}
	
	
	/**
	 * Retrieve the Summit securities static data.
	 * @param runData
	 * @return The Summit securities as XML.
	 * @throws GTPException if an internal error occured.
	 */

	public static String retrieveSecurities(RunData runData) throws GTPException{
		
		try{
		String command = "s_base:GetStaticData";
		String xmlRequest = "<Request><EntityName>SEC</EntityName></Request>";
		String xmlSecurities = SummitConnector.execute(command, xmlRequest, runData);
		return xmlSecurities;
		}
		catch (SummitException se)
		{
			throw new GTPException("Unable to retrieve Summit Securities.", se);
		}
		catch (GTPException gtpe)
		{
			throw new GTPException("Unable to retrieve Summit Securities.", gtpe);
		}
		catch (Exception exception){
			throw new GTPException("Unable to retrieve Summit Securities.", exception);
		}
	}
	
	
	public static String retrieveStaticDataCalendar(RunData runData)
	throws GTPException
	{
		// TODO Remove constants and use configuration.
		try
		{
			String command = "s_base:GetStaticData";
			String xmlRequest = "<Request><EntityName>CALENDAR</EntityName></Request>";
			String xmlCalendar = SummitConnector.execute(command, xmlRequest, runData);
			Hashtable dic = new Hashtable();
			XSLTService xsl = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
			// The calendar is rendered through the static-data stylesheet with an empty parameter
			// table.
			String content = xsl.transform(new StreamSource(new StringReader(xmlCalendar)),PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SUMMIT_CALENDAR_STATIC_DATA),dic);	
			return content;
		}
		catch (SummitException se)
		{
			throw new GTPException("Unable to retrieve Summit Calendar static data.", se);
		}
		catch (GTPException gtpe)
		{
			throw new GTPException("Unable to retrieve Summit Calendar static data.", gtpe);
		}		
		catch (Exception exception){
			throw new GTPException("Unable to retrieve Summit Calendar static data.", exception);
		}
	}
	
	
	/**
	 * Open trade from Summit.
	 * @param tradeId
	 * @param tradeType
	 * @param runData
	 * @return Returns the Summit XML of the trade.
	 * @throws GTPException if an internal error occured.
	 */
	public static String retrieveSummitXMLProduct(String tradeId, String tradeType, RunData runData) throws GTPException{
		try
 		{
			String command = "s_trade:GetTradeListIter";
			// Reading one trade is a four-call iterator exchange that must run in this order. Open
			// the iterator and obtain its handle, position it on the trade, read the current
			// entry, then release the handle.
			String xmlRequest = "<Request>"
							+"<FilterEntity>"
								+"<FILTER>"
									+"<TradeTypes TYPE=\"EntList\" SINGLE=\"N\">"
										+"<FLTTTYPES>"
											+"<TradeType>"+escapeXml(tradeType)+"</TradeType>"
										+"</FLTTTYPES>"
									+"</TradeTypes>"
							    	+"<TradeFilterData TYPE=\"EntList\" SINGLE=\"Y\">"
							    			+"<TFLTDATA>"
												+"<TradeID>"+escapeXml(tradeId)+"</TradeID>"
											+"</TFLTDATA>"
		    							+"</TradeFilterData>"
				    			+"</FILTER>"
		   					+"</FilterEntity>"
	    					+"<ReturnHeader>TRUE</ReturnHeader>"
	    				+"</Request>";		
			String xmlTradesList = SummitConnector.execute(command, xmlRequest, runData);
			
			// The trade list response is parsed with external general and parameter entities
			// disabled and entity references left unexpanded.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			InputSource source = new InputSource(new StringReader(xmlTradesList));
			Document document = docBuilder.parse(source);
			document.getDocumentElement().normalize();
			// Every later call in the exchange addresses the iterator by this handle, so the
			// handle must be read before any of them.
			String handleId = XPathAPI.selectSingleNode(document, "//Response/Iterator").getTextContent();
			
			String xmlTrade;
			try {
			command = "s_trade:SearchTradeListIter";
			xmlRequest = new StringBuilder("<Request>")
							.append("<Iterator>").append(handleId).append("</Iterator>")
							.append("<TradeType>").append(escapeXml(tradeType)).append("</TradeType>")
							.append("<TradeId>").append(escapeXml(tradeId)).append("</TradeId>")
						.append("</Request>").toString();		
			SummitConnector.execute(command, xmlRequest, runData);
			command = "s_trade:IterateTradeList";
			xmlRequest = new StringBuilder("<Request>")
							.append("<Iterator>").append(handleId).append("</Iterator>")
							.append("<Action>CURRENT</Action>")
						.append("</Request>").toString();
			// Only this response is returned. The responses of the search and release calls are
			// not inspected.
			xmlTrade = SummitConnector.execute(command, xmlRequest, runData);
			} finally {
			command = "s_trade:ReleaseTradeListIter";
			xmlRequest = new StringBuilder("<Request>")
									.append("<Iterator>").append(handleId).append("</Iterator>")
								.append("</Request>").toString();
			// Release comes after the read because the trade XML has already been captured in
			// xmlTrade.
			SummitConnector.execute(command, xmlRequest, runData);
			}
			return xmlTrade;
 		}
		catch (SummitException se)
		{
			throw new GTPException("Open Existing Swap List", se);
		}
		catch (Exception exception){
			throw new GTPException("Open Existing Swap List", exception);
		}
	}

	
	/**
	 * Book a fixed MM trade into Summit.
	 * @param mmType
	 * @param notionalCurCode
	 * @param notionalAmount
	 * @param maturity
	 * @param rate
	 * @param runData
	 * @return The trade id, or an empty string if Summit returned nothing.
	 * @throws GTPException if an error occured.
	 */

	public static String saveFixedMMPrice(String mmType, String notionalCurCode, BigDecimal notionalAmount,
			String maturity, BigDecimal rate, RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_base:EntitySTDAction";
		String xmlRequest = "<Request><STDAction>DO</STDAction><Derive></Derive>"
			+"<Entity>"
			+"<MM>"
			+"<TradeType>MM</TradeType>"
			+"<Assets><ASSET>"
			+"<MMType>"+escapeXml(mmType)+"</MMType>"
			+"<Notional>"+notionalAmount+"</Notional>"
			+"<Ccy>"+escapeXml(notionalCurCode)+"</Ccy>"
			+"<MatDate>"+escapeXml(maturity)+"</MatDate>"
			+"<INTEREST_FixFloat>FIX</INTEREST_FixFloat>"
			+"<INTEREST_Rate>"+rate+"</INTEREST_Rate>"
			+"</ASSET></Assets>"
			+"</MM></Entity></Request>";

		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to save fixed MM, xmlrequest=" + xmlRequest, se);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to save fixed MM, xmlrequest=" + xmlRequest,gtpe);
		}
		// An empty response gives an empty trade id instead of an error.
		if(xmlResponse.length() == 0){
			return "";
		}
		int startIndex = xmlResponse.indexOf("<TradeId>");
		int endIndex = xmlResponse.indexOf("</TradeId>");
		String tradeId = xmlResponse.substring(startIndex + "<TradeId>".length(), endIndex);		
		return tradeId;		
	}

	/**
	 * Book a floating MM trade into Summit.
	 * @param mmType
	 * @param notionalCurCode
	 * @param notionalAmount
	 * @param maturityDate
	 * @param floatingIndex
	 * @param floatingIndexTerm
	 * @param runData
	 * @return The trade id, or an empty string if Summit returned nothing.
	 * @throws GTPException if an error occurred.
	 */

	public static String saveFloatingMMPrice(String mmType, String notionalCurCode, BigDecimal notionalAmount,
			Timestamp maturityDate,	String floatingIndex, String floatingIndexTerm, RunData runData)
	throws GTPException{
		// TODO Remove constants and use configuration.
		String command = "s_base:EntitySTDAction";
		String xmlRequest =
			"<Request>"
			+"<STDAction>DO</STDAction>"
			+"<Derive></Derive>"			
			+"<Entity>"
			+"<MM>"
			+"<TradeType>MM</TradeType>"
			+"<Assets><ASSET>"
			+"<MMType>"+escapeXml(mmType)+"</MMType>"
			+"<Notional>"+notionalAmount+"</Notional>"
			+"<Ccy>"+escapeXml(notionalCurCode)+"</Ccy>"
			+"<MatDate>"+maturityDate+"</MatDate>"
			+"<INTEREST_FixFloat>FLO</INTEREST_FixFloat>"
			+"<INTEREST_dmIndex>"+escapeXml(floatingIndex)+"</INTEREST_dmIndex>"
			+"<INTEREST_Term>"+escapeXml(floatingIndexTerm)+"</INTEREST_Term>"
			+"</ASSET></Assets>"
			+"</MM></Entity></Request>";

		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException se){
			throw new GTPException("Unable to get Pricing, xmlrequest=" + xmlRequest, se);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Pricing, xmlrequest=" + xmlRequest,gtpe);
		}
		// An empty response gives an empty trade id instead of an error.
		if(xmlResponse.length() == 0){
			return "";
		}
		int startIndex = xmlResponse.indexOf("<TradeId>");
		int endIndex = xmlResponse.indexOf("</TradeId>");
		String tradeId = xmlResponse.substring(startIndex + "<TradeId>".length(), endIndex);		
		return tradeId;
	}
	
	/**
	 * Store the swap in Summit.
	 * @param swapFile
	 * @param document
	 * @param action
	 * @param runData
	 * @return swapFile
	 * @throws GTPException
	 * @throws Exception
	 */

	public static SwapFile saveSwapInSummit(SwapFile swapFile, Document document, String action, RunData runData) throws GTPException, Exception
	{
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty("omit-xml-declaration", "yes"); 

		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		serializer.transform(new DOMSource(document), result); 
		String updatedXmlSwap = writer.toString();


		String command = "s_base:EntitySTDAction";
		// The serialized document goes inside the Entity element, which is why the serializer
		// omits the XML declaration. A declaration in the middle of an element would make the
		// whole request malformed.
		String xmlRequest = "<Request>" 
		                  	+"<STDAction>"+escapeXml(action)+"</STDAction>" 
			                +"<STDParameters></STDParameters>"
                        	+"<Entity>"+updatedXmlSwap+"</Entity>" 
		                    +"</Request>";		
		String xmlResponse = null;		

		xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		
		// The trade id Summit assigns is copied back into the swap file, which makes it the
		// reference for later actions on this trade. Connector and serializer exceptions propagate
		// unwrapped.
		String tradeId = Utils.extractXmlTagValue(xmlResponse, "TradeId");

		swapFile.setBo_ref_id(new StringField(tradeId));
						
		return swapFile;
		
	}

	public static SwapFile setSwapValuesFromXMLSwapTrade(String xmlTrade, SwapFile swapFile) 
	throws GTPException{
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			InputSource source = new InputSource(new StringReader(xmlTrade));
			LOG.debug(xmlTrade);
			Document document = docBuilder.parse(source);
			document.getDocumentElement().normalize();

			//On Create or Save, update TradeId return by Summit
			String tradeId = Utils.extractXmlTagValueFromXPath(document, "//SWAP/TradeId");
			// On create or save, the trade id returned by Summit becomes the swap's back-office
			// reference.
			swapFile.getSwap().getBo_ref_id().setValue(tradeId);
			//Map xml-Value to swapFile-Product
			SummitUtils.updateProductFromXML("/summit/mapping/SwapUtilsConfig.xml", swapFile.getSwap(), document);

			// The comment is split over Comment1 and Comment2 in the XML but is a single field of the swap file
			String comment = Utils.extractXmlTagValueFromXPath(document, "//SWAP//ENV/Comment1")+Utils.extractXmlTagValueFromXPath(document, "//SWAP//ENV/Comment2")
			;
			swapFile.getFree_format_text().getText().setValue(comment);

			//Pay Leg Interest Term
			String payInterestTerm =Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']/INTEREST_Term") ;
			// A term such as "6M" is split at its unit letter: days gets "6", period gets "M", and
			// the type is "02" for every unit. A term ending in any other letter leaves the three
			// fields unchanged.
			if (payInterestTerm.toUpperCase().endsWith("D")){ 
				swapFile.getSwap().getPay_leg_interest_term_type().setValue("02");
				swapFile.getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("D")));
				swapFile.getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("D")));
			}else if (payInterestTerm.toUpperCase().endsWith("W")){
				swapFile.getSwap().getPay_leg_interest_term_type().setValue("02");
				swapFile.getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("W")));
				swapFile.getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("W")));
			}else if (payInterestTerm.toUpperCase().endsWith("M")){
				swapFile.getSwap().getPay_leg_interest_term_type().setValue("02"); 
				swapFile.getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("M")));
				swapFile.getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("M")));
			}else if (payInterestTerm.toUpperCase().endsWith("Y")){
				swapFile.getSwap().getPay_leg_interest_term_type().setValue("02"); 
				swapFile.getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("Y")));
				swapFile.getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("Y")));
			}

			//Receive Leg Interest Term
			String receiveInterestTerm = Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']/INTEREST_Term") ;
			if (receiveInterestTerm.toUpperCase().endsWith("D")){ 
				swapFile.getSwap().getReceive_leg_interest_term_type().setValue("02"); 
				swapFile.getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("D")));
				swapFile.getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("D")));
			}else if (receiveInterestTerm.toUpperCase().endsWith("W")){
				swapFile.getSwap().getReceive_leg_interest_term_type().setValue("02"); 
				swapFile.getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("W")));
				swapFile.getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("W")));
			}else if (receiveInterestTerm.toUpperCase().endsWith("M")){
				swapFile.getSwap().getReceive_leg_interest_term_type().setValue("02"); 
				swapFile.getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("M")));
				swapFile.getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("M")));
			}else if (receiveInterestTerm.toUpperCase().endsWith("Y")){
				swapFile.getSwap().getReceive_leg_interest_term_type().setValue("02");
				swapFile.getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("Y")));
				swapFile.getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("Y")));
			}

			// Product Type
			//TODO Remove constants & use configuration
			String swapType=null;
			String payInterestType= Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']/INTEREST_FixFloat") ;
			String receiveInterestType=Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']/INTEREST_FixFloat") ;
			// One fixed leg and one floating leg, in either order, gives type "01". Two floating
			// legs give "02". Any other pairing, including two fixed legs, sets the type to null.
			if(("FIX".equals(payInterestType) && "FLO".equals(receiveInterestType)) ||("FIX".equals(receiveInterestType) && "FLO".equals(payInterestType)) ){
				swapType = "01";
			}else if("FLO".equals(payInterestType) && "FLO".equals(receiveInterestType)){
				swapType = "02";
			}
			swapFile.getSwap().getSw_type().setValue(swapType);

			// Formula
			swapFile.getSwap().getPay_leg_formula().setValue(Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']/Formula/FORMULA/Formula"));
			swapFile.getSwap().getReceive_leg_formula().setValue(Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']/Formula/FORMULA/Formula"));

			//Available Actions
			XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");

			// The actions are searched in the raw XML string, not the parsed document. The
			// presentation field is added only when the text is non-empty.
			String actions = Utils.extractXmlTagValue(xmlTrade,"AvailableActions");
			if(!EMPTY_STRING.equals(actions)){
				field.setValue(actions);
				field.setName("actions");
				swapFile.getPresentationFields().addField("actions", field);
			}
			
			return swapFile;
		} catch (GTPException ex) {
			throw new GTPException("Error in setSwapValuesFromXMLSwapTrade", ex);
		} catch (Exception exc) {
			throw new GTPException("Error in setSwapValuesFromXMLSwapTrade", exc);
		}		
	}

	/**
	 * Maps SwapFile info into Xml Trade 
	 * @param xmlTrade
	 * @param swapFile
	 * @return XML Swap in string format
	 * @throws Exception
	 */
	
	public static String setXMLSwapValuesFromSwapFile(String xmlTrade, SwapFile swapFile) throws Exception
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		InputSource source = new InputSource(new StringReader(xmlTrade));
		Document document = docBuilder.parse(source);
		document.getDocumentElement().normalize();
		//TODO Use GetFloatIndex & GetFloatIndexTerm	
		//Get All field from swapFile which are useful
		boolean isPayLegFixedInterest = "FIXED".equals(swapFile.getSwap().getPay_leg_interest_index().getStringValue());
		boolean isReceiveLegFixedInterest = "FIXED".equals(swapFile.getSwap().getReceive_leg_interest_index().getStringValue());

		String payLegInterestTermDays = swapFile.getSwap().getPay_leg_interest_term_days().getValue();
		String payLegInterestTermPeriod = swapFile.getSwap().getPay_leg_interest_term_period().getValue();
		String receiveLegInterestTermDays = swapFile.getSwap().getReceive_leg_interest_term_days().getValue();
		String receiveLegInterestTermPeriod = swapFile.getSwap().getReceive_leg_intrst_term_period().getValue();

		// The term is days followed by the upper-cased period, so "6" and "m" give "6M". When days
		// is null or empty the term is null.
		String payLegInterestTerm = (payLegInterestTermDays!=null &&
				!EMPTY_STRING.equals(payLegInterestTermDays))?swapFile.getSwap().getPay_leg_interest_term_days().getValue()+(
						payLegInterestTermPeriod!=null?payLegInterestTermPeriod.toUpperCase():EMPTY_STRING):null;

		String receiveLegInterestTerm = (receiveLegInterestTermDays!=null &&
				!EMPTY_STRING.equals(swapFile.getSwap().getReceive_leg_interest_term_days().getValue()))?swapFile.getSwap().getReceive_leg_interest_term_days()+(
						receiveLegInterestTermPeriod!=null?receiveLegInterestTermPeriod.toUpperCase():EMPTY_STRING):null;


		// Set all value from swap file to XML
		//Book mandatory
		if (swapFile.getSwap().getBook().getStringValue() == null && swapFile.getSwap().getCounterparty().getStringValue() != null)
			swapFile.getSwap().getBook().setValue(swapFile.getSwap().getCounterparty().getStringValue());

		//Free Format 
		if (swapFile.getFree_format_text().getText().getStringValue() != null)
		{
			// The free text is split over two 50-character XML fields. A 120-character text puts
			// characters 0 to 49 in Comment1 and the remaining 70 in Comment2. A text of exactly
			// 50 characters fills only Comment1.
			if (swapFile.getFree_format_text().getText().getStringValue().length() <= 50){
				Utils.createAndSetXmlTagValueFromXPath(document, "//SWAP//ENV/Comment1", swapFile.getFree_format_text().getText().getStringValue());
			}
			else{
				Utils.createAndSetXmlTagValueFromXPath(document, "//SWAP//ENV/Comment1", swapFile.getFree_format_text().getText().getStringValue().substring(0, 50));
				Utils.createAndSetXmlTagValueFromXPath(document, "//SWAP//ENV/Comment2",swapFile.getFree_format_text().getText().getStringValue().substring(50));
			}
		}

		//Update Document with view data 
		SummitUtils.updateXMLFromProduct("/summit/mapping/SwapUtilsConfig.xml", swapFile.getSwap(), document);
		
		// If the swap has no start date, the formula is built with the epoch (Timestamp 0) as its
		// start.
		Utils.createAndSetXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']", SummitUtils.createFormula(
				swapFile.getSwap().getPay_leg_formula().getValue()!=null?swapFile.getSwap().getPay_leg_formula().toString():"", document, 
				swapFile.getSwap().getStart_date().getValue()!=null?swapFile.getSwap().getStart_date().getValue(): new Timestamp(0)));

		Utils.createAndSetXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']", SummitUtils.createFormula(
				swapFile.getSwap().getReceive_leg_formula() != null?swapFile.getSwap().getReceive_leg_formula().toString():"", document, 
				swapFile.getSwap().getStart_date().getValue()!=null?swapFile.getSwap().getStart_date().getValue(): new Timestamp(0)));

		// The term and fixed/floating values are written after the generic mapping, so they take
		// precedence over anything the mapping wrote to the same paths.
		Utils.setXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']/INTEREST_Term", payLegInterestTerm);
		Utils.setXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']/INTEREST_Term", receiveLegInterestTerm);
		// A leg counts as fixed only when its interest index is exactly "FIXED". Any other index,
		// including null, writes "FLO".
		Utils.setXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']/INTEREST_FixFloat", isPayLegFixedInterest?"FIX":"FLO"); 
		Utils.setXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']/INTEREST_FixFloat", isReceiveLegFixedInterest?"FIX":"FLO"); 

		// The XML declaration is omitted because every caller embeds this string inside an Entity
		// element of a further request.
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty("omit-xml-declaration", "yes"); 

		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		serializer.transform(new DOMSource(document), result); 
		String updatedXmlSwap = writer.toString();			
		
		return updatedXmlSwap;		
	}
	
	/**
	 * Validate the swap in Summit.
	 * @param swapFile
	 * @param runData
	 * @return A Summit response with the SWAPID.
	 * @throws GTPException
	 */

	public static String validateSwap(SwapFile swapFile, RunData runData) 
	throws GTPException{
		try{
			String command = "s_base:EntityCreate"; 
			// The blank swap used for validation is created with an empty Derive element, unlike
			// the cash-flow and schedule paths, which send YES.
			String xmlRequest = "<Request><Derive></Derive><EntityName>SWAP</EntityName></Request>";
			String xmlSwap = SummitConnector.execute(command, xmlRequest, runData);	

			//Keep only XML-Trade
			xmlSwap = Utils.extractXmlTagValue(xmlSwap, "Entity");

			// The mapped trade replaces the blank one inside a fresh Entity element, and that
			// element is what gets validated.
			xmlSwap = setXMLSwapValuesFromSwapFile(xmlSwap, swapFile);

			//TODO Use EntityEdit if edition mode else use EntityCreate 
			command = "s_base:EntityValidate"; 
			xmlRequest = "<Request>"
							+"<Entity>"+xmlSwap+"</Entity>"
						+"</Request>";

			String xmlResponse = null;
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);

			return xmlResponse;
		} 
		catch (SummitException se){
			throw new GTPException("Unable to validate the Swap.", se);
		} catch (GTPException gtpe){
			throw new GTPException("Unable validate the Swap.", gtpe);
		}catch (Exception exception){
			throw new GTPException("Unable to validate the Swap.", exception);
		}
	}
	
	private static String retrieveSummitXMLTerminationTemplate(){		
		StringBuilder builder = new StringBuilder();
		
		BufferedReader myInput = null;
		try {
			myInput = new BufferedReader(new InputStreamReader(
					PortalResources.getResource("/summit/requests/Terminationstemplate.xml").openStream()));
			String thisLine;
			// Lines are appended without line breaks, so the template becomes one line. On a read
			// error the error is logged and whatever was read so far is returned, possibly an
			// empty string.
			while ((thisLine = myInput.readLine()) != null) {
				builder.append(thisLine);
			}    
		} catch (FileNotFoundException e) {
			LOG.error(e.getMessage(), e);
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		} finally {
			// The reader is closed in finally so that the resource stream is released even when
			// reading fails.
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException e) {
					LOG.error(e.getMessage(), e);
				}
			}
		}
		
		return builder.toString();
	}

	/**
	 * The five XML special characters are replaced with entities, so a value such as A&B<C becomes
	 * A&amp;B&lt;C. Null is returned as null, not as an empty string.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	protected Hashtable threadSessionIds=null;
	protected Hashtable sessionIdEToolkitConnections=null;
	public BigDecimal getRate(String srcCurCode, String destCurcode, BigDecimal srcAmt, RunData runData) 
	throws RateNotFoundException, GTPException{
		// srcAmt is not used here. The rate does not depend on the amount.
		return getRate(srcCurCode, destCurcode, runData);
	}
	
	/**
	 * Obtain a foreign exchange rate from Summit.
	 * @param srcCurCode
	 * @param destCurcode
	 * @param runData
	 * @return The rate for the trade.
	 * @throws RateNotFoundException 
	 * @throws GTPException
	 */
	public BigDecimal getRate(String srcCurCode, String destCurcode, RunData runData) 
	throws RateNotFoundException, GTPException{
		String command = "s_base:FXSpotDate"; 
		String xmlRequest="<Request><Ccy1>"+escapeXml(destCurcode)+"</Ccy1><Ccy2>"+escapeXml(srcCurCode)+"</Ccy2><AsOfDate/></Request>";
		String xmlResponse;
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException e){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Spot Date, xmlrequest=" + xmlRequest,gtpe);
		}
		if(xmlResponse.length() == 0){
			throw new RateNotFoundException("Unknown spot date, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}
		// The spot date from the first call is the target date of the rate lookup, so the two
		// calls cannot be reordered. The destination currency is sent as Ccy1 and TargetCcy, and
		// the source currency as Ccy2 and SourceCcy.
		String spotDate = xmlResponse.substring(xmlResponse.toString().indexOf("<SpotDate>")+"<SpotDate>".length(), xmlResponse.toString().indexOf("</SpotDate>"));
		command = "s_market:GetFXRate"; 
		xmlRequest="<Request><TargetDate>"+spotDate+"</TargetDate><TargetCcy>"+escapeXml(destCurcode)+"</TargetCcy><SourceCcy>"+escapeXml(srcCurCode)+"</SourceCcy><AsOfDate/><RateType></RateType><Mode>00</Mode></Request>";
		try {
			xmlResponse = SummitConnector.execute(command, xmlRequest, runData);
		}catch (SummitException e){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}catch (GTPException gtpe){
			throw new GTPException("Unable to get Rate, xmlrequest=" + xmlRequest,gtpe);
		}
		if(xmlResponse.length() == 0){
			throw new RateNotFoundException("Unknown rate, source currency=" + srcCurCode+",destination currency="+destCurcode);
		}
		String rate = xmlResponse.substring(xmlResponse.toString().indexOf("<Rate>")+"<Rate>".length(), xmlResponse.toString().indexOf("</Rate>"));
		return new BigDecimal(rate);
	}
	
    @Override
    public void init()
    throws InitializationException
    {
        // This only marks the service initialized. Everything it uses is static and set up when
        // the class loads.
        setInit(true);
    }
    
}
