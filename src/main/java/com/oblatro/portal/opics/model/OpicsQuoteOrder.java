/*
 * Maps one back-office order record onto the portal QuoteOrder: currencies, value and expiry dates
 * with their term parts, amount, identifiers, expiry settings, the market flag and the three
 * trigger rates. The overridden setBoStatus translates back-office status letters into the
 * portal's two-digit status codes.
 */
package com.oblatro.portal.opics.model;

import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.opics.model.xo.OrdersDTO;

public class OpicsQuoteOrder extends QuoteOrder {

	/**
	 * Every nested getter result is dereferenced without a null check, so the order details, both
	 * dates and all three trigger rates must be present.
	 */
	public OpicsQuoteOrder( OrdersDTO.OrdersDTOType quoteDTO)
	{
		setCurrency( quoteDTO.getOrderDetails().getCcy());
		setCounterCurrency(quoteDTO.getOrderDetails().getCtrCcy());
		setValueDate(quoteDTO.getOrderDetails().getValueDate().getDate());
		setValueDateTermCode(quoteDTO.getOrderDetails().getValueDate().getTermCode());
		setValueDateTermNumber(quoteDTO.getOrderDetails().getValueDate().getTermNumber());
		setContractType(quoteDTO.getOrderDetails().getPurchSaleContactInd());
		setAmount(quoteDTO.getOrderDetails().getAmount());
		setBoRefId(quoteDTO.getOrderDetails().getOrderNumber());
		// This call reaches the override below, so the raw letter code is translated before it
		// gets to the superclass.
		setBoStatus(quoteDTO.getOrderDetails().getStatus());
		setBoTnxId(quoteDTO.getOrderDetails().getRecIdentity());
		setExpirationCode(quoteDTO.getOrderDetails().getExpirationCode());
		setExpirationDate( quoteDTO.getOrderDetails().getExpireDate().getDate());
		setExpirationDateTermNumber(quoteDTO.getOrderDetails().getExpireDate().getTermNumber());
		setExpirationDateTermCode(quoteDTO.getOrderDetails().getExpireDate().getTermCode());
		setExpirationTimeFromString(quoteDTO.getOrderDetails().getExpireTime());
		setMarketOrder(quoteDTO.getOrderDetails().getIsMarketOrder());
		// A rate flagged as empty is stored as null rather than as a value.
		setTriggerPos(quoteDTO.getOrderDetails().getPosTriggerRate().isEmptyBigDecimal()?null:quoteDTO.getOrderDetails().getPosTriggerRate());
		setTriggerStop(quoteDTO.getOrderDetails().getStopTriggerRate().isEmptyBigDecimal()?null:quoteDTO.getOrderDetails().getStopTriggerRate());
		setTriggerLimit(quoteDTO.getOrderDetails().getLimitTriggerRate().isEmptyBigDecimal()?null:quoteDTO.getOrderDetails().getLimitTriggerRate());
	}
	
	/*
	 * Code Ordre     Libelle
	    P        95      Pending
		A        90      Active
		AL       91     Active landed
		C        06     Cancelled
		CF       92     Cancelled filled
		E        42     Expired
		F        93     Filled
		IE       94     Inactive Expired
	 */
	public void setBoStatus( String opicsStatus)
	{
		// Matching is exact and case-sensitive. For an unlisted code or null, no setter is called,
		// so the previous status is left as it was.
		if ( "P".equals(opicsStatus))
			super.setBoStatus("95");
		else if ( "A".equals(opicsStatus))
			super.setBoStatus("90");
		else if ( "AL".equals(opicsStatus))
			super.setBoStatus("91");
		else if ( "C".equals(opicsStatus))
			super.setBoStatus("06");
		else if ( "CF".equals(opicsStatus))
			super.setBoStatus("92");
		else if ( "E".equals(opicsStatus))
			super.setBoStatus("42");
		else if ( "F".equals(opicsStatus))
			super.setBoStatus("93");
		else if ( "IE".equals(opicsStatus))
			super.setBoStatus("94");
	}
}
