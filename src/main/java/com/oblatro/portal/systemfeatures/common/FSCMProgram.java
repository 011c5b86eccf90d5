/*
 * Maps one financing program record to typed field objects, one per column of the table named by
 * getDatabaseTableName, and fits it into the AbstractStaticData contract through overrides for
 * key, key names, audit identity, emptiness and validity. The constructor builds every field
 * through the declarations and only then calls initAllFields, so that inherited step sees all of
 * them. Getters hand out the live field objects, and setters swap in whole new field objects
 * rather than copying values. toExportedXML walks the fields in a fixed order and concatenates
 * each one's XML fragment. The customer reference is the one exception: when a static flag is on
 * and both it and the company id have values, it is replaced by a mnemonic built from both.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.openaccount.util.FSCMUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only some columns are declared here; company_id, brch_code and entity are used as this.x in
 * toExportedXML without being declared in this class, so they come from AbstractStaticData or one
 * of its ancestors.
 */
public class FSCMProgram extends AbstractStaticData {

    private static final Logger LOG                     = LoggerFactory
            .getLogger(FSCMProgram.class);

    /**
     * Primary key of the record: getKey returns it, getKeys names it, and both isEmpty and isValid
     * test it for null.
     */
    public IdField                            program_id              = new IdField();
    public StringField                        program_code            = new StringField(
                                                                              35);
    public StringField                        program_name            = new StringField(
                                                                              30);
    /**
     * Second identity column next to program_id: isEmpty and isValid check it. toExportedXML may
     * write a derived mnemonic instead of its raw value.
     */
    public StringField                        customer_reference      = new StringField(
                                                                              30);
    public StringField                        customer_abbv_name      = new StringField(
                                                                              35);
    public StringField                        bank_abbv_name          = new StringField(
                                                                              35);
    /**
     * Declared as StringField but built as a CodeField with its own code list. Callers that need
     * CodeField behaviour from getProgram_type must cast, because the getter also returns
     * StringField.
     */
    public StringField                        program_type            = new CodeField(
                                                                              "C073");
    public StringField                        program_sub_type        = new StringField(
                                                                              35);
    public StringField                        sales_reference         = new StringField(
                                                                              35);
    public StringField                        status                  = new StringField(
                                                                              2);
    public DateField                          start_date              = new DateField();
    public DateField                          expiry_date             = new DateField();
    public StringField                        narrative               = new StringField(
                                                                              2048);
    /**
     * Every party-role column below is built with this same code, so one list of allowed values
     * covers all of them.
     */
    public CodeField                          customer_role           = new CodeField(
                                                                              "N226");
    public CodeField                          anchorparty_role        = new CodeField(
                                                                              "N226");
    public CodeField                          counterparty_role       = new CodeField(
                                                                              "N226");
    public CodeField                          invoice_uploaded_by     = new CodeField(
                                                                              "N226");
    public CodeField                          invoice_submitted_by    = new CodeField(
                                                                              "N226");       
    /**
     * Yes/no style flags (this one, multiple_finance_allowed and is_proxy) all share this second
     * code.
     */
    public CodeField                          buyer_acceptance_required = new CodeField(
                                                                             "N034");
    public CodeField                          finance_requested_by    = new CodeField(
                                                                              "N226");
    public CodeField                          finance_debit_party     = new CodeField(
                                                                              "N226");
    public CodeField                          finance_credit_party    = new CodeField(
                                                                              "N226");
    public CodeField                          invoice_settled_by      = new CodeField(
                                                                              "N226");
    public CodeField                          principal_risk_party    = new CodeField(
                                                                              "N226");
    public CodeField                          multiple_finance_allowed= new CodeField(
                                                                              "N034");
    public CurrencyField                      credit_limit_cur_code  = new CurrencyField();
    /**
     * The amount names its currency field by a string that equals the currency field's Java name.
     * Renaming credit_limit_cur_code without changing this string would break the link between the
     * two.
     */
    public AmountField                        credit_limit           = new AmountField(
                                                                             "credit_limit_cur_code");
    public CurrencyField                      available_amt_cur_code = new CurrencyField();
    /**
     * Paired with available_amt_cur_code by name in the same way as credit_limit.
     */
    public AmountField                        available_amt          = new AmountField(
                                                                             "available_amt_cur_code");
    public CodeField                          residual_payment_by     = new CodeField(
                                                                              "N226");

    /**
     * Both timestamps are the last two fragments written by toExportedXML.
     */
    public TimeField                          created_dttm            = new TimeField();
    public TimeField                          modified_dttm           = new TimeField();

    /**
     * is_proxy and source_program_id are held, read and set like the other fields, but
     * toExportedXML does not write either of them.
     */
    public CodeField                          is_proxy                = new CodeField(
                                                                              "N034");
    public IdField                            source_program_id       = new IdField();
    
    public CodeField                          credit_note_submitted_by= new CodeField( "N226");

    /**
     * Java runs all field initializers after super() returns and before the next statement. This
     * means initAllFields runs once every field above is non-null. Calling it from the superclass
     * constructor instead would see them all as null.
     */
    public FSCMProgram() {
        super();
        initAllFields();
    }

    /**
     * @return the anchorparty_role
     */
    public CodeField getAnchorparty_role() {
        return anchorparty_role;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuditItem_Id1() {
        // Audit item id is the program code as text. It calls toString on getValue(), so it relies
        // on program_code holding a value when auditing happens.
        return getProgram_code().getValue().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuditType() {
        // Fixed audit type constant returned for every instance of this class, whatever its field
        // values.
        return "45";
    }

    /**
     * @return the available_amt
     */
    public AmountField getAvailable_amt() {
        return available_amt;
    }

    /**
     * @return the available_amt_cur_code
     */
    public CurrencyField getAvailable_amt_cur_code() {
        return available_amt_cur_code;
    }

    /**
     * @return the bank_abbv_name
     */
    public StringField getBank_abbv_name() {
        return bank_abbv_name;
    }

    /**
     * @return the buyer_acceptance_required
     */
    public CodeField getBuyer_acceptance_required() {
        return buyer_acceptance_required;
    }

    /**
     * @return the counterparty_role
     */
    public CodeField getCounterparty_role() {
        return counterparty_role;
    }

    /**
     * @return the created_dttm
     */
    public TimeField getCreated_dttm() {
        return created_dttm;
    }

    /**
     * @return the credit_limit
     */
    public AmountField getCredit_limit() {
        return credit_limit;
    }

    /**
     * @return the credit_limit_cur_code
     */
    public CurrencyField getCredit_limit_cur_code() {
        return credit_limit_cur_code;
    }

    /**
     * @return the customer_abbv_name
     */
    public StringField getCustomer_abbv_name() {
        return customer_abbv_name;
    }

    /**
     * @return the customer_reference
     */
    public StringField getCustomer_reference() {
        return customer_reference;
    }
    /**
     * @return the customer_role
     */
    public CodeField getCustomer_role() {
        return customer_role;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDatabaseTableName() {
        // Table this record maps to. The field names above are the ones used in getKeys and in the
        // exported XML.
        return "GTP_FSCM_PROGRAM";
    }

    /**
     * @return the expiry_date
     */
    public DateField getExpiry_date() {
        return expiry_date;
    }

    /**
     * @return the finance_credit_party
     */
    public CodeField getFinance_credit_party() {
        return finance_credit_party;
    }

    /**
     * @return the finance_debit_party
     */
    public CodeField getFinance_debit_party() {
        return finance_debit_party;
    }

    /**
     * @return the finance_requested_by
     */
    public CodeField getFinance_requested_by() {
        return finance_requested_by;
    }

    /**
     * @return the invoice_settled_by
     */
    public CodeField getInvoice_settled_by() {
        return invoice_settled_by;
    }

    /**
     * @return the invoice_submitted_by
     */
    public CodeField getInvoice_submitted_by() {
        return invoice_submitted_by;
    }

    /**
     * @return the invoice_uploaded_by
     */
    public CodeField getInvoice_uploaded_by() {
        return invoice_uploaded_by;
    }
    
    /**
     * @return the is_proxy
     */
    public CodeField getIs_proxy() {
        return is_proxy;
    }
    
    /**
     * @return the credit_note_submitted_by
     */
    public CodeField getCredit_note_submitted_by() {
        return credit_note_submitted_by;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public IdField getKey() {
        // Goes through getProgram_id rather than the field, so the key always matches whatever
        // setProgram_id or setKey last stored.
        return getProgram_id();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getKeys() {
        // A new list is built on each call, so callers can change it without affecting other
        // calls. Its single entry must stay equal to the key field's name, program_id.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("program_id");
        return arrayOfKeys;
    }

    /**
     * @return the modified_dttm
     */
    public TimeField getModified_dttm() {
        return modified_dttm;
    }

    /**
     * @return the multiple_finance_allowed
     */
    public CodeField getMultiple_finance_allowed() {
        return multiple_finance_allowed;
    }

    /**
     * @return the narrative
     */
    public StringField getNarrative() {
        return narrative;
    }

    /**
     * @return the principal_risk_party
     */
    public CodeField getPrincipal_risk_party() {
        return principal_risk_party;
    }

    /**
     * @return the program_code
     */
    public StringField getProgram_code() {
        return program_code;
    }

    /**
     * @return the program_id
     */
    public IdField getProgram_id() {
        return program_id;
    }

    /**
     * @return the program_name
     */
    public StringField getProgram_name() {
        return program_name;
    }

    /**
     * @return the program_sub_type
     */
    public StringField getProgram_sub_type() {
        return program_sub_type;
    }

    /**
     * @return the program_type
     */
    public StringField getProgram_type() {
        return program_type;
    }

    /**
     * @return the residual_payment_by
     */
    public CodeField getResidual_payment_by() {
        return residual_payment_by;
    }

    /**
     * @return the sales_reference
     */
    public StringField getSales_reference() {
        return sales_reference;
    }

    /**
     * @return the source_program_id
     */
    public IdField getSource_program_id() {
        return source_program_id;
    }

    /**
     * @return the start_date
     */
    public DateField getStart_date() {
        return start_date;
    }

    /**
     * @return the status
     */
    public StringField getStatus() {
        return status;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        // Empty only when both identity fields are null. For example, a record with program_id set
        // and no customer_reference is not empty, yet isValid still reports it invalid.
        if (program_id.isNull() && customer_reference.isNull()) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid() {
        // Valid only when both program_id and customer_reference have values. Each null check
        // returns false at once, so a record missing both fails on the first test.
        if (program_id.isNull()) {
            return false;
        } else if (customer_reference.isNull()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param anchorparty_role the anchorparty_role to set
     */
    public void setAnchorparty_role( CodeField anchorparty_role ) {
        // Setters replace the field object itself. Code still holding the old object no longer
        // affects this record, and the passed object becomes shared with the caller. Passing null
        // makes later calls on that field, such as those in toExportedXML, throw
        // NullPointerException.
        this.anchorparty_role = anchorparty_role;
    }
    
    /**
     * @param available_amt the available_amt to set
     */
    public void setAvailable_amt(AmountField available_amt) {
        // Swaps the amount object only. The new object's link to its currency field comes from its
        // own constructor argument, not from this setter.
        this.available_amt = available_amt;
    }

    /**
     * @param available_amt_cur_code the available_amt_cur_code to set
     */
    public void setAvailable_amt_cur_code(
            CurrencyField available_amt_cur_code) {
        this.available_amt_cur_code = available_amt_cur_code;
    }

    /**
     * @param bank_abbv_name the bank_abbv_name to set
     */
    public void setBank_abbv_name(StringField bank_abbv_name) {
        this.bank_abbv_name = bank_abbv_name;
    }

    /**
     * @param buyer_acceptance_required the buyer_acceptance_required to set
     */
    public void setBuyer_acceptance_required(CodeField buyer_acceptance_required) {
        this.buyer_acceptance_required = buyer_acceptance_required;
    }

    /**
     * @param counterparty_role the counterparty_role to set
     */
    public void setCounterparty_role(CodeField counterparty_role) {
        this.counterparty_role = counterparty_role;
    }

    /**
     * @param created_dttm the created_dttm to set
     */
    public void setCreated_dttm(TimeField created_dttm) {
        this.created_dttm = created_dttm;
    }

    /**
     * @param credit_limit the credit_limit to set
     */
    public void setCredit_limit(AmountField credit_limit) {
        this.credit_limit = credit_limit;
    }

    /**
     * @param credit_limit_cur_code the credit_limit_cur_code to set
     */
    public void setCredit_limit_cur_code(CurrencyField credit_limit_cur_code) {
        this.credit_limit_cur_code = credit_limit_cur_code;
    }

    /**
     * @param customer_abbv_name the customer_abbv_name to set
     */
    public void setCustomer_abbv_name(StringField customer_abbv_name) {
        this.customer_abbv_name = customer_abbv_name;
    }

    /**
     * @param customer_reference the customer_reference to set
     */
    public void setCustomer_reference(StringField customer_reference) {
        // Replacing customer_reference changes the outcome of isEmpty, isValid and the mnemonic
        // branch of toExportedXML.
        this.customer_reference = customer_reference;
    }

    /**
     * @param customer_role the customer_role to set
     */
    public void setCustomer_role(CodeField customer_role) {
        this.customer_role = customer_role;
    }

    /**
     * @param expiry_date the expiry_date to set
     */
    public void setExpiry_date(DateField expiry_date) {
        this.expiry_date = expiry_date;
    }

    /**
     * @param finance_credit_party the finance_credit_party to set
     */
    public void setFinance_credit_party(CodeField finance_credit_party) {
        this.finance_credit_party = finance_credit_party;
    }

    /**
     * @param finance_debit_party the finance_debit_party to set
     */
    public void setFinance_debit_party(CodeField finance_debit_party) {
        this.finance_debit_party = finance_debit_party;
    }

    /**
     * @param finance_requested_by the finance_requested_by to set
     */
    public void setFinance_requested_by(CodeField finance_requested_by) {
        this.finance_requested_by = finance_requested_by;
    }

    /**
     * @param invoice_settled_by the invoice_settled_by to set
     */
    public void setInvoice_settled_by(CodeField invoice_settled_by) {
        this.invoice_settled_by = invoice_settled_by;
    }

    /**
     * @param invoice_submitted_by the invoice_submitted_by to set
     */
    public void setInvoice_submitted_by(CodeField invoice_submitted_by) {
        this.invoice_submitted_by = invoice_submitted_by;
    }

    /**
     * @param invoice_uploaded_by the invoice_uploaded_by to set
     */
    public void setInvoice_uploaded_by(CodeField invoice_uploaded_by) {
        this.invoice_uploaded_by = invoice_uploaded_by;
    }
    
    /**
     * @param is_proxy the is_proxy to set
     */
    public void setIs_proxy(CodeField is_proxy) {
        this.is_proxy = is_proxy;
    }
    
    /**
     * @param credit_note_submitted_by the credit_note_submitted_by to set
     */
    public void setCredit_note_submitted_by(CodeField credit_note_submitted_by) {
        this.credit_note_submitted_by = credit_note_submitted_by;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setKey(IdField referenceId) {
        // Routed through setProgram_id so getKey and getProgram_id keep returning the same object.
        setProgram_id(referenceId);
    }
    /**
     * @param modified_dttm the modified_dttm to set
     */
    public void setModified_dttm(TimeField modified_dttm) {
        this.modified_dttm = modified_dttm;
    }

    /**
     * @param multiple_finance_allowed the multiple_finance_allowed to set
     */
    public void setMultiple_finance_allowed(CodeField multiple_finance_allowed) {
        this.multiple_finance_allowed = multiple_finance_allowed;
    }

    /**
     * @param narrative the narrative to set
     */
    public void setNarrative(StringField narrative) {
        this.narrative = narrative;
    }

    /**
     * @param narrative the narrative to set
     */
    public void setNarrative_fields(StringField narrative) {
        // Assigns the same narrative field as setNarrative. Either name can be used by code that
        // sets fields by method name.
        this.narrative = narrative;
    }

    /**
     * @param principal_risk_party the principal_risk_party to set
     */
    public void setPrincipal_risk_party(CodeField principal_risk_party) {
        this.principal_risk_party = principal_risk_party;
    }

    /**
     * @param program_code the program_code to set
     */
    public void setProgram_code(StringField program_code) {
        this.program_code = program_code;
    }

    /**
     * @param program_id the program_id to set
     */
    public void setProgram_id(IdField program_id) {
        // Because getKey reads through getProgram_id, this setter also changes the record's key.
        this.program_id = program_id;
    }

    /**
     * @param program_name the program_name to set
     */
    public void setProgram_name(StringField program_name) {
        this.program_name = program_name;
    }

    /**
     * @param program_sub_type the program_sub_type to set
     */
    public void setProgram_sub_type(StringField program_sub_type) {
        this.program_sub_type = program_sub_type;
    }

    /**
     * @param program_type the program_type to set
     */
    public void setProgram_type(StringField program_type) {
        this.program_type = program_type;
    }

    /**
     * @param residual_payment_by the residual_payment_by to set
     */
    public void setResidual_payment_by(CodeField residual_payment_by) {
        this.residual_payment_by = residual_payment_by;
    }

    /**
     * @param sales_reference the sales_reference to set
     */
    public void setSales_reference(StringField sales_reference) {
        this.sales_reference = sales_reference;
    }

    /**
     * @param source_program_id the source_program_id to set
     */
    public void setSource_program_id(IdField source_program_id) {
        this.source_program_id = source_program_id;
    }

    /**
     * @param start_date the start_date to set
     */
    public void setStart_date(DateField start_date) {
        this.start_date = start_date;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(StringField status) {
        this.status = status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toExportedXML() {
        // Fragments are appended in this exact order, so any consumer that reads the export by
        // position depends on it. Insert new fields only where readers expect them.
        StringBuilder xmlString = new StringBuilder();
        xmlString.append(this.program_id.toExportedXML());
        xmlString.append(this.program_code.toExportedXML());
        xmlString.append(this.program_name.toExportedXML());
		// If Reference Back Office is enabled, the customer reference is
		// exported as the mnemonic derived from it and the company id
        if(DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED &&
        		!this.getCustomer_reference().isNull() && !this.getCompany_id().isNull()){
		    // The tag is written by hand here because the mnemonic is a plain value, not a field
		    // object with its own toExportedXML. The tag name must match what the field itself
		    // would emit.
		    xmlString.append("<customer_reference>");
			// The company id's value is narrowed with intValue before being passed, together with
			// the raw customer reference, to the mnemonic helper.
			xmlString.append(FSCMUtils.getTIMnemonicFromCustRefAndCompanyId(
					this.customer_reference.getValue(),
					this.getCompany_id().getValue().intValue()));
			xmlString.append("</customer_reference>");
        } else {
        	xmlString.append(this.customer_reference.toExportedXML());
        }
        // Company, branch and entity are inherited fields, written between the customer and bank
        // columns.
        xmlString.append(this.company_id.toExportedXML());
        xmlString.append(this.brch_code.toExportedXML());
        xmlString.append(this.customer_abbv_name.toExportedXML());
        xmlString.append(this.entity.toExportedXML());
        xmlString.append(this.bank_abbv_name.toExportedXML());
        xmlString.append(this.program_type.toExportedXML());
        xmlString.append(this.program_sub_type.toExportedXML());
        xmlString.append(this.sales_reference.toExportedXML());
        xmlString.append(this.status.toExportedXML());
        xmlString.append(this.start_date.toExportedXML());
        xmlString.append(this.expiry_date.toExportedXML());
        xmlString.append(this.narrative.toExportedXML());
        // Each amount is written before its own currency code, the reverse of the order in which
        // they are declared above.
        xmlString.append(this.credit_limit.toExportedXML());
        xmlString.append(this.credit_limit_cur_code.toExportedXML());
        xmlString.append(this.available_amt.toExportedXML());
        xmlString.append(this.available_amt_cur_code.toExportedXML());
        // The party-role codes follow in a fixed order. The two yes/no flags and
        // credit_note_submitted_by come after them.
        xmlString.append(this.customer_role.toExportedXML());
        xmlString.append(this.anchorparty_role.toExportedXML());
        xmlString.append(this.counterparty_role.toExportedXML());
        xmlString.append(this.invoice_uploaded_by.toExportedXML());
        xmlString.append(this.invoice_submitted_by.toExportedXML());
        xmlString.append(this.finance_requested_by.toExportedXML());
        xmlString.append(this.finance_debit_party.toExportedXML());
        xmlString.append(this.finance_credit_party.toExportedXML());
        xmlString.append(this.invoice_settled_by.toExportedXML());
        xmlString.append(this.residual_payment_by.toExportedXML());
        xmlString.append(this.principal_risk_party.toExportedXML());
        xmlString.append(this.buyer_acceptance_required.toExportedXML());
        xmlString.append(this.multiple_finance_allowed.toExportedXML());
        xmlString.append(this.credit_note_submitted_by.toExportedXML());
        // Audit timestamps close the record.
        xmlString.append(this.created_dttm.toExportedXML());
        xmlString.append(this.modified_dttm.toExportedXML());

        // Returns only the concatenated field fragments. No enclosing root element is added here,
        // so the caller must supply any wrapper the export format needs.
        return xmlString.toString();
    }

}
