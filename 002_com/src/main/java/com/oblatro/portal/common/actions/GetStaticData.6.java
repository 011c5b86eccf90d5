package com.oblatro.portal.common.actions;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajax action that returns invoice lists as JSON text, shaped as an object with "identifier" and
 * "label" set to REFERENCEID and the rows under "items".
 */
public class GetStaticData extends AjaxAction
{

    /** The static class logger. */
    private static final Logger LOG = LoggerFactory
        .getLogger(GetStaticData.class);

    /**
     * Lists the user's eligible invoices for one finance programme, seller, buyer and currency
     * that are not yet financed or under collection and are due after today. Errors are only
     * logged, so the caller then gets the object without "items".
     */
    private String getInvoiceList(RunData data, ParameterParser params)
    {
        LOG.info("START getInvoiceList");
        final String fscmCode = params.getString("fscm_programme");
        final String sellerAbbvName = params.getString("seller");
        final String buyerAbbvName = params.getString("buyer");
        final String cnCurCode = params.getString("cn_cur_code");
        final String productCode = params.getString("productcode");
        final String searchInvRefId = data.getParameters().getString("inv_ref_id");
        final String searchInvReference = data.getParameters().getString("inv_ref");
        final GTPUser user = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        final String ORDER_COL = params.getString("order_col");
        final String ORDER_TYPE = params.getString("order_type");
        params.getString("fields");
        JSONObject jsonParentObject = new JSONObject();
        List<Object> bindVariable = new ArrayList<Object>();

        try
        {
            /*
             * transactions results are returned in a JSON object.
             */

            jsonParentObject.put("identifier", "REFERENCEID");
            jsonParentObject.put("label", "REFERENCEID");
            JSONArray jsonParentArray = new JSONArray();

            con = PoolBrokerService.getConnection();

            // Bind values must be added in the same order as these placeholders: product code,
            // company, programme, seller, buyer, currency, then today's date. Each optional clause
            // appended below adds its value right after its own placeholder.
            query.append("SELECT REF_ID,ISSUER_REF_ID,LIAB_TOTAL_NET_AMT,LIAB_TOTAL_NET_CUR_CODE from GTP_PRODUCT_PO tbl WHERE "
                + "PRODUCT_CODE = ? AND "
                + "COMPANY_ID = ? AND "
                + "FSCM_PROGRAMME_CODE = ? AND "
                + "SELLER_ABBV_NAME like ? AND "
                + "BUYER_ABBV_NAME like ? AND "
                + "TOTAL_NET_CUR_CODE like ? AND "
                +"(FINANCE_REQUESTED_FLAG IS NULL or FINANCE_REQUESTED_FLAG <> 'Y') AND "
                + "ELIGIBILITY_FLAG like 'E' AND "
                +"PROD_STAT_CODE IN ('46','E1','E5','08') AND "
                + "DUE_DATE > TO_TIMESTAMP( ? ,'dd/mm/yyyy') AND "
                +"(COLLECTION_REQ_FLAG IS NULL or COLLECTION_REQ_FLAG like 'N')");
            // The requested product decides which invoice product is searched: "CN" looks up
            // product code "IN" and "CR" looks up "IP".
            if("CN".equals(productCode))
            {
                bindVariable.add("IN");
            }
            else if("CR".equals(productCode))
            {
                bindVariable.add("IP");
            }
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
            bindVariable.add(fscmCode);
            bindVariable.add(sellerAbbvName);
            bindVariable.add(buyerAbbvName);
            bindVariable.add(cnCurCode);

            // Today in the user's time zone, as a date string for the 'dd/mm/yyyy' mask in the
            // query. The comparison is strict, so invoices due today are left out.
            final String currentDate = ConvertTools
                .timestampToDateString(Utils.getUserDate(user.getTimeZone()));

            bindVariable.add(currentDate);

            // Search on invoice reference id
            if(!StringUtils.isEmpty(searchInvRefId))
            {
                query.append(" AND UPPER(ref_id) like ?");
                // '*' becomes the SQL wildcard and a '%' is appended, making this a
                // case-insensitive prefix match; for example "ab*12" binds "AB%12%".
                bindVariable.add(searchInvRefId.replace('*', '%').toUpperCase() + "%");
            }
            //Search on invoice reference
            if(!StringUtils.isEmpty(searchInvReference))
            {
                query.append(" and UPPER(ISSUER_REF_ID) like ?");
                bindVariable.add(searchInvReference.replace('*', '%').toUpperCase() + "%");              
            }
            // we order by the supplied column only if something has been supplied
            if (!StringUtils.isEmpty(ORDER_COL))
            {
                query.append(" order by ?");
                bindVariable.add(ORDER_COL);
            }
            else
            {
                query.append(" order by 1, 2");
            }
            // the sort direction cannot be a bind variable, so only a known one is appended
            if ("desc".equalsIgnoreCase(ORDER_TYPE))
            {
                query.append(" desc");
            }
            else
            {
                query.append(" asc");
            }

            stmt = con.prepareStatement(query.toString());

            // parse the bindVariable list to insert all the prepared statement variables
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            // For each row as a result of the query, a JSON object
            // is generated
            while (rset.next())
            {

                final String refID = rset.getString(1);
                final String invRef = rset.getString(2) ;
                final String invAmount = rset.getString(3);
                final String invCur = rset.getString(4);
                // A null amount in a row makes this throw, which ends the loop and leaves the
                // response without "items".
                final BigDecimal decimalInvAmount = new BigDecimal(invAmount);
                final String formattedInvAmount = ConvertTools
                    .getDefaultAmountRepresentation(decimalInvAmount, invCur);
                
                // we build the row values
                final StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['")
                .append(ConvertTools.filterString(refID)).append("','")
                .append(ConvertTools.filterString(invRef)).append("','")
                .append(ConvertTools.filterString(invCur)).append("','")
                .append(ConvertTools.filterString(formattedInvAmount)).append("']");


                final JSONObject jsonObj = new JSONObject();
                jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
                jsonObj.put("INVOICE_REFERENCE", ConvertTools.filterNull(invRef));
                jsonObj.put("CURCODE", ConvertTools.filterNull(invCur));
                jsonObj.put("INVOICE_AMOUNT", ConvertTools.filterNull(formattedInvAmount));               
                jsonParentArray.put(jsonObj);
            }
           
            jsonParentObject.put("items", jsonParentArray);
            
            rset.close();
            stmt.close();
            // Nulled so the finally block does not close the statement a second time.
            stmt = null;
        }
        catch (Exception e)
        {
            LOG.error("error thrown while processing ", e);
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        LOG.info("END getInvoiceList");
        return jsonParentObject.toString();
    }

    /**
     * Lists invoices for a bulk: those already in the given bulk plus eligible unassigned invoices
     * that match the search filters. Results are limited to the caller's company and the programme
     * table join.
     */
    private String getInvoiceListForBulk(RunData data, ParameterParser params)
    {
        final String productCode = params.getString("product_code");
        final GTPUser user = (GTPUser)data.getUser();
        final String language = user.getLanguage();
        final String bulkRefId = params.getString("bulk_ref_id");
        final String searchRefId = params.getString("invoice_ref_id");
        final String entity = params.getString("entity");
        final String buyer_name = params.getString("buyer_name");
        final String seller_name = params.getString("seller_name");
        final String curcode = params.getString("curcode");
        final String program_code = params.getString("program_code");
        final String amount_from = params.getString("amount_from");
        final String amount_to = params.getString("amount_to");
        final String invoice_date_from = params.getString("invoice_date_from");
        final String invoice_date_to = params.getString("invoice_date_to");
        final String invoice_due_date_from = params.getString("invoice_due_date_from");
        final String invoice_due_date_to = params.getString("invoice_due_date_to");
        final String invoiceRefIDList = params.getString("invoiceRefIDList");
        final String customerReference = params.getString("customer_reference");
        
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        final String ORDER_COL = params.getString("order_col");
        final String ORDER_TYPE = params.getString("order_type");
        params.getString("fields");
        JSONObject jsonParentObject = new JSONObject();

        GTPAccessControlList internalACL = ((GTPRunData)data).getUserAcl();
        
        // Both bulk permissions are checked against all of the user's entities.
        final boolean bk_inbf_access = GTPSecurityCheck.hasPermission(internalACL, "bk_inbf_access", user.getEntities());
        final boolean bk_ipbf_access = GTPSecurityCheck.hasPermission(internalACL, "bk_ipbf_access", user.getEntities());
       
        // without the bulk permission for the product, an empty item list is returned
        if(("IN".equals(productCode) && !bk_inbf_access) || ("IP".equals(productCode) && !bk_ipbf_access))
        {
           try
           {
        	jsonParentObject.put("items", "");
           }
            catch (JSONException e)
            {
               LOG.error("error thrown while processing ", e);            	
            }
        	
        	return jsonParentObject.toString();
        }

        List<Object> bindVariable = new ArrayList<Object>();
        
        try
        {
            // transactions results are returned in a JSON object
            GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId()).getAbbv_name();

            jsonParentObject.put("identifier", "REFERENCEID");
            jsonParentObject.put("label", "REFERENCEID");
            JSONArray jsonParentArray = new JSONArray();

            con = PoolBrokerService.getConnection();

            // The WHERE clause opens two brackets: one around the whole condition and one around
            // the second OR branch. All filters appended before the closing "))" therefore apply
            // only to unassigned invoices, and never to invoices already in the bulk.
            query.append("select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.total_net_amt,tbl.liab_total_net_amt,tbl.iss_date,tbl.due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code from "
                    + "GTP_PRODUCT_PO tbl, "
                    + "GTP_FSCM_PROGRAM tbl2 where ("
                    + "(tbl.bulk_ref_id = ? " 
                    + "AND tbl.COMPANY_ID = ? "
                    + "AND tbl.program_id = tbl2.program_id) "
                    + "OR (tbl.COMPANY_ID = ? AND "
                    + "tbl.PRODUCT_CODE = ? AND "
                    + "tbl.program_id = tbl2.program_id AND "
                    + "tbl.PROD_STAT_CODE IN ('46','E5','08')  AND "
                    + "tbl.eligibility_flag = 'E' AND "
                    + "tbl2.FINANCE_REQUESTED_BY =? AND "
                    + "(tbl.finance_requested_flag IS NULL or tbl.finance_requested_flag = 'N') AND "
                    +"tbl.bulk_ref_id is null AND "
                    +"(tbl.collection_req_flag is NULL or tbl.collection_req_flag ='N') AND "
                    + "(tbl.inv_eligible_amt > 0) ");

            // The wildcard replacement runs only on a non-empty value, so an empty or null
            // reference is bound as received.
            if(StringUtils.isEmpty(bulkRefId))
            {
                bindVariable.add(bulkRefId);
            }
            else
            {
                bindVariable.add(bulkRefId.replaceAll("\\*", "%"));
            }
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
                // The company id is bound twice because both OR branches test COMPANY_ID.
                bindVariable.add(Integer.valueOf(user.getCompanyId()));
                bindVariable.add(productCode);
                if ("IN".equals(productCode)) 
                { 
                	// This value fills tbl2.FINANCE_REQUESTED_BY: "02" for "IN" and "01" for "IP".
                	bindVariable.add("02");
                	
                }else if("IP".equals(productCode)){ 
                	bindVariable.add("01");
                }

            if(StringUtils.isNotEmpty(searchRefId))
                {
                    query.append(" AND tbl.ref_id like ?");
                    bindVariable.add(searchRefId.replaceAll("\\*", "%"));
                }
            
            if(StringUtils.isNotEmpty(entity))
                {
                    query.append(" AND tbl.ENTITY like ?");
                    bindVariable.add(entity.replaceAll("\\*", "%"));
                }
            else
                {
                    // With no entity given, only unassigned invoices without an entity are
                    // offered, not invoices of every entity.
                    query.append(" AND tbl.ENTITY is NULL");
                }


            if ("IN".equals(productCode))
                {
                    if(StringUtils.isNotEmpty(buyer_name))
                    {
                        // Only the counterparty name that fits the product is filtered: buyer for
                        // "IN" and seller for "IP".
                        query.append(" AND tbl.buyer_name like ?");
                        bindVariable.add(buyer_name.replaceAll("\\*", "%"));
                    }
                }
            else if("IP".equals(productCode))
                {
                    if(StringUtils.isNotEmpty(seller_name))
                    {
                        query.append(" AND tbl.seller_name like ?");
                        bindVariable.add(seller_name.replaceAll("\\*", "%"));
                    }
                }
            
            if(StringUtils.isNotEmpty(program_code))
                {
                    query.append(" AND tbl2.program_code = ?");
                    bindVariable.add(program_code); 
                }
            else
                {
                    // As with entity, an empty programme code matches only invoices whose
                    // programme has no code.
                    query.append(" AND tbl2.program_code is NULL");
                }

            if(StringUtils.isNotEmpty(curcode))
                {
                    // Unlike the other text filters, '*' is not turned into a wildcard here.
                    query.append(" AND tbl.total_net_cur_code like ?");
                    bindVariable.add(curcode);
                }
            
            if(StringUtils.isNotEmpty(amount_from))
                {
                    query.append(" AND tbl.liab_total_net_amt >= ?");
                    // The amount bounds are bound as strings and are inclusive at both ends.
                    bindVariable.add(amount_from);
                }

            if(StringUtils.isNotEmpty(amount_to))
                {
                    query.append(" AND tbl.liab_total_net_amt <= ?");
                    bindVariable.add(amount_to);
                }

            if(StringUtils.isNotEmpty(invoice_date_from))
            {
                // The search dates use 'yyyy-mm-dd', while today's date below and the displayed
                // dates use the day-first form.
                query.append(" AND tbl.iss_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_date_from);
            }

            if(StringUtils.isNotEmpty(invoice_date_to))
            {
                query.append(" AND tbl.iss_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_date_to);
            }
            
            if(StringUtils.isNotEmpty(invoice_due_date_from))
            {
                query.append(" AND tbl.due_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_due_date_from);
            }

            if(StringUtils.isNotEmpty(invoice_due_date_to))
            {
                query.append(" AND tbl.due_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
                bindVariable.add(invoice_due_date_to);
            }
            // Unassigned invoices due today are still offered, because this test uses >= while
            // getInvoiceList uses a strict >.
            final String currentDate = ConvertTools.timestampToDateString(Utils.getUserDate(user.getTimeZone()));
            query.append(" AND tbl.due_date >= TO_TIMESTAMP( ? ,'dd/mm/yyyy')");
            bindVariable.add(currentDate);
            
            // Closes the second OR branch and then the whole condition. Clauses appended after
            // this point apply to both branches.
            query.append("))");

            // Comma-separated reference ids to exclude from both branches, for example "A1,A2"
            // binds "A1" and "A2". The entries are not trimmed.
            if(StringUtils.isNotEmpty(invoiceRefIDList))
            {
                // convert invoiceRefIDList to list
                final List refIDList = Arrays.asList(invoiceRefIDList.split(","));
                final String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());

                query.append(" and tbl.ref_id not in (");

                // The loop below binds one value per list entry, so the placeholder count must
                // equal refIDList.size().
                query.append(inPlaceHolders);
                query.append(")");

                for (int i = 0; i< refIDList.size(); i++)
                {
                    bindVariable.add(refIDList.get(i));
                }
            }
            
            if(StringUtils.isNotEmpty(customerReference))
            {
            	// The customer reference arrives encrypted and is compared in decrypted form. The
            	// column used is the seller reference for "IN" and the buyer reference for "IP".
            	String decryptedCustomerRef = Utils.decryptApplicantReference(customerReference);
            	if ("IN".equals(productCode)) 
            	{	query.append(" AND tbl.seller_reference = ?");	
            	}
            	else if("IP".equals(productCode))
            	{
            		query.append(" AND tbl.buyer_reference = ?");	
            	}
            	bindVariable.add(decryptedCustomerRef);
            }

            // we order by the supplied column only if something has been supplied
            if (!StringUtils.isEmpty(ORDER_COL))
            {
                query.append(" order by ?");
                bindVariable.add(ORDER_COL);
            }
            else
            {
                query.append(" order by 1, 2");
            }
            // the sort direction cannot be a bind variable, so only a known one is appended
            if ("desc".equalsIgnoreCase(ORDER_TYPE))
            {
                query.append(" desc");
            }
            else
            {
                query.append(" asc");
            }

            stmt = con.prepareStatement(query.toString());

           
            // parse the bindVariable list to insert all the prepared statement variables
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            
            // For each row as a result of the query, a JSON object
            // is generated
            while (rset.next())
            {
                String buyerOrSellerName = "";

                // Columns are read by name here, so the column order in the select list only
                // matters for the default "order by 1, 2".
                final String refID = rset.getString("ref_id");
                final String ent = rset.getString("entity");
                if ("IN".equals(productCode))
                {
                    buyerOrSellerName = rset.getString("buyer_name");
                }
                else if ("IP".equals(productCode))
                {
                    buyerOrSellerName = rset.getString("seller_name");
                }
                final String curCode = rset.getString("total_net_cur_code");
                final String inAmount = rset.getString("total_net_amt");
                final String inOsAmt = rset.getString("liab_total_net_amt");
                // A null amount throws here. That ends the loop, and the response then has no
                // "items".
                final BigDecimal decimalInAmount = new BigDecimal(inAmount);
                final String formattedInAmount = ConvertTools
                    .getDefaultAmountRepresentation(decimalInAmount, curCode);
                final BigDecimal decimalInOsAmount = new BigDecimal(inOsAmt);
                final String formattedInOsAmount = ConvertTools
                    .getDefaultAmountRepresentation(decimalInOsAmount, curCode);
                final Date invoiceDate = rset.getTimestamp("iss_date");
                final Date invoiceDueDate = rset.getTimestamp("due_date");
                // The status code is shown as its localized label in the user's language.
                final String status = Localization.getDecode(language, "N005", rset
                    .getString("prod_stat_code"));
                final String programName = rset.getString("program_name");
                
                String formattedInvDate = "", formattedInvDueDate ="";
                // Created per row as a local, so no formatter instance is shared between requests.
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        
                if (invoiceDate != null)
                {
                    formattedInvDate = sdf.format(invoiceDate);
                }
                if (invoiceDueDate != null)
                {
                    formattedInvDueDate = sdf.format(invoiceDueDate);
                }

                // we build the row values
                final StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['")
                .append(ConvertTools.filterString(refID)).append("','")
                .append(ConvertTools.filterString(ent)).append("','")
                .append(ConvertTools.filterString(programName)).append("','")
                .append(ConvertTools.filterString(buyerOrSellerName)).append("','")
                .append(ConvertTools.filterString(curCode)).append("','")
                .append(ConvertTools.filterString(formattedInAmount)).append("','")
                .append(ConvertTools.filterString(formattedInOsAmount)).append("','")
                .append(ConvertTools.filterString(formattedInvDate)).append("','")
                .append(ConvertTools.filterString(formattedInvDueDate)).append("','").append(ConvertTools.filterString(status))
                .append("','").append(ConvertTools.filterString("100")).append("']");


                final JSONObject jsonObj = new JSONObject();
                jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
                jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
                jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
                if ("IN".equals(productCode))
                {     
                    // The counterparty key depends on the product, so a row carries either
                    // BUYER_NAME or SELLER_NAME, never both.
                    jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerOrSellerName));
                }else if("IP".equals(productCode)){
                    jsonObj.put("SELLER_NAME", ConvertTools.filterNull(buyerOrSellerName));
                }
                jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));              
                jsonObj.put("AMOUNT", ConvertTools.filterNull(formattedInAmount));
                jsonObj.put("OS_AMOUNT", ConvertTools.filterNull(formattedInOsAmount));
                jsonObj.put("INVOICE_DATE", ConvertTools.filterNull(formattedInvDate));
                jsonObj.put("INVOICE_DUE_DATE", ConvertTools.filterNull(formattedInvDueDate));                
                jsonObj.put("STATUS", ConvertTools.filterNull(status));
                // The requested finance percentage is always reported as "100".
                jsonObj.put("FIN_REQUESTED_PERCENT", ConvertTools.filterNull("100"));
                jsonParentArray.put(jsonObj);
            } 
            jsonParentObject.put("items", jsonParentArray);

        }
        catch (Exception e)
        {
            // After an error the response keeps identifier and label but has no "items".
            LOG.error("error thrown while processing ", e);
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        return jsonParentObject.toString();
    }

}
