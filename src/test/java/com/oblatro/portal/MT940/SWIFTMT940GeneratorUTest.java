/*
 * Checks the MT940 field builders in Functions against a sample account statement XML resource.
 * Each test parses the shared resource stream and compares the generated text of one SWIFT field
 * (25, 60A, 62A, 61) with a fixed expected string. JUnit creates a new test instance for each test
 * method, so every test reads a freshly opened stream.
 */
package com.oblatro.portal.MT940;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.interfaces.components.swift.Functions;
import com.oblatro.portal.interfaces.components.swift.MTSubTag;
import com.oblatro.portal.interfaces.components.swift.SWIFTMT940Generator;
import com.oblatro.portal.mt798.MT798OutgoingDTest;

import java.io.InputStream;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.w3c.dom.Document;

public class SWIFTMT940GeneratorUTest extends BaseTurbineTest{
	
	/**
	 * The path starts with "/", so MT798OutgoingDTest only supplies the class loader for the
	 * lookup.
	 */
	InputStream fis = MT798OutgoingDTest.class.getResourceAsStream("/resources/mt940/mt940AccountStatement.xml");
	
	@Test
	public void testAccountClosingbalance() throws Exception{
		
		String xmlString = IOUtils.toString(fis);
		Document doc = XMLUtils.parse(xmlString);
		SWIFTMT940Generator generator = new SWIFTMT940Generator();
		// The expected 62A value follows the SWIFT layout of debit/credit mark, YYMMDD date,
		// currency and amount with a comma decimal: "C" + "140501" + "SGD" + "12511,50" for the
		// XML's 12,511.50.
		String closingBal = "C140501SGD12511,50";
		MTSubTag mt = new MTSubTag();
		mt.setName("62A");
		
		// The null argument and the repeated tag name are passed the same way in every test here.
		String result = Functions.fncAccountClosingBalance(doc, null, "OUTGOING", "62A", "62A", "940", "SWIFT", mt, generator);
		
		Assert.assertEquals(closingBal, result);
	}
	
	@Test
	public void testAccountNo() throws Exception{
		
		String xmlString = IOUtils.toString(fis);
		Document doc = XMLUtils.parse(xmlString);
		// Field 25 is expected to be the bare account number, with no mark, date or currency.
		String accountNo = "11111111111111";
		SWIFTMT940Generator generator = new SWIFTMT940Generator();
		MTSubTag mt = new MTSubTag();
		mt.setName("25");
		
		String result = Functions.fncAccountNoAccountStatement(doc, null, "OUTGOING", "25", "25", "940", "SWIFT", mt, generator);
		
		Assert.assertEquals(accountNo, result);
	}
	
	@Test
	public void testAccountOpeningbalance() throws Exception{
		
		String xmlString = IOUtils.toString(fis);
		Document doc = XMLUtils.parse(xmlString);
		// The XML's 15,600.60 opening balance becomes "15600,60", with the thousands separator
		// dropped.
		String openingBal = "C140501SGD15600,60";
		SWIFTMT940Generator generator = new SWIFTMT940Generator();
		MTSubTag mt = new MTSubTag();
		mt.setName("60A");
		
		String result = Functions.fncAccountOpeningBalance(doc, null, "OUTGOING", "60A", "60A", "940", "SWIFT", mt, generator);
		
		Assert.assertEquals(openingBal, result);
	}
	
	@Test
	public void testLargeAccountBalances() throws Exception{
		
		// Balances of 25 million have more digits than an int holds.
		Document doc = XMLUtils.parse(IOUtils.toString(fis).replace("15,600.60", "25,000,000.00").replace("12,511.50", "25,000,000.00"));
		SWIFTMT940Generator generator = new SWIFTMT940Generator();
		MTSubTag mt = new MTSubTag();
		
		Assert.assertEquals("C140501SGD25000000,00", Functions.fncAccountOpeningBalance(doc, null, "OUTGOING", "60A", "60A", "940", "SWIFT", mt, generator));
		Assert.assertEquals("C140501SGD25000000,00", Functions.fncAccountClosingBalance(doc, null, "OUTGOING", "62A", "62A", "940", "SWIFT", mt, generator));
	}
	
	@Test
	public void testAccountStatement() throws Exception{
		
		String xmlString = IOUtils.toString(fis);
		Document doc = XMLUtils.parse(xmlString);
		SWIFTMT940Generator generator = new SWIFTMT940Generator();
		// The first entry has no ":61:" prefix, but each later entry does. The lines end in SWIFT's
		// CRLF, the last one's line feed left to the sub-tag.
		String stmt = "1405010501CD1100,00NTRFROS01117//PAYMENTS2\r\nThird party transfer\r\n" +
						":61:1405010501DD2200,00NTRFROS01117//PAYMENTS1\r\nINTERNAL FUNDS TRANSFER\r\n" +
						":61:1405010501CD1100,00NTRFROS01117//PAYMENTS2\r\nThird party transfer\r\n" +
						":61:1405010501DD2200,00NTRFROS01117//PAYMENTS1\r\nINTERNAL FUNDS TRANSFER\r";
		MTSubTag mt = new MTSubTag();
		mt.setName("61");
		
		String result = Functions.fncAccountStatement(doc, null, "OUTGOING", "61", "61", "940", "SWIFT", mt, generator);
		
		Assert.assertEquals(stmt, result);
	}
}
