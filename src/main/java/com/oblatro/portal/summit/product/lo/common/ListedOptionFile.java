package com.oblatro.portal.summit.product.lo.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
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
 * Listed Option file
 * 
 */
public class ListedOptionFile extends SummitTransactionProductFile {
	
	// Listed Option
	private ListedOption listedOption = new ListedOption();

    // Issuing Bank
	private Bank            issuing_bank = new Bank();
	
	// Comments
    private Narrative bo_comment          = new Narrative();
	private Narrative free_format_text    = new Narrative();
    private Narrative amd_details         = new Narrative();
	
	private final static String EMPTY_STRING = "";
	/**
	 * Constructor of an empty Listed Option file.
	 */
	public ListedOptionFile() {
		super();

		// Initialize the product_code field with the right value
		getProduct_code().setValue("LO");	
	}	
	
	/**
	 * Constructor of a Listed Option from a Master Listed Option file.
	 */
	public ListedOptionFile(MasterListedOptionFile masterFile) throws GTPException{
		// this() already sets the product code to "LO".
		this();

		// Listed Option
		setListedOption(new ListedOption(masterFile.getListedOption()));
		
		// Issuing Bank
		issuing_bank         = new Bank(masterFile.getIssuing_bank());
		
		// Bank Operation Comment
		bo_comment          = new Narrative();
		free_format_text    = new Narrative();
		amd_details         = new Narrative();
		
        // List Of Charges
        for (Iterator ite = masterFile.getListOfCharges().iterator() ; ite.hasNext() ;) {
	        MasterCharge  masterCharge  = (MasterCharge)  ite.next();
			getListOfCharges().add(new Charge(masterCharge));
	    }
		
		// Cross-References
        for (Iterator ite = masterFile.getCrossReferences().iterator() ; ite.hasNext() ;) {
	        MasterCrossReference masterTnxCrossReference  = (MasterCrossReference) ite.next();
	        CrossReference tnx = new CrossReference(masterTnxCrossReference);
			getCrossReferences().add(tnx);
	    }
	}
	
	/**
	 * Constructor of a Listed Option file from a "save" XML String. 
	 *
	 * @throws GTPException
	 */
	public ListedOptionFile(String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try{
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LO_SAVE_URL),language, new Hashtable());
		}
	    catch (IOException ioe){
		    throw new GTPException(ioe);
	    }
		
		fillFileWith(bulkObjects);
	}

	/**
	 * Constructor of a Listed Option from a Listed Option template.
	 */
	public ListedOptionFile(TemplateListedOptionFile templateFile)throws GTPException{
		// This constructor goes through super(templateFile) rather than this(), so the product
		// code has to be set here as well.
		super(templateFile);

		// Initialize the product_code field with the right value
		getProduct_code().setValue("LO");	
		
		// Listed Option
		setListedOption(new ListedOption(templateFile.getListedOption()));
		
		// Issuing Bank
		issuing_bank = new Bank(templateFile.getMain_bank());
		
		// Bank Operation Comment
		bo_comment          = new Narrative();
		free_format_text    = new Narrative();
		amd_details         = new Narrative();
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}
	
	/**
	 * Complete this listed option file with the content of the given file
	 * @param tnxFile the file whose content completes this file
	 * @throws GTPException
	 */
	public void completeWith(ListedOptionFile tnxFile) throws GTPException {

		// Complete the Product object
		getProduct().completeWith(tnxFile.getProduct());
		
		// Issuing Bank
		issuing_bank.completeWith(tnxFile.getMain_bank());
		
		// Bank Operation Comment
		bo_comment.completeWith(tnxFile.getBo_comment());

		// Free Format Text
		free_format_text.completeWith(tnxFile.getFree_format_text());
		
		// Admendment Details
		amd_details.completeWith(tnxFile.getAmd_details());
	}

	/**
	 * Delete all the fields from a TransactionFile, i.e. from a bulkfile
	 * @throws GTPException
	 */
	public void delete() throws GTPException {
	
	    // Listed Option
		listedOption.deletePrevious();

		// Bank
		issuing_bank.deletePrevious();
		
		// Bank Operation Comment
	    bo_comment.deletePrevious();
	    
        // Free Format Text
	    free_format_text.deletePrevious();
	   
        // Admendment Details
	    amd_details.deletePrevious();
	    
		// Parts are cleared before the parent's delete runs.
		super.delete();
	}
	
	/**
	 * Fill the TransactionFile with informations from the given objects.
	 * This objects can have been extracted thanks to the BulkFileParser,
	 * reading a TransactionFile stored as an XML String.
	 *
	 * @param bulkObjects
	 * @throws GTPException
	 */
	public void fillFileWith(Map bulkObjects)throws GTPException{
		// Listed option
		List listedOption_list;
		// Only the first parsed ListedOption is used. It must be set before the bank and narrative
		// loops, which copy its branch code and ref id.
		if ((listedOption_list = (List)bulkObjects.get("com.oblatro.portal.summit.product.lo.common.ListedOption"))!=null){
			setListedOption((ListedOption)listedOption_list.iterator().next());
		}
		// The product code is forced back to "LO" whatever the parsed objects contained.
		getProduct_code().setValue("LO");
		
		// Issuing Bank
		for (Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator() ; ite.hasNext() ;){
		    Bank tmpBank = (Bank)ite.next();
		    tmpBank.setBrch_code(listedOption.getBrch_code());
			tmpBank.setRef_id(listedOption.getRef_id());
			if (("01").equals(tmpBank.getRole_code().getValue())){
			    issuing_bank = tmpBank;
			}
		}
		
		// get the Comments Narrative Field
		for (Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator() ; ite.hasNext() ;) {
			Narrative tmpNarrative = (Narrative)ite.next();
			tmpNarrative.setBrch_code(listedOption.getBrch_code());
			tmpNarrative.setRef_id(listedOption.getRef_id());
		
			// Bank Operation Comment
			if (("11").equals(tmpNarrative.getType_code().getValue())) {
				bo_comment = tmpNarrative;
				continue;
			}
			
            // Free Format Text
			if (("12").equals(tmpNarrative.getType_code().getValue())) {
				free_format_text = tmpNarrative;
				continue;
			}

            // Amendment Details
			if (("13").equals(tmpNarrative.getType_code().getValue())) {
				amd_details = tmpNarrative;
				continue;
			}						
		}
		// The parent fills its own objects last, after this file's parts are assigned.
		super.fillFileWith(bulkObjects);
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#fromSummitXML(org.w3c.dom.Document)
	 */
	public void fromSummitXML(Document document) throws GTPException {
		// An empty document leaves the file unchanged. Otherwise every failure below, including a
		// missing node or unparsable number, surfaces as a GTPException from the catch at the end.
		if (document.hasChildNodes()) {
			try {
				// The trade id is stored as the back-office reference before the mapping file is
				// applied to the remaining fields.
				String tradeId = Utils.extractXmlTagValueFromXPath(document, "//FUTURE_TR/TradeId" );
				getListedOption().getBo_ref_id().setValue(tradeId);
				
				SummitUtils.updateProductFromXML("/summit/mapping/ListedOptionMapping.xml", getListedOption(), document, "//");
				
				if(getListedOption().getPrice_amt().getValue() != null) {
					getListedOption().getPrice_amt().setValue(getListedOption().getPrice_amt().getValue());
				}
				
				if(getListedOption().getStrike_amt().getValue() != null) {
					getListedOption().getStrike_amt().setValue(getListedOption().getStrike_amt().getValue());
				}
				
				// Premium payment amount taken from the PREMIUM node
				Node premiumNode = XPathAPI.selectSingleNode(document, "//PREMIUM");
				// Premium text is only parsed when non-empty, otherwise the premium payment amount
				// keeps its current value.
				String premiumValue = premiumNode.getTextContent();
				
				if(!premiumValue.equals("")){
					getListedOption().getPremium_payment_amt().setValue(new BigDecimal(premiumValue));
				}

				// retrieve currency from contract
				String contract = getListedOption().getContract().getValue();
				// The price and strike currency both come from parameter P235, keyed on the
				// contract. Only the first returned row is used, and an empty result makes next()
				// throw.
				if (contract != null && !EMPTY_STRING.equals(contract)){
					ParameterKey keys = new ParameterKey();
					keys.setParm_id("P235");
					keys.setBrch_code("00001");
					keys.setCompany_id("**");
					keys.put("KEY_1", contract);
	
					List<ParameterData> vIndex = ParameterData.retrieveAllParameterSet(keys);
					Iterator iterator = vIndex.iterator();
					ParameterData paramdata = (ParameterData)iterator.next();
					
					String currency = paramdata.getData("DATA_2");
					getListedOption().getPrice_cur_code().setValue(currency);
					getListedOption().getStrike_cur_code().setValue(currency);
				}
				
				//////// Charges //////
				getListOfCharges().clear();	
				// Issuing's charges
				NodeList returnCharges = XPathAPI.selectNodeList(document, "//Response/ObjectData/PremiumFee/summit_feebox/FEES");
				for (int i = 0; i < returnCharges.getLength() ; i++) {
					Node eventNode = returnCharges.item(i); 
		                String strAmt = XPathAPI.selectSingleNode(eventNode, "Amount").getTextContent();
		                String strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent();
		                String strDate = XPathAPI.selectSingleNode(eventNode, "Date").getTextContent();
		                String strType = XPathAPI.selectSingleNode(eventNode, "Type").getTextContent();
		                	
	                  	// Fee rows with an empty Amount are skipped. A non-numeric amount makes
	                  	// the BigDecimal constructor throw.
	                  	if (!"".equals(strAmt) && strAmt != null) {
	                		
		                	com.oblatro.portal.product.common.Charge charge = new com.oblatro.portal.product.common.Charge();
	                		charge.setBrch_code(getBrch_code());
	                		charge.setCompany_id(getCompany_id());
	                		charge.setRef_id(getRef_id());
	                		charge.setTnx_id(getTnx_id());
	                		
	                		// A freshly built Charge gets a generated id here, so every imported
	                		// fee has a chrg_id before it is saved.
	                		if(charge.getChrg_id().isNull()){
	                			charge.getChrg_id().setValue(ChargeIdGenerator.generate());
	                		}

	                  		charge.getAmt().setValue(new BigDecimal( strAmt));
	                  		charge.getCur_code().setValue(strCcy);
	                  		// Charge codes carry a fixed prefix on the Summit fee type. For
	                  		// example, Type "PRM" becomes "PAY-PRM".
	                  		charge.getChrg_code().setValue("PAY-" + strType);
	                  		// The Date text is converted as YYYYMMDD.
	                  		charge.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp( strDate));
	                  		
	                  		this.getListOfCharges().add(charge);
	              		}
				}
				// Comment2 fills free_format_text, the counterpart of the Comment2 item written by
				// toSummitXML.
				if (XPathAPI.selectSingleNode(document, "//Comment2") != null) {
				    String comment =  XPathAPI.selectSingleNode(document, "//Comment2").getTextContent();
				    this.getFree_format_text().getText().setValue(comment);
				}

			} catch (Exception e) { 
				throw new GTPException(e);
			}
		}
	}

	/**
	 * Returns the amd_details.
	 * @return Narrative
	 */
	public Narrative getAmd_details(){
		return amd_details;
	}
	
	/**
	 * Returns the bo_comment.
	 * @return Narrative
	 */
	public Narrative getBo_comment(){
		return bo_comment;
	}

	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getCashFlowsCommand()
	 */
	public String getCashFlowsCommand() {
		return "s_tradebo::ListedOptGetCashFlows";
	}
	
	/**
	 * 
	 * @throws GTPException
	 *  @see com.oblatro.portal.product.util.TransactionProductManager#getCashFlowsRequest(int, RunData)
	 */
	public String getCashFlowsRequest(int legNum, RunData data)throws GTPException{
   	// The text toSummitXML returns ends with an open Actions element. Only the Price action and
   	// the fee extensions go inside it before it is closed.
   	String xmlRequest =
		"<Request>"
		+ "<Module>"
		+ this.toSummitXML()
		+ "<Action>"
		+ "<ActionName>Price</ActionName>"
		+ "<Params></Params>"
		+ "</Action>"
		+ this.getExtensions(data)
		+ "</Actions>"
		+ "</Module>";
	
   xmlRequest = xmlRequest + "</Request>";
   
   return xmlRequest;		
	}
	
    public String getCashFlowsStylesheet() {
        return null; // not used
    }

	/**
	 * Returns the Stylesheet used to write the output.
	 * @return String
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getCashFlowsStylesheet(int)
	 * The parameter is not used: a listed option has one leg
	 */
	public String getCashFlowsStylesheet(int legNum) {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_LO_JSON_URL;
	}


	/**
	 * Builds the fee extension for the premium charges
	 * */
	public String getExtensions(RunData runData) throws GTPException {
		String extensions = "";
		// The premium charges are sent under the extension name PremiumFee, the same name
		// getReadRequest asks for.
		extensions += SummitUtils.getFeesExtension( this.getListOfCharges(), "PremiumFee", false);
		
		return extensions;
	}
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getFeesCommand()
	 */
	public String getFeesCommand() {
		return null; // not used
	}

	/**
	 * Returns free_format_text.
	 * @return Narrative
	 */
	public Narrative getFree_format_text(){
		return free_format_text;
	}

	/**
	 * Returns the issuing_bank.
	 * @return Bank
	 */
	public Bank getIssuing_bank(){
		return issuing_bank;
	}
	
	/**
	 * Returns the listedOption.
	 * @return listedOption
	 */
    public ListedOption getListedOption() {
        return listedOption;
    }
    
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getMain_bank()
	 */
	public Bank getMain_bank() {
		return getIssuing_bank();
	}
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank_role_code()
	 */
	public String getMain_bank_role_code() {
		// Role code "01" is the one used to pick and load the issuing bank.
		return "01";
	}
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getReadCommand()
	 */
	public String getReadCommand() {
		return "s_tradebo::ListedOptTradeRead";
	}
	
    /**
	 * 
	 * @param tradeId
     */
    public String getReadRequest(String tradeId) {
        // One request reads the trade by its TradeId and also asks the fee box for the premium
        // fees that fromSummitXML turns into charges.
        StringBuilder request = new StringBuilder();
        request.append("<Request><Module>");
        request.append("<ModuleName>summit_listedoption</ModuleName>");
        request.append("<EntityName>FUTURE_TR</EntityName>");
        request.append("<InitList>");
        request.append("<Item>");
        request.append("<XPath>FUTURE_TR/TradeId</XPath>");
        request.append("<Value>" + tradeId + "</Value>");
        request.append("</Item>");
        request.append("</InitList>");
        request.append("</Module>");
        request.append("<Extensions>");
        request.append("<Extension>");
        request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
        request.append("<ExtensionName>PremiumFee</ExtensionName>");
        request.append("<Action>");
        request.append("<ActionName>GetFees</ActionName>");
        request.append("<SetList>");
        request.append("<Item>");
        request.append("<XPath>AssetIndex</XPath>");
        request.append("<Value>0</Value>");
        request.append("</Item>");
        request.append("</SetList>");
        request.append("<Params>");
        request.append("<FeeType>PRM</FeeType>");
        request.append("<PremiumFee>N</PremiumFee>");
        request.append("<ShowGap>N</ShowGap>");
        request.append("</Params>");
        request.append("</Action>");
        request.append("</Extension>");
        request.append("</Extensions>");
        request.append("</Request>");
        return request.toString();
	    }

	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getScheduleCommand()
	 */
	public String getScheduleCommand() {
		return null; // not used
	}
	
	/**
	 * 
	 * @throws GTPException
	 */
	public String getScheduleRequest(int legNum) throws GTPException {
		String xmlRequest =
			"<Request>"
			+ "<Module>"
			+ this.toSummitXML();
		// The schedule request gets the payment flows of the PremiumLeg component. Unlike the
		// cash-flows request, it carries no fee extension.
		xmlRequest += "<Action>"
			+ "<ActionName>DoScheduleMethod</ActionName>"
			+ "<Params><SCHEDULE_FLOWS_PARAM><METHOD_TYPE>GET</METHOD_TYPE><COMPONENT>PremiumLeg</COMPONENT><SCHEDULE_TYPE>PAYMENT</SCHEDULE_TYPE></SCHEDULE_FLOWS_PARAM></Params>"
			+ "</Action>";

		xmlRequest += "</Actions>"
			+ "</Module>"
			+ "</Request>";
		
		return xmlRequest;
	}
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getScheduleRequest(int, RunData)
	 */
	public String getScheduleRequest(int legNum, RunData data) throws GTPException {
		return getScheduleRequest(legNum);
	}
	
	
    public String getScheduleStylesheet(int legNum)
    {
	    return null;
    }
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getSTDActionCommand()
	 */
	public String getSTDActionCommand() {
		return "s_tradebo::ListedOptTradeSTDAction";
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
	 */
	public TransactionProduct getTransactionProduct() {
		return getListedOption();
	}
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#getValidateCommand()
	 */
	public String getValidateCommand() {
		return "s_tradebo::ListedOptTradeValidate";
	}
	
	/**
	 * 
	 * @param refId
	 * @param tnxId
	 * @throws GTPException
	 * @see com.oblatro.portal.product.util.TransactionFile#retrieveFileFromTnx(java.lang.String, java.lang.String)
	 */
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
		// Listed Option
		getListedOption().retrieveFromTnx(refId, tnxId);
		
		// Issuing Bank
		this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		
		// Bank Operation Comment
		this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");

		// Free Format Text
		this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
	    
        // Admendment Details
		this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
	
		super.retrieveFileFromTnx(refId, tnxId);
	}
	
	/**
	 * Save the TransactionFile in the database.
	 * @throws GTPException
	 */
	public void save() throws GTPException {
		// The parent is saved first. Every part then takes the tnx id the file holds after that
		// save, plus the listed option's ref id, branch and company.
		super.save();
		
		// Initialize unique data field for the all objects
		TransactionIdField tnxId      = getTnx_id();
		StringField        refId      = getListedOption().getRef_id();
		StringField        brchCode   = getListedOption().getBrch_code();
		IdField            companyId  = getListedOption().getCompany_id();
		
		// Listed Option
		getListedOption().setTnx_id(tnxId);
		
		// Issuing Bank
		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setRef_id(refId);
		issuing_bank.setBrch_code(brchCode);
		issuing_bank.setCompany_id(companyId);
		
		// Bank Operation Comment
		bo_comment.setTnx_id(tnxId);
		bo_comment.setRef_id(refId);
		bo_comment.setBrch_code(brchCode);
		bo_comment.setCompany_id(companyId);
		
		// Free Format Text
	    free_format_text.setTnx_id(tnxId);
	    free_format_text.setRef_id(refId);
	    free_format_text.setBrch_code(brchCode);
	    free_format_text.setCompany_id(companyId);
	    

        // Admendment Details
	    amd_details.setTnx_id(tnxId);
	    amd_details.setRef_id(refId);
	    amd_details.setBrch_code(brchCode);
	    amd_details.setCompany_id(companyId);
		
		// Listed Option Level
		getListedOption().saveIntoDB();
		
		// Bank
		issuing_bank.saveIntoDB();
		
		// Bank Operation Comment
	    bo_comment.saveIntoDB();
	    
        // Free Format Text
	    free_format_text.saveIntoDB();
	    
        // Admendment Details
	    amd_details.saveIntoDB();
	  
	}

	/**
	 * Sets the amd_details.
	 * @param narrative The amd_details to set
	 */
	public void setAmd_details(Narrative narrative){
		amd_details = narrative;
	}
	
	/**
	 * Sets the bo_comment.
	 * @param narrative The bo_comment to set
	 */
	public void setBo_comment(Narrative narrative){
		bo_comment = narrative;
	}
	
	/**
	 * Sets the free_format_text.
	 * @param narrative The free_format_text to set
	 */
	public void setFree_format_text(Narrative narrative){
		free_format_text = narrative;
	}
	
	/**
	 * Sets the issuing_bank.
	 * @param bank The issuing_bank to set
	 */
	public void setIssuing_bank(Bank bank){
		issuing_bank = bank;
	}
	/**
	 * Sets the listedOption.
	 * @param newListedOption The new listedOption
	 */
	public void setListedOption(ListedOption newListedOption) {
	    listedOption = newListedOption;
	}
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductManager#setMain_bank(com.oblatro.portal.product.common.Bank)
	 */
	public void setMain_bank(Bank mainBank) {
		this.issuing_bank = mainBank;
	}
	
	/**
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct(com.oblatro.portal.product.util.TransactionProduct)
	 */
	public void setTransactionProduct(TransactionProduct tp) {
		// Passing anything but a ListedOption throws ClassCastException.
		setListedOption((ListedOption)tp);
	}
	
	/**
	 * 
	 * @throws GTPException
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#toSummitXML()
	 */
	public String toSummitXML() throws GTPException {
		
		StringBuilder ext = new StringBuilder(); 
		
		if(getListedOption().getPrice_amt().getValue() != null){
			getListedOption().getPrice_amt().setValue(getListedOption().getPrice_amt().getValue());
		}
		
		if(getListedOption().getStrike_amt().getValue() != null){
			getListedOption().getStrike_amt().setValue(getListedOption().getStrike_amt().getValue());
		} 
		
		// Create the Initlist Summit XML
		ext.append("<ModuleName>summit_listedoption</ModuleName><EntityName>FUTURE_TR</EntityName><InitList>" +
				SummitUtils.toSummitItems("/summit/mapping/ListedOptionMapping.xml", getListedOption()));
		
		// Comment1
		if(getListedOption().getObjectData().getField("comment1") != null) {
			if( (getListedOption().getObjectData().getField("comment1").getStringValue() != null) && 
					(!getListedOption().getObjectData().getField("comment1").getStringValue().trim().equals(""))) {
				ext.append(SummitUtils.getItemXml("FUTURE_TR/Env/ENV/Comment1", getListedOption().getObjectData().getField("comment1").getStringValue()));
			} 
		}
		
		// Comment2
		if (getFree_format_text().getText() != null) {
			// Comment2 is always sent when the text field exists, as an empty string if it has no
			// value, so Summit receives a blank Comment2 rather than none. Comment1 above is only
			// sent when non-blank.
			String comment = getFree_format_text().getText().getStringValue() == null ? "" : getFree_format_text().getText().getStringValue();
			ext.append(SummitUtils.getItemXml("FUTURE_TR/Env/ENV/Comment2", comment));
		}
		// The Actions element is left open on purpose. Callers append their own Action and then
		// close Actions, Module and Request themselves.
		ext.append("</InitList>");
		ext.append("<Actions>");
		
		return ext.toString();
	}
	
	/** 
	 * Generate an XML string representing this LO file.
	 * @return the correspondent XML
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		// Each part is wrapped in its own element inside lo_tnx_record, with the parent's XML
		// appended last.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<lo_tnx_record>");
		xmlString.append(listedOption.toXML(language));
		

		xmlString.append("<issuing_bank>");
		xmlString.append(issuing_bank.toXML(language));
		xmlString.append("</issuing_bank>");
		
	    xmlString.append("<bo_comment>");
	    xmlString.append(bo_comment.toXML(language));
	    xmlString.append("</bo_comment>");
		
		xmlString.append("<free_format_text>");
		xmlString.append(free_format_text.toXML(language));
		xmlString.append("</free_format_text>");

        xmlString.append("<amd_details>");
        xmlString.append(amd_details.toXML(language));
        xmlString.append("</amd_details>");
		
		xmlString.append(super.toXML(language));
		
		xmlString.append("</lo_tnx_record>");
		
		return xmlString.toString();
	}	
}
