/*
 * Manages a customer company's external accounts from the bank side under a maker-checker
 * workflow. Each action takes the Turbine RunData request and returns an ECS ElementContainer
 * holding either rendered HTML or a localized status message. The add, check, display, modify and
 * modify-returned actions build an <external_account> XML string and render it through the
 * external account XSLT stylesheet with a parameter map. That XML holds the account or pending
 * transaction, the company's entities with validity and link flags, an encrypted customer
 * reference and the company references. The save, save-new and delete actions either write live
 * rows directly or, when makerCheckerEnabled is set, write pending transaction rows that approve,
 * revert and save-returned later act on. Each action that writes to the database brackets its
 * writes with PoolBrokerService begin and commit, and its catch block attempts a rollback before
 * returning a FEATURES_ACTION_KO page.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.cash.product.ab.common.CustomerAccount;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountTnx;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccountTnx;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.AccountUtils;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.account.AccountTnxSet;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet whose public methods each serve one request and share no per-request state; the only
 * instance field they read is makerCheckerEnabled.
 */
public class BSFExternalAccountMCPortlet extends ActionPortlet
{

	/**
	 * Used only by modifyExternalAccountMC to log the company name and message of a failure while
	 * building its XML.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BSFExternalAccountMCPortlet.class);
	/**
	 * Localization key whose text fills the first MessageFormat argument in most messages and the
	 * "label (account number)" success text.
	 */
	private static final String FEATURES_EXTERNAL_ACCOUNTS        = "FEATURES_EXTERNAL_ACCOUNTS";
	/**
	 * Localization key returned when required request parameters are missing or lookups fail, and
	 * also the key passed to MakerCheckerTools.LogException in those cases.
	 */
	private static final String FEATURES_KO                       = "FEATURES_KO";
	private static final String ENTITY                            = "entity";
	/**
	 * Declared as Object, but it is only used as the "company" key in the stylesheet parameter
	 * maps, which are raw HashMaps.
	 */
	private static final Object COMPANY = "company";
	
	/**
	 * Stylesheet parameter keys; the add and display forms pass makerCheckerEnabled under the
	 * first, and the add form passes true under the second.
	 */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	private   static final String DISPLAYMODE = "displaymode";
	private static final String FORM_VIEW_MODE = "view";
	private   static final String NEXTSCREEN = "nextscreen";	
	
	private static final String DRAFT_MODE = "draftMode";
	/**
	 * Context key of UserAccount entries; the save methods look for entries with this key when
	 * disabling user access to a changed account.
	 */
	private   static final String Enable = "enabled";
	/**
	 * "N" serves two roles: the content of <is_valid> for entities without a matching reference,
	 * and the context value written to disable a user's "enabled" account entry.
	 */
	private static final String NOT_SET = "N";
	/**
	 * Default for the entity parameter and the fallback entity name in the display form, and the
	 * empty argument passed to getMasterViewLink.
	 */
	private static final String EMPTY = "";
	protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";

	/**
	 * Read once from GTPSecurity when the portlet instance is created; later changes to the
	 * setting are not seen by this instance. It selects between direct writes and pending
	 * transaction writes, and it is passed to the stylesheet and menu builders.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
		
	/**
	 * Renders the empty add form for the company named in the "company" parameter. No account or
	 * transaction is read here; the XML carries only the company, the banks, the entities with
	 * their validity flags and the company references.
	 */
	public ElementContainer addExternalAccountMC(RunData data)
	{
		
		//get the parameters in the request
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        
        // A missing or empty company parameter returns the FEATURES_IDENTIFY_KO error before any
        // lookup is made.
        String companyName = data.getParameters().getString("company", null);
        String option = data.getParameters().getString("option");
       
      boolean flag = false;
        
        
        //build the arguments for Messageformat
        Object[] args = { Localization.getGTPString(language, FEATURES_EXTERNAL_ACCOUNTS),
                Localization.getGTPString(language, "FEATURES_ACTION_ADD") };
        
        try
        {        
            if (companyName == null || companyName.length() == 0)
            {
                return new GTPException(data, "Add External Account").toECS(language, "FEATURES_IDENTIFY_KO", args);
            }
            
            // retrieve the customer from the name sent as parameter
            GTPCompany updatedCompany = null;
            try
            {
            	// The company lookup is restricted to the customer counterparty type list; a
            	// company outside that list, or an unknown one, ends in the FEATURES_IDENTIFY_KO
            	// error page.
            	updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            }
            catch (Exception e)
            {
            	return new GTPException(data, "Add Customer Entity", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
            }

            
			// create xml document
			StringBuilder xmlBuffer = new StringBuilder();
			// header
			xmlBuffer.append("<external_account>");
			
			// ConvertTools.normalizeExportedXML is applied to the free-text company name before it
			// goes into the XML; numeric ids are appended as they are.
			xmlBuffer.append("<company>")
			.append(ConvertTools.normalizeExportedXML(companyName))
			.append("</company>");
			
			xmlBuffer.append("<company_id>")
			.append(updatedCompany.getIdAsString())
			.append("</company_id>");
			
			// Utils.addBanks appends bank data to the same buffer, so it has to run between the
			// opening <external_account> tag and its closing tag.
			Utils.addBanks(xmlBuffer, data);
			
			// retrieve customer's entities
			List entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
						
			// Get the references of the company
			CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(updatedCompany);
			// The references are copied into a plain list so the inner loop can index them for
			// every entity.
			List custRefList = new ArrayList();
			custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());			
			
			// get entities
			if( entities != null && entities.size() != 0 )
			{
			    
				xmlBuffer.append("<entities>");
				
				// for each entity
				for( Iterator ite = entities.iterator(); ite.hasNext(); )
				{
				  // The flag is reset for each entity; without the reset, one valid entity would
				  // mark every later entity as valid too.
				  flag = false;
					Entity entity = (Entity)ite.next();
					
					String entAbbvNm = entity.getAbbv_name().getValue();
					int entId = entity.getEntity_id().getValue();
					
										
					xmlBuffer.append("<entity>");
						xmlBuffer.append("<entity_abbv_name>")
							.append(ConvertTools.normalizeExportedXML(entAbbvNm))
							.append("</entity_abbv_name>");
					
						xmlBuffer.append("<entity_id>")
							.append(entId)
							.append("</entity_id>");
					
            	    // Check the validation of the entity, checks in the references
					for (int i=0; i<custRefList.size(); i++)
					{
                        CustomerReference reference = (CustomerReference)custRefList.get(i);
                        // An entity is valid when at least one reference belongs to this company's
                        // abbreviated name and also appears among the entity's own references.
                        // Example: references R1 of this company and R2 of another customer, with
                        // the entity holding only R2, leave the flag false. The loop keeps
                        // scanning after a match, which does not change the result.
                        if( updatedCompany.getAbbv_name().equals(reference.getCustomer_abbv_name()) && entity.getEntityReferences().contains(reference.getReference()))
                        {
                        	flag = true;
                        }
					}
					
					// Only invalid entities get an <is_valid>N</is_valid> element; valid entities
					// carry no is_valid element at all. No is_enabled element is written in the
					// add form.
					if (!flag)
					{
						xmlBuffer.append("<is_valid>")
							.append(NOT_SET)
							.append("</is_valid>");
					}
					xmlBuffer.append("</entity>");
				
				}
				
				// entities
				xmlBuffer.append("</entities>");	
			
			} 
			
			// The company references go in after the entities block, as the last child of
			// <external_account>.
			xmlBuffer.append(customerReferenceSet.toXML(user.getLanguage()));
			// header
			xmlBuffer.append("</external_account>");
		
			// Populate the transformer with local parameters
			Map dic = new HashMap();
	        // The current screen is passed as nextscreen so the stylesheet can post back to the
	        // same screen.
	        dic.put(NEXTSCREEN, data.getScreen());
	        dic.put("option", option);
	        dic.put("rundata", data);
			dic.put(COMPANY, companyName);
			// The add form passes the instance's maker-checker flag and allows draft mode
			// unconditionally.
			dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
			dic.put(ALLOW_DRAFT_MODE, true);
			dic.put("hideMasterViewLink", "true");
			
			// The security token is derived from the user's company abbreviated name followed by
			// the user id, together with the request data; the same inputs are used by every form
			// in this class.
			dic.put("token", com.oblatro.portal.common.tools.SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(),data));
			dic.put("ibanAccountValidationRegex",DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_REGEX);
            dic.put("ibanAccountValidationEnabled",DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED);
			// "Y" when GTPSecurity.isGroup reports the user as part of a group, otherwise "N".
			dic.put("isMultiBank", GTPSecurity.isGroup(user)?"Y":"N");
			// If client-side encryption is enabled, put all the parameters in the dictionary
	        SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);       
	        
	        // Transaction crypto parameters are added last, after the client-side encryption keys,
	        // just before the transform is run.
	        CryptoUtility.populateTransactionCryptoParams(data, dic);
	        // Launch the transformer
	        String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlBuffer.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);
					
			// The audit context is set to the company only after the page content has been built.
			Audit.updateContext(data, updatedCompany);		
			return new ElementContainer(new ClearElement(content));

		}
		catch (Exception gtpException)
		{ 
			// Any failure after the company lookup, including the entity, reference, transform or
			// audit calls, is reported with the generic form error key.
			return new GTPException(data, "Add Entities", gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	
/**
 * Approves a pending external account transaction. A type "01" or "02" transaction is copied to
 * the live account and customer/entity links, while a type "12" transaction deletes them. The
 * transaction and its customer and entity transaction rows are then saved with the approval
 * status. The checks before the database transaction return messages without writing anything.
 */
public ElementContainer approveExternalAccountMC(RunData data)
	{
	 GTPUser user = (GTPUser)data.getUser();
     String language = user.getLanguage();
	 String operation = data.getParameters().getString("operation");
     // featureid is the account id and tnxid the pending transaction id; both are needed to locate
     // the transaction.
     String accountId = data.getParameters().getString("featureid", null);
     String tnxId = data.getParameters().getString("tnxid", null);
     String company = data.getParameters().getString("company", null);
     // Both variables hold the same "company" parameter; one defaults to null, the other uses the
     // parser's own default.
     String companyAbbvName = data.getParameters().getString("company");
     String entityAbbvName = data.getParameters().getString(ENTITY, "");
     
     List entityLst = new ArrayList ();
     List entities = new ArrayList ();
     

     // These arguments serve the not-found messages; they are replaced by account-number-based
     // arguments once the transaction has been loaded.
     Object args[] =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);
     
     if (accountId == null || tnxId == null)
     {
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,FEATURES_KO)));
     }
     
     GTPCompany gtpCompany;
     try
     {
    	 // The company is resolved first because its id scopes the customer-account lookups and
    	 // the entity lookups later on.
    	 gtpCompany = GTPSecurity.getCompany(companyAbbvName);
     }
     catch (Exception e)
     {
    	 MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
    	 return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
     }
     
     try
     {
			AccountTnxSet accountTnxSet;
			AccountSet accountSet;
			try
			{
				// The result of this lookup is not kept; if it throws, the request is reported as
				// transaction not found, like a failure of the retrieval below.
				GTPSecurity.getCompany(company);
				
                //retrieve the transaction associated with this account
                accountTnxSet = new  AccountTnxSet() ;
                accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
                // The account set is derived from the transaction set, so the account saved on
                // approval carries the values from the pending transaction.
                accountSet = accountTnxSet.retrieveAccountSetFromTnxSet();
			}
			catch (Exception e)
			{
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
		        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
							
				// A retrieval that returns an empty transaction is treated the same as a failed
				// retrieval.
				if (accountTnxSet.getAccountTnx().isEmpty())
				{
					
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
			
            
            // Retrieve the transaction from the transactions set
                AccountTnx accountTnx = accountTnxSet.getAccountTnx();
                Account externalAccount = accountSet.getAccount();
				    
                // The duplicate check passes the account's own id along with its number and ISO
                // code; a duplicate returns FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST before any
                // database transaction is started.
                if (Utils.checkDuplicateAccount(externalAccount.getAccount_no().getStringValue(),
                                externalAccount.getIso_code().getStringValue(),
                                Integer.parseInt(externalAccount.getAccount_id().getStringValue())))
                {
                    new GTPException(data, "Sorry, the external account already exists with this account number for this bank");
                    
                    Audit.updateContext(data, externalAccount);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
                }
			      
            
			// These arguments are used by the final catch block when the approval fails; on
			// success, args[0] is overwritten before the OK message is formatted.
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE", accountTnx.getAccount_no().getValue());


                                    
	        Utils.getCustomerReferences(gtpCompany.getIdAsInt());

	        String tnxStatCode = accountTnx.getTnx_stat_code().getValue();
	        String tnxTypeCode = accountTnx.getTnx_type_code().getValue();
	        Integer makerId = accountTnx.getMaker_id().getValue();
            Integer checkerId = accountTnx.getChecker_id().getValue();
               
              // The operation is checked against the transaction's current status and type codes
              // before any maker or checker check runs.
              if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
              {
                  MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
              }
              
              try
              {
                  // A true result from isMakerCheckerSame rejects the request with
                  // MAKER_CHECKER_SAME_KO; an exception from it is reported as a failure to read
                  // the user ACL.
                  if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
                  {
                      MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                  }
              }
              catch (Exception exception)
              {
                  return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, FEATURES_KO);
              }
     
              
              try
              {
                  // Unlike the previous check, this one rejects when the result is false, that is
                  // when isMakerCheckerCompanySame does not report the maker and checker as
                  // matching.
                  if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
                  {
                      MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));                  }
              }
              catch (GTPException e)
              {
                  return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
              }
              
                // if there have been modifications done on the object during the approval process
                try
                {
                    // The stored maker and checker timestamps are passed to isAlreadyModified
                    // together with the request; a true result stops the approval with a
                    // concurrent-modification message so an outdated page cannot approve.
                    if (MakerCheckerTools.isAlreadyModified(data, accountTnx.getMaker_dttm().getValue(), accountTnx.getChecker_dttm().getValue()))
                    {
                        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));                  
                    }
                }
                catch (GTPException e)
                {
                    return new GTPException(data, "Approve External Account", e).toECS(language, FEATURES_KO);
                }

	        //Begin Transaction
	        PoolBrokerService.beginTransaction();
	        
	        // The result is not kept; if the user's own company cannot be resolved, the exception
	        // reaches the outer catch and rolls back.
	        GTPSecurity.getCompany(user.getCompany_abbv_name());
	        
	        // One timestamp is used for the checker time of the transaction and, through the
	        // copies below, of the customer and entity transaction rows.
	        Timestamp time = new Timestamp(System.currentTimeMillis());
	        
	        CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
	        BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
	        referencesSet.add(new BulkReference("customer_id", gtpCompany.getIdAsString()));
	        referencesSet.add(new BulkReference("tnx_id", tnxId));
	        // The customer-account transaction row is loaded by account, customer and transaction
	        // id before any change, because its reference is needed for the live rows written
	        // below.
	        customerAccountTnx.retrieveFromDB(referencesSet);
	        
	        final String reference = customerAccountTnx.getReference().getValue();
	        
	        // Modify transaction to record approval
	        accountTnx.getChecker_id().setValue(user.getId());
	        // Status "04" is the status this approval writes; it is copied into the customer and
	        // entity transaction rows further down.
	        accountTnx.getTnx_stat_code().setValue("04");
	        accountTnx.getChecker_dttm().setValue(time);
	        // The branch code "00001" and active flag "Y" are the same fixed values the save
	        // methods write.
	        accountTnx.getBrch_code().setValue("00001");
	        accountTnx.getActv_flag().setValue("Y");
	        
	        // Type "01" is written by saveNewExternalAccountMC and "02" by saveExternalAccountMC,
	        // so approving either one publishes the account data to the live rows.
	        if( "01".equals(accountTnx.getTnx_type_code().getValue()) || "02".equals(accountTnx.getTnx_type_code().getValue()))
	        {
	            // The live account's bo_cust_number takes the reference from the customer
	            // transaction row, matching what the save methods store.
	            accountSet.getAccount().getBo_cust_number().setValue(reference);
	            accountSet.save();	  
	            
	            // save into customer_account_tab
	            CustomerAccount customerAccount = new CustomerAccount();
	            customerAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
	            customerAccount.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
	            customerAccount.getRefence().setValue(reference);
	            customerAccount.saveIntoDB();
	            
	            // update entity_accounts
	            // get the list of applicant entities linked to this account
	            List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(Integer.parseInt(accountId));
	            
	            // Every current entity link of the account is deleted first, so the links written
	            // below replace the old set instead of adding to it.
	            for (EntityAccount entityAccount : entityAccounts)
				{
					entityAccount.deletePrevious();
				}
	            if (StringUtils.isNotEmpty(entityAbbvName))
	            {
	            	// The entity parameter is a colon-separated list of entity abbreviated names,
	            	// each looked up within this company. Example: "ENT1:ENT2" gives two entities
	            	// and two new entity_account rows. An empty parameter leaves the account with
	            	// no entity links.
	            	entityLst = Arrays.asList(entityAbbvName.split(":"));
	            	for(int i=0 ; i<entityLst.size() ; i++)
	            	{
	            		entities.add(Entity.retrieveFromAbbvName(entityLst.get(i).toString(),gtpCompany.getIdAsString()));
	            	}
	            	
	            	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
	            	{
	            		Entity entity = (Entity) entitiesIterator.next();
	            		EntityAccount entityAccount = new EntityAccount();
	            		entityAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
	            		entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
	            		entityAccount.getReference().setValue(reference);
	            		entityAccount.saveIntoDB();
	            	}
	            }
	            
	        }
	        else if( accountTnx.getTnx_type_code().getValue().equals("12") )
	        {
	        	accountSet.delete();
				//Delete previous rows from entity_account_tab
				List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountSet.getAccount().getAccount_id().getValue());
				for (EntityAccount entityAccount : entityAccounts)
				{
					entityAccount.deletePrevious();
				}
				//Delete previous customer account
				CustomerAccount customerAccount = new CustomerAccount();
				referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
				referencesSet.add(new BulkReference("customer_id", gtpCompany.getIdAsString()));
				customerAccount.retrieveFromDB(referencesSet);
				customerAccount.deletePrevious();
				
				// delete user accounts
				UserAccountTools.deleteUserAccounts(accountId);
	        }
	        
	        // The transaction set is saved after the branch, so the checker id, time and "04"
	        // status reach the database for every type code.
	        accountTnxSet.save();
	        
	        // save into customer_account_tab
	        customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
	        customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
	        customerAccountTnx.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
	        customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
	        customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
	        customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
	        customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
	        customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
	        customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
	        customerAccountTnx.getReference().setValue(reference);
	        customerAccountTnx.saveIntoDB();
	        
	        
	        //Create entities_accounts_tnx record
	    
	        //Get list of applicant entities linked to this account
	        List <EntityAccountTnx>entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(Integer.parseInt(accountId),accountTnx.getTnx_id().getValue());
	        for (EntityAccountTnx entityAccountTnx : entityAccountsTnx)
	        {
	            entityAccountTnx.deletePrevious();
	        }
	        
	        
	        // The entities list is filled only in the "01"/"02" branch when the entity parameter
	        // is not empty; for a type "12" approval, or with no entities, the rows deleted above
	        // are not recreated.
	        if (!entities.isEmpty())
	        {
	        	
	        	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
	        	{
	        		Entity entity = (Entity) entitiesIterator.next();
	        		EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
	        		BulkReferencesSet entityAccountTnxrefeRencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
	        		entityAccountTnxrefeRencesSet.add(new BulkReference("tnx_id", tnxId));
	        		entityAccountTnxrefeRencesSet.add(new BulkReference("entity_id", entity.getEntity_id().getStringValue()));
	        		// Each row is first loaded by account, transaction and entity id and then
	        		// overwritten, so the new values come from the approved transaction rather
	        		// than from what was loaded.
	        		entityAccountTnx.retrieveFromDB(entityAccountTnxrefeRencesSet);
	        		entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
	        		entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
	        		entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
	        		entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
	        		entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
	        		entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
	        		entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
	        		entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
	        		entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
	        		entityAccountTnx.getReference().setValue(reference);
	        		entityAccountTnx.saveIntoDB();
	        	}
	        }
	    
	    // The commit comes before the audit update, so the audit context is set only for committed
	    // approvals.
	    PoolBrokerService.commitTransaction();
	        
	        Audit.updateContext(data, accountSet.getAccount());
			    
			    // The first message argument becomes the localized label followed by the account
			    // number in parentheses, for example "<label> (12345678)" for account number
			    // 12345678.
			    args[0] = Localization.getGTPString(language, FEATURES_EXTERNAL_ACCOUNTS)+ " ("+accountTnx.getAccount_no().getValue()+")";
			    return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_ACTION_OK"), args)));
				
	 }
	 catch (Exception e)
	 {
	     // If the rollback itself fails, that failure is wrapped and dropped, and the original
	     // exception is still the one reported.
	     try
	     {
	         PoolBrokerService.rollbackTransaction();
	     }
	     catch (Exception ee)
	     {
	         new GTPException(data,ee.toString());
	     }
	     return new GTPException(data, "Approve Customer Entity", e).toECS(language, "FEATURES_ACTION_KO", args);
	 }
	}




/**
 * Renders a pending transaction read-only for the checker. The entity flags come from the
 * transaction's own entity rows, not the live links, and a "CHECK" menu is built from the
 * transaction's type and status codes. Nothing is written to the database here.
 */
public ElementContainer checkExternalAccountMC(RunData data){

	//get the parameters in the request
	 GTPUser user = (GTPUser)data.getUser();
     String language = user.getLanguage();
     String operation = data.getParameters().getString("operation");
     String accountId = data.getParameters().getString("featureid");
     // Both featureid and tnxid are required; without either one, the request returns FEATURES_KO.
     String tnxId = data.getParameters().getString("tnxid");
     String option = data.getParameters().getString("option");
     String companyAbbvName = data.getParameters().getString("company");
    boolean flag = false;
    List  entityAccIdlst= new ArrayList();
	//build the arguments for Messageformat
	Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, null);

	if( accountId == null || tnxId == null )
	{
		MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
	}

	StringBuilder xmlString = new StringBuilder();
	
	// Retrieve the transaction from the transactions set given in parameter
	AccountTnxSet accountTnxSet = new AccountTnxSet();
	AccountTnx accountTnx = null;
	try{
		
		// The company is taken from the "company" parameter and scopes the entity, reference and
		// customer-account lookups.
		GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
		List entities = Entity.retrieveFromCompany(company.getIdAsString());
		if (entities != null)
		{
		 int sizeE = entities.size();
		}
        accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
        accountTnx = accountTnxSet.getAccountTnx();
        
        
        // An empty transaction returns the not-found message formatted with the arguments built
        // before the account number was known.
        if (accountTnx.isEmpty())
		{
        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

        // Once the transaction exists, the account number becomes part of the arguments used by
        // the later error messages.
        args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountTnx.getAccount_no().getValue());

        String tnxStatCode = accountTnx.getTnx_stat_code().getValue();
        String tnxTypeCode = accountTnx.getTnx_type_code().getValue();
        Integer makerId = accountTnx.getMaker_id().getValue();
        Integer checkerId = accountTnx.getChecker_id().getValue();
        
         // Check the validity of the transaction
        if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
        {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        
        // check that the checker is not the maker
        try
        {
            if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) 
            {
                MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
            }
        }
        catch (Exception exception)
        {
            return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, FEATURES_KO);
        }
        
        try
        {
            if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
            {
                MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));                  
            }
        }
        catch (GTPException e)
        {
            return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
        }

     // Create XML document containing the transaction, along with standard parameters required to display the page 
        xmlString.append("<external_account>");
        // The company name is normalized before it goes into the XML, while the company id is
        // appended as is.
        xmlString.append("<company>").append(ConvertTools.normalizeExportedXML(companyAbbvName)).append("</company>");
        xmlString.append("<company_id>").append(company.getIdAsString()).append("</company_id>");
        
		// retrieve customer's entities
        List entityLst = Entity.retrieveFromCompany(company.getIdAsString());
        // A non-numeric featureid makes Integer.parseInt throw, which the outer catch reports as
        // the generic form error.
        List entityAccTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(Integer.parseInt(accountId),tnxId);
		
			
			// The entity ids of the transaction's entity rows are collected so each company entity
			// can be flagged as selected for this transaction.
			Iterator ite = entityAccTnx.iterator();
		    while (ite.hasNext())
		    {
		    	EntityAccountTnx entAccTnx = (EntityAccountTnx) ite.next();
		    	entityAccIdlst.add(entAccTnx.getEntity_id().getValue());
		    }
        
        
					
			// Get the references of the company
			CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
			List custRefList = new ArrayList();
			custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());			
			

					
			// get entities
			if( entityAccTnx.size() != 0 )
			{
			    
				xmlString.append("<entities>");
				
				// for each entity
				for( Iterator ite1 = entityLst.iterator(); ite1.hasNext(); )
				{
				  flag = false;
					Entity entity = (Entity)ite1.next();
					
					String entAbbvNm = entity.getAbbv_name().getValue();
					int entId = entity.getEntity_id().getValue();
					
										
					xmlString.append("<entity>");
						xmlString.append("<entity_abbv_name>")
							.append(ConvertTools.normalizeExportedXML(entAbbvNm))
							.append("</entity_abbv_name>");
					
						xmlString.append("<entity_id>")
							.append(entId)
							.append("</entity_id>");
					
					// now, check the validation of the entity, checks in the references
					// and if there is an account linked
            	    // Check the validation of the entity, checks in the references
					for (int i=0; i<custRefList.size(); i++)
					{
                        CustomerReference reference = (CustomerReference)custRefList.get(i);
                        // Here the company is matched by the request's "company" parameter, not by
                        // a name read from the company record.
                        if( companyAbbvName.equals(reference.getCustomer_abbv_name()) && entity.getEntityReferences().contains(reference.getReference()))
                        {
                        	flag = true;
                        }
					}
					
					// Valid entities get is_enabled Y when they are in this transaction's entity
					// rows and N otherwise; invalid entities get is_enabled N together with
					// is_valid N.
					if( flag )
					{
						// check if the eEntity is assigned
						if( entityAccIdlst.contains(entId) )
						{
							xmlString.append("<is_enabled>").append("Y").append("</is_enabled>");
						}
						else
						{
							xmlString.append("<is_enabled>").append("N").append("</is_enabled>");
						}
						
					}
					else
					{
						xmlString.append("<is_enabled>").append("N").append("</is_enabled>");
						xmlString.append("<is_valid>").append("N").append("</is_valid>");
					}
					xmlString.append("</entity>");
				
				}
				
				// entities
				xmlString.append("</entities>");	
				
			}
           
        // The transaction's own XML is appended after the entities, so the stylesheet receives the
        // pending values rather than the live account.
        xmlString.append(accountTnx.toXML(language));
        
        String reference = "";
		// For a type "12" transaction the reference comes from the live customer-account row; for
		// other types it comes from the customer transaction row of this transaction id.
		if( "12".equals(accountTnx.getTnx_type_code().getStringValue()) )
		{
			CustomerAccount customerAccount = new CustomerAccount();
			BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
			referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));
			customerAccount.retrieveFromDB(referencesSet);
			
			// The reference is passed through Crypto.encrypt before it is placed in
			// <external_acc_reference>; the save methods read that tag back and pass its content
			// to Utils.decryptApplicantReference.
			reference = Crypto.encrypt(customerAccount.getRefence().getValue());
		}
		else
		{
			CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
			BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
			referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));
			referencesSet.add(new BulkReference("tnx_id", tnxId));
			customerAccountTnx.retrieveFromDB(referencesSet);
			
			reference = Crypto.encrypt(customerAccountTnx.getReference().getValue());
		}
		
		xmlString.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
		
        xmlString.append(customerReferenceSet.toXML(user.getLanguage()));
        
        xmlString.append("</external_account>");
        
        Map dic = new HashMap();
        dic.put(COMPANY, companyAbbvName);
        dic.put("rundata", data);
        dic.put(DISPLAYMODE, FORM_VIEW_MODE);
        dic.put(NEXTSCREEN, data.getScreen());
        dic.put("option", option);
       
        // The master view link is built from the account id and company with the
        // "BANK_CUST_EXTERNAL_ACCOUNTS" key, giving the checker a link to the live account.
        String masterLink = MakerCheckerTools.getMasterViewLink(accountId, companyAbbvName, EMPTY, "BANK_CUST_EXTERNAL_ACCOUNTS");
        
        dic.put("master_url", masterLink);

	    // The "CHECK" menu items depend on the maker-checker flag and on the transaction's type
	    // and status codes.
	    MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
		// Get the processing datetime
        dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(accountTnx));
         dic.put("token", com.oblatro.portal.common.tools.SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(),data));
        // If client-side encryption is enabled, put all the parameters in the dictionary
        SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        
        Audit.updateContext(data, accountTnx);
        
        
        try
        {
            // The token is generated a second time inside its own try, so a GTPException there
            // returns TOKEN_KO; this put replaces the value stored a few lines above.
            dic.put("token", com.oblatro.portal.common.tools.SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(),data));
        }
        catch (GTPException gtpException)
        {
            return new GTPException(
                    data, 
                    "Check external account", 
                    gtpException).toECS(language, "TOKEN_KO", args);
        }
        
        Audit.updateContext(data, accountTnx);
        try
        {
        	 // Add local transaction parameters: use only in view mode
            CryptoUtility.populateTransactionCryptoParams(data, dic);
	        // Launch the transformer
	        String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlString.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);
					
		                          
	        return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            return new GTPException(data, "Check External Account ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
  
		
        }

catch (Exception gtpe)
{ 
// Exceptions raised while loading or checking the transaction, or while building the XML, end here
// with the generic form error key.
return new GTPException(data, "Check Entity ", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
}

	}




/**
 * Deletes an external account. With maker-checker on, it records a new type "12", status "02"
 * pending transaction plus customer and entity transaction rows, and the live rows stay untouched
 * until approval. With maker-checker off, it deletes the live account, its entity and customer
 * links and its user accounts at once.
 */
public ElementContainer deleteExternalAccountMC(RunData data)
    {
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String accountId = data.getParameters().getString("featureid", null);
        String companyAbbvName = data.getParameters().getString("company", null);
        String operation = data.getParameters().getString("operation"); 
        String tnxId = data.getParameters().getString("tnxid", null);
        String companyName = data.getParameters().getString("company", null);
        
        try
        {
            // Only companies in the customer counterparty type list pass; others return
            // FEATURES_COMPANY_KO before the account id is even checked.
            GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        }
        catch (Exception e)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
        }
        
        if( accountId == null )
        {
        	MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
        	return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
        }
        
        Integer tempCompId =null;
        AccountSet accountSet;
        try
        {
            GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            tempCompId = company.getIdAsInteger();
            accountSet = new AccountSet();
            // The live account is loaded by account id within the company, so an account of
            // another company cannot be loaded here.
            accountSet.retrieveAccountSetFromAccountId(accountId, company.getIdAsString());
            
        }
        catch (Exception e)
        {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
        }
        // The message arguments include the live account number, so both the success and the
        // failure messages name the account.
        Object[] args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountSet.getAccount().getAccount_no().getValue());
        
        try
        {
        	// The transaction is opened before either branch, so the maker-checker writes and the
        	// direct deletes commit or roll back as one unit.
        	PoolBrokerService.beginTransaction();
			
            if( makerCheckerEnabled)
            {
            	String returnComments = null;
            	Timestamp time = new Timestamp(System.currentTimeMillis());
            	AccountTnx returnedAccountTnx = null;
            	// The transaction named by tnxid is optional here; a missing or failing lookup is
            	// only logged, and the delete goes on without it.
            	try{
            		AccountTnxSet returnedAccountTnxSet = new AccountTnxSet();
                	returnedAccountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
                	
                	if( !returnedAccountTnxSet.getAccountTnx().isEmpty() )
                	{
                		returnedAccountTnx = returnedAccountTnxSet.getAccountTnx();
                	}
            	}
            	catch (Exception e)
            	{
    				GTPException.log("Exception = ", e);
    			}
            
            	if( returnedAccountTnx != null)
            	{
            		// A previous transaction with status "54", the status revertExternalAccountMC
            		// writes for a return, is moved to "55"; other statuses are kept, but the
            		// maker id and time are still refreshed.
            		if( "54".equals(returnedAccountTnx.getTnx_stat_code().getValue()) )
    	        	{
            			returnedAccountTnx.getTnx_stat_code().setValue("55");
    	        	}
            		
            		returnedAccountTnx.getMaker_id().setValue(user.getId());
            		returnedAccountTnx.getMaker_dttm().setValue(time);
            		
            		// The return comments of that previous transaction are copied onto the new
            		// delete transaction and its entity rows; they stay null when there was no
            		// previous transaction.
            		returnComments = returnedAccountTnx.getReturn_comments().getValue();
            		
            		returnedAccountTnx.saveIntoDB();
            	}
            	
            	AccountTnxSet accountTnxSet = new AccountTnxSet();
				// The new transaction is built from the live account set, so it carries the
				// current account values into the pending delete.
				accountTnxSet = accountSet.retrieveTnxSetFromSet();

				AccountTnx accountTnx = accountTnxSet.getAccountTnx();
				accountTnx.getAccount_id().setValue(new Integer(accountId));
				accountTnx.getMaker_id().setValue(new Integer(user.getId()));
				// A fresh transaction id comes from TransactionIdGenerator; type "12" is the code
				// approveExternalAccountMC treats as a delete.
				accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				accountTnx.getTnx_stat_code().setValue("02");
				accountTnx.getTnx_type_code().setValue("12");
				accountTnx.getMaker_dttm().setValue(time);
				accountTnx.getReturn_comments().setValue(returnComments);
				// The customer number is copied from the live account, so approval still has the
				// reference after the live row is gone.
				accountTnx.getBo_cust_number().setValue(accountSet.getAccount().getBo_cust_number().getStringValue());
				accountTnxSet.save();
				
				//Maker Checker: Add tab for customer_account_tx
				CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
				customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
				customerAccountTnx.getCustomer_id().setValue(tempCompId);
				customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
				customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
				customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue ());
				customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
				customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
				// The customer transaction's reference comes from the live account's
				// bo_cust_number, which approval stores from the customer reference.
				customerAccountTnx.getReference().setValue(accountSet.getAccount().getBo_cust_number().getValue());
				customerAccountTnx.saveIntoDB();
				
				//Handle entity_accounts_tab
				//Get list of applicant entities linked to this account
				List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountSet.getAccount().getAccount_id().getValue());
				for (EntityAccount entityAccount : entityAccounts)
				{
					EntityAccount entAcc = entityAccount;
					EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
					entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
					entityAccountTnx.getEntity_id().setValue(entAcc.getEntity_id().getValue());
					entityAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
					entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
					entityAccountTnx.getTnx_stat_code().setValue("02");
					entityAccountTnx.getTnx_type_code().setValue("12"); 
					entityAccountTnx.getMaker_dttm().setValue(time);
					entityAccountTnx.getReference().setValue(entAcc.getReference().getStringValue());
					entityAccountTnx.getReturn_comments().setValue(returnComments);
					entityAccountTnx.saveIntoDB();
					
					
				}
				
				Audit.updateContext(data, accountTnx);
            }
            else
            {
            	// The direct delete removes the account first and then its entity links, customer
            	// link and user accounts, all inside the same transaction.
            	accountSet.delete();
				//Delete previous rows from entity_account_tab
				List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountSet.getAccount().getAccount_id().getValue());
				for (EntityAccount entityAccount : entityAccounts)
				{
					entityAccount.deletePrevious();
				}
				
				//Delete previous customer account
				CustomerAccount customerAccount = new CustomerAccount();
				BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
				// The customer-account row is found by account id and the company id saved earlier
				// in tempCompId.
				referencesSet.add(new BulkReference("customer_id", tempCompId.toString()));
				customerAccount.retrieveFromDB(referencesSet);
				customerAccount.deletePrevious();
				
				// delete user accounts
				UserAccountTools.deleteUserAccounts(accountId);
				
				Audit.updateContext(data, accountSet.getAccount());
            }
            
            PoolBrokerService.commitTransaction();
        }
        catch (Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data,ee.toString());
            }
            return new GTPException(data, "Error deleting entity : deleteExternalAccountMC ", e).toECS(language, "FEATURES_ACTION_KO", args);
        }
        
        // The success message key depends on the operation and on whether maker-checker is
        // enabled, because one mode records a pending request and the other deletes at once.
        String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);  
        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));

    }

	/**
	 * Renders the live account read-only, with entity flags taken from the live entity_account
	 * links and a "DISPLAY" menu. The reference shown is the live customer-account reference,
	 * encrypted.
	 */
	public ElementContainer displayExternalAccountMC(RunData data)
	{ 
	
	    GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String accountId = data.getParameters().getString("featureid", null);
        String companyAbbvName = data.getParameters().getString("company", null);
        boolean flag = false;
        AccountSet accountSet;
        
        
        //build the arguments for Messageformat
        Object[] args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, null);
        
        if( accountId == null )
        {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
        }
        
       
        accountSet = new AccountSet();
       
        GTPCompany company = null; 
        try
        {
        	company =GTPSecurity.getCompany(companyAbbvName);
        	accountSet.retrieveAccountSetFromAccountId(accountId, company.getIdAsString());
        }
        catch (GTPException e) {

        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
        	
}
	
	
	try
	{
        Map dic = new HashMap();   
        dic.put(NEXTSCREEN, data.getScreen());
        // The option is fixed to "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC" instead of being taken from
        // the request.
        dic.put("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC");
        dic.put("rundata", data);        
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
        dic.put("hideMasterViewLink", "true");
        dic.put("isMultiBank", GTPSecurity.isGroup(user)?"Y":"N");
       
        // Null type and status codes are passed because a live account has no pending transaction.
        MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled, null, null, dic);
        dic.put(COMPANY, companyAbbvName); 
        
        // The entity name for the page comes from AccountUtils by account id, with EMPTY used when
        // it returns null.
        String entityName = AccountUtils.getAccountEntityFromAccountId(accountId);       
        entityName = entityName != null ? entityName : EMPTY ;
        dic.put(ENTITY, entityName);

        StringBuilder xmlString = new StringBuilder();
        
        xmlString.append("<external_account>");
        // The live account's XML comes first inside <external_account>, ahead of the company
        // fields and the banks.
        xmlString.append(accountSet.getAccount().toXML(language));
        xmlString.append("<company>").append(ConvertTools.normalizeExportedXML(companyAbbvName)).append("</company>");
        xmlString.append("<company_id>").append(company.getIdAsString()).append("</company_id>");
        Utils.addBanks(xmlString, data);
     // retrieve customer's entities
		List<Entity> entityLst = Entity.retrieveFromCompany(company.getIdAsString());
		// Get the references of the company
		CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
		List custRefList = new ArrayList();
		custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());			
		
		 //retrieve entities and invalid/disabled entities
        if( entityLst.size() != 0 )
		{
			xmlString.append("<entities>");
			
			// for each entity
			for( Iterator ite = entityLst.iterator(); ite.hasNext(); )
			{
			  flag = false;
				Entity entity = (Entity)ite.next();
				
				String entAbbvNm = entity.getAbbv_name().getValue();
				int entId = entity.getEntity_id().getValue();
				
									
				xmlString.append("<entity>");
					xmlString.append("<entity_abbv_name>")
						.append(ConvertTools.normalizeExportedXML(entAbbvNm))
						.append("</entity_abbv_name>");
				
					xmlString.append("<entity_id>")
						.append(entId)
						.append("</entity_id>");
				
				// now, check the validation of the entity, checks in the references
				// and if there is an account linked
         	    // Check the validation of the entity, checks in the references
				for (int i=0; i<custRefList.size(); i++)
				{
                    CustomerReference reference = (CustomerReference)custRefList.get(i);
                    if( companyAbbvName.equals(reference.getCustomer_abbv_name()) && entity.getEntityReferences().contains(reference.getReference()))
                    {
                    	flag = true;
                    }
				}
				
            	   
				if( flag )
				{
					// check if the eEntity is assigned
					if( EntityAccountSet.hasAccount(Integer.parseInt(accountId), entity) )
					{
						xmlString.append("<is_enabled>").append("Y").append("</is_enabled>");
					}
					else
					{
						xmlString.append("<is_enabled>").append("N").append("</is_enabled>");
					}
				}
				else
				{
					xmlString.append("<is_enabled>").append("N").append("</is_enabled>");
					xmlString.append("<is_valid>").append("N").append("</is_valid>");
				}
				xmlString.append("</entity>");
			}
			
			// entities
			xmlString.append("</entities>");	
		}
        
        CustomerAccount customerAccount = new CustomerAccount();
		BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
		referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));
		customerAccount.retrieveFromDB(referencesSet);
		
		
		// The reference is read from the live customer_account row and encrypted before it goes
		// into the XML.
		String reference = Crypto.encrypt(customerAccount.getRefence().getValue());
		xmlString.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
	    xmlString.append(customerReferenceSet.toXML(user.getLanguage()));
        xmlString.append("</external_account>");
		
         // Launch the transformer
        String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlString.toString())),
				PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);
       
        Audit.updateContext(data, accountSet.getAccount());
      
        return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            return new GTPException(data, "Display External Account: ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
           
        }
        
	}
	
	
	/**
	 * Renders the edit form for a live account with the same XML as the display view, plus draft
	 * mode "EXISTING", the IBAN validation settings and a "MODIFY" menu. The posted form is
	 * handled by saveExternalAccountMC.
	 */
	public ElementContainer modifyExternalAccountMC(RunData data)
    {
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String accountId = data.getParameters().getString("featureid", null);
        String companyAbbvName = data.getParameters().getString("company", null);
        // The entity parameter is passed to the stylesheet unchanged under the "entity" key.
        String entityAbbvName = data.getParameters().getString(ENTITY, EMPTY);
       
        boolean flag = false;
        
        //build the arguments for Messageformat
        MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);
        
        // The localization arguments computed above are not kept, so these error paths return
        // plain localized strings.
        if( accountId == null )
        {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
        }
        
       
        StringBuilder xmlResult = new StringBuilder(); 
        
 try
        {
                 GTPCompany company;
                AccountSet accountSet;
                try
                {
                    company = GTPSecurity.getCompany(companyAbbvName);
                    accountSet = new AccountSet();
                    accountSet.retrieveAccountSetFromAccountId(accountId, company.getIdAsString());
                }
	        catch (Exception e)
                {
	            // A failure to resolve the company or load the account is reported with the
	            // TOKEN_KO key.
	            MakerCheckerTools.LogException(this.getClass(), "TOKEN_KO", user, operation);
		    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "TOKEN_KO")));
                }
		
			xmlResult.append("<external_account>");
	        xmlResult.append(accountSet.getAccount().toXML(language));
	        xmlResult.append("<company>").append(ConvertTools.normalizeExportedXML(companyAbbvName)).append("</company>");
	        xmlResult.append("<company_id>").append(company.getIdAsString()).append("</company_id>");
	        Utils.addBanks(xmlResult, data);
	        // retrieve customer's entities
			List<Entity> entityLst = Entity.retrieveFromCompany(company.getIdAsString());
			// Get the references of the company
			CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
			List custRefList = new ArrayList();
			custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());			
			
			
	        if( entityLst.size() != 0 )
			{
				xmlResult.append("<entities>");
				
				// for each entity
				for( Iterator ite = entityLst.iterator(); ite.hasNext(); )
				{
				  flag = false;
					Entity entity = (Entity)ite.next();
					
					String entAbbvNm = entity.getAbbv_name().getValue();
					int entId = entity.getEntity_id().getValue();
					
										
					xmlResult.append("<entity>");
						xmlResult.append("<entity_abbv_name>")
							.append(ConvertTools.normalizeExportedXML(entAbbvNm))
							.append("</entity_abbv_name>");
					
						xmlResult.append("<entity_id>")
							.append(entId)
							.append("</entity_id>");
					
					// now, check the validation of the entity, checks in the references
					// and if there is an account linked
                	    // Check the validation of the entity, checks in the references
					for (int i=0; i<custRefList.size(); i++)
					{
                        CustomerReference reference = (CustomerReference)custRefList.get(i);
                        if( companyAbbvName.equals(reference.getCustomer_abbv_name()) && entity.getEntityReferences().contains(reference.getReference()))
                        {
                        	flag = true;
                        }
					}
					
	            	   
					if( flag )
					{
						// check if the eEntity is assigned
						if( EntityAccountSet.hasAccount(Integer.parseInt(accountId), entity) )
						{
							xmlResult.append("<is_enabled>").append("Y").append("</is_enabled>");
						}
						else
						{
							xmlResult.append("<is_enabled>").append("N").append("</is_enabled>");
						}
					}
					else
					{
						xmlResult.append("<is_enabled>").append("N").append("</is_enabled>");
						xmlResult.append("<is_valid>").append("N").append("</is_valid>");
					}
					xmlResult.append("</entity>");
				}
				
				// entities
				xmlResult.append("</entities>");	
			}
	       
	        CustomerAccount customerAccount = new CustomerAccount();
			BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
			referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));
			customerAccount.retrieveFromDB(referencesSet);
			
			// The current live reference is encrypted into the form, so a later save can read the
			// same tag back and decrypt it.
			String reference = Crypto.encrypt(customerAccount.getRefence().getValue());
			xmlResult.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
			
	        xmlResult.append(customerReferenceSet.toXML(user.getLanguage()));
	        xmlResult.append("</external_account>");
	        
            
            Audit.updateContext(data, accountSet.getAccount());
            
          
        }
        catch (Exception e)
        {
            // On failure, the partially built XML becomes part of the exception message, or "??"
            // when nothing had been appended yet.
            LOG.error("Exception while modifying external account "+companyAbbvName+e.getMessage());
            
            String context = xmlResult.length() == 0 ?"??":xmlResult.toString();
            
            return new GTPException(data, "Modify Entity: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        /***************************
         * CALL TRANSFORMER        *
         ***************************/
        try
        {
            // Initialize the local parameters
            Map dic = new HashMap();   
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            // Draft mode "EXISTING" marks the form as an edit of an existing account, unlike the
            // add form, which sets allowDraftMode instead.
            dic.put(DRAFT_MODE, "EXISTING");
            dic.put("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC");
            dic.put("company", companyAbbvName);
            dic.put("entity", entityAbbvName);
            dic.put("ibanAccountValidationRegex",DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_REGEX);
            dic.put("ibanAccountValidationEnabled",DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED);  
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);   
	        // "MODIFY" menu items are built with null type and status codes because no pending
	        // transaction is involved.
	        MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);
	        dic.put("token", com.oblatro.portal.common.tools.SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(),data));
	        dic.put("isMultiBank", GTPSecurity.isGroup(user)?"Y":"N");
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            // Launch the transform
	        String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);
		
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            String context = xmlResult.length() == 0 ?"??":xmlResult.toString();
            return new GTPException(data, "Modify External Account: " + context, e)
                .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }
		

/**
 * Renders the edit form for a returned pending transaction. The transaction XML, its entity
 * selections, and a reference from either the live or the transaction customer-account row are
 * rendered with a "MODIFY_RETURN" menu. The posted form is handled by
 * saveReturnedExternalAccountMC.
 */
public ElementContainer modifyReturnedExternalAccountMC(RunData data)
 {
	GTPUser user = (GTPUser)data.getUser();
	String language = user.getLanguage();
	 String operation = data.getParameters().getString("operation");
	 String tnxId = data.getParameters().getString("tnxid", null);
	 String companyAbbvName = data.getParameters().getString("company", null);
	 String option = data.getParameters().getString("option");
	 String entityAbbvName = data.getParameters().getString(ENTITY, EMPTY);
	 boolean flag = false;
     List  entityAccIdlst= new ArrayList();
	 // featureid is read but not validated; a missing or non-numeric value fails later in
	 // Integer.parseInt, inside the try, and ends as FEATURES_ACTION_KO.
	 String accountId = data.getParameters().getString("featureid", null);
	 
	 Object[] args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, null);
	 if( tnxId == null )
     {
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
     }
	 
	 StringBuilder xmlResult = new StringBuilder();
     
     // Retrieve the transaction set
     AccountTnxSet accountTnxSet = null;
     AccountTnx accountTnx = null;
      try
      {
    	  GTPCompany company;
    	try
        {
              company = GTPSecurity.getCompany(companyAbbvName);
        }
        catch (Exception e)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
        }
      
      accountTnxSet = new  AccountTnxSet() ;
      accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
      
      accountTnx = null;
      accountTnx = accountTnxSet.getAccountTnx();
      
      // Both a null and an empty transaction are treated as not found.
      if (accountTnx == null || accountTnx.isEmpty())
      {
        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
 	     return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
 	
     }
 
      // Status and type codes are read as strings for the same state, identity and company checks
      // the other pending-transaction actions run.
      String tnxStatCode = accountTnx.getTnx_stat_code().getStringValue();
      String tnxTypeCode = accountTnx.getTnx_type_code().getStringValue();
      Integer makerId = accountTnx.getMaker_id().getValue();
      Integer checkerId = accountTnx.getChecker_id().getValue();
      
       // Check the validity of the transaction
      if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
      {
          MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation); 
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
      }
      
      // check that the checker is not the maker
      try
      {
          if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
          {
              MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
              return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
          }
      }
      catch (Exception exception)
      {
          return new GTPException(data, "Unable to retrieve External account", exception).toECS(language, FEATURES_KO);
      }
  
      try
      {
          if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
          {
              MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
              return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));                  }
      }
      catch (GTPException e)
      {
          return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
      }

      xmlResult.append("<external_account>");
      xmlResult.append("<company>").append(ConvertTools.normalizeExportedXML(companyAbbvName)).append("</company>");
      // The transaction XML is appended between <company> and <company_id>, a different order from
      // the check view.
      xmlResult.append(accountTnx.toXML(language));
      xmlResult.append("<company_id>").append(company.getIdAsString()).append("</company_id>");
      
   // retrieve customer's entities
		List<Entity> entityLst = Entity.retrieveFromCompany(company.getIdAsString());
		List entityAccTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(Integer.parseInt(accountId),tnxId);
		
		// The entity ids already attached to this transaction are collected to flag each company
		// entity as selected or not.
		Iterator ite = entityAccTnx.iterator();
	    while (ite.hasNext())
	    {
	    	EntityAccountTnx entAccTnx = (EntityAccountTnx) ite.next();
	    	entityAccIdlst.add(entAccTnx.getEntity_id().getValue());
	    }
		// Get the references of the company
		CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
		List custRefList = new ArrayList();
		custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());			
		 //retrieve entities and invalid/disabled entities
		if( entityAccTnx.size() != 0 )
		{
			xmlResult.append("<entities>");
			
			// for each entity
			for( Iterator ite1 = entityLst.iterator(); ite1.hasNext(); )
			{
			  flag = false;
				Entity entity = (Entity)ite1.next();
				
				String entAbbvNm = entity.getAbbv_name().getValue();
				int entId = entity.getEntity_id().getValue();
				
									
				xmlResult.append("<entity>");
					xmlResult.append("<entity_abbv_name>")
						.append(ConvertTools.normalizeExportedXML(entAbbvNm))
						.append("</entity_abbv_name>");
				
					xmlResult.append("<entity_id>")
						.append(entId)
						.append("</entity_id>");
				
				// now, check the validation of the entity, checks in the references
				// and if there is an account linked
         	    // Check the validation of the entity, checks in the references
				for (int i=0; i<custRefList.size(); i++)
				{
                    CustomerReference reference = (CustomerReference)custRefList.get(i);
                    if( companyAbbvName.equals(reference.getCustomer_abbv_name()) && entity.getEntityReferences().contains(reference.getReference()))
                    {
                    	flag = true;
                    }
				}
				
            	   
				if( flag )
				{
					// check if the eEntity is assigned
					if( entityAccIdlst.contains(entId) )
					{
						xmlResult.append("<is_enabled>").append("Y").append("</is_enabled>");
					}
					else
					{
						xmlResult.append("<is_enabled>").append("N").append("</is_enabled>");
					}
				}
				else
				{
					xmlResult.append("<is_enabled>").append("N").append("</is_enabled>");
					xmlResult.append("<is_valid>").append("N").append("</is_valid>");
				}
				xmlResult.append("</entity>");
			}
			
			// entities
			xmlResult.append("</entities>");	
		}
		 // This block and the one above exclude each other through the row count. It applies when
		 // no entity was posted, the transaction has no entity rows, and the company has entities.
		 // Every entity is then listed with is_enabled N and no validity check. Example: 3 company
		 // entities and 0 rows give 3 unselected entries.
		 if( "".equals(entityAbbvName) && entityAccTnx.size() == 0 && !entityLst.isEmpty() )
		 {
			 xmlResult.append("<entities>");
				
				// for each entity
				for( Iterator ite1 = entityLst.iterator(); ite1.hasNext(); )
				{
				  flag = false;
					Entity entity = (Entity)ite1.next();
					
					String entAbbvNm = entity.getAbbv_name().getValue();
					int entId = entity.getEntity_id().getValue();
					
										
					xmlResult.append("<entity>");
						xmlResult.append("<entity_abbv_name>")
							.append(ConvertTools.normalizeExportedXML(entAbbvNm))
							.append("</entity_abbv_name>");
					
						xmlResult.append("<entity_id>")
							.append(entId)
							.append("</entity_id>");
					
					
						xmlResult.append("<is_enabled>").append("N").append("</is_enabled>");
					
					xmlResult.append("</entity>");
				          
				}
				
				// entities
				xmlResult.append("</entities>");	
		 }
		
		 String reference = "";
			// The reference source follows the same rule as the check view: the live customer
			// account for type "12", the transaction's customer row otherwise.
			if( "12".equals(accountTnx.getTnx_type_code().getStringValue()) )
			{
				CustomerAccount customerAccount = new CustomerAccount();
				BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
				referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));
				customerAccount.retrieveFromDB(referencesSet);
				
				reference = Crypto.encrypt(customerAccount.getRefence().getValue());
			}
			else
			{
				CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
				BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
				referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));
				referencesSet.add(new BulkReference("tnx_id", tnxId));
				customerAccountTnx.retrieveFromDB(referencesSet);
				
				reference = Crypto.encrypt(customerAccountTnx.getReference().getValue());
			}
			
			xmlResult.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
			
		    xmlResult.append(customerReferenceSet.toXML(user.getLanguage()));
		xmlResult.append("</external_account>");

		/***************************
        * CALL TRANSFORMER        *
        ***************************/
       
       // Initialize the local parameters
       Map dic = new HashMap();   
       dic.put("rundata", data);
       dic.put(NEXTSCREEN, data.getScreen());
       dic.put("option", option);
       // The company key holds the abbreviated name read from the company record rather than the
       // raw request parameter.
       dic.put(COMPANY, company.getAbbv_name());
       dic.put("ibanAccountValidationRegex",DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_REGEX);
       dic.put("ibanAccountValidationEnabled",DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED);
       
       // The "MODIFY_RETURN" menu is built from the returned transaction's type and status codes.
       MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
       dic.put("token", com.oblatro.portal.common.tools.SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(),data));    
       
       // Add processing datetime
       dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(accountTnx));
       Audit.updateContext(data, accountTnxSet.getAccountTnx());
       
       CryptoUtility.populateTransactionCryptoParams(data, dic);
       String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())),
			PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);
			
       return new ElementContainer(new ClearElement(content));
      }
      catch (GTPException e){return new GTPException(data, "Modify Returned External Account", e).toECS(language, "FEATURES_ACTION_KO", args);}
	     catch (Exception e){return new GTPException(data, "Modify Returned External Account", e).toECS(language, "FEATURES_ACTION_KO", args);}  
 }


/**
 * Lets a checker either return a pending transaction to the maker ("RETURN_FEATURES", status "54",
 * with return comments) or revert it (status "52"). The checker fields are stamped on the
 * transaction and copied to its customer row, and its entity rows are rebuilt from the entity
 * parameter. All writes share one database transaction.
 */
public ElementContainer revertExternalAccountMC(RunData data)
{
	GTPUser user = (GTPUser)data.getUser();
    String language = user.getLanguage();
	String operation = data.getParameters().getString("operation");
	String accountId = data.getParameters().getString("featureid", null);
	String tnxId = data.getParameters().getString("tnxid", null);
	String companyAbbvName = data.getParameters().getString("company");
	String entityAbbvName = data.getParameters().getString(ENTITY, EMPTY);
	List entities = new ArrayList();
	
	// build the arguments for Messageformat
	Object[] args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);

	if( accountId == null || tnxId == null )
	{
		MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
	}
	
	try
	{

	AccountTnxSet accountTnxSet;
	
	// A retrieval failure is reported as transaction not found before any database transaction is
	// opened.
	try
	{
		        accountTnxSet = new AccountTnxSet(); 
		        accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
	}
	catch (Exception e)
	{
        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
	} 
							

	AccountTnx accountTnx = accountTnxSet.getAccountTnx();
		
	// An empty transaction returns the not-found message, like a failed retrieval.
	if (accountTnx.isEmpty())
	{
		MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		
	}
    String tnxStatCode = accountTnx.getTnx_stat_code().getStringValue();
    String tnxTypeCode = accountTnx.getTnx_type_code().getStringValue();
    Integer makerId = accountTnx.getMaker_id().getValue();
    Integer checkerId = accountTnx.getChecker_id().getValue();
    
     // Check the validity of the transaction
    if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
    {
        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
    }
    
    try
    {
        if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) 
        {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
        }
    }
    catch (Exception exception)
    {
        return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, FEATURES_KO);
    }
    
    try
    {
        if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
        {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));                  }
    }
    catch (GTPException e)
    {
        return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
    }

    /*
     * Update feature record
     */
    PoolBrokerService.beginTransaction();
    // Update the checker fields
    accountTnx.getChecker_id().setValue(user.getId());
    // The checker id and time are set before the status code, and the status then depends on the
    // operation.
    Timestamp time = new Timestamp(System.currentTimeMillis());
    accountTnx.getChecker_dttm().setValue(time);
                                    
    // Only the exact operation "RETURN_FEATURES" returns the transaction with status "54"; any
    // other operation that passed isValidOperation is handled as a revert with status "52".
    if (operation.equals("RETURN_FEATURES"))
    {
        accountTnx.getTnx_stat_code().setValue("54");
        // The return comments come from a transaction set parsed out of the posted transactiondata
        // XML; only that one field is copied onto the stored transaction.
        String xmlDocument = data.getParameters().getString("transactiondata", null);
        AccountTnxSet accountTnxSetNew = new AccountTnxSet(xmlDocument, language);
        accountTnx.getReturn_comments()
                .setValue(accountTnxSetNew.getAccountTnx().getReturn_comments().getValue());
    }
    else // REVERT_FEATURES
    {
    	accountTnx.getTnx_stat_code().setValue("52");
    }

    // The transaction is saved before the customer row is updated, so both changes sit in the same
    // open database transaction.
    accountTnxSet.save();	
      
        final GTPCompany gtpCompany = GTPSecurity.getCompany(companyAbbvName);
     //Retrieve the corresponding Bank-Customer tnx
        CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
        BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
        referencesSet.add(new BulkReference("tnx_id", tnxId));
        referencesSet.add(new BulkReference("customer_id", gtpCompany.getIdAsString()));
        // The customer row is looked up by account, transaction and customer id; its reference is
        // kept and reused for the entity rows below.
        customerAccountTnx.retrieveFromDB(referencesSet);

        final String reference = customerAccountTnx.getReference().getValue();

        // update the corresponding Bank-Customer record
        {
        	// Maker fields, checker fields and both codes are copied from the transaction, so the
        	// customer row shows the same returned or reverted status.
        	customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
        	customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
        	customerAccountTnx.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
        	customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
        	customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue ());
        	customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
        	customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue ());
        	customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
        	customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
        	customerAccountTnx.saveIntoDB();

        }
        
        //Make sure that every applicant has a record for current transaction
      
        List<EntityAccountTnx> entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(accountTnx.getAccount_id().getValue(),accountTnx.getTnx_id().getValue());
		// All entity transaction rows of this transaction are deleted first; without an entity
		// parameter none are recreated.
		for (EntityAccountTnx entityAccountTnx : entityAccountsTnx)
		{
			entityAccountTnx.deletePrevious();
		}
				
        if (StringUtils.isNotEmpty(entityAbbvName))
        {
        	// Each colon-separated name is resolved within the company; the rows are then loaded
        	// by account, transaction and entity id and overwritten with the new codes.
        	List entityLst = Arrays.asList(entityAbbvName.split(":"));
        	for(int i=0 ; i<entityLst.size() ; i++)
        	{
        		entities.add(Entity.retrieveFromAbbvName(entityLst.get(i).toString(),gtpCompany.getIdAsString()));
        	}
        	
        	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
        	{
        		Entity entity = (Entity) entitiesIterator.next();
        		EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
        		BulkReferencesSet entityAccountTnxReferencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
        		entityAccountTnxReferencesSet.add(new BulkReference("tnx_id", tnxId));
        		entityAccountTnxReferencesSet.add(new BulkReference("entity_id", entity.getEntity_id().getStringValue()));
        		entityAccountTnx.retrieveFromDB(entityAccountTnxReferencesSet);

        		entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
        		entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
        		entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
        		entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
        		entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
        		entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
        		entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
        		entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
        		entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
        		entityAccountTnx.getReference().setValue(reference);
        		entityAccountTnx.saveIntoDB();
        	}
        }
        // args[0] becomes the label with the account number in parentheses for the success message
        // returned after the try block.
        args[0] = Localization.getGTPString(language, FEATURES_EXTERNAL_ACCOUNTS)+ " ("+accountTnx.getAccount_no().getValue()+")";
        Audit.updateContext(data, accountTnx);
        // The audit context is updated before the commit here, in contrast to approval, which
        // audits after committing.
        PoolBrokerService.commitTransaction();
	}
	catch (Exception e)
	{
		GTPException.log("Exception = ", e);
		try
		{
			PoolBrokerService.rollbackTransaction();
		}
		catch (Exception ee)
		{
			new GTPException(data, ee.toString());
		}
		// The error page is formatted with the current args, which hold the account id or, if the
		// failure came after it was set, the account label.
		return new GTPException(data, "Revert External Account", e).toECS(language, "FEATURES_ACTION_KO", args);
	}
	return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_ACTION_OK"), args)));
	
}

/**
 * Saves edits to an existing account posted as transactiondata XML. With maker-checker off it
 * overwrites the live account, customer link and entity links. With it on it records a type "02"
 * pending transaction with customer and entity transaction rows. In both modes, users' enabled
 * flags for the account are turned off when its number, currency or ISO code changed.
 */
public ElementContainer saveExternalAccountMC(RunData data)
{
	GTPUser user = (GTPUser)data.getUser();
    String language = user.getLanguage();
	/** Get parameters from the transaction data */
	String operation = data.getParameters().getString("operation", null);
	String accountId = data.getParameters().getString("featureid", null);
	String xmlString = data.getParameters().getString("transactiondata", null);
	String companyName = data.getParameters().getString("company", null);
	List entities = new ArrayList();
	String entityAbbvName = null;
	// The bank name is read from the posted XML's bank_abbv_name tag; it decides below whether the
	// bank is taken from the XML or derived from the customer reference.
	String bankName=Utils.extractXmlTagValue(xmlString, "bank_abbv_name");
	// The user's own company abbreviated name is kept for the multi-bank reference lookup.
	String bankAbbvName = user.getCompany_abbv_name();
	
	// build the arguments for Messageformat
	Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);
	// Both transactiondata and featureid are required; missing either returns FEATURES_KO.
	if( xmlString == null || accountId == null )
	{
		MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
	}
	
	try
	{
         String compID=GTPSecurity.getCompany(companyName).getIdAsString();
         // The ids of every user of the company are loaded up front for the access checks inside
         // the entity loops.
         List<String> userIDarr=Utils.getUserIdsFromCompanyID(compID);
         entityAbbvName = data.getParameters().getString("entity");
         AccountSet existingAccountSet = new AccountSet();
         // The stored account is loaded with a null company id; it is the baseline that the posted
         // values are compared against.
         existingAccountSet.retrieveAccountSetFromAccountId(accountId,null);
         
         Account existingAccount = null;
         
         existingAccount = existingAccountSet.getAccount();
        
         if (existingAccount.isEmpty())
         {
             MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
             return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
         }
        
         args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, existingAccount.getAccount_no().getValue());
                
                GTPCompany gtpCompany;
                try
                {
                	 // The counterparty check runs after the account lookup; its company object is
                	 // used to resolve the posted entity names.
                	 gtpCompany =  GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
                }
                catch (Exception e)
                {
                    MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
                }
                
                // The duplicate check uses the stored account's number, ISO code and id, not the
                // posted values; any exception from it is wrapped and dropped, and the save goes
                // on.
                try{
                if (Utils.checkDuplicateAccount(existingAccount.getAccount_no().getStringValue(),
                                existingAccount.getIso_code().getStringValue(),
                                Integer.parseInt(existingAccount.getAccount_id().getStringValue())))
                {
                    new GTPException(data, "Sorry, the external account already exists with this account number for this bank");
                    
                    Audit.updateContext(data, existingAccount);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
                }
                }catch(Exception ee){new GTPException(ee);}
                // The posted XML is parsed into a transaction set here in both modes, but only the
                // maker-checker branch uses it.
                AccountTnxSet accountTnxSet = new AccountTnxSet(xmlString, language) ;
			Timestamp time = new Timestamp(System.currentTimeMillis());
			
			// The reference is the text between the <external_acc_reference> tags; 24 is the
			// length of the opening tag. Example: with the opening tag at index 100, the text
			// starts at index 124. A missing tag makes substring throw, and the catch returns
			// FEATURES_ACTION_KO.
			String reference = Utils.decryptApplicantReference(xmlString.substring(
                    xmlString.indexOf("<external_acc_reference>") + 24, 
                    xmlString.indexOf("</external_acc_reference>")));
			String bank_abbv_name ="";
			PoolBrokerService.beginTransaction();
			
				if( !makerCheckerEnabled )
				{
					// In direct mode the account is rebuilt from the posted XML, with owner type,
					// account type, active flag, branch code and id forced to fixed or request
					// values.
					AccountSet accountSet = new AccountSet(xmlString, language);
					accountSet.getAccount().getOwner_type().setValue("05");
					accountSet.getAccount().getAccount_type().setValue("01");
					accountSet.getAccount().getActv_flag().setValue("Y");
					accountSet.getAccount().getBrch_code().setValue("00001");
					accountSet.getAccount().getAccount_id().setValue(new Integer(accountId));
					// The bank is derived from the reference only when this condition holds;
					// otherwise the bank name from the XML is stored unchanged.
					if(bankName=="" && !StringUtils.isNotEmpty(bankName)){
						// REFERENCE_MULTI_BANK_DUPLICATE selects the lookup that also takes the
						// company id and the user's bank name.
						if(DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE)
					bank_abbv_name=Utils.getBankFromCustomerReference(reference,compID,bankAbbvName);
						else
							bank_abbv_name=Utils.getBankFromCustomerReference(reference);
					}
					else{
						bank_abbv_name=bankName;
					}
					accountSet.getAccount().getBank_abbv_name().setValue(bank_abbv_name);
					accountSet.getAccount().getBo_cust_number().setValue(reference);
					accountSet.save();
	                
					// save into customer_account_tab
	                CustomerAccount customerAccount = new CustomerAccount();
	                customerAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
	                GTPCompany company = GTPSecurity.getCompany(companyName);
	                customerAccount.getCustomer_id().setValue(company.getIdAsInteger());
	                customerAccount.getRefence().setValue(reference);
	                customerAccount.saveIntoDB();
	                
	                Audit.updateContext(data, customerAccount);
	                
	                // update entity_accounts
	                
	              //Delete previous rows from entity_account_tab
	                List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(existingAccountSet.getAccount().getAccount_id().getValue());
	                for (EntityAccount entityAccount : entityAccounts)
	                {
	                	entityAccount.deletePrevious();
	                }
	                if (StringUtils.isNotEmpty(entityAbbvName))
	                {
	                	List entityLst = Arrays.asList(entityAbbvName.split(":"));
	                	for(int i=0 ; i<entityLst.size() ; i++)
	                	{
	                		entities.add(Entity.retrieveFromAbbvName(entityLst.get(i).toString(),gtpCompany.getIdAsString()));
	                	}
	                	
	                	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
	                	{
	                		Entity entity = (Entity) entitiesIterator.next();
	                		EntityAccount entityAccount = new EntityAccount();
	                		entityAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
	                		entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
	                		entityAccount.getReference().setValue(reference);

	                		// disable the users' access to the account when its number, currency or ISO code changed
	                		for (String userids : userIDarr) 
	                		{       	
	            				if(!GTPSecurityCheck.isUserDeleted(userids))
                				{
	                				GTPUser tempUser = GTPSecurity.getUser(userids);
	            					UserAccountSet userAccountSet = new UserAccountSet(tempUser);
	            					userAccountSet.retrieveFromDB();
	            				      		
	            				    for(Object acctIDSet:userAccountSet.getAccounts().keySet()) 
	            				    {
	            				    	if(acctIDSet.toString().equals(accountId))
	            				    	{
	            				    		if(!accountSet.getAccount().getAccount_no().getValue().toString().equals(existingAccountSet.getAccount().getAccount_no().toString()) ||
	            				                !accountSet.getAccount().getCur_code().toString().equals(existingAccountSet.getAccount().getCur_code().toString()) ||
	            				                !accountSet.getAccount().getIso_code().toString().equals(existingAccountSet.getAccount().getIso_code().toString())) 
	            				    		{	
	            				    			for(UserAccount userAccount : userAccountSet.getUserAccounts(entity.getEntity_id().getValue(),existingAccountSet.getAccount().getAccount_id().getValue()))
	            				    			{
	            				    				final String contextKey = userAccount.getContext_key().getStringValue();
	                				    			if (contextKey.equals(Enable)) {
	            				    				userAccount.getContext_value().setValue(NOT_SET);
	                				    			}
	            				    			}
	            				    			// The user's account set is saved once per entity
	            				    			// that triggers the change, because this check runs
	            				    			// inside the entity loop.
	            				    			userAccountSet.saveIntoDB();
	            				    		}
	            				    	}
	            				    }
                				}
	                		}
	                		
	                		// The entity link is saved after the user checks for that entity, and
	                		// each saved link is audited.
	                		entityAccount.saveIntoDB();
	                		Audit.updateContext(data, entityAccount);
	                	}
	                }
	                
	                Audit.updateContext(data, accountSet.getAccount(), "Y", true);		
				}
				// In Maker checker mode
				else
				{
					// In maker-checker mode the posted values go into a new pending transaction
					// with a fresh id and the saving user as maker.
					AccountTnx accountTnx = accountTnxSet.getAccountTnx();
					accountTnx.getMaker_id().setValue(user.getId());
					accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
					if(bankName=="" && !StringUtils.isNotEmpty(bankName)){
						if(DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE)
					bank_abbv_name=Utils.getBankFromCustomerReference(reference,compID,bankAbbvName);
						else
							bank_abbv_name=Utils.getBankFromCustomerReference(reference);
					}
					else{
						bank_abbv_name=bankName;
					}
					accountTnx.getBank_abbv_name().setValue(bank_abbv_name);
					// The status code comes from setStatusCodeForOperation, while the type is
					// fixed to "02", the type approveExternalAccountMC copies to the live account.
					MakerCheckerTools.setStatusCodeForOperation(operation, accountTnx);
					accountTnx.getTnx_type_code().setValue("02");
					accountTnx.getActv_flag().setValue("Y");
					accountTnx.getMaker_dttm().setValue(time);
					accountTnx.getBo_cust_number().setValue(reference);
					accountTnx.getAccount_id().setValue(new Integer(accountId));
					accountTnxSet.save();
					
	                //Add tab for customer_account_tx
	                CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
	                customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
	                GTPCompany company = GTPSecurity.getCompany(companyName);
	                customerAccountTnx.getCustomer_id().setValue(company.getIdAsInteger());
	                customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
	                customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
	                customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue ());
	                customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
	                customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue ());
	                customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
	                customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
	                customerAccountTnx.getReference().setValue(reference);
					customerAccountTnx.saveIntoDB();
					//Create entities_accounts_tnx record
					if (!StringUtils.isNotEmpty(entityAbbvName)) 
					{
						//Get list of applicant entities linked to this account
						List<EntityAccountTnx> entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(accountTnx.getAccount_id().getValue());
						for (EntityAccountTnx entityAccountTnx : entityAccountsTnx)
						{
							entityAccountTnx.deletePrevious();
						}
					}
					if (StringUtils.isNotEmpty(entityAbbvName))
	                {
	                	List entityLst = Arrays.asList(entityAbbvName.split(":"));
	                	for(int i=0 ; i<entityLst.size() ; i++)
	                	{
	                		entities.add(Entity.retrieveFromAbbvName(entityLst.get(i).toString(),gtpCompany.getIdAsString()));
	                	}
	                	
	                	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
	                	{
	                		Entity entity = (Entity) entitiesIterator.next();
	                		EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
	                		// Each posted entity gets a new entity transaction row carrying the
	                		// new transaction's id, codes and maker fields plus the decrypted
	                		// reference.
	                		entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
	                		entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
	                		entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
	                		entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
	                		entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
	                		entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
	                		entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
	                		entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
	                		entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
	                		entityAccountTnx.getReference().setValue(reference);
	                		for (String userids : userIDarr) 
	                		{       	
	            				if(!GTPSecurityCheck.isUserDeleted(userids))
                				{
	                				GTPUser tempUser = GTPSecurity.getUser(userids);
	            					UserAccountSet userAccountSet = new UserAccountSet(tempUser);
	            					userAccountSet.retrieveFromDB();
	            				      		
	            				    for(Object acctIDSet:userAccountSet.getAccounts().keySet()) 
	            				    {
	            				    	
	            				    	if(acctIDSet.toString().equals(accountId))
	            				    	{
	            				    		// The posted transaction's number, currency and ISO
	            				    		// code are compared with the stored account, as in the
	            				    		// direct branch; a change disables the users'
	            				    		// "enabled" entries for this entity and account.
	            				    		if(!accountTnx.getAccount_no().getValue().toString().equals(existingAccountSet.getAccount().getAccount_no().toString()) ||
	            				                !accountTnx.getCur_code().toString().equals(existingAccountSet.getAccount().getCur_code().toString()) ||
	            				                !accountTnx.getIso_code().toString().equals(existingAccountSet.getAccount().getIso_code().toString())) 
	            				    		{	
	            				    			for(UserAccount userAccount:userAccountSet.getUserAccounts(entity.getEntity_id().getValue(),existingAccountSet.getAccount().getAccount_id().getValue()))
	            				    			{
	            				    				final String contextKey = userAccount.getContext_key().getStringValue();
	                				    			if (contextKey.equals(Enable)) {
	            				    				userAccount.getContext_value().setValue(NOT_SET);
	                				    			}
	            				    			}
	            				    			
	            				    			userAccountSet.saveIntoDB();
	            				    		}
	            				    	}
	            				    }
                				}
	                		}
	                		entityAccountTnx.saveIntoDB();
	                	}
	                }
				
					Audit.updateContext(data, accountTnx);	                
				}
			
			// Commit and success message are both inside the try, so a failed commit also goes to
			// the rollback handler.
			PoolBrokerService.commitTransaction(); 
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled)), args)));
			
	}
	
	catch (Exception e)
	{
			try
	        {
	            PoolBrokerService.rollbackTransaction();
	        }
	        catch (Exception ee)
	        {
	            new GTPException(data,ee.toString());
	        }
		
		// The failure message uses the latest args, which hold the stored account number once the
		// account has been loaded.
		return new GTPException(data, "Error while modifying Entity", e).toECS(language, "FEATURES_ACTION_KO", args);
	}
	
}

/**
 * Creates a new external account from posted transactiondata XML. With maker-checker on it writes
 * a type "01" pending transaction with customer and entity transaction rows; with it off it writes
 * the live account, customer link and entity links directly. Without both transactiondata and
 * company it returns FEATURES_KO.
 */
public ElementContainer saveNewExternalAccountMC(RunData data)
{
	
	/** Get parameters from the transaction data */
	GTPUser user = (GTPUser)data.getUser();
    String language = user.getLanguage();
	ParameterParser parameters = data.getParameters();
	String operation = parameters.getString("operation");   
	String companyName = parameters.getString("company", null);
    Object[] args = null;
    String xmlString = data.getParameters().getString("transactiondata", null);
	// The entity parameter is a colon-separated list of entity abbreviated names resolved within
	// the company.
	String entityAbbvName = data.getParameters().getString("entity");
    String accountNumber = null;
	List entities = new ArrayList();
	String bankName=Utils.extractXmlTagValue(xmlString, "bank_abbv_name");
	String bankAbbvName = user.getCompany_abbv_name();
    // Both the XML and the company must be present; otherwise control skips to the FEATURES_KO
    // return at the end.
    if( xmlString != null &&  companyName != null )
		{ 
            	try
                {
              	  GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
                }
                catch (Exception e)
                {
                    MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
                }      
			// Make sure there is no duplicated account
			
			try{
               
				// The duplicate check parses the posted XML and passes 0 as the account id because
				// no account exists yet; exceptions from parsing or checking are wrapped and
				// dropped.
				AccountTnxSet externalaccountTnxSet = new AccountTnxSet(xmlString, language) ;
				

                /* Check for duplicated */
               
				AccountTnx externalaccountTnx = externalaccountTnxSet.getAccountTnx();
                if (Utils.checkDuplicateAccount(externalaccountTnx.getAccount_no().getStringValue(),
                        externalaccountTnx.getIso_code().getStringValue(),
                        0))
                            {
        new GTPException(data, "Sorry, the external account already exists with this account number for this bank");

        Audit.updateContext(data, externalaccountTnx);
        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
                            }

                }catch(Exception ee){new GTPException(ee);}
				
			try{
				// The reference is cut from between the <external_acc_reference> tags, skipping
				// the 24-character opening tag, and decrypted before use.
				String reference = Utils.decryptApplicantReference(xmlString.substring(
                        xmlString.indexOf("<external_acc_reference>") + 24, 
                        xmlString.indexOf("</external_acc_reference>")));
				String bank_abbv_name ="";
                         String compID=GTPSecurity.getCompany(companyName).getIdAsString();
			  // The database transaction starts only after the reference and company id are
			  // resolved, so failures there roll back a transaction that was never opened.
			  PoolBrokerService.beginTransaction(); 
										
				// The maker-checker branch parses the XML again into a fresh transaction set,
				// separate from the one used by the duplicate check.
				if (makerCheckerEnabled)
				{
					AccountTnxSet accountTnxSet = new AccountTnxSet(xmlString, language) ;
					AccountTnx accountTnx = accountTnxSet.getAccountTnx();
					accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
					Timestamp time = new Timestamp(System.currentTimeMillis());
					accountTnx.getMaker_dttm().setValue(time);	
					accountTnx.getMaker_id().setValue(user.getId());
					accountTnx.getOwner_type().setValue("05");
					accountTnx.getAccount_type().setValue("01");
					accountTnx.getBrch_code().setValue("00001");
					//Set transaction type code
					accountTnx.getTnx_type_code().setValue("01");
					if(bankName=="" && !StringUtils.isNotEmpty(bankName)){
						if(DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE)
					bank_abbv_name=Utils.getBankFromCustomerReference(reference,compID,bankAbbvName);
						else
							bank_abbv_name=Utils.getBankFromCustomerReference(reference);
					}
					else{
						bank_abbv_name=bankName;
					}
					accountTnx.getBank_abbv_name().setValue(bank_abbv_name);
					MakerCheckerTools.setStatusCodeForOperation(operation, accountTnx);
					accountTnx.getActv_flag().setValue("Y");
					accountTnx.getBo_cust_number().setValue(reference);
					// Get the account information for the success message
					accountNumber = accountTnx.getAccount_no().getValue();
					// The transaction is written through saveIntoDB on the transaction itself
					// rather than through the set's save method.
					accountTnx.saveIntoDB();
					Audit.updateContext(data, accountTnx);
					
					//Save into customer_account_tab.
					CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
	                customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
	                GTPCompany company = GTPSecurity.getCompany(companyName);
	                customerAccountTnx.getCustomer_id().setValue(company.getIdAsInteger());
	                customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
	                customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
	                customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue ());
	                customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
	                customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue ());
	                customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
	                customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
	                customerAccountTnx.getReference().setValue(reference);
					customerAccountTnx.saveIntoDB();
					Audit.updateContext(data, customerAccountTnx);
					
					//Save into entities_accounts_tnx.
					if (StringUtils.isNotEmpty(entityAbbvName))
	                {
	                	List entityLst = Arrays.asList(entityAbbvName.split(":"));
	                	for(int i=0 ; i<entityLst.size() ; i++)
	                	{
	                		// Entities are resolved within the company id, so names belonging to
	                		// another company are not matched.
	                		entities.add(Entity.retrieveFromAbbvName(entityLst.get(i).toString(),company.getIdAsString()));
	                	}
	                	
	                	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
	                	{
	                		Entity entity = (Entity) entitiesIterator.next();
	                		EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
	                		entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
	                		entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
	                		entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
	                		entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
	                		entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
	                		entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
	                		entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
	                		entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
	                		entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
	                		entityAccountTnx.getReference().setValue(reference);
	                		entityAccountTnx.saveIntoDB();
	                	}
	                }
					
					Audit.updateContext(data, accountTnx);
				}
				else
				{
					// Direct mode builds the live account from the XML with the same fixed owner
					// type, account type, branch code and active flag.
					AccountSet accountSet = new AccountSet(xmlString, language);
					accountSet.getAccount().getOwner_type().setValue("05");
					accountSet.getAccount().getAccount_type().setValue("01");
					accountSet.getAccount().getBrch_code().setValue("00001");
					accountSet.getAccount().getActv_flag().setValue("Y");
					if(bankName=="" && !StringUtils.isNotEmpty(bankName)){ 
						if(DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE)
					bank_abbv_name=Utils.getBankFromCustomerReference(reference,compID,bankAbbvName);
						else
							bank_abbv_name=Utils.getBankFromCustomerReference(reference);
					}
					else{
						bank_abbv_name=bankName;
					}
					accountSet.getAccount().getBank_abbv_name().setValue(bank_abbv_name);
					accountNumber = accountSet.getAccount().getAccount_no().getValue();
					accountSet.getAccount().getBo_cust_number().setValue(reference);
					// The account set is saved before the customer link that reads its account id,
					// so the link points at the saved account.
					accountSet.save();
	                
					// save into customer_account_tab
	                CustomerAccount customerAccount = new CustomerAccount();
	                customerAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
	                GTPCompany company = GTPSecurity.getCompany(companyName);
	                customerAccount.getCustomer_id().setValue(company.getIdAsInteger());
	                customerAccount.getRefence().setValue(reference);
	                customerAccount.saveIntoDB();
	                
	                Audit.updateContext(data, customerAccount);
	                
	                // update entity_accounts
	                
	                if (StringUtils.isNotEmpty(entityAbbvName))
	                {
	                	List entityLst = Arrays.asList(entityAbbvName.split(":"));
	                	for(int i=0 ; i<entityLst.size() ; i++)
	                	{
	                		entities.add(Entity.retrieveFromAbbvName(entityLst.get(i).toString(),company.getIdAsString()));
	                	}
	                	
	                	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
	                	{
	                		Entity entity = (Entity) entitiesIterator.next();
	                		EntityAccount entityAccount = new EntityAccount();
	                		entityAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
	                		entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
	                		entityAccount.getReference().setValue(reference);
	                		entityAccount.saveIntoDB();
	                		Audit.updateContext(data, entityAccount);
	                	}
	                }
	                Audit.updateContext(data, accountSet.getAccount(), "Y", true);	
				}
				
				PoolBrokerService.commitTransaction();  
				// Message arguments are built after the commit from the number captured in
				// whichever branch ran.
				args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountNumber);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled)), args)));
			}
			catch( Exception gtpException )
			{
			    try
                {
                    PoolBrokerService.rollbackTransaction();
                }
                catch (Exception ee)
                {
                    new GTPException(data,ee.toString());
                }
				// The catch formats its message with args, which is still null at this point
				// because it is assigned only after the commit.
				return new GTPException(data, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
			}
	}
    MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
	return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
}

/**
 * Resubmits a returned transaction as a new pending transaction built from the posted XML. The
 * returned transaction is closed with status "56" or "55", and its customer and entity rows get
 * the checker and status values. New customer and entity transaction rows are then written for the
 * new transaction.
 */
public ElementContainer saveReturnedExternalAccountMC(RunData data)
 {
	 
	 GTPUser user = (GTPUser)data.getUser();
     String language = user.getLanguage();
	 String operation = data.getParameters().getString("operation", null);
	 String xmlString = data.getParameters().getString("transactiondata", null);
	 String accountId = data.getParameters().getString("featureid", null);
	 String tnxId = data.getParameters().getString("tnxid", null);
	 String companyAbbvName = data.getParameters().getString("company");
	 List entities = new ArrayList();
	 String entityAbbvName = data.getParameters().getString(ENTITY, null);
	 
	 // build the arguments for Messageformat
	 Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);
	 
	 // Only transactiondata is required up front; featureid and tnxid are used unchecked by the
	 // lookups below.
	 if( xmlString == null)
     {
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
     }
 
	 try
	{
		AccountTnxSet existingAccountTnxSet = new AccountTnxSet();
		existingAccountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
		GTPCompany gtpCompany = GTPSecurity.getCompany(companyAbbvName);		
		AccountTnx existingAccountTnx = existingAccountTnxSet.getAccountTnx();
	                    // When the returned transaction exists, the arguments name its account
	                    // number; when it is empty, processing still goes on to the state check.
	                    if (!existingAccountTnx.isEmpty())
	                    {
	                        args =  MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, existingAccountTnx.getAccount_no().getValue());
	                    }
	                    
	                    String tnxStatCode = existingAccountTnx.getTnx_stat_code().getValue();
    	                String tnxTypeCode = existingAccountTnx.getTnx_type_code().getValue();
    	                Integer makerId = existingAccountTnx.getMaker_id().getValue();
	                    
	                    // The operation must be valid for the returned transaction's status and
	                    // type before anything else is checked.
	                    if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
	                    {
	                        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
	                        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
	                    }
	                    
	                    try
	                    {
	                        // The stored maker and checker timestamps are compared through
	                        // isAlreadyModified, so a page older than the last change is rejected.
	                        if (MakerCheckerTools.isAlreadyModified(data, existingAccountTnx.getMaker_dttm().getValue(), existingAccountTnx.getChecker_dttm().getValue()))
                            {
                                MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));                  
                            }
	                    }
	                    catch (GTPException e)
	                    {
	                        return new GTPException(data, "Save Extenal Account", e).toECS(language, FEATURES_KO);
	                    }
	                    
	                    try
	                    {
	                        // isFeatureLockedBySameCompany compares the returned transaction's
	                        // maker with the current user; a false result stops the resubmission.
	                        if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user))
	                        {
	                            MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
	                            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
	                        }
	                    }
	                    catch (GTPException e)
	                    {
	                        return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
	                    }
	                    
	                    // The reference is decrypted from the <external_acc_reference> tag text,
	                    // located by skipping the 24-character opening tag.
	                    String reference = Utils.decryptApplicantReference(xmlString.substring(
                                xmlString.indexOf("<external_acc_reference>") + 24, 
                                xmlString.indexOf("</external_acc_reference>")));
	                    
	                    AccountSet accountSet = new AccountSet(xmlString, language);
	                    AccountTnxSet modifiedAccountTnxSet = new AccountTnxSet();
	                    // The posted account set is turned into a transaction set, and its
	                    // transaction becomes the new pending transaction.
	                    modifiedAccountTnxSet = accountSet.retrieveTnxSetFromSet();
	                    
	                    AccountTnx accountTnx = modifiedAccountTnxSet.getAccountTnx();
	                    accountTnx.getMaker_id().setValue(user.getId());
	                    Timestamp time = new Timestamp(System.currentTimeMillis());
	                    accountTnx.getMaker_dttm().setValue(time);
	                    // The type code is carried over from the returned transaction, so approval
	                    // later branches as it would have for the original request.
	                    accountTnx.getTnx_type_code().setValue(existingAccountTnx.getTnx_type_code().getValue());
	                    accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
	                    accountSet.getAccount().getActv_flag().setValue("Y");
	                    // The return comments of the returned transaction are attached to the new
	                    // one so the maker's page can still show them.
	                    accountTnx.setReturn_comments(existingAccountTnx.getReturn_comments());
	                    accountTnx.getAccount_id().setValue(new Integer(accountId));
	                    accountTnx.getOwner_type().setValue("05");
	                    accountSet.getAccount().getAccount_type().setValue("01");
	                    accountTnx.getBrch_code().setValue("00001");
	                    accountTnx.getBo_cust_number().setValue(reference);
	                    
	                    // The duplicate check uses the posted number and ISO code with the
	                    // account's own id and runs before the database transaction is opened.
	                    if (Utils.checkDuplicateAccount(accountTnx.getAccount_no().getValue(),
	                                accountTnx.getIso_code().getStringValue(),
	                                Integer.parseInt(accountTnx.getAccount_id().getStringValue())))
	                    {
	                        new GTPException(data, "Sorry, the external account already exists with this account number for this bank");
	                        
	                        Audit.updateContext(data, existingAccountTnx);
	                        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
	                    }
	                    PoolBrokerService.beginTransaction();
	                    // Set the correct status
	                    MakerCheckerTools.setStatusCodeForOperation(operation, accountTnx);
	                    modifiedAccountTnxSet.save();
	                    
	                    Audit.updateContext(data, modifiedAccountTnxSet.getAccountTnx());
	                    
	                    existingAccountTnx.getChecker_id().setValue(user.getId());
	                    
	                    // A returned transaction with status "01" or "02" is closed with "56", any
	                    // other status with "55". Example: "02" becomes "56", while "03" would
	                    // become "55".
	                    if ("01".equals(existingAccountTnx.getTnx_stat_code().getValue()))
	                    {
	                        existingAccountTnx.getTnx_stat_code().setValue("56");
	                    }
	                    else if ("02".equals(existingAccountTnx.getTnx_stat_code().getValue()))
	                    {
	                        existingAccountTnx.getTnx_stat_code().setValue("56");
	                    }
	                    else
	                    {
	                        existingAccountTnx.getTnx_stat_code().setValue("55");
	                    }
	                    
	                    existingAccountTnx.getChecker_dttm().setValue(time);
	                    existingAccountTnxSet.save();
	                    
	                    
	                    
	                    // The returned transaction's customer row is loaded by account,
	                    // transaction and customer id and receives the new checker id, checker
	                    // time and closing status.
	                    CustomerAccountTnx existingCustomerAccountTnx = new  CustomerAccountTnx() ;
	                  //Retrieve corresponding Bank-Cust record
	                    BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
	                    referencesSet.add(new BulkReference("tnx_id", tnxId));
	                    referencesSet.add(new BulkReference("customer_id", gtpCompany.getIdAsString()));
	                    existingCustomerAccountTnx.retrieveFromDB(referencesSet);	                    

	                   //Update Bank_cust record
	                    existingCustomerAccountTnx.getChecker_id().setValue(existingAccountTnx.getChecker_id().getValue());
	                    existingCustomerAccountTnx.getChecker_dttm().setValue(existingAccountTnx.getChecker_dttm ().getValue ());
	                    existingCustomerAccountTnx.getTnx_stat_code().setValue(existingAccountTnx.getTnx_stat_code().getValue());
	                    existingCustomerAccountTnx.saveIntoDB();
	                    
	                    Audit.updateContext(data, existingCustomerAccountTnx);

	                    // Save the new customer ID association
			                CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();
			                customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
			                customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
			                customerAccountTnx.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
			                customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
			                customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue ());
			                customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
			                customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue ());
			                customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
			                customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
			                customerAccountTnx.getReference().setValue(reference);
			                customerAccountTnx.saveIntoDB();
	                    
	                    
	                    //Make sure that every applicant has a record for current transaction
                        if (!StringUtils.isNotEmpty(entityAbbvName))
	                    {
                            if (existingAccountTnx.getTnx_stat_code().getValue().equals("56"))
                            {
                                List<EntityAccountTnx> entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(existingAccountTnxSet.getAccountTnx().getAccount_id().getValue());
                                for (EntityAccountTnx entityAccountTnx : entityAccountsTnx)
                                {
                                    entityAccountTnx.deletePrevious();
                                }
                            }
	                    }
                        Audit.updateContext(data, customerAccountTnx);
	                    
	                    if (StringUtils.isNotEmpty(entityAbbvName))
		                {
		                	List entityLst = Arrays.asList(entityAbbvName.split(":"));
		                	for(int i=0 ; i<entityLst.size() ; i++)
		                	{
		                		entities.add(Entity.retrieveFromAbbvName(entityLst.get(i).toString(),gtpCompany.getIdAsString()));
		                	}
		                	
    	                    // For each posted entity, the returned transaction's row, if it
    	                    // exists, gets the closing checker fields, status and reference.
    	                    for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
    	                    {
    	                        Entity entity = (Entity) entitiesIterator.next();
    	                        EntityAccountTnx existingEntityAccountTnx = new EntityAccountTnx();
                                BulkReferencesSet existingEntityAccountTnxReferencesSet = new BulkReferencesSet().add(new BulkReference("account_id", accountId));
                                existingEntityAccountTnxReferencesSet.add(new BulkReference("tnx_id", tnxId));
                                existingEntityAccountTnxReferencesSet.add(new BulkReference("entity_id", entity.getEntity_id().getStringValue()));
                                existingEntityAccountTnx.retrieveFromDB(existingEntityAccountTnxReferencesSet);
        	                    if (!existingEntityAccountTnx.isEmpty())
        	                    {
        	                        existingEntityAccountTnx.getChecker_id().setValue(existingAccountTnx.getChecker_id().getValue());
        	                        existingEntityAccountTnx.getChecker_dttm().setValue(existingAccountTnx.getChecker_dttm ().getValue ());
        	                        existingEntityAccountTnx.getTnx_stat_code().setValue(existingAccountTnx.getTnx_stat_code().getValue());
        	                        existingEntityAccountTnx.getReference().setValue(reference);
        	                        existingEntityAccountTnx.saveIntoDB();
        	                        Audit.updateContext(data, existingEntityAccountTnx);
        	                    }
    	                    }
    	                    
		                	// The same entities then get new rows for the new transaction, copying
		                	// its codes and maker and checker fields.
		                	for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();)
		                	{
		                		Entity entity = (Entity) entitiesIterator.next();
		                		EntityAccountTnx entityAccount = new EntityAccountTnx();
		                		entityAccount.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
		                		entityAccount.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
		                		entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
		                		entityAccount.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
		                		entityAccount.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
		                		entityAccount.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
		                		entityAccount.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
		                		entityAccount.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
		                		entityAccount.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
		                		entityAccount.getReference().setValue(reference);
		                		entityAccount.saveIntoDB();
		                		Audit.updateContext(data, entityAccount);
		                	}
		                }
	                    
	                    Audit.updateContext(data, existingAccountTnx, "Y", true);
	                    
	                    PoolBrokerService.commitTransaction();  
	                    
	                    // The success message key is chosen as if maker-checker were on, since
	                    // this method always creates a pending transaction.
	                    return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,MakerCheckerTools.getSuccessMessage(operation, true)), args)));

	                }
	            
catch(Exception e)
	{

    try
        {
            PoolBrokerService.rollbackTransaction();
        }
        catch (Exception ee)
        {
            new GTPException(data,ee.toString());
        }
	// The error page is built with null message arguments, unlike the other write actions.
	return new GTPException(data, "Save Returned External  Account", e).toECS(language, "FEATURES_ACTION_KO", null);
	}

}
}
