/*
 * Holds shared constants for the MOBI messaging tests and sets up XMLUnit once for them. The
 * constants are classpath paths to expected-result and input XML files, interface names and
 * message type codes. Subclasses compare interface output with the control files under the XMLUnit
 * settings made here.
 */
package com.oblatro.portal.interfaces.mobi;

import com.oblatro.portal.common.test.BaseTurbineTest;

import org.custommonkey.xmlunit.XMLUnit;
import org.junit.BeforeClass;

/**
 * abstract class with common information , methods and constants for all test classes
 */
public abstract class BaseMOBIMessagingTest extends BaseTurbineTest {

	/** result control and input file paths **/
	public static final String RESULT_CONTROL_FILE_CIX = "/test/resources/cix_result.xml";
	/**
	 * Each RESULT_CONTROL_FILE path names expected output XML, and each INPUT_FILE path names XML
	 * fed into a test.
	 */
	public static final String RESULT_CONTROL_FILE_PAY = "/test/resources/pay_result.xml";
	public static final String RESULT_CONTROL_FILE_SWF = "/test/resources/swf_result.xml";	
	public static final String RESULT_CONTROL_FILE_CUSENAREQ = "/test/resources/cusenareq_result.xml";	
	public static final String RESULT_CONTROL_FILE_PMB_LOGIN = "/test/resources/login_result.xml";
	public static final String RESULT_CONTROL_FILE_PMB_PASSWORD = "/test/resources/password_result.xml";
	public static final String RESULT_CONTROL_FILE_PMB_PASSWORD_RESET = "/test/resources/password_reset_result.xml";
	public static final String INPUT_FILE_CORPORATE_REG = "/test/resources/corporate_reg_input.xml";
	public static final String INPUT_FILE_CORPORATE_REG_UPDATION1 = "/test/resources/corporate_reg_update1.xml";
	public static final String INPUT_FILE_CORPORATE_REG_UPDATION2 = "/test/resources/corporate_reg_update2.xml";	
	public static final String INPUT_FILE_PAYRESP = "/test/resources/payresp_input.xml";
	public static final String RESULT_CONTROL_FILE_REQUEST_CHEQUE_BOOK = "/test/resources/request_cheque_book_result.xml";
	
	/** constants for mhubportal interface names and message types */
	public static final String INTERFACE_MHUBXMLOUT = "mhubxmlout"; 
	/**
	 * Interface names, used as given; the test variants end in "test".
	 */
	public static final String INTERFACE_MHUBPORTALCUSTOMERIN = "mhubportalcustomerin";    
	public static final String INTERFACE_MHUBPORTALCUSTOMERINTEST = "mhubportalcustomerintest";
	public static final String INTERFACE_MHUBEBANLEXMOUTTEST = "mhubenablexmlouttest";
	public static final String INTERFACE_MHUBLOGINPRINTOUTTEST = "mhubloginprintouttest";
	public static final String INTERFACE_MHUBPASSWORDPRINTOUTTEST = "mhubpasswordprintouttest";
	public static final String INTERFACE_MHUBRESETPASSWORDPRINTOUTTEST = "mhubpasswordresetprintouttest";
	/**
	 * Message type codes; each string is the code itself.
	 */
	public static final String MESSAGE_CIX = "CIX";
	public static final String MESSAGE_PAY = "PAY";
	public static final String MESSAGE_SWF = "SWF";
	public static final String MESSAGE_REG = "REG";
	public static final String MESSAGE_PMB = "PMB";
	public static final String MESSAGE_CUSENAREQ = "CUSENAREQ";
	public static final String MESSAGE_PAYRESP = "PAYRESP";
	public static final String MESSAGE_REQUEST = "REQUEST";
	
	/**
	 * Runs once before the tests of each subclass. XMLUnit keeps these options in static state, so
	 * they stay set for later comparisons in the same JVM.
	 */
	@BeforeClass
	public static void initializeXMLUnit() {

		// Whitespace-only and comment differences no longer count as mismatches against the
		// control files.
		XMLUnit.setIgnoreWhitespace(true);

		XMLUnit.setIgnoreComments(true);
	}

}
