/*
 * Holds one factoring client invoice enquiry record as typed field objects, and maps it to and
 * from XML and the GTP_FA_INVOICE_ENQUIRY table. The XML constructor parses a bulk document and
 * copies the first parsed record's field objects into the new instance.
 * retrieveByAccountTypeClientCode runs a Torque select filtered on client, account type and
 * contract code, and builds one instance per returned row. Record identity is the composite of
 * account_type, client_code and invoice_id: getKeys lists them, and isEmpty and isValid test them,
 * while the single-id key methods are inert.
 */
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

public class FAClientInvoiceEnquiry extends AbstractStaticData
{
	@Override
	public String getAuditType()
	{
		// A fixed audit type code, the same for every instance.
		return "03";
	}
	public StringField	main_bank_abbv_name			= new StringField();
	public StringField	cont_code					= new StringField();
	public StringField	client_code					= new StringField();
	public StringField	client_short_name			= new StringField();
	public StringField	account_type				= new StringField();
	public StringField	account_type_des			= new StringField();
	public DateField	processing_date				= new DateField();
	public StringField	factor_code					= new StringField();
	public StringField	factor_short_name			= new StringField();
	public StringField	customer_code				= new StringField();
	public StringField	customer_short_name			= new StringField();
	public StringField	currency_code				= new StringField();
	public StringField	currency_name				= new StringField();
	public StringField	doc_type					= new StringField();
	public StringField	doc_ref						= new StringField();
	/**
	 * Each amount field is built with the name of the currency_code field, so the same currency
	 * code is named for every amount in the record.
	 */
	public AmountField	invoice_amt					= new AmountField(
																"currency_code");	
	public AmountField	total_amt_paid				= new AmountField(
																"currency_code");
	public AmountField	outstanding_amt				= new AmountField(
																"currency_code");
	public DateField	document_date				= new DateField();
	public DateField	due_date					= new DateField();
	public StringField	remarks						= new StringField();
	public StringField	batch_code					= new StringField();
	public StringField	overdue_days				= new StringField();
	public StringField	total_os_amt_sign			= new StringField();
	public AmountField	total_os_amt				= new AmountField(
																"currency_code");	
	public AmountField	unfunded_invoice_amt		= new AmountField(
																"currency_code");
	/**
	 * Third part of the composite key used by getKeys, isEmpty and isValid.
	 */
	public StringField  invoice_id					= new StringField(); 

	
	
	
	
	public FAClientInvoiceEnquiry()
	{
		// Runs the inherited field initialisation before any field is read or replaced by the XML
		// constructor or by retrieveByAccountTypeClientCode.
		initAllFields();
	}
	public FAClientInvoiceEnquiry(String xmlString, String language)
			throws GTPException
	{
		// Calls the no-argument constructor first, so the inherited fields are initialised before
		// the parsed values are copied in.
		this();
		Map bulkObjects;
		try
		{
			// Parses the XML through the factoring stylesheet resource into lists of parsed
			// objects keyed by class name; the language is passed on to the parser.
			bulkObjects = GTPDocumentParser
					.getBulkObjects(
							xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL),
							language);
		}
		catch (IOException ioe)
		{
			// An I/O failure while parsing is rethrown wrapped in GTPException, so callers handle
			// only that type.
			throw new GTPException(ioe);
		}
		// Fallback used when the parse result has no list for this class: every field is then
		// copied from a freshly initialised empty instance.
		FAClientInvoiceEnquiry faInvoiceEnquiry = new FAClientInvoiceEnquiry();
		List invoiceInfo;
		if ((invoiceInfo = (List) bulkObjects
				.get("com.oblatro.portal.interfaces.incoming.FAClientInvoiceEnquiry")) != null)
		{
			// Only the first parsed record is used; any further records of this class in the same
			// document are ignored.
			faInvoiceEnquiry = (FAClientInvoiceEnquiry) invoiceInfo
					.iterator().next();
		}
		//retrieve values from parsed XML document
		setMain_bank_abbv_name(faInvoiceEnquiry.getMain_bank_abbv_name());
		// The setters store the parsed instance's field objects themselves, not their values, so
		// this object and the parsed one share those fields afterwards. Only the fields declared
		// in this class are copied; the inherited brch_code, company_id and entity are left as
		// initialised.
		setCont_code(faInvoiceEnquiry.getCont_code());
		setClient_code(faInvoiceEnquiry.getClient_code());
		setClient_short_name(faInvoiceEnquiry.getClient_short_name());
		setAccount_type(faInvoiceEnquiry.getAccount_type());
		setAccount_type_des( faInvoiceEnquiry.getAccount_type_des());
		setProcessing_date(faInvoiceEnquiry.getProcessing_date());
		setFactor_code(faInvoiceEnquiry.getFactor_code());
		setFactor_short_name(faInvoiceEnquiry.getFactor_short_name());
		setCustomer_code(faInvoiceEnquiry.getCustomer_code());
		setCustomer_short_name(faInvoiceEnquiry.getCustomer_short_name());
		setCurrency_code(faInvoiceEnquiry.getCurrency_code());
		setCurrency_name( faInvoiceEnquiry.getCurrency_name());
		setDoc_type(faInvoiceEnquiry.getDoc_type());
		setDoc_ref(faInvoiceEnquiry.getDoc_ref());
		setInvoice_amt( faInvoiceEnquiry.getInvoice_amt());
		setTotal_amt_paid(faInvoiceEnquiry.getTotal_amt_paid());
		setOutstanding_amt(faInvoiceEnquiry.getOutstanding_amt());
		setDocument_date(faInvoiceEnquiry.getDocument_date());
		setDue_date(faInvoiceEnquiry.getDue_date());
		setRemarks(faInvoiceEnquiry.getRemarks());
		setBatch_code(faInvoiceEnquiry.getBatch_code());
		setOverdue_days(faInvoiceEnquiry.getOverdue_days());
		setTotal_os_amt_sign(faInvoiceEnquiry.getTotal_os_amt_sign());
		setTotal_os_amt(faInvoiceEnquiry.getTotal_os_amt());
		setUnfunded_invoice_amt(faInvoiceEnquiry.getUnfunded_invoice_amt());
		setInvoice_id(faInvoiceEnquiry.getInvoice_id());
	}
	
	public StringField getAccount_type()
	{
		return account_type;
	}
	public StringField getAccount_type_des()
	{
		return account_type_des;
	}
	public StringField getBatch_code()
	{
		return batch_code;
	}
	@Override
	public StringField getBrch_code()
	{
		return brch_code;
	}
	public StringField	getClient_code()
	{
		return client_code;
	}
	public DateField getDocument_date()
	{
		return document_date;
	}

	public StringField	getMain_bank_abbv_name()
	{
		return main_bank_abbv_name;
	}
	public DateField getProcessing_date()
	{
		return processing_date;
	}
	public void setProcessing_date(DateField processing_date)
	{
		this.processing_date = processing_date;
	}
	public void setMain_bank_abbv_name(StringField main_bank_abbv_name)
	{
		this.main_bank_abbv_name = main_bank_abbv_name;
	}
	public void setDocument_date(DateField document_date)
	{
		this.document_date = document_date;
	} 
	public StringField getClient_short_name()
	{
		return client_short_name;
	}
	public DateField getDue_date()
	{
		return due_date;
	}
	public void setDue_date(DateField due_date)
	{
		this.due_date = due_date;
	}
	@Override
	public IdField getCompany_id()
	{
		return company_id;
	}

	public StringField getCont_code()
	{
		return cont_code;
	}
	public StringField getCurrency_code()
	{
		return currency_code;
	}
	public StringField getCurrency_name()
	{
		return currency_name;
	}
	public StringField getCustomer_code()
	{
		return customer_code;
	}
	public StringField getCustomer_short_name()
	{
		return customer_short_name;
	}

	@Override
	public String getDatabaseTableName()
	{
		return "GTP_FA_INVOICE_ENQUIRY";
	}
	public StringField getDoc_ref()
	{
		return doc_ref;
	}
	public StringField getDoc_type()
	{
		return doc_type;
	}
	@Override
	public StringField getEntity()
	{
		return entity;
	}
	public StringField getFactor_code()
	{
		return factor_code;
	}

	public StringField getFactor_short_name()
	{
		return factor_short_name;
	}
	public AmountField getInvoice_amt()
	{
		return invoice_amt;
	}
	@Override
	public IdField getKey()
	{
		// Returns no single id, because this record is identified by the composite key that
		// getKeys lists.
		return null;
	}
	@Override
	public List<String> getKeys()
	{
		// A new list is built on every call, so callers may change it without affecting later
		// calls. The order is account_type, client_code, invoice_id.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("account_type");
		arrayOfKeys.add("client_code");
		arrayOfKeys.add("invoice_id");
		return arrayOfKeys;
	}
	public AmountField getOutstanding_amt()
	{
		return outstanding_amt;
	}
	public StringField getOverdue_days()
	{
		return overdue_days;
	}
	public StringField getRemarks()
	{
		return remarks;
	}
	public AmountField getTotal_amt_paid()
	{
		return total_amt_paid;
	}
	public AmountField getTotal_os_amt()
	{
		return total_os_amt;
	}
	public StringField getTotal_os_amt_sign()
	{
		return total_os_amt_sign;
	}
	
	public AmountField getUnfunded_invoice_amt()
	{
		return unfunded_invoice_amt;
	}
	@Override
	public boolean isEmpty()
	{
		// if any of the key fields is null, then the record is considered empty
		if((!invoice_id.isNull() && !account_type.isNull() && !client_code.isNull()))
		{
			// Not empty only when all three key fields hold values. For example, account_type and
			// client_code set but invoice_id null gives true. This is always the opposite of
			// isValid.
			return false;
		}
		return true;
	}
	@Override
	public boolean isValid()
	{
		//if all of the key field is NOT null, then the incoming file is valid
		if(!invoice_id.isNull() && !account_type.isNull() && !client_code.isNull()){
			// Valid exactly when all three key fields are non-null, so a record missing any one of
			// them fails here and counts as empty in isEmpty.
			return true;
			}
		
		return false;
		
	}
	public void setAccount_type(StringField account_type)
	{
		this.account_type = account_type;
	}
	public void setAccount_type_des(StringField account_type_des)
	{
		this.account_type_des = account_type_des;
	}
	public void setBatch_code(StringField batch_code)
	{
		this.batch_code = batch_code;
	}
	@Override
	public void setBrch_code(StringField brch_code)
	{
		this.brch_code = brch_code;
	}
	public void setClient_code(StringField client_code)
	{
		this.client_code = client_code;
	}
	public void setClient_short_name(StringField client_short_name)
	{
		this.client_short_name = client_short_name;
	}

	@Override
	public void setCompany_id(IdField company_id)
	{
		this.company_id = company_id;
	}
	public void setCont_code(StringField cont_code)
	{
		this.cont_code = cont_code;
	}
	public void setCurrency_code(StringField currency_code)
	{
		this.currency_code = currency_code;
	}
	public void setCurrency_name(StringField currency_name)
	{
		this.currency_name = currency_name;
	}
	public void setCustomer_code(StringField customer_code)
	{
		this.customer_code = customer_code;
	}
	public void setCustomer_short_name(StringField customer_short_name)
	{
		this.customer_short_name = customer_short_name;
	}
	public void setDoc_ref(StringField doc_ref)
	{
		this.doc_ref = doc_ref;
	}
	public void setDoc_type(StringField doc_type)
	{
		this.doc_type = doc_type;
	}
	@Override
	public void setEntity(StringField entity)
	{
		this.entity = entity;
	}
	public void setFactor_code(StringField factor_code)
	{
		this.factor_code = factor_code;
	}
	public void setFactor_short_name(StringField factor_short_name)
	{
		this.factor_short_name = factor_short_name;
	}
	public void setInvoice_amt(AmountField invoice_amt)
	{
		this.invoice_amt = invoice_amt;
	}
	@Override
	public void setKey(IdField referenceId)
	{
	}
	public void setOutstanding_amt(AmountField outstanding_amt)
	{
		this.outstanding_amt = outstanding_amt;
	}
	public void setOverdue_days(StringField overdue_days)
	{
		this.overdue_days = overdue_days;
	}
	
	public void setRemarks(StringField remarks)
	{
		this.remarks = remarks;
	}
	public void setTotal_amt_paid(AmountField total_amt_paid)
	{
		this.total_amt_paid = total_amt_paid;
	}
	public void setTotal_os_amt(AmountField total_os_amt)
	{
		this.total_os_amt = total_os_amt;
	}
	public void setTotal_os_amt_sign(StringField total_os_amt_sign)
	{
		this.total_os_amt_sign = total_os_amt_sign;
	}
	
	public void setUnfunded_invoice_amt(AmountField unfunded_invoice_amt)
	{
		this.unfunded_invoice_amt = unfunded_invoice_amt;
	}
	public StringField getInvoice_id()
	{
		return invoice_id;
	}
	public void setInvoice_id(StringField invoice_id)
	{
		this.invoice_id = invoice_id;
	}
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		// Wraps the inherited XML of the fields in a client_invoice_info element, so the inherited
		// output forms the element's whole content.
		xmlString.append("<client_invoice_info>");
		xmlString.append(super.toXML(language));
		xmlString.append("</client_invoice_info>");
		return xmlString.toString();
	}
	/**
	 * Method to populate the FA Client Invoice Enquiry information to the instance of
	 * the object and return the list of objects name GTP_FA_INVOICE_ENQUIRY
	 * by taking the clientCode, contCode and account_type as parameters
	 * @param accountType
	 * @param clientCode
	 * @param contCode
	 * @return list a list of objects
	 * @throws GTPException
	 */
	public List retrieveByAccountTypeClientCode(String accountType, String clientCode, String contCode)
	throws GTPException
	{
		// The result list is empty rather than null when no row matches.
		List faClientInvoiceEnquiryList = new ArrayList();
		Connection con = null;
		
		try
		{
			// The pooled connection is returned in the finally block, whether the select succeeds
			// or throws.
			con = PoolBrokerService.getConnection();
			
			Criteria criteria = new Criteria();
			// The order of the select columns fixes the 1-based positions read from each Record
			// below: main_bank_abbv_name is 1, unfunded_invoice_amt is 26, brch_code is 27,
			// company_id is 28 and entity is 29. Inserting or reordering a column shifts every
			// later getValue index.
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.main_bank_abbv_name");//important to use correct index when getting values
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.cont_code");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.client_code");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.client_short_name");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.account_type");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.account_type_des");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.processing_date");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.factor_code");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.factor_short_name");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.customer_code");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.customer_short_name");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.currency_code");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.currency_name");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.doc_type");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.doc_ref");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.invoice_amt");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.total_amt_paid");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.outstanding_amt");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.document_date");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.due_date");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.remarks");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.batch_code");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.overdue_days");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.total_os_amt_sign");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.total_os_amt");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.unfunded_invoice_amt");
			// brch_code and company_id are selected as positions 27 and 28 but are never copied
			// into the result objects. invoice_id is not selected at all, so it keeps its
			// initialised value in each result.
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.brch_code");							    
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.company_id");
			criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.entity");
			// The three criteria are equality conditions combined with AND, so a row must match
			// the client code, account type and contract code together.
			criteria.add("GTP_FA_INVOICE_ENQUIRY.client_code", clientCode);
			criteria.add("GTP_FA_INVOICE_ENQUIRY.account_type", accountType);
			criteria.add("GTP_FA_INVOICE_ENQUIRY.cont_code",contCode);
    			    
			// BasePeer.doSelect returns Village Record rows whose getValue indexes start at 1,
			// matching the select order above.
			List rows = BasePeer.doSelect(criteria, con);  
			for (int i = 0; i < rows.size(); i++) {
			  Record row = (Record)rows.get(i);
			  // A fresh instance per row, so the field objects are never shared between results.
			  FAClientInvoiceEnquiry faClientInvoiceEnquiry = new FAClientInvoiceEnquiry();
							
			  faClientInvoiceEnquiry.getMain_bank_abbv_name().setValue(row.getValue(1).asString());
			  faClientInvoiceEnquiry.getCont_code().setValue(row.getValue(2).asString());
			  faClientInvoiceEnquiry.getClient_code().setValue(row.getValue(3).asString());
			  faClientInvoiceEnquiry.getClient_short_name().setValue(row.getValue(4).asString());
			  faClientInvoiceEnquiry.getAccount_type().setValue(row.getValue(5).asString());
			  faClientInvoiceEnquiry.getAccount_type_des().setValue(row.getValue(6).asString());
			  // Date columns are read as timestamps and amount columns as BigDecimal, matching the
			  // DateField and AmountField types they fill.
			  faClientInvoiceEnquiry.getProcessing_date().setValue(row.getValue(7).asTimestamp());
			  faClientInvoiceEnquiry.getFactor_code().setValue(row.getValue(8).asString());
			  faClientInvoiceEnquiry.getFactor_short_name().setValue(row.getValue(9).asString());
			  faClientInvoiceEnquiry.getCustomer_code().setValue(row.getValue(10).asString());
			  faClientInvoiceEnquiry.getCustomer_short_name().setValue(row.getValue(11).asString());
			  faClientInvoiceEnquiry.getCurrency_code().setValue(row.getValue(12).asString());
			  faClientInvoiceEnquiry.getCurrency_name().setValue(row.getValue(13).asString());
			  faClientInvoiceEnquiry.getDoc_type().setValue(row.getValue(14).asString());
			  faClientInvoiceEnquiry.getDoc_ref().setValue(row.getValue(15).asString());
			  faClientInvoiceEnquiry.getInvoice_amt().setValue(row.getValue(16).asBigDecimal());
			  faClientInvoiceEnquiry.getTotal_amt_paid().setValue(row.getValue(17).asBigDecimal());
			  faClientInvoiceEnquiry.getOutstanding_amt().setValue(row.getValue(18).asBigDecimal());
			  faClientInvoiceEnquiry.getDocument_date().setValue(row.getValue(19).asTimestamp());
			  faClientInvoiceEnquiry.getDue_date().setValue(row.getValue(20).asTimestamp());
			  faClientInvoiceEnquiry.getRemarks().setValue(row.getValue(21).asString());
			  faClientInvoiceEnquiry.getBatch_code().setValue(row.getValue(22).asString());	
			  faClientInvoiceEnquiry.getOverdue_days().setValue(row.getValue(23).asString());
			  faClientInvoiceEnquiry.getTotal_os_amt_sign().setValue(row.getValue(24).asString());
			  faClientInvoiceEnquiry.getTotal_os_amt().setValue(row.getValue(25).asBigDecimal());
			  faClientInvoiceEnquiry.getUnfunded_invoice_amt().setValue(row.getValue(26).asBigDecimal());
			  // Position 29 is entity, the last select column; positions 27 and 28 are skipped.
			  faClientInvoiceEnquiry.getEntity().setValue(row.getValue(29).asString());
			  faClientInvoiceEnquiryList.add(faClientInvoiceEnquiry);
			   
			}
			
			// Rows are added in the order BasePeer returns them; no ordering is added to the
			// criteria.
			return faClientInvoiceEnquiryList;			
		
		}
		catch (Exception e)
		{
			// Any failure, from getting the connection to mapping a row, is rethrown wrapped in
			// GTPException.
			throw new GTPException(e);
		} finally
		{	
			// Runs after both the return and the throw, so the connection goes back to the pool on
			// every path.
			PoolBrokerService.releaseConnection(con);
		}
		
	}		
	
}
