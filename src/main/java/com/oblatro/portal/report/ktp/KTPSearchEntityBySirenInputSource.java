/*
 * Runs a KTP report over REST and turns its JSON answer into report records, scoped to the
 * accounts of entities found by the request's SIREN-style parameters. executeRESTQuery loads the
 * report definition, either from a class-path resource or as a stored user report, and attaches
 * those accounts, the list parameters and the run data. It then adds paging to the configured URL
 * and posts the cleaned definition with a security token. From the response it keeps the total row
 * count and appends one Record per result row to ktpList. retrieveEntityAccountList and
 * retrieveEntityBySirenNumber supply the accounts through a database lookup per parameter.
 */
package com.oblatro.portal.report.ktp;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.ktp.utils.Tools;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ParameterCounterCurrency;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KTPSearchEntityBySirenInputSource extends KTPInputSource {

	/** Logger */
	private static final Logger LOG = LoggerFactory.getLogger(KTPSearchEntityBySirenInputSource.class);
	
	/** Empty String */
	private static final String EMPTY_STRING = "";
	
	/** SQL */
	private static final String SQL_SELECT_ENTIY_FROM_SIREN_NUMBER = "select entity.abbv_name, entity.company_id from GTP_ENTITY entity, GTP_ENTITY_OBJECTDATA entityObj1, GTP_ENTITY_OBJECTDATA entityObj2 " 
																	+ " where entity.entity_id = entityObj1.entity_id and entity.entity_id = entityObj2.entity_id "
																	+ " and entityObj1.name = 'legal_id_type' and entityObj2.name = 'legal_id_no' and entityObj2.string_value= ? ";
	
	/**
	 * Constructor.
	 */
	public KTPSearchEntityBySirenInputSource()
	{
		// Starts with no records and the query flagged as not yet run, so executeRESTQuery has an
		// empty ktpList to fill.
		super();
		this.ktpList = new ArrayList<>();
		this.isRESTQueryAlreadyExecuted = false;
		this.cursor = 0;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("resource")
	@Override
	protected void executeRESTQuery() throws IOException {
		String response = null;
		String url = JetspeedResources.getString("ktp.smartview.execution.url");
		KTPReport report = new KTPReport();
		String cleanedUpReportValue = null;
		
		try {
			// An empty report id means a registry definition read from the class path; when the
			// source is not a ClassPathInputSource, the definition is left as it is.
			if (StringUtils.isEmpty(listDef.getReportId())) {
				if (listDef.getSource() instanceof ClassPathInputSource) {
					// we have a 'standard' report coming from a registry definition
					String resourcePath = listDef.getSource().toString();
					InputStream inputStream = PortalResources.getResource(resourcePath).openStream();

					// Create a buffered input stream out of it
					BufferedInputStream bis = new BufferedInputStream(inputStream);
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					// Copies the resource byte by byte; buf.toString() then decodes it with the
					// platform default charset.
					for (int result = bis.read(); result != -1; result = bis.read()) {
						buf.write((byte) result);
					}
					String reportDefinition = buf.toString();
					inputStream.close();
					report.getDefinition().setValue(reportDefinition);
				}
			} else {
				// we have a user-defined report
				report.retrieve(listDef.getReportId());
			}

			List<Account> userAccountList = retrieveEntityAccountList();
			
			// forward params
			report.setUserAccounts(userAccountList);
			report.setParameters(listDef.getParameters());
			report.setRundata(runData);
			
			// clean the report
			cleanedUpReportValue = report.cleanupReportForKTP();
			
			// get the number of records we're asked to display
			int pageSize = this.listDef.pageSize;
			LOG.debug("Pagesize : {}", this.listDef.pageSize);
			// A "count" request parameter overrides the list page size; a non-numeric value throws
			// NumberFormatException, which the catch below rethrows as IOException.
			if(!StringUtils.isEmpty(runData.getParameters().getString("count"))) {
				pageSize = Integer.parseInt(runData.getParameters().getString("count"));
			}
			
			// A zero or negative offset becomes 0, and a "start" parameter is shifted by one, so
			// start=20 sends startrow=21.
			int startPage = this.listDef.pageOffset > 0? this.listDef.pageOffset : 0;
			if(!StringUtils.isEmpty(runData.getParameters().getString("start"))) {
				startPage = Integer.parseInt(runData.getParameters().getString("start")) + 1;
			}
			
			// File exports send no paging, so KTP is asked for the whole result.
			if (!report.isFileExport()) { 
				url += "?startrow=" + startPage + "&rowcount=" + pageSize;
			}
			
			// execute the query
			LOG.debug("KTP URL accessed: {}", url);
			LOG.debug("Report submitted to KTP: \n{}", cleanedUpReportValue);
			String securityToken = Tools.retrieveSecurityToken();
			response = Tools.securedQueryPost(url, cleanedUpReportValue, securityToken);
			LOG.debug("KTP response: {}", response);
			
			// process the response
			if (response != null) {
				JSONObject responseJson = new JSONObject(response);
				// Stays -1 when nbRecords is neither a String nor an Integer; a missing key makes
				// get throw, which ends as an IOException.
				int nbRecords = -1;

				Object nbRecordsObj = responseJson.get("nbRecords");
				if (nbRecordsObj instanceof String) {
					nbRecords = Integer.parseInt((String) nbRecordsObj);
				} else if (nbRecordsObj instanceof Integer) {
					nbRecords = (Integer) nbRecordsObj;
				}
				this.listDef.numberOfRows = nbRecords; // set the total size of the recordset

				JSONArray arr = responseJson.getJSONArray("result");
				if (arr.length() > 0) {
					// The first inner array holds the column labels; with duplicate labels the
					// later index wins in the map.
					JSONArray firstRecordArr = arr.getJSONArray(0);
					Map<String, Integer> columnNameIndexMap = new HashMap<String, Integer>();

					final int KTP_START_RECORD_INDEX = 1; // KTP starts on
															// record 1, not 0

					// fill up the map with the column labels and their indices
					for (int i = 0; i < firstRecordArr.length(); i++) {
						String columnName = firstRecordArr.getString(i);
						columnNameIndexMap.put(columnName, i);
					}

					// loop on each receieved records, but skip the first which
					// is the list of column names
					for (int i = KTP_START_RECORD_INDEX; i < arr.length(); i++) {
						Record record = new Record();

						JSONArray recordArr = arr.getJSONArray(i);

						// loop on the listdef columns, and if there's a records
						// for this column, add it
						for (Iterator<?> ite = this.listDef.getColumnsIterator(); ite.hasNext();) {
							Column column = (Column) ite.next();

							// ignore ACTION columns and aggregations
							if (column instanceof Aggregate || column.isAction() || column.isUsersAction() || column.isBulkUploadAction() || column.isImage()) {
								continue;
							}

							String columnName = column.getName();
							Integer columnIndexInteger = columnNameIndexMap.get(columnName);

							// A list column whose name is absent from the header row gets no field
							// in this record.
							if (columnIndexInteger != null) {
								int columnIndex = columnIndexInteger;

								SimpleField field;
								// paramCur names another response column that carries the currency
								// for this amount.
								if (column.paramCur != null && column.paramCur.length() != 0) {

									Integer currencyColumnIndex = columnNameIndexMap.get(column.paramCur);
									if (currencyColumnIndex != null) {
										String ccy = recordArr.getString(currencyColumnIndex);
										Object valueObj = recordArr.get(columnIndex);
										// Only numeric values become amounts, for example 1250
										// with "EUR" gives AmountCField(1250.0, EUR); any other
										// value type yields an empty string field.
										if (valueObj instanceof Double || valueObj instanceof Integer) {
											Double value = recordArr.getDouble(columnIndex);
											field = new AmountCField(BigDecimal.valueOf(value), ccy);

											// add an entry for parameter
											// currencyX if it does not already exists
											if (this.listDef.getParameters().get(column.paramCur) == null) {
												ParameterCounterCurrency counterCurrency = new ParameterCounterCurrency();
												counterCurrency.setCurrency(ccy);
												this.listDef.getParameters().put(column.paramCur, counterCurrency);
											}

										} else {
											field = new StringCField(null);
											((StringCField) field).setValue("");
										}
									} else {
										// With no currency column in the response, the raw value
										// is kept as a string.
										String value = recordArr.getString(columnIndex);
										field = new StringCField(null);
										((StringCField) field).setValue(value);
									}
	
								} else {
									String value = EMPTY_STRING;
									
									// LIBELLE and COMPTE are matched on column.toString(), not
									// getName(). The 27-character length check runs first, so
									// substring(0, 2) is never reached for a shorter value.
									if("LIBELLE".equals(column.toString())){
										if("pdf".equals(report.getExportType())){
											if(recordArr.getString(columnIndex).replace(" ", "").length() == 27 && "FR".equals((recordArr.getString(columnIndex).substring(0, 2)))){
												value = ibanFormat(recordArr.getString(columnIndex));
											}else{
												// For PDF, <br> markers become line breaks; other
												// non-export views keep the raw text.
												value = recordArr.getString(columnIndex).replace("<br>", "\n");
											}
										}else if("csv".equals(report.getExportType())){
											if(recordArr.getString(columnIndex).replace(" ", "").length() == 27 && "FR".equals((recordArr.getString(columnIndex).substring(0, 2)))){
												value = ibanFormat(recordArr.getString(columnIndex));
											}else{
												//For CVS the '\n' characters are removed and will affect the columns
												value = recordArr.getString(columnIndex).replace("<br>", " ");
											}
										}else{
											value = recordArr.getString(columnIndex);
										}
									}else if("COMPTE".equals(column.toString())){
										// For PDF and CSV, every COMPTE value goes through
										// ibanFormat, with no length or prefix check.
										if("pdf".equals(report.getExportType()) || "csv".equals(report.getExportType())){
											value = ibanFormat(recordArr.getString(columnIndex));
										}else{
											value = recordArr.getString(columnIndex);
										}
									}else{
										value = recordArr.getString(columnIndex);
									}
									
									field = new StringCField(null);
									((StringCField) field).setValue(value);
								}

								record.add(column, field);
							}
						}

						// A record is added even when none of its columns matched, giving an empty
						// Record.
						this.ktpList.add(record);
					}
				}
			}

			// Set only after the whole response is processed; any failure leaves it false.
			this.isRESTQueryAlreadyExecuted = true;
			
		} catch (Exception exc) {
			// Every failure, including JSON and number parsing, reaches the caller as an
			// IOException wrapping the cause.
			throw new IOException(exc);
		}
	}
	
	/**
	 * Checks the three parameters in order and appends each found entity's accounts, so the same
	 * entity named twice contributes its accounts twice. A failure on one parameter is logged and
	 * the others still run; with no usable parameter the list is empty.
	 */
	protected List<Account> retrieveEntityAccountList() {
		List<Account> accounts = new ArrayList<Account>();
		String[] entityParameterNames = {
				"siren", "centralizedEntity", "centralizingEntity"
		};
		
		for (int counter = 0; counter < entityParameterNames.length; counter++) {
			String entityParameterName = entityParameterNames[counter];
			String sirenNumber = this.runData.getParameters().get(entityParameterName);
			Entity entity = null;
			if (!StringUtils.isEmpty(sirenNumber)) {
				try{
					entity = retrieveEntityBySirenNumber(sirenNumber);
					
					// Only an entity that is non-null and reports exist() has its accounts loaded
					// by abbreviated name and company id.
					if(entity != null && entity.exist()) {
						AccountSet accountSet = new AccountSet();
						accountSet.retrieveAccountsFromEntity(entity.getAbbv_name().getValue(),
								entity.getCompany_id().getValue());
						accounts.addAll(accountSet.getListAccount());
					}
				} catch(Exception e) {
					GTPException.log("Retrieve Entity Account list", e);
				}
			}
		}
		
		return accounts;
	}
	
	/**
	 * Takes only the first matching row; with no row, null name and company id are passed to
	 * Entity.retrieveFromAbbvName. Any exception is logged and null is returned.
	 */
	private Entity retrieveEntityBySirenNumber(String sirenNumber) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		Entity entity = null;
		String entityAbbvName = null;
		String entityCompanyId = null;
		
		try {		
			con = PoolBrokerService.getConnection();
			
			StringBuilder sql = new StringBuilder(SQL_SELECT_ENTIY_FROM_SIREN_NUMBER);
			
			preparedStmt = con.prepareStatement(sql.toString());
			preparedStmt.setString(1, sirenNumber);
			
			rset = preparedStmt.executeQuery();
			
			if(rset.next()) {
				entityAbbvName = rset.getString(1);
				entityCompanyId = rset.getString(2);
			}
			// The statement is closed here and nulled so the finally block does not close it
			// again.
			preparedStmt.close();
			preparedStmt = null;
			
			entity = Entity.retrieveFromAbbvName(entityAbbvName, entityCompanyId);
		} catch(Exception e) {
			LOG.error("Error while processing retrieveEntityBySirenNumber, unable to retrieve accounts from SIREN number " + sirenNumber, e);
		} finally {
			// Runs on success and failure alike, so the pooled connection is always handed back.
			Utils.closeResources(con, preparedStmt, rset);
		}
		
		return entity;
	}
}
