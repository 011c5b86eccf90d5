/*
 * Integration tests that feed program onboarding XML files from the classpath into the incoming
 * interface named "xmlin" and check what it reports back. setup builds one shared GTPUser from
 * company "FABRICINTL". triggerIncomingInterface puts that user, test mode and the language into
 * the interface environment, runs the XML, and returns the environment's "test_result" map. Each
 * test narrows that map to the DatabaseSerializer entries and expects "DatabaseSerializer.001" to
 * be an FSCMProgramFile. Every test opens a transaction with PoolBrokerService.beginTransaction
 * and calls rollbackTransaction in finally. The update and delete tests first create a program
 * through createProgram, then compare its id with the id reported for their second message.
 */
package com.oblatro.portal.test.incoming.fscm.program;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;

import java.io.InputStream;
import java.util.SortedMap;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FSCMProgramIncomingDTest extends BaseTurbineTest

{
	/**
	 * Logger for this class.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(FSCMProgramIncomingDTest.class);

	/**
	 * Name passed to Interfaces.getInterface in triggerIncomingInterface.
	 */
	private static final String INTERFACE_XMLIN = "xmlin";

	private static final String EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION = "Exception while rolling back the transaction";

	/**
	 * Classpath resources for the create, update and delete messages; absolute paths from the
	 * classpath root.
	 */
	private static final String INCOMING_XML_PROGONBOARD = "/resources/fscm/progOnBoarding/progOnBoard.xml";

	private static final String INCOMING_XML_UPDATE_PROGONBOARD = "/resources/fscm/progOnBoarding/progOnBoardUpdate.xml";

	private static final String INCOMING_XML_DELETE_PROGONBOARD = "/resources/fscm/progOnBoarding/progOnBoardDelete.xml";


	/**
	 * Set once for all tests in setup. If setup throws, the error is logged and the test class
	 * fails.
	 */
	static GTPUser user;

	/**
	 * to do setup.
	 *
	 */
	@BeforeClass
	public static void setup() {

		try {
			// create user
			GTPCompany testcomp = GTPSecurity.getCompany("FABRICINTL");
			// The user's id, name, abbreviation, country and type are copied from the company
			// record.
			user = GTPSecurity.getUserInstance();
			user.setId(testcomp.getIdAsInt());
			user.setName(testcomp.getName());
			user.setCompany_abbv_name(testcomp.getAbbv_name());
			user.setCountry(testcomp.getCountry());
			user.setCompanyType(testcomp.getType());
			user.setLanguage(DefaultResourceProvider.LANGUAGE);
		} catch (Exception e1) {

			LOG.error(e1.getMessage());
			// Throwing from the @BeforeClass method makes JUnit fail every test in the class
			// instead of running them without a user.
			throw new IllegalStateException(e1);
		}
	}

	/**
	 * to do teardown.
	 *
	 */

	@AfterClass
	public static void tearDown() {
		// Clears the static user so it does not carry over once this class has run.
		user = null;
	}

	/**
	 * create fscm program.
	 *
	 * @throws Exception GTPException
	 */

	private Integer createProgram() throws Exception {
		// Runs inside the caller's transaction; it neither begins nor rolls back one itself.
		LOG.info("Start create Program :: createProgram()");

		final InputStream msg = FSCMProgramIncomingDTest.class
				.getResourceAsStream(FSCMProgramIncomingDTest.INCOMING_XML_PROGONBOARD);

		final String xmlString = IOUtils.toString(msg, "UTF-8");

		// Trigger the xml and pass it to INBOUND interface
		SortedMap<String, Object> test_result = null;
		try {
			test_result = triggerIncomingInterface(xmlString);
		} catch (Exception e) {
			LOG.error("Error creating new program.");
			// The original exception is kept as the cause of the rethrown one.
			throw new Exception(e);
		}
		//get the created program id
		Integer progId1 = null;
		// progId1 stays null when the map is null or empty, when no DatabaseSerializer entry
		// exists, or when "DatabaseSerializer.001" is not an FSCMProgramFile.
		if (test_result != null && test_result.size() > 0) {{
			final SortedMap<String, Object> filtered_test_result = InterfaceUtil
					.filterPrefix(test_result,
							DatabaseSerializer.class.getSimpleName());
			//Keep only the database serializer results
			if (filtered_test_result.size() >= 1) {
				final Object currentObject = filtered_test_result
						.get("DatabaseSerializer.001");
					if (currentObject instanceof FSCMProgramFile) {
						final FSCMProgramFile fscmProgFile =
								(FSCMProgramFile) currentObject;
						progId1 = fscmProgFile.getFscmProgram().getProgram_id().getValue();
				}
			}
		}
		}
		LOG.info("End create Program :: createProgram()");
		// Both callers assign this to an int, so a null return throws NullPointerException on
		// unboxing.
		return progId1;
	}

	/**
	 * Test add program details.
	 * @throws Exception
	 */
	@Test
	public void  testAddProgramDetails() throws Exception {
		boolean isValid = false;
		try {

			LOG.info("START - testAddProgramDetails()");
			// Everything the interface writes during this test happens inside this transaction,
			// which finally rolls back.
			PoolBrokerService.beginTransaction();

			final InputStream msg = FSCMProgramIncomingDTest.class
					.getResourceAsStream(FSCMProgramIncomingDTest.INCOMING_XML_PROGONBOARD);

			final String xmlString = IOUtils.toString(msg, "UTF-8");

			// Trigger the xml and pass it to INBOUND interface
			final SortedMap<String, Object> test_result = triggerIncomingInterface(xmlString);
			//Assert of the test result
			if (test_result != null && test_result.size() > 0) {
				final SortedMap<String, Object> filtered_test_result = InterfaceUtil
						.filterPrefix(test_result,
								DatabaseSerializer.class.getSimpleName());
				//Keep only the database serializer results
				if (filtered_test_result.size() >= 1) {
					final Object currentObject = filtered_test_result
							.get("DatabaseSerializer.001");

					if (currentObject instanceof FSCMProgramFile) {
						// The test passes on the type of the entry alone; no field of the program
						// is checked.
						isValid = true;
					}
				} else {
					isValid = false;
				}
			} else {
				isValid = false;
			}

			// AssertionError is an Error, so it passes the catch blocks below and still fails the
			// test. Other exceptions are logged and rethrown.
			Assert.assertTrue(isValid);

		} catch (GTPException ge) {

			LOG.error("SQL Exception occured "+ ge.getMessage());
			// The exception is logged and rethrown unchanged, so the test still fails with it; the
			// finally block still rolls back.
			throw ge;
		} catch (Exception e) {
			LOG.error("Exception occured "+ e.getMessage());
			throw e;
			
		} finally {
			try {
				// Runs after both pass and failure; a failed rollback is only logged, so it does
				// not replace the test's own outcome.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
				LOG.error("Exception occured "+ e.getMessage());
			}
		}

		// Reached only when no exception was thrown above.
		LOG.info("END - testAddProgramDetails()");

	}

	/**
	 * Test delete program details.
	 */
	@Test
	public void testDeleteProgramDetails() throws Exception {
		//get created program id
		int progId1 = 0;
		// Stays 0 if the delete result holds no FSCMProgramFile entry, so the id comparison then
		// fails for any nonzero created id.
		int progId2 = 0;
		boolean isValid = false;
		// There is no catch here, unlike testAddProgramDetails, so exceptions propagate without
		// being logged while finally still rolls back.
		try {
			LOG.info("START - testDeleteProgramDetails()");
			PoolBrokerService.beginTransaction();

			//get id for the program created
			progId1 =  createProgram();

			//delete the created program
			final InputStream msg2 = FSCMProgramIncomingDTest.class
					.getResourceAsStream(FSCMProgramIncomingDTest.INCOMING_XML_DELETE_PROGONBOARD);

			final String xmlString2 = IOUtils.toString(msg2, "UTF-8");

			final SortedMap<String, Object> test_result2 = triggerIncomingInterface(xmlString2);
			// Same extraction as in createProgram, applied to the result of the delete message.
			if (test_result2 != null && test_result2.size() > 0) {
				{
					final SortedMap<String, Object> filtered_test_result = InterfaceUtil
							.filterPrefix(test_result2,
									DatabaseSerializer.class.getSimpleName());
					//Keep only the database serializer results
					if (filtered_test_result.size() >= 1) {
						final Object currentObject = filtered_test_result
								.get("DatabaseSerializer.001");

						if (currentObject instanceof FSCMProgramFile) {
							final FSCMProgramFile fscmProgFile =
									(FSCMProgramFile) currentObject;
							progId2 = fscmProgFile.getFscmProgram().getProgram_id().getValue();
						}
					}
				}
				}
			//Assert the delete result
			
			if(progId1 == progId2) {
				// On a match assertTrue(true) always passes; otherwise assertEquals fails and
				// reports both ids, e.g. created 15 and reported 0 gives "expected:<15> but
				// was:<0>".
				isValid = true;
				Assert.assertTrue(isValid);
			}else {
				isValid = false;
				Assert.assertEquals(progId1, progId2);
			}

		} finally {
			try {
				LOG.error("********rollback************");
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
				LOG.error("Exception occured "+ e.getMessage());
			}
		}

		LOG.info("END - testDeleteProgramDetails()");

	}

	/**
	 * to do test for update program.
	 * @throws Exception GTPException
	 */
	@Test
public void testUpdateProgramDetails() throws Exception {
		int progId1 = 0;
		// Stays 0 if the update result holds no FSCMProgramFile, which makes the comparison below
		// fail.
		int progId2 = 0;
		boolean isValid = false;
		try {
			LOG.info("START - testUpdateProgramDetails()");
			PoolBrokerService.beginTransaction();

			//get id for the program created
			progId1 = createProgram();

			//Update the program details
			final InputStream msg2 = FSCMProgramIncomingDTest.class
					.getResourceAsStream(FSCMProgramIncomingDTest.INCOMING_XML_UPDATE_PROGONBOARD);

			final String xmlString2 = IOUtils.toString(msg2, "UTF-8");

			// Trigger the xml and pass it to INBOUND interface
			final SortedMap<String, Object> test_result2 = triggerIncomingInterface(xmlString2);
			// The update response is read the same way as the create response; the check is that
			// it refers to the same program id.
			if (test_result2 != null && test_result2.size() > 0) {
				{
						final SortedMap<String, Object> filtered_test_result = InterfaceUtil
								.filterPrefix(test_result2,
										DatabaseSerializer.class.getSimpleName());
						//Keep only the database serializer results
						if (filtered_test_result.size() >= 1) {
							final Object currentObject = filtered_test_result
									.get("DatabaseSerializer.001");
								if (currentObject instanceof FSCMProgramFile) {
									final FSCMProgramFile fscmProgFile =
											(FSCMProgramFile) currentObject;
									progId2 = fscmProgFile.getFscmProgram().getProgram_id().getValue();
									
									
							}
					}
				}
			}
			
			//Assert the update result
			if(progId1 == progId2) {
				// Only the id is compared; the test does not read back the updated field values.
				isValid = true;
				Assert.assertTrue(isValid);
			}else {
				isValid = false;
				Assert.assertEquals(progId1, progId2);
			}


		} finally {
			try {
				LOG.error("rollback************");
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
				LOG.error("Exception occured "+ e.getMessage());
			}
		}


		LOG.info("END - testUpdateProgramDetails()");

	}
//End testUpdateProgramDetails

	/**
	 * trigger an incoming interface.
	 * @param xmlString
	 * @return SortedMap<String, Object>
	 * @throws Exception
	 */
	private SortedMap<String, Object> triggerIncomingInterface(
			final String xmlString) throws Exception {

		LOG.info("START - triggerIncomingInterface()");
		LOG.info("setting interface");
		final Interface intface = Interfaces
				.getInterface(FSCMProgramIncomingDTest.INTERFACE_XMLIN);
		// The environment is taken from the interface and changed in place, so these entries must
		// be set before run is called.
		final Environment environment = intface.getEnvironment();
		environment.setEntry("mode", "test");
		environment.setEntry("language", DefaultResourceProvider.LANGUAGE);
		// Uses the static user from setup, so this helper works only after setup has run.
		environment.setEntry("user", user);

		LOG.info("triggering incoming interface XMLIN");
		intface.run(xmlString);
		// The result is read from the same environment after run; the raw SortedMap cast is
		// unchecked, and a missing entry yields null, which every caller checks.
		final SortedMap<String, Object> test_result = (SortedMap) environment
				.getEntry("test_result");

		LOG.info("END - triggerIncomingInterface()");
		return test_result;
	}//End triggerIncomingInterface
}
