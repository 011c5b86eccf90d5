package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.workingdogs.village.Record;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Class for storing Factoring payment details
 * 
 */
public class FAClientDebtorPayment extends AbstractStaticData
{
	/**
	 * Method that returns the audit type
	 * 
	 * @return audit type
	 */
	public String getAuditType()
	{
		return "03";
	}

	// Fields part of the heading section
	public StringField main_bank_abbv_name = new StringField();  
	public StringField cont_code = new StringField(); 
	public StringField client_code = new StringField(); 
	public StringField client_short_name = new StringField(); 
	public StringField account_type = new StringField(); 
	public StringField account_type_des = new StringField(); 
	public DateField processing_date = new DateField(); 

	// Fields part of the detail section
	public StringField factor_code = new StringField(); 
	public StringField factor_short_name = new StringField(); 
	public StringField customer_code = new StringField(); 
	public StringField customer_short_name = new StringField(); 
	public StringField currency_code = new StringField(); 
	public StringField currency_name = new StringField(); 
	public StringField doc_ref = new StringField(); 
	public DateField payment_date = new DateField(); 
	/**
	 * The amount fields refer to currency_code by name as their currency field, so renaming that
	 * field also requires changing these strings.
	 */
	public AmountField document_amt = new AmountField("currency_code"); 
	public AmountField mtd_amt = new AmountField("currency_code"); 
	public AmountField total_invoice_amt = new AmountField("currency_code"); 
	public StringField remark = new StringField(); 
	public StringField debtor_id = new StringField(); 
	

	/**
	 * Default constructor
	 */
	public FAClientDebtorPayment()
	{ 
		// initialise all fields
		initAllFields();
	}

	 /**
	 * Constructor from the xml
	 * @param xmlString - the XML string
	 * @param language - the user's language
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	public FAClientDebtorPayment(String xmlString, String language) throws GTPException
	{
		// This runs first so that every field exists before any parsing; fields not copied below
		// keep their initial empty values.
		this();

		// Parse the XML
		Map map;
		try
		{
			// The parser maps the XML through the factoring stylesheet. Its IOException is
			// rethrown as GTPException, so callers only handle GTPException.
			map = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}

		// Get the list of debtor
		List list;
		// This empty instance is the fallback when the XML holds no record of this type, so every
		// setter below then copies the fields of a blank object.
		FAClientDebtorPayment debtor = new FAClientDebtorPayment();
		// The lookup key is this class's fully qualified name written as a literal, so moving or
		// renaming the class means updating this string.
		if ((list = (List) map.get("com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment")) != null)
		{
			// Only the first parsed record is used and any others are ignored. An empty list makes
			// next() throw NoSuchElementException, which is not wrapped in GTPException.
			debtor = (FAClientDebtorPayment) list.iterator().next();
		}

		// Set bank abbv name
		setMain_bank_abbv_name(debtor.getMain_bank_abbv_name());
		// Set entity
		setEntity(debtor.getEntity());
		// Set company identifiers
		setCompany_id(debtor.getCompany_id());
		setBrch_code(debtor.getBrch_code()); 
		// Set client identifiers
		setClient_code(debtor.getClient_code());
		setAccount_type(debtor.getAccount_type());
		setProcessing_date(debtor.getProcessing_date());

		// Set debtor
		setAccount_type_des(debtor.getAccount_type_des());
		setFactor_code(debtor.getFactor_code());
		setFactor_short_name(debtor.getFactor_short_name());
		setCustomer_code(debtor.getCustomer_code());
		setCustomer_short_name(debtor.getCustomer_short_name());
		setCurrency_code(debtor.getCurrency_code());
		setCurrency_name(debtor.getCurrency_name());
		setDoc_ref(debtor.getDoc_ref());   
		setPayment_date(debtor.getPayment_date());   
		setDocument_amt(debtor.getDocument_amt());   
		setMtd_amt(debtor.getMtd_amt());   
		setTotal_invoice_amt(debtor.getTotal_invoice_amt());   
		setRemark(debtor.getRemark());
		setDebtor_id(debtor.getDebtor_id());
	}

	// Getters and setters
	/**
	 * Method that returns Account Type 
	 * @return account_type
	 */
	public StringField getAccount_type()
	{
		return account_type;
	}
	/**
	 * Method to get Account Type Description
	 * @return account_type_des
	 */
	public StringField getAccount_type_des()
	{
		return account_type_des;
	}
	/**
	 * Method to get Branch code
	 * @return brch_code
	 */
	public StringField getBrch_code() {
		return brch_code;
	}
	/**
	 * Method to get Client Code
	 * @return client_code
	 */
	public StringField getClient_code() {
		return client_code;
	}
	/**
	 * Method to get Client Short Name
	 * @return client_short_name
	 */
	public StringField getClient_short_name() {
		return client_short_name;
	}
	/**
	 * Method to get Company Id
	 * @return company_id
	 */
	@Override
	public IdField getCompany_id() {
		return company_id;
	}

	/**
	 * Method to get Processing date
	 * @return Processing date
	 */
	public DateField getProcessing_date() {
		return processing_date;
	}
	/**
	 * Method to set Processing date
	 * @param processing_date
	 */
	public void setProcessing_date(DateField processing_date) {
		// Like the other setters, this replaces the field object itself instead of setting its
		// value, so later changes through the passed field are also seen here.
		this.processing_date = processing_date;
	}

	/**
	 * Method to get Cont Code
	 * @return cont_code
	 */
	public StringField getCont_code()
	{
		return cont_code;
	}
	
	/**
	 * Method to get Payment Date
	 * @return payment_date
	 */
	public DateField getPayment_date()
	{
		return payment_date;
	}
	
	/**
	 * Method to get Currency Code
	 * @return currency_code
	 */
	public StringField getCurrency_code()
	{
		return currency_code;
	}
	
	/**
	 * Method to get Currency Name
	 * @return currency_name
	 */
	public StringField getCurrency_name()
	{
		return currency_name;
	}
	
	/**
	 * Method to get Customer Code
	 * @return customer_code
	 */
	public StringField getCustomer_code()
	{
		return customer_code;
	}
	
	/**
	 * Method to get Customer Short Name
	 * @return customer_short_name
	 */
	public StringField getCustomer_short_name()
	{
		return customer_short_name;
	}
	
	/**
	 * Method to get Database Table Name
	 * @return database table name
	 */
	public String getDatabaseTableName() {
		// The query in retrieveByAccountTypeClientCode writes this table name as literals, so the
		// two must be kept in step.
		return "GTP_FA_DEBTOR_PAYMENT";
	}
	/**
	 * Method to get Abbreviated Main Bank Name
	 * @return main_bank_abbv_name
	 */
	public StringField getMain_bank_abbv_name() {
		return main_bank_abbv_name;
	}
	/**
	 * Method to set Abbreviated Main Bank Name
	 * @param main_bank_abbv_name
	 */
	public void setMain_bank_abbv_name(StringField main_bank_abbv_name) {
		this.main_bank_abbv_name = main_bank_abbv_name;
	}
	
	/**
	 * Method to get Document Ref
	 * @return doc_ref
	 */
	public StringField getDoc_ref()
	{
		return doc_ref;
	}
	
	/**
	 * Method to get Document Amt
	 * @return document_amt
	 */
	public AmountField getDocument_amt()
	{
		return document_amt;
	}
	
	/**
	 * Method to get Entity
	 * @return entity
	 */
	public StringField getEntity()
	{
		return entity;
	}
	
	/**
	 * Method to get Factor Code
	 * @return factor_code
	 */
	public StringField getFactor_code()
	{
		return factor_code;
	}
	
	/**
	 * Method to get Factor Short Name
	 * @return factor_short_name
	 */
	public StringField getFactor_short_name()
	{
		return factor_short_name;
	}
	/**
	 * No single IdField identifies a row; identity comes from the column names in getKeys.
	 */
	public IdField getKey() {
		return null;
	}
	@Override
	public List getKeys() {
		// These three columns together form the record's key. A new list is built on each call, so
		// callers may modify it.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("account_type");
		arrayOfKeys.add("client_code");
		arrayOfKeys.add("debtor_id");
		return arrayOfKeys;
	}
	
	/**
	 * Method to get MTD Amt
	 * @return mtd_amt
	 */
	public AmountField getMtd_amt()
	{
		return mtd_amt;
	}
	/**
	 * Get remark
	 * 
	 * @return remark
	 */
	public StringField getRemark() {
		return remark;
	}
	/**
	 * Method to get Total Invoice Amt
	 * @return total_invoice_amt
	 */
	public AmountField getTotal_invoice_amt()
	{
		return total_invoice_amt;
	}
	public boolean isEmpty() {
		return true;
	}
	/**
	 * Method to check if FA Debtor payment is valid
	 *	@return true if FA Debtor payment is valid
	 */
	public boolean isValid() {
		return true;
	}
	 /**
     * Method to return a list of factoring debtor payment for client code and account type
     * @param accountType
     * @param clientCode
     * @param contCode
     * @return list of Client debtor payment
     * @throws GTPException
     */
	@SuppressWarnings("unchecked")
	public List retrieveByAccountTypeClientCode(String accountType, String clientCode, String contCode) throws GTPException
	{
		// Create the result object
		List faClientDebtorList = new ArrayList();

		// Get connection
		Connection con = null;
			
		// The finally block returns the connection to the pool on both the normal and the
		// exception path.
		try
		{
			// Get connection from the connection pool
			con = PoolBrokerService.getConnection();
			// Column names are qualified with the table name returned by getDatabaseTableName, so
			// a change to that name must be made here as well.
			Criteria crit = new Criteria();
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.client_code");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.account_type");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.company_id");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.main_bank_abbv_name");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.entity");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.brch_code");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.cont_code");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.client_short_name");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.account_type_des");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.factor_code");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.factor_short_name");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.customer_code");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.customer_short_name");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.currency_code");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.currency_name");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.doc_ref");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.payment_date");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.document_amt");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.mtd_amt");	
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.total_invoice_amt");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.remark");
			crit.addSelectColumn("GTP_FA_DEBTOR_PAYMENT.processing_date");
			
			// All three filters are equality conditions combined with AND, so a row must match the
			// client code, the account type and the cont code.
			crit.add("GTP_FA_DEBTOR_PAYMENT.client_code", clientCode);
			crit.add("GTP_FA_DEBTOR_PAYMENT.account_type", accountType);
			crit.add("GTP_FA_DEBTOR_PAYMENT.cont_code", contCode);

			// Perform select using Torque
			List rows = BasePeer.doSelect(crit, con);

			// Retrieve results from query
		    FAClientDebtorPayment faDebtorPayment;
			Record row;
			for (int ind = 0; ind < rows.size(); ind++)
			{
				row = (Record) rows.get(ind);
		
				
				faDebtorPayment = new FAClientDebtorPayment();
				
				// Record columns are 1-based and follow the order of the addSelectColumn calls
				// above. Adding, removing or reordering a selected column shifts every index after
				// it.
				faDebtorPayment.getClient_code().setValue(row.getValue(1).asString());
				faDebtorPayment.getAccount_type().setValue(row.getValue(2).asString());
				// company_id is read as an int because it is held in an IdField rather than a
				// StringField.
				faDebtorPayment.getCompany_id().setValue(row.getValue(3).asInt());
				faDebtorPayment.getMain_bank_abbv_name().setValue(row.getValue(4).asString());
				faDebtorPayment.getEntity().setValue(row.getValue(5).asString());
				faDebtorPayment.getBrch_code().setValue(row.getValue(6).asString());
				faDebtorPayment.getCont_code().setValue(row.getValue(7).asString());
				faDebtorPayment.getClient_short_name().setValue(row.getValue(8).asString());
				faDebtorPayment.getAccount_type_des().setValue(row.getValue(9).asString());
				faDebtorPayment.getFactor_code().setValue(row.getValue(10).asString());
				faDebtorPayment.getFactor_short_name().setValue(row.getValue(11).asString());
				faDebtorPayment.getCustomer_code().setValue(row.getValue(12).asString());
				faDebtorPayment.getCustomer_short_name().setValue(row.getValue(13).asString());
				faDebtorPayment.getCurrency_code().setValue(row.getValue(14).asString());
				faDebtorPayment.getCurrency_name().setValue(row.getValue(15).asString());
				faDebtorPayment.getDoc_ref().setValue(row.getValue(16).asString());
				faDebtorPayment.getPayment_date().setValue(row.getValue(17).asTimestamp());
				faDebtorPayment.getDocument_amt().setValue(row.getValue(18).asBigDecimal());
				faDebtorPayment.getMtd_amt().setValue(row.getValue(19).asBigDecimal());
				faDebtorPayment.getTotal_invoice_amt().setValue(row.getValue(20).asBigDecimal());
				faDebtorPayment.getRemark().setValue(row.getValue(21).asString());	  
				faDebtorPayment.getProcessing_date().setValue(row.getValue(22).asTimestamp());
				faClientDebtorList.add(faDebtorPayment);
			}
			return faClientDebtorList;
		}
		catch (Exception e)
		{
			// Any failure, whether getting the connection, running the query or converting a
			// column, reaches the caller as a GTPException.
			throw new GTPException(e);
		}
		finally
		{
			// Release the connection to the connection pool
			PoolBrokerService.releaseConnection(con);
		}
	}
	/**
	 * Method to set Account Type
	 * @param account_type
	 */
	public void setAccount_type(StringField account_type)
	{
		this.account_type = account_type;
	}
	/**
	 * Method to set Account Type Description
	 * @param account_type_des
	 */
	public void setAccount_type_des(StringField account_type_des)
	{
		this.account_type_des = account_type_des;
	}
	/**
	 * Method to set Branch Code
	 * @param brch_code
	 */
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}
	/**
	 * Method to set Client Code
	 * @param client_code
	 */
	public void setClient_code(StringField client_code) {
		this.client_code = client_code;
	}
	/**
	 * Method to set Client Short Name
	 * @param client_short_name
	 */
	public void setClient_short_name(StringField client_short_name) {
		this.client_short_name = client_short_name;
	}
	 
	/**
	 * Method to set Company Id
	 * @param company_id
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}
	/**
	 * Method to set Cont code
	 * @param cont_code
	 */
	public void setCont_code(StringField cont_code)
	{
		this.cont_code = cont_code;
	}
	/**
	 * Method to set Currency Code
	 * @param currency_code
	 */
	public void setCurrency_code(StringField currency_code)
	{  
		this.currency_code = currency_code;
	}
	/**
	 * Method to set Currency Name
	 * @param currency_name
	 */
	public void setCurrency_name(StringField currency_name)
	{
		this.currency_name = currency_name;
	}
	/**
	 * Method to set the Customer Code
	 * @param customer_code
	 */
	public void setCustomer_code(StringField customer_code)
	{
		this.customer_code = customer_code;
	}
	/**
	 * Method to set Customer Short Name
	 * @param customer_short_name
	 */
	public void setCustomer_short_name(StringField customer_short_name)
	{
		this.customer_short_name = customer_short_name;
	}
	
	/**
	 * Method to Set Doc Ref
	 * @param doc_ref
	 */
	public void setDoc_ref(StringField doc_ref)
	{
		this.doc_ref = doc_ref;
	}
	/**
	 * Method to set Document Amount
	 * @param document_amt
	 */
	public void setDocument_amt(AmountField document_amt)
	{
		this.document_amt = document_amt;
	}
	/**
	 * Method to set Entity
	 * @param entity
	 */
	public void setEntity(StringField entity)
	{
		this.entity = entity;
	}
	/**
	 * Method to set Factor Code
	 * @param factor_code
	 */
	public void setFactor_code(StringField factor_code)
	{
		this.factor_code = factor_code;
	}
	/**
	 * Method to set Factor Short Name
	 * @param factor_short_name
	 */
	public void setFactor_short_name(StringField factor_short_name)
	{
		this.factor_short_name = factor_short_name;
	}
	public void setKey(IdField referenceId) {
		
	}
	/**
	 * Method to set MTD Amt
	 * @param mtd_amt
	 */
	public void setMtd_amt(AmountField mtd_amt)
	{
		this.mtd_amt = mtd_amt;
	}
	/**
	 * Method to set Payment Date
	 * @param payment_date
	 */
	public void setPayment_date(DateField payment_date)
	{
		this.payment_date = payment_date;
	}
	/**
	 * Set remark
	 * 
	 * @param remark
	 */
	public void setRemark(StringField remark) {
		this.remark = remark;
	}
	/**
	 * Method to set Total Invoice Amt
	 * @param total_invoice_amt
	 */
	public void setTotal_invoice_amt(AmountField total_invoice_amt)
	{
		this.total_invoice_amt = total_invoice_amt;
	}
	/**
	 * 	Return Debtors ID
	 */
	public StringField getDebtor_id() {
		return debtor_id;
	}
	/**
	 * 	Set Debtors ID
	 */
	public void setDebtor_id(StringField debtor_id) {
		this.debtor_id = debtor_id;
	}
	/**
	 * Get the XML form of the object
	 * 
	 * @param language
	 *            - the user's language
	 * @return - the object in XML format as a string
	 */
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		// The superclass XML is wrapped in a client_debtor_info element, and
		// debtor_details_present is always emitted as Y.
		xmlString.append("<client_debtor_info>");
		xmlString.append(super.toXML(language));
		xmlString.append("<debtor_details_present>").append("Y").append("</debtor_details_present>");
		xmlString.append("</client_debtor_info>");
		return xmlString.toString();

	}
	
	
}
