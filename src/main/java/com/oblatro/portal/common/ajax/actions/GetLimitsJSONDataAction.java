/*
 * Returns the limits of one facility as JSON for an Ajax request, but only when the user's access
 * list grants the product's permission globally. Request parameters go into an ordered bind list,
 * and each optional filter adds both an SQL fragment and a bind value. Each row becomes an
 * eight-value array whose positions match the "fields" names. When a property is switched on,
 * amounts still pending with the bank are subtracted from the outstanding amounts first.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityProcessingCoreService;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to populate Limit Details in customer Enquiry based on the
 * parameters ,from associated facilities
 */
public class GetLimitsJSONDataAction extends AjaxAction {

   /**
    * Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(GetLimitsJSONDataAction.class);

   /**
    * Query for fetching Limit details
    */
   private static final String SQL_LIMIT_DETAILS =
      "SELECT lim.LIMIT_REFERENCE, lim.REVIEW_DATE, lim.CUR_CODE, LIMIT_AMT, lim.OUTSTANDING_AMT, "
         + "facility.CUR_CODE, facility.OUTSTANDING_AMT , lim.limit_id, lim.PRODUCT_TYPE_CODE "
         + "FROM GTP_LIMIT lim JOIN GTP_FACILITY facility " + "ON lim.FACILITY_ID = facility.FACILITY_ID "
         + "JOIN GTP_LIMIT_ENTITY limitentity " + "ON limitentity.LIMIT_ID = lim.LIMIT_ID "
         + "where lim.PRODUCT_CODE in ('*' , ? ) and lim.SUB_PRODUCT_CODE IN ('*' , ? ) "
         + "and facility.FACILITY_REFERENCE = ? and facility.FACILITY_ID = ? " + "AND lim.STATUS =? and limitentity.ENTITY_ABBV_NAME = ? ";

   /**
    * Same query without the join to the limit-entity table, so it has five placeholders instead of
    * six; it is used when no entity is given.
    */
   private static final String SQL_LIMIT_DETAILS_NO_ENTITY =
      "SELECT lim.LIMIT_REFERENCE, lim.REVIEW_DATE, lim.CUR_CODE, LIMIT_AMT, lim.OUTSTANDING_AMT, "
         + "facility.CUR_CODE, facility.OUTSTANDING_AMT , lim.limit_id, lim.PRODUCT_TYPE_CODE "
         + "FROM GTP_LIMIT lim JOIN GTP_FACILITY facility " + "ON lim.FACILITY_ID = facility.FACILITY_ID "
         +

         "where lim.PRODUCT_CODE in ('*' , ? ) and lim.SUB_PRODUCT_CODE IN ('*' , ? ) "
         + "and facility.FACILITY_REFERENCE = ? and facility.FACILITY_ID = ? " + "AND lim.STATUS = ?";

   /**
    * This method is used to get all the associated Facility for the selected
    * customer, corresponding limits details for the facility is fetched
    *
    * @param rundata RunData
    */
   @Override
   public void doPerform(final RunData rundata) throws Exception {
      final GTPUser user = (GTPUser) rundata.getUser();
      final boolean isCustomer = GTPSecurity.isCustomer(user);

      // Column names for the client; their order must match the order in which each row's values
      // are put below.
      final JSONArray fields =
         new JSONArray("['limit_review_date','limit_cur_code', 'limit_amount','limit_outstanding_cur_code',"
            + " 'limit_outstanding_amount','facility_outstanding_cur_code','facility_outstanding_amount','booking_cur_code']");

      final String productCode = rundata.getParameters().getString("productCode");
      final String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
      final GTPAccessControlList internalACL = ((GTPRunData) rundata).getUserAcl();
      // Without the global permission nothing is queried and no response data is set.
      if (internalACL.hasPermission(permission, "global")) {
         final String facilityReference = rundata.getParameters().getString("facility");
         // Bind values follow placeholder order: product, sub-product, facility reference,
         // facility id, then status "A". The entity and the filters are appended later in the same
         // order as their SQL.
         final List values = new ArrayList();
         values.add(productCode);
         values.add(rundata.getParameters().getString("subProduct"));
         values.add(facilityReference);
         values.add(rundata.getParameters().getInt("facilityId"));
         values.add("A");
         final String entityAbbvName = rundata.getParameters().getString("entity");
         final String productTypeCode = rundata.getParameters().getString("productTypeCode");
         final String counterParty = rundata.getParameters().getString("beneficiary");
         final String beneficiaryCountry = rundata.getParameters().getString("beneficiaryCountry");
         Map<String, BigDecimal> pendingBankAmountMap = null;
         // Starts at zero, so the facility outstanding amount is unchanged when the pending-bank
         // feature is off.
         BigDecimal facilityPendingBankAmount = new BigDecimal(0);
         FacilityProcessingCoreService facilityService = FacilityFile.getFacilityProcessingCoreService();
         // The feature is off unless the property is exactly "true"; the map is keyed by limit
         // reference and is looked up for each row.
         if ("true".equals(facilityService.getProperties().getProperty("enable.pending.bank.facility.limit.oustandingamt", "false"))) {
         pendingBankAmountMap = FacilityFile.getFacilityProcessingCoreService().getPendingBankLimitAmountMap(productCode,
            facilityReference, user.getCompany_abbv_name(), null);
         String bankAbbvName ;
         // For a customer, the bank is the owner of the customer's company; a bank user's own
         // company is used.
         if (isCustomer) {
            bankAbbvName = GTPSecurity.getCompany(GTPSecurity.getCompany(user.getCompanyId()).getOwner_id().intValue()).getAbbv_name();
        } else {
            bankAbbvName = user.getCompany_abbv_name();
        }
            facilityPendingBankAmount = FacilityFile.getFacilityProcessingCoreService().getPendingBankFacilityAmount(facilityReference,
            user.getCompany_abbv_name(), bankAbbvName);
         }

         Connection con = null;
         PreparedStatement pstmt = null;
         final JSONObject jsonParentObject = new JSONObject();
         final JSONObject jsonLimitDetailArray = new JSONObject();
         final JSONArray jsonLimitStoreArray = new JSONArray();
        StringBuilder query;
         // An empty or null entity selects the query without the entity join. Otherwise the entity
         // becomes the sixth bind value, matching the last placeholder of SQL_LIMIT_DETAILS.
         if (StringUtils.isEmpty(entityAbbvName)) {
            query = new StringBuilder(SQL_LIMIT_DETAILS_NO_ENTITY);
        } else {
           // values list contains : productCode,subProductCode,facilityReference,facilityId,Status,entityAbbvName
            query = new StringBuilder(SQL_LIMIT_DETAILS);
            values.add(entityAbbvName);
        }
         try {
            con = PoolBrokerService.getConnection();
            // Each filter keeps rows where the column is null or equal to the value, so
            // unrestricted limits still match. Fragment and value are added together to keep
            // placeholders and bind values aligned.
            if (!StringUtils.isEmpty(productTypeCode)){
               query.append("and ( PRODUCT_TYPE_CODE IS NULL OR PRODUCT_TYPE_CODE = ?)");
               values.add(productTypeCode);
            }
            if (!StringUtils.isEmpty(counterParty)) {
               query.append("and ( COUNTERPARTY  IS NULL OR COUNTERPARTY = ?)");
               values.add(counterParty);
            }
            if (!StringUtils.isEmpty(beneficiaryCountry)) {
               query.append("and ( country  IS NULL OR country = ?)");
               values.add(beneficiaryCountry);
            }
            pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt, values);
            final ResultSet rset = pstmt.executeQuery();
            while (rset.next()) {
               final String limitReference = rset.getString(1);
               final JSONArray jsonObj = new JSONArray();
               final JSONObject jsonLimitReferenceObject = new JSONObject();
               jsonObj.put(ConvertTools.normalizeXML(rset.getTimestamp(2), user.getLanguage()));
               jsonObj.put(rset.getString(3));
               jsonObj.put(rset.getBigDecimal(4));
               // The limit currency from column 3 is reused as the outstanding currency here and
               // as the booking currency in the last slot.
               jsonObj.put(rset.getString(3));
               // Subtracts only when this limit reference has a pending entry and the outstanding
               // amount is not null; for example, 1000 outstanding with 200 pending is sent as
               // 800.
               if (pendingBankAmountMap != null && !pendingBankAmountMap.isEmpty() && pendingBankAmountMap.containsKey(limitReference)
                  && rset.getBigDecimal(5) != null) {
                  jsonObj.put(rset.getBigDecimal(5).subtract(pendingBankAmountMap.get(limitReference)));
               } else {
                  jsonObj.put(rset.getBigDecimal(5));
               }
               jsonObj.put(rset.getString(6));
               final BigDecimal facilityOutstandingAmount = rset.getBigDecimal(7);
               // For example, 5000 facility outstanding with 300 pending becomes 4700; a null
               // amount is passed through as null.
               jsonObj.put(facilityOutstandingAmount != null ? facilityOutstandingAmount.subtract(facilityPendingBankAmount) : facilityOutstandingAmount);
               jsonObj.put(rset.getString(3));
               // Items are keyed by limit reference, so a later row with the same reference
               // replaces the earlier array, while the store keeps one entry per row.
               jsonLimitDetailArray.put(limitReference, jsonObj);
               jsonLimitReferenceObject.put("name", limitReference);
               jsonLimitReferenceObject.put("value", rset.getInt(8));
               jsonLimitStoreArray.put(jsonLimitReferenceObject);
            }
            jsonParentObject.put("items", jsonLimitDetailArray);
            jsonParentObject.put("fields", fields);
            jsonParentObject.put("store", jsonLimitStoreArray);
         } catch (final Exception e) {
            // Any failure, including SQL and JSON errors, is wrapped so the action fails instead
            // of returning partial data.
            throw new GTPException("Error while fetching Limit details", e);
         } finally {
            if (pstmt != null) {
               try {
                  pstmt.close();
               } catch (final Exception e) {
                  LOG.error("Exception while closing the PreparedStatement", e);
               }
            }
            try {
               PoolBrokerService.releaseConnection(con);
            } catch (final Exception e) {
               LOG.error("Exception while closing the connection", e);
            }
         }
         rundata.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
         rundata.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
         rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
         // The content type and the UTF-8 bytes are passed through these two template temp keys
         // instead of being written to the response.
         rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonParentObject.toString().getBytes("UTF-8"));
      }
   }
}
