/*
 * Database-backed tests of BeneficiaryUploadValidateServiceImpl.processStaticAccount for four
 * product types. Class setup seeds company 20000 with five roles, two bank data rows, two
 * entities, one customer reference and two entity references using JDBC batches, and class
 * teardown deletes them again through the same cleanData routine. Each test reads a text fixture
 * from the classpath, wraps its bytes in a BinaryField inside an Attachment, and builds a holder
 * carrying the product type and company 20000. It then calls processStaticAccount and asserts how
 * many static accounts the service placed in that holder. cleanData also runs before the inserts,
 * so rows left by an earlier aborted run do not collide with the new ones.
 */
package com.oblatro.portal.beneficiary.upload;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.test.TestUser;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.interfaces.services.beneficiary.upload.BeneficiaryUploadValidateService;
import com.oblatro.portal.interfaces.services.beneficiary.upload.BeneficiaryUploadValidateServiceImpl;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFile;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeneficiaryValidateServiceImplDTest extends BaseTurbineTest {
	private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryValidateServiceImplDTest.class);
	/**
	 * Company 20000 is the key shared by every insert and delete below; changing it here means
	 * changing each role, entity, reference and delete statement to match.
	 */
	public static final String SQL_CREATE_CUSTOMER = "Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,BASE_CUR_CODE,COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,LANGUAGE,NAME,OWNER_ID,PHONE,TELEX,TYPE,WEB_ADDRESS) values (20000,'HDFC','Y','ffffff','bbbbbbb','SGD',2,'alex','SG','vvvvvvvvv','en','hdfc',2,'34434','4233','03',null)";
	/**
	 * role_id comes from a subquery on GTP_ROLE by rolename, so these five inserts rely on
	 * GTP_ROLE already holding those role names in the test database.
	 */
	public static final String SQL_INSERT_PERMISSION1 = "INSERT INTO gtp_company_role (company_id, role_id, role_description) VALUES (20000, (select role_id from GTP_ROLE where rolename = 'cash_ft_dom_user'), 'cash_ft_dom_user')";
	public static final String SQL_INSERT_PERMISSION2 = "INSERT INTO gtp_company_role (company_id, role_id, role_description) VALUES (20000, (select role_id from GTP_ROLE where rolename = 'cash_ft_mt103_user'), 'cash_ft_mt103_user')";
	public static final String SQL_INSERT_PERMISSION3 = "INSERT INTO gtp_company_role (company_id, role_id, role_description) VALUES (20000, (select role_id from GTP_ROLE where rolename = 'cash_ft_tpt_user'), 'cash_ft_tpt_user')";
	public static final String SQL_INSERT_PERMISSION4 = "INSERT INTO gtp_company_role (company_id, role_id, role_description) VALUES (20000, (select role_id from GTP_ROLE where rolename = 'ft_pidd_user'), 'ft_pidd_user')";
	public static final String SQL_INSERT_PERMISSION5 = "INSERT INTO gtp_company_role (company_id, role_id, role_description) VALUES (20000, (select role_id from GTP_ROLE where rolename = 'ft_pico_user'), 'ft_pico_user')";
	/**
	 * The bank data IDs 999999 and 888888 must stay in step with SQL_DELETE_BANK_DATA, or cleanup
	 * leaves these rows behind.
	 */
	public static final String SQL_INSERT_BANK_DATA1 = "Insert into GTP_BANK_DATA (ID,TYPE,BANK_CODE,BRANCH,NAME,BANK_NAME,INTERNAL) values (999999,'02','7010','050','SINGAPORE BRANCH','UPB BANK', 'N')";
	public static final String SQL_INSERT_BANK_DATA2 = "Insert into GTP_BANK_DATA (ID,TYPE, BIC,BANK_NAME,CITY,COUNTRY,ADDRESS,POSTCODE,INTERNAL) values (888888,'01','AAABITMM','MEPSITBANK','PHILIPPINES ','PH','italy','612147', 'N')";
	/**
	 * BANK_ID 1678 is not inserted by this class, so that bank must already exist in the database.
	 * The two entity references below use the same ID.
	 */
	public static final String SQL_CREATE_CUSTOMER1_REF = "Insert into GTP_CUSTOMER_REFERENCE (REFERENCE, BANK_ID, CUSTOMER_ID,BRCH_CODE,CUSTOMER_ABBV_NAME,BANK_ABBV_NAME,DESCRIPTION,BACK_OFFICE_6,DEFAULT_REFERENCE) values ('505050', 1678,20000,'00001','HDFC','DEMOBANK', '505050','505050','Y')";
	/**
	 * Entities 2 and 3 both belong to company 20000 and are removed by SQL_DELETE_ENTITY and
	 * SQL_DELETE_ENTITY_REF, which match on the same IDs.
	 */
	public static final String SQL_INSERT_ENTITY1 = "Insert into GTP_ENTITY (ENTITY_ID,COMPANY_ID,COMPANY_ABBV_NAME,ABBV_NAME,ADDRESS_LINE_1,ADDRESS_LINE_2,DOM,COUNTRY,BEI,STREET_NAME,POST_CODE,TOWN_NAME,COUNTRY_SUB_DIV,CRM_EMAIL,SUBSCRIPTION_CODE,CUSTOMISE_PACKAGE,BRCH_CODE,NAME,PACKAGE_ID,ADDRESS_LINE_3,ADDRESS_LINE_4,CONTACT_EMAIL,CONTACT_PERSON) values (2,20000,'HDFC','EntityId2','222s',null,null,'SG',null,null,null,null,null,null,null,null,null,'NameName2',400,null,null,'contact@mail.example','sam')";
	public static final String SQL_INSERT_ENTITY2 = "Insert into GTP_ENTITY (ENTITY_ID,COMPANY_ID,COMPANY_ABBV_NAME,ABBV_NAME,ADDRESS_LINE_1,ADDRESS_LINE_2,DOM,COUNTRY,BEI,STREET_NAME,POST_CODE,TOWN_NAME,COUNTRY_SUB_DIV,CRM_EMAIL,SUBSCRIPTION_CODE,CUSTOMISE_PACKAGE,BRCH_CODE,NAME,PACKAGE_ID,ADDRESS_LINE_3,ADDRESS_LINE_4,CONTACT_EMAIL,CONTACT_PERSON) values (3,20000,'HDFC','EntityId2','sdfdf','sdf',null,'SG',null,null,null,null,null,null,null,null,null,'Name2',400,null,null,'contact@mail.example','sam')";
	public static final String SQL_INSERT_ENTITY_REF1 = "Insert into GTP_ENTITY_REFERENCE (REFERENCE,ENTITY_ID,BRCH_CODE,CUSTOMER_ID,CUSTOMER_ABBV_NAME,DESCRIPTION,BANK_ID,BANK_ABBV_NAME,RETURN_COMMENTS) values ('CIF-34',2,'00001',20000,'HDFC','CIf',1678,'DEMOBANK',null)";
	public static final String SQL_INSERT_ENTITY_REF2 = "Insert into GTP_ENTITY_REFERENCE (REFERENCE,ENTITY_ID,BRCH_CODE,CUSTOMER_ID,CUSTOMER_ABBV_NAME,DESCRIPTION,BANK_ID,BANK_ABBV_NAME,RETURN_COMMENTS) values ('CIFONE1',3,'00001',20000,'HDFC','CIF DeSC',1678,'DEMOBANK',null)";
	
	/**
	 * Each delete targets exactly the keys used by the inserts above. A key changed on only one
	 * side would leave rows that can clash with the next setup run.
	 */
	public static final String SQL_DELETE_COMPANY = "delete from GTP_COMPANY where company_id in (" + "20000"
			+ ")";
	public static final String SQL_DELETE_PERMISSIONS = "delete from gtp_company_role where company_id = 20000";
	public static final String SQL_DELETE_BANK_DATA = "delete from GTP_BANK_DATA where id in (888888, 999999)";
	public static final String SQL_DELETE_ENTITY = "DELETE FROM GTP_ENTITY WHERE ENTITY_ID IN (2,3)";
	public static final String SQL_DELETE_ENTITY_REF = "DELETE FROM GTP_ENTITY_REFERENCE WHERE ENTITY_ID IN (2,3)";
	public static final String SQL_DELETE_CUSTOMER_REF = "DELETE FROM GTP_CUSTOMER_REFERENCE WHERE REFERENCE ='505050'";

	/**
	 * Sends all six deletes as one batch on a single pooled connection, removing role rows before
	 * the company and entity references before entities. Deleting rows that do not exist affects
	 * zero rows, so this also works on a database that was never seeded. An SQLException from the
	 * batch is logged and rethrown, while a failure to close only gets logged.
	 */
	private static void cleanData() throws Exception {

		Connection con = null;
		Statement stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			stmt.addBatch(SQL_DELETE_PERMISSIONS);
			stmt.addBatch(SQL_DELETE_COMPANY);
			stmt.addBatch(SQL_DELETE_BANK_DATA);
			stmt.addBatch(SQL_DELETE_CUSTOMER_REF);
			stmt.addBatch(SQL_DELETE_ENTITY_REF);
			stmt.addBatch(SQL_DELETE_ENTITY);
			// A single executeBatch call sends every delete together; a failing statement surfaces
			// as the SQLException handled below.
			stmt.executeBatch();
		} catch (SQLException e) {
			LOG.error(new StringBuilder("unable to fetch statement details").append(e).toString());
			throw e;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					con.close();
				}

			} catch (SQLException e) {
				LOG.error("fail to close connection");
			}
		}
	}

	@BeforeClass
	public static void setup() throws Exception {

		Connection con = null;
		Statement stmt = null;
		try {

			cleanData();

			// Insert company details, then its roles, bank data, entities and references
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			stmt.addBatch(SQL_CREATE_CUSTOMER);
			// The company row is committed to the database before the dependent rows in the second
			// batch, which all carry company 20000.
			stmt.executeBatch();
			// Without clearBatch the company insert would still be queued and would be sent a
			// second time by the next executeBatch.
			stmt.clearBatch();
			stmt.addBatch(SQL_INSERT_PERMISSION1);
			stmt.addBatch(SQL_INSERT_PERMISSION2);
			stmt.addBatch(SQL_INSERT_PERMISSION3);
			stmt.addBatch(SQL_INSERT_PERMISSION4);
			stmt.addBatch(SQL_INSERT_PERMISSION5);
			stmt.addBatch(SQL_INSERT_BANK_DATA1);
			stmt.addBatch(SQL_INSERT_BANK_DATA2);
			stmt.addBatch(SQL_INSERT_ENTITY1);
			stmt.addBatch(SQL_INSERT_ENTITY2);
			stmt.addBatch(SQL_CREATE_CUSTOMER1_REF);
			stmt.addBatch(SQL_INSERT_ENTITY_REF1);
			stmt.addBatch(SQL_INSERT_ENTITY_REF2);
			stmt.executeBatch();
		} catch (SQLException e) {
			LOG.error(new StringBuilder("unable to fetch statement details").append(e).toString());
			// Rethrowing makes the class setup fail, so none of the tests run against partly
			// seeded data.
			throw e;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					con.close();
				}

			} catch (SQLException e) {
				LOG.error(new StringBuilder("fail to close connection").append(e).toString());
			}
		}
	}

	@AfterClass
	public static void teardown() throws Exception {
		try {
			cleanData();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds an upload holder for the test company and the given product type.
	 * 
	 * @param subProductCode
	 *            product type of the beneficiary upload
	 * @return the upload holder
	 * @throws GTPException
	 */
	private BeneficiaryFileUploadHolder mockBeneficiaryUPloadHolderFile(String subProductCode) throws GTPException {

		int companyId = 20000;
		String productType = subProductCode;

		BeneficiaryUpload beneupload = new BeneficiaryUpload();
		// getProduct_type and getCompany_id return field objects whose values are set in place.
		// The product code passed in, such as "DD" or "TPT", is stored unchanged.
		beneupload.getProduct_type().setValue(productType);
		beneupload.getCompany_id().setValue(companyId);

		BeneficiaryUploadFile beneuploadFile = new BeneficiaryUploadFile();
		beneuploadFile.setBeneficiaryUpload(beneupload);

		BeneficiaryFileUploadHolder holder = new BeneficiaryFileUploadHolder();
		holder.setBeneficiaryUpload(beneupload);

		return holder;
	}

	

	/**
	 * UT for the DD beneficiary upload.
	 * 
	 * @throws Exception
	 *             -generic exception
	 */
	@Test
	public void testBeneficiaryDDFileUpload() throws Exception {

		// The leading slash resolves the path from the classpath root; getResourceAsStream returns
		// null when the fixture file is absent.
		InputStream fis = BeneficiaryValidateServiceImplDTest.class
				.getResourceAsStream("/resources/benupload/DD_BeneUpload.txt");
		byte[] newValue = null;

		String username = "user";

		try {
			// Reads the whole fixture into memory. An IOException becomes a test failure with its
			// message, and closeQuietly closes the stream on both paths without throwing.
			newValue = IOUtils.toByteArray(fis);
		} catch (IOException e1) {
			Assert.fail(e1.getMessage());
		} finally {
			IOUtils.closeQuietly(fis);
		}

		// The raw bytes go to the service only through the Attachment's file_attachment field.
		BinaryField file_attachment = new BinaryField(newValue);
		Attachment attachment = new Attachment();
		attachment.setFile_attachment(file_attachment);

		final GTPUser testUser = new TestUser();
		testUser.setName(username);

		final BeneficiaryUploadValidateService service = new BeneficiaryUploadValidateServiceImpl();

		BeneficiaryFileUploadHolder UploadHolder = mockBeneficiaryUPloadHolderFile("DD");
		BeneficiaryFileUploadHolder newholderFile = new BeneficiaryFileUploadHolder();
		newholderFile.getBeneficiaryUpload().getCompany_id().setValue(20000);
		try {
			// processStaticAccount fills the holder's static account set from the attachment. Any
			// exception is turned into an assertion failure carrying its message rather than a
			// test error.
			service.processStaticAccount(UploadHolder, attachment);

		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}

		// The expected count of 1 depends on the content of DD_BeneUpload.txt; editing that
		// fixture means updating this number.
		Assert.assertEquals(1, UploadHolder.getStaticAccountSet().getStaticAccountList().size());

	}
	
	/**
	 * UT for the domestic (DOM) beneficiary upload.
	 * 
	 * @throws Exception
	 *             -generic exception
	 */
	@Test
	public void testBeneficiaryDOMFileUpload() throws Exception {

		// Same flow as the DD test, but with the DOM fixture and product type.
		InputStream fis =BeneficiaryValidateServiceImplDTest.class
				.getResourceAsStream("/resources/benupload/DOM_BeneUpload.txt");
		byte[] newValue = null;

		String username = "user";

		try {
			newValue = IOUtils.toByteArray(fis);
		} catch (IOException e1) {
			Assert.fail(e1.getMessage());
		} finally {
			IOUtils.closeQuietly(fis);
		}

		BinaryField file_attachment = new BinaryField(newValue);
		Attachment attachment = new Attachment();
		attachment.setFile_attachment(file_attachment);

		final GTPUser testUser = new TestUser();
		testUser.setName(username);

		final BeneficiaryUploadValidateService service = new BeneficiaryUploadValidateServiceImpl();

		BeneficiaryFileUploadHolder UploadHolder = mockBeneficiaryUPloadHolderFile("DOM");
		BeneficiaryFileUploadHolder newholderFile = new BeneficiaryFileUploadHolder();
		newholderFile.getBeneficiaryUpload().getCompany_id().setValue(20000);
		try {
			service.processStaticAccount(UploadHolder, attachment);

		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}

		// Two static accounts are expected from DOM_BeneUpload.txt, so the fixture must yield two
		// accounts for this to pass.
		Assert.assertEquals(2, UploadHolder.getStaticAccountSet().getStaticAccountList().size());

	}
	
	/**
	 * UT for the MT103 beneficiary upload.
	 * 
	 * @throws Exception
	 *             -generic exception
	 */
	@Test
	public void testBeneficiaryMT103FileUpload() throws Exception {

		// Same flow with the MT103 fixture and product type.
		InputStream fis = BeneficiaryValidateServiceImplDTest.class
				.getResourceAsStream("/resources/benupload/MT103_BeneUpload.txt");
		byte[] newValue = null;

		String username = "user";

		try {
			newValue = IOUtils.toByteArray(fis);
		} catch (IOException e1) {
			Assert.fail(e1.getMessage());
		} finally {
			IOUtils.closeQuietly(fis);
		}

		BinaryField file_attachment = new BinaryField(newValue);
		Attachment attachment = new Attachment();
		attachment.setFile_attachment(file_attachment);

		final GTPUser testUser = new TestUser();
		testUser.setName(username);

		final BeneficiaryUploadValidateService service = new BeneficiaryUploadValidateServiceImpl();

		BeneficiaryFileUploadHolder UploadHolder = mockBeneficiaryUPloadHolderFile("MT103");
		BeneficiaryFileUploadHolder newholderFile = new BeneficiaryFileUploadHolder();
		newholderFile.getBeneficiaryUpload().getCompany_id().setValue(20000);
		try {
			service.processStaticAccount(UploadHolder, attachment);

		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}

		// The MT103 fixture is expected to yield one static account.
		Assert.assertEquals(1, UploadHolder.getStaticAccountSet().getStaticAccountList().size());

	}
	
	/**
	 * UT for the TPT beneficiary upload.
	 * 
	 * @throws Exception
	 *             -generic exception
	 */
	@Test
	public void testBeneficiaryTPTFileUpload() throws Exception {

		// Same flow with the TPT fixture and product type.
		InputStream fis = BeneficiaryValidateServiceImplDTest.class
				.getResourceAsStream("/resources/benupload/TPT_BeneUpload.txt");
		byte[] newValue = null;

		String username = "user";

		try {
			newValue = IOUtils.toByteArray(fis);
		} catch (IOException e1) {
			Assert.fail(e1.getMessage());
		} finally {
			IOUtils.closeQuietly(fis);
		}

		BinaryField file_attachment = new BinaryField(newValue);
		Attachment attachment = new Attachment();
		attachment.setFile_attachment(file_attachment);

		final GTPUser testUser = new TestUser();
		testUser.setName(username);

		final BeneficiaryUploadValidateService service = new BeneficiaryUploadValidateServiceImpl();

		BeneficiaryFileUploadHolder UploadHolder = mockBeneficiaryUPloadHolderFile("TPT");
		BeneficiaryFileUploadHolder newholderFile = new BeneficiaryFileUploadHolder();
		newholderFile.getBeneficiaryUpload().getCompany_id().setValue(20000);
		try {
			service.processStaticAccount(UploadHolder, attachment);

		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}

		// The TPT fixture is expected to yield two static accounts; this count changes with the
		// fixture file's content.
		Assert.assertEquals(2, UploadHolder.getStaticAccountSet().getStaticAccountList().size());

	}

}
