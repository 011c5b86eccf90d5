/*
 * Holds a baseline record tagged with product code "IP", whose buyer fields map to a sender
 * Correspondent and whose seller fields map to a receiver Correspondent, in both directions. Each
 * constructor first sets the code and initializes all fields, then, when given a non-null master
 * or template, copies that source's values over them. The field-name getters report the seller
 * fields as the counterparty and the buyer field as the customer.
 */
package com.oblatro.portal.openaccount.product.ip.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class InvoicePayable extends com.oblatro.portal.openaccount.product.baseline.common.BaseLine {

	public InvoicePayable() {
		super();
		//Product code
		getProduct_code().setValue("IP");
		initAllFields();
	}
	
	public InvoicePayable(final MasterInvoicePayable poMaster) throws GTPException {
		// Calling this() first ensures the fields exist before completeWith fills them; a null
		// source leaves the freshly initialized fields as they are.
		this();
		if(poMaster!= null)
			super.completeWith(poMaster);
	}
	
	public InvoicePayable(final TemplateInvoicePayable poTemplate) throws GTPException {
		this();
		if(poTemplate!= null)
			super.completeWith(poTemplate);
	}
	
	/**
	 * Clears the customer reference, last ship date and transaction value date; the data and
	 * productCode arguments are not used.
	 */
	public void defaultValues(RunData data,String productCode) throws GTPException {
		getCust_ref_id().setValue(null);			
		getLast_ship_date().setValue(null);
		getTnx_val_date().setValue(null);		
	}
	
	@Override
	public String getCounterparty_f_abbv_name() {
		// Returns a field name, not the field's value.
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



	/**
	 * Builds a new Correspondent from the seller fields; unlike getSender, no reference is set.
	 */
	public Correspondent getReceiver() {
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(getSeller_abbv_name());
		receiver.setName(getSeller_name());
		receiver.setBei(getSeller_bei());
		receiver.setStreet_name(getSeller_street_name());
		receiver.setPost_code(getSeller_post_code());
		receiver.setTown_name(getSeller_town_name());
		receiver.setCountry_sub_div(getSeller_country_sub_div());
		receiver.setCountry(getSeller_country());
		
		
		return receiver;
	}

	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getBuyer_abbv_name());
		sender.setName(getBuyer_name());
		sender.setReference(getBuyer_reference());
		sender.setBei(getBuyer_bei());
		sender.setStreet_name(getBuyer_street_name());
		sender.setPost_code(getBuyer_post_code());
		sender.setTown_name(getBuyer_town_name());
		sender.setCountry_sub_div(getBuyer_country_sub_div());
		sender.setCountry(getBuyer_country());
		return sender;
	}

	public StringField getSenderReference() {
		return getBuyer_reference();
	}

	/**
	 * Copies every seller field unconditionally, so each getter on receiver must return a non-null
	 * field or a NullPointerException is thrown.
	 */
	public void setReceiver(final Correspondent receiver) {
		getSeller_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		getSeller_name().setValue(receiver.getName().getStringValue());
		getSeller_country().setValue(receiver.getCountry().getStringValue());
		
		getSeller_bei().setValue(receiver.getBei().getStringValue());
		getSeller_street_name().setValue(receiver.getStreet_name().getStringValue());
		getSeller_post_code().setValue(receiver.getPost_code().getStringValue());
		getSeller_town_name().setValue(receiver.getTown_name().getStringValue());
		getSeller_country_sub_div().setValue(receiver.getCountry_sub_div().getStringValue());
		getSeller_country().setValue(receiver.getCountry().getStringValue());
	}

	/**
	 * Name, abbreviated name and country are always copied, but the address fields only when the
	 * address type equals "PA" ignoring case: "pa" copies them, while an empty or other type keeps
	 * the existing buyer address; the buyer reference is never changed here.
	 */
	public void setSender(final Correspondent sender) {
		final String address_type = sender.getAddress();
		final String PA = "PA";
		
		if(!StringUtils.isEmpty(address_type)){
			if(address_type.equalsIgnoreCase(PA)){
				//Set the address details, only if address type is "PA"
				getBuyer_bei().setValue(sender.getBei().getValue());
				getBuyer_street_name().setValue(sender.getStreet_name().getValue());
				getBuyer_post_code().setValue(sender.getPost_code().getValue());
				getBuyer_town_name().setValue(sender.getTown_name().getValue());
				getBuyer_country_sub_div().setValue(sender.getCountry_sub_div().getValue());
			}
		}
		
		
		getBuyer_abbv_name().setValue(sender.getAbbv_name().getValue());
		getBuyer_country().setValue(sender.getCountry().getValue());
		getBuyer_name().setValue(sender.getName().getValue());
	}
	
	/**
	 * Adds nothing to the superclass XML.
	 */
	public String toExportedXML() {
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append(super.toExportedXML());

		return xmlString.toString();
	}
}
