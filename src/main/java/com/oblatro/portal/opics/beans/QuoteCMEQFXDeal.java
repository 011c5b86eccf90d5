/*
 * Builds an FX position bean from a position record. The header fields are copied, the position is
 * made a BigDecimal, and each per-day net entry is wrapped as a by-day bean, which in turn wraps
 * its own activities.
 */
package com.oblatro.portal.opics.beans;

import com.oblatro.portal.cash.beans.QuoteCMEQFXDEAL;
import com.oblatro.portal.opics.model.cmeq.FXDEALPOSITION;
import com.oblatro.portal.opics.model.cmeq.NETFXDEALBYDAY;

import java.math.BigDecimal;

public class QuoteCMEQFXDeal extends QuoteCMEQFXDEAL{
	
	
	public QuoteCMEQFXDeal(FXDEALPOSITION deals){
		setBranch(deals.getBRANCH());
		setBranchName(deals.getBRANCHNAME());
		setCno(deals.getCNO());
		setCurrency(deals.getCURRENCY());
		setCustomer(deals.getCUSTOMER());
		setPosition(new BigDecimal(deals.getPOSITION()));
		// Index order keeps the by-day entries in list order.
		for (int i=0; i<deals.getNETFXDEALSBYDAY().size(); i++) {
			addNetFXDealsByDay(new QuoteCMEQNetFXDealsByDay((NETFXDEALBYDAY) deals.getNETFXDEALSBYDAY().get(i)));
		}
		
	}
	
	public QuoteCMEQFXDeal(){
		
	}

}
