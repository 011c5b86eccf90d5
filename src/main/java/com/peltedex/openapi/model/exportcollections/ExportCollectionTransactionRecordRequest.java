/*
 * Holds the request data for one export collection transaction as a flat set of text values. Each
 * value has one private String field and one matching getter and setter. Callers fill it by
 * calling setters in any order and read it back through getters. No field depends on another, so
 * no call order is needed, and a field that is never set stays null. No method parses, trims or
 * checks a value, so every number, date and flag goes in and comes out as the exact text given.
 */
package com.peltedex.openapi.model.exportcollections;

/**
 * Has only the implicit no-argument constructor, so every field starts null. equals, hashCode and
 * toString are inherited from Object, so two instances holding identical text are still unequal,
 * and printing one shows no field values.
 */
public class ExportCollectionTransactionRecordRequest
{

	/**
	 * Every field below is a String with no initializer, so it reads as null until its setter
	 * runs. Declaration order has no meaning here and does not match the order of the accessors
	 * further down.
	 */
	private String ref_id;                                                                       
	private String drawee_country;                                                                
	private String tenor_maturity_date;                                                           
	/**
	 * A flag held as free text rather than a boolean, so any string is accepted. There is no
	 * default value, so callers must decide how to treat null and an empty string.
	 */
	private String store_goods_flag;                                                              
	/**
	 * An identifier kept as text, so its digits are never normalized: "007" and "7" stay different
	 * values and leading zeros survive a set and get.
	 */
	private String todo_list_id;                                                                  
	private String org_inco_term;                                                                 
	private String presenting_bank_name;                                                           
	private String presenting_bank_abbv_name;                                                     
	private String collecting_bank_abbv_name;                                                     
	private String narrative_description_goods;                                                   
	/**
	 * Spelled in camelCase among snake_case neighbours. Its accessors copy that spelling exactly
	 * (getBankDate and setBankDate), so anything that matches values by field or accessor name
	 * must use this form.
	 */
	private String bankDate;                              
	private String presenting_bank_dom;                                                           
	private String term_code;                                                                    
	private String inco_term;                                                                     
	private String remitting_bank_abbv_name;                                                      
	private String tenor_from_after;                                                              
	private String tenor_type_details;                                                            
	private String protest_non_accpt;                                                             
	private String dir_coll_letter_flag;                                                          
	private String company_name;                                                                  
	/**
	 * The address parts are separate fields with no joining logic. Composing a full address, and
	 * deciding how to skip null parts, is left to whoever reads them.
	 */
	private String drawee_address_line_4;                                                         
	private String presenting_bank_address_line_4;                                                
	private String drawee_address_line_2;                                                        
	private String presenting_bank_address_line_2;                                               
	private String drawee_address_line_1;                                                         
	private String presenting_bank_address_line_1;                                                
	private String docs_send_mode;                                                                
	private String paymt_adv_send_mode;                                                           
	private String drawee_name;                                                                    
	private String needs_refer_to;                                                                
	private String principal_act_no;                                                            
	/**
	 * Plain text with no length or case check, so "ab" and "AB" are stored as different values.
	 */
	private String ec_cur_code;                                                                   
	private String product_code;                                                                 
	private String collecting_bank_address_line_4;                                                
	private String collecting_bank_address_line_2;                                                
	private String collecting_bank_address_line_1;                                                
	private String presenting_bank_phone;                                                         
	/**
	 * Stored unchecked; the class never matches it against a list of allowed codes, so any text is
	 * kept.
	 */
	private String brch_code;                                                                     
	private String boe_flag;                                                                      
	private String bol_number;                                                             
	private String remitting_bank_customer_reference;                                             
	/**
	 * Kept as text, so no rounding, scale or sign rule applies here. "1500.00" and "1500" stay
	 * distinct strings, and any sum or comparison needs parsing by the caller.
	 */
	private String ec_amt;                                                                        
	private String narrative_additional_instructions;                                            
	private String company_id;                                                                    
	private String protest_non_paymt;                                                             
	private String protest_adv_send_mode;                                                         
	private String drawer_name;                                                                    
	private String remitting_bank_name;                                                            
	/**
	 * Stored and returned exactly as given. Because toString is inherited, printing the object
	 * shows only the class name and hash code, not this value.
	 */
	private String token;                                      
	/**
	 * Raw text with no date parsing, so its format and time zone are whatever the caller sets. No
	 * code here compares it with old_inp_dttm or any other date-like field.
	 */
	private String old_ctl_dttm;                      
	private String inco_place;                          
	/**
	 * Independent of every other field; setting it does not fill or change any other value in this
	 * object.
	 */
	private String template_id;                                                                    
	private String tenor_desc;                             
	private String entity;                                    
	/**
	 * Text like the other identifiers; no uniqueness or format is enforced, so two requests can
	 * carry the same value.
	 */
	private String tnx_id;                                                                        
	private String tenor_days_type;                                                               
	/**
	 * Text like ec_amt. Nothing here keeps the two amounts consistent with each other or with
	 * tnx_cur_code.
	 */
	private String tnx_amt;                                                                      
	private String accpt_adv_send_mode;                                                          
	private String tenor_type;                                                            
	private String fwd_contract_no;                                                          
	/**
	 * Held as a plain String for as long as the object is reachable. No method clears or masks it
	 * after it is read.
	 */
	private String reauth_password;                        
	private String tenor_base_date;                                   
	private String org_term_year;                                                               
	private String old_inp_dttm;                                                                 
	/**
	 * Holds whatever text is set. No code here compiles it as a pattern or applies it to another
	 * field, so a malformed value is accepted without error.
	 */
	private String swiftBicCodeRegexValue;                                                         
	private String needs_instr_by_code;                     
	private String tenor_period;                                                                 
	private String tnx_cur_code;                                                                  
	/**
	 * A count held as text: "30" and "030" differ, and a non-numeric string is accepted because
	 * nothing parses it.
	 */
	private String tenor_days; 
	
	/**
	 * Like the other fields, it is never derived from related fields such as drawer_name; each
	 * value is set on its own.
	 */
	private String drawer_dom;         
	private String accpt_defd_flag;                                                              
	private String drawee_reference;                                                       
	private String ship_to;                                                                      
	private String drawer_address_line_1;                                                        
	private String free_format_text;                                                              
	private String ec_type_code;                                                                  
	private String shipping_by;                                                                   
	private String collecting_bank_iso_code;                                                      
	/**
	 * A flag as text with no default; an unset value reads as null, not as any "off" value.
	 */
	private String waive_chrg_flag;                                                               
	private String cust_ref_id;                                                                  
	/**
	 * Named in camelCase with a digit, so its accessors are getIs798 and setIs798. The value is a
	 * String, not a boolean, so any text is accepted.
	 */
	private String is798;                              
	private String presenting_bank_iso_code;                                                      
	private String drawer_reference;                                                              
	private String fee_act_no;                                                                    
	/**
	 * Date-like text with no parsing, so an impossible date is stored and returned without
	 * complaint.
	 */
	private String appl_date;                                                                     
	private String ship_from;                                                                    
	private String corr_chrg_brn_by_code;                                                         
	private String open_chrg_brn_by_code;                                                        
	private String drawee_dom;                                                                     
	private String collecting_bank_dom;                                                            
	private String collecting_bank_reference;                                                      
	private String inco_term_year;                                                                
	private String collecting_bank_name;                                                           
	private String drawer_address_line_4;                                                         
	private String presenting_bank_contact_name;                                                  
	/**
	 * The last field. A new value needs its own private declaration plus a getter and setter
	 * below, since this class has no annotations or generated accessors.
	 */
	private String drawer_address_line_2;	
	/************************************************************** Getters and Setters Start **********************************************************/
	
	public String getRef_id() {
		// Returns the stored reference itself. Strings are immutable, so handing it out cannot let
		// a caller change this object.
		return ref_id;
	}
	/**
	 * Overwrites any earlier value with no check, so null or an empty string is stored as is, and
	 * a second call replaces the first.
	 */
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	public String getDrawee_country() {
		return drawee_country;
	}
	/**
	 * No lookup or case change is applied; the exact text passed is what getDrawee_country later
	 * returns.
	 */
	public void setDrawee_country(String drawee_country) {
		this.drawee_country = drawee_country;
	}
	public String getTenor_maturity_date() {
		return tenor_maturity_date;
	}
	/**
	 * Accepts any text; nothing checks it against tenor_base_date, tenor_days or any other tenor
	 * field, so they can disagree.
	 */
	public void setTenor_maturity_date(String tenor_maturity_date) {
		this.tenor_maturity_date = tenor_maturity_date;
	}
	public String getStore_goods_flag() {
		return store_goods_flag;
	}
	public void setStore_goods_flag(String store_goods_flag) {
		this.store_goods_flag = store_goods_flag;
	}
	public String getPresenting_bank_abbv_name() {
		return presenting_bank_abbv_name;
	}
	public void setPresenting_bank_abbv_name(String presenting_bank_abbv_name) {
		this.presenting_bank_abbv_name = presenting_bank_abbv_name;
	}
	public String getCollecting_bank_abbv_name() {
		return collecting_bank_abbv_name;
	}
	public void setCollecting_bank_abbv_name(String collecting_bank_abbv_name) {
		this.collecting_bank_abbv_name = collecting_bank_abbv_name;
	}
	public String getTodo_list_id() {
		return todo_list_id;
	}
	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}
	public String getOrg_inco_term() {
		return org_inco_term;
	}
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}
	public String getPresenting_bank_name() {
		return presenting_bank_name;
	}
	public void setPresenting_bank_name(String presenting_bank_name) {
		this.presenting_bank_name = presenting_bank_name;
	}
	
	public String getNarrative_description_goods() {
		return narrative_description_goods;
	}
	public void setNarrative_description_goods(String narrative_description_goods) {
		this.narrative_description_goods = narrative_description_goods;
	}
	/**
	 * Returns null when setBankDate was never called; callers that format or parse it must handle
	 * that case.
	 */
	public String getBankDate() {
		return bankDate;
	}
	public void setBankDate(String bankDate) {
		this.bankDate = bankDate;
	}
	public String getPresenting_bank_dom() {
		return presenting_bank_dom;
	}
	public void setPresenting_bank_dom(String presenting_bank_dom) {
		this.presenting_bank_dom = presenting_bank_dom;
	}
	public String getTerm_code() {
		return term_code;
	}
	public void setTerm_code(String term_code) {
		this.term_code = term_code;
	}
	public String getInco_term() {
		return inco_term;
	}
	public void setInco_term(String inco_term) {
		this.inco_term = inco_term;
	}
	public String getRemitting_bank_abbv_name() {
		return remitting_bank_abbv_name;
	}
	public void setRemitting_bank_abbv_name(String remitting_bank_abbv_name) {
		this.remitting_bank_abbv_name = remitting_bank_abbv_name;
	}
	public String getTenor_from_after() {
		return tenor_from_after;
	}
	public void setTenor_from_after(String tenor_from_after) {
		this.tenor_from_after = tenor_from_after;
	}
	public String getTenor_type_details() {
		return tenor_type_details;
	}
	public void setTenor_type_details(String tenor_type_details) {
		this.tenor_type_details = tenor_type_details;
	}
	public String getProtest_non_accpt() {
		return protest_non_accpt;
	}
	public void setProtest_non_accpt(String protest_non_accpt) {
		this.protest_non_accpt = protest_non_accpt;
	}
	public String getDir_coll_letter_flag() {
		return dir_coll_letter_flag;
	}
	public void setDir_coll_letter_flag(String dir_coll_letter_flag) {
		this.dir_coll_letter_flag = dir_coll_letter_flag;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getDrawee_address_line_4() {
		return drawee_address_line_4;
	}
	public void setDrawee_address_line_4(String drawee_address_line_4) {
		this.drawee_address_line_4 = drawee_address_line_4;
	}
	public String getPresenting_bank_address_line_4() {
		return presenting_bank_address_line_4;
	}
	public void setPresenting_bank_address_line_4(
			String presenting_bank_address_line_4) {
		this.presenting_bank_address_line_4 = presenting_bank_address_line_4;
	}
	public String getDrawee_address_line_2() {
		return drawee_address_line_2;
	}
	public void setDrawee_address_line_2(String drawee_address_line_2) {
		this.drawee_address_line_2 = drawee_address_line_2;
	}
	public String getPresenting_bank_address_line_2() {
		return presenting_bank_address_line_2;
	}
	public void setPresenting_bank_address_line_2(
			String presenting_bank_address_line_2) {
		this.presenting_bank_address_line_2 = presenting_bank_address_line_2;
	}
	public String getDrawee_address_line_1() {
		return drawee_address_line_1;
	}
	public void setDrawee_address_line_1(String drawee_address_line_1) {
		this.drawee_address_line_1 = drawee_address_line_1;
	}
	public String getPresenting_bank_address_line_1() {
		return presenting_bank_address_line_1;
	}
	public void setPresenting_bank_address_line_1(
			String presenting_bank_address_line_1) {
		this.presenting_bank_address_line_1 = presenting_bank_address_line_1;
	}
	public String getDocs_send_mode() {
		return docs_send_mode;
	}
	public void setDocs_send_mode(String docs_send_mode) {
		this.docs_send_mode = docs_send_mode;
	}
	public String getPaymt_adv_send_mode() {
		return paymt_adv_send_mode;
	}
	public void setPaymt_adv_send_mode(String paymt_adv_send_mode) {
		this.paymt_adv_send_mode = paymt_adv_send_mode;
	}
	public String getDrawee_name() {
		return drawee_name;
	}
	public void setDrawee_name(String drawee_name) {
		this.drawee_name = drawee_name;
	}
	public String getNeeds_refer_to() {
		return needs_refer_to;
	}
	public void setNeeds_refer_to(String needs_refer_to) {
		this.needs_refer_to = needs_refer_to;
	}
	public String getPrincipal_act_no() {
		return principal_act_no;
	}
	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}
	public String getEc_cur_code() {
		return ec_cur_code;
	}
	public void setEc_cur_code(String ec_cur_code) {
		this.ec_cur_code = ec_cur_code;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getCollecting_bank_address_line_4() {
		return collecting_bank_address_line_4;
	}
	public void setCollecting_bank_address_line_4(
			String collecting_bank_address_line_4) {
		this.collecting_bank_address_line_4 = collecting_bank_address_line_4;
	}
	public String getCollecting_bank_address_line_2() {
		return collecting_bank_address_line_2;
	}
	public void setCollecting_bank_address_line_2(
			String collecting_bank_address_line_2) {
		this.collecting_bank_address_line_2 = collecting_bank_address_line_2;
	}
	public String getCollecting_bank_address_line_1() {
		return collecting_bank_address_line_1;
	}
	public void setCollecting_bank_address_line_1(
			String collecting_bank_address_line_1) {
		this.collecting_bank_address_line_1 = collecting_bank_address_line_1;
	}
	public String getPresenting_bank_phone() {
		return presenting_bank_phone;
	}
	public void setPresenting_bank_phone(String presenting_bank_phone) {
		this.presenting_bank_phone = presenting_bank_phone;
	}
	public String getBrch_code() {
		return brch_code;
	}
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	public String getBoe_flag() {
		return boe_flag;
	}
	public void setBoe_flag(String boe_flag) {
		this.boe_flag = boe_flag;
	}
	public String getBol_number() {
		return bol_number;
	}
	public void setBol_number(String bol_number) {
		this.bol_number = bol_number;
	}
	public String getRemitting_bank_customer_reference() {
		return remitting_bank_customer_reference;
	}
	public void setRemitting_bank_customer_reference(
			String remitting_bank_customer_reference) {
		this.remitting_bank_customer_reference = remitting_bank_customer_reference;
	}
	/**
	 * Returns text, so a caller needing arithmetic must parse it and handle null or non-numeric
	 * values; for example, new BigDecimal(getEc_amt()) throws a NullPointerException when the
	 * field was never set.
	 */
	public String getEc_amt() {
		return ec_amt;
	}
	/**
	 * Accepts any text, including letters or a leading minus sign, since nothing here parses it.
	 */
	public void setEc_amt(String ec_amt) {
		this.ec_amt = ec_amt;
	}
	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}
	public void setNarrative_additional_instructions(
			String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public String getProtest_non_paymt() {
		return protest_non_paymt;
	}
	public void setProtest_non_paymt(String protest_non_paymt) {
		this.protest_non_paymt = protest_non_paymt;
	}
	public String getProtest_adv_send_mode() {
		return protest_adv_send_mode;
	}
	public void setProtest_adv_send_mode(String protest_adv_send_mode) {
		this.protest_adv_send_mode = protest_adv_send_mode;
	}
	public String getDrawer_name() {
		return drawer_name;
	}
	public void setDrawer_name(String drawer_name) {
		this.drawer_name = drawer_name;
	}
	public String getRemitting_bank_name() {
		return remitting_bank_name;
	}
	public void setRemitting_bank_name(String remitting_bank_name) {
		this.remitting_bank_name = remitting_bank_name;
	}
	/**
	 * Returns the exact text stored by setToken, with no expiry or format check.
	 */
	public String getToken() {
		return token;
	}
	/**
	 * Replaces the token without touching any other field; old_ctl_dttm and old_inp_dttm keep
	 * their values.
	 */
	public void setToken(String token) {
		this.token = token;
	}
	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}
	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}
	public String getInco_place() {
		return inco_place;
	}
	public void setInco_place(String inco_place) {
		this.inco_place = inco_place;
	}
	public String getTemplate_id() {
		return template_id;
	}
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	public String getTenor_desc() {
		return tenor_desc;
	}
	public void setTenor_desc(String tenor_desc) {
		this.tenor_desc = tenor_desc;
	}
	/**
	 * Plain text; no method here uses it to select or filter anything.
	 */
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	public String getTnx_id() {
		return tnx_id;
	}
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	public String getTenor_days_type() {
		return tenor_days_type;
	}
	public void setTenor_days_type(String tenor_days_type) {
		this.tenor_days_type = tenor_days_type;
	}
	public String getTnx_amt() {
		return tnx_amt;
	}
	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}
	public String getAccpt_adv_send_mode() {
		return accpt_adv_send_mode;
	}
	public void setAccpt_adv_send_mode(String accpt_adv_send_mode) {
		this.accpt_adv_send_mode = accpt_adv_send_mode;
	}
	public String getTenor_type() {
		return tenor_type;
	}
	public void setTenor_type(String tenor_type) {
		this.tenor_type = tenor_type;
	}
	public String getFwd_contract_no() {
		return fwd_contract_no;
	}
	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}
	/**
	 * Returns the value as set. Reading it does not clear the field, so later reads return the
	 * same text.
	 */
	public String getReauth_password() {
		return reauth_password;
	}
	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}
	/**
	 * Returns raw text; no tenor maturity value is computed from it, since tenor_maturity_date is
	 * set independently.
	 */
	public String getTenor_base_date() {
		return tenor_base_date;
	}
	public void setTenor_base_date(String tenor_base_date) {
		this.tenor_base_date = tenor_base_date;
	}
	public String getOrg_term_year() {
		return org_term_year;
	}
	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}
	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}
	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}
	/**
	 * Returns the text as set; any caller that compiles it must handle a PatternSyntaxException
	 * itself.
	 */
	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}
	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}
	public String getNeeds_instr_by_code() {
		return needs_instr_by_code;
	}
	public void setNeeds_instr_by_code(String needs_instr_by_code) {
		this.needs_instr_by_code = needs_instr_by_code;
	}
	public String getTenor_period() {
		return tenor_period;
	}
	public void setTenor_period(String tenor_period) {
		this.tenor_period = tenor_period;
	}
	/**
	 * No cross-check with ec_cur_code happens in this class.
	 */
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}
	/**
	 * Text, so Integer.parseInt(getTenor_days()) throws NumberFormatException on null, on an empty
	 * string or on " 30" with a space.
	 */
	public String getTenor_days() {
		return tenor_days;
	}
	public void setTenor_days(String tenor_days) {
		this.tenor_days = tenor_days;
	}
	public String getDrawer_dom() {
		return drawer_dom;
	}
	public void setDrawer_dom(String drawer_dom) {
		this.drawer_dom = drawer_dom;
	}
	public String getAccpt_defd_flag() {
		return accpt_defd_flag;
	}
	public void setAccpt_defd_flag(String accpt_defd_flag) {
		this.accpt_defd_flag = accpt_defd_flag;
	}
	public String getDrawee_reference() {
		return drawee_reference;
	}
	public void setDrawee_reference(String drawee_reference) {
		this.drawee_reference = drawee_reference;
	}
	public String getShip_to() {
		return ship_to;
	}
	public void setShip_to(String ship_to) {
		this.ship_to = ship_to;
	}
	public String getDrawer_address_line_1() {
		return drawer_address_line_1;
	}
	public void setDrawer_address_line_1(String drawer_address_line_1) {
		this.drawer_address_line_1 = drawer_address_line_1;
	}
	public String getFree_format_text() {
		return free_format_text;
	}
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}
	/**
	 * Returns the stored text; no branch in this class depends on its value.
	 */
	public String getEc_type_code() {
		return ec_type_code;
	}
	public void setEc_type_code(String ec_type_code) {
		this.ec_type_code = ec_type_code;
	}
	public String getShipping_by() {
		return shipping_by;
	}
	public void setShipping_by(String shipping_by) {
		this.shipping_by = shipping_by;
	}
	public String getCollecting_bank_iso_code() {
		return collecting_bank_iso_code;
	}
	public void setCollecting_bank_iso_code(String collecting_bank_iso_code) {
		this.collecting_bank_iso_code = collecting_bank_iso_code;
	}
	public String getWaive_chrg_flag() {
		return waive_chrg_flag;
	}
	public void setWaive_chrg_flag(String waive_chrg_flag) {
		this.waive_chrg_flag = waive_chrg_flag;
	}
	public String getCust_ref_id() {
		return cust_ref_id;
	}
	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}
	/**
	 * Returns a String, so "true", "Y" and "1" are all distinct values and none is treated as a
	 * boolean.
	 */
	public String getIs798() {
		return is798;
	}
	/**
	 * Stores the text without converting it or restricting it to any set of allowed values.
	 */
	public void setIs798(String is798) {
		this.is798 = is798;
	}
	public String getPresenting_bank_iso_code() {
		return presenting_bank_iso_code;
	}
	public void setPresenting_bank_iso_code(String presenting_bank_iso_code) {
		this.presenting_bank_iso_code = presenting_bank_iso_code;
	}
	public String getDrawer_reference() {
		return drawer_reference;
	}
	public void setDrawer_reference(String drawer_reference) {
		this.drawer_reference = drawer_reference;
	}
	public String getFee_act_no() {
		return fee_act_no;
	}
	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}
	/**
	 * Returns text; comparing two dates by string order only works if callers keep one fixed
	 * format.
	 */
	public String getAppl_date() {
		return appl_date;
	}
	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}
	public String getShip_from() {
		return ship_from;
	}
	public void setShip_from(String ship_from) {
		this.ship_from = ship_from;
	}
	public String getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}
	public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}
	public String getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}
	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
	/**
	 * Set separately from the other drawee fields; the class never fills one from another.
	 */
	public String getDrawee_dom() {
		return drawee_dom;
	}
	public void setDrawee_dom(String drawee_dom) {
		this.drawee_dom = drawee_dom;
	}
	public String getCollecting_bank_dom() {
		return collecting_bank_dom;
	}
	public void setCollecting_bank_dom(String collecting_bank_dom) {
		this.collecting_bank_dom = collecting_bank_dom;
	}
	public String getCollecting_bank_reference() {
		return collecting_bank_reference;
	}
	public void setCollecting_bank_reference(String collecting_bank_reference) {
		this.collecting_bank_reference = collecting_bank_reference;
	}
	public String getInco_term_year() {
		return inco_term_year;
	}
	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}
	public String getCollecting_bank_name() {
		return collecting_bank_name;
	}
	public void setCollecting_bank_name(String collecting_bank_name) {
		this.collecting_bank_name = collecting_bank_name;
	}
	public String getDrawer_address_line_4() {
		return drawer_address_line_4;
	}
	public void setDrawer_address_line_4(String drawer_address_line_4) {
		this.drawer_address_line_4 = drawer_address_line_4;
	}
	public String getPresenting_bank_contact_name() {
		return presenting_bank_contact_name;
	}
	public void setPresenting_bank_contact_name(String presenting_bank_contact_name) {
		this.presenting_bank_contact_name = presenting_bank_contact_name;
	}
	public String getDrawer_address_line_2() {
		return drawer_address_line_2;
	}
	public void setDrawer_address_line_2(String drawer_address_line_2) {
		// The last setter; like the rest, it stores the value with no validation and returns
		// nothing, so calls cannot be chained.
		this.drawer_address_line_2 = drawer_address_line_2;
	}

	/************************************************************** Getters and Setters End **********************************************************/

}
