/*
 * Wraps a list of InterestPayment entries for binding and validation.
 */
package com.peltedex.internal.api.genericproduct.model;

import java.util.List;

import javax.validation.Valid;

public class InterestPayments {
	@Valid
	private List<InterestPayment> interestPayment;

	public List<InterestPayment> getInterestPayment() {
		return interestPayment;
	}

	public void setInterestPayment(List<InterestPayment> interestPayment) {
		this.interestPayment = interestPayment;
	}

}
