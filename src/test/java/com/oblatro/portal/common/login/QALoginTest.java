/*
 * Starts the portal web application from a temporary copy of src/main/webapp in an embedded Jetty
 * on a free port, backed by a newly created PostgreSQL database, and drives it over HTTP as a
 * browser would. start rewrites the copied TurbineResources.properties so the application uses
 * that database, the QA log-in screen and action, the extended session validator and EmailService
 * instead of the simulator. It also loads the English message bundle, so assertions compare
 * against localized texts. The tests share the static server, base URL and messages, and each one
 * resets the JVM-wide CookieHandler to begin a fresh session. Helpers open connections with
 * redirects disabled, follow 302s themselves, scrape form fields by regex and read users and
 * stored mails straight from the database; stop shuts Jetty down, force-drops the database and
 * deletes the copy.
 */
package com.oblatro.portal.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The QA log-in through HTTP, in the portal web application started in an embedded Jetty on a
 * database of its own (as PortalWebApplicationTest), with the QA log-in selected as README says (screen.login=GTPLoginQA,
 * action.login=GTPLoginUserQA).
 */
public class QALoginTest {

	/**
	 * Base JDBC URL without a database name; callers append either postgres (to create and drop)
	 * or DATABASE (to query the application's data).
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * Unique per run, taken from the nanosecond clock in hex, so leftover or concurrent databases
	 * do not collide; it is spliced unquoted into SQL, so it must stay a plain identifier of the
	 * prefix and hex digits.
	 */
	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	/**
	 * Stays null if start fails before creating it, which is why stop checks it.
	 */
	private static Server server;

	/**
	 * Root of the copied web application; null until start creates it, which stop checks before
	 * deleting.
	 */
	private static Path webapp;

	/**
	 * Scheme, host and bound port with no trailing slash; open appends every path to it, so paths
	 * must start with a slash.
	 */
	private static String base;

	/**
	 * English portal texts; tests look keys up here so assertions follow the bundle rather than
	 * fixed wording.
	 */
	private static Properties messages = new Properties();

	/**
	 * Creates the database before anything else, because the web application's configuration is
	 * pointed at it before Jetty starts; it connects to the postgres maintenance database as user
	 * postgres with an empty password.
	 */
	@BeforeClass
	public static void start() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// create database takes no bind parameter, hence the concatenated name.
			st.execute("create database " + DATABASE);
		}
		// Working on a copy keeps the property rewrite below away from the sources; copy needs the
		// target root to exist, which createTempDirectory provides.
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		// Read and written as ISO-8859-1, the encoding java.util.Properties files use, so every
		// byte survives the round trip unchanged.
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		// Each replace is a literal match, and the newlines around it pin a whole line: if the
		// file holds another value, or CRLF line ends, that replace changes nothing and the
		// application keeps its default. The alert line is appended to the result of the whole
		// chain, and Properties keeps the last value of a duplicated key.
		text = text.replace("5432/portal?", "5432/" + DATABASE + "?")
				.replace("\naction.login=GTPLoginUserSimple\n", "\naction.login=GTPLoginUserQA\n")
				.replace("\nscreen.login=GTPLogin\n", "\nscreen.login=GTPLoginQA\n")
				.replace("\naction.sessionvalidator=GTPSessionValidator\n", "\naction.sessionvalidator=GTPExtendedSessionValidator\n")
				// the mails of one-time passwords and user ids (EmailService instead of the mail simulator)
				.replace("=com.oblatro.portal.common.services.SimulatorEmailService\n", "=com.oblatro.portal.common.services.EmailService\n")
				// the mail of the first log-in (bundle SendEmailNotification)
				+ "\nalert.message.enable=true\n";
		Files.write(conf, text.getBytes(StandardCharsets.ISO_8859_1));

		// Port 0 lets the system pick a free port; the real one is read back once the server has
		// started.
		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		// Parent-first loading makes the test classpath's classes win over any copies under
		// WEB-INF.
		context.setParentLoaderPriority(true);
		// A failing webapp startup then throws from server.start, so the class fails at once
		// instead of its tests meeting unavailable pages.
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		// Valid only after start, since the connector binds its port then.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// Loaded from the test classpath; a missing resource gives a null stream and load throws.
		try (InputStream in = QALoginTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	/**
	 * JUnit 4 runs this even after a failed start, hence the null checks.
	 */
	@AfterClass
	public static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// with (force) ends sessions still connected to the database, such as the webapp's
			// pool, so the drop does not fail on them.
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		if (webapp != null) {
			try (Stream<Path> paths = Files.walk(webapp)) {
				// Reverse order deletes children before their directories, because File.delete
				// refuses a non-empty directory; failed deletions are ignored.
				paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/**
	 * FIRSTQA must be a seeded customer user still in its first log-in state: terms and
	 * conditions, then a forced password change with contact details, then the menu.
	 */
	@Test
	public void customerUserGivesANewPasswordAndContactDetailsAtTheFirstLogIn() throws Exception {
		// A new default CookieManager gives HttpURLConnection an empty cookie store and so a new
		// session; it is JVM-wide, so these tests cannot run in parallel.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginQA", 200);
		// post follows the redirects, so page is the screen that the action finally leads to.
		String page = read(post("company=DEMOCUST&username=FIRSTQA&password=demo1234"));
		// the terms and conditions first, then the password
		assertTrue(page, page.contains("name=\"tandcflag\""));
		// Accepting the terms re-posts only the identity without the password; the session carries
		// the progress.
		page = read(post("company=DEMOCUST&username=FIRSTQA&tandcflag=on"));
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_PASSWORD_EXPIRED")));
		// The contact inputs must be present and none may show the literal value null.
		assertTrue(page, page.contains("name=\"phone\"") && !page.contains("value=\"null\""));
		// No menu yet, because the user is not fully logged in.
		assertFalse(page.contains("class='menu'"));

		// no contact details: the code's message, the same step again, the password unchanged
		String change = "company=DEMOCUST&username=FIRSTQA&password=demo1234&password_value=secret5678&password_confirm=secret5678";
		// The new password without phone or e-mail is refused with the missing-contact message,
		// and the same form comes back.
		page = read(post(change));
		assertTrue(page, page.contains(messages.getProperty("FEATURES_MISSING_ELEMENT_MOBILE_EMAIL")));
		assertTrue(page.contains("name=\"phone\""));

		// The values are URL-encoded: %2B is a plus sign, %20 a space and %40 an at sign.
		page = read(post(change + "&phone=%2B41%2044%20555%2012%2034&email=firstqa%40democust.example"));
		// The header shows company / user and the menu appears, so the session is logged in.
		assertTrue(page, page.contains("DEMOCUST / FIRSTQA") && page.contains("class='menu'"));
		// The database holds the decoded values exactly as typed.
		assertEquals("firstqa@democust.example", userColumn("FIRSTQA", "EMAIL"));
		assertEquals("+41 44 555 12 34", userColumn("FIRSTQA", "PHONE"));
		// the first log-in's mail, stored by the bundle SendEmailNotification for DBEmailNotificationDaemon
		String mail = storedMail();
		assertTrue(mail, mail.contains("<message_to>firstqa@democust.example</message_to>")
				&& mail.contains(messages.getProperty("LOGIN_NOTIFICATION_EMAIL_SUBJECT")) && mail.contains("FIRSTQA"));
		// and its SMS to the phone given, stored by the bundle SendSMSNotification
		String sms = stored("smssender");
		// The SMS row must carry the phone as stored and the user id.
		assertTrue(sms, sms.contains("+41 44 555 12 34") && sms.contains("FIRSTQA") && sms.contains("<sms_sender>"));

		// the next log-in takes the new password
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginQA", 200);
		// A new session with the new password reaches the menu directly.
		page = read(post("company=DEMOCUST&username=FIRSTQA&password=secret5678"));
		assertTrue(page, page.contains("DEMOCUST / FIRSTQA") && page.contains("class='menu'"));
	}

	/**
	 * in the QA log-in: its page links the forgotten password's screen (screen.reset.password.login); ANSWERER
	 * answers its security questions (a wrong answer: the code's message, the password unchanged) and sets a new
	 * password, which the QA log-in then takes.
	 */
	@Test
	public void userResetsItsPasswordFromTheQALogIn() throws Exception {
		// Fresh session for the reset flow.
		CookieHandler.setDefault(new CookieManager());
		String login = get("/portal/screen/GTPLoginQA", 200);
		// The reset link is scraped from the QA log-in page itself, so the test fails if the page
		// stops linking it.
		Matcher link = Pattern.compile("href=\"([^\"]*GTPResetPassword[^\"]*)\"").matcher(login);
		assertTrue(login, link.find());
		// Kept to prove that the wrong answer leaves the password column untouched and the right
		// one changes it.
		String stored = userColumn("ANSWERER", "PASSWORD_VALUE");
		String page = get(link.group(1), 200);
		// The first form takes company, user and the page's token-key, URL-encoded because it may
		// hold reserved characters; postReset adds the token.
		page = read(postReset(page, "company=DEMOCUST&username=ANSWERER&token-key=" + URLEncoder.encode(field(page, "token-key"), "UTF-8")));
		assertTrue(page, page.contains("Which city were you born in?"));
		// A wrong answer returns the questions page with its message.
		page = read(postReset(page, answers(page, "Paris")));
		assertTrue(page, page.contains(messages.getProperty("ACTION_RESETPASSWORD_DISPLAY_QUESTIONS")));
		assertEquals(stored, userColumn("ANSWERER", "PASSWORD_VALUE"));
		// The right answer, then the new password twice, leads to the success message.
		page = read(postReset(page, answers(page, "Lyon")));
		page = read(postReset(page, "password_value=secret5678&password_confirm=secret5678"));
		assertTrue(page, page.contains(messages.getProperty("ACTION_RESETPASSWORD_PASSWORD_CHANGE_SUCCESSFUL")));
		assertFalse(stored.equals(userColumn("ANSWERER", "PASSWORD_VALUE")));

		// the QA log-in takes the new password (and asks for a new one), no more the old one
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginQA", 200);
		// The old password is now refused.
		page = read(post("company=DEMOCUST&username=ANSWERER&password=demo1234"));
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_LOGIN_NACK")));
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginQA", 200);
		page = read(post("company=DEMOCUST&username=ANSWERER&password=secret5678"));
		// The new password is accepted; the next page may be either the terms or a forced password
		// change, and both count.
		assertTrue(page, !page.contains(messages.getProperty("ACTION_USER_LOGIN_NACK"))
				&& (page.contains("name=\"tandcflag\"") || page.contains("name=\"password_value\"")));
	}

	/**
	 * the mails of EmailService: the user id asked for by company and e-mail (bundle UserNameEmailNotification;
	 * an address of no user is refused and mails nothing), and the one-time password of the forgotten password's reset
	 * (SendEmailForgotPasswordOtp), which, read from the stored mail, opens the next step.
	 */
	@Test
	public void userGetsItsUserIdAndItsOneTimePasswordByMail() throws Exception {
		// Fresh session, for the REST calls too.
		CookieHandler.setDefault(new CookieManager());
		// %s receives the e-mail looked up; the rest of the request stays the same.
		String ask = "{\"details\":{\"corporateId\":\"DEMOCUST\",\"email\":\"%s\"},\"captcha\":\"1111\",\"language\":\"en\"}";
		// An address that belongs to no user is refused.
		String answer = read(postJson("/restportal/credentials/retrieve-userid", String.format(ask, "nobody@democust.example")));
		assertTrue(answer, answer.contains(messages.getProperty("INVALID_COMPANY_EMAIL")));
		// Baseline: no mail to the address used next exists yet, so the mail found below comes
		// from the successful request.
		assertFalse(storedMail().contains("forgot@democust.example"));
		answer = read(postJson("/restportal/credentials/retrieve-userid", String.format(ask, "forgot@democust.example")));
		assertTrue(answer, answer.contains(messages.getProperty("EMAIL_SUCCESS")));
		String mail = storedMail();
		assertTrue(mail, mail.contains("<message_to>forgot@democust.example</message_to>")
				&& mail.contains(messages.getProperty("USERID_EMAIL_SUBJECT")) && mail.contains("is FORGOT."));

		// Every reset step goes to the same endpoint and differs only by mode.
		String reset = "/restportal/credentials/reset-password?credentials=reset-password";
		// Common JSON prefix left open with a trailing comma; each step appends its own fields and
		// closes the object.
		String who = "{\"details\":{\"corporateId\":\"DEMOCUST\",\"email\":\"forgot@democust.example\"},\"userId\":\"FORGOT\",\"language\":\"en\",";
		// The first step checks the captcha and answers that the next mode is otp_auth.
		answer = read(postJson(reset, who + "\"captcha\":\"1111\",\"mode\":\"forgot_password\"}"));
		assertTrue(answer, answer.contains("\"nextMode\":\"otp_auth\""));
		// Its answer is not checked; the step is there to make EmailService store the one-time
		// password mail.
		read(postJson(reset, who + "\"mode\":\"otp_auth\"}"));
		// The password is taken from the stored mail text; \w+ stops at the full stop after it.
		Matcher otp = Pattern.compile("reset your password is (\\w+)\\.").matcher(storedMail());
		assertTrue(storedMail(), otp.find());
		// Submitting the one-time password moves the flow on to reset_password.
		answer = read(postJson(reset, who + "\"mode\":\"otp_auth_validate\",\"otpSubmission\":\"" + otp.group(1) + "\"}"));
		assertTrue(answer, answer.contains("\"nextMode\":\"reset_password\""));
	}

	/**
	 * Returns the connection without reading it; the caller's read takes the response, and
	 * redirects are not followed.
	 */
	private static HttpURLConnection postJson(String path, String body) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	/** Posts a form of the forgotten password's page with its token, the answer followed to its page. */
	private static HttpURLConnection postReset(String page, String fields) throws Exception {
		// Finds the first form whose id ends with passwordform; its action is HTML-escaped in the
		// page, hence the &amp; replacement.
		Matcher form = Pattern.compile("<form action=\"([^\"]*)\"[^>]* id=\"\\w*passwordform\"").matcher(page);
		assertTrue(page, form.find());
		HttpURLConnection con = open(form.group(1).replace("&amp;", "&"));
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			// Every post carries the page's token field in addition to the given fields.
			out.write((fields + "&token=" + field(page, "token")).getBytes(StandardCharsets.UTF_8));
		}
		// Only one 302 is followed, as a GET; an absolute Location is cut to its path and query so
		// that open can resolve it against base.
		if (con.getResponseCode() == 302) {
			String location = con.getHeaderField("Location");
			return open(location.startsWith("http") ? new URL(location).getFile() : location);
		}
		return con;
	}

	/** The answers of the questions page: the user's question answered so, the fact question's right option. */
	private static String answers(String page, String answer) throws Exception {
		// Builds the answers to one opinion and one fact question, with option_1 fixed to Euro;
		// the values taken by field are sent unencoded, so they must hold no & or space.
		return "totalopinionquestions=" + field(page, "totalopinionquestions") + "&totalfactquestions="
				+ field(page, "totalfactquestions") + "&question_number_1=" + field(page, "question_number_1")
				+ "&answer_1=" + URLEncoder.encode(answer, "UTF-8") + "&question_number_fa_1=" + field(page, "question_number_fa_1") + "&option_1=Euro";
	}

	/** The value of a field of a page. */
	private static String field(String page, String name) {
		// Matches the first input tag whose name attribute, preceded by a space, is exactly name;
		// the value is read from that tag only, with &amp; unescaped, and is null when the tag has
		// no value attribute.
		Matcher m = Pattern.compile("<input[^>]* name=\"" + name + "\"[^>]*>").matcher(page);
		assertTrue(page, m.find());
		Matcher value = Pattern.compile(" value=\"([^\"]*)\"").matcher(m.group());
		return value.find() ? value.group(1).replace("&amp;", "&") : null;
	}

	private static String storedMail() throws Exception {
		return stored("emailsender");
	}

	/**
	 * Joins the content of every output row of type 99 whose second key names the sender, such as
	 * emailsender or smssender, decoded as UTF-8 in result order; gives an empty string when there
	 * is none.
	 */
	private static String stored(String target) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select c.CONTENT from GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c"
						+ " on c.OUTPUT_ID = k.OUTPUT_ID where k.TYPE_CODE = '99' and k.KEY_2 = ?")) {
			ps.setString(1, target);
			try (ResultSet rs = ps.executeQuery()) {
				StringBuilder all = new StringBuilder();
				while (rs.next()) {
					all.append(new String(rs.getBytes(1), StandardCharsets.UTF_8));
				}
				return all.toString();
			}
		}
	}

	/**
	 * The column name is concatenated into the SQL, so it must be a real column of GTP_USER;
	 * returns null when no user has that login id.
	 */
	private static String userColumn(String login, String column) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select " + column + " from GTP_USER where LOGIN_ID = ?")) {
			ps.setString(1, login);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Posts a form of the log-in screen to the log-in action; the answer followed (through its redirects) to its page. */
	private static HttpURLConnection post(String form) throws Exception {
		// Every log-in post goes to the QA screen with the QA action.
		HttpURLConnection con = open("/portal/screen/GTPLoginQA/action/GTPLoginUserQA");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Follows redirects as GETs until the status is no longer 302, so other redirect codes are
		// returned as they are.
		while (con.getResponseCode() == 302) {
			String location = con.getHeaderField("Location");
			con = open(location.startsWith("http") ? new URL(location).getFile() : location);
		}
		return con;
	}

	private static String get(String path, int status) throws Exception {
		HttpURLConnection con = open(path);
		assertEquals(path, status, con.getResponseCode());
		return read(con);
	}

	/**
	 * Redirects are disabled so that post and postReset can follow them explicitly;
	 * Accept-Language en makes the texts match portal_en.
	 */
	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		// Error responses are read from the error stream, since getInputStream throws for them.
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream; this loop also stops on 0.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Files.walk lists each directory before its contents, so createDirectories runs before the
	 * files inside it are copied; relativizing through a string lets the two paths belong to
	 * different file systems, and Files.copy fails if a target file already exists.
	 */
	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
	}
}
