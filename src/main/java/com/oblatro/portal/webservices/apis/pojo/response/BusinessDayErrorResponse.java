package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Error body of the business day validation API. Declares no fields; the REST exception handlers
 * write the error.
 */
public class BusinessDayErrorResponse {
}
