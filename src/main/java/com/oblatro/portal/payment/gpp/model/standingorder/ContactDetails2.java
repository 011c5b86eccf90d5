/*
 * Holds seven contact values as a Jackson-mapped bean, written and read under short JSON property
 * names. Null fields and empty strings are left out of the JSON. Each field has a fluent method
 * returning this for chaining, plus a plain getter and setter. Length and format rules sit on the
 * getters and apply only when Bean Validation runs, and null values pass all of them. equals,
 * hashCode and toString all cover the same seven fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Contact Details
 */
@ApiModel(description = "Contact Details")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class ContactDetails2 {

  @JsonProperty("NmPrfx")
  private NamePrefix1Code nmPrfx = null;

  @JsonProperty("Nm")
  private String nm = null;

  @JsonProperty("PhneNb")
  private String phneNb = null;

  @JsonProperty("MobNb")
  private String mobNb = null;

  @JsonProperty("FaxNb")
  private String faxNb = null;

  @JsonProperty("EmailAdr")
  private String emailAdr = null;

  @JsonProperty("Othr")
  private String othr = null;

  public ContactDetails2 nmPrfx(NamePrefix1Code nmPrfx) {
    this.nmPrfx = nmPrfx;
    return this;
  }

  /**
   * Get nmPrfx
   * @return nmPrfx
   */
  @ApiModelProperty(value = "")

  @Valid

  public NamePrefix1Code getNmPrfx() {
    return nmPrfx;
  }

  public void setNmPrfx(NamePrefix1Code nmPrfx) {
    this.nmPrfx = nmPrfx;
  }

  /**
   * nm must be 1 to 140 characters when present. An empty string fails validation and is also
   * omitted from the JSON.
   */
  public ContactDetails2 nm(String nm) {
    this.nm = nm;
    return this;
  }

  /**
   * Get nm
   * @return nm
   */
  @ApiModelProperty(value = "")

  @Size(min = 1, max = 140)
  public String getNm() {
    return nm;
  }

  public void setNm(String nm) {
    this.nm = nm;
  }

  /**
   * The getter's pattern must match the whole value: a plus, one to three digits, a dash, then 1
   * to 30 digits, parentheses, plus signs or dashes. +1-2(34)5 passes. 12345 fails for lacking the
   * plus, and +1234-5 fails because the dash must come after at most three digits. The longest
   * accepted value is 35 characters.
   */
  public ContactDetails2 phneNb(String phneNb) {
    this.phneNb = phneNb;
    return this;
  }

  /**
   * Get phneNb
   * @return phneNb
   */
  @ApiModelProperty(value = "")

  @Pattern(regexp = "\\+[0-9]{1,3}-[0-9()+\\-]{1,30}")
  public String getPhneNb() {
    return phneNb;
  }

  public void setPhneNb(String phneNb) {
    this.phneNb = phneNb;
  }

  /**
   * mobNb carries the same pattern as phneNb, so the same examples apply.
   */
  public ContactDetails2 mobNb(String mobNb) {
    this.mobNb = mobNb;
    return this;
  }

  /**
   * Get mobNb
   * @return mobNb
   */
  @ApiModelProperty(value = "")

  @Pattern(regexp = "\\+[0-9]{1,3}-[0-9()+\\-]{1,30}")
  public String getMobNb() {
    return mobNb;
  }

  public void setMobNb(String mobNb) {
    this.mobNb = mobNb;
  }

  /**
   * faxNb also uses the phneNb pattern.
   */
  public ContactDetails2 faxNb(String faxNb) {
    this.faxNb = faxNb;
    return this;
  }

  /**
   * Get faxNb
   * @return faxNb
   */
  @ApiModelProperty(value = "")

  @Pattern(regexp = "\\+[0-9]{1,3}-[0-9()+\\-]{1,30}")
  public String getFaxNb() {
    return faxNb;
  }

  public void setFaxNb(String faxNb) {
    this.faxNb = faxNb;
  }

  /**
   * emailAdr is limited to 1 to 2048 characters, and its format is not checked here.
   */
  public ContactDetails2 emailAdr(String emailAdr) {
    this.emailAdr = emailAdr;
    return this;
  }

  /**
   * Get emailAdr
   * @return emailAdr
   */
  @ApiModelProperty(value = "")

  @Size(min = 1, max = 2048)
  public String getEmailAdr() {
    return emailAdr;
  }

  public void setEmailAdr(String emailAdr) {
    this.emailAdr = emailAdr;
  }

  /**
   * othr is limited to 1 to 35 characters when set.
   */
  public ContactDetails2 othr(String othr) {
    this.othr = othr;
    return this;
  }

  /**
   * Get othr
   * @return othr
   */
  @ApiModelProperty(value = "")

  @Size(min = 1, max = 35)
  public String getOthr() {
    return othr;
  }

  public void setOthr(String othr) {
    this.othr = othr;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means a subclass instance never equals this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ContactDetails2 contactDetails2 = (ContactDetails2) o;
    return Objects.equals(this.nmPrfx, contactDetails2.nmPrfx) &&
        Objects.equals(this.nm, contactDetails2.nm) &&
        Objects.equals(this.phneNb, contactDetails2.phneNb) &&
        Objects.equals(this.mobNb, contactDetails2.mobNb) &&
        Objects.equals(this.faxNb, contactDetails2.faxNb) &&
        Objects.equals(this.emailAdr, contactDetails2.emailAdr) &&
        Objects.equals(this.othr, contactDetails2.othr);
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals, so equal objects hash alike. Changing a field after
    // storing the object in a hash collection strands it under its old hash.
    return Objects.hash(
      nmPrfx,
      nm,
      phneNb,
      mobNb,
      faxNb,
      emailAdr,
      othr);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContactDetails2 {\n");
    // Starts with Object's class-name-and-hash text, which differs per instance even when all
    // fields match.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    nmPrfx: ").append(toIndentedString(nmPrfx)).append("\n");
    sb.append("    nm: ").append(toIndentedString(nm)).append("\n");
    sb.append("    phneNb: ").append(toIndentedString(phneNb)).append("\n");
    sb.append("    mobNb: ").append(toIndentedString(mobNb)).append("\n");
    sb.append("    faxNb: ").append(toIndentedString(faxNb)).append("\n");
    sb.append("    emailAdr: ").append(toIndentedString(emailAdr)).append("\n");
    sb.append("    othr: ").append(toIndentedString(othr)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Every line after the first is indented four spaces, so a value printing as "a" then "b" on
    // two lines becomes "a", newline, four spaces, "b".
    return o.toString().replace("\n", "\n    ");
  }
}
