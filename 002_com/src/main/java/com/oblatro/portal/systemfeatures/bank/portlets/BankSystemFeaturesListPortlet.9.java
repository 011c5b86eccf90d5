package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesListPortlet extends ActionPortlet {
   
   private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
   
   private static String SCREEN_NAME = "";
   
   /**
    * Get Bank User Profile JSON
    * @param data RunData
    * @return JSON Object.
    */
   @SuppressWarnings(
   {
      "unchecked", "rawtypes"
   })
   public JSONObject getBankUserProfileJSON(final RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      
      final String searchLastName = data.getParameters().getString("last_name");
      final String searchFirstName = data.getParameters().getString("first_name");
      final String searchLoginId = data.getParameters().getString("loginId");
      
      final String companyAbbvName = data.getParameters().getString("company",null);
      
      // JSON object used by grid
      final JSONObject usersJson = new JSONObject();
      
      try
      {
         GTPCompany customerCompany = null;
         customerCompany = GTPSecurity.getCompany(companyAbbvName,"01");   
         
         final UserComparator comparator = new UserComparator();
         comparator.setAscending(false);
         comparator.setComparatorField("LAST_NAME");
         
         GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
         
         if ((searchLastName != null) && (!"".equals(searchLastName)))
         {
            users.filter("LAST_NAME", searchLastName);
         }
         
         if ((searchFirstName != null) && (!"".equals(searchFirstName)))
         {
            users.filter("FIRST_NAME", searchFirstName);
         }
         
         if ((searchLoginId != null) && (!"".equals(searchLoginId)))
         {
            users.filter("LOGIN_ID", searchLoginId);
         }
         
         // Permissions
         RequestParametersSet paramsModifySet = new RequestParametersSet()
         .add(new RequestParameter("operation", "MODIFY_FEATURES"))
         .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("featureid","%"))
         .add(new RequestParameter("company","%")); 

         RequestParametersSet paramsDetailSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
         .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("featureid","%"))
         .add(new RequestParameter("company","%")); 
         
         RequestParametersSet paramsDeleteSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "DELETE_FEATURES"))
         .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("featureid","%"))
         .add(new RequestParameter("company","%")); 
         
         final boolean canModify = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(), 
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
               ((GTPUser) data.getUser()).getEntities());
         
         final boolean canDisplay = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(), 
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
               ((GTPUser) data.getUser()).getEntities());
         
         final boolean canDelete = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(), 
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
               ((GTPUser) data.getUser()).getEntities());
         
         final Iterator itr = users.elements();
         usersJson.put("identifier","LOGIN_ID");
         usersJson.put("label","NAME");
         JSONArray usersArr = new JSONArray();
         while (itr.hasNext())
         {
            final GTPUser tmpUser = (GTPUser) itr.next();
            String lastName = tmpUser.getLastName();
            String firstName = tmpUser.getFirstName();
            String loginName = tmpUser.getName();
            int userId = tmpUser.getId();
            
            
            final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            paramsModifySet = new RequestParametersSet()
            .add(new RequestParameter("operation", "MODIFY_FEATURES"))
            .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
            final A anchorModify = AnchorBuilder.newPOSTAnchor(
                  aModify, SCREEN_NAME, paramsModifySet);
            
            
            final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
            final A anchorDelete = new A().setHref(
                  "javascript:oblatro.confirmDelete('"      
                  + ConvertTools.filterString(lastName) + " " + ConvertTools.filterString(firstName) + "',"
                  + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
                  .addElement(aDelete);
            
            
            final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
            aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
            paramsDetailSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
            .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
            final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
                  aDetails, SCREEN_NAME, paramsDetailSet);
            
            final StringBuilder actions = new StringBuilder();
            if (canModify)
            {
               actions.append(anchorModify);
            }
            if (canDelete && data.getUser().getId()!=userId)
            {
               actions.append(anchorDelete);
            }
            if (canDisplay)
            {
               actions.append(anchorDisplay);
            }
            
            lastName = lastName != null ? lastName : "&nbsp;";
            firstName = firstName != null ? firstName : "&nbsp;";
            loginName = loginName != null ? loginName : "&nbsp;";
            
            final Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("LOGIN_ID", loginName);
            extraJSONProperties.put("NAME",  lastName + "&nbsp;" + firstName );
            extraJSONProperties.put("ACTION",  actions.toString());
            final JSONObject tmpUserJSONObj = JSONUtils.toJSON(extraJSONProperties);
            usersArr.put(tmpUserJSONObj);
         }
         usersJson.put("items", usersArr);
      }
      catch (Exception e)
      {
         LOG.error("List Bank User Account", e);
         new GTPException(data,"List Bank User Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return usersJson;
   }
   
   public JSONObject getBoRefIdJSON(RunData data)
   {
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      JSONObject boRefJson = new JSONObject();

      final String companyAbbvName =data.getParameters().getString("company", null);

      final String searchCustReference = data.getParameters().getString("cust_reference");
      final String searchBackOffice1 = data.getParameters().getString("back_office_1");
      final String searchProductCode = data.getParameters().getString("product_code");         
      final String searchName = data.getParameters().getString("name");
      final String searchIsBoRefUsed = data.getParameters().getString("isBoRefUsed");

      try
      {
         query.append("Select paramkey.key_2, paramkey.key_3, data.data_1, paramkey.key_9, paramkey.key_10, data.data_2, paramkey.key_1");
         query.append(" from gtp_large_param_key paramkey inner join gtp_large_param_data data on paramkey.param_id = data.param_id");
         query.append(" where paramkey.company_id = '");
         query.append(GTPSecurity.getCompany(companyAbbvName).getIdAsString());
         query.append("' and paramkey.parm_id = '");
         query.append("P225");
         query.append("'");
         if ((searchCustReference != null) && (!"".equals(searchCustReference)))
         {
            query.append(" and UPPER(paramkey.key_9) like '");
            query.append(ConvertTools.prepareStringForQuery(searchCustReference.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchBackOffice1 != null) && (!"".equals(searchBackOffice1)))
         {
            query.append(" and UPPER(paramkey.key_10) like '");
            query.append(ConvertTools.prepareStringForQuery(searchBackOffice1.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchProductCode != null) && (!"".equals(searchProductCode)))
         {
            query.append(" and UPPER(paramkey.key_3) like '");
            query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchName != null) && (!"".equals(searchName)))
         {
            query.append(" and UPPER(data.data_1) like '");
            query.append(ConvertTools.prepareStringForQuery(searchName.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchIsBoRefUsed != null) && (!"".equals(searchIsBoRefUsed)))
         {
            query.append(" and UPPER(data.data_2) like '");
            query.append(ConvertTools.prepareStringForQuery(searchIsBoRefUsed.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         con = PoolBrokerService.getConnection();   
         stmt = con.createStatement();
         rset = stmt.executeQuery(query.toString());

         boRefJson.put("identifier", "ID");
         JSONArray refIdsArr = new JSONArray();

         int i = 0;
         while (rset.next())
         {
            i++;

            String product = rset.getString(2);
            String description = rset.getString(3);
            String customerRef = rset.getString(4);
            String backOffice1 = rset.getString(5);
            String isBoRedUsed = rset.getString(6);
            String bankAbbvName = rset.getString(7);

            final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
            .add(new RequestParameter("featureid", ConvertTools.filterString(description)))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("main_bank_abbv_name",SecurityUtils.encodeHTML(bankAbbvName)));
            final A anchorDelete = new A().setHref(
                  "javascript:oblatro.confirmDelete('" +ConvertTools.filterString(description)+"',"
                  + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
                  .addElement(aDelete);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ID", i);
            jsonObj.put("CUST_REFERENCE", customerRef);
            jsonObj.put("BACK_OFFICE_1", backOffice1);
            jsonObj.put("PRODUCTCODE", Localization.getDecode(language, "N001", product));

            jsonObj.put("REFERENCE", description);

            jsonObj.put("BO_REFERENCE_USED", isBoRedUsed != null ? Localization.getDecode(language, "N034",isBoRedUsed) : ""); // $NON-NLS-1$
            
            GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName,DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            if ("N".equalsIgnoreCase(isBoRedUsed)&&
                  (customerCompany.getOwner_id().equals(user.getCompanyId())))
            {
               jsonObj.put("ACTION", anchorDelete);
            }
            else
            {
               // display a lock instead of the delete anchor if the customer company does not belong to the user's company or the reference is already used
               final IMG lock = new IMG(ImageResourceProvider.getImage("LOCK")).setBorder(0);
               lock.setTitle(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));
               final A noanchorDelete = new A().addElement(lock);

               jsonObj.put("ACTION", noanchorDelete);
            }
            refIdsArr.put(jsonObj);
         }
         boRefJson.put("items", refIdsArr);
      }
      catch (Exception e)
      {
         query = (query.length() == 0 ? query.append("??") : query);
         final String error = "Change Bo References (" +query.toString() + ").";
         LOG.error("Change Bo References", e);
         new GTPException(data,error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }
      return boRefJson;
   }
   
   /**
    * 
    * Get bank customer JSON
    * @param data RunData
    * @return JSON Object of customer counterparty.
    */
   public JSONObject getCustomerAsCounterpartyJSON(final RunData data)
   {
      // JSON object used by grid
      final JSONObject companiesJson = new JSONObject();

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      
      final String searchAbbvName = data.getParameters().getString("abbv_name");
      final String searchName = data.getParameters().getString("name");      
      final String listOfKeys = data.getParameters().getString("list_keys");

      try
      {
         final CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         
         final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());         
         final CompanySet customers = GTPSecurity.getCustomerList(currentCompany, comparator);
                 
         if ((searchAbbvName != null) && (!"".equals(searchAbbvName)))
         {
            customers.filter("ABBV_NAME", searchAbbvName);
         }
         if ((searchName != null) && (!"".equals(searchName)))
         {
            customers.filter("NAME", searchName);
         }

         final Iterator itr = customers.elements();
         companiesJson.put("identifier","ID");
         companiesJson.put("label","NAME");
         JSONArray companiesArr = new JSONArray();
         
         // Iterate over all customer companies
         while (itr.hasNext())
         {
            final GTPCompany tmpCompany = (GTPCompany) itr.next();
            final String abbvName = tmpCompany.getAbbv_name();
            final String name =  tmpCompany.getName();
            final String companyId = tmpCompany.getIdAsString();            
          
            final RequestParametersSet paramsAssociateSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "ASSOCIATE_CUSTOMER_TO_COUNTERPARTY"))
            .add(new RequestParameter("option", "CUSTOMER_COUNTERPARTY"))            
            .add(new RequestParameter("company", abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;"))
            .add(new RequestParameter("list_keys",SecurityUtils.encodeHTML(listOfKeys)));
                    
            final A anchorAssociate = new A().setHref(
                  "javascript:oblatro.redirectWithConfirmation('"+ConvertTools.filterString(paramsAssociateSet.toString(SCREEN_NAME))+"', oblatro.getLocalization('associateCounterpartyConfirmation'))")
                  .addElement(abbvName!=null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;");

            final Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("NAME",name);
            extraJSONProperties.put("ABBVNAME",anchorAssociate.toString());
            extraJSONProperties.put("ID",companyId);
            final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
            companiesArr.put(tmpCompanyJSONObj);
         }
         companiesJson.put("items", companiesArr);
      }
      catch (Exception e)
      {
         LOG.error("Select Customer Account for Counterparty Association", e);
         new GTPException(data, "Select Customer Account for Counterparty Association", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
   }
   

}
