/*
 * Maps one net FX deal activity record onto the inherited activity bean. Only the amount becomes a
 * BigDecimal, and only the deal date is converted, with the "us" tag.
 */
package com.oblatro.portal.opics.beans;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.opics.model.cmeq.NETFXDEALACTIVITY;

import java.math.BigDecimal;

public class QuoteCMEQNetFXDealsActivity extends com.oblatro.portal.cash.beans.QuoteCMEQNetFXDealsActivity{

	public QuoteCMEQNetFXDealsActivity(){
		
	}
	
	/**
	 * The by-day bean calls this once for each entry in its activity list.
	 */
	public QuoteCMEQNetFXDealsActivity(NETFXDEALACTIVITY deals ){
		setAmount(new BigDecimal(deals.getAMOUNT()));
		setAvl(deals.getAVL());
		setCcyNetNo(deals.getCCYNETNO());
		setCounterCurrency(deals.getCTR());
		setCtrNetNo(deals.getCTRNETNO());
		setCurrency(deals.getCCY());
		setDealDate(ConvertTools.stringDateToTimestamp(deals.getDEALDATE(), "us"));
		setDealNo(deals.getDEALNO());
		setDescription(deals.getDESCRIPTION());
		setInstruction(deals.getINSTR());
		setNet(deals.getNET());
		setSeq(deals.getSEQ());
	}
}
