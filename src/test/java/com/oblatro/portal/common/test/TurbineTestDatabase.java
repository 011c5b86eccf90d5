package com.oblatro.portal.common.test;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.flywaydb.core.Flyway;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Listener of the surefire run of the tests that start Turbine and Torque (BaseTurbineTest, see the pom): before
 * they run, it applies the Flyway migrations (db/migration) to the database of the command-line runs'
 * configuration, which test/conf/configuration.xml reads, since the launchers' configuration does not migrate it.
 */
public class TurbineTestDatabase extends RunListener {

	private static final String PROPERTIES = "config/incoming/TurbineResources.properties";

	private static final String CONNECTION = "torque.dsfactory.default.connection.";

	@Override
	public void testRunStarted(Description description) throws Exception {
		migrate();
	}

	/**
	 * Applies the Flyway migrations to the database of the command-line runs' configuration.
	 */
	public static void migrate() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(PROPERTIES)) {
			properties.load(in);
		}
		Flyway flyway = new Flyway();
		flyway.setDataSource(properties.getProperty(CONNECTION + "url"), properties.getProperty(CONNECTION + "user"),
				properties.getProperty(CONNECTION + "password"));
		flyway.setLocations("classpath:db/migration");
		flyway.setBaselineOnMigrate(true);
		flyway.migrate();
	}
}
