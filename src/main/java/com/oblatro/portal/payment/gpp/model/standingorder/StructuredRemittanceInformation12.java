/*
 * Holds the structured remittance part of a payment as a Jackson-mapped bean whose JSON keys are
 * the short ISO 20022 tags given in each @JsonProperty. Callers build it either through the
 * chained one-argument methods, which set a field and return this, or through plain setters. The
 * add*Item methods grow the two list fields and create them on first use. Because of NON_EMPTY
 * inclusion, null fields and empty lists are left out of the JSON. Bean Validation reaches nested
 * objects through the @Valid getters and limits the extra remittance lines through @Size, while
 * equals, hashCode and toString each cover all eight fields.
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
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class StructuredRemittanceInformation12 {
  /**
   * Starts as null rather than an empty list, so an untouched instance serialises without an
   * RfrdDocInf key; addRfrdDocInfItem creates the list on demand.
   */
  @JsonProperty("RfrdDocInf")
  @Valid
  private List<ReferredDocumentInformation6> rfrdDocInf = null;

  @JsonProperty("RfrdDocAmt")
  private RemittanceAmount2 rfrdDocAmt = null;

  @JsonProperty("CdtrRefInf")
  private CreditorReferenceInformation2 cdtrRefInf = null;

  @JsonProperty("Invcr")
  private PartyIdentification43 invcr = null;

  @JsonProperty("Invcee")
  private PartyIdentification43 invcee = null;

  @JsonProperty("TaxRmt")
  private TaxInformation4 taxRmt = null;

  @JsonProperty("GrnshmtRmt")
  private Garnishment1 grnshmtRmt = null;

  @JsonProperty("AddtlRmtInf")
  @Valid
  private List<String> addtlRmtInf = null;

  /**
   * Stores the caller's list reference as given, so later addRfrdDocInfItem calls append into that
   * same list, and changes made through either reference are shared.
   */
  public StructuredRemittanceInformation12 rfrdDocInf(List<ReferredDocumentInformation6> rfrdDocInf) {
    this.rfrdDocInf = rfrdDocInf;
    return this;
  }

  public StructuredRemittanceInformation12 addRfrdDocInfItem(ReferredDocumentInformation6 rfrdDocInfItem) {
    // The field stays null until the first item arrives, and after that every add goes to the same
    // ArrayList; for example, two calls leave a list of size two in insertion order.
    if (this.rfrdDocInf == null) {
      this.rfrdDocInf = new ArrayList<>();
    }
    this.rfrdDocInf.add(rfrdDocInfItem);
    return this;
  }

  /**
   * Get rfrdDocInf
   * @return rfrdDocInf
   **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  @Valid
  public List<ReferredDocumentInformation6> getRfrdDocInf() {
    return rfrdDocInf;
  }

  public void setRfrdDocInf(List<ReferredDocumentInformation6> rfrdDocInf) {
    this.rfrdDocInf = rfrdDocInf;
  }

  public StructuredRemittanceInformation12 rfrdDocAmt(RemittanceAmount2 rfrdDocAmt) {
    this.rfrdDocAmt = rfrdDocAmt;
    return this;
  }

  /**
   * Get rfrdDocAmt
   * @return rfrdDocAmt
   **/
  @ApiModelProperty(value = "")
  @Valid
  public RemittanceAmount2 getRfrdDocAmt() {
    return rfrdDocAmt;
  }

  public void setRfrdDocAmt(RemittanceAmount2 rfrdDocAmt) {
    this.rfrdDocAmt = rfrdDocAmt;
  }

  public StructuredRemittanceInformation12 cdtrRefInf(CreditorReferenceInformation2 cdtrRefInf) {
    this.cdtrRefInf = cdtrRefInf;
    return this;
  }

  /**
   * Get cdtrRefInf
   * @return cdtrRefInf
   **/
  @ApiModelProperty(value = "")
  @Valid
  public CreditorReferenceInformation2 getCdtrRefInf() {
    return cdtrRefInf;
  }

  public void setCdtrRefInf(CreditorReferenceInformation2 cdtrRefInf) {
    this.cdtrRefInf = cdtrRefInf;
  }

  public StructuredRemittanceInformation12 invcr(PartyIdentification43 invcr) {
    this.invcr = invcr;
    return this;
  }

  /**
   * Get invcr
   * @return invcr
   **/
  @ApiModelProperty(value = "")
  @Valid
  public PartyIdentification43 getInvcr() {
    return invcr;
  }

  public void setInvcr(PartyIdentification43 invcr) {
    this.invcr = invcr;
  }

  public StructuredRemittanceInformation12 invcee(PartyIdentification43 invcee) {
    this.invcee = invcee;
    return this;
  }

  /**
   * Get invcee
   * @return invcee
   **/
  @ApiModelProperty(value = "")
  @Valid
  public PartyIdentification43 getInvcee() {
    return invcee;
  }

  public void setInvcee(PartyIdentification43 invcee) {
    this.invcee = invcee;
  }

  public StructuredRemittanceInformation12 taxRmt(TaxInformation4 taxRmt) {
    this.taxRmt = taxRmt;
    return this;
  }

  /**
   * Get taxRmt
   * @return taxRmt
   **/
  @ApiModelProperty(value = "")
  @Valid
  public TaxInformation4 getTaxRmt() {
    return taxRmt;
  }

  public void setTaxRmt(TaxInformation4 taxRmt) {
    this.taxRmt = taxRmt;
  }

  public StructuredRemittanceInformation12 grnshmtRmt(Garnishment1 grnshmtRmt) {
    this.grnshmtRmt = grnshmtRmt;
    return this;
  }

  /**
   * Get grnshmtRmt
   * @return grnshmtRmt
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Garnishment1 getGrnshmtRmt() {
    return grnshmtRmt;
  }

  public void setGrnshmtRmt(Garnishment1 grnshmtRmt) {
    this.grnshmtRmt = grnshmtRmt;
  }

  public StructuredRemittanceInformation12 addtlRmtInf(List<String> addtlRmtInf) {
    this.addtlRmtInf = addtlRmtInf;
    return this;
  }

  /**
   * Uses the same lazy creation as addRfrdDocInfItem; the three-line limit is not checked here but
   * only when the object is validated, so a fourth item is stored and then reported as a
   * violation.
   */
  public StructuredRemittanceInformation12 addAddtlRmtInfItem(String addtlRmtInfItem) {
    if (this.addtlRmtInf == null) {
      this.addtlRmtInf = new ArrayList<>();
    }
    this.addtlRmtInf.add(addtlRmtInfItem);
    return this;
  }

  /**
   * Get addtlRmtInf
   * @return addtlRmtInf
   **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  @Size(max = 3)
  public List<String> getAddtlRmtInf() {
    return addtlRmtInf;
  }

  public void setAddtlRmtInf(List<String> addtlRmtInf) {
    this.addtlRmtInf = addtlRmtInf;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance is never equal
    // to a plain instance, even with matching fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StructuredRemittanceInformation12 structuredRemittanceInformation12 = (StructuredRemittanceInformation12) o;
    // Compares field by field with null-tolerant Objects.equals; lists compare by element order,
    // so the same documents in a different order make the objects unequal.
    return Objects.equals(this.rfrdDocInf, structuredRemittanceInformation12.rfrdDocInf) &&
        Objects.equals(this.rfrdDocAmt, structuredRemittanceInformation12.rfrdDocAmt) &&
        Objects.equals(this.cdtrRefInf, structuredRemittanceInformation12.cdtrRefInf) &&
        Objects.equals(this.invcr, structuredRemittanceInformation12.invcr) &&
        Objects.equals(this.invcee, structuredRemittanceInformation12.invcee) &&
        Objects.equals(this.taxRmt, structuredRemittanceInformation12.taxRmt) &&
        Objects.equals(this.grnshmtRmt, structuredRemittanceInformation12.grnshmtRmt) &&
        Objects.equals(this.addtlRmtInf, structuredRemittanceInformation12.addtlRmtInf);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal objects get equal hash codes when
    // used as map keys or set members.
    return Objects.hash(rfrdDocInf, rfrdDocAmt, cdtrRefInf, invcr, invcee, taxRmt, grnshmtRmt, addtlRmtInf);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class StructuredRemittanceInformation12 {\n");
    // The first line carries Object's default class-name-and-hash text, since the class extends
    // nothing else.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    rfrdDocInf: ").append(toIndentedString(rfrdDocInf)).append("\n");
    sb.append("    rfrdDocAmt: ").append(toIndentedString(rfrdDocAmt)).append("\n");
    sb.append("    cdtrRefInf: ").append(toIndentedString(cdtrRefInf)).append("\n");
    sb.append("    invcr: ").append(toIndentedString(invcr)).append("\n");
    sb.append("    invcee: ").append(toIndentedString(invcee)).append("\n");
    sb.append("    taxRmt: ").append(toIndentedString(taxRmt)).append("\n");
    sb.append("    grnshmtRmt: ").append(toIndentedString(grnshmtRmt)).append("\n");
    sb.append("    addtlRmtInf: ").append(toIndentedString(addtlRmtInf)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the word null, so toString does not fail on an unset field.
    if (o == null) {
      return "null";
    }
    // Pushes every line after the first four spaces deeper so nested output lines up under its
    // label; for example "class A {\n    x: 1\n}" becomes "class A {\n        x: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
