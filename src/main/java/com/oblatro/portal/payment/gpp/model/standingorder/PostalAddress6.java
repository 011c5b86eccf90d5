/*
 * Holds a postal address as a mutable bean that Jackson maps to and from JSON under short property
 * names, leaving out null or empty values when writing. Length limits and the two-letter country
 * pattern sit on the getters as Bean Validation constraints, so they are checked only when a
 * validator runs on the object, not when a value is set. Each field has a chaining method that
 * returns this and a plain setter, and address lines can also be added one at a time. equals,
 * hashCode and toString all cover the same ten fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class PostalAddress6   {
  /**
   * Every field starts null, and with NON_EMPTY inclusion a null field is omitted from serialized
   * JSON rather than written as null.
   */
  @JsonProperty("AdrTp")
  private AddressType2Code adrTp = null;

  @JsonProperty("Dept")
  private String dept = null;

  @JsonProperty("SubDept")
  private String subDept = null;

  @JsonProperty("StrtNm")
  private String strtNm = null;

  @JsonProperty("BldgNb")
  private String bldgNb = null;

  @JsonProperty("PstCd")
  private String pstCd = null;

  @JsonProperty("TwnNm")
  private String twnNm = null;

  @JsonProperty("CtrySubDvsn")
  private String ctrySubDvsn = null;

  @JsonProperty("Ctry")
  private String ctry = null;

  @JsonProperty("AdrLine")
  @Valid
  private List<String> adrLine = null;

  /**
   * Chaining variant of setAdrTp: it stores the value and returns this, so callers can write new
   * PostalAddress6().adrTp(t).twnNm(n).
   */
  public PostalAddress6 adrTp(AddressType2Code adrTp) {
    this.adrTp = adrTp;
    return this;
  }

 /**
   * Get adrTp
   * @return adrTp
  **/
  @ApiModelProperty(value = "")
  @Valid
  public AddressType2Code getAdrTp() {
    return adrTp;
  }

  public void setAdrTp(AddressType2Code adrTp) {
    this.adrTp = adrTp;
  }

  public PostalAddress6 dept(String dept) {
    this.dept = dept;
    return this;
  }

 /**
   * Get dept
   * @return dept
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=70)
  public String getDept() {
    // @Size(min=1,max=70) accepts null but rejects an empty string and any value over 70
    // characters, so a 71-character value fails validation.
    return dept;
  }

  public void setDept(String dept) {
    this.dept = dept;
  }

  public PostalAddress6 subDept(String subDept) {
    this.subDept = subDept;
    return this;
  }

 /**
   * Get subDept
   * @return subDept
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=70)
  public String getSubDept() {
    return subDept;
  }

  public void setSubDept(String subDept) {
    this.subDept = subDept;
  }

  public PostalAddress6 strtNm(String strtNm) {
    this.strtNm = strtNm;
    return this;
  }

 /**
   * Get strtNm
   * @return strtNm
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=70)
  public String getStrtNm() {
    return strtNm;
  }

  public void setStrtNm(String strtNm) {
    this.strtNm = strtNm;
  }

  public PostalAddress6 bldgNb(String bldgNb) {
    this.bldgNb = bldgNb;
    return this;
  }

 /**
   * Get bldgNb
   * @return bldgNb
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=16)
  public String getBldgNb() {
    // Building number allows only 1 to 16 characters, a tighter cap than the 70 used for street
    // name.
    return bldgNb;
  }

  public void setBldgNb(String bldgNb) {
    this.bldgNb = bldgNb;
  }

  public PostalAddress6 pstCd(String pstCd) {
    this.pstCd = pstCd;
    return this;
  }

 /**
   * Get pstCd
   * @return pstCd
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=16)
  public String getPstCd() {
    return pstCd;
  }

  public void setPstCd(String pstCd) {
    this.pstCd = pstCd;
  }

  public PostalAddress6 twnNm(String twnNm) {
    this.twnNm = twnNm;
    return this;
  }

 /**
   * Get twnNm
   * @return twnNm
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=35)
  public String getTwnNm() {
    // Town name allows 1 to 35 characters, and null is still accepted by @Size.
    return twnNm;
  }

  public void setTwnNm(String twnNm) {
    this.twnNm = twnNm;
  }

  public PostalAddress6 ctrySubDvsn(String ctrySubDvsn) {
    this.ctrySubDvsn = ctrySubDvsn;
    return this;
  }

 /**
   * Get ctrySubDvsn
   * @return ctrySubDvsn
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=35)
  public String getCtrySubDvsn() {
    return ctrySubDvsn;
  }

  public void setCtrySubDvsn(String ctrySubDvsn) {
    this.ctrySubDvsn = ctrySubDvsn;
  }

  public PostalAddress6 ctry(String ctry) {
    this.ctry = ctry;
    return this;
  }

 /**
   * Get ctry
   * @return ctry
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="[A-Z]{2,2}")
  public String getCtry() {
    // The pattern needs exactly two uppercase ASCII letters: "GB" passes, "gb" and "GBR" fail, and
    // null is not checked.
    return ctry;
  }

  public void setCtry(String ctry) {
    this.ctry = ctry;
  }

  public PostalAddress6 adrLine(List<String> adrLine) {
    // The caller's list is stored by reference, so later changes the caller makes to it show up in
    // this object.
    this.adrLine = adrLine;
    return this;
  }

  public PostalAddress6 addAdrLineItem(String adrLineItem) {
    // The list is created only when the first line is added, so the field stays null, and out of
    // the JSON, until a line exists.
    if (this.adrLine == null) {
      this.adrLine = new ArrayList<String>();
    }
    // No count check happens here; an eighth line is accepted and is only reported when the
    // getter's @Size(max=7) is validated.
    this.adrLine.add(adrLineItem);
    return this;
  }

 /**
   * As defined in ISO20022 standard
   * @return adrLine
  **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  @Size(max=7)
  public List<String> getAdrLine() {
    return adrLine;
  }

  public void setAdrLine(List<String> adrLine) {
    this.adrLine = adrLine;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means an instance of a subclass never
    // equals a plain PostalAddress6.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PostalAddress6 postalAddress6 = (PostalAddress6) o;
    // Objects.equals counts two nulls as equal, and lists compare element by element in order, so
    // a null adrLine differs from an empty one.
    return Objects.equals(this.adrTp, postalAddress6.adrTp) &&
        Objects.equals(this.dept, postalAddress6.dept) &&
        Objects.equals(this.subDept, postalAddress6.subDept) &&
        Objects.equals(this.strtNm, postalAddress6.strtNm) &&
        Objects.equals(this.bldgNb, postalAddress6.bldgNb) &&
        Objects.equals(this.pstCd, postalAddress6.pstCd) &&
        Objects.equals(this.twnNm, postalAddress6.twnNm) &&
        Objects.equals(this.ctrySubDvsn, postalAddress6.ctrySubDvsn) &&
        Objects.equals(this.ctry, postalAddress6.ctry) &&
        Objects.equals(this.adrLine, postalAddress6.adrLine);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal addresses always produce equal hash
    // codes.
    return Objects.hash(adrTp, dept, subDept, strtNm, bldgNb, pstCd, twnNm, ctrySubDvsn, ctry, adrLine);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PostalAddress6 {\n");
    // super.toString() is Object's class-name-and-hash text, so this line differs between
    // otherwise equal instances.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    adrTp: ").append(toIndentedString(adrTp)).append("\n");
    sb.append("    dept: ").append(toIndentedString(dept)).append("\n");
    sb.append("    subDept: ").append(toIndentedString(subDept)).append("\n");
    sb.append("    strtNm: ").append(toIndentedString(strtNm)).append("\n");
    sb.append("    bldgNb: ").append(toIndentedString(bldgNb)).append("\n");
    sb.append("    pstCd: ").append(toIndentedString(pstCd)).append("\n");
    sb.append("    twnNm: ").append(toIndentedString(twnNm)).append("\n");
    sb.append("    ctrySubDvsn: ").append(toIndentedString(ctrySubDvsn)).append("\n");
    sb.append("    ctry: ").append(toIndentedString(ctry)).append("\n");
    sb.append("    adrLine: ").append(toIndentedString(adrLine)).append("\n");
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
    // Each newline becomes a newline plus four spaces, so a nested value's multi-line text is
    // indented under its label: "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
