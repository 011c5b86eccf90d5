/*
 * Maps one day of net FX deals onto a bean. The date is converted with the "us" tag, the net,
 * purchase and sales figures become BigDecimals, and each activity record is wrapped in turn.
 */
package com.oblatro.portal.opics.beans;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.opics.model.cmeq.NETFXDEALACTIVITY;
import com.oblatro.portal.opics.model.cmeq.NETFXDEALBYDAY;

import java.math.BigDecimal;

public class QuoteCMEQNetFXDealsByDay extends com.oblatro.portal.cash.beans.QuoteCMEQNetFXDealsByDay{

	public QuoteCMEQNetFXDealsByDay(){
		
	}
	
	public QuoteCMEQNetFXDealsByDay(NETFXDEALBYDAY deals ){
		setDate(ConvertTools.stringDateToTimestamp(deals.getDATE(), "us"));
		setNet(new BigDecimal(deals.getNET()));
		setPurchase(new BigDecimal(deals.getPURCHASES()));
		setSales(new BigDecimal(deals.getSALES()));
		// Index order keeps the activities in list order.
		for (int i=0; i<deals.getNETFXDEALSACTIVITY().size(); i++) {
			addNetFXDealsActivity(new QuoteCMEQNetFXDealsActivity((NETFXDEALACTIVITY) deals.getNETFXDEALSACTIVITY().get(i)));
		}
		
	}
}
