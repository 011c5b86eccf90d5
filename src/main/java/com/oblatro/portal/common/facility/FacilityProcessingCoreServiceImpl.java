/*
 * Builds facility XML for transaction files, sums booking amounts that are pending with the bank,
 * checks a booking amount against limit and facility outstanding amounts, and books or releases
 * that amount. process picks the amount and its direction from the product status and sub type.
 * updateLimitAndFacilityAmount then rewrites GTP_LIMIT and GTP_FACILITY before process adjusts the
 * master file's booking amount. validateFacilityDetails subtracts the pending sums from
 * getPendingBankLimitAmountMap and getPendingBankFacilityAmount only when the flag read by init is
 * true, so init must run first for that path. Parameter P751, keyed by bank and product, lists the
 * products taking part, and isProductConfiguredForLimit consults it too.
 */
package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.MasterLimitProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Apart from the static configuration and the pending-bank flag, the instance keeps no state
 * between calls; each method that queries takes its own pooled connection, releases it in finally,
 * and reads amounts fresh from the tables.
 */
public class FacilityProcessingCoreServiceImpl extends TurbineBaseService
      implements FacilityProcessingCoreService {

   /**
    * Logger that logs debug and error
    */
   private static final Logger LOG = LoggerFactory.getLogger(FacilityProcessingCoreServiceImpl.class);

   /**
    * Element for XML
    */
   private static final String XML_TAG_HAS_FACILITIES = "hasFacilities";
   /**
    * Compared against the lowercased pending-bank property, so the configured value true enables
    * pending-bank checks in any letter case.
    */
   private static final String TRUE = "true";
   /**
    * Tag names for the XML built by buildFacilityXML; the facility tag is used both for each
    * facility under bank_entity and for the reference inside each date element.
    */
   private static final String XML_TAG_ID = "id";
   private static final String XML_TAG_REFERENCE = "reference";
   private static final String XML_ELEMENT_BO_REF = "bo_reference";
   private static final String XML_ELEMENT_NAME = "name";
   private static final String XML_ELEMENT_CUST_REF = "cust_ref";
   private static final String XML_ELEMENT_BANK_ENTITY = "bank_entity";
   private static final String XML_ELEMENT_FACILITY = "facility";
   private static final String XML_ELEMENT_FACILITY_DATE = "facility_date_element";
   private static final String XML_ELEMENT_FACILITY_DATE_DETAILS = "facility_date_details";
   private static final String XML_ELEMENT_DATE = "date";
   private static final String XML_ELEMENT_FACILITY_REFERENCE_DETAILS = "facility_reference_details";

   /**
    * Additional field ele name
    */
   private static final String FACILITY_DETAILS = "facility_details";

   /**
    * Query to get Facility references for a product
    */
   private static final String SQL_FETCH_FACILITY_REFERENCE_FOR_PRODUCT = "SELECT DISTINCT facility.BANK_ABBV_NAME, facility.BO_REFERENCE, facility.FACILITY_REFERENCE, " +
         "facility.REVIEW_DATE, facility.FACILITY_ID, entity.ENTITY_ABBV_NAME FROM GTP_FACILITY facility JOIN GTP_LIMIT lim on  facility.FACILITY_ID = "+ 
         "lim.FACILITY_ID JOIN GTP_LIMIT_ENTITY entity ON lim.LIMIT_ID = entity.LIMIT_ID WHERE facility.COMPANY_ABBV_NAME = ? AND lim.PRODUCT_CODE IN ( ? , '*') and facility.STATUS = ? "+
         "AND lim.STATUS = ? and ";
         
   /**
    * Same as the entity query but without the GTP_LIMIT_ENTITY join and the sixth column; both
    * queries end with "and ", so buildFacilityXML must append the review date condition before
    * preparing either one.
    */
   private static final String SQL_FETCH_FACILITY_REFERENCE_FOR_PRODUCT_NO_ENTITY = "SELECT DISTINCT facility.BANK_ABBV_NAME, facility.BO_REFERENCE, facility.FACILITY_REFERENCE, " +
         "facility.REVIEW_DATE, facility.FACILITY_ID FROM GTP_FACILITY facility JOIN GTP_LIMIT lim on  facility.FACILITY_ID = "+ 
         "lim.FACILITY_ID WHERE facility.COMPANY_ABBV_NAME = ? AND lim.PRODUCT_CODE IN ( ? , '*') and facility.STATUS = ? "+
         "AND lim.STATUS = ? and ";         

   /**
    * Query to get the outstanding, utilised and total amounts of the facility and limit.
    */
   private static final String SQL_FETCH_AVAILABLE_AMOUNT = "SELECT facility.OUTSTANDING_AMT, facility.UTILISED_AMT, facility.CUR_CODE, lim.OUTSTANDING_AMT , lim.UTILISED_AMT,facility.facility_amt,lim.limit_amt "
         + "from GTP_FACILITY facility JOIN GTP_LIMIT lim ON "
         + "facility.FACILITY_ID = lim.FACILITY_ID " + "where "
         + "facility.COMPANY_ABBV_NAME = ? and " + "facility.FACILITY_REFERENCE = ? and "
         + "lim.LIMIT_REFERENCE = ?";

   /**
    * Query to Update limit and facility amount
    */
   private static final String SQL_UPDATE_LIMIT_OUTSTANDING = "UPDATE GTP_LIMIT "
         + "SET OUTSTANDING_AMT = ? , UTILISED_AMT = ? "
         + "WHERE LIMIT_REFERENCE = ? AND FACILITY_ID = ?";

   /**
    * Keyed by company and facility reference, whereas the limit update is keyed by limit reference
    * and facility ID; updateLimitAndFacilityAmount runs the limit update first and this one
    * second.
    */
   private static final String SQL_UPDATE_FACILITY_OUTSTANDING = "UPDATE GTP_FACILITY "
         + "SET OUTSTANDING_AMT = ? , UTILISED_AMT = ? "
         + "WHERE COMPANY_ABBV_NAME = ? AND FACILITY_REFERENCE = ?";

   /** SQL for getting the facility currency */
   private static final String SQL_GET_FACILITY_CURRENCY = "SELECT CUR_CODE FROM GTP_FACILITY "
         + "WHERE FACILITY_REFERENCE = ? AND COMPANY_ABBV_NAME = ?";

   /** Service conf. */
   static Configuration serviceConf;
   
   /**
    * Lowercased property value set by init; until init runs it is null, which
    * validateFacilityDetails handles as disabled because TRUE.equals(null) is false.
    */
   String isPendingBankEnabled;

   /**
    * This methods build XML needed from Facility Reference
    * Facility XML will have
    * - Has_Facility flag
    * - Bank
    *    - Reference
    *    - Name
    *    - Facility Reference
    * - Facilty Reference and Facility ID for different Facility
    */
   @Override
   public void buildFacilityXML(TransactionProductFile file) throws GTPException {

      // Declared outside the try so the finally block can close the statement and release the
      // connection even when a step fails.
      Connection con = null;
      PreparedStatement pstmt = null;

      try {
         StringBuilder xml = new StringBuilder();
         // Set on the first row read; it decides whether the two detail sections are written and
         // whether the flag reads Y or N.
         boolean hasFacilities = false;
         con = PoolBrokerService.getConnection();

         String templateName = null;
         // For BG only, the guarantee type name is read by reflection with the getter looked up by
         // name; a product class without that getter throws, and the catch below ends the method.
         if("BG".equals(file.getProduct_code().getStringValue())){
            templateName = ((StringField)file.getProduct().getClass().getMethod("getGuarantee_type_name").invoke(file.getProduct())).getValue();
         }
         StringBuilder query;
         // The entities presentation field picks the query: a positive count joins
         // GTP_LIMIT_ENTITY and reads entity names from column six, while zero or less leaves them
         // out.
         int entitiesCount = ((IntegerField)file.getPresentationFields().getField("entities")).getValue();
         if (entitiesCount > 0){
             query = new StringBuilder(SQL_FETCH_FACILITY_REFERENCE_FOR_PRODUCT);
         } else {
            // The no-entity query returns five columns, so column six is read only in the entity
            // case below.
            query = new StringBuilder(SQL_FETCH_FACILITY_REFERENCE_FOR_PRODUCT_NO_ENTITY);            
         }

         // Append the Date Check for REVIEW_DATE
         query.append(PoolBrokerService.getDBAdapter().toDate("lim.REVIEW_DATE")).append(" >= ").append(PoolBrokerService.getDBAdapter().toDate(file.getAppl_date().getValue()));

         // Bind values follow the placeholders in order: company, product code, status A for the
         // facility, status A for the limit, and, when added, the template name last.
         List values = new ArrayList();
         values.add(file.getCompany_name().getStringValue());
         // The query matches this product code or the '*' code, so limits set up for all products
         // are returned as well.
         values.add(file.getProduct_code().getStringValue());
         values.add("A");
         values.add("A");
         // The template filter keeps limits with no template as well as those matching this
         // guarantee type.
         if(!StringUtils.isEmpty(templateName) && "BG".equals(file.getProduct_code().getStringValue())){
            query.append(" and ( lim.PRODUCT_TEMPLATE IS NULL OR lim.PRODUCT_TEMPLATE = ? ) ");
            values.add(templateName);
         }

         pstmt = con.prepareStatement(query.toString());
         // The review date test is part of the SQL text rather than a placeholder, so only these
         // listed values are bound.
         Utils.bindValueToPreparedStatement(pstmt, values);

         ResultSet rset = pstmt.executeQuery();
         Iterator iterator;

         // Build the Maps to collect all the References and dates and bank details

         // All Facilities will be collected. Key -> Bank Reference
         // value -> Map, Bank entity name as Key and value -> List of Facility Reference
         // Facility Reference list. Element 0 in list -> Facility
         // reference; Element 1 in the List -> Facility ID
         Map<String, Map<String, List<List<String>>>> facilityBankReferenceMap = new HashMap<String, Map<String, List<List<String>>>>();

         // Map to collect the date - Key -> Facility Reference
         // Value -> Review Date
         Map<String, String> reviewDateMap = new HashMap<String, String>();

         while (rset.next()) {

            String bankAbbvName = rset.getString(1);
            String boReference = rset.getString(2);
            String facilityReference = rset.getString(3);
            Timestamp reviewDate = rset.getTimestamp(4);
            int facilityId = rset.getInt(5);
            // Without the entity join the entity part stays empty, so bank ABC gives the key ABC_
            // with a trailing underscore.
            String entityName = "";
            if (entitiesCount > 0){
                entityName = rset.getString(6);
            }

            // The key joins bank and entity, e.g. bank ABC and entity E1 give ABC_E1; rows sharing
            // a back-office reference and key are grouped under one bank_entity element.
            StringBuilder bankNameEntityKey = new StringBuilder();
            bankNameEntityKey.append(bankAbbvName).append("_").append(entityName);

            // Get the facility Entity Map From Bo Map
            Map existingMap = null;
            // The existing inner map and list are reused so that rows with the same back-office
            // reference accumulate; the puts below store the same objects back under their keys.
            if (facilityBankReferenceMap.containsKey(boReference))
               existingMap = facilityBankReferenceMap.get(boReference);
            else
               existingMap = new HashMap<String, List<String>>();

            // Get the Facility Reference list
            List existingList = null;
            if (existingMap.containsKey(bankNameEntityKey.toString()))
               existingList = (List) existingMap.get(bankNameEntityKey.toString());
            else
               existingList = new ArrayList<List<String>>();

            // Add the current facility reference and facility id to a
            // list.
            List<String> valueList = new ArrayList<String>();
            // Order matters: index 0 is read as the reference and index 1 as the ID when the XML
            // is written.
            valueList.add(facilityReference);
            valueList.add(Integer.toString(facilityId));

            // Add the current list to the exsiting Facility reference list.
            existingList.add(valueList);

            // Add all the Facility Reference List to Bank Eneity Map
            existingMap.put(bankNameEntityKey.toString(), existingList);

            // Add the Bank Entity to main map with Bo reference as Key
            facilityBankReferenceMap.put(boReference, existingMap);

            // Add all Facility Reference and Facility Date to date map to build date XML
            reviewDateMap.put(facilityReference, ConvertTools.normalizeXML(reviewDate));

            hasFacilities = true;
         }

         // With no rows, neither detail section is written and only hasFacilities with N is
         // produced.
         if (hasFacilities) {

            xml.append("<").append(XML_ELEMENT_FACILITY_REFERENCE_DETAILS).append(">");
            // HashMap iteration has no fixed order, so bo_reference, bank_entity and date elements
            // come out in no guaranteed order.
            iterator = facilityBankReferenceMap.entrySet().iterator();
            while (iterator.hasNext()) {

               Map.Entry<String, Map<String, List<List<String>>>> key = (Map.Entry) iterator.next();
               // The back-office reference is encrypted and then HTML-encoded before going into
               // cust_ref, so the raw value is not written; the bank_entity key is only
               // HTML-encoded.
               xml.append("<").append(XML_ELEMENT_BO_REF).append(">").append("<").append(
                     XML_ELEMENT_CUST_REF).append(">").append(SecurityUtils.encodeHTML(Crypto
                           .encrypt(key.getKey())))
                     .append("</").append(XML_ELEMENT_CUST_REF).append(">");

               // Get the Bank Entity Map
               Iterator iterator1 = key.getValue().entrySet().iterator();
               while (iterator1.hasNext()) {

                  // Get the facility Reference
                  Map.Entry<String, List<List<String>>> bankEntityKey = (Map.Entry) iterator1.next();
                  xml.append("<").append(XML_ELEMENT_BANK_ENTITY).append(">").append("<").append(
                        XML_ELEMENT_NAME).append(">").append(SecurityUtils.encodeHTML(bankEntityKey
                              .getKey()))
                        .append("</").append(XML_ELEMENT_NAME).append(">");

                  // Iterate through the facility reference array to get reference and id
                  Iterator iterator2 = bankEntityKey.getValue().iterator();
                  while (iterator2.hasNext()) {
                     List<String> facilityName = (List) iterator2.next();

                     // Each list becomes one facility element, e.g. reference F1 with ID 12 gives
                     // <facility><reference>F1</reference><id>12</id></facility>.
                     xml.append("<").append(XML_ELEMENT_FACILITY).append(">").append("<").append(
                           XML_TAG_REFERENCE).append(">").append(facilityName.get(0))
                           .append("</").append(XML_TAG_REFERENCE).append(">").append("<").append(
                                 XML_TAG_ID)
                           .append(">").append(facilityName.get(1)).append("</").append(XML_TAG_ID)
                           .append(">").append("</").append(XML_ELEMENT_FACILITY).append(">");

                  }

                  // Closes one bank_entity element after all of its facilities, so each bank and
                  // entity pair appears once per back-office reference.
                  xml.append("</").append(XML_ELEMENT_BANK_ENTITY).append(">");
               }
               xml.append("</").append(XML_ELEMENT_BO_REF).append(">");
            }
            xml.append("</").append(XML_ELEMENT_FACILITY_REFERENCE_DETAILS).append(">");

            // Build Date Details
            xml.append("<").append(XML_ELEMENT_FACILITY_DATE_DETAILS).append(">");

            // There is one date element per distinct facility reference; if rows give one
            // reference differing dates, the last row read wins because the map keeps one value
            // per key.
            iterator = reviewDateMap.entrySet().iterator();
            while (iterator.hasNext()) {
               Map.Entry<String, String> dateKey = (Map.Entry) iterator.next();
               xml.append("<").append(XML_ELEMENT_FACILITY_DATE).append(">").append("<").append(
                     XML_ELEMENT_FACILITY).append(">").append(dateKey.getKey()).append("</")
                     .append(XML_ELEMENT_FACILITY).append(">").append("<").append(XML_ELEMENT_DATE)
                     .append(">").append(dateKey.getValue()).append("</").append(XML_ELEMENT_DATE)
                     .append(">").append("</").append(XML_ELEMENT_FACILITY_DATE).append(">");

            }
            xml.append("</").append(XML_ELEMENT_FACILITY_DATE_DETAILS).append(">");
         }
         // Add the Has_Facility Flag
         xml.append("<").append(XML_TAG_HAS_FACILITIES).append(">").append(
               hasFacilities ? "Y" : "N").append("</").append(XML_TAG_HAS_FACILITIES).append(">");

         // Build XML Stored in facility_details field
         XMLTextField facilityField = (XMLTextField) BulkFieldFactory
               .newAdditionalField("xml_text");
         // The stored text is a run of sibling elements with no single root: the details sections,
         // when present, followed by the hasFacilities flag.
         facilityField.setName(FACILITY_DETAILS);
         facilityField.setValue(xml.toString());

         // The field is added only if every step above succeeded, since any exception jumps to the
         // catch first.
         file.getPresentationFields().addField(FACILITY_DETAILS, facilityField);
         
      } catch (Exception e) {
         // Errors are logged, not rethrown, so the caller gets no exception and the file gets no
         // facility_details field when any step fails.
         LOG.error("Error while fetching Facility reference to Build XML", e); //$NON-NLS-1$
      } finally {
         // Under JDBC, closing the statement also closes its result set; the connection is
         // returned to the pool even if that close fails.
         if (pstmt != null)
            try {
               pstmt.close();
            } catch (Exception e) {
               LOG.error("Exception while closing the PreparedStatement", e); //$NON-NLS-1$
            }
         try {
            PoolBrokerService.releaseConnection(con);
         } catch (Exception e) {
            LOG.error("Exception while closing the connection", e); //$NON-NLS-1$
         }
      }
   }

   /**
    * This method calculates pending bank facility amount by summing
    * transactions in 'pending bank' state
    */
   @Override
   public BigDecimal getPendingBankFacilityAmount(String facilityReference,
         String companyAbbvName, String bankAbbvName) throws GTPException {

      StringBuilder query = new StringBuilder();
      // The company ID is looked up before the try, so a failure here reaches the caller as raised
      // rather than as this method's GTPException.
      int companyId = GTPSecurity.getCompany(companyAbbvName).getIdAsInt();
      Connection con = null;
      PreparedStatement pstmt = null;
      BigDecimal total = new BigDecimal(0);
      try {

         con = PoolBrokerService.getConnection();
         // The facility currency is read first because every summed amount is converted into it;
         // with no matching facility row it stays null.
         pstmt = con.prepareStatement(SQL_GET_FACILITY_CURRENCY);
         pstmt.setString(1, facilityReference);
         pstmt.setString(2, companyAbbvName);
         String facilityCurrency = null;
         ResultSet rset = pstmt.executeQuery();
         if (rset.next()) {
            facilityCurrency = rset.getString(1);
         }
         // Closed here because the variable is reused for the union query; the finally block
         // closes whichever statement it holds last.
         pstmt.close();

         // Parameter P751 under branch 00001 is searched with the bank as KEY_1, and each returned
         // entry's KEY_2 product code contributes one sub query.
         ParameterKey pKey = new ParameterKey();
         pKey.setBrch_code("00001");
         pKey.setParm_id("P751");
         pKey.addKey("KEY_1", bankAbbvName);

         List<ParameterData> paramDataList = ParameterData.retrieveAllParameterSet(pKey);
         int count = 0;

         for (ParameterData paramData : paramDataList) {
            String productCode = paramData.getKeys().getKey("KEY_2");
            if (query.length() > 0) {
               query.append(" UNION ");
            }
            // Each sub query joins the limit transaction rows to that product's transaction table,
            // aliased by the product code itself, and sums booking amounts per limit reference and
            // currency; UNION merges them into one result.
            query.append("SELECT SUM(BOOKING_AMT), LIMIT_REFERENCE,lim.CUR_CODE FROM ").append(
                  "GTP_PRODUCT_LIMIT_TNX").append(" lim JOIN ").append(
                  ProductFactory.getTransactionTableName(productCode)).append(" ").append(
                  productCode).append(" ON lim.REF_ID = ").append(productCode)
                  .append(".REF_ID AND lim.tnx_id = ").append(productCode)
                  .append(".TNX_ID WHERE lim.FACILITY_REFERENCE = ? AND lim.COMPANY_ID = ? AND TNX_STAT_CODE = ? AND TNX_TYPE_CODE IN (?,?) GROUP BY lim.LIMIT_REFERENCE, lim.CUR_CODE ");

            count++;
         }
         // No product of the bank keeps limits, so nothing is pending.
         if (count == 0) {
            // Returns zero without running any query; the finally block still closes the currency
            // statement and releases the connection.
            return total;
         }

         pstmt = con.prepareStatement(query.toString());

         // Each sub query takes five parameters
         int i = 1;
         // Parameters go in blocks of five per sub query: facility reference, company ID,
         // transaction status 03, then transaction types 01 and 03. With two products the loop
         // fills indexes 1 to 5, then 6 to 10, and stops when i reaches 11.
         while (i < (count * 5)) {
            pstmt.setString(i++, facilityReference);
            pstmt.setInt(i++, companyId);
            pstmt.setString(i++, "03");
            pstmt.setString(i++, "01");
            pstmt.setString(i++, "03");
         }

         rset = pstmt.executeQuery();
         while (rset.next()) {
            // Each group's sum is converted from its own currency into the facility currency using
            // the bank's rates before it is added, so groups in several currencies add up in one
            // currency.
            BigDecimal value = CurrencyData.convertAmount(rset.getBigDecimal(1), rset.getString(3),
                  facilityCurrency, bankAbbvName);
            total = total.add(value);
         }

      } catch (Exception e) {
         // Errors are logged and rethrown, so the caller never receives a partial total.
         LOG.error("Error while Retriving Pending Bank Facility Amount", e); //$NON-NLS-1$
         // Because the exception is rethrown, the return after the finally block is reached only
         // on success.
         throw new GTPException("Error while Retriving Pending Bank Facility Amount", e);
      } finally {
         if (pstmt != null)
            try {
               pstmt.close();
            } catch (Exception e) {
               LOG.error("Exception while closing the PreparedStatement", e); //$NON-NLS-1$
            }
         try {
            PoolBrokerService.releaseConnection(con);
         } catch (Exception e) {
            LOG.error("Exception while closing the connection", e); //$NON-NLS-1$
         }
      }
      return total;
   }

   /**
    * This method returns map of calculated pending bank limit amount
    * calculated by summing booking amount of instruments that are in
    * 'pending bank' state.
    * @param productCode - product code if limit amount to be calculated 
    * only for perticular product otherwise calculate limit pending bank limit for 
    * all products configured for limit
    * @param facilityReference -facility reference 
    * @param companyAbbvName - company abbreviation name
    * @param bankAbbvName - bank id
    * @return map of limit reference to pending bank amount
    * @throws GTPException
    */
   @Override
   public Map getPendingBankLimitAmountMap(String productCode, String facilityReference,
         String companyAbbvName, String bankAbbvName) throws GTPException {
      // The company ID is resolved before any query and bound into every sub query below.
      int companyId = GTPSecurity.getCompany(companyAbbvName).getIdAsInt();

      int count = 0;
      StringBuilder query = new StringBuilder();
      // An empty or null product code widens the search to every product listed under P751 for the
      // bank; otherwise only the given product is queried and the bank name is not used.
      if (StringUtils.isEmpty(productCode)) {
         ParameterKey pKey = new ParameterKey();
         pKey.setBrch_code("00001");
         pKey.setParm_id("P751");
         pKey.addKey("KEY_1", bankAbbvName);
         List<ParameterData> paramDataList = ParameterData.retrieveAllParameterSet(pKey);
         for (ParameterData paramData : paramDataList) {
            String product = paramData.getKeys().getKey("KEY_2");
            if (query.length() > 0) {
               query.append(" UNION ");
            }
            query.append(preparePendingLimitAmountQuery(product));
            count++;
         }
      } else {
         query.append(preparePendingLimitAmountQuery(productCode));
         count++;
      }

      // An empty map, not null, is returned when no sub query was built, so callers can call
      // containsKey without a null check.
      Map pendingBankAmountMap = new HashMap();
      Connection con = null;
      PreparedStatement pstmt = null;
      if (count == 0) {
         return pendingBankAmountMap;
      }

      try {

         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(query.toString());

         // Each sub query takes the facility reference and the company id
         int i = 1;
         // Each sub query has two placeholders, so sub query i takes index 2i-1 for the facility
         // reference and 2i for the company ID; with three sub queries that gives 1 and 2, 3 and
         // 4, 5 and 6.
         while (i <= count) {
            pstmt.setString(2 * i - 1, facilityReference);
            pstmt.setInt(2 * i, companyId);
            i++;
         }

         ResultSet rset = pstmt.executeQuery();

         while (rset.next()) {
            // Maps the limit reference in column 2 to its summed booking amount in column 1; when
            // more than one sub query returns the same limit reference, the later row replaces the
            // earlier value.
            pendingBankAmountMap.put(rset.getString(2), rset.getBigDecimal(1));
         }
      } catch (Exception e) {
         LOG.error("Error while Retriving Pending Bank Limit Amount", e); //$NON-NLS-1$
         throw new GTPException("Error while Retriving Pending Bank Limit Amount", e);
      } finally {
         if (pstmt != null)
            try {
               pstmt.close();
            } catch (Exception e) {
               LOG.error("Exception while closing the PreparedStatement", e); //$NON-NLS-1$
            }
         try {
            PoolBrokerService.releaseConnection(con);
         } catch (Exception e) {
            LOG.error("Exception while closing the connection", e); //$NON-NLS-1$
         }
      }
      return pendingBankAmountMap;
   }

   /**
    * Initialize service.
    * 
    * @throws InitializationException soemthing went wrong in init
    */
   @Override
   public void init() throws InitializationException {
      // The guard makes every call after the first successful one do nothing.
      if (getInit()) {
         return;
      }
      // Stored in a static field, so all instances share the configuration read last.
      serviceConf = ((TurbineServices) TurbineServices.getInstance()).getConfiguration(
            "FacilityProcessingCoreService");

      // A missing property defaults to false; lowercasing lets TRUE or True enable the
      // pending-bank subtraction in validateFacilityDetails.
      isPendingBankEnabled = getProperties().getProperty(
            "enable.pending.bank.facility.limit.oustandingamt", "false").toLowerCase();

      // Set last, so a failure above leaves the service marked as not initialised.
      setInit(true);
   }

   /**
    * Is product configured for limit
    */
   @Override
   public boolean isProductConfiguredForLimit(String productCode, String bankAbbrivatedName)
         throws GTPException {
      // Returns true when P751 has at least one entry for branch 00001 with this bank as KEY_1 and
      // this product as KEY_2; the entry's contents are not read.
      ParameterKey pKey = new ParameterKey();
      pKey.setBrch_code("00001");
      pKey.setParm_id("P751");
      pKey.addKey("KEY_1", bankAbbrivatedName);
      pKey.addKey("KEY_2", productCode);
      List<ParameterData> paramData = ParameterData.retrieveAllParameterSet(pKey);
      return !paramData.isEmpty();
   }

   /**
    * Decides how much of a transaction's booking amount moves against its limit and whether it is
    * released (amountRollUp true) or consumed (false), then updates the limit and facility tables
    * and the master file's booking amount.
    */
   @Override
   public void process(TransactionProductFile file, MasterProductFile masterFile)
         throws GTPException {

      // The bank is the owner of the transaction's company: the company's owner ID is looked up as
      // a second company, and that company's abbreviation is used.
      String bankAbbvName = GTPSecurity.getCompany(
            GTPSecurity.getCompany(file.getCompany_name().getStringValue()).getOwner_id()
                  .intValue()).getAbbv_name();

      BigDecimal bookingAmount = null;
      // Amounts are converted into this limit currency, and updateLimitAndFacilityAmount treats
      // the booking amount as being in it.
      String limitCurrency = file.getLimit_details().getCur_code().getStringValue();
      boolean amountRollUp = true;
      // The master limit record gives the amount already booked for this reference; the capped
      // cases below never exceed it.
      MasterLimitProduct existingMasterLimit = new MasterLimitProduct();
      existingMasterLimit.retrieveLimitProductFromMaster(file.getRef_id().getValue());
      BigDecimal existingBookingAmount = existingMasterLimit.getBooking_amt().getValue();

      // The previous accepted transaction supplies the earlier positive tolerance used in the
      // roll-up test below.
      TransactionProductFile prevTnx = ProductFactory.newTransactionProductFile(file
            .getProduct_code().getValue());

      prevTnx.retrieveFileFromTnx(file.getRef_id().getValue(), file.previousAcceptedTnx());

      IntegerField pstvTol = file.getProduct().getPstv_tol_pct();
      IntegerField orgPstvTol = prevTnx.getProduct().getPstv_tol_pct();
      try {
         LOG.info("Set amountRollup to increase or decrease limit value");
         // Statuses other than 03, 08, 05 and 23 release with amountRollUp left true: 85 releases
         // the claim amount, 06 the whole existing booking, 01 the file's booking amount; any
         // other status leaves bookingAmount null, so nothing is updated.
         if (!"03".equals(file.getProd_stat_code().getValue())
               && !"08".equals(file.getProd_stat_code().getValue())
               && !"05".equals(file.getProd_stat_code().getValue())
               && !"23".equals(file.getProd_stat_code().getValue())) {

            if ("85".equals(file.getProd_stat_code().getValue())) {
               // The claim amount is read by reflection, converted from the transaction currency
               // into the limit currency and capped at the existing booking, e.g. a claim
               // converting to 800 against 500 booked releases 500.
               AmountField settlementAmount = (AmountField) file.getProduct().getClass().getMethod(
                     "getClaim_amt").invoke(file.getProduct());
               bookingAmount = CurrencyData.convertAmount(settlementAmount.getValue(), file
                     .getTnx_cur_code().getValue(), limitCurrency, bankAbbvName);
               bookingAmount = bookingAmount.compareTo(existingBookingAmount) > 0 ? existingBookingAmount : bookingAmount;
            } else if ("06".equals(file.getProd_stat_code().getValue())) {
               // The whole existing booking amount is taken
               bookingAmount = existingBookingAmount;
            } else if ("01".equals(file.getProd_stat_code().getValue())) {
               bookingAmount = file.getLimit_details().getBooking_amt().getValue();
            }
         } else {
            // Set the amount Roll Up Flag
            if ((!"08".equals(file.getProd_stat_code().getValue())
                  || !"02".equals(file.getSub_tnx_type_code().getValue())
                  && !"05".equals(file.getSub_tnx_type_code().getValue()))
                  && !"05".equals(file.getProd_stat_code().getValue())
                  && !"23".equals(file.getProd_stat_code().getValue())
                  && (!"08".equals(file.getProd_stat_code().getValue())
                        || !"03".equals(file.getSub_tnx_type_code().getValue())
                        || pstvTol.isNull() || orgPstvTol.isNull()
                        || pstvTol.getValue().compareTo(orgPstvTol.getValue()) != -1)) {
               // Traced case by case, only statuses 03 and 08 reach this. 03 always consumes. 08
               // consumes unless the sub type is 02 or 05, or the sub type is 03 and both
               // tolerances are set with the new one below the old. Statuses 05 and 23 keep
               // roll-up and so release.
               amountRollUp = false;
            }

            // Sub type 05 releases the product's release amount, read by reflection, converted
            // into the limit currency and capped at what is already booked.
            if ("05".equals(file.getSub_tnx_type_code().getValue())) {
               AmountField releaseAmount = (AmountField) file.getProduct().getClass().getMethod(
                     "getRelease_amt").invoke(file.getProduct());
               bookingAmount = CurrencyData.convertAmount(releaseAmount.getValue(), file
                     .getTnx_cur_code().getValue(), limitCurrency, bankAbbvName);
               bookingAmount = bookingAmount.compareTo(existingBookingAmount) > 0 ? existingBookingAmount : bookingAmount;
            } else if (!"02".equals(file.getSub_tnx_type_code().getValue())
                  && !"05".equals(file.getProd_stat_code().getValue())
                  && !"23".equals(file.getProd_stat_code().getValue())) {
               // For status 03 or 08 with a sub type other than 02 or 05, the file's booking
               // amount is taken as it is, with no cap.
               bookingAmount = file.getLimit_details().getBooking_amt().getValue();
            } else {
               // Sub type 02, or status 05 or 23, takes the file's booking amount capped at the
               // existing booking, e.g. 700 against 500 booked gives 500.
               bookingAmount = file.getLimit_details().getBooking_amt().getValue();
               bookingAmount = bookingAmount.compareTo(existingBookingAmount) > 0 ? existingBookingAmount : bookingAmount;
            }
         }

         // Null means no rule above applied, so neither the tables nor the master file change.
         if (bookingAmount != null) {
             // Update GTP_LIMIT and GTP_FACILITY tables
             updateLimitAndFacilityAmount(file, bookingAmount, amountRollUp);
             
             // Update Master File With New Booking Amount
             if (amountRollUp) {
                 // Roll-up lowers the master booking by the released amount, e.g. 500 booked less
                 // 200 released leaves 300; otherwise the amount is added to it.
                 masterFile.getLimit_details().getBooking_amt().setValue(
                         existingBookingAmount.subtract(bookingAmount));
             } else if(existingBookingAmount != null){
                 masterFile.getLimit_details().getBooking_amt().setValue(
                         existingBookingAmount.add(bookingAmount));
             }
         }

      } catch (Exception e) {
         // Any failure, including from reflection, conversion or the table update, is rethrown as
         // GTPException, so the master file is not adjusted after a failed table update.
         LOG.error("Error while Processing Limit Booking Amount", e); //$NON-NLS-1$
         throw new GTPException("Error while Processing Limit Booking Amount", e);
      }
   }

   /**
    * Checks the booking amount against the limit's outstanding amount, then against the facility's
    * outstanding amount in booking currency, each first reduced by pending-bank amounts when
    * enabled; returns false when no row matches or any step fails.
    */
   @Override
   public boolean validateFacilityDetails(TransactionProductFile file) throws GTPException {
      // Retrive the facility Amount and limit amount by Limit Reference and Facility Reference
      String limitReference = file.getLimit_details().getLimit_reference().getStringValue();
      String facilityReference = file.getLimit_details().getFacility_reference().getStringValue();
      BigDecimal bookingAmount = file.getLimit_details().getBooking_amt().getValue();
      String bookingCurrency = file.getLimit_details().getCur_code().getStringValue();
      String companyAbbvName = file.getCompany_name().getValue();
      BigDecimal pendingFacilityAmount = new BigDecimal(0);
      Map pendingBankLimitAmountMap = null;

      // Validate booking amount against the limit
      // and then against the facility
      boolean isValid = false;
      Connection con = null;
      PreparedStatement pstmt = null;

      // Only product status 03 or 08 reaches the checks; any other status is accepted at once
      // without a query.
      if (!"03".equals(file.getProd_stat_code().getValue())
            && (!"08".equals(file.getProd_stat_code().getValue()) || (!"08"
                  .equals(file.getProd_stat_code().getValue()) && !"02"
                  .equals(file.getSub_tnx_type_code().getValue())))) {
         return true;
      }

      try {
         // Resolved inside the try, so a lookup failure makes the method return false instead of
         // throwing.
         String bankAbbvName = GTPSecurity.getCompany(
               GTPSecurity.getCompany(companyAbbvName).getOwner_id().intValue()).getAbbv_name();
         con = PoolBrokerService.getConnection();

         pstmt = con.prepareStatement(SQL_FETCH_AVAILABLE_AMOUNT);

         pstmt.setString(1, companyAbbvName);
         pstmt.setString(2, facilityReference);
         pstmt.setString(3, limitReference);
         ResultSet rset = pstmt.executeQuery();

         // When no row matches this company, facility and limit, isValid stays false.
         if (rset.next()) {
            BigDecimal facilityOutstanding = rset.getBigDecimal(1);
            String facilityCurrenncy = rset.getString(3);
            BigDecimal limitOutstanding = rset.getBigDecimal(4);

            // Pending bank amounts are only taken into account when enabled
            if (TRUE.equals(isPendingBankEnabled)) {
               // The limit map is built for this product only, so the null bank name is never
               // used; the facility amount covers every product listed for the bank.
               pendingBankLimitAmountMap = this.getPendingBankLimitAmountMap(file
                     .getProduct_code().getStringValue(), facilityReference, companyAbbvName, null);
               pendingFacilityAmount = this.getPendingBankFacilityAmount(facilityReference,
                     companyAbbvName, bankAbbvName);
            }

            if (pendingBankLimitAmountMap != null
                  && pendingBankLimitAmountMap.containsKey(limitReference)) {
               // The pending amount for this limit lowers what is available, e.g. 1000 outstanding
               // with 300 pending leaves 700.
               limitOutstanding = limitOutstanding.subtract((BigDecimal) pendingBankLimitAmountMap
                     .get(limitReference));
            }
            // pendingFacilityAmount stays zero when the flag is off, so the value is then
            // unchanged.
            facilityOutstanding = facilityOutstanding.subtract(pendingFacilityAmount);

            // The limit comparison uses the booking amount as it is, with no currency conversion;
            // only the facility outstanding is converted, into the booking currency, before its
            // own comparison.
            if (bookingAmount.compareTo(limitOutstanding) <= 0) {
               if (!facilityCurrenncy.equals(bookingCurrency))
                  facilityOutstanding = CurrencyData.convertAmount(facilityOutstanding,
                        facilityCurrenncy, bookingCurrency, bankAbbvName);

               // Both tests must pass, e.g. booking 600 passes a limit of 700 but fails a facility
               // outstanding that converts to 550.
               if (bookingAmount.compareTo(facilityOutstanding) <= 0) {
                  isValid = true;
               }
            }
         }

      } catch (Exception e) {
         // Errors are logged and swallowed, so a failure reads to the caller as an invalid
         // booking.
         LOG.error("Error while Validating Facility details", e); //$NON-NLS-1$
      } finally {
         if (pstmt != null)
            try {
               pstmt.close();
            } catch (Exception e) {
               LOG.error("Exception while closing the PreparedStatement", e); //$NON-NLS-1$
            }
         try {
            PoolBrokerService.releaseConnection(con);
         } catch (Exception e) {
            LOG.error("Exception while closing the connection", e); //$NON-NLS-1$
         }
      }
      return isValid;
   }

   /**
    * Builds one sub query that sums booking amounts per limit reference for one product's
    * transaction table, joined on reference and transaction IDs and limited to transaction status
    * 03 and product status 02; its two placeholders take the facility reference and the company
    * ID, and it does not group by currency.
    */
   private StringBuilder preparePendingLimitAmountQuery(String productCode) throws GTPException {

      StringBuilder query = new StringBuilder();

      query.append("SELECT SUM(BOOKING_AMT), LIMIT_REFERENCE FROM ").append(
            "GTP_PRODUCT_LIMIT_TNX").append(" lim JOIN ").append(
            ProductFactory.getTransactionTableName(productCode)).append(
            " tnx ON lim.REF_ID = tnx.REF_ID AND lim.tnx_id = tnx.TNX_ID").append(
            " WHERE lim.FACILITY_REFERENCE = ? and lim.COMPANY_ID = ? AND tnx.TNX_STAT_CODE = ")
            .append("03").append(" AND tnx.PROD_STAT_CODE\t = ").append("02")
            .append(" GROUP BY lim.LIMIT_REFERENCE");

      return query;
   }

   /**
    * Reads the current outstanding and utilised amounts of the facility and limit, moves
    * bookingAmount between them (back to outstanding on roll-up, into utilised otherwise), and
    * writes both rows only when the totals still match and neither outstanding amount goes below
    * zero.
    */
   private void updateLimitAndFacilityAmount(TransactionProductFile file, BigDecimal bookingAmount,
         boolean amountRollUp) throws GTPException {
      // Retrieve Values from GTP Limit and Facility Table
      int facilityId = file.getLimit_details().getFacility_id().getValue();
      String bankAbbvName = GTPSecurity.getCompany(
            GTPSecurity.getCompany(file.getCompany_name().getStringValue()).getOwner_id()
                  .intValue()).getAbbv_name();

      String companyAbbvName = file.getCompany_name().getStringValue();
      String facilityReference = file.getLimit_details().getFacility_reference().getStringValue();
      String limitReference = file.getLimit_details().getLimit_reference().getStringValue();
      // The caller's booking amount is in this currency, which is the source for the conversion
      // into the facility currency.
      String limitCurrency = file.getLimit_details().getCur_code().getStringValue();

      Connection con = null;
      PreparedStatement pstmt = null;
      try {
         con = PoolBrokerService.getConnection();
         BigDecimal newFacilityOutstanding = new BigDecimal(0);
         BigDecimal newFacilityUtilized = new BigDecimal(0);
         BigDecimal newLimitOutstanding = new BigDecimal(0);
         BigDecimal newLimitUtilized = new BigDecimal(0);

         // Stays false when no row matches, which skips the updates without raising an error.
         boolean isValid = false;

         pstmt = con.prepareStatement(SQL_FETCH_AVAILABLE_AMOUNT);

         pstmt.setString(1, companyAbbvName);
         pstmt.setString(2, facilityReference);
         pstmt.setString(3, limitReference);
         ResultSet rset = pstmt.executeQuery();

         if (rset.next()) {
            BigDecimal existingFacilityOutstanding = rset.getBigDecimal(1);
            BigDecimal existingFacilityUtilized = rset.getBigDecimal(2);
            String facilityCurrenncy = rset.getString(3);
            BigDecimal existingLimitOutstanding = rset.getBigDecimal(4);
            BigDecimal existingLimitUtilized = rset.getBigDecimal(5);
            BigDecimal existingFacilityAmount = rset.getBigDecimal(6);
            BigDecimal existingLimitAmount = rset.getBigDecimal(7);

            // The facility side uses the booking amount converted into the facility currency,
            // while the limit side uses it unchanged.
            BigDecimal bookingAmountForFacilty = CurrencyData.convertAmount(bookingAmount,
                  limitCurrency, facilityCurrenncy, bankAbbvName);

            // Calculate New Outstanding and utilized based on
            // rollup amount flag
            if (amountRollUp) {
               // Roll-up example: outstanding 700 and utilised 300 with 100 released give 800 and
               // 200.
               newFacilityOutstanding = existingFacilityOutstanding.add(bookingAmountForFacilty);
               // In both branches a null utilised amount gives the booking amount itself as the
               // new utilised value.
               newFacilityUtilized = existingFacilityUtilized != null ? existingFacilityUtilized
                     .subtract(bookingAmountForFacilty) : bookingAmountForFacilty;
               newLimitOutstanding = existingLimitOutstanding.add(bookingAmount);
               newLimitUtilized = existingLimitUtilized != null ? existingLimitUtilized
                     .subtract(bookingAmount) : bookingAmount;
            } else {
               // Consume example: outstanding 700 and utilised 300 with 100 booked give 600 and
               // 400.
               newFacilityOutstanding = existingFacilityOutstanding
                     .subtract(bookingAmountForFacilty);
               newFacilityUtilized = existingFacilityUtilized != null ? existingFacilityUtilized
                     .add(bookingAmountForFacilty) : bookingAmountForFacilty;
               newLimitOutstanding = existingLimitOutstanding.subtract(bookingAmount);
               newLimitUtilized = existingLimitUtilized != null ? existingLimitUtilized
                     .add(bookingAmount) : bookingAmount;
            }
            // Check if the Facility amount is same as stored facility amount
            if (existingFacilityAmount.compareTo(newFacilityOutstanding.add(newFacilityUtilized)) == 0
                  && existingLimitAmount.compareTo(newLimitOutstanding.add(newLimitUtilized)) == 0) {
               // Both new totals must still equal the stored facility and limit amounts, e.g. 600
               // plus 400 against 1000; a mismatch skips the update silently.
               isValid = true;
            }
         }
         // Closed here because the variable is reused for the two updates.
         pstmt.close();
         // New facility outstanding and limit outstanding may each reach zero but not go below
         // it. If either test fails, both tables are left untouched.
         if (isValid && newFacilityOutstanding.compareTo(new BigDecimal(0)) >= 0
               && (newLimitOutstanding.doubleValue() >= 0)) {

            // The limit row is updated before the facility row, each with its own statement on the
            // same connection.
            pstmt = con.prepareStatement(SQL_UPDATE_LIMIT_OUTSTANDING);

            // Update Limit First
            pstmt.setBigDecimal(1, newLimitOutstanding);
            pstmt.setBigDecimal(2, newLimitUtilized);
            pstmt.setString(3, limitReference);
            pstmt.setInt(4, facilityId);

            pstmt.executeUpdate();// Executed Update to limit
            pstmt.close();

            pstmt = con.prepareStatement(SQL_UPDATE_FACILITY_OUTSTANDING);

            // Update Facility Now
            pstmt.setBigDecimal(1, newFacilityOutstanding);
            pstmt.setBigDecimal(2, newFacilityUtilized);
            pstmt.setString(3, companyAbbvName);
            pstmt.setString(4, facilityReference);

            pstmt.executeUpdate();// Executed Update to Facility

         }

      } catch (Exception e) {
         // Failures are rethrown, unlike in buildFacilityXML and validateFacilityDetails, so
         // process stops before changing the master file.
         LOG.error("Error while Retriving Outstanding  Amount to process File", e); //$NON-NLS-1$
         throw new GTPException("Error while Retriving Outstanding  Amount to process File", e);
      } finally {
         if (pstmt != null)
            try {
               pstmt.close();
            } catch (Exception e) {
               LOG.error("Exception while closing the PreparedStatement", e); //$NON-NLS-1$
            }
         try {
            PoolBrokerService.releaseConnection(con);
         } catch (Exception e) {
            LOG.error("Exception while closing the connection", e); //$NON-NLS-1$
         }
      }
   }
}
