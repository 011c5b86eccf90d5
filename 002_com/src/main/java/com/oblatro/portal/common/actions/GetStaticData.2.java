package com.oblatro.portal.common.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetStaticData extends AjaxAction
{
   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger (GetStaticData.class);

   /** The static constant formname_parameter. */
   protected static String FORMNAME_PARAMETER = "formname";

   /** The static constant fields_parameter. */
   protected static String FIELDS_PARAMETER = "fields";

   /** The EXCLUDED Value. */
   protected static String EXCLUDED_VALUE = "excluded-value";

   /**
    * Gets the accounts.
    *
    * @param data
    *           the data
    * @param params
    *           the params
    * @return the accounts as a json string
    */
   private String getAccounts (final RunData data, final ParameterParser params)
   {
      final GTPUser user = ((GTPUser) data.getUser ());
      String product = params.getString ("productcode");
      final String option = params.getString ("option");
      final List entities = ((GTPUser) data.getUser ()).getEntities ();

      final String FIELDS = params.getString (FIELDS_PARAMETER);
      String entityName = params.getString ("ENTITY");

      if (product != null && "BA".equals (product))
      {
         entityName = params.getString ("entity_name");
      }
      final String excludedValue = params.getString (EXCLUDED_VALUE);
      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         jsonParentObject.put ("identifier", "INDEX");
         jsonParentObject.put ("label", "ACCOUNTNO");

         final JSONArray jsonParentArray = new JSONArray ();
         final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria> ();
         final SearchCriteria searchCompanyCriteria = new SearchCriteria ();
         if ("ddaccount".equals (option))
         {
            searchCompanyCriteria.setColumnName ("u.user_id");
            searchCompanyCriteria.setValue (String.valueOf (user.getId ()));
         }
         else
         {
            searchCompanyCriteria.setColumnName ("c.company_id");
            searchCompanyCriteria.setValue (String.valueOf (user.getCompanyId ()));
         }
         searchCompanyCriteria.setColumnDataType ("NUMBER");
         searchCompanyCriteria.setOperator (SearchCriteria.OPERATOR_EQUAL);
         searchCriteriaList.add (searchCompanyCriteria);
         final AccountSet accountSet = new AccountSet ();
         List<Account> accounts = null;

         if ("ddaccount".equals (option))
         {
            if (user.hasEntities ())
            {
               accounts = accountSet.retrieveUserSETAAccountsPlusEntity (searchCriteriaList);
            }
            else
            {
               accounts = accountSet.retrieveUserSETAAccountsWithoutEntity (searchCriteriaList);
            }
         }
         else
         {
            accounts = accountSet.retrieveCompanyStaticAccountsPluEntity (searchCriteriaList, entityName);
         }
         // Get all the possible entity to use with the entitiy of the original
         // account
         final List<String> allowedEntityNames = new ArrayList<String> ();
         if (user.hasEntities ())
         {
            final Iterator ite = entities.iterator ();

            while (ite.hasNext ())
            {
               final Entity entity = (Entity) ite.next ();

               if (product != null && "BA".equals (product))
               {
                  allowedEntityNames.add (entity.getAbbv_name ().getStringValue ());
               }
               else if (product != null && entity.getProducts ().contains (product))
               {
                  allowedEntityNames.add (entity.getAbbv_name ().getStringValue ());
               }
            }
         }
         int index = 0;
         for (Account account : accounts)
         {
            String entity = null;

            if (account.getPresentationFields ().get ("entity") != null)
            {
               final String entityAbbvName = account.getPresentationFields ().get ("entity").toString ();
               if (!"*".equals (entityAbbvName))
               {
                  if (allowedEntityNames.contains (entityAbbvName))
                  {
                     entity = entityAbbvName;
                  }
               }
               else
               {
                  entity = "*";
               }
            }
            else
            {
               entity = "*";
            }

            // Do not return entry to be excluded
            final String accountNumber = account.getAccount_no ().getStringValue ();
            if ((excludedValue != null && accountNumber.equals (excludedValue)) || entity == null)
            {
               continue;
            }
            index++;

            final String accountNo = account.getAccount_no ().getStringValue ();
            final String description = account.getDescription ().getStringValue ();
            final String addressLine1 = account.getAddress_line_1 ().getStringValue ();
            final String addressLine2 = account.getAddress_line_2 ().getStringValue ();
            final String dom = account.getDom ().getStringValue ();
            final String accountFormat = account.getFormat ().getStringValue ();
            final String curCode = account.getCur_code ().getStringValue ();
            account.getAccount_type ().getStringValue ();

            final StringBuilder fieldsValues = new StringBuilder ();
            fieldsValues
            .append ("['")
            .append (ConvertTools.filterString (accountNo))
            .append ("','")
            .append (ConvertTools.filterString (description))
            .append ("','")
            .append (ConvertTools.filterString (addressLine1))
            .append ("','")
            .append (ConvertTools.filterString (addressLine2))
            .append ("','")
            .append (ConvertTools.filterString (dom))
            .append ("','")
            .append (ConvertTools.filterString (curCode))
            .append ("']");

            final StringBuilder jsPassBackCall = new StringBuilder ();
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(")
            .append (FIELDS)
            .append (", ")
            .append (fieldsValues.toString ())
            .append (")");

            final JSONObject jsonObj = new JSONObject ();

            final A link = new A (jsPassBackCall.toString ()).addElement (SecurityUtils.encodeHTML(accountNo));
            jsonObj.put ("ACCOUNTNOLINK", link);
            jsonObj.put ("ACCOUNTNO", ConvertTools.filterNull (accountNo));
            if (user.hasEntities ())
            {
               jsonObj.put ("ENTITY", ConvertTools.filterNull(entity));
            }
            jsonObj.put ("CURCODE", ConvertTools.filterNull (curCode));
            jsonObj.put ("DESCRIPTION", ConvertTools.filterNull (description));
            jsonObj.put ("FORMAT",
                  ConvertTools.filterNull (Localization.getDecode (user.getLanguage (), "N069", accountFormat)));
            jsonObj.put ("INDEX", Integer.toString (index));
            jsonParentArray.put (jsonObj);
         }

         jsonParentObject.put ("items", jsonParentArray);
      }
      catch (Exception e)
      {
         LOG.error ("Error occured", e);
      }

      return jsonParentObject.toString ();
   }

   private String getAccountsForBank (final RunData data, final ParameterParser params)
   {
      final GTPUser user = ((GTPUser) data.getUser ());
      params.getString ("productcode");
      final String language = user.getLanguage ();

      final String ORDER_COL = params.getString ("order_col");
      final String ORDER_TYPE = params.getString ("order_type");

      final String FIELDS = params.getString (FIELDS_PARAMETER);
      ResultSet rset = null;

      final List<Object> bindVarList = new ArrayList<Object> ();
      Connection con = null;
      PreparedStatement stmt = null;
      final StringBuilder query = new StringBuilder ();

      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         jsonParentObject.put ("identifier", "INDEX");
         jsonParentObject.put ("label", "ACCOUNTNO");

         final JSONArray jsonParentArray = new JSONArray ();

         con = PoolBrokerService.getConnection ();

         query
         .append ("Select entity, account_no, description, cur_code, address_line_1, address_line_2, dom, type from GTP_MASTER_ACCOUNT where ");

         query.append (" company_id = ?");
         bindVarList.add (params.getString ("companyid"));

         // only plain column names and sort directions are put into the query
         if (ORDER_COL != null && ORDER_COL.matches ("[A-Za-z0-9_.]+"))
         {
            query.append (" order by ").append (ORDER_COL);
         }
         else
         {
            query.append (" order by 1, 2");
         }
         if ("asc".equalsIgnoreCase (ORDER_TYPE) || "desc".equalsIgnoreCase (ORDER_TYPE))
         {
            query.append (" ").append (ORDER_TYPE);
         }
         else
         {
            query.append (" asc");
         }
         stmt = con.prepareStatement (query.toString (), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         Utils.bindValueToPreparedStatement (stmt, bindVarList);

         rset = stmt.executeQuery ();

         int index = 0;
         while (rset.next ())
         {
            index++;
            final String entity = rset.getString (1);
            final String accountNo = rset.getString (2);
            final String description = rset.getString (3);
            final String addressLine1 = rset.getString (5);
            final String addressLine2 = rset.getString (6);
            final String dom = rset.getString (7);
            final String type = rset.getString (8);

            final StringBuilder fieldsValues = new StringBuilder ();
            fieldsValues.append ("['").append (ConvertTools.filterString (accountNo)).append ("','")
            .append (ConvertTools.filterString (description)).append ("','")
            .append (ConvertTools.filterString (addressLine1)).append ("','")
            .append (ConvertTools.filterString (addressLine2)).append ("','")
            .append (ConvertTools.filterString (dom)).append ("']");
            final StringBuilder jsPassBackCall = new StringBuilder ();
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(").append (FIELDS).append (", ")
            .append (fieldsValues.toString ()).append (")");

            String typeValue = "";
            if (type != null)
            {
               if ("01".equals (type))
               {
                  typeValue = Localization.getGTPString (language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_FLOW");
               }
               else if ("02".equals (type))
               {
                  typeValue = Localization.getGTPString (language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT");
               }
               else
               {
                  typeValue = Localization.getGTPString (language, "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT_FLOW");
               }
            }

            final JSONObject jsonObj = new JSONObject ();

            final A link = new A (jsPassBackCall.toString ()).addElement (SecurityUtils.encodeHTML(accountNo));
            jsonObj.put ("ACCOUNTNOLINK", link);
            jsonObj.put ("ACCOUNTNO", ConvertTools.filterNull (accountNo));
            jsonObj.put ("ENTITY", ConvertTools.filterNull (entity));
            jsonObj.put ("ACCOUNT_TYPE", ConvertTools.filterNull (typeValue));
            jsonObj.put ("DESCRIPTION", ConvertTools.filterNull (description));
            jsonObj.put ("INDEX", Integer.toString (index));
            jsonParentArray.put (jsonObj);
         }

         jsonParentObject.put ("items", jsonParentArray);
         rset.close ();
         stmt.close ();
         stmt = null;
      }
      catch (Exception e)
      {
         LOG.error ("error in processing neglecting error", e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }

      return jsonParentObject.toString ();
   }

   /**
    * Bank Branch Codes Table in Product Form Page.
    *
    * @param data
    *           contains all data received during the request routing
    * @param params
    *           information on parameters passed to the servlet
    * @return some json string
    */
   private String getBankBranchCode (final RunData data, final ParameterParser params)
   {
      Connection con = null;
      final List<Object> bindVarList = new ArrayList<Object> ();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      final StringBuilder query = new StringBuilder ();

      final String ORDER_COL = params.getString ("order_col");
      final String ORDER_TYPE = params.getString ("order_type");
      final String FIELDS = params.getString ("fields");
      final String branchIndicators = params.getString ("branchindicators");
      final String[] indicatorsList = StringUtils.split (branchIndicators, ",");
      final String internal = params.getString ("internal");

      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         jsonParentObject.put ("identifier", "ID");
         jsonParentObject.put ("label", "ABBVNAME1");

         final JSONArray jsonParentArray = new JSONArray ();

         con = PoolBrokerService.getConnection ();

         query.append ("select id, bank_code, branch, name, bank_name");
         query.append (" from ").append ("GTP_BANK_DATA").append (" bank_data");
         query.append (" where 1=1");
         query.append (" and type = ?");
         bindVarList.add ("02");
         query.append (" and ( branch_indicator is null ");
         if (indicatorsList != null && indicatorsList.length > 0)
         {
            query.append (" or branch_indicator in (");
            for (int i = 0; i < indicatorsList.length; i++)
            {
               query.append ("?");
               bindVarList.add (indicatorsList[i].trim ());
               if ((i + 1) != indicatorsList.length)
               {
                  query.append (",");
               }
            }
            query.append (")");
         }
         query.append (")");
         if ("Y".equalsIgnoreCase (internal))
         {
            query.append (" and internal = ?");
            bindVarList.add ("Y");
         }
         else if ("N".equalsIgnoreCase (internal))
         {
            query.append (" and internal = ?");
            bindVarList.add ("N");
         }

         // only plain column names and sort directions are put into the query
         if (ORDER_COL != null && ORDER_COL.matches ("[A-Za-z0-9_.]+"))
         {
            query.append (" order by ").append (ORDER_COL);
         }
         else
         {
            query.append (" order by 1, 2");
         }
         if ("asc".equalsIgnoreCase (ORDER_TYPE) || "desc".equalsIgnoreCase (ORDER_TYPE))
         {
            query.append (" ").append (ORDER_TYPE);
         }
         else
         {
            query.append (" asc");
         }
         LOG.debug (new StringBuilder ("get bank branch codes query :  ").append (query.toString ()).toString ());
         stmt = con.prepareStatement (query.toString (), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         Utils.bindValueToPreparedStatement (stmt, bindVarList);

         rs = stmt.executeQuery ();

         int count = 0;
         while (rs.next ())
         {

            final String bankCode = rs.getString (2);
            final String branchCode = rs.getString (3);
            final String branchName = rs.getString (4);
            final String bankName = rs.getString (5);

            final StringBuilder fieldsValues = new StringBuilder ();

            fieldsValues.append ("['").append (ConvertTools.filterString (bankCode)).append ("','")
            .append (ConvertTools.filterString (branchCode)).append ("','")
            .append (ConvertTools.filterString (branchName)).append ("','")
            .append (ConvertTools.filterString (bankName)).append ("']");

            final StringBuilder jsPassBackCall = new StringBuilder ();
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(").append (FIELDS).append (", ")
            .append (fieldsValues.toString ()).append (")");

            final JSONObject jsonObj = new JSONObject ();

            final A link = new A (jsPassBackCall.toString ()).addElement (ConvertTools.filterNull(bankCode));
            jsonObj.put ("ABBVNAMELINK", link);

            jsonObj.put ("HEADER_BANK_CODE", ConvertTools.filterNull(bankCode));

            jsonObj.put ("HEADER_BRANCH_CODE", ConvertTools.filterNull(branchCode));

            jsonObj.put ("HEADER_BANK_NAME", ConvertTools.filterNull(bankName));

            jsonObj.put ("HEADER_BRANCH_NAME", ConvertTools.filterNull(branchName));

            jsonObj.put ("ID", new StringBuilder ("CP_").append (count).toString ());
            jsonParentArray.put (jsonObj);
            count++;
         }

         jsonParentObject.put ("items", jsonParentArray);
         rs.close ();
         stmt.close ();
         stmt = null;
      }
      catch (Exception e)
      {
         GTPException.log ("Error on get bank branch code: ", e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rs);
      }

      return jsonParentObject.toString ();
   }

   /**
    * Banks Table in Product Form Page.
    *
    * @param data
    *           contains all data received during the request routing
    * @param params
    *           information on parameters passed to the servlet
    * @return some json string
    */
   private String getBanks (final RunData data, final ParameterParser params)
   {
      Connection con = null;
      final List<Object> bindVarList = new ArrayList<Object> ();
      PreparedStatement stmt = null;
      ResultSet rset = null;
      final StringBuilder query = new StringBuilder ();

      final String ORDER_COL = params.getString ("order_col");
      final String ORDER_TYPE = params.getString ("order_type");
      params.getString (FORMNAME_PARAMETER);
      final String FIELDS = params.getString (FIELDS_PARAMETER);
      final String product = params.getString ("productcode");

      final JSONObject jsonParentObject = new JSONObject ();
      try
      {
         jsonParentObject.put ("identifier", "ID");
         jsonParentObject.put ("label", "ABBVNAME");

         final JSONArray jsonParentArray = new JSONArray ();

         con = PoolBrokerService.getConnection ();

         query
         .append ("Select entity, abbv_name, name, address_line_1, address_line_2, dom, iso_code, contact_name, phone from GTP_MASTER_BANK where ");

         query.append (" company_id = ?");
         bindVarList.add (Integer.valueOf (((GTPUser) data.getUser ()).getCompanyId ()));

         query.append (" and (entity is null ").append (" or  (entity in ('*'");
         if (((GTPUser) data.getUser ()).hasEntities ())
         {
            final List entities = ((GTPUser) data.getUser ()).getEntities ();
            final Iterator ite = entities.iterator ();
            while (ite.hasNext ())
            {
               final Entity entity = (Entity) ite.next ();
               if (product != null && entity.getProducts ().contains (product))
               {
                  query.append (", ?");
                  bindVarList.add (entity.getAbbv_name ().getValue ());
               }
            }
         }
         query.append (")))");
         // only plain column names and sort directions are put into the query
         if (ORDER_COL != null && ORDER_COL.matches ("[A-Za-z0-9_.]+"))
         {
            query.append (" order by ").append (ORDER_COL);
         }
         else
         {
            query.append (" order by 1, 2");
         }
         if ("asc".equalsIgnoreCase (ORDER_TYPE) || "desc".equalsIgnoreCase (ORDER_TYPE))
         {
            query.append (" ").append (ORDER_TYPE);
         }
         else
         {
            query.append (" asc");
         }
         stmt = con.prepareStatement (query.toString (), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         Utils.bindValueToPreparedStatement (stmt, bindVarList);

         rset = stmt.executeQuery ();

         int count = 0;
         while (rset.next ())
         {

            final String entity = rset.getString (1);
            final String abbv_name = rset.getString (2);
            final String name = rset.getString (3);
            final String addresse_line1 = rset.getString (4);
            final String addresse_line2 = rset.getString (5);
            final String dom = rset.getString (6);
            final String iso_code = rset.getString (7);
            final String contact_name = rset.getString (8);
            final String phone = rset.getString (9);

            final StringBuilder fieldsValues = new StringBuilder ();

            fieldsValues
            .append ("['")
            .append (ConvertTools.filterString (name))
            .append ("','")
            .append (ConvertTools.filterString (addresse_line1))
            .append ("','")
            .append (ConvertTools.filterString (addresse_line2))
            .append ("','")
            .append (ConvertTools.filterString (dom))
            .append ("','")
            .append (ConvertTools.filterString (iso_code))
            .append ("','")
            .append (ConvertTools.filterString (contact_name))
            .append ("','")
            .append (ConvertTools.filterString (phone))
            .append ("']");

            final StringBuilder jsPassBackCall = new StringBuilder ();
            jsPassBackCall.append ("javascript:oblatro.dialog.passBack(").append (FIELDS).append (", ")
            .append (fieldsValues.toString ()).append (", ").append (false).append (",").append ("'swift_bic'")
            .append (")");

            final JSONObject jsonObj = new JSONObject ();

            final A link = new A (jsPassBackCall.toString ()).addElement (SecurityUtils.encodeHTML(abbv_name));
            jsonObj.put ("ABBVNAMELINK", link);
            jsonObj.put ("ABBVNAME", ConvertTools.filterNull (abbv_name));
            jsonObj.put ("ENTITY", ConvertTools.filterNull (entity));
            jsonObj.put ("NAME", ConvertTools.filterNull (name));
            jsonObj.put ("ADDRESSLINE1", ConvertTools.filterNull (addresse_line1));
            jsonObj.put ("ADDRESSLINE2", ConvertTools.filterNull (addresse_line2));
            jsonObj.put ("DOMICILE", ConvertTools.filterNull (dom));
            jsonObj.put ("BICCODE", ConvertTools.filterNull (iso_code));
            jsonObj.put ("ID", new StringBuilder ("bank_").append (count).toString ());
            jsonParentArray.put (jsonObj);
            count++;
         }

         jsonParentObject.put ("items", jsonParentArray);
         rset.close ();
         stmt.close ();
         stmt = null;
      }
      catch (Exception e)
      {
         LOG.error ("Error on List of List of Static Banks : ", e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }

      return jsonParentObject.toString ();
   }

}
