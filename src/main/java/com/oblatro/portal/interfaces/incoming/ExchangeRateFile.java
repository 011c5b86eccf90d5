/*
 * Holds the Rate objects built from an incoming exchange-rate file and writes them to the
 * GTP_XCH_RATES table. fillFileWith collects the rates from the parsed objects, and isValid
 * reports whether any were collected. process converts rates quoted in indirect mode and then
 * saves each one. deleteExchangeRates empties the whole table as a separate step.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExchangeRateFile extends ArrayList<Rate> implements
		StaticDataFile
{
	private static final Logger LOG =
			LoggerFactory.getLogger(ExchangeRateFile.class);

	private static final String SQL_DELETE_XCHRATE_STR =
		"delete from GTP_XCH_RATES";	

	private static final long serialVersionUID = 1430316947838870749L;
	
	private static final String DIRECT_MODE_PROPERTY = "direct_mode";
	private static final String INDIRECT_MODE = "indirect";

	/**
	 * Deletes every row of GTP_XCH_RATES through a pooled connection. Returns false on any
	 * exception and true otherwise.
	 */
	public boolean deleteExchangeRates() 
	{
		LOG.debug("Deleting exchange rate records starting...");
		Connection con = null;
		PreparedStatement deleteStatement = null;
		StringBuilder deleteQuery = new StringBuilder();
		
		try
		{
			con = PoolBrokerService.getConnection();
			deleteStatement = con.prepareStatement(SQL_DELETE_XCHRATE_STR);		
			deleteStatement.execute();
		}
		catch (SQLException sqle)
		{
			new GTPException(
					null,
					"Error While deleting existing Xchange Rate records."
						+ deleteQuery.toString(), sqle);
			return false;
		}
		catch (Exception e)
		{
			new GTPException(
					null,
					"Error While deleting existing Xchange Rate records."
						+ deleteQuery.toString(), e);
			return false;
		}
		finally
		{
			// Closing the statement and releasing the connection sit in separate try blocks, so a
			// failure closing the statement still returns the connection to the pool.
			try
			{
				if ( deleteStatement != null)
				{
					deleteStatement.close();
				}
			}
			catch (Exception e)
			{
				LOG.error("Error in closing stmt");						
			}
			try
			{
				if ( con!= null)
					PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
			LOG.error("Error in closing connection");	}				
		}
		LOG.debug("Deleting exchange rate records Successful...");			
		return true;
	}

    public void fillFileWith(Map<String, Object> bulkObjects) 
	{
		// Rates are read from the list stored under the Rate class name. When that key is absent,
		// the file stays empty and isValid returns false.
		if (bulkObjects.get("com.oblatro.portal.common.currency.Rate")!= null)
		{
			Iterator<Rate> ite = ((List)bulkObjects.get("com.oblatro.portal.common.currency.Rate")).iterator();
			while(ite.hasNext())
			{
				Rate rate = ite.next();

				add(rate);			
			}			
		}		
	}

    public String getDatabaseTableName() 
	{
		return "GTP_XCH_RATES";
	}

    protected void initialize(Map<String, Object> keys) throws GTPException
	{
		//Nothing to be done
	}

    public boolean isValid() 
	{
		boolean result = true;
		if (this.isEmpty()) 
		{
			result = false;
		}
		return result;
	}


	public void process() throws Exception
	{
		boolean isIndirect;
		
		Iterator<Rate> iterator = this.iterator();
		while (iterator.hasNext())
			{
			Rate rate = iterator.next();
			ObjectData oDatas = rate.getObjectData();

			// Rates lacking object data or the direct_mode field, or whose mode is anything other
			// than indirect, are saved as given.
			if ( oDatas != null && 
					(oDatas.getField(DIRECT_MODE_PROPERTY) != null) )
			{
				isIndirect = INDIRECT_MODE.equals(oDatas.
						getField(DIRECT_MODE_PROPERTY).getStringValue());

				if ( isIndirect)
				{
					// Indirect rates are inverted against the parity: buy, mid and sell each
					// become parity divided by the rate. The result scale is the rate's own scale
					// plus the integer part of log10 of the parity. For example, parity 100 and
					// buy rate 1.2500 give scale 4 + 2 = 6 and a result of 80.000000; a parity of
					// 1 adds no digits.
					BigDecimal parity = new BigDecimal( rate.getPaty_val().getValue().doubleValue());
					int scale = (int) Math.log10(rate.getPaty_val().getValue().intValue());

					BigDecimal rateValue = rate.getBuy_tt_rate().getValue();
					rate.getBuy_tt_rate().setValue(parity.divide(rateValue, rateValue.scale() + scale, BigDecimal.ROUND_HALF_EVEN));
					rateValue = rate.getMid_tt_rate().getValue();
					rate.getMid_tt_rate().setValue(parity.divide(rateValue, rateValue.scale() + scale, BigDecimal.ROUND_HALF_EVEN));
					rateValue = rate.getSell_tt_rate().getValue();
					rate.getSell_tt_rate().setValue(parity.divide(rateValue, rateValue.scale() + scale, BigDecimal.ROUND_HALF_EVEN));
				}

			}
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Attempt to save rate: "
						+ rate.getIso_code() + ", " + rate.getMid_tt_rate().getValue());
			}
			// Each rate is saved as it is reached, so an exception stops the loop after the
			// earlier rates have already been saved.
			rate.saveIntoDB();
		}

	}

	public void validate() throws GTPBusinessValidationException
	{
		// Nothing to be done
	}

	/**
	 * This file supplies no audit identifiers, product code, text, type or company; each audit
	 * accessor returns null.
	 */
	public String getAuditItem_Id1() {
		return null;
	}

	public String getAuditItem_Id2() {
		return null;
	}

	public String getAuditProduct_code() {
		return null;
	}

	public String getAuditText(RunData data) {
		return null;
	}

	public String getAuditType() {
		return null;
	}

	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
		// Nothing to be done		
	}
}
