/*
 * Holds one term deposit as a set of bulk field objects and adapts it to the generic MasterProduct
 * contract, under product code TD and table GTP_PRODUCT_TD. The generic amount, liability,
 * outstanding amount and currency accessors resolve to the td_ fields. The account, receiver and
 * counterparty accessors return null, and their setters do nothing. The applicant fields double as
 * the sender: getSender packs them into a new Correspondent and setSender unpacks one back into
 * them. A second constructor fills the object from a TermDeposit through completeWith, and
 * toExportedXML writes the fields out in a fixed order.
 */
package com.oblatro.portal.cash.product.td.common;

import com.oblatro.portal.common.bulk.field.AccountCurrencyField;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Every field is public and also has a getter and a setter. The setters replace the field object
 * itself rather than its value, so code still holding the old object no longer affects this
 * deposit.
 */
public class MasterTermDeposit extends MasterProduct{

	public DateField iss_date 					= new DateField(); 
	public DateField exp_date 					= new DateField(); 
	public CurrencyField td_cur_code 			= new CurrencyField(); 
	/**
	 * The constructor argument is the same name that getCurCodeName returns, so both amounts refer
	 * to td_cur_code by that string. Renaming the currency field means changing these strings and
	 * getCurCodeName together.
	 */
	public AmountField td_amt 					= new AmountField("td_cur_code"); 
	public AmountField td_liab_amt 				= new AmountField("td_cur_code"); 
	public StringField applicant_abbv_name 		= new StringField();  
	public StringField applicant_name 			= new StringField();  
	public StringField applicant_address_line_1 = new StringField(); 
	public StringField applicant_address_line_2 = new StringField(); 
	public StringField applicant_dom 			= new StringField();  
	public StringField applicant_reference 		= new StringField();  
	public DateField maturity_date 				= new DateField(); 
	public IntegerField maturity_date_term_number= new IntegerField(); 
	public StringField maturity_date_term_code 	= new StringField();  
	public DecimalField rate 					= new DecimalField();  
	public DecimalField interest 				= new DecimalField();  
	public DecimalField total_with_interest 	= new DecimalField();  
	public StringField fee_act_no 				= new StringField();  
	public DateField value_date 				= new DateField(); 
	public IntegerField value_date_term_number 	= new IntegerField(); 
	public StringField value_date_term_code 	= new StringField();  
	public StringField trade_id 				= new StringField();  
	/**
	 * Declared as a CodeField, but getTd_type exposes it as a StringField. That compiles only
	 * because CodeField is assignable to StringField.
	 */
	public CodeField td_type = new CodeField("N414");
	public AccountField applicant_act_no  = new AccountField(34);
    public AccountCurrencyField applicant_act_cur_code = new AccountCurrencyField();
    public StringField applicant_act_description =new StringField(255); 
    public StringField applicant_act_name =new StringField(99);
    public StringField PAYMENT_COMPLETED_INDICATOR=new StringField(1);
    public StringField RECEIPT_COMPLETED_INDICATOR=new StringField(1);
    public StringField prodcode 				= new StringField(10); 
    public StringField prodtype 				= new StringField(10);
	

	public MasterTermDeposit(){
		super();
		
		// Sets the product code before initAllFields runs, so the code is already in place during
		// that call.
		getProduct_code().setValue("TD");
		initAllFields();
	}

	public MasterTermDeposit(TermDeposit termDepositInstance) throws GTPException {
		// this() has already set the TD code and run initAllFields once. A null source skips
		// completeWith and leaves an empty TD deposit. initAllFields then runs a second time, now
		// after any values copied by completeWith.
		this();
		if (termDepositInstance!=null)
			completeWith(termDepositInstance);
		initAllFields();
	}

	/**
	 * This product exposes no account through the generic accessor, so generic callers receive
	 * null here and must handle it.
	 */
	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	@Override
	public AmountField getAmt() {
		return getTd_amt();
	}

	/**
	 * Returns the name of the field that getAmt returns, so the name and the object stay paired.
	 */
	@Override
	public String getAmtName() {
		return "td_amt";
	}

	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public AccountCurrencyField getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}

	public StringField getApplicant_act_description() {
		return applicant_act_description;
	}

	public StringField getApplicant_act_name() {
		return applicant_act_name;
	}

	public AccountField getApplicant_act_no() {
		return applicant_act_no;
	}

	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	public StringField getApplicant_name() {
		return applicant_name;
	}

	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * The counterparty name accessors return null, while getCustomer_f_name names applicant_name.
	 * For this product the applicant is the customer, and there is no counterparty field.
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
	 * The generic currency accessor and its name both point at td_cur_code, the same field that
	 * the two amount fields reference by name.
	 */
	@Override
	public CurrencyField getCur_code() {
		return getTd_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "td_cur_code";
	}

	/**
	 * Returns a field name, not a value, matching how getAmtName and getCurCodeName work.
	 */
	@Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_TD";
	}

	public DateField getExp_date() {
		return exp_date;
	}

	public StringField getFee_act_no() {
		return fee_act_no;
	}

	public DecimalField getInterest() {
		return interest;
	}

	public DateField getIss_date() {
		return iss_date;
	}

	/**
	 * The liability amount is td_liab_amt, the same object that getOutstanding_amt returns.
	 */
	@Override
	public AmountField getLiab_amt() {
		return getTd_liab_amt();
	}

	@Override
	public String getLiabAmtName() {
		return "td_liab_amt";
	}

	public DateField getMaturity_date() {
		return maturity_date;
	}

	public StringField getMaturity_date_term_code() {
		return maturity_date_term_code;
	}

	public IntegerField getMaturity_date_term_number() {
		return maturity_date_term_number;
	}

	/**
	 * Returns td_liab_amt directly, so the outstanding and liability amounts are one field. A
	 * value set through either accessor is seen through both.
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return td_liab_amt;
	}

	public StringField getPAYMENT_COMPLETED_INDICATOR() {
		return PAYMENT_COMPLETED_INDICATOR;
	}

	public StringField getProdcode() {
		return prodcode;
	}

	public StringField getProdtype() {
		return prodtype;
	}

	public DecimalField getRate() {
		return rate;
	}

	public StringField getRECEIPT_COMPLETED_INDICATOR() {
		return RECEIPT_COMPLETED_INDICATOR;
	}

	@Override
	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * Builds a fresh Correspondent on every call from the six applicant fields, with nothing
	 * cached, so two calls give two distinct objects.
	 */
	@Override
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());
		return sender;
	}

	/**
	 * The sender reference is the applicant reference, the same field passed to the Correspondent
	 * in getSender.
	 */
	@Override
	public StringField getSenderReference() {
		return getApplicant_reference();
	}

	public AmountField getTd_amt() {
		return td_amt;
	}

	public CurrencyField getTd_cur_code() {
		return td_cur_code;
	}

	public AmountField getTd_liab_amt() {
		return td_liab_amt;
	}

	public StringField getTd_type() {
		return td_type;
	}

	public DecimalField getTotal_with_interest() {
		return total_with_interest;
	}

	public StringField getTrade_id() {
		return trade_id;
	}

	public DateField getValue_date() {
		return value_date;
	}

	public StringField getValue_date_term_code() {
		return value_date_term_code;
	}

	public IntegerField getValue_date_term_number() {
		return value_date_term_number;
	}

	/**
	 * Ignores its argument, so getAccount still returns null afterwards.
	 */
	@Override
	public void setAccount(AccountField account) {
	}

	/**
	 * The generic setters delegate to the td_ setters, so they replace the field object rather
	 * than setting a value.
	 */
	@Override
	public void setAmt(AmountField newAmt) {
		setTd_amt(newAmt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_act_cur_code(AccountCurrencyField applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}

	public void setApplicant_act_description(StringField applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}

	public void setApplicant_act_name(StringField applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}

	public void setApplicant_act_no(AccountField applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	@Override
	public void setCur_code(CurrencyField newCurCode) {
		setTd_cur_code(newCurCode);
	}

	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public void setInterest(DecimalField interest) {
		this.interest = interest;
	}

	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	@Override
	public void setLiab_amt(AmountField newAmt) {
		setTd_liab_amt(newAmt);
	}

	public void setMaturity_date(DateField maturity_date) {
		this.maturity_date = maturity_date;
	}

	public void setMaturity_date_term_code(StringField maturity_date_term_code) {
		this.maturity_date_term_code = maturity_date_term_code;
	}

	public void setMaturity_date_term_number(IntegerField maturity_date_term_number) {
		this.maturity_date_term_number = maturity_date_term_number;
	}

	/**
	 * Assigns td_liab_amt directly, so it also replaces what getLiab_amt, getTd_liab_amt and
	 * getOutstanding_amt return.
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		this.td_liab_amt = newOutstanding_amt;
	}

	public void setPAYMENT_COMPLETED_INDICATOR(StringField payment_completed_indicator) {
		PAYMENT_COMPLETED_INDICATOR = payment_completed_indicator;
	}

	public void setProdcode(StringField prodcode) {
		this.prodcode = prodcode;
	}

	public void setProdtype(StringField prodtype) {
		this.prodtype = prodtype;
	}

	public void setRate(DecimalField rate) {
		this.rate = rate;
	}

	public void setRECEIPT_COMPLETED_INDICATOR(StringField receipt_completed_indicator) {
		RECEIPT_COMPLETED_INDICATOR = receipt_completed_indicator;
	}

	/**
	 * Ignores its argument, so getReceiver keeps returning null.
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
	}

	@Override
	public void setSender(Correspondent sender) {
		// Each applicant field is replaced by the very object the Correspondent returns, not a
		// copy, so the deposit and the Correspondent then share those fields. A null sender throws
		// NullPointerException at this first call.
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());
	}

	public void setTd_amt(AmountField td_amt) {
		this.td_amt = td_amt;
	}

	public void setTd_cur_code(CurrencyField td_cur_code) {
		this.td_cur_code = td_cur_code;
	}

	public void setTd_liab_amt(AmountField td_liab_amt) {
		this.td_liab_amt = td_liab_amt;
	}

	public void setTd_type(CodeField td_type) {
		this.td_type = td_type;
	}

	public void setTotal_with_interest(DecimalField total_with_interest) {
		this.total_with_interest = total_with_interest;
	}

	public void setTrade_id(StringField trade_id) {
		this.trade_id = trade_id;
	}

	public void setValue_date(DateField value_date) {
		this.value_date = value_date;
	}

	public void setValue_date_term_code(StringField value_date_term_code) {
		this.value_date_term_code = value_date_term_code;
	}

	public void setValue_date_term_number(IntegerField value_date_term_number) {
		this.value_date_term_number = value_date_term_number;
	}

	@Override
	public String toExportedXML() {
		
		// Concatenates each field's own exported XML without adding any enclosing element. The
		// order of the appends is the order of the output, so moving a line changes the exported
		// layout.
		final StringBuilder xmlString = new StringBuilder();

		// Inherited header fields come first, ending with the product code.
		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.ref_id.toExportedXML());
		xmlString.append(this.bo_ref_id.toExportedXML());
		xmlString.append(this.cust_ref_id.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.company_name.toExportedXML());
		xmlString.append(this.prod_stat_code.toExportedXML());
		xmlString.append(this.product_code.toExportedXML());
		
		// The TD body starts with the inherited appl_date, followed by the dates, the currency and
		// both amounts.
		xmlString.append(this.appl_date.toExportedXML());
		xmlString.append(this.iss_date.toExportedXML());
		xmlString.append(this.exp_date.toExportedXML());
		xmlString.append(this.td_cur_code.toExportedXML());
		xmlString.append(this.td_amt.toExportedXML());
		xmlString.append(this.td_liab_amt.toExportedXML());
		xmlString.append(this.applicant_act_name.toExportedXML());
		xmlString.append(this.applicant_act_cur_code.toExportedXML());
		xmlString.append(this.applicant_act_no.toExportedXML());
		xmlString.append(this.applicant_act_description.toExportedXML());
		xmlString.append(this.td_type.toExportedXML());
		xmlString.append(this.applicant_abbv_name.toExportedXML());
		xmlString.append(this.applicant_name.toExportedXML());
		xmlString.append(this.applicant_address_line_1.toExportedXML());
		xmlString.append(this.applicant_address_line_2.toExportedXML());
		xmlString.append(this.applicant_dom.toExportedXML());
		xmlString.append(this.applicant_reference.toExportedXML());
		// The inherited entity field sits between the applicant block and fee_act_no.
		xmlString.append(this.entity.toExportedXML());
		xmlString.append(this.fee_act_no.toExportedXML());
		xmlString.append(this.value_date.toExportedXML());
		// Here the term code is written before the term number, for both the value date and the
		// maturity date.
		xmlString.append(this.value_date_term_code.toExportedXML());
		xmlString.append(this.value_date_term_number.toExportedXML());
		xmlString.append(this.maturity_date.toExportedXML());
		xmlString.append(this.maturity_date_term_code.toExportedXML());
		xmlString.append(this.maturity_date_term_number.toExportedXML());
		xmlString.append(this.trade_id.toExportedXML());
		xmlString.append(this.rate.toExportedXML());
		xmlString.append(this.total_with_interest.toExportedXML());
		xmlString.append(this.interest.toExportedXML());
		// The two indicators and the product code and type close the export.
		xmlString.append(this.PAYMENT_COMPLETED_INDICATOR.toExportedXML());
		xmlString.append(this.RECEIPT_COMPLETED_INDICATOR.toExportedXML());
		xmlString.append(this.prodcode.toExportedXML());
		xmlString.append(this.prodtype.toExportedXML());
		return xmlString.toString();
	}
	
		
}
