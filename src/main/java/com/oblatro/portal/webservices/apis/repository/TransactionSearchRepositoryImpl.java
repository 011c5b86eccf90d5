/*
 * Searches transactions for the REST channel and reports each one's status text, screen name and
 * permitted actions. Most lookups drive a listdef through GetJSONData or ListdefPortlet: a method
 * writes the listdef path, paging and filter values into the shared RunData, runs the action, and
 * parses the JSON that GetJSONData leaves in the xmlHttpRequestResponse template temp. For SE
 * references a user with loan CDS access also gets a second, loan CDS listdef whose rows are
 * merged in. Action lists come from getActionDetails, which checks permissions and probes the
 * product's master table over JDBC, then hands off to getActions to add actions driven by the
 * transaction row's status, amend, message-to-bank and transfer rules. getStatusCode turns the
 * stored status codes into localized text for both the list and the detail results.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.peltedex.portal.webservices.apis.pojo.ColumnNameValue;
import com.peltedex.portal.webservices.apis.pojo.RowData;
import com.peltedex.portal.webservices.apis.pojo.Rows;
import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.oblatro.portal.common.ajax.actions.GetJSONData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.TransactionSearchUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.ActionDetails;
import com.oblatro.portal.webservices.apis.pojo.response.ActionDetailsResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionDetails;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionListResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionSearchDetails;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionSearchDetailsResponse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean whose only fields are static constants and a logger, so all per-call
 * state travels in the RunData argument, which every listdef-based method mutates.
 */
@Repository
public class TransactionSearchRepositoryImpl implements TransactionSearchRepository{
    
    /**
     * JSON key read from the first detail row; it is looked up with has() first because not every
     * listdef returns it.
     */
    private static final String SUB_TNX_TYPE_CODE_VAL = "sub_tnx_type_code_val";
    /**
     * The three SELECT templates end in FROM so the caller can append a product transaction table
     * name. The transfer/assignment variant adds LC_AMT and NTRF_FLAG for EL and SR, and the FT
     * variant adds BULK_REF_ID.
     */
    static final String SEARCH_DETAILS_SELECT_QUERY = "SELECT PRODUCT_CODE , SUB_PRODUCT_CODE, REF_ID , COMPANY_ID ,TNX_ID, PROD_STAT_CODE , TNX_STAT_CODE , TNX_TYPE_CODE , SUB_TNX_STAT_CODE, TNX_ID FROM  ";
    static final String SEARCH_DETAILS_SELECT_QUERY_TRANSFER_ASSIGNMENT = "SELECT PRODUCT_CODE , SUB_PRODUCT_CODE, REF_ID , COMPANY_ID ,TNX_ID, PROD_STAT_CODE , TNX_STAT_CODE , TNX_TYPE_CODE , SUB_TNX_STAT_CODE,LC_AMT,NTRF_FLAG FROM  ";
    static final String SEARCH_DETAILS_SELECT_QUERY_FT = "SELECT PRODUCT_CODE , SUB_PRODUCT_CODE, REF_ID , COMPANY_ID ,TNX_ID, PROD_STAT_CODE , TNX_STAT_CODE , TNX_TYPE_CODE , SUB_TNX_STAT_CODE, TNX_ID, BULK_REF_ID FROM  ";
    /**
     * Bound in getActions in this order: reference id, the user's company id, then the transaction
     * id.
     */
    static final String SEARCH_DETAILS_WHERE_CLAUSE = " WHERE REF_ID = ? AND COMPANY_ID = ? AND TNX_ID = ?";
    static final String IS_BULK_TYPE = " AND BULK_REF_ID IS NULL";
    /**
     * Existence probe on a product master table; getActionDetails only checks whether a row comes
     * back, not what it holds.
     */
    static final String ENQUIRY_ACTION_SELECT_QUERY = "SELECT REF_ID FROM ";
    static final String ENQUIRY_ACTION_WHERE_CLAUSE = " WHERE REF_ID = ? ";
    /**
     * Code-table keys passed to Localization.getDecode by getStatusCode for transaction, product
     * and sub-transaction status.
     */
    static final String TNX_STATUS_CODE ="N004";
    static final String PRODUCT_STATUS_CODE ="N005";
    static final String SUB_TNX_STATUS_CODE ="N015";
    private static final String TNX_STAT_CODE = "tnx_stat_code";
    static final String TNX_TYPE_CODE = "tnx_type_code";
    static final String TNX_ID = "tnx_id";
    static final String VIEW_DETAILS = "viewDetails";
    static final String COUNTERPARTY_NAME = "counterparty_name";
    /**
     * Fixed listdef paths used for the beneficiary and bank reference searches, whatever the
     * product prefix of the search text.
     */
    static final String BENEFICIARY_SEARCH_LISTDEF_XML = "core/listdef/customer/MC/openBeneficiarySearch.xml";
    static final String BANK_REFERENCE_LISTDEF_XML = "core/listdef/customer/MC/openBankReferenceSearchList.xml";
    /**
     * ACL permission a user needs before the SE loan CDS listdef is run in addition to the normal
     * search.
     */
    private static final String SE_PERMISSION_CHECK = "se_lncds_access";
    /**
     * Suffixes appended to the base path from getSearchListdefXml; the ListdefPortlet path takes
     * DetailsList without the .xml ending, the GetJSONData paths take it with the ending.
     */
    private static final String XMLCONCAT_DETAILS_LIST = "DetailsList";
    private static final String XMLCONCAT_LIST = "List.xml";
    private static final String XMLCONCAT_DETAILS_LIST_XML = "DetailsList.xml";
    
    /**
     * Product prefixes for which getActions may offer "amend"; getActions turns each enum into a
     * list of its constant names.
     */
    public enum amendProducts{
        LC,EC,BG,SI,LS,IU
    }
    
    /**
     * Product prefixes for which getActions may offer "messageToBank"; LC, BG, SI, LS and IU are
     * in both this list and the amend list.
     */
    public enum messageToBankProducts{
        LC,EL,IC,BG,BR,SI,SR,IR,SO,LI,LS,IU
    }
    
    /**
     * Product prefixes whose transfer and assignment rights getActions checks through
     * TransactionSearchUtils.checkTransferAssignment.
     */
    public enum transferProducts{
        EL,SR
    }

    private static final Logger LOG = LoggerFactory.getLogger(TransactionSearchRepositoryImpl.class);
    
    /**
     * Type-ahead search that returns a JSON string shaped as {"transactionSearchList":[...]}.
     * filterType (any case) picks the listdef: "tnx" searches by reference id and may add SE loan
     * CDS rows, "boRefId" searches by bank reference, and "beneficiary" searches beneficiary
     * names. Any other value adds no search parameter and sets no listdef, so the GetJSONData run
     * uses whatever listdef RunData already holds. companyId is not read.
     */
    @Override
    public String getAllTransaction(RunData runData, String referenceId,String filterType,int companyId,int limit) throws GTPException {
          
            LOG.debug("Inside TransactionSearchRepositoryImpl --> getAllTransaction ");
            
            JSONArray resultJson = new JSONArray();
            String productCode = "";
            String subProductCode ="";
            // The first two characters, upper-cased, pick the product-specific listdef; a shorter
            // reference id leaves productCode empty, which maps to the core MC search.
            if( referenceId.length() >= 2 )
            	productCode = StringUtils.isEmpty( referenceId ) ? "" : referenceId.substring( 0,2 ).toUpperCase() ; 
            	
            String referenceIdfinal;
          
            // Every "*" becomes the SQL wildcard "%"; text without "*" gets a trailing "%", so
            // "LC12" searches "LC12%" and "LC*99" searches "LC%99".
            if( referenceId.contains( "*" ))
                referenceIdfinal = referenceId.replace( "*", "%" );
            else
                referenceIdfinal = referenceId + "%";
    
            // Paging always starts at row 0, and the listdef is asked for at most limit rows.
            runData.getParameters().add("start",0);
            runData.getParameters().add("count",limit);
            // Each filter type sets its own search column. The beneficiary search puts the same
            // pattern on both the full and the abbreviated name.
            if(filterType.equalsIgnoreCase("tnx")) {
                runData.getParameters().add("ref_id",referenceIdfinal);
            }
            if(filterType.equalsIgnoreCase("boRefId")) {
                runData.getParameters().add("bo_ref_id",referenceIdfinal);
            }
            if(filterType.equalsIgnoreCase("beneficiary")) {
                runData.getParameters().add("beneficiary_name",referenceIdfinal);
                runData.getParameters().add("beneficiary_abbv_name",referenceIdfinal);
            }

            runData.getParameters().add("channel","restAPI");
            runData.setScreen("AjaxScreen");
            runData.setAction("GetJSONData");
            // For example, "LC12%" gives
            // "trade/listdef/customer/LC/openLCTransactionSearchList.xml". subProductCode is
            // always empty here, so SE references use the plain SE search rather than the loan CDS
            // one.
            String listDefXml = getSearchListdefXml(productCode,subProductCode).concat(XMLCONCAT_LIST);

            if(filterType.equalsIgnoreCase("tnx")) 
            	runData.getParameters().setString("listdef", listDefXml);

            if(filterType.equalsIgnoreCase("beneficiary")) 
                runData.getParameters().setString("listdef", BENEFICIARY_SEARCH_LISTDEF_XML);
            
            if(filterType.equalsIgnoreCase("boRefId")) 
                runData.getParameters().setString("listdef", BANK_REFERENCE_LISTDEF_XML);
    
            // GetJSONData reads its listdef and filters from runData and writes its JSON output
            // back into runData's template temp.
            GetJSONData getTransactionDeatils = new GetJSONData();
            
            // These counters are shared by both responses. Once the main response has supplied its
            // distinct ids, the loan CDS response only fills the places that remain under limit.
            int uniqueRecord = 0;
            int i = 0;
            Set<String> uniqueRefIdSet = new LinkedHashSet<>();
            try {
                JSONArray jsonArray;
                JSONObject listDefResponse;
                String refId = null;
                List<JSONObject> responseList = new ArrayList<>();
                // Each GetJSONData run is read back from the same xmlHttpRequestResponse temp. The
                // main response is therefore parsed before addJsonCodeFilterRundata starts the
                // second run, which replaces the listdef parameter.
                getTransactionDeatils.doPerform(runData);
                byte[] bytes = (byte[])runData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
                listDefResponse = new JSONObject(new String(bytes));
                // Only "tnx" searches look for SE loan CDS rows; the helper returns null for other
                // products or when the user lacks se_lncds_access.
                JSONObject listDefResponseLncds = filterType.equalsIgnoreCase("tnx") ? addJsonCodeFilterRundata(runData, productCode,XMLCONCAT_LIST) : null;
                responseList.add(listDefResponse);
                // A null entry is allowed in the list and is skipped by the null check in the loop
                // below.
                responseList.add(listDefResponseLncds);
                for(JSONObject response: responseList) {
                    // A response is skipped when it is null, empty, or its text never mentions
                    // "items".
                    if (response != null && !response.isEmpty() && response.toString().contains("items")) {
                        jsonArray = response.getJSONArray("items");
                        i = 0;
                        // The loop stops once limit distinct reference ids have been counted. For
                        // beneficiary and boRefId searches uniqueRecord stays 0, so all returned
                        // items are mapped, and a limit of 0 skips every item.
                        while(uniqueRecord < limit && i < jsonArray.length()) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if(filterType.equalsIgnoreCase("tnx")) 
                            {
                                // refId keeps the last "tnx" value between iterations and is only
                                // read again by the uniqueness check below.
                                refId =  jsonObject.get("ref_id").toString();
                                resultJson.put(new JSONObject().put("referenceId", refId));  
                            }
                            if(filterType.equalsIgnoreCase("beneficiary")) 
                            {
                                JSONObject jsonObj = getBeneficiaryDetailsJson(jsonObject);
                                resultJson.put(jsonObj);   
                            }
                            if(filterType.equalsIgnoreCase("boRefId")) {
                                JSONObject jsonObj = getBankOfficeRefences(jsonObject);
                                resultJson.put(jsonObj);
                            }
                            // Duplicates are still added to the result but do not count toward
                            // limit. With limit 2 and items A, A, B, C the result holds A, A, B:
                            // the count reaches 2 at B.
                            if(filterType.equalsIgnoreCase("tnx") &&  !uniqueRefIdSet.contains(refId)) 
                            {
                                uniqueRefIdSet.add(refId);
                                uniqueRecord++;
                            }
                            i++;
                        }
                    }
                } 
            }
            catch (Exception e) {
                // Any failure, including a missing JSON key or a missing temp, is wrapped in
                // GTPException; a failed loan CDS lookup instead yields null and is skipped.
                throw new GTPException(
                        "Exception Occured in Transacction Search while performing database Operartion getAllTransaction", e);    
            }
            
            // For "tnx" each entry holds only referenceId; beneficiary entries carry the full
            // detail object built by getBeneficiaryDetailsJson.
            return new JSONObject().put("transactionSearchList", resultJson).toString();
    }

    /**
     * Maps one beneficiary listdef row to the REST shape, with referenceId set to the beneficiary
     * name. org.json's get throws JSONException when any of the read keys is absent, so callers
     * need every column present.
     */
    private JSONObject getBeneficiaryDetailsJson( JSONObject jsonObject ){
        JSONObject jsonObj = new JSONObject();
       
        jsonObj.put("referenceId", jsonObject.get("beneficiary_name").toString());  
        jsonObj.put("beneficiary_name", jsonObject.get("beneficiary_name").toString());  
        jsonObj.put("beneficiary_abbv_name", jsonObject.get("beneficiary_abbv_name").toString());  
        jsonObj.put("address_line_1", jsonObject.get("address_line_1").toString());  
        jsonObj.put("address_line_2", jsonObject.get("address_line_2").toString());  
        jsonObj.put("account_no", jsonObject.get("account_no").toString());  
        // entity is HTML-decoded because the listdef output holds it in encoded form; the other
        // text fields are copied as returned.
        jsonObj.put("entity", SecurityUtils.decodeHTML(jsonObject.get("entity").toString()));  
        jsonObj.put("country", jsonObject.get("country").toString());
        jsonObj.put("dom", jsonObject.get("dom").toString());
        jsonObj.put("email", jsonObject.get("email").toString());
        jsonObj.put("phone", jsonObject.get("phone").toString());
        // An empty account_id marks a beneficiary master record; any other value marks an account
        // master record.
        if("".equals( jsonObject.get("account_id").toString()))
        {
            jsonObj.put("key", "GTP_MASTER_BENEFICIARY");
        }else
        {
            jsonObj.put("key", "GTP_MASTER_ACCOUNT");
        }
        return jsonObj;
    }

    /**
     * Returns only the decoded bank office reference, under the same referenceId key the other
     * search types use.
     */
    private JSONObject getBankOfficeRefences( JSONObject jsonObject ) {
        JSONObject jsonObj = new JSONObject();       
        jsonObj.put("referenceId", SecurityUtils.decodeHTML(jsonObject.get("bo_ref_id").toString()));
        return jsonObj;
    }

    /**
     * Maps a two-letter product prefix to a listdef base path without suffix, and the caller
     * appends List.xml or DetailsList. An unknown or empty prefix falls through to the core MC
     * search; the match is case-sensitive, so callers pass upper-case codes.
     */
    private String getSearchListdefXml(String productCode, String subProductCode) {
        
        String listDefXml = "core/listdef/customer/MC/openTransactionSearch";

        if( "FT".equals( productCode ) )
            listDefXml = "cash/listdef/customer/FT/openFTTransactionSearch";
        else if( "BK".equals( productCode ) )
            listDefXml = "core/listdef/customer/BK/openBKTransactionSearch";
        else if( "TD".equals( productCode ) )
            listDefXml = "cash/listdef/customer/TD/openTDTransactionSearch";
        else if( "LC".equals( productCode ) )
            listDefXml = "trade/listdef/customer/LC/openLCTransactionSearch";
        else if( "EC".equals( productCode ) )
            listDefXml = "trade/listdef/customer/EC/openECTransactionSearch";
        else if( "IC".equals( productCode ) )
            listDefXml = "trade/listdef/customer/IC/openICTransactionSearch";
        else if( "EL".equals( productCode ) )
            listDefXml = "trade/listdef/customer/EL/openELTransactionSearch";
        else if( "BR".equals( productCode ) )
            listDefXml = "trade/listdef/customer/BR/openBRTransactionSearch";
        else if( "BG".equals( productCode ) )
            listDefXml = "trade/listdef/customer/BG/openBGTransactionSearch";
        else if( "LI".equals( productCode ) )
            listDefXml = "trade/listdef/customer/LI/openLITransactionSearch";
        else if( "LS".equals( productCode ) )
            listDefXml = "trade/listdef/customer/LS/openLSTransactionSearch";
        else if( "SE".equals( productCode ) ){
            // A null sub-product simply means the plain SE listdef.
            Optional<String> subproductOpt = Optional.ofNullable( subProductCode );
            if(subproductOpt.isPresent() && "LNCDS".equals( subProductCode ))
                listDefXml = new StringBuilder("trade/listdef/customer/SE/openSETransactionSearch").append("LNCDS".toLowerCase()).toString();
            else
                listDefXml = "trade/listdef/customer/SE/openSETransactionSearch";
        }
        else if( "SG".equals( productCode ) )
            listDefXml = "trade/listdef/customer/SG/openSGTransactionSearch";
        else if( "TF".equals( productCode ) )
            listDefXml = "trade/listdef/customer/TF/openTFTransactionSearch";
        else if( "IR".equals( productCode ) )
            listDefXml = "trade/listdef/customer/IR/openIRTransactionSearch";
        else if( "LN".equals( productCode ) )
            listDefXml = "loan/listdef/customer/LN/openLNTransactionSearch";
        else if( "CN".equals( productCode ) )
            listDefXml = "openaccount/listdef/customer/CN/openCNTransactionSearch";
        else if( "PO".equals( productCode ) )
            listDefXml = "openaccount/listdef/customer/PO/openPOTransactionSearch";
        else if ("SI".equals(productCode)) {
            listDefXml = "trade/listdef/customer/SI/openSITransactionSearch";
        }

        return listDefXml;
    }

    /**
     * Picks the detail listdef by filter alone: "tnx" gives the MC details list, "bo_ref_id" gives
     * the approved bank-reference list, and any other value gives an empty path.
     */
    private String getSearchListdefXmlDetails(String productCode, String filter){
        
        String listDefXml = "";

        // Exact, case-sensitive comparison, so the filter must arrive as "tnx" or "bo_ref_id" in
        // lower case.
        if( filter.equals("tnx") )
            listDefXml = "core/listdef/customer/MC/openTransactionSearchDetailsList.xml";
        else if( filter.equals("bo_ref_id") )
            listDefXml = "core/listdef/customer/MC/approvedBoTransactionsByBank.xml";
        
        return listDefXml;
    }

    /**
     * Detail lookup for one reference id. It returns a response with at most one
     * TransactionSearchDetails, taken from the first listdef row, and an empty list when nothing
     * matches. Unlike the search, the reference id is used without wildcards.
     */
    @Override
    public TransactionSearchDetailsResponse getTransactionDetails( RunData runData, String referencenId, int companyId, String language, String filter) throws GTPException {
        
        LOG.debug("Inside TransactionSearchRepositoryImpl --> getTransactionDetails");

        List<TransactionSearchDetails> tranactionSearchDetailsList = new ArrayList<>();
        GTPCompany company = GTPSecurity.getCompany( companyId );
        JSONArray jsonArray;
        TransactionSearchDetailsResponse transactionSearchDetailsResponse = new TransactionSearchDetailsResponse();
        
        // A non-empty id needs at least two characters for this prefix. getStatusCode receives the
        // row's own product code instead.
        String productCode = StringUtils.isEmpty( referencenId ) ? "" : referencenId.substring( 0, 2 ).toUpperCase();
        String subProductCode = "";
        
        String listDefXml = "";
        
        runData.getParameters().add( "start", 0);

        // Only the exact lower-case filter values add a search parameter; they match the values
        // getSearchListdefXmlDetails accepts.
        if(filter.equals("tnx"))
            runData.getParameters().add("ref_id",referencenId);
        
        if(filter.equals("bo_ref_id"))
            runData.getParameters().add("bo_ref_id",referencenId);

        runData.getParameters().add("channel","restAPI");
        runData.setScreen("AjaxScreen");
        runData.setAction("GetJSONData");

        // productCode does not change the listdef chosen here; the SE loan CDS fallback below is
        // the only place it matters.
        listDefXml = getSearchListdefXmlDetails(productCode, filter);
        runData.getParameters().setString("listdef", listDefXml);
        
        GetJSONData getTransactionDeatils = new GetJSONData();

        JSONObject resultDataJson;
        try {
            getTransactionDeatils.doPerform(runData);
            byte[] bytes = (byte[])runData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
            resultDataJson = new JSONObject(new String(bytes));
            // When the main listdef returns an empty items array, the SE loan CDS details listdef
            // is tried instead. For other products or without access this gives null, and the null
            // check below then leaves the list empty.
            if (resultDataJson.toString().contains("items") && resultDataJson.getJSONArray("items").length() == 0)
                resultDataJson = addJsonCodeFilterRundata( runData, productCode, XMLCONCAT_DETAILS_LIST_XML );
            // resultDataJson may be null after the fallback, hence the null test before any use.
            if (resultDataJson != null && !resultDataJson.isEmpty() && resultDataJson.toString().contains("items")) {
                jsonArray = resultDataJson.getJSONArray("items");
                String screen ;
                subProductCode="";
                String subTnxTypeCode = "";
                if (!jsonArray.isEmpty()) {    
                    // Only the first row is turned into a result, even when the listdef returns
                    // several.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    TransactionSearchDetails transactionSearchDetails = new TransactionSearchDetails();

                    String product = jsonObject.get( "product_code_val" ).toString();

                    // The sub-product and sub-transaction type keys are optional; all other keys
                    // read below must be present or JSONException ends the call as a GTPException.
                    if( jsonObject.has("sub_product_code_val") && jsonObject.get( "sub_product_code_val") != null )
                    {
                        subProductCode = jsonObject.get( "sub_product_code_val").toString();
                    }
                    if( jsonObject.has(SUB_TNX_TYPE_CODE_VAL) && jsonObject.get(SUB_TNX_TYPE_CODE_VAL) != null )
                    {
                        subTnxTypeCode = jsonObject.get(SUB_TNX_TYPE_CODE_VAL).toString();
                    }
                    String tnxStatCode = jsonObject.get( "tnx_stat_code_val").toString();
                    String tnxTypeCode =  jsonObject.get( "tnx_type_code_val").toString();
                    String prodStatCode =  jsonObject.get( "prod_stat_code_val").toString();
                    String subTnxStatCode = jsonObject.get( "sub_tnx_stat_code_val").toString();
                    String boRefId = jsonObject.get( "bo_ref_id").toString();
                    String counterpartyName = jsonObject.get(COUNTERPARTY_NAME) != null ? jsonObject.get(COUNTERPARTY_NAME).toString() :"";
                    // The screen is chosen from the row's own product, sub-product and transaction
                    // status, not from the reference id prefix.
                    screen = getActionScreen( product, subProductCode, tnxStatCode );
                    transactionSearchDetails.setRefId(jsonObject.get("ref_id").toString());
                    transactionSearchDetails.setTnxId(jsonObject.get(TNX_ID).toString());
                    transactionSearchDetails.setTnxAmount(SecurityUtils.decodeHTML(jsonObject.get("tnx_amt").toString()));
                    transactionSearchDetails.setTnxCurCode(jsonObject.get("tnx_cur_code").toString());
                    // Built as currency, space, decoded amount, for example "USD 1,000.00".
                    transactionSearchDetails.setAmount(transactionSearchDetails.getTnxCurCode() + " " + transactionSearchDetails.getTnxAmount());
                    transactionSearchDetails.setProductCode(product);
                    transactionSearchDetails.setSubProductCode( subProductCode );
                    // Company id and abbreviated name come from the companyId argument, not from
                    // the listdef row.
                    transactionSearchDetails.setCompanyId(company.getIdAsString());
                    transactionSearchDetails.setCompanyName(company.getAbbv_name());
                    transactionSearchDetails.setCounterpartyName(counterpartyName);
                    transactionSearchDetails.setBoRefId(boRefId);
                    
                    transactionSearchDetails.setProdStatCode(prodStatCode);
                    transactionSearchDetails.setTnxStatCode(tnxStatCode);
                    transactionSearchDetails.setTnxTypeCode(tnxTypeCode);
                    transactionSearchDetails.setSubTnxStatCode(subTnxStatCode);
                    
                    transactionSearchDetails.setEntity(jsonObject.getString("entity"));
                    // The status text uses the row's codes and the caller's language; see
                    // getStatusCode for the rule order.
                    transactionSearchDetails.setStatus(getStatusCode(product, subProductCode, prodStatCode, tnxStatCode, tnxTypeCode, subTnxStatCode, language)); 
                    transactionSearchDetails.setScreen(screen);
                    transactionSearchDetails.setSubTnxTypeCode(subTnxTypeCode);
                    tranactionSearchDetailsList.add(transactionSearchDetails);
                }
            }
            transactionSearchDetailsResponse.setTransactionSearchDetailsList(tranactionSearchDetailsList);
        }  
        catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in Transacction Search while performing database Operartion getTransactionDetails", e);    
        }

        return transactionSearchDetailsResponse;
    }
    
    /**
     * Builds the localized status text of a transaction from its product, transaction and sub-transaction codes.
     */
    public String getStatusCode(String productCode, String subProductCode, String prodStatCode, String tnxStatCode,
            String tnxTypeCode, String subTnxStatCode, String language) {
        // Rules in each branch are tested in order and the first match wins, so moving a rule can
        // change the text for codes that satisfy several rules.
        String value ="";
        // Loan products (LN, or BK with sub-product LNRPN) decode with the product code as an
        // extra argument, so loan-specific wording can apply.
        if("LN".equals(productCode) || ("BK".equals(productCode) && "LNRPN".equals(subProductCode))){
        	// For example tnx "02" with a blank sub status matches this first rule and decodes tnx
        	// status "01"; rule three only sees tnx "02" with sub status "03".
        	if(("01".equals(subTnxStatCode) || StringUtils.isBlank(subTnxStatCode)) && ("02".equals(tnxStatCode) || "01".equals(tnxStatCode)))
            	value = Localization.getDecode(language, TNX_STATUS_CODE, "01", productCode);
        	else if(("17".equals(subTnxStatCode) || "10".equals(subTnxStatCode)) && ("03".equals(tnxStatCode) || "05".equals(tnxStatCode) || "06".equals(tnxStatCode)))
        		value = Localization.getDecode(language, TNX_STATUS_CODE, "03", productCode);
            else if(("03".equals(subTnxStatCode) || "".equals(subTnxStatCode)) && ("02".equals(tnxStatCode)))
            	value = Localization.getDecode(language, TNX_STATUS_CODE, "02", productCode);
            else if(("03".equals(tnxStatCode)) && (StringUtils.isBlank(subTnxStatCode)|| "05".equals(subTnxStatCode))) 
                value = Localization.getDecode(language, TNX_STATUS_CODE, "04", productCode);
            else if(("01".equals(prodStatCode)) && ("04".equals(tnxStatCode)) && ("20".equals(subTnxStatCode)))
            	value = Localization.getDecode(language, PRODUCT_STATUS_CODE, prodStatCode);
            else if("01".equals(prodStatCode) && "04".equals(tnxStatCode) && ("20".equals(subTnxStatCode) || StringUtils.isBlank(subTnxStatCode) || "17".equals(subTnxStatCode)))
            	value = Localization.getGTPString(language, "STATUS_CODE_LOAN_CANCELLED");
            else if("04".equals(tnxStatCode) && ("05".equals(subTnxStatCode) || "".equals(subTnxStatCode)) && ("03".equals(prodStatCode)))            
            	value = Localization.getGTPString(language, "STATUS_CODE_LOAN_ACTIVE_IN_PORTAL");
            else if("04".equals(tnxStatCode) &&("01".equals(prodStatCode)))
        		value = Localization.getDecode(language, PRODUCT_STATUS_CODE, prodStatCode, productCode);
        	else
        		 value = Localization.getDecode(language, TNX_STATUS_CODE, tnxStatCode, productCode);
        }
        else if("".equals(value) || "FB".equals(productCode)){
        	// SE shows product status alone whenever a product status is present, whatever the
        	// transaction status.
        	if ("SE".equals(productCode) && StringUtils.isNotBlank(prodStatCode))
                value = Localization.getDecode(language, PRODUCT_STATUS_CODE, prodStatCode);
            else if("04".equals(tnxStatCode) && StringUtils.isNotBlank(prodStatCode)) {
                // For tnx "04", FX shows the transaction type in brackets and other products show
                // the product status, for example "<tnx 04 text> (<prod text>)".
                if("FX".equals(productCode) && StringUtils.isNotBlank(tnxTypeCode))
                    value = Localization.getDecode(language, TNX_STATUS_CODE, tnxStatCode) + " (" + Localization.getDecode(language,"N002",tnxTypeCode) + ")";
                else
                   value = Localization.getDecode(language, TNX_STATUS_CODE, tnxStatCode) + " (" + Localization.getDecode(language, PRODUCT_STATUS_CODE, prodStatCode) + ")";
            }
            else if("IO".equals(productCode) && StringUtils.isNotBlank(prodStatCode))
                value = Localization.getDecode(language, TNX_STATUS_CODE, tnxStatCode)+" ("+Localization.getDecode(language, PRODUCT_STATUS_CODE, prodStatCode)+")";
            else if("05".equals(tnxStatCode) || "06".equals(tnxStatCode))            
            	value = Localization.getDecode(language, TNX_STATUS_CODE, "03")+ " (" +Localization.getDecode(language, SUB_TNX_STATUS_CODE, "05")+ ")";
            else if("99".equals(subTnxStatCode) || StringUtils.isBlank(subTnxStatCode))
                value = Localization.getDecode(language, TNX_STATUS_CODE, tnxStatCode);
            else
                value = Localization.getDecode(language, TNX_STATUS_CODE, tnxStatCode)+" ("+Localization.getDecode(language, SUB_TNX_STATUS_CODE, subTnxStatCode)+")";
        }
        return value;
        
    }

    /**
     * Passes a null sub-product, so the permission names are built from the reference prefix
     * alone, such as "lc_save" and "lc_access".
     */
    @Override
    public ActionDetailsResponse getActionDetails(RunData runData, String referenceId, String transactionId)
            throws GTPException {
        return getActionDetails(runData, referenceId, transactionId, null);
    }

    /**
     * Returns a single ActionDetails whose supportedActions is a comma-joined list such as
     * "consolidatedView,viewDetails,approve,return". The reference id must be at least two
     * characters long: a shorter one throws StringIndexOutOfBoundsException before the try block,
     * so it is not wrapped in GTPException.
     */
    @Override
    public ActionDetailsResponse getActionDetails( RunData runData, String referenceId, String transactionId, String subProductCode ) throws GTPException {
        
        ActionDetailsResponse actionDetailsResponse = new ActionDetailsResponse();
        GTPUser user = (GTPUser) runData.getUser();
        Connection con= null;
        String txnTableName = null;
        String masterTableName = null;
        ResultSet rset = null;
        ResultSet resultset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        ActionDetails actionDetails = new ActionDetails();
        String productInitial = referenceId.substring(0, 2).toUpperCase();
        List<ActionDetails> actionDetailsList = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        
        // SEEML and CTCHP sub-products get their own permissions. For example "SE…" with SEEML
        // checks "se_seeml_save" and "se_seeml_access", and any other sub-product checks "se_save"
        // and "se_access".
        String savePermisson = referenceId.substring(0, 2).toLowerCase();
        String accessPermisson = referenceId.substring(0, 2).toLowerCase();
        if(subProductCode != null && (subProductCode.equalsIgnoreCase("SEEML")
                || subProductCode.equalsIgnoreCase("CTCHP"))) {
            savePermisson = savePermisson + "_" + subProductCode.toLowerCase();
            accessPermisson = accessPermisson + "_" + subProductCode.toLowerCase();
        }

        savePermisson += "_save";
        accessPermisson += "_access";

        boolean hasSavePermission = GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), savePermisson, user.getEntities());
        boolean hasAccessPermission = GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), accessPermisson, user.getEntities());

        // Read-only users are offered only viewDetails and no database query runs. Users with save
        // permission, and users with neither permission, go through the full lookup below.
        if (!hasSavePermission && hasAccessPermission) {
            actions.clear();
            actions.add(VIEW_DETAILS);
            actionDetails.setSupportedActions(String.join(",", actions));
            actionDetailsList.add(actionDetails);
            actionDetailsResponse.setActionDetailsList(actionDetailsList);
            return actionDetailsResponse;
        }

        // LC and SI share the LC tables, and EL and SR share the EL tables. Every other prefix is
        // mapped straight to GTP_PRODUCT_<prefix> and GTP_PRODUCT_<prefix>_TNX.
        if (productInitial.equalsIgnoreCase("LC") || productInitial.equalsIgnoreCase("SI")) {
            txnTableName = "GTP_PRODUCT_LC_TNX";
            masterTableName = "GTP_PRODUCT_LC";
        }
        else if (productInitial.equalsIgnoreCase("EL") || productInitial.equalsIgnoreCase("SR")) {
            txnTableName = "GTP_PRODUCT_EL_TNX";
            masterTableName = "GTP_PRODUCT_EL";
        }
        else {
            masterTableName = "GTP_PRODUCT_" + productInitial;
            txnTableName = "GTP_PRODUCT_" + productInitial + "_TNX";
        }
        try {
            // The table name is spliced into the SQL text, so a prefix that is not letters and
            // digits only is rejected; the IllegalArgumentException is wrapped in GTPException by
            // the catch below.
            if (!StringUtils.isAlphanumeric(productInitial)) {
                throw new IllegalArgumentException("Invalid product code in reference id");
            }
            con = PoolBrokerService.getConnection();
            
            sql.append(ENQUIRY_ACTION_SELECT_QUERY);
            sql.append(masterTableName);
            sql.append(ENQUIRY_ACTION_WHERE_CLAUSE);
            
            preparedStmt = con.prepareStatement(sql.toString());
            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(referenceId);
            Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
            rset = preparedStmt.executeQuery();
            boolean masterDataAvailable = false;
            // Any master row means the deal exists beyond this transaction, which adds
            // consolidatedView and lets the amend and transfer checks in getActions know the
            // master record exists.
            if (rset.next()) {
                masterDataAvailable = true;
                actions.add("consolidatedView");
            }

            // getActions adds to the same list, after consolidatedView, and opens its own
            // connection for the transaction-table query.
            actions = getActions(runData, referenceId, transactionId,txnTableName,actions, productInitial, masterDataAvailable);

            actionDetails.setSupportedActions(String.join(",", actions));
            actionDetailsList.add(actionDetails);
            actionDetailsResponse.setActionDetailsList(actionDetailsList);
        } catch (Exception e) {
        	LOG.error("Exception Occured in Transaction Search while performing database Operartion getActionDetails : " + e.getMessage(), e);
           throw new GTPException("Exception Occured in Transaction Search while performing database Operartion getActionDetails", e);
        }
        finally {
           // Runs on success and failure alike, releasing the pooled connection, statement and
           // result set.
           Utils.closeResources( con, preparedStmt, rset );
           Utils.closeResources(resultset);
        }

        return actionDetailsResponse;
    }
    
    /**
     * Lists in-progress transactions for the current user's company, one page at a time. The
     * company and the status language come from the RunData user, not from arguments.
     */
    @Override
    public TransactionListResponse getTransactionList( RunData runData, int count, int start ) throws GTPException {
        
        LOG.debug( "Inside TransactionSearchRepositoryImpl --> getTransactionList" );

        List<TransactionDetails> transactionList = new ArrayList<>();
        GTPUser user = (GTPUser) runData.getUser();
        int companyId = user.getCompanyId();
        String language = user.getLanguage();
        GTPCompany company = GTPSecurity.getCompany( companyId );
        TransactionListResponse transactionListResponse = new TransactionListResponse();
        
        // count and start are passed to the listdef as page size and offset.
        runData.getParameters().add( "count", count );
        runData.getParameters().add( "start", start );
        runData.getParameters().add( "channel", "restAPI" );
        runData.setScreen( "AjaxScreen" );
        runData.setAction( "GetJSONData" );

        runData.getParameters().setString( "listdef", "core/listdef/customer/MC/openTransactionInProgressList.xml" );
        
        GetJSONData getTransactionDeatils = new GetJSONData();

        JSONObject resultDataJson;

        try {
            getTransactionDeatils.doPerform( runData );

            byte[] bytes = (byte[]) runData.getTemplateInfo().getTemp( "xmlHttpRequestResponse" );
            resultDataJson = new JSONObject( new String( bytes ) );
            // When the response has no items, the returned object is left without a list or a row
            // count.
            if ( !resultDataJson.isEmpty() && resultDataJson.toString().contains( "items" ) ) {

                JSONArray jsonArray = resultDataJson.getJSONArray( "items" );
                // numRows is the listdef's total count across all pages, not the size of this
                // page.
                int numRows = resultDataJson.getInt( "numRows" );

                if ( !jsonArray.isEmpty() ) {
                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get( i );
                        TransactionDetails transactionDetails = new TransactionDetails();

                        String productCode = jsonObject.get( "product_code" ).toString();
                        String subProductCode = jsonObject.get( "sub_product_code" ).toString();
                        String tnxStatCode = jsonObject.get( "tnx_stat_code" ).toString();
                        String tnxTypeCode = jsonObject.get( "tnx_type_code" ).toString();
                        String subTnxTypeCode = jsonObject.get( "sub_tnx_type_code" ).toString();
                        String prodStatCode = jsonObject.get( "prod_stat_code" ).toString();
                        String subTnxStatCode = jsonObject.get( "sub_tnx_stat_code" ).toString();
                        String counterpartyName = jsonObject.get( COUNTERPARTY_NAME ) != null
                                ? jsonObject.get( COUNTERPARTY_NAME ).toString() : "";

                        transactionDetails.setRefId( jsonObject.get( "ref_id" ).toString() );
                        transactionDetails.setTnxId( jsonObject.get( TNX_ID ).toString() );
                        transactionDetails.setTnxAmount( SecurityUtils.decodeHTML( jsonObject.get( "tnx_amt" ).toString() ) );
                        transactionDetails.setTnxCurCode( jsonObject.get( "tnx_cur_code" ).toString() );
                        transactionDetails
                                .setAmount( transactionDetails.getTnxCurCode() + " " + transactionDetails.getTnxAmount() );
                        transactionDetails.setProductCode( productCode );
                        transactionDetails.setSubProductCode( subProductCode );
                        transactionDetails.setCompanyId( company.getIdAsString() );
                        transactionDetails.setCompanyName( company.getAbbv_name() );
                        transactionDetails.setCounterpartyName( counterpartyName );
                        transactionDetails.setProdStatCode( prodStatCode );
                        transactionDetails.setTnxStatCode( tnxStatCode );
                        transactionDetails.setTnxTypeCode( tnxTypeCode );
                        transactionDetails.setSubTnxTypeCode( subTnxTypeCode );
                        transactionDetails.setSubTnxStatCode( subTnxStatCode );
                        transactionDetails.setEntity( jsonObject.getString( "entity" ) );
                        // Each row's status is computed with the same rules as the detail lookup,
                        // so list and detail views show matching text.
                        transactionDetails.setStatus( getStatusCode( productCode, subProductCode, prodStatCode,
                                tnxStatCode, tnxTypeCode, subTnxStatCode, language ) );

                        transactionList.add( transactionDetails );
                    }
                }

                transactionListResponse.setNumRows( numRows );
                transactionListResponse.setTransactionList( transactionList );
            }

        }
        catch ( Exception e ) {
            throw new GTPException(
                    "Exception Occured in Transacction Search while performing database Operartion getAllTransaction", e );
        }

        return transactionListResponse;
    }

    /**
     * Runs the pending-submission listdef for the given reference id and returns its JSON response.
     */
    public JSONObject getPendingList( RunData runData, String referenceId ) throws Exception {
        
        // Used by getActions for transactions in status "02". setString replaces any listdef and
        // ref_id left in runData by the caller, and these values stay set after the call returns.
        runData.setScreen( "AjaxScreen" );
        runData.setAction( "GetJSONData" );

        runData.getParameters().setString( "listdef", "core/listdef/customer/MC/openTODOSubmitMCList.xml" );
        runData.getParameters().setString("ref_id", referenceId);
        runData.getParameters().setString("operation", "LIST_SUBMIT");
        runData.getParameters().setString("amountrange2visible", "NaN");
        runData.getParameters().setString("amountrangevisible", "NaN");
        runData.getParameters().setString("searchflag", "true");
        runData.getParameters().setString("option", "TODO");
        GetJSONData getPendingListDeatils = new GetJSONData();
        
        LOG.info(" performing listdef operation:");
        
        // Failures are not caught here; they propagate to getActions, which wraps them in
        // GTPException.
        getPendingListDeatils.doPerform( runData );

        byte[] bytes = (byte[]) runData.getTemplateInfo().getTemp( "xmlHttpRequestResponse" );
        JSONObject resultDataJson = new JSONObject( new String( bytes ) );
        
        LOG.info(" got listdef response in json");
        
        return resultDataJson;
    }

    /**
     * Reads the transaction row for the reference, user company and transaction id, then appends
     * actions to the list it receives and returns that same list. masterDataCheck tells the amend
     * and transfer helpers whether a master record exists.
     */
    public List<String> getActions(RunData runData, String referenceId, String transactionId, String txnTableName, List<String> actions, String productInitial, boolean masterDataCheck) throws GTPException {

        GTPUser user = (GTPUser) runData.getUser();
        Connection con= null;
        ResultSet resultset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        String txnStatusCode = null;
        String subproductCode = null;
        String productCode = null;
        String prodStatCode = null;
        String bulkRefId = null;
        String lcAmt=null;
        String ntrfFlag=null;
        boolean showEdit = true;
        boolean isFTTransaction = false;
        boolean isELTransaction = false;
        boolean isSRTransaction = false;
        List<Object> bindVariable = new ArrayList<>();
        TransactionSearchUtils searchUtils = new TransactionSearchUtils();
        // The enum constant names become plain string lists so the two-letter prefix can be tested
        // with contains.
        List<String> amendProductsList = Stream.of(amendProducts.values())
                                        .map(Enum::name)
                                        .collect(Collectors.toList());  
        
        List<String> messageToBankProductsList = Stream.of(messageToBankProducts.values())
                                                 .map(Enum::name)
                                                 .collect(Collectors.toList());   
        List<String> transferProductsList = Stream.of(transferProducts.values())
                .map(Enum::name)
                .collect(Collectors.toList()); 
        // The choice of SELECT decides which extra columns exist. BULK_REF_ID can only be read for
        // FT and LC_AMT/NTRF_FLAG only for EL and SR; reading them for other tables would fail.
        if (!StringUtils.isEmpty(txnTableName) && txnTableName.equals("GTP_PRODUCT_FT_TNX")) {
            sql.append(SEARCH_DETAILS_SELECT_QUERY_FT);
            isFTTransaction = true;
        }
        else if("EL".equals(productInitial)) {
            sql.append(SEARCH_DETAILS_SELECT_QUERY_TRANSFER_ASSIGNMENT);
            isELTransaction=true;
        }
        else if("SR".equals(productInitial)) {
            sql.append(SEARCH_DETAILS_SELECT_QUERY_TRANSFER_ASSIGNMENT);
            isSRTransaction=true;
        }else {
            sql.append(SEARCH_DETAILS_SELECT_QUERY);
        }
        sql.append(txnTableName);
        sql.append(SEARCH_DETAILS_WHERE_CLAUSE);

        try {
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(sql.toString());
            // The bind order must match SEARCH_DETAILS_WHERE_CLAUSE: reference id, company id,
            // transaction id.
            bindVariable.add(referenceId);
            bindVariable.add(user.getCompanyId());
            bindVariable.add( transactionId );
            Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
            resultset = preparedStmt.executeQuery();
            // Only the first matching row is read. With no row the status stays null, so the
            // switch adds nothing, and the later helpers receive null codes.
            if (resultset.next()) {
                // Trimmed so that a padded status such as "01 " still matches the switch cases.
                txnStatusCode = resultset.getString("tnx_stat_code").trim();
                productCode = resultset.getString("product_code");
                subproductCode = resultset.getString("sub_product_code");
                prodStatCode = resultset.getString("PROD_STAT_CODE");
                // An FT transaction that belongs to a bulk (non-blank BULK_REF_ID) can be viewed
                // but not edited on its own.
                if (isFTTransaction) {
                    bulkRefId = resultset.getString("BULK_REF_ID");
                    showEdit = StringUtils.isBlank(bulkRefId);
                }
                if(isELTransaction||isSRTransaction) {
                	lcAmt = resultset.getString("lc_amt");
                	ntrfFlag= resultset.getString("ntrf_flag");
                }
            }

            // Status "01" allows view plus edit, "02" allows view plus approve/return when pending
            // work exists, and "03" allows view; any other status adds nothing here.
            if(txnStatusCode!=null) {
                switch (txnStatusCode) {
                    case "01": actions.add( "viewDetails" );
                               if(showEdit)
                                   actions.add( "editDetails" );
                               break;
                    case "02": {
                               actions.add( "viewDetails" );
                               // Approve and return are offered only when the pending-submission
                               // listdef returns at least one item for this reference. A response
                               // without an items array raises JSONException and ends as
                               // GTPException.
                               JSONObject resultDataJson = getPendingList( runData, referenceId );
                               if ( resultDataJson.getJSONArray( "items" ).length() > 0 ) {
                                   actions.add( "approve" );
                                   actions.add( "return" );
                               }
                               
                               break;
                               }
                    case "03": actions.add( "viewDetails" );
                               break;
                    default : //do nothing           
                }
            }

            // The helper returns flags keyed "msgToBank" and "amendAccess". Each flag is honoured
            // only for prefixes in the matching enum, so EL can gain messageToBank but never
            // amend.
            if(messageToBankProductsList.contains(productInitial) || amendProductsList.contains(productInitial)) {
                Map<String,Boolean> actionMap = searchUtils.checkAmendandMSGToBank(runData,productInitial,txnStatusCode,productCode,subproductCode,masterDataCheck,prodStatCode);
                for(Map.Entry<String,Boolean> entry: actionMap.entrySet())
                {
                    if(messageToBankProductsList.contains(productInitial) && entry.getKey().equals("msgToBank") && entry.getValue())
                        actions.add("messageToBank");
                    else if(amendProductsList.contains(productInitial) && entry.getKey().equals("amendAccess") && entry.getValue()) {
	                // The condition reduces to "restriction off, or no amend already pending":
	                // with TRADE_AMEND_RESTRICTED on, a reference that already has a pending
	                // amendment for the company loses the amend action.
	                if(!DefaultResourceProvider.TRADE_AMEND_RESTRICTED ||
						(!Utils.hasAmendPendingTransaction(GTPSecurityCheck.getCompany_id(runData).toString(), productCode, referenceId) && 
						DefaultResourceProvider.TRADE_AMEND_RESTRICTED)) {
	        	    	actions.add("amend");
		        }
                    }

                }

            }
            // lcAmt and ntrfFlag are only read from the row for EL and SR, and those are exactly
            // the prefixes that reach this block; with no row they are null.
            if(transferProductsList.contains(productInitial)) {
            	Map<String,Boolean> actionMap = searchUtils.checkTransferAssignment(runData,productInitial,lcAmt,productCode,masterDataCheck,prodStatCode,ntrfFlag,referenceId);
                for(Map.Entry<String,Boolean> entry: actionMap.entrySet())
                {
                if(entry.getKey().equals("transferAccess") && entry.getValue())
                    actions.add("transfer");
                if(entry.getKey().equals("assignmentAccess") && entry.getValue())
                    actions.add("assignment");
                }
            }
            
        }
        catch(Exception e) {
            LOG.error("Exception Occured in Transaction Search while performing database Operartion getActionDetails : " + e.getMessage(), e);
            throw new GTPException("Exception Occured in Transaction Search while performing database Operartion getActionDetails", e);
        }
        finally {
            // Closes this method's own connection and statement; getPendingList's listdef run does
            // not use them.
            Utils.closeResources( con, preparedStmt, resultset );
        }

        return actions;
    }

    /**
     * Paged search that returns full listdef rows, each with two extra columns: "actions" (from
     * getActionDetails) and "screen" (from getActionScreen). For "tnx" searches SE loan CDS rows
     * are appended and the total count is summed.
     */
    @Override
    public ListDefDataResponse getAllTransactionDetails(RunData runData, String referenceId, String filterType,
            int companyId, String rows, String pageNumber, String language) throws GTPException {
        
        String referenceIdfinal = "";
        String refId = "";
        String tnxId = "";
        String prodCode = "";
        String subProductCode ="";
        String tnxStatCode = "";
        List<ListDefDataResponse> listDefResponse = new ArrayList<>();  
        
        // Bank reference searches match the reference exactly, while the other types use the same
        // wildcard rule as getAllTransaction.
        if(!filterType.equalsIgnoreCase("boRefId")){
            if( referenceId.contains( "*" ))
                referenceIdfinal = referenceId.replace( "*", "%" );
            else
                referenceIdfinal = referenceId + "%";
        }

        String productCode = "";
        // Here the prefix is taken only when the text is longer than two characters, so an input
        // of exactly "SE" falls back to the core MC listdef.
        if (referenceId.length() > 2) {
            productCode = StringUtils.isEmpty(referenceId) ? "" : referenceId.substring(0, 2).toUpperCase();
        }

        // For SE the sub-product comes from RestAPIUtils; if it is LNCDS, the main search already
        // uses the loan CDS listdef.
        if(productCode.equalsIgnoreCase("SE")){
            subProductCode = RestAPIUtils.getSubProductCode(productCode, referenceId);
        }
             
        String listDefXml = "";
        ListdefPortlet lstPortlet = new ListdefPortlet();
        // rows is the page size and first the page start, passed as given to ListdefPortlet.
        runData.getParameters().add("rows",rows);
        runData.getParameters().add("first",pageNumber);

        if (filterType.equalsIgnoreCase("tnx")) {
            runData.getParameters().add("ref_id", referenceIdfinal);
            // For example "LC%" uses
            // "trade/listdef/customer/LC/openLCTransactionSearchDetailsList".
            listDefXml = getSearchListdefXml(productCode,subProductCode).concat(XMLCONCAT_DETAILS_LIST);
        }
        
        if (filterType.equalsIgnoreCase("beneficiary")) {
            runData.getParameters().add("beneficiary_name", referenceIdfinal);
            listDefXml = "core/listdef/customer/MC/openTnxSearchWithBeneficiaryDetailsList";
        }
        
        if (filterType.equalsIgnoreCase("boRefId")) {
            runData.getParameters().add("bo_ref_id", referenceId);
            listDefXml = "core/listdef/customer/MC/approvedBoTransactionsByBank";
        }

        // Both listdef calls run before the row loop, so parameters that getActionDetails and
        // getPendingList later write into runData do not feed into these results.
        ListDefDataResponse listdefData = lstPortlet.actionCodeJSONListdefData(listDefXml,runData);
        listDefResponse.add(listdefData); 
        
        // The loan CDS details list is added only for "tnx" searches on SE prefixes when the user
        // has se_lncds_access; otherwise it is null and left out of the merge.
        ListDefDataResponse listdefDataLncds = filterType.equalsIgnoreCase("tnx") ? addListdefilterRundata(runData, productCode,XMLCONCAT_DETAILS_LIST) : null;
        if(listdefDataLncds != null)
        	listDefResponse.add(listdefDataLncds);
        
        Rows row = new Rows();
        for(ListDefDataResponse response: listDefResponse) 
        {
            // Rows of the main list come first, then loan CDS rows; each row is copied column by
            // column and then extended.
            for(int i = 0 ;i<response.getRowDetails().size();i++)
            {
                List<ColumnNameValue> columns = response.getRowDetails().get(i).getIndex();
                RowData rowData = new RowData();
                for (int j = 0; j < columns.size(); j++) {

                    if ("ref_id".equals(columns.get(j).getName())) {
                        refId = columns.get(j).getValue();
                    }
                    else if (TNX_ID.equals(columns.get(j).getName())) {
                        tnxId = columns.get(j).getValue();
                    }
                    if ("product_code_val".equals(columns.get(j).getName())) {
                        prodCode = columns.get(j).getValue();
                    }
                    if ("sub_product_code_val".equals(columns.get(j).getName())) {
                        subProductCode = columns.get(j).getValue();
                    }
                    if ("tnx_stat_code_val".equals(columns.get(j).getName())) {
                        tnxStatCode = columns.get(j).getValue();
                    }

                    rowData.addIndexItem(columns.get(j));
                }
                
                // Runs the full permission and database lookup once per row, so every page row
                // costs at least one master-table and one transaction-table query for users with
                // save rights.
                ActionDetailsResponse actionDetails = getActionDetails(runData, refId, tnxId);

                String actions = actionDetails.getActionDetailsList().get(0).getSupportedActions();
                ColumnNameValue cv = new ColumnNameValue();
                cv.setName("actions");
                cv.setValue(actions);
                rowData.addIndexItem(cv);
                
                // Screen names use the row's own product, sub-product and status columns.
                String screen = getActionScreen(prodCode, subProductCode, tnxStatCode);

                ColumnNameValue column = new ColumnNameValue();
                column.setName("screen");
                column.setValue(screen);
                rowData.addIndexItem(column);
                
                row.add(rowData);
            }
        }
        
        // The merged rows replace the main response's rows, so callers see one list from both
        // sources.
        listdefData.setRowDetails(row);
        // The total count is the sum of both lists, for example 7 main rows plus 3 loan CDS rows
        // report 10.
        if(listdefDataLncds != null)
        	listdefData.setCount(listdefData.getCount()+listdefDataLncds.getCount());
        
        return listdefData;
    }

    /**
     * Returns a JSON array string of every matching beneficiary, using the same wildcard rule and
     * field mapping as the beneficiary search, with no count limit or paging parameter set here.
     */
    @Override
    public String getBeneficiaryDetails(RunData data, String beneficiaryName) throws GTPException {
        
        LOG.debug("Inside TransactionSearchRepositoryImpl --> getBeneficiaryDetails");
        String beneficiaryNameFinal;
          
        // "AB*" searches "AB%", and plain "AB" also becomes "AB%".
        if (beneficiaryName.contains("*"))
            beneficiaryNameFinal = beneficiaryName.replace("*", "%");
        else
            beneficiaryNameFinal = beneficiaryName + "%";
        
        data.getParameters().add("channel","restAPI");
        data.setScreen("AjaxScreen");
        data.setAction("GetJSONData");
        data.getParameters().setString("listdef", BENEFICIARY_SEARCH_LISTDEF_XML);
        data.getParameters().add("beneficiary_name",beneficiaryNameFinal);
        data.getParameters().add("beneficiary_abbv_name",beneficiaryNameFinal);
        
        GetJSONData getTransactionDeatils = new GetJSONData();

        JSONArray resultJson = new JSONArray();
        JSONObject listDefResponse;
        JSONArray jsonArray;
        try{
            getTransactionDeatils.doPerform(data);
            byte[] bytes = (byte[])data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
            listDefResponse = new JSONObject(new String(bytes));
            // A response without an items array throws JSONException, which the catch turns into
            // GTPException.
            jsonArray = listDefResponse.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) 
            {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                JSONObject jsonObj = getBeneficiaryDetailsJson(jsonObject);
                resultJson.put(jsonObj);            

            } 
        }
        catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in Transacction Search while performing database Operartion: getBeneficiaryDetails", e);    
        }
        return resultJson.toString();
    }
    
    /**
     * Nulls are replaced with empty strings before Utils.getScreenName is called; the product code
     * is passed through as given.
     */
    public String getActionScreen(String productCode, String subProductCode, String tnxStatCode) {
        
        return Utils.getScreenName(productCode, subProductCode == null ? "" : subProductCode, tnxStatCode == null? "" : tnxStatCode);
    }

    /**
     * Runs the SE loan CDS listdef when the user has access to it; returns null otherwise.
     */
    private JSONObject addJsonCodeFilterRundata(RunData runData, String productCode, String concatXml) {
        JSONObject listDefResponse = null;
        try {
        	// Runs only for SE with the List.xml or DetailsList.xml suffix and the se_lncds_access
        	// permission; in all other cases null is returned and runData is left untouched.
        	if(productCode.equalsIgnoreCase("SE") && (concatXml.equalsIgnoreCase(XMLCONCAT_LIST) || concatXml.equalsIgnoreCase(XMLCONCAT_DETAILS_LIST_XML))
        			&& GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), SE_PERMISSION_CHECK, ((GTPUser) runData.getUser()).getEntities())) {
        		// filterNoEntity=true and the new listdef stay in runData after the call, so later
        		// listdef runs on the same RunData see them.
        		runData.getParameters().add("filterNoEntity","true");
                runData.getParameters().setString("listdef", new StringBuilder(getSearchListdefXml(productCode,"LNCDS")).append(concatXml).toString());
                GetJSONData getTransactionDeatils = new GetJSONData();
                getTransactionDeatils.doPerform(runData);
                byte[] bytes = (byte[])runData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
                listDefResponse = new JSONObject(new String(bytes));
        	}
        }
        catch(JSONException e) {
            LOG.error("Error while setting JSON response in addJsonCodeFilterRundata" + e.getMessage());
        }
        catch(Exception e) {
        	LOG.error("Error while setting JSON response in addJsonCodeFilterRundata" + e.getMessage());
		}
        // Errors are logged and swallowed, so callers get null both for "not applicable" and for a
        // failed query.
        return listDefResponse;
    }

    /**
     * Loads the SE loan CDS details listdef when the user has access to it; returns null otherwise.
     */
    private ListDefDataResponse addListdefilterRundata(RunData runData, String productCode, String concatXml) {
    	ListDefDataResponse listdefData = null;
        try {
            // Same gate as the JSON variant, but only for the DetailsList suffix used with
            // ListdefPortlet.
            if(productCode.equalsIgnoreCase("SE") && concatXml.equalsIgnoreCase(XMLCONCAT_DETAILS_LIST)
        			&& GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), SE_PERMISSION_CHECK, ((GTPUser) runData.getUser()).getEntities())) {
        		runData.getParameters().add("filterNoEntity","true");
        		ListdefPortlet lstPortlet = new ListdefPortlet();
        		listdefData = lstPortlet.actionCodeJSONListdefData(new StringBuilder(getSearchListdefXml(productCode,"LNCDS")).append(concatXml).toString(),runData);
        	}
        }
        catch(JSONException e) {
            LOG.error("Error while setting JSON response in addListdefilterRundata" + e.getMessage());
        }
        catch(Exception e) {
        	LOG.error("Error while setting JSON response in addListdefilterRundata" + e.getMessage());
        }
        // Null means no loan CDS rows, either because the gate failed or because the listdef call
        // threw and was logged.
        return listdefData;
    }

}
