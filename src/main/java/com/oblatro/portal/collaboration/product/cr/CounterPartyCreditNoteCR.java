/*
 * Models a CR credit note from the counterparty's side, with the seller as receiver and the buyer
 * as sender. getReceiver and getSender build a new Correspondent from the seller or buyer fields.
 * setReceiver and setSender write a Correspondent's values back into those same fields, so each
 * getter is paired with a setter. Each instance made by the constructor carries product code CR,
 * and defaultValues only clears the customer reference.
 */
package com.oblatro.portal.collaboration.product.cr;

import com.oblatro.portal.collaboration.product.baselinecn.common.CounterPartyBaseLineCreditNote;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.turbine.util.RunData;

public class CounterPartyCreditNoteCR extends CounterPartyBaseLineCreditNote {

	
    /**
     * Constructor
     */
    public CounterPartyCreditNoteCR() {
    	// Product code CR is set first and initAllFields runs after it, so every instance built
    	// here carries CR.
    	getProduct_code().setValue("CR");
        initAllFields();
    }

    /**
     * The receiver is the seller: each call fills a new Correspondent from the seller name, BEI,
     * address and country getters.
     */
    @Override
	public Correspondent getReceiver() {
		final Correspondent vendor = new Correspondent();
		vendor.setAbbv_name(getSeller_abbv_name());
		vendor.setName(getSeller_name());
		vendor.setBei(getSeller_bei());
		vendor.setStreet_name(getSeller_street_name());
		vendor.setPost_code(getSeller_post_code());
		vendor.setTown_name(getSeller_town_name());
		vendor.setCountry_sub_div(getSeller_country_sub_div());
		vendor.setCountry(getSeller_country());
		return vendor;
	}
    
    /**
     * The sender is the buyer, built the same way as getReceiver but from the buyer getters.
     */
    @Override
	public Correspondent getSender() {
    	final Correspondent buyer = new Correspondent();
    	buyer.setAbbv_name(getBuyer_abbv_name());
    	buyer.setName(getBuyer_name());
    	buyer.setBei(getBuyer_bei());
    	buyer.setStreet_name(getBuyer_street_name());
    	buyer.setPost_code(getBuyer_post_code());
    	buyer.setTown_name(getBuyer_town_name());
    	buyer.setCountry_sub_div(getBuyer_country_sub_div());
    	buyer.setCountry(getBuyer_country());
		return buyer;
	}

    /**
     * Copies each value of the given Correspondent into the seller fields; a null argument throws
     * NullPointerException on the first line.
     */
    @Override
	public void setReceiver(Correspondent vendor) {
    	getSeller_abbv_name().setValue(vendor.getAbbv_name().getValue());
    	getSeller_name().setValue(vendor.getName().getValue());
    	getSeller_country().setValue(vendor.getCountry().getValue());
    	getSeller_bei().setValue(vendor.getBei().getValue());
    	getSeller_street_name().setValue(vendor.getStreet_name().getValue());
    	getSeller_post_code().setValue(vendor.getPost_code().getValue());
    	getSeller_town_name().setValue(vendor.getTown_name().getValue());
    	getSeller_country_sub_div().setValue(vendor.getCountry_sub_div().getValue());
    	getSeller_country().setValue(vendor.getCountry().getValue());
    }

    /**
     * Same copy into the buyer fields, the inverse of getSender.
     */
    @Override
	public void setSender(Correspondent buyer) {
    	getBuyer_abbv_name().setValue(buyer.getAbbv_name().getValue());
    	getBuyer_name().setValue(buyer.getName().getValue());
    	getBuyer_country().setValue(buyer.getCountry().getValue());
    	getBuyer_bei().setValue(buyer.getBei().getValue());
    	getBuyer_street_name().setValue(buyer.getStreet_name().getValue());
    	getBuyer_post_code().setValue(buyer.getPost_code().getValue());
    	getBuyer_town_name().setValue(buyer.getTown_name().getValue());
    	getBuyer_country_sub_div().setValue(buyer.getCountry_sub_div().getValue());
    	getBuyer_country().setValue(buyer.getCountry().getValue());

    }
    
   
    /**
     * {@inheritDoc}
     */
    @Override
    public void defaultValues(RunData data, String productCode)
    throws GTPException
    {
    	// Only the customer reference is cleared; data and productCode are not read.
    	getCust_ref_id().setValue(null);
    }
	
    
}
