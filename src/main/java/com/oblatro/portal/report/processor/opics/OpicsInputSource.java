/*
 * Builds report rows from OPICS CMEQ responses for a report list definition and hands them out one
 * at a time. The constructor reads the "opicslist" parameter to pick one of six builders. Each
 * builder fills a request bean from list parameters and the logged-in user, calls the
 * CMEQProcessing singleton, and turns each returned deal or detail into a Record. Record fields
 * are filled by reflection: each eligible column name becomes a getter on the deal object, and
 * that getter's return type picks the field class. All records are built eagerly into opicsList,
 * after which read() walks them with a cursor until it returns null.
 */
package com.oblatro.portal.report.processor.opics;

import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQDeal;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.AccountUtils;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.opics.beans.QuoteCMEQActivityDeal;
import com.oblatro.portal.opics.beans.QuoteCMEQFXDeal;
import com.oblatro.portal.opics.beans.QuoteCMEQNetFXDealsActivity;
import com.oblatro.portal.opics.beans.QuoteCMEQNetFXDealsByDay;
import com.oblatro.portal.opics.beans.QuoteCMEQSetBalActivityDetail;
import com.oblatro.portal.opics.beans.QuoteCMEQSetBalProjectedDetail;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.ExtendableGTPUserImpl;
import com.oblatro.portal.treasury.services.CMEQ.CMEQProcessing;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input source building report records from OPICS CMEQ requests.
 */
public class OpicsInputSource implements InputSource {
	
	//Logger
	private static final Logger LOG = LoggerFactory.getLogger(OpicsInputSource.class);
		
	/**
	 * Compared against parameter values so that an empty parameter counts as absent, and sent as
	 * the applicant reference or value date when those parameters are missing.
	 */
	public static final String EMPTY_STRING = "";
	
	 /**
     *      A keyword describing the current source.
     */
    public final static String TYPE = "opics";
    
    /**
     * Its parameters drive the request and its columns decide which fields each Record gets; the
     * constructor also writes its row count and order settings.
     */
    private ListDef listDef;
 
    /**
     * Records built once in the constructor; stays an empty list for huge lists and for an
     * "opicslist" value that matches no builder.
     */
    private ArrayList opicsList;
    /**
     * Index of the next record read() returns; it only moves forward, so the records can be read
     * through once.
     */
    private int cursor = 0;
    
    // Current run data
    private RunData runData;
    /**
     * Returned by formatDateParameterForQuote when its parameter is missing or empty; it has the
     * same yyyy-MM-dd'T'HH:mm:ss shape as a formatted date.
     */
    private static final String BLANK_DATE_TIME = "0001-01-01T00:00:00";
    
	/**
	 * Constructor.
	 * @param listDef the main list definition
	 * @param runData the current run data
	 */
	public OpicsInputSource(final ListDef listDef, final RunData runData)
	{
		this.listDef = listDef;
		this.runData = runData;
		this.opicsList = new ArrayList();
        // A huge list gets no request at all: the row count is set to zero and the record list
        // stays empty, so read() returns null on its first call.
        if (listDef.isHuge()) 
        {
        	this.listDef.numberOfRows = 0;
            return;
        }
		// The six checks are separate ifs on the same value, so at most one matches; a value
		// matching none leaves opicsList empty and the row count at zero. The language of the user
		// in runData is passed to every builder for formatting.
		if(((Parameter) listDef.getParameters().get("opicslist")).getValue().equals("FXDEALS"))
		{
			opicsList = constructFXDealsList(((GTPUser)runData.getUser()).getLanguage());
		}
		if(((Parameter) listDef.getParameters().get("opicslist")).getValue().equals("FXBYDAY"))
		{
			opicsList = constructFXDealsByDayList(((GTPUser)runData.getUser()).getLanguage());
		}
		if(((Parameter) listDef.getParameters().get("opicslist")).getValue().equals("FXACTIVITY"))
		{
			opicsList = constructFXDealsActivityList(((GTPUser)runData.getUser()).getLanguage());
		}
		if(((Parameter) listDef.getParameters().get("opicslist")).getValue().equals("ACTIVITY"))
		{
			opicsList = constructActivityList(((GTPUser)runData.getUser()).getLanguage());
		}
		if(((Parameter) listDef.getParameters().get("opicslist")).getValue().equals("PROJECTEDBALANCESUMMARY"))
		{
			opicsList = constructProjectedBalanceSummaryList(((GTPUser)runData.getUser()).getLanguage());
		}
		if(((Parameter) listDef.getParameters().get("opicslist")).getValue().equals("PROJECTEDBALANCEACTIVITY"))
		{
			opicsList = constructProjectedBalanceActivityList(((GTPUser)runData.getUser()).getLanguage());
		}
		// Taken after building, so the row count equals the number of Records read() will return.
		this.listDef.numberOfRows = opicsList.size();
		Column aColumn;
		// Only the first column flagged as ordered sets the order. Its index is stored negated: an
		// ordered column at index 3 gives an order index of -3. The break leaves any later ordered
		// columns ignored.
		Iterator iter = this.listDef.getColumns().iterator();
		while (iter.hasNext()) 
		{
		    aColumn = (Column) iter.next();
		    if (aColumn.isOrdered()) 
		    {
		        this.listDef.setOrderIndex(- aColumn.getIndex());
		        this.listDef.setOrderType(aColumn.getOrderType());
		        break;
		    }
		}
    }
	

    /**
     * Nothing to close.
     */
    public void close() throws IOException {
        return;
    }

    public RunData getRunData() {
        return this.runData;
    }

    
    /**
     * Reports that this source applies no ordering; records come out in the order the builder
     * added them.
     */
    public boolean isOrdered()
    {
        return false;
    }


    /**
     * All records are held in memory and returned in one pass, so no paging is reported.
     */
    public boolean isPaginated()
    {
        return false;
    }

    public Record read() throws IOException
    {
    	try
		{
		    // Once the cursor passes the last record, null marks the end; with an empty list the
		    // first call already returns null.
		    if(cursor >= opicsList.size())
		    {
		        return null;
		    }
		    Record response = (Record)opicsList.get(cursor);
			cursor = cursor + 1;
			return response;
		}

		catch(Exception e)
		{
			// Any failure, such as a list element that is not a Record, is logged with its cause
			// and rethrown as an IOException that carries only the message.
			LOG.error("Error while reading a record.", e);
			throw new IOException("Error while reading a record: " + e.getMessage());
		}
    }


    /**
     * Replacing the list definition after construction does not rebuild records already in
     * opicsList.
     */
    public void setListdef(final ListDef listDef)
    {
        this.listDef = listDef;
    }

    /**
     * Differently capitalized alias of setRunData; both only replace the stored run data and do
     * not rebuild any records.
     */
    public void setRundata (final RunData runData)
    {
        setRunData(runData);
    }


    public void setRunData(RunData runData)
    {
        this.runData = runData;
    }
    
    /**
     * Builds one Record for a projected balance line and appends it. Unlike the inline loops in
     * the activity and FX builders, it skips only aggregate and action columns, so user action,
     * bulk upload and image columns still get a getter lookup.
     */
    private void addListDefLine(final ArrayList requestList, final QuoteCMEQDeal deal, final String language)
    {
        Record line = new Record();
        Column column;
        Iterator ite = listDef.getColumnsIterator();
        while (ite.hasNext())
        {
            column = (Column) ite.next();
            // Create only necessary fields
            if (!(column instanceof Aggregate) &&
             !column.isAction()) 
            {
            	completeDealRecord(line, column, deal, language);
            }
        }
        requestList.add(line);
    }
    
    /**
     * Fills at most one field of line. The getter name is "get" plus the column name with its
     * first letter upper-cased, so a column "valueDate" calls getValueDate() on the deal's runtime
     * class. A Timestamp return becomes a DateCField, a String a StringCField, and a BigDecimal
     * either the AmountCField from a matching Amount getter or a plain BigDecimalCField. Every
     * failure is logged and swallowed, so a column with no getter or an unsupported type is left
     * out of the Record without stopping the build.
     */
    private void completeDealRecord(Record line, Column column, QuoteCMEQDeal deal, String language) 
    {
        try
        {
	       // An empty column name makes substring throw, which the last catch logs.
	       String methodName = "get" + column.getName().substring(0, 1).toUpperCase() + column.getName().substring(1);
	           // Passing null as the argument list looks up and invokes a no-argument getter; the
	           // lookup is repeated for each type test.
	           if(deal.getClass().getMethod(methodName, null).getReturnType().equals(Timestamp.class))
	           {
	               DateCField field = new DateCField(new Date());
	               Date value = (Timestamp) deal.getClass().getMethod(methodName, null).invoke(deal, null);
	               String paramValue = listDef.getParameters().containsKey("start_date") ? ((Parameter) listDef.getParameters().get("start_date")).getValue() : null;
	               
	               
	               SimpleDateFormat dateFormater = new SimpleDateFormat("dd MMM yyyy", new Locale(language));
	               // The getter's Timestamp replaces the current date the field was created with.
	               field.setValue(value);
	               line.add(column, field);
	            }
	            else if(deal.getClass().getMethod(methodName, null).getReturnType().equals(BigDecimal.class))
	            {
	            	// For a BigDecimal getter a second getter is tried, with "Amount" placed
	            	// before the column name: column "balance" tries getAmountBalance(). If it
	            	// returns AmountCField, that ready-made field is added.
	            	String amountMethodName = "getAmount" + column.getName().substring(0, 1).toUpperCase() + column.getName().substring(1);
	                try {
	                	// If the Amount getter exists but returns another type, no field is added
	                	// for this column.
	                	if(deal.getClass().getMethod(amountMethodName, null).getReturnType().equals(AmountCField.class)) 
	                    {
	                    	AmountCField field = (AmountCField) deal.getClass().getMethod(amountMethodName, null).invoke(deal, null);
	                    	line.add(column, field); 
	                    }
	                }
                    catch (NoSuchMethodException e)
                    {
                    	// Only when no Amount getter exists does the raw BigDecimal go into a
                    	// BigDecimalCField.
                    	BigDecimalCField field = new BigDecimalCField((BigDecimal) deal.getClass().getMethod(methodName, null).invoke(deal, null));
	       		        line.add(column, field);			
                    }
	            }
	            else if(deal.getClass().getMethod(methodName, null).getReturnType().equals(String.class))
	            {
	            	StringCField field = new StringCField(null);
	       		    field.setValue((String) deal.getClass().getMethod(methodName, null).invoke(deal, null));
	       		    line.add(column, field);
	            } else 
	            {
	                // Any other return type, primitives included, adds nothing for this column.
	                LOG.error("Field Type not implemented in opicsInputSource") ;
	            }
	    } catch (NoSuchMethodException e)
	     {
	        // Reached when the plain getter is missing; a missing Amount getter is already handled
	        // by the inner catch.
	        LOG.error("Field " + column.getName() + " don't found in quoteCMEQDEAL. Check your column name", e);
	    } catch (Exception e)
        {
	    	LOG.error("Error while complete a record.", e);
	    }
    }
    
	    /**
	     * Builds one Record per entry of the response's deal list for the activity report. Each
	     * raw deal is wrapped in QuoteCMEQActivityDealFormat with the language before its getters
	     * are read, so the column names must match getters of that wrapper.
	     */
	    private ArrayList constructActivityList(String language)
		{
			ArrayList requestList = new ArrayList();
			QuoteCMEQ quote = new QuoteCMEQ();
			// The customer parameter is combined with the user's company abbreviated name; this
			// cast requires the run data user to be an ExtendableGTPUserImpl.
			if(listDef.getParameters().containsKey("customer"))
			{
			    String custAbbvName = ((ExtendableGTPUserImpl) runData.getUser()).getCompany_abbv_name();
			    String formattedRef = TreasuryUtils.getFormattedCustomerReference(((Parameter) listDef.getParameters().get("customer")).getValue(), custAbbvName);
				quote.setApplicantReference(formattedRef);
			} else
			{
				quote.setApplicantReference(EMPTY_STRING);
			}
			
			// start_date is parsed by ConvertTools and re-formatted as two-digit day, English
			// short month and four-digit year; a missing or empty parameter sends an empty value
			// date.
			if(listDef.getParameters().containsKey("start_date") && !EMPTY_STRING.equals(((Parameter) listDef.getParameters().get("start_date")).getValue()))
			{
				String date = ((Parameter) listDef.getParameters().get("start_date")).getValue();
				SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
				date = format.format(ConvertTools.stringDateToTimestamp(date)).toString();
				quote.setValueDate(date);
			}
			else
			{
				quote.setValueDate(EMPTY_STRING);
			}
			
			
			// The response replaces the request bean, and each element of its deal list is cast to
			// QuoteCMEQActivityDeal.
			quote = CMEQProcessing.getInstance().requestForCMEQ(quote);
			for(int i = 0; i< quote.getDealsList().size(); i++)
			{
				QuoteCMEQActivityDealFormat deal = new QuoteCMEQActivityDealFormat((QuoteCMEQActivityDeal)quote.getDealsList().get(i),language);
				Record line = new Record();
				Column column;
				Iterator ite = listDef.getColumnsIterator();
				while (ite.hasNext())
				{
					column = (Column) ite.next();
				
					// Create only necessary fields
					if (!(column instanceof Aggregate) &&
					 !column.isAction() && !column.isUsersAction() && !column.isBulkUploadAction() && !column.isImage()) 
					{
				        completeDealRecord(line, column, deal, language);
					}
				}
				requestList.add(line);
			}
			return requestList;
		}

		/**
		 * Lists the individual FX deal activities for one currency and one day. Only deals whose
		 * currency equals the currency parameter are kept, then only their by-day entries whose
		 * date in epoch milliseconds equals value_date. Each activity under a matching entry
		 * becomes one Record. With no currency parameter the currency filter compares against an
		 * empty string.
		 */
		private ArrayList constructFXDealsActivityList(String language)
		{
			ArrayList requestList = new ArrayList();
			QuoteCMEQ quote = new QuoteCMEQ();
			if(listDef.getParameters().containsKey("customer"))
			{
			    String custAbbvName = ((ExtendableGTPUserImpl) runData.getUser()).getCompany_abbv_name();
			    String formattedRef = TreasuryUtils.getFormattedCustomerReference(((Parameter) listDef.getParameters().get("customer")).getValue(), custAbbvName);
				quote.setApplicantReference(formattedRef);
			} else
			{
				quote.setApplicantReference(EMPTY_STRING);
			}
			if(listDef.getParameters().containsKey("start_date") && !EMPTY_STRING.equals(((Parameter) listDef.getParameters().get("start_date")).getValue()))
			{
				String date = ((Parameter) listDef.getParameters().get("start_date")).getValue();
				SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
				date = format.format(ConvertTools.stringDateToTimestamp(date)).toString();
				quote.setValueDate(date);
			}
			else
			{
				quote.setValueDate(EMPTY_STRING);
			}
			String currencyParameter = "";
			if(listDef.getParameters().containsKey("currency") && !EMPTY_STRING.equals(((Parameter) listDef.getParameters().get("currency")).getValue()))
			{
				currencyParameter = ((Parameter) listDef.getParameters().get("currency")).getValue();
			}
			String dateParameter = "";
			if(listDef.getParameters().containsKey("value_date") && !EMPTY_STRING.equals(((Parameter) listDef.getParameters().get("value_date")).getValue()))
			{
				dateParameter = ((Parameter) listDef.getParameters().get("value_date")).getValue();
			}
			// The FX deals request uses only the applicant reference and value date; currency and
			// day are filtered here on the response.
			quote =  CMEQProcessing.getInstance().requestForCMEQFXDeals(quote);
			for(int i = 0; i< quote.getFXdealsList().size(); i++)
			{
				QuoteCMEQFXDeal deal = (QuoteCMEQFXDeal) quote.getFXdealsList().get(i);
				if(deal.getCurrency().equals(currencyParameter))
				{
					for(int j = 0; j< deal.getNetFXDealsByDay().size(); j++)
					{
						QuoteCMEQNetFXDealsByDay dealbyDay = (QuoteCMEQNetFXDealsByDay) deal.getNetFXDealsByDay().get(j);
						// value_date is read as a millisecond count and compared exactly with the
						// entry's date. This line runs only for a matching currency, and an empty
						// value_date then makes parseLong throw, an exception the constructor does
						// not catch.
						if(dealbyDay.getDate().getTime()== Long.parseLong(dateParameter))
						{
							for(int k = 0; k< dealbyDay.getNetFXDealsActivity().size(); k++)
							{
								QuoteCMEQFXDealsActivityFormat dealActivity = new QuoteCMEQFXDealsActivityFormat((QuoteCMEQNetFXDealsActivity) dealbyDay.getNetFXDealsActivity().get(k),language);
								Record line = new Record();
								Column column;
								Iterator ite = listDef.getColumnsIterator();
								while (ite.hasNext())
								{
									column = (Column) ite.next();
								
									// Create only necessary fields
									if (!(column instanceof Aggregate) &&
									 !column.isAction() && !column.isUsersAction() && !column.isBulkUploadAction() && !column.isImage()) 
									{
										completeDealRecord(line, column, dealActivity, language);
									}
								}
								requestList.add(line);
							}
						}
					}
				}
			}
			return requestList;
		}
		/**
		 * Builds one Record per by-day entry of every deal in the chosen currency. The currency is
		 * passed to the day wrapper along with the language, and entries are not filtered by date.
		 */
		private ArrayList constructFXDealsByDayList(String language)
				{
					ArrayList requestList = new ArrayList();
					QuoteCMEQ quote = new QuoteCMEQ();
					if(listDef.getParameters().containsKey("customer"))
					{
					    String custAbbvName = ((ExtendableGTPUserImpl) runData.getUser()).getCompany_abbv_name();
					    String formattedRef = TreasuryUtils.getFormattedCustomerReference(((Parameter) listDef.getParameters().get("customer")).getValue(), custAbbvName);
						quote.setApplicantReference(formattedRef);
					} else
					{
						quote.setApplicantReference(EMPTY_STRING);
					}
					
					if(listDef.getParameters().containsKey("start_date") && !EMPTY_STRING.equals(((Parameter) listDef.getParameters().get("start_date")).getValue()))
					{
						String date = ((Parameter) listDef.getParameters().get("start_date")).getValue();
						SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
						date = format.format(ConvertTools.stringDateToTimestamp(date)).toString();
						quote.setValueDate(date);
					}
					else
					{
						quote.setValueDate(EMPTY_STRING);
					}
					String currencyParameter = "";
					if(listDef.getParameters().containsKey("currency") && !EMPTY_STRING.equals(((Parameter) listDef.getParameters().get("currency")).getValue()))
					{
						currencyParameter = ((Parameter) listDef.getParameters().get("currency")).getValue();
					}
					quote = CMEQProcessing.getInstance().requestForCMEQFXDeals(quote);
					for(int i = 0; i< quote.getFXdealsList().size(); i++)
					{
						QuoteCMEQFXDeal deal = (QuoteCMEQFXDeal)quote.getFXdealsList().get(i);
						if(deal.getCurrency().equals(currencyParameter))
						{
							for(int j = 0; j< deal.getNetFXDealsByDay().size(); j++)
							{
								QuoteCMEQFXDealsByDayFormat dealbyDay = new QuoteCMEQFXDealsByDayFormat((QuoteCMEQNetFXDealsByDay)deal.getNetFXDealsByDay().get(j), language, currencyParameter);
								Record line = new Record();
								Column column;
								Iterator ite = listDef.getColumnsIterator();
								while (ite.hasNext())
								{
									column = (Column) ite.next();
								
									// Create only necessary fields
									if (!(column instanceof Aggregate) &&
									 !column.isAction() && !column.isUsersAction() && !column.isBulkUploadAction() && !column.isImage()) 
									{
										completeDealRecord(line, column, dealbyDay, language);
									}
								}
								requestList.add(line);
							}
						}
					}
					return requestList;
		}
		
		/**
		 * Builds one Record per FX deal in the response with no currency or day filter, each
		 * wrapped in QuoteCMEQFXDealsFormat first.
		 */
		private ArrayList constructFXDealsList(String language)
				{
					ArrayList requestList = new ArrayList();
					QuoteCMEQ quote = new QuoteCMEQ();
					if(listDef.getParameters().containsKey("customer"))
					{
					    String custAbbvName = ((ExtendableGTPUserImpl) runData.getUser()).getCompany_abbv_name();
					    String formattedRef = TreasuryUtils.getFormattedCustomerReference(((Parameter) listDef.getParameters().get("customer")).getValue(), custAbbvName);
						quote.setApplicantReference(formattedRef);
					} else
					{
						quote.setApplicantReference(EMPTY_STRING);
					}
					
					if(listDef.getParameters().containsKey("start_date") && !EMPTY_STRING.equals(((Parameter) listDef.getParameters().get("start_date")).getValue()))
					{
						String date = ((Parameter) listDef.getParameters().get("start_date")).getValue();
						SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
						date = format.format(ConvertTools.stringDateToTimestamp(date)).toString();
						quote.setValueDate(date);
					}
					else
					{
						quote.setValueDate(EMPTY_STRING);
					}
					
					quote = CMEQProcessing.getInstance().requestForCMEQFXDeals(quote);
					for(int i = 0; i< quote.getFXdealsList().size(); i++)
					{
						QuoteCMEQFXDealsFormat deal = new QuoteCMEQFXDealsFormat((QuoteCMEQFXDeal)quote.getFXdealsList().get(i),language);
						Record line = new Record();
						Column column;
						Iterator ite = listDef.getColumnsIterator();
						while (ite.hasNext())
						{
							column = (Column) ite.next();
						
							// Create only necessary fields
							if (!(column instanceof Aggregate) &&
							 !column.isAction() && !column.isUsersAction() && !column.isBulkUploadAction() && !column.isImage()) 
							{
								completeDealRecord(line, column, deal, language);
							}
						}
						requestList.add(line);
					}
					return requestList;
		}
		
		/**
		 * Lists the activity details of a projected balance. When validation fails no request is
		 * sent and an empty list is returned; the language is set on the quote only after
		 * validation succeeds.
		 */
		private ArrayList constructProjectedBalanceActivityList(String language)
		{
		    ArrayList requestList = new ArrayList();
		    QuoteCMEQProjectedBalance quote = new QuoteCMEQProjectedBalance();
		    //should validate quote parameters
		    if (validProjectedBalanceQuoteParameters(quote, language))
			{
		    	quote.setLanguage(language);
		        quote = CMEQProcessing.getInstance().requestForCMEQGetActivity(quote);
		        //checking if lastRecId passed in by the client is out of date compared with the returned lastRecId
		        if (listDef.getParameters().containsKey("lastRecId") && ((Parameter) listDef.getParameters().get("lastRecId")).getValue().length() != 0)
		        {
		            int optionLastRecId = Integer.parseInt(((Parameter) listDef.getParameters().get("lastRecId")).getValue());
		            int dtoLastRecId = Integer.parseInt(quote.getLastRecId());
                    //a client ahead of the returned lastRecId gets a single line asking for a refresh
		            if (optionLastRecId > dtoLastRecId) 
		            {
		            	QuoteCMEQSetBalActivityDetail errorDetail = new QuoteCMEQSetBalActivityDetail();
		            	errorDetail.setDescription("Old Records Found! Please Refresh Summary");
		            	addListDefLine(requestList, errorDetail, language);
		                return requestList;
		            }		        	
		        }

		        //begin to populate DTO obj to LISTDEF line and then to the client
		        for(int i = 0; i < quote.getActivityDetail().size(); i++)
		        {
		            QuoteCMEQSetBalActivityDetail detail = (QuoteCMEQSetBalActivityDetail)quote.getActivityDetail().get(i);
		            addListDefLine(requestList, detail, language);
		        }
		    }
		    else
		    {
		        LOG.debug("[Opics]REQUESTCMEQ_IGNORED : EMPTY request ");
		    }
		    return requestList;
			
		}
		
		/**
		 * Lists the projected balance summary: an optional opening balance line followed by one
		 * line per projected detail, each stamped with the response's lastRecId.
		 */
		private ArrayList constructProjectedBalanceSummaryList(String language)
		{
		    ArrayList requestList = new ArrayList();
		    QuoteCMEQProjectedBalance quote = new QuoteCMEQProjectedBalance();
		    //should validate quote parameters
		    if (validProjectedBalanceQuoteParameters(quote, language))
			{
		        quote.setLanguage(language);
		        quote = CMEQProcessing.getInstance().requestForCMEQGetBalance(quote);

		        //the opening balance goes first, as a line shaped like a projected balance line
		        if(quote.getOpenBalance() != null)
		        {
		            QuoteCMEQSetBalProjectedDetail openDetail = new QuoteCMEQSetBalProjectedDetail(quote.getOpenBalance(), language);
		            // The date column shows a space followed by the localized opening label.
		            // validProjectedBalanceQuoteParameters trims the "date" parameter before
		            // comparing it with that label, so a follow-up request taken from this line is
		            // recognised and refused.
		            openDetail.setDate(" " + Localization.getGTPString(language, "PROJECTED_BALANCE_OPENING_DATE"));
		            addListDefLine(requestList, openDetail, language);
		        }
		        
		        //every detail line carries the latest rec id of the balance response
		        String lastRecId = quote.getLastRecId();
		        for(int i = 0; i < quote.getProjectedDetail().size(); i++)
		        {
		            QuoteCMEQSetBalProjectedDetail detail = (QuoteCMEQSetBalProjectedDetail)quote.getProjectedDetail().get(i);
		            // Check lastRecId() from projected balance DTO to ensure the logic works well.
		            int optionLastRecId = Integer.parseInt(detail.getLastRecId());
		            int dtoLastRecId = Integer.parseInt(lastRecId);
		            if (optionLastRecId > dtoLastRecId) 
		            {
		                LOG.error("[Opics] CNProjectedBalDTO LastRecId out of date compared with ProjectedDetails");
		            }
		            // Every line leaves with the response's lastRecId, which is the value the
		            // activity builder later compares against.
		            detail.setLastRecId(lastRecId);
		            addListDefLine(requestList, detail, language);
		        }
		    }
		    else
		    {
		        LOG.debug("[Opics]REQUESTCMEQ_IGNORED : EMPTY request ");
		    }
		    return requestList;
			
		}

		/**
		 * @param key the list parameter holding the date
		 * @param language if null, the date is parsed without a language; otherwise with the given language
		 * @return the date formatted for the quote, or BLANK_DATE_TIME when the parameter is missing or empty
		 */


		private String formatDateParameterForQuote(String key, String language)
		{
		    // Missing or empty parameters fall back to BLANK_DATE_TIME without any parsing.
		    String date = BLANK_DATE_TIME;
		    if (listDef.getParameters().containsKey(key) && ((Parameter) listDef.getParameters().get(key)).getValue().length() != 0)
		    {
		        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		        date = ((Parameter) listDef.getParameters().get(key)).getValue();
		        Timestamp ts = null;
		        // A null language uses the one-argument conversion; otherwise the value is parsed
		        // with the given language.
		        if (language == null)
		        {
		            ts =  ConvertTools.stringDateToTimestamp(date);
		        }
		        else
		        {
		            ts = ConvertTools.stringDateToTimestamp(date, language);
		        }
		        // Whatever input format was parsed, the result is always written as
		        // yyyy-MM-dd'T'HH:mm:ss with the English locale.
		        date = format.format(new Date(ts.getTime()));
		    }            
		    return date;               
		}    
		
		/**
		 * Copies account, dates, search date and branch into the quote and reports whether it may
		 * be sent. Every check runs even after one fails, so the quote is filled as far as
		 * possible even when false is returned. It is valid only with a non-empty account_id, a
		 * non-empty branch_no and a "date" parameter that is not the opening balance label.
		 */
		private boolean validProjectedBalanceQuoteParameters(QuoteCMEQProjectedBalance quote, String language)
		{
		    boolean valid = true;
		    if (listDef.getParameters().containsKey("account_id") && ((Parameter) listDef.getParameters().get("account_id")).getValue().length() != 0)
		    {
		        // The account number is derived from the account id by AccountUtils rather than
		        // sent as the id itself.
		        String acctNo = AccountUtils.getAccountNoFromAccountId(((Parameter) listDef.getParameters().get("account_id")).getValue());
		        quote.setAccountNumber(acctNo);
		    }
		    else
		         valid = false;
		    
		    // Start and end dates never make the request invalid; a missing one is sent as
		    // BLANK_DATE_TIME.
		    quote.setStartDate(formatDateParameterForQuote("start_date", null));
		    quote.setEndDate(formatDateParameterForQuote("end_date", null));
		    
		    // A missing "date" parameter skips this refusal and sets the search date to
		    // BLANK_DATE_TIME.
		    if (listDef.getParameters().containsKey("date") 
		            && Localization.getGTPString(language, "PROJECTED_BALANCE_OPENING_DATE").equals(((Parameter) listDef.getParameters().get("date")).getValue().trim())) 
		    {
		        //the opening balance line carries no searchable date
		    	valid = false;
		    }
		    else
		    {
		        // Only the search date is parsed with the user's language; start and end dates are
		        // parsed without one.
		        quote.setSearchDate(formatDateParameterForQuote("date", language));
		    }

		    // An empty or missing branch marks the request invalid, but the branch is left unset
		    // on the quote.
		    if(listDef.getParameters().containsKey("branch_no") && ((Parameter) listDef.getParameters().get("branch_no")).getValue().length() != 0)
		    {
		        String branchno = ((Parameter) listDef.getParameters().get("branch_no")).getValue();
		        quote.setBranch(branchno);
		    }
		    else
		         valid = false;

		    return valid;
		}
}
