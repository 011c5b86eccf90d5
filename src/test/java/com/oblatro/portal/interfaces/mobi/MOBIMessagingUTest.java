/*
 * JUnit tests that push messages through named interface chains and check what the chains produce,
 * in both directions. Outgoing fund-transfer, cheque-request, customer-enablement and
 * credential-print messages are compared as XML with control resources. Incoming customer
 * registration, payment-response and exchange-rate messages are checked through the objects the
 * chain leaves behind or the records it writes. Each case fetches an Interface by name, seeds its
 * Environment with entries such as language, banks, user or mode, calls run with an XML string, a
 * mock product file or a parameter map, and then reads named Environment entries back. Helpers
 * that touch the database open a PoolBrokerService transaction first and roll it back in a finally
 * block, even when an assertion throws.
 */
package com.oblatro.portal.interfaces.mobi;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.components.FileWriter;
import com.oblatro.portal.interfaces.components.JMSQueueSerializer;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.Company;
import com.oblatro.portal.interfaces.incoming.CompanyFile;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.incoming.ExchangeRateFile;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.user.common.CompanyHandlerMC;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.SortedMap;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.custommonkey.xmlunit.XMLAssert;
import org.hamcrest.core.Is;
import org.junit.Assume;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MOBIMessagingUTest extends BaseMOBIMessagingTest {

  /**
   * LOG.
   */
  private static final Logger LOG = LoggerFactory.getLogger(MOBIMessagingUTest.class);
  
  /**
   * Comma-separated bank list handed to the helpers, which split it on commas into the banks
   * Environment entry; a single name with no comma yields a one-element list.
   */
  private static final String INTERFACE_BANKS = "Oblatro";
  
  /**
	  * This method test that existing default reference of corporate customer is
	  * not modified.
	  * Verification done is that the street name of corporate 
	  * customer is not modified despite of corporate customer info_xml being 
	  * modified.
	  * 
	  * @throws Exception 
	  */
	 @Test
	 public void testDispatchCheckDefaultReferenceUpdation() throws Exception {
	    	
	    	// Uses the shared bank list, so the helper sets a one-element banks entry before
	    	// running the registration input and its two update inputs, in that order, on the same
	    	// chain.
	    	checkDefaultCustomerReference
	    		("REG", 		
	    		"/test/resources/corporate_reg_input.xml",  
	    		"/test/resources/corporate_reg_update1.xml",    	
	    		"/test/resources/corporate_reg_update2.xml",
	    		"mhubportalcustomerintest",
	    		INTERFACE_BANKS,
	    		"/test/resources/cusenareq_result.xml",
	            "/test/resources/login_result.xml",
	            "/test/resources/password_result.xml");
	 }  
       
	 /**
	  * This method test that existing default reference of corporate customer is
	  * not modified.
	  * Verification done is that the street name of corporate 
	  * customer is not modified despite of corporate customer info_xml being 
	  * modified.
	  * banks value is kept empty.
	  * @throws Exception 
	  */
	 @Test
	 public void testDispatchCheckDefaultReferenceUpdationNullBanks() throws Exception {
	    	
	    	// Passes an empty bank string rather than null, so the helper still sets the banks
	    	// entry. StringUtils.split returns an empty array for an empty string, which gives an
	    	// empty list instead of leaving the entry unset.
	    	checkDefaultCustomerReference
	    		("REG", 		
	    		"/test/resources/corporate_reg_input.xml",  
	    		"/test/resources/corporate_reg_update1.xml",    	
	    		"/test/resources/corporate_reg_update2.xml",
	    		"mhubportalcustomerintest",
	    		"",
	    		"/test/resources/cusenareq_result.xml",
	            "/test/resources/login_result.xml",
	            "/test/resources/password_result.xml");
	 }  
   
    /**
     * Outgoing cheque-book request: CQBKR is handed to MockObjects.mockSecureEmailFile, and the
     * chain output must be XML-equal to the cheque-book control resource.
     */
    @Test
    public void testDispatchChqRequestMessage() throws Exception
    {
        // Goes through the secure-email helper rather than testDispatchMOBIMessage, because this
        // message is built from a SecureEmailFile mock instead of a FundTransferFile mock.
        testDispatchChqRequestMessage("REQUEST", 
        		"CQBKR", 
                "mhubxmlout", 
                "/test/resources/request_cheque_book_result.xml");
    	        
    }

    /**
     * Outgoing fund transfer of type INT through the same chain as the PAY and SWF cases; only the
     * label, the mock transfer type and the control file differ.
     */
    @Test
    public void testDispatchCIXMessage() throws Exception
    {
        testDispatchMOBIMessage("CIX", 
        		"INT", 
                "mhubxmlout", 
                "/test/resources/cix_result.xml");
    	        
    }
    
    /**
     * Customer Enablement Printing Mhub to Portal
     */
    @Test
    public void testDispatchCusenablePrintMessageMhubToPortal() throws Exception {
    	// Inbound registration through the customer-in test chain. One run must produce enable,
    	// login and password messages that match their control files, and must leave its companies
    	// retrievable from the portal.
    	mhubToPortalCustEnable("REG", 		
    						"/test/resources/corporate_reg_input.xml",  
    						"mhubportalcustomerintest",
    						INTERFACE_BANKS,
    						"/test/resources/cusenareq_result.xml",
    		                "/test/resources/login_result.xml",
    		                "/test/resources/password_result.xml");
    }

    /**
     * Customer Enablement Printing Portal to Mhub
     */
    @Test
    public void testDispatchCusenablePrintMessagePortaltoMhub() throws Exception {
    	// Outbound direction: the chain is driven by a map holding customer references rather than
    	// an XML string, so only the enable control file is compared.
    	portalToMhubCustEnable("CUSENAREQ", 		
    			   "mhubenablexmlouttest",
    			   INTERFACE_BANKS,
    			   "/test/resources/cusenareq_result.xml");
    }
    /**
     * Login Credentials Printing Portal to MHUB
     */
    @Test
    public void testDispatchLoginPrintMessagePortaltoMhub() throws Exception {
    	// Builds a company and a user, runs the login-print chain for that user, and compares the
    	// message with the login control file.
    	portalToMhubLoginPrintTest("PMB", 		
    			   "mhubloginprintouttest",
    			   "/test/resources/login_result.xml");
    }
    
    /**
     * Password Credentials Printing Portal to MHUB
     */
    @Test
    public void testDispatchPasswordPrintMessagePortaltoMhub() throws Exception {
    	// Same set-up as the login print, but the chain under test and the Environment entry read
    	// back are the password ones.
    	portalToMhubPasswordPrintTest("PMB", 		
    			   "mhubpasswordprintouttest",
    			   "/test/resources/password_result.xml");
    }
    
    /**
     * Password Reset Printing Portal to MHUB
     */
    @Test
    public void testDispatchPasswordResetPrintMessagePortaltoMhub() throws Exception {
    	// Same set-up again, read back from the portalresetpassword entry and compared with the
    	// reset control file.
    	portalToMhubResetPasswordPrintTest("PMB", 		
    			   "mhubpasswordresetprintouttest",
    			   "/test/resources/password_reset_result.xml");
    }
    
    @Test
    public void testDispatchPAYMessage() throws Exception
    {
        // Fund transfer of type DOM; the first writer or queue output must match the PAY control
        // resource.
        testDispatchMOBIMessage("PAY", 
        		"DOM", 
                "mhubxmlout", 
                "/test/resources/pay_result.xml");
    	        
    }

    @Test
    public void testDispatchSWFMessage() throws Exception
    {
        // Fund transfer of type MT103; compared with the SWF control resource in the same way as
        // the PAY case.
        testDispatchMOBIMessage("SWF", 
        		"MT103", 
                "mhubxmlout", 
                "/test/resources/swf_result.xml");
    	        
    }
    
    /**
     * test receiving of PAYRES message
     */
    @Test
    public void testIncomingPAYRESPMessage() throws Exception
    {
        // Inbound payment response: the chain must store exactly one TransactionProductFile
        // through its DatabaseSerializer, carrying fixed reference, transaction and status values.
        LOG.info("Running testIncomingPAYRESPMessage() with " + 
        "messageType = PAYRESP");
        
        // read the input file (payresp_input.xml) for the chain mhubportalcustomerin
        
        InputStream inputXMLStream = getClass().getResourceAsStream(
            "/test/resources/payresp_input.xml");
        
        // Decodes with the portal's default encoding; the helpers further down hard-code UTF-8
        // when they read their resources.
        String inputXMLString = IOUtils.toString(inputXMLStream, DefaultResourceProvider.DEFAULT_ENCODING);
        // The stream is closed as soon as it is read, so the assumption below only checks the
        // string.
        IOUtils.closeQuietly(inputXMLStream);
        // If the input file is missing, we abort the test at this point
        Assume.assumeNotNull(inputXMLString);
        
        // Retrieve the chain mhubportalcustomerin to test the conversion of that specific file
        final Interface intface = Interfaces.getInterface("mhubportalcustomerintest");
        // The Environment carries data both ways: entries set here are read by the chain's
        // components, and the results are read back from the same object after run.
        Environment environment = intface.getEnvironment();
        
        // Mode set to test allows this test case to retrieve the result
        // in the test_result entry instead of saving it in the database
        environment.setEntry("mode", "test");
        // Language comes from DefaultResourceProvider.LANGUAGE here, while the helpers read it
        // from the Jetspeed locale.default.language resource.
        environment.setEntry("language", DefaultResourceProvider.LANGUAGE);
        // Splitting on commas turns the single literal into a one-element list; a comma-separated
        // value would give one element per name.
        environment.setEntry("banks", java.util.Arrays.asList(StringUtils.split("BANK_NAME", ',')));
        
        // Run the mhubportalcustomerin test chain with the XML input
        intface.run(inputXMLString);
        
        // Check the test result
        SortedMap<String, Object> test_result = (SortedMap<String, Object>)environment.getEntry("test_result");
        
        // An empty test_result means the chain stored nothing in test mode, and the else branch
        // fails the test with that message.
        if (test_result.size() > 0)
        {
            // Only entries filtered by the DatabaseSerializer simple name are inspected, because
            // other components can add their own results to the same map.
            SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
            
            // Counts matching files across all filtered entries, so the final check catches both a
            // missing file and a duplicate.
            int fileCount = 0;
            
            // With an empty filtered map the loop is skipped, fileCount stays 0 and the assertion
            // below fails.
            if (filtered_test_result.size()>=1)
            {
                // For each output of the interface
                for (String key : filtered_test_result.keySet())
                {
                    // We cannot assume the nature of the output of the interface so we want to look at each output
                    // individually                          
                    final Object currentObject = filtered_test_result.get(key);
                    // Each serialized object is logged with its key, so a failing count can be
                    // traced to what the chain actually saved.
                    LOG.info("Database serializer saved the object ("+currentObject.toString()+") with the key " + key);
                    
                    // Save every TransactionProductFile in the results, there should be exactly one
                    if (currentObject instanceof TransactionProductFile)
                    {
                        // The instanceof check above guarantees this cast succeeds.
                        final TransactionProductFile currentFile = (TransactionProductFile)currentObject;
                        Assert.assertNotNull("The TransactionProductFile generated by the interfaces cannot be null.", currentFile);
                        // The product inside the file holds the values checked below; a null
                        // product fails here before any field is read.
                        final TransactionProduct currentProduct = currentFile.getProduct();
                        Assert.assertNotNull("The TransactionProduct insinde the TransactionProductFile generated by the interfaces cannot be null.", currentProduct);
                        // Values are compared as exact strings through Is.is, so the leading zeros
                        // in the status codes below matter: 4 would not match 04.
                        org.junit.Assert.assertThat("The ref_id in the TransactionProduct doesn't match the control value.", currentProduct.getRef_id().getValue(), Is.is("FT70011234567890"));
                        org.junit.Assert.assertThat("The tnx_id in the TransactionProduct doesn't match the control value.", currentProduct.getTnx_id().getValue(), Is.is("70010112345678"));
                        org.junit.Assert.assertThat("The tnx_stat_code in the TransactionProduct doesn't match the control value.", currentProduct.getTnx_stat_code().getValue(), Is.is("04"));
                        // This line checks prod_stat_code, although its message text names
                        // tnx_stat_code.
                        org.junit.Assert.assertThat("The tnx_stat_code in the TransactionProduct doesn't match the control value.", currentProduct.getProd_stat_code().getValue(), Is.is("03"));                        
                        
                        // Counted only after all four field checks pass, because any mismatch
                        // throws before this point.
                        fileCount++;
                    }
                    else
                    {
                        // Objects of other types are logged and do not count towards fileCount.
                        LOG.info("Database serializer saved the object ("+currentObject.toString()+") with the key " + key+". It has been ignored in the test.");
                    }
                }
            }
            // Fails for 0 files and for 2 or more, and the message reports the count found.
            org.junit.Assert.assertThat("The interface should generate exactly one TransactionProductFile. Found "+fileCount, 
                       fileCount,
                       Is.is(1));
        }
        else
        {
            // Reached only when test_result is empty.
            Assert.fail ("The interface chain mhubportalcustomerin failed to put a test result in the environment");
        }
    }

    /**
    * Importing FX Rates
    **/
    @Test
    public void testReceiveExchangeRateMessage() throws Exception {
    	 // Runs the one-rate resource with the shared bank list and returns the ExchangeRateFile
    	 // the chain left in the incomingfile entry.
    	 ExchangeRateFile incomingFile = importFXRate("EXCHANGERATE", 		
    			 					"/test/resources/fxrate.xml",
 					                "mhubportalcustomerintest", 
 					                INTERFACE_BANKS);
    	 // A null here means the chain did not put an incomingfile entry in the Environment.
    	 Assert.assertNotNull(incomingFile);
    	 org.junit.Assert.assertThat("The interface should generate exactly one Rate. Found " + incomingFile.size(), 
                incomingFile.size(),
                Is.is(1));
    	 // Index 0 is the only rate, because the size check above requires exactly one.
    	 Rate rate = (Rate) incomingFile.get(0);
    	Assert.assertEquals(rate.getIso_code().getValue(),"GBP");
    	// new BigDecimal(4.0478) holds the exact binary value of the double, which is not exactly
    	// 4.0478. setScale(4, HALF_UP) rounds it to 4.0478, and the parsed rate is rounded the
    	// same way, so equals, which also compares scale, sees two 4.0478 values of scale 4.
    	Assert.assertEquals(rate.getBuy_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    	// The mid rate is expected to equal the buy rate after the same four-place rounding.
    	Assert.assertEquals(rate.getMid_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    	// The bank abbreviation is expected to be "*" even though "Oblatro" is given as the bank
    	// list.
    	Assert.assertEquals(rate.getBank_abbv_name().getValue(), "*");
    }
    
    /**
     * Two-rate resource: the rates are checked by position, GBP at index 0 and USD at index 1, so
     * the order in the resource matters.
     */
    @Test
    public void testReceiveExchangeRateMessage2() throws Exception {
    	 // Same helper and bank list as the single-rate case; only the input resource changes.
    	 ExchangeRateFile incomingFile = importFXRate("EXCHANGERATE", 		"/test/resources/2fxrate.xml",
										"mhubportalcustomerintest", 
										INTERFACE_BANKS);
    	 Assert.assertNotNull(incomingFile);
    	 // The size must be 2 here, although the message text still says exactly one.
    	 org.junit.Assert.assertThat("The interface should generate exactly one Rate. Found " + incomingFile.size(), 
    			 	incomingFile.size(),
    			 	Is.is(2));
    	 Rate rate = (Rate) incomingFile.get(0);
    	Assert.assertEquals(rate.getIso_code().getValue(),"GBP");
    	// The wildcard bank abbreviation is checked only on the first rate.
    	Assert.assertEquals(rate.getBank_abbv_name().getValue(), "*");
    	Assert.assertEquals(rate.getBuy_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    	Assert.assertEquals(rate.getMid_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    	// The USD rate is checked for its code and both rates, with the same four-place rounding
    	// as the GBP rate.
    	rate = (Rate) incomingFile.get(1);
    	Assert.assertEquals(rate.getIso_code().getValue(),"USD");
    	Assert.assertEquals(rate.getBuy_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    	Assert.assertEquals(rate.getMid_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    }
    
    /**
     * Null banks makes the helper skip setting the banks entry, and the rate's bank abbreviation
     * is still expected to be the wildcard *.
     */
    @Test
    public void testReceiveExchangeRateMessageWhenBankIsNullorEmpty() throws Exception {
    	 // Same one-rate resource as the first exchange-rate test, so the same code and values are
    	 // expected.
    	 ExchangeRateFile incomingFile = importFXRate("EXCHANGERATE", 		"/test/resources/fxrate.xml",
					                "mhubportalcustomerintest", 
					                null);
    	 Assert.assertNotNull(incomingFile);
    	org.junit.Assert.assertThat("The interface should generate exactly one Rate. Found " + incomingFile.size(),
                incomingFile.size(),
                Is.is(1));
    	Rate rate = (Rate) incomingFile.get(0);
    	// Same check as the last line of this test, with expected and actual in JUnit's usual
    	// order.
    	Assert.assertEquals("*", rate.getBank_abbv_name().getValue());
    	Assert.assertEquals("GBP",rate.getIso_code().getValue());
    	Assert.assertEquals(rate.getBuy_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    	Assert.assertEquals(rate.getMid_tt_rate().getValue().setScale(4, RoundingMode.HALF_UP), new BigDecimal(4.0478).setScale(4, RoundingMode.HALF_UP));
    	Assert.assertEquals(rate.getBank_abbv_name().getValue(), "*");
    }
	 /**
     * This method test that existing default reference of corporate customer is
     * not modified.
     * Verification done is that the street name of corporate 
     * customer is not modified despite of corporate customer info_xml being 
     * modified.
     * 
     * @param messageType
     * @param xml - unmodified corporate customer to be registered in MOBI.
     * @param xmlUpdate1 - first modification to corporate customer. After this, 
     * corporate _cust table in portal is updated.  
     * @param xmlUpdate2 - second modification to corporate customer.After this, 
     * corporate_cust table in portal is not updated.
     * @param interfaceName
     * @param banks
     * @param custEnable
     * @param login
     * @throws Exception
     */
    private void checkDefaultCustomerReference(
        final String messageType, 
        final String xml,
        final String xmlUpdate1,
        final String xmlUpdate2,
        final String interfaceName,
        final String banks,
        final String custEnable,  
        final String login,
        final String password) throws Exception {
    	
        // Logs under the name of the first public test, whichever test calls this helper.
        LOG.info("Running testDispatchCheckDefaultReferenceUpdation() with " + 
            "messageType = " + messageType);

        // All three runs below use this one Interface and its single Environment, so entries set
        // here apply to every run.
        Interface intface = Interfaces.getInterface(interfaceName);
        final Environment environment = intface.getEnvironment();

        // Language is read from the Jetspeed resource key locale.default.language.
        environment.setEntry("language", JetspeedResources.getString(
                "locale.default.language"));
        
        // For cusenareq and login print message, no bank data is required. 
        if (banks != null) {
        	// A non-null banks value is always split on commas: INTERFACE_BANKS gives one element,
        	// and an empty string gives an empty list.
        	environment.setEntry("banks", java.util.Arrays.asList(
        		StringUtils.split(banks, ',')));
        }
        
        // A constant true, so the begin and the rollback in finally both always run; making it
        // false would let these writes persist.
        final boolean startTransaction = true;

        try {
            if (startTransaction) {
                // Started before any resource is read or chain run, so every write from the three
                // runs below happens inside this transaction.
                PoolBrokerService.beginTransaction();
            }
            // Absolute class-path lookups, because each path starts with a slash.
            final InputStream reg = MOBIMessagingUTest.class
            	.getResourceAsStream(xml);
            final InputStream regUpdate1 = MOBIMessagingUTest.class
            	.getResourceAsStream(xmlUpdate1);
            final InputStream regUpdate2 = MOBIMessagingUTest.class
            .	getResourceAsStream(xmlUpdate2);
            
            // All three inputs are read before the first run, so the later steps only re-run the
            // same Interface with different strings.
            final String xmlString = IOUtils.toString(reg, "UTF-8");
            final String xmlStringUpdate1 = IOUtils.toString(regUpdate1, "UTF-8");
            final String xmlStringUpdate2 = IOUtils.toString(regUpdate2, "UTF-8");
            IOUtils.closeQuietly(reg);
            IOUtils.closeQuietly(regUpdate1);
            IOUtils.closeQuietly(regUpdate2);
            
            // The registration run leaves its parsed companies in the companyFile entry, which is
            // read back right after.
            intface.run(xmlString);
            final CompanyFile companyObject = (CompanyFile)environment.getEntry("companyFile");
            
            //corporate customer created. check that corporate_cust table 
            //is not updated with address information.
            for (Company company: companyObject.getCompanyList())
            {
            	// Looked up by abbreviation; a CompanyNotFoundException or GTPException propagates
            	// out of this method and fails the test.
            	final GTPCompany gtpCompany = GTPSecurity.getCompany
            		(company.getAbbv_name().getValue());
            	
            	// After registration alone, the portal company must have no first address line.
            	Assert.assertNull(gtpCompany.getAddress_line_1());
            }
            
            // The first update must change the portal record, and the loop below checks that for
            // every company in the new companyFile.
            intface.run(xmlStringUpdate1);
            
            // Read again after this run, so the loop below sees the companies parsed from the
            // first update.
            final CompanyFile companyObject1 = (CompanyFile)environment.getEntry("companyFile");
            
            //corporate customer updated. check that corporate_cust table 
            //is updated with street_name information.
            for (Company company: companyObject1.getCompanyList())
            {
            	final GTPCompany gtpCompany = GTPSecurity.getCompany
        			(company.getAbbv_name().getValue());
                
                // getStringValue of the incoming street name is compared with the stored street
                // name, and the two must be equal after the first update.
                Assert.assertTrue(gtpCompany.getStreet_name().equals
                		(company.getStreet_name().getStringValue()));
            }
            
	    	// Set and saved only after the first update and before the second, so the second
	    	// update runs against a customer whose default reference has been saved. Moving this
	    	// earlier would change what the first update's assertion tests.
	    	final CustomerReference cref = MockObjects.mockCustomerReference();
            // Sets the default reference on the mock reference before saveIntoDB stores it.
            cref.setDefaultReference(new CodeField ("N034", "N"));
	        
            //saveIntoDB using portal user API to set default cust ref number.
            cref.saveIntoDB();
	        
	        //reread the customer reference file and save into database
            //through portal user interface
            intface.run(xmlStringUpdate2);
            
            //corporate customer updated again, but check that corporate_cust 
            //table is not updated with the changed street_name. 
            final CompanyFile companyObject2 = (CompanyFile)environment.getEntry("companyFile");
            // When the last run leaves no companies in the companyFile entry, this loop runs no
            // assertion.
            for (Company company: companyObject2.getCompanyList())
            {
            	final GTPCompany gtpCompany = GTPSecurity.getCompany
            		(company.getAbbv_name().getValue());
            	
                // The reverse of the first-update check: after the default reference is saved, the
                // second update must leave the stored street name different from the incoming one.
                Assert.assertFalse(gtpCompany.getStreet_name().equals
                		(company.getStreet_name().getStringValue()));
            }
            
        } finally {
            if (startTransaction) {
                // Rolled back in finally so it also runs when an assertion above throws.
                PoolBrokerService.rollbackTransaction();
            }
        }
    }
  
	// Runs the chain with a mock object and compares the message sent
    // to MQ with the control file
    private void testDispatchChqRequestMessage(
            final String messageType,
            String transferType, 
			String interfaceName, 
			String controlFile)
			throws Exception {
        
        // The log text names testDispatchMOBIMessage even in this cheque-request helper.
        LOG.info("Running testDispatchMOBIMessage() with " + 
            "messageType = " + messageType);
        
        // Create a set of mock objects, in case of failure, the test is ignored   
        final SecureEmailFile secureEmailTransferFile = MockObjects.mockSecureEmailFile(transferType);
        // The mock user is built from the product file, and its language fills the language entry
        // below.
        final GTPUser user = MockObjects.mockUser(secureEmailTransferFile);
        
        // If the mock objects are missing, we abort the test at this point
        Assume.assumeNotNull(secureEmailTransferFile);
        
        
        //create interface object for mhubxmlout chain
        final Interface intface = Interfaces.getInterface(interfaceName);
        // Mode test makes the chain put its output in the test_result entry, which is read after
        // run.
        final Environment environment = intface.getEnvironment();

        // Mode set to test allows this test case to retrieve the result
        // in the test_result entry instead of saving it in the database
        environment.setEntry("mode", "test");
        environment.setEntry("language", user.getLanguage());
        // The user entry gives chain components the submitting user along with the product file.
        environment.setEntry("user", user);
        
        //invoking chain for Outgoing Products Msg
        intface.run(secureEmailTransferFile);
        
        // Check the test result
        SortedMap<String, Object> test_result = (SortedMap<String, Object>)environment.getEntry("test_result");
        // Stays null unless a writer or queue output is found, and that null drives the failure
        // branch below.
        String test_result_xml = null;
        
        // The unchecked cast above assumes the chain stored a SortedMap; an empty map skips
        // straight to the failure.
        if (test_result.size() > 0)
        {
            // File writer output is preferred; the JMS queue output is used only when no entry is
            // filtered by the FileWriter name.
            SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, FileWriter.class.getSimpleName());
            // Fallback for chains that send to a queue instead of writing a file.
            if(filtered_test_result.size()<1) {
                filtered_test_result = InterfaceUtil.filterPrefix(test_result, JMSQueueSerializer.class.getSimpleName());
            }
            // If neither filter finds anything, test_result_xml stays null and the test fails.
            if (filtered_test_result.size()>=1)
            {
                // firstKey is the lowest key in the map's sort order, so when there are several
                // outputs only that one is compared.
                Object test_result_obj = filtered_test_result.get(filtered_test_result.firstKey());
                // Byte-array output is decoded with the portal's default encoding; any other
                // object is compared through its toString.
                if (test_result_obj instanceof byte[])
                {
                    test_result_xml = new String((byte[])test_result_obj, DefaultResourceProvider.DEFAULT_ENCODING);
                } 
                else 
                {
                    test_result_xml = test_result_obj.toString();
                }
            }
        }
        // Null means there were no results, or none from a FileWriter or JMSQueueSerializer.
        if (test_result_xml != null)
        {
            // The control resource is decoded with the same default encoding as byte-array output.
            InputStream control = MOBIMessagingUTest.class.getResourceAsStream(controlFile);
            String controlString = IOUtils.toString(control, DefaultResourceProvider.DEFAULT_ENCODING);
            IOUtils.closeQuietly(control);
            // XMLAssert.assertXMLEqual compares parsed documents rather than raw strings, so a
            // difference such as attribute order alone does not fail it. The message names all
            // four inputs to help find the failing case.
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Transfer type = " + transferType + ", Interface name = " + interfaceName+", Control file = " + controlFile, controlString, test_result_xml);
            
        } 
        else
        {
            // The failure message names the chain, since no output from it was found.
            Assert.fail ("The interface chain " + interfaceName + " failed to put a test result in the environment");
        }
    }
    
    // Runs the chain with a mock object and compares the message sent
    // to MQ with the control file
    private void testDispatchMOBIMessage(
            final String messageType,
			String transferType, 
			String interfaceName,  
			String controlFile)
			throws Exception {
        
        // Same flow as the cheque-request helper, but the product is a FundTransferFile mock of
        // the given transfer type.
        LOG.info("Running testDispatchMOBIMessage() with " + 
            "messageType = " + messageType);
        
        // Create a set of mock objects, in case of failure, the test is ignored   
        final FundTransferFile cixTransferFile = MockObjects.mockFundTransferFile(transferType);
        // The mock user is built from the transfer file; its language and the user itself go into
        // the Environment below.
        final GTPUser user = MockObjects.mockUser(cixTransferFile);
        
        // If the mock objects are missing, we abort the test at this point
        Assume.assumeNotNull(cixTransferFile);
        
        
        //create interface object for mhubxmlout chain
        final Interface intface = Interfaces.getInterface(interfaceName);
        // Setting mode to test again makes the chain leave its output in test_result for the
        // checks below.
        final Environment environment = intface.getEnvironment();

        // Mode set to test allows this test case to retrieve the result
        // in the test_result entry instead of saving it in the database
        environment.setEntry("mode", "test");
        environment.setEntry("language", user.getLanguage());
        environment.setEntry("user", user);
        
        //invoking chain for Outgoing Products Msg
        intface.run(cixTransferFile);
        
        // Check the test result
        SortedMap<String, Object> test_result = (SortedMap<String, Object>)environment.getEntry("test_result");
        String test_result_xml = null;
        
        if (test_result.size() > 0)
        {
            // Tries FileWriter results first and falls back to JMSQueueSerializer, as in the
            // cheque-request helper.
            SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, FileWriter.class.getSimpleName());
            if(filtered_test_result.size()<1) {
                filtered_test_result = InterfaceUtil.filterPrefix(test_result, JMSQueueSerializer.class.getSimpleName());
            }
            if (filtered_test_result.size()>=1)
            {
                // Only the entry with the lowest key is compared.
                Object test_result_obj = filtered_test_result.get(filtered_test_result.firstKey());
                if (test_result_obj instanceof byte[])
                {
                    test_result_xml = new String((byte[])test_result_obj, DefaultResourceProvider.DEFAULT_ENCODING);
                } 
                else 
                {
                    test_result_xml = test_result_obj.toString();
                }
            }
        }
        if (test_result_xml != null)
        {
            InputStream control = MOBIMessagingUTest.class.getResourceAsStream(controlFile);
            String controlString = IOUtils.toString(control, DefaultResourceProvider.DEFAULT_ENCODING);
            IOUtils.closeQuietly(control);
            // The comparison fails if the first writer or queue output is not XML-similar to the
            // control resource.
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Transfer type = " + transferType + ", Interface name = " + interfaceName+", Control file = " + controlFile, controlString, test_result_xml);
            
        } 
        else
        {
            Assert.fail ("The interface chain " + interfaceName + " failed to put a test result in the environment");
        }
    }

    /**
     * @param messageType
     * @param xml
     * @param interfaceName
     * @param banks
     * @param custEnable
     * @param login
     * @throws Exception
     */
    private void mhubToPortalCustEnable
    	(
    		final String messageType, 
    		final String xml,
    		final String interfaceName,
    		final String banks,
            final String custEnable,  
            final String login,
            final String password) throws Exception {
    	
        // Inbound customer registration followed by checks of three print messages and of the
        // stored companies.
        LOG.info("Running testDispatchCusenablePrintMessageMhubToPortal() with " + 
            "messageType = " + messageType);

        // One Interface supplies both the run and the Environment entries read back afterwards.
        final Interface intface = Interfaces.getInterface(interfaceName);
        final Environment environment = intface.getEnvironment();

        environment.setEntry("language", JetspeedResources.getString(
                "locale.default.language"));
        
        // For cusenareq and login print message, no bank data is required. 
        if (banks != null) {
        	// Banks is set only when non-null; the only caller passes the shared bank list.
        	environment.setEntry("banks", java.util.Arrays.asList(
        		StringUtils.split(banks, ',')));
        }
        
        final boolean startTransaction = true;

        try {
            if (startTransaction) {
                // Every database write from the run happens after this begin and is undone by the
                // rollback in finally.
                PoolBrokerService.beginTransaction();
            }

            final InputStream reg = MOBIMessagingUTest.class
            	.getResourceAsStream(xml);
            final String xmlString = IOUtils.toString(reg, "UTF-8");
            IOUtils.closeQuietly(reg);
            // A single run must produce three outbound messages, held in the custenable, login and
            // password entries, plus the companyFile entry checked at the end.
            intface.run(xmlString);
            
            /////////////////////Matching /cusenablemulti response with expected result.////////////
            //Create InputStream of control XML
            final Object testCustEnable = environment.getEntry("custenable");
            // The cut keeps the opening tag and drops the closing one: for output containing
            // <IFMid>42</IFMid> the result is <IFMid>42. If either tag is missing, indexOf returns
            // -1 and substring throws.
            String IfmId = testCustEnable.toString().substring(testCustEnable.toString().indexOf("<IFMid>"), testCustEnable.toString().indexOf("</IFMid>"));
            
            //create dynamic control file 
            final InputStream controlCustEnable = MOBIMessagingUTest.class.getResourceAsStream(custEnable);
            String controlString = IOUtils.toString(controlCustEnable, "UTF-8");
            IOUtils.closeQuietly(controlCustEnable);
            // Puts the generated identifier into the control text: a control holding
            // <IFMid></IFMid> becomes <IFMid>42</IFMid> for the example above. String.replace
            // changes every occurrence of the opening tag.
            controlString = controlString.replace("<IFMid>", IfmId);
            
            // Compared only after the substitution, because the identifier is generated by the run
            // and cannot be fixed in the control file.
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Interface name = " + interfaceName+", Control file = " + custEnable, controlString, testCustEnable.toString()); 
            
            /////////////////////Matching /printmessg response with expected result.////////////
            //Create InputStream of control XML
            final Object testLogin = environment.getEntry("login");
            // The same substitution is repeated for the login message, which carries its own
            // identifier.
            IfmId = testLogin.toString().substring(testLogin.toString().indexOf("<IFMid>"), testLogin.toString().indexOf("</IFMid>"));
            
            //create dynamic control file
            final InputStream controlLogin = MOBIMessagingUTest.class.getResourceAsStream(login);
            String controlStringLogin = IOUtils.toString(controlLogin, "UTF-8");
            IOUtils.closeQuietly(controlLogin);
            // Replaces the opening tag in the login control text with the tag plus this message's
            // identifier.
            controlStringLogin = controlStringLogin.replace("<IFMid>", IfmId);
            
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Interface name = " + interfaceName+", Control file = " + login, controlStringLogin, testLogin.toString());
            
            /////////////////////Matching /printmessg response with another expected result.////////////
            //Create InputStream of control XML
            final Object testPassword = environment.getEntry("password");
            // The password message gets its own identifier as well, so it is extracted separately.
            IfmId = testPassword.toString().substring(testPassword.toString().indexOf("<IFMid>"), testPassword.toString().indexOf("</IFMid>"));
            
            //create dynamic control file
            final InputStream controlPassword = MOBIMessagingUTest.class.getResourceAsStream(password);
            
            String controlStringPswd = IOUtils.toString(controlPassword, "UTF-8");
            IOUtils.closeQuietly(controlPassword);
            // Same substitution for the password control text.
            controlStringPswd = controlStringPswd.replace("<IFMid>", IfmId);
            
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Interface name = " + interfaceName+", Control file = " + password, controlStringPswd, testPassword.toString()); 
            
            final CompanyFile customerObject = (CompanyFile)environment.getEntry("companyFile");
            // Passes when at least one company from the run's companyFile is found in the portal.
            org.junit.Assert.assertTrue(verifyCustomer(customerObject));
            
        } finally {
            if (startTransaction) {
                // Undone even when one of the XML comparisons above throws.
                PoolBrokerService.rollbackTransaction();
            }
        }
    }
	/**
	 * @param messageType
	 * @param interfaceName
	 * @param custEnable
	 * @throws Exception
	 */
	private void portalToMhubCustEnable(
			final String messageType,
			final String interfaceName,
			final String banks, 
			final String custEnable
			) throws Exception {
    	
        // Outbound enablement: builds a company and a saved customer reference, then runs the
        // chain with them in a parameter map.
        LOG.info("Running testDispatchCusenablePrintMessagePortaltoMhub() with " + 
            "messageType = " + messageType);

        final Interface intface = Interfaces.getInterface(interfaceName);
        final Environment environment = intface.getEnvironment();

        // Only the language is taken from Jetspeed resources; the mock objects supply the rest.
        environment.setEntry("language", JetspeedResources.getString(
                "locale.default.language"));
        
        if (banks != null) {
        	// Banks is set only when non-null; the only caller passes the shared bank list.
        	environment.setEntry("banks", java.util.Arrays.asList(
        		StringUtils.split(banks, ',')));
        }
                
        final boolean startTransaction = true;

        try {
            if (startTransaction) {
                // The company, the reference and the chain's writes all happen after this begin.
                PoolBrokerService.beginTransaction();
            }
            
            //create a GTP Company
            
            final GTPCompany gtpCompany = MockObjects.mockGTPCompany();
            
            //set default reference
            final CompanyHandlerMC companyHandeler = new CompanyHandlerMC();
            // The handler is given the default reference and the mock company before the company
            // is created in the portal.
            companyHandeler.setDefaultReference("DEMOCOMP");
            companyHandeler.setCompany(gtpCompany);
            
            
            //save to db
            GTPSecurity.createCompany(gtpCompany);
            // The customer reference is saved before it is put in the set, so the chain receives a
            // reference already stored in the database.
            final CustomerReference cref = MockObjects.mockCustomerReference();
            cref.saveIntoDB();
            
            //create a CustomerReferenceSet 
            final CustomerReferenceSet enableCustomerReferences = new CustomerReferenceSet();
            
            // The set holds just this one reference, so the enable message covers a single
            // customer.
            enableCustomerReferences.getListOfCustomerReferences().add(cref);
            
            final HashMap interfaceParameters = new HashMap(3);
            // KEY_CUST_ENABLE_REFERENCES is the only key put in the map the chain reads.
            interfaceParameters.put("KEY_CUST_ENABLE_REFERENCES",
                                    enableCustomerReferences);
            
            // The outbound message is read back from the portalcustenable entry, not from
            // test_result.
            intface.run(interfaceParameters);
            
            /////////////////////Matching /cusenablemulti response with expected result.////////////
            //Create InputStream of control XML
            final Object testCustEnable = environment.getEntry("portalcustenable");
            // Keeps the opening tag and the identifier up to the closing tag, exactly as in the
            // inbound helper.
            String IfmId = testCustEnable.toString().substring(testCustEnable.toString().indexOf("<IFMid>"), testCustEnable.toString().indexOf("</IFMid>"));
            
            //create dynamic control file 
            final InputStream controlCustEnable = MOBIMessagingUTest.class.getResourceAsStream(custEnable);
            String controlString = IOUtils.toString(controlCustEnable, "UTF-8");
            IOUtils.closeQuietly(controlCustEnable);
            // Swaps the control's opening tag for the generated tag and identifier, so only the
            // rest of the message must match exactly.
            controlString = controlString.replace("<IFMid>", IfmId);
            
            // The message must be XML-similar to the enable control file after the substitution.
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Interface name = " + interfaceName+", Control file = " + custEnable, controlString, testCustEnable.toString()); 
            
            //verify db record of gtpcompany entry
            org.junit.Assert.assertTrue(verifyCompany(gtpCompany));
            
        } finally {
            // Removes the company and reference created above even when the comparison fails.
            if (startTransaction) {
                PoolBrokerService.rollbackTransaction();
            }
        }
    }
	
	/**
	 * @param messageType
	 * @param interfaceName
	 * @param login
	 * @throws Exception
	 */
	private void portalToMhubLoginPrintTest(
			final String messageType,
			final String interfaceName,
			final String login
			) throws Exception {
    	
        // Builds a company and a user in the portal, then runs the login-print chain with that
        // user.
        LOG.info("Running testDispatchLoginPrintMessagePortaltoMhub() with " + 
            "messageType = " + messageType);

        final Interface intface = Interfaces.getInterface(interfaceName);
        final Environment environment = intface.getEnvironment();

        // Language comes from Jetspeed resources; no banks entry is set for the print chains.
        environment.setEntry("language", JetspeedResources.getString(
                "locale.default.language"));
                        
        final boolean startTransaction = true;

        try {
            if (startTransaction) {
                // The company and user creation below happen inside this transaction.
                PoolBrokerService.beginTransaction();
            }
            
            // The company is created before the user that is built from it.
            final GTPCompany gtpCompany = MockObjects.mockGTPCompany();
            
            //save to db
            GTPSecurity.createCompany(gtpCompany);
            
            //create a GTPUserTnx
            final GTPUserTnx newUserTnx = MockObjects.mockGTPUser(gtpCompany);
            
            // The user is added with the literal password, and the same literal is put on the user
            // as a temporary value below.
            GTPSecurity.addUser(newUserTnx, "password");
            
            final HashMap interfaceParameters = new HashMap(1);
            // The password_value temp entry is set on the user before it goes into the map under
            // USER, so the chain can read it from the user.
            newUserTnx.setTemp("password_value","password");
            interfaceParameters.put("USER",
                                    newUserTnx);
            
            // The message is read back from the portallogin entry.
            intface.run(interfaceParameters);
            
            /////////////////////Matching /printmessage response with expected result.////////////
            //Create InputStream of control XML
            final Object testLogin = environment.getEntry("portallogin");
            // Same tag cut as in the other print helpers: the opening tag and identifier up to the
            // closing tag.
            String IfmId = testLogin.toString().substring(testLogin.toString().indexOf("<IFMid>"), testLogin.toString().indexOf("</IFMid>"));
            
            //create dynamic control file 
            final InputStream controlCustEnable = MOBIMessagingUTest.class.getResourceAsStream(login);
            String controlString = IOUtils.toString(controlCustEnable, "UTF-8");
            IOUtils.closeQuietly(controlCustEnable);
            // Substitutes the generated identifier into the login control text before the
            // comparison.
            controlString = controlString.replace("<IFMid>", IfmId);
            
            // Compared with the login control file passed in.
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Interface name = " + interfaceName+", Control file = " + login, controlString, testLogin.toString()); 
            
            //verify db record of GTPUserTnx entry
            org.junit.Assert.assertTrue(verifyUser(newUserTnx));
            
        } finally {
            // The user and company added above are rolled back here.
            if (startTransaction) {
                PoolBrokerService.rollbackTransaction();
            }
        }
    }
	private void portalToMhubPasswordPrintTest(
			final String messageType,
			final String interfaceName,
			final String password
			) throws Exception {
    	
        // Same set-up as the login print; only the chain, the entry read back and the control file
        // differ.
        LOG.info("Running testDispatchPasswordPrintMessagePortaltoMhub() with " + 
            "messageType = " + messageType);

        final Interface intface = Interfaces.getInterface(interfaceName);
        final Environment environment = intface.getEnvironment();

        // Language comes from Jetspeed resources, as in the login print.
        environment.setEntry("language", JetspeedResources.getString(
                "locale.default.language"));
                        
        final boolean startTransaction = true;

        try {
            if (startTransaction) {
                PoolBrokerService.beginTransaction();
            }
            
            // The company is created before the user that is built from it.
            final GTPCompany gtpCompany = MockObjects.mockGTPCompany();
            
            //save to db
            GTPSecurity.createCompany(gtpCompany);
            
            //create a GTPUserTnx
            final GTPUserTnx newUserTnx = MockObjects.mockGTPUser(gtpCompany);
            
            // The same literal is used for the stored password and for the password_value temp
            // entry below.
            GTPSecurity.addUser(newUserTnx, "password");
            
            final HashMap interfaceParameters = new HashMap(1);
            // The temp value is set before the user goes into the parameter map under USER.
            newUserTnx.setTemp("password_value","password");
            interfaceParameters.put("USER",
                                    newUserTnx);
            
            // The message is read back from the portalpassword entry.
            intface.run(interfaceParameters);
            
            /////////////////////Matching /printmessage response with expected result.////////////
            //Create InputStream of control XML
            final Object testLogin = environment.getEntry("portalpassword");
            // The identifier cut works the same way as in the login print.
            String IfmId = testLogin.toString().substring(testLogin.toString().indexOf("<IFMid>"), testLogin.toString().indexOf("</IFMid>"));
            
            //create dynamic control file 
            final InputStream controlCustEnable = MOBIMessagingUTest.class.getResourceAsStream(password);
            String controlString = IOUtils.toString(controlCustEnable, "UTF-8");
            IOUtils.closeQuietly(controlCustEnable);
            // Substitutes the generated identifier into the password control text.
            controlString = controlString.replace("<IFMid>", IfmId);
            
            // The message must be XML-similar to the password control file after the substitution.
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Interface name = " + interfaceName+", Control file = " + password, controlString, testLogin.toString()); 
            
            //verify db record of GTPUserTnx entry
            org.junit.Assert.assertTrue(verifyUser(newUserTnx));
            
        } finally {
            if (startTransaction) {
                // Rolled back whether or not the comparison passes.
                PoolBrokerService.rollbackTransaction();
            }
        }
    }

	/**
	 * Reset-password variant of the print test, reading the portalresetpassword entry.
	 */
	private void portalToMhubResetPasswordPrintTest(
			final String messageType,
			final String interfaceName,
			final String resetPassword) throws Exception {
    	
		// Logs under the password-print test name.
		LOG.info("Running testDispatchPasswordPrintMessagePortaltoMhub() with " + 
				"messageType = " + messageType);

		final Interface intface = Interfaces.getInterface(interfaceName);
		final Environment environment = intface.getEnvironment();

		// Language comes from Jetspeed resources.
		environment.setEntry("language", JetspeedResources.getString(
				"locale.default.language"));

		final boolean startTransaction = true;

		try {
			if (startTransaction) {
				PoolBrokerService.beginTransaction();
			}

			// The company is created before the user that is built from it.
			final GTPCompany gtpCompany = MockObjects.mockGTPCompany();

			//save to db
			GTPSecurity.createCompany(gtpCompany);

			//create a GTPUserTnx
			final GTPUserTnx newUserTnx = MockObjects.mockGTPUser(gtpCompany);

			// Added with the same literal password that is set as the temp value below.
			GTPSecurity.addUser(newUserTnx, "password");

			final HashMap interfaceParameters = new HashMap(1);
			// Set before the user goes into the map under USER.
			newUserTnx.setTemp("password_value","password");
			interfaceParameters.put("USER",
					newUserTnx);

			// The reset message is read back from the portalresetpassword entry.
			intface.run(interfaceParameters);

			/////////////////////Matching /printmessage response with expected result.////////////
			//Create InputStream of control XML
			final Object testLogin = environment.getEntry("portalresetpassword");
			// The identifier is cut from the reset message the same way as in the other print
			// helpers.
			String IfmId = testLogin.toString().substring(testLogin.toString().indexOf("<IFMid>"), testLogin.toString().indexOf("</IFMid>"));

			//create dynamic control file 
			final InputStream controlCustEnable = MOBIMessagingUTest.class.getResourceAsStream(resetPassword);
			String controlString = IOUtils.toString(controlCustEnable, "UTF-8");
			IOUtils.closeQuietly(controlCustEnable);
			// Substitutes the generated identifier into the reset control text.
			controlString = controlString.replace("<IFMid>", IfmId);

			// The message must be XML-similar to the reset control file after the substitution.
			XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. Message type = " + messageType + ", Interface name = " + interfaceName+", Control file = " + resetPassword, controlString, testLogin.toString()); 

			//verify db record of GTPUserTnx entry
			org.junit.Assert.assertTrue(verifyUser(newUserTnx));

		} finally {
			if (startTransaction) {
				// Removes the company and user added above, even when a check throws.
				PoolBrokerService.rollbackTransaction();
			}
		}
	}



	/**
	 * @param customerObject
	 * @return
	 */
	private boolean verifyCustomer(final CompanyFile customerObject) {
        // Starts false and is set true on any successful lookup and never reset, so one found
        // company out of several is enough. An empty list or a null file returns false.
        boolean returnValue = false;
        if (customerObject != null)
        {
            // Each company is looked up by its abbreviation from the inbound file.
            for (Company company: customerObject.getCompanyList())
            {
                try {
                    // The looked-up company is not used; a lookup that does not throw counts as
                    // found.
                    GTPSecurity.getCompany(company.getAbbv_name().getValue());
                    // A CompanyNotFoundException or GTPException is caught and ignored, leaving
                    // the value as it was.
                    returnValue = true;
                } catch (CompanyNotFoundException e) {
                } catch (GTPException e) {
                }
            }
            // Both branches return the same flag; in the null case it is still false.
            return returnValue;
        }
        else
        {
            return returnValue;
        }
	}
	
	/**
	 * Verifies inmemory database row existence of gtpCompany.
	 * @param gtpCompany
	 * @return true when row exist, false otherwise.
	 */
	private boolean verifyCompany(final GTPCompany gtpCompany) {
        // False is returned for a null company and for a lookup that throws either caught
        // exception.
        boolean returnValue = false;
        if (gtpCompany != null)
        {
            try {
            	// Looked up by the abbreviation held on the GTPCompany itself, not read from an
            	// inbound file.
            	GTPSecurity.getCompany(gtpCompany.getAbbv_name());
                
                returnValue = true;
            } catch (CompanyNotFoundException e) {
            } catch (GTPException e) {
            }
            
        }
        // True only if the lookup above returned without throwing.
        return returnValue;
		
	}
	
	/**
	 * Verifies inmemory database row existence of GTPUserTnx.
	 * @param newUserTnx
	 * @return
	 */
	private boolean verifyUser(final GTPUserTnx newUserTnx) {
        // False for a null user and when the lookup throws anything, since every Exception is
        // caught.
        boolean returnValue = false;
        if (newUserTnx != null)
        {
            try {
            	// Looked up by the user's id in string form.
            	GTPSecurity.getUser(newUserTnx.getIdAsString());
                returnValue = true;
            } catch (Exception e) {
            }
            
            
        }
        // True only if the getUser call returned without throwing.
        return returnValue;
	}
	/**
	 * Runs an exchange-rate XML resource through the named chain inside a transaction and returns
	 * the ExchangeRateFile the chain left in the incomingfile entry. If banks is null, the banks
	 * entry is not set by this call.
	 */
	private ExchangeRateFile importFXRate(final String messageType,
			String xml, 
			String interfaceName, String banks) throws Exception {
		
        // Stays null if the run or the resource read throws, but any exception still leaves the
        // method, so null is returned only when the chain itself stores no file.
        ExchangeRateFile incomingFile = null;
        final Interface intface = Interfaces.getInterface(interfaceName);
        final Environment environment = intface.getEnvironment();

        // Language comes from Jetspeed resources.
        environment.setEntry("language", JetspeedResources.getString(
                "locale.default.language"));
        
        // A null banks value skips this, which is the case tested by the null-or-empty bank test.
        if (banks != null) {
        	environment.setEntry("banks", java.util.Arrays.asList(
        		StringUtils.split(banks, ',')));
        }
        
        final boolean startTransaction = true;

        try {
            if (startTransaction) {
                // The chain's writes happen after this begin.
                PoolBrokerService.beginTransaction();
            }

            final InputStream reg = MOBIMessagingUTest.class
            	.getResourceAsStream(xml);
            // Named controlString, but it holds the input message that is run through the chain.
            final String controlString = IOUtils.toString(reg, "UTF-8");
            IOUtils.closeQuietly(reg);
            // The raw input is logged before the run, which helps when a rate assertion fails.
            LOG.info(controlString);
            intface.run(controlString);
        	// Read inside the transaction, before the rollback.
        	incomingFile = (ExchangeRateFile) environment.getEntry("incomingfile");
            
        } finally {
            if (startTransaction) {
                // Rolled back in finally, even when the run throws.
                PoolBrokerService.rollbackTransaction();
            }
        }
        // The rate objects are held in memory and returned after the rollback, so callers check
        // the parsed values, not database rows.
        return incomingFile;
	}

}
