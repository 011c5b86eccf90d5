/*
 * Checks, before matching controller methods in the internal API packages run, that the current
 * user may call them, and records an audit entry. The advice reads the request's run data and
 * works out an action code from the intercepted method's name and arguments. It stores that code
 * on the run data, audits the call, then turns the code (or, for template save and delete, the
 * product code) into a permission string and validates it. The private helpers map two-letter
 * product codes, sub-product codes and screen descriptors to action codes; a null action code ends
 * the request as unauthorized.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.genericproduct.linkentityapi.model.LinkEntityRequest;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.PermissionNotFoundException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.apache.commons.lang3.StringUtils;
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
 * Spring runs ordered aspects with lower order values first, so this advice's position among the
 * other ordered aspects follows from the value 8.
 */
@Aspect
@Order(8)
public class PermissionAndAuditGenricAPIAspect {

  /**
   * Supplies the per-request GTPRunData. That object carries the user, the request parameters and
   * the action that the audit records.
   */
  @Autowired
  OpenApiRunData openApiRunData;

  private static final Logger LOG = LoggerFactory.getLogger(PermissionAndAuditGenricAPIAspect.class);

  /**
   * Action codes returned by the lookup helpers, one per product or screen. Most are keyed by a
   * two-letter product code taken from the request.
   */
  private static final String OPEN_DRAFT_LC_INITIATION_LIST = "OpenDraftLCInitiationList";
  private static final String OPEN_DRAFT_EL_FREEFORMAT_LIST = "OpenDraftELFreeFormatList";
  private static final String OPEN_DRAFT_TD_FREEFORMAT_LIST = "OpenDraftTDFreeFormatList";
  private static final String OPEN_DRAFT_SE_FREEFORMAT_LIST = "OpenDraftCSList";
  private static final String OPEN_DRAFT_IC_FREEFORMAT_LIST = "OpenDraftICFreeFormatList";
  private static final String OPEN_DRAFT_IR_FREEFORMAT_LIST = "OpenDraftIRFreeFormatList";
  private static final String OPEN_DRAFT_EC_INITIATION_LIST = "OpenDraftECInitiationList";
  private static final String OPEN_DRAFT_SG_INITIATION_LIST = "OpenDraftSGInitiationList";
  private static final String OPEN_DRAFT_UI_INITIATION_LIST = "OpenDraftIUInitiationList";
  private static final String OPEN_TEMPLATE_LC_LIST = "OpenTemplateLCList";
  private static final String OPEN_TEMPLATE_EC_LIST = "OpenTemplateECList";
  private static final String OPEN_TEMPLATE_BG_LIST = "OpenTemplateBGList";
  private static final String OPEN_TEMPLATE_UI_LIST = "OpenTemplateIUList";
  private static final String OPEN_DRAFT_TF_INITIATION_LIST = "InquiryTFTransactions";
  private static final String OPEN_DRAFT_FT_INITIATION_LIST = "OpenDraftFTInitiationList";
  private static final String OPEN_TEMPLATE_FT_LIST = "OpenTemplateFTTradeList";
  /**
   * Names of request parameters read from the run data when deciding the permission for a template
   * deletion.
   */
  private static final String PRODCUT_CODE = "productCode";
  private static final String OPEN_DRAFT_LI_INITIATION_LIST = "OpenDraftLIInitiationList";
  private static final String OPEN_DRAFT_SI_INITIATION_LIST = "OpenDraftSIInitiationList";
  private static final String OPEN_DRAFT_SR_FREEFORMAT_LIST = "OpenDraftSRFreeFormatList";
  private static final String OPEN_DRAFT_UA_FREEFORMAT_LIST = "OpenDraftRUFreeFormatList";
  private static final String SBLC_TEMPLATE_DETAILS = "SelectStandByIssuedForInit";
  private static final String BG_TEMPLATE_DETAILS = "InitBGFromBankTemplate";
  private static final String OPEN_DRAFT_LN_FREEFORMAT_LIST = "OpenDraftLNInitiationList";
  private static final String OPEN_DRAFT_BK_FREEFORMAT_LIST = "OpenDraftBKInitiationList";
  private static final String SUB_PRODUCT_CODE = "subProductCode";
  private static final String OPEN_GENERAL_IC = "OpenGeneralIC";
  private static final String OPEN_GENERAL_EC = "OpenGeneralEC";
  private static final String OPEN_GENERAL_EL = "OpenGeneralEL";
  private static final String OPEN_DRAFT_SEEML_FREEFORMAT_LIST = "OpenDraftSEEMLList";
  private static final String OPEN_DRAFT_CTCHP_FREEFORMAT_LIST = "OpenDraftHelpdeskList";
  private static final String OPEN_DRAFT_ULOAD_FREEFORMAT_LIST = "OpenDraftFileUploadList";

  /**
   * Matches any join point inside a type annotated with Spring's Controller stereotype.
   */
  @Pointcut("within(@org.springframework.stereotype.Controller *)")
  public void controller() {}

  /**
   * Matches execution of any method in com.peltedex.internal.api or its subpackages. Combined with
   * controller(), only controller methods in those packages are intercepted.
   */
  @Pointcut("execution(* com.peltedex.internal.api..*.*(..))")
  public void includePackages() {}

  @Before("controller() && includePackages()")
  public void permissionCheck(final JoinPoint joinPoint) throws GTPException, JsonProcessingException {
    // Get GTPRunData context
    GTPRunData data = openApiRunData.getGtpRundata();
    // The intercepted method's simple name drives both the skip rules below and the action-code
    // dispatch in getActionCode.
    String interceptedMethod = joinPoint.getSignature().getName();

    // With no run data there is nothing to audit or check against, so the call proceeds. Methods
    // whose names contain "exceptionhandler" in any case are also let through.
    if ((data != null) && !interceptedMethod.toLowerCase().contains("exceptionhandler")) {
      // getAuditDomainDetails is exempt from action lookup, audit and permission checks alike.
      if (!interceptedMethod.contains("getAuditDomainDetails")) {
        // This is to add the user actionCode for audit
        // of running an API request
        String actionCode = getActionCode(joinPoint, data, interceptedMethod);
        // The action is stored before the null check, so a failed lookup leaves a null action on
        // the run data.
        data.setAction(actionCode);

        if (actionCode == null) {
          // The message is always localized in English here, not in the user's language.
          throw new UnauthorizedException(Localization.getString("en", "MISSING_ACCESS_CONFIG"));
        }

        LOG.info("checking user access permissions to resource");

        // Audit
        Audit.audit(data, "Y");

        // Get permission from action and this will be used for checking
        // permission for the user.
        String apiPermission = null;
        // For a template save, the permission comes from the product code inside the request body
        // rather than from the action code.
        if ("SAVE_TEMPLATE".equalsIgnoreCase(data.getParameters().getString("operation"))) {
          Object[] detailsArguments = joinPoint.getArgs();
          // The third controller argument must be a JSON string containing
          // transaction.product_code. For example, a product_code of "LC" gives the permission
          // "lc_save".
          JSONObject requestPayload = new JSONObject(detailsArguments[2].toString());
          String productCode = requestPayload.getJSONObject("transaction").getString("product_code");
          apiPermission = productCode.toLowerCase().concat("_save");
        } else if (("DELETE_TEMPLATE".equalsIgnoreCase(data.getParameters().getString("operation"))) && (("FT".equals(data.getParameters().getString(PRODCUT_CODE)))
            || ("LC".equals(data.getParameters().getString(PRODCUT_CODE)))
            )) {
          // Only FT and LC template deletions take this path; every other deletion falls through
          // to the action-code mapping.
          apiPermission = setPermissionForDeleteTemplate(data);
        } else {
          apiPermission = GTPRequestActionBinder.getPermissionFromAction(actionCode);
        }

        // A standby letter of credit save is checked against "si_standard" instead of "si_save".
        if ("si_save".equals(apiPermission)) {
          apiPermission = "si_standard";
        }

        // Ensure that user has permission to run this API
        if (!OpenAPIUtil.validPermission(apiPermission, data)) {
          // Records the refused attempt before rejecting the call.
          Audit.audit(data, "N");
          throw new PermissionNotFoundException("INVALID_PERMISSION");
        }
      }
    }
  }

  /**
   * Dispatches on the intercepted method name to find the action code that identifies the screen
   * being used. Methods not named here fall back to GTPRequestActionBinder's generic mapping. A
   * null return makes permissionCheck reject the request.
   */
  private String getActionCode(final JoinPoint joinPoint, final GTPRunData data, final String interceptedMethod) throws JsonProcessingException, GTPException {
    Object[] arguments = joinPoint.getArgs();
    // Clients may send the literal text "undefined" for a missing value, so it is treated like an
    // empty argument.
    String undefined = "undefined";

    if (interceptedMethod.equals("getBatchDetails")) {
      String productCode = null;
      String subProductCode = null;

      // Branch one: a reference in argument 0 gives the product code from its first two
      // characters. For example, "LC0001" gives "LC". The argument needs at least two characters
      // for the substring call.
      if ((arguments[0] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[0])) && !undefined.equalsIgnoreCase(String.valueOf(arguments[0]))) {
        productCode = (arguments[0]).toString().substring(0, 2);

        if (arguments.length >= 4) {
          if ((arguments[4] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[4])) && !undefined.equalsIgnoreCase(String.valueOf(arguments[0]))) {
            subProductCode = (arguments[4]).toString();
          }
        }
        // Branch two requires both arguments 1 and 2. Argument 2 is used as the whole product
        // code.
        return setActionCodeForGetDetails(productCode, subProductCode);
      } else if ((arguments[1] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[1])) &&
          (arguments[2] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[2])) &&
          !undefined.equalsIgnoreCase(String.valueOf(arguments[2]))) {
        productCode = (arguments[2]).toString();

        if ((arguments[4] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[4])) && !undefined.equalsIgnoreCase(String.valueOf(arguments[0]))) {
          subProductCode = (arguments[4]).toString();
        }

        return setActionCodeForGetDetails(productCode, subProductCode);
      } else if ((arguments[3] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[3]))
          && (arguments[2] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[2]))
          && !undefined.equalsIgnoreCase(String.valueOf(arguments[2]))) {
        productCode = (arguments[2]).toString();
        return setActionCodeForTemplateDetails(productCode);
      } else {
        // None of the three argument patterns matched, so the request is rejected with a message
        // in the user's language.
        throw new GTPBusinessValidationException(Localization.getString(data.getGtpUser().getLanguage(), "GET_DETAILS_NOT_NULL_PARAMS"));
      }
    } else if (interceptedMethod.equals("getDetails")) {
      String productCode = null;
      String subProductCode = null;

      if ((arguments[0] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[0])) && !undefined.equalsIgnoreCase(String.valueOf(arguments[0]))) {
        productCode = (arguments[0]).toString().substring(0, 2);

        if ((arguments[4] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[4])) && !undefined.equalsIgnoreCase(String.valueOf(arguments[0]))) {
          subProductCode = (arguments[4]).toString();
        }
        return setActionCodeForGetDetails(productCode, subProductCode);
      } else if ((arguments[1] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[1])) &&
          (arguments[2] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[2])) &&
          !undefined.equalsIgnoreCase(String.valueOf(arguments[2]))) {
        productCode = (arguments[2]).toString();

        if ((arguments[4] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[4])) && !undefined.equalsIgnoreCase(String.valueOf(arguments[4]))) {
          subProductCode = (arguments[4]).toString();
        }
        return setActionCodeForGetDetails(productCode, subProductCode);
      } else if ((arguments[3] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[3]))
          && (arguments[2] != null) && StringUtils.isNotEmpty(String.valueOf(arguments[2]))
          && !undefined.equalsIgnoreCase(String.valueOf(arguments[2]))) {
        productCode = (arguments[2]).toString();
        return setActionCodeForTemplateDetails(productCode);
      } else {
        throw new GTPBusinessValidationException(Localization.getString(data.getGtpUser().getLanguage(), "GET_DETAILS_NOT_NULL_PARAMS"));
      }
    } else if (interceptedMethod.equals("getBankDetails")) {
      Object[] detailsArguments = joinPoint.getArgs();
      String productCode = null;

      // Only SI and BG prefixes map to an action. Any other prefix yields null and the request is
      // refused as unauthorized.
      if (detailsArguments[0] != null) {
        productCode = (detailsArguments[0]).toString().substring(0, 2);
        return setActionCodeForGetBankDetails(productCode);
      } else {
        throw new GTPBusinessValidationException(Localization.getString(data.getGtpUser().getLanguage(), "GET_DETAILS_NOT_NULL_PARAMS"));
      }
    } else if (interceptedMethod.equals("updateReference")) {
      return getActionCodeforUpdatereference(arguments, data);
    } else if (interceptedMethod.equals("linkEntity")) {
      // When argument 0 is null, this branch returns nothing and control reaches the generic
      // lookup at the end of the method.
      if (arguments[0] != null) {
        LinkEntityRequest linkEntityRequest = (LinkEntityRequest) arguments[0];

        if (StringUtils.isNotBlank(linkEntityRequest.getId())) {
          String productCode = linkEntityRequest.getId().substring(0, 2);

          // The prefix must be listed in business code table N001 before the UPDATE_ENTITY screen
          // descriptor is looked up. Otherwise the result is null.
          if (StringUtils.isNotBlank(productCode) && BusinessCodesResourceProvider.checkBusinessCode("N001", productCode)) {
            GTPScreenDescriptor screenDescriptor =
                (GTPScreenDescriptor) OpenAPIUtil.getscreenDescriptor(data, productCode, "UPDATE_ENTITY").getTemplateInfo().getTemp("screenDescriptor");
            if (screenDescriptor != null) {
              return screenDescriptor.getActionCode();
            }
          }
        }
        return null;
      }
    } else if (interceptedMethod.equals("genericdeleteTemplate")) {
      final String tempalteId = (String) arguments[0];
      final String productCode = (String) arguments[1];
      final String subProductCode = (String) arguments[2];

      // Template id, product code and sub-product code are the first three arguments, in that
      // order. The action code comes from the screen descriptor built for the deletion.
      GTPScreenDescriptor screenDescriptor = (GTPScreenDescriptor) OpenAPIUtil.preProcessdeleteTemplate(tempalteId, productCode, subProductCode, data).getTemplateInfo()
        .getTemp("screenDescriptor");
      return screenDescriptor.getActionCode();
    } else if (arguments.length > 2 && arguments[2] != null && interceptedMethod.equals("submitGenericProduct")) {
      String payload = (String) arguments[2];

      GTPScreenDescriptor screenDescriptor = (GTPScreenDescriptor) OpenAPIUtil.preProcessStringPayload(payload, data)
        .getTemplateInfo().getTemp("screenDescriptor");
      return screenDescriptor.getActionCode();
    } else if (interceptedMethod.equals("getDocumentData")) {
      Object[] detailsArguments = joinPoint.getArgs();
      String productCode = null;

      // With no reference, document data defaults to the EC general action.
      if (detailsArguments[0] != null) {
        productCode = (detailsArguments[0]).toString().substring(0, 2);
        return setActionCodeForGetDocumentData(productCode);
      } else {
        return OPEN_GENERAL_EC;
      }
    }

    return GTPRequestActionBinder.getActionCodeForGenericAPIS(interceptedMethod);
  }

  /**
   * Case-insensitive mapping of a bank template product code; codes other than SI and BG return
   * null.
   */
  private String setActionCodeForGetBankDetails(final String productCode) {
    String actionCode = null;

    if (productCode.equalsIgnoreCase("SI")) {
      actionCode = SBLC_TEMPLATE_DETAILS;
    }
    if (productCode.equalsIgnoreCase("BG")) {
      actionCode = BG_TEMPLATE_DETAILS;
    }

    return actionCode;
  }

  /**
   * Returns null when the reference is missing or fails OpenAPIUtil.isValidRefId. Otherwise it
   * builds the screen descriptor for a SUBMIT with option UPDATE_CUSTOMER_REF on the product given
   * by the reference's first two characters.
   */
  private String getActionCodeforUpdatereference(final Object[] arg, final GTPRunData data) {
    if (arg[0] != null) {
      final String refId = (arg[0]).toString();
      if (OpenAPIUtil.isValidRefId(refId)) {
        final String productCode = (arg[0]).toString().substring(0, 2);
        String operation = "SUBMIT";
        String option = "UPDATE_CUSTOMER_REF";
        GTPScreenDescriptor screenDescriptor =
            (GTPScreenDescriptor) OpenAPIUtil.getscreenDescriptor(data, productCode, null, operation, option, null).getTemplateInfo()
              .getTemp("screenDescriptor");
        return screenDescriptor.getActionCode();
      }
    }
    return null;
  }

  /**
   * Maps a product code, compared case-insensitively, to its draft-list action. For SE, the
   * sub-product refines the choice; for example, ("se", "ctchp") gives
   * OPEN_DRAFT_CTCHP_FREEFORMAT_LIST, and a null sub-product gives OPEN_DRAFT_SE_FREEFORMAT_LIST.
   * BG and BR map only when Swift 2019 is enabled. Unlisted codes return null.
   */
  private String setActionCodeForGetDetails(final String productCode, final String subProductCode) {
    String actionCode = null;

    if (productCode.equalsIgnoreCase("LC")) {
      actionCode = OPEN_DRAFT_LC_INITIATION_LIST;
    } else if (productCode.equalsIgnoreCase("TD")) {
      actionCode = OPEN_DRAFT_TD_FREEFORMAT_LIST;
    } else if (productCode.equalsIgnoreCase("SE")) {
      if ((subProductCode != null) && subProductCode.equalsIgnoreCase("SEEML")) {
        actionCode = OPEN_DRAFT_SEEML_FREEFORMAT_LIST;
      } else if ((subProductCode != null) && subProductCode.equalsIgnoreCase("CTCHP")) {
        actionCode = OPEN_DRAFT_CTCHP_FREEFORMAT_LIST;
      } else if ((subProductCode != null) && subProductCode.equalsIgnoreCase("ULOAD")) {
        actionCode = OPEN_DRAFT_ULOAD_FREEFORMAT_LIST;
      } else {
        actionCode = OPEN_DRAFT_SE_FREEFORMAT_LIST;
      }
    } else if (productCode.equalsIgnoreCase("EL")) {
      actionCode = OPEN_DRAFT_EL_FREEFORMAT_LIST;
    } else if (productCode.equalsIgnoreCase("IC")) {
      actionCode = OPEN_DRAFT_IC_FREEFORMAT_LIST;
    } else if (productCode.equalsIgnoreCase("EC")) {
      actionCode = OPEN_DRAFT_EC_INITIATION_LIST;
    } else if (productCode.equalsIgnoreCase("TF")) {
      actionCode = OPEN_DRAFT_TF_INITIATION_LIST;
    }else if (productCode.equalsIgnoreCase("SG")) {
      actionCode = OPEN_DRAFT_SG_INITIATION_LIST;
    } else if (productCode.equalsIgnoreCase("FT")) {
      actionCode = OPEN_DRAFT_FT_INITIATION_LIST;
    } else if (productCode.equalsIgnoreCase("IR")) {
      actionCode = OPEN_DRAFT_IR_FREEFORMAT_LIST;
    } else if (productCode.equalsIgnoreCase("LI")) {
      actionCode = OPEN_DRAFT_LI_INITIATION_LIST;
    } else if (productCode.equalsIgnoreCase("SI")) {
      actionCode = OPEN_DRAFT_SI_INITIATION_LIST;
    } else if (productCode.equalsIgnoreCase("SR")) {
          actionCode = OPEN_DRAFT_SR_FREEFORMAT_LIST;
    } else if (productCode.equalsIgnoreCase("LN")) {
      actionCode = OPEN_DRAFT_LN_FREEFORMAT_LIST;
    } else if (productCode.equalsIgnoreCase("BK")) {
      actionCode = OPEN_DRAFT_BK_FREEFORMAT_LIST;
    }else if (DefaultResourceProvider.isSwift2019Enabled() && productCode.equalsIgnoreCase("BG")) {
          actionCode = OPEN_DRAFT_UI_INITIATION_LIST;
    } else if (DefaultResourceProvider.isSwift2019Enabled() && productCode.equalsIgnoreCase("BR")) {
          actionCode = OPEN_DRAFT_UA_FREEFORMAT_LIST;
    }
    return actionCode;
  }

  /**
   * Maps a product code to its template-list action. LC and SI share one list, and BG's list
   * depends on the Swift 2019 flag. Other codes return null.
   */
  private String setActionCodeForTemplateDetails(final String productCode) {
    String actionCode = null;

    if (productCode.equalsIgnoreCase("LC") || productCode.equalsIgnoreCase("SI")) {
      actionCode = OPEN_TEMPLATE_LC_LIST;
    } else if (productCode.equalsIgnoreCase("EC")) {
      actionCode = OPEN_TEMPLATE_EC_LIST;
    } else if (!DefaultResourceProvider.isSwift2019Enabled() && productCode.equalsIgnoreCase("BG")) {
      actionCode = OPEN_TEMPLATE_BG_LIST;
    } else if (DefaultResourceProvider.isSwift2019Enabled() && productCode.equalsIgnoreCase("BG")) {
      actionCode = OPEN_TEMPLATE_UI_LIST;
    }else if (productCode.equalsIgnoreCase("FT")) {
      actionCode = OPEN_TEMPLATE_FT_LIST;
    }
    return actionCode;
  }

  /**
   * Builds "<product>_save" from the productCode parameter. FT with sub-product TINT or TTPT gets
   * a "trade_" prefix, so FT/TINT gives "trade_ft_save", while LC gives "lc_save". The productCode
   * parameter must be present, which the caller's FT/LC check ensures.
   */
  private String setPermissionForDeleteTemplate(final GTPRunData data) {
    final StringBuilder permission = new StringBuilder();
    if ("FT".equals(data.getParameters().getString(PRODCUT_CODE)) &&
        ("TINT".equals(data.getParameters().getString(SUB_PRODUCT_CODE)) || "TTPT".equals(data.getParameters().getString(SUB_PRODUCT_CODE)))) {
      permission.append("TRADE".toLowerCase());
      permission.append('_');
    }
    permission.append(data.getParameters().getString(PRODCUT_CODE).toLowerCase());
    permission.append("_save");
    return permission.toString();
  }

  /**
   * Maps EC, IC and EL to their general-view actions. Any other prefix returns null and is refused
   * as unauthorized.
   */
  private String setActionCodeForGetDocumentData(String productCode) {
    String actionCode= null;

    if (productCode.equalsIgnoreCase("EC")) {
      actionCode = OPEN_GENERAL_EC;
    } else if (productCode.equalsIgnoreCase("IC")) {
      actionCode = OPEN_GENERAL_IC;
    } else if (productCode.equalsIgnoreCase("EL")) {
      actionCode = OPEN_GENERAL_EL;
    }

    return actionCode;
  }
}
