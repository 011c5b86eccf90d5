/*
 * Runs the EA validator against stored export open account XML fixtures and checks which error
 * codes it records. Each test reads a classpath resource as UTF-8 and builds the product file
 * through the factory, using the language of a user shared across the class. It then calls
 * validate and reads the file's error map. Most tests flatten the map's values into one list of
 * codes before asserting, while one test reads the single value under the header key. setup has to
 * run before any test, because every test reads the shared user's language.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EAValidatorServiceImplDTest extends BaseTurbineTest{

private static final Logger LOG = LoggerFactory.getLogger(EAValidatorServiceImplDTest.class);

/**
 * Fixture paths start with a slash, so getResourceAsStream resolves them from the classpath root
 * rather than from this class's package.
 */
private static final String XML_STRING_FOR_NO_PARTIAL_SHPMNT = "/resources/fscm/ea/eaResubmissionForNoPartialShpmnt.xml";

private static final String XML_STRING_FOR_PARTIAL_SHPMNT = "/resources/fscm/ea/eaResubmissionForPartialShpmnt.xml";

private static final String XML_STRING_FOR_PARTIAL_SHPMNT_MUTUAL_EXCLUSIVE = "/resources/fscm/ea/eaResubmissionForPartialShpmntMutualExclusive.xml";

private static final String XML_STRING_FOR_NULL_EXPIRY_DATE = "/resources/fscm/ea/eaResubmissionForNullExpiryDate.xml";

private static final String XML_STRING_FOR_BPOEXPDT_LASTMATCHDT = "/resources/fscm/ea/eaResubmissionForBPODateLessThanLastMatchDate.xml";

private static final String XML_STRING_FOR_LT_SUBSHIPMENTSCH_DATE = "/resources/fscm/ea/eaResubmissionForSubShipmentDates.xml";

/**
 * Static so that setup and tearDown, which are static, can reach it; every test reads it.
 */
static GTPUser user;

/**
 * Expected codes for the no-partial-shipment fixture. Its test compares only the number of parsed
 * codes (39 here) with this set's size, not the codes themselves.
 */
private static Set<String> errorSetforNoPartialShpmnt = new HashSet<String>(Arrays.asList(new String[] {"OA_ERROR_028","OA_ERROR_029","OA_ERROR_030","OA_ERROR_031","OA_ERROR_041","OA_ERROR_042","OA_ERROR_044",
		"OA_ERROR_045","OA_ERROR_024","OA_ERROR_025","OA_ERROR_073","OA_ERROR_074","OA_ERROR_075","OA_ERROR_076","OA_ERROR_077","OA_ERROR_078","OA_ERROR_079","OA_ERROR_080","OA_ERROR_081","OA_ERROR_083",
		"OA_ERROR_084","OA_ERROR_085","OA_ERROR_016","OA_ERROR_017","OA_ERROR_013","OA_ERROR_015","OA_ERROR_009","OA_ERROR_021","OA_ERROR_010","OA_ERROR_056","OA_ERROR_033","OA_ERROR_023","OA_ERROR_027","OA_ERROR_034",
		"OA_ERROR_040","OA_ERROR_043","OA_ERROR_055","OA_ERROR_065","OA_ERROR_064"}));


/**
 * Expected codes for the partial-shipment fixture; as above, only the size, 16, is compared.
 */
private static Set<String> errorSetforPartialShpmnt = new HashSet<String>(Arrays.asList(new String[] {"OA_ERROR_073",
		"OA_ERROR_074","OA_ERROR_075","OA_ERROR_076","OA_ERROR_077","OA_ERROR_082","OA_ERROR_083","OA_ERROR_084","OA_ERROR_085","OA_ERROR_022","OA_ERROR_036","OA_ERROR_037","OA_ERROR_059","OA_ERROR_054","OA_ERROR_055", "OA_ERROR_033"}));

/**
 * Error map key whose value testCloseforEOA checks directly instead of flattening the whole map.
 */
private static String HEADER_DETAILS = "XSL_HEADER_GENERAL_DETAILS";
@BeforeClass
public static void setup()
{
	// If getUserInstance throws, the exception is only logged and user stays null. Each test then
	// hits a NullPointerException on user.getLanguage() inside its own try and ends in
	// Assert.fail.
	try {
		user = GTPSecurity.getUserInstance();
		user.setLanguage("en");
	}
	catch (Exception e) {LOG.error(e.getMessage());}
}

@AfterClass
public static void tearDown()
{
	// Clears the static user so it is not held after this class finishes.
	user = null;
}


/* a Test method for validating creating an resubmitting EOA with No Partial Shipment*/
@Test
public void testEOABusinessValidationforNoPartialShpment()
{
	ExportOpenAccountFile theFile = null;
	try {
		List<String> errValList = new ArrayList<String>();
		InputStream msg = EAValidatorServiceImplDTest.class.getResourceAsStream(XML_STRING_FOR_NO_PARTIAL_SHPMNT);
		// The whole fixture is read into a string before the stream is closed, because the factory
		// takes XML text rather than a stream.
		String xmlString = IOUtils.toString(msg, "UTF-8");
		msg.close();
		// The factory receives the product code "EA", the XML, and the user's language; the result
		// is cast to ExportOpenAccountFile so the tests can reach its error map and fields.
		theFile = (ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");

		EAValidatorService service = new EAValidatorServiceImpl();
		// validate records failures on theFile's error map instead of returning them, so the
		// assertions read that map afterwards.
		service.validate(theFile, user);
		Collection<String> errorValues = theFile.getErrorMap().values();
		// Flattening example: values "OA_ERROR_016:OA_ERROR_017" and "OA_ERROR_013" print as
		// "[OA_ERROR_016:OA_ERROR_017, OA_ERROR_013]". Splitting on commas gives
		// "[OA_ERROR_016:OA_ERROR_017" and " OA_ERROR_013]".
		errValList = Arrays.asList(errorValues.toString().split(","));
		List<String> errorList = new ArrayList<String>();
		for(int j=0;j<errValList.size();j++)
		{
			// Brackets are stripped and each piece is split on colons, since one map value can
			// hold several codes. Without trim, every piece after the first keeps a leading space,
			// which does not matter here because only counts are compared.
			errorList.addAll(Arrays.asList(errValList.get(j).replaceAll("[\\]\\[]","").split(":")));
		}

		// The size check repeats once per parsed code. Splitting always yields at least one
		// element, even for an empty map, so the check runs at least once.
		for(int i=0;i<errorList.size();i++){
			Assert.assertTrue(errorSetforNoPartialShpmnt.size()==errorList.size());
		}


	}
	catch (GTPException e)
	{
			// GTPException from the factory or from validate is logged with its stack trace and
			// turned into a test failure.
			LOG.error("Error in the Xml String.",e);
            Assert.fail(e.getMessage());
	}
	catch (Exception ex)
	{
		// Any other exception, including the NullPointerException caused by a null user, is logged
		// and reported as a failure.
		LOG.error("Exception caught in testEOABusinessValidationforNoPartialShpment().",ex);
		 Assert.fail(ex.getMessage());
	}
}

/* a Test method for validating creating an resubmitting EOA with Partial Shipment*/
@Test
public void testEOABusinessValidationforPartialShpment()
{
	ExportOpenAccountFile theFile = null;
	try {
		InputStream msg = EAValidatorServiceImplDTest.class.getResourceAsStream(XML_STRING_FOR_PARTIAL_SHPMNT);
		String xmlString = IOUtils.toString(msg, "UTF-8");
		msg.close();
		theFile = (ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");

		EAValidatorService service = new EAValidatorServiceImpl();
		service.validate(theFile, user);
		List<String> errValList = new ArrayList<String>();
		Collection<String> errorValues = theFile.getErrorMap().values();
		errValList = Arrays.asList(errorValues.toString().split(","));
		List<String> errorList = new ArrayList<String>();
		for(int j=0;j<errValList.size();j++)
		{
			// Here trim removes the space that the collection's toString adds after each comma, so
			// each code is stored without padding.
			errorList.addAll(Arrays.asList(errValList.get(j).replaceAll("[\\]\\[]","").trim().split(":")));
		}

		for(int i=0;i<errorList.size();i++){
			// Passes only when the fixture yields exactly as many codes as
			// errorSetforPartialShpmnt holds, 16.
			Assert.assertTrue(errorSetforPartialShpmnt.size()==errorList.size());
		}


	}
	catch (GTPException e)
	{
		LOG.error("Error in the Xml String.",e);
        Assert.fail(e.getMessage());
	}
	catch (Exception ex)
	{
		LOG.error("Exception caught in testEOABusinessValidationforPartialShpment().",ex);
		 Assert.fail(ex.getMessage());
	}
}

/* a Test method for validating creating an resubmitting EOA with mutually exclusive Partial Shipment settings */
@Test
public void testEOABusinessValidationforPartialShpmentMutualExclusive()
{
	ExportOpenAccountFile theFile = null;
	try {
		InputStream msg = EAValidatorServiceImplDTest.class.getResourceAsStream(XML_STRING_FOR_PARTIAL_SHPMNT_MUTUAL_EXCLUSIVE);
		String xmlString = IOUtils.toString(msg, "UTF-8");
		msg.close();
		theFile = (ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");

		EAValidatorService service = new EAValidatorServiceImpl();
		service.validate(theFile, user);
		List<String> errValList = new ArrayList<String>();
		Collection<String> errorValues = theFile.getErrorMap().values();
		errValList = Arrays.asList(errorValues.toString().split(","));
		List<String> errorList = new ArrayList<String>();
		for(int j=0;j<errValList.size();j++)
		{
			errorList.addAll(Arrays.asList(errValList.get(j).replaceAll("[\\]\\[]","").trim().split(":")));
		}

		for(int i=0;i<errorList.size();i++){
			// Passes when OA_ERROR_035 appears anywhere among the parsed codes; other codes may
			// also be present.
			Assert.assertTrue(errorList.contains("OA_ERROR_035"));
		}


	}
	catch (GTPException e)
	{
		LOG.error("Error in the Xml String.",e);
        Assert.fail(e.getMessage());
	}
	catch (Exception ex)
	{
		LOG.error("Exception caught in testEOABusinessValidationforPartialShpmentMutualExclusive().",ex);
		 Assert.fail(ex.getMessage());
	}
}

/* a Test method for validating resubmissions to EOA*/
@Test
public void testCloseforEOA()
{
	ExportOpenAccountFile theFile = null;
	try {
		// Reuses the no-partial-shipment fixture, so this test depends on that file too.
		InputStream msg = EAValidatorServiceImplDTest.class.getResourceAsStream(XML_STRING_FOR_NO_PARTIAL_SHPMNT);
		String xmlString = IOUtils.toString(msg, "UTF-8");
		msg.close();
		theFile = (ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");
		// Switches the transaction type code to "38" on the parsed object before validation, so
		// the validator sees it as a different transaction type from the same XML.
		theFile.getExportOpenAccount().getTnx_type_code().setValue("38");
		EAValidatorService service = new EAValidatorServiceImpl();
		service.validate(theFile, user);
		
		// Uses exact equality, so the header entry must hold only this code. A colon-joined list
		// under this key would fail.
		Assert.assertEquals("OA_ERROR_016", theFile.getErrorMap().get(HEADER_DETAILS));



	}
	catch (GTPException e)
	{
		// Only the message is logged here, not the stack trace.
		LOG.error("Error in the Xml String."+e.getMessage());
        Assert.fail(e.getMessage());
	}
	catch (Exception ex)
	{
		// Unlike the other tests, this catch fails without logging.
		Assert.fail(ex.getMessage());
	}
}

/* a Test method for validating EOA with No Expiry date*/
@Test
public void testNullOAExpiryforEOA()
{
	ExportOpenAccountFile theFile = null;
	try {
		List<String> errValList = new ArrayList<String>();
		InputStream msg = EAValidatorServiceImplDTest.class.getResourceAsStream(XML_STRING_FOR_NULL_EXPIRY_DATE);
		String xmlString = IOUtils.toString(msg, "UTF-8");
		msg.close();
		theFile = (ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");
		EAValidatorService service = new EAValidatorServiceImpl();
		service.validate(theFile, user);

		Collection<String> errorValues = theFile.getErrorMap().values();
		errValList = Arrays.asList(errorValues.toString().split(","));
		List<String> errorList = new ArrayList<String>();
		for(int j=0;j<errValList.size();j++)
		{
			errorList.addAll(Arrays.asList(errValList.get(j).replaceAll("[\\]\\[]","").trim().split(":")));
		}

		for(int i=0;i<errorList.size();i++){
			// Passes when OA_ERROR_014 is among the parsed codes.
			Assert.assertTrue(errorList.contains("OA_ERROR_014"));
		}


	}
	catch (GTPException e)
	{
		LOG.error("Error in the Xml String."+e.getMessage());
        Assert.fail(e.getMessage());
	}
	catch (Exception ex)
	{
		LOG.error("Exception caught in testNullOAExpiryforEOA().",ex);
		 Assert.fail(ex.getMessage());
	}
}

/* a Test method for validating EOA BPO expiry date against last match date */
@Test
public void testBPOExpDtAndLastMatchDtforEOA()
{
	ExportOpenAccountFile theFile = null;
	try {
		InputStream msg = EAValidatorServiceImplDTest.class.getResourceAsStream(XML_STRING_FOR_BPOEXPDT_LASTMATCHDT);
		String xmlString = IOUtils.toString(msg, "UTF-8");
		msg.close();
		theFile = (ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");
		EAValidatorService service = new EAValidatorServiceImpl();
		service.validate(theFile, user);

		List<String> errValList = new ArrayList<String>();
		// Codes this fixture must produce; extra codes in the map do not fail the test.
		Set<String> errCodeList = new HashSet<String>(Arrays.asList("OA_ERROR_026","OA_ERROR_086"));
		Collection<String> errorValues = theFile.getErrorMap().values();
		errValList = Arrays.asList(errorValues.toString().split(","));
		List<String> errorList = new ArrayList<String>();
		for(int j=0;j<errValList.size();j++)
		{
			errorList.addAll(Arrays.asList(errValList.get(j).replaceAll("[\\]\\[]","").trim().split(":")));
		}

		// The loop runs over the expected set rather than the parsed list, so every expected code
		// must be found.
		for(String i:errCodeList){
			Assert.assertTrue(errorList.contains(i));
		}


	}
	catch (GTPException e)
	{
		LOG.error("Error in the Xml String."+e.getMessage());
        Assert.fail(e.getMessage());
	}
	catch (Exception ex)
	{
		LOG.error("Exception caught in testBPOExpDtAndLastMatchDtforEOA().",ex);
		 Assert.fail(ex.getMessage());
	}
}

/* a Test method for validating EOA line item sub-shipment schedule dates*/
@Test
public void testLineItemSubShipmentSchDtforEOA()
{
	ExportOpenAccountFile theFile = null;
	try {
		InputStream msg = EAValidatorServiceImplDTest.class.getResourceAsStream(XML_STRING_FOR_LT_SUBSHIPMENTSCH_DATE);
		String xmlString = IOUtils.toString(msg, "UTF-8");
		msg.close();
		theFile = (ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");
		EAValidatorService service = new EAValidatorServiceImpl();
		service.validate(theFile, user);

		List<String> errValList = new ArrayList<String>();
		// Eight codes that must all be present after validating the sub-shipment fixture.
		Set<String> errCodeList = new HashSet<String>(Arrays.asList("OA_ERROR_049","OA_ERROR_050","OA_ERROR_051","OA_ERROR_048","OA_ERROR_047","OA_ERROR_046","OA_ERROR_064","OA_ERROR_065"));
		Collection<String> errorValues = theFile.getErrorMap().values();
		errValList = Arrays.asList(errorValues.toString().split(","));
		List<String> errorList = new ArrayList<String>();
		for(int j=0;j<errValList.size();j++)
		{
			errorList.addAll(Arrays.asList(errValList.get(j).replaceAll("[\\]\\[]","").trim().split(":")));
		}

		// Each expected code is checked with contains, which depends on the trim above to match
		// codes that follow a comma.
		for(String i:errCodeList){
			Assert.assertTrue(errorList.contains(i));
		}


	}
	catch (GTPException e)
	{
		LOG.error("Error in the Xml String."+e.getMessage());
        Assert.fail(e.getMessage());
	}
	catch (Exception ex)
	{
		LOG.error("Exception caught in testLineItemSubShipmentSchDtforEOA().",ex);
		 Assert.fail(ex.getMessage());
	}
}

}
