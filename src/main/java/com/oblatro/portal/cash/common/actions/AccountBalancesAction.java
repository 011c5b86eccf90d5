/*
 * Answers an AJAX request with a JSON list of account balances for the logged-in user's company.
 * doPerform calls retrieveBalances, then sends the result with no-cache headers. retrieveBalances
 * builds one SQL query that takes, for each account, the highest-numbered type '01' statement and
 * its type '02' balance, narrowed by the user's entities and optional search parameters. It then
 * walks the ordered rows, skips accounts the AccountService denies, and turns each kept row into
 * an item with its own amount and an amount converted into a totals currency. Asset, liability and
 * per-type sums build up as it goes. retrieveBalancesByCurrency runs an almost identical query and
 * loop but logs errors instead of rethrowing them.
 */
package com.oblatro.portal.cash.common.actions;

import com.oblatro.portal.cash.common.services.AccountService;
import com.oblatro.portal.cash.common.services.DefaultAccountService;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * No instance fields are written; every request value lives in locals of the methods below.
 */
public class AccountBalancesAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(AccountBalancesAction.class);
	
    public class OperationUndefinedException extends Exception {
       
    }
    
    /**
     * Headers are set only after retrieveBalances returns, so a failure there propagates as a
     * RuntimeException before any header below is set.
     */
    public void doPerform(RunData data) throws Exception {
        data.getParameters().getString("operation");
     
        JSONObject balances = retrieveBalances(data);

        // A past Expires date together with the no-cache and no-store directives keeps browsers
        // and proxies from reusing an earlier balance answer.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        // The JSON text is encoded as UTF-8 to match the charset declared in the content type
        // stored just above.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", balances.toString().getBytes("UTF-8"));
        
    }


   /**
    * Any exception is logged and rethrown unchecked, so no null or partial result is returned.
    */
   private JSONObject retrieveBalances(RunData data) {
        
    	// The JDBC handles start as null so the finally block can tell which ones were actually
    	// opened.
    	Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        JSONObject jsonParentObject = null;
        // params
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        List entities = ((GTPUser)data.getUser()).getEntities();
        // companyId is an int and is appended straight into the SQL as a number, so it needs no
        // quoting.
        int companyId = user.getCompanyId();
        
        String searchAccount = data.getParameters().getString("account_no");
        String searchEntity = data.getParameters().getString("entity");
        String searchCurCode = data.getParameters().getString("curcode");
        String searchDescription = data.getParameters().getString("description");
        // get the specified ccy code (for totals)
		String calcCurCode = data.getParameters().getString("calccurcode");
		
		// A missing or blank calccurcode falls back to the user's own currency, so the conversion
		// and the decimal lookup below have a target currency. For example, "  " trims to empty
		// and is replaced.
		if(calcCurCode == null || calcCurCode.trim().equals("")){
			calcCurCode = user.getCur_code();
		}
		
        StringBuilder query = new StringBuilder();
        try {
            // The statement type '01' and balance type '02' literals sit in the ON clauses of the
            // outer joins, so they narrow what is joined rather than which accounts are listed.
            query.append("select account.entity, account.account_no, account.description, statement.statement_id, ");
            query.append(" balance.cur_code, ");
            query.append(" balance.amt, balance.value_date, account.type, account.account_id, account.name, account.bank_name from ((");
            query.append("GTP_ACCOUNT").append(" account left outer join ").append("GTP_ACCOUNT_STATEMENT");
            query.append(" statement on account.account_id = statement.account_id ");
            query.append(" and  statement.type = '").append("01").append("' ) left outer join ").append("GTP_ACCOUNT_BALANCE");
            query.append(" balance on statement.statement_id = balance.statement_id ");
            query.append(" and balance.type = '").append("02").append("' ) where account.company_id = ").append(companyId);
            // The subquery takes the largest statement_id per account among the company's type
            // '01' statements. Together with the two not-null tests that follow, accounts without
            // such a statement or a balance currency drop out despite the outer joins. An account
            // can still yield one row per type '02' balance of that statement.
            query.append(" and statement.statement_id in ( ");
            query.append("   select max(statement_id) from ");
            query.append("GTP_ACCOUNT_STATEMENT");
            query.append("   where type = '").append("01").append("' and company_id = ").append(companyId);
            query.append(" group by account_id) ");
            query.append(" and statement.statement_id is not null ");
            query.append(" and balance.cur_code is not null ");
            query.append(" and account.owner_type in ('").append("01").append("', '").append("05").append("', '").append("08").append("') ");
            // Accounts with no entity or the '*' entity are always visible. When the user has
            // entities, each one's abbreviated name is passed through prepareStringForQuery and
            // appended to the IN list, so entities A and B give in ('*', 'A', 'B'). The three
            // closing parentheses end the IN list, the inner group and the OR group.
            query.append(" and (account.entity is null or  (entity in ('*'");
			if (((GTPUser)data.getUser()).hasEntities()) {
				Iterator ite = entities.iterator();
				Entity entity = null;
				while (ite.hasNext()) {
					entity = (Entity) ite.next();
					query.append(", '").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
				}
			}
			query.append(")))");
			// Each search term uses '*' as a wildcard and matches as a prefix. The account_no
			// "ab*12" has '*' replaced by '%', is upper-cased to AB%12, and gets a trailing %,
			// giving like 'AB%12%' against the upper-cased column.
			if(searchAccount != null && !"".equals(searchAccount)){
				query.append(" and UPPER(account.account_no) like '").append(ConvertTools.prepareStringForQuery(searchAccount.replace('*', '%').toUpperCase())).append("%' ");
			}
			if(searchDescription != null && !"".equals(searchDescription)){
				query.append(" and UPPER(account.description) like '").append(ConvertTools.prepareStringForQuery(searchDescription.replace('*', '%').toUpperCase())).append("%' ");
			}
    		if(searchEntity != null && !"".equals(searchEntity)){
    			query.append(" and UPPER(account.entity) like '").append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase())).append("%' ");
    		}
    		// Sorting by type first keeps rows of one account type next to each other. The
    		// subtotal logic in the loop depends on this, because it starts a new group whenever
    		// the type differs from the previous kept row's.
    		query.append(" order by account.type, account.account_no asc ");
    		
    		con = PoolBrokerService.getConnection();
    		stmt = con.createStatement();
    		// The built text goes through the DB adapter's getQueryWithOuterJoins, and the
    		// returned string is what executes.
    		String strQuery = PoolBrokerService.getDBAdapter().getQueryWithOuterJoins(query.toString());
    		rset = stmt.executeQuery(strQuery);
    		
    	    // Two lookups are chained here: the user's company gives an owner id, and that
    	    // company's abbreviated name is passed to every currency conversion in the loop.
    	    String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId()).getOwner_id().intValue()).getAbbv_name();
    	    
    		// The service is cast to DefaultAccountService, so a registration of another type
    		// fails with a ClassCastException, which the catch below wraps and rethrows.
    		AccountService acctAuthService = (DefaultAccountService) TurbineServices.getInstance().getService("AccountService");
    		List acctTypes = acctAuthService.getAccounts(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", null);
			acctTypes.toArray();
			
			// identifier and label both name ACCOUNTNO as the key of each item. If no row survives
			// the filters, these two keys are the whole answer, because items and the totals are
			// only set once a row is kept.
			jsonParentObject = new JSONObject();
            jsonParentObject.put("identifier", "ACCOUNTNO");
            jsonParentObject.put("label", "ACCOUNTNO");
            JSONArray jsonParentArray = new JSONArray();
            String previousAccountType = "";
            boolean results = false;
            
        	// report subtotals
            BigDecimal totalAmtLiabilities = new BigDecimal(0);
            BigDecimal totalAmtAssets = new BigDecimal(0);
            //line subtotal
            BigDecimal typeTotalAmt = new BigDecimal(0);
			
			// Converted amounts are rounded half-up to the totals currency's decimal count before
			// being summed, so the totals add already-rounded values. With 2 decimals, 10.345
			// becomes 10.35.
			int nbDecimal = CurrencyData.getNbDecimal(calcCurCode);
    		TreeSet currencies = new TreeSet();
			// Rows skipped for missing permission or another currency leave previousAccountType
			// and all sums untouched, so they neither open a new type group nor count in the
			// totals.
			while(rset.next()){
				rset.getString(1);
				String accountNo = rset.getString(2);
				
				// Check the account
                boolean accountOK = acctAuthService.hasAccountPermission(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", accountNo);
                
                // Permission is checked per row against the ACT_STATEMENT right for the account
                // number, which means one service call per row.
                if (!accountOK)
                    continue;
				
				String accountDescription = rset.getString(3);
				String statementId = rset.getString(4);
				String bookedBalanceCurCode = rset.getString(5);
				// The curcode filter runs in Java after the query and ignores case, so curcode
				// "eur" keeps a row in EUR and drops one in USD.
				if ((searchCurCode != null)  && (!"".equals(searchCurCode)) && (!searchCurCode.equalsIgnoreCase(bookedBalanceCurCode))) continue;
				currencies.add(bookedBalanceCurCode);
				BigDecimal bookedBalanceAmt =  rset.getBigDecimal(6);
				rset.getTimestamp(7);
				
				String accountType = rset.getString(8);
				
				String accountId = rset.getString(9);
				String accountName = rset.getString(10);
				String bankName = rset.getString(11);

				BigDecimal convertBookedBalanceAmt = null;
				
				// The item is added to the array before its amount fields are filled. Because the
				// array holds this same object, the AMOUNT, AMOUNTIN and CUR_CODE puts further
				// down still appear in the output.
				JSONObject jsonObj = new JSONObject();
                jsonObj.put("TYPE", accountType);
                // the account's number opens the lines of its statements (CashAccountLinesListPortlet)
                jsonObj.put("ACCOUNTNO", "<a href='" + EngineContext.getContextPath() + EngineContext.getServletPath()
                		+ "/screen/AccountSummaryScreen?option=OPICS_ACCOUNT_LINES&amp;accountid=" + accountId + "'>"
                		+ SecurityUtils.encodeHTML(accountNo) + "</a>");
                jsonObj.put("DESCRIPTION", accountDescription);
                jsonObj.put("STATEMENT_ID", statementId);
                jsonObj.put("NAME", accountName);
                jsonObj.put("BANK", bankName);
                // Re-putting the same array under items on each row keeps a single array; the key
                // first appears with the first kept row.
                jsonParentArray.put(jsonObj);
             // populating the result
                jsonParentObject.put("items", jsonParentArray);
                
                // A type change writes the finished group's sum to ROW_SUBTOTAL and restarts the
                // sum before this row's amount is added. Since put replaces the key, only the
                // latest value stays. For example, types A, A, B with amounts 5, 7, 3 first write
                // 12, and the final write after the loop leaves 3.
                if (!previousAccountType.equals(accountType)) {
                	//DISPLAY ROW SUBTOTAL
    				if (!previousAccountType.equals("")) {
                        jsonParentObject.put("ROW_SUBTOTAL", typeTotalAmt);
    				}
    				
    				typeTotalAmt = new BigDecimal(0);
    			}                
                // Only rows with both an amount and a currency are converted. Types '04' and '06'
                // add to liabilities, every other type adds to assets, and each converted amount
                // also joins the current type's subtotal.
                if((bookedBalanceAmt != null) && (bookedBalanceCurCode != null)){
                	convertBookedBalanceAmt = CurrencyData.convertAmount(bookedBalanceAmt, bookedBalanceCurCode, calcCurCode, bank_abbv_name).setScale(nbDecimal, BigDecimal.ROUND_HALF_UP);
                	if(!accountType.equals("04") && !accountType.equals("06"))
                	    totalAmtAssets = totalAmtAssets.add(convertBookedBalanceAmt);
                	else
                	    totalAmtLiabilities = totalAmtLiabilities.add(convertBookedBalanceAmt);
                	typeTotalAmt = typeTotalAmt.add(convertBookedBalanceAmt);
                }
                                
                // AMOUNT shows the balance in its own currency and AMOUNTIN the converted one.
                // Either falls back to the localized NOT_AVAILABLE text when its amount was not
                // produced, so a null balance.amt yields NOT_AVAILABLE in both.
                String amount = "";
                if(bookedBalanceAmt != null && bookedBalanceCurCode != null){
                    amount = ConvertTools.bigDecimalToAmountString(bookedBalanceAmt, bookedBalanceCurCode);
                }else{
                	amount = Localization.getGTPString(language, "NOT_AVAILABLE");
                }
                
                String amountIn = "";
                if(convertBookedBalanceAmt != null && calcCurCode != null){
                    amountIn = ConvertTools.bigDecimalToAmountString(convertBookedBalanceAmt, calcCurCode);
                }else{
                	amountIn = Localization.getGTPString(language, "NOT_AVAILABLE");
                }  
				
                String cur_code = "";
                if(bookedBalanceCurCode != null){
                	cur_code = bookedBalanceCurCode;
                }else{
                	cur_code = Localization.getGTPString(language, "NOT_AVAILABLE");
                }
                jsonObj.put("AMOUNT", amount);
                jsonObj.put("AMOUNTIN", amountIn);
                jsonObj.put("CUR_CODE", cur_code);
                
                // This is updated only for kept rows, so the next kept row compares against the
                // last type actually listed.
                previousAccountType = accountType;
                results = true;
			}
			
			// results turns true once any row is kept. The totals are formatted through
			// normalizeXML in the totals currency, and REPORT_TOTAL is assets minus liabilities:
			// assets 150.00 and liabilities 40.00 give 110.00. ROW_SUBTOTAL, by contrast, is put
			// as a raw BigDecimal.
			if (results){
    			//DISPLAY ROW SUBTOTAL
				jsonParentObject.put("ROW_SUBTOTAL", typeTotalAmt);
			
				BigDecimal totalAmt = totalAmtAssets.subtract(totalAmtLiabilities);

				jsonParentObject.put("REPORT_SUBTOTAL_ASSETS", ConvertTools.normalizeXML(totalAmtAssets, calcCurCode, language));
				jsonParentObject.put("REPORT_SUBTOTAL_LIABILITIES", ConvertTools.normalizeXML(totalAmtLiabilities, calcCurCode, language));     			 
				jsonParentObject.put("REPORT_TOTAL", ConvertTools.normalizeXML(totalAmt, calcCurCode, language));     			 
			} 	
		} catch(Exception e){
			// Any failure, including SQL and conversion errors, is logged and wrapped, so
			// doPerform never reaches its response code.
			LOG.error("Error occured", e);
			throw new RuntimeException(e);
		} finally {
			// The statement is closed before the result set, and closing a JDBC Statement also
			// closes its current ResultSet. Each close sits in its own try, so a failure there
			// still lets the connection be released.
			if (stmt != null) {
				try{stmt.close();}catch(Exception ee){LOG.error("Error occured", ee);}
			}
			if (rset != null) {
				try{rset.close();}catch(Exception ee){LOG.error("Error occured", ee);}
			}
			// releaseConnection is called even when con is still null because getConnection
			// failed; any error it raises is only logged.
			try{PoolBrokerService.releaseConnection(con);}catch(Exception eee){LOG.error("Error occured", eee);}
		}
        return jsonParentObject;
    }

   /**
    * Builds the same JSON shape as retrieveBalances, with three differences: the statement join
    * also requires a matching company_id, ACCOUNTNO holds the bare account number instead of a
    * link, and errors are logged rather than rethrown. After a failure it returns null if the
    * exception came before the result object was created, or the partly filled object otherwise.
    */
   private JSONObject retrieveBalancesByCurrency(RunData data) {
       
       Connection con = null;
       Statement stmt = null;
       JSONObject jsonParentObject = null;
       // params
       GTPUser user = (GTPUser) data.getUser();
       String language = user.getLanguage();
       List entities = ((GTPUser)data.getUser()).getEntities();
       int companyId = user.getCompanyId();
       
       String searchAccount = data.getParameters().getString("account_no");
       String searchEntity = data.getParameters().getString("entity");
       String searchCurCode = data.getParameters().getString("curcode");
       String searchDescription = data.getParameters().getString("description");
       // get the specified ccy code (for totals)
		String calcCurCode = data.getParameters().getString("calccurcode");
		
		if(calcCurCode == null || calcCurCode.trim().equals("")){
			calcCurCode = user.getCur_code();
		}
		
       StringBuilder query = new StringBuilder();
       ResultSet rset = null;
       try {
           query.append("select account.entity, account.account_no, account.description, statement.statement_id, ");
           query.append(" balance.cur_code, ");
           query.append(" balance.amt, balance.value_date, account.type, account.account_id, account.name, account.bank_name from ((");
           query.append("GTP_ACCOUNT").append(" account left outer join ").append("GTP_ACCOUNT_STATEMENT");
           query.append(" statement on account.account_id = statement.account_id ");
           // This extra condition limits joined statements to those belonging to the account's own
           // company.
           query.append(" and  account.company_id = statement.company_id ");
           query.append(" and  statement.type = '").append("01").append("' ) left outer join ").append("GTP_ACCOUNT_BALANCE");
           query.append(" balance on statement.statement_id = balance.statement_id ");
           query.append(" and balance.type = '").append("02").append("' ) where account.company_id = ").append(companyId);
           query.append(" and statement.statement_id in ( ");
           query.append("   select max(statement_id) from ");
           query.append("GTP_ACCOUNT_STATEMENT");
           query.append("   where type = '").append("01").append("' and company_id = ").append(companyId);
           query.append(" group by account_id) ");
           query.append(" and statement.statement_id is not null ");
           query.append(" and balance.cur_code is not null ");
           query.append(" and account.owner_type in ('").append("01").append("', '").append("05").append("', '").append("08").append("') ");
           query.append(" and (account.entity is null or  (entity in ('*'");
			if (((GTPUser)data.getUser()).hasEntities()) {
				Iterator ite = entities.iterator();
				Entity entity = null;
				while (ite.hasNext()) {
					entity = (Entity) ite.next();
					query.append(", '").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
				}
			}
			query.append(")))");
			if(searchAccount != null && !"".equals(searchAccount)){
				query.append(" and UPPER(account.account_no) like '").append(ConvertTools.prepareStringForQuery(searchAccount.replace('*', '%').toUpperCase())).append("%' ");
			}
			if(searchDescription != null && !"".equals(searchDescription)){
				query.append(" and UPPER(account.description) like '").append(ConvertTools.prepareStringForQuery(searchDescription.replace('*', '%').toUpperCase())).append("%' ");
			}
   		if(searchEntity != null && !"".equals(searchEntity)){
   			query.append(" and UPPER(account.entity) like '").append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase())).append("%' ");
   		}
   		query.append(" order by account.type, account.account_no asc ");
   		
   		con = PoolBrokerService.getConnection();
   		stmt = con.createStatement();
   		String strQuery = PoolBrokerService.getDBAdapter().getQueryWithOuterJoins(query.toString());
   		rset = stmt.executeQuery(strQuery);

   		AccountService acctAuthService = (DefaultAccountService) TurbineServices.getInstance().getService("AccountService");
   		List acctTypes = acctAuthService.getAccounts(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", null);
		acctTypes.toArray();
		
		jsonParentObject = new JSONObject();
        jsonParentObject.put("identifier", "ACCOUNTNO");
        jsonParentObject.put("label", "ACCOUNTNO");
        JSONArray jsonParentArray = new JSONArray();
        String previousAccountType = "";
        boolean results = false;
        
    	// report subtotals
        BigDecimal totalAmtLiabilities = new BigDecimal(0);
        BigDecimal totalAmtAssets = new BigDecimal(0);
        //line subtotal
        BigDecimal typeTotalAmt = new BigDecimal(0);
		
		int nbDecimal = CurrencyData.getNbDecimal(calcCurCode);
		TreeSet currencies = new TreeSet();
		while(rset.next()){
			rset.getString(1);
			String accountNo = rset.getString(2);
			
			// Check the account
            boolean accountOK = acctAuthService.hasAccountPermission(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", accountNo);
            
            if (!accountOK)
                continue;
			
			String accountDescription = rset.getString(3);
			String statementId = rset.getString(4);
			String bookedBalanceCurCode = rset.getString(5);
			if ((searchCurCode != null)  && (!"".equals(searchCurCode)) && (!searchCurCode.equalsIgnoreCase(bookedBalanceCurCode))) continue;
			currencies.add(bookedBalanceCurCode);
			BigDecimal bookedBalanceAmt =  rset.getBigDecimal(6);
			rset.getTimestamp(7);
			
			String accountType = rset.getString(8);
			
			rset.getString(9);
			String accountName = rset.getString(10);
			String bankName = rset.getString(11);

			BigDecimal convertBookedBalanceAmt = null;
			
			JSONObject jsonObj = new JSONObject();
            jsonObj.put("TYPE", accountType);
            // The account number goes out as plain text, with no link and no HTML encoding.
            jsonObj.put("ACCOUNTNO", accountNo);
            jsonObj.put("DESCRIPTION", accountDescription);
            jsonObj.put("STATEMENT_ID", statementId);
            jsonObj.put("NAME", accountName);
            jsonObj.put("BANK", bankName);
            jsonParentArray.put(jsonObj);
         // populating the result
            jsonParentObject.put("items", jsonParentArray);
            
            if (!previousAccountType.equals(accountType)) {
            	//DISPLAY ROW SUBTOTAL
				if (!previousAccountType.equals("")) {
                    jsonParentObject.put("ROW_SUBTOTAL", typeTotalAmt);
				}
				
				typeTotalAmt = new BigDecimal(0);
			}                
            
        	   // The conversion source name is recomputed for every kept row here, with two
        	   // company lookups each time.
        	   String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId()).getOwner_id().intValue()).getAbbv_name();
        	   
            if((bookedBalanceAmt != null) && (bookedBalanceCurCode != null)){
            	convertBookedBalanceAmt = CurrencyData.convertAmount(bookedBalanceAmt, bookedBalanceCurCode, calcCurCode, bank_abbv_name).setScale(nbDecimal, BigDecimal.ROUND_HALF_UP);
            	if(!accountType.equals("04") && !accountType.equals("06"))
            	    totalAmtAssets = totalAmtAssets.add(convertBookedBalanceAmt);
            	else
            	    totalAmtLiabilities = totalAmtLiabilities.add(convertBookedBalanceAmt);
            	typeTotalAmt = typeTotalAmt.add(convertBookedBalanceAmt);
            }
                            
            String amount = "";
            if(bookedBalanceAmt != null && bookedBalanceCurCode != null){
                amount = ConvertTools.bigDecimalToAmountString(bookedBalanceAmt, bookedBalanceCurCode);
            }else{
            	amount = Localization.getGTPString(language, "NOT_AVAILABLE");
            }
            
            String amountIn = "";
            if(convertBookedBalanceAmt != null && calcCurCode != null){
                amountIn = ConvertTools.bigDecimalToAmountString(convertBookedBalanceAmt, calcCurCode);
            }else{
            	amountIn = Localization.getGTPString(language, "NOT_AVAILABLE");
            }  
			
            String cur_code = "";
            if(bookedBalanceCurCode != null){
            	cur_code = bookedBalanceCurCode;
            }else{
            	cur_code = Localization.getGTPString(language, "NOT_AVAILABLE");
            }
            jsonObj.put("AMOUNT", amount);
            jsonObj.put("AMOUNTIN", amountIn);
            jsonObj.put("CUR_CODE", cur_code);
            
            previousAccountType = accountType;
            results = true;
		}
		
		// As in retrieveBalances, totals appear only when at least one row was kept; REPORT_TOTAL
		// is assets minus liabilities.
		if (results){
			//DISPLAY ROW SUBTOTAL
			jsonParentObject.put("ROW_SUBTOTAL", typeTotalAmt);
		
			BigDecimal totalAmt = totalAmtAssets.subtract(totalAmtLiabilities);
		
			jsonParentObject.put("REPORT_SUBTOTAL_ASSETS", ConvertTools.normalizeXML(totalAmtAssets, calcCurCode, language));
			jsonParentObject.put("REPORT_SUBTOTAL_LIABILITIES", ConvertTools.normalizeXML(totalAmtLiabilities, calcCurCode, language));     			 
			jsonParentObject.put("REPORT_TOTAL", ConvertTools.normalizeXML(totalAmt, calcCurCode, language));     			 
		} 	
	} catch(Exception e){
		// The exception is only logged; the finally block still runs, and the method returns
		// whatever jsonParentObject holds at that point.
		LOG.error("Error occured", e);
	} finally {
		// The close order and the isolated try blocks match retrieveBalances, so the connection is
		// released even if closing fails.
		if (stmt != null) {
			try{stmt.close();}catch(Exception ee){LOG.error("Error occured", ee);}
		}
		if (rset != null) {
			try{rset.close();}catch(Exception ee){LOG.error("Error occured", ee);}
		}
		try{PoolBrokerService.releaseConnection(con);}catch(Exception eee){LOG.error("Error occured", eee);}
	}
	return jsonParentObject;
}
   
}
