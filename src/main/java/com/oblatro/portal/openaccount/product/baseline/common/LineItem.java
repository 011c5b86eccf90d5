/*
 * Holds one line item transaction as a set of typed field objects layered on TransactionProduct,
 * with product code "LT" and table GTP_PRODUCT_LT_TNX. The parent's generic accessors for amount,
 * currency, liability and outstanding amount are routed onto total_net_amt, total_net_cur_code,
 * liab_total_net_amt and outstanding_total_amt, while account, sender, receiver and the name
 * accessors are stubbed out. synchronizeWithParent fills the item's identity, status and audit
 * fields from an owning TransactionProductFile. toExportedXML concatenates every field's own XML
 * fragment in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.turbine.util.RunData;

/**
 * Each field is a public, mutable field object rather than a raw value. Callers may change the
 * value inside a field or, through the setters, replace the whole field object.
 */
public class LineItem extends TransactionProduct {
	
	// Line Item specific fields
	public StringField line_item_number = new StringField();
	/**
	 * Identifies the template this item came from. It is exported right after ref_id, but nothing
	 * in this class fills it in.
	 */
	public StringField template_id = new StringField();
	/**
	 * po_ref_id and po_tnx_id tie the item to its parent. synchronizeWithParent overwrites both
	 * every time from the parent's ref_id and tnx_id, even when they already hold a value.
	 */
	public ReferenceIdField po_ref_id = new ReferenceIdField();
	public TransactionIdField po_tnx_id = new TransactionIdField();

	/**
	 * The quantity and price unit code fields are both built with the same "N202" argument, so
	 * they share one code set. Their free-text companions, qty_other_unit_measr and
	 * price_other_unit_measr, sit alongside them.
	 */
	public CodeField qty_unit_measr_code = new CodeField("N202");
	public StringField qty_other_unit_measr = new StringField();
	public DecimalField qty_val = new DecimalField();
	public IntegerField qty_factor = new IntegerField();
	public DecimalField qty_tol_pstv_pct = new DecimalField();
	public DecimalField qty_tol_neg_pct = new DecimalField();
	public CodeField price_unit_measr_code = new CodeField("N202");
	public StringField price_other_unit_measr = new StringField();
	/**
	 * Each AmountField is given the name of the currency field it goes with. Here that is the
	 * sibling field declared just below, and the same naming pairs total_amt, total_net_amt and
	 * the accpt_/liab_ amounts with their own currency fields.
	 */
	public AmountField price_amt = new AmountField("price_cur_code");
	public CurrencyField price_cur_code = new CurrencyField();
	public IntegerField price_factor = new IntegerField();
	public DecimalField price_tol_pstv_pct = new DecimalField();
	public DecimalField price_tol_neg_pct = new DecimalField();

	public StringField product_name = new StringField();
	public StringField product_orgn = new StringField();
	public StringField freight_charges_type = new StringField();

	public DateField last_ship_date = new DateField();
	public DateField earliest_ship_date = new DateField();
	/**
	 * total_net_amt and total_net_cur_code are the fields that getAmt, getCur_code and their
	 * setters expose. getAmtName and getCurCodeName return the matching names for callers that
	 * look up fields by name.
	 */
	public AmountField total_amt = new AmountField("total_cur_code");
	public CurrencyField total_cur_code = new CurrencyField();
	public AmountField total_net_amt = new AmountField("total_net_cur_code");
	public CurrencyField total_net_cur_code = new CurrencyField();

	public AmountField accpt_total_amt = new AmountField("accpt_total_cur_code");
	public CurrencyField accpt_total_cur_code = new CurrencyField();
	public AmountField accpt_total_net_amt = new AmountField("accpt_total_net_cur_code");
	public CurrencyField accpt_total_net_cur_code = new CurrencyField();

	public AmountField liab_total_amt = new AmountField("liab_total_cur_code");
	public CurrencyField liab_total_cur_code = new CurrencyField();
	/**
	 * Backs getOutstanding_amt and setOutstanding_amt. Its declared currency name is
	 * "outstanding_total_cur_code", and no field of that name is declared in this class.
	 */
	public AmountField outstanding_total_amt = new AmountField("outstanding_total_cur_code");
	public AmountField liab_total_net_amt = new AmountField("liab_total_net_cur_code");
	public CurrencyField liab_total_net_cur_code = new CurrencyField();

	public StringField is_valid = new StringField();
	
	// Pending transaction references
	public AmountField pending_net_amt = new AmountField("total_net_cur_code");
	/**
	 * Like pending_net_amt above, this is paired with "total_net_cur_code", so both pending
	 * amounts take the net total's currency rather than a currency field of their own.
	 */
	public AmountField pending_amt = new AmountField("total_net_cur_code"); 
	public DecimalField pending_qty = new DecimalField();
	
	// Original values
	public AmountField original_net_amt = new AmountField("total_net_cur_code");
	/**
	 * The original amounts, like the pending ones, name total_net_cur_code as their currency.
	 * original_qty is a plain decimal with no currency.
	 */
	public AmountField original_amt = new AmountField("total_net_cur_code");
	public DecimalField original_qty = new DecimalField();
	
	// Flag to track whether the Line Item is part of any pending Payment
	public StringField payment_in_progress = new StringField();
	
	/**
	 * Sets the product code to "LT" and then calls the inherited initAllFields. Both copy
	 * constructors below run this first so that a copied item starts from the same base state.
	 */
	public LineItem() {
		this.getProduct_code().setValue("LT");
		initAllFields();
	}

	/**
	 * Starts from a default item and then overlays the source through completeWith. A null source
	 * produces an untouched default item rather than an error.
	 */
	public LineItem(LineItem src) throws GTPException {
		this();
		if (src != null)
			completeWith(src);
	}
	
	/**
	 * Same pattern as the LineItem copy constructor, but the source is a MasterLineItem. A null
	 * source again yields a plain default item.
	 */
	public LineItem(MasterLineItem src) throws GTPException {
		this();
		if (src != null)
			completeWith(src);
	}

	/**
	 * This constructor does not chain to this(), so neither the "LT" assignment nor initAllFields
	 * runs here. Field initializers still create every field object, and src is handed to
	 * completeWith without a null check.
	 */
	public LineItem(TemplateLineItem src) throws GTPException {
		completeWith(src);
	}

	/**
	 * Ignores both arguments and only clears four values: the customer reference, both ship dates
	 * and the transaction value date. This way a defaulted item starts with no dates and no
	 * customer reference.
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException {
		this.getCust_ref_id().setValue(null);
		this.getLast_ship_date().setValue(null);
		this.getEarliest_ship_date().setValue(null);
		this.getTnx_val_date().setValue(null); 
	}

	/**
	 * Line items carry no account. getAccount and getAccountName return null and setAccount does
	 * nothing, so callers of the generic API must handle a null account.
	 */
	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	public AmountField getAccpt_total_amt() {
		return this.accpt_total_amt;
	}

	public StringField getAccpt_total_cur_code() {
		return this.accpt_total_cur_code;
	}

	public AmountField getAccpt_total_net_amt() {
		return this.accpt_total_net_amt;
	}

	public StringField getAccpt_total_net_cur_code() {
		return this.accpt_total_net_cur_code;
	}

	/**
	 * Routes the parent's generic amount onto total_net_amt, so code written against
	 * TransactionProduct reads the net total.
	 */
	@Override
	public AmountField getAmt() {
		return this.getTotal_net_amt();
	}

	@Override
	public String getAmtName() {
		return "total_net_amt";
	}

	/**
	 * No counterparty or customer names are kept on a line item. These overrides, and
	 * getCustomer_f_name, return null, never an empty string.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * The generic currency is the net total's currency, which keeps it consistent with getAmt.
	 */
	@Override
	public CurrencyField getCur_code() {
		return this.getTotal_net_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "total_net_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * The table name is fixed for every instance, whatever the sub product code.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_LT_TNX";
	}

	public DateField getEarliest_ship_date() {
		return this.earliest_ship_date;
	}

	public StringField getFreight_charges_type() {
		return this.freight_charges_type;
	}

	public StringField getIs_valid() {
		return this.is_valid;
	}

	public DateField getLast_ship_date() {
		return this.last_ship_date;
	}

	/**
	 * The generic liability amount is the net liability total. getLiabAmtName returns that same
	 * field's name.
	 */
	@Override
	public AmountField getLiab_amt() {
		return getLiab_total_net_amt();
	}

	public AmountField getLiab_total_amt() {
		return this.liab_total_amt;
	}

	public StringField getLiab_total_cur_code() {
		return this.liab_total_cur_code;
	}

	public AmountField getLiab_total_net_amt() {
		return this.liab_total_net_amt;
	}

	public StringField getLiab_total_net_cur_code() {
		return this.liab_total_net_cur_code;
	}

	@Override
	public String getLiabAmtName() {
		return "liab_total_net_amt";
	}
	
	public StringField getLine_item_number() {
		return this.line_item_number;
	}

	public AmountField getOriginal_amt() {
		return original_amt;
	}

	public AmountField getOriginal_net_amt() {
		return original_net_amt;
	}

	public DecimalField getOriginal_qty() {
		return original_qty;
	}

	/**
	 * The generic outstanding amount maps to outstanding_total_amt. There is no net variant of the
	 * outstanding amount.
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return this.getOutstanding_total_amt();
	}

	public AmountField getOutstanding_total_amt() {
		return this.outstanding_total_amt;
	}

	public StringField getPayment_in_progress() {
		return payment_in_progress;
	}

	public AmountField getPending_amt() {
		return pending_amt;
	}

	public AmountField getPending_net_amt() {
		return pending_net_amt;
	}

	public DecimalField getPending_qty() {
		return pending_qty;
	}

	public StringField getPo_ref_id() {
		return this.po_ref_id;
	}

	public TransactionIdField getPo_tnx_id() {
		return this.po_tnx_id;
	}

	public AmountField getPrice_amt() {
		return this.price_amt;
	}

	public StringField getPrice_cur_code() {
		return this.price_cur_code;
	}

	public IntegerField getPrice_factor() {
		return this.price_factor;
	}

	public StringField getPrice_other_unit_measr() {
		return this.price_other_unit_measr;
	}

	public DecimalField getPrice_tol_neg_pct() {
		return this.price_tol_neg_pct;
	}

	public DecimalField getPrice_tol_pstv_pct() {
		return this.price_tol_pstv_pct;
	}

	public CodeField getPrice_unit_measr_code() {
		return this.price_unit_measr_code; 
	}

	public StringField getProduct_name() {
		return this.product_name;
	}

	public StringField getProduct_orgn() {
		return this.product_orgn;
	}

	public IntegerField getQty_factor() {
		return this.qty_factor;
	}

	public StringField getQty_other_unit_measr() {
		return this.qty_other_unit_measr;
	}

	public DecimalField getQty_tol_neg_pct() {
		return this.qty_tol_neg_pct;
	}

	public DecimalField getQty_tol_pstv_pct() {
		return this.qty_tol_pstv_pct;
	}

	public CodeField getQty_unit_measr_code() {
		return this.qty_unit_measr_code;
	}

	public DecimalField getQty_val() {
		return this.qty_val;
	}

	/**
	 * Line items have no correspondents. getSender and getReceiver return null, and setSender and
	 * setReceiver ignore their argument.
	 */
	@Override
	public Correspondent getReceiver() {
		return null;
	}

	@Override
	public Correspondent getSender() {
		return null;
	}

	/**
	 * Returns a new empty field on every call. Anything written into the returned object is
	 * therefore lost, and two calls never return the same instance.
	 */
	@Override
	public StringField getSenderReference() {
		return new StringField();
	}
	
	
	public StringField getTemplate_id() {
		return template_id;
	}

	public AmountField getTotal_amt() {
		return this.total_amt;
	}

	public StringField getTotal_cur_code() {
		return this.total_cur_code;
	}

	public AmountField getTotal_net_amt() {
		return this.total_net_amt;
	}

	public CurrencyField getTotal_net_cur_code() {
		return this.total_net_cur_code;
	}

	/**
	 * Deliberately empty, matching getAccount returning null. The passed account is discarded.
	 */
	@Override
	public void setAccount(AccountField account) {
	}

	/**
	 * These setters replace the field object itself. A reference obtained earlier from the
	 * matching getter keeps pointing at the old object and no longer reflects this item.
	 */
	public void setAccpt_total_amt(AmountField accpt_total_amt) {
		this.accpt_total_amt = accpt_total_amt;
	}

	public void setAccpt_total_cur_code(CurrencyField accpt_total_cur_code) {
		this.accpt_total_cur_code = accpt_total_cur_code;
	}

	public void setAccpt_total_net_amt(AmountField accpt_total_net_amt) {
		this.accpt_total_net_amt = accpt_total_net_amt;
	}

	public void setAccpt_total_net_cur_code(CurrencyField accpt_total_net_cur_code) {
		this.accpt_total_net_cur_code = accpt_total_net_cur_code;
	}
	
	/**
	 * Delegates to setTotal_net_amt, so that getAmt and getTotal_net_amt keep returning the same
	 * object after a replacement.
	 */
	@Override
	public void setAmt(AmountField newAmt) {
		this.setTotal_net_amt(newAmt);
	}

	/**
	 * Delegates to setTotal_net_cur_code, keeping getCur_code and getTotal_net_cur_code in step.
	 */
	@Override
	public void setCur_code(CurrencyField newCurCode) {
		this.setTotal_net_cur_code(newCurCode);
	}

	public void setEarliest_ship_date(DateField earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}

	public void setFreight_charges_type(StringField freight_charges_type) {
		this.freight_charges_type = freight_charges_type; 
	}

	public void setIs_valid(StringField is_valid) {
		this.is_valid = is_valid;
	}

	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	/**
	 * Delegates so that getLiab_amt and getLiab_total_net_amt stay aliases of one field object.
	 */
	@Override
	public void setLiab_amt(AmountField newAmt) {
		this.setLiab_total_net_amt(newAmt);
	}

	public void setLiab_total_amt(AmountField liab_total_amt) {
		this.liab_total_amt = liab_total_amt;
	}

	public void setLiab_total_cur_code(CurrencyField liab_total_cur_code) {
		this.liab_total_cur_code = liab_total_cur_code;
	}

	public void setLiab_total_net_amt(AmountField liab_total_net_amt) {
		this.liab_total_net_amt = liab_total_net_amt;
	}

	public void setLiab_total_net_cur_code(CurrencyField liab_total_net_cur_code) {
		this.liab_total_net_cur_code = liab_total_net_cur_code;
	}

	public void setLine_item_number(StringField line_item_number) {
		this.line_item_number = line_item_number;
	}

	public void setOriginal_amt(AmountField original_amt) {
		this.original_amt = original_amt;
	}

	public void setOriginal_net_amt(AmountField original_net_amt) {
		this.original_net_amt = original_net_amt;
	}

	public void setOriginal_qty(DecimalField original_qty) {
		this.original_qty = original_qty;
	}

	/**
	 * Delegates so that getOutstanding_amt and getOutstanding_total_amt stay aliases of one field
	 * object.
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt) {
		this.setOutstanding_total_amt(newOutstandingAmt);
	}

	public void setOutstanding_total_amt(AmountField outstanding_total_amt) {
		this.outstanding_total_amt = outstanding_total_amt;
	}
	
	public void setPayment_in_progress(StringField payment_in_progress) {
		this.payment_in_progress = payment_in_progress;
	}

	public void setPending_amt(AmountField pending_amt) {
		this.pending_amt = pending_amt;
	}

	public void setPending_net_amt(AmountField pending_net_amt) {
		this.pending_net_amt = pending_net_amt; 
	}

	public void setPending_qty(DecimalField pending_qty) {
		this.pending_qty = pending_qty;
	}

	public void setPo_ref_id(ReferenceIdField po_ref_id) {
		this.po_ref_id = po_ref_id;
	}

	public void setPo_tnx_id(TransactionIdField po_tnx_id) {
		this.po_tnx_id = po_tnx_id;
	}

	public void setPrice_amt(AmountField price_amt) {
		this.price_amt = price_amt;
	}

	public void setPrice_cur_code(CurrencyField price_cur_code) {
		this.price_cur_code = price_cur_code;
	}

	public void setPrice_factor(IntegerField price_factor) {
		this.price_factor = price_factor;
	}

	public void setPrice_other_unit_measr(StringField price_other_unit_measr) {
		this.price_other_unit_measr = price_other_unit_measr;
	}

	public void setPrice_tol_neg_pct(DecimalField price_tol_neg_pct) {
		this.price_tol_neg_pct = price_tol_neg_pct;
	}

	public void setPrice_tol_pstv_pct(DecimalField price_tol_pstv_pct) {
		this.price_tol_pstv_pct = price_tol_pstv_pct;
	}

	public void setPrice_unit_measr_code(CodeField price_unit_measr_code) {
		this.price_unit_measr_code = price_unit_measr_code;
	}

	public void setProduct_name(StringField product_name) {
		this.product_name = product_name;
	}

	public void setProduct_orgn(StringField product_orgn) {
		this.product_orgn = product_orgn;
	}

	public void setQty_factor(IntegerField qty_factor) {
		this.qty_factor = qty_factor;
	}

	public void setQty_other_unit_measr(StringField qty_other_unit_measr) {
		this.qty_other_unit_measr = qty_other_unit_measr;
	}

	public void setQty_tol_neg_pct(DecimalField qty_tol_neg_pct) {
		this.qty_tol_neg_pct = qty_tol_neg_pct;
	}

	public void setQty_tol_pstv_pct(DecimalField qty_tol_pstv_pct) {
		this.qty_tol_pstv_pct = qty_tol_pstv_pct;
	}

	public void setQty_unit_measr_code(CodeField qty_unit_measr_code) {
		this.qty_unit_measr_code = qty_unit_measr_code;
	}

	public void setQty_val(DecimalField qty_val) {
		this.qty_val = qty_val;
	}

	@Override
	public void setReceiver(Correspondent receiver) {
	}
	
	@Override
	public void setSender(Correspondent sender) {
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}
	
	public void setTotal_amt(AmountField total_amt) {
		this.total_amt = total_amt;
	}

	public void setTotal_cur_code(CurrencyField total_cur_code) {
		this.total_cur_code = total_cur_code;
	}
	
	public void setTotal_net_amt(AmountField total_net_amt) {
		this.total_net_amt = total_net_amt;
	}

	public void setTotal_net_cur_code(CurrencyField total_net_cur_code) {
		this.total_net_cur_code = total_net_cur_code;
	}

	/**
	 * Fills this item from its owning file. Each value is copied into the existing field rather
	 * than by replacing field objects, so parent and child never share a field instance. A null
	 * parent causes a NullPointerException at the first access.
	 */
	public void synchronizeWithParent(TransactionProductFile parent) {
		
		// The branch code is only inherited when the item has none, so an explicitly set branch
		// survives synchronization.
		if (this.getBrch_code().isNull()) this.getBrch_code().setValue(parent.getBrch_code().getValue());
		// Unlike the surrounding fields, the parent link is always overwritten. Re-synchronizing
		// against a different parent therefore moves the item to it.
		this.getPo_ref_id().setValue(parent.getRef_id().getValue());
		this.getPo_tnx_id().setValue(parent.getTnx_id().getValue());
		
		// Back-office reference, company and status codes are filled only where still null. An
		// item keeps its own status if one was already set, for example a tnx_stat_code different
		// from the parent's.
		if (this.getBo_ref_id().isNull()) this.getBo_ref_id().setValue(parent.getBo_ref_id().getValue());
		if (this.getCompany_id().isNull()) this.getCompany_id().setValue(parent.getCompany_id().getValue());
		if (this.getCompany_name().isNull()) this.getCompany_name().setValue(parent.getCompany_name().getValue());
		if (this.getTnx_stat_code().isNull()) this.getTnx_stat_code().setValue(parent.getTnx_stat_code().getValue());
		if (this.getSub_tnx_type_code().isNull()) this.getSub_tnx_type_code().setValue(parent.getSub_tnx_type_code().getValue());
		if (this.getProd_stat_code().isNull()) this.getProd_stat_code().setValue(parent.getProd_stat_code().getValue());
		
		// Customer-side input and release user and timestamp are inherited only when absent,
		// preserving any audit values already recorded on the item.
		if (this.getInp_user_id().isNull()) this.getInp_user_id().setValue(parent.getInp_user_id().getValue());
		if (this.getInp_dttm().isNull()) this.getInp_dttm().setValue(parent.getInp_dttm().getValue());
		if (this.getRelease_user_id().isNull()) this.getRelease_user_id().setValue(parent.getRelease_user_id().getValue());
		if (this.getRelease_dttm().isNull()) this.getRelease_dttm().setValue(parent.getRelease_dttm().getValue());

		// Back-office audit values follow the same fill-if-null rule as the customer-side ones
		// above.
		if (this.getBo_inp_user_id().isNull()) this.getBo_inp_user_id().setValue(parent.getBo_inp_user_id().getValue());
		if (this.getBo_inp_dttm().isNull()) this.getBo_inp_dttm().setValue(parent.getBo_inp_dttm().getValue());
		if (this.getBo_release_user_id().isNull()) this.getBo_release_user_id().setValue(parent.getBo_release_user_id().getValue());
		if (this.getBo_release_dttm().isNull()) this.getBo_release_dttm().setValue(parent.getBo_release_dttm().getValue());

		// The value date and application date are inherited when empty. defaultValues nulls
		// tnx_val_date, so an item defaulted first will take the parent's value date here.
		if (this.getTnx_val_date().isNull()) this.getTnx_val_date().setValue(parent.getTnx_val_date().getValue());
		if (this.getAppl_date().isNull()) this.getAppl_date().setValue(parent.getAppl_date().getValue());
	}

	/**
	 * Concatenates each field's own exported fragment with no enclosing element. The output order
	 * is exactly the order of these appends, so reordering them changes the exported document.
	 */
	@Override
	public String toExportedXML() {
		
		StringBuilder xmlString = new StringBuilder();

		// The common transaction fields come first: branch, references, ids, type and status
		// codes, product codes, audit stamps, dates, transaction currency and amount, and entity.
		// Release user and timestamp are not among them.
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML()); 
		xmlString.append(company_id.toExportedXML());
		xmlString.append(po_ref_id.toExportedXML()); 
		xmlString.append(po_tnx_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		xmlString.append(tnx_type_code.toExportedXML());
		xmlString.append(sub_tnx_type_code.toExportedXML());
		xmlString.append(prod_stat_code.toExportedXML());
		xmlString.append(tnx_stat_code.toExportedXML());
		xmlString.append(sub_tnx_stat_code.toExportedXML());
		xmlString.append(product_code.toExportedXML());
		xmlString.append(sub_product_code.toExportedXML());
		xmlString.append(inp_user_id.toExportedXML());
		xmlString.append(inp_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(appl_date.toExportedXML());
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		xmlString.append(entity.toExportedXML());

		// The line item's own quantity fields follow, then its tolerance percentages. Each is
		// exported even when empty, subject to whatever the field's toExportedXML does with a null
		// value.
		xmlString.append(line_item_number.toExportedXML());
		xmlString.append(qty_unit_measr_code.toExportedXML());
		xmlString.append(qty_other_unit_measr.toExportedXML());
		xmlString.append(qty_val.toExportedXML());
		xmlString.append(qty_factor.toExportedXML());

		xmlString.append(qty_tol_pstv_pct.toExportedXML());
		xmlString.append(qty_tol_neg_pct.toExportedXML());

		// Price fields, including the price amount and its currency, followed by product
		// description and freight type.
		xmlString.append(price_unit_measr_code.toExportedXML());
		xmlString.append(price_other_unit_measr.toExportedXML());
		xmlString.append(price_amt.toExportedXML());
		xmlString.append(price_cur_code.toExportedXML());
		xmlString.append(price_factor.toExportedXML());
		xmlString.append(price_tol_pstv_pct.toExportedXML());
		xmlString.append(price_tol_neg_pct.toExportedXML());

		xmlString.append(product_name.toExportedXML());
		xmlString.append(product_orgn.toExportedXML());
		xmlString.append(freight_charges_type.toExportedXML());

		// Only last_ship_date is written here. earliest_ship_date is exported separately near the
		// end.
		xmlString.append(last_ship_date.toExportedXML());
		xmlString.append(total_amt.toExportedXML());
		xmlString.append(total_cur_code.toExportedXML());
		xmlString.append(total_net_amt.toExportedXML());
		xmlString.append(total_net_cur_code.toExportedXML());
		
		// Pending and original snapshot values, plus the payment_in_progress flag, come after the
		// current totals.
		xmlString.append(pending_net_amt.toExportedXML());
		xmlString.append(pending_amt.toExportedXML());
		xmlString.append(pending_qty.toExportedXML());
		
		xmlString.append(original_net_amt.toExportedXML());
		xmlString.append(original_amt.toExportedXML());
		xmlString.append(original_qty.toExportedXML());
		xmlString.append(payment_in_progress.toExportedXML());
		
		// Acceptance totals and liability totals come next. outstanding_total_amt is placed
		// between liab_total_cur_code and liab_total_net_amt.
		xmlString.append(accpt_total_amt.toExportedXML());
		xmlString.append(accpt_total_cur_code.toExportedXML());
		xmlString.append(accpt_total_net_amt.toExportedXML());
		xmlString.append(accpt_total_net_cur_code.toExportedXML());
		
		xmlString.append(liab_total_amt.toExportedXML());
		xmlString.append(liab_total_cur_code.toExportedXML());
		xmlString.append(outstanding_total_amt.toExportedXML());
		xmlString.append(liab_total_net_amt.toExportedXML());
		xmlString.append(liab_total_net_cur_code.toExportedXML());
		
		// earliest_ship_date and is_valid close the fragment, so any consumer that reads by
		// position finds them last.
		xmlString.append(earliest_ship_date.toExportedXML());
		xmlString.append(is_valid.toExportedXML());

		return xmlString.toString();
	}
}
