package com.oblatro.portal.product.validator;

/**
 * The validation interface that must be implemented to create a product validator.
 */
public interface POValidatorService extends ProductValidatorService {

    /**
     * Name of the service.
     */
    String SERVICE_NAME = "POValidatorService";

    /**
     * Purchase order error codes; each value equals its constant name.
     */
    String PO_ERROR_001 = "PO_ERROR_001";
    
    String PO_ERROR_002 = "PO_ERROR_002";

    String PO_ERROR_003 = "PO_ERROR_003";

    String PO_ERROR_004 = "PO_ERROR_004";

    String PO_ERROR_005 = "PO_ERROR_005";

    String PO_ERROR_999 = "PO_ERROR_999";
}
