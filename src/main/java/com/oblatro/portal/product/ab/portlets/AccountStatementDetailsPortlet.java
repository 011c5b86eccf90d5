/*
 * Renders a details panel for one bank account chosen by request parameters, along with a matching
 * title. getContent first checks the statement permission for the requested entity.
 * openAccountStatementDetails then resolves the account through getRequestedAccount, runs
 * per-account and per-type permission checks, reads balances through getBalance and lays out
 * labelled rows in two columns. Besides returning markup, the class writes to the user's temp
 * storage: getTitle stores the title under account_details_title, and openAccountStatementDetails
 * stores a one-row JSON array under in_memory_details_export. A denial or failure produces null
 * instead of content.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both overridden hooks depend on the stmtrange request parameter. Without it,
 * openAccountStatementDetails returns null and getTitle leaves the title empty.
 */
public class AccountStatementDetailsPortlet extends ActionPortlet {
    private static final Logger LOG = LoggerFactory.getLogger(AccountStatementDetailsPortlet.class);
    /**
     * These are the values of the stmtrange request parameter that getTitle compares against.
     * Value 5 means the range comes from the create_date and create_date2 parameters.
     */
    private static final String CURRENT_DAY = "1";
    private static final String PREVIOUS_DAY = "2";
    private static final String CURRENT_MONTH = "3";
    private static final String PREVIOUS_MONTH = "4";
    private static final String INPUT_DATE_RANGE = "5";
    /**
     * Used unlocalized as the account type for accounts whose owner type is 05.
     */
    private static final String EXTERNAL_ACCOUNT = "EXTERNAL ACCOUNT";
    /**
     * Returns one (type, amount) row per balance record of every statement that belongs to the
     * bound account id. getBalance keeps only three of the type codes.
     */
    private static final String BALANCE_DETAILS_QUERY = "SELECT a.type, a.amt FROM gtp_account_balance a"
            + " INNER JOIN gtp_account_statement b ON b.statement_id = a.statement_id WHERE b.account_id = ?";
    public static Map <String,ArrayList<JSONObject>> accountRecordPair = new HashedMap();
    public static Account currentAccount = new Account();
    public static JSONArray jArray;
    
    /**
     * Returns a map with up to three keys: ledgerBalance, availableBalance and reservedBalance,
     * each holding the amount as the database string. Rows of type 05, 03 and 06 fill those keys
     * in that order, and other types are ignored. Because put overwrites, the last row read wins
     * when several statements hold the same type. On any error the failure is logged and the map
     * collected so far is returned, possibly empty, so callers must treat a missing key as no
     * balance.
     */
    public Map getBalance(Account account) {
        PreparedStatement stmt = null;
        Connection con = null;
        ResultSet rset = null;
        Map result = new HashMap();
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(BALANCE_DETAILS_QUERY);
            stmt.setInt(1, account.getAccount_id().getValue());
            rset = stmt.executeQuery();
            while (rset.next())
            {
                // equals is called on the type column itself, so a null type throws. The catch
                // below then ends the loop and keeps the balances already read.
                if (rset.getString(1).equals("05")) {
                    result.put("ledgerBalance", rset.getString(2));
                }
                else if (rset.getString(1).equals("03")) {
                    result.put("availableBalance", rset.getString(2));
                }
                else if (rset.getString(1).equals("06")) {
                    result.put("reservedBalance", rset.getString(2));
                }
            }
        } catch (Exception e) {
            LOG.error("Unable to retrieve available, ledger and reserved balance from account : " + account.getAccount_id().getValue(), e);
        } finally {
            // Closing is done in finally so the statement and pooled connection are handled even
            // when the query fails. Each close has its own try, so one failure does not skip the
            // other.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    GTPException.log("Error in closing resource", e);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                GTPException.log("Error in closing resource", e);
            }
        }
        return result;
    }
    /**
     * Returns null, so nothing is rendered, unless the user holds ab_account_statement_access on
     * the group of the requested entity. Example: an entity with company abbreviation CO and
     * abbreviation E1 gives group CO/E1. When getEntity yields null, the group is global. Any
     * exception is logged and also becomes null.
     */
    @Override
    public ConcreteElement getContent(RunData data) {
        try {
                GTPUser user = (GTPUser) data.getUser();
                String requestedEntity = data.getParameters().get("entity");
                Entity entity = user.getEntity(requestedEntity);
                // If user does not have the correct permissions then don't build the content
                // check ab_account_statement_access permission on the requested entity's group
                String permissionGroup = "global";
                if (entity != null) {
                    permissionGroup = entity.getCompany_abbv_name().getStringValue() + "/" + entity.getAbbv_name().getValue();
                }
                boolean isGranted  = GTPSecurityCheck.hasPermission(user.getACL(), "ab_account_statement_access", permissionGroup);
                        
                if (!isGranted) {
                    return null;
                }
                
                // Passing this check is necessary but not sufficient, because
                // openAccountStatementDetails runs further per-account checks and may still return
                // null.
                return openAccountStatementDetails(data);                    
        } 
        catch (Exception e) {
            GTPException.log("Error while fetching json data) ", e);
            return null;
        }
    }
    
    /**
     * Finds the requested account among the accounts loaded for the current user, or returns null.
     * Without featureid, it scans for an account whose id string equals account_id and whose owner
     * type equals owner_type. When bic_code is non-empty the ISO code must also equal bic_code,
     * and an empty bic_code matches any. With featureid, the account is fetched directly by that
     * integer key. A found account whose type is in the show-details-only list is rejected with
     * null.
     */
    protected Account getRequestedAccount(RunData data, List accountTypesShowDetailsOnlyList) {
    	GTPUser user = (GTPUser) data.getUser();
    	UserAccountSet userAccounts = new UserAccountSet(user);
         try {
            userAccounts.retrieveFromDB();
        } catch (GTPException e1) {
            LOG.error("Unable to retrieve userAccounts from DB", e1);
            return null;
        }
        String featureId = data.getParameters().getString("featureid");
        String accountId = SecurityUtils.encodeHTML(data.getParameters().get("account_id"));
        String entity = data.getParameters().get("entity");
        
        String ownerType = SecurityUtils.encodeHTML(data.getParameters().getString("owner_type"));
        String bicCode = SecurityUtils.encodeHTML(data.getParameters().getString("bic_code"));
        
        Entity userEntity = user.getEntity(entity);
        Account searchAcct = null;
        
        if (featureId == null) {
        	for (Account acc : userAccounts.getAccounts().values()) {
	    		if (accountId == null || "".equals(accountId) || !accountId.equals(acc.getAccount_id().getStringValue())
						|| !ownerType.equals(acc.getOwner_type().getValue())
						|| (!"".equals(bicCode) && !bicCode.equals(acc.getIso_code().getValue()))){
	    			continue;
	    		}
	    		
		    	// With no resolvable entity, the first matching account is accepted. Otherwise the
		    	// loop continues until it finds a match that
		    	// EntityAccountSet.checkEntityHasAccount confirms the entity holds.
		    	if(userEntity == null) {
		    		searchAcct = acc;
		    		break;
		    	}
		    	
		    	if (EntityAccountSet.checkEntityHasAccount(userEntity.getEntity_id().getValue(),
						acc.getAccount_id().getValue(), userAccounts)){
		    		searchAcct = acc;
		    		break;
		    	}
	    	}
        } else {
        	// Integer.parseInt throws NumberFormatException for a non-numeric featureid. When
        	// called from openAccountStatementDetails, that exception is caught there and the
        	// panel becomes null.
        	searchAcct = userAccounts.getAccounts().get(Integer.parseInt(featureId));
        }
        // This check uses getAccount_type, while openAccountStatementDetails later tests getType
        // against the same list.
        if (accountTypesShowDetailsOnlyList != null && !accountTypesShowDetailsOnlyList.isEmpty() && searchAcct != null && accountTypesShowDetailsOnlyList.contains(searchAcct.getAccount_type().getValue())) {
        	return null;
        }
        
        return searchAcct;
    }
    
    /**
     * Builds the localized title and stores it in temp storage under account_details_title before
     * returning it. Without stmtrange the title is empty. With stmtrange, owner type 05 gets the
     * external summary title. Other owner types get the title named by the title_key init
     * parameter, or PORTLET_ACCOUNT_DETAILS_SUMMARY when the config or the parameter is absent.
     */
    @Override
    public Element getTitle(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String title = "";
        data.getParameters().getString("entity");

        data.getParameters().getString("account_no");
        
        String accountOwnerType = SecurityUtils.encodeHTML(data.getParameters().getString("owner_type"));
        
        String option = data.getParameters().get("stmtrange");
       
        // Range inputs are parsed as year-month-day and redisplayed as day, short month name and
        // year, using the default locale of SimpleDateFormat.
        SimpleDateFormat dateRangeParser = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateRangeFormatter = new SimpleDateFormat("dd MMM yyyy");
        
        
        if(data.getParameters().get("stmtrange") != null )
        {
        	 if("05".equals(accountOwnerType))
	         {
	        	 title = Localization.getGTPString(language, "PORTLET_ACCOUNT_DETAILS_EXTERNAL_SUMMARY");
	        	 data.getUser().getTempStorage().put("account_details_title", title);
	        	 return new ClearElement(title);
	         }
        	if (getPortletConfig() != null && getPortletConfig().getInitParameter("title_key") != null)
	        {
	            title = Localization.getGTPString(language, this.getPortletConfig().getInitParameter("title_key"));
	        }
	        else
	            title = Localization.getGTPString(language, "PORTLET_ACCOUNT_DETAILS_SUMMARY");
	
	
    		 if("05".equals(accountOwnerType))
	         {
	        	 title = title + " - ";
	        	 
	        	 if(CURRENT_DAY.equals(option)) {
		             title = title + Localization.getGTPString(language, "DATERANGE_CURRENT_DAY");
	        	 } else if(PREVIOUS_DAY.equals(option)) {
		             title = title + Localization.getGTPString(language, "DATERANGE_PREVIOUS_DAY");
	        	 } else if(CURRENT_MONTH.equals(option)) {
		             title = title + Localization.getGTPString(language, "DATERANGE_CURRENT_MONTH");
	        	 } else if(PREVIOUS_MONTH.equals(option)) {
		             title = title + Localization.getGTPString(language, "DATERANGE_PREVIOUS_MONTH");
	        	 } else if(INPUT_DATE_RANGE.equals(option)) {
		        	 String dateFrom = data.getParameters().getString("create_date").toString();
		        	 String dateTo = data.getParameters().getString("create_date2").toString();
		        	 
		        	 try {
		        		 dateFrom = dateRangeFormatter.format(dateRangeParser.parse(data.getParameters().getString("create_date"))).toString();
		        	 	 if(data.getParameters().getString("create_date2") != null && !"".equals(data.getParameters().getString("create_date2"))) {
		        		 	dateTo = dateRangeFormatter.format(dateRangeParser.parse(data.getParameters().getString("create_date2"))).toString();
		        	 	 } else {
		        	 		 dateTo = "";
		        	 	 }
		        	 } catch(Exception e) {
		        		 GTPException.log("Error formatting title dates", e);
		        	 }
		        	 
		        	 title = title + Localization.getGTPString(language,"DATEFROM_LABEL") + " "
		        			 		+ dateFrom + " "
		        			 		+ Localization.getGTPString(language,"DATETO_LABEL") + " "
		        			 		+ dateTo;
	
	        	 }
	         }   
        } 
        // Stored on every path that reaches here, including the empty title when stmtrange is
        // absent.
        data.getUser().getTempStorage().put("account_details_title", title);
        return new ClearElement(title);
    }
    
    /**
     * Builds the panel after a chain of checks, each returning null on failure: the account must
     * resolve, stmtrange must be present, the View STMT property must be Y, and the owner-type or
     * account-type permission must hold. It then formats the balances in the account currency,
     * records a JSON copy for export and lays out entity, type, currency and status on the left,
     * with number, name, bank and balances on the right. Every exception is logged and yields
     * null.
     */
    protected ConcreteElement openAccountStatementDetails(RunData data) {
        try {
	        LOG.info("openAccountStatementDetails start");
	        
             // Get data
             GTPUser user = (GTPUser) data.getUser();
             String language = user.getLanguage();
             ConcreteElement account_statement = null;
            
            // The resource holds comma-separated account type codes, and commons-lang split
            // returns null for a null resource, which the check below handles. accountTypes and
            // swift are added to the request before any check, so they stay set even when the
            // method returns null.
            String account_types_show_details_only = DefaultResourceProvider.getResource("ACCOUNT_STATEMENT_SHOW_DETAILS");
            String [] accountTypesShowDetailsOnly = StringUtils.split(account_types_show_details_only, ",");
            data.getParameters().add("accountTypes", accountTypesShowDetailsOnly);
            data.getParameters().setString("swift", "true");
           
            List accountTypesShowDetailsOnlyList = null;
            if (accountTypesShowDetailsOnly != null) {
            	accountTypesShowDetailsOnlyList = Arrays.asList(accountTypesShowDetailsOnly);
            }
        	
        	String searchEntityId = data.getParameters().getString("entity");
        	Entity entity = null;
            // Runs before the stmtrange check, so the user's accounts are read from the database
            // even for requests that end with no content.
            Account account = getRequestedAccount( data, accountTypesShowDetailsOnlyList);
            
            if (account == null ) {
                return null;
            }
            
            if(data.getParameters().get("stmtrange") == null) {
            	return null;
            }
            
            			
            String permissionGroup = "global";
            // With an entity parameter, the account's nickname is taken from that entity's account
            // list and the permission group becomes company/entity. If several entries share the
            // account id, the last nickname is kept. A null entity here throws, and the panel
            // becomes null.
            if (searchEntityId != null) {
                entity = user.getEntity(searchEntityId);    
                List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntityAccountWithNickName(entity.getEntity_id().getValue());
         	// get nick name from the entity's accounts
            	for (int i=0; i< entityAccounts.size();i++){
            		if(entityAccounts.get(i).getAccount_id().getValue().equals(account.getAccount_id().getValue())){
            			account.setNickname(entityAccounts.get(i).getNick_Name());
            		}
            	}
                permissionGroup = entity.getCompany_abbv_name().getStringValue() + "/" + entity.getAbbv_name().getValue();
            }
            
         // Check if user has view statement permission on account
            UserAccountSet userAccounts = new UserAccountSet(user);
            try {
                userAccounts.retrieveFromDB();
            } catch (GTPException e1) {
                LOG.error("Unable to retrieve userAccounts from DB", e1);
                return null;
            }         
            
            // Looks up View STMT for this account under the requested entity, or with a null
            // entity when none was sent. The panel renders only when the first value is exactly Y,
            // and an empty list denies it.
            List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(),
					 (searchEntityId == null ? null: user.getEntity(searchEntityId).getEntity_id().getValue()),
					"View STMT");

            if(viewStmt.size() <= 0 || (viewStmt.size() > 0 && !viewStmt.get(0).equals("Y"))){
				return null;
			}

               // If user does not have the correct permissions then don't build the content
            boolean isExternal = false;
            JSONObject jsonAccount = null;
            boolean isGranted = true;
            String accountType = "";
            	
            // Find accountType
            isGranted = false;
            // Owner type 05 marks an external account. It needs
            // ab_external_account_statement_access and is labelled EXTERNAL_ACCOUNT instead of
            // with a decoded type.
            isExternal = "05".equals(account.getOwner_type().getValue()) ? true : false;
            
            if (isExternal) {
            	isGranted  = GTPSecurityCheck.hasPermission(user.getACL(), "ab_external_account_statement_access", permissionGroup);

            	if (!isGranted) {
            		return null;
            	}
            } 
            
            if (!isExternal) {
            	// For internal accounts, type 01 requires ab_current_account_statement_access.
            	// Other types listed in the show-details-only resource are refused, and all
            	// remaining types need no extra permission.
            	if ("01".equalsIgnoreCase(account.getType().getValue())) { 
	            	isGranted  = GTPSecurityCheck.hasPermission(user.getACL(), "ab_current_account_statement_access", permissionGroup);
	            	if (!isGranted) {
	            		return null;
	            	}
            	} else if (accountTypesShowDetailsOnlyList != null && !accountTypesShowDetailsOnlyList.isEmpty() && accountTypesShowDetailsOnlyList.contains(account.getType().getValue())) {
            		return null;
            	}
            
            	// Translates the type code through decode table N068 in the user's language.
            	accountType = account.getType() == null ? "" : Localization.getDecode(language, "N068",account.getType().getValue());
            } else {
            	accountType = EXTERNAL_ACCOUNT;
            }
            
            // Currency code
            String accountCurrency = account.getCur_code().getValue();  
            
            // Account number  
            String accountNumber = account.getAccount_no().getValue();
            
            // Name
            String accountName = account.getNickname() .getValue();
            
            // Bank
            String bankName = account.getBank_name().getValue();
            
            // Status
            String status = account.getActv_flag().getValue();

    		// The displayed name prefers the nickname and falls back to the account name when the
    		// nickname is null or blank.
    		if (accountName == null || "".equals(accountName.trim())) {
    			accountName = account.getAcct_name().getValue();
    		}
            
            String companyName = user.getCompany_abbv_name();
            
            // Branch	
            String branch = "";
            
            // Overdraft Facility
            String overdraftFacility = "";

            // Overdraft rate
            String overdraftInterest="";
                    
            // getBalance does not return null here, so a missing balance becomes an empty string
            // and its field is left out of both the JSON and the layout.
            Map balance = this.getBalance(account);
            String ledgerBalance = balance.get("ledgerBalance") == null ? "" : balance.get("ledgerBalance").toString();
            String availableBalance = balance.get("availableBalance") == null ? "" : balance.get("availableBalance").toString();
            String reservedBalance = balance.get("reservedBalance") == null ? "" : balance.get("reservedBalance").toString();
            String totalFloat = "";
            jsonAccount = new JSONObject();
            // ENTITY is included only for users that have entities.
            if(!user.getEntities().isEmpty())
                jsonAccount.put("ENTITY", searchEntityId);
            jsonAccount.put("COMPANY", companyName);
            jsonAccount.put("ACCOUNT_NO", accountNumber);
            jsonAccount.put("ACCOUNT_NAME", accountName);
            jsonAccount.put("BANK_ABBV_NAME", bankName);
            jsonAccount.put("ACCOUNT_CURRENCY", accountCurrency);
            jsonAccount.put("ACCOUNT_TYPE",  accountType);
            // Replaces the Y flag, or anything else, with localized text, so JSON STATUS and the
            // Status row both show words rather than the flag.
            status = ("Y".equals(status) ?  Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"): Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
            jsonAccount.put("STATUS", status );

            // Balances are parsed as BigDecimal and formatted for the account currency and
            // language. A stored amount that is not a valid decimal throws NumberFormatException,
            // which the general catch turns into a null panel.
            if (!"".equals(ledgerBalance)) { 
                ledgerBalance = ConvertTools.bigDecimalToAmountString(new BigDecimal(ledgerBalance), accountCurrency, language);
                jsonAccount.put("LEDGER_BALANCE", ledgerBalance );
            }
            if (!"".equals(availableBalance)) { 
                availableBalance = ConvertTools.bigDecimalToAmountString(new BigDecimal(availableBalance), accountCurrency,
                        language);
                jsonAccount.put("AVAILABLE_BALANCE", availableBalance );
            }
            // Reserved balance is shown only when Utils.checkReservedBalanceAllow accepts the
            // account type for P311. The same test is repeated when the layout row is added.
            if (!"".equals(reservedBalance) && Utils.checkReservedBalanceAllow("P311", account.getType().getStringValue())) {
                reservedBalance = ConvertTools.bigDecimalToAmountString(new BigDecimal(reservedBalance), accountCurrency, language);
                jsonAccount.put("RESERVED_BALANCE", reservedBalance );
            }         

           
            // Stores a one-element JSON array of the account fields under
            // in_memory_details_export. It is written before the layout is built, so it is present
            // even if later rendering throws.
            data.getUser().getTempStorage().put("in_memory_details_export", new JSONArray().put(jsonAccount));
            
           // Called for its effect on data and user; its return value is not used.
           Utils.getBankDetailsofAccount(data, user, account.getAccount_id().getValue(), isExternal);
           
           Div mainDiv = new Div();
           mainDiv.setClass("column-container");

           Div col1 = new Div();
           Div col2 = new Div();
           
           col1.setClass("column-wrapper");
           // Shows the raw entity parameter, HTML-encoded, only when that parameter was given and
           // the user has entities.
           if (searchEntityId != null && !user.getEntities().isEmpty()) {
                FormFieldRow row = new FormFieldRow("entityName", Localization.getGTPString(language, "SEARCH_ENTITY"));
                
                row.addElement(new Div().addElement(SecurityUtils.encodeHTML(searchEntityId)).setClass("content"));
                
                col1.addElement(row);
            }
            
            FormFieldRow row = new FormFieldRow("account_type", Localization.getGTPString(language, "AB_ACCOUNT_TYPE_LABEL"));
            row.addElement(new Div().addElement(accountType).setClass("content"));
            col1.addElement(row);

            row = new FormFieldRow("account_curcode", Localization.getGTPString(language, "ACCOUNT_CUR_LABEL"));
            row.addElement(new Div().addElement(accountCurrency).setClass("content"));
            col1.addElement(row);
            
            row = new FormFieldRow("status", Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_LABEL"));
            row.addElement(new Div().addElement(status).setClass("content"));
            col1.addElement(row);
            
            if (!"".equals(branch)) {
            	row = new FormFieldRow("account_branch", Localization.getGTPString(language, "ACCOUNT_BRANCH_LABEL"));
            	row.addElement(new Div().addElement(branch).setClass("content"));
            	col1.addElement(row);
            }

            if (!"".equals(overdraftFacility)) {
                overdraftFacility = ConvertTools.bigDecimalToAmountString(new BigDecimal(overdraftFacility),
                        accountCurrency, language);
                row = new FormFieldRow("overdraft_facility", Localization.getGTPString(language, "OVERDRAFT_FACILITY_LABEL"));
                row.addElement(new Div().addElement(overdraftFacility).setClass("content"));
                col1.addElement(row);
            }
            if (!"".equals(overdraftInterest)) {
                overdraftInterest = ConvertTools.bigDecimalToAmountString(new BigDecimal(overdraftInterest),
                        accountCurrency, language);
                row = new FormFieldRow("overdraft_interest_rate",Localization.getGTPString(language, "OVERDRAFT_INTEREST_RATE_LABEL"));
                row.addElement(new Div().addElement(overdraftInterest).setClass("content"));
                col1.addElement(row);
            }

            col2.setClass("column-wrapper");
            row = new FormFieldRow("account_number", Localization.getGTPString(language, "ACCOUNT_NUMBER_LABEL"));
            // Wraps the account number in a browser link that passes the account id and the entity
            // id to oblatro.openAccountDetails. An empty string replaces the entity id when there
            // is no entity.
            String generateHRef = "<a href=\"javascript:oblatro.openAccountDetails("+account.getAccount_id().getValue()
                    + ",'"+ (entity !=null && entity.getEntity_id() !=null ? entity.getEntity_id() : "")+ "')\">"
                    +accountNumber+"</a>";
            row.addElement(new Div().addElement(generateHRef).setClass("content"));
            col2.addElement(row);
           
            String label="";
            // Follows the same nickname test as the name fallback: NICKNAME when a nickname
            // exists, otherwise ACCOUNT_NAME_LABEL. The name row is added even when the name is
            // empty, leaving only its label.
            if(StringUtils.isEmpty(account.getNickname().getValue())){
            	label = "ACCOUNT_NAME_LABEL";
            }else{
            	label = "NICKNAME";
            }
            row = new FormFieldRow("account_name", Localization.getGTPString(language, label));
            if(accountName != null && !accountName.equals("")) {
                row.addElement(new Div().addElement(SecurityUtils.encodeHTML(accountName)).setClass("content"));
            }
            col2.addElement(row);
            
            if(bankName != null && !"".equals(bankName)) {
                row = new FormFieldRow("bank_abbv_name", Localization.getGTPString(language, "CUSTOMER_BANK_LABEL"));
                row.addElement(new Div().addElement(bankName).setClass("content"));
                col2.addElement(row);
            }
            if (!"".equals(ledgerBalance)) {
                row = new FormFieldRow("ledger_balance", Localization.getGTPString(language, "LEDGER_BALANCE_LABEL"));
                row.addElement(new Div().addElement(ledgerBalance).setClass("content"));
                col2.addElement(row);
            }
            if (!"".equals(availableBalance)) {
                row = new FormFieldRow("available_balance", Localization.getGTPString(language, "AVAILABLE_BALANCE_LABEL"));
                row.addElement(new Div().addElement(availableBalance).setClass("content"));
                col2.addElement(row);
            }
            if (!"".equals(reservedBalance) && Utils.checkReservedBalanceAllow("P311", account.getType().getStringValue())) {
                row = new FormFieldRow("reserved_balance", Localization.getGTPString(language, "RESERVED_BALANCE_LABEL"));
                row.addElement(new Div().addElement(reservedBalance).setClass("content"));
                col2.addElement(row);
            }   
            if (!"".equals(totalFloat)) {
                totalFloat = ConvertTools.bigDecimalToAmountString(new BigDecimal(totalFloat), accountCurrency, language);
                row = new FormFieldRow("total_float", Localization.getGTPString(language, "TOTAL_FLOAT_LABEL"));
                row.addElement(new Div().addElement(totalFloat).setClass("content"));
                col2.addElement(row);
            }
                       
            mainDiv.addElement(col1);
            mainDiv.addElement(col2);
                      
            // Places both columns in one outer form row, followed by an empty div with class
            // clear.
            FormFieldRow mainrow = new FormFieldRow();
            mainrow.addElement(mainDiv);
    
            account_statement = new ElementContainer().addElement(mainrow).addElement(new Div().setClass("clear"));
            
            LOG.info("openAccountStatementDetails end");
         
            return account_statement;
        } catch (JSONException e) {
			GTPException.log(" Error while fetching json data) ", e);
            return null;
		}
        catch (GTPException e) {
            GTPException.log("Error while fetching json data) ", e);
            return null;
        }
       
        catch (Exception e) {
            GTPException.log("Error while fetching json data) ", e);
            return null;
        }
    }
}
