/*
 * An empty response type with no fields or methods.
 */
package com.oblatro.portal.payment.services;

public class PaymentInitiationResponse {

}
