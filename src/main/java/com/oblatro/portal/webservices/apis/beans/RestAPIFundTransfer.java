/*
 * Holds the fields of a fund transfer request as public field objects of the product framework:
 * issue date, transfer currency and amount, applicant account and details, and charge and advice
 * settings. Each field is set up when the bean is built, with a size or with the name of the
 * currency field an amount belongs to. The accessors and setters inherited from TransactionProduct
 * are overridden to return null or do nothing, so code that reaches this bean through them gets no
 * currency, amount, account or counterparty.
 */
package com.oblatro.portal.webservices.apis.beans;

import com.oblatro.portal.common.bulk.field.AccountCurrencyField;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

public class RestAPIFundTransfer extends TransactionProduct {

    private static final String PRE_APPROVED_STATUS = "pre_approved_status";

    public DateField iss_date = new DateField();
    public CurrencyField ft_cur_code = new CurrencyField();
    /**
     * Names its currency field, ft_cur_code, by string, so renaming that field means changing this
     * string too.
     */
    public AmountField ft_amt = new AmountField("ft_cur_code");
    public CodeField ft_type = new CodeField("N029");
    public StringField fwd_contract_no = new StringField(
            34);

    public AccountField applicant_act_no = new AccountField(
            34);

    // Applicant Details
    public AccountCurrencyField applicant_act_cur_code = new AccountCurrencyField();
    public StringField applicant_act_name = new StringField(
            99);
    public StringField applicant_act_description = new StringField(255);
    public StringField applicant_abbv_name = new StringField(
            35);
    /**
     * The size is read from the MAXIMUM_ALLOWED_ENTITY_NAME resource each time a bean is built,
     * and Integer.parseInt throws NumberFormatException if that value is null or not a whole
     * number, so building the bean fails.
     */
    public StringField applicant_name = new StringField(Integer
            .parseInt(DefaultResourceProvider
                    .getResource("MAXIMUM_ALLOWED_ENTITY_NAME")));

    public StringField applicant_address_line_1 = new StringField(
            35);
    public StringField applicant_address_line_2 = new StringField(
            35);
    public StringField applicant_dom = new StringField(
            35);
    public CountryCodeField applicant_country = new CountryCodeField();
    /**
     * Built without a size, unlike the other applicant string fields.
     */
    public StringField applicant_reference = new StringField();

    // Advices Details
    public CodeField open_chrg_brn_by_code = new CodeField("N017");
    public StringField fee_act_no = new StringField(
            34);
    public CurrencyField fee_cur_code = new CurrencyField();
    /**
     * Like ft_amt, this names its currency field, here fee_cur_code, by string.
     */
    public AmountField fee_amt = new AmountField("fee_cur_code");
    public StringField template_id = new StringField(
            20);
    public CodeField adv_send_mode = new CodeField("N018");
    public StringField priority = new StringField(1);
    public DecimalField rate = new DecimalField();
    public StringField transfer_purpose = new StringField(
            34);

    // The product methods below are empty: this bean only carries the fund transfer fields.

	public void defaultValues(RunData data, String productCode) throws GTPException {
		
	}

	@Override
	public String getDatabaseTableName() {
		// Returns null, so a caller that asks this product for its table name gets no name.
		return null;
	}

	/**
	 * Returns null instead of ft_cur_code, and the amount accessors below do not return ft_amt
	 * either.
	 */
	@Override
	public CurrencyField getCur_code() {
		return null;
	}

	public StringField getAccount() {
		return null;
	}

	public AmountField getAmt() {
		return null;
	}

	public AmountField getLiab_amt() {
		return null;
	}

	public AmountField getOutstanding_amt() {
		return null;
	}

	public String getCustomer_f_name() {
		return null;
	}

	public String getCounterparty_f_name() {
		return null;
	}

	public String getCounterparty_f_abbv_name() {
		return null;
	}

	public String getCurCodeName() {
		return null;
	}

	public String getAccountName() {
		return null;
	}

	public String getAmtName() {
		return null;
	}

	public String getLiabAmtName() {
		return null;
	}

	/**
	 * These setters ignore their argument, so the public fields keep their values when they are
	 * called.
	 */
	public void setCur_code(CurrencyField tempCurCode) {
		
	}

	public void setAccount(AccountField tempAccount) {
		
	}

	public void setAmt(AmountField tempAmt) {
		
	}

	public void setLiab_amt(AmountField tempLiabAmt) {
		
	}

	public void setOutstanding_amt(AmountField tempOutstandingAmt) {
		
	}

	public StringField getSenderReference() {
		return null;
	}

	public Correspondent getSender() {
		return null;
	}

	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * The correspondent passed in is dropped, so getSender and getReceiver still return null after
	 * a set.
	 */
	public void setSender(Correspondent correspondent) {
		
	}

	public void setReceiver(Correspondent correspondent) {
		
	}



}
