/*
 * Builds the mobile account summary chart for the logged-in user. It queries the accounts the user
 * is flagged to view statements for within the user's company, optionally limited to the user's
 * entities. Each balance is converted into the user's currency and totalled per account type
 * within each entity. The totals become a JSON object: the labels are localized account types, the
 * series are entity names, and the amounts hold one row per entity with one value per label. The
 * object also carries a localized header and a permission flag.
 */
package com.oblatro.portal.mobile.service;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Account Summary Details service implementation class
 *
 */
public class AccountSummaryGraphDataImpl extends TurbineBaseService
    implements MobileGraphDataService
{
   private static final Logger LOG = LoggerFactory.getLogger(AccountSummaryGraphDataImpl.class);

   /**
    * Joins each account to its statements of type '02' and, through those, to balances of type
    * '05' (column 4, the amount totalled) and '03' (column 6, selected but not read here). The
    * outer joins keep accounts without a matching statement or balance, and those rows carry a
    * null amount. The WHERE clause keeps only user-account links flagged for statement viewing and
    * takes the company id and user id as parameters 1 and 2. It ends with a space so further
    * clauses can be appended.
    */
   private static final String SQL_ACC_BAL_STR =
      "SELECT DISTINCT 'account', a.account_type, a.cur_code, c.amt, c.cur_code, "
         + "d.amt, d.cur_code, a.account_no, a.account_id, a.owner_type, g.abbv_name, a.bank_id, a.branch_no "
         + " FROM ((((((GTP_ACCOUNT a LEFT OUTER JOIN GTP_ACCOUNT_STATEMENT b "
         + "ON a.account_id = b.account_id AND b.type = '02') LEFT OUTER "
         + "JOIN GTP_ACCOUNT_BALANCE c ON b.statement_id = c.statement_id AND "
         + "c.type = '05') LEFT OUTER JOIN GTP_ACCOUNT_BALANCE d ON b.statement_id = "
         + "d.statement_id AND d.type = '03') LEFT OUTER JOIN GTP_USER_ACCOUNT e ON "
         + "a.account_id = e.account_id) LEFT OUTER JOIN GTP_ENTITY_ACCOUNT f ON "
         + "e.account_id = f.account_id AND e.entity_id = f.entity_id) LEFT OUTER JOIN "
         + "GTP_ENTITY g ON f.entity_id = g.entity_id)  "
         + "WHERE ((e.context_key = 'View STMT' AND e.context_value = 'Y'))    "
         + "AND (g.company_id = ? AND e.user_id = ?) ";
   /**
    * Sorts by entity abbreviation (column 11), then by account type (column 2) descending, so rows
    * for one entity and account type arrive together; the grouping loop below relies on this to
    * total each pair in one run.
    */
   private static final String SQL_ORDER = "order by 11, 2 desc ";
   private static final String ACCOUNT_TYPE_KEY = "N068";
   private static final String ACCOUNT_SUMMARY_DETAILS = "ACCOUNT_SUMMARY_DETAILS";
   /**
    * This method is responsible to service Account Summary data for mobile
    */
   @SuppressWarnings({ "unchecked" })
   @Override
   public JSONObject getGraphData(final RunData rundata) throws GTPException
   {
      final GTPUser user = (GTPUser) rundata.getUser();
      // get userId and companyId
      int userId = user.getId();
      GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany(),
         user.getCompanyType());
      int companyId = userCompany.getIdAsInt();
      final String language = user.getLanguage();
      final String currency = user.getCur_code();
      final String permission = "ab_account_summary_access";
      // Abbreviated name of the company that owns the user's company, passed as the bank argument
      // to the rate lookup and the conversion.
      String bankAbbvName = GTPSecurity.getCompany(
         GTPSecurity.getCompany(user.getCompanyId()).getOwner_id().intValue())
         .getAbbv_name();
      final JSONObject jsonOutput = new JSONObject();
      Connection con = null;
      PreparedStatement pstmt = null;
      try
      {
         // When the mobile graph setting is off or the user lacks the summary permission, no query
         // runs and the output holds only permission "false".
         if (DefaultResourceProvider.GRAPH_DISPLAY_FOR_MOBILE_ENABLED
            && GTPSecurityCheck.hasPermission(rundata, permission))
         {
            con = PoolBrokerService.getConnection();
            final StringBuilder sql = new StringBuilder(SQL_ACC_BAL_STR);
            // Entity names bound as parameters after company and user
            final List<String> entityNames = new ArrayList<String>();
            // Entity Filtering
            if (user.hasEntities())
            {
               // Emits one placeholder per entity: each entity except the last adds "?," when the
               // next one is seen, and the last adds "?". So three entities A, B and C give IN
               // (?,?,?), with the names collected in the same order.
               sql.append("AND (g.abbv_name IN (");
               Entity tmpEntity = null;
               for (final Object entity : user.getEntities())
               {
                  if (tmpEntity != null)
                  {
                     sql.append("?,");
                     entityNames.add(tmpEntity.getAbbv_name().getValue());
                  }
                  tmpEntity = (Entity) entity;
               }
               if (tmpEntity != null)
               {
                  sql.append("?");
                  entityNames.add(tmpEntity.getAbbv_name().getValue());
               }
               sql.append("))  ");
            }
            // Order Filtering
            sql.append(SQL_ORDER);
            pstmt = con.prepareStatement(sql.toString());

            pstmt.setInt(1, companyId);
            pstmt.setInt(2, userId);
            // Entity names follow the company and user parameters, so with three entities they
            // bind to indexes 3, 4 and 5.
            for (int i = 0; i < entityNames.size(); i++)
            {
               pstmt.setString(3 + i, entityNames.get(i));
            }

            ResultSet rset = pstmt.executeQuery();
            BigDecimal amount = new BigDecimal(0);
            BigDecimal totalAmount = new BigDecimal(0);
            String currentAccount = "";
            String currentEntity = "";
            String accountType = "";
            String transaction_currency = "";
            String entity = "";
            // Holds account-type totals for the entity currently being read; when the entity
            // changes, the map is filed in totalsByEntity and replaced with a fresh one.
            Map<String, BigDecimal> totalsByAccounts =
               new HashMap<String, BigDecimal>();
            Map<String, Map<String, BigDecimal>> totalsByEntity =
               new HashMap<String, Map<String, BigDecimal>>();
            // Every account type seen across all entities, giving the common columns of the chart.
            Set<String> allAccountTypes = new HashSet<String>();
            while (rset.next())
            {
               accountType = rset.getString(2);
               entity = rset.getString(11);
               // Handle multiple currencies
               transaction_currency = rset.getString(3);
               amount = rset.getBigDecimal(4);
               // A null balance, as from an account with no matching statement or balance row,
               // counts as zero.
               amount = (amount == null ? new BigDecimal(0) : amount);
               if (!currency.equals(transaction_currency))
               {
                  try
                  {
                     // The rate lookup is called only so that a missing rate throws. In that case
                     // convertAmount is skipped and the amount counts as zero in the totals.
                     CurrencyData.getRate(transaction_currency, currency,
                        bankAbbvName);
                     amount =
                        CurrencyData.convertAmount(amount, transaction_currency,
                           currency, bankAbbvName);
                  }
                  catch (final Exception e)
                  {
                     LOG.debug("Rates are missing for " + transaction_currency
                        + " and " + currency);
                     amount = new BigDecimal(0);
                  }
               }

               // A row with the same account type and entity as the previous one extends the
               // running total, rounded down to two decimals; e.g. 10.005 plus 5 gives 15.00.
               if (currentAccount.equals(accountType) && currentEntity.equals(entity))
               {
                  // Group by account
                  totalAmount =
                     totalAmount.add(amount).setScale(2,
                        BigDecimal.ROUND_FLOOR);
               }
               // if the account type or entity changed, update the map
               else
               {
                  // Any other row closes the previous run. Its total goes into the current map
                  // before the entity switch below swaps maps, so it lands under the entity it
                  // belongs to. The empty check skips this on the first row.
                  if (!StringUtils.isEmpty(currentAccount))
                  {
                     totalsByAccounts.put(currentAccount, totalAmount);
                     allAccountTypes.add(currentAccount);
                  }
                  currentAccount = accountType;
                  totalAmount = amount;
               }

               // Group by entity
               if (!currentEntity.equals(entity))
               {
                  // On an entity change the finished map is filed under the previous entity; on
                  // the first row this only sets currentEntity.
                  if (!StringUtils.isEmpty(currentEntity))
                  {
                     totalsByEntity.put(currentEntity, totalsByAccounts);
                     totalsByAccounts = new HashMap<String, BigDecimal>();
                  }
                  currentEntity = entity;
               }
            } // end of while result set

            // The last run and the last entity are still open after the loop, so they are stored
            // here. With no rows nothing is stored, and the output gets empty labels, amounts and
            // series.
            if (!StringUtils.isEmpty(currentAccount))
            {
               totalsByAccounts.put(currentAccount, totalAmount);
               allAccountTypes.add(currentAccount);
            }

            if (!StringUtils.isEmpty(currentEntity))
            {
               totalsByEntity.put(currentEntity, totalsByAccounts);
            }

            // JSON arrays to populate main json object. These arrays will be
            // labels, series and amounts
            JSONArray entityAmounts = new JSONArray();
            JSONArray allAmounts = new JSONArray();
            Iterator entities = totalsByEntity.keySet().iterator();

            JSONArray allAccounts = new JSONArray();
            JSONArray allEntities = new JSONArray();
            // Create labels array from account types
            for (String tempAccountType : allAccountTypes)
            {
               allAccounts.put(Localization.getDecode(language, ACCOUNT_TYPE_KEY,
                  tempAccountType));
            }
            jsonOutput.put(LABELS_KEY, allAccounts);

            // loop over each entity respect to its all accounts
            while (entities.hasNext())
            {
               entity = entities.next().toString();
               totalsByAccounts = totalsByEntity.get(entity);
               entityAmounts = new JSONArray();
               // for each entity, iterate over all account types
               for (String tempAccountType : allAccountTypes)
               {
                  // An entity with no accounts of a type gets "0", so every amount row has one
                  // entry per label.
                  if (totalsByAccounts.containsKey(tempAccountType))
                  {
                     entityAmounts.put(totalsByAccounts.get(tempAccountType)
                        .toString());
                  }
                  else
                  {
                     entityAmounts.put("0");
                  }
               }

               // Amounts and series are appended in the same pass, so row n of amounts belongs to
               // entity n of series.
               allAmounts.put(entityAmounts);
               allEntities.put(entity);
            }

            jsonOutput.put(AMOUNT_KEY, allAmounts);
            jsonOutput.put(SERIES_KEY, allEntities);
            // The localized pattern receives the user's currency as argument {0}.
            final String header =
               MessageFormat.format(
                  Localization.getGTPString(language, ACCOUNT_SUMMARY_DETAILS),
                  currency);
            jsonOutput.put(HEADER_KEY, header);
            jsonOutput.put(PERMISSION_KEY, "true");
         }
         else
         {
            jsonOutput.put(PERMISSION_KEY, "false");
         }
      }
      catch (final Exception e)
      {
         // Any failure, including SQL errors, is rethrown as one GTPException carrying the cause,
         // after the finally block runs.
         throw new GTPException("Error while fetching Account Summary Details",e);
      }
      finally
      {
         // The statement is closed and the connection released even after a failure. Release is
         // attempted even when no connection was obtained, and errors from either step are only
         // logged.
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (final Exception e)
            {
               LOG.error("Exception while closing the PreparedStatement", e);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (final Exception e)
         {
            LOG.error("Exception while closing the connection", e);
         }
      }
      return jsonOutput;
   }
}
