/*
 * Seeds a bank, three customer companies and four customer references into the GTP tables, then
 * runs XML account registration messages through the "xmlin" interface in test mode and checks the
 * accounts it records. setup clears and inserts the fixture rows once before all tests, and
 * teardown deletes them once after. processFile loads a classpath message, runs the interface and
 * returns the "test_result" map from the interface environment. Each test filters that map by the
 * DatabaseSerializer prefix and checks the account count, order, customer numbers and bank
 * abbreviation.
 */
package com.oblatro.portal.interfaces.account;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.AccountSet;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.SortedMap;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tests the incoming account registration messages, for a single account
 * and for multiple accounts
 * 
 */
public class AccountIncomingDTest extends BaseTurbineTest {

	private static final Logger LOG = LoggerFactory.getLogger(AccountIncomingDTest.class);

	/**
	 * Looked up through Interfaces.getInterface in processFile; the same interface and its
	 * environment are used by both tests.
	 */
	private static final String INTERFACE_NAME = "xmlin";
	
	/**
	 * Paths start with a slash, so getResourceAsStream resolves them from the classpath root
	 * rather than from this class's package.
	 */
	public static final String ACCOUNT_FULL_SINGLE = "/test/resources/mt940/SingleAcctReg.xml";
	public static final String ACCOUNT_MULTIPLE = "/test/resources/mt940/MultipleAcctReg.xml";
	public static final String SQL_FETCH_ACCOUNT_INFO = "select account_id,account_no from GTP_ACCOUNT where account_no=?";
	/**
	 * Bank row 20000; the three companies below name it as OWNER_ID and the references name it as
	 * BANK_ID, and its abbreviation is what testMultipleAcctMsg expects on every account.
	 */
	public static final String SQL_CREATE_BANK = "Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,BASE_CUR_CODE,"
														+ "COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,LANGUAGE,NAME,OWNER_ID,PHONE,TELEX,TYPE,WEB_ADDRESS) values (20000,'HDFC','Y',"
														+ "'ffffff','bbbbbbb','SGD',2,'jdoe','SG','vvvvvvvvv','en','hdfc',2,'34434','4233','01',null)";
	/**
	 * Customer 20001 carries REFERENCE '505050', which is repeated in its customer reference row
	 * further down.
	 */
	public static final String SQL_CREATE_COMPANY1 = "Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,BASE_CUR_CODE,"
														 + "COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,EMAIL,FAX,ISO_CODE,LANGUAGE,NAME,OWNER_ID,PHONE,REFERENCE,TELEX,TYPE,WEB_ADDRESS) values ("
														 + "20001,'WOE',null,'ffffff','bbbbbbb','SGD',2,'jdoe',"
														 + "'SG','vvvvvvvvv',null,'34344',null,'en','woe',20000,'34434','505050','4233','03',null)";
	public static final String SQL_CREATE_COMPANY2 = "Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,BASE_CUR_CODE,"
														 + "COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,EMAIL,FAX,ISO_CODE,LANGUAGE,NAME,OWNER_ID,PHONE,REFERENCE,TELEX,TYPE,WEB_ADDRESS) values ("
														 + "20002,'WE',null,'ffffff','bbbbbbb','USD',2,'jdoe',"
														 + "'SG','vvvvvvvvv',null,'34344',null,'en','woe',20000,'34434','606060','4233','03',null)";
	public static final String SQL_CREATE_COMPANY3 =  "Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,BASE_CUR_CODE,"
														 + "COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,EMAIL,FAX,ISO_CODE,LANGUAGE,NAME,OWNER_ID,PHONE,REFERENCE,TELEX,TYPE,WEB_ADDRESS) values ("
														 + "20003,'GRP',null,'ffffff','bbbbbbb','USD',2,'jdoe',"
														 + "'SG','vvvvvvvvv',null,'34344',null,'en','woe',20000,'34434','707070','4233','03',null)";
	public static final String SQL_CREATE_CUSTOMER1_REF = "Insert into GTP_CUSTOMER_REFERENCE (REFERENCE, BANK_ID, CUSTOMER_ID,BRCH_CODE,CUSTOMER_ABBV_NAME,BANK_ABBV_NAME,"
														+ "DESCRIPTION,BACK_OFFICE_6,DEFAULT_REFERENCE) values ('505050', 20000, 20001,'00001','WOE','HDFC','505050','505050','Y')";
	public static final String SQL_CREATE_CUSTOMER2_REF = "Insert into GTP_CUSTOMER_REFERENCE (REFERENCE, BANK_ID, CUSTOMER_ID,BRCH_CODE,CUSTOMER_ABBV_NAME,BANK_ABBV_NAME,"
														+ "DESCRIPTION,BACK_OFFICE_6,DEFAULT_REFERENCE) values ('606060', 20000, 20002,'00001','WE','HDFC','606060','606060','Y')";
	public static final String SQL_CREATE_CUSTOMER3_REF = "Insert into GTP_CUSTOMER_REFERENCE (REFERENCE, BANK_ID, CUSTOMER_ID,BRCH_CODE,CUSTOMER_ABBV_NAME,BANK_ABBV_NAME,"
														+ "DESCRIPTION,BACK_OFFICE_6,DEFAULT_REFERENCE) values ('707070', 20000, 20003,'00001','GRP','HDFC','707070','707070','Y')";
	/**
	 * A second reference for customer 20003, so three customers hold four references, matching the
	 * four accounts checked in testMultipleAcctMsg.
	 */
	public static final String SQL_CREATE_CUSTOMER3_REF2 = "Insert into GTP_CUSTOMER_REFERENCE (REFERENCE, BANK_ID, CUSTOMER_ID,BRCH_CODE,CUSTOMER_ABBV_NAME,BANK_ABBV_NAME,"
														+ "DESCRIPTION,BACK_OFFICE_6,DEFAULT_REFERENCE) values ('808080', 20000, 20003,'00001','GRP','HDFC','808080','808080','Y')";														
	/**
	 * The ID lists match exactly the rows inserted by setup, so other data in these tables is left
	 * untouched.
	 */
	public static final String SQL_DELETE_COMPANY = "delete from GTP_COMPANY where company_id in (20000, 20001, 20002, 20003)";																																																											
	public static final String SQL_DELETE_REF = "delete from GTP_CUSTOMER_REFERENCE where CUSTOMER_ID in (20001, 20002, 20003)";
	
	/**
	 * Removes the fixture rows on a connection of its own, closing it before returning; setup and
	 * teardown both call it.
	 */
	private static void cleanData() throws Exception {
		
		Connection con 	=	null;
		Statement stmt 	=	null;
		try {
			con =PoolBrokerService.getConnection();
			stmt = con.createStatement();
			// Reference rows are queued before company rows, so rows naming a customer go before
			// the customer itself.
			stmt.addBatch(SQL_DELETE_REF);
			stmt.addBatch(SQL_DELETE_COMPANY);
			// A delete that matches no rows is not an error, so this also works on an empty
			// database or a first run.
			stmt.executeBatch();
			
		}
		catch(final SQLException e)
		{
			LOG.error(new StringBuilder()
				.append("unable to fetch statement details").append(e)
				.toString());
			// Rethrown after logging so that a failed cleanup fails setup or teardown instead of
			// passing silently.
			throw e;
		}
		finally 
		{
            // Errors while closing are only logged, so they neither hide an exception already
            // thrown nor turn a successful batch into a failure.
            try
            {
                if (stmt != null) {
                    stmt.close();
                }
                if (con != null) {
                    con.close();
                }
            }
            catch (SQLException e)
            {
                LOG.error("fail to close connection");
            }
        }
	}	
	
	@BeforeClass
	public static void setup() throws Exception {
		Connection con 	=	null;
		Statement stmt 	=	null;
		try {
			// Clears rows left by an earlier interrupted run before inserting rows with the same
			// fixed IDs.
			cleanData();
			// A fresh connection is needed because cleanData closes the one it used.
			con =PoolBrokerService.getConnection();
			stmt = con.createStatement();
			// Order is bank, then companies owned by it, then references that name both bank and
			// customer IDs.
			stmt.addBatch(SQL_CREATE_BANK);
			stmt.addBatch(SQL_CREATE_COMPANY1);
			stmt.addBatch(SQL_CREATE_COMPANY2);
			stmt.addBatch(SQL_CREATE_COMPANY3);
			stmt.addBatch(SQL_CREATE_CUSTOMER1_REF);
			stmt.addBatch(SQL_CREATE_CUSTOMER2_REF);
			stmt.addBatch(SQL_CREATE_CUSTOMER3_REF);
			stmt.addBatch(SQL_CREATE_CUSTOMER3_REF2);
			stmt.executeBatch();
			
		}
		catch(final SQLException e)
		{
			LOG.error(new StringBuilder()
				.append("unable to fetch statement details").append(e)
				.toString());
			throw e;
		}
		finally 
		{
            try
            {
                if (stmt != null) {
                    stmt.close();
                }
                if (con != null) {
                    con.close();
                }
            }
            catch (SQLException e)
            {
                LOG.error("fail to close connection");
            }
        }
		
	}
		
	@AfterClass
	public static void teardown() throws Exception {
		try {
			// Any cleanup failure is passed on, so the failure shows in the test run.
			cleanData();
		}
		catch(final Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * @param file_name
	 * @return the test results recorded by the interface
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private SortedMap<String, Object> processFile(String file_name)
			throws Exception {
		
		// Runs one message end to end: reads the resource into a string, switches the environment
		// to test mode, runs the interface and reads back the recorded results.
		final Interface intface 			= Interfaces.getInterface(INTERFACE_NAME);
		final Environment environment 		= intface.getEnvironment();
		SortedMap<String, Object> test_result = null;
		
		try{
			final InputStream msg 	= getClass().getResourceAsStream(file_name);
			final String xmlString;
			try {
				// The whole stream is read into memory; the finally block closes it even when
				// reading throws.
				xmlString 	= IOUtils.toString(msg, DefaultResourceProvider.DEFAULT_ENCODING);
			} finally {
				IOUtils.closeQuietly(msg);
			}
			
			// If no string was produced the test is reported as skipped rather than failed.
			Assume.assumeNotNull(xmlString);
			
			// Set before run so that the run happens in test mode; the results are then read back
			// from this same environment under "test_result".
			environment.setEntry("mode", "test");
			intface.run(xmlString);
			// Raw cast from the environment entry, which is why the method suppresses unchecked
			// warnings.
			test_result = (SortedMap) environment.getEntry("test_result");
	
			Assert.assertNotNull(test_result);
			
		}
		catch(final Exception e)
		{
			LOG.error(new StringBuilder().append(
			"unable to fetch statement details").append(e).toString());
			throw e;
		}
		return test_result;
	}
	
	@SuppressWarnings("unchecked")
	@Test
	public void testMultipleAcctMsg() throws Exception{
		
	
		final SortedMap<String, Object> testResults = processFile(ACCOUNT_MULTIPLE);			
		junit.framework.Assert.assertTrue(testResults.size() > 0);
		
		// Narrows the results to the entries matched by DatabaseSerializer's simple class name as
		// prefix.
		final SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(testResults, DatabaseSerializer.class.getSimpleName());
		junit.framework.Assert.assertTrue(filtered_test_result.size() >= 1);
		
		// Takes the value of the lowest key, since a SortedMap iterates in key order.
		final Object currentObject = filtered_test_result.values().iterator().next();
		
		//TestObject to be matched with rows
		
		if(currentObject instanceof AccountSet) 
		{
			// Account checks run only when that first value is an AccountSet; for any other type
			// the test ends after the size assertions.
			final List<Account> accntList = ((AccountSet)currentObject).getAccounts();	
			// Exactly four accounts are expected, and the checks below rely on them keeping the
			// order 505050, 606060, 707070, 808080.
			junit.framework.Assert.assertTrue(accntList.size() == 4);
			
			// First account details
		
			final Account acct1 = accntList.get(0);
			 // Each back-office customer number equals a REFERENCE value inserted in setup.
			 junit.framework.Assert.assertEquals("505050", acct1.getBo_cust_number().getValue());
			 junit.framework.Assert.assertEquals("HDFC", acct1.getBank_abbv_name().getValue());
			 
			 //Second account details
			 final Account acct2 = accntList.get(1);
			 junit.framework.Assert.assertEquals("606060", acct2.getBo_cust_number().getValue());
			 junit.framework.Assert.assertEquals("HDFC", acct2.getBank_abbv_name().getValue());
	
			 //Third account details
			 final Account acct3 = accntList.get(2);
			 junit.framework.Assert.assertEquals("707070", acct3.getBo_cust_number().getValue());
			 junit.framework.Assert.assertEquals("HDFC", acct3.getBank_abbv_name().getValue());
	
			 //Fourth account details
			 final Account acct4 = accntList.get(3);
			 junit.framework.Assert.assertEquals("808080", acct4.getBo_cust_number().getValue());
			 junit.framework.Assert.assertEquals("HDFC", acct4.getBank_abbv_name().getValue());
			
		}
					
	}
	
	@SuppressWarnings("unchecked")
	@Test
	public void testSingleAcctMsg() throws Exception{
		

		// Uses the one-account message against the same seeded rows.
		final SortedMap<String, Object> testResults = processFile(ACCOUNT_FULL_SINGLE);
		junit.framework.Assert.assertTrue(testResults.size() > 0);

		final SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(testResults, DatabaseSerializer.class.getSimpleName());

		junit.framework.Assert.assertTrue(filtered_test_result.size() >= 1);

		final Object currentObject = filtered_test_result.values().iterator().next();

		//TestObject to be matched with rows
		if(currentObject instanceof AccountSet) 
		{
			final List<Account> accntList = ((AccountSet)currentObject).getAccounts();	
			// Exactly one account is expected from the single registration message.
			junit.framework.Assert.assertTrue(accntList.size() == 1);
			// First account details

			final Account acct1 = accntList.get(0);
			junit.framework.Assert.assertEquals("505050", acct1.getBo_cust_number().getValue());
			// The expected abbreviation here differs from the bank row inserted in setup, so this
			// value is not the seeded one.
			junit.framework.Assert.assertEquals("OblatroBank", acct1.getBank_abbv_name().getValue());
		}
	}	

}
