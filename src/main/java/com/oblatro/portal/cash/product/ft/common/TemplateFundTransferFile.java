/*
 * Holds a fund transfer template together with its three role-coded banks, three type-coded
 * narratives and a list of counterparties, and moves that group between XML, database rows and
 * transaction files. The XML constructor parses input through the FT template save stylesheet and
 * sorts banks and narratives into their slots by code, while retrieveFileFromTemplate loads the
 * same slots from the database by template id, company, product and sub-product. save and
 * saveBatch stamp the fund transfer's template and company ids on every component, then write the
 * fund transfer, banks and narratives, delete and reinsert counterparties, and finish with the
 * superclass record. toXML wraps all components under one ft_tnx_record root, and delete clears
 * each component before the superclass data.
 */
package com.oblatro.portal.cash.product.ft.common;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateCounterparty;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateFundTransferFile extends TemplateFile
{

	private static final Logger LOG = LoggerFactory.getLogger(TemplateFundTransferFile.class);
	
	/**
	 * Every slot starts as a blank instance, so getters never return null on a default-constructed
	 * file. The XML constructor and retrieveFileFromTemplate replace or fill the fund transfer,
	 * and save reads its template and company ids to stamp every other component.
	 */
	private TemplateFundTransfer fundTransfer = new TemplateFundTransfer();
	/**
	 * Bank slots follow role codes in both the XML constructor and retrieveFileFromTemplate: "01"
	 * is issuing, "11" is account with, and "12" is pay through. getMain_bank_role_code reports
	 * "01", the issuing slot.
	 */
	private TemplateBank issuing_bank = new TemplateBank();
	private TemplateBank account_with_bank = new TemplateBank();
	private TemplateBank pay_through_bank = new TemplateBank();
	
	/**
	 * Raw list whose elements are cast to TemplateCounterparty in delete, save, saveBatch and
	 * toXML, so any other element type fails there with a ClassCastException.
	 */
	private List listOfCounterparties = new ArrayList();
	
	/**
	 * Narrative slots follow type codes: "03" is additional instructions, "11" is bo comment and
	 * "12" is free format text.
	 */
	private TemplateNarrative narrative_additional_instructions = new TemplateNarrative();
	private TemplateNarrative bo_comment = new TemplateNarrative();
	private TemplateNarrative free_format_text = new TemplateNarrative();

	
	public TemplateFundTransferFile() {
		getProduct_code().setValue("FT");
	}
	
	/**
	 * The parser applies the FT template save stylesheet to the XML and returns a map from a fully
	 * qualified class name to the list of objects built for that class; the lookups below read
	 * that map.
	 */
	public TemplateFundTransferFile(String xmlString, String companyType, String language)
		throws GTPException 
	{
		this();
		
		Map bulkObjects;
		
        try{
			java.net.URL xsl = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FT_TEMPLATE_SAVE_URL);
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, xsl, language);
		}catch(IOException ioe){
			// An IOException raised inside the try is wrapped in GTPException; other exceptions
			// propagate unchanged.
			throw(new GTPException(ioe));
		}
        
        List fundTransferSet;
        /* one instance of fundTransfer */
        if ((fundTransferSet = (List)bulkObjects.get("com.oblatro.portal.cash.product.ft.common.TemplateFundTransfer")) != null){
        	fundTransfer = (TemplateFundTransfer)fundTransferSet.iterator().next();
        }
        getProduct_code().setValue("FT");
        
        // When the parsed fund transfer has a recurring start date field, that field is cleared,
        // so the template never keeps one from the submitted XML.
        if(fundTransfer.getObjectData().getField("recurring_start_date")!=null)
        	fundTransfer.getObjectData().getField("recurring_start_date").setValue(null,language);
        
        /* several instances of bank (issuing bank, account with bank, pay through bank) */
        List bankSet = (List)bulkObjects.get("com.oblatro.portal.product.common.TemplateBank");
        // The fund transfer and counterparty entries are null-checked, but the bank and narrative
        // entries are not, so the parsed XML must produce both lists. Each bank receives the fund
        // transfer's branch, template id, product and sub-product fields through its setters.
        Iterator iteratorBank = bankSet.iterator();
        TemplateBank tmpBank;
        for(int i=0;i<bankSet.size();i++){
        	tmpBank = new TemplateBank();
        	tmpBank = (TemplateBank)iteratorBank.next();
        	tmpBank.setBrch_code(fundTransfer.getBrch_code());
        	tmpBank.setTemplate_id(fundTransfer.getTemplate_id());
        	tmpBank.setProduct_code(fundTransfer.getProduct_code());
        	tmpBank.setSub_product_code(fundTransfer.getSub_product_code());
        	// A bank whose role code is "12" ends up in pay_through_bank. A bank with any other
        	// code is dropped, and a second bank with the same code replaces the first.
        	if (tmpBank.getRole_code().getValue().equals("11"))
				account_with_bank = tmpBank;
			else if (tmpBank.getRole_code().getValue().equals("12"))
				pay_through_bank = tmpBank;
			else if (tmpBank.getRole_code().getValue().equals("01"))
				issuing_bank = tmpBank;
        }

        /* several instances of narrative (additional instructions, bo comment, free format text) */
    	List narrativeSet = (List)bulkObjects.get("com.oblatro.portal.product.common.TemplateNarrative");
    	// Narratives follow the same pattern as banks, keyed by type code; unknown codes are
    	// dropped and a later duplicate replaces an earlier one.
    	Iterator iNarrative = narrativeSet.iterator();
    	TemplateNarrative tmpNarrative;
    	for(int i=0;i<narrativeSet.size();i++){
    		tmpNarrative = (TemplateNarrative)iNarrative.next();
    		tmpNarrative.setBrch_code(fundTransfer.getBrch_code());
    		tmpNarrative.setTemplate_id(fundTransfer.getTemplate_id());
    		tmpNarrative.setProduct_code(fundTransfer.getProduct_code());
    		tmpNarrative.setSub_product_code(fundTransfer.getSub_product_code());
    		if (tmpNarrative.getType_code().getValue().equals("03"))
				narrative_additional_instructions = tmpNarrative;
			else if (tmpNarrative.getType_code().getValue().equals("11"))
				bo_comment = tmpNarrative;
			else if (tmpNarrative.getType_code().getValue().equals("12"))
				free_format_text = tmpNarrative;
    	}

    	/* several instances of counterparties */
		Iterator ite;

		// Counterparties are optional. When present, each gets the fund transfer's branch,
		// template id, product and sub-product values copied into its own fields with setValue,
		// and is appended in parse order.
		if((bulkObjects.get("com.oblatro.portal.product.common.TemplateCounterparty"))!=null)
		{
			ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.TemplateCounterparty")).iterator();
			while(ite.hasNext()){
				TemplateCounterparty tmpCounterparty = (TemplateCounterparty)ite.next();
				tmpCounterparty.getBrch_code().setValue(fundTransfer.getBrch_code().getValue());
				tmpCounterparty.getTemplate_id().setValue(fundTransfer.getTemplate_id().getValue());
				tmpCounterparty.getProduct_code().setValue(fundTransfer.getProduct_code().getValue());
				tmpCounterparty.getSub_product_code().setValue(fundTransfer.getSub_product_code().getValue());
				listOfCounterparties.add(tmpCounterparty);
			}
		}
	}
	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor)
	{
	}
	
	/**
	 * Method delete.
	 * @throws GTPException
	 */
	@Override
	public void delete() throws GTPException
	{
		// Each component removes its previous stored data before super.delete runs, so the
		// superclass record is removed last.
		getFundTransfer().deletePrevious();
		getIssuing_Bank().deletePrevious();
		getAccount_with_bank().deletePrevious();
		getPay_through_bank().deletePrevious();
		getNarrative_additional_instructions().deletePrevious();
		getBo_comment().deletePrevious();
		getFree_format_text().deletePrevious();
		
		// Only counterparties currently held in the list are handled here.
		Iterator ite = listOfCounterparties.iterator();
		while(ite.hasNext())
			((TemplateCounterparty)ite.next()).deletePrevious();
		
		super.delete();
	}

	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#fillFromTnx(com.oblatro.portal.product.util.TransactionProductFile)
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile)
	{
		// Only a FundTransferFile is accepted; any other TransactionProductFile fails this cast
		// with ClassCastException.
		FundTransferFile ftFile = (FundTransferFile) tnxFile;
		// A GTPException from any copy step is logged at debug level and not rethrown, so the file
		// keeps whatever was copied before the failing step.
		try
		{
			//Template file
			getAccount_with_bank().completeWith(ftFile.getAccount_with_bank());
			getBo_comment().completeWith(ftFile.getBo_comment());
			getBrch_code().setValue(ftFile.getBrch_code().getValue());
			getCompany_id().setValue(ftFile.getCompany_id().getValue());
			getCompany_name().setValue(ftFile.getCompany_name().getValue());
			getEntity().setValue(ftFile.getEntity().getValue());
			getFree_format_text().completeWith(ftFile.getFree_format_text());

			//Generic transaction fields
			getFundTransfer().completeWith(ftFile.getFundTransfer());

			getProduct_code().setValue(ftFile.getProduct_code().getValue());
			getSub_product_code().setValue(ftFile.getSub_product_code().getValue());
			//Issuing bank
			getIssuing_Bank().completeWith(ftFile.getIssuing_Bank());
			// These read this file's product and sub-product codes, already copied from ftFile
			// above, as do the counterparties below.
			getIssuing_Bank().getSub_product_code().setValue(getSub_product_code().getValue());
			// The product code copied at the earlier step is the one stamped here.
			getIssuing_Bank().getProduct_code().setValue(getProduct_code().getValue());
			
			//Narrative additional instructions
			getNarrative_additional_instructions().completeWith(ftFile.getNarrative_additional_instructions());
			getNarrative_additional_instructions().getSub_product_code().setValue(getSub_product_code().getValue());
			getNarrative_additional_instructions().getProduct_code().setValue(getProduct_code().getValue());

			//Pay through bank
			getPay_through_bank().completeWith(ftFile.getPay_through_bank());
			getPay_through_bank().getSub_product_code().setValue(getSub_product_code().getValue());
			getPay_through_bank().getProduct_code().setValue(getProduct_code().getValue());
			
			getProduct_code().setValue(ftFile.getProduct_code().getValue());
			getSub_product_code().setValue(ftFile.getSub_product_code().getValue());
			
			// Copy template counterparties
			List counterparties = getListOfCounterparties();
			// The counterparty list is emptied and rebuilt, so template counterparties held before
			// this call do not survive. Each transaction counterparty is copied into a new
			// TemplateCounterparty, which then takes this file's product and sub-product codes.
			counterparties.clear();
			for (Counterparty ctpy : (ArrayList<Counterparty>) ftFile.getListOfCounterparties())
			{
				TemplateCounterparty tempCtpy = new TemplateCounterparty();
				tempCtpy.completeWith(ctpy);
				tempCtpy.getSub_product_code().setValue(getSub_product_code().getValue());
				tempCtpy.getProduct_code().setValue(getProduct_code().getValue());
				counterparties.add(tempCtpy);
			}	
		}
		catch (GTPException e)
		{
			LOG.debug("Skipping the exception", e);
		}
	}

	/**
	 * @return Returns the account_with_bank.
	 */
	public TemplateBank getAccount_with_bank() {
		return account_with_bank;
	}
	
	/**
	 * @return Returns the bo_comment.
	 */
	public TemplateNarrative getBo_comment() {
		return bo_comment;
	}
	
	/**
	 * @return Returns the free_format_text.
	 */
	public TemplateNarrative getFree_format_text() {
		return free_format_text;
	}
	
	/**
	 * @return Returns the fundTransfer.
	 */
	public TemplateFundTransfer getFundTransfer() {
		return fundTransfer;
	}
	
	/**
	 * @return Returns the issuing_bank.
	 */
	public TemplateBank getIssuing_Bank() {
		return issuing_bank;
	}

	/**
	 * Method getListOfCounterparties.
	 * @return List
	 */
	public List getListOfCounterparties() {
		return listOfCounterparties;
	}

	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#getMain_bank()
	 */
	@Override
	public TemplateBank getMain_bank() {
		// The main bank is the issuing bank, which matches role code "01".
		return getIssuing_Bank();
	}

	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code() {
		// Same code the XML constructor and retrieveFileFromTemplate use for the issuing bank.
		return "01";
	}

	/**
	 * @return Returns the mainBank.
	 */
	public TemplateBank getMainBank() {
		return getIssuing_Bank();
	}

	/**
	 * @return Returns the narrative_additional_instructions.
	 */
	public TemplateNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/**
	 * @return Returns the pay_through_bank.
	 */
	public TemplateBank getPay_through_bank() {
		return pay_through_bank;
	}

	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#getTemplate()
	 */
	@Override
	public Template getTemplate() {
		// The fund transfer object serves as this file's template record.
		return getFundTransfer();
	}

	/**
	 * Method initializeListOfCounterparties.
	 * @param template_id
	 * @param company_id
	 * @param product_code
	 * @param sub_product_code
	 * @throws GTPException
	 */
	public void initializeListOfCounterparties(String template_id, int company_id, String product_code, String sub_product_code) throws GTPException
	{
		// Reads every counterparty id stored for this template, product and sub-product, then
		// loads each full counterparty through retrieveCounterpartyFromTemplate, which also
		// receives company_id although the id query does not filter on it. Entries are appended
		// without clearing the list, so calling this twice for one template lists each
		// counterparty twice.
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
			
		try
		{
			con = PoolBrokerService.getConnection();
			query.append("select counterparty_id ");
			query.append("from ");
			query.append("GTP_TEMPLATE_COUNTERPARTY");
			query.append(" where template_id = ? and product_code = ? and sub_product_code = ?");
			stmt = con.prepareStatement(query.toString());
			// Values are bound as parameters in the order template id, product code, sub-product
			// code, matching the three placeholders.
			stmt.setString(1,template_id);
			stmt.setString(2,product_code);
			stmt.setString(3,sub_product_code);
			rset = stmt.executeQuery();
			while(rset.next())
			{
				int counterparty_id = rset.getInt(1);
				TemplateCounterparty tempCounterparty = new TemplateCounterparty();
				tempCounterparty.retrieveCounterpartyFromTemplate(template_id,company_id,counterparty_id,product_code, sub_product_code);
				listOfCounterparties.add(tempCounterparty);
			}
			rset.close();
		}
		catch (Exception e)
		{
			// Every exception becomes a GTPException carrying the SQL text. If getConnection fails
			// before any text is appended, the builder is still empty and the message reads "No
			// Statement" instead.
			if (query.length() == 0)
				query = new StringBuilder("No Statement"); 
			throw new GTPException(null, "InitializeListOfCounterparties -" + query.toString(), e);
		}
		finally
		{
			// Closes connection, statement and result set whether the query succeeded or failed.
			Utils.closeResources(con, stmt, rset);
		}
	}
	
	/**
	 * Method retrieveFileFromDB.
	 * @param references
	 * @throws GTPException
	 */
	@Override
	public void retrieveFileFromDB(BulkReferencesSet references) throws GTPException {
		// All four references must be present, or a GTPException is thrown. company_id is parsed
		// as a decimal int, so "42" becomes 42, while a non-numeric value throws
		// NumberFormatException, which is not wrapped.
		if ((references.getString("template_id") != null) &&
				 (references.getString("company_id") != null) &&
				 (references.getString("product_code") != null) && 
				 (references.getString("sub_product_code") != null)){
			retrieveFileFromTemplate(references.getString("template_id"),Integer.parseInt(references.getString("company_id")),
									 references.getString("product_code"),references.getString("sub_product_code"));
		}else{
			throw(new GTPException(null," Retrieve Template from DB, invalid references"));
		}
		
	}
	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#retrieveFileFromTemplate(java.lang.String, int, java.lang.String, java.lang.String)
	 */
	@Override
	public void retrieveFileFromTemplate(String template_id, int company_id, String product_code, String sub_product_code) throws GTPException
	{
		// The fund transfer gets a fresh instance, while banks and narratives load into the
		// existing objects, each selected by its role or type code.
		fundTransfer = new TemplateFundTransfer();
		fundTransfer.retrieveFromTemplate(template_id,company_id,product_code,sub_product_code);
		
		//retrieve the banks
		issuing_bank.retrieveBankFromTemplate(template_id,company_id,"01",product_code, sub_product_code);
		account_with_bank.retrieveBankFromTemplate(template_id,company_id,"11",product_code, sub_product_code);
		pay_through_bank.retrieveBankFromTemplate(template_id,company_id,"12",product_code, sub_product_code);

		//retrieve narratives
		narrative_additional_instructions.retrieveNarrativeFromTemplate(template_id,company_id,"03", product_code, sub_product_code);
		bo_comment.retrieveNarrativeFromTemplate(template_id,company_id,"11", product_code, sub_product_code);
		free_format_text.retrieveNarrativeFromTemplate(template_id,company_id,"12", product_code, sub_product_code);	
		
		//retrieve counterparties
		initializeListOfCounterparties(template_id,company_id,product_code, sub_product_code);
		
		// The superclass retrieval runs only after every component has loaded.
		super.retrieveFileFromTemplate(template_id,company_id,product_code, sub_product_code);
	}
	
	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#save()
	 */
	@Override
	public void save() throws GTPException
	{
		// The fund transfer's template and company id fields are set on every bank and narrative
		// before any write, so all their rows carry the fund transfer's keys.
		StringField template_id = fundTransfer.getTemplate_id();
		IdField company_id = fundTransfer.getCompany_id();
		issuing_bank.setTemplate_id(template_id);
		issuing_bank.setCompany_id(company_id);
		account_with_bank.setTemplate_id(template_id);
		account_with_bank.setCompany_id(company_id);
		narrative_additional_instructions.setTemplate_id(template_id);
		narrative_additional_instructions.setCompany_id(company_id);
		bo_comment.setTemplate_id(template_id);
		bo_comment.setCompany_id(company_id);
		free_format_text.setTemplate_id(template_id);
		free_format_text.setCompany_id(company_id);
		pay_through_bank.setTemplate_id(template_id);
		pay_through_bank.setCompany_id(company_id);
		// Write order is the fund transfer first, then the issuing, account with and pay through
		// banks, then the three narratives.
		fundTransfer.saveIntoDB();
		issuing_bank.saveIntoDB();
		account_with_bank.saveIntoDB();
		pay_through_bank.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		
		//save all counterparties
		deleteCounterparties();
		
		// Counterparties are replaced wholesale. The delete above removes every stored row for
		// this file's template id, and each list entry is then reinserted with the fund transfer's
		// template and company ids, so a counterparty dropped from the list disappears from the
		// table.
		Iterator ite = getListOfCounterparties().iterator();
		while(ite.hasNext())
		{
			TemplateCounterparty tmpCounterparty = (TemplateCounterparty)ite.next();
			tmpCounterparty.setTemplate_id(template_id);
			tmpCounterparty.setCompany_id(company_id);
			tmpCounterparty.saveIntoDB();
		}
		// The superclass record is saved after all components.
		super.save();
	}

	/**
	 * @param newAccount_with_bank The account_with_bank to set.
	 */
	public void setAccount_with_bank(TemplateBank newAccount_with_bank) {
		this.account_with_bank = newAccount_with_bank;
	}
	
	/**
	 * @param narrative The bo_comment to set.
	 */
	public void setBo_comment(TemplateNarrative narrative) {
		this.bo_comment = narrative;
	}
	
	/**
	 * @param narrative The free_format_text to set.
	 */
	public void setFree_format_text(TemplateNarrative narrative) {
		this.free_format_text = narrative;
	}
	
	/**
	 * @param newFundTransfer The fundTransfer to set.
	 */
	public void setFundTransfer(TemplateFundTransfer newFundTransfer) {
		this.fundTransfer = newFundTransfer;
	}
	
	/**
	 * @param bank The issuing_bank to set.
	 */
	public void setIssuing_Bank(TemplateBank bank) {
		this.issuing_bank = bank;
	}

	/**
	 * Method setListOfCounterparties.
	 * @param listOfCounterparties
	 */
	public void setListOfCounterparties(List listOfCounterparties) {
		// The given list is stored by reference, so later changes the caller makes to it show up
		// in this file.
		this.listOfCounterparties = listOfCounterparties;
	}

	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#setMain_bank(com.oblatro.portal.product.common.TemplateBank)
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		// setMain_bank and setMainBank both replace the issuing bank slot.
		this.setIssuing_Bank(mainBank);
	}
	/**
	 * @param bank The mainBank to set.
	 */
	public void setMainBank(TemplateBank bank) {
		this.setIssuing_Bank(bank);	
	}

	/**
	 * @param newNarrative_additional_instructions The narrative_additional_instructions to set.
	 */
	public void setNarrative_additional_instructions(TemplateNarrative newNarrative_additional_instructions) {
		this.narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * @param newPay_through_bank The pay_through_bank to set.
	 */
	public void setPay_through_bank(TemplateBank newPay_through_bank) {
		this.pay_through_bank = newPay_through_bank;
	}

	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#setTemplate(com.oblatro.portal.product.util.Template)
	 */
	@Override
	public void setTemplate(Template product) {
		// Any Template that is not a TemplateFundTransfer fails this cast with ClassCastException.
		setFundTransfer((TemplateFundTransfer)product);
	}
	
	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String language)
	{
		LOG.info("entered toXML method");
		// The record is built by string concatenation, and each component's XML is inserted
		// exactly as returned. The fund transfer's fields sit directly under the root, and each
		// bank and narrative is wrapped in an element named after its slot.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ft_tnx_record>");
		xmlString.append(fundTransfer.toXML(language));
		// The nickname is looked up from the fund transfer's entity, this file's company id and
		// the applicant account number. A null or empty result gives the empty element
		// "<applicant_act_nickname></applicant_act_nickname>".
		String nickName = Utils.getNickNameForXML(fundTransfer.getEntity().getValue(), getCompany_id().getStringValue(), fundTransfer.getApplicant_act_no().getValue());
		xmlString.append("<applicant_act_nickname>").append(StringUtils.isNotEmpty(nickName) ? nickName : "");
		xmlString.append("</applicant_act_nickname>");
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<account_with_bank>").append(account_with_bank.toXML(language)).append("</account_with_bank>");
		xmlString.append("<pay_through_bank>").append(pay_through_bank.toXML(language)).append("</pay_through_bank>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		Iterator iCounterparty = listOfCounterparties.iterator();
		// The counterparties element is always written, so an empty list yields
		// "<counterparties></counterparties>".
		xmlString.append("<counterparties>");
		while (iCounterparty.hasNext())
		{
			TemplateCounterparty tempCounterparty = (TemplateCounterparty) iCounterparty.next();
			xmlString.append("<counterparty>").append(tempCounterparty.toXML(language)).append("</counterparty>");
		}
		xmlString.append("</counterparties>");
		// The superclass XML goes inside the root, just before the closing tag.
		xmlString.append(super.toXML(language));
		xmlString.append("</ft_tnx_record>");
		LOG.info("completed toXML method");
		return xmlString.toString();
	}
	
	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#saveBatch(java.sql.Connection, java.util.Map)
	 */
	@Override
	public void saveBatch(Connection con,Map<String, PreparedStatement> psMap) throws GTPException
	{
		// Same key stamping and write order as save, but everything goes through the caller's
		// connection and prepared statement map.
		StringField template_id = fundTransfer.getTemplate_id();
		IdField company_id = fundTransfer.getCompany_id();
		
		issuing_bank.setTemplate_id(template_id);
		issuing_bank.setCompany_id(company_id);
		
		account_with_bank.setTemplate_id(template_id);
		account_with_bank.setCompany_id(company_id);
		
		narrative_additional_instructions.setTemplate_id(template_id);
		narrative_additional_instructions.setCompany_id(company_id);
		
		bo_comment.setTemplate_id(template_id);
		bo_comment.setCompany_id(company_id);
		
		free_format_text.setTemplate_id(template_id);
		free_format_text.setCompany_id(company_id);
		
		pay_through_bank.setTemplate_id(template_id);
		pay_through_bank.setCompany_id(company_id);
		
		fundTransfer.saveIntoBatch(con, psMap);
		issuing_bank.saveIntoBatch(con, psMap);
		account_with_bank.saveIntoBatch(con, psMap);
		pay_through_bank.saveIntoBatch(con, psMap);
		narrative_additional_instructions.saveIntoBatch(con, psMap);
		bo_comment.saveIntoBatch(con, psMap);
		free_format_text.saveIntoBatch(con, psMap);
		
		//save all counterparties
		deleteCounterparties(con);
		
		// The counterparty delete has already run at once through executeUpdate on the supplied
		// connection, and the inserts then go through saveIntoBatch.
		Iterator ite = getListOfCounterparties().iterator();
		while(ite.hasNext())
		{
			TemplateCounterparty tmpCounterparty = (TemplateCounterparty)ite.next();
			tmpCounterparty.setTemplate_id(template_id);
			tmpCounterparty.setCompany_id(company_id);
			tmpCounterparty.saveIntoBatch(con, psMap);
		}
		// The superclass batch save runs last.
		super.saveBatch(con, psMap);
	}

	/**
	 * Method deleteCounterparties.
	 * @throws GTPException
	 */
	private void deleteCounterparties() throws GTPException
	{
		// Deletes every counterparty row whose template_id equals the text String.valueOf makes of
		// this file's inherited template id, with no product or company filter.
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		
		try
		{
			// This uses its own pooled connection. saveBatch uses the connection passed in
			// instead.
			con = PoolBrokerService.getConnection();
			mdlStatement = new StringBuilder();
			mdlStatement.append("delete from ").append("GTP_TEMPLATE_COUNTERPARTY").append(" where ");
			mdlStatement.append("template_id = ?");
			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, String.valueOf(getTemplate_id()));
			stmt.executeUpdate();
		}
		catch (Exception e)
		{
			// "No Statement" appears only when getConnection fails before the builder is created;
			// any later failure reports the delete SQL.
			if (mdlStatement == null)
				mdlStatement = new StringBuilder("No Statement"); 
			throw new GTPException("deleteCounterparties - " + mdlStatement.toString(), e);
		}
		finally
		{
			// Closes the pooled connection and the statement on every path.
			Utils.closeResources(con, stmt);
		}
	}

	/**
	 * Overload used by saveBatch. It runs the same delete on the caller's connection and closes
	 * only the statement, leaving the connection open for the caller.
	 */
	private void deleteCounterparties(Connection con) throws GTPException
	{
		String sql = "delete from GTP_TEMPLATE_COUNTERPARTY where template_id = ?";
		PreparedStatement stmt = null;
		try
		{
			stmt = con.prepareStatement(sql);
			stmt.setString(1, String.valueOf(getTemplate_id()));
			stmt.executeUpdate();
		}
		catch (Exception e)
		{
			// Any failure, including one from prepareStatement, is wrapped with the SQL text.
			throw new GTPException("deleteCounterparties - " + sql, e);
		}
		finally
		{
			Utils.closeResources(stmt);
		}
	}
	
}
