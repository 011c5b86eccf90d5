/*
 * Checks that getSubDomainName returns the label bank1 from hosts with and without a www prefix
 * and with varied suffixes, results that depend on the subdomain.regex configuration. The class is
 * marked @Ignore, so JUnit skips every test in it.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.test.BaseTurbineTest;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

/**
 * This class is Test class for PatternCompileUtils.
 *
 */

@Ignore
public class PatternCompileUtilsTest extends BaseTurbineTest{
	
	@Test
	public void testPatternCompileUtilsForString1() {
		String subdomainName1 = "bank1.tradechannel.com";
		String result = PatternCompileUtils.getSubDomainName(subdomainName1);
		Assert.assertEquals("bank1", result);
	} 
	@Test
	public void testPatternCompileUtilsForString2() {
		// Because the method returns the first dot-separated label of the captured group, the
		// configured pattern must start its group after the www label for this case to pass.
		String subdomainName1 = "www.bank1.my.tradechannel.com";
		String result = PatternCompileUtils.getSubDomainName(subdomainName1);
		Assert.assertEquals("bank1", result);
	} 
	@Test
	public void testPatternCompileUtilsForString3() {
		String subdomainName1 = "www.bank1.my.tradechannel.my.com";
		String result = PatternCompileUtils.getSubDomainName(subdomainName1);
		Assert.assertEquals("bank1", result);
	} 
	@Test
	public void testPatternCompileUtilsForString4() {
		String subdomainName1 = "www.bank1.my.tradechannel.my.cloud";
		String result = PatternCompileUtils.getSubDomainName(subdomainName1);
		Assert.assertEquals("bank1", result);
	} 
	@Test
	public void testPatternCompileUtilsForString5() {
		String subdomainName1 = "www.bank1.my.tradechannel.my.co.in";
		String result = PatternCompileUtils.getSubDomainName(subdomainName1);
		Assert.assertEquals("bank1", result);
	} 
	
	@Test
	public void testPatternCompileUtilsForString6() {
		String subdomainName1 = "www.bank1.my.tradechannel.my.co.in";
		String result = PatternCompileUtils.getSubDomainName(subdomainName1);
		Assert.assertEquals("bank1", result);
	} 
}
