/*
 * Carries a transaction's amounts, currency codes, account numbers and codes as strings, with
 * validation rules attached to the getters rather than the fields. Amount and currency checks
 * belong to the GenericSizePattern group and the sub-transaction type check to the
 * TFMessageToBankSubmit group. A caller must therefore run a validator with the matching group for
 * each rule to take effect; the setters store values unchecked. Three accessor pairs override
 * supertype methods, so generic code reaches these fields through the supertype.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.TFMessageToBankSubmit;
import com.peltedex.openapi.model.validation.custom.Currency;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class TFMessageToBankModel extends GenericModel implements GenericMarkerModel {
	/**
	 * fin_type, sub_product_code, existingaction, repayment_mode and settlement_code carry no
	 * constraints, so any string, including null, is accepted for them.
	 */
	private String fin_type;
	private String sub_product_code;
	private String fin_amt;
	private String fin_cur_code;
	private String sub_tnx_type_code;
	private String fin_liab_cur_code;
	private String fin_liab_amt;
	private String existingaction;
	private String standing_amt;
	private String repayment_mode;
	private String repayment_amt;
	private String repayment_cur_code;
	private String interest_amt;
	private String settlement_code;
	private String principal_act_no;
	private String fee_act_no;	
	private String interest_cur_code;
	private String updatedOutstandingAmt;
	
	/**
	 * The pattern must match the whole value. It accepts an empty value, 1 to 15 integer digits
	 * with no leading zero plus up to three decimals, or 0 followed by one to three decimals. For
	 * example "100.5" and "0.25" pass, while "0", "012" and "1.2345" fail. Size then caps the text
	 * at 15 characters, so "123456789012345.1" matches the pattern yet fails as too long. Null
	 * passes both rules.
	 */
	@Pattern(groups = GenericSizePattern.class, regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})" ,message = "INVALID_FORMAT_AMOUNT")
	@Size(groups = GenericSizePattern.class,max=15,message="INVALID_AMOUNT_LENGTH")
	public String getUpdatedOutstandingAmt() {
		return updatedOutstandingAmt;
	}
	public void setUpdatedOutstandingAmt(String updatedOutstandingAmt) {
		this.updatedOutstandingAmt = updatedOutstandingAmt;
	}
	public void setFin_type(String fin_type) {
		this.fin_type = fin_type;
	}	
	public String getFin_type() {
		return fin_type;
	}	
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}	
	public String getSub_product_code() {
		return sub_product_code;
	}	
	public void setFin_amt(String fin_amt) {
		this.fin_amt = fin_amt;
	}
	/**
	 * Same amount rules as updatedOutstandingAmt; each of the six amount getters repeats both
	 * annotations, so a format change must be made on all of them.
	 */
	@Pattern(groups = GenericSizePattern.class, regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})" ,message = "INVALID_FORMAT_AMOUNT")
	@Size(groups = GenericSizePattern.class,max=15,message="INVALID_AMOUNT_LENGTH")
	public String getFin_amt() {
		return fin_amt;
	}	
	public void setFin_cur_code(String fin_cur_code) {
		this.fin_cur_code = fin_cur_code;
	}	
	/**
	 * Currency is a project-defined constraint; here it runs only in the GenericSizePattern group
	 * and reports INVALID_CURRENCY.
	 */
	@Currency(groups = GenericSizePattern.class,message="INVALID_CURRENCY")
	public String getFin_cur_code() {
		return fin_cur_code;
	}	
	@Override
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}
	/**
	 * Hibernate's NotBlank rejects null, empty and whitespace-only values, but only when
	 * validation runs with the TFMessageToBankSubmit group; GenericSizePattern runs leave it
	 * unchecked.
	 */
	@Override
	@NotBlank(groups = TFMessageToBankSubmit.class, message = "MUST_NOT_BE_BLANK")
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}	
	public void setFin_liab_cur_code(String fin_liab_cur_code) {
		this.fin_liab_cur_code = fin_liab_cur_code;
	}
	@Currency(groups = GenericSizePattern.class,message="INVALID_CURRENCY")
	public String getFin_liab_cur_code() {
		return fin_liab_cur_code;
	}	
	public void setFin_liab_amt(String fin_liab_amt) {
		this.fin_liab_amt = fin_liab_amt;
	}
	@Pattern(groups = GenericSizePattern.class, regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})" ,message = "INVALID_FORMAT_AMOUNT")
	@Size(groups = GenericSizePattern.class,max=15,message="INVALID_AMOUNT_LENGTH")
	public String getFin_liab_amt() {
		return fin_liab_amt;
	}	
	public void setExistingaction(String existingaction) {
		this.existingaction = existingaction;
	}	
	public String getExistingaction() {
		return existingaction;
	}	
	public void setStanding_amt(String standing_amt) {
		this.standing_amt = standing_amt;
	}
	
	@Pattern(groups = GenericSizePattern.class, regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})" ,message = "INVALID_FORMAT_AMOUNT")
	@Size(groups = GenericSizePattern.class,max=15,message="INVALID_AMOUNT_LENGTH")
	public String getStanding_amt() {
		return standing_amt;
	}
	
	public void setRepayment_mode(String repayment_mode) {
		this.repayment_mode = repayment_mode;
	}
	
	public String getRepayment_mode() {
		return repayment_mode;
	}
	
	public void setInterest_cur_code(String interest_cur_code) {
		this.interest_cur_code = interest_cur_code;
	}
	@Currency(groups = GenericSizePattern.class,message="INVALID_CURRENCY")
	public String getInterest_cur_code() {
		return interest_cur_code;
	}
	
	@Pattern(groups = GenericSizePattern.class, regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})" ,message = "INVALID_FORMAT_AMOUNT")
	@Size(groups = GenericSizePattern.class,max=15,message="INVALID_AMOUNT_LENGTH")
	public String getRepayment_amt() {
		return repayment_amt;
	}
	public void setRepayment_amt(String repayment_amt) {
		this.repayment_amt = repayment_amt;
	}
	@Currency(groups = GenericSizePattern.class,message="INVALID_CURRENCY")
	public String getRepayment_cur_code() {
		return repayment_cur_code;
	}
	public void setRepayment_cur_code(String repayment_cur_code) {
		this.repayment_cur_code = repayment_cur_code;
	}	
	
	@Pattern(groups = GenericSizePattern.class, regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})" ,message = "INVALID_FORMAT_AMOUNT")
	@Size(groups = GenericSizePattern.class,max=15,message="INVALID_AMOUNT_LENGTH")
	public String getInterest_amt() {
		return interest_amt;
	}
	
	public void setInterest_amt(String interest_amt) {
		this.interest_amt = interest_amt;
	}
	public String getSettlement_code() {
		return settlement_code;
	}
	public void setSettlement_code(String settlement_code) {
		this.settlement_code = settlement_code;
	}
	/**
	 * Overrides a supertype accessor, so reads through that type return this field; the account
	 * number has no format check here.
	 */
	@Override
	public String getPrincipal_act_no() {
		return principal_act_no;
	}

	@Override
	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	@Override
	public String getFee_act_no() {
		return fee_act_no;
	}

	@Override
	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}
}
