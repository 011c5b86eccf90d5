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
 * the transactions lists of transfers and deposits, the transactions in progress and a standby draft of the form engine,
 * through the portal session of the demo customer's users, on RestApiGroupsTest's portal in a JVM of its own.
 */
public class RestApiAccountsPaymentsTest {

	@BeforeClass
	public static void start() throws Exception {
		// maker/checker on (one switch): it takes effect for a customer whose company has dual control
		RestApiGroupsTest.settings = "\nmakerchecker.enabled=true\n";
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
					+ "\"LC\",\"sub_product_code\":\"LCSTD\",\"entity\":\"DEMOCUST\",\"tnx_type_code\":\"01\",\"lc_cur_code\":\"USD\",\"lc_amt\":\"3100.00\","
					+ "\"beneficiary_name\":\"Oslo Tiles\","
					+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},\"narrative_description_goods\":\"Tiles\"}}"));
			String ref = saved.replaceAll(".*\"ref_id\":\"(LC[0-9]+)\".*", "$1");
			String tnx = saved.replaceAll(".*\"tnx_id\":\"([0-9]+)\".*", "$1");
			// the single transaction and the batch answer the user's own mode (OTP), with a reference key
			String single = read(call("GET", "/restportal/transactions/" + tnx + "/reauthentication-type", "application/json", null));
			assertTrue(single, single.contains("\"reauthenticationType\":\"OTP\""));
			// a GET without a body or a Content-Type (as browsers send it) is answered too
			assertTrue(read(call("GET", "/restportal/transactions/" + tnx + "/reauthentication-type", null, null)).contains("\"reauthenticationType\":\"OTP\""));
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

	@Test
	public void userAccountsToCreditOfTheEntity() throws Exception {
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		// the accounts of V60 that the entity DEMOCUST may credit by an internal transfer, the debited one left out
		String credit = read(call("POST", "/restportal/account/transfer/list/?token=" + token, "application/json",
				"{\"userData\":{},\"requestData\":{\"option\":\"useraccount\",\"drCr\":\"credit\",\"productTypes\":\"FT:INT\",\"entity\":\"DEMOCUST\",\"excludedValue\":\"0060000001\"}}"));
		assertTrue(credit, credit.contains("\"ACCOUNTNOTEMP\":\"0060000002\"") && !credit.contains("\"ACCOUNTNOTEMP\":\"0060000001\""));
		// a credit list without the account to leave out is refused (its ERRORS key is answered as an internal error)
		String refused = read(call("POST", "/restportal/account/transfer/list/?token=" + token, "application/json",
				"{\"userData\":{},\"requestData\":{\"option\":\"useraccount\",\"drCr\":\"credit\",\"productTypes\":\"FT:INT\",\"entity\":\"DEMOCUST\"}}"));
		assertTrue(refused, refused.startsWith("{\"response\":\"FAILED\"") && refused.contains("\"items\":null"));
	}

	@Test
	public void debitAccountsOfTheEntityForProductTypesWithAndWithoutSubProduct() throws Exception {
		// FT ahead of FT:INT gives the entity's debit accounts of FT:INT alone
		String debit = read(call("GET", "/restportal/get-entity-accounts/1?accountParameters="
				+ java.net.URLEncoder.encode("{\"dr-cr\":\"debit\",\"product-types\":\"FT,FT:INT\"}", "UTF-8"), "application/json", null));
		assertTrue(debit, debit.contains("\"0060000001\""));
	}

	@Test
	public void internalTransferInitiatedThenSubmitted() throws Exception {
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String initiated = read(call("POST", "/restportal/fundtransfer/initiate/int/?token=" + token, "application/json", "{\"userData\":{},\"requestData\":{}}"));
		assertTrue(initiated, initiated.startsWith("{\"response\":\"SUCCESS\""));
		String ref = initiated.replaceAll(".*\"ref_id\":\"(FT[0-9]+)\".*", "$1");
		String today = initiated.replaceAll(".*\"appl_date\":\"([0-9/]+)\".*", "$1");
		// the form of the initiated transfer (its token in the body, none in the address), from the operating account
		// of V60 to the payroll account, which the user's FT:INT credit list of the entity offers
		String submit = "{\"userData\":{},\"requestData\":{\"brch_code\":\"00001\",\"company_id\":\"2\",\"ref_id\":\"" + ref
				+ "\",\"tnx_id\":\"" + initiated.replaceAll(".*\"tnx_id\":([0-9]+),.*", "$1") + "\",\"tnxtype\":\"01\",\"product_code\":\"FT\","
				+ "\"sub_product_code\":\"INT\",\"product_type\":\"INT\",\"issuing_bank_abbv_name\":\"DEMOBANK\",\"issuing_bank_name\":\"Demo Bank\","
				+ "\"company_name\":\"DEMOCUST\",\"entity\":\"DEMOCUST\",\"applicant_name\":\"Demo Customer\",\"reauth_perform\":\"N\",\"applicant_act_pab\":\"N\","
				+ "\"applicant_act_no\":\"0060000001\",\"applicant_act_name\":\"Demo Customer Operating\",\"beneficiary_name\":\"USD 0060000002 Payroll account\","
				+ "\"beneficiary_account\":\"0060000002\",\"ft_cur_code\":\"USD\",\"ft_amt\":\"215.00\",\"appl_date\":\"" + today + "\",\"iss_date\":\""
				+ today + "\",\"token\":\"" + initiated.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1") + "\"}}";
		// the debited account as the account to credit is not in that list: refused, nothing saved
		String refused = read(call("POST", "/restportal/fundtransfer/submit/int/", "application/json",
				submit.replace("USD 0060000002 Payroll account", "USD 0060000001 Operating account").replace("\"beneficiary_account\":\"0060000002\"", "\"beneficiary_account\":\"0060000001\"")));
		assertTrue(refused, refused.contains("\"errorMessage\":\"The value USD 0060000001 Operating account of beneficiary_name is not valid.\""));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_FT_TNX where ref_id = '" + ref + "' and tnx_stat_code = '03'"));
		// submitted: saved with the amount, authorised (the user's level in the group of the transfer's bank, Demo Bank)
		String submitted = read(call("POST", "/restportal/fundtransfer/submit/int/", "application/json", submit));
		assertEquals(submitted, 1, count("select count(*) from GTP_PRODUCT_FT_TNX where ref_id = '" + ref + "' and tnx_stat_code = '03' and ft_amt = 215"));
	}

	@Test
	public void accountBalancesByTypeAndTheirRates() throws Exception {
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		// the user's current accounts of V60 (operating 152,340.75 and payroll 48,210.00 available) summed by type
		String summary = read(call("POST", "/restportal/accountsummary/list/?token=" + token, "application/json",
				"{\"userData\":{},\"requestData\":{\"entity\":\"DEMOCUST\"}}"));
		assertTrue(summary, summary.contains("\"value\":[{\"value\":\" USD 200,550.75\",\"account_ccy\":\"USD\",\"localisation\":\"Available balance\"}],"
				+ "\"label\":\"Current account\",\"acct_type\":\"01\""));
		String details = read(call("POST", "/restportal/account/details/?token=" + token, "application/json",
				"{\"userData\":{},\"requestData\":{\"accountType\":\"01\",\"currency\":\"USD\"}}"));
		assertTrue(details, details.contains("\"response\":\"SUCCESS\"") && details.contains("\"label\":\"Current account\""));
		// each balance in its account's currency (the list's cell 2)
		assertTrue(details, details.contains("{\"label\":\"Available balance\",\"value\":\"USD 152,340.75\"")
				&& details.contains("{\"label\":\"Available balance\",\"value\":\"EUR 0.00\""));
		// the current accounts' balances, the available one in euros (V68's rates)
		String byType = read(call("GET", "/restportal/accounts/balances-by-account-type?accountTypeForBalance=CURRENT&equivalentCurrency=EUR", null, null));
		assertTrue(byType, byType.contains("\"availableBalanceEquivalent\":\"140,406.22\",\"equivalentCurrency\":\"EUR\",\"availableBalance\":\"152,340.75\""));
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/accounts/balances-by-account-type?accountTypeForBalance=GOLD", null, null)));
		// the account held with Contoso Bank (no bank of the portal) that /accounts lists; an account of another user refused
		assertTrue(read(call("GET", "/restportal/accounts/780", null, null)).contains("\"number\":\"0078000001\""));
		assertTrue(read(call("GET", "/restportal/accounts/970", null, null)).contains("Unauthorized access to account"));
		// the rates from pounds, all in one direction: pounds for one euro and for one dollar (the base currency)
		String rates = read(call("POST", "/restportal/exchangeRates", "application/json", "{\"fromCurrency\":\"GBP\",\"toCurrency\":\"USD,EUR\"}"));
		assertTrue(rates, rates.contains("{\"currencyCode\":\"EUR\",\"buyTtRate\":\"0.85375494071\",\"midTtRate\":\"0.85433070866\"")
				&& rates.contains("{\"currencyCode\":\"USD\",\"buyTtRate\":\"0.79051383399\",\"midTtRate\":\"0.78740157480\""));
	}

	@Test
	public void balancesOfTheAccountsOfOtherTypes() throws Exception {
		// the user's accounts of a type the API does not name: V332's treasury account (07, GBP 42,600.00 available), the
		// available balance also in dollars (V68's rates); no current account among them
		String other = read(call("GET", "/restportal/accounts/balances-by-account-type?accountTypeForBalance=OTHER&equivalentCurrency=USD", null, null));
		assertTrue(other, other.contains("\"id\":\"3320\",\"type\":\"OTHER\"") && other.contains("\"availableBalance\":\"42,600.00\"")
				&& other.contains("\"availableBalanceEquivalent\":\"54,102.00\"") && !other.contains("\"type\":\"CURRENT\""));
	}

	@Test
	public void transfersAndDepositsListedByTheirProduct() throws Exception {
		// an internal transfer of the user, then the REST transactions list of its product; V63's deposit under its own
		String sent = read(call("POST", "/restportal/internal-transfer", "application/json", "{\"fromAccountId\":\"60\",\"toAccountId\":\"61\",\"transferDate\":\""
				+ java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "\",\"transferAmount\":\"137.45\",\"transferCurrency\":\"USD\",\"entityShortName\":\"DEMOCUST\"}"));
		String ref = sent.replaceAll(".*\"referenceID\":\"(FT[0-9]+)\".*", "$1");
		String transfers = read(call("GET", "/restportal/transactions?productCode=FUND-TRANSFER&limit=50", "application/json", null));
		assertTrue(sent + transfers, transfers.contains("\"referenceId\":\"" + ref + "\"") && transfers.contains("\"amount\":\"137.45\"")
				&& !transfers.contains("\"productCode\":\"TERM-DEPOSIT\""));
		String deposits = read(call("GET", "/restportal/transactions?productCode=TERM-DEPOSIT&limit=50", "application/json", null));
		assertTrue(deposits, deposits.contains("\"referenceId\":\"TD2611000002\"") && !deposits.contains("\"productCode\":\"FUND-TRANSFER\""));
	}

	@Test
	public void letterOfCreditSentToTheBankListedInProgress() throws Exception {
		// USER saves an LC of the entity through the form engine and submits it (it waits for the checker), CHECKER authorises it:
		// sent to the bank, it is in the list of the transactions in progress with its codes and amount
		String lc = "\"product_code\":\"LC\",\"sub_product_code\":\"LCSTD\",\"entity\":\"DEMOCUST\",\"tnx_type_code\":\"01\",\"lc_cur_code\":\"USD\","
				+ "\"lc_amt\":\"4321.00\",\"beneficiary_name\":\"Bergen Tiles\",\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},"
				+ "\"narrative_description_goods\":\"Tiles\"";
		String saved = read(call("POST", "/restportal/generic-product", "application/json", "{\"common\":{\"screen\":\"LetterOfCreditScreen\","
				+ "\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},\"transaction\":{" + lc + "}}"));
		String ref = saved.replaceAll(".*\"ref_id\":\"(LC[0-9]+)\".*", "$1");
		String tnx = saved.replaceAll(".*\"tnx_id\":\"([0-9]+)\".*", "$1");
		// its re-authentication asked first (reauth.enabled; USER's mode needs none), then submitted
		StringBuilder payload = new StringBuilder();
		for (String[] f : new String[][] {{"product_code", "LC"}, {"sub_product_code", "LCSTD"}, {"operation", "SUBMIT"}, {"tnxtype", "01"},
				{"lc_cur_code", "USD"}, {"lc_amt", "4321.00"}, {"ref_id", ref}, {"tnx_id", tnx}}) {
			payload.append(payload.length() == 0 ? "" : ",").append("{\"name\":\"" + f[0] + "\",\"value\":\"" + f[1] + "\"}");
		}
		String mode = read(call("POST", "/restportal/reauthentication-type", "application/json", "{\"transactionPayload\":[" + payload + "]}"));
		assertTrue(mode, mode.contains("\"reauthenticationType\""));
		String submitted = read(call("POST", "/restportal/generic-product", "application/json", "{\"common\":{\"screen\":\"LetterOfCreditScreen\","
				+ "\"operation\":\"SUBMIT\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\",\"tnxid\":\"" + tnx + "\"},\"transaction\":{\"ref_id\":\"" + ref
				+ "\",\"tnx_id\":\"" + tnx + "\"," + lc + "}}"));
		assertTrue(submitted, submitted.contains("transaction " + tnx + " waits for another authorisation."));
		String inProgress = "/restportal/transactionInProgressList?count=5&start=0";
		assertTrue(!read(call("GET", inProgress, "application/json", null)).contains(tnx));
		CookieHandler user = CookieHandler.getDefault();
		try {
			logIn("CHECKER");
			String batch = "{\"multiTransactionSubmissionPayload\":[{\"id\":\"" + ref + "\",\"eventId\":\"" + tnx + "\",\"productCode\":\"LC\"}]}";
			read(call("POST", "/restportal/reauthentication-type/multi-transaction", "application/json", batch));
			String approved = read(call("PUT", "/restportal/transaction/batch-transaction/approve", "application/json", batch));
			assertTrue(approved, approved.contains("The transaction is authorised and sent to the bank."));
		} finally {
			CookieHandler.setDefault(user);
		}
		String list = read(call("GET", inProgress, "application/json", null));
		assertTrue(list, list.contains("\"subProductCode\":\"LCSTD\",\"refId\":\"" + ref + "\"") && list.contains("\"tnxId\":\"" + tnx + "\"")
				&& list.contains("\"counterpartyName\":\"Bergen Tiles\",\"amount\":\"USD 4,321.00\",\"entity\":\"DEMOCUST\""));
	}

	@Test
	public void standbyDraftSavedThroughTheFormEngine() throws Exception {
		// the standby's save asks si_standard (V875); the draft is saved with its amount
		String saved = read(call("POST", "/restportal/generic-product", "application/json", "{\"common\":{\"screen\":\"StandbyIssuedScreen\","
				+ "\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},\"transaction\":{\"product_code\":\"SI\",\"tnx_type_code\":\"01\","
				+ "\"lc_cur_code\":\"USD\",\"lc_amt\":\"45500.00\",\"beneficiary_name\":\"Harbour Fuels Ltd\",\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\","
				+ "\"name\":\"Demo Bank\"},\"narrative_description_goods\":\"Fuel supply\"}}"));
		String ref = saved.replaceAll(".*\"ref_id\":\"(SI[0-9]+)\".*", "$1");
		assertTrue(saved, saved.contains("The standby letter of credit " + ref + " ") && saved.contains("is saved as a draft"));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = '" + ref + "' and product_code = 'SI' and tnx_stat_code = '01'"
				+ " and lc_amt = 45500"));
	}

	@Test
	public void accountBalancesInfoAndSummary() throws Exception {
		// the available balances of the user's accounts held with Demo Bank (V60), each and summed by currency
		String info = read(call("POST", "/restportal/accountBalanceInfo/", "application/json", "{\"userData\":{}}"));
		assertTrue(info, info.contains("{\"accountNumber\":\"0060000001\",\"currencyCode\":\"USD\",\"amount\":\"152,340.75\"}")
				&& info.contains("\"totalAccountBalanceBasedOnCurrency\":[{\"currencyCode\":\"USD\",\"amount\":\"275,950.75\"}]"));
		// the accounts' available balances in euros (V68's rates) and their total; without filter values nor categories refused
		String summary = read(call("GET", "/restportal/accounts-summary?listdefXml=cash/listdef/customer/AB/accountSummaryByTypeOpenAPI"
				+ "&filterValues=%7B%22account_ccy%22:%22EUR%22%7D", "application/json", null));
		assertTrue(summary, summary.contains("\"totalAccountTypeBalance\":\"304,196.08\"")
				&& summary.contains("{\"name\":\"RunningStatement@AvailableBalance@convertedAmt\",\"value\":\"140,406.22\"}"));
		assertTrue(read(call("GET", "/restportal/accounts-summary?listdefXml=cash/listdef/customer/AB/accountSummaryByTypeOpenAPI", "application/json", null))
				.contains("\"title\":\"Give the filter values or the categories of the accounts.\""));
		// by category: the current and deposit accounts (P311) summed in the bank's currency; a type P311 does not know is refused
		String category = "/restportal/accounts-summary?listdefXml=cash/listdef/customer/AB/accountSummaryByTypeOpenAPI&category=%7B%22assets%22:%5B%7B%22cash%22:%5B"
				+ "%7B%22accountType%22:%22CURRENT%22,%22accountProductType%22:%22CURRENT%22%7D,%7B%22accountType%22:%22TYPE%22,%22accountProductType%22:%22DEPOSIT%22%7D%5D%7D%5D%7D";
		String byCategory = read(call("GET", category.replace("TYPE", "DEPOSIT"), "application/json", null));
		int cents = count("select (sum(b.amt) * 100)::int from GTP_ACCOUNT a join GTP_ACCOUNT_STATEMENT s on s.account_id = a.account_id and s.type = '02'"
				+ " join GTP_ACCOUNT_BALANCE b on b.statement_id = s.statement_id and b.type = '03' where a.account_type in ('01', '02')"
				+ " and a.account_id in (select account_id from GTP_USER_ACCOUNT where user_id = 2)");
		assertTrue(byCategory, byCategory.contains("\"totalCategoryAmount\":[{\"category\":\"cash\",\"amount\":\"" + java.math.BigDecimal.valueOf(cents, 2) + "\"}]"));
		assertTrue(read(call("GET", category.replace("TYPE", "GOLD"), "application/json", null))
				.contains("The account type GOLD of product type DEPOSIT is unknown."));
	}

	@Test
	public void beneficiaryRenamedCheckedAndDeleted() throws Exception {
		String saved = read(call("POST", "/restportal/beneficiaries/tpt", "application/json",
				"{\"entityShortName\":\"DEMOCUST\",\"name\":\"Heron Ltd\",\"accountNumber\":\"HER0001\",\"currency\":\"USD\"}"));
		String id = saved.replaceAll(".*\"accountId\":\"([0-9]+)\".*", "$1");
		String renamed = read(call("PUT", "/restportal/beneficiaries/tpt/" + id, "application/json",
				"{\"entityShortName\":\"DEMOCUST\",\"name\":\"Heron Holdings\",\"accountNumber\":\"HER0001\",\"currency\":\"USD\"}"));
		assertTrue(renamed, renamed.contains("\"message\":\"The beneficiary (Heron Holdings) is submitted.\""));
		assertEquals(1, count("select count(*) from GTP_MASTER_ACCOUNT where account_id = " + id + " and counterparty_name = 'Heron Holdings'"));
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		assertTrue(read(call("GET", "/restportal/getDuplicateBeneDetails?beneName=Heron%20Holdings&option=create&token=" + token, "application/json", null))
				.contains("\"isBeneNameExists\":true"));
		assertTrue(read(call("GET", "/restportal/isIBANValid?country=DE&currency=EUR&accountNo=DE89370400440532013000", "application/json", null))
				.contains("\"isIBANValid\":true"));
		assertTrue(read(call("GET", "/restportal/isIBANValid?country=DE&currency=EUR&accountNo=DE89370400440532013001", "application/json", null))
				.contains("\"isIBANValid\":false"));
		// an id that is no number is refused, then the beneficiary is deleted
		assertEquals("{\"response\":\"FAILED\"}", read(call("DELETE", "/restportal/beneficiaries/H" + id, null, null)));
		assertTrue(read(call("DELETE", "/restportal/beneficiaries/" + id, null, null)).contains("\"message\":\"The beneficiary has been deleted successfully\""));
		assertEquals(0, count("select count(*) from GTP_MASTER_ACCOUNT where account_id = " + id));
	}

	@Test
	public void beneficiaryApprovedReturnedAndRejectedByTheChecker() throws Exception {
		byte[] company = dualControl(true, null);
		CookieHandler user = CookieHandler.getDefault();
		try {
			// under dual control a pre-approved beneficiary that USER saves waits for the checker (its name checked by an Ajax action)
			String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
			String[] tnx = new String[3];
			for (int i = 0; i < 3; i++) {
				String saved = read(call("POST", "/restportal/beneficiaries/tpt?token=" + token, "application/json", "{\"entityShortName\":\"DEMOCUST\","
						+ "\"name\":\"Osprey " + i + "\",\"accountNumber\":\"OSP000" + i + "\",\"currency\":\"USD\",\"preApproved\":true}"));
				assertTrue(saved, saved.contains("\"transactionStatus\":\"PENDINGAPPROVAL\""));
				tnx[i] = saved.replaceAll(".*\"transactionId\":\"([0-9]+)\".*", "$1");
			}
			assertEquals(0, count("select count(*) from GTP_MASTER_ACCOUNT where counterparty_name like 'Osprey %'"));
			// the maker may not check its own
			String own = read(call("POST", "/restportal/beneficiaries/transactions/" + tnx[0] + "/approve", "application/json", null));
			assertTrue(own, own.contains("The maker of a record may not check it."));
			logIn("CHECKER");
			String approved = read(call("POST", "/restportal/beneficiaries/transactions/" + tnx[0] + "/approve", "application/json", null));
			assertTrue(approved, approved.contains("\"transactionStatus\":\"APPROVED\""));
			assertEquals(1, count("select count(*) from GTP_MASTER_ACCOUNT where counterparty_name = 'Osprey 0' and pre_approved = 'Y'"));
			String returned = read(call("POST", "/restportal/beneficiaries/transactions/" + tnx[1] + "/return", "application/json",
					"{\"comments\":\"Wrong account\"}"));
			assertTrue(returned, returned.contains("\"transactionStatus\":\"RETURNED\""));
			assertEquals(1, count("select count(*) from GTP_MASTER_ACCOUNT_TNX where tnx_id = '" + tnx[1] + "' and tnx_stat_code = '54'"
					+ " and return_comments = 'Wrong account'"));
			String rejected = read(call("POST", "/restportal/beneficiaries/transactions/" + tnx[2] + "/reject", "application/json", null));
			assertTrue(rejected, rejected.contains("\"transactionStatus\":\"REJECTED\""));
			assertEquals(1, count("select count(*) from GTP_MASTER_ACCOUNT_TNX where tnx_id = '" + tnx[2] + "' and tnx_stat_code = '52'"));
			assertEquals(1, count("select count(*) from GTP_MASTER_ACCOUNT where counterparty_name like 'Osprey %'"));
		} finally {
			CookieHandler.setDefault(user);
			dualControl(false, company);
		}
	}

	/** Gives Demo Customer dual control (the bank's setting, in the company's data: a Hashtable), or puts its data back. */
	private static byte[] dualControl(boolean on, byte[] before) throws Exception {
		try (java.sql.Connection con = java.sql.DriverManager.getConnection(RestApiGroupsTest.SERVER + RestApiGroupsTest.DATABASE, "postgres", "")) {
			byte[] data = null;
			try (java.sql.ResultSet rs = con.createStatement().executeQuery("select OBJECTDATA from GTP_COMPANY where COMPANY_ID = 2")) {
				rs.next();
				data = rs.getBytes(1);
			}
			byte[] updated = before;
			if (on) {
				java.util.Hashtable<Object, Object> perms = new java.util.Hashtable<>();
				if (data != null) {
					try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(data))) {
						perms.putAll((java.util.Map<?, ?>) in.readObject());
					}
				}
				perms.put("dual_control", "01");
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				try (java.io.ObjectOutputStream objects = new java.io.ObjectOutputStream(out)) {
					objects.writeObject(perms);
				}
				updated = out.toByteArray();
			}
			try (java.sql.PreparedStatement st = con.prepareStatement("update GTP_COMPANY set OBJECTDATA = ? where COMPANY_ID = 2")) {
				st.setBytes(1, updated);
				st.executeUpdate();
			}
			// as the bank's update of a company does: the portal reads it again
			for (String key : new String[] {"2", "DEMOCUST"}) {
				com.oblatro.portal.core.cache.ApplicationCache.getInstance().removeFromCache(
						com.oblatro.portal.core.cache.ApplicationCache.COMPANY_DETAILS, key);
			}
			return data;
		}
	}

	@Test
	public void termDepositWithdrawnAndModified() throws Exception {
		// the deposit account of V60 (3651): its withdrawal to the operating account, then its new maturity account
		String withdrawn = read(call("POST", "/restportal/term-deposits/3651/withdraw", "application/json", "{\"toAccountId\":\"60\"}"));
		String ref = withdrawn.replaceAll(".*\"referenceId\":\"(TD[0-9]+)\".*", "$1");
		assertTrue(withdrawn, withdrawn.contains("waits for another authorisation."));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_TD_TNX where ref_id = '" + ref + "' and tnx_type_code = '13'"));
		String modified = read(call("POST", "/restportal/term-deposits/3651/modify", "application/json",
				"{\"toAccountId\":\"61\",\"maturityInstructionCode\":1}"));
		ref = modified.replaceAll(".*\"referenceId\":\"([A-Z]+[0-9]+)\".*", "$1");
		assertTrue(modified, ref.startsWith("TD"));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_TD_TNX where ref_id = '" + ref + "' and tnx_type_code = '03'"));
		// an account that is no deposit of the user is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/term-deposits/424242/withdraw", "application/json",
				"{\"toAccountId\":\"60\"}")));
	}

	@Test
	public void facilityDetailsAndTheLoansBalance() throws Exception {
		// V70's facility of the borrower DEMOCUST01: 5,000,000.00, 1,000,000.00 drawn
		String facility = read(call("GET", "/restportal/facility/details/FAC0001?custReferences=DEMOCUST01", null, null));
		assertTrue(facility, facility.contains("\"availableToDraw\":\"4000000.00\"") && facility.contains("\"borrowerId\":\"DEMOCUST01\""));
		String schedule = read(call("GET", "/restportal/facility/validate/commitmentSchedule?facilityId=FAC0001&loanAmount=250000"
				+ "&facilityCurrency=USD&loanCurrency=USD&repricingDate=21/12/2026", null, null));
		assertTrue(schedule, schedule.contains("\"loanCurrency\":\"USD\""));
		// the legal text of a drawdown goes to a user who may authorise the loan (V70's loan is no longer pending)
		assertEquals("{\"isValid\":false}", read(call("GET", "/restportal/facility/legalText?tnxId=26020000000001&productCode=LN"
				+ "&facilityType=REV&transactionType=drawdown", null, null)));
		// the live loan of the user's entity DEMOCUST (V70: USD 1,000,000.00); without the user's name it is refused
		String balance = read(call("POST", "/restportal/loanBalanceInfo/", "application/json",
				"{\"userData\":{\"company\":\"DEMOCUST\",\"username\":\"USER\"}}"));
		assertTrue(balance, balance.contains("{\"loanReferenceId\":\"LN2602000001\",\"loanAmount\":\"1000000.00\""));
		assertTrue(read(call("POST", "/restportal/loanBalanceInfo/", "application/json", "{\"userData\":{}}")).contains("MANDATORY_PARAMETER_NOT_PASSED"));
	}

	@Test
	public void transferDatesPayeesAndBulkFiles() throws Exception {
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		// Demo Bank's calendar (V353: Boxing Day) for its third-party transfers, its next business day, today's cut-off
		assertTrue(read(call("GET", "/restportal/v1/bank-holiday-list?productCode=FT&subProductCode=TPT&bankAbbvName=DEMOBANK", "application/json", null))
				.contains("\"allowedFTfutureDays\":\"180\",\"bankHoliday\":[\"26/12/2026\"]"));
		String holiday = "{\"issueDate\":\"2026-12-26\",\"amount\":\"1000\",\"currency\":\"USD\",\"subProductCode\":\"INT\",\"bankShortName\":\"DEMOBANK\"}";
		assertTrue(read(call("POST", "/restportal/holidays-cutoff", "application/json", holiday)).contains("\"nextBusinessDate\":\"2026-12-27\""));
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/holidays-cutoff", "application/json", holiday.replace("2026-12-26", "2020-01-02"))));
		// a day that the month does not have is refused, not moved into the next month
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/holidays-cutoff", "application/json", holiday.replace("2026-12-26", "2027-02-30"))));
		String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		assertTrue(read(call("GET", "/restportal/v1/bussiness-date-time-cutoff?date_names=iss_date&date_values=" + today + "&entity_abbv_name=DEMOCUST"
				+ "&product_code=FT&sub_product_code=INT&cur_code=USD&amount=1000", "application/json", null)).contains("\"field\":\"iss_date\""));
		// the customer's payee of V563 and its bill payment's form; a transfer's dates checked
		String payees = read(call("POST", "/restportal/billpayee/list/?token=" + token, "application/json",
				"{\"userData\":{},\"requestData\":{\"option\":\"BILLP\",\"operation\":\"LIST\",\"bank\":\"DEMOBANK\"}}"));
		assertTrue(payees, payees.contains("\"PAYEE_NAME\":\"HM Revenue and Customs\"") && payees.contains("\"ID\":\"5630\""));
		String bill = read(call("POST", "/restportal/billpayment/initiate/?token=" + token, "application/json", "{\"userData\":{},\"requestData\":{\"featureid\":\"5630\"}}"));
		assertTrue(bill, bill.contains("\"response\":\"SUCCESS\"") && bill.contains("\"entity\":\"DEMOCUST\""));
		String sent = read(call("POST", "/restportal/internal-transfer", "application/json", "{\"fromAccountId\":\"60\",\"toAccountId\":\"61\",\"transferDate\":\""
				+ java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "\",\"transferAmount\":\"125.00\",\"transferCurrency\":\"USD\",\"entityShortName\":\"DEMOCUST\"}"));
		String keys = sent.replaceAll(".*\"referenceID\":\"(FT[0-9]+)\",\"transactionID\":\"([0-9]+)\".*", "$1_$2_FT_INT");
		String checked = read(call("POST", "/restportal/issuedate/validate/?token=" + token, "application/json",
				"{\"userData\":{},\"requestData\":{\"list_keys\":\"" + keys + "\",\"token\":\"" + token + "\"}}"));
		assertTrue(checked, checked.contains("\"autoForwardTransactionDetails\":[[],[]],\"isValid\":\"true\""));
		// a bulk file of two payments uploaded to the FCM service's stand-in, then its status; an unknown reference has none
		String boundary = "bulk-boundary";
		java.net.HttpURLConnection upload = call("POST", "/restportal/fcm/payments/bulk-file-upload", "multipart/form-data; boundary=" + boundary,
				"--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"salaries.csv\"\r\nContent-Type: text/csv\r\n\r\n"
				+ "account,amount\n0060000001,100.00\n0060000002,250.00\n\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"debtorIdentification\"\r\n\r\n"
				+ "0060000001\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"interfaceCode\"\r\n\r\nCSV\r\n--"
				+ boundary + "--\r\n");
		String uploaded = read(upload);
		String ref = uploaded.replaceAll(".*\"fileReferenceNumber\":\"([A-Z0-9]+)\".*", "$1");
		String status = read(call("GET", "/restportal/getPaymentBulkUploadStatus?refNo=" + ref, null, null));
		assertTrue(uploaded + status, status.contains("\"fileName\":\"salaries.csv\"") && status.contains("\"numberOfRecords\":2"));
		assertTrue(read(call("GET", "/restportal/getPaymentBulkUploadStatus?refNo=BLK99999999", null, null)).contains("\"files\":[]"));
	}

	@Test
	public void standbyDraftKeepsTheCustomerReferenceAsTyped() throws Exception {
		// a customer reference (a field the form engine does not HTML-encode) with '&' and '<' is saved as typed
		String saved = read(call("POST", "/restportal/generic-product", "application/json", "{\"common\":{\"screen\":\"StandbyIssuedScreen\","
				+ "\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},\"transaction\":{\"product_code\":\"SI\",\"tnx_type_code\":\"01\","
				+ "\"lc_cur_code\":\"USD\",\"lc_amt\":\"45600.00\",\"cust_ref_id\":\"PO 7 & 8 <rush>\",\"beneficiary_name\":\"Harbour Fuels Ltd\","
				+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},\"narrative_description_goods\":\"Fuel supply\"}}"));
		String ref = saved.replaceAll(".*\"ref_id\":\"(SI[0-9]+)\".*", "$1");
		assertEquals(saved, 1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = '" + ref + "' and cust_ref_id = 'PO 7 & 8 <rush>'"));
	}

	@Test
	public void letterOfCreditDraftWithAnAdditionalFieldKeepsTheCustomerReferenceAsTyped() throws Exception {
		// with an additional field, a customer reference with '&' is checked and saved as typed
		String saved = read(call("POST", "/restportal/generic-product", "application/json", "{\"common\":{\"screen\":\"LetterOfCreditScreen\","
				+ "\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},\"transaction\":{\"product_code\":\"LC\",\"tnx_type_code\":\"01\","
				+ "\"lc_cur_code\":\"USD\",\"lc_amt\":\"45600.00\",\"cust_ref_id\":\"PO 9 & 10\",\"beneficiary_name\":\"Harbour Fuels Ltd\","
				+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},\"narrative_description_goods\":\"Fuel supply\","
				+ "\"additionalFields\":[{\"name\":\"old_ctl_dttm\",\"value\":\"2026-12-20 10:00:00\"}]}}"));
		String ref = saved.replaceAll(".*\"ref_id\":\"(LC[0-9]+)\".*", "$1");
		assertEquals(saved, 1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = '" + ref + "' and cust_ref_id = 'PO 9 & 10'"));
	}
}
