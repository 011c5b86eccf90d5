/*
 * Serves a bank template download. Request fields are read, and the mode defaults to "DRAFT".
 * Optional JSON form data is turned into an XML record, and everything goes to the download
 * service on the shared run data. The service must leave the file bytes as upload data and the
 * file name under "contentName". These become an octet-stream attachment. Form data that cannot be
 * parsed ends the call with a 400 before the service is reached.
 */
package com.peltedex.openapi.api.banktemplate;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.banktemplate.BanktemplateDownloadService;
import com.peltedex.openapi.model.banktemplate.BanktemplateDownloadRequest;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertaking;
import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertakingRequest;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class BanktemplateDownloadApiController implements BanktemplateDownloadApi {


	private static final Logger LOG = LoggerFactory
			.getLogger(BanktemplateDownloadApiController.class);

	/**
	 * Run data parameter key holding the download file name, read only after the service has
	 * filled it.
	 */
	private static final String FILE_NAME = "contentName";

	@Autowired
	BanktemplateDownloadService templateDownloadService;

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	ObjectMapper objectMapper;

	@Autowired
	HttpServletRequest request;

	@Autowired
	HttpServletResponse response;

	  /**
	   * Action code stamped on the run data before the service runs.
	   */
	  private static final String ACTION_CODE_DOWNLOAD_BANKTEMPLATE = "DownloadBankTemplate";


	@Override
	public ResponseEntity<Resource> downloadBankTemplate( @ApiParam(value = "Download a bank template by the customers of  Corporate Channels for trade products" ,required=true )  @Valid @RequestBody BanktemplateDownloadRequest banktemplateDownloadRequest) throws GTPBusinessValidationException {
		
		// The run data comes from the injected provider. The action is set first so the service
		// sees it on the same object.
		GTPRunData data = openAPIRunData.getGtpRundata();
		data.setAction(ACTION_CODE_DOWNLOAD_BANKTEMPLATE);
		
		String eventId = banktemplateDownloadRequest.getEventId();
		String masterId = banktemplateDownloadRequest.getMasterId();
		String productCode = banktemplateDownloadRequest.getProductCode();
		String guaranteeCompanyId = banktemplateDownloadRequest.getGuaranteeCompanyId();
		String guaranteeName = banktemplateDownloadRequest.getGuaranteeName();
		String guaranteeTextId = banktemplateDownloadRequest.getGuaranteeTextId();
		String docId = banktemplateDownloadRequest.getDocId();
		String styleSheet = banktemplateDownloadRequest.getStyleSheet();
		String mode = banktemplateDownloadRequest.getMode();
		// StringUtils.isEmpty treats null and "" as missing. A whitespace-only mode is passed
		// through unchanged.
		if (StringUtils.isEmpty(mode)) {
			mode = "DRAFT";
		}

		String formData = banktemplateDownloadRequest.getFormData();

		// Stays an empty string when no form data is sent, so the service receives "" rather than
		// null.
		String finalXML = "";
		// Form data is parsed with a freshly created default mapper here, not the injected one.
		ObjectMapper objectMapper = new ObjectMapper();
		IssuedUndertakingRequest iur = new IssuedUndertakingRequest();
		try {
			if (!StringUtils.isEmpty(formData)) {

				IssuedUndertaking iu = objectMapper.readValue(formData, IssuedUndertaking.class);
				iur.setRequestData(iu);
				// The JSONObject is built from the parsed bean's getters. XML.toString emits
				// sibling elements with no root, so the wrapper supplies one. For example, a
				// property foo with value 1 ends up as
				// <bg_tnx_record><foo>1</foo></bg_tnx_record>.
				JSONObject json = new JSONObject(iur.getRequestData());
				finalXML = XML.toString(json);
				finalXML = "<bg_tnx_record>" + finalXML + "</bg_tnx_record>";
			}

		} catch (JsonProcessingException e) {
			LOG.error(e.getMessage(), e);
			return ResponseEntity.badRequest().build();
		}


		// The returned run data replaces the local reference, and the response below is built from
		// it.
		data = templateDownloadService.downloadTemplate(eventId, masterId, productCode, guaranteeCompanyId,
				guaranteeName, guaranteeTextId, docId, styleSheet, mode, finalXML, data);

		ResponseEntity responseEntity = new ResponseEntity<>(HttpStatus.OK);

		// The content length comes from the byte array length. The file name is inserted in
		// quotes; a missing name concatenates to the text "null".
		return ResponseEntity.ok().contentLength(data.getParameters().getUploadData().length)
				.contentType(MediaType.parseMediaType("application/octet-stream"))
				.header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\""
						+ data.getParameters().getString(FILE_NAME) + "\"")
				.body(new ByteArrayResource(data.getParameters().getUploadData()));

	}

}
