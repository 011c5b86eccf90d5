package com.oblatro.portal.openaccount.product.cr.common;

import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNote;
import com.oblatro.portal.product.common.Correspondent;

public class TemplateCreditNoteCR extends TemplateBaseLineCreditNote {

	/**
	 * No args constructor
	 */
	public TemplateCreditNoteCR() {
		super();

		this.getProduct_code().setValue("CR");
		initAllFields();

	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNote
	 * #getSender()
	 */
	public Correspondent getSender() {

		final Correspondent correspondent = new Correspondent();

		// Name, street, town and abbreviated name are handed over as the template's own field
		// objects, while the country is copied by value into the Correspondent's existing field.
		correspondent.setAbbv_name(this.getBuyer_abbv_name());
		correspondent.setAddress_line_1(this.getBuyer_street_name());
		correspondent.setAddress_line_2(this.getBuyer_town_name());
		correspondent.getCountry().setValue(this.getBuyer_country().getValue());
		correspondent.setName(this.getBuyer_name());

		return correspondent;
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.
	 * TemplateBaseLineCreditNote
	 * #setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setReceiver(final Correspondent receiver) {

		// Country is read from getCountry, the field that getSender fills.
		this.setSeller_abbv_name(receiver.getAbbv_name());
		this.setSeller_street_name(receiver.getAddress_line_1());
		this.setSeller_town_name(receiver.getAddress_line_2());
		this.setSeller_country(receiver.getCountry());
		this.setSeller_name(receiver.getName());
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.
	 * TemplateBaseLineCreditNote
	 * #setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	public void setSender(final Correspondent sender) {

		this.setBuyer_abbv_name(sender.getAbbv_name());
		this.setBuyer_street_name(sender.getAddress_line_1());
		this.setBuyer_town_name(sender.getAddress_line_2());
		this.setBuyer_country(sender.getCountry());
		this.setBuyer_name(sender.getName());
	}
}
