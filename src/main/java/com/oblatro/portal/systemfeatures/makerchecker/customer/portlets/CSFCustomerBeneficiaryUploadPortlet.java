/*
 * Serves the maker-checker screens for customer beneficiary file uploads. Each public action takes
 * a Turbine RunData and returns an ECS container holding either XSLT-rendered HTML or a localized
 * message. Actions load the master BeneficiaryUpload by bene_upload_id, or a pending
 * BeneficiaryUploadTnx by that id plus tnx_id. They then run company, state and maker/checker
 * checks and, where configured, reauthentication. Most writes sit between PoolBrokerService begin
 * and commit calls, with rollback in the catch blocks. makerCheckerEnabled, ANDed on each call
 * with the user's dual-control check, decides whether a change becomes a pending transaction for a
 * checker or goes straight to the master record.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.BeneficiaryUploadUtils;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFile;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFileTnx;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSFCustomerBeneficiaryUploadPortlet extends ActionPortlet {
	
	private static final Logger LOG = LoggerFactory .getLogger(CSFCustomerBeneficiaryUploadPortlet.class);	
	
	private static final String BENEFICIARY_MODIFIED_DTTM = "MODIFIED_DTTM";	
    /**
     * Key in the stylesheet parameter map under which addCustomerBeneficiaryMC stores whether dual
     * control applies to the current user. The value is the same combined flag that the other
     * actions use to choose their route.
     */
    protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode"; 
    protected static final String MAKER_CHECKER_STATE = "makerCheckerState";
    protected static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";
    protected static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";
    protected static final String ALLOW_RETURN_ACTION = "allowReturnAction";

	
	/**
	 * Evaluated once, when the portlet instance is constructed, not on every request. Every action
	 * ANDs it with CSFDualControlCheck.isDualControlEnabled(user), so maker-checker behaviour
	 * needs both the global setting at construction time and the per-user check.
	 */
	private final boolean	makerCheckerEnabled				= GTPSecurity.isMakerCheckerEnabled();
    /**
     * Set to true only in the blank form built by addCustomerBeneficiaryMC; no other action puts
     * this key into its parameter map.
     */
    protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
    /**
     * Log text used when the posted attachment id fails validation in saveCustomerBeneficiaryMC.
     * The user sees the localized FEATURES_ACTION_KO message, not this text.
     */
    private static final String TECHNICAL_ERROR_WHILE_SAVING_NEW_BENEFICIARY_FILE_UPLOAD = "Technical Error while saving new Beneficiary File Upload";
    private static final String DRAFT_MODE = "draftMode";
    /**
     * Every rendered view stores data.getScreen() under this key in the stylesheet parameter map.
     */
    private static final String NEXTSCREEN = "nextscreen";
    /**
     * Holds the download link built by getUploadedFileLink from the record's attachment id. Each
     * rendered view and each failed-reauthentication page sets it.
     */
    private static final String UPLOAD_FILE_URL = "upload-file-url";
	/**
	 * Builds the blank upload form. It resolves the user's company by abbreviation and type code,
	 * the company's entities, the owning bank, the product types and the postal code lengths. It
	 * writes these into a <beneficiary_upload> XML string and transforms that XML with the upload
	 * stylesheet, using a parameter map that carries the token and crypto settings. Each lookup
	 * failure returns a localized error container, except the product-type lookup, which is only
	 * logged and leaves its fragment out.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ElementContainer addCustomerBeneficiaryMC(RunData data) 
	{
		LOG.info("Entered addCustomerBeneficiaryMC");
		GTPUser user = null;		
		GTPCompany bank = null;
	
		user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final Object[] args = {Localization.getGTPString(language, "FEATURES_BENEFICIARY_UPLOAD")};
		String companyName = user.getCompany_abbv_name();
		// The company is looked up by abbreviation together with type code "03". The same literal
		// is written to <company_type> below and used by saveCustomerBeneficiaryMC, so the form
		// and the save path resolve the same company.
		String companyType = "03";
		GTPCompany newUserCompany;

		// A user with no company abbreviation is stopped here with FEATURES_IDENTIFY_KO before any
		// database lookup. A lookup that throws gets the same message key, but with the cause
		// attached.
		if (companyName == null) {
			return new GTPException(data, "Add Customer Beneficiary Account").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
	
		try {
			newUserCompany = GTPSecurity.getCompany(companyName, companyType);
			
		} catch (Exception e) {
			return new GTPException(data, "Add Customer Beneficiary Account", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Check company
		if (newUserCompany == null) {
			// A lookup that returns no company gives FEATURES_BELONG_KO instead. The log text
			// joins the abbreviation directly after the fixed prefix with no separator.
			return new GTPException(data, new StringBuilder("Add Customer Beneficiary Account")
					.append(companyName).append(".").toString()).toECS(language, "FEATURES_BELONG_KO", args);
		}
		List entitiesList = null;
		try {
			Entity.retrieveFromCompany(newUserCompany.getIdAsString());
		}
		catch (GTPException e) {
			return new GTPException(data,new StringBuilder(
					"Error while fetching entities for company").append(companyName).append(".").toString(),e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		// entitiesList keeps the company's entities for the <entity_size> and <entity> elements
		// below. A GTPException here aborts the whole form with the generic form error.
		try {
			entitiesList = Entity.retrieveFromCompany(newUserCompany
					.getIdAsString());
		}
		catch (GTPException e) {
			return new GTPException(data,new StringBuilder(
					"Error while fetching entities for company").append(companyName).append(".").toString(),e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		try {
			
			final GTPCompany customer = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			// The bank written into the form is the owner of the user's company. A lookup failure
			// is logged and returns an error.
			bank = Utils.retrieveCompanyData(customer.getOwner_id().intValue());
			
		} catch (GTPException e1) {
			GTPException.log("Exception while retreiving company data", e1);
			return new GTPException(data, "Exception while retreiving company data", e1).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}		
		
		StringBuilder xmlResult = new StringBuilder();
		// Starts as an empty string, so if populateProductType throws, the form is still built and
		// simply has no product-type fragment. The error is only logged.
		String xmlBuffer = "";
		try {
			xmlBuffer = BeneficiaryUploadUtils.populateProductType(data);

		} catch (GTPException e1) {
			GTPException.log("Exception while retreiving product type ", e1);
		}		
		
		// The document is assembled by plain string appends, so each getter's value goes in
		// exactly as returned. The element order here is the order the stylesheet receives.
		xmlResult.append("<beneficiary_upload>");
		xmlResult.append("<company_id>").append(newUserCompany.getIdAsString()).append("</company_id>");
		xmlResult.append("<brch_code>").append("00001").append("</brch_code>");
		xmlResult.append("<customer_abbv_name>").append(newUserCompany.getAbbv_name()).append("</customer_abbv_name>");
		xmlResult.append("<bank_id>").append(bank.getIdAsInt()).append("</bank_id>");
		xmlResult.append("<bank_abbv_name>").append(bank.getAbbv_name()).append("</bank_abbv_name>");
		xmlResult.append("<static_company>").append(newUserCompany.toXML(language)).append("</static_company>");
		xmlResult.append("<company_type>").append("03").append("</company_type>");
		xmlResult.append(xmlBuffer);		
		xmlResult.append("<option>").append("BENEFICIARY_FILE_UPLOAD_MC").append("</option>");
		
		// <entity_size> is written whenever the list is non-null. <entity> is pre-filled only for
		// a single entity: a list of size 1 adds that entity's abbreviation, while a list of size
		// 3 adds only <entity_size>3</entity_size>.
		if (entitiesList != null) {
			xmlResult.append("<entity_size>").append(entitiesList.size()).append("</entity_size>");
			if (entitiesList.size() == 1) {
				final Entity entity = (Entity) entitiesList.get(0);
				if (entity != null) {
					xmlResult.append("<entity>").append(entity.getAbbv_name()).append("</entity>");
				}
			}
		}
		// getPostalCodesLength(true) returns a fragment that is appended raw inside the root
		// element, before the active flag and the closing tag.
		Utils utils = new Utils();
		try {
			// Unlike the product type lookup, a failure to get postal code lengths
			// aborts the form.
			xmlResult.append(utils.getPostalCodesLength(true));
		} catch (GTPException e1) {
			return new GTPException(data, "Error while fetching postal codes length", e1)
			.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			
		}
		
		// Active flag defaults to Y
		xmlResult.append("<active_flag>Y</active_flag>");
		xmlResult.append("</beneficiary_upload>");
		
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("xml document : ").append(xmlResult).toString());
		}

		// Parameter map handed to the XSLT transform. It is a raw Map, which is why the method
		// suppresses rawtypes and unchecked warnings.
		Map dic = new HashMap(); 
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");
		dic.put("rundata", data);
		dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
		dic.put(ALLOW_DRAFT_MODE, true);
		dic.put("hideMasterViewLink","true"); 
		// The token seed is the company abbreviation followed directly by the user id string, for
		// example "ABC" and "42" give "ABC42". String.valueOf turns a null abbreviation into the
		// text "null". Any GTPException from the token, the language list or the encryption keys
		// returns the form error.
		try {
			dic.put("token",SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name()))
					.append(user.getIdAsString()).toString(),data));
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());	
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		} 
		
		// The audit entry is written before the stylesheet runs, so a failure in the crypto setup
		// or the transform below still leaves it recorded.
		Audit.audit(data, "Y");
		
		LOG.info("Building content and exiting addCustomerBeneficiaryMC");
		try
		{ 
			// Both file and transaction crypto parameters go into the map here;
			// modifyReturnedCustomerBeneficiaryUploadMC does the same, while
			// checkCustomerBeneficiaryUploadMC adds only the transaction ones.
			CryptoUtility.populateFileCryptoParams(data, dic);
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			final java.net.URL stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL);
			// The XSLTService is fetched from TurbineServices on each call. The XML string is the
			// source document and dic supplies the stylesheet parameters.
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader((xmlResult.toString()))), stylesheetURL, dic);
			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e)
		{
			// The whole XML built so far is appended to the log context, with "??" used when
			// nothing was built.
			final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			return new GTPException(data, new StringBuilder("Add Customer Beneficiary Account").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		} 
	}
	
	/**
	 * Approves a pending transaction. It checks the ids, loads the transaction, checks company,
	 * state, maker and checker identity and company, and optional reauthentication. Inside one
	 * database transaction it converts the pending record to the master, stamps the checker, sets
	 * status "04" and writes records according to the transaction type code. Type codes "01" and
	 * "02" also pass the new master to later processing through the template's temp storage.
	 */
	public ElementContainer approveCustomerBeneficiaryUploadMC(RunData data){

		LOG.info("Entered Approve Customer BeneficiaryMC");
		GTPUser user = null;
		user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		final String beneuploadId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		BeneficiaryFileUploadHolder beneficiaryUploadholder = new BeneficiaryFileUploadHolder();

        // args first carries the upload id, for the error messages below. After the commit it is
        // recomputed without the id for the success message.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", beneuploadId);

        // Both ids are required, because the pending record's key is the pair bene_upload_id and
        // tnx_id.
        if(beneuploadId == null || tnxId == null ) {
        	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
        	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }

        try {
    		BeneficiaryUploadTnx beneficiaryUploadTnx = new BeneficiaryUploadTnx();
    		BulkReferencesSet referenceSet = new BulkReferencesSet();
    		referenceSet.add(new BulkReference(
    				"bene_upload_id", beneuploadId));
    		referenceSet.add(new BulkReference("tnx_id",tnxId));

    		boolean exists = beneficiaryUploadTnx.retrieveFromDB(referenceSet);
    		
    		// The && short-circuits, so getCompany_id() is read only for a record that exists. A
    		// missing record and a record belonging to another company both get
    		// ERROR_ACTION_TRANSACTION_NOT_FOUND.
    		if (exists && GTPSecurityCheck.checkSystemFeaturesContext(beneficiaryUploadTnx.getCompany_id().getStringValue(), user)) {

    			String tnxStatCode = beneficiaryUploadTnx.getTnx_stat_code().getValue();
    			String tnxTypeCode = beneficiaryUploadTnx.getTnx_type_code().getValue();
    			Integer makerId = beneficiaryUploadTnx.getMaker_id().getValue();
                Integer checkerId = beneficiaryUploadTnx.getChecker_id().getValue();
                
                // isValidOperation decides from the record's current status and type codes whether
                // the requested operation may run. Rejection returns before anything is written.
                if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
                	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
                }

                try{
                    // The maker/checker identity test gets the stored maker and checker ids plus
                    // the codes. Any exception it throws is reported as an ACL lookup failure with
                    // FEATURES_KO.
                    if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                    	MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                    	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                    }
                }
                catch (Exception exception) {
                	return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
                }

                try{
                    // Approval continues only when isMakerCheckerCompanySame is true. A
                    // GTPException from the lookup gives the "Maker or checker Unknown" log text.
                    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                    	MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                    }
                }
                catch (GTPException e) {
                    return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                    .toECS(language, "FEATURES_KO");
                }
                // The reauthentication type is requested for the "submit" action with config
                // params for type "01", whatever type the record has. Any type other than "01"
                // triggers reauthenticate; on failure nothing is written and the check screen is
                // rebuilt instead.
                if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                    String reAuthType = GTPSecurityCheck.getReAuthType(
                            user, "submit", getReAuthConfigParams("01", operation));
                    if(!"01".equals(reAuthType)){
                        GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                                data, user, GTPSecurity.getReAuthCredentials(data, beneficiaryUploadTnx),
                                reAuthType);
                        if(!authentication.isAuthenticated()){
                            final StringBuilder xmlResult = new StringBuilder();
                            xmlResult.append(beneficiaryUploadTnx.toXML(language));
                    		if (LOG.isDebugEnabled()) {
                    			LOG.debug(new StringBuilder("xml document : ").append(xmlResult).toString());
                    		}

                    		Map dic = new HashMap(); 
                    		dic.put("rundata", data);
                    		dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC"); 
                    		dic.put(NEXTSCREEN, data.getScreen()); 
                    		final String masterLink = MakerCheckerTools.getMasterViewLink(beneuploadId, null, null, "CUST_BENE_UPLOAD");
                    		dic.put("master_url", masterLink);
                    		dic.put(UPLOAD_FILE_URL, getUploadedFileLink(beneficiaryUploadTnx.getAttachment_id().getValue().toString()));
                    		// Set menu items
                    		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);                    		
                    		dic.put("token",SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name()))
					.append(user.getIdAsString()).toString(),data));                    		
                    		// The failed-reauthentication content gets the same stylesheet, menu
                    		// mode, master link and record XML that
                    		// checkCustomerBeneficiaryUploadMC uses for its normal view.
                    		return (ElementContainer)getFailedReauthenticationContentForStaticData(
                                    data, beneficiaryUploadTnx, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL,
                                    dic, xmlResult);
                        }
                    }
                }

    			// Copy data into BeneficiaryUploadFileTnx and convert to
				// the master BeneficiaryUpload
    			BeneficiaryUploadFileTnx beneficiaryfiletnx= new BeneficiaryUploadFileTnx();
    			// The master is derived here, before the checker id, status and dates are changed
    			// below, so the conversion works on the transaction as it was loaded.
    			beneficiaryfiletnx.setBeneficiaryUploadTnx(beneficiaryUploadTnx);
    			BeneficiaryUpload beneficiaryupload = beneficiaryfiletnx.convertTnxToMaster(beneficiaryUploadTnx);
    			
    			final Timestamp time = new Timestamp(System.currentTimeMillis());
    			// From here to commitTransaction every write shares one database transaction. Any
    			// exception reaches the outer catch, which rolls it back.
    			PoolBrokerService.beginTransaction();
    			beneficiaryUploadTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
    			// Approved transactions get status "04", together with the checker's id and
    			// timestamp and the maintenance fields.
    			beneficiaryUploadTnx.getTnx_stat_code().setValue("04");
                beneficiaryUploadTnx.getChecker_dttm().setValue(time);
                beneficiaryUploadTnx.getLast_maintenance_date().setValue(time);
                beneficiaryUploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
                // The attachment's customer id is updated before the type code is tested, so it
                // happens for every type code, including ones that match neither branch below.
                Utils.updateAttachmentTableCustomerID(beneficiaryUploadTnx.getCompany_id().getStringValue(),
                        beneficiaryUploadTnx.getAttachment_id().getStringValue());
                // Type codes "01" and "02" synchronize the master's attachment and save the
                // master, then the transaction. Type code "12", which
                // deleteCustomerBeneficiaryUploadMC writes, marks the master deleted and removes
                // its previous rows before saving the transaction. Any other type saves neither
                // record in this block.
                if(beneficiaryUploadTnx.getTnx_type_code().getValue().equals("01")
                        || beneficiaryUploadTnx.getTnx_type_code().getValue().equals("02"))
                {
                	beneficiaryupload.synchronizeAttachment();	
                	beneficiaryupload.saveIntoDB();
                    beneficiaryUploadTnx.saveIntoDB();
                }
                else
                {
                	if (beneficiaryUploadTnx.getTnx_type_code().getValue().equals("12") ) {
                		beneficiaryupload.updateDeleteStatus();
                		beneficiaryupload.deletePrevious();
                		beneficiaryUploadTnx.saveIntoDB();	
                	}                	
                }

				args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_BENEFICIARY_UPLOAD",null);
				PoolBrokerService.commitTransaction();
				// After the commit, types "01" and "02" put the saved master into a
				// BeneficiaryFileUploadHolder under the "__interface_data_source" temp key.
				// saveCustomerBeneficiaryMC uses the same key on its direct route.
				if (beneficiaryUploadTnx.getTnx_type_code().getValue().equals("01")
						|| beneficiaryUploadTnx.getTnx_type_code().getValue().equals("02")) {
					beneficiaryUploadholder.setBeneficiaryUpload(beneficiaryupload);
					data.getTemplateInfo().setTemp("__interface_data_source",
							beneficiaryUploadholder);
				}
    			Audit.updateContext(data, beneficiaryUploadTnx, "Y", true);
    			LOG.info("Exiting Approve Customer BeneficiaryMC");
    			return new ElementContainer( 
    					new ClearElement(MessageFormat.format(
    							Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
    		}
    		else
    		{
    			// Also reached when the record exists but the company-context check fails.
    			MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
    			return new ElementContainer(new ClearElement(
    					MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
    		}
        	
        }
        catch(Exception e) {

        	  // The rollback has its own try: a rollback failure is passed to a new GTPException
        	  // and not rethrown, so the caller still gets the original error with
        	  // FEATURES_ACTION_KO.
        	  try {
        	  PoolBrokerService.rollbackTransaction();
        	  } catch (Exception ee){
			   new GTPException(data, ee.toString());
          	 }
            return new GTPException(data, "Error while approving Beneficiary File Upload", e).toECS(
                    				language, "FEATURES_ACTION_KO",args);
        } 		
		
	}	
		
	/*
	 * check Customer Beneficiary Account.
	 *
	*/
	public ElementContainer checkCustomerBeneficiaryUploadMC(RunData data) {
	
		// Renders a pending transaction for the checker. It runs the same state, maker/checker
		// identity and company checks as the approval action but no reauthentication and no
		// writes. It then transforms the transaction XML with the upload stylesheet, in "CHECK"
		// menu mode, with a link to the master view.
		LOG.info("Entered Check Customer BeneficiaryMC");
		GTPUser user = null;		
		user = (GTPUser) data.getUser();	
		final String language = user.getLanguage();
		final String beneUploadId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid",null);
		String operation = data.getParameters().getString("operation");
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", beneUploadId);
		
        if(null == beneUploadId || null == tnxId) {
        	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
        	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        
        final StringBuilder xmlResult = new StringBuilder();
        
        try{
			final BeneficiaryUploadTnx beneficiaryUploadTnx = new BeneficiaryUploadTnx();
			//Retrieve list of attachments
			beneficiaryUploadTnx.initializeListOfAttachments(beneUploadId, tnxId);
			
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			
			boolean exists = beneficiaryUploadTnx.retrieveFromDB(referenceSet);
		
            if(exists && GTPSecurityCheck.checkSystemFeaturesContext(beneficiaryUploadTnx.getCompany_id().getStringValue(), user)){
                String tnxStatCode = beneficiaryUploadTnx.getTnx_stat_code().getValue();        
                String tnxTypeCode = beneficiaryUploadTnx.getTnx_type_code().getValue();        
                Integer makerId = beneficiaryUploadTnx.getMaker_id().getValue();
                Integer checkerId = beneficiaryUploadTnx.getChecker_id().getValue();
                
                if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
                	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
                }
                
                try{
                    if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                    	MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                    	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                    }
                }
                catch (Exception exception) {
                	return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
                }
    
                try{
                    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                    	MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                    }
                }
                catch (GTPException e) {
                    return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                    .toECS(language, "FEATURES_KO");
                }

				// The XML is built only after every check has passed, so the failure branches
				// return before any rendering work is done.
				xmlResult.append(beneficiaryUploadTnx.toXML(language));

				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder("xml document : ").append(xmlResult).toString());
				}

				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");
				dic.put(NEXTSCREEN, data.getScreen());
                // The master link is built from the upload id alone with the "CUST_BENE_UPLOAD"
                // key; the two middle arguments are null.
                final String masterLink = MakerCheckerTools.getMasterViewLink(beneUploadId,null, null, "CUST_BENE_UPLOAD");
                dic.put("master_url", masterLink);
                dic.put(UPLOAD_FILE_URL, getUploadedFileLink(beneficiaryUploadTnx.getAttachment_id().getValue().toString()));

                // Set menu items
				MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
				dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(),data));
				SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic,language);
				CryptoUtility.populateTransactionCryptoParams(data, dic);
				final java.net.URL stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL);
				final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader((xmlResult.toString()))), stylesheetURL, dic);
                args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", null);
				Audit.updateContext(data, beneficiaryUploadTnx, "Y", true);
				LOG.info("Exiting Check Customer BeneficiaryMC");
	    		return new ElementContainer(new ClearElement(content));
	        }
	        else
	        {   
	        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
	        	return new ElementContainer(new ClearElement(
	                    MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
	        }       
        }
        catch (GTPException e) {
        	return new GTPException(data, "Check Customer Beneficiary File Upload", e).toECS(language, "FEATURES_ACTION_KO", args);
		}catch (Exception e) {
            return new GTPException(data, "Check Customer Beneficiary File Upload", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
	}
	
	/*
	 *delete Customer Beneficiary Account.
	*/ 
	public ElementContainer deleteCustomerBeneficiaryUploadMC(RunData data) {
		
		// Deletes a master upload. featureid is required and tnxid is optional. Reauthentication
		// runs before any transaction starts. Under dual control, a delete transaction with type
		// "12" and status "02" is created from the master for a checker to approve, after the
		// transaction named by tnxid, if given, is updated. Without dual control, the master is
		// marked deleted at once.
		LOG.info("Entered Delete Customer BeneficiaryMC");
		BeneficiaryUpload beneficairyUpload = null;
		GTPUser user = null;
		user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String beneUploadId = data.getParameters().getString("featureid", null);
		String operation = data.getParameters().getString("operation");
		String tnxId = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", beneUploadId);
		// pabFlag is never changed in this method, so the success message at the end depends only
		// on the dual-control flag.
		boolean pabFlag = false;		
		try {
         	if (null != beneUploadId) {
         		beneficairyUpload = new BeneficiaryUpload();         				
				BulkReferencesSet referenceSet = new BulkReferencesSet();			 					
				referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));	
				beneficairyUpload.retrieveFromDB(referenceSet);
				// Retrieve Beneficiary account	
			 					
					boolean exists = beneficairyUpload.retrieveFromDB(referenceSet);					
			
				// The same not-found message covers a missing master and one owned by another
				// company.
				if (exists	&& GTPSecurityCheck.checkSystemFeaturesContext(
						beneficairyUpload.getCompany_id().getStringValue(),		
						user)) {
					if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
	                    String reAuthType = GTPSecurityCheck.getReAuthType(
	                    		user, "submit", getReAuthConfigParams("01", operation));
	                    if(!"01".equals(reAuthType)){
	                        GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
	                        		data, user, GTPSecurity.getReAuthCredentials(data, beneficairyUpload),
	                                reAuthType);
	                        if(!authentication.isAuthenticated()){
	        					// A failed reauthentication is audited on the master with "G",
	        					// while success uses "Y". The method then returns the generic
	        					// failed-reauthentication content, without rebuilding the form.
	        					Audit.updateContext(data, beneficairyUpload, "G", true);
	                            return AuthenticationUtil.returnFailedReauthenticationContent(language);
	                        }
	                    }
	                }
					// The transaction is opened only after reauthentication, so a failed
					// reauthentication leaves nothing to roll back.
					PoolBrokerService.beginTransaction();
					if ((makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))) {
						
						final Timestamp time = new Timestamp(System.currentTimeMillis());
						String returnComments = null;
						// With no tnxid, no existing transaction is touched and returnComments
						// stays null for the new delete transaction.
						if(null != tnxId){
						//get the transaction data corresponding to the Id
						BeneficiaryUploadTnx beneficiaryuploadtnx = new BeneficiaryUploadTnx();
						referenceSet = new BulkReferencesSet();
						referenceSet.add(new BulkReference(
								"bene_upload_id",beneUploadId));
						referenceSet.add(new BulkReference("tnx_id",tnxId));
						beneficiaryuploadtnx.retrieveFromDB(referenceSet);
						exists = beneficiaryuploadtnx
								.retrieveFromDB(referenceSet);

						if (exists
								&& GTPSecurityCheck.checkSystemFeaturesContext(
										beneficiaryuploadtnx.getCompany_id()
												.getStringValue(), user)) {
							String tnxStatusCode = beneficiaryuploadtnx.getTnx_stat_code().getValue();
							// Status "54" is what revertCustomerBeneficiaryUploadMC writes for
							// RETURN_FEATURES. A returned transaction moves to "55" here; any
							// other status is kept, while the maker and maker time are always
							// restamped.
							if("54".equals(tnxStatusCode)){
								beneficiaryuploadtnx.getTnx_stat_code().setValue("55");
							}
							beneficiaryuploadtnx.getMaker_id().setValue(
									Integer.valueOf(user.getId()));
							beneficiaryuploadtnx.getMaker_dttm()
									.setValue(time);
							// The return comments are read before the save so that the new delete
							// transaction below can carry them forward.
							returnComments = beneficiaryuploadtnx.getReturn_comments().getValue();
							
							args = MakerCheckerTools.getLocalizationArguments(
									language, operation,
									"FEATURES_BENEFICIARY_UPLOAD", null);
							beneficiaryuploadtnx.saveIntoDB();
						} else {
							// This branch returns instead of throwing, so the outer catch never
							// runs; the transaction must be rolled back explicitly here.
							PoolBrokerService.rollbackTransaction();
							return new GTPException(data, "Missing Customer Beneficiary Account").toECS(language, "FEATURES_KO");
						}
						}
						
						BeneficiaryUploadFileTnx beneficiaryuploadfiletnx= new BeneficiaryUploadFileTnx();
						//Copy the master Beneficiary Upload details into a new transaction
						BeneficiaryUploadTnx beneficairyUloadTnx = 
							beneficiaryuploadfiletnx.convertMasterToTnx(beneficairyUpload);
                            beneficairyUloadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));                           
                            beneficairyUloadTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                            beneficairyUloadTnx.getTnx_stat_code().setValue("02");
                            // Type "12" is the code that approveCustomerBeneficiaryUploadMC
                            // handles by marking the master deleted and removing its previous
                            // rows.
                            beneficairyUloadTnx.getTnx_type_code().setValue("12");
                            beneficairyUloadTnx.getMaker_dttm().setValue(time);   
                            beneficairyUloadTnx.getReturn_comments().setValue(returnComments);  
                            args = MakerCheckerTools.getLocalizationArguments(
    								language, operation,
    								"FEATURES_BENEFICIARY_UPLOAD",
    								null);
                            beneficairyUloadTnx.saveIntoDB();
					}
					else
					{
						// Without dual control there is no pending step: the master is marked
						// deleted and its previous rows are removed inside the open transaction.
						beneficairyUpload.updateDeleteStatus();
                		beneficairyUpload.deletePrevious();
                		args = MakerCheckerTools.getLocalizationArguments(
        						language, operation,
        						"FEATURES_BENEFICIARY_UPLOAD",
        						null);
					}
					
					// One commit covers either branch. The audit entry is written only after the
					// commit succeeds.
					PoolBrokerService.commitTransaction();	
					Audit.updateContext(data, beneficairyUpload, "Y", true);	
					
					LOG.info("Exiting Delete Customer BeneficiaryMC");								
				}else{
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}	
			} else{
				MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
			}

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
		    return new GTPException(data, "Error while deleting Beneficiary File Upload", e).toECS(
				language, "FEATURES_ACTION_KO",args);
		}	
		
		// With dual control the message key differs from the direct-delete case; the key itself
		// comes from MakerCheckerTools.getSuccessMessage.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user) && !pabFlag));
		
		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,successMessage), args)));
	}
	/*
	 * display Customer Beneficiary Account
	*/
	public ElementContainer displayCustomerBeneficiaryUploadMC(RunData data){
		// Read-only view with two routes. Without tnxid it shows the master record; with tnxid it
		// shows that pending transaction. Both routes transform with the upload stylesheet in
		// "DISPLAY" menu mode and hide the master-view link.
		LOG.info("Entered Display Customer BeneficiaryMC");
		GTPUser user = null;		
		user = (GTPUser) data.getUser();	
		final String language = user.getLanguage();
		final String beneUploadId = data.getParameters().getString("featureid", null);
		String operation = data.getParameters().getString("operation");
		String tnxId = data.getParameters().getString("tnxid",null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", beneUploadId);
		
        if(null == beneUploadId) {
        	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
        	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        
        final StringBuilder xmlResult = new StringBuilder();
        
        if (tnxId==null) {
			try {

				final BeneficiaryUpload beneUpload = new BeneficiaryUpload();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference(
						"bene_upload_id",
						beneUploadId));

				beneUpload.retrieveFromDB(referenceSet);

				boolean exists = beneUpload.retrieveFromDB(referenceSet);

				if (exists
						&& GTPSecurityCheck.checkSystemFeaturesContext(
								beneUpload.getCompany_id().getStringValue(),
								user)) {
					// Every character outside printable ASCII (space through tilde) is removed
					// from the master's XML before the transform, including tabs, newlines and
					// non-ASCII letters. For example "Café\nList" becomes "CafList". Only the
					// master route filters its XML.
					final String removeJunkValues = beneUpload.toXML(language).replaceAll("[^\\x20-\\x7e]","");
					xmlResult.append(removeJunkValues);

					Map dic = new HashMap();
					dic.put("rundata", data);
					dic.put(NEXTSCREEN, data.getScreen());
					dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");
					dic.put("hideMasterViewLink", "true");
					dic.put(UPLOAD_FILE_URL,getUploadedFileLink(beneUpload.getAttachment_id().getValue().toString()));
					// The "DISPLAY" menu gets null type and status codes, because a master record
					// has neither.
					MakerCheckerTools.setMCMenuItems("DISPLAY",
							makerCheckerEnabled	&& CSFDualControlCheck.isDualControlEnabled(user),
							null, null, dic);
					final java.net.URL stylesheetURL = PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL);
					final String content = ((XSLTService) TurbineServices
							.getInstance().getService("XSLTService"))
							.transform(new StreamSource(new StringReader((xmlResult
									.toString()))), stylesheetURL, dic);
					// The master route uses the two-argument audit call, while the transaction
					// route below uses the four-argument form with "Y".
					Audit.updateContext(data, beneUpload);
					LOG.info("Exiting Display Customer BeneficiaryMC");
					return new ElementContainer(new ClearElement(content));
				} else {
					MakerCheckerTools.LogException(this.getClass(),
							"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
							operation);
					return new ElementContainer(
							new ClearElement(
									MessageFormat
											.format(
													Localization.getGTPString(
															language,
															"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
													args)));
				}

			} catch (final Exception e) {
				final String context = xmlResult.length() == 0 ? "??" : xmlResult
						.toString();
				return new GTPException(data,
						new StringBuilder(
								"Display Customer Beneficiary File Upload")
								.append(context).toString(), e).toECS(language,
								"ERROR_MSG_GLOGAL_FORM");
			}
		}
		else
		{
			final StringBuilder msg = new StringBuilder();
			msg.append("Viewing transaction record for Beneficiary Upload ID ").append(beneUploadId).append(", Tnx ID ").append(tnxId);
			LOG.info(msg.toString());
	        try{			
				final BeneficiaryUploadTnx beneficiaryUploadTnx = new BeneficiaryUploadTnx();
				//Retrieve list of attachments
				beneficiaryUploadTnx.initializeListOfAttachments(beneUploadId, tnxId);				
				
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				
				boolean exists = beneficiaryUploadTnx.retrieveFromDB(referenceSet);
			
	            if(exists && GTPSecurityCheck.checkSystemFeaturesContext(beneficiaryUploadTnx.getCompany_id().getStringValue(), user)){
	                String tnxStatCode = beneficiaryUploadTnx.getTnx_stat_code().getValue();        
	                String tnxTypeCode = beneficiaryUploadTnx.getTnx_type_code().getValue();        
	                Integer makerId = beneficiaryUploadTnx.getMaker_id().getValue();
	                Integer checkerId = beneficiaryUploadTnx.getChecker_id().getValue();

	                // Unlike the check and approve actions, the transaction route has no state or
	                // maker/checker identity test. It only compares the viewer's company id with
	                // the maker's, which is loaded through Utils.retrieveUserData. A GTPException
	                // from that lookup returns FEATURES_KO.
	                try{
	                	GTPUser maker= Utils.retrieveUserData(makerId);
	                    if(user.getCompanyId() != maker.getCompanyId()) {
	                    	MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
	                    	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
	                    }
	                }
	                catch (GTPException e) {
	                    return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
	                    .toECS(language, "FEATURES_KO");
	                }
	    
					xmlResult.append(beneficiaryUploadTnx.toXML(language));
					
					if (LOG.isDebugEnabled()) {
						LOG.debug(new StringBuilder("xml document : ").append(xmlResult).toString());
					}
					
					Map dic = new HashMap(); 
					dic.put("rundata", data);
					dic.put(NEXTSCREEN, data.getScreen()); 
					dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");              
					dic.put("hideMasterViewLink","true");				
					dic.put(UPLOAD_FILE_URL,getUploadedFileLink(beneficiaryUploadTnx.getAttachment_id().getValue().toString()));
					MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);					
					dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(),data));				
					
					final java.net.URL stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL);	
					final String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
							new StreamSource(new StringReader((xmlResult.toString()))), stylesheetURL, dic);
					Audit.updateContext(data, beneficiaryUploadTnx, "Y", true);
					LOG.info("Exiting Check Customer BeneficiaryMC");
		    		return new ElementContainer(new ClearElement(content));
		        }
		        else
		        {   
		        	MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
		        	return new ElementContainer(new ClearElement(
		                    MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		        }       
	        }
	        catch (GTPException e) {
	        	return new GTPException(data, "Check Customer Beneficiary File Upload", e).toECS(language, "FEATURES_ACTION_KO", args);
			}catch (Exception e) {
	            return new GTPException(data, "Check Customer Beneficiary File Upload", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}

	}
	
	/**
	 * Builds a relative link to GTPDownloadScreen carrying a single attachmentid parameter. For
	 * example, attachment id "123" gives a link to that screen with attachmentid=123. Callers pass
	 * the record's attachment id converted with toString().
	 */
	protected  String getUploadedFileLink(String attachmentId) {
		RequestParametersSet paramsDetailSet =
        	new RequestParametersSet()
        		.add(new RequestParameter("attachmentid", attachmentId)); 

		final String requestURI = AnchorBuilder.getRelativeURL(
				"GTPDownloadScreen",
				paramsDetailSet);
		return requestURI;
	}
	
	/*
	 * modify Customer Beneficiary Account
	 * 
	*/
	@SuppressWarnings("unchecked")
	public ElementContainer modifyReturnedCustomerBeneficiaryUploadMC(RunData data) {
		// Renders a returned transaction as an editable form for the maker. It runs the same
		// checks as the check action, then sets modifyMode "Y", the "MODIFY_RETURN" menu, a
		// process timestamp and both crypto parameter sets. The edited data is posted to
		// saveReturnedCustomerBeneficiaryUploadMC.
		LOG.info("Entered Modify Returned Customer BeneficiaryMC");
		GTPUser user = null;
		user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String beneuploadId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString(
				"tnxid", null);
		final String operation = data.getParameters().getString(
				"operation");

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD",
				beneuploadId);

		if (beneuploadId == null || tnxId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user,
					operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		final StringBuilder xmlResult = new StringBuilder();

		try {			
			final BeneficiaryUploadTnx beneuploadTnx = new BeneficiaryUploadTnx();
			beneuploadTnx.initializeListOfAttachments(beneuploadId, tnxId);
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference(
					"bene_upload_id", beneuploadId));
			referenceSet.add(new BulkReference(
					"tnx_id", tnxId));

			beneuploadTnx.retrieveFromDB(referenceSet);
			boolean exists = beneuploadTnx.retrieveFromDB(referenceSet);

			if (exists
					&& GTPSecurityCheck.checkSystemFeaturesContext(
							beneuploadTnx.getCompany_id().getStringValue(),
							user)) {

				// These codes feed both the state test and the "MODIFY_RETURN" menu items, so the
				// editable form reflects the record's current state.
				String tnxStatCode = beneuploadTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = beneuploadTnx.getTnx_type_code().getValue();
				Integer makerId = beneuploadTnx.getMaker_id().getValue();
				Integer checkerId = beneuploadTnx.getChecker_id().getValue();
				
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,	tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(
							new ClearElement(
									Localization
											.getGTPString(language,
													"ERROR_ACTION_NOT_IN_VALID_STATE")));
				}

				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation,
							makerId, checkerId, tnxStatCode, tnxTypeCode)) {
						MakerCheckerTools
								.LogException(this.getClass(),
										"MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(
										language, "MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					return new GTPException(data,
							"Unable to retrieve User ACL", exception)
							.toECS(language, "FEATURES_KO");
				}

				try {
					if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
							operation, makerId, checkerId)) {
						MakerCheckerTools.LogException(this.getClass(),
								"MAKER_CHECKER_SAME_COMPANY_KO", user,
								operation);
						return new ElementContainer(
								new ClearElement(
										Localization
												.getGTPString(
														language,
														"MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					return new GTPException(data,
							"Maker checker Approve: Maker or checker Unknown")
							.toECS(language, "FEATURES_KO");
				}

				xmlResult.append(beneuploadTnx.toXML(language));

				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder("xml document : ").append(
							xmlResult).toString());
				}

				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put(NEXTSCREEN, data.getScreen());
				dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");
				dic.put("modifyMode", "Y");
				dic.put(UPLOAD_FILE_URL,getUploadedFileLink(beneuploadTnx.getAttachment_id().getValue().toString()));

				// Set menu items
				MakerCheckerTools.setMCMenuItems("MODIFY_RETURN",
						makerCheckerEnabled
								&& CSFDualControlCheck.isDualControlEnabled(user),
						tnxTypeCode, tnxStatCode, dic);
				dic
						.put(
								"token",
								SecurityUtils
										.generateSecurityToken(new StringBuilder(
												String.valueOf(user.getCompany_abbv_name()))
												.append(user.getIdAsString())
												.toString(), data));
				// Add process_dttm
				dic.put("processdttm",
						MakerCheckerTools.getPorcessDTTM(beneuploadTnx));
				SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(
						data, dic, language);
				// File crypto parameters are included because this form allows a new file to be
				// uploaded; the check view leaves them out.
				CryptoUtility.populateFileCryptoParams(data, dic);
				CryptoUtility.populateTransactionCryptoParams(data, dic);
				final java.net.URL stylesheetURL = PortalResources
						.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL);
				final String content = ((XSLTService) TurbineServices
						.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader((xmlResult
								.toString()))), stylesheetURL, dic);
				args = MakerCheckerTools.getLocalizationArguments(language,
						operation, "FEATURES_BENEFICIARY_UPLOAD", null);
				Audit.updateContext(data, beneuploadTnx, "Y", true);
				LOG.info("Exiting Modify Returned Customer BeneficiaryMC");
				return new ElementContainer(new ClearElement(content));
			} else {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			}
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language,
							"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		} catch (Exception e) {			
			return new GTPException(data,
				"Modify Returned Customer Beneficiary File Upload", e).toECS(language, "FEATURES_ACTION_KO", args);	
		}
	}
	
	/*
	* Revert Customer Beneficiary Account
	* 
	*/
	public ElementContainer revertCustomerBeneficiaryUploadMC(RunData data) {
		
		// Returns, rejects or cancels a pending transaction. After the usual state and identity
		// checks it records the checker, then sets status "54" with the posted return comments for
		// RETURN_FEATURES and "52" for any other operation. Unlike the approve, delete and save
		// actions, it saves with no explicit PoolBrokerService transaction.
		LOG.info("Entered Revert  Customer BeneficiaryMC");
		GTPUser user = null;
		user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		final String beneuploadId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneuploadId);

		if (beneuploadId == null || tnxId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		try {
			
			BeneficiaryUploadTnx beneUploadTnx = new BeneficiaryUploadTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("bene_upload_id", beneuploadId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			
			beneUploadTnx.retrieveFromDB(referenceSet);
			boolean exists = beneUploadTnx.retrieveFromDB(referenceSet);			
			
			if (exists && GTPSecurityCheck.checkSystemFeaturesContext(beneUploadTnx.getCompany_id().getStringValue(), user)){			
				String tnxStatCode = beneUploadTnx.getTnx_stat_code().getValue();			
				String tnxTypeCode = beneUploadTnx.getTnx_type_code().getValue();			
				Integer makerId = beneUploadTnx.getMaker_id().getValue();
				Integer checkerId = beneUploadTnx.getChecker_id().getValue();				
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}
				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
					{
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				}
				catch (Exception exception) {
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}
				try {
                    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                    	MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    	return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                    }
                }
                catch (GTPException e) {
                    return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                    .toECS(language, "FEATURES_KO");
                }
				// RETURN_FEATURES maps to the "return" reauthentication action and every other
				// operation to "reject". CANCEL_FEATURES skips reauthentication entirely, so its
				// mapping is never used.
				String reAuthOperation =  "RETURN_FEATURES".equals(operation) ? "return" : "reject";
				if (GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation)) {
					String reAuthType = GTPSecurityCheck.getReAuthType(
                            user, reAuthOperation, getReAuthConfigParams("01", operation));
                    if(!"01".equals(reAuthType)){
                        GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                                data, user, GTPSecurity.getReAuthCredentials(data, beneUploadTnx),
                                reAuthType);
                        if(!authentication.isAuthenticated()){
                            final StringBuilder xmlResult = new StringBuilder();
                            xmlResult.append(beneUploadTnx.toXML(language));
                    		if (LOG.isDebugEnabled()) {
                    			LOG.debug(new StringBuilder("xml document : ").append(xmlResult).toString());
                    		}
                            Map dic = new HashMap();
                    		dic.put("rundata", data);
                    		dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC"); 
                    		dic.put(NEXTSCREEN, data.getScreen()); 
                    		final String masterLink = MakerCheckerTools.getMasterViewLink(beneuploadId, null, null, "CUST_BENE_UPLOAD");
                    		dic.put("master_url", masterLink);
                    		dic.put(UPLOAD_FILE_URL, getUploadedFileLink(beneUploadTnx.getAttachment_id().getValue().toString()));
                    		MakerCheckerTools.setMCMenuItems("CHECK",
        							makerCheckerEnabled
        									&& CSFDualControlCheck.isDualControlEnabled(user),
        							tnxTypeCode, tnxStatCode, dic);
        					dic.put("token",
        							SecurityUtils.generateSecurityToken(new StringBuilder(
        									String.valueOf(user.getCompany_abbv_name())).append(
        									user.getIdAsString()).toString(), data));
                    		return(ElementContainer)getFailedReauthenticationContentForStaticData( 
                                    data, beneUploadTnx, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL, 
                                    dic, xmlResult);
                        }
                    }    					
                }
				// The checker fields are stamped for every operation here, including cancel.
				beneUploadTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));				
				Timestamp time = new Timestamp(System.currentTimeMillis());
				beneUploadTnx.getChecker_dttm().setValue(time);
				beneUploadTnx.getLast_maintenance_date().setValue(time);
				beneUploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
				if (operation.equals("RETURN_FEATURES"))
					{
						beneUploadTnx.getTnx_stat_code().setValue("54");
						// Only the return comments are taken from the posted transaction data; the
						// posted XML is parsed into a BeneficiaryUploadFileTnx just to read that
						// one field.
						String xmlDocument = data.getParameters().getString("transactiondata", null);
						BeneficiaryUploadFileTnx beneuploadFileTnx = new BeneficiaryUploadFileTnx(xmlDocument, language);	
						beneUploadTnx.getReturn_comments().setValue(beneuploadFileTnx.getBeneficiaryUploadTnx().getReturn_comments().getValue());	
					}
					else 
						//Reject or cancel
						beneUploadTnx.getTnx_stat_code().setValue("52");
				
				// The failure branches all return earlier, so reaching the success message after
				// the try means this save completed.
				beneUploadTnx.saveIntoDB();
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", null);
				Audit.updateContext(data, beneUploadTnx, "Y", true);
				LOG.info("Exiting Revert Customer BeneficiaryMC");
			} else {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
		} catch (Exception e) {
			return new GTPException(data, "Error while reverting or canceling or returning Beneficiary File Upload", e).toECS(
					language, "FEATURES_ACTION_KO",args);
		}
		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language,
						"FEATURES_ACTION_OK"), args)));
	}
		

	/*
	 * save Customer Beneficiary Account
	 * 
	*/
	public ElementContainer saveCustomerBeneficiaryMC(RunData data) {
		// Saves a newly submitted upload from the posted "transactiondata" XML. It resolves the
		// company, validates the attachment id and then takes one of two routes. Under dual
		// control it builds a pending transaction (type "01", status from the operation, fresh tnx
		// id) and saves it for a checker. Otherwise it builds and saves the master directly and
		// hands it to later processing through template temp storage.
		LOG.info("Entered the saveCustomerBeneficiaryMC ");
		GTPUser user = null;
		String featureName = "";	
		user = (GTPUser) data.getUser();		
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation",null);
		@SuppressWarnings("unused")
		final String feature_id = data.getParameters().getString("featureid",null);
		
		// args first has no feature name, for error messages; after a successful save it is
		// rebuilt with the record's description.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", null);
		
		final String companyName = user.getCompany_abbv_name();
		GTPCompany accountCompany;
		String xmlDocument = null;

		xmlDocument = data.getParameters().getString("transactiondata",null);
		
		if (xmlDocument == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("xml document ").append(xmlDocument).toString());
		}

		// Retrieve GTPCompany
		try {
			accountCompany = GTPSecurity.getCompany(companyName, "03");
		} catch (final Exception e) {
			return new GTPException(data, "Save Customer Beneficiary File Upload", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Check company
		if (accountCompany == null) {
			// accountCompany is always null in this branch, so the log text ends with "company :
			// null.".
			return new GTPException(data, new StringBuilder("Save Customer Beneficiary File Upload, company : ").append(
					accountCompany).append(".").toString()).toECS(language, "FEATURES_BELONG_KO", args);
		}
				
		// The attachment id is read straight from the posted XML. A blank or missing id skips
		// validation, while a present id must pass isAttachmentValidForBeneFileUploaded before
		// anything is parsed or saved.
		final String benUploadAttId = Utils.extractXmlTagValue(xmlDocument, "attachment_id");
		
		//Check that the attachment id is valid for this upload
		if (StringUtils.isNotBlank(benUploadAttId)
				&& !Utils.isAttachmentValidForBeneFileUploaded(data, benUploadAttId)) {
			return new GTPException(data, TECHNICAL_ERROR_WHILE_SAVING_NEW_BENEFICIARY_FILE_UPLOAD).toECS(language, "FEATURES_ACTION_KO", args);
		}
		
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		
		try {
			// The XML is parsed here for both routes. On the dual-control route beneUploadTnx is
			// rebuilt from the same XML, which is why company and maker are assigned again before
			// saving.
			BeneficiaryUploadFileTnx beneUploadFileTnx = new BeneficiaryUploadFileTnx(xmlDocument, language);
			BeneficiaryUploadTnx beneUploadTnx = beneUploadFileTnx.getBeneficiaryUploadTnx();

			beneUploadTnx.getCompany_id().setValue(Integer.valueOf(accountCompany.getIdAsInt()));
			beneUploadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
			
			data.getParameters().get("attids");
			
			if (isMakerChecker) {

				beneUploadFileTnx = new BeneficiaryUploadFileTnx(xmlDocument, language);	
				beneUploadTnx = beneUploadFileTnx.getBeneficiaryUploadTnx();
                // DRAFT_FEATURES maps to the "save" reauthentication action and every other
                // operation to "submit". The direct route and the returned-save action use the
                // same mapping.
                String reAuthOperation =  "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
                if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                    String reAuthType = GTPSecurityCheck.getReAuthType(
                            user, reAuthOperation, getReAuthConfigParams("01", operation));
                    if(!"01".equals(reAuthType)){
                        GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                                data, user, GTPSecurity.getReAuthCredentials(data, beneUploadTnx),
                                reAuthType);
                        if(!authentication.isAuthenticated()){
        					// On failed reauthentication the posted data is shown again with its
        					// attachment list loaded from the posted attachment id; nothing is
        					// saved and no database transaction has been opened.
        					BeneficiaryUploadTnx beneUploadTnxData = beneUploadFileTnx.getBeneficiaryUploadTnx();
        					final StringBuilder xmlResult = new StringBuilder();
        					xmlResult.append(beneUploadTnxData.toXML(language));
                            Map dic = new HashMap();
                            
                    		dic.put("rundata", data);      		
                    		dic.put(NEXTSCREEN, data.getScreen());
                    		dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");       		               		
        					dic.put(UPLOAD_FILE_URL, getUploadedFileLink(beneUploadTnxData.getAttachment_id().getValue().toString()));
        					dic.put("token",
        							SecurityUtils.generateSecurityToken(new StringBuilder(
        									String.valueOf(user.getCompany_abbv_name())).append(
        									user.getIdAsString()).toString(), data));
        					String featureID = data.getParameters().getString("featureid", null);
        					beneUploadTnxData.initializeListOfAttachmentsData(beneUploadTnxData.getAttachment_id().getValue().toString());
        					
        					return(ElementContainer)getFailedReauthenticationContentForStaticData( 
                                    data, beneUploadTnxData, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL, 
                                    dic, xmlResult);
                        }
                    }
                }
                
        		beneUploadTnx.getCompany_id().setValue(Integer.valueOf(accountCompany.getIdAsInt()));
				// Set Maker Id
				beneUploadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));

                // Set new transaction status, type, and id				
				beneUploadTnx.getTnx_type_code().setValue("01");
				
				MakerCheckerTools.setStatusCodeForOperation(operation, beneUploadTnx);
				beneUploadTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				// Set maker date
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				beneUploadTnx.getMaker_dttm().setValue(time);

				// Set creation date and modification dates
				beneUploadTnx.getCreation_date().setValue(time);
				// defaultValue runs after the creation date and before the created user,
				// maintenance fields and status. Those later assignments therefore replace any
				// default it gives them.
				beneUploadTnx.defaultValue(data);
				beneUploadTnx.getCreated_user().setValue(Integer.valueOf(user.getId()));
				beneUploadTnx.getLast_maintenance_date().setValue(time);
				beneUploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
				beneUploadTnx.getStatus().setValue("01");
				// Save
				PoolBrokerService.beginTransaction();
				beneUploadFileTnx.save();
				PoolBrokerService.commitTransaction();

				// Update Audit
				featureName = beneUploadTnx.getDescription().getValue();
				Audit.updateContext(data, beneUploadTnx, "Y", true);
			} else 
			{				
				// Define Holder
				final BeneficiaryFileUploadHolder beneficiaryUploadholder = new BeneficiaryFileUploadHolder();
				// The direct route parses the same XML as a master BeneficiaryUploadFile; the
				// pending-transaction object parsed above is not saved on this route.
				final BeneficiaryUploadFile beneficiaryuploadfile = new BeneficiaryUploadFile(xmlDocument, language);

				BeneficiaryUpload beneficiaryUpload = beneficiaryuploadfile.getBeneficiaryUpload();
                String reAuthOperation =  "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
                if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                    String reAuthType = GTPSecurityCheck.getReAuthType(
                            user, reAuthOperation, getReAuthConfigParams("01", operation));
                    if(!"01".equals(reAuthType)){
                        GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                                data, user, GTPSecurity.getReAuthCredentials(data, beneficiaryUpload),
                                reAuthType);
                        if(!authentication.isAuthenticated()){
        					// Even on the direct route the failed-reauthentication page is built
        					// from a pending-transaction object, parsed from the same XML, so both
        					// routes feed the same stylesheet.
        					beneUploadFileTnx = new BeneficiaryUploadFileTnx(xmlDocument, language);
        					
        					final BeneficiaryUploadTnx beneUploadTnxData = beneUploadFileTnx.getBeneficiaryUploadTnx();
        					final StringBuilder xmlResult = new StringBuilder();
        					xmlResult.append(beneUploadTnxData.toXML(language));
                            Map dic = new HashMap();
                            
                    		dic.put("rundata", data);      		
                    		dic.put(NEXTSCREEN, data.getScreen());
                    		dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");       		               		
        					dic.put(UPLOAD_FILE_URL, getUploadedFileLink(beneUploadTnxData.getAttachment_id().getValue().toString()));
        					dic.put("token",
        							SecurityUtils.generateSecurityToken(new StringBuilder(
        									String.valueOf(user.getCompany_abbv_name())).append(
        									user.getIdAsString()).toString(), data));
        					String featureID = data.getParameters().getString("featureid", null);
        					beneUploadTnxData.initializeListOfAttachmentsData(beneUploadTnxData.getAttachment_id().getValue().toString());
        					
        					return(ElementContainer)getFailedReauthenticationContentForStaticData( 
                                    data, beneUploadTnxData, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL, 
                                    dic, xmlResult);
                        }
                    }
                }
				
				// Set creation date and modification date
				final Timestamp creationTime = new Timestamp(System
						.currentTimeMillis());
				beneficiaryUpload.getCompany_id().setValue(Integer.valueOf(accountCompany.getIdAsInt()));
				beneficiaryUpload.getCreation_date().setValue(creationTime);
				beneficiaryUpload.getLast_maintenance_date().setValue(creationTime);
				beneficiaryUpload.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
				beneficiaryUpload.getStatus().setValue("01");
				// Here defaultValue runs after company, dates and status are set, the reverse of
				// the pending route's order.
				beneficiaryUpload.defaultValue(data);
				// Set in the holder
				beneficiaryUploadholder.setBeneficiaryUpload(beneficiaryUpload);
				LOG.info("Saving the beneficiary Upload");
				// Save into database
				PoolBrokerService.beginTransaction();
				beneficiaryuploadfile.save();
				PoolBrokerService.commitTransaction();
				
				// The attachment's customer id is updated after the commit, outside the database
				// transaction. The approve action does the same update inside its transaction.
				Utils.updateAttachmentTableCustomerID(beneficiaryUpload.getCompany_id().getStringValue(), beneficiaryUpload.getAttachment_id().getStringValue());
				data.getTemplateInfo().setTemp("__interface_data_source",
						beneficiaryUploadholder);
				featureName = beneficiaryUpload.getDescription().getValue();
				Audit.updateContext(data, beneficiaryUpload, "Y", true);

			}
		}
		catch (final GTPBusinessValidationException e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee){
			     new GTPException(data, ee.toString());
			}
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()), args)));	
		} catch (final Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee){
			     new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Error while saving new Beneficiary File Upload", e).toECS(language,
					"FEATURES_ACTION_KO", args);
		}
		// The message and a line break are assembled in an ECS container, then serialized to a
		// string and wrapped in a ClearElement.
		final ElementContainer root = new ElementContainer();
		args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BENEFICIARY_UPLOAD", featureName);
		
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, isMakerChecker);
		
		root.addElement(MessageFormat.format(Localization.getGTPString(
				language, successMessage), args));
		root.addElement(new BR());


		return new ElementContainer(new ClearElement(root.toString()));
	}

	/**
	 * Saves the maker's edits to a returned transaction as a new pending transaction. It
	 * supersedes the existing one. The existing record is set to "56" and its previous rows
	 * removed when it had status "02"; otherwise it is set to "55" and saved. This happens only
	 * after the state, concurrent-modification and company-lock checks pass.
	 */
	public ElementContainer saveReturnedCustomerBeneficiaryUploadMC(
											RunData data) {
		
		LOG.info("Entered Save returned Customer BeneficiaryMC");
		GTPUser user = null;
		user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String xmlString = data.getParameters().getString(
				"transactiondata", null);
	
		final String beneuploadId = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneuploadId);
		
		// featureid, tnxid and the posted XML are all required; any one missing returns
		// FEATURES_KO before parsing.
		if (beneuploadId == null || tnxId == null || xmlString == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
		
			final BeneficiaryUploadFileTnx beneUploadFileTnx = new BeneficiaryUploadFileTnx(
					xmlString, language);
		
			BeneficiaryUploadTnx beneUploadTnx = beneUploadFileTnx.getBeneficiaryUploadTnx();
			// Reauthentication runs before the existing record is loaded, so a failed attempt does
			// not depend on that lookup.
			String reAuthOperation =  "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                String reAuthType = GTPSecurityCheck.getReAuthType(
                        user, reAuthOperation, getReAuthConfigParams("01", operation));
                if(!"01".equals(reAuthType)){
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                            data, user, GTPSecurity.getReAuthCredentials(data, beneUploadTnx),
                            reAuthType);
                    if(!authentication.isAuthenticated()){
    					// On failed reauthentication the original transaction is loaded only to
    					// supply the process timestamp and the menu codes. The posted data is
    					// redisplayed in modify mode.
    					BeneficiaryUploadTnx origBeneUploadTnx = new BeneficiaryUploadTnx();		
						origBeneUploadTnx.initializeListOfAttachments(beneuploadId, tnxId);
        				BulkReferencesSet referenceSet = new BulkReferencesSet();
        				referenceSet.add(new BulkReference(
        				"bene_upload_id",beneuploadId));
        				referenceSet.add(new BulkReference(
        				"tnx_id",tnxId));
        				origBeneUploadTnx.retrieveFromDB(referenceSet);
    					final BeneficiaryUploadTnx beneUploadTnxData = beneUploadFileTnx.getBeneficiaryUploadTnx();
    					final StringBuilder xmlResult = new StringBuilder();
    					xmlResult.append(beneUploadTnxData.toXML(language));
                        Map dic = new HashMap();
                        
                		dic.put("rundata", data);      		
                		dic.put(NEXTSCREEN, data.getScreen());
                		dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");  
    					dic.put(UPLOAD_FILE_URL, getUploadedFileLink(beneUploadTnxData.getAttachment_id().getValue().toString()));
                		
    					dic.put("token",
    							SecurityUtils.generateSecurityToken(new StringBuilder(
    									String.valueOf(user.getCompany_abbv_name())).append(
    									user.getIdAsString()).toString(), data));
                		dic.put("modifyMode", "Y");
    					
                		// Add process_dttm
    					dic.put("processdttm",									MakerCheckerTools.getPorcessDTTM(origBeneUploadTnx));
    					
                		String tnxStatCode = origBeneUploadTnx.getTnx_stat_code().getValue();
    					
                		String tnxTypeCode = origBeneUploadTnx.getTnx_type_code().getValue();	
    					
    					// Set menu items
    					MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode,
    							tnxStatCode, dic);
    					
    					// The redisplayed data gets back the original tnx and upload ids so the
    					// form still points at the returned record. A non-numeric featureid makes
    					// Integer.valueOf throw, and the generic catch returns FEATURES_ACTION_KO.
    					beneUploadTnxData.getTnx_id().setValue(tnxId);
        				beneUploadTnxData.getBene_upload_id().setValue(Integer.valueOf(beneuploadId));
    					beneUploadTnxData.initializeListOfAttachmentsData(beneUploadTnxData.getAttachment_id().getValue().toString());
        				return(ElementContainer)getFailedReauthenticationContentForStaticData( 
                                data, beneUploadTnxData, URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL, 
                                dic, xmlResult);
                    }
                }
            }
		// The existing transaction is loaded by the request ids. Its company, creation date and
		// comments are copied onto the posted one below.
		final BeneficiaryUploadFileTnx existingBeneUploadFileTnx = new BeneficiaryUploadFileTnx();

		final BeneficiaryUploadTnx existingBeneUploadTnx = new BeneficiaryUploadTnx();

		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("bene_upload_id",
				beneuploadId));
		referenceSet.add(new BulkReference("tnx_id",
				tnxId));
		existingBeneUploadTnx.retrieveFromDB(referenceSet);
		existingBeneUploadFileTnx.setBeneficiaryUploadTnx(existingBeneUploadTnx);
		boolean exists = existingBeneUploadTnx
				.retrieveFromDB(referenceSet);

		if (exists
				&& GTPSecurityCheck.checkSystemFeaturesContext(
						existingBeneUploadFileTnx.getBeneficiaryUploadTnx()
								.getCompany_id().getStringValue(), user)) {

			String tnxStatCode = existingBeneUploadTnx.getTnx_stat_code()
					.getValue();
			String tnxTypeCode = existingBeneUploadTnx.getTnx_type_code()
					.getValue();
			// The attachment is validated only when the posted id is non-blank and differs from
			// the existing record's. For example, an unchanged id "123" is accepted without a
			// check, while a new id "456" must pass isAttachmentValidForBeneFileUploaded.
			final String benUploadAttId = Utils.extractXmlTagValue(xmlString, "attachment_id");
			if (StringUtils.isNotBlank(benUploadAttId)
					&& !benUploadAttId.equals(existingBeneUploadTnx.getAttachment_id().getStringValue())
					&& !Utils.isAttachmentValidForBeneFileUploaded(data, benUploadAttId)) {
				return new GTPException(data, "Save Returned Customer Beneficiary File Upload").toECS(language, "FEATURES_ACTION_KO", args);
			}

			// Fields the form may not change are taken from the existing record: company, upload
			// id, creation date and return comments. The status is forced to "01".
			beneUploadTnx.getCompany_id().setValue(existingBeneUploadTnx.getCompany_id().getValue());
			beneUploadTnx.getBene_upload_id().setValue(existingBeneUploadTnx.getBene_upload_id().getValue());
			beneUploadTnx.getCreation_date().setValue(existingBeneUploadTnx.getCreation_date().getValue());
			beneUploadTnx.getReturn_comments().setValue(existingBeneUploadTnx.getReturn_comments().getValue());
			beneUploadTnx.getStatus().setValue("01");

			Integer makerId = existingBeneUploadTnx.getMaker_id()
					.getValue();

			// Test Operation
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(
								Localization
										.getGTPString(language,
												"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			// Test optimistic locking
			try {
				// Concurrent-modification test: isAlreadyModified gets the existing record's maker
				// and checker times, and a positive result returns before anything is written.
				if (MakerCheckerTools.isAlreadyModified(data,
						existingBeneUploadTnx.getMaker_dttm().getValue(),
						existingBeneUploadTnx.getChecker_dttm()
								.getValue())) {
					MakerCheckerTools.LogException(this.getClass(),
							"ERROR_ACTION_CONCURRENT_MODIFICATION", user,
							operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,
									"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				return new GTPException(data,
						"Save Customer User Account", e).toECS(language, "FEATURES_KO");
			}
			
			// Test feature is locked by the same company
			try {
				// The lock test uses the existing record's maker id, not the current user's.
				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId,
						user)) {
					MakerCheckerTools.LogException(this.getClass(),
							"FEATURES_BELONG_KO", user, operation);
					return new ElementContainer(
							new ClearElement(
									Localization
											.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				 return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
			}

			beneUploadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
			Timestamp time = new Timestamp(System.currentTimeMillis());
			beneUploadTnx.getMaker_dttm().setValue(time);
			// The new transaction keeps the existing type code but gets a fresh id from
			// TransactionIdGenerator, so it is stored as a separate row.
			beneUploadTnx.getTnx_type_code().setValue(existingBeneUploadTnx.getTnx_type_code().getValue());
			beneUploadTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
			beneUploadTnx.getLast_maintenance_date().setValue(time);
			beneUploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
			
			
			MakerCheckerTools.setStatusCodeForOperation(operation, beneUploadTnx);
			/**
			 *    Update the existing transaction and set the checker information:
			 *    a "02" status becomes "56", any other status becomes "55".
			 */
			if("02".equals(existingBeneUploadTnx.getTnx_stat_code().getValue())){
				existingBeneUploadTnx.getTnx_stat_code().setValue("56");
			}else{
				existingBeneUploadTnx.getTnx_stat_code().setValue("55");
			}
			// The existing record's checker fields are set to the current user and time.
			existingBeneUploadTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
			existingBeneUploadTnx.getChecker_dttm().setValue(time);
			
			// Save
			PoolBrokerService.beginTransaction();
			// An existing record moved to "56" (it had status "02") has its previous rows removed,
			// while one moved to "55" is saved. For example, "02" leads to deletePrevious and "54"
			// leads to saveIntoDB.
			if (existingBeneUploadTnx.getTnx_stat_code().getValue().equals("56")) {
				existingBeneUploadTnx.deletePrevious();
				} else { // Save the existing DB record
					existingBeneUploadTnx.saveIntoDB();
				}
			
			args = MakerCheckerTools.getLocalizationArguments(language,
					operation, "FEATURES_BENEFICIARY_UPLOAD", null);
			// The new transaction is saved, and the audit context updated, before the commit, in
			// the same database transaction as the change to the existing record.
			beneUploadTnx.saveIntoDB();
			// Update Audit
			Audit.updateContext(data, beneUploadTnx, "Y", true);
			
			PoolBrokerService.commitTransaction();
			String successMessage = MakerCheckerTools.getSuccessMessage(
					operation, (makerCheckerEnabled
							&& CSFDualControlCheck.isDualControlEnabled(user)));
			LOG.info("Exiting Save returned Customer BeneficiaryMC");
			return new ElementContainer(
					new ClearElement(
							MessageFormat
									.format(
											Localization
													.getGTPString(
															language,
															successMessage),
											args)));
		} else {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,operation);
			return new ElementContainer(
					new ClearElement(
							MessageFormat
									.format(
											Localization
													.getGTPString(
															language,
															"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
											args)));
		}

		} catch (final GTPBusinessValidationException e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee){
			     new GTPException(data, ee.toString());
			}
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language,
							e.getMessageKey()), args)));
				
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee){
			     new GTPException(data, ee.toString());
			}
			return new GTPException(data,
					"Save Returned Customer Beneficiary File Upload", e).toECS(language, "FEATURES_ACTION_KO", args);
		}

	}
	
	/**
	 * Builds the config map used for reauthentication lookups. For example, ("01",
	 * "RETURN_FEATURES") gives productCode=BU, transactionTypeCode=01 and
	 * operation=RETURN_FEATURES. Every caller in this class passes "01" as the type code.
	 */
	protected Map<String, String> getReAuthConfigParams(String tnxTypeCode, String operation) {
        Map<String, String> reAuthConfigParams = new HashMap<String, String>();
        reAuthConfigParams.put("productCode", "BU");
        reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
        reAuthConfigParams.put("operation", operation);
        return reAuthConfigParams;
    }
}
