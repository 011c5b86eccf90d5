/*
 * Serves a standby letter of credit template download. It follows the same path as the general
 * bank template download, except that the form data string goes to the service unconverted. After
 * the service call, the response checks whether the service already set a Content-disposition
 * header on the run data's servlet response. If so, the entity carries only the bytes; otherwise
 * it adds an attachment header named from the "contentName" parameter.
 */
package com.peltedex.openapi.api.banktemplate;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.banktemplate.BanktemplateDownloadService;
import com.peltedex.openapi.model.banktemplate.SIBanktemplateDownloadRequest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class StandByLCBanktemplateDownloadApiController extends ExceptionHandlerControllerForRestAPI implements StandByLCBanktemplateDownloadApi {
    
	private static final Logger LOG = LoggerFactory.getLogger(StandByLCBanktemplateDownloadApiController.class);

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
	  
	  private static final String ACTION_CODE_DOWNLOAD_BANKTEMPLATE = "DownloadBankTemplate";
	  
	  /**
	   * JSON and GTP exceptions are declared and propagate to the caller; nothing is caught in
	   * this method.
	   */
	  public ResponseEntity<Resource> downloadSIBankTemplate(@Valid SIBanktemplateDownloadRequest sibanktemplateDownloadRequest)	  
			  throws JsonMappingException, JsonProcessingException, GTPException {
		  
		  GTPRunData data = openAPIRunData.getGtpRundata();
		  data.setAction(ACTION_CODE_DOWNLOAD_BANKTEMPLATE);
		  
		  String eventId = sibanktemplateDownloadRequest.getEventId();
		  String masterId = sibanktemplateDownloadRequest.getMasterId();
		  String productCode = sibanktemplateDownloadRequest.getProductCode();
		  String companyId = sibanktemplateDownloadRequest.getCompanyId();
		  String featureId = sibanktemplateDownloadRequest.getFeatureId();
		  String docId = sibanktemplateDownloadRequest.getDocId();
		  String styleSheet = sibanktemplateDownloadRequest.getStyleSheet();
		  String mode = sibanktemplateDownloadRequest.getMode();
		  // As with the general template download, only null or "" falls back to "DRAFT".
		  if (StringUtils.isEmpty(mode)) {
				mode = "DRAFT";
			}
		  
		  String formData = sibanktemplateDownloadRequest.getFormData();
		  
		  // Form data is forwarded as the raw string, with no JSON-to-XML step.
		  data= templateDownloadService.downloadStandByLcTemplate(eventId, masterId, productCode,
					companyId, featureId, docId, styleSheet, mode, formData, data);
		  
		  // isNotBlank means a header that is null, empty or whitespace counts as absent and sends
		  // control to the fallback below.
		  if(StringUtils.isNotBlank(data.getResponse().getHeader("Content-disposition"))){
			  // The servlet response already carries a disposition header, so no second one is
			  // added to the entity.
			  return ResponseEntity.ok().contentLength(data.getParameters().getUploadData().length)
				        .contentType(MediaType.parseMediaType("application/octet-stream"))		        
				        .body(new ByteArrayResource(data.getParameters().getUploadData()));	  
		  }
		  LOG.debug("");
		  // Fallback: the attachment header is built from the "contentName" parameter. A null name
		  // appears as the text "null".
		  return ResponseEntity.ok().contentLength(data.getParameters().getUploadData().length)
			        .contentType(MediaType.parseMediaType("application/octet-stream"))
			        .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\""+ data.getParameters().getString(FILE_NAME)+ "\"" )
			        .body(new ByteArrayResource(data.getParameters().getUploadData()));
	  }

}
