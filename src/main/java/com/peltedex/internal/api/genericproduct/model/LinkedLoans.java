/*
 * Holds a list of loan reference id strings, reachable both as a public field and through
 * accessors.
 */
package com.peltedex.internal.api.genericproduct.model;

import java.util.List;

public class LinkedLoans {

	public List<String> loan_ref_id;

	public List<String> getLoan_ref_id() {
		return loan_ref_id;
	}

	public void setLoan_ref_id(List<String> loan_ref_id) {
		this.loan_ref_id = loan_ref_id;
	}

}
