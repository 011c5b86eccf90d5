package com.oblatro.portal.openaccount.product.cr.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote;
import com.oblatro.portal.product.common.Correspondent;

public class MasterCreditNoteCR extends MasterBaseLineCreditNote {

	/**
	 * No args constructor
	 */
	public MasterCreditNoteCR() {
		super();
		this.getProduct_code().setValue("CR");
		initAllFields();

	}

	/**
	 * Constructor from a transaction credit note
	 * 
	 * @param tnxCreditNote
	 * @throws GTPException
	 */
	public MasterCreditNoteCR(final CreditNoteCR tnxCreditNote) throws GTPException {
		this();

		// Without a transaction note, the master stays as initialised, with product code CR.
		if (tnxCreditNote != null) {
			this.completeWith(tnxCreditNote);
		}
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote
	 * #getReceiver()
	 */
	@Override
	public Correspondent getReceiver() {

		final Correspondent correspondent = new Correspondent();

		// Values are copied with setValue, so the Correspondent shares no field objects with the
		// master; post code, BEI and country sub-division are not carried over.
		correspondent.getAbbv_name().setValue(getBuyer_abbv_name().getValue());
		correspondent.getAddress_line_1().setValue(getBuyer_street_name().getValue());
		correspondent.getAddress_line_2().setValue(getBuyer_town_name().getValue());
		correspondent.getCountry().setValue(getBuyer_country().getValue());
		correspondent.getName().setValue(getBuyer_name().getValue());

		return correspondent;
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote
	 * #getSender()
	 */
	@Override
	public Correspondent getSender() {

		final Correspondent correspondent = new Correspondent();

		correspondent.getAbbv_name().setValue(getSeller_abbv_name().getValue());
		correspondent.getAddress_line_1().setValue(getSeller_street_name().getValue());
		correspondent.getAddress_line_2().setValue(getSeller_town_name().getValue());
		correspondent.getCountry().setValue(getSeller_country().getValue());
		correspondent.getName().setValue(getSeller_name().getValue());

		return correspondent;
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.
	 * MasterBaseLineCreditNote #setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setSender(final Correspondent sender) {

		// Country is read from getCountry, the field that getSender fills.
		setSeller_abbv_name(sender.getAbbv_name());
		setSeller_street_name(sender.getAddress_line_1());
		setSeller_town_name(sender.getAddress_line_2());
		setSeller_country(sender.getCountry());
		setSeller_name(sender.getName());
	}

}
