/*
 * Exposes a GET endpoint that returns one news attachment. The attachmentId query parameter and
 * the current run data from OpenApiRunData go straight to NewsAttachmentService, and whatever it
 * returns is wrapped with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.NewsAttachmentResponseData;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.NewsAttachmentService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Retrieve Attachment based on attachmentId
 *
 */
@Controller
public class NewsAttachmentController {

	@Autowired
	private NewsAttachmentService newsAttachmentService;
	
	@Autowired 
	GetUserDetails getUserDetails;
	
	@Autowired 
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(NewsAttachmentController.class);
	
	/**
	 * attachmentId is required, so Spring rejects a request without it before this method runs;
	 * its value is not otherwise checked here.
	 */
	@GetMapping(value="/newsAttachment", produces="application/json")
	public ResponseEntity<NewsAttachmentResponseData> retreiveAttachment(@RequestParam(value = "attachmentId") String attachmentId) throws Exception {
		LOG.info(" Entered into NewsAttachmentController : retreiveAttachment");
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		// The status is always OK, so failures reach the caller only as exceptions thrown by the
		// service.
		return new ResponseEntity<NewsAttachmentResponseData>(newsAttachmentService.getNewsAttachment(data, attachmentId), HttpStatus.OK);
	}
	
}
