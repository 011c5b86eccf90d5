/*
 * Integration tests that run the DMSAttachmentService from the Turbine service registry against
 * the configuration for the bank abbreviation "MISYSBANK". The upload, download and delete tests
 * read the classpath resource /resources/dmsTest.txt into a BinaryField and wrap it in an
 * Attachment carrying the bank's DMS id and the file name. They submit it with processAttachment,
 * check the returned document id through the instance from getInstance, and end by calling
 * deleteAttachment. The two validation tests compare what the service resolves with property keys
 * built from the constants.
 */
package com.oblatro.portal.test.dms;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.dms.ContentRepositoryItem;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.dms.DMSImpl1;
import com.oblatro.portal.product.common.Attachment;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.apache.turbine.services.TurbineServices;
import org.junit.Test;

public class DMSAttachmentServiceImplDTest extends BaseTurbineTest
{
	/**
	 * Prefix of the property keys checked below: with the bank abbreviation and DMS_ID it gives
	 * "services.DMSAttachmentService.MISYSBANK.dmsId", and with a DMS id and IMPL_CLASS it gives
	 * that id's implementation class key.
	 */
	public static final String SERVICE = "services.DMSAttachmentService.";

	public static final String DMS_ID = ".dmsId";

	public static final String IMPL_CLASS = ".implementation.class";

	@Test
	public void deleteAttachmentDMS () throws Exception
	{
		String filename = "dmsTest.txt";
		String bankAbbvName = "MISYSBANK";
		// The path starts with a slash, so it is resolved from the classpath root rather than from
		// this class's package.
		InputStream fis = DMSAttachmentServiceImplDTest.class.getResourceAsStream("/resources/" + filename);

		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService(
				"DMSAttachmentService");
		String dms_id = dmsService.getDmsId(bankAbbvName);

		byte[] newValue = null;
		try
		{
			newValue = IOUtils.toByteArray(fis);
		}
		catch (IOException e1)
		{
			// Assert.fail throws, so a read error ends the test here before anything is uploaded.
			Assert.fail(e1.getMessage());
		}
		finally
		{
			// Runs whether or not the read succeeded, and ignores errors on close.
			IOUtils.closeQuietly(fis);
		}
		BinaryField file_attachment = new BinaryField(newValue);

		Attachment attachment = new Attachment();
		attachment.getDms_id().setValue(dms_id);
		attachment.getFile_name().setValue(filename);
		attachment.setFile_attachment(file_attachment);

		// The returned document id is used for every later lookup and for the delete.
		String doc_id = dmsService.processAttachment(attachment);

		// The instance is looked up by the id stored on the attachment, which is the same dms_id
		// set above.
		boolean doesExist = dmsService.getInstance(attachment.getDms_id().getValue()).containsDocument(doc_id);

		org.junit.Assert.assertTrue(doesExist);

		dmsService.deleteAttachment(doc_id, dms_id);

		// Same lookup after deleteAttachment; the document must now be absent.
		boolean doesExistNow = dmsService.getInstance(attachment.getDms_id().getValue()).containsDocument(doc_id);

		org.junit.Assert.assertFalse(doesExistNow);
	}

	@Test
	public void dmsIdValidation () throws Exception
	{
		String bankAbbvName = "MISYSBANK";

		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService(
				"DMSAttachmentService");
		String dms_id_from_service = dmsService.getDmsId(bankAbbvName);

		// Rebuilds the key the service is expected to read; if the property is absent,
		// equalsIgnoreCase(null) returns false and the assertion fails.
		String dms_id_from_properties = JetspeedResources.getString(SERVICE + bankAbbvName + DMS_ID);

		org.junit.Assert.assertTrue(dms_id_from_service.equalsIgnoreCase(dms_id_from_properties));
	}

	@Test
	public void dmsImplementationClassValidation () throws Exception
	{
		String bankAbbvName = "MISYSBANK";

		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService(
				"DMSAttachmentService");
		String dms_id = dmsService.getDmsId(bankAbbvName);

		// The implementation key is built from the resolved DMS id, not from the bank
		// abbreviation, so this check also depends on getDmsId.
		String implClass = dmsService.getImplementation(dms_id);

		org.junit.Assert.assertTrue(implClass.equalsIgnoreCase(JetspeedResources.getString(SERVICE + dms_id + IMPL_CLASS)));
	}

	@Test
	public void downloadAttachmentDMS () throws Exception
	{
		String filename = "dmsTest.txt";
		String bankAbbvName = "MISYSBANK";
		InputStream fis = DMSAttachmentServiceImplDTest.class.getResourceAsStream("/resources/" + filename);

		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService(
				"DMSAttachmentService");
		String dms_id = dmsService.getDmsId(bankAbbvName);

		byte[] newValue = null;
		try
		{
			newValue = IOUtils.toByteArray(fis);
		}
		catch (IOException e1)
		{
			Assert.fail(e1.getMessage());
		}
		finally
		{
			IOUtils.closeQuietly(fis);
		}
		BinaryField file_attachment = new BinaryField(newValue);

		Attachment attachment = new Attachment();
		new DMSImpl1();
		attachment.getDms_id().setValue(dms_id);
		attachment.getFile_name().setValue(filename);
		attachment.setFile_attachment(file_attachment);

		String doc_id = dmsService.processAttachment(attachment);

		// Get Document Content calls
		attachment.getDoc_id().setValue(doc_id);
		attachment.getAttachment_id().setValue(600);
		// With the content cleared first, a non-null value after retrieval can only come from the
		// repository.
		attachment.getFile_attachment().setValue(null);

		org.junit.Assert.assertTrue(attachment.getFile_attachment().isNull());

		ContentRepositoryItem item = new ContentRepositoryItem();
		// Content is fetched by the document id just stored on the attachment.
		item = dmsService.getInstance(attachment.getDms_id().getValue()).retrieveDocumentContent(
				attachment.getDoc_id().getValue());
		attachment.getFile_attachment().setValue(item.getFile_attachment());

		org.junit.Assert.assertFalse(attachment.getFile_attachment().isNull());

		// Removes the uploaded document; this test does not check that the delete worked.
		dmsService.deleteAttachment(doc_id, dms_id);
	}

	@Test
	public void uploadAttachmentDMS () throws Exception
	{
		String filename = "dmsTest.txt";
		String bankAbbvName = "MISYSBANK";
		InputStream fis = DMSAttachmentServiceImplDTest.class.getResourceAsStream("/resources/" + filename);

		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService(
				"DMSAttachmentService");
		String dms_id = dmsService.getDmsId(bankAbbvName);

		byte[] newValue = null;
		try
		{
			newValue = IOUtils.toByteArray(fis);
		}
		catch (IOException e1)
		{
			Assert.fail(e1.getMessage());
		}
		finally
		{
			IOUtils.closeQuietly(fis);
		}
		BinaryField file_attachment = new BinaryField(newValue);

		Attachment attachment = new Attachment();
		attachment.getDms_id().setValue(dms_id);
		attachment.getFile_name().setValue(filename);
		attachment.setFile_attachment(file_attachment);

		String doc_id = dmsService.processAttachment(attachment);

		boolean doesExist = dmsService.getInstance(attachment.getDms_id().getValue()).containsDocument(doc_id);

		// Only existence is checked; the stored content is not compared with the uploaded bytes.
		org.junit.Assert.assertTrue(doesExist);

		dmsService.deleteAttachment(doc_id, dms_id);
	}
}
