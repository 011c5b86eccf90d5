/*
 * Tests Utils.getBankAbbvName against mocked RunData and GTPUser: with company type "03" the
 * method is expected to return the user's owner bank abbreviation, checked once for each of two
 * bank names. Two bank rows are inserted into GTP_PRODUCT_BANK_TNX before each test and deleted
 * once after the class, each time through a pooled connection.
 */
package com.oblatro.portal.common.tools;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UtilsTest extends BaseTurbineTest{
	
	// Log
	private static final Logger LOG = LoggerFactory
			.getLogger(MultiBankUtilsTest.class);
	 
	private final static String BANK_ABBV_NAME1 = "DEMOBANK";
	private final static String BANK_ABBV_NAME2 = "SAMPLEBANK";
	
	@Mock
	GTPUser user;
	@Mock
	RunData data;
	@Mock
	ParameterParser parser;
	@Mock
	MultiBankUtils mbutils;
	
	@Before
	public void setUp(){
		// Mocks must be initialised before the tests stub them.
		MockitoAnnotations.initMocks(this);
		// Runs before every test while cleanup runs only once at the end, so the second test
		// inserts the same rows again; insert errors are caught and only logged, so the tests run
		// either way.
		this.insertTestData();
	}
	
	@Test
	public void test1GetBankAbbvName() throws GTPException{
		
		when(data.getUser()).thenReturn(user);
		when(user.getOwnerBankAbbvname()).thenReturn(BANK_ABBV_NAME1);
		when(user.getCompanyType()).thenReturn("03");
		// The parser mock is not stubbed further, so its methods return Mockito defaults such as
		// null.
		when(data.getParameters()).thenReturn(parser);
		
		String bankAbbvName = Utils.getBankAbbvName(data);
		
		assertEquals("failed ...", BANK_ABBV_NAME1, bankAbbvName);
	}
	
    @Test
    public void test2GetBankAbbvName() throws GTPException{
        
        when(data.getUser()).thenReturn(user);
        when(user.getOwnerBankAbbvname()).thenReturn(BANK_ABBV_NAME2);
        when(user.getCompanyType()).thenReturn("03");
        when(data.getParameters()).thenReturn(parser);
        
        String bankAbbvName = Utils.getBankAbbvName(data);
        
        assertEquals("failed ...", BANK_ABBV_NAME2, bankAbbvName);
    }

	private void insertTestData(){
		Connection conn = null;
		Statement stmt = null;
		String insertQuery1 = "insert into GTP_PRODUCT_BANK_TNX (ref_id, tnx_id, role_code, abbv_name) values ('FT20010000000001', '20010000000001', '01', 'DEMOBANK')";
		String insertQuery2 = "insert into GTP_PRODUCT_BANK_TNX (ref_id, tnx_id, role_code, abbv_name) values ('FT20010000000002', '20010000000002', '01', 'SAMPLEBANK')";

		try {
			conn = PoolBrokerService.getConnection();
			stmt = conn.createStatement();

			// Both inserts are sent together in one batch.
			stmt.addBatch(insertQuery1);
			stmt.addBatch(insertQuery2);
			stmt.executeBatch();

			LOG.info("Test data inserted ...");
			
		} catch (Exception e) {
			// A setup failure is only logged and does not fail the test.
			LOG.error(e.getMessage(), e);
		} finally {
			Utils.closeResources(conn, stmt);
		}
	}
	
	@AfterClass
	public static void clearTestData() {
		Connection conn = null;
		Statement stmt = null;
		// Each delete matches an inserted row by ref id, tnx id and role code.
		String query1 = "delete from GTP_PRODUCT_BANK_TNX where ref_id = 'FT20010000000001' and tnx_id = '20010000000001' and role_code = '01'";
		String query2 = "delete from GTP_PRODUCT_BANK_TNX where ref_id = 'FT20010000000002' and tnx_id = '20010000000002' and role_code = '01'";

		try {
			conn = PoolBrokerService.getConnection();
			stmt = conn.createStatement();

			stmt.addBatch(query1);
			stmt.addBatch(query2);
			stmt.executeBatch();

			LOG.info("Test data cleaned ...");
			
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			Utils.closeResources(conn, stmt);
		}
	}
}
