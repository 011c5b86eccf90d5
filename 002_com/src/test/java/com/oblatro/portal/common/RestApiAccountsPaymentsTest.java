package com.oblatro.portal.common;

import static com.oblatro.portal.common.RestApiGroupsTest.call;
import static com.oblatro.portal.common.RestApiGroupsTest.count;
import static com.oblatro.portal.common.RestApiGroupsTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The REST API's log-out, settings, re-authentication, accounts, payments, beneficiaries, term deposits and loans,
 * through the portal session of the demo customer's users, on RestApiGroupsTest's portal in a JVM of its own.
 */
public class RestApiAccountsPaymentsTest {

	@BeforeClass
	public static void start() throws Exception {
		RestApiGroupsTest.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		RestApiGroupsTest.stop();
	}

	/** Logs the user of DEMOCUST in, in a session of its own (the caller keeps the previous cookies), and gives its token. */
	private static String logIn(String user) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
		call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
				"company=DEMOCUST&username=" + user + "&password=demo1234&nextscreen=GTPHome").getResponseCode();
		return read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
	}

	@Test
	public void settingsOfTheApiThenLoggedOut() throws Exception {
		String configuration = read(call("GET", "/restportal/configuration", null, null));
		assertTrue(configuration, configuration.contains("\"response\":\"SUCCESS\""));
		// the keys of the whitelists: the customer's own, and a key of the configuration that is on none of them
		String details = read(call("GET", "/restportal/getConfigurationDetails?configuredKey=IS_REAUTH_ENABLED,LANGUAGE,reauth.enabled", null, null));
		assertTrue(details, details.contains("\"IS_REAUTH_ENABLED\":true") && details.contains("\"LANGUAGE\":\"en\"")
				&& details.contains("\"reauth.enabled\":null"));
		CookieHandler user = CookieHandler.getDefault();
		try {
			String token = logIn("USER");
			String body = "{\"userData\":{}}";
			String out = read(call("POST", "/restportal/fbcclogout/?commonToken=" + token, "application/json", body));
			assertTrue(out, out.contains("\"message\":\"You are logged out.\""));
			// the session is over: a second log-out is refused
			assertTrue(read(call("POST", "/restportal/fbcclogout/?commonToken=" + token, "application/json", body))
					.contains("No user is logged in: log in to the portal first."));
		} finally {
			CookieHandler.setDefault(user);
		}
	}

	@Test
	public void reauthenticationOfTheOtpUsersTransaction() throws Exception {
		CookieHandler user = CookieHandler.getDefault();
		try {
			logIn("OTPUSER");
			String saved = read(call("POST", "/restportal/generic-product", "application/json", "{\"common\":{\"screen\":"
					+ "\"LetterOfCreditScreen\",\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},\"transaction\":{\"product_code\":"
					+ "\"LC\",\"tnx_type_code\":\"01\",\"lc_cur_code\":\"USD\",\"lc_amt\":\"3100.00\",\"beneficiary_name\":\"Oslo Tiles\","
					+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},\"narrative_description_goods\":\"Tiles\"}}"));
			String ref = saved.replaceAll(".*\"ref_id\":\"(LC[0-9]+)\".*", "$1");
			String tnx = saved.replaceAll(".*\"tnx_id\":\"([0-9]+)\".*", "$1");
			// the single transaction and the batch answer the user's own mode (OTP), with a reference key
			String single = read(call("GET", "/restportal/transactions/" + tnx + "/reauthentication-type", "application/json", null));
			assertTrue(single, single.contains("\"reauthenticationType\":\"OTP\""));
			String batch = read(call("POST", "/restportal/reauthentication-type/multi-transaction", "application/json",
					"{\"multiTransactionSubmissionPayload\":[{\"id\":\"" + ref + "\",\"eventId\":\"" + tnx + "\",\"productCode\":\"LC\"}]}"));
			assertTrue(batch, batch.contains("\"reauthenticationType\":\"OTP\""));
			single = read(call("GET", "/restportal/transactions/" + tnx + "/reauthentication-type", "application/json", null));
			String key = single.replaceAll(".*\"referenceKey\":\"([0-9a-f]+)\".*", "$1");
			int mails = count("select count(*) from GTP_OUTPUT_KEYS where TYPE_CODE = '99'");
			// a type in lower case is refused, nothing sent
			assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/transactions/" + tnx + "/reauthentication-code",
					"application/json", "{\"reauthenticationType\":\"otp\",\"referenceKey\":\"" + key + "\"}")));
			String code = read(call("POST", "/restportal/transactions/" + tnx + "/reauthentication-code", "application/json",
					"{\"reauthenticationType\":\"OTP\",\"referenceKey\":\"" + key + "\"}"));
			assertTrue(code, code.contains("\"message\":\"A one-time password is sent to your e-mail address") && code.contains(key));
			assertEquals(mails + 1, count("select count(*) from GTP_OUTPUT_KEYS where TYPE_CODE = '99'"));
		} finally {
			CookieHandler.setDefault(user);
		}
	}
}
