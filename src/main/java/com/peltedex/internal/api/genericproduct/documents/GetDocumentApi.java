/*
 * Declares a GET endpoint that returns a list of DocumentData records for a reference and product
 * code; the implementing bean fetches them and Swagger documents the contract.
 */
package com.peltedex.internal.api.genericproduct.documents;

import com.peltedex.internal.api.genericproduct.model.DocumentData;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.util.List;
import javax.validation.Valid;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the documents API, implemented by GetDocumentController.
 */
@Api(value = "documents", description = "the documents API")
public interface GetDocumentApi {

  /**
   * Both query parameters are optional and null when omitted. Unlike the Object-typed endpoints,
   * the body is typed as a list of DocumentData. The throws Exception clause lets any checked
   * exception escape to Spring's error handling.
   */
  @ApiOperation(value = "Get document data", nickname = "getDocumentData", notes = "Get document data", tags = { "documents", })
  @RequestMapping(value = "/generic-product/documents", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<List<DocumentData>> getDocumentData(@Valid @RequestParam(value = "refId", required = false) String refId, @Valid @RequestParam(value = "productCode", required = false) String productCode) throws Exception;
}
