/*
 * Exposes two REST endpoints that move attachments between API clients and the portal's
 * Turbine-based attachment handling. Both endpoints first resolve the user from the session and
 * build a GTPRunData for that user; when no run data comes back they return an error instead.
 * Upload copies the multipart form fields into the run data parameters, lets the
 * MultipartUploadService read the request, and then hands the run data to the registered
 * UploadPortlet, whose "response" parameter becomes the UploadFileResponse. Download puts the
 * attachment id into the run data and calls downloadContent, which loads the attachment, checks
 * the caller may see it, sets download headers and returns the bytes.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.oblatro.portal.admin.news.common.NewsAttachment;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.UploadPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.screens.GTPOutputDownloadScreen;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.openaccount.product.in.services.MultipartUploadService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.request.UploadFileRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.response.UploadFileResponse;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.upload.TurbineUploadService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring controller published as a Swagger API; it extends TurbineUploadService, but its upload
 * path fetches the multipart service from the Turbine service registry by name.
 */
@SuppressWarnings("unchecked")
@Api(value = "", description = "Service to upload attachments.")
@Controller
public class UploadFileController extends TurbineUploadService {

	/**
	 * Run-data parameter names filled in by the upload endpoint; the group and type values are
	 * always set to empty strings.
	 */
	private static final String ATTACHMENT_GROUP_PARAM = "attachmentgroup";
	private static final String ATTACHMENT_TYPE_PARAM = "attachment_type";
	private static final String FILE_TITLE_PARAM = "file_title";
	private static final String FILE_NAME_PARAM = "file_name";
	/**
	 * Key looked up in JetspeedResources for the charset used to encode the download file name.
	 */
	private static final String ENCODING = "default.charset";


	/**
	 * Resolves the GTPUser from the session and the request's user data; both endpoints call it
	 * first.
	 */
	@Autowired
	RestAPISessionHandler	restAPISessionHandler;

	@Autowired
	RequestParametersValidator	requestParametersService;

	/**
	 * Applies the user's language and builds the GTPRunData; a null run data is treated as a login
	 * failure by both endpoints.
	 */
	@Autowired
	GetUserDetails userDetails;

	/**
	 * Builds the success JSON and the typed upload response from the run data.
	 */
	@Autowired
	AppendJSONResponse	appendJSONResponse;

	/**
	 * Writes error entries into a JSON object and copies them into a response bean.
	 */
	@Autowired
	RestExceptionBuilder	restExceptionBuilder;

	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory
	        .getLogger(UploadFileController.class);

	/**
	 * This is Download Attachment API
	 * @param httpServletRequest
	 * @param httpServletResponse
	 * @param baseRequest
	 * @param attId
	 * @return ResponseEntity
	 * @throws Exception
	 */
	@GetMapping("/download/{attId}")
	public ResponseEntity<Object> downloadBy(final HttpServletRequest httpServletRequest, final HttpServletResponse httpServletResponse,
			@ModelAttribute final BaseRequest baseRequest, @PathVariable String attId)
			throws Exception{
		LOG.info("Entering download method.");
		GTPUser user = null;
		JSONObject resultJson = new JSONObject();
		ResultDataWithMessage result = new ResultDataWithMessage();
		httpServletRequest.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(httpServletRequest, baseRequest.getUserData());
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), httpServletRequest);
		data = userDetails.getRunData(httpServletRequest, httpServletResponse, user);	
		// Without run data the client gets HTTP 200 with a null body and the error JSON in an
		// authError header, not an error status.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(httpServletRequest, resultJson, 
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(httpServletRequest, resultJson, 
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, result);
			return ResponseEntity.ok()
				      .header("authError", resultJson.toString())
				      .body(null);
		}  
		// The path id is passed through Utils.encodeHTMLForSXSS before being stored;
		// downloadContent reads it back under attachmentid.
		data.getParameters().add("attachmentid", Utils.encodeHTMLForSXSS(attId));
		return downloadContent(data);
	}
	
	/**
	 * This is Upload Attachment API
	 * @param httpServletRequest
	 * @param httpServletResponse
	 * @param uploadRequestParam
	 * @return UploadFileResponse
	 * @throws Exception
	 */
	@RequestMapping(value = "/upload", method = RequestMethod.POST, consumes = { "multipart/form-data" }, produces = { "application/json" })
	@ResponseBody
	public UploadFileResponse uploadBy(final HttpServletRequest httpServletRequest, final HttpServletResponse httpServletResponse,
			@ModelAttribute final UploadFileRequest uploadRequestParam) throws Exception {
		LOG.info("Entering upload method.");
		GTPUser user = null;
		JSONObject resultJson = new JSONObject();
		UploadFileResponse result = new UploadFileResponse();
		httpServletRequest.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(httpServletRequest, uploadRequestParam.getUserData());
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), httpServletRequest);
		data = userDetails.getRunData(httpServletRequest, httpServletResponse, user);		
		// Same login check as download, but here the error goes into the JSON response bean rather
		// than a header.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(httpServletRequest, resultJson, 
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(httpServletRequest, resultJson, 
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, result);
			return result;
		} 	
		// Only multipart requests get their form fields copied and the file processed; any other
		// content type skips straight to reading the response parameter.
		if (httpServletRequest.getContentType().startsWith("multipart")) {
			// uploadName and file_name both take the client-supplied name, while file_title takes
			// the part's original filename; every value is passed through encodeHTMLForSXSS first.
			data.getParameters().add("uploadName", Utils.encodeHTMLForSXSS(uploadRequestParam.getFileName()));
			data.getParameters().add("att_tnx_id", Utils.encodeHTMLForSXSS(uploadRequestParam.getTnxId()));
			data.getParameters().add("att_ref_id", Utils.encodeHTMLForSXSS(uploadRequestParam.getRefId()));
			data.getParameters().add("contentType", Utils.encodeHTMLForSXSS(uploadRequestParam.getFile().getContentType()));
			data.getParameters().add(FILE_TITLE_PARAM, Utils.encodeHTMLForSXSS(uploadRequestParam.getFile().getOriginalFilename()));
			data.getParameters().add(FILE_NAME_PARAM, Utils.encodeHTMLForSXSS(uploadRequestParam.getFileName()));
			// Group and type stay blank, and validation_type is the literal string undefined.
			data.getParameters().add(ATTACHMENT_GROUP_PARAM, "");
			data.getParameters().add(ATTACHMENT_TYPE_PARAM, "");
			data.getParameters().add("validation_type", "undefined");
			// The multipart service runs on the servlet request before the portlet's upload call,
			// so the portlet sees the run data after the service has handled it.
			MultipartUploadService multipartService = (MultipartUploadService) ((TurbineServices) TurbineServices
					.getInstance()).getService("MultipartUploadService");
			multipartService.upload(httpServletRequest, data, uploadRequestParam.getFileName());
			final Entry entry = PortletRegistry.getInstance().getEntry("UploadPortlet");
			UploadPortlet portlet = (UploadPortlet) PortletFactory.getPortlet(entry, data, true);
			// SWIFT_UPLOAD is set to Y on the run data just before the portlet uploads.
			data.getParameters().setString("SWIFT_UPLOAD", "Y");
			portlet.upload(data);
			// Any value under ERROR_UPLOAD_MALICIOUS_FILE_MSG, even an empty one, aborts with that
			// message key as the error.
			if (data.getParameters().getString("ERROR_UPLOAD_MALICIOUS_FILE_MSG") != null) {
			 	restExceptionBuilder.buildErrorMessage(httpServletRequest, resultJson, 
						"response", "REST_API_FAILED");
				restExceptionBuilder.buildErrorMessage(httpServletRequest, resultJson, 
						"errorMessage", "ERROR_UPLOAD_MALICIOUS_FILE_MSG");
				restExceptionBuilder.buildErrorMessage(resultJson, result);
				return result;			 	 
			}
		      
		}
		// The portlet's result is read back from the response parameter and parsed as JSON;
		// malformed text makes the constructor throw JSONException.
		String message = data.getParameters().get("response");
		resultJson = new JSONObject(message);
	
		 // The success JSON is also stored as bytes in the template temp xmlHttpRequestResponse
		 // before addSuccessOrFailureResponse builds the typed result from the run data.
		 data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				 appendJSONResponse.addSuccessResponse(resultJson, user).getBytes());
				 result = (UploadFileResponse) appendJSONResponse.addSuccessOrFailureResponse(data, user, UploadFileResponse.class);
				 // The reference and transaction ids echoed back are the raw request values, not
				 // the encoded ones written to the run data.
				 result.setRef_id(uploadRequestParam.getRefId());
				 result.setTnx_id(uploadRequestParam.getTnxId());
			    LOG.info("Exiting upload method.");
		return result;
	}

	/**
	 * Downloads the attachment
	 *
	 * @param data
	 *            TurbineData
	 * @return ResponseEntity
	 * @throws Exception
	 *
	 */
	private ResponseEntity<Object> downloadContent(
			final RunData data)
			throws Exception {
		// Only attachmentid is set by downloadBy; the other selectors come from whatever else the
		// run data parameters hold and are null when absent.
		String attachmentId = data.getParameters().getString("attachmentid");
		// Parsing the RunData parameters.
		String operationCode = data.getParameters().getString("operation");
		String outputId = data.getParameters().getString("outputid");
		String refId = data.getParameters().getString("ref_id");
		String tnxId = data.getParameters().getString("tnx_id");
		String typeCode = data.getParameters().getString("type_code");
		String errorCode = data.getParameters().getString("error_code");
		String fileName = data.getParameters().getString("file_name");
		// News attachments go to downloadNewsAttachment, which loads by id and streams the file
		// without the type-based checks that follow.
		if("news".equalsIgnoreCase(data.getParameters().getString("attachment_type"))){
			return downloadNewsAttachment(data);
		}
		// tmpAttachment is the attachment which should be downloaded.
		Attachment tmpAttachment = new Attachment();
		// With operation DOWNLOAD the attachment is produced by GTPOutputDownloadScreen according
		// to type_code; any other operation loads the stored record by attachment_id.
		if ("DOWNLOAD".equalsIgnoreCase(operationCode)) {
			// Type code 16 builds narrative data and 4 builds invoice data, and both then
			// overwrite the ref and tnx ids with the request values; other codes load by outputid.
			if ("16"
					.equalsIgnoreCase(typeCode)) {
				GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
				tmpAttachment = outputDownloadScreen.flushNarrativeData(data,
						refId, tnxId, typeCode, errorCode);
				//Setting ref_id and tnx_id from the parameters
				tmpAttachment.getRef_id().setValue(refId);
				tmpAttachment.getTnx_id().setValue(tnxId);
			} else if ("4"
					.equalsIgnoreCase(typeCode)) {
				GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
				tmpAttachment = outputDownloadScreen.getInvoiceAttachmentData(
						data, attachmentId);
				//Setting ref_id and tnx_id from the parameters
				tmpAttachment.getRef_id().setValue(refId);
				tmpAttachment.getTnx_id().setValue(tnxId);
			} else {
				GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
				tmpAttachment = outputDownloadScreen.flushAttachmentData(data,
						outputId);
			}
			// Type 03 is set only for type code 4 with a customer caller; every other generated
			// output becomes 07, which the access check below treats as a product attachment.
			if ("4"
					.equalsIgnoreCase(typeCode) && GTPSecurity.isCustomer(data))
				tmpAttachment.getType().setValue("03");
			else
				tmpAttachment.getType().setValue("07");

			// The request file_name fills in only when the generated attachment has no name of its
			// own.
			if (StringUtils.isNotEmpty(fileName) && StringUtils.isEmpty(tmpAttachment.getFile_name().getStringValue())) {
				
				tmpAttachment.getFile_name().setValue(fileName);
			}
				
		} else {
			
			// Metadata is fetched by attachment_id first, then the file bytes in a separate call.
			BulkReference tmpReference = new BulkReference("attachment_id",
					attachmentId);
			tmpAttachment.retrieveFromDB(new BulkReferencesSet()
					.add(tmpReference));
			tmpAttachment.retrieveAttachmentData();
		} 
			
		// Without file content the method returns null, with no headers set.
		if (tmpAttachment.getFile_attachment().isNull()) {
			return null;
		}

		// Types 01, 02, 07 and 08 are checked against the product and transaction, 06 against
		// company ownership, and any other type is refused.
		if ("01".equals(tmpAttachment.getType().getValue())
				|| "02".equals(tmpAttachment.getType()
						.getValue())
				|| "07"
						.equals(tmpAttachment.getType().getValue())
				|| "08"
						.equals(tmpAttachment.getType().getValue())) {
			String reference = tmpAttachment.getRef_id().getValue();
			TransactionProductFile tnxFile = null;

			boolean result = false;
			// this condition will be entered for normal product attachment download flow
			if (!StringUtils.isEmpty(reference) && reference.length() > 2) 
			{
			String productCode = ProductFactory.getProductCode(reference);
			String tnx_id = tmpAttachment.getTnx_id().getValue();
			// result first holds the product-context check; that value is then passed to
			// isAttachmentAccesible, whose answer replaces it.
			result = GTPSecurityCheck.checkProductContext(data, reference,
							productCode, tnx_id, true);
			boolean isAttachmentAvailable = result;
			
			// The transaction file supplies the main bank name for the accessibility check and the
			// sub product code for the permission lookup.
			tnxFile = ProductFactory.newTransactionProductFile(productCode);
			tnxFile.retrieveFileFromTnx(reference, tnx_id);
			GTPUser user = (GTPUser) data.getUser();						
			String language = user.getLanguage();	
	          
			    
			IdField companyId = tmpAttachment.getCompany_id();	
			result = GTPSecurityCheck.isAttachmentAccesible(companyId, user, reference, isAttachmentAvailable,tnxFile.getMain_bank_abbv_name().getStringValue());


		
			// A missing product code or transaction id is audited with code C and refused with the
			// localized UNAUTHORISED_ACTION text in the authError header.
			if (productCode == null || tnx_id == null) {
				LOG.error("The user doesnot have access to file with reference "+ reference);
				Audit.audit(data, "C");
				String errorMessage = Localization.getGTPString(language, "UNAUTHORISED_ACTION");
				LOG.error(errorMessage);
				return ResponseEntity.ok()
					      .header("authError", errorMessage)
					      .body(null);
		}

				// The permission name depends on whether the caller is a customer or counterparty;
				// the user must hold it globally or for one of their entities.
				String productPermission = GTPSecurityCheck.getProductPermission(
						productCode, tnxFile.getSub_product_code().getValue(),
						(GTPSecurity.isCustomer((GTPUser) data.getUser()))
								|| (GTPSecurity.isCounterparty((GTPUser) data.getUser())));

				boolean hasPermission = false;
				hasPermission = (GTPSecurityCheck.hasPermission(user.getACL(),
						productPermission, "global"))
						|| (GTPSecurityCheck.hasPermission(user.getACL(),
								productPermission, user.getEntities()));
				if (!hasPermission) {
					LOG.error("The user doesnot have access to file with reference "+ reference);
					Audit.audit(data, "C");
					String errorMessage = Localization.getGTPString(language, "UNAUTHORISED_ACTION");
					LOG.error(errorMessage);
					return ResponseEntity.ok()
						      .header("authError", errorMessage)
						      .body(null);
				}
			}
			else if ("DOWNLOAD".equalsIgnoreCase(operationCode) && "16".equalsIgnoreCase(typeCode)
					&& StringUtils.isNotEmpty(errorCode) && "01".equalsIgnoreCase(errorCode)) {
				result = true;
			} 
			else {
				result = false;
			}
			// A product attachment is served only when context access, permission and
			// isAttachmentAccesible all pass; a false result sends the N019_N error in the
			// authError header.
			if (!result) {
				LOG.error("The attachment doesn't belong to you");
				return ResponseEntity.ok()
					      .header("authError", new GTPException(data,
							"The attachment doesn't belong to you").toECS(
							DefaultResourceProvider.LANGUAGE, "N019_N")
							.toString())
					      .body(null);
			}

		} else if ("06".equals(tmpAttachment.getType().getValue())) {
			// Access is granted when the attachment company is the user's own, when it is the
			// owner of the user's company (banks always, others only if the customer id matches
			// their company), or when the user's company owns the attachment's company.
			GTPUser user = (GTPUser) data.getUser();
			IdField compANyId = new IdField(((GTPUser) data.getUser()).getCompanyId());
			GTPCompany userCompany = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			String userOwnerCompanyId = userCompany.getOwner_id().toString();
			// The attachment company is resolved by parsing the company id's string form as an
			// int.
			GTPCompany attachmentCompany = GTPSecurity.getCompany(Integer.parseInt(tmpAttachment
					.getCompany_id().toString()));
			int attachmentCompanyOwnerId = attachmentCompany.getOwner_id();
			boolean isValid = false;
			if (LOG.isDebugEnabled()) {
				LOG.debug("Checking the attachment's company's owner id with the Logged company id or the"
						+ " attachment's company id with the Logged company id ");

			}
			if (tmpAttachment.getCompany_id() != null) {
				if (tmpAttachment.getCompany_id().toString()
						.equals(compANyId.toString())) {
					isValid = true;
				} else if (tmpAttachment.getCompany_id().toString()
						.equals(userOwnerCompanyId)) {
					// a non-bank user only gets the attachment of its own customer
					if (GTPSecurity.isBank(user) || StringUtils.equals(tmpAttachment.getCustomer_id().getStringValue(), userCompany.getIdAsString())) {
						isValid = true;
					} else {
						isValid = false;
					}
				} else if (GTPSecurity
						.getCompany(
								tmpAttachment.getCompany_id().getValue()
										.intValue()).getOwner_id().toString()
						.equals(compANyId.toString())) {
					isValid = true;
				}
			} else if (attachmentCompanyOwnerId == userCompany.getIdAsInt()) {
				// logged company id is the attachment's company owner id
				isValid = true;
			}

			// A refused ownership check returns the same N019_N error header as the other
			// rejection paths.
			if (!isValid) {
				LOG.error("The attachment doesn't belong to you");
				return ResponseEntity.ok()
					      .header("authError", new GTPException(data,
							"The attachment doesn't belong to you").toECS(
							DefaultResourceProvider.LANGUAGE, "N019_N")
							.toString())
					      .body(null);
			}
		} else {
			LOG.error("The attachment doesn't belong to you");
			return ResponseEntity.ok()
				      .header("authError", new GTPException(data,
						"The attachment doesn't belong to you").toECS(
						DefaultResourceProvider.LANGUAGE, "N019_N")
						.toString())
				      .body(null);
		}

		// Headers are set on the servlet response held by the run data, while the returned entity
		// carries the length, an octet-stream type and the bytes.
		data.getResponse().setContentLength(
				tmpAttachment.getFile_attachment().getValue().length);
		ResponseEntity.ok()
		.contentLength(tmpAttachment.getFile_attachment().getValue().length);
		String mime_type = tmpAttachment.getMime_type().getValue();
		if (mime_type != null && mime_type.length() > 0) {
			data.getResponse().setContentType(mime_type);
			ResponseEntity.ok().contentType(MediaType.parseMediaType(mime_type));
		} else {
			data.getResponse().setContentType("application/octet-stream");
			ResponseEntity.ok().contentType(MediaType.parseMediaType("application/octet-stream"));

		}
		data.getResponse().setHeader("Accept-Ranges", "bytes");
		ResponseEntity.ok()
		.header("Accept-Ranges", "bytes");
		// A missing User-Agent becomes an empty string and takes the encoded-word branch.
		String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
		String encoding = JetspeedResources.getString(ENCODING);

		String encodedFileName = null;
		// Internet Explorer and Opera agents get a URL-encoded name; others get an encoded word,
		// so with charset UTF-8 the name a.pdf becomes =?UTF-8?B?YS5wZGY=?=.
		if ((userAgent.indexOf("MSIE")) != -1 || (userAgent.indexOf("Opera")) != -1 || (userAgent.indexOf("Trident")) != -1) {
			encodedFileName = URLEncoder.encode(tmpAttachment.getFile_name().getStringValue(), encoding);
		} else {
			encodedFileName = "=?" + encoding + "?B?"
					+ new String(Base64.encodeBase64(tmpAttachment.getFile_name()
							.getStringValue().getBytes(encoding)), encoding) + "?=";
		}
		data.getResponse().setHeader("Content-disposition", "attachment; filename=\"" + encodedFileName + "\"");
		ResponseEntity.ok()
		.header("Content-disposition", "attachment; filename=\"" + encodedFileName + "\"");
		LOG.info("Exiting download method.");
		// The screen is set to GTPDownloadScreen once the headers are in place, just before the
		// body is returned.
		data.setScreen("GTPDownloadScreen");
		return ResponseEntity.ok()
			      .contentLength(tmpAttachment.getFile_attachment().getValue().length)
			      .contentType(MediaType.parseMediaType("application/octet-stream"))
			      .body(new ByteArrayResource(tmpAttachment.getFile_attachment().getValue()));
	}


	/**
	 * Streams a news attachment by numeric id; a non-numeric attachmentid makes new Integer throw
	 * NumberFormatException.
	 */
	private ResponseEntity<Object> downloadNewsAttachment(
			final RunData data)
			throws Exception {
		String attachmentId = data.getParameters().getString("attachmentid");
		NewsAttachment newsAttachment = new NewsAttachment();
		newsAttachment.retreiveAttachmentFromId(new IdField(new Integer(attachmentId)));
		newsAttachment.retrieveAttachmentData();

		// Length and MIME type go onto the servlet response the same way as in downloadContent,
		// with octet-stream when no MIME type is stored.
		data.getResponse().setContentLength(
				newsAttachment.getFile_attachment().getValue().length);

		String mime_type = newsAttachment.getMime_type().getValue();
		if (mime_type != null && mime_type.length() > 0) {
			data.getResponse().setContentType(mime_type);
		} else {
			data.getResponse().setContentType("application/octet-stream");

		}
 
		data.getResponse().setHeader("Accept-Ranges", "bytes");
		ResponseEntity.ok().header("Accept-Ranges", "bytes");

		// The file name is encoded with the same User-Agent rule and charset key as
		// downloadContent.
		String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
		String encoding = JetspeedResources.getString(ENCODING);

		String encodedFileName = null;
		if ((userAgent.indexOf("MSIE")) != -1 || (userAgent.indexOf("Opera")) != -1 || (userAgent.indexOf("Trident")) != -1) {
			encodedFileName = URLEncoder.encode(newsAttachment.getFile_name()
					.getStringValue(), encoding);
		} else {
			encodedFileName = "=?"
					+ encoding
					+ "?B?"
					+ new String(Base64.encodeBase64(newsAttachment
							.getFile_name().getStringValue().getBytes(encoding)),
							encoding)
					+ "?=";
		}

		data.getResponse().setHeader("Content-disposition",
				"attachment; filename=\"" + encodedFileName + "\"");
		ResponseEntity.ok().header("Content-disposition",
				"attachment; filename=\"" + encodedFileName + "\"");
		// The entity returns the news file bytes with their length and an octet-stream type.
		return ResponseEntity.ok()
			      .contentLength(newsAttachment.getFile_attachment().getValue().length)
			      .contentType(MediaType.parseMediaType("application/octet-stream"))
			      .body(new ByteArrayResource(newsAttachment.getFile_attachment().getValue())); 
	}
}
