package com.oblatro.portal.interfaces.mobi;

import static org.junit.Assert.assertTrue;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * mhubxmlout, run as MOBIMessagingUTest names it: a transfer for the mobile banking hub is written as one XML file in
 * outgoing/mhub, with the transfer's values.
 */
public class MHUBOutgoingTest extends BaseTurbineTest {

	@Test
	public void transferForTheMobileHubIsWrittenWithItsValues() throws Exception {
		Interfaces.getInterface("mhubxmlout").run(MockObjects.mockFundTransferFile("INT"));

		File file = new File("outgoing/mhub", "FT70011234567890_70010112345678.xml");
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		file.delete();
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<ref_id>FT70011234567890</ref_id>")
				&& xml.contains("<sub_product_code>INT</sub_product_code>") && xml.contains("<ft_cur_code>EUR</ft_cur_code>"));
	}
}
