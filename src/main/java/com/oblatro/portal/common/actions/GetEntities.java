/*
 * Serves an AJAX picker dialog that lists companies, customers or entities as JSON rows for a
 * grid. doPerform reads the "entitycontext" request parameter, picks one builder method and stores
 * the UTF-8 bytes of the returned JSON string in the request's temporary template data under
 * "xmlHttpRequestResponse". Each builder gathers rows from GTPSecurity lookups, Entity loaders or
 * direct SQL on a PoolBrokerService connection. It then turns each row into a JSON object whose
 * link cells hold a "javascript:" call to oblatro.dialog.passBack carrying that row's values.
 * Inside their main try block the builders catch exceptions, log them and return whatever JSON was
 * built so far, while getCustomersList pages its rows through retrieveCustomersforEntities.
 * getEntityAndCustomerBanksByCompanyInMap is a separate static lookup that maps entity names to
 * bank names.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turbine AJAX action with no instance state: every field is a static constant, so each builder
 * works only from the RunData and request parameters it receives.
 */
public class GetEntities extends AjaxAction
{
   private static final Logger LOG = LoggerFactory.getLogger(GetEntities.class);

   /**
    * Stored under the HAS_ENTITIES perm; the rendering loops only test that perm for null, so the
    * string value itself is never compared.
    */
   private static final String TRUE_ATTRIBUTE = "true";

   /**
    * Values of the "entitycontext" request parameter. doPerform compares each one
    * case-insensitively, so "customer" and "CUSTOMER" take the same branch, and a missing or
    * unknown value falls through to getUserEntities without a wildcard row.
    */
   private static final String ENTITY_CONTEXT_CUSTOMER = "CUSTOMER";

   /**
    * Routed to getReceiversWithEntityWildCard, which lists the user company's own customers and,
    * in entity mode, appends a "*" entity row for the chosen company.
    */
   private static final String ENTITY_CONTEXT_CUSTOMER_WITH_ENTITY_WILDCARD = "CUSTOMER_WITH_ENTITY_WILDCARD";

   /**
    * Routed to getReceiversWithEntityWildCardWithGroup, which lists related companies except those
    * of type "06" and passes each entity id back as an extra value.
    */
   private static final String ENTITY_CONTEXT_GRP_CUSTOMER_WITH_ENTITY_WILDCARD = "GRP_CUSTOMER_WITH_ENTITY_WILDCARD";

   /**
    * Routed to getReceiversWithWildCard, which lists related companies or one company's entities;
    * that method appends no separate "*" row of its own.
    */
   private static final String ENTITY_CONTEXT_CUSTOMER_WITH_WILDCARD = "CUSTOMER_WITH_WILDCARD";

   /**
    * COMPANY_NO_WILDCARD and COMPANY both go to getCompanyEntities; only COMPANY puts a leading
    * "*" row before the entity rows.
    */
   private static final String ENTITY_CONTEXT_COMPANY_NO_WILDCARD = "COMPANY_NO_WILDCARD";

   private static final String ENTITY_CONTEXT_COMPANY = "COMPANY";

   /**
    * Routed to getCompaniesEntities, which merges related and owned companies of the user's
    * company.
    */
   private static final String ENTITY_CONTEXT_SYSTEM = "SYSTEM";

   /**
    * Routed to getEntitiesFromReference, which narrows the user's entities to those linked to an
    * encrypted customer reference given in "featureid".
    */
   private static final String ENTITY_CONTEXT_ENTITIES_FROM_REFERENCE = "ENTITIES_FROM_REFERENCE";

   /**
    * Routed to getUserEntities with a leading "*" row; the final else branch of doPerform calls
    * the same method without that row.
    */
   private static final String ENTITY_CONTEXT_USER_WITH_ENTITY_WILDCARD = "USER_WITH_ENTITY_WILDCARD";

   /**
    * Both FSCM contexts go to getFscmUserEntities and differ only in whether the "*" row is
    * emitted first.
    */
   private static final String ENTITY_CONTEXT_FSCM_USER_ENTITIES_NO_WILDCARD = "FSCM_USER_ENTITIES_NO_WILDCARD";

   private static final String ENTITY_CONTEXT_FSCM_USER_ENTITIES_WITH_WILDCARD = "FSCM_USER_ENTITIES_WITH_WILDCARD";
   /**
    * JSON key for the entity cell in entity mode, and also the value given to the grid's
    * "identifier" key in that mode.
    */
   private static final String ENTITY = "ENTITY";

   /**
    * Perm key set on a company when Entity.hasCompany reports entities for the product; when
    * present, the ENTITIES cell gets the expand anchor instead of "&nbsp;".
    */
   private static final String HAS_ENTITIES = "hasEntities";
   /**
    * Perm key holding the owning company's abbreviated name on rows built from entities, whose own
    * abbv_name carries a counter suffix; display code prefers this perm when it is set.
    */
   private static final String REAL_ABBV_NAME = "realAbbvName";
   /**
    * Perm key holding the entity's abbreviated name; its presence is also the test for passing an
    * entity value back instead of an empty string.
    */
   private static final String ENTITY_ABBV_NAME = "entityAbbvName";
   /**
    * Perm key with the entity id as a string; only the group variant sets it and appends it as the
    * last passBack value.
    */
   private static final String ENTITY_ID = "entityId";
   private static final String COUNTRY = "COUNTRY";
   /**
    * Joins entity references to entities on entity id and on the reference's customer being the
    * entity's company, filtered by the customer's abbreviated name. DISTINCT over entity id,
    * entity name and bank name drops repeated links, and the ordering makes each entity's bank
    * list come out in bank-name order.
    */
   private static final String SQL_SELECT_DISTINCT_ENTITY_AND_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME =
      " SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME " +
         " FROM GTP_ENTITY_REFERENCE ER, GTP_ENTITY E " +
         "WHERE ER.ENTITY_ID=E.ENTITY_ID AND ER.CUSTOMER_ID=E.COMPANY_ID AND ER.CUSTOMER_ABBV_NAME= ?" +
         " ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ";

   //Method to get the sort order of apage     
   public static String getSortOrder(String sort)
   {
      // Maps the grid's sort token to an ORDER BY fragment. Traces: null or "" gives "abbv_name
      // ASC", "-ABBVNAME" gives "abbv_name DESC", "NAME" gives "name ASC", and any other non-empty
      // token gives "", which makes retrieveCustomersforEntities add no order by clause at all.
      StringBuilder sortquery = new StringBuilder();

      if (StringUtils.isEmpty(sort))
      {
         sortquery.append("abbv_name ASC");

      }
      else if (sort.contains("ABBVNAME") || sort.contains("NAME"))
      {
         // ABBVNAME must be tested before NAME because "ABBVNAME" also contains "NAME"; testing in
         // the other order would sort abbreviated-name requests by name.
         if (sort.contains("ABBVNAME"))
         {
            sortquery.append("abbv_name");
         }
         else
         {
            sortquery.append("name");
         }

         // A "-" anywhere in the token flips the direction, so "-NAME" and "NAME-" both give "name
         // DESC".
         if (sort.contains("-"))
         {
            sortquery.append(" DESC");
         }
         else
         {
            sortquery.append(" ASC");
         }
      }
      return sortquery.toString();
   }

   //Method to retrive a specific entity
   private static List selectSpecificEntity(String company_id, String ent, String entity_name) throws GTPException
   {

      final Profiler profiler = Profiler.inst();
      profiler.start(Entity.class, "Entity, retrieveFromCompany");

      // Returns full Entity objects for the company, optionally narrowed by abbreviated name and
      // name, with references and ACL-based products loaded.
      List<Entity> entityList = new ArrayList<Entity>();
      Entity entity = null;
      Connection con = null;
      PreparedStatement preparedStmt = null;
      ResultSet rset = null;
      String entityId = null;
      ArrayList<String> entityIdList = new ArrayList<String>();
      try
      {
         // Bind position counter. Each optional filter appended to the SQL below must be bound in
         // the same order, so the two pairs of conditions that add and bind the filters have to
         // stay identical.
         int index = 1;

         StringBuilder queryString = new StringBuilder();
         queryString.append("select entity_id  from ");
         queryString.append("GTP_ENTITY").append(" where company_id = ? ");

         // An empty value or "*" means no filter on that column. With ent "ABC" and entity_name
         // "*", only the abbv_name clause is added and bound at position 2.
         if (!StringUtils.isEmpty(ent) && !"*".equals(ent))
            queryString.append(" and abbv_name = ?");

         if (!StringUtils.isEmpty(entity_name) && !"*".equals(entity_name))
            queryString.append(" and name = ?");

         con = PoolBrokerService.getConnection();
         preparedStmt = con.prepareStatement(queryString.toString());
         preparedStmt.setString(index++, company_id);

         if (!StringUtils.isEmpty(ent) && !"*".equals(ent))
            preparedStmt.setString(index++, ent);

         if (!StringUtils.isEmpty(entity_name) && !"*".equals(entity_name))
            preparedStmt.setString(index++, entity_name);

         // All ids are read before any entity is loaded, so the per-entity database loads below
         // start only after this result set has been fully drained.
         rset = preparedStmt.executeQuery();
         while (rset.next())
         {
            entityId = rset.getString(1);
            entityIdList.add(entityId);
         }
         for (int i = 0; i < entityIdList.size(); i++)
         {
            // Each entity is loaded by the company_id and entity_id pair and then gets its
            // references; a failure in any load aborts the whole list through the catch below.
            entity = new Entity();
            BulkReferencesSet refer = new BulkReferencesSet();
            refer.add(new BulkReference("company_id", company_id));
            refer.add(new BulkReference("entity_id", entityIdList.get(i)));
            entity.retrieveFromDB(refer);
            entity.retrieveReferences();
            entityList.add(entity);
         }

         // ACLs come back keyed by integer entity id; an entity without an ACL entry keeps no
         // products, which matters to callers that filter entities by product.
         Map<Integer, GTPAccessControlList> entityACLMap = EntityFile.getEntityACL(entityList);

         for (Entity entityTemp : entityList)
         {
            final GTPAccessControlList entityAcl = entityACLMap.get(entityTemp.getEntity_id().getValue());
            if (entityAcl != null)
            {
               entityTemp.retrieveProducts(entityAcl);
            }
         }

         return entityList;
      }
      catch (Exception e)
      {
         // Any failure, SQL or loading, becomes one GTPException carrying the company id and the
         // cause.
         throw new GTPException(null, "retreieve entity, unable to retrieve entity:" + company_id, e);
      }
      finally
      {
         // The statement is closed and the connection released even after an exception; a close
         // failure is only logged at debug level so it cannot mask the main error.
         if (preparedStmt != null)
         {
            try
            {
               preparedStmt.close();
            }
            catch (Exception ee)
            {
               LOG.debug("exception in releaseing resource ", ee);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception eee)
         {
            LOG.debug("exception in releaseing resource ", eee);
         }
      }

   }

   @Override
   public void doPerform(RunData data) throws Exception
   {
      // Entry point for the AJAX call: exactly one builder runs per request, chosen by
      // entitycontext, and its JSON string becomes the response body.
      ParameterParser params = data.getParameters();
      GTPUser user = (GTPUser) data.getUser();

      String jsonString = "";
      String entitycontext = params.getString("entitycontext");

      if (ENTITY_CONTEXT_CUSTOMER.equalsIgnoreCase(entitycontext))
      {
         // The CUSTOMER context is the only one that goes through the paginated SQL path; it
         // passes null as the screen name.
         jsonString = getCustomersList(data, user, null);
      }
      else if (ENTITY_CONTEXT_CUSTOMER_WITH_ENTITY_WILDCARD.equalsIgnoreCase(entitycontext))
      {
         jsonString = getReceiversWithEntityWildCard(data, params);
      }
      else if (ENTITY_CONTEXT_GRP_CUSTOMER_WITH_ENTITY_WILDCARD.equalsIgnoreCase(entitycontext))
      {
         jsonString = getReceiversWithEntityWildCardWithGroup(data, params);
      }
      else if (ENTITY_CONTEXT_CUSTOMER_WITH_WILDCARD.equalsIgnoreCase(entitycontext))
      {
         jsonString = getReceiversWithWildCard(data, params);
      }
      else if (ENTITY_CONTEXT_COMPANY_NO_WILDCARD.equalsIgnoreCase(entitycontext))
      {
         jsonString = getCompanyEntities(data, params, false);
      }
      else if (ENTITY_CONTEXT_COMPANY.equalsIgnoreCase(entitycontext))
      {
         jsonString = getCompanyEntities(data, params, true);
      }
      else if (ENTITY_CONTEXT_SYSTEM.equalsIgnoreCase(entitycontext))
      {
         jsonString = getCompaniesEntities(data, params);
      }
      else if (ENTITY_CONTEXT_ENTITIES_FROM_REFERENCE.equalsIgnoreCase(entitycontext))
      {
         jsonString = getEntitiesFromReference(data, params);
      }
      else if (ENTITY_CONTEXT_USER_WITH_ENTITY_WILDCARD.equalsIgnoreCase(entitycontext))
      {
         jsonString = getUserEntities(data, params, true);
      }
      else if (ENTITY_CONTEXT_FSCM_USER_ENTITIES_NO_WILDCARD.equalsIgnoreCase(entitycontext))
      {
         jsonString = getFscmUserEntities(data, params, false);
      }
      else if (ENTITY_CONTEXT_FSCM_USER_ENTITIES_WITH_WILDCARD.equalsIgnoreCase(entitycontext))
      {
         jsonString = getFscmUserEntities(data, params, true);
      }

      else
      {
         // Missing or unrecognised contexts land here and list the user's own entities with no "*"
         // row.
         jsonString = getUserEntities(data, params, false);

      }

      // Store the JSON response in a temporary variable for the screen
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
   }

   /**
    * Builds the paginated customer grid, or in entity mode the entity grid of one customer, and
    * returns JSON with "label", "identifier", "items" and "numRows". For bank users it first
    * checks that the requested customer is related to the bank and returns an empty string
    * otherwise. Pagination comes from the "start" and "count" parameters and sorting from "sort",
    * while the comparator settings are passed on with the SQL results.
    */
   public String getCustomersList(RunData data, GTPUser user, String screen_name) throws JSONException,
      CompanyNotFoundException, GTPException
   {

      // The language only localises the tooltip of the expand icon shown in each ENTITIES cell.
      String language = user.getLanguage();
      String PA = "PA";
      String CA = "CA";
      String SA = "SA";
      CompanySet buffer;
      CompanySet companies;
      // The "abbvname" parameter feeds both the SQL search criteria and the decision about adding
      // the "*" row further down.
      String searchAbbvName = data.getParameters().getString("abbvname");
      ParameterParser parameters = data.getParameters();
      parameters.getString("abbv_name");
      parameters.getString("name");
      // Only the exact value "Y" turns the wildcard row on; "y" or "yes" leave it off.
      boolean wildCard = "Y".equals(parameters.getString("wildcard"));
      int Total_rows = 0;
      // In entity mode "featureid" names the customer whose entities are listed; for bank users it
      // is also the company checked against the bank's relations.
      final String companyAbbvName = parameters.getString("featureid");
      String fields = parameters.getString("fields");
      String option = data.getParameters().getString("option");
      String orderCol = data.getParameters().getString("order_col");
      String orderType = data.getParameters().getString("order_type");
      // Narrows the entity-mode listing to one abbreviated name through selectSpecificEntity;
      // empty means all entities of the company.
      String ent = data.getParameters().getString("entity_abbv_name");
      String searchName = "";
      String entity_name = "";
      GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany());
      GTPCompany customerCompany = null;
      Integer customerId = null;
      CompanySet companyset = null;
      StringBuilder logMsg = new StringBuilder("");

      // The relation check runs only for bank users and only when featureid resolves to a company
      // id; users of other types skip it entirely.
      if (GTPSecurity.isBank(user))
      {
         if (companyAbbvName != null)
         {
            customerCompany = GTPSecurity.getCompany(companyAbbvName);
            customerId = customerCompany.getIdAsInteger();
         }

         if (customerId != null)
         {
            companyset = GTPSecurity.getRelations(userCompany, customerId);
         }

         // Rejects only when both the customer and the relation set are known and the set lacks
         // the customer; the return value is an empty string, not JSON, so the response body is
         // empty.
         if (!(customerCompany == null || companyset == null || companyset.contains(customerCompany)))
         {
            logMsg = logMsg.append("Company details from Request and that of the User are not same.")
               .append("User Company Id : ").append(userCompany.getIdAsInteger()).append(". Request Company Id : ")
               .append(customerId);
            LOG.error(logMsg.toString());
            return "";
         }
      }

      // The "name" parameter has two meanings: in entity mode it filters entity names through
      // selectSpecificEntity, otherwise it is the company-name search used in the SQL criteria.
      if (option != null && "customerentities".equals(option))
      {
         entity_name = data.getParameters().getString("name");
      }
      else
      {
         searchName = data.getParameters().getString("name");

      }

      String product = data.getParameters().getString("product");

      // A missing product becomes "*", which retrieveCustomersforEntities treats as no product
      // join and which leaves every product filter off.
      if ((product == null) || (product.length() == 0))
      {

         product = "*";
      }

      String entity_form_name = data.getParameters().getString("formname");
      String entityContext = data.getParameters().getString("entitycontext");

      // One expand icon instance is built up front and attached to every row's ENTITIES anchor.
      IMG aDisplayEntities = new IMG(ImageResourceProvider.getImage("EXPAND")).setBorder(0);
      aDisplayEntities.setTitle(Localization.getGTPString(language, "ACTION_SHOW_CUSTOMER_ENTITIES"));
      final JSONObject jsonParentObject = new JSONObject();

      try
      {
         jsonParentObject.put("label", "ABBVNAME");
         JSONArray jsonParentArray = new JSONArray();
         CompanyComparator comparator = new CompanyComparator();
         // Only the exact lowercase "asc" or a null value gives ascending order; "ASC" or "desc"
         // both give descending.
         if ((orderType != null) && !"asc".equals(orderType))
         {
            comparator.setAscending(false);
         }
         else
         {
            comparator.setAscending(true);
         }
         // Only these five column names change the comparator field; any other order_col value
         // leaves the comparator's own default field in place.
         if ((orderCol != null) && "ABBV_NAME".equals(orderCol))
         {
            comparator.setComparatorField("ABBV_NAME");

         }
         if ((orderCol != null) && "NAME".equals(orderCol))
         {
            comparator.setComparatorField("NAME");
         }
         if ((orderCol != null) && "ADDRESS_LINE_1".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_1");
         }
         if ((orderCol != null) && "ADDRESS_LINE_2".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_2");
         }
         if ((orderCol != null) && "DOM".equals(orderCol))
         {
            comparator.setComparatorField("DOM");
         }

         // The bank's own company, resolved by the user's company and company type, is the bank id
         // bound into the customer query.
         GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
            ((GTPUser) data.getUser()).getCompanyType());

         PaginationResult paginationCurrentBank = null;

         List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
         int startIndex, countIndex, endIndex;
         // Builds search criteria from the abbreviated-name and name inputs; in entity mode
         // searchName stays "" and the name goes to entity_name instead.
         Utils.addNameAndABBVNameSearchCriterionToList("abbv_name", "name", searchAbbvName, searchName,
            searchCriteriaList);

         String start = parameters.getString("start");
         String count = parameters.getString("count");
         // Missing or non-numeric start or count throws here; the catch below then returns JSON
         // with only "label" and "numRows" 0. For start=20 and count=10, endIndex is 30.
         startIndex = new Integer(start).intValue();
         countIndex = new Integer(count).intValue();
         endIndex = startIndex + countIndex;

         String sort = parameters.getString("sort");

         // Only the "sort" parameter drives the SQL order; the comparator built above is handed on
         // separately.
         String sortquery = GetEntities.getSortOrder(sort);
         PaginationParams paginationParameter = new PaginationParams(startIndex, endIndex, sortquery);
         // A non-zero count tells retrieveCustomersforEntities to measure the total with a
         // scrollable cursor and to stop reading once the page is filled.
         paginationParameter.setCountIndex(countIndex);

         // True when either search input is exactly "*"; in that case retrieveCustomersforEntities
         // keeps the extra row counted for the wildcard even though search criteria exist.
         boolean searchWildCard = false;
         if ("*".equals(searchName) || "*".equals(searchAbbvName))
         {
            searchWildCard = true;
         }

         paginationCurrentBank =
            retrieveCustomersforEntities(currentCompany, option, product, paginationParameter, searchCriteriaList,
               comparator, false, wildCard, searchWildCard);

         // The query result is one page of companies; Total_rows may already include one extra row
         // reserved for the "*" entry.
         buffer = (CompanySet) paginationCurrentBank.getResult();
         Total_rows = paginationCurrentBank.getNumRows();

         // Looks up a parameter set by branch code, parameter id and the product as KEY_1. When
         // rows come back, Utils.getAddressType picks the address type; otherwise it stays empty
         // and none of the PA, SA or CA branches below apply.
         String address_type = "";
         ParameterKey pKeyReport = new ParameterKey();
         pKeyReport.setBrch_code("00001");
         pKeyReport.setParm_id("P347");
         pKeyReport.addKey("KEY_1", product);
         List<ParameterData> address_type_result = ParameterData.retrieveAllParameterSet(pKeyReport);

         if (address_type_result.size() != 0)
            address_type = Utils.getAddressType(address_type_result, product, "");

         // Entity mode discards the SQL page and rebuilds rows from the customer's entities;
         // Total_rows is overwritten with the entity count, so paging totals describe entities.
         if (option != null && "customerentities".equals(option))
         {
            int id = 0;
            companies = new CompanySet();
            GTPCompany company = GTPSecurity.getCompany(companyAbbvName);

            List entities = null;

            // Both filters empty loads every entity of the company; otherwise selectSpecificEntity
            // applies whichever of the two filters is neither empty nor "*".
            if (StringUtils.isEmpty(ent) && StringUtils.isEmpty(entity_name))
            {

               entities = Entity.retrieveFromCompany(company.getIdAsString());
               Total_rows = entities.size();
            }
            else
            {

               entities = selectSpecificEntity(company.getIdAsString(), ent, entity_name);
               Total_rows = entities.size();

            }

            // Pages entities in memory: id counts from 1 and only rows with startIndex < id <=
            // endIndex are kept. With start 0 and count 10, ids 1 to 10 pass; with start 10, ids
            // 11 to 20 pass.
            final Iterator itr = entities.iterator();
            while (itr.hasNext())
            {
               id++;
               final Entity entity = (Entity) itr.next();

               if (id <= startIndex || id > endIndex)
                  continue;

               final GTPCompany entityComp = GTPSecurity.getCompanyInstance();
               entityComp.setId(company.getIdAsInt());
               // The counter suffix makes every row's abbv_name distinct, even for two entities
               // with the same name: "ENT" at position 3 becomes "ENT3". Displayed names come from
               // the perms set below, not from this field.
               entityComp.setAbbv_name(entity.getAbbv_name().getValue() + id);
               entityComp.setName(entity.getName().getValue());
               // PA copies structured street, town and sub-division; SA copies alternative lines
               // only when the entity's object data has them; CA copies the plain address lines.
               // Any other address type leaves the address empty.
               if (address_type.equalsIgnoreCase(PA) && !StringUtils.isEmpty(address_type))
               {
                  entityComp.setAddress_line_1(entity.getStreet_name().getStringValue());
                  entityComp.setAddress_line_2(entity.getTown_name().getValue());
                  entityComp.setDom(entity.getCountry_sub_div().getValue());
               }
               else if (address_type.equalsIgnoreCase(SA) && !StringUtils.isEmpty(address_type))
               {
                  if (entity.getObjectData().contains("alternative_address_line_1"))
                  {
                     entityComp.setAddress_line_1(entity.getObjectData().getField("alternative_address_line_1")
                        .toString());
                  }
                  if (entity.getObjectData().contains("alternative_address_line_2"))
                  {
                     entityComp.setAddress_line_2(entity.getObjectData().getField("alternative_address_line_2")
                        .toString());
                  }
                  if (entity.getObjectData().contains("alternative_address_line_3"))
                  {
                     entityComp.setDom(entity.getObjectData().getField("alternative_address_line_3").toString());
                  }
               }
               else if (address_type.equalsIgnoreCase(CA) && !StringUtils.isEmpty(address_type))
               {
                  entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
                  entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
                  entityComp.setDom(entity.getDom().getValue());
               }
               // These perms let the rendering loop show the real customer name and the entity
               // name instead of the suffixed abbv_name.
               entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
               entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
               companies.add(entityComp);
            }
         }
         else
         {
            // Company mode keeps the SQL page as is and only flags companies that have entities
            // for the product, so their rows get the expand anchor.
            companies = new CompanySet();

            for (int i = 0; i < buffer.size(); i++)
            {
               GTPCompany company = buffer.getCompanysArray()[i];

               if (Entity.hasCompany(company.getIdAsString(), product))
                  company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
               companies.add(company);
            }
         }

         // The two wildcard blocks exclude each other: this one needs both searches null, the next
         // needs one of them to be exactly "*". At most one "*" row with id -1 is added, and only
         // on the first page.
         if (wildCard && startIndex == 0 && searchAbbvName == null && searchName == null)
         {
            GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
            wildCardComp.setId(-1);
            wildCardComp.setAbbv_name("*");
            wildCardComp.setName("*");
            wildCardComp.setAddress_line_1("");
            wildCardComp.setAddress_line_2("");

            companies.add(wildCardComp);
         }
         if (wildCard && startIndex == 0 && (StringUtils.equals(searchAbbvName, "*") || StringUtils.equals(searchName, "*")))
         {
            GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
            wildCardComp.setId(-1);
            wildCardComp.setAbbv_name("*");
            wildCardComp.setName("*");
            wildCardComp.setAddress_line_1("");
            wildCardComp.setAddress_line_2("");

            companies.add(wildCardComp);
         }
         String link;
         JSONObject jsonObj;
         // Converts every collected company or entity row into a grid item; the loop reads the set
         // through getCompanysArray on each pass.
         for (int i = 0; i < companies.size(); i++)
         {
            GTPCompany customer = companies.getCompanysArray()[i];
            String company_id = customer.getIdAsString();
            String addresse_line1 = "";
            String addresse_line2 = "";
            String dom = "";

            // Entity rows show the customer's real name from the perm; plain company rows fall
            // back to their own abbv_name. The entity name defaults to "&nbsp;" for display only.
            String abbv_name =
               (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer
                  .getAbbv_name();
            String entity_abbv_name =
               (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
            String name = customer.getName();

            // Entity rows already hold mapped address lines; company rows choose fields by address
            // type, with CA reading the charge-account address lines.
            if ((option != null) && "customerentities".equals(option))
            {
               addresse_line1 = customer.getAddress_line_1();
               addresse_line2 = customer.getAddress_line_2();
               dom = customer.getDom();
            }
            else if (address_type.equalsIgnoreCase(PA) && !StringUtils.isEmpty(address_type))
            {
               addresse_line1 = customer.getStreet_name();
               addresse_line2 = customer.getTown_name();
               dom = customer.getCountry_sub_div();

            }
            else if (address_type.equalsIgnoreCase(SA) && !StringUtils.isEmpty(address_type))
            {
               addresse_line1 = customer.getAddress_line_1();
               addresse_line2 = customer.getAddress_line_2();
               dom = customer.getDom();
            }
            else if (address_type.equalsIgnoreCase(CA) && !StringUtils.isEmpty(address_type))
            {

               addresse_line1 = customer.getCharge_account_address_line_1();
               addresse_line2 = customer.getCharge_account_address_line_2();
               dom = customer.getCharge_account_address_line_3();
            }

            // Non-empty only for the BR, SR and EL products, and only when the customer has a
            // reference with this user's bank.
            String benref = getBeneficiaryReference(product, customer, data);

            StringBuilder fieldsValues = new StringBuilder();
            // The passBack value array holds eight JavaScript-encoded strings in this order:
            // company id, abbreviated name, entity name, name, two address lines, domicile and
            // beneficiary reference. Client code reads these by position, so the order must not
            // change.
            fieldsValues.append("['").append(SecurityUtils.encodeJavaScript(company_id)).append("','")
               .append(SecurityUtils.encodeJavaScript(abbv_name)).append("','");

            if (customer.getPerm(ENTITY_ABBV_NAME) != null)
            {
               fieldsValues.append(SecurityUtils.encodeJavaScript(customer.getPerm(ENTITY_ABBV_NAME).toString()));
            }
            else
            {
               fieldsValues.append(ConvertTools.filterString(""));
            }

            fieldsValues.append("','").append(SecurityUtils.encodeJavaScript(name)).append("','")
               .append(SecurityUtils.encodeJavaScript(addresse_line1)).append("','")
               .append(SecurityUtils.encodeJavaScript(addresse_line2)).append("','")
               .append(SecurityUtils.encodeJavaScript(dom)).append("','").append(SecurityUtils.encodeJavaScript(benref))
               .append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            // The passBack call gets the "fields" parameter, the value array, and true or false
            // depending on whether the request contains "closeParent".
            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            // The drill-down parameters repeat the current ones and add option=customerentities
            // with featureid set to this row's name, so the reopened dialog calls this action in
            // entity mode for that customer.
            RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
            final RequestParametersSet currentParams =
               new RequestParametersSet().add(new RequestParameter("formname", entity_form_name))
                  .add(new RequestParameter("fields", fields)).add(new RequestParameter("productcode", product))
                  .add(new RequestParameter("entitycontext", entityContext));
            paramsDisplayEntities.addAll(currentParams);

            paramsDisplayEntities.add(new RequestParameter("option", "customerentities")).add(
               new RequestParameter("featureid", abbv_name));

            A anchorEntities = new A();
            // The name is HTML-encoded and then JavaScript-encoded because it sits inside a
            // JavaScript string inside an HTML attribute; the dialog size here is 640 by 350
            // pixels.
            anchorEntities.addAttribute("onclick", new StringBuilder("oblatro.showEntityDialog('entity',\"")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",'")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("', '', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option")))
               .append("', 'width:640px;height:350px;', '")
               .append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("','',true, true, 'prefix')")
               .toString());
            // The href does nothing, so a click acts only through the onclick handler built above.
            anchorEntities.setHref("javascript:void(0);");
            anchorEntities.addElement(aDisplayEntities);
           
            jsonObj = new JSONObject();
            link =   jsPassBackCall.toString();          
            // Each visible cell is HTML-encoded text inside an anchor whose href runs the passBack
            // call; the unlinked ABBVNAME is kept alongside it under its own key.
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", SecurityUtils.encodeHTML(abbv_name));
            if ((option != null) && "customerentities".equals(option))
            {
               jsonObj.put(ENTITY, new A(link).addElement(SecurityUtils.encodeHTML(entity_abbv_name)));
               jsonObj.put("ENTITY_ABBV_NAME", SecurityUtils.encodeHTML(entity_abbv_name));
               // The identifier is rewritten on every row with the same value, decided by the
               // mode: ENTITY in entity mode, otherwise ABBVNAME.
               jsonParentObject.put("identifier", ENTITY);
            }
            else
            {
               jsonParentObject.put("identifier", "ABBVNAME");
            }
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));

            // The ENTITIES column exists only in company mode; entity rows cannot be expanded
            // further.
            if ((option == null) || !"customerentities".equals(option))
            {
               if (customer.getPerm(HAS_ENTITIES) != null)
                  jsonObj.put("ENTITIES", anchorEntities);
               else
                  jsonObj.put("ENTITIES", "&nbsp;");
            }

            jsonParentArray.put(jsonObj);
         }
         jsonParentObject.put("items", jsonParentArray);
      }
      catch (Exception e)
      {
         // After an exception, "items" may be missing, but "numRows" is still written below, so
         // the client always receives a count.
         GTPException.log("Error While invoking GetEntities", e);
      }

      jsonParentObject.put("numRows", Total_rows);
      return jsonParentObject.toString();
   }

   /**
    * Runs the customer query for a bank and returns one page as a CompanySet plus a total row
    * count. The caller's PaginationParams is changed in place: start and end may be clamped and
    * the count index may be set to 0. The product must not be null because it is compared with
    * equals; getCustomersList supplies "*" when none is given.
    */
   public PaginationResult retrieveCustomersforEntities(GTPCompany company, String option, String product,
      PaginationParams paginationParameters, List<SearchCriteria> searchCriteriaList, CompanyComparator comparator,
      boolean getRelatedCustomer, boolean wildcard, boolean searchWildCard) throws GTPException
   {
      Connection con = null;
      PreparedStatement stmt = null;
      GTPCompany partner;
      // Rows are collected into a set created with the caller's comparator.
      CompanySet result = new CompanySet(comparator);
      final PaginationResult paginationResult = new PaginationResult();
      StringBuilder query = new StringBuilder();
      int counter = 0;
      int startIndex = paginationParameters.getStartIndex();
      int endIndex = paginationParameters.getEndIndex();
      ResultSet rset = null;

      try
      {
         con = PoolBrokerService.getConnection();

         // The column order here fixes the positions 1 to 28 read into the company below; adding
         // or moving a column means updating every getter position.
         query
            .append("select DISTINCT ")
            .append("details.company_id, details.company_group, details.name, details.address_line_1, details.address_line_2, details.dom, ")
            .append("details.country, details.contact_name, details.phone, details.fax, details.telex, details.iso_code, details.reference, details.email, details.web_address, details.type, details.street_name, ")
            .append("details.town_name, details.post_code, details.country_sub_div, details.owner_id, details.base_cur_code, details.language, details.abbv_name, ")
            .append("details.charge_account_address_line_1, details.charge_account_address_line_2, details.charge_account_address_line_3, details.charge_account_address_line_4");

         query.append(" from gtp_customer_bank link, gtp_company details");
         // A specific product joins the role and permission tables so that only customers whose
         // roles grant that product's access permission remain.
         if (!product.equals("*"))
         {
            query.append(", gtp_company_role, gtp_role_permission, gtp_permission, gtp_role");
         }

         // Bind 1 is the bank id; bind positions 2 and 3 are the two company types matched by the
         // IN list.
         query.append(" where link.bank_id =?");

         query.append(" and link.customer_id = details.company_id");

         query.append(" and details.type in (?,?)");

         if (!product.equals("*"))
         {
            query.append(" and details.company_id = gtp_company_role.company_id and gtp_company_role.role_id = gtp_role_permission.role_id and gtp_role_permission.permission_id =  gtp_permission.permission_id");
            // The permission pattern is built from the lowercased product plus "_access" and
            // escaped by prepareStringForQuery instead of being bound; product "LC" yields
            // 'lc_access'.
            query.append(" and gtp_permission.permission like");
            query.append(new StringBuilder("'").append(ConvertTools.prepareStringForQuery(product.toLowerCase()))
               .append("_access'").toString());
            query.append(" and gtp_role. role_id = gtp_company_role.role_id");

            // Both branches append the same clause; only the value bound for roledest later
            // differs, "04" in entity mode and "03" otherwise.
            if (option != null && option.equals("customerentities"))
            {
               query.append(" and gtp_role.roledest IN (?)");
            }
            else
            {
               query.append(" and gtp_role.roledest IN (?)");
            }
         }
         // filterCriteriaBind appends the search clauses and filterCriteriaBindVariable later
         // binds them from the next free index, so both calls must receive the same criteria list
         // in the same order.
         Utils.filterCriteriaBind(searchCriteriaList, query);
         // An empty sort order from getSortOrder leaves the rows in database order.
         if (!StringUtils.isEmpty(paginationParameters.getSortOrder()))
         {
            query.append(" order by ");
            query.append(paginationParameters.getSortOrder());
         }

         // A scroll-insensitive cursor is needed because the total is read by jumping to the last
         // row and back.
         stmt = con.prepareStatement(query.toString(), java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
         // Bind order: bank id, two type codes, the roledest code when a product is given, then
         // the search criteria values.
         Integer index = 1;
         stmt.setInt(index++, company.getIdAsInt());

         stmt.setString(index++, "03");

         stmt.setString(index++, "06");

         if (!product.equals("*"))
         {
            if (option != null && option.equals("customerentities"))
            {
               stmt.setString(index++, "04");
            }
            else
            {
               stmt.setString(index++, "03");

            }
         }

         Utils.filterCriteriaBindVariable(searchCriteriaList, stmt, index);
         // The catch path prepares the same SQL and rebinds every value in the same order as the
         // first attempt.
         try
         {
            rset = stmt.executeQuery();
         }
         catch (SQLException e)
         {
            // Retry with a forward-only result set and no row count
            paginationParameters.setCountIndex(0);
            // Setting the count index to 0 turns off both the last-row count and the early break
            // below, so the total becomes the number of rows actually read.
            stmt.close();

            stmt = con.prepareStatement(query.toString(), java.sql.ResultSet.TYPE_FORWARD_ONLY,
               ResultSet.CONCUR_READ_ONLY);
            Integer retryIndex = 1;
            stmt.setInt(retryIndex++, company.getIdAsInt());
            stmt.setString(retryIndex++, "03");
            stmt.setString(retryIndex++, "06");
            if (!product.equals("*"))
            {
               stmt.setString(retryIndex++, (option != null && option.equals("customerentities")) ? "04" : "03");
            }
            Utils.filterCriteriaBindVariable(searchCriteriaList, stmt, retryIndex);
            rset = stmt.executeQuery();
         }

         // set the number of results if countIndex is not 0
         if (paginationParameters.getCountIndex() != 0)
         {

            // last() returns false on an empty result, and then none of the count or index
            // corrections run.
            if (rset.last())
            {
               paginationResult.setNumRows(rset.getRow());

               /**
                * This code determines if the "*" row needs to be added to the screen. It
                * shoud only be added when no search criteria is specified
                */
               if (searchCriteriaList.size() > 0)
               {
                  // search criteria contains a wildcard
                  if (!searchWildCard)
                  {
                     // When search criteria are present and none is a "*" search, the wildcard is
                     // dropped so that no extra row is counted and no page shift happens below.
                     wildcard = false;
                  }
               }

               if (wildcard)
               {
                  // The total counts the "*" row the caller will add: 25 matching customers give
                  // numRows 26.
                  paginationResult.setNumRows(rset.getRow() + 1);
               }
               // fix beginIndex if superior to the numRows
               if (paginationResult.getNumRows() < startIndex)
               {
                  // A start past the total jumps back to the first page. With numRows 5, start 20
                  // and count 10, start becomes 0 and end becomes 10, which the next check clamps
                  // to 5.
                  startIndex = 0;
                  endIndex = startIndex + paginationParameters.getCountIndex();
                  // reset pagination parameters
                  paginationParameters.setStartIndex(startIndex);
               }

               // fix endIndex if superior to the numRows
               if (paginationResult.getNumRows() < endIndex)
               {
                  // The end index is clamped to the total so the loop and the caller never expect
                  // rows beyond it.
                  endIndex = paginationResult.getNumRows();
                  // reset pagination parameters
                  paginationParameters.setEndIndex(endIndex);
               }

               // now reset the cursor (pos before first)
               rset.beforeFirst();
            }
         }

         partner = null;

         // On the first page one slot is kept for the "*" row; on later pages both bounds move
         // back one because the "*" row took position 0. With count 10, page one reads rows 0 to 8
         // and page two, starting at 10, reads rows 9 to 18.
         if (wildcard && startIndex == 0)
         {
            endIndex--;
         }

         if (wildcard && (startIndex != 0))
         {
            startIndex--;
            endIndex--;
         }

         // counter is the zero-based row position; only rows with startIndex <= counter < endIndex
         // become companies.
         while (rset.next())
         {
            // fill in the result
            if (counter >= startIndex && counter < endIndex)
            {
               partner = GTPSecurity.getCompanyInstance();
               // Each getter position matches the column list built at the top of this method.
               partner.setId(rset.getInt(1));
               partner.setCompany_group(new BigDecimal(rset.getInt(2)));
               partner.setName(rset.getString(3));
               partner.setAddress_line_1(rset.getString(4));
               partner.setAddress_line_2(rset.getString(5));
               partner.setDom(rset.getString(6));
               partner.setCountry(rset.getString(7));
               partner.setContact_name(rset.getString(8));
               partner.setPhone(rset.getString(9));
               partner.setFax(rset.getString(10));
               partner.setTelex(rset.getString(11));
               partner.setIso_code(rset.getString(12));
               partner.setReference(rset.getString(13));
               partner.setEmail(rset.getString(14));
               partner.setWeb_address(rset.getString(15));
               partner.setType(rset.getString(16));
               partner.setStreet_name(rset.getString(17));
               partner.setTown_name(rset.getString(18));
               partner.setPost_code(rset.getString(19));
               partner.setCountry_sub_div(rset.getString(20));
               partner.setOwner_id(new Integer(rset.getInt(21)));
               partner.setBase_cur_code(rset.getString(22));
               partner.setLanguage(rset.getString(23));
               partner.setAbbv_name(rset.getString(24));
               partner.setCharge_account_address_line_1(rset.getString(25));
               partner.setCharge_account_address_line_2(rset.getString(26));
               partner.setCharge_account_address_line_3(rset.getString(27));
               partner.setCharge_account_address_line_4(rset.getString(28));

               // Added to the comparator-backed set, so the order of the returned result follows
               // that set.
               result.add(partner);
            }
            // stop once the requested page is filled
            if (counter >= endIndex && paginationParameters.getCountIndex() != 0)
            {
               break;
            }
            counter++;
         }

         paginationResult.setResult(result);

         // in the case paginationParameters.getCountIndex() == 0 ,
         // the number of result is counter
         if (paginationParameters.getCountIndex() == 0)
         {
            // Without a scrollable count the total is the number of rows read, which is why the
            // break above is disabled in that case.
            paginationResult.setNumRows(counter);
         }
      }
      catch (Exception e)
      {
         // The error message carries the SQL text; if the connection could not be obtained the
         // query is still empty and "No Statement" is reported instead.
         if (query.length() == 0)
         {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("E20444 - getCustomers, Exception : ").append(
            query.toString()).toString(), e);
      }
      finally
      {
         // Close resultset
         if (rset != null)
         {
            try
            {
               rset.close();
            }
            catch (SQLException e)
            {
               GTPException.log("Error in closing resultset", e);
            }
         }
         if (stmt != null)
         {
            try
            {
               stmt.close();
            }
            catch (Exception exc)
            {
               GTPException.log("Error in closing resource", exc);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception exc)
         {
            GTPException.log("Error in closing resource", exc);
         }
      }
      return paginationResult;
   }

   /**
    * Returns the customer's reference with the user's bank, or "" for other products, when there
    * is no match, or when reading the references fails.
    */
   private String getBeneficiaryReference(final String product, final GTPCompany customer, final RunData data)
   {
      // Beneficiary Reference attributes
      String benref = "";

      final GTPUser user = (GTPUser) data.getUser();

      // Only these three product codes look at beneficiary references; every other product returns
      // "" without any lookup.
      if ("BR".equals(product) || "SR".equals(product) || "EL".equals(product))
      {
         CustomerReferenceSet custRefSet = null;

         try
         {
            custRefSet = GTPSecurity.getReferences(customer);

            final Iterator itr = custRefSet.getListOfCustomerReferences().iterator();
            while (itr.hasNext())
            {
               final CustomerReference custReference = (CustomerReference) itr.next();
               // The first reference whose bank equals the user's company wins and the loop stops
               // there.
               if (custReference.getBank().equals(user.getCompany()))
               {
                  benref = custReference.getReference();
                  break;
               }
            }
         }
         catch (GTPException e)
         {
            // A failure is logged and turned into the empty result rather than failing the whole
            // row.
            GTPException.log("Error While getting beneficiary reference: ", e);
         }
      }

      return benref;
   }

   // Lists the related and owned companies, or the entities of one company
   private String getCompaniesEntities(final RunData data, final ParameterParser params)
   {

      // No paging, sorting field or numRows here: the whole list is returned in one response.
      CompanySet companies;
      final String companyAbbvName = params.getString("featureid");
      final String fields = params.getString("fields");
      final String option = data.getParameters().getString("option");
      final String product = params.getString("productcode");

      final JSONObject jsonParentObject = new JSONObject();

      try
      {
         jsonParentObject.put("identifier", "ABBVNAME");
         jsonParentObject.put("label", "ABBVNAME");

         final JSONArray jsonParentArray = new JSONArray();

         final GTPCompany currentCompany =
            GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser()).getCompanyType());

         // Entity mode lists the featureid company's entities that offer the product; otherwise
         // the user company's related and owned companies are listed.
         if ((option != null) && "customerentities".equals(option))
         {
            int id = 0;
            companies = new CompanySet();
            final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            final List entities = Entity.retrieveFromCompany(company.getIdAsString());
            final Iterator itr = entities.iterator();
            while (itr.hasNext())
            {
               id++;
               final Entity entity = (Entity) itr.next();

               // An entity is skipped only when a real product is given and it is missing from the
               // entity's loaded products; an empty product or "*" keeps every entity.
               if (StringUtils.isNotEmpty(product) && !"*".equals(product) && !entity.getProducts().contains(product))
                  continue;
               final GTPCompany entityComp = GTPSecurity.getCompanyInstance();
               entityComp.setId(company.getIdAsInt());
               // The suffix counter also counts skipped entities, so suffixes can have gaps: if
               // the second entity is skipped, the third still gets suffix 3.
               entityComp.setAbbv_name(entity.getAbbv_name().getValue() + id);
               entityComp.setName(entity.getName().getValue());
               entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
               entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
               entityComp.setDom(entity.getDom().getValue());
               entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
               entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
               companies.add(entityComp);
            }
         }
         else
         {
            // Only the sort direction is set here; the comparator keeps its default field.
            final CompanyComparator comparator = new CompanyComparator();
            final String orderType = data.getParameters().getString("order_type");
            if ((orderType != null) && !"asc".equals(orderType))
            {
               comparator.setAscending(false);
            }
            else
            {
               comparator.setAscending(true);
            }

            // Related companies are loaded first and the owned-customer set is then added to the
            // same set; every entry is then checked for entities of the product.
            companies = GTPSecurity.getRelationList(currentCompany, comparator);
            final CompanySet ownedCompanies = GTPSecurity.getCustomerList(currentCompany, comparator);
            companies.add(ownedCompanies);
            for (int i = 0; i < companies.size(); i++)
            {
               GTPCompany company = companies.getCompanysArray()[i];
               if (Entity.hasCompany(company.getIdAsString(), product))
                  company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
            }

         }

         final Iterator ite = companies.elements();
         while (ite.hasNext())
         {
            final GTPCompany customer = ((GTPCompany) ite.next());
            customer.getIdAsString();
            // Entity rows display the parent company's real name; company rows use their own
            // abbv_name.
            String abbv_name =
               (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer
                  .getAbbv_name();
            String entity_abbv_name =
               (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
            String name = customer.getName();
            String addresse_line1 = customer.getAddress_line_1();
            String addresse_line2 = customer.getAddress_line_2();
            String dom = customer.getDom();

            StringBuilder fieldsValues = new StringBuilder();
            // Unlike the other builders, the passBack array holds only two values: abbreviated
            // name and name.
            fieldsValues.append("['").append(ConvertTools.filterString(abbv_name));
            fieldsValues.append("','").append(ConvertTools.filterString(name)).append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            JSONObject jsonObj = new JSONObject();
            String link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", SecurityUtils.encodeHTML(abbv_name));
            if ((option != null) && "customerentities".equals(option))
            {
               // In entity mode the entity name is added as plain encoded text without a link.
               jsonObj.put(ENTITY, SecurityUtils.encodeHTML(entity_abbv_name));
            }
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));
            jsonParentArray.put(jsonObj);
         }
         jsonParentObject.put("items", jsonParentArray);
      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }

      return jsonParentObject.toString();
   }

   /**
    * Lists the entities of one company straight from GTP_ENTITY, optionally filtered by product
    * and optionally headed by a "*" row. The company comes from the "company" parameter, except
    * that customer and counterparty users are held to their own company. The system-features
    * context check must pass before any SQL runs.
    */
   private String getCompanyEntities(final RunData data, final ParameterParser params, final boolean withWildCard)
   {

      GTPUser user = (GTPUser) data.getUser();
      user.getLanguage();
      final String fields = params.getString("fields");
      data.getParameters().getString("option");
      final String orderCol = data.getParameters().getString("order_col");
      final String orderType = data.getParameters().getString("order_type");
      final String product = params.getString("productcode");
      final String reset_form_name = data.getParameters().getString("resetformname");
      final String reset_fields = data.getParameters().getString("resetfields");

      Connection con = null;
      Statement stmt = null;
      StringBuilder query = new StringBuilder();
      JSONObject jsonParentObject = new JSONObject();
      ResultSet rset = null;
      try
      {
         jsonParentObject.put("identifier", "ABBVNAME");
         jsonParentObject.put("label", "ABBVNAME");
         JSONArray jsonParentArray = new JSONArray();

         // A non-empty "company" parameter wins; otherwise the user's own company is used.
         String companyAbbvName =
            (data.getParameters().getString("company") != null)
               && (data.getParameters().getString("company").length() > 0) ? data.getParameters().getString("company")
               : user.getCompany_abbv_name();
         // Customers and counterparties cannot choose a company: whatever the parameter says,
         // their own company is used.
         if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user))
         {
            companyAbbvName = user.getCompany_abbv_name();
         }

         final int companyId = GTPSecurity.getCompany(companyAbbvName).getIdAsInt();
         // A failed check throws, the catch below logs it, and the client receives JSON with only
         // "identifier" and "label", without "items".
         if (!GTPSecurityCheck.checkSystemFeaturesContext(String.valueOf(companyId), user))
         {
            throw new GTPException("The entity doesnot belong to logged in user company");
         }
         con = PoolBrokerService.getConnection();
         // The five selected columns are read back by position 1 to 5 in the loop below, so this
         // order must match those reads.
         query.append("Select ").append("abbv_name, ").append("name, ").append("address_line_1, ").append(
            "address_line_2, ").append("dom ").append(" from ").append("GTP_ENTITY").append(" data ");

         // With a real product, an entity is kept only when a large-parameter key row for this
         // company, keyed by the company's abbreviated name and the entity's key_2, points to data
         // whose data_1 equals the product. Text values are escaped with prepareStringForQuery and
         // the company id is an int.
         if ((product != null) && (product.length() != 0) && !"*".equals(product))
         {
            query.append(" ,  ").append("GTP_LARGE_PARAM_KEY").append(" lkey, ").append("GTP_LARGE_PARAM_DATA")
               .append(" data2 ");
         }

         query.append(" where data.").append("company_id").append(" = '").append(companyId).append("'");
         if ((product != null) && (product.length() != 0) && !"*".equals(product))
         {
            query.append(" and lkey.").append("company_id").append(" = '").append(companyId).append("'");
            query.append(" and lkey.").append("key_1").append(" = '").append(
               ConvertTools.prepareStringForQuery(companyAbbvName)).append("'");
            query.append(" and lkey.").append("key_2").append(" = data.")
               .append("key_2");
            query.append(" and lkey.").append("param_id").append(" = data2.").append(
               "param_id");
            query.append(" and data2.").append("data_1").append(" = '").append(
               ConvertTools.prepareStringForQuery(product)).append("'");
         }
         // order column and direction come from the request, so only plain identifiers and ASC/DESC are accepted
         if ((orderCol != null) && orderCol.matches("[A-Za-z0-9_.]+"))
         {
            query.append(" order by ").append(orderCol);
         }
         // The direction is appended only when it is asc or desc in any letter case.
         if ((orderType != null) && ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)))
         {
            query.append(" ").append(orderType);
         }

         stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         rset = stmt.executeQuery(query.toString());

         // The "*" row comes first and uses the company's own name and address for display, while
         // passing back "*", "*" and three empty strings.
         if (withWildCard)
         {
            // Looked up again by abbreviated name to get the display name and address lines;
            // filterNull keeps missing values out of the cells.
            GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString("*")).append("','")
               .append(ConvertTools.filterString("*")).append("','").append(ConvertTools.filterString(""))
               .append("','").append(ConvertTools.filterString("")).append("','")
               .append(ConvertTools.filterString("")).append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            String link = jsPassBackCall.toString();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement("*"));
            jsonObj.put("ABBVNAME", "*");
            jsonObj.put("NAMELINK", new A(link).addElement(ConvertTools.filterNull(company.getName())));
            jsonObj.put("NAME", ConvertTools.filterNull(company.getName()));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(ConvertTools.filterNull(company.getAddress_line_1())));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(ConvertTools.filterNull(company.getAddress_line_2())));
            jsonObj.put("DOMICILE", new A(link).addElement(ConvertTools.filterNull(company.getDom())));
            jsonParentArray.put(jsonObj);

         }

         String link;
         JSONObject jsonObj;
         while (rset.next())
         {
            String abbv_name = rset.getString(1);
            String name = rset.getString(2);
            String addresse_line1 = rset.getString(3);
            String addresse_line2 = rset.getString(4);
            String dom = rset.getString(5);

            StringBuilder fieldsValues = new StringBuilder();
            // Five passBack values in the same order as the query columns: abbreviated name, name,
            // two address lines and domicile.
            fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("','")
               .append(ConvertTools.filterString(name)).append("','").append(ConvertTools.filterString(addresse_line1))
               .append("','").append(ConvertTools.filterString(addresse_line2)).append("','")
               .append(ConvertTools.filterString(dom)).append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");
            // When a reset form is named, a fncResetCurrentData call for that form and its fields
            // runs before the passBack.
            if ((reset_form_name != null) && (reset_form_name.length() != 0))
            {
               String resetfieldsValues = "";
               jsPassBackCall.append("fncResetCurrentData('").append(SecurityUtils.encodeJavaScript(reset_form_name)).append("','")
                  .append(SecurityUtils.encodeJavaScript(reset_fields)).append("', ").append(resetfieldsValues).append(");");
            }
            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            jsonObj = new JSONObject();
            link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", SecurityUtils.encodeHTML(abbv_name));
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));
               
            jsonParentArray.put(jsonObj);
         }
         jsonParentObject.put("items", jsonParentArray);

         rset.close();
         // Setting the statement to null stops the finally block from closing it a second time.
         stmt.close();
         stmt = null;
      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }
      finally
      {
         // Close resultset
         if (rset != null)
         {
            try
            {
               rset.close();
            }
            catch (SQLException e)
            {
               GTPException.log("Error in closing resultset", e);
            }
         }
         if (stmt != null)
         {
            try
            {
               stmt.close();
            }
            catch (Exception ee)
            {
               LOG.error("Low level error for closing statement ", ee);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception ex)
         {
            new GTPException(data, "Error while releasing connection", ex);
         }
      }
      return jsonParentObject.toString();
   }

   /**
    * Lists the user's entities that are linked to a customer reference given encrypted in
    * "featureid"; with no reference it returns the plain user entity list instead. Product and
    * sub-products narrow the entities the user may pick from.
    */
   private String getEntitiesFromReference(final RunData data, final ParameterParser params)
   {

      final GTPUser user = (GTPUser) data.getUser();

      final JSONObject jsonParentObject = new JSONObject();

      try
      {
         jsonParentObject.put("identifier", "ABBVNAME");
         jsonParentObject.put("label", "ABBVNAME");
         // "items" starts as an empty string and is replaced by the array only inside the
         // rendering loop, so with no matching entities the client receives "items" as "".
         jsonParentObject.put("items", "");

         final JSONArray jsonParentArray = new JSONArray();

         String product = params.getString("productcode");
         final String reference = params.getString("featureid");
         String subProduct = params.getString("subproductcode");

         // An empty or missing reference hands the whole request to getUserEntities without a
         // wildcard row.
         if (reference == null || "".equals(reference))
            return getUserEntities(data, params, false);

         if ((product == null) || (product.length() == 0))
         {

            product = "*";
         }

         final CodeField productFld = new CodeField("N001");
         productFld.setValue(product);

         if ((subProduct == null) || (subProduct.length() == 0))
         {

            subProduct = "*";
         }

         // Sub-product codes are comma-separated and each keeps only the text after its first
         // colon: "A:X,B:Y" becomes ["X","Y"], while a code without a colon is kept as is.
         final String[] subProductCodes = subProduct.split(",");

         final CodeField subproductFld = new CodeField("N047");
         subproductFld.setName("subproduct");
         for (int i = 0; i < subProductCodes.length; i++)
         {
            String subProdCode = subProductCodes[i];
            final int indexOf = subProdCode.indexOf(':');
            if (indexOf != -1)
            {
               subProdCode = subProdCode.substring(indexOf + 1);
               subProductCodes[i] = subProdCode;
            }
            // The field ends up holding only the last code of the list.
            subproductFld.setValue(subProdCode);
         }

         // The user's entities for the product and all listed sub-products are the starting set
         // before the reference filter.
         List entities = user.getEntities(product, subProductCodes);

         // Get reference if existing or creating inside pick list
         if (reference != null)
         {
            final EntityReferenceSet entityRef = new EntityReferenceSet();
            // The reference is decrypted and its entity references loaded; their entity ids form
            // the allowed set.
            entityRef.retrieveEntityReferenceFromCustomerReference(Crypto.decrypt(reference));
            List<EntityReference> entityRefList = entityRef.getListEntityReference();

            List<Integer> entityIdList = new ArrayList();

            Iterator<EntityReference> entityReference = entityRefList.iterator();
            while (entityReference.hasNext())
            {
               EntityReference curEntityReference = entityReference.next();
               entityIdList.add(curEntityReference.getEntity_id().getValue());
            }

            // Removing by index shifts later elements left, so i is stepped back to re-check the
            // same position; without that, the entity after a removed one would be skipped.
            for (int i = 0; i < entities.size(); i++)
            {
               int curEntityId = ((Entity) entities.get(i)).getEntity_id().getValue();

               // The int entity id is boxed to Integer, so contains compares values and not
               // identities.
               if (!entityIdList.contains(curEntityId))
               {
                  entities.remove(i);
                  i--;
               }
            }
         }
         else
         {
            final EntityReferenceSet entityRef = new EntityReferenceSet();
            List<EntityReference> entityRefList = new ArrayList();

            for (int i = 0; i < entities.size(); i++)
            {
               String curEntityId = ((Entity) entities.get(i)).getEntity_id().toString();

               entityRef.retrieveEntityReferenceFromEntity(curEntityId);
               entityRefList = entityRef.getListEntityReference();

               if (!entityRefList.isEmpty())
               {
                  entities.remove(i);
                  i--;
               }
            }
         }

         for (int i = 0; i < entities.size(); i++)
         {

            final Entity entity = (Entity) entities.get(i);
            String abbv_name = entity.getAbbv_name().getValue();
            String name = entity.getName().getValue();
            String addresse_line1 = entity.getAddress_line_1().getValue();
            String addresse_line2 = entity.getAddress_line_2().getValue();
            String dom = entity.getDom().getValue();
            entity.getEntity_id().getValue();

            StringBuilder fieldsValues = new StringBuilder();
            // Five passBack values: abbreviated name, name, two address lines and domicile.
            fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("','")
               .append(ConvertTools.filterString(name)).append("','").append(ConvertTools.filterString(addresse_line1))
               .append("','").append(ConvertTools.filterString(addresse_line2)).append("','")
               .append(ConvertTools.filterString(dom)).append("']");

            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            final String reset_form_name = params.getString("resetformname");
            final String reset_fields = params.getString("resetfields");
            // With a reset form, fncPopulateReferencesParent receives the form name, the reset
            // fields and the chosen abbreviated name before the passBack runs.
            if ((reset_form_name != null) && (reset_form_name.length() != 0))
            {
               jsPassBackCall.append("fncPopulateReferencesParent('").append(SecurityUtils.encodeJavaScript(reset_form_name)).append("',")
                  .append(reset_fields).append(",'").append(ConvertTools.filterString(abbv_name)).append("');");
            }

            final String fields = params.getString("fields");
            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            JSONObject jsonObj = new JSONObject();
            String link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", SecurityUtils.encodeHTML(abbv_name));
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));
               
            jsonParentArray.put(jsonObj);

            // Re-put on every iteration; only the first put changes the value, from "" to the
            // shared array.
            jsonParentObject.put("items", jsonParentArray);

         }

      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }

      return jsonParentObject.toString();
   }

   /**
    * Lists the user's entities for the product with structured address fields for FSCM screens,
    * optionally headed by a "*" row. The address type is read directly from the first parameter
    * row's DATA_1, and only PA fills street, town, post code and sub-division.
    */
   private String getFscmUserEntities(final RunData data, final ParameterParser params, final boolean withWildcard)
   {

      final GTPUser user = (GTPUser) data.getUser();
      final JSONObject jsonParentObject = new JSONObject();
      final String fields = params.getString("fields");
      params.getString("featureid");
      final String PA = "PA";

      try
      {
         jsonParentObject.put("identifier", "ABBVNAME");
         jsonParentObject.put("label", "ABBVNAME");

         final JSONArray jsonParentArray = new JSONArray();

         String product = params.getString("productcode");

         if ((product == null) || (product.length() == 0))
         {

            product = "*";
         }

         final CodeField productFld = new CodeField("N001");
         productFld.setValue(product);

         // The "*" row's passBack array has seven values, "*", "*" and five empty strings,
         // matching the seven values of the entity rows below.
         if (withWildcard)
         {
            StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString("*")).append("','")
               .append(ConvertTools.filterString("*")).append("','").append(ConvertTools.filterString(""))
               .append("','").append(ConvertTools.filterString("")).append("','")
               .append(ConvertTools.filterString("")).append("','").append(ConvertTools.filterString(""))
               .append("','").append(ConvertTools.filterString("")).append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            String link = jsPassBackCall.toString();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement("*"));
            jsonObj.put("ABBVNAME", "*");
            jsonObj.put("NAMELINK", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("NAME", ConvertTools.filterNull(""));
            jsonObj.put("STREETNAME", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("TOWNNAME", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("COUNTRY_SUB_DIV", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("POSTCODE", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("COUNTRY", new A(link).addElement(ConvertTools.filterNull("")));
            jsonParentArray.put(jsonObj);

         }

         String address_type = "";
         final ParameterKey pKeyReport = new ParameterKey();
         pKeyReport.setBrch_code("00001");
         pKeyReport.setParm_id("P347");
         pKeyReport.addKey("KEY_1", product);
         final List<ParameterData> address_type_result = ParameterData.retrieveAllParameterSet(pKeyReport);

         // Only the first parameter row is used; with no rows the address type stays empty and no
         // structured address is filled.
         if (address_type_result.size() != 0)
         {
            Iterator iteReports = address_type_result.iterator();
            ParameterData reportParamData = (ParameterData) iteReports.next();
            address_type = reportParamData.getData("DATA_1");
         }

         // All sub-products are included through "*", unlike getUserEntities, which narrows by
         // sub-product codes.
         List entities = user.getEntities(product, "*");

         String link;
         JSONObject jsonObj;

         for (int i = 0; i < entities.size(); i++)
         {
            String street_name = "";
            String town_name = "";
            String post_code = "";
            String country_sub_div = "";
            final Entity entity = (Entity) entities.get(i);
            String abbv_name = entity.getAbbv_name().getValue();
            String name = entity.getName().getValue();

            // For address types other than PA the four structured fields stay empty; the country
            // is always filled.
            if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
            {
               street_name = entity.getStreet_name().getStringValue();
               town_name = entity.getTown_name().getValue();
               post_code = entity.getPost_code().getValue();
               country_sub_div = entity.getCountry_sub_div().getValue();
            }

            String country = entity.getCountry().getValue();

            StringBuilder fieldsValues = new StringBuilder();
            // Create a javascript array with the entity's name and address values
            fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("','")
               .append(ConvertTools.filterString(name)).append("','")
               .append(ConvertTools.filterString(street_name)).append("','")
               .append(ConvertTools.filterString(town_name)).append("','")
               .append(ConvertTools.filterString(country_sub_div)).append("','")
               .append(ConvertTools.filterString(post_code)).append("','")
               .append(ConvertTools.filterString(country)).append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            final String reset_form_name = params.getString("resetformname");
            final String reset_fields = params.getString("resetfields");
            if ((reset_form_name != null) && (reset_form_name.length() != 0))
            {
               jsPassBackCall.append("fncPopulateReferencesParent('").append(SecurityUtils.encodeJavaScript(reset_form_name)).append("',")
                  .append(reset_fields).append(",'").append(ConvertTools.filterString(abbv_name)).append("');");
            }
            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            jsonObj = new JSONObject();
            link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", SecurityUtils.encodeHTML(abbv_name));
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("STREETNAME", new A(link).addElement(SecurityUtils.encodeHTML(street_name)));
            jsonObj.put("TOWNNAME", new A(link).addElement(SecurityUtils.encodeHTML(town_name)));
            jsonObj.put("COUNTRY_SUB_DIV", new A(link).addElement(SecurityUtils.encodeHTML(country_sub_div)));
            jsonObj.put("POSTCODE", new A(link).addElement(SecurityUtils.encodeHTML(post_code)));
            jsonObj.put("COUNTRY", new A(link).addElement(ConvertTools.filterNull(country)));
            jsonParentArray.put(jsonObj);

         }
         jsonParentObject.put("items", jsonParentArray);

      }
      catch (Exception e)
      {
         // Errors here go to this class's logger instead of GTPException.log; the JSON built so
         // far is still returned.
         LOG.error("Error While invoking GetEntities.", e);
      }

      return jsonParentObject.toString();
   }

   /**
    * Builds an unpaginated customer or entity list: related companies that hold the product
    * permission, or the featureid company's entities that offer the product, optionally followed
    * by a "*" row. Values passed back are escaped with ConvertTools.filterString instead of
    * SecurityUtils.encodeJavaScript.
    */
   @SuppressWarnings("unused")
   private String getReceivers(final RunData data, final ParameterParser params)
   {
      final GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      final String PA = "PA";
      final String CA = "CA";
      final String SA = "SA";
      CompanySet companies;
      // Only "Y" enables the "*" row, which is appended after all company or entity rows.
      final boolean wildCard = "Y".equals(params.getString("wildcard"));
      final String companyAbbvName = params.getString("featureid");
      final String fields = params.getString("fields");
      final String option = data.getParameters().getString("option");
      final String orderCol = data.getParameters().getString("order_col");
      final String orderType = data.getParameters().getString("order_type");

      String product = data.getParameters().getString("productcode");

      if ((product == null) || (product.length() == 0))
         product = "*";

      final String entity_form_name = data.getParameters().getString("formname");
      final String entityContext = data.getParameters().getString("entitycontext");
      final RequestParametersSet currentParams =
         new RequestParametersSet().add(new RequestParameter("formname", entity_form_name)).add(
            new RequestParameter("fields", fields)).add(new RequestParameter("productcode", product)).add(
            new RequestParameter("entitycontext", entityContext));

      IMG aDisplayEntities = new IMG(ImageResourceProvider.getImage("EXPAND")).setBorder(0);
      aDisplayEntities.setTitle(Localization.getGTPString(language, "ACTION_SHOW_CUSTOMER_ENTITIES"));

      final JSONObject jsonParentObject = new JSONObject();

      try
      {
         jsonParentObject.put("label", "ABBVNAME");

         JSONArray jsonParentArray = new JSONArray();

         CompanyComparator comparator = new CompanyComparator();
         if ((orderType != null) && !"asc".equals(orderType))
         {
            comparator.setAscending(false);
         }
         else
         {
            comparator.setAscending(true);
         }
         if ((orderCol != null) && "ABBV_NAME".equals(orderCol))
         {
            comparator.setComparatorField("ABBV_NAME");

         }
         if ((orderCol != null) && "NAME".equals(orderCol))
         {
            comparator.setComparatorField("NAME");
         }
         if ((orderCol != null) && "ADDRESS_LINE_1".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_1");
         }
         if ((orderCol != null) && "ADDRESS_LINE_2".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_2");
         }
         if ((orderCol != null) && "DOM".equals(orderCol))
         {
            comparator.setComparatorField("DOM");
         }

         final GTPCompany currentCompany =
            GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser()).getCompanyType());

         String address_type = "";
         final ParameterKey pKeyReport = new ParameterKey();
         pKeyReport.setBrch_code("00001");
         pKeyReport.setParm_id("P347");
         pKeyReport.addKey("KEY_1", product);
         final List<ParameterData> address_type_result = ParameterData.retrieveAllParameterSet(pKeyReport);

         if (address_type_result.size() != 0)
            address_type = Utils.getAddressType(address_type_result, product, "");

         if ((option != null) && "customerentities".equals(option))
         {
            int id = 0;
            companies = new CompanySet();
            final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            final List entities = Entity.retrieveFromCompany(company.getIdAsString());
            final Iterator itr = entities.iterator();
            while (itr.hasNext())
            {
               id++;
               final Entity entity = (Entity) itr.next();

               // "*" keeps every entity; otherwise the entity's loaded products must contain the
               // product code.
               if (product.equals("*") || entity.getProducts().contains(product))
               {
                  final GTPCompany entityComp = GTPSecurity.getCompanyInstance();
                  entityComp.setId(company.getIdAsInt());
                  // The suffix counts every entity, including those filtered out by product, so
                  // suffixes can have gaps.
                  entityComp.setAbbv_name(entity.getAbbv_name().getValue() + id);
                  entityComp.setName(entity.getName().getValue());
                  // Same address mapping as getCustomersList: PA structured, SA alternative lines
                  // when present, CA plain lines; any other type leaves the lines empty.
                  if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
                  {
                     entityComp.setAddress_line_1(entity.getStreet_name().getStringValue());
                     entityComp.setAddress_line_2(entity.getTown_name().getValue());
                     entityComp.setDom(entity.getCountry_sub_div().getValue());
                  }
                  else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA))
                  {
                     if (entity.getObjectData().contains("alternative_address_line_1"))
                     {
                        entityComp.setAddress_line_1(entity.getObjectData().getField("alternative_address_line_1")
                           .toString());
                     }
                     if (entity.getObjectData().contains("alternative_address_line_2"))
                     {
                        entityComp.setAddress_line_2(entity.getObjectData().getField("alternative_address_line_2")
                           .toString());
                     }
                     if (entity.getObjectData().contains("alternative_address_line_3"))
                     {
                        entityComp.setDom(entity.getObjectData().getField("alternative_address_line_3").toString());
                     }
                  }
                  else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA))
                  {
                     entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
                     entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
                     entityComp.setDom(entity.getDom().getValue());
                  }
                  entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
                  entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
                  companies.add(entityComp);
               }
            }
         }
         else
         {
            companies = new CompanySet();
            final CompanySet buffer = GTPSecurity.getRelationList(currentCompany, comparator);
            for (int i = 0; i < buffer.size(); i++)
            {
               final GTPCompany company = buffer.getCompanysArray()[i];
               // Companies without permission for the product are left out entirely unless the
               // product is "*".
               if ("*".equals(product) || GTPSecurityCheck.hasCompanyProductPermission(company, product))
               {
                  if (Entity.hasCompany(company.getIdAsString(), product))
                     company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
                  companies.add(company);
               }
            }

         }

         // The "*" row has id -1 and empty address lines, and is added whatever the page or
         // search.
         if (wildCard)
         {
            final GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
            wildCardComp.setId(-1);
            wildCardComp.setAbbv_name("*");
            wildCardComp.setName("*");
            wildCardComp.setAddress_line_1("");
            wildCardComp.setAddress_line_2("");

            companies.add(wildCardComp);

         }

         JSONObject jsonObj;
         String link;

         for (int i = 0; i < companies.size(); i++)
         {
            final GTPCompany customer = companies.getCompanysArray()[i];
            String company_id = customer.getIdAsString();
            String addresse_line1 = "";
            String addresse_line2 = "";
            String dom = "";

            String abbv_name =
               (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer
                  .getAbbv_name();
            String entity_abbv_name =
               (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
            String name = customer.getName();

            if ((option != null) && "customerentities".equals(option))
            {
               addresse_line1 = customer.getAddress_line_1();
               addresse_line2 = customer.getAddress_line_2();
               dom = customer.getDom();
            }
            else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
            {
               addresse_line1 = customer.getStreet_name();
               addresse_line2 = customer.getTown_name();
               dom = customer.getCountry_sub_div();

            }
            else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA))
            {
               addresse_line1 = customer.getAddress_line_1();
               addresse_line2 = customer.getAddress_line_2();
               dom = customer.getDom();
            }
            else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA))
            {

               addresse_line1 = customer.getCharge_account_address_line_1();
               addresse_line2 = customer.getCharge_account_address_line_2();
               dom = customer.getCharge_account_address_line_3();
            }

            String benref = getBeneficiaryReference(product, customer, data);

            StringBuilder fieldsValues = new StringBuilder();
            // Seven passBack values: company id, abbreviated name, entity name, name, two address
            // lines and domicile, then the beneficiary reference makes eight.
            fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("','")
               .append(ConvertTools.filterString(abbv_name)).append("','");

            if (customer.getPerm(ENTITY_ABBV_NAME) != null)
            {
               fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
            }
            else
            {
               fieldsValues.append(ConvertTools.filterString(""));
            }

            fieldsValues.append("','").append(ConvertTools.filterString(name)).append("','")
               .append(ConvertTools.filterString(addresse_line1)).append("','")
               .append(ConvertTools.filterString(addresse_line2)).append("','").append(ConvertTools.filterString(dom))
               .append("','").append(ConvertTools.filterString(benref)).append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
            paramsDisplayEntities.addAll(currentParams);
            paramsDisplayEntities.add(new RequestParameter("option", "customerentities")).add(
               new RequestParameter("featureid", abbv_name));

            A anchorEntities = new A();
            anchorEntities.addAttribute("onclick", new StringBuilder("oblatro.showEntityDialog('entity',\"")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",'")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("', '', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option"))).append("', 'width:640px;height:350px;', '")
               .append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("','',true, true, 'prefix')").toString());
            anchorEntities.setHref("javascript:void(0);");
            anchorEntities.addElement(aDisplayEntities);
           
            jsonObj = new JSONObject();
            link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(ConvertTools.filterNull(abbv_name)));
            jsonObj.put("ABBVNAME", abbv_name);
            if ((option != null) && "customerentities".equals(option))
            {
               jsonObj.put(ENTITY, new A(link).addElement(SecurityUtils.encodeHTML(entity_abbv_name)));
               jsonObj.put("ENTITY_ABBV_NAME", SecurityUtils.encodeHTML(entity_abbv_name));
               jsonParentObject.put("identifier", ENTITY);
            }
            else
            {
               jsonParentObject.put("identifier", "ABBVNAME");
            }

            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));

            if ((option == null) || !"customerentities".equals(option))
            {
               if (customer.getPerm(HAS_ENTITIES) != null)
                  jsonObj.put("ENTITIES", anchorEntities);
               else
                  jsonObj.put("ENTITIES", "&nbsp;");
            }

            jsonParentArray.put(jsonObj);
         }
         jsonParentObject.put("items", jsonParentArray);
      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }

      return jsonParentObject.toString();
   }

   /**
    * This method fetches the list of customers with Entity Wildcard.
    * 
    * @param data RunData
    * @param params ParameterParser
    * @return String the JSON response
    */
   private String getReceiversWithEntityWildCard(final RunData data, final ParameterParser params)
   {
      // In entity mode the rows are the featureid company's entities plus a "*" entity row, and
      // the response is an empty string if that company is not among the user company's customers.
      // In company mode the rows are the user company's own customers, each flagged when it has
      // entities for the product.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final boolean wildCard = "Y".equals(params.getString("wildcard"));
      final String companyAbbvName = params.getString("featureid");
      final String fields = params.getString("fields");
      final String option = data.getParameters().getString("option");
      final String orderCol = data.getParameters().getString("order_col");
      final String orderType = data.getParameters().getString("order_type");
      String product = data.getParameters().getString("productcode");

      if ((product == null) || (product.length() == 0))
         product = "*";

      final String entity_form_name = data.getParameters().getString("formname");
      final String entityContext = data.getParameters().getString("entitycontext");
      final RequestParametersSet currentParams =
         new RequestParametersSet().add(new RequestParameter("formname", entity_form_name)).add(
            new RequestParameter("fields", fields)).add(new RequestParameter("productcode", product)).add(
            new RequestParameter("entitycontext", entityContext));
      final IMG aDisplayEntities =
         new IMG(ImageResourceProvider.getImage("EXPAND")).setBorder(0);
      aDisplayEntities.setTitle(Localization.getGTPString(language, "ACTION_SHOW_CUSTOMER_ENTITIES"));
      final JSONObject jsonParentObject = new JSONObject();

      try
      {
         jsonParentObject.put("label", "ABBVNAME");
         final JSONArray jsonParentArray = new JSONArray();
         final CompanyComparator comparator = new CompanyComparator();
         if ((orderType != null) && !"asc".equals(orderType))
         {
            comparator.setAscending(false);
         }
         else
         {
            comparator.setAscending(true);
         }
         if ((orderCol != null) && "ABBV_NAME".equals(orderCol))
         {
            comparator.setComparatorField("ABBV_NAME");

         }
         if ((orderCol != null) && "NAME".equals(orderCol))
         {
            comparator.setComparatorField("NAME");
         }
         if ((orderCol != null) && "ADDRESS_LINE_1".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_1");
         }
         if ((orderCol != null) && "ADDRESS_LINE_2".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_2");
         }
         if ((orderCol != null) && "DOM".equals(orderCol))
         {
            comparator.setComparatorField("DOM");
         }

         final GTPCompany currentCompany =
            GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser()).getCompanyType());
         CompanySet companies;

         // Entity mode uses "featureid" as the customer's abbreviated name.
         if ((option != null) && "customerentities".equals(option))
         {
            int id = 0;
            companies = new CompanySet();
            final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            final List entities = Entity.retrieveFromCompany(company.getIdAsString());

            final Iterator itr = entities.iterator();

            while (itr.hasNext())
            {
               id++;
               final Entity entity = (Entity) itr.next();
               // Entity rows copy the plain address lines; no address-type lookup is made in this
               // method.
               final GTPCompany entityComp = GTPSecurity.getCompanyInstance();
               entityComp.setId(company.getIdAsInt());
               entityComp.setAbbv_name(entity.getAbbv_name().getValue() + id);
               entityComp.setName(entity.getName().getValue());
               entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
               entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
               entityComp.setDom(entity.getDom().getValue());
               entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
               entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
               companies.add(entityComp);
            }

            // The customer-list check runs after the entities are loaded but before any JSON is
            // built; on failure the method returns an empty string instead of JSON.
            if (!GTPSecurity.getCustomerList(currentCompany, comparator).contains(company.getIdAsInt()))
            {
               LOG.error("Requested company is not a customer of the user company");
               return "";
            }

            // The "*" entity row keeps the customer's real id and name perm, with "*" as the
            // entity name, so choosing it passes back the customer with an entity wildcard.
            final GTPCompany entityWildcardComp = GTPSecurity.getCompanyInstance();
            entityWildcardComp.setId(company.getIdAsInt());
            entityWildcardComp.setAbbv_name("*");
            entityWildcardComp.setName("*");
            entityWildcardComp.setAddress_line_1("");
            entityWildcardComp.setAddress_line_2("");
            entityWildcardComp.setDom("");
            entityWildcardComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
            entityWildcardComp.setPerm(ENTITY_ABBV_NAME, "*");
            companies.add(entityWildcardComp);
         }
         else
         {
            companies = new CompanySet();
            // Company mode lists only the current company's own customers, with no product
            // permission filter; entities are checked only to set the expand flag.
            final CompanySet buffer = GTPSecurity.getCustomerList(currentCompany, comparator);
            for (int i = 0; i < buffer.size(); i++)
            {
               final GTPCompany company = buffer.getCompanysArray()[i];

               if (Entity.hasCompany(company.getIdAsString(), product))
                  company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
               companies.add(company);
            }
         }

         // The company-level "*" row, id -1, is separate from the entity "*" row above and can be
         // added in either mode.
         if (wildCard)
         {
            final GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
            wildCardComp.setId(-1);
            wildCardComp.setAbbv_name("*");
            wildCardComp.setName("*");
            wildCardComp.setAddress_line_1("");
            wildCardComp.setAddress_line_2("");

            companies.add(wildCardComp);
         }

         JSONObject jsonObj;
         String link;

         for (int i = 0; i < companies.size(); i++)
         {
            final GTPCompany customer = companies.getCompanysArray()[i];
            final String company_id = customer.getIdAsString();
            final String abbv_name =
               (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer
                  .getAbbv_name();
            final String entity_abbv_name =
               (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
            String name = customer.getName();

            // In entity mode every row, including the "*" entity row, shows the parent company's
            // name; the company is looked up again on each row.
            if ((option != null) && "customerentities".equals(option))
            {
               final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
               name = company.getName();
            }

            final String addresse_line1 = customer.getAddress_line_1();
            final String addresse_line2 = customer.getAddress_line_2();
            final String dom = customer.getDom();

            StringBuilder fieldsValues = new StringBuilder();
            // Seven passBack values: company id, abbreviated name, entity name or "", name, two
            // address lines and domicile.
            fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("','")
               .append(ConvertTools.filterString(abbv_name)).append("','");

            if (customer.getPerm(ENTITY_ABBV_NAME) != null)
            {
               fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
            }
            else
            {
               fieldsValues.append(ConvertTools.filterString(""));
            }

            fieldsValues.append("','").append(ConvertTools.filterString(name)).append("','")
               .append(ConvertTools.filterString(addresse_line1)).append("','")
               .append(ConvertTools.filterString(addresse_line2)).append("','").append(ConvertTools.filterString(dom))
               .append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            final RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
            paramsDisplayEntities.addAll(currentParams);
            paramsDisplayEntities.add(new RequestParameter("option", "customerentities")).add(
               new RequestParameter("featureid", abbv_name));

            final A anchorEntities = new A();
            // Same drill-down call as in getCustomersList, but the dialog here is 800 by 400
            // pixels.
            anchorEntities.addAttribute("onclick", new StringBuilder("oblatro.showEntityDialog('entity',\"")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",'")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("', '', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option"))).append("', 'width:800px;height:400px;', '")
               .append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("','', true, true, 'prefix')").toString());
            anchorEntities.setHref("javascript:void(0);");
            anchorEntities.addElement(aDisplayEntities);
           
            jsonObj = new JSONObject();
            link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", abbv_name);
            if ((option != null) && "customerentities".equals(option))
            {
               jsonObj.put(ENTITY, new A(link).addElement(SecurityUtils.encodeHTML(entity_abbv_name)));
               jsonParentObject.put("identifier", ENTITY);
            }
            else
            {
               jsonParentObject.put("identifier", "ABBVNAME");
            }
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));

            if ((option == null) || !"customerentities".equals(option))
            {
               if (customer.getPerm(HAS_ENTITIES) != null)
                  jsonObj.put("ENTITIES", anchorEntities);
               else
                  jsonObj.put("ENTITIES", "&nbsp;");
            }

            jsonParentArray.put(jsonObj);
         }
         jsonParentObject.put("items", jsonParentArray);
      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }

      return jsonParentObject.toString();
   }

   /**
    * Method to display related group customers of an Entity. <br>
    * This method fetches the list of group customers with Entity Wildcard.
    * 
    * @param data RunData
    * @param params ParameterParser
    * @return String the JSON response
    */
   private String getReceiversWithEntityWildCardWithGroup(final RunData data, final ParameterParser params)
   {
      // Same shape as getReceiversWithEntityWildCard, with three differences: company mode lists
      // related companies that hold the product permission and are not of type "06", entity mode
      // does no customer-list check, and each row passes back the entity id as an eighth value.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final boolean wildCard = "Y".equals(params.getString("wildcard"));
      final String companyAbbvName = params.getString("featureid");
      final String fields = params.getString("fields");
      final String option = data.getParameters().getString("option");
      final String orderCol = data.getParameters().getString("order_col");
      final String orderType = data.getParameters().getString("order_type");
      String product = data.getParameters().getString("productcode");

      if ((product == null) || (product.length() == 0))
         product = "*";

      final String entity_form_name = data.getParameters().getString("formname");
      final String entityContext = data.getParameters().getString("entitycontext");
      final RequestParametersSet currentParams =
         new RequestParametersSet().add(new RequestParameter("formname", entity_form_name)).add(
            new RequestParameter("fields", fields)).add(new RequestParameter("productcode", product)).add(
            new RequestParameter("entitycontext", entityContext));
      final IMG aDisplayEntities =
         new IMG(ImageResourceProvider.getImage("EXPAND")).setBorder(0);
      aDisplayEntities.setTitle(Localization.getGTPString(language, "ACTION_SHOW_CUSTOMER_ENTITIES"));
      final JSONObject jsonParentObject = new JSONObject();

      try
      {
         jsonParentObject.put("label", "ABBVNAME");
         final JSONArray jsonParentArray = new JSONArray();
         final CompanyComparator comparator = new CompanyComparator();
         if ((orderType != null) && !"asc".equals(orderType))
         {
            comparator.setAscending(false);
         }
         else
         {
            comparator.setAscending(true);
         }
         if ((orderCol != null) && "ABBV_NAME".equals(orderCol))
         {
            comparator.setComparatorField("ABBV_NAME");

         }
         if ((orderCol != null) && "NAME".equals(orderCol))
         {
            comparator.setComparatorField("NAME");
         }
         if ((orderCol != null) && "ADDRESS_LINE_1".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_1");
         }
         if ((orderCol != null) && "ADDRESS_LINE_2".equals(orderCol))
         {
            comparator.setComparatorField("ADDRESS_LINE_2");
         }
         if ((orderCol != null) && "DOM".equals(orderCol))
         {
            comparator.setComparatorField("DOM");
         }

         final GTPCompany currentCompany =
            GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser()).getCompanyType());
         CompanySet companies;

         if ((option != null) && "customerentities".equals(option))
         {
            int id = 0;
            companies = new CompanySet();
            final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            final List entities = Entity.retrieveFromCompany(company.getIdAsString());

            final Iterator itr = entities.iterator();

            while (itr.hasNext())
            {
               id++;
               final Entity entity = (Entity) itr.next();
               final GTPCompany entityComp = GTPSecurity.getCompanyInstance();
               entityComp.setId(company.getIdAsInt());
               entityComp.setAbbv_name(entity.getAbbv_name().getValue() + id);
               entityComp.setName(entity.getName().getValue());
               entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
               entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
               entityComp.setDom(entity.getDom().getValue());
               entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
               // The entity id is kept as a string perm so it can be passed back with the row.
               entityComp.setPerm(ENTITY_ID, String.valueOf(entity.getEntity_id().getValue()));
               entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
               companies.add(entityComp);
            }

            // The "*" entity row gets no ENTITY_ID perm, so its eighth passBack value is an empty
            // string.
            final GTPCompany entityWildcardComp = GTPSecurity.getCompanyInstance();
            entityWildcardComp.setId(company.getIdAsInt());
            entityWildcardComp.setAbbv_name("*");
            entityWildcardComp.setName("*");
            entityWildcardComp.setAddress_line_1("");
            entityWildcardComp.setAddress_line_2("");
            entityWildcardComp.setDom("");
            entityWildcardComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
            entityWildcardComp.setPerm(ENTITY_ABBV_NAME, "*");
            companies.add(entityWildcardComp);
         }
         else
         {
            companies = new CompanySet();
            final CompanySet buffer = GTPSecurity.getRelationList(currentCompany, comparator);

            for (int i = 0; i < buffer.size(); i++)
            {
               GTPCompany company = buffer.getCompanysArray()[i];
               // A company is kept when the product is "*" or it holds the product permission, and
               // in both cases only if its type is not "06".
               if (("*".equals(product) || GTPSecurityCheck.hasCompanyProductPermission(company, product))
                  && !"06".equals(company.getType()))
               {
                  if (Entity.hasCompany(company.getIdAsString(), product))
                     company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
                  companies.add(company);
               }

            }

         }

         if (wildCard)
         {
            final GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
            wildCardComp.setId(-1);
            wildCardComp.setAbbv_name("*");
            wildCardComp.setName("*");
            wildCardComp.setAddress_line_1("");
            wildCardComp.setAddress_line_2("");

            companies.add(wildCardComp);
         }

         JSONObject jsonObj;
         String link;

         for (int i = 0; i < companies.size(); i++)
         {
            final GTPCompany customer = companies.getCompanysArray()[i];
            final String company_id = customer.getIdAsString();
            final String abbv_name =
               (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer
                  .getAbbv_name();
            final String entity_abbv_name =
               (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
            String name = customer.getName();

            if ((option != null) && "customerentities".equals(option))
            {
               final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
               name = company.getName();
            }

            final String addresse_line1 = customer.getAddress_line_1();
            final String addresse_line2 = customer.getAddress_line_2();
            final String dom = customer.getDom();

            StringBuilder fieldsValues = new StringBuilder();
            // Eight passBack values: company id, abbreviated name, entity name, name, two address
            // lines, domicile, and the entity id or "".
            fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("','")
               .append(ConvertTools.filterString(abbv_name)).append("','");

            if (customer.getPerm(ENTITY_ABBV_NAME) != null)
            {
               fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
            }
            else
            {
               fieldsValues.append(ConvertTools.filterString(""));
            }

            fieldsValues.append("','").append(ConvertTools.filterString(name)).append("','")
               .append(ConvertTools.filterString(addresse_line1)).append("','")
               .append(ConvertTools.filterString(addresse_line2)).append("','").append(ConvertTools.filterString(dom))
               .append("','");

            if (customer.getPerm(ENTITY_ID) != null)
            {
               fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ID).toString()));
            }
            else
            {
               fieldsValues.append(ConvertTools.filterString(""));
            }

            fieldsValues.append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            final RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
            paramsDisplayEntities.addAll(currentParams);
            paramsDisplayEntities.add(new RequestParameter("option", "customerentities")).add(
               new RequestParameter("featureid", abbv_name));

            final A anchorEntities = new A();
            anchorEntities.addAttribute("onclick", new StringBuilder("oblatro.showEntityDialog('entity',\"")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",'")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("', '', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("', '")
               .append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option"))).append("', 'width:800px;height:400px;', '")
               .append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("','', true, true, 'prefix')").toString());
            anchorEntities.setHref("javascript:void(0);");
            anchorEntities.addElement(aDisplayEntities);

            jsonObj = new JSONObject();
            link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", abbv_name);
            if ((option != null) && "customerentities".equals(option))
            {
               jsonObj.put(ENTITY, new A(link).addElement(SecurityUtils.encodeHTML(entity_abbv_name)));
               jsonParentObject.put("identifier", ENTITY);
            }
            else
            {
               jsonParentObject.put("identifier", "ABBVNAME");
            }
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));

            if ((option == null) || !"customerentities".equals(option))
            {
               if (customer.getPerm(HAS_ENTITIES) != null)
                  jsonObj.put("ENTITIES", anchorEntities);
               else
                  jsonObj.put("ENTITIES", "&nbsp;");
            }

            jsonParentArray.put(jsonObj);
         }
         jsonParentObject.put("items", jsonParentArray);
      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }

      return jsonParentObject.toString();
   }

   /**
    * Lists either the featureid company's entities that offer the product, or the user company's
    * related companies, with no paging and no "*" row. Unlike its siblings, the product is used as
    * read, with no "*" default.
    */
   private String getReceiversWithWildCard(final RunData data, final ParameterParser params)
   {
      final String companyAbbvName = params.getString("featureid");
      final String fields = params.getString("fields");
      final String option = data.getParameters().getString("option");
      final String orderCol = data.getParameters().getString("order_col");
      final String orderType = data.getParameters().getString("order_type");
      final String product = data.getParameters().getString("productcode");

      final JSONObject jsonParentObject = new JSONObject();

      try
      {
         jsonParentObject.put("identifier", "ABBVNAME");
         jsonParentObject.put("label", "ABBVNAME");

         final JSONArray jsonParentArray = new JSONArray();

         final GTPCompany currentCompany =
            GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser()).getCompanyType());
         CompanySet companies;

         if ((option != null) && "customerentities".equals(option))
         {
            int id = 0;
            companies = new CompanySet();
            final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            final List entities = Entity.retrieveFromCompany(company.getIdAsString());
            final Iterator itr = entities.iterator();
            while (itr.hasNext())
            {
               id++;
               final Entity entity = (Entity) itr.next();

               // An empty or missing product keeps every entity, because isNotEmpty is false for
               // both.
               if (StringUtils.isNotEmpty(product) && !"*".equals(product) && !entity.getProducts().contains(product))
                  continue;
               final GTPCompany entityComp = GTPSecurity.getCompanyInstance();
               entityComp.setId(company.getIdAsInt());
               // The suffix counts every entity, including those filtered out, so suffixes may
               // have gaps.
               entityComp.setAbbv_name(entity.getAbbv_name().getValue() + id);
               entityComp.setName(entity.getName().getValue());
               entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
               entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
               entityComp.setDom(entity.getDom().getValue());
               entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
               entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
               companies.add(entityComp);
            }

         }
         else
         {

            // The comparator is built only in company mode, since entity rows are kept in load
            // order.
            final CompanyComparator comparator = new CompanyComparator();
            if ((orderType != null) && !"asc".equals(orderType))
            {
               comparator.setAscending(false);
            }
            else
            {
               comparator.setAscending(true);
            }
            if ((orderCol != null) && "ABBV_NAME".equals(orderCol))
            {
               comparator.setComparatorField("ABBV_NAME");

            }
            if ((orderCol != null) && "NAME".equals(orderCol))
            {
               comparator.setComparatorField("NAME");
            }
            if ((orderCol != null) && "ADDRESS_LINE_1".equals(orderCol))
            {
               comparator.setComparatorField("ADDRESS_LINE_1");
            }
            if ((orderCol != null) && "ADDRESS_LINE_2".equals(orderCol))
            {
               comparator.setComparatorField("ADDRESS_LINE_2");
            }
            if ((orderCol != null) && "DOM".equals(orderCol))
            {
               comparator.setComparatorField("DOM");
            }

            companies = GTPSecurity.getRelationList(currentCompany, comparator);

            for (int i = 0; i < companies.size(); i++)
            {
               GTPCompany company = companies.getCompanysArray()[i];
               // Each related company is checked for entities of the product only to set the
               // HAS_ENTITIES perm; no ENTITIES cell is written in this method.
               if (Entity.hasCompany(company.getIdAsString(), product))
                  company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
            }
         }

         for (int i = 0; i < companies.size(); i++)
         {
            StringBuilder fieldsValues = new StringBuilder();
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            final GTPCompany customer = companies.getCompanysArray()[i];
            final String company_id = customer.getIdAsString();
            final String abbv_name =
               (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer
                  .getAbbv_name();
            final String entity_abbv_name =
               (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
            final String name = customer.getName();

            final String addresse_line1 = customer.getAddress_line_1();
            final String addresse_line2 = customer.getAddress_line_2();
            final String dom = customer.getDom();

            // Seven passBack values: company id, abbreviated name, entity name or "", name, two
            // address lines and domicile.
            fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("','")
               .append(ConvertTools.filterString(abbv_name)).append("','");

            if (customer.getPerm(ENTITY_ABBV_NAME) != null)
            {
               fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
            }
            else
            {
               fieldsValues.append(ConvertTools.filterString(""));
            }

            fieldsValues.append("','").append(ConvertTools.filterString(name)).append("','")
               .append(ConvertTools.filterString(addresse_line1)).append("','")
               .append(ConvertTools.filterString(addresse_line2)).append("','").append(ConvertTools.filterString(dom))
               .append("']");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            JSONObject jsonObj = new JSONObject();
            String link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            // Here ABBVNAME is also a link, where the other builders store plain text.
            jsonObj.put("ABBVNAME", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            if ((option != null) && "customerentities".equals(option))
               jsonObj.put(ENTITY, new A(link).addElement(SecurityUtils.encodeHTML(entity_abbv_name)));

            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));
            jsonParentArray.put(jsonObj);
         }
         jsonParentObject.put("items", jsonParentArray);

      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }

      return jsonParentObject.toString();
   }

   /**
    * This method fetches the list of user entities.
    * 
    * @param data RunData
    * @param params ParameterParser
    * @return String
    * @throws GTPException 
    */
   private String getUserEntities(final RunData data, final ParameterParser params, final boolean withWildcard)
      throws GTPException
   {
      // Lists the entities the user may pick for the product and sub-products, optionally headed
      // by a "*" row. The address columns depend on the address type found for the product, which
      // for FT also depends on the sub-product. For BG the country is passed back as a sixth
      // value.
      final GTPUser user = (GTPUser) data.getUser();
      final JSONObject jsonParentObject = new JSONObject();
      final String fields = params.getString("fields");
      final String PA = "PA";
      final String CA = "CA";
      final String SA = "SA";
      // A non-blank featureid is one of the three conditions for listing multi-bank customer
      // entities.
      final String featureId = params.getString("featureid");
      List entities = new ArrayList();
      try
      {
         jsonParentObject.put("identifier", "ABBVNAME");
         jsonParentObject.put("label", "ABBVNAME");

         final JSONArray jsonParentArray = new JSONArray();

         String product = params.getString("productcode");
         String subProduct = params.getString("subproductcode");

         if ((product == null) || (product.length() == 0))
         {
            product = "*";
         }

         final CodeField productFld = new CodeField("N001");
         productFld.setValue(product);

         if ((subProduct == null) || (subProduct.length() == 0))
         {
            subProduct = "*";
         }

         // Sub-product codes are comma-separated and each keeps only the text after its first
         // colon: "A:X,B:Y" becomes ["X","Y"].
         final String[] subProductCodes = subProduct.split(",");

         final CodeField subproductFld = new CodeField("N047");
         subproductFld.setName("subproduct");
         for (int i = 0; i < subProductCodes.length; i++)
         {
            String subProdCode = subProductCodes[i];
            final int indexOf = subProdCode.indexOf(':');
            if (indexOf != -1)
            {
               subProdCode = subProdCode.substring(indexOf + 1);
               subProductCodes[i] = subProdCode;
            }
            // After the loop the field holds only the last code; that value is what the FT address
            // lookup below uses.
            subproductFld.setValue(subProdCode);
         }

         // The "*" row passes back "*", "*" and three empty strings and has empty display cells.
         if (withWildcard)
         {
            StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString("*")).append("','")
               .append(ConvertTools.filterString("*")).append("','").append(ConvertTools.filterString(""))
               .append("','").append(ConvertTools.filterString("")).append("','")
               .append(ConvertTools.filterString("")).append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            String link = jsPassBackCall.toString();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement("*"));
            jsonObj.put("ABBVNAME", "*");
            jsonObj.put("NAMELINK", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("NAME", ConvertTools.filterNull(""));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(ConvertTools.filterNull("")));
            jsonObj.put("DOMICILE", new A(link).addElement(ConvertTools.filterNull("")));
            jsonParentArray.put(jsonObj);

         }

         String address_type = "";
         final ParameterKey pKeyReport = new ParameterKey();
         pKeyReport.setBrch_code("00001");
         pKeyReport.setParm_id("P347");
         pKeyReport.addKey("KEY_1", product);
         // For FT the sub-product field's string form is added as KEY_2, and the same value is
         // given to getAddressType.
         if(product.equalsIgnoreCase("FT"))
         {
           pKeyReport.addKey("KEY_2", subproductFld.toString());
         }
         final List<ParameterData> address_type_result = ParameterData.retrieveAllParameterSet(pKeyReport);

         if (address_type_result.size() != 0)
            address_type = Utils.getAddressType(address_type_result, product, subproductFld.toString());

         // This test uses the raw sub-product parameter, so only exactly "BILLP" or "BILLS"
         // matches; "X:BILLP" or a list of codes does not. It also needs a non-blank featureid and
         // a group customer.
         if (("BILLP".equals(subProduct) || "BILLS".equals(subProduct))
            && StringUtils.isNotBlank(featureId) && GTPSecurity.isGroupCustomer(data))
         {
            entities = user.getMultiBankCustomerEntities(data);
         }
         else
         {
            entities = user.getEntities(product, subProductCodes);
         }

         String link;
         JSONObject jsonObj;

         String addresse_line1 = "";
         String addresse_line2 = "";
         String dom = "";
         String country = "";

         for (int i = 0; i < entities.size(); i++)
         {
            // Address values are reset on every pass so that an entity whose address type branch
            // fills nothing does not show the previous entity's address.
            addresse_line1 = "";
            addresse_line2 = "";
            dom = "";
            final Entity entity = (Entity) entities.get(i);
            String abbv_name = entity.getAbbv_name().getValue();
            String name = entity.getName().getValue();

            // PA copies structured street, town and sub-division; SA copies alternative lines
            // present in object data; CA copies the plain lines; other types leave all three
            // empty.
            if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
            {
               addresse_line1 = entity.getStreet_name().getStringValue();
               addresse_line2 = entity.getTown_name().getValue();
               dom = entity.getCountry_sub_div().getValue();

            }
            else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA))
            {

               if (entity.getObjectData().contains("alternative_address_line_1"))
               {
                  addresse_line1 = entity.getObjectData().getField("alternative_address_line_1").toString();
               }
               if (entity.getObjectData().contains("alternative_address_line_2"))
               {
                  addresse_line2 = entity.getObjectData().getField("alternative_address_line_2").toString();
               }
               if (entity.getObjectData().contains("alternative_address_line_3"))
               {
                  dom = entity.getObjectData().getField("alternative_address_line_3").toString();
               }
            }
            else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA))
            {
               addresse_line1 = entity.getAddress_line_1().getValue();
               addresse_line2 = entity.getAddress_line_2().getValue();
               dom = entity.getDom().getValue();
            }

            country = entity.getCountry().getValue();

            // Five passBack values: abbreviated name, name, two address lines and domicile, plus
            // the country for BG.
            final StringBuilder fieldsValues = new StringBuilder();
            // Create a javascript array with the entity's name and address values
            fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("','")
               .append(ConvertTools.filterString(name)).append("','").append(ConvertTools.filterString(addresse_line1))
               .append("','").append(ConvertTools.filterString(addresse_line2)).append("','")
               .append(ConvertTools.filterString(dom));
            // Add the country to the fields when performing a BG entity selection
            if (product.equalsIgnoreCase("BG"))
            {
            	fieldsValues.append("','").append(ConvertTools.filterString(country));
            }
            fieldsValues.append("']");
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");

            final String reset_form_name = params.getString("resetformname");
            final String reset_fields = params.getString("resetfields");
            // With a reset form, fncPopulateReferencesParent receives the form name, the reset
            // fields and the chosen abbreviated name before the passBack runs.
            if ((reset_form_name != null) && (reset_form_name.length() != 0))
            {
               jsPassBackCall.append("fncPopulateReferencesParent('").append(SecurityUtils.encodeJavaScript(reset_form_name)).append("',")
                  .append(reset_fields).append(",'").append(ConvertTools.filterString(abbv_name)).append("');");
            }
            jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ").append(fieldsValues.toString())
               .append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

            jsonObj = new JSONObject();
            link = jsPassBackCall.toString();
            jsonObj.put("ABBVNAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(abbv_name)));
            jsonObj.put("ABBVNAME", SecurityUtils.encodeHTML(abbv_name));
            jsonObj.put("NAMELINK", new A(link).addElement(SecurityUtils.encodeHTML(name)));
            jsonObj.put("NAME", SecurityUtils.encodeHTML(name));
            jsonObj.put("ADDRESSLINE1", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line1)));
            jsonObj.put("ADDRESSLINE2", new A(link).addElement(SecurityUtils.encodeHTML(addresse_line2)));
            jsonObj.put("DOMICILE", new A(link).addElement(SecurityUtils.encodeHTML(dom)));
            jsonParentArray.put(jsonObj);

         }
         jsonParentObject.put("items", jsonParentArray);

      }
      catch (Exception e)
      {
         GTPException.log("Error While invoking GetEntities", e);
      }

      return jsonParentObject.toString();
   }
   
   /**
    * Returns all the Entities and their associated Banks for a given Customer company, in a Map.
    * The customer company is read from the "company" request parameter.
    * If no company is given and the logged in user is a group customer,
    * the user's own company is used.
    * 
    * @param data RunData
    * @return Map
    */
   public static Map<String,List<String>> getEntityAndCustomerBanksByCompanyInMap(RunData data)
   {
      // Keys are entity abbreviated names and values are bank abbreviated names in query order.
      // Two entity ids with the same abbreviated name share one list. Errors are logged and the
      // map built so far is returned.
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      Map<String,List<String>> entityBanksMap = new HashMap<String,List<String>>();
      String customerCompanyName = data.getParameters().getString("company");
      try
      {
         GTPUser user = (GTPUser) data.getUser();
         // Only a missing parameter falls back to the user's company, and only for group
         // customers; an empty string is passed through unchanged.
         if(customerCompanyName == null && GTPSecurity.isGroupCustomer(user))
         {
        	 customerCompanyName = user.getCompany_abbv_name();
         }
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(SQL_SELECT_DISTINCT_ENTITY_AND_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME);
         // If no company was resolved, null is bound; under standard SQL an equality with NULL
         // matches nothing, so the map comes back empty.
         stmt.setString(1, customerCompanyName);
         rset = stmt.executeQuery();
         String anEntity = null;
         String aBank = null;
         List<String> bankList = null;
         while (rset.next())
         {
            anEntity = rset.getString(2); //entity

            aBank = rset.getString(3); //bank associated to the entity
            // Reuses an existing list for an entity seen before; the ORDER BY keeps each entity's
            // banks grouped in bank-name order.
            if (entityBanksMap.containsKey(anEntity))
            {
               bankList = entityBanksMap.get(anEntity);
            }
            else
            {
               bankList = new ArrayList<String>();
            }
            bankList.add(aBank);
            // The put is needed for newly created lists; for existing ones it stores the same list
            // again.
            entityBanksMap.put(anEntity, bankList);
         }
      }
      catch (SQLException sqlE)
      {
         LOG.error("Error occured while executing the query: " , sqlE);
      }
      catch (Exception e)
      {
         LOG.error("Unable to get Entity and Customer associated Banks" , e);
      }

      finally
      {
         // Utils.closeResources runs on every path, including after the logged exceptions above.
         Utils.closeResources(con, stmt, rset);
      }
      return entityBanksMap;
   }
   
}
