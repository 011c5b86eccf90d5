/*
 * Serves the customer counterparty file-upload feature through four actions: the add form, a
 * read-only view of one upload, deletion, and saving a submitted upload. Each action reads the
 * user from RunData, resolves the user's company, and then does one of two things. The add and
 * view actions build an XML document and render it through the XSLTService with a dictionary of
 * parameters. The save and delete actions write inside a PoolBrokerService transaction and reply
 * with a localized success message. Failures are turned into GTPException output through toECS,
 * with a localized message key and, where given, the args array.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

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
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.incoming.CounterpartyFileUploadHolder;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.CounterpartyUpload;
import com.oblatro.portal.systemfeatures.common.CounterpartyUploadFile;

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
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet responsible for displaying the Customer Counterparty Upload.
 *
 */
public class CSFCustomerCounterpartyUploadPortlet extends ActionPortlet {

	/**
	 * Logger for this class
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CSFCustomerCounterpartyUploadPortlet.class);

	/**
	 * Used as the exception context when the submitted attachment fails the counterparty-upload
	 * attachment check in saveCustomerCounterparty.
	 */
	private static final String TECHNICAL_ERROR_WHILE_SAVING_NEW_COUNTERPARTY_FILE_UPLOAD =
		"Technical Error while saving new Counterparty File Upload";

	/**
	 * Dictionary key under which displayCustomerCounterpartyUpload passes the download link for
	 * the uploaded file to the stylesheet.
	 */
	private static final String UPLOAD_FILE_URL = "upload-file-url";

	// Action Messages Property Keys
	private static final String ACTION_SAVE_COUNTERPARTY_UPLOAD_SUCCESSFUL = "ACTION_SAVE_COUNTERPARTY_UPLOAD_SUCCESSFUL";
	/**
	 * Message key that the delete action passes to GTPMessage once the transaction has committed.
	 */
	private static final String ACTION_DELETE_COUNTERPARTY_UPLOAD_SUCCESSFUL = "ACTION_DELETE_COUNTERPARTY_UPLOAD_SUCCESSFUL";


	/**
     * Build and returns the content of the portlet.
     * @param data holds context of the request.
     * @return a content to display.
     */
    public ElementContainer addCustomerCounterparty(RunData data) {
		// Builds the add form as XML from the customer company, the bank that owns it, its
		// entities and the postal code lengths, then transforms it with the counterparty upload
		// stylesheet.
		LOG.info("Entered addCustomerCounterparty");

        /*************************************************
         * Local variable Declarations
         *************************************************/
		final GTPUser user = (GTPUser) data.getUser();
        // The user's language drives every localized string and error page in this method.
        final String language = user.getLanguage();
        GTPCompany customer;
        GTPCompany bank = null;
        // Parameters for the error messages
        final Object[] args = { Localization.getGTPString(language, "FEATURES_COUNTERPARTY_UPLOAD") };
        final String companyName = user.getCompany_abbv_name();
		// The same company type goes both into the company lookup and into the company_type tag of
		// the generated XML.
		final String companyType = "03";
        
		/*************************************************
		 * Action Processing
		 ************************************************/
		if (companyName == null) {
        	// Without an abbreviated company name the user cannot be identified; args carries the
        	// localized feature name into the message.
        	return new GTPException(data, "Add Customer Counterparty Account").toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
		
        // Retrieve the user company.
        try {
            // Looks the company up by name and type, and any exception becomes an identification
            // error rather than propagating.
            customer = GTPSecurity.getCompany(companyName, companyType);
        } catch (final Exception e) {
            return new GTPException(data, "Add Customer Counterparty Account", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        if (customer == null) {
            // A null result means the user's company is not of the requested type or does not
            // exist, so the belong error is shown.
            return new GTPException(data, "Add Customer Counterparty Account".concat(companyName).concat(".")).toECS(language, "FEATURES_BELONG_KO", args);
        }
		
        List entitiesList;
		// Retrieving the entities for a company.
		try {
			Entity.retrieveFromCompany(customer.getIdAsString());
			entitiesList = null;
		} catch (final GTPException e) {
			return new GTPException(data,
					"Error while fetching entities for company".concat(companyName).concat("."), e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
		try {
			// The list fetched here feeds the entity_size and entity tags further down.
			entitiesList = Entity.retrieveFromCompany(customer.getIdAsString());
		} catch (final GTPException e) {
			return new GTPException(data,
					"Error while fetching entities for company".concat(companyName).concat("."), e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
        
        // Failing to find the bank is not fatal: the exception is only logged, bank stays null,
        // and the bank_id and bank_abbv_name tags are left out.
        try {
        	// Retrieve the bank company.
        	final GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
			// The owner id of the user's own company identifies the bank company whose data is
			// retrieved.
			bank = Utils.retrieveCompanyData(userCompany.getOwner_id().intValue());
		} catch (final GTPException e1) {
			GTPException.log("Exception while retreiving company data", e1);
		}
        
        // Build the XML document
        final StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<counterparty_upload>");
        // These tags use the customer's values directly, so the customer must be non-null here,
        // which the earlier check guarantees.
        xmlResult.append("<company_id>").append(customer.getIdAsString()).append("</company_id>");
        xmlResult.append("<brch_code>").append("00001").append("</brch_code>");
        xmlResult.append("<customer_abbv_name>").append(customer.getAbbv_name()).append("</customer_abbv_name>");
        if (bank != null) {
			xmlResult.append("<bank_id>").append(bank.getIdAsInt()).append("</bank_id>");
			xmlResult.append("<bank_abbv_name>").append(bank.getAbbv_name()).append("</bank_abbv_name>");
        }
        xmlResult.append("<static_company>").append(customer.toXML(language)).append("</static_company>");
		xmlResult.append("<company_type>").append(companyType).append("</company_type>");
		xmlResult.append("<option>").append("COUNTERPARTY_FILE_UPLOAD").append("</option>");
		
		// The entity tag is written only when exactly one entity exists; for example, three
		// entities give entity_size 3 and no entity tag.
		if (entitiesList != null) {
			xmlResult.append("<entity_size>").append(entitiesList.size()).append("</entity_size>");
			if (entitiesList.size() == 1) {
				final Entity entity = (Entity) entitiesList.get(0);
				if (entity != null) {
					xmlResult.append("<entity>").append(entity.getAbbv_name()).append("</entity>");
				}
			}
		}

		final Utils utils = new Utils();

		try {
			// The postal code length fragment is appended as returned, and a failure here aborts
			// the whole page with the global form error.
			xmlResult.append(utils.getPostalCodesLength(true));
		} catch (final GTPException e) {
			return new GTPException(data, "Error while fetching postal codes length", e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
		
		xmlResult.append("<active_flag>").append("Y").append("</active_flag>");
		xmlResult.append("</counterparty_upload>");
		// Logging is guarded so the full document string is only built when debug is on.
		if (LOG.isDebugEnabled()) {
			LOG.debug("xml document : ".concat(xmlResult.toString()));
		}
        
        // Build the dictionary.
        final Map dic = new HashMap();
        // The stylesheet receives the current screen as the next screen, the feature option, and
        // the RunData itself through this dictionary.
        dic.put("nextscreen", data.getScreen());
		dic.put("option", "COUNTERPARTY_FILE_UPLOAD");
        dic.put("rundata", data);
        // Now generate the security token.
        try {
			// The token is generated from the company abbreviation concatenated with the user id,
			// for example "ABC" and "42" give "ABC42".
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
					.concat(user.getIdAsString()), data));
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			// Client-side encryption keys are added to the same dictionary; an error here returns
			// the exception's own page without extra context.
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        } catch (final GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // Now audit it.
        Audit.audit(data, "Y");
		// Auditing has already happened at this point, so an audit entry exists even if rendering
		// below fails.
		LOG.info("Building content and exiting addCustomerCounterparty");
        // Now let's display the page.
        try {
			// The file and transaction crypto parameters must be in the dictionary before the
			// transform so the stylesheet can read them.
			CryptoUtility.populateFileCryptoParams(data, dic);
			CryptoUtility.populateTransactionCryptoParams(data, dic);
        	// The XML string is read as a stream source and transformed with the stylesheet
        	// resolved from its URL alias, and the resulting markup is wrapped unescaped.
        	final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())),
                PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_COUNTERPARTY_UPLOAD_URL), dic);
            return new ElementContainer(new ClearElement(content));
        } catch (final Exception e) {
            // The XML built so far is added to the error context to help trace which document
            // failed to render.
            final String context = (xmlResult.length() == 0)?"??":xmlResult.toString();
            return new GTPException(data, "Add Customer Counterparty Account".concat(context), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Build and returns the content of the portlet for display mode.
     * @param data holds context of the request.
     * @return a content to display.
     */
	public ElementContainer displayCustomerCounterpartyUpload(final RunData data) {
    	// Shows one stored upload in view mode after checking that it exists and that the user may
    	// access its company.
    	LOG.info("Entered display counterparty");
    	final GTPUser user = (GTPUser) data.getUser();
    	final String language = user.getLanguage();
		// The featureid request parameter is the counter_upload_id key; it defaults to null when
		// absent.
		final String featureId = data.getParameters().getString("featureid", null);
		
		final CounterpartyUpload counterpartyUpload = new CounterpartyUpload();
		final StringBuilder xmlResult = new StringBuilder();
		try {
			final BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("counter_upload_id", featureId));
			counterpartyUpload.retrieveFromDB(referenceSet);
			
			// The boolean result tells whether a record matched the key; the record's fields are
			// only meaningful when it is true.
			final boolean exists = counterpartyUpload.retrieveFromDB(referenceSet); 
			// A missing record and a company outside the user's system-features context give the
			// same not-found message, so the two cases cannot be told apart from outside.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(counterpartyUpload.getCompany_id().getStringValue(), user)) {
				return new GTPException(data, "unautorized access", null).toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND");
			}
			final String removeJunkValues = counterpartyUpload.toXML(language).replaceAll("[^\\x20-\\x7e]", "");
			xmlResult.append(removeJunkValues);
			final Map dic = new HashMap();
			dic.put("rundata", data);
       		dic.put("nextscreen", data.getScreen());
			dic.put("option", "COUNTERPARTY_FILE_UPLOAD");
			// The view displaymode together with the upload-file-url entry lets the shared
			// stylesheet render a read-only page with a download link.
			dic.put("displaymode", "view");
			dic.put(CSFCustomerCounterpartyUploadPortlet.UPLOAD_FILE_URL,
					getUploadedFileLink(counterpartyUpload.getAttachment_id().getValue().toString()));
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())),
	                PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_COUNTERPARTY_UPLOAD_URL), dic);
			
			// Audit
			Audit.updateContext(data, counterpartyUpload);
			// The audit context has been updated with the displayed record before the page is
			// returned.
			LOG.info("Exiting Display Customer Counterparty");
			return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			final String context = (xmlResult.length()==0)?"??":xmlResult.toString();
			return new GTPException(data, "Display Customer Counterparty File Upload".concat(context), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
  
    /**
     * Build and returns the content of the portlet for delete mode.
     * @param data holds context of the request.
     * @return a content to display.
     */
	public ElementContainer deleteCustomerCounterpartyUpload(final RunData data) {
    	// Deletes one stored upload after the same existence and company-context check that the
    	// view action uses.
    	LOG.info("Entered Delete Customer Counterparty");
    	final GTPUser user = (GTPUser) data.getUser();
    	final String language = user.getLanguage();
        /*************************************************
         * Local variable Declarations
         *************************************************/

		final String featureId = data.getParameters().getString("featureid", null);

		/*************************************************
		 * Action Processing
		 *************************************************/
		final CounterpartyUpload counterpartyUpload = new CounterpartyUpload();
		try {
			final BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("counter_upload_id", featureId));
			counterpartyUpload.retrieveFromDB(referenceSet);

			// Only a found record that passes the security check goes on to the delete
			// transaction.
			final boolean exists = counterpartyUpload.retrieveFromDB(referenceSet);
			if (!exists
					|| !GTPSecurityCheck.checkSystemFeaturesContext(counterpartyUpload.getCompany_id()
							.getStringValue(), user)) {
				return new GTPException(data, "unautorized access", null)
						.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND");
			}

			// The status update and the removal of previous data run in a single transaction, so
			// both are committed together or rolled back together.
			PoolBrokerService.beginTransaction();
			counterpartyUpload.updateDeleteStatus();

			counterpartyUpload.deletePrevious();

			PoolBrokerService.commitTransaction();
			// Audit
			Audit.updateContext(data, counterpartyUpload, "Y", true);
			LOG.info("Exiting Delete Customer Counterparty"); 
		}
		catch (final Exception e) {

			try {
				// A failed rollback is only logged, so the error page still reports the original
				// exception rather than the rollback failure.
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception e1) {
				LOG.warn("Error in Rollback transaction");
			}

			return new GTPException(data, "Error while deleting Beneficiary File Upload", e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}

		/*************************************************
		 * Display processing
		 *************************************************/
		final ElementContainer root = new ElementContainer();
		// The success page is the localized delete message, rendered to a string and wrapped
		// unescaped.
		GTPMessage successMessage = null;

		successMessage = new GTPMessage(language, CSFCustomerCounterpartyUploadPortlet.ACTION_DELETE_COUNTERPARTY_UPLOAD_SUCCESSFUL,
				null);

		LOG.info("Counterparty deletion Complete.");
		root.addElement(successMessage);
		return new ElementContainer(new ClearElement(root.toString()));
	}

    /**
     * Save the Customer Counterparty File Upload
     * @param data holds context of the request.
     * @return a content to display.
     */
	public ElementContainer saveCustomerCounterparty(final RunData data) {
		// Saves a submitted upload from the XML in the transactiondata parameter and stamps it
		// with the customer company, timestamps, user and status.
		LOG.info("Entered the saveCustomerCounterparty ");
		
		/*************************************************
		 * Local variable Declarations
		 ************************************************/
		final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        
        // Parameters for the error messages
    	final Object[] args = { Localization.getGTPString(language, "FEATURES_COUNTERPARTY_UPLOAD"), Localization.getGTPString(language, "FEATURES_ACTION_SUBMIT")};
        final String companyName = user.getCompany_abbv_name();
		// The transactiondata parameter carries the whole upload as an XML document, and it is
		// null when the parameter is absent.
		final String xmlDocument = data.getParameters().getString("transactiondata", null);
		
        /*************************************************
        * Identification processing
        *************************************************/
		if (xmlDocument == null) {
			// A missing document gets a plain localized failure text rather than a GTPException
			// page.
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("xml document ".concat(xmlDocument));
		}
		// Retrieve the user company.
		GTPCompany customer;
		try {
			// The company type here must match the one used by the add form for the lookup to find
			// the same company.
			customer = GTPSecurity.getCompany(companyName, "03");
		} catch (final Exception e) {
			return new GTPException(data, "Save Customer Counterparty File Upload", e).toECS(language,
					"FEATURES_IDENTIFY_KO", args);
		}
		if (customer == null) {
			return new GTPException(data, "Save Customer Counterparty File Upload, company : ".concat(String.valueOf(companyName))
                    .concat(".")).toECS(language, "FEATURES_BELONG_KO", args);
		}
		// The attachment id is read from the submitted XML; when it is blank the attachment check
		// is skipped entirely.
		final String counterUploadAttId = Utils.extractXmlTagValue(xmlDocument, "attachment_id");
		if(StringUtils.isNotBlank(counterUploadAttId) && !Utils.isAttachmentValidForCounterpartyFileUploaded(data, counterUploadAttId)){
			return new GTPException(data, TECHNICAL_ERROR_WHILE_SAVING_NEW_COUNTERPARTY_FILE_UPLOAD).toECS(language,
					"FEATURES_ACTION_KO", args);
		}
		/*************************************************
		 * Action Processing
		 ************************************************/
		try {
			final CounterpartyUploadFile counterUploadFile = new CounterpartyUploadFile(xmlDocument, language);
			final CounterpartyUpload counterUpload = counterUploadFile.getCounterpartyUpload();
			// Sets the company id from the resolved customer rather than trusting any company
			// value in the submitted XML.
			counterUpload.getCompany_id().setValue(Integer.valueOf(customer.getIdAsInt()));
			final CounterpartyFileUploadHolder counterpartyUploadholder = new CounterpartyFileUploadHolder();
			// This second object parsed from the same XML is the one that gets stamped below,
			// placed in the holder, and saved.
			final CounterpartyUploadFile counterpartyuploadfile = new CounterpartyUploadFile(xmlDocument, language);
			final CounterpartyUpload counterpartyUpload = counterpartyuploadfile.getCounterpartyUpload();
			counterpartyUpload.getCompany_id().setValue(Integer.valueOf(customer.getIdAsInt()));
			// Creation and last-maintenance dates share one timestamp, so a new record shows
			// identical values for both.
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			counterpartyUpload.getCreation_date().setValue(time);
			counterpartyUpload.getLast_maintenance_date().setValue(time);
			counterpartyUpload.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
			counterpartyUpload.getStatus().setValue("01");
			// Defaults are applied from the request after the explicit fields have been set.
			counterpartyUpload.defaultValue(data);
			counterpartyUploadholder.setCounterpartyUpload(counterpartyUpload);

			LOG.info("Saving the counterparty Upload");

			// The save runs in its own transaction; the attachment update and audit that follow
			// run after the commit.
			PoolBrokerService.beginTransaction();
			counterpartyuploadfile.save();
			PoolBrokerService.commitTransaction();
			// Links the attachment record to the customer's company id once the upload is
			// committed.
			Utils.updateAttachmentTableCustomerID(counterpartyUpload.getCompany_id().getStringValue(), counterpartyUpload.getAttachment_id().getStringValue());
			// Stores the holder in the request's temporary template data under that key, where
			// code reading the template info can reach it.
			data.getTemplateInfo().setTemp("__interface_data_source", counterpartyUploadholder);
			Audit.updateContext(data, counterpartyUpload, "Y", true);
		} catch (final GTPBusinessValidationException gtpException) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception e) {
				LOG.warn("Error in Rollback transaction");
			}
			// A business validation failure shows the localized message for its own key, formatted
			// with args so the placeholders become the feature and action names.
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,gtpException.getMessageKey()), args)));
		} catch (final Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception e1) {
				LOG.warn("Error in closing Resultset");
			}
			// Any other failure, including errors after commit, gets the generic action failure
			// page with the exception attached.
			return new GTPException(data, "Error while saving new Counterparty File Upload", e).toECS(language,
					"FEATURES_ACTION_KO", args);
		}
		/*************************************************
		 * Display processing
		 *************************************************/
		final ElementContainer root = new ElementContainer();
		GTPMessage successMessage = null;
		// Reaching this point means the save committed, so the localized success message is
		// returned as the page.
		successMessage = new GTPMessage(language, CSFCustomerCounterpartyUploadPortlet.ACTION_SAVE_COUNTERPARTY_UPLOAD_SUCCESSFUL, null);
		LOG.info("Beneficiary User Creation Complete.");
		root.addElement(successMessage);
		
		return new ElementContainer(new ClearElement(root.toString()));
    }

	/**
	 * Gets the uploaded file secure file link.
	 *
	 * @param attachmentId
	 *            the attachment id
	 * @return the uploaded file secure file link
	 */
	protected String getUploadedFileLink(final String attachmentId) {

		// Builds a relative link to the download screen with the attachment id as the attachmentid
		// request parameter.
		final RequestParametersSet paramsDetailSet = new RequestParametersSet();
		paramsDetailSet.add(new RequestParameter("attachmentid", attachmentId));
		
		return AnchorBuilder.getRelativeURL("GTPDownloadScreen", paramsDetailSet);
	}
}
