package com.oblatro.portal.openaccount.product.in.common;

import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.product.common.Correspondent;

/**
 * Invoice template baseline. The buyer fields hold the sender and the seller fields hold the
 * receiver, the reverse of MasterInvoice.
 */
public class TemplateInvoice extends TemplateBaseLine {

	public TemplateInvoice() {
		this.getProduct_code().setValue("IN");
		initAllFields();
	}

	/**
	 * Return the name of the counterparty name field
	 * 
	 * @return
	 */
	@Override
	public String getCounterparty_f_name() {
		// Not implemented for the moment
		return null;
	}

	/**
	 * Returns null, so callers must handle a missing customer field name.
	 */
	public String getCustomer_f_name() {
		// Not implemented for the moment
		return null;
	}

	/**
	 * Return the sender of the file, built from the buyer fields
	 * 
	 * @return
	 */
	public Correspondent getSender() {
			// Builds a new Correspondent on each call from the buyer fields.
			Correspondent correspondent = new Correspondent();
			correspondent.setAbbv_name(getBuyer_abbv_name());
			correspondent.setAddress_line_1(getBuyer_street_name());
			correspondent.setAddress_line_2(getBuyer_town_name());
			correspondent.setDom(getBuyer_country());
			correspondent.setName(getBuyer_name());
			return correspondent;
		
	}

	/**
	 * Set the receiver of the file into the seller fields
	 * 
	 * @param receiver
	 */
	public void setReceiver(Correspondent receiver) {
			// The receiver goes into the seller fields.
			setSeller_abbv_name(receiver.getAbbv_name());
			setSeller_street_name(receiver.getAddress_line_1());
			setSeller_town_name(receiver.getAddress_line_2());
			setSeller_country(receiver.getCountry());
			setSeller_name(receiver.getName());
		
	}

	public void setSender(Correspondent sender) {
			setBuyer_abbv_name(sender.getAbbv_name());
			setBuyer_street_name(sender.getAddress_line_1());
			setBuyer_town_name(sender.getAddress_line_2());
			setBuyer_country(sender.getCountry());
			setBuyer_name(sender.getName());
		
	}
}
