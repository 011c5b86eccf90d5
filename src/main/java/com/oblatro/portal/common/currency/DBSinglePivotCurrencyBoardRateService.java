/*
 * Caches currencies and exchange rates read from the database, one table per bank abbreviation
 * with "*" as the default key, and converts amounts or derives cross rates by passing each
 * currency through its rate against a pivot currency. Startup goes init, then setDirty, then
 * gatherCurrencies, which fills allSystemCurrencies and the per-bank currencyCompanies, and then
 * gatherRates, which fills xchRateCompanies with one map of Rate per bank keyed by iso code and
 * caches each bank's pivot in pivotCurrencies. getCurrency and getRate read these maps, and on a
 * miss they load the single currency or rate through updateCurrency or updateRate and add it to
 * the maps. Conversions divide by the destination rate and multiply by the source rate, adjusting
 * for parity and, where flagged, for the euro rate, at RATE_SCALE decimals rounded down. The maps
 * are instance state shared by every method, and only gatherRates is synchronized.
 */
package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manage currency and exchange rates.
 */
public class DBSinglePivotCurrencyBoardRateService extends TurbineBaseService implements BoardRateService {
	
	private static final Logger LOG = LoggerFactory.getLogger( DBSinglePivotCurrencyBoardRateService.class );
	
	/* All system currencies, keyed by iso code. */
	private Hashtable allSystemCurrencies = null;
	
    /**
     * Maps a bank abbreviation or "*" to a Hashtable of Currency keyed by iso code.
     * gatherCurrencies replaces the whole map, and updateCurrency adds single entries to an
     * existing bank table.
     */
    private Hashtable currencyCompanies = null;
    
    /**
     * Maps a bank abbreviation or "*" to that bank's pivot Currency. It is filled lazily by
     * getPivotCurrency, and no method here removes entries.
     */
    private Hashtable pivotCurrencies = null; 
    
    /**
    * scale to be used in the multiplication and division between rates to derive cross rates.
    */
	public int RATE_SCALE = 15;
	
    /**
     * Rate type set by getRatefromDB on a rate built from a stored direct currency pair.
     */
    private final int BUY_RATE_TYPE = 1;

    /**
     * Rate type set on the rates between two currencies derived through the pivot (multiplied by the amount).
     */
    private final int CROSS_RATE_TYPE = 3;
    
	/**
	 * Rates by Bank.
	 */
	private Hashtable xchRateCompanies = null;
	
	/**
	 * Number of decimals kept when getRatefromDB divides the stored buy, sell and mid rates by
	 * their parity.
	 */
	private final int RATE_SCALE_DECIMALS = 6;
	private final int RATE_SCALE_DECIMALS_TWO = 2;
	
	 /**
    * rounding mode, initialized when component is started.
    */
	public int ROUNDING_MODE =   DefaultResourceProvider.ROUNDING_MODE;
	
	
	
	/**
	 * Test if the given currency (by its iso code) is known by the system.
	 * 
	 * @param iso_code
	 *        Iso code (3 uppercase letters).
	 * @return
	 * 			   True, if the given currency is a system currency.
	 * @throws UnknownCurrencyException
	 */
	public boolean containsIsoCode(String iso_code) throws UnknownCurrencyException{
		// Check user input.
		if( iso_code == null || iso_code.length() != 3 )
			throw new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, invalid currency iso_code" + iso_code );
		
		// Only the three-character length is checked above. A code of that length that was never
		// loaded returns false rather than throwing.
		return allSystemCurrencies.containsKey( iso_code );
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#convertAmount(java.math.BigDecimal, com.oblatro.portal.common.currency.Currency, com.oblatro.portal.common.currency.Currency)
	 */
	public BigDecimal convertAmount(BigDecimal amount, Currency src_cur, Currency dest_cur) throws GTPException{
		// Passes a null bank, which getRate maps to the "*" rates.
		return convertAmount( amount, src_cur.getIso_code().getValue(), dest_cur.getIso_code().getValue(), null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#convertAmount(java.math.BigDecimal, com.oblatro.portal.common.currency.Currency, com.oblatro.portal.common.currency.Currency, java.lang.String)
	 */
	public BigDecimal convertAmount(BigDecimal amount, Currency src_cur, Currency dest_cur, String bank_abbv_name) throws GTPException{
		// Unwraps both iso codes and keeps the bank, so the rates of that bank are used.
		return convertAmount( amount, src_cur.getIso_code().getValue(), dest_cur.getIso_code().getValue(), bank_abbv_name);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#convertAmount(java.math.BigDecimal, java.lang.String, java.lang.String)
	 */
	public BigDecimal convertAmount(BigDecimal amount, String src_cur, String dest_cur) throws GTPException{
		// A null bank selects the default "*" tables.
		return convertAmount( amount, src_cur, dest_cur, null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#convertAmount(java.math.BigDecimal, java.lang.String, java.lang.String, java.lang.String)
	 */
	public BigDecimal convertAmount(BigDecimal amount, String src_cur, String dest_cur, String bank_abbv_name) throws GTPException{
		// A null amount returns null before any cache or database access.
		if (amount == null)
			return null;
        
		// Returning early lets a currency convert to itself even when it has no rate. A null
		// source skips this check and is then rejected by getRate as an unknown currency.
		if (src_cur != null && src_cur.equals(dest_cur))
		{
			return amount;
		}
		// Both rates are the rates of a currency against the bank's pivot, so the conversion runs
		// source to pivot to destination.
		Rate sourceRate, destRate;							
		try{
			// The source rate is resolved first. If either lookup fails, it is wrapped below with
			// both codes and the bank in the message.
			sourceRate = getRate(src_cur, bank_abbv_name);
		   destRate = getRate(dest_cur, bank_abbv_name);
		}catch (UnknownCurrencyException uce) {
   		throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, unable to convert amount:" + src_cur + "/" + dest_cur +", bank_abbv_name: " +bank_abbv_name,  uce );
   	}catch (RateNotFoundException rnfe) {
   		throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, unable to convert amount:" + src_cur + "/" + dest_cur +", bank_abbv_name: " +bank_abbv_name,  rnfe );
   	}
		try{
			 // Working copies are used, so the euro adjustment below never changes the cached Rate
			 // objects.
			 BigDecimal destRateValue = destRate.getValue();
			 BigDecimal sourceRateValue = sourceRate.getValue();
	       // Applies only when the rate is flagged "Y" and has a positive euro rate. The rate
	       // value is then divided by the euro rate at RATE_SCALE decimals, rounded down. A zero
	       // or negative euro rate leaves the value unchanged.
	       if(destRate.getEuro_in_currency()!=null && "Y".equals(destRate.getEuro_in_currency().getValue()) && destRate.getEuro_rate()!=null && destRate.getEuro_rate().getValue().compareTo(new BigDecimal(0))> 0){
	       	destRateValue =       destRateValue.divide(destRate.getEuro_rate().getValue(), RATE_SCALE, BigDecimal.ROUND_DOWN);
		   } 
	       if(sourceRate.getEuro_in_currency()!=null && "Y".equals(sourceRate.getEuro_in_currency().getValue()) && sourceRate.getEuro_rate()!=null && sourceRate.getEuro_rate().getValue().compareTo(new BigDecimal(0))> 0){
	       	sourceRateValue =  sourceRateValue.divide(sourceRate.getEuro_rate().getValue(), RATE_SCALE, BigDecimal.ROUND_DOWN);
		   }
             // Computes amount / destRate * destParity / srcParity * srcRate, with each division
             // at RATE_SCALE rounded down. For example, amount 100 with source rate 2 (parity 1)
             // and destination rate 4 (parity 100) gives 100/4 = 25, then 25*100 = 2500, then
             // 2500/1 = 2500, then 2500*2 = 5000.000000000000000.
             return amount.divide(destRateValue, RATE_SCALE,BigDecimal.ROUND_DOWN).multiply(new BigDecimal(destRate.getPaty_val().getValue().intValue())).divide(new BigDecimal(sourceRate.getPaty_val().getValue().intValue()), RATE_SCALE,BigDecimal.ROUND_DOWN).multiply(sourceRateValue).setScale(RATE_SCALE,BigDecimal.ROUND_DOWN) ;
    	}catch(Exception e) {
    		// Runtime failures end up here, such as the ArithmeticException from a zero
    		// destination rate or parity, or a null parity, and are wrapped as GTPException.
    		throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, unable to convert amount:" + src_cur + "/" + dest_cur,  e );
        }
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#gatherRates()
	 */
	public synchronized void gatherRates() throws UnknownCurrencyException{
        // An existing map is refilled in place, so a bank that is not read again in this pass
        // keeps its old rates.
        if (xchRateCompanies == null) {
        	// The map is created only on the first call. Later calls reuse it and overwrite
        	// entries bank by bank.
        	xchRateCompanies = new Hashtable();
        }
        
        
      
        Connection con = null;
		PreparedStatement stmtRate = null;
		Statement stmtCompany = null;
        StringBuilder query = new StringBuilder(); 
        
		try
		{					
			// get connection 
			con = PoolBrokerService.getConnection();
            // The adapter supplies the SQL that replaces null rate columns with 0. Rows with a
            // missing rate therefore come back as zero instead of null.
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            //Get All banks
            query.append("select distinct BANK_ABBV_NAME ");
			// Lists each distinct bank in the rates table, including the "*" default rows.
			query.append(" from ").append("GTP_XCH_RATES");
			// Resolve statement and execute
	   	    stmtCompany = con.createStatement();
	    	// An exception thrown anywhere inside this loop leaves it at the catch blocks below.
	    	// Banks that come later in the result then keep their previous maps.
	    	ResultSet rsetCompany = stmtCompany.executeQuery(query.toString());
		    while(rsetCompany.next()){
		    	// The pivot is resolved before the bank's rates are read. Each bank that is
		    	// processed therefore has an entry in pivotCurrencies, or else an
		    	// UnknownCurrencyException ends the pass.
		    	String currentBankAbbvName = rsetCompany.getString(1);
		    	//make sure the pivot currency of the bank is cached
		    	
		    	if("*".equals(currentBankAbbvName)){
		    		//Current_bank_abbv_name holds "*" then pivot currency is taken as the default pivot ccy
		    		getPivotCurrency();
		    	}else{
		    		//Current_bank_abbv_name holds the banks then pivot currency is taken as the bank specific pivot ccy.
		    	getPivotCurrency(currentBankAbbvName);
		    	}
		      //query
		    	query.setLength(0);
		        // The columns are read back by position below, so their order here must match the
		        // indexes 1 to 13.
		        query.append("Select BRCH_CODE, ISO_CODE, BASE_ISO_CODE, PATY_VAL ");
		        query.append(", " ).append(dbAdapter.nullValue( "BUY_TT_RATE", "0" ));
		        query.append(", " ).append(dbAdapter.nullValue( "MID_TT_RATE", "0" ));
		        query.append(", " ).append(dbAdapter.nullValue( "SELL_TT_RATE", "0" ));
		        query.append(", EURO_IN_CURRENCY ");
		        query.append(", " ).append(dbAdapter.nullValue( "EURO_RATE", "0" ));
				query.append(", UPDATE_DATE, START_VALUE_DATE, END_VALUE_DATE, BANK_ABBV_NAME");
				query.append(" from ").append("GTP_XCH_RATES");
				// The bank is bound as a parameter, and a new statement is prepared for each bank.
				query.append(" where BANK_ABBV_NAME = ? ");	          
		        stmtRate = con.prepareStatement( query.toString() );
		        stmtRate.setString(1, currentBankAbbvName);
			
		        // Resolve statement and execute
		        ResultSet rset = stmtRate.executeQuery();
		        // get all needed
		        Rate  rate = null;
		        // A fresh map is built for each bank. It replaces that bank's cached map only
		        // after all its rows are read without error.
		        Hashtable xch_rate = new Hashtable();				
			    while( rset.next() ) {
			        // Initialize a new Rate object
			        rate = new Rate();
			        rate.getBrch_code().setValue(rset.getString(1));
			        rate.getIso_code().setValue(rset.getString(2));
			        rate.getBase_iso_code().setValue(rset.getString(3));
			        // getInt returns 0 for SQL NULL, so a missing parity is stored as 0. Any later
			        // division by that parity then fails.
			        rate.getPaty_val().setValue(Integer.valueOf(rset.getInt(4)));
			        rate.getBuy_tt_rate().setValue(rset.getBigDecimal(5));
			        rate.getMid_tt_rate().setValue(rset.getBigDecimal(6));
			        rate.getSell_tt_rate().setValue(rset.getBigDecimal(7));
			        rate.getEuro_in_currency().setValue(rset.getString(8));
			        rate.getEuro_rate().setValue(rset.getBigDecimal(9));
			        // The copy keeps the timestamp's millisecond value in a new Timestamp object
			        // independent of the driver's.
			        rate.getUpdate_date().setValue(rset.getTimestamp(10) != null ? new Timestamp(rset.getTimestamp(10).getTime()) : null);
			        rate.getStart_value_date().setValue(rset.getTimestamp(11) != null ? new Timestamp(rset.getTimestamp(11).getTime()) : null);
			        rate.getEnd_value_date().setValue(rset.getTimestamp(12) != null ? new Timestamp(rset.getTimestamp(12).getTime()) : null);
			        rate.getBank_abbv_name().setValue(rset.getString(13));		        
			         //throw exception if rate value is not set
				      if(rate.getValue()==null || "".equals(rate.getValue().toString())){
				      throw new UnknownCurrencyException("Rates not found for "+rate.getIso_code().getValue());
				      }
			        // Rows are keyed by iso code only, so when a bank has several rows for the
			        // same code, the last one read replaces the earlier ones.
			        xch_rate.put(rate.getIso_code().getValue(), rate);
			    }
			    // The key is the bank name as read, so the "*" rows land under "*", which is where
			    // null-bank lookups read them.
			    xchRateCompanies.put(currentBankAbbvName,xch_rate);
			    stmtRate.close();
		    }		    
	   	    	// Close resources
			rsetCompany.close();
			rsetCompany = null;
			stmtCompany.close();
			stmtCompany = null;
		// Exception treatment
		} catch( SQLException se ) {
			// Banks stored before the failure keep their new rates, and the rest keep whatever
			// they had before the call.
			new GTPException( null, "DBSinglePivotCurrencyBoardRateService, update Rate", se );
		    // exception treatment
		} catch( Exception e ) {
			// Exceptions from the loop do not propagate, and gatherRates returns normally after
			// them.
			new GTPException( null, "DBSinglePivotCurrencyBoardRateService, update Rate", e );
		} finally {
		    // close statements and release connection
			try {
				// Each close sits in its own try, so a failing close still lets the other
				// statement close and the connection be released.
				try {
					if(stmtRate != null) {
						stmtRate.close();
					}
				} catch (Exception eee) { LOG.error("Error occured",eee);}
				try {
					if(stmtCompany != null) {
						stmtCompany.close();
					}
				} catch (Exception eee) {LOG.error("Error occured",eee);}
				PoolBrokerService.releaseConnection(con);
			} catch( Exception ee ) {
				new GTPException( null, "DBSinglePivotCurrencyBoardRateService, update Rate, unable to close statement or release connection.", ee );
		    }
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getAllCurrencies()
	 */
	public Collection getAllCurrencies(){
		// A null bank selects the "*" table.
		return getAllCurrencies(null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getAllCurrencies(java.lang.String)
	 */
	public Collection getAllCurrencies(String bank_abbv_name){
		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";
		// values() is a live view backed by the cached table, so currencies that updateCurrency
		// adds later show up in it.
		return ((Hashtable)currencyCompanies.get(internal_bank_abbv_name)).values();
	}
	
	/**
	 * Returns all currencies of the bank, sorted by their natural order.
	 */
	public Collection getAllCurrenciesSorted(String bank_abbv_name){
		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";
		
		// The values are copied into a new list so that sorting does not touch the cache.
		// Collections.sort uses Currency's own compareTo.
		ArrayList list = new ArrayList(((Hashtable)currencyCompanies.get(internal_bank_abbv_name)).values());
		Collections.sort(list);
		
		return list;
	}
	
	/** 
	 * Load (or get from cache if already exists) a currency (by its iso_code).
	 * 
	 * @param iso_code
	 * 				Iso code (3 uppercase letters).
	 * @return 
	 *              A Currency object.
	 * @throws UnknownCurrencyException
	 */
	public Currency getCurrency(String iso_code) throws UnknownCurrencyException{
	  return getCurrency(iso_code, null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getCurrency(java.lang.String, java.lang.String)
	 */
	public Currency getCurrency(String iso_code, String bank_abbv_name) throws UnknownCurrencyException{
		// Only the length is validated here. Whether the code exists is decided by the cache and
		// by updateCurrency.
		if( iso_code == null || iso_code.length() != 3 )
        	throw new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, invalid currency iso_code" + iso_code );
		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";
		Hashtable currencies = (Hashtable)currencyCompanies.get(internal_bank_abbv_name);
		// On a miss, the currency is loaded through updateCurrency. That method accepts it only if
		// GTP_BANK_CURRENCY allows it for this bank or for "*", and it adds it to this table and
		// to allSystemCurrencies.
		if (!currencies.containsKey( iso_code ))
		{
			try {				
				// The raw bank name is passed, and updateCurrency maps null to "*" itself.
				Currency new_currency = updateCurrency(iso_code, bank_abbv_name);
				if(!new_currency.isValid()) {
					new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, unable to initialize static currency. Context, currency=" + iso_code!=null?iso_code:("no currency." + ", bank_abbv_name: " +bank_abbv_name) );
				}
				return new_currency;
            } catch( GTPException gtpe ) {
            	// Database failures (GTPException) become UnknownCurrencyException. An
            	// UnknownCurrencyException thrown by updateCurrency is not caught here and
            	// propagates unchanged.
            	throw new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, unknown currency iso_code" + iso_code!=null?iso_code:("no currency." + gtpe.getMessage() + ", bank_abbv_name: " +bank_abbv_name) );
            }            
        }		
		
		return (Currency)currencies.get(iso_code); 	
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getNbDecimal(com.oblatro.portal.common.currency.Currency)
	 */
	public int getNbDecimal(Currency currency){
		// Delegates on the currency's iso code, so a null currency argument fails before the null
		// check below.
		return getNbDecimal(currency.getIso_code().getValue());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getNbDecimal(java.lang.String)
	 */
	public int getNbDecimal(String currency){
		
		if (currency == null) {
			// The default comes from DefaultResourceProvider.DECIMAL_NUMBER and is parsed on every
			// call.
			return Integer.parseInt(DefaultResourceProvider.DECIMAL_NUMBER);
		}
		int numberOfDecimals = Integer.parseInt(DefaultResourceProvider.DECIMAL_NUMBER);
		// Falls back to the default with a warning in four cases: the cache is missing, the code
		// is unknown, the stored entry is null, or its decimal number is null. A NULL
		// DECIMAL_NUMBER column is stored as 0 by gatherCurrencies, so that case returns 0 rather
		// than the default.
		if(allSystemCurrencies == null || !allSystemCurrencies.containsKey(currency) || allSystemCurrencies.get(currency) == null || ((Currency)allSystemCurrencies.get(currency)).getDecimal_number().getValue() == null){
			LOG.warn("CurrencyFormatter, unable to get number of decimals from currency : " + currency);
		}else{
			numberOfDecimals = ((Currency)allSystemCurrencies.get(currency)).getDecimal_number().getValue();
		}
		return numberOfDecimals;
	}
	
	/**
	 * Get pivot currency (by its iso_code).
	 * 
	 * @return 
	 * 				A Currency object.
	 * @throws UnknownCurrencyException
	 */
	public Currency getPivotCurrency() throws UnknownCurrencyException{
		// The null bank resolves the "*" pivot.
		return getPivotCurrency(null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getPivotCurrency(java.lang.String)
	 */
	public Currency getPivotCurrency(String bank_abbv_name) throws UnknownCurrencyException{
		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";
		// A cached pivot is returned without any database access.
		if (pivotCurrencies != null && pivotCurrencies.containsKey(internal_bank_abbv_name)){
			return (Currency)pivotCurrencies.get(internal_bank_abbv_name);
		} 		
		// Reads the base iso code of the bank's rows in the rates table, or null when there is
		// none or the query fails.
		String pivot_curcode = retrievePivotCurrencyCode(internal_bank_abbv_name); 
		// The load block runs when the bank has its own three-character code or no "*" pivot is
		// cached yet. Otherwise the cached default is returned at the end. For example, when bank
		// "B1" has no rate rows and "*" is cached, B1 gets the default pivot without an entry of
		// its own, so every later call queries again.
		if ((pivot_curcode != null && pivot_curcode.length() == 3) || pivotCurrencies == null || !pivotCurrencies.containsKey("*")){
			// When the bank has no code of its own, the "*" code is read instead.
			if (pivot_curcode == null || pivot_curcode.length() != 3){
				pivot_curcode = retrievePivotCurrencyCode("*"); 
			}
			if (pivot_curcode != null && pivot_curcode.length() == 3){
				// Load pivot currency
				try {
					// The pivot is loaded with the original bank name. It must therefore be
					// allowed for that bank or for "*" in GTP_BANK_CURRENCY, or the load fails.
					Currency pivot_currency = updateCurrency(pivot_curcode, bank_abbv_name);
					if (pivotCurrencies == null){
						pivotCurrencies = new Hashtable();
					}
					// The pivot is cached under the bank's key even when its code came from the
					// "*" rows.
					pivotCurrencies.put(internal_bank_abbv_name, pivot_currency);
					return pivot_currency;
				} catch( Exception e ){
					// Every failure of the load, including a database error, becomes
					// UnknownCurrencyException naming the pivot code, and the original exception
					// is not attached.
					throw new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, unable to retrieve pivot code:" + pivot_curcode );
				}
			}
			
			// Reached when neither the bank nor "*" yields a three-character code. The message
			// then shows the last code tried, which may be null.
			throw new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, unknown Pivot code:" + pivot_curcode);
		}
		// fall back on the default pivot currency
		return (Currency)pivotCurrencies.get("*");
	}
	
	/**
	 * Get exchange rate between a given currency to pivot currency.
	 * 
	 * @param currency
	 *        The currency to rate.
	 * @return 
	 * 				The exchange rate of the currency to pivot currency.
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 */
	public Rate getRate(Currency currency) throws UnknownCurrencyException, RateNotFoundException{
		// Looks up the rate of the currency against the "*" pivot in the "*" rate table.
		return getRate(currency.getIso_code().getValue(), null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getRate(com.oblatro.portal.common.currency.Currency, java.lang.String)
	 */
	public Rate getRate(Currency currency, String bank_abbv_name) throws UnknownCurrencyException, RateNotFoundException{
		// Rate of the currency against the pivot, taken from the given bank's rate table.
		return getRate(currency.getIso_code().getValue(), bank_abbv_name);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getRate(com.oblatro.portal.common.currency.Currency, java.lang.String, boolean)
	 */
	public Rate getRate(Currency currency, String bank_abbv_name, boolean deriveRate) throws UnknownCurrencyException, RateNotFoundException, GTPException{
		String pivotCurr, destCurr;

		destCurr = currency.getIso_code().getValue();
		// The pivot is the default "*" pivot, while the rates come from the given bank. The cross
		// rate returned runs from the currency to that pivot.
		pivotCurr = this.getPivotCurrency().getIso_code().getValue();
		return this.getRate(destCurr, pivotCurr, bank_abbv_name, deriveRate);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getRate(java.lang.String)
	 */
	public Rate getRate(String currency) throws UnknownCurrencyException, RateNotFoundException{
		// A null bank selects the "*" tables.
		return getRate(currency, null);
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getRate(java.lang.String, java.lang.String)
	 */
	public Rate getRate(String currency, String bank_abbv_name) throws UnknownCurrencyException, RateNotFoundException{
		// Only the length is checked. Whether the code exists is decided below.
		if(currency == null || currency.length() != 3 )
		throw new UnknownCurrencyException( "get Rate, Unknown currency:" + currency );
		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";

		// When the currency tables are empty, they are reloaded and this call still throws. Later
		// calls then see the reloaded tables.
		if (currencyCompanies.isEmpty()){
			try{
				gatherCurrencies();
			}catch( GTPException gtpe ){
				new UnknownCurrencyException( "Unable to initialize static Currency Table (decimal number). Context, currency=" + currency!=null?currency:("no currency." + gtpe.getMessage()+ ", bank_abbv_name: " +bank_abbv_name));
			}
			throw new UnknownCurrencyException( "get Rate, Unknown currency:" + currency + ", bank_abbv_name: " +bank_abbv_name);
		}

		Hashtable currencies = (Hashtable)currencyCompanies.get(internal_bank_abbv_name);
		// The check is skipped when the bank has no currency table or an empty one. An
		// UnknownCurrencyException from updateCurrency propagates. A GTPException from it does not
		// stop the rate lookup below.
		if( currencies != null && currencies.size() > 0 && !currencies.containsKey( currency ) ){
			try {				
				Currency new_currency = updateCurrency(currency, bank_abbv_name);
				if(!new_currency.isValid()) {
					new UnknownCurrencyException( "Unable to initialize static currency. Context, currency=" + currency!=null?currency:("no currency." + ", bank_abbv_name: " +bank_abbv_name) );
				}
            } catch( GTPException gtpe ) {
            	new UnknownCurrencyException( "Unable to initialize static currency. Context, currency=" + currency!=null?currency:("no currency." + gtpe.getMessage() + ", bank_abbv_name: " +bank_abbv_name) );
            }            
        }

		Rate rate = null;
		Hashtable xch_rate = (Hashtable)xchRateCompanies.get(internal_bank_abbv_name);
		// The cached rate is used first. On a miss, updateRate reads the single rate for the bank,
		// or "*" when the bank is null, from the database, and adds it to the bank's map if that
		// map exists.
		if(xch_rate != null && xch_rate.get(currency) != null){
			rate = (Rate)xch_rate.get(currency);
		}
		else{
			try{
				rate = updateRate(currency, bank_abbv_name);
			}catch(GTPException e){
				 // Database failures become RateNotFoundException. A RateNotFoundException thrown
				 // by updateRate passes through as it is.
				 throw new RateNotFoundException( "get Rate, can't update rate for:" + currency + ", bank_abbv_name: " + bank_abbv_name);
			}
		}
			
		if(rate != null){
			return rate;
		}else{
		 throw new RateNotFoundException( "DBSinglePivotCurrencyBoardRateService, unable to find Rate for: " + currency + ", bank_abbv_name: " + bank_abbv_name);
		}
	
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getRate(java.lang.String, java.lang.String, boolean)
	 */
	public Rate getRate(String currency, String bank_abbv_name, boolean deriveRate) throws UnknownCurrencyException, RateNotFoundException{
		String pivotCurr, destCurr;
		try{
			// As above, the default pivot against the rates of the given bank.
			pivotCurr = this.getPivotCurrency().getIso_code().getValue();
			destCurr = currency;
			// Derives the cross rate from the currency to the default "*" pivot, using the rates
			// of the given bank.
			return this.getRate(destCurr, pivotCurr, bank_abbv_name, deriveRate);
		}catch(GTPException e){
			 // A GTPException from the pivot lookup or the derivation is reported as
			 // RateNotFoundException, without its cause.
			 throw new RateNotFoundException( "DBMultiplePivotCurrencyBoardRateService, unable to find Rate for: " + currency + ", bank_abbv_name: " + bank_abbv_name);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getRate(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Rate getRate(String srcCurrency, String destCurrency, String bank_abbv_name) throws UnknownCurrencyException, RateNotFoundException, GTPException{
		// Cross rate from the source to the destination, with the derive flag set to true.
		return this.getRate(srcCurrency, destCurrency, bank_abbv_name, true);	
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#getRate(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public Rate getRate(String srcCurrency, String destCurrency, String bank_abbv_name, boolean deriveRate) throws UnknownCurrencyException, RateNotFoundException, GTPException{	
		// The mid rate, its parity and type are set on the returned Rate; buy and sell stay as a new
		// Rate leaves them.
		Rate rate = new Rate();
		// Both rates are rates against the same bank's pivot. The cross rate is built from the two
		// of them.
		Rate sourceRate, destRate;
		// Starting from one unit makes the result the destination amount for one unit of the
		// source.
		BigDecimal amount = new BigDecimal(1);

		// The same currency returns a mid rate of 1, with parity and type left as a new Rate sets
		// them.
		if (srcCurrency != null && srcCurrency.equals(destCurrency))
		{
			rate.setMid_tt_rate(new DecimalField(amount));
			return rate;
		}
		
		try{
			// The source rate is resolved first, and failures of either lookup are wrapped as
			// GTPException with both codes.
			sourceRate = getRate(srcCurrency, bank_abbv_name);
		   destRate = getRate(destCurrency, bank_abbv_name);
		}catch (UnknownCurrencyException uce) {
   		throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, unable to get Rate:" + srcCurrency + "/" + destCurrency +", bank_abbv_name: " +bank_abbv_name,  uce );
   	}catch (RateNotFoundException rnfe) {
   		throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, unable to get Rate:" + srcCurrency + "/" + destCurrency +", bank_abbv_name: " +bank_abbv_name,  rnfe );
   	}
		try{
			 BigDecimal destRateValue = destRate.getValue();
			 BigDecimal sourceRateValue = sourceRate.getValue();
	       // The same euro adjustment as convertAmount, applied to working copies of the two rate
	       // values.
	       if(destRate.getEuro_in_currency()!=null && "Y".equals(destRate.getEuro_in_currency().getValue()) && destRate.getEuro_rate()!=null && destRate.getEuro_rate().getValue().compareTo(new BigDecimal(0))> 0){
	       	destRateValue =       destRateValue.divide(destRate.getEuro_rate().getValue(), RATE_SCALE, BigDecimal.ROUND_DOWN);
		   } 
	       if(sourceRate.getEuro_in_currency()!=null && "Y".equals(sourceRate.getEuro_in_currency().getValue()) && sourceRate.getEuro_rate()!=null && sourceRate.getEuro_rate().getValue().compareTo(new BigDecimal(0))> 0){
	       	sourceRateValue =  sourceRateValue.divide(sourceRate.getEuro_rate().getValue(), RATE_SCALE, BigDecimal.ROUND_DOWN);
		   }
	       // The same chain as convertAmount, applied to 1. For example, source rate 1.25 and
	       // destination rate 0.8, both with parity 1, give 1/0.8 = 1.25, then *1, then /1, then
	       // *1.25 = 1.5625.
	       amount = amount.divide(destRateValue, RATE_SCALE,BigDecimal.ROUND_DOWN).multiply(new BigDecimal(destRate.getPaty_val().getValue().intValue())).divide(new BigDecimal(sourceRate.getPaty_val().getValue().intValue()), RATE_SCALE,BigDecimal.ROUND_DOWN).multiply(sourceRateValue);
	       // The last multiply adds the source rate's scale to the result (1.5625 comes out at 17
	       // decimals), so this brings it back to RATE_SCALE, rounding down.
	       amount = amount.setScale(RATE_SCALE,BigDecimal.ROUND_DOWN) ;
	       rate.setMid_tt_rate(new DecimalField(amount));
	       // the mid rate is for one unit of the source, derived through the pivot
	       rate.setPaty_val(new IntegerField(1));
	       // CROSS_RATE_TYPE marks a rate derived through the pivot rather than read from a table.
	       rate.setRateType(CROSS_RATE_TYPE);
	       return rate;
    	}catch(Exception e) {
    		throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, unable to get Rate:" + srcCurrency + "/" + destCurrency,  e );
        }
	}
	
	/**
	 * Get exchange rate between a given currency to a given currency.
	 *
	 * @param currency
	 *        The currency to rate.
	 * @param bankbasecurrency
	 *        The exchange rate to be calculated using.
	 * @param exchrates
	 *        The exchrate map.
	 * @param deriveRate
	 *        boolean.
	 * @return 
	 * 				The exchange rate.
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 */
	public Rate getRatefromDB(String currency, String bank_abbv_name, String bankbasecurrency, Map exchrates,
			boolean deriveRate) throws UnknownCurrencyException, RateNotFoundException, GTPException {
		// The returned Rate carries the source iso code even when no pair is found.
		Rate rateNew = new Rate();
		String fromCurrency = currency;
		String toCurrency = bankbasecurrency;
		rateNew.getIso_code().setValue(fromCurrency);
		if (fromCurrency == null || fromCurrency.length() != 3) {
			throw new UnknownCurrencyException("get Rate, Unknown currency:" + fromCurrency);
		}
		// Both codes are checked for length only, and the source code is checked first.
		if (toCurrency == null || toCurrency.length() != 3) {
			throw new UnknownCurrencyException("get Rate, Unknown currency:" + toCurrency);
		}

		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";

		// Same behavior as getRate: the currency tables are reloaded when empty, and this call
		// still throws.
		if (currencyCompanies.isEmpty()) {
			try {
				gatherCurrencies();
			} catch (GTPException gtpe) {
				new UnknownCurrencyException(
						"Unable to initialize static Currency Table (decimal number). Context, fromCurrency="
								+ fromCurrency != null ? fromCurrency
										: ("no currency.toCurrency=" + toCurrency != null ? toCurrency
												: ("no currency." + gtpe.getMessage() + ", bank_abbv_name: "
														+ bank_abbv_name)));
			}
			throw new UnknownCurrencyException("get Rate, Unknown fromcurrency:" + fromCurrency + ", toCurrency:"
					+ toCurrency + ", bank_abbv_name: " + bank_abbv_name);
		}

		Map currencies = (Map) currencyCompanies.get(internal_bank_abbv_name);
		// A source currency outside the bank's table triggers no database load. Execution goes on
		// to the pair lookup, and the same-currency shortcut applies only to currencies in the
		// table.
		if (!currencies.containsKey(fromCurrency)) {
			Currency new_currency = new Currency();
			if (!currencies.containsKey(fromCurrency) && !new_currency.isValid()) {
				new UnknownCurrencyException(
						"Unable to initialize static currency. Context, currency="
								+ fromCurrency != null ? fromCurrency : ("no currency., bank_abbv_name: " + bank_abbv_name));
			}
		} else {
			// The same currency returns buy, sell and mid rates of 1 with parity 1.
			if (fromCurrency.equals(toCurrency)) {
				Rate rate = new Rate();
				rate.setMid_tt_rate(new DecimalField(new BigDecimal(1)));
				rate.setBuy_tt_rate(new DecimalField(new BigDecimal(1)));
				rate.setSell_tt_rate(new DecimalField(new BigDecimal(1)));
				rate.setPaty_val(new IntegerField(1));
				rate.getIso_code().setValue(fromCurrency);
				return rate;
			}
		}

		try {
			// The pair key is the two codes joined, so USD to EUR is looked up as "USDEUR". The
			// caller-supplied map must use that form.
			String directPair = fromCurrency + toCurrency;
			Rate rateOld = new Rate();
			Map xch_rate = exchrates;
			// Only the given map is searched. No rate is read from this service's caches or from
			// the database here.
			if (xch_rate != null && xch_rate.get(directPair) != null && (Rate) xch_rate.get(directPair) != null) {
				// direct pair exists
				rateOld = (Rate) xch_rate.get(directPair);
				// Buy, sell and mid are each divided by parity on their own. A null or zero value
				// is skipped and stays as a new Rate leaves it. For example, buy 150 with parity
				// 100 gives 1.500000 at RATE_SCALE_DECIMALS decimals under ROUNDING_MODE.
				if (rateOld.getBuy_tt_rate() != null && rateOld.getBuy_tt_rate().getValue().doubleValue() != 0) {
					String exchangeRate = rateOld.getBuy_tt_rate().getValue().toString();
					exchangeRate = (rateOld.getBuy_tt_rate().getValue()
							.divide(new BigDecimal(rateOld.getPaty_val().getValue().intValue()), RATE_SCALE_DECIMALS, ROUNDING_MODE)).toString();
					// The value goes through its string form, which leaves the BigDecimal
					// unchanged.
					rateNew.setBuy_tt_rate(new DecimalField(new BigDecimal(exchangeRate)));
				}
				if (rateOld.getSell_tt_rate() != null && rateOld.getSell_tt_rate().getValue().doubleValue() != 0) {
					String sellexchangeRate = (rateOld.getSell_tt_rate().getValue()
							.divide(new BigDecimal(rateOld.getPaty_val().getValue().intValue()), RATE_SCALE_DECIMALS, ROUNDING_MODE)).toString();
					rateNew.setSell_tt_rate(new DecimalField(new BigDecimal(sellexchangeRate)));
				}
				if (rateOld.getMid_tt_rate() != null && rateOld.getMid_tt_rate().getValue().doubleValue() != 0) {
					String midexchangeRate = (rateOld.getMid_tt_rate().getValue()
							.divide(new BigDecimal(rateOld.getPaty_val().getValue().intValue()), RATE_SCALE_DECIMALS, ROUNDING_MODE)).toString();
					rateNew.setMid_tt_rate(new DecimalField(new BigDecimal(midexchangeRate)));
				}
				// The stored parity is copied onto rateNew along with the values already divided
				// by it.
				rateNew.setRateType(BUY_RATE_TYPE);
				rateNew.setPaty_val(rateOld.getPaty_val());
			}
		} catch (Exception e) {
			// Failures such as a zero parity (ArithmeticException) or a null parity value are
			// wrapped as GTPException.
			throw new GTPException(null,
					"DBMultiplePivotCurrencyBoardRateService, unable to convert amount:" + fromCurrency + "/"
							+ toCurrency + ", bank_abbv_name: " + bank_abbv_name,
					e);
		}


		// When the map holds no direct pair, the Rate returned carries only the source iso code.
		return rateNew;

	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#init()
	 */
	public void init() throws InitializationException {
		
		// Turbine's base initialization runs before the tables are loaded.
		super.init();
		// The full currency and rate load runs at startup.
		setDirty();
	}
		
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#setDirty()
	 */
	public void setDirty(){
		// Currencies are loaded before rates. gatherRates resolves pivots through updateCurrency,
		// which adds a pivot to a bank's table only when that table already exists.
		try {
        		gatherCurrencies();
        } catch( GTPException gtpe ) {
        	// Failures of either step are caught here, so setDirty and init return normally even
        	// when a load fails.
        	new GTPException( null, "Unable to initialize static Currency Table (decimal number).", gtpe );
        }
        
        try {
        	// gatherRates refills the existing rate map in place, so banks it does not reach keep
        	// their earlier rates.
        	gatherRates();
        } catch (UnknownCurrencyException unce) {
        	new GTPException( null, "Unable to initialize static Currency Table (rates): unknown pivot currency.", unce );
        }
        
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#updateRate(com.oblatro.portal.common.currency.Rate, java.lang.String)
	 */
	public Rate updateRate(Rate rate, String bank_abbv_name) throws GTPException{
		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";
		// The rate is stored only when gatherRates has already created a map for the bank.
		// Otherwise it is returned without caching, and the next lookup reads the database again.
		if (xchRateCompanies.containsKey(internal_bank_abbv_name)){
			Hashtable xch_rate = (Hashtable)xchRateCompanies.get(internal_bank_abbv_name);
			xch_rate.put(rate.getIso_code().getValue(), rate);
		}
		return rate;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.currency.BoardRateService#updateRate(java.lang.String, java.lang.String)
	 */
	public Rate updateRate(String currency, String bank_abbv_name) throws GTPException, RateNotFoundException{
		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";
		// The Rate is looked up by bank and iso code. A null bank is mapped to "*" before the
		// lookup.
		Rate rate = new Rate( );
	    BulkReferencesSet referencesSet = new BulkReferencesSet( );
		referencesSet.add( new BulkReference( "bank_abbv_name", internal_bank_abbv_name ) );
		referencesSet.add( new BulkReference( "iso_code", currency ) );
        rate.retrieveFromDB( referencesSet );
        // A lookup that finds no value is treated as a missing rate rather than a database error.
        if (rate.getValue() == null){
      	 	throw new RateNotFoundException( "DBSinglePivotCurrencyBoardRateService, unable to retrieve Rate for: " + currency + ", bank_abbv_name: " +bank_abbv_name);
        }
        // The original bank name is passed on, and updateRate applies the same null-to-"*" mapping
        // again.
        return updateRate(rate, bank_abbv_name);		
	}
	
	   /** 
     * Initializes the static currency table.
     * 
     * @throws GTPException
     *         
     */
    private void gatherCurrencies() throws GTPException{
		Connection con = null;
		PreparedStatement stmtCompany = null;
		PreparedStatement stmtCurrency = null;
        StringBuilder query = new StringBuilder();
        try {
        		// Both tables are replaced at the start, so until this method finishes they hold
        		// only what has been read so far. A failure leaves them in that partial state.
        		allSystemCurrencies = new Hashtable();
        		currencyCompanies = new Hashtable();
        		// get con
                con = PoolBrokerService.getConnection();
                DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
                // query
                query.append("select BRCH_CODE, ISO_CODE, NAME, MAJOR_NAME, MINOR_NAME, " );
                // NULL decimal numbers and parities are stored as 0, which getNbDecimal then
                // returns as a valid value.
                query.append( dbAdapter.nullValue( "DECIMAL_NUMBER", "0" ));
                query.append(", " ).append( dbAdapter.nullValue( "PARITY", "0" ));
                query.append(", ROUND_CODE, PRINC_COUNTRY_CODE");
				query.append(" from ").append("GTP_MASTER_CURRENCY");
         			
                // Resolve statement and execute
                stmtCurrency = con.prepareStatement( query.toString() );
                // get all needed
                ResultSet rsetCurrency = stmtCurrency.executeQuery();
                Currency currency = null;
                while ( rsetCurrency.next() ) {
                
                	currency = new Currency();
                	currency.getBrch_code().setValue(rsetCurrency.getString(1));
                	currency.getIso_code().setValue(rsetCurrency.getString(2));
                	currency.getName().setValue(rsetCurrency.getString(3));
                	currency.getMajor_name().setValue(rsetCurrency.getString(4));
                	currency.getMinor_name().setValue(rsetCurrency.getString(5));
                	currency.getDecimal_number().setValue(Integer.valueOf(rsetCurrency.getInt(6)));
                	currency.getParity().setValue(Integer.valueOf(rsetCurrency.getInt(7)));
                	currency.getRound_code().setValue(rsetCurrency.getString(8));
                	currency.getPrinc_country_code().setValue(rsetCurrency.getString(9));                        	
                	// Entries are keyed by iso code, so a later row with the same code replaces
                	// the earlier one.
                	allSystemCurrencies.put(currency.getIso_code().getValue(), currency);
                }
                
                //retrieve all companies for currencies constrains
				query.setLength(0);
				query.append("select abbv_name from ");
				query.append("GTP_COMPANY");
				// Only companies of types "01" and "02" get their own currency table.
				query.append(" where type in (?, ?) ");
				stmtCompany = con.prepareStatement( query.toString() );
				stmtCompany.setString(1, "01");
				stmtCompany.setString(2, "02");
				
				ResultSet rsetCompany = stmtCompany.executeQuery();
				
			    // constrain currencies for each bank
			    while ( rsetCompany.next() ) {
		  String currentBankAbbvName = rsetCompany.getString(1);
				// Each call opens its own connection and needs allSystemCurrencies to be filled
				// already, which is why the currency loop above comes first.
				this.gatherValidCurrencies(currentBankAbbvName);
			    }    

                rsetCurrency.close();
                stmtCurrency.close();
                stmtCurrency = null;
                rsetCompany.close();
                stmtCompany.close();
                // The "*" table is built after the company tables by the call following the
                // release. Null-bank lookups in getCurrency and getRate read that table.
                stmtCompany = null;
            // release connection
                PoolBrokerService.releaseConnection(con);
                //also add the * currencies
                this.gatherValidCurrencies("*");
        } catch (SQLException sqle) {
        	// When the failure happens before any SQL text is built, the message reads "No
        	// Statement" instead of an empty query.
        	if(query.length() == 0) {
        		query.append("No Statement");
        	}
        	throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, gather currencies:" + query.toString(), sqle );
		} catch( Exception e ) {
        	if(query.length() == 0) {
        		query.append("No Statement");
        	}
        	throw new GTPException( null, "DBSinglePivotCurrencyBoardRateService, gather currencies:" + query.toString(), e );
        }finally{
            // release resources
        	try
    		{ 
        		// The statements are closed again in this block, each in its own try, so one
        		// failing close does not block the connection release.
        		if(stmtCurrency != null) {
					stmtCurrency.close();
        		}
			}
			catch (Exception exc)
			{
				GTPException.log("Error in closing resource", exc );
			}
        	try
    		{
 				if(stmtCompany != null) {
 					stmtCompany.close();
        		}
			}
			catch (Exception exc)
			{
				GTPException.log("Error in closing resource", exc );
			}
			try 
    		{
    			PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException.log("Error in closing resource", exc );
			};
        }     
    }

    /** 
     * Retrieves all validated currencies for a given company and build its static currency table.
     * 
     * @param bank_abbv_name
     * used to retrieve currencies which were valid for the entity, together with the currencies defined for *
     * @throws GTPException
     * Errors are logged, not thrown.
     */
    private void gatherValidCurrencies(String bank_abbv_name) throws GTPException{
		Connection con = null;
		PreparedStatement stmt = null;
        StringBuilder query = new StringBuilder();
        ArrayList<String> currencyCodes;
		try {
			
			// get con
            		con = PoolBrokerService.getConnection();					 
                     
            		//retrieve the ccys of the bank, if not found the default bank
            		query.append("select distinct iso_code from ");
            		query.append("GTP_BANK_CURRENCY");
            		// The result is the union of the bank's own rows and the "*" rows, without
            		// duplicates.
            		query.append(" where bank_abbv_name in (?, '*')");
            		
         			// Resolve statement and execute
        			stmt = con.prepareStatement( query.toString() );
        			stmt.setString(1, bank_abbv_name);
    		      
            // Resolve statement and execute
            ResultSet rset = stmt.executeQuery();

            currencyCodes = new ArrayList<String>();
            
            while( rset.next() ) {
            	currencyCodes.add(rset.getString(1));
            }    
            
            // Sized to the number of codes found, since each known code becomes one entry.
            Hashtable currencies = new Hashtable(currencyCodes.size());
            String cur_code;
            Currency currentCur;
            for(Iterator it = currencyCodes.iterator(); it.hasNext();) {
            	cur_code = (String)it.next();
            	// A code that is missing from allSystemCurrencies is logged and left out, so the
            	// bank table holds only master currencies.
            	if (this.allSystemCurrencies.containsKey(cur_code)){
            		currentCur = (Currency)this.allSystemCurrencies.get(cur_code);
	    	    	// The Currency objects are shared with allSystemCurrencies, not copied.
	    	    	currencies.put(currentCur.getIso_code().getValue(), currentCur);
            	}else{
    	    	    	LOG.warn("Tried to affect currency "+ cur_code +" to bank with abbv_name "+ bank_abbv_name + " but it does not exist in the system.");
            	}
	    }
            // The bank's table is replaced only on success. On failure the error is logged, and
            // the bank keeps its earlier table or gets none.
            currencyCompanies.put(bank_abbv_name,currencies);
        } catch( Exception e ) {
        	GTPException.log("Error while processing DBSinglePivotCurrencyBoardRateService, gatherValidCurrencies:" + query, e );
        } finally {
            // release resources
        	try {
        		if(stmt != null) {
        			stmt.close();
        		}
        	} catch(Exception exc) {
        		GTPException.log("Error in closing resource", exc );
        	}
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch(Exception exc) {
        		GTPException.log("Error in closing resource", exc );
        	}
        }
    }
    
    
    /**
     * Retrieve the pivot currency code for a specific bank.
     * @param bank_abbv_name - bank we need to know the pivot currency.
     * @return the pivot currency code of the bank, or null if none could be retrieved.
     */
    private String retrievePivotCurrencyCode(String bank_abbv_name){
        Connection con = null;
        PreparedStatement stmt = null;
        String pivot_curcode = null;
        StringBuilder query = new StringBuilder();
        try
		{
			// The join keeps only base codes that exist in the master currency table.
			query.append("Select distinct RATES.BASE_ISO_CODE ");
			query.append(" from ").append( "GTP_XCH_RATES").append( " RATES, ");
			query.append( "GTP_MASTER_CURRENCY").append( " CURRENCIES ");
			query.append(" where RATES.BASE_ISO_CODE=CURRENCIES.ISO_CODE and RATES.BANK_ABBV_NAME = ? ") ;
			// get con
            		con = PoolBrokerService.getConnection();					 
           		stmt = con.prepareStatement( query.toString() );
           		stmt.setString(1,bank_abbv_name);
           		
           		ResultSet rset= stmt.executeQuery();
           		
           		// Only the first row is read. When a bank's rates have several base codes, which
           		// one is returned depends on the database's row order.
           		if(rset.next()){
           			pivot_curcode = rset.getString(1);
			    }
           }catch (SQLException se) {
        	  // Errors are logged and null is returned, which getPivotCurrency treats as "no code
        	  // for this bank".
        	  GTPException.log("Error while processing DBSinglePivotCurrencyBoardRateService, get Pivot code:" + query, se );
           } catch( Exception e ) {
        	   GTPException.log("Error while processing DBSinglePivotCurrencyBoardRateService, get Pivot code:" + query, e );
           } finally {
	                     
		     try {
		        if(stmt != null) {
		         	stmt.close();
		        }
		     } catch(Exception exc) {
		         GTPException.log("Error in closing resource", exc );
		     }
		     
		     try {
		         PoolBrokerService.releaseConnection(con);
		     } catch(Exception exc) {
		         GTPException.log("Error in closing resource", exc );
	 	     }
           }
		return pivot_curcode;
    }    

	 /** 
     * Loads a single currency and adds it to the static currency tables.
     * @param bank_abbv_name
     * Bank used to retrieve currencies which were valid for the entity
     * If bank_abbv_name is null, we use the default currencies
     * @param cur_code
     * The currency code to load
     * 
     * @throws GTPException
     * @throws UnknownCurrencyException 
     *         
     */
    private Currency updateCurrency(String cur_code, String bank_abbv_name) throws GTPException, UnknownCurrencyException {
    		
    		Currency currency; 
    		
    		// The map is created when missing, so this method can run before gatherCurrencies.
    		if (this.currencyCompanies == null) {    		
    			this.currencyCompanies = new Hashtable();
    		}
    		
    		String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name : "*";
    		
		Connection con = null;
		PreparedStatement stmt = null;
        StringBuilder query = new StringBuilder();
        try {
            		//check if the currency is for the entity
            		query.append("Select distinct iso_code from ");
            		query.append("GTP_BANK_CURRENCY");
            		// A row exists only when the currency is allowed for the bank or for "*".
            		query.append(" where iso_code = ? and bank_abbv_name in (?, '*')");
            		
           		// get con
	    		con = PoolBrokerService.getConnection();
	    		// Resolve statement and execute
	    		stmt = con.prepareStatement( query.toString() );
	    		stmt.setString(1, cur_code);
	    		stmt.setString(2, internal_bank_abbv_name);
		      
	            // Resolve statement and execute
	            ResultSet rset = stmt.executeQuery();
	
	            // A currency not allowed for the bank is reported as unknown before any attempt to
	            // load it.
	            if (!rset.next()) {
	            		throw new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, unknown currency iso_code: " + cur_code + " for bank_abbv_name: " +bank_abbv_name);
	            }
	            
	            //if found, need to load the single currency
	            rset.close();
	            // The check's resources are released before the Currency loads itself from the
	            // database.
	            rset = null;
	            stmt.close();
	            stmt = null;
	            // release connection
	            PoolBrokerService.releaseConnection(con);
	            
	            currency = new Currency( );
	            BulkReferencesSet referencesSet = new BulkReferencesSet( );
	    		referencesSet.add(new BulkReference("iso_code", cur_code));
	            
	            // retrieveFromDB loads the currency by iso code alone, independent of the bank.
	            if (currency.retrieveFromDB(referencesSet)){
	            		
	            		//need to add the single currency into company currencies
	            		if (this.currencyCompanies.containsKey(internal_bank_abbv_name)){
		            		Hashtable currencies = (Hashtable)this.currencyCompanies.get(internal_bank_abbv_name);
	
		            		currencies.put(cur_code, currency);
	            		}
	            		
	            		//need to synch the system currency as well
	            		if (this.allSystemCurrencies == null) {
	            			this.allSystemCurrencies = new Hashtable();
	            		}
	            		this.allSystemCurrencies.put(cur_code, currency);
	            		return currency;
	            } else{
	            		throw new UnknownCurrencyException( "DBSinglePivotCurrencyBoardRateService, unknown currency iso_code: " + cur_code + " for bank_abbv_name: " +bank_abbv_name);
	            }
	                
            }
        catch (UnknownCurrencyException uce) {
        	// Rethrown as it is, so the catch-all below does not wrap it in a GTPException.
        	throw uce;
        } catch (Exception e) {
        	// Other failures are wrapped in a GTPException together with the query text.
        	throw new GTPException( null, "Error while processing DBSinglePivotCurrencyBoardRateService, updateCurrency:" + query,  e );
        } finally {
            // release resources
        	try
    		{
    			if(stmt != null) {
    				stmt.close();
    			}
			}
			catch (Exception exc)
			{
				GTPException.log("Error in closing resource", exc );
			}
			try 
    		{
    			PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException.log("Error in closing resource", exc );
			};
        }
    }

	/**
	 * Maps each bank of company type "01" or "02" to a one-element list holding the base iso code
	 * of its rates, keeping only codes that exist in the master currency table. A second base code
	 * for the same bank raises GTPException, which the catch-all below logs. The map is then
	 * returned holding only the rows read before that point. SQL errors are also logged rather
	 * than thrown.
	 */
	@Override
	public Map<String, List<String>> retrieveAllPivotCurrencyCodes() throws GTPException {
		Map<String, List<String>> listOfCurrencyCode = new HashMap<String, List<String>>();
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();
		try {
			query.append("Select distinct bank_abbv_name, RATES.BASE_ISO_CODE ");
			query.append(" from ").append("GTP_XCH_RATES").append(" RATES ") ;
			query.append(" join ").append("GTP_COMPANY").append(" company ");
			query.append(" on rates.bank_abbv_name= company.abbv_name ");
			query.append(" join ").append("GTP_MASTER_CURRENCY").append(" CURRENCIES ");
			query.append(" on RATES.BASE_ISO_CODE=CURRENCIES.ISO_CODE ") ;
			query.append(" where company.type in (?, ?)");
			// get con
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, "01");
			stmt.setString(2, "02");

			ResultSet rset = stmt.executeQuery();

			// Distinct bank and code pairs arrive row by row, so a bank appears twice only when it
			// has two base codes.
			while (rset.next()) {
				if (listOfCurrencyCode.containsKey(rset.getString(1))) {
					throw new GTPException("Contains more than one pivot currency", new Exception());
				} else {
					// A new list is created for each bank and never grows past one element, since
					// a repeated bank ends the loop.
					List<String> list = new ArrayList<>();
					list.add(rset.getString(2));
					listOfCurrencyCode.put(rset.getString(1), list);
				}
			}

		} catch (SQLException se) {
			GTPException.log("Error while processing DBMultiplePivotCurrencyBoardRateService, get Pivot code:" + query,
					se);
		} catch (Exception e) {
			GTPException.log("Error while processing DBMultiplePivotCurrencyBoardRateService, get Pivot code:" + query,
					e);
		} finally {

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}

			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}

		return listOfCurrencyCode;
	}
}
