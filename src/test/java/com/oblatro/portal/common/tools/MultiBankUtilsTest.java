/*
 * Checks that MultiBankUtils maps a transaction to its bank's abbreviated name, using rows written
 * to GTP_PRODUCT_BANK_TNX through a pooled connection. Before each test the mocks are created and
 * both rows are inserted. Each test stubs the referenceid and tnxid parameters of a mocked RunData
 * and expects DEMOBANK or SAMPLEBANK. After all tests the rows are deleted by reference,
 * transaction and role code.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.DefaultGTPRunData;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.turbine.util.parser.ParameterParser;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Tests for MultiBankUtils
 */
public class MultiBankUtilsTest extends BaseTurbineTest {

	private static final Logger LOG = LoggerFactory.getLogger(MultiBankUtilsTest.class);
	private static final String BANK_ABBV_NAME1 = "DEMOBANK";
	private static final String BANK_ABBV_NAME2 = "SAMPLEBANK";
	
	@Mock
	DefaultGTPRunData data;
	@Mock
	ParameterParser parser;
	
	@Before
	public void setUp() {
		
		// Mocks must exist before any stubbing; insert errors are only logged, so setup itself
		// never throws.
		MockitoAnnotations.initMocks(this);
		
		insertTestData();
	}
	
	
	@Test
	public void test1GetBankAbbvNameForTransaction() throws GTPException {
		
		// Stubbing getParameters first lets the chained call on the next lines stub the parser
		// mock itself.
		Mockito.when(data.getParameters()).thenReturn(parser);
		Mockito.when(data.getParameters().getString("referenceid")).thenReturn("FT20010000000001");
		Mockito.when(data.getParameters().getString("tnxid")).thenReturn("20010000000001");
		
		String bankAbbvName = MultiBankUtils.getBankAbbvNameForTransaction(data);
		Assert.assertEquals("failed ...", BANK_ABBV_NAME1, bankAbbvName);
		
	}
	
	@Test
	public void test2GetBankAbbvNameForTransaction() throws GTPException {
		
		Mockito.when(data.getParameters()).thenReturn(parser);
		Mockito.when(data.getParameters().getString("referenceid")).thenReturn("LC20010000000002");
		Mockito.when(data.getParameters().getString("tnxid")).thenReturn("20010000000002");
		
		String bankAbbvName = MultiBankUtils.getBankAbbvNameForTransaction(data);
		Assert.assertEquals("failed ...", BANK_ABBV_NAME2, bankAbbvName);
		
	}

	/**
	 * Both rows use role code 01 and pair a reference id with its transaction id; the names the
	 * tests expect come from the abbv_name column here.
	 */
	private void insertTestData(){
		
		Connection conn = null;
		Statement stmt = null;
		
		String insertQuery1 = "insert into GTP_PRODUCT_BANK_TNX (ref_id, tnx_id, role_code, abbv_name) " +
				"values ('FT20010000000001', '20010000000001', '01', 'DEMOBANK')";
		String insertQuery2 = "insert into GTP_PRODUCT_BANK_TNX (ref_id, tnx_id, role_code, abbv_name) " +
				"values ('LC20010000000002', '20010000000002', '01', 'SAMPLEBANK')";
		
		try{
			conn = PoolBrokerService.getConnection();
			stmt = conn.createStatement();
			stmt.addBatch(insertQuery1);
			stmt.addBatch(insertQuery2);
			stmt.executeBatch();
			LOG.info("Test data inserted ...");
		}catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}finally {
			// Connection and statement are released whether or not the batch succeeds.
			Utils.closeResources(conn, stmt);
		}
	}
	
	/**
	 * Runs once after all tests and deletes only the rows matching the inserted keys.
	 */
	@AfterClass
	public static void clearTestData(){
		
		Connection conn = null;
		Statement stmt = null;
		
		String query1 = "delete from GTP_PRODUCT_BANK_TNX " +
				"where ref_id = 'FT20010000000001' and tnx_id = '20010000000001' and role_code = '01'";
		String query2 = "delete from GTP_PRODUCT_BANK_TNX " +
				"where ref_id = 'LC20010000000002' and tnx_id ='20010000000002' and role_code = '01'";
		
		try{
			conn = PoolBrokerService.getConnection();
			stmt = conn.createStatement();
			stmt.addBatch(query1);
			stmt.addBatch(query2);
			stmt.executeBatch();
			LOG.info("Test data cleaned ...");
		}catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}finally {
			Utils.closeResources(conn, stmt);
		}
	}
	
}
