package com.peltedex.openapi.common;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenAPIUtil {
  private static final Logger LOG = LoggerFactory.getLogger(OpenAPIUtil.class);

  /**
   * Any other status gives "". A null argument throws NullPointerException, because switch on a
   * String dereferences it.
   */
  public static String getStatusCodeForCollectionsListing(String prodStatusValue) {
    switch (prodStatusValue) {
    case "New":
      return "03";
    case "Pending":
      return "02";
    case "Accepted":
      return "04";
    case "Settled":
      return "05";
    case "Cancelled":
      return "06";
    case "Amended":
      return "08";
    case "Updated":
      return "07";
    case "Extended":
      return "09";
    case "Purged":
      return "10";
    case "Released":
      return "11";
    case "Not Processed":
      return "01";
    default:
      return "";
    }
  }

  /**
   * Method to add hyphen for underscore
   * 
   * @param value
   * @return
   */
  public static String addHyphenForUnderScore(String value) {
    // The value is uppercased before the replace, so "in_progress" becomes "IN-PROGRESS". Null
    // gives "".
    return value != null ? value.toUpperCase().replace("_", "-") : "";
  }

  /**
   * Method to build common response message
   * 
   * @param rundata GTPRunData
   * @return MessageResponse
   */
  public static MessageResponse commonMessageResponseForOpenApi(GTPRunData rundata, MessageResponse messageResponse) {
    final StringBuilder transactionType = new StringBuilder();
    final StringBuilder subTransactionStatus = new StringBuilder();
    final StringBuilder subTransactionType = new StringBuilder();
    final StringBuilder transactionStatus = new StringBuilder();
    final StringBuilder productStatus = new StringBuilder();
    // Precondition: the interface data source and all its code fields are present. Unlike the REST
    // variant, nothing here is null-checked.
    String messageCode = (String) rundata.getTemplateInfo().getTemp("REST_API_MESSAGE");
    TransactionProductFile tnxFile = (TransactionProductFile) rundata.getTemplateInfo()
        .getTemp("__interface_data_source");
    // Each non-blank code gets its own prefix, for example transaction type "01" becomes
    // "N002_01". A blank code is sent as "".
    messageResponse
        .setTransactionType(StringUtils.isNotBlank(tnxFile.getTnx_type_code().getStringValue())
                ? transactionType.append("N002_").append(tnxFile.getTnx_type_code().getStringValue()).toString()
                :"") ;
    messageResponse
        .setTransactionSubType(StringUtils.isNotBlank(tnxFile.getSub_tnx_type_code().getStringValue())
                ? subTransactionType.append("N003_").append(tnxFile.getSub_tnx_type_code().getStringValue()).toString()
                :"");
    messageResponse.setTransactionSubStatus(
        StringUtils.isNotBlank(tnxFile.getSub_tnx_stat_code().getStringValue()) ? 
        		subTransactionStatus.append("N015_").append(tnxFile.getSub_tnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse
        .setTransactionStatus(StringUtils.isNotBlank(tnxFile.getTnx_stat_code().getStringValue())
                ? transactionStatus.append("N004_").append(tnxFile.getTnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse.setProductStatus(StringUtils.isNotBlank(tnxFile.getProd_stat_code().getStringValue())
                ? productStatus.append("N005_").append(tnxFile.getProd_stat_code().getStringValue()).toString()
                :"");
    messageResponse.setApplicationDate(
        ConvertTools.timestampToPatternString(tnxFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));

    messageResponse.setId(tnxFile.getRef_id().getStringValue());

    messageResponse.setEventId(tnxFile.getTnx_id().getStringValue());

    String productMessage = null;

    // L and M produce a fixed English text with only the reference id put into {0}. Any other code
    // uses the product-specific message lookup.
    if ("L".equals(messageCode)) {
      productMessage = Localization.getGTPString("en", "DAILY_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());

    } else if ("M".equals(messageCode)) {
      productMessage = Localization.getGTPString("en", "AUTH_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());

    } else {
      productMessage = getProductResponseMessage(rundata, tnxFile, messageCode);

    }
    messageResponse.setMessage(productMessage);

    return messageResponse;
  }

  private static String getProductResponseMessage(GTPRunData data, TransactionProductFile tnxFile,
      String actionStatus) {
    String argRefId = null;
    String argTnxId = null;
    String argProduct = null;
    String argCustRefId = null;
    String argBankRefId = null;

    String productCode = tnxFile.getProduct_code().getValue();
    // The sub product code is HTML-encoded before it becomes part of the message key. The result
    // is "LC" without a sub product and "LC.XYZ" with one.
    String subProductCode = StringUtils.isEmpty(tnxFile.getSub_product_code().getStringValue()) ? ""
        : SecurityUtils.encodeHTML(tnxFile.getSub_product_code().getStringValue());
    StringBuilder prodAndSubProdSb = new StringBuilder(productCode);
    if (StringUtils.isNotEmpty(subProductCode)) {
      prodAndSubProdSb.append(".");
      prodAndSubProdSb.append(subProductCode);
    }
    String productAndSubProduct = prodAndSubProdSb.toString();

    String keySuffix = new StringBuilder(productAndSubProduct).append(".").append(tnxFile.getTnx_type_code())
        .toString();

    // Each argument is HTML-encoded. When the field is missing or empty, a readable placeholder is
    // used so the message still formats.
    argRefId = tnxFile.getRef_id() != null ? StringUtils.isNotEmpty(tnxFile.getRef_id().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getRef_id().getValue())
        : " (unknown System ID) " : " (unknown System ID) ";

    argTnxId = tnxFile.getTnx_id() != null ? StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue())
        : " (unknown Transaction ID) " : " (unknown Transaction ID) ";

    argProduct = tnxFile.getProduct_code() != null ? StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getProduct_code().getValue())
        : " (unknown product code) " : " (unknown product code) ";

    argCustRefId = tnxFile.getCust_ref_id() != null
        ? StringUtils.isNotEmpty(tnxFile.getCust_ref_id().getValue())
            ? SecurityUtils.encodeHTML(tnxFile.getCust_ref_id().getValue())
            : " (unknown Customer Reference)"
        : " (unknown Customer Reference)";

    argBankRefId = tnxFile.getBo_ref_id() != null ? StringUtils.isNotEmpty(tnxFile.getBo_ref_id().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id().getValue())
        : " (Bank Reference Not Entered)" : " (Bank Reference Not Entered)";

    // The order is fixed: {0} reference, {1} transaction id, {2} product, {3} customer reference,
    // {4} bank reference.
    Object[] args = { argRefId, argTnxId, argProduct, argCustRefId, argBankRefId };

    return GTPMessage.buildMessage(data, "message", actionStatus, keySuffix, args);
  }

  /**
   * destClass must be a Class at runtime, or the cast fails. Conversion goes through Jackson's
   * convertValue with a new default mapper on each call.
   */
  public static <T, S> Object copySrcObjectKeyDestValue(T srcObj, S destClass) {
    ObjectMapper oMapper = new ObjectMapper();
    return oMapper.convertValue(srcObj, (Class<S>) destClass);
  }

  /**
   * Null or empty amounts give "". A non-numeric amount raises NumberFormatException, which is
   * wrapped in GTPException.
   */
  public static String getFormattedAmount(String amount, String currency) throws GTPException {
    if (StringUtils.isNotEmpty(amount)) {
      try {
        return ConvertTools.bigDecimalToAmountString(new BigDecimal(amount), currency, "en");
      } catch (Exception ex) {
        throw new GTPException(ex);
      }
    }
    return "";
  }

  public static String getFormattedDate(String dateValue) throws GTPException {
    String formattedDate = "";
    // Created on each call because SimpleDateFormat is not thread-safe. It is lenient by default,
    // so an out-of-range day rolls into the next month instead of failing.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    if (StringUtils.isNotEmpty(dateValue)) {
      try {
        formattedDate = ConvertTools
            .stringIsoFullTimeToTimeStamp(new Timestamp(dateFormat.parse(dateValue).getTime()));
      } catch (ParseException e) {
        throw new GTPException(e);
      }
    }
    return formattedDate;
  }

  /**
   * An empty value or an empty regex counts as valid. matches() requires the whole value to match.
   * A malformed regex throws PatternSyntaxException.
   */
  public static boolean performRegexValidation(String value, String regex) {
    boolean isValid = true;
    if (!StringUtils.isEmpty(value) && !StringUtils.isEmpty(regex)) {
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(value);
      if (!m.matches()) {
        isValid = false;
      }
    }
    return isValid;
  }

  public static ErrorResponse getcustomExceptionMessageForInvalidEnum(String exceptionMessage) {
    ErrorResponse error = new ErrorResponse();
    // Only the second "_"-separated token becomes the field, so "X_currency_Y" gives "currency".
    // With no "_" present, no field is set.
    String[] exMessage = exceptionMessage.split("_");
    error.setTitle("Input parameter is not valid");
    error.setType("Input parameter is not valid");
    error.setDetail("Input parameter is not valid");
    error.status(400);

    List<ValidationFailure> vf = new ArrayList<>();
    ValidationFailure v = new ValidationFailure();
    if (exMessage.length > 1) {
      v.setField(exMessage[1]);
    }
    v.setTitle(Localization.getString("en", "ENUM_INVALID"));
    vf.add(v);
    error.setCauses(vf);
    return error;

  }

  /**
   * To check whether the address matches the SWIFT validation regex
   * 
   * @param address
   * @return
   */
  public static boolean isValidNameOrAddress(String address) {
    // Unlike performRegexValidation, a blank name or address is invalid here.
    boolean isValid = false;
    if (StringUtils.isNotBlank(address)) {
      isValid = performRegexValidation(address, DefaultResourceProvider.SWIFT_VALIDATION_REGEX);
    }
    return isValid;
  }

  /**
   * To check whether the address matches the given regex
   * 
   * @param address
   * @param regex
   * @return
   */
  public static boolean isValidNameOrAddressNonSwift(String address, String regex) {
    boolean isValid = false;
    if (StringUtils.isNotBlank(address)) {
      isValid = performRegexValidation(address, regex);
    }
    return isValid;
  }

  /**
   * To validate float scale based on currency
   * 
   * @param amount
   * @param currency
   * @return
   */
  public static boolean isValidCurrencyFormat(String amount, String currency) {
    int expectedPrecision = CurrencyData.getNbDecimal(currency);
    int actualPrecision = 0;
    boolean isValidFomat = false;

    // Digits after the first '.' are counted, trailing zeros included. With a 2-decimal currency,
    // "10.50" passes and "10.500" fails. A whole number always passes. amount must not be null.
    if (amount.indexOf('.') > -1) {

      actualPrecision = amount.substring(amount.indexOf('.') + 1).length();
    }

    if (actualPrecision <= expectedPrecision) {
      isValidFomat = true;
    }
    return isValidFomat;
  }

  /**
   * Method to build common response message for rest api
   * 
   * @param rundata GTPRunData
   * @param messageResponse MessageResponseForRestAPI
   * @return MessageResponseForRestAPI
   */
  public static MessageResponseForRestAPI commonMessageResponseForRestApi(GTPRunData rundata,
      MessageResponseForRestAPI messageResponse) {
    final StringBuilder transactionType = new StringBuilder();
    final StringBuilder subTransactionStatus = new StringBuilder();
    final StringBuilder subTransactionType = new StringBuilder();
    final StringBuilder transactionStatus = new StringBuilder();
    final StringBuilder productStatus = new StringBuilder();
    String messageCode = (String) rundata.getTemplateInfo().getTemp("REST_API_MESSAGE");
    // When no REST message code is set, the action status is used instead, so it can still pick
    // the L/M branches or the status-based key.
    if (StringUtils.isBlank(messageCode)) {
      if(rundata.getTemplateInfo().getTemp("actionStatus") != null) {
        messageCode   = (String) rundata.getTemplateInfo().getTemp("actionStatus");
      }
    }
    TransactionProductFile tnxFile = (TransactionProductFile) rundata.getTemplateInfo()
        .getTemp("__interface_data_source");
    // Without a data source, the type, status and id fields are left unset on the response.
    if(null != tnxFile) {
      if(tnxFile.getTnx_type_code() != null){
        messageResponse
            .setTransactionType(StringUtils.isNotBlank(tnxFile.getTnx_type_code().getStringValue())
                    ? transactionType.append("N002_").append(tnxFile.getTnx_type_code().getStringValue()).toString()
                    :"") ;
      }
    }
    if(null != tnxFile) {
    messageResponse
        .setTransactionSubType(StringUtils.isNotBlank(tnxFile.getSub_tnx_type_code().getStringValue())
                ? subTransactionType.append("N003_").append(tnxFile.getSub_tnx_type_code().getStringValue()).toString()
                :"");
    messageResponse.setTransactionSubStatus(
        StringUtils.isNotBlank(tnxFile.getSub_tnx_stat_code().getStringValue()) ? 
        		subTransactionStatus.append("N015_").append(tnxFile.getSub_tnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse
        .setTransactionStatus(StringUtils.isNotBlank(tnxFile.getTnx_stat_code().getStringValue())
                ? transactionStatus.append("N004_").append(tnxFile.getTnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse.setProductStatus(StringUtils.isNotBlank(tnxFile.getProd_stat_code().getStringValue())
                ? productStatus.append("N005_").append(tnxFile.getProd_stat_code().getStringValue()).toString()
                :"");

    messageResponse.setId(tnxFile.getRef_id().getStringValue());

    messageResponse.setEventId(tnxFile.getTnx_id().getStringValue());
    }

    String productMessage = null;
    String userLanguageProductMessage = null;

    if ("L".equals(messageCode)) {
      messageResponse.setMessageKey("DAILY_LIMIT_EXCEEDED_MESSAGE");
      productMessage = Localization.getGTPString("en", "DAILY_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());
      userLanguageProductMessage = Localization.getGTPString(((GTPUser) rundata.getUser()).getLanguage(),
          "DAILY_LIMIT_EXCEEDED_MESSAGE");
      userLanguageProductMessage = userLanguageProductMessage.replace("{0}", messageResponse.getId());

    } else if ("M".equals(messageCode)) {
      messageResponse.setMessageKey("AUTH_LIMIT_EXCEEDED_MESSAGE");
      productMessage = Localization.getGTPString("en", "AUTH_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());
      userLanguageProductMessage = Localization.getGTPString(((GTPUser) rundata.getUser()).getLanguage(),
          "AUTH_LIMIT_EXCEEDED_MESSAGE");
      userLanguageProductMessage = userLanguageProductMessage.replace("{0}", messageResponse.getId());

    } else {
        String keySuffix = null;
        // An EL event with sub transaction type 87 is keyed by transaction type and sub type.
        // Every other event is keyed by sub product and transaction type. With no data source,
        // keySuffix stays null and no suffix segment is added.
        if(null != tnxFile && tnxFile.getProduct_code().getStringValue().equalsIgnoreCase("EL") && "87".equals(tnxFile.getSub_tnx_type_code().getValue())) {
          keySuffix = tnxFile.getTnx_type_code()+"."+tnxFile.getSub_tnx_type_code();
        }
        else if(null != tnxFile) {
          keySuffix = tnxFile.getSub_product_code()+"."+tnxFile.getTnx_type_code();
        }
        String localizationKey = getMessageKeyForUIUX(getLocalizationkey(rundata, "message", messageCode, keySuffix));
        messageResponse.setMessageKey(localizationKey);
        productMessage = getProductResponseMessageForRest(rundata, tnxFile, localizationKey,"en");
        // The same key is rendered twice, once in English and once in the user's language. The
        // user must be a GTPUser.
        userLanguageProductMessage = getProductResponseMessageForRest(rundata, tnxFile, localizationKey,((GTPUser) rundata.getUser()).getLanguage());

    }
    messageResponse.setMessage(productMessage);
    messageResponse.setUserLangaugeMessage(userLanguageProductMessage);
    messageResponse.setUserLanguage(((GTPUser) rundata.getUser()).getLanguage());

    return messageResponse;
  }

  private static String getProductResponseMessageForRest(GTPRunData data, TransactionProductFile tnxFile,
      String localizationkey, String language) {
    String argRefId = null;
    String argTnxId = null;
    String argProduct = null;
    String argCustRefId = null;
    String argBankRefId = null;

    if (tnxFile != null) {
      argRefId = tnxFile.getRef_id() != null ? StringUtils.isNotEmpty(tnxFile.getRef_id().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getRef_id().getValue())
          : " (unknown System ID) " : " (unknown System ID) ";

      argTnxId = tnxFile.getTnx_id() != null ? StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue())
          : " (unknown Transaction ID) " : " (unknown Transaction ID) ";

      argProduct = tnxFile.getProduct_code() != null ? StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getProduct_code().getValue())
          : " (unknown product code) " : " (unknown product code) ";

      argCustRefId = tnxFile.getCust_ref_id() != null
          ? StringUtils.isNotEmpty(tnxFile.getCust_ref_id().getValue())
              ? SecurityUtils.encodeHTML(tnxFile.getCust_ref_id().getValue())
              : " (unknown Customer Reference)"
          : " (unknown Customer Reference)";

      argBankRefId = tnxFile.getBo_ref_id() != null ? StringUtils.isNotEmpty(tnxFile.getBo_ref_id().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id().getValue())
          : " (Bank Reference Not Entered)" : " (Bank Reference Not Entered)";

    }
    // When tnxFile is null all five arguments are null.
    Object[] args = { argRefId, argTnxId, argProduct, argCustRefId, argBankRefId };
    // If the bank abbreviation can't be read, the error is logged and the lookup goes on with
    // null.
    String bankAbbvname = null;
	try {
		bankAbbvname = Utils.getBankAbbvName(data);
	} catch (GTPException e) {
        LOG.error(new StringBuilder("Failed to retrieve Bank Abbreviated Name")
                .append(e.getMessage()).toString(), e);
	}
    String message = Localization.getString(language, localizationkey, bankAbbvname);
    return getFormattedMessage(message, args);

  }

  /**
   * MessageFormat treats single quotes as escapes, so templates need doubled apostrophes to show
   * one.
   */
  private static String getFormattedMessage(String message, Object[] args) {
    if (args != null) {
      return MessageFormat.format(message, args);
    }
    return message;
  }
  /**
   * This method allow to find a key according to the information in the data
   *
   * @param data
   * @param messageRoot
   * @param actionStatus
   * @param keySuffix
   * @return a key
   */
  public static String getLocalizationkey(GTPRunData data, String messageRoot, String actionStatus, String keySuffix) {
    String result = null;
	String bankAbbvName = null;
	try {
		bankAbbvName = Utils.getBankAbbvName(data);
	} catch (GTPException e) {
        LOG.error(new StringBuilder("Failed to retrieve Bank Abbreviated Name")
                .append(e.getMessage()).toString(), e);
	}
    result = getkeyUsingActionStatus(actionStatus);

    String actionCode = null;
    try {
      String productCode = data.getParameters().get("productcode");
      final String operation = data.getParameters().get("operation");
      final String subProductCode = data.getParameters().get("subproductcode");

      // For these product and sub-product combinations the action comes straight from the request
      // action. All others derive it from the screen and its parameters.
      if ((DefaultResourceProvider.isSwift2019Enabled() && "BG".equals(productCode)
          && !"DELETE_TEMPLATE".equals(operation))
          || ("SE".equals(productCode) && ("SEEML".equals(subProductCode)
          || "ULOAD".equals(subProductCode)
          || "CTCHP".equals(subProductCode)))) {
        actionCode = data.getAction();
      } else {
        actionCode = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
        if (StringUtils.isEmpty(actionCode) && "BK".equals(productCode) && "BLFP".equals(subProductCode)) {
          actionCode = data.getAction();
        } else if ("SE".equals(productCode) && "ULOAD".equals(subProductCode)) {
          actionCode = data.getAction();
        }
      }
    } catch (Exception e) {
      // On any failure actionCode stays null, and the key is built without an action segment.
      GTPException.log("Error while retrieving the action code", e);
    }

    final StringBuilder key = new StringBuilder();
    key.append(messageRoot);
    // result is null only when actionStatus is null. In that case the key has no status segment.
    if (result != null) {
      key.append(new StringBuilder(".").append(result).toString());
    }
    if (actionCode != null) {
      key.append(new StringBuilder(".").append(actionCode).toString());
    }
    if (keySuffix != null) {
      key.append(new StringBuilder(".").append(keySuffix).toString());
    }

    // The trailing dot makes the first loop pass try the full key rather than skipping its last
    // segment.
    String tempKey = key.append(".").toString();
    int index = -1;
    final String userlanguage = ((GTPUser) data.getUser()).getLanguage();
    // Walks from the longest key to the shortest, dropping the last dot segment each time, and
    // returns the first key that resolves. For example, "message.ok.SAVE.LC." tries
    // "message.ok.SAVE.LC", then "message.ok.SAVE", "message.ok" and "message". It stops when no
    // dot is left and returns "" if nothing resolved.
    while ((index = tempKey.lastIndexOf('.')) > 0) {
      tempKey = tempKey.substring(0, index);
      try {
        // The returned text is not used. Only whether the key exists in the user's language
        // matters, so a key found only in English is still skipped here.
        Localization.getString(userlanguage, tempKey, bankAbbvName);

        return tempKey;
      } catch (final MissingResourceException e) {
        // key not found, try the next shorter one
      }
    }
    return "";
  }

  /**
   * This method allow to find a key according to the status
   *
   * @param actionStatus
   * @return
   */
  public static String getkeyUsingActionStatus(String actionStatus) {
    // Null input gives null, so no status segment is added. Any code not listed below maps to
    // "default".
    String result = null;
    if (actionStatus != null) {
      if ("Y".equals(actionStatus) || "A".equals(actionStatus)) {
        result = "ok";
      } else if ("N".equals(actionStatus)
          || "F".equals(actionStatus)
          || "C".equals(actionStatus)
          || "S".equals(actionStatus)
          || "G".equals(actionStatus)) {
        result = "ko";
      } else if ("E".equals(actionStatus)) {
        result = "error";
      } else if ("TER".equals(actionStatus)) {
        result = "error_ref";
      } else if ("BE".equals(actionStatus)) {
        result = "be";
      } else if("B".equals(actionStatus)) {
        result = "ba";
      }else{
    	result = "default";
	  }
    }

    return result;
  }

}
