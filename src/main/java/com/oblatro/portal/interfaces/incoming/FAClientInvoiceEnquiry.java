/*
 * Holds one factoring client invoice enquiry row as a set of typed field objects, and moves it
 * between an XML message, the GTP_FA_INVOICE_ENQUIRY table and XML output. The XML constructor
 * parses a document with a configured stylesheet and copies the field objects of the first parsed
 * instance into itself. retrieveByAccountTypeClientCode reads the matching table rows into fresh
 * instances through Torque and the Village Record API. The columns account_type, client_code and
 * invoice_id act together as the key: getKeys lists them, and isEmpty and isValid both test them.
 * toXML leaves field serialisation to the superclass and wraps the result in one element.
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

/**
 * Extends AbstractStaticData. From it this class takes initAllFields, the superclass toXML, and
 * the brch_code, company_id and entity fields, which it reads and writes here but does not
 * declare.
 */
public class FAClientInvoiceEnquiry extends AbstractStaticData
{
	/**
	 * Returns the same fixed code for every instance, whatever the field values are.
	 */
	public String getAuditType()
    {
        return "03";
    }

    /**
     * Each public member is a field object, not a raw value. The setters replace the object
     * itself, while the query method writes into the existing objects through setValue.
     */
    public com.oblatro.portal.common.bulk.field.StringField main_bank_abbv_name = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField cont_code = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField client_code = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField client_short_name = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField account_type = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField account_type_des = new StringField();
    public com.oblatro.portal.common.bulk.field.DateField processing_date = new DateField();
    public com.oblatro.portal.common.bulk.field.StringField factor_code = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField factor_short_name = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField customer_code = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField customer_short_name = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField currency_code = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField currency_name = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField doc_type = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField doc_ref = new StringField();
    /**
     * All five AmountField members are built with the same string, currency_code, which matches
     * the name of the currency field declared above. Keep that string in step if that field is
     * ever renamed.
     */
    public com.oblatro.portal.common.bulk.field.AmountField invoice_amt = new AmountField("currency_code");
    public com.oblatro.portal.common.bulk.field.AmountField total_amt_paid = new AmountField("currency_code");
    public com.oblatro.portal.common.bulk.field.AmountField outstanding_amt = new AmountField("currency_code");
    public com.oblatro.portal.common.bulk.field.DateField document_date = new DateField();
    public com.oblatro.portal.common.bulk.field.DateField due_date = new DateField();
    public com.oblatro.portal.common.bulk.field.StringField remarks = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField batch_code = new StringField();
    /**
     * overdue_days is held as text rather than as a number, and the query fills it with asString.
     */
    public com.oblatro.portal.common.bulk.field.StringField overdue_days = new StringField();
    public com.oblatro.portal.common.bulk.field.StringField total_os_amt_sign = new StringField();
    public com.oblatro.portal.common.bulk.field.AmountField total_os_amt = new AmountField("currency_code");
    public com.oblatro.portal.common.bulk.field.AmountField unfunded_invoice_amt = new AmountField("currency_code");
    public com.oblatro.portal.common.bulk.field.StringField invoice_id = new StringField();

    /**
     * Calls the superclass initAllFields before returning. The XML constructor reaches this
     * through this(), and the query method through new, before either touches any field.
     */
    public FAClientInvoiceEnquiry()
    {
        initAllFields();
    }

    /**
     * Builds an instance from an XML message in the given language. An IOException from parsing is
     * rethrown wrapped in GTPException.
     */
    public FAClientInvoiceEnquiry(String xmlString, String language) throws GTPException
    {
        this();
        Map bulkObjects;
        try {
			// Parses the XML with the stylesheet resource found under the factor-pro URL alias.
			// The result maps a fully qualified class name to the list of objects of that class
			// built from the document.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        // Copy the fields of the first parsed enquiry, or empty defaults when none was found
        FAClientInvoiceEnquiry faInvoiceEnquiry = new FAClientInvoiceEnquiry();
        List invoiceInfo;
        // Looks up the list by this class's fully qualified name written as a literal, so renaming
        // or moving the class breaks the lookup unless this string changes too. Only the first
        // element is used; any further parsed instances are ignored.
        if ((invoiceInfo = (List)bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientInvoiceEnquiry")) != null)
            faInvoiceEnquiry = (FAClientInvoiceEnquiry)invoiceInfo.iterator().next();
        // The setters assign references, so this instance ends up sharing the same field objects
        // as the parsed instance rather than copies. brch_code, company_id and entity are not
        // carried over and keep whatever this() left in them.
        setMain_bank_abbv_name(faInvoiceEnquiry.getMain_bank_abbv_name());
        setCont_code(faInvoiceEnquiry.getCont_code());
        setClient_code(faInvoiceEnquiry.getClient_code());
        setClient_short_name(faInvoiceEnquiry.getClient_short_name());
        setAccount_type(faInvoiceEnquiry.getAccount_type());
        setAccount_type_des(faInvoiceEnquiry.getAccount_type_des());
        setProcessing_date(faInvoiceEnquiry.getProcessing_date());
        setFactor_code(faInvoiceEnquiry.getFactor_code());
        setFactor_short_name(faInvoiceEnquiry.getFactor_short_name());
        setCustomer_code(faInvoiceEnquiry.getCustomer_code());
        setCustomer_short_name(faInvoiceEnquiry.getCustomer_short_name());
        setCurrency_code(faInvoiceEnquiry.getCurrency_code());
        setCurrency_name(faInvoiceEnquiry.getCurrency_name());
        setDoc_type(faInvoiceEnquiry.getDoc_type());
        setDoc_ref(faInvoiceEnquiry.getDoc_ref());
        setInvoice_amt(faInvoiceEnquiry.getInvoice_amt());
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

    public com.oblatro.portal.common.bulk.field.StringField getAccount_type()
    {
        return account_type;
    }

    public com.oblatro.portal.common.bulk.field.StringField getAccount_type_des()
    {
        return account_type_des;
    }

    public com.oblatro.portal.common.bulk.field.StringField getBatch_code()
    {
        return batch_code;
    }

    /**
     * brch_code is not declared in this class, so this getter and setBrch_code act on the
     * superclass field. retrieveByAccountTypeClientCode fills it from result column 27.
     */
    public com.oblatro.portal.common.bulk.field.StringField getBrch_code()
    {
        return brch_code;
    }

    public com.oblatro.portal.common.bulk.field.StringField getClient_code()
    {
        return client_code;
    }

    public com.oblatro.portal.common.bulk.field.DateField getDocument_date()
    {
        return document_date;
    }

    public com.oblatro.portal.common.bulk.field.StringField getMain_bank_abbv_name()
    {
        return main_bank_abbv_name;
    }

    public com.oblatro.portal.common.bulk.field.DateField getProcessing_date()
    {
        return processing_date;
    }

    public void setProcessing_date(com.oblatro.portal.common.bulk.field.DateField processing_date)
    {
        this.processing_date = processing_date;
    }

    public void setMain_bank_abbv_name(com.oblatro.portal.common.bulk.field.StringField main_bank_abbv_name)
    {
        this.main_bank_abbv_name = main_bank_abbv_name;
    }

    public void setDocument_date(com.oblatro.portal.common.bulk.field.DateField document_date)
    {
        this.document_date = document_date;
    }

    public com.oblatro.portal.common.bulk.field.StringField getClient_short_name()
    {
        return client_short_name;
    }

    public com.oblatro.portal.common.bulk.field.DateField getDue_date()
    {
        return due_date;
    }

    public void setDue_date(com.oblatro.portal.common.bulk.field.DateField due_date)
    {
        this.due_date = due_date;
    }

    /**
     * Overrides the superclass accessor for its company_id field. The query method writes an
     * Integer into it from result column 28.
     */
    @Override
    public com.oblatro.portal.common.bulk.field.IdField getCompany_id()
    {
        return company_id;
    }

    public com.oblatro.portal.common.bulk.field.StringField getCont_code()
    {
        return cont_code;
    }

    public com.oblatro.portal.common.bulk.field.StringField getCurrency_code()
    {
        return currency_code;
    }

    public com.oblatro.portal.common.bulk.field.StringField getCurrency_name()
    {
        return currency_name;
    }

    public com.oblatro.portal.common.bulk.field.StringField getCustomer_code()
    {
        return customer_code;
    }

    public com.oblatro.portal.common.bulk.field.StringField getCustomer_short_name()
    {
        return customer_short_name;
    }

    /**
     * The same table name is written literally in every select column and criterion of
     * retrieveByAccountTypeClientCode, so a rename must change both places.
     */
    public String getDatabaseTableName()
    {
        return "GTP_FA_INVOICE_ENQUIRY";
    }

    public com.oblatro.portal.common.bulk.field.StringField getDoc_ref()
    {
        return doc_ref;
    }

    public com.oblatro.portal.common.bulk.field.StringField getDoc_type()
    {
        return doc_type;
    }

    public com.oblatro.portal.common.bulk.field.StringField getEntity()
    {
        return entity;
    }

    public com.oblatro.portal.common.bulk.field.StringField getFactor_code()
    {
        return factor_code;
    }

    public com.oblatro.portal.common.bulk.field.StringField getFactor_short_name()
    {
        return factor_short_name;
    }

    public com.oblatro.portal.common.bulk.field.AmountField getInvoice_amt()
    {
        return invoice_amt;
    }

    /**
     * Returns null on every call. getKeys supplies the three identifying column names instead of
     * one IdField.
     */
    public IdField getKey()
    {
        return null;
    }

    /**
     * Builds a new list on each call, holding the composite key account_type, client_code and
     * invoice_id. These are the same three fields that isEmpty and isValid test, and callers may
     * change the returned list without affecting later calls.
     */
    @Override
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("account_type");
        arrayOfKeys.add("client_code");
        arrayOfKeys.add("invoice_id");
        return arrayOfKeys;
    }

    public com.oblatro.portal.common.bulk.field.AmountField getOutstanding_amt()
    {
        return outstanding_amt;
    }

    public com.oblatro.portal.common.bulk.field.StringField getOverdue_days()
    {
        return overdue_days;
    }

    public com.oblatro.portal.common.bulk.field.StringField getRemarks()
    {
        return remarks;
    }

    public com.oblatro.portal.common.bulk.field.AmountField getTotal_amt_paid()
    {
        return total_amt_paid;
    }

    public com.oblatro.portal.common.bulk.field.AmountField getTotal_os_amt()
    {
        return total_os_amt;
    }

    public com.oblatro.portal.common.bulk.field.StringField getTotal_os_amt_sign()
    {
        return total_os_amt_sign;
    }

    public com.oblatro.portal.common.bulk.field.AmountField getUnfunded_invoice_amt()
    {
        return unfunded_invoice_amt;
    }

    /**
     * Returns false only when all three key fields hold values, so a row missing any one of them
     * counts as empty. For example, invoice_id set, client_code set and account_type null gives
     * true.
     */
    public boolean isEmpty()
    {
        if(!invoice_id.isNull() && !account_type.isNull() && !client_code.isNull())        
        return false;
        
        return true;    	
    }

    /**
     * Uses the same three-field test as isEmpty with the result inverted: isValid is true exactly
     * when isEmpty is false. Changing the key set therefore means editing both methods and getKeys
     * together.
     */
    public boolean isValid()
    {
        if(invoice_id.isNull() ||
           account_type.isNull() ||
           client_code.isNull())
            return false;
        else
        return true;
    }

    public void setAccount_type(com.oblatro.portal.common.bulk.field.StringField account_type)
    {
        this.account_type = account_type;
    }

    public void setAccount_type_des(com.oblatro.portal.common.bulk.field.StringField account_type_des)
    {
        this.account_type_des = account_type_des;
    }

    public void setBatch_code(com.oblatro.portal.common.bulk.field.StringField batch_code)
    {
        this.batch_code = batch_code;
    }

    public void setBrch_code(com.oblatro.portal.common.bulk.field.StringField brch_code)
    {
        this.brch_code = brch_code;
    }

    public void setClient_code(com.oblatro.portal.common.bulk.field.StringField client_code)
    {
        this.client_code = client_code;
    }

    public void setClient_short_name(com.oblatro.portal.common.bulk.field.StringField client_short_name)
    {
        this.client_short_name = client_short_name;
    }

    public void setCompany_id(com.oblatro.portal.common.bulk.field.IdField company_id)
    {
        this.company_id = company_id;
    }

    public void setCont_code(com.oblatro.portal.common.bulk.field.StringField cont_code)
    {
        this.cont_code = cont_code;
    }

    public void setCurrency_code(com.oblatro.portal.common.bulk.field.StringField currency_code)
    {
        this.currency_code = currency_code;
    }

    public void setCurrency_name(com.oblatro.portal.common.bulk.field.StringField currency_name)
    {
        this.currency_name = currency_name;
    }

    public void setCustomer_code(com.oblatro.portal.common.bulk.field.StringField customer_code)
    {
        this.customer_code = customer_code;
    }

    public void setCustomer_short_name(com.oblatro.portal.common.bulk.field.StringField customer_short_name)
    {
        this.customer_short_name = customer_short_name;
    }

    public void setDoc_ref(com.oblatro.portal.common.bulk.field.StringField doc_ref)
    {
        this.doc_ref = doc_ref;
    }

    public void setDoc_type(com.oblatro.portal.common.bulk.field.StringField doc_type)
    {
        this.doc_type = doc_type;
    }

    public void setEntity(com.oblatro.portal.common.bulk.field.StringField entity)
    {
        this.entity = entity;
    }

    public void setFactor_code(com.oblatro.portal.common.bulk.field.StringField factor_code)
    {
        this.factor_code = factor_code;
    }

    public void setFactor_short_name(com.oblatro.portal.common.bulk.field.StringField factor_short_name)
    {
        this.factor_short_name = factor_short_name;
    }

    public void setInvoice_amt(com.oblatro.portal.common.bulk.field.AmountField invoice_amt)
    {
        this.invoice_amt = invoice_amt;
    }

    public void setKey(IdField referenceId)
    {
    }

    public void setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField outstanding_amt)
    {
        this.outstanding_amt = outstanding_amt;
    }

    public void setOverdue_days(com.oblatro.portal.common.bulk.field.StringField overdue_days)
    {
        this.overdue_days = overdue_days;
    }

    public void setRemarks(com.oblatro.portal.common.bulk.field.StringField remarks)
    {
        this.remarks = remarks;
    }

    public void setTotal_amt_paid(com.oblatro.portal.common.bulk.field.AmountField total_amt_paid)
    {
        this.total_amt_paid = total_amt_paid;
    }

    public void setTotal_os_amt(com.oblatro.portal.common.bulk.field.AmountField total_os_amt)
    {
        this.total_os_amt = total_os_amt;
    }

    public void setTotal_os_amt_sign(com.oblatro.portal.common.bulk.field.StringField total_os_amt_sign)
    {
        this.total_os_amt_sign = total_os_amt_sign;
    }

    public void setUnfunded_invoice_amt(com.oblatro.portal.common.bulk.field.AmountField unfunded_invoice_amt)
    {
        this.unfunded_invoice_amt = unfunded_invoice_amt;
    }

    public com.oblatro.portal.common.bulk.field.StringField getInvoice_id()
    {
        return invoice_id;
    }

    public void setInvoice_id(com.oblatro.portal.common.bulk.field.StringField invoice_id)
    {
        this.invoice_id = invoice_id;
    }

    /**
     * Serialises the fields through the superclass toXML and wraps the result in a
     * client_invoice_info element, giving one such element per instance.
     */
    @Override
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<client_invoice_info>");
        xmlString.append(super.toXML(language));
        xmlString.append("</client_invoice_info>");
        return xmlString.toString();
    }

    /**
     * Returns one new instance per table row whose client_code, account_type and cont_code equal
     * the given values, so contCode filters too despite the method name. The rows come in the
     * order the database returns them, and the list is empty when nothing matches. Any exception
     * is wrapped in GTPException, and the pooled connection is handed back in the finally block on
     * both the success and failure paths.
     */
    public List retrieveByAccountTypeClientCode(String accountType, String clientCode, String contCode)
        throws GTPException
    {
        List faClientInvoiceEnquiryList = new ArrayList();
        FAClientInvoiceEnquiry faClientInvoiceEnquiry;
        Connection con = null;
        try
        {
            // The connection is borrowed from the pool. If getConnection fails, con stays null and
            // the finally block still passes that value to releaseConnection.
            con = PoolBrokerService.getConnection();
            Criteria criteria = new Criteria();
            // The 29 select columns fix the positions read back below. The first 26 follow this
            // class's field declarations, from main_bank_abbv_name to unfunded_invoice_amt, and
            // the last three are the superclass fields brch_code, company_id and entity. Inserting
            // or removing a column shifts every later index in the loop.
            criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.main_bank_abbv_name");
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
            criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.brch_code");
            criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.company_id");
            criteria.addSelectColumn("GTP_FA_INVOICE_ENQUIRY.entity");
            // Each add is an equality test, and Torque joins the three tests with AND, so a row
            // must match all three arguments.
            criteria.add("GTP_FA_INVOICE_ENQUIRY.client_code", clientCode);
            criteria.add("GTP_FA_INVOICE_ENQUIRY.account_type", accountType);
            criteria.add("GTP_FA_INVOICE_ENQUIRY.cont_code", contCode);
            // With explicit select columns, BasePeer.doSelect returns Village Record objects, one
            // per matching row.
            List vShow = BasePeer.doSelect(criteria, con);
            for(int i = 0; i < vShow.size(); i++)
            {
                Record row = (Record)vShow.get(i);
                // A fresh instance per row keeps rows from sharing field objects, since the list
                // would otherwise hold many references to the same values.
                faClientInvoiceEnquiry = new FAClientInvoiceEnquiry();
                // Record values are 1-based, in the order of the select columns above
                faClientInvoiceEnquiry.getMain_bank_abbv_name().setValue(row.getValue(1).asString());
                faClientInvoiceEnquiry.getCont_code().setValue(row.getValue(2).asString());
                faClientInvoiceEnquiry.getClient_code().setValue(row.getValue(3).asString());
                faClientInvoiceEnquiry.getClient_short_name().setValue(row.getValue(4).asString());
                faClientInvoiceEnquiry.getAccount_type().setValue(row.getValue(5).asString());
                faClientInvoiceEnquiry.getAccount_type_des().setValue(row.getValue(6).asString());
                // Columns 7, 19 and 20 are read with asTimestamp for the DateField members, and
                // columns 16 to 18, 25 and 26 with asBigDecimal for the AmountField members. The
                // as-method at each index must match the field type it feeds.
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
                faClientInvoiceEnquiry.getBrch_code().setValue(row.getValue(27).asString());
                // asIntegerObj yields an Integer object rather than a primitive int, so a null
                // company_id column can reach setValue as null instead of being coerced to zero.
                faClientInvoiceEnquiry.getCompany_id().setValue(row.getValue(28).asIntegerObj());
                faClientInvoiceEnquiry.getEntity().setValue(row.getValue(29).asString());
                faClientInvoiceEnquiryList.add(faClientInvoiceEnquiry);
            }
            return faClientInvoiceEnquiryList;
        }
        catch(Exception e) {
			// Wraps every failure from the connection, the query or a column conversion in
			// GTPException, the only checked exception the method declares.
			throw new GTPException(e);
		} finally {
            // Runs on success and failure alike, returning the connection to the pool after the
            // list has been built or the exception wrapped.
            PoolBrokerService.releaseConnection(con);
        }
    }
}
