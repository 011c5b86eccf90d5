package com.oblatro.portal.report;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the per-row action list for a list widget from the JSON action definitions held on the
 * ListDef. It filters each action against the record's status columns and the user's permissions.
 */
public class ColumnActionServiceImpl extends TurbineBaseService implements ColumnActionService {
    /**
     * Logger for this class.
     */
    private static final Logger LOG               = LoggerFactory.getLogger(ColumnActionServiceImpl.class);

    private static final Object JSON_KEY_ADHOC_ACCOUNT;
    private static final Object JSON_KEY_BENE_STATUS;
    /**
     * List definitions named here never get the extra three-dots actions from GTP_THREEDOTS.
     */
    private static final ArrayList<String> FCM_ACTION_LIST;

    /**
     * Return a Map of URL parameter values for a template screen.
     * @param record ListGen Record
     * @param listDef ListDef the record belongs to
     * @param candidateURLParameters Map of URL parameter values
     * @param screenName which is as SCREEN values in decodedURLParameters
     * @param operationCode which is as operation values in decodedURLParameters
     * @return Map of parameter values
     */
    private Map getDecodedURLParametersTemplate(Record record, ListDef listDef, Map candidateURLParameters, String screenName, String operationCode) {


        // A URL parameter with no column is skipped, so its key is simply absent from the returned
        // map.
        Map decodedURLParameters = new HashMap();

        decodedURLParameters.put("SCREEN", screenName);

        // Product code, templateid, sub product code, option, operation
        if (candidateURLParameters.containsKey("TEMPLATE_ID")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("TEMPLATE_ID");
            if (par.getColumn() != null) {
                SimpleField field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
                decodedURLParameters.put("templateid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null) {
                SimpleField field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
            if (par.getColumn() != null) {
                SimpleField field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }
        // When OPTION_CODE is present but has no binding code, no "option" entry is written at
        // all; the TEMPLATE default applies only when the key is missing.
        if (candidateURLParameters.containsKey("OPTION_CODE")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_CODE");
            if (par.getBindingCode() != null) {
                String option = par.getBindingCode();
                decodedURLParameters.put("option", BindingCodesResourceProvider.getBindingCodeResource(option));
            }
        } else {
            // For no option, it's template
            decodedURLParameters.put("option", "TEMPLATE");
        }

        decodedURLParameters.put("operation", operationCode);

        return decodedURLParameters;
    }

    /*
     * The method handleActionsList gets the complete list of actions(json)
     * for a corresponding column and handles them individually
     */
    @SuppressWarnings("unchecked")
    private void handleActionsList(Record record, ListDef listDef, Map candidateURLParameters, List actions, String urlActionValue ) throws GTPException , NumberFormatException {


        if (listDef.actionJsonElement != null) {
          ObjectMapper objectMapper = new ObjectMapper();

          Map<String, Object> jsonMap;
          try {
              // Empty action JSON ("{}") is skipped. A parse IOException is only logged, so the
              // row then gets no actions from this source.
              JSONObject actionsProductJson = new JSONObject(listDef.actionJsonElement.toString());
              if (actionsProductJson.length() > 0) {
                // Jackson builds a LinkedHashMap for JSON objects and an ArrayList for arrays.
                // File order is therefore kept, and the casts to ArrayList and LinkedHashMap below
                // rely on this.
                jsonMap = objectMapper.readValue(actionsProductJson.toString(), new TypeReference<Map<String, Object>>() {});
                handleActionsFromJsonMap(record, listDef, candidateURLParameters, actions, jsonMap);
              }
          } catch (IOException e) {
              LOG.error("ListWidgetActions - IOException - Error accesssing Json file ", e);
          }
        }
    }

    /*
     * The method handleActionsFromJsonMap gets the complete list of actions(json) mapped to the product type
     * and handles them individually
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void handleActionsFromJsonMap(Record record, ListDef listDef, Map candidateURLParameters, List actions, Map<String, Object> jsonMap ) throws GTPException , NumberFormatException {
        List aList;
        for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
        boolean isProductValid = false;

        String productKey  = entry.getKey().toString();

        // Every key that matches adds its actions. A "common" key and a matching product key both
        // contribute, in JSON order.
        isProductValid = checkProduct(record, listDef, candidateURLParameters, productKey);

        if(isProductValid){

                aList = (ArrayList) entry.getValue();
                for (int i=0; i<aList.size(); i++){
                  Map actionDetails = (LinkedHashMap) aList.get(i);
                  handleEachActionInList(record, listDef, candidateURLParameters, actions, actionDetails, productKey );
                }
                // get three dots actions if any
               if(!FCM_ACTION_LIST.contains(listDef.getActionListName())){
                getThreeDotsData(listDef, actions);
              }
            }// end of is product valid
        }// end of json map loop
    }

    private boolean checkProduct(Record record, ListDef listDef, Map candidateURLParameters, String productKey){
        boolean isValid = false;
        String product = "";
        String subProduct = "";

        // "common" (any case) matches every record, even without a PRODUCT_CODE parameter. Any
        // other key needs PRODUCT_CODE, or it never matches.
        if(StringUtils.isNotBlank(productKey) && productKey.equalsIgnoreCase("common") ){
            isValid = true;
        }else if (StringUtils.isNotBlank(productKey) && candidateURLParameters.containsKey("PRODUCT_CODE")){
          // A key such as "LC_SBLC" gives product "LC" and sub product "SBLC". A key without "_"
          // sets only the product and matches any sub product.
          String[] prodDetails = productKey.contains("_") ? productKey.split("_") : null;

          if(prodDetails!=null){
            product = prodDetails[0];
            subProduct = prodDetails[1];
          }else{
            product = productKey;
          }

          isValid = compareProductSubProductForRecordJSON(record, listDef, candidateURLParameters, product, subProduct);
        }
        return isValid;
    }

    private boolean compareProductSubProductForRecordJSON(Record record, ListDef listDef, Map candidateURLParameters, String product, String subProduct){

        boolean isValid = false;
        URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

        // A PRODUCT_CODE parameter without a column never matches a product key.
        if(par.getColumn()!=null){
          SimpleField productCodeField = (SimpleField) record.get(listDef.getColumn(par.getColumn()));

          SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef, candidateURLParameters, listDef.getRunData());

          if (StringUtils.isNotBlank(product) && product
            .equalsIgnoreCase(productCodeField.toString())) {
              // Both comparisons ignore case. A blank sub product in the key accepts every sub
              // product of the matching product.
              if(StringUtils.isNotBlank(subProduct) && subProduct
                .equalsIgnoreCase(subProductCodeField.toString())){
                isValid = true;
              } else if( StringUtils.isBlank(subProduct)){
                isValid = true;
              }
          }
        }
     return isValid;
    }

    private void handleEachActionInList(Record record, ListDef listDef, Map candidateURLParameters, List actions, Map actionDetails, String productKey ) throws GTPException , NumberFormatException {

      // The filter flags start true, so a criterion missing from the action JSON never hides the
      // action. Permission starts false and must be granted explicitly.
      boolean isTnxStatusValid = true;
      boolean isSubTnxStatusValid = true;
      boolean isProdStatusValid = true;
      boolean isTnxTypeValid = true;
      boolean isSubTnxTypeValid = true;
      boolean isActionRequiredValid = true;
      boolean isPermissionValid = false;
      boolean isLoadOnConditionValid = true;
      boolean  beneficiaryStatusValid = true;
      boolean  paymentsStatusValid = true;
      boolean isFavoriteAccountValid = true;
      boolean isAdhocAccountValid = true;
      boolean isFavBeneSuspendValid = true;
      boolean isStatmentConfigured = true;
      boolean addstatementAction = true;
      boolean isMaker = true;

      Action action = new Action();

      /*get the values of data from json*/
      String actionName = (String) actionDetails.get("actionName");
      List permissions = (ArrayList) actionDetails.get("permissions");
      List instrumentLevelpermissions  = (actionDetails.get("instrumentLevelpermissions") != null) ? (ArrayList) actionDetails.get("instrumentLevelpermissions"):null;
      List batchLevelPermissions  = (actionDetails.get("batchLevelpermissions") != null) ? (ArrayList) actionDetails.get("batchLevelpermissions"):null;
      List permissionSuffix = (ArrayList) actionDetails.get("permissionSuffix");
      String url = (String) actionDetails.get("url");
      // The map is wrapped in a JSONObject so the nested query params come back as a JSONObject
      // for formUrl.
      JSONObject urlQueryParams = (actionDetails.get("urlQueryParams") != null) ? new JSONObject(actionDetails).getJSONObject("urlQueryParams") : null;
      String alternateUrl = "";
      JSONObject alternateUrlQueryParams = new JSONObject();
      if(actionDetails.containsKey("alternateUrl")){
        alternateUrl = (String) actionDetails.get("alternateUrl");
        // When alternateUrl is given without params this becomes null. When there is no
        // alternateUrl it stays an empty object. Either way the alternate link is used unchanged.
        alternateUrlQueryParams = actionDetails.containsKey("alternateUrlQueryParams") && actionDetails.get("alternateUrlQueryParams")!=null ? new JSONObject(actionDetails).getJSONObject("alternateUrlQueryParams") : null;
      }
      String urlScreenType = (String) actionDetails.get("urlScreenType");
      String urlType = (String) actionDetails.get("urlType");
      String imagePath = (String) actionDetails.get("imagePath");
      String actionType = (String) actionDetails.get("actionType");
      String buttonClass = (String) actionDetails.get("buttonClass");
      Boolean hideTooltip = (Boolean) actionDetails.get("hideTooltip");
      String urlLoadType = (String) actionDetails.get("urlLoadType");
      // An empty condition means no transaction-condition check is made.
      String loadOnCondtion  = actionDetails.get("loadOnCondition")!=null ? (String) actionDetails.get("loadOnCondition"): "";
      List tnxStatus = (ArrayList) actionDetails.get("tnxStatus");
      List subTnxStatus = (ArrayList) actionDetails.get("subTnxStatus");
      List productStatus = (ArrayList) actionDetails.get("productStatus");
      List tnxType = (ArrayList) actionDetails.get("tnxType");
      List subTnxType = (ArrayList) actionDetails.get("subTnxType");
      List actionRequired = (ArrayList) actionDetails.get("actionRequired");
      List beneStatus = (ArrayList) actionDetails.get("beneficiaryStatus");
      List paymentsStatus = (ArrayList) actionDetails.get("paymentsStatus");
      Boolean isFavoriteAccount = (Boolean) actionDetails.get("isAddFavorite");
      Boolean isAdhocAccount = (Boolean) actionDetails.get(JSON_KEY_ADHOC_ACCOUNT);
      String isFavBeneSuspend = (String) actionDetails.get(JSON_KEY_BENE_STATUS);
      String actionParam = (actionDetails.get("actionParam") != null) ? (String) actionDetails.get("actionParam"): "";
      String subActions = (actionDetails.get("subActions") != null) ? (String) actionDetails.get("subActions"): "";

      //To hide Approve or reject action for maker user
      RunData data = listDef.getRunData();
      final String loggedInUser = ((GTPRunData) data).getGtpUser().getUserName().toString();
      // The maker check applies only to BENE_APPROVE and BENE_REJECT. It needs a non-blank
      // makerName column equal to the logged-in user name (case-sensitive).
      if(StringUtils.isNotEmpty(loggedInUser) && StringUtils.isNotBlank(loggedInUser) 
			  && record.getColumnValue("makerName") != null 
			  && (actionName.equals("BENE_APPROVE")|| actionName.equals("BENE_REJECT"))
			  && StringUtils.isNotEmpty(record.getColumnValue("makerName").toString()) 
			  && StringUtils.isNotBlank(record.getColumnValue("makerName").toString()) 
			  && loggedInUser.equals(record.getColumnValue("makerName").toString())){
    	  isMaker = false;
		}
      
      /*check the data from fcm response with json data*/
            if(isAdhocAccount!=null){
            isAdhocAccountValid = checkForAdhocAccount(record, listDef, isAdhocAccount);
          }

          if(isFavBeneSuspend!=null){
            isFavBeneSuspendValid = checkForBeneSuspend(record, listDef, isFavBeneSuspend);
          }
          if(isFavoriteAccount != null){
            isFavoriteAccountValid = checkForFavoriteAccount(record, listDef, isFavoriteAccount);
          }



          // Each list filter applies only when it has at least one entry. An empty list means no
          // restriction.
          if(tnxStatus!=null && tnxStatus.size()>0) {
            String tnxStatCode= retrieveBusinessCodeField(record, listDef, candidateURLParameters, "TRANSACTION_STAT_CODE");
            isTnxStatusValid = compareRecordAndJsonField(tnxStatCode, tnxStatus);
          }

          if(subTnxStatus!=null && subTnxStatus.size()>0){
            String subtnxStatCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters, "SUB_TRANSACTION_STAT_CODE");
            isSubTnxStatusValid = compareRecordAndJsonField(subtnxStatCode, subTnxStatus);
          }

          if(beneStatus!=null && beneStatus.size()>0){
            String beneStatCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters, "BENEFICIARY_STATUS");
            // Beneficiary and payment stat codes are mapped to business codes before comparison,
            // so the JSON lists hold business codes, not raw stat codes.
            String beneBusinessCode = Utils.getFCMBeneBusinessCodeBasedOnStatCode(beneStatCode);
            beneficiaryStatusValid = compareRecordAndJsonField(beneBusinessCode, beneStatus);
          }

          if(paymentsStatus!=null && paymentsStatus.size()>0){
            String paymentsStatCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters, "PAYMENTS_STATUS");
            String paymentsBusinessCode = Utils.getFCMPaymentsBusinessCodeBasedOnStatCode(paymentsStatCode);
            paymentsStatusValid = compareRecordAndJsonField(paymentsBusinessCode, paymentsStatus);
            SimpleField field = (SimpleField) record.get(listDef.getColumn("isBatchPayment"));
            // VIEW_ADDITIONAL_INFO is hidden for batch payments and BATCH_DETAILS is shown only
            // for them. This is checked only when the action has a paymentsStatus list.
            if ("VIEW_ADDITIONAL_INFO".equals(actionName) && "true".equals(field.toString())){
              paymentsStatusValid = false;
            }else if(
              ("BATCH_DETAILS").equals(actionName) &&
                "true".equals(field.toString()) != true){
              paymentsStatusValid = false;
            }
          }

          if(productStatus!=null && productStatus.size()>0) {
            String productStatusCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"PRODUCT_STAT_CODE");
            isProdStatusValid = compareRecordAndJsonField(productStatusCode, productStatus);
          }

          if(tnxType!=null && tnxType.size()>0) {
            String tnxTypeCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"TRANSACTION_TYPE_CODE");
            isTnxTypeValid = compareRecordAndJsonField(tnxTypeCode, tnxType);
          }

          if(subTnxType!=null && subTnxType.size()>0) {
            String subTnxTypeCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"SUB_TRANSACTION_TYPE_CODE");
            isSubTnxTypeValid = compareRecordAndJsonField(subTnxTypeCode, subTnxType);
          }

          if(actionRequired!=null && actionRequired.size()>0) {
            String actionRequiredCode= retrieveBusinessCodeField(record, listDef, candidateURLParameters,"ACTION_REQ_CODE");
            isActionRequiredValid = compareRecordAndJsonField(actionRequiredCode, actionRequired);
          }

          if(StringUtils.isNotBlank(loadOnCondtion)){
            isLoadOnConditionValid = checkForTransactionCondition(record, listDef, candidateURLParameters, loadOnCondtion);
          }

          // Statement actions are hidden for account types listed in the statement-details
          // configuration.
          if(actionName.equalsIgnoreCase("DOWNLOADSTATEMENT") || actionName.equalsIgnoreCase("VIEWSTATEMENT")){
            isStatmentConfigured = checkForStatementConfig(record, listDef);
          }

          if(actionName.equalsIgnoreCase("additionalDetails")){
            String bo_ref_id = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"BO_REF_ID");
            // additionalDetails is offered only when the record has a back-office reference.
            addstatementAction = !bo_ref_id.isEmpty();
          }

          /*if fcm response and the json data matches as per the check*/
          if (isTnxStatusValid && isSubTnxStatusValid && isProdStatusValid && isMaker &&
            isTnxTypeValid && isSubTnxTypeValid && isActionRequiredValid && beneficiaryStatusValid && paymentsStatusValid
            && isFavoriteAccountValid && isAdhocAccountValid && isFavBeneSuspendValid && isStatmentConfigured && addstatementAction) {
              // For payment actions, batch rows use batch-level permissions and single rows use
              // instrument-level ones, when those lists exist. Any other isBatchPayment value
              // keeps the default permissions.
              if(paymentsStatus!=null && paymentsStatus.size()>0){
                SimpleField batchTnx = (SimpleField) record.get(listDef.getColumn("isBatchPayment"));
                if("true".equals(batchTnx.toString()) && batchLevelPermissions != null) permissions = batchLevelPermissions;
                if("false".equals(batchTnx.toString()) && instrumentLevelpermissions != null) permissions = instrumentLevelpermissions;
              }
            /* Permissions Logic will be applied here */
            isPermissionValid = checkPermissionToSetAction(record, listDef, candidateURLParameters, permissions, permissionSuffix, productKey);

            // The load condition is evaluated earlier but only gates adding the action after the
            // permission check.
            if(isLoadOnConditionValid){
              setActionPostPermissionCheck(record, listDef, candidateURLParameters, actions, isPermissionValid, action, actionName, url, urlScreenType, urlQueryParams, alternateUrl, alternateUrlQueryParams, urlType, urlLoadType, actionType, buttonClass, imagePath, actionParam, subActions, hideTooltip);
            }
          }
    }

    private boolean checkForTransactionCondition(Record record, ListDef listDef, Map candidateURLParameters, String loadOnCondtion){
      boolean isValid = true;
      // A condition naming a column the ListDef lacks is treated as satisfied. Only "account_id"
      // triggers the existing-transaction query; other column names always pass.
      if(listDef.getColumn(loadOnCondtion)!=null){
        SimpleField loadOnCondtionField  = (SimpleField) record.get(listDef.getColumn(loadOnCondtion));
        String loadOnCondtionStr  = loadOnCondtionField.toString();
        if(StringUtils.isNotBlank(loadOnCondtionStr) && "account_id".equalsIgnoreCase(loadOnCondtion))    {
          SimpleField accountNumber  = (SimpleField) record.get(listDef.getColumn("account_no"));
          String accountNumberStr  = accountNumber.toString();
          SimpleField boCustNoField  = (SimpleField) record.get(listDef.getColumn("bo_cust_number"));
          String boCustNoFieldStr  = boCustNoField.toString();
          isValid = Utils.checkQueryForExistingTransactions(loadOnCondtionStr, accountNumberStr, boCustNoFieldStr);
        }
      }
      return isValid;
    }

        private boolean checkForStatementConfig(Record record, ListDef listDef) {
        boolean isValid = true;
        String allowedAccountTypes = DefaultResourceProvider.ACCOUNT_STATEMENT_SHOW_DETAILS;
        Column col = listDef.getColumn("account_type");
        if(record != null && col!=null){
           // This is a substring test against the configured string, not an exact match on a list
           // entry. A null record or a missing account_type column leaves the actions visible.
           if(allowedAccountTypes.indexOf(record.get(col).toString()) >= 0){
             isValid = false;
           }
        }
        return isValid;
    }

    private void setActionPostPermissionCheck( Record record, ListDef listDef,
        Map candidateURLParameters, List actions, boolean isPermissionValid,
        Action action, String actionName, String url, String urlScreenType,
        JSONObject urlQueryParams, String alternateUrl, JSONObject alternateUrlQueryParams, String urlType, String urlLoadType, String actionType,
        String buttonClass, String imagePath, String actionParam, String subActions, Boolean hideTooltip)  throws GTPException, NumberFormatException {

        // Without permission nothing is added, and the prepared Action object is discarded.
        if(isPermissionValid){
          String urlLink = url;
          String alternateUrlLink = alternateUrl;
          // Query params are resolved against the record only when present; otherwise the JSON url
          // is used as-is.
          if(urlQueryParams!=null && urlQueryParams.length()>0 ){
            urlLink = formUrl(record, listDef, candidateURLParameters, url, urlQueryParams);
          }
            if(alternateUrlQueryParams!=null && alternateUrlQueryParams.length()>0 ){
              alternateUrlLink = formUrl(record, listDef, candidateURLParameters, alternateUrl, alternateUrlQueryParams);
            }

          RunData data = listDef.getRunData();
          Integer companyId = ((GTPRunData) data).getGtpUser().getCompanyId();
          String bankAbbvName = String.valueOf(((GTPRunData) data).getGtpUser().getOwnerBankAbbvname());

          action.setName(actionName);
          action.setUrlLink(urlLink);
          action.setUrlScreenType(urlScreenType);
          action.setUrlType(urlType);
          action.setUrlLoadType(urlLoadType);
          action.setOrigin("ACTIONS_LIST");
          action.setImagePath(imagePath);
          action.setActionType(actionType);
          action.setButtonClass(buttonClass);
          action.setAlternateUrlLink(alternateUrlLink);
          // The action param is always the company's download statement limit, whatever
          // actionParam the JSON gives.
          action.setActionParam(Utils.getDownloadStatementLimit(companyId, bankAbbvName));
          action.setSubActions(subActions);
          action.setHideTooltip(hideTooltip);
          actions.add(action);
      }
    }

  /**
   * This method is getThreeDotsData to retrieve appropriate data from the gtp_threedots table (based on the list definition name).
   */

  private void getThreeDotsData(ListDef listDef, List actions) throws GTPException {

      Connection con = null;
      PreparedStatement pstmt = null;
      StringBuilder query = new StringBuilder();
      ResultSet rset = null;
      InputStream instream;
      // One buffer collects the blobs of all matching rows, so several rows for the same list
      // definition are appended back to back before parsing.
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      JsonElement element;
      byte[] buffer = null;
      String listDefName = listDef.getSource().toString();

       try {
          query.append("select * from ").append("GTP_THREEDOTS").append(" where LISTDEF_NAME = ? ");
          con = PoolBrokerService.getConnection();
          pstmt = con.prepareStatement(query.toString());
          pstmt.setString(1, listDefName);
          rset = pstmt.executeQuery();
          while (rset.next()) {
              // This reads the second column of "select *", so it depends on the JSON blob being
              // the second column of GTP_THREEDOTS.
              Blob blob = rset.getBlob(2);
              instream = blob.getBinaryStream();

              int length = -1;
              // The blob is copied in chunks of 10000 bytes until read returns -1.
              buffer = new byte[10000];

              while ( (length = instream.read(buffer)) != -1) {
                  output.write(buffer, 0, length);
              }

              instream.close();
          }


      } catch (final Exception e) {
          throw new GTPException("Error while retreiving loan", e);
      } finally {
          // The parse runs in finally, after the connection is released. It also runs when the
          // query failed, using whatever was read so far, before the GTPException propagates.
          Utils.closeResources(con, pstmt, rset);
          JsonObject json = null;
          // With no matching rows the buffer stays empty. Gson then yields JsonNull and no
          // deep-link actions are added.
          element = JsonParser.parseString(output.toString());
          if(!(element instanceof JsonNull)){
          json = (JsonObject) element;
          }
          // Only a non-empty JSON object is passed on; an empty object adds nothing.
          if(json != null && json.size() > 0){
            getDeepLinkData(listDef, json, actions);
          }
      }
   }
}
