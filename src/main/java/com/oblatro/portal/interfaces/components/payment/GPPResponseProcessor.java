/*
 * Handles a JSON response from the payment API for standing-order work and records the result on a
 * fund transfer (FT) transaction. The request.from property read in init fixes which branch runs.
 * Template responses attach a template name and id to the transaction and fire it. Create
 * responses attach the standing order name and id and submit the transaction. Terminate responses
 * only submit it with another product status. Responses with statusCode 400, 401 or 500 are
 * rejected before any branch runs.
 */
package com.oblatro.portal.interfaces.components.payment;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.changeset.DisplayChangesetService;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/***
 * This class process the gpp response after add standing order.
 */
public class GPPResponseProcessor extends AbstractObjectProducer
		implements
			ObjectConsumer {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(GPPResponseProcessor.class);
	/**
	 * Keys read from processingPersistentInfo; they also name the additional fields saved on the
	 * transaction.
	 */
	private static final String TEMPLATE_NAME = "templateName";
	private static final String TEMPLATE_ID = "templateId";
	/**
	 * Keys on the path of the payment status report that getRefId and getTnxId walk.
	 */
	private static final String CSTMR_PMT_STSRPT = "CstmrPmtStsRpt";
	private static final String ORGNL_GRPINF_AND_STATUS = "OrgnlGrpInfAndSts";
	private static final String REQUEST_FROM = "request.from";
	/**
	 * Keys of the create response, paired with the names under which their values are saved as
	 * additional fields.
	 */
	private static final String STANDING_ORDER_ID = "id";
	private static final String SO_ID = "so_id";
	private static final String STANDING_ORDER_NAME = "name";
	private static final String SO_NAME = "so_name";
	/**
	 * Environment entry names that supply the transaction ids for the create and terminate
	 * branches.
	 */
	private static final String REF_ID = "refId";
	private static final String TNX_ID = "tnxId";
	private static final String DETAILS_FOUND_EXCEPTION_STRING = "GPPResponseProcessor -Exception occured while fetching the details";
	/**
	 * Set by init from configuration, so handle relies on init having run. A value matching no
	 * APIRequestEnum branch makes handle do nothing after the status check.
	 */
	private String apiRequestFrom;
	
	@Override
	public void handle(Object object) throws InterfaceException {
		// The input is turned into text and parsed as a JSON object; malformed text throws a
		// JSONException, which is not wrapped here.
		JSONObject jsonObject = new JSONObject(object.toString());
		// Error responses stop here, including the {"statusCode":"500"} that OpenApiHandler sends
		// when its call fails.
		throwExceptionOnAPIFailure(jsonObject);
		if (PaymentProcessor.APIRequestEnum.SOTEMPLATE.toString()
				.equals(apiRequestFrom)) {
			TransactionProductFile ftTnx = null;
			try {
				String refId = null;
				String tnxId = null;
				String soTemplateName = null;
				String soTemplateId = null;
				// Without processingPersistentInfo, the template name and id stay null. When it is
				// present both keys are required, because getString throws and the catch below
				// wraps the error.
				if (jsonObject.has("processingPersistentInfo")) {
					JSONObject processingInfo = (JSONObject) jsonObject.get("processingPersistentInfo");
					soTemplateName = processingInfo.getString(TEMPLATE_NAME);
					soTemplateId = processingInfo.getString(TEMPLATE_ID);
				}
				refId = getRefId(jsonObject);
				tnxId = getTnxId(jsonObject);

				ftTnx = saveTemplateDetails(refId, tnxId, soTemplateName,
						soTemplateId);
				// Only this branch passes anything downstream.
				this.fire(ftTnx);
			} catch (Exception e) {
			    LOG.debug("");
				throw new InterfaceException(
						DETAILS_FOUND_EXCEPTION_STRING, e);
			}
		}else if(PaymentProcessor.APIRequestEnum.SOCREATE.toString()
				.equals(apiRequestFrom)){
			try {
				String refId = null;
				String tnxId = null;
				// Both name and id are required in the response; a missing key throws and is
				// wrapped below.
				String soProfileName = jsonObject.getString(STANDING_ORDER_NAME);
				String soProfileId = jsonObject.getString(STANDING_ORDER_ID);
				if (getEnvironment().getEntry(REF_ID)!= null) {
					refId = (String) getEnvironment().getEntry(REF_ID);
				}
				if (getEnvironment().getEntry(TNX_ID)!= null) {
					tnxId = (String) getEnvironment().getEntry(TNX_ID);
				}
				saveStandingOrder(refId, tnxId, soProfileName, soProfileId);
			} catch (Exception e) {
				throw new InterfaceException(
						DETAILS_FOUND_EXCEPTION_STRING,e);
			}
		}else if (PaymentProcessor.APIRequestEnum.SOTERMINATE.toString()
				.equals(apiRequestFrom)) {
			try {
				String refId = null;
				String tnxId = null;
				if (getEnvironment().getEntry(REF_ID)!= null) {
					refId = (String) getEnvironment().getEntry(REF_ID);
				}
				if (getEnvironment().getEntry(TNX_ID)!= null) {
					tnxId = (String) getEnvironment().getEntry(TNX_ID);
				}
				terminateStandingOrder(refId, tnxId);
			} catch (Exception e) {
				throw new InterfaceException(
						DETAILS_FOUND_EXCEPTION_STRING,e);
			}
		}

	}

	/**
	 * Save template details in transaction.
	 * 
	 * @param refId
	 *            the ref id
	 * @param tnxId
	 *            the tnx id
	 * @param soTemplateName
	 *            the so template name
	 * @param soTemplateId
	 *            the so template id
	 * @throws InterfaceException
	 *             the interface exception
	 */
	private TransactionProductFile saveTemplateDetails(String refId, String tnxId, String soTemplateName,
			String soTemplateId)throws InterfaceException {
		TransactionProductFile ftTnx = null;
		// Both ids must be non-blank, e.g. a response without OrgnlMsgId leaves refId null and
		// ends in the else branch.
		if (StringUtils.isNotBlank(refId) && StringUtils.isNotBlank(tnxId)
				){
			try {
				ftTnx = ProductFactory.newTransactionProductFile("FT");
				ftTnx.retrieveFileFromTnx(refId, tnxId);
				StringField templateName = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				templateName.setName(TEMPLATE_NAME);
				templateName.setValue(soTemplateName);
				StringField templateId = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				templateId.setName(TEMPLATE_ID);
				templateId.setValue(soTemplateId);
				// The current fields are cloned, cleared and merged back, so save runs with only
				// the two template fields while the in-memory transaction keeps all its fields
				// afterwards. Hashtable.clone is shallow, so the restored entries are the same
				// field objects. An older entry under a template key would replace the new one in
				// memory after putAll.
				@SuppressWarnings("unchecked")
				Hashtable<String, BulkField> fields = (Hashtable<String, BulkField>) ((FundTransferFile)ftTnx)
						.getFundTransfer().getObjectData().getFieldsCollector()
						.clone(); 
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().reset();
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().addField(TEMPLATE_NAME, templateName);
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().addField(TEMPLATE_ID, templateId);
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().save(((FundTransferFile)ftTnx).getFundTransfer());
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().getFieldsCollector()
						.putAll(fields); 
			    // handle fires the returned transaction.
			    return ftTnx;
			} catch (GTPException e) {
				throw new InterfaceException("GPPResponseProcessor -issue during template save",e);
			} 
		}else{
			throw new InterfaceException("GPPResponseProcessor -refId and tnxId coming empty in the response");
		}
	}

	/**
	 * Throws an exception if the API response carries an error status code.
	 *
	 * @param jsonObject
	 *            the json object
	 * @throws InterfaceException
	 *             the interface exception
	 */
	private void throwExceptionOnAPIFailure(JSONObject jsonObject)
			throws InterfaceException {
		// The codes are compared as strings "400", "500" and "401"; any other value, or no
		// statusCode at all, lets processing continue.
		List<String> errorList = Arrays.asList(String.valueOf(HttpStatus.BAD_REQUEST.value()),String.valueOf(HttpStatus.INTERNAL_SERVER_ERROR.value()),String.valueOf(HttpStatus.UNAUTHORIZED.value()));
		if (jsonObject.has("statusCode")
				&& errorList.contains(jsonObject.getString("statusCode"))){
			throw new InterfaceException(
					"GPPResponseProcessor -Exception occured after calling the template API");
		}
	}

	/**
	 * Gets the ref id from the response.
	 *
	 * @param jsonObject
	 *            the json object
	 * @return the ref id
	 */
	private String getRefId(JSONObject jsonObject){
		String refId = null;
		// Each level is checked with has, so a missing level yields null instead of an exception.
		if (jsonObject.has(CSTMR_PMT_STSRPT)) {
			JSONObject cstmrCdtTrfInitn = (JSONObject) jsonObject.get(CSTMR_PMT_STSRPT);
			if (cstmrCdtTrfInitn.has(ORGNL_GRPINF_AND_STATUS)) {
				JSONObject grpHdr = (JSONObject) cstmrCdtTrfInitn.get(ORGNL_GRPINF_AND_STATUS);
				if (grpHdr.has("OrgnlMsgId")) {
					refId = grpHdr.getString("OrgnlMsgId");
				}
			}
		}
		return refId;
	}
	
	/**
	 * Gets the tnx id from response.
	 *
	 * @param jsonObject
	 *            the json object
	 * @return the tnx id
	 */
	private String getTnxId(JSONObject jsonObject){
		String tnxId = null;
		if (jsonObject.has(CSTMR_PMT_STSRPT)) {
			JSONObject cstmrCdtTrfInitn = (JSONObject) jsonObject.get(CSTMR_PMT_STSRPT);
			if (cstmrCdtTrfInitn.has("OrgnlPmtInfAndSts")) {
				JSONArray orgnlPmtInfAndSts = (JSONArray) cstmrCdtTrfInitn.get("OrgnlPmtInfAndSts");
				// Only the first entry of OrgnlPmtInfAndSts is read; an empty array yields null.
				if (!orgnlPmtInfAndSts.isEmpty()) {
					JSONObject orgnlPmtInfDeyails = (JSONObject) orgnlPmtInfAndSts
							.get(0);
					if (orgnlPmtInfDeyails.has("OrgnlPmtInfId"))
						tnxId = orgnlPmtInfDeyails
								.getString("OrgnlPmtInfId");
				}
			}
		}
		return tnxId;
	}

	@Override
	public void init() throws InitializationException {
		apiRequestFrom = getConfiguration().getProperty(REQUEST_FROM);
	}
	
	/**
	 * Save standing order.
	 *
	 * @param refId the ref id
	 * @param tnxId the tnx id
	 * @param soName the so name
	 * @param soId the so id
	 * @return the standing orders
	 * @throws InterfaceException the interface exception
	 */
	private TransactionProductFile saveStandingOrder(String refId,
			String tnxId, String soName, String soId) throws InterfaceException {
		TransactionProductFile ftTnx = null;
		// Same guard as saveTemplateDetails: both ids must be non-blank.
		if (StringUtils.isNotBlank(refId) && StringUtils.isNotBlank(tnxId)){
			try {
				ftTnx = ProductFactory.newTransactionProductFile("FT");
				ftTnx.retrieveFileFromTnx(refId, tnxId);
				StringField standingOrderName = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				standingOrderName.setName(SO_NAME);
				standingOrderName.setValue(soName);
				StringField standingOrderId = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				standingOrderId.setName(SO_ID);
				standingOrderId.setValue(soId);
				// One timestamp is reused, so all four date fields below get the same instant.
				Timestamp now = new Timestamp(System.currentTimeMillis());
				// Same clone, reset, save and restore sequence as saveTemplateDetails, here saving
				// so_name and so_id.
				@SuppressWarnings("unchecked")
				Hashtable<String, BulkField> fields = (Hashtable<String, BulkField>) ((FundTransferFile)ftTnx)
						.getFundTransfer().getObjectData().getFieldsCollector()
						.clone();
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().reset();
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().addField(SO_NAME, standingOrderName);
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().addField(SO_ID, standingOrderId);
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().save(((FundTransferFile)ftTnx).getFundTransfer());
				((FundTransferFile)ftTnx).getFundTransfer().getObjectData().getFieldsCollector()
						.putAll(fields);
				((FundTransferFile)ftTnx).getFundTransfer().getBo_inp_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getBo_release_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getInp_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getRelease_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getTnx_stat_code().setValue("04");
				((FundTransferFile)ftTnx).getFundTransfer().getProd_stat_code().setValue("35");
				// The statuses are set before this call, so the file handed to createMasterFile
				// already carries them. Create uses product status 35, terminate uses 06, and both
				// use transaction status 04.
				this.createMasterFile((FundTransferFile)ftTnx, "SUBMIT", true, true);
			} catch (GTPException e) {
				 throw new InterfaceException("GPPResponseProcessor -issue during standing order save",e);
			}
			return ftTnx;
		}else{
			 throw new InterfaceException("GPPResponseProcessor -refId and tnxId not found");
		}
	}
	/**
	 * Submits the existing FT transaction with fresh timestamps and product status 06, without
	 * adding any fields.
	 */
	private TransactionProductFile terminateStandingOrder(String refId,
			String tnxId) throws InterfaceException {
		TransactionProductFile ftTnx = null;
		if (StringUtils.isNotBlank(refId) && StringUtils.isNotBlank(tnxId)){
			try {
				ftTnx = ProductFactory.newTransactionProductFile("FT");
				ftTnx.retrieveFileFromTnx(refId, tnxId);
				Timestamp now = new Timestamp(System.currentTimeMillis());
				((FundTransferFile)ftTnx).getFundTransfer().getBo_inp_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getBo_release_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getInp_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getRelease_dttm().setValue(now);
				((FundTransferFile)ftTnx).getFundTransfer().getTnx_stat_code().setValue("04");
				((FundTransferFile)ftTnx).getFundTransfer().getProd_stat_code().setValue("06");
				this.createMasterFile((FundTransferFile)ftTnx, "SUBMIT", true, true);
			} catch (GTPException e) {
				 throw new InterfaceException("GPPResponseProcessor -issue occured while termiating the standing order",e);
			}
			return ftTnx;
		}else{
			 throw new InterfaceException("GPPResponseProcessor -refId and tnxId not found");
		}
	}
	
	/**
	 * Creates and saves a new master version only when canCreateMaster allows it for the
	 * operation, bank flag and signed flag. The transaction product is saved to the database
	 * whenever no earlier step throws.
	 */
	public void createMasterFile(TransactionProductFile file, String operation,
			boolean isBank, boolean isSigned) throws GTPException {
		if (file.canCreateMaster(operation, isBank, isSigned)) {

			final MasterProductFile masterFile = ProductFactory
					.newMasterProductFile(file);

			masterFile.updateVersion();

			final DisplayChangesetService changesetService = (DisplayChangesetService) TurbineServices
					.getInstance().getService("DisplayChangesetService");
			// The change set XML is produced with the fixed language "en".
			changesetService.changeSetXml(file,
					"en");
			masterFile.save();
		}

		// Copy data into transaction and save it
		file.getTransactionProduct().saveIntoDB();
	}
}
