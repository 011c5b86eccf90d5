/*
 * Exercises an outgoing interface end to end with secure email files built from XML test
 * resources, then checks what its database serializer saved. Each test parses a resource into a
 * SecureEmailFile and sets input user ids, a value date and an application date. Some tests also
 * override the product_type, product_group and payroll_type fields. Each then calls addAttachment,
 * which reads those fields and the configured upload format to choose an attachment id or
 * attachment bytes. A test calls triggerInterface only if the first attachment ends up with a
 * non-null id; triggerInterface fills the interface environment with a mode, a language and a user
 * from mockUser, runs the interface, and asserts on the BulkUploadHolder entries in the
 * environment's test_result map.
 */
package com.oblatro.portal.bulk.file.upload;

import static org.hamcrest.core.Is.is;
import static org.junit.Assert.assertThat;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.candidate.BulkFileUpload;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GTPUserImpl;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SortedMap;
import java.util.TimeZone;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.apache.turbine.services.TurbineServices;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tests the xmlbulkfileuploadout outgoing interface when it is triggered with
 * a {@link SecureEmailFile}.
 * 
 */
public class BulkFileUploadDTest extends BaseTurbineTest {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BulkFileUploadDTest.class);

	/** The interface to test. */
	private final static String INTERFACE_NAME = "xmlbulkfileuploadout";

	/**
	 * Returns a user the xmlbulkfileuploadout interface can run with.
	 * 
	 * @param transferFile
	 *            The
	 *            {@link com.oblatro.portal.product.util.TransactionProductFile}
	 *            where we get the company abbreviation from.
	 * @return a user instance.
	 */
	private static GTPUser mockUser(final TransactionProductFile transferFile) {
		// Every attribute except the company abbreviation is a fixed value, so users built for
		// different files differ only in company.
		final GTPUser user = new GTPUserImpl();

		user.setId(1000);
		user.setName("TESTER");
		// The file must already carry its company name here, because the abbreviation is read from
		// getCompany_name() at the moment the user is built.
		user.setCompany_abbv_name(transferFile.getCompany_name().getValue());
		user.setCountry("FR");
		user.setFirstName("tester");
		user.setLastName("User");
		user.setCompanyType("03");
		user.setEmail("testuser@test.example");
		user.setPhone("+33888888888");
		// This is the same language used to parse the test XML and put in the interface
		// environment, so the user and the run agree on locale.
		user.setLanguage(DefaultResourceProvider.LANGUAGE);

		return user;
	}

	/**
	 * Attach an attachment to the file.
	 * 
	 * @param theFile
	 *            The file.
	 * @throws IOException
	 *             Thrown in case of IO error reading the file.
	 */
	private void addAttachment(TransactionProductFile theFile) throws IOException {
		
		// Clearing first leaves the new attachment as the only entry, at index 0, which is the
		// entry every test inspects after this method returns; any attachments parsed from the XML
		// are dropped.
		theFile.getListOfAttachments().clear();
		
		// The attachment copies the file's reference, transaction, branch and company ids so it
		// belongs to the same transaction; the title and type below are fixed values.
		Attachment att = new Attachment();
		att.setRef_id(theFile.getRef_id());
		att.setTnx_id(theFile.getTnx_id());
		att.setBrch_code(theFile.getBrch_code());
		att.setCompany_id(theFile.getCompany_id());
		att.getTitle().setValue("sas");
		att.getType().setValue("01");
		
		// The cast throws ClassCastException for any other TransactionProductFile subtype, so only
		// SecureEmailFile instances can be passed despite the parameter type.
		SecureEmailFile emailfile = (SecureEmailFile) theFile;
		// Each selector stays null when its field is absent from the object data. product_type
		// must be present, since the matching below calls equals on prod_typ unguarded; prod_grp
		// and payroll_type are only compared in branches whose product type test has already
		// passed.
		String prod_typ=null;
		String payroll_type = null;
		String prod_grp = null;
		if (emailfile.getSecureEmail().getObjectData().getField("product_type") !=null){
		prod_typ = emailfile.getSecureEmail().getObjectData().getField("product_type").getStringValue();
		}
		if (emailfile.getSecureEmail().getObjectData().getField("product_group") !=null){
		prod_grp = emailfile.getSecureEmail().getObjectData().getField("product_group").getStringValue();
		}
		if (emailfile.getSecureEmail().getObjectData().getField("payroll_type") !=null){
		payroll_type = emailfile.getSecureEmail().getObjectData().getField("payroll_type").getStringValue();
		}
		// The upload format comes from the running Turbine service registry, so the same test
		// resource can take a different branch depending on how that service is configured.
		BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService)TurbineServices.getInstance().getService(
		"BulkUploadFileFormatService");
		// Map the configured upload format to the implementation layout
		String implclass ="";
		// FLEXI maps to impl2 and STANDARD to impl1. Any other format leaves implclass empty,
		// which matches no branch below, so the attachment gets neither an id nor content.
		if(fomatService.getServiceFormat().equals("FLEXI")){	
		implclass = "impl2";
		}
		else if(fomatService.getServiceFormat().equals("STANDARD")){
			implclass = "impl1";
		}
		
		// This check is separate from the else-if chain that follows, so it is evaluated on its
		// own. UPDOM matches none of the chain's product types, so at most one id is set either
		// way.
		if(prod_typ.equals("UPDOM")&&implclass.equals("impl1"))
		{	
		att.getAttachment_id().setValue(1081);
		}
		// The three impl2 branches match a literal '*' product type and differ only by product
		// group and payroll type. Instead of an attachment id, they load a CSV from the classpath
		// into the attachment bytes and set a file name. For example, '*' with 'PAYRL' and 'EMPL'
		// under FLEXI selects the second branch.
		if(prod_typ.equals("*")&&(prod_grp.equals("PAYMT"))&&(payroll_type.equals("**"))&&implclass.equals("impl2")){
		
		// The leading slash makes the path absolute from the classpath root, so the class used for
		// the lookup only decides which class loader is asked.
		InputStream fis1 = BulkFileUpload.class.getResourceAsStream("/resources/bulk/upload/dom.csv");
		// The whole resource is read into memory before the stream is closed, so the BinaryField
		// holds the complete file content.
		att.setFile_attachment(new BinaryField(IOUtils.toByteArray(fis1)));
		IOUtils.closeQuietly(fis1);
		// The stored file name is set independently of the resource path, so the saved attachment
		// carries this name rather than the CSV's own.
		String fileName = "DOM2_impl2.CSV";
		att.getFile_name().setValue(fileName);
		}
		else if(prod_typ.equals("*")&&(prod_grp.equals("PAYRL"))&&(payroll_type.equals("EMPL"))&&implclass.equals("impl2")){
				
			InputStream fis1 = BulkFileUpload.class.getResourceAsStream("/resources/bulk/upload/3rd.csv");
			att.setFile_attachment(new BinaryField(IOUtils.toByteArray(fis1)));
			IOUtils.closeQuietly(fis1);
			String fileName = "3rd_impl2.CSV";
			att.getFile_name().setValue(fileName);
			}
		else if(prod_typ.equals("*")&&(prod_grp.equals("PAYRL"))&&(payroll_type.equals("EXEC"))&&implclass.equals("impl2")){
			
			InputStream fis1 = BulkFileUploadDTest.class.getResourceAsStream("/resources/bulk/upload/MT103.CSV");
			att.setFile_attachment(new BinaryField(IOUtils.toByteArray(fis1)));
			IOUtils.closeQuietly(fis1);
			// As in the other impl2 branches, the saved name is not the name of the resource read
			// above.
			String fileName = "mt013_impl3.CSV";
			att.getFile_name().setValue(fileName);
			}
		
		else if(prod_typ.equals("ULDOX")&&(prod_grp.equals("PAYRL"))&&(payroll_type.equals("EXEC"))&&implclass.equals("impl1")){
				// The impl1 branches set only an attachment id and load no file bytes. This ULDOX
				// branch and the ULINX one below also require group PAYRL and payroll type EXEC.
				att.getAttachment_id().setValue(1159);
		}
		else if(prod_typ.equals("ULINX")&&(prod_grp.equals("PAYRL"))&&(payroll_type.equals("EXEC"))&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1154);
	}
		else if(prod_typ.equals("ULTPX")&&implclass.equals("impl1")){
			// ULTPX and every impl1 branch after it match on product type alone, so any product
			// group or payroll type yields the same id.
			att.getAttachment_id().setValue(1156);
	}
		else if(prod_typ.equals("ULM3X")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1155);
		}
		
		else if(prod_typ.equals("ULDOM")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1124);
		}
		else if(prod_typ.equals("ULINT")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1127);
		}
		else if(prod_typ.equals("ULTPT")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1129);
		}
		else if(prod_typ.equals("ULM3M")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1128);
		}
		
		else if(prod_typ.equals("UPINT")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1102);
		}
		else if(prod_typ.equals("UPMT3")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1111);
		}
		else if(prod_typ.equals("UPTPT")&&implclass.equals("impl1")){
			att.getAttachment_id().setValue(1109);
		}
		// The attachment is added even when no branch matched, so index 0 holds it afterwards;
		// callers tell the outcomes apart by whether its attachment id is null.
		theFile.getListOfAttachments().add(att);
	}

	/**
	 * Runs SE_DOM.xml with the field values it carries, so whether the interface runs depends on
	 * those values and on the configured upload format.
	 */
	@Test
	public void testbulkfileupload_DOM_PYMNT_Impl1() throws Exception {

		// The resource is read fully into a string and the stream is closed before parsing, so the
		// SecureEmailFile is built from text alone.
		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		// Parses in the default resource language; the same language is later put into the
		// interface environment.
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		// The file and its secure email each hold their own input user id, so both are set.
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	// A fixed value date keeps this field independent of when the test runs. The application
 	 	// date below does depend on the current time.
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         // The application date is the current minute in the bank time zone, as computed by
         // getDateInBankTimeZone.
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		// This call must follow the setup because addAttachment reads the product fields.
		// Overrides of those fields, as in later tests, have to be made before it.
		addAttachment(theFile);
		// The interface runs only when the attachment id is non-null. If the id is still null, for
		// example because no branch set one, the test ends here and passes without running it.
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				// Only Exception is caught. Assertion errors raised inside triggerInterface are
				// Errors and propagate unchanged, while any other failure becomes a test failure
				// carrying the exception's message.
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Same flow with SE_DOM_ALL_PAYMT.xml and another fixed value date; which impl2 branch it
	 * reaches, if any, depends on the resource's field values.
	 */
	@Test
	public void testbulkfileupload_DOM_PYMNT_Impl2() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM_ALL_PAYMT.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-17 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * Same flow with SE_DOM_PAYRL.xml and no field overrides.
	 */
	@Test
	public void testbulkfileupload_DOM_PYRL() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM_PAYRL.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * The setup is identical to testbulkfileupload_DOM_PYMNT_Impl1: same resource, user ids and
	 * value date. Under a given format, both therefore reach the same addAttachment branch.
	 */
	@Test
	public void testbulkfileupload_DOM_PYRL_Impl1() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);

		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
		Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
		theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
		theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if (theFile.getListOfAttachments().get(0) != null
				&& ((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue() != null) {
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Overrides the three selector fields so that addAttachment matches ULDOX with PAYRL and EXEC.
	 * That sets an id only under STANDARD; under FLEXI no branch matches and the interface is not
	 * run.
	 */
	@Test
	public void testbulkfileupload_DOX_PYRL_Impl1() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);

		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
		Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
		theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
		// Each override calls setValue directly on the result of getField, so all three fields
		// must exist in the parsed object data. The values replace whatever the XML held.
		theFile.getSecureEmail().getObjectData().getField("product_type").setValue("ULDOX","en");
		theFile.getSecureEmail().getObjectData().getField("product_group").setValue("PAYRL","en");
		theFile.getSecureEmail().getObjectData().getField("payroll_type").setValue("EXEC","en");
	    theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if (theFile.getListOfAttachments().get(0) != null
				&& ((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue() != null) {
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * Same flow with SE_INT.xml and a different fixed value date.
	 */
	@Test
	public void testbulkfileupload_INT_PYMNT() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_INT.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-07-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * Same flow with SE_INT_PAYRL.xml and no field overrides.
	 */
	@Test
	public void testbulkfileupload_INT_PYRL() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_INT_PAYRL.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Parses SE_DOM.xml but overrides the fields to ULINX, PAYRL and EXEC, which selects the ULINX
	 * branch under STANDARD only.
	 */
	@Test
	public void testbulkfileupload_INT_PYRL_Impl1() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        theFile.getSecureEmail().getObjectData().getField("product_type").setValue("ULINX","en");
    	theFile.getSecureEmail().getObjectData().getField("product_group").setValue("PAYRL","en");
    	theFile.getSecureEmail().getObjectData().getField("payroll_type").setValue("EXEC","en");
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Same flow with SE_MT103.xml and no field overrides.
	 */
	@Test
	public void testbulkfileupload_MT103_PYMNT() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_MT103.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * Same flow with SE_MT103_PAYRL.xml and no field overrides.
	 */
	@Test
	public void testbulkfileupload_MT103_PYRL() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_MT103_PAYRL.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Overrides product_type to ULM3X. That branch matches on product type alone, so the group and
	 * payroll type overrides do not affect which id is chosen.
	 */
	@Test
	public void testbulkfileupload_MT103_PYRL_Impl1() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        theFile.getSecureEmail().getObjectData().getField("product_type").setValue("ULM3X","en");
    	theFile.getSecureEmail().getObjectData().getField("product_group").setValue("PAYRL","en");
    	theFile.getSecureEmail().getObjectData().getField("payroll_type").setValue("EXEC","en");
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Same flow with SE_TPT_ALL_PAYRL.xml and the earlier of the two fixed value dates.
	 */
	@Test
	public void testbulkfileupload_PYRL_EMPL_ALL_Impl2() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_TPT_ALL_PAYRL.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-17 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * Same flow with SE_MT103_ALL_PAYRL.xml and the same value date as the previous test.
	 */
	@Test
	public void testbulkfileupload_PYRL_EXEC_ALL_Impl2() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_MT103_ALL_PAYRL.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-17 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * Sets input user id 404 on the file while the secure email gets 401; every other test sets
	 * both ids to the same value.
	 */
	@Test
	public void testbulkfileupload_TPT_PYMNT() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_TPT.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(404);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}

	/**
	 * Same flow with SE_TPT_PAYRL.xml and no field overrides.
	 */
	@Test
	public void testbulkfileupload_TPT_PYRL() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_TPT_PAYRL.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Overrides product_type to ULTPX, whose impl1 branch matches on product type alone, so only
	 * the STANDARD format leads to a run.
	 */
	@Test
	public void testbulkfileupload_TPT_PYRL_Impl1() throws Exception {

		final InputStream fis = BulkFileUploadDTest.class
				.getResourceAsStream("/resources/bulk/upload/SE_DOM.xml");
		final String xmlString = IOUtils.toString(fis);
		IOUtils.closeQuietly(fis);
		SecureEmailFile theFile = new SecureEmailFile(xmlString,DefaultResourceProvider.LANGUAGE);
		
		theFile.getInp_user_id().setValue(401);
		theFile.getSecureEmail().getInp_user_id().setValue(401);
 	 	Timestamp timestamp = Timestamp.valueOf("2014-06-19 10:10:10.0");
        theFile.getSecureEmail().getTnx_val_date().setValue(timestamp);
        theFile.getSecureEmail().getObjectData().getField("product_type").setValue("ULTPX","en");
    	theFile.getSecureEmail().getObjectData().getField("product_group").setValue("PAYRL","en");
    	theFile.getSecureEmail().getObjectData().getField("payroll_type").setValue("EXEC","en");
         theFile.getSecureEmail().getAppl_date().setValue(new Timestamp(getDateInBankTimeZone().getTime()));
		addAttachment(theFile);
		if(theFile.getListOfAttachments().get(0)!=null&&((Attachment) theFile.getListOfAttachments().get(0)).getAttachment_id().getValue()!=null){
			try {
				triggerInterface(theFile);
			} catch (Exception e) {
				Assert.fail(e.getMessage());
			}
		}
	}
	
	/**
	 * Shifts the current instant so that its wall-clock fields in the JVM default zone equal the
	 * current time in the fixed zone, truncated to minutes. It formats now in the fixed zone, then
	 * parses the text back in the default zone. For example, with a UTC default and a fixed zone
	 * one hour ahead, 10:15:42 UTC formats as 11:15 and parses back as 11:15:00 UTC.
	 */
	private Date getDateInBankTimeZone() throws Exception {
		// With a three-letter year pattern, SimpleDateFormat still prints the full year and parses
		// it back as a literal number, so the round trip keeps the year.
		final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyy HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone("Europe/Paris")); // TODO
																		// -
																		// Use
																		// global
																		// property
																		// for
																		// bank
																		// timezone
		Date date = new Date();
		// Convert to Europe/Paris timezone
		final SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyy HH:mm");
		// Seconds and milliseconds are lost because the pattern stops at minutes. The parser has
		// no zone set, so it reads the text in the JVM default zone.
		date = parser.parse(formatter.format(date));
		return date;
	}

	/**
	 * Convenience method to trigger the interface with a file.
	 * <p>
	 * Collect the result and assert some attributes of the saved bulk upload
	 * such as the number of product files, the tnx_stat_code and the
	 * prod_stat_code.
	 * 
	 * @param file
	 *            The file to pass to the interface.
	 * @throws Exception
	 *             Thrown if something goes wrong.
	 */
	@SuppressWarnings("unchecked")
	private void triggerInterface(final TransactionProductFile file)
			throws Exception {

		// The environment is fetched once from this interface; the same object is configured
		// before the run and read for test_result afterwards.
		final Interface intface = Interfaces.getInterface(INTERFACE_NAME);

		// Set the environment.
		final Environment environment = intface.getEnvironment();
		// The mode and language go into the environment before the run; results are read later
		// from the test_result entry of this same environment.
		environment.setEntry("mode", "test");
		environment.setEntry("language", DefaultResourceProvider.LANGUAGE);

		// The user is built from the file being sent, so its company abbreviation matches the
		// file's company.
		final GTPUser user = mockUser(file);
		environment.setEntry("user", user);

		// Run the interface.
		intface.run(file);

		// Analyse result that need to be tested.
		final SortedMap<String, Object> test_result = (SortedMap<String, Object>) environment
				.getEntry("test_result");
		// We are expecting at least the database serializer
		if (test_result.size() > 0) {

			// Database Serializer
			final SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(
					test_result, DatabaseSerializer.class.getSimpleName());

			// Expecting at least one saved object.
			if (filtered_test_result.size() >= 1) {
				// Entries are visited in the filtered map's sorted key order, and the first holder
				// that fails an assertion stops the test.
				for (final String key : filtered_test_result.keySet()) {
					final Object currentObject = filtered_test_result.get(key);

					// Each saved entry is logged before its type is checked, so the log records
					// every object the serializer kept.
					LOG.info(new StringBuilder()
							.append("Database serializer saved the object (")
							.append(currentObject.toString())
							.append(") with the key ").append(key).toString());

					// Only BulkUploadHolder entries are asserted on; any other saved object is
					// just logged again and skipped.
					if (currentObject instanceof BulkUploadHolder) {
						final BulkUploadHolder currentFile = (BulkUploadHolder) currentObject;
						// The holder's first transaction product file is cast to BulkFile, so the
						// holder must lead with a bulk file. The assertion then requires exactly 2
						// entries in its product file set; a set of 3, for example, fails with 3
						// in the message.
						final BulkFile bkfile =(BulkFile)currentFile.getListOfTransactionProductFiles().get(0);
						assertThat(
								new StringBuilder()
										.append("The interface should generate exactly two ft TransactionProductFile. Found ").append(bkfile.getProduct_file_set().size()).toString(), bkfile.getProduct_file_set().size(), is(2));
						// The secure email file held by the holder is checked, not the one passed
						// to run. Its transaction status must be '04' and its product status '03'.
						SecureEmailFile sefile=currentFile.getSeFile();
						assertThat("The tnx_stat_code in the TransactionProduct doesn't match the control value.", sefile.getSecureEmail().getTnx_stat_code().getValue(), is("04"));
						assertThat("The tnx_stat_code in the TransactionProduct doesn't match the control value.", sefile.getSecureEmail().getProd_stat_code().getValue(), is("03"));
					} else {
						// Non-holder entries do not fail the test; they only add this log line.
						LOG.info(new StringBuilder()
								.append("Database serializer saved the object (")
								.append(currentObject.toString())
								.append(") with the key ").append(key)
								.append(". It has been ignored in the test.")
								.toString());
					}
				}
			} else {
				// Reached when test_result has entries but none under the DatabaseSerializer
				// prefix. An empty test_result skips every check, and the test passes.
				Assert.fail();
			}
		}
	}
}
