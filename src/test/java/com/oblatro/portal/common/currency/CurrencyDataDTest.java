/*
 * Tests CurrencyData amount conversion and Utils.spellout inside the Turbine setup from
 * BaseTurbineTest. Conversion is reached through the bank-aware overload with a null bank. The two
 * Currency fields are shared by the tests, and each test sets their ISO codes before converting.
 */
package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CurrencyDataDTest extends BaseTurbineTest {

    Currency bookedBalanceCurCode = new Currency();
    Currency calcCurCode = new Currency();

    @Before
    public void initialize() {

    }

    @Test
    public void testConvertAmountDifferentCurrency() {
        // Prepare data
        BigDecimal bookedBalanceAmt = BigDecimal.TEN;
        // The test checks only that the USD to SGD result differs from 10, not any particular
        // rate. Rates for both currencies must therefore be available to the BoardRateService.
        bookedBalanceCurCode.setIso_code(new StringField("USD"));
        calcCurCode.setIso_code(new StringField("SGD"));

        try {
            BigDecimal val = CurrencyData.convertAmount(bookedBalanceAmt, bookedBalanceCurCode, calcCurCode, null);

            // Validation
            Assert.assertFalse(val.equals(BigDecimal.TEN));
        } catch (GTPException e) {
            // Report the exception error msg
            Assert.fail(" Exception not expected thrown" + e.getMessage());

        } catch (RateNotFoundException e) {
            // Report the exception error msg
            Assert.fail(" Exception not expected thrown" + e.getMessage());

        }

    }

    @Test
    public void testConvertAmountSameCurrency() {
        // Prepare data
        BigDecimal bookedBalanceAmt = BigDecimal.TEN;
        // BigDecimal.equals compares scale as well as value. A same-currency result of 10.00 would
        // fail, so conversion must return the amount with scale 0.
        bookedBalanceCurCode.setIso_code(new StringField("SGD"));
        calcCurCode.setIso_code(new StringField("SGD"));

        // Processing
        try {
            BigDecimal val = CurrencyData.convertAmount(bookedBalanceAmt, bookedBalanceCurCode, calcCurCode, null);

            // Validation
            Assert.assertTrue(val.equals(BigDecimal.TEN));
        } catch (GTPException e) {
            // Report the exception error msg
            Assert.fail(" Exception not expected thrown" + e.getMessage());

        } catch (RateNotFoundException e) {
            // Report the exception error msg
            Assert.fail(" Exception not expected thrown" + e.getMessage());

        }
    }

    @Test
    public void testSpellout() {

        // The BHD amount has three decimals, which are spelled out as the fils part. The USD
        // amount's .00 must produce no minor-unit words.
        BigDecimal amt1 = new BigDecimal("232.789");
        BigDecimal amt2 = new BigDecimal("1234567891234.00");
        BigDecimal amt3 = new BigDecimal("78945");

        try {
            String val1 = Utils.spellout("en", amt1, "BHD");
            String val2 = Utils.spellout("en", amt2, "USD");
            String val3 = Utils.spellout("en", amt3, "SGD");
            // Case is ignored, but the word order, hyphens and currency names must match exactly
            // for all three amounts.
            boolean result = val1.equalsIgnoreCase("two hundred thirty-two dinar and seven hundred eighty-nine fils")
                    && val2
                            .equalsIgnoreCase("one trillion two hundred thirty-four billion five hundred sixty-seven million eight hundred ninety-one thousand two hundred thirty-four United States dollar")
                    && val3.equalsIgnoreCase("seventy-eight thousand nine hundred forty-five Singapore dollar");
            Assert.assertTrue(result);

        } catch (Exception e) {
            Assert.fail(" Exception not expected thrown" + e.getMessage());
        }
    }

}
