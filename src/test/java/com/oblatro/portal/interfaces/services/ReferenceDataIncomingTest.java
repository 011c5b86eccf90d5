/*
 * Feeds XML documents for one currency, two exchange rates and one parameter through the xmlin
 * interface. It then reads the resulting rows back over a pooled JDBC connection and compares
 * them, as space-joined strings, with the expected values. run imports a document, row reads one
 * result row and sql executes statements, while cleanUp deletes the inserted rows after each test
 * so a rerun starts from the same state.
 */
package com.oblatro.portal.interfaces.services;

import static org.junit.Assert.assertEquals;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

/**
 * The reference data imports of xmlin: currencies, exchange rates (an indirect quote turned into a direct one) and
 * parameters, as a bank sends them.
 */
public class ReferenceDataIncomingTest extends BaseTurbineTest {

	@After
	public void cleanUp() throws Exception {
		// Runs after every test, whether it passed or failed, and deletes only the rows the test
		// inserts: the CHF currency, the bank's CHF rates and parameter P999.
		sql("delete from GTP_MASTER_CURRENCY where ISO_CODE = 'CHF'",
				"delete from GTP_XCH_RATES where BANK_ABBV_NAME = 'DEMOBANK' and ISO_CODE = 'CHF'",
				"delete from GTP_PARAM_DATA where PARM_ID = 'P999'");
	}

	@Test
	public void importsCurrencyRateAndParameter() throws Exception {
		run("<currencies><currency><brch_code>00001</brch_code><iso_code>CHF</iso_code><name>Swiss Franc</name>"
				+ "<major_name>Franc</major_name><minor_name>Rappen</minor_name><decimal_number>2</decimal_number>"
				+ "<parity>1</parity><princ_country_code>CH</princ_country_code></currency></currencies>");
		// The bank quotes 0.8 as indirect with parity 1, so the stored mid rate that the assertion
		// below expects is its inverse: 1 / 0.8 = 1.25.
		run("<exchange_rates><rate><brch_code>00001</brch_code><bank_abbv_name>DEMOBANK</bank_abbv_name>"
				+ "<iso_code>CHF</iso_code><base_iso_code>USD</base_iso_code><paty_val>1</paty_val>"
				+ "<buy_tt_rate>0.8000</buy_tt_rate><mid_tt_rate>0.8000</mid_tt_rate><sell_tt_rate>0.8000</sell_tt_rate>"
				+ "<direct_mode>indirect</direct_mode></rate></exchange_rates>");
		run("<parameters><parameter><brch_code>00001</brch_code><company_id>*</company_id><parm_id>P999</parm_id>"
				+ "<key_1>DEMOBANK</key_1><key_11>ELEVEN</key_11><data_1>Y</data_1></parameter></parameters>");

		assertEquals("Swiss Franc 2 CH", row("select NAME, DECIMAL_NUMBER, PRINC_COUNTRY_CODE from GTP_MASTER_CURRENCY"
				+ " where ISO_CODE = 'CHF'"));
		assertEquals("USD 1.25", row("select BASE_ISO_CODE, round(MID_TT_RATE, 2) from GTP_XCH_RATES"
				+ " where BANK_ABBV_NAME = 'DEMOBANK' and ISO_CODE = 'CHF'"));
		assertEquals("DEMOBANK ELEVEN Y", row("select KEY_1, KEY_11, DATA_1 from GTP_PARAM_DATA where PARM_ID = 'P999'"));

		// A second rate for the same currency against a different base: parity 1000 over 0.3 gives
		// 1000 / 0.3 = 3333.333…, which the assertion expects stored to seven decimals.
		run("<exchange_rates><rate><brch_code>00001</brch_code><bank_abbv_name>DEMOBANK</bank_abbv_name>"
				+ "<iso_code>CHF</iso_code><base_iso_code>EUR</base_iso_code><paty_val>1000</paty_val>"
				+ "<buy_tt_rate>0.3000</buy_tt_rate><mid_tt_rate>0.3000</mid_tt_rate><sell_tt_rate>0.3000</sell_tt_rate>"
				+ "<direct_mode>indirect</direct_mode></rate></exchange_rates>");
		assertEquals("3333.3333333", row("select MID_TT_RATE from GTP_XCH_RATES"
				+ " where BANK_ABBV_NAME = 'DEMOBANK' and ISO_CODE = 'CHF' and BASE_ISO_CODE = 'EUR'"));
	}

	private static void run(String xml) throws Exception {
		// The interface is looked up on every call, and its language entry is set to en before
		// each run.
		Interface xmlin = Interfaces.getInterface("xmlin");
		xmlin.getEnvironment().setEntry("language", "en");
		xmlin.run(xml);
	}

	/** The first row of the query, its columns joined by spaces. */
	private static String row(String query) throws Exception {
		// An empty result gives an empty string, a null column is appended as the text null, and
		// rows after the first are ignored. The connection returns to the pool in the finally
		// block even when the query throws.
		Connection con = PoolBrokerService.getConnection();
		try (PreparedStatement ps = con.prepareStatement(query); ResultSet rs = ps.executeQuery()) {
			StringBuilder row = new StringBuilder();
			if (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? " " : "").append(rs.getString(i));
				}
			}
			return row.toString();
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * Executes each statement in order on one pooled connection. The first failing statement
	 * throws and skips the rest, and the connection is released either way.
	 */
	private static void sql(String... statements) throws Exception {
		Connection con = PoolBrokerService.getConnection();
		try {
			for (String statement : statements) {
				try (PreparedStatement ps = con.prepareStatement(statement)) {
					ps.executeUpdate();
				}
			}
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
	}
}
