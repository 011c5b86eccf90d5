/*
 * Holds one license reference and its allocated amount as strings, checked by GenericSizePattern
 * constraints on the getters. Null fields are left out when Jackson serializes it.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

@ApiModel(description="License Details")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class License {
	
	private String ls_ref_id;
	private String ls_allocated_amt;


	@Pattern(regexp="^[\\w\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max=16, groups=GenericSizePattern.class)
	public String getLs_ref_id() {
		return ls_ref_id;
	}

	public void setLs_ref_id(String ls_ref_id) {
		this.ls_ref_id = ls_ref_id;
	}

	/**
	 * Same amount rule as the LN amount: "0.5" passes, "05" fails.
	 */
	@Pattern(regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message="INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	@Size(max=15, message="INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	public String getLs_allocated_amt() {
		return ls_allocated_amt;
	}

	public void setLs_allocated_amt(String ls_allocated_amt) {
		this.ls_allocated_amt = ls_allocated_amt;
	}
}
