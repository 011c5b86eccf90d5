/*
 * Enforces an Idempotency-Key header for configured controller methods and for new generic-product
 * submissions, using stored ResourceUUID records. Before the call, a key seen before is rejected
 * if it belongs to another company or still has no resource ID; otherwise its stored resource ID
 * is passed on as the "Resource-Id" run-data parameter. A new key is saved with the user's company
 * and an empty "Resource-Id". After a successful return, a non-blank "Resource-Id" parameter is
 * linked to the key through AOPService for qualifying POST requests, so a replay with the same key
 * can get the stored ID back.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.peltedex.openapi.dao.impl.ResourceUUIDDAO;
import com.peltedex.openapi.domain.model.ResourceUUID;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.webservices.apis.aop.service.AOPService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;

/**
 * Resource UUID Controller Aspect which takes care of preparing tracking for each active resource in
 * systems using UUID. If two transaction with the same UUID gets created, then the first one is
 * saved and second transaction is rejected back with status code 409.
 */
@Aspect
@Order(5)
public class OpenApiUuidValidationAspect {

  @Autowired
  HttpServletRequest httpServletRequest;

  @Autowired
  OpenApiRunData openApiRunData;

  @Autowired
  ResourceUUIDDAO resourceUUIDDAO;

  @Autowired
  AOPService aopService;

  private static final String IDEMPOTENCYKEY = "Idempotency-Key";
  private static final String INTERNAL_REQUEST = "INTERNAL";
  private static final String REQUEST_FROM = "REQUEST-FROM";

  /**
   * Only the length is checked, so any 36-character string is accepted as a key.
   */
  private static final int IDEMPOTENCY_KEY_LENGTH = 36;

  @Pointcut("within(@org.springframework.stereotype.Controller *)")
  public void controller() {
  }

  @Pointcut("execution(* com.peltedex.openapi.api..*.*(..))" + " || execution(* com.peltedex.internal.api..*.*(..))")
  public void includePackages() {
  }

  @Before("controller() && includePackages()")
  public void checkAndInsertUUID(JoinPoint jp) throws Exception {

    JSONObject common = null;
    JSONObject transaction = null;
    // productCode defaults to "" so the later contains and toUpperCase calls work when the body
    // has no product_code.
    String tnxId = null, operation = null, tnxtype = null, productCode = "";
    boolean isNewResourceForGenericAPI = false;
    boolean genericProduct = false;

    if(DefaultResourceProvider.GENERICAPI_IDEMPOTENCY_ENABLE) {
    
      if(jp.getSignature().getName().equalsIgnoreCase("submitGenericProduct")) {
        genericProduct = true;
        common = getPayload(jp).getJSONObject("common");
        transaction = getPayload(jp).getJSONObject("transaction");
        if(common.has("tnxid")) {
          tnxId = common.getString("tnxid");
        }
        if (transaction.has("product_code")) {
          productCode = transaction.getString("product_code");
        }
        // Both fields are required; getString throws a JSONException if either is absent.
        tnxtype = common.getString("tnxtype");
        operation = common.getString("operation");
        
        // A submission counts as a new resource only with no tnxid, operation SUBMIT or SAVE, and
        // both the product and the transaction type in the idempotency lists.
        if(StringUtils.isBlank(tnxId) && (operation.equals("SUBMIT") || operation.equals("SAVE")) && DefaultResourceProvider.LIST_IDEMPOTENCY_PRODUCTS.contains(productCode)
            && DefaultResourceProvider.LIST_IDEMPOTENCY_TRANSACTION_TYPES.contains(tnxtype)) {
          isNewResourceForGenericAPI = true;
        }
      }

      // && binds tighter than ||, so listed controller methods are always checked, while the
      // microservice exclusion applies only to new generic submissions; a listed method is checked
      // even when productCode is "".
      if(DefaultResourceProvider.LIST_IDEMPOTENCY_API_CONTROLLER_METHODS.contains(jp.getSignature().getName())
          || (isNewResourceForGenericAPI && genericProduct) && !DefaultResourceProvider.MICROCSERVICE_ENABLED_PRODUCTS.contains(productCode.toUpperCase())) {

        if (StringUtils.isNotBlank(httpServletRequest.getHeader(IDEMPOTENCYKEY))) {

          if (httpServletRequest.getHeader(IDEMPOTENCYKEY).length() != IDEMPOTENCY_KEY_LENGTH) {
            throw new GTPBusinessValidationException("INVALID_LENGTH_IDEMPOTENCY_KEY");
          }

          ResourceUUID resourceUUID = resourceUUIDDAO.get(httpServletRequest.getHeader(IDEMPOTENCYKEY)).isPresent()
              ? (ResourceUUID) resourceUUIDDAO.get(httpServletRequest.getHeader(IDEMPOTENCYKEY)).get() : null;

              if (resourceUUID != null) {

                // The key was already used by another company, so the caller must pick a new one;
                // the "keep-uuid" attribute is set before the exception.
                if (resourceUUID.getCompanyId() != openApiRunData.getGtpRundata().getGtpUser().getCompanyId()) {
                  httpServletRequest.setAttribute("keep-uuid", "true");
                  throw new GTPBusinessValidationException("RETRY_WITH_DIFFERENT_UUID");
                }

                // The same company reused the key while the first request has not yet stored its
                // resource ID.
                if (StringUtils.isBlank(resourceUUID.getResourceId()) && resourceUUID.getCompanyId() == openApiRunData.getGtpRundata().getGtpUser().getCompanyId()) {
                  httpServletRequest.setAttribute("keep-uuid", "true");
                  throw new GTPBusinessValidationException("IDEMPOTENCY_TRANSACTION_IN_PROCESS");
                }

                // A replay of a completed request: the earlier resource ID is handed to the
                // controller.
                openApiRunData.getGtpRundata().getParameters().add("Resource-Id", resourceUUID.getResourceId());

              } else if (Objects.isNull(resourceUUID)) {
                ResourceUUID newResourceUUID = new ResourceUUID();
                newResourceUUID.setUuid(httpServletRequest.getHeader(IDEMPOTENCYKEY));
                newResourceUUID.setCompanyId(new Integer(openApiRunData.getGtpRundata().getGtpUser().getCompanyId()));

                // Reserves the key before the controller runs; the empty "Resource-Id" marks the
                // request as new.
                resourceUUIDDAO.save(newResourceUUID);
                openApiRunData.getGtpRundata().getParameters().add("Resource-Id", "");
              }

        } else {
          throw new GTPBusinessValidationException("IDEMPOTENCY_KEY_MISSING");
        }

      }
    }
  }


  /**
   * Besides the openapi controllers, this also fires after two internal service methods, which are
   * matched without the controller() restriction.
   */
  @AfterReturning(pointcut = "(controller() && execution(* com.peltedex.openapi.api..*.*(..))) "
      + "|| execution(* com.peltedex.internal.api.genericproduct.GenericProductServiceImpl.persistGenericProduct(..)) "
      + "|| execution(* com.peltedex.internal.api.genericproduct.beneficaries.PaymentBeneficiariesServiceImpl.createBeneficiary(..))")
  public void updateUUIDResources(JoinPoint jp) throws Exception {

    String resourceId = "";
    JSONObject transaction = null;
    boolean msEnabledProduct = false;

    // Products listed as microservice-enabled are never linked here.
    if(jp.getSignature().getName().equalsIgnoreCase("submitGenericProduct")) {
      transaction = getPayload(jp).getJSONObject("transaction");
      String productCode = "";
      if (transaction.has("product_code")) {
        productCode = transaction.getString("product_code");
      }

      if (DefaultResourceProvider.MICROCSERVICE_ENABLED_PRODUCTS.contains(productCode.toUpperCase())) {
        msEnabledProduct = true;
      }
    }

    // Run data is absent when OpenApiRundataAspect did not run for this call, and resourceId then
    // stays "" so nothing is linked.
    if (openApiRunData.getGtpRundata() != null)
      resourceId = openApiRunData.getGtpRundata().getParameters().get("Resource-Id");

    if (StringUtils.isNotBlank(resourceId) && StringUtils.isNotBlank(httpServletRequest.getHeader(IDEMPOTENCYKEY)) && !msEnabledProduct) {

      // Loads the record reserved by checkAndInsertUUID for this key.
      ResourceUUID resourceUUID = (ResourceUUID) resourceUUIDDAO.get(httpServletRequest.getHeader(IDEMPOTENCYKEY)).get();

      // The key is already linked to a resource, so there is nothing to update.
      if (Objects.nonNull(resourceUUID) && StringUtils.isNotBlank(resourceUUID.getResourceId())) {
        return;
      }

      if ((httpServletRequest.getMethod().equals("POST")) && StringUtils.isBlank(resourceUUID.getResourceId())) {
        ResourceUUID newResourceUUID = new ResourceUUID();
        newResourceUUID.setUuid(httpServletRequest.getHeader(IDEMPOTENCYKEY));

        // Linking happens only for internal requests (REQUEST-FROM is INTERNAL), listed controller
        // methods, or persistGenericProduct. The new object carries only the key, and the resource
        // ID is passed separately.
        if (INTERNAL_REQUEST.equals(httpServletRequest.getHeader(REQUEST_FROM))
          || DefaultResourceProvider.LIST_IDEMPOTENCY_API_CONTROLLER_METHODS.contains(jp.getSignature().getName())
          || (jp.getSignature().getName().equalsIgnoreCase("persistGenericProduct"))) {
            aopService.updateResourceIdForUUID(newResourceUUID, resourceId);
          }
      }
    }
  }

  /**
   * Takes the third argument as the raw JSON body and strips carriage returns and line feeds
   * before parsing; a non-String argument raises ClassCastException.
   */
  private JSONObject getPayload(JoinPoint joinPoint) {
    return new JSONObject(((String) joinPoint.getArgs()[2]).replaceAll("\\r|\\n", ""));
  }

}
