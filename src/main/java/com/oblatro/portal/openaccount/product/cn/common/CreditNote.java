/*
 * Models a credit note transaction with product code CN on top of a base line credit note, and
 * maps its buyer and seller parties to a sender and receiver. The package-private fscmCode decides
 * the direction. When it is "04", the buyer is the sender and the seller the receiver. In every
 * other case, including null or empty, the seller sends and the buyer receives. defaultValues sets
 * the code from the user's role, and before it runs the code is null, so the default direction
 * applies.
 */
package com.oblatro.portal.openaccount.product.cn.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.security.GTPSecurity;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreditNote extends BaseLineCreditNote
{

	private static final Logger LOG = LoggerFactory
				.getLogger(CreditNote.class);

	/**
	 * Stays null until defaultValues assigns it; only the value "04" swaps which party is sender
	 * or receiver.
	 */
	String fscmCode = null;
	
	/**
	 * Default constructor
	 */
	public CreditNote()
	{
		// defaultValues checks for this "CN" value before assigning fscmCode, so a different
		// product code leaves fscmCode untouched.
		getProduct_code().setValue("CN");
		initAllFields();
	}

	/**
	 * Constructor for elements imported from MasterCreditNote
	 * 
	 * @throws GTPException
	 *             nested calls
	 */
	public CreditNote(MasterCreditNote cnMaster) throws GTPException
	{
		this();
		// A null master is skipped and the note keeps its defaults. Unlike the invoice elements,
		// emptiness of the source is not checked.
		if (cnMaster != null)
		{
			completeWith(cnMaster);
		}
	}

	/**
	 * Constructor for elements imported from TemplateCreditNote
	 * 
	 * @throws GTPException
	 *             nested calls
	 */
	public CreditNote(TemplateCreditNote cnTemplate) throws GTPException
	{
		this();
		if (cnTemplate != null)
		{
			completeWith(cnTemplate);
		}
	}


	public void defaultValues(RunData data, String productCode) throws GTPException
	{

		// Both references are reset to null on every call, whatever the product code or user role.
		getCust_ref_id().setValue(null);
		getCn_ref().setValue(null);
		
		// Customer users get "02" and counterparty users "03". A user who is both ends with "03"
		// because the second check runs later, and a user who is neither leaves fscmCode
		// unchanged. Neither value is "04", so either way the seller stays the sender.
		if (getProduct_code().getStringValue().equals("CN")
				&& GTPSecurity.isCustomer(data))
		{
			fscmCode = "02";

		}
		
		if (getProduct_code().getStringValue().equals("CN")
				&& GTPSecurity.isCounterparty(data))
		{
			fscmCode = "03";

		}

	}

	/**
	 * Give the receiver details: the seller when the relationship code is
	 * "04", otherwise the buyer
	 * 
	 * @return the receiver
	 */
	public Correspondent getReceiver()
	{
		Correspondent receiver = new Correspondent();
		// Example: after defaultValues for a customer, fscmCode is "02", so the else branch builds
		// the receiver from the buyer fields.
		if (!StringUtils.isEmpty(fscmCode) && "04".equalsIgnoreCase(fscmCode))
		{
			receiver.setAbbv_name(getSeller_abbv_name());
			receiver.setName(getSeller_name());
			receiver.setBei(getSeller_bei());
			receiver.setStreet_name(getSeller_street_name());
			receiver.setPost_code(getSeller_post_code());
			receiver.setTown_name(getSeller_town_name());
			receiver.setCountry_sub_div(getSeller_country_sub_div());
			receiver.setCountry(getSeller_country());
		}
		else
		{
			receiver.setAbbv_name(getBuyer_abbv_name());
			receiver.setName(getBuyer_name());
			receiver.setBei(getBuyer_bei());
			receiver.setStreet_name(getBuyer_street_name());
			receiver.setPost_code(getBuyer_post_code());
			receiver.setTown_name(getBuyer_town_name());
			receiver.setCountry_sub_div(getBuyer_country_sub_div());
			receiver.setCountry(getBuyer_country());
		}
		return receiver;
	}

	/**
	 * Give the sender details: the buyer when the relationship code is
	 * "04", otherwise the seller
	 * 
	 * @return the sender
	 */
	public Correspondent getSender()
	{
		Correspondent sender = new Correspondent();
		if (!StringUtils.isEmpty(fscmCode) && "04".equalsIgnoreCase(fscmCode))
		{
			sender.setAbbv_name(getBuyer_abbv_name());
			sender.setName(getBuyer_name());
			sender.setBei(getBuyer_bei());
			sender.setStreet_name(getBuyer_street_name());
			sender.setPost_code(getBuyer_post_code());
			sender.setTown_name(getBuyer_town_name());
			sender.setCountry_sub_div(getBuyer_country_sub_div());
			sender.setCountry(getBuyer_country());
		}
		else
		{
			sender.setAbbv_name(getSeller_abbv_name());
			sender.setName(getSeller_name());
			sender.setBei(getSeller_bei());
			sender.setStreet_name(getSeller_street_name());
			sender.setPost_code(getSeller_post_code());
			sender.setTown_name(getSeller_town_name());
			sender.setCountry_sub_div(getSeller_country_sub_div());
			sender.setCountry(getSeller_country());
		}
		// The reference is always the seller reference, even when the buyer is the sender under
		// code "04".
		sender.setReference(getSenderReference());
		return sender;
	}

	/**
	 * Give the Product Seller reference
	 */
	public StringField getSenderReference()
	{
		// Logs at info level on every call before returning the seller reference.
		LOG.info("START getSenderReference()");
			return getSeller_reference();
	}

	public void setReceiver(Correspondent receiver)
	{
		// Writes values into this note's existing fields instead of replacing the field objects.
		// The receiver and every field read from it must be non-null.
		if (!StringUtils.isEmpty(fscmCode) && "04".equalsIgnoreCase(fscmCode))
		{
			getSeller_abbv_name().setValue(receiver.getAbbv_name().getValue());
			getSeller_name().setValue(receiver.getName().getValue());
			getSeller_country().setValue(receiver.getCountry().getValue());
			getSeller_bei().setValue(receiver.getBei().getValue());
			getSeller_street_name().setValue(receiver.getStreet_name().getValue());
			getSeller_post_code().setValue(receiver.getPost_code().getValue());
			getSeller_town_name().setValue(receiver.getTown_name().getValue());
			getSeller_country_sub_div().setValue(receiver.getCountry_sub_div().getValue());
			getSeller_country().setValue(receiver.getCountry().getValue());
		}
		else
		{
			getBuyer_abbv_name().setValue(receiver.getAbbv_name().getValue());
			getBuyer_name().setValue(receiver.getName().getValue());
			getBuyer_country().setValue(receiver.getCountry().getValue());
			getBuyer_bei().setValue(receiver.getBei().getValue());
			getBuyer_street_name().setValue(receiver.getStreet_name().getValue());
			getBuyer_post_code().setValue(receiver.getPost_code().getValue());
			getBuyer_town_name().setValue(receiver.getTown_name().getValue());
			getBuyer_country_sub_div().setValue(receiver.getCountry_sub_div().getValue());
			getBuyer_country().setValue(receiver.getCountry().getValue());
		}
	}

	public void setSender(Correspondent sender)
	{
		
		// BEI, street, post code, town and sub-division are copied only when the sender's address
		// type equals "PA", ignoring case, while short name, country and name are always copied.
		// With a null or other address type, the party's existing address values are kept.
		String PA = "PA";
		String address_type = sender.getAddress();
		if (!StringUtils.isEmpty(fscmCode) && "04".equalsIgnoreCase(fscmCode))
		{
			if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
			{
				getBuyer_bei().setValue(sender.getBei().getValue());
				getBuyer_street_name().setValue(sender.getStreet_name().getValue());
				getBuyer_post_code().setValue(sender.getPost_code().getValue());
				getBuyer_town_name().setValue(sender.getTown_name().getValue());
				getBuyer_country_sub_div().setValue(sender.getCountry_sub_div().getValue());
			}

			getBuyer_abbv_name().setValue(sender.getAbbv_name().getValue());
			getBuyer_country().setValue(sender.getCountry().getValue());
			getBuyer_name().setValue(sender.getName().getValue());
		}
		else
		{

			// Same rule as above, applied to the seller fields whenever fscmCode is anything but
			// "04".
			if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
			{
				getSeller_bei().setValue(sender.getBei().getValue());
				getSeller_street_name().setValue(sender.getStreet_name().getValue());
				getSeller_post_code().setValue(sender.getPost_code().getValue());
				getSeller_town_name().setValue(sender.getTown_name().getValue());
				getSeller_country_sub_div().setValue(sender.getCountry_sub_div().getValue());
			}
			getSeller_abbv_name().setValue(sender.getAbbv_name().getValue());
			getSeller_country().setValue(sender.getCountry().getValue());
			getSeller_name().setValue(sender.getName().getValue());
		}
	}
}
