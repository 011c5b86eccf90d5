/*
 * Loads a sample approve/reject widget JSON payload from the test classpath and passes its text to
 * the widget utility's setter, together with an empty list to collect widget entries and a null
 * third argument. The test succeeds when no exception escapes that call.
 */
package com.oblatro.portal.beneficiary.externalapi;

import com.oblatro.portal.interfaces.components.BeneficiaryApproveRejectWidgetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeneficiaryApproveRejectWidgetUtilsTest {
	private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryApproveRejectWidgetUtilsTest.class);

    @Test
    public final void testsetBeneApproveRejectWidgetData() throws Exception {
    	List<JSONObject> beneApproveRejectWidgetData = new CopyOnWriteArrayList<>();
    	final InputStream testFile=BeneficiaryApproveRejectWidgetUtilsTest.class.getResourceAsStream("/resources/beneApproveRejectWidgetSample.json");
    	String jsonPayResponse = null;
    	try {
    		// An IOException here is only logged, so jsonPayResponse stays null and that null is
    		// what the utility then receives.
    		jsonPayResponse = IOUtils.toString(testFile);
    	} catch (IOException e) {
    		LOG.error("Error in BeneficiaryApproveRejectWidgetUtilsTest test");
    	}

    	BeneficiaryApproveRejectWidgetUtils.setBeneApproveRejectWidgetData(jsonPayResponse, beneApproveRejectWidgetData, null);
    }
}
