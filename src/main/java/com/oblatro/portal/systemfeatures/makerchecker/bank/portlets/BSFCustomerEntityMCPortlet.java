/*
 * Serves the bank-side screens and actions that maintain a customer company's entities under
 * maker-checker control. Screen methods gather the entity or its pending transaction into an
 * <entity_record> XML string, add roles, subscription packages, account types, banks and customer
 * references, and render it through the XSLT service with a parameter map. Action methods parse
 * the submitted "transactiondata" XML or load stored rows. With makerCheckerEnabled they write a
 * stamped pending transaction that approveCustomerEntityMC later applies to the master entity;
 * otherwise they write the master directly inside a PoolBrokerService transaction.
 * createCompanyRolesMap must run before role descriptions are read from the shared
 * companyRolesMap.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.token.SecurityTokenFile;
import com.oblatro.portal.common.security.token.SecurityTokenImpl;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.EntityReferenceTnx;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.product.util.EntityRoleTnx;
import com.oblatro.portal.product.util.ProvisioningMessageUtil;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.EntityFileTnx;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public method takes the RunData of one request and reads the acting GTPUser plus whichever
 * of the "company", "featureid", "tnxid", "operation", "option" and "transactiondata" parameters
 * it needs. Failures that a method catches come back as localized message text inside the returned
 * ElementContainer rather than as thrown exceptions.
 */
public class BSFCustomerEntityMCPortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntityMCPortlet.class);

	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String NEXTSCREEN = "nextscreen";
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	protected static final String COMPANY = "company";
	/**
	 * Read once when the class is initialized, so every method in every request sees the same
	 * value. With it false, save and delete act on the master entity at once and leave no pending
	 * transaction for approveCustomerEntityMC.
	 */
	protected static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
	/**
	 * Key under which screen methods tell the stylesheet their mode: addCustomerEntityMC passes
	 * NEWMODE, the two modify screens pass MODIFYMODE, and the check and display screens pass
	 * VIEWMODE.
	 */
	private static final String CURRENTMODE = "currentmode";
	private static final String NEWMODE = "NEW";
	private static final String MODIFYMODE = "MODIFY";
	private static final String VIEWMODE = "VIEW";
	/**
	 * Key for the ENTITY_EMAIL_REQUIRED setting handed to the stylesheet; the same setting decides
	 * in checkEntityEmail whether a save with no contact email is refused.
	 */
	private static final String ENTITY_EMAIL_REQUIRED = "entity_email_required";
    protected static final String DRAFT_MODE = "draftMode";
    protected static final String FEATURES_DELETE_DEFAULT_ENTITY = "FEATURES_DELETE_DEFAULT_ENTITY";
    protected static final String ACTION_SAVE_ENTITY_SUCCESSFULL = "ACTION_SAVE_ENTITY_SUCCESSFULL";
    /**
     * The constant name and the localization key differ; the key is what is looked up, with the
     * abbreviated name as its first argument, when a direct save finds that name already used in
     * the company.
     */
    protected static final String FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST = "FEATURES_ENTITY_ABBV_NAME_EXISTS";

    /**
     * Object-data field names read from an entity or its transaction for the duplicate legal id
     * check; a field the record lacks leaves its part of the check null.
     */
    public static final String LEGAL_NO = "legal_id_no";
    public static final String LEGAL_COUNTRY = "country_legalid";
    public static final String LEGAL_TYPE = "legal_id_type";

    protected static final String COMPANY_TYPE = "companyType";
	protected static final String OWNER_ID = "ownerId";
    /**
     * Key for a "Y" or "N" flag that only displayCustomerEntityMC sets, from the company types of
     * the user and of the customer's owner company.
     */
    protected static final String IS_BANK_VIEWING_BANK_GROUP_PROFILE = "isBankViewingBankGroupProfile";


	/**
	 * Maps role id to role description for the company last passed to createCompanyRolesMap.
	 * Entries are added, never cleared, so on this portlet instance entries from earlier requests
	 * remain and a later company's role with the same id overwrites them. A role whose id is not
	 * found keeps its own role name as description.
	 */
	private final Map companyRolesMap=new HashMap();


	/**
	 * Creates the xml structure for new Customer Static Data
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer addCustomerEntityMC (RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String companyType = user.getCompanyType();
		// Defaults to null, so a missing and an empty company parameter both end in the
		// FEATURES_IDENTIFY_KO page before any XML is built.
		final String companyName =  data.getParameters().getString(COMPANY, null);
		final String option = data.getParameters().getString("option");
		final Object[] args = { Localization.getGTPString(language,
		"FEATURES_ENTITY"),
		Localization.getGTPString(language, "FEATURES_ACTION_ADD") };
		user.getCompany_abbv_name();
		try {
		 	GTPCompany updatedCompany = null;
			if((companyName==null)||(companyName.length()==0)){
				return new GTPException(data, "Add Customer Entity").toECS(language,"FEATURES_IDENTIFY_KO", args);
			}else {
				try {
					// The lookup is limited to CUSTOMER_COUNTERPARTY_TYPE_LIST, so a company of
					// another type fails here and gets the same identify error page as an unknown
					// name.
					updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
				} catch (Exception e) {
				    LOG.error(e.getMessage(), e);
					return new GTPException(data, "Add Customer Entity",e).toECS(language,"FEATURES_IDENTIFY_KO", args);
				}
			}
			final StringBuilder xmlBuffer= new StringBuilder("<entity_record>");

			xmlBuffer.append("<company_type>").append(companyType).append("</company_type>");


			// A blank transaction file seeded only with the customer's abbreviated name, branch
			// "00001" and company id; its XML is the base of the new-entity form and it is also
			// the object recorded for audit at the end.
			final EntityFileTnx entityFileTnx = new EntityFileTnx();
			entityFileTnx.getEntityTnx().getCompany_abbv_name().setValue(updatedCompany.getAbbv_name());
			entityFileTnx.getEntityTnx().getBrch_code().setValue("00001");
			entityFileTnx.getEntityTnx().getCompany_id().setValue(updatedCompany.getIdAsString());
			xmlBuffer.append(entityFileTnx.toXML(language));

			Utils.getLegalTypes(xmlBuffer);

			// Lists the packages owned by the logged-in user's company, found by
			// user.getCompanyId(), not those of the customer being edited.
			getSubscriptionPackages(xmlBuffer, data);

			// Value-added services are looked up for the logged-in user's company;
			// modifyReturnedCustomerEntityMC calls the same overload with true as the last
			// argument.
			entityFileTnx.getValueAddedServices(user.getCompany_abbv_name(),xmlBuffer, false);

			// With isNew true the roles fragment carries an empty static_bank and takes its role
			// list from the ACL of the company named in the request, which
			// getCustomerEntityRolesTnxXML reads again from the parameters.
			xmlBuffer.append(getCustomerEntityRolesTnxXML(data, true, entityFileTnx));

			getAccountTypes(xmlBuffer);

			Utils.getCustomerAccountTypes(xmlBuffer);

			// Always present on a new-entity form; modifyCustomerEntityMC adds this element only
			// when the stored entity lacks an enable_additional_role field.
			xmlBuffer.append("<enable_additional_role/>");

			// Fixed initial values for the file-handling options of a new entity; the stylesheet
			// receives them in the record rather than in the parameter map.
			xmlBuffer.append("<check_duplicate_file>Y</check_duplicate_file>");
			xmlBuffer.append("<merge_demerge_allowed>Y</merge_demerge_allowed>");
			xmlBuffer.append("<auto_fwd_date>Y</auto_fwd_date>");
			xmlBuffer.append("<reject_file_on_error>01</reject_file_on_error>");
			xmlBuffer.append("<bulk_draft_on_error>01</bulk_draft_on_error>");

			// Banks and customer references are appended last, just before the closing tag, from
			// the customer company resolved above.
			getAttachedBanks(xmlBuffer, updatedCompany, data);
			getCustomerReferences(xmlBuffer, updatedCompany, data);

			xmlBuffer.append("</entity_record>");

			// Construct data for output
		    final Map dic=new HashMap();
		    dic.put(NEXTSCREEN, data.getScreen());
		    dic.put("option",option);
		    dic.put("rundata", data);
		    dic.put(COMPANY, companyName);
		    dic.put(COMPANY_TYPE, user.getCompanyType());
		    dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
		    dic.put(ALLOW_DRAFT_MODE, true);
		    dic.put(OWNER_ID, updatedCompany.getOwner_id());
		    dic.put("hideMasterViewLink","true");
		    // The token is keyed on the user's company abbreviated name joined with the user id,
		    // the same key the other form screens use.
		    dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			dic.put(CURRENTMODE, NEWMODE);
			dic.put(ENTITY_EMAIL_REQUIRED, DefaultResourceProvider.ENTITY_EMAIL_REQUIRED);
        	dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");

	       	// Crypto parameters must be in the map before the transform, since the stylesheet only
	       	// sees what the map holds at that point.
	       	CryptoUtility.populateTransactionCryptoParams(data, dic);

		    final XSLTService xs = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
		    final String content = xs.transform(new StreamSource(new StringReader(xmlBuffer.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL), dic);
		    // Audit context is recorded only after a successful transform; a failure in any step
		    // above lands in the catch below and records nothing.
		    addAuditContext(data, entityFileTnx);

		    return new ElementContainer(new ClearElement(content));

		}catch (Exception gtpException) {
		    // Any failure after the company lookup, in XML building, token creation or the
		    // transform, ends here with the generic form error page.
		    LOG.error(gtpException.getMessage(), gtpException);
			return new GTPException(data, "Add Entities",gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM") ;
		}
	}

	/**
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer approveCustomerEntityMC (RunData data) {
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		// featureid defaults to null and tnxid has no default; both must be present or the method
		// ends at once with FEATURES_KO.
		final String entityId = data.getParameters().getString("featureid",null);
		final String tnxId = data.getParameters().getString("tnxid");
		final String company = data.getParameters().getString(COMPANY, null);

	    final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);

		if((entityId!=null)&&(tnxId!=null)){
			final GTPCompany entityCompany;
			String tnxStatCode = null;
			String tnxTypeCode = null;
			final EntityFileTnx entityFileTnx;
			final EntityFile entityFile;
			final Integer makerId;
			final Integer checkerId;
			final Timestamp makerDTTM;
			final Timestamp checkerDTTM;
			try{

				entityCompany = GTPSecurity.getCompany(company);
				entityFileTnx= new EntityFileTnx();
				// Loads the pending transaction by entity id, transaction id and the company's id,
				// then derives from it the master entity file that approval will write.
				entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId, entityCompany.getIdAsString());
				entityFile = entityFileTnx.retrieveEntityFileFromTnxFile();
				// Codes, maker, checker and timestamps are captured before anything is changed;
				// the validity, four-eyes, company and concurrency checks below all use these
				// stored values.
				tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code().getStringValue();
				tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code().getStringValue();
				makerId = entityFileTnx.getEntityTnx().getMaker_id().getValue();
				checkerId = entityFileTnx.getEntityTnx().getChecker_id().getValue();
				makerDTTM = entityFileTnx.getEntityTnx().getMaker_dttm().getValue();
				checkerDTTM = entityFileTnx.getEntityTnx().getChecker_dttm().getValue();

			}catch(Exception e){
			    LOG.error(e.getMessage(), e);
	        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
	        	return new ElementContainer(new ClearElement(MessageFormat.format(
                        Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

		    // A transaction with type code "53" is refused whatever the operation; for every other
		    // type MakerCheckerTools decides from the operation and the stored codes whether the
		    // action is allowed now.
		    if (!"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){ // check if the action is in valid state.
		        // check maker id and checker id are not same if four eye principle is true.
		        try {
		            // Refused when MakerCheckerTools reports the approver is the same person as
		            // the maker; a failure while reading the user's access list gives the
		            // FEATURES_KO page instead.
		            if (MakerCheckerTools.isMakerCheckerSame(data, operation,
		                    makerId, checkerId, tnxStatCode, tnxTypeCode)) {
		                MakerCheckerTools.LogException(
		                        this.getClass(), "MAKER_CHECKER_SAME_KO", user,
		                        operation);
		                return new ElementContainer(new ClearElement(
		                        Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
		            }
		        } catch (Exception exception) {
		            LOG.error(exception.getMessage(), exception);
		            return new GTPException(data,
		                    "Unable to retrieve User ACL", exception).toECS(
		                    language, "FEATURES_KO");
		        }

		        try {
		            // Check that maker and checker do not belong same company
		            if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                        MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
		                }
		        } catch (GTPException e) {
		            LOG.error(e.getMessage(), e);
		            return new GTPException(data,
		                    "Approve Customer User Account: Maker Unknown")
		                    .toECS(language, "FEATURES_KO");
		        }

                try {
                    // Compares the stored maker and checker timestamps with what the request
                    // carries, so a transaction changed by someone else after the page was shown
                    // is not approved.
                    if (MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM)) {
                        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
				        return new ElementContainer(new ClearElement(
                                Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                    }
                } catch (GTPException e) {
			        LOG.error(e.getMessage(), e);
			        return new GTPException(data,"Approve Customer User", e)
			                .toECS(language, "FEATURES_KO");
			    }

				try{
		             //check for duplicate Legal ID
                 	if (DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID && entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("01")) {
                 		String legalIdType = null;
                 		String legalIdNo = null;
                 		String legalIdCountry = null;

                 		if (entityFile.getEntity().getObjectData().getField(LEGAL_TYPE)!=null)
                 			legalIdType = entityFile.getEntity().getObjectData().getField(LEGAL_TYPE).getStringValue();
                 		if (entityFile.getEntity().getObjectData().getField(LEGAL_NO)!=null)
                 			legalIdNo = entityFile.getEntity().getObjectData().getField(LEGAL_NO).getStringValue();
                 		if (entityFile.getEntity().getObjectData().getField(LEGAL_COUNTRY)!=null)
                 			legalIdCountry = entityFile.getEntity().getObjectData().getField(LEGAL_COUNTRY).getStringValue();

                 		// A true result means another entity already holds this legal id. The
                 		// first message argument then becomes type, number and country run
                 		// together, e.g. type "T", number "123" and country "GB" give "T123GB".
                 		boolean valid = validateDuplicateLegalId(legalIdType, legalIdNo, legalIdCountry);
                 		if (valid) {
	    					args[0] = new StringBuilder(legalIdType).append(legalIdNo).append(legalIdCountry).toString();
	    					new GTPException(data, "Sorry, a entity already exists with this legal id " + args[0]);
	    					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ENTITY_WITH_LEGAL_ID_EXISTS_APPROVAL_FAILURE"), args)));
                 		}
                 	}
				}catch(Exception e){
				    LOG.error(e.getMessage(), e);
				    return new GTPException(data, this.getClass().getName(), e).toECS(language, "FEATURES_KO");
				}

				try {

					GTPSecurity.getCompany(user.getCompany_abbv_name());
					final Timestamp time= new Timestamp(System.currentTimeMillis());

					//approve the transaction file and persist
					entityFileTnx.getEntityTnx().getChecker_id().setValue(new Integer(user.getId()));
					entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("04");
					entityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);
					// From here to the commit every write shares one transaction; any exception
					// before the commit rolls back the master changes and the transaction stamp
					// together.
					PoolBrokerService.beginTransaction();

					// Types "01" and "02" are the ones saveNewCustomerEntityMC and
					// saveCustomerEntityMC write. For "02" the entity's existing master rows are
					// deleted first so the save below writes the new state in their place. The
					// provisioning data carries the same code as the type.
					if(entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("01") || entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("02")){
						if(entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("02")){
						    // delete entity file and all its transactions

	    					entityFile.deleteFileByEntityId(entityId, entityCompany.getAbbv_name());
	    				    StaticDataProvisioningUtils.populateEntityFileForProvisioning(entityFile,user,"02");
						}else {
						    StaticDataProvisioningUtils.populateEntityFileForProvisioning(entityFile,user,"01");
						}

                        entityFile.save();
                        final HashMap interfaceParameters=new HashMap();
                        interfaceParameters.put("ENTITY_FILE", entityFile);
                        // The saved entity file is left in the request's template info under
                        // "__interface_data_source" for processing that runs after this action.
                        data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);

                        List<SecurityTokenImpl> createdTokens=null;
                        SecurityTokenFile tokenFile=new SecurityTokenFile();
                        // Tokens of the entity are read after its master rows are saved and passed
                        // to performCustomTaskForEntityTokens together with the type code.
                        createdTokens=tokenFile.getEntityTokens(entityCompany.getIdAsInteger(), entityFile.getEntity().getEntity_id().getValue());
                        performCustomTaskForEntityTokens(data, entityFile.getEntity(), entityFileTnx.getEntityTnx().getTnx_type_code().getValue(), createdTokens);


					}else if(entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("12")){
					    final SecurityTokenFile tokenFile = new SecurityTokenFile();
					    final Entity entityTobeDeleted = entityFile.getEntity();
					    tokenFile.deleteSecurityTokensNotAssigned(Integer.valueOf(entityTobeDeleted.getCompany_id().getValue()),entityTobeDeleted.getEntity_id().getValue());
                        entityFile.delete();
					    StaticDataProvisioningUtils.populateEntityFileForProvisioning(entityFile,user,"12");
					    final HashMap interfaceParameters=new HashMap();
	                    interfaceParameters.put("ENTITY_FILE", entityFile);
	                    data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);

					}
					// The transaction record is saved for every type, so a type outside "01", "02"
					// and "12" only gets its checker stamp and status change.
					entityFileTnx.save();
					// The action passed is the transaction's type code; a code other than "01",
					// "02" or "12" reaches performCustomTask and gives a null provisioning action.
					performCustomTask(data, entityFile.getEntity(), entityFileTnx.getEntityTnx().getTnx_type_code().getValue());
					PoolBrokerService.commitTransaction();
					// Audit context is added only after a successful commit.
					addAuditContext(data, entityFileTnx);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));

				} catch (Exception e) {
				    LOG.error(e.getMessage(), e);
				    try {
				        // A rollback failure is only logged; the response is the
				        // FEATURES_ACTION_KO page in either case.
				        PoolBrokerService.rollbackTransaction();
				    } catch (Exception ee) {
				        LOG.error(e.getMessage(), e);
				        new GTPException(data,ee.toString());
				    }
					return new GTPException(data, "Approve Customer Entity",e).toECS(language,"FEATURES_ACTION_KO", args);
				}
			} else {
			    MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
        		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
		} else {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	    }
	}

	/**
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer checkCustomerEntityMC(RunData data){

	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		// No defaults are given here; missing parameters reach the lookups below, and any
		// resulting failure is reported as a transaction not found.
		final String featureId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String option = data.getParameters().getString("option");
		final String company = data.getParameters().getString(COMPANY);

    final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);

		final StringBuilder xmlString = new StringBuilder();
		final EntityFileTnx entityFileTnx= new EntityFileTnx();
		String tnxStatCode = null;
		String tnxTypeCode = null;
		final GTPCompany entityCompany;
		final Integer makerId;
        final Integer checkerId;

		try {
			entityCompany = GTPSecurity.getCompany(company);
			entityFileTnx.retrieveEntityTnxFileFromEntityId(featureId, tnxId, entityCompany.getIdAsString());
			// Accounts linked to the entity by reference within this transaction are loaded so
			// that toXML below includes them.
			entityFileTnx.retreiveAccountsbyEntityReference(featureId, tnxId);
			xmlString.append("<entity_record>");
			xmlString.append(entityFileTnx.toXML(language));
			xmlString.append(getCustomerEntityRolesTnxXML(data, true, entityFileTnx));
			// This overload takes the buffer first; the form screens call the other overload with
			// the buffer second.
			entityFileTnx.getValueAddedServices(xmlString,user.getCompany_abbv_name());
			// Adds the transaction's creation date to the record for display to the checker.
			entityFileTnx.getCreationDate(xmlString, entityFileTnx.getEntityTnx(), data);
			getAttachedBanks(xmlString, entityCompany, data);
			getCustomerReferences(xmlString, entityCompany, data);

			xmlString.append("</entity_record>");
			// Codes and maker and checker ids are read only after the XML is complete, and are
			// used by the checks and menu choice below.
			tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code().getStringValue();
			tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code().getStringValue();
			makerId = entityFileTnx.getEntityTnx().getMaker_id().getValue();
			checkerId = entityFileTnx.getEntityTnx().getChecker_id().getValue();

		}catch(Exception gtpe){
		    LOG.error(gtpe.getMessage(), gtpe);
        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
        	return new ElementContainer(new ClearElement(MessageFormat.format(
                    Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

	    // The same gate as approveCustomerEntityMC: type "53" is never shown for checking, and
	    // otherwise MakerCheckerTools must accept the operation for the stored codes.
	    if (!"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){ // check if the action is in valid state.
	        // check maker id and checker id are not same if four eye principle is true.
            try {
                if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                }
            } catch (Exception exception) {
                LOG.error(exception.getMessage(), exception);
                return new GTPException(data, "Revert Customer User Account: Unable to retrieve User ACL", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }

            try {
                if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)){
                    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                }
            } catch (GTPException e) {
		        LOG.error(e.getMessage(), e);
                return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
            }

            final Map dic=new HashMap();
        	dic.put("nextscreen",data.getScreen());
        	dic.put("option",option);
        	dic.put(COMPANY, company);
        	dic.put(COMPANY_TYPE, user.getCompanyType());
        	dic.put(OWNER_ID, entityCompany.getOwner_id());
        	dic.put("rundata", data);
        	dic.put(CURRENTMODE, VIEWMODE);
        	dic.put(ENTITY_EMAIL_REQUIRED, DefaultResourceProvider.ENTITY_EMAIL_REQUIRED);
        	dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");

        	// For type "01" no master record exists until approval writes it, so the link to the
        	// master view is hidden.
        	if("01".equals(entityFileTnx.getEntityTnx().getTnx_type_code().getStringValue())){
        	    dic.put("hideMasterViewLink","true");
        	}

        	// Built for the "BANK_CUST_ENTITY" feature from the entity id and company, with a null
        	// third argument.
        	String masterLink=MakerCheckerTools.getMasterViewLink(featureId, company, null, "BANK_CUST_ENTITY");

            dic.put("master_url", masterLink);

            // The menu shown to the checker depends on the "CHECK" context, the maker-checker flag
            // and the transaction's type and status codes.
            MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);

		    try {
		        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
		        // The transaction's processing timestamp is handed to the page alongside a fresh
		        // token and the client-side encryption keys.
		        dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(entityFileTnx.getEntityTnx()));
		        SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
            } catch (GTPException gtpException) {
                LOG.error(gtpException.getMessage(), gtpException);
                return new GTPException(data, "Check Entity",gtpException).toECS(language, "TOKEN_KO",args);
            }

		    // Audit context is recorded before the transform, so it is kept even when rendering
		    // fails below.
		    addAuditContext(data, entityFileTnx);

		    try {
    	        CryptoUtility.populateTransactionCryptoParams(data, dic);
        		final XSLTService xs =
            		(XSLTService)TurbineServices.getInstance().getService("XSLTService");
        		final String content = xs.transform(new StreamSource(new StringReader(xmlString.toString())),PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),dic);

        		return new ElementContainer(new ClearElement(content));

			} catch (Exception e) {
	            LOG.error(e.getMessage(), e);
				return new GTPException(data,"Check Entity ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM") ;
			}
		} else {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
        	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		}
	}

	/**
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer deleteCustomerEntityMC(RunData data){

	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String tnxId = data.getParameters().getString("tnxid",null);
		final String entityId = data.getParameters().getString("featureid",null);
		final String company = data.getParameters().getString(COMPANY, null);
        String entityName = "";
        final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);

		// Only the entity id is required; tnxid may be missing, in which case the lookup of a
		// previous transaction below simply fails and is logged.
		if(entityId==null){
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
        	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		try {
		    	// A default entity is refused with a message before any company lookup or
		    	// transaction starts.
		    	if (UserEntityFile.isDefaultEntity(entityId))
	                return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, FEATURES_DELETE_DEFAULT_ENTITY), args)));

                final GTPCompany comp = GTPSecurity.getCompany(company);
				// One transaction covers both branches; the commit follows them and any exception
				// rolls back.
				PoolBrokerService.beginTransaction();

				// In maker-checker mode the entity is not deleted here; a deletion request of type
				// "12" and status "02" is written for approveCustomerEntityMC to carry out.
				if(makerCheckerEnabled){
					// revert the previous returned transaction
					final EntityFile entityFile= new EntityFile();
					entityFile.retrieveEntityFileFromEntityId(entityId, comp.getIdAsString());
					final Timestamp time= new Timestamp(System.currentTimeMillis());

					final EntityFileTnx existingEntityFileTnx = new EntityFileTnx();
					// A failure to find the named transaction is only logged; the empty file then
					// has no entity id and the revert step below is skipped.
					try {
						existingEntityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId, comp.getIdAsString());
					}
					catch(Exception e) {
						GTPException.log("Exception = ", e);
					}

					final EntityTnx existingEntityTnx = existingEntityFileTnx.getEntityTnx();
		            if((existingEntityTnx.getEntity_id().getValue() != null) && (existingEntityTnx.getEntity_id().getValue().intValue() != 0)) {
				    	// Only a transaction in status "54", the status revertCustomerEntityMC
				    	// sets for RETURN_FEATURES, is closed with "55", together with its
				    	// reference and role rows, stamped with this maker and time.
				    	if("54".equals(existingEntityTnx.getTnx_stat_code().getValue())) {
	                        // revert the transaction.
	                        existingEntityTnx.getTnx_stat_code().setValue("55");
	                        existingEntityTnx.getMaker_id().setValue(new Integer(user.getId()));
	                        existingEntityTnx.getMaker_dttm().setValue(time);

	                        // revert the entity ref tnx's
	                        final Iterator entityRefs = existingEntityFileTnx.getEntityReferenceTnx().iterator();
	                            while(entityRefs.hasNext()){
									final EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityRefs.next();
									entityRefTnx.getTnx_stat_code().setValue("55");
									entityRefTnx.getMaker_id().setValue(new Integer(user.getId()));
									entityRefTnx.getMaker_dttm().setValue(time);
	                         }
	                         // revert the entity roles tnx's
	                         final Iterator entityRolesTnx = existingEntityFileTnx.getEntityRoles().iterator();
	                         while(entityRolesTnx.hasNext()){
	                        	 final EntityRoleTnx entityRoleTnxTemp = (EntityRoleTnx)entityRolesTnx.next();
	                        	 entityRoleTnxTemp.getTnx_stat_code().setValue("55");
		                         entityRoleTnxTemp.getMaker_id().setValue(new Integer(user.getId()));
		                         entityRoleTnxTemp.getMaker_dttm().setValue(time);
	                         }

	                         // save the file to persist the changes
	                         existingEntityFileTnx.save();
				    	}
				    }

					EntityFileTnx entityFileTnx= new EntityFileTnx();
					// The new deletion request is built from the current master rows, replacing
					// the empty object created on the line above.
					entityFileTnx = entityFile.retrieveEntityFileTnxFromEntityFile();
					final EntityTnx entityTnx = entityFileTnx.getEntityTnx();
					entityTnx.getEntity_id().setValue(new Integer(entityId));
					entityTnx.getCompany_id().setValue(comp.getIdAsString());
					entityTnx.getMaker_id().setValue(new Integer(user.getId()));
					// A fresh transaction id is generated and copied to every reference and role
					// row below so they all belong to this request.
					entityTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
					entityTnx.getTnx_stat_code().setValue("02");
					entityTnx.getTnx_type_code().setValue("12");
					entityTnx.getMaker_dttm().setValue(time);
					entityName = entityTnx.getName().getStringValue();

					// Reference rows get the header's id, maker, time and status; role rows below
					// get id, maker and time only.
					final Iterator entityIterator = entityFileTnx.getEntityReferenceTnx().iterator();
                        while(entityIterator.hasNext()){
							final EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator.next();
							entityRefTnx.getTnx_id().setValue(entityTnx.getTnx_id().getValue());
							entityRefTnx.getMaker_id().setValue(entityTnx.getMaker_id().getValue());
							entityRefTnx.getMaker_dttm().setValue(entityTnx.getMaker_dttm().getValue());
							entityRefTnx.getTnx_stat_code().setValue(entityTnx.getTnx_stat_code().getValue());
                      }

                    final Iterator entityRolesIt = entityFileTnx.getEntityRoles().iterator();
                    while(entityRolesIt.hasNext()){
                		final EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
                		entityRoleTnx.getTnx_id().setValue(entityTnx.getTnx_id().getValue());
                		entityRoleTnx.getMaker_id().setValue(entityTnx.getMaker_id().getValue());
                		entityRoleTnx.getMaker_dttm().setValue(entityTnx.getMaker_dttm().getValue());
                     }

					// The deletion request is saved and audited inside the open transaction; the
					// master entity is untouched until approval.
					entityFileTnx.save();
					addAuditContext(data, entityFileTnx);

				}else {
					// Without maker-checker the entity is deleted at once: unassigned tokens
					// first, then the entity, then provisioning with "12" inside the same
					// transaction.
					final EntityFile entityFile= new EntityFile();
					entityFile.retrieveEntityFileFromEntityId(entityId, comp.getIdAsString());
					entityName = entityFile.getEntity().getName().getStringValue();
					final SecurityTokenFile tokenFile = new SecurityTokenFile();
					final Entity entityTobeDeleted = entityFile.getEntity();
					tokenFile.deleteSecurityTokensNotAssigned(Integer.valueOf(entityTobeDeleted.getCompany_id().getValue()),entityTobeDeleted.getEntity_id().getValue());
					entityFile.delete();
					performCustomTask(data, entityFile.getEntity(), "12");
					addAuditContext(data, entityFile);

					StaticDataProvisioningUtils.populateEntityFileForProvisioning(entityFile,user,"12");
					final HashMap interfaceParameters=new HashMap();
                    interfaceParameters.put("ENTITY_FILE", entityFile);
                    data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);

				}
				PoolBrokerService.commitTransaction();
			} catch (Exception e) {
                LOG.error(e.getMessage(), e);
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    LOG.error(e.getMessage(), e);
                    new GTPException(data,ee.toString());
                }
	    		return new GTPException(data, "Error deleting entity : deleteCustomerEntityMC " ,e).toECS(language,"FEATURES_ACTION_KO", args);
	        }
			// The success message key depends on the operation and the mode. entityName stays
			// empty unless one of the branches read the name.
			final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
			LOG.info(entityName + " entity is deleted for customer " + company + " by " + user.getName());

			return new ElementContainer(new ClearElement(MessageFormat.format(
                    Localization.getGTPString(language, successMessage), args)));
	}

	/**
	 * fetches the available data and displays them in view mode
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer displayCustomerEntityMC(RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		final String entityId = data.getParameters().getString("featureid",null);
		final String company = data.getParameters().getString(COMPANY, null);
		final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);

		// Only the entity id is required; a missing one gives FEATURES_KO without any lookup.
		if(entityId == null){
	           MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		       return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		final EntityFile entityFile= new EntityFile();
		GTPCompany entityCompany = null;
		GTPCompany entityOwnerCompany = null;
		boolean isBankViewingBankGroupProfile=false;

		try {
				entityCompany = GTPSecurity.getCompany(company);
				// The owner company is resolved from the entity company's owner id and its type
				// decides below how accounts are loaded.
				entityOwnerCompany = GTPSecurity.getCompany(entityCompany.getOwner_id().intValue());
				entityFile.retrieveEntityFileFromEntityId(entityId, entityCompany.getIdAsString());

				// When the user's company type is "01" and the owner's type is "02", accounts are
				// loaded for the multi-bank profile and limited to the user's company; otherwise
				// every account linked by entity reference is loaded.
				if (("01".equals(user.getCompanyType())) && ("02").equals(entityOwnerCompany.getType())) {
					isBankViewingBankGroupProfile=true;
					entityFile.retreiveAccountsforMultiBankProfile(entityId,user.getCompany_abbv_name());
				} else {
					entityFile.retreiveAccountsbyEntityReference(entityId);
			    }

		}catch (GTPException e) {
	            LOG.error(e.getMessage(), e);
	        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
	        	return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
	    try {
	    	final Map dic=new HashMap();
	    	dic.put("nextscreen",data.getScreen());
	    	// The option is fixed here rather than taken from the request, unlike the add, check
	    	// and modify-returned screens.
	    	dic.put("option","CUSTOMER_ENTITY_MAINTENANCE_MC");
	    	dic.put("rundata",data);
	    	dic.put("collaborationmode","none");
	    	dic.put("hideMasterViewLink","true");
	    	dic.put(CURRENTMODE, VIEWMODE);
	    	dic.put(ENTITY_EMAIL_REQUIRED, DefaultResourceProvider.ENTITY_EMAIL_REQUIRED);
	    	dic.put("displaymode","view");
	    	dic.put(COMPANY_TYPE,user.getCompanyType());
	    	dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");
	    	dic.put(OWNER_ID, entityCompany.getOwner_id());
	    	dic.put(IS_BANK_VIEWING_BANK_GROUP_PROFILE, isBankViewingBankGroupProfile ? "Y" : "N");

			// Menu items come from the "DISPLAY" context alone, with no transaction codes.
			MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled, null, null, dic);

			final StringBuilder xmlString = new StringBuilder();
			xmlString.append("<entity_record>");
			xmlString.append(entityFile.toXML(language));
			// Roles are built with isNew true, so the static_bank element stays empty on this
			// view.
			xmlString.append(getCustomerEntityRolesXML(data, true, entityFile));
			entityFile.getValueAddedServices(user.getCompany_abbv_name(),xmlString);
			getAttachedBanks(xmlString, entityCompany, data);
			getCustomerReferences(xmlString, entityCompany, data);
			xmlString.append("</entity_record>");

			final XSLTService xs = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			final String content = xs.transform(new StreamSource(new StringReader(xmlString.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),dic);
			addAuditContext(data, entityFile);
			return new ElementContainer(new ClearElement(content));
	    }catch (Exception e) {
	        LOG.error(e.getMessage(), e);
			return new GTPException(data,"Display Entity: ",e).toECS(language,"ERROR_MSG_GLOGAL_FORM");
	    }
	 }

	/**
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer modifyCustomerEntityMC(RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String companyType = user.getCompanyType();
		final String operation = data.getParameters().getString("operation");
		final String entityId = data.getParameters().getString("featureid",null);
		final String company = data.getParameters().getString(COMPANY, null);
		MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);

		if (entityId == null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
		final StringBuilder xmlResult = new StringBuilder();
		// Assigned in the first try block; the second block can use it because every failure of
		// the first returns.
		GTPCompany comp;
		try {

				comp = GTPSecurity.getCompany(company);
				final EntityFile entityFile = new EntityFile();
				// Loads the current master entity; the form is filled from these stored values
				// rather than from any pending transaction.
				entityFile.retrieveEntityFileFromEntityId(entityId, comp.getIdAsString());

				xmlResult.append("<entity_record>");
				xmlResult.append("<company_type>").append(companyType).append("</company_type>");
				xmlResult.append(entityFile.toXML(language));

				// Legal types, packages, services, customer and bank account types are the choice
				// lists the form needs to edit the entity.
				Utils.getLegalTypes(xmlResult);
				getSubscriptionPackages(xmlResult, data);

				entityFile.getValueAddedServices(user.getCompany_abbv_name(),xmlResult);
				Utils.getCustomerAccountTypes(xmlResult);
				getAccountTypes(xmlResult);

				xmlResult.append(getCustomerEntityRolesXML(data, true, entityFile));
				getAttachedBanks(xmlResult, comp, data);
				getCustomerReferences(xmlResult, comp, data);

				// The flag element is added only when the stored entity has no
				// enable_additional_role field; when it has one, its own value in the entity XML
				// stands.
				if(!(entityFile.getEntity().getObjectData().getField("enable_additional_role") != null)){
				    xmlResult.append("<enable_additional_role/>");
				}
				xmlResult.append("</entity_record>");
				LOG.debug(xmlResult.toString());
				addAuditContext(data, entityFile);

			} catch (Exception e) {
		        LOG.error(e.getMessage(), e);
        		// On failure the partial XML built so far goes into the error context, or "??"
        		// when nothing had been appended.
        		String context = xmlResult.length() == 0 ? "??" :xmlResult.toString();
				return new GTPException(data, "Modify Entity: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		    try {
		    	final Map dic=new HashMap();
		    	dic.put("rundata",data);
		    	dic.put(NEXTSCREEN, data.getScreen());
		    	// DRAFT_MODE "EXISTING" marks this form as editing a stored entity; the new-entity
		    	// screen passes ALLOW_DRAFT_MODE instead.
		    	dic.put(DRAFT_MODE,"EXISTING");
		    	dic.put("option","CUSTOMER_ENTITY_MAINTENANCE_MC");
		    	dic.put(COMPANY,company);
		    	dic.put(COMPANY_TYPE, user.getCompanyType());
		    	dic.put(OWNER_ID, comp.getOwner_id());
		    	dic.put(CURRENTMODE, MODIFYMODE);
		    	dic.put(ENTITY_EMAIL_REQUIRED, DefaultResourceProvider.ENTITY_EMAIL_REQUIRED);
		    	dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");

				// Menu items come from the "MODIFY" context with no transaction codes.
				MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);

				dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
	        	CryptoUtility.populateTransactionCryptoParams(data, dic);
	        	final XSLTService xs =
	            	(XSLTService)TurbineServices.getInstance().getService("XSLTService");
	        	final String content = xs.transform(new StreamSource(new StringReader(xmlResult.toString())),PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),dic);
	        	return new ElementContainer(new ClearElement(content));
		    } catch (Exception e) {
		        LOG.error(e.getMessage(), e);
	    		final String context = xmlResult.length()==0?"??" :xmlResult.toString();
				return new GTPException(data,"Modify Entity: "+context ,e).toECS(language, "ERROR_MSG_GLOGAL_FORM") ;
		    }
	}

	/**
	 * Shows a returned pending transaction for the maker to edit again, after the same validity,
	 * four-eyes and company checks the checker screens apply, and fills the form from the
	 * transaction rather than the master entity.
	 */
	public ElementContainer modifyReturnedCustomerEntityMC(RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language=user.getLanguage();
		final String operation=data.getParameters().getString("operation");
		final String entityId=data.getParameters().getString("featureid",null);
		final String tnxId=data.getParameters().getString("tnxid",null);
		final String company = data.getParameters().getString(COMPANY, null);
		final String option = data.getParameters().getString("option");
		final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);

		// Both the entity id and transaction id are required; without them the method ends with
		// FEATURES_KO.
		if ((entityId != null) && (tnxId != null)) {
			final StringBuilder xmlResult = new StringBuilder();
			try {
				final GTPCompany comp = GTPSecurity.getCompany(company);
				final EntityFileTnx entityFileTnx = new EntityFileTnx();

				entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId,comp.getIdAsString());
				xmlResult.append("<entity_record>");
				xmlResult.append(entityFileTnx.toXML(language));
				Utils.getLegalTypes(xmlResult);
				getSubscriptionPackages(xmlResult, data);
				// Same overload as addCustomerEntityMC, but with true as the last argument.
				entityFileTnx.getValueAddedServices(user.getCompany_abbv_name(),xmlResult, true );

				xmlResult.append(getCustomerEntityRolesTnxXML(data, true, entityFileTnx));

				Utils.getCustomerAccountTypes(xmlResult);
				getAccountTypes(xmlResult);
				getAttachedBanks(xmlResult, comp, data);
				getCustomerReferences(xmlResult, comp, data);
				xmlResult.append("</entity_record>");
				LOG.debug(xmlResult.toString());

	            final String tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code().getValue();
	            final String tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code().getValue();
	            final Integer makerId = entityFileTnx.getEntityTnx().getMaker_id().getValue();
	            final Integer checkerId = entityFileTnx.getEntityTnx().getChecker_id().getValue();

				// The XML is built before the validity check, so a load failure gives
				// FEATURES_ACTION_KO while an invalid state gives the not-valid-state message.
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
                    MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}

				try {
		            if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
		                MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
		                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                    }
                } catch (Exception exception) {
                    LOG.error(exception.getMessage(), exception);
                    return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
                }

                try {
                    if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) { // Check that maker and checker do not belong same company
                        MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                    }
                } catch (GTPException e) {
                    LOG.error(e.getMessage(), e);
                    return new GTPException(data,"Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
                }

				final Map dic=new HashMap();
				dic.put("rundata", data);
				dic.put(NEXTSCREEN,data.getScreen());
		    	dic.put("option", option);
		    	dic.put(COMPANY,company);
				dic.put(COMPANY_TYPE,user.getCompanyType());
		    	dic.put(OWNER_ID, comp.getOwner_id());
		    	dic.put(CURRENTMODE, MODIFYMODE);
				dic.put(ENTITY_EMAIL_REQUIRED, DefaultResourceProvider.ENTITY_EMAIL_REQUIRED);

		    	// Menu items come from the "MODIFY_RETURN" context with the transaction's type and
		    	// status codes.
		    	MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
				dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
				// The transaction's processing timestamp goes to the page with the token, as on
				// the check screen.
				dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(entityFileTnx.getEntityTnx()));

	        	CryptoUtility.populateTransactionCryptoParams(data, dic);
	        	final XSLTService xs =
	            	(XSLTService)TurbineServices.getInstance().getService("XSLTService");
	        	final String content = xs.transform(new StreamSource(new StringReader(xmlResult.toString())),PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL),dic);

	        	addAuditContext(data, entityFileTnx);
				return new ElementContainer(new ClearElement(content));

			} catch (GTPException e) {
	            LOG.error(e.getMessage(), e);
				return new GTPException(data,"Modify Returned Entity",e).toECS(language, "FEATURES_ACTION_KO",args);

			} catch (Exception e) {
	            LOG.error(e.getMessage(), e);
			    return new GTPException(data,"Modify Returned Entity",e).toECS(language, "FEATURES_ACTION_KO",args);

			}
		}else {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
	}

	/**
	 * Reverts or returns a pending transaction: it stamps the acting user as checker and moves the
	 * header and all its reference and role rows to one status, "54" when the operation is
	 * RETURN_FEATURES and "52" for any other valid operation.
	 */
	public ElementContainer revertCustomerEntityMC(RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language=user.getLanguage();
        final String operation=data.getParameters().getString("operation");
        final String entityId=data.getParameters().getString("featureid",null);
		final String tnxId=data.getParameters().getString("tnxid",null);
		final String company = data.getParameters().getString(COMPANY, null);
		final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY",null);
		if ((entityId!=null)&&(tnxId!=null)) {
			try {
				final GTPCompany comp = GTPSecurity.getCompany(company);
				final EntityFileTnx entityFileTnx= new EntityFileTnx();
				// The transaction is loaded by entity id, transaction id and company id; its
				// stored codes and ids drive the checks below.
				entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId, comp.getIdAsString());

		        final String tnxStatCode = entityFileTnx.getEntityTnx().getTnx_stat_code().getValue();
		        final String tnxTypeCode = entityFileTnx.getEntityTnx().getTnx_type_code().getValue();
		        final Integer makerId = entityFileTnx.getEntityTnx().getMaker_id().getValue();
		        final Integer checkerId = entityFileTnx.getEntityTnx().getChecker_id().getValue();

                // MakerCheckerTools decides from the operation and stored codes whether this
                // action is allowed; type "53" is not excluded here as it is on approve and check.
                if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
		            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
		            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
                }

				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				}catch(Exception exception){
					LOG.error(exception.getMessage(), exception);
					return new GTPException(data,"Unable to retrieve User ACL",exception).toECS(language, "FEATURES_KO");
				}

				// Check that maker and checker do not belong same company
			    try{
		            if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
		                MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
		                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
		            }
				}catch(GTPException e){
		            LOG.error(e.getMessage(), e);
					return new GTPException(data,"Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}

				// The checker id and time are stamped before the status is chosen; maker fields
				// are left as they were.
				entityFileTnx.getEntityTnx().getChecker_id().setValue(new Integer(user.getId()));
				final Timestamp time= new Timestamp(System.currentTimeMillis());
				entityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);
				if("RETURN_FEATURES".equals(operation)){
				    entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("54");
					// take the return comments from the submitted transaction data
					final String xmlDocument = data.getParameters().getString("transactiondata",null);
					final EntityFileTnx entityFileTnxNew = new EntityFileTnx(xmlDocument, language);
					entityFileTnx.getEntityTnx().getReturn_comments().setValue(entityFileTnxNew.getEntityTnx().getReturn_comments().getValue());
				}else{
				    entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("52");
				}

				// Every reference and role row gets the same status as the header, so the whole
				// transaction moves together; e.g. RETURN_FEATURES sets "54" on the header and on
				// each child row.
				final Iterator entityRefs = entityFileTnx.getEntityReferenceTnx().iterator();
					    while (entityRefs.hasNext()) {
        	                final EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityRefs.next();

	    					if(operation.equals("RETURN_FEATURES")){
	    					    entityRefTnx.getTnx_stat_code().setValue("54");
	    					}else{
	    					    entityRefTnx.getTnx_stat_code().setValue("52");
	    					}
			    		}

				final Iterator entityRolesTnx = entityFileTnx.getEntityRoles().iterator();
                while(entityRolesTnx.hasNext()){
                	final EntityRoleTnx entityRoleTnxTemp = (EntityRoleTnx)entityRolesTnx.next();
                	if(operation.equals("RETURN_FEATURES")){
	    					    entityRoleTnxTemp.getTnx_stat_code().setValue("54");

	    					}else{
	    					    entityRoleTnxTemp.getTnx_stat_code().setValue("52");

	    					}
                }
                			// The status change is saved and audited; any failure up to here gives
                			// the FEATURES_ACTION_KO page.
                			entityFileTnx.save();
				    		addAuditContext(data, entityFileTnx);
			}catch (Exception e) {
		        LOG.error(e.getMessage(), e);
				return new GTPException(data,"Error while reverting or canceling or returning Entity" ,e).toECS(language,"FEATURES_ACTION_KO", args);
			}
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
		}
        MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
        return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));

	}


	/**
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer saveCustomerEntityMC(RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation",null);
		final String entityId = data.getParameters().getString("featureid",null);
		final String company = data.getParameters().getString(COMPANY, null);
		final String xmlString = data.getParameters().getString("transactiondata",null);
		final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);
		// Both the submitted XML and the entity id are required; otherwise the method ends with
		// FEATURES_KO.
		if((xmlString!=null) && (entityId!=null)) {
			try {

				final GTPCompany entityCompany = GTPSecurity.getCompany(company);
				// The same XML is parsed twice: as a master file, used for the email check, a
				// direct save and provisioning, and as a transaction file for maker-checker mode.
				final EntityFile entityFile = new EntityFile(xmlString, language);

				// checkEntityEmail returns true when an email is required and missing, so true
				// refuses the save.
				if(checkEntityEmail(entityFile.getEntity().getContact_email().getValue(),data)) {
	        		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ENTITY_EMAIL_NOT_FOUND")));
				}

				final EntityFileTnx entityFileTnx = new EntityFileTnx(xmlString,language);
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				// The role map must be filled before the loops below look up descriptions by role
				// id.
				createCompanyRolesMap(company);

				PoolBrokerService.beginTransaction();

				// In maker-checker mode a modification request of type "02" is written, with
				// status "01" for DRAFT_FEATURES and "02" for any other operation; e.g. a draft
				// save gives type "02" and status "01".
				if(makerCheckerEnabled){

					entityFileTnx.getEntityTnx().getMaker_id().setValue(new Integer(user.getId()));
					// The transaction id must be set before the reference and role loops and
					// before setPackageRoles, since all of them copy it.
					entityFileTnx.getEntityTnx().getTnx_id().setValue(TransactionIdGenerator.generate());

					if(operation.equals("DRAFT_FEATURES")){
	    					entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("01");
	    			}
					else{
							entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("02");
					}
					entityFileTnx.getEntityTnx().getTnx_type_code().setValue("02");

					entityFileTnx.getEntityTnx().getMaker_dttm().setValue(time);
					entityFileTnx.getEntityTnx().getEntity_id().setValue(new Integer(entityId));

					// Each reference row takes the header's id, maker, time, status, type and
					// entity id, and the customer id and name of the entity's company.
					final List<EntityReferenceTnx> entityRefs = entityFileTnx.getEntityReferenceTnx();
					final Iterator entityIterator = entityRefs.iterator();
                        while(entityIterator.hasNext()){
								final EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator.next();
								entityRefTnx.getTnx_id().setValue(entityFileTnx.getEntityTnx().getTnx_id().getValue());
								entityRefTnx.getMaker_id().setValue(entityFileTnx.getEntityTnx().getMaker_id().getValue());
								entityRefTnx.getMaker_dttm().setValue(entityFileTnx.getEntityTnx().getMaker_dttm().getValue());
								entityRefTnx.getCustomer_id().setValue(new Integer(entityCompany.getIdAsInt()));
								entityRefTnx.getCustomer_abbv_name().setValue(entityCompany.getAbbv_name());
								entityRefTnx.getTnx_stat_code().setValue(entityFileTnx.getEntityTnx().getTnx_stat_code().getValue());
								entityRefTnx.getTnx_type_code().setValue(entityFileTnx.getEntityTnx().getTnx_type_code().getValue());
								entityRefTnx.getEntity_id().setValue(entityFileTnx.getEntityTnx().getEntity_id().getValue());
                         }

                    final List<EntityRoleTnx> entityRolesTnx = entityFileTnx.getEntityRoles();
                    final Iterator entityRolesIt = entityRolesTnx.iterator();
                   	while(entityRolesIt.hasNext()){
                   		final EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
    						entityRoleTnx.getTnx_id().setValue(entityFileTnx.getEntityTnx().getTnx_id().getValue());
		    				entityRoleTnx.getEntity_id().setValue(new Integer(entityId));
                    		entityRoleTnx.getMaker_id().setValue(entityFileTnx.getEntityTnx().getMaker_id().getValue());
                            entityRoleTnx.getMaker_dttm().setValue(entityFileTnx.getEntityTnx().getMaker_dttm().getValue());
                            // The description comes from companyRolesMap by role id, falling back
                            // to the role's own name when no entry matches.
                            final String roleDescription = (String)companyRolesMap.get(entityRoleTnx.getRole_id().getValue());
         					final String desc = (roleDescription == null ? entityRoleTnx.getRoleName() : roleDescription);
         					entityRoleTnx.getRole_description().setValue(desc);
        			}
			    	final ApplicationCache applicationCache = ApplicationCache.getInstance();
				 	// The cached role list for this entity id is dropped so later reads do not
				 	// return the roles from before this change.
				 	applicationCache.removeFromCache("entityRoles", entityId);
				 	LOG.debug("permission value" +  GTPSecurityCheck.hasPermission(data, "access_subscription_package_mc")) ;
                    // Package roles are merged only for users with access_subscription_package_mc;
                    // without it the submitted roles are saved as they are.
                    if(GTPSecurityCheck.hasPermission(data, "access_subscription_package_mc")) {
				    		setPackageRoles(data, entityFileTnx);
				    }
                    entityFileTnx.save();
				    addAuditContext(data, entityFileTnx);

				}else {
					// build the bo from the transaction
				    final Entity entity = entityFile.getEntity();
					final List entityRefs = entityFile.getEntityReference();
					final List entityRoles = entityFile.getEntityRoles();

					entity.getCompany_id().setValue(entityCompany.getIdAsString());
					entity.getEntity_id().setValue(new Integer(entityId));

					final Iterator entityIterator = entityRefs.iterator();
                        while(entityIterator.hasNext()){
								final EntityReference entityRef = (EntityReference) entityIterator.next();
								entityRef.getCustomer_id().setValue(new Integer(entityCompany.getIdAsInt()));
								entityRef.getEntity_id().setValue(entity.getEntity_id().getValue());
								entityRef.getCustomer_abbv_name().setValue(entityCompany.getAbbv_name());
						}

                    final Iterator entityRolesIt = entityRoles.iterator();
                    while(entityRolesIt.hasNext()){
                  		final EntityRole entityRole = (EntityRole)entityRolesIt.next();
    						entityRole.getEntity_id().setValue(entity.getEntity_id().getValue());
                            final String roleDescription = (String)companyRolesMap.get(entityRole.getRole_id().getValue());
           					final String desc = (roleDescription == null ? entityRole.getRoleName() : roleDescription);
           					entityRole.getRole_description().setValue(desc);
                     }

                    if (GTPSecurityCheck.hasPermission(data, "access_subscription_package_mc")) {
                        setPackageRoles(data, entityFile);
                    }

					// delete existing entity from the core
                    final ApplicationCache applicationCache = ApplicationCache.getInstance();
					applicationCache.removeFromCache("entityRoles", entityId);
				    // The entity's existing master rows are deleted and the new state saved in the
				    // same transaction, so a failure rolls back to the old rows.
				    entityFile.deleteFileByEntityId(entityId, entityCompany.getAbbv_name());
					entityFile.save();
					performCustomTask(data, entity, "02");

					List<SecurityTokenImpl> createdTokens=null;
                    SecurityTokenFile tokenFile=new SecurityTokenFile();
                    // Tokens of the entity are read after saving and passed to
                    // performCustomTaskForEntityTokens with action "02".
                    createdTokens=tokenFile.getEntityTokens(entityCompany.getIdAsInteger(),entityFile.getEntity().getEntity_id().getValue());
                    performCustomTaskForEntityTokens(data, entityFile.getEntity(), "02", createdTokens);

					addAuditContext(data, entityFile);
				}

			  	// Provisioning data with "02" is prepared in both modes from the master file
			  	// parsed from the submitted XML.
			  	StaticDataProvisioningUtils.populateEntityFileForProvisioning(entityFile,user,"02");
			  	final HashMap interfaceParameters=new HashMap();
	            interfaceParameters.put("ENTITY_FILE", entityFile);
	            data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);

				PoolBrokerService.commitTransaction();

				final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);

	    		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));

			} catch (Exception e) {
		        LOG.error(e.getMessage(), e);
		        try {
					// A failed rollback is only logged; the response is the FEATURES_ACTION_KO
					// page in either case.
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					GTPException.log("error in rollback", ee);
				}
	    		return new GTPException(data,"Error while modifying Entity" ,e).toECS(language,"FEATURES_ACTION_KO",args);
			}
		}
        MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
    	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));

	}

	/**
	 * @param data
	 * the transaction xmlString is fetched and either the static data is saved as a transaction for makerchecker mode
	 * or saved to persistent for non makerchecker mode.
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer saveNewCustomerEntityMC(RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation",null);
		final String companyName = data.getParameters().getString(COMPANY, null);
		final String xmlString = data.getParameters().getString("transactiondata",null);
		// The name is read from the raw XML only for the log line after a successful save.
		final String entityName = Utils.extractXmlTagValue(xmlString, "name");
		final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY",null);
		// Both the submitted XML and the company name are required; otherwise the method ends with
		// FEATURES_KO.
		if((xmlString!=null) && (companyName!=null)){

			final  GTPCompany updatedCompany ;
			try {
				// Limited to customer counterparty types, as in addCustomerEntityMC; any failure
				// gives FEATURES_IDENTIFY_KO.
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			} catch (Exception e) {
			    LOG.error(e.getMessage(), e);
                return new GTPException(data, "Save New Customer Entity",e).toECS(language,"FEATURES_IDENTIFY_KO", args);
	        }

			try {
				// retrieve returns true when the company already has an entity with the given
				// abbreviated name; both branches refuse the save on true.
				final Entity entityCheck = new Entity();
				// Filled before either branch, since both resolve role descriptions from the map.
				createCompanyRolesMap(companyName);
				if(makerCheckerEnabled){

					final EntityFileTnx entityFile = new EntityFileTnx(xmlString,language);
					final EntityTnx entityTnx = entityFile.getEntityTnx();

					if(checkEntityEmail(entityTnx.getContact_email().getValue(),data)) {
                		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ENTITY_EMAIL_NOT_FOUND")));
        			}

					//check for duplicate entity
					if (entityCheck.retrieve(updatedCompany.getIdAsString(), entityTnx.getAbbv_name().getValue())){
					    new GTPException(data, "Sorry, a entity already exists with this entity Id (entityAbbvName)");
					    // Audit context is recorded for the refused request before returning.
					    addAuditContext(data, entityFile);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_ENTITY_ALREADY_EXIST")));
					}
					//check for duplicate Legal ID
                 	if (DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID) {
                 		String legalIdType = null;
                 		String legalIdNo = null;
                 		String legalIdCountry = null;

                 		if (entityTnx.getObjectData().getField(LEGAL_TYPE)!=null)
                 			legalIdType = entityTnx.getObjectData().getField(LEGAL_TYPE).getStringValue();
                 		if (entityTnx.getObjectData().getField(LEGAL_NO)!=null)
                 			legalIdNo = entityTnx.getObjectData().getField(LEGAL_NO).getStringValue();
                 		if (entityTnx.getObjectData().getField(LEGAL_COUNTRY)!=null)
                 			legalIdCountry = entityTnx.getObjectData().getField(LEGAL_COUNTRY).getStringValue();

                 		// A true result means the legal id is already held; type, number and
                 		// country are joined without separators as the message argument.
                 		boolean valid = validateDuplicateLegalId(legalIdType, legalIdNo, legalIdCountry);
                 		if (valid) {
	    					args[0] = new StringBuilder(legalIdType).append(legalIdNo).append(legalIdCountry).toString();
	    					new GTPException(data, "Sorry, a entity already exists with this legal id " + args[0]);
	    					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ENTITY_WITH_LEGAL_ID_EXISTS"), args)));
                 		}
                 	}
					// Defaults are applied first, so the stamps set below override any default for
					// company, maker, type, status and transaction id.
					entityTnx.defaultValue();
					final List entityRefs = entityFile.getEntityReferenceTnx();
					final List accounts = entityFile.getAccountTnx();
					// Accounts with the same number are reduced to one before saving;
					// filterDuplicateAccountsTnx keeps the last of each number.
					filterDuplicateAccountsTnx(accounts);

					final List entityRoles = entityFile.getEntityRoles();

					entityTnx.getCompany_id().setValue(updatedCompany.getIdAsString());
					entityTnx.getMaker_id().setValue(new Integer(user.getId()));
					// New-entity requests always get type "01"; status is "01" for DRAFT_FEATURES
					// and "02" otherwise.
					entityTnx.getTnx_type_code().setValue("01");
					if(operation.equals("DRAFT_FEATURES")){
	    					entityTnx.getTnx_stat_code().setValue("01");
	    			}
					else{
					   entityTnx.getTnx_stat_code().setValue("02");
	    			}

					// The transaction id is set here, before the loops and setPackageRoles, which
					// copy it into every child row.
					entityTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
					final Timestamp time= new Timestamp(System.currentTimeMillis());
					entityTnx.getMaker_dttm().setValue(time);

					final Iterator entityIterator = entityRefs.iterator();
                        while(entityIterator.hasNext()){
								final EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator.next();
								entityRefTnx.getTnx_id().setValue(entityTnx.getTnx_id().getValue());
								entityRefTnx.getMaker_id().setValue(entityTnx.getMaker_id().getValue());
								entityRefTnx.getMaker_dttm().setValue(entityTnx.getMaker_dttm().getValue());
								entityRefTnx.getCustomer_id().setValue(new Integer(updatedCompany.getIdAsInt()));
								// Reference and role rows take the header's entity id as it stands
								// after defaultValue, since no id is assigned here.
								entityRefTnx.getEntity_id().setValue(entityTnx.getEntity_id().getValue());
								entityRefTnx.getCustomer_abbv_name().setValue(updatedCompany.getAbbv_name());
								entityRefTnx.getTnx_stat_code().setValue(entityTnx.getTnx_stat_code().getValue());
								entityRefTnx.getTnx_type_code().setValue(entityTnx.getTnx_type_code().getValue());
                         }

                    final Iterator entityRolesIt = entityRoles.iterator();
                    while(entityRolesIt.hasNext()){
                		final EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
                		entityRoleTnx.getTnx_id().setValue(entityTnx.getTnx_id().getValue());
		   				entityRoleTnx.getMaker_id().setValue(entityTnx.getMaker_id().getValue());
                  		entityRoleTnx.getMaker_dttm().setValue(entityTnx.getMaker_dttm().getValue());
                  		entityRoleTnx.getEntity_id().setValue(entityTnx.getEntity_id().getValue());
                   		final String roleDescription = (String)companyRolesMap.get(entityRoleTnx.getRole_id().getValue());
            					final String desc = (roleDescription == null ? entityRoleTnx.getRoleName() : roleDescription);
            					entityRoleTnx.getRole_description().setValue(desc);
            			entityRoleTnx.getTnx_type_code().setValue(entityTnx.getTnx_type_code().getValue());
                     }

                    // In maker-checker mode package roles are added without the
                    // access_subscription_package_mc permission check used on the direct path.
                    setPackageRoles(data,entityFile);
					// The transaction opens only around the save; all validation above runs
					// outside it.
					PoolBrokerService.beginTransaction();
                    entityFile.save();
					addAuditContext(data, entityFile);

					PoolBrokerService.commitTransaction();

				}else {
					// save directly without maker checker
					final EntityFile entityFile = new EntityFile(xmlString,language);
					final Entity entity = entityFile.getEntity();

					if(checkEntityEmail(entity.getContact_email().getValue(),data)) {
	            		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ENTITY_EMAIL_NOT_FOUND")));
	        		}

                 	if (DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID) {
                 		String legalIdType = null;
                 		String legalIdNo = null;
                 		String legalIdCountry = null;

                 		if (entity.getObjectData().getField(LEGAL_TYPE)!=null)
                 			legalIdType = entity.getObjectData().getField(LEGAL_TYPE).getStringValue();
                 		if (entity.getObjectData().getField(LEGAL_NO)!=null)
                 			legalIdNo = entity.getObjectData().getField(LEGAL_NO).getStringValue();
                 		if (entity.getObjectData().getField(LEGAL_COUNTRY)!=null)
                 			legalIdCountry = entity.getObjectData().getField(LEGAL_COUNTRY).getStringValue();

                 		boolean valid = validateDuplicateLegalId(legalIdType, legalIdNo, legalIdCountry);
                 		if (valid) {
	    					args[0] = new StringBuilder(legalIdType).append(legalIdNo).append(legalIdCountry).toString();
	    					new GTPException(data, "Sorry, a entity already exists with this legal id " + args[0]);
	    					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ENTITY_WITH_LEGAL_ID_EXISTS"), args)));
                 		}
                 	}

					// get entity based on abbvName
					if (entityCheck.retrieve(updatedCompany.getIdAsString(), entity.getAbbv_name().getValue())){
						args[0] = entity.getAbbv_name().getValue();
						return new ElementContainer(new ClearElement(Localization.getFormattedString(language, FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST,args)));
					}else {
						// Defaults come before the company id is set, so the company id below is
						// what gets saved.
						entity.defaultValue();
						final List entityRefs = entityFile.getEntityReference();
						final List entityRoles = entityFile.getEntityRoles();
						// Reference rows take the customer id and name of the company resolved
						// from the request, and the entity id as it stands after defaultValue.
						entity.getCompany_id().setValue(updatedCompany.getIdAsString());

						final Iterator entityIterator = entityRefs.iterator();
                        while(entityIterator.hasNext()){
								final EntityReference entityRef = (EntityReference) entityIterator.next();
								entityRef.getCustomer_id().setValue(new Integer(updatedCompany.getIdAsInt()));
								entityRef.getEntity_id().setValue(entity.getEntity_id().getValue());
								entityRef.getCustomer_abbv_name().setValue(updatedCompany.getAbbv_name());
						}
                    	final Iterator entityRolesIt = entityRoles.iterator();
                    	while(entityRolesIt.hasNext()){
							final EntityRole entityRole = (EntityRole)entityRolesIt.next();
							entityRole.getEntity_id().setValue(entity.getEntity_id().getValue());
						    final String roleDescription = (String)companyRolesMap.get(entityRole.getRole_id().getValue());
         					final String desc = (roleDescription == null ? entityRole.getRoleName() : roleDescription);
         					entityRole.getRole_description().setValue(desc);
                        }

                    			// Here package roles are merged only with
                    			// access_subscription_package_mc (none without a package).
                    			if(GTPSecurityCheck.hasPermission(data, "access_subscription_package_mc")) {
								setPackageRoles(data,entityFile);
						}

							PoolBrokerService.beginTransaction();
							entityFile.save();
							addAuditContext(data, entityFile);
							// provision the new entity

							StaticDataProvisioningUtils.populateEntityFileForProvisioning(entityFile,user,"01");
							final HashMap interfaceParameters = new HashMap();
							interfaceParameters.put("ENTITY_FILE", entityFile);
							data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);

							PoolBrokerService.commitTransaction();

							performCustomTask(data, entity, "01");

					}
				}
				// display confirmation message
				final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
				LOG.info(entityName + " entity is created for customer " + companyName + " by " + user.getName());

	    		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
			}catch (Exception gtpException) {
			    LOG.error(gtpException.getMessage(), gtpException);
			    try{
    		        PoolBrokerService.rollbackTransaction();
    		    }catch(Exception e){
    		        LOG.error(e.getMessage(), e);
    		        new GTPException(data,e.toString());
    		    }
				// Any failure after the company lookup ends here with a rollback attempt and the
				// FEATURES_ACTION_KO page.
				return new GTPException(data,"ACTION_SAVE_STATIC_DATA_SUCCESSFUL" ,gtpException).toECS(language,"FEATURES_ACTION_KO",args);
			}
		}
        MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	}


	/**
	 * @param data
	 * @return an HTML page (as a string) in error or not
	 */
	public ElementContainer saveReturnedCustomerEntityMC (RunData data){
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation",null);
		final String xmlString = data.getParameters().getString("transactiondata",null);
		final String entityId = data.getParameters().getString("featureid",null);
		final String tnxId = data.getParameters().getString("tnxid",null);
		final String company = data.getParameters().getString(COMPANY, null);
		final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ENTITY", null);

		// Only the submitted XML is required; a missing entity id or transaction id makes the
		// lookup below fail or find nothing.
		if (xmlString != null) {
			try {
				final GTPCompany entityCompany = GTPSecurity.getCompany(company);
				createCompanyRolesMap(company);
				final EntityFileTnx existingEntityFileTnx= new EntityFileTnx();
				existingEntityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId, entityCompany.getIdAsString());

				// A loaded transaction with no entity id is treated as not found.
				if (existingEntityFileTnx.getEntityTnx().getEntity_id().getValue()==null){
    	        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
    	       		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
                }

		        final String tnxStatCode = existingEntityFileTnx.getEntityTnx().getTnx_stat_code().getValue();
		        final String tnxTypeCode = existingEntityFileTnx.getEntityTnx().getTnx_type_code().getValue();
		        final Timestamp makerDTTM = existingEntityFileTnx.getEntityTnx().getMaker_dttm().getValue();
		        final Timestamp checkerDTTM = existingEntityFileTnx.getEntityTnx().getChecker_dttm().getValue();
		        final Integer makerId = existingEntityFileTnx.getEntityTnx().getMaker_id().getValue();

                // MakerCheckerTools decides from the operation and the stored codes whether a
                // returned transaction may be saved now.
                if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
		            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
		            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
                }

				try{
				    // Rejects the save when the stored timestamps show the transaction changed
				    // after the page was shown.
				    if(MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM)){
				        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
				        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				    }
				}catch(GTPException e){
				        LOG.error(e.getMessage(), e);
				        return new GTPException(data,"Save Customer User Account", e).toECS(language, "FEATURES_KO");
				}

		        // Check if feature owned by same company.
                try {
                    // The save is allowed only when isFeatureLockedBySameCompany accepts the
                    // existing maker and the acting user.
                    if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
                        MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
                    }
                } catch (GTPException e) {
                    LOG.error(e.getMessage(), e);
                    return new GTPException(data,"Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
                }

				// if successful process the transaction
				final Timestamp time= new Timestamp(System.currentTimeMillis());
				// The new content comes from the submitted XML; the email check runs on it before
				// anything is written.
				final EntityFile entityFile = new EntityFile(xmlString, language);

				if(checkEntityEmail(entityFile.getEntity().getContact_email().getValue(),data)) {
	        		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ENTITY_EMAIL_NOT_FOUND")));
				}

				// save the new record
				EntityFileTnx modifiedEntityTnxFile = new EntityFileTnx();
	         	// The new request is built from the parsed master file and takes the existing
	         	// transaction's type code and return comments, with a fresh transaction id and the
	         	// acting user as maker.
	         	modifiedEntityTnxFile = entityFile.retrieveEntityFileTnxFromEntityFile();
	         	modifiedEntityTnxFile.getEntityTnx().getMaker_id().setValue(new Integer(user.getId()));
	         	modifiedEntityTnxFile.getEntityTnx().getMaker_dttm().setValue(time);
				modifiedEntityTnxFile.getEntityTnx().setTnx_type_code(existingEntityFileTnx.getEntityTnx().getTnx_type_code());
				modifiedEntityTnxFile.getEntityTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
                modifiedEntityTnxFile.getEntityTnx().getEntity_id().setValue(new Integer(entityId));
                modifiedEntityTnxFile.getEntityTnx().setReturn_comments(existingEntityFileTnx.getEntityTnx().getReturn_comments());

	            // Status is "01" for DRAFT_FEATURES and "02" otherwise, as in the other save
	            // actions.
	            if(operation.equals("DRAFT_FEATURES")){
	            	modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code().setValue("01");
	            }
	            else{
				    modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code().setValue("02");
	            }

		    	// Reference and role rows take the new header's id, maker, time and entity id, and
		    	// the references also take its status and the company's customer id and name.
		    	final List entityRefs = modifiedEntityTnxFile.getEntityReferenceTnx();
		    	final Iterator entityIterator = entityRefs.iterator();
                while(entityIterator.hasNext()){
					final EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator.next();
					entityRefTnx.getTnx_id().setValue(modifiedEntityTnxFile.getEntityTnx().getTnx_id().getValue());
					entityRefTnx.getMaker_id().setValue(modifiedEntityTnxFile.getEntityTnx().getMaker_id().getValue());
					entityRefTnx.getMaker_dttm().setValue(modifiedEntityTnxFile.getEntityTnx().getMaker_dttm().getValue());
					entityRefTnx.getCustomer_id().setValue(new Integer(entityCompany.getIdAsInt()));
					entityRefTnx.getEntity_id().setValue(modifiedEntityTnxFile.getEntityTnx().getEntity_id().getValue());
					entityRefTnx.getCustomer_abbv_name().setValue(entityCompany.getAbbv_name());
					entityRefTnx.getTnx_stat_code().setValue(modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code().getValue());
				}
                final List entityRoles = modifiedEntityTnxFile.getEntityRoles();
                final Iterator entityRolesIt = entityRoles.iterator();
               while(entityRolesIt.hasNext()){
                	final EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
					entityRoleTnx.getTnx_id().setValue(modifiedEntityTnxFile.getEntityTnx().getTnx_id().getValue());
                    entityRoleTnx.getMaker_id().setValue(modifiedEntityTnxFile.getEntityTnx().getMaker_id().getValue());
                    entityRoleTnx.getMaker_dttm().setValue(modifiedEntityTnxFile.getEntityTnx().getMaker_dttm().getValue());
                    final String roleDescription = (String)companyRolesMap.get(entityRoleTnx.getRole_id().getValue());
 						final String desc = (roleDescription == null ? entityRoleTnx.getRoleName() : roleDescription);
 						entityRoleTnx.getRole_description().setValue(desc);
 						entityRoleTnx.getEntity_id().setValue(modifiedEntityTnxFile.getEntityTnx().getEntity_id().getValue());
                 }

				// The new request and the close-out of the old one share one transaction, so
				// neither is saved without the other.
				PoolBrokerService.beginTransaction();

				// add the roles of the chosen subscription package
			    setPackageRoles(data,modifiedEntityTnxFile);
				modifiedEntityTnxFile.save();
				addAuditContext(data, modifiedEntityTnxFile);

				// update existing tnx record
				existingEntityFileTnx.getEntityTnx().getChecker_id().setValue(new Integer(user.getId()));
				existingEntityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);
				if("02".equals(existingEntityFileTnx.getEntityTnx().getTnx_stat_code().getValue()) || "01".equals(existingEntityFileTnx.getEntityTnx().getTnx_stat_code().getValue())){
					existingEntityFileTnx.getEntityTnx().getTnx_stat_code().setValue("56");
				}
				else{
					existingEntityFileTnx.getEntityTnx().getTnx_stat_code().setValue("55");
				}
				existingEntityFileTnx.save();

				PoolBrokerService.commitTransaction();
				final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);

		        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));

			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				    try{
                       PoolBrokerService.rollbackTransaction();
                    }catch(Exception ee){
                        LOG.error(e.getMessage(), e);
                        new GTPException(data,ee.toString());
                    }
                return new GTPException(data, "Save Returned Customer Entity Account", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}

        MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	}


    /**
     * @param data
     * @param bulkObjectHolder
     */
    private void addAuditContext(RunData data, BulkObjectHolder bulkObjectHolder) {
        // Dispatches on the exact class name, so an object of any other class, including a
        // subclass of these two, records nothing.
        if("com.oblatro.portal.systemfeatures.entity.EntityFileTnx".equals(bulkObjectHolder.getClass().getName())){
            final EntityFileTnx entityFileTnx = (EntityFileTnx)bulkObjectHolder;
            // The header is recorded with "Y" and true, then each account, role and reference row
            // is recorded separately.
            Audit.updateContext(data, entityFileTnx.getEntityTnx(), "Y",true);
            final List<AccountTnx > accountTnxList = entityFileTnx.getAccountTnx();

            for(final AccountTnx accountTnx : accountTnxList){
                Audit.updateContext(data, accountTnx);
            }

            final List<EntityRoleTnx> entityRoleList = entityFileTnx.getEntityRoles();

            for(final EntityRoleTnx entityRoleTnx : entityRoleList){
                Audit.updateContext(data, entityRoleTnx);
            }
            final List entityRefs = entityFileTnx.getEntityReferenceTnx();
            final Iterator entityIterator = entityRefs.iterator();
            while(entityIterator.hasNext()){
                final EntityReferenceTnx entityRefTnx = (EntityReferenceTnx) entityIterator.next();
                Audit.updateContext(data, entityRefTnx);
            }

        }else if("com.oblatro.portal.systemfeatures.entity.EntityFile".equals(bulkObjectHolder.getClass().getName())){

            // Same pattern for a master file: the entity header first, then its accounts, roles
            // and references.
            final EntityFile entityFile = (EntityFile)bulkObjectHolder;
            Audit.updateContext(data, entityFile.getEntity(), "Y",true);
            final List<Account > accountList = entityFile.getAccount();

            for(final Account acount : accountList){
                Audit.updateContext(data, acount);
            }

            final List<EntityRole> entityRoleList = entityFile.getEntityRoles();

            for(final EntityRole entityRole : entityRoleList){
                Audit.updateContext(data, entityRole);
            }

            final List entityRefs = entityFile.getEntityReference();
            final Iterator entityIterator = entityRefs.iterator();
            while(entityIterator.hasNext()){
                final EntityReference entityRef = (EntityReference) entityIterator.next();
                Audit.updateContext(data, entityRef);
            }

        }
    }


	/**
	 * @param buffer
	 * @param data
	 */
	private void addSubscriptionPackages(StringBuilder buffer, RunData data) throws Exception{
	    // Builds the same package fragment as getSubscriptionPackages, from packages whose company
	    // id equals the user's company id.
	    final GTPUser user = (GTPUser) data.getUser();
		final List searchCriteriaList = new ArrayList();
	    final SearchCriteria searchCompanyCriteria = new SearchCriteria();
	    searchCompanyCriteria.setColumnName("package.company_id");
	    searchCompanyCriteria.setValue(String.valueOf(user.getCompanyId()));
	    searchCompanyCriteria.setColumnDataType("STRING");
	    searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);
		final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
		subscriptionPackageFile.retrieveAll(searchCriteriaList);

		buffer.append("<subscription_pacakges>");
        for (final Iterator it= subscriptionPackageFile.getSubscriptionPackageList().iterator(); it.hasNext();){
           final SubscriptionPackage sp= (SubscriptionPackage)it.next();
           buffer.append("<packages>");
           buffer.append("<package_id>").append(sp.getPackage_id().getValue()).append("</package_id>");
           buffer.append("<subscription_description>").append(sp.getSubscription_description().getValue()).append("</subscription_description>");
           buffer.append("</packages>");
        }
		buffer.append("</subscription_pacakges>");
	}

	private boolean checkEntityEmail(final String email,final RunData data) throws GTPException {
		// Returns true, meaning refuse, only when an email is required and the given one is null
		// or empty; with the setting off any value passes.
		if(DefaultResourceProvider.ENTITY_EMAIL_REQUIRED && (email == null || email.length() == 0)) {
            LOG.error("Technical Error while Saving Entity. Transaction not processed as email-id is found missing.");
			return true;
		}
		return false;
	}


	private void createCompanyRolesMap(final String company) throws CompanyNotFoundException, GTPException{
	 	// Reads every role in the company's ACL and stores its description under its id; the
	 	// description is read through the set by role name.
	 	final GTPRoleSet roles = GTPSecurity.getACL(GTPSecurity.getCompany(company)).getRoles();
	 	for (final Iterator itr = roles.elements(); itr.hasNext();) {
	    	final GTPRole role = (GTPRole) itr.next();
	    	final String roleDesc= roles.getRole(role.getName()).getDescription();
	    	companyRolesMap.put(role.getId(),roleDesc);
    	}
	}


	/**
	 * @param buffer
	 */
	private void getAccountTypes(final StringBuilder buffer) throws GTPException{
		final ParameterKey pkey = new ParameterKey();
		// Reads every P311 parameter row for company "*" and branch "00001"; KEY_1 and KEY_2 give
		// the bank account type and product type, DATA_1 and DATA_2 the code and description.
		pkey.setParm_id("P311");
		pkey.setCompany_id("*");
		pkey.setBrch_code("00001");
		final List paramDatas = ParameterData.retrieveAllParameterSet(pkey);
		final List existingAccountTypes = new ArrayList();
		final List existingAccountProductTypes = new ArrayList();
		final StringBuilder tempBuffer = new StringBuilder();
		for (final Iterator it = paramDatas.iterator(); it.hasNext();) {
			final ParameterData param = (ParameterData) it.next();
			final ParameterKey key = param.getKeys();
			tempBuffer.append("<account_types>");
			// The first row for each KEY_1 carries bank_account_type and later rows omit it,
			// likewise for KEY_2. E.g. rows (A,X), (A,Y) give the second row only
			// account_product_type Y, though every row keeps its code, description and "A-Y" style
			// mapping.
			if(!existingAccountTypes.contains(key.get("KEY_1"))){
			    tempBuffer.append("<bank_account_type>").append(key.get("KEY_1")).append("</bank_account_type>");
			}
			if(!existingAccountProductTypes.contains(key.get("KEY_2"))){
			    tempBuffer.append("<account_product_type>").append(key.get("KEY_2")).append("</account_product_type>");
			}
			tempBuffer.append("<account_type_code>").append(param.getData("DATA_1")).append("</account_type_code>");
			tempBuffer.append("<account_type_description>").append(param.getData("DATA_2")).append("</account_type_description>");
			tempBuffer.append("<account_type_mapping>").append(key.get("KEY_1")).append("-").append(key.get("KEY_2")).append("</account_type_mapping>");
			tempBuffer.append("</account_types>");
			// Values are recorded after each row, so the check above only sees earlier rows; the
			// lists are searched linearly.
			existingAccountTypes.add(key.get("KEY_1"));
			existingAccountProductTypes.add(key.get("KEY_2"));
		}
		String formattedString = tempBuffer.toString();
		// Only '&' is escaped, and over the whole fragment. Tags hold no '&', so only values
		// change. Values must arrive unescaped: an existing "&lt;" comes out as "&amp;lt;", and
		// '<' or '>' in a value is left as it is.
		formattedString = formattedString.replace("&", "&amp;");
		buffer.append(formattedString);
	}

	private void getAdditionalEntityRoleSet(final Set attachedRoleSet,final GTPRoleSet existingSPRoleSet){
		// Removes from the given set every role name that the package also holds, so the set is
		// left with roles attached outside the package; the caller's set is changed in place.
		for (final Iterator itr = existingSPRoleSet.elements(); itr.hasNext();) {
    		final GTPRole role = (GTPRole) itr.next();
    		if(attachedRoleSet.contains(role.getName())){
    		    attachedRoleSet.remove(role.getName());
    		}
    	}
	}

	/**
	 * @param xmlBuffer
	 * @param updatedCompany
	 * @param data
	 */
	private void getAttachedBanks(final StringBuilder xmlBuffer, final GTPCompany updatedCompany, final RunData data) throws GTPException{
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// Related banks and the customer's references are read once; the references are filtered
		// per bank when written.
		final CompanySet attachedBankSet = GTPSecurity.getRelations(updatedCompany);
		final CustomerReferenceSet customerRefSet = GTPSecurity.getReferences(updatedCompany);
		xmlBuffer.append("<banks>");
		for (final GTPCompany bank : attachedBankSet.getCompanysArray()) {
		    // && binds tighter than ||: a user of company type "01" sees only the bank whose id
		    // equals the user's company id, a type "02" user sees every related bank, and other
		    // types see none. E.g. a type "01" user of company 7 gets only bank 7.
		    if ("01".equals(user.getCompanyType()) && bank.getIdAsInt()==user.getCompanyId() ||
		            "02".equals(user.getCompanyType())) {
    			xmlBuffer.append("<bank>");
        		xmlBuffer.append("<id>").append(bank.getIdAsString()).append("</id>");
        		// Abbreviated name and name are XML-encoded; the reference fragment comes from the
        		// reference set for this bank's abbreviated name.
        		xmlBuffer.append("<abbv_name>").append(SecurityUtils.encodeXML(bank.getAbbv_name())).append("</abbv_name>");
        		xmlBuffer.append("<name>").append(SecurityUtils.encodeXML(bank.getName())).append("</name>");
        		xmlBuffer.append("<customer_reference>").append(customerRefSet.toXML(language, bank.getAbbv_name())).append("</customer_reference>");
        		xmlBuffer.append("</bank>");
    	   }
		}
		xmlBuffer.append("</banks>");
	}

	private Set getAttachedRoleSetForEntity(final EntityFile file){
		// Collects role names, not ids; duplicates collapse, and the package-role comparison and
		// the merge in setPackageRoles both work on these names.
		final Set attachedRoleSet=new HashSet();
		for (final Iterator it = file.getEntityRoles().iterator(); it.hasNext();) {
			final EntityRole entRole = (EntityRole) it.next();
			attachedRoleSet.add(entRole.getRoleName());
		}
		return attachedRoleSet;
	}

	private Set getAttachedRoleSetForEntityTnx(final EntityFileTnx file){
		final Set attachedRoleSet=new HashSet();
		for (final Iterator it = file.getEntityRoles().iterator(); it.hasNext();) {
			final EntityRoleTnx entRole = (EntityRoleTnx) it.next();
			attachedRoleSet.add(entRole.getRoleName());
		}
		return attachedRoleSet;
	}

	/**
	 * @param data
	 * @param isNew
	 * @param file
	 * @return the roles xml of the entity transaction
	 */

	private String getCustomerEntityRolesTnxXML(final RunData data, final boolean isNew, final EntityFileTnx file) throws GTPException{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String companyName =  data.getParameters().getString(COMPANY, null);
		// A missing package id becomes 0, and the package loaded for it decides which roles count
		// as package roles.
		final int packageId = file.getEntityTnx().getPackage_id().getValue()==null?0:file.getEntityTnx().getPackage_id().getValue().intValue();

		final SubscriptionPackageFile packageFile=new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);
		final GTPAccessControlList packageACL=packageFile.getACL(packageFile.getSubscriptionPackage());
		final GTPRoleSet existingSPRoleSet = packageACL.getRoles();
		GTPRoleSet potentialRoleSet=null;
		// Package roles are removed from the attached set, so only roles attached outside the
		// package appear under existing_roles; a package role is listed under avail_roles.
		Set attachedRoleSet = getAttachedRoleSetForEntityTnx(file);
		getAdditionalEntityRoleSet(attachedRoleSet, existingSPRoleSet);

		GTPCompany updatedCompany=null;
		// The company name is required; without it the roles fragment cannot be built and a
		// GTPException is thrown.
		if(companyName==null){
		    throw new GTPException(data, "Modify Entity - getCustomerEntityRolesTnxXML()");
		}
		// With isNew the company is looked up without a type restriction and static_bank stays
		// empty; otherwise the restricted lookup supplies static_bank while the unrestricted one
		// supplies the roles. Every caller in this class passes true.
		if(isNew){
	    	updatedCompany = GTPSecurity.getCompany(companyName);
			potentialRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
		}else{
			try {
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				throw new GTPException(data, "Modify Entity - getCustomerEntityRolesTnxXML()");
			}

			try {
				final GTPCompany currentCompany=GTPSecurity.getCompany(companyName);
				potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
			} catch (Exception e) {
				throw new GTPException(data, "Modify Entity - getCustomerEntityRolesTnxXML()",e);
			}
		}
		final StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<company_type>").append("01").append("</company_type>");
		if(isNew){
		    xmlResult.append("<static_bank>");
		    xmlResult.append("<name/>");
		    xmlResult.append("</static_bank>");
		}else{
		    xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append("</static_bank>");
		}

		xmlResult.append("<group_record>");
		// Attach group
		xmlResult.append("<group_abbv_name/>");
		xmlResult.append("<group_name/>");
		final StringBuilder attachedRoles=new StringBuilder("<existing_roles>");
		final StringBuilder availableRoles=new StringBuilder("<avail_roles>");
		final List<GTPRole> attachedRolesList=new ArrayList<GTPRole>();
		attachedRoleSet.size();
		// Each role of the company's ACL goes to one list: admin roles to neither, extra attached
		// roles to existing_roles, all others to avail_roles in ACL order. E.g. an extra role "R1"
		// and an unattached "R2" give R1 under existing and R2 under available.
		for (final Iterator itr = potentialRoleSet.elements(); itr.hasNext();)
		    {
		    	final GTPRole tmpRole = (GTPRole) itr.next();
		    	final String roleName = tmpRole.getName();
		    	if(("sy_bank_admin_user").equals(roleName) || ("sy_bank_group_admin_user").equals(roleName) || ("sy_admin_user").equals(roleName)){
		    		// admin roles are listed neither as attached nor as available
		    	}else {
				   	if(attachedRoleSet.contains(tmpRole.getName()))
				    {
				    	attachedRolesList.add(tmpRole);
				    }else {
				    	availableRoles.append(tmpRole.toXML());
				    }
		    	}
		    }

        // sort the attached roles
        Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
        for(final GTPRole role:attachedRolesList){
      	  attachedRoles.append(role.toXML());
        }
		attachedRoles.append("</existing_roles>");
		availableRoles.append("</avail_roles>");
		xmlResult.append(attachedRoles.toString());
		xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");
		return xmlResult.toString();
	}
	/**
	 * @param data
	 * @param isNew
	 * @param file
	 * @return the roles xml of the entity
	 */

	private String getCustomerEntityRolesXML(final RunData data,final boolean isNew,final EntityFile file) throws GTPException{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// Same logic as getCustomerEntityRolesTnxXML but over a master entity file; here the
		// company-name check is made only in the non-new branch.
		final int packageId = file.getEntity().getPackage_id().getValue()==null?0:file.getEntity().getPackage_id().getValue().intValue();
		final SubscriptionPackageFile packageFile=new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);
		final GTPAccessControlList packageACL=packageFile.getACL(packageFile.getSubscriptionPackage());

		final GTPRoleSet existingSPRoleSet = packageACL.getRoles();
		final String companyName =  data.getParameters().getString(COMPANY, null);
		GTPRoleSet potentialRoleSet=null;
		final Set attachedRoleSet=getAttachedRoleSetForEntity(file);
		// Package roles are removed so only roles attached outside the package show as existing.
		getAdditionalEntityRoleSet(attachedRoleSet, existingSPRoleSet);

		GTPCompany updatedCompany=null;
		if(isNew){
	    	updatedCompany = GTPSecurity.getCompany(companyName);
			potentialRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
		}else{
			if(companyName == null) {
				throw new GTPException(data, "Modify/add Entity - getCustomerEntityRolesXML()");
			}
			try {
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				throw new GTPException(data, "Modify/add Entity - getCustomerEntityRolesXML()");
			}
			try {
				final GTPCompany currentCompany=GTPSecurity.getCompany(companyName);
				potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
			} catch (Exception e) {
				throw new GTPException(data, "Modify/add Entity - getCustomerEntityRolesXML()",e);
			}
		}
		final StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<company_type>").append("01").append("</company_type>");
		if(isNew){
		    xmlResult.append("<static_bank>");
		    xmlResult.append("<name/>");
		    xmlResult.append("</static_bank>");
		}else{
		    xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append("</static_bank>");
		}

		xmlResult.append("<group_record>");
		// Attach group
		xmlResult.append("<group_abbv_name/>");
		xmlResult.append("<group_name/>");
		final StringBuilder attachedRoles=new StringBuilder("<existing_roles>");
		final StringBuilder availableRoles=new StringBuilder("<avail_roles>");
		final List<GTPRole> attachedRolesList=new ArrayList<GTPRole>();

		attachedRoleSet.size();
		// Role placement and admin exclusion match getCustomerEntityRolesTnxXML.
		for (final Iterator itr = potentialRoleSet.elements(); itr.hasNext();)
		    {
		    	final GTPRole tmpRole = (GTPRole) itr.next();
		    	final String roleName = tmpRole.getName();
		    	if(("sy_bank_admin_user").equals(roleName) || ("sy_bank_group_admin_user").equals(roleName) || ("sy_admin_user").equals(roleName)){
		    		// admin roles are listed neither as attached nor as available
		    	}else {
				   	if(attachedRoleSet.contains(tmpRole.getName()))
				    {
				    	attachedRolesList.add(tmpRole);
				    }else {
				    	availableRoles.append(tmpRole.toXML());
				    }
		    	}
		    }
		 // sort the attached roles
        Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
        for(final GTPRole role:attachedRolesList){
      	  attachedRoles.append(role.toXML());
        }
		attachedRoles.append("</existing_roles>");
		availableRoles.append("</avail_roles>");
		xmlResult.append(attachedRoles.toString());
		xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");
		return xmlResult.toString();
	}

	/**
	 * @param xmlBuffer
	 * @param company
	 * @param data
	 */
	private void getCustomerReferences(final StringBuilder xmlBuffer, final GTPCompany company,final RunData data) {
	    final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		try {
			// Each reference is written in its own customer_references element; a GTPException is
			// only logged, leaving whatever was appended before it in the buffer.
			final CustomerReferenceSet customerReferences = GTPSecurity.getReferences(company);
			Iterator iterator = customerReferences.getListOfCustomerReferences().iterator();
			CustomerReference reference = null;
	        while(iterator.hasNext()){
	           reference=(CustomerReference)iterator.next();
	           xmlBuffer.append("<customer_references>");
	           xmlBuffer.append(reference.toXML(language));
	           xmlBuffer.append("</customer_references>");
	        }
		} catch (GTPException e) {
			GTPException.log("Exception = ",e);
		}
	}


	/**
	 * @param buffer
	 * @param data
	 */
	private void getSubscriptionPackages(final StringBuilder buffer, final RunData data) throws Exception{
	    final GTPUser user = (GTPUser) data.getUser();
		final List searchCriteriaList = new ArrayList();
	    final SearchCriteria searchCompanyCriteria = new SearchCriteria();
	    // Packages are matched on package.company_id equal to the logged-in user's company id,
	    // compared as a string.
	    searchCompanyCriteria.setColumnName("package.company_id");
	    searchCompanyCriteria.setValue(String.valueOf(user.getCompanyId()));
	    searchCompanyCriteria.setColumnDataType("STRING");
	    searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);
		final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
		subscriptionPackageFile.retrieveAll(searchCriteriaList);

		buffer.append("<subscription_pacakges>");
        for (final Iterator it= subscriptionPackageFile.getSubscriptionPackageList().iterator(); it.hasNext();){
           final SubscriptionPackage sp= (SubscriptionPackage)it.next();
           buffer.append("<packages>");
           // Each package gives one packages element with its id and description.
           buffer.append("<package_id>").append(sp.getPackage_id().getValue()).append("</package_id>");
           buffer.append("<subscription_description>").append(sp.getSubscription_description().getValue()).append("</subscription_description>");
           buffer.append("</packages>");
        }
		buffer.append("</subscription_pacakges>");
	}

	/**
	 * This method adds the roles of the chosen package to the entity.
	 * @param data
	 * @param entityFile
	 * @throws GTPException
	 */

	private void setPackageRoles(final RunData data, final EntityFile entityFile) throws GTPException{
		// Adds a role row for each role of the chosen package that the entity does not already
		// hold by name; existing rows are left alone. Descriptions come from the package company's
		// ACL.
		final int packageId = entityFile.getEntity().getPackage_id().getValue()==null?0:entityFile.getEntity().getPackage_id().getValue().intValue();
		final SubscriptionPackageFile packageFile=new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);
		// With no package for this id (none chosen), no role is added.
		if(packageFile.getSubscriptionPackage().getCompany_id().getValue()==null){
		    return;
		}
		final GTPAccessControlList packageACL=packageFile.getACL(packageFile.getSubscriptionPackage());
		final GTPRoleSet existingSPRoleSet = packageACL.getRoles();
		final Entity entityTnx = entityFile.getEntity();
		final Set existingEntityRoles= getAttachedRoleSetForEntity(entityFile);
		// The description source is the ACL of the company that owns the package, looked up by
		// role name.
		final GTPCompany company = Utils.retrieveCompanyData(packageFile.getSubscriptionPackage().getCompany_id().getValue().intValue());
		final GTPRoleSet roles = GTPSecurity.getACL(company).getRoles();

		for (final Iterator itr = existingSPRoleSet.elements(); itr.hasNext();) {
	    	final GTPRole tempRole = (GTPRole) itr.next();
	    	final EntityRole tempEntityRole = new EntityRole();
	    	tempEntityRole.getRole_id().setValue(new Integer(tempRole.getId()));
	    	tempEntityRole.getEntity_id().setValue(entityTnx.getEntity_id().getValue());
	    	tempEntityRole.setRoleDest(tempRole.getDest());
	    	tempEntityRole.setRoleName(tempRole.getName());
	    	final String roleDescription= roles.getRole(tempRole.getName()).getDescription();
	        // Falls back to the role name when the package company's role has no description.
	        final String desc = (roleDescription	== null	? tempRole.getName() : roleDescription);
	        tempEntityRole.getRole_description().setValue(desc);
	        if (!existingEntityRoles.contains(tempRole.getName())){
                entityFile.getEntityRoles().add(tempEntityRole);
            }
    	}
	}

	/**
	 * This method adds the roles of the chosen package to the entity transaction.
	 * @param data
	 * @param entityFileTnx
	 * @throws GTPException
	 */
	private void setPackageRoles(final RunData data, final EntityFileTnx entityFileTnx) throws GTPException{

		// A missing package id becomes 0; unlike the master overload, this returns early only when
		// no package object comes back, not when its company id is null.
		final int packageId = entityFileTnx.getEntityTnx().getPackage_id().getValue()==null?0:entityFileTnx.getEntityTnx().getPackage_id().getValue().intValue();
		final SubscriptionPackageFile packageFile=new SubscriptionPackageFile();
		packageFile.retriveByPackgeId(packageId);

		if(packageFile.getSubscriptionPackage()==null){
		    return;
		}
		final GTPAccessControlList packageACL=packageFile.getACL(packageFile.getSubscriptionPackage());
		final GTPRoleSet existingSPRoleSet = packageACL.getRoles();

		final EntityTnx entityTnx = entityFileTnx.getEntityTnx();
		final Set existingEntityRoles= getAttachedRoleSetForEntityTnx(entityFileTnx);
		GTPRoleSet roles = new GTPRoleSet();
		GTPCompany company = null;
		// With no company id on the package, roles stays an empty set.
		if(packageFile.getSubscriptionPackage().getCompany_id().getValue()!=null){
		    company = Utils.retrieveCompanyData(packageFile.getSubscriptionPackage().getCompany_id().getValue().intValue());
		}
		if(company!=null){
		    roles = GTPSecurity.getACL(company).getRoles();
		}

		for (final Iterator itr = existingSPRoleSet.elements(); itr.hasNext();) {
	    	final GTPRole tempRole = (GTPRole) itr.next();
	    	final EntityRoleTnx tempEntityRoleTnx = new EntityRoleTnx();
	    	tempEntityRoleTnx.getRole_id().setValue(new Integer(tempRole.getId()));
	    	tempEntityRoleTnx.getEntity_id().setValue(entityTnx.getEntity_id().getValue());
	    	tempEntityRoleTnx.setRoleDest(tempRole.getDest());
	    	tempEntityRoleTnx.setRoleName(tempRole.getName());
	    	// The transaction id is copied from the header, so callers must set it before calling;
	    	// every caller in this class does.
	    	tempEntityRoleTnx.getTnx_id().setValue(entityTnx.getTnx_id().getValue());
	    	final String roleDescription= roles.getRole(tempRole.getName()).getDescription();
	        final String desc = (roleDescription	== null	? tempRole.getName() : roleDescription);
	        tempEntityRoleTnx.getRole_description().setValue(desc);
	        // Rows are added only for package roles the transaction does not already hold by name;
	        // existing rows are left unchanged.
	        if (!existingEntityRoles.contains(tempRole.getName())){
                entityFileTnx.getEntityRoles().add(tempEntityRoleTnx);
            }
    	}
	}

    private boolean validateDuplicateLegalId(String legalIdType, String legalIdNo, String legalIdCountry) throws GTPException {
		// Returns true when the legal id combination is already in use, which every caller treats
		// as a reason to refuse.
		return EntityFile.validateDuplicateLegalId(legalIdType, legalIdNo, legalIdCountry);
	}

	protected void filterDuplicateAccounts(List<Account> accounts) {
		// Keeps one account per account number, the last one seen, and refills the list in place
		// in the map's iteration order, so the original order is not kept. E.g. numbers 1, 2, 1
		// leave two accounts, the second "1" replacing the first. Accounts with a null number
		// collapse into one.
		Map<String, Account> uniqueAccounts = new HashMap<String,Account>();

		for(Account account: accounts){
			uniqueAccounts.put(account.getAccount_no().getValue(), account);
		}
		accounts.clear();
		accounts.addAll(uniqueAccounts.values());
	}

	protected void filterDuplicateAccountsTnx(List<AccountTnx> accounts) {
		// Same as filterDuplicateAccounts for transaction accounts; the list must be modifiable
		// because it is cleared and refilled.
		Map<String, AccountTnx> uniqueAccounts = new HashMap<String,AccountTnx>();

		for(AccountTnx account: accounts){
			uniqueAccounts.put(account.getAccount_no().getValue(), account);
		}
		accounts.clear();
		accounts.addAll(uniqueAccounts.values());
	}

	/**
	 * Sends a provisioning message for the entity when provisioning is enabled (as the bank's
	 * customer entity portlet of systemfeatures.bank.portlets does). The action is "01" from
	 * saveNewCustomerEntityMC, "02" from saveCustomerEntityMC, "12" on a direct delete, or the
	 * transaction's type code on approval. Approve, delete and saveCustomerEntityMC call it inside
	 * the open transaction, so an exception rolls back. saveNewCustomerEntityMC calls it after commit.
	 */
	protected void performCustomTask(RunData data, Entity entity, String action) throws GTPException {
		if (ProvisioningMessageUtil.PROVISIONING_ENABLED) {
			String provisioningMessageAction = null;
			// Any other action, such as a type code from approval outside these three, is passed
			// on as null.
			if ("01".equals(action) || "02".equals(action) || "12".equals(action)) {
				provisioningMessageAction = action;
			}
			ProvisioningMessageUtil.runInterfaceFramework(
					ProvisioningMessageUtil.generateProvisioningMessage(entity, provisioningMessageAction, (GTPUser) data.getUser()));
		}
	}

	/**
	 * Called with an entity and the tokens read after its master rows are saved; its body is empty
	 * here, and as a protected method it can be overridden.
	 */
	protected void performCustomTaskForEntityTokens(RunData data, Entity entity, String action, List<SecurityTokenImpl> createdTokens) throws GTPException {

	}
}
