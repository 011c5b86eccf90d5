package com.peltedex.openapi.api.beneficiary;

import com.peltedex.openapi.api.services.BeneficiaryUpdateService;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.model.beneficiaries.DeleteResponse;
import com.peltedex.openapi.model.beneficiaries.DomBeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.MessageResponse;
import com.peltedex.openapi.model.beneficiaries.Mt103BeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.ReturnComments;
import com.peltedex.openapi.model.beneficiaries.TptBeneficiaryRequest;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Controller used to handle the beneficiary resources
 */
@Controller
public class BeneficiaryApiController implements BeneficiaryApi {

	/**
	 * Each handler fetches its GTPRunData from this bean on every call; no run data is kept
	 * between requests.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	BeneficiaryUpdateService beneficiaryService;

	@Autowired
	EntityService entityService;

	/**
	 * Only submitDomBeneficiary logs through this logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryApiController.class);

	/**
	 * Allow corporate user to approve the beneficiary by passing the
	 * transactionId of the beneficiary.
	 *
	 * @param transactionId TransactionId of the beneficiary to be approved.
	 *                      (required)
	 * @return the result of the approval, with status code 200
	 */

	@Override
	public ResponseEntity<MessageResponse> approveBeneficiary(@ApiParam(
			value = "TransactionId of the beneficiary to be approved.", required = true
			) @PathVariable("transactionId") String transactionId
			) throws Exception
	{
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Approve, reject and return all go through beneficiaryUpdateByChecker and differ only in
		// this status string and the comments argument.
		String status = "APPROVE_FEATURES";
		// Approval carries no comments; only returnBeneficiary passes a ReturnComments body.
		ReturnComments comments = null;

		MessageResponse messageResponse = beneficiaryService.beneficiaryUpdateByChecker(data, transactionId, comments, status);

		// The handler always answers 200 when the service returns; failures reach the caller as
		// exceptions, not as a status chosen here.
		return new ResponseEntity<>(messageResponse, HttpStatus.OK);
	}

	/**
	 *
	 * Allow corporate user to delete the beneficiary by passing the beneficiaryId.
	 *
	 * @param beneficiaryId   BeneficiaryId of the beneficiary to be deleted. (required)

	 * @return the result of the deletion, with status code 200

	 */


	@Override

	public ResponseEntity<DeleteResponse> beneficiaryBeneficiaryIdDelete(@ApiParam(

			value = "BeneficiaryId of the beneficiary to be deleted.", required = true

	) @PathVariable("beneficiaryId") String beneficiaryId) throws DataBackendException, UnknownEntityException,

			CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception

	{

		DeleteResponse deleteResponse= null;

		GTPRunData data = openAPIRunData.getGtpRundata();

		// Deletion is keyed by beneficiaryId, like the TPT update, while the DOM and MT103 updates
		// are keyed by accountId.
		deleteResponse = beneficiaryService.deleteBene(data, beneficiaryId);

		return new ResponseEntity<>(deleteResponse, HttpStatus.OK);

	}
	/**
	 *
	 * Allow corporate user to update a TPT beneficiary by passing the beneficiaryId along with the json request.
	 *
	 * @param tptBeneficiaryRequest Allow corporate user to update an existing third party funds transfer beneficiary (required)
	 * @param beneficiaryId   BeneficiaryId of the beneficiary to be updated. (required)

	 * @return the result of the update, with status code 200

	 */

	
	@Override

	public ResponseEntity<MessageResponse> beneficiaryTptBeneficiaryIdPut(

			@ApiParam(value = "Allow corporate user to update an existing third party funds transfer beneficiary", required = true

			) @Valid @RequestBody TptBeneficiaryRequest tptBeneficiaryRequest, @ApiParam(

			value = "BeneficiaryId of the beneficiary to be updated.", required = true

	) @PathVariable("beneficiaryId") String beneficiaryId)

			throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException,

			TurbineException, PortletException, Exception

	{

		GTPRunData data = openAPIRunData.getGtpRundata();

		MessageResponse messageResponse = null;
		
		// The beneficiary is named by the path id, not by the body, so the same body can be
		// applied to any beneficiaryId.
		messageResponse = beneficiaryService.updateTPTCustomerBeneficiaryMasterMC(data, tptBeneficiaryRequest, beneficiaryId);

		return new ResponseEntity<>(messageResponse, HttpStatus.OK);

	}

	/**
	 * Allow corporate user to reject the beneficiary by passing the transactionId
	 * of the beneficiary.
	 *
	 * @param transactionId Unique transaction Id of the beneficiary transaction
	 *                      (required)
	 * @return the result of the rejection, with status code 200
	 */

	@Override
	public ResponseEntity<MessageResponse> rejectBeneficiary(@ApiParam(
			value = "Unique transaction Id of the beneficiary transaction", required = true
			) @PathVariable("transactionId") String transactionId) throws Exception
	{
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Rejection uses REVERT_FEATURES and, like approval, sends null comments.
		String status = "REVERT_FEATURES";
		ReturnComments comments = null;

		MessageResponse messageResponse = beneficiaryService.beneficiaryUpdateByChecker(data, transactionId, comments, status);
		return new ResponseEntity<>(messageResponse, HttpStatus.OK);
	}

	/**
	 * Allow corporate user to submit a DOM beneficiary. Pass the required
	 * details to domBeneficiaryRequest to submit a DOM beneficiary.
	 *
	 * @param domBeneficiaryRequest Allow corporate user to create a domestic funds
	 *                              transfer beneficiary (required)
	 * @return the result of the creation, with status code 200, or status code
	 *         500 when an IOException occurs
	 */

	@Override
	public ResponseEntity<MessageResponse> submitDomBeneficiary(@ApiParam(
	value = "Allow corporate user to create a domestic funds transfer beneficiary", required = true
	) @Valid @RequestBody DomBeneficiaryRequest domBeneficiaryRequest) throws DataBackendException,
			UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception
	{
		// This is the only handler that catches anything, and only IOException; the declared
		// portal exceptions and any other failures still propagate.
		try {
			GTPRunData data = openAPIRunData.getGtpRundata();
			MessageResponse messageResponse = beneficiaryService.saveDOMCustomerBeneficiaryMasterMC(data, domBeneficiaryRequest);

			return new ResponseEntity<>(messageResponse, HttpStatus.OK);
		} catch (IOException e) {
			// The message mentions serialization, but this catch handles an IOException from
			// either getGtpRundata or the save call.
			LOG.error("Couldn't serialize response for content type application/json", e);
			// The 500 response has no body.
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Allow corporate user to submit a MT103 beneficiary. Pass the required
	 * details to mt103BeneficiaryRequest to submit a MT103 beneficiary.
	 *
	 * @param mt103BeneficiaryRequest Allow corporate user to create a MT103 funds
	 *                                transfer beneficiary (required)
	 * @return the result of the creation, with status code 200
	 */
	@Override
	public ResponseEntity<MessageResponse> submitMt103Beneficiary(@ApiParam(
	value = "Allow corporate user to create a MT103 funds transfer beneficiary", required = true
	) @Valid @RequestBody Mt103BeneficiaryRequest mt103BeneficiaryRequest) throws DataBackendException,
			UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception
	{
		GTPRunData data = openAPIRunData.getGtpRundata();

		MessageResponse messageResponse = null;

		messageResponse = beneficiaryService.saveBeneficiaryMT103Data(data, mt103BeneficiaryRequest);

		return new ResponseEntity<>(messageResponse, HttpStatus.OK);
	}

	/**
	 * Allow corporate user to submit a TPT beneficiary. Pass the required details
	 * to tptBeneficiaryRequest to submit a TPT beneficiary.
	 *
	 * @param tptBeneficiaryRequest Allow corporate user to create a third party
	 *                              funds transfer beneficiary (required)
	 * @return the result of the creation, with status code 200
	 */
	@Override
	public ResponseEntity<MessageResponse> submitTptBeneficiary(@ApiParam(
			value = "Allow corporate user to create a third party funds transfer beneficiary", required = true
			) @Valid @RequestBody TptBeneficiaryRequest tptBeneficiaryRequest) throws DataBackendException,
			UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception
	{
		MessageResponse messageResponse = null;
		GTPRunData data = openAPIRunData.getGtpRundata();
		messageResponse = beneficiaryService.saveTPT(data, tptBeneficiaryRequest);
		return new ResponseEntity<>(messageResponse, HttpStatus.OK);
	}

	/**
	 * Allow corporate user to update a DOM beneficiary. Pass the required details
	 * to domBeneficiaryRequest and accountId to update a DOM beneficiary.
	 *
	 * @param domBeneficiaryRequest Allow corporate user to update an existing
	 *                              domestic funds transfer beneficiary (required)
	 * @param accountId             Unique account Id of the beneficiary to be
	 *                              updated. (required)
	 * @return the result of the update, with status code 200
	 */

	@Override
	public ResponseEntity<MessageResponse> updateDomBeneficiary(@ApiParam(
			value = "Allow corporate user to update an existing domestic funds transfer beneficiary",
			required = true) @Valid @RequestBody DomBeneficiaryRequest domBeneficiaryRequest,
			@ApiParam(
					value = "Unique account Id of the beneficiary to be updated.", required = true
					) @PathVariable("accountId") String accountId) throws DataBackendException, UnknownEntityException,
					CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception
	{
		GTPRunData data = openAPIRunData.getGtpRundata();

		MessageResponse messageResponse = null;
		// The accountId path value is passed to the service as the update key; the body does not
		// carry it.
		messageResponse = beneficiaryService.updateDOMCustomerBeneficiaryMasterMC(data, domBeneficiaryRequest, accountId);

		return new ResponseEntity<>(messageResponse, HttpStatus.OK);
	}

	/**
	 * Allow corporate user to update a MT103 beneficiary. Pass the required
	 * details to mt103BeneficiaryRequest and accountId to update a MT103
	 * beneficiary.
	 *
	 * @param mt103BeneficiaryRequest Allow corporate user to update an existing
	 *                                MT103 funds transfer beneficiary (required)
	 * @param accountId               Unique account Id of the beneficiary to be
	 *                                updated. (required)
	 * @return the result of the update, with status code 200
	 */

	@Override
	public ResponseEntity<MessageResponse> updateMT103Beneficiary(@ApiParam(
			value = "Allow corporate user to update an existing MT103 funds transfer beneficiary",
			required = true) @Valid @RequestBody Mt103BeneficiaryRequest mt103BeneficiaryRequest,
			@ApiParam(
					value = "Unique account Id of the beneficiary to be updated.", required = true
					) @PathVariable("accountId") String accountId) throws DataBackendException, UnknownEntityException,
					CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception
	{
		GTPRunData data = openAPIRunData.getGtpRundata();

		MessageResponse messageResponse = null;
		// MT103 updates are keyed by accountId, matching the DOM update rather than the TPT
		// update.
		messageResponse = beneficiaryService.updateBeneficiaryMT103Data(data, mt103BeneficiaryRequest, accountId);

		return new ResponseEntity<>(messageResponse, HttpStatus.OK);
	}

	/**
	 * Allow corporate user to return the beneficiary to the maker by passing the
	 * transactionId of the beneficiary along with the return comments.
	 *
	 * @param transactionId  Unique transaction Id of the beneficiary transaction
	 *                       (required)
	 * @param returnComments The Comments to be provided for returning a transaction
	 *                       back to the maker (required)
	 * @return the result of the return, with status code 200
	 */
	@Override
	public ResponseEntity<MessageResponse> returnBeneficiary(@ApiParam(
			value = "Unique transaction Id of the beneficiary transaction", required = true
			) @PathVariable("transactionId") String transactionId,
			@ApiParam(
					value = "The Comments to be provided for returning a transaction back to the maker",
					required = true) @Valid @RequestBody ReturnComments returnComments) throws Exception
	{
		GTPRunData data = openAPIRunData.getGtpRundata();

		// Return is the only checker action whose comments come from the validated request body.
		String status = "RETURN_FEATURES";

		MessageResponse messageResponse = beneficiaryService.beneficiaryUpdateByChecker(data, transactionId, returnComments, status);

		return new ResponseEntity<>(messageResponse, HttpStatus.OK);
	}
}
