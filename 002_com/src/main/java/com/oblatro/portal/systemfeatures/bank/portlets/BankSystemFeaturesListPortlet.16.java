package com.oblatro.portal.systemfeatures.bank.portlets;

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
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesListPortlet extends ActionPortlet
{
   private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);

   /**
    * The name of the screen.
    */
   private static String SCREEN_NAME = "";
   
   /**
    * Url to ajax screen to fetch the data for facilities tab
    */
   private static String GET_FACILTY_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/FaciltySearchAction";

   /**
    * Escapes a value for use as XML character data.
    *
    * @param value the raw value, may be null
    * @return the escaped value, or null if value is null
    */
   private static String escapeXmlText(String value)
   {
      if (value == null)
      {
         return null;
      }
      return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
   }
   
   /**
    * Builds the JSON list of the users of the current company, filtered by the search
    * parameters, with the allowed action links for each user.
    *
    * @param data RunData information
    * @return JSONObject holding the user items
    */
   public JSONObject getUserAccountJSON(RunData data)
   {
      // Get user
      GTPUser user = (GTPUser) data.getUser();
      // Get language
      String language = user.getLanguage();
      String searchLastName = data.getParameters().getString("last_name");
      String searchFirstName = data.getParameters().getString("first_name");
      String searchLoginId = data.getParameters().getString("loginId");

      JSONObject usersJson = new JSONObject();

      try
      {
         UserComparator comparator = new UserComparator();
         comparator.setAscending(false);
         comparator.setComparatorField("LAST_NAME");

         GTPUserSet users = null;

         GTPCompany currentCompany = null;
         currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

         // We need to retrieve all the users of the company
         users = GTPSecurity.getUserList(currentCompany, comparator);

         if (searchLastName != null && !"".equals(searchLastName))
         {
            users.filter("LAST_NAME", searchLastName);
         }
         if (searchFirstName != null && !"".equals(searchFirstName))
         {
            users.filter("FIRST_NAME", searchFirstName);
         }
         if (searchLoginId != null && !"".equals(searchLoginId))
         {
            users.filter("LOGIN_ID", searchLoginId);
         }

         RequestParametersSet paramsModifySet = new RequestParametersSet()
            .add(new RequestParameter("operation", "MODIFY_FEATURES")) // operation to introduce
            .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
            .add(new RequestParameter("featureid", "%"));     

         RequestParametersSet paramsDetailSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DISPLAY_FEATURES")) // operation to introduce
            .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
            .add(new RequestParameter("featureid", "%"));
         
         RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES")) // operation to introduce
            .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
            .add(new RequestParameter("featureid", "%"));

         boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                           paramsModifySet), ((GTPUser) data.getUser()).getEntities());
         boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                           paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
         boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                           paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
         
         usersJson.put("identifier", "LOGIN_ID");
         usersJson.put("label", "NAME");
         JSONArray usersArr = new JSONArray();
         
         for (Iterator itr = users.elements(); itr.hasNext();)
         {
            GTPUser tmpUser = (GTPUser) itr.next();
            String lastName = tmpUser.getLastName();
            String firstName = tmpUser.getFirstName();
            String loginName = tmpUser.getName();
            int userId= tmpUser.getId();

            IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
            aModify.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language,
                     "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");

            paramsModifySet = new RequestParametersSet()
               .add(new RequestParameter("operation", "MODIFY_FEATURES")) // operation to introduce
               .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
               .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));  

            A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);            

            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(
                     language, "ACTION_USER_DELETE"));
            aDelete.setAlt(com.oblatro.portal.common.localization.Localization.getGTPString(language,
                     "ACTION_USER_DELETE"));
            
            paramsDeleteSet = new RequestParametersSet()
               .add(new RequestParameter("operation", "DELETE_FEATURES")) // operation to introduce
               .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
               .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

            A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"
                  + ConvertTools.filterString(lastName) + " "
                  + ConvertTools.filterString(firstName) + "',"
                  + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
                  .addElement(aDelete);

            IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
            aDetails.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(
                     language, "ACTION_USER_DISPLAY"));
            
            paramsDetailSet = new RequestParametersSet()
               .add(new RequestParameter("operation", "DISPLAY_FEATURES")) // operation to introduce
               .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
               .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

            A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

            StringBuilder actions = new StringBuilder();
            if (canModify)
            {
               actions.append(anchorModify);
            }
              // Do not offer deletion of the bank admin
            if (canDelete && !(DefaultResourceProvider.BANK_ADMIN_LOGIN.equals(loginName))
            // Do not offer deletion of yourself
                     && !(data.getUser().getId() == userId))
            {
               actions.append(anchorDelete);
            }
            if (canDisplay)
            {
               actions.append(anchorDisplay);
            }
            
            // in case any of the columns contains null string, we suppose the user wants a blank field
            lastName = lastName != null ? lastName : "&nbsp;";
            firstName = firstName != null ? firstName : "&nbsp;";
            loginName = loginName != null ? loginName : "&nbsp;";
            
            Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("LOGIN_ID",loginName);
            extraJSONProperties.put("NAME",lastName + "&nbsp;" + firstName);
            extraJSONProperties.put("ACTION",actions.toString());
            
            usersArr.put(JSONUtils.toJSON(extraJSONProperties));  
         } 
         usersJson.put("items",usersArr);
      
      }
      catch (Exception e)
      {
         LOG.error( "Change User Account", e);
         new GTPException(data, "Change User Account", e).toECS(
                  language, "ERROR_MSG_GLOGAL_LIST");
      }
      return usersJson;
   }

   /**
    * Maintenance screen for the BO Reference ID.
    *
    * @param data : RunData information
    * @return An ElementContainer containing the result of the transformation of the xml response
    *         with the stylesheet
    */
   public ElementContainer maintenanceBoRefId(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      String option = data.getParameters().getString("option");

      GTPCompany currentCompany = null;
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;		
      
      StringBuilder query = new StringBuilder();

      // We need to retrieve the specific company
      try
      {
         currentCompany = GTPSecurity.getCompany(
            data.getParameters().getString("company", null));
      }
      catch (GTPException gtpException)
      {
         LOG.error("" , gtpException);
         return (new GTPException(data,
            "Pre Defined BO Reference Maintenance, Unable to retrieve Company", gtpException))
               .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      // Generates the XML
      StringBuilder xmlResult = new StringBuilder();

      xmlResult.append("<boreference_record>");
      xmlResult.append("<abbv_name>").append(
            currentCompany.getAbbv_name().replaceAll("&", "&amp;")).append("</abbv_name>");
      xmlResult.append("<company_id>").append(
            currentCompany.getIdAsString()).append("</company_id>");
      xmlResult.append("<type>").append(currentCompany.getType()).append("</type>");
      xmlResult.append("<brch_code>").append("00001").append("</brch_code>");
      xmlResult.append("<ext_name>").append(currentCompany.getName().replaceAll("&", "&amp;")).append("</ext_name>");
      xmlResult.append("<address_line_1>").append(currentCompany.getAddress_line_1()).append(
            "</address_line_1>");
      xmlResult.append("<address_line_2>").append(currentCompany.getAddress_line_2()).append(
            "</address_line_2>");
      xmlResult.append("<dom>").append(currentCompany.getDom()).append("</dom>");
      xmlResult.append("<contact_name>").append(currentCompany.getContact_name()).append(
            "</contact_name>");
      xmlResult.append("<option>").append(escapeXmlText(data.getParameters().getString("option"))).append(
         "</option>");
      xmlResult.append("<bank_abbv_name>").append(
         user.getCompany_abbv_name()).append("</bank_abbv_name>");
      
      // Iterate through all available products. For every product that the
      // current user has access to, append the subproducts associated with
      // that product
      String productCode = null;
      xmlResult.append("<avail_products>");
      for(Iterator i = ProductFactory.getAvailableProductsIterator(); i.hasNext();)
      {
         productCode = (String) i.next();
         if(GTPSecurityCheck.hasCompanyProductPermission(data, productCode)
            && !"FX".equals(productCode))
         {
            xmlResult.append("<avail_products_sub_products>");
            xmlResult.append("<product_code>").append(productCode).append("</product_code>");
            xmlResult.append("<avail_sub_products>");
            String subProductCode = null;
            List subProductCodeList = ProductFactory.getSubProductCode(productCode);
            for (int j = 0; j < subProductCodeList.size(); j ++)
            {
               subProductCode = (String) subProductCodeList.get(j);
               xmlResult.append("<sub_product_code>").append(subProductCode).append(
               "</sub_product_code>");
            }
            xmlResult.append("</avail_sub_products>");
            xmlResult.append("</avail_products_sub_products>");
         }
      }
      xmlResult.append("</avail_products>");

      // Find all the customer references and put them in XML
      CustomerReference reference;
      try
      {
         xmlResult.append("<avail_customer_references>");

         CustomerReferenceSet customerReferences = new CustomerReferenceSet();
         customerReferences.retrieveByCustomerId(currentCompany.getIdAsInteger());

         for(Iterator iterator =
            customerReferences.getListOfCustomerReferences().iterator(); iterator.hasNext();)
         {
            reference = (CustomerReference) iterator.next();
            xmlResult.append("<customer_reference>");
            xmlResult.append("<cust_reference>");
            xmlResult.append(reference.getReference());
            xmlResult.append("</cust_reference>");
            xmlResult.append("<description>");
            xmlResult.append(reference.getDescription());
            xmlResult.append("</description>");
            if (reference.getBack_office_1() != null)
            {
               xmlResult.append("<back_office_1>");
               xmlResult.append(reference.getBack_office_1());
               xmlResult.append("</back_office_1>");
            }
            else
            {
               xmlResult.append("<back_office_1></back_office_1>");
            }
            if (reference.getBack_office_2() != null)
            {
               xmlResult.append("<back_office_2>");
               xmlResult.append(reference.getBack_office_2());
               xmlResult.append("</back_office_2>");
            }
            else
            {
               xmlResult.append("<back_office_2></back_office_2>");
            }
            if (reference.getBack_office_3() != null)
            {
               xmlResult.append("<back_office_3>");
               xmlResult.append(reference.getBack_office_3());
               xmlResult.append("</back_office_3>");
            }
            else
            {
               xmlResult.append("<back_office_3></back_office_3>");
            }
            if(reference.getBack_office_4() != null)
            {
               xmlResult.append("<back_office_4>");
               xmlResult.append(reference.getBack_office_4());
               xmlResult.append("</back_office_4>");
            }
            else
            {
               xmlResult.append("<back_office_4></back_office_4>");
            }
            if(reference.getBack_office_5() != null)
            {
               xmlResult.append("<back_office_5>");
               xmlResult.append(reference.getBack_office_5());
               xmlResult.append("</back_office_5>");
            }
            else
            {
               xmlResult.append("<back_office_5></back_office_5>");
            }
            if(reference.getBack_office_6() != null)
            {
               xmlResult.append("<back_office_6>");
               xmlResult.append(reference.getBack_office_6());
               xmlResult.append("</back_office_6>");
            }
            else
            {
               xmlResult.append("<back_office_6></back_office_6>");
            }
            if(reference.getBack_office_7() != null)
            {
               xmlResult.append("<back_office_7>");
               xmlResult.append(reference.getBack_office_7());
               xmlResult.append("</back_office_7>");
            }
            else
            {
               xmlResult.append("<back_office_7></back_office_7>");
            }
            if(reference.getBack_office_8() != null)
            {
               xmlResult.append("<back_office_8>");
               xmlResult.append(reference.getBack_office_8());
               xmlResult.append("</back_office_8>");
            }
            else
            {
               xmlResult.append("<back_office_8></back_office_8>");
            }
            if(reference.getBack_office_9() != null)
            {
               xmlResult.append("<back_office_9>");
               xmlResult.append(reference.getBack_office_9());
               xmlResult.append("</back_office_9>");
            }
            else
            {
               xmlResult.append("<back_office_9></back_office_9>");
            }
            xmlResult.append("</customer_reference>");
         }
         xmlResult.append("</avail_customer_references>");
                 
         // entity
         // entity record search
         query.append("Select abbv_name");
         query.append(" from gtp_entity ");
         query.append(" where company_abbv_name = ?"); 
         
         xmlResult.append("<avail_entities>"); 
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(query.toString());
         stmt.setString(1, currentCompany.getAbbv_name());
         
         rset = stmt.executeQuery();
         
         while (rset.next())
         {
            xmlResult.append(
            "<entity_code>")
            .append(rset.getString(1))
            .append("</entity_code>");
         }
      }
      catch (Exception e)
      {
         LOG.error("" , e);
         new GTPException(e);
      }  
      finally
      {
    	  Utils.closeResources(con, stmt, rset);
      }
      
      xmlResult.append("</avail_entities>");
      
      // Create the list containing the available (already modified) bo reference
      xmlResult.append("<avail_boreferences>");
      xmlResult.append("</avail_boreferences>");
      
      xmlResult.append("</boreference_record>");

      // transform the xml data to ecs elements
      String content = null;

      try
      {
         // Get all parameters to be passed to the stylesheet
         Map params = new HashMap();
         params.put("rundata", data);
         params.put("option", option);
         params.put("nextscreen", data.getScreen());
         // Generate security token based on the bank abbreviated name and the user id
         params.put("token", SecurityUtils.generateSecurityToken(
        		 new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));

         // If transaction hashing is active, populate the parameters
         CryptoUtility.populateTransactionCryptoParams(data, params);

         XSLTService service = ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService"));
         content = service.transform(new StreamSource(new StringReader(xmlResult.toString())),
                  (PortalResources.getResource(

                         URLAliasesResourceProvider.STYLESHEET_SY_BOREFERENCE_URL)), params);
      }
      catch (Exception e)
      {
         String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         LOG.error("Pre Defined BO Reference Maintenance, " , e);
         return (new GTPException(data, "Pre Defined BO Reference Maintenance, " + context, e))
                  .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
      return new ElementContainer(new ClearElement(content));
   }
    
   /**
    * Facility customer search screen: search form and result grid.
    *
    * @param data : RunData information
    * @return An ElementContainer holding the search form and the grid
    */
   public ElementContainer openFacilityCustomer(RunData data) {
	   SCREEN_NAME = data.getScreen();
	   GTPUser user = (GTPUser) data.getUser();
	   String language = user.getLanguage();
	   try
       {
		   GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany());    
		   ElementContainer root = new ElementContainer();
		     
		   FormFieldRow[] searchFormRows = new FormFieldRow[3];
		      
		   FormFieldRow abbvNameRow = new FormFieldRow("abbvName", com.oblatro.portal.common.localization.Localization.getGTPString(language, "ABBVNAME_LABEL"));
		   TextBox abbvName = new TextBox("abbvName");      
		   abbvName.addAttribute("size", "35");      
		   abbvName.addAttribute("maxlength", "35");
		   abbvNameRow.addElement(abbvName);   
		   searchFormRows[0] = abbvNameRow;
		      
		   FormFieldRow nameRow = new FormFieldRow("name", com.oblatro.portal.common.localization.Localization.getGTPString(language, "NAME_LABEL"));
		   TextBox name = new TextBox("name");   
		   name.addAttribute("size", "35");   
		   name.addAttribute("maxlength", "35");
		   nameRow.addElement(name);   
		   searchFormRows[1] = nameRow;
		   
		   if(company.getType().equals("01"))
		   {
			   FormFieldRow bankRow = new FormFieldRow( "bank", Localization.getGTPString(language,"BANK_LABEL"));
			   bankRow.addAttribute("size", 35);
			   bankRow.addAttribute("maxlength", 35);
			   FilteringSelect bankNames = new FilteringSelect("bank");
			   Option emptyOptn = new Option("*").addElement(" ");
			   bankNames.addElement(emptyOptn);
			   if(GTPSecurityCheck.hasPermission(data, "sy_bank_facility_bankgroupcustomer"))
			   {
				   GTPCompany bankGroup = GTPSecurity.getCompany(company.getOwner_id().intValue());
				   String bankId = bankGroup.getIdAsString();
				   String bankName = bankGroup.getName();
				   Option newOption = new Option(bankId).addElement(bankName);
				   bankNames.addElement(newOption);
			   }
			   String bankId = company.getIdAsString();
			   String bankName = company.getName();
			   Option newOption = new Option(bankId).addElement(bankName);
			   bankNames.addElement(newOption);
			   bankNames.addAttribute("value", bankId);
			   bankRow.addElement(bankNames);
			   searchFormRows[2] = bankRow;
		   }
		      
		   root.addElement(getSearchForm(searchFormRows, "BFACILITY", data, false));
		      	
		   String option = data.getParameters().getString("option","");
		   DataStore store = new ItemFileReadStore("facilityMaintenanceStore", GET_FACILTY_DATA_URL + "?ajaxoption=" + "BFACILITY" + "&option=" + option);
		   DataGridHeader[] headers = new DataGridHeader[4];
		   headers[0] = new DataGridHeader( "ABBVNAME", "25%",Localization.getGTPString(language,"ABBVNAME"));
		   headers[1] = new DataGridHeader( "NAME", "25%",Localization.getGTPString(language,"NAME"));
		   if(company.getType().equals("01"))
		   {
			   DataGridHeader typeHeader = new DataGridHeader( "BANK", "30%",Localization.getGTPString(language,"BANK"));
			   typeHeader.addAttribute("classes", "align-center");
			   headers[2] = typeHeader;
		   }
	
	      Map customAttributes = new HashMap();
	      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_FACILITY_LIST"));
	      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CUSTOMER_DATA"));
	      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CUSTOMER_DATA"));  
	      customAttributes.put("class", "grid linkableGrid");
	      customAttributes.put("onRowClick", "oblatro.grid.redirect");
	      
	      EnhancedDataGrid grid = new EnhancedDataGrid("facilityGrid", store, headers, customAttributes);
	      
	      root.addElement(grid);
      	
       		return root;
       }
      catch(GTPException gtpException)
      {
         LOG.error("" , gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");    
      }
   }
}
