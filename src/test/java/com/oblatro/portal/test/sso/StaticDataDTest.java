/*
 * Checks that the outgoing static-data interface turns company, counterparty, user and facility
 * files, built from hard-coded mock data, into XML that matches control files on the classpath.
 * Each test builds its file, puts it in a map under a key (COMPANY_FILE, FACILITY_FILE or
 * USER_FILE) and passes that map to getInterfaceTestResult. That method runs the interface in test
 * mode as a mock user, then reads the "test_result" sorted map from the interface environment. It
 * takes the first entry from FileWriter output, or from JMSQueueSerializer output when FileWriter
 * produced none. The XML is compared with XMLUnit's assertXMLEqual, and a null result fails the
 * test.
 */
package com.oblatro.portal.test.sso;

import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.facility.LimitMaster;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.interfaces.components.FileWriter;
import com.oblatro.portal.interfaces.components.JMSQueueSerializer;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.mobi.MOBIMessagingUTest;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPExtendedCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GTPUserImpl;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.custommonkey.xmlunit.XMLAssert;
import org.junit.Assume;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticDataDTest extends BaseTurbineTest {

    /**
     * Used to log one line at the start of each company, user and facility run.
     */
    private static final Logger LOG = LoggerFactory.getLogger(StaticDataDTest.class);

    //
    // Constants
    //
    public static final String INTERFACE_STATIC_DATA_XML = "staticdataxmlout";

    /**
     * Control paths start with a slash, so getResourceAsStream resolves them from the classpath
     * root rather than relative to a package.
     */
    public static final String RESULT_CONTROL_FILE_COMPANY = "/test/resources/sample_company_profile.xml";

    public static final String RESULT_CONTROL_FILE_COUNTERPARTY = "/test/resources/sample_counterparty_profile.xml";

    public static final String RESULT_CONTROL_FILE_USER = "/test/resources/sample_user_profile.xml";

    public static final String RESULT_CONTROL_FILE_FACILITY = "/test/resources/sample_facility_file.xml";
    
    public static final String INTERFACE = "xmlin";

    //
    // Mock data
    //
    public static GTPCompany getMockCounterpartyCompany() {

        // Identical to getMockGTPCompany except for type "06" instead of "03". The XML generated
        // from these values is compared with fixed control files, so a change here can break that
        // comparison.
        GTPCompany gtpCompany = new GTPExtendedCompany();
        gtpCompany.setId(540);
        gtpCompany.setOwner_id(400);
        gtpCompany.setBase_cur_code("SGD");
        gtpCompany.setLanguage("en");
        gtpCompany.setCompany_group(new BigDecimal("2"));
        gtpCompany.setType("06");
        gtpCompany.setCountry("IN");
        gtpCompany.setName("DEMOCOMP");
        gtpCompany.setActvFlag("A");
        gtpCompany.setReference("DEMOCOMP");
        gtpCompany.setAbbv_name("DEMOCOMP");
        return gtpCompany;

    }

    public static CustomerReference getMockCustomerReference() {

        // Ties customer 540, the id of both mock companies, to bank id 400, their owner_id.
        CustomerReference cref = new CustomerReference();
        cref.setCustomer_id(540);
        cref.setBank("SampleBank");
        cref.setBank_id(400);
        cref.setReference("DEMOCOMP");
        cref.setCustomer_abbv_name("DEMOCOMP");
        return cref;
    }

    public static Map<String, GTPRoleSet> getMockEntityRoleMap() {

        // Both keys map to the same GTPRoleSet instance, so adding a role to one entry's set also
        // changes the other.
        Map<String, GTPRoleSet> entityRoleMap = new HashMap<String, GTPRoleSet>();
        GTPRole role1 = new GtpRoleImpl();
        role1.setName("bulk_manual_payment_entity");
        role1.setDest("04");
        role1.setType("01");
        role1.setId(3552);
        role1.setOwnerId(2);
        GTPRole role2 = new GtpRoleImpl();
        role2.setName("trade_bk_user_entity");
        role2.setDest("04");
        role2.setType("01");
        role2.setId(3553);
        role2.setOwnerId(2);
        GTPRoleSet entityRoles = new GTPRoleSet();
        entityRoles.add(role1);
        entityRoles.add(role2);
        entityRoleMap.put("myEntity1", entityRoles);
        entityRoleMap.put("myEntity2", entityRoles);
        return entityRoleMap;

    }

    public static Map<String, GTPRoleSet> getMockGroupRoleMap() {
        // "global" holds a default role, and "DEMOBANK" holds an authorisation role of type "02"
        // carrying a USD limit. Both use dest "03", while the entity roles use "04".
        Map<String, GTPRoleSet> groupRoleMap = new HashMap<String, GTPRoleSet>();
        // create default roles set
        GTPRole role = new GtpRoleImpl();
        role.setName("bulk_manual_payment_entity");
        role.setDest("03");
        role.setType("01");
        role.setId(3552);
        role.setOwnerId(2);
        GTPRole authRole = new GtpRoleImpl();
        authRole.setName("A");
        authRole.setDest("03");
        authRole.setType("02");
        authRole.setId(52);
        authRole.setOwnerId(2);
        authRole.setLimitCurCode("USD");
        // new BigDecimal(int) gives the exact value 1000000000 with scale 0.
        authRole.setLimitAmt(new BigDecimal(1000000000));

        GTPRoleSet defaultRoles = new GTPRoleSet();
        defaultRoles.add(role);
        GTPRoleSet authRoles = new GTPRoleSet();
        authRoles.add(authRole);

        groupRoleMap.put("global", defaultRoles);
        groupRoleMap.put("DEMOBANK", authRoles);
        return groupRoleMap;
    }

    public static GTPCompany getMockGTPCompany() {

        // Type "03" matches the companyType that getMockUser sets, unlike the counterparty mock.
        GTPCompany gtpCompany = new GTPExtendedCompany();
        gtpCompany.setId(540);
        gtpCompany.setOwner_id(400);
        gtpCompany.setBase_cur_code("SGD");
        gtpCompany.setLanguage("en");
        gtpCompany.setCompany_group(new BigDecimal("2"));
        gtpCompany.setType("03");
        gtpCompany.setCountry("IN");
        gtpCompany.setName("DEMOCOMP");
        gtpCompany.setActvFlag("A");
        gtpCompany.setReference("DEMOCOMP");
        gtpCompany.setAbbv_name("DEMOCOMP");
        return gtpCompany;

    }

    public static GTPRole getMockRole() {

        // Same values as role1 in getMockEntityRoleMap, but each call returns a new instance.
        GTPRole role = new GtpRoleImpl();
        role.setName("bulk_manual_payment_entity");
        role.setDest("04");
        role.setType("01");
        role.setId(3552);
        role.setOwnerId(2);
        return role;
    }

    public static StaticBeneficiary getMockStaticBeneficiary() throws Exception {
        // Each field is a holder object returned by its getter and filled through setValue, so the
        // getters must not return null here. Its company_id is 401, not the mock companies' 540.
        StaticBeneficiary beneficiary = new StaticBeneficiary();

        beneficiary.getAbbv_name().setValue("TestStaticBen");
        beneficiary.getBeneficiary_id().setValue(Integer.valueOf(995));
        beneficiary.getName().setValue("CounterpartyName");
        beneficiary.getAddress_line_1().setValue("AddressLine1");
        beneficiary.getAddress_line_2().setValue("AddressLine2");
        beneficiary.getCountry().setValue("SG");
        beneficiary.getAccess_opened().setValue("N");
        beneficiary.getBeneficiary_company_abbv_name().setValue("BenCompAbbvName999");
        beneficiary.getBrch_code().setValue("00001");
        beneficiary.getCompany_id().setValue(Integer.valueOf(401));
        beneficiary.getEntity().setValue("EntityName");

        beneficiary.getPrtry_id_type().setValue("prtryId:prtryType");
        beneficiary.getFscm_enabled().setValue("N");

        return beneficiary;
    }

    /**
     * Only the id and the company abbreviation vary. companyId is fixed at 540 whatever name is
     * passed, so the facility test's user named for "AAA" still has company 540.
     */
    public static GTPUser getMockUser(int userId, String companyName) throws Exception {
        GTPUser user = new GTPUserImpl();
        user.setId(userId);
        user.setName("TESTUSER");
        user.setCompany_abbv_name(companyName);
        user.setCompanyId(540);
        user.setCountry("FR");
        user.setFirstName("Test");
        user.setCreatorId(1000);
        user.setLastName("User");
        user.setCompanyType("03");
        user.setEmail("testuser@test.example");
        user.setPhone("+33888888888");
        user.setLanguage(DefaultResourceProvider.LANGUAGE);
        user.setLoginAttempts(0);

        // The date is parsed day-first in the JVM default time zone, so the resulting Date instant
        // depends on that zone. parse can throw ParseException, which is why the method declares
        // Exception.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date createDate = sdf.parse("02/09/2014");

        user.setCreateDate(createDate);

        return user;
    }

    public static UserEntity getMockUserEntity(String abbvName, Integer userId) {
        UserEntity ent = new UserEntity();
        // user_id is an Integer holder, so the null the parameter allows is passed straight
        // through. entity_id is always 101.
        ent.getAbbv_name().setValue(abbvName);
        ent.getUser_id().setValue(userId);
        ent.getUser_abbv_name().setValue("TestUser1");
        ent.getEntity_id().setValue(Integer.valueOf(101));
        return ent;
    }

    /**
     * Run the given interface in test mode and return the XML it produced.
     * 
     * @param interfaceName - the outgoing interface that will output the XML data
     * @param user - the user the interface runs as
     * @param map - the map of data to send into the interface
     * @return the produced XML, or null if the interface put no result in the environment
     * @throws InitializationException
     * @throws InterfaceException
     * @throws UnsupportedEncodingException
     */
    public String getInterfaceTestResult(final String interfaceName, GTPUser user, Map map)
            throws InitializationException, InterfaceException, UnsupportedEncodingException {

        // Look up the interface
        Interface intface = Interfaces.getInterface(interfaceName);
        // Entries are written to the interface's own environment before run so the chain can read
        // them while it runs. After the run, this same object is read for the result.
        Environment environment = intface.getEnvironment();

        // The result is read back from the "test_result" entry of this environment once the run
        // ends.
        environment.setEntry("mode", "test");
        environment.setEntry("language", user.getLanguage());
        environment.setEntry("user", user);

        // Run the interface
        intface.run(map);

        // The raw SortedMap is cast without checks, so the value types are only known when the
        // entries are used below.
        SortedMap<String, Object> test_result = (SortedMap) environment
                .getEntry("test_result");

        String test_result_xml = null;
        // An empty result map leaves test_result_xml null, which each calling helper turns into
        // Assert.fail.
        if (test_result.size() > 0) {
            // FileWriter output takes precedence; the JMSQueueSerializer prefix is tried only when
            // the FileWriter filter returns an empty map.
            SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(
                    test_result, FileWriter.class.getSimpleName());
            if (filtered_test_result.size() < 1) {
                filtered_test_result = InterfaceUtil.filterPrefix(test_result,
                        JMSQueueSerializer.class.getSimpleName());
            }
            if (filtered_test_result.size() >= 1) {
                // A SortedMap's firstKey is its lowest key, so when several entries match, only
                // the first in sort order is returned. For example, with "FileWriterA" and
                // "FileWriterB", the A entry is chosen.
                Object test_result_obj = filtered_test_result.get(filtered_test_result.firstKey());

                // Byte output is decoded with DEFAULT_ENCODING; any other object is taken through
                // toString.
                if (test_result_obj instanceof byte[]) {
                    test_result_xml = new String((byte[]) test_result_obj, DefaultResourceProvider.DEFAULT_ENCODING);
                } else { // Has already been converted to a String
                    test_result_xml = test_result_obj.toString();
                }
            }
        }

        return test_result_xml;
    }

    @Test
    public void testCounterpartyCompanyXML() throws Exception {

        // The counterparty and company tests share the interface and helper and differ only in
        // control file and input file.
        testCompanyFileXML(INTERFACE_STATIC_DATA_XML, RESULT_CONTROL_FILE_COUNTERPARTY,
                getCounterpartyCompanyFile());
    }

    @Test
    public void testStaticCompanyXML() throws Exception {

        testCompanyFileXML(INTERFACE_STATIC_DATA_XML, RESULT_CONTROL_FILE_COMPANY,
                getCustomerCompanyFile());
    }

    @Test
    public void testStaticFacilityXML() throws Exception {

        // The facility test builds its own input inside the helper, so only the interface and
        // control file are passed.
        testFacilityFileXML(INTERFACE_STATIC_DATA_XML, RESULT_CONTROL_FILE_FACILITY);
    }

    @Test
    public void testStaticUserXML() throws Exception {

        // The company file here only supplies the abbreviation used to name the running user. The
        // user file is what goes into the interface.
        testUserFileXML(INTERFACE_STATIC_DATA_XML, RESULT_CONTROL_FILE_USER,
                getCustomerCompanyFile(), getUserFile());
    }

    private FacilityFile createFacilityFile() throws GTPException {

        // Builds one facility with a single limit. The limit points back to the facility through
        // facility_id 1, and its currency and status differ from the facility's.
        FacilityFile newFacilityFile = new FacilityFile();
        FacilityMaster facMaster;
        LimitMaster limMaster;

        // Facility
        facMaster = new FacilityMaster();
        facMaster.getFacility_id().setValue(1);
        facMaster.getFacility_reference().setValue("Fref1");
        facMaster.getFacility_amt().setValue(new BigDecimal(100));
        facMaster.getFacility_status().setValue("A");
        facMaster.getCur_code().setValue("SGD");
        facMaster.getBank_abbv_name().setValue("SAMPLEBK");
        facMaster.getCompany_abbv_name().setValue("TESTUTH");
        facMaster.getBo_reference().setValue("uthref");
        facMaster.getBrch_code().setValue("00001");
        facMaster.getOwner_id().setValue(400); // bank id, test value only
        // Limit 1
        limMaster = new LimitMaster();
        limMaster.getFacility_id().setValue(1);
        limMaster.getLimit_id().setValue(3);
        limMaster.getLimit_reference().setValue("LRef1");
        limMaster.getLimit_amt().setValue(new BigDecimal(50));
        limMaster.getCur_code().setValue("USD");
        limMaster.getLimit_status().setValue("I");
        limMaster.getProduct_code().setValue("*");
        limMaster.getSub_product_code().setValue("*");

        newFacilityFile.setFacility(facMaster);
        newFacilityFile.getLimitMasterList().add(limMaster);

        // Sets operation_type "01" here, just as the company and user helpers set it on their
        // files before running.
        newFacilityFile.setTemp("operation_type", "01");

        return newFacilityFile;
    }

    /*
     * Create counterparty file from mock data
     */
    private GTPCompanyFile getCounterpartyCompanyFile() throws Exception {
        // Built like getCustomerCompanyFile, but from the counterparty mock and with a static
        // beneficiary attached.
        GTPCompanyFile file = new GTPCompanyFile();
        file.setCompany(getMockCounterpartyCompany());
        // Sets the same id 540 that the mock company already carries.
        file.getCompany().setId(540);
        // The admin user is id 1000, named for the company's abbreviation "DEMOCOMP".
        file.setAdminUser(getMockUser(1000, file.getCompany().getAbbv_name()));
        CustomerReferenceSet set = new CustomerReferenceSet();
        set.getListOfCustomerReferences().add(getMockCustomerReference());
        GTPRoleSet roleset = new GTPRoleSet();
        roleset.add(getMockRole());
        file.setCompanyRoles(roleset);
        file.setCompanyReferences(set);
        // Only the counterparty file carries a static beneficiary.
        file.setStaticBeneficiary(getMockStaticBeneficiary());
        return file;
    }

    /*
     * Create company file from mock data
     */
    private GTPCompanyFile getCustomerCompanyFile() throws Exception {
        GTPCompanyFile file = new GTPCompanyFile();
        file.setCompany(getMockGTPCompany());
        file.getCompany().setId(540);
        file.setAdminUser(getMockUser(1000, file.getCompany().getAbbv_name()));
        CustomerReferenceSet set = new CustomerReferenceSet();
        set.getListOfCustomerReferences().add(getMockCustomerReference());
        GTPRoleSet roleset = new GTPRoleSet();
        roleset.add(getMockRole());
        file.setCompanyRoles(roleset);
        file.setCompanyReferences(set);

        return file;
    }

    /*
     * Create user file from mock data
     */
    private GTPUserFile getUserFile() throws Exception {
        GTPUserFile userFile = new GTPUserFile();
        // The user in the file has id 200, separate from user 1000 that the interface runs as.
        userFile.setUser(getMockUser(200, "DEMOCOMP"));
        userFile.setGroupRoleMap(getMockGroupRoleMap());
        userFile.setEntityRoleMap(getMockEntityRoleMap());

        return userFile;
    }

    /*
     * Run test use case to generate XML from company file
     */
    private void testCompanyFileXML(String interfaceName, String controlFile, GTPCompanyFile companyFile) throws Exception {

        // The same message is logged for both the counterparty and the company tests.
        LOG.info("Running testStaticCompanyxml() ");

        // The running user is named for the company in the file under test.
        GTPUser user = getMockUser(1000, companyFile.getCompany().getAbbv_name());
        // Writes onto the caller's file object, so the file given in is changed by this helper.
        companyFile.setTemp("operation_type", "01");

        String test_result_xml = null;

        Map map = new HashMap();
        // Assume.assumeNotNull makes JUnit skip the test on a null value instead of failing it.
        Assume.assumeNotNull(companyFile);
        map.put("COMPANY_FILE", companyFile);

        // Returns null when the interface put no FileWriter or JMSQueueSerializer output in its
        // environment.
        test_result_xml = getInterfaceTestResult(interfaceName, user, map);

        if (test_result_xml != null) {
            // Loads the control file through MOBIMessagingUTest's class, which only matters for
            // which classloader is used, since the path is absolute. IOUtils.toString reads the
            // stream in DEFAULT_ENCODING.
            InputStream control = MOBIMessagingUTest.class.getResourceAsStream(controlFile);
            String controlString = IOUtils.toString(control, DefaultResourceProvider.DEFAULT_ENCODING);
            // assertXMLEqual passes when XMLUnit judges the two documents similar, not only when
            // they are identical text.
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. "
                    + ", Interface name = " + interfaceName + ", Control file = " + controlFile,
                    controlString, test_result_xml);
        }
        else {
            // A null result fails the test and names the interface that produced nothing.
            Assert.fail("The interface chain " + interfaceName
                    + " failed to put a test result in the environment");
        }
    }

    /*
     * Run test use case to generate XML from facility file
     */
    private void testFacilityFileXML(String interfaceStaticDataXml, String resultControlFileUser)
            throws Exception {

        // The facility file is built before logging, so any GTPException from building it ends the
        // test before the log line.
        FacilityFile newFacility = createFacilityFile();
        LOG.info("Running testFacilityFileXML() ");
        // The running user's company name is "AAA", unrelated to the facility's company
        // abbreviation.
        GTPUser user = getMockUser(1000, "AAA");
        String test_result_xml = null;

        Map map = new HashMap();
        Assume.assumeNotNull(newFacility);
        // The interface receives the facility under the key FACILITY_FILE.
        map.put("FACILITY_FILE", newFacility);

        test_result_xml = getInterfaceTestResult(interfaceStaticDataXml, user, map);

        if (test_result_xml != null) {
            // The parameter holds the facility control path despite its name.
            InputStream control = MOBIMessagingUTest.class.getResourceAsStream(resultControlFileUser);
            String controlString = IOUtils.toString(control, DefaultResourceProvider.DEFAULT_ENCODING);
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. "
                    + ", Interface name = " + interfaceStaticDataXml + ", Control file = "
                    + resultControlFileUser, controlString, test_result_xml);
        }
        else {
            // Same failure as in the company helper when no output was captured.
            Assert.fail("The interface chain " + interfaceStaticDataXml
                    + " failed to put a test result in the environment");
        }

    }

    /*
     * Run test use case to generate XML from user file
     */
    private void testUserFileXML(String interfaceName, String controlFile, GTPCompanyFile companyFile, GTPUserFile userFile) throws Exception {

        LOG.info("Running testStaticUserxml() ");

        // As in the company test, the running user is id 1000, named for the company file's
        // abbreviation.
        GTPUser user = getMockUser(1000, companyFile.getCompany().getAbbv_name());
        // Changes the passed-in user file by marking its operation type before it is sent.
        userFile.setTemp("operation_type", "01");
        // Replaces the role maps that getUserFile already set with fresh mock maps of the same
        // content, so the file holds new map instances.
        userFile.setGroupRoleMap(getMockGroupRoleMap());
        userFile.setEntityRoleMap(getMockEntityRoleMap());

        String test_result_xml = null;

        Map map = new HashMap();
        Assume.assumeNotNull(userFile);
        // The interface receives the user file under the key USER_FILE.
        map.put("USER_FILE", userFile);

        test_result_xml = getInterfaceTestResult(interfaceName, user, map);

        if (test_result_xml != null) {
            // Reads the user control XML the same way the other helpers read theirs.
            InputStream control = MOBIMessagingUTest.class.getResourceAsStream(controlFile);
            String controlString = IOUtils.toString(control, DefaultResourceProvider.DEFAULT_ENCODING);
            XMLAssert.assertXMLEqual("The transformed XML is not similar to the control XML. "
                    + ", Interface name = " + interfaceName + ", Control file = " + controlFile,
                    controlString, test_result_xml);
        }
        else {
            // Same failure as the other helpers when the interface captured no result.
            Assert.fail("The interface chain " + interfaceName
                    + " failed to put a test result in the environment");
        }
    }
}
