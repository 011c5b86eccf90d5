/*
 * Models an invoice record in which the seller is the sender and the buyer is the receiver, and
 * maps between those buyer/seller fields and Correspondent objects. Both constructors fix the
 * product code to "IN" and initialise the fields, and the copy constructor then fills them from a
 * BaseLineFSCM. The counterparty and customer methods return field names, not field values.
 */
package com.oblatro.portal.openaccount.product.in.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.product.common.Correspondent;

public class MasterInvoice extends MasterBaseLine {
	public MasterInvoice() {
		this.getProduct_code().setValue("IN");
		initAllFields();
	}

	public MasterInvoice(BaseLineFSCM invoice) throws GTPException {
		// Runs the default constructor first, so the product code and fields exist before
		// completeWith copies into them; a null invoice leaves an empty "IN" record.
		this();
		if (invoice != null) {
			completeWith(invoice);
		}
	}

	/**
	 * Return the name of the counterparty abbreviated name field
	 * 
	 * @return
	 */
	public String getCounterparty_f_abbv_name() {
		// Returns the name of the buyer field, not its value, so a caller can look the field up by
		// name.
		return "buyer_abbv_name";
	}
	
	/**
	 * Return the name of the counterparty name field
	 * 
	 * @return
	 */
	public String getCounterparty_f_name() {
		return "buyer_name";
	}

	public String getCustomer_f_name() {
		return "seller_name";
	}

	/**
	 * Return the receiver of the file
	 * 
	 * @return
	 */
	public Correspondent getReceiver() {
		Correspondent correspondent = new Correspondent();
		correspondent.getAbbv_name().setValue(this.getBuyer_abbv_name().getValue());
		correspondent.getAddress_line_1().setValue(this.getBuyer_street_name().getValue());
		correspondent.getAddress_line_2().setValue(this.getBuyer_town_name().getValue());
		correspondent.getDom().setValue(this.getBuyer_country().getValue());
		correspondent.getName().setValue(this.getBuyer_name().getValue());

		return correspondent;
	}

	/**
	 * Return the sender of the file
	 * 
	 * @return
	 */
	public Correspondent getSender() {
		// Same mapping as getReceiver, but from the seller fields.
		Correspondent correspondent = new Correspondent();
		correspondent.getAbbv_name().setValue(this.getSeller_abbv_name().getValue());
		correspondent.getAddress_line_1().setValue(this.getSeller_street_name().getValue());
		correspondent.getAddress_line_2().setValue(this.getSeller_town_name().getValue());
		correspondent.getDom().setValue(this.getSeller_country().getValue());
		correspondent.getName().setValue(this.getSeller_name().getValue());

		return correspondent;
	}

	public StringField getSenderReference() {
		// The sender reference is the seller's reference, matching getSender.
		return this.getSeller_reference();
	}

	public void setReceiver(Correspondent receiver) {
		// Overwrites the buyer fields with the correspondent's field objects, taking country from
		// getCountry; a null receiver throws NullPointerException here.
		this.setBuyer_abbv_name( receiver.getAbbv_name() );
		this.setBuyer_street_name( receiver.getAddress_line_1() );			
		this.setBuyer_town_name( receiver.getAddress_line_2() );
		this.setBuyer_country( receiver.getCountry() );
		this.setBuyer_name( receiver.getName() );
	}

	public void setSender(Correspondent sender) {
		// Mirrors setReceiver for the seller fields.
		this.setSeller_abbv_name( sender.getAbbv_name() );
		this.setSeller_street_name( sender.getAddress_line_1() );	
		this.setSeller_town_name( sender.getAddress_line_2() );		
		this.setSeller_country( sender.getCountry() );
		this.setSeller_name( sender.getName() );
	}

}
