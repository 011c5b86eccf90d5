/*
 * Represents a total return swap transaction, holding the swap product, its issuing bank, three
 * narratives, basket securities, reset prices and the inherited charges and cross references. A
 * file can be built empty, copied from a master or template file, parsed from bulk XML, loaded
 * from the database through retrieveFileFromTnx, or filled from a Summit trade document by
 * fromSummitXML. It is written back with save(), rendered with toXML and the exported-XML helpers,
 * or turned into Summit request XML by toSummitXML. The schedule and cash flow request builders
 * wrap that request XML with Summit extensions. Security and price rows are keyed by ref_id and
 * tnx_id and are deleted and reinserted on each save.
 */
package com.oblatro.portal.summit.product.ts.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.generator.ChargeIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The swap, bank and narratives are whole objects held in fields; fillFileWith and the setters
 * replace them rather than merging values into them.
 */
public class TotalReturnSwapFile extends SummitTransactionProductFile {

	/*EMPTY constructor for bulk or online generation*/

	public TotalReturnSwapFile() {
		// Every construction path ends with product code "TS". The template constructor calls
		// super(templateFile) instead of this(), so it sets the code again itself.
		getProduct_code().setValue("TS");
	}

	/** Logger **/
	private static final Logger LOG = LoggerFactory.getLogger(TotalReturnSwapFile.class);

	public static final String N005 = "N005";
	public static final String NEW = "NEW";
	
	/** Objects */
	private TotalReturnSwap totalReturnSwap = new TotalReturnSwap();
	/**
	 * Raw list of TotalReturnSwapSecurity. fillFileWith and retrieveListOfSecurities append to it,
	 * fromSummitXML clears it first, and completeWith replaces it with the other file's list
	 * object, so both files then share one list.
	 */
	private ArrayList securities = new ArrayList();
	/**
	 * Raw list of TotalReturnSwapPrice, handled the same way as securities. toSummitXML groups its
	 * entries by fixing date.
	 */
	private ArrayList prices = new ArrayList();

	/**
	 * Bank with role code "01". That code is the only one fillFileWith keeps, and the same code is
	 * used to load the bank in retrieveFileFromTnx.
	 */
	private Bank issuing_bank = new Bank();
	/**
	 * Narrative type "11". free_format_text is type "12" and amd_details is type "13", matching
	 * the codes used in fillFileWith and retrieveFileFromTnx.
	 */
	private Narrative bo_comment = new Narrative();
	private Narrative free_format_text = new Narrative();
	private Narrative amd_details = new Narrative();


	/*FULL constructor to initialize the fields*/
	/*Using Collections to store list objects in the file*/

	/**
	 * TotalReturnSwapFile from MasterTotalReturnSwapFile.
	 */
	public TotalReturnSwapFile(MasterTotalReturnSwapFile masterFile) throws GTPException {
		this();
				
		// The swap and the bank are built with copy constructors from the master's objects.
		// Narratives are not taken from the master: each starts as a new empty Narrative.
		setSwap(new TotalReturnSwap(masterFile.getSwap()));
		this.issuing_bank = new Bank(masterFile.getIssuing_bank());			
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		this.amd_details = new Narrative();		
		
		// Each MasterCharge becomes a Charge appended to the charge list inherited from the parent
		// class, keeping the master's order.
		for (Iterator ite=masterFile.getListOfCharges().iterator(); ite.hasNext();) {
			MasterCharge masterCharge = (MasterCharge)ite.next();
			getListOfCharges().add(new Charge(masterCharge));
		}

		for (Iterator ite=masterFile.getCrossReferences().iterator(); ite.hasNext();) {
			CrossReference tnx = new CrossReference((MasterCrossReference)ite.next());
			getCrossReferences().add(tnx);
		}
	}		

	/**
	 * TotalReturnSwapFile from a TemplateTotalReturnSwapFile.
	 */
	public TotalReturnSwapFile(TemplateTotalReturnSwapFile templateFile) throws GTPException
	{	
		super(templateFile);
		
		getProduct_code().setValue("TS");	
		
		setSwap(new TotalReturnSwap(templateFile.getSwap()));
		// The template's main bank becomes this file's issuing bank.
		this.issuing_bank = new Bank(templateFile.getMain_bank());
		
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();	
		this.amd_details = new Narrative();
	}

	/**
	 * TotalReturnSwapFile from an XML string.
	 */
	public TotalReturnSwapFile(String xmlString, String language) throws GTPException {
		this();

		Map bulkObjects = null;
		try {
			// The XML is transformed with the TS save stylesheet into a map from class name to a
			// list of parsed objects, which fillFileWith then consumes. IOException is rethrown
			// wrapped in GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TS_SAVE_URL), language, new Hashtable());
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	}	

	/**
	 * Accept a file visitor.
	 */
	@Override
	public void accept(FileVisitor visitor) {
		// Double dispatch: the visitor's overload for this concrete type is chosen.
		visitor.visit(this);
	}
	
	/**
	 * Complete the current file with another that is supposed to be similar.
	 */
	public void completeWith(TotalReturnSwapFile tnxFile) throws GTPException {

		// Product and bank fields are completed from tnxFile. For a TotalReturnSwapFile,
		// getMain_bank returns its issuing bank.
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getMain_bank());	
		
		// The lists are replaced by reference, not merged. Later changes to either file's
		// securities or prices are therefore seen by both.
		securities = tnxFile.getSecurities();
		prices = tnxFile.getPrices();		
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());	
		amd_details.completeWith(tnxFile.getAmd_details());	
				
	}
	
	/**
	 * Delete record from the Database
	 */
	@Override
	public void delete() throws GTPException
	{
		// Removes the swap, bank, security, price and narrative rows for this file's keys, then
		// lets super.delete() remove what the parent owns.
		totalReturnSwap.deletePrevious();
		issuing_bank.deletePrevious();
		deletePreviousSecurities();
		deletePreviousPrices();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		super.delete();
	}		

	/**
	 * Delete a TS prices from the Database
	 */
	public void deletePreviousPrices() throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
		try 
		{
			con = PoolBrokerService.getConnection();	
			statement = new StringBuilder();
			// Removes every price row for the current ref_id and tnx_id; matching no rows is not
			// an error. save() calls this before reinserting the in-memory prices.
			statement.append("delete from ").append("GTP_PRODUCT_TS_PRICES_TNX").append(" where ref_id = ? and tnx_id = ?");						
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.executeUpdate();
			preparedStmt.close();
		} 
		catch (Exception e) {
			throw new GTPException ("unable to deletePreviousPrices", e);
		}
		finally {
			// The statement was already closed in the try block on success. This second close
			// covers the failure path, and under JDBC closing an already closed statement has no
			// effect.
			if(preparedStmt != null)
			{
				try 
				{
					preparedStmt.close();
				} 
				catch (Exception e) {LOG.error(e.getMessage(), e); }
			}
			// The connection is released whether the delete succeeded or threw.
			PoolBrokerService.releaseConnection(con);
		}
	}		
		
	/**
	 * Delete a TS securities from the Database
	 */
	public void deletePreviousSecurities() throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
		try 
		{
			con = PoolBrokerService.getConnection();	
			statement = new StringBuilder();
			// Same pattern as deletePreviousPrices, applied to the securities table.
			statement.append("delete from ").append("GTP_PRODUCT_TS_SECURITIES_TNX").append(" where ref_id = ? and tnx_id = ?");						
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.executeUpdate();
			preparedStmt.close();
		} 
		catch (Exception e) {
			throw new GTPException ("unable to deletePreviousSecurities", e);
		}
		finally {
			if(preparedStmt != null)
			{
				try 
				{
					preparedStmt.close();
				} 
				catch (Exception e) {LOG.error(e.getMessage(), e); }
			}
			PoolBrokerService.releaseConnection(con);
		}
	}	
	
	/**
	 * Create the necessary fields from a Map in order to store them in the database
	 */
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException
	{
		List trswaps;

		// Only the first TotalReturnSwap in the list is used. It must be set before the loops
		// below, because they copy its branch code and ref_id onto each child object.
		if ((trswaps = (List)bulkObjects.get(TotalReturnSwap.class.getName())) != null) {
			setSwap((TotalReturnSwap)trswaps.iterator().next());
		}

		getProduct_code().setValue("TS");

		// Parsed securities and prices are appended to whatever the lists already hold, each
		// stamped with the swap's branch code and ref_id.
		if(bulkObjects.get(TotalReturnSwapSecurity.class.getName()) != null) {
			Iterator iter = ((List)bulkObjects.get(TotalReturnSwapSecurity.class.getName())).iterator();
			while(iter.hasNext()) {
				TotalReturnSwapSecurity tmpSecurity = (TotalReturnSwapSecurity) iter.next();
				tmpSecurity.setBrch_code(getTotalReturnSwap().getBrch_code());
				tmpSecurity.setRef_id(getTotalReturnSwap().getRef_id());
				securities.add(tmpSecurity);
			}
		}

		if(bulkObjects.get(TotalReturnSwapPrice.class.getName()) != null) {
			Iterator iter = ((List)bulkObjects.get(TotalReturnSwapPrice.class.getName())).iterator();
			while(iter.hasNext()) {
				TotalReturnSwapPrice tmpPrice = (TotalReturnSwapPrice) iter.next();
				tmpPrice.setBrch_code(getTotalReturnSwap().getBrch_code());
				tmpPrice.setRef_id(getTotalReturnSwap().getRef_id());
				prices.add(tmpPrice);
			}
		}
		
		// The map must contain Bank and Narrative entries, since their lists are iterated without
		// a null check. Of the banks, only role "01" is kept; if several carry that role, the last
		// one wins.
		Iterator ite = ((List)bulkObjects.get(Bank.class.getName())).iterator();	
		while(ite.hasNext())
		{
			Bank tmpBank = (Bank)ite.next();
			tmpBank.setBrch_code(totalReturnSwap.getBrch_code());
			tmpBank.setRef_id(totalReturnSwap.getRef_id());
			if("01".equals(tmpBank.getRole_code().getValue())) {
				this.issuing_bank = tmpBank;
			}
		}

		// Narratives are routed by type code: "11" to bo_comment, "12" to free_format_text, "13"
		// to amd_details. Any other code is ignored, and for a repeated code the last one wins.
		Iterator ite1 = ((List)bulkObjects.get(Narrative.class.getName())).iterator();
		while(ite1.hasNext())
		{
			Narrative tmpNarrative = (Narrative)ite1.next();
			tmpNarrative.setBrch_code(totalReturnSwap.getBrch_code());
			tmpNarrative.setRef_id(totalReturnSwap.getRef_id());
			if("11".equals(tmpNarrative.getType_code().getValue())) {
				this.bo_comment = tmpNarrative;
			}
			else if("12".equals(tmpNarrative.getType_code().getValue())) {
				this.free_format_text = tmpNarrative;
			}
			else if("13".equals(tmpNarrative.getType_code().getValue())) {
				this.amd_details = tmpNarrative;
			}
		}		
		// Runs after the product-specific objects are in place, so the parent's handling of the
		// map sees the swap already set.
		super.fillFileWith(bulkObjects);
	}		
	
	/**
	 * Fill the current file from the XML structure received from Summit
	 */ 
	@Override
	public void fromSummitXML(Document document) throws GTPException {
		
		// Only the first EXOTIC element is used. If it has no child nodes, the method leaves the
		// file unchanged.
		Document exoticNode = SummitUtils.getDocumentFromNode(document.getElementsByTagName("EXOTIC").item(0));
		
		if(exoticNode.hasChildNodes())
		{
			try
			{
				// Swap fields are updated from the EXOTIC content using the field mapping in
				// TotalReturnSwapMapping.xml.
				SummitUtils.updateProductFromXML("/summit/mapping/TotalReturnSwapMapping.xml", getTotalReturnSwap(), exoticNode);
				
				//initialize ref id with the back office ref id when empty
				final String ref_id = getRef_id().getValue();
				if(ref_id == null  || "".equals(ref_id)) {
					getRef_id().setValue(getBo_ref_id().getValue());
				}
				
				// Clearing the lists and charges makes a re-read replace earlier data instead of
				// adding to it.
				securities.clear();
				prices.clear();
				getListOfCharges().clear();
				// Basket entries are searched in the full document, not only in exoticNode.
				NodeList securitiesNodeList = XPathAPI.selectNodeList(document,"//Assets/ASSET/ProdData/TRSPERF/Basket/TRSBASKET/BasketList/TRSBSKENT");
				
				for(int i=0;i<securitiesNodeList.getLength();i++)
				{
					TotalReturnSwapSecurity security = new TotalReturnSwapSecurity();
					security.setBrch_code(getTotalReturnSwap().getBrch_code());
					security.setCompany_id(getTotalReturnSwap().getCompany_id());
					security.setRef_id(getTotalReturnSwap().getRef_id());
					security.setTnx_id(getTotalReturnSwap().getTnx_id());
					security.fromSummitXML(SummitUtils.getDocumentFromNode(securitiesNodeList.item(i)));
					
					// An invalid security is dropped, but the reset prices under its basket entry
					// are still read by the loop below.
					if(security.isValid())
					{
						securities.add(security);
					}
					
					Document securityDoc = SummitUtils.getDocumentFromNode(securitiesNodeList.item(i));

					// Reset-date rows are searched in the document built from this basket entry.
					// Each price row is tagged with that entry's SecID, which links prices to
					// their security.
					NodeList resetDatesNodeList = XPathAPI.selectNodeList(securityDoc,"//TRSBSKSCH");
					
					for(int j=0;j<resetDatesNodeList.getLength();j++)
					{
						TotalReturnSwapPrice price = new TotalReturnSwapPrice();
						price.setBrch_code(getTotalReturnSwap().getBrch_code());
						price.setCompany_id(getTotalReturnSwap().getCompany_id());
						price.setRef_id(getTotalReturnSwap().getRef_id());
						price.setTnx_id(getTotalReturnSwap().getTnx_id());
						final String securityId = Utils.extractXmlTagValueFromXPath(securityDoc,"//SecID");
						price.setSecurity_id(new StringField(securityId));
						Document resetDateDoc = SummitUtils.getDocumentFromNode(resetDatesNodeList.item(j));
						price.fromSummitXML(resetDateDoc);
						
						// Only prices that pass isValid are kept.
						if(price.isValid())
						{
							prices.add(price);
						}
					}					
				}

				// Fees of the return and funding legs
				Node root = document.getFirstChild();
				this.getListOfCharges().clear();
				// Return-leg fees come from the AssetFee0 extension and funding-leg fees from
				// AssetFee1, the two extension names requested in getReadRequest.
				setFeesFromSummitXml(root, "RTN");
				setFeesFromSummitXml(root, "FND");

				// Summit's Comment2 fills the free-format text, the same field toSummitXML sends
				// back as Comment2. When the value is null, the existing text is kept.
				String comment2 = Utils.extractXmlTagValueFromXPath(exoticNode, "/EXOTIC/Env/ENV/Comment2");
				if(comment2 != null)
				{
					getFree_format_text().getText().setValue(comment2);
				}
			}
			catch (TransformerException e)
			{
				// A TransformerException is wrapped with the fees message; any other failure, such
				// as a non-numeric fee amount, is wrapped with the trade message.
				throw new GTPException("can't parse fees received from summit", e);
			} catch (Exception e)
			{
				throw new GTPException("can't parse trade received from summit", e);
			}
		}	
	}		
	
	
		
	/* Getters and Setters*/

	public Narrative getAmd_details() {
		return amd_details;
	}

	@Override
	public Narrative getBo_comment()
	{
		return this.bo_comment;
	}		
	
	
	@Override
	public String getCashFlowsCommand () {
		return "s_tradebo::TRSGetCashFlows";
	}
	
	/**
	 * Only 0 selects the return-leg request. Every other value, including negative ones, builds
	 * the funding-flows request.
	 */
	@Override
	public String getCashFlowsRequest (int legNum, RunData data) throws GTPException {
		/*
		 *  legNum is the index of the asset for which cash flow required
		 *  in our model, trs swap and funding leg are asset 0 & 1 respectively
		 *  so this index can be used to generate the relevant request
		 */
		if(legNum == 0)
			return getCashFlowsRequest (data);
		else
			return getFundingFlowsRequest (data);
	}

	@Override
	public String getCashFlowsStylesheet(int legNum) {
		// The same stylesheet is returned for both legs; legNum is ignored.
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_TRS_JSON_URL;
	}	
		
	/**
	 * Returns the product's extensions.
	 */
	@Override
	public String getExtensions(RunData runData) throws GTPException {
		// Starts empty, so with no charges the result is whatever SummitUtils produces for an
		// empty charge list. The cash flow and funding request builders embed this inside their
		// Extensions element.
		String extensions = "";

		// Fees :
		extensions += SummitUtils.getFeesExtension(getListOfCharges());

		return extensions;
	}
	
	@Override
	public String getFeesCommand () {
		return "s_tradebo::TRSGetFees";
	}

	/*Getter and Setters*/
	
	@Override
	public Narrative getFree_format_text()
	{
		return this.free_format_text;
	}
	
	public Bank getIssuing_bank()
	{
		return this.issuing_bank;
	}	
	
	@Override
	public Bank getMain_bank()
	{
		// Main bank and issuing bank are the same field; setMain_bank and setIssuing_bank both
		// replace it.
		return getIssuing_bank();
	}		

	/**
	 * Returns the main bank role code :
	 * 01 => Issuing Bank
	 */
	@Override
	public String getMain_bank_role_code()
	{
		return "01";
	}
	
	public ArrayList getPrices() {
		return prices;
	}	

	/**
	 * Returns the Summit command used to read a trade.
	 */
	@Override
	public String getReadCommand () {
		return "s_tradebo::TRSTradeRead";
	}
	
	/**
	 * This method returns the request which is sent to Summit server when a trade is to be read from it
	 * EntityName is to be EXOTIC, in the summit_trs module
	 * The Feebox extensions are used to get the list of fees of all the legs of the transaction
	 * @param tradeId 
	 */
	@Override
	public String getReadRequest (String tradeId) {
		
		StringBuilder request = new StringBuilder();

		request.append("<Request><Module>");
		request.append("<ModuleName>summit_trs</ModuleName>");
		request.append("<EntityName>EXOTIC</EntityName>");
		request.append("<InitList>");
		request.append("<Item>");
		request.append("<XPath>EXOTIC/TradeId</XPath>");
		// The trade id is inserted as given into the Value element.
		request.append("<Value>").append(tradeId).append("</Value>");
		request.append("</Item>");
		request.append("</InitList>");
		request.append("</Module>");
		request.append("<Extensions>");
		// Two feebox extensions ask for the fees of asset index 0 and asset index 1. Their names,
		// AssetFee0 and AssetFee1, are the names setFeesFromSummitXml searches for in the reply.
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee0</ExtensionName>");
		request.append("<Action><ActionName>GetFees</ActionName>");
		request.append("<SetList><Item><XPath>AssetIndex</XPath><Value>0</Value></Item></SetList>");
		request.append("<Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params>");
		request.append("</Action>");
		request.append("</Extension>");
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee1</ExtensionName>");
		request.append("<Action><ActionName>GetFees</ActionName>");
		request.append("<SetList><Item><XPath>AssetIndex</XPath><Value>1</Value></Item></SetList>");
		request.append("<Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params>");
		request.append("</Action>");
		request.append("</Extension>");
		request.append("</Extensions>");
		request.append("</Request>");
		
		return request.toString();
	}	
	
	
	@Override
	public String getScheduleCommand () {
		return "s_tradebo::TRSGetSchedule";
	}	
	
	@Override
	public String getScheduleRequest (int legNum, RunData data) throws GTPException {
		
		// toSummitXML leaves the Actions element open, so this closes Actions and Module before
		// adding the extension. For legNum 1 the extension is named schedulebox1 and sets
		// AssetIndex to 1.
		String xmlRequest = "<Request><Module>" + toSummitXML() + "</Actions></Module>";
		
		xmlRequest +=	"<Extensions>"+
		"<Extension>"+
		"<ExtensionModule>summit_schedulebox</ExtensionModule>"+
		"<ExtensionName>schedulebox"+legNum+"</ExtensionName>"+
		"<Action><ActionName>GetSchedule</ActionName><SetList><Item>"+
		"<XPath>AssetIndex</XPath><Value>"+legNum+"</Value></Item></SetList><Params></Params></Action>"+
		"</Extension>"+
		"</Extensions>"+
		"</Request>";
		return xmlRequest;	
	}	
	
	@Override
	public String getScheduleStylesheet(int leg) {
		// Leg 0 gets the return-leg schedule stylesheet; every other value gets the funding-leg
		// one.
		if(leg==0) {
			return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_TRS_RETURN_JSON_URL;
		}
		else {
			return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_TRS_FUNDING_JSON_URL;
		}
	}

	public ArrayList getSecurities() {
		return securities;
	}
	
	@Override
	public String getSTDActionCommand () {
		return "s_tradebo::TRSTradeSTDAction";
	}
		
	public TotalReturnSwap getTotalReturnSwap() {
		return totalReturnSwap;
	}
		
	@Override
	public TransactionProduct getTransactionProduct()
	{
		return getTotalReturnSwap();
	}
			
	@Override
	public String getValidateCommand () {
		return "s_tradebo::TRSTradeValidate";
	}	
	
	/**
	 * Retrieve a swap from the Database
	 */
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{

		// Each part is loaded by ref_id and tnx_id. The bank is read with role "01" and the
		// narratives with types "11", "12" and "13", the codes fillFileWith routes on. Securities
		// and prices are appended to the current lists, and the parent's data is loaded last.
		totalReturnSwap.retrieveFromTnx(refId,tnxId);
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		
		retrieveListOfSecurities(refId,tnxId);
		retrieveListOfPrices(refId,tnxId);
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId,"11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId,"12");
		amd_details.retrieveNarrativeFromTnx(refId, tnxId,"13");
		
		super.retrieveFileFromTnx(refId, tnxId);

	}

	/**
	 * Retrieve the list of prices from the database
	 */
	public void retrieveListOfPrices(String referenceId, String tnxId) throws GTPException{

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();

			// Only the key columns are read here, ordered by security then fixing date. Each row's
			// full price is then loaded through retrievePriceFromProductTnx using those keys.
			preparedStmt = con.prepareStatement("select security_id, fixing_date from gtp_product_ts_prices_tnx where ref_id = ? and tnx_id = ? order by 1,2");
			preparedStmt.setString(1, referenceId);
			preparedStmt.setString(2, tnxId);

			rset = preparedStmt.executeQuery();
			while (rset.next()){
				final String securityId = rset.getString(1);
				final Date fixingDate = rset.getDate(2);
				TotalReturnSwapPrice tempPrice = new TotalReturnSwapPrice();
				// The SQL date is widened to a Timestamp for the lookup. A null fixing_date would
				// make getTime throw, and the catch below wraps that as a GTPException naming the
				// ref and tnx ids.
				tempPrice.retrievePriceFromProductTnx(referenceId, tnxId,securityId, new Timestamp(fixingDate.getTime()));
				getPrices().add(tempPrice);
			}
			rset.close();
		}
		catch (Exception e) {
			throw new GTPException(null, new StringBuilder("retrieveListOfPrices - Select from gtp_product_ts_prices_tnx with ref_id = ").append(referenceId).append(" and tnx_id = ").append(tnxId).toString(), e);
		}
		finally {
			if(preparedStmt != null) { 
				// Closing the statement also closes its ResultSet under JDBC, which covers the
				// case where the rset.close() above was skipped by an exception.
				try {preparedStmt.close();} catch (Exception exc) {GTPException.log("Error in closing resource", exc);}
			}
			try { 
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {GTPException.log("Error in closing resource", exc);}
		}
	}		

	/**
	 * Retrieve the list of securities from the database
	 */
	public void retrieveListOfSecurities(String referenceId, String tnxId) throws GTPException{

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();

			// Reads security ids in ascending order, then loads each security in full by ref_id,
			// tnx_id and id, appending it to the list.
			preparedStmt = con.prepareStatement("select security_id from gtp_product_ts_securities_tnx where ref_id = ? and tnx_id = ? order by 1");

			preparedStmt.setString(1, referenceId);
			preparedStmt.setString(2, tnxId);

			rset = preparedStmt.executeQuery();
			while (rset.next()){
				final String securityId = rset.getString(1);
				TotalReturnSwapSecurity tempSec = new TotalReturnSwapSecurity();
				tempSec.retrieveSecurityFromProductTnx(referenceId, tnxId,securityId);
				getSecurities().add(tempSec);
			}
			rset.close();
		}
		catch (Exception e) {
			throw new GTPException(null, new StringBuilder("retrieveListOfSecurities - Select from gtp_product_ts_securities_tnx with ref_id = ").append(referenceId).append(" and tnx_id = ").append(tnxId).toString(), e);
		}
		finally {
			if(preparedStmt != null) { 
				try {preparedStmt.close();} catch (Exception exc) {GTPException.log("Error in closing resource", exc);}
			}
			try { 
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {GTPException.log("Error in closing resource", exc);}
		}
	}	
	
		
	/**
	 * Save a totalReturnSwap with its list of prices and narrative in database,
	 * the save method is overridden in order to save the price objects
	 * along with the parent fields.
	 */
	@Override
	public void save() throws GTPException {
		// The parent save must run first, because the transaction id read below is taken from the
		// file after that call.
		super.save();

		/*IDs retrieved only after the parent save() call*/

		TransactionIdField tnxId = getTnx_id();
		StringField refId = totalReturnSwap.getRef_id();
		StringField brchCode = totalReturnSwap.getBrch_code();
		IdField companyId = totalReturnSwap.getCompany_id();

		// The swap gets the file's tnx id before it is saved at the end of this method.
		totalReturnSwap.setTnx_id(tnxId);

		// Rows for this ref and tnx are deleted before the reinsert, so the table ends up holding
		// exactly the in-memory list. Without the delete, a second save would meet rows from the
		// first. Each security keeps the branch code and ref_id it was given on load.
		deletePreviousSecurities();
		for(Iterator ite = getSecurities().iterator(); ite.hasNext();) {
			TotalReturnSwapSecurity tmpSecurity = (TotalReturnSwapSecurity)ite.next();
			tmpSecurity.setTnx_id(tnxId);				
			tmpSecurity.saveIntoDB();		
		}
				
		deletePreviousPrices();
		for(Iterator ite = getPrices().iterator(); ite.hasNext();) {
			TotalReturnSwapPrice tmpPrice = (TotalReturnSwapPrice)ite.next();
			tmpPrice.setTnx_id(tnxId);				
			tmpPrice.saveIntoDB();		
		}		
		
		// The bank and the three narratives take all four keys from the swap and the file, so they
		// are saved under the same ref and tnx as the swap.
		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setRef_id(refId);
		issuing_bank.setBrch_code(brchCode);
		issuing_bank.setCompany_id(companyId);		
	
		bo_comment.setTnx_id(tnxId);
		bo_comment.setRef_id(refId);
		bo_comment.setBrch_code(brchCode);
		bo_comment.setCompany_id(companyId);	
		
		free_format_text.setTnx_id(tnxId);
		free_format_text.setRef_id(refId);
		free_format_text.setBrch_code(brchCode);
		free_format_text.setCompany_id(companyId);			

		amd_details.setTnx_id(tnxId);
		amd_details.setRef_id(refId);
		amd_details.setBrch_code(brchCode);
		amd_details.setCompany_id(companyId);			

		totalReturnSwap.saveIntoDB();

		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
		
		
	}

	public void setAmd_details(Narrative narrative) {
		amd_details = narrative;
	}
	
	
	@Override
	public void setBo_comment(Narrative narrative)
	{
		this.bo_comment = narrative;
	}
	
	
	@Override
	public void setFree_format_text(Narrative narrative)
	{
		this.free_format_text =  narrative;
	}
	
	
	public void setIssuing_bank(Bank bank)
	{
		this.issuing_bank =  bank;
	}
	
	
	@Override
	public void setMain_bank(Bank mainBank)
	{
		this.issuing_bank = mainBank;
	}	
	
	public final void setSwap(TotalReturnSwap newSwap) {
		this.totalReturnSwap = newSwap;
	}
	
	@Override
	public void setTransactionProduct(TransactionProduct tp) {
		setSwap((TotalReturnSwap)tp);
	}

	public final String toExportedXMLPrices() {
		StringBuilder buffer = null;

		List pricesList = getPrices();

		// Returns an empty string, not empty tags, when there are no prices. toXMLPrices instead
		// writes the prices element even for an empty list.
		if (pricesList == null || pricesList.isEmpty()) {
			return "";
		}

		buffer = new StringBuilder();
		buffer.append( "<prices>" );

		for(Iterator iter = pricesList.iterator(); iter.hasNext();) {
			TotalReturnSwapPrice tempPrice = (TotalReturnSwapPrice)iter.next();

			buffer.append("<price>");
			buffer.append(tempPrice.toExportedXML());
			buffer.append("</price>");

		}

		buffer.append( "</prices>" );

		return buffer.toString();
	}				
	
	public final String toExportedXMLSecurities() {
		StringBuilder buffer = null;

		List secList = getSecurities();

		// Same rule as toExportedXMLPrices: an empty or null list yields "".
		if (secList == null || secList.isEmpty()) {
			return "";
		}

		buffer = new StringBuilder();
		buffer.append( "<securities>" );

		for(Iterator iter = secList.iterator(); iter.hasNext();) {
			TotalReturnSwapSecurity tempSecurity = (TotalReturnSwapSecurity)iter.next();

			buffer.append("<security>");
			buffer.append(tempSecurity.toExportedXML());
			buffer.append("</security>");

		}

		buffer.append( "</securities>" );

		return buffer.toString();
	}		
	
	/**
	 * Transforms the current file into the XML module content sent to Summit.
	 */
	@Override
	public String toSummitXML() throws GTPException {	
			
		// The index "FORM" is sent as an empty value. This changes the swap's field itself, so a
		// later save or toXML also sees the empty value.
		if("FORM".equals(getTotalReturnSwap().fund_leg_interest_index.getValue())) {
			getTotalReturnSwap().fund_leg_interest_index.setValue("");
		}
						
		// Only the module content is produced, without the Request or Module tags, and the output
		// ends inside an open Actions element. Callers close it after appending any actions of
		// their own.
		StringBuilder res = new StringBuilder("<ModuleName>summit_trs</ModuleName><EntityName>EXOTIC</EntityName><InitList>");
		res.append(SummitUtils.toSummitItems("/summit/mapping/TotalReturnSwapMapping.xml", (getTotalReturnSwap())));
		
		/*Comment1 is only sent when it is not empty*/
		
		if(getTotalReturnSwap().getObjectData().getField("comment1")!=null &&
				getTotalReturnSwap().getObjectData().getField("comment1").getStringValue()!=null
				&& !getTotalReturnSwap().getObjectData().getField("comment1").getStringValue().trim().equals("")){
			res.append(SummitUtils.getItemXml("EXOTIC/Env/ENV/Comment1", (getTotalReturnSwap().getObjectData().getField("comment1").getStringValue())));
		}	
		
		// Comment2 is sent whenever the text field exists, as an empty value when its text is
		// null. Blank text therefore clears the comment in Summit, while a blank Comment1 is left
		// out.
		if (getFree_format_text().getText() != null) {
			String comment = getFree_format_text().getText().getStringValue() == null ? "" : getFree_format_text().getText().getStringValue();
			res.append(SummitUtils.getItemXml("EXOTIC/Env/ENV/Comment2", comment));
		}

		res.append("</InitList>");
		res.append("<Actions>");

		// All add-security actions come first, then all basket-entry updates indexed by list
		// position. With two securities the order is add(0), add(1), update(0), update(1).
		if(!securities.isEmpty()) {
			String addSecActions = "";
			String updateBasketActions = "";
			for(int i = 0;i<securities.size();i++) {

				TotalReturnSwapSecurity sec = (TotalReturnSwapSecurity)securities.get(i);

				addSecActions += sec.toAddSecAction();

				updateBasketActions += sec.toUpdateBasketEntryAction(i);

			}
			res.append(addSecActions);
			res.append(updateBasketActions);
		}

		// Prices are grouped by fixing date in a HashMap, so groups are emitted in no defined
		// order. Fixing dates must be Strings, because the keys are cast to String below.
		if(!prices.isEmpty()) {
			Map map = new HashMap();
			Iterator iter = prices.iterator();
			while (iter.hasNext()) {
				TotalReturnSwapPrice price = (TotalReturnSwapPrice)iter.next();
				/*Use fixing date to group them, it is easier*/
				if(!map.containsKey(price.getFixing_date())){
					ArrayList list = new ArrayList();
					list.add(price);
					map.put(price.getFixing_date(), list);
				} else {
					ArrayList list = (ArrayList)map.get(price.getFixing_date());
					list.add(price);
				}
			}

			/*Create the actions for each group of prices*/

			Iterator iter1 = map.entrySet().iterator();
			while(iter1.hasNext()) {

				Map.Entry entry = (Map.Entry)iter1.next();
				String fixingDate = (String)entry.getKey();
				ArrayList list = (ArrayList)entry.getValue();
				// The effective date of each group is taken from its first price. For prices A and
				// B on date d1 and C on date d2, the group for d1 sends items 0 and 1 with A's
				// effective date, and the group for d2 sends item 0.
				String effDate = ((TotalReturnSwapPrice)list.get(0)).getEffective_date();

				// For each date group, the reset prices are fetched before SaveResetPrices writes
				// the group's values.
				res.append("<Action><ActionName>GetResetPricesByDates</ActionName>");
				res.append("<Params><FixingDate>").append(fixingDate).append("</FixingDate>")
				.append("<EffDate>").append(effDate).append("</EffDate>");
				res.append("</Params></Action>");

				res.append("<Action><ActionName>SaveResetPrices</ActionName>");

				StringBuilder setList = new StringBuilder("<SetList>");
				StringBuilder params = new StringBuilder("<Params>");
				for(int i=0;i<list.size();i++) {
					TotalReturnSwapPrice price = (TotalReturnSwapPrice)list.get(i);
					setList.append(price.toSaveResetPricesItem(i));
					params.append(price.toParam());
				}

				res.append(setList).append("</SetList>");
				res.append(params).append("</Params>");
				res.append("</Action>");

			}
		}

		return res.toString();

	}
	
	
	/**
	 * Generate an XML string from the totalReturnSwapFile file object.
	 */
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		// The element order follows the field order. The parent's XML goes inside the
		// ts_tnx_record root, before the closing tag.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ts_tnx_record>");
		xmlString.append(totalReturnSwap.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");	
		xmlString.append(toXMLSecurities(language));
		xmlString.append(toXMLPrices(language));		
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
		

		xmlString.append(super.toXML(language));

		xmlString.append("</ts_tnx_record>");

		return xmlString.toString();
	}

	
	/**
	 * Returns XML representation of prices TNX object list.
	 */
	public String toXMLPrices(String language){	
		List pricesList = getPrices();
		// With an empty list the loop adds nothing, so the result is the same "<prices></prices>"
		// as for a null list.
		if(pricesList != null) {
			StringBuilder buffer = new StringBuilder();

			buffer.append( "<prices>" );

			for(Iterator iter = pricesList.iterator(); iter.hasNext();) {
				TotalReturnSwapPrice tempPrice = (TotalReturnSwapPrice)iter.next();
				buffer.append("<price>").append(tempPrice.toXML(language)).append("</price>");
			}
			buffer.append( "</prices>" );

			return buffer.toString();
		} 
		return "<prices></prices>";		
	}	
	
	/**
	 * Returns XML representation of securities TNX object list.
	 */
	public String toXMLSecurities(String language) {
		List secList = getSecurities();
		// An empty or null list both yield an empty securities element.
		if(secList != null) {
			StringBuilder buffer = new StringBuilder();

			buffer.append( "<securities>" );

			for(Iterator iter = secList.iterator(); iter.hasNext();) {
				TotalReturnSwapSecurity tempSecurity = (TotalReturnSwapSecurity)iter.next();
				buffer.append("<security>").append(tempSecurity.toXML(language)).append("</security>");
			}
			buffer.append( "</securities>" );

			return buffer.toString();
		}
		return "<securities></securities>";
	}	
	
	private String getCashFlowsRequest (RunData runData) throws GTPException 
	{
		// Closes the actions opened by toSummitXML, then asks the cash flow box for asset index 0
		// and appends the fee extensions from getExtensions.
		String xmlRequest = "<Request><Module>" + toSummitXML() + "</Actions></Module>";
		
		xmlRequest +=	"<Extensions>"+
		"<Extension>"+
		"<ExtensionModule>summit_cashflowbox</ExtensionModule>"+
		"<ExtensionName>cashflowbox0</ExtensionName>"+
		"<Action>"+
		"<ActionName>GetCashFlow</ActionName>"+
		"<SetList><Item><XPath>AssetIndex</XPath><Value>0</Value></Item></SetList>"+
		"<Params><TotalFlows>N</TotalFlows><CloneAsset>N</CloneAsset></Params>"+
		"</Action>"+
		"</Extension>"+
		getExtensions(runData) +
		"</Extensions>"+
		"</Request>";
		return xmlRequest;
	}
	
	private String getFundingFlowsRequest (RunData runData) throws GTPException 
	{
		String xmlRequest = "<Request><Module>" + toSummitXML();
		
		// The Actions element is still open here, so two more actions are appended first. One sets
		// the effective date to the swap's start date in YYYYMMDD form, then GetFundingFlows runs.
		// Only after that are Actions and Module closed.
		xmlRequest += "<Action>"
				+ "<ActionName>EffectiveDateChanged</ActionName>"
				+ "<SetList>"
				+ "<Item>"
				+ "<XPath>EXOTIC/Assets/ASSET[1]/EffDate</XPath>"
				+ "<Value>"+ ConvertTools.timstampToStringDateYYYYMMDD(getTotalReturnSwap().getStart_date().getValue()) +"</Value>" 
				+ "</Item>" 
				+ "</SetList>" 
				+ "</Action>" 
				+ "<Action>" 
				+ "<ActionName>GetFundingFlows</ActionName>" 
				+ "</Action>"
				+ "</Actions>"
				+ "</Module>";	
		xmlRequest +=	"<Extensions>" +
		getExtensions(runData) +
		"</Extensions>"+
		"</Request>";
		return xmlRequest;
	}	
	
	/**
	 * Import charges from Summit XML file
	 * @param contextNode The context node where to search charges' data
	 * @throws TransformerException
	 * @throws GTPException 
	 */
	private void setFeesFromSummitXml(Node contextNode, String leg) throws TransformerException, GTPException {
		Node eventNode;
		Charge chrg;
		NodeList feesList;
		String strAmt, strCcy, strDate, strType;
		// "RTN" reads AssetFee0; any other leg value reads AssetFee1.
		feesList= XPathAPI.selectNodeList(contextNode, "//" + (leg.equals("RTN") ? "AssetFee0" : "AssetFee1") + "/summit_feebox/FEES");
		for ( int i = 0; i < feesList.getLength(); i++ )
		{
			eventNode = feesList.item(i);
			strAmt = XPathAPI.selectSingleNode(eventNode, "Amount").getTextContent();
			strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent();
			strDate = XPathAPI.selectSingleNode(eventNode, "Date").getTextContent();
			strType = XPathAPI.selectSingleNode(eventNode, "Type").getTextContent();
			// Fees with an empty amount are skipped. Each kept fee becomes a charge keyed to this
			// file, with an id generated when none is set.
			if (!"".equals(strAmt) && strAmt != null)
			{
				chrg = new Charge();
				chrg.setBrch_code(this.getBrch_code());
				chrg.setCompany_id(this.getCompany_id());
				chrg.setRef_id(this.getRef_id());
				chrg.setTnx_id(this.getTnx_id());
				if(chrg.getChrg_id().isNull()){
					chrg.getChrg_id().setValue(ChargeIdGenerator.generate());
				}
				// The amount must be numeric or BigDecimal throws. The charge code joins the leg
				// and the fee type, so a type T fee on the funding leg gets the code "FND-T". The
				// date is parsed as YYYYMMDD.
				chrg.getAmt().setValue(new BigDecimal(strAmt));
				chrg.getCur_code().setValue(strCcy);
				chrg.getChrg_code().setValue(String.valueOf(leg) + "-" + strType);
				chrg.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));
				this.getListOfCharges().add(chrg);
			}
		}
	}
}
