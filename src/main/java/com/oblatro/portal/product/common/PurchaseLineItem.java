/*
 * Holds one purchase-order line item as typed bulk fields stored in GTP_PRODUCT_LT_TNX, on top of
 * the shared TransactionProduct base. The no-argument constructor sets the product code to LT and
 * initialises all fields, and the copy constructors build on it before filling from a source. The
 * generic base accessors for amount, currency, liability and outstanding amount are routed to this
 * item's net and outstanding totals, while account, sender, receiver and counterparty accessors
 * return null or do nothing. A line item takes its purchase-order keys and missing audit and
 * status values from its parent file through synchronizeWithParent, is serialised field by field
 * by toExportedXML, and is loaded by a four-part key. The isNew flag decides whether
 * deletePrevious reaches the superclass.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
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
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.turbine.util.RunData;

/**
 * <b>
 * Data structure defining Purchase Line Item information and associated methods.
 * </b>
 * <br><br>
 * Related table in the DB:
 * <i>GTP_PRODUCT_LT_TNX</i>
 * 
 */
public class PurchaseLineItem extends TransactionProduct {
	/**
	 * Reference and transaction ids of the parent purchase order; synchronizeWithParent overwrites
	 * both from the parent's ref_id and tnx_id on every call, and retrieveFromDB uses po_ref_id as
	 * part of the lookup key.
	 */
	public ReferenceIdField po_ref_id          = new ReferenceIdField();
	public TransactionIdField po_tnx_id        = new TransactionIdField();
	public StringField	 	line_item_number = new StringField();
	public StringField	 	template_id      = new StringField(); 
	/**
	 * Quantity unit code, built with the same code-list argument as price_unit_measr_code further
	 * down.
	 */
	public CodeField		qty_unit_measr_code     = new CodeField("N202");
	public StringField 		qty_other_unit_measr = new StringField();
	public DecimalField 	qty_val          = new DecimalField();
	public IntegerField 	qty_factor       = new IntegerField();
	public DecimalField 	qty_tol_pstv_pct = new DecimalField();
	public DecimalField 	qty_tol_neg_pct  = new DecimalField();
	public CodeField		price_unit_measr_code  = new CodeField("N202");
	public StringField 		price_other_unit_measr  = new StringField(); 
	/**
	 * Each amount field is constructed with the name of its companion currency field, here
	 * price_cur_code declared on the next line.
	 */
	public AmountField 	    price_amt              = new AmountField("price_cur_code");
	public CurrencyField	price_cur_code          = new CurrencyField();
	public IntegerField 	price_factor       = new IntegerField();
	public DecimalField 	price_tol_pstv_pct = new DecimalField();
	public DecimalField 	price_tol_neg_pct  = new DecimalField();
	public StringField	    product_name        = new StringField();
	public StringField	    product_orgn        = new StringField();
	public StringField		freight_charges_type = new StringField();	
	public DateField		last_ship_date      = new DateField();
	public DateField		earliest_ship_date      = new DateField();
	
	/**
	 * The gross total and its currency; the generic amount accessors use the net total instead,
	 * not this pair.
	 */
	public AmountField total_amt            =new AmountField("total_cur_code");
	public CurrencyField	total_cur_code =new CurrencyField();

	/**
	 * Net total and currency that getAmt, getCur_code, setAmt and setCur_code read and replace, so
	 * any change to this pair changes what generic callers see.
	 */
	public AmountField total_net_amt            = new AmountField("total_net_cur_code");
    public CurrencyField	total_net_cur_code      = new CurrencyField();
    public AmountField accpt_total_amt      = new AmountField("accpt_total_cur_code");
	public CurrencyField	accpt_total_cur_code = new CurrencyField();
	public AmountField	accpt_total_net_amt = new AmountField("accpt_total_net_cur_code");
	public CurrencyField accpt_total_net_cur_code = new CurrencyField();
    /**
     * Liability totals; getLiab_amt and setLiab_amt work on the net value liab_total_net_amt, not
     * on liab_total_amt.
     */
    public AmountField liab_total_amt = new AmountField("liab_total_cur_code");
    public CurrencyField liab_total_cur_code = new CurrencyField();
    public AmountField outstanding_total_amt = new AmountField("outstanding_total_cur_code");
    public AmountField liab_total_net_amt = new AmountField("liab_total_net_cur_code");
    public CurrencyField liab_total_net_cur_code = new CurrencyField();

    public StringField		is_valid              = new StringField();
    /**
     * The pending and original amounts have no currency fields of their own and all name
     * total_net_cur_code, so they are expressed in the net-total currency.
     */
    public AmountField pending_net_amt           = new AmountField("total_net_cur_code");
    public AmountField 	pending_amt            = new AmountField("total_net_cur_code");		
    public DecimalField 	pending_qty            = new DecimalField();
   public AmountField original_net_amt            = new AmountField("total_net_cur_code");
   public AmountField 	original_amt            = new AmountField("total_net_cur_code");		
   public DecimalField 	original_qty            = new DecimalField();
	public StringField	payment_in_progress = new StringField();
	/** Description for a PO, Should be free flow text */
	public StringField	  description = new StringField();

	/**
	 * Purchase order date, kept as a DateField unlike the two creation dates that follow, which
	 * are plain strings.
	 */
	public DateField po_date = new DateField();
	
	public StringField line_item_creation_date = new StringField();
	public StringField  po_creation_date = new StringField();
	public IntegerField line_item_sort_order = new IntegerField();
	
	public IntegerField po_sort_order = new IntegerField();
	
	/** taxes for Line Items */
	public IntegerField  taxes =new IntegerField();

	/**
	 * Starts false, so deletePrevious reaches the superclass unless setNew(true) is called first.
	 */
	private boolean isNew = false;

	/**
	 * PurchaseLineItem constructor
	 * 
	 */
	public PurchaseLineItem() {
		// The base is built first so the product code field exists; LT matches the suffix of the
		// table returned by getDatabaseTableName.
		super();
		getProduct_code().setValue("LT");
		initAllFields();
	}

	/**
	 * Copy constructor
	 */
	public PurchaseLineItem(PurchaseLineItem src) throws GTPException
	{
		// Chaining to this() means the copy starts as a fully initialised LT item; a null src
		// leaves that empty item as the result.
		this();
		if (src != null)
			this.completeWith(src);
	}

	/**
	 * MasterPurchaseLineItem Constructor
	 * 
	 * @param src
	 *            MasterPurchaseLineItem
	 * @exception GTPException
	 */
	public PurchaseLineItem(MasterPurchaseLineItem src) throws GTPException {
		// Same pattern as the copy constructor: a null MasterPurchaseLineItem yields an empty
		// initialised item instead of an exception.
		this();
		if (src != null)
			this.completeWith(src);
	}

	/**
	 * Construction from a PurchaseTemplateLineItem : no initial allocation
	 */
	public PurchaseLineItem(PurchaseTemplateLineItem src) throws GTPException
	{
			// This constructor does not chain to this(), so only the superclass no-argument
			// constructor runs before completeWith, and the LT product code and initAllFields()
			// are not applied here.
			this.completeWith(src);
	}

	/**
	 * @see TransactionProduct.defaultValues
	 * 
	 * @param data
	 * @exception GTPException
	 */
	public void defaultValues(RunData data, String transactionCode) throws GTPException {
		// Only these four values are reset, each to null; the run data and transaction code are
		// not consulted and every other field keeps its value.
		getCust_ref_id().setValue(null);
		getLast_ship_date().setValue(null);
		getEarliest_ship_date().setValue(null);
		
		getTnx_val_date().setValue(null);
	}
	
	/**
	 * A line item has no account.
	 **/
	public StringField getAccount(){
		// Callers of the generic account accessor must handle null for line items; setAccount
		// matches this by ignoring its argument.
		return null;
	}

    /**
     * @see com.oblatro.portal.product.util.TransactionProduct#getAccountName()
     */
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
	 * @see com.oblatro.portal.product.util.TransactionProduct#getAmt()
	 */
	public AmountField getAmt() {
		// The generic amount is the net total; getAmtName must keep returning the name of the same
		// field, so change both together.
		return getTotal_net_amt();
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getAmtName()
	 */
	public String getAmtName() {
		// Name of the field returned by getAmt, e.g. a caller looking up the amount column by name
		// gets total_net_amt.
		return "total_net_amt";
	}

    /**
     * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_abbv_name()
     */
    public String getCounterparty_f_abbv_name() {
        return null;
    }

    /**
     * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_name()
     */
    public String getCounterparty_f_name() {
        return null;
    }

    /**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCur_code()
	 */
	public CurrencyField getCur_code() {
		// Generic currency is the net-total currency, paired by name with getCurCodeName below.
		return getTotal_net_cur_code();
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCurCodeName()
	 */
	public String getCurCodeName() {
		return "total_net_cur_code";
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getCustomer_f_name()
	 */
	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getDatabaseTableName()
	 */
	public String getDatabaseTableName() {
		// Table where rows for this product are stored; the LT suffix matches the product code set
		// in the constructor.
		return "GTP_PRODUCT_LT_TNX";
	}
	
	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}

	public StringField getFreight_charges_type() {
		return freight_charges_type;
	}

	public StringField getIs_valid() {
		return is_valid;
	}

	public DateField getLast_ship_date() {
			return last_ship_date;
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getLiab_amt()
	 */
	public AmountField getLiab_amt() {
		// Liability amount for generic callers is the net liability total; getLiabAmtName returns
		// its field name and must stay in step.
		return getLiab_total_net_amt();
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

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getLiabAmtName()
	 */
	public String getLiabAmtName() {
		return "liab_total_net_amt";
	}

	public StringField getLine_item_number() {
		return line_item_number;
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
	 * @see com.oblatro.portal.product.util.TransactionProduct#getOutstanding_amt()
	 */
	public AmountField getOutstanding_amt() {
		// The generic outstanding amount maps to outstanding_total_amt, and setOutstanding_amt
		// replaces that same field.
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
	public TransactionIdField getPo_tnx_id() {
		return po_tnx_id;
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
	 * @see com.oblatro.portal.product.util.TransactionProduct#getReceiver()
	 */
	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#getSender()
	 */
	public Correspondent getSender() {
		return null;
	}
	
	/**
	 * A fresh empty field is built on each call, so a value set on the returned object is not kept
	 * and the next call returns another empty field.
	 */
	public StringField getSenderReference() {
		//LT does not have a senderReference
		return new StringField();
	}
	public StringField getTemplate_id() {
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
	 * Intentionally empty; the account is never stored, in line with getAccount returning null.
	 */
	public void setAccount(AccountField account) {
	}

    /**
     * Setters replace the field object itself rather than its value, so references obtained
     * earlier from the getter keep pointing at the old object.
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
	 * Delegates so that getAmt and getTotal_net_amt both return the newly supplied object
	 * afterwards.
	 */
	public void setAmt(AmountField newAmt){
		setTotal_net_amt(newAmt);
	}
	
	/**
	 * Replaces the net-total currency field; getCur_code and getTotal_net_cur_code then return the
	 * new object.
	 */
	public void setCur_code(CurrencyField newCurCode){
		setTotal_net_cur_code(newCurCode);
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
	 * @see com.oblatro.portal.product.util.TransactionProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	public void setLiab_amt(AmountField newAmt){
		// Replaces the net liability field, which getLiab_amt and getLiab_total_net_amt both
		// return.
		setLiab_total_net_amt(newAmt);
	}
	
	public void setLiab_total_amt(AmountField liab_total_amt) {
		this.liab_total_amt = liab_total_amt;
	}

	public void setLiab_total_cur_code(CurrencyField liab_total_cur_code) {
		this.liab_total_cur_code = liab_total_cur_code;
	}

	/**
	 * @param liab_total_net_amt the liab_total_net_amt to set
	 */
	public void setLiab_total_net_amt(AmountField liab_total_net_amt) {
		this.liab_total_net_amt = liab_total_net_amt;
	}

	/**
	 * @param liab_total_net_cur_code the liab_total_net_cur_code to set
	 */
	public void setLiab_total_net_cur_code(
			CurrencyField liab_total_net_cur_code) {
		this.liab_total_net_cur_code = liab_total_net_cur_code;
	}

	public void setLine_item_number(StringField line_item_number) {
		this.line_item_number = line_item_number;
	}
	
	
	public void setOriginal_amt(AmountField original_amt) {
		this.original_amt = original_amt;
	}
	public void setOriginal_net_amt(AmountField net_amt) {
		this.original_net_amt = net_amt;
	}
	public void setOriginal_qty(DecimalField original_qty) {
		this.original_qty = original_qty;
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	public void setOutstanding_amt(AmountField newOutstandingAmt){
		// Replaces outstanding_total_amt, the field getOutstanding_amt reads.
		setOutstanding_total_amt(newOutstandingAmt);
	}
	
	/**
	 * @param outstanding_total_amt the outstanding_total_amt to set
	 */
	public void setOutstanding_total_amt(AmountField outstanding_total_amt) {
		this.outstanding_total_amt = outstanding_total_amt;
	}
	

	public void setPayment_in_progress(StringField payment_in_progress) {
		this.payment_in_progress = payment_in_progress;
	}
		
	public void setPending_amt(AmountField pending_amt) {
		this.pending_amt = pending_amt;
	}
	public void setPending_net_amt(AmountField net_amt) {
		this.pending_net_amt = net_amt;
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

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	public void setReceiver(Correspondent receiver) {
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#setSender(com.oblatro.portal.product.common.Correspondent)
	 */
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
	public void setTotal_net_amt(AmountField net_amt) {
		this.total_net_amt = net_amt;
	}

	/**
	 * @param net_cur_code the net_cur_code to set
	 */
	public void setTotal_net_cur_code(CurrencyField net_cur_code) {
		this.total_net_cur_code = net_cur_code;
	}

	

	public StringField getDescription() {
		return description;
	}

	/**
	 * @param description
	 */
	public void setDescription(StringField description) {
		this.description = description;
	}

	/**
	 * isNew
	 * 
	 * @return boolean
	 */
	public boolean isNew() {
		// True when the item has been flagged as new through setNew; read by deletePrevious.
		return isNew;
	}

	/**
	 * setIsNew
	 * 
	 * @param value
	 */
	public void setNew(boolean value) {
		// Setting true makes deletePrevious skip the superclass delete for this item; false
		// restores it.
		isNew = value;
	}

	public DateField getPo_date() {
		return po_date;
	}

	public void setPo_date(DateField po_date) {
		this.po_date = po_date;
	}

	public IntegerField getTaxes() {
		return taxes;
	}

	public void setTaxes(IntegerField taxes) {
		this.taxes = taxes;
	}

	/**
	 * The creation date is held as a String rather than a date.
	 */
	public StringField getLine_item_creation_date() {
		return line_item_creation_date;
	}

	/**
	 * @param line_item_creation_date
	 */
	public void setLine_item_creation_date(StringField line_item_creation_date) {
		this.line_item_creation_date = line_item_creation_date;
	}

	public StringField getPo_creation_date() {
		return po_creation_date;
	}

	public void setPo_creation_date(StringField po_creation_date) {
		this.po_creation_date = po_creation_date;
	}

    public IntegerField getLine_item_sort_order() {
        return line_item_sort_order;
    }

    public void setLine_item_sort_order(IntegerField line_item_sort_order) {
        this.line_item_sort_order = line_item_sort_order;
    }

    public IntegerField getPo_sort_order() {
        return po_sort_order;
    }

    public void setPo_sort_order(IntegerField po_sort_order) {
        this.po_sort_order = po_sort_order;
    }

    /**
     * Fills this line item from its parent transaction file before it is stored; a null parent
     * throws NullPointerException at the latest when the parent's ref_id is read.
     */
    public void synchronizeWithParent(TransactionProductFile parent) {
        // Branch code is only inherited when the line item has none, so a branch already set on
        // the item wins over the parent's.
        if(this.getBrch_code().isNull())
            this.getBrch_code().setValue(parent.getBrch_code().getValue());
        // Unlike the other fields, the two purchase-order keys are copied unconditionally, so an
        // item moved to another parent always ends up pointing at that parent's ref_id and tnx_id.
        this.getPo_ref_id().setValue(parent.getRef_id().getValue());
        this.getPo_tnx_id().setValue(parent.getTnx_id().getValue());
        // From here every value is copied only when the item's own field is null, e.g. an item
        // with a null company_id but its own tnx_stat_code takes the parent's company_id and keeps
        // its own status.
        if(this.getBo_ref_id().isNull())
            this.getBo_ref_id().setValue(parent.getBo_ref_id().getValue());
        if(this.getCompany_id().isNull())
            this.getCompany_id().setValue(parent.getCompany_id().getValue());
        if(this.getCompany_name().isNull())
            this.getCompany_name().setValue(parent.getCompany_name().getValue());
        if(this.getTnx_stat_code().isNull())
            this.getTnx_stat_code().setValue(parent.getTnx_stat_code().getValue());
        if(this.getSub_tnx_type_code().isNull())
            this.getSub_tnx_type_code().setValue(parent.getSub_tnx_type_code().getValue());
        if(this.getProd_stat_code().isNull())
            this.getProd_stat_code().setValue(parent.getProd_stat_code().getValue());
        // The input, release and back-office user ids and timestamps follow the same fill-if-null
        // rule, so audit values already on the item are never overwritten.
        if(this.getInp_user_id().isNull())
            this.getInp_user_id().setValue(parent.getInp_user_id().getValue());
        if(this.getInp_dttm().isNull())
            this.getInp_dttm().setValue(parent.getInp_dttm().getValue());
        if(this.getRelease_user_id().isNull())
            this.getRelease_user_id().setValue(parent.getRelease_user_id().getValue());
        if(this.getRelease_dttm().isNull())
            this.getRelease_dttm().setValue(parent.getRelease_dttm().getValue());
        if(this.getBo_inp_user_id().isNull())
            this.getBo_inp_user_id().setValue(parent.getBo_inp_user_id().getValue());
        if(this.getBo_inp_dttm().isNull())
            this.getBo_inp_dttm().setValue(parent.getBo_inp_dttm().getValue());
        if(this.getBo_release_user_id().isNull())
            this.getBo_release_user_id().setValue(parent.getBo_release_user_id().getValue());
        if(this.getBo_release_dttm().isNull())
            this.getBo_release_dttm().setValue(parent.getBo_release_dttm().getValue());
        // Transaction value date and application date are inherited last, also only when null;
        // defaultValues nulls the value date, so after it runs the parent's value date is taken
        // here.
        if(this.getTnx_val_date().isNull())
            this.getTnx_val_date().setValue(parent.getTnx_val_date().getValue());
        if(this.getAppl_date().isNull())
            this.getAppl_date().setValue(parent.getAppl_date().getValue());
    }

    /**
     * Builds the export form by concatenating each field's own exported XML in a fixed order, with
     * no enclosing element added here; a field left out of this list is not exported.
     */
    @Override
    public String toExportedXML() {
        StringBuilder xmlString = new StringBuilder();
        // The inherited key and status fields come first, then the line-item quantity, price,
        // product and total fields.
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
        xmlString.append(release_user_id.toExportedXML());
        xmlString.append(release_dttm.toExportedXML());
        xmlString.append(bo_inp_user_id.toExportedXML());
        xmlString.append(bo_inp_dttm.toExportedXML());
        xmlString.append(bo_release_user_id.toExportedXML());
        xmlString.append(bo_release_dttm.toExportedXML());
        xmlString.append(tnx_val_date.toExportedXML());
        xmlString.append(appl_date.toExportedXML());
        xmlString.append(tnx_cur_code.toExportedXML());
        xmlString.append(tnx_amt.toExportedXML());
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
        // Only last_ship_date sits with the product fields; earliest_ship_date is written near the
        // end, after the liability totals.
        xmlString.append(last_ship_date.toExportedXML());
        xmlString.append(total_amt.toExportedXML());
        xmlString.append(total_cur_code.toExportedXML());
        xmlString.append(total_net_amt.toExportedXML());
        xmlString.append(total_net_cur_code.toExportedXML());
        // The description is exported between the net totals and the pending amounts.
        xmlString.append(this.description.toExportedXML());
        xmlString.append(pending_net_amt.toExportedXML());
        xmlString.append(pending_amt.toExportedXML());
        xmlString.append(pending_qty.toExportedXML());
        xmlString.append(original_net_amt.toExportedXML());
        xmlString.append(original_amt.toExportedXML());
        xmlString.append(original_qty.toExportedXML());
        xmlString.append(payment_in_progress.toExportedXML());
        xmlString.append(accpt_total_amt.toExportedXML());
        xmlString.append(accpt_total_cur_code.toExportedXML());
        xmlString.append(accpt_total_net_amt.toExportedXML());
        xmlString.append(accpt_total_net_cur_code.toExportedXML());
        xmlString.append(liab_total_amt.toExportedXML());
        xmlString.append(liab_total_cur_code.toExportedXML());
        xmlString.append(outstanding_total_amt.toExportedXML());
        xmlString.append(liab_total_net_amt.toExportedXML());
        xmlString.append(liab_total_net_cur_code.toExportedXML());
        xmlString.append(earliest_ship_date.toExportedXML());
        // is_valid is the final field; po_date, the creation-date strings, the sort orders and
        // taxes do not appear in this output.
        xmlString.append(is_valid.toExportedXML());
        return xmlString.toString();

    }

    /**
     * Line items always answer false here, whatever their field values are.
     */
    @Override
    protected boolean hasObjectData() {
        return false;
    }

    /**
     * Specific accessor for PurchaseLineItem objects.
     * 
     * @param pkeyRefId the line item reference id
     * @param pkeyTnxId the line item transaction id
     * @param pkeyPoRefId the parent purchase order reference id
     * @param pkeyLineItemNumber the line item number
     */
    public void retrieveFromDB(String pkeyRefId, String pkeyTnxId, String pkeyPoRefId, String pkeyLineItemNumber) throws GTPException {
       // The lookup key combines four columns named ref_id, tnx_id, po_ref_id and
       // line_item_number, the same names as this class's fields, so one line of one purchase
       // order is selected.
       BulkReferencesSet bulkKeyRef = new BulkReferencesSet();
       bulkKeyRef.add(new BulkReference("ref_id", pkeyRefId));
       bulkKeyRef.add(new BulkReference("tnx_id", pkeyTnxId));
       bulkKeyRef.add(new BulkReference("po_ref_id", pkeyPoRefId));
       bulkKeyRef.add(new BulkReference("line_item_number", pkeyLineItemNumber));
       // Delegates to the inherited key-set overload, which does the actual loading into this
       // object.
       retrieveFromDB(bulkKeyRef);       
    }

    /**
     * Declared final so subclasses cannot bypass the isNew check.
     */
    @Override
    public final void deletePrevious() throws GTPException {
        // When isNew is true nothing happens; otherwise the inherited deletion runs unchanged.
        if(!isNew) {
            super.deletePrevious();
        }
    }

}
