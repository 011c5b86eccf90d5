/*
 * Template form of a purchase order: the buyer fields act as the sender correspondent and the
 * seller fields as the receiver. The counterparty and customer name methods return field names,
 * not values, so generic template code can find the seller and buyer name fields.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.product.common.Correspondent;

public class TemplatePurchaseOrder extends TemplateBaseLine 
{
	public TemplatePurchaseOrder()
    {
        getProduct_code().setValue("PO");
        initAllFields();
    }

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
	public Correspondent getSender() {
        // A new Correspondent is built on each call, and the country is copied by value rather
        // than by passing the buyer's country object.
        Correspondent sender = new Correspondent();
        sender.setAbbv_name(getBuyer_abbv_name());
        sender.setAddress_line_1(getBuyer_street_name());
        sender.setAddress_line_2(getBuyer_town_name());
        sender.getCountry().setValue(getBuyer_country().getValue());
        sender.setName(getBuyer_name());
        return sender;
	}

	@Override
	public void setReceiver(Correspondent receiver) {
		setSeller_abbv_name(receiver.getAbbv_name());
		setSeller_street_name(receiver.getAddress_line_1());
		setSeller_town_name(receiver.getAddress_line_2());
		// Here the receiver's country object is passed straight to the seller setter, unlike
		// getSender, which copies only the value.
		setSeller_country(receiver.getCountry());
		setSeller_name(receiver.getName());
	}

	@Override
	public void setSender(Correspondent sender) {
		setBuyer_abbv_name(sender.getAbbv_name());
		setBuyer_street_name(sender.getAddress_line_1());
		setBuyer_town_name(sender.getAddress_line_2());
		setBuyer_country(sender.getCountry());
		setBuyer_name(sender.getName());
	}
}
