package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holder for one charge line. Amounts, rates and dates are all Strings, so no number or date
 * parsing, rounding or currency check happens here.
 */
public class Charge {
	/**
	 * chrg_id has no annotation, so it is read and written as "chrg_id", while an annotated
	 * neighbour such as chrg_code is written as "chrgCode". Serialized output therefore mixes both
	 * naming styles.
	 */
	private String chrg_id;

	/**
	 * Annotated fields accept the snake_case alias on input but are always written under the
	 * camelCase name.
	 */
	@JsonProperty("chrgCode")
    @JsonAlias("chrg_code")
	private String chrg_code;
	/**
	 * amt is not annotated and is accepted and written only as "amt".
	 */
	private String amt;

	@JsonProperty("curCode")
    @JsonAlias("cur_code")
	private String cur_code;
	private String status;

	@JsonProperty("bearerRoleCode")
    @JsonAlias("bearer_role_code")
	private String bearer_role_code;

	/**
	 * exchange_rate is stored as received text, so any arithmetic with amt must parse both values
	 * first.
	 */
	@JsonProperty("exchangeRate")
    @JsonAlias("exchange_rate")
	private String exchange_rate;
	/**
	 * eqv_amt and eqv_cur_code carry no annotation and stay snake_case both ways. A key like
	 * "eqvAmt" does not map to them.
	 */
	private String eqv_amt;
	private String eqv_cur_code;

	@JsonProperty("inceptionDate")
    @JsonAlias("inception_date")
	private String inception_date;

	@JsonProperty("settlementDate")
    @JsonAlias("settlement_date")
	private String settlement_date;

	@JsonProperty("additionalComment")
    @JsonAlias("additional_comment")
	private String additional_comment;

	@JsonProperty("createdInSession")
    @JsonAlias("created_in_session")
	private String created_in_session;

	@JsonProperty("chrgType")
    @JsonAlias("chrg_type")
	private String chrg_type;

	@JsonProperty("brchCode")
    @JsonAlias("brch_code")
	private String brch_code;

	/**
	 * ref_id, tnx_id and company_id are unannotated here, unlike in Attachment and Bank, so only
	 * the snake_case keys map to them.
	 */
	private String ref_id;
	private String tnx_id;

	private String company_id;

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
	 * @return the chrg_id
	 */
	public String getChrg_id() {
		return chrg_id;
	}

	/**
	 * @param chrg_id the chrg_id to set
	 */
	public void setChrg_id(String chrg_id) {
		this.chrg_id = chrg_id;
	}

	/**
	 * @return the chrg_code
	 */
	public String getChrg_code() {
		return chrg_code;
	}

	/**
	 * @param chrg_code the chrg_code to set
	 */
	public void setChrg_code(String chrg_code) {
		this.chrg_code = chrg_code;
	}

	/**
	 * @return the amt
	 */
	public String getAmt() {
		return amt;
	}

	/**
	 * @param amt the amt to set
	 */
	public void setAmt(String amt) {
		this.amt = amt;
	}

	/**
	 * @return the cur_code
	 */
	public String getCur_code() {
		return cur_code;
	}

	/**
	 * @param cur_code the cur_code to set
	 */
	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the bearer_role_code
	 */
	public String getBearer_role_code() {
		return bearer_role_code;
	}

	/**
	 * @param bearer_role_code the bearer_role_code to set
	 */
	public void setBearer_role_code(String bearer_role_code) {
		this.bearer_role_code = bearer_role_code;
	}

	/**
	 * @return the exchange_rate
	 */
	public String getExchange_rate() {
		return exchange_rate;
	}

	/**
	 * @param exchange_rate the exchange_rate to set
	 */
	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}

	/**
	 * @return the eqv_amt
	 */
	public String getEqv_amt() {
		return eqv_amt;
	}

	/**
	 * @param eqv_amt the eqv_amt to set
	 */
	public void setEqv_amt(String eqv_amt) {
		this.eqv_amt = eqv_amt;
	}

	/**
	 * @return the eqv_cur_code
	 */
	public String getEqv_cur_code() {
		return eqv_cur_code;
	}

	/**
	 * @param eqv_cur_code the eqv_cur_code to set
	 */
	public void setEqv_cur_code(String eqv_cur_code) {
		this.eqv_cur_code = eqv_cur_code;
	}

	/**
	 * @return the inception_date
	 */
	public String getInception_date() {
		return inception_date;
	}

	/**
	 * @param inception_date the inception_date to set
	 */
	public void setInception_date(String inception_date) {
		this.inception_date = inception_date;
	}

	/**
	 * @return the settlement_date
	 */
	public String getSettlement_date() {
		return settlement_date;
	}

	/**
	 * @param settlement_date the settlement_date to set
	 */
	public void setSettlement_date(String settlement_date) {
		this.settlement_date = settlement_date;
	}

	/**
	 * @return the additional_comment
	 */
	public String getAdditional_comment() {
		return additional_comment;
	}

	/**
	 * @param additional_comment the additional_comment to set
	 */
	public void setAdditional_comment(String additional_comment) {
		this.additional_comment = additional_comment;
	}

	/**
	 * @return the created_in_session
	 */
	public String getCreated_in_session() {
		return created_in_session;
	}

	/**
	 * @param created_in_session the created_in_session to set
	 */
	public void setCreated_in_session(String created_in_session) {
		this.created_in_session = created_in_session;
	}

	/**
	 * @return the chrg_type
	 */
	public String getChrg_type() {
		return chrg_type;
	}

	/**
	 * @param chrg_type the chrg_type to set
	 */
	public void setChrg_type(String chrg_type) {
		this.chrg_type = chrg_type;
	}

}
