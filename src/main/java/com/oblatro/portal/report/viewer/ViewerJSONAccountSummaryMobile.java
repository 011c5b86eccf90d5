/*
 * Turns a processed account-summary report tree into JSON for a mobile view, and stores an export
 * copy of the rows in the user's temp storage. Visiting the ListDef sets the view currency, from
 * the account_ccy parameter or else the user's default, and then walks the children. Along the
 * way, Columns records column positions and export formats, and each Cell reformats amounts, adds
 * converted amounts into running totals and remembers the current entity and currencies. GroupNode
 * builds per-group aggregate lines gated by an entity permission, and List flattens the groups,
 * folds global aggregates into the last row and writes the export data. All of this state lives in
 * instance fields: parameterCurrency is set before the ListDef children are visited, and
 * displayedColumns from the Columns visit is read by the List visit.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.GroupInfo;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterCounterCurrency;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ViewerJSONAccountSummaryMobile.
 * 
 */
public class ViewerJSONAccountSummaryMobile extends ViewerJSON
{

   /**
    * Logger instance
    */
   private static final Logger LOG = LoggerFactory.getLogger(ViewerJSONAccountSummaryMobile.class);

   /**
    * represents column name key
    */
   private static final String COLUMN_NAME = "column_name";

   /**
    * represents Account name column
    */
   private static final String ACCT_NAME = "acct_name";

   /**
    * represents Entity Account Entity abbv name.
    */
   private static final String USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME = "UserAccount@EntityAccount@entity@abbv_name";

   /**
    * represents Account ID column
    */
   private static final String ACCOUNT_ID = "account_id";

   /**
    * represents Account nick name column
    */
   private static final String USER_ACCOUNT_ENTITY_ACCOUNT_NICK_NAME = "UserAccount@EntityAccount@nick_name";

   /**
    * represents outstanding_amount column
    */
   private static final String OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT = "ObjectDataAmount@convertedOutstanding_amount";

   /**
    * represents Principal amount column
    */
   private static final String CONVERTED_PRINCIPAL_AMOUNT = "convertedPrincipal_amount";

   /**
    * represents Converted Corresponding Available balance column
    */
   private static final String RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT = "RunningStatement@AvailableBalance@convertedAmt";

   /**
    * represents Converted Corresponding Ledger balance column
    */
   private static final String RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT = "RunningStatement@LedgerBalance@convertedAmt";

   /**
    * represents Available balance column
    */
   private static final String AVAILABLE_BALANCE = "AVAILABLE_BALANCE";

   /**
    * represents Available balance Column
    */

   private static final String RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT = "RunningStatement@AvailableBalance@amt";

   /**
    * decimal separator configured for the given locale
    */
   private static final String DECIMAL_SEPARATOR = "DECIMAL_SEPARATOR";

   /**
    * represents grouping separator
    */
   private static final String GROUPING_SEPARATOR = "GROUPING_SEPARATOR";

   /**
    * represents Ledger balance column
    */
   private static final String LEDGER_BALANCE = "LEDGER_BALANCE";

   /**
    * real time account values
    */

   Map<String, JSONObject> accountRecordPairs = new HashedMap();

   /**
    * give option to choose currency for aggregating amounts.
    */
   ParameterCounterCurrency parameterCurrency = new ParameterCounterCurrency();

   /**
    * Aggregation
    */
   BigDecimal aggregateLedgerBalance = BigDecimal.ZERO;

   /**
    * Aggregation
    */
   BigDecimal aggregateAvailableBalance = BigDecimal.ZERO;

   /**
    * Aggregation
    */
   BigDecimal principalAmount = BigDecimal.ZERO;

   /**
    * Zero value
    */
   BigDecimal ZERO_VALUE = BigDecimal.ZERO;

   /**
    * represents Outstanding amount
    */
   BigDecimal outstandingAmount = BigDecimal.ZERO;

   /**
    * Object of type JSONArray And it's a JSON array object which would hold the value of
    * item formats to store values of all exportable and displayable items. To use for
    * Export
    */
   JSONArray exportItemsFormat = new JSONArray();

   /**
    * store the value of current account nickname
    */
   private String currentAccountNickname = "";

   /**
    * store the value of current account ID
    */
   private String currentAccountId = "";

   /**
    * stores the value of current entity
    */
   private String currentEntity = "";

   /**
    * stores the value of current account
    */
   private final String currentAccount = "";

   /**
    * stores the value of current account currency
    */
   private final String currentAccCurrency = "";

   /**
    * Currencies
    */
   private final ArrayList<String> currencies = new ArrayList<String>();

   /**
    * Accounts summary PDF attribute name.
    */
   private static final String ACCOUNT_ATTR_DISP_FOR_PDF = "accountName";

   /**
    * Returns a one-entry map from column name to display text. For the six amount columns, it
    * turns the cell text (or a real-time record) into a BigDecimal and formats it back as a
    * localized amount string, blanking zero. The four converted columns also add into running
    * totals. Other columns may be truncated, or captured into currentAccountNickname,
    * currentAccountId, currentEntity or currencies.
    */
   @Override
   public Object visit(final Cell node)
   {
      String content = node.getValue();
      // Becomes true only when accountRecordPairs holds a record under the empty-string key. In
      // that case every amount column reads that JSON record instead of the cell text, and
      // sourceCurrency is its ACCOUNT_CURRENCY. Otherwise sourceCurrency stays empty for the
      // formatting below.
      boolean isRealTimeValue = false;
      String sourceCurrency = "";
      try
      {
         // ownerBank is passed to each currency conversion in the real-time branches below.
         final String ownerBank = user.getOwnerBankAbbvname();
         if (!accountRecordPairs.isEmpty() && accountRecordPairs.get("") != null)
         {
            isRealTimeValue = true;
            sourceCurrency = accountRecordPairs.get("").getString("ACCOUNT_CURRENCY");
         }
         // This is the ledger balance in the account's own currency, so it is only reformatted: no
         // conversion and no running total.
         if ("RunningStatement@LedgerBalance@amt"
            .equals(node.getColumn().getName()))
         {
            BigDecimal amount;
            if (isRealTimeValue)
            {
               amount = new BigDecimal(accountRecordPairs.get("").getString(LEDGER_BALANCE));
            }
            else
            {
               // The cell text is in the user's locale, and the localized separator settings hold
               // character codes, parsed as integers and cast to char. Grouping characters are
               // removed before the decimal character becomes '.', otherwise the new '.' could be
               // stripped. Example: with grouping '.' and decimal ',', "1.234,50" becomes
               // "1234,50" and then "1234.50". Null or empty text falls to the else branch.
               if (!"".equals(content) && content != null)
               {
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, GROUPING_SEPARATOR).trim()).intValue())), "");
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue())), String
                     .valueOf('.'));
               }
               else
               {
                  // The string "0" parses to an unscaled zero, so this cell ends up blank below.
                  content = new BigDecimal(0).toString();
               }
               amount = new BigDecimal(content);
            }
            // BigDecimal.equals also compares scale, so only an unscaled 0 (from empty text, "0"
            // or a real-time "0") is shown blank. A value such as "0.00" is formatted as an
            // amount.
            content = ZERO_VALUE.equals(amount) ? "" : ConvertTools.bigDecimalToAmountString(
               amount, sourceCurrency, language);
         }
         else if (RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT.equals(node
            .getColumn().getName()))
         {
            // Uses the same steps as the ledger column, but reads AVAILABLE_BALANCE in the
            // real-time case; it is neither converted nor totalled.
            BigDecimal amount;
            if (isRealTimeValue)
            {
               amount = new BigDecimal(accountRecordPairs.get("").getString(AVAILABLE_BALANCE));
            }
            else
            {
               if (!"".equals(content) && content != null)
               {
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, GROUPING_SEPARATOR).trim()).intValue())), "");
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue())), String
                     .valueOf('.'));
               }
               else
               {
                  content = new BigDecimal(0).toString();
               }
               amount = new BigDecimal(content);
            }
            content = ZERO_VALUE.equals(amount) ? "" : ConvertTools.bigDecimalToAmountString(
               amount, sourceCurrency, language);
         }

         // get converted amount in the selected view currency.
         else if (RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT
            .equals(node.getColumn().getName()))
         {
            // In the real-time case, the ledger amount is converted from the account's currency
            // into the view currency. Otherwise the cell text is taken to be already in the view
            // currency and is only parsed.
            BigDecimal equivalentLedgerAmt;
            if (isRealTimeValue)
            {
               equivalentLedgerAmt = CurrencyData.convertAmount(new BigDecimal(
                  accountRecordPairs.get("").getString(LEDGER_BALANCE)), sourceCurrency,
                  parameterCurrency.getCurrency(), ownerBank);
            }
            else
            {
               if (!"".equals(content) && content != null)
               {
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, GROUPING_SEPARATOR).trim()).intValue())), "");
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue())), String
                     .valueOf('.'));
               }
               else
               {
                  content = new BigDecimal(0).toString();
               }
               equivalentLedgerAmt = new BigDecimal(content);
            }
            // Running ledger total for the current group, reset at the start of each GroupNode
            // visit. Example: cells "100" and "250.50" leave a total of 350.50.
            aggregateLedgerBalance = aggregateLedgerBalance.add(equivalentLedgerAmt);
            content = ZERO_VALUE.equals(equivalentLedgerAmt) ? "" : ConvertTools
               .bigDecimalToAmountString(equivalentLedgerAmt, parameterCurrency.getCurrency(),
                  language);
         }
         else if (RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT
            .equals(node.getColumn().getName()))
         {
            // Same as the converted ledger column, but reads AVAILABLE_BALANCE in the real-time
            // case.
            BigDecimal equivalentAvailableAmt;
            if (isRealTimeValue)
            {
               equivalentAvailableAmt = CurrencyData.convertAmount(new BigDecimal(
                  accountRecordPairs.get("").getString(AVAILABLE_BALANCE)), sourceCurrency,
                  parameterCurrency.getCurrency(), ownerBank);

            }
            else
            {
               if (!"".equals(content) && content != null)
               {
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, GROUPING_SEPARATOR).trim()).intValue())), "");
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue())), String
                     .valueOf('.'));
               }
               else
               {
                  content = new BigDecimal(0).toString();
               }
               equivalentAvailableAmt = new BigDecimal(content);
            }
            // Running available total, also reset per GroupNode visit.
            aggregateAvailableBalance = aggregateAvailableBalance.add(equivalentAvailableAmt);
            content = ZERO_VALUE.equals(equivalentAvailableAmt) ? "" : ConvertTools
               .bigDecimalToAmountString(equivalentAvailableAmt,
                  parameterCurrency.getCurrency(), language);

         }
         else if (CONVERTED_PRINCIPAL_AMOUNT
            .equals(node.getColumn().getName()))
         {
            // Same as the converted columns above, but the real-time value comes from the record's
            // principal_amount key.
            BigDecimal equivalentPrincipal_amount;
            if (isRealTimeValue)
            {
               equivalentPrincipal_amount = CurrencyData.convertAmount(new BigDecimal(
                  accountRecordPairs.get("").getString("principal_amount")),
                  sourceCurrency, parameterCurrency.getCurrency(), ownerBank);
            }
            else
            {
               if (!"".equals(content) && content != null)
               {
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, GROUPING_SEPARATOR).trim()).intValue())), "");
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue())), String
                     .valueOf('.'));
               }
               else
               {
                  content = new BigDecimal(0).toString();
               }
               equivalentPrincipal_amount = new BigDecimal(content);
            }
            // principalAmount is the third total reset at the start of each GroupNode visit.
            principalAmount = principalAmount.add(equivalentPrincipal_amount);
            content = ZERO_VALUE.equals(equivalentPrincipal_amount) ? "" : ConvertTools
               .bigDecimalToAmountString(equivalentPrincipal_amount,
                  parameterCurrency.getCurrency(), language);
         }
         else if (OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT.equals(node.getColumn()
            .getName()))
         {
            // Same as the converted columns above, but the real-time value comes from the record's
            // outstanding_amount key.
            BigDecimal equivalentOut_amount;
            if (isRealTimeValue)
            {
               equivalentOut_amount = CurrencyData.convertAmount(new BigDecimal(
                  accountRecordPairs.get("").getString("outstanding_amount")), sourceCurrency,
                  parameterCurrency.getCurrency(), ownerBank);
            }
            else
            {
               if (!"".equals(content) && content != null)
               {
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, GROUPING_SEPARATOR).trim()).intValue())), "");
                  content = content.replace(String.valueOf((char) (new Integer(Localization
                     .getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue())), String
                     .valueOf('.'));
               }
               else
               {
                  content = new BigDecimal(0).toString();
               }
               equivalentOut_amount = new BigDecimal(content);
            }
            // Unlike the other three totals, outstandingAmount is not reset by the GroupNode
            // visit, so it sums across every group this viewer visits.
            outstandingAmount = outstandingAmount.add(equivalentOut_amount);
            content = ZERO_VALUE.equals(equivalentOut_amount) ? "" : ConvertTools
               .bigDecimalToAmountString(equivalentOut_amount,
                  parameterCurrency.getCurrency(), language);
         }
         // Runs after the amount handling, so it sees the formatted text. Columns flagged "Y" are
         // cut to ABBREVIATED_COLUMN_LENGTH characters plus "...". Example: with a length of 10,
         // "Savings Account Main" becomes "Savings Ac...". Because this is an else-if chain, a
         // flagged column is never captured by the branches below.
         if ("Y".equals(node.getColumn().getAbbreviation()))
         {
            if (content != null && content.length() > ABBREVIATED_COLUMN_LENGTH)
            {
               content = new StringBuilder(String.valueOf(content
                  .substring(0, ABBREVIATED_COLUMN_LENGTH)))
                  .append("...").toString();
            }
         }
         else if (USER_ACCOUNT_ENTITY_ACCOUNT_NICK_NAME.equals(node.getColumn().getName()))
         {
            currentAccountNickname = content;
         }
         else if (ACCOUNT_ID.equals(node.getColumn().getName()))
         {
            currentAccountId = content;
         }
         else if (USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME.equals(node.getColumn().getName()))
         {
            // currentEntity holds the entity of the most recently visited record that had this
            // column. The GroupNode visit reads it for the permission check.
            currentEntity = content;
         }
         else if ("cur_code".equals(node.getColumn().getName()))
         {
            // Each cur_code cell is appended, duplicates included. The ListDef visit stores this
            // list as CurrenciesList.
            currencies.add(content);
         }
      }
      catch (final Exception e)
      {
         // A failure here, such as non-numeric text or a key missing from the real-time record, is
         // logged. The cell then keeps whatever content it had reached, possibly with its
         // separators already stripped.
         GTPException.log(" Error while updating cell values) ", e);
      }

      // The map is keyed by column name, and the value is the text worked out above.
      final Map value = new HashMap();
      value.put(node.getColumn().getName(), content);
      return value;
   }

   /**
    * Rebuilds displayedColumns, mapping each child's accept result to its zero-based index. For
    * each visible column it appends a format object (label, alignment, 1-based order, width,
    * export name) to exportItemsFormat. PopulateSummaryDataForExport stores that array beside the
    * export rows.
    */
   @Override
   public Object visit(final Columns node)
   {
      displayedColumns = new HashMap();
      for (int i = 0; i < node.getChildren().size(); i++)
      {
         // Hidden columns still get an index, so the positions match the full column list that the
         // List visit uses for its summary row.
         displayedColumns.put((String) node.getChild(i).accept(this), i);
         final Column column = (Column) node.getChild(i);
         if (!column.isHidden())
         {
            try
            {
               final JSONObject object = new JSONObject();
               if (RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT.equals(column.getName())
                  || RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT
                     .equals(column.getName())
                  || CONVERTED_PRINCIPAL_AMOUNT.equals(column
                     .getName())
                  || OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT
                     .equals(column.getName()))
               {

                  // Works out the view currency the same way the ListDef visit does: the
                  // account_ccy parameter if present and non-empty, else the user's default
                  // currency.
                  final ParameterCounterCurrency localParameterCurrency = new ParameterCounterCurrency();
                  final Parameter currrencyToView = (Parameter) listDef.getParameters().get(
                     "account_ccy");
                  if ((listDef.getParameters().get("account_ccy") == null)
                     || "".equals(currrencyToView.getValue()))
                  {
                     localParameterCurrency.setCurrency(user.getCur_code());
                  }
                  else
                  {
                     localParameterCurrency.setCurrency(currrencyToView.getValue());

                  }
                  // Example: a localized name "Ledger Balance" with currency EUR gives "Ledger
                  // Balance (EUR) ", trailing space included. Both parts are HTML-encoded, whereas
                  // the plain label in the other branch is not.
                  final String equivalentCurrencyName = new StringBuilder(String
                     .valueOf(SecurityUtils.encodeHTML(column.getLocalizedName(language))))
                     .append(" (").append(SecurityUtils.encodeHTML(localParameterCurrency.getCurrency())).append(") ")
                     .toString();
                  object.put("column_label", equivalentCurrencyName);
               }
               else
               {
                  object.put("column_label", column.getLocalizedName(language));
               }
               // Added for report download.
               object.put("column_alignment", column.align);
               // The order is 1-based, unlike the zero-based indexes kept in displayedColumns.
               object.put("column_order", i + 1);
               object.put("column_width", column.width);
               // For export we are adding accountName for column acct_name
               if (!ACCT_NAME.equalsIgnoreCase(column.getName().toString()))
               {
                  // Export names drop "@" so they match the keys rewritten in
                  // PopulateSummaryDataForExport. Example: "RunningStatement@LedgerBalance@amt"
                  // becomes "RunningStatementLedgerBalanceamt". acct_name is mapped to accountName
                  // instead.
                  object.put(COLUMN_NAME, column.getName().toString().replace("@", ""));
               }
               else
               {
                  object.put(COLUMN_NAME, ACCOUNT_ATTR_DISP_FOR_PDF);
               }
               exportItemsFormat.put(object);

            }
            catch (final JSONException e)
            {
               // A column whose format fails is logged and left out of the export formats; the
               // remaining columns are still processed.
               GTPException.log(new StringBuilder().append(ViewerJSONAccountSummary.class)
                  .append("Failed to store formatting details of column: ")
                  .append(node.getName()).toString(), e);
            }
         }
      }
      return null;
   }

   /**
    * Returns the value, localisation key and extra of a non-empty aggregate as JSON, with empty
    * strings for a missing key or extra. Returns null when there is no value, so callers skip it.
    * GroupNode looks for exactly these three keys.
    */
   @Override
   public Object visit(final GlobalCellAggregate node)
   {
      if ((node.getValue() != null) && (node.getValue().length() > 0))
      {
         final JSONObject value = new JSONObject();
         try
         {
            value.put("value", node.getValue() != null ? node.getValue() : "");
            value.put("localisation", node.getColumn().getLocalizationkey() != null ? node
               .getColumn().getLocalizationkey() : "");
            value.put("extra", node.getExtra() != null ? node.getExtra() : "");
            return value;
         }
         catch (final JSONException e)
         {
            // On a JSON failure this returns an error object instead of the aggregate JSON.
            final GTPException gtpException = new GTPException(runData, "JSonException", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
         }
      }
      return null;
   }

   /**
    * Resets the ledger, available and principal totals so the converted cells of this group start
    * from zero. With a group column, it returns a list holding at most one group object (label,
    * account type, type code, aggregate lines); the list is empty when no aggregate line was
    * produced. Without a group column, it returns the non-null results of the children.
    */
   @Override
   public Object visit(final GroupNode node)
   {
      aggregateLedgerBalance = BigDecimal.ZERO;
      aggregateAvailableBalance = BigDecimal.ZERO;
      principalAmount = BigDecimal.ZERO;
      final GroupInfo groupInfo = node.getGroupInfo();
      if (groupInfo.column != null)
      {
         // Where the group info references a column, build the group's aggregate lines
         final ArrayList items = new ArrayList();
         try
         {

            ProcessorNode aggregateNode = null;
            String aggregateSummary = "";
            final JSONArray aggregates = new JSONArray();
            Record curRecord = null;
            String colVal = null;
            String accountType = null;
            String accountTypeCode = null;
            // Each child is cast to Record, so every child of a grouped node must be a Record.
            // Group type, type code and label are read from each child in turn, so the last
            // child's values are the ones used.
            for (final Iterator ite = node.iterator(); ite.hasNext();)
            {
               aggregateNode = (ProcessorNode) ite.next();
               curRecord = (Record) aggregateNode;
               curRecord.getGroupInfo().getLocalizationKey();
               curRecord.getGroupInfo().getColumnName();
               accountType = curRecord.getGroupInfo().getField().toString();
               accountTypeCode = curRecord.getGroupInfo().getField().getDecodeKey();
               colVal = curRecord.getGroupInfo().getColumnValue();
               // Visiting the child runs its cell visits first. That is why currentEntity below
               // reflects this record, or an earlier one if this record has no entity cell.
               final JSONObject item = (JSONObject) aggregateNode.accept(this);
               if (item != null)
               {

                  // The permission group is "<company abbv>/" and, for users with entities, the
                  // abbreviated name of the entity in currentEntity is added. Example:
                  // "COMP/ENT1". It is checked against ab_current_account_summary_access.
                  String permissionGroup = new StringBuilder(String.valueOf(user
                     .getCompany_abbv_name())).append("/").toString();
                  if (user.hasEntities())
                  {
                     final Entity entity = user
                        .getEntity(currentEntity);
                     permissionGroup = new StringBuilder(String.valueOf(permissionGroup))
                        .append(entity.getAbbv_name().getValue()).toString();
                  }
                  final boolean hasPermission = GTPSecurityCheck.hasPermission(user
                     .getACL(), "ab_current_account_summary_access", permissionGroup);

                  if (aggregateNode instanceof AggregateRecord)
                  {
                     // lines of aggregates
                     final JSONObject newObj = new JSONObject();
                     // Only objects carrying all three keys from the GlobalCellAggregate visit
                     // become lines. value is "extra value", for example "USD 1,200.00";
                     // localisation is the translated label; account_ccy is the trimmed extra.
                     // Without permission, value and label are blank but the line is still added
                     // with its currency.
                     if (item.has("localisation") && item.has("value") && item.has("extra"))
                     {
                        newObj.put("value", hasPermission ? new StringBuilder(
                           String.valueOf((String) item.get("extra"))).append(" ").append(
                           item.get("value")).toString() : "");
                        newObj.put("localisation", hasPermission ? Localization.getString(
                           language, (String) item.get("localisation")) : "");
                        newObj.put("account_ccy", item.get("extra").toString().trim());
                        aggregates.put(newObj);
                     }
                     else
                     {
                        // Objects missing any of the three keys are appended as "<br>name
                        // valueextra" fragments.
                        aggregateSummary = new StringBuilder(String.valueOf(aggregateSummary))
                           .append("<br>").append(item.optString("name")).append(' ').append(
                              item.optString("value")).append(item.optString("extra")).toString();
                     }
                  }
                  else
                  {
                     // For an ordinary record without permission, all five amount fields on the
                     // record's JSON are set to empty strings.
                     if (!hasPermission)
                     {
                        item.put(RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT, "");
                        item.put(RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT, "");
                        item.put("RunningStatement@LedgerBalance@amt", "");
                        item.put(CONVERTED_PRINCIPAL_AMOUNT, "");
                        item.put(OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT, "");
                     }
                  }
               }
            }
            if (aggregateNode != null)
            {
               String value = null;
               if (groupInfo.getLocalizationKey() != null)
               {
                  value = Localization.getFormattedString(language, groupInfo
                     .getLocalizationKey(), new Object[] { this.parameterCurrency,
                     groupInfo.getColumnValue(), this.currentEntity });
               }
               else
               {
                  value = groupInfo.getColumnValue();
               }
               if (aggregateSummary.length() > 0)
               {
                  if ((value == null) && (aggregateSummary.length() > 4))
                  {
                     value = aggregateSummary.substring(4);
                  }
                  else
                  {
                     value = new StringBuilder(String.valueOf(value)).append(
                        aggregateSummary).toString();
                  }
               }
               // The group object is built only when at least one aggregate line exists, and its
               // label is the column value of the last child visited.
               if (aggregates.length() > 0)
               {
                  final JSONObject jsonObj = new JSONObject();
                  jsonObj.put("label", colVal);
                  jsonObj.put("acct_type", accountType);
                  jsonObj.put("acct_type_code", accountTypeCode);
                  jsonObj.put("value", aggregates);
                  items.add(jsonObj);
                  return items;
               }
            }
            return items;
         }
         catch (final JSONException e)
         {
            final GTPException gtpException = new GTPException(runData, "JSonException", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
         }
      }
      else
      {
         // Without a group column, the children's non-null results are collected as they are.
         final ArrayList items = new ArrayList();
         for (final Iterator ite = node.iterator(); ite.hasNext();)
         {
            final Object object = ((ProcessorNode) ite.next()).accept(this);
            if (object != null)
            {
               items.add(object);
            }
         }
         return items;
      }
   }

   /**
    * Flattens each child's list into one JSONArray, so each child must return an ArrayList or
    * null. For aggregated reports, it then folds the global aggregates into the last row. Finally
    * it writes the export copy.
    */
   @Override
   public Object visit(final List node)
   {
      final JSONArray items = new JSONArray();
      for (final Iterator ite = node.iterator(); ite.hasNext();)
      {
         final ArrayList child = (ArrayList) ((ProcessorNode) ite.next()).accept(this);
         if (child != null)
         {
            for (final Iterator ite2 = child.iterator(); ite2.hasNext();)
            {
               items.put(ite2.next());
            }
         }
      }
      // The summary step needs rows to exist, aggregation enabled with aggregate definitions, and
      // at least one global aggregate collected.
      if ((items.length() > 0) && listDef.isAggregated() && (listDef.getAggregates().size() > 0)
         && (this.globalAggregates.length() > 0))
      {
         // For an aggregate report, add a row summarizing the aggregated data items
         try
         {
            // Get handle for the last row
            final JSONObject lastItem = (JSONObject) items.get(items.length() - 1);

            // Create an array to hold the global aggregates, positioned by column index
            final JSONObject[] subrow = new JSONObject[displayedColumns.size()];
            // Slot 0 holds the last row itself. Slots 1 to n-1 receive aggregate values at the
            // column positions taken from displayedColumns.
            subrow[0] = lastItem;

            // Add the first 'aggregate-0' field to the last row
            lastItem.put("aggregate-0", "");
            // Adding 2 marks the row as carrying the summary. Example: a row type of 1 becomes 3,
            // and a row without a type is given 3.
            if (lastItem.has("_row_type"))
            {
               lastItem.put("_row_type", lastItem.getInt("_row_type") + 2);
            }
            else
            {
               lastItem.put("_row_type", 3);
            }

            for (int i = 0; i < this.globalAggregates.length(); i++)
            {
               final JSONObject aggregate = this.globalAggregates.getJSONObject(i);
               int j = 0;
               final String name = aggregate.getString("colName");
               if (name.length() > 0)
               {
                  // An empty colName leaves j at 0, which sends the aggregate to the text branch
                  // below.
                  j = displayedColumns.get(name).intValue();
               }
               // An aggregate whose column index lies from 1 to n-1 fills that slot, and its name
               // replaces aggregate-0. Any other aggregate is appended to aggregate-0 as "name
               // valueextra", joined by <br>. Example: aggregate-0 "Total" plus an aggregate
               // "Count" with value 5 and empty extra gives "Total<br>Count 5".
               if ((j > 0) && (j < subrow.length))
               {
                  subrow[j] = new JSONObject().put("value", aggregate.get("value"));
                  if (aggregate.has("name") && (aggregate.getString("name").length() > 0))
                  {
                     lastItem.put("aggregate-0", aggregate.getString("name"));
                  }
               }
               else
               {
                  String aggregateSummary = lastItem.getString("aggregate-0");
                  if (aggregateSummary.length() > 0)
                  {
                     aggregateSummary = new StringBuilder(String
                        .valueOf(aggregateSummary)).append("<br>").toString();
                  }
                  aggregateSummary = new StringBuilder(String.valueOf(aggregateSummary))
                     .append(aggregate.getString("name")).append(' ').append(
                        aggregate.get("value")).append(aggregate.get("extra")).toString();
                  lastItem.put("aggregate-0", aggregateSummary);
               }
            }

            // Scan the row looking for spannable columns
            boolean spannableCol = true;
            int colIndex = 1;
            // Runs of empty columns collapse into one "&nbsp;" cell, and colIndex counts output
            // cells rather than columns. For example, slots [-, null, A, null, null, B] give
            // aggregate-1=A, aggregate-2=&nbsp; and aggregate-3=B. Empty slots before the first
            // value give no cell.
            for (int i = 1; i < subrow.length; i++)
            {
               if (subrow[i] == null)
               {
                  if (!spannableCol)
                  {
                     spannableCol = true;
                     lastItem.put(new StringBuilder("aggregate-").append(colIndex++)
                        .toString(), "&nbsp;");
                  }
               }
               else
               {
                  spannableCol = false;
                  lastItem.put(new StringBuilder("aggregate-").append(colIndex++).toString(),
                     subrow[i].get("value"));
               }
            }
         }
         catch (final JSONException e)
         {

            // On a JSON failure this returns an error object instead of the rows, and no export
            // copy is written.
            final GTPException gtpException = new GTPException(runData, "JSSOException", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
         }
      }
      // Format data for the output format.
      PopulateSummaryDataForExport(items);
      // The export copy has already been stored by this point. The returned rows keep their
      // original keys because the export works on parsed copies.
      return items;
   }

   /**
    * Entry point. It clears globalAggregates, fixes parameterCurrency, then visits the children.
    * Each non-null child result replaces "items", so only the last non-null result remains.
    * Finally it adds the user's default currency and stores the collected currencies.
    */
   @Override
   public Object visit(final ListDef node)
   {
      this.globalAggregates = new JSONArray();
      final JSONObject list = new JSONObject();
      final Parameter currrencyToView = (Parameter) node.getParameters()
         .get("account_ccy");
      try
      {
         if ((node.getParameters().get("account_ccy") == null)
            || "".equals(currrencyToView.getValue()))
         {
            // Falls back to the user's default currency when account_ccy is missing or empty.
            this.parameterCurrency.setCurrency(user.getCur_code());
         }
         else
         {
            this.parameterCurrency.setCurrency(currrencyToView.getValue());

         }
         for (final Iterator ite = node.iterator(); ite.hasNext();)
         {
            final Object child = ((ProcessorNode) ite.next()).accept(this);
            if (child != null)
            {
               // Array of group objects
               list.put("items", child);
            }
         }
         list.put("userDefaultCurrency", user.getCur_code());
         // The list is stored after all children are visited, so it holds every cur_code cell seen
         // during this visit.
         runData.getUser().getTempStorage().put("CurrenciesList", this.currencies);
         return list;
      }
      catch (final JSONException e)
      {
         // The failure is logged, and whatever was already put into the list is returned.
         GTPException.log(" Error  while visiting Listdef node) ", e);

      }
      return list;
   }

   /**
    * Delegates to the base viewer; the GroupNode visit casts the result to JSONObject.
    */
   @Override
   public Object visit(final Record node)
   {
      // get hold of the JSON record object
      final JSONObject item = (JSONObject) super.visit(node);
      return item;
   }

   /**
    * Formats the items for export and stores them with the column formats in temp storage.
    */
   private void PopulateSummaryDataForExport(final JSONArray items)
   {
      // Each row is parsed from its string form into a new JSONObject. Renaming and removing keys
      // therefore changes only the export copy, not the rows returned for display.
      final JSONArray exportItemsData = new JSONArray();
      for (int i = 0; i < items.length(); i++)
      {
         try
         {
            final JSONObject rowData = new JSONObject(items.get(i).toString());
            // Format the data before adding it to the export data
            if (rowData.has("RunningStatement@LedgerBalance@amt"))
            {
               rowData.put("RunningStatement@LedgerBalance@amt".replace("@", ""),
                  rowData.get("RunningStatement@LedgerBalance@amt"));
               rowData.remove("RunningStatement@LedgerBalance@amt");
            }
            if (rowData.has(RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT))
            {
               rowData.put(RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT.replace("@", ""),
                  rowData.get(RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT));
               rowData.remove(RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT);
            }
            if (rowData.has(RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT))
            {
               rowData.put(RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT.replace("@", ""),
                  rowData.get(RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT));
               rowData.remove(RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT);
            }
            if (rowData.has(RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT))
            {
               rowData.put(RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT.replace("@", ""),
                  rowData.get(RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT));
               rowData.remove(RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT);
            }
            // remove columns which are not exportable but will be displayable
            rowData.remove("RunningStatement@AvailableBalance@value_date");
            // These identifier and display-only keys are left out of the export; removing a key
            // that is absent does nothing.
            rowData.remove(ACCT_NAME);
            rowData.remove("owner_type");
            rowData.remove("branch_no");
            rowData.remove("bank_id");
            rowData.remove("account_no");
            rowData.remove(ACCOUNT_ID);
            rowData.remove("useraccount@context_key");
            rowData.remove("useraccount@context_value");
            rowData.remove(ACCOUNT_ID);
            rowData.remove(USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME);
            rowData.remove(USER_ACCOUNT_ENTITY_ACCOUNT_NICK_NAME);
            rowData.remove("_row_type");
            rowData.remove("acct_name_uri");
            // The outstanding amount keys are renamed the same way as the balance keys above.
            if (rowData.has("ObjectDataAmount@outstanding_amount"))
            {
               rowData.put("ObjectDataAmount@outstanding_amount".replace("@", ""),
                  rowData.get("ObjectDataAmount@outstanding_amount"));
               rowData.remove("ObjectDataAmount@outstanding_amount");
            }
            if (rowData.has("ObjectDataAmount@convertedOutstanding_amount"))
            {
               rowData.put("ObjectDataAmount@convertedOutstanding_amount"
                  .replace("@", ""), rowData
                     .get("ObjectDataAmount@convertedOutstanding_amount"));
               rowData.remove("ObjectDataAmount@convertedOutstanding_amount");
            }
            // The row is added before its group keys are stripped. The array holds this same
            // object, so the removals below also apply to the exported row. Example: a row with
            // group-0 "Savings" and group-1 "USD 500" exports as the data row followed by
            // {aggregate-0:"Savings", aggregate-1:"USD 500"}.
            exportItemsData.put(rowData);

            // Format the Group/Aggregate data for export
            try
            {
               // Only group-0 to group-2 are carried into the aggregate row; any further group
               // keys stay on the data row.
               if (rowData.has("group-0"))
               {
                  final JSONObject aggregateRow = new JSONObject();
                  aggregateRow.put("aggregate-0", rowData.get("group-0"));
                  rowData.remove("group-0");
                  if (rowData.has("group-1"))
                  {
                     aggregateRow.put("aggregate-1", rowData.get("group-1"));
                     rowData.remove("group-1");
                  }
                  if (rowData.has("group-2"))
                  {
                     aggregateRow.put("aggregate-2", rowData.get("group-2"));
                     rowData.remove("group-2");
                  }
                  exportItemsData.put(aggregateRow);
               }
            }
            catch (final JSONException e)
            {
               // The failure is logged at debug level only, and the data row stays in the export.
               ViewerJSONAccountSummaryMobile.LOG.debug("[ViewerJSONAccountSummary] - No Aggregates found");

            }
         }
         catch (final JSONException e)
         {
            // A row that fails to parse or rename is logged and skipped, and later rows are still
            // processed.
            GTPException.log(new StringBuilder().append(ViewerJSONAccountSummary.class)
               .append("Failed to format data for output format").toString(), e);
         }
      }
      // Populate in memory object for export
      String inMemoryField = "in_memory_export";
      // With a report id the key gets a suffix, for example "in_memory_export.R7"; without one the
      // key is "in_memory_export".
      if (listDef.getReportId() != null)
      {
         inMemoryField = new StringBuilder(String.valueOf(inMemoryField)).append(".").append(
            getListDef().getReportId()).toString();
      }
      // The stored value is a two-element array: the export rows first, then the column formats
      // from exportItemsFormat.
      runData.getUser().getTempStorage().put(inMemoryField,
         new JSONArray().put(exportItemsData).put(this.exportItemsFormat));
   }
}
