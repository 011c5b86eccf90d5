/*
 * Builds the mobile account-summary chart as JSON: per-entity totals for each account type, all in
 * the user's currency. It first checks a feature flag and the user's permission; if either fails,
 * the result holds only the permission flag. Otherwise it runs one query for the statement
 * balances the user may view. The query is sorted so that rows sharing an entity and account type
 * come together, which lets a single pass keep running totals. Those totals are then laid out as
 * parallel JSON arrays of labels, amounts and series.
 */
package com.oblatro.portal.mobile.graph;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountSummaryGraphData implements IMobileGraphData
{
   /**
    * The grouping loop reads this query by column position: 2 is the account type, 3 the account
    * currency, 4 the summed balance and 11 the entity short name, so reordering the select list
    * changes which values are read.
    */
   private static final String SQL_ACC_BAL_STR = 
      "SELECT DISTINCT 'account',"
         + " a.account_type,"
         + " a.cur_code,"
         + " c.amt,"
         + " c.cur_code,"
         + " d.amt,"
         + " d.cur_code,"
         + " a.account_no,"
         + " a.account_id,"
         + " a.owner_type,"
         + " g.abbv_name,"
         + " a.bank_id,"
         + " a.branch_no "
         + " FROM (((((("
         + "GTP_ACCOUNT a"
         + " LEFT OUTER JOIN GTP_ACCOUNT_STATEMENT b ON a.account_id = b.account_id AND b.type = '02')"
         + " LEFT OUTER JOIN GTP_ACCOUNT_BALANCE c ON b.statement_id = c.statement_id AND c.type = '05')"
         + " LEFT OUTER JOIN GTP_ACCOUNT_BALANCE d ON b.statement_id = d.statement_id AND d.type = '03')"
         + " LEFT OUTER JOIN GTP_USER_ACCOUNT e ON a.account_id = e.account_id)"
         + " LEFT OUTER JOIN GTP_ENTITY_ACCOUNT f ON e.account_id = f.account_id AND e.entity_id = f.entity_id)"
         + " LEFT OUTER JOIN GTP_ENTITY g ON f.entity_id = g.entity_id) "
         + " WHERE ((e.context_key = 'View STMT' AND e.context_value = 'Y')) "
         + "   AND (g.company_id = ? AND e.user_id = ?) ";
   
   /**
    * The sort is by entity name, then account type descending; the single-pass grouping below
    * relies on rows with the same entity and type being adjacent.
    */
   private static final String SQL_ORDER = "order by 11"
      + ", 2 desc ";
   
   private static final String ACCOUNT_TYPE_KEY = "N068";
   
   private static final String ACCOUNT_SUMMARY_DETAILS = "ACCOUNT_SUMMARY_DETAILS";
   
	@Override
	public JSONObject getGraphData(RunData rundata) throws GTPException
	{
		final GTPUser user = (GTPUser) rundata.getUser();

	    final int userId = user.getId();
	    
	    final GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
	    final int companyId = userCompany.getIdAsInt();
	    
	    final String language = user.getLanguage();
	    final String currency = user.getCur_code();
	    
	    //  The permission to view the graph is determined by the permission to view the overall account summary widget.
	    final String permission="ab_account_summary_access";
	    
		// The short name of the bank that owns the user's company, passed to every currency
		// conversion as the rate source.
		final String bankAbbvName = GTPSecurity.getCompany(GTPSecurity.getCompany(user.getCompanyId())
				.getOwner_id().intValue()).getAbbv_name();

	    JSONObject jsonOutput  = new JSONObject();
	    Connection con =  null;
	    PreparedStatement pstmt =  null;
	    try
	    {
	        if(DefaultResourceProvider.GRAPH_DISPLAY_FOR_MOBILE_ENABLED && 
	        		GTPSecurityCheck.hasPermission(rundata, permission)){
	        con = PoolBrokerService.getConnection();
	        StringBuilder sql = new StringBuilder(SQL_ACC_BAL_STR);
	        // Entity names bound as parameters after company and user
	        List<String> entityNames = new ArrayList<String>();
	        // The entity filter is added only when the user has entities; the names are bound as
	        // parameters 3 onward, in the order collected here.
	        if (user.hasEntities())
	        {
	            sql.append("AND (g.abbv_name IN (");
	            Entity tmpEntity = null;
	            // Each entity's placeholder is written one step late, so only the last one lacks a
	            // comma: three entities give "?,?,?" and bind at 3, 4 and 5.
	            for (Object entity : user.getEntities())
	            {
	               if (tmpEntity != null)
	               {
	                  sql.append("?,");
	                  entityNames.add(tmpEntity.getAbbv_name().getValue());
	               }
	               tmpEntity = (Entity) entity;
	            }
	            if (tmpEntity != null)
	            {
	               sql.append("?");
	               entityNames.add(tmpEntity.getAbbv_name().getValue());
	            }
	            sql.append("))  ");
	         }
	        sql.append(SQL_ORDER);

	        pstmt = con.prepareStatement(sql.toString());
	        // Company and user must stay parameters 1 and 2, because the entity names are bound
	        // from index 3.
	        pstmt.setInt(1, companyId);
	        pstmt.setInt(2, userId);
	        for (int i = 0; i < entityNames.size(); i++)
	        {
	            pstmt.setString(3 + i, entityNames.get(i));
	        }

	        ResultSet rset = pstmt.executeQuery();
	        BigDecimal amount = new BigDecimal(0);
	        BigDecimal totalAmount =  new BigDecimal(0);
	        String currentAccount = "";
	        String currentEntity = "";
	        String accountType = "";
	        String transaction_currency = "";
	        String entity = "";
		    Map<String, BigDecimal> totalsByAccounts = new HashMap<String, BigDecimal>();
		    final Map<String, Map<String, BigDecimal>> totalsByEntity = new HashMap<String, Map<String, BigDecimal>>();
		    final Set<String> allAccountTypes = new HashSet<String>();
	        while (rset.next())
	        {
	        	accountType =  rset.getString(2);
	        	entity = rset.getString(11);
		        transaction_currency =  rset.getString(3);
	        	amount = rset.getBigDecimal(4);
	        	// With the outer joins, an account may have no balance row; its null amount counts
	        	// as zero.
	        	amount = amount == null ? new BigDecimal(0) : amount;
	        	
	        	// Not same currency, convert
	        	if (!currency.equals(transaction_currency))
	        	{
	        		try
	        		{
	        			// If either call throws, the error is logged and the row's amount is left
	        			// out of the totals.
	        			CurrencyData.getRate(transaction_currency, currency, bankAbbvName);
	        			amount = CurrencyData.convertAmount(amount, transaction_currency, currency, bankAbbvName);
	        		}
	        		catch (Exception ex) 
	            	{
	          	    	GTPException.log(new StringBuilder
	          	    		(" Rates are missing for ").append(transaction_currency).append(" and ").append(currency).toString(), ex);
	          	    	amount = new BigDecimal(0);
	            	}
	        	}
	        	
	            // A row that continues the current entity and type is added to the running total,
	            // floored to two decimals: 10.50 plus 0.555 gives 11.05. The first row of a group
	            // is taken at its own scale.
	            if (currentAccount.equals(accountType) && currentEntity.equals(entity))
	            {
	            	totalAmount = totalAmount.add(amount).setScale(2, BigDecimal.ROUND_FLOOR);
	            }
	            else
	            {
	            	// When a new group starts, the finished total is stored under its type; the
	            	// empty check skips this on the first row, when nothing has been summed yet.
	            	if(!StringUtils.isEmpty(currentAccount))
	            	{
	            		totalsByAccounts.put(currentAccount, totalAmount);
	            		allAccountTypes.add(currentAccount);
	            	}
	            	currentAccount = accountType;
	            	totalAmount = amount;
	            }
	            
	            // This runs after the account flush, so the previous entity's last total is
	            // already in its map before that map is filed under the entity and replaced.
	            if(!currentEntity.equals(entity))
	            {
	            	if(!StringUtils.isEmpty(currentEntity)){
		            	totalsByEntity.put(currentEntity, totalsByAccounts);
		            	totalsByAccounts = new HashMap<String, BigDecimal>();
	            	}
	            	currentEntity = entity;
	            }
	            
	        }
        	// The last group and entity are never closed inside the loop, so they are stored here;
        	// with no rows both stay empty and nothing is stored.
        	if(!StringUtils.isEmpty(currentAccount))
        	{
        		totalsByAccounts.put(currentAccount, totalAmount);
        		allAccountTypes.add(currentAccount);
        	}
        	if(!StringUtils.isEmpty(currentEntity)){
        		totalsByEntity.put(currentEntity, totalsByAccounts);
        	}
        	
        	JSONArray entityAmounts = new JSONArray();
        	final JSONArray allAmounts = new JSONArray();
		    Set<String> set=totalsByEntity.keySet();
	        Iterator<String> entities=set.iterator();
	        
	        final JSONArray allAccounts = new JSONArray();
	        final JSONArray allEntities = new JSONArray();
	        
	        // Labels follow this set's iteration order, and each entity's amounts array below
	        // iterates the same unchanged set, so position n refers to the same account type in
	        // both arrays.
	        for (String tempAccountType : allAccountTypes)
	        {
	        	allAccounts.put(Localization.getDecode(language, ACCOUNT_TYPE_KEY, tempAccountType));
	         }
	        jsonOutput.put(IMobileGraphData.LABELS_KEY, allAccounts);
	        
	        // Series names and amount rows are added together, so the n-th series matches the n-th
	        // amounts array; their order follows the map's iteration.
	        while(entities.hasNext()){
	        	entity = entities.next().toString();
	        	totalsByAccounts = totalsByEntity.get(entity);
	        	entityAmounts = new JSONArray();
	        	for (String tempAccountType : allAccountTypes)
	        	{
	        		if(totalsByAccounts.containsKey(tempAccountType))
	        		{
	        			entityAmounts.put(totalsByAccounts.get(tempAccountType).toString());
	        		}
	        		else{
	        			// An entity with no account of this type gets "0", which keeps each row as
	        			// long as the label array.
	        			entityAmounts.put("0");	        			
	        		}
	        	}
	        	allAmounts.put(entityAmounts);
	        	allEntities.put(entity);
	        }
	        jsonOutput.put(IMobileGraphData.AMOUNT_KEY, allAmounts);
	        jsonOutput.put(IMobileGraphData.SERIES_KEY, allEntities);
	        final  String header = MessageFormat.format(Localization.getGTPString(language, ACCOUNT_SUMMARY_DETAILS), currency); 
	        jsonOutput.put(IMobileGraphData.HEADER_KEY, header);
	        
	        // A line chart is chosen when at least one entity has data, and a pie chart when none
	        // does.
	        if(allEntities !=null && allEntities.length()> 0){
	        	jsonOutput.put(IMobileGraphData.CHART_TYPE_KEY, "line");
	        }
	        else
	        	jsonOutput.put(IMobileGraphData.CHART_TYPE_KEY, "pie");
	        jsonOutput.put(IMobileGraphData.PERMISSION_KEY, "true"); 
        
	    }else{
	        jsonOutput.put(IMobileGraphData.PERMISSION_KEY, "false");       	
        }

        return jsonOutput;
	    }
	    catch ( Exception e)
	    {
	        // Any failure, including SQL and JSON errors, reaches the caller wrapped in a
	        // GTPException.
	        throw new GTPException("Error while fetching Account Summary Details", e);
	    }
		finally
		{
	        // Closing the statement and releasing the connection each log their own failure, so
	        // one failing does not stop the other.
	        if (pstmt != null)
	        {
	           try
	           {
	              pstmt.close();
	           }
	           catch (Exception e)
	           {
	              GTPException.log(" Exception while closing the PreparedStatement", e);
	           }
	        }
	        try
	        {
	           PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception e)
	        {
	           GTPException.log("Exception while closing the connection", e);
	        }
	    }
	}
}
