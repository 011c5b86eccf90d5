package com.oblatro.portal.cash.product.fb.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Master record of a fees and billing product, stored in table GTP_PRODUCT_FB. Every amount field
 * is built against "fb_cur_code", so all amounts share the currency held in fb_cur_code. The
 * generic MasterProduct accessors are mapped onto the applicant and fb fields below, and parts
 * this product lacks return null or ignore the value.
 */
public class MasterFeesAndBilling extends MasterProduct {

    /** Invoice due date. */
    public DateField inv_due_date = new DateField();

    /** Currency code of the amounts. */
    public CurrencyField fb_cur_code = new CurrencyField();

    /** Fees and billing amount. */
    public AmountField fb_amt = new AmountField("fb_cur_code");

    /** Invoice tax amount. */
    public AmountField inv_tax_amt = new AmountField("fb_cur_code");

    /** Invoice amount. */
    public AmountField inv_amt = new AmountField("fb_cur_code");
    
    /** Billed amount. */
    public AmountField bill_amt = new AmountField("fb_cur_code");
    
    /** Received amount. */
    public AmountField recd_amt = new AmountField("fb_cur_code");
    
    /** Invoice location. */
    public StringField inv_loc = new StringField(35);
    
    /** Payment status. */
    public StringField payment_status = new StringField(35);
    
    /** Group number. */
    public StringField group_no = new StringField(35);
    
    /** Parent Group number. */
    public StringField parent_group_no = new StringField(35);
    
    /** Line of business code. */
    public StringField lob_code = new StringField(35);
    
    /** Line of business name. */
    public StringField lob_name = new StringField(35);

    /** Applicant account number. */
    public AccountField applicant_act_no = new AccountField(34);

    /**
     * Applicant's abbreviated name.
     */
    public StringField applicant_abbv_name = new StringField(35);

    /** Applicant full name, its length taken from MAXIMUM_ALLOWED_COMP_NAME. */
    public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME")));

    /**
     * Applicant address line 1.
     */
    public StringField applicant_address_line_1 = new StringField(35);

    /**
     * Applicant address line 2.
     */
    public StringField applicant_address_line_2 = new StringField(35);

    /**
     * Applicant domicile.
     */
    public StringField applicant_dom = new StringField(35);

    /** Applicant reference. */
    public StringField applicant_reference = new StringField(34);

    /** Due amount. */
    public AmountField due_amt = new AmountField("fb_cur_code");

    /** Previous Due Amount. */
    public AmountField prev_due_amt = new AmountField("fb_cur_code");
    
    /** Transaction status. */
    public StringField status = new StringField(35);

    /**
     * Default constructor, initialising all fields.
     */
    public MasterFeesAndBilling() {
        // Field initialisers run only after super() returns, so every field declared above is set
        // before initAllFields is called.
        super();

        // This relies on the fields already being non-null. Moving it into the superclass
        // constructor would run it before the initialisers above.
        initAllFields();
    }

    /**
     * Class constructor specifying transaction.
     * 
     * @param tnx
     *            A FeesAndBilling instance containing all information saved in
     *            the current transaction.
     * @throws GTPException exception
     */
    public MasterFeesAndBilling(final FeesAndBilling tnx) throws GTPException {
        // Delegates to the default constructor first, so the record starts fully initialised
        // before any transaction values are applied.
        this();

        // A null transaction is allowed and gives a default record rather than an exception.
        if (tnx != null) {
            this.completeWith(tnx);
        }
    }
    
    /**
     * Getter of prev_due_amt.
     * 
     * @return the prev_due_amt
     */
    public AmountField getPrev_due_amt() {
        return prev_due_amt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
     */
    public StringField getAccount() {
        // The generic account is the applicant account. This must stay in step with the field name
        // returned by getAccountName.
        return getApplicant_act_no();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAccountName()
     */
    public String getAccountName() {
        // Field name paired with getAccount. If applicant_act_no is renamed, both places must
        // change together.
        return "applicant_act_no";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
     */
    public AmountField getAmt() {
        // The generic amount of this product is fb_amt.
        return getFb_amt();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAmtName()
     */
    public String getAmtName() {
        return "fb_amt";
    }

    /**
     * Getter of applicant_abbv_name.
     * 
     * @return the applicant_abbv_name
     */
    public StringField getApplicant_abbv_name() {
        return applicant_abbv_name;
    }

    /**
     * Getter of applicant_act_no.
     * 
     * @return the applicant_act_no
     */
    public AccountField getApplicant_act_no() {
        return applicant_act_no;
    }

    /**
     * Getter of applicant_address_line_1.
     * 
     * @return the applicant_address_line_1
     */
    public StringField getApplicant_address_line_1() {
        return applicant_address_line_1;
    }

    /**
     * Getter of applicant_address_line_2.
     * 
     * @return the applicant_address_line_2
     */
    public StringField getApplicant_address_line_2() {
        return applicant_address_line_2;
    }

    /**
     * Getter of applicant_dom.
     * 
     * @return the applicant_dom
     */
    public StringField getApplicant_dom() {
        return applicant_dom;
    }

    /**
     * Getter of applicant_name.
     * 
     * @return the applicant_name
     */
    public StringField getApplicant_name() {
        return applicant_name;
    }

    /**
     * Getter of applicant_reference.
     * 
     * @return the applicant_reference
     */
    public StringField getApplicant_reference() {
        return applicant_reference;
    }
    
    /**
     * Getter of bill_amt.
     * 
     * @return the bill_amt
     */
    public AmountField getBill_amt() {
        return bill_amt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
     */
    public String getCounterparty_f_abbv_name() {
        // The product has no counterparty, so callers of the generic accessor must handle null
        // here.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
     */
    public String getCounterparty_f_name() {
        // No counterparty name exists for this product, so this always returns null.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
     */
    public CurrencyField getCur_code() {
        // The generic currency is fb_cur_code, which is also the currency every AmountField of
        // this class points to.
        return getFb_cur_code();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCurCodeName()
     */
    public String getCurCodeName() {
        // This must match the currency field name that the amount fields were constructed with
        // ("fb_cur_code"). Otherwise amounts and currency are no longer paired.
        return "fb_cur_code";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
     */
    public String getCustomer_f_name() {
        // The customer name is held in applicant_name, whose length comes from the
        // MAXIMUM_ALLOWED_COMP_NAME resource.
        return "applicant_name";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getDatabaseTableName()
     */
    public String getDatabaseTableName() {
        // Table that the master record is read from and written to.
        return "GTP_PRODUCT_FB";
    }
    
    /**
     * Getter of due_amt.
     * 
     * @return the due_amt
     */
    public AmountField getDue_amt() {
        return due_amt;
    }

    /**
     * Getter of fb_amt.
     * 
     * @return the fb_amt
     */
    public AmountField getFb_amt() {
        return fb_amt;
    }

    /**
     * Getter of fb_cur_code.
     * 
     * @return the fb_cur_code
     */
    public CurrencyField getFb_cur_code() {
        return fb_cur_code;
    }

    /**
     * Getter of group_no.
     * 
     * @return the group_no
     */
    public StringField getGroup_no() {
        return group_no;
    }

    /**
     * @return the inv_amt
     */
    public AmountField getInv_amt() {
        return inv_amt;
    }

    /**
     * Getter of inv_due_date.
     * 
     * @return the inv_due_date
     */
    public DateField getInv_due_date() {
        return inv_due_date;
    }

    /**
     * Getter of inv_loc.
     * 
     * @return the inv_loc
     */
    public StringField getInv_loc() {
        return inv_loc;
    }
    
    /**
     * @return the inv_tax_amt
     */
    public AmountField getInv_tax_amt() {
        return inv_tax_amt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getLiab_amt()
     */
    public AmountField getLiab_amt() {
        // The product carries no liability amount. The matching setter ignores its argument, so
        // this stays null.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getLiabAmtName()
     */
    public String getLiabAmtName() {
        // No liability field exists, so there is no name to report.
        return null;
    }

    /**
     * Getter of lob_code.
     * 
     * @return the lob_code
     */
    public StringField getLob_code() {
        return lob_code;
    }
    
    /**
     * Getter of lob_name.
     * 
     * @return the lob_name
     */
    public StringField getLob_name() {
        return lob_name;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getOutstanding_amt()
     */
    public AmountField getOutstanding_amt() {
        // The product carries no outstanding amount. setOutstanding_amt ignores its argument.
        return null;
    }

    /**
     * Getter of parent_group_no.
     * 
     * @return the parent_group_no
     */
    public StringField getParent_group_no() {
        return parent_group_no;
    }
    
    /**
     * Getter of payment_status.
     * 
     * @return the payment_status
     */
    public StringField getPayment_status() {
        return payment_status;
    }
    
    /**
     * Getter of recd_amt.
     * 
     * @return the recd_amt
     */
    public AmountField getRecd_amt() {
        return recd_amt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
     */
    public Correspondent getReceiver() {
        // The product has no receiver. setReceiver ignores its argument, so this is always null.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getSender()
     */
    public Correspondent getSender() {
        // A new Correspondent is built on every call, filled from the six applicant fields. It
        // mirrors setSender field for field, so a field added to one should be added to the other.
        final Correspondent sender = new Correspondent();

        sender.setAbbv_name(getApplicant_abbv_name());
        sender.setAddress_line_1(getApplicant_address_line_1());
        sender.setAddress_line_2(getApplicant_address_line_2());
        sender.setDom(getApplicant_dom());
        sender.setName(getApplicant_name());
        sender.setReference(getApplicant_reference());

        return sender;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
     */
    public StringField getSenderReference() {
        // Same field that getSender puts into the correspondent reference, so both views of the
        // sender reference agree.
        return getApplicant_reference();
    }
    
    /**
     * Getter of status.
     * 
     * @return the status
     */
    public StringField getStatus() {
        return status;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#setAccount(com.oblatro.portal
     * .common.bulk.field.AccountField)
     */
    public void setAccount(final AccountField account) {
        // The generic account setter writes applicant_act_no, the same field getAccount reads.
        setApplicant_act_no(account);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#setAmt(com.oblatro.portal.common
     * .bulk.field.AmountField)
     */
    public void setAmt(final AmountField amt) {
        // The generic amount setter writes fb_amt, keeping it symmetric with getAmt.
        setFb_amt(amt);
    }

    /**
     * Setter of applicant_abbv_name.
     * 
     * @param applicantAbbvName the applicant_abbv_name to set
     */
    public void setApplicant_abbv_name(final StringField applicantAbbvName) {
        applicant_abbv_name = applicantAbbvName;
    }

    /**
     * Setter of applicant_act_no.
     * 
     * @param newApplicant_act_no
     *            the applicant_act_no to set
     */
    public void setApplicant_act_no(final AccountField newApplicant_act_no) {
        applicant_act_no = newApplicant_act_no;
    }

    /**
     * Setter of applicant_address_line_1.
     * 
     * @param applicantAddressLine1
     *            the applicant_address_line_1 to set
     */
    public void setApplicant_address_line_1(final StringField applicantAddressLine1) {
        applicant_address_line_1 = applicantAddressLine1;
    }

    /**
     * Setter of applicant_address_line_2.
     * 
     * @param applicantAddressLine2
     *            the applicant_address_line_2 to set
     */
    public void setApplicant_address_line_2(final StringField applicantAddressLine2) {
        applicant_address_line_2 = applicantAddressLine2;
    }

    /**
     * Setter of applicant_dom.
     * 
     * @param newApplicant_dom
     *            the applicant_dom to set
     */
    public void setApplicant_dom(final StringField newApplicant_dom) {
        applicant_dom = newApplicant_dom;
    }

    /**
     * Setter of applicant_name.
     * 
     * @param newApplicant_name
     *            the applicant_name to set
     */
    public void setApplicant_name(final StringField newApplicant_name) {
        applicant_name = newApplicant_name;
    }

    /**
     * Setter of applicant_reference.
     * 
     * @param newApplicant_reference
     *            the applicant_reference to set
     */
    public void setApplicant_reference(final StringField newApplicant_reference) {
        applicant_reference = newApplicant_reference;
    }
    
    /**
     * Setter of bill_amt.
     * 
     * @param newBill_amt
     *            the bill_amt to set
     */
    public void setBill_amt(final AmountField newBill_amt) {
        bill_amt = newBill_amt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#setCur_code(com.oblatro.portal
     * .common.bulk.field.CurrencyField)
     */
    public void setCur_code(final CurrencyField newCurCode) {
        // The generic currency setter replaces fb_cur_code. The amount fields refer to it by name,
        // so they follow whatever field is stored here.
        setFb_cur_code(newCurCode);
    }
    
    /**
     * Setter of due_amt.
     * 
     * @param newDue_amt
     *            the due_amt to set
     */
    public void setDue_amt(final AmountField newDue_amt) {
        due_amt = newDue_amt;
    }
    
    /**
     * Setter of fb_amt.
     * 
     * @param newFb_amt
     *            the fb_amt to set
     */
    public void setFb_amt(final AmountField newFb_amt) {
        fb_amt = newFb_amt;
    }

    /**
     * Setter of fb_cur_code.
     * 
     * @param newFb_cur_code
     *            the fb_cur_code to set
     */
    public void setFb_cur_code(final CurrencyField newFb_cur_code) {
        fb_cur_code = newFb_cur_code;
    }

    /**
     * Setter of group_no.
     * 
     * @param newGroup_no
     *            the group_no to set
     */
    public void setGroup_no(final StringField newGroup_no) {
        group_no = newGroup_no;
    }
    
    /**
     * Setter of inv_amt.
     * 
     * @param newInv_amt
     *            the inv_amt to set
     */
    public void setInv_amt(final AmountField newInv_amt) {
        inv_amt = newInv_amt;
    }

    /**
     * Setter of inv_due_date.
     * 
     * @param newInv_due_date
     *            the inv_due_date to set
     */
    public void setInv_due_date(final DateField newInv_due_date) {
        inv_due_date = newInv_due_date;
    }
    
    /**
     * Setter of inv_loc.
     * 
     * @param newInv_loc
     *            the inv_loc to set
     */
    public void setInv_loc(final StringField newInv_loc) {
        inv_loc = newInv_loc;
    }

    /**
     * @param newInv_tax_amt
     *            the inv_tax_amt to set
     */
    public void setInv_tax_amt(final AmountField newInv_tax_amt) {
        inv_tax_amt = newInv_tax_amt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#setLiab_amt(com.oblatro.portal
     * .common.bulk.field.AmountField)
     */
    public void setLiab_amt(final AmountField newLiab_amt) {
        // nothing to do
    }

    /**
     * Setter of lob_code.
     * 
     * @param newLob_code
     *            the lob_code to set
     */
    public void setLob_code(final StringField newLob_code) {
        lob_code = newLob_code;
    }
    
    /**
     * Setter of lob_name.
     * 
     * @param newLob_name
     *            the lob_name to set
     */
    public void setLob_name(final StringField newLob_name) {
        lob_name = newLob_name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#setOutstanding_amt(com.oblatro
     * .portal.common.bulk.field.AmountField)
     */
    public void setOutstanding_amt(final AmountField newOutstanding_amt) {
        // Nothing to do here
    }

    /**
     * Setter of parent_group_no.
     * 
     * @param newParent_group_no
     *            the parent_group_no to set
     */
    public void setParent_group_no(final StringField newParent_group_no) {
        parent_group_no = newParent_group_no;
    }
    
    /**
     * Setter of payment_status.
     * 
     * @param newPayment_status
     *            the payment_status to set
     */
    public void setPayment_status(final StringField newPayment_status) {
        payment_status = newPayment_status;
    }

    /**
     * Setter of prev_due_amt.
     * 
     * @param newPrev_due_amt
     *            the prev_due_amt to set
     */
    public void setPrev_due_amt(final AmountField newPrev_due_amt) {
        prev_due_amt = newPrev_due_amt;
    }
    
    /**
     * Setter of recd_amt.
     * 
     * @param newRecd_amt
     *            the recd_amt to set
     */
    public void setRecd_amt(final AmountField newRecd_amt) {
    	recd_amt = newRecd_amt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#setReceiver(com.oblatro.portal
     * .product.common.Correspondent)
     */
    public void setReceiver(final Correspondent correspondent) {
        // Nothing to do
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProduct#setSender(com.oblatro.portal
     * .product.common.Correspondent)
     */
    public void setSender(final Correspondent correspondent) {
        // The correspondent must be non-null; a null one throws NullPointerException on this first
        // call. Each applicant field is replaced by the object the correspondent returns,
        // including null.
        setApplicant_abbv_name(correspondent.getAbbv_name());
        setApplicant_address_line_1(correspondent.getAddress_line_1());
        setApplicant_address_line_2(correspondent.getAddress_line_2());
        setApplicant_dom(correspondent.getDom());
        setApplicant_name(correspondent.getName());
        setApplicant_reference(correspondent.getReference());
    }
    
    /**
     * Setter of status.
     * 
     * @param newStatus
     *            the status to set
     */
    public void setStatus(final StringField newStatus) {
    	status = newStatus;
    }

}
