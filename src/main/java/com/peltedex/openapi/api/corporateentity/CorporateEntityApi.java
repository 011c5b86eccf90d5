/*
 * Maps the corporate-entity resource. POST creates an entity, GET with filters lists entities, GET
 * and DELETE by id read or remove one entity, and PUT modifies one. The list call takes only query
 * parameters, while the single-entity calls take the id from the path. Constraint annotations on
 * the parameters record the accepted lengths and ranges. Every method returns a ResponseEntity
 * around its own response model.
 */
package com.peltedex.openapi.api.corporateentity;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.ValidationFieldException;
import com.peltedex.openapi.api.model.corporateentity.CorporateEntity;
import com.peltedex.openapi.api.model.corporateentity.CreateEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.DeleteEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.EditEntityDetails;
import com.peltedex.openapi.api.model.corporateentity.Entities;
import com.peltedex.openapi.api.model.corporateentity.EntityDetails;
import com.peltedex.openapi.api.model.corporateentity.ModifyEntityResponse;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.util.UUID;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;
import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the corporate-entities API, implemented by CorporateEntityApiController.
 */
@Api(value = "corporate-entities", description = "the corporate-entities API")
public interface CorporateEntityApi {

  @ApiOperation(value = "Corporate entity entity id", nickname = "corporateEntityEntityId", notes = "Corporate entity entity id", response = ModifyEntityResponse.class, tags = { "corporate-entities", })
  @RequestMapping(value = "/corporate-entities/{entityId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<ModifyEntityResponse> corporateEntityEntityId(@Size(max = 35) @ApiParam(value = "unique identifier of the entity", required = true) @PathVariable("entityId") String entityId, @ApiParam(value = "For updates, this field needs to be present and contains an ETag value", required = true) @RequestHeader(value = "If-Match", required = true) String ifMatch, @ApiParam(value = "Modify entity", required = true) @Valid @RequestBody EditEntityDetails modifyEntityRequest) throws ValidationFieldException, GTPBusinessValidationException, GTPException;

  /**
   * Takes only the path id, capped at 22 characters. There is no body and no If-Match header, so
   * nothing in this signature ties the delete to an ETag.
   */
  @ApiOperation(value = "Delete corporate entity", nickname = "deleteCorporateEntity", notes = "Delete corporate entity", response = DeleteEntityResponse.class, tags = { "corporate-entities", })
  @RequestMapping(value = "/corporate-entities/{entityId}", produces = { "application/json" }, method = RequestMethod.DELETE)
  ResponseEntity<DeleteEntityResponse> deleteCorporateEntity(@Size(max = 22) @ApiParam(value = "unique identifier of the entity", required = true) @PathVariable("entityId") String entityId) throws GTPBusinessValidationException;

  /**
   * Every filter is optional. A text filter that is supplied must be 1 to 35 characters, or 1 to
   * 200 for entityName, so an empty value such as companyShortName= falls outside the declared
   * range. ACTIVE and INACTIVE appear only in allowableValues, which documents them for Swagger
   * and adds no check. limit is 1 to 50 with default 10, and offset is 0 to 999999999 with default
   * 0. For example, limit=50 and offset=100 asks for rows 101 to 150.
   */
  @ApiOperation(value = "Get corporate entity", nickname = "getCorporateEntity", notes = "Get corporate entity", response = Entities.class, tags = { "corporate-entities", })
  @RequestMapping(value = "/corporate-entities", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Entities> getCorporateEntity(@Size(min=1,max=35) @ApiParam("Company Abbreviated Name") @Valid @RequestParam(value = "companyShortName", required = false) String companyShortName, @Size(min=1,max=35) @ApiParam("Bank Abbreviated Name") @Valid @RequestParam(value = "bankShortName", required = false) String bankShortName, @Size(min=1,max=35) @ApiParam("entity Abbreviated Name") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName, @Size(min=1,max=200) @ApiParam("Full name of the entity") @Valid @RequestParam(value = "entityName", required = false) String entityName, @ApiParam(value = "Activation Status of the entity", allowableValues = "ACTIVE, INACTIVE") @Valid @RequestParam(value = "status", required = false) String status, @Min(1)@Max(50) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size",defaultValue="10") @Valid @RequestParam(value = "limit", required = false,defaultValue= "10") Integer limit, @Min(0)@Max(999999999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more",defaultValue="0") @Valid @RequestParam(value = "offset", required = false,defaultValue="0") Integer offset) throws GTPException;

  /**
   * Returns the detail model for one entity. The path id is capped at 22 characters, the same as
   * on the DELETE.
   */
  @ApiOperation(value = "Get corporate entity details", nickname = "getCorporateEntityDetails", notes = "Get corporate entity details", response = EntityDetails.class, tags = { "corporate-entities", })
  @RequestMapping(value = "/corporate-entities/{entityId}", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<EntityDetails> getCorporateEntityDetails(@Size(max=22) @ApiParam(value = "unique identifier of the entity",required=true) @PathVariable("entityId") String entityId) throws GTPException;

  /**
   * Idempotency-Key is optional here but bound as a UUID. A header whose text is not a UUID fails
   * conversion and never reaches the method, while a missing header arrives as null. The Swagger
   * text gives the key a 24-hour validity, which nothing in this interface enforces.
   */
  @ApiOperation(value = "Post corporate entity", nickname = "postCorporateEntity", notes = "Post corporate entity", response = CreateEntityResponse.class, tags = { "corporate-entities", })
  @RequestMapping(value = "/corporate-entities", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<CreateEntityResponse> postCorporateEntity(@ApiParam(value = "Create Entity", required = true) @Valid @RequestBody CorporateEntity corporateEntityRequest, @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey) throws ValidationFieldException, GTPBusinessValidationException, GTPException, TurbineException, Exception;
}
