/*
 * Turns a processed report tree for the external account summary into JSON rows for a viewer, and
 * keeps an export copy in the user's temp storage. It is a visitor. visit(ListDef) fixes the
 * display currency and walks the children. visit(Columns) maps column names to positions and
 * records export formatting. visit(GroupNode) resets two running balance sums and builds data rows
 * plus a group row, while visit(Record) adds statement links and visit(Cell) reformats amounts and
 * saves the current account's nickname, id, entity and currency into fields. These fields and sums
 * are shared state, so visits must follow tree order: columns before the rows that use
 * displayedColumns, and a group's cells before its aggregates.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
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
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerJSONExternalAccountSummary extends ViewerJSON
{

    /** The LOG. */
    private static final Logger LOG = LoggerFactory
            .getLogger(ViewerJSONExternalAccountSummary.class);

    /**
     * Currency used to format converted amounts and aggregates. visit(ListDef) sets it from the
     * account_ccy parameter, or from the user's currency when that parameter is absent or empty.
     */
    ParameterCounterCurrency parameterCurrency = new ParameterCounterCurrency();

    /**
     * Running sum of the converted ledger balance cells in the current group. visit(GroupNode)
     * resets it to zero and visit(GlobalCellAggregate) reads it, so a group must be entered before
     * its cells add to it.
     */
    BigDecimal aggregateLedgerBalance;

    /**
     * Running sum of the converted available balance cells, kept the same way as the ledger sum.
     */
    BigDecimal aggregateAvailableBalance;
    
    /**
     * Zero used to blank amounts. BigDecimal.equals also compares scale, so new BigDecimal("0")
     * matches but new BigDecimal("0.00") does not, and "0.00" is formatted instead of blanked.
     */
    BigDecimal ZERO_VALUE = new BigDecimal(0);
    
    
    /**
     * Formatting entries (label, alignment, order, width) for each visible column. visit(Columns)
     * fills it, and PopulateSummaryDataForExport stores it next to the export data.
     */
    JSONArray exportItemsFormat = new JSONArray();
    
    /** The current account nickname. */
    private String currentAccountNickname = "";
    
    /** The current account_id. */
    private String currentAccountId = "";
    
    /** The current entity. */
    private String currentEntity = "";
    
    /** The current account. */
    private String currentAccount = "";
    
    /** The current aggregate. */
    private String currentAggregate = "";
    
    /** The current acc currency. */
    private String currentAccCurrency = "";
    
    /**
     * Each cur_code cell value seen by this instance, in visit order with duplicates kept.
     * visit(ListDef) puts this list into temp storage under "CurrenciesList".
     */
    private final ArrayList<String> currencies = new ArrayList<String>();
    /**
     * Returns the first non-null result among the record's children, tagged with colName when the
     * record has a name, and visits no later children. currentAggregate is set before each child
     * visit so visit(GlobalCellAggregate) knows which balance sum to use. If the tagging put
     * fails, the error is logged and the loop moves on to the next child.
     */
    @Override
    public Object visit( final AggregateRecord node)
    {
        final Iterator ite = node.iterator();

        while (ite.hasNext()) {
            currentAggregate =  node.getName();
            final JSONObject cell = (JSONObject) (((ProcessorNode) ite.next())
                    .accept(this));
            if (cell != null) {
                try {
                    if(node.getName()!=null)
                        cell.put("colName", node.getName());
                    return cell;
                }
                catch (final JSONException e) {
                    GTPException.log(ViewerJSONAccountSummary.class
                                     + "Error while updating aggregate record values) ",
                                     e);
                }
            }
        }
        return null;
    }

    /**
     * Visit.
     *
     * @param node the node
     * @return the object
     */
	@Override
	public Object visit(final Cell node) {
		// content is rewritten in place and always returned in a one-entry map keyed by the column
		// name, even when an exception stops processing partway.
		String content = node.getValue();
		// The record's account currency, which visit(Record) sets before calling super.visit.
		// Native balances are formatted in it.
		final String sourceCurrency = currentAccCurrency;
		try {

			// Amounts arrive as localized text. Each separator is read from localization as a
			// numeric character code and cast to char. Grouping separators are removed and the
			// decimal separator becomes '.', so with grouping '.' and decimal ',' the text
			// "1.234,50" becomes "1234.50". Empty or null content becomes "0".
			if ("RunningStatement@LedgerBalance@amt".equals(node.getColumn()
					.getName())) {
				if (!"".equals(content) && content != null) {
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "GROUPING_SEPARATOR").trim())
                                             .intValue()), "");
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "DECIMAL_SEPARATOR").trim())
                                             .intValue()), String
                                     .valueOf('.'));
                } else {
					content = new BigDecimal(0).toString();
				}
                // A zero amount is shown as an empty string. Any other amount is formatted in the
                // account currency for the user's language.
                final BigDecimal amount = new BigDecimal(content);
				content = ZERO_VALUE.equals(amount) ? "" : ConvertTools
						.bigDecimalToAmountString(amount, sourceCurrency,
								language);
			} else if ("RunningStatement@AvailableBalance@amt".equals(node
					.getColumn().getName())) {
				if (!"".equals(content) && content != null) {
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "GROUPING_SEPARATOR").trim())
                                             .intValue()), "");
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "DECIMAL_SEPARATOR").trim())
                                             .intValue()), String
                                     .valueOf('.'));
                } else {
					content = new BigDecimal(0).toString();
				}
                // The available balance follows the same steps as the ledger balance and is
                // formatted in the account currency.
                final BigDecimal amount = new BigDecimal(content);
				content = ZERO_VALUE.equals(amount) ? "" : ConvertTools
						.bigDecimalToAmountString(amount, sourceCurrency,
								language);
			}

			else if ("RunningStatement@LedgerBalance@convertedAmt"
					.equals(node.getColumn().getName())) {

				// Converted amounts get the same separator cleanup, but they are formatted in the
				// display currency and also feed the group sums.
				if (!"".equals(content) && content != null) {
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "GROUPING_SEPARATOR").trim())
                                             .intValue()), "");
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "DECIMAL_SEPARATOR").trim())
                                             .intValue()), String
                                     .valueOf('.'));
                } else {
					content = new BigDecimal(0).toString();
				}

				// If the cleaned text is still not a number, BigDecimal throws here. The sum is
				// then not updated, and the cleaned content is what gets returned.
				final BigDecimal equivalentLedgerAmt = new BigDecimal(content);
				// Added before blanking, so a zero still counts. The sum must already have been
				// set by visit(GroupNode).
				aggregateLedgerBalance = aggregateLedgerBalance
						.add(equivalentLedgerAmt);

				// Formatted in parameterCurrency rather than the account currency, so the
				// converted columns share one currency across all rows.
				content = ZERO_VALUE.equals(equivalentLedgerAmt) ? "" : ConvertTools
						.bigDecimalToAmountString(equivalentLedgerAmt,
								parameterCurrency.getCurrency(), language);

			} else if ("RunningStatement@AvailableBalance@convertedAmt"
					.equals(node.getColumn().getName())) {
				if (!"".equals(content) && content != null) {
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "GROUPING_SEPARATOR").trim())
                                             .intValue()), "");
                    content = content
                            .replace(
                                     String.valueOf((char) new Integer(
                                             Localization.getGTPString(language,
                                                     "DECIMAL_SEPARATOR").trim())
                                             .intValue()), String
                                     .valueOf('.'));
                } else {
					content = new BigDecimal(0).toString();
				}

				final BigDecimal equivalentAvailableAmt = new BigDecimal(
						content);
				// Adds to the available sum the same way the ledger branch adds to its sum.
				aggregateAvailableBalance = aggregateAvailableBalance
						.add(equivalentAvailableAmt);

				content = ZERO_VALUE.equals(equivalentAvailableAmt) ? "" : ConvertTools
						.bigDecimalToAmountString(equivalentAvailableAmt,
								parameterCurrency.getCurrency(), language);

			}

			// Runs after the amount handling. Columns flagged "Y" are cut to
			// ABBREVIATED_COLUMN_LENGTH characters plus "...". Because this is an else-if chain,
			// an abbreviated column is never saved into the fields below.
			if ("Y".equals(node.getColumn().getAbbreviation())) {
				if ((content != null) && (content.length() > ABBREVIATED_COLUMN_LENGTH)) {
					content = content.substring(0, ABBREVIATED_COLUMN_LENGTH)
							+ "...";
				}
            } else if ("UserAccount@EntityAccount@nick_name"
            		.equals(node.getColumn().getName())) {
				// Nickname, account id and entity are kept in fields that visit(Record) and
				// visit(GroupNode) read after the record's cells are processed.
				currentAccountNickname = content;
            } else if ("account_id".equals(node.getColumn().getName())) {
				currentAccountId = content;
            } else if ("UserAccount@EntityAccount@entity@abbv_name"
					.equals(node.getColumn().getName())) {
				// currentEntity selects the entity whose permissions decide balance masking and
				// statement links.
				currentEntity = content;
            } else if ("cur_code".equals(node.getColumn().getName())) {
            	currencies.add(content);
            }
		}

		catch (final Exception e) {
			// Errors are logged and swallowed, and content keeps whatever value it had reached.
			GTPException.log(
					" Error while updating cell values) ", e);
		}
		final Map value = new HashMap();
		value.put(node.getColumn().getName(), content);
		return value;

	}

    /**
     * Visit.
     *
     * @param node the node
     * @return the object
     */
    @Override
    public Object visit(final Columns node)
    {
        // displayedColumns is rebuilt on each call. It maps every column name, hidden ones
        // included, to its child position. Group and global aggregate rows use it to place values
        // by column, and position 0 is kept for the row label.
        displayedColumns = new HashMap();
        for (int i = 0; i < node.getChildren().size(); i++) {
            // The map key comes from the column's own accept result, and the cast requires that
            // result to be a String.
            displayedColumns.put((String) node.getChild(i).accept(this), Integer.valueOf(i));
            final Column column = (Column) node.getChild(i);
            // Only visible columns get export formatting entries.
            if (!column.isHidden()) {
                try {
                    final JSONObject object = new JSONObject();
                    if ("RunningStatement@AvailableBalance@convertedAmt"
                            .equals(column.getName())
                            || "RunningStatement@LedgerBalance@convertedAmt"
                                    .equals(column.getName())) {

                        // Converted columns are labelled with the display currency, resolved the
                        // same way as in visit(ListDef). A label L with currency C gives "L (C) ",
                        // with both parts HTML-encoded.
                        ParameterCounterCurrency localParameterCurrency = new ParameterCounterCurrency();
                        final Parameter currrencyToView = (Parameter) listDef.getParameters()
                                .get("account_ccy");
                        if ((listDef.getParameters().get("account_ccy") == null)
                                || ("").equals(currrencyToView.getValue())) {
                            localParameterCurrency.setCurrency(user
                                    .getCur_code());
                        }
                        else {
                            localParameterCurrency.setCurrency(currrencyToView
                                    .getValue());
                        }
                        final String equivalentCurrencyName = SecurityUtils
                                .encodeHTML(column.getLocalizedName(language))
                                + " (" + SecurityUtils.encodeHTML(localParameterCurrency.getCurrency())  + ") ";
                        object.put("column_label", equivalentCurrencyName);
                    }
                    else {
                        object.put("column_label", column
                                .getLocalizedName(language));
                    }
                    object.put("column_alignment", column.align);
                    // column_order is 1-based on the position among all children, so hidden
                    // columns leave gaps in the sequence.
                    object.put("column_order", i + 1);
                    object.put("column_width", column.width);
                    // Appended to the shared exportItemsFormat array.
                    exportItemsFormat.put(object);
                }
                catch (final JSONException e) {
                    GTPException
                    .log(ViewerJSONAccountSummary.class
                            + "Failed to store formatting details of column: "
                            + node.getName(), e);
                }
            }
        }
       // Returns null so that visit(ListDef) does not store the columns node as the list items.
       return null;
    }

    /**
     * Builds a {name, value, extra} object for an aggregate cell. For the two converted balance
     * columns, identified through currentAggregate, the value comes from this group's running sum
     * instead of the node's own value.
     */
    @Override
    public Object visit(final GlobalCellAggregate node)
    {
        // A null node value is treated as empty text.
        String nodeValue = node.getValue() != null ? node.getValue() : "";
        
		if ("RunningStatement@LedgerBalance@convertedAmt"
				.equals(currentAggregate)) {
			nodeValue = aggregateLedgerBalance.toString();
		} else if ("RunningStatement@AvailableBalance@convertedAmt"
				.equals(currentAggregate)) {
			nodeValue = aggregateAvailableBalance.toString();
		}
        
		final JSONObject value = new JSONObject();
		
		try {
			// Zero is shown as an empty string, and any other value is formatted in
			// parameterCurrency. An empty or non-numeric value makes BigDecimal throw before any
			// put, so the exception is caught and the returned object has no keys.
			nodeValue = ZERO_VALUE.equals(new BigDecimal(nodeValue)) ? ""
					: ConvertTools.bigDecimalToAmountString(new BigDecimal(
							nodeValue), parameterCurrency.getCurrency(),
							language);

			value.put("name", node.getField().getName());
			value.put("value", nodeValue);
			// extra defaults to empty, so the summary text built in visit(GroupNode) never shows
			// "null" for it.
			value.put("extra", ((node.getExtra() != null) ? node.getExtra()
					: ""));
		} catch (final JSONException e) {
			new GTPException(
					null,
					"ViewerJSONExternalAccountSummary : Error while updating global cell aggregate values) ",
					e);
		} catch (final Exception e) {
			new GTPException(null,
					"ViewerJSONExternalAccountSummary : Error while formatting aggregate amount) ", e);
		}
		return value;
	}

    /**
     * Resets both running sums, so each group's converted aggregates cover only that group's
     * cells.
     */
    @Override
    public Object visit(final GroupNode node)
    {
        aggregateLedgerBalance = new BigDecimal(0);
        aggregateAvailableBalance = new BigDecimal(0);
        final GroupInfo groupInfo = node.getGroupInfo();
        // Used to mask the aggregate values based on permission
        String layoutposition = "";       
        // With a grouping column, the child results are split into data rows, per-column
        // aggregates and a text summary, and the last data row becomes the group row.
        if (groupInfo.column != null) {
            final ArrayList items = new ArrayList();
            try {
                ProcessorNode lastRecord = null;
                // Collects aggregates that have no colName, each one prefixed with "<br>".
                String aggregateSummary = "";
                final JSONObject aggregates = new JSONObject();
                final Iterator ite = node.iterator();
                while (ite.hasNext()) {
                    lastRecord = (ProcessorNode) ite.next();
                    final JSONObject item = (JSONObject) (lastRecord
                            .accept(this));
                    if (item != null) {
                    	
                    	// Permission check to hide account balances the user has no permission for
                    	String permissionGroup = user.getCompany_abbv_name()
                                + "/";
                        Entity entity;
                        if (user.hasEntities()) {
                            entity = user.getEntity(currentEntity);
                            permissionGroup = permissionGroup + entity.getAbbv_name().getValue();
                        }
                        // Checked for each non-null child result, aggregate records included.
                        boolean hasPermission = GTPSecurityCheck
                                .hasPermission(
                                        user.getACL(),
                                        "ab_external_account_summary_access",
                                        permissionGroup);                  
                        
                        // An aggregate record is treated as an aggregate only after at least one
                        // data row exists. An aggregate result that comes first falls through and
                        // is added as a data row.
                        if (items.size() > 0
                                && lastRecord instanceof AggregateRecord) {
                            if (item.has("colName")) {
                                // Column aggregates are kept by column name, with an empty value
                                // when the user lacks permission.
                                aggregates.put(item.getString("colName"), hasPermission?item.get("value") : "");
                                continue;
                            }
                            
        					// An aggregate without colName becomes a text line. For example, name
        					// Count, value 3 and empty extra give "<br>Count 3".
        					aggregateSummary = aggregateSummary + "<br>"
        							+ item.get("name") + ' '
        							+ item.get("value") + item.get("extra");                            
                            continue;
                        }
                        
                        // Without permission, all four balance values of the row are blanked. The
                        // group sums have already included these values during the cell visits.
                        if(!hasPermission){
                        	 item.put("RunningStatement@LedgerBalance@convertedAmt", "");
                        	 item.put("RunningStatement@AvailableBalance@convertedAmt", "");
                        	 item.put("RunningStatement@AvailableBalance@amt", "");                        	
                        	 item.put("RunningStatement@LedgerBalance@amt", "");	
                        }
                        items.add(item);
                        
                    }
                }
                
                
                // The last data row is marked as the group row only when data rows exist.
                if (items.size() > 0 && lastRecord != null) {
                    String value = null;
                    if (groupInfo.getLocalizationKey() != null) {
                        // The localized label receives the display currency parameter, the group
                        // column value and the current entity as format arguments.
                        value = Localization
                                .getFormattedString(language,
                                        groupInfo.getLocalizationKey(),
                                        new Object[] {parameterCurrency, groupInfo.getColumnValue(), currentEntity });
                    }
					else {
						value = groupInfo.getColumnValue();
					}
					if (aggregateSummary.length() > 0) {
						// With no label, the leading "<br>" (4 characters) is dropped, so
						// "<br>Total 5" becomes "Total 5". Otherwise the summary is appended,
						// starting with its "<br>".
						if ((value == null) && (aggregateSummary.length() > 4)) {
							value = aggregateSummary.substring(4);
						} else {
							value = value + aggregateSummary;
						}
					}
                    final JSONObject lastItem = (JSONObject) (items
                            .get(items.size() - 1));
                    lastItem.put("_row_type", 2); // 1: column Row, 2:
                                                  // group/aggregate Row
                    
                    // Attributes for spanning group columns
                    lastItem.put("_group_id", 0);
                    // group-0 holds the label, and "&nbsp;" keeps that cell non-empty when there
                    // is no label.
                    lastItem.put("group-"+0, (value == null) ? "&nbsp;" : value);
                    if (aggregates.length() > 0) {
                        // subrow is indexed like displayedColumns. Slot 0 is the row itself, and
                        // aggregates land at their column index; index 0 and indexes outside the
                        // array are skipped.
                        final JSONObject[] subrow = new JSONObject[displayedColumns
                                .size()];
                        subrow[0] = lastItem;
                        final Iterator ite1 = aggregates.keys();
                        while (ite1.hasNext()) {
                            final String name = (String) ite1.next();
                            final int j = displayedColumns.get(name)
                                    .intValue();
                            if (j > 0 && j < subrow.length) {
                                subrow[j] = new JSONObject().put("value",
                                                                 aggregates
                                                                 .get(name));
                            }
                        }
                        
                        // Attributes for spanning group columns
                        boolean spannableCol = true;
                        int colIndex = 1;
                              
                        // Compacts the aggregate columns into consecutive group-N keys. A filled
                        // column takes the next key. A run of empty columns after a filled one
                        // becomes a single "&nbsp;" spacer, and leading empty columns add nothing.
                        // With columns 1 to 5 holding null, A, null, null, B, this gives
                        // group-1=A, group-2="&nbsp;", group-3=B and the layout "0010001".
                        for (int i = 1; i < subrow.length; i++) {
                        	
                        	// Each column appends "0", and a filled column then also appends "1",
                        	// so the layout grows by one or two characters per column.
                        	layoutposition = layoutposition.concat("0");  
	
                            if (subrow[i] == null) {
                            	
                                if (!spannableCol) {
                                   
                                	spannableCol = true;
                                	
                                    lastItem.put("group-"+colIndex++, "&nbsp;");                                    
                                }
                            }
                            else {
                            	layoutposition = layoutposition.concat("1");  	
                                spannableCol = false;
                                lastItem.put("group-"+colIndex++, subrow[i].get("value"));
                            }
                        }    
                       
                        lastItem.put("_layout", layoutposition);
                        // Without column aggregates, the row gets no group-N keys beyond group-0
                        // and no _layout.
                        return items;                    
                    }
                }
                // Also reached when there are no data rows, which gives an empty list.
                return items;
            }
            catch (final JSONException e) {
                // A JSON failure returns an error element built by toECS instead of a list of
                // rows.
                final GTPException gtpException = new GTPException(runData,
                        "JSonException",
                        e);
                return gtpException.toECS(language,
                                          "ERROR_MSG_GLOBAL_SUBMIT");
            }
        }
        // Without a grouping column, each non-null child result is returned as is, with no masking
        // and no group row.
        final ArrayList items = new ArrayList();
        final Iterator ite = node.iterator();
        while (ite.hasNext()) {
            final Object object = (((ProcessorNode) ite.next()).accept(this));
            if (object != null) {
                items.add(object);
            }
        }
        return items;
    }

    /**
     * Flattens each child's list of rows into one JSONArray, adds the global aggregates to the
     * last item, then writes the export copy.
     */
    @Override
    public Object visit(final List node)
    {
        final JSONArray items = new JSONArray();
        final Iterator ite = node.iterator();
        while (ite.hasNext()) {
            // Each child result is cast to ArrayList, which matches what visit(GroupNode) returns
            // on success.
            final ArrayList child = (ArrayList) (((ProcessorNode) ite.next())
                    .accept(this));
            if (child != null) {
                final Iterator ite2 = child.iterator();
                while (ite2.hasNext()) {
                    items.put(ite2.next());
                }
            }
        }
        // The global aggregates are added only when rows exist, the definition is aggregated with
        // at least one aggregate, and globalAggregates (reset in visit(ListDef)) has entries.
        if (items.length() > 0
                && listDef.isAggregated()
                && listDef.getAggregates().size() > 0
                && globalAggregates.length() > 0) {
            try {
                final JSONObject lastItem = (JSONObject) (items.get(items
                        .length() - 1));
                final JSONObject[] subrow = new JSONObject[displayedColumns
                        .size()];
                subrow[0] = lastItem;

                lastItem.put("aggregate-0", "");
                if (lastItem.has("_row_type")) {
                    // A group row with _row_type 2 becomes 4 when it also carries the global
                    // aggregates, and a plain row becomes 3.
                    lastItem.put("_row_type", lastItem.getInt("_row_type") + 2);
                }
                else {
                    lastItem.put("_row_type", 3);
                }

                for (int i = 0; i < globalAggregates.length(); i++) {
                    final JSONObject aggregate = globalAggregates
                            .getJSONObject(i);

                    int j = 0;
                    final String name = aggregate.getString("colName");
                    // An empty colName leaves j at 0, so that aggregate goes into the aggregate-0
                    // text.
                    if (name.length() > 0) {
                        j = displayedColumns.get(name).intValue();
                    }

                    // A column-placed aggregate with a non-empty name replaces the aggregate-0
                    // label, so the last such name wins.
                    if ((j > 0) && (j < subrow.length)) {
                        subrow[j] = new JSONObject().put("value",
                                                         aggregate.get("value"));
                        if (aggregate.has("name")
                                && aggregate.getString("name").length() > 0) {
                            lastItem.put("aggregate-0", aggregate
                                    .getString("name"));
                        }
                    }
                    else {
                        // The other aggregates are joined with "<br>" into aggregate-0. For
                        // example, "Total 10" followed by "Count 3" with empty extras gives "Total
                        // 10<br>Count 3".
                        String aggregateSummary = lastItem
                                .getString("aggregate-0");
                        if (aggregateSummary.length() > 0) {
                            aggregateSummary += "<br>";
                        }
                        aggregateSummary += aggregate.getString("name") + ' '
                                + aggregate.get("value")
                                + aggregate.get("extra");
                        lastItem.put("aggregate-0", aggregateSummary);
                    }
                }
                boolean spannableCol = true;
                int colIndex = 1;
                // Same compaction as for group rows, written to aggregate-N keys: null, A, null,
                // null, B gives aggregate-1=A, aggregate-2="&nbsp;", aggregate-3=B.
                for (int i = 1; i < subrow.length; i++) {
                    if (subrow[i] == null) {
                        if (!spannableCol) {
                            spannableCol = true;
                            lastItem.put("aggregate-" + colIndex++, "&nbsp;");
                        }
                    }
                    else {
                        spannableCol = false;
                        lastItem.put("aggregate-" + (colIndex++), subrow[i]
                                .get("value"));
                    }
                }
            }
            catch (final JSONException e) {
                final GTPException gtpException = new GTPException(runData,
                        "JSSOException",
                        e);
                return gtpException.toECS(language,
                                          "ERROR_MSG_GLOBAL_SUBMIT");
            }
        }
        
        // The export copy is written even when the list is empty or has no global aggregates.
        PopulateSummaryDataForExport(items);        
        return items;

    }

    /**
     * Visit.
     *
     * @param node the node
     * @return the object
     */
    @Override
    public Object visit( final ListDef node)
    {
        // Global aggregates start empty for each list.
        globalAggregates = new JSONArray();
        final JSONObject list = new JSONObject();
		final Parameter currrencyToView = (Parameter) node.getParameters().get(
				"account_ccy");

		try {

			// A missing or empty account_ccy falls back to the user's currency, the same rule
			// visit(Columns) uses for its labels.
			if ((node.getParameters().get("account_ccy") == null)
					|| ("").equals(currrencyToView.getValue())) {
				parameterCurrency.setCurrency(user.getCur_code());
			} else {
				parameterCurrency.setCurrency(currrencyToView.getValue());
			}

            final Iterator ite = node.iterator();
            while (ite.hasNext()) {
                // Each non-null child result overwrites "items", so only the last one is kept.
                // visit(Columns) returns null and is never stored.
                final Object child = ((ProcessorNode) ite.next()).accept(this);
                if (child != null) {
                    list.put("items", child);
                }
            }
            // label is the fixed text "label", and numRows comes from the definition rather than
            // from the rows built here.
            list.put("label", "label");
            list.put("numRows", node.numberOfRows);
			// The currency list reaches temp storage only when no JSON error occurs.
			runData.getUser().getTempStorage().put("CurrenciesList", currencies);
            return list;
		} catch (final JSONException e) {
			// On a JSON failure, the partly built list is returned.
			new GTPException(null,
					"ViewerJSONExternalAccountSummary : Error  while visiting Listdef node) ", e);
		}

        return list;
    }
	
	/**
	 * Visit.
	 *
	 * @param record
	 *            the record
	 * @return the object
	 */
    @Override
    public Object visit(final Record record) {
		// Cells are read by fixed position: child 9 is parsed as the integer account id, child 8
		// is the account and child 2 the currency. A non-numeric child 9 throws here, outside any
		// catch. currentAccCurrency is set before super.visit(record), so any Cell visits that
		// call triggers use this account's currency.
		final int accountId = Integer.parseInt(((Cell) record.getChild(9))
				.getValue());
		currentAccount = ((Cell) record.getChild(8)).getValue();
		currentAccCurrency = ((Cell) record.getChild(2)).getValue();
		final JSONObject item = (JSONObject) (super.visit(record));
		// Built the same way as in visit(GroupNode). entityId stays null when the user has no
		// entities, and it is passed on to the account property lookup.
		String permissionGroup = user.getCompany_abbv_name() + "/";
		Integer entityId = null;
		Entity entity;
		if (user.hasEntities()) {
			entity = user.getEntity(currentEntity);
			entityId = entity.getEntity_id().getValue();
			permissionGroup = permissionGroup
					+ entity.getAbbv_name().getValue();
		}
		try {
			// Statement access decides whether the account name becomes a link to the statement
			// screen.
			if (GTPSecurityCheck.hasPermission(user.getACL(),
					"ab_external_account_statement_access",
					permissionGroup)) {
                // By default the cell is the encoded name with no link.
                String generateHRef = SecurityUtils.encodeHTML(item.getString("acct_name"));
				UserAccountSet userAccounts = ((GTPUser) runData.getUser())
						.getAccounts();
				final ArrayList<String> viewStmt = (ArrayList<String>) userAccounts
						.getAccountProperties(accountId, entityId, "View STMT");
				// The link is built only when the account's first "View STMT" property is "Y".
				if ((viewStmt.size() > 0) && viewStmt.get(0).equals("Y")) {
                    final TurbineURI uri = new TurbineURI(
                                                          EngineContext
                            .getServerData());
					uri.addQueryData("operation", "LIST_STATEMENTS");
					uri.addQueryData("featureid", currentAccountId);
					uri.addQueryData("entity", currentEntity);

					// The link's date parameters are the start of the current month, yesterday,
					// today, and the previous month's first and last days, all taken from the
					// clock at render time. The plain keys use timestampToDateString and
					// create_date/create_date2 use the ISO form.
					final Calendar calFirstDay = Calendar.getInstance();
					calFirstDay.set(Calendar.DAY_OF_MONTH, 1);
                    final String monthStart = ConvertTools
                            .timestampToDateString(new Timestamp(
                                    calFirstDay.getTimeInMillis()));
					final String monthStartIso = ConvertTools
							.timestampToIsoDateString(new Timestamp(calFirstDay
									.getTimeInMillis()));
					uri.addQueryData("currentmonthstart", monthStart);
					uri.addQueryData("create_date", monthStartIso);
					uri.addQueryData("stmtrange", 3);

					final Calendar calYesterday = Calendar.getInstance();
					calYesterday.add(Calendar.DATE, -1);
                    final String yesterday = ConvertTools
						.timestampToDateString(new Timestamp(
								calYesterday.getTimeInMillis()));
					uri.addQueryData("yesterday", yesterday);

					final Calendar calToday = Calendar.getInstance();
					final String today = ConvertTools
							.timestampToDateString(new Timestamp(calToday
									.getTimeInMillis()));
					final String todayIso = ConvertTools
							.timestampToIsoDateString(new Timestamp(calToday
									.getTimeInMillis()));
					uri.addQueryData("create_date2", todayIso);
					uri.addQueryData("today", today);

					// The month is moved back first, then the day is set to 1 and later to
					// getActualMaximum. The end date therefore follows the previous month's own
					// length, such as day 28 or 29 for February.
					final Calendar calPreviousMonth = Calendar.getInstance();
					calPreviousMonth.add(Calendar.MONTH, -1);
					calPreviousMonth.set(Calendar.DAY_OF_MONTH, 1);
                    final String previousMonthStart = ConvertTools
							.timestampToDateString(new Timestamp(
									calPreviousMonth.getTimeInMillis()));

					calPreviousMonth.set(Calendar.DAY_OF_MONTH,
							calPreviousMonth
							.getActualMaximum(Calendar.DAY_OF_MONTH));
					final String previousMonthEnd = ConvertTools
							.timestampToDateString(new Timestamp(
									calPreviousMonth.getTimeInMillis()));
					uri.addQueryData("previousmonthstart", previousMonthStart);
					uri.addQueryData("previousmonthend", previousMonthEnd);
					uri.setScreen("AccountBalanceScreen");
                    // The account name shown inside the link is HTML-encoded.
                    generateHRef = "<a href=" + uri.getRelativeLink() + ">"
                            + SecurityUtils.encodeHTML(item.getString("acct_name")) + "</a>";
				}

				// Account is the plain-text form used for export (name, newline, nickname), while
				// acct_name holds the HTML form with "<br>" before the encoded nickname. A blank
				// nickname adds nothing to either.
				String acctName = item.getString("acct_name");
				if (currentAccountNickname != null
						&& !("")
								.equalsIgnoreCase(currentAccountNickname.trim())) {
                    acctName = acctName + "\n" + currentAccountNickname;
					generateHRef = generateHRef + "<br>"
							+ SecurityUtils.encodeHTML(currentAccountNickname);
				}
				item.put("Account", acctName);
                item.put("acct_name", generateHRef);
            }
			else {
				// Without statement access, acct_name is only encoded and Account gets the same
				// plain name and nickname.
				String acctName = item.getString("acct_name");
				item.put("acct_name", SecurityUtils.encodeHTML(acctName));
				if ((currentAccountNickname != null)
						&& !("").equalsIgnoreCase(currentAccountNickname.trim())) {
                    acctName = acctName + "\n" + currentAccountNickname;

                }
				item.put("Account", acctName);
			
            }
		} catch (final JSONException e) {
			// Errors are logged, and the item is returned as far as it was filled.
			LOG.error("Could not set nickname for account "
					+ currentAccount);
		} catch (Exception e) {
			LOG.error("Error while checking permission ab_external_account_statement_access for user"+user.getFirstName() + " " + user.getLastName());
		}
        return item;
    }
	

	/**
	 * Builds the export copy of the rows and stores it in temp storage together with the column
	 * formats.
	 */
	private void PopulateSummaryDataForExport(JSONArray items) {
		
		JSONArray exportItemsData = new JSONArray();
            
            for(int i=0;i < items.length();i++){
            	try{
	           
				// Each row is re-parsed from its JSON text into a separate object, so the renames
				// and removals do not touch the rows returned to the viewer.
				JSONObject rowData = new JSONObject(items.get(i).toString());
            		
            		// Display keys get export names, and missing keys become "", so each export
            		// row carries all six of these columns.
            		swapKey(rowData, "RunningStatement@LedgerBalance@amt", "LedgerBalance");
					swapKey(rowData, "RunningStatement@AvailableBalance@amt", "AvailableBalance");            		
					swapKey(rowData, "RunningStatement@LedgerBalance@convertedAmt", "EquivalentLedgerBalance");
            		swapKey(rowData, "RunningStatement@AvailableBalance@convertedAmt", "EquivalentAvailableBalance");
            		swapKey(rowData, "cur_code", "Ccy");
            		swapKey(rowData, "account_type", "AccountType");
            		// Link, identifier, entity, nickname and row-type keys are dropped from the
            		// export row.
            		rowData.remove("RunningStatement@AvailableBalance@value_date");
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
            	// The row is added before its group keys are moved. The array holds this same
            	// object, so the removals below still show in the stored row.
            	exportItemsData.put(rowData);
            
			try{
				      // A group row gets an extra row right after it, with group-0 to group-2
				      // renamed aggregate-0 to aggregate-2.
				      if(rowData.has("group-0")){		      		    	   
		    		    	   JSONObject aggregateRow = new JSONObject();
		    		    		   
		    		    	   aggregateRow.put("aggregate-0", rowData.get("group-0"));
		    		           rowData.remove("group-0");
		    		    	    
		    		    	   if(rowData.has("group-1")){
		    		    		   aggregateRow.put("aggregate-1", rowData.get("group-1"));
		    		    		   rowData.remove("group-1");
		    		    	   }
		    		    	   
		    		    	   if(rowData.has("group-2")){
		    		    		   aggregateRow.put("aggregate-2", rowData.get("group-2"));
		    		    		   rowData.remove("group-2");
		    		    	   }

			      	   exportItemsData.put(aggregateRow);	
		       }
				
				} catch (JSONException e) {
					// no aggregate on the list
					LOG.debug("[ViewerJSONExternalAccountSummary] - No Aggregates found");					
				}
            }catch (JSONException e) {
            	GTPException.log(ViewerJSONAccountSummary.class
                        + "Failed to format data for output format",
                        e);
            }
             
       }
            
       // The key is in_memory_export, with "." plus the report id appended when the definition has
       // one, so report id R gives "in_memory_export.R". The stored value is a two-element array:
       // the data rows, then the column formats.
       String inMemoryField = "in_memory_export";
       if(listDef.getReportId() != null) {
    		   inMemoryField += "." + getListDef().getReportId();
       }
       runData.getUser().getTempStorage().put(inMemoryField, new JSONArray().put(exportItemsData).put(exportItemsFormat));
	}

    /**
     * Moves the value under oldKey to newKey, or sets newKey to "" when oldKey is absent. An
     * existing value under newKey is overwritten in both cases.
     */
    private void swapKey(JSONObject rowData, String oldKey, String newKey) throws JSONException{
    	if(rowData.has(oldKey)){
    		rowData.put(newKey,rowData.get(oldKey));
    		rowData.remove(oldKey);
    	}
    	else
    		rowData.put(newKey,"");
    }
    
}
