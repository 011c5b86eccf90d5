/*
 * Drives portal bundles and tools through the Turbine setup that BaseTurbineTest provides and
 * checks their output. Two bundles looked up by name from Interfaces each write the object they
 * get to outgoing/collaboration, named after its type and id; read deletes each file once read, so
 * a rerun cannot pass on a stale one. It also checks a counterparty registration stored as
 * parameter data, and that an empty invoice payable file exports well-formed XML.
 */
package com.oblatro.portal.interfaces.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatro.portal.collaboration.common.tools.Utils;
import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.collaboration.product.po.CounterpartyInvoicePayableFile;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.ParameterData;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The bundles that the portal runs when a collaboration comment or task is saved (SaveComment, SaveTask): each
 * writes the object as one XML file in outgoing/collaboration.
 */
public class CollaborationBundlesTest extends BaseTurbineTest {

	@Test
	public void savedCommentAndTaskAreWrittenAsXml() throws Exception {
		// Only the id and the description are set; the file name read below is built from the id,
		// for example Comment_9901.xml.
		Comment comment = new Comment();
		comment.getComment_id().setValue(9901);
		comment.getDescription().setValue("Documents received, please check the invoice");
		Interfaces.getBundle("SaveComment").run(comment);

		Task task = new Task();
		task.getTask_id().setValue(9902);
		task.getDescription().setValue("Send the bill of lading");
		Interfaces.getBundle("SaveTask").run(task);

		assertTrue(read("Comment_9901.xml").contains("Documents received, please check the invoice"));
		assertTrue(read("Task_9902.xml").contains("Send the bill of lading"));
	}

	@Test
	public void counterpartyIsRegisteredOnlyForItsProducts() throws Exception {
		// Parameter P250, keyed by branch, company 9903 and the counterparty in KEY_1, lists LC as
		// its product in DATA_1.
		ParameterData registration = new ParameterData();
		registration.getKeys().setParm_id("P250");
		registration.getKeys().setBrch_code("00001");
		registration.getKeys().setCompany_id("9903");
		registration.getKeys().addKey("KEY_1", "CPTY9903");
		registration.putData("DATA_1", "LC");
		registration.save();
		// finally deletes the parameter row even when an assertion fails.
		try {
			assertTrue(Utils.isCounterpartyRegisteredForProduct("9903", "CPTY9903", "LC"));
			// IP is not listed in DATA_1, so the check must be false.
			assertFalse(Utils.isCounterpartyRegisteredForProduct("9903", "CPTY9903", "IP"));
		} finally {
			ParameterData.delete(registration.getKeys());
		}
	}

	@Test
	public void invoicePayableIsExportedAsWellFormedXml() throws Exception {
		// A new file with no line items still exports the empty line_items element checked below.
		String xml = new CounterpartyInvoicePayableFile().toExportedXML("", false);
		// The XML declaration is cut off at the character after ?> before parsing; parse throws if
		// the rest is not well formed.
		DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml.substring(xml.indexOf("?>") + 2))));
		assertTrue(xml.contains("<line_items></line_items>"));
	}

	private static String read(String name) throws Exception {
		// The file is deleted in finally, even when reading it fails.
		File file = new File("outgoing/collaboration", name);
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} finally {
			file.delete();
		}
	}
}
