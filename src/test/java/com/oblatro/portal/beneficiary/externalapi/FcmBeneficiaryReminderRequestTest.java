/*
 * Sends an alert code through the reminder request model's setter and getter and asserts that the
 * same string comes back.
 */
package com.oblatro.portal.beneficiary.externalapi;

import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryReminderRequest;

import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FcmBeneficiaryReminderRequestTest {

    private static final Logger LOG = LoggerFactory.getLogger(FcmBeneficiaryReminderRequestTest.class);

    @Test
    public void testFcmBeneficiaryReminderRequest()
    {
        LOG.info("test method of FcmBeneficiaryReminderRequestTest");
        FcmBeneficiaryReminderRequest test = new FcmBeneficiaryReminderRequest();
        test.setAlertCode("testString");
        // equals compares content, so a getter that returns a different String object with the
        // same characters still passes.
        Assert.assertTrue(test.getAlertCode().equals("testString"));
    }
}
