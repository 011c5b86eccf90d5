/*
 * Serves the four export letter of credit read endpoints declared by the interface. Each handler
 * takes the run data from the injected OpenApiRunData, checks the "el_access" permission on it,
 * and then calls the service, wrapping the result in a 200 response. The two list handlers pass
 * most search filters by adding them to that run data's parameters rather than as method
 * arguments, so those additions must happen before the service call. The event-list and
 * master-details paths also check a non-blank reference id against the user's company before the
 * lookup.
 */
package com.peltedex.openapi.api.exportletterofcredit.l3;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.services.l3.ExportLetterofCreditService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditEvent;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditEventList;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditMasterList;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterofCreditMaster;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * REST controller for Export Letter of Credit API.
 */
@Controller("ExportLetterOfCreditApiControllerOpenAPI")
public class ExportLetterOfCreditApiController implements ExportLetterOfCreditApi {
  
private static final Logger LOG = LoggerFactory.getLogger(ExportLetterOfCreditApiController.class);
  
  /**
   * Performs the actual lookups; every handler passes it the same run data it checked permissions
   * on.
   */
  @Autowired
  ExportLetterofCreditService exportLetterofCreditService;
  
  /**
   * Source of the GTPRunData from which each handler reads the user (language and company id) and
   * to which it adds filter parameters.
   */
  @Autowired
  OpenApiRunData openAPIRunData;

  /**
   * This API allows a corporate user to view the master records of letter of credit transactions.
   */
  @Override
  public ResponseEntity<ExportLetterOfCreditMasterList> viewExportLetterofCreditMasterTransactions(String entityShortName, String entityName,
	      String beneficiaryName, String bankReference, String applicant, String currency,
	      String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset) throws TurbineException {
	LOG.info("Inside viewExportLetterofCreditMasterTransactions of ExportLetterOfCreditApiController.");
	final GTPRunData data = openAPIRunData.getGtpRundata();
	// A failed permission check throws before any parameter is added, with the message localized
	// to the user's language.
	if(!OpenAPIUtil.validPermission("el_access", data)) {
		throw new GTPBusinessValidationException(Localization.getString(data.getGtpUser().getLanguage(), "ERROR_ACTION_NOT_PERMITTED"));
	}
	// Filters go in under these parameter keys, for example bankReference as "bo_ref_id" and
	// currency as "cur_code". The expiry dates, limit and offset are passed to the service as
	// arguments instead.
	data.getParameters().add("entity", entityShortName);
	data.getParameters().add("applicant_name", applicant);
	data.getParameters().add("bo_ref_id", bankReference);
    data.getParameters().add("beneficiary_name", beneficiaryName);
	data.getParameters().add("cur_code", currency);
	// limit and offset arrive as 10 and 0 when the client omits them, because of the defaults on
	// the interface's request parameters.
	ExportLetterOfCreditMasterList exportLetterOfCreditMasterList = exportLetterofCreditService.viewExportLetterofCreditMasterTransactions(data,expiryDateFrom, expiryDateTo, limit, offset);
	LOG.info("Exiting viewExportLetterofCreditMasterTransactions of ExportLetterOfCreditApiController.Processing done here.");
	// The raw ResponseEntity constructor is used, so once the service returns, the status is
	// always 200 whatever the list holds.
	return new ResponseEntity(exportLetterOfCreditMasterList,HttpStatus.OK);
}

@Override
public ResponseEntity<ExportLetterOfCreditEventList> viewExportLetterofCreditEventTransactions(String refId,
		String entityShortName, String entityName, String beneficiaryName, String bankReference, String applicant,
		String currency, String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset)
		throws TurbineException, PortletException {
	LOG.info("Inside viewExportLetterofCreditEventTransactions of ExportLetterOfCreditApiController.");
	final GTPRunData data = openAPIRunData.getGtpRundata();
	if(!OpenAPIUtil.validPermission("el_access", data)) {
		throw new GTPBusinessValidationException(Localization.getString(data.getGtpUser().getLanguage(), "ERROR_ACTION_NOT_PERMITTED"));
	}
	
	// A null, empty or whitespace-only refId falls to the last else. That error is localized in
	// "en" rather than in the user's language.
	if(!StringUtils.isBlank(refId)) {
		// The user's company id is turned into a string and checked with the "EL" code. A false
		// result throws "unauthorized" before any parameter is added.
		if (Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "EL", refId, null)) {
			data.getParameters().add("entity", entityShortName);
			data.getParameters().add("applicant_name", applicant);
			data.getParameters().add("bo_ref_id", bankReference);
		    data.getParameters().add("beneficiary_name", beneficiaryName);
			data.getParameters().add("cur_code", currency);
			// Unlike the master list, the event list also carries the transaction reference as
			// "referenceid", alongside the same five filters.
			data.getParameters().add("referenceid", refId);
			ExportLetterOfCreditEventList exportLetterOfCreditEventList = exportLetterofCreditService.viewExportLetterofCreditEventTransactions(data,expiryDateFrom, expiryDateTo, limit, offset);
			LOG.info("Exiting viewExportLetterofCreditEventTransactions of ExportLetterOfCreditApiController.Processing done here.");
			return new ResponseEntity(exportLetterOfCreditEventList,HttpStatus.OK);
		} else {
			throw new GTPBusinessValidationException("unauthorized");
		}
	} else {
		throw new GTPBusinessValidationException(Localization.getString("en", "REFERENCE_ID_NOT_NULL"));
	}
}

@Override
public ResponseEntity<ExportLetterofCreditMaster> viewExportLetterofCreditMasterDetails(@Size(max = 16) @ApiParam(value = "System generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id)
		throws TurbineException, JsonProcessingException {
	final GTPRunData data = openAPIRunData.getGtpRundata();
	if(!OpenAPIUtil.validPermission("el_access", data)) {
		throw new GTPBusinessValidationException(Localization.getString(data.getGtpUser().getLanguage(), "ERROR_ACTION_NOT_PERMITTED"));
	}
	final List<ValidationFailure> vf = new ArrayList<>();
	// Only a non-blank id goes through the company check. For example, an id not owned by the
	// company throws "unauthorized", while a blank id skips this check and reaches the service.
	if(StringUtils.isNotBlank(id) && !Utils.validateRefId(String.valueOf(openAPIRunData.getGtpRundata().getGtpUser().getCompanyId()),"EL",id,null)) {
		throw new GTPBusinessValidationException("unauthorized");
	}
	if(!vf.isEmpty()) {
		throw new ValidationsFieldsException(vf);
	}
	// The id is passed straight to the service as an argument, and no filter parameters are added
	// on this path.
	ExportLetterofCreditMaster masterELCDetails = exportLetterofCreditService.viewExportLetterofCreditMasterDetails(data, id);
	return new ResponseEntity(masterELCDetails, HttpStatus.OK); 
}

@Override
public ResponseEntity<ExportLetterOfCreditEvent> viewExportLetterofCreditEventsDetails(@Size(max = 16) @ApiParam(value = "System generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId)
		throws TurbineException, PortletException {
	final GTPRunData data = openAPIRunData.getGtpRundata();
	if(!OpenAPIUtil.validPermission("el_access", data)) {
		throw new GTPBusinessValidationException(Localization.getString(data.getGtpUser().getLanguage(), "ERROR_ACTION_NOT_PERMITTED"));
	}
	// The event id goes straight to the service. Within this method, the permission check above is
	// the only check made before the lookup.
	final ExportLetterOfCreditEvent eventTransactions = exportLetterofCreditService.getElcDetailsFromEventId(data, eventId);
	return new ResponseEntity(eventTransactions,HttpStatus.OK);
}
}
