package com.oblatro.portal.summit.product.cf.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * Transaction-side cap/floor stored in GTP_PRODUCT_CF_TNX. It holds the fields of the cap/floor
 * template, with the dates that the template gives as days and period, and the premium amount.
 * The product amount and currency are the premium payment ones, and the six applicant fields make
 * up the sender correspondent.
 */
public class CapFloor extends TransactionProduct {

	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();

	public StringField template_id = new StringField();

	public StringField company = new StringField();
	public StringField customer = new StringField();
	public StringField desk = new StringField();
	public StringField book = new StringField();
	public StringField portfolio = new StringField();
	public StringField counterparty = new StringField();
	public StringField bank_version = new StringField();
	public StringField bank_status = new StringField();
	public StringField message_action = new StringField();

	/**
	 * Dates come with a _days and a _period field of the same prefix, as in the template.
	 */
	public DateField trade_date = new DateField();
	public DecimalField trade_days = new DecimalField();
	public StringField trade_period = new StringField();
	public DateField effective_date = new DateField();
	public DecimalField effective_days = new DecimalField();
	public StringField effective_period = new StringField();
	public DateField termination_date = new DateField();
	public DecimalField termination_days = new DecimalField();
	public StringField termination_period = new StringField();

	public StringField cap_floor = new StringField();
	public StringField buy_sell = new StringField();
	public DecimalField strike = new DecimalField();
	public StringField interest_index = new StringField();
	public StringField interest_term_type = new StringField();
	/**
	 * interest_term_days is a StringField, as in the template: CapFloorFile stores there the count
	 * part of the Summit term, for example "6" of "6M".
	 */
	public StringField interest_term_days = new StringField();
	public StringField interest_term_period = new StringField();
	public StringField interest_basis = new StringField();
	public DecimalField interest_spread = new DecimalField();
	public StringField formula = new StringField();
	public StringField sched_pay_freq = new StringField();
	public DecimalField sched_pay_annday = new DecimalField();
	public StringField sched_pay_cal = new StringField();
	public StringField sched_pay_rule = new StringField();
	public StringField sched_reset_cal = new StringField();
	public StringField sched_reset_freq = new StringField();
	public DecimalField sched_reset_annday = new DecimalField();
	public StringField sched_reset_rule = new StringField();

	public DateField premium_payment_date = new DateField();
	public DecimalField premium_payment_days = new DecimalField();
	public StringField premium_payment_period = new StringField();
	public CurrencyField premium_payment_cur_code = new CurrencyField();
	/**
	 * The string names the currency field premium_payment_cur_code, which getCurCodeName also
	 * returns.
	 */
	public AmountField premium_payment_amt = new AmountField("premium_payment_cur_code");

	public CapFloor() {
		initAllFields();
	}

	/**
	 * Builds the transaction from a master cap/floor; a null master leaves the defaults.
	 */
	public CapFloor(MasterCapFloor master) throws GTPException {
		this();
		if (master != null) {
			completeWith(master);
		}
	}

	/**
	 * Builds the transaction from a template; a null template leaves the defaults.
	 */
	public CapFloor(TemplateCapFloor template) throws GTPException {
		this();
		if (template != null) {
			completeWith(template);
		}
	}

	/**
	 * Initializes the default values for the transaction.
	 */
	public void defaultValues(RunData data, String productCode) throws GTPException {
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
	}

	public StringField getAccount() {
		return null;
	}

	public String getAccountName() {
		return null;
	}

	/**
	 * The product amount is the premium payment amount.
	 */
	public AmountField getAmt() {
		return premium_payment_amt;
	}

	public String getAmtName() {
		return "premium_payment_amt";
	}

	public StringField getBook() {
		return book;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	public String getCounterparty_f_abbv_name() {
		return null;
	}

	public String getCounterparty_f_name() {
		return null;
	}

	public CurrencyField getCur_code() {
		return premium_payment_cur_code;
	}

	public String getCurCodeName() {
		return "premium_payment_cur_code";
	}

	public StringField getCustomer() {
		return customer;
	}

	public String getCustomer_f_name() {
		return "applicant_name";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CF_TNX";
	}

	public StringField getFormula() {
		return formula;
	}

	public StringField getInterest_term_days() {
		return interest_term_days;
	}

	public StringField getInterest_term_period() {
		return interest_term_period;
	}

	public AmountField getLiab_amt() {
		return null;
	}

	public String getLiabAmtName() {
		return null;
	}

	public AmountField getOutstanding_amt() {
		return null;
	}

	public StringField getPortfolio() {
		return portfolio;
	}

	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * Builds a new Correspondent on each call from the six applicant fields. setSender maps the
	 * same six back.
	 */
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(applicant_abbv_name);
		sender.setAddress_line_1(applicant_address_line_1);
		sender.setAddress_line_2(applicant_address_line_2);
		sender.setDom(applicant_dom);
		sender.setName(applicant_name);
		sender.setReference(applicant_reference);
		return sender;
	}

	public StringField getSenderReference() {
		return applicant_reference;
	}

	public void setAccount(AccountField account) {
	}

	/**
	 * Replaces the premium payment amount field.
	 */
	public void setAmt(AmountField amt) {
		premium_payment_amt = amt;
	}

	/**
	 * Replaces the premium payment currency field; premium_payment_amt refers to it by name.
	 */
	public void setCur_code(CurrencyField curCode) {
		premium_payment_cur_code = curCode;
	}

	public void setLiab_amt(AmountField newAmt) {
	}

	public void setOutstanding_amt(AmountField newAmt) {
	}

	public void setReceiver(Correspondent receiver) {
	}

	public void setSender(Correspondent sender) {
		applicant_abbv_name = sender.getAbbv_name();
		applicant_address_line_1 = sender.getAddress_line_1();
		applicant_address_line_2 = sender.getAddress_line_2();
		applicant_dom = sender.getDom();
		applicant_name = sender.getName();
		applicant_reference = sender.getReference();
	}
}
