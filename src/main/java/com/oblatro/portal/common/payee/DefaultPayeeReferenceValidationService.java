/*
 * Default payee reference validation service that performs no checks. Both validateReference
 * overloads return false, and validateReferences returns a new empty map, whatever the arguments.
 */
package com.oblatro.portal.common.payee;

import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

/**
 * Extends TurbineBaseService so it can run as a Turbine service. None of its bodies throws the
 * Exception they declare.
 */
public class DefaultPayeeReferenceValidationService extends TurbineBaseService implements PayeeReferenceValidationService
{
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.payee.PayeeReferenceValidationService#validateReference(java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean validateReference(String master_payee_id,
			                         String refSequenceName,
			                         String refValue
			               ) throws Exception
			{
			return false;
			}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.payee.PayeeReferenceValidationService#validateReference(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean validateReference(String master_payee_id,
									 String service_code,
			                         String refSequenceName,
			                         String refValue
			               ) throws Exception
			{
			return false;
			}

	
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.payee.PayeeReferenceValidationService#validateReferences(java.lang.String, java.util.Map)
	 */
	public Map validateReferences(String master_payee_id,
			                      Map<String, String>references
								  ) throws Exception
			{

			// A new map is created on each call, so callers never share the result.
			return new HashMap();
			}
	

}
