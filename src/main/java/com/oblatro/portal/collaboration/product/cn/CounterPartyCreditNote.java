/*
 * Represents a credit note with product code "CN" and converts its buyer and seller fields to and
 * from Correspondent objects. The getters build a new Correspondent from eight party fields each
 * time they are called. The setters copy values back into the note's own fields, so the two
 * directions mirror each other.
 */
package com.oblatro.portal.collaboration.product.cn;

import com.oblatro.portal.collaboration.product.baselinecn.common.CounterPartyBaseLineCreditNote;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.turbine.util.RunData;

public class CounterPartyCreditNote extends CounterPartyBaseLineCreditNote {

	public CounterPartyCreditNote() {
		super(); 
		// The product code is set before initAllFields runs.
		getProduct_code().setValue("CN");
		initAllFields();
	}
	
	/**
	 * Set default values of a credit note
	 *
	 * @param data RunData
	 * @param productCode String product code
	 * @exception GTPException
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException {
		// This override does not call the parent's defaultValues, so the only default applied is
		// clearing the customer reference.
		getCust_ref_id().setValue(null);
	}
	
    /**
    * Retrieve the receiver (buyer) of this credit note
    * @return Correspondent the correspondent
    */
   public Correspondent getReceiver(){
      // Each call returns a fresh Correspondent built from the buyer fields. setReceiver performs
      // the reverse mapping.
      Correspondent receiver = new Correspondent();
      receiver.setAbbv_name(getBuyer_abbv_name());
      receiver.setName(getBuyer_name());
      receiver.setBei(getBuyer_bei());
      receiver.setStreet_name(getBuyer_street_name());
      receiver.setPost_code(getBuyer_post_code());
      receiver.setTown_name(getBuyer_town_name());
      receiver.setCountry_sub_div(getBuyer_country_sub_div());
      receiver.setCountry(getBuyer_country());
      return receiver;
   }
   
    /**
    * Retrieve the sender (seller) of this credit note
    * @return Correspondent the correspondent
    */
   public Correspondent getSender(){
      Correspondent sender = new Correspondent();
      sender.setAbbv_name(getSeller_abbv_name());
      sender.setName(getSeller_name());
      sender.setBei(getSeller_bei());
      sender.setStreet_name(getSeller_street_name());
      sender.setPost_code(getSeller_post_code());
      sender.setTown_name(getSeller_town_name());
      sender.setCountry_sub_div(getSeller_country_sub_div());
      sender.setCountry(getSeller_country());
      return sender;
   }
   
   	/**
	* Set the receiver
	* @param receiver the correspondent to set as receiver
	*/	
	public void setReceiver(Correspondent receiver){
	 // Values are copied with getValue and setValue, so this note keeps its own field objects. The
	 // receiver and each of its fields must be non-null, or a NullPointerException is raised
	 // partway through, leaving some buyer fields already overwritten.
	 getBuyer_abbv_name().setValue(receiver.getAbbv_name().getValue());
         getBuyer_name().setValue(receiver.getName().getValue());
         getBuyer_country().setValue(receiver.getCountry().getValue());
         getBuyer_bei().setValue(receiver.getBei().getValue());
         getBuyer_street_name().setValue(receiver.getStreet_name().getValue());
         getBuyer_post_code().setValue(receiver.getPost_code().getValue());
         getBuyer_town_name().setValue(receiver.getTown_name().getValue());
         getBuyer_country_sub_div().setValue(receiver.getCountry_sub_div().getValue());
         getBuyer_country().setValue(receiver.getCountry().getValue());
 	}
	/**
	* Set the sender
	* @param sender the correspondent to set as sender
	*/	
	public void setSender(Correspondent sender){
	 // This mirrors setReceiver for the seller fields and has the same non-null requirement on
	 // sender and its fields.
	 getSeller_abbv_name().setValue(sender.getAbbv_name().getValue());
         getSeller_name().setValue(sender.getName().getValue());
         getSeller_country().setValue(sender.getCountry().getValue());
         getSeller_bei().setValue(sender.getBei().getValue());
         getSeller_street_name().setValue(sender.getStreet_name().getValue());
         getSeller_post_code().setValue(sender.getPost_code().getValue());
         getSeller_town_name().setValue(sender.getTown_name().getValue());
         getSeller_country_sub_div().setValue(sender.getCountry_sub_div().getValue());
         getSeller_country().setValue(sender.getCountry().getValue());
	}
    
}
