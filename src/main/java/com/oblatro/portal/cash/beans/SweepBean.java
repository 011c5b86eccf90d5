package com.oblatro.portal.cash.beans;

import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Sweep instruction holder. The fields are public, so callers can read and write them without the
 * accessors. The underscore names make the property names match the accessors, for example
 * applicant_abbv_name and getApplicant_abbv_name.
 */
public class SweepBean {
	public String applicant_abbv_name;

	public String applicant_name;

	public String applicant_address_line_1;

	public String applicant_address_line_2;

	public String applicant_dom;

	public String applicant_reference;

	public String sweeping_type;

	public String sweeping_status;

	public String sweeping_description;

	public String concentration_account_no;

	public String concentration_account_cur_code;

	public String frequency;

	/**
	 * Getters return the stored Timestamp object itself and setters keep the caller's object.
	 * Timestamp is mutable, so changing either one changes the bean's date.
	 */
	public Timestamp start_date;

	public Timestamp end_date;

	public String sweep_method;

	public String fixed_amt_cur_code;

	/**
	 * Each amount has its own currency code field. The bean does not link them, so setting one
	 * leaves the other unchanged.
	 */
	public BigDecimal fixed_amt;

	public String kept_amt_cur_code;

	public BigDecimal kept_amt;

	public String floor_amt_cur_code;

	public String ceiling_amt_cur_code;

	/**
	 * Floor and ceiling are held separately, each with its own currency code. No relation between
	 * them is enforced here.
	 */
	public BigDecimal floor_amt;

	public BigDecimal ceiling_amt;

	public Timestamp iss_date;

	/**
	 * A primitive int, so it reads 0 until set and can never be null, unlike the other fields.
	 */
	public int status;

	public SweepBean() {
	}

	public SweepBean(final TransactionProductFile theFile) {
		this();
	}

	/**
	 * @return the applicant_abbv_name
	 */
	public String getApplicant_abbv_name() {
		return this.applicant_abbv_name;
	}

	/**
	 * @return the applicant_address_line_1
	 */
	public String getApplicant_address_line_1() {
		return this.applicant_address_line_1;
	}

	/**
	 * @return the applicant_address_line_2
	 */
	public String getApplicant_address_line_2() {
		return this.applicant_address_line_2;
	}

	/**
	 * @return the applicant_dom
	 */
	public String getApplicant_dom() {
		return this.applicant_dom;
	}

	/**
	 * @return the applicant_name
	 */
	public String getApplicant_name() {
		return this.applicant_name;
	}

	/**
	 * @return the applicant_reference
	 */
	public String getApplicant_reference() {
		return this.applicant_reference;
	}

	/**
	 * @return the ceiling_amt
	 */
	public BigDecimal getCeiling_amt() {
		return this.ceiling_amt;
	}

	/**
	 * @return the ceiling_amt_cur_code
	 */
	public String getCeiling_amt_cur_code() {
		return this.ceiling_amt_cur_code;
	}

	/**
	 * @return the concentration_account_cur_code
	 */
	public String getConcentration_account_cur_code() {
		return this.concentration_account_cur_code;
	}

	/**
	 * @return the concentration_account_no
	 */
	public String getConcentration_account_no() {
		return this.concentration_account_no;
	}

	/**
	 * @return the end_date
	 */
	public Timestamp getEnd_date() {
		return this.end_date;
	}

	/**
	 * @return the fixed_amt
	 */
	public BigDecimal getFixed_amt() {
		return this.fixed_amt;
	}

	/**
	 * @return the fixed_amt_cur_code
	 */
	public String getFixed_amt_cur_code() {
		return this.fixed_amt_cur_code;
	}

	/**
	 * @return the floor_amt
	 */
	public BigDecimal getFloor_amt() {
		return this.floor_amt;
	}

	/**
	 * @return the floor_amt_cur_code
	 */
	public String getFloor_amt_cur_code() {
		return this.floor_amt_cur_code;
	}

	/**
	 * @return the frequency
	 */
	public String getFrequency() {
		return this.frequency;
	}

	/**
	 * @return the iss_date
	 */
	public Timestamp getIss_date() {
		return this.iss_date;
	}

	/**
	 * @return the kept_amt
	 */
	public BigDecimal getKept_amt() {
		return this.kept_amt;
	}

	/**
	 * @return the kept_amt_cur_code
	 */
	public String getKept_amt_cur_code() {
		return this.kept_amt_cur_code;
	}

	/**
	 * @return the start_date
	 */
	public Timestamp getStart_date() {
		return this.start_date;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return this.status;
	}

	/**
	 * @return the sweep_method
	 */
	public String getSweep_method() {
		return this.sweep_method;
	}

	/**
	 * @return the sweeping_description
	 */
	public String getSweeping_description() {
		return this.sweeping_description;
	}

	/**
	 * @return the sweeping_status
	 */
	public String getSweeping_status() {
		return this.sweeping_status;
	}

	/**
	 * @return the sweeping_type
	 */
	public String getSweeping_type() {
		return this.sweeping_type;
	}

	/**
	 * @param applicant_abbv_name the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(final String applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_line_1 the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(final String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_2 the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(final String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * @param applicant_dom the applicant_dom to set
	 */
	public void setApplicant_dom(final String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @param applicant_name the applicant_name to set
	 */
	public void setApplicant_name(final String applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	public void setApplicant_reference(final String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * @param ceiling_amt the ceiling_amt to set
	 */
	public void setCeiling_amt(final BigDecimal ceiling_amt) {
		this.ceiling_amt = ceiling_amt;
	}

	/**
	 * @param ceiling_amt_cur_code the ceiling_amt_cur_code to set
	 */
	public void setCeiling_amt_cur_code(final String ceiling_amt_cur_code) {
		this.ceiling_amt_cur_code = ceiling_amt_cur_code;
	}

	/**
	 * @param concentration_account_cur_code the concentration_account_cur_code to set
	 */
	public void setConcentration_account_cur_code(
			final String concentration_account_cur_code) {
		this.concentration_account_cur_code = concentration_account_cur_code;
	}

	/**
	 * @param concentration_account_no the concentration_account_no to set
	 */
	public void setConcentration_account_no(final String concentration_account_no) {
		this.concentration_account_no = concentration_account_no;
	}

	/**
	 * @param end_date the end_date to set
	 */
	public void setEnd_date(final Timestamp end_date) {
		this.end_date = end_date;
	}

	/**
	 * @param fixed_amt the fixed_amt to set
	 */
	public void setFixed_amt(final BigDecimal fixed_amt) {
		this.fixed_amt = fixed_amt;
	}

	/**
	 * @param fixed_amt_cur_code the fixed_amt_cur_code to set
	 */
	public void setFixed_amt_cur_code(final String fixed_amt_cur_code) {
		this.fixed_amt_cur_code = fixed_amt_cur_code;
	}

	/**
	 * @param floor_amt the floor_amt to set
	 */
	public void setFloor_amt(final BigDecimal floor_amt) {
		this.floor_amt = floor_amt;
	}

	/**
	 * @param floor_amt_cur_code the floor_amt_cur_code to set
	 */
	public void setFloor_amt_cur_code(final String floor_amt_cur_code) {
		this.floor_amt_cur_code = floor_amt_cur_code;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(final String frequency) {
		this.frequency = frequency;
	}

	/**
	 * @param iss_date the iss_date to set
	 */
	public void setIss_date(final Timestamp iss_date) {
		this.iss_date = iss_date;
	}

	/**
	 * @param kept_amt the kept_amt to set
	 */
	public void setKept_amt(final BigDecimal kept_amt) {
		this.kept_amt = kept_amt;
	}

	/**
	 * @param kept_amt_cur_code the kept_amt_cur_code to set
	 */
	public void setKept_amt_cur_code(final String kept_amt_cur_code) {
		this.kept_amt_cur_code = kept_amt_cur_code;
	}

	/**
	 * @param start_date the start_date to set
	 */
	public void setStart_date(final Timestamp start_date) {
		this.start_date = start_date;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(final int status) {
		this.status = status;
	}

	/**
	 * @param sweep_method the sweep_method to set
	 */
	public void setSweep_method(final String sweep_method) {
		this.sweep_method = sweep_method;
	}

	/**
	 * @param sweeping_description the sweeping_description to set
	 */
	public void setSweeping_description(final String sweeping_description) {
		this.sweeping_description = sweeping_description;
	}

	/**
	 * @param sweeping_status the sweeping_status to set
	 */
	public void setSweeping_status(final String sweeping_status) {
		this.sweeping_status = sweeping_status;
	}

	/**
	 * @param sweeping_type the sweeping_type to set
	 */
	public void setSweeping_type(final String sweeping_type) {
		this.sweeping_type = sweeping_type;
	}
}
