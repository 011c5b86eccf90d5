/*
 * Builds the account nickname screens for a company user, produces the JSON rows behind their
 * grids, and saves a changed nickname. selectEntityForAcctNickName shows an entity search grid, or
 * falls through to selectAccountForNickNameChange when the user has no entities. The grids load
 * rows through an AJAX URL, and getEntityJSONForAcctNickName and getAccountsJSONForNickName build
 * rows whose SCREEN and ACTION links post entity and featureid to the detail screen.
 * openAccountNickNameForEntity renders one account record through XSLT, and
 * saveAccountNickNameAtEntityLevel writes the nickname on the account or on its entity-account
 * link inside one transaction. The screen methods store the current screen in the static
 * SCREEN_NAME, which the JSON builders read when making links, so one of them must run first.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class to create the Account Nickname change for the company user
 */
public class CSFAccountsNickNamePortlet extends ActionPortlet
{
    /** The LOG. */
    private final static Logger LOG = LoggerFactory
            .getLogger(CSFAccountsNickNamePortlet.class);

    /** The SELECT CUSTOMER USER ENTITY REQUEST. */
    private static final String SELECT_CUSTOMER_USER_ENTITY_REQUEST = "CSTUSRENTITIESNICKNAME";
   
    /** The SELECT CUSTOMER ACCOUNT REQUEST. */
    private static final String SELECT_CUSTOMER_USER_ACCOUNT_REQUEST = "CSTUSRACCOUNTNICKNAME";
    
    /** The GET CUSTOMER DATA URL */
    private static String GET_CUSTOMER_DATA_URL = EngineContext
            .getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";

    /** The SCREEN NAME */
    private static String SCREEN_NAME = "";
    
    /** The ENTITY. */
    private static final String ENTITY = "entity";
    
    /** The Next Screen */
    public static final String NEXT_SCREEN = "nextscreen";
    
    /** The Draft Mode */
    private static final String DRAFT_MODE = "draftMode";
    
    /** The Entities Count */
    public static final String ENTITIES_COUNT = "entitiescount";
    
    /**
     * Builds the column set for the account selection grid. Each header's field name must match a
     * key that getAccountsJSONForNickName puts into every row, so renaming one side without the
     * other leaves a column empty. With NICKNAME_ENABLED the widths are 30+10+20+30+10 = 100
     * percent; without it the nickname column is dropped and the remaining four add up to 70
     * percent.
     */
    public static DataGridHeader[] getDataGridHeaders(String language)
    {
        // Define the grid headers.
        // Note: What we are looking to achieve here is to see that the ACTION
        // field is left as is, rather than being HTML encoded as per the
        // default.
        // However, at the moment, one would have to fall back doing that within
        // each portlet.
        List<DataGridHeader> headers = new ArrayList<DataGridHeader>();

        // The account number column is the only one here without a formatter argument, so it uses
        // the grid's default formatting, while currency, description and nickname go through the
        // simple HTML formatter.
        headers.add(new DataGridHeader("ACCOUNTNUMBER", "30%", Localization
                .getGTPString(language, "ACCOUNTNUMBER")));
        headers.add(new DataGridHeader("ACCOUNTCCY", "10%", Localization
                .getGTPString(language, "XSL_COL_CURRENCY"),
                "oblatro.grid.formatSimpleHTML"));
        headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "20%", Localization
                .getGTPString(language, "ACCOUNTDESCRIPTION"),
                "oblatro.grid.formatSimpleHTML"));
        // The same NICKNAME_ENABLED flag gates the account-level NICKNAME value written per row in
        // getAccountsJSONForNickName.
        if (DefaultResourceProvider.NICKNAME_ENABLED)
		{
        headers.add(new DataGridHeader("NICKNAME", "30%", Localization
                .getGTPString(language, "XSL_COL_NICKNAME"),
                "oblatro.grid.formatSimpleHTML"));
		}

        // Define a custom ACTION header
        DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
                "&nbsp;", "oblatro.grid.formatHTML");

        // The ACTION column uses the full HTML formatter and a blank title so the anchor markup
        // built per row renders as links; the classes attribute centres the icons.
        actionHeader.addAttribute("classes", "align-center");

        // ACTION is added after the optional nickname column, so it is the rightmost column in
        // both layouts.
        headers.add(actionHeader);

        // Passing a zero-length array lets toArray allocate one of the exact size, so the result
        // holds four or five headers.
        return headers.toArray(new DataGridHeader[0]);
    }

    /**
     * Builds the two columns of the entity selection grid, keyed ABBVNAME and NAME to match the
     * keys that getEntityJSONForAcctNickName writes for each entity. No ACTION column is defined
     * for this grid.
     */
    public static DataGridHeader[] getDataGridHeadersForEntities(String language)
    {
        // Define the grid headers.
        List<DataGridHeader> headers = new ArrayList<DataGridHeader>();

        headers.add(new DataGridHeader("ABBVNAME", "50%", Localization
                .getGTPString(language, "ENTITY")));
        headers.add(new DataGridHeader("NAME", "70%", Localization.getGTPString(
                language, "NAME"), "oblatro.grid.formatSimpleHTML"));

        return headers.toArray(new DataGridHeader[0]);
    }

    /**
     * Produces the account grid data in item-store form: label and identifier name the
     * ACCOUNTNUMBER key, and items holds one object per account. It first validates the requested
     * entity and the company's active flag and returns an empty object on either failure. It then
     * fetches the accounts for the entity or, when no entity id is given, for the user alone, and
     * adds the action links the user's permissions allow.
     */
    public JSONObject getAccountsJSONForNickName(RunData data)
    {
    	LOG.info("getAccountsJSONForNickName method start");
    	final GTPUser user = ((GTPUser)data.getUser());
    	final String language = user.getLanguage();
    	 // A missing entity parameter becomes the empty string, which later selects the no-entity
    	 // account search; it is never null, so the equals calls on it cannot fail.
    	 final String entityId = data.getParameters().getString(ENTITY,"");
    	String companyAbbvName = user.getCompany_abbv_name();
    	// The numeric company id is turned into a string because the entity lookup and the
    	// ownership check both take it in that form; for example, id 42 becomes "42".
    	final String companyId = new Integer(user.getCompanyId()).toString();
        String entityAbbvName = "";
        
        JSONObject companiesJson = new JSONObject();

        try
        {
        	EntityFile entityFile = new EntityFile();
			// The entity is looked up within the user's own company, and its abbreviated name is
			// then checked against that company, so an entity id from another company yields no
			// rows.
			entityFile.retrieveEntityFileFromEntityId(entityId, companyId);
			Entity userEntity = entityFile.getEntity();
			entityAbbvName = userEntity.getAbbv_name().getStringValue();
			
			if (!GTPSecurityCheck.isEntityBelongsToCompany(
					entityAbbvName, companyId))
			{
				if (LOG.isDebugEnabled()) 
        		{
					LOG.debug("Unable to save the account name because entity "
							+ entityAbbvName
							+ " does not belongs to company "
							+ companyAbbvName);
        		}
				// Returning the bare companiesJson gives the client an object with no items key at
				// all, rather than an empty items array.
				return companiesJson;
			}
        }
        catch (Exception e)
        {
            // Any exception while loading the entity also ends the request with the empty object,
            // and nothing is logged.
            return companiesJson;
        }

        try
        {
          // These three request values come from the search form fields built in
          // selectAccountForNickNameChange; a null or empty value adds no filter in the retrieval
          // methods.
          String accountNumber = data.getParameters().getString("account_number");
          String accountCurrency = data.getParameters().getString("ccy");
          String accountDescription = data.getParameters().getString("description");
          
           
          // The company is looked up by the abbreviated name on the user record, not by any
          // request parameter.
          GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
          String active = null;
          
          if (LOG.isDebugEnabled())
          {
              LOG.debug("Retrieving the Accounts list of the Entity "
                      + entityAbbvName);
          }

			active = company.getActvFlag();
				
		
    
            // Only a company whose active flag is exactly "A" gets account data; any other value,
            // including null, returns the empty object.
            if (!"A".equals(active))
        {
                return companiesJson;
        }
            
            // These sets use "%" for entity and featureid so the permission derived from them
            // covers the option in general. They are checked once before the loop, and the
            // variables are then reused for the per-row sets that carry concrete values.
            RequestParametersSet paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter("option",
                            "ENTITY_ACCOUNTS_NICKNAME_CHANGE"))
                    .add(new RequestParameter(ENTITY, "%"))
                    .add(new RequestParameter("featureid", "%"));

            RequestParametersSet paramsDetailSet = new RequestParametersSet()
                    .add(new RequestParameter("option", 
                            "ENTITY_ACCOUNTS_NICKNAME_DISPLAY"))
                    .add(new RequestParameter(ENTITY, "%"))
                    .add(new RequestParameter("featureid", "%"));

            // canModify and canDisplay are computed once for the whole list against the user's ACL
            // and entity list, so every row gets the same kinds of action icons. SCREEN_NAME must
            // already hold the current screen, which one of the screen-building methods sets.
            boolean canModify = GTPSecurityCheck.hasPermission(
                    ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsModifySet), ((GTPUser) data.getUser())
                            .getEntities());

            boolean canDisplay = GTPSecurityCheck.hasPermission(
                    ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDetailSet), ((GTPUser) data.getUser())
                            .getEntities());

            // label and identifier both point to ACCOUNTNUMBER, so the client store uses the
            // account number as each item's key; the account numbers in one result must be
            // distinct for the store to load.
            companiesJson.put("label", "ACCOUNTNUMBER");
            companiesJson.put("identifier", "ACCOUNTNUMBER");

            JSONArray accountArray = new JSONArray();
            
            
            
            List<Account> accountList = null;
            
            LOG.info("No entity customer account nickname handled");
            // The entity id alone picks the query. A non-empty id returns the accounts linked to
            // that entity; the empty string returns the user's accounts that are not linked to an
            // entity. Both queries apply the same three optional filters.
            if(!entityId.equals("")){
                accountList = retrieveAllBySearchCriteria(accountNumber,accountCurrency,accountDescription,companyAbbvName,entityId);
            }else{
                accountList = retrieveNoENtityAccountsList(user, accountNumber, accountCurrency, accountDescription, companyAbbvName);
            }
             
            if (LOG.isDebugEnabled())
                    {
						LOG.debug("Preparing the JSON of Account List for entity :"
								+ entityAbbvName);
                    }

            
            // Each account becomes one row; if no account matches, items ends up as an empty
            // array.
            for (Account account : accountList)
            {


                // The five field values are read with getStringValue, and each one goes through
                // encodeHTML before it is placed in the row.
                String accountId = account.getAccount_id().getStringValue();
                String accountNo = account.getAccount_no().getStringValue();
                String currency = account.getCur_code().getStringValue();
                String description = account.getDescription().getStringValue();
                String nickName = account.getNickname().getStringValue();
                
                // The edit and details icons are created for each row, each with a localized
                // tooltip; only the edit icon gets the gridItemEdit class.
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                              .setBorder(0);
                aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");

                RequestParameter param = new RequestParameter(ENTITY, SecurityUtils.encodeHTML(entityId));
                
                // The per-row sets carry the encoded entity id and the account id as featureid.
                // openAccountNickNameForEntity reads these back as entity and featureid to load
                // the record.
                paramsModifySet = new RequestParametersSet()
                                    .add(new RequestParameter(
                                            "option",
                                            "ENTITY_ACCOUNTS_NICKNAME_CHANGE"))
                                    .add(new RequestParameter(
                                            ENTITY, SecurityUtils.encodeHTML(entityId)))
                                    .add(new RequestParameter(
                                                "featureid",
                                                SecurityUtils.encodeHTML(accountId)));
                
                // newPOSTAnchor wraps the icon in a link that posts these parameters to
                // SCREEN_NAME.
                A anchorModify = AnchorBuilder.newPOSTAnchor(
                                                    aModify, SCREEN_NAME,
                                                    paramsModifySet);
                
                
                        IMG aDetails = new IMG(
                                ImageResourceProvider.getImage("DETAILS"))
								.setBorder(0);
                        aDetails.setTitle(Localization.getGTPString(language,
								"ACTION_USER_DISPLAY"));
                        paramsDetailSet = new RequestParametersSet()
                                .add(new RequestParameter(
                                        "option",
                                        "ENTITY_ACCOUNTS_NICKNAME_DISPLAY"))
                                .add(new RequestParameter(
                                        ENTITY,
                                        SecurityUtils.encodeHTML(entityId)))
                                .add(new RequestParameter(
                                        "featureid",
                                        SecurityUtils.encodeHTML(accountId)));

                        A anchorDisplay = AnchorBuilder.newPOSTAnchor(
                                aDetails, SCREEN_NAME, paramsDetailSet);

                        // The action cell joins the allowed anchors, edit first and then details;
                        // with neither permission it is an empty string.
                        StringBuilder actions = new StringBuilder();

                        if (canModify)
                        {
                            actions.append(anchorModify);
                        }

                        if (canDisplay)
                        {
                            actions.append(anchorDisplay);
                        }
                
                // A Hashtable throws on null values, so a null passed to any of the puts below
                // ends the whole list in the catch block at the end of the method.
                Map extraJSONProperties = new Hashtable();
                // SCREEN holds the relative URL of this row's modify request, so the row itself
                // points to the nickname change for its account.
                extraJSONProperties.put("SCREEN", AnchorBuilder
                                    .getRelativeURL(SCREEN_NAME, paramsModifySet));
                extraJSONProperties.put("ACCOUNTNUMBER", SecurityUtils.encodeHTML(accountNo));
                extraJSONProperties.put("ACCOUNTCCY", SecurityUtils.encodeHTML(currency));
                extraJSONProperties.put("ACCOUNTDESCRIPTION", SecurityUtils.encodeHTML(description));
                if (DefaultResourceProvider.NICKNAME_ENABLED)
				{
				extraJSONProperties.put("NICKNAME", SecurityUtils.encodeHTML(nickName));
				}
                
                // For an entity, the account-level nickname is replaced by the nickname stored on
                // the entity-account link. The entity's link list is fetched again for every row,
                // and if several links match, the last one wins. This value is written whether or
                // not NICKNAME_ENABLED is set.
                if(!entityId.equals("")){
                	
                	// Integer.parseInt throws NumberFormatException for a non-numeric entity id,
                	// and the catch below then ends the list.
                	List<EntityAccount> entityAccountList = EntityAccountSet.retrieveEntityAccountWithNickName(Integer.parseInt(entityId));
                	
                    for(EntityAccount entityAccount : entityAccountList ){
                    	// The ids are compared with equals on their getValue results, so both must
                    	// be of the same value type to match.
                    	if(entityAccount.getAccount_id().getValue().equals(account.getAccount_id().getValue())){
                    		   extraJSONProperties.put("NICKNAME", SecurityUtils.encodeHTML(entityAccount.getNick_Name().getStringValue()));		 	
    					    }
        		    }
                }
                
                // ACTION holds raw anchor markup, unlike the encoded columns. This is why the
                // ACTION header uses the full HTML formatter and the account grid turns off data
                // escaping.
                extraJSONProperties.put("ACTION", actions.toString());
                
                // Use the JSONUtils tools to build the hashtable into a
                // JSONObject
                JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
                
                accountArray.put(tmpCompanyJSONObj);
            }

            // items is only added after every row is built, so an exception part way through
            // leaves the object with label and identifier but no items.
            companiesJson.put("items", accountArray);

            // Audit
            Audit.audit(data, "Y");

            if (LOG.isDebugEnabled())
                {
					LOG.debug("JSON Account List :" + accountArray);
                }
        }
        catch (Exception e)
    {
        // Errors are routed through GTPException in the user's language, and the method still
        // returns companiesJson in whatever state it reached.
        new GTPException(data, "Select Customer Account", e).toECS(language,
                "ERROR_MSG_GLOGAL_LIST");
    }

    	LOG.info("getAccountsJSONForNickName method end");
        return companiesJson;
    }
    
	/**
	 * Retrieves the accounts of the user that are not linked to an entity.
	 * 
	 * @param user 
	 *        the current user
	 * @param accountNumber 
	 *        the account number filter
	 * @param accountCurrency 
	 *        the account currency filter
	 * @param accountDescription 
	 *        the account description filter
	 * @param companyAbbvName 
	 *        the company abbreviated name
	 * @return List of Account objects
	 * @throws GTPException 
	 */
	private List<Account> retrieveNoENtityAccountsList(GTPUser user,String accountNumber,String accountCurrency,String accountDescription,
			String companyAbbvName) throws GTPException {	
		
		// Builds the criteria for the user's accounts that have no entity. Account number,
		// currency and description are added only when non-empty and use LIKE; owner type and user
		// id are always added with equality. The a. and ua. column prefixes must match the aliases
		// of the query run by retrieveNoEntityAccounts.
		List<SearchCriteria> searchCriteriaList =  new ArrayList<SearchCriteria>();	
		
		
		
		// For example, number "1234" and currency "EUR" with a null description give four
		// criteria: account_no LIKE 1234, cur_code LIKE EUR, owner_type = "01", and user_id = the
		// user's id.
		if(accountNumber!=null && !("".equals(accountNumber))){
			// Search the Account Number
			SearchCriteria searchAccountCriteria =  new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_no");
			searchAccountCriteria.setValue(accountNumber);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}
		
		if(accountCurrency!=null && !("".equals(accountCurrency))){
			// Search the Account CCY
			SearchCriteria searchAccountCCYCriteria =  new SearchCriteria();
			searchAccountCCYCriteria.setColumnName("a.cur_code");
			searchAccountCCYCriteria.setValue(accountCurrency);
			searchAccountCCYCriteria.setColumnDataType("STRING");
			searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCCYCriteria);
		}
		
		if(accountDescription!=null && !("".equals(accountDescription))){
		// Search the Account Description
		SearchCriteria searchAccountDescriptionCriteria =  new SearchCriteria();
		searchAccountDescriptionCriteria.setColumnName("a.description");
		searchAccountDescriptionCriteria.setValue(accountDescription);
		searchAccountDescriptionCriteria.setColumnDataType("STRING");
		searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
		searchCriteriaList.add(searchAccountDescriptionCriteria);
		}
		
		// Search the Owner type
		SearchCriteria searchAccount =  new SearchCriteria();
		searchAccount.setColumnName("a.owner_type");
		// The owner type is fixed to "01" in both search methods of this class.
		searchAccount.setValue("01");
		searchAccount.setColumnDataType("STRING");
		searchAccount.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchAccount);
		
		// Search the User
		SearchCriteria searchUser =  new SearchCriteria();
		searchUser.setColumnName("ua.user_id");
		// The user filter uses the string form of the user's id, with a STRING data type.
		searchUser.setValue(user.getIdAsString());
		searchUser.setColumnDataType("STRING");
		searchUser.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchUser);
		
		// The empty list created here is replaced by whatever the account set returns.
		List <Account> accountList = new ArrayList<Account>();
		AccountSet accountSet = new AccountSet();	
		// retrieveNoEntityAccounts must run before getListAccount, because the list is read from
		// the AccountSet after the query fills it.
		accountSet.retrieveNoEntityAccounts(searchCriteriaList);		
		accountList = accountSet.getListAccount();
	
		return accountList;

	}
    
    /**
     * Builds the JSON list of the entities of the user's company.
     * 
     * @param data
     *            the RunData object
     * @return the JSON object holding the entities
     */
    public JSONObject getEntityJSONForAcctNickName(RunData data)
    {
        // Builds the entity grid data for the user's company in the same label, identifier and
        // items form as the account list, with NAME as the label and ID as the identifier. The
        // option from the request is carried into every row link, so choosing an entity leads back
        // to the same feature.
        final GTPUser user = (GTPUser) data.getUser();
        final String option = data.getParameters().getString("option");
        String companyAbbvName = user.getCompany_abbv_name();
        JSONObject companiesJson = new JSONObject();

        
        try
        {
        	

            if (LOG.isDebugEnabled())
            {
                LOG.debug("Retrieving the Entity list of the company "
                        + companyAbbvName);
            }
            
            // Ordering and the two search fields come straight from the request; abbv_name and
            // name are the fields of the entity search form built in selectEntityForAcctNickName.
            String orderCol = data.getParameters().getString("order_col");
            String orderType = data.getParameters().getString("order_type");
            String searchAbbvName = data.getParameters().getString("abbv_name");
	        String searchName = data.getParameters().getString("name");
	        
            // Overwrites any submitted company parameter with the user's own company before data
            // is handed to the entity lookup, which scopes the list to that company.
            data.getParameters().setString("company", companyAbbvName);
            GTPCompany company = GTPSecurity.getCompany(companyAbbvName);

            
            String active = company.getActvFlag();
			// As for accounts, a company whose active flag is not "A" gets the empty object.
			if (!"A".equals(active))
			{
                return companiesJson;
            }
			
            EntityFile entityFile = new EntityFile();
            List entities = entityFile.getEntity(data, searchName, searchAbbvName, orderCol, orderType);
            
            RequestParametersSet paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter("option", SecurityUtils
                            .encodeHTML(option)))
                    .add(new RequestParameter("company", "%"))
                    .add(new RequestParameter(ENTITY, "%"));

            Iterator itr = entities.iterator();
            
            // ID is the identifier key, and each row's ID is the entity's abbreviated name, so
            // abbreviated names must be distinct within one list for the client store to load.
            companiesJson.put("identifier", "ID");
            companiesJson.put("label", "NAME");
            
            JSONArray entityArr = new JSONArray();
            
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Preparing thhe JSON of Entities list of the company "
                        + companyAbbvName);	
            }
            
            // Each entity becomes one row; an empty entity list gives an empty items array.
            while (itr.hasNext())
            {
                Entity entity = (Entity) itr.next();
                
               String entityId = entity.getEntity_id().getStringValue();
               String abbvName = entity.getAbbv_name().getStringValue();
               String entityName = entity.getName().getStringValue();
                
                // A null abbreviated name becomes "&nbsp;" so the cell is not left blank. That
                // placeholder passes through encodeHTML for ABBVNAME but is stored unchanged under
                // ID.
                abbvName = abbvName != null ? abbvName : "&nbsp;";

                // The row link carries the encoded option, the user's company and the entity id.
                // The entity id goes under the same entity parameter name that the account screens
                // read.
                paramsModifySet = new RequestParametersSet()
                        .add(new RequestParameter("option", SecurityUtils
                                .encodeHTML(option)))
                        .add(new RequestParameter("company",
                                SecurityUtils.encodeHTML(companyAbbvName)))
                        .add(new RequestParameter(ENTITY, SecurityUtils.encodeHTML(entityId)));
                
                               
                Map extraJSONProperties = new Hashtable();
                extraJSONProperties.put("SCREEN", AnchorBuilder
                                    .getRelativeURL(SCREEN_NAME, paramsModifySet));
                           
              	extraJSONProperties.put("ABBVNAME", SecurityUtils.encodeHTML(abbvName));
	            extraJSONProperties.put("NAME", SecurityUtils.encodeHTML(entityName));
	            extraJSONProperties.put("ID", abbvName);
	                

                // Use the JSONUtils tools to build the hashtable into a
                // JSONObject
                JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
                
                
               
                entityArr.put(tmpCompanyJSONObj);
            }

            // Build the final JSON body
            companiesJson.put("items", entityArr);

           
            if (LOG.isDebugEnabled())
            {
                LOG.debug("JSON Entity List:" + entityArr);
            }

            // Audit
            Audit.audit(data, "Y");
            // On success the method returns here; the final return below runs only after an
            // exception.
            return companiesJson;
        }
        catch (Exception e)
        {
            // The exception is only logged, and the caller receives companiesJson as far as it was
            // filled, which may lack items.
            GTPException.log("Select Customer Account", e);

        }
		return companiesJson;
    }
    
    /**
     * Opens account name screen for a given entity and ID
     * @param data
     * @return
     */
    public ElementContainer openAccountNickNameForEntity(RunData data)
    {
    	LOG.info("openAccountNickNameForEntity method starts");
    	
    	// Stores the current screen in the shared static field; the JSON builders use it when they
    	// make their links, so this must run before them.
    	SCREEN_NAME = data.getScreen();
    	final GTPUser user = (GTPUser)data.getUser();
    	// The number of entities the user has is passed to the stylesheet under ENTITIES_COUNT.
    	final int entititesCount = user.getEntities().size();
    	final String language = user.getLanguage();
    	// entity defaults to the empty string, while featureid has no default and is null when
    	// absent.
    	final String entityId = data.getParameters().getString(ENTITY,"");
    	final String accountId = data.getParameters().getString("featureid");
    	String option = data.getParameters().getString("option");
    	final String companyId = new Integer(user.getCompanyId()).toString();
    	List<Account> accountList = null;
    	String entityAbbvName = "";
    	StringBuilder xmlResult = new StringBuilder();


    	// args fills the placeholders of the FEATURES_BELONG_KO message with the localized feature
    	// name and the display action.
    	Object[] args = { Localization.getGTPString(language, "FEATURES_ACCOUNT_NAME"),
    			Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY") };

    	// entityId cannot be null here because of its default, so only a missing featureid leads
    	// to the FEATURES_KO text.
    	if (accountId != null && entityId != null)
    	{
    		// Fetch the account name and set in xml
    		try
    		{

    			EntityFile entityFile = new EntityFile();
    			// The entity's abbreviated name decides the branch below: a non-empty name shows
    			// the account at entity level, and an empty name shows it at company level.
    			entityFile.retrieveEntityFileFromEntityId(entityId, companyId);
    			Entity userEntity = entityFile.getEntity();
    			entityAbbvName = userEntity.getAbbv_name().getStringValue();

    			if (!entityAbbvName.equals(""))
    			{
    				// The entity must belong to the user's company; otherwise an error element is
    				// returned before any account data is read.
    				if (StringUtils.isEmpty(entityAbbvName) || !GTPSecurityCheck.isEntityBelongsToCompany(
        					entityAbbvName, companyId)) 
        	        {
    	        		if (LOG.isDebugEnabled()) 
    	        		{
    						LOG.debug("Unable to access the account because entity "
    								+ entityAbbvName
    								+ " does not belongs to company "
    								+ user.getCompany_abbv_name());
    	        		}
    					return new GTPException(
    							data,
    							new StringBuilder(
    									"Unable to access the account because entity does not belongs to company")
    									.append(entityAbbvName).append(".")
    									.toString()).toECS(language, "FEATURES_BELONG_KO", args);
    	        	}

    				// The account id must also belong to this entity within the user's company.
    				// new Integer throws NumberFormatException for a non-numeric featureid, and
    				// the catch below turns that into the form error.
    				if( !GTPSecurityCheck.doesAccountBelongsToEntity(new Integer(accountId), userEntity.getEntity_id().getValue(), user.getCompanyId()))
    				{
    					if(LOG.isDebugEnabled()){
    						LOG.debug("Unable to save the account name because account "
								+ accountId + " does not belongs to Entity "
								+ entityAbbvName);
    					}

    					return new GTPException(
    							data,
    							new StringBuilder(
    									"Unable to access the account because account does not belongs to entity")
    									.append(entityAbbvName).append(".")
    									.toString()).toECS(language,
    											"FEATURES_BELONG_KO", args);				
    				}
    				if (LOG.isDebugEnabled())
    				{
						LOG.debug("constructing the entity account record xml");
    				}
    				// The XML nests an entity element holding ids, the company and the encoded
    				// names, followed by the account fields. This record is what the nickname
    				// stylesheet transforms, so tag names here must match what it reads.
    				xmlResult.append("<entity_account_record>");
    				xmlResult.append("<entity>");
    				xmlResult.append("<entity_id>").append(userEntity.getEntity_id().getStringValue()).append("</entity_id>");
    				xmlResult.append("<company_id>").append(userEntity.getCompany_id().getStringValue()).append("</company_id>");
    				xmlResult.append("<company_abbv_name>").append(userEntity.getCompany_abbv_name().getStringValue()).append("</company_abbv_name>");
    				xmlResult.append("<abbv_name>")
    				.append(SecurityUtils.encodeHTML(entityAbbvName))
    				.append("</abbv_name>");
    				xmlResult
    				.append("<name>")
    				.append(SecurityUtils.encodeHTML(userEntity.getName()
    						.getStringValue()))
    						.append("</name>");
    				xmlResult.append("</entity>");
    				
    				if (LOG.isDebugEnabled())
    				{
						LOG.debug("constructing the entity information to the entity account record xml");
    				}

    				// Only the first account of the entity file whose id equals featureid is
    				// written; if none matches, the record holds the entity element alone.
    				for(Account account : entityFile.getAccount()){
    					if(accountId.equals(account.getAccount_id().getStringValue())){

    						xmlResult.append("<account_name>");
    						xmlResult.append(SecurityUtils.encodeHTML(account.getAcct_name().getStringValue()));
    						xmlResult.append("</account_name>");
    						xmlResult.append("<account_no>");
    						xmlResult.append(SecurityUtils.encodeHTML(account.getAccount_no().getStringValue()));
    						xmlResult.append("</account_no>");
    						xmlResult.append("<account_cur_code>");
    						xmlResult.append(SecurityUtils.encodeHTML(account.getCur_code().getStringValue()));
    						xmlResult.append("</account_cur_code>");
    						xmlResult.append("<account_description>");
    						xmlResult.append(SecurityUtils.encodeHTML(account.getDescription().getStringValue()));
    						xmlResult.append("</account_description>");
    						// The nickname comes from the entity-account link, not from the
    						// account; if no link matches, the element stays empty.
    						xmlResult.append("<account_nick_name>");


    						List<EntityAccount> entityAccountList = EntityAccountSet.retrieveEntityAccountWithNickName(Integer.parseInt(entityId));
    						for(EntityAccount entityAcct : entityAccountList ){
    							if(entityAcct.getAccount_id().getStringValue().equals(accountId)){
    								xmlResult.append(SecurityUtils.encodeHTML(String.valueOf(entityAcct.getNick_Name())));	
    								break;
    							}
    						}
    						xmlResult.append("</account_nick_name>");						
    						break;
    					}
    				}

    				if (LOG.isDebugEnabled())
    				{
						LOG.debug("constructing the account information for entity account record xml");
    				}
    				xmlResult.append("</entity_account_record>");						
    				if (LOG.isDebugEnabled())
    				{
						LOG.debug("Entity account record xml:" + xmlResult);
    				}
    			}
    			else
    			{	

    				// In the company-level path, the account must belong to the user's company,
    				// and its data then comes from the accounts held on the user object rather
    				// than from an entity file.
    				if( !GTPSecurityCheck.doesAccountBelongsToCompany(new Integer(accountId), user.getCompanyId()))
    				{
    					if(LOG.isDebugEnabled()){
    						LOG.debug("Unable to fetch the account name because account "
								+ accountId + " does not belongs to customer "
								+ entityAbbvName);
    					}

    					return new GTPException(
    							data,
    							new StringBuilder(
    									"Unable to access the account because account does not belongs to customer")
    									.append(entityAbbvName).append(".")
    									.toString()).toECS(language,
    											"FEATURES_BELONG_KO", args);				
    				}
    				xmlResult.append("<entity_account_record>");

    				// The user's account map is copied into a list, and every account with a
    				// matching id is serialized with toXML in the user's language.
    				UserAccountSet useraccountSet = user.getAccounts();
    				Map<Integer, Account> accountMap = useraccountSet.getAccounts();

    				accountList = new ArrayList<Account>(accountMap.values());

    				for (Account account : accountList)
    				{

    					if (accountId.equals(account.getAccount_id().getStringValue()))
    					{
    						xmlResult.append(account.toXML(language));
    					}

    				}
    				xmlResult.append("</entity_account_record>");

    			}

    			// Audit
    			Audit.updateContext(data, user);        	            

    		}
    		catch (Exception e)
    		{
    			// The error context is the XML built so far, or "??" when nothing was built, so
    			// the message shows how far the record got.
    			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
    			return new GTPException(data, new StringBuilder("Modify Account NickName: ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");	        	
    		}

    		// now transform the XML into the final screen content
    		try
    		{      
    			// The dictionary passes values to the stylesheet: rundata, the current screen as
    			// next screen, option, a fixed LIST_FEATURES operation, the EXISTING draft mode,
    			// the entity count and a security token.
    			final Map dic = new HashMap();
    			dic.put("rundata", data);
    			dic.put("nextscreen", data.getScreen());
    			dic.put(DRAFT_MODE,"EXISTING");
    			dic.put("option", option);
    			dic.put("operation", "LIST_FEATURES");
    			dic.put(DRAFT_MODE, "EXISTING");
    			dic.put(ENTITIES_COUNT, entititesCount);
    			// The token input is the company abbreviated name followed directly by the user
    			// id; for example, "ABC" and "17" give "ABC17".
    			dic.put("token",SecurityUtils.generateSecurityToken(
    					new StringBuilder(String.valueOf(user
    							.getCompany_abbv_name())).append(
    									user.getIdAsString()).toString(),
    									data));
    			// Add the transaction crypto params to the dictionary object
    			CryptoUtility.populateTransactionCryptoParams(data, dic);
    			// The XSLT service is fetched from Turbine by name and applies the nickname
    			// stylesheet to the XML with the dictionary above. The output is wrapped in a
    			// ClearElement so it is inserted as markup.
    			String content = ((XSLTService) TurbineServices.getInstance()
    					.getService("XSLTService")).transform(
    							new StreamSource(new StringReader(xmlResult
    									.toString())),
    									PortalResources
    									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ACCOUNTS_NICK_NAME_URL),
    									dic);

    			return new ElementContainer(new ClearElement(content));
    		}
    		catch (Exception e)
    		{
    			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
    			return new GTPException(data, new StringBuilder("Modify Account NickName: ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");	        		
    		}
    	}
    	else
    	{
    		// Without a featureid, the screen shows only the FEATURES_KO text.
    		return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
    	}

    }
    
    /**
     * @param data RunData object
     * @return Element - displaying the confirmation message
     */

    public ConcreteElement saveAccountNickNameAtEntityLevel(RunData data)
    {
    	// Saves the nickname posted from the detail screen. All database work runs in one
    	// transaction: each rejection rolls back before returning, and the commit runs only after
    	// the save and the cache eviction.
    	final GTPUser user = ((GTPUser)data.getUser());
    	final String userId = user.getIdAsString();
    	final String language = user.getLanguage();
    	// featureid carries the account number here, while accountid carries the numeric account
    	// id, which is used only in the no-entity branch.
    	final String accountNbr = data.getParameters().getString("featureid", null);
    	final String entityId = data.getParameters().getString("entity","");
    	final String xmlString = data.getParameters().getString("transactiondata", null);
        final String companyName = user.getCompany_abbv_name();
        String accountId = data.getParameters().get("accountid");
        List<Account> accountList = null;
    	String endTag = "</account_nick_name>";
    	/** AccountNickName received from the screen **/
    	int endindex = xmlString.indexOf(endTag);
    	// The nickname is the text between the opening tag and the first closing tag, so
    	// transactiondata must start with "<account_nick_name>". For example,
    	// "<account_nick_name>Payroll</account_nick_name>" yields "Payroll".
    	final String nickName = xmlString.substring("<account_nick_name>".length(), endindex);
    	LOG.debug("Saving the account name of account number: "
				+ accountNbr);

    	Object[] args = { Localization.getGTPString(language, "FEATURES_ACCOUNT_NAME"),
    			Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };


    	// entityId defaults to the empty string, so this test rejects only a missing featureid.
    	if (accountNbr != null && entityId != null)
    	{
    		try
    		{
    			// Update the relevant record
    			PoolBrokerService.beginTransaction();
    			// The company comes from the user's own abbreviated name, and the entity is loaded
    			// within that company before either branch runs.
    			GTPCompany company = GTPSecurity.getCompany(companyName);
    			EntityFile entityFile = new EntityFile();
    			entityFile.retrieveEntityFileFromEntityId(entityId, company.getIdAsString());
    			Entity entity = entityFile.getEntity();
    			String entityAbbvName = entity.getAbbv_name().getStringValue();

    			// With an empty entity id, the nickname is written on the account itself. The
    			// account id must belong to the user's company; then every user account with that
    			// id gets the new nickname and is saved.
    			if(entityId.equals("")){
    				
    				    if( !GTPSecurityCheck.doesAccountBelongsToCompany(new Integer(accountId), user.getCompanyId()))
        				{
        					PoolBrokerService.rollbackTransaction();
        					if(LOG.isDebugEnabled()){
        						LOG.debug("Unable to fetch the account name because account "
    								+ accountId + " does not belongs to customer "
    								+ entityAbbvName);
        					}

        					return new GTPException(
        							data,
        							new StringBuilder(
        									"Unable to access the account because account does not belongs to customer")
        									.append(entityAbbvName).append(".")
        									.toString()).toECS(language,
        											"FEATURES_BELONG_KO", args);				
        				}
        				
        				
        				// The accounts are taken from the user object, and the nickname is set on
        				// those Account objects before saveIntoDB writes them.
        				UserAccountSet accountsSet = user.getAccounts();
        				Map<Integer, Account> accountMap = accountsSet.getAccounts();
        				accountList = new ArrayList<Account>(accountMap.values());

        				for(Account account :accountList){

        				if (account.getAccount_id().getStringValue().equals(accountId)){
        					account.getNickname().setValue(nickName);
        				    account.saveIntoDB();
        					
        				   }
        			     }
    				
    			}else{
    			
    			// In the entity branch, two checks run before anything is written: the entity must
    			// belong to the company, and the account number must be one of the entity's
    			// accounts.
    			if (!GTPSecurityCheck.isEntityBelongsToCompany(
    					entityAbbvName, company.getIdAsString()))
    			{
    				PoolBrokerService.rollbackTransaction();
    				if (LOG.isDebugEnabled()) 
    				{
						LOG.debug("Unable to save the account name because entity "
								+ entityAbbvName
								+ " does not belongs to company "
								+ companyName);
    				}
    				return new GTPException(
    						data,
    						"Unable to access the account because entity does not belongs to company.")
    						.toECS(language, "FEATURES_BELONG_KO", args);
    			}
    			
    			if( !EntityAccountSet.hasAccount(accountNbr,entity))
        		{
        			PoolBrokerService.rollbackTransaction();
        			if(LOG.isDebugEnabled()){
						LOG.debug("Unable to save the account name because account "
								+ accountNbr + " does not belongs to entity "
								+ entityAbbvName);
        			}

        			return new GTPException(
        					data,
        					new StringBuilder(
        							"Unable to access the account because account does not belongs to entity")
        							.append(entityAbbvName).append(".")
        							.toString()).toECS(language,
        									"FEATURES_BELONG_KO", args);				
        		}
    			
    			// The account is found by entity, company and number, so that its id can be set on
    			// the new link record.
    			AccountSet accountSet = new AccountSet();
				accountSet.retrieveAccountFromAccountNo(entityAbbvName, company.getIdAsString(),accountNbr);
				Account account =  accountSet.getAccount();
    		
    			// The nickname is saved on an EntityAccount built from the account id and the
    			// entity id, not on the account. The entity-level grid and detail screen read it
    			// from this link.
    			EntityAccount entityAccount = new EntityAccount();
    			entityAccount.getAccount_id().setValue(account.getAccount_id().getValue());
    			entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
    			entityAccount.getNick_Name().setValue(nickName);
    			
    			entityAccount.saveIntoDB();
    			Audit.updateContext(data,entityAccount,"Y",true);
    			}
    			
    			
    			// Removes this user's entry from userAccountsCache before the commit, so cached
    			// account data holding the old nickname is not reused.
    			ApplicationCache.getInstance().removeFromCache("userAccountsCache",userId);
    			
    			if (LOG.isDebugEnabled())
    			{
				LOG.debug("Successfully updated the account name for the account "
						+ accountNbr);
    			}
    			// The commit comes last, and the success message is built only after it returns.
    			PoolBrokerService.commitTransaction();
    			return new ElementContainer(new ClearElement(MessageFormat.format(
    					Localization.getGTPString(user.getLanguage(), "FEATURES_ACTION_OK"), args)));

    		}
    		catch (Exception e)
    		{

    			// The rollback has its own try block, so a failure there does not replace the
    			// original error; the returned message names the account number and the entity id.
    			try
    			{
    				PoolBrokerService.rollbackTransaction();
    			}
    			catch (Exception ee)
    			{
    				new GTPException(data, ee.toString());
    			}
    			return new GTPException(
    					data,new StringBuilder(
								"Error while submitting Account Name for account")
								.append(accountNbr).append(" at entity")
								.append(entityId).append(" found in saveAccountNickNameAtEntityLevel : ")
								.toString(), e).toECS(language,
    							"FEATURES_IDENTIFY_KO", args);	        	

    		}
    	}
    	else
    	{
    		// Without a featureid, only the FEATURES_KO text is returned.
    		return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
    	}

    }

    /**
     * Select the account for the nickname change.
     * 
     * @param data
     *            the RunData object
     * @return the HTML content to display
     */
    public ElementContainer selectAccountForNickNameChange(RunData data)
    {
        // Records the current screen in the shared static field before any links are built; the
        // account grid data fetched later relies on it.
        SCREEN_NAME = data.getScreen();

        final GTPUser user = ((GTPUser) data.getUser());
        
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
        // option is passed on to the grid data URL, and the entity id decides whether the entity
        // row is shown and is also sent in that URL.
        String option = data.getParameters().getString("option", "");
        final String entityId = data.getParameters().getString(ENTITY,"");
        final String companyId = new Integer(user.getCompanyId()).toString();
        String entityAbbvName = "";
        
        Object[] args = { Localization.getGTPString(language, "FEATURES_ACCOUNT_NAME"),
			Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY") };
        
        try{
        	
        	EntityFile entityFile = new EntityFile();
			// The entity is checked against the user's company, and a mismatch returns an error
			// element instead of the form.
			entityFile.retrieveEntityFileFromEntityId(entityId, companyId);
			Entity entity = entityFile.getEntity();
			entityAbbvName = entity.getAbbv_name().getStringValue();
			
			if (!GTPSecurityCheck.isEntityBelongsToCompany(
					entityAbbvName, companyId))
			{
				if (LOG.isDebugEnabled()) 
        		{
					LOG.debug("Unable to save the account name because entity "
							+ entityAbbvName
							+ " does not belongs to company "
							+ user.getCompany_abbv_name());
        		}
				return new GTPException(
						data,
						new StringBuilder(
								"Unable to access the account because entity does not belongs to company")
								.append(entityAbbvName).append(".")
								.toString()).toECS(language, "FEATURES_BELONG_KO", args);
        	}
        }catch(Exception e){
        	// A failure while loading the entity is only logged at debug level. The form is still
        	// built, with whatever entity name was read before the failure, or an empty name if
        	// none was read.
        	if (LOG.isDebugEnabled()) 
    		{
				LOG.debug("Unable to save the account name because entity "
						+ entityAbbvName
						+ " does not belongs to company "
						+ user.getCompany_abbv_name());
    		}
        }
        FormFieldRow[] searchFormRows = null;
        // The four slots are fixed as entity, account number, currency and description; without an
        // entity id, slot 0 stays null.
        searchFormRows = new FormFieldRow[4];
               
        if(!entityId.equals("")){

        	// Entity
        	FormFieldRow entityAbbvNameRow = new FormFieldRow(ENTITY,
        			Localization.getGTPString(language,"SEARCH_LABEL_ENTITY_NAME"));
        	// The entity row shows the encoded abbreviated name as plain text, not as an input, so
        	// the entity cannot be changed on this form.
        	entityAbbvNameRow.addElement(SecurityUtils
        			.encodeHTML(entityAbbvName));
        	searchFormRows[0] = entityAbbvNameRow;
        }

        // Account Number
        FormFieldRow accountNumberRow = new FormFieldRow("account_number",Localization.getGTPString(language,"ACCOUNT_NUMBER"));
        TextBox accountNumber = new TextBox("account_number");
        accountNumber.addAttribute("size", "19");
        // The account number's maxlength comes from ACCOUNT_NUMBER_LENGTH, while its display size
        // stays at 19.
        accountNumber.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
        accountNumberRow.addElement(accountNumber);
        searchFormRows[1] = accountNumberRow;


        // Currency
        FormFieldRow ccyRow = new FormFieldRow("ccy",Localization.getGTPString(language,"ACCOUNT_CCY"));
        // Currency is a three-character field marked uppercase; the search icon next to it opens a
        // dialog aimed at the ccy field.
        TextBox ccy = new TextBox("ccy");
        ccy.addAttribute("size","3");
        ccy.addAttribute("maxlength","3");
        ccy.addAttribute("uppercase","true");
		ccy.setClass("x-small");
        ccyRow.addElement(ccy);
        IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
		aCurrency.setTitle(Localization.getGTPString(language,
				"ACTION_USER_CURRENCY"));
		aCurrency.setAlt(Localization.getGTPString(language,
				"ACTION_USER_CURRENCY"));
        // The href calls oblatro.showSearchDialog with the currency list, the ccy target field and
        // a 400 by 400 pixel size; the localized list title is the last argument.
        A anchorCurrency = new A()
                .setHref(
						"javascript:oblatro.showSearchDialog('currency',&quot;['ccy']&quot;, '', '', '', 'width:400px;height:400px', '"
						+ Localization.getGTPString(language,
						"TABLE_SUMMARY_CURRENCIES_LIST") + "');")
								.addElement(aCurrency);
        ccyRow.addElement(anchorCurrency);
        searchFormRows[2] = ccyRow;
        

      // Description
        FormFieldRow descriptionRow = new FormFieldRow(
                "description",Localization.getGTPString(language,"ACCOUNT_DESCRIPTION"));
        TextBox description = new TextBox("description");
        description.addAttribute("size","35");
        description.addAttribute("maxlength","35");
        descriptionRow.addElement(description);
        searchFormRows[3] = descriptionRow;
        

        
        // The search form is tied to SELECT_CUSTOMER_USER_ACCOUNT_REQUEST, the same value sent as
        // ajaxoption in the store URL below.
        root.addElement(getSearchForm(searchFormRows,SELECT_CUSTOMER_USER_ACCOUNT_REQUEST, data,false));
      
     
        // The grid loads its rows from MCCustomerSystemSearchAction, with the account request id,
        // the encoded option and the encoded entity id in the query string.
        DataStore store = new ItemFileReadStore("customerAccountsStore",GET_CUSTOMER_DATA_URL
                                    + "?ajaxoption="
                                    + SELECT_CUSTOMER_USER_ACCOUNT_REQUEST
                                    + "&option=" + SecurityUtils.encodeHTML(option) + "&" + ENTITY + "=" + SecurityUtils.encodeHTML(entityId));

        // These headers include the ACTION column, so escapeHTMLInData is set to false below to
        // let the anchor markup render.
        DataGridHeader[] headers = getDataGridHeaders(language);
        
        Map customAttributes = new HashMap();
        // Define a caption, two messages, the sorting and whether HTML in the
        // data is escaped.
        customAttributes.put("caption", Localization.getString(language,
                "TABLE_CAPTION_ENTITY_ACCOUNTS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(
                language, "TABLE_NO_ENTITY_ACCOUNTS_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language,
                "TABLE_LOADING_ACCOUNTS"));
        // canSort names a client-side function that decides which columns may be sorted.
        customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
        customAttributes.put("escapeHTMLInData", "false");

        EnhancedDataGrid grid = new EnhancedDataGrid(
                "customerEntityAccountGrid", store, headers, customAttributes);
        root.addElement(grid);

        return root;

    }

    /**
     * Select the entity for the account nickname change, or the account
     * directly when the user has no entities.
     * 
     * @param data
     *            the RunData object
     * @return the HTML content to display
     */
    public ElementContainer selectEntityForAcctNickName(RunData data)
    {
    	
        // Like the other screen methods, this stores the current screen for the links built later.
        SCREEN_NAME =data.getScreen();
    	
        final GTPUser user = ((GTPUser) data.getUser());
        final int entititesCount = user.getEntities().size();
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
		String option = data.getParameters().getString("option", "");
		// Users with entities first choose an entity from a grid. Users without any go straight to
		// the account selection screen, where a missing entity parameter gives an empty entity id.
		if (entititesCount > 0) 
        {
                                        
        FormFieldRow[] searchFormRows = null;
        searchFormRows = new FormFieldRow[2];

        // Entity 	abbv_name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",Localization.getGTPString(language,"ENTITY"));
        TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        // The abbreviated name box is 10 characters wide but accepts up to 15.
        abbvName.addAttribute("maxlength", "15");

        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;


        // Entity name
        FormFieldRow nameRow = new FormFieldRow("name",
                Localization.getGTPString(language,"NAME_LABEL"));
        TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;
        
        // Inside this branch the count is above zero, so ajaxOption is always the entity request.
        String ajaxOption = entititesCount > 0 ? SELECT_CUSTOMER_USER_ENTITY_REQUEST
				: SELECT_CUSTOMER_USER_ACCOUNT_REQUEST;

        root.addElement(getSearchForm(searchFormRows,SELECT_CUSTOMER_USER_ENTITY_REQUEST, data, false));
     
        // The entity store's URL carries only the request id and the encoded option, with no
        // entity parameter.
        DataStore store = new ItemFileReadStore("selectCustomerEntityStore",GET_CUSTOMER_DATA_URL
                                    + "?ajaxoption="
                                    + ajaxOption
                                    + "&option=" + SecurityUtils.encodeHTML(option));
        
        List headersToExclude = new ArrayList();
         
        headersToExclude.add("ACTION");

        DataGridHeader[] headers = getDataGridHeadersForEntities(language);

        Map customAttributes = new HashMap();
        // Define a caption, two messages, the row click behaviour and the
        // sorting.
        customAttributes.put("caption", Localization.getString(language,
                "TABLE_CAPTION_ENTITIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(
                language, "TABLE_NO_ENTITIES_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language,
        "TABLE_LOADING_ENTITIES_DATA"));
        // Row clicks are handled by oblatro.grid.redirect, and each entity row built by
        // getEntityJSONForAcctNickName carries its own SCREEN link.
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid",
                store, headers, customAttributes);
        root.addElement(grid);
        } else{
        	// With no entities, the empty container is replaced by the full account selection
        	// screen.
        	root = selectAccountForNickNameChange(data);
        }
        return root;
    }
    
    /**
     * Retrieve the entity accounts matching the search filters.
     * 
     * @param accountNumber
     *            the account number filter
     * @param accountCurrency
     *            the account currency filter
     * @param accountDescription
     *            the account description filter
     * @param companyName
     *            the company abbreviated name
     * @param entityId
     *            the entity id
     * @return List of Account
     * @throws GTPException
     * @throws Exception
     * @throws CompanyNotFoundException
     */
    protected List retrieveAllBySearchCriteria(String accountNumber,String accountCurrency,String accountDescription,
			String companyName, String entityId) throws GTPException,
			CompanyNotFoundException, Exception
           {
    	// Uses the same optional LIKE filters as retrieveNoENtityAccountsList, but restricts the
    	// results by entity id and by owner type "01" instead of by user. The entity id is sent as
    	// a NUMBER with equality, so "12" selects entity 12.
    	List<SearchCriteria> searchCriteriaList =  new ArrayList<SearchCriteria>();	
    	
    	if(accountNumber!=null && !("".equals(accountNumber))){
			// Search the Account Number
			SearchCriteria searchAccountCriteria =  new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_no");
			searchAccountCriteria.setValue(accountNumber);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}
		
		if(accountCurrency!=null && !("".equals(accountCurrency))){
			// Search the Account CCY
			SearchCriteria searchAccountCCYCriteria =  new SearchCriteria();
			searchAccountCCYCriteria.setColumnName("a.cur_code");
			searchAccountCCYCriteria.setValue(accountCurrency);
			searchAccountCCYCriteria.setColumnDataType("STRING");
			searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCCYCriteria);
		}
		
		if(accountDescription!=null && !("".equals(accountDescription))){
		// Search the Account Description
		SearchCriteria searchAccountDescriptionCriteria =  new SearchCriteria();
		searchAccountDescriptionCriteria.setColumnName("a.description");
		searchAccountDescriptionCriteria.setValue(accountDescription);
		searchAccountDescriptionCriteria.setColumnDataType("STRING");
		searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
		searchCriteriaList.add(searchAccountDescriptionCriteria);
		}
    	
		// Search the Entity
        SearchCriteria searchCompanyCriteria =  new SearchCriteria();
		searchCompanyCriteria.setColumnName("ea.entity_id");
		searchCompanyCriteria.setValue(entityId);
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);
		
		
		
		// Search the Owner type
		SearchCriteria searchAccount =  new SearchCriteria();
		searchAccount.setColumnName("a.owner_type");
		searchAccount.setValue("01");
		searchAccount.setColumnDataType("STRING");
		searchAccount.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchAccount);
		
		
		
		List <Account> accountList = new ArrayList<Account>();
		AccountSet accountSet = new AccountSet();	
		// retrieveEntityAccounts must run before getListAccount, because the list is read from the
		// AccountSet after the query fills it. The method's raw List return holds Account objects,
		// which the caller iterates as such.
		accountSet.retrieveEntityAccounts(searchCriteriaList);		
		accountList = accountSet.getListAccount();
		
		return accountList;
           }

}
