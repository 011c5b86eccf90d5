package com.oblatro.portal.product.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Service interface for confirmation details transaction.
 * 
 */
public interface TransactionConfirmationDetailsService extends Service {
	
  /** The symbolic name of the service. */
  public static final String SERVICE_NAME              = "TransactionConfirmationDetailsService"; //$NON-NLS-1$
  
  /** Transaction Mode - SCRATCH. */
  public static final String SCRATCH                          = "SCRATCH";
  
  /** Transaction Mode - DRAFT. */
  public static final String DRAFT   	                  = "DRAFT";

  /** Transaction Mode - UNSIGNED. */
  public static final String UNSIGNED                         = "UNSIGNED";
  
  /**
   * Localization key for the error raised when the confirmation data cannot be decrypted. It is
   * resolved in the current user's language.
   */
  public static final String RETRIEVE_ERROR_MSG                         = "ERROR_MSG_PRODUCTFILE_RETRIEVE";
  
  /**
   * Check the transaction confirmation details page can be viewed or not based on the parameter setting
   * 
   * @param productCode
   * @param subProductCode
   * @param Mode - SCRATCH or DRAFT or UNSIGNED
   * @param user the current user
   * @return boolean if enabled or not
   *  @throws GTPException
   */
  boolean isConfirmationDetailsEnabled(String productCode, String subProductCode, String Mode, GTPUser user)
          throws GTPException;

  /**
   * Get the confirmation details of transaction if required
   * 
   * @param data
   * @return result
   *  @throws GTPException
   */
  String getConfirmationDetails(RunData data) throws GTPException;
}
