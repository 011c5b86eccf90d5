package com.oblatro.portal.services.source;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Service for GTP source validation.
 * 
 */
public interface SourceValidatorService extends Service
{
  /** The service name. */
  public static final String SERVICE_NAME = "SourceValidatorService";

  /**
   * Validate Source
   * 
   * @param data   run data
   * @param Source source service
   * @throws GTPBusinessValidationException thrown if the source is not allowed
   * @throws GTPException throw for general exception
   */
  public void validateSourceConfiguration(RunData data,String Source) throws GTPBusinessValidationException, GTPException;
}
