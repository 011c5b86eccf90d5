/*
 * Holds one index credit default swap transaction: the swap product, one issuing bank and three
 * narratives, with charges and cross references kept in lists inherited from the superclass. A
 * file is built empty, copied from a master or template file, or parsed from portal bulk XML. Bank
 * role code "01" and narrative type codes "11", "12" and "13" link each child to its field in
 * fillFileWith, retrieveFileFromTnx and getMain_bank_role_code. toSummitXML and fromSummitXML map
 * the swap, the fees and Comment2 to and from a Summit MUST_TR trade through the same mapping
 * file. The Summit request builders then append their own action and close the Actions element
 * that toSummitXML leaves open.
 */
package com.oblatro.portal.summit.product.cx.common;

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
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.util.RunData;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Represents an index credit default swap file (includes main product, charges and others related beans).
 */
public class IndexCreditDefaultSwapFile extends SummitTransactionProductFile {

	/** My main credit default swap. */
	private IndexCreditDefaultSwap swap;
	/** My issuing bank. */
	private Bank issuing_bank;
	/** My Bo comment. */
	private Narrative bo_comment;
	/** My free format text. */
	private Narrative free_format_text;
	/** My amendment details. */
	private Narrative amd_details;

	// --------------------------------------------------------------------------------------------
	// Constants
	// --------------------------------------------------------------------------------------------

	private static final String EMPTY_STRING = "";

	// --------------------------------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------------------------------

	/**
	 * Constructor
	 *
	 */
	public IndexCreditDefaultSwapFile() {
		// The superclass is set up first, then every child gets an empty default, so no field is
		// null even when a caller fills only some of them.
		super();
		swap = new IndexCreditDefaultSwap();
		issuing_bank = new Bank();
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		this.getProduct_code().setValue("CX");
	}

	/**
	 * Constructor from MasterIndexCreditDefaultSwapFile
	 *
	 * @param masterFile
	 *            : MasterIndexCreditDefaultSwapFile
	 * @throws GTPException
	 */
	public IndexCreditDefaultSwapFile(final MasterIndexCreditDefaultSwapFile masterFile)
			throws GTPException {
		this();
		// this() has already built default children; here the swap and bank are replaced by copies
		// of the master's, while the three narratives are reset to empty rather than taken from
		// the master.
		setSwap(new IndexCreditDefaultSwap(masterFile.getSwap()));
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		// Each master charge becomes a new transaction Charge appended to the inherited list; an
		// element of another type fails the cast with ClassCastException.
		final Iterator ite = masterFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			final MasterCharge masterCharge = (MasterCharge) ite.next();
			getListOfCharges().add(new Charge(masterCharge));
		}
		final Iterator ite1 = masterFile.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			final CrossReference tnx = new CrossReference((MasterCrossReference) ite1.next());
			getCrossReferences().add(tnx);
		}
	}

	/**
	 * Turns portal XML into objects through the CX save stylesheet, then hands the resulting map
	 * of class name to object list to fillFileWith; the fresh objectHash is not read again here.
	 */
	public IndexCreditDefaultSwapFile(final String xmlString, final String language)
			throws GTPException {
		this();
		final Map bulkObjects;
		try {
			Hashtable<String, String> objectHash = new Hashtable<String, String>();
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(
							URLAliasesResourceProvider.STYLESHEET_CX_SAVE_URL), language,
					objectHash);
		}
		catch (IOException ioe) {
			// An IOException while loading the stylesheet or reading the XML reaches callers only
			// as a GTPException.
			throw new GTPException(ioe);
		}
		this.fillFileWith(bulkObjects);
	}

	/**
	 * Constructor from TemplateIndexCreditDefaultSwapFile.
	 *
	 * @param templateFile
	 *            : TemplateIndexCreditDefaultSwapFile
	 * @throws GTPException
	 */
	public IndexCreditDefaultSwapFile(final TemplateIndexCreditDefaultSwapFile templateFile)
			throws GTPException {
		// This path calls super(templateFile) instead of this(), so the product code and every
		// child must be set here; the bank comes from the template's main bank.
		super(templateFile);
		setSwap(new IndexCreditDefaultSwap(templateFile.getSwap()));
		this.getProduct_code().setValue("CX");
		issuing_bank = new Bank(templateFile.getMain_bank());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();

	}

	@Override
	public void accept(final FileVisitor visitor) {
		visitor.visit(this);
	}

	// --------------------------------------------------------------------------------------------
	// Public methods
	// --------------------------------------------------------------------------------------------

	/**
	 * Completes the current file with a transaction file.
	 *
	 * @param tnxFile
	 *            : the transaction file to complete with
	 * @throws GTPException
	 */
	public void completeWith(final IndexCreditDefaultSwapFile tnxFile) throws GTPException {
		// Merges each child with its counterpart in tnxFile, pairing the issuing bank with
		// tnxFile's main bank, which is the same object; charges and cross references are not
		// merged here.
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getMain_bank());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		amd_details.completeWith(tnxFile.getAmd_details());
	}

	/**
	 * deletePrevious my amendment and associated entities.
	 * 
	 */
	@Override
	public void delete() throws GTPException {
		// Child entities are cleared before super.delete() runs for the file itself.
		swap.deletePrevious();
		issuing_bank.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		super.delete();
	}

	/**
	 * Fills the main file with the required objects.
	 * 
	 * @param bulkObjects
	 *            : The objects to add to the file
	 * @throws GTPException
	 */
	@Override
	public void fillFileWith(final Map bulkObjects) throws GTPException {
		// Only the first swap in the list is used; if the key is absent the default swap stays,
		// and its empty branch and reference are what the children receive below.
		List swaps;
		if ((swaps = (List) (bulkObjects
				.get("com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwap"))) != null) {
			setSwap((IndexCreditDefaultSwap) (swaps.iterator().next()));
		}
		this.getProduct_code().setValue("CX");
		// The Bank and Narrative lists must be present: a missing key makes get return null and
		// iterator() throw.
		final Iterator ite = ((List) (bulkObjects.get("com.oblatro.portal.product.common.Bank")))
				.iterator();
		while (ite.hasNext()) {
			final Bank tmpBank = (Bank) ite.next();
			tmpBank.setBrch_code(swap.getBrch_code());
			tmpBank.setRef_id(swap.getRef_id());
			// Only a bank with role "01" is kept; with several, the last one wins and the others
			// are dropped.
			if ("01".equals(tmpBank.getRole_code().getValue())) {
				issuing_bank = tmpBank;
			}
		}

		final Iterator ite1 = ((List) (bulkObjects.get("com.oblatro.portal.product.common.Narrative")))
				.iterator();
		while (ite1.hasNext()) {
			final Narrative tmpNarrative = (Narrative) ite1.next();
			tmpNarrative.setBrch_code(swap.getBrch_code());
			tmpNarrative.setRef_id(swap.getRef_id());
			// Type "11" fills the back-office comment, "12" the free format text and "13" the
			// amendment details; with duplicates the last one wins and any other type is ignored.
			if ("11".equals(tmpNarrative.getType_code().getValue())) {
				bo_comment = tmpNarrative;
			}
			else if ("12".equals(tmpNarrative.getType_code().getValue())) {
				free_format_text = tmpNarrative;
			}
			else if ("13".equals(tmpNarrative.getType_code().getValue())) {
				amd_details = tmpNarrative;
			}
		}
		// The superclass call comes after the children are picked, so it sees the file with its
		// swap already set.
		super.fillFileWith(bulkObjects);
	}

	@Override
	public void fromSummitXML(Document document) throws GTPException {

		// A document without child nodes leaves the file unchanged.
		if (document.hasChildNodes() == true) {
			try {

				// The Summit trade id is stored as the swap's back-office reference.
				final String tradeId = Utils.extractXmlTagValueFromXPath(document,
						"//MUST_TR/TradeId");
				this.getSwap().getBo_ref_id().setValue(tradeId);

				// The fee events are selected from the incoming document before the variable is
				// reassigned below; the selected nodes stay bound to that document, so the loop
				// further down still reads them.
				NodeList feesList = XPathAPI
						.selectNodeList(
								document,
								"//MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/FEE_SCHED/CUSTOM_FEE/EVENT");

				// Clean Summit Document
				String xmlString = "<MUST_TR>"
						+ Utils.extractXmlTagValue(SummitUtils.getXMLString(document), "MUST_TR")
						+ "</MUST_TR>";
				// Wrapping the extracted MUST_TR content as the root and parsing it without
				// namespace awareness lets the mapping file's XPaths match unprefixed names.
				InputSource is = new InputSource(new StringReader(xmlString));

				DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
				dfactory.setNamespaceAware(false);
				DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
				document = dBuilder.parse(is);
				SummitUtils.updateProductFromXML("/summit/mapping/IndexCreditDefaultSwapMapping.xml",
						this.getSwap(), document);

				// The charges are cleared so that each read from Summit replaces the fee list
				// instead of appending to it.
				this.getListOfCharges().clear();

				for (int i = 0; i < feesList.getLength(); i++) {
					Node node = feesList.item(i);

					Charge charge = new Charge();
					if (node.hasChildNodes() == true) {

						// An EVENT without AMOUNT, DATE, CCY or TYPE makes selectSingleNode return
						// null and throws, which is then wrapped below; an empty amount only skips
						// that event.
						String strAmt = XPathAPI.selectSingleNode(node, "AMOUNT").getTextContent();
						if (!"".equals(strAmt) && strAmt != null) {
							// DATE must be in YYYYMMDD form, the same form toSummitXML writes back
							// as PAY_DATE.
							charge.getSettlement_date().setValue(
									ConvertTools.stringDateYYYYMMDDToTimestamp(XPathAPI
											.selectSingleNode(node, "DATE").getTextContent()));

							charge.getAmt().setValue(new BigDecimal(strAmt));
							// The code is "PAY-" plus the TYPE attribute, so TYPE "ABC" becomes
							// "PAY-ABC", and toSummitXML later sends "ABC" back.
							charge.getChrg_code().setValue(
									"PAY-" + XPathAPI.selectSingleNode(node, "@TYPE")
											.getTextContent());
							charge.getCur_code().setValue(
									XPathAPI.selectSingleNode(node, "CCY").getTextContent());

							// A charge built here has no id yet, so each kept fee gets a generated
							// one.
							if (charge.getChrg_id().isNull()) {
								charge.getChrg_id().setValue(ChargeIdGenerator.generate());
							}
							this.getListOfCharges().add(charge);
						}
					}
				}
				
				// Comment2 is searched in the rebuilt document and copied into the free format
				// text, the same narrative toSummitXML sends as Comment2.
				if (XPathAPI.selectSingleNode(document, "//Comment2") != null) {
					String comment = XPathAPI.selectSingleNode(document, "//Comment2")
							.getTextContent();
					this.getFree_format_text().getText().setValue(comment);
				}

			}
			catch (Exception e) {
				// Parser setup, XPath, date and number errors all surface as a single
				// GTPException.
				throw new GTPException(e);
			}
		}
	}

	/**
	 * @return the amd_details
	 */
	public Narrative getAmd_details() {
		return amd_details;
	}

	/**
	 * @return the bo_comment
	 */
	@Override
	public Narrative getBo_comment() {
		return bo_comment;
	}

	@Override
	public String getCashFlowsCommand() {
		return "s_tradebo::XCDSGetCashFlows";
	}

	@Override
	public String getCashFlowsRequest(int legNum, RunData data) throws GTPException {

		String xmlRequest;

		// toSummitXML returns the module body ending inside an open Actions element, so this adds
		// a Price action and closes Actions and Module; with charges, GetFees and one AddFee per
		// charge come before Price. legNum is not used.
		xmlRequest = "<Request><Module>" + this.toSummitXML()
				+ "<Action><ActionName>Price</ActionName><Params></Params></Action>"
				+ getExtensions(data) + "</Actions></Module>";

		xmlRequest += "</Request>";

		return xmlRequest;
	}

	/**
	 * Same stylesheet as the legNum overload below.
	 */
	public String getCashFlowsStylesheet() {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_CDX_JSON_URL;
	}

	@Override
	public String getCashFlowsStylesheet(int legNum) {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_CDX_JSON_URL;
	}

	@Override
	public String getExtensions(RunData runData) throws GTPException {
		// Adds nothing to the cash flow request for this product.
		return EMPTY_STRING;
	}

	@Override
	public String getFeesCommand() {
		return "s_tradebo::SNCDSGetFees";
	}

	@Override
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * @return the issuing_bank
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	@Override
	public Bank getMain_bank() {
		// The issuing bank serves as the main bank, and setMain_bank writes the same field.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// Same role code fillFileWith and retrieveFileFromTnx use to pick the issuing bank.
		return "01";
	}

	@Override
	public String getReadCommand() {
		return "s_tradebo::XCDSTradeRead";
	}

	@Override
	public String getReadRequest(String tradeId) {
		// The trade id is placed as given between the Value tags, and the GetFees action makes the
		// read return the fee schedule that fromSummitXML turns into charges.
		return "<Request><Module><ModuleName>summit_indexcdstrade</ModuleName><EntityName>MUST_TR</EntityName><InitList><Item><XPath>MUST_TR/TradeId</XPath><Value>"
				+ tradeId
				+ "</Value></Item></InitList><Actions><Action><ActionName>GetFees</ActionName></Action></Actions></Module></Request>";
	}

	@Override
	public String getScheduleCommand() {
		return "s_tradebo::XCDSGetSchedule";
	}

	public String getScheduleRequest(int legNum) throws GTPException {

		String xmlRequest;

		// Like the cash flow request, this appends one action to the open Actions element from
		// toSummitXML and then closes it; the action asks for the premium leg payment schedule
		// whatever legNum is.
		xmlRequest = "<Request><Module>" + this.toSummitXML();

		xmlRequest += "<Action><ActionName>DoScheduleMethod</ActionName>"
				+ "<Params><SCHEDULE_FLOWS_PARAM><METHOD_TYPE>GET</METHOD_TYPE>"
				+ "<COMPONENT>PremiumLeg</COMPONENT><SCHEDULE_TYPE>PAYMENT</SCHEDULE_TYPE></SCHEDULE_FLOWS_PARAM></Params></Action>";

		xmlRequest += "</Actions></Module></Request>";

		return xmlRequest;
	}

	@Override
	public String getScheduleRequest(int legNum, RunData data) throws GTPException {
		// RunData plays no part in the schedule request.
		return this.getScheduleRequest(legNum);
	}

	@Override
	public String getScheduleStylesheet(int legNum) {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_CDS_JSON_URL;
	}

	@Override
	public String getSTDActionCommand() {
		return "s_tradebo::XCDSTradeSTDAction";
	}

	/**
	 * @return the swap
	 */
	public IndexCreditDefaultSwap getSwap() {
		return swap;
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		// The swap is the transaction product; setTransactionProduct casts any given product back
		// to a swap.
		return this.getSwap();
	}

	@Override
	public String getValidateCommand() {
		return "s_tradebo::XCDSTradeValidate";
	}

	/**
	 * Retrieves itself from its ancestor
	 *
	 * @param refId
	 *            : Reference ID of the file to retrieve from
	 * @param tnxId
	 *            : Transaction ID of the file to retrieve from
	 *
	 * @throws GTPException
	 */
	@Override
	public void retrieveFileFromTnx(final String refId, final String tnxId) throws GTPException {
		// Each child is loaded with the role or type code that fillFileWith uses for it, and the
		// superclass loads its part last.
		swap.retrieveFromTnx(refId, tnxId);
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
		super.retrieveFileFromTnx(refId, tnxId);
	}

	/**
	 * Saves the full file into the database.
	 * 
	 */
	@Override
	public void save() throws GTPException {
		// The ids are read only after super.save(), so the children get the transaction id the
		// file has after its own save.
		super.save();
		final TransactionIdField tnxId = getTnx_id();
		final StringField refId = swap.getRef_id();
		final StringField brchCode = swap.getBrch_code();
		final IdField companyId = swap.getCompany_id();
		// Set TnxId, RefId, BrchCode and CompanyId for child objects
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
		// Save child objects into the database
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
	}

	/**
	 * @param amd_details
	 *            the amd_details to set
	 */
	public void setAmd_details(Narrative amd_details) {
		this.amd_details = amd_details;
	}

	/**
	 * @param bo_comment
	 *            the bo_comment to set
	 */
	@Override
	public void setBo_comment(Narrative bo_comment) {
		this.bo_comment = bo_comment;
	}

	@Override
	public void setFree_format_text(Narrative free_format_text) {
		this.free_format_text = free_format_text;
	}

	/**
	 * @param issuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(Bank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	@Override
	public void setMain_bank(Bank mainBank) {
		issuing_bank = mainBank;
	}

	/**
	 * @param swap
	 *            the swap to set
	 */
	public final void setSwap(final IndexCreditDefaultSwap swap) {
		// Being final, this cannot be overridden, so the constructors that call it always run this
		// body.
		this.swap = swap;
	}

	/**
	 * Sets the transaction product
	 * 
	 * @param tp
	 *            the transaction product to set
	 */
	@Override
	public void setTransactionProduct(TransactionProduct tp) {
		// A product that is not an IndexCreditDefaultSwap fails the cast with ClassCastException.
		setSwap((IndexCreditDefaultSwap) tp);
	}

	@Override
	public String toSummitXML() throws GTPException {

		// Builds the module name, the init list of swap fields and the fee actions, but no Module
		// tag and no closing Actions tag; getCashFlowsRequest and getScheduleRequest add those.
		StringBuilder ext = new StringBuilder();
		String xpathXmlFilePath = "";
		ext.append("<ModuleName>summit_indexcdstrade</ModuleName><EntityName>MUST_TR</EntityName>")
		.append("<InitList>");
		xpathXmlFilePath = "/summit/mapping/IndexCreditDefaultSwapMapping.xml";
		ext.append(SummitUtils.toSummitItems(xpathXmlFilePath, this.getSwap()));

		// Comment1 is sent only when the swap's object data has that field with a non-blank value.
		if (getSwap().getObjectData().getField("comment1") != null
				&& getSwap().getObjectData().getField("comment1").getStringValue() != null
				&& !getSwap().getObjectData().getField("comment1").getStringValue().trim()
						.equals("")) {
			ext.append(SummitUtils.getItemXml("MUST_TR/Env/ENV/Comment1", getSwap()
				.getObjectData().getField("comment1").getStringValue()));
		}
		
		// Comment2 is sent whenever the text field exists, as an empty string when its value is
		// null.
		if(this.getFree_format_text().getText()!=null){
			String comment = "";
			comment = this.getFree_format_text().getText().getStringValue()==null ?"":this.getFree_format_text().getText().getStringValue();
			ext.append(SummitUtils.getItemXml("MUST_TR/Env/ENV/Comment2",comment));     
        }
		
		ext.append("</InitList>");

		ext.append("<Actions>");

		// One AddFee action per charge, numbered from 1: two charges write SCHEDULE_ROW[1] and
		// SCHEDULE_ROW[2], each with PAY_DATE, AMOUNT, TYPE and CCY.
		if (this.getListOfCharges().size() > 0) {
			int i = 1;
			ext.append("<Action><ActionName>GetFees</ActionName></Action>");
			for (Iterator iter = this.getListOfCharges().iterator(); iter.hasNext();) {
				Charge charge = (Charge) iter.next();

				ext.append("<Action><SetList><Item>");
				ext.append("<XPath>"
						+ new StringBuilder(
								"MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML")
								.append("/STRUCTURED_INSTRUMENT/COMPONENT_LIST"
										+ "/COMPONENT_FEE[NAME='Fees']"
										+ "/CUSTOMFEES/SCHEDULE_SET").append("/SCHEDULE_ROW[")
										.append(i).append("]/PAY_DATE") + "</XPath>");
				// The settlement date is written as YYYYMMDD, the form fromSummitXML parses.
				ext.append("<Value>"
						+ ConvertTools
								.timstampToStringDateYYYYMMDD(charge.getSettlement_date()
										.getValue()) + "</Value>");
				ext.append("</Item><Item>");
				ext.append("<XPath>"
						+ new StringBuilder(
								"MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML")
								.append("/STRUCTURED_INSTRUMENT/COMPONENT_LIST"
										+ "/COMPONENT_FEE[NAME='Fees']"
										+ "/CUSTOMFEES/SCHEDULE_SET").append("/SCHEDULE_ROW[")
										.append(i).append("]/AMOUNT") + "</XPath>");
				ext.append("<Value>" + charge.getAmt().getStringValue() + "</Value>");
				ext.append("</Item><Item>");
				// A charge code shorter than four characters makes substring(4) throw
				// StringIndexOutOfBoundsException.
				ext.append("<XPath>"
						+ new StringBuilder(
								"MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML")
								.append("/STRUCTURED_INSTRUMENT/COMPONENT_LIST"
										+ "/COMPONENT_FEE[NAME='Fees']"
										+ "/CUSTOMFEES/SCHEDULE_SET").append("/SCHEDULE_ROW[")
										.append(i).append("]/TYPE") + "</XPath>");
				// Strip the "PAY-" prefix from the charge code
				ext.append("<Value>" + charge.getChrg_code().toString().substring(4)
						+ "</Value>");
				ext.append("</Item><Item>");
				ext.append("<XPath>"
						+ new StringBuilder(
								"MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML")
								.append("/STRUCTURED_INSTRUMENT/COMPONENT_LIST"
										+ "/COMPONENT_FEE[NAME='Fees']"
										+ "/CUSTOMFEES/SCHEDULE_SET").append("/SCHEDULE_ROW[")
										.append(i).append("]/CCY") + "</XPath>");
				ext.append("<Value>" + charge.getCur_code() + "</Value>");
				ext.append("</Item></SetList>");

				// The action name follows the SetList inside the same Action element.
				ext.append("<ActionName>AddFee</ActionName></Action>");

				i++;
			}
		}
		return ext.toString();
	}

	@Override
	public String toXML(final String language) {
		// Root cx_tnx_record holds the swap, then each child under its own tag in a fixed order,
		// then the superclass output.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<cx_tnx_record>");
		xmlString.append(swap.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
				.append("</issuing_bank>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>")
				.append(free_format_text.toXML(language))
				.append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language))
				.append("</amd_details>");
		xmlString.append(super.toXML(language));
		xmlString.append("</cx_tnx_record>");
		return xmlString.toString();
	}
}
