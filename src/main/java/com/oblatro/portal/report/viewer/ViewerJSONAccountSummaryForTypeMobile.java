/*
 * Turns a processed report tree into a JSON account summary: balance and amount cells are
 * formatted with a currency code, and converted amounts are shown in a counter currency taken from
 * the account_ccy parameter or the user's default currency. The visit methods are called as a
 * visitor and share state in fields, so order matters. The ListDef visit sets the counter currency
 * first. The Columns visit builds the column-name-to-index map used later to place aggregates.
 * Each Record visit stores its account and currency before its cells are visited. Group and List
 * visits then fold aggregate rows into footer keys on the last item and blank balances when the
 * user lacks the account summary permission.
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
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders the account summary report as JSON for mobile clients.<br>
 * 
 * Balance and amount columns are formatted with their currency, converted amounts <br>
 * are expressed in the requested counter currency, and balances are hidden <br>
 * when the user lacks the account summary access permission.
 */
public class ViewerJSONAccountSummaryForTypeMobile extends ViewerJSON 
{

	private static final Logger LOG = LoggerFactory
			.getLogger(ViewerJSONAccountSummaryForTypeMobile.class);

	/**
	 * JSON key under which aggregate entries carry the name of the column they belong to; it is
	 * matched against displayedColumns to find that column's position.
	 */
	private static final String COL_NAME                                                  = "colName";

	private static final String ERROR_MSG_GLOBAL_SUBMIT                             = "ERROR_MSG_GLOBAL_SUBMIT";
	private static final String EXTRA                                               = "extra";
	private static final String COLUMN_LABEL                                        = "column_label";
	private static final String ACCOUNT_CCY                                         = "account_ccy";
	private static final String VALUE                                     = "value";
	private static final String USER_ACCOUNT_ENTITY_ACCOUNT_NICK_NAME        = "UserAccount@EntityAccount@nick_name";
	private static final String OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT = "ObjectDataAmount@convertedOutstanding_amount";
	private static final String CONVERTED_PRINCIPAL_AMOUNT                        = "convertedPrincipal_amount";
	private static final String RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT = "RunningStatement@AvailableBalance@convertedAmt";
	private static final String RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT = "RunningStatement@LedgerBalance@convertedAmt";
	private static final String AVAILABLE_BALANCE                                 = "AVAILABLE_BALANCE";
	private static final String RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT           = "RunningStatement@AvailableBalance@amt";
	private static final String DECIMAL_SEPARATOR                                 = "DECIMAL_SEPARATOR";
	private static final String GROUPING_SEPARATOR                                = "GROUPING_SEPARATOR";
	private static final String LEDGER_BALANCE                                    = "LEDGER_BALANCE";
	private static final String RUNNING_STATEMENT_LEDGER_BALANCE_AMT              = "RunningStatement@LedgerBalance@amt";
	private static final String ACCT_NAME = "acct_name";
	private static final String ACCOUNT_ATTR_DISP_FOR_PDF = "accountName";

	/**
	 * Real-time account data keyed by the account value of a record's first cell. When an entry
	 * exists for the current account, its ACCOUNT_CURRENCY, LEDGER_BALANCE, AVAILABLE_BALANCE,
	 * principal_amount and outstanding_amount strings replace the cell contents in visit(Cell).
	 */
	Map<String, JSONObject> accountRecordPairs = new HashedMap();
	
	/**
	 * Counter currency for the converted columns. visit(ListDef) sets it before any child is
	 * visited, so cells and group labels read a value that is already set.
	 */
	ParameterCounterCurrency parameterCurrency = new ParameterCounterCurrency () ;
	
	/**
	 * Running sums of the converted amounts, added to in visit(Cell). Each GroupNode visit resets
	 * the ledger, available and principal sums to zero.
	 */
	BigDecimal aggregateLedgerBalance   = BigDecimal.ZERO;
	BigDecimal aggregateAvailableBalance = BigDecimal.ZERO;
	BigDecimal principalAmount  = BigDecimal.ZERO;
	BigDecimal ZERO_VALUE = BigDecimal.ZERO;
	BigDecimal outstandingAmount = BigDecimal.ZERO;
		
	/**
	 * Export layout descriptors, one per visible column, appended in column order by
	 * visit(Columns).
	 */
	JSONArray exportItemsFormat =  new JSONArray();

	/** Current account nick name */
	private String currentAccountNickname 		= "";

	/** Current account id */
	private String currentAccountId 			= "";

	/** Current entity */
	private String currentEntity 		= "";

	/** Current account */
	private String currentAccount 				= "";

	/** Current account currency */
	private String currentAccCurrency 			= "";
	
	/**
	 * Currency codes gathered from non-abbreviated cur_code cells in visit order; visit(ListDef)
	 * places this list in the user's temp storage as CurrenciesList.
	 */
	private final ArrayList<String>	currencies = new ArrayList<String>();
	

	/**
	 * Format the cell in the report.
	 * 
	 * @param node Cell object to be printed
	 */
	@Override
	public Object visit(final Cell node) {
		String content = node.getValue();

		// The source currency defaults to the currency of the record being visited and switches to
		// the real-time ACCOUNT_CURRENCY when an entry exists for the current account.
		boolean isRealTimeValue = false;
		String sourceCurrency = currentAccCurrency;
		
		try{
			// The owner bank is passed to CurrencyData.convertAmount in the real-time branches of
			// the converted columns.
			String ownerBank = user.getOwnerBankAbbvname();

			// A real-time entry for the current account makes every amount column below read from
			// that JSON instead of the cell text.
			if(!accountRecordPairs.isEmpty() && accountRecordPairs.get(currentAccount) != null){
				isRealTimeValue = true;
				sourceCurrency = accountRecordPairs.get(currentAccount).getString("ACCOUNT_CURRENCY");
			}

			// For the two plain balance columns, the amount stays in the account's own currency
			// and is never converted or summed.
			if (RUNNING_STATEMENT_LEDGER_BALANCE_AMT.equals(node.getColumn().getName())){
				BigDecimal amount;
				if(isRealTimeValue){
					amount = new BigDecimal(accountRecordPairs.get(currentAccount).getString(LEDGER_BALANCE));
				}else{
					// Null or empty content becomes "0", so a missing balance renders as a zero
					// amount instead of failing BigDecimal parsing. The condition catches both
					// cases because "".equals(null) is false and the null check then fails.
					if(!"".equals(content) && content != null){
						// The localized GROUPING_SEPARATOR and DECIMAL_SEPARATOR entries hold
						// numeric character codes, which are parsed and cast to char. The grouping
						// character is removed and the decimal character becomes '.', so with ','
						// grouping and '.' decimal, "1,234.50" becomes "1234.50" for BigDecimal. A
						// non-numeric entry throws and lands in the catch below.
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));	 
					}else{
						content = new BigDecimal(0).toString();
					}
					amount =  new BigDecimal(content);
				}
				// The amount is formatted for the language in the source currency. The next line
				// prefixes it with the currency code and a space.
				content = ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);

				content = new StringBuilder(String.valueOf(sourceCurrency)).append(" ").append(content.toString()).toString(); 

			} else if (RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT.equals(node.getColumn().getName())){
				BigDecimal amount;
				if(isRealTimeValue){
					amount = new BigDecimal(accountRecordPairs.get(currentAccount).getString(AVAILABLE_BALANCE));
				}else{
					if(!"".equals(content) && content != null){
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));	 
					}else{
						content = new BigDecimal(0).toString();
					}
					amount =  new BigDecimal(content);
				}
				content = ConvertTools.bigDecimalToAmountString(amount, sourceCurrency, language);

				content = new StringBuilder(String.valueOf(sourceCurrency)).append(" ").append(content.toString()).toString(); 

			} else if (RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT.equals(node.getColumn().getName())){
				// Converted ledger balance: real-time values are converted from the source
				// currency to the counter currency. Stored cell text is taken as already expressed
				// in the counter currency and is only parsed.
				BigDecimal equivalentLedgerAmt;
				if(isRealTimeValue){
					equivalentLedgerAmt = CurrencyData.convertAmount((new BigDecimal(accountRecordPairs.get(currentAccount).getString(LEDGER_BALANCE))), sourceCurrency, parameterCurrency.getCurrency(), ownerBank);
				}else{
					if(!"".equals(content) && content != null){
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));	 
					}else{
						content = new BigDecimal(0).toString();
					}
					equivalentLedgerAmt = new BigDecimal(content);
				}
				// The converted value is added to the group sum before formatting, so the sum uses
				// the unrounded BigDecimal.
				aggregateLedgerBalance = aggregateLedgerBalance.add(equivalentLedgerAmt);

				// Unlike the plain balance columns, converted values are formatted and prefixed
				// with the counter currency, not the account currency.
				content = ConvertTools.bigDecimalToAmountString(equivalentLedgerAmt, parameterCurrency.getCurrency(), language);

				content = new StringBuilder(String.valueOf(parameterCurrency.getCurrency())).append(" ").append(content.toString()).toString();              
			} else if (RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT.equals(node.getColumn().getName())){
				BigDecimal equivalentAvailableAmt;
				if(isRealTimeValue){
					equivalentAvailableAmt = CurrencyData.convertAmount((new BigDecimal(accountRecordPairs.get(currentAccount).getString(AVAILABLE_BALANCE))), sourceCurrency, parameterCurrency.getCurrency(), ownerBank);
				}else{
					if(!"".equals(content) && content != null){
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));	 
					}else{
						content = new BigDecimal(0).toString();
					}
					equivalentAvailableAmt = new BigDecimal(content);
				}
				aggregateAvailableBalance = aggregateAvailableBalance.add(equivalentAvailableAmt);

				content = ConvertTools.bigDecimalToAmountString(equivalentAvailableAmt, parameterCurrency.getCurrency(), language);

				content = new StringBuilder(String.valueOf(parameterCurrency.getCurrency())).append(" ").append(content.toString()).toString();
			}else if (CONVERTED_PRINCIPAL_AMOUNT.equals(node.getColumn().getName())){
				BigDecimal equivalentPrincipal_amount;
				if(isRealTimeValue){
					equivalentPrincipal_amount = CurrencyData.convertAmount((new BigDecimal(accountRecordPairs.get(currentAccount).getString("principal_amount"))), sourceCurrency, parameterCurrency.getCurrency(), ownerBank);
				}else{
					if(!"".equals(content) && content != null){
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));	 
					}else{
						content = new BigDecimal(0).toString();
					}
					equivalentPrincipal_amount = new BigDecimal(content);
				}
				principalAmount = principalAmount.add(equivalentPrincipal_amount);

				content = ConvertTools.bigDecimalToAmountString(equivalentPrincipal_amount, parameterCurrency.getCurrency(), language);

				content = new StringBuilder(String.valueOf(parameterCurrency.getCurrency())).append(" ").append(content.toString()).toString();
			}else if (OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT.equals(node.getColumn().getName())){
				BigDecimal equivalentOut_amount;
				if(isRealTimeValue){
					equivalentOut_amount =  CurrencyData.convertAmount((new BigDecimal(accountRecordPairs.get(currentAccount).getString("outstanding_amount"))), sourceCurrency, parameterCurrency.getCurrency(), ownerBank);
				}else{
					if(!"".equals(content) && content != null){
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR).trim()).intValue()), "");
						content = content.replace(String.valueOf((char)new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR).trim()).intValue()), String.valueOf('.'));	 
					}else{
						content = new BigDecimal(0).toString();
					}
					equivalentOut_amount = new BigDecimal(content);
				}
				outstandingAmount = outstandingAmount.add(equivalentOut_amount);
				content = ConvertTools.bigDecimalToAmountString(equivalentOut_amount, parameterCurrency.getCurrency(), language);
				content = new StringBuilder(String.valueOf(parameterCurrency.getCurrency())).append(" ").append(content.toString()).toString();
			}

			//If requested, abbreviate the value.
			if ("Y".equals(node.getColumn().getAbbreviation())){
				// Abbreviation keeps the first ABBREVIATED_COLUMN_LENGTH characters and appends
				// "...". Values of that length or shorter are kept whole.
				if ((content != null) && (content.length() > ABBREVIATED_COLUMN_LENGTH)){
					content = new StringBuilder(content.substring(0, ABBREVIATED_COLUMN_LENGTH)).append("...").toString();
				}            	
			}
			else {
				// Only non-abbreviated columns update the tracked nickname, account id, entity and
				// currency list. The entity captured here is later used by visit(GroupNode) to
				// build the permission group.
				if (USER_ACCOUNT_ENTITY_ACCOUNT_NICK_NAME.equals(node.getColumn().getName())){
					currentAccountNickname = content;
				}
				else if ("account_id".equals(node.getColumn().getName())){
					currentAccountId = content;
				}
				else if ("UserAccount@EntityAccount@entity@abbv_name".equals(node.getColumn().getName())){
					currentEntity = content;
				}
				else if ("cur_code".equals(node.getColumn().getName())){
					currencies.add(content); 
				}
			} 	
		}catch (Exception e) {
			// Any failure above is logged and the cell is still emitted, carrying content as far
			// as it had been converted.
			GTPException.log(" Error while updating cell values) ", e);
		} 
		JSONObject jsonObject = new JSONObject();

		try {
			// The cell object maps the column name without '@' to the full column name, plus
			// "value" and "label" entries.
			String columnName = node.getColumn().getName().replaceAll("@", "");
			jsonObject.put(columnName, node.getColumn().getName());

			// Non-blank deposit and withdrawal values get a space and the localized credit or
			// debit symbol appended; blank ones are emitted unchanged.
			if ("line@deposit".equals(node.getColumn().getName()) && StringUtils.isNotBlank(content)) {
				jsonObject.put(VALUE, new StringBuilder(content).append(" ").
						append(Localization.getGTPString(language, "CREDIT_SYMBOL")).toString());
			}else if ("line@withdrawal".equals(node.getColumn().getName()) && StringUtils.isNotBlank(content)) {
				jsonObject.put(VALUE, new StringBuilder(content).append(" ").
						append(Localization.getGTPString(language, "DEBIT_SYMBOL")).toString());
			}else {
				jsonObject.put(VALUE, content);
			}

			// Columns without a localization key get an empty label.
			String label = node.getColumn().getLocalizationkey() != null ? Localization.getString(language, node.getColumn().getLocalizationkey()) : "";
			jsonObject.put("label", label);
		}catch (JSONException e) {
			LOG.error("Error while Creating JSONObject for Column Values", e);
		}

		return jsonObject;
	}


	/**
	 * Format the column definitions of report columns.
	 * 
	 * @param node Columns object to be printed
	 */
	@Override
	public Object visit(final Columns node){ //NOPMD - cyclomatic complexity
		// The map is rebuilt on every Columns visit. Each column's position is its index among all
		// children, hidden ones included, and the group and list footers use it to place aggregate
		// values.
		displayedColumns = new HashMap<String,Integer>();

		for (int i = 0; i < node.getChildren().size(); i ++){
			displayedColumns.put((String) node.getChild(i).accept(this),i); 

			//Only use columns that will be displayed
			Column column = (Column) node.getChild(i);
			// Hidden columns keep their position in displayedColumns but get no export descriptor.
			if (!column.isHidden()){
				try {
					JSONObject object =  new JSONObject();
					// Labels of the four converted columns get the counter currency in
					// parentheses. The currency is chosen with the same rule as visit(ListDef),
					// and both the label and the currency are HTML-encoded.
					if (RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT.equals(column.getName()) ||
							RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT.equals(column.getName()) ||
							CONVERTED_PRINCIPAL_AMOUNT.equals(column.getName()) ||
							OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT.equals(column.getName())
							) { 

						ParameterCounterCurrency localParameterCurrency = new ParameterCounterCurrency () ;
						final Parameter currrencyToView = (Parameter)listDef.getParameters().get(ACCOUNT_CCY);
						if(listDef.getParameters().get(ACCOUNT_CCY) != null && !"".equals(currrencyToView.getValue())){
							localParameterCurrency.setCurrency( currrencyToView.getValue());
						}else{

							localParameterCurrency.setCurrency(user.getCur_code());

						}
						String equivalentCurrencyName = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(column.getLocalizedName(language)))).append(" (").append(SecurityUtils.encodeHTML(localParameterCurrency.getCurrency())).append(") ").toString();
						object.put(COLUMN_LABEL,equivalentCurrencyName);
					}
					else{
						object.put(COLUMN_LABEL,column.getLocalizedName(language));
					}
					// Order is 1-based: the first child gets column_order 1.
					object.put("column_alignment",column.align);
					object.put("column_order",i+1);
					object.put("column_width",column.width);

					// The account name column is exported under its PDF attribute name
					if(!ACCT_NAME.equalsIgnoreCase(column.getName().toString())){
						// Column names are exported without '@'; acct_name, compared without
						// regard to case, is exported as accountName.
						object.put("column_name", column.getName().toString().replace("@",""));
					}else {
						object.put("column_name", ACCOUNT_ATTR_DISP_FOR_PDF);
					}

					exportItemsFormat.put(object);
				}
				catch(JSONException e){
					GTPException.log (new StringBuilder().append( ViewerJSONAccountSummary.class ).
							append( "Failed to store formatting details of column: " ).append( node.getName() ).toString() , e);
				}
			}
		}

		// Column definitions are recorded only as side effects on displayedColumns and
		// exportItemsFormat, so nothing is returned to the caller.
		return null;
	}


	/**
	 * Format the cross-report aggregated totals.
	 * 
	 * @param node GlobalCellAggregate object to be printed
	 */
	@Override
	public Object visit(final GlobalCellAggregate node){
		// A null or empty aggregate value produces no output (null). Otherwise null localisation
		// key and extra fields become empty strings.
		if (node.getValue() != null && node.getValue().length() > 0){
			JSONObject value = new JSONObject();
			try {
				value.put(VALUE,node.getValue() !=null?node.getValue():"");
				value.put("localisation",node.getColumn().getLocalizationkey() !=null?node.getColumn().getLocalizationkey():"");
				value.put(EXTRA,node.getExtra() !=null?node.getExtra():"");
				return value;
			} catch (JSONException e) {
				final GTPException gtpException = new GTPException(runData,"JSonException",e);
				// A JSON failure returns an error rendering built by GTPException in place of the
				// aggregate object.
				return gtpException.toECS(language,ERROR_MSG_GLOBAL_SUBMIT);
			}
		}
		return null;
	}    


	/**
	 * Format the information of a group breaK.
	 * 
	 * @param node GroupNode object to be printed
	 */
	@Override
	public Object visit(final GroupNode node) {

		// The group sums restart for each group.
		aggregateLedgerBalance   = BigDecimal.ZERO;
		aggregateAvailableBalance = BigDecimal.ZERO;
		principalAmount  = BigDecimal.ZERO;
		
		GroupInfo groupInfo = node.getGroupInfo();
		String layoutposition = "";
		// A group with a break column gets a footer row built from its aggregate records. A group
		// without one just collects its children's results.
		if (groupInfo.column != null){
			//List group break
			ArrayList items = new ArrayList();
			try {
				ProcessorNode lastRecord = null;
				String aggregateSummary = "";
				JSONObject aggregates = new JSONObject();
				for (Iterator ite=node.iterator(); ite.hasNext(); ) {
					lastRecord = (ProcessorNode) ite.next();
					Object visited = lastRecord.accept(this);
					// Records come back as JSONArrays of cell objects and are turned into objects
					// keyed by full column name, so the balance keys blanked below match them.
					JSONObject item = visited instanceof JSONArray ? toGroupItem((Record) lastRecord, (JSONArray) visited) : (JSONObject) visited;
					if (item != null){
						// The permission group is the company abbreviation plus "/" and, when the
						// user has entities, the abbreviation of the entity from the last visited
						// entity cell, for example "ACME/" or "ACME/BRANCH1".
						String permissionGroup = new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append("/").toString(); 
						if(user.hasEntities()){
							Entity entity = user.getEntity(currentEntity);
							permissionGroup = new StringBuilder(permissionGroup).append(entity.getAbbv_name().getValue()).toString();
						}
						boolean hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), "ab_current_account_summary_access", permissionGroup);
						// An AggregateRecord counts as an aggregate only after at least one data
						// item exists. A value tied to a column goes into aggregates; otherwise it
						// is appended to aggregateSummary behind "<br>". Without permission the
						// value is replaced by "".
						if (!items.isEmpty() && (lastRecord instanceof AggregateRecord)){
							if (item.has(COL_NAME)){
								aggregates.put(item.getString(COL_NAME), hasPermission? item.get(VALUE): "");
							}
							else {
								aggregateSummary = new StringBuilder(aggregateSummary).append("<br>").append(item.optString("name")).
										append(' ').append(hasPermission? item.get(VALUE): "").append(item.get(EXTRA)).toString();
							}
						}
						else {
							// Without permission, every balance and converted amount field of the
							// row is set to "" before the row is kept.
							if(!hasPermission){// Clearing field values
								item.put(RUNNING_STATEMENT_AVAILABLE_BALANCE_CONVERTED_AMT, "");
								item.put(RUNNING_STATEMENT_AVAILABLE_BALANCE_AMT, "");
								item.put(RUNNING_STATEMENT_LEDGER_BALANCE_AMT, "");
								item.put(RUNNING_STATEMENT_LEDGER_BALANCE_CONVERTED_AMT, "");
								item.put(CONVERTED_PRINCIPAL_AMOUNT, "");
								item.put(OBJECT_DATA_AMOUNT_CONVERTED_OUTSTANDING_AMOUNT, "");
							}
							items.add(item);
						}
					}
				}

				// The footer is written onto the last data row, which is marked with _row_type 2
				// and _group_id 0.
				if (!items.isEmpty()
						&& (lastRecord != null))
				{
					// add rows corresponding to the aggregate and groupbreak footer
					String value = null;
					if (groupInfo.getLocalizationKey() != null){
						// The group label is localized with the counter currency, the break column
						// value and the current entity as arguments. Without a key, the raw column
						// value is used.
						value =  Localization.getFormattedString(language, groupInfo.getLocalizationKey(), new Object[] {parameterCurrency, groupInfo.getColumnValue(), currentEntity});  
					}else{
						value =  groupInfo.getColumnValue();
					}
					if (aggregateSummary.length() > 0){
						// aggregateSummary always starts with "<br>", so substring(4) removes it
						// when there is no label: "<br>Total 10" becomes "Total 10". With a label,
						// the summary is appended after it, separator included.
						if (value == null && aggregateSummary.length() > 4){
							value = aggregateSummary.substring(4);
						}
						else {
							value = new StringBuilder(String.valueOf(value)).append(aggregateSummary).toString();
						}
					}
					JSONObject lastItem = (JSONObject) items.get(items.size()-1);
					lastItem.put("_row_type",2);
					lastItem.put("_group_id",0);
					// "&nbsp;" stands in when there is neither a label nor a summary.
					lastItem.put("group-0",value == null? "&nbsp;": value);
					if (aggregates.length() > 0){
						// subrow has one slot per column position. Slot 0 is the footer row
						// itself, and aggregates are placed at their column index. Indexes 0 or at
						// or past the end are dropped.
						JSONObject[] subrow = new JSONObject[displayedColumns.size()];
						subrow[0] = lastItem;
						for (Iterator ite=aggregates.keys(); ite.hasNext(); ){
							String name = (String) ite.next();
							int j = displayedColumns.get(name).intValue();
							if (j > 0 && j < subrow.length){
								subrow[j] = new JSONObject().put(VALUE,aggregates.get(name)); 
							}
						}

						//Shift all values to the left where there are spans (placeholders for empty columns)
						boolean spannableCol = true;
						// Filled slots are written to consecutive group-1, group-2 keys. Only the
						// first empty slot after a filled one emits "&nbsp;"; leading empty slots
						// and repeated empty slots emit nothing.
						int colIndex = 1;
						for (int i = 1; i < subrow.length; i++){
							// _layout gets "0" for every column plus "1" after each filled one.
							// Slots [row, null, X, null] give group-1=X, group-2="&nbsp;" and
							// _layout "0010".
							layoutposition=layoutposition.concat("0");
							if (subrow[i] == null){
								if (!spannableCol){
									spannableCol = true;
									lastItem.put(new StringBuilder("group-").append(colIndex++).toString(),"&nbsp;");
								}
							}
							else {
								layoutposition=layoutposition.concat("1");
								spannableCol = false;
								lastItem.put(new StringBuilder("group-").append(colIndex++).toString(),subrow[i].get(VALUE));
							}
						}
						lastItem.put("_layout",layoutposition);
						return items;
					}
				}
				return items;

			} catch (JSONException e) {
				final GTPException gtpException = new GTPException(runData,"JSonException",e);
				return gtpException.toECS(language,ERROR_MSG_GLOBAL_SUBMIT);
			}
		} 
		else {
			// Without a break column, non-null child results are collected as they are.
			ArrayList items = new ArrayList();
			for (Iterator ite=node.iterator(); ite.hasNext(); ){
				Object object = ((ProcessorNode)ite.next()).accept(this);
				if (object != null){
					items.add(object);
				}
			}
			return items;
		}
	}   
	/**
	 * Format the report.  Set basic details, then call all other
	 * elements within the report to format themselves.
	 * 
	 * @param node List object to be printed 
	 */
	@Override
	public Object visit(final List node) {

		// Each child's list of rows is flattened into one JSON array, in child order.
		JSONArray items = new JSONArray();
		for (Iterator ite=node.iterator(); ite.hasNext(); ){
			ArrayList child = (ArrayList)((ProcessorNode)ite.next()).accept(this);
			if (child != null){
				for (Iterator ite2=child.iterator(); ite2.hasNext(); ){
					items.put(ite2.next());
				}
			}
		}

		//Display aggregates for the report on the last line
		if (items.length() > 0 && listDef.isAggregated() && !(listDef.getAggregates().isEmpty()) && globalAggregates.length() > 0){
			// Report-wide aggregates go onto the last row under aggregate-N keys, using the same
			// column placement and left shift as group footers but without a _layout entry.
			try {
				JSONObject lastItem = (JSONObject) items.get(items.length()-1);
				JSONObject[] subrow = new JSONObject[displayedColumns.size()];
				subrow[0] = lastItem;
				lastItem.put("aggregate-0","");
				// _row_type is raised by 2 on a row that is already a group footer (2 becomes 4),
				// and is set to 3 otherwise.
				if (lastItem.has("_row_type")){
					lastItem.put("_row_type",((lastItem.getInt("_row_type"))+2));
				}
				else {
					lastItem.put("_row_type",3);
				}
				for (int i = 0; i < globalAggregates.length(); i++){
					JSONObject aggregate = globalAggregates.getJSONObject(i);
					int j = 0; 
					String name = aggregate.getString(COL_NAME); 
					if (name.length() > 0){
						// An aggregate with an empty column name keeps j = 0 and so goes into the
						// text summary.
						j = displayedColumns.get(name).intValue();
					}
					// An aggregate placed in a column also sets aggregate-0 to its non-empty name,
					// so the last such name wins. Unplaced aggregates are appended to aggregate-0
					// as "name value extra", separated by "<br>".
					if (j > 0 && j < subrow.length){
						subrow[j] = new JSONObject().put(VALUE,aggregate.get(VALUE)); 
						if (aggregate.has("name") && aggregate.getString("name").length() > 0){
							lastItem.put("aggregate-0",aggregate.getString("name"));
						}
					}
					else {
						String aggregateSummary = lastItem.getString("aggregate-0");
						if (aggregateSummary.length() > 0){
							aggregateSummary = new StringBuilder(aggregateSummary).append("<br>").toString();
						}
						aggregateSummary = new StringBuilder(aggregateSummary).append(aggregate.getString("name")).toString();
						aggregateSummary = new StringBuilder(aggregateSummary).append(' ').append(aggregate.get(VALUE)).
								append(aggregate.get(EXTRA)).toString();
									lastItem.put("aggregate-0",aggregateSummary);
					}
				}
				boolean spannableCol = true;
				int colIndex = 1;
				for (int i = 1; i < subrow.length; i++){
					if (subrow[i] == null){
						if (!spannableCol){
							spannableCol = true;
							lastItem.put(new StringBuilder("aggregate-").append(colIndex++).toString(),"&nbsp;");
						}
					}
					else {
						spannableCol = false;
						lastItem.put(new StringBuilder("aggregate-").append(colIndex++).toString(),subrow[i].get(VALUE));
					}
				}

				return items;
			} catch (JSONException e) {
				final GTPException gtpException = new GTPException(runData,"JSSOException",e);
				// A JSON failure returns an error rendering in place of the rows.
				return gtpException.toECS(language,ERROR_MSG_GLOBAL_SUBMIT);
			}
		}
		return items;
	}



	/**
	 * Format the report.  Set basic details and call other objects contained as children
	 * to have their methods executed
	 * 
	 * @param node ListDef object to be printed 
	 */
	@Override
	public Object visit(final ListDef node) {
		// globalAggregates is reset here, so each report starts with no report-wide aggregates.
		globalAggregates = new JSONArray();
		JSONObject list = new JSONObject();
		final Parameter currrencyToView = (Parameter)node.getParameters().get(ACCOUNT_CCY);
		try {
			// The counter currency is the account_ccy parameter when it is present and non-empty,
			// and otherwise the user's default currency.
			if(node.getParameters().get(ACCOUNT_CCY) != null && !"".equals(currrencyToView.getValue())){
				parameterCurrency.setCurrency (currrencyToView.getValue());
			}else{
				parameterCurrency.setCurrency (user.getCur_code());			
			}
			// Each non-null child result is stored under "items", so a later child replaces an
			// earlier one.
			for (Iterator ite=node.iterator(); ite.hasNext(); ){
				Object child = ((ProcessorNode)ite.next()).accept(this);
				if (child != null){
					list.put("items",child);
				}
			}
			list.put("numRows",node.numberOfRows);

			list.put("userDefaultCurrency", user.getCur_code());
			// The currency list gathered from cur_code cells during the visit is exposed through
			// the user's temp storage.
			runData.getUser().getTempStorage().put("CurrenciesList", currencies);
			return list;
		} catch (JSONException e) {
			// On a JSON failure, the partly built object is returned after logging.
			GTPException.log (" Error  while visiting Listdef node) ", e);
		}
		return list;
	}

	/**
	 * Format the reports data record.
	 * 
	 * @param node Record object to be printed 
	 */
	@Override
	public Object visit(final Record node){
		//Spit out the individual records from the result set
		// Store the account and account currency of the record in temp variables
		currentAccount = ((Cell) node.getChild(0)).getValue();
		// The first and third cells must hold the account and its currency. Both are stored before
		// the cells are visited, because visit(Cell) reads them.
		currentAccCurrency = ((Cell) node.getChild(2)).getValue();

		// The result is a JSONArray of the cell objects in column order. visit(GroupNode) turns it
		// into a keyed row with toGroupItem.
		JSONArray item = new JSONArray();
		for (Iterator ite=node.iterator(); ite.hasNext(); ){
			item.put(((ProcessorNode) ite.next()).accept(this));
		}
		return item;
	}

	/**
	 * Builds a group row keyed by full column name from the visited cells of a record.
	 */
	private JSONObject toGroupItem(final Record record, final JSONArray cells) throws JSONException {
		JSONObject item = new JSONObject();
		for (int i = 0; i < cells.length(); i++){
			// Cell objects and record children are paired by index. The key keeps '@' in the
			// column name, and the value is the cell's formatted "value", or no entry when that is
			// missing.
			item.put(((Cell) record.getChild(i)).getColumn().getName(), cells.getJSONObject(i).opt(VALUE));
		}
		return item;
	}

}
