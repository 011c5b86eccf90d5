package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.instanceid.Instance;
import com.oblatro.portal.services.instanceid.InstanceListener;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Daemon that runs only on the master instance. For each "XX.interfaces" key it loads pending
 * transactions of product XX, runs the listed interfaces on each one, and then sets its sub-status
 * to "14" if every interface ran or "15" if any failed.
 */
public class DeferredSubmissionDaemon implements Daemon, InstanceListener
{
	/**
	 * Reference to Logger
	 */
	private final static Logger LOG = LoggerFactory.getLogger(DeferredSubmissionDaemon.class);
	
	/**
	 * The daemon status
	 */
	private int status = 1;
	
	/**
	 * The daemon result
	 */
	private int result = 0;
	
	/**
	 * The daemon configuration
	 */
	private DaemonConfig config = null;
	
	/**
	 * The daemon entry
	 */
	private DaemonEntry entry = null;
	
	/**
	 * Gets the daemon configuration.
	 * 
	 * @return The daemon configuration.
	 */
	public DaemonConfig getDaemonConfig()
	{
		return this.config;
	}
	
	/**
	 * Gets the daemon entry.
	 * 
	 * @return The daemon entry.
	 */
	public DaemonEntry getDaemonEntry()
	{
		return this.entry;
	}
	
	/**
	 * Gets the daemon display name.
	 * 
	 * @return Always null.
	 */
	public String getMessage()
	{
		return null;
	}
	
	/**
	 * Gets the daemon result code.
	 * 
	 * @return The daemon result code.
	 */
	public int getResult()
	{
		return this.result;
	}
	
	/**
	 * Gets the daemon status code.
	 * 
	 * @return The daemon status code.
	 */
	public int getStatus()
	{
		return this.status;
	}
	
	/**
	 * Initializes the current daemon.
	 * 
	 * @param configArg The daemon configuration.
	 * @param entryArg The daemon entry.
	 */
	public void init(DaemonConfig configArg, DaemonEntry entryArg)
	{
		this.config = configArg;
		
		this.entry = entryArg;
	}
	
	/**
	 * Logs the instance state change.
	 * 
	 * @param bMaster Indicates whether this instance is the master instance.
	 * 
	 * @see com.oblatro.portal.services.instanceid.InstanceListener#instanceChange(boolean)
	 */
	@Override
  	public void instanceChange(boolean bMaster) {
    	LOG.info("Instance change message recieved :" + bMaster);
  	}
  	
  	/**
  	 * This is where the batch process takes place.
  	 * 
  	 * @throws Exception
  	 */
  	public void invokeInterface() throws Exception
  	{
		// Collect the "XX.interfaces" keys, trigger the configured interfaces for each
		// pending transaction and update the transaction status accordingly
  		final Set<String> keys = getDaemonConfig().getKeys(); 
  		final List<String> resultKeys = new ArrayList<String>();
  		
  		for(final String key : keys)
  		{
  			// Only two upper-case letters followed by ".interfaces" match, so "LC.interfaces" is
  			// picked up but "lc.interfaces" and "ABC.interfaces" are ignored.
  			if(key.matches("[A-Z][A-Z]\\.interfaces"))
  			{
  				resultKeys.add(key);
  			}
  		}
  		
  		String productCode, interfaceNameList, dateFieldName, dateFieldNameSkip;
		for(final String interfaceProperty : resultKeys)
  		{
  			// The product code is the key prefix, e.g. "FT.interfaces" gives "FT", which is also
  			// used to look up "FT.date.field" and "FT.date.field.skip".
  			productCode = interfaceProperty.substring(0, 2);
  			interfaceNameList = getDaemonConfig().getParameter(interfaceProperty);
  			dateFieldName = getDaemonConfig().getParameter(productCode + ".date.field");
  			
  			dateFieldNameSkip = StringUtils.defaultString(getDaemonConfig().getParameter(productCode + ".date.field.skip"));
  			
  			// Unless skipping is "true", a blank date field falls back to "iss_date". The date
  			// filter itself is applied only when the skip value is "false".
  			if(!dateFieldNameSkip.equalsIgnoreCase("true") &&
  					(dateFieldName == null || "".equals(dateFieldName.trim())))
  			{
				dateFieldName = "iss_date";
  			}
  			
			// Adjacent commas yield no empty names, and each name is trimmed before lookup.
			final String[] interfaceNames = StringUtils.split(interfaceNameList, ',');
			
			final List<TransactionProductFile> transactionFiles = retrieveTransactions(productCode, dateFieldName, dateFieldNameSkip);
			if(!transactionFiles.isEmpty())
			{
				for(final TransactionProductFile transactionFile : transactionFiles)
				{					
					// Each transaction is handled on its own, so a failing interface marks only
					// that transaction "15" and the loop goes on.
					if(triggerInterfaces(interfaceNames, transactionFile))
					{
						updateTransaction(transactionFile, "14");
					}
					else
					{
						updateTransaction(transactionFile, "15");
					}
				}
			}
  		}
  	}
  	
	/**
	 * Checks whether the configured release time of a future dated transaction has been reached.
	 * 
	 * @param applDate
	 * @param issDate
	 * @param refId
	 * @param ftType
	 * @param product_code
	 * @return true if timestamp offset received for the user/prod/sub_prod combination
	 *         is lesser than server timestamp, otherwise false.
	 * @throws GTPException
	 */
	private boolean isServerTimeAfterReleaseTimeForFutureFT(final Date applDate, final Date issDate, final String refId, final String ftType,
			final String product_code) throws GTPException
	{
		boolean returnValue = false;
		
		// Only future-dated transactions, whose issue date is after the application date, consult
		// a release time. All others return false here.
		if (issDate.compareTo(applDate)>0 )
		{
			Connection con = null;
			PreparedStatement timezonestmt = null; 
			ResultSet resultSet = null;
			
			Calendar serverTime = new GregorianCalendar();
			Calendar releaseDateTime = new GregorianCalendar();
			
			int hrs = 0;
			int mins = 0;
			String timeZone = null;
			
			try
			{
				final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				con = PoolBrokerService.getConnection();
				PoolBrokerService.getDBAdapter();
				final StringBuilder query = new StringBuilder();
				// Reads hour, minute and time zone from the P803 parameter for the owner of the
				// transaction's company, matching either the exact sub-product or '*'. The product
				// code becomes part of the table name, so it must name an existing
				// GTP_PRODUCT_XX_TNX table.
				query.append("SELECT DATA_1, DATA_2, DATA_3 FROM GTP_PARAM_DATA WHERE PARM_ID = ? AND KEY_3 IN (?,'*') AND KEY_2 = ? AND KEY_1 = (SELECT ABBV_NAME FROM GTP_COMPANY WHERE COMPANY_ID = ")
				 .append("( SELECT C.OWNER_ID FROM GTP_COMPANY C,")
				 .append("GTP_PRODUCT_")
				 .append(product_code)
				 .append("_TNX T WHERE C.COMPANY_ID = T.COMPANY_ID AND T.REF_ID = ?))");
				timezonestmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
				timezonestmt.setString(1, "P803");
				timezonestmt.setString(2, ftType);
				timezonestmt.setString(3, product_code);
				timezonestmt.setString(4, refId);
				resultSet = timezonestmt.executeQuery();

				// Only the first returned row is read.
				if (resultSet.next())
				{
					hrs = resultSet.getInt(1);
					mins = resultSet.getInt(2);
					timeZone = resultSet.getString(3);

					// A blank zone in the parameter falls back to the owner company's TIME_ZONE.
					if (StringUtils.isBlank(timeZone))
					{
						query.setLength(0);
						query.append("SELECT TIME_ZONE FROM GTP_COMPANY WHERE COMPANY_ID = ")
							.append("( SELECT C.OWNER_ID FROM GTP_COMPANY C, ")
							.append("GTP_PRODUCT_")
							.append(product_code)
							.append("_TNX T WHERE C.COMPANY_ID = T.COMPANY_ID AND T.REF_ID = ?)");
						resultSet.close();
						timezonestmt.close();
						timezonestmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
						timezonestmt.setString(1, refId);
						resultSet = timezonestmt.executeQuery();

						if (resultSet.next())
						{
							timeZone = resultSet.getString(1);
						}
						timezonestmt.close();
						resultSet.close();
					}

					// Build releaseDateTime
					releaseDateTime.setTime(issDate);
					// Year, month and day are captured before the zone changes, so the issue day
					// stays the one seen in the server zone. Hour and minute are then applied in
					// the configured zone, e.g. DATA_1=9 and DATA_2=30 release at 09:30 in that
					// zone on the issue day.
					final int year = releaseDateTime.get(Calendar.YEAR);
					final int month = releaseDateTime.get(Calendar.MONTH);
					final int day = releaseDateTime.get(Calendar.DATE);

					// TimeZone.getTimeZone returns GMT for an unrecognised ID.
					if (StringUtils.isNotBlank(timeZone))
					{
						releaseDateTime.setTimeZone(TimeZone.getTimeZone(timeZone));
					}
					releaseDateTime.clear(Calendar.SECOND);
					releaseDateTime.set(Calendar.MINUTE, mins);
					releaseDateTime.set(Calendar.HOUR_OF_DAY, hrs);
					releaseDateTime.set(Calendar.DATE, day);
					releaseDateTime.set(Calendar.MONTH, month);
					releaseDateTime.set(Calendar.YEAR, year);
				}
				else
				{
					// No release time configured: the issue date is used as is
					releaseDateTime.setTime(issDate);
				}
				
				// The comparison is strict, so a server time equal to the release time does not
				// release the transaction.
				returnValue = serverTime.after(releaseDateTime);
			}
			catch (final Exception e)
			{
				// Any failure, including SQL errors, is wrapped here. retrieveTransactions
				// rethrows it, which ends the whole run.
				throw new GTPException(null,"Excetion occured: ", e);
			}
			finally
			{
				Utils.closeResources(con, timezonestmt, resultSet);
			}
		}
		return returnValue;
	}
	
	
  	/**
  	 * Runs the daemon.
  	 */
	public void run() 
	{
		// Status is 3 while running and always 2 afterwards, even on the slave path, because the
		// finally block runs on return. Result is 1 on success and 2 on failure.
		try
		{
			// Check if this is the only daemon instance.
			if (!Instance.isMasterInstance())
			{
				LOG.info("Slave instance. not running the DeferredSubmissionDaemon. leaving the daemon.");
				
				return;
			}
			
			// Initialize the status code.
			setStatus(3);
			
			invokeInterface();
			
			setResult(1);
		}
		catch(final Exception e)
		{
			LOG.error("Exception" + e.getMessage(), e);
			
			// Set the result code.
			setResult(2);
			
			return;
		}
		finally
		{
			// Set the status code.
			setStatus(2);	
		}    
	}
	
	/**
	 * Sets the result code.
	 * 
	 * @param result the result code.
	 */
	public void setResult(int result) 
	{
		this.result = result;
	}
	
	/**
	 * Sets the status code.
	 * 
	 * @param status the status code.
	 */
	public void setStatus(int status) 
	{
		this.status = status;
	}
	
	/**
	 * Retrieves the list of non submitted transactions.
	 */
	private List<TransactionProductFile> retrieveTransactions(final String product_code, final String dateFieldName, final String dateFieldNameSkip)
		throws GTPException
	{
		//Keep a trace of the transactions
        List<TransactionProductFile> transactionFiles = new ArrayList<TransactionProductFile>();
        
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Date iss_date = null;
		String refId = null;
		String tnxId = null;
		String productCode = product_code;
		
		final StringBuilder query = new StringBuilder();
		try
		{
			// SI rows are read from the LC table and SR rows from the EL table. The file itself is
			// still built from the reference prefix.
			if("SI".equalsIgnoreCase(product_code))
	        {
	        	productCode = "LC";
	        }
			if("SR".equalsIgnoreCase(product_code))
	        {
	        	productCode = "EL";
	        }
			con = PoolBrokerService.getConnection();
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			
			final java.util.Date currentDate = new java.util.Date();
			// Today at midnight, so a date field equal to today passes the "<=" filter.
			final java.util.Date truncatedCurrentDate = DateUtils.truncate(currentDate, Calendar.DATE);
			
			final Date filterDate = new Date(truncatedCurrentDate.getTime());
			Calendar local = new GregorianCalendar();
			Calendar currentDateToCompare = null;
			
			// The column order matters. With the date filter, columns 3, 4 and 5 are the date
			// field, SUB_PRODUCT_CODE and APPL_DATE, and the parameter indexes shift by one.
			query.append("SELECT REF_ID, TNX_ID, ");
			
			if(dateFieldNameSkip.equalsIgnoreCase("false"))
			{
				// The configured field name is inserted into the SQL text as is.
				query.append(dateFieldName + ", ");
			}
			
			query.append("SUB_PRODUCT_CODE, ")
			     .append("APPL_DATE FROM GTP_PRODUCT_")
			     .append(productCode)
			     .append("_TNX WHERE TNX_STAT_CODE = ? AND ");
			
			if(dateFieldNameSkip.equalsIgnoreCase("false"))
			{
				query.append(dbAdapter.toDate(dateFieldName))
     			     .append(" <= ? AND ");
			}
			
			query.append("SUB_TNX_STAT_CODE = ? ");
		    
		    stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
		    // Parameters must follow the placeholder order, which changes when the date filter is
		    // present.
		    stmt.setString(1, "03"); 
		    
		    if(dateFieldNameSkip.equalsIgnoreCase("false"))
			{
		    	stmt.setDate(2, filterDate);
		    	stmt.setString(3, "05");
			}
		    else
		    {
		    	stmt.setString(2, "05");
		    }
		    
			rset = stmt.executeQuery();

			TransactionProductFile productFile = null;
		    while (rset.next())
		    {
		    	refId = rset.getString(1);
		    	tnxId = rset.getString(2);
		    	
		    	// The product is taken from the first two characters of the reference,
		    	// upper-cased, so a reference shorter than two characters throws.
		    	final String prodCode1 = refId.substring(0, 2).toUpperCase();
		    	
		    	// Flag for future FT release time offset 
		    	boolean futureFTOffsetReleaseTimeOkFlag = false;
		    	
		    	// The calendar is created once before the loop, so every row is compared against
		    	// the time the query started.
		    	currentDateToCompare = local; 
			    
		    	if(dateFieldNameSkip.equalsIgnoreCase("false"))
				{
		    		iss_date = rset.getDate(3);
		    		String subprodCode1 = rset.getString(4);
		    		Date applDate1 = rset.getDate(5);
		    		
		    		// Future dated transaction: only taken once its release time is reached
					if (iss_date.compareTo(applDate1) > 0 )
					{
						futureFTOffsetReleaseTimeOkFlag = isServerTimeAfterReleaseTimeForFutureFT(applDate1, iss_date, refId, subprodCode1, prodCode1);
						if( futureFTOffsetReleaseTimeOkFlag )
						{
							productFile = ProductFactory.newTransactionProductFile(prodCode1);
							productFile.retrieveFileFromTnx(refId, tnxId);
							transactionFiles.add(productFile);
						}
						else
						{
							LOG.debug(" Transaction " + refId + " not yet released.");
						}
					}
					else if (!iss_date.after(currentDateToCompare.getTime()))
					{
						productFile = ProductFactory.newTransactionProductFile(prodCode1);
						productFile.retrieveFileFromTnx(refId, tnxId);
						transactionFiles.add(productFile);
					}
				}
				else
				{
					productFile = ProductFactory.newTransactionProductFile(prodCode1);
					productFile.retrieveFileFromTnx(refId, tnxId);
					transactionFiles.add(productFile);
				}
		    }
		}
		catch(final Exception e)
		{
			// Keeps the logged message non-empty when the failure happened before the query was
			// built.
			if(query.length() <= 0)
			{
				query.append("No Statement");
			}
			LOG.error(" Exception while retrieving pending transactions. Query: " + query.toString(), e);
			throw new GTPException(null,"Exception while retrieving pending transactions. Query: " + query.toString(), e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		
		return transactionFiles;
	}
	
	/**
	 * Forwards the transaction information to the dedicated interfaces.
	 * 
	 * @param interfaceNames
	 * @param file
	 * @return true if the transaction was sent to all the interfaces, otherwise false.
	 */
	private boolean triggerInterfaces(final String[] interfaceNames, final TransactionProductFile file)
	{
		// Interfaces run in the configured order. The first exception stops the remaining ones and
		// returns false, even though earlier interfaces have already run.
		boolean returnValue = false;
		
		try
		{
			final GTPUser user = Utils.retrieveUserData(file.getCtl_user_id().getValue());
			
			Interface intface;
			Environment environment;
			String interfaceName;
			
			for(final String name : interfaceNames)
			{
				interfaceName = name.trim();
				intface = Interfaces.getInterface(interfaceName);
				
				environment = intface.getEnvironment();
				environment.setEntry("language",  JetspeedResources.getString("locale.default.language"));
				environment.setEntry("user", user);
				
				intface.run(file);
				
				if(LOG.isDebugEnabled())
				{
					LOG.debug(" Transaction " + file.getRef_id() + " sent to the interfaces.");
				}
			}
			
			// Reached only if every interface ran without exception. An empty name array also
			// gives true.
			returnValue = true;
		}
		catch(final Exception e)
		{
			LOG.error(" Failed to send transaction " + file.getRef_id() + " to the interfaces.", e);
		}
		
		return returnValue;
	}
	
	/**
	 * Updates the transaction status.
	 * 
	 * @param transactionFile The transaction file to update.
	 * @param subTnxStatCode The sub-transaction status code.
	 * @throws GTPException
	 */
	private void updateTransaction(final TransactionProductFile transactionFile, final String subTnxStatCode) throws GTPException
	{
		// Each status update runs in its own database transaction. A failing update or rollback
		// is reported to the caller.
		try
		{
			PoolBrokerService.beginTransaction();
			
			final TransactionProduct tnxProduct = transactionFile.getTransactionProduct();
			tnxProduct.getSub_tnx_stat_code().setValue(subTnxStatCode);
			tnxProduct.saveIntoDB();
			
			PoolBrokerService.commitTransaction();
		}
		catch(final Exception e)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch (final Exception ee)
			{
				LOG.error(" Error while updating pending transaction: " + transactionFile.getRef_id(), ee);
				throw new GTPException(null, " Error while updating pending transaction: " + transactionFile.getRef_id(), ee);
			}
			LOG.error(" Error while updating pending transaction: " + transactionFile.getRef_id(), e);
			throw new GTPException(null, " Error while updating pending transaction: " + transactionFile.getRef_id(), e);
		}
	}
}
