/*
 * Models a credit note of product code CR and maps its trading parties to and from Correspondent
 * objects. The buyer side acts as the sender and the seller side as the receiver. A note starts
 * empty, or is filled from a master or a template through completeWith. defaultValues blanks the
 * customer reference and the credit note reference.
 */
package com.oblatro.portal.openaccount.product.cr.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class CreditNoteCR extends BaseLineCreditNote {

	/**
	 * No args constructor
	 * */
	public CreditNoteCR() {
		// The product code is fixed to CR before initAllFields runs, and the master and template
		// constructors chain here, so every construction path starts as a CR note.
		super();
		this.getProduct_code().setValue("CR");
		initAllFields();

	}

	/**
	 * Constructor with a master
	 * 
	 * @param master
	 * @throws GTPException
	 */
	public CreditNoteCR(final MasterCreditNoteCR master) throws GTPException {
		this();
		// Inits attributes from the master
		if (master != null) {
			// A null master leaves the note as the freshly initialised empty CR note instead of
			// failing.
			this.completeWith(master);
		}
	}

	/**
	 * Constructor with a template
	 * 
	 * @param template object containing data
	 * @throws GTPException
	 */
	public CreditNoteCR(final TemplateCreditNoteCR template) throws GTPException {
		this();

		// inits attributes with thos of template
		if (template != null) {
			// A null template likewise leaves the note empty apart from the CR product code.
			this.completeWith(template);
		}
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote
	 * #defaultValues(org.apache.turbine.util.RunData, java.lang.String)
	 */
	@Override
	public void defaultValues(final RunData data, final String productcode) throws GTPException {
		// Clear fields
		this.getCust_ref_id().setValue(null);
		// Only these two references are cleared: the RunData and product code arguments are not
		// read, and no superclass defaults are applied here.
		this.getCn_ref().setValue(null);
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote #
	 * getReceiver()
	 */
	@Override
	public Correspondent getReceiver() {

		final Correspondent correspondent = new Correspondent();

		// The receiver is assembled from the seller fields, and unlike getSender no reference is
		// set on it.
		correspondent.setAbbv_name(getSeller_abbv_name());
		correspondent.setName(getSeller_name());
		correspondent.setBei(getSeller_bei());
		correspondent.setStreet_name(getSeller_street_name());
		correspondent.setPost_code(getSeller_post_code());
		correspondent.setTown_name(getSeller_town_name());
		correspondent.setCountry_sub_div(getSeller_country_sub_div());
		correspondent.setCountry(getSeller_country());
		return correspondent;
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote #
	 * getSender()
	 */
	@Override
	public Correspondent getSender() {

		final Correspondent correspondent = new Correspondent();

		correspondent.setAbbv_name(getBuyer_abbv_name());
		correspondent.setName(getBuyer_name());
		correspondent.setBei(getBuyer_bei());
		correspondent.setStreet_name(getBuyer_street_name());
		correspondent.setPost_code(getBuyer_post_code());
		correspondent.setTown_name(getBuyer_town_name());
		correspondent.setCountry_sub_div(getBuyer_country_sub_div());
		correspondent.setCountry(getBuyer_country());
		// The sender's reference is the buyer reference, obtained through getSenderReference.
		correspondent.setReference(getSenderReference());

		return correspondent;
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote #
	 * getSenderReference()
	 */
	@Override
	public StringField getSenderReference() {
		return this.getBuyer_reference();
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote #
	 * setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setReceiver(final Correspondent receiver) {

		// Values are copied into the note's existing seller fields with setValue, so the
		// Correspondent's field objects are not kept. A null receiver, or a null field inside it,
		// raises NullPointerException.
		this.getSeller_abbv_name().setValue(receiver.getAbbv_name().getValue());
		this.getSeller_name().setValue(receiver.getName().getValue());
		this.getSeller_country().setValue(receiver.getCountry().getValue());
		this.getSeller_bei().setValue(receiver.getBei().getValue());

		this.getSeller_street_name().setValue(receiver.getStreet_name().getValue());
		this.getSeller_post_code().setValue(receiver.getPost_code().getValue());
		this.getSeller_town_name().setValue(receiver.getTown_name().getValue());
		this.getSeller_country_sub_div().setValue(receiver.getCountry_sub_div().getValue());

	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote
	 * # setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setSender(final Correspondent sender) {

		// Matching is case-insensitive, so "pa" also qualifies. A null or empty address type skips
		// the block and leaves the current buyer BEI and address untouched.
		final String address_type = sender.getAddress();
		final String PA = "PA";
		// The BEI and the address details are only taken when the address
		// type is "PA" (Physical address)
		if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)) {

			this.getBuyer_bei().setValue(sender.getBei().getValue());

			this.getBuyer_street_name().setValue(sender.getStreet_name().getValue());
			this.getBuyer_post_code().setValue(sender.getPost_code().getValue());
			this.getBuyer_town_name().setValue(sender.getTown_name().getValue());
			this.getBuyer_country_sub_div().setValue(sender.getCountry_sub_div().getValue());
		}
		// Abbreviated name, country and name are copied whatever the address type.
		this.getBuyer_abbv_name().setValue(sender.getAbbv_name().getValue());
		this.getBuyer_country().setValue(sender.getCountry().getValue());
		this.getBuyer_name().setValue(sender.getName().getValue());
	}

}
