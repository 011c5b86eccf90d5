/*
 * Template record of a loan stored in GTP_TEMPLATE_LN, carrying borrower identity and address
 * fields plus risk type, pricing option and repricing frequency. It has no amount or currency:
 * those getters return null and their setters do nothing, and getCustomer_f_name names
 * borrower_name as the customer field.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

public class TemplateLoan extends Template {

	/**
	 * The typed getters and setters below read and write the values of these fields rather than
	 * replacing the field objects.
	 */
	public StringField borrower_reference = new StringField();
	public StringField borrower_abbv_name = new StringField();
	public StringField borrower_name = new StringField();
	public StringField borrower_address_line_1 = new StringField();
	public StringField borrower_address_line_2 = new StringField();
	public StringField borrower_dom = new StringField();
	public StringField risk_type = new StringField();
	public StringField pricing_option = new StringField();
	public StringField repricing_frequency = new StringField();

	public TemplateLoan() {

		super();
		// Instance field initialisers run after super() returns, so every field above already
		// exists when initAllFields is called.
		initAllFields();
	}

	@Override
	public AmountField getAmt() {

		// Returns null, as do getAmtName, getCur_code and getCurCodeName, so callers of these
		// base-class hooks get no amount or currency for a loan template.
		return null;
	}

	@Override
	public String getAmtName() {

		return null;
	}

	@Override
	public String getCounterparty_f_name() {

		return null;
	}

	@Override
	public StringField getCur_code() {

		return null;
	}

	@Override
	public String getCurCodeName() {

		return null;
	}

	@Override
	public String getCustomer_f_name() {

		return "borrower_name";
	}

	@Override
	public String getDatabaseTableName() {

		return "GTP_TEMPLATE_LN";
	}

	/**
	 * @return the pricing_option
	 */
	public String getPricing_option() {

		return pricing_option.getValue();
	}

	/**
	 * @return the repricing_frequency
	 */
	public String getRepricing_frequency() {

		return repricing_frequency.getValue();
	}

	/**
	 * @return the risk_type
	 */
	public String getRisk_type() {

		return risk_type.getValue();
	}

	@Override
	public void setAmt(AmountField amt) {

	}

	@Override
	public void setCur_code(CurrencyField curCode) {

	}

	/**
	 * @param pricing_option
	 *            the pricing_option to set
	 */
	public void setPricing_option(String pricing_option) {

		this.pricing_option.setValue(pricing_option);
	}

	/**
	 * @param repricing_frequency
	 *            the repricing_frequency to set
	 */
	public void setRepricing_frequency(String repricing_frequency) {

		this.repricing_frequency.setValue(repricing_frequency);
	}

	/**
	 * @param risk_type
	 *            the risk_type to set
	 */
	public void setRisk_type(String risk_type) {

		this.risk_type.setValue(risk_type);
	}

}
