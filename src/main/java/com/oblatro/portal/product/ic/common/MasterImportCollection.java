package com.oblatro.portal.product.ic.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Object class for the import
 * 
 */

public class MasterImportCollection extends MasterProduct
{
	/**
	 * 
	 * The constructor 
	 */
	public MasterImportCollection()
	{
		super();
		// Java runs the field initializers after super() returns and before this call, so
		// initAllFields sees every field object declared below.
		initAllFields();
	}
	
	/**
	 * 
	 * The parameterized constructor
	 */
	public MasterImportCollection(ImportCollection tnxImportCollection) throws GTPException
	{
		// this() must come first so the fields exist and initAllFields has run before completeWith
		// fills them. A null argument leaves an empty record instead of throwing.
		this();
		if (tnxImportCollection != null)
		{
			completeWith(tnxImportCollection);
		}
	}

	/**
	 * For this product the customer is the drawee, while the counterparty methods below name the
	 * drawer fields.
	 */
	@Override
	public String getCustomer_f_name() { return "drawee_name"; }
	
	/**************************  Fields specific to IC Import  *****************************/
	/** Template id */
	public StringField template_id = new StringField();
	/** IC currency code */
	public CurrencyField ic_cur_code = new CurrencyField();
	/** IC amount */
	public AmountField ic_amt = new AmountField("ic_cur_code");
	/** IC liabilitie amount */
	public AmountField ic_liab_amt = new AmountField("ic_cur_code");
	/** IC outstanding amount */
	public AmountField ic_outstanding_amt = new AmountField("ic_cur_code");
	/** IC type code */
	public CodeField ic_type_code = new CodeField("N021");
	/** Drawee abbreviation name */
	public StringField drawee_abbv_name = new StringField();
	/** Drawee name */
	public StringField drawee_name = new StringField();
	/** Drawee address line 1 */
	public StringField drawee_address_line_1 = new StringField();
	/** Drawee address line 2 */
	public StringField drawee_address_line_2 = new StringField();
	/** Drawee address line 4 */
	public StringField drawee_address_line_4 = new StringField();
	/** Drawee dom */
	public StringField drawee_dom = new StringField();
	/** Drawee country */
	public CountryCodeField drawee_country = new CountryCodeField();
	/** Drawee reference */
	public StringField drawee_reference = new StringField();
	/** Drawer Abbreviation name */
	public StringField drawer_abbv_name = new StringField();
	/** Drawer name */
	public StringField drawer_name = new StringField();
	/** Drawer address line 1 */
	public StringField drawer_address_line_1 = new StringField();
	/** Drawer address line 2 */
	public StringField drawer_address_line_2 = new StringField();
	/** Drawer address line 4 */
	public StringField drawer_address_line_4 = new StringField();
	/** Drawer dom */
	public StringField drawer_dom = new StringField();
	/** Drawer country */
	public CountryCodeField drawer_country = new CountryCodeField();
	/** Drawer reference */
	public StringField drawer_reference = new StringField();
	/** BILL OF LADING NUMBER(MT) */
	public StringField bol_number = new StringField();
	/** Shipping  mode */
	public StringField shipping_mode = new StringField();
	/** Shipping by */
	public StringField shipping_by = new StringField();
	/** Shipping from */
	public StringField ship_from = new StringField();
	/** Shipping to */
	public StringField ship_to = new StringField();
	/** Inco term */
	public CodeField inco_term = new CodeField("N212");
	/** Inco place */
	public StringField inco_place = new StringField();
	/** Term code */
	public CodeField  term_code= new CodeField("N022");
	/** Document send mode */
	public CodeField docs_send_mode = new CodeField("N039");
	/** Acceptance Advice send mode */
	public CodeField accpt_adv_send_mode = new CodeField("N018");
	/** procest non payment */
	public CodeField protest_non_paymt = new CodeField("N034");
	/** Proctest non acceptance */
	public CodeField protest_non_accpt = new CodeField("N034");
	/** Protest advise send mode */
	public CodeField protest_adv_send_mode = new CodeField("N018");
	/** Acceptance deferred flag */
	public CodeField accpt_defd_flag = new CodeField("N034");
	/** Store goods flag */
	public CodeField store_goods_flag = new CodeField("N034");
	/** Payment advice send mode */
	public CodeField paymt_adv_send_mode = new CodeField("N018");
	/** Tenor desc */
	public StringField tenor_desc = new StringField();
	/** Tenor */
	public DecimalField tenor = new DecimalField();
	/** Tenor unit */ 
	public StringField tenor_unit = new StringField();
	/** Tenor event */
	public StringField tenor_event = new StringField();
	/** Tenor Tenor start date */
	public DateField tenor_start_date = new DateField();
	/** Tenor Tenor maturity date */
	public DateField tenor_maturity_date = new DateField();
	/** Opening Charges By */
	public CodeField open_chrg_brn_by_code = new CodeField("N017");
	/** Correspondent Charges by */
	public CodeField corr_chrg_brn_by_code = new CodeField("N017");
	/** Waive charges */
	public CodeField waive_chrg_flag = new CodeField("N034");
	/** Interest rate */
	public DecimalField int_rate = new DecimalField();
	/** Interest start date */
	public DateField int_start_date = new DateField();
	/** Interest maturity date */
	public DateField int_maturity_date = new DateField();
	/** Principal account number */
	public StringField principal_act_no = new StringField();
	/** Fee account number */
	public StringField fee_act_no = new StringField();
	/** Forwadr contract number */
	public StringField fwd_contract_no = new StringField();
	/** Tenor Base Date 				*/
	public DateField tenor_base_date 	= new DateField();
	/** Tenor Type Code 				*/
	public StringField tenor_type       = new StringField(2);
	/** Number of Days after or before	*/			
	public StringField tenor_days	    = new StringField(3);
	/** Number of periods after or before	*/			
	public StringField tenor_period	    = new StringField(1);	
	/** Whether the tenor runs from or after the base date	*/			
	public CodeField tenor_from_after	    = new CodeField("C052");
	/** whether day type is calendar days or working days */
	public CodeField tenor_days_type = new CodeField("C053");
	/** Tenor Type Details				*/			
	public StringField tenor_type_details = new StringField(222);
	
	/**
	 * The IC table does not contain an account number field
	 */
	@Override
    public StringField getAccount() { return null; }
	/**
	 * The argument is ignored, so getAccount keeps returning null whatever is passed here.
	 */
	@Override
    public void setAccount(AccountField account) { }
	/**
	 * This is null as well, so any caller asking for the account name must handle null for this
	 * product.
	 */
	@Override
    public String getAccountName() { return null; }
	/**
	 * Every instance reports the same fixed table name.
	 */
	@Override
    public String getDatabaseTableName() { return "GTP_PRODUCT_IC"; }

	/**
	 * This string is the same currency field name passed to the ic_amt, ic_liab_amt and
	 * ic_outstanding_amt constructors. Renaming ic_cur_code means changing all four places.
	 */
	@Override
    public String getCurCodeName() { return "ic_cur_code"; }
	/**
	 * This delegates to ic_cur_code, so generic code and IC-specific code read the same field
	 * object.
	 */
	@Override
    public CurrencyField getCur_code() { return getIc_cur_code(); }
	/**
	 * This replaces ic_cur_code itself, so a later getIc_cur_code returns the object passed here.
	 */
	@Override
    public void setCur_code(CurrencyField curCode) { setIc_cur_code(curCode);}
	
	/**
	 * The returned name must stay equal to the field name ic_amt.
	 */
	@Override
    public String getAmtName() { return "ic_amt"; }
	/**
	 * This delegates to ic_amt, so getAmt and getIc_amt always return the same object.
	 */
	@Override
    public AmountField getAmt() { return getIc_amt(); }
	/**
	 * This replaces ic_amt itself. A null argument is stored, and both getAmt and getIc_amt then
	 * return null.
	 */
	@Override
    public void setAmt(AmountField amt) { setIc_amt(amt); }
	
	/**
	 * The returned name must stay equal to the field name ic_liab_amt.
	 */
	@Override
    public String getLiabAmtName() { return "ic_liab_amt"; }
	/**
	 * This delegates to ic_liab_amt, so both getters return the same object.
	 */
	@Override
    public AmountField getLiab_amt() { return getIc_liab_amt(); }
	/**
	 * This replaces ic_liab_amt itself, and the same object is then visible through
	 * getIc_liab_amt.
	 */
	@Override
    public void setLiab_amt(AmountField newLiab_amt) { setIc_liab_amt(newLiab_amt); }
	
	/**
	 * The generic outstanding amount maps to ic_outstanding_amt.
	 */
	@Override
    public AmountField getOutstanding_amt() { return getIc_outstanding_amt(); }
	/**
	 * This replaces ic_outstanding_amt itself, and the same object is then visible through
	 * getIc_outstanding_amt.
	 */
	@Override
    public void setOutstanding_amt(AmountField newOutstandingAmt) { setIc_outstanding_amt(newOutstandingAmt); }
	
	/**
	 * The counterparty is the drawer. This pairs with getCounterparty_f_abbv_name, which names
	 * drawer_abbv_name.
	 */
	@Override
    public String getCounterparty_f_name() { return "drawer_name"; }

	/**
	 * This must stay equal to the field name drawer_abbv_name.
	 */
	@Override
    public String getCounterparty_f_abbv_name() { return "drawer_abbv_name"; }
	/**
	 * Return the sender correspondent
	 */
	@Override
    public Correspondent getSender()
	{
		// A new Correspondent is built on every call from the current drawee fields, so it
		// reflects any setter called since the last call.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name (getDrawee_abbv_name());
		sender.setAddress_line_1 (getDrawee_address_line_1());
		sender.setAddress_line_2 (getDrawee_address_line_2());
		sender.setAddress_line_4 (getDrawee_address_line_4());
		sender.setDom (getDrawee_dom());
		sender.setCountry (getDrawee_country());
		sender.setName (getDrawee_name());
		sender.setReference (getDrawee_reference());
		return sender;
	}
	
	/**
	 * Return the receiver correspondent
	 */
	@Override
    public Correspondent getReceiver()
	{
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name (getDrawer_abbv_name());
		receiver.setAddress_line_1 (getDrawer_address_line_1());
		receiver.setAddress_line_2 (getDrawer_address_line_2());
		receiver.setAddress_line_4 (getDrawer_address_line_4());
		receiver.setDom (getDrawer_dom());
		receiver.setCountry (getDrawer_country());
		receiver.setName (getDrawer_name());
		receiver.setReference (getDrawer_reference());
		return receiver;
	}
	/**
	 * Set SenderCorrespondent
	 */
	@Override
    public void setSender (Correspondent sender)
	{
		// sender must not be null, because its getters are called without a check. Each of its
		// eight values replaces the matching drawer field.
		setDrawer_abbv_name (sender.getAbbv_name());
		setDrawer_address_line_1 (sender.getAddress_line_1());
		setDrawer_address_line_2 (sender.getAddress_line_2());
		setDrawer_address_line_4 (sender.getAddress_line_4());
		setDrawer_dom(sender.getDom());
		setDrawer_country(sender.getCountry());
		setDrawer_name(sender.getName());
		setDrawer_reference(sender.getReference());

	}
	/**
	 * Set ReceiverCorrespondent
	 */
	@Override
    public void setReceiver (Correspondent receiver)
	{
		// receiver must not be null, because its getters are called without a check. Each of its
		// eight values replaces the matching drawee field.
		setDrawee_abbv_name(receiver.getAbbv_name());
		setDrawee_address_line_1(receiver.getAddress_line_1());
		setDrawee_address_line_2(receiver.getAddress_line_2());
		setDrawee_address_line_4(receiver.getAddress_line_4());
		setDrawee_dom(receiver.getDom());
		setDrawee_country(receiver.getCountry());
		setDrawee_name(receiver.getName());
		setDrawee_reference(receiver.getReference());
	}
	/**
	 * This reads drawee_reference, the same field getSender puts into the sender's reference.
	 */
	@Override
    public StringField getSenderReference() { return getDrawee_reference(); }
	
	/**
	 * Get accpt_adv_send_mode
	 * @return accpt_adv_send_mode
	 */
	public CodeField getAccpt_adv_send_mode()
	{
		// Getters return the field object itself, not a copy, so changing its value changes this
		// record.
		return accpt_adv_send_mode;
	}
	/**
	 * Get accpt_defd_flag
	 * @return accpt_defd_flag
	 */
	public CodeField getAccpt_defd_flag()
	{
		return accpt_defd_flag;
	}
	/**
	 * Get bol_number
	 * @return bol_number
	 */
	public StringField getBol_number()
	{
		return bol_number;
	}
	/**
	 * Get corr_chrg_brn_by_code
	 * @return corr_chrg_brn_by_code
	 */
	public CodeField getCorr_chrg_brn_by_code()
	{
		return corr_chrg_brn_by_code;
	}
	/**
	 * Get docs_send_mode
	 * @return docs_send_mode
	 */
	public CodeField getDocs_send_mode()
	{
		return docs_send_mode;
	}
	/**
	 * Get drawee_abbv_name
	 * @return drawee_abbv_name
	 */
	public StringField getDrawee_abbv_name()
	{
		return drawee_abbv_name;
	}
	/**
	 * Get drawee_address_line_1
	 * @return drawee_address_line_1
	 */
	public StringField getDrawee_address_line_1()
	{
		return drawee_address_line_1;
	}
	/**
	 * Get drawee_address_line_2
	 * @return drawee_address_line_2
	 */
	public StringField getDrawee_address_line_2()
	{
		return drawee_address_line_2;
	}
	/**
	 * Get drawee_country
	 * @return drawee_country
	 */
	public CountryCodeField getDrawee_country()
	{
		return drawee_country;
	}
	/**
	 * Get drawee_dom
	 * @return drawee_dom
	 */
	public StringField getDrawee_dom()
	{
		return drawee_dom;
	}
	/**
	 * Get drawee_name
	 * @return drawee_name
	 */
	public StringField getDrawee_name()
	{
		return drawee_name;
	}
	/**
	 * Get drawee_reference
	 * @return drawee_reference
	 */
	public StringField getDrawee_reference()
	{
		return drawee_reference;
	}
	/**
	 * Get drawer_abbv_name
	 * @return drawer_abbv_name
	 */
	public StringField getDrawer_abbv_name()
	{
		return drawer_abbv_name;
	}
	/**
	 * Get drawer_address_line_1
	 * @return drawer_address_line_1
	 */
	public StringField getDrawer_address_line_1()
	{
		return drawer_address_line_1;
	}
	/**
	 * Get drawer_address_line_2
	 * @return drawer_address_line_2
	 */
	public StringField getDrawer_address_line_2()
	{
		return drawer_address_line_2;
	}
	/**
	 * Get drawer_country
	 * @return drawer_country
	 */
	public CountryCodeField getDrawer_country()
	{
		return drawer_country;
	}
	/**
	 * Get drawer_dom
	 * @return drawer_dom
	 */
	public StringField getDrawer_dom()
	{
		return drawer_dom;
	}
	/**
	 * Get drawer_name
	 * @return drawer_name
	 */
	public StringField getDrawer_name()
	{
		return drawer_name;
	}
	/**
	 * Get drawer_reference
	 * @return drawer_reference
	 */
	public StringField getDrawer_reference()
	{
		return drawer_reference;
	}
	/**
	 * Get fee_act_no
	 * @return fee_act_no
	 */
	public StringField getFee_act_no()
	{
		return fee_act_no;
	}
	/**
	 * Get fwd_contract_no
	 * @return fwd_contract_no
	 */
	public StringField getFwd_contract_no()
	{
		return fwd_contract_no;
	}
	/**
	 * Get ic_amt
	 * @return ic_amt
	 */
	public AmountField getIc_amt()
	{
		return ic_amt;
	}
	/**
	 * Get ic_cur_code
	 * @return ic_cur_code
	 */
	public CurrencyField getIc_cur_code()
	{
		return ic_cur_code;
	}
	/**
	 * Get ic_liab_amt
	 * @return ic_liab_amt
	 */
	public AmountField getIc_liab_amt()
	{
		return ic_liab_amt;
	}
	/**
	 * Get ic_outstanding_amt
	 * @return ic_outstanding_amt
	 */
	public AmountField getIc_outstanding_amt()
	{
		return ic_outstanding_amt;
	}
	/**
	 * Get ic_type_code
	 * @return ic_type_code
	 */
	public CodeField getIc_type_code()
	{
		return ic_type_code;
	}
	/**
	 * Get inco_place
	 * @return inco_place
	 */
	public StringField getInco_place()
	{
		return inco_place;
	}
	/**
	 * Get inco_term
	 * @return inco_term
	 */
	public CodeField getInco_term()
	{
		return inco_term;
	}
	/**
	 * Get int_maturity_date
	 * @return int_maturity_date
	 */
	public DateField getInt_maturity_date()
	{
		return int_maturity_date;
	}
	/**
	 * Get int_rate
	 * @return int_rate
	 */
	public DecimalField getInt_rate()
	{
		return int_rate;
	}
	/**
	 * Get int_start_date
	 * @return int_start_date
	 */
	public DateField getInt_start_date()
	{
		return int_start_date;
	}
	/**
	 * Get open_chrg_brn_by_code
	 * @return open_chrg_brn_by_code
	 */
	public CodeField getOpen_chrg_brn_by_code()
	{
		return open_chrg_brn_by_code;
	}
	/**
	 * Get paymt_adv_send_mode
	 * @return paymt_adv_send_mode
	 */
	public CodeField getPaymt_adv_send_mode()
	{
		return paymt_adv_send_mode;
	}
	/**
	 * Get principal_act_no
	 * @return principal_act_no
	 */
	public StringField getPrincipal_act_no()
	{
		return principal_act_no;
	}
	/**
	 * Get protest_adv_send_mode
	 * @return protest_adv_send_mode
	 */
	public CodeField getProtest_adv_send_mode()
	{
		return protest_adv_send_mode;
	}
	/**
	 * Get protest_non_accpt
	 * @return protest_non_accpt
	 */
	public CodeField getProtest_non_accpt()
	{
		return protest_non_accpt;
	}
	/**
	 * Get protest_non_paymt
	 * @return protest_non_paymt
	 */
	public CodeField getProtest_non_paymt()
	{
		return protest_non_paymt;
	}
	/**
	 * Get ship_from
	 * @return ship_from
	 */
	public StringField getShip_from()
	{
		return ship_from;
	}
	/**
	 * Get ship_to
	 * @return ship_to
	 */
	public StringField getShip_to()
	{
		return ship_to;
	}
	/**
	 * Get shipping_by
	 * @return shipping_by
	 */
	public StringField getShipping_by()
	{
		return shipping_by;
	}
	/**
	 * Get shipping_mode
	 * @return shipping_mode
	 */
	public StringField getShipping_mode()
	{
		return shipping_mode;
	}
	/**
	 * Get store_goods_flag
	 * @return store_goods_flag
	 */
	public CodeField getStore_goods_flag()
	{
		return store_goods_flag;
	}
	/**
	 * Get template_id
	 * @return template_id
	 */
	public StringField getTemplate_id()
	{
		return template_id;
	}
	/**
	 * Get tenor
	 * @return tenor
	 */
	public DecimalField getTenor()
	{
		return tenor;
	}
	/**
	 * Get tenor_base_date
	 * @return tenor_base_date
	 */
	public DateField getTenor_base_date()
	{
		return tenor_base_date;
	}
	/**
	 * Get tenor_days
	 * @return tenor_days
	 */
	public StringField getTenor_days()
	{
		return tenor_days;
	}
	/**
	 * Get tenor_days_type
	 * @return tenor_days_type
	 */
	public CodeField getTenor_days_type()
	{
		return tenor_days_type;
	}
	/**
	 * Get tenor_desc
	 * @return tenor_desc
	 */
	public StringField getTenor_desc()
	{
		return tenor_desc;
	}
	/**
	 * Get tenor_event
	 * @return tenor_event
	 */
	public StringField getTenor_event()
	{
		return tenor_event;
	}
	/**
	 * Get tenor_from_after
	 * @return tenor_from_after
	 */
	public CodeField getTenor_from_after()
	{
		return tenor_from_after;
	}
	/**
	 * Get tenor_maturity_date
	 * @return tenor_maturity_date
	 */
	public DateField getTenor_maturity_date()
	{
		return tenor_maturity_date;
	}
	/**
	 * Get tenor_period
	 * @return tenor_period
	 */
	public StringField getTenor_period()
	{
		return tenor_period;
	}
	/**
	 * Get tenor_start_date
	 * @return tenor_start_date
	 */
	public DateField getTenor_start_date()
	{
		return tenor_start_date;
	}
	/**
	 * Get tenor_type
	 * @return tenor_type
	 */
	public StringField getTenor_type()
	{
		return tenor_type;
	}
	/**
	 * Get tenor_type_details
	 * @return tenor_type_details
	 */
	public StringField getTenor_type_details()
	{
		return tenor_type_details;
	}
	/**
	 * Get tenor_unit
	 * @return tenor_unit
	 */
	public StringField getTenor_unit()
	{
		return tenor_unit;
	}
	/**
	 * Get term_code
	 * @return term_code
	 */
	public CodeField getTerm_code()
	{
		return term_code;
	}
	/**
	 * Get waive_chrg_flag
	 * @return waive_chrg_flag
	 */
	public CodeField getWaive_chrg_flag()
	{
		return waive_chrg_flag;
	}
	/**
	 * Set accpt_adv_send_mode
	 * @param accpt_adv_send_mode accpt_adv_send_mode
	 */
	public void setAccpt_adv_send_mode(CodeField accpt_adv_send_mode)
	{
		// Setters replace the field object rather than its value, so a reference taken earlier
		// from a getter keeps pointing at the old object.
		this.accpt_adv_send_mode = accpt_adv_send_mode;
	}
	/**
	 * Set accpt_defd_flag
	 * @param accpt_defd_flag accpt_defd_flag
	 */
	public void setAccpt_defd_flag(CodeField accpt_defd_flag)
	{
		this.accpt_defd_flag = accpt_defd_flag;
	}
	/**
	 * Set bol_number
	 * @param bol_number bol_number
	 */
	public void setBol_number(StringField bol_number)
	{
		this.bol_number = bol_number;
	}
	/**
	 * Set corr_chrg_brn_by_code
	 * @param corr_chrg_brn_by_code corr_chrg_brn_by_code
	 */
	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code)
	{
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}
	/**
	 * Set docs_send_mode
	 * @param docs_send_mode docs_send_mode
	 */
	public void setDocs_send_mode(CodeField docs_send_mode)
	{
		this.docs_send_mode = docs_send_mode;
	}
	/**
	 * Set drawee_abbv_name
	 * @param drawee_abbv_name drawee_abbv_name
	 */
	public void setDrawee_abbv_name(StringField drawee_abbv_name)
	{
		this.drawee_abbv_name = drawee_abbv_name;
	}
	/**
	 * Set drawee_address_line_1
	 * @param drawee_address_line_1 drawee_address_line_1
	 */
	public void setDrawee_address_line_1(StringField drawee_address_line_1)
	{
		this.drawee_address_line_1 = drawee_address_line_1;
	}
	/**
	 * Set drawee_address_line_2
	 * @param drawee_address_line_2 drawee_address_line_2
	 */
	public void setDrawee_address_line_2(StringField drawee_address_line_2)
	{
		this.drawee_address_line_2 = drawee_address_line_2;
	}
	/**
	 * Set drawee_country
	 * @param drawee_country drawee_country
	 */
	public void setDrawee_country(CountryCodeField drawee_country)
	{
		this.drawee_country = drawee_country;
	}
	/**
	 * Set drawee_dom
	 * @param drawee_dom drawee_dom
	 */
	public void setDrawee_dom(StringField drawee_dom)
	{
		this.drawee_dom = drawee_dom;
	}
	/**
	 * Set drawee_name
	 * @param drawee_name drawee_name
	 */
	public void setDrawee_name(StringField drawee_name)
	{
		this.drawee_name = drawee_name;
	}
	/**
	 * Set drawee_reference
	 * @param drawee_reference drawee_reference
	 */
	public void setDrawee_reference(StringField drawee_reference)
	{
		this.drawee_reference = drawee_reference;
	}
	/**
	 * Set drawer_abbv_name
	 * @param drawer_abbv_name drawer_abbv_name
	 */
	public void setDrawer_abbv_name(StringField drawer_abbv_name)
	{
		this.drawer_abbv_name = drawer_abbv_name;
	}
	/**
	 * Set drawer_address_line_1
	 * @param drawer_address_line_1 drawer_address_line_1
	 */
	public void setDrawer_address_line_1(StringField drawer_address_line_1)
	{
		this.drawer_address_line_1 = drawer_address_line_1;
	}
	/**
	 * Set drawer_address_line_2
	 * @param drawer_address_line_2 drawer_address_line_2
	 */
	public void setDrawer_address_line_2(StringField drawer_address_line_2)
	{
		this.drawer_address_line_2 = drawer_address_line_2;
	}
	/**
	 * Set drawer_country
	 * @param drawer_country drawer_country
	 */
	public void setDrawer_country(CountryCodeField drawer_country)
	{
		this.drawer_country = drawer_country;
	}
	/**
	 * Set drawer_dom
	 * @param drawer_dom drawer_dom
	 */
	public void setDrawer_dom(StringField drawer_dom)
	{
		this.drawer_dom = drawer_dom;
	}
	/**
	 * Set drawer_name
	 * @param drawer_name drawer_name
	 */
	public void setDrawer_name(StringField drawer_name)
	{
		this.drawer_name = drawer_name;
	}
	/**
	 * Set drawer_reference
	 * @param drawer_reference drawer_reference
	 */
	public void setDrawer_reference(StringField drawer_reference)
	{
		this.drawer_reference = drawer_reference;
	}
	/**
	 * Set fee_act_no
	 * @param fee_act_no fee_act_no
	 */
	public void setFee_act_no(StringField fee_act_no)
	{
		this.fee_act_no = fee_act_no;
	}
	/**
	 * Set fwd_contract_no
	 * @param fwd_contract_no fwd_contract_no
	 */
	public void setFwd_contract_no(StringField fwd_contract_no)
	{
		this.fwd_contract_no = fwd_contract_no;
	}
	/**
	 * Set ic_amt
	 * @param ic_amt ic_amt
	 */
	public void setIc_amt(AmountField ic_amt)
	{
		// A null argument is stored as given, and getAmt then returns null too.
		this.ic_amt = ic_amt;
	}
	/**
	 * Set ic_cur_code
	 * @param ic_cur_code ic_cur_code
	 */
	public void setIc_cur_code(CurrencyField ic_cur_code)
	{
		// This replaces the field object itself. The amount fields were built with the name
		// "ic_cur_code", not with the old object. A null argument is stored as given.
		this.ic_cur_code = ic_cur_code;
	}
	/**
	 * Set ic_liab_amt
	 * @param ic_liab_amt ic_liab_amt
	 */
	public void setIc_liab_amt(AmountField ic_liab_amt)
	{
		this.ic_liab_amt = ic_liab_amt;
	}
	/**
	 * Set ic_outstanding_amt
	 * @param ic_outstanding_amt ic_outstanding_amt
	 */
	public void setIc_outstanding_amt(AmountField ic_outstanding_amt)
	{
		this.ic_outstanding_amt = ic_outstanding_amt;
	}
	/**
	 * Set ic_type_code
	 * @param ic_type_code ic_type_code
	 */
	public void setIc_type_code(CodeField ic_type_code)
	{
		this.ic_type_code = ic_type_code;
	}
	/**
	 * Set inco_place
	 * @param inco_place inco_place
	 */
	public void setInco_place(StringField inco_place)
	{
		this.inco_place = inco_place;
	}
	/**
	 * Set inco_term
	 * @param inco_term inco_term
	 */
	public void setInco_term(CodeField inco_term)
	{
		this.inco_term = inco_term;
	}
	/**
	 * Set int_maturity_date
	 * @param int_maturity_date int_maturity_date
	 */
	public void setInt_maturity_date(DateField int_maturity_date)
	{
		this.int_maturity_date = int_maturity_date;
	}
	/**
	 * Set int_rate
	 * @param int_rate int_rate
	 */
	public void setInt_rate(DecimalField int_rate)
	{
		this.int_rate = int_rate;
	}
	/**
	 * Set int_start_date
	 * @param int_start_date int_start_date
	 */
	public void setInt_start_date(DateField int_start_date)
	{
		this.int_start_date = int_start_date;
	}
	/**
	 * Set open_chrg_brn_by_code
	 * @param open_chrg_brn_by_code open_chrg_brn_by_code
	 */
	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code)
	{
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
	/**
	 * Set paymt_adv_send_mode
	 * @param paymt_adv_send_mode paymt_adv_send_mode
	 */
	public void setPaymt_adv_send_mode(CodeField paymt_adv_send_mode)
	{
		this.paymt_adv_send_mode = paymt_adv_send_mode;
	}
	/**
	 * Set principal_act_no
	 * @param principal_act_no principal_act_no
	 */
	public void setPrincipal_act_no(StringField principal_act_no)
	{
		this.principal_act_no = principal_act_no;
	}
	/**
	 * Set protest_adv_send_mode
	 * @param protest_adv_send_mode protest_adv_send_mode
	 */
	public void setProtest_adv_send_mode(CodeField protest_adv_send_mode)
	{
		this.protest_adv_send_mode = protest_adv_send_mode;
	}
	/**
	 * Set protest_non_accpt
	 * @param protest_non_accpt protest_non_accpt
	 */
	public void setProtest_non_accpt(CodeField protest_non_accpt)
	{
		this.protest_non_accpt = protest_non_accpt;
	}
	/**
	 * Set protest_non_paymt
	 * @param protest_non_paymt protest_non_paymt
	 */
	public void setProtest_non_paymt(CodeField protest_non_paymt)
	{
		this.protest_non_paymt = protest_non_paymt;
	}
	/**
	 * Set ship_from
	 * @param ship_from ship_from
	 */
	public void setShip_from(StringField ship_from)
	{
		this.ship_from = ship_from;
	}
	/**
	 * Set ship_to
	 * @param ship_to ship_to
	 */
	public void setShip_to(StringField ship_to)
	{
		this.ship_to = ship_to;
	}
	/**
	 * Set shipping_by
	 * @param shipping_by shipping_by
	 */
	public void setShipping_by(StringField shipping_by)
	{
		this.shipping_by = shipping_by;
	}
	/**
	 * Set shipping_mode
	 * @param shipping_mode shipping_mode
	 */
	public void setShipping_mode(StringField shipping_mode)
	{
		this.shipping_mode = shipping_mode;
	}
	/**
	 * Set store_goods_flag
	 * @param store_goods_flag store_goods_flag
	 */
	public void setStore_goods_flag(CodeField store_goods_flag)
	{
		this.store_goods_flag = store_goods_flag;
	}
	/**
	 * Set template_id
	 * @param template_id template_id
	 */
	public void setTemplate_id(StringField template_id)
	{
		this.template_id = template_id;
	}
	/**
	 * Set tenor
	 * @param tenor tenor
	 */
	public void setTenor(DecimalField tenor)
	{
		this.tenor = tenor;
	}
	/**
	 * Set tenor_base_date
	 * @param tenor_base_date tenor_base_date
	 */
	public void setTenor_base_date(DateField tenor_base_date)
	{
		this.tenor_base_date = tenor_base_date;
	}
	/**
	 * Set tenor_days
	 * @param tenor_days tenor_days
	 */
	public void setTenor_days(StringField tenor_days)
	{
		this.tenor_days = tenor_days;
	}
	/**
	 * Set tenor_days_type
	 * @param tenor_days_type tenor_days_type
	 */
	public void setTenor_days_type(CodeField tenor_days_type)
	{
		this.tenor_days_type = tenor_days_type;
	}
	/**
	 * Set tenor_desc
	 * @param tenor_desc tenor_desc
	 */
	public void setTenor_desc(StringField tenor_desc)
	{
		this.tenor_desc = tenor_desc;
	}
	/**
	 * Set tenor_event
	 * @param tenor_event tenor_event
	 */
	public void setTenor_event(StringField tenor_event)
	{
		this.tenor_event = tenor_event;
	}
	/**
	 * Set tenor_from_after
	 * @param tenor_from_after tenor_from_after
	 */
	public void setTenor_from_after(CodeField tenor_from_after)
	{
		this.tenor_from_after = tenor_from_after;
	}
	/**
	 * Set tenor_maturity_date
	 * @param tenor_maturity_date tenor_maturity_date
	 */
	public void setTenor_maturity_date(DateField tenor_maturity_date)
	{
		this.tenor_maturity_date = tenor_maturity_date;
	}
	/**
	 * Set tenor_period
	 * @param tenor_period tenor_period
	 */
	public void setTenor_period(StringField tenor_period)
	{
		this.tenor_period = tenor_period;
	}
	/**
	 * Set tenor_start_date
	 * @param tenor_start_date tenor_start_date
	 */
	public void setTenor_start_date(DateField tenor_start_date)
	{
		this.tenor_start_date = tenor_start_date;
	}
	/**
	 * Set tenor_type
	 * @param tenor_type tenor_type
	 */
	public void setTenor_type(StringField tenor_type)
	{
		this.tenor_type = tenor_type;
	}
	/**
	 * Set tenor_type_details
	 * @param tenor_type_details tenor_type_details
	 */
	public void setTenor_type_details(StringField tenor_type_details)
	{
		this.tenor_type_details = tenor_type_details;
	}
	/**
	 * Set tenor_unit
	 * @param tenor_unit tenor_unit
	 */
	public void setTenor_unit(StringField tenor_unit)
	{
		this.tenor_unit = tenor_unit;
	}
	/**
	 * Set term_code
	 * @param term_code term_code
	 */
	public void setTerm_code(CodeField term_code)
	{
		this.term_code = term_code;
	}
	/**
	 * Set waive_chrg_flag
	 * @param waive_chrg_flag waive_chrg_flag
	 */
	public void setWaive_chrg_flag(CodeField waive_chrg_flag)
	{
		this.waive_chrg_flag = waive_chrg_flag;
	}

	public StringField getDrawee_address_line_4() {
		return drawee_address_line_4;
	}

	public void setDrawee_address_line_4(StringField drawee_address_line_4) {
		this.drawee_address_line_4 = drawee_address_line_4;
	}

	public StringField getDrawer_address_line_4() {
		return drawer_address_line_4;
	}

	/**
	 * This replaces the object itself, and a later setSender call replaces it again.
	 */
	public void setDrawer_address_line_4(StringField drawer_address_line_4) {
		this.drawer_address_line_4 = drawer_address_line_4;
	}
}
