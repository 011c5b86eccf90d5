/*
 * Implements the helpdesk message endpoints using the portal's run data and the secure email
 * service. Reading a message turns the transaction id into a reference id for the caller's
 * company, checks the user's access, and converts the service's JSON result into a
 * ViewMessageDetails through Jackson. Submitting a message fills a secure email file with
 * defaults, validates the entity and then the message type, and saves the message only if both
 * pass. Each failed submission check ends in a ValidationFieldException rather than a response.
 */
package com.peltedex.openapi.api.secureemail;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.SecureEmailService;
import com.peltedex.openapi.api.services.TransactionServices;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.secureemail.MessageResponse;
import com.peltedex.openapi.model.secureemail.SubmitMessage;
import com.peltedex.openapi.model.secureemail.ViewMessageDetails;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class MessageApiController implements MessageApi {

	private static final Logger LOG = LoggerFactory.getLogger(MessageApiController.class);

	@Autowired
	private ObjectMapper objectMapper;

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	SecureEmailService secureEmailService;

	@Autowired
	OpenApiRunData openApiRunData;

	@Autowired
	EntityValidationUtils entityValidationUtils;

	@Override
	public ResponseEntity<ViewMessageDetails> getMessageDetails(
			@ApiParam(value = "Unique Identifier of a transaction.", required = true) @PathVariable("transactionId") String transactionId)
			throws Exception {
		JSONObject messageDetails = null;
		GTPUser user = openApiRunData.getGtpRundata().getGtpUser();
		// The reference id lookup is scoped by the caller's company id and runs before the access
		// check.
		String referenceId = TransactionServices.retrieveRefIdFromTnxId(transactionId, user.getCompanyId());

		if (SecureEmailService.hasAccess(user)) {
			messageDetails = secureEmailService.viewMessageDetails(referenceId, transactionId);
			// The service's JSON object is written to text and read back with Jackson, so its keys
			// must match the properties of ViewMessageDetails.
			return new ResponseEntity<ViewMessageDetails>(
					objectMapper.readValue(messageDetails.toString(), ViewMessageDetails.class), HttpStatus.OK);
		} else {
			LOG.info(new StringBuilder("Unauthorized access for view contact helpdesk to user : ").append(user.getName())
					.toString());
			// Users without access get no details. The denial is logged with the user name and
			// raised as a business validation exception.
			throw (new GTPBusinessValidationException(
					new StringBuilder("Unauthorized access for contact helpdesk to user : ").append(user.getName())
							.toString()));
		}

	}

	@Override
	public ResponseEntity<MessageResponse> submitMessage(
			@ApiParam(value = "Allow corporate user to send message to the bank using secure email.", required = true) @Valid @RequestBody SubmitMessage submitMessage)
			throws PortletException, TurbineException, InterfaceException {

		MessageResponse messageResponse = null;
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		SecureEmailFile theFile = new SecureEmailFile();
		GTPRunData data = openAPIRunData.getGtpRundata();
		theFile.defaultValues(data, "SE");
		// Entity failures are thrown at once, so the message type is only checked, and the message
		// only saved, for an entity that passed.
		vf = entityValidationUtils.validatateEntityShortName(data, submitMessage.getEntityId());
		if (!vf.isEmpty())
			throw new ValidationFieldException(vf);
		// A valid type saves the message and yields the response. An invalid one adds a
		// MessageType failure, so the throw below fires and no response is built.
		Boolean flag = secureEmailService.validateMessageType(data, theFile, submitMessage.getMessageType());
		if (flag) {
			messageResponse = secureEmailService.saveSecureMessage(data, submitMessage);

		} else {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("MessageType");
			vfid.setDescription("MessageType field value is not a valid option");
			vf.add(vfid);
		}

		if (vf.size() > 0) {
			throw new ValidationFieldException(vf);
		}

		return new ResponseEntity<MessageResponse>(messageResponse, HttpStatus.OK);
	}

}
