/*
 * Runs amendments of an existing import LC and standby LC with TradeProductsTest's server, helpers
 * and message bundle. start() puts swift.version=2018 into that class's settings before starting
 * it, and stop() shuts it down. Each test opens the amendment form of a known reference from its
 * amend list, submits it, then checks the list row's status and amount.
 */
package com.oblatro.portal.product;

import static com.oblatro.portal.product.TradeProductsTest.get;
import static com.oblatro.portal.product.TradeProductsTest.listRow;
import static com.oblatro.portal.product.TradeProductsTest.logIn;
import static com.oblatro.portal.product.TradeProductsTest.menuLink;
import static com.oblatro.portal.product.TradeProductsTest.message;
import static com.oblatro.portal.product.TradeProductsTest.messages;
import static com.oblatro.portal.product.TradeProductsTest.openForm;
import static com.oblatro.portal.product.TradeProductsTest.postForm;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The amendments of an import LC and a standby LC under the SWIFT 2018 rules (the views
 * lc_lcstd_swift_amend.xsl, si_swift_amend.xsl, which the code gives an amendment when swift.version is 2018):
 * TradeProductsTest's portal in a JVM of its own with that setting (the version is read once).
 */
public class SwiftAmendmentTest {

	@BeforeClass
	public static void start() throws Exception {
		// Assigned before TradeProductsTest.start() is called, the call that starts the portal.
		TradeProductsTest.settings = "\nswift.version=2018\n";
		TradeProductsTest.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		TradeProductsTest.stop();
	}

	@Test
	public void customerAmendsAnImportLCUnderSwift2018() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existing(menuLink(home, "MENU_LC_AMEND"), "LC2501000001"), "lc");
		// The form opened from the amend list must be an amendment (type code 03).
		assertTrue(record.toString(), "03".equals(record.get("tnx_type_code")));
		// A negative amount is refused with the generic error, and nothing is listed for the
		// transaction.
		record.put("lc_amt", "-1.00");
		record.put("exp_date", "31/03/2028");
		record.put("amd_details", "Expiry extended");
		String refused = postForm("LetterOfCreditScreen", "lc", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_LC_LIST"), record.get("tnx_id")));
		record.put("lc_amt", "70000.00");
		String submitted = postForm("LetterOfCreditScreen", "lc", "SUBMIT", record);
		// The expected text is formatted with the reference, the transaction and the credit's
		// third value.
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", "LC2501000001", record.get("tnx_id"), "PO-1000")));
		String row = listRow(menuLink(home, "MENU_LC_LIST"), record.get("tnx_id"));
		// The list shows the amount with thousands separators and two decimals.
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">70,000.00<"));
	}

	@Test
	public void customerAmendsAStandbyLCUnderSwift2018() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existing(menuLink(home, "MENU_SI_AMEND"), "SI2501000001"), "si");
		assertTrue(record.toString(), "03".equals(record.get("tnx_type_code")));
		record.put("lc_amt", "150000.00");
		record.put("exp_date", "31/03/2028");
		record.put("amd_details", "Amount raised for the second warehouse.");
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", "SI2501000001", record.get("tnx_id"), "RENT-2025")));
		String row = listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">150,000.00<"));
	}

	/** The link of the reference in the list at the menu's link. */
	private static String existing(String listLink, String ref) throws Exception {
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(listLink, 200));
		assertTrue(ref, link.find());
		return link.group(1).replace("&amp;", "&");
	}
}
