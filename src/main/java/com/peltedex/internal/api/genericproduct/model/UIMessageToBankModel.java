/*
 * Holds a message-to-bank request as nine text fields whose JSON names are fixed by JsonProperty.
 * Only the two amount getters carry Bean Validation constraints, and those run only in the
 * GenericSizePattern group. Dates, references, codes and currencies are stored as given without
 * checks.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class UIMessageToBankModel extends GenericModel implements GenericMarkerModel {
    
   
	/**
	 * Each JsonProperty name matches both the field and the name Jackson derives from its getter,
	 * so serialization and binding use one property per field.
	 */
	@JsonProperty("cu_cur_code")	
	private String cu_cur_code;
	
	@JsonProperty("cu_tnx_amt")	
	private String cu_tnx_amt;

	@JsonProperty("extended_date")
	private String extended_date;
	
	@JsonProperty("claim_present_date")	
	private String claim_present_date;
	
	@JsonProperty("claim_reference")	
	private String claim_reference;
	
	@JsonProperty("claim_amt")	
	private String claim_amt;
	
	@JsonProperty("claim_cur_code")	
	private String claim_cur_code;
	
	@JsonProperty("sub_product_code")
	private String sub_product_code;
	
	@JsonProperty("action_req_code")	
	private String action_req_code;	
	
	public String getCu_cur_code() {
		return cu_cur_code;
	}

	public void setCu_cur_code(String cu_cur_code) {
		this.cu_cur_code = cu_cur_code;
	}
		
	/**
	 * The amount must be empty, a number without a leading zero having up to three decimals, or
	 * "0." followed by one to three decimals. So "1200.125" passes and "1.2345" fails. Size
	 * rejects strings over 15 characters, and null passes both checks.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	public String getCu_tnx_amt() {
		return cu_tnx_amt;
	}

	public void setCu_tnx_amt(String cu_tnx_amt) {
		this.cu_tnx_amt = cu_tnx_amt;
	}

	public String getExtended_date() {
		return extended_date;
	}

	public void setExtended_date(String extended_date) {
		this.extended_date = extended_date;
	}
	
	public String getClaim_present_date() {
		return claim_present_date;
	}

	public void setClaim_present_date(String claim_present_date) {
		this.claim_present_date = claim_present_date;
	}
	
	public String getClaim_reference() {
		return claim_reference;
	}

	public void setClaim_reference(String claim_reference) {
		this.claim_reference = claim_reference;
	}

	/**
	 * Validated by the same amount pattern and 15-character limit as cu_tnx_amt, in the
	 * GenericSizePattern group only.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	public String getClaim_amt() {
		return claim_amt;
	}

	public void setClaim_amt(String claim_amt) {
		this.claim_amt = claim_amt;
	}

	/**
	 * Carries no constraint, so any currency text or null is accepted here.
	 */
	public String getClaim_cur_code() {
		return claim_cur_code;
	}

	public void setClaim_cur_code(String claim_cur_code) {
		this.claim_cur_code = claim_cur_code;
	}		

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}
	
	public String getAction_req_code() {
		return action_req_code;
	}

	public void setAction_req_code(String action_req_code) {
		this.action_req_code = action_req_code;
	}	
	
}
