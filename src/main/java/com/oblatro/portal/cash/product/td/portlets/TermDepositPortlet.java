/*
 * Builds the Term Deposit screens and carries out their actions. The open methods build a
 * TermDepositFile in one of several ways: from scratch, from a stored master file, from an
 * account, or from a pending or rejected transaction. Each fills presentation fields and a
 * Hashtable of stylesheet parameters, then renders through ProductTool.parseToECS. The action
 * methods read the submitted XML with Crypto.decrypt, check it, may reauthenticate the user and
 * persist it through saveFile as SAVE, REJECT or SUBMIT. Transaction type 01 is a first placement,
 * 03 an update and 13 a withdrawal; the last two stop once the present date is no longer before
 * the maturity date.
 */
package com.oblatro.portal.cash.product.td.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.interestrates.TDInterestRateInquiry;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.AccountUtils;
import com.oblatro.portal.common.tools.CollaborationUtils;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.td.util.TermDepositUtils;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * The portlet for the Term Deposit product
 */
public class TermDepositPortlet extends ActionPortlet
{
   /**
    * Resource key rather than the URL itself: openPendingTD passes its value on unchanged, while
    * addPresentationFields inserts the user's language code into it.
    */
   private static final String INTEREST_RATES_URL = "fixed.deposit.interest.link";

   /**
    * Value of the operation request parameter that makes autoForwardDate move the dates forward
    * instead of running the holiday and cut-off check.
    */
   private static final String AUTO_FORWARD_SUBMIT = "AUTO_FORWARD_SUBMIT";

  	/**
	 * Initiates a Term Deposit file from scratch
	 */
  	public ElementContainer initiateTDFromScratch(RunData data)
	{
    	GTPUser user = (GTPUser)data.getUser();
    	String option = data.getParameters().getString("option");

    	try
    	{
    		String subProductCode = null;
    		// Only the option SCRATCH_CSTD is accepted; any other value, null included, throws a
    		// GTPException that the catch below renders as an ERROR_MSG_PRODUCTFILE_RETRIEVE page,
    		// so CSTD is the only sub product this method can create.
    		if(!"SCRATCH_CSTD".equals(option))
    		{
    			throw new GTPException("Desired Sub Product Code is not valid for Cash Term Deposit");
    		}
    		subProductCode = "CSTD";

       		TermDepositFile scratchFile = new TermDepositFile();
       		// defaultValues runs before the explicit sub product code is set, so the CSTD value is
       		// what the file holds afterwards, whatever the defaults put there.
       		scratchFile.defaultValues(data, "TD", subProductCode);
       		scratchFile.getSub_product_code().setValue(subProductCode);
       		scratchFile.initializeListOfMainBanks(data);

       		//
       		// Retrieving the style sheet to use to display the file and
       		// performing the specific initialisations of the file (including setting
       		// the default values of the scratch file)
       		//
       		ProductInitializerService tdService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
       		// The stylesheet is chosen from the file before initialize runs, and
       		// addPresentationFields runs last, adding the TD entity count and the interest rates
       		// URL with the user's language inserted.
       		String stylesheet = tdService.getStyleSheet(data, user, scratchFile);
       		tdService.initialize(data, user, scratchFile);
       		// for storing additional fields for presentation
       		addPresentationFields(data, scratchFile);

       		//
       		// Parse the file to ECS and return
       		//
       		Hashtable dic = new Hashtable();
       		// Stylesheet parameters: option_for_app_date marks a new entry, isMultiBank is Y only
       		// for group customers, and populateTransactionCryptoParams adds the request's crypto
       		// parameters before parsing.
       		dic.put("option_for_app_date", "SCRATCH");
       		dic.put("collaborationmode", CollaborationUtils.getProductCollaborationMode(data, scratchFile.getProduct_code().getValue(), null));
       		dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
			dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
       		
    		CryptoUtility.populateTransactionCryptoParams(data, dic);

       		return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
    	}
    	catch(GTPException gtpException)
    	{
    		// Every GTPException raised while building the file, including the option check above,
    		// ends here as an error page in the user's language.
    		return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
    	}
    }

   /**
	 * Opens an existing Term Deposit file
	 */
   	public ElementContainer openExistingTD(RunData data)
   	{
    	GTPUser user = (GTPUser)data.getUser();
    	String language = user.getLanguage();
    	// referenceid selects the master file, tnxtype chooses the initialisation branch, and
    	// option ACTION_REQUIRED also links the new transaction to the earlier one given by tnxid.
    	String referenceId = data.getParameters().getString("referenceid");
    	String option = data.getParameters().getString("option");
    	String tnxType  = data.getParameters().getString("tnxtype");
    	option = data.getParameters().getString("option");

     	try
     	{
       		MasterTermDepositFile masterFile = new MasterTermDepositFile();
    		// retrieve the existing master file
    		masterFile.retrieveFileFromExisting(referenceId);
    		// Create the transaction file
    		TermDepositFile newFile = new TermDepositFile(masterFile);
    		// The new transaction id is generated before any linking, because the cross reference
    		// claimed below copies this id as its child transaction id.
    		newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

     		//
       		// If the file is new, then the associated cross reference must be set
       		//
      		if ("ACTION_REQUIRED".equals(option))
       		{
       			//
       			// Attempting to retrieve the transaction details.
       			//
           		String tnxId = data.getParameters().getString("tnxid");
	      		// The earlier transaction is created through ProductFactory for the new file's
	      		// product code, so it is read with the product file class matching that code.
	      		TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());

       			father.retrieveFileFromTnx(referenceId, tnxId);
     			// Setting the cross reference
       			Iterator ite = father.getCrossReferences().iterator();
       			while(ite.hasNext())
       			{
       				CrossReference crossReference = (CrossReference)ite.next();
       				// Only the first type 01 cross reference whose child transaction is still
       				// empty is claimed; the break stops a second link, and when none qualifies the
       				// new file gets no cross reference.
       				if("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull())
       				{
           				crossReference.setChild_tnx_id(newFile.getTnx_id());
       					newFile.getCrossReferences().add(crossReference);
       					break;
       				}
       			}
     	   		// store the previous file as hidden field
           		XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
           		// The earlier transaction's XML, stripped of its header, is carried in the page as
           		// the org_previous_file presentation field.
           		yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
           		yfield.setName("org_previous_file");
           		newFile.getPresentationFields().addField("org_previous_file", yfield);
       		}

       		String stylesheet = null;
       		String issuingBankAbbvName;
       		// For 01 the file is rebuilt from defaults and the master's main bank is copied; for
       		// 03 and 13 the values copied by the constructor are kept. Those two types also get
       		// the master XML and the issuing bank reference description.
       		if("01".equals(tnxType))
          	{
          		//
           		// initialising the file
           		//
           		newFile.defaultValues(data,"TD");
           		newFile.initializeListOfMainBanks(data);

           		newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
           		// Adding the number of entities
           		IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
           		// The count of the user's TD entities is passed to the stylesheet as the entities
           		// presentation field.
           		field.setValue(new Integer(user.getEntities("TD").size())); //$NON-NLS-1$
           		field.setName("entities"); //$NON-NLS-1$
        		newFile.getPresentationFields().addField("entities", field); //$NON-NLS-1$

        		newFile.getTnx_type_code().setValue("01");
    			newFile.preparePresentationFields(data);
       		}
            else if(("03").equals(tnxType))
        	{
            //
             // initialising the file
             //
         	Timestamp amd_date = masterFile.getIss_date().getValue();

         	// amd_date ends as the later of the master issue date and the user's current date in
         	// their time zone; a null issue date gives the current date.
         	if (amd_date == null || Utils.getUserDate(user.getTimeZone()).after(amd_date)) {
         		amd_date = Utils.getUserDate(user.getTimeZone());
         	}
         	issuingBankAbbvName = newFile.getIssuing_bank().getAbbv_name().getValue();
         	XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
         	yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(((GTPUser) data.getUser()).getLanguage())));
            yfield.setName("org_previous_file");
            
            int companyId = user.getCompanyId();
            GTPCompany company = Utils.retrieveCompanyData(companyId);
            CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
 			// Searches the company's customer references for one with the issuing bank and the
 			// deposit's applicant reference, and shows its description as issuing_bank_ref.
 			Iterator iterator = customerReferenceSet.getListOfCustomerReferences().iterator();
 			CustomerReference reference;
     		while(iterator.hasNext())
     		{
     			reference = (CustomerReference)iterator.next();
     			
   				if ((issuingBankAbbvName != null) && (issuingBankAbbvName.equals(reference.getBank())) && 
   						(newFile.getTermDeposit().getApplicant_reference() != null)  && (reference.getReference().equals(newFile.getTermDeposit().getApplicant_reference().getValue())))
   					newFile.getPresentationFields().addField("issuing_bank_ref", new StringField(reference.getDescription()));
     		}
            newFile.getPresentationFields().addField("org_previous_file", yfield);
            newFile.getTnx_type_code().setValue("03");
    	    newFile.preparePresentationFields(data);
        }
            else if(("13").equals(tnxType))
            {
              //
              // initialising the file
              //
            	newFile.getTermDeposit().setValue_date(masterFile.getTermDeposit().getMaturity_date());
            	// A withdrawal starts from the end of the deposit: its value date is the master
            	// maturity date, and the maturity date with its term code and number is cleared.
            	newFile.getTermDeposit().setMaturity_date(null);
            	newFile.getTermDeposit().setMaturity_date_term_code(null);
            	newFile.getTermDeposit().setMaturity_date_term_number(null);
            	XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
            	yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(language)));
            	yfield.setName("org_previous_file");
            	newFile.getPresentationFields().addField("org_previous_file", yfield);
            	newFile.getTnx_type_code().setValue("13");
            	issuingBankAbbvName = newFile.getIssuing_bank().getAbbv_name().getValue();
            	  
            	int companyId = user.getCompanyId();
                GTPCompany company = Utils.retrieveCompanyData(companyId);
                CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
     			Iterator iterator = customerReferenceSet.getListOfCustomerReferences().iterator();
     			CustomerReference reference;
	     		while(iterator.hasNext())
	     		{
	     			reference = (CustomerReference)iterator.next();
	     			
	   				// Same lookup as for the update branch, but it stops at the first matching
	   				// reference.
	   				if ((issuingBankAbbvName != null) && (issuingBankAbbvName.equals(reference.getBank())) && 
	   						(newFile.getTermDeposit().getApplicant_reference() != null) && (reference.getReference().equals(newFile.getTermDeposit().getApplicant_reference().getValue()))) {
	   					newFile.getPresentationFields().addField("issuing_bank_ref", new StringField(reference.getDescription()));
	   					break;
	   				}
		     	}
			}
			Hashtable dic = new Hashtable();
   			//
			// Parse the file to ECS and return
			//
			if ("01".equals(tnxType) || ("03").equals(tnxType) || ("13").equals(tnxType))
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_CREATE_URL;

			dic.put("collaborationmode", CollaborationUtils.getProductCollaborationMode(data, newFile.getProduct_code().getValue(), null));
			dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");

			CryptoUtility.populateTransactionCryptoParams(data, dic);
			
			// Runs after every field of the new file is set, immediately before the file is parsed
			// to ECS.
			newFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
	    }
	}

   /**
	 * Opens an existing Term Deposit file for update or withdrawal or liquidation
	 */
   	public ElementContainer openExistingTDForUpdateOrBreak(RunData data)
   	{
    	GTPUser user = (GTPUser)data.getUser();
       	// accountid must be a numeric account id. A null or non-numeric value makes
       	// Integer.parseInt below throw NumberFormatException. The final catch then returns an E
       	// message for the freshly created file.
       	String accountId = data.getParameters().getString("accountid");
       	String tnxType  = data.getParameters().getString("tnxtype");
	   	String entityAbbvName = data.getParameters().getString("ENTITY_ABBV_NAME");

    		TermDepositFile newFile = null;

    	try
    	{
    		newFile = new TermDepositFile();

    		// Ownership is checked before the account is read, so an account of another company
    		// stops with a validation exception before any account data reaches the file.
    		if (!GTPSecurityCheck.doesAccountBelongsToCompany(Integer.parseInt(accountId), user.getCompanyId()))
    		{

    				//Throwing exception as Account is not belonging to your company.
    				throw new GTPBusinessValidationException("Account   " + accountId + " doesnot belong to company" + user.getCompanyId(), "DATA_VALIDATION_ERROR");
    		}
        	Account account = new Account();
    		account.retrieve(accountId);
      		newFile.defaultValues(data,"TD");
       		// The maturity date is taken from the account's end date so that the present-date
       		// check below has a date to compare against.
       		newFile.getTermDeposit().getMaturity_date().setValue(account.getEnd_date().getValue());
       		newFile.getSub_product_code().setValue("CSTD");
        	newFile.getTnx_type_code().setValue(tnxType);
        	//
			// presentation date validation for Update and Break products 
			//
        	if((("03".equals(tnxType)) || ("13").equals(tnxType)) && (newFile.getTermDeposit().getMaturity_date().getValue() != null) && (!newFile.isPresentDateBeforeMaturityDate(data)))
        	{
    	    	String updateLabel = Localization.getGTPString(user.getLanguage(), "TD_UPDATE_LABEL");
    	    	String withdrawalLabel = Localization.getGTPString(user.getLanguage(), "TD_WITHDRAWAL_LABEL");
        		String label = ("03").equals(tnxType) ? updateLabel : withdrawalLabel ;
        		Object[] args = {label, newFile.getNoOfDaysBeforeMaturityDate(data)};
            	return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getFormattedString(user.getLanguage(), "PRESENT_DATE_MATURITY_DATE_INVALID", args), "")));
        	}
    	   	if(user.getEntities().size() > 0)
    		{
    	    	List<Entity> entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
    	    	List<Entity> tempEntities = new ArrayList<Entity>();
    	    	for (Entity entity : entities)
    	    	  {
    	    		   // Only the company entities that hold this account are counted, unlike the
    	    		   // TD entity count used elsewhere; the entity from ENTITY_ABBV_NAME is set
    	    		   // only when the user has entities.
    	    		   if (EntityAccountSet.hasAccount(account.account_no.getValue(), entity))
    	    		    {
    	    		    	tempEntities.add(entity);
    	    		    }
    	    	  }
    	   		// Adding the number of entities whose Accounts shared is equal to
    	   		// the main account of user
    	    	IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
        		field.setValue(new Integer(tempEntities.size()));
        		field.setName("entities");
        		newFile.getPresentationFields().addField("entities", field);
        	  	newFile.getEntity().setValue(entityAbbvName);
    		}

    		// Retrieve the bank
    		CustomerReferenceSet custReferences = new CustomerReferenceSet();
    		CustomerReference ref = null;
    		String bankAbbvName = "";
    		GTPCompany company;

    		// The main bank is the bank of the first customer reference found for the account's
    		// back office customer number; with none, bankAbbvName stays empty and getCompany is
    		// called with an empty string.
    		custReferences.retrieveByCustomerReference(account.getBo_cust_number().getValue());
         	Iterator itr = custReferences.getListOfCustomerReferences().iterator();
         	if (itr.hasNext()) {
                while (itr.hasNext()) {
                    ref = (CustomerReference) itr.next();
                   	break;
                }
            }
            if (ref != null) {
            	bankAbbvName = ref.getBank();
            }
    		newFile.initializeListOfMainBanks(data);
    		company = GTPSecurity.getCompany(bankAbbvName);
    		newFile.setMain_bank(new Bank(company));
       		// Read after the main bank is set; the reference lookup at the end uses it to find the
       		// issuing bank reference description.
       		String issuingBankAbbvName = newFile.getIssuing_bank().getAbbv_name().getValue();

       		//
       		// Add the additional information
    		//
     		addAdditionalFieldsInfo(data, newFile, account);

     		// The applicant reference becomes the account's back office customer number, which the
     		// lookup at the end compares with each customer reference.
     		newFile.getTermDeposit().getApplicant_reference().setValue(account.bo_cust_number.getValue());

     		//
       		// Retrieving the style sheet to use to display the file and
       		// performing the specific initialisations of the file (including setting
       		// the default values of the scratch file)
       		//
       		ProductInitializerService tdService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
       		// As in initiateTDFromScratch, the stylesheet is taken before initialize, so both see
       		// the file with the account data already copied.
       		String stylesheet = tdService.getStyleSheet(data, user, newFile);
       		tdService.initialize(data, user, newFile);

       		if("03".equals(tnxType))
       		{
				// amd_date is the later of the file's issue date and the user's current date, or
				// the current date when there is no issue date.
				Timestamp amd_date = newFile.getIss_date().getValue();

				if (amd_date == null || Utils.getUserDate(user.getTimeZone()).after(amd_date)) {
					amd_date = Utils.getUserDate(user.getTimeZone());
            	}
				// Copying Account values to TD
          		newFile.getTermDeposit().getTd_cur_code().setValue(account.getCur_code().getValue());
          		// For an update, both the deposit amount and the transaction amount start at the
          		// account's principal amount.
          		newFile.getTermDeposit().getTd_amt().setValue(account.getPrincipal_amount().getValue());
          		newFile.getTermDeposit().getTnx_amt().setValue(account.getPrincipal_amount().getValue());
				// for storing additional fields for presentation
    			newFile.preparePresentationFields(data);
    			// Set td_type from the account, defaulting to "*"
    			if (account.getObjectData().getField("td_type") != null
    					&& account.getObjectData().getField("td_type").getStringValue() != null && 
    					!StringUtils.isEmpty(account.getObjectData().getField("td_type").getStringValue())) {
    				newFile.getTermDeposit().getTd_type().setValue(account.getObjectData().getField("td_type").getStringValue());
    			}
    			else {
    				newFile.getTermDeposit().getTd_type().setValue("*");
    			}
			}
       		else if ("13".equals(tnxType))
       		{
				// For a withdrawal, the maturity term code and number are cleared, while the
				// currency and both amounts come from the account as for an update.
				newFile.getTermDeposit().getMaturity_date_term_code().setValue(null);
				newFile.getTermDeposit().getMaturity_date_term_number().setValue(null);
          		newFile.getTermDeposit().getTd_cur_code().setValue(account.getCur_code().getValue());
          		newFile.getTermDeposit().getTd_amt().setValue(account.getPrincipal_amount().getValue());
          		newFile.getTermDeposit().getTnx_amt().setValue(account.getPrincipal_amount().getValue());
  			}
        	newFile.getTermDeposit().getApplicant_act_no().setValue(account.getAccount_no().getValue());
        	newFile.getTermDeposit().getApplicant_act_name().setValue(account.getAcct_name().getValue());
        	newFile.getTermDeposit().getApplicant_act_cur_code().setValue(account.getCur_code().getValue());
        	// The tenor is derived only when both account dates are non-null and non-empty, since
        	// calculateTenorAndSetToFile reads both timestamps directly.
        	if(!account.getStart_date().isNull() && !account.getEnd_date().isNull() && !((account.getStart_date().getStringValue().isEmpty())) && !((account.getEnd_date().getStringValue().isEmpty())))
        	{
        		calculateTenorAndSetToFile(newFile, account);
        	}
        	
            int companyId = user.getCompanyId();
            GTPCompany bankCompany = Utils.retrieveCompanyData(companyId);
            CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(bankCompany);
 			Iterator iterator = customerReferenceSet.getListOfCustomerReferences().iterator();
	     	while(iterator.hasNext())
     		{
     			CustomerReference reference = (CustomerReference)iterator.next();
     			
   				// Stops at the first customer reference whose bank equals the issuing bank and
   				// whose reference equals the applicant reference set from the account.
   				if ((issuingBankAbbvName != null) && (issuingBankAbbvName.equals(reference.getBank())) && 
   						(newFile.getTermDeposit().getApplicant_reference() != null) && (reference.getReference().equals(newFile.getTermDeposit().getApplicant_reference().getValue()))) {
   					newFile.getPresentationFields().addField("issuing_bank_ref", new StringField(reference.getDescription()));
   					break;
   				}
	     	}
       		//
       		// Parse the file to ECS and return
       		//
			Hashtable dic = new Hashtable();
			dic.put("option_for_app_date", "SCRATCH");
       		dic.put("collaborationmode", CollaborationUtils.getProductCollaborationMode(data, newFile.getProduct_code().getStringValue(), null));
       		dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
			dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
			
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			newFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch(GTPException gtpException)
    	{
    		return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
    	}
    	catch(Exception e)
    	{
    		// Any other exception, such as a non-numeric accountid, is answered with an E message
    		// built from newFile, which is created as the first step of the try.
    		return new GTPMessage(data,  newFile, "E");
    	}
    }

   /**
	* Opens a pending Term Deposit file for display or update
	*/
    public ElementContainer openPendingTD(RunData data)
	{
	  	GTPUser user = (GTPUser)data.getUser();
	  	String language = user.getLanguage();
	  	String mode = data.getParameters().getString("mode");
	  	String referenceId = data.getParameters().getString("referenceid");
	  	String tnxId = data.getParameters().getString("tnxid");
	  	String tnxType  = data.getParameters().getString("tnxtype");
	  	// Read from the resource key unchanged, without the language code that
	  	// addPresentationFields inserts; it is used only when reopening a 01 draft.
	  	String interestRatesUrl = JetspeedResources.getString(INTEREST_RATES_URL);
	    
	  	// Declaring the Term Deposit File
	  	TermDepositFile pendingFile = new TermDepositFile();
	  	
	  	Hashtable dic = new Hashtable();
	    
	   	try
	    {
	   		//
	   		// Attempting to retrieve the existing file
	   		//
	   		pendingFile.retrieveFileFromTnx(referenceId, tnxId);
	   		// For UNSIGNED files, the validation context holds the user, the RunData and every
	   		// request parameter. A failed pre-process validation returns only its localized
	   		// message instead of the form.
	   		if("UNSIGNED".equals(mode))
	   		{
				try
				{
					
					Map<String, Object> context = new HashMap<String, Object>();

					context.put("user",data.getUser());
					context.put("rundata",data);

					// for other data added in http request
					Set<String> paramKeys = data.getParameters().keySet();
					
					for(String key : paramKeys) {
						context.put(key, data.getParameters().getObject(key));     
					}
					// launch pre-process validation
					pendingFile.validateContext(context);
				}
				catch(GTPBusinessValidationException e)
				{
					ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(user.getLanguage()));
			    	   
			        return root;
				}
	   		}
	   		
	   		if(("03".equals(tnxType)) || ("13").equals(tnxType)) {
	   			//
				// presentation date validation for Update and Break products 
				//
	   			if(!((pendingFile.getTermDeposit().getMaturity_date().getValue() == null) || (pendingFile.isPresentDateBeforeMaturityDate(data)))) {
	   				// present date is not before the maturity date: the transaction is stored as action required
	   				pendingFile.getTnx_stat_code().setValue("53");
	    	   		pendingFile.getSub_tnx_stat_code().setValue("08");
	    			Timestamp currentDate = new Timestamp(System.currentTimeMillis());
	    			pendingFile.getRelease_user_id().setValue(Integer.valueOf(user.getId()));
	    			pendingFile.getRelease_dttm().setValue(currentDate);
	    	                  pendingFile.getProd_stat_code().setValue("01");
	    	                  pendingFile.getProduct().saveIntoDB();
                    	    	String updateLabel = Localization.getGTPString(user.getLanguage(), "TD_UPDATE_LABEL");
                    	    	String withdrawalLabel = Localization.getGTPString(user.getLanguage(), "TD_WITHDRAWAL_LABEL");
                        		String label = ("03").equals(tnxType) ? updateLabel : withdrawalLabel ;
                        		Object[] args = {label, pendingFile.getNoOfDaysBeforeMaturityDate(data)};
                            	return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getFormattedString(language, "PRESENT_DATE_MATURITY_DATE_INVALID_REJECTED", args), "")));
	                   }                  
	   			}
	   		
	         // A 01 draft reopens with the main bank list, the TD entity count and the interest
	         // rates URL as presentation fields.
	         if ((("01".equals(tnxType)) && ("DRAFT".equals(mode)))) {
	        	 	pendingFile.initializeListOfMainBanks(data);
	        	 	// the form's amount (tnx_amt) is the deposit's amount saved with the draft
	        	 	pendingFile.getTermDeposit().getTnx_amt().setValue(pendingFile.getTermDeposit().getTd_amt().getValue());

	        // Adding the number of entities
              IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
              field.setValue(new Integer(user.getEntities("TD").size()));
              field.setName("entities");
              pendingFile.getPresentationFields().addField("entities", field);

              XMLTextField interestRatesXML = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
              interestRatesXML.setValue(interestRatesUrl.toString());
              interestRatesXML.setName("interest_rates_url");
              pendingFile.getPresentationFields().addField("interest_rates_url", interestRatesXML);
         } else if("03".equals(tnxType)) 
 		{
				// An update shows the last accepted transaction of the same reference, found
				// through previousAcceptedTnx, as the org_previous_file presentation field.
				TermDepositFile previousFile = new TermDepositFile();
				// Attempting to retrieve the previous accepted file
				String previousTnxId = pendingFile.previousAcceptedTnx();
				previousFile.retrieveFileFromTnx(referenceId, previousTnxId);

				XMLTextField yfield = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				yfield.setValue(Utils.cutXMLHeader(previousFile
						.toXML(((GTPUser) data.getUser()).getLanguage())));
				yfield.setName("org_previous_file");
				pendingFile.getPresentationFields().addField(
						"org_previous_file", yfield);

				// Iterate through customerReferenceSet to set the description in
				// presentation field
				int companyId = user.getCompanyId();
		        GTPCompany company = Utils.retrieveCompanyData(companyId);
		        CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
		    			Iterator iterator = customerReferenceSet.getListOfCustomerReferences().iterator();
		    			CustomerReference reference;
		    			while (iterator.hasNext()) {
		    				reference = (CustomerReference) iterator.next();
		    				// Adds the description of each customer reference whose bank is the
		    				// issuing bank and whose reference is the applicant reference.
		    				if (pendingFile.getIssuing_bank().getAbbv_name().getValue().equals(reference.getBank()) && 
		    						(pendingFile.getTermDeposit().getApplicant_reference() != null) && (reference.getReference().equals(pendingFile.getTermDeposit().getApplicant_reference().getValue())))
		    					pendingFile.getPresentationFields().addField("issuing_bank_ref",new StringField(reference.getDescription()));
		    			}
		}
	       		else if(("13").equals(tnxType))
	         {
	        	 	// A withdrawal finds its father transaction through the first type 01 cross
	        	 	// reference on the pending file; if there is none, fatherTnxId stays null and
	        	 	// is passed on as is.
	        	 	String fatherTnxId = null;
	        	
        	 		Iterator ite = pendingFile.getCrossReferences().iterator();

                	        while(ite.hasNext())
                	        {
                	        	CrossReference crossReference = (CrossReference)ite.next();
                	        	if("01".equals(crossReference.getType_code().getValue()))
                	        	{
                	        		fatherTnxId = crossReference.getTnx_id().getValue();
                	        		break;
                	        	}
                	        }

    				TransactionProductFile father = ProductFactory.newTransactionProductFile(pendingFile.getProduct_code().getValue());
                	father.retrieveFileFromTnx(referenceId, fatherTnxId);
                	// Setting the cross reference
                	Iterator fatherRefs = father.getCrossReferences().iterator();
                	while (fatherRefs.hasNext())
                	{
	                	  CrossReference crossReference = (CrossReference)fatherRefs.next();
	                	  // Claims the father's first type 01 cross reference without a child
	                	  // transaction, setting the child to this pending transaction and adding
	                	  // the reference to the pending file.
	                	  if("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull())
	                	  {
	                		  crossReference.setChild_tnx_id(pendingFile.getTnx_id());
	            			  pendingFile.getCrossReferences().add(crossReference);
	            			  break;
	            		  }
	                  }
	              	  // store the previous file as hidden field
	                   XMLTextField yfield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
	                   yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
	                   yfield.setName("org_previous_file");
	                   int companyId = user.getCompanyId();
		               GTPCompany company = Utils.retrieveCompanyData(companyId);
		           	   CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
		    	       Iterator iterator = customerReferenceSet.getListOfCustomerReferences().iterator();
		    	       CustomerReference reference;
		    		   while(iterator.hasNext())
		    		   {
		    	    	 reference = (CustomerReference)iterator.next();
		    	    	 if((pendingFile.getIssuing_bank().getAbbv_name().getValue().equals(reference.getBank()))  && 
		    	    			 (pendingFile.getTermDeposit().getApplicant_reference() != null) && (reference.getReference().equals(pendingFile.getTermDeposit().getApplicant_reference().getValue())))
		    	    	 	pendingFile.getPresentationFields().addField("issuing_bank_ref", new StringField(reference.getDescription()));
		    	       }

	                   pendingFile.getPresentationFields().addField("org_previous_file", yfield);
			}
	   		
            // Calling validation method in case of 1st Placement, Update/Withdrawal
			try		
			{
				// A 01 file must match a P653 parameter row; a mismatch throws, is logged by the
				// catch below, and returns an E message instead of the form.
				if ("01".equals(tnxType)) 
				{
					validateParamDataForTD(user , pendingFile);
				}
				else if ("03".equals(tnxType) || ("13").equals(tnxType)) 
				{
					// For 03 and 13 the account comes from the placement_act_no field, or an empty
					// string when that field is absent.
					String accountNo = pendingFile.getProduct().getObjectData().getField("placement_act_no") != null ? pendingFile.getProduct().getObjectData().getField("placement_act_no").getStringValue() : "";
						
			    	   if(user.getEntities().size() > 0)
			    		{
			    	    	List<Entity> entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			    	    	List<Entity> tempEntities = new ArrayList<Entity>();
			    	    	for ( Entity entity: entities)
			    	    	{
			    	    	   if (EntityAccountSet.hasAccount(accountNo, entity))
			    	    	   {
			    	    		   tempEntities.add(entity);
			    	    	   }
			    	    	}
			    	   		// Adding the number of entities whose Accounts shared is equal to
			    	   		// the main account of user
			    	    	IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			        		field.setValue(new Integer(tempEntities.size()));
			        		field.setName("entities");
			        		pendingFile.getPresentationFields().addField("entities", field);			        		
			        		
			        		
			        		// The entity is set only when exactly one company entity holds the
			        		// account; with none or several the stored entity stays.
			        		if (tempEntities.size() == 1) 
				        	{
			        			pendingFile.setEntity(tempEntities.get(0).getAbbv_name());
				        	}
			    		}
				}
			} catch (Exception exception) {
				GTPException.log("Error during processing", exception);
				return new GTPMessage(data, pendingFile, "E");
			}
			// Presentation fields are prepared only after all the fields added by the branches
			// above.
			pendingFile.preparePresentationFields(data);

        String stylesheet = null;
        // DRAFT opens in edit display mode and UNSIGNED in view mode; any other mode sets neither
        // displaymode nor mode.
        if(("DRAFT").equals(mode))
        {
        	dic.put("displaymode", "edit");
			dic.put("mode", "DRAFT");
        }
		else if(("UNSIGNED").equals(mode))
		{
			dic.put("displaymode", "view");
			dic.put("mode", "UNSIGNED");
		}

		dic.put("collaborationmode", CollaborationUtils.getProductCollaborationMode(data, pendingFile.getProduct_code().getStringValue(), null));
		dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
		ProductInitializerService tdService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
		stylesheet = tdService.getStyleSheet(data, user, pendingFile);
		tdService.initialize(data, user, pendingFile);
		
		CryptoUtility.populateTransactionCryptoParams(data, dic);
		
		pendingFile.buildEncryptedApplicantReferenceIntoRequest();

		//
		// Parse the file to ECS and return
		//

		return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
	}
	catch(GTPException gtpException)
	{
		return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
	}
	catch(Exception e)
	{
		// Exceptions other than GTPException, from retrieval onward, return an E message built
		// from the pending file.
		return new GTPMessage(data,  pendingFile, "E");
	}
  }

  /**
   * Opens a rejected Term Deposit file for display or update
   */

	public ElementContainer openRejectedTD(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");

		try
		{
			//
			// Attempting to retrieve the existing file
			//
			TermDepositFile rejectedFile = new TermDepositFile();
			rejectedFile.retrieveFileFromTnx(referenceId, tnxId);

			rejectedFile.initializeListOfMainBanks(data);
			//
			// Copy the rejected file into the new one
			//
			TermDepositFile newFile = new TermDepositFile();
			// The rejected transaction is copied into a fresh file with completeWith, and
			// defaultValues and the main bank list are then applied to the copy.
			newFile.completeWith(rejectedFile);

			//
     	    // Initialise the product file with the selected entity
         	//
    		newFile.defaultValues(data,"TD");
    		newFile.initializeListOfMainBanks(data);

    		// Adding the number of entities
    		IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
    		field.setValue(new Integer(user.getEntities("TD").size()));
    		field.setName("entities");
    		newFile.getPresentationFields().addField("entities", field);

    		// Retrieving style sheet
    		String stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_CREATE_URL;

    		//
    		// Parse the file to ECS and return
    		//
    		Hashtable dic = new Hashtable();

    		dic.put("collaborationmode",CollaborationUtils.getProductCollaborationMode(data, newFile.getProduct_code().getStringValue(), null));
    		
    		CryptoUtility.populateTransactionCryptoParams(data, dic);
    		
    		newFile.buildEncryptedApplicantReferenceIntoRequest();

    		return ProductTool.parseToECS(newFile, data, stylesheet, dic);
    	}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
	    }
    }

   /**
	 * Returns (sends back) a Term Deposit file
	 */
	public ConcreteElement returnTD(RunData data)
	{
		//
		// Retrieving the user's data
		//
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		// tnxtype selects the reauthentication configuration and is also the type passed to
		// saveFile.
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		//
		// Retrieving the Term Deposit file
		//
		String xmlString;
		try
		{
			// The submitted file XML comes from Crypto.decrypt; both of its failure types become
			// an ERROR_MSG_PRODUCTFILE_RETRIEVE page before any file is built.
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de)
		{
		    return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te)
		{
		    return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		String mode = data.getParameters().getString("mode");
		TermDepositFile theFile = null;

		try
		{
   			// ProductFactory builds the TD file class from the XML for the given mode; return
   			// comments found in the XML replace the file's, and when none are found the file keeps
   			// its own.
   			theFile = (TermDepositFile)ProductFactory.newTransactionProductFile("TD", xmlString, language, mode);
   			Narrative returnComments =  ProductTool.getReturnComments(xmlString, theFile);
   			if (returnComments != null)
   				theFile.setReturn_comments(returnComments);
   			// adding the company id and name
   			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
   			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

      		//
   			// Initialising the product file (linked to the selected entity)
   			//
       		ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
       		String stylesheet = initService.getStyleSheet(data, user, theFile);

       		// Validating the security
       		if (!GTPSecurityCheck.checkProductContext(theFile, data))
       		{
       			throw new GTPException(data,"Security Exception, Save TD, ref_id=" + theFile.getRef_id());
       		}

       		//
       		// Locking the product file before saving
       		//
       		TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
      		// old_ctl_dttm, when present, goes to checkTransactionContext together with the file;
      		// a failed check stops with the synchronisation error. When the field is absent, no
      		// check is made.
      		if ( oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
      		{
      			// The file has changed on the database.
      			// Therefore we better stop here and inform the user
      			// that the file has been changed in the meantime.
      			return (new GTPException(data, "The file status has changed, you should refresh your transaction details." ))
      			.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
      		}

      		// Sending back a file
      	   theFile.getTermDeposit().getSub_tnx_stat_code().setValue("18");

      	   
   		//if reauthentication enabled and set to yes dont sign but saving file
   		if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
   												// Reauthentication happens only when it is enabled
   												// and reAuthType is not 01. If it fails, the tnx
   												// type is restored from the request when missing and
   												// tnx status is set to 02. Presentation fields are
   												// rebuilt, and the form returns with the error
   												// without saving.
   												String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
													if(!"01".equals(reAuthType))
													{
														GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
														if (!authentication.isAuthenticated()) {
															if (theFile.getTnx_type_code().getValue() == null)
															{
																theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
															}
															theFile.getTnx_stat_code().setValue("02");
        													addPresentationFields(data, theFile);
															initService.initialize(data, user, theFile);	
															return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
														}
													}
   	
   	}
      	   //save the file
       		theFile.saveFile(new GTPAuthorisation(true), "TD", "REJECT", mode, data.getParameters().getString("tnxtype"), user);

       		// The saved file is stored in the template info under __interface_data_source before
       		// the Y message is returned.
       		data.getTemplateInfo().setTemp("__interface_data_source", theFile);
       		return  new GTPMessage(data, theFile, "Y");
       	}
		catch(GTPBusinessValidationException e)
       	{
       		// Validation exceptions are answered with their own message key and arguments; this
       		// catch is listed before the GTPException one.
       		return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
       	}
       	catch(GTPException e)
       	{
       		return new GTPMessage(data, theFile, "E");
       	}
	}

   /**
	 * Saves the Term Deposit file when in transaction mode
	 */
	public ConcreteElement saveTD(RunData data)
	{
		//
		// Retrieving the user's data
		//
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		//
		// Retrieving the Term Deposit file
		//
		String xmlString;
		try
		{
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de)
		{
			return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te)
		{
			return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		TermDepositFile theFile = null;

		try
		{
			//
			// Retrieving the data to save from the request
			//
			theFile = new TermDepositFile(xmlString, user.getLanguage());
			theFile.getSub_product_code().setValue("CSTD");
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			//
			// Initialising the product file (linked to the selected entity)
			//
			ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
			String stylesheet = initService.getStyleSheet(data, user, theFile);

			// Validating the file
			try
			{
				// A validation failure returns only its localized message, without the form and
				// without saving.
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch(GTPBusinessValidationException e)
			{
				ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(user.getLanguage()));

				return root;
			}

		

			//if reauthentication enabled and set to yes dont sign but saving file
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
													// Same reauthentication rule as returnTD, with the
													// operation save: a failure returns the form with
													// tnx status 02 and saves nothing.
													String reAuthType = GTPSecurityCheck.getReAuthType(user, "save", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
													if(!"01".equals(reAuthType))
													{
														GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
														if (!authentication.isAuthenticated()) {
															if (theFile.getTnx_type_code().getValue() == null)
															{
																theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
															}
															theFile.getTnx_stat_code().setValue("02");
															initService.initialize(data, user, theFile);
															return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
														}
													}
			}

			// Setting the sub transaction status
			theFile.getTermDeposit().getSub_tnx_stat_code().setValue("01");
			// Setting the deposit amount from the transaction amount, as the submission does
			theFile.getTermDeposit().setTd_amt(theFile.getTermDeposit().getTnx_amt());

			//
			// Saving in DB
			//
			theFile.saveFile( new  GTPAuthorisation(true), "TD", "SAVE", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			return new GTPMessage(data, theFile, "Y");
		}
		catch(GTPBusinessValidationException e)
		{
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		}
		catch(GTPException e)
		{
			return new GTPMessage(data, theFile, "E");
		}
    }

    /**
	 * Signs the Term Deposit file
	 */
    public ConcreteElement submitTD(RunData data)
    {
    	//
    	// Retrieving the user's data
    	//
    	GTPUser user = (GTPUser)data.getUser();
    	String language = user.getLanguage();

    	//
    	// Retrieving the Term Deposit file
    	//
    	String xmlString;
		try
		{
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de)
		{
		    return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te)
		{
		    return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		TermDepositFile theFile = null;

   	// Check interest token
    try
    {
    //We will now check the interest rate has not been tampered with only for new requests 
     if ("01".equals(tnxTypeCode) && !"UNSIGNED".equals(mode) && TDInterestRateInquiry.isTDInterestRateInquiryEnabled())
     {
     	// The rates are cut out of the raw XML, from after the last opening tag up to the first
     	// closing tag. If a tag is missing, substring throws and the final catch returns an E
     	// message. The token covers the interest rate, then the contract rate, then the company
     	// abbreviation, so rates 2.5 and 2.45 give 2.52.45 followed by the abbreviation.
     	int interestRateStart = xmlString.lastIndexOf("<interest>");
    	int from = interestRateStart + "<interest>".length();
		int interestRateEnd = xmlString.indexOf("</interest>");
		String interestRateValue = xmlString.substring(from, interestRateEnd);
			
		int contractRateStart = xmlString.lastIndexOf("<CtrRate>");
		int fromIndex = contractRateStart + "<CtrRate>".length();
		int contractRateEnd = xmlString.indexOf("</CtrRate>");
		String contractRateValue = xmlString.substring(fromIndex, contractRateEnd);
		
		String interestToken = data.getParameters().getString("interestToken"); 
		// The rate, the contract rate and the interestToken parameter must all be non-empty;
		// otherwise the submit ends with an E message.
		if ((interestRateValue != null) && (interestRateValue.length() > 0) && (interestToken != null) && (!interestToken.equals(""))
				&& (contractRateValue != null) && (contractRateValue.length() > 0))
		{
			try
			{
				SecurityUtils.checkSecurityToken(interestRateValue + contractRateValue + user.getCompany_abbv_name(), data, interestToken);
			} catch(GTPException e)
			{
				return e.toECS(user.getLanguage(), "TOKEN_KO");
			}
		}
		else
		{
			return new GTPMessage(data, theFile, "E");
		}
     }
     //We will now check the exchange rate has not been tampered with only for new requests 
     if ("01".equals(tnxTypeCode) && !"UNSIGNED".equals(mode) && xmlString.contains("<fx_exchange_rate>"))
     {
     	int interestRateStart = xmlString.lastIndexOf("<fx_exchange_rate>");
    	int from = interestRateStart + "<fx_exchange_rate>".length();
		int interestRateEnd = xmlString.indexOf("</fx_exchange_rate>");
		String interestRateValue = xmlString.substring(from, interestRateEnd);
			
		String interestToken = data.getParameters().getString("fxinteresttoken"); 
		if ((interestRateValue != null) && (interestRateValue.length() > 0) && (interestToken != null) && (!interestToken.equals("")))
		{
			try
			{
				SecurityUtils.checkSecurityToken(interestRateValue + user.getCompany_abbv_name(), data, interestToken);
			} catch(GTPException e)
			{
				return e.toECS(user.getLanguage(), "TOKEN_KO");
			}
		}
		else if ((interestRateValue != null) && (interestRateValue.length() > 0))
		{
			return new GTPMessage(data, theFile, "E");
		}
     }
		
    	// The XML is turned into a file only after the tokens have passed; the sub product is
    	// forced to CSTD and attachments come from the attids parameter.
    	theFile = (TermDepositFile)ProductFactory.newTransactionProductFile("TD", xmlString, language, mode);
    	theFile.getTermDeposit().getSub_product_code().setValue("CSTD");
		// Populate attachments
		theFile.populateAttachments(data.getParameters().get("attids")); 
    	// Validating the file
    	try
    	{
    		// Withdrawals (13) skip validateFile; every other type is validated, and a failure
    		// returns only its message.
    		if(!"13".equals(tnxTypeCode))
            {
    		    GTPSecurityCheck.validateFile(data, theFile);
            }
    	}
    	catch(GTPBusinessValidationException e)
    	{
    		ElementContainer root = new ElementContainer();
			root.addElement(e.getMessageFromKey(user.getLanguage()));

			return root;
    	}

		// Checking the user is allowed to use the account for the account operation
		Entity entity = Entity.retrieveFromAbbvName(theFile.getEntity().getStringValue(), Integer.valueOf(user.getCompanyId()).toString());
		List<String> availableAccounts = AccountUtils.getAvailableAccounts(user.getAccounts(), "TD", "CSTD" , entity);

		if(theFile.getProduct().getObjectData().getField("credit_act_no") != null
				&& StringUtils.isNotBlank(theFile.getProduct().getObjectData().getField("credit_act_no").getStringValue()))
		{
			if(!availableAccounts.contains(theFile.getProduct().getObjectData().getField("credit_act_no").getStringValue()))
			{
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_MSG_CREDIT_ACCOUNT_NO_ACCESS")));
			}
		}

    		//
    		// Initialising the product file (linked to the selected entity)
    		//
    	    ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
    	    String stylesheet = initService.getStyleSheet(data, user, theFile);

    	    // adding the company id and name
    	    theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
    	    theFile.getCompany_name().setValue(user.getCompany_abbv_name());
    	    // With rate inquiry enabled, total_with_interest is interest plus amt, e.g. 12.50 +
    	    // 1000.00 = 1012.50; a null interest or amount throws, and the final catch returns an
    	    // E message.
    	    if(TDInterestRateInquiry.isTDInterestRateInquiryEnabled())
    	    {
    	    	theFile.getTermDeposit().getTotal_with_interest().setValue(theFile.getTermDeposit().getInterest().getValue().add(theFile.getTermDeposit().getAmt().getValue()));
    	    }

    	    //
    	    // Updating the Inputter ID and date
    	    //
    	    if("DRAFT".equals(mode))
    	    {
	    	    // Only drafts record the inputter and input time here.
	    	    theFile.getInp_user_id().setValue(Integer.valueOf(user.getId()));
	    		theFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
    	    }

           	//
    	    // Setting the deposit amount from the transaction amount
    	    //
    	    theFile.getTermDeposit().setTd_amt(theFile.getTermDeposit().getTnx_amt());
   	        //
    	    // Signing
    	    //
    	    GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			//if reauthentication enabled and set to yes dont sign but saving file
			if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {
													// The file is signed first, and the reauthentication
													// switch is given whether signing authorised it. On
													// failure nothing is saved: return comments stored
													// for referenceid and tnxid are copied back, the tnx
													// type is restored if missing, and the form is
													// returned with the error.
													String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
													if(!"01".equals(reAuthType))
													{
														GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
														if (!authentication.isAuthenticated()) {
															String referenceId = data.getParameters().getString("referenceid");
															String tnxId = data.getParameters().getString("tnxid");
															
															//
															//Retrieve from database uncommited return comment.
															//
															TermDepositFile fileFromDB = new TermDepositFile();
															fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
															if (!fileFromDB.getReturn_comments().isEmpty()) {
																theFile.setReturn_comments(fileFromDB.getReturn_comments());
															}
															if (theFile.getTnx_type_code().getValue() == null)
															{
																theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
															}
        													addPresentationFields(data, theFile);
															initService.initialize(data, user, theFile);
															return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
														}
													}
			}
			
			// For a 01 with a value date, an invalid value date saves the file as REJECT without
			// authorisation and returns a message with the value date, application date and
			// reference. Every other case goes to the maturity check, which acts only on 03 and
			// 13.
			String valueDate = theFile.getTermDeposit().getValue_date().getStringValue();
			if("01".equals(tnxTypeCode) && valueDate != null && valueDate.length() > 0)
			{
                boolean valid = theFile.isValueDateValid(theFile, data);
                // If the value date is not valid, reject the file
	 			 if ( !valid )
                 {
	 				theFile.saveFile(new GTPAuthorisation(false), "TD", "REJECT", mode, tnxTypeCode, user);
 				    Object[] args = {theFile.getTermDeposit().getValue_date().getValue(), theFile.getTermDeposit().getAppl_date().getValue(), theFile.getRef_id().getValue()};
 				    return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getFormattedString(((GTPUser) data.getUser())
				         .getLanguage(), "VALUE_DATE_GREATER_OR_EQUAL_APPLICATION_DATE", args), "")));
			 }
			}
			else
			{
				//
      		//presentation date validation for Update and Break products
      		//
      	if(("03".equals(tnxTypeCode) || ("13").equals(tnxTypeCode)) && (theFile.getTermDeposit().getMaturity_date().getValue() != null) && (!theFile.isPresentDateBeforeMaturityDate(data)))
      	{
         	// present date is not before the maturity date: the transaction is stored as action required
         	theFile.getTnx_stat_code().setValue("53");
 			theFile.getSub_tnx_stat_code().setValue("08");
 			Timestamp currentDate = new Timestamp(System.currentTimeMillis());
 			theFile.getRelease_user_id().setValue(Integer.valueOf(user.getId()));
 			theFile.getRelease_dttm().setValue(currentDate);
 	                  theFile.getProd_stat_code().setValue("01");
 	                  // The action-required status is saved through the product alone, not through
 	                  // saveFile, and the rejection message ends the submit.
 	                  theFile.getProduct().saveIntoDB();
                  	   String updateLabel = Localization.getGTPString(user.getLanguage(), "TD_UPDATE_LABEL");
                  	  String withdrawalLabel = Localization.getGTPString(user.getLanguage(), "TD_WITHDRAWAL_LABEL");
                  		String label = ("03").equals(tnxTypeCode) ? updateLabel : withdrawalLabel ;
                  		Object[] args = {label, theFile.getNoOfDaysBeforeMaturityDate(data)};
                    	return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getFormattedString(language, "PRESENT_DATE_MATURITY_DATE_INVALID_REJECTED", args), "")));
         	} 
 		}
         	//On date cut off handling
			if (valueDate != null && ! valueDate.isEmpty()) {
				GTPMessage error = autoForwardDate(theFile, data);
				if(error!=null){
					return error;
				}
			}

	    	    //
	    		// saving file
	    		//
	    		theFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);
	    		
	    		// After saving, the account-type fields of the applicant and placement accounts
	    		// are added to the file before it is stored in the template info.
	    		addInterfaceFields(theFile, data);

	    		// Adding the file to the interface data source
	         	data.getTemplateInfo().setTemp("__interface_data_source", theFile);

	    		// The answer follows the signing result. Authorised gives an A message and audit
	    		// A. Status L adds the daily limit text and status O the own-transaction text.
	    		// Every case that is not authorised is audited as F.
	    		if(authorised.isAuthorised())
	    		{
	    			Audit.audit(data, "A");
	    			return new GTPMessage(data, theFile, "A");
	    		}
	    		else if(authorised.hasStatus("L"))
	    		{
	    			GTPMessage message = new GTPMessage(data, theFile, "F");
	    			ElementContainer ec = new ElementContainer(message);
	    			ec.addElement(new Div().addElement(Localization.getGTPString(user.getLanguage(),
	    					"DAILY_LIMIT_EXCEEDED")));
	    			Audit.audit(data, "F");
	    			return ec;
	    		}
	    		else if(authorised.hasStatus("O"))
	    		{
	    			GTPMessage message = new GTPMessage(data, theFile, "F");
	    			ElementContainer ec = new ElementContainer(message);
	    			ec.addElement(new Div().addElement(Localization.getGTPString(user.getLanguage(),
	    					"NO_AUTHORISE_OWN_TRANSACTION")));
	    			Audit.audit(data, "F");
	    			return ec;
	    		}

	    		Audit.audit(data, "F");
	    		return new GTPMessage(data, theFile, "F");
    	}
    	catch(GTPBusinessValidationException e)
    	{
    		return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
    	}
    	catch(GTPException e)
    	{
    		return new GTPMessage(data, theFile, "E");
    	}
    	catch(Exception e)
    	{
    		return new GTPMessage(data, theFile, "E");
    	}
    }
    
    /**
     * If Value Date falls on non Business day or Holiday. If the auto-forward flag has been set to Yes,
     * then the Value Date is changed by forwarding it to next working day and a flag is set to true, 
     * else, return apt non Business day/Holiday Error code.
     * @param theFile
     * @param data
     * @throws UnknownCurrencyException
     * @throws Exception
     */
    private GTPMessage autoForwardDate(TermDepositFile theFile, RunData data) throws UnknownCurrencyException,
    Exception {
    	// Returns null to let the submit continue. With the AUTO_FORWARD_SUBMIT operation, the
    	// application and value dates are moved forward and the post-dated flag is set. Otherwise
    	// the holiday and cut-off check either passes or yields an E message.
    	if(AUTO_FORWARD_SUBMIT.equals(data.getParameters().getString("operation"))){
    		//Auto forward both Application and Value Date. Set the auto forward dates flag.
    		TermDepositUtils.autoForwardTheDatesAndSetPostDatedFlag(theFile, data, true);
    	}else{
    		//On Date Cut off handling
			if(!TermDepositUtils.validateHolidayCutOffAndSetPostDatedFlag(theFile, data, true)){
				return new GTPMessage(data, theFile, "E");
			}
    	}
		return null;
	}
    
    /**
     * Renders the file again with a delayed alert. The attachment list is cleared and refreshed
     * through Utils.updateAttachmentsInfo, the stylesheet and initialisation come from
     * ProductInitializerService, and presentation fields are rebuilt.
     */
    private ConcreteElement returnFailedReauthenticationContent(RunData data, TransactionProductFile theFile, String errorMessageKey) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		String mode = data.getParameters().getString("mode");
		theFile.initializeListOfMainBanks(data);
		theFile.getListOfAttachments().clear();
		Utils.updateAttachmentsInfo(theFile);	
		ProductInitializerService tdService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
		String stylesheet = tdService.getStyleSheet(data, user, theFile);
		tdService.initialize(data, user, theFile);
		addPresentationFields(data, theFile);
		Hashtable dic = new Hashtable();
		// The tnx type is forced to 01 only when the request says 01; other types keep the file's
		// value.
		if ("01".equals(data.getParameters().getString("tnxtype"))) {
			theFile.getTnx_type_code().setValue("01");
		}
		// DRAFT is editable with collaboration none, UNSIGNED is view only with collaboration
		// counterparty, and any other mode adds none of these keys.
		if (("DRAFT").equals(mode)) {
			dic.put("displaymode", "edit");
			dic.put("collaborationmode", "none");
			dic.put("mode", "DRAFT");
		} else if (("UNSIGNED").equals(mode)) {
			dic.put("displaymode", "view");
			dic.put("collaborationmode", "counterparty");
			dic.put("mode", "UNSIGNED");
		}
		
		CryptoUtility.populateTransactionCryptoParams(data, dic);
		
		theFile.buildEncryptedApplicantReferenceIntoRequest();

		ElementContainer productContainer = ProductTool.parseToECS(theFile, data, stylesheet, dic);

		Object[] args = new Object[1];
		args[0] = theFile.getRef_id();
		String key = "REAUTHENTICATION_ERROR_PRODUCT_MSG";
		// A non-empty errorMessageKey is appended to the base key, e.g. X gives
		// REAUTHENTICATION_ERROR_PRODUCT_MSG_X; null or empty keeps the base key. The reference id
		// is the only message argument.
		if(errorMessageKey != null && errorMessageKey.length() != 0)
		{
			key = key + "_" + errorMessageKey;
		}
		String content = ConvertTools.formatMessage(Localization.getGTPString(user.getLanguage(), key), args);
		// Newlines become <br> before escaping, and escapeJavaScript then lets the text sit inside
		// the single-quoted string of the script, which opens the alert 800 ms later.
		content = content.replaceAll("\\n", "<br>");

		Script script = new Script();
		content = StringEscapeUtils.escapeJavaScript(content);
		
		script.removeAttribute("language");
		script.addElement("setTimeout(function(){oblatro.dialog.show('ALERT', '" + content + "');},800);");
		productContainer.addElement(script);
		return productContainer;
	}

    /**
     * Checks the deposit type, tenor and currency of the file against the maintained P653 parameters
     * @param user
     * @param theFile
     * @throws GTPException when no matching parameter is maintained
     */
    private boolean validateParamDataForTD(GTPUser user, TransactionProductFile theFile)
    		throws GTPException {
    	// Returns true or throws a GTPException; it never returns false.
    	TermDepositFile termDepositFile = (TermDepositFile) theFile;
    	ParameterKey keys = new ParameterKey();
	    // The P653 parameters are looked up for branch 00001 and company *, taking the best
	    // matching set.
	    keys.setBrch_code("00001");
		keys.setParm_id("P653");
	    keys.setCompany_id("*");
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
		TermDeposit termProduct = (TermDeposit) termDepositFile.getProduct();
		boolean valid = false;
		String fileTDType = termProduct.getTd_type().getValue();
		String fileTermCode = termProduct.getValue_date_term_code().getValue();
		Integer fileTermNo = termProduct.getValue_date_term_number().getValue();
		String fileCcy = termProduct.getTd_cur_code().getValue();
		// A file with no deposit type, term code, term number or currency passes without reading
		// any parameter row.
		if(fileTDType == null && fileTermCode == null && fileTermNo == null && fileCcy == null)
			return true;

		for(ParameterData parameterData : paramDataList)
		{
			String depositType = parameterData.getData("DATA_1");
			String tenorNumber = parameterData.getData("DATA_4");
			String tenorCode = parameterData.getData("DATA_5");
			String currencyCode = parameterData.getData("DATA_6");

			// A null file value matches any row; a set value must equal the row's DATA_1 type,
			// DATA_5 term code, DATA_4 term number compared as text, or DATA_6 currency. For
			// example, term m and number 3 need DATA_5 m and DATA_4 3. With no matching row, or an
			// empty list, a GTPException is thrown.
			if((fileTDType == null || depositType.equals(fileTDType)) &&
					(fileTermCode == null || tenorCode.equals(fileTermCode)) &&
					(fileTermNo == null || tenorNumber.equals(fileTermNo.toString())) &&
					(fileCcy == null || currencyCode.equals(fileCcy)))
			{

				valid = true;
				break;
			}
		}

		if (!valid)
		{
			throw new GTPException("Already maintained parameters are not present for Deposit type.");
		}
		else
		{
			return valid;
		}
}
    
    /**
     * Add additional fields from Account object to BlkObject
     * @param account
     * @param file
     */
    private void addAdditionalFieldsInfo(RunData data, TermDepositFile file, Account account) {
    
        // placement_act_name joins currency, account number and description with single spaces,
        // e.g. EUR, 123 and Deposit give EUR 123 Deposit.
        String actName = account.getCur_code().getValue() + " "  + account.getAccount_no().getValue()  + " " + account.getDescription().getValue();
       
        StringField tempActName = (StringField)BulkFieldFactory.newAdditionalField("string");
        tempActName.setValue(actName);
        tempActName.setName("placement_act_name");
        // These fields go into the product object data, so they travel with the file;
        // placement_act_no is read again by openPendingTD and addInterfaceFields.
        file.getProduct().getObjectData().addField("placement_act_name", tempActName);
        
        StringField tempCurCode = (StringField)BulkFieldFactory.newAdditionalField("string");
        tempCurCode.setValue(account.getCur_code().getValue());
        tempCurCode.setName("placement_act_cur_code");
        file.getProduct().getObjectData().addField("placement_act_cur_code", tempCurCode);
        
        StringField tempActNo = (StringField)BulkFieldFactory.newAdditionalField("string");
        tempActNo.setValue(account.getAccount_no().getValue());
        tempActNo.setName("placement_act_no");
        file.getProduct().getObjectData().addField("placement_act_no", tempActNo);
        
        StringField tempActDesc = (StringField)BulkFieldFactory.newAdditionalField("string");
        // placement_act_description takes the account's name, not its description.
        tempActDesc.setValue(account.getName().getValue());
        tempActDesc.setName("placement_act_description");
        file.getProduct().getObjectData().addField("placement_act_description", tempActDesc);      
    }
    
    private void  addInterfaceFields(TransactionProductFile theFile, RunData data) {
        GTPUser user = (GTPUser)data.getUser();
        TermDeposit termDeposit = (TermDeposit) theFile.getProduct();
    	// The applicant account is looked up for the file's entity and the user; when found with
    	// bank_account_type, that field is added to the product as bo_account_type.
    	Account account = UserAccountTools.getAccount(termDeposit.getApplicant_act_no().getValue(),theFile.getEntity().getValue(), user);
    	if (account != null && account.getObjectData().getField("bank_account_type") != null) {
    		theFile.getProduct().getObjectData().addField("bo_account_type", account.getObjectData().getField("bank_account_type"));
    	}
    	// If placement_act_no is set, the placement account's bank_account_product_type is added
    	// as bank_placement_account_product_type; a missing account or field adds nothing.
    	StringField placementAccountField = (StringField)theFile.getProduct().getObjectData().getField("placement_act_no");
    	if (placementAccountField != null && placementAccountField.getValue() != null) {
    		account = UserAccountTools.getAccount(placementAccountField.getValue(),theFile.getEntity().getValue(), user);
        	if (account != null && account.getObjectData().getField("bank_account_product_type") != null) {
        		theFile.getProduct().getObjectData().addField("bank_placement_account_product_type", account.getObjectData().getField("bank_account_product_type"));
        	}
    	}
    }
    
    
    
    /**
     * Add additional fields needed for presentation
     * @param data
     * @param scratchFile
     * @throws GTPException
     */
    private void addPresentationFields(RunData data, TransactionProductFile scratchFile) throws GTPException
	{
    	GTPUser user = (GTPUser)data.getUser();

    	// Retrieving the interest rates URL
        String interestRatesUrl = JetspeedResources.getString(INTEREST_RATES_URL);
        StringBuilder dummyInterestRatesUrl = new StringBuilder(interestRatesUrl);

        // Fixed deposit interest rate url with language code appended
        dummyInterestRatesUrl.insert(dummyInterestRatesUrl.length() - 5, "_" + user.getLanguage());
        interestRatesUrl = dummyInterestRatesUrl.toString();

        String subProductCode = scratchFile.getSub_product_code().getStringValue();

   		// Adding the number of entities
   		IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
   		field.setValue(new Integer(user.getEntities("TD").size()));
   		field.setName("entities");
   		scratchFile.getPresentationFields().addField("entities", field);
          // The entity count is added before preparePresentationFields runs, and the localized URL
          // only after it.
          scratchFile.preparePresentationFields(data);

        XMLTextField interestRatesXML = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
        interestRatesXML.setValue(interestRatesUrl.toString());
        interestRatesXML.setName("interest_rates_url");
        scratchFile.getPresentationFields().addField("interest_rates_url", interestRatesXML );
 	}
    
    /**
     * Cancels a post-dated term deposit, given by the referenceid and tnxid parameters, as the fund
     * transfer and bulk portlets cancel theirs: the transaction is released by the user and set
     * cancelled (tnx status 09, prod status 06, sub status 16).
     * 
     * @param data the run, with the referenceid and tnxid parameters
     * @return the confirmation message
     * @throws GTPException when the transaction cannot be read or saved, or is not of the user's company
     */
    public ConcreteElement cancelPostDatedTD(RunData data) throws GTPException
    {
        GTPUser user = (GTPUser) data.getUser();
        TermDepositFile theFile = new TermDepositFile();
        // The transaction is read from the referenceid and tnxid parameters before any check, so
        // the check below can use its reference id.
        theFile.retrieveFileFromTnx(data.getParameters().getString("referenceid"), data.getParameters().getString("tnxid"));
        // a transaction that is not read (no such reference) is refused as one of another company
        if (theFile.getRef_id().getValue() == null || !GTPSecurityCheck.checkProductContext(theFile, data))
        {
            throw new GTPException(data, "Security Exception, Cancel TD, ref_id=" + theFile.getRef_id());
        }
        // The release user and time are set with tnx status 09, prod status 06 and sub status 16,
        // and saved through the product alone, without saveFile.
        theFile.getRelease_user_id().setValue(user.getId());
        theFile.getRelease_dttm().setValue(new Timestamp(System.currentTimeMillis()));
        theFile.getTnx_stat_code().setValue("09");
        theFile.getProd_stat_code().setValue("06");
        theFile.getSub_tnx_stat_code().setValue("16");
        theFile.getProduct().saveIntoDB();
        return new GTPMessage(data, theFile, "Y");
    }

    private void calculateTenorAndSetToFile(TermDepositFile newFile, Account account) {    
		// tenorDays is the number of whole 24-hour periods between the account's start and end
		// timestamps, truncated, e.g. a span of 95.5 days gives 95.
		int tenorDays = (int)((account.getEnd_date().getValue().getTime() - account.getStart_date().getValue().getTime())/1000/60/60/24);
		// 30 days or more become whole 30-day months (95 gives 3, term code m); 7 to 29 days
		// become whole weeks (20 gives 2, code w). Fewer than 7 days leave the term fields
		// unchanged.
		if (tenorDays >= 30) {
			int months = tenorDays / 30;
			newFile.getTermDeposit().getValue_date_term_number().setValue(Integer.valueOf(months));
			newFile.getTermDeposit().getValue_date_term_code().setValue("m");
    	}
		else if(tenorDays >= 7) {
			int weeks = tenorDays / 7;
			newFile.getTermDeposit().getValue_date_term_number().setValue(Integer.valueOf(weeks));
			newFile.getTermDeposit().getValue_date_term_code().setValue("w");
		}
	}
}
