/*
 * Serves the two bulk beneficiary upload endpoints. For a document upload, it stores the file
 * through the document service and reads back the attachment row. It then builds a
 * beneficiary_upload XML into the run data's transactiondata parameter and hands the run data to
 * the beneficiary upload portlet. What the portlet leaves in the run data's template info decides
 * between an error, a list of per-record errors and a plain message. For the second endpoint, it
 * checks the two identifiers, delegates to the service, and maps the returned JSON's code and body
 * into the HTTP response.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.model.BeneficiaryFileUploadResponse;
import com.peltedex.openapi.api.beneficiary.validation.BeneficiaryValidationUtils;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.files.DocumentUpload;
import com.peltedex.openapi.model.transactionsapproval.MessageResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.interfaces.components.BeneficiaryUploadProcessor;
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerBeneficiaryUploadPortlet;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class PaymentBeneficiariesBulkApiController implements PaymentBeneficiariesBulkApi {

	/**
	 * Keys read from the JSON the service returns for the second endpoint; a result with CODE and
	 * MESSAGE_RESPONSE takes precedence over one with CODE and RESPONSE.
	 */
	private static final String CODE = "code";
	private static final String MESSAGE_RESPONSE = "messageResponse";
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	@Autowired
	ObjectMapper objectMapper;
	@Autowired
	OpenApiRunData openAPIRunData;
	@Autowired
	DocumentService fileService;
	/**
	 * Spring injects a proxy for the request-scoped servlet request, so each call on this
	 * singleton controller reads the request it is serving.
	 */
	@Autowired
	HttpServletRequest request;
	@Autowired
	HttpServletResponse response;
	@Autowired
	private PaymentBeneficiariesService paymentBeneficiariesService;
	@Autowired
	BeneficiaryValidationUtils beneficiaryValidationUtils;

	private static final Logger LOG = LoggerFactory.getLogger(PaymentBeneficiariesBulkApiController.class);
	/**
	 * One placeholder for the attachment id; the loop below reads the seven columns by position,
	 * so their order here must stay in step with it.
	 */
	private static final String SQL_SELECT_ATTACHMENT_DETAILS_FROM_ATTACHMENT_TNX_TABLE = "SELECT ATTACHMENT_ID, TYPE, TITLE, FILE_NAME, STATUS, ACCESS_DTTM, DESCRIPTION FROM GTP_ATTACHMENT_TNX WHERE ATTACHMENT_ID = ? ";
	private static final String TRANSACTION_DATA = "transactiondata";
	private static final String SAVE_FEATURES = "SAVE_FEATURES";
	/**
	 * These tags wrap the whole transactiondata parameter handed to the upload portlet.
	 */
	private static final String OPEN_BENEFICIARY_UPLOAD = "<beneficiary_upload>";
	private static final String CLOSE_BENEFICIARY_UPLOAD = "</beneficiary_upload>";
	private static final String RESPONSE = "response";


	@Override
	public ResponseEntity<BeneficiaryFileUploadResponse> uploadBeneficiaryFile(MultipartFile file,String title,
			String category,String description) throws Exception {
		// The run data collects parameters for the portlet, and every value added below is read
		// later through it.
		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPUser user = restAPISessionHandler.getGTPUserFromSession(request, null);
		try{
			// URLDecoder also turns a plus sign into a space, so a title sent as Q3+list%2B
			// reaches the portlet as "Q3 list+". On an encoding exception it only logs, leaving
			// file_title and file_name unset.
			data.getParameters().add("file_title",  URLDecoder.decode(title, "UTF-8"));
			data.getParameters().add("file_name",  URLDecoder.decode(file.getOriginalFilename(), "UTF-8"));
		}catch (UnsupportedEncodingException e1) {
			GTPException.log("Exception while retrieving file data",e1);
		}
		data.getParameters().add("description", description);
		BeneficiaryFileUploadResponse beneficiaryFileUploadResponse = new BeneficiaryFileUploadResponse();
		DocumentUpload fileUpload = new DocumentUpload();
		Connection con = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		String attachmentXml = null;

		try {
			// Upload size rejections are recognised by message text and replaced with the
			// localized INVALID_FILE_SIZE text in English. Any other exception with a message is
			// rethrown with that message. An exception whose message is null is rethrown as is.
			fileUpload = fileService.uploadFile(request, data,file,URLDecoder.decode(file.getOriginalFilename(),"UTF-8"));
		} catch (Exception ex) {
			if (ex.getMessage() != null && ex.getMessage().contains("the request was rejected") && ex.getMessage().contains("size")) {
				throw new GTPBusinessValidationException(Localization.getString("en", "INVALID_FILE_SIZE"), ex);
			}else if (ex.getMessage() != null) {
				throw new GTPBusinessValidationException(ex.getMessage(), ex);
			} else {
				throw ex;
			}
		}

		// Each key becomes a child element when XML.toString runs below; a null description leaves
		// its key out, because org.json's put with a null value removes the key.
		JSONObject transactionObj = new JSONObject();
		transactionObj.put("description", description);
		transactionObj.put("product_type", category);
		transactionObj.put("brch_code", "00001");
		transactionObj.put("company_id", user.getCompanyId());
		transactionObj.put("customer_abbv_name", user.getCompany_abbv_name());
		String bankAbbvName = Utils.retrieveBankAbbvName(user);
		transactionObj.put("bank_abbv_name", bankAbbvName);
		// The bank id is looked up from the abbreviated name resolved on the previous line, so
		// both describe the same bank.
		transactionObj.put("bank_id", Utils.getBankIdFromBankAbbvName(bankAbbvName));

		// The attachment parameters and the response's document id are set only when the upload
		// returned a non-empty id; otherwise no attachment element is added to the XML.
		if(fileUpload != null &&  StringUtils.isNotEmpty(fileUpload.getDocId())) {
			data.getParameters().add("attids", fileUpload.getDocId());
			data.getParameters().add("operation", SAVE_FEATURES);
			beneficiaryFileUploadResponse.setDocumentId(fileUpload.getDocId());
			JSONObject attachmentObj = new JSONObject();
			//Fetching the uploaded document details
			try {
				con = PoolBrokerService.getConnection();
				psmt = con.prepareStatement(SQL_SELECT_ATTACHMENT_DETAILS_FROM_ATTACHMENT_TNX_TABLE);
				// The document id must parse as an int. A non-numeric id throws here, and is logged
				// and rethrown by the catch below.
				psmt.setInt(1, Integer.valueOf(fileUpload.getDocId()));
				resultSet = psmt.executeQuery();
				// Each row overwrites the same keys, so with several rows the last one wins; with
				// no rows attachmentObj stays empty and an empty attachment element is written.
				while (resultSet.next()) {
					attachmentObj.put("attachment_id",resultSet.getInt(1));
					attachmentObj.put("file_type",resultSet.getString(2));
					attachmentObj.put("file_title",resultSet.getString(3));
					attachmentObj.put("file_name",resultSet.getString(4));
					attachmentObj.put("file_status",resultSet.getString(5));
					attachmentObj.put("file_access_dttm",resultSet.getTimestamp(6));
					attachmentObj.put("file_description",resultSet.getString(7));
				}
				// With a row of id 42 and title List, this yields elements such as
				// <attachment_id>42</attachment_id> and <file_title>List</file_title> inside
				// <attachments-OTHER><attachment>.
				attachmentXml = new StringBuilder("<attachments-OTHER><attachment>")
						.append(XML.toString(attachmentObj))
						.append("</attachment>")
						.append("</attachments-OTHER>").toString();
				resultSet.close();
				psmt.close();
				con.close();
			} catch (Exception e) {
				LOG.error("Error occurred while fetching attachment details.",e);
				throw e;
			} finally {
				Utils.closeResources(con, psmt, resultSet);
			}
		}
		// attachmentXml is still null when there was no document id, and defaultString turns that
		// into an empty string, so only the transaction fields are wrapped.
		String transactionXML = new StringBuilder(XML.toString(transactionObj))
				.append(StringUtils.defaultString(attachmentXml)).toString();
		data.getParameters().add(TRANSACTION_DATA,
				new StringBuilder(OPEN_BENEFICIARY_UPLOAD)
				.append(transactionXML)
				.append(CLOSE_BENEFICIARY_UPLOAD).toString()
				);
		// If the portlet cannot be built, that is logged and rethrown.
		Entry entry = PortletRegistry.getInstance().getEntry("CSFCustomerBeneficiaryUploadPortlet");

		CSFCustomerBeneficiaryUploadPortlet portlet = null;
		try {
			// The cast assumes the registry entry of that name builds this portlet class.
			portlet = (CSFCustomerBeneficiaryUploadPortlet) PortletFactory.getPortlet(entry, data, true);
		} catch (PortletException e) {
			LOG.error("PortletException: Build While Creating CSFCustomerBeneficiaryUploadPortlet -",e);
			throw e;
		}

		// With no portlet the save is skipped, and the outcome rests only on what the run data's
		// template info already holds.
		if (portlet != null) {
			portlet.saveCustomerBeneficiaryMC(data);
		}

		// There are three outcomes. A portlet error message becomes a validation exception. An
		// interface data source holder is processed into a message or per-record errors. With
		// neither, the response carries only the document id set above, if any.
		if (data.getTemplateInfo() != null && data.getTemplateInfo().getTemp("errorMessage") != null) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					data.getTemplateInfo().getTemp("errorMessage").toString(), null, null, null, null));
		} else if (data.getTemplateInfo() != null && data.getTemplateInfo().getTemp("__interface_data_source") != null) {
			BeneficiaryUploadProcessor beneficiaryUploadProcessor = new BeneficiaryUploadProcessor();
			BeneficiaryFileUploadHolder beneficiaryFileUploadHolder = (BeneficiaryFileUploadHolder) data
					.getTemplateInfo().getTemp("__interface_data_source");
			// This is set before handle and process run, so both work on a holder already marked
			// as a REST request.
			beneficiaryFileUploadHolder.setRequestType("restAPI");
			try {
				// Exceptions from handle or process are logged, and rethrown unless the holder's
				// error message is set, which then decides the outcome.
				beneficiaryUploadProcessor.handle(beneficiaryFileUploadHolder);
				beneficiaryFileUploadHolder.process();
			} catch (Exception e) {
				GTPException.log("Exception while processing uploaded beneficiary file", e);
				if (beneficiaryFileUploadHolder.getErrorMessage() == null) {
					throw e;
				}
			}
			// A holder error message wins over any error details. The upload's message is used
			// only when the error details are empty; otherwise the details become per-record
			// entries.
			if (beneficiaryFileUploadHolder.getErrorMessage() != null) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						beneficiaryFileUploadHolder.getErrorMessage().toString(), null, null, null, null));
			} else if(StringUtils.isEmpty(beneficiaryFileUploadHolder.getBeneficiaryUpload().getError_details().getValue()) && fileUpload != null && StringUtils.isNotEmpty(fileUpload.getMessage())) {
				beneficiaryFileUploadResponse.setResponseMessage(fileUpload.getMessage());
			} else {
				beneficiaryFileUploadResponse =	constructResponse(beneficiaryFileUploadHolder,beneficiaryFileUploadResponse, user.getLanguage());
			}
		} 

		// Every path that does not throw answers 200 OK.
		return new ResponseEntity<>(beneficiaryFileUploadResponse, HttpStatus.OK);	
	}

	/*
	 * Construct the response from the per-record upload error details
	 */
	private BeneficiaryFileUploadResponse constructResponse(BeneficiaryFileUploadHolder beneficiaryFileUploadHolder, BeneficiaryFileUploadResponse beneficiaryFileUploadResponse, String language) {

		MultiSubmissionResponse multiSubmissionResponse = new MultiSubmissionResponse();

		// org.json turns a single element under a name into a JSONObject and repeated elements
		// into a JSONArray, and both shapes are handled below. For two
		// <error><lineno>3</lineno><error_msg>K</error_msg></error> elements, the key error maps
		// to an array of two objects. Values of any other type are skipped.
		JSONObject recordsErrorJson = XML.toJSONObject(beneficiaryFileUploadHolder.getBeneficiaryUpload().getError_details().getValue().toString());
		JSONObject value;
		Object values;
		// Each top-level element must carry lineno and error_msg, since setErrorMessage reads both
		// without a check.
		for (String key : recordsErrorJson.keySet()) {
			values = recordsErrorJson.get(key);
			if (values instanceof JSONObject) {
				value = (JSONObject) values;
				// Get value from the JSON
				multiSubmissionResponse = setErrorMessage(multiSubmissionResponse, value, language);
			}
			if (values instanceof JSONArray) {
				JSONArray errors  = (JSONArray) values;
				for (int i =0; i < errors.length(); i++)
				{	
					value = errors.getJSONObject(i);
					multiSubmissionResponse =setErrorMessage(multiSubmissionResponse, value, language);
				}
			} 
		}

		// Entries appear in key iteration order, and within a key in array order.
		beneficiaryFileUploadResponse.setMultiSubmissionResponse(multiSubmissionResponse);
		return beneficiaryFileUploadResponse;
	}
	/**
	 * Builds one record entry and appends it to the given response, returning that same object.
	 */
	private MultiSubmissionResponse setErrorMessage(MultiSubmissionResponse multiSubmissionResponse, JSONObject value, String language) {
		MultiTransactionResponse eachRecordResponse = new MultiTransactionResponse();
		MessageResponse errorMessage = new MessageResponse();
		// A lineno of 3 gives record number 2; a lineno that is not an integer throws
		// NumberFormatException.
		eachRecordResponse.setRecordNumber(Integer.valueOf(value.get("lineno").toString()) - 1);

		String msgKey = value.get("error_msg").toString();
		errorMessage.setMessageKey(msgKey);
		// The same key is resolved twice, in English for the message and in the caller's language
		// for the user-language message, so for an English user both are equal.
		errorMessage.setMessage(Localization.getGTPString("en", msgKey));
		errorMessage.setUserLangaugeMessage(Localization.getGTPString(language, msgKey));
		errorMessage.setUserLanguage(language);
		eachRecordResponse.setMessageResponse(errorMessage);

		multiSubmissionResponse.add(eachRecordResponse);
		return multiSubmissionResponse;
	}
	@Override
	public ResponseEntity<Object> fcmBeneficiaryBulkUpload(@Valid MultipartFile file, String clientId,
			String interfaceCode) throws Exception {
		restAPISessionHandler.getGTPUserFromSession(request, null);
		JSONObject fileUpload = new JSONObject();
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Spring rejects a missing required parameter before this method runs, but an empty value
		// gets through, so these checks turn an empty string into a field validation failure.
		if(StringUtils.isEmpty(clientId)) {
			List<ValidationFailureForRestAPI> vf = new ArrayList<>();
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"clientId can not be null","clientId", clientId, vf, null));
		}
		if(StringUtils.isEmpty(interfaceCode)) {
			List<ValidationFailureForRestAPI> vf = new ArrayList<>();
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"interfaceCode can not be null","interfaceCode", interfaceCode, vf, null));
		}
		try {
			// A result that is not a JSONObject fails the cast inside this try, so the catch
			// handles it like any service error.
			fileUpload = (JSONObject) paymentBeneficiariesService.fcmBeneficiaryBulkUpload(request, file,clientId,interfaceCode,data);
		} // if there is any business exception from GTP we need to throw new business
			// validation exception
		catch (Exception ex) {
			// An exception whose message is null is rethrown as is.
			if (ex.getMessage() != null) {
				throw new GTPBusinessValidationException(ex.getMessage(), ex);
			}
			throw ex;
		}
		if(fileUpload != null) {
			// The status comes from Utils.getHttpStatus applied to the code's string form, and the
			// body is the matching entry's string form.
			if(fileUpload.has(CODE) && fileUpload.has(MESSAGE_RESPONSE)) {
				return new ResponseEntity(fileUpload.get(MESSAGE_RESPONSE).toString(), Utils.getHttpStatus(fileUpload.get(CODE).toString()));
			}else if(fileUpload.has(CODE) && fileUpload.has(RESPONSE)) {
				return new ResponseEntity(fileUpload.get(RESPONSE).toString(), Utils.getHttpStatus(fileUpload.get(CODE).toString()));
			}
		}
		// This is reached by a null result, or by one lacking CODE together with MESSAGE_RESPONSE
		// or RESPONSE.
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);	
	}

}
