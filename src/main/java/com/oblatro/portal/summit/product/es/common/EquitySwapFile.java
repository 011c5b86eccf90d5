/*
 * Holds one equity swap transaction file: the swap product, its basket of stocks, the reset prices
 * for those stocks, the issuing bank and three narratives. A file is filled from a master file, a
 * template, portal form XML through the bulk parser, the database by ref_id and tnx_id, or a
 * Summit trade-read document. It is written back to the database, to portal XML and to Summit
 * request XML. The stock and price lists are shared state: stocks and prices take branch and
 * ref_id from the swap when filled, and the tnx_id when saved. Summit requests are built by
 * wrapping the partial module XML from toSummitXML, which leaves its Actions section open for
 * callers to extend and close.
 */
package com.oblatro.portal.summit.product.es.common;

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
 * Every constructor sets the product code to "ES", and fillFileWith sets it again after loading,
 * so the code holds even when a parsed product carried another value.
 */
public class EquitySwapFile extends SummitTransactionProductFile {
	
	private static final Logger	LOG							= LoggerFactory.getLogger(EquitySwapFile.class);
	
	public static final String				N005						= "N005";
	public static final String				NEW							= "NEW";

	/**
	 * The swap's branch code and ref_id are copied into stocks, prices, banks and narratives, so
	 * it has to be set before any of those children are attached.
	 */
	private EquitySwap						equitySwap					= new EquitySwap();

	/**
	 * A raw list of EquitySwapStock; setEquities and completeWith replace it with the caller's
	 * list object rather than copying its elements.
	 */
	private ArrayList						stocks						= new ArrayList();
	
	/**
	 * A raw list of EquitySwapPrice, each tied to a stock id and a fixing date; toSummitXML groups
	 * these by fixing date.
	 */
	private ArrayList						prices						= new ArrayList();

	/**
	 * The same field backs getMain_bank and setMain_bank, so the issuing bank and the main bank
	 * are one object.
	 */
	private Bank							issuing_bank				= new Bank(); // Role_Code='01'

	/**
	 * Each narrative is picked out by its type code when filled from parsed objects and when read
	 * back from the database.
	 */
	private Narrative						bo_comment					= new Narrative(); // TYPE_CODE='11'

	private Narrative						free_format_text			= new Narrative(); // TYPE_CODE='12'

	private Narrative						amd_details					= new Narrative(); // TYPE_CODE='13'

	public EquitySwapFile()
	{
		this.getProduct_code().setValue("ES");
	}

	/**
	 * Builds a new transaction from a master file: the swap and bank are rebuilt from the master's
	 * objects, and every master charge and cross reference is turned into a transaction-level copy
	 * in this file's lists. Narratives start empty, and the stock and price lists are left as the
	 * default constructor made them.
	 */
	public EquitySwapFile(final MasterEquitySwapFile masterFile) throws GTPException
	{
		this();

		// Link swap:
		this.setEquitySwap(new EquitySwap(masterFile.getSwap()));

		// Link Bank:
		this.issuing_bank = new Bank(masterFile.getIssuing_bank());

		// Import Narratives, no link to Master!
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		this.amd_details = new Narrative();

		// Duplicates master charges and assign the newly created elements to the current file
		for (Iterator chargeIter = masterFile.getListOfCharges().iterator(); chargeIter.hasNext();)
		{
			final MasterCharge masterCharge = (MasterCharge) chargeIter.next();
			// Each MasterCharge becomes a new Charge, so later edits to this file's charges go to
			// the transaction list.
			this.getListOfCharges().add(new Charge(masterCharge));
		}
		for(Iterator crossReferenceIter = masterFile.getCrossReferences().iterator(); crossReferenceIter.hasNext();)
		{
			// Cross references are converted the same way, one new CrossReference per master
			// entry.
			final CrossReference tnx = new CrossReference((MasterCrossReference) crossReferenceIter.next());
			this.getCrossReferences().add(tnx);
		}
	}

	/**
	 * Parses form XML with the equity swap save stylesheet into a map of parsed objects keyed by
	 * fully qualified class name, then hands it to fillFileWith; an IOException from the parser is
	 * rethrown as GTPException.
	 */
	public EquitySwapFile(final String xmlString, final String language) throws GTPException
	{
		this();

		Map bulkObjects;
		try
		{
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_ES_SAVE_URL), language, new Hashtable());
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}

		fillFileWith(bulkObjects);
	}

	/**
	 * Unlike the other constructors this calls super(templateFile) instead of this(), so the
	 * product code must be set again on the next line.
	 */
	public EquitySwapFile(final TemplateEquitySwapFile templateFile) throws GTPException
	{
		super(templateFile);
		this.getProduct_code().setValue("ES");

		// Link swap:
		this.setEquitySwap(new EquitySwap(templateFile.getSwap()));

		// Link Bank:
		this.issuing_bank = new Bank(templateFile.getMain_bank());

		// Import Narratives, no link to template!
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		this.amd_details = new Narrative();
	}

	@Override
	public void accept (FileVisitor visitor)
	{
		visitor.visit(this); 
	}

	/**
	 * Product, bank and narratives are merged through their own completeWith, but stocks and
	 * prices are taken over as the other file's list objects, so both files then share those two
	 * lists.
	 */
	public void completeWith(final EquitySwapFile tnxFile) throws GTPException
	{
		this.getProduct().completeWith(tnxFile.getProduct());
		this.issuing_bank.completeWith(tnxFile.getMain_bank());
		this.stocks = tnxFile.getStocks();
		this.prices = tnxFile.getPrices();
		this.bo_comment.completeWith(tnxFile.getBo_comment());
		this.free_format_text.completeWith(tnxFile.getFree_format_text());
		this.amd_details.completeWith(tnxFile.getAmd_details());
	}

	/**
	 * Rows for each child part of this ref_id and tnx_id are removed first, and the parent's
	 * delete runs last.
	 */
	@Override
	public void delete() throws GTPException
	{
		equitySwap.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.deletePreviousStocks();
		this.deletePreviousPrices();
		this.bo_comment.deletePrevious();
		this.free_format_text.deletePrevious();
		this.amd_details.deletePrevious();
		super.delete();
	}

	/**
	 * Deletes every price row stored under this file's ref_id and tnx_id. Any failure, including
	 * getting the connection, is rethrown as GTPException, while a failure to close the statement
	 * is only logged. The connection goes back to the pool in the finally block on both paths.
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
			statement.append("delete from ").append("GTP_PRODUCT_ES_PRICES_TNX").append(" where ref_id = ? and tnx_id = ?");
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, this.getRef_id().getValue());
			preparedStmt.setString(2, this.getTnx_id().getValue());
			preparedStmt.executeUpdate();
			preparedStmt.close();
		}
		catch (Exception e)
		{
			throw new GTPException("deletePreviousPrices", e);
		}
		finally
		{
			if(preparedStmt != null)
			{
				try
				{
					preparedStmt.close();
				}
				catch(Exception e)
				{
					LOG.error(e.getMessage(),e);
				}
			}				
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * Same pattern as deletePreviousPrices, applied to the stock rows of this ref_id and tnx_id.
	 */
	public void deletePreviousStocks() throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
		try
		{
			con = PoolBrokerService.getConnection();
			statement = new StringBuilder();
			statement.append("delete from ").append("GTP_PRODUCT_ES_STOCKS_TNX").append(" where ref_id = ? and tnx_id = ?");
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, this.getRef_id().getValue());
			preparedStmt.setString(2, this.getTnx_id().getValue());
			preparedStmt.executeUpdate();
			preparedStmt.close();
		}
		catch (Exception e)
		{
			throw new GTPException("deletePreviousSecurities", e);
		}
		finally
		{
			if(preparedStmt != null)
			{
				try
				{
					preparedStmt.close();
				}
				catch(Exception e)
				{
					LOG.error(e.getMessage(),e);
				}
			}				
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * Loads the parsed objects in a fixed order: swap first, because later children copy its
	 * branch code and ref_id. Stocks and prices are appended to the current lists, not swapped in.
	 * Banks and narratives are filtered by code. The common parts go to the parent class last.
	 */
	@Override
	public void fillFileWith(final Map bulkObjects) throws GTPException
	{
		EquitySwapStock tmpStock;
		EquitySwapPrice tmpPrice;

		Bank tmpBank;
		Narrative tmpNarrative;

		List swaps;

		// When no swap was parsed, the existing swap stays and its keys are still used for the
		// children below.
		if ((swaps = (List) bulkObjects.get(EquitySwap.class.getName())) != null)
		{
			// Only the first parsed swap is used; any further entries in the list are ignored.
			this.setEquitySwap((EquitySwap) swaps.iterator().next());
		}
		this.getProduct_code().setValue("ES");

		if (bulkObjects.get(EquitySwapStock.class.getName()) != null)
		{
			final Iterator stockIter = ((List) bulkObjects.get(EquitySwapStock.class.getName())).iterator();
			for (; stockIter.hasNext();)
			{
				tmpStock = (EquitySwapStock) stockIter.next();
				tmpStock.setBrch_code(this.getEquitySwap().getBrch_code());
				tmpStock.setRef_id(this.getEquitySwap().getRef_id());
				this.stocks.add(tmpStock);
			}
		}
		if (bulkObjects.get(EquitySwapPrice.class.getName()) != null)
		{
			final Iterator priceIter = ((List) bulkObjects.get(EquitySwapPrice.class.getName())).iterator();
			for (; priceIter.hasNext();)
			{
				tmpPrice = (EquitySwapPrice) priceIter.next();
				tmpPrice.setBrch_code(this.getEquitySwap().getBrch_code());
				tmpPrice.setRef_id(this.getEquitySwap().getRef_id());
				this.prices.add(tmpPrice);
			}
		}
		// Every bank gets the swap's branch and ref_id, but only role code "01" becomes
		// issuing_bank; if several carry that code, the last one in the list wins.
		for (final Iterator bankIter = ((List) bulkObjects.get(Bank.class.getName())).iterator(); bankIter.hasNext();)
		{
			tmpBank = (Bank) bankIter.next();
			tmpBank.setBrch_code(equitySwap.getBrch_code());
			tmpBank.setRef_id(equitySwap.getRef_id());
			if ("01".equals(tmpBank.getRole_code().getValue()))
			{
				this.issuing_bank = tmpBank;
			}
		}
		// Narratives with type code "11", "12" or "13" replace the matching field, and the last
		// match wins; any other type code is stamped but not kept.
		for (final Iterator narrativeIter = ((List) bulkObjects.get(Narrative.class.getName())).iterator(); narrativeIter.hasNext();)
		{
			tmpNarrative = (Narrative) narrativeIter.next();
			tmpNarrative.setBrch_code(equitySwap.getBrch_code());
			tmpNarrative.setRef_id(equitySwap.getRef_id());
			if ("11".equals(tmpNarrative.getType_code().getValue()))
			{
				this.bo_comment = tmpNarrative;
			}
			else if ("12".equals(tmpNarrative.getType_code().getValue()))
			{
				this.free_format_text = tmpNarrative;
			}
			else if ("13".equals(tmpNarrative.getType_code().getValue()))
			{
				this.amd_details = tmpNarrative;
			}
		}
		super.fillFileWith(bulkObjects);
	}

	/**
	 * Reads a Summit trade document. The EXOTIC element is mapped onto the swap, then each basket
	 * entry becomes a stock and each of its schedule rows becomes a price. Fees for both legs
	 * become charges, and Comment2 becomes the free-format text. When EXOTIC has no child nodes
	 * nothing in the file is changed.
	 */
	@Override
	public void fromSummitXML(final Document document) throws GTPException
	{
		EquitySwapStock stock;
		EquitySwapPrice price;

		Document exoticNode;
		Document stockDoc;
		NodeList stocksNodeList;
		NodeList pricesNodeList;
		String comment2;
		String ref_id;
		int i, j;

		//Retrieving Equity Swap data from the EXOTIC section
		exoticNode = SummitUtils.getDocumentFromNode(document.getElementsByTagName("EXOTIC").item(0));
		// An EXOTIC section without children means there is no trade content, so no list is
		// cleared either.
		if(exoticNode.hasChildNodes())
		{
			try
			{
				SummitUtils.updateProductFromXML("/summit/mapping/EquitySwapMapping.xml", this.getEquitySwap(), exoticNode);
				// A missing or empty ref_id falls back to the back-office ref_id, so a trade first
				// seen in Summit still gets a key.
				ref_id = this.getRef_id().getValue();
				if (ref_id == null || "".equals(ref_id))
				{
					this.getRef_id().setValue(this.getBo_ref_id().getValue());
				}

				//Retrieving Equity Swap Stocks data from the Summit Basket/TRSBSKENT sections
				this.stocks.clear();
				// With the stock list just above, prices and charges are also emptied, so a second
				// read replaces the earlier content instead of adding to it.
				this.prices.clear();
				this.getListOfCharges().clear();
				// The path is absolute from the root of the full document and yields one TRSBSKENT
				// node per basket entry.
				stocksNodeList = XPathAPI.selectNodeList(document, "//summit_equityoptswap/EXOTIC/Assets/ASSET/ProdData/TRSPERF/Basket/TRSBASKET/BasketList/TRSBSKENT");
				for (i = 0; i < stocksNodeList.getLength(); i++)
				{
					// Each stock gets the swap's branch, company, ref_id and tnx_id before
					// parsing, so it is keyed like the swap even when the XML lacks those values.
					stock = new EquitySwapStock();
					stock.setBrch_code(this.getEquitySwap().getBrch_code());
					stock.setCompany_id(this.getEquitySwap().getCompany_id());
					stock.setRef_id(this.getEquitySwap().getRef_id());
					stock.setTnx_id(this.getEquitySwap().getTnx_id());
					stockDoc = SummitUtils.getDocumentFromNode(stocksNodeList.item(i));
					stock.fromSummitXML(stockDoc);
					// Stocks that fail isValid are dropped, but their schedule rows are still
					// parsed into prices below.
					if(stock.isValid())
					{
						this.stocks.add(stock);
					}

					//Retrieving Equity Swap Prices data from Summit Basket/TRSBSKENT/Schedule/TRSBSKSCH
					pricesNodeList = XPathAPI.selectNodeList(stockDoc, "//Schedule/TRSBSKSCH");
					// The search runs on stockDoc, the document built from this basket entry, so
					// the schedule rows found belong to the current stock.
					for (j = 0; j < pricesNodeList.getLength(); j++)
					{
						price = new EquitySwapPrice();
						price.setBrch_code(this.getEquitySwap().getBrch_code());
						price.setCompany_id(this.getEquitySwap().getCompany_id());
						price.setRef_id(this.getEquitySwap().getRef_id());
						price.setTnx_id(this.getEquitySwap().getTnx_id());
						// The entry's SecID is passed with each schedule row so the price records
						// which stock it resets.
						price.fromSummitXML(SummitUtils.getDocumentFromNode(pricesNodeList.item(j)), Utils.extractXmlTagValueFromXPath(stockDoc, "/TRSBSKENT/SecID"));
						if(price.isValid())
						{
							this.prices.add(price);
						}
					}
				}

				// Fees are searched from the document's first child, where the AssetFee0 and
				// AssetFee1 extensions answered by the read request appear.
				final Node root = document.getFirstChild();
				this.getListOfCharges().clear();
				// The return leg reads the AssetFee0 fees and the funding leg reads AssetFee1,
				// matching the two fee extensions requested in getReadRequest.
				setFeesFromSummitXml(root,"RTN");
				setFeesFromSummitXml(root,"FND");
				comment2 = Utils.extractXmlTagValueFromXPath(exoticNode, "/EXOTIC/Env/ENV/Comment2");
				// A missing Comment2 leaves the free-format text as it was instead of blanking it.
				if (comment2 != null)
				{
					this.getFree_format_text().getText().setValue(comment2);
				}
			}
			catch (TransformerException e)
			{
				throw new GTPException("can't parse fees received from summit", e);
			}
			catch (Exception e)
			{
				throw new GTPException("can't parse trade received from summit", e);
			}
		}
	}

	public Narrative getAmd_details()
	{
		return this.amd_details;
	}

	@Override
	public Narrative getBo_comment()
	{
		return this.bo_comment;
	}

	@Override
	public String getCashFlowsCommand()
	{
		return "s_tradebo::EqSwapGetCashFlows";
	}

	/**
	 * Leg 0 builds the cash-flow box request; any other leg number builds the funding-flows
	 * request.
	 */
	@Override
	public String getCashFlowsRequest(final int legNum, final RunData data) throws GTPException
	{
		if(legNum==0){
			return getCashFlowsRequest(data);
		}else{
		return getFundingFlowsRequest(data);
		}
	}
	
	/**
	 * Leg 1 selects the ES cash-flow stylesheet and any other leg the performance-leg one. For
	 * example, leg 0 gets the cash-flow request with the performance-leg stylesheet, and leg 1
	 * gets the funding-flows request with the ES stylesheet.
	 */
	@Override
	public String getCashFlowsStylesheet(int legNum)
	{
		return legNum==1?URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_ES_JSON_URL:URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_ES_PERFORMANCE_LEG_JSON_URL;
	}

	public EquitySwap getEquitySwap()
	{
		return this.equitySwap;
	}

	/**
	 * The only extension added here is the fee block built from the current charge list, so fees
	 * are sent with cash-flow and funding requests.
	 */
	@Override
	public String getExtensions(final RunData runData) throws GTPException
	{
		String extensions = "";
		
		extensions += SummitUtils.getFeesExtension(getListOfCharges());
		
		return extensions;
	}
	
	
	@Override
	public String getFeesCommand()
	{
		return "s_tradebo::EqSwapGetFees";
	}
	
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
		return this.getIssuing_bank();
	}

	/**
	 * Role code "01" matches the code used to pick the issuing bank in fillFileWith and
	 * retrieveFileFromTnx.
	 */
	@Override
	public String getMain_bank_role_code()
	{
		return "01";
	}
	
	public ArrayList getPrices()
	{
		return this.prices;
	}

	@Override
	public String getReadCommand()
	{
		return "s_tradebo::EqSwapTradeRead";
	}

	/**
	 * Asks Summit to read the EXOTIC entity by trade id and to return fees for asset index 0 and 1
	 * through two fee-box extensions. The extension names AssetFee0 and AssetFee1 are the ones
	 * setFeesFromSummitXml later searches for.
	 */
	@Override
	public String getReadRequest(final String tradeId)
	{
		final StringBuilder request = new StringBuilder();
		request.append("<Request><Module>");
		request.append("<ModuleName>summit_equityoptswap</ModuleName>");
		request.append("<EntityName>EXOTIC</EntityName>");
		request.append("<InitList>");	
		request.append("<Item>");
		request.append("<XPath>EXOTIC/TradeId</XPath>");
		request.append("<Value>").append(tradeId).append("</Value>");
		request.append("</Item>");
		request.append("</InitList>");
		request.append("</Module>");
		request.append("<Extensions>");
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee0</ExtensionName>");
		request.append("<Action><ActionName>GetFees</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>0</Value></Item></SetList><Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params></Action>");
		request.append("</Extension>");
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee1</ExtensionName>");
		request.append("<Action><ActionName>GetFees</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>1</Value></Item></SetList><Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params></Action>");
		request.append("</Extension>");
		request.append("</Extensions>");
		request.append("</Request>");
		return request.toString();
	}
	
	@Override
	public String getScheduleCommand()
	{
		return "s_tradebo::EqSwapGetSchedule";
	}
	
	/**
	 * toSummitXML leaves Actions open, so this request closes Actions and Module before adding the
	 * schedule box. For example, legNum 1 gives extension name schedulebox1 with AssetIndex 1.
	 */
	@Override
	public String getScheduleRequest(int legNum, RunData data) throws GTPException
	{
		String xmlRequest = "<Request><Module>" + toSummitXML() + "</Actions></Module>";
		
		xmlRequest += "<Extensions><Extension><ExtensionModule>summit_schedulebox</ExtensionModule><ExtensionName>schedulebox"+legNum+"</ExtensionName><Action><ActionName>GetSchedule</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>" + legNum + "</Value></Item></SetList><Params></Params></Action></Extension></Extensions></Request>";
		
		return xmlRequest;
	}
	
	/**
	 * The same schedule stylesheet is returned for every leg number.
	 */
	@Override
	public String getScheduleStylesheet(int leg)
	{
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_ES_JSON_URL;	
	}
	
	@Override
	public String getSTDActionCommand()
	{
		return "s_tradebo::EqSwapTradeSTDAction";
	}

	public ArrayList getStocks()
	{
		return this.stocks;
	}
	
	/**
	 * The swap is the transaction product; setTransactionProduct casts its argument to EquitySwap,
	 * so any other product type throws ClassCastException.
	 */
	@Override
	public TransactionProduct getTransactionProduct()
	{
		return this.getEquitySwap();
	}

	@Override
	public String getValidateCommand()
	{
		return "s_tradebo::EqSwapTradeValidate";
	}

	/**
	 * Loads every part stored under the given ref_id and tnx_id, with bank role "01" and narrative
	 * types "11" to "13". The parent's part is loaded last. Stocks and prices are appended to
	 * whatever the lists already hold.
	 */
	@Override
	public void retrieveFileFromTnx(final String refId, final String tnxId) throws GTPException
	{
		equitySwap.retrieveFromTnx(refId, tnxId);
		this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		this.retrieveListOfStocks(refId, tnxId);
		this.retrieveListOfPrices(refId, tnxId);
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
		super.retrieveFileFromTnx(refId, tnxId);
	}

	/**
	 * Reads the key pairs first, ordered by stock id and then fixing date, and lets each
	 * EquitySwapPrice load its own row from those keys. The SQL date is turned into a Timestamp
	 * with the same millisecond value.
	 */
	public void retrieveListOfPrices(final String referenceId, final String tnxId) throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		EquitySwapPrice tempPrice;
		String securityId;
		Date fixingDate;

		try
		{
			con = PoolBrokerService.getConnection();

			preparedStmt = con.prepareStatement("select stock_id, fixing_date from gtp_product_es_prices_tnx where ref_id = ? and tnx_id = ? order by 1,2");
			preparedStmt.setString(1, referenceId);
			preparedStmt.setString(2, tnxId);
			rset = preparedStmt.executeQuery();
			for (;rset.next();)
			{
				securityId = rset.getString(1);
				fixingDate = rset.getDate(2);
				tempPrice = new EquitySwapPrice();
				tempPrice.retrievePriceFromProductTnx(referenceId, tnxId, securityId, new Timestamp(fixingDate.getTime()));
				this.getPrices().add(tempPrice);
			}
			rset.close();
		}
		catch (Exception e)
		{
			// The message carries both keys so a failed lookup can be traced to its transaction.
			throw new GTPException(null, "retrieveListOfPrices - Select from gtp_product_es_prices_tnx with ref_id = " + referenceId + " and tnx_id = " + tnxId, e);
		}
		finally
		{
			// Close and release errors are only logged, so they never replace an exception already
			// thrown from the try block.
			try
			{
				if (preparedStmt != null)
					preparedStmt.close();
			} catch(Exception exc)
			{
				GTPException.log("Error in closing resource", exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch(Exception exc)
			{
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Same approach as retrieveListOfPrices: stock ids are read in ascending order, then each
	 * EquitySwapStock loads its own row for that id.
	 */
	public void retrieveListOfStocks(final String referenceId, final String tnxId) throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		EquitySwapStock tempEquity;
		String securityId;

		try
		{
			con = PoolBrokerService.getConnection();

			preparedStmt = con.prepareStatement("select stock_id from gtp_product_es_stocks_tnx where ref_id = ? and tnx_id = ? order by 1");
			preparedStmt.setString(1, referenceId);
			preparedStmt.setString(2, tnxId);
			rset = preparedStmt.executeQuery();
			for (;rset.next();)
			{
				securityId = rset.getString(1);
				tempEquity = new EquitySwapStock();
				tempEquity.retrieveStockFromProductTnx(referenceId, tnxId, securityId);
				this.getStocks().add(tempEquity);
			}
			rset.close();
		}
		catch (Exception e)
		{
			throw new GTPException(null, "retrieveListOfStocks - Select from gtp_product_es_stocks_tnx with ref_id = " + referenceId + " and tnx_id = " + tnxId, e);
		}
		finally
		{
			try
			{
				if (preparedStmt != null)
					preparedStmt.close();
			} catch(Exception exc)
			{
				GTPException.log("Error in closing resource", exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch(Exception exc)
			{
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

	/**
	 * The parent is saved first, and the tnx_id is read after that, so the value left by the
	 * parent is the one stamped on every child. Stocks and prices only get the tnx_id here; their
	 * branch and ref_id must already have been set by fillFileWith or fromSummitXML. Bank and
	 * narratives get all four keys from the swap.
	 */
	@Override
	public void save() throws GTPException
	{
		EquitySwapStock tmpStock;
		EquitySwapPrice tmpPrice;

		super.save();
		final TransactionIdField tnxId = this.getTnx_id();
		final StringField refId = equitySwap.getRef_id();
		final StringField brchCode = equitySwap.getBrch_code();
		final IdField companyId = equitySwap.getCompany_id();
		
		// set this file tnx_id to all its objects
		this.equitySwap.setTnx_id(tnxId);
		
		Iterator stockIter = this.getStocks().iterator();
		for (;stockIter.hasNext();)
		{
			tmpStock = (EquitySwapStock) stockIter.next();
			tmpStock.setTnx_id(tnxId);
			tmpStock.saveIntoDB();
		}
		Iterator priceIter = this.getPrices().iterator();
		for (;priceIter.hasNext();)
		{
			tmpPrice = (EquitySwapPrice) priceIter.next();
			tmpPrice.setTnx_id(tnxId);
			tmpPrice.saveIntoDB();
		}
		
		this.issuing_bank.setTnx_id(tnxId);
		this.issuing_bank.setRef_id(refId);
		this.issuing_bank.setBrch_code(brchCode);
		this.issuing_bank.setCompany_id(companyId);
		this.bo_comment.setTnx_id(tnxId);
		this.bo_comment.setRef_id(refId);
		this.bo_comment.setBrch_code(brchCode);
		this.bo_comment.setCompany_id(companyId);
		this.free_format_text.setTnx_id(tnxId);
		this.free_format_text.setRef_id(refId);
		this.free_format_text.setBrch_code(brchCode);
		this.free_format_text.setCompany_id(companyId);
		this.amd_details.setTnx_id(tnxId);
		this.amd_details.setRef_id(refId);
		this.amd_details.setBrch_code(brchCode);
		this.amd_details.setCompany_id(companyId);
		
		// The swap and the single-valued parts are written after the stock and price rows.
		this.equitySwap.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.bo_comment.saveIntoDB();
		this.free_format_text.saveIntoDB();
		this.amd_details.saveIntoDB();
	}

	public void setAmd_details(final Narrative narrative)
	{
		this.amd_details = narrative;
	}

	@Override
	public void setBo_comment(final Narrative narrative)
	{
		this.bo_comment = narrative;
	}

	/**
	 * Replaces the stock list with the caller's list object.
	 */
	public void setEquities(final ArrayList stocks)
	{
		this.stocks = stocks;
	}

	public void setEquitySwap(final EquitySwap equitySwap)
	{
		this.equitySwap = equitySwap;
	}

	@Override
	public void setFree_format_text(final Narrative narrative)
	{
		this.free_format_text = narrative;
	}

	public void setIssuing_bank(final Bank bank)
	{
		this.issuing_bank = bank;
	}

	/**
	 * Writes the same field as setIssuing_bank.
	 */
	@Override
	public void setMain_bank(final Bank mainBank)
	{
		this.issuing_bank = mainBank;
	}

	public void setPrices(final ArrayList prices)
	{
		this.prices = prices;
	}
	
	@Override
	public void setTransactionProduct(final TransactionProduct tp)
	{
		this.setEquitySwap((EquitySwap)tp);
	}

	/**
	 * Returns an empty string when there are no prices, where toXMLPrices emits an empty wrapper
	 * instead. For example, two prices give a prices element wrapping two price elements.
	 */
	public final String toExportedXMLPrices()
	{
		StringBuilder buffer = null;
		EquitySwapPrice tempPrice;
		Iterator iter;
		final List pricesList = this.getPrices();

		if (pricesList != null && !pricesList.isEmpty())
		{
			buffer = new StringBuilder();
			buffer.append("<prices>");
			for (iter = pricesList.iterator(); iter.hasNext();)
			{
				tempPrice = (EquitySwapPrice) iter.next();
				buffer.append("<price>");
				buffer.append(tempPrice.toExportedXML());
				buffer.append("</price>");
			}
			buffer.append("</prices>");
			return buffer.toString();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Same as toExportedXMLPrices for stocks: an empty string when the list is null or empty.
	 */
	public final String toExportedXMLStocks()
	{
		StringBuilder buffer = null;
		EquitySwapStock tempStock;
		Iterator iter;
		final List stockList = this.getStocks();

		if (stockList != null && !stockList.isEmpty())
		{
			buffer = new StringBuilder();
			buffer.append("<stocks>");
			for (iter = stockList.iterator(); iter.hasNext();)
			{
				tempStock = (EquitySwapStock) iter.next();
				buffer.append("<stock>");
				buffer.append(tempStock.toExportedXML());
				buffer.append("</stock>");
			}
			buffer.append("</stocks>");
			return buffer.toString();
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Builds the module body only: the module and entity names, then the InitList items, then an
	 * opening Actions tag followed by stock and reset-price actions. Actions, Module and Request
	 * are never closed here, so every caller has to close them.
	 */
	@Override
	public String toSummitXML() throws GTPException
	{
		// the FORM interest index is sent to Summit as an empty value
		if("FORM".equals(this.getEquitySwap().fund_leg_interest_index.getValue())){
			// The value is changed on the swap itself, so after this call the swap keeps the empty
			// index.
			this.getEquitySwap().fund_leg_interest_index.setValue("");
		}
		StringBuilder res = new StringBuilder("<ModuleName>summit_equityoptswap</ModuleName><EntityName>EXOTIC</EntityName><InitList>");
		res.append(SummitUtils.toSummitItems("/summit/mapping/EquitySwapMapping.xml", this.getEquitySwap()));
		// Comment1 is sent only when it exists and is not blank after trimming.
		if(this.getEquitySwap().getObjectData().getField("comment1") != null 
				&& this.getEquitySwap().getObjectData().getField("comment1").getStringValue() != null
				&& !this.getEquitySwap().getObjectData().getField("comment1").getStringValue().trim().equals("") )
			res.append(SummitUtils.getItemXml("EXOTIC/Env/ENV/Comment1", this.getEquitySwap().getObjectData().getField("comment1").getStringValue()));
		
		// Comment2 is sent whenever the text field exists, as an empty string when its value is
		// null, so clearing the portal text also clears it in Summit.
		if(this.getFree_format_text().getText() != null)
		{
			final String comment = this.getFree_format_text().getText().getStringValue() == null ? "" : this.getFree_format_text().getText().getStringValue();
			res.append(SummitUtils.getItemXml("EXOTIC/Env/ENV/Comment2", comment));
		}
		res.append("</InitList>");
		res.append("<Actions>");
		
		if(!stocks.isEmpty())
		{
			String addStockActions = "";
			String updateBasketActions = "";
			EquitySwapStock stock;
			
			// The list index is passed as each stock's basket position. All add actions come
			// before all update actions; two stocks give add(0), add(1), update(0), update(1).
			for(int i=0;i<stocks.size();i++)
			{
				stock = (EquitySwapStock)stocks.get(i);
				addStockActions += stock.toAddStockAction(i);
				updateBasketActions += stock.toUpdateBasketEntryAction(i);
			}
			
			res.append(addStockActions);
			res.append(updateBasketActions);
		}
		
		// Reset prices, grouped by fixing date
		if(!prices.isEmpty())
		{
			EquitySwapPrice price;
			// The HashMap groups prices by fixing date but keeps no order, so the date groups may
			// be emitted in any order; the keys are later cast to String.
			Map map = new HashMap();
			ArrayList list;
			for(Iterator priceIter = prices.iterator();priceIter.hasNext();)
			{
				price = (EquitySwapPrice) priceIter.next();
				if(map.containsKey(price.getFixing_date()))
				{
					list = (ArrayList)map.get(price.getFixing_date());
					list.add(price);
				}
				else
				{
					list = new ArrayList();
					list.add(price);
					map.put(price.getFixing_date(), list);
				}
			}
			
			for(Iterator entryIter = map.entrySet().iterator();entryIter.hasNext();)
			{
				Map.Entry entry = (Map.Entry) entryIter.next();
				String fixingDate = (String)entry.getKey();
				list = (ArrayList)entry.getValue();
				// The effective date for a date group is taken from its first price.
				String effDate = ((EquitySwapPrice)list.get(0)).getEffective_date();
				// Each fixing date yields a GetResetPricesByDates action followed by one
				// SaveResetPrices holding every price of that date. Prices on two dates, two and
				// one, give two action pairs, the first with two reset entries.
				res.append("<Action><ActionName>GetResetPricesByDates</ActionName><Params><FixingDate>")
						.append(fixingDate)
						.append("</FixingDate><EffDate>")
						.append(effDate)
						.append("</EffDate></Params></Action>")
						.append("<Action><ActionName>SaveResetPrices</ActionName>");
				
				StringBuilder params = new StringBuilder("<Params>");
				for(int i=0;i<list.size();i++)
				{
					price = (EquitySwapPrice) list.get(i);
					params.append(price.toResetPrice());
				}
				
				res.append(params).append("</Params></Action>");
			}
		}
		
		return res.toString();
	}

	/**
	 * The parent's XML is placed last inside the es_tnx_record root, after all equity-swap parts.
	 */
	@Override
	public String toXML(final String language)
	{
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<es_tnx_record>");
		xmlString.append(this.equitySwap.toXML(language));
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append(this.toXMLStocks(language));
		xmlString.append(this.toXMLPrices(language));
		xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(this.amd_details.toXML(language)).append("</amd_details>");
		xmlString.append(super.toXML(language));		
		xmlString.append("</es_tnx_record>");

		return xmlString.toString();
	}

	/**
	 * Always emits the prices wrapper, even when there are no prices, so readers of this XML can
	 * expect the element.
	 */
	public String toXMLPrices(final String language)
	{
		EquitySwapPrice tempPrice;
		Iterator iter;
		final List pricesList = this.getPrices();

		if (pricesList != null)
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append("<prices>");
			for (iter = pricesList.iterator(); iter.hasNext();)
			{
				tempPrice = (EquitySwapPrice) iter.next();
				buffer.append("<price>").append(tempPrice.toXML(language)).append("</price>");
			}
			buffer.append("</prices>");
			return buffer.toString();
		}
		else
		{
			return "<prices></prices>";
		}
	}
	
	/**
	 * Same as toXMLPrices for stocks: the stocks wrapper is always present.
	 */
	public String toXMLStocks(final String language)
	{
		EquitySwapStock tempStock;
		Iterator iter;
		final List stockList = this.getStocks();

		if (stockList != null)
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append("<stocks>");
			for (iter = stockList.iterator(); iter.hasNext();)
			{
				tempStock = (EquitySwapStock) iter.next();
				buffer.append("<stock>").append(tempStock.toXML(language)).append("</stock>");
			}
			buffer.append("</stocks>");
			return buffer.toString();
		}
		else
		{
			return "<stocks></stocks>";
		}
	}

	/**
	 * Closes the module's Actions and adds a cash-flow box for asset index 0 with flows not
	 * totalled, followed by the fee extensions.
	 */
	private String getCashFlowsRequest(final RunData runData) throws GTPException
	{
		String xmlRequest = "<Request><Module>" + toSummitXML() + "</Actions></Module>";
		
		xmlRequest += "<Extensions><Extension><ExtensionModule>summit_cashflowbox</ExtensionModule><ExtensionName>cashflowbox0</ExtensionName><Action><ActionName>GetCashFlow</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>0</Value></Item></SetList><Params><TotalFlows>N</TotalFlows><CloneAsset>N</CloneAsset></Params></Action></Extension>" + getExtensions(runData) + "</Extensions></Request>";
		
		return xmlRequest;
	}

	
	/**
	 * Keeps the Actions section open to append two more actions. The first moves the first asset's
	 * effective date to the swap's start date as YYYYMMDD; the XPath index [1] is one-based.
	 * Funding flows are then requested and the request is closed around the fee extensions.
	 */
	private String getFundingFlowsRequest(final RunData runData) throws GTPException
	{
		String xmlRequest = "<Request><Module>" + toSummitXML();
		xmlRequest += "<Action><ActionName>EffectiveDateChanged</ActionName>"
				+ "<SetList><Item><XPath>EXOTIC/Assets/ASSET[1]/EffDate</XPath><Value>"
				+ ConvertTools.timstampToStringDateYYYYMMDD(getEquitySwap().getStart_date().getValue()) + "</Value></Item></SetList>"
				+ "</Action>"
				+ "<Action><ActionName>GetFundingFlows</ActionName></Action>"
				+ "</Actions></Module><Extensions>" + getExtensions(runData) + "</Extensions></Request>";

		return xmlRequest;
	}
	
	/**
	 * Leg "RTN" reads AssetFee0 fees and any other value reads AssetFee1. Each FEES node with a
	 * non-empty amount becomes a charge keyed by this file's branch, company, ref_id and tnx_id. A
	 * non-numeric amount throws NumberFormatException, which fromSummitXML reports as a trade
	 * parse failure.
	 */
	private void setFeesFromSummitXml(final Node contextNode, final String leg) throws TransformerException, GTPException
	{
		String strAmt;
		String strCcy;
		String strDate;
		String strType;
			

		String xPathFees = leg.equals("RTN")?"//" + "AssetFee0" + "/summit_feebox/FEES":"//" + "AssetFee1" + "/summit_feebox/FEES";
		
		final NodeList feesList = XPathAPI.selectNodeList(contextNode, xPathFees);
		
		for (int i = 0; i < feesList.getLength(); i++)
		{
			final Node eventNode = feesList.item(i);
			
			strAmt = XPathAPI.selectSingleNode(eventNode, "Amount").getTextContent();
			strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent();
			strDate = XPathAPI.selectSingleNode(eventNode, "Date").getTextContent();
			strType  = XPathAPI.selectSingleNode(eventNode, "Type").getTextContent();
		
			// Fees whose Amount is empty are skipped and create no charge.
			if ((!"".equals(strAmt)) && (strAmt != null))
			{
					final Charge chrg = new Charge();
					chrg.setBrch_code(this.getBrch_code());
					chrg.setCompany_id(this.getCompany_id());
					chrg.setRef_id(this.getRef_id());
					chrg.setTnx_id(this.getTnx_id());
				
					// A charge without an id gets a generated one so it can be stored as its own
					// row.
					if(chrg.getChrg_id().isNull())
					{
						chrg.getChrg_id().setValue(ChargeIdGenerator.generate());
					}
					
					chrg.getAmt().setValue(new BigDecimal(strAmt));
					chrg.getCur_code().setValue(strCcy);
					// The charge code joins the leg and the Summit fee type; leg "FND" with type
					// "T" gives "FND-T".
					chrg.getChrg_code().setValue(leg + "-" + strType);
					// Summit dates arrive as YYYYMMDD strings and are converted to a Timestamp for
					// the settlement date.
					chrg.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));
					
					this.getListOfCharges().add(chrg);
				
			}
		}	
		
	}

}
