package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.Template;

/**
 * Data model for PO templates
 */
public abstract class TemplateBaseLine extends Template
{

   //Buyer
   public StringField buyer_abbv_name = new StringField();
   /**
    * Each party block (buyer, seller, bill-to, ship-to, consignee, financial institution) holds
    * its own field objects. All start non-null and stay so unless a setter is given null. The
    * fields are public, so direct access and the getters reach the same objects.
    */
   public StringField buyer_name = new StringField();
   public StringField buyer_bei = new StringField();
   public StringField buyer_bank_bic = new StringField();
   public StringField buyer_street_name = new StringField();
   public StringField buyer_post_code = new StringField();
   public StringField buyer_town_name = new StringField();
   public StringField buyer_country_sub_div = new StringField();
   public CountryCodeField buyer_country = new CountryCodeField();
   
   
   public StringField buyer_reference = new StringField();

   //Seller
   public StringField seller_abbv_name = new StringField();
   public StringField seller_name = new StringField();
   public StringField seller_bei = new StringField();
   public StringField seller_bank_bic = new StringField();
   public StringField seller_street_name = new StringField();
   public StringField seller_post_code = new StringField();
   public StringField seller_town_name = new StringField();
   public StringField seller_country_sub_div = new StringField();
   public StringField seller_reference = new StringField();
   /**
    * Only buyer and seller carry a reference and a bank BIC. Bill-to, ship-to and consignee have
    * neither.
    */
   public CountryCodeField seller_country = new CountryCodeField();
   
   //BillTo
   public StringField bill_to_abbv_name = new StringField();
   public StringField bill_to_name = new StringField();
   public StringField bill_to_bei = new StringField();
   public StringField bill_to_street_name = new StringField();
   public StringField bill_to_post_code = new StringField();
   public StringField bill_to_town_name = new StringField();
   public StringField bill_to_country_sub_div = new StringField();
   public CountryCodeField bill_to_country = new CountryCodeField();
   

   //ShipTo
   public StringField ship_to_abbv_name = new StringField();
   public StringField ship_to_name = new StringField();
   public StringField ship_to_bei = new StringField();
   public StringField ship_to_street_name = new StringField();
   public StringField ship_to_post_code = new StringField();
   public StringField ship_to_town_name = new StringField();
   public StringField ship_to_country_sub_div = new StringField();
   public CountryCodeField ship_to_country = new CountryCodeField();
   

   //Consignee
   public StringField consgn_abbv_name = new StringField();
   public StringField consgn_name = new StringField();
   public StringField consgn_bei = new StringField();
   public StringField consgn_street_name = new StringField();
   public StringField consgn_post_code = new StringField();
   public StringField consgn_town_name = new StringField();
   public StringField consgn_country_sub_div = new StringField();
   public CountryCodeField consgn_country = new CountryCodeField();
   

   //Freight Details 
   //    Shipment----------------------
   public StringField goods_desc = new StringField();
   public StringField part_ship = new StringField();
   public StringField tran_ship = new StringField();

   //Financial Institution
   public StringField fin_inst_bic = new StringField();
   public StringField fin_inst_name = new StringField();
   public StringField fin_inst_street_name = new StringField();
   public StringField fin_inst_post_code = new StringField();
   public StringField fin_inst_town_name = new StringField();
   public StringField fin_inst_country_sub_div = new StringField();
   public CountryCodeField fin_inst_country = new CountryCodeField();
   

   //Additional Details
   public StringField reqrd_commercial_dataset = new StringField();
   public StringField reqrd_transport_dataset = new StringField();
     
   public StringField freight_charges_type = new StringField();
    /*    Payment Terms    */
    public StringField	payment_terms_type = new StringField();	
   
   /**
    * This flag is held and exposed through getChecked and setChecked but is never written by
    * toExportedXML.
    */
   public StringField checked = new StringField();
   /**
    * Buyer and seller bank type codes are built with the same code argument, "N225". The issuer
    * type code below uses "N226". Changing one argument affects only that field.
    */
   public CodeField buyer_bank_type_code = new CodeField("N225");
   public CodeField seller_bank_type_code = new CodeField("N225");
   
   public CodeField issuer_type_code = new CodeField("N226");

   //Seller account
   public StringField seller_account_name = new StringField();
   /**
    * The seller account fields are used neither by toExportedXML nor by getReceiver or
    * setReceiver.
    */
   public StringField seller_account_iban = new StringField();
   public StringField seller_account_bban = new StringField();
   public StringField seller_account_upic = new StringField();
   public StringField seller_account_id = new StringField();

   /**
    * Initialisation of the new object and all its data
    */
   public TemplateBaseLine()
   {
      // Field initializers have already run when this line is reached, so every field declared
      // above is a non-null object when initAllFields is called.
      initAllFields();
   }

   /**
    * Initialization of the new object and its data from a specific
    * <code>BaseLine</code> object.
    *
    * @param  poTnx The baseline data model
    *
    * @exception  GTPException If the object cannot be completed
    */
   public TemplateBaseLine(BaseLine poTnx) throws GTPException
   {
      // this() runs first so every field object exists before any data is copied in. With a null
      // baseline nothing is copied, and the result matches a template built with the default
      // constructor.
      this();
      if (poTnx != null)
      {
         completeWith(poTnx);
      }
   }
   

   /**
    * Get the abbreviated name of the buyer.
    *
    * @return  The buyer abbreviated name
    */
   public StringField getBuyer_abbv_name()
   {
      return buyer_abbv_name;
   }

   /**
    * Get the buyer name
    *
    * @return  The buyer name
    */
   public StringField getBuyer_name()
   {
      return buyer_name;
   }

   /**
    * Get the buyer BEI
    *
    * @return  The buyer BEI
    */
   public StringField getBuyer_bei()
   {
      return buyer_bei;
   }

   /**
    * Get the buyer BIC
    *
    * @return  The buyer BIC
    */
   public StringField getBuyer_bank_bic()
   {
      return buyer_bank_bic;
   }

   /**
    * Get the street name where the buyer is located
    *
    * @return  The buyer street name
    */
   public StringField getBuyer_street_name()
   {
      return buyer_street_name;
   }

   /**
    * Get the buyer post code
    *
    * @return  The buyer post code
    */
   public StringField getBuyer_post_code()
   {
      return buyer_post_code;
   }

   /**
    * Get the town of the buyer location
    *
    * @return  The buyer town
    */
   public StringField getBuyer_town_name()
   {
      return buyer_town_name;
   }

   /**
    * Get the buyer country sub division
    *
    * @return  The buyer country sub division
    */
   public StringField getBuyer_country_sub_div()
   {
      return buyer_country_sub_div;
   }

   /**
    * Get the country of the buyer location
    *
    * @return  The buyer country
    */
   public StringField getBuyer_country()
   {
      // The CountryCodeField is returned under its StringField type, which compiles only because
      // CountryCodeField is a StringField. A caller that needs the country type must read the
      // field directly or cast.
      return buyer_country;
   }

   /**
    * Get the reference of the buyer
    *
    * @return  The buyer reference
    */
   public StringField getBuyer_reference()
   {
      return buyer_reference;
   }

   
   /**
    * Get the abbreviated name of the seller.
    *
    * @return  The seller abbreviated name
    */
   public StringField getSeller_abbv_name()
   {
      return seller_abbv_name;
   }

   /**
    * Get the seller name
    *
    * @return  The seller name
    */
   public StringField getSeller_name()
   {
      return seller_name;
   }

   /**
    * Get the seller BEI
    *
    * @return  The seller BEI
    */
   public StringField getSeller_bei()
   {
      return seller_bei;
   }

   /**
    * Get the seller BIC
    *
    * @return  The seller BIC
    */
   public StringField getSeller_bank_bic()
   {
      return seller_bank_bic;
   }

   /**
    * Get the street name where the seller is located
    *
    * @return  The seller street name
    */
   public StringField getSeller_street_name()
   {
      return seller_street_name;
   }

   /**
    * Get the seller post code
    *
    * @return  The seller post code
    */
   public StringField getSeller_post_code()
   {
      return seller_post_code;
   }

   /**
    * Get the town of the seller location
    *
    * @return  The seller town
    */
   public StringField getSeller_town_name()
   {
      return seller_town_name;
   }

   /**
    * Get the seller country sub division
    *
    * @return  The seller country sub division
    */
   public StringField getSeller_country_sub_div()
   {
      return seller_country_sub_div;
   }

   /**
    * Get the country of the seller location
    *
    * @return  The seller country
    */
   public CountryCodeField getSeller_country()
   {
      return seller_country;
   }
   
   /**
    * Get the reference of the Seller
    * @return seller reference
    */
   public StringField getSeller_reference()
   {
      return seller_reference;
   }
   
   
   /**
    * Get the abbreviated name of the bill-to party.
    *
    * @return  The bill-to abbreviated name
    */
   public StringField getBill_to_abbv_name()
   {
      return bill_to_abbv_name;
   }

   /**
    * Get the bill-to name
    *
    * @return  The bill-to name
    */
   public StringField getBill_to_name()
   {
      return bill_to_name;
   }

   /**
    * Get the bill-to BEI
    *
    * @return  The bill-to BEI
    */
   public StringField getBill_to_bei()
   {
      return bill_to_bei;
   }

   /**
    * Get the street name where the bill-to party is located
    *
    * @return  The bill-to street name
    */
   public StringField getBill_to_street_name()
   {
      return bill_to_street_name;
   }

   /**
    * Get the bill-to post code
    *
    * @return  The bill-to post code
    */
   public StringField getBill_to_post_code()
   {
      return bill_to_post_code;
   }

   /**
    * Get the town of the bill-to location
    *
    * @return  The bill-to town
    */
   public StringField getBill_to_town_name()
   {
      return bill_to_town_name;
   }

   /**
    * Get the bill-to country sub division
    *
    * @return  The bill-to country sub division
    */
   public StringField getBill_to_country_sub_div()
   {
      return bill_to_country_sub_div;
   }

   /**
    * Get the country of the bill-to location
    *
    * @return  The bill-to country
    */
   public CountryCodeField getBill_to_country()
   {
      return bill_to_country;
   }

   
   //ShipTo
   
   
   /**
    * Get the abbreviated name of the ship-to party.
    *
    * @return  The ship-to abbreviated name
    */
   public StringField getShip_to_abbv_name()
   {
      return ship_to_abbv_name;
   }

   /**
    * Get the ship-to name
    *
    * @return  The ship-to name
    */
   public StringField getShip_to_name()
   {
      return ship_to_name;
   }

   /**
    * Get the ship-to BEI
    *
    * @return  The ship-to BEI
    */
   public StringField getShip_to_bei()
   {
      return ship_to_bei;
   }

   /**
    * Get the street name where the ship-to party is located
    *
    * @return  The ship-to street name
    */
   public StringField getShip_to_street_name()
   {
      return ship_to_street_name;
   }

   /**
    * Get the ship-to post code
    *
    * @return  The ship-to post code
    */
   public StringField getShip_to_post_code()
   {
      return ship_to_post_code;
   }

   /**
    * Get the town of the ship-to location
    *
    * @return  The ship-to town
    */
   public StringField getShip_to_town_name()
   {
      return ship_to_town_name;
   }

   /**
    * Get the ship-to country sub division
    *
    * @return  The ship-to country sub division
    */
   public StringField getShip_to_country_sub_div()
   {
      return ship_to_country_sub_div;
   }

   /**
    * Get the country of the ship-to location
    *
    * @return  The ship-to country
    */
   public CountryCodeField getShip_to_country()
   {
      return ship_to_country;
   }

   
   //Consignee
   
   
   /**
    * Get the abbreviated name of the consignee.
    *
    * @return  The consignee abbreviated name
    */
   public StringField getConsgn_abbv_name()
   {
      return consgn_abbv_name;
   }

   /**
    * Get the consignee name
    *
    * @return  The consignee name
    */
   public StringField getConsgn_name()
   {
      return consgn_name;
   }

   /**
    * Get the consignee BEI
    *
    * @return  The consignee BEI
    */
   public StringField getConsgn_bei()
   {
      return consgn_bei;
   }

   /**
    * Get the street name where the consignee is located
    *
    * @return  The consignee street name
    */
   public StringField getConsgn_street_name()
   {
      return consgn_street_name;
   }

   /**
    * Get the consignee post code
    *
    * @return  The consignee post code
    */
   public StringField getConsgn_post_code()
   {
      return consgn_post_code;
   }

   /**
    * Get the town of the consignee location
    *
    * @return  The consignee town
    */
   public StringField getConsgn_town_name()
   {
      return consgn_town_name;
   }

   /**
    * Get the consignee country sub division
    *
    * @return  The consignee country sub division
    */
   public StringField getConsgn_country_sub_div()
   {
      return consgn_country_sub_div;
   }

   /**
    * Get the country of the consignee location
    *
    * @return  The consignee country
    */
   public CountryCodeField getConsgn_country()
   {
      return consgn_country;
   }

   
   public StringField getGoods_desc()
   {
      return goods_desc;
   }
   public StringField getPart_ship() 
   {
      return part_ship;
   }
   
   public StringField getTran_ship() 
   {
     return tran_ship;
   }
   
   public StringField getFin_inst_bic()
   {
      return fin_inst_bic;
   }

   /**
    * Get the financial institution name
    *
    * @return  The financial institution name
    */
   public StringField getFin_inst_name()
   {
      return fin_inst_name;
   }

   /**
    * Get the street name where the financial institution is located
    *
    * @return  The financial institution street
    */
   public StringField getFin_inst_street_name()
   {
      return fin_inst_street_name;
   }

   /**
    * Get the post code where the financial institution is located 
    *
    * @return  The financial institution post code
    */
   public StringField getFin_inst_post_code()
   {
      return fin_inst_post_code;
   }

   public StringField getFin_inst_town_name()
   {
      return fin_inst_town_name;
   }

   public StringField getFin_inst_country_sub_div()
   {
      return fin_inst_country_sub_div;
   }

   /**
    * Like getBuyer_country, this exposes the CountryCodeField through its StringField type, while
    * the setter takes a CountryCodeField.
    */
   public StringField getFin_inst_country()
   {
      return fin_inst_country;
   }

   public StringField getReqrd_commercial_dataset() {
	  return reqrd_commercial_dataset;
   }
	
	public StringField getReqrd_transport_dataset() {
	  return reqrd_transport_dataset;
   }
	
	public StringField getFreight_charges_type(){
		return freight_charges_type;
	}
	
	/*    Payment Terms    */
	public StringField	getPayment_terms_type(){
		return	payment_terms_type;
	}
	
	
   public StringField getChecked() 
	{
	   return checked;
	}  
       
   public CodeField getBuyer_bank_type_code() {
	      return buyer_bank_type_code;
	}
   
   public CodeField getSeller_bank_type_code() {
      return seller_bank_type_code;
	}



   /**
    * Set the abbreviated name of the buyer.
    *
    * @param   buyer_abbv_name The buyer abbreviated name
    */
   public void setBuyer_abbv_name(StringField buyer_abbv_name)
   {
      // Every setter stores the given object itself and replaces the old one. A field object
      // fetched earlier through a getter no longer belongs to this template after the call.
      // Passing null stores null, and toExportedXML then throws a NullPointerException on that
      // field.
      this.buyer_abbv_name = buyer_abbv_name;
   }

   /**
    * Set the buyer name
    *
    * @param   buyer_name The buyer name
    */
   public void setBuyer_name(StringField buyer_name)
   {
      this.buyer_name = buyer_name;
   }

   /**
    * Set the buyer BEI
    *
    * @param   buyer_bei The buyer BEI
    */
   public void setBuyer_bei(StringField buyer_bei)
   {
      this.buyer_bei = buyer_bei;
   }

   /**
    * Set the buyer BIC
    *
    * @param   buyer_bic The buyer BIC
    */
   public void setBuyer_bank_bic(StringField buyer_bic)
   {
      this.buyer_bank_bic = buyer_bic;
   }

   /**
    * Set the street name where the buyer is located
    *
    * @param   buyer_street_name The buyer street name
    */
   public void setBuyer_street_name(StringField buyer_street_name)
   {
      this.buyer_street_name = buyer_street_name;
   }

   /**
    * Set the buyer post code
    *
    * @param   buyer_post_code The buyer post code
    */
   public void setBuyer_post_code(StringField buyer_post_code)
   {
      this.buyer_post_code = buyer_post_code;
   }

   /**
    * Set the town of the buyer location
    *
    * @param  buyer_town_name  The buyer town
    */
   public void setBuyer_town_name(StringField buyer_town_name)
   {
      this.buyer_town_name = buyer_town_name;
   }

   /**
    * Set the buyer country sub division
    *
    * @param  buyer_country_sub_div  The buyer country sub division
    */
   public void setBuyer_country_sub_div(StringField buyer_country_sub_div)
   {
      this.buyer_country_sub_div = buyer_country_sub_div;
   }

   /**
    * Set the country of the buyer location
    *
    * @param   buyer_country The buyer country
    */
   public void setBuyer_country(CountryCodeField buyer_country)
   {
      this.buyer_country = buyer_country;
   }

   /**
    * Set the reference of the buyer
    *
    * @param   buyer_reference The buyer reference
    */
   public void setBuyer_reference(StringField buyer_reference)
   {
      this.buyer_reference = buyer_reference;
   }

   
   //Seller
   /**
    * Set the abbreviated name of the seller.
    *
    * @param   seller_abbv_name The seller abbreviated name
    */
   public void setSeller_abbv_name(StringField seller_abbv_name)
   {
      this.seller_abbv_name = seller_abbv_name;
   }

   /**
    * Set the seller name
    *
    * @param   seller_name The seller name
    */
   public void setSeller_name(StringField seller_name)
   {
      this.seller_name = seller_name;
   }

   /**
    * Set the seller BEI
    *
    * @param   seller_bei The seller BEI
    */
   public void setSeller_bei(StringField seller_bei)
   {
      this.seller_bei = seller_bei;
   }

   /**
    * Set the seller BIC
    *
    * @param   seller_bic The seller BIC
    */
   public void setSeller_bank_bic(StringField seller_bic)
   {
      this.seller_bank_bic = seller_bic;
   }

   /**
    * Set the street name where the seller is located
    *
    * @param   seller_street_name The seller street name
    */
   public void setSeller_street_name(StringField seller_street_name)
   {
      this.seller_street_name = seller_street_name;
   }

   /**
    * Set the seller post code
    *
    * @param   seller_post_code The seller post code
    */
   public void setSeller_post_code(StringField seller_post_code)
   {
      this.seller_post_code = seller_post_code;
   }

   /**
    * Set the town of the seller location
    *
    * @param  seller_town_name  The seller town
    */
   public void setSeller_town_name(StringField seller_town_name)
   {
      this.seller_town_name = seller_town_name;
   }

   /**
    * Set the seller country sub division
    *
    * @param  seller_country_sub_div  The seller country sub division
    */
   public void setSeller_country_sub_div(StringField seller_country_sub_div)
   {
      this.seller_country_sub_div = seller_country_sub_div;
   }

   
   /**
    * Set the country of the seller location
    *
    * @param   seller_country The seller country
    */
   public void setSeller_country(CountryCodeField seller_country)
   {
      this.seller_country = seller_country;
   }
   
   /**
    * Set the reference of the Seller
    * @param seller_reference The reference
    */
   public void setSeller_reference(StringField seller_reference)
   {
      this.seller_reference = seller_reference;
   }
   
   
   /**
    * Set the abbreviated name of the bill-to party.
    *
    * @param   bill_to_abbv_name The bill-to abbreviated name
    */
   public void setBill_to_abbv_name(StringField bill_to_abbv_name)
   {
      this.bill_to_abbv_name = bill_to_abbv_name;
   }

   /**
    * Set the bill-to name
    *
    * @param   bill_to_name The bill-to name
    */
   public void setBill_to_name(StringField bill_to_name)
   {
      this.bill_to_name = bill_to_name;
   }

   /**
    * Set the bill-to BEI
    *
    * @param   bill_to_bei The bill-to BEI
    */
   public void setBill_to_bei(StringField bill_to_bei)
   {
      this.bill_to_bei = bill_to_bei;
   }

   /**
    * Set the street name where the bill-to party is located
    *
    * @param   bill_to_street_name The bill-to street name
    */
   public void setBill_to_street_name(StringField bill_to_street_name)
   {
      this.bill_to_street_name = bill_to_street_name;
   }

   /**
    * Set the bill-to post code
    *
    * @param   bill_to_post_code The bill-to post code
    */
   public void setBill_to_post_code(StringField bill_to_post_code)
   {
      this.bill_to_post_code = bill_to_post_code;
   }

   /**
    * Set the town of the bill-to location
    *
    * @param  bill_to_town_name  The bill-to town
    */
   public void setBill_to_town_name(StringField bill_to_town_name)
   {
      this.bill_to_town_name = bill_to_town_name;
   }

   /**
    * Set the bill-to country sub division
    *
    * @param  bill_to_country_sub_div  The bill-to country sub division
    */
   public void setBill_to_country_sub_div(StringField bill_to_country_sub_div)
   {
      this.bill_to_country_sub_div = bill_to_country_sub_div;
   }

   
   
   /**
    * Set the country of the bill-to location
    *
    * @param   bill_to_country The bill-to country
    */
   
   public void setBill_to_country(CountryCodeField bill_to_country)
   {
      this.bill_to_country = bill_to_country;
   }

   
   
   /**
    * Set the abbreviated name of the ship-to party.
    *
    * @param   ship_to_abbv_name The ship-to abbreviated name
    */
   public void setShip_to_abbv_name(StringField ship_to_abbv_name)
   {
      this.ship_to_abbv_name = ship_to_abbv_name;
   }

   /**
    * Set the ship-to name
    *
    * @param   ship_to_name The ship-to name
    */
   public void setShip_to_name(StringField ship_to_name)
   {
      this.ship_to_name = ship_to_name;
   }

   /**
    * Set the ship-to BEI
    *
    * @param   ship_to_bei The ship-to BEI
    */
   public void setShip_to_bei(StringField ship_to_bei)
   {
      this.ship_to_bei = ship_to_bei;
   }

   /**
    * Set the street name where the ship-to party is located
    *
    * @param   ship_to_street_name The ship-to street name
    */
   public void setShip_to_street_name(StringField ship_to_street_name)
   {
      this.ship_to_street_name = ship_to_street_name;
   }

   /**
    * Set the ship-to post code
    *
    * @param   ship_to_post_code The ship-to post code
    */
   public void setShip_to_post_code(StringField ship_to_post_code)
   {
      this.ship_to_post_code = ship_to_post_code;
   }

   /**
    * Set the town of the ship-to location
    *
    * @param  ship_to_town_name  The ship-to town
    */
   public void setShip_to_town_name(StringField ship_to_town_name)
   {
      this.ship_to_town_name = ship_to_town_name;
   }

   /**
    * Set the ship-to country sub division
    *
    * @param  ship_to_country_sub_div  The ship-to country sub division
    */
   public void setShip_to_country_sub_div(StringField ship_to_country_sub_div)
   {
      this.ship_to_country_sub_div = ship_to_country_sub_div;
   }

   
   
   /**
    * Set the country of the ship-to location
    *
    * @param   ship_to_country The ship-to country
    */
   
   public void setShip_to_country(CountryCodeField ship_to_country)
   {
      this.ship_to_country = ship_to_country;
   }

   
   
   /**
    * Set the abbreviated name of the consignee.
    *
    * @param   consgn_abbv_name The consignee abbreviated name
    */
   public void setConsgn_abbv_name(StringField consgn_abbv_name)
   {
      this.consgn_abbv_name = consgn_abbv_name;
   }

   /**
    * Set the consignee name
    *
    * @param   consgn_name The consignee name
    */
   public void setConsgn_name(StringField consgn_name)
   {
      this.consgn_name = consgn_name;
   }

   /**
    * Set the consignee BEI
    *
    * @param   consgn_bei The consignee BEI
    */
   public void setConsgn_bei(StringField consgn_bei)
   {
      this.consgn_bei = consgn_bei;
   }

   /**
    * Set the street name where the consignee is located
    *
    * @param   consgn_street_name The consignee street name
    */
   public void setConsgn_street_name(StringField consgn_street_name)
   {
      this.consgn_street_name = consgn_street_name;
   }

   /**
    * Set the consignee post code
    *
    * @param   consgn_post_code The consignee post code
    */
   public void setConsgn_post_code(StringField consgn_post_code)
   {
      this.consgn_post_code = consgn_post_code;
   }

   /**
    * Set the town of the consignee location
    *
    * @param  consgn_town_name  The consignee town
    */
   public void setConsgn_town_name(StringField consgn_town_name)
   {
      this.consgn_town_name = consgn_town_name;
   }

   /**
    * Set the consignee country sub division
    *
    * @param  consgn_country_sub_div  The consignee country sub division
    */
   public void setConsgn_country_sub_div(StringField consgn_country_sub_div)
   {
      this.consgn_country_sub_div = consgn_country_sub_div;
   }

   
   
   /**
    * Set the country of the consignee location
    *
    * @param   consgn_country The consignee country
    */
   
   public void setConsgn_country(CountryCodeField consgn_country)
   {
      this.consgn_country = consgn_country;
   }
   
   
   public void setGoods_desc(StringField goods_desc) 
   {
      this.goods_desc = goods_desc;
   }
   
   public void setPart_ship(StringField part_ship) 
   {
      this.part_ship = part_ship;
   }
   
   public void setTran_ship(StringField tran_ship) 
   {
      this.tran_ship = tran_ship;
   }
   
   
   /**
    * Set the financial institution BIC
    *
    * @param   fin_inst_bic The financial institution BIC
    */
   public void setFin_inst_bic(StringField fin_inst_bic)
   {
      this.fin_inst_bic = fin_inst_bic;
   }

   /**
    * Set the financial institution name
    *
    * @param   fin_inst_name The financial institution name
    */
   public void setFin_inst_name(StringField fin_inst_name)
   {
      this.fin_inst_name = fin_inst_name;
   }

   /**
    * Set the street name where the financial institution is located
    *
    * @param   fin_inst_street_name The financial institution street name
    */
   public void setFin_inst_street_name(StringField fin_inst_street_name)
   {
      this.fin_inst_street_name = fin_inst_street_name;
   }

   /**
    * Set the financial institution post code
    *
    * @param   fin_inst_post_code The financial institution post code
    */
   public void setFin_inst_post_code(StringField fin_inst_post_code)
   {
      this.fin_inst_post_code = fin_inst_post_code;
   }

   /**
    * Set the town of the financial institution location
    *
    * @param   fin_inst_town_name The financial institution town
    */
   public void setFin_inst_town_name(StringField fin_inst_town_name)
   {
      this.fin_inst_town_name = fin_inst_town_name;
   }

   /**
    * Set the financial institution country sub division
    *
    * @param   fin_inst_country_sub_div The financial institution country sub division
    */
   public void setFin_inst_country_sub_div(StringField fin_inst_country_sub_div)
   {
      this.fin_inst_country_sub_div = fin_inst_country_sub_div;
   }

   /**
    * Set the country of the financial institution location
    *
    * @param   fin_inst_country The financial institution country
    */
   public void setFin_inst_country(CountryCodeField fin_inst_country)
   {
      this.fin_inst_country = fin_inst_country;
   }

	public void setReqrd_commercial_dataset(StringField reqrd_commercial_dataset) {
	this.reqrd_commercial_dataset = reqrd_commercial_dataset;
}

	public void setReqrd_transport_dataset(StringField reqrd_transport_dataset) {
	this.reqrd_transport_dataset = reqrd_transport_dataset;
}  
	
	public void setFreight_charges_type(StringField freight_charges_type) {
    this.freight_charges_type = freight_charges_type;
}
	/*    Payment Terms    */
	public void setPayment_terms_type(StringField payment_terms_type){
		this.payment_terms_type = payment_terms_type;
	}

	
	public void setChecked(StringField checked){
		this.checked = checked;
	}
	
	public void setBuyer_bank_type_code(CodeField buyer_bank_code){
		this.buyer_bank_type_code = buyer_bank_code;
	}
	
	public void setSeller_bank_type_code(CodeField seller_bank_code){
		this.seller_bank_type_code = seller_bank_code;
	}

	

   /**
    * Get the type code of the issuer
    *
    * @return  The type code of the issuer
    */
   public CodeField getIssuer_type_code()
   {
      return this.issuer_type_code;
   }

   
   /**
    * Set the type code of the issuer
    *
    * @param   issuer_id The type code of the issuer
    */
   public void setIssuer_type_code(CodeField issuer_id)
   {
      this.issuer_type_code = issuer_id;
   }

   //Seller account
   public StringField getSeller_account_name()
   {
      return seller_account_name;
   }

   public StringField getSeller_account_iban()
   {
      return seller_account_iban;
   }

   public StringField getSeller_account_bban()
   {
      return seller_account_bban;
   }

   public StringField getSeller_account_upic()
   {
      return seller_account_upic;
   }

   public StringField getSeller_account_id()
   {
      return seller_account_id;
   }

   public void setSeller_account_name(StringField seller_account_name)
   {
      this.seller_account_name = seller_account_name;
   }

   public void setSeller_account_iban(StringField seller_account_iban)
   {
      this.seller_account_iban = seller_account_iban;
   }

   public void setSeller_account_bban(StringField seller_account_bban)
   {
      this.seller_account_bban = seller_account_bban;
   }

   public void setSeller_account_upic(StringField seller_account_upic)
   {
      this.seller_account_upic = seller_account_upic;
   }

   public void setSeller_account_id(StringField seller_account_id)
   {
      this.seller_account_id = seller_account_id;
   }

   
   /**
    * Translate the object data into valid XML flow
    *
    * @return  The XML flow representing the object data
    */
   @Override
   public String toExportedXML()
   {
      // The export holds only the fields appended here, in this order, so the element order
      // follows these lines and not the declaration order. For example, seller_country is written
      // before seller_reference although it is declared after it. The fields checked,
      // reqrd_commercial_dataset, reqrd_transport_dataset and the seller account fields are never
      // written.
      StringBuilder xmlString = new StringBuilder();

      // These first seven fields come from Template and open every exported template, ahead of the
      // party blocks.
      xmlString.append(brch_code.toExportedXML());
      xmlString.append(template_id.toExportedXML());
      xmlString.append(template_description.toExportedXML());
      xmlString.append(company_id.toExportedXML());
      xmlString.append(company_name.toExportedXML());
      xmlString.append(product_code.toExportedXML());
      xmlString.append(entity.toExportedXML());
      //Buyer
      xmlString.append(buyer_abbv_name.toExportedXML());
      xmlString.append(buyer_name.toExportedXML());
      xmlString.append(buyer_bei.toExportedXML());
      xmlString.append(buyer_bank_bic.toExportedXML());
      xmlString.append(buyer_street_name.toExportedXML());
      xmlString.append(buyer_post_code.toExportedXML());
      xmlString.append(buyer_town_name.toExportedXML());
      xmlString.append(buyer_country_sub_div.toExportedXML());
      xmlString.append(buyer_country.toExportedXML());
      xmlString.append(buyer_reference.toExportedXML());
      //Seller
      xmlString.append(seller_abbv_name.toExportedXML());
      xmlString.append(seller_name.toExportedXML());
      xmlString.append(seller_bei.toExportedXML());
      xmlString.append(seller_bank_bic.toExportedXML());
      xmlString.append(seller_street_name.toExportedXML());
      xmlString.append(seller_post_code.toExportedXML());
      xmlString.append(seller_town_name.toExportedXML());
      xmlString.append(seller_country_sub_div.toExportedXML());
      xmlString.append(seller_country.toExportedXML());
      xmlString.append(seller_reference.toExportedXML());
      //BillTo
      xmlString.append(bill_to_abbv_name.toExportedXML());
      xmlString.append(bill_to_name.toExportedXML());
      xmlString.append(bill_to_bei.toExportedXML());
      xmlString.append(bill_to_street_name.toExportedXML());
      xmlString.append(bill_to_post_code.toExportedXML());
      xmlString.append(bill_to_town_name.toExportedXML());
      xmlString.append(bill_to_country_sub_div.toExportedXML());
      xmlString.append(bill_to_country.toExportedXML());
      //ShipTo
      xmlString.append(ship_to_abbv_name.toExportedXML());
      xmlString.append(ship_to_name.toExportedXML());
      xmlString.append(ship_to_bei.toExportedXML());
      xmlString.append(ship_to_street_name.toExportedXML());
      xmlString.append(ship_to_post_code.toExportedXML());
      xmlString.append(ship_to_town_name.toExportedXML());
      xmlString.append(ship_to_country_sub_div.toExportedXML());
      xmlString.append(ship_to_country.toExportedXML());
      //Consignee 
      xmlString.append(consgn_abbv_name.toExportedXML());  
      xmlString.append(consgn_name.toExportedXML());
      xmlString.append(consgn_bei.toExportedXML());
      xmlString.append(consgn_street_name.toExportedXML());
      xmlString.append(consgn_post_code.toExportedXML());
      xmlString.append(consgn_town_name.toExportedXML());
      xmlString.append(consgn_country_sub_div.toExportedXML());
      xmlString.append(consgn_country.toExportedXML());
      //Shipment
      xmlString.append(goods_desc.toExportedXML());
      xmlString.append(part_ship.toExportedXML());
      xmlString.append(tran_ship.toExportedXML());
      //Financial Institution
      xmlString.append(fin_inst_bic.toExportedXML());
      xmlString.append(fin_inst_name.toExportedXML());
      xmlString.append(fin_inst_street_name.toExportedXML());
      xmlString.append(fin_inst_post_code.toExportedXML());
      xmlString.append(fin_inst_town_name.toExportedXML());
      xmlString.append(fin_inst_country_sub_div.toExportedXML());
      xmlString.append(fin_inst_country.toExportedXML());
     
      // Freight charges type and payment terms type are exported, while the two required dataset
      // fields declared beside them are not.
      xmlString.append(freight_charges_type.toExportedXML());
      
      /*    Payment Terms    */
      xmlString.append(payment_terms_type.toExportedXML());
  
      // The three code fields close the export, with buyer first, then seller, then issuer.
      xmlString.append(buyer_bank_type_code.toExportedXML());
      xmlString.append(seller_bank_type_code.toExportedXML());
      xmlString.append(issuer_type_code.toExportedXML());


      return xmlString.toString();
   }

   @Override
   public String getDatabaseTableName() {
      // All subclasses share this table name unless they override the method.
      return "GTP_TEMPLATE_PO";
   }

   /**
    * The receiver is always built from the seller fields. Only the abbreviated name, street, town,
    * country and name carry over. Post code, sub-division, BEI, BIC, reference and the seller
    * account fields are not copied.
    */
   public Correspondent getReceiver() {
      Correspondent receiver = new Correspondent();
      receiver.setAbbv_name(this.getSeller_abbv_name());
      receiver.setAddress_line_1(this.getSeller_street_name());
      receiver.setAddress_line_2(this.getSeller_town_name());
      receiver.getCountry().setValue(this.getSeller_country().getValue());
      receiver.setName(this.getSeller_name());
      return receiver;
   }

   /**
    * The sender mirrors getReceiver but always uses the buyer fields, with the same five-field
    * mapping and address-line order.
    */
   public Correspondent getSender() {
      Correspondent sender = new Correspondent();
      sender.setAbbv_name(this.getBuyer_abbv_name());
      sender.setAddress_line_1(this.getBuyer_street_name());
      sender.setAddress_line_2(this.getBuyer_town_name());
      sender.getCountry().setValue(this.getBuyer_country().getValue());
      sender.setName(this.getBuyer_name());
      return sender;
   }

   /**
    * The receiver must be non-null, or the first line throws a NullPointerException. Only the five
    * seller fields that getReceiver fills are overwritten. If a correspondent getter returns null,
    * that null is stored and later breaks toExportedXML.
    */
   public void setReceiver(Correspondent receiver) {
      this.setSeller_abbv_name(receiver.getAbbv_name());
      this.setSeller_street_name(receiver.getAddress_line_1());
      this.setSeller_town_name(receiver.getAddress_line_2());
      this.setSeller_country(receiver.getCountry());
      this.setSeller_name(receiver.getName());  
   }

   /**
    * The sender must be non-null. It overwrites only the buyer's abbreviated name, street, town,
    * country and name. Buyer BEI, BIC, post code, sub-division and reference keep their current
    * objects.
    */
   public void setSender(Correspondent sender) {
      this.setBuyer_abbv_name(sender.getAbbv_name());
      this.setBuyer_street_name(sender.getAddress_line_1());
      this.setBuyer_town_name(sender.getAddress_line_2());
      this.setBuyer_country(sender.getCountry());
      this.setBuyer_name(sender.getName());  
   }

   /**
    * The argument is ignored, so a currency set here is silently dropped and getCur_code still
    * returns null.
    */
   @Override
   public void setCur_code(CurrencyField curCode) {
      //N/A
   }
   
   /**
    * This always returns null, so callers of the Template API must check for null before use.
    */
   @Override
   public CurrencyField getCur_code(){
      return null;
   }

   /**
    * The amount is ignored like the currency, and getAmt always returns null.
    */
   @Override
   public void setAmt(AmountField amt) {
      //N/A
   }

   @Override
   public AmountField getAmt(){
      return null;
   }

   /**
    * Both name getters always return null, matching the absent currency and amount fields.
    */
   @Override
   public String getCurCodeName() {
      return null;
   }

   @Override
   public String getAmtName() {
      return null;
   }

}
