package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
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
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds Ajax JSON lists for bank-side customer maintenance: back office references, customers to
 * associate with a counterparty, and authorisation matrices. Each method handles its own errors by
 * logging them, and always returns a JSON object, empty or partly filled on failure.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet
{
   /** Log */
   private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
   
   /** Screen name. */
   private static String SCREEN_NAME = "";

   /**
    * Get the Back Office Reference IDs for Ajax.
    * @param data RunData.
    * @return Back Office Reference IDs.
    */
   public JSONObject getBoRefIdJSON(RunData data)
   {
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      JSONObject boRefJson = new JSONObject();
      String companyAbbvName = data.getParameters().getString("company", null);
      String searchAbbvName = data.getParameters().getString("abbv_name");
      String searchProductCode = data.getParameters().getString("product_code");
      String searchName = data.getParameters().getString("name");
      try
      {
         query.append("Select paramkey.key_2, paramkey.key_3, data.data_1");
         query.append(" from gtp_large_param_key paramkey inner join gtp_large_param_data data on paramkey.param_id = data.param_id");
         // Rows are chosen by the requested customer's id, while key_1 holds the abbreviated name
         // of the logged-in user's own company.
         query.append(" where paramkey.company_id = '")
              .append(GTPSecurity.getCompany(companyAbbvName).getIdAsString()).append("'");
         query.append(" and paramkey.key_1 = '").append(user.getCompany_abbv_name()).append("'");
         query.append(" and paramkey.parm_id = '").append("P225").append("'");
         if (searchAbbvName != null && !"".equals(searchAbbvName))
         {
            query.append(" and UPPER(paramkey.key_2) like '");
            // "*" becomes the SQL wildcard "%", e.g. "AB*" gives "AB%". With no "*" this is a
            // case-insensitive exact match, unlike the prefix match in the authorisation list.
            query.append(ConvertTools.prepareStringForQuery(searchAbbvName.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if (searchProductCode != null && !"".equals(searchProductCode))
         {
            query.append(" and UPPER(paramkey.key_3) like '");
            query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if (searchName != null && !"".equals(searchName))
         {
            query.append(" and UPPER(data.data_1) like '");
            query.append(ConvertTools.prepareStringForQuery(searchName.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         con = PoolBrokerService.getConnection();
         stmt = con.createStatement();
         rset = stmt.executeQuery(query.toString());
         // Items are keyed by their REFERENCE property, and ENTITY is their label.
         boRefJson.put("identifier", "REFERENCE");
         boRefJson.put("label", "ENTITY");

         JSONArray refIdsArr = new JSONArray();
         while (rset.next())
         {
            // The columns follow the select list: key_2 is the entity, key_3 the product code, and
            // data_1 the reference.
            String entity = rset.getString(1);
            String product = rset.getString(2);
            String description = rset.getString(3);            
            
            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                  "ACTION_USER_DELETE"));  
            aDelete.setAlt(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                  "ACTION_USER_DELETE"));

            // The delete request identifies the row by its reference (featureid) together with the
            // entity and the customer company.
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
            .add(new RequestParameter("featureid", ConvertTools.filterString(description)))
            .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("entitycontext", SecurityUtils.encodeHTML(entity)));
   
            // The reference is both the confirmation text and part of the delete request, so the
            // two always match.
            A anchorDelete = 
               new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
               				  .append(ConvertTools.filterString(description))
               				  .append("',")
                              .append(AnchorBuilder.newPOSTArguments(
                                                            SCREEN_NAME,
                                                            paramsDeleteSet))
                       .append(')')
                       .toString()
                       ).addElement(aDelete);
            
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ENTITY", entity);
            jsonObj.put("PRODUCTCODE", product);
            jsonObj.put("REFERENCE", description);
            jsonObj.put("ACTION", anchorDelete);
            
            refIdsArr.put(jsonObj);
         }
         boRefJson.put("items", refIdsArr);
      }
      catch (Exception e)
      {
        // On any failure the error is logged, and the method returns the JSON built so far;
        // "items" is absent if the failure came before it was set.
        query =  (query.length()==0) ? query.append("??") : query;
        final String error = new StringBuilder()
        .append("Change Customer Entities (").append(query.toString()).append(")." )
        .toString();
        LOG.error("Change Customer Entities", e);
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         // Connection, statement and result set are closed on success and on failure alike.
         Utils.closeResources(con, stmt, rset);
      }
      return boRefJson;
   }
   
   /**
    * Get the Customer accounts of the current company,
    * so they can be associated with a Counterparty Account.
    * @param data RunData.
    * @return Customer accounts.
    */
   public JSONObject getCustomerAsCounterpartyJSON(RunData data)
   {
      JSONObject companiesJson = new JSONObject();
      GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      String searchAbbvName = data.getParameters().getString("abbv_name");
      String searchName = data.getParameters().getString("name");
      String listOfKeys = data.getParameters().getString("list_keys");
      
      try
      {
         CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         // Only customers of the logged-in user's own company are listed.
         GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         CompanySet customers = GTPSecurity.getCustomerList(currentCompany,  
                                                                    comparator);
         
         if (searchAbbvName != null && !"".equals(searchAbbvName))
         {
            customers.filter("ABBV_NAME",  searchAbbvName);
         }
         if (searchName != null && !"".equals(searchName))
         {
            customers.filter("NAME",  searchName);
         }

         // Customers come in ascending order as set on the comparator, after any name filters.
         final Iterator itr = customers.elements();
         companiesJson.put("identifier", "ID");
         companiesJson.put("label", "NAME");
         JSONArray companiesArr = new JSONArray();
      
         GTPCompany tmpCompany;
         String abbvName, name,companyId;
         while (itr.hasNext())
         {
            tmpCompany = (GTPCompany) itr.next();
            abbvName = tmpCompany.getAbbv_name();
            name = tmpCompany.getName();
            companyId = tmpCompany.getIdAsString();

            RequestParametersSet paramsAssociateSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "ASSOCIATE_CUSTOMER_TO_COUNTERPARTY"))
            .add(new RequestParameter("option", "CUSTOMER_COUNTERPARTY"))
            .add(new RequestParameter("company", (abbvName!=null) ? 
                  SecurityUtils.encodeHTML(abbvName) : "&nbsp;"))
                  .add(new RequestParameter("list_keys", SecurityUtils.encodeHTML(listOfKeys)));            

            // Following the link asks for confirmation before going to the association request for
            // that customer.
            A anchorAssociate = new A().setHref(
                                                new StringBuilder()
                                                .append("javascript:oblatro.redirectWithConfirmation(")
                                                .append("'")
                                                .append(ConvertTools.filterString(
                                                      paramsAssociateSet.toString(SCREEN_NAME)))
                                                .append("'")
                                                .append(", oblatro.getLocalization('associateCounterpartyConfirmation')")
                                                .append(')')
                                                .toString()
                                                ).addElement((abbvName!=null) 
                                                             ? SecurityUtils.encodeHTML(abbvName) 
                                                             : "&nbsp;");
            Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("NAME", name);
            // ABBVNAME holds the link HTML, not the plain abbreviated name.
            extraJSONProperties.put("ABBVNAME", anchorAssociate.toString());
            extraJSONProperties.put("ID", companyId);

            final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
            companiesArr.put(tmpCompanyJSONObj);
         }

         companiesJson.put("items", companiesArr);

      }
      catch(Exception e)
      {
         LOG.error("Select Customer Account for Counterparty Association", e);
         // As in the other lists, a failure leaves companiesJson possibly without "items".
         new GTPException(data, "Select Customer Account for Counterparty Association", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
   }
   
   /**
    * Get the Customer Authorisation List for Ajax.
    * @param data RunData.
    * @return Customer Authorisation List.
    */
   public JSONObject getCustomerAuthorisationJSON(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      String language = user.getLanguage();
      String orderCol = data.getParameters().getString("order_col");
      String orderType = data.getParameters().getString("order_type");
      String searchProductCode = data.getParameters().getString("product_code");
      String searchEntity = data.getParameters().getString("entity");
      final String companyAbbvName = data.getParameters().getString("company", null);
      // The sort column and direction go into the query as they are, so only plain names are accepted
      if (orderCol != null && !orderCol.matches("[A-Za-z0-9_.]+"))
      {
         orderCol = null;
      }
      if (orderType != null && !orderType.matches("(?i)asc|desc"))
      {
         orderType = null;
      }
      GTPAccessControlList acl = null;
      JSONObject jsonData = new JSONObject();
      try
      {
         // Without a company parameter nothing is queried and the JSON comes back with no
         // identifier, label or items.
         if(companyAbbvName != null && !"".equals(companyAbbvName))
         {
            GTPCompany customerCompany = null;
            // The customer company is looked up by its abbreviated name together with the type
            // code "03".
            customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
            acl = GTPSecurity.getACL(customerCompany);
            
            List entities = com.oblatro.portal.entity.common.Entity.retrieveFromCompany(customerCompany.getIdAsString());
  
            Select selectProductCode = new Select();
            selectProductCode.setName("product_code");
            // The empty first option lets the product list start with no product chosen.
            selectProductCode.addElement(new Option("").addElement(""));
            
            buildProductList(data, acl, selectProductCode, searchProductCode, true);
            
            con = PoolBrokerService.getConnection();
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            query = new StringBuilder();
            query.append("Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
                 .append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
                 .append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");
            query.append(" from ").append("GTP_MATRIX").append(" matrix, ")
                                  .append("GTP_MATRIX_ROLE").append(" level1, ")
                                  .append("GTP_ROLE").append(" role ");
            // company_id is compared as a number here, so it is not quoted.
            query.append(" where matrix.company_id = ").append(customerCompany.getIdAsInt())
                 .append(" and matrix.matrix_id = level1.matrix_id ")
                 .append(" and level1.role_id = role.role_id");
            if (searchProductCode != null && !"".equals(searchProductCode))
            {
               query.append(" and UPPER(matrix.product_code) like '");
               query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
               // The trailing "%" makes this a prefix match, e.g. "LC" also matches "LCX". A "*"
               // typed by the user is a wildcard anywhere in the text.
               query.append("%' ");
            }
            if (searchEntity != null && !"".equals(searchEntity))
            {
               query.append(" and UPPER(matrix.entity) like '");
               query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
               // Entity search is also a prefix match, case-insensitive through UPPER.
               query.append("%' ");
            }
            if (orderCol != null && !"".equals(orderCol))
            {
               query.append(" order by ");
               query.append(orderCol);
            }
            if (orderType != null && !"".equals(orderType))
            {
               query.append(" ");
               query.append(orderType);
            }
            if ((orderCol == null || "".equals(orderCol)) && 
                  (orderType == null || "".equals(orderType)))
            {
               // The role grouping below only joins rows of one matrix when they sit next to each
               // other. This default order keeps them together, because lmt_amt is the same on
               // every row of a matrix and matrix_id comes next; order_number then sets the order
               // of the roles. A caller-chosen sort column does not guarantee this, and a matrix
               // whose rows are apart shows up as several items.
               query.append(" order by 4, 1, 11  asc ");
            }
            // The result set must be scrollable because the role grouping below steps back with
            // rset.previous(); a forward-only statement would fail on that call.
            stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
            
            Integer matrixId;
            String productCode, isoCode, tnxTypeCode, sequential, roles, entity, separator;
            BigDecimal lmtAmt;
            
            // These sets use "%" in place of a real id and company only so that permissions can be
            // checked once per request. Each row rebuilds them below with its own matrix id.
            RequestParametersSet paramsModifySet = new RequestParametersSet()
            .add(new RequestParameter("operation", "MODIFY_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
            .add(new RequestParameter("featureid", "%"))
            .add(new RequestParameter("company", "%"));

            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
            .add(new RequestParameter("featureid", "%"))
            .add(new RequestParameter("company", "%"));
            
            // Modify and delete rights are checked once for the whole list, not per matrix, so
            // every row gets the same actions.
            final boolean canModify = GTPSecurityCheck.hasPermission(
                  ((GTPRunData)data).getUserAcl(), 
                  GTPRequestActionBinder.getPermissionFromParameters(
                        SCREEN_NAME, 
                        paramsModifySet), 
                        ((GTPUser)data.getUser()).getEntities());

            final boolean canDelete = GTPSecurityCheck.hasPermission(
                  ((GTPRunData)data).getUserAcl(), 
                  GTPRequestActionBinder.getPermissionFromParameters(
                        SCREEN_NAME, 
                        paramsDeleteSet), 
                        ((GTPUser)data.getUser()).getEntities());

            jsonData.put("identifier", "ID");
            jsonData.put("label", "ID");
            JSONArray arr = new JSONArray();

            while (rset.next())
            {
               matrixId = new Integer(rset.getInt(1));
               productCode = rset.getString(2);
               isoCode = rset.getString(3);
               lmtAmt = rset.getBigDecimal(4);
               tnxTypeCode = rset.getString(5);
               entity = rset.getString(6);
               sequential = rset.getString(9);
               roles = rset.getString(12);
               // The separator is reset for each matrix. A sequential matrix chains its roles in
               // order, e.g. "MAKER  =>  CHECKER"; otherwise they are listed, e.g. "MAKER,
               // CHECKER".
               separator = ",  ";
               if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential))
              {
            	  separator = "  =>  ";
              }

               // Gather the role names of the following rows of the same matrix
               while (rset.next() && rset.getInt(1) == Integer.parseInt(matrixId.toString()))
               {
                  // Role names are taken from column 12 in row order. Under the default sort that
                  // is order_number within the matrix.
                  roles += separator + rset.getString(12);
               }

               // Step back so that the outer loop reads the first row of the next matrix
               if (!(rset.isAfterLast()) && !(rset.isFirst()) && rset.getInt(1) != Integer.parseInt(matrixId.toString())) {
                  // When the inner loop stopped because the rows ran out, the cursor is after the
                  // last row, so there is no step back and the outer loop ends.
                  rset.previous();
               }
               IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
               aModify.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language,
                             "ACTION_USER_MODIFY"));
               aModify.setClass("gridItemEdit");
               paramsModifySet = 
                  new RequestParametersSet()
                  .add(new RequestParameter("operation", "MODIFY_FEATURES"))
                  .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
                  .add(new RequestParameter("featureid", matrixId.toString()))
                  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
         
               A anchorModify = 
                  AnchorBuilder.newPOSTAnchor(aModify,
                                                            SCREEN_NAME,
                                                            paramsModifySet);

               IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
               aDelete.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                     "ACTION_USER_DELETE"));  
               aDelete.setAlt(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                     "ACTION_USER_DELETE"));
               paramsDeleteSet = 
                  new RequestParametersSet()
                  .add(new RequestParameter("operation", "DELETE_FEATURES"))
                  .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
                  .add(new RequestParameter("featureid", matrixId.toString()))
                  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
         
               StringBuilder messageDelete = new StringBuilder();
               
               // The delete prompt leaves out the entity when the customer has no entities, and
               // the type when it is null. An example is "ENT1 / <decoded type> / LC / MAKER,
               // CHECKER".
               if (!entities.isEmpty())
               {
                  messageDelete.append(entity).append(" / ");
               }
               if (tnxTypeCode != null)
               {
                  messageDelete.append(Localization.getDecode(language,  "C071", tnxTypeCode)).append(" / ");
               }
               messageDelete.append(productCode).append(" / ");
               messageDelete.append(roles);
               
               A anchorDelete = 
                  new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                                  .append(ConvertTools.filterString(messageDelete.toString()))
                                  .append("',")
                                  .append(AnchorBuilder.newPOSTArguments(
                                                                SCREEN_NAME,
                                                                paramsDeleteSet))
                  .append(')').toString()).addElement(aDelete);
               
               StringBuilder actions = new StringBuilder();
               // When the user has neither right, ACTION is an empty string.
               if (canModify)
               {
                  actions.append(anchorModify);
               }
               if (canDelete)
               {
                  actions.append(anchorDelete);
               }
               Map extraJSONProperties = new HashMap();
               // The ENTITY property is present only for customers that have entities, so rows of
               // other customers carry no ENTITY key.
               if (!entities.isEmpty())
               {
                  extraJSONProperties.put("ENTITY", entity);
               }
               extraJSONProperties.put("ID", matrixId);
               // TYPE is decoded from the C071 code table, the same table used for the delete
               // prompt.
               extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
               extraJSONProperties.put("PRODUCTCODE", productCode);
               extraJSONProperties.put("ROLE", roles);
               extraJSONProperties.put("CURCODE", isoCode);
               // The limit amount is formatted for its own currency and the user's language.
               extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
               extraJSONProperties.put("ACTION", actions.toString());

               arr.put(JSONUtils.toJSON(extraJSONProperties));
            }
            jsonData.put("items", arr);
         }
      }
      catch (Exception e)
      {
         // "??" stands in for a query that was never built, so the logged message is not empty.
         // The error is swallowed, and the caller gets whatever JSON was filled so far, possibly
         // without "items".
         query = (query.length() == 0) ? query.append("??") : query;
         final String error = new StringBuilder().append(
         "Change Customer Authorisation (").append(query.toString()).append(")." )
         .toString();
         LOG.error("Change Customer Authorisation (", e);
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }
      
      return jsonData;
   }
}
