/*
 * Runs the "xmlin" interface chain on XML resources for companies, counterparties, users and a
 * facility, then inspects what the chain left in its Environment. For runs that should succeed,
 * the "test_result" map is narrowed by the DatabaseSerializer prefix. Each StaticDataFile found
 * there is cast and its fields are compared with fixed control values. For runs that should fail,
 * the "interface_processing_exception" entry must carry the expected message key. A separate group
 * of tests calls GTPUserFile.validateContext directly with maps built by createContext, with no
 * interface run at all.
 */
package com.oblatro.portal.test.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.oblatro.portal.common.facility.FacilityEntity;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.facility.LimitMaster;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.mobi.MOBIMessagingUTest;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GTPUserImpl;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.hamcrest.core.Is;
import org.junit.Ignore;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tests share no fields of their own. Shared state lives in the interface returned by
 * Interfaces.getInterface and, for the context tests, in the Environment each test builds and
 * hands to the helpers.
 */
public class StaticDataIncomingDTest extends BaseTurbineTest{
	private static final Logger LOG = LoggerFactory.getLogger(StaticDataIncomingDTest.class);
	/**
	 * Control value for the facility status; read only by the ignored facility test.
	 */
	private static final String ACTIVE_STATUS = "A";
	/**
	 * Control value for the facility reference, compared in the ignored facility test.
	 */
	private static final String FAC_REF_1 = "Fref1";
	/**
	 * Login of the user that getBankUser loads from the company named by BANK_COMPANYNAME.
	 */
	private static final String BANK_USERNAME = "BANKADMINMAKER";
	private static final String BANK_COMPANYNAME = "UOBS";
	/**
	 * Login of the user that getBankGroupUser loads from the company named by
	 * BANKGROUP_COMPANYNAME.
	 */
	private static final String BANKGROUP_USERNAME = "BANKADMIN";
	private static final String BANKGROUP_COMPANYNAME = "UOBGRP";
	/**
	 * Must equal the login id written in the user XML resources, since testUserIncoming and
	 * testUserIncomingWithDefaultValues compare getUserName with it.
	 */
	private static final String INCOMING_USER_LOGIN_ID = "BMWUSER";
	/**
	 * Must equal the company abbreviation in the company and counterparty XML resources; it is
	 * compared on the company, its admin user and the static beneficiary.
	 */
	private static final String INCOMING_COMPANY_ABBV_NAME = "TESTINCOMING";
	/**
	 * All resource paths start with "/", so getResourceAsStream resolves them from the classpath
	 * root rather than from the package of MOBIMessagingUTest.
	 */
	public static final String INCOMING_FILE_USER = "/test/resources/userfile_incoming.xml";
	public static final String INCOMING_FILE_USER_WITH_MISSING_FIELDS = "/test/resources/userfile_incoming_missing_fields.xml";
	/**
	 * Chain name passed to Interfaces.getInterface by every helper, and quoted in the failure
	 * messages when no result is produced.
	 */
	public static final String INTERFACE = "xmlin";
	public static final String INCOMING_FILE_COMPANY = "/test/resources/companyfile_incoming.xml";
	public static final String INCOMING_FILE_COUNTERPARTY = "/test/resources/counterpartyfile_incoming.xml";
	public static final String INCOMING_FILE_COUNTERPARTY_WITH_INCORRECT_CUSTOMER = "/test/resources/counterpartyfile_incoming_with_wrong_customer.xml";
	public static final String INCOMING_FILE_COMPANY_WITH_MISSING_FIELDS = "/test/resources/companyfile_incoming_missing_fields.xml";
	public static final String INCOMING_FILE_COMPANY_WITH_INVALID_FIELD_SIZE = "/test/resources/companyfile_incoming_invalid_field_size.xml";
	public static final String INCOMING_FILE_COMPANY_WITH_INVALID_CODE_DATA = "/test/resources/companyfile_incoming_invalid_code_data.xml";
	public static final String INCOMING_FILE_COMPANY_WITH_INVALID_OPERATION = "/test/resources/companyfile_incoming_invalid_operation.xml";
	/**
	 * Used with a bank as the processing user, where the chain must report CFB_ERROR_27.
	 */
	public static final String INCOMING_FILE_BANK_WITH_INVALID_OWNER = "/test/resources/companyfile_incoming_bank_invalid_owner.xml";
	 
	/**
	 * Read only by testFacilityIncoming, which is ignored.
	 */
	public static final String INCOMING_FILE_FACILITY = "/test/resources/facilityfile_incoming.xml";
	 
	
	/**
	 * Fills the given map in place and returns that same map, so callers that reuse one map
	 * overwrite these four keys on each call. The object type is always "user", because only
	 * GTPUserFile.validateContext receives these maps.
	 */
	public Map<String, Object> createContext(GTPUser loggedInUser, Map<String, Object> context, String opType, String companyType){
		context.put("interface_processing_object_type","user");
		context.put("interface_processing_user", loggedInUser);
		context.put("interface_processing_operation", opType);
		context.put("interface_processing_company_type", companyType);
		return context;
	}
	
	@Test
	public void testCompanyIncoming() throws Exception{
		// A missing resource yields null here, and the helper then fails when it tries to read the
		// stream.
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(INCOMING_FILE_COMPANY);
		// Runs the chain with its own environment and returns the "test_result" entry the chain
		// stored there.
		SortedMap<String,Object> test_result = getTestResultFromInterface(reg);
		// An empty result means the chain recorded nothing, which fails the test in the else
		// branch.
		if (test_result.size() > 0){
			// Narrows the results with the simple name of DatabaseSerializer as the prefix, so
			// other recorded entries drop out.
			SortedMap<String,Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			// Checked before the loop so that the per-object assertions below cannot pass
			// vacuously when no StaticDataFile was recorded.
			assertTrue("The database serializer did not record a StaticDataFile.", containsStaticDataFile(filtered_test_result));
			// Once the assertion above has passed, the map holds at least one entry, so this
			// branch is always entered.
			if ((filtered_test_result.size() >= 1)) {
				for (String key : filtered_test_result.keySet())	{
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key);
					if (currentObject instanceof StaticDataFile)	{
						// The cast assumes that every StaticDataFile recorded for this input is a
						// GTPCompanyFile. Any other subtype would throw ClassCastException and
						// fail the test.
						GTPCompanyFile currentFile = (GTPCompanyFile) currentObject;
						Assert.assertNotNull("The GTPCompanyFile generated by the interfaces cannot be null.", currentFile);
						// "operation_type" is a temp value that the chain stores on the file; this
						// company input must carry "01".
						assertTrue("01".equals(currentFile.getTemp("operation_type")));
						GTPCompany company = currentFile.getCompany();
						Assert.assertNotNull( "The GTPCompany insinde the GTPCompanyFile generated by the interfaces cannot be null.", company );
						assertThat("The company abbv name in the GTPCompany doesn't match the control value.",company.getAbbv_name(),Is.is(INCOMING_COMPANY_ABBV_NAME));
						GTPUser adminUser = currentFile.getAdminUser();
						Assert.assertNotNull( "The GTPUser insinde the GTPCompanyFile generated by the interfaces cannot be null.", adminUser);
						assertThat("The company abbv name in the GTPUser doesn't match the control value.",adminUser.getCompany_abbv_name(),Is.is(INCOMING_COMPANY_ABBV_NAME));
						CustomerReferenceSet custReferences = currentFile.getCompanyReferences();
						Assert.assertNotNull( "The CustomerReferenceSet insinde the GTPCompanyFile generated by the interfaces cannot be null.", custReferences);
						// The counts below must match the company XML: one customer reference,
						// nine company roles and one attached bank.
						assertTrue(custReferences.getListOfCustomerReferences().size() == 1);
						GTPRoleSet roles = currentFile.getCompanyRoles();
						Assert.assertNotNull( "The GTPRoleSet insinde the GTPCompanyFile generated by the interfaces cannot be null.", roles);
						assertTrue(roles.size() == 9);
						CompanySet attachedBanks = currentFile.getAttachedBanks();
						Assert.assertNotNull( "The CompanySet insinde the GTPCompanyFile generated by the interfaces cannot be null.", attachedBanks);
						assertTrue(attachedBanks.size() == 1);
					}
					else{
						// Entries of other types are logged only, so extra serializer output does
						// not fail the test.
						LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key + ". It has been ignored in the test.");
					}
				}
			}
		}
		else{
			Assert.fail("The interface chain "+INTERFACE+" failed to put a test result in the environment");
		}
	}


	@Test
	public void testCompanyIncomingInvalidCodeData() throws Exception{	
		// The helper accepts the key from either an InvalidDataException or a
		// GTPBusinessValidationException stored by the chain.
		testErrorFromInterface(INCOMING_FILE_COMPANY_WITH_INVALID_CODE_DATA, "BFD_ERROR_02");
	}

	@Test
	public void testCompanyIncomingInvalidFieldSize() throws Exception{
		testErrorFromInterface(INCOMING_FILE_COMPANY_WITH_INVALID_FIELD_SIZE, "BFD_ERROR_01");
	}

	@Test
	public void testCompanyIncomingWithCorrectContext() throws Exception{
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(INCOMING_FILE_COMPANY);
		// Builds a fresh Environment that the helper installs on the interface, in place of the
		// interface's own.
		Environment env = new Environment();
		// The bank group user, operation "01" and company type "03" form a context that this
		// company file passes, so the checks below match testCompanyIncoming.
		env.setEntry("interface_processing_user",getBankGroupUser());
		env.setEntry("interface_processing_operation","01");
		env.setEntry("interface_processing_company_type","03");
		// The helper also sets "interface_processing_context" to true, so the chain validates
		// against these entries.
		SortedMap<String,Object> test_result = getTestResultFromInterfaceWithContext(reg,env);
		if (test_result.size() > 0){
			SortedMap<String,Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			assertTrue("The database serializer did not record a StaticDataFile.", containsStaticDataFile(filtered_test_result));
			if ((filtered_test_result.size() >= 1)) {
				for (String key : filtered_test_result.keySet())	{
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key);
					if (currentObject instanceof StaticDataFile)	{
						GTPCompanyFile currentFile = (GTPCompanyFile) currentObject;
						Assert.assertNotNull("The GTPCompanyFile generated by the interfaces cannot be null.", currentFile);
						assertTrue("01".equals(currentFile.getTemp("operation_type")));
						GTPCompany company = currentFile.getCompany();
						Assert.assertNotNull( "The GTPCompany insinde the GTPCompanyFile generated by the interfaces cannot be null.", company );
						assertThat("The company abbv name in the GTPCompany doesn't match the control value.",company.getAbbv_name(),Is.is(INCOMING_COMPANY_ABBV_NAME));
						GTPUser adminUser = currentFile.getAdminUser();
						Assert.assertNotNull( "The GTPUser insinde the GTPCompanyFile generated by the interfaces cannot be null.", adminUser);
						assertThat("The company abbv name in the GTPUser doesn't match the control value.",adminUser.getCompany_abbv_name(),Is.is(INCOMING_COMPANY_ABBV_NAME));
						CustomerReferenceSet custReferences = currentFile.getCompanyReferences();
						Assert.assertNotNull( "The CustomerReferenceSet insinde the GTPCompanyFile generated by the interfaces cannot be null.", custReferences);
						assertTrue(custReferences.getListOfCustomerReferences().size() == 1);
						GTPRoleSet roles = currentFile.getCompanyRoles();
						Assert.assertNotNull( "The GTPRoleSet insinde the GTPCompanyFile generated by the interfaces cannot be null.", roles);
						assertTrue(roles.size() == 9);
						CompanySet attachedBanks = currentFile.getAttachedBanks();
						Assert.assertNotNull( "The CompanySet insinde the GTPCompanyFile generated by the interfaces cannot be null.", attachedBanks);
						assertTrue(attachedBanks.size() == 1);
					}
					else{
						LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key + ". It has been ignored in the test.");
					}
				}
			}
		}
		else{
			Assert.fail("The interface chain "+INTERFACE+" failed to put a test result in the environment");
		}	
	}
	
	@Test
	public void testCompanyIncomingWithDefaultValues() throws Exception{
		// The resource omits fields, so the values asserted below are the ones the chain is
		// expected to fill in by default.
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(INCOMING_FILE_COMPANY_WITH_MISSING_FIELDS);
		SortedMap<String,Object> test_result = getTestResultFromInterface(reg);
		if (test_result.size() > 0){
			SortedMap<String,Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			assertTrue("The database serializer did not record a StaticDataFile.", containsStaticDataFile(filtered_test_result));
			if ((filtered_test_result.size() >= 1)) {
				for (String key : filtered_test_result.keySet())	{
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key);
					if (currentObject instanceof StaticDataFile)	{
						GTPCompanyFile currentFile = (GTPCompanyFile) currentObject;
						Assert.assertNotNull("The GTPCompanyFile generated by the interfaces cannot be null.", currentFile);
						assertTrue("01".equals(currentFile.getTemp("operation_type")));
						GTPCompany company = currentFile.getCompany();
						Assert.assertNotNull( "The GTPCompany insinde the GTPCompanyFile generated by the interfaces cannot be null.", company );
						assertThat("The company abbv name in the GTPCompany doesn't match the control value.",company.getAbbv_name(),Is.is(INCOMING_COMPANY_ABBV_NAME));
						// Expected defaults for this input: active flag "I", language "en",
						// currency "SGD", dual control "02" and country "SG".
						assertThat("The company active flag in the GTPCompany doesn't match the control value.",company.getActvFlag(),Is.is("I"));
						assertThat("The company languag in the GTPCompany doesn't match the control value.",company.getLanguage(),Is.is("en"));
						assertThat("The company currency code in the GTPCompany doesn't match the control value.",company.getBase_cur_code(),Is.is("SGD"));
						assertThat("The company dual control in the GTPCompany doesn't match the control value.",company.getDualControl(),Is.is("02"));
						assertThat("The company country in the GTPCompany doesn't match the control value.",company.getCountry(),Is.is("SG"));
						
					}
					else{
						LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key + ". It has been ignored in the test.");
					}
				}
			}
		}
		else{
			Assert.fail("The interface chain "+INTERFACE+" failed to put a test result in the environment");
		}	
	}

	@Test
	public void testCompanyIncomingWithIncorrectContext() throws Exception{
		//Test the context with incorrect operation type and object type for company file
		Environment env = new Environment();
		// No processing user is set yet, and the object type "user" does not fit a company file,
		// so the chain must report SD_ERROR_04.
		env.setEntry("interface_processing_operation","01");
		env.setEntry("interface_processing_company_type","03");
		env.setEntry("interface_processing_object_type","user");
		testErrorFromInterfaceWithContext(INCOMING_FILE_COMPANY, "SD_ERROR_04",env);
		// Adds the bank user and corrects the object type to "company"; the chain must then report
		// CFB_ERROR_47.
		env.setEntry("interface_processing_user",getBankUser());
		env.setEntry("interface_processing_object_type","company");
		testErrorFromInterfaceWithContext(INCOMING_FILE_COMPANY, "CFB_ERROR_47",env);
		
		//Test the company operation context scenario
		env.setEntry("interface_processing_user",getBankGroupUser());
		// The company file carries operation "01", as testCompanyIncoming asserts, so a context
		// operation of "02" must give SD_ERROR_03.
		env.setEntry("interface_processing_operation","02");
		testErrorFromInterfaceWithContext(INCOMING_FILE_COMPANY, "SD_ERROR_03",env);
		// Restores operation "01" and sets company type "01", so the bank group user creating this
		// company must give CFB_ERROR_48.
		env.setEntry("interface_processing_operation","01");
		env.setEntry("interface_processing_company_type","01");
		//Bank group creates a Bank
		testErrorFromInterfaceWithContext(INCOMING_FILE_COMPANY, "CFB_ERROR_48",env);
		// Only the processing user changes here; the input file switches to the one with an
		// invalid owner.
		env.setEntry("interface_processing_user",getBankUser());
		//Bank creates a bank with an invalid owner (with processing user as bank)
		testErrorFromInterfaceWithContext(INCOMING_FILE_BANK_WITH_INVALID_OWNER, "CFB_ERROR_27",env);
		// Back to the bank group user, now with company type "06" and the counterparty file whose
		// customer is incorrect, which must give CFB_ERROR_50.
		env.setEntry("interface_processing_user",getBankGroupUser());
		env.setEntry("interface_processing_company_type","06");
		//Bank group creating a customer of an invalid company type
		testErrorFromInterfaceWithContext(INCOMING_FILE_COUNTERPARTY_WITH_INCORRECT_CUSTOMER, "CFB_ERROR_50",env);
		// Company type "02" with the invalid-operation file must give CFB_ERROR_51.
		env.setEntry("interface_processing_company_type","02");
		//Bank group creating a Bank with an invalid operation
		testErrorFromInterfaceWithContext(INCOMING_FILE_COMPANY_WITH_INVALID_OPERATION, "CFB_ERROR_51",env);
	}
	
	@Test
	public void testCounterpartyIncoming() throws Exception{
		// Runs without a context, like testCompanyIncoming, but with the counterparty resource.
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(INCOMING_FILE_COUNTERPARTY);
		SortedMap<String,Object> test_result = getTestResultFromInterface(reg);
		if (test_result.size() > 0){
			SortedMap<String,Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			assertTrue("The database serializer did not record a StaticDataFile.", containsStaticDataFile(filtered_test_result));
			if ((filtered_test_result.size() >= 1)) {
				for (String key : filtered_test_result.keySet())	{
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key);
					if (currentObject instanceof StaticDataFile)	{
						GTPCompanyFile currentFile = (GTPCompanyFile) currentObject;
						Assert.assertNotNull("The GTPCompanyFile generated by the interfaces cannot be null.", currentFile);
						// A counterparty input must produce operation type "20" rather than "01".
						assertTrue("20".equals(currentFile.getTemp("operation_type")));
						GTPCompany company = currentFile.getCompany();
						Assert.assertNotNull( "The GTPCompany insinde the GTPCompanyFile generated by the interfaces cannot be null.", company );
						assertThat("The company abbv name in the GTPCompany doesn't match the control value.",company.getAbbv_name(),Is.is(INCOMING_COMPANY_ABBV_NAME));
						GTPUser adminUser = currentFile.getAdminUser();
						Assert.assertNotNull( "The GTPUser insinde the GTPCompanyFile generated by the interfaces cannot be null.", adminUser);
						assertThat("The company abbv name in the GTPUser doesn't match the control value.",adminUser.getCompany_abbv_name(),Is.is(INCOMING_COMPANY_ABBV_NAME));
						CompanySet attachedBanks = currentFile.getAttachedBanks();
						Assert.assertNotNull( "The CompanySet insinde the GTPCompanyFile generated by the interfaces cannot be null.", attachedBanks);
						assertTrue(attachedBanks.size() == 1);
						// A counterparty file also carries a static beneficiary, whose company
						// abbreviation must equal the incoming company name.
						StaticBeneficiary staticBene = currentFile.getStaticBeneficiary();
						Assert.assertNotNull( "The Static Beneficiary insinde the GTPCompanyFile generated by the interfaces cannot be null.", staticBene);
						assertThat("The owner customer abbv name in the StaticBeneficiary doesn't match the control value.",staticBene.getBeneficiary_company_abbv_name().getStringValue(),Is.is(INCOMING_COMPANY_ABBV_NAME));
					}
					else{
						LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key + ". It has been ignored in the test.");
					}
				}
			}
		}
		else{
			Assert.fail("The interface chain "+INTERFACE+" failed to put a test result in the environment");
		}
	}
	
	
	/**
	 * Disabled; its assertions are never run.
	 */
	@Ignore
	@Test
	public void testFacilityIncoming() throws Exception{
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(INCOMING_FILE_FACILITY);
		Environment env = new Environment();
		// The facility run needs a back-office type and the bank name in the environment, in
		// addition to the entries the helper sets.
		env.setEntry("bo_type", TechnicalResourceProvider.BACK_OFFICE_1_TYPE);
		env.setEntry("banks", BANK_COMPANYNAME);
		SortedMap<String,Object> test_result = getTestResultFromInterfaceWithContext(reg, env);
		if (test_result.size() > 0){
			SortedMap<String,Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			if ((filtered_test_result.size() >= 1)) {
				for (String key : filtered_test_result.keySet())	{
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key);
					if (currentObject instanceof StaticDataFile)	{
						// The cast assumes the recorded StaticDataFile is a FacilityFile; the
						// master and both lists are read before any assertion.
						FacilityFile currentFile = (FacilityFile) currentObject;
						FacilityMaster facMaster = currentFile.getFacilityMaster();
						List<LimitMaster> limMasterList = currentFile.getLimitMasterList();
						List<FacilityEntity> facEntityList = currentFile.getFacilityEntityList();
						Assert.assertNotNull("The FacilityFile generated by the interfaces cannot be null.", currentFile);
						assertTrue("01".equals(currentFile.getTemp("operation_type")));
						// The reference, status and bank must match the constants, and the
						// back-office reference must be "uthref".
						assertTrue(FAC_REF_1.equals(facMaster.getFacility_reference().getValue()));
						assertTrue(ACTIVE_STATUS.equals(facMaster.getFacility_status().getValue()));
						assertTrue(BANK_COMPANYNAME.equals(facMaster.getBank_abbv_name().getValue()));
						assertTrue("uthref".equals(facMaster.getBo_reference().getValue()));
						// This input must produce at least one limit master and no facility
						// entity.
						assertFalse(limMasterList.isEmpty());
						assertTrue(facEntityList.isEmpty());
					}
					else{
						LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key + ". It has been ignored in the test.");
					}
				}
			}
		}
		else{
			Assert.fail("The interface chain "+INTERFACE+" failed to put a test result in the environment");
		}
	}
	
	@Test
	public void testIncomingContextForBankGroupUserCreation() throws GTPBusinessValidationException{
		// Calls validateContext directly, with no interface run. The same file, users and map are
		// reused across three scenarios.
		GTPUserFile userFile =  new GTPUserFile();
		//create a user of company type bank group(02)
		GTPUser loggedInUser = new GTPUserImpl();
		// The processing user's company type "02" and the file's operation "01" stay fixed, and
		// they match the operation and company type passed to createContext each time.
		GTPUser processingUser = new GTPUserImpl();
		processingUser.setCompanyType("02");
		userFile.setTemp("operation_type", "01");
		// Reused by every createContext call, which overwrites its four keys each time.
		Map<String,Object> context = new HashMap<String,Object>();

		//test user creation scenario where "logged user company abbv name" is not equal to "user company abbv name"  while saving user
		try{
			// The user's company name differs from the logged-in user's, which is still unset, so
			// validation must fail with UFB_ERROR_22.
			processingUser.setCompany_abbv_name("WRONGCOMPANYABBV");
			userFile.setUser(processingUser);
			context = createContext(loggedInUser, context,"01", "02");
			userFile.validateContext(context);
			// Assert.fail throws an assertion error, not GTPBusinessValidationException, so the
			// catch below does not swallow it.
			Assert.fail("The validation did not throw UFB_ERROR_22");
		}catch(GTPBusinessValidationException e){
			assertEquals("UFB_ERROR_22", e.getMessageKey());
		}

		//test user creation scenario where the logged user is a bank and the user belongs to the bank group
		try{
			// The logged-in user becomes the bank, while the processing user belongs to the bank
			// group and was created by the bank.
			loggedInUser.setCompanyType("01");
			loggedInUser.setCompany_abbv_name(BANK_COMPANYNAME);
			// The file's user is cleared and then set again with the same processingUser object
			// after its fields have been changed.
			userFile.setUser(null);
			processingUser.setCompany_abbv_name(BANKGROUP_COMPANYNAME);
			processingUser.setCreatorCompany(BANK_COMPANYNAME);
			userFile.setUser(processingUser);
			context = createContext(loggedInUser, context,"01", "02");
			userFile.validateContext(context);
		}catch(GTPBusinessValidationException e){
			assertEquals("UFB_ERROR_21", e.getMessageKey());
		}

		//happy path: Bank group user trying to create a bank group user
		loggedInUser.setCompanyType("02");
		// The happy path has no try block, so any GTPBusinessValidationException propagates
		// through the throws clause and fails the test.
		loggedInUser.setCompany_abbv_name(BANKGROUP_COMPANYNAME);
		userFile.setUser(null);
		processingUser.setCompany_abbv_name(BANKGROUP_COMPANYNAME);
		processingUser.setCreatorCompany(BANKGROUP_COMPANYNAME);
		userFile.setUser(processingUser);
		context = createContext(loggedInUser, context,"01", "02");
		userFile.validateContext(context);


	}

	@Test
	public void testIncomingContextForBankUserCreation() throws GTPBusinessValidationException{
		// Reuses one file, one pair of users and one map across four scenarios; only the names and
		// company types change between them.
		GTPUserFile userFile =  new GTPUserFile();
		//create a user of company type bank(01)
		GTPUser loggedInUser = new GTPUserImpl();
		GTPUser processingUser = new GTPUserImpl();
		// The processing user belongs to a bank, matching the company type "01" passed to
		// createContext below.
		processingUser.setCompanyType("01");
		userFile.setTemp("operation_type", "01");
		Map<String,Object> context =  new HashMap<String,Object>();
		//negative test user creation scenario logged in user is a bank other than the bank of the user
		try{
			// A different bank (DEMOBANK) creating a user of the bank named by BANK_COMPANYNAME
			// must give UFB_ERROR_17.
			loggedInUser.setCompanyType("01");
			loggedInUser.setCompany_abbv_name("DEMOBANK");
			userFile.setUser(null);
			processingUser.setCompany_abbv_name(BANK_COMPANYNAME);
			processingUser.setCreatorCompany("DEMOBANK");
			userFile.setUser(processingUser);
			context = createContext(loggedInUser, context,"01", "01");
			userFile.validateContext(context);
			Assert.fail("The validation did not throw UFB_ERROR_17");
		}catch(GTPBusinessValidationException e){
			assertEquals("UFB_ERROR_17", e.getMessageKey());
		}
		//negative test user creation scenario logged in user is corporate user creating a bank user
		try{
			// A logged-in user of company type "03" creating a bank user, with itself as creator,
			// must give UFB_ERROR_20.
			loggedInUser.setCompanyType("03");
			loggedInUser.setCompany_abbv_name("FABRICINTL");
			userFile.setUser(null);
			processingUser.setCompany_abbv_name(BANK_COMPANYNAME);
			processingUser.setCreatorCompany("FABRICINTL");
			userFile.setUser(processingUser);
			context = createContext(loggedInUser, context,"01", "01");
			userFile.validateContext(context);
			Assert.fail("The validation did not throw UFB_ERROR_20");
		}catch(GTPBusinessValidationException e){
			assertEquals("UFB_ERROR_20", e.getMessageKey());
		}

		//negative test user creation scenario logged in user is corporate and company abbv name of logged in user is not equal to creator company of user
		try{
			// This differs from the previous scenario only in the creator company (COMP1 instead
			// of the logged-in company). Because the expected key changes to UFB_ERROR_28, the
			// creator mismatch must be reported ahead of UFB_ERROR_20.
			loggedInUser.setCompanyType("03");
			loggedInUser.setCompany_abbv_name("FABRICINTL");
			userFile.setUser(null);
			processingUser.setCompany_abbv_name(BANK_COMPANYNAME);
			processingUser.setCreatorCompany("COMP1");
			userFile.setUser(processingUser);
			context = createContext(loggedInUser, context,"01", "01");
			userFile.validateContext(context);
			Assert.fail("The validation did not throw UFB_ERROR_28");
		}catch(GTPBusinessValidationException e){
			assertEquals("UFB_ERROR_28", e.getMessageKey());
		}

		//Happy path ..  when logged in user is bank and company abbv name of logged in user is equal to the bank of the user

		loggedInUser.setCompanyType("01");
		// The logged-in bank, the user's company and the creator are all the same bank, so
		// validation must return normally.
		loggedInUser.setCompany_abbv_name(BANK_COMPANYNAME);
		userFile.setUser(null);
		processingUser.setCompany_abbv_name(BANK_COMPANYNAME);
		processingUser.setCreatorCompany(BANK_COMPANYNAME);
		userFile.setUser(processingUser);
		context = createContext(loggedInUser, context,"01", "01");
		userFile.validateContext(context);




	}

	@Test
	public void testIncomingContextForCustomerUserCreation() throws GTPBusinessValidationException{
		// The processing user stays a customer (company type "03") for every scenario in this
		// test.
		GTPUserFile userFile =  new GTPUserFile();
		//create a user with bank user as logged user and user type as customer(03)
		GTPUser loggedInUser = new GTPUserImpl();
		GTPUser processingUser = new GTPUserImpl();
		processingUser.setCompanyType("03");
		userFile.setTemp("operation_type", "01");
		Map<String,Object> context =  new HashMap<String,Object>();
		//negative test user creation scenario logged in user is bank and user company is COMP1
		try{
			// A bank user creating a user of COMP1, with the bank as creator, must give
			// UFB_ERROR_18.
			loggedInUser.setCompanyType("01");
			loggedInUser.setCompany_abbv_name(BANK_COMPANYNAME);
			processingUser.setCompany_abbv_name("COMP1");
			processingUser.setCreatorCompany(BANK_COMPANYNAME);
			userFile.setUser(processingUser);
			context =createContext(loggedInUser, context,"01", "03");
			userFile.validateContext(context);
			Assert.fail("The validation did not throw UFB_ERROR_18");
		}catch(GTPBusinessValidationException e){
			assertEquals("UFB_ERROR_18", e.getMessageKey());
		}
		// Keeps the context built for the previous scenario and changes only the user's company to
		// FABRICINTL; validation must pass, as no try block surrounds it.
		userFile.setUser(null);
		processingUser.setCompany_abbv_name("FABRICINTL");
		userFile.setUser(processingUser);
		userFile.validateContext(context);


		//negative test user creation scenario logged in user is corporate user and company abbv name of logged in user is not equal to company abbv name of user
		try{
			// A logged-in customer of FABRICINTL creating a user of COMP1 must give UFB_ERROR_17.
			loggedInUser.setCompanyType("03");
			loggedInUser.setCompany_abbv_name("FABRICINTL");
			userFile.setUser(null);
			processingUser.setCompany_abbv_name("COMP1");
			processingUser.setCreatorCompany("FABRICINTL");
			userFile.setUser(processingUser);
			context =createContext(loggedInUser, context,"01", "03");
			userFile.validateContext(context);
			Assert.fail("The validation did not throw UFB_ERROR_17");
		}catch(GTPBusinessValidationException e){
			assertEquals("UFB_ERROR_17", e.getMessageKey());
		}


		//when logged in user is corporate user and company abbv name of logged in user is  equal to company abbv name of user while creating a user

		userFile.setUser(null);
		// Reuses the context of the previous scenario, where the logged-in customer is FABRICINTL;
		// a user of that same company must validate.
		processingUser.setCompany_abbv_name("FABRICINTL");
		userFile.setUser(processingUser);
		userFile.validateContext(context);




		


	}

	@Test
	public void testIncomingUserContextParameters(){
		// Adds context keys one at a time, so each call fails on the next missing or mismatched
		// parameter. Each catch block corrects the value that was just checked, for the step that
		// follows.
		GTPUserFile userFile =  new GTPUserFile();
		GTPUser user = new GTPUserImpl();
		Map<String,Object> context = new HashMap<String,Object>();
		// The object type "company" does not match a user file, which must give SD_ERROR_04.
		context.put("interface_processing_object_type","company");
		try{
			userFile.validateContext(context);
			Assert.fail("The validation did not throw SD_ERROR_04");
		}catch(GTPBusinessValidationException e){
			assertEquals("SD_ERROR_04", e.getMessageKey());
			context.put("interface_processing_object_type","user");
		}
		// The context operation "01" disagrees with the file's "operation_type" of "02", which
		// must give SD_ERROR_03.
		context.put("interface_processing_operation","01");
		userFile.setTemp("operation_type", "02");
		try{
			userFile.validateContext(context);	
			Assert.fail("The validation did not throw SD_ERROR_03");
		}catch(GTPBusinessValidationException e){
			assertEquals("SD_ERROR_03", e.getMessageKey());
			userFile.setTemp("operation_type", "01");
		}
		// The context company type "02" disagrees with the user's company type "01", which must
		// give SD_ERROR_06.
		context.put("interface_processing_company_type","02");
		user.setCompanyType("01");
		userFile.setUser(user);
		try{
			userFile.validateContext(context);	
			Assert.fail("The validation did not throw SD_ERROR_06");
		}catch(GTPBusinessValidationException e){
			assertEquals("SD_ERROR_06", e.getMessageKey());
			userFile.getUser().setCompanyType("02");
		}
	}
	@Test
	public void testUserIncoming() throws Exception{
		// Runs without a context and with the complete user resource.
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(INCOMING_FILE_USER);
		SortedMap<String,Object> test_result = getTestResultFromInterface(reg);
		if (test_result.size() > 0){
			SortedMap<String,Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			assertTrue("The database serializer did not record a StaticDataFile.", containsStaticDataFile(filtered_test_result));
			if ((filtered_test_result.size() >= 1)) {
				for (String key : filtered_test_result.keySet())	{
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key);
					if (currentObject instanceof StaticDataFile)	{
						// The cast assumes the recorded StaticDataFile is a GTPUserFile.
						GTPUserFile currentFile = (GTPUserFile) currentObject;
						Assert.assertNotNull("The GTPUserFile generated by the interfaces cannot be null.", currentFile);
						assertTrue("01".equals(currentFile.getTemp("operation_type")));
						GTPUser user = currentFile.getUser();
						Assert.assertNotNull( "The GTPUser insinde the GTPUserFile generated by the interfaces cannot be null.", user);
						// The user name must equal INCOMING_USER_LOGIN_ID, and the first name must
						// be "BMW".
						assertThat("The company abbv name in the GTPUser doesn't match the control value.",user.getUserName(),Is.is(INCOMING_USER_LOGIN_ID));
						assertThat("The user first in the GTPUser doesn't match the control value.",user.getFirstName(),Is.is("BMW"));
					}
					else{
						LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key + ". It has been ignored in the test.");
					}
				}
			}
		}
		else{
			Assert.fail("The interface chain "+INTERFACE+" failed to put a test result in the environment");
		}
	}
	
	@Test
	public void testUserIncomingWithDefaultValues() throws Exception{
		// The resource omits fields, so the values asserted below are expected to come from
		// defaults.
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(INCOMING_FILE_USER_WITH_MISSING_FIELDS);
		SortedMap<String,Object> test_result = getTestResultFromInterface(reg);
		if (test_result.size() > 0){
			SortedMap<String,Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			assertTrue("The database serializer did not record a StaticDataFile.", containsStaticDataFile(filtered_test_result));
			if ((filtered_test_result.size() >= 1)) {
				for (String key : filtered_test_result.keySet())	{
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key);
					if (currentObject instanceof StaticDataFile)	{
						GTPUserFile currentFile = (GTPUserFile) currentObject;
						Assert.assertNotNull("The GTPUserFile generated by the interfaces cannot be null.", currentFile);
						assertTrue("01".equals(currentFile.getTemp("operation_type")));
						GTPUser user = currentFile.getUser();
						Assert.assertNotNull( "The GTPUser insinde the GTPUserFile generated by the interfaces cannot be null.", user);
						assertThat("The user login id in the GTPUser doesn't match the control value.",user.getUserName(),Is.is(INCOMING_USER_LOGIN_ID));
						// Only presence is checked for the active flag; the other fields must take
						// the defaults "en", "Europe/Paris", "EUR" and "SG".
						Assert.assertNotNull(user.getActvFlag());
						assertThat("The User languag in the GTPUser doesn't match the control value.",user.getLanguage(),Is.is("en"));
						assertThat("The User languag in the GTPUser doesn't match the control value.",user.getTimeZone(), Is.is("Europe/Paris"));
						assertThat("The User currency code in the GTPUser doesn't match the control value.",user.getCur_code(), Is.is("EUR"));
						assertThat("The User country in the GTPUser doesn't match the control value.",user.getCountry(), Is.is("SG"));
					}
					else{
						LOG.info("Database serializer saved the object (" + currentObject.toString() + ") with the key " + key + ". It has been ignored in the test.");
					}
				}
			}
		}
		else{
			Assert.fail("The interface chain "+INTERFACE+" failed to put a test result in the environment");
		}
	}
	
	/**
	 * Returns true at the first StaticDataFile value and false for an empty map or one with none.
	 */
	private static boolean containsStaticDataFile(SortedMap<String,Object> results){
		for (Object value : results.values()){
			if (value instanceof StaticDataFile){
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads the company first and then the user within it; a failing lookup propagates through the
	 * throws clause.
	 */
	private GTPUser getBankGroupUser() throws Exception{
		GTPCompany bankGroup = GTPSecurity.getCompany(BANKGROUP_COMPANYNAME);
		GTPUser bankUser = GTPSecurity.getUser(BANKGROUP_USERNAME, bankGroup);
		return bankUser;
	}
	
	/**
	 * Same lookup as getBankGroupUser, for the bank company and its user.
	 */
	private GTPUser getBankUser() throws Exception{
		GTPCompany bank = GTPSecurity.getCompany(BANK_COMPANYNAME);
		GTPUser bankUser = GTPSecurity.getUser(BANK_USERNAME, bank);
		return bankUser;
	}
	/**
	 * Reads the whole stream as UTF-8 and closes it before running. It then runs the chain with
	 * the interface's own environment and returns the stored "test_result" entry. The cast is
	 * unchecked, so a value of another type would fail only where the map is used.
	 */
	private SortedMap<String, Object> getTestResultFromInterface(
			InputStream reg) throws IOException, InitializationException,
			InterfaceException {
		String xmlString = IOUtils.toString(reg, "UTF-8");
		reg.close();
		Interface intface = Interfaces.getInterface(INTERFACE);
		Environment environment = intface.getEnvironment();
		// Every helper sets "mode" and "language" before the run, whichever environment it uses.
		environment.setEntry("mode", "test");
		environment
				.setEntry("language", DefaultResourceProvider.LANGUAGE);
		intface.run(xmlString);
		SortedMap<String,Object> test_result = (SortedMap<String,Object>)environment.getEntry("test_result");
		return test_result;
	}

	/**
	 * Same as getTestResultFromInterface, except that the caller's environment is installed on the
	 * interface before the run and the result is read back from it.
	 */
	private SortedMap<String, Object> getTestResultFromInterfaceWithContext(
			InputStream reg, Environment environment) throws IOException, InitializationException,
			InterfaceException {
		String xmlString = IOUtils.toString(reg, "UTF-8");
		reg.close();
		Interface intface = Interfaces.getInterface(INTERFACE);
		environment.setEntry("mode", "test");
		environment
				.setEntry("language", DefaultResourceProvider.LANGUAGE);
		//This flag is set to indicate that context should be propagated through beans.
		environment.setEntry("interface_processing_context",true);
		// Must happen after the entries are set and before run, so that the chain sees the
		// caller's context.
		intface.setEnvironment(environment);
		intface.run(xmlString);
		SortedMap<String,Object> test_result = (SortedMap<String,Object>)environment.getEntry("test_result");
		return test_result;
	}
	
	/**
	 * Expects the run to throw InterfaceException and then checks the message key of the exception
	 * the chain stored in the environment.
	 */
	private void testErrorFromInterface(String fileName,String errorKey) throws IOException, InitializationException{
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(fileName);
		String xmlString = IOUtils.toString(reg, "UTF-8");
		reg.close();
		Interface intface = Interfaces.getInterface(INTERFACE);
		Environment environment = intface.getEnvironment();
		environment.setEntry("mode", "test");
		environment
				.setEntry("language", DefaultResourceProvider.LANGUAGE);
		try {
			intface.run(xmlString);
			// Reached only if the run returns normally. The assertion error it throws is not an
			// InterfaceException, so the catch below does not swallow it.
			Assert.fail("The interface chain didnot throw an exception");
		}catch (InterfaceException e){
			Assert.assertNotNull("The interface environment cannot be null.", environment);
			// The thrown InterfaceException is not inspected; the cause is taken from the
			// "interface_processing_exception" entry instead.
			Object processingException = environment.getEntry("interface_processing_exception");
			Assert.assertNotNull("The processing exception in the interface environment cannot be null.", processingException);
			// Both accepted types expose getMessageKey. Any other stored type fails the test,
			// naming its class.
			if (processingException instanceof InvalidDataException){
				InvalidDataException exc = (InvalidDataException)processingException;
				assertEquals(errorKey, exc.getMessageKey());
			}else if (processingException instanceof GTPBusinessValidationException){
				GTPBusinessValidationException exc = (GTPBusinessValidationException)processingException;
				assertEquals(errorKey, exc.getMessageKey());
			}else{
				Assert.fail("Unexpected processing exception type: " + processingException.getClass().getName());
			}
		}
	}

	/**
	 * The context variant of testErrorFromInterface. It marks the caller's environment with
	 * "interface_processing_context" and installs it before running, so scenarios that reuse one
	 * environment keep their earlier entries.
	 */
	private void testErrorFromInterfaceWithContext(String fileName,String errorKey,Environment environment) throws IOException, InitializationException{
		InputStream reg = MOBIMessagingUTest.class
				.getResourceAsStream(fileName);
		String xmlString = IOUtils.toString(reg, "UTF-8");
		reg.close();
		Interface intface = Interfaces.getInterface(INTERFACE);
		environment.setEntry("mode", "test");
		environment
				.setEntry("language", DefaultResourceProvider.LANGUAGE);
		environment.setEntry("interface_processing_context",true);
		intface.setEnvironment(environment);
		try {
			intface.run(xmlString);
			Assert.fail("The interface chain didnot throw an exception");
		}catch (InterfaceException e){
			Assert.assertNotNull("The interface environment cannot be null.", environment);
			// As in testErrorFromInterface, the error key is taken from the environment entry
			// rather than from the thrown exception.
			Object processingException = environment.getEntry("interface_processing_exception");
			Assert.assertNotNull("The processing exception in the interface environment cannot be null.", processingException);
			if (processingException instanceof InvalidDataException){
				InvalidDataException exc = (InvalidDataException)processingException;
				assertEquals(errorKey, exc.getMessageKey());
			}else if (processingException instanceof GTPBusinessValidationException){
				GTPBusinessValidationException exc = (GTPBusinessValidationException)processingException;
				assertEquals(errorKey, exc.getMessageKey());
			}else{
				Assert.fail("Unexpected processing exception type: " + processingException.getClass().getName());
			}
		}
	}
}
