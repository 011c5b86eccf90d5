/*
 * Gives the invoice-payable form of the master baseline record, with product code "IP". The buyer
 * fields feed the sender and the sender reference, and the seller fields feed the receiver.
 * Counterparty and customer names come back as the field names "seller_*" and "buyer_name", not as
 * values. There is no account: reads give null and writes are ignored.
 */
package com.oblatro.portal.openaccount.product.ip.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.product.common.Correspondent;

public class MasterInvoicePayable extends MasterBaseLine {

	public MasterInvoicePayable() {
		super();
		getProduct_code().setValue("IP");
		this.initAllFields();
	}

	public MasterInvoicePayable(BaseLineFSCM baseLine) throws GTPException{
		// Calling this() first means a copy built from a baseline also gets the "IP" code and
		// initialised fields before completeWith fills it in. A null baseline leaves an empty
		// record.
		this();
		if(baseLine!=null)
			completeWith(baseLine);
	}
	
	@Override
	public StringField getAccount() {
		// Returns null, so callers must allow for an invoice payable that has no account.
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	@Override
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
	public Correspondent getReceiver() {
		// A new Correspondent is built on each call from the seller fields. The country goes into
		// country.
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(getSeller_abbv_name());
		receiver.setAddress_line_1(getSeller_street_name());
		receiver.setAddress_line_2(getSeller_town_name());
		receiver.getCountry().setValue(getSeller_country().getValue());
		receiver.setName(getSeller_name());
		return receiver;
	}

	@Override
	public Correspondent getSender() {
		// Builds a new Correspondent on each call. Only the country is copied by value into the
		// new object's own country field; the other four setters receive whatever the buyer
		// getters return.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getBuyer_abbv_name());
		sender.setAddress_line_1(getBuyer_street_name());
		sender.setAddress_line_2(getBuyer_town_name());
		sender.getCountry().setValue(getBuyer_country().getValue());
		sender.setName(getBuyer_name());
		return sender;
	}

	@Override
	public StringField getSenderReference() {
		// The buyer's reference serves as the sender reference, in line with the buyer-as-sender
		// mapping in getSender.
		return getBuyer_reference();
	}

	@Override
	public void setAccount(AccountField newAccount) {

	}

}
