/*
 * Handles POST /file/attachments and returns a reference's attachments. It resolves the user from
 * the session and the request's user data, sets that user's language and builds run data. If no
 * run data can be built, it returns early with localized error messages. Otherwise the attachments
 * are queried only when the product-context check on the reference and product code passes. The
 * query joins the attachment table with the product's own table. Rows are filtered by the caller's
 * bank or customer role and the transaction status, and the list is returned with a localized
 * success message.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.FileAttachments;
import com.peltedex.portal.webservices.apis.pojo.request.FileAttachmentsRequest;
import com.peltedex.portal.webservices.apis.pojo.response.FileAttachmentsResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide the File Attachments")
@Controller
public class GetFileAttachmentsController {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails userDetails;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(GetFileAttachmentsController.class);

	/**
	 * Columns are read back below by name in lower or mixed case, which works because JDBC
	 * column-label lookups ignore case.
	 */
	private static final String QUERY_FETCH_ATTACHMENT_SELECT = "SELECT A.ATTACHMENT_ID, A.FILE_NAME, A.TITLE, A.DESCRIPTION, P.TNX_STAT_CODE, P.RELEASE_DTTM, A.TYPE, P.BO_RELEASE_DTTM, P.PROD_STAT_CODE, P.TNX_TYPE_CODE, P.SUB_TNX_TYPE_CODE, A.FOR_FILEACT, A.MIME_TYPE ";
	/**
	 * The single bind parameter is the reference id. The join pairs rows on both REF_ID and
	 * TNX_ID, and only null, empty or the listed status codes pass. Rows come back newest
	 * back-office release first.
	 */
	private static final String QUERY_FETCH_ATTACHMENT_WHERE = "  WHERE  A.REF_ID= ?  AND A.REF_ID = P.REF_ID  AND A.TNX_ID = P.TNX_ID  AND (A.STATUS IS NULL OR A.STATUS IN ('','05','06','04','07')) ORDER BY P.BO_RELEASE_DTTM DESC ";

	@RequestMapping(value = "/file/attachments", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public FileAttachmentsResponse getFileAttachments(HttpServletRequest request, HttpServletResponse response, @Valid @RequestBody FileAttachmentsRequest fileAttachmentsRequest)
			throws Exception {
		LOG.info("Fetching the File Attachments - starts");

		JSONObject resultJson = new JSONObject();

		GTPUser user = null;

		FileAttachmentsResponse resultData = new FileAttachmentsResponse();

		// Sets "en" as the request language before the user's own language is applied on the next
		// steps.
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request, fileAttachmentsRequest.getUserData());

		GTPRunData data = null;

		// The user is dereferenced here, so a null result from the session handler ends in a
		// NullPointerException.
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);

		data = userDetails.getRunData(request, response, user);

		// Both messages go into resultJson under separate keys and are then copied into
		// resultData, so the client gets the error and no list.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");

			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");

			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return resultData;
		}

		
		// Stays empty when the product-context check fails, so the caller then receives an empty
		// list with the success message.
		List<FileAttachments> attachmentList = new LinkedList<>();
		// the attachments are fetched only when the user may consult the reference
		if (GTPSecurityCheck.checkProductContext(data, fileAttachmentsRequest.getRefId(), fileAttachmentsRequest.getProductCode(), null, false, false))
			attachmentList = fetchFileAttachments(fileAttachmentsRequest, data);
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(output, attachmentList);
		// JSONObject.append wraps the JSON text in an array under attachmentList; on this path
		// resultJson carries no "error" key, so the success branch below is taken.
		resultJson.append("attachmentList", new String(output.toByteArray()));
		
		resultData.setFileAttachments(attachmentList);
		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString(user.getLanguage(), "REST_API_FAILED"));
		}

		return resultData;
	}

	/**
	 * The product code selects the product's table name, which is concatenated into FROM, while
	 * the reference id is bound as a parameter.
	 */
	private List<FileAttachments> fetchFileAttachments(FileAttachmentsRequest fileAttachmentsRequest, GTPRunData data)
			throws Exception {
		List<FileAttachments> results = new LinkedList<>();
		String refId = fileAttachmentsRequest.getRefId();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String productCode = fileAttachmentsRequest.getProductCode();
		String productTableName = ProductFactory.newTransactionProductFile(productCode).getProduct()
				.getDatabaseTableName();
		StringBuilder queryFromPart = new StringBuilder();
		queryFromPart.append(" FROM ").append("GTP_ATTACHMENT_TNX").append(" A, ").append(productTableName)
				.append(" P  ");
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			query.append(QUERY_FETCH_ATTACHMENT_SELECT).append(queryFromPart).append(QUERY_FETCH_ATTACHMENT_WHERE);
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, refId);
			rset = stmt.executeQuery();
			while (rset.next()) {
				String tnxStatcode = rset.getString("tnx_stat_code");
				String attachmentType = rset.getString("type");
				// A row is skipped for a bank user when the transaction status is 01 or 02. It is
				// also skipped for a customer when the attachment type is 02 and the status is 05
				// or 06. For example, a customer row with type "02" and status "05" is dropped,
				// while type "01" with status "05" is kept.
				if (!((GTPSecurity.isBank(data) && ("01".equals(tnxStatcode) || "02".equals(tnxStatcode)))
						|| (GTPSecurity.isCustomer(data) && "02".equals(attachmentType)
								&& ("05".equals(tnxStatcode) || "06".equals(tnxStatcode))))) {

					FileAttachments fileAttachmentObj = new FileAttachments();
					fileAttachmentObj.setAttId(rset.getString("attachment_id"));
					fileAttachmentObj.setFileName(rset.getString("file_name"));
					fileAttachmentObj.setType(attachmentType);
					// Status and tnxStatCode are both filled from the tnx_stat_code column.
					fileAttachmentObj.setStatus(tnxStatcode);
					fileAttachmentObj.setTitle(rset.getString("title"));
					fileAttachmentObj.setTnxTypeCode(rset.getString("tnx_type_code"));
					fileAttachmentObj.setProdStatCode(rset.getString("PROD_STAT_CODE"));
					fileAttachmentObj.setSubTnxTypeCode(rset.getString("sub_tnx_type_code"));
					fileAttachmentObj.setTnxStatCode(rset.getString("tnx_stat_code"));
					// Format release dates in the user's language
					fileAttachmentObj.setCustomerReleaseDttm(
							ConvertTools.normalizeXML(rset.getTimestamp("RELEASE_DTTM"), ((GTPUser) data.getUser()).getLanguage()));
					fileAttachmentObj.setBoReleaseDttm(ConvertTools
							.normalizeXML(rset.getTimestamp("BO_RELEASE_DTTM"), ((GTPUser) data.getUser()).getLanguage()));
					fileAttachmentObj.setFileMimeType(rset.getString("MIME_TYPE"));
					
					results.add(fileAttachmentObj);

				}
			}
			rset.close();
		} catch (Exception e) {
			// Every failure is logged with the reference id and rethrown wrapped in GTPException,
			// and the finally block still hands all three resources to closeResources.
			LOG.error("Unable to retrieve the attachments from the ReferenceId : {} ", refId);
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return results;

	}
	

}
