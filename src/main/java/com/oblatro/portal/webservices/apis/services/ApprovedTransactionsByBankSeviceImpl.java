/*
 * Builds the bank approvals dashboard data. getApprovedTransactions puts the count, status codes,
 * dashboard type and a date window into the request parameters, fetches JSON rows through the
 * repository, drops rows that belong to other dashboards with filterJosonResponse, and maps the
 * result onto response items with Jackson. getApprovedTransactionsList then buckets those items
 * into a two-level map of transaction group to inner key to items, and getCount turns that map
 * into per-group counts. getSubProductCode is a separate JDBC lookup of a sub product code by
 * reference id.
 */
package com.oblatro.portal.webservices.apis.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.utils.ProductGroupMapUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.ApprovedTransactionsByBankResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ApprovedTransactionsByBankResponseItems;
import com.oblatro.portal.webservices.apis.pojo.response.BankApprovalsResponse;
import com.oblatro.portal.webservices.apis.pojo.response.BankApprovalsResponseItems;
import com.oblatro.portal.webservices.apis.repository.ApprovedTransactionsByBankRepository;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApprovedTransactionsByBankSeviceImpl
    implements ApprovedTransactionsByBankService
{
   
   /**
    * Dashboard type for which filterJosonResponse keeps every row; the comparison with it is
    * case-sensitive.
    */
   private static final String GLOBAL = "GLOBAL";
	
   @Autowired
   private ApprovedTransactionsByBankRepository transactionRepository;

   @Autowired
   private ObjectMapper objectMapper;

   private static final Logger LOG = LoggerFactory.getLogger(ApprovedTransactionsByBankSeviceImpl.class);
   
   /**
    * Table prefix to which getSubProductCode appends the upper-cased product code and "_TNX",
    * followed by WHERE_PRODUCT_TABLE with the reference id as the only bind variable.
    */
   public String SELECT_PRODUCT_TABLE = "SELECT REF_ID , PRODUCT_CODE, SUB_PRODUCT_CODE FROM GTP_PRODUCT_"; //NOSONAR
   public String WHERE_PRODUCT_TABLE = " WHERE REF_ID = ? ";

   /**
    * If an Arabic-language response contains either of these separator entities,
    * getApprovedTransactions HTML-decodes it before Jackson parses it.
    */
   public static final String ARABIC_THOUSAND_SEPERATOR = "&#x66c;"; //NOSONAR
   public static final String ARABIC_DECIMAL_SEPERATOR = "&#x66b;";  //NOSONAR
   public static final String LANGUGAGE_AR = "ar"; //NOSONAR
   public static final String UNICODE_DOLLAR = "&#x24;"; //NOSONAR


   /**
    * This method is used to call the transaction repository method to fetch transactions details from database
    * 
    * @param data
    * @param limit
    * @param tnxStatCode
    * @param prodStatCode
    * @param isApproval
    * @param dashboardType
    * @return BankApprovalsResponse with the grouped transactions, their counts and products
    * @throws GTPException
    * @throws JsonProcessingException
    * @throws JsonMappingException
    */
   @Override
   public BankApprovalsResponse getApprovedTransactions(GTPRunData data, Integer limit, String tnxStatCode,
         String prodStatCode, boolean isApproval, String dashboardType)
         throws GTPException, JsonMappingException, JsonProcessingException
   {

      // Page size actually requested; it is compared with numRows to decide whether a second fetch
      // is needed.
      int count = 0;
      String language= ((GTPUser) data.getUser()).getLanguage();
      LocalDate today = LocalDate.now();
      String dateFormat = Localization.getGTPString(language,"DATE_FORMAT");
      String todayDate = DateTimeFormatter.ofPattern(dateFormat, Locale.forLanguageTag(language)).format(today);
      // The window runs from today minus BANK_APPROVAL_AND_REJECTION_DAYS days up to today, and
      // both ends are formatted with the user's localized DATE_FORMAT; a non-numeric setting makes
      // parseInt throw here.
      String earlierDate = DateTimeFormatter.ofPattern(dateFormat,Locale.forLanguageTag(language)).format(today.minusDays(Integer.parseInt(DefaultResourceProvider.BANK_APPROVAL_AND_REJECTION_DAYS)));

      // Default to 5 records when no limit is given
      if (limit == 0)
      {
         count = 5;
         data.getParameters().add("count", 5);
      }
      else {
         count = limit;
         data.getParameters().add("count", limit);
      }
      // These parameters and the listdef path drive the repository query; the run data is changed
      // in place and reused by the second fetch below.
      data.getParameters().add("dashboardType", dashboardType);
      data.getParameters().add("tnx_stat_code", tnxStatCode);
      data.getParameters().add("prod_stat_code", prodStatCode);
      data.getParameters().add("bo_inp_dttm", earlierDate);
      data.getParameters().add("bo_inp_dttm2", todayDate);
      data.setScreen("AjaxScreen");
      data.setAction("GetJSONData");
      data.getParameters().add("screen", "AjaxScreen");
      data.getParameters().add("action", "GetJSONData");
      data.getParameters().setString("listdef", "core/listdef/customer/MC/approvedTransactionsByBank.xml");
      JSONObject response = transactionRepository.getApprovedTransactions(data);
     
      //Filtering based on dashboard type 
      filterJosonResponse(response,dashboardType);

      // numRows comes from the repository and the filter does not change it, because the filter
      // only edits items, so totalCount can be larger than the number of rows kept.
      int totalCount = Integer.parseInt(response.get("numRows").toString());
      // Only an unlimited request is widened. With limit 0 and numRows 12, the first call asks for
      // 5 rows and the second for all 12; an explicit limit is never raised.
      if ((limit == 0) && (totalCount > count))
      {
         data.getParameters().remove("count");
         data.getParameters().add("count", totalCount);
         response = transactionRepository.getApprovedTransactions(data);
         filterJosonResponse(response,dashboardType);
         
      }
      
      // For an Arabic user whose response text contains either separator entity, the whole JSON is
      // passed through SecurityUtils.decodeHTML and parsed again before mapping.
      if(language.equals(LANGUGAGE_AR) & (response.toString().indexOf(ARABIC_DECIMAL_SEPERATOR) > -1 || response.toString().indexOf(ARABIC_THOUSAND_SEPERATOR) > -1))     	  
      {
    	  response = new JSONObject(SecurityUtils.decodeHTML(response.toString()));

      } 
      
      ApprovedTransactionsByBankResponse transactionResponse = objectMapper.readValue(response.toString(), ApprovedTransactionsByBankResponse.class);

      // Copied into an ArrayList because getApprovedTransactionsList consumes the list by removing
      // the items it groups.
      List<ApprovedTransactionsByBankResponseItems> items = new ArrayList<>(Arrays.asList(transactionResponse.getItems()));
          // Create a map of products having subproducts
            Map<String, Map<String, List<ApprovedTransactionsByBankResponseItems>>> transactionGroupMap = getApprovedTransactionsList(items,
                  isApproval, dashboardType);
            BankApprovalsResponse approvalsResponse = new BankApprovalsResponse();
            approvalsResponse.setApprovedTransactionsList(transactionGroupMap); 
            // Get count of each Transaction
            Map<String, Map<String, String>> productGroups = getCount(transactionGroupMap);
            approvalsResponse.setApprovedTransactionsCount(productGroups);
            // Get list of products.
            String products = String.join(",", transactionGroupMap.keySet().stream().collect(Collectors.toList()));
            approvalsResponse.setProducts(products);
            // The reported total is the repository's numRows, not the number of grouped items.
            approvalsResponse.setTotalCount(totalCount);
            return approvalsResponse;
   }

   /**
    * This method is used to group the products having subproduct codes
    * 
    * @param isApproval,
    *           items, dashboardType
    * @return map of transaction group to the transactions of each sub group
    */
   public Map<String, Map<String, List<ApprovedTransactionsByBankResponseItems>>> getApprovedTransactionsList(
         List<ApprovedTransactionsByBankResponseItems> items, boolean isApproval, String dashboardType)
   {
      // LinkedHashMap keeps groups, and their inner keys, in the order in which their first item
      // was met.
      Map<String, Map<String, List<ApprovedTransactionsByBankResponseItems>>> transactionGroupMap = new LinkedHashMap<>();
      String tnxGroup = "";
      boolean removeRejections = false;
      // Mutable holder for the current pass's codes; the filter lambdas read it, so it must be set
      // before each stream runs.
      BankApprovalsResponseItems productCodes = new BankApprovalsResponseItems();

      // Each pass takes the first remaining item, gathers every item with the same codes, files
      // them and removes them from the list, which therefore shrinks until it is empty.
      while (!items.isEmpty())
      {
         // Remove the transactions with rejected status when response is sorted by
         // Approvals.
         if (isApproval && !removeRejections)
         {
            // Runs only on the first pass. Every item whose prod_stat_code_val is "01" is removed,
            // and the empty map is returned if nothing else is left.
            List<ApprovedTransactionsByBankResponseItems> groupWiseList = items.stream()
                  .filter(d -> d.getProd_stat_code_val().equals("01"))
                  .collect(Collectors.toList());
            items.removeAll(groupWiseList);
            removeRejections = true;
            if (items.isEmpty())
            {
               break;
            }
         }
         // LOAN dashboards match on transaction_type and use it as the inner key; other dashboards
         // match on sub_product_code_val but key the inner map by product code.
         if (dashboardType.equalsIgnoreCase("LOAN"))
         {
            productCodes.setProductCode(items.get(0).getProduct_code_val());
            productCodes.setSubProductCode(items.get(0).getTransaction_type());
            List<ApprovedTransactionsByBankResponseItems> groupWiseList = items.stream()
                  .filter(d -> productCodes.getProductCode().equals(d.getProduct_code_val()) 
                  		&& productCodes.getSubProductCode().equals(d.getTransaction_type())).collect(Collectors.toList());
	        //item with no subproduct code (ex: payment in progress) is removed and not displayed in widget				   
            if(productCodes.getSubProductCode() != null && !productCodes.getSubProductCode().isEmpty())
            {
            	// get transaction group based on product code .
		        tnxGroup = RestAPIUtils.getTransactionGroup(productCodes.getProductCode(),
		              productCodes.getSubProductCode());
		        // An existing group is extended: items are appended to the list of the same
		        // transaction type if one exists, otherwise a new inner entry is added.
		        Map<String, List<ApprovedTransactionsByBankResponseItems>> existingSubTnxGroup = transactionGroupMap
		              .get(tnxGroup);
		        Map<String, List<ApprovedTransactionsByBankResponseItems>> subProductTnxGroup = new LinkedHashMap<>();
		        if (existingSubTnxGroup != null)
		        {
		           List<ApprovedTransactionsByBankResponseItems> existingGroupWiseList = existingSubTnxGroup
		                 .get(productCodes.getSubProductCode());
		           if (existingGroupWiseList != null)
		           {
		              existingGroupWiseList.addAll(groupWiseList);
		              transactionGroupMap.put(tnxGroup, existingSubTnxGroup);
		           }
		           else {
		              subProductTnxGroup.put(productCodes.getSubProductCode(), groupWiseList);
		              existingSubTnxGroup.putAll(subProductTnxGroup);
		              transactionGroupMap.put(tnxGroup, existingSubTnxGroup);
		           }
		        }
		        else {
		           subProductTnxGroup.put(productCodes.getSubProductCode(), groupWiseList);
		           transactionGroupMap.put(tnxGroup, subProductTnxGroup);
		        }
		        items.removeAll(groupWiseList);	
            }
            // Matched items are removed even when the transaction type is empty, so such items are
            // dropped without being filed and the loop still advances.
            items.removeAll(groupWiseList);	
         }
         else {
	         productCodes.setProductCode(items.get(0).getProduct_code_val());
	         productCodes.setSubProductCode(items.get(0).getSub_product_code_val());
	         List<ApprovedTransactionsByBankResponseItems> groupWiseList = items.stream()
	               .filter(d -> productCodes.getProductCode().equals(d.getProduct_code_val()) 
	            		   && productCodes.getSubProductCode().equals(d.getSub_product_code_val()))
	            		   .collect(Collectors.toList());
	         // get transaction group based on product code .
	         tnxGroup = RestAPIUtils.getTransactionGroup(productCodes.getProductCode(),
	               productCodes.getSubProductCode());
	         // Example: items LC/A, LC/A, LC/B. Pass one files both LC/A items under group G =
	         // getTransactionGroup(LC, A) with key LC. On pass two, if LC/B maps to the same G,
	         // the item is appended to that LC list, giving three items under one key.
	         Map<String, List<ApprovedTransactionsByBankResponseItems>> existingSubTnxGroup = transactionGroupMap
	               .get(tnxGroup);
	         Map<String, List<ApprovedTransactionsByBankResponseItems>> subProductTnxGroup = new LinkedHashMap<>();
	         if (existingSubTnxGroup != null)
	         {
	            List<ApprovedTransactionsByBankResponseItems> existingGroupWiseList = existingSubTnxGroup
	                  .get(productCodes.getProductCode());
	            if (existingGroupWiseList != null)
	            {
	               existingGroupWiseList.addAll(groupWiseList);
	               existingSubTnxGroup.put(productCodes.getProductCode(), existingGroupWiseList);
	               transactionGroupMap.put(tnxGroup, existingSubTnxGroup);
	            }
	            else {
	               subProductTnxGroup.put(productCodes.getProductCode(), groupWiseList);
	               existingSubTnxGroup.putAll(subProductTnxGroup);
	               transactionGroupMap.put(tnxGroup, existingSubTnxGroup);
	            }
	         }
	         else {
	            subProductTnxGroup.put(productCodes.getProductCode(), groupWiseList);
	            transactionGroupMap.put(tnxGroup, subProductTnxGroup);
	         }
	         items.removeAll(groupWiseList);
         }
      }
      return transactionGroupMap;
   }

   /**
    * This method is used to find the count of individual, and total records
    * present in each product
    * 
    * @param transactionGroupMap
    * @return map of product group to the counts of its sub groups, their names and the total count
    */
   public Map<String, Map<String, String>> getCount(
         Map<String, Map<String, List<ApprovedTransactionsByBankResponseItems>>> transactionGroupMap)
   {

      // Groups are read in insertion order, but productGroups is a HashMap, so its iteration order
      // does not follow that order.
      List<String> groupList = transactionGroupMap.keySet().stream().collect(Collectors.toList());
      Map<String, Map<String, String>> productGroups = new HashMap<>();
      for (String product : groupList)
      {
         List<String> subGroupList = transactionGroupMap.get(product).keySet().stream().collect(Collectors.toList());
         Map<String, String> subProductGroups = new HashMap<>();

         int totalCount = 0;
         for (String subProduct : subGroupList)
         {
            // Example: a group with A holding 2 items and B holding 1 yields {A=2, B=1,
            // subProducts=A,B, totalCount=3}, with every value a string.
            int count = transactionGroupMap.get(product).get(subProduct).size();
            subProductGroups.put(subProduct, String.valueOf(count));
            totalCount += count;
         }
         // Get list of subproducts of each product.
         subProductGroups.put("subProducts", String.join(",", subGroupList));
         subProductGroups.put("totalCount", String.valueOf(totalCount));
         productGroups.put(product, subProductGroups);
      }
      return productGroups;
   }

   /**
    * This method is used to filter the JSON Repsonse
    * depending of the dashboardType
    * @param response,
    *           dashboardType
    */
   public void filterJosonResponse(JSONObject response,String dashboardType) {
	   
       // The items array is edited in place, so the caller's JSONObject already holds the filtered
       // rows; the final put stores the same array again.
       JSONArray itemsJsonArray = (JSONArray) response.get("items");
       for (int i = 0; i < itemsJsonArray.length(); i++) {
           JSONObject itemObject = itemsJsonArray.getJSONObject(i);
           String productCode = itemObject.get("product_code_val").toString();
          
           // Only FT, TD and BK rows are checked; every other product passes through, and under
           // GLOBAL no row is removed.
           if (!dashboardType.equals(GLOBAL)
               && ("FT".equalsIgnoreCase(productCode) || "TD".equalsIgnoreCase(productCode)
                   || "BK".equalsIgnoreCase(productCode))) {
               
               String productGroup = ProductGroupMapUtils.getTransactionGroup(productCode,
                   itemObject.getString("sub_product_code_val"));
               // A row is dropped when ProductGroupMapUtils places it in a group other than the
               // current dashboard, compared ignoring case.
               if(!productGroup.equalsIgnoreCase(dashboardType)) {
                   itemsJsonArray.remove(i);
                   // Stepping i back makes the loop examine the element that shifted into the
                   // removed slot; without it the next row would be skipped.
                   i--;
               }
           }
       }  
       response.put("items", itemsJsonArray);
   }
  
   /**
    * This method is to get the subProduct Code from referenceId 
    * if the subProductCode is not available from List def xml
    * @param productCode
    * @param referenceId
    * @return the sub product code, or null if none is found
    */
   public String getSubProductCode(String productCode, String referenceId) {
       
       Connection connection = null;
       PreparedStatement preparedStmt = null ;
       ResultSet rset = null ;
       StringBuilder sql = new StringBuilder();
   
       try
       {
           // The product code becomes part of the table name, so only plain codes are accepted
           if (productCode == null || !productCode.matches("[A-Za-z0-9]+")) {
               return null;
           }
           connection = PoolBrokerService.getConnection();
           // Example: product code "lc" gives SELECT REF_ID , PRODUCT_CODE, SUB_PRODUCT_CODE FROM
           // GTP_PRODUCT_LC_TNX WHERE REF_ID = ?, and only the reference id is bound.
           sql.append(new StringBuilder(SELECT_PRODUCT_TABLE).append(productCode.toUpperCase()).append("_TNX").toString());
           sql.append(WHERE_PRODUCT_TABLE);
           preparedStmt = connection.prepareStatement(sql.toString());
           List<Object> bindVariable = new ArrayList<>();
           bindVariable.add(referenceId);
           Utils.bindValueToPreparedStatement(preparedStmt,bindVariable);
           rset = preparedStmt.executeQuery();
           // Only the first matching row is read; if there is no row, the method returns null.
           if (rset.next()) {
                return rset.getString("SUB_PRODUCT_CODE");
           }else {
               return null;
           }
       }
       catch ( Exception e)
       {
           // Any failure, including a table that does not exist, is logged at info level and
           // reported as null, just like no match.
           LOG.info("Exception in Calendar Event Service", e);
           return null;
       }
       finally
       {
           // Runs on every return path, including the early null return before any connection is
           // opened, so closeResources receives nulls there.
           Utils.closeResources(connection, preparedStmt, rset);
       }
   }
   

}
