/*
 * Models a purchase order as a baseline record with product code "PO", whose seller acts as
 * receiver and buyer as sender. Correspondent objects are assembled from the seller and buyer
 * fields, and incoming correspondents are written back into them. The constructors start from
 * defaults and then copy from a master or template when one is given.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * Purchase Order Transaction File
 *
 */
@SuppressWarnings("serial")
public class PurchaseOrder extends BaseLine
{

	public StringField error_msg = new StringField(1000);
	
	/**
	 * Calls the parent constructor first, then sets the product code, and only after that runs
	 * initAllFields.
	 */
	public PurchaseOrder() 
	{
		super();
		this.getProduct_code().setValue("PO");
		this.initAllFields();
	}

	public PurchaseOrder(
		final MasterPurchaseOrder poMaster
	)  throws GTPException
	{
		// Runs the default constructor first, so a null master still yields a fully initialised
		// "PO" record with nothing copied.
		this();
		if (poMaster != null)
		{
			this.completeWith(poMaster);
		}
	}
	
	public PurchaseOrder(
			final TemplatePurchaseOrder poTemplate
	)  throws GTPException
	{
		// As with the master constructor, a null template leaves only the defaults from this().
		this();
		if (poTemplate != null)
		{
			this.completeWith(poTemplate);
		}
	}

	/**
	 * Clears the references and dates of the purchase order
	 */
	@Override
	public void defaultValues(RunData data, String sub_product_code)
	throws GTPException 
	{
		this.getCust_ref_id().setValue(null);
		this.getIssuer_ref_id().setValue(null);
		this.getLast_ship_date().setValue(null);
		this.getEarliest_ship_date().setValue(null);
		this.getTnx_val_date().setValue(null);
		this.getIss_date().setValue(null);
		
	}
	
	@Override
	public String getCounterparty_f_abbv_name() 
	{
		return "seller_abbv_name";
	}

	@Override
	public String getCounterparty_f_name() 
	{
		return "seller_name";
	}

	@Override
	public String getCustomer_f_name() 
	{
		return "buyer_name";
	}

	/**
	 * Gets the error_msg
	 * 
	 * @return error_msg
	 */
	public StringField getError_msg() {
		return error_msg;
	}
	
	@Override
	public Correspondent getReceiver() {
		
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(this.getSeller_abbv_name());
		receiver.setName(this.getSeller_name());
		receiver.setReference(this.getSeller_reference());
		receiver.setBei(this.getSeller_bei());
		
		receiver.setStreet_name(this.getSeller_street_name());
		receiver.setPost_code(this.getSeller_post_code());
		receiver.setTown_name(this.getSeller_town_name());
		receiver.setCountry_sub_div(this.getSeller_country_sub_div());
		receiver.setCountry(this.getSeller_country());
		
		return receiver;
	}

	@Override
	public Correspondent getSender() {
		
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(this.getBuyer_abbv_name());
		sender.setName(this.getBuyer_name());
		sender.setReference(this.getBuyer_reference());
		sender.setBei(this.getBuyer_bei());
		
		sender.setStreet_name(this.getBuyer_street_name());
		sender.setPost_code(this.getBuyer_post_code());
		sender.setTown_name(this.getBuyer_town_name());
		sender.setCountry_sub_div(this.getBuyer_country_sub_div());
		sender.setCountry(this.getBuyer_country());
		return sender;
	}

	@Override
	public StringField getSenderReference() {
		
		return this.getBuyer_reference();
	}

	@Override
	public void setReceiver(Correspondent receiver) {
		
		this.getSeller_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		this.getSeller_name().setValue(receiver.getName().getStringValue());
		this.getSeller_country().setValue(receiver.getCountry().getStringValue());
		this.getSeller_bei().setValue(receiver.getBei().getStringValue());
		
		this.getSeller_street_name().setValue(receiver.getStreet_name().getStringValue());
		this.getSeller_post_code().setValue(receiver.getPost_code().getStringValue());	
		this.getSeller_town_name().setValue(receiver.getTown_name().getStringValue());
		this.getSeller_country_sub_div().setValue(receiver.getCountry_sub_div().getStringValue());
		this.getSeller_country().setValue(receiver.getCountry().getStringValue());
				
	}

	@Override
	public void setSender(Correspondent sender) {
		
		String address_type = sender.getAddress();
		String PA = "PA";
		
		if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){

			this.getBuyer_country().setValue(sender.getCountry().getValue());
			this.getBuyer_bei().setValue(sender.getBei().getValue());
			this.getBuyer_street_name().setValue(sender.getStreet_name().getValue());
			this.getBuyer_post_code().setValue(sender.getPost_code().getValue());	
			this.getBuyer_town_name().setValue(sender.getTown_name().getValue());
			this.getBuyer_country_sub_div().setValue(sender.getCountry_sub_div().getValue());

		}
		this.getBuyer_abbv_name().setValue(sender.getAbbv_name().getValue());
		this.getBuyer_country().setValue(sender.getCountry().getValue());
		this.getBuyer_name().setValue(sender.getName().getValue());
	}

	
}
