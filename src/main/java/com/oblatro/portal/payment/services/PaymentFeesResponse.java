/*
 * Holds a fee amount, message and currency through plain getters and setters, with all three typed
 * by the same parameter T.
 */
package com.oblatro.portal.payment.services;

public class PaymentFeesResponse<T> {
	
	private T amount;

	private T message;

	private T Currency;

	public T getAmount() {
		return amount;
	}

	public void setAmount(T amount) {
		this.amount = amount;
	}

	public T getCurrency() {
		return Currency;
	}

	public void setCurrency(T currency) {
		Currency = currency;
	}

	public T getMessage() {
		return message;
	}

	public void setMessage(T message) {
		this.message = message;
	}

}
