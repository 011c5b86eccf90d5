package com.oblatro.portal.openaccount.product.cn.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote;
import com.oblatro.portal.product.common.Correspondent;

public class MasterCreditNote extends MasterBaseLineCreditNote {

	public MasterCreditNote() {
		getProduct_code().setValue("CN");
		initAllFields();
	}

	/**
	 *
	 * @param tnxCreditNote CreditNote to complete this master with, ignored when null
	 * @throws GTPException
	 */
	public MasterCreditNote(final CreditNote tnxCreditNote) throws GTPException {
		// The no-argument constructor sets product code "CN" and initialises the fields before any
		// transaction values are applied; a null credit note leaves the master with just those
		// defaults.
		this();
		if (tnxCreditNote != null) {
			completeWith(tnxCreditNote);
		}
	}

	@Override
	public Correspondent getReceiver() {
		// Values are copied into a new Correspondent's own fields, so editing the result does not
		// touch this master's buyer fields.
		final Correspondent receiver = new Correspondent();
		receiver.getAbbv_name().setValue(getBuyer_abbv_name().getValue());
		receiver.getAddress_line_1().setValue(getBuyer_street_name().getValue());
		receiver.getAddress_line_2().setValue(getBuyer_town_name().getValue());
		receiver.getCountry().setValue(getBuyer_country().getValue());
		receiver.getName().setValue(getBuyer_name().getValue());
		return receiver;
	}

	@Override
	public Correspondent getSender() {
		final Correspondent sender = new Correspondent();
		sender.getAbbv_name().setValue(getSeller_abbv_name().getValue());
		sender.getAddress_line_1().setValue(getSeller_street_name().getValue());
		sender.getAddress_line_2().setValue(getSeller_town_name().getValue());
		sender.getCountry().setValue(getSeller_country().getValue());
		sender.getName().setValue(getSeller_name().getValue());
		return sender;
	}

	@Override
	public void setSender(final Correspondent sender) {
		// Takes the Correspondent's fields as the seller fields, using the same address-line
		// mapping as getSender.
		setSeller_abbv_name(sender.getAbbv_name());
		setSeller_street_name(sender.getAddress_line_1());
		setSeller_town_name(sender.getAddress_line_2());
		setSeller_country(sender.getCountry());
		setSeller_name(sender.getName());
	}
}
