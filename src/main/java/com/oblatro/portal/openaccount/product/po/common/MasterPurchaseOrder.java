/*
 * Turns the baseline master record into a purchase order with product code "PO". The generic
 * sender, receiver and counterparty hooks are mapped onto the buyer and seller fields inherited
 * from the baseline. The buyer acts as sender and the seller as receiver, and each is built as a
 * Correspondent from the inherited name, abbreviation, street, town and country.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.product.common.Correspondent;

public class MasterPurchaseOrder extends MasterBaseLine {
	public MasterPurchaseOrder(){
      // The product code is set before initAllFields, so field initialisation runs with "PO"
      // already in place.
      getProduct_code().setValue("PO");
      initAllFields();
	}
	
    public MasterPurchaseOrder (BaseLineFSCM baseline) throws GTPException {
      this();
      // A null baseline leaves only the default purchase order built by the no-argument
      // constructor.
      if (baseline != null) {
         completeWith(baseline);
      }
    }
	
	/********************** User Methods **********************/

    public  StringField getAccount() { return null; }
    public  String getAccountName() { return null; }    
    /**
     * These return column names rather than values, which point the counterparty at the seller and
     * the customer at the buyer.
     */
    public  String getCounterparty_f_abbv_name() { return "seller_abbv_name"; }
    public  String getCounterparty_f_name() { return "seller_name"; }
    public  String getCustomer_f_name() { return "buyer_name"; }    
    public  Correspondent getReceiver() {
    	Correspondent cor = new Correspondent();
    	cor.setAbbv_name(getSeller_abbv_name());
    	cor.setAddress_line_1(getSeller_street_name());
    	cor.setAddress_line_2(getSeller_town_name());
    	cor.getCountry().setValue(getSeller_country().getValue());
    	cor.setName(getSeller_name());
    	return cor;
    }
    public  Correspondent getSender() {
    	Correspondent cor = new Correspondent();
    	cor.setAbbv_name(getBuyer_abbv_name());
    	cor.setAddress_line_1(getBuyer_street_name());
    	cor.setAddress_line_2(getBuyer_town_name());
    	cor.getCountry().setValue(getBuyer_country().getValue());
    	cor.setName(getBuyer_name());
    	return cor;
    }
    public  StringField getSenderReference() { return getBuyer_reference(); }
    /**
     * No account is held, so the setter discards its argument and getAccount returns null.
     */
    public  void setAccount(AccountField account){}
}
