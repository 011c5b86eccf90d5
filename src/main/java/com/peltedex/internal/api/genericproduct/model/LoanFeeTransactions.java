/*
 * Wraps the list of fee transaction records for a loan. When validated in the BKBLFPSubmit group,
 * the list must not be empty, and validation cascades into each record.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.BKBLFPSubmit;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;

@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoanFeeTransactions {
    
	@Valid
	private List<FtTnxRecord> ft_tnx_record;

	/**
	 * A null or empty list fails with MUST_NOT_BE_BLANK, but only in the submit group.
	 */
	@NotEmpty(message = "MUST_NOT_BE_BLANK", groups = BKBLFPSubmit.class)
	public List<@Valid @NotEmpty FtTnxRecord> getFt_tnx_record() {
		return ft_tnx_record;
	}

	public void setFt_tnx_record(List<FtTnxRecord> ft_tnx_record) {
		this.ft_tnx_record = ft_tnx_record;
	}
	
	
	
}
