/*
 * Builds a display tree for a report from a ListDef and an InputSource. process first hands every
 * source row to the ListDef, then reads the rows back grouped. It rebuilds each row as a Record of
 * typed cells: amounts are converted to a target currency, values are decoded or rewritten by
 * BeanShell scripts, and action, URL or batch checkbox children are attached. Equivalent rates
 * found along the way are formatted once per run into listDef.equivalentRates. Unless the source
 * pages the data itself or the list is exported, rows outside the page window are then dropped,
 * and the ListDef itself is returned as the root.
 */
package com.oblatro.portal.report.processor;

import bsh.Interpreter;

import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.GroupInfo;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterCounterCurrency;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.URLParameter;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Processor {
	
	private static final Logger LOG = LoggerFactory.getLogger(Processor.class);

	/**
	 * The definition being rendered; it also serves as the root node returned by process and holds
	 * the rows, parameters, page window, list keys and rate cache.
	 */
	private ListDef listDef;

	/**
	 * bsh interpreter
	 */
	private Interpreter interpreter;

    public Processor(ListDef listDef) {
        setListDef(listDef);
    }
    
	/**
	 * Adds the batch selection box to the new record
	 * @param record 
	 * @param newRecord 
	 */
	private void addBatches(Record record, Record newRecord) {
		String subProductCode;
		// Only the first batch definition is consulted; each URLParameter names the column whose
		// value in this row fills the matching key.
		Batch theBatch = (Batch) listDef.getBatches().get(0);
		
		// Reference mode: the box is keyed by the row's reference, transaction and product values,
		// and a parameter without a column leaves its value null.
		if (null != theBatch.getParameters().get("REFERENCE_ID"))
		{	
			subProductCode = null;
			URLParameter par = (URLParameter)theBatch
					.getParameters().get("REFERENCE_ID");
			String refId = null;
			if (par != null && par.getColumn() != null) {
				refId = record.get(
						listDef.getColumn(par.getColumn())).toString();
			}

			par = (URLParameter) theBatch.getParameters().get(
					"TRANSACTION_ID");
			String tnxId = null;

			if (par != null && par.getColumn() != null) {
				tnxId = record.get(
						listDef.getColumn(par.getColumn())).toString();
			}
			par = (URLParameter)theBatch
			.getParameters().get("PRODUCT_CODE");
	String productCode = null;

	if (par != null && par.getColumn() != null) {
		productCode = record.get(
				listDef.getColumn(par.getColumn())).toString();
	}
			ActionBox actionBox = new ActionBox();
			actionBox.getParameters().put("REFERENCE_ID",
					refId);
			// TRANSACTION_ID is put only when present, while REFERENCE_ID and PRODUCT_CODE are put
			// even when null.
			if (tnxId != null) {
		         actionBox.getParameters().put(
		            "TRANSACTION_ID", tnxId);
		      }
			actionBox.getParameters().put("PRODUCT_CODE",
					productCode);
			// SUB_PRODUCT_CODE is read by column name from the row rather than through a batch
			// parameter.
			if (record.getColumnValue("SUB_PRODUCT_CODE") != null) { 
				subProductCode = record.getColumnValue("SUB_PRODUCT_CODE").toString(); 
			}
			
			actionBox.getParameters().put("SUB_PRODUCT_CODE",
					subProductCode);
			
			// Pre-ticked only when the reference id is found in listKeys and, if the row has a
			// transaction id, that is found too; keys holding R1 but not T1 leave a row R1/T1
			// unticked.
			actionBox.checked = (refId != null
					&& listDef.listKeys != null
					&& listDef.listKeys.indexOf(refId) != -1 && (tnxId == null || listDef.listKeys
					.indexOf(tnxId) != -1));
			
	            // The printed flag follows the tick state, so in batch mode only pre-selected rows
	            // are marked printed.
	            newRecord.addChild(actionBox);
		         newRecord.setPrinted(actionBox.checked);

		}
		else
		{
		// Batch-id mode, used only when no REFERENCE_ID parameter is defined; if BATCH_ID is
		// absent too, no box is added and the row's printed flag is not set here.
		if (null != theBatch.getParameters().get("BATCH_ID"))
		{ 
		URLParameter par = (URLParameter)theBatch
		.getParameters().get("BATCH_ID");
		
		String batchId = null;
		
		if (par != null && par.getColumn() != null) {
				batchId = record.get(
						listDef.getColumn(par.getColumn())).toString();
		}
		
		ActionBox actionBox = new ActionBox();
		if (batchId != null) {
		         actionBox.getParameters().put(
		            "BATCH_ID", batchId);
		      }
		
		// Ticked only when the row's batch id is found in listKeys.
		actionBox.checked = (batchId != null
				&& listDef.listKeys != null
				&& listDef.listKeys.indexOf(batchId) != -1);
			      newRecord.addChild(actionBox);
			      newRecord.setPrinted(actionBox.checked);
		}
	}
	}
	
	/**
	 * @param language
	 * @param originalAmount
	 * @throws CompanyNotFoundException 
	 * @throws GTPException 
	 */
	private void addRate(String language, AmountCField originalAmount) throws CompanyNotFoundException, GTPException {
		
		// Registers a rate for each non-null currency listed on the amount, then for the amount's
		// own currency; repeats cost nothing because the per-currency overload skips currencies
		// already cached.
		Iterator currencyIterator = originalAmount.getCurrencies().iterator();
		while (currencyIterator.hasNext())
		{
			String currency = (String)currencyIterator.next();
			if(currency != null) {
				addRate(language, currency);
			}
		}
		addRate(language, originalAmount.getCurrency());
	}

	/**
	 * @param language
	 * @param currency
	 * @throws GTPException 
	 * @throws CompanyNotFoundException 
	 */
	private void addRate(String language, String currency)
			throws GTPException, CompanyNotFoundException {
		// if we have not already got one
		if (!listDef.equivalentRates.containsKey(currency)
				&& !listDef.getCompany().getBase_cur_code()
						.equals(currency)) {
			// Reached at most once per foreign currency per run, since the base currency never
			// gets a rate and process clears the cache first; this default-locale format only
			// gates the work, and the rate is formatted with a DecimalFormat built below.
			NumberFormat numberFormat = NumberFormat
					.getInstance();
			// only do this if have got
			// a decimal format
			if (numberFormat instanceof DecimalFormat) {
				try {

					// The rate runs from the company base currency to this currency, looked up
					// under the abbreviated name of the company that owns the list's company.
					String bankAbbvName = GTPSecurity.getCompany(
							listDef.getCompany().getOwner_id()
									.intValue()).getAbbv_name();

					BigDecimal rateValueFromEquivalent = AmountCField
							.getEquivalentRate(listDef.getCompany().getBase_cur_code(),
									currency, bankAbbvName);

					// DECIMAL_SEPARATOR is localised as a character code, so a value of " 44 " is
					// trimmed, parsed to 44 and cast to ','.
					char decimalSeparator = (char) new Integer(
							Localization.getString(language, "DECIMAL_SEPARATOR").trim())
							.intValue();

					Locale locale = new Locale(language, "");
					DecimalFormatSymbols symbols = new DecimalFormatSymbols(
							locale);
					symbols.setDecimalSeparator(decimalSeparator);

					DecimalFormat formater = null;
					if (rateValueFromEquivalent != null) {
						// Rates from 0.00001 to 10000 inclusive use plain notation with up to five
						// decimals, e.g. 1.2345678 gives 1.23457; others use scientific notation,
						// e.g. 25000 gives 2.500E4 and 0.000002 gives 2.000E-6.
						if (rateValueFromEquivalent
								.compareTo(new BigDecimal("0.00001")) != -1
								&& rateValueFromEquivalent
										.compareTo(new BigDecimal("10000")) != 1)
							formater = new DecimalFormat("0.#####",
									symbols);
						else
							formater = new DecimalFormat("0.000E0",
									symbols);

						StringBuffer rateFromEquivalent = formater
								.format(
										rateValueFromEquivalent
												.doubleValue(),
										new StringBuffer(),
										new FieldPosition(
												NumberFormat.FRACTION_FIELD));
						// A null rate leaves no entry, so the lookup is tried again for the next
						// amount in that currency.
						listDef.equivalentRates.put(currency,
								rateFromEquivalent
										.toString());

					}
				} catch (UnknownCurrencyException e) {
					// Lookup failures are logged and not cached, so the row still renders, just
					// without a rate.
					LOG.error("Currency not found:", e);
				}
				catch (RateNotFoundException rne) {
					LOG.error("Rate not found:", rne);
				}
			}
		}
	}

	/**
	 * @return the interpreter related to this processor
	 */
	private Interpreter getInterpreter() {
		// One interpreter is created lazily per Processor and reused for every script, so
		// variables bound for one row stay bound until they are overwritten.
		if (interpreter == null) {
			interpreter = new Interpreter();
		}
		return interpreter;
	}

	public final ProcessorNode process(InputSource source) throws Exception {
		RunData aRunData = listDef.getRunData();
		ProcessorNode root = listDef;
		// Emptied so the rates reported reflect only the currencies met in this run.
		listDef.equivalentRates.clear();
		
		// Only input parameters that are not batch parameters are listed, in the ListDef's
		// parameter order.
		SearchParameters parameters = new SearchParameters();
		Iterator parameterIterator = listDef.getOrderedParameters().iterator();
		while (parameterIterator.hasNext()) {
			Parameter parameter = (Parameter)listDef.getParameters().get(parameterIterator.next());
			if (parameter.isInput() && !parameter.isBatchParameter()) {
				parameters.addChild(parameter);
			}
		}
		// Children are appended to the ListDef itself, which is the node returned.
		root.addChild(parameters);

		// Read the first row
		Record sourceRecord = source.read();

		
		
		String language = ((GTPUser)aRunData.getUser()).getLanguage();

		List list = new List();
		Columns columns = new Columns();
		list.addChild(columns);

		// The header skips hidden columns and, where a column asks for a check, columns the user's
		// ACL and entities don't permit; row cells below are still built for every column.
		Iterator columnIterator = listDef.getColumnsIterator();
		while (columnIterator.hasNext()) {
			Column column = (Column)columnIterator.next();
			if (!column.isHidden()) {
				if (column.doCheckPermission()) {
					if (GTPSecurityCheck.hasPermission(((GTPRunData)aRunData).getUserAcl(), 
							column.getPermission(), 
							((GTPUser)aRunData.getUser()).getEntities())) {
						columns.addChild(column);
					}			
				} else {
					columns.addChild(column);
				}
			}
		}

		// All rows go to the ListDef first; elements() then yields them as group-to-rows entries,
		// which may include aggregate rows.
		if (sourceRecord != null) {

			do {
				listDef.addRecord(sourceRecord);
				sourceRecord = source.read();
			} while (sourceRecord != null);
		
		}
		
		// Counts detail rows across all groups, so the page window spans group boundaries.
		int currentPageIndex = 0;
		// Whether the latest detail row in any group was inside the window; it decides whether a
		// group-wide aggregate row is kept.
		boolean previousIsAShownGroup = false;
		Iterator elementIterator = listDef.elements();
		while (elementIterator.hasNext()) {
			Map.Entry entry = (Map.Entry)elementIterator.next();
			GroupInfo groupInfo = (GroupInfo)entry.getKey();
			java.util.List child = (java.util.List)entry.getValue();
			GroupNode group = new GroupNode(listDef.getRunData());
			group.setGroupInfo(groupInfo);
			
			Iterator recordIterator = child.iterator();
			while (recordIterator.hasNext()) {
				Record record = (Record)recordIterator.next();
				Record newRecord;
				// The new row keeps the source row's kind and name, so the pagination pass below
				// can still tell aggregate rows apart.
				if (record instanceof GlobalAggregateRecord) {
					newRecord = new GlobalAggregateRecord();
					newRecord.setName(record.getName());
				} else if (record instanceof AggregateRecord) {
					newRecord = new AggregateRecord();
					newRecord.setName(record.getName());
				} else {
					newRecord = new Record();
				}
				newRecord.setGroupInfo(record.getGroupInfo());
				Iterator fieldColumnIterator = listDef.getColumnsIterator();
				while (fieldColumnIterator.hasNext()) {
					Column column = (Column)fieldColumnIterator.next();
					SimpleField field = column.extractColumn(record);
					AmountCField originalAmount = null;
					String ownerBank = ((GTPUser)aRunData.getUser())
							.getOwnerBankAbbvname();
					// Amounts not marked hard are converted to the column currency, where
					// "default" in any case means the company base currency; otherwise to the
					// currency of the parameter the column names. originalAmount keeps the
					// unconverted field for rate display only in the first case.
					if (column.getCurrency() != null
							&& field instanceof AmountCField &&
							!((AmountCField)field).hard) {
						AmountCField amount = (AmountCField)field;
						String tempCurrency = column.getCurrency();
						originalAmount = amount;
						if(tempCurrency.equalsIgnoreCase(
								"default")){
							tempCurrency = listDef.getCompany()
							.getBase_cur_code();
						}
						field = new AmountCField(amount
								.toCurrency(tempCurrency,
										ownerBank),
								tempCurrency);
						field.setName(amount.getName());
					}else if(column.paramCur != null && field instanceof AmountCField && !((AmountCField)field).hard) {
						AmountCField amount = (AmountCField)field;
						String tempCurrency ="";
						// A parameter that isn't a ParameterCounterCurrency is used through its
						// toString; an empty result leaves the amount unconverted.
						try {
							tempCurrency = ((ParameterCounterCurrency)listDef.getParameters()
									.get(column.paramCur)).getCurrency();
						}
						catch(ClassCastException ce) {
							tempCurrency = listDef.getParameters()
									.get(column.paramCur).toString();
	
						}
						
						if (StringUtils.isNotEmpty(tempCurrency)) {
							field = new AmountCField(amount
									.toCurrency(tempCurrency,
											ownerBank),
								tempCurrency);
							field.setName(amount.getName());
						}
					}
					// A null field gets no cell, so that row has one cell fewer than there are
					// columns.
					if (field == null) {
						LOG.error("[Processor.process] A field was null.");
						continue;
					}
					
					Cell cell;
					// Cell kind by precedence: an aggregate column in a detail row, then any cell
					// of an aggregate row, then URL columns by action kind, then pass-back, else a
					// plain cell.
					if (column instanceof Aggregate
							&& !(record instanceof AggregateRecord)) {
						cell = new CellAggregate(column);
					} else if (record instanceof AggregateRecord) {
						cell = new GlobalCellAggregate(column);
					} else if (column.isUrl()) {
						// Within URL columns the first matching action flag wins; a URL column
						// with none of them gets a CellURL with parameters built from the row.
						if(column.isAction()){
							CellAction cellAction = new CellAction(column);
							java.util.List actions = column.getActions(record, listDef);
							Iterator actionIterator = actions.iterator();
							while (actionIterator.hasNext()) {
								cellAction.addChild((ProcessorNode)actionIterator.next());
							}
							cell = cellAction;
						}else if(column.isPopupAction()) {
							CellAction cellAction = new CellAction(column);
							String Value = field.toString(aRunData);
							PopupAction popupAction = column.getPopupAction(record,
									listDef, Value);

							cellAction.addChild(popupAction);
							cell = cellAction;
						} else if (column.isBulkAction()) {
							CellAction cellAction = new CellAction(column);
							java.util.List actions = column.getBulkAction(record, listDef);
							Iterator actionIterator = actions.iterator();
							while (actionIterator.hasNext()) {
								cellAction.addChild((ProcessorNode)actionIterator.next());
							}
							cell = cellAction;
						} else if (column.isBulkUploadAction()) {
							CellAction cellAction = new CellAction(column);
							java.util.List actions = column.getBulkUploadAction(record, listDef);
							Iterator actionIterator = actions.iterator();
							while (actionIterator.hasNext()) {
								cellAction.addChild((ProcessorNode)actionIterator.next());
							}
							cell = cellAction;
						} else if(column.isDownloadAction()){
							CellAction cellAction = new CellAction(column);
							java.util.List actions = column.getDowloadAction(record, listDef);
							Iterator actionIterator = actions.iterator();
							while (actionIterator.hasNext()) {
								cellAction.addChild((ProcessorNode)actionIterator.next());
							}
							cell = cellAction;
						}
						else if(column.isPopupAction()) {
							CellAction cellAction = new CellAction(column);
							String Value = field.toString(aRunData);
							PopupAction popupAction = column.getPopupAction(record,
									listDef, Value);

							cellAction.addChild(popupAction);
							cell = cellAction;
						} else if(column.isUsersAction()){
							CellAction cellAction = new CellAction(column);
							cellAction.addChild(column.getUsersAction(record, listDef));
							cell = cellAction;
						} else if(column.isImage()) {
							CellAction cellAction = new CellAction(column);
							cellAction.addChild(column.getImageAction(record, listDef));
							
							cell = cellAction;
						} else {
							
							CellURL cellURL = new CellURL(column);
							cellURL.setParameters(column.getURLParameters(record, listDef));
							cell = cellURL;
						}
					} else if(column.isPassBack()){
						CellPassBack cellPassBack = new CellPassBack(column);
						cellPassBack.setPassBackArrayElements(column.getPassBackArrayElements(record, listDef));
						cell = cellPassBack;
					}
					else {
						cell = new Cell(column);
					}
					String stringValue = "";
					// Date columns flagged show-time are formatted with their time as well.
					if ( (field instanceof DateCField) && column.isShowTime()) {
						stringValue = ((DateCField)field).toDateTimeString(aRunData);
					} else {
						
						stringValue = field.toString(aRunData);					
					} 
					
					// Decoding applies only to non-empty text and comes before amount formatting,
					// so a decoded amount gets no currency extra or right alignment.
					if (!stringValue.equals("") && column.getDecodeKey() != null) {
						cell.setValue(Localization.getDecode(language,
								column.getDecodeKey(),
								stringValue));
					} else if (field instanceof AmountCField && 
							(cell instanceof CellAggregate || column.getCurrency() != null)) {
						
						AmountCField amountField = (AmountCField)field;
						String currency;
						if(amountField.getCurrency() != null) {

							// The currency code with a leading space goes into the cell extra;
							// rates are gathered for the converted-from currencies when the column
							// shows rates, and for an aggregate cell's own currencies.
							currency = " " + amountField.getCurrency();
							
							if (column.isShowRate() && originalAmount != null && originalAmount.getCurrency() != null ) {
								addRate(language, originalAmount);
							}	
							
							if (cell instanceof CellAggregate) {
								addRate(language, amountField);
							}
						}
						else{
							currency = " ";
							LOG.warn("Processor: no currency found: " + amountField);
						}
						cell.setExtra(currency);
						cell.setAlign("right");
						// With a column currency the text is prefixed, e.g. "(EUR)  1,234.50";
						// otherwise the plain text is kept.
						if(!StringUtils.isEmpty(stringValue) && StringUtils.isNotEmpty(column.getCurrency())){
							
							String stringValuecur = "("+ column.getCurrency() +")"+
									"  "+ stringValue;
							
							cell.setValue(stringValuecur);
						}
						else{
							cell.setValue(stringValue);
						}

						
					} else {
						cell.setValue(stringValue);
					}
					// A column alignment overrides the right alignment given to amounts.
					if ( column.align != null ) {
						cell.setAlign(column.align);
					}
					cell.setField(field);
					// the column script either replaces the value or sets the display condition
					if (column.getScript() != null) {
						Interpreter intp = getInterpreter();
						intp.set("value", cell.getValue());
						intp.set("column", column);
						intp.set("field", field);
						intp.set("parameters", listDef.getParameters());
						intp.set("rundata", listDef.getRunData());
						intp.set("row", record);
						intp.set("language", language);
						// The script sees value, column, field, parameters, rundata, row and
						// language; its result either replaces the text or, for a
						// display-condition script, sets visibility, where only "true" in any case
						// counts as true.
						if(!column.isDisplayCondition()) {
						cell.setValue(intp.eval(column.getScript()).toString());
						}
						else {
							cell.setDisplayCondition(Boolean.valueOf(intp.eval(column.getScript()).toString()));
						}
					}
					// URL scripts run only for CellURL cells, and their result is stored as the
					// cell's script rather than its value.
					if (column.getUrlScript() != null && cell instanceof CellURL) {
						Interpreter intp = getInterpreter();
						intp.set("value", cell.getValue());
						intp.set("column", column);
						intp.set("field", field);
						intp.set("row", record);
						intp.set("language", language);
						
						((CellURL)cell).setScript(intp.eval(column.getUrlScript()).toString());
					}
					newRecord.addChild(cell);
				}
				// Evaluated once per row with row, parameters and language bound; the result is
				// stored on the new row.
				if (listDef.getOnSelectionChangedScript() != null) {
					Interpreter intp = getInterpreter();
					intp.set("row", record);
					intp.set("parameters", listDef.getParameters());
					intp.set("language", language);
					newRecord.setOnSelectionChangedScript(intp.eval(listDef.getOnSelectionChangedScript()).toString());
				}
				// Without batches every row is printed; with batches addBatches may set the flag
				// from the tick state.
				if (listDef.hasBatches()) {
					addBatches(record, newRecord);
				} else {
					newRecord.setPrinted(true);
				}			

				group.addChild(newRecord);
			}
			// Sorting happens per group, so rows are never moved across groups.
			if(!source.isOrdered()){
				LOG.debug("Order is processed by Java. Column " + (-listDef.orderIndex));
				group.sort(-listDef.orderIndex, listDef.getOrderType());
			}
			// In-memory paging, skipped on export. With pageOffset 10 and pageSize 10, detail rows
			// 10 to 19 are kept; a group aggregate row is kept only if the latest detail row in
			// its group was kept, and a group-wide aggregate row is kept inside the window, or
			// outside it if the latest detail row overall was kept.
			if((!source.isPaginated()) && (!listDef.isExported())){
				boolean previousIsAShownRecord = false;
				Iterator groupRecordIterator = group.iterator();

				while (groupRecordIterator.hasNext()) {
					Record record = (Record)groupRecordIterator.next();
					if(listDef.pageOffset <= currentPageIndex && currentPageIndex < listDef.pageOffset + listDef.pageSize) {
						if (!(record instanceof AggregateRecord)) {
							previousIsAShownRecord = true;
							previousIsAShownGroup = true;
						} else if (!previousIsAShownRecord && !(record instanceof GlobalAggregateRecord)) {
							groupRecordIterator.remove();
						} 
					} else {
						if (!(record instanceof AggregateRecord)) {
							groupRecordIterator.remove();
							previousIsAShownRecord = false;
							previousIsAShownGroup = false;
						} else if (record instanceof GlobalAggregateRecord) { 
							if (!previousIsAShownGroup) {
								groupRecordIterator.remove();
							}
						} else {
							if (!previousIsAShownRecord) {
								groupRecordIterator.remove();
							}
						}
					}
					if (!(record instanceof AggregateRecord)) {
						currentPageIndex++;
					}
				}
			}
			list.addChild(group);
		}

		root.addChild(list);
		return root;
	}

	public final void setListDef(ListDef listDef) {
		this.listDef = listDef;
	}
    
}
