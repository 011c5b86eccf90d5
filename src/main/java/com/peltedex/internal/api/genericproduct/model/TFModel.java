/*
 * Carries a financing request as a flat set of text fields, which Jackson reads and writes through
 * the getters and setters and which Bean Validation checks through constraints placed on the
 * getters. Each constraint names one or more groups (GenericSizePattern, TFSave or TFSubmit) and
 * runs only when a validator is asked for that group. This lets format and length checks run apart
 * from the blank checks, and nearly all blank checks sit in TFSubmit. Three accessor pairs
 * override supertype members, so code holding this object as its supertype reads and writes the
 * same fields.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.TFSave;
import com.peltedex.internal.api.genericproduct.interfaces.TFSubmit;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * Financing Model.
 * Esquema de Peticion para Tipo de Transaccion Financiacion
 */
@ApiModel(description = "Financing Request Model")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TFModel extends GenericModel implements GenericMarkerModel {

    /**
     * Every field is a String with no default, so an unset field stays null. Under NON_NULL such
     * fields are left out of serialized JSON. A null value also passes every Pattern and Size
     * check below, which leaves NotBlank as the only constraint that rejects a missing value.
     */
    private String req_pct;
    private String fin_cur_code;
    private String applicant_dom;
    private String inp_dttm;
    private String fwd_contract_no;
    private String release_dttm;
    private String fin_liab_amt;
    private String sub_product_code;
    private AdditionalFields additionalFields;
    private String goods_desc;
    private String inp_user_id;
    private String tnx_stat_code;
    private String applicant_abbv_name;
    private String sub_tnx_stat_code;
    private String maturity_date;
    private String fin_amt;
    private String tnx_cur_code;
    private String provisional_status;
    private String fin_outstanding_amt;
    private String tnx_val_date;
    private String applicant_address_line_1;
    private String applicant_address_line_2;
    private String bo_release_user_id;
    private String cust_ref_id;
    private String tenor;
    private String applicant_country;
    private String release_user_id;
    private String issuing_bank_abbv_name;
    private String issuing_bank_name;
    private String issuing_bank_customer_reference;
    private String imp_bill_ref_id;
    
    private String req_amt;
    private String req_cur_code;
    private String applicant_name;
    private String applicant_reference;
    private String related_reference;
    private String description_of_goods;
    private String ibReference;
    private String bill_amt_cur_code;
    private String bill_amt;
    private String related_master_ref;
    private String sub_product_code_text;

    /**
     * Accepts a fraction from 0 to 1 written as text. The forms are "1", "1.0" or "1.00"; "0."
     * plus one non-zero digit and optional trailing zeros, such as "0.5" or "0.500"; or "0." plus
     * exactly two digits whose second is non-zero, such as "0.05". It rejects "0", "0.00", "0.050"
     * and "1.5". Null passes because no NotBlank applies, but an empty string matches no branch
     * and fails.
     */
    @Pattern(regexp = "(^0\\.[0-9][1-9]$)|(^0\\.[1-9]0*$)|(^1\\.0{1,2}$)|(^1$)", message = "INVALID_REQUESTED_PERCENTAGE", groups = GenericSizePattern.class)
    public String getReq_pct() {
        return req_pct;
    }

    public void setReq_pct(String req_pct) {
        this.req_pct = req_pct;
    }

    /**
     * Checked by the custom Currency constraint in the GenericSizePattern group only; no NotBlank
     * on this getter requires the code to be present.
     */
    @Currency(message = "INVALID_CURRENCY", groups ={ GenericSizePattern.class })
    public String getFin_cur_code() {
        return fin_cur_code;
    }

    public void setFin_cur_code(String fin_cur_code) {
        this.fin_cur_code = fin_cur_code;
    }

    public String getApplicant_dom() {
        return applicant_dom;
    }

    public void setApplicant_dom(String applicant_dom) {
        this.applicant_dom = applicant_dom;
    }

    public String getInp_dttm() {
        return inp_dttm;
    }

    public String getIssuing_bank_abbv_name() {
        return issuing_bank_abbv_name;
    }

    public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
        this.issuing_bank_abbv_name = issuing_bank_abbv_name;
    }

    /**
     * Limited to 35 characters in the format group. The NotBlank check, which rejects null, empty
     * and whitespace-only values, belongs to TFSubmit alone.
     */
    @Size(max = 35, groups = GenericSizePattern.class)
    @NotBlank(message = "MUST_NOT_BE_BLANK", groups = TFSubmit.class)
    public String getIssuing_bank_name() {
        return issuing_bank_name;
    }

    public void setIssuing_bank_name(String issuing_bank_name) {
        this.issuing_bank_name = issuing_bank_name;
    }

    public String getIssuing_bank_customer_reference() {
        return issuing_bank_customer_reference;
    }

    public void setIssuing_bank_customer_reference(String issuing_bank_customer_reference) {
        this.issuing_bank_customer_reference = issuing_bank_customer_reference;
    }

    public void setInp_dttm(String inp_dttm) {
        this.inp_dttm = inp_dttm;
    }

    /**
     * Overrides a supertype accessor, so callers working through the supertype see this field.
     */
    @Override
    public String getFwd_contract_no() {
        return fwd_contract_no;
    }

    @Override
    public void setFwd_contract_no(String fwd_contract_no) {
        this.fwd_contract_no = fwd_contract_no;
    }

    public String getRelease_dttm() {
        return release_dttm;
    }

    public void setRelease_dttm(String release_dttm) {
        this.release_dttm = release_dttm;
    }

    /**
     * An amount is text in one of three forms: an empty string; an integer part of one to fifteen
     * digits with no leading zero plus up to three decimals; or "0." plus one to three decimals.
     * So "1500", "1500.25" and "0.125" pass, while "0", "0500" and "1.2345" fail. Size then caps
     * the whole string, decimal point included, at 15 characters, so "123456789012.345" (16
     * characters) fails even though it matches the pattern.
     */
    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
    public String getFin_liab_amt() {
        return fin_liab_amt;
    }

    public void setFin_liab_amt(String fin_liab_amt) {
        this.fin_liab_amt = fin_liab_amt;
    }

    /**
     * The only NotBlank in this class that lists TFSave as well as TFSubmit, so a sub product code
     * is required whichever of those groups is validated.
     */
    @NotBlank(message = "MUST_NOT_BE_BLANK", groups = {TFSave.class, TFSubmit.class})
    public String getSub_product_code() {
        return sub_product_code;
    }

    public void setSub_product_code(String sub_product_code) {
        this.sub_product_code = sub_product_code;
    }

    public AdditionalFields getAdditionalFields() {
        return additionalFields;
    }

    public void setAdditionalFields(AdditionalFields additionalFields) {
        this.additionalFields = additionalFields;
    }

    /**
     * The size limits in this class that list TFSave and TFSubmit instead of GenericSizePattern
     * (this one, the related references and description_of_goods) run with those groups. Here a
     * value longer than 19800 characters is rejected.
     */
    @Size(max = 19800, message = "MAX_LENGTH_ADDITIONAL_DETAILS_EXCEEDED", groups = {TFSave.class, TFSubmit.class})
    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getInp_user_id() {
        return inp_user_id;
    }

    public void setInp_user_id(String inp_user_id) {
        this.inp_user_id = inp_user_id;
    }

    @Override
    public String getTnx_stat_code() {
        return tnx_stat_code;
    }

    @Override
    public void setTnx_stat_code(String tnx_stat_code) {
        this.tnx_stat_code = tnx_stat_code;
    }

    public String getApplicant_abbv_name() {
        return applicant_abbv_name;
    }

    public void setApplicant_abbv_name(String applicant_abbv_name) {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    public String getSub_tnx_stat_code() {
        return sub_tnx_stat_code;
    }

    public void setSub_tnx_stat_code(String sub_tnx_stat_code) {
        this.sub_tnx_stat_code = sub_tnx_stat_code;
    }

    /**
     * Dates must be dd/MM/yyyy with years 1900 to 9999. Days 01-28 fit any month, and 29-31 fit
     * only months that have that many days, so "30/04/2025" passes and "31/04/2025" fails. 29
     * February has its own branch that accepts only years whose last two digits are a multiple of
     * four, so "29/02/2024" passes and "29/02/2023" fails. An empty string matches ^$ and passes,
     * which leaves NotBlank under TFSubmit to reject it.
     */
    @Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
    @Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
    @NotBlank(message = "MUST_NOT_BE_BLANK", groups = TFSubmit.class)
    public String getMaturity_date() {
        return maturity_date;
    }

    public void setMaturity_date(String maturity_date) {
        this.maturity_date = maturity_date;
    }

    /**
     * Uses the same format and length rules as fin_liab_amt, and adds a TFSubmit NotBlank with its
     * own AMOUNT_NOT_NULL message. An empty string passes the pattern here but fails at submit.
     */
    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
    @NotBlank(groups = TFSubmit.class, message = "AMOUNT_NOT_NULL")
    public String getFin_amt() {
        return fin_amt;
    }

    public void setFin_amt(String fin_amt) {
        this.fin_amt = fin_amt;
    }

    /**
     * Overrides a supertype accessor and also carries the Currency check, so validating this class
     * covers the inherited transaction currency.
     */
    @Override
    @Currency(message = "INVALID_CURRENCY", groups ={ GenericSizePattern.class })
    public String getTnx_cur_code() {
        return tnx_cur_code;
    }

    @Override
    public void setTnx_cur_code(String tnx_cur_code) {
        this.tnx_cur_code = tnx_cur_code;
    }

    public String getProvisional_status() {
        return provisional_status;
    }

    public void setProvisional_status(String provisional_status) {
        this.provisional_status = provisional_status;
    }

    public String getFin_outstanding_amt() {
        return fin_outstanding_amt;
    }

    public void setFin_outstanding_amt(String fin_outstanding_amt) {
        this.fin_outstanding_amt = fin_outstanding_amt;
    }

    public String getTnx_val_date() {
        return tnx_val_date;
    }

    public void setTnx_val_date(String tnx_val_date) {
        this.tnx_val_date = tnx_val_date;
    }

    /**
     * Only the first address line is required at submit; applicant_address_line_2 has no
     * constraints.
     */
    @NotBlank(message = "MUST_NOT_BE_BLANK", groups = TFSubmit.class)
    public String getApplicant_address_line_1() {
        return applicant_address_line_1;
    }

    public void setApplicant_address_line_1(String applicant_address_line_1) {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    public String getApplicant_address_line_2() {
        return applicant_address_line_2;
    }

    public void setApplicant_address_line_2(String applicant_address_line_2) {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    public String getBo_release_user_id() {
        return bo_release_user_id;
    }

    public void setBo_release_user_id(String bo_release_user_id) {
        this.bo_release_user_id = bo_release_user_id;
    }

    /**
     * Allows letters, digits, space and the punctuation listed in the character class, any number
     * of times including none. So "PO-123/A" passes and "PO#123" fails. Size limits the value to
     * 16 characters and reports the default Size message, since none is given.
     */
    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(max = 16, groups = GenericSizePattern.class)
    public String getCust_ref_id() {
        return cust_ref_id;
    }

    public void setCust_ref_id(String cust_ref_id) {
        this.cust_ref_id = cust_ref_id;
    }

    /**
     * Corresponde al Tenor
     */
    @Pattern(regexp = "^[\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(min = 0, max = 999999999, groups = GenericSizePattern.class)
    @NotBlank(message = "MUST_NOT_BE_BLANK", groups = TFSubmit.class)
    public String getTenor() {
        // Only digits pass the pattern, so "90" is accepted and "90d" or "-1" is rejected. An
        // empty string passes both the pattern and Size but fails NotBlank under TFSubmit. The
        // Size bounds count characters, not the tenor's numeric value.
        return tenor;
    }

    /***
     * Se espera recibir el tenor
     * @param tenor
     */
    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    public String getApplicant_country() {
        return applicant_country;
    }

    public void setApplicant_country(String applicant_country) {
        this.applicant_country = applicant_country;
    }

    public String getRelease_user_id() {
        return release_user_id;
    }

    public void setRelease_user_id(String release_user_id) {
        this.release_user_id = release_user_id;
    }
    
	public String getImp_bill_ref_id() {
		return imp_bill_ref_id;
	}
	
	public void setImp_bill_ref_id(String imp_bill_ref_id) {
		this.imp_bill_ref_id = imp_bill_ref_id;
	}
	
    /**
     * Follows the same amount format and 15-character rules as the financing amounts but has no
     * blank check, so it may be left out.
     */
    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	public String getReq_amt() {
		return req_amt;
	}

	public void setReq_amt(String req_amt) {
		this.req_amt = req_amt;
	}
	
	/**
	 * Checked only by the custom Currency constraint in the GenericSizePattern group.
	 */
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getReq_cur_code() {
		return req_cur_code;
	}
	
	public void setReq_cur_code(String req_cur_code) {
		this.req_cur_code = req_cur_code;
	}
	
	/**
	 * Required at submit and capped at 200 characters in the format group, with the
	 * MAX_SIZE_EXCEEDS message.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = TFSubmit.class)
	@Size(max = 200, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getApplicant_name() {
		return applicant_name;
	}
	
	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}
	
    /**
     * The 16-character cap has no message of its own, so a violation reports the default Size
     * message, unlike related_reference.
     */
    @Size(max = 16, groups = GenericSizePattern.class)
    @NotBlank(message = "MUST_NOT_BE_BLANK", groups = TFSubmit.class)
	public String getApplicant_reference() {
		return applicant_reference;
	}
	
	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}
	
	/**
	 * Capped at 16 characters in TFSave and TFSubmit rather than in the format group; null passes.
	 */
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups = { TFSave.class, TFSubmit.class })
	public String getRelated_reference() {
		return related_reference;
	}

	public void setRelated_reference(String related_reference) {
		this.related_reference = related_reference;
	}
	
	/**
	 * Limited to 108 characters, which is far shorter than the 19800 allowed for goods_desc.
	 */
	@Size(max = 108, message = "MAX_LENGTH_EXCEEDED", groups = {TFSave.class, TFSubmit.class})
	public String getDescription_of_goods() {
		return description_of_goods;
	}

	public void setDescription_of_goods(String description_of_goods) {
		this.description_of_goods = description_of_goods;
	}

	/**
	 * Jackson derives each JSON name from the getter, so this property is named ibReference while
	 * the rest keep snake-case names such as req_pct.
	 */
	public String getIbReference() {
		return ibReference;
	}

	public void setIbReference(String ibReference) {
		this.ibReference = ibReference;
	}

	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getBill_amt_cur_code() {
		return bill_amt_cur_code;
	}

	public void setBill_amt_cur_code(String bill_amt_cur_code) {
		this.bill_amt_cur_code = bill_amt_cur_code;
	}

	/**
	 * Has no constraints, so unlike the other amounts any string or null is accepted.
	 */
	public String getBill_amt() {
		return bill_amt;
	}

	public void setBill_amt(String bill_amt) {
		this.bill_amt = bill_amt;
	}

	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups = { TFSave.class, TFSubmit.class })
	public String getRelated_master_ref() {
		return related_master_ref;
	}

	public void setRelated_master_ref(String related_master_ref) {
		this.related_master_ref = related_master_ref;
	}

	/**
	 * Capped at 35 characters in the format group with its own INVALID_SUB_PROD_CODE_TEXT_SIZE
	 * message.
	 */
	@Size(max = 35, message = "INVALID_SUB_PROD_CODE_TEXT_SIZE", groups = { GenericSizePattern.class })
	public String getSub_product_code_text() {
		return sub_product_code_text;
	}
	public void setSub_product_code_text(String sub_product_code_text) {
		this.sub_product_code_text = sub_product_code_text;
	}
}
