/*
 * Checks that the antivirus broker reports the same DEFAULT implementation class as the Turbine
 * configuration, fetching the broker once for the class and shutting it down afterwards.
 */
package com.oblatro.portal.services.antivirus;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.test.BaseTurbineTest;

import org.apache.turbine.Turbine;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests that the AntivirusBrokerService is functional
 */
public class AntiVirusServiceDTest extends BaseTurbineTest{

	private static AntivirusBrokerService scanServiceBroker;
	
	@BeforeClass
	public static void setupTest() {
		scanServiceBroker = GTPSecurityCheck.getAntivirusBrokerService();
	}
	
	@AfterClass
	public static void teardownTest() {
		scanServiceBroker.shutdown();
	}
	
	@Test
	public void testDefaultImplementationClass()
	{
			// The expected value is read directly from the configuration key for the DEFAULT
			// implementation.
			String defaultClassNameFromConfig = Turbine.getConfiguration().getString("services.AntivirusBrokerService.DEFAULT.implementation.class");
			String defaultClassNameImpl = scanServiceBroker.getImplementationClassName("DEFAULT");
			
			Assert.assertEquals(defaultClassNameFromConfig, defaultClassNameImpl);
	}
	
	
}
