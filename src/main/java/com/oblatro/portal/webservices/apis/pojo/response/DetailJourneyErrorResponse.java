package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Error body of the submission journey API. Declares no fields; the REST exception handlers write
 * the error.
 */
public class DetailJourneyErrorResponse {
}
