/*
 * Represents a credit default swap transaction together with its issuing bank and three
 * narratives: back office comment, free format text and amendment details. The file can be built
 * from a master record, a template, or the bulk objects parsed from saved XML, and fillFileWith
 * routes each parsed Bank and Narrative into its slot by role or type code. Summit traffic goes
 * both ways: toSummitXML emits the InitList and opening Actions block that the request builders
 * wrap, and fromSummitXML maps a trade read back into the swap, its charges and free text. save,
 * delete and retrieveFileFromTnx treat the swap, bank and narratives as one unit keyed by the
 * swap's transaction, reference and branch ids.
 */
package com.oblatro.portal.summit.product.cs.common;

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
 * Product code "CS" is set by every constructor and again by fillFileWith, so the file keeps that
 * code however it was built.
 */
public class CreditDefaultSwapFile extends SummitTransactionProductFile {

	// Attributes
	private CreditDefaultSwap swap;
	/**
	 * Bank with role code "01", the same code getMain_bank_role_code returns and
	 * retrieveFileFromTnx uses.
	 */
	private Bank issuing_bank;
	/**
	 * Narrative of type code "11"; free_format_text and amd_details below use "12" and "13" in
	 * both fillFileWith and retrieveFileFromTnx.
	 */
	private Narrative bo_comment;
	private Narrative free_format_text;
	private Narrative amd_details;

	private static final String EMPTY_STRING = "";

	public CreditDefaultSwapFile() {
		super();
		swap = new CreditDefaultSwap();
		issuing_bank = new Bank();
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();

		getProduct_code().setValue("CS");
	}

	/**
	 * Copies the swap and bank from the master record, then turns each MasterCharge and
	 * MasterCrossReference into its transaction-side counterpart; the narratives start empty.
	 */
	public CreditDefaultSwapFile(MasterCreditDefaultSwapFile cs_master_record)
			throws GTPException {
		this();
		setSwap(new CreditDefaultSwap(cs_master_record.getSwap()));
		issuing_bank = new Bank(cs_master_record.getIssuing_bank());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();

		Iterator chgIt = cs_master_record.getListOfCharges().iterator();
		MasterCharge temp;
		while (chgIt.hasNext()) {
			temp = (MasterCharge) chgIt.next();
			getListOfCharges().add(new Charge(temp));
		}

		Iterator crossIt = cs_master_record.getCrossReferences().iterator();
		CrossReference temp2;
		while (crossIt.hasNext()) {
			temp2 = new CrossReference(
					(MasterCrossReference) crossIt.next());
			getCrossReferences().add(temp2);
		}
	}

	/**
	 * Parses the XML through the CS save stylesheet into a map of bulk objects keyed by class
	 * name, then distributes them with fillFileWith; an IOException from loading is rethrown as
	 * GTPException.
	 */
	public CreditDefaultSwapFile(String xmlMasterRecord, String name) throws GTPException {
		this();

		Map objects_list = null;
		try {
		  objects_list = GTPDocumentParser.getBulkObjects(xmlMasterRecord,
		      PortalResources
		      .getResource(URLAliasesResourceProvider.STYLESHEET_CS_SAVE_URL),
		      name, new Hashtable());
		}
		catch (IOException ioe) {
			throw new GTPException(ioe);
		}
			fillFileWith(objects_list);		
	}
	
	public CreditDefaultSwapFile(TemplateCreditDefaultSwapFile template)
			throws GTPException {
		// Calls super(template) rather than this(), so the product code and the bank and
		// narratives are set up here by hand.
		super(template);
		//Build all objects without complete them
		setSwap(new CreditDefaultSwap(template.getSwap()));
		getProduct_code().setValue("CS");

		issuing_bank = new Bank(template.getMain_bank());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	
	/**
	 * Completion happens in a fixed order: common product elements via getProduct first, then the
	 * bank and the three narratives from the matching parts of the other file.
	 */
	public void completeWith(CreditDefaultSwapFile file) throws GTPException {

		// First we complete the common elements
		getProduct().completeWith(file.getProduct());

		// Then we complete the product elements

		// The issuing bank
		issuing_bank.completeWith(file.getMain_bank());

		// The back office comment
		bo_comment.completeWith(file.getBo_comment());

		// Free format text
		free_format_text.completeWith(file.getFree_format_text());

		// Amendment details
		amd_details.completeWith(file.getAmd_details());

	}

	@Override
	public void delete() throws GTPException {
		// Each part clears its earlier stored rows before super.delete handles the common
		// elements.
		swap.deletePrevious();
		issuing_bank.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();

		super.delete();

	}

	@Override
	public void fillFileWith(Map objects_list) throws GTPException {

		List tmp_list;
		// First the swap
		if ((tmp_list = (List) objects_list
				.get(CreditDefaultSwap.class.getName())) != null) {
			// The swap has to be set before the loops below, because every bank and narrative
			// copies its branch code and reference id from it.
			setSwap((CreditDefaultSwap) tmp_list.iterator().next());
		}

		getProduct_code().setValue("CS");

		Iterator bkIt = ((List) objects_list.get(Bank.class.getName()))
				.iterator();
		Bank tmp_bk;
		// The issuing bank
		while (bkIt.hasNext()) {
			tmp_bk = (Bank) bkIt.next();
			tmp_bk.setBrch_code(swap.getBrch_code());
			tmp_bk.setRef_id(swap.getRef_id());
			// If several banks carry role "01", the last one in the list becomes the issuing bank;
			// banks with other roles still get the ids but are not kept here.
			if ("01".equals(tmp_bk.getRole_code().getValue()))
				issuing_bank = tmp_bk;
		}

		Iterator nrIt = ((List) objects_list.get(Narrative.class.getName()))
				.iterator();
		Narrative tmp_nr;
		while (nrIt.hasNext()) {
			tmp_nr = (Narrative) nrIt.next();
			tmp_nr.setBrch_code(swap.getBrch_code());
			tmp_nr.setRef_id(swap.getRef_id());
			// Narratives whose type code is not "11", "12" or "13" are stamped with ids but not
			// stored in any field.
			if ("11".equals(tmp_nr.getType_code().getValue()))
				bo_comment = tmp_nr;
			else if ("12".equals(tmp_nr.getType_code().getValue()))
				free_format_text = tmp_nr;
			else if ("13".equals(tmp_nr.getType_code().getValue()))
				amd_details = tmp_nr;
		}

		super.fillFileWith(objects_list);

	}

	@Override
	public void fromSummitXML(Document data) throws GTPException {
		// An empty document leaves the file untouched; any failure inside is wrapped in a
		// GTPException.
		if(data.hasChildNodes()){
			try {
				String refId = Utils.extractXmlTagValueFromXPath(data, "//MUST_TR/TradeId");
				getSwap().getBo_ref_id().setValue(refId);
				
				// Fee events are selected from the incoming document before the variable data is
				// replaced by the re-parsed one below.
				NodeList nl = XPathAPI.selectNodeList(data, "//MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/FEE_SCHED/CUSTOM_FEE/EVENT");

				// Only the MUST_TR content is kept and wrapped again in a single MUST_TR root, so
				// the mapping and the XPath queries below run against that element alone.
				String xmlString =  "<MUST_TR>"+ Utils.extractXmlTagValue(SummitUtils.getXMLString(data), "MUST_TR")+"</MUST_TR>";
				InputSource	source = new InputSource(new StringReader(xmlString));
				
				DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
				dfactory.setNamespaceAware(false);
				// Refuse DOCTYPE declarations so no external entities get resolved
				dfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
				 
				data = dBuilder.parse(source);
				
				//Update swap from xml file
				SummitUtils.updateProductFromXML("/summit/mapping/CreditDefaultSwapMapping.xml", getSwap(), data);
				
				// The charge list is rebuilt from scratch, so charges not present in the Summit
				// trade are dropped.
				getListOfCharges().clear();
				for (int i = 0; i < nl.getLength(); i++) { 
					Node n = nl.item(i);
					Charge charge = new Charge();
					if(n.hasChildNodes()){
						String strAmt = XPathAPI.selectSingleNode(n, "AMOUNT").getTextContent();
						// Events with an empty AMOUNT add no charge. For an event with AMOUNT
						// 250.00, TYPE X and CCY EUR, the charge gets amount 250.00, code "PAY-X",
						// currency EUR and the DATE parsed as YYYYMMDD.
						if(!"".equals(strAmt) && strAmt != null){
							charge.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(XPathAPI.selectSingleNode(n, "DATE").getTextContent()));
							charge.getAmt().setValue(new BigDecimal(strAmt));
							charge.getChrg_code().setValue("PAY-"+ XPathAPI.selectSingleNode(n, "@TYPE").getTextContent());
							if(charge.getChrg_id().isNull())
								charge.getChrg_id().setValue(ChargeIdGenerator.generate());
							charge.getCur_code().setValue(XPathAPI.selectSingleNode(n, "CCY").getTextContent());
							getListOfCharges().add(charge);
						}
					}
				}
				
				// Comment2 is copied into the free format text only when the node exists;
				// otherwise the existing text stays.
				if(XPathAPI.selectSingleNode(data, "//MUST_TR/Env/ENV/Comment2") != null){
					String comment = XPathAPI.selectSingleNode(data,"//MUST_TR/Env/ENV/Comment2").getTextContent();
					getFree_format_text().getText().setValue(comment);
				}
				
				// When an upfront amount is present but its currency is blank, the notional
				// currency is used; an amount of 1000 with notional currency USD gets upfront
				// currency USD.
				if(!getSwap().getUpfront_amt().getStringValue().equals(EMPTY_STRING) && getSwap().getUpfront_cur_code().getStringValue().equals(EMPTY_STRING))
					getSwap().getUpfront_cur_code().setValue(getSwap().getNotional_cur_code().getStringValue());
				
			} catch (Exception e) {
				throw new GTPException(e);
			}
		}
	}

	 
	public Narrative getAmd_details() {
	  return amd_details;
	}

	@Override
	public Narrative getBo_comment() {
	  return bo_comment;
	}

	@Override
	public String getCashFlowsCommand() {
		return "s_tradebo::SNCDSGetCashFlows";
	}

	@Override
	public String getCashFlowsRequest(int leg, RunData runData)
			throws GTPException {
		// toSummitXML leaves the Actions element open, so the Price action and the extensions are
		// appended inside it before "</Actions></Module>" closes it.
		String CashFlowsRequest = "<Request>"
				+ "<Module>"
				+ this.toSummitXML()
				+ "<Action><ActionName>Price</ActionName><Params></Params></Action>"
				+ getExtensions(runData);

		CashFlowsRequest += "</Actions></Module>";

		// Closing tags
		CashFlowsRequest += "</Request>";
		return CashFlowsRequest;
	}

	public String getCashFlowsStylesheet() {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_CDS_JSON_URL;
	}
	
	@Override
	public String getCashFlowsStylesheet(int leg) {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_CDS_JSON_URL;
	}

	@Override
	public String getExtensions(RunData data) throws GTPException {

		return "";

	}

	@Override
	public String getFeesCommand() {
		return "s_tradebo::SNCDSGetFees";
	}

	@Override
	public Narrative getFree_format_text() {
	  return free_format_text;
	}

	 
	public Bank getIssuing_bank() {
	  return issuing_bank;
	}

	@Override
	public Bank getMain_bank() {
	  return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
	  return "01";
	}

	@Override
	public String getReadCommand() {
		return "s_tradebo::SNCDSTradeRead";
	}

	@Override
	public String getReadRequest(String refId) {
		// Reads the trade whose MUST_TR/TradeId is refId and runs GetFees in the same request.
		String readRequest = "<Request><Module>"
				+ "<ModuleName>summit_sncdstrade</ModuleName>"
				+ "<EntityName>MUST_TR</EntityName>" + "<InitList>"
				+ "<Item><XPath>MUST_TR/TradeId</XPath>" + "<Value>" + refId
				+ "</Value>" + "</Item></InitList>"
				+ "<Actions><Action><ActionName>GetFees</ActionName></Action></Actions></Module></Request>";

		return readRequest;
	}

	@Override
	public String getScheduleCommand() {
		return "s_tradebo::SNCDSGetSchedule";
	}

	public String getScheduleRequest(int leg) throws GTPException {

		// The body follows the pattern of getCashFlowsRequest: toSummitXML output, one action
		// inside the still open Actions element, then the closing tags. Here the action asks for
		// the premium leg payment schedule.
		String ScheduleRequest = "<Request>" + "<Module>" + this.toSummitXML();

		ScheduleRequest += "<Action><ActionName>DoScheduleMethod</ActionName>"
				+ "<Params>" + "<SCHEDULE_FLOWS_PARAM>"
				+ "<METHOD_TYPE>GET</METHOD_TYPE>"
				+ "<COMPONENT>PremiumLeg</COMPONENT>"
				+ "<SCHEDULE_TYPE>PAYMENT</SCHEDULE_TYPE>"
				+"</SCHEDULE_FLOWS_PARAM>"
				+"</Params></Action>";

		ScheduleRequest += "</Actions></Module></Request>";

		return ScheduleRequest;
	}

	@Override
	public String getScheduleRequest(int leg, RunData runData)
			throws GTPException {
		return getScheduleRequest(leg);
	}

	@Override
	public String getScheduleStylesheet(int leg) {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_CDS_JSON_URL;
	}

	@Override
	public String getSTDActionCommand() {
		return "s_tradebo::SNCDSTradeSTDAction";
	}

	 
	public CreditDefaultSwap getSwap() {
	  return swap;
	}

	@Override
	public TransactionProduct getTransactionProduct() {
	  return getSwap();
	}

	@Override
	public String getValidateCommand() {
		return "s_tradebo::SNCDSTradeValidate";
	}

	@Override
	public void retrieveFileFromTnx(String ref_id, String tnx_id)
			throws GTPException {

		// Let's first retrieve the product tnxs
		swap.retrieveFromTnx(ref_id, tnx_id);
		// The issuing bank tnx
		issuing_bank.retrieveBankFromProductTnx(ref_id, tnx_id, "01");
		// The back office comment
		bo_comment.retrieveNarrativeFromTnx(ref_id, tnx_id, "11");
		// The free format text
		free_format_text.retrieveNarrativeFromTnx(ref_id, tnx_id, "12");
		// The AMD details
		amd_details.retrieveNarrativeFromTnx(ref_id, tnx_id, "13");

		super.retrieveFileFromTnx(ref_id, tnx_id);

	}

	@Override
	public void save() throws GTPException {

		// First the common elements
		super.save();

		// initialize ids
		TransactionIdField tnx_id = getTnx_id();
		// The swap's reference, branch and company id fields are handed to the bank and every
		// narrative, so all five rows are saved under the same keys as the swap.
		StringField ref_id = swap.getRef_id();

		StringField brch_code = swap.getBrch_code();
		IdField company_id = swap.getCompany_id();

		// The Swap transaction
		swap.setTnx_id(tnx_id);

		// The issuing bank tnx
		issuing_bank.setTnx_id(tnx_id);
		issuing_bank.setRef_id(ref_id);
		issuing_bank.setBrch_code(brch_code);
		issuing_bank.setCompany_id(company_id);

		// The back office comment
		bo_comment.setTnx_id(tnx_id);
		bo_comment.setRef_id(ref_id);
		bo_comment.setBrch_code(brch_code);
		bo_comment.setCompany_id(company_id);

		// The free format text
		free_format_text.setTnx_id(tnx_id);
		free_format_text.setRef_id(ref_id);
		free_format_text.setBrch_code(brch_code);
		free_format_text.setCompany_id(company_id);

		// The AMD details
		amd_details.setTnx_id(tnx_id);
		amd_details.setRef_id(ref_id);
		amd_details.setBrch_code(brch_code);
		amd_details.setCompany_id(company_id);

		// Rows are written only after every id has been assigned above.
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();

	}

	 
	public void setAmd_details(Narrative amd_details) {
	  this.amd_details = amd_details;
	}

	@Override
	public void setBo_comment(Narrative bo_comment) {
	  this.bo_comment = bo_comment;
	}

	@Override
	public void setFree_format_text(Narrative free_format_text) {
	  this.free_format_text = free_format_text;
	}

	 
	public void setIssuing_bank(Bank issuing_bank) {
	  this.issuing_bank = issuing_bank;
	}

	@Override
	public void setMain_bank(Bank mainBank) {
		// Same effect as setIssuing_bank, since the main bank of this product is the issuing bank.
		issuing_bank = mainBank;
	}

	 
	public final void setSwap(CreditDefaultSwap swap) {
	  this.swap = swap;
	}

	@Override
	public void setTransactionProduct(TransactionProduct tp) {
		// The cast throws ClassCastException for any product that is not a CreditDefaultSwap.
		this.setSwap((CreditDefaultSwap)tp);
	}

	@Override
	public String toSummitXML() throws GTPException {
		StringBuilder ext = new StringBuilder("");
		// The swap's fields become InitList items through the same mapping file that fromSummitXML
		// reads back with.
		ext.append("<ModuleName>summit_sncdstrade</ModuleName>" +
				"<EntityName>MUST_TR</EntityName>" +
				"<InitList>" +
				 SummitUtils.toSummitItems("/summit/mapping/CreditDefaultSwapMapping.xml", getSwap()));
		
		// Comment1 is sent only when the swap's object data holds a non-blank value for it.
		if(getSwap().getObjectData().getField("comment1") != null &&
				getSwap().getObjectData().getField("comment1").getStringValue() != null &&
				!getSwap().getObjectData().getField("comment1").getStringValue().trim().equals("")){
			ext.append(SummitUtils.getItemXml("MUST_TR/Env/ENV/Comment1",getSwap().getObjectData().getField("comment1").getStringValue()));
		}
		// Comment2 is sent whenever the text field exists, with a null value sent as an empty
		// string.
		if(getFree_format_text().getText() != null){
			String comment = getFree_format_text().getText().getStringValue() == null ? "" : getFree_format_text().getText().getStringValue();				
			ext.append(SummitUtils.getItemXml("MUST_TR/Env/ENV/Comment2",comment));
		}		
		ext.append("</InitList>");
		
		// The Actions element is left open on purpose; every request builder appends its own
		// action and the closing tags.
		ext.append("<Actions>");
		// With charges, a GetFees action comes first, then one AddFee action per charge. idx
		// starts at 1 because XPath positions are 1-based, so two charges fill SCHEDULE_ROW[1] and
		// SCHEDULE_ROW[2].
		if(getListOfCharges().size() >0){
			int idx = 1;
			ext.append("<Action><ActionName>GetFees</ActionName></Action>");
			Iterator iter = getListOfCharges().iterator();
			while (iter.hasNext()) {
				Charge charge = (Charge) iter.next();
				ext.append("<Action><SetList><Item>");
				ext.append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW[" + idx + "]/PAY_DATE" + "</XPath>");			
				ext.append("<Value>" + ConvertTools.timstampToStringDateYYYYMMDD(charge.getSettlement_date().getValue()) + "</Value>");
				ext.append("</Item><Item>");
				ext.append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW[" + idx + "]/AMOUNT" + "</XPath>");			
				ext.append("<Value>" + charge.getAmt().getStringValue() + "</Value>");
				ext.append("</Item><Item>");
				ext.append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW[" + idx + "]/TYPE" + "</XPath>");			
				// Drops the first four characters, the length of the "PAY-" prefix that
				// fromSummitXML adds, so "PAY-X" is sent back as type X.
				ext.append("<Value>" + charge.getChrg_code().toString().substring(4) + "</Value>");
				ext.append("</Item><Item>");
				ext.append("<XPath>MUST_TR/MPTradeData/MPTRDATA/MPTrDataXML/MPTRDATAXML/STRUCTURED_INSTRUMENT/COMPONENT_LIST/COMPONENT_FEE[NAME='Fees']/CUSTOMFEES/SCHEDULE_SET/SCHEDULE_ROW[" + idx + "]/CCY" + "</XPath>");			
				ext.append("<Value>" + charge.getCur_code() + "</Value>");
				ext.append("</Item></SetList><ActionName>AddFee</ActionName></Action>");
				idx++;
			}
		}
		
		return ext.toString();
	}

	@Override
	public String toXML(String language) {
		StringBuilder xml_result = new StringBuilder();
		xml_result.append("<?xml version=\"1.0\"?>");
		// The swap, the bank and the narratives sit under one cs_tnx_record root, followed by the
		// common elements from super.toXML.
		xml_result.append("<cs_tnx_record>");
		xml_result.append(swap.toXML(language));
		xml_result.append("<issuing_bank>" + issuing_bank.toXML(language)
				+ "</issuing_bank>");
		xml_result.append("<bo_comment>" + bo_comment.toXML(language)
				+ "</bo_comment>");
		xml_result.append("<free_format_text>"
				+ free_format_text.toXML(language) + "</free_format_text>");
		xml_result.append("<amd_details>" + amd_details.toXML(language)
				+ "</amd_details>");
		xml_result.append(super.toXML(language));
		xml_result.append("</cs_tnx_record>");
		return xml_result.toString();
	}
	
	
}
