/*
 * Holds the result of submitILC: a flat set of String properties that mirror the submitted LC
 * transaction record, plus a MessageResponse with the generated reference, event id and
 * application date. submitILC creates an instance, fills the String properties with Spring's
 * BeanUtils.copyProperties from the request record, and sets messageResponse last. The copy
 * matches properties by the names that bean introspection derives from getter and setter methods.
 * A setter here with no matching getter on the request record is skipped, and its field stays
 * null. No method validates, converts or defaults its input.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.openapi.model.MessageResponse;

public class ILCResponse
{
   
   /**
    * Each String field from here through free_format_text is written only through its setter,
    * which stores the argument unchanged with no null, blank, length or format check. A request
    * value of null therefore comes back as null, not as an empty string.
    */
   private String brch_code;
   private String company_id;
   private String company_name;
   /**
    * Like ref_id, this is filled from the value that submitILC assigns to the request record just
    * before the copy. It therefore matches the event id placed in messageResponse, provided the
    * record's getter returns what its setter stored.
    */
   private String tnx_id;
   /**
    * The amount is kept as text, so it comes back in whatever form the request record held:
    * "1500.00" is returned as "1500.00". Nothing here parses it, rounds it or compares it with
    * lc_amt.
    */
   private String tnx_amt;
   private String tnx_cur_code;
   /**
    * The camel-case name differs from the surrounding fields, but the copy still matches it by the
    * property name swiftBicCodeRegexValue. The request record needs a getter of exactly that name
    * for this field to be filled.
    */
   private String swiftBicCodeRegexValue; 
   /**
    * The name starts with "is", but its getter is getIs798 and returns String. Introspection
    * therefore sees an ordinary String property named is798 and copies it like the others.
    */
   private String is798; 
   private String old_ctl_dttm; 
   private String old_inp_dttm; 
   private String lc_type; 
   private String token;
   private String org_term_year;
   private String org_inco_term; 
   private String stnd_by_lc_flag; 
   private String sub_tnx_type_code;
   private String product_code;
   private String sub_product_code;
   /**
    * submitILC writes the generated reference into the request record before the copy. This field
    * therefore carries that reference rather than any value the client sent, provided the record's
    * getter returns what its setter stored.
    */
   private String ref_id;
   /**
    * Copied as text from the request. It is separate from the applicationDate that submitILC sets
    * on messageResponse from the server clock, so the two values can differ.
    */
   private String appl_date;
   private String template_id;
   private String cust_ref_id;
   /**
    * Dates stay as text, so nothing in this class checks their format or that exp_date falls after
    * iss_date.
    */
   private String iss_date;
   private String exp_date;
   private String expiry_place;
   private String entity;
   private String applicant_name;
   /**
    * The applicant, alternate applicant, beneficiary, advising bank and advise-thru bank groups
    * each repeat the same pattern of separate line fields. Each line is copied on its own, so a
    * line missing from the request leaves only that field null and does not shift the others.
    */
   private String applicant_address_line_1;
   private String applicant_address_line_2;
   private String applicant_dom;
   private String applicant_address_line_4;
   /**
    * for_account_flag and the alt_applicant fields are independent properties. Setting the flag
    * neither requires nor clears the alternate applicant fields in this class.
    */
   private String for_account_flag;
   private String alt_applicant_name;
   private String alt_applicant_address_line_1;
   private String alt_applicant_address_line_2;
   private String alt_applicant_dom;
   private String alt_applicant_address_line_4; 
   private String alt_applicant_country; 
   private String beneficiary_name; 
   private String beneficiary_address_line_1; 
   private String beneficiary_address_line_2; 
   private String beneficiary_dom; 
   private String beneficiary_address_line_4; 
   private String beneficiary_country; 
   private String beneficiary_reference; 
   private String lc_cur_code;
   private String lc_amt;
   /**
    * Tolerance values stay as strings with no range check. A request value of "10" and one of
    * "10.0" are each returned exactly as given.
    */
   private String pstv_tol_pct; 
   private String neg_tol_pct; 
   private String issuing_bank_name; 
   private String issuing_bank_abbv_name; 
   private String applicant_reference; 
   private String issuing_bank_customer_reference; 
   private String advising_bank_iso_code; 
   private String advising_bank_name; 
   private String advising_bank_address_line_1; 
   private String advising_bank_address_line_2; 
   private String advising_bank_dom; 
   private String advising_bank_address_line_4; 
   private String advising_bank_reference; 
   private String advise_thru_bank_iso_code; 
   private String advise_thru_bank_name; 
   private String advise_thru_bank_address_line_1; 
   private String advise_thru_bank_address_line_2; 
   private String advise_thru_bank_dom; 
   private String advise_thru_bank_address_line_4; 
   private String advise_thru_bank_reference; 
   private String narrative_full_details; 
   private String adv_send_mode; 
   private String delivery_channel; 
   private String principal_act_no; 
   private String fee_act_no; 
   private String free_format_text; 
   /**
    * The bean copy calls the setter for this field, but the setter does not keep the value, so it
    * stays null in every response.
    */
   private String reauth_password; 
   
   /**
    * The explicit null is the same as the default. submitILC calls setMessageResponse after the
    * property copy, so this ends up holding the MessageResponse with the generated ids and date,
    * replacing anything the copy may have put here.
    */
   private MessageResponse messageResponse = null;

   
	/**
	 * Getters return the stored reference directly, so a field that was never set reads as null.
	 * Introspection derives each property name from the method name: getBrch_code becomes the
	 * property brch_code, because only the first character is lowercased.
	 */
	public String getBrch_code()
	{
	
		return brch_code;
	}

	
	public String getCompany_id()
	{
	
		return company_id;
	}

	
	public String getCompany_name()
	{
	
		return company_name;
	}

	
	public String getTnx_id()
	{
	
		return tnx_id;
	}

	
	public String getTnx_amt()
	{
	
		return tnx_amt;
	}

	
	public String getTnx_cur_code()
	{
	
		return tnx_cur_code;
	}

	
	public String getSwiftBicCodeRegexValue()
	{
	
		return swiftBicCodeRegexValue;
	}

	
	public String getIs798()
	{
	
		return is798;
	}

	
	public String getOld_ctl_dttm()
	{
	
		return old_ctl_dttm;
	}

	
	public String getOld_inp_dttm()
	{
	
		return old_inp_dttm;
	}

	
	public String getLc_type()
	{
	
		return lc_type;
	}

	
	public String getToken()
	{
	
		return token;
	}

	
	public String getOrg_term_year()
	{
	
		return org_term_year;
	}

	
	public String getOrg_inco_term()
	{
	
		return org_inco_term;
	}

	
	public String getStnd_by_lc_flag()
	{
	
		return stnd_by_lc_flag;
	}

	
	public String getSub_tnx_type_code()
	{
	
		return sub_tnx_type_code;
	}

	
	public String getProduct_code()
	{
	
		return product_code;
	}

	
	public String getSub_product_code()
	{
	
		return sub_product_code;
	}

	
	public String getRef_id()
	{
	
		return ref_id;
	}

	
	public String getAppl_date()
	{
	
		return appl_date;
	}

	
	public String getTemplate_id()
	{
	
		return template_id;
	}

	
	public String getCust_ref_id()
	{
	
		return cust_ref_id;
	}

	
	public String getIss_date()
	{
	
		return iss_date;
	}

	
	public String getExp_date()
	{
	
		return exp_date;
	}

	
	public String getExpiry_place()
	{
	
		return expiry_place;
	}

	
	public String getEntity()
	{
	
		return entity;
	}

	
	public String getApplicant_name()
	{
	
		return applicant_name;
	}

	
	public String getApplicant_address_line_1()
	{
	
		return applicant_address_line_1;
	}

	
	public String getApplicant_address_line_2()
	{
	
		return applicant_address_line_2;
	}

	
	public String getApplicant_dom()
	{
	
		return applicant_dom;
	}

	
	public String getApplicant_address_line_4()
	{
	
		return applicant_address_line_4;
	}

	
	public String getFor_account_flag()
	{
	
		return for_account_flag;
	}

	
	public String getAlt_applicant_name()
	{
	
		return alt_applicant_name;
	}

	
	public String getAlt_applicant_address_line_1()
	{
	
		return alt_applicant_address_line_1;
	}

	
	public String getAlt_applicant_address_line_2()
	{
	
		return alt_applicant_address_line_2;
	}

	
	public String getAlt_applicant_dom()
	{
	
		return alt_applicant_dom;
	}

	
	public String getAlt_applicant_address_line_4()
	{
	
		return alt_applicant_address_line_4;
	}

	
	public String getAlt_applicant_country()
	{
	
		return alt_applicant_country;
	}

	
	public String getBeneficiary_name()
	{
	
		return beneficiary_name;
	}

	
	public String getBeneficiary_address_line_1()
	{
	
		return beneficiary_address_line_1;
	}

	
	public String getBeneficiary_address_line_2()
	{
	
		return beneficiary_address_line_2;
	}

	
	public String getBeneficiary_dom()
	{
	
		return beneficiary_dom;
	}

	
	public String getBeneficiary_address_line_4()
	{
	
		return beneficiary_address_line_4;
	}

	
	public String getBeneficiary_country()
	{
	
		return beneficiary_country;
	}

	
	public String getBeneficiary_reference()
	{
	
		return beneficiary_reference;
	}

	
	public String getLc_cur_code()
	{
	
		return lc_cur_code;
	}

	
	public String getLc_amt()
	{
	
		return lc_amt;
	}

	
	public String getPstv_tol_pct()
	{
	
		return pstv_tol_pct;
	}

	
	public String getNeg_tol_pct()
	{
	
		return neg_tol_pct;
	}

	
	public String getIssuing_bank_name()
	{
	
		return issuing_bank_name;
	}

	
	public String getIssuing_bank_abbv_name()
	{
	
		return issuing_bank_abbv_name;
	}

	
	public String getApplicant_reference()
	{
	
		return applicant_reference;
	}

	
	public String getIssuing_bank_customer_reference()
	{
	
		return issuing_bank_customer_reference;
	}

	
	public String getAdvising_bank_iso_code()
	{
	
		return advising_bank_iso_code;
	}

	
	public String getAdvising_bank_name()
	{
	
		return advising_bank_name;
	}

	
	public String getAdvising_bank_address_line_1()
	{
	
		return advising_bank_address_line_1;
	}

	
	public String getAdvising_bank_address_line_2()
	{
	
		return advising_bank_address_line_2;
	}

	
	public String getAdvising_bank_dom()
	{
	
		return advising_bank_dom;
	}

	
	public String getAdvising_bank_address_line_4()
	{
	
		return advising_bank_address_line_4;
	}

	
	public String getAdvising_bank_reference()
	{
	
		return advising_bank_reference;
	}

	
	public String getAdvise_thru_bank_iso_code()
	{
	
		return advise_thru_bank_iso_code;
	}

	
	public String getAdvise_thru_bank_name()
	{
	
		return advise_thru_bank_name;
	}

	
	public String getAdvise_thru_bank_address_line_1()
	{
	
		return advise_thru_bank_address_line_1;
	}

	
	public String getAdvise_thru_bank_address_line_2()
	{
	
		return advise_thru_bank_address_line_2;
	}

	
	public String getAdvise_thru_bank_dom()
	{
	
		return advise_thru_bank_dom;
	}

	
	public String getAdvise_thru_bank_address_line_4()
	{
	
		return advise_thru_bank_address_line_4;
	}

	
	public String getAdvise_thru_bank_reference()
	{
	
		return advise_thru_bank_reference;
	}

	
	public String getNarrative_full_details()
	{
	
		return narrative_full_details;
	}

	
	public String getAdv_send_mode()
	{
	
		return adv_send_mode;
	}

	
	public String getDelivery_channel()
	{
	
		return delivery_channel;
	}

	
	public String getPrincipal_act_no()
	{
	
		return principal_act_no;
	}

	
	public String getFee_act_no()
	{
	
		return fee_act_no;
	}

	
	public String getFree_format_text()
	{
	
		return free_format_text;
	}

	
	public String getReauth_password()
	{
	
		return reauth_password;
	}

	
	/**
	 * Setters are what BeanUtils.copyProperties writes through. For each setter it looks for a
	 * readable property of the same name on the request record whose return type can be assigned
	 * to String, and passes that value in. Where there is no such getter, the setter is not
	 * called.
	 */
	public void setBrch_code(String brch_code)
	{
	
		this.brch_code = brch_code;
	}

	
	public void setCompany_id(String company_id)
	{
	
		this.company_id = company_id;
	}

	
	public void setCompany_name(String company_name)
	{
	
		this.company_name = company_name;
	}

	
	public void setTnx_id(String tnx_id)
	{
	
		this.tnx_id = tnx_id;
	}

	
	public void setTnx_amt(String tnx_amt)
	{
	
		this.tnx_amt = tnx_amt;
	}

	
	public void setTnx_cur_code(String tnx_cur_code)
	{
	
		this.tnx_cur_code = tnx_cur_code;
	}

	
	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue)
	{
	
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}

	
	public void setIs798(String is798)
	{
	
		this.is798 = is798;
	}

	
	public void setOld_ctl_dttm(String old_ctl_dttm)
	{
	
		this.old_ctl_dttm = old_ctl_dttm;
	}

	
	public void setOld_inp_dttm(String old_inp_dttm)
	{
	
		this.old_inp_dttm = old_inp_dttm;
	}

	
	public void setLc_type(String lc_type)
	{
	
		this.lc_type = lc_type;
	}

	
	public void setToken(String token)
	{
	
		this.token = token;
	}

	
	public void setOrg_term_year(String org_term_year)
	{
	
		this.org_term_year = org_term_year;
	}

	
	public void setOrg_inco_term(String org_inco_term)
	{
	
		this.org_inco_term = org_inco_term;
	}

	
	public void setStnd_by_lc_flag(String stnd_by_lc_flag)
	{
	
		this.stnd_by_lc_flag = stnd_by_lc_flag;
	}

	
	public void setSub_tnx_type_code(String sub_tnx_type_code)
	{
	
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	
	public void setProduct_code(String product_code)
	{
	
		this.product_code = product_code;
	}

	
	public void setSub_product_code(String sub_product_code)
	{
	
		this.sub_product_code = sub_product_code;
	}

	
	/**
	 * Renaming this setter, or any other, changes the derived property name. The copy then
	 * silently stops filling that field, because copyProperties raises no error for names it
	 * cannot match.
	 */
	public void setRef_id(String ref_id)
	{
	
		this.ref_id = ref_id;
	}

	
	public void setAppl_date(String appl_date)
	{
	
		this.appl_date = appl_date;
	}

	
	public void setTemplate_id(String template_id)
	{
	
		this.template_id = template_id;
	}

	
	public void setCust_ref_id(String cust_ref_id)
	{
	
		this.cust_ref_id = cust_ref_id;
	}

	
	public void setIss_date(String iss_date)
	{
	
		this.iss_date = iss_date;
	}

	
	public void setExp_date(String exp_date)
	{
	
		this.exp_date = exp_date;
	}

	
	public void setExpiry_place(String expiry_place)
	{
	
		this.expiry_place = expiry_place;
	}

	
	public void setEntity(String entity)
	{
	
		this.entity = entity;
	}

	
	public void setApplicant_name(String applicant_name)
	{
	
		this.applicant_name = applicant_name;
	}

	
	public void setApplicant_address_line_1(String applicant_address_line_1)
	{
	
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	
	public void setApplicant_address_line_2(String applicant_address_line_2)
	{
	
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	
	public void setApplicant_dom(String applicant_dom)
	{
	
		this.applicant_dom = applicant_dom;
	}

	
	public void setApplicant_address_line_4(String applicant_address_line_4)
	{
	
		this.applicant_address_line_4 = applicant_address_line_4;
	}

	
	public void setFor_account_flag(String for_account_flag)
	{
	
		this.for_account_flag = for_account_flag;
	}

	
	public void setAlt_applicant_name(String alt_applicant_name)
	{
	
		this.alt_applicant_name = alt_applicant_name;
	}

	
	public void setAlt_applicant_address_line_1(String alt_applicant_address_line_1)
	{
	
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}

	
	public void setAlt_applicant_address_line_2(String alt_applicant_address_line_2)
	{
	
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}

	
	public void setAlt_applicant_dom(String alt_applicant_dom)
	{
	
		this.alt_applicant_dom = alt_applicant_dom;
	}

	
	public void setAlt_applicant_address_line_4(String alt_applicant_address_line_4)
	{
	
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}

	
	public void setAlt_applicant_country(String alt_applicant_country)
	{
	
		this.alt_applicant_country = alt_applicant_country;
	}

	
	public void setBeneficiary_name(String beneficiary_name)
	{
	
		this.beneficiary_name = beneficiary_name;
	}

	
	public void setBeneficiary_address_line_1(String beneficiary_address_line_1)
	{
	
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	
	public void setBeneficiary_address_line_2(String beneficiary_address_line_2)
	{
	
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	
	public void setBeneficiary_dom(String beneficiary_dom)
	{
	
		this.beneficiary_dom = beneficiary_dom;
	}

	
	public void setBeneficiary_address_line_4(String beneficiary_address_line_4)
	{
	
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	
	public void setBeneficiary_country(String beneficiary_country)
	{
	
		this.beneficiary_country = beneficiary_country;
	}

	
	public void setBeneficiary_reference(String beneficiary_reference)
	{
	
		this.beneficiary_reference = beneficiary_reference;
	}

	
	public void setLc_cur_code(String lc_cur_code)
	{
	
		this.lc_cur_code = lc_cur_code;
	}

	
	/**
	 * Stores the amount text as given. The currency sits in the separate lc_cur_code property, and
	 * nothing here checks that both are set together.
	 */
	public void setLc_amt(String lc_amt)
	{
	
		this.lc_amt = lc_amt;
	}

	
	public void setPstv_tol_pct(String pstv_tol_pct)
	{
	
		this.pstv_tol_pct = pstv_tol_pct;
	}

	
	public void setNeg_tol_pct(String neg_tol_pct)
	{
	
		this.neg_tol_pct = neg_tol_pct;
	}

	
	public void setIssuing_bank_name(String issuing_bank_name)
	{
	
		this.issuing_bank_name = issuing_bank_name;
	}

	
	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name)
	{
	
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	
	public void setApplicant_reference(String applicant_reference)
	{
	
		this.applicant_reference = applicant_reference;
	}

	
	public void setIssuing_bank_customer_reference(String issuing_bank_customer_reference)
	{
	
		this.issuing_bank_customer_reference = issuing_bank_customer_reference;
	}

	
	public void setAdvising_bank_iso_code(String advising_bank_iso_code)
	{
	
		this.advising_bank_iso_code = advising_bank_iso_code;
	}

	
	public void setAdvising_bank_name(String advising_bank_name)
	{
	
		this.advising_bank_name = advising_bank_name;
	}

	
	public void setAdvising_bank_address_line_1(String advising_bank_address_line_1)
	{
	
		this.advising_bank_address_line_1 = advising_bank_address_line_1;
	}

	
	public void setAdvising_bank_address_line_2(String advising_bank_address_line_2)
	{
	
		this.advising_bank_address_line_2 = advising_bank_address_line_2;
	}

	
	public void setAdvising_bank_dom(String advising_bank_dom)
	{
	
		this.advising_bank_dom = advising_bank_dom;
	}

	
	public void setAdvising_bank_address_line_4(String advising_bank_address_line_4)
	{
	
		this.advising_bank_address_line_4 = advising_bank_address_line_4;
	}

	
	public void setAdvising_bank_reference(String advising_bank_reference)
	{
	
		this.advising_bank_reference = advising_bank_reference;
	}

	
	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code)
	{
	
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}

	
	public void setAdvise_thru_bank_name(String advise_thru_bank_name)
	{
	
		this.advise_thru_bank_name = advise_thru_bank_name;
	}

	
	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1)
	{
	
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}

	
	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2)
	{
	
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}

	
	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom)
	{
	
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}

	
	public void setAdvise_thru_bank_address_line_4(String advise_thru_bank_address_line_4)
	{
	
		this.advise_thru_bank_address_line_4 = advise_thru_bank_address_line_4;
	}

	
	public void setAdvise_thru_bank_reference(String advise_thru_bank_reference)
	{
	
		this.advise_thru_bank_reference = advise_thru_bank_reference;
	}

	
	public void setNarrative_full_details(String narrative_full_details)
	{
	
		this.narrative_full_details = narrative_full_details;
	}

	
	public void setAdv_send_mode(String adv_send_mode)
	{
	
		this.adv_send_mode = adv_send_mode;
	}

	
	public void setDelivery_channel(String delivery_channel)
	{
	
		this.delivery_channel = delivery_channel;
	}

	
	public void setPrincipal_act_no(String principal_act_no)
	{
	
		this.principal_act_no = principal_act_no;
	}

	
	public void setFee_act_no(String fee_act_no)
	{
	
		this.fee_act_no = fee_act_no;
	}

	
	/**
	 * Stores the text whole, with no length limit, trimming or truncation.
	 */
	public void setFree_format_text(String free_format_text)
	{
	
		this.free_format_text = free_format_text;
	}

	
	public void setReauth_password(String reauth_password)
	{
	
		this.reauth_password = null;
	}

/**
 * @return the messageResponse
 */
public MessageResponse getMessageResponse()
{
	// Returns null until setMessageResponse has been called, because the field starts as null.
	return messageResponse;
}

/**
 * @param messageResponse the messageResponse to set
 */
public void setMessageResponse(MessageResponse messageResponse)
{
	// Replaces any previous value outright. submitILC calls this once per response, after the
	// property copy, with the object returned by the common message-response helper.
	this.messageResponse = messageResponse;
}

   
   
}
