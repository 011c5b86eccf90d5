/*
 * Before matching controller methods run, compares the integer version sent in the If-Match header
 * with the version stored for the template or transaction the request targets, and throws
 * CommonEtagException with VERSION_TAG_MISMATCH when they differ. POST calls to
 * submitGenericProduct are filtered by the concurrency switch and product list, then split into
 * template saves and edits of existing transactions. Approve and reject calls take the product
 * from the reference ID prefix, and two kinds of PUT LC calls are checked directly.
 * setTemplateInfo writes the parsed header into the shared run data, so it relies on that run data
 * already being set, which OpenApiRundataAspect does at the higher precedence of Order(1).
 */
package com.oblatro.portal.webservices.apis.aop;

import com.peltedex.openapi.api.services.TransactionServices;
import com.peltedex.portal.openapi.exceptions.CommonEtagException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;

/**
 * ETag Validation Aspect which takes care of validating If-match header etag value against the
 * corresponding product/version details stored in database before processing the request. It helps
 * make sure that only the latest version of corresponding entity is modified and avoid data loss.
 */
@Aspect
@Order(6)
public class OpenApiEtagValidationAspect {

  @Autowired
  private HttpServletRequest request;

  @Autowired
  private OpenApiRunData openApiRunData;

  private static final Logger LOG = LoggerFactory.getLogger(OpenApiEtagValidationAspect.class);
  public static final String IF_MATCH = "If-Match";
  /**
   * Error code passed to every CommonEtagException thrown here, with IF_MATCH as the field name.
   */
  public static final String VERSION_TAG_MISMATCH = "VERSION_TAG_MISMATCH";
  private static final String UNAUTHORIZED= "unauthorized"; 
  private static final String TNX_ID="tnxid";

  @Pointcut("within(@org.springframework.stereotype.Controller *)")
  public void controller() {
  }

  /**
   * Combined with controller() in the advice, so only controller classes inside these packages are
   * intercepted.
   */
  @Pointcut("execution(* com.peltedex.openapi.api..*.*(..))" + " || execution(* com.peltedex.internal.api..*.*(..))")
  public void updateGenericProduct() {
  }


  @Before("controller() && updateGenericProduct()")
  public void validateEtagForGenericAPI(JoinPoint joinPoint) throws Exception {
    LOG.info("Etag Validation starts here");

    // Only POST and PUT requests are checked; any other method passes straight through.
    if (joinPoint.getArgs() != null && "POST".equals(request.getMethod())){

      Object[] args = joinPoint.getArgs();
      // Starts at 0, so the missing-header error below reports 0 as the sent version.
      Integer ifMatch = 0;

      // The concurrency switch is read only on this POST path; the PUT branch below does not
      // consult it.
      if (!DefaultResourceProvider.GENERICAPI_CONCURRENCY_ENABLE) {
      return;
      }
      if (joinPoint.getSignature().getName().equalsIgnoreCase("submitGenericProduct")){

        // The third argument is parsed as the JSON body; get throws a JSONException if "common" or
        // "transaction" is absent.
        JSONObject requestPayload = new JSONObject(args[2].toString());
        JSONObject commonObj = (JSONObject) requestPayload.get("common");
        List<String> products = DefaultResourceProvider.LIST_CONCURRENCY_PRODUCTS;

        JSONObject tnxPayload = (JSONObject) requestPayload.get("transaction");
        String prodCode = tnxPayload.getString("product_code");

        if (!products.contains(prodCode)){
          return;
        }
        // Template saves are checked only when If-Match is present; without it the save goes ahead
        // unchecked.
        if(commonObj.has("operation") && commonObj.getString("operation").equalsIgnoreCase("SAVE_TEMPLATE")){
          if (request.getHeader(IF_MATCH)!=null) {
          JSONObject tnxObj = (JSONObject) requestPayload.get("transaction");

          String tempId = tnxObj.getString("template_id");
          ifMatch = setTemplateInfo();

          validateEtagForTemplates(tempId, ifMatch, prodCode);
          }
        }

        else {

          String eventId = "";
          String refId = "";

          // A request with no tnxid creates a new transaction, so there is no stored version to
          // compare and validation stops.
          if (commonObj.has(TNX_ID) && StringUtils.isNotBlank(commonObj.getString(TNX_ID))){
            eventId = commonObj.getString(TNX_ID);
            refId = commonObj.getString("referenceid");
          } else {
            return;
          }

          // Editing an existing transaction requires the header, unlike the template path above.
          if (request.getHeader(IF_MATCH)==null) {
            LOG.error("If-Match header is missing from the request");
            throw new CommonEtagException(VERSION_TAG_MISMATCH, IF_MATCH, ifMatch);
          }

          ifMatch = setTemplateInfo();

          validateEtagForTransactionGenAPI(eventId, refId, ifMatch);
        }
      }

      else if (joinPoint.getArgs()!=null && 
          (joinPoint.getSignature().getName().equalsIgnoreCase("approveTransaction") || 
              joinPoint.getSignature().getName().equalsIgnoreCase("rejectTransaction"))) {
        // The first argument is the transaction ID; its product code is the first two characters
        // of the reference ID, so a reference starting "LC" is checked only if "LC" is in the
        // concurrency list.
        String eventId = args[0].toString();
        GTPUser user = (GTPUser) openApiRunData.getGtpRundata().getUser();
        String referenceId = TransactionServices.retrieveRefIdFromTnxId(eventId, user.getCompanyId());
        List<String> products = DefaultResourceProvider.LIST_CONCURRENCY_PRODUCTS;

        if (StringUtils.isEmpty(referenceId) || !products.contains(referenceId.substring(0, 2)))
        {
          return;
        }

        // If the header is absent, ifMatch is null here, and validateEtagForTransaction then
        // throws a mismatch for any transaction found.
        ifMatch = setTemplateInfo();

        validateEtagForTransaction(eventId,ifMatch);
      }
    }

    else if (joinPoint.getArgs()!=null && "PUT".equals(request.getMethod())){

      Object[] args = joinPoint.getArgs();
      Integer ifMatch = 0;

      if (joinPoint.getSignature().getName().equalsIgnoreCase("updateImportLetterofCreditTemplate")){
        String tempId = args[2].toString();
        ifMatch = setTemplateInfo();

        // Template updates through this method are always looked up under product "LC".
        validateEtagForTemplates(tempId, ifMatch, "LC");

      }

      else if (joinPoint.getSignature().getName().equalsIgnoreCase("updateDraftImportLetterofCredit") || 
          joinPoint.getSignature().getName().equalsIgnoreCase("updateDraftAmendImportLetterofCredit")) {



        String eventId = args[2].toString();

        ifMatch = setTemplateInfo();

        validateEtagForTransaction(eventId,ifMatch);
      }

    }

    LOG.info("Done with Etag Validation.");
  }

  /**
   * Returns null when If-Match is absent; otherwise parses it, so a non-numeric value such as
   * "abc" raises NumberFormatException, and stores it in the run data's template info as
   * "etagVersion".
   */
  private Integer setTemplateInfo()
  {
    Integer ifMatch = null;
    if(Objects.nonNull(request.getHeader(IF_MATCH)))
    {
      ifMatch = Integer.parseInt(request.getHeader(IF_MATCH));
      openApiRunData.getGtpRundata().getTemplateInfo().setTemp("etagVersion", ifMatch);

    }
    return ifMatch;
  }

  /**
   * An empty tempId skips both checks. A template not found for the user's company fails as
   * unauthorized before any version compare. Templates of product "SI" are looked up under "LC".
   */
  private void validateEtagForTemplates(String tempId, Integer ifMatch, String prodCode) throws GTPBusinessValidationException, GTPException {
    
    String ModifiedprodCode= prodCode;
    if(prodCode.equals("SI"))
    {
      ModifiedprodCode= "LC";
    }
    if (StringUtils.isNotEmpty(tempId) && !Utils.checkTemplateIdExists(tempId, ModifiedprodCode, openApiRunData.getGtpRundata().getGtpUser().getCompanyId())) {
      throw new GTPBusinessValidationException(UNAUTHORIZED);
    } 

    else if (StringUtils.isNotEmpty(tempId) && !Integer.valueOf(TemplateFile.getVersionFromDB(tempId, ModifiedprodCode)).equals(ifMatch)) {
      LOG.error("Version provided in the If-Match header is invalid");
      throw new CommonEtagException(VERSION_TAG_MISMATCH, IF_MATCH, ifMatch);
    }
  }

  /**
   * Resolves the reference ID from the transaction ID and the user's company, then compares the
   * stored version for the product given by its first two characters; an empty reference skips the
   * check.
   */
  private void validateEtagForTransaction(String eventId, Integer ifMatch) throws Exception{
    GTPUser user = (GTPUser) openApiRunData.getGtpRundata().getUser();
    String referenceId = TransactionServices.retrieveRefIdFromTnxId(eventId, user.getCompanyId());

    if (StringUtils.isNotEmpty(referenceId) && !Integer.valueOf(Utils.getVersionFromDB(eventId, referenceId.substring(0, 2))).equals(ifMatch)) {
      LOG.error("Version provided in the If-Match header is invalid");
      throw new CommonEtagException(VERSION_TAG_MISMATCH, IF_MATCH, ifMatch);
    }
  }


  /**
   * Same comparison as validateEtagForTransaction, but uses the reference ID taken from the
   * request body instead of looking it up.
   */
  private void validateEtagForTransactionGenAPI(String eventId, String referenceId, Integer ifMatch) {

    if (StringUtils.isNotEmpty(referenceId) && !Integer.valueOf(Utils.getVersionFromDB(eventId, referenceId.substring(0, 2))).equals(ifMatch)) {
      LOG.error("Version provided in the If-Match header is invalid");
      throw new CommonEtagException(VERSION_TAG_MISMATCH, IF_MATCH, ifMatch);
    }
  }

}
