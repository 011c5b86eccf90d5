package com.oblatro.portal.common.interestrates;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Manager for Term Deposit interest rate inquiries.
 * 
 */
public class TDInterestRateInquiry
{

  /**
   * Gets JSON object containing the details of the interest rates.
   * 
   * @param data The RunData object.
   * @return The JSON Object containing the interest rates details.
   * @throws Exception If anything goes wrong.
   */
  public static JSONObject getTDInterestRateDetails(final RunData data) throws Exception
  {
    // The service is looked up by SERVICE_NAME on every call. Whatever is registered under that
    // name must implement TDInterestRateInquiryService, or the cast throws ClassCastException.
    TDInterestRateInquiryService service = (TDInterestRateInquiryService) TurbineServices
        .getInstance().getService(TDInterestRateInquiryService.SERVICE_NAME);

    return service.getDetails(data);
  }

  /**
   * Checks if the interest rate inquiry is enabled.
   * 
   * @return True is TD interest rate inquiry is enabled. False otherwise.
   */
  public static boolean isTDInterestRateInquiryEnabled()
  {
    // Uses the same lookup as getTDInterestRateDetails, so both methods reach the same registered
    // service.
    TDInterestRateInquiryService service = (TDInterestRateInquiryService) TurbineServices
        .getInstance().getService(TDInterestRateInquiryService.SERVICE_NAME);

    return service.isInterestRateInquiryEnabled();
  }
}
