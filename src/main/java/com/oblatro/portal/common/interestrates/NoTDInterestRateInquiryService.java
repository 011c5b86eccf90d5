package com.oblatro.portal.common.interestrates;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Dummy implementation of the TDInterestRateInquiryService.
 * 
 */
public class NoTDInterestRateInquiryService extends TurbineBaseService implements TDInterestRateInquiryService
{

  /**
   * Gets JSON object containing the details of the interest rates.
   * 
   * @param data The RunData object.
   * @return The JSON Object containing the interest rates details.
   * @throws Exception If anything goes wrong.
   */
  @Override
  public JSONObject getDetails(final RunData data) throws Exception
  {
    // Returns a new empty object on every call and never null, so callers can read it without a
    // null check.
    return new JSONObject();
  }

  /**
   * Checks if the interest rate inquiry is enabled.
   * 
   * @return True is TD interest rate inquiry is enabled. False otherwise.
   */
  @Override
  public boolean isInterestRateInquiryEnabled()
  {
    // Always returns false, so inquiry stays disabled while this implementation is registered.
    return false;
  }

}
