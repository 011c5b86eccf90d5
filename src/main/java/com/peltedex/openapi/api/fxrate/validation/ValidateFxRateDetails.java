/*
 * Validates an FX rate request: the amount's format and that it is non-zero, plus both currency
 * codes. Each failure carries a message localized to the user's language, and all of them are
 * thrown together in one ValidationFieldException. A null amount skips both amount checks.
 */
package com.peltedex.openapi.api.fxrate.validation;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Validates the input of an FX rate request.
 */
public class ValidateFxRateDetails {

  /**
   * user must be non-null whenever a failure is added, since its language is read then.
   */
  public static void inputValidation(GTPUser user, String fromCurrency, String toCurrency, String amount) {
    List<ValidationFailure> vf = new ArrayList<>();
    if (amount != null && !amount.isEmpty()) {
      // Splits on a literal dot; "12." gives one element because trailing empty strings are
      // dropped.
      String[] array = amount.split("\\.");
      // A number with at most 18 integer digits, at most 3 decimals, and not negative. For
      // example, "1234.567" passes and "1.2345" fails.
      if (!NumberUtils.isNumber(amount) || array[0].length() > 18 || NumberUtils.toDouble(amount) < 0 ||
          array.length > 1 && array[1].length() > 3) {
        ValidationFailure fail = new ValidationFailure();
        fail.setField("amount");
        fail.setDescription(Localization.getGTPString(user.getLanguage(), "INCORRECT_AMOUNT_FORMAT"));
        vf.add(fail);
      }
    }
    // This runs independently of the format check, so "abc" adds both failures, "0" adds only this
    // one, and "" fails here while skipping the format check.
    if (amount != null && !validateAmount(amount)) {
      ValidationFailure fail = new ValidationFailure();
      fail.setField("amount");
      fail.setDescription(Localization.getGTPString(user.getLanguage(), "INCORRECT_AMOUNT"));
      vf.add(fail);
    }

    // A currency passes if either check accepts it.
    if (!ValidationUtils.validateCurrency(fromCurrency) && !validateCurrency(fromCurrency)) {
      ValidationFailure fail = new ValidationFailure();
      fail.setField("fromCurrency");
      fail.setDescription(Localization.getGTPString(user.getLanguage(), "INCORRECT_FROM_CURRENCY"));
      vf.add(fail);
    }

    if (!ValidationUtils.validateCurrency(toCurrency) && !validateCurrency(toCurrency)) {
      ValidationFailure fail = new ValidationFailure();
      fail.setField("toCurrency");
      fail.setDescription(Localization.getGTPString(user.getLanguage(), "INCORRECT_TO_CURRENCY"));
      vf.add(fail);
    }

    // Failures are reported together rather than stopping at the first.
    if (vf.size() > 0) {
      throw new ValidationFieldException(vf);
    }
  }

  /**
   * Double.parseDouble also accepts forms such as "1e3"; "0.00" parses to zero and is rejected. A
   * null amount throws NullPointerException, which is not caught here.
   */
  public static boolean validateAmount(String amount) throws ValidationFieldException {

    boolean numeric = true;
    try {
      Double d = Double.parseDouble(amount);
      if (d == 0) {
        numeric = false;
      }
    } catch (NumberFormatException e) {
      numeric = false;
    }
    return numeric;
  }

  public static boolean validateCurrency(String cur) throws ValidationFieldException {
    // A length of 3 already implies non-empty; "EURO" returns false without calling the library.
    if (!cur.isEmpty() && cur.length() == 3) {
      return ValidationUtils.validateCurrency(cur);
    } else {
      return false;
    }
  }
}
