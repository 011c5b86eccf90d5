/*
 * Holds folder-level totals: gross, net, order, liability and outstanding amounts. Each
 * AmountField is bound by name to a currency field. The generic product accessors for amount,
 * currency, liability and outstanding amount are routed to these totals, and the matching field
 * names are returned as strings. Sender, receiver, account and counterparty mappings are blank:
 * getters return null, or an empty StringField for the sender reference, and the setters do
 * nothing. toExportedXML writes the inherited identity fields and then every total.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterOpenAccountFolder extends MasterProduct  {
	/**
	 * Each amount is built with the name of its paired currency field, for example total_amt with
	 * "total_cur_code"; a new amount field should name its currency field the same way.
	 */
	public AmountField total_amt = new AmountField("total_cur_code");
	public CurrencyField total_cur_code = new CurrencyField();
	public AmountField total_net_amt = new AmountField("total_net_cur_code");
	public CurrencyField total_net_cur_code = new CurrencyField();
	public AmountField order_total_amt = new AmountField("order_total_cur_code");
	public CurrencyField order_total_cur_code = new CurrencyField();
	public AmountField order_total_net_amt = new AmountField("order_total_net_cur_code");
	public CurrencyField order_total_net_cur_code = new CurrencyField();
	public AmountField liab_total_amt = new AmountField("liab_total_cur_code");
	public AmountField outstanding_total_amt = new AmountField("outstanding_total_cur_code");
	public CurrencyField liab_total_cur_code = new CurrencyField();
	public AmountField liab_total_net_amt = new AmountField("liab_total_net_cur_code");
	public CurrencyField liab_total_net_cur_code = new CurrencyField();

	public MasterOpenAccountFolder() {
		super();
		// initAllFields runs after the field initialisers above, so every total field already
		// exists when it runs.
		initAllFields();
	}
	
	public MasterOpenAccountFolder(OpenAccountFolder tnx) throws GTPException {
		// this() first sets up all fields. completeWith then copies from the transaction folder,
		// and a null folder leaves the record empty.
		this();
		if(tnx!=null) {
			completeWith(tnx);
		}
	}

	@Override
	public StringField getAccount() {
		// A folder has no account: getAccount and getAccountName return null, and setAccount
		// ignores its argument.
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	@Override
	public AmountField getAmt() {
		// The generic amount is the folder's gross total, and getAmtName returns its field name
		// "total_amt" to match.
		return getTotal_amt();
	}

	@Override
	public String getAmtName() {
		return "total_amt";
	}

	@Override
	public String getCounterparty_f_abbv_name() {
		// Counterparty and customer field names are null, since none of the fields declared here
		// hold a buyer or seller.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
	 */
	@Override
	public String getCounterparty_f_name() {
		return null;
	}
	
	@Override
	public CurrencyField getCur_code() {
		// The generic currency is total_cur_code, the same name getCurCodeName returns.
		return getTotal_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "total_cur_code";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
	 */
	@Override
	public String getCustomer_f_name() {
		return null;
	}


	@Override
	public String getDatabaseTableName() {
		// Master folder records are stored under this table name.
		return "GTP_PRODUCT_PO_FOLDER";
	}


	@Override
	public AmountField getLiab_amt() {
		// The generic liability amount maps to liab_total_amt, whose name getLiabAmtName returns.
		return getLiab_total_amt();
	}

	/**
	 * @return the liab_total_amt
	 */
	public AmountField getLiab_total_amt() {
		return liab_total_amt;
	}

	/**
	 * @return the liab_total_cur_code
	 */
	public StringField getLiab_total_cur_code() {
		// Returned as the wider StringField type, while the matching setter still takes a
		// CurrencyField; the other net and order currency getters follow the same pattern.
		return liab_total_cur_code;
	}

	/**
	 * @return the liab_total_net_amt
	 */
	public AmountField getLiab_total_net_amt() {
		return liab_total_net_amt;
	}

	/**
	 * @return the liab_total_net_cur_code
	 */
	public StringField getLiab_total_net_cur_code() {
		return liab_total_net_cur_code;
	}

	@Override
	public String getLiabAmtName() {
		return "liab_total_amt";
	}

	/**
	 * @return the order_total_amt
	 */
	public AmountField getOrder_total_amt() {
		return order_total_amt;
	}

	/**
	 * @return the order_total_cur_code
	 */
	public StringField getOrder_total_cur_code() {
		return order_total_cur_code;
	}

	/**
	 * @return the order_total_net_amt
	 */
	public AmountField getOrder_total_net_amt() {
		return order_total_net_amt;
	}

	/**
	 * @return the order_total_net_cur_code
	 */
	public StringField getOrder_total_net_cur_code() {
		return order_total_net_cur_code;
	}

	@Override
	public AmountField getOutstanding_amt() {
		// The generic outstanding amount maps to outstanding_total_amt.
		return getOutstanding_total_amt();
	}

	/**
	 * @return the outstanding_total_amt
	 */
	public AmountField getOutstanding_total_amt() {
		return outstanding_total_amt;
	}

	@Override
	public Correspondent getReceiver() {
		// There are no correspondents: sender and receiver are null, and their setters ignore what
		// they are given.
		return null;
	}

	@Override
	public Correspondent getSender() {
		return null;
	}

	@Override
	public StringField getSenderReference() {
		// Returns a new empty StringField on each call rather than null, so callers can read it
		// without a null check. Any value set on it is not kept.
		return new StringField();
	}

	/**
	 * @return the total_amt
	 */
	public AmountField getTotal_amt() {
		return total_amt;
	}

	/**
	 * @return the total_cur_code
	 */
	public CurrencyField getTotal_cur_code() {
		return total_cur_code;
	}

	/**
	 * @return the total_net_amt
	 */
	public AmountField getTotal_net_amt() {
		return total_net_amt;
	}

	/**
	 * @return the total_net_cur_code
	 */
	public StringField getTotal_net_cur_code() {
		return total_net_cur_code;
	}

	@Override
	public void setAccount(AccountField newAccount) {
		//Nothing
	}

	@Override
	public void setAmt(AmountField newAmt) {
		// The generic setters replace the field object itself, not its value, so the new object is
		// also what toExportedXML and the getters return.
		setTotal_amt(newAmt);
	}

	@Override
	public void setCur_code(CurrencyField newCurCode) {
		setTotal_cur_code(newCurCode);
	}

	@Override
	public void setLiab_amt(AmountField newAmt) {
		setLiab_total_amt(newAmt);
	}

	/**
	 * @param liab_total_amt the liab_total_amt to set
	 */
	public void setLiab_total_amt(AmountField liab_total_amt) {
		// Setters swap the field reference without checks. A null stored here later makes
		// toExportedXML throw NullPointerException.
		this.liab_total_amt = liab_total_amt;
	}

	/**
	 * @param liab_total_cur_code the liab_total_cur_code to set
	 */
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
	public void setLiab_total_net_cur_code(CurrencyField liab_total_net_cur_code) {
		this.liab_total_net_cur_code = liab_total_net_cur_code;
	}

	/**
	 * @param order_total_amt the order_total_amt to set
	 */
	public void setOrder_total_amt(AmountField order_total_amt) {
		this.order_total_amt = order_total_amt;
	}

	/**
	 * @param order_total_cur_code the order_total_cur_code to set
	 */
	public void setOrder_total_cur_code(CurrencyField order_total_cur_code) {
		this.order_total_cur_code = order_total_cur_code;
	}

	/**
	 * @param order_total_net_amt the order_total_net_amt to set
	 */
	public void setOrder_total_net_amt(AmountField order_total_net_amt) {
		this.order_total_net_amt = order_total_net_amt;
	}

	/**
	 * @param order_total_net_cur_code the order_total_net_cur_code to set
	 */
	public void setOrder_total_net_cur_code(CurrencyField order_total_net_cur_code) {
		this.order_total_net_cur_code = order_total_net_cur_code;
	}

	@Override
	public void setOutstanding_amt(AmountField newAmt) {
		// Replaces outstanding_total_amt, which toExportedXML writes right after liab_total_amt.
		setOutstanding_total_amt(newAmt);
	}

	/**
	 * @param outstanding_total_amt the outstanding_total_amt to set
	 */
	public void setOutstanding_total_amt(AmountField outstanding_total_amt) {
		this.outstanding_total_amt = outstanding_total_amt;
	}

	@Override
	public void setReceiver(Correspondent correspondent) {
		//Nothing
	}

	@Override
	public void setSender(Correspondent correspondent) {
		//Nothing
	}

	/**
	 * @param total_amt the total_amt to set
	 */
	public void setTotal_amt(AmountField total_amt) {
		this.total_amt = total_amt;
	}

	/**
	 * @param total_cur_code the total_cur_code to set
	 */
	public void setTotal_cur_code(CurrencyField total_cur_code) {
		this.total_cur_code = total_cur_code;
	}

	/**
	 * @param total_net_amt the total_net_amt to set
	 */
	public void setTotal_net_amt(AmountField total_net_amt) {
		this.total_net_amt = total_net_amt;
	}

	/**
	 * @param total_net_cur_code the total_net_cur_code to set
	 */
	public void setTotal_net_cur_code(CurrencyField total_net_cur_code) {
		this.total_net_cur_code = total_net_cur_code;
	}
	
	@Override
	public String toExportedXML() {
		final StringBuilder xmlString = new StringBuilder();
		// Writes the inherited identity fields first, then the totals in declaration order. That
		// order puts outstanding_total_amt between liab_total_amt and liab_total_cur_code.
		xmlString.append(brch_code.toExportedXML());
   	    xmlString.append(ref_id.toExportedXML());
        xmlString.append(bo_ref_id.toExportedXML());
        xmlString.append(cust_ref_id.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(company_name.toExportedXML());
        xmlString.append(prod_stat_code.toExportedXML());
        xmlString.append(product_code.toExportedXML());
        xmlString.append(entity.toExportedXML());
        xmlString.append(appl_date.toExportedXML());
        // Each total is read from its field directly rather than through its getter. No wrapper
        // element is added, so the result is an XML fragment.
        xmlString.append(total_amt.toExportedXML());
        xmlString.append(total_cur_code.toExportedXML());
        xmlString.append(total_net_amt.toExportedXML());
        xmlString.append(total_net_cur_code.toExportedXML());
        xmlString.append(order_total_amt.toExportedXML());
        xmlString.append(order_total_cur_code.toExportedXML());
        xmlString.append(order_total_net_amt.toExportedXML());
        xmlString.append(order_total_net_cur_code.toExportedXML());
        xmlString.append(liab_total_amt.toExportedXML());
        xmlString.append(outstanding_total_amt.toExportedXML());
        xmlString.append(liab_total_cur_code.toExportedXML());
        xmlString.append(liab_total_net_amt.toExportedXML());
        xmlString.append(liab_total_net_cur_code.toExportedXML());
		return xmlString.toString();
	}
	
	
}
