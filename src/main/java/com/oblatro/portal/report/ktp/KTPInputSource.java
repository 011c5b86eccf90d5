/*
 * Supplies report records fetched lazily from a REST service, one per read() call. The first read
 * builds a report definition, either by report id or from a classpath resource. It attaches the
 * user's accounts, the list parameters and the run data, then posts the cleaned-up definition with
 * a security token. The JSON reply's first row gives column names, and every later row becomes a
 * Record kept in ktpList, which read hands out through cursor until it returns null. setListdef
 * and setRundata must be called before the first read; the query writes the row count, and
 * possibly currency parameters, back into listDef.
 */
package com.oblatro.portal.report.ktp;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.ktp.utils.Tools;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.ParameterCounterCurrency;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KTPInputSource implements InputSource {

	private static final Logger LOG = LoggerFactory.getLogger(KTPInputSource.class);
    private static final String    EMPTY_STRING                              = "";
	protected ListDef listDef;
	protected RunData runData;
	/**
	 * Filled by executeRESTQuery and read in order through cursor; it is never cleared.
	 */
	protected List<Record> ktpList = new ArrayList<Record>();
	/**
	 * Set only after the query completes without an exception, so a read that failed makes the
	 * next read query again.
	 */
	protected boolean isRESTQueryAlreadyExecuted = false;
	/**
	 * Index in ktpList of the next record read will return.
	 */
	protected int cursor = 0;
	
	/**
	 * Nothing is held open between reads, so there is nothing to release.
	 */
	public void close() throws IOException
	{
	}

	/**
	 * Posts the report definition and turns the JSON "result" array into Records, storing the
	 * total count in listDef.numberOfRows.
	 */
	protected void executeRESTQuery() throws IOException
	{
		String response = null;
        String url = JetspeedResources.getString("ktp.smartview.execution.url"); 
        KTPReport report = new KTPReport();
        String cleanedUpReportValue = null;
        try 
        {
        	// A non-empty report id takes precedence; with neither a report id nor a
        	// ClassPathInputSource, the definition a new KTPReport already holds is sent.
        	if(!StringUtils.isEmpty(listDef.getReportId()))
        		report.retrieve(listDef.getReportId());
        	else if(listDef.getSource() instanceof ClassPathInputSource)
        	{
        		String resourcePath = listDef.getSource().toString();
        		InputStream inputStream   = PortalResources.getResource(resourcePath).openStream();
        		BufferedInputStream bis = new BufferedInputStream(inputStream);
        	    // Copies the resource byte by byte, and buf.toString() decodes it with the
        	    // platform default charset.
        	    int result = bis.read();
        	    ByteArrayOutputStream buf = new ByteArrayOutputStream();
        	    while(result != -1) {
        	      buf.write((byte) result);
        	      result = bis.read();
        	    }
        	    String reportDefinition = buf.toString();
        	    inputStream.close();
        	    report.getDefinition().setValue(reportDefinition);
        	}
        	
			List<Account> userAccountList = retrieveUserAccountList();
			report.setUserAccounts(userAccountList);
        	report.setParameters(listDef.getParameters());
        	report.setRundata(runData);
        	cleanedUpReportValue = report.cleanupReportForKTP();
        	int pageSize = listDef.pageSize;
        	LOG.debug("Pagesize : {}",listDef.pageSize);
            // The request's "count" parameter overrides the list page size; non-numeric text
            // throws NumberFormatException, which is rethrown below as IOException.
            if (!StringUtils.isEmpty(runData.getParameters().getString("count")))
                pageSize = Integer.parseInt(runData.getParameters().getString("count"));
            // The request's "start" is zero-based while startrow is one-based, so start=40 gives
            // startrow=41; a pageOffset of zero or less becomes 0.
            int startPage = listDef.pageOffset > 0 ? listDef.pageOffset : 0 ;
            if (!StringUtils.isEmpty(runData.getParameters().getString("start")))
            	startPage = Integer.parseInt(runData.getParameters().getString("start")) + 1;
            // File exports send no paging parameters, so the whole result is requested.
            if (!report.isFileExport()){
            // For example, pageSize 20 and start 40 append "?startrow=41&rowcount=20".
            url += "?startrow=" + startPage + "&rowcount=" + pageSize;
            }
           LOG.debug("KTP URL accessed: {}", url);
	       LOG.debug("Report submitted to KTP: \n{}", cleanedUpReportValue);
	       String securityToken =  Tools.retrieveSecurityToken();
	       response = Tools.securedQueryPost(url, cleanedUpReportValue, securityToken);
	       LOG.debug("KTP response: {}", response);
	       
	       if(response != null){
            JSONObject responseJson = new JSONObject(response);
            // nbRecords may arrive as a String or an Integer; any other JSON type leaves -1, and a
            // missing key throws a JSONException.
            int nbRecords = -1;
            Object nbRecordsObj = responseJson.get("nbRecords");
            if(nbRecordsObj instanceof String){
            	nbRecords =  Integer.parseInt(((String)nbRecordsObj));
            }else if(nbRecordsObj instanceof Integer){
            	nbRecords = (Integer)nbRecordsObj;
            }
            listDef.numberOfRows = nbRecords;
            
            // Get the header mapping from the first line
            JSONArray arr = responseJson.getJSONArray("result");
            // Row 0 holds the header names and data starts at row 1; if a name appears twice, its
            // last index wins in the map.
            if(arr.length() > 0)
            {
            	JSONArray firstRecordArr = arr.getJSONArray(0);
            	Map<String, Integer> columnNameIndexMap = new HashMap<String, Integer>();
            	for(int i = 0; i < firstRecordArr.length(); i++)
            	{
            		String columnName = firstRecordArr.getString(i);
            		columnNameIndexMap.put(columnName, i);
             	}
            	
            	// Browse the result records from JSON string to Record structure.
            	for(int i= 1; i < arr.length(); i++)
            	{
            		Record record = new Record();
            		JSONArray recordArr = arr.getJSONArray(i);
            		Iterator ite = listDef.getColumnsIterator();
            		while(ite.hasNext())
            		{
            			Column column = (Column)ite.next();
            			// Aggregate, action, bulk-upload and image columns get no field, nor do
            			// columns absent from the header row.
            			if(!((column instanceof Aggregate) || column.isAction() || column.isUsersAction() || column.isBulkUploadAction()) && !column.isImage())
            			{
            				String columnName = column.getName();
            				Integer columnIndexInteger = columnNameIndexMap.get(columnName);
            				if(columnIndexInteger != null) // column found
            				{
            					int columnIndex = columnIndexInteger;
            					
            					SimpleField field;
	            				// A non-empty paramCur names another result column that holds the
	            				// currency for this amount.
	            				if(column.paramCur != null && column.paramCur.length() != 0)
	            				{
	            					Integer currencyColumnIndex = columnNameIndexMap.get(column.paramCur);
	            					// If the currency column is not in the header row, the value
	            					// is kept as plain text.
	            					if(currencyColumnIndex != null)
	            					{
		            					String ccy = recordArr.getString(currencyColumnIndex);
		            					// Amount field
		            					Object valueObj = recordArr.get(columnIndex);
		            					// Only JSON numbers become amounts; text or null values
		            					// give an empty string field.
		            					if(valueObj instanceof Double || valueObj instanceof Integer)
		            					{
		            						Double value = recordArr.getDouble(columnIndex);
		            						
		            						// BigDecimal.valueOf uses the double's shortest
		            						// decimal form, so 12.5 becomes 12.5 rather than a
		            						// long binary expansion.
		            						field = new AmountCField(BigDecimal.valueOf(value),ccy);
		            						// The first currency seen for each paramCur is
		            						// registered; later rows do not replace it.
		            						if (listDef.getParameters().get(column.paramCur) == null) {
		    				    				ParameterCounterCurrency counterCurrency = new ParameterCounterCurrency();
		    				    				counterCurrency.setCurrency(ccy);
		    				    				listDef.getParameters().put(column.paramCur, counterCurrency);
		    									}
		            					}
		            					else // non-numeric value
		            					{
		            						field = new StringCField(null);
		            						((StringCField) field).setValue(EMPTY_STRING);
		            					}
	            					}
	            					else
	            					{
	            						String value = recordArr.getString(columnIndex);
	            						field = new StringCField(null);
	            						((StringCField) field).setValue(value);
	            					}
	            				}
	            				else // String field
	            				{
	            					String value = EMPTY_STRING;
	            					String IS_LIBELLE = "LIBELLE";
	    							String IS_COMPTE = "COMPTE";
	    							// Matching uses column.toString(), not getName().
	    							if (IS_LIBELLE.equals(column.toString())) {
	    								if ("pdf".equals(report.getExportType())) {
	    								// For pdf, a value that is 27 characters long without
	    								// spaces and starts with "FR" is grouped by ibanFormat;
	    								// otherwise "<br>" becomes a newline.
	    								if(recordArr.getString(columnIndex).replace(" ", "").length() == 27 && "FR".equals(recordArr.getString(columnIndex).substring(0,2))) {
	    									value = ibanFormat(recordArr.getString(columnIndex));
	    								}else
	    									value = recordArr.getString(columnIndex).replace("<br>","\n");
	    								} else if ("csv".equals(report.getExportType())) {
	    									// The csv branch uses the same grouping rule but turns
	    									// "<br>" into a space; other export types pass the
	    									// text unchanged.
	    									if(recordArr.getString(columnIndex).replace(" ", "").length() == 27 && "FR".equals(recordArr.getString(columnIndex).substring(0,2))) {
		    									value = ibanFormat(recordArr.getString(columnIndex));
		    								}else
		    									value = recordArr.getString(columnIndex).replace("<br>"," ");
	    								}else
	    									value = recordArr.getString(columnIndex);
	    							}else if (IS_COMPTE.equals(column.toString())) {
	    								// COMPTE values are grouped for pdf and csv whatever their
	    								// length or prefix.
	    								if ("pdf".equals(report.getExportType()) || "csv".equals(report.getExportType()))
	    									value = ibanFormat(recordArr.getString(columnIndex));
	    								
	    								else
	    									value = recordArr.getString(columnIndex);
	    							} else {
	            						value = recordArr.getString(columnIndex);
	    							}
	            					field = new StringCField(null);
	            					((StringCField) field).setValue(value);
	            				}
	
	            				record.add(column, field);
            				}
            			}
            		}
            		// A record is added even if no column matched, and is then empty.
            		ktpList.add(record);
            	}
            }
	 	   }
            isRESTQueryAlreadyExecuted = true;
        }
        catch(Exception e) {
       		// Every failure, including HTTP, JSON and number parsing, reaches the caller as an
       		// IOException carrying the cause.
       		throw new IOException("Execute REST query. Exception: " + e.getMessage(), e);
        }
	}
	
	/**
	 * Both flags are fixed, and rows arrive in the order the service returns them.
	 */
	public boolean isOrdered() {
        return true;
    }
	 /**
	  * Paging travels as startrow and rowcount in executeRESTQuery, except for file exports.
	  */
	 public boolean isPaginated() {
		 return true;
}
	/**
	 * Inserts a space after every four characters; the +z offset skips spaces already inserted,
	 * and any spaces in the input count as characters.
	 */
	public String ibanFormat(String iban) {
		StringBuilder ibanBuffer = new StringBuilder(iban);
		int length = ibanBuffer.length();
		// For "FR7612345" (9 characters) the loop runs twice, giving "FR76 1234 5"; for 8
		// characters the second space lands at the end and trim removes it.
		for(int z=0; z<(length/4); z++) {
			ibanBuffer.insert((z+1)*4+z,' ');
		}
		return ibanBuffer.toString().trim();
	}
	
	
	/**
	 * The first call triggers the query; once the list is used up, this and every later call
	 * return null.
	 */
	public Record read() throws IOException {
		if(!isRESTQueryAlreadyExecuted){
			executeRESTQuery();
		}
		if(cursor < ktpList.size()){
			Record record = ktpList.get(cursor);
			cursor++;
			return record;
		}
		return null;
	}
	
	/**
	 * This method is for retrieving the account based on Search Criteria set
	 * @return List<Account>
	 * @throws GTPException
	 */
	protected List<Account> retrieveAllBySearchCriteria(final GTPUser user, String accountNumber, String accountCurrency, String accountDescription, String entityId )throws GTPException
	{
		// All criteria apply together; null or empty filters are left out.
		List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		final boolean isInactiveAcctDisplayAllowed = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
		if (accountNumber != null && !EMPTY_STRING.equals(accountNumber)) {
			SearchCriteria searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_no");
			// Account number and currency are trimmed, while description and entity id are passed
			// as given.
			searchAccountCriteria.setValue(accountNumber.trim());
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}

		if (accountCurrency != null && !EMPTY_STRING.equals(accountCurrency)) {
			SearchCriteria searchAccountCCYCriteria = new SearchCriteria();
			searchAccountCCYCriteria.setColumnName("a.cur_code");
			searchAccountCCYCriteria.setValue(accountCurrency.trim());
			searchAccountCCYCriteria.setColumnDataType("STRING");
			searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCCYCriteria);
		}
		
		if (accountDescription != null && !EMPTY_STRING.equals(accountDescription)) {
			SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.description");
			searchAccountDescriptionCriteria.setValue(accountDescription);
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}
		
		if(entityId != null && !EMPTY_STRING.equals(entityId)){
			SearchCriteria searchCompanyCriteria = new SearchCriteria();
			searchCompanyCriteria.setColumnName("ua.entity_id");
			searchCompanyCriteria.setValue(entityId);
			searchCompanyCriteria.setColumnDataType("NUMBER");
			searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchCompanyCriteria);
		}
		
        // The active-flag filter is added only when configuration disallows showing inactive
        // accounts.
        if (!isInactiveAcctDisplayAllowed) {
            SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
            searchAccountDescriptionCriteria.setColumnName("a.actv_flag");
            searchAccountDescriptionCriteria.setValue("Y");
            searchAccountDescriptionCriteria.setColumnDataType("STRING");
            searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
            searchCriteriaList.add(searchAccountDescriptionCriteria);
        }
		
		// The owner-type, account-type and user criteria below are added on every call.
		SearchCriteria searchAccount = new SearchCriteria();
		searchAccount.setColumnName("a.owner_type");
		searchAccount.setValue(DefaultResourceProvider.CUSTOMER_TREASURY_ACCOUNT_TYPE_LIST);
		searchAccount.setColumnDataType("STRING");
		searchAccount.setOperator(SearchCriteria.OPERATOR_IN);
		searchCriteriaList.add(searchAccount);
		
		SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
		searchAccountDescriptionCriteria.setColumnName("a.account_type");
		searchAccountDescriptionCriteria.setValue("12");
		searchAccountDescriptionCriteria.setColumnDataType("STRING");
		searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_NOT_EQUAL);
		searchCriteriaList.add(searchAccountDescriptionCriteria);
		
		AccountSet accountSet = new AccountSet();

		SearchCriteria searchUser = new SearchCriteria();
		searchUser.setColumnName("ua.user_id");
		searchUser.setValue(user.getIdAsString());
		searchUser.setColumnDataType("STRING");
		searchUser.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchUser);

		// The account set runs the query, and getListAccount returns its result.
		accountSet.retrieveUserAccounts(searchCriteriaList );

		return accountSet.getListAccount();
	}
	
	
	
	
	/**
	 * This method is for retrieving the accounts of the user when the company is active
	 * Build and forward search criteria
	 * @return | List | - list accounts
	 */
	protected List<Account> retrieveUserAccountList()
	{
		// runData must already be set, and its user must be a GTPUser or the cast fails.
		GTPUser user = (GTPUser) runData.getUser();
        String companyAbbvName = user.getCompany_abbv_name();
        List<Account> accounts = new ArrayList<Account>();
		
		try {
            GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
            String active = company.getActvFlag();
            // Accounts are loaded only for a company whose flag is "A"; any other flag returns an
            // empty list.
            if("A".equals(active)) {
                // Empty strings mean no number, currency, description or entity filter.
                accounts = retrieveAllBySearchCriteria(user, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING );
            } else {
            	return accounts;
            }
        } catch (Exception e) {
            // Errors are logged rather than thrown, so the report runs with an empty account list.
            GTPException.log("Select Customer Account", e);
        }
		
		return accounts;
	}
	
	/**
	 * Must be called before the first read, which dereferences listDef.
	 */
	public void setListdef(ListDef listDef)
	  {
	    this.listDef = listDef;
	  }

	  /**
	   * Must be called before the first read, which takes the request parameters and user from it.
	   */
	  public void setRundata(RunData rundata)
	  {
	    this.runData = rundata;
	  }
}
