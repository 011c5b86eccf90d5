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
}
