package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.UISubmit;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

@ApiModel(description = "Variation Details")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VariationLineItem {
	
	@JsonProperty("company_id")
	private String company_id;
	
	@JsonProperty("brch_code")
    private String brch_code;
	
	@JsonProperty("ref_id")
	private String ref_id;
	
	@JsonProperty("tnx_id")
	private String tnx_id;
	
	@JsonProperty("section_type")
    private String section_type;
	
	/**
	 * When set, operation must be exactly 2 characters. A 1-character value is also reported as
	 * MAX_SIZE_EXCEEDS.
	 */
	@JsonProperty("operation")
    private String operation;
    
    /**
     * first_date must be empty or dd/mm/yyyy with years 1900 to 9999. Days 29 to 31 are only
     * allowed in months that have them. For 29/02 the last two year digits must be divisible by 4,
     * so 29/02/2024 passes and 29/02/2023 fails. The value is at most 10 characters and must not
     * be blank under UISubmit.
     */
    @JsonProperty("first_date")
    private String first_date;
    
    /**
     * percentage is digits only and at most 2 of them, so 0 to 99. The empty string passes.
     */
    @JsonProperty("percentage")
    private String percentage;
    
    /**
     * amount is empty, a number with no leading zero and up to 3 decimals, or 0 followed by 1 to 3
     * decimals. "0" alone fails and "0.5" passes. The 13-character limit also applies, so
     * "1234567890.123" (14 characters) fails.
     */
    @JsonProperty("amount")
    private String amount;
    
    /**
     * cur_code accepts letters, digits and underscore, up to 3 characters. It must not be blank
     * under UISubmit.
     */
    @JsonProperty("cur_code")
    private String cur_code;
    
    @JsonProperty("sequence")
    private String sequence;
    
    /**
     * type and the fields below it are public, so callers can write them without going through the
     * setters. type is digits only, at most 2.
     */
    @JsonProperty("type")
    public String type;
    
    /**
     * When present, advise_flag must be exactly one uppercase letter, so the empty string fails.
     */
    @JsonProperty("advise_flag")
    public String advise_flag;
    
    @JsonProperty("advise_reduction_days")
    public String advise_reduction_days;
    
    /**
     * maximum_nb_days is at most 3 digits (0 to 999). Empty passes the pattern, but UISubmit
     * rejects a blank value.
     */
    @JsonProperty("maximum_nb_days")
    public String maximum_nb_days;
    
    @JsonProperty("frequency")
    public String frequency;
    
    /**
     * When present, period is exactly one uppercase letter.
     */
    @JsonProperty("period")
    public String period;
    
    @JsonProperty("day_in_month")
    public String day_in_month;

    
    /**
	 * @return the section_type
	 */
	public String getSection_type() {
		return section_type;
	}

	/**
	 * @param section_type the section_type to set
	 */
	public void setSection_type(String section_type) {
		this.section_type = section_type;
	}

	/**
	 * Get Operation
	 * @return operation
	 **/
    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getOperation() {
		return operation;
	}

	/**
	 * Set Operation
	 * @param operation
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	
	/**
	 * Get First Date
	 * @return first_date
	 **/
    @Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))"
			+ "|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04"
			+ "|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
    @Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	@NotBlank(groups = UISubmit.class)
	public String getFirst_date() {
		return first_date;
	}
	
	/**
	 * Set First Date
	 * @param first_date
	 */
	public void setFirst_date(String first_date) {
		this.first_date = first_date;
	}
	
	/**
	 * Get Percentage
	 * @return percentage
	 **/
    @Pattern(regexp = "^[\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getPercentage() {
		return percentage;
	}
	
	
	/**
	 * Set Percentage
	 * @param percentage
	 */
	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
	
	/**
	 * Get Amount
	 * @return amount
	 **/
    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 13, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
    public String getAmount() {
		return amount;
	}
	
	/**
	 * Set Amount
	 * @param amount
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}


	/**
	 * Get Currency
	 * @return cur_code
	 **/
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 3, groups = GenericSizePattern.class, message = "MAX_SIZE_EXCEEDS")
    @NotBlank(groups = UISubmit.class)
    public String getCur_code() {
		return cur_code;
	}
	
	/**
	 * Set Currency
	 * @param cur_code
	 */
	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}


	/**
	 * Get sequence
	 * @return sequence
	 **/
	public String getSequence() {
		return sequence;
	}

	/**
	 * Set sequence
	 * @param sequence
	 */
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	

	/**
	 * @return the type
	 */
	@Pattern(regexp = "^[\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	

	/**
	 * @return the advise_flag
	 */
	@Pattern(regexp = "^[A-Z]$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_flag() {
		return advise_flag;
	}

	/**
	 * @param advise_flag the advise_flag to set
	 */
	public void setAdvise_flag(String advise_flag) {
		this.advise_flag = advise_flag;
	}

	/**
	 * @return the advise_reduction_days
	 */
	public String getAdvise_reduction_days() {
		return advise_reduction_days;
	}

	/**
	 * @param advise_reduction_days the advise_reduction_days to set
	 */
	public void setAdvise_reduction_days(String advise_reduction_days) {
		this.advise_reduction_days = advise_reduction_days;
	}

	/**
	 * @return the maximum_nb_days
	 */
	@Pattern(regexp = "^[\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@NotBlank(groups = UISubmit.class)
	public String getMaximum_nb_days() {
		return maximum_nb_days;
	}

	/**
	 * @param maximum_nb_days the maximum_nb_days to set
	 */
	public void setMaximum_nb_days(String maximum_nb_days) {
		this.maximum_nb_days = maximum_nb_days;
	}

	/**
	 * @return the frequency
	 */
	public String getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return the period
	 */
	@Pattern(regexp = "^[A-Z]$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getPeriod() {
		return period;
	}

	/**
	 * @param period the period to set
	 */
	public void setPeriod(String period) {
		this.period = period;
	}

	/**
	 * @return the day_in_month
	 */
	public String getDay_in_month() {
		return day_in_month;
	}

	/**
	 * @param day_in_month the day_in_month to set
	 */
	public void setDay_in_month(String day_in_month) {
		this.day_in_month = day_in_month;
	}
	
	/**
	 * @return the ref_id
	 */
	public String getRef_id() {
		return ref_id;
	}

	/**
	 * @param ref_id the ref_id to set
	 */
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	
	/**
	 * @return the tnx_id
	 */
	public String getTnx_id() {
		return tnx_id;
	}

	/**
	 * @param tnx_id the tnx_id to set
	 */
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	
	/**
	 * @return the company_id
	 */
	public String getCompany_id() {
		return company_id;
	}

	/**
	 * @param company_id the company_id to set
	 */
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	
	/**
	 * @return the brch_code
	 */
	public String getBrch_code() {
		return brch_code;
	}

	/**
	 * @param brch_code the brch_code to set
	 */
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	
}
