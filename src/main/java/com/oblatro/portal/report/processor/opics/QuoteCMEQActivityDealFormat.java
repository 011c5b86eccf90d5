/*
 * Wraps a QuoteCMEQActivityDeal for report display. The constructor copies each listed property
 * from a source bean into this subclass and keeps the user's language. Some getters then reshape
 * values as they are read: the amount is paired with the deal currency as an AmountCField, and the
 * instruction indicator and product type become localized text. The other overridden getters
 * return the copied values unchanged.
 */
package com.oblatro.portal.report.processor.opics;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.opics.beans.QuoteCMEQActivityDeal;
import com.oblatro.portal.report.field.AmountCField;

import java.sql.Timestamp;

public class QuoteCMEQActivityDealFormat extends QuoteCMEQActivityDeal {

   /**
    * Language of the user
    **/
   String language;

   /**
    * Constructor
    * 
    * @param quote
    *           the QuoteCMEQActivityDeal reference to format.
    */
   public QuoteCMEQActivityDealFormat(QuoteCMEQActivityDeal quote,
      String language) {
      this.language = language;
      // Copy the quote data in the bean.
      setAccountNo(quote.getAccountNo());
      // Copying is property by property, so a property of the source bean that is not listed here
      // is not carried over to this copy.
      setAmount(quote.getAmount());
      setAmount_netDealNo(quote.getAmount_netDealNo());
      setBo_ref_id(quote.getBo_ref_id());
      setBranch(quote.getBranch());
      setBrprcondte(quote.getBrprcondte());
      setCfn1(quote.getCfn1());
      setCheckNo(quote.getCheckNo());
      setCmne(quote.getCmne());
      setCno(quote.getCno());
      setCounter_amount(quote.getCounter_amount());
      setCounter_amount_netDealNo(quote.getCounter_amount_netDealNo());
      setCounter_cur_code(quote.getCounter_cur_code());
      setCur_code(quote.getCur_code());
      setCustRefNo(quote.getCustRefNo());
      setDate1(quote.getDate1());
      setDate2(quote.getDate2());
      setDealDate(quote.getDealDate());
      setDisplayRecord(quote.getDisplayRecord());
      setExtDescr(quote.getExtDescr());
      setExtRefNo(quote.getExtRefNo());
      setInstuctionInd(quote.getInstuctionInd());
      setMaturityDate(quote.getMaturityDate());
      setNetInd(quote.getNetInd());
      setOffsettingodind(quote.getOffsettingodind());
      setPsalind(quote.getPsalind());
      setProdType(quote.getProdType());
      setProduct(quote.getProduct());
      setRec_id(quote.getRec_id());
      setRevDate(quote.getRevDate());
      setSeq(quote.getSeq());
      setStatus(quote.getStatus());
      setSupInfoType(quote.getSupInfoType());
      setSyst(quote.getSyst());
      setValueDate(quote.getValueDate());
   }

   /**
    * Pairs the raw amount with cur_code. For example, an amount of 100 with cur_code "EUR" yields
    * an AmountCField holding both values; counter_amount is not used here.
    */
   public AmountCField getAmountAmount() {
      return new AmountCField(getAmount(), super.getCur_code());
   }

   @Override
   public String getCustRefNo() {
      return super.getCustRefNo();
   }

   /**
    * Builds a resource key from a fixed prefix plus the stored code. For example, indicator "D"
    * looks up "CASHMANAGEMENT_INSTRUCTION_D" in the user's language; a null indicator produces the
    * key suffix "null".
    */
   @Override
   public String getInstuctionInd() {
      return Localization.getString(this.language, "CASHMANAGEMENT_INSTRUCTION_" + super.getInstuctionInd());
      
   }

   @Override
   public java.sql.Timestamp getMaturityDate() {
      return super.getMaturityDate();
   }

   /**
    * Localizes the same way as the instruction indicator, with key prefix
    * "CASHMANAGEMENT_PRODTYPE_" followed by the stored product type.
    */
   @Override
   public String getProdType() {
      return Localization.getString(this.language, "CASHMANAGEMENT_PRODTYPE_" + super.getProdType());
      
   }

   @Override
   public java.sql.Timestamp getValueDate() {
      return super.getValueDate();
   }

}
