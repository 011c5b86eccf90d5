package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Master object of the TSU message product.
 */
public class MasterTSUMessage extends MasterProduct {
	/**
	 * Template ID of the message (if the message has been created from a template)
	 */
	public StringField template_id = new StringField(20);

	/**
	 * Constructor
	 */
	public MasterTSUMessage() {
		super();
		// Field initialisers run after super() returns and before this line, so initAllFields sees
		// the declared fields rather than null.
		initAllFields();
	}

	/**
	 * Constructor
	 * 
	 * @param tnxTSUMessage
	 * @throws GTPException
	 */
	public MasterTSUMessage(TSUMessage tnxTSUMessage) throws GTPException {
		// this() runs first so every field is initialised before completeWith copies values in; a
		// null transaction leaves a master holding only the defaults.
		this();
		if (tnxTSUMessage != null) {
			completeWith(tnxTSUMessage);
		}
	}

	@Override
	public StringField getSenderReference() {
		// A new zero-length field is built on every call, so a value written into the returned
		// field is not kept.
		return new StringField(0);
	}

	@Override
	public Correspondent getSender() {
		return null;
	}

	/**
	 * Ignores its argument. No sender is stored, so getSender always returns null.
	 */
	@Override
	public void setSender(Correspondent pSender) {
	}

	@Override
	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * Ignores its argument. No receiver is stored, so getReceiver always returns null.
	 */
	@Override
	public void setReceiver(Correspondent pReceiver) {
	}

	@Override
	public StringField getAccount() {
		return null;
	}

	/**
	 * Ignores its argument, and getAccount always returns null, so callers must handle a null
	 * account.
	 */
	@Override
	public void setAccount(AccountField pAccount) {
	}

	@Override
	public String getAccountName() {
		return null;
	}

	@Override
	public CurrencyField getCur_code() {
		return cur_code;
	}

	@Override
	public void setCur_code(CurrencyField pCurCode) {
		// Replaces the whole currency field object. Code holding the previous object keeps the old
		// value.
		this.cur_code = pCurCode;
	}

	/**
	 * This string matches the field cur_code, which every amount field here also names as its
	 * currency; renaming the field means changing these strings too.
	 */
	@Override
	public String getCurCodeName() {
		return "cur_code";
	}

	/**
	 * The generic amount is ordered_amt. Reading returns that same field object and setting
	 * replaces it, so amt and ordered_amt can never differ.
	 */
	@Override
	public AmountField getAmt() {
		return getOrdered_amt();
	}

	@Override
	public void setAmt(AmountField pAmount) {
		setOrdered_amt(pAmount);
	}

	@Override
	public String getAmtName() {
		// This name must match the field that getAmt returns.
		return "ordered_amt";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_TM";
	}

	/**
	 * This product holds no counterparty or customer names, so these getters always return null.
	 */
	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCustomer_f_name() {
		return null;
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt) {
		// Replaces the object that getOutstanding_amt returns.
		this.outstanding_amt = newOutstandingAmt;
	}

	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	/**
	 * Ignores its argument, and getLiab_amt always returns null.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
	}

	@Override
	public String getLiabAmtName() {
		return "ordered_amt";
	}

	/**
	 * Creation date
	 */
	public TimeField creation_date = new TimeField();

	/**
	 * Transaction ID
	 */
	public StringField tid = new StringField(35);

	/**
	 * Purchase Order Reference ID
	 */
	public StringField po_ref_id = new StringField(35);

	/**
	 * Counterparty Reference ID
	 */
	public StringField cpty_ref_id = new StringField(35);

	/**
	 * Counter Party Bank
	 */
	public StringField cpty_bank = new StringField(20);

	/**
	 * User Role
	 */
	public CodeField role = new CodeField("N302");

	/**
	 * Currency Code Field
	 */
	public CurrencyField cur_code = new CurrencyField();

	/**
	 * Ordered Amount
	 */
	public AmountField ordered_amt = new AmountField("cur_code");

	/**
	 * Accepted Amount Field
	 */
	public AmountField accepted_amt = new AmountField("cur_code");

	/**
	 * Buyer Name
	 */
	public StringField buyer_name = new StringField(70);

	/**
	 * Seller Name
	 */
	public StringField seller_name = new StringField(70);

	/**
	 * Message Type
	 */
	public CodeField message_type = new CodeField("N300");

	/**
	 * Baseline status code
	 */
	public CodeField baseline_stat_code = new CodeField("N301");

	/**
	 * Baseline Reference ID
	 */
	public StringField baseline_ref_id = new StringField(20);

	/**
	 * Request For Action Flag
	 */
	public CodeField request_for_action = new CodeField("N303");

	/**
	 * Link Reference ID
	 */
	public StringField link_ref_id = new StringField(20);

	/**
	 * Report Type
	 */
	public CodeField report_type = new CodeField("N304");

	/**
	 * Pending Amount Field
	 */
	public AmountField pending_amt = new AmountField("cur_code");

	/**
	 * Outstanding Amount Field
	 */
	public AmountField outstanding_amt = new AmountField("cur_code");

	/**
	 * Buyer Bank
	 */
	public StringField buyer_bank_bic = new StringField(11);

	/**
	 * Seller Bank
	 */
	public StringField seller_bank_bic = new StringField(11);

	/**
	 * Buyer Submitting Bank
	 */
	public StringField buyer_submitting_bank_bic = new StringField(11);

	/**
	 * Seller Submitting Bank
	 */
	public StringField seller_submitting_bank_bic = new StringField(11);

	/**
	 * PO Issue Date
	 */
	public DateField po_issue_date = new DateField();

	/**
	 * Total Net Amount Field
	 */
	public AmountField total_net_amt = new AmountField("cur_code");

	/**
	 * Report Date
	 */
	public TimeField rptdate = new TimeField();

	/**
	 * Report id of the request
	 */
	public StringField rptid = new StringField(20);

	/**
	 * Field with error code
	 */
	public CodeField error_code = new CodeField("N305");

	/**
	 * Flag if any events exist for the file
	 */
	public CodeField event_in_progress_flag = new CodeField("N034");

	/**
	 * Original Request Id
	 */
	public StringField request_id = new StringField(35);

	/**
	 * @return template ID
	 */
	public StringField getTemplate_id() {
		// Getters in this class hand out the live field object, not a copy, so changing its value
		// changes this record.
		return template_id;
	}

	/**
	 * @return creation date
	 */
	public TimeField getCreation_date() {
		return creation_date;
	}

	/**
	 * @return transaction ID
	 */
	public StringField getTid() {
		return tid;
	}

	/**
	 * @return purchase order reference ID
	 */
	public StringField getPo_ref_id() {
		return po_ref_id;
	}

	/**
	 * @return counterparty reference ID
	 */
	public StringField getCpty_ref_id() {
		return cpty_ref_id;
	}

	/**
	 * @return counterparty bank
	 */
	public StringField getCpty_bank() {
		return cpty_bank;
	}

	/**
	 * @return user role
	 */
	public CodeField getRole() {
		return role;
	}

	/**
	 * @return Ordered amount
	 */
	public AmountField getOrdered_amt() {
		return ordered_amt;
	}

	/**
	 * @return Accepted amount
	 */
	public AmountField getAccepted_amt() {
		return accepted_amt;
	}

	/**
	 * @return buyer name
	 */
	public StringField getBuyer_name() {
		return buyer_name;
	}

	/**
	 * @return seller name
	 */
	public StringField getSeller_name() {
		return seller_name;
	}

	/**
	 * @return Message Type
	 */
	public CodeField getMessage_type() {
		return message_type;
	}

	/**
	 * @return Baseline status code
	 */
	public CodeField getBaseline_stat_code() {
		return baseline_stat_code;
	}

	/**
	 * @return baseline reference ID
	 */
	public StringField getBaseline_ref_id() {
		return baseline_ref_id;
	}

	/**
	 * @return Request For Action Flag
	 */
	public CodeField getRequest_for_action() {
		return request_for_action;
	}

	/**
	 * @return Link reference ID
	 */
	public StringField getLink_ref_id() {
		return link_ref_id;
	}

	/**
	 * @return Report type Field
	 */
	public CodeField getReport_type() {
		return report_type;
	}

	/**
	 * @return Pending amount
	 */
	public AmountField getPending_amt() {
		return pending_amt;
	}

	/**
	 * @return Outstanding amount
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return outstanding_amt;
	}

	/**
	 * @return buyer bank BIC
	 */
	public StringField getBuyer_bank_bic() {
		return buyer_bank_bic;
	}

	/**
	 * @return seller bank BIC
	 */
	public StringField getSeller_bank_bic() {
		return seller_bank_bic;
	}

	/**
	 * @return buyer submitting bank BIC
	 */
	public StringField getBuyer_submitting_bank_bic() {
		return buyer_submitting_bank_bic;
	}

	/**
	 * @return seller submitting bank BIC
	 */
	public StringField getSeller_submitting_bank_bic() {
		return seller_submitting_bank_bic;
	}

	/**
	 * @return purchase order issue date
	 */
	public DateField getPo_issue_date() {
		return po_issue_date;
	}

	/**
	 * @return total net amount
	 */
	public AmountField getTotal_net_amt() {
		return total_net_amt;
	}

	/**
	 * @return report date
	 */
	public TimeField getRptdate() {
		return rptdate;
	}

	/**
	 * @return report ID
	 */
	public StringField getRptid() {
		return rptid;
	}

	/**
	 * @return Field with error code
	 */
	public CodeField getError_code() {
		return error_code;
	}

	/**
	 * @return Flag if any events exist for the file
	 */
	public CodeField getEvent_in_progress_flag() {
		return event_in_progress_flag;
	}

	/**
	 * @return Original Request Id
	 */
	public StringField getRequest_id() {
		return request_id;
	}

	/**
	 * @param pOrdered_amt the Ordered Amount to set
	 */
	public void setOrdered_amt(AmountField pOrdered_amt) {
		// Setters replace the field object itself. Anyone still holding the old object no longer
		// sees this record's value, and a null argument makes the matching getter return null.
		this.ordered_amt = pOrdered_amt;
	}

	/**
	 * @param pAccepted_amt the Accepted Amount to set
	 */
	public void setAccepted_amt(AmountField pAccepted_amt) {
		this.accepted_amt = pAccepted_amt;
	}

	/**
	 * @param pBaseline_ref_id the Baseline Reference ID to Set
	 */
	public void setBaseline_ref_id(StringField pBaseline_ref_id) {
		this.baseline_ref_id = pBaseline_ref_id;
	}

	/**
	 * @param pBaseline_stat_code the Baseline status code to set
	 */
	public void setBaseline_stat_code(CodeField pBaseline_stat_code) {
		this.baseline_stat_code = pBaseline_stat_code;
	}

	/**
	 * @param pBuyer_bank_bic the buyer bank BIC to set
	 */
	public void setBuyer_bank_bic(StringField pBuyer_bank_bic) {
		this.buyer_bank_bic = pBuyer_bank_bic;
	}

	/**
	 * @param pBuyer_name the buyer name to set
	 */
	public void setBuyer_name(StringField pBuyer_name) {
		this.buyer_name = pBuyer_name;
	}

	/**
	 * @param pBuyer_submitting_bank_bic the buyer submitting bank BIC to set
	 */
	public void setBuyer_submitting_bank_bic(
			StringField pBuyer_submitting_bank_bic) {
		this.buyer_submitting_bank_bic = pBuyer_submitting_bank_bic;
	}

	/**
	 * @param pCpty_bank the counterparty bank to set
	 */
	public void setCpty_bank(StringField pCpty_bank) {
		this.cpty_bank = pCpty_bank;
	}

	/**
	 * @param pCpty_ref_id the counterparty reference ID to set
	 */
	public void setCpty_ref_id(StringField pCpty_ref_id) {
		this.cpty_ref_id = pCpty_ref_id;
	}

	/**
	 * @param pCreation_date the creation date to set
	 */
	public void setCreation_date(TimeField pCreation_date) {
		this.creation_date = pCreation_date;
	}

	/**
	 * @param pLink_ref_id the link reference ID to set
	 */
	public void setLink_ref_id(StringField pLink_ref_id) {
		this.link_ref_id = pLink_ref_id;
	}

	/**
	 * @param pMessage_type the message type to set
	 */
	public void setMessage_type(CodeField pMessage_type) {
		this.message_type = pMessage_type;
	}

	/**
	 * @param pPending_amt the pending amount to set
	 */
	public void setPending_amt(AmountField pPending_amt) {
		this.pending_amt = pPending_amt;
	}

	/**
	 * @param pPo_issue_date the purchase order issue date to set
	 */
	public void setPo_issue_date(DateField pPo_issue_date) {
		this.po_issue_date = pPo_issue_date;
	}

	/**
	 * @param pPo_ref_id the purchase order reference ID to set
	 */
	public void setPo_ref_id(StringField pPo_ref_id) {
		this.po_ref_id = pPo_ref_id;
	}

	/**
	 * @param pReport_type the report type to set
	 */
	public void setReport_type(CodeField pReport_type) {
		this.report_type = pReport_type;
	}

	/**
	 * @param pRequest_for_action the request for action to set
	 */
	public void setRequest_for_action(CodeField pRequest_for_action) {
		this.request_for_action = pRequest_for_action;
	}

	/**
	 * @param pRole the user role to set
	 */
	public void setRole(CodeField pRole) {
		this.role = pRole;
	}

	/**
	 * @param pRptdate the report date to set
	 */
	public void setRptdate(TimeField pRptdate) {
		this.rptdate = pRptdate;
	}

	/**
	 * @param pRptid the report ID to set
	 */
	public void setRptid(StringField pRptid) {
		this.rptid = pRptid;
	}

	/**
	 * @param pSeller_bank_bic the seller bank BIC to set
	 */
	public void setSeller_bank_bic(StringField pSeller_bank_bic) {
		this.seller_bank_bic = pSeller_bank_bic;
	}

	/**
	 * @param pSeller_name the seller name to set
	 */
	public void setSeller_name(StringField pSeller_name) {
		this.seller_name = pSeller_name;
	}

	/**
	 * @param pSeller_submitting_bank_bic the seller submitting bank BIC to set
	 */
	public void setSeller_submitting_bank_bic(
			StringField pSeller_submitting_bank_bic) {
		this.seller_submitting_bank_bic = pSeller_submitting_bank_bic;
	}

	/**
	 * @param pTemplate_id the template id to set
	 */
	public void setTemplate_id(StringField pTemplate_id) {
		this.template_id = pTemplate_id;
	}

	/**
	 * @param pTid the transaction id to set
	 */
	public void setTid(StringField pTid) {
		this.tid = pTid;
	}

	/**
	 * @param pTotal_net_amt Total Net Amount Field to set
	 */
	public void setTotal_net_amt(AmountField pTotal_net_amt) {
		this.total_net_amt = pTotal_net_amt;
	}
}
