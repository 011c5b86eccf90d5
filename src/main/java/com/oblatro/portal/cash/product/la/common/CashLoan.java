/*
 * Models a loan transaction product as a bean of typed field objects (dates, loan currency and
 * amounts, applicant details, maturity and value-date terms, rate and interest) on top of
 * TransactionProduct. The no-argument constructor creates every field, fixes the product code to
 * "LA" and then calls initAllFields, while the second constructor copies in a master record with
 * completeWith. Generic accessors such as getAmt, getCur_code, getLiab_amt and getOutstanding_amt
 * map the inherited contract onto the la_ fields, and the matching ...Name methods return those
 * field names as strings. getSender and setSender convert between the applicant fields and a
 * Correspondent, and toExportedXML joins the exports of inherited and loan fields in a fixed
 * order.
 */
package com.oblatro.portal.cash.product.la.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

public class CashLoan extends TransactionProduct 
{
	// fields
	public DateField iss_date;
	public DateField exp_date;
	public CurrencyField la_cur_code;
	public AmountField la_amt;
	public AmountField la_liab_amt;
	public StringField applicant_abbv_name;
	public StringField applicant_name;
	public StringField applicant_address_line_1;
	public StringField applicant_address_line_2;
	public StringField applicant_dom;
	public StringField applicant_reference;
	public DateField maturity_date;
	public IntegerField maturity_date_term_number;
	public StringField maturity_date_term_code;
	public DecimalField rate;
	public DecimalField interest;
	public DecimalField total_with_interest;
	public StringField fee_act_no;
	public DateField value_date;
	public IntegerField value_date_term_number;
	public StringField value_date_term_code;
	public StringField trade_id;
	public StringField remarks;
	
	public CashLoan()
	{
		// define fields
		iss_date = new DateField();
		exp_date = new DateField();
		la_cur_code = new CurrencyField();
		// Both amount fields are given the string "la_cur_code", which is also what getCurCodeName
		// returns, so renaming the currency field means updating these strings and that method
		// together.
		la_amt = new AmountField("la_cur_code");
		la_liab_amt = new AmountField("la_cur_code");
		applicant_abbv_name = new StringField();
		applicant_name = new StringField();
		applicant_address_line_1 = new StringField();
		applicant_address_line_2 = new StringField();
		applicant_dom = new StringField();
		applicant_reference = new StringField();
		maturity_date = new DateField();
		maturity_date_term_number = new IntegerField();
		maturity_date_term_code = new StringField();
		rate = new DecimalField();
		interest = new DecimalField();
		total_with_interest = new DecimalField();
		fee_act_no = new StringField();
		value_date = new DateField();
		value_date_term_number = new IntegerField();
		value_date_term_code = new StringField();
		trade_id = new StringField();
		remarks = new StringField();
		
		// set fixed field
		getProduct_code().setValue("LA");
		
		initAllFields();
	}
	
	public CashLoan(MasterCashLoan laMaster) throws GTPException
	{
		// this() must run first so that every field object exists before completeWith copies the
		// master's values into them; a null master leaves a blank LA product.
		this();
		if(laMaster != null)
			this.completeWith(laMaster);
	}
	
	public void defaultValues(RunData data, String productCode) throws GTPException
	{
		// Clears the issue date, customer reference, fee account and transaction value date;
		// neither data nor productCode is read.
		getIss_date().setValue(null);
		getCust_ref_id().setValue(null);
		getFee_act_no().setValue(null);
		getTnx_val_date().setValue(null);
	}
	
	/**
	 * This product has no account field, so both account accessors return null and callers must
	 * handle that.
	 */
	public StringField getAccount()
	{
		return null;
	}

	public String getAccountName()
	{
		return null;
	}

	/**
	 * The generic amount accessor resolves to la_amt, and getAmtName gives the matching field
	 * name.
	 */
	public AmountField getAmt()
	{
		return getLa_amt();
	}
	
	public String getAmtName()
	{
		return "la_amt";
	}

	public StringField getApplicant_abbv_name()
	{
		return applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}

	public StringField getApplicant_dom()
	{
		return applicant_dom;
	}

	public StringField getApplicant_name()
	{
		return applicant_name;
	}

	public StringField getApplicant_reference()
	{
		return applicant_reference;
	}

	/**
	 * The loan has no counterparty, so both counterparty accessors return null.
	 */
	public String getCounterparty_f_abbv_name()
	{
		return null;
	}

	public String getCounterparty_f_name()
	{
		return null;
	}

	public CurrencyField getCur_code()
	{
		return getLa_cur_code();
	}
	
	public String getCurCodeName()
	{
		return "la_cur_code";
	}

	/**
	 * Returns the name of the field that holds the customer name, not the applicant's name itself.
	 */
	public String getCustomer_f_name()
	{
		return "applicant_name";
	}

	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_LA_TNX";
	}

	public DateField getExp_date()
	{
		return exp_date;
	}

	public StringField getFee_act_no()
	{
		return fee_act_no;
	}

	public DecimalField getInterest()
	{
		return interest;
	}

	public DateField getIss_date()
	{
		return iss_date;
	}

	public AmountField getLa_amt() {
		return la_amt;
	}

	public CurrencyField getLa_cur_code()
	{
		return la_cur_code;
	}

	public AmountField getLa_liab_amt() {
		return la_liab_amt;
	}

	/**
	 * getLiab_amt and getOutstanding_amt both resolve to la_liab_amt, so setLiab_amt and
	 * setOutstanding_amt replace the same field.
	 */
	public AmountField getLiab_amt()
	{
		return getLa_liab_amt();
	}
	
	public String getLiabAmtName()
	{
		return "la_liab_amt";
	}

	public DateField getMaturity_date()
	{
		return maturity_date;
	}
	
	public StringField getMaturity_date_term_code()
	{
		return maturity_date_term_code;
	}
	
	public IntegerField getMaturity_date_term_number()
	{
		return maturity_date_term_number;
	}
	
	public AmountField getOutstanding_amt()
	{
		return la_liab_amt;
	}

	public DecimalField getRate()
	{
		return rate;
	}

	/**
	 * The loan has no receiver; setReceiver likewise ignores its argument.
	 */
	public Correspondent getReceiver() {
		return null;
	}

	public StringField getRemarks() {
		return remarks;
	}

	/**
	 * A new Correspondent is built on each call from the six applicant fields; setSender performs
	 * the reverse mapping.
	 */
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

	public StringField getSenderReference() {
		return getApplicant_reference();
	}
	
	public DecimalField getTotal_with_interest()
	{
		return total_with_interest;
	}

	public StringField getTrade_id()
	{
		return trade_id;
	}

	public DateField getValue_date()
	{
		return value_date;
	}
	
	public StringField getValue_date_term_code()
	{
		return value_date_term_code;
	}
	
	public IntegerField getValue_date_term_number()
	{
		return value_date_term_number;
	}

	/**
	 * Intentionally ignored, matching getAccount returning null.
	 */
	public void setAccount(AccountField account) {
//		do nothing
	}

	/**
	 * Replaces the la_amt field object itself rather than setting its value.
	 */
	public void setAmt(AmountField newAmt) {
		this.setLa_amt(newAmt);
	}

	public void setApplicant_abbv_name(StringField string)
	{
		applicant_abbv_name = string;
	}

	public void setApplicant_address_line_1(StringField string)
	{
		applicant_address_line_1 = string;
	}

	public void setApplicant_address_line_2(StringField string)
	{
		applicant_address_line_2 = string;
	}

	public void setApplicant_dom(StringField string)
	{
		applicant_dom = string;
	}

	public void setApplicant_name(StringField field)
	{
		applicant_name = field;
	}

	public void setApplicant_reference(StringField string)
	{
		applicant_reference = string;
	}

	public void setCur_code(CurrencyField newCurCode) {
		this.setLa_cur_code(newCurCode);
	}

	public void setExp_date(DateField field)
	{
		exp_date = field;
	}

	public void setFee_act_no(StringField string)
	{
		fee_act_no = string;
	}

	public void setInterest(DecimalField decimal)
	{
		interest = decimal;
	}

	public void setIss_date(DateField date)
	{
		iss_date = date;
	}
	
	public void setLa_amt(AmountField la_amt) {
		this.la_amt = la_amt;
	}

	public void setLa_cur_code(CurrencyField la_cur_code)
	{
		this.la_cur_code = la_cur_code;
	}

	public void setLa_liab_amt(AmountField la_liab_amt) {
		this.la_liab_amt = la_liab_amt;
	}

	public void setLiab_amt(AmountField newAmt)
	{
		this.setLa_liab_amt(newAmt);
	}

	public void setMaturity_date(DateField field)
	{
		maturity_date = field;
	}
	
	public void setMaturity_date_term_code(StringField field)
	{
		maturity_date_term_code = field;
	}
	
	public void setMaturity_date_term_number(IntegerField field)
	{
		maturity_date_term_number = field;
	}
	
	/**
	 * Writes la_liab_amt directly, the same field getLiab_amt returns.
	 */
	public void setOutstanding_amt(AmountField newOutstanding_amt)
	{
		la_liab_amt = newOutstanding_amt;
	}

	public void setRate(DecimalField decimal)
	{
		rate = decimal;
	}

	public void setReceiver(Correspondent correspondent) {
//		do nothing
	}

	public void setRemarks(StringField remarks) {
		this.remarks = remarks;
	}

	/**
	 * The sender must be non-null because its getters are called at once; all six applicant fields
	 * are overwritten, including with whatever nulls the sender holds.
	 */
	public void setSender(Correspondent sender) {
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());
	}
	
	public void setTotal_with_interest(DecimalField decimal)
	{
		total_with_interest = decimal;
	}
	
	public void setTrade_id(StringField field)
	{
		trade_id = field;
	}
	
	public void setValue_date(DateField field)
	{
		value_date = field;
	}
	
	public void setValue_date_term_code(StringField field)
	{
		value_date_term_code = field;
	}
	
	public void setValue_date_term_number(IntegerField field)
	{
		value_date_term_number = field;
	}

	/**
	 * <code>toExportedXML</code>
	 * @return the string representing the object to be exported in XML format
	 */
	public String toExportedXML()
	{
		// Each field object referenced below must be non-null, or the call throws a
		// NullPointerException; a setter that installs null would cause this.
		StringBuilder xmlString = new StringBuilder();
		
		// The inherited transaction fields come first, from brch_code through appl_date, followed
		// by the loan's issue and expiry dates.
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		xmlString.append(tnx_type_code.toExportedXML());
		xmlString.append(sub_tnx_type_code.toExportedXML());
		xmlString.append(prod_stat_code.toExportedXML());
		xmlString.append(tnx_stat_code.toExportedXML());
		xmlString.append(product_code.toExportedXML());
		xmlString.append(inp_user_id.toExportedXML());
		xmlString.append(inp_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(appl_date.toExportedXML());
		xmlString.append(iss_date.toExportedXML());
		xmlString.append(exp_date.toExportedXML());
		// The transaction currency and amount come before the loan currency and both loan amounts,
		// so the two currency and amount pairs appear in sequence.
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		xmlString.append(la_cur_code.toExportedXML());
		xmlString.append(la_amt.toExportedXML());
		xmlString.append(la_liab_amt.toExportedXML());
		xmlString.append(applicant_abbv_name.toExportedXML());
		xmlString.append(applicant_name.toExportedXML());
		xmlString.append(applicant_address_line_1.toExportedXML());
		xmlString.append(applicant_address_line_2.toExportedXML());
		xmlString.append(applicant_dom.toExportedXML());
		xmlString.append(applicant_reference.toExportedXML());
		// The inherited entity field sits between the applicant block and the loan's own fee,
		// term, rate and interest fields.
		xmlString.append(entity.toExportedXML());
		xmlString.append(fee_act_no.toExportedXML());
		xmlString.append(maturity_date.toExportedXML());
		xmlString.append(maturity_date_term_code.toExportedXML());
		xmlString.append(maturity_date_term_number.toExportedXML());
		xmlString.append(value_date.toExportedXML());
		xmlString.append(value_date_term_code.toExportedXML());
		xmlString.append(value_date_term_number.toExportedXML());
		xmlString.append(rate.toExportedXML());
		xmlString.append(interest.toExportedXML());
		xmlString.append(total_with_interest.toExportedXML());
		xmlString.append(trade_id.toExportedXML());
		xmlString.append(remarks.toExportedXML());

		// Only the concatenated field fragments are returned, with no enclosing element added
		// here.
		return xmlString.toString();
	}
}
