package com.oblatro.portal.collaboration.product.so;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrder;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.turbine.util.RunData;

/**
 * Sell Order transaction as seen by the Counterparty of a
 * financial institution ("the bank").
 *
 */
public class CounterpartySellOrder extends CounterpartyBaseLine {
	
	/**
     * Constructor for CounterpartySellOrder.
     */
	public CounterpartySellOrder() {
		// Set relevant field values
		getProduct_code().setValue("SO");
		// Initialise all fields
		initAllFields();
	}

	/**
     * Constructor.
     * @param master The master object for completion
     * @throws GTPException
     */
	public CounterpartySellOrder(final MasterSellOrder master) throws GTPException {
		// this() runs first, so the product code and field initialisation are in place before the
		// master's values are copied in; reversing the order would let initAllFields overwrite the
		// completed values.
		this();
		// A null master is allowed and yields an initialised sell order with no master data.
		if (master != null) {
			// Complete the counterparty sell order with master sell order
			completeWith(master);
			// Reset the template id and customer reference copied from the master
			getTemplate_id().setValue(null);
			// This clears fields on this order, not on the caller's master object, so the master
			// keeps its values.
			getCust_ref_id().setValue(null);
		}
	}	
	
	/**
	 * Set default values for the sell order.
	 * @param data RunData object
	 * @param productCode Product code
	 * @exception GTPException An error occurred during processing
	 */
	@Override
	public void defaultValues(final RunData data, final String productCode) throws GTPException {
		// Reset customer reference
		getCust_ref_id().setValue(null);

		// Reset last date of shipment and value date
		setLast_ship_date(null);
		// The data and productCode arguments are ignored; the only defaults applied are the
		// cleared fields.
		getTnx_val_date().setValue(null);
	}	

	@Override
	public String getCounterparty_f_abbv_name() {
		// These return field names, not values: in this view the counterparty is the buyer and the
		// customer is the seller.
		return "buyer_abbv_name";
	}

	@Override
	public String getCounterparty_f_name() {
		return "buyer_name";
	}

	@Override
	public String getCustomer_f_name() {
		return "seller_name";
	}

	@Override
	public Correspondent getReceiver() {
		// A new Correspondent is built on every call from the buyer fields.
		final Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(this.getBuyer_abbv_name());
		receiver.setName(this.getBuyer_name());
		receiver.setBei(this.getBuyer_bei());
		receiver.setStreet_name(this.getBuyer_street_name());
		receiver.setPost_code(this.getBuyer_post_code());
		receiver.setTown_name(this.getBuyer_town_name());
		receiver.setCountry_sub_div(this.getBuyer_country_sub_div());
		receiver.setCountry(this.getBuyer_country());
		return receiver;
	}

	@Override
	public Correspondent getSender() {
		final Correspondent sender = new Correspondent();
		sender.setAbbv_name(this.getSeller_abbv_name());
		sender.setName(this.getSeller_name());
		sender.setBei(this.getSeller_bei());
		sender.setStreet_name(this.getSeller_street_name());
		sender.setPost_code(this.getSeller_post_code());
		sender.setTown_name(this.getSeller_town_name());
		sender.setCountry_sub_div(this.getSeller_country_sub_div());
		sender.setCountry(this.getSeller_country());
		return sender;
	}

	@Override
	public StringField getSenderReference() {
		// The sender is the seller, so the sender reference is the seller reference.
		return this.getSeller_reference();
	}

	@Override
	public void setReceiver(final Correspondent receiver) {
		// The receiver must not be null; every buyer field is taken from it.
		this.setBuyer_abbv_name(receiver.getAbbv_name());
		this.setBuyer_name(receiver.getName());
		this.setBuyer_country(receiver.getCountry());
		this.setBuyer_bei(receiver.getBei());
		this.setBuyer_street_name(receiver.getStreet_name());
		this.setBuyer_post_code(receiver.getPost_code());
		this.setBuyer_town_name(receiver.getTown_name());
		this.setBuyer_country_sub_div(receiver.getCountry_sub_div());
		this.setBuyer_country(receiver.getCountry());
	}

	@Override
	public void setSender(final Correspondent sender) {
		this.setSeller_abbv_name(sender.getAbbv_name());
		this.setSeller_name(sender.getName());
		this.setSeller_country(sender.getCountry());
		this.setSeller_bei(sender.getBei());
		this.setSeller_street_name(sender.getStreet_name());
		this.setSeller_post_code(sender.getPost_code());
		this.setSeller_town_name(sender.getTown_name());
		this.setSeller_country_sub_div(sender.getCountry_sub_div());
		this.setSeller_country(sender.getCountry());
	}

}
