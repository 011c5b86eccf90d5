/*
 * Error code strings used by bulk upload validation. Each code is a letter prefix followed by
 * digits, and the codes are grouped here by that prefix only loosely. Several constants share a
 * value, so code that reads an error string back cannot always tell which constant produced it.
 */
package com.oblatro.portal.product.bk.error;

/**
 * This class is interface for all the Bulk Validation Manager Codes
 * 
 */
public interface BulkValidationErrorCodes
{
	/**
	 * Same value as VALUE_DATE_POST_DATED_MAX_30_DAYS, so a check for either code also matches the
	 * other.
	 */
	public static final String INVALID_VALUE_DATE = "V0006";//check if this needed
	public static final String VALUE_MANDATORY = "D0002";
	public static final String INVALID_USER_ID = "L0001";
	public static final String NO_PRODUCT_ACCESS = "L0002";
	public static final String NO_ACCOUNT_ACCESS = "L0003";
	public static final String INVALID_BUSINESS_DATE = "L0004";
	public static final String DUPLICATE_CUSTOMER_REFERENC = "L0005";
	public static final String ACCOUNT_DOESNOT_EXISTS = "L0006";
	public static final String ACCOUNT_NOT_CONFIGURED_FOR_PRODUCT = "L0007";
	public static final String INVALID_ACCOUNT_BANK_CODE_AND_BRANCH_CODE = "L0008";
	public static final String INVALID_BULK_CURRENCY = "L0009";
	public static final String INVALID_BULK_DEBIT = "L0014";
	public static final String VALUE_DATE_IN_PAST ="V0005";
	public static final String VALUE_DATE_POST_DATED_MAX_30_DAYS ="V0006";
	public static final String CREATION_DATE_LATER_THAN_CURRENT_DATE ="V0007";
	public static final String CREATION_DATE_30_DAYS_EARLIER_THAN_CURRENT_DATE ="V0008";
	public static final String VALUE_DATE_MUST_GREATER_THAN_CURRENT_DATE_FOR_IBG ="V0009";
	public static final String PROD_VALIDATOR_ERROR_ENTITY_HAS_NO_ACCESS_TO_PRODUCT = "V0011";
	public static final String INVALID_TNX_AMOUNT = "L0011";
	public static final String FILE_TYPES_DONOT_MATCH = "F0003";
	public static final String INT_DEBIT_CREDIT_SAME = "L0012";
	public static final String PAB_THERESHOLD_EXCEEDED = "L0013";
	public static final String PROD_VALIDATOR_ERROR = "V0010";
	public static final String PROD_VALIDATOR_ERROR_CUSTOMER_NOT_LINKED_TO_BANK = "V0012";
	public static final String PROD_VALIDATOR_ERROR_UNABLE_TO_GET_BUSINESS_DATE = "V0013";
	public static final String PROD_VALIDATOR_ERROR_ACCOUNT_IS_INACTIVE = "V0014";
	public static final String PROD_VALIDATOR_ERROR_USER_HAS_NO_ACCESS_TO_ACCOUNT = "V0015";
	public static final String PROD_VALIDATOR_ERROR_USER_HAS_NO_ACCESS_TO_PRODUCT_FOR_THE_ENTITY = "V0016";
	public static final String PROD_VALIDATOR_ERROR_CREDIT_ACCOUNT_IS_INACTIVE = "V0017";
	public static final String PROD_VALIDATOR_ERROR_CREDIT_DEBIT_ACCOUNT_IS_INACTIVE = "V0018";
	public static final String INVALID_CODE = "D0001";
	public static final String PAB_VALIDATOR_ERROR = "P0001";
	/**
	 * Same value as PROD_VALIDATOR_ERROR_ENTITY_HAS_NO_ACCESS_TO_PRODUCT, so the two cannot be
	 * distinguished by their code.
	 */
	public static final String BUSINESS_DATE_ERROR = "V0011";

	/**
	 * These two codes carry five digits after the V, so they differ from V0013 and V0014 above.
	 */
	public static final String INVALID_DEBIT_ACCOUNT_ERROR = "V00013";
	public static final String INVALID_CREDIT_ACCOUNT_ERROR = "V00014";
}
