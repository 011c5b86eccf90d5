package com.oblatro.portal.common.interestrates;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Base interface for Term Deposit interest rate inquiry functionality.
 * 
 */
public interface TDInterestRateInquiryService
{
  /** Registered service name. */
  String SERVICE_NAME = "TDInterestRateInquiryService";

  /**
   * Gets JSON object containing the details of the interest rates.
   * 
   * @param data The RunData object.
   * @return The JSON Object containing the interest rates details.
   * @throws Exception If anything goes wrong.
   */
  JSONObject getDetails(RunData data) throws Exception;

  /**
   * Checks if TD interest rate inquiry is enabled.
   * 
   * @return True if TD interest rate inquiry is enabled, false otherwise.
   */
  boolean isInterestRateInquiryEnabled();
}
