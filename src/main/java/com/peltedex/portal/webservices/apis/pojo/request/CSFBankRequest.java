/*
 * Extends BaseRequest with nineteen string properties for a bank record: identity, a structured
 * and a line-based address, and contact details. Every value is stored and returned unchanged,
 * starts as null and is never validated here.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import java.util.Objects;

/**
 * CSFBankRequest
 */
public class CSFBankRequest extends BaseRequest {
  /**
   * The fields use snake_case and the getters keep it, so getAbbv_name gives the property
   * abbv_name. Bean-based mappers therefore expect underscored keys, and renaming a getter changes
   * its key.
   */
  private String abbv_name;

  private String entity;

  private String name;

  private String country;

  /**
   * bank_id is independent of abbv_name and name; nothing here checks that any identifier is set.
   */
  private String bank_id;

  /**
   * street_name, town_name, country_sub_div and post_code form a structured address kept beside
   * address_line_1 and address_line_2. Nothing here keeps the two forms consistent or requires
   * either one.
   */
  private String street_name;

  private String town_name;

  private String country_sub_div;

  private String post_code;

  private String address_line_1;

  private String address_line_2;

  private String dom;

  /**
   * Contact fields are free text. No phone, e-mail or web-address format is checked, so malformed
   * values pass through unchanged.
   */
  private String contact_name;

  private String phone;

  private String fax;

  private String telex;

  private String iso_code;

  private String email;

  private String web_address;

  public String getAbbv_name() {
    return abbv_name;
  }

  public void setAbbv_name(String abbv_name) {
    this.abbv_name = abbv_name;
  }

  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getBank_id() {
    return bank_id;
  }

  public void setBank_id(String bank_id) {
    this.bank_id = bank_id;
  }

  public String getStreet_name() {
    return street_name;
  }

  public void setStreet_name(String street_name) {
    this.street_name = street_name;
  }

  public String getTown_name() {
    return town_name;
  }

  public void setTown_name(String town_name) {
    this.town_name = town_name;
  }

  public String getCountry_sub_div() {
    return country_sub_div;
  }

  public void setCountry_sub_div(String country_sub_div) {
    this.country_sub_div = country_sub_div;
  }

  public String getPost_code() {
    return post_code;
  }

  public void setPost_code(String post_code) {
    this.post_code = post_code;
  }

  public String getAddress_line_1() {
    return address_line_1;
  }

  public void setAddress_line_1(String address_line_1) {
    this.address_line_1 = address_line_1;
  }

  public String getAddress_line_2() {
    return address_line_2;
  }

  public void setAddress_line_2(String address_line_2) {
    this.address_line_2 = address_line_2;
  }

  public String getDom() {
    return dom;
  }

  public void setDom(String dom) {
    this.dom = dom;
  }

  public String getContact_name() {
    return contact_name;
  }

  public void setContact_name(String contact_name) {
    this.contact_name = contact_name;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getFax() {
    return fax;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public String getTelex() {
    return telex;
  }

  public void setTelex(String telex) {
    this.telex = telex;
  }

  public String getIso_code() {
    return iso_code;
  }

  public void setIso_code(String iso_code) {
    this.iso_code = iso_code;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getWeb_address() {
    return web_address;
  }

  public void setWeb_address(String web_address) {
    this.web_address = web_address;
  }

}
