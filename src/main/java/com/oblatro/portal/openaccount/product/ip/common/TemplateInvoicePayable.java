/*
 * Template form of the invoice payable baseline, converting between its buyer and seller fields
 * and the generic Correspondent. The buyer maps to the sender and the seller to the receiver, both
 * when reading and when writing. Counterparty and customer names are returned as field names, not
 * values.
 */
package com.oblatro.portal.openaccount.product.ip.common;

import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.product.common.Correspondent;

public class TemplateInvoicePayable extends TemplateBaseLine {
	// *******************************************************************************
	// Constructors
	// *******************************************************************************
	public TemplateInvoicePayable() {
		super();
		getProduct_code().setValue("PO");
		this.initAllFields();
	}

	// *******************************************************************************
	// Public Methods
	// *******************************************************************************

	public String getCounterparty_f_abbv_name() {
		return "seller_abbv_name";
	}

	@Override
	public String getCounterparty_f_name() {
		return "seller_name";
	}

	@Override
	public String getCustomer_f_name() {
		return "buyer_name";
	}

	@Override
	public Correspondent getSender() {
		// A new Correspondent is built on each call from the buyer fields. The country goes into
		// country.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getBuyer_abbv_name());
		sender.setAddress_line_1(getBuyer_street_name());
		sender.setAddress_line_2(getBuyer_town_name());
		sender.getCountry().setValue(getBuyer_country().getValue());
		sender.setName(getBuyer_name());
		return sender;
	}

	@Override
	public void setReceiver(Correspondent newReceiver) {
		setSeller_abbv_name(newReceiver.getAbbv_name());
		setSeller_street_name(newReceiver.getAddress_line_1());
		setSeller_town_name(newReceiver.getAddress_line_2());
		// getSender copies only the country's value, but here the country field object itself is
		// handed over.
		setSeller_country(newReceiver.getCountry());
		setSeller_name(newReceiver.getName());

	}

	@Override
	public void setSender(Correspondent newSender) {
		// The same five-field copy as setReceiver, applied to the buyer side.
		setBuyer_abbv_name(newSender.getAbbv_name());
		setBuyer_street_name(newSender.getAddress_line_1());
		setBuyer_town_name(newSender.getAddress_line_2());
		setBuyer_country(newSender.getCountry());
		setBuyer_name(newSender.getName());

	}

}
