/*
 * Holds the editable fields of a futures template as string and decimal field objects, for the
 * Template base class to load, save and render. The table name and the customer name field are
 * supplied through string-returning overrides. Amount and currency are not carried: their getters
 * return null and their setters ignore their argument. Each field is public and also has a getter
 * and a setter, and a setter replaces the field object itself rather than the value inside it.
 */
package com.oblatro.portal.summit.product.fu.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

public class TemplateFuture extends Template {
	/**
	 * Applicant identity, address and reference fields; getCustomer_f_name refers to
	 * applicant_name by its string name.
	 */
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	/**
	 * trade_days and quantity are decimal fields, while trade_period and the other trade details
	 * are string fields.
	 */
	public DecimalField trade_days = new DecimalField();
	public StringField trade_period = new StringField();
	public StringField portfolio = new StringField();
	public StringField counterparty = new StringField();
	public StringField bank_version = new StringField();
	public StringField bank_status = new StringField();
	/**
	 * Trade detail fields covering side, contract, delivery, quantity and the two brokers.
	 */
	public StringField buy_sell = new StringField();
	public StringField contract = new StringField();
	public StringField delivery = new StringField();
	public DecimalField quantity = new DecimalField();
	public StringField clearing_broker = new StringField();
	public StringField executing_broker = new StringField();

	public TemplateFuture() {
		// This runs after every field initializer above, so initAllFields sees all of the field
		// objects already created.
		this.initAllFields();
	}

	/**
	 * The template has no amount: getAmt and getAmtName both return null and setAmt discards its
	 * argument, so callers of the base class API must allow for null.
	 */
	@Override
	public AmountField getAmt() {
		return null;
	}

	@Override
	public String getAmtName() {
		return null;
	}

	public StringField getApplicant_abbv_name() {
		return this.applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1() {
		return this.applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return this.applicant_address_line_2;
	}

	public StringField getApplicant_dom() {
		return this.applicant_dom;
	}

	public StringField getApplicant_name() {
		return this.applicant_name;
	}

	public StringField getApplicant_reference() {
		return this.applicant_reference;
	}

	public StringField getBank_status() {
		return this.bank_status;
	}

	public StringField getBank_version() {
		return this.bank_version;
	}

	public StringField getBuy_sell() {
		return this.buy_sell;
	}

    public StringField getClearing_broker() {
        return this.clearing_broker;
    }


	public StringField getContract() {
        return this.contract;
    }

	public StringField getCounterparty() {
        return this.counterparty;
    }

	/**
	 * Returns null, so no counterparty name field is named here, even though a counterparty field
	 * exists.
	 */
	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * Currency is likewise absent: getCur_code and getCurCodeName return null and setCur_code
	 * discards its input.
	 */
	@Override
	public CurrencyField getCur_code() {
		return null;
	}

	@Override
	public String getCurCodeName() {
		return null;
	}

	@Override
	public String getCustomer_f_name() {
		// Names the applicant_name field as a string, so the field and this string have to be
		// renamed together.
		return "applicant_name";
	}

	@Override
	public String getDatabaseTableName() {
		// Database table that holds futures template rows.
		return "GTP_TEMPLATE_FU";
	}

	public StringField getDelivery() {
        return this.delivery;
    }

	public StringField getExecuting_broker() {
        return this.executing_broker;
    }

	public StringField getPortfolio() {
        return this.portfolio;
    }


	public DecimalField getQuantity() {
        return this.quantity;
    }

	public DecimalField getTrade_days() {
        return this.trade_days;
    }

	public StringField getTrade_period() {
        return this.trade_period;
    }

	@Override
	public void setAmt(AmountField amt) {
	}

	/**
	 * Setters swap in a new field object, so any reference to the old object held elsewhere keeps
	 * the old value.
	 */
	public void setApplicant_abbv_name(StringField applicantAbbvName) {
		this.applicant_abbv_name = applicantAbbvName;
	}

	public void setApplicant_address_line_1(StringField applicantAddressLine_1) {
		this.applicant_address_line_1 = applicantAddressLine_1;
	}


	public void setApplicant_address_line_2(StringField applicantAddressLine_2) {
		this.applicant_address_line_2 = applicantAddressLine_2;
	}

	public void setApplicant_dom(StringField applicantDom) {
        this.applicant_dom = applicantDom;
    }

	public void setApplicant_name(StringField applicantName) {
		this.applicant_name = applicantName;
	}

	public void setApplicant_reference(StringField applicantReference) {
        this.applicant_reference = applicantReference;
    }

	public void setBank_status(StringField bankStatus) {
		this.bank_status = bankStatus;
	}

	public void setBank_version(StringField bankVersion) {
		this.bank_version = bankVersion;
	}

	public void setBuy_sell(StringField buySell) {
		this.buy_sell = buySell;
	}

    public void setClearing_broker(StringField clearingBroker) {
        this.clearing_broker = clearingBroker;
    }

	public void setContract(StringField contract) {
        this.contract = contract;
    }

	public void setCounterparty(StringField counterparty) {
        this.counterparty = counterparty;
    }

	@Override
	public void setCur_code(CurrencyField curCode) {
	}

	public void setDelivery(StringField delivery) {
        this.delivery = delivery;
    }

	public void setExecuting_broker(StringField executingBroker) {
		this.executing_broker = executingBroker;
	}

	public void setPortfolio(StringField portfolio) {
        this.portfolio = portfolio;
    }

	public void setQuantity(DecimalField quantity) {
        this.quantity = quantity;
    }

	public void setTrade_days(DecimalField tradeDays) {
        this.trade_days = tradeDays;
    }


	public void setTrade_period(StringField tradePeriod) {
        this.trade_period = tradePeriod;
    }

}
