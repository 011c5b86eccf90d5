/*
 * Copies one cash-management detail record into the inherited portal activity bean, one field per
 * setter. The currency amount is turned into a BigDecimal and each date field is converted to a
 * timestamp with the "us" tag, while the other fields go to their setters as the record returns
 * them.
 */
package com.oblatro.portal.opics.beans;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAIL;

import java.math.BigDecimal;

public class QuoteCMEQActivityDeal extends com.oblatro.portal.cash.beans.QuoteCMEQActivityDeal{

	public QuoteCMEQActivityDeal(){
		
	}
	
	public QuoteCMEQActivityDeal(CASHMGMTDETAIL deals ){
		setAccountNo(deals.getACCOUNTNO());
		// Only the currency amount becomes a BigDecimal here; the counter amount further down goes
		// to its setter without conversion.
		setAmount(new BigDecimal(deals.getCCYAMOUNT()));
		setAmount_netDealNo(deals.getCCYNETDEALNO());
		setBo_ref_id(deals.getDEALNO());
		setBranch(deals.getBR());
		// All six date fields are converted with the same "us" tag, so the record must supply them
		// in one shared date layout.
		setBrprcondte(ConvertTools.stringDateToTimestamp(deals.getBRPRCINDTE(), "us"));
		setCfn1(deals.getCFN1());
		setCheckNo(deals.getCHECKNO());
		setCmne(deals.getCMNE());
		setCno(deals.getCNO());
		setCounter_amount(deals.getCTRAMOUNT());
		setCounter_amount_netDealNo(deals.getCTRNETDEALNO());
		setCounter_cur_code(deals.getCTRCCY());
		setCur_code(deals.getCCY());
		setCustRefNo(deals.getCUSTREFNO());
		setDate1(ConvertTools.stringDateToTimestamp(deals.getDATE1(), "us"));
		setDate2(ConvertTools.stringDateToTimestamp(deals.getDATE2(), "us"));
		setDealDate(ConvertTools.stringDateToTimestamp(deals.getDEALDATE(), "us"));
		setDisplayRecord(deals.getDISPLAYRECORD());
		setExtDescr(deals.getEXTDESCR());
		setExtRefNo(deals.getEXTREFNO());
		setInstuctionInd(deals.getINSTRUCTIONIND());
		setMaturityDate(ConvertTools.stringDateToTimestamp(deals.getMDATE(), "us"));
		setNetInd(deals.getNETIND());
		setOffsettingodind(deals.getOFFSETTINGODIND());
		setPsalind(deals.getPSALIND());
		setProdType(deals.getPRODTYPE());
		setProduct(deals.getPRODUCT());
		setRec_id(deals.getRECID());
		setRevDate(ConvertTools.stringDateToTimestamp(deals.getREVDATE(), "us"));
		setSeq(deals.getSEQ());
		setStatus(deals.getSTATUS());
		setSupInfoType(deals.getSUPPINFOTYPE());
		setSyst(deals.getSYST());
		setValueDate(ConvertTools.stringDateToTimestamp(deals.getVDATE(), "us"));
	}

	
}
