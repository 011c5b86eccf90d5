package com.oblatro.portal.summit.product.sw.common;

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
 * Swap transaction product, holding the pay leg, receive leg and term details.
 * Can be built from a master or a template swap.
 */
public class Swap extends TransactionProduct {

	/** start date */
	public DateField start_date = new DateField();
	/** start days */
	public DecimalField start_days = new DecimalField();
	/** start period */
	public StringField start_period = new StringField();

	/** end date */
	public DateField end_date = new DateField();
	/** end days */
	public DecimalField end_days = new DecimalField();
	/** end period */
	public StringField end_period = new StringField();

	/** trade date */
	public DateField trade_date = new DateField();
	/** trade days */
	public DecimalField trade_days = new DecimalField();
	/** trade period */
	public StringField trade_period = new StringField();

	/** Applicant fields */
	public StringField applicant_abbv_name = new StringField();
	/**
	 * These applicant fields are what getSender packs into a Correspondent and what setSender
	 * fills back in.
	 */
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();

	/** template id */
	public StringField template_id = new StringField();

	/** sw type */
	public StringField sw_type = new StringField();

	/** company */
	public StringField company = new StringField();
	/** customer */
	public StringField customer = new StringField();
	/** desk */
	public StringField desk = new StringField();
	/** book */
	public StringField book = new StringField();
	/** portfolio */
	public StringField portfolio = new StringField();
	/** counterparty */
	public StringField counterparty = new StringField();

	/** bank version */
	public StringField bank_version = new StringField();
	/** bank status */
	public StringField bank_status = new StringField();

	/** pay leg details */
	public CurrencyField pay_leg_notional_cur_code = new CurrencyField();
	/**
	 * The constructor gets the currency field only by its name, so this string has to match the
	 * field name pay_leg_notional_cur_code; renaming one without the other breaks the link.
	 */
	public AmountField pay_leg_notional_amt = new AmountField(
			"pay_leg_notional_cur_code");
	public StringField pay_leg_interest_index = new StringField();
	public StringField pay_leg_interest_term_type = new StringField();
	/**
	 * Held as a StringField, while the other day counts in this class are DecimalFields.
	 */
	public StringField pay_leg_interest_term_days = new StringField();
	public StringField pay_leg_interest_term_period = new StringField();
	public DateField pay_leg_interest_term_date = new DateField();
	public DecimalField pay_leg_interest_rate = new DecimalField();
	public StringField pay_leg_interest_basis = new StringField();
	public DecimalField pay_leg_interest_spread = new DecimalField();
	public StringField pay_leg_formula = new StringField();
	public StringField pay_leg_sched_pay_freq = new StringField();
	public DecimalField pay_leg_sched_pay_annday = new DecimalField();
	public StringField pay_leg_sched_pay_rule = new StringField();
	public StringField pay_leg_sched_reset_freq = new StringField();
	public DecimalField pay_leg_sched_reset_annday = new DecimalField();
	public StringField pay_leg_sched_reset_rule = new StringField();
	public DateField pay_leg_stub_start_date = new DateField();
	public DecimalField pay_leg_stub_start_days = new DecimalField();
	public StringField pay_leg_stub_start_period = new StringField();
	public DateField pay_leg_stub_end_date = new DateField();
	public DecimalField pay_leg_stub_end_days = new DecimalField();
	public StringField pay_leg_stub_end_period = new StringField();

	/** receive leg details */
	public CurrencyField receive_leg_notional_cur_code = new CurrencyField();
	/**
	 * Linked by name to receive_leg_notional_cur_code; the string and the field name must stay in
	 * step.
	 */
	public AmountField receive_leg_notional_amt = new AmountField(
			"receive_leg_notional_cur_code");
	public StringField receive_leg_interest_index = new StringField();
	public StringField receive_leg_interest_term_type = new StringField();
	public StringField receive_leg_interest_term_days = new StringField();
	/**
	 * Spelled "intrst", unlike pay_leg_interest_term_period. The getter and setter follow this
	 * spelling, so any lookup by name must use it as well.
	 */
	public StringField receive_leg_intrst_term_period = new StringField();
	public DateField receive_leg_interest_term_date = new DateField();
	public DecimalField receive_leg_interest_rate = new DecimalField();
	public StringField receive_leg_interest_basis = new StringField();
	public DecimalField receive_leg_interest_spread = new DecimalField();
	public StringField receive_leg_formula = new StringField();
	public StringField receive_leg_sched_pay_freq = new StringField();
	public DecimalField receive_leg_sched_pay_annday = new DecimalField();
	public StringField receive_leg_sched_pay_rule = new StringField();
	public StringField receive_leg_sched_reset_freq = new StringField();
	public DecimalField receive_leg_sched_reset_annday = new DecimalField();
	public StringField receive_leg_sched_reset_rule = new StringField();
	public DateField receive_leg_stub_start_date = new DateField();
	public DecimalField receive_leg_stub_start_days = new DecimalField();
	public StringField receive_leg_stub_start_period = new StringField();
	public DateField receive_leg_stub_end_date = new DateField();
	public DecimalField receive_leg_stub_end_days = new DecimalField();
	public StringField receive_leg_stub_end_period = new StringField();

	/**
	 * This one field also backs getMessage_actions_fieldset and setMessage_actions_fieldset, so
	 * writes through either name land here.
	 */
	public StringField message_action = new StringField();

	/**
	 * These calendar fields belong with the pay and receive leg schedules above, even though they
	 * are declared apart from them.
	 */
	public StringField pay_leg_sched_pay_cal = new StringField();
	public StringField pay_leg_sched_reset_cal = new StringField();
	public StringField receive_leg_sched_pay_cal = new StringField();
	public StringField receive_leg_sched_reset_cal = new StringField();

	/** term details */
	public DateField term_effective_date = new DateField();
	public StringField term_counterparty = new StringField();
	public CurrencyField term_expression_ccy_cur_code = new CurrencyField();
	/**
	 * Only the currency field's name is passed here, not the field itself, so it does not matter
	 * that term_pay_leg_new_not_cur_code is declared on the next line. The same holds for the
	 * other term amounts below.
	 */
	public AmountField term_pay_leg_new_not_amt = new AmountField(
			"term_pay_leg_new_not_cur_code");
	public CurrencyField term_pay_leg_new_not_cur_code = new CurrencyField();
	public AmountField term_pay_leg_intrst_amt_amt = new AmountField(
			"term_pay_leg_intrst_cur_code");
	public CurrencyField term_pay_leg_intrst_cur_code = new CurrencyField();
	public AmountField term_pay_leg_fee_amt_amt = new AmountField(
			"term_pay_leg_fee_amt_cur_code");
	public CurrencyField term_pay_leg_fee_amt_cur_code = new CurrencyField();
	public AmountField term_rec_leg_new_not_amt = new AmountField(
			"term_rec_leg_new_not_cur_code");
	public CurrencyField term_rec_leg_new_not_cur_code = new CurrencyField();
	public AmountField term_rec_leg_intrst_amt_amt = new AmountField(
			"term_rec_leg_intrst_cur_code");
	public CurrencyField term_rec_leg_intrst_cur_code = new CurrencyField();
	public AmountField term_rec_leg_fee_amt_amt = new AmountField(
			"term_rec_leg_fee_amt_cur_code");
	public CurrencyField term_rec_leg_fee_amt_cur_code = new CurrencyField();

	/** pay leg stub and amortisation details */
	public DecimalField pay_leg_stub_initial_rate = new DecimalField();
	public StringField pay_leg_stub_decomp = new StringField();
	public DateField pay_leg_amort_start_date = new DateField();
	public DecimalField pay_leg_amort_start_days = new DecimalField();
	public StringField pay_leg_amort_start_period = new StringField();

	public DateField pay_leg_amort_end_date = new DateField();
	public DecimalField pay_leg_amort_end_days = new DecimalField();
	public StringField pay_leg_amort_end_period = new StringField();
	public CurrencyField pay_leg_amort_amt_cur_code = new CurrencyField();
	/**
	 * This amount is a plain DecimalField, not an AmountField, so it carries no name link to
	 * pay_leg_amort_amt_cur_code.
	 */
	public DecimalField pay_leg_amort_amt_amt = new DecimalField();
	public StringField pay_leg_amort_type = new StringField();
	public StringField pay_leg_amort_frequency = new StringField();

	/** receive leg stub and amortisation details */
	public DecimalField receive_leg_stub_initial_rate = new DecimalField();
	public StringField receive_leg_stub_decomp = new StringField();
	public DateField receive_leg_amort_start_date = new DateField();
	public DecimalField receive_leg_amort_start_days = new DecimalField();
	public StringField receive_leg_amort_start_period = new StringField();

	public DateField receive_leg_amort_end_date = new DateField();
	public DecimalField receive_leg_amort_end_days = new DecimalField();
	public StringField receive_leg_amort_end_period = new StringField();
	public CurrencyField receive_leg_amort_amt_cur_code = new CurrencyField();
	/**
	 * Plain DecimalField, with no name link to receive_leg_amort_amt_cur_code.
	 */
	public DecimalField receive_leg_amort_amt_amt = new DecimalField();
	public StringField receive_leg_amort_type = new StringField();
	public StringField receive_leg_amort_frequency = new StringField();

	/**
	 * default constructor
	 */
	public Swap() {
		// Field initializers run after super() returns and before the rest of this body, so every
		// field object above already exists when initAllFields runs.
		super();
		initAllFields();
	}

	/**
	 * builds a swap completed with the given master swap
	 * 
	 * @param swMaster
	 * @throws GTPException
	 */
	public Swap(final MasterSwap swMaster) throws GTPException {
		// this() must come first so that every field exists before completeWith copies into it; a
		// null master leaves the default, empty swap.
		this();
		if(swMaster!=null)
		{
		    completeWith(swMaster);
		}
	}

	/**
	 * builds a swap completed with the given template swap
	 * 
	 * @param swTemplate
	 * @throws GTPException
	 */
	public Swap(final TemplateSwap swTemplate) throws GTPException {
		// Same order as the master constructor: fields are built by this() before completeWith; a
		// null template leaves an empty swap.
		this();
		if(swTemplate!=null)
		{
		    completeWith(swTemplate);
		}
	}

	/**
	 * @param data
	 * @param productCode
	 * @throws GTPException
	 *             (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProduct#defaultValues
	 *      (org.apache.turbine.util.RunData, java.lang.String)
	 */
	@Override
	public void defaultValues(final RunData data, final String productCode)
			throws GTPException {
		
		// Clears only these two inherited values. data and productCode are not read, and no swap
		// field is given a default here.
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
	}

	/**
	 * Swaps carry no account field, so this is always null.
	 */
	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		// Always null, just like getAccount.
		return null;
	}

	@Override
	public AmountField getAmt() {
		// The pay leg notional stands for the whole product amount. The receive leg notional is
		// never used for this.
		return getPay_leg_notional_amt();
	}

	@Override
	public String getAmtName() {
		// This name must stay equal to the field behind getAmt and to that field's declared name.
		return "pay_leg_notional_amt";
	}

	/**
	 * @return the applicant_abbv_name
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	/**
	 * @return the applicant_address_line_1
	 */
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	/**
	 * @return the applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	 * @return the applicant_dom
	 */
	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	/**
	 * @return the applicant_name
	 */
	public StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	 * @return the applicant_reference
	 */
	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * @return the bank_status
	 */
	public StringField getBank_status() {
		return bank_status;
	}

	/**
	 * @return the bank_version
	 */
	public StringField getBank_version() {
		return bank_version;
	}

	/**
	 * @return the book
	 */
	public StringField getBook() {
		return book;
	}

	/**
	 * @return the company
	 */
	public StringField getCompany() {
		return company;
	}

	/**
	 * @return the counterparty
	 */
	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * Always null, even though a counterparty field exists; getCounterparty gives that value.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	/**
	 * Always null, like getCounterparty_f_abbv_name.
	 */
	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	@Override
	public CurrencyField getCur_code() {
		// The product currency is the pay leg notional currency, the field the pay leg amount is
		// linked to by name.
		return getPay_leg_notional_cur_code();
	}

	@Override
	public String getCurCodeName() {
		// This must match the string passed to the pay_leg_notional_amt constructor, or the amount
		// and this currency name would point at different fields.
		return "pay_leg_notional_cur_code";
	}

	/**
	 * @return the customer
	 */
	public StringField getCustomer() {
		return customer;
	}

	@Override
	public String getCustomer_f_name() {
		// Returns the name of the field that holds the customer name, not the name itself.
		return "applicant_name";
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProduct#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		// The table name is fixed, so every swap instance maps to this one table.
		return "GTP_PRODUCT_SW_TNX";
	}

	/**
	 * @return the desk
	 */
	public StringField getDesk() {
		return desk;
	}

	/**
	 * @return the end_date
	 */
	public DateField getEnd_date() {
		return end_date;
	}

	/**
	 * @return the end_days
	 */
	public DecimalField getEnd_days() {
		return end_days;
	}

	/**
	 * @return the end_period
	 */
	public StringField getEnd_period() {
		return end_period;
	}

	/**
	 * The liability amount is the same field object as getAmt, not a copy.
	 */
	@Override
	public AmountField getLiab_amt() {
		return getPay_leg_notional_amt();
	}

	@Override
	public String getLiabAmtName() {
		// The same name as getAmtName, since both refer to the same field.
		return "pay_leg_notional_amt";
	}

	/**
	 * @return the message_action
	 */
	public StringField getMessage_action() {
		return message_action;
	}

	/**
	 * @return the message_action
	 */
	public StringField getMessage_actions_fieldset() {
		// Alias of getMessage_action, returning the very same field object.
		return message_action;
	}

	/**
	 * The outstanding amount is also the pay leg notional, so all three amount getters return one
	 * field.
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return getPay_leg_notional_amt();
	}

	/**
	 * @return the pay_leg_amort_amt_amt
	 */
	public DecimalField getPay_leg_amort_amt_amt() {
		return pay_leg_amort_amt_amt;
	}

	/**
	 * @return the pay_leg_amort_amt_cur_code
	 */
	public StringField getPay_leg_amort_amt_cur_code() {
		// The field is a CurrencyField, but it is returned typed as StringField. Callers that need
		// currency behaviour must cast, while the setter takes a CurrencyField.
		return pay_leg_amort_amt_cur_code;
	}

	/**
	 * @return the pay_leg_amort_end_date
	 */
	public DateField getPay_leg_amort_end_date() {
		return pay_leg_amort_end_date;
	}

	/**
	 * @return the pay_leg_amort_end_days
	 */
	public DecimalField getPay_leg_amort_end_days() {
		return pay_leg_amort_end_days;
	}

	/**
	 * @return the pay_leg_amort_end_period
	 */
	public StringField getPay_leg_amort_end_period() {
		return pay_leg_amort_end_period;
	}

	/**
	 * @return the pay_leg_amort_frequency
	 */
	public StringField getPay_leg_amort_frequency() {
		return pay_leg_amort_frequency;
	}

	/**
	 * @return the pay_leg_amort_start_date
	 */
	public DateField getPay_leg_amort_start_date() {
		return pay_leg_amort_start_date;
	}

	/**
	 * @return the pay_leg_amort_start_days
	 */
	public DecimalField getPay_leg_amort_start_days() {
		return pay_leg_amort_start_days;
	}

	/**
	 * @return the pay_leg_amort_start_period
	 */
	public StringField getPay_leg_amort_start_period() {
		return pay_leg_amort_start_period;
	}

	/**
	 * @return the pay_leg_amort_type
	 */
	public StringField getPay_leg_amort_type() {
		return pay_leg_amort_type;
	}

	/**
	 * @return the pay_leg_formula
	 */
	public StringField getPay_leg_formula() {
		return pay_leg_formula;
	}

	/**
	 * @return the pay_leg_interest_basis
	 */
	public StringField getPay_leg_interest_basis() {
		return pay_leg_interest_basis;
	}

	/**
	 * @return the pay_leg_interest_index
	 */
	public StringField getPay_leg_interest_index() {
		return pay_leg_interest_index;
	}

	/**
	 * @return the pay_leg_interest_rate
	 */
	public DecimalField getPay_leg_interest_rate() {
		return pay_leg_interest_rate;
	}

	/**
	 * @return the pay_leg_interest_spread
	 */
	public DecimalField getPay_leg_interest_spread() {
		return pay_leg_interest_spread;
	}

	/**
	 * @return the pay_leg_interest_term_date
	 */
	public DateField getPay_leg_interest_term_date() {
		return pay_leg_interest_term_date;
	}

	/**
	 * @return the pay_leg_interest_term_days
	 */
	public StringField getPay_leg_interest_term_days() {
		return pay_leg_interest_term_days;
	}

	/**
	 * @return the pay_leg_interest_term_period
	 */
	public StringField getPay_leg_interest_term_period() {
		return pay_leg_interest_term_period;
	}

	/**
	 * @return the pay_leg_interest_term_type
	 */
	public StringField getPay_leg_interest_term_type() {
		return pay_leg_interest_term_type;
	}

	/**
	 * @return the pay_leg_notional_amt
	 */
	public AmountField getPay_leg_notional_amt() {
		return pay_leg_notional_amt;
	}

	/**
	 * @return the pay_leg_notional_cur_code
	 */
	public CurrencyField getPay_leg_notional_cur_code() {
		return pay_leg_notional_cur_code;
	}

	/**
	 * @return the pay_leg_sched_pay_annday
	 */
	public DecimalField getPay_leg_sched_pay_annday() {
		return pay_leg_sched_pay_annday;
	}

	/**
	 * @return the pay_leg_sched_pay_cal
	 */
	public StringField getPay_leg_sched_pay_cal() {
		return pay_leg_sched_pay_cal;
	}

	/**
	 * @return the pay_leg_sched_pay_freq
	 */
	public StringField getPay_leg_sched_pay_freq() {
		return pay_leg_sched_pay_freq;
	}

	/**
	 * @return the pay_leg_sched_pay_rule
	 */
	public StringField getPay_leg_sched_pay_rule() {
		return pay_leg_sched_pay_rule;
	}

	/**
	 * @return the pay_leg_sched_reset_annday
	 */
	public DecimalField getPay_leg_sched_reset_annday() {
		return pay_leg_sched_reset_annday;
	}

	/**
	 * @return the pay_leg_sched_reset_cal
	 */
	public StringField getPay_leg_sched_reset_cal() {
		return pay_leg_sched_reset_cal;
	}

	/**
	 * @return the pay_leg_sched_reset_freq
	 */
	public StringField getPay_leg_sched_reset_freq() {
		return pay_leg_sched_reset_freq;
	}

	/**
	 * @return the pay_leg_sched_reset_rule
	 */
	public StringField getPay_leg_sched_reset_rule() {
		return pay_leg_sched_reset_rule;
	}

	/**
	 * @return the pay_leg_stub_decomp
	 */
	public StringField getPay_leg_stub_decomp() {
		return pay_leg_stub_decomp;
	}

	/**
	 * @return the pay_leg_stub_end_date
	 */
	public DateField getPay_leg_stub_end_date() {
		return pay_leg_stub_end_date;
	}

	/**
	 * @return the pay_leg_stub_end_days
	 */
	public DecimalField getPay_leg_stub_end_days() {
		return pay_leg_stub_end_days;
	}

	/**
	 * @return the pay_leg_stub_end_period
	 */
	public StringField getPay_leg_stub_end_period() {
		return pay_leg_stub_end_period;
	}

	/**
	 * @return the pay_leg_stub_initial_rate
	 */
	public DecimalField getPay_leg_stub_initial_rate() {
		return pay_leg_stub_initial_rate;
	}

	/**
	 * @return the pay_leg_stub_start_date
	 */
	public DateField getPay_leg_stub_start_date() {
		return pay_leg_stub_start_date;
	}

	/**
	 * @return the pay_leg_stub_start_days
	 */
	public DecimalField getPay_leg_stub_start_days() {
		return pay_leg_stub_start_days;
	}

	/**
	 * @return the pay_leg_stub_start_period
	 */
	public StringField getPay_leg_stub_start_period() {
		return pay_leg_stub_start_period;
	}

	/**
	 * @return the portfolio
	 */
	public StringField getPortfolio() {
		return portfolio;
	}

	/**
	 * @return the receive_leg_amort_amt_amt
	 */
	public DecimalField getReceive_leg_amort_amt_amt() {
		return receive_leg_amort_amt_amt;
	}

	/**
	 * @return the receive_leg_amort_amt_cur_code
	 */
	public StringField getReceive_leg_amort_amt_cur_code() {
		return receive_leg_amort_amt_cur_code;
	}

	/**
	 * @return the receive_leg_amort_end_date
	 */
	public DateField getReceive_leg_amort_end_date() {
		return receive_leg_amort_end_date;
	}

	/**
	 * @return the receive_leg_amort_end_days
	 */
	public DecimalField getReceive_leg_amort_end_days() {
		return receive_leg_amort_end_days;
	}

	/**
	 * @return the receive_leg_amort_end_period
	 */
	public StringField getReceive_leg_amort_end_period() {
		return receive_leg_amort_end_period;
	}

	/**
	 * @return the receive_leg_amort_frequency
	 */
	public StringField getReceive_leg_amort_frequency() {
		return receive_leg_amort_frequency;
	}

	/**
	 * @return the receive_leg_amort_start_date
	 */
	public DateField getReceive_leg_amort_start_date() {
		return receive_leg_amort_start_date;
	}

	/**
	 * @return the receive_leg_amort_start_days
	 */
	public DecimalField getReceive_leg_amort_start_days() {
		return receive_leg_amort_start_days;
	}

	/**
	 * @return the receive_leg_amort_start_period
	 */
	public StringField getReceive_leg_amort_start_period() {
		return receive_leg_amort_start_period;
	}

	/**
	 * @return the receive_leg_amort_type
	 */
	public StringField getReceive_leg_amort_type() {
		return receive_leg_amort_type;
	}

	/**
	 * @return the receive_leg_formula
	 */
	public StringField getReceive_leg_formula() {
		return receive_leg_formula;
	}

	/**
	 * @return the receive_leg_interest_basis
	 */
	public StringField getReceive_leg_interest_basis() {
		return receive_leg_interest_basis;
	}

	/**
	 * @return the receive_leg_interest_index
	 */
	public StringField getReceive_leg_interest_index() {
		return receive_leg_interest_index;
	}

	/**
	 * @return the receive_leg_interest_rate
	 */
	public DecimalField getReceive_leg_interest_rate() {
		return receive_leg_interest_rate;
	}

	/**
	 * @return the receive_leg_interest_spread
	 */
	public DecimalField getReceive_leg_interest_spread() {
		return receive_leg_interest_spread;
	}

	/**
	 * @return the receive_leg_interest_term_date
	 */
	public DateField getReceive_leg_interest_term_date() {
		return receive_leg_interest_term_date;
	}

	/**
	 * @return the receive_leg_interest_term_days
	 */
	public StringField getReceive_leg_interest_term_days() {
		return receive_leg_interest_term_days;
	}

	/**
	 * @return the receive_leg_interest_term_type
	 */
	public StringField getReceive_leg_interest_term_type() {
		return receive_leg_interest_term_type;
	}

	/**
	 * @return the receive_leg_intrst_term_period
	 */
	public StringField getReceive_leg_intrst_term_period() {
		return receive_leg_intrst_term_period;
	}

	/**
	 * @return the receive_leg_notional_amt
	 */
	public AmountField getReceive_leg_notional_amt() {
		return receive_leg_notional_amt;
	}

	/**
	 * @return the receive_leg_notional_cur_code
	 */
	public StringField getReceive_leg_notional_cur_code() {
		// Returned as StringField although the field and its setter use CurrencyField.
		return receive_leg_notional_cur_code;
	}

	/**
	 * @return the receive_leg_sched_pay_annday
	 */
	public DecimalField getReceive_leg_sched_pay_annday() {
		return receive_leg_sched_pay_annday;
	}

	/**
	 * @return the receive_leg_sched_pay_cal
	 */
	public StringField getReceive_leg_sched_pay_cal() {
		return receive_leg_sched_pay_cal;
	}

	/**
	 * @return the receive_leg_sched_pay_freq
	 */
	public StringField getReceive_leg_sched_pay_freq() {
		return receive_leg_sched_pay_freq;
	}

	/**
	 * @return the receive_leg_sched_pay_rule
	 */
	public StringField getReceive_leg_sched_pay_rule() {
		return receive_leg_sched_pay_rule;
	}

	/**
	 * @return the receive_leg_sched_reset_annday
	 */
	public DecimalField getReceive_leg_sched_reset_annday() {
		return receive_leg_sched_reset_annday;
	}

	/**
	 * @return the receive_leg_sched_reset_cal
	 */
	public StringField getReceive_leg_sched_reset_cal() {
		return receive_leg_sched_reset_cal;
	}

	/**
	 * @return the receive_leg_sched_reset_freq
	 */
	public StringField getReceive_leg_sched_reset_freq() {
		return receive_leg_sched_reset_freq;
	}

	/**
	 * @return the receive_leg_sched_reset_rule
	 */
	public StringField getReceive_leg_sched_reset_rule() {
		return receive_leg_sched_reset_rule;
	}

	/**
	 * @return the receive_leg_stub_decomp
	 */
	public StringField getReceive_leg_stub_decomp() {
		return receive_leg_stub_decomp;
	}

	/**
	 * @return the receive_leg_stub_end_date
	 */
	public DateField getReceive_leg_stub_end_date() {
		return receive_leg_stub_end_date;
	}

	/**
	 * @return the receive_leg_stub_end_days
	 */
	public DecimalField getReceive_leg_stub_end_days() {
		return receive_leg_stub_end_days;
	}

	/**
	 * @return the receive_leg_stub_end_period
	 */
	public StringField getReceive_leg_stub_end_period() {
		return receive_leg_stub_end_period;
	}

	/**
	 * @return the receive_leg_stub_initial_rate
	 */
	public DecimalField getReceive_leg_stub_initial_rate() {
		return receive_leg_stub_initial_rate;
	}

	/**
	 * @return the receive_leg_stub_start_date
	 */
	public DateField getReceive_leg_stub_start_date() {
		return receive_leg_stub_start_date;
	}

	/**
	 * @return the receive_leg_stub_start_days
	 */
	public DecimalField getReceive_leg_stub_start_days() {
		return receive_leg_stub_start_days;
	}

	/**
	 * @return the receive_leg_stub_start_period
	 */
	public StringField getReceive_leg_stub_start_period() {
		return receive_leg_stub_start_period;
	}

	@Override
	public Correspondent getReceiver() {
		// Swaps have no receiver correspondent, so this is always null and setReceiver ignores its
		// argument.
		return null;
	}

	@Override
	public Correspondent getSender() {
		// A new Correspondent is built on every call. Replacing a field on the returned object
		// with its setters does not replace the field in this swap; use setSender for that.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());
		return sender;
	}

	@Override
	public StringField getSenderReference() {
		// The sender reference and the applicant reference are the same field.
		return getApplicant_reference();
	}

	/**
	 * @return the start_date
	 */
	public DateField getStart_date() {
		return start_date;
	}

	/**
	 * @return the start_days
	 */
	public DecimalField getStart_days() {
		return start_days;
	}

	/**
	 * @return the start_period
	 */
	public StringField getStart_period() {
		return start_period;
	}

	/**
	 * @return the sw_type
	 */
	public StringField getSw_type() {
		return sw_type;
	}

	/**
	 * @return the template_id
	 */
	public StringField getTemplate_id() {
		return template_id;
	}

	/**
	 * @return the term_counterparty
	 */
	public StringField getTerm_counterparty() {
		return term_counterparty;
	}

	/**
	 * @return the term_effective_date
	 */
	public DateField getTerm_effective_date() {
		return term_effective_date;
	}

	/**
	 * @return the term_expression_ccy_cur_code
	 */
	public StringField getTerm_expression_ccy_cur_code() {
		// Returned as StringField although the field and its setter use CurrencyField. The term
		// currency getters below follow the same pattern.
		return term_expression_ccy_cur_code;
	}

	/**
	 * @return the term_pay_leg_fee_amt_amt
	 */
	public AmountField getTerm_pay_leg_fee_amt_amt() {
		return term_pay_leg_fee_amt_amt;
	}

	/**
	 * @return the term_pay_leg_fee_amt_cur_code
	 */
	public StringField getTerm_pay_leg_fee_amt_cur_code() {
		return term_pay_leg_fee_amt_cur_code;
	}

	/**
	 * @return the term_pay_leg_intrst_amt_amt
	 */
	public AmountField getTerm_pay_leg_intrst_amt_amt() {
		return term_pay_leg_intrst_amt_amt;
	}

	/**
	 * @return the term_pay_leg_intrst_cur_code
	 */
	public StringField getTerm_pay_leg_intrst_cur_code() {
		return term_pay_leg_intrst_cur_code;
	}

	/**
	 * @return the term_pay_leg_new_not_amt
	 */
	public AmountField getTerm_pay_leg_new_not_amt() {
		return term_pay_leg_new_not_amt;
	}

	/**
	 * @return the term_pay_leg_new_not_cur_code
	 */
	public StringField getTerm_pay_leg_new_not_cur_code() {
		return term_pay_leg_new_not_cur_code;
	}

	/**
	 * @return the term_rec_leg_fee_amt_amt
	 */
	public AmountField getTerm_rec_leg_fee_amt_amt() {
		return term_rec_leg_fee_amt_amt;
	}

	/**
	 * @return the term_rec_leg_fee_amt_cur_code
	 */
	public StringField getTerm_rec_leg_fee_amt_cur_code() {
		return term_rec_leg_fee_amt_cur_code;
	}

	/**
	 * @return the term_rec_leg_intrst_amt_amt
	 */
	public AmountField getTerm_rec_leg_intrst_amt_amt() {
		return term_rec_leg_intrst_amt_amt;
	}

	/**
	 * @return the term_rec_leg_intrst_cur_code
	 */
	public StringField getTerm_rec_leg_intrst_cur_code() {
		return term_rec_leg_intrst_cur_code;
	}

	/**
	 * @return the term_rec_leg_new_not_amt
	 */
	public AmountField getTerm_rec_leg_new_not_amt() {
		return term_rec_leg_new_not_amt;
	}

	/**
	 * @return the term_rec_leg_new_not_cur_code
	 */
	public StringField getTerm_rec_leg_new_not_cur_code() {
		return term_rec_leg_new_not_cur_code;
	}

	/**
	 * @return the trade_date
	 */
	public DateField getTrade_date() {
		return trade_date;
	}

	/**
	 * @return the trade_days
	 */
	public DecimalField getTrade_days() {
		return trade_days;
	}

	/**
	 * @return the trade_period
	 */
	public StringField getTrade_period() {
		return trade_period;
	}

	/**
	 * The argument is dropped; getAccount always returns null.
	 */
	@Override
	public void setAccount(final AccountField account) {

	}

	@Override
	public void setAmt(final AmountField newAmt) {

		// The pay leg notional is the product's main amount, so getAmt returns whatever is set
		// here.
		setPay_leg_notional_amt(newAmt);

	}

	/**
	 * @param applicant_abbv_name
	 *            the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(final StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_line_1
	 *            the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(
			final StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_2
	 *            the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(
			final StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * @param applicant_dom
	 *            the applicant_dom to set
	 */
	public void setApplicant_dom(final StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @param applicant_name
	 *            the applicant_name to set
	 */
	public void setApplicant_name(final StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference
	 *            the applicant_reference to set
	 */
	public void setApplicant_reference(final StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * This replaces the field object; anyone holding the old one keeps the old value.
	 */
	public void setBank_status(final StringField bankStatus) {
		this.bank_status = bankStatus;
	}

	public void setBank_version(final StringField bankVersion) {
		this.bank_version = bankVersion;
	}

	/**
	 * @param book
	 *            the book to set
	 */
	public void setBook(final StringField book) {
		this.book = book;
	}

	/**
	 * @param company
	 *            the company to set
	 */
	public void setCompany(final StringField company) {
		this.company = company;
	}

	/**
	 * This affects only getCounterparty. getCounterparty_f_name and getCounterparty_f_abbv_name
	 * still return null.
	 */
	public void setCounterparty(final StringField counterParty) {
		this.counterparty = counterParty;
	}

	@Override
	public void setCur_code(final CurrencyField newCurCode) {
		// getCur_code reads the same field, so the product currency and the pay leg notional
		// currency are always one field.
		setPay_leg_notional_cur_code(newCurCode);
	}

	/**
	 * @param customer
	 *            the customer to set
	 */
	public void setCustomer(final StringField customer) {
		this.customer = customer;
	}

	/**
	 * @param desk
	 *            the desk to set
	 */
	public void setDesk(final StringField desk) {
		this.desk = desk;
	}

	/**
	 * @param end_date
	 *            the end_date to set
	 */
	public void setEnd_date(final DateField end_date) {
		this.end_date = end_date;
	}

	/**
	 * Only end_days is replaced; end_date and end_period stay as they were.
	 */
	public void setEnd_days(final DecimalField endDays) {
		this.end_days = endDays;
	}

	public void setEnd_period(final StringField endPeriod) {
		this.end_period = endPeriod;
	}

	/**
	 * getLiab_amt always returns the pay leg notional, so there is no separate liability amount to
	 * store and the argument is dropped. Use setAmt or setPay_leg_notional_amt instead.
	 */
	@Override
	public void setLiab_amt(final AmountField newAmt) {

	}

	public void setMessage_action(final StringField messageAction) {
		this.message_action = messageAction;
	}

	public void setMessage_actions_fieldset(
			final StringField messageActionsFieldset) {
		// Writes message_action, the same field as setMessage_action. The last call of either one
		// wins.
		this.message_action = messageActionsFieldset;
	}

	/**
	 * getOutstanding_amt always returns the pay leg notional, so the argument is dropped here.
	 */
	@Override
	public void setOutstanding_amt(final AmountField newAmt) {

	}

	/**
	 * @param payLegAmortAmtAmt
	 *            the pay_leg_amort_amt_amt to set
	 */
	public void setPay_leg_amort_amt_amt(final DecimalField payLegAmortAmtAmt) {
		this.pay_leg_amort_amt_amt = payLegAmortAmtAmt;
	}

	/**
	 * @param payLegAmortAmtCurCode
	 *            the pay_leg_amort_amt_cur_code to set
	 */
	public void setPay_leg_amort_amt_cur_code(
			final CurrencyField payLegAmortAmtCurCode) {
		this.pay_leg_amort_amt_cur_code = payLegAmortAmtCurCode;
	}

	/**
	 * @param payLegAmortEndDate
	 *            the pay_leg_amort_end_date to set
	 */
	public void setPay_leg_amort_end_date(final DateField payLegAmortEndDate) {
		this.pay_leg_amort_end_date = payLegAmortEndDate;
	}

	/**
	 * @param payLegAmortEndDays
	 *            the pay_leg_amort_end_days to set
	 */
	public void setPay_leg_amort_end_days(final DecimalField payLegAmortEndDays) {
		this.pay_leg_amort_end_days = payLegAmortEndDays;
	}

	/**
	 * @param payLegAmortEndPeriod
	 *            the pay_leg_amort_end_period to set
	 */
	public void setPay_leg_amort_end_period(
			final StringField payLegAmortEndPeriod) {
		this.pay_leg_amort_end_period = payLegAmortEndPeriod;
	}

	/**
	 * @param payLegAmortFrequency
	 *            the pay_leg_amort_frequency to set
	 */
	public void setPay_leg_amort_frequency(
			final StringField payLegAmortFrequency) {
		this.pay_leg_amort_frequency = payLegAmortFrequency;
	}

	/**
	 * @param payLegAmortStartDate
	 *            the pay_leg_amort_start_date to set
	 */
	public void setPay_leg_amort_start_date(
			final DateField payLegAmortStartDate) {
		this.pay_leg_amort_start_date = payLegAmortStartDate;
	}

	/**
	 * @param payLegAmortStartDays
	 *            the pay_leg_amort_start_days to set
	 */
	public void setPay_leg_amort_start_days(
			final DecimalField payLegAmortStartDays) {
		this.pay_leg_amort_start_days = payLegAmortStartDays;
	}

	/**
	 * @param payLegAmortStartPeriod
	 *            the pay_leg_amort_start_period to set
	 */
	public void setPay_leg_amort_start_period(
			final StringField payLegAmortStartPeriod) {
		this.pay_leg_amort_start_period = payLegAmortStartPeriod;
	}

	/**
	 * @param payLegAmortType
	 *            the pay_leg_amort_type to set
	 */
	public void setPay_leg_amort_type(final StringField payLegAmortType) {
		this.pay_leg_amort_type = payLegAmortType;
	}

	/**
	 * @param pay_leg_formula
	 *            the pay_leg_formula to set
	 */
	public void setPay_leg_formula(final StringField pay_leg_formula) {
		this.pay_leg_formula = pay_leg_formula;
	}

	/**
	 * @param pay_leg_interest_basis
	 *            the pay_leg_interest_basis to set
	 */
	public void setPay_leg_interest_basis(
			final StringField pay_leg_interest_basis) {
		this.pay_leg_interest_basis = pay_leg_interest_basis;
	}

	/**
	 * @param pay_leg_interest_index
	 *            the pay_leg_interest_index to set
	 */
	public void setPay_leg_interest_index(
			final StringField pay_leg_interest_index) {
		this.pay_leg_interest_index = pay_leg_interest_index;
	}

	/**
	 * @param pay_leg_interest_rate
	 *            the pay_leg_interest_rate to set
	 */
	public void setPay_leg_interest_rate(
			final DecimalField pay_leg_interest_rate) {
		this.pay_leg_interest_rate = pay_leg_interest_rate;
	}

	/**
	 * @param pay_leg_interest_spread
	 *            the pay_leg_interest_spread to set
	 */
	public void setPay_leg_interest_spread(
			final DecimalField pay_leg_interest_spread) {
		this.pay_leg_interest_spread = pay_leg_interest_spread;
	}

	/**
	 * @param pay_leg_interest_term_date
	 *            the pay_leg_interest_term_date to set
	 */
	public void setPay_leg_interest_term_date(
			final DateField pay_leg_interest_term_date) {
		this.pay_leg_interest_term_date = pay_leg_interest_term_date;
	}

	/**
	 * @param pay_leg_interest_term_days
	 *            the pay_leg_interest_term_days to set
	 */
	public void setPay_leg_interest_term_days(
			final StringField pay_leg_interest_term_days) {
		this.pay_leg_interest_term_days = pay_leg_interest_term_days;
	}

	/**
	 * @param pay_leg_interest_term_period
	 *            the pay_leg_interest_term_period to set
	 */
	public void setPay_leg_interest_term_period(
			final StringField pay_leg_interest_term_period) {
		this.pay_leg_interest_term_period = pay_leg_interest_term_period;
	}

	/**
	 * @param pay_leg_interest_term_type
	 *            the pay_leg_interest_term_type to set
	 */
	public void setPay_leg_interest_term_type(
			final StringField pay_leg_interest_term_type) {
		this.pay_leg_interest_term_type = pay_leg_interest_term_type;
	}

	/**
	 * @param pay_leg_notional_amt
	 *            the pay_leg_notional_amt to set
	 */
	public void setPay_leg_notional_amt(final AmountField pay_leg_notional_amt) {
		// This replaces the field object that getAmt, getLiab_amt and getOutstanding_amt all
		// return, so those three change together.
		this.pay_leg_notional_amt = pay_leg_notional_amt;
	}

	/**
	 * @param pay_leg_notional_cur_code
	 *            the pay_leg_notional_cur_code to set
	 */
	public void setPay_leg_notional_cur_code(
			final CurrencyField pay_leg_notional_cur_code) {
		// This replaces the field returned by getCur_code as well.
		this.pay_leg_notional_cur_code = pay_leg_notional_cur_code;
	}

	/**
	 * @param payLegSchedPayAnnday
	 *            the pay_leg_sched_pay_annday to set
	 */
	public void setPay_leg_sched_pay_annday(
			final DecimalField payLegSchedPayAnnday) {
		this.pay_leg_sched_pay_annday = payLegSchedPayAnnday;
	}

	/**
	 * @param payLegSchedPayCal
	 *            the pay_leg_sched_pay_cal to set
	 */
	public void setPay_leg_sched_pay_cal(final StringField payLegSchedPayCal) {
		this.pay_leg_sched_pay_cal = payLegSchedPayCal;
	}

	/**
	 * @param pay_leg_sched_pay_freq
	 *            the pay_leg_sched_pay_freq to set
	 */
	public void setPay_leg_sched_pay_freq(
			final StringField pay_leg_sched_pay_freq) {
		this.pay_leg_sched_pay_freq = pay_leg_sched_pay_freq;
	}

	/**
	 * @param pay_leg_sched_pay_rule
	 *            the pay_leg_sched_pay_rule to set
	 */
	public void setPay_leg_sched_pay_rule(
			final StringField pay_leg_sched_pay_rule) {
		this.pay_leg_sched_pay_rule = pay_leg_sched_pay_rule;
	}

	/**
	 * @param payLegSchedResetAnnday
	 *            the pay_leg_sched_reset_annday to set
	 */
	public void setPay_leg_sched_reset_annday(
			final DecimalField payLegSchedResetAnnday) {
		this.pay_leg_sched_reset_annday = payLegSchedResetAnnday;
	}

	/**
	 * @param payLegSchedResetCal
	 *            the pay_leg_sched_reset_cal to set
	 */
	public void setPay_leg_sched_reset_cal(final StringField payLegSchedResetCal) {
		this.pay_leg_sched_reset_cal = payLegSchedResetCal;
	}

	/**
	 * @param pay_leg_sched_reset_freq
	 *            the pay_leg_sched_reset_freq to set
	 */
	public void setPay_leg_sched_reset_freq(
			final StringField pay_leg_sched_reset_freq) {
		this.pay_leg_sched_reset_freq = pay_leg_sched_reset_freq;
	}

	/**
	 * @param pay_leg_sched_reset_rule
	 *            the pay_leg_sched_reset_rule to set
	 */
	public void setPay_leg_sched_reset_rule(
			final StringField pay_leg_sched_reset_rule) {
		this.pay_leg_sched_reset_rule = pay_leg_sched_reset_rule;
	}

	/**
	 * @param payLegStubDecomp
	 *            the pay_leg_stub_decomp to set
	 */
	public void setPay_leg_stub_decomp(final StringField payLegStubDecomp) {
		this.pay_leg_stub_decomp = payLegStubDecomp;
	}

	/**
	 * @param payLegStubEndDate
	 *            the pay_leg_stub_end_date to set
	 */
	public void setPay_leg_stub_end_date(final DateField payLegStubEndDate) {
		this.pay_leg_stub_end_date = payLegStubEndDate;
	}

	/**
	 * @param payLegStubEndDays
	 *            the pay_leg_stub_end_days to set
	 */
	public void setPay_leg_stub_end_days(final DecimalField payLegStubEndDays) {
		this.pay_leg_stub_end_days = payLegStubEndDays;
	}

	/**
	 * @param payLegStubEndPeriod
	 *            the pay_leg_stub_end_period to set
	 */
	public void setPay_leg_stub_end_period(final StringField payLegStubEndPeriod) {
		this.pay_leg_stub_end_period = payLegStubEndPeriod;
	}

	/**
	 * @param payLegStubInitialRate
	 *            the pay_leg_stub_initial_rate to set
	 */

	public void setPay_leg_stub_initial_rate(
			final DecimalField payLegStubInitialRate) {
		this.pay_leg_stub_initial_rate = payLegStubInitialRate;
	}

	/**
	 * @param payLegStubStartDate
	 *            the pay_leg_stub_start_date to set
	 */
	public void setPay_leg_stub_start_date(final DateField payLegStubStartDate) {
		this.pay_leg_stub_start_date = payLegStubStartDate;
	}

	/**
	 * @param payLegStubStartDays
	 *            the pay_leg_stub_start_days to set
	 */
	public void setPay_leg_stub_start_days(final DecimalField payLegStubStartDays) {
		this.pay_leg_stub_start_days = payLegStubStartDays;
	}

	/**
	 * @param payLegStubStartPeriod
	 *            the pay_leg_stub_start_period to set
	 */
	public void setPay_leg_stub_start_period(
			final StringField payLegStubStartPeriod) {
		this.pay_leg_stub_start_period = payLegStubStartPeriod;
	}

	/**
	 * @param portfolio
	 *            the portfolio to set
	 */
	public void setPortfolio(final StringField portfolio) {
		this.portfolio = portfolio;
	}

	/**
	 * @param receiveLegAmortAmtAmt
	 *            the receive_leg_amort_amt_amt to set
	 */
	public void setReceive_leg_amort_amt_amt(
			final DecimalField receiveLegAmortAmtAmt) {
		this.receive_leg_amort_amt_amt = receiveLegAmortAmtAmt;
	}

	/**
	 * @param receiveLegAmortAmtCurCode
	 *            the receive_leg_amort_amt_cur_code to set
	 */

	public void setReceive_leg_amort_amt_cur_code(
			final CurrencyField receiveLegAmortAmtCurCode) {
		this.receive_leg_amort_amt_cur_code = receiveLegAmortAmtCurCode;
	}

	/**
	 * @param receiveLegAmortEndDate
	 *            the receive_leg_amort_end_date to set
	 */

	public void setReceive_leg_amort_end_date(
			final DateField receiveLegAmortEndDate) {
		this.receive_leg_amort_end_date = receiveLegAmortEndDate;
	}

	/**
	 * @param receiveLegAmortEndDays
	 *            the receive_leg_amort_end_days to set
	 */

	public void setReceive_leg_amort_end_days(
			final DecimalField receiveLegAmortEndDays) {
		this.receive_leg_amort_end_days = receiveLegAmortEndDays;
	}

	/**
	 * @param receiveLegAmortEndPeriod
	 *            the receive_leg_amort_end_period to set
	 */

	public void setReceive_leg_amort_end_period(
			final StringField receiveLegAmortEndPeriod) {
		this.receive_leg_amort_end_period = receiveLegAmortEndPeriod;
	}

	/**
	 * @param receiveLegAmortFrequency
	 *            the receive_leg_amort_frequency to set
	 */

	public void setReceive_leg_amort_frequency(
			final StringField receiveLegAmortFrequency) {
		this.receive_leg_amort_frequency = receiveLegAmortFrequency;
	}

	/**
	 * @param receiveLegAmortStartDate
	 *            the receive_leg_amort_start_date to set
	 */

	public void setReceive_leg_amort_start_date(
			final DateField receiveLegAmortStartDate) {
		this.receive_leg_amort_start_date = receiveLegAmortStartDate;
	}

	/**
	 * @param receiveLegAmortStartDays
	 *            the receive_leg_amort_start_days to set
	 */

	public void setReceive_leg_amort_start_days(
			final DecimalField receiveLegAmortStartDays) {
		this.receive_leg_amort_start_days = receiveLegAmortStartDays;
	}

	/**
	 * @param receiveLegAmortStartPeriod
	 *            the receive_leg_amort_start_period to set
	 */

	public void setReceive_leg_amort_start_period(
			final StringField receiveLegAmortStartPeriod) {
		this.receive_leg_amort_start_period = receiveLegAmortStartPeriod;
	}

	/**
	 * @param receiveLegAmortType
	 *            the receive_leg_amort_type to set
	 */

	public void setReceive_leg_amort_type(final StringField receiveLegAmortType) {
		this.receive_leg_amort_type = receiveLegAmortType;
	}

	/**
	 * @param receive_leg_formula
	 *            the receive_leg_formula to set
	 */

	public void setReceive_leg_formula(final StringField receive_leg_formula) {
		this.receive_leg_formula = receive_leg_formula;
	}

	/**
	 * @param receive_leg_interest_basis
	 *            the receive_leg_interest_basis to set
	 */

	public void setReceive_leg_interest_basis(
			final StringField receive_leg_interest_basis) {
		this.receive_leg_interest_basis = receive_leg_interest_basis;
	}

	/**
	 * @param receive_leg_interest_index
	 *            the receive_leg_interest_index to set
	 */

	public void setReceive_leg_interest_index(
			final StringField receive_leg_interest_index) {
		this.receive_leg_interest_index = receive_leg_interest_index;
	}

	/**
	 * @param receive_leg_interest_rate
	 *            the receive_leg_interest_rate to set
	 */

	public void setReceive_leg_interest_rate(
			final DecimalField receive_leg_interest_rate) {
		this.receive_leg_interest_rate = receive_leg_interest_rate;
	}

	/**
	 * @param receive_leg_interest_spread
	 *            the receive_leg_interest_spread to set
	 */

	public void setReceive_leg_interest_spread(
			final DecimalField receive_leg_interest_spread) {
		this.receive_leg_interest_spread = receive_leg_interest_spread;
	}

	/**
	 * @param receive_leg_interest_term_date
	 *            the receive_leg_interest_term_date to set
	 */

	public void setReceive_leg_interest_term_date(
			final DateField receive_leg_interest_term_date) {
		this.receive_leg_interest_term_date = receive_leg_interest_term_date;
	}

	/**
	 * @param receive_leg_interest_term_days
	 *            the receive_leg_interest_term_days to set
	 */

	public void setReceive_leg_interest_term_days(
			final StringField receive_leg_interest_term_days) {
		this.receive_leg_interest_term_days = receive_leg_interest_term_days;
	}

	/**
	 * @param receive_leg_interest_term_type
	 *            the receive_leg_interest_term_type to set
	 */

	public void setReceive_leg_interest_term_type(
			final StringField receive_leg_interest_term_type) {
		this.receive_leg_interest_term_type = receive_leg_interest_term_type;
	}

	/**
	 * @param receive_leg_intrst_term_period
	 *            the receive_leg_intrst_term_period to set
	 */

	public void setReceive_leg_intrst_term_period(
			final StringField receive_leg_intrst_term_period) {
		this.receive_leg_intrst_term_period = receive_leg_intrst_term_period;
	}

	/**
	 * @param receive_leg_notional_amt
	 *            the receive_leg_notional_amt to set
	 */
	public void setReceive_leg_notional_amt(
			final AmountField receive_leg_notional_amt) {
		this.receive_leg_notional_amt = receive_leg_notional_amt;
	}

	/**
	 * @param receive_leg_notional_cur_code
	 *            the receive_leg_notional_cur_code to set
	 */
	public void setReceive_leg_notional_cur_code(
			final CurrencyField receive_leg_notional_cur_code) {
		this.receive_leg_notional_cur_code = receive_leg_notional_cur_code;
	}

	/**
	 * @param receiveLegSchedPayAnnday
	 *            the receive_leg_sched_pay_annday to set
	 */

	public void setReceive_leg_sched_pay_annday(
			final DecimalField receiveLegSchedPayAnnday) {
		this.receive_leg_sched_pay_annday = receiveLegSchedPayAnnday;
	}

	/**
	 * @param receiveLegSchedPayCal
	 *            the receive_leg_sched_pay_cal to set
	 */

	public void setReceive_leg_sched_pay_cal(
			final StringField receiveLegSchedPayCal) {
		this.receive_leg_sched_pay_cal = receiveLegSchedPayCal;
	}

	/**
	 * @param receive_leg_sched_pay_freq
	 *            the receive_leg_sched_pay_freq to set
	 */

	public void setReceive_leg_sched_pay_freq(
			final StringField receive_leg_sched_pay_freq) {
		this.receive_leg_sched_pay_freq = receive_leg_sched_pay_freq;
	}

	/**
	 * @param receive_leg_sched_pay_rule
	 *            the receive_leg_sched_pay_rule to set
	 */

	public void setReceive_leg_sched_pay_rule(
			final StringField receive_leg_sched_pay_rule) {
		this.receive_leg_sched_pay_rule = receive_leg_sched_pay_rule;
	}

	/**
	 * @param receiveLegSchedResetAnnday
	 *            the receive_leg_sched_reset_annday to set
	 */

	public void setReceive_leg_sched_reset_annday(
			final DecimalField receiveLegSchedResetAnnday) {
		this.receive_leg_sched_reset_annday = receiveLegSchedResetAnnday;
	}

	/**
	 * @param receiveLegSchedResetCal
	 *            the receive_leg_sched_reset_cal to set
	 */

	public void setReceive_leg_sched_reset_cal(
			final StringField receiveLegSchedResetCal) {
		this.receive_leg_sched_reset_cal = receiveLegSchedResetCal;
	}

	/**
	 * @param receive_leg_sched_reset_freq
	 *            the receive_leg_sched_reset_freq to set
	 */

	public void setReceive_leg_sched_reset_freq(
			final StringField receive_leg_sched_reset_freq) {
		this.receive_leg_sched_reset_freq = receive_leg_sched_reset_freq;
	}

	/**
	 * @param receive_leg_sched_reset_rule
	 *            the receive_leg_sched_reset_rule to set
	 */

	public void setReceive_leg_sched_reset_rule(
			final StringField receive_leg_sched_reset_rule) {
		this.receive_leg_sched_reset_rule = receive_leg_sched_reset_rule;
	}

	/**
	 * @param receiveLegDecomp
	 *            the receive_leg_stub_decomp to set
	 */

	public void setReceive_leg_stub_decomp(final StringField receiveLegDecomp) {
		this.receive_leg_stub_decomp = receiveLegDecomp;
	}

	/**
	 * @param receiveLegStubEndDate
	 *            the receive_leg_stub_end_date to set
	 */

	public void setReceive_leg_stub_end_date(
			final DateField receiveLegStubEndDate) {
		this.receive_leg_stub_end_date = receiveLegStubEndDate;
	}

	/**
	 * @param receiveLegStubEndDays
	 *            the receive_leg_stub_end_days to set
	 */

	public void setReceive_leg_stub_end_days(
			final DecimalField receiveLegStubEndDays) {
		this.receive_leg_stub_end_days = receiveLegStubEndDays;
	}

	/**
	 * @param receiveLegStubEndPeriod
	 *            the receive_leg_stub_end_period to set
	 */

	public void setReceive_leg_stub_end_period(
			final StringField receiveLegStubEndPeriod) {
		this.receive_leg_stub_end_period = receiveLegStubEndPeriod;
	}

	/**
	 * @param receiveLegInitialRate
	 *            the receive_leg_stub_initial_rate to set
	 */

	public void setReceive_leg_stub_initial_rate(
			final DecimalField receiveLegInitialRate) {
		this.receive_leg_stub_initial_rate = receiveLegInitialRate;
	}

	/**
	 * @param receiveLegStubStartDate
	 *            the receive_leg_stub_start_date to set
	 */

	public void setReceive_leg_stub_start_date(
			final DateField receiveLegStubStartDate) {
		this.receive_leg_stub_start_date = receiveLegStubStartDate;
	}

	/**
	 * @param receiveLegStubStartDays
	 *            the receive_leg_stub_start_days to set
	 */

	public void setReceive_leg_stub_start_days(
			final DecimalField receiveLegStubStartDays) {
		this.receive_leg_stub_start_days = receiveLegStubStartDays;
	}

	/**
	 * @param receiveLegStubStartPeriod
	 *            the receive_leg_stub_start_period to set
	 */

	public void setReceive_leg_stub_start_period(
			final StringField receiveLegStubStartPeriod) {
		this.receive_leg_stub_start_period = receiveLegStubStartPeriod;
	}

	/**
	 * The argument is dropped; getReceiver always returns null.
	 */
	@Override
	public void setReceiver(final Correspondent receiver) {

	}

	@Override
	public void setSender(final Correspondent sender) {
		// A null sender throws a NullPointerException on this first call. The six copies mirror
		// getSender, so a Correspondent taken from getSender and passed back here restores the
		// same fields.
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
	}

	/**
	 * @param start_date
	 *            the start_date to set
	 */
	public void setStart_date(final DateField start_date) {
		this.start_date = start_date;
	}

	/**
	 * @param startDays
	 *            the start_days to set
	 */
	public void setStart_days(final DecimalField startDays) {
		this.start_days = startDays;
	}

	/**
	 * @param startPeriod
	 *            the start_period to set
	 */
	public void setStart_period(final StringField startPeriod) {
		this.start_period = startPeriod;
	}

	/**
	 * @param swType
	 *            the sw_type to set
	 */
	public void setSw_type(final StringField swType) {
		this.sw_type = swType;
	}

	/**
	 * @param template_id
	 *            the template_id to set
	 */
	public void setTemplate_id(final StringField template_id) {
		this.template_id = template_id;
	}

	/**
	 * @param termCounterParty
	 *            the term_counterparty to set
	 */
	public void setTerm_counterparty(final StringField termCounterParty) {
		this.term_counterparty = termCounterParty;
	}

	/**
	 * @param termEffectiveDate
	 *            the term_effective_date to set
	 */
	public void setTerm_effective_date(final DateField termEffectiveDate) {
		this.term_effective_date = termEffectiveDate;
	}

	/**
	 * @param termExpressionCcyCurCode
	 *            the term_expression_ccy_cur_code to set
	 */
	public void setTerm_expression_ccy_cur_code(
			final CurrencyField termExpressionCcyCurCode) {
		this.term_expression_ccy_cur_code = termExpressionCcyCurCode;
	}

	/**
	 * @param termPayLegFeeAmtAmt
	 *            the term_pay_leg_fee_amt_amt to set
	 */

	public void setTerm_pay_leg_fee_amt_amt(
			final AmountField termPayLegFeeAmtAmt) {
		this.term_pay_leg_fee_amt_amt = termPayLegFeeAmtAmt;
	}

	/**
	 * @param termPayLegFeeAmtCurCode
	 *            the term_pay_leg_fee_amt_cur_code to set
	 */

	public void setTerm_pay_leg_fee_amt_cur_code(
			final CurrencyField termPayLegFeeAmtCurCode) {
		this.term_pay_leg_fee_amt_cur_code = termPayLegFeeAmtCurCode;
	}

	/**
	 * @param termPayLegIntrstAmtAmt
	 *            the term_pay_leg_intrst_amt_amt to set
	 */

	public void setTerm_pay_leg_intrst_amt_amt(
			final AmountField termPayLegIntrstAmtAmt) {
		this.term_pay_leg_intrst_amt_amt = termPayLegIntrstAmtAmt;
	}

	/**
	 * @param termPayLegIntrstCurCode
	 *            the term_pay_leg_intrst_cur_code to set
	 */

	public void setTerm_pay_leg_intrst_cur_code(
			final CurrencyField termPayLegIntrstCurCode) {
		this.term_pay_leg_intrst_cur_code = termPayLegIntrstCurCode;
	}

	/**
	 * @param termPayLegNewNotAmt
	 *            the term_pay_leg_new_not_amt to set
	 */
	public void setTerm_pay_leg_new_not_amt(
			final AmountField termPayLegNewNotAmt) {
		this.term_pay_leg_new_not_amt = termPayLegNewNotAmt;
	}

	/**
	 * @param termPayLegNewNotCurCode
	 *            the term_pay_leg_new_not_cur_code to set
	 */
	public void setTerm_pay_leg_new_not_cur_code(
			final CurrencyField termPayLegNewNotCurCode) {
		this.term_pay_leg_new_not_cur_code = termPayLegNewNotCurCode;
	}

	/**
	 * @param termRecLegFeeAmtAmt
	 *            the term_rec_leg_fee_amt_amt to set
	 */

	public void setTerm_rec_leg_fee_amt_amt(
			final AmountField termRecLegFeeAmtAmt) {
		this.term_rec_leg_fee_amt_amt = termRecLegFeeAmtAmt;
	}

	/**
	 * @param termRecLegFeeAmtCurCode
	 *            the term_rec_leg_fee_amt_cur_code to set
	 */

	public void setTerm_rec_leg_fee_amt_cur_code(
			final CurrencyField termRecLegFeeAmtCurCode) {
		this.term_rec_leg_fee_amt_cur_code = termRecLegFeeAmtCurCode;
	}

	/**
	 * @param termRecLegIntrstAmtAmt
	 *            the term_rec_leg_intrst_amt_amt to set
	 */

	public void setTerm_rec_leg_intrst_amt_amt(
			final AmountField termRecLegIntrstAmtAmt) {
		this.term_rec_leg_intrst_amt_amt = termRecLegIntrstAmtAmt;
	}

	/**
	 * @param termRecLegIntrstCurCode
	 *            the term_rec_leg_intrst_cur_code to set
	 */

	public void setTerm_rec_leg_intrst_cur_code(
			final CurrencyField termRecLegIntrstCurCode) {
		this.term_rec_leg_intrst_cur_code = termRecLegIntrstCurCode;
	}

	/**
	 * @param termRecLegNewNotAmt
	 *            the term_rec_leg_new_not_amt to set
	 */
	public void setTerm_rec_leg_new_not_amt(
			final AmountField termRecLegNewNotAmt) {
		this.term_rec_leg_new_not_amt = termRecLegNewNotAmt;
	}

	/**
	 * @param termRecLegNewNotCurCode
	 *            the term_rec_leg_new_not_cur_code to set
	 */
	public void setTerm_rec_leg_new_not_cur_code(
			final CurrencyField termRecLegNewNotCurCode) {
		this.term_rec_leg_new_not_cur_code = termRecLegNewNotCurCode;
	}

	/**
	 * The trade date comes with trade_days and trade_period; this setter changes only the date
	 * field.
	 */
	public void setTrade_date(final DateField tradeDate) {
		this.trade_date = tradeDate;
	}

	public void setTrade_days(final DecimalField tradeDays) {
		this.trade_days = tradeDays;
	}

	public void setTrade_period(final StringField tradePeriod) {
		this.trade_period = tradePeriod;
	}

}
