/*
 * Runs the outgoing "swiftout" interface against stored XML transactions for guarantees, letters
 * of credit and standbys, then checks what it produced. Each test builds a product file from an
 * XML resource, appends one attachment with addAttachment, and fills a four-slot expectation array
 * before calling TriggerInterface. TriggerInterface puts the mode, language and a mock user into
 * the interface environment, runs it, and reads the outputs back from the environment's
 * "test_result" map. It then compares the number of outputs with params[0], the SenderReference in
 * the second file with params[1], and the message subtypes in the third and fourth files with
 * params[2] and params[3].
 */
package com.oblatro.portal.mt798;

import static org.hamcrest.core.Is.is;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.components.FileWriter;
import com.oblatro.portal.interfaces.components.JMSQueueSerializer;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GTPUserImpl;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.SortedMap;
import java.util.zip.ZipInputStream;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Inherits its test setup from BaseTurbineTest. Each test uses the same layout for params: index 0
 * is the expected output count as a decimal string, index 1 the expected SenderReference, index 2
 * the subtype expected in FileWriter.003, and index 3 the subtype expected in FileWriter.004.
 */
public class MT798OutgoingDTest extends BaseTurbineTest
{

	public static final String RESULT_MT798_1_SI = "/test/resources/outgoing/MT798_1_SI.txt";

	public static final String RESULT_MT798_2_SI = "/test/resources/outgoing/MT798_2_SI.txt";

	public static final String INTERFACE_SWIFTOUT = "swiftout";

	/**
	 * Builds an in-memory user with fixed identity values. The company abbreviation is copied from
	 * the given file's company_name field, so it follows whichever XML fixture was loaded rather
	 * than being a constant.
	 */
	private static GTPUser mockUser(TransactionProductFile transferFile)
	{
		GTPUser user = new GTPUserImpl();
		user.setId(1000);
		user.setName("ALICE");
		user.setCompany_abbv_name(transferFile.getCompany_name().getValue());
		user.setCountry("FR");
		user.setFirstName("alice");
		user.setLastName("User");
		user.setCompanyType("03");
		user.setEmail("testuser@mail.example");
		user.setPhone("+33100000000");
		user.setLanguage(DefaultResourceProvider.LANGUAGE);
		return user;
	}

	// ======================
	// BG
	// ======================
	/* Sending an amend PDU with one attachments */
	@Test
	public void testmt798BG_Amend() throws Exception
	{

		// Class.getResourceAsStream resolves this absolute path from the classpath root and
		// returns null when the resource is absent. The stream is not closed here, hence the
		// suppressed "resource" warning.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/BG_amend.xml");

		// IOUtils.toString(InputStream) decodes with the platform default charset, so non-ASCII
		// fixture content depends on the JVM's default encoding.
		String xmlString = IOUtils.toString(fis);
		BankerGuaranteeFile theFile = new BankerGuaranteeFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		// Must run before TriggerInterface, because the FileWriter.001 check expects the zip to
		// contain mockfile.txt.
		addAttachment(theFile);
		// Four outputs are expected here. The fourth slot, "767", is compared against the subtype
		// read from FileWriter.004, and "763" against FileWriter.003.
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "12072800010881";
		params[2] = "763";
		params[3] = "767";
		try
		{
			// AssertionError is an Error, not an Exception, so failed assertions inside
			// TriggerInterface pass through this catch unchanged. Only ordinary exceptions are
			// turned into Assert.fail with their message.
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			// e.getMessage() may be null, in which case the test fails with no message text.
			Assert.fail(e.getMessage());
		}
	}

	/* Sending an requestForRelease PDU with one attachments */
	@Test
	public void testmt798BG_RequestForRelease() throws Exception
	{

		// Same flow as the amend test, but it reads the request-for-release fixture.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/BG_request_release.xml");

		String xmlString = IOUtils.toString(fis);
		BankerGuaranteeFile theFile = new BankerGuaranteeFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		// Only three slots are filled, so params[3] stays null and just three outputs are
		// expected.
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "14022800011152";
		params[2] = "783";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending an responseToExtendPay PDU with one attachments */
	@Test
	public void testmt798BG_ResponseToExtendPay() throws Exception
	{

		// The response-to-extend-pay fixture follows the three-output pattern, with subtype "778"
		// expected in the third file.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/BG_ResponseToExtendPay.xml");

		String xmlString = IOUtils.toString(fis);
		BankerGuaranteeFile theFile = new BankerGuaranteeFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "14022800011111";
		params[2] = "778";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending a new bankGuarantee PDU with one attachment */
	@Test
	public void testmt798BG_Scratch() throws Exception
	{

		// New guarantee issued from scratch. Four outputs are expected, with "761" in the third
		// file and "760" in the fourth.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/BG_new.xml");

		String xmlString = IOUtils.toString(fis);
		BankerGuaranteeFile theFile = new BankerGuaranteeFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14022800011156";
		params[2] = "761";
		params[3] = "760";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * Message-to-bank variant. The BR, EL, LC, SI and SR message-to-bank tests use the same four
	 * expectations: reference "14070800005532", then "788" and "799".
	 */
	@Test
	public void testmt798BGMessageToBankFromExisting() throws Exception
	{
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/BG_Message_To_Bank.xml");
		String xmlString = IOUtils.toString(fis);
		BankerGuaranteeFile theFile = new BankerGuaranteeFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14070800005532";
		params[2] = "788";
		params[3] = "799";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	// ======================
	// BR
	// ======================

	/* Sending a claimForPayment PDU with one attachments */
	@Test
	public void testmt798BR_ClaimForPayment() throws Exception
	{

		// Guarantee-received claim. The file is built as GuaranteeReceivedFile but passes through
		// the same helper, because TriggerInterface accepts any TransactionProductFile.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/BR_ClaimForPayment.xml");

		String xmlString = IOUtils.toString(fis);
		GuaranteeReceivedFile theFile = new GuaranteeReceivedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "14030300053483";
		params[2] = "712";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * Same message-to-bank expectations as the guarantee test, applied to a GuaranteeReceivedFile.
	 */
	@Test
	public void testmt798BRMessageToBankFromExisting() throws Exception
	{
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/BR_Message_To_Bank.xml");
		String xmlString = IOUtils.toString(fis);
		GuaranteeReceivedFile theFile = new GuaranteeReceivedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14070800005532";
		params[2] = "788";
		params[3] = "799";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	// ======================
	// EL
	// ======================
	@Test
	public void testmt798EL_Amend() throws Exception
	{

		// Despite the method name, this test loads the EL_Acceptance.xml fixture. It expects three
		// outputs with subtype "735".
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/EL_Acceptance.xml");

		String xmlString = IOUtils.toString(fis);
		ExportLetterOfCreditFile theFile = new ExportLetterOfCreditFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "14030300053482";
		params[2] = "735";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * Transfer of an export letter of credit. Three outputs are expected, with subtype "722" in
	 * the third file.
	 */
	@Test
	public void testmt798EL_Transfer() throws Exception
	{

		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/EL_Transfer.xml");

		String xmlString = IOUtils.toString(fis);
		ExportLetterOfCreditFile theFile = new ExportLetterOfCreditFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "14030300053480";
		params[2] = "722";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * Export letter of credit message to bank, using the shared four-output expectations.
	 */
	@Test
	public void testmt798ELMessageToBankFromExisting() throws Exception
	{
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/EL_Message_To_bank.xml");
		String xmlString = IOUtils.toString(fis);
		ExportLetterOfCreditFile theFile = new ExportLetterOfCreditFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14070800005532";
		params[2] = "788";
		params[3] = "799";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	// ======================
	// LC
	// ======================
	/* Sending an amend PDU with one attachments */
	@Test
	public void testmt798LC_Amend() throws Exception
	{

		// Letter-of-credit amendment. Four outputs are expected, with "772" in the third file and
		// "707" in the fourth.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/LC_amend.xml");

		String xmlString = IOUtils.toString(fis);
		LetterOfCreditFile theFile = new LetterOfCreditFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14030300053421";
		params[2] = "772";
		params[3] = "707";

		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testmt798LC_Discrepancy() throws Exception
	{

		// Discrepancy fixture. Three outputs are expected, with subtype "749".
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/LC_Discrepancy.xml");

		String xmlString = IOUtils.toString(fis);
		LetterOfCreditFile theFile = new LetterOfCreditFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "14030300053478";
		params[2] = "749";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending a new letterOfCredit PDU with one attachment */
	@Test
	public void testmt798LC_Scratch() throws Exception
	{

		// The resource name here is lowercase ("lc_new.xml"), and classpath lookup can be
		// case-sensitive. Four outputs are expected, with "770" and "700".
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/lc_new.xml");

		String xmlString = IOUtils.toString(fis);
		LetterOfCreditFile theFile = new LetterOfCreditFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14030300053421";
		params[2] = "770";
		params[3] = "700";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testmt798LCMessageToBankFromExisting() throws Exception
	{
		// Letter-of-credit message to bank, using the shared four-output expectations.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/LC_Message_To_bank.xml");
		String xmlString = IOUtils.toString(fis);
		LetterOfCreditFile theFile = new LetterOfCreditFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14070800005532";
		params[2] = "788";
		params[3] = "799";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending an amend PDU with one attachments */
	@Test
	public void testmt798SI_Amend() throws Exception
	{

		// Standby-issued amendment. Four outputs are expected, with "786" and "767".
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SI_amend.xml");

		String xmlString = IOUtils.toString(fis);
		StandbyIssuedFile theFile = new StandbyIssuedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "11234567811129";
		params[2] = "786";
		params[3] = "767";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending a claimForPayment PDU with one attachments */
	@Test
	@Ignore
	public void testmt798SI_ClaimForPayment() throws Exception
	{

		// JUnit skips this test because of the @Ignore annotation above it, so its expectations
		// ("712" in the third file) are never checked.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SI_ClaimForPayment.xml");

		String xmlString = IOUtils.toString(fis);
		StandbyIssuedFile theFile = new StandbyIssuedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "11234567811129";
		params[2] = "712";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending an requestForRelease PDU with one attachments */
	@Test
	public void testmt798SI_RequestForRelease() throws Exception
	{

		// Standby release request, with three outputs expected. It shares its SenderReference with
		// the message-to-bank tests rather than with the other SI fixtures.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SI_request_release.xml");

		String xmlString = IOUtils.toString(fis);
		StandbyIssuedFile theFile = new StandbyIssuedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "14070800005532";
		params[2] = "783";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending an responseToExtendPay PDU with one attachments */
	@Test
	public void testmt798SI_ResponseToExtendPay() throws Exception
	{

		// Standby response to extend-or-pay. Three outputs are expected, with subtype "778", the
		// same as the guarantee variant.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SI_ResponseToExtendPay.xml");

		String xmlString = IOUtils.toString(fis);
		StandbyIssuedFile theFile = new StandbyIssuedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "11234567811129";
		params[2] = "778";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/* Sending a new standbyIssued PDU with one attachment */
	@Test
	public void testmt798SI_Scratch() throws Exception
	{

		// New standby from the SI.xml fixture. Four outputs are expected, with "784" and "760".
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SI.xml");

		String xmlString = IOUtils.toString(fis);
		StandbyIssuedFile theFile = new StandbyIssuedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "11234567811129";
		params[2] = "784";
		params[3] = "760";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testmt798SIMessageToBankFromExisting() throws Exception
	{
		// Standby-issued message to bank, using the shared four-output expectations.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SI_Message_To_bank.xml");
		String xmlString = IOUtils.toString(fis);
		StandbyIssuedFile theFile = new StandbyIssuedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14070800005532";
		params[2] = "788";
		params[3] = "799";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	// ======================
	// SR
	// ======================
	/* Sending a claimForPayment PDU with one attachments */
	@Test
	public void testmt798SR_ClaimForPayment() throws Exception
	{

		// Standby-received claim. Three outputs are expected, with subtype "712", the same subtype
		// as the BR claim test.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SR_ClaimForPayment.xml");

		String xmlString = IOUtils.toString(fis);
		StandbyReceivedFile theFile = new StandbyReceivedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "3";
		params[1] = "13082200008127";
		params[2] = "712";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testmt798SRMessageToBankFromExisting() throws Exception
	{
		// Standby-received message to bank, using the shared four-output expectations.
		@SuppressWarnings("resource")
		InputStream fis = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/SR_Message_To_bank.xml");
		String xmlString = IOUtils.toString(fis);
		StandbyReceivedFile theFile = new StandbyReceivedFile(xmlString,
				DefaultResourceProvider.LANGUAGE);

		addAttachment(theFile);
		String[] params = new String[4];
		params[0] = "4";
		params[1] = "14070800005532";
		params[2] = "788";
		params[3] = "799";
		try
		{
			TriggerInterface(params, theFile);
		}
		catch (Exception e)
		{
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * Adds one attachment, built from the mockfile.txt resource bytes, to the file's attachment
	 * list. Reference, transaction, branch and company ids are copied from the product file so the
	 * attachment points at the same transaction.
	 */
	private void addAttachment(TransactionProductFile theFile) throws IOException
	{
		@SuppressWarnings("resource")
		InputStream fis1 = MT798OutgoingDTest.class
				.getResourceAsStream("/resources/outgoing/mockfile.txt");
		// The stored file name is the full resource path. The FileWriter.001 check only needs the
		// zip entry name to contain "mockfile.txt".
		String fileName = "/resources/outgoing/mockfile.txt";
		Attachment att = new Attachment();
		att.setRef_id(theFile.getRef_id());
		att.setTnx_id(theFile.getTnx_id());
		att.setBrch_code(theFile.getBrch_code());
		att.setCompany_id(theFile.getCompany_id());
		att.getFile_name().setValue(fileName);
		// Reads the whole resource into memory. If the resource is missing, fis1 is null and this
		// call fails with an exception before anything is added.
		att.setFile_attachment(new BinaryField(IOUtils.toByteArray(fis1)));
		att.getType().setValue("01");
		att.getFor_fileact().setValue("Y");
		// Appends rather than replaces, so any attachments already parsed from the XML stay in the
		// list alongside this one.
		theFile.getListOfAttachments().add(att);
	}

	/**
	 * The cast of the "test_result" entry to SortedMap<String, Object> is unchecked, which is why
	 * the warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	private void TriggerInterface(String[] params, TransactionProductFile file) throws Exception
	{
		// The interface is looked up by name, and its environment is the channel both for inputs
		// and for reading the results back.
		Interface intface = Interfaces.getInterface(INTERFACE_SWIFTOUT);
		Environment environment = intface.getEnvironment();

		// These entries are written before intface.run, so whatever the run reads from the
		// environment is already present.
		environment.setEntry("mode", "test");
		environment.setEntry("language", DefaultResourceProvider.LANGUAGE);

		// The user is rebuilt for every call from the file being sent.
		GTPUser user = mockUser(file);
		environment.setEntry("user", user);

		// The results are read only after run returns. A ClassCastException is possible at the
		// cast if the entry holds another map type.
		intface.run(file);
		SortedMap<String, Object> test_result = (SortedMap<String, Object>) environment
				.getEntry("test_result");

		String test_result_file1 = null;
		// When the map is empty, no assertion runs and the method returns normally.
		if (test_result.size() > 0)
		{
			// Entries whose keys carry the FileWriter simple-name prefix are preferred. Only when
			// that filter yields nothing is the JMSQueueSerializer prefix tried.
			SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
					FileWriter.class.getSimpleName());
			if (filtered_test_result.size() < 1)
				filtered_test_result = InterfaceUtil.filterPrefix(test_result,
						JMSQueueSerializer.class.getSimpleName());

			// If neither filter matches anything, no assertion is made for this run.
			if (filtered_test_result.size() >= 1)
			{
				// The expected count comes from params[0]. For example, "4" parses to 4, and the
				// message shows the actual size so a mismatch is visible.
				assertThat("The interface should generate four files "
						+ filtered_test_result.size(), filtered_test_result.size(),
						is(Integer.parseInt(params[0])));

				// Only the exact keys FileWriter.001 to FileWriter.004 get content checks. Other
				// keys, including any JMSQueueSerializer ones, are only counted.
				for (String key : filtered_test_result.keySet())
				{
					Object currentObject = filtered_test_result.get(key);

					// first file: zip holding the attachment
					if (key.equals("FileWriter.001") && currentObject instanceof byte[])
					{
						// The first output is read as a zip. ZipEntry.toString returns the entry
						// name, so the check is that the first entry's name contains
						// "mockfile.txt" from addAttachment.
						InputStream is = new ByteArrayInputStream((byte[]) currentObject);
						ZipInputStream inputStream = new ZipInputStream(is);
						assertTrue("The file in the zip doesn't match ", inputStream.getNextEntry()
								.toString().contains("mockfile.txt"));
					}

					// second file: PDU xml
					if (key.equals("FileWriter.002") && currentObject instanceof byte[])
					{
						// The bytes are decoded with the provider's default encoding before the
						// XML tag lookup. test_result_file1 is reused for each later file.
						if (currentObject instanceof byte[])
							test_result_file1 = new String((byte[]) currentObject,
									DefaultResourceProvider.DEFAULT_ENCODING);

						// The SenderReference element's value must equal params[1], for example
						// "12072800010881" in the guarantee amend test.
						String SenderRef = Utils.extractXmlTagValue(test_result_file1,
								"SenderReference");
						assertThat("The value in the PDU xml doesn't match ", SenderRef,
								is(params[1]));
					}

					if (key.equals("FileWriter.003")
							&& currentObject instanceof byte[] && params.length > 2)
					{
						if (currentObject instanceof byte[])
							test_result_file1 = new String((byte[]) currentObject,
									DefaultResourceProvider.DEFAULT_ENCODING);

						// The MT798 subtype is parsed from the third output's text and compared
						// with params[2], for example "763" for the guarantee amend.
						String msgType = SwiftTools.getM798MessageSubType(test_result_file1);

						if (test_result_file1 != null)
							assertThat("The msg in the file doesn't match ", msgType,
									is(params[2]));
					}
					// The fourth output's subtype is compared with params[3]. For three-output
					// tests that slot is null, since only four outputs are expected when params[0]
					// is "4".
					if (key.equals("FileWriter.004")
							&& currentObject instanceof byte[] && params.length > 3)
					{
						if (currentObject instanceof byte[])
							test_result_file1 = new String((byte[]) currentObject,
									DefaultResourceProvider.DEFAULT_ENCODING);

						String msgType = SwiftTools.getM798MessageSubType(test_result_file1);
						if (test_result_file1 != null)
							assertThat("The msg in the file doesn't match ", msgType,
									is(params[3]));
						msgType = SwiftTools.getM798MessageSubType(test_result_file1);
					}
				}
			}
		}
	}

}
