/*
 * Describes TM message rows to the list framework as a transaction candidate. The constructor
 * loads a fixed message class by name and adds a global product_code filter of "TM". getReference
 * joins the main bank, charge or TMA narrative candidate on ref_id and tnx_id.
 * getTranslatedFieldName maps common columns onto buyer and seller columns. hasPermission grants
 * access only to company types "01" and "02" holding "tradeadmin_tm_access".
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Candidate corresponding to the TSU Message table in TM
 */
public class TSUMessage extends Transaction {
    private static final Logger LOG = LoggerFactory
			.getLogger(TSUMessage.class);
	  protected TSUMessage()
	  {
	    super("tsu_message");
	    try {
			// The class name is fixed here rather than taken from ProductFactory. A missing class
			// is logged as a warning, and the filter is still added.
			Class txnClass = CandidateFactory.class.getClassLoader().loadClass("com.oblatro.portal.tsu.common.TSUMessage");
			type = txnClass;
			instance = (BulkObject) txnClass.newInstance();
	    } catch (Exception e) {
        LOG.warn("[Candidate TSUMessage] The product TSUMessage was not found in the classpath.");
	    }
	  
	      // Restricts every query on this candidate to product_code "TM"; productCode is set to
	      // match and is later read by getTranslatedFieldName.
	      Filter filter = new Filter();
	      filter.setGlobal(true);
	      filter.add("product_code", Criteria.EQUAL, "TM");
	      filters.add(filter);
        productCode="TM";
	  }

	  public String[] getAliases() {
			// The third alias is built by concatenation to "TMTnx". The array passed to toArray
			// has exactly three slots, so it is filled in place.
			Vector aliases = new Vector(3);
			aliases.add("TSUMessage");
			aliases.add("tsu_message");
			aliases.add("TM"+"Tnx");
			
			return (String[]) aliases.toArray(new String[3]);
	  }

	  /**
	   * Method defines the join between this candidate and the referenced entity.
	   * @param fieldName
	   * @return Reference
	   */
	  public ReferenceField getReference(String fieldName)
	  {
		
		// The field name must hold '@': for "NarrativeTMA@text" the reference is "NarrativeTMA"
		// and the column is "text". With no '@', substring throws StringIndexOutOfBoundsException.
		String referenceName =
	      fieldName.substring(0, fieldName.indexOf('@'));

	    // "MainBank" and "NarrativeTMA" are matched ignoring case, while "Charge" must match
	    // exactly.
	    if (referenceName.equalsIgnoreCase("MainBank"))
	    {
	      Candidate bank = CandidateFactory.newCandidate("bank");
	      
	      // The bank role here is the literal "01", not a ProductFactory lookup.
	      Filter filter = new Filter();
	      filter.setGlobal(true);
	      filter.add("role_code", Criteria.EQUAL, "01");
	      bank.addFilter(filter);

	      // The join filter pairs the bank on both ref_id and tnx_id under the alias "MainBank".
	      filter = new Filter();
	      	filter.addJoin("ref_id", bank, "ref_id", "MainBank");
	      	filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

	      return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
	    }
	    else if (referenceName.equals("Charge"))
	    {
	      Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

	      // The charge is attached through addOuterJoin on ref_id and tnx_id, aliased "Charge".
	      Filter filter = new Filter();
	      filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
	      filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

	      return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);
	    } else if ("NarrativeTMA".equalsIgnoreCase(referenceName)) {
				// The narrative candidate is outer-joined the same way, with the alias
				// "NarrativeTMA".
				Candidate narrativeTMA = CandidateFactory.newCandidate("NarrativeTMA");

				Filter filter = new Filter();
				filter.addOuterJoin("ref_id", narrativeTMA, "ref_id", "NarrativeTMA");
				filter.addOuterJoin("tnx_id", narrativeTMA, "tnx_id", "NarrativeTMA");

				return new ReferenceField("NarrativeTMA", narrativeTMA.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), narrativeTMA, filter);
			}

	    // Unrecognised prefixes go to the superclass.
	    return super.getReference(fieldName);
	  }
	  	  
	  /**
	   * Method translates a field name from the instance definition of this candidate
	   * to the common field name.
	   * @param fieldName
	   * @return String Translated field
	   */
	  public String getTranslatedFieldName(String fieldName)
	  {
		    // "amt" becomes "ordered_amt". Counterparty fields map to seller columns and customer
		    // fields to buyer columns. The name columns come from ProductFactory using productCode
		    // "TM", and cur_code, liab_amt and creation_date map to themselves.
		    if (fieldName.equals("amt"))
		    	return "ordered_amt";
		    else if (fieldName.equals("cur_code"))
		    	return "cur_code";
		    else if (fieldName.equals("liab_amt"))
		    	return "liab_amt";
		    else if (fieldName.equals("counterparty_name"))
		    	return ProductFactory.getCounterpartyName(productCode);
		    else if ((fieldName.equals("counterparty_address_line_1")))
		    	return "seller_address_line_1";
		    else if ((fieldName.equals("counterparty_address_line_2")))
		    	return "seller_address_line_2";
		    else if ((fieldName.equals("counterparty_dom")))
		    	return "seller_dom";
		    else if ((fieldName.equals("counterparty_reference")))
		    	return "seller_reference";
		    else if (fieldName.equals("customer_name"))
		    	return ProductFactory.getCustomerName(productCode);
		    else if (fieldName.equals("customer_address_line_1"))
		    	return "buyer_address_line_1";
		    else if (fieldName.equals("customer_address_line_2"))
		    	return "buyer_address_line_2";
		    else if (fieldName.equals("customer_dom"))
		    	return "buyer_dom";
		    else if (fieldName.equals("customer_reference"))
		    	return "buyer_reference";
		    else if (fieldName.equals("creation_date"))
		    	return "creation_date";
		// Other names are returned unchanged.
		return fieldName;
	  }
	  public boolean hasPermission(RunData runData){

		  // runData must be a GTPRunData and its user a GTPUser, otherwise a cast throws.
		  GTPUser user=(GTPUser)runData.getUser();
		  
		  // Company type "03" is refused outright; "01" or "02" must hold "tradeadmin_tm_access"
		  // for the user's entities.
		  if("03".equals(user.getCompanyType())){
			return false;
		  }else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()) ){
			  return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_tm_access", ((GTPUser)runData.getUser()).getEntities());
		  }
		  
		// Any other type, null included, is refused.
		return false;
	  }  
}
