/*
 * Checks that Utils.stringISODateTime turns day/month/year text with a 24-hour time into ISO 8601
 * form, keeping the clock time and adding a Z suffix.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.test.BaseTurbineTest;

import org.junit.Assert;
import org.junit.Test;

public class UtilsDtest extends BaseTurbineTest {

    @Test
    public void testStringISODateTime() {
        String expected = "2019-07-29T15:01:02Z";
        String result = stringISODateTime();
        Assert.assertEquals(expected, result);
    }

    public String stringISODateTime() {

        String inpDttm = "29/07/2019 15:01:02";

        String result = null;

        result = Utils.stringISODateTime(inpDttm);
        return result;
    }
}
