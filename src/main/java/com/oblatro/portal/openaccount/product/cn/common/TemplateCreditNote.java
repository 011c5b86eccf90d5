/*
 * Holds a credit note template and maps its buyer and seller fields to and from Correspondent
 * objects. Unlike the master, the sender here is the buyer and the receiver is the seller.
 */
package com.oblatro.portal.openaccount.product.cn.common;

import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNote;
import com.oblatro.portal.product.common.Correspondent;

public class TemplateCreditNote extends TemplateBaseLineCreditNote {

	public TemplateCreditNote() {
		getProduct_code().setValue("CN");
		initAllFields();
	}

	public Correspondent getSender() {
		final Correspondent sender = new Correspondent();
		sender.setAbbv_name(getBuyer_abbv_name());
		sender.setAddress_line_1(getBuyer_street_name());
		sender.setAddress_line_2(getBuyer_town_name());
		// The buyer country fills both the dom and the country of the sender; setSender reads back
		// only the country.
		sender.setDom(getBuyer_country());
		sender.setCountry(getBuyer_country());
		sender.setName(getBuyer_name());
		return sender;
	}

	@Override
	public void setReceiver(final Correspondent receiver) {
		setSeller_abbv_name(receiver.getAbbv_name());
		setSeller_street_name(receiver.getAddress_line_1());
		setSeller_town_name(receiver.getAddress_line_2());
		setSeller_country(receiver.getCountry());
		setSeller_name(receiver.getName());

	}

	public void setSender(final Correspondent sender) {
		setBuyer_abbv_name(sender.getAbbv_name());
		setBuyer_street_name(sender.getAddress_line_1());
		setBuyer_town_name(sender.getAddress_line_2());
		setBuyer_country(sender.getCountry());
		setBuyer_name(sender.getName());

	}

}
