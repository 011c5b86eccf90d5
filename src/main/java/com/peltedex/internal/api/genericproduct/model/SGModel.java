/*
 * Holds the data of a shipping guarantee request: applicant, beneficiary and issuing bank details,
 * amount and currency, bill of lading, goods, and the parent_lc and lc reference fields.
 * Constraints sit on the getters and fall into two validation groups. SGSubmit holds the not-blank
 * checks for fields required at submission, and GenericSizePattern holds the length, character and
 * currency checks, so each check runs only when the caller validates with its group. When the
 * object is serialized, null and empty fields are left out of the JSON.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.SGSubmit;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY drops null fields and empty strings from the output, so in the serialized form an
 * empty value looks the same as a missing one.
 */
@ApiModel(
        description = "Shipping Gurantee model"
    )
    @Validated
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
    public class SGModel extends GenericModel implements GenericMarkerModel {

		/**
		 * All values, amounts included, are kept as strings; this class does no numeric or date
		 * parsing.
		 */
		private String issuing_bank_abbv_name;
		private String applicant_abbv_name;
		private String applicant_address_line_1;
		private String beneficiary_reference;
		private String shipping_by;
		private String applicant_address_line_2;
		private String sg_amt;
		private String applicant_dom;
		private String cust_ref_id;
		private String eucp_presentation_place;
		private String eucp_version;
		private String bol_number;
		private String applicant_address_line_4;
		private String beneficiary_address_line_2;
		private String beneficiary_address_line_4;
		private String beneficiary_dom;
		private String beneficiary_address_line_1;
		private String issuing_bank_name;
		private String goods_desc;
		private String applicant_name;
		private String shipping_mode;
		private String tnx_cur_code;
		private String applicant_reference;
		private String sg_cur_code;
		private String issuing_bank_customer_reference;
		private String sg_option;
		
		private AdditionalFields additionalFields;
		
		private Documents documents;

		/**
		 * Among the parent and reference fields below, only parent_lc_cur_code carries a
		 * constraint; the amount and ids are not checked here.
		 */
		private String parent_lc_liab_amt;

		private String bo_lc_ref_id;

		private String lc_ref_id;

		private String parent_lc_cur_code;
		
		private String sg_operation;
		
		private String beneficiary_name;
		
		/**
		 * Overrides the GenericModel accessor so that the SGSubmit not-blank rule applies to this
		 * model; Hibernate's NotBlank rejects null, empty and whitespace-only values, so "  "
		 * fails.
		 */
		@Override
		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getBeneficiary_name() {
			return beneficiary_name;
		}

		@Override
		public void setBeneficiary_name(String beneficiary_name) {
			this.beneficiary_name = beneficiary_name;
		}

		/**
		 * Required only at submission: validating with GenericSizePattern alone lets a missing
		 * issuing bank abbreviation through.
		 */
		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getIssuing_bank_abbv_name() {
			return issuing_bank_abbv_name;
		}

		public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
			this.issuing_bank_abbv_name = issuing_bank_abbv_name;
		}


		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getApplicant_address_line_1() {
			return applicant_address_line_1;
		}

		public void setApplicant_address_line_1(String applicant_address_line_1) {
			this.applicant_address_line_1 = applicant_address_line_1;
		}

		@Size(groups = GenericSizePattern.class,max = 16, message = "MAX_SIZE_EXCEEDS")
		public String getBeneficiary_reference() {
			return beneficiary_reference;
		}

		public void setBeneficiary_reference(String beneficiary_reference) {
			this.beneficiary_reference = beneficiary_reference;
		}

		/**
		 * The limit is 65 characters, and the check is skipped unless GenericSizePattern is among
		 * the validated groups.
		 */
		@Size(groups = GenericSizePattern.class,max = 65, message = "MAX_SIZE_EXCEEDS")
		public String getShipping_by() {
			return shipping_by;
		}

		public void setShipping_by(String shipping_by) {
			this.shipping_by = shipping_by;
		}

		public String getApplicant_address_line_2() {
			return applicant_address_line_2;
		}

		public void setApplicant_address_line_2(String applicant_address_line_2) {
			this.applicant_address_line_2 = applicant_address_line_2;
		}

		/**
		 * The amount is checked only for non-blankness; a value like "abc" passes this model's
		 * validation because no numeric format is enforced here.
		 */
		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getSg_amt() {
			return sg_amt;
		}

		public void setSg_amt(String sg_amt) {
			this.sg_amt = sg_amt;
		}

		public String getApplicant_dom() {
			return applicant_dom;
		}

		public void setApplicant_dom(String applicant_dom) {
			this.applicant_dom = applicant_dom;
		}

		@Pattern(groups = GenericSizePattern.class,regexp="^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_CHARS")
		@Size(groups = GenericSizePattern.class,max = 16)
		public String getCust_ref_id() {
			return cust_ref_id;
		}

		public void setCust_ref_id(String cust_ref_id) {
			this.cust_ref_id = cust_ref_id;
		}

		public String getEucp_presentation_place() {
			return eucp_presentation_place;
		}

		public void setEucp_presentation_place(String eucp_presentation_place) {
			this.eucp_presentation_place = eucp_presentation_place;
		}

		public String getEucp_version() {
			return eucp_version;
		}

		public void setEucp_version(String eucp_version) {
			this.eucp_version = eucp_version;
		}

		/**
		 * The two checks fall in different groups: "   " passes the 35-character limit but fails
		 * SGSubmit, and a 36-character number passes SGSubmit but fails GenericSizePattern.
		 */
		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		@Size(groups = GenericSizePattern.class,max=35, message = "MAX_SIZE_EXCEEDS")
		public String getBol_number() {
			return bol_number;
		}

		public void setBol_number(String bol_number) {
			this.bol_number = bol_number;
		}

		public String getApplicant_address_line_4() {
			return applicant_address_line_4;
		}

		public void setApplicant_address_line_4(String applicant_address_line_4) {
			this.applicant_address_line_4 = applicant_address_line_4;
		}

		public String getBeneficiary_address_line_2() {
			return beneficiary_address_line_2;
		}

		public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
			this.beneficiary_address_line_2 = beneficiary_address_line_2;
		}

		public String getBeneficiary_address_line_4() {
			return beneficiary_address_line_4;
		}

		public void setBeneficiary_address_line_4(String beneficiary_address_line_4) {
			this.beneficiary_address_line_4 = beneficiary_address_line_4;
		}

		public String getBeneficiary_dom() {
			return beneficiary_dom;
		}

		public void setBeneficiary_dom(String beneficiary_dom) {
			this.beneficiary_dom = beneficiary_dom;
		}

		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getBeneficiary_address_line_1() {
			return beneficiary_address_line_1;
		}

		public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
			this.beneficiary_address_line_1 = beneficiary_address_line_1;
		}

		public String getIssuing_bank_name() {
			return issuing_bank_name;
		}

		public void setIssuing_bank_name(String issuing_bank_name) {
			this.issuing_bank_name = issuing_bank_name;
		}

		/**
		 * The goods description is required at submission and capped at 222 characters in the
		 * format group.
		 */
		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		@Size(groups = GenericSizePattern.class,max = 222, message = "MAX_SIZE_EXCEEDS")
		public String getGoods_desc() {
			return goods_desc;
		}

		public void setGoods_desc(String goods_desc) {
			this.goods_desc = goods_desc;
		}

		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getApplicant_name() {
			return applicant_name;
		}

		public void setApplicant_name(String applicant_name) {
			this.applicant_name = applicant_name;
		}

		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getShipping_mode() {
			return shipping_mode;
		}

		public void setShipping_mode(String shipping_mode) {
			this.shipping_mode = shipping_mode;
		}

		@Override
		@Currency(groups = GenericSizePattern.class,message = "INVALID_CURRENCY")
		public String getTnx_cur_code() {
			return tnx_cur_code;
		}

		@Override
		public void setTnx_cur_code(String tnx_cur_code) {
			this.tnx_cur_code = tnx_cur_code;
		}

		public String getApplicant_reference() {
			return applicant_reference;
		}

		public void setApplicant_reference(String applicant_reference) {
			this.applicant_reference = applicant_reference;
		}

		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		@Currency(groups = GenericSizePattern.class,message = "INVALID_CURRENCY")
		public String getSg_cur_code() {
			return sg_cur_code;
		}

		public void setSg_cur_code(String sg_cur_code) {
			this.sg_cur_code = sg_cur_code;
		}

		@NotBlank(groups = SGSubmit.class,message = "MUST_NOT_BE_BLANK")
		public String getIssuing_bank_customer_reference() {
			return issuing_bank_customer_reference;
		}

		public void setIssuing_bank_customer_reference(String issuing_bank_customer_reference) {
			this.issuing_bank_customer_reference = issuing_bank_customer_reference;
		}

		/**
		 * sg_option and sg_operation are free strings with no constraint in this model.
		 */
		public String getSg_option() {
			return sg_option;
		}

		public void setSg_option(String sg_option) {
			this.sg_option = sg_option;
		}

		public AdditionalFields getAdditionalFields() {
			return additionalFields;
		}

		public void setAdditionalFields(AdditionalFields additionalFields) {
			this.additionalFields = additionalFields;
		}

		public Documents getDocuments() {
			return documents;
		}

		public void setDocuments(Documents documents) {
			this.documents = documents;
		}

		public String getParent_lc_liab_amt() {
			return parent_lc_liab_amt;
		}

		public void setParent_lc_liab_amt(String parent_lc_liab_amt) {
			this.parent_lc_liab_amt = parent_lc_liab_amt;
		}

		public String getBo_lc_ref_id() {
			return bo_lc_ref_id;
		}

		public void setBo_lc_ref_id(String bo_lc_ref_id) {
			this.bo_lc_ref_id = bo_lc_ref_id;
		}

		public String getLc_ref_id() {
			return lc_ref_id;
		}

		public void setLc_ref_id(String lc_ref_id) {
			this.lc_ref_id = lc_ref_id;
		}

		/**
		 * Uses the same currency check as the transaction and guarantee currencies, but has no
		 * presence rule.
		 */
		@Currency(groups = GenericSizePattern.class,message = "INVALID_CURRENCY")
		public String getParent_lc_cur_code() {
			return parent_lc_cur_code;
		}

		public void setParent_lc_cur_code(String parent_lc_cur_code) {
			this.parent_lc_cur_code = parent_lc_cur_code;
		}

		public String getSg_operation() {
			return sg_operation;
		}

		public void setSg_operation(String sg_operation) {
			this.sg_operation = sg_operation;
		}
		public String getApplicant_abbv_name() {
			return applicant_abbv_name;
		}

		public void setApplicant_abbv_name(String applicant_abbv_name) {
			this.applicant_abbv_name = applicant_abbv_name;
		}
}
