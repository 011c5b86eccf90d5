package com.oblatro.portal.cash.beans;

/**
 * Class which define the status and error transaction.
 *
 */
public class BeansCommonStatus
{
    /**
     * Transaction status: STATUS_REQUESTED = 1.
     */
    public static final int STATUS_REQUESTED = 1;

    /**
     * Transaction status: STATUS_ACCEPTED = 2.
     */
    public static final int STATUS_ACCEPTED = 2;

    /**
     * Transaction status: STATUS_REJECTED = 3.
     */
    public static final int STATUS_REJECTED = 3;

    /**
     * Transaction status: STATUS_UNDEFINED = 4 .
     */
    public static final int STATUS_UNDEFINED = 4;

    /**
     * Transaction status: STATUS_PROPOSED = 5.
     */
    public static final int STATUS_PROPOSED = 5;

    /**
     * Transaction status: STATUS_DELAYED = 6.
     */
    public static final int STATUS_DELAYED = 6;

    /**
     * Transaction status: STATUS_CANCELLED = 7.
     */
    public static final int STATUS_CANCELLED = 7;

    /**
     * Transaction status: STATUS_FT_REQUESTED_PT = 8.
     */
    public static final int STATUS_FT_REQUESTED_PT = 8;

    /**
     * Transaction status: STATUS_REVERSE_ACCEPTED = 9.
     */
    public static final int STATUS_REVERSE_ACCEPTED = 9;

    /**
     * Transaction status: STATUS_REVERSE_REJECTED = 10.
     */
    public static final int STATUS_REVERSE_REJECTED = 10;

    /**
     * Transaction status: STATUS_PENDING = 11.
     */
    public static final int STATUS_PENDING = 11;

    /**
     * Transaction status: STATUS_SEND = 12.
     */
    public static final int STATUS_SEND = 12;

    /**
     * Error status: ERROR_TECHNICAL_ERROR = 20.
     */
    public static final int ERROR_TECHNICAL_ERROR = 20;

    /**
     * Error status: ERROR_RATE_NO_LONGER_VALID = 28.
     */
    public static final int ERROR_RATE_NO_LONGER_VALID = 28;

    /**
     * Error status: ERROR_UNKNOWN_CURRENCY = 29.
     */
    public static final int ERROR_UNKNOWN_CURRENCY = 29;

    /**
     * Error status: ERROR_UNKNOWN_COUNTER_CURRENCY = 30.
     */
    public static final int ERROR_UNKNOWN_COUNTER_CURRENCY = 30;

    /**
     * Error status: ERROR_SERVICE_CLOSED = 31.
     */
    public static final int ERROR_SERVICE_CLOSED = 31;

    /**
     * Error status: ERROR_SERVICE_NOT_AUTHORIZED = 32.
     */
    public static final int ERROR_SERVICE_NOT_AUTHORIZED = 32;

    /**
     * Error status: ERROR_DATE_NOT_VALID = 33.
     */
    public static final int ERROR_DATE_NOT_VALID = 33;

    /**
     * Error status: ERROR_CURRENCY_DATE_NOT_VALID = 34.
     */
    public static final int ERROR_CURRENCY_DATE_NOT_VALID = 34;

    /**
     * Error status: ERROR_COUNTER_CURRENCY_DATE_NOT_VALID = 35.
     */
    public static final int ERROR_COUNTER_CURRENCY_DATE_NOT_VALID = 35;

    /**
     * Error status: ERROR_DATE_INVALID_FOR_CURRENCY_CALENDAR = 36.
     */
    public static final int ERROR_DATE_INVALID_FOR_CURRENCY_CALENDAR = 36;

    /**
     * Error status: ERROR_TRANSACTION_IN_INVALIDE_STATE = 37.
     */
    public static final int ERROR_TRANSACTION_IN_INVALIDE_STATE = 37;

    /**
     * Error status: ERROR_SAME_ACCOUNTS = 38.
     */
    public static final int ERROR_SAME_ACCOUNTS = 38;

    /**
     * Error status: ERROR_SPLIT_AMOUNT_GREATER_THAN_ORIGINAL_AMOUNT = 39.
     */
    public static final int ERROR_SPLIT_AMOUNT_GREATER_THAN_ORIGINAL_AMOUNT = 39;

    /**
     * Error status: ERROR_PAYMENT_AMOUNT_GREATER_THAN_TRANSFER_AMOUNT = 40.
     */
    public static final int ERROR_PAYMENT_AMOUNT_GREATER_THAN_TRANSFER_AMOUNT = 40;

}
