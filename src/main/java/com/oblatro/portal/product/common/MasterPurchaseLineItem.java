/*
 * Holds one purchase line item as public typed field objects covering quantity, unit price,
 * tolerances, ship dates and several families of totals. Both constructors call initAllFields, and
 * the copy constructor then calls completeWith to take values from a PurchaseLineItem. The generic
 * accessors inherited from MasterProduct are routed to this class's own fields: amount and
 * currency go to the net total, liability to liab_total_amt, and outstanding to
 * outstanding_total_amt. Account, party and correspondent accessors return null or ignore their
 * argument. toExportedXML concatenates every field's exported XML, including inherited ones, in a
 * fixed order.
 */
package com.oblatro.portal.product.common;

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
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Purchase line item business Object
 */
public class MasterPurchaseLineItem extends MasterProduct
{
	/**
	 * Purchase order reference of the line, typed as a ReferenceIdField although its getter
	 * exposes it as a StringField.
	 */
	public ReferenceIdField po_ref_id =  new ReferenceIdField();
	public StringField line_item_number =  new StringField();
	public StringField template_id =  new StringField();
	/**
	 * The quantity unit code and the price unit code are built with the same code-table argument,
	 * so both take values from one list.
	 */
	public CodeField qty_unit_measr_code =  new CodeField("N202");
	public StringField qty_other_unit_measr =  new StringField();
	/**
	 * Quantity value. Its unit comes from qty_unit_measr_code or the free-text
	 * qty_other_unit_measr, and it is scaled by qty_factor.
	 */
	public DecimalField qty_val = new DecimalField();
	public IntegerField qty_factor =  new IntegerField();
	/**
	 * Positive and negative quantity tolerance percentages are held as two separate decimals, so
	 * each bound can be set alone.
	 */
	public DecimalField qty_tol_pstv_pct =  new DecimalField();
	public DecimalField qty_tol_neg_pct =  new DecimalField();
	public CodeField price_unit_measr_code =  new CodeField("N202");
	public StringField price_other_unit_measr =  new StringField();
	/**
	 * Each AmountField is given the name of the currency field that qualifies it. Here price_amt
	 * is paired with price_cur_code by name, so renaming either side breaks the link.
	 */
	public AmountField price_amt =  new AmountField("price_cur_code");
	public CurrencyField price_cur_code = new CurrencyField();
	public IntegerField price_factor =  new IntegerField();
	public DecimalField price_tol_pstv_pct =  new DecimalField();
	public DecimalField price_tol_neg_pct =  new DecimalField();
	public StringField product_name =  new StringField();
	public StringField product_orgn =  new StringField();
	public StringField freight_charges_type =  new StringField(); 
	public DateField last_ship_date =  new DateField();
	/**
	 * Each total family (total, order, accepted, liability) comes as a gross amount and a net
	 * amount, and each has its own currency field.
	 */
	public AmountField total_amt =  new AmountField("total_cur_code");
   public CurrencyField total_cur_code = new CurrencyField();
	public AmountField total_net_amt =  new AmountField("total_net_cur_code");
	public CurrencyField total_net_cur_code = new CurrencyField();
	public AmountField order_total_amt =  new AmountField("order_total_cur_code");
	public CurrencyField order_total_cur_code = new CurrencyField();
	public AmountField order_total_net_amt =  new AmountField("order_total_net_cur_code");
	public CurrencyField order_total_net_cur_code = new CurrencyField();
	public AmountField accpt_total_amt =  new AmountField("accpt_total_cur_code");
	public CurrencyField accpt_total_cur_code = new CurrencyField();
	public AmountField accpt_total_net_amt =  new AmountField("accpt_total_net_cur_code");
	public CurrencyField accpt_total_net_cur_code = new CurrencyField();
	public AmountField liab_total_amt =  new AmountField("liab_total_cur_code");
	public CurrencyField liab_total_cur_code = new CurrencyField();
	/**
	 * The currency name passed here has no matching field declared in this class.
	 */
	public AmountField outstanding_total_amt = new AmountField("outstanding_total_net_cur_code");
	public AmountField liab_total_net_amt =  new AmountField("liab_total_net_cur_code");
	public CurrencyField liab_total_net_cur_code = new CurrencyField();
	/**
	 * The pending and original amounts all name total_net_cur_code, so they are read in the same
	 * currency as the net total rather than having a currency of their own.
	 */
	public AmountField pending_net_amt =  new AmountField("total_net_cur_code");
	public AmountField pending_amt =  new AmountField("total_net_cur_code");
	/**
	 * Pending and original quantities sit beside their amounts, so each family has a gross amount,
	 * a net amount and a quantity.
	 */
	public DecimalField pending_qty =  new DecimalField();
	public AmountField original_net_amt =  new AmountField("total_net_cur_code");
	public AmountField original_amt =  new AmountField("total_net_cur_code");
	public DecimalField original_qty =  new DecimalField();
	/**
	 * Kept as a plain string. Its meaning is set by whoever writes it, not checked here.
	 */
	public StringField payment_in_progress =  new StringField();
    public DateField earliest_ship_date =  new DateField();
	
	/**
	 * initAllFields runs before any value is copied in, so the field objects start in their
	 * initial state.
	 */
	public MasterPurchaseLineItem()
	{
		initAllFields();
	}

	/**
	 * Calling this() first means completeWith writes into initialised fields. A null source leaves
	 * an instance with only default field values, and no exception is thrown for it.
	 */
	public MasterPurchaseLineItem(PurchaseLineItem o) throws GTPException
	{
		this();
		if (o != null)
		{
			completeWith(o);
		}
	}

	/**
	 * No account is kept on a line item, so callers of getAccount must handle a null result.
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
		return accpt_total_amt;
	}

	public StringField getAccpt_total_cur_code() {
		return accpt_total_cur_code;
	}

	public AmountField getAccpt_total_net_amt() {
		return accpt_total_net_amt;
	}

	public StringField getAccpt_total_net_cur_code() {
		return accpt_total_net_cur_code;
	}

	/**
	 * Goes through the getter rather than reading the field directly. A field object swapped in by
	 * setTotal_net_amt or setAmt is therefore what callers see.
	 */
	@Override
	public AmountField getAmt() {
		return getTotal_net_amt();
	}
	/**
	 * The returned name must match the field getAmt returns. Changing one without the other makes
	 * name-based lookups point at a different field.
	 */
	@Override
	public String getAmtName() {
		return "total_net_amt";
	}
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * Paired with getAmt: the generic currency is the net total's currency, total_net_cur_code.
	 */
	@Override
	public CurrencyField getCur_code() {
		return getTotal_net_cur_code();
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
	 * Rows of this type are persisted in GTP_PRODUCT_LT.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_LT";
	}

	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}

	public StringField getFreight_charges_type() {
		return freight_charges_type;
	}

	public DateField getLast_ship_date() {
		return last_ship_date;
	}

	/**
	 * The generic liability amount is the gross liability total, not liab_total_net_amt.
	 */
	@Override
	public AmountField getLiab_amt() {
		return getLiab_total_amt();
	}
	public AmountField getLiab_total_amt() {
		return liab_total_amt;
	}

	public StringField getLiab_total_cur_code() {
		return liab_total_cur_code;
	}

	public AmountField getLiab_total_net_amt() {
		return liab_total_net_amt;
	}

	public StringField getLiab_total_net_cur_code() {
		return liab_total_net_cur_code;
	}

	@Override
	public String getLiabAmtName() {
		return "liab_total_amt";
	}

	public StringField getLine_item_number() {
		return line_item_number;
	}

	public AmountField getOrder_total_amt() {
		return order_total_amt;
	}

	public StringField getOrder_total_cur_code() {
		return order_total_cur_code;
	}

	public AmountField getOrder_total_net_amt() {
		return order_total_net_amt;
	}

	public StringField getOrder_total_net_cur_code() {
		return order_total_net_cur_code;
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
	 * The generic outstanding amount maps to outstanding_total_amt, which setOutstanding_total_amt
	 * can replace.
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return getOutstanding_total_amt();
	}

	public AmountField getOutstanding_total_amt() {
		return outstanding_total_amt;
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
		return po_ref_id;
	}

	public AmountField getPrice_amt() {
		return price_amt;
	}

	public StringField getPrice_cur_code() {
		return price_cur_code;
	}

	public IntegerField getPrice_factor() {
		return price_factor;
	}

	public StringField getPrice_other_unit_measr() {
		return price_other_unit_measr;
	}

	public DecimalField getPrice_tol_neg_pct() {
		return price_tol_neg_pct;
	}

	public DecimalField getPrice_tol_pstv_pct() {
		return price_tol_pstv_pct;
	}

	public CodeField getPrice_unit_measr_code() {
		return price_unit_measr_code;
	}

	public StringField getProduct_name() {
		return product_name;
	}

	public StringField getProduct_orgn() {
		return product_orgn;
	}

	public IntegerField getQty_factor() {
		return qty_factor;
	}

	public StringField getQty_other_unit_measr() {
		return qty_other_unit_measr;
	}

	public DecimalField getQty_tol_neg_pct() {
		return qty_tol_neg_pct;
	}

	public DecimalField getQty_tol_pstv_pct() {
		return qty_tol_pstv_pct;
	}

	public CodeField getQty_unit_measr_code() {
		return qty_unit_measr_code;
	}

	public DecimalField getQty_val() {
		return qty_val;
	}

	/**
	 * Line items carry no sender or receiver, so both correspondent getters return null.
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
	 * Unlike the other absent values, this returns a new empty StringField on every call rather
	 * than null. Anything written to it is not kept on the line item.
	 */
	@Override
	public StringField getSenderReference() {
		return new StringField();
	}

    public StringField getTemplate_id()
    {
        return template_id;
    }

	public AmountField getTotal_amt() {
		return total_amt;
	}

	public StringField getTotal_cur_code() {
		return total_cur_code;
	}

	public AmountField getTotal_net_amt() {
		return total_net_amt;
	}

	public CurrencyField getTotal_net_cur_code() {
		return total_net_cur_code;
	}

	/**
	 * Ignores its argument, so getAccount still returns null afterwards.
	 */
	@Override
	public void setAccount(AccountField account) {
	}

	/**
	 * Every setter replaces the field object itself rather than its value. Code that still holds
	 * the earlier object keeps reading the old one, and passing null leaves a null field that
	 * toExportedXML will dereference.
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
	 * Writing the generic amount replaces total_net_amt, so getAmt and getTotal_net_amt both
	 * return the new object afterwards.
	 */
	@Override
	public void setAmt(AmountField newAmt) {
		setTotal_net_amt(newAmt);
	}

	/**
	 * Mirrors setAmt for the currency and replaces total_net_cur_code.
	 */
	@Override
	public void setCur_code(CurrencyField newCurCode) {
		setTotal_net_cur_code(newCurCode);
	}

	public void setEarliest_ship_date(DateField earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}

	public void setFreight_charges_type(StringField freight_charges_type) {
		this.freight_charges_type = freight_charges_type;
	}

	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	/**
	 * Ignores its argument, so getLiab_amt keeps returning liab_total_amt. To change the liability
	 * amount, call setLiab_total_amt.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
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

	public void setOrder_total_amt(AmountField order_total_amt) {
		this.order_total_amt = order_total_amt;
	}

	public void setOrder_total_cur_code(CurrencyField order_total_cur_code) {
		this.order_total_cur_code = order_total_cur_code;
	}

	public void setOrder_total_net_amt(AmountField order_total_net_amt) {
		this.order_total_net_amt = order_total_net_amt;
	}

	public void setOrder_total_net_cur_code(CurrencyField order_total_net_cur_code) {
		this.order_total_net_cur_code = order_total_net_cur_code;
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
	 * Also ignores its argument. getOutstanding_amt changes only through setOutstanding_total_amt.
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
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

	/**
	 * Does nothing, so getReceiver and getSender still return null after either setter is called.
	 */
	@Override
	public void setReceiver(Correspondent receiver)
	{		
	}
	
	@Override
	public void setSender(Correspondent sender)
	{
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
	 * Builds the export by appending each field's own exported XML one after another, with no
	 * enclosing element added here. The order of the appends is the order of the output.
	 */
	@Override
	public String toExportedXML() {
		 StringBuilder xmlString = new StringBuilder();
		 // Inherited fields (brch_code, ref_id, bo_ref_id, cust_ref_id, company_id, company_name,
		 // prod_stat_code, product_code, appl_date, entity) are interleaved with this class's
		 // fields instead of forming a block of their own.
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
		 xmlString.append(total_amt.toExportedXML());
		 // The pending and original amounts and quantities come between total_amt and
		 // total_cur_code. In the output, total_cur_code therefore follows them rather than
		 // total_amt directly.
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
		 // outstanding_total_amt is written between the gross and net liability groups.
		 // earliest_ship_date closes the output instead of sitting next to last_ship_date.
		 xmlString.append(outstanding_total_amt.toExportedXML());
		 xmlString.append(liab_total_net_amt.toExportedXML());
		 xmlString.append(liab_total_net_cur_code.toExportedXML());
		 xmlString.append(earliest_ship_date.toExportedXML());
		 return xmlString.toString();
	}
}
