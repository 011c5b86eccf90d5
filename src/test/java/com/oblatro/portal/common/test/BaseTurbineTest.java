package com.oblatro.portal.common.test;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.torque.Torque;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.TurbineConfig;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;

/**
 * Base class for Turbine unit testing.
 * <p>
 * Subclasses should extend this. It is the responsibility of the
 * subclass to implement all the test cases. This is purely a set up
 * class.
 * </p>
 *
 *
 */
public class BaseTurbineTest {

    /**
     * The key for command line property that specifies configuration file.
     */
    public static final String CONFIGURATION = "configuration";

    /**
     * The default configuration file.
     */
    public static final String DEFAULT_CONFIGURATION = "test/conf/configuration.xml";

    /**
     * The turbine configuration set in the startup method and used in
     * the shutdown.
     */
    private static TurbineConfig config = null;

    /**
     * Shut down turbine.
     */
    @AfterClass
    public static void shutdown() {
        // Runs once after every test in the class and releases the Turbine configuration built by
        // startup.
        config.dispose();
    }

    /**
     * Start Turbine
     */
    @BeforeClass
    public static void startup() {
        try {
            // Read the configuration file from the command line.
            Map map = new HashMap();
            // A -Dconfiguration system property overrides the path; otherwise
            // test/conf/configuration.xml is read relative to the working directory.
            map.put(CONFIGURATION, System.getProperties().getProperty(
                    CONFIGURATION, DEFAULT_CONFIGURATION));


            // Initialize the configuration.
            config = new TurbineConfig(new File(".").getAbsolutePath(), map, map);
            config.initialize();

            // Torque reads Turbine's configuration, so this must come after config.initialize().
            Torque.init(Turbine.getConfiguration());
        } catch (Exception e) {
            // Any startup exception fails the class here, so no test runs against a half-started
            // Turbine.
            Assert.fail(e.getMessage());
        }
    }
}
