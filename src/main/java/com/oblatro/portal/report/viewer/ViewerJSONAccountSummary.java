/*
 * Renders an account summary report as JSON by walking the report tree with a visitor.
 * visit(ListDef) fixes the view currency and visits its children, visit(List) flattens group rows
 * and puts report-wide aggregates on the last row, visit(GroupNode) collects record rows and
 * builds each group footer, visit(Record) turns the account name into a statement or details link,
 * and visit(Cell) reformats and converts balance amounts. Cell visits store the row's nickname,
 * account id, entity and currency in fields that the enclosing Record and GroupNode visits then
 * read, so state from one row stays visible until the next row overwrites it. Column headers from
 * visit(Columns) and a flattened copy of the rows are placed in the user's temporary storage for
 * export, together with the currencies seen.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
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
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerJSONAccountSummary extends ViewerJSON
{
   // Logger
   private static final Logger LOG = LoggerFactory.getLogger(ViewerJSONAccountSummary.class);

   // Used to replace account name attribute for PDF version
   private static final String ACCOUNT_ATTR_DISP_FOR_PDF = "accountName";

   // Constant for metadata indexing
   private static final String ACCOUNT_NO = "account_no";

   // Variable to store user display account entities and their property
   Map<String, JSONObject> accountRecordPairs = new HashedMap();
   
   // Variables to store the parameter set for Currency-Equivalent balance
   ParameterCounterCurrency parameterCurrency = new ParameterCounterCurrency();
   
   // Variables to store the aggregated amount for each group
   BigDecimal aggregateLedgerBalance = BigDecimal.ZERO;
   
   /**
    * Together with aggregateLedgerBalance, these sums grow in visit(Cell) by each converted
    * amount. visit(GroupNode) resets the ledger, available, reserved and principal sums to zero
    * when it starts.
    */
   BigDecimal aggregateAvailableBalance = BigDecimal.ZERO;
   
   BigDecimal aggregateReservedBalance = BigDecimal.ZERO;

   BigDecimal principalAmount = BigDecimal.ZERO;
   
   BigDecimal ZERO_VALUE = BigDecimal.ZERO;
   
   /**
    * Summed from the converted outstanding amount cells in visit(Cell).
    */
   BigDecimal outstandingAmount = BigDecimal.ZERO;

   // Store account summary report data to export in any format
   JSONArray exportItemsFormat = new JSONArray();

   
   /**
    * These fields are written by visit(Cell) as a row's cells are visited and read afterwards by
    * visit(Record) and visit(GroupNode); each keeps its last value until a later cell of the same
    * column overwrites it.
    */
   private String currentAccountNickname = ""; // Stores account nick name of latest visited account
   private String currentAccountId = ""; // Stores account ID of latest visited account
   private String currentEntity = ""; // Stores entity of latest visited account
   private String currentAccount = ""; // Stores account number of latest visited account
   private String currentAccCurrency = ""; // Stores account currency of latest visited account
   
   /**
    * Every cur_code cell value is appended, duplicates included; visit(ListDef) places this same
    * list object into temporary storage as CurrenciesList.
    */
   private final ArrayList<String> currencies = new ArrayList<String>();   
   /**
    * Filled from the first record's cell index map and reused for all later records, so every
    * record must share that column layout.
    */
   private Map<String, Integer> columnIndexStore = null; 
   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.ViewerJSON#visit(com.oblatro.portal.report.processor.Cell)
    */
   @Override
   public Object visit(final Cell node)
   {
      // Reformats one cell's text according to its column name. Balance columns are parsed and
      // re-rendered in the account currency, converted columns in the view currency while being
      // added to the running sums, and some identity columns are remembered in fields for the
      // enclosing row. The result is a one-entry map from column name to the final text.
      LOG.info("visit method start");
      String content = node.getValue();
      
      boolean isRealTimeValue = false;
      // Defaults to the currency taken from the row's cur_code cell in visit(Record); a real-time
      // entry replaces it below.
      String sourceCurrency = currentAccCurrency;
      
      try
      { final String ownerBank = user.getOwnerBankAbbvname();
         // A real-time entry for the current account number switches every amount column below to
         // the stored balances; the isEmpty check only skips the lookup when the map has no
         // entries.
         if(!(accountRecordPairs.isEmpty()) && accountRecordPairs.get(currentAccount) != null){
            isRealTimeValue = true;
            sourceCurrency = accountRecordPairs.get(currentAccount).getString("ACCOUNT_CURRENCY");            
         }
         
         // Each branch matches one column name exactly and only the first match runs; a column
         // matching none of them keeps its text unchanged.
         if ("RunningStatement@LedgerBalance@amt".equals(node.getColumn().getName()))
         {    
        	BigDecimal amount = new BigDecimal(0);
            LOG.debug("currentAccCurrency is >>> " + currentAccCurrency + " content >>> " + content);
            
            // Real-time path: the stored LEDGER_BALANCE string is parsed and formatted in the
            // source currency, and the cell text is ignored.
            if (isRealTimeValue){
               amount = new BigDecimal(accountRecordPairs.get(currentAccount).getString("LEDGER_BALANCE"));
               content =  ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);
            } else {
                if (!StringUtils.isEmpty(content)){
                    // The localized separators are stored as character codes: the resource text is
                    // trimmed, parsed to an int and cast to a char. For example, with grouping
                    // code 46 ('.') and decimal code 44 (','), "1.234,50" becomes "1234,50" and
                    // then "1234.50", which BigDecimal parses. Removing the grouping character
                    // first matters: replacing the decimal first would turn it into '.', which the
                    // grouping removal would then delete.
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()), "");
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()), String.valueOf('.'));
                    amount = new BigDecimal(content);
                    content = ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);
                }
                else {
                    // Empty cell text stays empty instead of being shown as a zero amount.
                    content = "";
                }
            }
            LOG.debug("currentAccount is >>> " + currentAccount + " with ledger balance AFTER >>> " + content);
         }
         else if ("RunningStatement@AvailableBalance@amt".equals(node.getColumn().getName())){   
        	BigDecimal amount = new BigDecimal(0);
        	 LOG.debug("currentAccCurrency is >>> " + currentAccCurrency + " content >>> " + content);
                        
            if(isRealTimeValue){
               amount = new BigDecimal(accountRecordPairs.get(currentAccount).getString("AVAILABLE_BALANCE"));
               content = ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);
            } else {
                if (!StringUtils.isEmpty(content)) {
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()), "");
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()), String.valueOf('.'));
                    amount = new BigDecimal(content);
                    content = ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);
                }
                else {
                    content = "";
                }
            }
            LOG.debug("currentAccount is >>> " + currentAccount + " with avail balance AFTER >>> " + content);
         }
         else if ("RunningStatement@ReservedBalance@amt".equals(node.getColumn().getName())){
        	BigDecimal amount = new BigDecimal(0);
        	LOG.debug("currentAccCurrency is >>> " + currentAccCurrency + " content >>> " + content);
            if (isRealTimeValue){
               amount = new BigDecimal(accountRecordPairs.get(currentAccount).getString("RESERVED_BALANCE"));
               content = ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);
            } else {
                if (!StringUtils.isEmpty(content)) {
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()), "");
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()), String.valueOf('.'));
                    amount = new BigDecimal(content);
                    content = ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);
                }
                else {
                    content = "";
                }
            }
            LOG.debug("currentAccount is >>> " + currentAccount + " with reserved balance AFTER >>> " + content);
         }
         else if ("RunningStatement@LedgerBalance@convertedAmt".equals(node.getColumn().getName()))
         {    
        	BigDecimal equivalentLedgerAmt = new BigDecimal(0);
            // Real-time values are converted with CurrencyData.convertAmount from the account
            // currency to the view currency, using the user's owner bank, before being summed and
            // formatted.
            if (isRealTimeValue){
               equivalentLedgerAmt = CurrencyData.convertAmount(new BigDecimal(accountRecordPairs.get(currentAccount).getString("LEDGER_BALANCE")),
            		   sourceCurrency, parameterCurrency.getCurrency(), ownerBank);
               aggregateLedgerBalance = aggregateLedgerBalance.add(equivalentLedgerAmt);
               content = ConvertTools.bigDecimalToAmountString(equivalentLedgerAmt, parameterCurrency.getCurrency(), language);
            } else {
                // Without real-time data, the cell text counts as already being in the view
                // currency: it is only parsed, added to the running sum and re-formatted, not
                // converted.
                if (!StringUtils.isEmpty(content)){
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()), "");
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()), String.valueOf('.'));
                    equivalentLedgerAmt = new BigDecimal(content);
                    aggregateLedgerBalance = aggregateLedgerBalance.add(equivalentLedgerAmt);
                    content = ConvertTools.bigDecimalToAmountString(equivalentLedgerAmt, parameterCurrency.getCurrency(), language);
                }
                else {
                    content = "";
                }   
            }
            LOG.debug("currentAccount is >>> " + currentAccount + " with ledger converted balance AFTER >>> " + content);
         }
         else if ("RunningStatement@AvailableBalance@convertedAmt".equals(node.getColumn().getName())){   
        	BigDecimal equivalentAvailableAmt = new BigDecimal(0);
            if (isRealTimeValue){
               equivalentAvailableAmt = CurrencyData.convertAmount(new BigDecimal(accountRecordPairs.get(currentAccount).getString("AVAILABLE_BALANCE")),
            		   sourceCurrency, parameterCurrency.getCurrency(), ownerBank);
               aggregateAvailableBalance = aggregateAvailableBalance.add(equivalentAvailableAmt);
               content = ConvertTools.bigDecimalToAmountString(equivalentAvailableAmt, parameterCurrency.getCurrency(), language);
            } else {
                if (!StringUtils.isEmpty(content)) {
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()), "");
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()), String.valueOf('.'));
                    equivalentAvailableAmt = new BigDecimal(content);
                    aggregateAvailableBalance = aggregateAvailableBalance.add(equivalentAvailableAmt);
                    content = ConvertTools.bigDecimalToAmountString(equivalentAvailableAmt, parameterCurrency.getCurrency(), language);
                }
                else {
                    content = "";
                }
            }
         }
         else if ("RunningStatement@ReservedBalance@convertedAmt".equals(node.getColumn().getName())){
        	BigDecimal equivalentReservedAmt = new BigDecimal(0);
            if (isRealTimeValue){
               equivalentReservedAmt = CurrencyData.convertAmount(new BigDecimal(accountRecordPairs.get(currentAccount).getString("RESERVED_BALANCE")),
            		   sourceCurrency, parameterCurrency.getCurrency(),ownerBank);
               aggregateReservedBalance = aggregateReservedBalance.add(equivalentReservedAmt);
               content = ConvertTools.bigDecimalToAmountString(equivalentReservedAmt, parameterCurrency.getCurrency(), language);
            } else {
                if (!StringUtils.isEmpty(content)) {
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()), "");
                    content = content.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()), String.valueOf('.'));
                    equivalentReservedAmt = new BigDecimal(content);
                    aggregateReservedBalance = aggregateReservedBalance.add(equivalentReservedAmt);
                    content = ConvertTools.bigDecimalToAmountString(equivalentReservedAmt, parameterCurrency.getCurrency(), language);
                }
                else {
                    content = "";
                }
            }
         }
         else if ("convertedPrincipal_amount".equals(node.getColumn().getName())) {
            BigDecimal equivalentPrincipal_amount = new BigDecimal(0);
            if (isRealTimeValue) {
               equivalentPrincipal_amount = CurrencyData.convertAmount(
                     new BigDecimal(accountRecordPairs.get(currentAccount).getString("principal_amount")), sourceCurrency,
                     parameterCurrency.getCurrency(), ownerBank);
               principalAmount = principalAmount.add(equivalentPrincipal_amount);
               content = ConvertTools.bigDecimalToAmountString(equivalentPrincipal_amount,
                     parameterCurrency.getCurrency(), language);
            } else if (!StringUtils.isEmpty(content)) {
               content = content.replace(
                     String.valueOf(
                           (char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()),
                     "");
               content = content.replace(
                     String.valueOf(
                           (char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()),
                     String.valueOf('.'));
               equivalentPrincipal_amount = new BigDecimal(content);
               principalAmount = principalAmount.add(equivalentPrincipal_amount);
               content = ConvertTools.bigDecimalToAmountString(equivalentPrincipal_amount,
                     parameterCurrency.getCurrency(), language);
            } else{
                content = "";
            }
         }
         else if("ObjectDataAmount@convertedOutstanding_amount".equals(node.getColumn().getName())){
             BigDecimal equivalentOut_amount = new BigDecimal(0);
             if(isRealTimeValue){
                 equivalentOut_amount = CurrencyData.convertAmount(new BigDecimal(accountRecordPairs.get(currentAccount)
                             .getString("outstanding_amount")),sourceCurrency,parameterCurrency.getCurrency(),ownerBank);
                 outstandingAmount = outstandingAmount.add(equivalentOut_amount);
                 content = ConvertTools.bigDecimalToAmountString(equivalentOut_amount,
                         parameterCurrency.getCurrency(), language);
             }
             else if(!StringUtils.isEmpty(content)){
                 content = content.replace(
                         String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()),
                         "");
                 content = content.replace(                         
                         String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()),
                         String.valueOf('.'));
                 equivalentOut_amount = new BigDecimal(content);
                 outstandingAmount = outstandingAmount.add(equivalentOut_amount);
                 content = ConvertTools.bigDecimalToAmountString(equivalentOut_amount,
                         parameterCurrency.getCurrency(), language);
         }
             else
                 content = "";
         }
         // Only abbreviated columns take this branch, so a column flagged Y is never captured into
         // the row fields below, even if its name matches one of them. Text longer than
         // ABBREVIATED_COLUMN_LENGTH is cut to that length and gets "..." appended.
         if ("Y".equals(node.getColumn().getAbbreviation()))
         {
            if ((content != null) && (content.length() > ViewerJSON.ABBREVIATED_COLUMN_LENGTH))
            {
               content = content.substring(0, ViewerJSON.ABBREVIATED_COLUMN_LENGTH) + "...";
            }
         }
         //In case of aggregate report we need got 1 level lower in the hierarchy hence UserAccount$EntityAccount             
         else if("UserAccount@EntityAccount@nick_name".equals(node.getColumn().getName()))
         {
            currentAccountNickname = content;
         }
         //In case of non-aggregate report we are good with walking 1 level higher in the hierarchy directly
         else if(user.getEntities().isEmpty() && "nickname".equals(node.getColumn().getName()))
         {
            // The plain nickname column counts only for users without entities; users with
            // entities rely on the UserAccount@EntityAccount@nick_name column above.
            currentAccountNickname = content;
         }
         else if("account_id".equals(node.getColumn().getName()))
         {
            currentAccountId = content;
         }
         else if("UserAccount@EntityAccount@entity@abbv_name".equals(node.getColumn().getName()))
         {
            // Kept so that visit(Record) and visit(GroupNode) can look up this entity for their
            // permission checks and the group label.
            currentEntity = content;
         }
         else if("cur_code".equals(node.getColumn().getName()))
         {
            // Each visit appends, so a currency appears once for every row that carries it.
            currencies.add(content);
         }

      }
      catch (Exception e)
      {
         // Any failure, such as a separator resource that is not a number or amount text that does
         // not parse, is logged, and the content as far as it had been changed is still returned.
         GTPException.log(" Error while updating cell values) ", e);
      }
      // Wrapped in a single-key map from column name to the final text.
      Map value = new HashMap();
      value.put(node.getColumn().getName(), content);
      LOG.info("visit method end");
      return value;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.ViewerJSON#visit(com.oblatro.portal.report.processor.Columns)
    */
   @Override
   public Object visit(final Columns node)
   {
      // Rebuilt for each Columns node. It maps each column's name, as returned by accepting the
      // column, to its position, and the group and list footer code uses these positions to place
      // aggregate values.
      displayedColumns = new HashMap<String, Integer>();
      Column column;
      for (int i = 0; i < node.getChildren().size(); i++)
      {
         // remember the position of the displayed columns for aggregate purposes
         displayedColumns.put((String) node.getChild(i).accept(this), i);
         // Hidden columns still get a position in displayedColumns but produce no export header
         // entry.
         column = (Column) node.getChild(i);

         if (!column.isHidden())
         {

            try
            {
               // Add formatted output for currently processed column into exportItems array
               final JSONObject object = new JSONObject();
               /*
                * if node.getChild(i) is a Converted value column name, append the account currency with the column
                * name
                */
               if ("RunningStatement@AvailableBalance@convertedAmt".equals(column.getName())
                     || "RunningStatement@LedgerBalance@convertedAmt".equals(column.getName())
                     || "RunningStatement@ReservedBalance@convertedAmt".equals(column.getName())
                     || "convertedPrincipal_amount".equals(column.getName())
                     || "ObjectDataAmount@convertedOutstanding_amount".equals(column.getName()))
               {
                  // The view currency is worked out here from the same account_ccy parameter, or
                  // from the user's currency when the parameter is missing or empty, and is not
                  // HTML-encoded on its own; only the whole screen label is encoded below.
                  final ParameterCounterCurrency localParameterCurrency = new ParameterCounterCurrency();
                  final Parameter currrencyToView = (Parameter) (listDef.getParameters().get("account_ccy"));
                   Parameter export_list = (Parameter) listDef.getParameters().get("export_list");
                  if (listDef.getParameters().get("account_ccy") != null && !"".equals(currrencyToView.getValue()))
                  {
                     localParameterCurrency.setCurrency(currrencyToView.getValue());
                  }
                  else
                  {
                     localParameterCurrency.setCurrency(user.getCur_code());
                  }
                 
                  // On screen the column label is HTML-encoded; other exports use the plain label
                  String equivalentCurrencyName="";
                  // A missing export_list parameter takes the plain-label path.
                  if(export_list != null && export_list.getValue().equals("screen"))
                  {
                     equivalentCurrencyName = SecurityUtils
                           .encodeHTML(column.getLocalizedName(language) + " (" + localParameterCurrency + ") ");
                     
                  }
                  else
                  {
                     equivalentCurrencyName = column.getLocalizedName(language) + " (" + localParameterCurrency + ") ";
                  }

                  object.put("column_label", equivalentCurrencyName);
               }
               else
               {
                  object.put("column_label", column.getLocalizedName(language));

               }

               object.put("column_alignment", column.align);
               // column_order is 1-based and counts hidden columns too, so the orders of visible
               // columns can skip numbers.
               object.put("column_order", i + 1);
               object.put("column_width", column.width);
               // acct_name is matched case-insensitively and renamed to accountName, so the header
               // matches the plain-text name visit(Record) stores under that key. Other names lose
               // their '@' signs; for example RunningStatement@LedgerBalance@amt becomes
               // RunningStatementLedgerBalanceamt, matching the renamed keys in
               // PopulateSummaryDataForExport.
               if (!column.getName().toString().equalsIgnoreCase("acct_name"))
               {
                  object.put("column_name", column.getName().toString().replace("@", ""));
               }
               else
               {
                  object.put("column_name", ACCOUNT_ATTR_DISP_FOR_PDF);
               }
               // exportItemsFormat is a field and is not cleared here, so a second Columns visit
               // on the same instance appends more header entries.
               exportItemsFormat.put(object);
            }
            catch (JSONException e)
            {
               GTPException.log(ViewerJSONAccountSummary.class
                     + "Failed to store formatting details of column: " + node.getName(), e);
            }
         }

      }

      // Returns null, so the null checks in the enclosing visits skip this node's result.
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.ViewerJSON#visit(com.oblatro.portal.report.processor.GroupNode)
    */
   @Override
   public Object visit(final GroupNode node)
   {
      // Initialize all aggregated balance to their default value
      aggregateLedgerBalance = BigDecimal.ZERO;
      aggregateAvailableBalance = BigDecimal.ZERO;
      aggregateReservedBalance = BigDecimal.ZERO;
      principalAmount = BigDecimal.ZERO;
      // A group returns a list of JSON rows; when the group has a grouping column, its last
      // ordinary row also carries the group footer.
      final GroupInfo groupInfo = node.getGroupInfo();
      String layoutposition = "";
      // A null grouping column means a plain container: the else branch collects the non-null
      // child results as they are.
      if (groupInfo.column != null)
      {
         // this node is a real group node
         final ArrayList items = new ArrayList();

         try
         {
            ProcessorNode lastRecord = null;
            String aggregateSummary = "";
            final JSONObject aggregates = new JSONObject();

            for (final Iterator ite = node.iterator(); ite.hasNext();)
            {
               lastRecord = (ProcessorNode) ite.next();
               // Each child returns its JSON row; the permission check below uses currentEntity as
               // it was left by that row's cells.
               final JSONObject item = (JSONObject) lastRecord.accept(this);

               if (item != null)
               {
                  // The permission group is the company abbreviation plus a slash, followed by the
                  // entity abbreviation when the user has entities; company C with entity E gives
                  // "C/E".
                  String permissionGroup = user.getCompany_abbv_name() + "/";
                  if (user.hasEntities())
                  {
                     Entity entity = user.getEntity(currentEntity);
                     permissionGroup += entity.getAbbv_name().getValue();
                  }

                  boolean hasPermission = GTPSecurityCheck.hasPermission(user.getACL(),
                        "ab_current_account_summary_access", permissionGroup);

                  // Aggregate records count as footer data only after at least one ordinary row
                  // exists; an aggregate record that comes first is kept as a normal row.
                  if ((items.size() > 0) && (lastRecord instanceof AggregateRecord))
                  {
                     // aggregate row: put value in specific cell if needed 
                     if (item.has("colName"))
                     {
                        // Aggregates tied to a column are blanked when the permission check fails,
                        // so totals are hidden the same way the row amounts are.
                        aggregates.put(item.getString("colName"), (hasPermission) ? item.get("value") : "");
                     }
                     else
                     {
                        // aggregate row: build aggregate summary that will be displayed in the merged cell
                        aggregateSummary += "<br>" + item.get("name") + " " + item.get("value") + item.get("extra");
                     }
                  }
                  else
                  {
                     // Without the summary permission, every balance, converted, principal and
                     // outstanding amount in the row becomes an empty string, but the row itself
                     // is still shown.
                     if (!hasPermission)
                     {
                        item.put("RunningStatement@LedgerBalance@convertedAmt", "");
                        item.put("RunningStatement@AvailableBalance@convertedAmt", "");
                        item.put("RunningStatement@AvailableBalance@amt", "");
                        item.put("RunningStatement@LedgerBalance@amt", "");
                        item.put("RunningStatement@ReservedBalance@amt", "");
                        item.put("convertedPrincipal_amount", "");
                        item.put("ObjectDataAmount@convertedOutstanding_amount", "");
                     }

                     items.add(item);
                  }
               }
            }

            // The footer goes onto the last ordinary row; checking lastRecord only confirms that
            // the group had children.
            if ((items.size() > 0) && (lastRecord != null))
            {
               // aggregated informations must go on the last row of the group
               String value = null;
               if (groupInfo.getLocalizationKey() != null)
               {
                  // The localization pattern receives the view currency, the group's column value
                  // and the entity of the last visited row, in that order.
                  value = Localization.getFormattedString(language, groupInfo.getLocalizationKey(), new Object[] {
                        parameterCurrency, groupInfo.getColumnValue(), currentEntity });
               }
               else
               {
                  value = groupInfo.getColumnValue();
               }

               if (aggregateSummary.length() > 0)
               {
                  // With no label, the leading "<br>" (4 characters) is stripped so the summary
                  // starts the cell; with a label, the summary is appended with its <br>
                  // separators kept.
                  if ((value == null) && (aggregateSummary.length() > 4))
                  {
                     // remove first <br>
                     value = aggregateSummary.substring(4);
                  }
                  else
                  {
                     value += aggregateSummary;
                  }
               }

               final JSONObject lastItem = (JSONObject) items.get(items.size() - 1);
               // _row_type 2 marks the group footer row; visit(List) adds 2 to it when global
               // aggregates land on the same row.
               lastItem.put("_row_type", 2);
               lastItem.put("_group_id", 0);
               // A missing value is shown as a non-breaking space so the footer cell is never
               // empty.
               lastItem.put("group-0", (value == null) ? "&nbsp;" : value);

               // add aggregate values if needed
               if (aggregates.length() > 0)
               {
                  // create view of row with empty JSONObjects
                  final JSONObject[] subrow = new JSONObject[displayedColumns.size()];
                  // Index 0 stands for the label cell; only positions 1 and above carry aggregate
                  // values.
                  subrow[0] = lastItem;

                  for (final Iterator ite1 = aggregates.keys(); ite1.hasNext();)
                  {
                     final String name = (String) ite1.next();
                     // Positions come from displayedColumns; an aggregate aimed at column 0 or at
                     // a position beyond the displayed columns is dropped.
                     final int j = displayedColumns.get(name).intValue();

                     if ((j > 0) && (j < subrow.length))
                     {
                        subrow[j] = new JSONObject().put("value", aggregates.get(name));
                     }
                  }

                  // now build layout
                  boolean spannableCol = true;
                  // Each column after the first adds "0" to the layout, and a filled column adds a
                  // further "1". A run of empty columns after a filled one adds a single "&nbsp;"
                  // cell and is otherwise spanned. With 4 columns and an aggregate only at index
                  // 2, this gives layout "0010", group-1 = value and group-2 = "&nbsp;".
                  for (int i = 1, colIndex = 1; i < subrow.length; i++)
                  {
                     layoutposition = layoutposition.concat("0");
                     if (subrow[i] == null)
                     {
                        // empty value
                        if (!spannableCol)
                        {
                           // span previous cell and do not add new aggregate
                           spannableCol = true;
                           lastItem.put("group-" + (colIndex++), "&nbsp;");
                        }
                     }
                     else
                     {
                        // fill cell with aggregate
                        layoutposition = layoutposition.concat("1");
                        spannableCol = false;
                        lastItem.put("group-" + (colIndex++), subrow[i].get("value"));
                     }
                  }

                  // The layout string is stored only when the group had aggregates tied to
                  // columns.
                  lastItem.put("_layout", layoutposition);
               }
            }

            // Returned as a list so that visit(List) can flatten it into the report rows.
            return items;
         }
         catch (JSONException e)
         {
            final GTPException gtpException = new GTPException(runData, "JSonException", e);
            // A JSON failure replaces the whole group result with what toECS builds for the
            // ERROR_MSG_GLOBAL_SUBMIT message.
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
         }
      }
      else
      {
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

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.ViewerJSON#visit(com.oblatro.portal.report.processor.List)
    */
   @Override
   public Object visit(final List node)
   {
      // Flattens each child's row list into one JSON array, puts the report-wide aggregates on its
      // last row, and then stores export copies.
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

      // Global aggregates are applied only when rows exist, the definition is aggregated with at
      // least one aggregate, and globalAggregates holds at least one entry.
      if ((items.length() > 0) && listDef.isAggregated() && (listDef.getAggregates().size() > 0) && (globalAggregates.length() > 0))
      {
         try
         {
            final JSONObject lastItem = (JSONObject) items.get(items.length() - 1);

            // create view of row with empty JSONObjects
            final JSONObject[] subrow = new JSONObject[displayedColumns.size()];
            subrow[0] = lastItem;

            // aggregate-0 starts empty and acts as the label cell: it takes the name of an
            // aggregate tied to a column, or collects a summary of the aggregates tied to none.
            lastItem.put("aggregate-0", "");
            // A group footer row of type 2 becomes 4; a row with no type becomes 3.
            if (lastItem.has("_row_type"))
            {
               lastItem.put("_row_type", (lastItem.getInt("_row_type") + 2)); // value | aggregate
            }
            else
            {
               lastItem.put("_row_type", 3); // value | aggregate
            }

            for (int i = 0; i < globalAggregates.length(); i++)
            {
               final JSONObject aggregate = globalAggregates.getJSONObject(i);
               int j = 0;

               // add aggregate value in it's specific cell
               final String name = aggregate.getString("colName");
               // An empty colName leaves j at 0, which sends the aggregate into the aggregate-0
               // summary instead of a cell.
               if (name.length() > 0)
               {
                  j = displayedColumns.get(name).intValue();
               }

               if ((j > 0) && (j < subrow.length))
               {
                  subrow[j] = new JSONObject().put("value", aggregate.get("value"));

                  // Each named column aggregate overwrites the aggregate-0 label, so with several
                  // of them only the last name stays, unless a summary is appended later.
                  if (aggregate.has("name") && (aggregate.getString("name").length() > 0))
                  {
                     lastItem.put("aggregate-0", aggregate.getString("name"));
                  }
               }
               else
               {
                  // aggregate is not related to specific column, adding it to summary
                  String aggregateSummary = lastItem.getString("aggregate-0");
                  // Summary parts are joined with <br>: for aggregates named Count with value 5
                  // and Total with value 100, and empty extras, the cell reads "Count 5<br>Total
                  // 100".
                  if (aggregateSummary.length() > 0)
                  {
                     aggregateSummary += "<br>";
                  }
                  aggregateSummary += aggregate.getString("name") + " " + aggregate.get("value") + aggregate.get("extra");
                  lastItem.put("aggregate-0", aggregateSummary);
               }
            }

            // Same spanning rule as the group footer, but without a layout string: a run of empty
            // columns after a filled one yields one &nbsp; cell.
            boolean spannableCol = true;
            for (int i = 1, colIndex = 1; i < subrow.length; i++)
            {
               if (subrow[i] == null)
               {
                  // empty value
                  if (!spannableCol)
                  {
                     // span previous cell and do not add new aggregate
                     spannableCol = true;
                     lastItem.put("aggregate-" + (colIndex++), "&nbsp;");
                  }
               }
               else
               {
                  // fill cell with aggregate
                  spannableCol = false;
                  lastItem.put("aggregate-" + (colIndex++), subrow[i].get("value"));
               }
            }
         }
         catch (JSONException e)
         {
            final GTPException gtpException = new GTPException(runData, "JSSOException", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
         }
      }
      // Also runs when no global aggregates were applied; the early returns on JSON errors skip
      // it, so no export data is stored for that visit.
      PopulateSummaryDataForExport(items);
      return items;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.ViewerJSON#visit(com.oblatro.portal.report.ListDef)
    */
   @Override
   public Object visit(final ListDef node)
   {
      // Reset here before any child is visited, so visit(List) sees only aggregates gathered
      // during this walk.
      globalAggregates = new JSONArray();
      final JSONObject list = new JSONObject();
      final Parameter currrencyToView = (Parameter) (node.getParameters().get("account_ccy"));
      
      try
      { // Store the parameter value of currency amount to be converted.
         // A missing or empty account_ccy falls back to the user's own currency; a supplied value
         // is HTML-encoded before it is stored.
         if ((node.getParameters().get("account_ccy") != null) && !"".equals(currrencyToView.getValue()))
         {
            parameterCurrency.setCurrency(SecurityUtils
                  .encodeHTML(currrencyToView.getValue()));
         }
         else
         {
            parameterCurrency.setCurrency(user.getCur_code());
         }

         // Children are visited in order; each non-null result overwrites "items", so the list
         // exposes the last non-null child result.
         for (final Iterator ite = node.iterator(); ite.hasNext();)
         {
            final Object child = ((ProcessorNode) ite.next()).accept(this);
            if (child != null)
            {
               list.put("items", child);
            }
         }

         list.put("label", "label");
         list.put("numRows", node.numberOfRows);
         putConvertedAmountColumnName(list);

         // Pass currency list through temporary storage
         runData.getUser().getTempStorage().put("CurrenciesList", currencies);
      }
      catch (JSONException e)
      {
         // A JSON failure is logged and the partly built object is still returned.
         GTPException.log(" Error  while visiting Listdef node) ", e);
      }
      return list;
   }

  /* (non-Javadoc)
   * @see com.oblatro.portal.report.viewer.ViewerJSON#visit(com.oblatro.portal.report.Record)
   */
  @Override
  public Object visit(final Record node)
   {
      // Builds one row through the base viewer, then rewrites acct_name as a statement link, a
      // details link or plain encoded text. Which one depends on the statement permission, the
      // account's View STMT property and the account type.
      if (columnIndexStore == null)
      {
         columnIndexStore = node.getCellIndices(); 
      }
      // account_id must be a numeric string; any other value throws NumberFormatException out of
      // this visit.
      final int accountId = Integer.parseInt(((Cell) node.getChild(columnIndexStore.get("account_id"))).getValue());
      // Set before super.visit, so cell formatting done for this row reads this account number and
      // currency.
      currentAccount = ((Cell) node.getChild(columnIndexStore.get(ACCOUNT_NO))).getValue();
      currentAccCurrency = ((Cell) node.getChild(columnIndexStore.get("cur_code"))).getValue();
      // ACCOUNT_STATEMENT_SHOW_DETAILS is a comma-separated list of account types that open the
      // details view instead of the statement screen; a missing resource gives a null array and
      // leaves the list null.
      final String account_types_show_details_only = DefaultResourceProvider.getResource("ACCOUNT_STATEMENT_SHOW_DETAILS");
      String[] accountTypesShowDetailsOnly = StringUtils.split(account_types_show_details_only, ",");
      java.util.List<String> accountTypesShowDetailsOnlyList = null;
      if(accountTypesShowDetailsOnly !=null) {
    	  accountTypesShowDetailsOnlyList = Arrays.asList(accountTypesShowDetailsOnly);
      }
      

      // Call super class to display the row
      final JSONObject item = (JSONObject) super.visit(node);
      // Add hyperlink to the account name - check the ACL
      String permissionGroup = user.getCompany_abbv_name() + "/";
      // entityId stays null for users without entities, or when no entity cell was seen; that null
      // later selects the personal-account branch.
      Integer entityId = null;
      if (user.hasEntities() && StringUtils.isNotEmpty(currentEntity))
      {
         Entity entity = user.getEntity(currentEntity);
         entityId = entity.getEntity_id().getValue();
         permissionGroup += entity.getAbbv_name().getValue();
      }

      try
      {
         // Without ab_current_account_statement_access, the name is only encoded and never linked.
         if (GTPSecurityCheck.hasPermission(user.getACL(), "ab_current_account_statement_access",
               permissionGroup))
         {
            final String encodedAcctName = SecurityUtils.encodeHTML(item.getString("acct_name"));
            String generateHRef = encodedAcctName;

            UserAccountSet userAccounts = ((GTPUser) runData.getUser()).getAccounts();

            // Only the first element of the returned View STMT list matters below, and only the
            // value "Y" enables a statement or details link.
            ArrayList<String> viewStmt = (ArrayList<String>) userAccounts.getAccountProperties(accountId, entityId,
                            "View STMT");
            // If the account id is not in the user's account map, the resulting exception goes to
            // the generic handler, and acct_name stays as the base visit built it, with no
            // accountName field.
            Account currentAccountObj = userAccounts.getAccounts().get(accountId);
            String acctType =  currentAccountObj.getAccount_type().getValue();
            // Personal accounts without a View STMT property get a link only when their type is in
            // the details list, and then only to the details view.
            if(entityId == null && viewStmt == null) {
            	//Current User account 
            	if(accountTypesShowDetailsOnlyList != null && !accountTypesShowDetailsOnlyList.isEmpty() &&
            	   accountTypesShowDetailsOnlyList.contains(acctType)) {
            		generateHRef="<a href=\"javascript:oblatro.openAccountDetails(" + accountId + ")\">" + encodedAcctName + "</a>";
            	}
            	
            }
            else
            {
               // Otherwise a link appears only when View STMT starts with "Y": types outside the
               // details list go to the statement screen and types in it go to the details view.
               // If View STMT is missing or not "Y", the name stays unlinked.
               if (!(viewStmt == null) && viewStmt.size() > 0 && viewStmt.get(0).equals("Y"))
               {
            	   if(accountTypesShowDetailsOnlyList == null || accountTypesShowDetailsOnlyList.isEmpty() ||
            			   !accountTypesShowDetailsOnlyList.contains(acctType)) {
            		   // executed if account type is not in ACCOUNT_STATEMENT_SHOW_DETAILS
                       final TurbineURI uri = new TurbineURI(EngineContext.getServerData());
                       // The statement link carries the account id and entity plus preset dates
                       // for the current month start, yesterday, today and the previous month,
                       // with stmtrange 3.
                       uri.addQueryData("operation", "LIST_STATEMENTS");
                       uri.addQueryData("featureid", currentAccountId);
                       uri.addQueryData("entity", currentEntity);
                       String monthStart;
                       String monthStartIso;
                       final Calendar calFirstDay = Calendar.getInstance();
                       // Calendar field 5 is DAY_OF_MONTH and field 2 is MONTH; this sets the
                       // first day of the current month.
                       calFirstDay.set(5, 1);
                       monthStart = ConvertTools.timestampToDateString(new Timestamp(calFirstDay.getTimeInMillis()));
                       monthStartIso = ConvertTools.timestampToIsoDateString(new Timestamp(calFirstDay.getTimeInMillis()));
                       uri.addQueryData("currentmonthstart", monthStart);
                       uri.addQueryData("create_date", monthStartIso);
                       uri.addQueryData("stmtrange", 3);
                       final Calendar calYesterday = Calendar.getInstance();
                       calYesterday.add(5, -1);
                       final String yesterday = ConvertTools.timestampToDateString(new Timestamp(calYesterday.getTimeInMillis()));
                       uri.addQueryData("yesterday", yesterday);
                       final Calendar calToday = Calendar.getInstance();
                       final String today = ConvertTools.timestampToDateString(new Timestamp(calToday.getTimeInMillis()));
                       final String todayIso = ConvertTools.timestampToIsoDateString(new Timestamp(calToday.getTimeInMillis()));
                       uri.addQueryData("create_date2", todayIso);
                       uri.addQueryData("today", today);
                       final Calendar calPreviousMonth = Calendar.getInstance();
                       // Moving back one month and then setting day 1 gives the previous month's
                       // first day whatever today's day number is.
                       calPreviousMonth.add(2, -1);
                       calPreviousMonth.set(5, 1);
                       final String previousMonthStart = ConvertTools.timestampToDateString(new Timestamp(calPreviousMonth
                             .getTimeInMillis()));
                       // getActualMaximum gives that month's real last day, whether the month has
                       // 28, 29, 30 or 31 days.
                       calPreviousMonth.set(5, calPreviousMonth.getActualMaximum(5));
                       final String previousMonthEnd = ConvertTools.timestampToDateString(new Timestamp(calPreviousMonth
                             .getTimeInMillis()));
                       uri.addQueryData("previousmonthstart", previousMonthStart);
                       uri.addQueryData("previousmonthend", previousMonthEnd);
                       uri.setScreen("AccountBalanceScreen");
                       generateHRef = "<a href=" + uri.getRelativeLink() + ">" + encodedAcctName + "</a>";
            	   }
            	   else{
            		   generateHRef="<a href=\"javascript:oblatro.openAccountDetails(" + accountId + ")\">" + encodedAcctName + "</a>";
            	   }
               }
            }
            // To display the Account name and  Account nick name in individual line than in single line.
            String acctName =item.getString("acct_name");
            // A non-blank nickname is added on its own line: after "\n" in the plain accountName
            // value used for exports, and as an HTML-encoded line after <br> in the displayed
            // link.
            if (currentAccountNickname != null && !"".equalsIgnoreCase(currentAccountNickname.trim()))
            {
               acctName += "\n" + currentAccountNickname;
               generateHRef += "<br>" + SecurityUtils.encodeHTML(currentAccountNickname);
            }

            // accountName keeps the unencoded text for exports, while acct_name holds the HTML
            // shown on screen.
            item.put(ACCOUNT_ATTR_DISP_FOR_PDF, acctName);
            item.put("acct_name", generateHRef);
         }
         else 
         {
            String acctName =item.getString("acct_name");
            // To display the Account name and  Account nick name in individual line than in single line.
            if (currentAccountNickname != null && !"".equalsIgnoreCase(currentAccountNickname.trim()))
            {
               acctName += "\n" + currentAccountNickname;
            }
            
            item.put(ACCOUNT_ATTR_DISP_FOR_PDF, acctName);
            // Re-reads acct_name from the item instead of using acctName, so the displayed name
            // here carries no nickname.
            item.put("acct_name", SecurityUtils.encodeHTML(item.getString("acct_name")));
         }
      }
      catch (JSONException e)
      {
         // Either failure is only logged, and the row is returned with whatever fields had already
         // been set.
         LOG.error("Could not set nickname for account " + currentAccount);
      }
      catch (Exception e)
      {
         LOG.error("Error while checking permission ab_current_account_statement_access for user"
               + user.getFirstName() + " " + user.getLastName());
      }
      // end of adding hyperlink to the account name

      return item;
   }

   // Store data to be used for export in different format
   private void PopulateSummaryDataForExport(JSONArray items)
   {   
      // Builds export rows from the displayed rows and stores them with the header formats under
      // in_memory_export, followed by "." and the report id when one exists.
      JSONArray exportItemsData = new JSONArray();
      for (int i = 0; i < items.length(); i++)
      {
         try
         {
            // Each row is copied through its JSON text, so renaming and removing keys here leaves
            // the rows returned to the caller unchanged.
            JSONObject rowData = new JSONObject(items.get(i).toString());
            // Rename amount attributes without '@' and remove the old attributes for export
            if(rowData.has("RunningStatement@LedgerBalance@amt"))
            {
               // Amount keys lose their '@' signs to match the column_name values written in
               // visit(Columns).
               rowData.put("RunningStatement@LedgerBalance@amt".replace("@", ""), rowData.get("RunningStatement@LedgerBalance@amt"));
               rowData.remove("RunningStatement@LedgerBalance@amt");
            }
            
            if(rowData.has("RunningStatement@AvailableBalance@amt"))
            {
               rowData.put("RunningStatement@AvailableBalance@amt".replace("@", ""), rowData.get("RunningStatement@AvailableBalance@amt"));
               rowData.remove("RunningStatement@AvailableBalance@amt");
            }
            
            if(rowData.has("RunningStatement@ReservedBalance@amt"))
            {
               rowData.put("RunningStatement@ReservedBalance@amt".replace("@", ""), rowData.get("RunningStatement@ReservedBalance@amt"));
               rowData.remove("RunningStatement@ReservedBalance@amt");
            }
            
            if(rowData.has("RunningStatement@LedgerBalance@convertedAmt"))
            {
               rowData.put("RunningStatement@LedgerBalance@convertedAmt".replace("@", ""), rowData.get("RunningStatement@LedgerBalance@convertedAmt"));
               rowData.remove("RunningStatement@LedgerBalance@convertedAmt");
            }
            
            if(rowData.has("RunningStatement@AvailableBalance@convertedAmt"))
            {
               rowData.put("RunningStatement@AvailableBalance@convertedAmt".replace("@", ""), rowData.get("RunningStatement@AvailableBalance@convertedAmt"));
               rowData.remove("RunningStatement@AvailableBalance@convertedAmt");
            }
            
            if(rowData.has("RunningStatement@ReservedBalance@convertedAmt"))
            {
               rowData.put("RunningStatement@ReservedBalance@convertedAmt".replace("@", ""), rowData.get("RunningStatement@ReservedBalance@convertedAmt"));
               rowData.remove("RunningStatement@ReservedBalance@convertedAmt");
            }
            
            // remove additional attributes
            rowData.remove("RunningStatement@AvailableBalance@value_date");
            // Identification and technical fields are dropped from the export copy; accountName
            // stays in it as the export form of the name.
            rowData.remove("acct_name");
            rowData.remove("owner_type");
            rowData.remove("branch_no");
            rowData.remove("bank_id");
            rowData.remove("account_no");
            rowData.remove("account_id");
            rowData.remove("useraccount@context_key");
            rowData.remove("useraccount@context_value");
            rowData.remove("account_id");
            rowData.remove("UserAccount@EntityAccount@entity@abbv_name");
            rowData.remove("UserAccount@EntityAccount@nick_name");
            rowData.remove("_row_type");
            rowData.remove("acct_name_uri");
            if(rowData.has("ObjectDataAmount@outstanding_amount"))
            {
                rowData.put("ObjectDataAmount@outstanding_amount".replace("@", ""), rowData.get("ObjectDataAmount@outstanding_amount"));
                rowData.remove("ObjectDataAmount@outstanding_amount");
             }
            
            if(rowData.has("ObjectDataAmount@convertedOutstanding_amount"))
            {
                rowData.put("ObjectDataAmount@convertedOutstanding_amount".replace("@", ""), rowData.get("ObjectDataAmount@convertedOutstanding_amount"));
                rowData.remove("ObjectDataAmount@convertedOutstanding_amount");
             }

            // The row is added before its footer keys are moved, but the array holds the same
            // object, so the removals below still apply to the exported row.
            exportItemsData.put(rowData);

            // Add row data for aggregate summary
            try 
            {
               // group-0 to group-2 move into a separate aggregate row placed right after their
               // data row; any higher group-N keys, _group_id and _layout stay on the data row.
               if(rowData.has("group-0"))
               {
                  JSONObject aggregateRow = new JSONObject();
                  aggregateRow.put("aggregate-0", rowData.get("group-0"));
                  rowData.remove("group-0");                  
                  
                  if(rowData.has("group-1"))
                  {
                     aggregateRow.put("aggregate-1", rowData.get("group-1"));
                     rowData.remove("group-1");
                  }
                  
                  if(rowData.has("group-2"))
                  {
                     aggregateRow.put("aggregate-2", rowData.get("group-2"));
                     rowData.remove("group-2");
                  }
                  
                  exportItemsData.put(aggregateRow);   
               }
            }
            catch (JSONException e)
            {
               LOG.debug("[ViewerJSONAccountSummary] - No Aggregates found");
            }
         }
         catch (JSONException e)
         {
            GTPException.log(ViewerJSONAccountSummary.class
                  + "Failed to format data for output format", e);
         }
      }
      
      // The stored value is a two-element array: the export rows first, then the column formats
      // collected so far.
      String inMemoryField = "in_memory_export";
      if (listDef.getReportId() != null) 
      {
         inMemoryField += "." + getListDef().getReportId(); 
      }
      runData.getUser().getTempStorage().put(inMemoryField, new JSONArray().put(exportItemsData).put(exportItemsFormat));
   }  
}
