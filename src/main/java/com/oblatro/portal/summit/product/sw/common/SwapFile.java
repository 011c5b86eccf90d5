/*
 * Holds one swap transaction with its issuing bank and three narratives, and moves it between
 * portal XML, the database and Summit trade XML. Constructors fill it from a master file, a
 * template file, or portal XML that the save stylesheet turns into bulk objects, which
 * fillFileWith sorts by bank role code and narrative type code. save, delete and
 * retrieveFileFromTnx apply one operation to the swap, the bank and each narrative, with the
 * superclass called first in save and last in the other two. toSummitXML builds a module fragment
 * that ends with an open "<Actions>" tag, and getCashFlowsRequest and getScheduleRequest close it
 * with "</Actions></Module>". fromSummitXML reads a Summit trade document back into the swap, the
 * free-format text and the charge list.
 */
package com.oblatro.portal.summit.product.sw.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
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
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.services.SummitService;
import com.oblatro.portal.summit.services.SummitService2;
import com.oblatro.portal.summit.utils.Mapping;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.apache.turbine.util.RunData;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SwapFile extends SummitTransactionProductFile
{
	public static final String	N005								= "N005";
	public static final String	NEW									= "NEW";

	private static final String	EMPTY_STRING						= "";

	/**
	 * Each part starts as an empty instance, so getters return null only after a setter is given
	 * null.
	 */
	private Swap				swap								= new Swap();
	/**
	 * Only the bank with role code "01" is held here, matching getMain_bank_role_code and
	 * retrieveFileFromTnx.
	 */
	private Bank				issuing_bank						= new Bank();
	/**
	 * The narratives hold type codes "11" (bo_comment), "12" (free_format_text) and "13"
	 * (amd_details), both in fillFileWith and in retrieveFileFromTnx.
	 */
	private Narrative			bo_comment							= new Narrative();
	private Narrative			free_format_text					= new Narrative();
	private Narrative			amd_details							= new Narrative();

	public SwapFile()
	{
		// Every constructor sets the product code: directly here, through this(), or explicitly
		// after super(templateFile).
		getProduct_code().setValue("SW");
	}

	/*
	 * Constructor from a master file
	 */
	public SwapFile(MasterSwapFile masterFile) throws GTPException
	{
		this();
		// The swap and bank are built with copy constructors from the master's parts, and the
		// narratives start empty because a master file carries none.
		setSwap(new Swap(masterFile.getSwap()));
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();

		// Each master charge becomes a Charge appended to the inherited list, in the master's
		// order.
		Iterator chargeIte = masterFile.getListOfCharges().iterator();
		while (chargeIte.hasNext())
		{
			MasterCharge masterCharge = (MasterCharge) chargeIte.next();
			getListOfCharges().add(new Charge(masterCharge));
		}

		Iterator crossRefIte = masterFile.getCrossReferences().iterator();
		while (crossRefIte.hasNext())
		{
			CrossReference crossReference = new CrossReference((MasterCrossReference) crossRefIte.next());
			getCrossReferences().add(crossReference);
		}
	}

	/*
	 * Constructor from xml text
	 */
	public SwapFile(String xmlString, String language) throws GTPException
	{
		this();

		Map bulkObjects;
		try
		{
			// The XML is transformed with the swap save stylesheet into lists of bulk objects
			// keyed by class name, which fillFileWith then consumes. An IOException is wrapped in
			// GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SW_SAVE_URL), language, new Hashtable());
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	}

	/*
	 * Constructor from a template file
	 */
	public SwapFile(TemplateSwapFile templateFile) throws GTPException
	{
		// Calls super(templateFile) instead of this(), so the product code must be set again on
		// the next line.
		super(templateFile);

		getProduct_code().setValue("SW");
		setSwap(new Swap(templateFile.getSwap()));
		// The template's main bank becomes the issuing bank, and narratives are not taken from the
		// template.
		issuing_bank = new Bank(templateFile.getMain_bank());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
	}

	@Override
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}

	/**
	 * Builds one error element per message and stores the concatenation as the "errors" field of
	 * the swap's object data. Messages with a resolvable datalink path get field and optional type
	 * attributes from the mapping. All others are wrapped plainly. An empty vector stores an empty
	 * string.
	 */
	public void addErrorField(Vector errors, String mappingFile)
	{
		String res = EMPTY_STRING;
		// Both ".*" parts are greedy, so the capture runs to the last double quote in the message.
		// Because "." does not match line terminators, a message containing a newline never
		// matches and is emitted as a plain error.
		Pattern pattern = Pattern.compile("^.*datalink=\"(.*)\".*$");

		for (Iterator iter = errors.iterator(); iter.hasNext();)
		{
			String error = (String) iter.next();
			Matcher matcher = pattern.matcher(error);
			if (matcher.matches())
			{
				String xPath;

				try
				{
					// With a limit of 4 the last element is everything after the third slash; for
					// example datalink="/a/b/c/d" splits into "", "a", "b", "c/d" and yields
					// "c/d". A path with fewer than three slashes throws and leaves xPath null.
					xPath = matcher.group(1).split("/", 4)[3];
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					xPath = null;
				}

				Mapping mapping = com.oblatro.portal.summit.utils.SummitUtils.getMappingFromXPath(mappingFile, xPath);
				if (mapping != null)
				{
					res += "<error field=\"" + mapping.getMainAttribute() + "\"";

					if (mapping.getType() != null)
					{
						res += " type=\"" + mapping.getType() + "\"";
					}

					res += "><![CDATA[" + error + "]]></error>";

				}
				else
				{
					res += "<error><![CDATA[" + error + "]]></error>";
				}
			}
			else
			{
				res += "<error><![CDATA[" + error + "]]></error>";
			}
		}

		XMLTextField errorsTF = new XMLTextField();
		errorsTF.setValue(res);
		getSwap().getObjectData().addField("errors", errorsTF);
	}

	// used for product-dependent completion of form
	public void completeWith(SwapFile tnxFile) throws GTPException
	{
		// complete products :

		getProduct().completeWith(tnxFile.getProduct());
		// The other file's main bank is its issuing bank, so issuing banks are completed from each
		// other.
		issuing_bank.completeWith(tnxFile.getMain_bank());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		amd_details.completeWith(tnxFile.getAmd_details());
	}

	@Override
	public void delete() throws GTPException
	{
		// Each part removes its previous record before the superclass deletes the rest of the
		// file.
		swap.deletePrevious();
		issuing_bank.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();

		super.delete();
	}

	@Override
	public void fillFileWith(java.util.Map bulkObjects) throws GTPException
	{
		List swaps;

		// The Swap list is optional, and only its first element is used, so an empty list throws
		// NoSuchElementException. It must be set before the loops below, because they copy the
		// swap's branch and reference onto every bank and narrative.
		if ((swaps = (List) bulkObjects.get("com.oblatro.portal.summit.product.sw.common.Swap")) != null)
		{
			setSwap((Swap) (swaps.iterator()).next());
		}
		getProduct_code().setValue("SW");

		// Unlike the Swap entry, the Bank and Narrative lists are dereferenced without a check, so
		// both keys must be present or a NullPointerException follows.
		Iterator bankIte = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();

		while (bankIte.hasNext())
		{
			Bank tmpBank = (Bank) bankIte.next();
			tmpBank.setBrch_code(swap.getBrch_code());
			tmpBank.setRef_id(swap.getRef_id());

			// Banks with other role codes are stamped but discarded. If several have role "01",
			// the last one wins.
			if ("01".equals(tmpBank.getRole_code().getValue()))
			{
				issuing_bank = tmpBank;
			}
		}

		Iterator narrativeIte = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator();

		while (narrativeIte.hasNext())
		{
			Narrative tmpNarrative = (Narrative) narrativeIte.next();
			tmpNarrative.setBrch_code(swap.getBrch_code());
			tmpNarrative.setRef_id(swap.getRef_id());

			// Narratives with any other type code are ignored, and the last narrative of each type
			// wins.
			if ("11".equals(tmpNarrative.getType_code().getValue()))
			{
				bo_comment = tmpNarrative;
			}
			else if ("12".equals(tmpNarrative.getType_code().getValue()))
			{
				free_format_text = tmpNarrative;
			}
			else if ("13".equals(tmpNarrative.getType_code().getValue()))
			{
				amd_details = tmpNarrative;
			}
		}

		// The superclass consumes the same map only after this file's own parts are set.
		super.fillFileWith(bulkObjects);

	}

	@Override
	public void fromSummitXML(Document document) throws GTPException
	{

		// A document with no child nodes leaves the file untouched.
		if (document.hasChildNodes())
		{
			try
			{

				String tradeId = Utils.extractXmlTagValueFromXPath(document, "//SWAP/TradeId");

				getSwap().getBo_ref_id().setValue(tradeId);

				// The SWAP element's content is re-wrapped in a standalone SWAP root and parsed
				// without namespace awareness, so the mapping file's paths resolve against that
				// root and not the full response.
				InputSource is = new InputSource(new StringReader("<SWAP>" + Utils.extractXmlTagValue(SummitUtils.getXMLString(document), "SWAP") + "</SWAP>"));

				DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
				dfactory.setNamespaceAware(false);

				DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
				Document parsedDocument = dBuilder.parse(is);

				SummitUtils.updateProductFromXML("/summit/mapping/SwapUtilsConfig.xml", getSwap(), parsedDocument);

				// Tenor pay
				String payInterestTerm = Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']/INTEREST_Term");

				// The term is split at its unit letter. For example, "6M" gives days "6" and
				// period "M", both with type "02". A term ending in any other letter leaves all
				// three pay-leg fields unchanged.
				if (payInterestTerm.toUpperCase().endsWith("D"))
				{
					getSwap().getPay_leg_interest_term_type().setValue("02");
					getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("D")));
					getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("D")));
				}
				else if (payInterestTerm.toUpperCase().endsWith("W"))
				{
					getSwap().getPay_leg_interest_term_type().setValue("02");
					getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("W")));
					getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("W")));
				}
				else if (payInterestTerm.toUpperCase().endsWith("M"))
				{
					getSwap().getPay_leg_interest_term_type().setValue("02");
					getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("M")));
					getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("M")));
				}
				else if (payInterestTerm.toUpperCase().endsWith("Y"))
				{
					getSwap().getPay_leg_interest_term_type().setValue("02");
					getSwap().getPay_leg_interest_term_days().setValue(payInterestTerm.substring(0, payInterestTerm.indexOf("Y")));
					getSwap().getPay_leg_interest_term_period().setValue(payInterestTerm.substring(payInterestTerm.indexOf("Y")));
				}

				// Tenor receive
				String receiveInterestTerm = Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']/INTEREST_Term");

				// The same split as for the pay leg, for example "1Y" gives days "1" and period
				// "Y". The period is written through the receive-leg getter spelled "intrst".
				if (receiveInterestTerm.toUpperCase().endsWith("D"))
				{
					getSwap().getReceive_leg_interest_term_type().setValue("02");
					getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("D")));
					getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("D")));
				}
				else if (receiveInterestTerm.toUpperCase().endsWith("W"))
				{
					getSwap().getReceive_leg_interest_term_type().setValue("02");
					getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("W")));
					getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("W")));
				}
				else if (receiveInterestTerm.toUpperCase().endsWith("M"))
				{
					getSwap().getReceive_leg_interest_term_type().setValue("02");
					getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("M")));
					getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("M")));
				}
				else if (receiveInterestTerm.toUpperCase().endsWith("Y"))
				{
					getSwap().getReceive_leg_interest_term_type().setValue("02");
					getSwap().getReceive_leg_interest_term_days().setValue(receiveInterestTerm.substring(0, receiveInterestTerm.indexOf("Y")));
					getSwap().getReceive_leg_intrst_term_period().setValue(receiveInterestTerm.substring(receiveInterestTerm.indexOf("Y")));
				}

				String swapType = null;
				String payInterestType = Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='S']/INTEREST_FixFloat");
				String receiveInterestType = Utils.extractXmlTagValueFromXPath(document, "//SWAP/Assets/ASSET[PorS='P']/INTEREST_FixFloat");

				// One fixed and one floating leg in either order gives "01", and two floating legs
				// give "02". Any other pair, such as two fixed legs, stores null and overwrites
				// the previous type.
				if (("FIX".equals(payInterestType) && "FLO".equals(receiveInterestType)) || "FIX".equals(receiveInterestType) && "FLO".equals(payInterestType))
				{
					swapType = "01";
				}
				else if ("FLO".equals(payInterestType) && "FLO".equals(receiveInterestType))
				{
					swapType = "02";
				}

				getSwap().getSw_type().setValue(swapType);

				Node payAssetNode = XPathAPI.selectSingleNode(document, "//SWAP/Assets/ASSET[PorS='S']");
				getSwap().getPay_leg_formula().setValue(SummitUtils.getFormulaFromXML(payAssetNode));

				Node receiveAssetNode = XPathAPI.selectSingleNode(document, "//SWAP/Assets/ASSET[PorS='P']");
				getSwap().getReceive_leg_formula().setValue(SummitUtils.getFormulaFromXML(receiveAssetNode));

				// Free format text
				if (XPathAPI.selectSingleNode(document, "//SWAP/Env/ENV/Comment1") != null)
				{
					String comment = XPathAPI.selectSingleNode(document, "//SWAP/Env/ENV/Comment1").getTextContent();
					if (XPathAPI.selectSingleNode(document, "//SWAP/Env/ENV/Comment2") != null)
					{
						comment += XPathAPI.selectSingleNode(document, "//SWAP/Env/ENV/Comment2").getTextContent();
					}

					getFree_format_text().getText().setValue(comment);
				}

				// The charge list is rebuilt from scratch, so charges from earlier reads are
				// dropped. The "//" paths in setFeesFromSummitXml search the whole document
				// whatever context node is passed.
				Node root = document.getFirstChild();

				getListOfCharges().clear();

				// set charges
				setFeesFromSummitXml(root, "PAY");
				// "PAY" reads the AssetFee0 extension and "REC" reads AssetFee1, which are the
				// names getReadRequest asks Summit for.
				setFeesFromSummitXml(root, "REC");

			}
			catch (Exception e)
			{
				// Any failure, including parsing, XPath or number errors, reaches the caller as
				// GTPException.
				throw new GTPException(e);
			}
		}
	}

	public Narrative getAmd_details()
	{
		return amd_details;
	}

	@Override
	public Narrative getBo_comment()
	{
		return bo_comment;
	}

	@Override
	public String getCashFlowsCommand()
	{
		return "s_tradebo::SwapGetCashFlows";
	}

	@Override
	public String getCashFlowsRequest(int legNum, RunData data) throws GTPException
	{
		// Depends on toSummitXML ending with an open Actions tag. The DO action and the formula
		// and fee extensions go inside it before it is closed here.
		String xmlRequest = "<Request>" + "<Module>" + this.toSummitXML() + "<Action><ActionName>DO</ActionName><Params></Params></Action>" + getExtensions(data)
							+ "</Actions></Module>";

		// legNum selects both the extension name and the asset index; for example, 1 gives
		// "cashflowbox1" with AssetIndex 1.
		xmlRequest += "<Extensions>" + "<Extension>" + "<ExtensionModule>" + "summit_cashflowbox" + "</ExtensionModule>" + "<ExtensionName>" + "cashflowbox" + legNum
						+ "</ExtensionName>" + "<Action><ActionName>GetCashFlow</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>"
						+ legNum + "</Value></Item></SetList>" + "<Params>" + "<TotalFlows>N</TotalFlows>" + "<CloneAsset>N</CloneAsset>"
						+ "</Params>" + "</Action>" + "</Extension>" + "</Extensions>";

		xmlRequest += "</Request>";
		return xmlRequest;
	}

	public String getCashFlowsStylesheet()
	{
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_SW_JSON_URL;
	}
	
	@Override
	public String getCashFlowsStylesheet(int legNum)
	{
		// The same stylesheet serves every leg, and legNum does not change the result.
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_SW_JSON_URL;
	}
	
	@Override
	public String getExtensions(RunData runData) throws GTPException
	{
		String extensions = "";
		// The as-of date is fetched from Summit at most once per call and is reused for the
		// receive leg when the pay leg already needed it.
		Timestamp asOfDate = null;

		try
		{
			String payLegFormula = getSwap().getPay_leg_formula().getValue();
			if (payLegFormula != null && payLegFormula.length() > 0)
			{
				// The swap's start date is preferred, and only a missing start date triggers the
				// as-of date lookup.
				Timestamp date = getSwap().getStart_date().getValue();
				if (date == null)
				{
					asOfDate = ConvertTools.stringDateYYYYMMDDToTimestamp(Utils.extractXmlTagValue(SummitService2.getAsOfDate(runData), "AsOfDate"));
					date = asOfDate;
				}
				// Leg index 0 is the pay leg and 1 is the receive leg, matching the fee extension
				// indexes in getReadRequest.
				extensions += SummitUtils.getFormulaExtension(payLegFormula.toString(), 0, date);
			}

			String receiveLegFormula = getSwap().getReceive_leg_formula().getValue();
			if (receiveLegFormula != null && receiveLegFormula.length() > 0)
			{
				Timestamp date = getSwap().getStart_date().getValue();
				if (date == null)
				{
					if (asOfDate == null)
					{
						asOfDate = ConvertTools.stringDateYYYYMMDDToTimestamp(Utils.extractXmlTagValue(SummitService2.getAsOfDate(runData), "AsOfDate"));
					}
					date = asOfDate;
				}
				extensions += SummitUtils.getFormulaExtension(receiveLegFormula.toString(), 1, date);
			}
			// Fee extensions for every charge in the list are appended even when neither leg has a
			// formula.
			extensions += SummitUtils.getAllFeesExtensions(getListOfCharges());
		}
		catch (SummitException se)
		{
			throw new GTPException(se);
		}
		return extensions;
	}

	@Override
	public String getFeesCommand()
	{
		return "s_tradebo::SwapGetFees";
	}

	@Override
	public Narrative getFree_format_text()
	{
		return free_format_text;
	}

	public Bank getIssuing_bank()
	{
		return issuing_bank;
	}

	@Override
	public Bank getMain_bank()
	{
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		return "01"; // Issuing bank
	}

	@Override
	public String getReadCommand()
	{
		return "s_tradebo::SwapTradeRead";
	}

	@Override
	public String getReadRequest(String tradeId)
	{

		// Asks Summit for the trade identified by tradeId plus the fees of asset indexes 0 and 1.
		// The response is what fromSummitXML expects to read the AssetFee0 and AssetFee1 blocks
		// from.
		StringBuilder request = new StringBuilder();

		request.append("<Request>");
		request.append("<Module>");
		request.append("<ModuleName>summit_swap</ModuleName>");
		request.append("<EntityName>SWAP</EntityName>");
		request.append("<InitList>");
		request.append("<Item>");
		request.append("<XPath>SWAP/TradeId</XPath>");
		request.append("<Value>").append(tradeId).append("</Value>");
		request.append("</Item>");
		request.append("</InitList>");
		request.append("</Module>");
		request.append("<Extensions>");
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee0</ExtensionName>");
		request
						.append("<Action><ActionName>GetFees</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>0</Value></Item></SetList><Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params></Action>");
		request.append("</Extension>");
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee1</ExtensionName>");
		request
						.append("<Action><ActionName>GetFees</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>1</Value></Item></SetList><Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params></Action>");
		request.append("</Extension>");
		request.append("</Extensions>");
		request.append("</Request>");

		return request.toString();
	}

	@Override
	public String getScheduleCommand()
	{
		return "s_tradebo::SwapGetSchedule";
	}

	@Override
	public String getScheduleRequest(int legNum, RunData data) throws GTPException
	{
		// Unlike the cash-flow request, no DO action or formula extensions are added. The Actions
		// tag opened by toSummitXML is closed immediately.
		String xmlRequest = "<Request>" + "<Module>" + this.toSummitXML() + "</Actions></Module>";

		xmlRequest += "<Extensions>" + "<Extension>" + "<ExtensionModule>" + "summit_schedulebox" + "</ExtensionModule>" + "<ExtensionName>" + "schedulebox"
						+ legNum + "</ExtensionName>"
						+ "<Action><ActionName>GetSchedule</ActionName><SetList><Item><XPath>AssetIndex</XPath><Value>" + legNum
						+ "</Value></Item></SetList><Params></Params></Action>" + "</Extension>" + "</Extensions>";

		xmlRequest += "</Request>";
		return xmlRequest;

	}

	@Override
	public String getScheduleStylesheet(int leg)
	{
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_SW_JSON_URL;

	}

	@Override
	public String getSTDActionCommand()
	{
		return "s_tradebo::SwapTradeSTDAction";
	}

	public Swap getSwap()
	{
		return swap;
	}

	@Override
	public TransactionProduct getTransactionProduct()
	{
		return getSwap();
	}

	@Override
	public String getValidateCommand()
	{
		return "s_tradebo::SwapTradeValidate";
	}

	// used for retrieving reference SwapFile
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{
		// The role and type codes here match the ones fillFileWith uses to sort bulk objects, so a
		// retrieved file has the same shape as a parsed one.
		swap.retrieveFromTnx(refId, tnxId);
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");

		super.retrieveFileFromTnx(refId, tnxId);
	}

	@Override
	public void save() throws GTPException
	{
		// The superclass is saved first, and then its transaction id is stamped on every part.
		// Branch, reference and company are taken from the swap, so the swap must already carry
		// them.
		super.save();

		TransactionIdField tnxId = getTnx_id();
		StringField refId = swap.getRef_id();
		StringField brchCode = swap.getBrch_code();
		IdField companyId = swap.getCompany_id();
		swap.setTnx_id(tnxId);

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

		// The swap is written before the bank and narratives that share its reference and
		// transaction id.
		swap.saveIntoDB();

		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
	}

	public void setAmd_details(Narrative narrative)
	{
		amd_details = narrative;
	}

	@Override
	public void setBo_comment(Narrative narrative)
	{
		bo_comment = narrative;
	}

	@Override
	public void setFree_format_text(Narrative narrative)
	{
		free_format_text = narrative;
	}

	public void setIssuing_bank(Bank bank)
	{
		issuing_bank = bank;
	}

	@Override
	public void setMain_bank(Bank mainBank)
	{
		// Sets the same field as setIssuing_bank, because the issuing bank is the main bank.
		issuing_bank = mainBank;
	}

	/**
	 * Final so that constructors calling it cannot dispatch to a subclass override.
	 */
	public final void setSwap(Swap newSwap)
	{
		swap = newSwap;
	}

	@Override
	public void setTransactionProduct(TransactionProduct tp)
	{
		setSwap((Swap) tp);
	}

	public void summitCancel(RunData runData) throws GTPException, Exception
	{
		// A missing portfolio is filled from the book, and a missing customer from the
		// counterparty, before the Summit trade is read.
		if (getSwap().getPortfolio().isNull() && !getSwap().getBook().isNull())
		{
			getSwap().getPortfolio().setValue(getSwap().getBook().getStringValue());
		}

		if (getSwap().getCustomer().isNull() && !getSwap().getCounterparty().isNull())
		{
			getSwap().getCustomer().setValue(getSwap().getCounterparty().getStringValue());
		}

		// The current trade is fetched by back-office reference, re-wrapped in a bare SWAP root as
		// in fromSummitXML, and mapped onto the swap. It is then sent back with the swap's message
		// action.
		Document doc = SummitService2.getTrade(this.getBo_ref_id().getValue(), "SWAP", runData);

		InputSource is = new InputSource(new StringReader("<SWAP>" + Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "SWAP") + "</SWAP>"));

		DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
		dfactory.setNamespaceAware(false);

		DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
		doc = dBuilder.parse(is);

		SummitUtils.updateProductFromXML("/summit/mapping/SwapUtilsConfig.xml", getSwap(), doc);
		SummitService.saveSwapInSummit(this, doc, getSwap().getMessage_action().getStringValue(), runData);
	}

	@Override
	public String toSummitXML() throws GTPException
	{
		StringBuilder ext = new StringBuilder();

		ext.append("<ModuleName>summit_swap</ModuleName><EntityName>SWAP</EntityName><InitList>");
		// The mapped fields of the swap become InitList items first, and the comment and
		// interest-type items below are appended after them.
		ext.append(SummitUtils.toSummitItems("/summit/mapping/SwapUtilsConfig.xml", getSwap()));

		boolean isPayLegFixedInterest = "FIXED".equals(getSwap().getPay_leg_interest_index().getStringValue());
		boolean isReceiveLegFixedInterest = "FIXED".equals(getSwap().getReceive_leg_interest_index().getStringValue());

		// This default is applied after the items above were generated, so a book filled in here
		// appears only in later output or saves of this swap.
		if (getSwap().getBook().getStringValue() == null) // setting book to counterparty value
		{
			if (getSwap().getCounterparty().getStringValue() != null)
			{
				getSwap().getBook().setValue(getSwap().getCounterparty().getStringValue());
			}
		}

		if (getFree_format_text().getText() != null)
		{
			String comment = getFree_format_text().getText().getStringValue() == null ? "" : getFree_format_text().getText().getStringValue();

			// Summit keeps the comment in two fields split at 50 characters. For example, a
			// 70-character text gives 50 in Comment1 and 20 in Comment2, and a null text gives an
			// empty Comment1.
			if (comment.length() <= 50)
			{
				ext.append(SummitUtils.getItemXml("SWAP/Env/ENV/Comment1", comment));
			}
			else
			{
				ext.append(SummitUtils.getItemXml("SWAP/Env/ENV/Comment1", comment.substring(0, 50)));
				ext.append(SummitUtils.getItemXml("SWAP/Env/ENV/Comment2", comment.substring(50)));
			}
		}

		// ASSET[1] and ASSET[2] are one-based XPath positions for the pay and receive legs, which
		// elsewhere use indexes 0 and 1. An index other than "FIXED", including null, is sent as
		// floating.
		ext.append(SummitUtils.getItemXml("SWAP/Assets/ASSET[1]/INTEREST_FixFloat", isPayLegFixedInterest ? "FIX" : "FLO"));
		ext.append(SummitUtils.getItemXml("SWAP/Assets/ASSET[2]/INTEREST_FixFloat", isReceiveLegFixedInterest ? "FIX" : "FLO"));

		ext.append("</InitList>");

		String payLegFormula = getSwap().getPay_leg_formula().getValue();
		// A dual-index action is added after the InitList for each leg whose formula mentions
		// DUAL_INDEX, using leg index 0 or 1.
		if (payLegFormula != null && payLegFormula.indexOf("DUAL_INDEX") != -1)
		{
			ext.append(SummitUtils.getDualIndexAction(0, "DUAL_INDEX"));
		}

		String receiveLegFormula = getSwap().getReceive_leg_formula().getValue();
		if (receiveLegFormula != null && receiveLegFormula.indexOf("DUAL_INDEX") != -1)
		{
			ext.append(SummitUtils.getDualIndexAction(1, "DUAL_INDEX"));
		}
		// Left open on purpose; every caller appends its own actions and then
		// "</Actions></Module>".
		ext.append("<Actions>");

		return ext.toString();
	}

	/*
	 * Xml return format : <sw_tnx_record> ... </sw_tnx_record>
	 */
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<sw_tnx_record>");
		// The swap's XML comes first, then the bank and narratives in their own wrapper elements,
		// then the superclass content, all inside the sw_tnx_record root.
		xmlString.append(swap.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");

		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");

		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
		xmlString.append(super.toXML(language));
		xmlString.append("</sw_tnx_record>");

		return xmlString.toString();

	}

	@SuppressWarnings("unchecked")
	private void setFeesFromSummitXml(Node contextNode, String leg) throws TransformerException, GTPException
	{
		// Any leg other than "PAY" reads AssetFee1. Each FEES node must have Amount, Ccy, Date and
		// Type children, or selectSingleNode returns null and getTextContent throws.
		NodeList feesList = XPathAPI.selectNodeList(contextNode, "//" + (leg.equals("PAY") ? "AssetFee0" : "AssetFee1") + "/summit_feebox/FEES");

		for (int i = 0; i < feesList.getLength(); i++)
		{
			final Node eventNode;
			final String strAmt;
			final String strCcy;
			final String strDate;
			final String strType;
			eventNode = feesList.item(i);

			strAmt = XPathAPI.selectSingleNode(eventNode, "Amount").getTextContent();
			strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent();
			strDate = XPathAPI.selectSingleNode(eventNode, "Date").getTextContent();
			strType = XPathAPI.selectSingleNode(eventNode, "Type").getTextContent();

			// Fees with an empty amount are skipped, so a fee block without an amount adds no
			// charge.
			if (!"".equals(strAmt) && strAmt != null)
			{
				Charge chrg = new Charge();
				// Each charge is tied to this file's branch, company, reference and transaction,
				// and gets a generated id when it has none.
				chrg.setBrch_code(getBrch_code());
				chrg.setCompany_id(getCompany_id());
				chrg.setRef_id(getRef_id());
				chrg.setTnx_id(getTnx_id());

				if (chrg.getChrg_id().isNull())
				{
					chrg.getChrg_id().setValue(ChargeIdGenerator.generate());
				}

				// The amount is parsed as BigDecimal, so a non-numeric amount throws
				// NumberFormatException. The date goes through the same converter as the as-of
				// date.
				chrg.getAmt().setValue(new BigDecimal(strAmt));
				chrg.getCur_code().setValue(strCcy);
				// The code records the leg, so Type "X" on the pay leg becomes "PAY-X" and on the
				// receive leg becomes "REC-X".
				chrg.getChrg_code().setValue(leg + "-" + strType);
				chrg.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));
				getListOfCharges().add(chrg);
			}
		}

	}
}
