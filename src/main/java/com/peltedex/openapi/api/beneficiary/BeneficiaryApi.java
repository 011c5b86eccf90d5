/*
 * Declares the beneficiary REST endpoints. POST creates dom, mt103 and tpt beneficiaries, PUT with
 * an id in the path updates them, DELETE removes one, and approve, reject and return act on a
 * beneficiary transaction. The mappings sit on the interface, so an implementing controller
 * inherits the paths and binding rules. Every response body is JSON, and each one except the
 * delete's is a MessageResponse from the beneficiaries model package.
 */
package com.peltedex.openapi.api.beneficiary;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.peltedex.openapi.model.beneficiaries.DeleteResponse;
import com.peltedex.openapi.model.beneficiaries.DomBeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.MessageResponse;
import com.peltedex.openapi.model.beneficiaries.Mt103BeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.ReturnComments;
import com.peltedex.openapi.model.beneficiaries.TptBeneficiaryRequest;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the beneficiaries API, implemented by BeneficiaryApiController.
 */
@Api(value = "beneficiaries", description = "the beneficiaries API")
public interface BeneficiaryApi {

  /**
   * Takes no request body; the transaction is named only by the transactionId path segment.
   * Approve, reject and return share the /beneficiaries/transactions/{transactionId} prefix and
   * differ only in the last segment.
   */
  @ApiOperation(value = "Approve beneficiary", nickname = "approveBeneficiary", notes = "Approve beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/transactions/{transactionId}/approve", produces = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<MessageResponse> approveBeneficiary(@ApiParam( value = "TransactionId of the beneficiary to be approved.", required = true ) @PathVariable("transactionId") String transactionId) throws Exception;

  /**
   * This is the only DELETE and the only method that returns DeleteResponse. Its path has no dom,
   * mt103 or tpt segment, unlike the create and update paths.
   */
  @ApiOperation(value = "Beneficiary beneficiary id delete", nickname = "beneficiaryBeneficiaryIdDelete", notes = "Beneficiary beneficiary id delete", response = DeleteResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/{beneficiaryId}", produces = { "application/json" }, method = RequestMethod.DELETE)
  ResponseEntity<DeleteResponse> beneficiaryBeneficiaryIdDelete(@ApiParam( value = "BeneficiaryId of the beneficiary to be deleted.", required = true ) @PathVariable("beneficiaryId") String beneficiaryId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  /**
   * The tpt update names its target beneficiaryId, while the dom and mt103 updates use accountId.
   * It reuses TptBeneficiaryRequest from the tpt create endpoint, so the same validation
   * constraints apply to both.
   */
  @ApiOperation(value = "Beneficiary tpt beneficiary id put", nickname = "beneficiaryTptBeneficiaryIdPut", notes = "Beneficiary tpt beneficiary id put", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/tpt/{beneficiaryId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<MessageResponse> beneficiaryTptBeneficiaryIdPut(@ApiParam(value = "Allow corporate user to update an existing third party funds transfer beneficiary", required = true ) @Valid @RequestBody TptBeneficiaryRequest tptBeneficiaryRequest, @ApiParam( value = "BeneficiaryId of the beneficiary to be updated.", required = true ) @PathVariable("beneficiaryId") String beneficiaryId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  /**
   * Reject takes no body, unlike return, which requires ReturnComments under the same transaction
   * prefix.
   */
  @ApiOperation(value = "Reject beneficiary", nickname = "rejectBeneficiary", notes = "Reject beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/transactions/{transactionId}/reject", produces = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<MessageResponse> rejectBeneficiary(@ApiParam( value = "Unique transaction Id of the beneficiary transaction", required = true ) @PathVariable("transactionId") String transactionId) throws Exception;

  /**
   * Because of produces and consumes, a request with a non-JSON Content-Type gets 415, and one
   * whose Accept header excludes JSON gets 406, before this method runs.
   */
  @ApiOperation(value = "Submit dom beneficiary", nickname = "submitDomBeneficiary", notes = "Submit dom beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/dom", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<MessageResponse> submitDomBeneficiary(@ApiParam( value = "Allow corporate user to create a domestic funds transfer beneficiary", required = true ) @Valid @RequestBody DomBeneficiaryRequest domBeneficiaryRequest) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  /**
   * Shares Mt103BeneficiaryRequest with the PUT at /beneficiaries/mt103/{accountId}, so a change
   * to that class's constraints affects both the create and the update.
   */
  @ApiOperation(value = "Submit mt103 beneficiary", nickname = "submitMt103Beneficiary", notes = "Submit mt103 beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/mt103", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<MessageResponse> submitMt103Beneficiary(@ApiParam( value = "Allow corporate user to create a MT103 funds transfer beneficiary", required = true ) @Valid @RequestBody Mt103BeneficiaryRequest mt103BeneficiaryRequest) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  /**
   * Posts to /beneficiaries/tpt with no id; the PUT variant adds the beneficiaryId path segment
   * and takes the same body type.
   */
  @ApiOperation(value = "Submit tpt beneficiary", nickname = "submitTptBeneficiary", notes = "Submit tpt beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/tpt", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<MessageResponse> submitTptBeneficiary(@ApiParam( value = "Allow corporate user to create a third party funds transfer beneficiary", required = true ) @Valid @RequestBody TptBeneficiaryRequest tptBeneficiaryRequest) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  @ApiOperation(value = "Update dom beneficiary", nickname = "updateDomBeneficiary", notes = "Update dom beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/dom/{accountId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<MessageResponse> updateDomBeneficiary(@ApiParam( value = "Allow corporate user to update an existing domestic funds transfer beneficiary", required = true) @Valid @RequestBody DomBeneficiaryRequest domBeneficiaryRequest, @ApiParam( value = "Unique account Id of the beneficiary to be updated.", required = true ) @PathVariable("accountId") String accountId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  /**
   * The same shape as the dom update: a validated JSON body, with the target identified by
   * accountId in the path.
   */
  @ApiOperation(value = "Update m t103 beneficiary", nickname = "updateMT103Beneficiary", notes = "Update m t103 beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/mt103/{accountId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<MessageResponse> updateMT103Beneficiary(@ApiParam( value = "Allow corporate user to update an existing MT103 funds transfer beneficiary", required = true) @Valid @RequestBody Mt103BeneficiaryRequest mt103BeneficiaryRequest, @ApiParam( value = "Unique account Id of the beneficiary to be updated.", required = true ) @PathVariable("accountId") String accountId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  /**
   * The only transaction action with a body: it consumes JSON and validates ReturnComments before
   * the call, while approve and reject take no body.
   */
  @ApiOperation(value = "Return beneficiary", nickname = "returnBeneficiary", notes = "Return beneficiary", response = MessageResponse.class, tags = { "beneficiaries", })
  @RequestMapping(value = "/beneficiaries/transactions/{transactionId}/return", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<MessageResponse> returnBeneficiary(@ApiParam( value = "Unique transaction Id of the beneficiary transaction", required = true ) @PathVariable("transactionId") String transactionId, @ApiParam( value = "The Comments to be provided for returning a transaction back to the maker", required = true) @Valid @RequestBody ReturnComments returnComments) throws Exception;
}
