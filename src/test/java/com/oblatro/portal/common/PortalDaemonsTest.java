package com.oblatro.portal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.stream.Stream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.flywaydb.core.Flyway;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.services.messagebroker.MessageBroker;

/**
 * Starts the portal web application in an embedded Jetty, as PortalWebApplicationTest does, on a database of its own
 * that holds old and new rows, and checks what the daemons (DaemonFactory, daemon.* settings) and the scheduled jobs
 * (GTPSchedulerService, GTP_SCHEDULED_JOB) do once the portal has its first request: the node takes the GTP_LOCK and
 * runs them. Only the database name, the daemons' folders and intervals and one job row differ from the settings.
 */
public class PortalDaemonsTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	private static final String DATABASE = "portal_daemons_" + Long.toHexString(System.nanoTime());

	/** A letter of credit transaction as the back office sends it. */
	private static final String LC = "<lc_tnx_record><brch_code>00001</brch_code><ref_id>LC21010000000077</ref_id>"
			+ "<tnx_id>21010000000077</tnx_id><product_code>LC</product_code><tnx_type_code>01</tnx_type_code>"
			+ "<tnx_stat_code>04</tnx_stat_code><prod_stat_code>03</prod_stat_code><lc_cur_code>USD</lc_cur_code>"
			+ "<lc_amt>1000.00</lc_amt><issuing_bank><abbv_name>DEMOBANK</abbv_name><name>Demo Bank</name>"
			+ "</issuing_bank><narrative_description_goods>100 crates</narrative_description_goods></lc_tnx_record>";

	private static Server server;

	private static Path webapp;

	private static Path folders;

	/** The SMTP server of this machine that the stored notifications go to (components.xml emailsender). */
	private static com.icegreen.greenmail.util.GreenMail smtp;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create database " + DATABASE);
		}
		Flyway flyway = new Flyway();
		flyway.setDataSource(SERVER + DATABASE, "postgres", "");
		flyway.setLocations("classpath:db/migration");
		flyway.migrate();
		sql("insert into GTP_RESOURCE_UUID (RESOURCE_ID, UUID, CREATION_DATE, COMPANY_ID) values "
				+ "('R1', 'old-uuid', now() - interval '2 days', 2), ('R2', 'new-uuid', now(), 2)",
				"insert into GTP_OUTPUT_KEYS (OUTPUT_ID, TYPE_CODE, CREATION_DTTM) values "
						+ "(1, '55', now() - interval '30 days'), (2, '55', now())",
				"insert into GTP_OUTPUT_CONTENT (OUTPUT_ID) values (1), (2)",
				"insert into GTP_ATTACHMENT_TNX (ATTACHMENT_ID, STATUS, UPLOAD_DATE) values "
						+ "(1, '01', now() - interval '3 days'), (2, '01', now())",
				// a customer user who has not logged in for a year, and one who just did (P911: 6 months)
				"insert into GTP_USER (USER_ID, LOGIN_ID, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, "
						+ "TIME_ZONE, LASTLOGIN) values "
						+ "(10, 'DORMANT', 2, 'DEMOCUST', 'en', 'A', now(), 'GMT', now() - interval '1 year'), "
						+ "(11, 'ACTIVE', 2, 'DEMOCUST', 'en', 'A', now(), 'GMT', now())",
				// processed transactions of three years ago and of today (purgedaemon.period: 2 years)
				"insert into GTP_PRODUCT_SE_TNX (REF_ID, TNX_ID, APPL_DATE, TNX_STAT_CODE) values "
						+ "('SE1', '1', now() - interval '3 years', '04'), ('SE2', '2', now(), '04')",
				"insert into GTP_PRODUCT_SE (REF_ID, PROD_STAT_CODE) values ('SE1', '03'), ('SE2', '03')",
				"insert into GTP_PRODUCT_FT_TNX (REF_ID, TNX_ID, ISS_DATE, TNX_STAT_CODE) values "
						+ "('FT1', '3', now() - interval '3 years', '04'), ('FT2', '4', now(), '04')",
				"insert into GTP_PRODUCT_TD_TNX (REF_ID, TNX_ID, MATURITY_DATE, TNX_STAT_CODE) values "
						+ "('TD1', '5', now() - interval '3 years', '04'), ('TD2', '6', now(), '04')",
				// the rate of the euro to the pivot (dollar) of the default bank set
				"insert into GTP_XCH_RATES (BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, MID_TT_RATE) values "
						+ "('*', 'USD', 'USD', 1, 1), ('*', 'EUR', 'USD', 1, 1.1)",
				// a letter of credit submitted by DEMOCUST/USER (validation step of a customer user) to be issued today
				"insert into GTP_PRODUCT_LC_TNX (REF_ID, TNX_ID, COMPANY_ID, COMPANY_NAME, BRCH_CODE, PRODUCT_CODE, TNX_TYPE_CODE, "
						+ "TNX_STAT_CODE, SUB_TNX_STAT_CODE, ISS_DATE, APPL_DATE, RELEASE_DTTM, LC_CUR_CODE, LC_AMT) values "
						+ "('LC21010000000090', '21010000000090', 2, 'DEMOCUST', '00001', 'LC', '01', '03', '05', current_date, "
						+ "current_date, now(), 'USD', 500), ('LC21010000000094', '21010000000094', 2, 'DEMOCUST', '00001', 'LC', '01', "
						+ "'03', '05', current_date, current_date - 1, now(), 'USD', 600)",
				// the release time of the bank's future dated letters of credit: 23:59 at GMT-12, not yet reached
				"insert into GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_2, DATA_3) "
						+ "values ('00001', '*', 'P803', 'DEMOBANK', 'LC', '*', '23', '59', 'Etc/GMT+12')",
				"insert into GTP_PRODUCT_JURISDICTION_TNX (PRODUCT_CODE, VALIDATION_NO, TYPE, USER_ID, VALIDATION_DTTM, "
						+ "TNX_ID, REF_ID, COMPANY_ID, BRCH_CODE) values "
						+ "('LC', 1, '03', 2, now(), '21010000000090', 'LC21010000000090', 2, '00001')",
				"insert into GTP_PRODUCT_BANK_TNX (REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME, BRCH_CODE, COMPANY_ID) "
						+ "values ('LC21010000000090', '21010000000090', '01', 'DEMOBANK', 'Demo Bank', '00001', 2)",
				// the deactivation and the alert expiry every 2 seconds instead of daily
				"insert into GTP_SCHEDULED_JOB (SECOND, MINUTE, HOUR, WEEK_DAY, DAY_OF_MONTH, TASK, BANK_ABBV_NAME, "
						+ "TIME_ZONE) values (2, -1, -1, -1, -1, 'DeactiveUserScheduler', 'DEMOBANK', 'GMT'), "
						+ "(2, -1, -1, -1, -1, 'AlertExpiryScheduler', 'DEMOBANK', 'GMT'), "
						+ "(2, -1, -1, -1, -1, 'DeleteAutoSavedDataScheduler', 'DEMOBANK', 'GMT'), "
						+ "(2, -1, -1, -1, -1, 'EntitlementManagementScheduler', 'DEMOBANK', 'GMT')",
				// a letter of credit whose volume is to be published to the licence server
				"insert into GTP_OUTPUT_KEYS (OUTPUT_ID, TYPE_CODE, KEY_1, KEY_4, CREATION_DTTM) values "
						+ "(3, '05', 'LC21010000000093', 'LC', now())",
				// forms auto saved 40 days ago and today (autosave.data.delete.frequency: 30 days)
				"insert into GTP_AUTOSAVE (USER_ID, REFERENCE_ID, PRODUCT_CODE, LAST_UPDATED_DATE_TIME) values "
						+ "(2, 'LC21010000000091', 'LC', now() - interval '40 days'), (2, 'LC21010000000092', 'LC', now())",
				// account statements (secure e-mail type 11, ASTMT) with their files of 40 days ago and today
				// (accountstatement.delete.frequency: 30 days)
				"insert into GTP_PRODUCT_SE_TNX (REF_ID, TNX_ID, APPL_DATE, SE_TYPE, SUB_PRODUCT_CODE, ATTACHMENT_ID) values "
						+ "('SE3', '7', now() - interval '40 days', '11', 'ASTMT', 3), ('SE4', '8', now(), '11', 'ASTMT', 4)",
				"insert into GTP_ATTACHMENT_TNX (ATTACHMENT_ID, UPLOAD_DATE) values (3, now()), (4, now())",
				// an alert of 40 days ago and one of today (openapi.alert.expiry.dayslimit: 30)
				"insert into GTP_ALERT (ALERT_ID, COMPANY_ID, ALERT_DATE, ALERT_KEY, ACTV_FLAG) values "
						+ "(1, 2, now() - interval '40 days', 'SUBMISSION', 'Y'), (2, 2, now(), 'SUBMISSION', 'Y')",
				// a letter of credit of DEMOCUST that expires today, and DEMOCUST's e-mail alert (P201, type 01) on the
				// expiry date of its letters of credit; the milestones job last ran yesterday (P600 of its row)
				"insert into GTP_PRODUCT_LC (REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, EXP_DATE, BRCH_CODE, "
						+ "PROD_STAT_CODE) values ('LC21010000000095', 2, 'DEMOCUST', 'LC', current_date, '00001', '03')",
				"insert into GTP_PRODUCT_LC_TNX (REF_ID, TNX_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, BRCH_CODE, "
						+ "TNX_TYPE_CODE, TNX_STAT_CODE, EXP_DATE) values ('LC21010000000095', '21010000000095', 2, "
						+ "'DEMOCUST', 'LC', '00001', '01', '04', current_date)",
				"insert into GTP_PRODUCT_BANK (REF_ID, ROLE_CODE, ABBV_NAME, NAME, BRCH_CODE) values "
						+ "('LC21010000000095', '01', 'DEMOBANK', 'Demo Bank', '00001')",
				"insert into GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2, KEY_3, KEY_4, "
						+ "KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, KEY_11, KEY_16, KEY_17) values ('P201000095', 'P201', "
						+ "'00001', '2', '01', 'LC', 'LC_EXP_DATE', '**', 'en', '**', '0', '0', 'DEMOCUST', '**', '**', '**')",
				"insert into GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) values ('P201000095', 'treasury@democust.example')",
				"insert into GTP_SCHEDULED_JOB (JOB_ID, SECOND, MINUTE, HOUR, WEEK_DAY, DAY_OF_MONTH, TASK, BANK_ABBV_NAME, "
						+ "TIME_ZONE) values (60, 2, -1, -1, -1, -1, 'MilestonesScheduler', 'DEMOBANK', 'GMT')",
				"insert into GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1) values "
						+ "('00001', '1', 'P600', '60', 'MilestonesScheduler', to_char(current_date - 1, 'DD/MM/YYYY')), "
						+ "('00001', '1', 'P600', '61', 'FBIScheduler', to_char(current_date - 1, 'DD/MM/YYYY'))",
				"update GTP_PARAM_DATA set " + java.util.stream.IntStream.rangeClosed(3, 20).mapToObj(i -> "KEY_" + i + " = '**'")
						.collect(java.util.stream.Collectors.joining(", ")) + " where PARM_ID = 'P600'",
				// the mails stored by the jobs take their ids after the rows above
				"select setval('GTP_OUTPUT_SEQ', 100)",
				// the account whose MT940 statement the file transfer service delivers (sent by DEMOGB22XXX)
				"update GTP_ACCOUNT set ISO_CODE = 'DEMOGB22XXX' where ACCOUNT_NO = '0060000001'",
				// an increase of DEMOCUST's loan that the loan service could not take, kept for retry
				"insert into GTP_PRODUCT_LN_TNX (BRCH_CODE, REF_ID, BO_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, "
						+ "SUB_PRODUCT_CODE, PROD_STAT_CODE, LN_CUR_CODE, FAC_CUR_CODE, TNX_CUR_CODE, TNX_AMT, AMD_DATE, TNX_ID, "
						+ "TNX_TYPE_CODE, TNX_STAT_CODE) values ('00001', 'LN2602000001', 'LOAN-DEMO-0001', 2, 'DEMOCUST', 'LN', "
						+ "'LNDR', '03', 'USD', 'USD', 'USD', 50000, current_date, '26020000000099', '03', '04')",
				"insert into GTP_INTERFACE_MESSAGE_KEYS (MESSAGE_ID, BRCH_CODE, MAIN_BANK, COMPANY_ID, CREATION_DTTM, STATUS, "
						+ "RETRY_COUNT, KEY_1, KEY_3, KEY_5, KEY_6) values (90, '00001', 'DEMOBANK', '2', now(), '01', 0, 'LN', '03', "
						+ "'LN2602000001', '26020000000099')",
				// LYONTEX's reference names a borrower that the loan system does not know
				"update GTP_CUSTOMER_REFERENCE set BACK_OFFICE_3 = 'LYON01' where REFERENCE = 'LYONTEX01'",
				// the statement job every 2 s
				"select setval('GTP_ATTACHMENT_SEQ', 100)",
				"insert into GTP_SCHEDULED_JOB (SECOND, MINUTE, HOUR, WEEK_DAY, DAY_OF_MONTH, TASK, BANK_ABBV_NAME, TIME_ZONE) "
						+ "values (2, -1, -1, -1, -1, 'AsyncAccountStatementJobScheduler', 'DEMOBANK', 'GMT')",
				// the fees and billing job and the analytics export every 2 s: DEMOCUST's charge account; a log-in of
				// DEMOCUST/USER an hour ago (the export job last ran yesterday, P600 above)
				"update GTP_COMPANY set CHARGE_ACCOUNT = '0060000009' where ABBV_NAME = 'DEMOCUST'",
				"insert into GTP_AUDIT (AUDIT_ID, DATE_TIME, TYPE, ACTION_CODE, USER_ID, COMPANY_ID, RESULT) values "
						+ "(99200, now() - interval '1 hour', '01', 'LOGIN', 2, 2, 'Y')",
				"insert into GTP_AUDIT_ITEM (AUDIT_ID, ITEM_ID1) values (99200, 'USER-Login Success')",
				"insert into GTP_SCHEDULED_JOB (JOB_ID, SECOND, MINUTE, HOUR, WEEK_DAY, DAY_OF_MONTH, TASK, BANK_ABBV_NAME, "
						+ "TIME_ZONE) values (61, 2, -1, -1, -1, -1, 'FBIScheduler', 'DEMOBANK', 'GMT'), "
						+ "(62, 2, -1, -1, -1, -1, 'FABScheduler', 'DEMOBANK', 'GMT')");

		folders = Files.createTempDirectory("portal-daemon");
		int port;
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1)
				.replace("5432/portal?", "5432/" + DATABASE + "?")
				.replace("interfacedaemon.interval=10", "interfacedaemon.interval=1")
				.replace("cacherefresherdaemon.interval=600", "cacherefresherdaemon.interval=1")
				.replace("raterefresherdaemon.interval=600", "raterefresherdaemon.interval=1")
				.replace("deferredsubmissiondaemon.interval=600", "deferredsubmissiondaemon.interval=1")
				.replace("retryinterfacedaemon.interval=600", "retryinterfacedaemon.interval=1")
				// the daemons that are off in the settings
				.replace("daemon.entry=", "daemon.entry=schedulerrefresherdaemon,jmstogtpinterfacedaemon,timqtogtpinterfacedaemon,"
						+ "outputtogtpinterfacedaemon,outputswiftinterfacedaemon,swiftmt798filedaemon,accountretrievaldaemon,jmstoportalinterfacedaemonloan,viprefresherdaemon,ftstogtpinterfacedaemon,loaniqeventsdaemon,loanretrydaemon,historicalloansyncupdaemon,"
						+ "jmstoportalinterfacedaemonliquidity,autoacceptancedaemon,retrygenericdaemon,swiftbicmaintenancedaemon,")
				.replace("swiftbicmaintenancedaemon.interval=3600", "swiftbicmaintenancedaemon.interval=1")
				.replace("retrygenericdaemon.interval=600", "retrygenericdaemon.interval=1")
				.replace("daemon.entry=", "daemon.entry=jmstoportalinterfacedaemonopics,")
				.replace("jmstoportalinterfacedaemonopics.interval=10", "jmstoportalinterfacedaemonopics.interval=1")
				.replace("localhost:8080/opics/", "localhost:" + port + "/opics/")
				.replace("localhost:8080/fcmservice/", "localhost:" + port + "/fcmservice/")
				.replace("interfacedaemonliquidity.interval=10", "interfacedaemonliquidity.interval=1")
				// the KTP export from now on, for an hour
				.replace("accountretrievaldaemon.interval=60", "accountretrievaldaemon.interval=3600")
				.replace("accountretrievaldaemon.time.hour=2", "accountretrievaldaemon.time.hour="
						+ java.time.LocalTime.now().getHour())
				.replace("accountretrievaldaemon.time.minute=0", "accountretrievaldaemon.time.minute="
						+ java.time.LocalTime.now().getMinute())
				.replace("outputtogtpinterfacedaemon.interval=60", "outputtogtpinterfacedaemon.interval=1")
				.replace("outputswiftinterfacedaemon.interval=60", "outputswiftinterfacedaemon.interval=1")
				.replace("swiftmt798filedaemon.interval=10", "swiftmt798filedaemon.interval=1")
				.replace("schedulerrefresherdaemon.interval=600", "schedulerrefresherdaemon.interval=5")
				.replace("viprefresherdaemon.interval=3600", "viprefresherdaemon.interval=1")
				.replace("ftstogtpinterfacedaemon.interval=600", "ftstogtpinterfacedaemon.interval=1")
				.replace("localhost:8080/fts/", "localhost:" + port + "/fts/")
				.replace("loaniqeventsdaemon.interval=600", "loaniqeventsdaemon.interval=1")
				.replace("loanretrydaemon.interval=600", "loanretrydaemon.interval=1")
				.replace("historicalloansyncupdaemon.interval=86400", "historicalloansyncupdaemon.interval=1")
				.replace("autoacceptancedaemon.interval=3600", "autoacceptancedaemon.interval=1")
				.replace("file:daemon/loan/events", "file:" + folders.resolve("loan/events"))
				.replace("DMSImpl1.directory=dms/", "DMSImpl1.directory=" + folders + "/dms/")
				+ "\nliquidity.back.office.ktp=true\ntrade.ack.enable=true\ntrade.ack.nack.display.status=true\n"
				+ "fscm.enable.invoice.autoacceptance=true\nfetch.repricing.historical.data=true\n";
		Files.createDirectories(folders.resolve("opics/error"));
		for (String folder : new String[] { "incoming", "completed", "error", "outgoing", "ktp", "swift/incoming", "swift/completed",
				"swift/error", "fab", "fbi", "swiftbic/incoming", "swiftbic/completed", "swiftbic/error" }) {
			Files.createDirectories(folders.resolve(folder));
			text = text.replace("=daemon/" + folder, "=" + folders.resolve(folder));
		}
		text = text.replace("=daemon/", "=" + folders + "/");
		// a local feed that publishes one portlet
		Path feed = folders.resolve("feed.xml");
		Files.write(feed, ("<registry><portlets><entry name=\"FeedPublishedPortlet\" type=\"instance\" "
				+ "classname=\"com.oblatro.portal.common.portlets.TradeApplicationsMenuPortlet\"/></portlets></registry>")
						.getBytes(StandardCharsets.UTF_8));
		text = text.replace("=config/feeds/portal-feed.xml", "=" + feed.toUri());
		Files.write(conf, text.getBytes(StandardCharsets.ISO_8859_1));
		int smtpPort;
		do {
			try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
				smtpPort = socket.getLocalPort();
			}
		} while (smtpPort == port); // the portal's port, free again once its socket closed, is not the mail server's
		Path components = webapp.resolve("config/incoming/components.xml");
		Files.write(components, new String(Files.readAllBytes(components), StandardCharsets.UTF_8)
				.replace(">daemon/outgoing<", ">" + folders.resolve("outgoing") + "<")
				.replace(">daemon/outgoing/product<", ">" + folders.resolve("outgoing") + "<")
				.replace(">daemon/outgoing/fab<", ">" + folders.resolve("fab") + "<")
				.replace(">daemon/outgoing/fbi<", ">" + folders.resolve("fbi") + "<")
				.replace("<property name=\"smtp.port\">2525<", "<property name=\"smtp.port\">" + smtpPort + "<")
				.getBytes(StandardCharsets.UTF_8));
		smtp = new com.icegreen.greenmail.util.GreenMail(new com.icegreen.greenmail.util.ServerSetup(smtpPort, "127.0.0.1",
				com.icegreen.greenmail.util.ServerSetup.PROTOCOL_SMTP));
		smtp.start();

		// the file transfer service's mailbox (its stand-in in the web application)
		Files.createDirectories(folders.resolve("fts/download"));
		Path webXml = webapp.resolve("WEB-INF/web.xml");
		Files.write(webXml, new String(Files.readAllBytes(webXml), StandardCharsets.UTF_8)
				.replace(">daemon/fts/mailbox<", ">" + folders.resolve("fts") + "<").getBytes(StandardCharsets.UTF_8));

		server = new Server(port);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// the first request starts the daemons
		HttpURLConnection con = (HttpURLConnection) new URL(base + "/portal/screen/GTPLogin").openConnection();
		assertEquals(200, con.getResponseCode());
	}

	@AfterClass
	public static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		if (smtp != null) {
			smtp.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		for (Path root : new Path[] { webapp, folders }) {
			if (root != null) {
				try (Stream<Path> paths = Files.walk(root)) {
					paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
	}

	@Test
	public void cleanupDaemonsDeleteOldRowsAndKeepNewOnes() throws Exception {
		assertEquals("new-uuid", await("select string_agg(UUID, ',') from GTP_RESOURCE_UUID", "new-uuid"));
		assertEquals("2", await("select string_agg(OUTPUT_ID::text, ',') from GTP_OUTPUT_KEYS where TYPE_CODE = '55'", "2"));
		assertEquals("2", await("select string_agg(OUTPUT_ID::text, ',') from GTP_OUTPUT_CONTENT where OUTPUT_ID < 3", "2"));
		assertEquals("2", await("select string_agg(ATTACHMENT_ID::text, ',') from GTP_ATTACHMENT_TNX where ATTACHMENT_ID < 3", "2"));
	}

	@Test
	public void purgeDaemonDeletesOldTransactionsAndKeepsNewOnes() throws Exception {
		assertEquals("2", await("select string_agg(TNX_ID, ',') from GTP_PRODUCT_SE_TNX where SE_TYPE is null", "2"));
		assertEquals("10,03", value("select string_agg(PROD_STAT_CODE, ',' order by REF_ID) from GTP_PRODUCT_SE"));
		assertEquals("4", await("select string_agg(TNX_ID, ',') from GTP_PRODUCT_FT_TNX", "4"));
		assertEquals("6", await("select string_agg(TNX_ID, ',') from GTP_PRODUCT_TD_TNX where REF_ID in ('TD1', 'TD2')", "6"));
	}

	@Test
	public void fileDaemonImportsDroppedFile() throws Exception {
		Path dropped = folders.resolve("incoming/lc.xml");
		Files.write(folders.resolve("lc.xml"), LC.getBytes(StandardCharsets.UTF_8));
		Files.move(folders.resolve("lc.xml"), dropped);
		assertEquals("1", await("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID = 'LC21010000000077'", "1"));
		// the file leaves the polled folder for the completed one (with a time stamp in its name)
		for (int i = 0; i < 50 && Files.exists(dropped); i++) {
			Thread.sleep(200);
		}
		assertFalse(Files.exists(dropped));
		assertEquals(1, folders.resolve("completed").toFile().list().length);
	}

	@Test
	public void jmsDaemonImportsQueuedMessage() throws Exception {
		MessageBroker.send(LC.replace("77", "78"), "portal.incoming");
		assertEquals("1", await("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID = 'LC21010000000078'", "1"));
	}

	@Test
	public void retryDaemonResendsFailedMessage() throws Exception {
		// the content first: the daemon looks for the keys
		sql("insert into GTP_INTERFACE_MESSAGE_CONTENT (MESSAGE_ID, MESSAGE) values (1, convert_to('" + LC + "', 'UTF8'))",
				"insert into GTP_INTERFACE_MESSAGE_KEYS (MESSAGE_ID, MAIN_BANK, KEY_1, KEY_2, KEY_3, STATUS, RETRY_COUNT, "
						+ "PROCESS_DTTM) values (1, 'DEMOBANK', 'LC', 'LC21010000000077', '21010000000077', '02', 0, now())");
		assertEquals("0", await("select count(*) from GTP_INTERFACE_MESSAGE_KEYS where MESSAGE_ID = 1", "0"));
		assertEquals(LC, new String(Files.readAllBytes(folders.resolve("outgoing/LC21010000000077_21010000000077.xml")),
				StandardCharsets.UTF_8));
	}

	@Test
	public void genericRetryDaemonSendsTheKeptTransactionAgain() throws Exception {
		sql("insert into GTP_PRODUCT_LC_TNX (REF_ID, TNX_ID, COMPANY_ID, COMPANY_NAME, BRCH_CODE, PRODUCT_CODE, TNX_TYPE_CODE, "
				+ "TNX_STAT_CODE, LC_CUR_CODE, LC_AMT) values ('LC21010000000099', '21010000000099', 2, 'DEMOCUST', '00001', "
				+ "'LC', '01', '04', 'USD', 700)",
				"insert into GTP_PRODUCT_BANK_TNX (REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME, BRCH_CODE, COMPANY_ID) "
						+ "values ('LC21010000000099', '21010000000099', '01', 'DEMOBANK', 'Demo Bank', '00001', 2)",
				"insert into GTP_INTERFACE_MESSAGE_KEYS (MESSAGE_ID, BRCH_CODE, MAIN_BANK, COMPANY_ID, CREATION_DTTM, STATUS, "
						+ "RETRY_COUNT, KEY_1, KEY_5, KEY_6) values (99, '00001', 'DEMOBANK', '2', now(), '01', 0, 'LC', "
						+ "'LC21010000000099', '21010000000099')");
		assertEquals("0", await("select count(*) from GTP_INTERFACE_MESSAGE_KEYS where MESSAGE_ID = 99", "0"));
		String sent = new String(Files.readAllBytes(folders.resolve("outgoing/LC21010000000099_21010000000099.xml")),
				StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("<ref_id>LC21010000000099</ref_id>") && sent.contains("700"));
	}

	@Test
	public void opicsDaemonImportsThePublishedRatesAndAsksForTheInitialData() throws Exception {
		MessageBroker.send("<exchange_rate_records><exchange_rate_record><brch_code>00001</brch_code><bank_abbv_name>DEMOBANK"
				+ "</bank_abbv_name><iso_code>SGD</iso_code><base_iso_code>USD</base_iso_code><paty_val>1</paty_val>"
				+ "<buy_tt_rate>2.84</buy_tt_rate><sell_tt_rate>2.89</sell_tt_rate></exchange_rate_record></exchange_rate_records>",
				"portal.opics.incoming");
		assertEquals("2.840 2.865 2.890", await("select BUY_TT_RATE::numeric(8,3) || ' ' || MID_TT_RATE::numeric(8,3) || ' ' || "
				+ "SELL_TT_RATE::numeric(8,3) from GTP_XCH_RATES where BANK_ABBV_NAME = 'DEMOBANK' and ISO_CODE = 'SGD'",
				"2.840 2.865 2.890"));
		// a publication confirmed: the daemon asks OPICS for the initial data (a token of its token service, then the
		// call of its MBRE service)
		MessageBroker.send("<EventConfirmation><EventType>Publication</EventType><Success>true</Success></EventConfirmation>",
				"portal.opics.incoming");
		assertTrue(awaitStream("REQUESTINITIALDATA"));
		// a rate that is no number is not imported: the message is kept in the error folder
		MessageBroker.send("<exchange_rate_records><exchange_rate_record><brch_code>00001</brch_code><bank_abbv_name>DEMOBANK"
				+ "</bank_abbv_name><iso_code>XXX</iso_code><base_iso_code>USD</base_iso_code><paty_val>1</paty_val>"
				+ "<buy_tt_rate>abc</buy_tt_rate><sell_tt_rate>1</sell_tt_rate></exchange_rate_record></exchange_rate_records>",
				"portal.opics.incoming");
		for (int i = 0; i < 150 && folders.resolve("opics/error").toFile().list().length == 0; i++) {
			Thread.sleep(200);
		}
		assertEquals(1, folders.resolve("opics/error").toFile().list().length);
		assertEquals("0", value("select count(*) from GTP_XCH_RATES where ISO_CODE = 'XXX'"));
	}

	/** Whether the OPICS stand-in has taken a message of the transaction stream, within 30 seconds. */
	private static boolean awaitStream(String stream) throws Exception {
		for (int i = 0; i < 150; i++) {
			if (read(call("GET", "/opics/service", null, null)).contains(stream)) {
				return true;
			}
			Thread.sleep(200);
		}
		return false;
	}

	@Test
	public void fcmBeneficiaryMarkedFavouriteIsCounted() throws Exception {
		// DEMOCUST/USER marks a beneficiary of the FCM service as a favourite through the REST API, then counts them
		CookieHandler.setDefault(new CookieManager());
		call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
		assertEquals(302, call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
				"company=DEMOCUST&username=USER&password=demo1234&nextscreen=GTPHome").getResponseCode());
		HttpURLConnection favourite = call("PUT", "/restportal/payment-beneficiaries/fcm/A100/favourite", "application/json", "{}");
		assertEquals(read(favourite), 200, favourite.getResponseCode());
		String count = read(call("GET", "/restportal/payment-beneficiaries/fcm/favourites/count", null, null));
		assertTrue(count, count.contains("\"totalCount\":1") && count.contains("A100"));
		// an association id that is none is refused by the service
		assertEquals(400, call("PUT", "/restportal/payment-beneficiaries/fcm/A-100/favourite", "application/json", "{}")
				.getResponseCode());
	}

	@Test
	public void cacheRefresherReadsChangedPermissions() throws Exception {
		// cached before the row is added: only a refresh shows it
		assertFalse(FAOApplicationCacheUtils.getAllPermissions().contains("daemon_refreshed"));
		sql("insert into GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) values "
				+ "(900, 'daemon_refreshed', 'daemon_refreshed')");
		for (int i = 0; i < 50 && !FAOApplicationCacheUtils.getAllPermissions().contains("daemon_refreshed"); i++) {
			Thread.sleep(200);
		}
		assertTrue(FAOApplicationCacheUtils.getAllPermissions().contains("daemon_refreshed"));
	}

	@Test
	public void deferredSubmissionDaemonSendsTransactionWhoseDateHasCome() throws Exception {
		assertEquals("14", await("select SUB_TNX_STAT_CODE from GTP_PRODUCT_LC_TNX where TNX_ID = '21010000000090'", "14"));
		String sent = new String(Files.readAllBytes(folders.resolve("outgoing/LC21010000000090_21010000000090.xml")),
				StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("<ref_id>LC21010000000090</ref_id>"));
		// the future dated one read after it waits for its release time
		assertEquals("05", value("select SUB_TNX_STAT_CODE from GTP_PRODUCT_LC_TNX where TNX_ID = '21010000000094'"));
	}

	@Test
	public void feedDaemonAddsPublishedPortletToRegistry() throws Exception {
		for (int i = 0; i < 50 && PortletRegistry.getInstance().getEntry("FeedPublishedPortlet") == null; i++) {
			Thread.sleep(200);
		}
		assertEquals("com.oblatro.portal.common.portlets.TradeApplicationsMenuPortlet",
				PortletRegistry.getInstance().getEntry("FeedPublishedPortlet").getClassname());
	}

	@Test
	public void rateRefresherReadsChangedRate() throws Exception {
		assertEquals(0, new BigDecimal("1.1").compareTo(euroRate()));
		sql("update GTP_XCH_RATES set MID_TT_RATE = 1.2 where ISO_CODE = 'EUR'");
		for (int i = 0; i < 50 && new BigDecimal("1.2").compareTo(euroRate()) != 0; i++) {
			Thread.sleep(200);
		}
		assertEquals(0, new BigDecimal("1.2").compareTo(euroRate()));
	}

	/** The cached mid rate of the euro; the first look-up loads the currencies and answers none. */
	private static BigDecimal euroRate() throws Exception {
		try {
			return CurrencyData.getRate("EUR").getMid_tt_rate().getValue();
		} catch (UnknownCurrencyException e) {
			return CurrencyData.getRate("EUR").getMid_tt_rate().getValue();
		}
	}

	@Test
	public void schedulerDeactivatesDormantUserAndLeavesActiveOne() throws Exception {
		assertEquals("I", await("select ACTV_FLAG from GTP_USER where LOGIN_ID = 'DORMANT'", "I"));
		assertEquals("A", value("select ACTV_FLAG from GTP_USER where LOGIN_ID = 'ACTIVE'"));
		// the bank is told by mail (bundle deactivateuserjob), stored for the mail daemon
		String id = awaitValue("select k.OUTPUT_ID::text from GTP_OUTPUT_CONTENT c join GTP_OUTPUT_KEYS k on "
				+ "k.OUTPUT_ID = c.OUTPUT_ID where k.TYPE_CODE = '99' and convert_from(CONTENT, 'UTF8') like '%DORMANT%'");
		String mail = value("select convert_from(CONTENT, 'UTF8') from GTP_OUTPUT_CONTENT where OUTPUT_ID = " + id);
		assertTrue(mail, mail.contains("<message_to>admin@demobank.example</message_to>")
				&& mail.contains("<message_subject>Inactive users deactivated</message_subject>") && !mail.contains("/ ACTIVE /"));
		sql("delete from GTP_OUTPUT_CONTENT where OUTPUT_ID = " + id, "delete from GTP_OUTPUT_KEYS where OUTPUT_ID = " + id);
	}

	@Test
	public void schedulerDeactivatesExpiredAlertAndLeavesNewOne() throws Exception {
		assertEquals("N", await("select ACTV_FLAG from GTP_ALERT where ALERT_ID = 1", "N"));
		assertEquals("Y", value("select ACTV_FLAG from GTP_ALERT where ALERT_ID = 2"));
	}

	@Test
	public void schedulerDeletesOldAutoSavedFormAndKeepsNewOne() throws Exception {
		assertEquals("LC21010000000092", await("select string_agg(REFERENCE_ID, ',') from GTP_AUTOSAVE", "LC21010000000092"));
	}

	@Test
	public void entitlementJobKeepsVolumesTheLicenceServerRefuses() throws Exception {
		// the daily job has run once (its last run in P600), the licence server stand-in refused the session
		assertEquals("1", await("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P600' "
				+ "and KEY_2 = 'EntitlementManagementScheduler'", "1"));
		assertEquals("LC21010000000093", value("select KEY_1 from GTP_OUTPUT_KEYS where TYPE_CODE = '05'"));
	}

	@Test
	public void jmsVariantsImportQueuedMessages() throws Exception {
		MessageBroker.send(LC.replace("77", "79"), "portal.gtp.incoming");
		MessageBroker.send(LC.replace("77", "80"), "portal.timq.text");
		MessageBroker.send(LC.replace("77", "82"), "portal.loan.incoming");
		assertEquals("3", await("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID in ('LC21010000000079', "
				+ "'LC21010000000080', 'LC21010000000082')", "3"));
	}

	@Test
	public void liquidityDaemonKeepsTheSweepAgreementAndScheduleOfTheBackOffice() throws Exception {
		MessageBroker.send("<LMS_BANK_STRUCT_CREATED><reference>DEMOCUST01</reference><agreement_id>AG-2270</agreement_id>"
				+ "<agreement_code>POOLUSD</agreement_code><agreement_name>USD cash pool</agreement_name><bank_abbv_name>DEMOBANK"
				+ "</bank_abbv_name><customer_abbv_name>DEMOCUST</customer_abbv_name><status>A</status><agreementccy>USD"
				+ "</agreementccy><instruction><priority>1</priority><participant_acc_num>0060000002</participant_acc_num>"
				+ "<contra_acc_num>0060000001</contra_acc_num><contra_target_amt>0</contra_target_amt></instruction>"
				+ "</LMS_BANK_STRUCT_CREATED>", "portal.liquidity.incoming");
		assertEquals("USD cash pool A", await("select AGREEMENT_NAME || ' ' || STATUS from GTP_LIQ_SWEEP_AGREEMENT "
				+ "where AGREEMENT_ID = 'AG-2270'", "USD cash pool A"));
		assertEquals("0060000002 0060000001", value("select PARTICIPANT_ACC_NUM || ' ' || CONTRA_ACC_NUM from "
				+ "GTP_LIQ_SWEEP_AGREEMENT_INSTR where AGREEMENT_CODE = 'POOLUSD'"));
		// suspended by the back office, the agreement is kept as last sent; its schedule is added
		MessageBroker.send("<LMS_BANK_STRUCT_SUSPENDED><reference>DEMOCUST01</reference><agreement_id>AG-2270</agreement_id>"
				+ "<agreement_code>POOLUSD</agreement_code><agreement_name>USD cash pool</agreement_name><status>S</status>"
				+ "</LMS_BANK_STRUCT_SUSPENDED>", "portal.liquidity.incoming");
		MessageBroker.send("<LMS_BANK_SCHEDULE_CREATED><reference>DEMOCUST01</reference><agreement_id>AG-2270</agreement_id>"
				+ "<agreement_code>POOLUSD</agreement_code><schedule_ref_id>SCH-1</schedule_ref_id><frequency>DAILY</frequency>"
				+ "<reference_time>18:00</reference_time></LMS_BANK_SCHEDULE_CREATED>", "portal.liquidity.incoming");
		assertEquals("DAILY 18:00", await("select FREQUENCY || ' ' || REFERENCE_TIME from GTP_LIQ_AGREEMENT_SCHEDULE "
				+ "where SCHEDULE_REF_ID = 'SCH-1'", "DAILY 18:00"));
		assertEquals("1 S", value("select count(*) || ' ' || max(STATUS) from GTP_LIQ_SWEEP_AGREEMENT where AGREEMENT_ID = 'AG-2270'"));
	}

	@Test
	public void outputDaemonImportsFileLeftInOutputTables() throws Exception {
		sql("insert into GTP_OUTPUT_CONTENT (OUTPUT_ID, CONTENT) values (4, convert_to('" + LC.replace("77", "81")
				+ "', 'UTF8'))", "insert into GTP_OUTPUT_KEYS (OUTPUT_ID, COMPANY_ID, TYPE_CODE, SUB_TYPE_CODE, CREATION_DTTM) "
						+ "values (4, -1, '02', '01', now())");
		assertEquals("1", await("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID = 'LC21010000000081'", "1"));
		assertEquals("xmlin", await("select EXTRACTOR from GTP_OUTPUT_EXTRACTION where OUTPUT_ID = 4", "xmlin"));
	}

	@Test
	public void accountRetrievalDaemonExportsAccountsForKtp() throws Exception {
		Path accounts = folders.resolve("ktp/accounts.xml");
		for (int i = 0; i < 50 && !Files.exists(accounts); i++) {
			Thread.sleep(200);
		}
		String exported = new String(Files.readAllBytes(accounts), StandardCharsets.UTF_8);
		assertTrue(exported, exported.contains("<account>0060000001</account>"));
	}

	@Test
	public void schedulerRefresherRunsJobAddedAfterStart() throws Exception {
		sql("insert into GTP_SCHEDULED_JOB (SECOND, MINUTE, HOUR, WEEK_DAY, DAY_OF_MONTH, TASK, BANK_ABBV_NAME, TIME_ZONE) "
				+ "values (2, -1, -1, -1, -1, 'DeleteAccountStatementDataScheduler', 'DEMOBANK', 'GMT')");
		assertEquals("8", await("select string_agg(TNX_ID, ',') from GTP_PRODUCT_SE_TNX where SE_TYPE = '11' and REF_ID like 'SE_'", "8"));
		assertEquals("4", await("select string_agg(ATTACHMENT_ID::text, ',') from GTP_ATTACHMENT_TNX where ATTACHMENT_ID in (3, 4)", "4"));
	}

	@Test
	public void milestonesJobStoresTheAlertOfALetterOfCreditExpiringToday() throws Exception {
		// the alert record, stored for DBEmailNotificationDaemon (type 99), to DEMOCUST's address of the alert
		String mail = awaitValue("select convert_from(CONTENT, 'UTF8') from GTP_OUTPUT_CONTENT c join GTP_OUTPUT_KEYS k on "
				+ "k.OUTPUT_ID = c.OUTPUT_ID where k.TYPE_CODE = '99' and convert_from(CONTENT, 'UTF8') like '%LC21010000000095%'");
		assertTrue(mail, mail.contains("<message_to>treasury@democust.example</message_to>"));
		assertTrue(mail, mail.contains("Demo Customer"));
	}

	@Test
	public void emailNotificationDaemonMailsTheStoredNotificationAndKeepsTheOneWithoutRecipient() throws Exception {
		// the milestones job's stored mail is held (in progress) meanwhile, for its own test
		awaitValue("select OUTPUT_ID from GTP_OUTPUT_KEYS where TYPE_CODE = '99'");
		sql("update GTP_OUTPUT_KEYS set KEY_2 = '03' where TYPE_CODE = '99'");
		String record = "<alert_record><message_from_address>alerts@demobank.example</message_from_address>"
				+ "<message_from_personal>Demo Bank</message_from_personal><message_to>%s</message_to><message_subject>"
				+ "Log-in notification</message_subject><message_body>You logged in at 10:15</message_body></alert_record>";
		// and an SMS as SendSMSNotification stores it (UserSMSFormatter's sms_sender, KEY_2 smssender)
		String sms = "<sms_sender><sender>DemoBank</sender><alert_id>DemoBank-1216-1</alert_id><reciepient_info>+41 44 555 12 34"
				+ "</reciepient_info><sms_provider>sms.demobank.local</sms_provider><body>Dear Eva, you logged in</body></sms_sender>";
		sql("insert into GTP_OUTPUT_KEYS (OUTPUT_ID, BRCH_CODE, KEY_1, KEY_2, TYPE_CODE, CREATION_DTTM) values "
				+ "(901, '00001', 'FT', 'emailsender', '99', now()), (902, '00001', 'FT', 'emailsender', '99', now()), "
				+ "(903, '00001', 'FT', 'smssender', '99', now())",
				"insert into GTP_OUTPUT_CONTENT (OUTPUT_ID, CONTENT) values (901, convert_to('"
						+ String.format(record, "user@democust.example") + "', 'UTF8')), (902, convert_to('"
						+ String.format(record, "") + "', 'UTF8')), (903, convert_to('" + sms + "', 'UTF8'))");
		// the daemon of the settings (daemon.dbemailnotificationdaemon.*), run once
		com.oblatro.portal.core.services.daemonfactory.DaemonFactory.getDaemon(new com.oblatro.portal.core.daemon.DaemonEntry(
				"dbemailnotificationdaemon", org.apache.turbine.Turbine.getConfiguration().getString(
						"daemon.dbemailnotificationdaemon.classname"), 60)).run();
		assertEquals("0", await("select count(*) from GTP_OUTPUT_KEYS where OUTPUT_ID in (901, 903)", "0"));
		assertTrue(smtp.waitForIncomingEmail(30000, 2));
		java.util.Map<String, javax.mail.internet.MimeMessage> mails = new java.util.HashMap<>();
		for (javax.mail.internet.MimeMessage received : smtp.getReceivedMessages()) {
			mails.put(received.getAllRecipients()[0].toString(), received);
		}
		assertEquals("Log-in notification", mails.get("user@democust.example").getSubject());
		// the SMS goes to its provider's mail gateway, addressed by the phone number, with its text
		javax.mail.internet.MimeMessage text = mails.get("+41445551234@sms.demobank.local");
		assertEquals(mails.keySet().toString(), "DemoBank-1216-1", text.getSubject());
		assertEquals("Dear Eva, you logged in", String.valueOf(text.getContent()).trim());
		// without a recipient the mail is not sent and is kept for retry
		assertEquals("02", await("select KEY_2 from GTP_OUTPUT_KEYS where OUTPUT_ID = 902", "02"));
		sql("update GTP_OUTPUT_KEYS set KEY_2 = 'emailsender' where KEY_2 = '03'");
	}

	@Test
	public void vipRefresherReloadsTheEntitiesOfTheVipCompanies() throws Exception {
		sql("update GTP_ENTITY set NAME = 'Demo Customer VIP' where ABBV_NAME = 'DEMOCUST'");
		String name = null;
		for (int i = 0; i < 50 && !"Demo Customer VIP".equals(name); i++) {
			Thread.sleep(200);
			org.apache.turbine.services.cache.CachedObject cached = com.oblatro.portal.core.cache.ApplicationCache
					.getInstance().getCachedData(com.oblatro.portal.core.cache.ApplicationCache.COMPANY_ENTITY, "2_DEMOCUST");
			name = cached == null ? null : ((com.oblatro.portal.entity.common.Entity) cached.getContents()).getName().getValue();
		}
		assertEquals("Demo Customer VIP", name);
	}

	@Test
	public void ftsDaemonImportsTheStatementTheFileTransferServiceDelivers() throws Exception {
		Files.write(folders.resolve("fts/download/statement.fin"), String.join("\r\n",
				"{1:F01BANKSGSGAXXX0000000000}{2:O9401200240301DEMOGB22AXXX00000000002403011200N}{4:", ":20:FTS0315",
				":25:0060000001", ":28C:15/1", ":60F:C240314USD5000,00", ":61:240315C1250,00NTRFINV-77//BO7701",
				":86:Invoice 77 paid by Globex Ltd", ":62F:C240315USD6250,00", "-}").getBytes(StandardCharsets.US_ASCII));
		assertEquals("60", await("select string_agg(ACCOUNT_ID::text, ',') from GTP_ACCOUNT_STATEMENT where DESCRIPTION = 'FTS0315'",
				"60"));
		// read to its end, the file has left the mailbox
		assertTrue(Files.exists(folders.resolve("fts/downloaded/statement.fin")));
		assertFalse(Files.exists(folders.resolve("fts/download/statement.fin")));
	}

	@Test
	public void loanDaemonsImportTheLoanSystemsEventAndRetryTheKeptLoan() throws Exception {
		Path completed = folders.resolve("loan/events/COMP");
		Files.createDirectories(completed);
		Files.write(folders.resolve("loan/event-83.xml"), LC.replace("77", "83").getBytes(StandardCharsets.UTF_8));
		Files.move(folders.resolve("loan/event-83.xml"), completed.resolve("event-83.xml"));
		assertEquals("1", await("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID = 'LC21010000000083'", "1"));
		// the event is confirmed to the loan system
		Path confirmed = folders.resolve("loan/events/CONF/event-83.xml");
		for (int i = 0; i < 50 && !Files.exists(confirmed); i++) {
			Thread.sleep(200);
		}
		assertTrue(Files.exists(confirmed));
		// the loan increase kept for retry is sent again and its retry record deleted
		assertEquals("0", await("select count(*) from GTP_INTERFACE_MESSAGE_KEYS where MESSAGE_ID = 90", "0"));
		// booked by the loan system under its transaction id
		assertTrue(value("select BO_TNX_ID from GTP_PRODUCT_LN_TNX where TNX_ID = '26020000000099'").startsWith("T"));
	}

	@Test
	public void autoAcceptanceDaemonAcceptsTheInvoicePayableWhoseDateHasComeAndLeavesTheOther() throws Exception {
		// two invoices payable of DEMOCUST presented by the seller (B9), waiting for the buyer's acceptance (action
		// required 15, cross reference 01 without child): one to be accepted automatically yesterday, one tomorrow
		for (String[] ip : new String[][] { { "IP2601000096", "26010000000096", "current_date - 1", "9601" },
				{ "IP2601000097", "26010000000097", "current_date + 1", "9701" } }) {
			sql("insert into GTP_PRODUCT_PO (BRCH_CODE, REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, PROD_STAT_CODE) "
					+ "values ('00001', '" + ip[0] + "', 2, 'DEMOCUST', 'IP', 'B9')",
					"insert into GTP_PRODUCT_PO_TNX (BRCH_CODE, REF_ID, TNX_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, "
							+ "PROD_STAT_CODE, TNX_TYPE_CODE, TNX_STAT_CODE, ACTION_REQ_CODE, TNX_CUR_CODE, TNX_AMT, "
							+ "AUTOACCEPTANCE_DATE) values ('00001', '" + ip[0] + "', '" + ip[1] + "', 2, 'DEMOCUST', 'IP', "
							+ "'B9', '15', '04', '15', 'USD', 2400, " + ip[2] + ")",
					"insert into GTP_PRODUCT_CROSS_REF_TNX (BRCH_CODE, REF_ID, TNX_ID, PRODUCT_CODE, CROSS_REFERENCE_ID, "
							+ "CHILD_PRODUCT_CODE, CHILD_REF_ID, TYPE_CODE) values ('00001', '" + ip[0] + "', '" + ip[1]
							+ "', 'IP', " + ip[3] + ", 'IP', '" + ip[0] + "', '01')");
		}
		// accepted by the bank's user on the customer's behalf (13/72, status 48), then sent to the bank
		assertEquals("13 72 48 USD 2400", await("select TNX_TYPE_CODE || ' ' || SUB_TNX_TYPE_CODE || ' ' || PROD_STAT_CODE "
				+ "|| ' ' || TNX_CUR_CODE || ' ' || TNX_AMT::integer from GTP_PRODUCT_PO_TNX where REF_ID = 'IP2601000096' and "
				+ "TNX_ID <> '26010000000096'", "13 72 48 USD 2400"));
		String tnx = value("select TNX_ID from GTP_PRODUCT_PO_TNX where REF_ID = 'IP2601000096' and TNX_TYPE_CODE = '13'");
		Path sent = folders.resolve("outgoing/IP2601000096_" + tnx + ".xml");
		for (int i = 0; i < 50 && !Files.exists(sent); i++) {
			Thread.sleep(200);
		}
		assertTrue(sent.toString(), Files.exists(sent));
		assertEquals("48", value("select PROD_STAT_CODE from GTP_PRODUCT_PO where REF_ID = 'IP2601000096'"));
		// its acceptance is the child of the cross reference: the next runs leave it
		assertEquals(tnx, value("select string_agg(distinct CHILD_TNX_ID, ',') from GTP_PRODUCT_CROSS_REF_TNX "
				+ "where REF_ID = 'IP2601000096'"));
		assertEquals("1 B9", value("select count(*) || ' ' || max(PROD_STAT_CODE) from GTP_PRODUCT_PO_TNX "
				+ "where REF_ID = 'IP2601000097'"));
	}

	@Test
	public void refusedUploadIsReportedToTheBankByMail() throws Exception {
		// DEMOCUST/USER attaches a file that the antivirus scan (its simulator's list) finds infected
		CookieHandler.setDefault(new CookieManager());
		call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
		assertEquals(302, call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
				"company=DEMOCUST&username=USER&password=demo1234&nextscreen=GTPHome").getResponseCode());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(read(call("GET", "/portal/screen/GTPHome", null, null)));
		assertTrue(token.find());
		StringBuilder form = new StringBuilder();
		for (String[] field : new String[][] { { "token", token.group(1) }, { "operation", "UPLOAD" },
				{ "att_ref_id", "LC21010000000095" }, { "att_tnx_id", "21010000000095" }, { "attachment_type", "attachment" },
				{ "file_title", "Invoice" } }) {
			form.append("--b\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		form.append("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"eicar.com\"\r\nContent-Type: text/plain"
				+ "\r\n\r\nX5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*\r\n--b--\r\n");
		String refused = read(call("POST", "/portal/screen/GTPUploadScreen", "multipart/form-data; boundary=b", form.toString()));
		assertTrue(refused, refused.contains("'status':'failure'"));
		assertEquals("0", value("select count(*) from GTP_ATTACHMENT_TNX where REF_ID = 'LC21010000000095'"));
		// the bank's CRM address (default.crm.email.address) gets the mail, stored for the mail daemon
		String id = awaitValue("select k.OUTPUT_ID::text from GTP_OUTPUT_CONTENT c join GTP_OUTPUT_KEYS k on "
				+ "k.OUTPUT_ID = c.OUTPUT_ID where k.TYPE_CODE = '99' and convert_from(CONTENT, 'UTF8') like '%eicar.com%'");
		String mail = value("select convert_from(CONTENT, 'UTF8') from GTP_OUTPUT_CONTENT where OUTPUT_ID = " + id);
		assertTrue(mail, mail.contains("<message_to>crm@demobank.example</message_to>")
				&& mail.contains("<message_subject>Malicious file refused</message_subject>")
				&& mail.contains("LC21010000000095") && mail.contains("EICAR test signature"));
		// out of the queue: the mail daemon's own test counts its mails
		sql("delete from GTP_OUTPUT_CONTENT where OUTPUT_ID = " + id, "delete from GTP_OUTPUT_KEYS where OUTPUT_ID = " + id);
	}

	@Test
	public void historicalLoanDaemonBringsTheBorrowersLoansFromTheLoanSystem() throws Exception {
		// the loan system (stand-in data loan/liq_loans.xml) holds DEMOCUST01's active loan LOAN-HIST-0002 (and an inactive
		// one): its ids are kept on the customer reference, then the loan is saved as DEMOCUST's, with its drawdown
		assertEquals("1", await("select count(*) from GTP_PRODUCT_LN where BO_REF_ID = 'LOAN-HIST-0002'", "1"));
		assertEquals("2|DEMOCUST|DEMOCUST|750000.00|Demo Revolving Credit Facility|05/01/2026|05/01/2027",
				value("select COMPANY_ID || '|' || COMPANY_NAME || '|' || ENTITY || '|' || LN_AMT || '|' || BO_FACILITY_NAME || '|' "
						+ "|| to_char(EFFECTIVE_DATE, 'DD/MM/YYYY') || '|' || to_char(LN_MATURITY_DATE, 'DD/MM/YYYY') from GTP_PRODUCT_LN "
						+ "where BO_REF_ID = 'LOAN-HIST-0002'"));
		assertEquals("01", value("select TNX_TYPE_CODE from GTP_PRODUCT_LN_TNX where BO_REF_ID = 'LOAN-HIST-0002' and BO_TNX_ID = 'DDRID0002'"));
		assertEquals("Y", await("select STRING_VALUE from GTP_CUST_REF_OBJECTDATA where REFERENCE = 'DEMOCUST01' and NAME = 'syncflag'", "Y"));
		assertEquals("0", value("select count(*) from GTP_PRODUCT_LN where BO_REF_ID = 'LOAN-HIST-0000'"));
		// with fetch.repricing.historical.data, the loan a repricing made (LOAN-HIST-0003) comes too, with the repricing's
		// transaction (01, sub type 97)
		assertEquals("1", await("select count(*) from GTP_PRODUCT_LN where BO_REF_ID = 'LOAN-HIST-0003'", "1"));
		assertEquals("01 97 250000.00", await("select TNX_TYPE_CODE || ' ' || SUB_TNX_TYPE_CODE || ' ' || TNX_AMT from "
				+ "GTP_PRODUCT_LN_TNX where BO_REF_ID = 'LOAN-HIST-0003' and BO_TNX_ID = 'RPRID0003'", "01 97 250000.00"));
		// the loan transactions of the customer's loans overview list it
		String ref = value("select REF_ID from GTP_PRODUCT_LN where BO_REF_ID = 'LOAN-HIST-0002'");
		CookieHandler.setDefault(new CookieManager());
		call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
		assertEquals(302, call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
				"company=DEMOCUST&username=USER&password=demo1234&nextscreen=GTPHome").getResponseCode());
		String overview = read(call("GET", "/portal/screen/LoanScreen?option=OVERVIEW", null, null));
		assertTrue(overview, java.util.regex.Pattern.compile(">" + ref + "<.{0,400}>Demo Revolving Credit Facility<.{0,200}>750,000.00<")
				.matcher(overview).find());
		// a borrower the loan system does not know is flagged on its reference; no loan is saved for its customer
		assertEquals("Y", await("select STRING_VALUE from GTP_CUST_REF_OBJECTDATA where REFERENCE = 'LYONTEX01' and NAME = "
				+ "'BorrowerReferenceDoesNotExistsInBackOffice'", "Y"));
		assertEquals("0", value("select count(*) from GTP_PRODUCT_LN where COMPANY_ID = 530"));
	}

	@Test
	public void statementJobAttachesTheStatementAskedForDownload() throws Exception {
		// DEMOCUST/USER asks through the REST API for the CSV statement of its current account for the first ten days
		// of December 2026 (SecureEmailScreen, option ASTMT: the request with its account, period and format)
		CookieHandler.setDefault(new CookieManager());
		call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
		assertEquals(302, call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
				"company=DEMOCUST&username=USER&password=demo1234&nextscreen=GTPHome").getResponseCode());
		String request = "{\"accountNumber\":\"0060000001\",\"entity\":\"DEMOCUST\",\"typeOfRequest\":\"N\","
				+ "\"modeOfDownload\":\"CSV\",\"appl_date\":\"" + java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(
						java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "\",\"statement_start_date\":\"01/12/2026\","
				+ "\"statement_end_date\":\"10/12/2026\"}";
		String asked = read(call("POST", "/restportal/requestAccountStatementGeneration", "application/json", request));
		String refId = value("select REF_ID from GTP_PRODUCT_SE_TNX where SUB_PRODUCT_CODE = 'ASTMT' and ACCOUNT_NUMBER = "
				+ "'0060000001' and INP_USER_ID = 2 and STATEMENT_END_DATE = '2026-12-10'");
		assertTrue(asked, refId != null && asked.contains(refId));
		// the job produces it, and the same request then answers with the file attached
		assertEquals("2", await("select FILE_UPLOAD_STATUS from GTP_PRODUCT_SE_TNX where REF_ID = '" + refId + "'", "2"));
		String again = read(call("POST", "/restportal/requestAccountStatementGeneration", "application/json", request));
		String attachmentId = value("select ATTACHMENT_ID from GTP_PRODUCT_SE_TNX where REF_ID = '" + refId + "'");
		assertTrue(again, again.contains("ASTMT-ERROR01") && again.contains("\"statement_attachment_id\":\"" + attachmentId + "\"")
				&& again.contains(refId + "_01_12_2026_10_12_2026.csv"));
		String file = read(call("GET", "/portal/screen/GTPHome/action/GTPDownloadFile/attachmentid/" + attachmentId, null, null));
		assertTrue(file, file.contains("Office rent December") && file.contains("Supplier payment Contoso Ltd"));
		// the list of the statements asked for download (MENU_SE_STATEMENTS) shows it, its file's name downloads it
		String list = read(call("GET", "/portal/screen/SecureEmailScreen?option=STATEMENTS", null, null));
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + refId + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">0060000001<") && row.group().contains(">2<"));
		Matcher link = Pattern.compile("href='([^']*)'>" + refId + "_01_12_2026_10_12_2026.csv<").matcher(row.group());
		assertTrue(row.group(), link.find());
		assertEquals(file, read(call("GET", link.group(1).replace("&amp;", "&"), null, null)));
		// an account that is not the user's is refused, and nothing is asked
		String refused = read(call("POST", "/restportal/requestAccountStatementGeneration", "application/json",
				request.replace("0060000001", "0099999999")));
		assertTrue(refused, refused.contains("\"response\":\"FAILED\""));
		assertEquals("0", value("select count(*) from GTP_PRODUCT_SE_TNX where ACCOUNT_NUMBER = '0099999999'"));
	}

	@Test
	public void mt798DaemonsImportTheCompleteMessageSetOfTheBank() throws Exception {
		// a file of the bank: its MT798 set on a guarantee (index 762, then the MT760 it envelopes: 2 messages under the
		// bank's reference 21P) and the index of another set whose second message has not come
		String head = "{1:F01BANKSGSGAXXX0000000000}{2:O7981200261215DEMOGB22AXXX00000000002612151200N}{4:";
		String index = String.join("\r\n", head, ":20:10090700052559", ":12:762", ":77E:", ":27A:1/2",
				":21A:BG12070000007321", ":21P:BOBG7620001", ":20:BOBG7620001", ":21:BG12070000007321",
				":79:MT762 of BG12070000007321", "-}");
		String details = String.join("\r\n", head, ":20:10090700052559", ":12:760", ":77E:", ":27A:2/2",
				":21A:BG12070000007321", ":21P:BOBG7620001", ":20:BOBG7600001", ":21:BG12070000007321", ":32B:USD1000,00",
				":79:MT760 of BG12070000007321", "-}");
		Files.write(folders.resolve("mt798.fin"), String.join("$", index, details, index.replace("7321", "7399")
				.replace(":21P:BOBG7620001", ":21P:BOBG7620099")).getBytes(StandardCharsets.US_ASCII));
		Files.move(folders.resolve("mt798.fin"), folders.resolve("swift/incoming/mt798.fin"));
		// the reporting of the guarantee (tnx type 15), its two messages marked as extracted
		assertEquals("15", await("select string_agg(TNX_TYPE_CODE, ',') from GTP_PRODUCT_BG_TNX where REF_ID = 'BG12070000007321'",
				"15"));
		assertEquals("762,760", await("select string_agg(k.KEY_2, ',' order by k.OUTPUT_ID) from GTP_OUTPUT_KEYS k join "
				+ "GTP_OUTPUT_EXTRACTION e on e.OUTPUT_ID = k.OUTPUT_ID where k.KEY_4 = 'BOBG7620001' and e.EXTRACTOR = "
				+ "'swiftin'", "762,760"));
		// the incomplete set is kept and waits
		assertEquals("1", value("select count(*) from GTP_OUTPUT_KEYS where TYPE_CODE = '03' and SUB_TYPE_CODE = '05' and "
				+ "KEY_4 = 'BOBG7620099'"));
		assertEquals("0", value("select count(*) from GTP_PRODUCT_BG_TNX where REF_ID = 'BG12070000007399'"));
	}

	@Test
	public void ftsDaemonMarksTheAttachmentWhoseDeliveryTheNetworkNotifies() throws Exception {
		// an export LC sent to the bank, its SWIFT file attached under the MUR 210100000000961 (transaction id + 1) and
		// kept by the document management system
		Files.createDirectories(folders.resolve("dms/dn1"));
		Files.write(folders.resolve("dms/dn1/SWIFT.txt"), "MT700".getBytes(StandardCharsets.US_ASCII));
		sql("insert into GTP_PRODUCT_EL (REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, BRCH_CODE, PROD_STAT_CODE) values "
				+ "('EL21010000000096', 2, 'DEMOCUST', 'EL', '00001', '03')",
				"insert into GTP_PRODUCT_EL_TNX (REF_ID, TNX_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, BRCH_CODE, TNX_TYPE_CODE, "
						+ "TNX_STAT_CODE, PROD_STAT_CODE, LC_CUR_CODE, LC_AMT) values ('EL21010000000096', '21010000000096', 2, "
						+ "'DEMOCUST', 'EL', '00001', '01', '04', '03', 'USD', 700)",
				"insert into GTP_ATTACHMENT_TNX (ATTACHMENT_ID, REF_ID, TNX_ID, BRCH_CODE, COMPANY_ID, TYPE, TITLE, FILE_NAME, "
						+ "DESCRIPTION, DOC_ID, MIME_TYPE, STATUS, UPLOAD_DATE) values (50, 'EL21010000000096', "
						+ "'21010000000096', '00001', 2, '02', 'SWIFT', 'SWIFT.txt', '210100000000961', 'dn1', "
						+ "'text/plain', null, now())");
		Files.write(folders.resolve("fts/download/dn.fin"), ("{1:F01DEMOGB22AXXX0000000000}{2:O0111200261215BANKSGSGAXXX0000000000"
				+ "2612151200N}{4:{175:1200}{106:261215DEMOGB22AXXX0000000000}{108:210100000000961}}").getBytes(StandardCharsets.US_ASCII));
		assertEquals("07", await("select STATUS from GTP_ATTACHMENT_TNX where REF_ID = 'EL21010000000096' and DESCRIPTION = "
				+ "'210100000000961'", "07"));
	}

	@Test
	public void ftsDaemonMarksTheTransactionsWhoseMessagesTheNetworkAcknowledgesOrRefuses() throws Exception {
		// two import LCs sent to the bank (sub status 24: waiting for the acknowledgement), their MT700s under the MURs
		// transaction id + 1
		for (String n : new String[] { "97", "98" }) {
			sql("insert into GTP_PRODUCT_LC (REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, BRCH_CODE, PROD_STAT_CODE) values "
					+ "('LC210100000000" + n + "', 2, 'DEMOCUST', 'LC', '00001', '03')",
					"insert into GTP_PRODUCT_LC_TNX (REF_ID, TNX_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, BRCH_CODE, "
							+ "TNX_TYPE_CODE, TNX_STAT_CODE, SUB_TNX_STAT_CODE, PROD_STAT_CODE, LC_CUR_CODE, LC_AMT) values "
							+ "('LC210100000000" + n + "', '210100000000" + n + "', 2, 'DEMOCUST', 'LC', '00001', '01', '04', "
							+ "'24', '03', 'USD', 700)");
		}
		// the network's ACK ({451:0}) of the first, its NAK ({451:1}, error T27) of the second, each followed by the message
		for (String n : new String[] { "97", "98" }) {
			Files.write(folders.resolve("fts/download/ack" + n + ".fin"), ("{1:F21DEMOBANKAXXX0000000000}{4:{177:2612151200}"
					+ ("97".equals(n) ? "{451:0}" : "{451:1}{405:T27}") + "{108:210100000000" + n + "1}}"
					+ "{1:F01DEMOBANKAXXX0000000000}{2:I700DEMOGB22XXXXN2}{3:{113:XXXX}{108:210100000000" + n + "1}}{4:\r\n"
					+ ":27:1/1\r\n:40A:IRREVOCABLE\r\n:20:LC210100000000" + n + "\r\n:32B:USD700,00\r\n-}")
							.getBytes(StandardCharsets.US_ASCII));
		}
		assertEquals("14/03", await("select SUB_TNX_STAT_CODE || '/' || PROD_STAT_CODE from GTP_PRODUCT_LC_TNX where "
				+ "REF_ID = 'LC21010000000097'", "14/03"));
		assertEquals("25/F3", await("select SUB_TNX_STAT_CODE || '/' || PROD_STAT_CODE from GTP_PRODUCT_LC_TNX where "
				+ "REF_ID = 'LC21010000000098'", "25/F3"));
	}

	@Test
	public void feesAndBillingJobWritesTheCustomersWithTheirChargeAccount() throws Exception {
		// FABScheduler: the customer companies (type 03) with a reference and a charge account, through SubmitFABData
		String file = awaitFile(folders.resolve("fab"), "DEMOCUST");
		assertTrue(file, file.contains("<customer_charge_act_no>0060000009</customer_charge_act_no>")
				&& file.contains("<customer_abbv_name>DEMOCUST</customer_abbv_name>") && file.contains("<ref_id>FBCC_"));
		// once a day: the job's last run is kept
		assertEquals("1", await("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P600' and KEY_2 = 'FABScheduler'", "1"));
	}

	@Test
	public void analyticsJobExportsTheLogInsSinceItsLastRun() throws Exception {
		// FBIScheduler: the users and the companies that logged in since yesterday (its last run), through SubmitFBIData
		String file = awaitFile(folders.resolve("fbi"), "DEMOCUST");
		assertTrue(file, file.contains("DEMOCUST") && file.contains("DEMOBANK"));
		assertEquals(to_day(), await("select DATA_1 from GTP_PARAM_DATA where PARM_ID = 'P600' and KEY_1 = '61'", to_day()));
	}

	@Test
	public void bicDirectoryDaemonLoadsTheDroppedDirectory() throws Exception {
		String line = "FI\tA\tUOVBSGSGXXX\tXXX\tUNITED OVERSEAS BANK LIMITED\tHEAD OFFICE\tSINGAPORE\t\t\t\t"
				+ "80 RAFFLES PLACE\t\t\t\t048624\tSINGAPORE\n";
		Files.write(folders.resolve("BIC_DIRECTORY.txt"), line.getBytes(StandardCharsets.UTF_8));
		Files.move(folders.resolve("BIC_DIRECTORY.txt"), folders.resolve("swiftbic/incoming/BIC_DIRECTORY.txt"));
		assertEquals("UOVB SG UNITED OVERSEAS BANK LIMITED", await("select BANK_CODE || ' ' || COUNTRY || ' ' || BANK_NAME "
				+ "from GTP_BANK_DATA where BIC = 'UOVBSGSGXXX'", "UOVB SG UNITED OVERSEAS BANK LIMITED"));
		// a file with a bad line is refused: the loaded directory stays, the file goes to the error folder
		Files.write(folders.resolve("BIC_BAD.txt"), (line.replace("UOVB", "DBSS") + "FI\tA\tSHORT\n")
				.getBytes(StandardCharsets.UTF_8));
		Files.move(folders.resolve("BIC_BAD.txt"), folders.resolve("swiftbic/incoming/BIC_BAD.txt"));
		for (int i = 0; i < 150 && folders.resolve("swiftbic/error").toFile().list().length == 0; i++) {
			Thread.sleep(200);
		}
		assertEquals(1, folders.resolve("swiftbic/error").toFile().list().length);
		assertEquals("UOVBSGSGXXX", value("select string_agg(BIC, ',') from GTP_BANK_DATA where ID like 'SWF%'"));
	}

	private static String to_day() {
		return new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
	}

	/** The content of the first file of the folder that holds the text, or all the folder's files after 30 seconds. */
	private static String awaitFile(Path folder, String text) throws Exception {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			all.setLength(0);
			for (File f : folder.toFile().listFiles()) {
				String content = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				if (content.contains(text)) {
					return content;
				}
				all.append(f.getName()).append(": ").append(content).append('\n');
			}
			Thread.sleep(200);
		}
		return all.toString();
	}

	private static HttpURLConnection call(String method, String path, String type, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestMethod(method);
		con.setRequestProperty("Accept-Language", "en");
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", type);
			con.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		try (java.io.InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/** The first value of the query once it is not null, or null after 30 seconds. */
	private static String awaitValue(String query) throws Exception {
		String found = value(query);
		for (int i = 0; i < 150 && found == null; i++) {
			Thread.sleep(200);
			found = value(query);
		}
		return found;
	}

	/** The first value of the query once it is the expected one, or the last one read after 30 seconds. */
	private static String await(String query, String expected) throws Exception {
		String found = value(query);
		for (int i = 0; i < 150 && !expected.equals(found); i++) {
			Thread.sleep(200);
			found = value(query);
		}
		return found;
	}

	private static String value(String query) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static void sql(String... statements) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			for (String statement : statements) {
				st.execute(statement);
			}
		}
	}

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

	@Test
	public void retryDaemonReportsItsRunDone() throws Exception {
		com.oblatro.portal.core.daemon.Daemon daemon = com.oblatro.portal.core.services.daemonfactory.DaemonFactory
				.getDaemon(new com.oblatro.portal.core.daemon.DaemonEntry("retryinterfacedaemon", null, 0L));
		// run every second: between two runs it reports the last one gone through and done
		for (int i = 0; i < 150 && (daemon.getResult() != 1 || daemon.getStatus() != 2); i++) {
			Thread.sleep(200);
		}
		assertEquals(1, daemon.getResult());
		assertEquals(2, daemon.getStatus());
	}

	@Test
	public void opicsDaemonImportsTheCurrencyNameWithAnEscapedAmpersand() throws Exception {
		MessageBroker.send("<currency_records><currency_record><brch_code>00001</brch_code><iso_code>TTD</iso_code>"
				+ "<name>Trinidad &amp; Tobago Dollar</name><major_name>Dollar</major_name><minor_name>Cent</minor_name>"
				+ "<decimal_number>2</decimal_number><parity>1</parity><princ_country_code>TT</princ_country_code>"
				+ "</currency_record></currency_records>", "portal.opics.incoming");
		assertEquals("Trinidad & Tobago Dollar", awaitValue("select NAME from GTP_MASTER_CURRENCY where ISO_CODE = 'TTD'"));
	}
}
