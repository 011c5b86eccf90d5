/*
 * Holds one purchase-order line item as a set of typed persistent fields: quantity, price,
 * tolerances, shipping dates and several families of amount and currency totals. It plugs into the
 * generic MasterProduct contract by mapping that contract's amount, currency and liability
 * accessors onto specific line-item fields, while the party, account and correspondent accessors
 * return null or ignore their input. A new instance is first initialised through initAllFields and
 * can then be filled from a LineItem. toExportedXML serialises the inherited header fields and
 * then every field declared here in a fixed order.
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
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Master view of a line item. The generic amount and currency of MasterProduct are the net total
 * pair, and the liability and outstanding amounts are read from the liab_total_amt and
 * outstanding_total_amt fields.
 */
public class MasterLineItem extends MasterProduct 
{
	/**
	 * Every field is created eagerly at declaration, so a fresh instance has no null fields until
	 * a setter is given null. Field names double as the names returned by getAmtName and
	 * getCurCodeName, so renaming a field here means changing those strings too.
	 */
	public ReferenceIdField po_ref_id = new ReferenceIdField();
	public StringField line_item_number = new StringField();
	public StringField template_id = new StringField();
	/**
	 * Both unit-of-measure code fields are built with the same code argument, so quantity and
	 * price units are checked against one shared list.
	 */
	public CodeField qty_unit_measr_code = new CodeField("N202");
	/**
	 * Free-text companion to qty_unit_measr_code. The code itself does not enforce any link
	 * between the two.
	 */
	public StringField qty_other_unit_measr = new StringField();
	public DecimalField qty_val = new DecimalField();
	public IntegerField qty_factor = new IntegerField();
	public DecimalField qty_tol_pstv_pct = new DecimalField();
	public DecimalField qty_tol_neg_pct = new DecimalField();
	public CodeField price_unit_measr_code = new CodeField("N202");
	public StringField price_other_unit_measr = new StringField();
	/**
	 * Each AmountField is given the name of the currency field that goes with it. For example,
	 * price_amt names price_cur_code, and total_amt names total_cur_code.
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
	public AmountField total_amt = new AmountField("total_cur_code");
	public CurrencyField total_cur_code = new CurrencyField();
	public AmountField total_net_amt = new AmountField("total_net_cur_code");
	public CurrencyField total_net_cur_code = new CurrencyField();
	public AmountField order_total_amt = new AmountField("order_total_cur_code");
	public CurrencyField order_total_cur_code = new CurrencyField();
	public AmountField order_total_net_amt = new AmountField("order_total_net_cur_code");
	public CurrencyField order_total_net_cur_code = new CurrencyField();
	public AmountField accpt_total_amt = new AmountField("accpt_total_cur_code");
	public CurrencyField accpt_total_cur_code = new CurrencyField();
	public AmountField accpt_total_net_amt = new AmountField("accpt_total_net_cur_code");
	public CurrencyField accpt_total_net_cur_code = new CurrencyField();
    public AmountField liab_total_amt = new AmountField("liab_total_cur_code");
    public CurrencyField liab_total_cur_code = new CurrencyField();
    public AmountField outstanding_total_amt = new AmountField("outstanding_total_net_cur_code");
	public AmountField liab_total_net_amt = new AmountField("liab_total_net_cur_code");
	public CurrencyField liab_total_net_cur_code = new CurrencyField();
	/**
	 * The pending and original amounts below have no currency field of their own. They all name
	 * total_net_cur_code, so they share the currency of the net total.
	 */
	public AmountField pending_net_amt = new AmountField("total_net_cur_code");
	public AmountField pending_amt = new AmountField("total_net_cur_code");
	/**
	 * Quantities are DecimalFields without a currency, unlike the pending and original amounts
	 * around them.
	 */
	public DecimalField pending_qty = new DecimalField();
	public AmountField original_net_amt = new AmountField("total_net_cur_code");
	public AmountField original_amt = new AmountField("total_net_cur_code");
	public DecimalField original_qty = new DecimalField();
	public StringField payment_in_progress = new StringField();
	public DateField earliest_ship_date = new DateField();

	/**
	 *Default constructor 
	 */
	public MasterLineItem()
	{
		// Runs the inherited field initialisation before anything else. The LineItem constructor
		// relies on it through this(), so copying always happens on an initialised object.
		initAllFields();
	}

	/**
	 * @param mpd line item whose values are copied into this master, if not null
	 * @throws GTPException 
	 */
	public MasterLineItem(LineItem mpd) throws GTPException
	{
		// Delegates to the default constructor first, so fields are initialised before
		// completeWith reads into them.
		this();
		// A null argument is allowed and simply yields an empty, initialised master rather than an
		// exception.
		if(mpd != null)
		{
			completeWith(mpd);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
	 */
	@Override
	public String getCustomer_f_name()
	{
		// Line items carry no customer or counterparty names here. Callers of these generic
		// MasterProduct accessors must handle a null result.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
	 */
	@Override
	public String getCounterparty_f_name()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
	 */
	@Override
	public String getCounterparty_f_abbv_name()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
	 */
	@Override
	public AmountField getAmt() {
		// The generic amount of MasterProduct is the net total. Reading getAmt therefore returns
		// the same object as getTotal_net_amt, so changes through one are visible through the
		// other.
		return this.getTotal_net_amt();
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
	 */
	@Override
	public CurrencyField getCur_code() {
		// Paired with getAmt. The generic currency is the net total currency, matching the
		// currency name that total_net_amt was constructed with.
		return this.getTotal_net_cur_code();
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
	 */
	@Override
	public Correspondent getReceiver()
	{
		// No correspondents are kept on a line item, so both getReceiver and getSender return
		// null, and the matching setters below discard their argument.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getSender()
	 */
	@Override
	public Correspondent getSender()
	{
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
	 */
	@Override
	public StringField getSenderReference(){
		// Returns a new empty StringField on every call. Anything written into the returned object
		// is not kept by this instance, and two calls never return the same object.
		return new StringField();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
	 */
	@Override
	public StringField getAccount(){
		// No account is held. getAccount and getAccountName return null, and setAccount ignores
		// its argument.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getAccountName()
	 */
	@Override
	public String getAccountName(){
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setReceiver(Correspondent receiver)
	{		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setSender(Correspondent sender)
	{		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
	 */
	@Override
	public void setAccount(AccountField account)
	{		
	}
	
	
	/**
	 * Writes through to total_net_amt, keeping setAmt and getAmt symmetric. The object passed in
	 * is stored as is.
	 */
	@Override
	public void setAmt(AmountField newAmt)
	{
		this.setTotal_net_amt(newAmt);
	}

	/**
	 * Writes through to total_net_cur_code. It mirrors getCur_code, so the generic currency and
	 * the net total currency are always the same field.
	 */
	@Override
	public void setCur_code(CurrencyField newCurCode)
	{
		this.setTotal_net_cur_code(newCurCode);
	}
	
	@Override
	public String getAmtName(){
		// The returned names must match the field names total_net_amt and total_net_cur_code
		// exactly, in step with the getAmt and getCur_code mapping above.
		return "total_net_amt";
	}
	
	@Override
	public String getCurCodeName(){
		return "total_net_cur_code";
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName(){
	  // Table name that the persistence layer of MasterProduct is given for this product type.
	  return "GTP_PRODUCT_LT";
	}
	
	@Override
	public AmountField getLiab_amt() {
		// The generic liability amount is read from liab_total_amt. setLiab_amt below does
		// nothing, so callers that need to change it must use setLiab_total_amt.
		return getLiab_total_amt();
	}

	/**
	 * No-op. A value passed here is dropped, and getLiab_amt keeps returning liab_total_amt.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
	}
	
	@Override
	public String getLiabAmtName(){
		// Matches the field read by getLiab_amt, not a field named liab_amt.
		return "liab_total_amt";
	}
	
	@Override
	public AmountField getOutstanding_amt() {
		  // The generic outstanding amount is read from outstanding_total_amt. Writes must go
		  // through setOutstanding_total_amt, because setOutstanding_amt below discards its
		  // argument.
		  return getOutstanding_total_amt();
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
	}

	/**
	 * The plain getter and setter pairs below store and return the field objects themselves, with
	 * no copying. A caller that changes a returned field changes this instance.
	 */
	public AmountField getPending_net_amt() {
		return pending_net_amt;
	}

	/**
	 * Passing null replaces the field with null. A later toExportedXML call would then throw
	 * NullPointerException when it reaches that field. The same applies to every setter below.
	 */
	public void setPending_net_amt(AmountField pending_net_amt) {
		this.pending_net_amt = pending_net_amt;
	}

	public AmountField getPending_amt() {
		return pending_amt;
	}

	public void setPending_amt(AmountField pending_amt) {
		this.pending_amt = pending_amt;
	}

	public DecimalField getPending_qty() {
		return pending_qty;
	}

	public void setPending_qty(DecimalField pending_qty) {
		this.pending_qty = pending_qty;
	}

	public AmountField getOriginal_net_amt() {
		return original_net_amt;
	}

	public void setOriginal_net_amt(AmountField original_net_amt) {
		this.original_net_amt = original_net_amt;
	}

	public AmountField getOriginal_amt() {
		return original_amt;
	}

	public void setOriginal_amt(AmountField original_amt) {
		this.original_amt = original_amt;
	}

	public DecimalField getOriginal_qty() {
		return original_qty;
	}

	public void setOriginal_qty(DecimalField original_qty) {
		this.original_qty = original_qty;
	}

	public StringField getPayment_in_progress() {
		return payment_in_progress;
	}

	public void setPayment_in_progress(StringField payment_in_progress) {
		this.payment_in_progress = payment_in_progress;
	}
	
	/**
	 * The getter widens the return type to StringField, while the setter requires a
	 * ReferenceIdField. A value obtained from the getter therefore cannot be passed back to the
	 * setter without a cast.
	 */
	public StringField getPo_ref_id() {
		return po_ref_id;
	}
	public void setPo_ref_id(ReferenceIdField po_ref_id) {
		this.po_ref_id = po_ref_id;
	}
	public StringField getLine_item_number() {
		return line_item_number;
	}
	public void setLine_item_number(StringField line_item_number) {
		this.line_item_number = line_item_number;
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public CodeField getQty_unit_measr_code() {
		return qty_unit_measr_code;
	}
	public void setQty_unit_measr_code(CodeField qty_unit_measr_code) {
		this.qty_unit_measr_code = qty_unit_measr_code;
	}
	public StringField getQty_other_unit_measr() {
		return qty_other_unit_measr;
	}
	public void setQty_other_unit_measr(StringField qty_other_unit_measr) {
		this.qty_other_unit_measr = qty_other_unit_measr;
	}
	public DecimalField getQty_val() {
		return qty_val;
	}
	public void setQty_val(DecimalField qty_val) {
		this.qty_val = qty_val;
	}
	public IntegerField getQty_factor() {
		return qty_factor;
	}
	public void setQty_factor(IntegerField qty_factor) {
		this.qty_factor = qty_factor;
	}
	public DecimalField getQty_tol_pstv_pct() {
		return qty_tol_pstv_pct;
	}
	public void setQty_tol_pstv_pct(DecimalField qty_tol_pstv_pct) {
		this.qty_tol_pstv_pct = qty_tol_pstv_pct;
	}
	public DecimalField getQty_tol_neg_pct() {
		return qty_tol_neg_pct;
	}
	public void setQty_tol_neg_pct(DecimalField qty_tol_neg_pct) {
		this.qty_tol_neg_pct = qty_tol_neg_pct;
	}
	public CodeField getPrice_unit_measr_code() {
		return price_unit_measr_code;
	}
	public void setPrice_unit_measr_code(CodeField price_unit_measr_code) {
		this.price_unit_measr_code = price_unit_measr_code;
	}
	public StringField getPrice_other_unit_measr() {
		return price_other_unit_measr;
	}
	public void setPrice_other_unit_measr(StringField price_other_unit_measr) {
		this.price_other_unit_measr = price_other_unit_measr;
	}
	public AmountField getPrice_amt() {
		return price_amt;
	}
	public void setPrice_amt(AmountField price_amt) {
		this.price_amt = price_amt;
	}
	/**
	 * As with po_ref_id, the currency getters return StringField while their setters accept only
	 * CurrencyField. getTotal_net_cur_code is the exception and returns CurrencyField.
	 */
	public StringField getPrice_cur_code() {
		return price_cur_code;
	}
	public void setPrice_cur_code(CurrencyField price_cur_code) {
		this.price_cur_code = price_cur_code;
	}
	public IntegerField getPrice_factor() {
		return price_factor;
	}
	public void setPrice_factor(IntegerField price_factor) {
		this.price_factor = price_factor;
	}
	public DecimalField getPrice_tol_pstv_pct() {
		return price_tol_pstv_pct;
	}
	public void setPrice_tol_pstv_pct(DecimalField price_tol_pstv_pct) {
		this.price_tol_pstv_pct = price_tol_pstv_pct;
	}
	public DecimalField getPrice_tol_neg_pct() {
		return price_tol_neg_pct;
	}
	public void setPrice_tol_neg_pct(DecimalField price_tol_neg_pct) {
		this.price_tol_neg_pct = price_tol_neg_pct;
	}
	public StringField getProduct_name() {
		return product_name;
	}
	public void setProduct_name(StringField product_name) {
		this.product_name = product_name;
	}
	public StringField getProduct_orgn() {
		return product_orgn;
	}
	public void setProduct_orgn(StringField product_orgn) {
		this.product_orgn = product_orgn;
	}
	public StringField getFreight_charges_type() {
		return freight_charges_type;
	}
	public void setFreight_charges_type(StringField freight_charges_type) {
		this.freight_charges_type = freight_charges_type;
	}
	public DateField getLast_ship_date() {
		return last_ship_date;
	}
	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}
		
	public AmountField getTotal_amt()
	{
		return total_amt;
	}
	public void setTotal_amt(AmountField total_amt)
	{
		this.total_amt = total_amt;
	}
	public StringField getTotal_cur_code()
	{
		return total_cur_code;
	}
	public void setTotal_cur_code(CurrencyField total_cur_code)
	{
		this.total_cur_code = total_cur_code;
	}
	/**
	 * Backing field for the generic getAmt and setAmt, so replacing it here also changes what
	 * MasterProduct callers see as the amount.
	 */
	public AmountField getTotal_net_amt()
	{
		return total_net_amt;
	}
	public void setTotal_net_amt(AmountField total_net_amt)
	{
		this.total_net_amt = total_net_amt;
	}
	/**
	 * Backing field for getCur_code and setCur_code. It is also the currency named by
	 * total_net_amt and by the pending and original amounts.
	 */
	public CurrencyField getTotal_net_cur_code()
	{
		return total_net_cur_code;
	}
	public void setTotal_net_cur_code(CurrencyField total_net_cur_code)
	{
		this.total_net_cur_code = total_net_cur_code;
	}
	
	
	public AmountField getOrder_total_amt() {
		return order_total_amt;
	}

	public void setOrder_total_amt(AmountField order_total_amt) {
		this.order_total_amt = order_total_amt;
	}

	public StringField getOrder_total_cur_code() {
		return order_total_cur_code;
	}

	public void setOrder_total_cur_code(CurrencyField order_total_cur_code) {
		this.order_total_cur_code = order_total_cur_code;
	}

	public AmountField getOrder_total_net_amt() {
		return order_total_net_amt;
	}

	public void setOrder_total_net_amt(AmountField order_total_net_amt) {
		this.order_total_net_amt = order_total_net_amt;
	}

	public StringField getOrder_total_net_cur_code() {
		return order_total_net_cur_code;
	}

	public void setOrder_total_net_cur_code(
			CurrencyField order_total_net_cur_code) {
		this.order_total_net_cur_code = order_total_net_cur_code;
	}

	public AmountField getAccpt_total_amt() {
		return accpt_total_amt;
	}

	public void setAccpt_total_amt(AmountField accpt_total_amt) {
		this.accpt_total_amt = accpt_total_amt;
	}

	public StringField getAccpt_total_cur_code() {
		return accpt_total_cur_code;
	}

	public void setAccpt_total_cur_code(CurrencyField accpt_total_cur_code) {
		this.accpt_total_cur_code = accpt_total_cur_code;
	}

	public AmountField getAccpt_total_net_amt() {
		return accpt_total_net_amt;
	}

	public void setAccpt_total_net_amt(AmountField accpt_total_net_amt) {
		this.accpt_total_net_amt = accpt_total_net_amt;
	}

	public StringField getAccpt_total_net_cur_code() {
		return accpt_total_net_cur_code;
	}

	public void setAccpt_total_net_cur_code(
			CurrencyField accpt_total_net_cur_code) {
		this.accpt_total_net_cur_code = accpt_total_net_cur_code;
	}

	/**
	 * Backing field for getLiab_amt. It is the only way to change the liability amount, because
	 * setLiab_amt ignores its input.
	 */
	public AmountField getLiab_total_amt() {
		return liab_total_amt;
	}

	public void setLiab_total_amt(AmountField liab_total_amt) {
		this.liab_total_amt = liab_total_amt;
	}

	public StringField getLiab_total_cur_code() {
		return liab_total_cur_code;
	}

	public void setLiab_total_cur_code(CurrencyField liab_total_cur_code) {
		this.liab_total_cur_code = liab_total_cur_code;
	}

	/**
	 * Backing field for getOutstanding_amt. It is the only way to change the outstanding amount,
	 * because setOutstanding_amt ignores its input.
	 */
	public AmountField getOutstanding_total_amt() {
		return outstanding_total_amt;
	}

	public void setOutstanding_total_amt(AmountField outstanding_total_amt) {
		this.outstanding_total_amt = outstanding_total_amt;
	}

	public AmountField getLiab_total_net_amt() {
		return liab_total_net_amt;
	}

	public void setLiab_total_net_amt(AmountField liab_total_net_amt) {
		this.liab_total_net_amt = liab_total_net_amt;
	}

	public StringField getLiab_total_net_cur_code() {
		return liab_total_net_cur_code;
	}

	public void setLiab_total_net_cur_code(CurrencyField liab_total_net_cur_code) {
		this.liab_total_net_cur_code = liab_total_net_cur_code;
	}

	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}

	public void setEarliest_ship_date(DateField earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.field.PersistentFieldSet#toExportedXML()
	 */
	@Override
	public String toExportedXML() 
	{
		// The result is a plain concatenation of each field's own XML fragment. No enclosing
		// element is added here.
		final StringBuilder xmlString = new StringBuilder();
		
		// Inherited header fields are written first, with template_id and po_ref_id placed among
		// them. Consumers that depend on element order would see a change if this sequence were
		// rearranged.
		xmlString.append(brch_code.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        xmlString.append(template_id.toExportedXML());
        xmlString.append(bo_ref_id.toExportedXML());
        xmlString.append(cust_ref_id.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(company_name.toExportedXML());
        xmlString.append(po_ref_id.toExportedXML());
        xmlString.append(prod_stat_code.toExportedXML());
        xmlString.append(product_code.toExportedXML());
        xmlString.append(appl_date.toExportedXML());
        xmlString.append(entity.toExportedXML());
        // The remaining appends cover every field declared in this class, each exactly once. A
        // newly added field is only exported if an append is added here.
        xmlString.append(line_item_number.toExportedXML());
		xmlString.append(qty_unit_measr_code.toExportedXML());
		xmlString.append(qty_other_unit_measr.toExportedXML());
		xmlString.append(qty_val.toExportedXML());
		xmlString.append(qty_factor.toExportedXML());
		xmlString.append(qty_tol_pstv_pct.toExportedXML());
		xmlString.append(qty_tol_neg_pct.toExportedXML());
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
		xmlString.append(last_ship_date.toExportedXML());
		// total_amt is written here, but its currency total_cur_code is written only after the
		// pending, original and payment fields. The two are not adjacent in the output.
		xmlString.append(total_amt.toExportedXML());
		// The pending and original amounts follow total_amt even though they are tied to
		// total_net_cur_code, which is written a few appends later.
		xmlString.append(pending_net_amt.toExportedXML());
		xmlString.append(pending_amt.toExportedXML());
		xmlString.append(pending_qty.toExportedXML());
		xmlString.append(original_net_amt.toExportedXML());
		xmlString.append(original_amt.toExportedXML());
		xmlString.append(original_qty.toExportedXML());
		xmlString.append(payment_in_progress.toExportedXML());
		xmlString.append(total_cur_code.toExportedXML());
		xmlString.append(total_net_amt.toExportedXML());
		xmlString.append(total_net_cur_code.toExportedXML());
		// The order, accepted and liability totals are each written as amount then currency, gross
		// before net.
		xmlString.append(order_total_amt.toExportedXML());
		xmlString.append(order_total_cur_code.toExportedXML());
		xmlString.append(order_total_net_amt.toExportedXML());
		xmlString.append(order_total_net_cur_code.toExportedXML());
		xmlString.append(accpt_total_amt.toExportedXML());
		xmlString.append(accpt_total_cur_code.toExportedXML());
		xmlString.append(accpt_total_net_amt.toExportedXML());
		xmlString.append(accpt_total_net_cur_code.toExportedXML());
		xmlString.append(liab_total_amt.toExportedXML());
		xmlString.append(liab_total_cur_code.toExportedXML());
		// outstanding_total_amt sits between the gross and net liability pairs and has no currency
		// element of its own in this class.
		xmlString.append(outstanding_total_amt.toExportedXML());
		xmlString.append(liab_total_net_amt.toExportedXML());
		xmlString.append(liab_total_net_cur_code.toExportedXML());
		// earliest_ship_date is written last, after all the amount fields, and is separate from
		// last_ship_date in the product block above.
		xmlString.append(earliest_ship_date.toExportedXML());
		
        return xmlString.toString();
	}
}
