/*
 * Defines a Turbine service that checks payee reference values for a bank. Single checks return a
 * boolean, and one overload also takes a branch code. The batch form takes a map of reference
 * values and returns a string map.
 */
package com.oblatro.portal.common.payee;

import java.util.Map;

import org.apache.turbine.services.Service;

public interface PayeeReferenceValidationService extends Service
{

    public static final String SERVICE_NAME = "PayeeReferenceValidationService";
    
    boolean validateReference(String bankAbbreviation, String referenceId, String referenceType) throws Exception;

    Map<String, String> validateReferences(String bankAbbreviation, Map<String, String> referenceValuesMap) throws Exception;
    
    /**
     * Overload of validateReference that also takes the branch code.
     */
    
    boolean validateReference(String bank_abbr_name, String brch_code,  String referenceId, String referenceType) throws Exception;
 
    
}
