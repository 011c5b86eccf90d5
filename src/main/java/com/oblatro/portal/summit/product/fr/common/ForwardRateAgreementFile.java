/*
 * Holds one forward rate agreement transaction: the FRA product, its issuing bank and three
 * narratives, plus the charges and cross references kept by the parent class. An instance is built
 * from a master file, from a template, or from portal XML that a stylesheet turns into bulk
 * objects, which fillFileWith routes by role and type code. save stamps the transaction's keys
 * onto every component before persisting each one, and retrieveFileFromTnx reloads them using the
 * same codes ("01" bank, "11"/"12"/"13" narratives). The Summit side builds read, schedule and
 * cash flow requests around toSummitXML and parses Summit responses back into the FRA, its charges
 * and the free format text.
 */
package com.oblatro.portal.summit.product.fr.common;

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
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing all the informations of a FRA
 */
public class ForwardRateAgreementFile extends SummitTransactionProductFile
{

	/**
	 * The FRA product itself; getFra and getForwardRateAgreement both return this field, and
	 * setForwardRateAgreement replaces it.
	 */
	private ForwardRateAgreement			fra					= new ForwardRateAgreement();

	/**
	 * Bank in role "01", which is also what getMain_bank and setMain_bank read and write.
	 */
	private Bank							issuing_bank		= new Bank();

	// Narratives

	/** Back office comment */
	private Narrative						bo_comment			= new Narrative();

	/**
	 * Narrative of type "12"; it is the value exchanged with Summit as Comment2.
	 */
	private Narrative						free_format_text	= new Narrative();

	/**
	 * Narrative of type "13" holding amendment details.
	 */
	private Narrative						amd_details			= new Narrative();

	private static final String				EMPTY_STRING		= "";

	/**
	 * Default constructor
	 */
	public ForwardRateAgreementFile()
	{
		super();
		// Every new file is an "FR" product; fillFileWith sets the code again after loading bulk
		// objects.
		getProduct_code().setValue("FR");
	}

	/**
	 * Constructor used for creating the TnxFile from a MasterFile
	 * 
	 * @param masterFile
	 * @throws GTPException
	 */
	public ForwardRateAgreementFile(MasterForwardRateAgreementFile masterFile) throws GTPException
	{
		this();
		// The master's FRA is reached through getSwap and wrapped in a new ForwardRateAgreement
		// rather than shared.
		this.setForwardRateAgreement(new ForwardRateAgreement(masterFile.getSwap()));
		this.issuing_bank = new Bank(masterFile.getIssuing_bank());
		// Narratives start empty because none are taken from the master.
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		this.amd_details = new Narrative();
		// Each master charge becomes a transaction Charge added to the inherited charge list, and
		// each master cross reference is converted the same way in the next loop.
		for (Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();)
		{
			MasterCharge masterCharge = (MasterCharge) ite.next();
			getListOfCharges().add(new Charge(masterCharge));
		}
		for (Iterator crossReferenceIte = masterFile.getCrossReferences().iterator(); crossReferenceIte.hasNext();)
		{
			CrossReference tnx = new CrossReference((MasterCrossReference) crossReferenceIte.next());
			getCrossReferences().add(tnx);
		}
	}

	public ForwardRateAgreementFile(String xmlString, String language) throws GTPException
	{
		this();
		Map bulkObjects;
		try
		{
			// The XML is parsed with the FR save stylesheet into a map of lists keyed by class
			// name, with an empty parameter table; an IOException is rethrown as GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_FR_SAVE_URL), language, new Hashtable());
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}

		fillFileWith(bulkObjects);
	}

	/**
	 * Constructor used for creating the TnxFile from a TemplateFile
	 * 
	 * @param templateFile
	 * @throws GTPException
	 */
	public ForwardRateAgreementFile(TemplateForwardRateAgreementFile templateFile) throws GTPException
	{
		// Calls the parent's template constructor instead of this(), so the product code must be
		// set here explicitly.
		super(templateFile);
		getProduct_code().setValue("FR");
		this.setForwardRateAgreement(new ForwardRateAgreement(templateFile.getForwardRateAgreement()));
		this.issuing_bank = new Bank(templateFile.getMain_bank());
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		this.amd_details = new Narrative();
	}

	/**
	 * Visitor Pattern
	 * 
	 * @param visitor
	 */
	@Override
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}

	/**
	 * Complete the current object with the attribute of the parameter
	 * 
	 * @param tnxFile :
	 *            the object used for completing
	 * @throws GTPException
	 */
	public void completeWith(ForwardRateAgreementFile tnxFile) throws GTPException
	{
		// Each component is merged with its counterpart in tnxFile; the issuing bank takes
		// tnxFile's main bank, which for this class is its issuing bank.
		getProduct().completeWith(tnxFile.getProduct());
		this.issuing_bank.completeWith(tnxFile.getMain_bank());
		this.bo_comment.completeWith(tnxFile.getBo_comment());
		this.free_format_text.completeWith(tnxFile.getFree_format_text());
		this.amd_details.completeWith(tnxFile.getAmd_details());
	}

	/**
	 * Deletes the previous versions of the object
	 */
	@Override
	public void delete() throws GTPException
	{
		// Previous versions of every component are deleted before the parent deletes its own data.
		fra.deletePrevious();
		issuing_bank.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		super.delete();
	}

	/**
	 * Fill the object using informations of bulkObjects
	 * 
	 * @param bulkObjects
	 * @throws GTPException
	 */
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException
	{
		List swaps;

		// Only the first FRA in the list is used; when the map has no FRA entry the current one is
		// kept.
		if ((swaps = (List) bulkObjects.get(ForwardRateAgreement.class.getName())) != null)
		{
			this.setForwardRateAgreement((ForwardRateAgreement) swaps.iterator().next());
		}

		getProduct_code().setValue("FR");
		Bank tmpBank;
		// The map must contain a Bank list, and each bank inherits the FRA's branch code and
		// reference, so the FRA has to be set first as above.
		for (Iterator ite = ((List) bulkObjects.get(Bank.class.getName())).iterator(); ite.hasNext();)
		{
			tmpBank = (Bank) ite.next();
			tmpBank.setBrch_code(fra.getBrch_code());
			tmpBank.setRef_id(fra.getRef_id());
			// Issuing bank role
			if ("01".equals(tmpBank.getRole_code().getValue()))
			{
				// Only the bank with role "01" is kept; with several such banks the last one wins.
				this.issuing_bank = tmpBank;
			}
		}

		Narrative tmpNarrative;
		for (Iterator narrativeIte = ((List) bulkObjects.get(Narrative.class.getName())).iterator(); narrativeIte
				.hasNext();)
		{
			tmpNarrative = (Narrative) narrativeIte.next();
			tmpNarrative.setBrch_code(fra.getBrch_code());
			tmpNarrative.setRef_id(fra.getRef_id());
			// Type "11" goes to bo_comment, "12" to free_format_text and "13" to amd_details; any
			// other type is dropped, and a repeated type keeps the last narrative.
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

		// The parent fills its own parts after the FRA-specific ones.
		super.fillFileWith(bulkObjects);

	}

	@Override
	public void fromSummitXML(Document document) throws GTPException
	{
		// A document without child nodes leaves the object unchanged.
		if (document.hasChildNodes())
		{
			try
			{
				// The Summit TradeId becomes the FRA's back office reference before the mapping
				// file fills the other fields.
				String tradeId = Utils.extractXmlTagValueFromXPath(document, "//FRA/TradeId");
				this.getForwardRateAgreement().getBo_ref_id().setValue(tradeId);

				// Mapping of all the relevant Summit field values between the
				// XML and the object
				SummitUtils.updateProductFromXML("/summit/mapping/ForwardRateAgreementMapping.xml", this
						.getForwardRateAgreement(), document, /* xmlPrefix */"//");

				// Charges are cleared and rebuilt from the FEES nodes of the AssetFee extension,
				// which the read request asks for.
				this.getListOfCharges().clear();
				NodeList returnCharges = XPathAPI.selectNodeList(document,
						"//Response/ObjectData/AssetFee/summit_feebox/FEES");

				for (int i = 0; i < returnCharges.getLength(); i++)
				{
					Node eventNode = returnCharges.item(i);
					// Each FEES node must have Amount, Ccy, Date and Type children; any failure
					// here, including a non-numeric amount, is caught below and rethrown as
					// GTPException.
					String strAmt = XPathAPI.selectSingleNode(eventNode, "Amount").getTextContent();
					String strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent();
					String strDate = XPathAPI.selectSingleNode(eventNode, "Date").getTextContent();
					String strType = XPathAPI.selectSingleNode(eventNode, "Type").getTextContent();

					// Fees with an empty amount are skipped.
					if ((!"".equals(strAmt) && (strAmt != null)))
					{
						Charge charge = new Charge();
						charge.setBrch_code(this.getBrch_code());
						charge.setCompany_id(this.getCompany_id());
						charge.setRef_id(this.getRef_id());

						charge.setTnx_id(this.getTnx_id());
						// A new Charge gets a generated id when it has none.
						if (charge.getChrg_id().isNull())
						{
							charge.getChrg_id().setValue(ChargeIdGenerator.generate());
						}

						charge.getAmt().setValue(new BigDecimal(strAmt));
						charge.getCur_code().setValue(strCcy);
						// The fee type gets a "PAY-" prefix, so a Type of "X" gives the charge
						// code "PAY-X".
						charge.getChrg_code().setValue("PAY-" + strType);
						charge.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));

						this.getListOfCharges().add(charge);
					}
				}

				// The free format text is replaced only when the response has a Comment2 element,
				// the same element toSummitXML writes from it.
				if (XPathAPI.selectSingleNode(document, "//Comment2") != null)
				{
					String comment = XPathAPI.selectSingleNode(document, "//Comment2").getTextContent();
					this.getFree_format_text().getText().setValue(comment);
				}
			}
			catch (Exception e)
			{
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
		return "s_tradebo::FraGetCashFlows";
	}

	@Override
	public String getCashFlowsRequest(int legNum, RunData data) throws GTPException
	{
		// toSummitXML ends with an open Actions element, so it is closed here together with
		// Module. The cash flow extension always uses asset index 0, and legNum is not read.
		String xmlRequest = "<Request><Module>" + this.toSummitXML() + "</Actions></Module>";
		xmlRequest += "<Extensions><Extension><ExtensionModule>summit_cashflowbox</ExtensionModule>" + 
					  "<ExtensionName>cashflowbox0</ExtensionName><Action><ActionName>GetCashFlow</ActionName>" +
					  "<SetList><Item><XPath>AssetIndex</XPath>" +
					  "<Value>0</Value></Item></SetList><Params><TotalFlows>N</TotalFlows>" + 
					  "<CloneAsset>N</CloneAsset></Params></Action></Extension>";

		// Fees extension
		xmlRequest += getExtensions(data);

		// The fee extension from getExtensions goes inside the same Extensions element.
		xmlRequest += "</Extensions>";

		xmlRequest += "</Request>";
		return xmlRequest;
	}

	/**
	 * Gets the cash flows stylesheet
	 * 
	 * @return the stylesheet URI
	 */
	public String getCashFlowsStylesheet()
	{
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_FR_JSON_URL;
	}

	@Override
	public String getCashFlowsStylesheet(int legNum)
	{
		// Returns the same stylesheet as the overload without a leg number.
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_FR_JSON_URL;
	}

	/**
	 * Gets the extensions
	 * 
	 * @param runData
	 *            the rundata
	 * @return the extensions as a String
	 * @throws GTPException
	 */
	@Override
	public String getExtensions(RunData runData) throws GTPException
	{
		// Built from the current charge list under the extension name "AssetFee", the name that
		// fromSummitXML reads fees back from.
		String extensions = EMPTY_STRING;

		// Fees extension
		extensions += SummitUtils.getFeesExtension(getListOfCharges(), "AssetFee", false);
		return extensions;

	}

	@Override
	public String getFeesCommand()
	{
		return "s_tradebo::FraGetFees";
	}

	public ForwardRateAgreement getForwardRateAgreement()
	{
		return fra;
	}

	public ForwardRateAgreement getFra()
	{
		return this.fra;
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
		// Matches the role code fillFileWith and retrieveFileFromTnx use for the issuing bank.
		return "01";
	}

	@Override
	public String getReadCommand()
	{
		return "s_tradebo::FraTradeRead";
	}

	@Override
	public String getReadRequest(String tradeId)
	{
		// Initialises the FRA by trade id and adds a GetFees action on the AssetFee fee box with
		// asset index 0, so the response carries the fees that fromSummitXML turns into charges.
		StringBuilder request = new StringBuilder();
		request.append("<Request><Module>");
		request.append("<ModuleName>summit_fra</ModuleName>");
		request.append("<EntityName>FRA</EntityName>");
		request.append("<InitList>");
		request.append("<Item>");
		request.append("<XPath>FRA/TradeId</XPath>");
		request.append("<Value>" + tradeId + "</Value>");
		request.append("</Item>");
		request.append("</InitList>");
		request.append("</Module>");
		request.append("<Extensions>");
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee</ExtensionName>");
		request.append("<Action>");
		request.append("<ActionName>GetFees</ActionName>");
		request.append("<SetList>");
		request.append("<Item>");
		request.append("<XPath>AssetIndex</XPath>");
		request.append("<Value>0</Value>");
		request.append("</Item>");
		request.append("</SetList>");
		request.append("<Params>");
		request.append("<FeeType>FEE</FeeType>");
		request.append("<PremiumFee>N</PremiumFee>");
		request.append("<ShowGap>N</ShowGap>");
		request.append("</Params>");
		request.append("</Action>");
		request.append("</Extension>");
		request.append("</Extensions>");
		request.append("</Request>");
		return request.toString();
	}

	@Override
	public String getScheduleCommand()
	{
		return "s_tradebo::FraGetSchedule";
	}

	@Override
	public String getScheduleRequest(int legNum, RunData data) throws GTPException
	{
		// Same layout as the cash flow request, with the schedule box in place of the cash flow
		// box.
		String xmlRequest = "<Request><Module>" + this.toSummitXML() + "</Actions></Module>";

		xmlRequest += "<Extensions><Extension><ExtensionModule>summit_schedulebox</ExtensionModule>"
				+ "<ExtensionName>schedulebox0</ExtensionName>"
				+ "<Action><ActionName>GetSchedule</ActionName>"
				+ "<SetList><Item><XPath>AssetIndex</XPath>" + "<Value>0</Value></Item></SetList>"
				+ "<Params></Params></Action></Extension>";

		xmlRequest += getExtensions(data);

		xmlRequest += "</Extensions>";

		xmlRequest += "</Request>";
		return xmlRequest;
	}

	@Override
	public String getScheduleStylesheet(int legNum)
	{
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_FR_JSON_URL;
	}

	@Override
	public String getSTDActionCommand()
	{
		return "s_tradebo::FraTradeSTDAction";
	}

	@Override
	public TransactionProduct getTransactionProduct()
	{
		return getForwardRateAgreement();
	}

	@Override
	public String getValidateCommand()
	{
		return "s_tradebo::FraTradeValidate";
	}

	/**
	 * Retrieve all the values from the different tables in the database
	 * 
	 * @param refId
	 * @param tnxId
	 * @throws GTPException
	 */
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{
		// Each component is loaded by reference and transaction id, banks by role "01" and
		// narratives by type "11", "12" and "13", before the parent loads its own parts.
		this.getForwardRateAgreement().retrieveFromTnx(refId, tnxId);
		this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
		super.retrieveFileFromTnx(refId, tnxId);
	}

	/**
	 * save into the database all the files
	 */
	@Override
	public void save() throws GTPException
	{
		// The parent is saved before the keys are read. The transaction id is then taken from this
		// file, while reference, branch and company come from the FRA, and all of them are copied
		// onto the bank and narratives so every row shares the same keys.
		super.save();
		TransactionIdField tnxId = this.getTnx_id();
		StringField refId = this.getForwardRateAgreement().getRef_id();
		StringField brchCode = this.getForwardRateAgreement().getBrch_code();
		IdField companyId = this.getForwardRateAgreement().getCompany_id();

		this.getForwardRateAgreement().setTnx_id(tnxId);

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

		// Components are written only after all keys are set.
		this.getForwardRateAgreement().saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.bo_comment.saveIntoDB();
		this.free_format_text.saveIntoDB();
		this.amd_details.saveIntoDB();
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

	public void setForwardRateAgreement(ForwardRateAgreement forwardRateAgreement)
	{
		fra = forwardRateAgreement;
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
		this.issuing_bank = mainBank;
	}

	@Override
	public void setTransactionProduct(TransactionProduct tp)
	{
		// The argument must be a ForwardRateAgreement, otherwise the cast throws
		// ClassCastException.
		this.setForwardRateAgreement((ForwardRateAgreement) tp);
	}

	@Override
	public String toSummitXML() throws GTPException
	{
		// Builds the Module body for the FRA; the result ends with an open Actions element that
		// callers must close.
		StringBuilder ext = new StringBuilder();
		ext.append("<ModuleName>summit_fra</ModuleName><EntityName>FRA</EntityName>");
		ext.append("<InitList>");

		ext.append(SummitUtils.toSummitItems("/summit/mapping/ForwardRateAgreementMapping.xml",
				this.getForwardRateAgreement()));

		// Comment1 is written only when the FRA's object data has a comment1 value that is not
		// blank after trimming.
		if (this.getForwardRateAgreement().getObjectData().getField("comment1") != null
				&& this.getForwardRateAgreement().getObjectData().getField("comment1").getStringValue() != null
				&& !this.getForwardRateAgreement().getObjectData().getField("comment1").getStringValue().trim()
						.equals(EMPTY_STRING))
		{
			ext.append(SummitUtils.getItemXml("FRA/Env/ENV/Comment1", this.getForwardRateAgreement().getObjectData()
					.getField("comment1").getStringValue()));
		}

		// Comment2 is always sent when the text field exists, as an empty string when it holds no
		// value.
		if (this.getFree_format_text().getText() != null)
		{
			String comment = this.getFree_format_text().getText().getStringValue() == null ? EMPTY_STRING : this
					.getFree_format_text().getText().getStringValue();
			ext.append(SummitUtils.getItemXml("FRA/Env/ENV/Comment2", comment));
		}

		ext.append("</InitList>");

		ext.append("<Actions>");
		return ext.toString();
	}

	/**
	 * XML represention of the object
	 * 
	 * @param language
	 *            :
	 * @return String : XML representation
	 */
	@Override
	public String toXML(String language)
	{
		// The FRA goes directly under the fr_tnx_record root, each other component in its own
		// named element, followed by the parent's XML.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fr_tnx_record>");
		xmlString.append(fra.toXML(language));

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");

		// Non-Mandatory Narrative
		xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language))
				.append("</free_format_text>");
		xmlString.append("<amd_details>").append(this.amd_details.toXML(language)).append("</amd_details>");
		xmlString.append(super.toXML(language));
		xmlString.append("</fr_tnx_record>");
		return xmlString.toString();
	}
}
