/*
 * Writes one bank-currency row per bank and currency when a CurrencyFile passes through, then
 * forwards every input unchanged. Bank names come from the environment entry "banks" and are
 * mapped to a destination bank with CurrencyUtils before the insert, and the currencies come from
 * iterating the file. One pooled connection and one prepared statement serve all inserts, and both
 * are released in finally.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.tools.CurrencyUtils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Object Consumer inserting the currencies of a currency file for each bank.
 */

public class BankCurrencyProcessor extends AbstractObjectProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(BankCurrencyProcessor.class);
	private static final String LANGUAGE = "language";
	private String language;

	@Override
	public void handle(Object object) throws InterfaceException {
		if (object instanceof CurrencyFile) {
			CurrencyFile currencyFile = (CurrencyFile) object;
			Connection con = null;
			PreparedStatement pstmt = null;
			try {
				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement(BANK_CURRENCY_INSERT_SQL);
				// The environment must hold a list under "banks"; a null entry throws
				// NullPointerException, which the outer catch logs, and no insert runs.
				List<String> banks = (List<String>) getEnvironment().getEntry("banks");
				// For each bank insert all currencies
				for (String bank : banks) {
					String destBank = CurrencyUtils.getDestBankFor(bank, "CCY");
					// Example: 2 banks and 3 currencies give 6 insert attempts, each with the
					// mapped bank and an ISO code.
					for (Currency currency : currencyFile) {
						// A failing row is logged and skipped, and the remaining rows still run on
						// the same statement.
						try {
							// Insert the ISO currency code for the bank
							pstmt.setString(1, destBank);
							pstmt.setString(2, currency.getIso_code().getValue());
							pstmt.executeUpdate();
							LOG.info(new StringBuilder(String.valueOf(currency.getIso_code().getValue()))
									.append(" got inserted into database for ").append(destBank).toString());
						} catch (Exception e) {
							LOG.error(new StringBuilder("Error while inserting bank-currency ").append(currency).toString(), e);
						}
					}

				}
			} catch (Exception sqle) {
					// Failures outside single inserts, such as getting the connection or preparing
					// the statement, end all inserts; they are only logged, so the object is still
					// fired.
					LOG.error("Error while inserting bank-currencies.", sqle);
			}
		 finally {
				try {
					if (pstmt != null) {
						pstmt.close();
					}
				} catch (SQLException sqle1) {
					LOG.error("Error in closing pstmt");
				}
				try {
					if (con != null) {
						PoolBrokerService.releaseConnection(con);
					}
				} catch (Exception e1) {
					LOG.error("Error in releasing connection");
				}
			}
		} else {
            LOG.debug("Input object is not a CurrencyFile");
        } // end else
		
		fire(object);

	}

	@Override
	public void init() {
		// Falls back to "en" when the property is absent.
		language = getConfiguration().getProperty(LANGUAGE);
		if (language == null)
			language = "en";
	}

	private static final String BANK_CURRENCY_INSERT_SQL = "insert into GTP_BANK_CURRENCY (BANK_ABBV_NAME, ISO_CODE) values (?,?)";
	
}
