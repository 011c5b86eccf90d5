/*
 * Declares the two multipart POST endpoints for uploading beneficiary files, with their Swagger
 * documentation, so the implementing controller supplies only the handler bodies. Both take the
 * file as a required multipart part named file and produce JSON. The first also takes title,
 * category and an optional description; the second takes clientId and interfaceCode. Both declare
 * OAuth2 authorization in the docs and let any exception propagate to the framework.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.peltedex.internal.api.genericproduct.model.BeneficiaryFileUploadResponse;
import com.peltedex.openapi.model.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Validated
@Api(value = "payment-beneficiaries-bulk", description = "the payment-beneficiaries bulk API")
@RequestMapping(value = "")
public interface PaymentBeneficiariesBulkApi {
	/**
	 * Answers POST /payment-beneficiaries/bulk. Spring rejects a missing file part, title or
	 * category before the handler runs. Description may be left out and then arrives as null.
	 */
	@ApiOperation(value = "Upload of a document", nickname = "uploadFile", notes = "This API call uploads a document by the corporate user", response = BeneficiaryFileUploadResponse.class, authorizations = {
			@Authorization(value = "Oauth2") }, tags = { "File Uploads", })
	@ApiResponses(value = { @ApiResponse(code = 201, message = "Successful response", response = BeneficiaryFileUploadResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/payment-beneficiaries/bulk", produces = { "application/json" }, consumes = {
			"multipart/form-data" }, method = RequestMethod.POST)
	ResponseEntity<BeneficiaryFileUploadResponse> uploadBeneficiaryFile(
			@ApiParam(value = "file detail") @Valid @RequestPart(value = "file", required = true) MultipartFile file,
			@ApiParam(value = "Title of the file", required = true) @RequestParam(value = "title", required = true) String title,
			@ApiParam(value = "Product Type/Beneficiary Category of the file upload", required = true) @RequestParam(value = "category", required = true) String category,
			@ApiParam(value = "Description for the file")  @RequestParam(value = "description", required = false) String description)
					throws Exception;
	
	/**
	 * Answers POST /payment-beneficiaries/fcm-bulk-upload. The body is typed Object, so the
	 * handler can return whatever JSON text and status the service result dictates. The 403
	 * response is documented only for this endpoint.
	 */
	@ApiOperation(value = "Upload bulk beneficiaries", nickname = "uploadBulkBene", notes = "This API call uploads bulk beneficiaries in fcm", response = BeneficiaryFileUploadResponse.class, authorizations = {
			@Authorization(value = "Oauth2") }, tags = { "Bulk Beneficiary Upload", })
	@ApiResponses(value = { @ApiResponse(code = 201, message = "Successful response", response = Object.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 403, message = "Forbidden", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/payment-beneficiaries/fcm-bulk-upload", produces = { "application/json" }, consumes = {
			"multipart/form-data" }, method = RequestMethod.POST)
	ResponseEntity<Object> fcmBeneficiaryBulkUpload(
			@ApiParam(value = "file detail") @Valid @RequestPart(value = "file", required = true) MultipartFile file,
			@ApiParam(value = "client Id", required = true) @RequestParam(value = "clientId", required = true) String clientId,
			@ApiParam(value = "Interface Code", required = true) @RequestParam(value = "interfaceCode", required = true) String interfaceCode)
					throws Exception;
	
	
}
