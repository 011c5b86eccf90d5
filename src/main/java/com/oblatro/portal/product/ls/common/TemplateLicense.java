package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.util.Template;

/**
 * Licence template stored in GTP_TEMPLATE_LS. It carries no amount or currency: the amount and
 * currency getters return null and their setters ignore the argument, so generic Template callers
 * must check for null before using them.
 */
public class TemplateLicense extends Template {
	
	
	/**
	 * Code-table identifiers are passed to CodeField exactly as given. Keep them unchanged when
	 * moving or copying these fields.
	 */
	public CodeField inco_term		= new CodeField("N212");
	public StringField inco_place	= new StringField(35);
	public CountryCodeField origin_country = new CountryCodeField();
	public CountryCodeField supply_country = new CountryCodeField();
	public IntegerField ls_def_id 	= new IntegerField();
	public StringField ls_name		= new StringField(35);
	public CodeField ls_type 		= new CodeField("C026");
	public StringField beneficiary_abbv_name = new StringField(35);
	public StringField beneficiary_name = new StringField(35);
	public StringField beneficiary_address_line_1 = new StringField(40);
	public StringField beneficiary_address_line_2 = new StringField(40);
	public StringField beneficiary_dom = new StringField(40);
	public CountryCodeField beneficiary_country = new CountryCodeField();
	public StringField beneficiary_reference = new StringField(34);
	public StringField applicant_abbv_name = new StringField(35);
	/**
	 * The applicant name width comes from DefaultResourceProvider.MAXIMUM_ALLOWED_ENTITY_NAME,
	 * while beneficiary_name is fixed at 35. The two names can therefore have different maximum
	 * lengths.
	 */
	public StringField applicant_name = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_ENTITY_NAME);
	public StringField applicant_address_line_1 = new StringField(40);
	public StringField applicant_address_line_2 = new StringField(40);
	public StringField applicant_dom = new StringField(40);
	public CountryCodeField applicant_country = new CountryCodeField();
	public StringField applicant_reference = new StringField(34);
	public StringField further_identification = new StringField(35);
	/**
	 * Multi-currency indicator kept on the template even though the template itself holds no
	 * currency code.
	 */
	public CodeField allow_multi_cur = new CodeField("N034");
	
	public TemplateLicense() {
		super();
		// Runs after the field initialisers above, so every declared field is already built when
		// initAllFields sees it.
		this.initAllFields();
	}
	
	/**
	 * Returns the field's name, not its value. The string must match the beneficiary_name
	 * declaration, so renaming that field means updating this literal.
	 */
	@Override
	public String getCounterparty_f_name() {
		return "beneficiary_name";
	}
	
	@Override
	public String getCustomer_f_name() {
		// Must match the applicant_name declaration, for the same reason as the counterparty name.
		return "applicant_name";
	}

	/**
	 * get allow_multi_curr indicator
	 * @return allow_multi_curr
	 */
	public CodeField getAllow_multi_cur() {
		return allow_multi_cur;
	}

	/**
	 * License templates hold no amount.
	 * @return null
	 */
	public AmountField getAmt(){
		// Always null; no amount field exists on this template.
		return null;
	}
	
	/**
	 * License templates have no amount field name.
	 * @return null
	 */
	public String getAmtName() {
		return null;
	}
	
	

	/**
	 * Return the applicant abbreviated name.
	 * @return the applicant_abbv_name
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	/**
	 * @return the applicant_address_line_1
	 */
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	/**
	 * @return the applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	 * @return the applicant_country
	 */
	public CountryCodeField getApplicant_country() {
		return applicant_country;
	}

	/**
	 * @return the applicant_dom
	 */
	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	/**
	 * Return the applicant name.
	 * @return the applicant name.
	 */
	public StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	 * @return the applicant_reference
	 */
	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * @return the beneficiary_abbv_name
	 */
	public StringField getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}

	/**
	 * @return the beneficiary_address_line_1
	 */
	public StringField getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}

	/**
	 * @return the beneficiary_address_line_2
	 */
	public StringField getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}

	/**
	 * @return the beneficiary_country
	 */
	public CountryCodeField getBeneficiary_country() {
		return beneficiary_country;
	}

	/**
	 * @return the beneficiary_dom
	 */
	public StringField getBeneficiary_dom() {
		return beneficiary_dom;
	}

	/**
	 * @return the beneficiary_name
	 */
	public StringField getBeneficiary_name() {
		return beneficiary_name;
	}

	/**
	 * @return the beneficiary_reference
	 */
	public StringField getBeneficiary_reference() {
		return beneficiary_reference;
	}

	/**
	 * Always null; no currency field exists on this template.
	 */
	public StringField getCur_code() {
		return null;
	}

	/**
	 * License templates have no currency code field name.
	 * @return null
	 */
	public String getCurCodeName() {
		// Always null, consistent with getCur_code.
		return null;
	}
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_LS";
	}

	/**
	 * @return the further_identification
	 */
	public StringField getFurther_identification() {
		return further_identification;
	}

	/**
	 * @return the inco_place
	 */
	public StringField getInco_place() {
		return inco_place;
	}

	/**
	 * @return the inco_term
	 */
	public CodeField getInco_term() {
		return inco_term;
	}

	/**
	 * @return the ls_def_id
	 */
	public IntegerField getLs_def_id() {
		return ls_def_id;
	}

	/**
	 * @return the ls_name
	 */
	public StringField getLs_name() {
		return ls_name;
	}

	/**
	 * @return the ls_type
	 */
	public CodeField getLs_type() {
		return ls_type;
	}

	/**
	 * @return the origin_country
	 */
	public CountryCodeField getOrigin_country() {
		return origin_country;
	}

	/**
	 * @return the supply_country
	 */
	public CountryCodeField getSupply_country() {
		return supply_country;
	}

	/**
	 * Exposes the template_id field declared in Template.
	 */
	public StringField getTemplate_id() { return template_id; }

	/**
	 * Set allow_multi_cur indicator
	 * @param allow_multi_cur
	 */
	public void setAllow_multi_cur(CodeField allow_multi_cur) {
		// Replaces the field object, not its value. References obtained earlier through the getter
		// keep the old field.
		this.allow_multi_cur = allow_multi_cur;
	}

	/**
	 * License templates hold no amount; does nothing.
	 */
	public void setAmt(AmountField amt){
	
	}
	/**
	 * @param applicant_abbv_name
	 *            the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_line_1
	 *            the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_2
	 *            the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * @param applicant_country
	 *            the applicant_country to set
	 */
	public void setApplicant_country(CountryCodeField applicant_country) {
		this.applicant_country = applicant_country;
	}

	/**
	 * @param applicant_dom
	 *            the applicant_dom to set
	 */
	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @param applicant_name
	 *            the applicant_name to set
	 */
	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference
	 *            the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * @param beneficiary_abbv_name
	 *            the beneficiary_abbv_name to set
	 */
	public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	/**
	 * @param beneficiary_address_line_1
	 *            the beneficiary_address_line_1 to set
	 */
	public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	/**
	 * @param beneficiary_address_line_2
	 *            the beneficiary_address_line_2 to set
	 */
	public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	/**
	 * @param beneficiary_country
	 *            the beneficiary_country to set
	 */
	public void setBeneficiary_country(CountryCodeField beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	/**
	 * @param beneficiary_dom
	 *            the beneficiary_dom to set
	 */
	public void setBeneficiary_dom(StringField beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	/**
	 * @param beneficiary_name
	 *            the beneficiary_name to set
	 */
	public void setBeneficiary_name(StringField beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	/**
	 * @param beneficiary_reference
	 *            the beneficiary_reference to set
	 */
	public void setBeneficiary_reference(StringField beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	/**
	 * License templates hold no currency code; does nothing.
	 */
	public void setCur_code(CurrencyField curCode) {
		
	}
	
	/**
	 * @param further_identification
	 *            the further_identification to set
	 */
	public void setFurther_identification(StringField further_identification) {
		this.further_identification = further_identification;
	}

	/**
	 * @param inco_place
	 *            the inco_place to set
	 */
	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}

	/**
	 * @param inco_term
	 *            the inco_term to set
	 */
	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}

	/**
	 * @param ls_def_id
	 *            the ls_def_id to set
	 */
	public void setLs_def_id(IntegerField ls_def_id) {
		this.ls_def_id = ls_def_id;
	}
	
	/**
	 * @param ls_name
	 *            the ls_name to set
	 */
	public void setLs_name(StringField ls_name) {
		this.ls_name = ls_name;
	}

	/**
	 * @param ls_type
	 *            the ls_type to set
	 */
	public void setLs_type(CodeField ls_type) {
		this.ls_type = ls_type;
	}
	
	/**
	 * @param origin_country
	 *            the origin_country to set
	 */
	public void setOrigin_country(CountryCodeField origin_country) {
		this.origin_country = origin_country;
	}

	/**
	 * @param supply_country
	 *            the supply_country to set
	 */
	public void setSupply_country(CountryCodeField supply_country) {
		this.supply_country = supply_country;
	}

	/**
	 * @param template_id
	 *            the template_id to set
	 */
	public void setTemplate_id(StringField template_id) {
		// Replaces the inherited template_id field object itself, so an earlier getTemplate_id
		// result no longer reflects this template.
		this.template_id = template_id;
	}

}
