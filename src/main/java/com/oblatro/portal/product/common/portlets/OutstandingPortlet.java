/*
 * Shows, for each entity and bank, the user's outstanding liability amounts per product, converted
 * into the user's currency. getEntities runs one UNION ALL query over the master tables of the
 * products the user may access and folds the rows into sorted nested maps: entity abbreviated
 * name, then bank abbreviated name, then product code, then summed amount. getContent passes that
 * map to printTable, which emits a titled grid per entity and bank whose store points at
 * OUTSTANDING_INQUIRY_URL with entity and bank query options. getGridData reads those same two
 * parameters, re-runs getEntities and lets getJSON build the rows for one bank, optionally with
 * limit and acceptance amounts. The userCurCode, userEntities and banks fields are instance state
 * that getEntities and getContent fill, so getEntities must run before printTable, getJSON or
 * retrieveAcceptanceAmt in the same request.
 */
package com.oblatro.portal.product.common.portlets;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class OutstandingPortlet.
 */
public class OutstandingPortlet extends GTPRootPortlet {

   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(OutstandingPortlet.class);

   /** The constants string. */
   private static final String PRODUCTID = "PRODUCTID";
   /**
    * Column keys shared by the grid headers built in printTable and the row objects built in
    * getJSON; a header shows data only when both sides use the same key.
    */
   private static final String AMOUNT_COLUMN = "AMOUNT";
   private static final String ACCEPTANCE_AMOUNT = "ACCEPTANCEAMOUNT";
   private static final String CURCODE_COLUMN = "CURCODE";
   private static final String PRODUCT_COLUMN = "PRODUCT";
   /**
    * Placed between the per-product SELECTs; UNION ALL keeps identical rows, so every matching
    * transaction is counted in the totals.
    */
   private static final String UNION = " UNION ALL ";
   /**
    * Init parameter read in init; its value names the permission the user must hold before any
    * amount is queried.
    */
   private static final String PERMISSION = "permission";

   /**
    * Init parameter read in init; only the exact value "true" makes getContent return a no-data
    * notice instead of null when nothing is outstanding.
    */
   private static final String DISPLAY_NO_TRANSACTION_PROPERTY = "display_no_transaction";

   /** The url to fetch outstanding grid data from backend */
   private static final String OUTSTANDING_INQUIRY_URL = EngineContext.getContextPath()
         + EngineContext.getServletPath() + "/screen/AjaxScreen/action/OutStandingSearchAction";

   /** The portlet permission */
   private String permission;

   /** The user currency code. */
   private String userCurCode;

   /** The user's entities. */
   private Map userEntities;

   /** The banks already looked up, by abbreviated name. */
   private Map banks;

   /** A flag to indicate whether a no transaction message should be displayed on portlet load */
   private boolean displayNoTransaction = Boolean.FALSE;
   /**
    * Gets the content.
    *
    * @param data the data
    * @return the content
    */
   @Override
   public ConcreteElement getContent(final RunData data) {

      // Reset the per-request caches
      userEntities = new HashMap();
      // Both caches are rebuilt for each render: userEntities is filled again by getEntities, and
      // banks memoizes bank companies looked up in printTable, so nothing from an earlier request
      // leaks into titles.
      banks = new HashMap();

      // Initialize HTMl element containers
      final ElementContainer entityBankContents = new ElementContainer();
      final Div root = new Div();
      root.setClass("widgetContainer clear");

      // Central method
      final Map entities = this.getEntities(data);
      // Null comes back when the permission check fails, when no accessible product has a
      // liability column and master table, or when the query fails; in all of these the portlet
      // renders nothing.
      if (entities == null) {
         return null;
      }

      if (entities.size() > 0) {
         try {
            // A GTPException here is logged and root is still returned, holding whatever
            // printTable added.
            entityBankContents.addElement(this.printTable(entities, data));
         } catch (final GTPException e) {
            LOG.error(e.getMessage(), e);
         }
      }

      // An empty map means the query ran but no row had a non-null, non-zero amount that could be
      // converted; without the display_no_transaction flag the method then returns null.
      if (entities.size() == 0) {
         P noData = null;
         if(displayNoTransaction){
            noData = new P();
            noData.setClass("empty-list-notice");
            noData.addElement(Localization.getGTPString(
                  ((GTPUser) data.getUser()).getLanguage(), "TABLE_NO_TRANSACTION_DATA"));
         }
         return noData;
      }

      // Add contents
      root.addElement(entityBankContents);

      return root;
   }

   /**
    * Gets the entities.
    *
    * @param data the data
    * @return the entities
    */
   @SuppressWarnings("unchecked")
   public Map getEntities(final RunData data) {
      // TreeMap keeps entities in natural key order, so grids come out sorted no matter how rows
      // arrive; rows without an entity are stored under the empty string, which sorts before every
      // other key.
      final Map entities = new TreeMap();

      final Enumeration availableProduct = ProductFactory.getAvailableProducts();

      StringBuilder query = new StringBuilder();
      final GTPUser user = ((GTPUser) data.getUser());
      user.getLanguage();
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      boolean isFirstProduct = true;
      // The profiler must be stopped, printed and released on every exit; the permission failure,
      // the no-product case, the exception handler and the normal end each repeat these three
      // calls.
      final Profiler profiler = Profiler.inst();
      profiler.start(this.getClass(), "OutstandingPortlet");

      // The user must hold the portlet permission, if any
      if (this.permission != null && this.permission.length() != 0
            && !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), this.permission,
                  ((GTPUser) data.getUser()).getEntities())) {
         // Reached only when a non-empty permission is configured and the user's ACL lacks it for
         // the user's entities; getContent then renders nothing and getGridData returns an empty
         // item list.
         profiler.stop(this.getClass(), "OutstandingPortlet");

         profiler.print(this.getClass(), "OutstandingPortlet", "Get outstanding amount "
               + user.getCompany_abbv_name() + " has not required permission ");

         profiler.release(this.getClass(), "OutstandingPortlet");
         return null;
      }

      try {
         // Per-entity ACLs, passed to getEntities(productCode, ...) below so the entity list of
         // each product respects that product's rights.
         final Map<Integer, GTPAccessControlList> userEntityACLMap = user.getUserEntitiesACL();
         String productCode, productTableName, liabAmtName, curCodeName, mainBankRoleCode;
         while (availableProduct.hasMoreElements()) {
            productCode = (String) availableProduct.nextElement();

            // A product is queried only if the user holds its product permission, which is looked
            // up differently depending on whether the request comes from a customer.
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPSecurityCheck.getProductPermission(productCode,
                        GTPSecurity.isCustomer(data)), ((GTPUser) data.getUser())
                  .getEntities())) {

               // Table and column names come from the product configuration and are appended into
               // the SQL text as identifiers, so they must exist on that product's master table.
               productTableName = ProductFactory.getMasterTableName(productCode);
               liabAmtName = ProductFactory.getMasterLiabAmtName(productCode);
               curCodeName = ProductFactory.getMasterCurCodeName(productCode);
               mainBankRoleCode = ProductFactory.getMainBankRoleCode(productCode);

               // Products without a liability amount column or without a master table of their own
               // (the derivatives' EO, CF, SW) add no SELECT and do not clear isFirstProduct.
               if (liabAmtName != null && productTableName != null) {
                  // The separator goes before every SELECT except the first, so isFirstProduct
                  // also means that nothing has been appended yet.
                  if (!isFirstProduct) {
                     query.append(OutstandingPortlet.UNION);
                  }
                  // Every branch selects the same six columns in the same order (amount, currency,
                  // bank abbreviated name, bank name, product code, entity), as UNION ALL
                  // requires; the reader below uses positions 1, 2, 3, 5 and 6, and the ORDER BY
                  // uses 4, 5 and 6.
                  query
                        .append(" Select product.")
                        .append(liabAmtName)
                        .append(", product.")
                        .append(curCodeName)
                        .append(", bank.abbv_name, bank.name, product.product_code, product.entity ");

                  // Product rows are joined to GTP_PRODUCT_BANK on ref_id below and filtered on
                  // the main bank role code, so each row is paired with the bank row of that role.
                  query.append(" from ").append(productTableName).append(" product, ").append(
                        "GTP_PRODUCT_BANK").append(" bank ");

                  query.append(" where ").append(" product.company_id=").append(
                        user.getCompanyId());
                  query.append(" and bank.role_code ='").append(mainBankRoleCode).append("'");
                  query.append(" and product.product_code='").append(productCode).append("'");

                  // retrieve only transaction the user is allowed to see, including public
                  // entities related transactions
                  if (user.hasEntities(productCode)) {
                     boolean isFirstEntry = true;
                     // Builds an IN list of quoted, escaped abbreviated names; for example
                     // entities A and B give "and product.entity in ('A','B')".
                     query.append(" and product.entity in (");
                     final Iterator ite = user.getEntities(productCode, userEntityACLMap)
                           .iterator();
                     while (ite.hasNext()) {
                        final Entity entity = (Entity) ite.next();
                        if (!isFirstEntry) {
                           query.append(",");
                        }
                        query.append("'").append(
                              ConvertTools.prepareStringForQuery(entity.getAbbv_name()
                                    .getValue())).append("'");
                        isFirstEntry = false;
                     }
                     query.append(") ");
                  } else {
                     // A user without entities for this product sees only rows that carry no
                     // entity.
                     query.append(" and product.entity is null ");
                  }
                  // Rows with status code 10 are excluded, and rows without a currency are dropped
                  // because the currency drives the conversion below.
                  query.append(" and product.prod_stat_code !='")
                        .append("10").append("'");
                  query.append(" and product.").append(curCodeName).append(" is not null");
                  query.append(" and product.ref_id = bank.ref_id");

                  isFirstProduct = false;
               }
            }
         }

         // sort by entity abbv_name, bank name then product code
         query.append(" order by 6 asc, 4 asc, 5 asc ");

         // The user are not allowed on any product
         if (isFirstProduct) {
            // No SELECT was appended, so the text holds only the ORDER BY clause and is never
            // executed.
            profiler.stop(this.getClass(), "OutstandingPortlet");

            profiler.print(this.getClass(), "OutstandingPortlet", "Get outstanding amount "
                  + user.getCompany_abbv_name() + ", no transaction found ");

            profiler.release(this.getClass(), "OutstandingPortlet");
            return null;
         }

         // The pooled connection and the statement are given back in the finally block on every
         // path.
         con = PoolBrokerService.getConnection();
         stmt = con.createStatement();

         OutstandingPortlet.LOG.debug("OutstandingPortlet, query ="
               + query.toString());

         rset = stmt.executeQuery(query.toString());

         // Kept on the instance because getJSON and retrieveAcceptanceAmt, which run after this
         // method in the same request, format and convert into this same currency.
         this.userCurCode = ((GTPUser) data.getUser()).getCur_code();

         BigDecimal liabAmt;
         String curCode, bankAbbvName, entity, ownerBank;
         while (rset.next()) {
            // Rows are grouped through the maps, not by relying on the SQL order, so the ORDER BY
            // only affects scanning, not the result.
            liabAmt = rset.getBigDecimal(1);

            // We do not display totals equal to zero
            if ((liabAmt != null) && (liabAmt.signum() != 0)) {
               curCode = rset.getString(2);
               bankAbbvName = rset.getString(3);
               productCode = rset.getString(5);
               entity = rset.getString(6);

               // An empty-string key stands for no entity; printTable then builds a title without
               // entity part, and getGridData matches it only when the entity parameter is empty.
               if (entity == null) {
                  entity = "";
               }

               Map banksBuffer;
               // The nested TreeMaps are created on first use, giving entity, then bank
               // abbreviated name, then product code; because they are created before conversion,
               // a bank whose only rows fail conversion still appears with an empty product map.
               if (entities.containsKey(entity)) {
                  banksBuffer = (TreeMap) entities.get(entity);
               } else {
                  banksBuffer = new TreeMap();
                  entities.put(entity, banksBuffer);
               }

               Map productsBuffer;
               if (banksBuffer.containsKey(bankAbbvName)) {
                  productsBuffer = (TreeMap) banksBuffer.get(bankAbbvName);
               } else {
                  productsBuffer = new TreeMap();
                  banksBuffer.put(bankAbbvName, productsBuffer);
               }

               // We convert the amount only if needed
               if (!curCode.equals(this.userCurCode)) {
                  // Get the owner bank of the user's company
                  ownerBank = GTPSecurity.getCompany(
                        GTPSecurity.getCompany(user.getCompanyId()).getOwner_id().intValue())
                        .getAbbv_name();

                  // The rate is looked up for the owner bank of the user's company, found through
                  // the company's owner id and fetched again for every row that needs conversion.
                  try {
                     liabAmt = CurrencyData.convertAmount(liabAmt, curCode, this.userCurCode,
                           ownerBank);
                  } catch (final Exception e) {
                     LOG.error(e.getMessage(), e);
                     // Continue; we do not count the amount that could not be converted
                     continue;
                  }
               }

               // Sums amounts per product code; for example two LC rows of 100 and 250, already in
               // the user's currency, under the same entity and bank give a single LC entry of
               // 350.
               BigDecimal amount;
               if (productsBuffer.containsKey(productCode)) {
                  amount = ((BigDecimal) productsBuffer.get(productCode)).add(liabAmt);
               } else {
                  amount = liabAmt;
               }
               productsBuffer.put(productCode, amount);
            }
         }
         // Only the result set is closed here; the statement and connection are handled in the
         // finally block.
         rset.close();

         // Retrieve user's entities
         final Iterator ite = user.getEntities().iterator();
         Entity entityObj;
         while (ite.hasNext()) {
            entityObj = (Entity) ite.next();
            this.userEntities.put(entityObj.getAbbv_name().getValue(), entityObj);
         }

      } catch (final Exception e) {
         // A marker replaces an empty query so the error log still shows something when the
         // failure came before any SQL was built.
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         profiler.stop(this.getClass(), "OutstandingPortlet");

         profiler.print(this.getClass(), "OutstandingPortlet", "Get outstanding amount "
               + user.getCompany_abbv_name() + " ");

         profiler.release(this.getClass(), "OutstandingPortlet");

         LOG.error("OutstandingPortlet, query =" + query.toString(), e);

         // Any failure yields null, so callers treat errors exactly like a missing permission.
         return null;
      } // End catch
      finally {
         // Under JDBC, closing the statement also closes its result set; each close is guarded so
         // a failure cannot keep the connection from going back to the pool.
         if (stmt != null) {
            try {
               stmt.close();
            } catch (final Exception exc) {
               GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
            }
         }
         try {
            PoolBrokerService.releaseConnection(con);
         } catch (final Exception exc) {
            GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
         }
      } // End finally

      profiler.stop(this.getClass(), "OutstandingPortlet");

      profiler.print(this.getClass(), "OutstandingPortlet", "Get outstanding amount "
            + user.getCompany_abbv_name() + " ");

      profiler.release(this.getClass(), "OutstandingPortlet");

      // The map may be empty but is never null on this path.
      return entities;
   }

   /**
    * Gets the grid data.
    *
    * @param data - The client request
    *
    * @return the grid data
    */
   public JSONObject getGridData(final RunData data) {
      // Runs the full outstanding query again on each call, then keeps only the banks of the
      // requested entity and lets getJSON build the rows for the requested bank.
      JSONObject json;
      TreeMap banksMap = null;

      // Extract search parameters from URL
      final String entityName = data.getParameters().getString("entity");
      // Both parameters are matched exactly against keys built by getEntities, where the empty
      // string stands for no entity and the bank key is the bank abbreviated name.
      final String bankName = data.getParameters().getString("bank");

      // Central method
      final Map entitiesBanksProducts = this.getEntities(data);

      if (entitiesBanksProducts != null) {
         // Walks every entry rather than calling get, keeping the bank map whose key equals the
         // entity parameter; if none matches, banksMap stays null and the empty fallback below is
         // returned.
         final Iterator entitiesEntries = entitiesBanksProducts.entrySet().iterator();

         // Set current entity parameters (based on URL parameters)
         while (entitiesEntries.hasNext()) {
            final Map.Entry entityEntry = (Map.Entry) entitiesEntries.next();
            final String key = (String) entityEntry.getKey();
            final TreeMap banksEntries = (TreeMap) entityEntry.getValue();
            if (entityName.equals(key)) {
               banksMap = banksEntries;
            }
         }
      }

      // Set desired banks parameters (based on current entity parameters and URL parameters)
      if (banksMap != null) {
         // Generate the JSON representation
         json = this.getJSON(data, entityName, banksMap, bankName);

      } else {
         // Here we are in every case if security wrong or business error
         json = new JSONObject();
         // The fallback has the same identifier, label and items keys as getJSON's output with an
         // empty items array, so the grid store still receives a well-formed data set.
         try {
            json.put("identifier", OutstandingPortlet.PRODUCTID);
            json.put("label", OutstandingPortlet.PRODUCTID);

            // Create a new empty JSONArray
            final JSONArray productsArr = new JSONArray();

            json.put("items", productsArr);
         } catch (final JSONException e) {
            new GTPException(e);
         }
      }
      return json;
   }

   /**
    * Inits the.
    *
    * @throws PortletException the portlet exception
    */
   @Override
   public void init() throws PortletException {
      // A null or empty permission disables the permission check in getEntities.
      this.permission = this.getPortletConfig().getInitParameter(OutstandingPortlet.PERMISSION);
      // The default passed is the string "false", so the notice stays off unless the parameter is
      // set to "true".
      displayNoTransaction = "true".equals(this.getPortletConfig().getInitParameter(DISPLAY_NO_TRANSACTION_PROPERTY, Boolean.toString(Boolean.FALSE)));
   }

   /**
    * Retrieve the limit reserved for this transactions.
    * <p>
    * Note: This method should be overwritten by the module which wants to display the reserved
    * limit.
    *
    * @param entityName the entity abbreviated name
    * @param bankAbbvName the bank abbreviated name
    * @param product - The product code
    * @param companyId - The corporate company id
    *
    * @return The amount that has been reserved.
    */
   public AmountField retrieveLimit(final String entityName, final String bankAbbvName,
         final String product, final String companyId) {
      // Null makes getJSON leave the limit part out of the amount cell; an override returning an
      // AmountField gets its value converted into the user's currency and shown in parentheses
      // after the outstanding amount.
      return null;
   }

   /**
    * Gets the JSON representation for Outstanding Amounts portlet table grid.
    *
    * @param data a {@link org.apache.turbine.util.RunData} -
    * @param entityName the entity name - The abbreviated name of the current entity
    * @param banksMap The map of banks for current entity
    * @param bankName The abbreviated name of the requested bank
    *
    * @return an {@link org.json.JSONObject}
    */
   private JSONObject getJSON(final RunData data, final String entityName, final TreeMap banksMap,
         final String bankName) {
      // Only the bank whose key equals bankName produces output; if none matches, the returned
      // object is empty, without identifier, label or items.
      JSONObject json = new JSONObject();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      try {
         // Browse the banks for outstanding amount per banks
         Iterator bankEntries;
         String bankAbbvName;
         Map productsMap;
         BigDecimal amt, acceptanceAmt;
         String limitCurCode, ownerBank;
         // Counts every bank of the entity in map order, including those skipped, so the number is
         // the bank's position in the same sorted map printTable walks.
         int bankCount = 0;

         bankEntries = banksMap.entrySet().iterator();
         while (bankEntries.hasNext()) {
            final StringBuilder outstandingAmt = new StringBuilder();

            // Get bank informations
            final Map.Entry bankEntry = (Map.Entry) bankEntries.next();
            bankAbbvName = (String) bankEntry.getKey();
            productsMap = (Map) bankEntry.getValue();

            if (bankAbbvName.equals(bankName)) {

               // Data identifier informations
               // PRODUCTID is the unique identifier for product:
               // - if there are two LC for the same company, only one LC will be displayed with
               // the total outstanding amount included for both
               final StringBuilder identifier = new StringBuilder();
               json.put("identifier", OutstandingPortlet.PRODUCTID);
               json.put("label", OutstandingPortlet.PRODUCTID);

               // Retrieve acceptance amount with map acceptedAmtMap
               Map acceptanceAmtMap = null;
               // Acceptance amounts are fetched once for the matching bank, and only when the
               // global display flag is on; null from retrieveAcceptanceAmt means every product
               // shows 0.00.
               if (DefaultResourceProvider.ACCEPTANCE_AMOUNT_COLUMN_DISPLAY_FLAG) {
                  acceptanceAmtMap = this.retrieveAcceptanceAmt(entityName, bankAbbvName,
                        productsMap, Integer.toString(user.getCompanyId()));
               }
               int productCount = 0;
               final JSONArray productsArr = new JSONArray();

               final Iterator productEntries = productsMap.entrySet().iterator();
               while (productEntries.hasNext()) {

                  // The builders are reused for every product and cleared first; without this each
                  // row would carry the text of the rows before it.
                  identifier.delete(0, identifier.length());
                  outstandingAmt.delete(0, outstandingAmt.length());

                  final JSONObject productObj = new JSONObject();
                  final Map.Entry productEntry = (Map.Entry) productEntries.next();

                  final String product = (String) productEntry.getKey();
                  amt = (BigDecimal) productEntry.getValue();
                  // The identifier built next has the form bank_bankIndex_productIndex, for
                  // example BANKA_0_2 for the third product of the first bank, and is unique
                  // within one response.
                  final AmountField limit = this.retrieveLimit(entityName, bankAbbvName, product,
                        Integer.toString(user.getCompanyId()));

                  // Define product identifier
                  identifier.append(bankAbbvName).append("_").append(bankCount)
                        .append("_").append(productCount);

                  // The amount cell is a formatted string in the user's currency and language, not
                  // a number.
                  outstandingAmt.append(ConvertTools.normalizeXML(amt, this.userCurCode,
                        ((GTPUser) data.getUser()).getLanguage()));

                  // The limit is converted through the owner bank of the user's company, as the
                  // outstanding amounts are in getEntities.
                  if (limit != null) {
                     // Limit amount
                     BigDecimal amount = limit.getValue();

                     // Convert amount to user's currency code
                     limitCurCode = limit.getCurrencyName();

                     // Get the owner bank of the user's company
                     ownerBank = GTPSecurity.getCompany(
                           GTPSecurity.getCompany(user.getCompanyId()).getOwner_id().intValue())
                           .getAbbv_name();

                     // Unlike getEntities, a failed conversion here is not skipped per row: a
                     // RateNotFoundException or GTPException ends the loop, and the object is
                     // returned with the identifier and label set but without items for this bank.
                     amount = CurrencyData.convertAmount(amount, limitCurCode, this.userCurCode,
                           ownerBank);
                     // The cell becomes the amount, then "(", the localized LIMIT label, a raw
                     // &nbsp; entity, the converted limit and ")", so it is meant to be shown as
                     // markup.
                     outstandingAmt.append("(").append(Localization.getGTPString(language, "LIMIT"))
                           .append("&nbsp;").append(
                                 ConvertTools.normalizeXML(amount, this.userCurCode, ((GTPUser) data
                                       .getUser()).getLanguage())).append(
                                 ")");
                  }
                  // retrieve acceptance amount if the property is set to true
                  String acceptanceAmtValue = "";
                  // A product without an entry in acceptanceAmtMap is formatted from null; if the
                  // formatted value is empty, 0.00 is written instead.
                  if (DefaultResourceProvider.ACCEPTANCE_AMOUNT_COLUMN_DISPLAY_FLAG) {
                     acceptanceAmt = null;
                     if (acceptanceAmtMap != null && acceptanceAmtMap.containsKey(product)) {
                        acceptanceAmt = (BigDecimal) acceptanceAmtMap.get(product);
                     }
                     acceptanceAmtValue =
                           ConvertTools.normalizeXML(acceptanceAmt, this.userCurCode, ((GTPUser) data
                                 .getUser()).getLanguage());
                  }
                  // Data
                  productObj.put(OutstandingPortlet.PRODUCTID, identifier.toString());
                  // The product column holds the product code decoded through localization table
                  // N001 for the user's language.
                  productObj.put(OutstandingPortlet.PRODUCT_COLUMN, Localization.getDecode(
                        language, "N001", product));
                  // Always the user's currency, because every amount in the map was converted into
                  // it.
                  productObj.put(OutstandingPortlet.CURCODE_COLUMN, this.userCurCode);
                  productObj.put(OutstandingPortlet.AMOUNT_COLUMN, outstandingAmt.toString());
                  if (DefaultResourceProvider.ACCEPTANCE_AMOUNT_COLUMN_DISPLAY_FLAG) {
                     productObj.put(OutstandingPortlet.ACCEPTANCE_AMOUNT,
                           acceptanceAmtValue.isEmpty() ? "0.00" : acceptanceAmtValue);
                  }
                  productsArr.put(productObj);
                  productCount++;
               }
               // Put everything into the JSON
               json.put("items", productsArr);
            }
            // Incremented for every bank, matching or not, so identifiers keep the bank's position
            // in the map.
            bankCount++;
         }
      }
      catch (final JSONException e) {
         new GTPException(data, "Outstanding Portlet - " + json.toString(), e);
      } catch (final GTPException e) {
         new GTPException(data, "Outstanding Portlet - " + json.toString(), e);
      } catch (final RateNotFoundException e) {
         LOG.error("Couldn't convert amount because of missing exchange rate", e);
      }
      // The object is returned as far as it was built in every case, including after the caught
      // exceptions.
      return json;
   }

   /**
    * Prints the table.
    * <p>
    * Will generate one grid with a title for each entity and bank
    * </p>
    *
    * @param entitiesBanksProducts - The data collected from database
    * @param data a {@link org.apache.turbine.util.RunData} - The client request
    * @return The HTMl table with data
    * @throws GTPException if a bank cannot be found
    */
   private ElementContainer printTable(final Map entitiesBanksProducts, final RunData data)
         throws GTPException {
      // Walks the entity map and adds a title and a grid for each bank of each entity; the grids
      // hold no rows here and load them through their store.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer result = new ElementContainer();

      try {
         // entityCount and bankCount together form each grid id; bankCount restarts at 0 for each
         // entity, so both are needed to keep ids unique on the page.
         int entityCount = 0;
         final Iterator entitiesEntries = entitiesBanksProducts.entrySet().iterator();

         // Build a grid for each entity and bank
         while (entitiesEntries.hasNext()) {
            final Map.Entry entityEntry = (Map.Entry) entitiesEntries.next();
            final String entityName = (String) entityEntry.getKey();
            final TreeMap banksMap = (TreeMap) entityEntry.getValue();

            final Iterator bankEntries = banksMap.entrySet().iterator();
            int bankCount = 0;
            // Generate one grid for each bank
            while (bankEntries.hasNext()) {
               final Map.Entry bankEntry = (Map.Entry) bankEntries.next();
               final String bankAbbvName = (String) bankEntry.getKey();

               String title = "";
               // Entity name
               if (entityName.length() != 0) {
                  // The title starts with the entity's display name from userEntities when it has
                  // a non-empty one, otherwise the abbreviated name; both are HTML-encoded.
                  if ((((Entity) this.userEntities.get(entityName)).getName() != null)
                        && (((Entity) this.userEntities.get(entityName)).getName().getValue()
                              .length() != 0)) {
                     title += SecurityUtils
                           .encodeHTML(ConvertTools.normalizeXML(((Entity) this.userEntities
                                 .get(entityName)).getName()));
                  } else {
                     title += SecurityUtils.encodeHTML(entityName);
                  }
               }

               // The separator is added only when an entity part exists, so rows without entity
               // get no leading separator.
               if (!title.equals("")) {
                  title += " &raquo; ";
               }

               String bankName;

               // Bank companies are memoized in banks for the request, so each abbreviated name is
               // looked up once even when it appears under several entities.
               if (this.banks.containsKey(bankAbbvName)) {
                  bankName = ((GTPCompany) this.banks.get(bankAbbvName)).getName();
               } else {
                  final GTPCompany bank;

                  try {
                     bank = GTPSecurity.getCompany(bankAbbvName);
                  } catch (final CompanyNotFoundException cnfe) {
                     // The rethrown GTPException is caught at the end of this method, so the grids
                     // built so far are returned and the remaining banks get none.
                     throw new GTPException(cnfe.getMessage());
                  }

                  bankName = bank.getName();
                  this.banks.put(bankAbbvName, bank);
               }
               // Bank name
               if (entityName.length() != 0) {
                  title += SecurityUtils
                        .encodeHTML(bankName);

               } else {
                  final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

                  title += SecurityUtils
                        .encodeHTML(company.getName() + " >> " + bankName);
               }

               String id;

               // Replace '-' by '_' in the id
               // Unique identifier for each grid
               if (bankAbbvName.contains("-")) {
                  // The id is appended to the store and grid names below; for example bank MY-BANK
                  // as the second bank of the first entity gives MY_BANK0_1.
                  id = bankAbbvName.replaceAll("-", "_") + entityCount + "_" + bankCount;
               } else {
                  id = bankAbbvName + entityCount + "_" + bankCount;
               }

               // Encoded URL parameters to decode on servlet side
               String encodedEntity = "";
               String encodedBank = "";

               // Entity and bank are URL-encoded with the configured charset; if it is not
               // supported, the older platform-default encode is used instead.
               final String encoding = JetspeedResources.getString("default.charset");
               try {
                  encodedEntity = URLEncoder.encode(entityName, encoding);
                  encodedBank = URLEncoder.encode(bankAbbvName, encoding);
               } catch (final UnsupportedEncodingException e) {
                  encodedEntity = URLEncoder.encode(entityName);
                  encodedBank = URLEncoder.encode(bankAbbvName);
               }

               // Grid data stores
               final DataStore store = new ItemFileReadStore(
                     ("inquiryOutstandingStoreFor") + id, OutstandingPortlet.OUTSTANDING_INQUIRY_URL);

               // Grid comparators
               final Map comparators = new HashMap();
               // The amount column gets a float sort function, registered under the same grid name
               // given to the DataGrid below.
               comparators.put(OutstandingPortlet.AMOUNT_COLUMN, "oblatro.grid.sortFloatColumn");
               addGridComparator(data, "inquiryOutstandingGridFor" + id, comparators);

               // Grid rows headers
               final DataGridHeader[] headers =
                     DefaultResourceProvider.ACCEPTANCE_AMOUNT_COLUMN_DISPLAY_FLAG
                           ? new DataGridHeader[4] : new DataGridHeader[3];
               // The header array has four slots only when the acceptance column is on; slots 0 to
               // 2 always hold product, currency and outstanding amount, whose keys match the
               // fields getJSON writes.
               headers[0] =
                     new DataGridHeader(OutstandingPortlet.PRODUCT_COLUMN, "40%", Localization
                           .getGTPString(language, "PRODUCTCODE"));

               DataGridHeader curCodeHeader =
                     new DataGridHeader(OutstandingPortlet.CURCODE_COLUMN, "4em", Localization
                           .getGTPString(language, "CURCODE"));
               curCodeHeader.addAttribute("classes", "align-center");
               headers[1] = curCodeHeader;

               DataGridHeader amountHeader =
                     new DataGridHeader(AMOUNT_COLUMN, "10em", Localization.getGTPString(language,
                           "OUTSTANDING_AMOUNT"));
               amountHeader.addAttribute("classes", "align-right");
               headers[2] = amountHeader;

               if (DefaultResourceProvider.ACCEPTANCE_AMOUNT_COLUMN_DISPLAY_FLAG) {
                  DataGridHeader AcceptanceamountHeader =
                        new DataGridHeader(OutstandingPortlet.ACCEPTANCE_AMOUNT, "10em", Localization
                              .getGTPString(language, "ACCEPTANCE_AMOUNT"));
                  AcceptanceamountHeader.addAttribute("classes", "align-right");
                  headers[3] = AcceptanceamountHeader;
               }
               // Grid custom properties
               final Map customAttributes = new HashMap();

               // The grid messages are localized; the queryOptions added after them send the
               // encoded entity and bank under the names entity and bank, which getGridData reads,
               // with an empty entity for rows without one.
               customAttributes.put("caption", Localization.getString(language,
                     "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
               customAttributes.put("loadingMessage", Localization.getString(language,
                     "TABLE_LOADING_TRANSACTION_DATA"));
               customAttributes.put("noDataMessage", Localization.getString(language,
                     "TABLE_NO_TRANSACTION_DATA"));

               // Custom query options to adapt grid data request URL to fetched parameters
               customAttributes.put("queryOptions", "{ " + "entity:'" + encodedEntity + "', "
                     + "bank:'" + encodedBank + "'" + "}");

               // Grids
               final DataGrid grid =
                     new DataGrid("inquiryOutstandingGridFor" + id, store, headers,
                           customAttributes);

               // Grid containers and title
               final H3 titleContainer = new H3();
               titleContainer.setClass("outstandingAmountTitle");
               titleContainer.addElement(title);

               // A line break precedes every title of the second and later entities, so the grids
               // of the first entity are not separated by breaks while later ones are.
               if (entityCount != 0) {
                  result.addElement(new BR());
               }

               result.addElement(titleContainer);
               result.addElement(grid);

               // Counts banks within the current entity only.
               bankCount++;
            }
            entityCount++;
         }
      } catch (final GTPException e) {
         new GTPException(data, "Outstanding Portlet - ", e);
      }

      return result;
   }

   /**
    * Retrieve the Acceptance amount reserved for this transactions.
    *
    * @param entityName the entity abbreviated name
    * @param bankAbbvName the bank abbreviated name
    * @param productsMap - The products of the bank, by product code
    * @param companyId - The corporate company id
    *
    * @return The accepted amounts by product code, or null if none can be retrieved.
    */
   public Map retrieveAcceptanceAmt(final String entityName, final String bankAbbvName,
         final Map productsMap, final String companyId) {

      // Returns, per product code, the accepted total minus settled totals for one entity and
      // bank, for the products LC, BG, IC, EC, SI and EL that appear in productsMap; any other
      // product is ignored and a failure returns null.
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rset = null;
      boolean isFirstProduct = true;
      StringBuilder query = new StringBuilder();
      Map productsAcceptedAmtMap = new TreeMap();
      final List bindVarList = new ArrayList();
      final List productStatusCodeList = new ArrayList();

      // Status codes whose transaction sums are subtracted from the accepted total; they are bound
      // as parameters of each settlement part, never written into the SQL text.
      productStatusCodeList.add("05");
      productStatusCodeList.add("13");
      productStatusCodeList.add("14");
      productStatusCodeList.add("15");

      String curCode, productCode, productStatusCode;
      try {

         // Products outside the six listed codes add nothing; if none remain, no query runs and
         // null is returned.
         for (Iterator iterator = productsMap.entrySet().iterator(); iterator.hasNext();) {
            // Get product informations
            Map.Entry productMap = (Map.Entry) iterator.next();
            final String product = (String) productMap.getKey();

            if (!("LC".equalsIgnoreCase(product) || "BG".equalsIgnoreCase(product)
                  || "IC".equalsIgnoreCase(product) || "EC".equalsIgnoreCase(product)
                  || "SI".equalsIgnoreCase(product) || "EL".equalsIgnoreCase(product))) {

               continue;
            }
            if (!isFirstProduct) {
               query.append(OutstandingPortlet.UNION);
            }

            // Each product has its own transaction table, and both parts of that product's SELECT
            // read from it.
            String transactionTableName = ProductFactory.getTransactionTableName(product);

            // The first part sums tnx_amt per currency of the transactions with status 04 for the
            // company, product, entity and bank, joined to GTP_PRODUCT_BANK on ref_id.
            query.append(
                  " Select accept.tnx_cur_code, accept.product_code, accept.prod_stat_code,sum(accept.tnx_amt)");
            query.append(" from ").append("GTP_PRODUCT_BANK").append(" bank ");
            query.append(" , ").append(transactionTableName).append(" accept ");
            query.append("where accept.company_id = ? and accept.product_code= ? ");
            // The whole list is handed to Utils.bindValueToPreparedStatement, so each value is
            // added right after the marker it fills to keep markers and values in the same order;
            // with an entity each product adds 14 values, without one 12.
            bindVarList.add(companyId);
            bindVarList.add(product);

            // A blank entity adds the "is null" condition and no bind value, matching getEntities'
            // empty-string key for rows without entity.
            if (StringUtils.isNotBlank(entityName)) {
               query.append(" and accept.entity =?");
               bindVarList.add(entityName);
            } else {
               query.append(" and accept.entity is null ");
            }
            query.append(
                  " and accept.prod_stat_code =? and bank.abbv_name =? and accept.ref_id = bank.ref_id");
            bindVarList.add("04");
            bindVarList.add(bankAbbvName);

            query.append(" group by accept.tnx_cur_code,accept.product_code, accept.prod_stat_code ");

            // The second part sums, per currency and status, the transactions of the same
            // references whose status is in productStatusCodeList; UNION merges it with the first
            // part.
            query.append(
                  "union SELECT settle.tnx_cur_code, settle.product_code, settle.prod_stat_code,sum(settle.tnx_amt) FROM ")
                  .append(transactionTableName);
            query.append(" settle where REF_ID in (SELECT DISTINCT accept.REF_ID FROM ").append(
                  "GTP_PRODUCT_BANK").append(" bank ");
            query.append(" , ").append(transactionTableName).append(" accept ");
            query.append(
                  "where accept.company_id = ? and accept.product_code =? and accept.ref_id = bank.ref_id");
            bindVarList.add(companyId);
            bindVarList.add(product);

            if (StringUtils.isNotBlank(entityName)) {
               query.append(" and accept.entity =?");
               bindVarList.add(entityName);
            } else {
               query.append(" and accept.entity is null ");
            }

            query.append(" and accept.prod_stat_code =? and bank.abbv_name = ? )");
            bindVarList.add("04");
            bindVarList.add(bankAbbvName);

            // Appends one marker per status code, giving "in ( ? , ? , ? , ? )" for the four codes
            // above.
            query.append(" and settle.prod_stat_code in (");
            Iterator productStatusCodeIterator = productStatusCodeList.iterator();
            while (productStatusCodeIterator.hasNext()) {
               query.append(" ? ");
               bindVarList.add(productStatusCodeIterator.next());
               if (productStatusCodeIterator.hasNext()) {
                  query.append(",");
               }
            }
            query.append(")");

            query.append("group by settle.tnx_cur_code,settle.product_code, settle.prod_stat_code");

            isFirstProduct = false;
         }
         // The user are not allowed on any product
         if (!isFirstProduct) {
            // sort by product code then product status code
            query.append(" order by 2,3");
            // ORDER BY 2,3 sorts a product's rows by status code as text, so the 04 rows come
            // before 05, 13, 14 and 15 rows of the same product and start its total.
            con = PoolBrokerService.getConnection();
            if (LOG.isDebugEnabled()) {
               LOG.debug("OutstandingPortlet, query =" + query.toString());
            }
            pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt, bindVarList);
            rset = pstmt.executeQuery();

            BigDecimal acceptanceAmt;

            while (rset.next()) {
               curCode = rset.getString(1);
               productCode = rset.getString(2);
               productStatusCode = rset.getString(3);
               acceptanceAmt = rset.getBigDecimal(4);

               // We do not display totals equal to zero
               if ((acceptanceAmt != null) && (acceptanceAmt.signum() != 0)) {
                  // We convert the amount only if needed
                  if (!curCode.equals(this.userCurCode)) {
                     // The rate is looked up for the grid's bank abbreviated name, not the owner
                     // bank used in getEntities and getJSON.
                     try {
                        acceptanceAmt = CurrencyData.convertAmount(acceptanceAmt, curCode,
                              this.userCurCode, bankAbbvName);
                     } catch (final Exception e) {
                        LOG.error(e.getMessage(), e);
                        // Continue; we do not count the amount that could not be converted
                        continue;
                     }
                  }

                  BigDecimal amount;
                  // The first row of a product starts its total, later 04 rows add and other
                  // statuses subtract; for example 1000 accepted and 300 settled in the user's
                  // currency give 700.
                  if (productsAcceptedAmtMap.containsKey(productCode)) {
                     if ("04".equals(productStatusCode)) {
                        amount = ((BigDecimal) productsAcceptedAmtMap.get(productCode))
                              .add(acceptanceAmt);
                     } else {
                        amount = ((BigDecimal) productsAcceptedAmtMap.get(productCode))
                              .subtract(acceptanceAmt);
                     }
                  } else {
                     amount = acceptanceAmt;
                  }
                  productsAcceptedAmtMap.put(productCode, amount);

               }
            }
            rset.close();
         } else {
            LOG.info(
                  "OutstandingPortlet, user has no product right => dont't display the accepted value ");
            // Null makes getJSON show 0.00 for every product of this bank.
            return null;
         }

      } catch (final Exception e) {
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         LOG.error("OutstandingPortlet, query =" + query.toString(), e);
         // Any failure, including a failed bind or query, yields null, which getJSON shows as 0.00
         // acceptance amounts.
         return null;
      } // End catch
      finally {
         // Connection, statement and result set are released together on every path, including the
         // early null return.
         Utils.closeResources(con, pstmt, rset);
      } // End finally

      return productsAcceptedAmtMap;
   }
}
