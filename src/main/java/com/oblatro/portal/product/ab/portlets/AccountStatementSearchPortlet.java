/*
 * Builds the account statement search screen as an ECS element tree of Dojo widgets, after a
 * permission check in getContent. openAccountStatementSearch reads the request parameters and
 * resolves the selected account and bank. It then emits, in order, the entity, bank, account,
 * date-range and hidden date fields, an export menu and a submit button. The request parameters
 * double as shared state: on first entry from an account (a featureid but no entity) the method
 * writes default entity, range and dates into them, and later fields read those values back.
 * getEntity supplies that default entity through a SQL lookup against the user's account links.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.calendar.common.GTPDojoCalendar;
import com.oblatro.portal.cash.common.services.AccountManager;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Span;
import org.apache.ecs.vxml.Script;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class AccountStatementSearchPortlet.
 */
public class AccountStatementSearchPortlet extends ActionPortlet
{	
	/** Logger. */
    private static final Logger LOG = LoggerFactory.getLogger(AccountStatementSearchPortlet.class);
    
    /** The Constant ENTITY_INQUIRY_QUERY. */
    private static final String ENTITY_INQUIRY_QUERY = "select b.abbv_name " +
    		"from GTP_USER_ACCOUNT a " +
    		"JOIN gtp_entity b ON a.entity_id = b.entity_id " +
    		"where a.account_id = ? and a.user_id = ? and a.context_key = ? " +
    		"and a.context_value = ?";
    
    private static final String USER_TIME_ZONE = "userBankTimeZone";
   
    /**
     *
     * @see com.oblatro.portal.common.portlets.ActionPortlet#getContent(RunData)
     */
    @Override
    public ConcreteElement getContent(RunData data)
    {
        // Any exception thrown while building the screen is logged and turns into a null result,
        // so a failure looks the same as a denied permission.
        try
        {
            // The cast assumes the session user is a GTPUser; a ClassCastException here is caught
            // below like any other error.
            final GTPUser user = (GTPUser)data.getUser();
            // The check uses the user's ACL together with the user's entities; without
            // "ab_account_statement_access" nothing is rendered at all.
            if (!GTPSecurityCheck.hasPermission(user.getACL(),"ab_account_statement_access", user.getEntities()))
            {
                return null;
            }
            return openAccountStatementSearch(data);
            
            
        }
        catch (Exception e)
        {
            LOG.error(e.getMessage(), e);
        }
        return null;
    }
    
    /**
     * Returns the user entity whose abbreviation is linked to this account for this user under the
     * "View STMT"/"Y" context. With no matching row, or when the query fails, it returns the fresh
     * empty Entity created below rather than null, so callers always get an object back.
     */
    public Entity getEntity(int accountId, RunData data){
    	GTPUser user = (GTPUser) data.getUser();
		// Declared outside the try so the finally block can reach them whether or not preparation
		// succeeded.
		PreparedStatement stmt=null;
	    Connection con=null;
	    ResultSet rset=null;
	    Entity entity = new Entity();
	    try
	    {
	    	con = PoolBrokerService.getConnection();
	    	// The four bound values fill the query's placeholders in order: account id, user id,
	    	// context key and context value.
	    	stmt = con.prepareStatement (ENTITY_INQUIRY_QUERY);
			stmt.setInt(1, accountId);
			stmt.setInt(2, user.getId());
			stmt.setString(3, "View STMT");
		    stmt.setString(4, "Y");
		    rset = stmt.executeQuery();
		    // Each row overwrites the previous result, so when several rows match, the entity from
		    // the last row wins.
		    while (rset.next())
		    {
		    	entity = user.getEntity(rset.getString(1));
		    	
		    }
		    // The result set is closed here on the success path, before the finally block closes
		    // the statement and releases the connection.
		    rset.close();
	    }
	    catch (Exception e)
		{
	    	LOG.error("Unable to retrieve Entity from account : " + accountId,e );
		}
	    finally
	    {
	      // The statement is closed only if it was prepared, and a failure while closing is logged
	      // rather than rethrown.
	      if (stmt != null)
	      {
	        try
	        {
	          stmt.close();
	        }
	        catch (Exception e)
	        {
	        	GTPException.log("Error in closing resource", e);
	        }
	      }
	      // This sits in its own try so that a failure closing the statement cannot stop the
	      // connection from going back to the pool.
	      try
	      {
	        PoolBrokerService.releaseConnection(con);
	      }
	      catch (Exception e)
	      {
	      	GTPException.log("Error in closing resource", e);
	      }
	    }
    return entity;
    
    }
        
    /**
     * This method will put all the elements related to the account statement search dialog. It will also have the required javascripts to make the search functionality work.

     * @param data the RunData object
     * @return the portlet content,usually the div container.
     */
    public ConcreteElement openAccountStatementSearch(RunData data)
    {
        final GTPUser user = (GTPUser)data.getUser();
        final String language = user.getLanguage();
        UserAccountSet accountSet = null;
        Account selectedAccount = null;
        
        // featureid carries the account id when the screen is opened from an account; entity is
        // absent on that first entry.
        final String accountId = data.getParameters().get("featureid");
		final String searchEntity = data.getParameters().get("entity");
		// Any bank abbreviation given here takes precedence; it is only filled from the selected
		// account when blank.
		String bank_abbv_name = data.getParameters().getString("bank_abbv_name");
        
		// Defaults are seeded only on first entry from an account (featureid present, entity
		// absent). stmtrange "3" later checks the Current Month radio, and the two dates become
		// the hidden create_date and create_date2 values. A non-numeric featureid throws
		// NumberFormatException, which getContent catches before returning null.
		if(searchEntity == null && accountId != null){
			int acctId = Integer.parseInt(accountId);
			Entity entity = getEntity(acctId, data);
			data.getParameters().add("stmtrange","3");
			data.getParameters().add("entity", entity.getAbbv_name().getValue());

			Calendar calFirstDay = Calendar.getInstance();
            // Uses the server's default time zone and keeps the current time of day. For example,
            // on the 17th this yields the 1st of the same month.
            calFirstDay.set(Calendar.DAY_OF_MONTH, 1);
            String monthStartIso = ConvertTools.timestampToIsoDateString(new Timestamp(calFirstDay.getTimeInMillis()));
			data.getParameters().add("create_date", monthStartIso);

            Calendar calToday = Calendar.getInstance();
            // Adding zero days leaves the calendar at the current instant, so create_date2 is
            // today.
            calToday.add(Calendar.DAY_OF_MONTH, 0);
            String todayIso = ConvertTools.timestampToIsoDateString(new Timestamp(calToday.getTimeInMillis()));
			data.getParameters().add("create_date2", todayIso);
		}
		
		LOG.info("entity parameter: "+data.getParameters().get("entity"));
		
		// This re-reads featureid, so it runs both on first entry and on later submissions that
		// still carry the account id.
		if(data.getParameters().get("featureid") != null)
		{
		  final int featureId = Integer.parseInt(data.getParameters().get("featureid"));
		  accountSet =  user.getAccounts();
          // The account is taken from the user's cached account set when present. Its bank
          // abbreviation is used only if no bank was passed in the request.
          if (accountSet.getAccounts().containsKey(featureId)) {
             selectedAccount = accountSet.getAccounts().get(featureId);
             bank_abbv_name = StringUtils.isBlank(bank_abbv_name) ? (selectedAccount.getBank_abbv_name().getStringValue()) : bank_abbv_name;
         } else if (AccountManager.hasUserAccounts()) {
             try {
                 user.setAccounts(AccountManager.getUserAccounts(user));
                 final AccountSet set = new AccountSet();
                 set.retrieveAccountSetFromAccountId(String.valueOf(featureId), Integer.toString(user.getCompanyId()));
                 selectedAccount = set.getAccount();
                 bank_abbv_name = StringUtils.isBlank(bank_abbv_name) ? (selectedAccount.getBank_abbv_name().getStringValue()) : bank_abbv_name;
             } catch (Exception e) {
                 LOG.error("Error while retrieving user accounts : " + e.getMessage(), e);
             }
         }
		}
			
        // The container holds the search pane, which wraps the form, and later the export menu.
        // The pane's script loads the client module that drives the search.
        final ElementContainer container = new ElementContainer();
        final Div pane = new Div();
        pane.setClass("widgetContainer");
        pane.setID("searchCriteria");
        final Script script = new Script();
        script
            .addElement("dojo.ready(function(){dojo.require('oblatro.binding.cash.account_statement_search');});");
        pane.addElement(script);
        container.addElement(pane);
        // Create the form element.
        final Form form = new Form("TransactionSearchForm");
        // The current operation is carried into the form's action URL and again later as a hidden
        // field, so posting returns to the same operation.
        final String operation = data.getParameters().get("operation");
		final RequestParametersSet paramsAddSet = new RequestParametersSet()
		    .add(new RequestParameter("operation", operation));
		// The form posts to a relative URL for the screen currently being rendered.
		final GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(data.getScreen());
		final String action = AnchorBuilder.getRelativeURL(gtpScreen.getScreenName(), paramsAddSet);
		form.addAttribute("action", action);
        // Set the method.
        form.addAttribute("method", "POST");
        pane.addElement(form);
        // Create a div to receive the fields
        final Div fieldDiv = new Div();
        fieldDiv.setClass("widgetContainer");
        form.addElement(fieldDiv);
        FormFieldRow searchParameter;
        // Add the field to show in which company we look into
        FormFieldRow row = new FormFieldRow("company",Localization.getGTPString(
	        language,"COMPANY_LABEL"));
        // Shows the user's company as plain text; it is not a form input.
        Div content = (Div) new Div().addElement(user.getCompany()).setClass("content");
	    row.addElement(content);
	    fieldDiv.addElement(row);
	    
	    
	    // Entity search field
        String name = "entity";
        searchParameter = new FormFieldRow(name, Localization.getGTPString(language,
	        "SEARCH_ENTITY"));
        // Add mandatory input field.
        if (!user.getEntities().isEmpty())
        {
            final TextBox field = new TextBox(name);
            field.addAttribute("size", 15);
            field.addAttribute("maxlength", 34);
            field.addAttribute("required", "true");
            field.addAttribute("readonly", "true");
            field.setStyle("width: 15em");
            // Set the value of the field to be the user's entity, if possible
            if (user.getEntities().size() == 1)
            {
                field.setValue(user.getEntities().get(0).getAbbv_name().getValue());
                field.setType("hidden");
                searchParameter.addElement(new Div().addElement(
                        user.getEntities().get(0).getAbbv_name().getValue()).setClass(
                        "content"));
            }
            else if (data.getParameters().get("entity") != null)
            {
                field.setValue(SecurityUtils.encodeHTML(data.getParameters().get("entity")));
            }
            searchParameter.addElement(field);
            // Search icon for the entity dialog.
            IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
            aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
            aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
            //If user have only one entity then no need to invoke the dialog
            if(user.getEntities().size() > 1){
	            // Opens the entity dialog. It passes the field ids the dialog writes into, the
	            // user's company abbreviation and a localized table title, and uses the fixed
	            // dialog size given in the argument string.
	            A anchorEntity = new A()
	            .setHref("javascript:oblatro.showEntityDialog('entity',"
	              + "\"['" + name + "'," + "'entityName','entityAddrLine1','entityAddrLine2',"
	              + "'entityDom']\",'*','USER', '" + user.getCompany_abbv_name() + "', ''," +
	              		"'', 'width:650px;height:350px;', '"+ Localization.getGTPString(language,
	            "TABLE_SUMMARY_ENTITIES_LIST")+"','','','')").addElement(aEntity);
	            searchParameter.addElement(anchorEntity);
            }
            fieldDiv.addElement(searchParameter);
        }
        
        // Only for Group customers show the bank associated with them.
        if (GTPSecurity.isGroupCustomer(user)) {
        	StringBuilder entityBanksMap = new StringBuilder();
        	// Builds a JavaScript object literal keyed by entity. For example, entity E1 with
        	// banks B1 and B2 becomes {E1:[{value:'B1',name:'B1'},{value:'B2',name:'B2'}]}.
        	// Trailing commas are stripped after each bank list and after the last entity.
        	if(!user.getEntities().isEmpty()) {
        		Map<String, List<String>> entityBanks = new HashMap<String, List<String>>();
                entityBanks = GTPSecurityCheck.getEntityAndCustomerBanksWithExternalBanks(data);
                entityBanksMap.append("{");
                for (String entitykey : entityBanks.keySet()) {
                	List<String> banks = entityBanks.get(entitykey);
                	entityBanksMap.append(entitykey).append(":").append("[");
                	for(String bank : banks) {
                		entityBanksMap.append("{").append("value:'").append(bank).append("',name:'").append(bank).append("'},");
                	}
                	// If an entity has no banks, the last character is '[' and nothing is removed,
                	// giving an empty array.
                	if (',' == entityBanksMap.charAt(entityBanksMap.length()-1)) {
                		entityBanksMap.deleteCharAt(entityBanksMap.length()-1);
                	}
                	entityBanksMap.append("],");
                }
            	// With an empty map the last character is '{', so the result is "{}".
            	if (',' == entityBanksMap.charAt(entityBanksMap.length()-1)) {
            		entityBanksMap.deleteCharAt(entityBanksMap.length()-1);
            	}
                entityBanksMap.append("}");
        	}
        	else
        	{
        		// Users without entities get a single key "All" that lists every bank associated
        		// with the customer.
        		List<String> associatedBanks = new ArrayList<String>();
            	associatedBanks = GTPSecurityCheck.getCustomerBanksWithExtBanks(data);
            	entityBanksMap.append("{");
            	entityBanksMap.append("All").append(":").append("[");
            	for(String bank : associatedBanks) {
            		entityBanksMap.append("{").append("value:'").append(bank).append("',name:'").append(bank).append("'},");
            	}
            	if (',' == entityBanksMap.charAt(entityBanksMap.length()-1)) {
            		entityBanksMap.deleteCharAt(entityBanksMap.length()-1);
            	}
            	entityBanksMap.append("]");
                entityBanksMap.append("}");
        	}

        	// The literal is emitted as raw script text inside a Div. It is mixed into
        	// oblatro._config.entityBanksMap once Dojo is ready, without replacing other config
        	// keys.
        	Div scripts = new Div();
            scripts.addElement("<script>dojo.ready(function(){oblatro._config = oblatro._config || {};" +
                    "dojo.mixin(oblatro._config, {entityBanksMap : " + entityBanksMap + "}); " +
                    "}); " +
            "</script>");
            fieldDiv.addElement(scripts);
            FormFieldRow bankRow = new FormFieldRow("bank_abbv_name", Localization.getGTPString(language, "BANK_NAME"));
                              
            bankRow.addAttribute("size", 35);
            bankRow.addAttribute("maxlength", 35);
            // The bank selector gets no options on the server side here.
            FilteringSelect bankNames = new FilteringSelect("bank_abbv_name");
            bankRow.addElement(bankNames);
            
            Div columnWrapperBankName = new Div();
            columnWrapperBankName.addElement(bankRow);
            columnWrapperBankName.setClass("search-column-wrapper");

            fieldDiv.addElement(columnWrapperBankName);

            // bank_name_hidden carries the resolved bank abbreviation, HTML-encoded, and stays
            // empty when no bank is known.
            final TextBox field = new TextBox("bank_name_hidden");

            if (StringUtils.isNotBlank(bank_abbv_name)) {
                // When an account_id is posted, the bank is replaced by that account's bank from
                // the cached account set, overriding the earlier request or featureid value.
                if (StringUtils.isNotBlank(data.getParameters().get("account_id"))) {
                    accountSet = user.getAccounts();
                    final Account acc = accountSet.getAccounts().get(
                            Integer.parseInt(data.getParameters().get("account_id")));
                    bank_abbv_name = acc.getBank_abbv_name().getValue();
                }
                field.setValue(SecurityUtils.encodeHTML(bank_abbv_name));
            }
            field.setType("hidden");
            fieldDiv.addElement(field);

        }
        // Allow user to search by account number.
        String accountNo = "account_no";
        searchParameter = new FormFieldRow(accountNo, Localization.getGTPString(language,
            "ACCOUNT_NUMBER_LABEL"));
        // Add mandatory input field.
        final TextBox field2 = new TextBox(accountNo);
        field2.addAttribute("size", 15);
        field2.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
        field2.addAttribute("required", "true");
        field2.addAttribute("readonly", "true");
        field2.setStyle("width: 15em");
        // Set the value of the field
        if (data.getParameters().get(accountNo) != null)
        {
            field2.setValue(SecurityUtils
                .encodeHTML(data.getParameters().get(accountNo)));
        }
        if (selectedAccount != null) {
            field2.setValue(SecurityUtils.encodeHTML(selectedAccount.getAccount_no().getStringValue()));
        }
        /* If account number is not present in data access directly from the user account map*/
        if ((data.getParameters().get(accountNo) == null || "".equals(data.getParameters().get(accountNo)))
            && data.getParameters().get("account_id") != null
            && !"".equals(data.getParameters().get("account_id")))
        {
            accountSet = user.getAccounts();
            final Account acc = accountSet.getAccounts().get(
                Integer.parseInt(data.getParameters().get("account_id")));
            field2.setValue(SecurityUtils.encodeHTML(acc.getAccount_no().getStringValue()));
        }
        // Search icon for the account dialog.
        IMG aAccount = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
        aAccount.setTitle(Localization.getGTPString(language, "ACTION_USER_ACCOUNT"));
        aAccount.setAlt(Localization.getGTPString(language, "ACTION_USER_ACCOUNT"));
        // Hidden fields
        String accType = "account_type";
        // Hidden fields like this one are filled by the account dialog and carry the chosen
        // account's details back on submit.
        final TextBox accountType = new TextBox(accType);
        accountType.addAttribute("type", "hidden");
        accountType.addAttribute("id", accType);
        // Set the value of the field.
        if (data.getParameters().get(accType) != null)
        {
        	accountType.setValue(SecurityUtils.encodeHTML(data.getParameters().get(accType)));
        }
        searchParameter.addElement(accountType);
        String accID = "account_id";
        final TextBox accId = new TextBox(accID);
        accId.addAttribute("type", "hidden");
        accId.addAttribute("id", accID);
        // featureid is applied after account_id, so when both are present the featureid value is
        // the one submitted.
        if (data.getParameters().get("account_id") != null)
        {
            accId.setValue(SecurityUtils
                .encodeHTML(data.getParameters().get("account_id")));
        }
        if (data.getParameters().get("featureid") != null) {
            accId.setValue(SecurityUtils.encodeHTML(data.getParameters().get("featureid")));
        }
        searchParameter.addElement(accId);
        
        // encodeParameter keeps a missing operation as null instead of encoding it.
        String operationString = encodeParameter(operation);
        final TextBox operationField = new TextBox("operation");
        operationField.addAttribute("type", "hidden");
        operationField.addAttribute("id", "operation");
        operationField.addAttribute("value", operationString);
        searchParameter.addElement(operationField);
        
        String acctOwnerType = "owner_type";
        final TextBox ownerType = new TextBox(acctOwnerType);
        ownerType.addAttribute("type", "hidden");
        ownerType.addAttribute("id", acctOwnerType);
        // Set the value of the field.
        if (data.getParameters().get(acctOwnerType) != null)
        {
            ownerType.setValue(SecurityUtils.encodeHTML(data.getParameters().get(acctOwnerType)));
        } else if (data.getParameters().get(acctOwnerType) == null && data.getParameters().get("featureid") != null) {
            try{
                Account acc = new Account();
                acc.retrieve(data.getParameters().get("featureid"));
                data.getParameters().add(acctOwnerType, SecurityUtils
                    .encodeHTML(acc.getOwner_type().getStringValue()));
                ownerType.setValue(acc.getOwner_type().getStringValue());
            } catch (GTPException e) {
                LOG.warn("Exception occured while retrieving the account via feature-id. " + e.getMessage(), e);
            }
        }
        searchParameter.addElement(ownerType);
        String bicCode = "bic_code";
        String customerAssociatedBank = "customer_associated_bank";
        // The two dialog argument tails differ only in the entity filter: 'entity' ties the
        // account list to the chosen entity, while '*' applies none.
        String anchorTextWithEntity = "']\",'','entity', '','','width:650px;height:400px;', '";
        String anchorTextWithoutEntity ="']\",'','*', '','','width:650px;height:400px;', '"; 
        final TextBox bicCodeTextBox = new TextBox(bicCode);
        bicCodeTextBox.addAttribute("type", "hidden");
        bicCodeTextBox.addAttribute("id", bicCode);
        // bic_code comes from the request, or else from the selected account's ISO code, which is
        // also added to the request parameters.
        if (data.getParameters().get(bicCode) != null)
        {
            bicCodeTextBox.setValue(SecurityUtils.encodeHTML(data.getParameters().get(bicCode)));
        } 
        else if (selectedAccount != null) {
            data.getParameters().add(bicCode, SecurityUtils.encodeHTML(selectedAccount.getIso_code().getStringValue()));
            bicCodeTextBox.setValue(SecurityUtils.encodeHTML(selectedAccount.getIso_code().getStringValue()));
        }
        searchParameter.addElement(bicCodeTextBox);
        // The configured account types are passed as the last dialog argument.
        final String accountTypes = JetspeedResources.getString("account.statement.account.types");
        searchParameter.addElement(field2);
        
        // The account dialog call names the hidden fields it fills (number, id, type, owner type,
        // BIC, associated bank) and the "View STMT" context, which is also the context getEntity
        // queries.
        if(!user.getEntities().isEmpty()){
        	final A anchorAccount = new A().setHref("javascript:oblatro." + "showSearchUserAccountsDialog('useraccount'," + "\"['','"
                    + accountNo
                    + "','" + accID
                    + "','','','','','" + accType + "','"
                    + acctOwnerType + "','','" + bicCode
                    + "','" + customerAssociatedBank
                    + anchorTextWithEntity
                    + Localization.getGTPString(language, "TABLE_SUMMARY_ACCOUNTS_LIST")
                    + "','" + "View STMT" 
                    + "','','','','','','"+ accountTypes +"')")
            .addElement(aAccount);
        searchParameter.addElement(anchorAccount);
        }
        // Users without entities get the account dialog without an entity filter
        else{
        	final A anchorAccount = new A().setHref("javascript:oblatro." + "showSearchUserAccountsDialog('useraccount'," + "\"['','"
                    + accountNo
                    + "','" + accID
                    + "','','','','','" + accType + "','"
                    + acctOwnerType + "','','" + bicCode
                    + "','" + customerAssociatedBank
                    + anchorTextWithoutEntity
                    + Localization.getGTPString(language, "TABLE_SUMMARY_ACCOUNTS_LIST")
                    + "','" + "View STMT" 
                    + "','','','','','','"+ accountTypes +"')")
            .addElement(aAccount);
        searchParameter.addElement(anchorAccount);
        } 
        fieldDiv.addElement(searchParameter);
       
      
        // Add multiple choices
        final Div dateRanges = new Div();
        dateRanges.addAttribute("id", "dateRanges");
        String statementRange = "stmtrange";
        final List<String> availableDateRange = new ArrayList<String>();
        final List<String> dateRangeId = new ArrayList<String>();
        availableDateRange.add(Localization.getGTPString(language, "DATERANGE_CURRENT_DAY"));
        dateRangeId.add("Current Day");
        availableDateRange.add(Localization.getGTPString(language, "DATERANGE_PREVIOUS_DAY"));
        dateRangeId.add("Previous Day");
        availableDateRange.add(Localization.getGTPString(language, "DATERANGE_CURRENT_MONTH")); 
        dateRangeId.add("Current Month");
        availableDateRange.add(Localization.getGTPString(language, "DATERANGE_PREVIOUS_MONTH"));
        dateRangeId.add("Previous Month");
        // Add the name of the date range to the form
        for (int i = 0; i < availableDateRange.size(); i++)
        {
            // Only the first radio row carries the range label; the others get an empty label so
            // they line up beneath it.
            if (i == 0)
            {
                searchParameter = new FormFieldRow(statementRange, Localization.getGTPString(
                    language, "DATERANGE_LABEL"));
            }
            else
            {
                searchParameter = new FormFieldRow(statementRange, "");
            }
            Input parameterSelector = new Input(statementRange);
            // Radio button values run from 1 to 4
            parameterSelector.addAttribute("value", i+1);
            parameterSelector.addAttribute("type", "radio");
            parameterSelector.addAttribute("dojoType", "dijit.form.RadioButton");
            parameterSelector.addAttribute("name", statementRange);
            parameterSelector.addAttribute("id",dateRangeId.get(i));
            // A radio button is checked only when the request's stmtrange equals its value as
            // text, e.g. "3" for Current Month.
            if (data.getParameters().get("stmtrange") != null && data.getParameters().get("stmtrange").equals(new Integer(i+1).toString()))
            {
                parameterSelector.addAttribute("checked", "true");
            }
            final Label label = new Label();
            label.addElement(availableDateRange.get(i));
            label.addAttribute("style","width:150px;text-align: left");
            searchParameter.addElement(parameterSelector);
            searchParameter.addElement(label);
            dateRanges.addElement(searchParameter);
        }
        // After the loop searchParameter still points at the Previous Month row, so this centered
        // empty paragraph is appended to that row.
        searchParameter.addElement(new Div().addElement(new P().addElement(new B())).addAttribute("style","text-align:center"));
        // Add the code that takes care of the date range functionality;
        searchParameter = new FormFieldRow(statementRange, "");
        // Value 5 selects the custom from/to range and is checked only when the posted stmtrange
        // is "5".
        Input parameterSelector = new Input(statementRange);
        parameterSelector.addAttribute("value", 5);
        parameterSelector.addAttribute("type", "radio");
        parameterSelector.addAttribute("dojoType", "dijit.form.RadioButton");
        parameterSelector.addAttribute("name", statementRange);
        parameterSelector.addAttribute("id","dateRange");
        searchParameter.addElement(parameterSelector);
        // Dojo constraint string built from the localized DATE_FORMAT pattern and shared by every
        // date box on the form.
        final String datePatternConstraint = "{datePattern:'"
            + Localization.getGTPString(language, "DATE_FORMAT") + "'}";
        // Add field
        final TextBox fromfield = new TextBox("from_date");
        fromfield.addAttribute("dojoType", "dijit.form.DateTextBox");
        fromfield.setMaxlength(10);
        fromfield.addAttribute("constraints", datePatternConstraint);
        fromfield.setClass("small");
        Label label = new Label();
        label.addElement(Localization.getGTPString(language, "DATEFROM_LABEL"));
        label.addAttribute("style","text-align:left;width:35px;");
        searchParameter.addElement(label);
        searchParameter.addElement(fromfield);
        final TextBox tofield = new TextBox("to_date");
        tofield.addAttribute("dojoType", "dijit.form.DateTextBox");
        tofield.setMaxlength(10);
        tofield.addAttribute("constraints", datePatternConstraint);
        tofield.setClass("small");
        label = new Label();
        label.addElement(Localization.getGTPString(language, "DATETO_LABEL"));
        label.addAttribute("style","width:30px;");
        searchParameter.addElement(label);
        searchParameter.addElement(tofield);
        // The visible from/to boxes are prefilled from create_date and create_date2 only for the
        // custom range. Seeded defaults with range "3" leave them empty.
        if (data.getParameters().get("stmtrange") != null && data.getParameters().get("stmtrange").equals(new Integer(5).toString()))
        {
        	parameterSelector.addAttribute("checked", "true");
            fromfield.setValue(encodeParameter(data.getParameters().get("create_date")));
            tofield.setValue(encodeParameter(data.getParameters().get("create_date2")));
        }
        dateRanges.addElement(searchParameter);
        
        
        fieldDiv.addElement(dateRanges);
        
        GTPCompany userSelectedBank = null;

        try {
        	// The bank's company record is looked up only to obtain its time zone. Lookup errors
        	// are logged and fall through to the session value.
        	if(StringUtils.isNotBlank(bank_abbv_name)){
        	     userSelectedBank = GTPSecurity.getCompany(bank_abbv_name);
        	}
        } catch (CompanyNotFoundException e) {
            LOG.error(e.getMessage(), e);
        } catch (GTPException e) {
            LOG.error(e.getMessage(), e);
        }
        
        String userBankTimeZone = null;
        if (userSelectedBank != null) {
            userBankTimeZone = userSelectedBank.getTimeZone();
        } else {
            // When the session attribute is absent, String.valueOf yields the text "null".
            // TimeZone.getTimeZone returns GMT for any ID it does not recognize.
            userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
        }
        
        final TimeZone timeZone = TimeZone.getTimeZone(userBankTimeZone);
        final Calendar calendar = Calendar.getInstance(timeZone);
        
        // The formatter runs in the JVM's default zone, which is why each formatted instant below
        // is first shifted by the bank zone offset minus the default offset.
        final SimpleDateFormat sdf = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim());

        final TextBox todaysDate = new TextBox("today");
        todaysDate.addAttribute("type", "hidden");
        todaysDate.addAttribute("id", "today");
        
        // The shift makes the default-zone formatter print the bank's local date. With the server
        // on UTC and the bank on UTC+8, 20:00 UTC on the 10th is 04:00 on the 11th at the bank;
        // adding 8 hours gives 04:00 UTC on the 11th, which formats as the 11th.
        todaysDate.setValue(sdf.format(new Date(calendar.getTimeInMillis() + timeZone.getOffset(calendar.getTimeInMillis()) - TimeZone.getDefault().getOffset(calendar.getTimeInMillis()))));
        dateRanges.addElement(todaysDate);

        // Add the config variables for validate section
        dateRanges.addElement(GTPDojoCalendar.addBankBusinessDateConfig(userBankTimeZone));

        // Add the config variable for calendar section
        final String mixinFunction = "dojo.ready(function(){oblatro._config = oblatro._config || {};" +
            "oblatro._config.businessDateForBank = oblatro._config.businessDateForBank || {" +
            Utils.getAllBankBusinessDate(data) + "};" +
        "});";
        
        final Script bankTimeScript = new Script();
        bankTimeScript.addElement(mixinFunction);
        dateRanges.addElement(bankTimeScript);
        
        
        // The same calendar is moved step by step, so the order of these steps matters. Each
        // derived date starts from the previous step's value. For example, today 15 March gives
        // yesterday 14 March, currentMonthStart 1 March, previousMonthEnd 28 or 29 February, and
        // previousMonthStart 1 February.
        calendar.add(Calendar.DATE, -1);
        final TextBox yesterdaysDate = new TextBox("yesterday");
        yesterdaysDate.addAttribute("type", "hidden");
        yesterdaysDate.addAttribute("id", "yesterday");
                
        yesterdaysDate.setValue(sdf.format(new Date(calendar.getTimeInMillis() + timeZone.getOffset(calendar.getTimeInMillis()) - TimeZone.getDefault().getOffset(calendar.getTimeInMillis()))));
        dateRanges.addElement(yesterdaysDate);

         // Day 1 of the month the calendar is in after stepping back to yesterday.
         calendar.set(Calendar.DATE, 1);
        final TextBox currentMonthStart = new TextBox("currentMonthStart");
        currentMonthStart.addAttribute("type", "hidden");
        currentMonthStart.addAttribute("id", "currentMonthStart");

        currentMonthStart.setValue(sdf.format(new Date(calendar.getTimeInMillis() + timeZone.getOffset(calendar.getTimeInMillis()) - TimeZone.getDefault().getOffset(calendar.getTimeInMillis()))));
        dateRanges.addElement(currentMonthStart);

        // From the first of the month, stepping back one day lands on the last day of the previous
        // month.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);
        final TextBox previousMonthEnd = new TextBox("previousMonthEnd");
        previousMonthEnd.addAttribute("type", "hidden");
        previousMonthEnd.addAttribute("id", "previousMonthEnd");

        previousMonthEnd.setValue(sdf.format(new Date(calendar.getTimeInMillis() + timeZone.getOffset(calendar.getTimeInMillis()) - TimeZone.getDefault().getOffset(calendar.getTimeInMillis()))));
        dateRanges.addElement(previousMonthEnd);

        // The calendar is now in the previous month, so day 1 gives that month's first day.
        calendar.set(Calendar.DATE, 1);
        final TextBox previousMonthStart = new TextBox("previousMonthStart");
        previousMonthStart.addAttribute("type", "hidden");
        previousMonthStart.addAttribute("id", "previousMonthStart");

        previousMonthStart.setValue(sdf.format(new Date(calendar.getTimeInMillis() + timeZone.getOffset(calendar.getTimeInMillis()) - TimeZone.getDefault().getOffset(calendar.getTimeInMillis()))));
        dateRanges.addElement(previousMonthStart);
        
        // Div holding the hidden create_date and create_date2 range parameters
        final Div rangeParametersDiv = new Div();
        rangeParametersDiv.setID("rangeParametersDiv");
        
        // Add from date field.
        final TextBox createDateFrom = new TextBox("create_date");
        createDateFrom.addAttribute("dojoType", "dijit.form.DateTextBox");
        // These hidden values are prefilled whenever the parameter exists, whatever the range,
        // including the first-of-month and today dates seeded on first entry.
        if(data.getParameters().containsKey("create_date")){
            createDateFrom.setValue(encodeParameter(data.getParameters().get("create_date")));
        }
        createDateFrom.addAttribute("hidden", "true");
        createDateFrom.addAttribute("constraints", datePatternConstraint);
        rangeParametersDiv.addElement(createDateFrom);
        // Add to date field.
        final TextBox createDateTo = new TextBox("create_date2");
        createDateTo.addAttribute("dojoType", "dijit.form.DateTextBox");
        if(data.getParameters().containsKey("create_date2")){
             createDateTo.setValue(encodeParameter(data.getParameters().get("create_date2")));
         }
         createDateTo.addAttribute("hidden", "true");
         createDateTo.addAttribute("constraints", datePatternConstraint);
        rangeParametersDiv.addElement(createDateTo);
        
        dateRanges.addElement(rangeParametersDiv);
        
        // Add the range hidden field for future comparison with the dates
        // Search period.
        final TextBox limitRange = new TextBox("limit_range");
        limitRange.addAttribute("type", "hidden");
        limitRange.addAttribute("id", "limit_range");
        // The configured search period is exposed to the client for comparison with the chosen
        // dates; the same value is shown in the note below.
        limitRange.setValue(JetspeedResources.getInt("account.statement.search.period"));
        dateRanges.addElement(limitRange);
        
        // Date range note
        final Div range = new Div();
        range.addAttribute("id", "note_div");
        final FormFieldRow date_range_note = new FormFieldRow();
        date_range_note.addElement(new Div().addElement(Localization.getGTPString(language,
                "ACCOUNT_STMT_RANGE_NOTE"))).setClass("content");

        range.addElement(date_range_note);
        dateRanges.addElement(range);
        
        // Search period note
        final Div searchPeriod = new Div();
        searchPeriod.addAttribute("id", "search_div");
        final FormFieldRow searchPeriodNote = new FormFieldRow();
        // The period value is formatted into the localized posting-range note as its single
        // argument.
        searchPeriodNote.addElement(new Div().addElement(
            Localization.getFormattedString(language, "ACCOUNT_POSTING_RANGE_NOTE",
                new String[] { JetspeedResources
                    .getString("account.statement.search.period") }))
            .setClass("content"));
        searchPeriod.addElement(searchPeriodNote);
        dateRanges.addElement(searchPeriod);
        
        // The export fields are appended to the custom-range row, so they end up inside the form
        // and are submitted with it.
        final TextBox export = new TextBox("export_list");
        export.setClass("hide");
        searchParameter.addElement(export);
        
        final TextBox filename = new TextBox("filename");
        filename.addAttribute("type", "hidden");
        searchParameter.addElement(filename);
        
        final TextBox rangeValue = new TextBox("rangeOption");
        rangeValue.addAttribute("type", "hidden");
        rangeValue.addAttribute("id", "rangeOption");
        searchParameter.addElement(rangeValue);
        
        final TextBox inMemoryExport = new TextBox("in_memory_export");
        inMemoryExport.addAttribute("type", "hidden");
        inMemoryExport.addAttribute("id", "in_memory_export");
        // in_memory_export is always posted as "true".
        inMemoryExport.setValue("true");
        searchParameter.addElement(inMemoryExport);        
        
        final Div exportContainer = new Div();
        exportContainer.setClass("widgetContainer clear exportContainer");

        final DojoDropDownButton dropDownButton = new DojoDropDownButton();
        dropDownButton.addElement(new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE")));
        dropDownButton.setStyle("float:right;");
        final Div tooltipDialog = new Div();
        tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
        tooltipDialog.setStyle("outline: none;cursor:pointer;");
        tooltipDialog.setClass("toolTipFromDropDown");
        final A pdfOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_PDF"));
        // Each menu entry calls exportListFormat with its format key: pdf, csv, or swift for the
        // MT940 message.
        pdfOption.setOnClick("oblatro.exportListFormat('pdf');");
        pdfOption.setHref("javascript:void(0);return false;");
        final A csvOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
        csvOption.setOnClick("oblatro.exportListFormat('csv');");
        csvOption.setHref("javascript:void(0);return false;");
        final A mt940MsgOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_MT940_MSG"));
        mt940MsgOption.setOnClick("oblatro.exportListFormat('swift');");
        mt940MsgOption.setHref("javascript:void(0);return false;");
        
        Div bookmarkContent = new Div();
        bookmarkContent.addElement(pdfOption).addElement(new BR()).addElement(csvOption).addElement(new BR()).addElement(mt940MsgOption);
        tooltipDialog.addElement(bookmarkContent);
        
        dropDownButton.addElement(tooltipDialog);
        exportContainer.addElement(dropDownButton);
        // The export menu is added to the outer container after the pane, outside the form
        // element.
        container.addElement(exportContainer);

        
        // Create a div to receive the buttons
        final Div actions = new Div();
        // Add an empty Label before the buttons.
        final Label emptylabel = new Label();
        emptylabel.addAttribute("style", "text-align:left");
        emptylabel.addAttribute("style", "width:250px");
        // Create and add the button.
        final Button searchButton = new Button();
        searchButton.addAttribute("dojoType", "dijit.form.Button");
        // A plain submit button that posts the form to the action URL built earlier.
        searchButton.addAttribute("type", "submit");
        searchButton.addAttribute("id", "submit");
        actions.addElement(emptylabel);
        searchButton.addElement(Localization.getGTPString(language, "ACTION_USER_SEARCH"));
        actions.addElement(searchButton);
        form.addElement(actions);
        return container;
    }

    /**
     * A null-tolerant wrapper: null passes through unchanged, and any other value is HTML-encoded
     * before it is set on a field.
     */
    private static String encodeParameter(String value)
    {
        return value == null ? null : SecurityUtils.encodeHTML(value);
    }
    
}
