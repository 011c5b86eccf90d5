/*
 * Serves one JSON GET endpoint for chat widget configuration: it reads the current run data and
 * passes it to ChatCongiurationDetailsService, returning the resulting ChatWidgetKeyDetails with
 * status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.openapi.model.videochat.ChatWidgetKeyDetails;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.ChatCongiurationDetailsService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class ChatCongiurationDetailsController extends HttpServlet {

    @Autowired
    OpenApiRunData openApiRunData;

    @Autowired
    ChatCongiurationDetailsService chatCongiurationDetailsService;

    private static final Logger LOG = LoggerFactory.getLogger(ChatCongiurationDetailsController.class);

    @GetMapping(value = "/getChatConfiguration", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ChatWidgetKeyDetails> getWidgetkey() throws Exception
    {
        // No check on the run data or the user is made here, and any exception from the service
        // propagates out of the handler rather than becoming an error body.
        GTPRunData runData = openApiRunData.getGtpRundata();
        LOG.debug("");
        return new ResponseEntity<>(chatCongiurationDetailsService.getChatCongiurationDetails(runData), HttpStatus.OK);
    }
}
