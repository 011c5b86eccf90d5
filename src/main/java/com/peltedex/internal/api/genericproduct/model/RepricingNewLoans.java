/*
 * Wraps a list of LnTnxRecord entries, and @Valid on that list makes bean validation cascade into
 * every non-null record.
 */
package com.peltedex.internal.api.genericproduct.model;

import java.util.List;

import javax.validation.Valid;

public class RepricingNewLoans {
	
	@Valid
	private List<LnTnxRecord> ln_tnx_record;

	public List<LnTnxRecord> getLn_tnx_record() {
		return ln_tnx_record;
	}

	public void setLn_tnx_record(List<LnTnxRecord> ln_tnx_record) {
		this.ln_tnx_record = ln_tnx_record;
	}
}
