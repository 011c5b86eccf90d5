/*
 * Answers an ajax request with responseFlag, saying whether a customer reference is already in
 * use. The request supplies a company id, the reference, an optional boType and a bank
 * abbreviation, and the bank becomes a one-element CompanySet. With a boType, getCustomerReference
 * places the reference under that back-office type's column; otherwise it is set as the plain
 * reference. CustomerReferenceValidationManager then decides whether it is a duplicate, and the
 * flag is written as an uncached JSON response.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.security.GTPCompanyImpl;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.customerreference.CustomerReferenceDetails;
import com.oblatro.portal.services.customerreference.CustomerReferenceValidationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Class is used to perform the customer reference duplicate validation.
 * 
 *
 */
public class ValidateDuplicateCustomerReference extends AjaxAction
{
   /*
    * Logger 
    */
   private static final Logger LOG = LoggerFactory.getLogger(ValidateDuplicateCustomerReference.class);
	
	/**
	 * These are parallel static lists with ten entries each: index n of boRefColumnName lines up
	 * with index n of boRefFlags. Index 0 is an empty name paired with the general duplicate
	 * setting, and indexes 1 to 9 name BACK_OFFICE_1 to BACK_OFFICE_9.
	 */
	private static List boRefColumnName = new ArrayList();
	private static List boRefFlags= new ArrayList();
	
	static{
	    boRefColumnName.add("");
        boRefColumnName.add("BACK_OFFICE_1");
        boRefColumnName.add("BACK_OFFICE_2");
        boRefColumnName.add("BACK_OFFICE_3");
        boRefColumnName.add("BACK_OFFICE_4");
        boRefColumnName.add("BACK_OFFICE_5");
        boRefColumnName.add("BACK_OFFICE_6");
        boRefColumnName.add("BACK_OFFICE_7");
        boRefColumnName.add("BACK_OFFICE_8");
        boRefColumnName.add("BACK_OFFICE_9");
        
        // Only the first flag is boxed through Boolean.valueOf; the other nine are added as
        // DefaultResourceProvider holds them.
        boRefFlags.add(Boolean.valueOf(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE));
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_1);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_2);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_3);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_4);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_5);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_6);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_7);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_8);
        boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_9);
	}

   @Override
   public void doPerform(RunData data) throws Exception
   {
	   if (LOG.isDebugEnabled())
       {
           // An empty string is logged when getParameters returns null.
           LOG.debug(data.getParameters() != null ? data.getParameters().toString(): "");
       }
	   
      boolean responseFlag = false;
      String companyId = data.getParameters().getString("COMPANY_ID");
      String customerReference = data.getParameters().getString("CUSTOMER_REFERENCE");
      CustomerReference customerReferenceObj = new CustomerReference();
      customerReferenceObj.setReference(customerReference);
      String boType = data.getParameters().getString("boType");
      String bankAbbvName = data.getParameters().getString("bank");
      // A new company carrying only the bank abbreviation becomes the single member of the set
      // passed to the duplicate check.
      GTPCompanyImpl company = new GTPCompanyImpl();
      company.setAbbv_name(bankAbbvName);
      List companyList = new ArrayList();
      companyList.add(company);
      CompanySet companySet = new CompanySet(companyList);
      // boType both chooses how the reference is wrapped here and is passed to the manager itself;
      // a null boType sends the plain reference object.
      responseFlag = CustomerReferenceValidationManager.isDuplicateReferenceFromCustomerReferenceSet(boType != null ? getCustomerReference( boType,customerReference) : customerReferenceObj, companyId, companySet,boType);
      final JSONObject json = new JSONObject();                        
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires",       "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");            
      // The manager's result is sent unchanged, so true means a duplicate was reported.
      json.put("responseFlag", responseFlag);
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));

   }
   
   /**
    * Looks up the details for boType through getCustRefDetails and attaches the reference text to
    * the column type those details report, via setBOTypeRef. The result is a fresh
    * CustomerReference that holds only that back-office value.
    */
   public CustomerReference getCustomerReference(String boType, String reference){
	   CustomerReferenceDetails custRefDetails = CustomerReferenceValidationManager.getCustRefDetails(boType);
	   final CustomerReference newCustomerReference = new  CustomerReference();
	   newCustomerReference.setBOTypeRef(custRefDetails.getBoColumnType(),reference);
	   
	   return newCustomerReference;
   }
}
