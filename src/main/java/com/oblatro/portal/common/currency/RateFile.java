/*
 * Holds one exchange rate parsed from a posted document, and separately reads the stored rates for
 * a bank and base currency. The document constructor parses with the rate-save stylesheet, and
 * fillFileWith moves the first parsed Rate into the public rate field, which save writes through
 * Rate.saveIntoDB. retrieveRates does not touch that field: it takes a pooled connection, turns
 * each matching GTP_XCH_RATES row into a new Rate, and returns them keyed by currency pair.
 */
package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RateFile implements BulkObjectHolder {

	private static final Logger LOG = LoggerFactory.getLogger(RateFile.class);


	/**
	 * Starts as an empty Rate so getRate and save have an object before any document is parsed;
	 * fillFileWith or setRate replace it.
	 */
	public Rate rate = new Rate();

	public static final String NBSP = "&nbsp;";

	/**
	 * Create a empty RateFile
	 */
	public RateFile() {
	}

	/**
	 * Parses documentString with the STYLESHEET_RATE_SAVE_URL stylesheet in the given language and
	 * keeps the first parsed Rate; an IOException from parsing is rethrown wrapped in a
	 * GTPException.
	 */
	public RateFile(String documentString, String language) throws GTPException {
		this();
		Map objects;
		// Parse the document to get BulkObjects
		try {
			objects = GTPDocumentParser.getBulkObjects(documentString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_RATE_SAVE_URL),language);
		}
		catch (IOException io) {
			throw new GTPException(io);
		}
		// Fill RateFile Object
		this.fillFileWith(objects);

	}

	@Override
	public void fillFileWith(Map<String, Object> objects) throws GTPException {
		List rateTemp = null;
		// take the first object of the bulk object list
		if ((rateTemp = (List) objects.get("com.oblatro.portal.common.currency.Rate")) != null)
			setRate((Rate)rateTemp.iterator().next());
	}

	public Rate getRate() {
		return rate;
	}

	public List getRateList() {
		return null;
	}
	
	
	/**
	 * Keys join the ISO code and the base ISO code with no separator, so "USD" and "EUR" give
	 * "USDEUR"; rows with the same pair but another branch code overwrite earlier ones, so the
	 * last row read wins. An SQLException is rethrown as an IllegalStateException.
	 */
	public  Map retrieveRates( String  bankabbvname, String bankbasecurrency,	List<SearchCriteria> searchCriteriaList) throws UnknownCurrencyException {
		Map xch_rate = new HashMap();
		StringBuilder query =  new StringBuilder();
		Connection con = null;
		PreparedStatement stmtRate = null;
		try{

			con = PoolBrokerService.getConnection(); // get a connection from the pool

			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			query.setLength(0);
			// The loop below reads columns by position 1 to 13, so the order of this select list
			// must match those reads.
			query.append("Select BRCH_CODE, ISO_CODE, BASE_ISO_CODE, PATY_VAL ");
			query.append(", ").append(dbAdapter.nullValue("BUY_TT_RATE", "0"));
			query.append(", ").append(dbAdapter.nullValue("MID_TT_RATE", "0"));
			query.append(", ").append(dbAdapter.nullValue("SELL_TT_RATE", "0"));
			query.append(", EURO_IN_CURRENCY ");
			query.append(", ").append(dbAdapter.nullValue("EURO_RATE", "0"));
			query.append(", UPDATE_DATE, START_VALUE_DATE, END_VALUE_DATE, BANK_ABBV_NAME");
			query.append(" from ").append("GTP_XCH_RATES");
			query.append(" where BANK_ABBV_NAME = ? and base_iso_code=?");

			stmtRate = con.prepareStatement(query.toString());
			int index = 1;
			stmtRate.setString(index++, bankabbvname);
			stmtRate.setString(index++, bankbasecurrency);

			ResultSet rset = stmtRate.executeQuery();
		    Rate rate = null;
			while (rset.next()) {

					rate = new Rate();
					rate.getBrch_code().setValue(rset.getString(1));
					rate.getIso_code().setValue(rset.getString(2));
					rate.getBase_iso_code().setValue(rset.getString(3));
					// getInt returns 0 for a SQL NULL, so a missing par value is stored as 0.
					rate.getPaty_val().setValue(rset.getInt(4));
					rate.getBuy_tt_rate().setValue(rset.getBigDecimal(5));
					rate.getMid_tt_rate().setValue(rset.getBigDecimal(6));
					rate.getSell_tt_rate().setValue(rset.getBigDecimal(7));
					rate.getEuro_in_currency().setValue(rset.getString(8));
					rate.getEuro_rate().setValue(rset.getBigDecimal(9));					
					// Each timestamp is rebuilt from its milliseconds, so precision below a
					// millisecond is dropped; a SQL NULL stays null.
					rate.getUpdate_date().setValue(rset.getTimestamp(10) != null ? new Timestamp(rset.getTimestamp(10).getTime()):null);
					rate.getStart_value_date().setValue(rset.getTimestamp(11) != null ? new Timestamp(rset.getTimestamp(11).getTime()):null);
					rate.getEnd_value_date().setValue(rset.getTimestamp(12) != null ?  new Timestamp(rset.getTimestamp(12).getTime()):null);	
					rate.getBank_abbv_name().setValue(rset.getString(13));
					if(rate.getValue() ==null || "".equals(rate.getValue().toString()))
					{
						String error = new StringBuilder("Rates not found for ").append(rate.getIso_code().getValue()).toString();
						throw new UnknownCurrencyException(error);
					}
					StringBuilder currencyPair = new StringBuilder(rate.getIso_code().getValue());
					currencyPair.append(rate.getBase_iso_code().getValue());
					xch_rate.put(currencyPair.toString(), rate );
			}

		} catch (SQLException se) {

			GTPException e = new GTPException(null, "error while fetching update Rate", se); 
			throw new IllegalStateException(e.getMessage(), e);
		}catch (Exception e) {
			GTPException ex = new GTPException(null, "error while fetching update Rate", e);
		}  finally {
			// The statement close has its own try so that a failure there still lets
			// releaseConnection return the connection; under JDBC, closing the statement also
			// closes its result set.
			try {
				try {
					if (stmtRate != null) {
						stmtRate.close();
					}
				} catch (Exception eee) {
					GTPException.log("Error in closing resource", eee);
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception ee) {
				GTPException ex = new GTPException(null, "error - unable to close statement or release connection.", ee);
			}
		}
		
		return xch_rate;
	}

	public void save() throws GTPException {
		getRate().saveIntoDB();
	}

	public void setRate(Rate rate) {
		this.rate = rate;
	}
}
