package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * TSUMessage is a representation of a TM transaction
 *
 */
public class TSUMessage extends TransactionProduct {

	/* Template Identification */
    public StringField template_id = new StringField(20);
	
    /* Miscellaneous data */
	public TimeField creation_date = new TimeField();
	
	/* Business Data */
	public StringField tid = new StringField(35);
	public StringField po_ref_id = new StringField(35);
	public StringField cpty_ref_id = new StringField(35);
	public StringField cpty_bank = new StringField(20);
	public CodeField role = new CodeField("N302");
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * All amount fields name "cur_code", the field that getCurCodeName returns. Renaming cur_code
	 * means changing these strings too.
	 */
	public AmountField ordered_amt = new AmountField("cur_code");
	public AmountField accepted_amt = new AmountField("cur_code");
	public StringField buyer_name = new StringField(70);
	public StringField seller_name = new StringField(70);
	public CodeField message_type = new CodeField("N300");
	public CodeField baseline_stat_code = new CodeField("N301");
	public StringField baseline_ref_id = new StringField(20);
	public CodeField request_for_action = new CodeField("N303");
	public StringField link_ref_id = new StringField(20);
	public TransactionIdField org_tnx_id = new TransactionIdField();
	public CodeField report_type = new CodeField("N304");
	public AmountField pending_amt = new AmountField("cur_code");
	public AmountField outstanding_amt = new AmountField("cur_code");
	public CodeField tma_ack = new CodeField("N218");
	/**
	 * Eleven characters is the length of a full BIC. The same limit applies to all four bank BIC
	 * fields.
	 */
	public StringField buyer_bank_bic = new StringField(11);
	public StringField seller_bank_bic = new StringField(11);
	public StringField buyer_submitting_bank_bic = new StringField(11);
	public StringField seller_submitting_bank_bic = new StringField(11);
	public DateField po_issue_date = new DateField();
	public AmountField total_net_amt = new AmountField("cur_code");
	public TimeField rptdate = new TimeField();
	public StringField rptid = new StringField(20);
	/* Error codes (BATA Errors) */
	public CodeField error_code = new CodeField("N305");
	public StringField error_msg = new StringField(1000);
	public CodeField event_in_progress_flag = new CodeField("N034");
	
	public StringField invoice_no = new StringField(35);
	public StringField request_id = new StringField(35);
	public StringField link_tnx_id = new StringField(20);
	
    /**
     * Every constructor runs this first, so all fields exist before completeWith copies values
     * into them.
     */
    public TSUMessage() {
		initAllFields();
    }
	
    /**
	 * Constructor.
	 * The tsuMessage will be based on the provided Baseline Message Master
	 * @param baselineMessageMaster the master baseline message that will serve as basis for this tsuMessage
     * @throws GTPException 
	 */
	public TSUMessage(MasterBaselineMessage baselineMessageMaster) throws GTPException {
		// first instanciate all the fields of the transaction
		this();
		// With a null master the fields keep the blank values from initAllFields, but the
		// reference and product code below are still reset.
		if(baselineMessageMaster!=null){
			// get all the data from the baseline message master and complete with the blank fields of this tsuMessage
			completeWith(baselineMessageMaster);
			// This runs after completeWith, so the master's own reference always ends up in
			// baseline_ref_id, whatever completeWith copied.
			getBaseline_ref_id().setValue(baselineMessageMaster.getRef_id().getValue());
		}
		// this is a new tsuMessage, no ref id
		getRef_id().setValue(null);
		// Only this constructor clears ref_id and forces the product code. Both override anything
		// completeWith took from the baseline message.
		getProduct_code().setValue("TM");
	}
	
    /**
	 * Constructor.
	 * The tsuMessage will be based on the provided TSU Message Master
	 * @param tsuMessageMaster the master tsu message that will serve as basis for this tsuMessage
     * @throws GTPException 
	 */
	public TSUMessage(MasterTSUMessage tsuMessageMaster) throws GTPException {
		// first instanciate all the fields of the transaction
		this();
		// Unlike the baseline constructor, this keeps whatever ref_id and product code the master
		// TM message carries.
		if(tsuMessageMaster!=null){
			// get all the data from the tsu message master and complete with the blank fields of this tsuMessage
			completeWith(tsuMessageMaster);
		}
	}
	
    /**
	 * Constructor.
	 * The tsuMessage will be based on the provided TSU Message Template
	 * @param tsuMessageTemplate the tsu message template that will serve as basis for this tsuMessage
     * @throws GTPException 
	 */
	public TSUMessage(TemplateTSUMessage tsuMessageTemplate) throws GTPException {
		// first instantiate all the fields of the transaction
		this();
		// As with the master TM constructor, ref_id and product code come from the template
		// unchanged.
		if(tsuMessageTemplate!=null){
			// get all the data from the tsu message template and complete with the blank fields of this tsuMessage
			completeWith(tsuMessageTemplate);
		}
	}
	
	/**
	 * No defaults are applied for this product. Fields stay as initAllFields or completeWith left
	 * them.
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException {
		// Nothing to do yet
	}

	/**
	 * @return the accepted_amt
	 */
	public AmountField getAccepted_amt() {
		return accepted_amt;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getAccount()
	 */
	@Override
	public StringField getAccount() {
		// Callers get null for the account, account name, counterparty and customer names,
		// liability amount and receiver, so they must handle null.
		return null;
	}


	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getAccountName()
	 */
	@Override
	public String getAccountName() {
		return null;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getAmt()
	 */
	@Override
	public AmountField getAmt() {
		// The generic amount of this product is ordered_amt. getAmtName, setAmt and this method
		// must stay in step.
		return getOrdered_amt();
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getAmtName()
	 */
	@Override
	public String getAmtName() {
		// This must match the field name ordered_amt, the name by which the generic amount is
		// looked up.
		return "ordered_amt";
	}

	/**
	 * @return the baseline_ref_id
	 */
	public StringField getBaseline_ref_id() {
		return baseline_ref_id;
	}

	/**
	 * @return the baseline_stat_code
	 */
	public CodeField getBaseline_stat_code() {
		return baseline_stat_code;
	}

	/**
	 * @return the buyer_bank_bic
	 */
	public StringField getBuyer_bank_bic() {
		return buyer_bank_bic;
	}

	/**
	 * @return the buyer_name
	 */
	public StringField getBuyer_name() {
		return buyer_name;
	}

	/**
	 * @return the buyer_submitting_bank_bic
	 */
	public StringField getBuyer_submitting_bank_bic() {
		return buyer_submitting_bank_bic;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_abbv_name()
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_name()
	 */
	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * @return the cpty_bank
	 */
	public StringField getCpty_bank() {
		return cpty_bank;
	}

	/**
	 * @return the cpty_ref_id
	 */
	public StringField getCpty_ref_id() {
		return cpty_ref_id;
	}

	/**
	 * @return the creation_date
	 */
	public TimeField getCreation_date() {
		return creation_date;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCur_code()
	 */
	@Override
	public CurrencyField getCur_code() {
		return cur_code;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCurCodeName()
	 */
	@Override
	public String getCurCodeName() {
		return "cur_code";
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCustomer_f_name()
	 */
	@Override
	public String getCustomer_f_name() {
		return null;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		// Table where TM transaction rows are stored.
		return "GTP_PRODUCT_TM_TNX";
	}

	/**
	 * @return the error_code
	 */
	public CodeField getError_code() {
		return error_code;
	}

	/**
	 * @return the error_msg
	 */
	public StringField getError_msg() {
		return error_msg;
	}

	/**
	 * @return the event_in_progress_flag
	 */
	public CodeField getEvent_in_progress_flag() {
		return event_in_progress_flag;
	}

	/**
	 * @return the invoice_no
	 */
	public StringField getInvoice_no() {
		return invoice_no;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getLiab_amt()
	 */
	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getLiabAmtName()
	 */
	@Override
	public String getLiabAmtName() {
		return null;
	}

	/**
	 * @return the link_ref_id
	 */
	public StringField getLink_ref_id() {
		return link_ref_id;
	}

	/**
	 * @return the link_tnx_id
	 */
	public StringField getLink_tnx_id() {
		return link_tnx_id;
	}

	/**
	 * @return the message_type
	 */
	public CodeField getMessage_type() {
		return message_type;
	}

	/**
	 * @return the ordered_amt
	 */
	public AmountField getOrdered_amt() {
		return ordered_amt;
	}

	/**
	 * @return the org_tnx_id
	 */
	public TransactionIdField getOrg_tnx_id() {
		return org_tnx_id;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProduct#getOutstanding_amt()
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return outstanding_amt;
	}
	
	/**
	 * @return the pending_amt
	 */
	public AmountField getPending_amt() {
		return pending_amt;
	}

	/**
	 * @return the po_issue_date
	 */
	public DateField getPo_issue_date() {
		return po_issue_date;
	}

	/**
	 * @return the po_ref_id
	 */
	public StringField getPo_ref_id() {
		return po_ref_id;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getReceiver()
	 */
	@Override
	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * @return the report_type
	 */
	public CodeField getReport_type() {
		return report_type;
	}

	/**
	 * @return the request_for_action
	 */
	public CodeField getRequest_for_action() {
		return request_for_action;
	}

	/**
	 * @return the request_id
	 */
	public StringField getRequest_id() {
		return request_id;
	}

	/**
	 * @return the role
	 */
	public CodeField getRole() {
		return role;
	}

	/**
	 * @return the rptdate
	 */
	public TimeField getRptdate() {
		return rptdate;
	}

	/**
	 * @return the rptid
	 */
	public StringField getRptid() {
		return rptid;
	}

	/**
	 * @return the seller_bank_bic
	 */
	public StringField getSeller_bank_bic() {
		return seller_bank_bic;
	}

	/**
	 * @return the seller_name
	 */
	public StringField getSeller_name() {
		return seller_name;
	}

	/**
	 * @return the seller_submitting_bank_bic
	 */
	public StringField getSeller_submitting_bank_bic() {
		return seller_submitting_bank_bic;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getSender()
	 */
	@Override
	public Correspondent getSender() {
		// Each call returns a new empty Correspondent, so anything set on the result is not kept.
		// setSender does nothing.
		Correspondent sender = new Correspondent();
		return sender;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#getSenderReference()
	 */
	@Override
	public StringField getSenderReference() {
		// Each call returns a new zero-length field, so values set on it are lost.
		return new StringField(0);
	}

	/**
	 * @return the template_id
	 */
	public StringField getTemplate_id() {
		return template_id;
	}

	/**
	 * @return the tid
	 */
	public StringField getTid() {
		return tid;
	}

	/**
	 * @return the tma_ack
	 */
	public CodeField getTma_ack() {
		return tma_ack;
	}

	/**
	 * @return the total_net_amt
	 */
	public AmountField getTotal_net_amt() {
		return total_net_amt;
	}

	/**
	 * @param accepted_amt the accepted_amt to set
	 */
	public void setAccepted_amt(AmountField accepted_amt) {
		// Setters replace the field object rather than its value. References taken earlier from
		// the getter keep pointing at the old object.
		this.accepted_amt = accepted_amt;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
	 */
	@Override
	public void setAccount(AccountField account) {
		// Nothing to do yet
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setAmt(AmountField newAmt) {
		// Replaces the ordered_amt object, so the generic amount and ordered_amt are always the
		// same field.
		setOrdered_amt(newAmt);
	}

	/**
	 * @param baseline_ref_id the baseline_ref_id to set
	 */
	public void setBaseline_ref_id(StringField baseline_ref_id) {
		this.baseline_ref_id = baseline_ref_id;
	}

	/**
	 * @param baseline_stat_code the baseline_stat_code to set
	 */
	public void setBaseline_stat_code(CodeField baseline_stat_code) {
		this.baseline_stat_code = baseline_stat_code;
	}

	/**
	 * @param buyer_bank_bic the buyer_bank_bic to set
	 */
	public void setBuyer_bank_bic(StringField buyer_bank_bic) {
		this.buyer_bank_bic = buyer_bank_bic;
	}

	/**
	 * @param buyer_name the buyer_name to set
	 */
	public void setBuyer_name(StringField buyer_name) {
		this.buyer_name = buyer_name;
	}

	/**
	 * @param buyer_submitting_bank_bic the buyer_submitting_bank_bic to set
	 */
	public void setBuyer_submitting_bank_bic(StringField buyer_submitting_bank_bic) {
		this.buyer_submitting_bank_bic = buyer_submitting_bank_bic;
	}

	/**
	 * @param cpty_bank the cpty_bank to set
	 */
	public void setCpty_bank(StringField cpty_bank) {
		this.cpty_bank = cpty_bank;
	}

	/**
	 * @param cpty_ref_id the cpty_ref_id to set
	 */
	public void setCpty_ref_id(StringField cpty_ref_id) {
		this.cpty_ref_id = cpty_ref_id;
	}

	/**
	 * @param creation_date the creation_date to set
	 */
	public void setCreation_date(TimeField creation_date) {
		this.creation_date = creation_date;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
	 */
	@Override
	public void setCur_code(CurrencyField cur_code) {
		// Replaces the currency field object. The amount fields refer to it only by the name
		// "cur_code".
		this.cur_code = cur_code;
	}

	/**
	 * @param newCurCode the currency code to set
	 */
	public void setCur_code(String newCurCode) {
		// Unlike the overload above, this keeps the existing currency field object and only
		// changes its value. A null value would fail here if cur_code was replaced by null.
		this.cur_code.setValue(newCurCode);
	}

	/**
	 * @param error_code the error_code to set
	 */
	public void setError_code(CodeField error_code) {
		this.error_code = error_code;
	}

	/**
	 * @param error_msg the error_msg to set
	 */
	public void setError_msg(StringField error_msg) {
		this.error_msg = error_msg;
	}

	/**
	 * @param event_in_progress_flag the event_in_progress_flag to set
	 */
	public void setEvent_in_progress_flag(CodeField event_in_progress_flag) {
		this.event_in_progress_flag = event_in_progress_flag;
	}

	/**
	 * @param invoice_no the invoice_no to set
	 */
	public void setInvoice_no(StringField invoice_no) {
		this.invoice_no = invoice_no;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setLiab_amt(AmountField newAmt) {
		// Nothing to do yet
	}

	/**
	 * @param link_ref_id the link_ref_id to set
	 */
	public void setLink_ref_id(StringField link_ref_id) {
		this.link_ref_id = link_ref_id;
	}

	/**
	 * @param link_tnx_id the link_tnx_id to set
	 */
	public void setLink_tnx_id(StringField link_tnx_id) {
		this.link_tnx_id = link_tnx_id;
	}

	/**
	 * @param message_type the message_type to set
	 */
	public void setMessage_type(CodeField message_type) {
		this.message_type = message_type;
	}

	/**
	 * @param ordered_amt the ordered_amt to set
	 */
	public void setOrdered_amt(AmountField ordered_amt) {
		this.ordered_amt = ordered_amt;
	}

	/**
	 * @param org_tnx_id the org_tnx_id to set
	 */
	public void setOrg_tnx_id(TransactionIdField org_tnx_id) {
		this.org_tnx_id = org_tnx_id;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		// Like the other setters, this swaps the object, so earlier references to outstanding_amt
		// are not updated.
		outstanding_amt = newOutstanding_amt;
	}

	/**
	 * @param pending_amt the pending_amt to set
	 */
	public void setPending_amt(AmountField pending_amt) {
		this.pending_amt = pending_amt;
	}

	/**
	 * @param po_issue_date the po_issue_date to set
	 */
	public void setPo_issue_date(DateField po_issue_date) {
		this.po_issue_date = po_issue_date;
	}

	/**
	 * @param po_ref_id the po_ref_id to set
	 */
	public void setPo_ref_id(StringField po_ref_id) {
		this.po_ref_id = po_ref_id;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
		// Nothing to do yet
	}

	/**
	 * @param report_type the report_type to set
	 */
	public void setReport_type(CodeField report_type) {
		this.report_type = report_type;
	}

	/**
	 * @param request_for_action the request_for_action to set
	 */
	public void setRequest_for_action(CodeField request_for_action) {
		this.request_for_action = request_for_action;
	}

	/**
	 * @param request_id the request_id to set
	 */
	public void setRequest_id(StringField request_id) {
		this.request_id = request_id;
	}

	/**
	 * @param role the role to set
	 */
	public void setRole(CodeField role) {
		this.role = role;
	}

	/**
	 * @param rptdate the rptdate to set
	 */
	public void setRptdate(TimeField rptdate) {
		this.rptdate = rptdate;
	}

	/**
	 * @param rptid the rptid to set
	 */
	public void setRptid(StringField rptid) {
		this.rptid = rptid;
	}
	/**
	 * @param seller_bank_bic the seller_bank_bic to set
	 */
	public void setSeller_bank_bic(StringField seller_bank_bic) {
		this.seller_bank_bic = seller_bank_bic;
	}

	/**
	 * @param seller_name the seller_name to set
	 */
	public void setSeller_name(StringField seller_name) {
		this.seller_name = seller_name;
	}

	/**
	 * @param seller_submitting_bank_bic the seller_submitting_bank_bic to set
	 */
	public void setSeller_submitting_bank_bic(StringField seller_submitting_bank_bic) {
		this.seller_submitting_bank_bic = seller_submitting_bank_bic;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setSender(Correspondent sender) {
		// Nothing to do yet
	}

	/**
	 * @param template_id the template_id to set
	 */
	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	/**
	 * @param tid the tid to set
	 */
	public void setTid(StringField tid) {
		this.tid = tid;
	}

	/**
	 * @param tma_ack the tma_ack to set
	 */
	public void setTma_ack(CodeField tma_ack) {
		this.tma_ack = tma_ack;
	}

	/**
	 * @param total_net_amt the total_net_amt to set
	 */
	public void setTotal_net_amt(AmountField total_net_amt) {
		this.total_net_amt = total_net_amt;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProduct#toExportedXML()
	 */
	@Override
	public String toExportedXML() {
		// Fields are written in this fixed order, with base transaction fields mixed in among TM
		// fields. error_msg, event_in_progress_flag, link_ref_id, org_tnx_id and tma_ack are not
		// exported.
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		xmlString.append(tnx_type_code.toExportedXML());
		xmlString.append(sub_tnx_type_code.toExportedXML());
		xmlString.append(prod_stat_code.toExportedXML());
		xmlString.append(tnx_stat_code.toExportedXML());
		// The report date and id are placed among the base transaction fields, not with the TM
		// business data.
		xmlString.append(rptdate.toExportedXML());
		xmlString.append(rptid.toExportedXML());
		xmlString.append(product_code.toExportedXML());
		xmlString.append(inp_user_id.toExportedXML());
		xmlString.append(inp_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(appl_date.toExportedXML());
		xmlString.append(creation_date.toExportedXML());
		xmlString.append(tid.toExportedXML());
		xmlString.append(po_ref_id.toExportedXML());
		xmlString.append(cpty_ref_id.toExportedXML());
		xmlString.append(cpty_bank.toExportedXML());
		xmlString.append(role.toExportedXML());
		xmlString.append(cur_code.toExportedXML());
		xmlString.append(ordered_amt.toExportedXML());
		xmlString.append(accepted_amt.toExportedXML());
		xmlString.append(buyer_name.toExportedXML());
		xmlString.append(seller_name.toExportedXML());
		xmlString.append(message_type.toExportedXML());
		xmlString.append(baseline_stat_code.toExportedXML());
		xmlString.append(baseline_ref_id.toExportedXML());
		xmlString.append(request_for_action.toExportedXML());
		xmlString.append(pending_amt.toExportedXML());
		xmlString.append(outstanding_amt.toExportedXML());
		xmlString.append(buyer_bank_bic.toExportedXML());
		xmlString.append(seller_bank_bic.toExportedXML());
		xmlString.append(buyer_submitting_bank_bic.toExportedXML());
		xmlString.append(seller_submitting_bank_bic.toExportedXML());
		xmlString.append(po_issue_date.toExportedXML());
		xmlString.append(total_net_amt.toExportedXML());
		// Only the error code is exported, not the error message.
		xmlString.append(error_code.toExportedXML());
		xmlString.append(invoice_no.toExportedXML());
		xmlString.append(request_id.toExportedXML());
		xmlString.append(link_tnx_id.toExportedXML());
		
		return xmlString.toString();
	}
}
