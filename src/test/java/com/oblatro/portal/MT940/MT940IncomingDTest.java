package com.oblatro.portal.MT940;

import com.oblatro.portal.cash.product.ab.common.AccountStatement;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.AccountStatementsSet;
import com.oblatro.portal.interfaces.mobi.MOBIMessagingUTest;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MT940IncomingDTest extends BaseTurbineTest{
	
	
	/** Get some logging **/
    private static final Logger LOG = LoggerFactory.getLogger(MT940IncomingDTest.class);
    /**
     * This id is concatenated into the account and customer-account inserts and is also used for
     * the statement lookups. Changing it here keeps those in step.
     */
    private static final Integer ACCOUNT_ID_1 =100000;/*Account for which Mt940 tests are performed.*/
    private static final Integer ACCOUNT_ID_2 =200000;/*Account for which Mt940 tests are performed.*/
    private static final String INTERFACE_NAME="swiftinfiletoGTPinterfaceTest";
    public static final String MT940_FULL_SINGLE = "/test/resources/mt940/mt940full.txt";/* Single Mt940 message*/
    public static final String MT940_FULL_SINGLE_2 = "/test/resources/mt940/mt940full2.txt";/* Single Mt940 message*/
    public static final String MT940_FULL_SINGLE_3 = "/test/resources/mt940/mt940full3.txt";/* Single Mt940 message*/
    public static final String MT940_SPLIT_1 = "/test/resources/mt940/mt940Split1.txt";/*Split Mt940 */
    public static final String MT940_SPLIT_2 = "/test/resources/mt940/mt940Split2.txt";/*Split Mt940 */
    /**
     * fetchStatementInfo reads these columns by position 1 to 7, so the select list must keep this
     * order.
     */
    private static final String SQL_FETCH_STATEMENT_INFO =
            "select statement_id, account_id, brch_code, type, idx, seq_idx, description from GTP_ACCOUNT_STATEMENT where account_id = ? and idx = ? ";
    public static final String SQL_CREATE_COMPANY="Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,"
    		+ "ADDRESS_LINE_2,BASE_CUR_CODE,COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,EMAIL,FAX,ISO_CODE,LANGUAGE,NAME,OWNER_ID,"
    		+ "PHONE,REFERENCE,TELEX,TYPE,WEB_ADDRESS) values (20000,'WOE',null,'ffffff','bbbbbbb','SGD',2,'jdoe','SG',"
    		+ "'vvvvvvvvv',null,'34344',null,'en','woe',400,'34434',null,'4233','03',null)";
    /**
     * CUSTOMER_ID 20000 is the COMPANY_ID inserted by SQL_CREATE_COMPANY, so the company row has
     * to be created first.
     */
    public static final String SQL_CREATE_CUSTOMER_ACCOUNT_1=
    			  "Insert into GTP_CUSTOMER_ACCOUNT (CUSTOMER_ID,ACCOUNT_ID,REFERENCE,NICKNAME) values (20000,"+ACCOUNT_ID_1+",null,null)";
    public static final String SQL_CREATE_ACCOUNT_1 =
            "INSERT INTO GTP_ACCOUNT ( ACCOUNT_NO, ACCOUNT_ID, BO_CUST_NUMBER, BRCH_CODE, DESCRIPTION, ACCOUNT_TYPE, FORMAT,"
                  + " OWNER_TYPE, ISO_CODE, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, DOM, COUNTRY, BANK_ABBV_NAME, BANK_NAME, BANK_ADDRESS_LINE_1,"
                  + " BANK_ADDRESS_LINE_2, BANK_DOM, CUR_CODE, ROUTING_BIC, BRANCH_NO, OVERDRAFT_LIMIT, INTEREST_RATE, INTEREST_RATE_MATURITY, INTEREST_RATE_CREDIT,"
                  + " INTEREST_RATE_DEBIT, PRINCIPAL_AMOUNT, MATURITY_AMOUNT, START_DATE, END_DATE, ACTV_FLAG, BO_TYPE, EMAIL, MAX_TRANSFER_LIMIT,"
                  + " BANK_CHIPS_UID, INTERMEDIARY_COUNTRY, INTERMEDIARY_BANK_NAME, INTERMEDIARY_BRANCH_NO, INTERMEDIARY_CHIPS_UID,"
                  + " INTERMED_BANK_ADDRESS_LINE_1, INTERMED_BANK_ADDRESS_LINE_2, INTERMEDIARY_BANK_DOM, BANK_ID, ACCT_NAME, CREATED_DTTM, MODIFIED_DTTM, NICKNAME ) VALUES ( 'testaccount', "+ACCOUNT_ID_1+", NULL, '00001', NULL, '01', '02', '05', 'AMIYAL80INR', NULL, NULL, NULL, NULL, 'SG', NULL, 'MEPSBANK1', 'SHENTON WAY', NULL, 'SINGAPORE CITY',"
                  + " 'SGD', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'Y', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'uth2 name1', NULL, NULL, NULL )";
       
    
    
    public static final String SQL_CREATE_CUSTOMER_ACCOUNT_2=
			  "Insert into GTP_CUSTOMER_ACCOUNT (CUSTOMER_ID,ACCOUNT_ID,REFERENCE,NICKNAME) values (20000,"+ACCOUNT_ID_2+",null,null)";
    public static final String SQL_CREATE_ACCOUNT_2 =
    		 "INSERT INTO GTP_ACCOUNT ( ACCOUNT_NO, ACCOUNT_ID, BO_CUST_NUMBER, BRCH_CODE, DESCRIPTION, ACCOUNT_TYPE, FORMAT,"
                     + " OWNER_TYPE, ISO_CODE, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, DOM, COUNTRY, BANK_ABBV_NAME, BANK_NAME, BANK_ADDRESS_LINE_1,"
                     + " BANK_ADDRESS_LINE_2, BANK_DOM, CUR_CODE, ROUTING_BIC, BRANCH_NO, OVERDRAFT_LIMIT, INTEREST_RATE, INTEREST_RATE_MATURITY, INTEREST_RATE_CREDIT,"
                     + " INTEREST_RATE_DEBIT, PRINCIPAL_AMOUNT, MATURITY_AMOUNT, START_DATE, END_DATE, ACTV_FLAG, BO_TYPE, EMAIL, MAX_TRANSFER_LIMIT,"
                     + " BANK_CHIPS_UID, INTERMEDIARY_COUNTRY, INTERMEDIARY_BANK_NAME, INTERMEDIARY_BRANCH_NO, INTERMEDIARY_CHIPS_UID,"
                     + " INTERMED_BANK_ADDRESS_LINE_1, INTERMED_BANK_ADDRESS_LINE_2, INTERMEDIARY_BANK_DOM, BANK_ID, ACCT_NAME, CREATED_DTTM, MODIFIED_DTTM, NICKNAME ) VALUES ( 'testaccount2', "+ACCOUNT_ID_2+", NULL, '00001', NULL, '01', '02', '05', 'AMIYAL80INR', NULL, NULL, NULL, NULL, 'SG', NULL, 'MEPSBANK1', 'SHENTON WAY', NULL, 'SINGAPORE CITY',"
                     + " 'SGD', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'Y', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'uth2 name1', NULL, NULL, NULL )";
    
    public void fetchStatementInfo(AccountStatement acctStmt, Integer acctId, Integer idx)
    {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
           
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(SQL_FETCH_STATEMENT_INFO);
            preparedStmt.setInt(1, acctId);
            preparedStmt.setInt(2, idx);
            rset = preparedStmt.executeQuery();
            // Only the first matching row is copied. If no row matches, or the query fails,
            // acctStmt is left as it was, so its statement id stays unset and the caller's null or
            // isNull assertion catches it.
            if (rset.next())
            {
                acctStmt.getStatement_id().setValue(rset.getInt(1));
                acctStmt.getAccount_id().setValue(rset.getInt(2));
                acctStmt.getBrch_code().setValue(rset.getString(3));
                acctStmt.getType().setValue(rset.getString(4));
                acctStmt.getIdx().setValue(rset.getInt(5));
                acctStmt.getSeq_idx().setValue(rset.getInt(6));
                acctStmt.getDescription().setValue(rset.getString(7));
               
            }
            // The result set and statement are closed on the normal path and their references
            // cleared, so the finally block does not close them again.
            rset.close();
            rset = null;
            preparedStmt.close();
            preparedStmt = null;
        }
        catch (Exception e)
        {
            // The exception is logged and swallowed, so a failed query looks the same to the
            // caller as "no statement stored".
            LOG.error ("unable to fetch statement details" + e);
           
        }
        finally
        {
            try
            {
              
                // preparedStmt is non-null here only when an exception hit before the normal close
                // in the try block. That keeps it from being closed twice.
                if (preparedStmt != null)
                    try
                    {
                        preparedStmt.close();
                    }
                    catch (Exception ee)
                    {
                        LOG.error( "Low level error", ee);
                    }
                // The connection goes back to the pool on every path, including after a failed
                // query.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                LOG.error( "Low level error", eee);
            }
        }
    }
    
    
    public String[] getRequiredFields(String xml)
    {
        // Only slots 0 (statement index) and 1 (sequence) are set; the other eight stay null. If
        // the message has no 28C tag, both values are null and the callers' Integer constructors
        // throw NumberFormatException.
        String[] fields=new String[10];
        // The 28C line runs from ":28C:" to the line feed; the index is the text before "/" and
        // the sequence is the text between "/" and the carriage return. For ":28C:5/1\r\n" this
        // gives "5" and "1". The resource files therefore need CRLF line endings: with a bare LF
        // the sequence comes back null and the Integer parse in the caller throws.
        String sequence = StringUtils.substringBetween(xml, ":28C:", "\n");
        String idx=StringUtils.substringBefore(sequence, "/");
        String seqIdx=StringUtils.substringBetween(sequence, "/","\r");
        fields[0]=idx;
        fields[1]=seqIdx;
        return fields;
    }
    
   
    public void prepareData(){
		 Connection con = null;
	     PreparedStatement preparedStmt = null;
	     ResultSet rset = null;
	     try
	     {
	        
	         con = PoolBrokerService.getConnection();
	         // The order is company, then account, then its customer-account link, for each
	         // account. Each link row names the company id and an account id that are inserted
	         // earlier.
	         preparedStmt = con.prepareStatement(SQL_CREATE_COMPANY);
	         preparedStmt.executeUpdate();
	         preparedStmt.close();
	         preparedStmt = null;
	         preparedStmt = con.prepareStatement(SQL_CREATE_ACCOUNT_1);
	         preparedStmt.executeUpdate();
	         preparedStmt.close();
	         preparedStmt = null;
	         preparedStmt = con.prepareStatement(SQL_CREATE_CUSTOMER_ACCOUNT_1);
	         preparedStmt.executeUpdate();
	         preparedStmt.close();
	         preparedStmt = null;
	         preparedStmt = con.prepareStatement(SQL_CREATE_ACCOUNT_2);
	         preparedStmt.executeUpdate();
	         preparedStmt.close();
	         preparedStmt = null;
	         preparedStmt = con.prepareStatement(SQL_CREATE_CUSTOMER_ACCOUNT_2);
	         preparedStmt.executeUpdate();
	         preparedStmt.close();
	         preparedStmt = null;
	     }
	     catch (Exception e)
	     {
	         // Any failed insert skips all later inserts, and the error is only logged. A test
	         // then fails later, at its lookup, rather than here.
	         LOG.error ("unable to fetch statement details" + e);
	        
	     }
	     finally
	     {
	         try
	         {
	          
	             if (preparedStmt != null)
	                 try
	                 {
	                     preparedStmt.close();
	                 }
	                 catch (Exception ee)
	                 {
	                     LOG.error( "Low level error", ee);
	                 }
	             PoolBrokerService.releaseConnection(con);
	         }
	         catch (Exception eee)
	         {
	             LOG.error( "Low level error", eee);
	         }
	     }
    
    }


    /**
     * Test Index Sequence Number Mt940 message i.e. 28C tag.Different postings same account<br>
     * Checks that account statements sent via incoming MT940 messages are not duplicated for the same account<br>
     * is processed bank using the same index sequence.
     * <br>
     * pre-conditions<br>
     * =============<br>
     * - Incoming MT940 SMG is available under /test/resources/mt940
     * <br>
     * test steps<br>
     * ==========<br>
     * 1) Receive an new incoming  MT940 Single posting --> OK<br>
     * 2) Receive an new incoming  MT940 Single posting ( of the same format with different postings) --> OK<br>
     * <br>
     * expected result<br>
     * ===============<br>
     * 1) New AS are created each time an detailed MT940 SMG come in with different postings
     * @throws Exception
     */
    @Test
    public void testDifferentStmtsForSameAccount() throws Exception {
        // The same named interface is used by every test. Each message is fed to it as one string.
        Interface intface =Interfaces.getInterface(INTERFACE_NAME);
        Integer acctId1=ACCOUNT_ID_1;
        Integer idx = null;
        try {
            PoolBrokerService.beginTransaction();
            // The fixture rows are inserted after beginTransaction, and every test ends with
            // rollbackTransaction. That way the fixed ids 20000, 100000 and 200000 are inserted
            // again on each run.
            prepareData();
            /* Feed a fully valued MT940 message */
            InputStream msg = MOBIMessagingUTest.class
                    .getResourceAsStream(MT940_FULL_SINGLE);
            String xmlString = IOUtils.toString(msg, "UTF-8");
            String[] fields=getRequiredFields(xmlString);
            idx = new Integer(fields[0]);
            // The sequence is parsed but not compared in this test. The parse still fails the test
            // early if the 28C value has no "/" part.
            Integer seqIdx = new Integer(fields[1]);
            // The raw file content goes through the whole interface chain, from the incoming
            // message through to the stored account statement.
            intface.run(xmlString);
           
            /**fetch the statement and verify a value is inserted against that**/
            AccountStatement acctStmt= new AccountStatement();
            fetchStatementInfo(acctStmt,acctId1, idx);
            Integer stmd_id= acctStmt.getStatement_id().getValue();
            /*Feed one more MT940 with different statement details*/
            InputStream msg2 = MOBIMessagingUTest.class
                    .getResourceAsStream(MT940_FULL_SINGLE_2);
            String xmlString2 = IOUtils.toString(msg2, "UTF-8");
            fields=getRequiredFields(xmlString2);
            idx = new Integer(fields[0]);
            seqIdx = new Integer(fields[1]);
            intface.run(xmlString2);
            /**fetch the statement again and check whether values are different against both the messages**/
            AccountStatement acctStmt2= new AccountStatement();
            // The lookup uses the index parsed from the second message, so this finds the
            // statement that message created.
            fetchStatementInfo(acctStmt2,acctId1, idx);
            /* Check if statement id got stored*/
            Integer stmd_id2= acctStmt2.getStatement_id().getValue();
            /* Values are different for both the messages*/
            Assert.assertTrue(stmd_id!=null && stmd_id2!=null);
            // Different postings under the same account must produce two separate statement rows.
            Assert.assertFalse(stmd_id.equals(stmd_id2));
           
        } finally {
            // The rollback sits in finally so that fixture and statement rows are undone even when
            // an assertion fails.
            PoolBrokerService.rollbackTransaction();
        }
    }


    /**
     * Test Index Sequence Number Mt940 message i.e. 28C tag.Same postings same account
     * Checks that same account statements sent via incoming MT940 messages are not duplicated for the same account
     * is processed bank using the same index sequence
     * <br>
     * pre-conditions<br>
     * =============<br>
     * - Incoming MT940 SMG is available under /test/resources/mt940
     * <br>
     * test steps<br>
     * ==========<br>
     * 1) Receive an new incoming  MT940 Single posting --> OK<br>
     * 2) Check the stored statement for a duplicate sequence --> OK
     * <br>
     * expected result<br>
     * ===============<br>
     * 1) The stored statement is reported by the duplicate sequence check
     * @throws Exception
     */

    @Test
    public void testDuplicateMT940Messages() throws Exception {
        Interface intface =Interfaces.getInterface(INTERFACE_NAME);
        Integer acctId=ACCOUNT_ID_1;
        Integer idx = null;
        try {
            PoolBrokerService.beginTransaction();
            prepareData();
            /* Feed a fully valued MT940 message */
            InputStream msg = MOBIMessagingUTest.class
                    .getResourceAsStream(MT940_FULL_SINGLE);
            String xmlString = IOUtils.toString(msg, "UTF-8");
            String[] fields=getRequiredFields(xmlString);
            idx = new Integer(fields[0]);
            Integer seqIdx = new Integer(fields[1]);
            intface.run(xmlString);
            /**fetch the statement and verify a value is inserted against that**/
            AccountStatement acctStmt= new AccountStatement();
            fetchStatementInfo(acctStmt,acctId, idx);
           
            /* same statement is validated for the duplication of the sequence*/
            boolean res=AccountStatementsSet.checkDuplicateSequence(acctId.toString(), acctStmt);
            Assert.assertTrue(res);
           
        } finally {
            PoolBrokerService.rollbackTransaction();
        }
    }


    /**
     * Test Index Sequence Number Mt940 message i.e. 28C tag.Same postings same account
     * Checks that same account statements sent via incoming MT940 messages are not duplicated for the same account
     * is processed bank using the same index sequence
     * <br>
     * pre-conditions<br>
     * =============<br>
     * - Incoming MT940 SMG is available under /test/resources/mt940
     * <br>
     * test steps<br>
     * ==========<br>
     * 1) We feed one file-this test goes through the interface chain
     * and SMG gets converted all the way to Accountstatement
     *
     * <br>
     * expected result<br>
     * ===============<br>
     * 1) New AS is added on the account
     * @throws Exception
     */

    @Test
    public void testInterfaceChain() throws Exception {
        Interface intface =Interfaces.getInterface(INTERFACE_NAME);
        Integer acctId=ACCOUNT_ID_1;
        Integer idx = null;
        try {
            PoolBrokerService.beginTransaction();
            prepareData();
            /* Feed a fully valued MT940 message */
            InputStream msg = MOBIMessagingUTest.class
                    .getResourceAsStream(MT940_FULL_SINGLE);
            String xmlString = IOUtils.toString(msg, "UTF-8");
            String[] fields=getRequiredFields(xmlString);
            idx = new Integer(fields[0]);
            Integer seqIdx = new Integer(fields[1]);
            intface.run(xmlString);
           
            /**fetch the statement and verify a value is inserted against that**/
            AccountStatement acctStmt= new AccountStatement();
            fetchStatementInfo(acctStmt,acctId, idx);
            /* Check if statement id got stored*/
            Assert.assertTrue(!(acctStmt.getStatement_id().isNull()));
           
           
        } finally {
            PoolBrokerService.rollbackTransaction();
        }
    }


    /**
     * Test Index Sequence Number Mt940 message i.e. 28C tag, different accounts same postings
     * Checks that same account statements sent via incoming MT940 messages are stored for each account
     * when they use the same index sequence
     * <br>
     * pre-conditions<br>
     * =============<br>
     * - Incoming MT940 SMG is available under /test/resources/mt940
     * <br>
     * test steps<br>
     * ==========<br>
     * 1) Receive an new incoming  MT940 Single posting --> Ok<br>
     * 2) Receive an new incoming  MT940 Single posting(same posting;different account) --> Ok<br>
     * <br>
     * expected result<br>
     * ===============<br>
     * 1) ASs are added to their respective accounts --> Ok
     * @throws Exception
     */

    @Test
    public void testSameSequenceForDifferentAccounts() throws Exception {
        Interface intface =Interfaces.getInterface(INTERFACE_NAME);
        Integer acctId1=ACCOUNT_ID_1;
        Integer acctId2=ACCOUNT_ID_2;
        Integer idx1 = null;
        Integer idx2 = null;
        Integer seqIdx1=null;
        Integer seqIdx2=null;
        try {
			PoolBrokerService.beginTransaction();
			prepareData();
			/* Feed a fully valued MT940 message*/
			InputStream msg = MOBIMessagingUTest.class.getResourceAsStream(
					MT940_FULL_SINGLE);
			String xmlString = IOUtils.toString(msg, "UTF-8");
			String[] fields=getRequiredFields(xmlString);
			idx1= new Integer(fields[0]);
			seqIdx1= new Integer(fields[1]);
            intface.run(xmlString);

            /**fetch the statement and verify a value is inserted against that**/
            AccountStatement acctStmt= new AccountStatement();
            fetchStatementInfo(acctStmt,acctId1, idx1);
            Integer stmd_id= acctStmt.getStatement_id().getValue();
            /* feed a MT940 File with the same postings and seq for a different account*/
            InputStream msg2 = MOBIMessagingUTest.class
                    .getResourceAsStream(MT940_FULL_SINGLE_3);
            String xmlString2 = IOUtils.toString(msg2, "UTF-8");
			fields = getRequiredFields(xmlString2);
			idx2 = new Integer(fields[0]);
			seqIdx2 = new Integer(fields[1]);
            intface.run(xmlString2);

            /**fetch the statement and verify a value is inserted for each of the messages for different accounts**/
            AccountStatement acctStmt2= new AccountStatement();
            // The second file must be booked to ACCOUNT_ID_2. The lookup searches only that
            // account with the second message's index.
            fetchStatementInfo(acctStmt2,acctId2, idx2);
            Integer stmd_id2= acctStmt2.getStatement_id().getValue();
            // same index and sequence for both the statements.
            Assert.assertTrue(idx1!=null && idx2!=null);
            // These checks hold the premise of the test: both files carry the same 28C index and
            // sequence, so only the account tells them apart.
            Assert.assertTrue(idx1.equals(idx2));
            Assert.assertTrue(seqIdx1!=null && seqIdx2!=null);
            Assert.assertTrue(seqIdx1.equals(seqIdx2));
            //AccountStatement are different
            Assert.assertTrue(stmd_id != null && stmd_id2 != null);
            // The same index and sequence on different accounts must still give two statement
            // rows.
            Assert.assertFalse(stmd_id.equals(stmd_id2));
        } finally {
            PoolBrokerService.rollbackTransaction();
        }
    }
    
    
    /**
     * Test Index Sequence Number Mt940 message i.e. 28C tag.Split MT940 message.Same account 
     * Checks that split (continuation) account statements sent via incoming MT940 messages get registered for the same account.
     * is processed bank using the same index sequence
     * <br>
     * pre-conditions<br>
     * =============<br>
     * - Incoming MT940 SMG is available under /test/resources/mt940
     * <br>
     * test steps<br>
     * ==========<br>
     * 1) Receive an new incoming  MT940 Single posting split into two message --> OK<br>
     * <br>
     * expected result<br>
     * ===============<br>
     * 1) Both parts belong to the same AS with different sequence numbers
     * @throws Exception
     */
    
    @Test
    public void testSplitMessages() throws Exception {
        Interface intface =Interfaces.getInterface(INTERFACE_NAME);
        Integer acctId=ACCOUNT_ID_1;
        Integer idx = null;
        try {
            PoolBrokerService.beginTransaction();
            prepareData();
            /* Feed a fully valued MT940 message*/
            InputStream msg = MOBIMessagingUTest.class
                    .getResourceAsStream(MT940_SPLIT_1);
            String xmlString = IOUtils.toString(msg, "UTF-8");
            String[] fields=getRequiredFields(xmlString);
            idx= new Integer(fields[0]);
            Integer seqIdx= new Integer(fields[1]);
            intface.run(xmlString);
           
            /**fetch the statement and verify a value is inserted against that**/
            AccountStatement acctStmt= new AccountStatement();
            fetchStatementInfo(acctStmt,acctId, idx);
            Integer stmd_id= acctStmt.getStatement_id().getValue();
            // Taken right after the first part, before the second part is fed in, so it holds the
            // first part's sequence.
            Integer returnedSeqIdx1=acctStmt.getSeq_idx().getValue();
            /* Feed the second part of the split MT940 */
            InputStream msg2 = MOBIMessagingUTest.class
                    .getResourceAsStream(MT940_SPLIT_2);
            String xmlString2 = IOUtils.toString(msg2, "UTF-8");
            fields=getRequiredFields(xmlString2);
            idx= new Integer(fields[0]);
            seqIdx= new Integer(fields[1]);
            intface.run(xmlString2);
            AccountStatement acctStmt2= new AccountStatement();
            // The index is read again from the second part. Because the next assertion expects the
            // same statement id, both split files must share the 28C statement number and differ
            // only in the sequence part.
            fetchStatementInfo(acctStmt2,acctId, idx);
            Integer stmd_id2= acctStmt2.getStatement_id().getValue();
            Integer returnedSeqIdx2=acctStmt2.getSeq_idx().getValue();
            Assert.assertTrue(stmd_id != null && stmd_id2 != null);
            // The two parts must keep distinct sequence numbers while belonging to one statement.
            Assert.assertFalse(returnedSeqIdx1.equals(returnedSeqIdx2));
            Assert.assertTrue(stmd_id.equals(stmd_id2));
            
           
        } finally {
            PoolBrokerService.rollbackTransaction();
        }
    }
}
