/*
 * Models a remittance amount breakdown as a mutable bean that Jackson maps to and from JSON,
 * omitting null or empty values when writing. It holds three single amounts and three lists of
 * discount, tax and adjustment entries, and each list can be set whole or grown one item at a
 * time. @Valid on the getters and list fields cascades Bean Validation into the nested amount
 * types when a validator runs. equals and hashCode compare all six fields, and toString prints
 * them with nested output indented.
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

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class RemittanceAmount2   {
  @JsonProperty("DuePyblAmt")
  private ActiveOrHistoricCurrencyAndAmount duePyblAmt = null;

  /**
   * The three list fields start null; the add*Item methods create them on demand, and NON_EMPTY
   * keeps both null and empty lists out of the JSON.
   */
  @JsonProperty("DscntApldAmt")
  @Valid
  private List<DiscountAmountAndType1> dscntApldAmt = null;

  @JsonProperty("CdtNoteAmt")
  private ActiveOrHistoricCurrencyAndAmount cdtNoteAmt = null;

  @JsonProperty("TaxAmt")
  @Valid
  private List<TaxAmountAndType1> taxAmt = null;

  @JsonProperty("AdjstmntAmtAndRsn")
  @Valid
  private List<DocumentAdjustment1> adjstmntAmtAndRsn = null;

  @JsonProperty("RmtdAmt")
  private ActiveOrHistoricCurrencyAndAmount rmtdAmt = null;

  public RemittanceAmount2 duePyblAmt(ActiveOrHistoricCurrencyAndAmount duePyblAmt) {
    this.duePyblAmt = duePyblAmt;
    return this;
  }

 /**
   * Get duePyblAmt
   * @return duePyblAmt
  **/
  @ApiModelProperty(value = "")
  @Valid
  public ActiveOrHistoricCurrencyAndAmount getDuePyblAmt() {
    // The @Valid on this getter, not on the field, is what cascades validation into the due
    // amount.
    return duePyblAmt;
  }

  public void setDuePyblAmt(ActiveOrHistoricCurrencyAndAmount duePyblAmt) {
    this.duePyblAmt = duePyblAmt;
  }

  public RemittanceAmount2 dscntApldAmt(List<DiscountAmountAndType1> dscntApldAmt) {
    // Replaces the whole list with the caller's reference without copying it, so passing null
    // drops any items added earlier.
    this.dscntApldAmt = dscntApldAmt;
    return this;
  }

  public RemittanceAmount2 addDscntApldAmtItem(DiscountAmountAndType1 dscntApldAmtItem) {
    // Lazy creation: two calls on a fresh object yield a new two-element ArrayList holding the
    // items in call order.
    if (this.dscntApldAmt == null) {
      this.dscntApldAmt = new ArrayList<DiscountAmountAndType1>();
    }
    // Null items are not rejected; if the list came in through dscntApldAmt or the setter, the
    // item is appended to that caller-supplied list.
    this.dscntApldAmt.add(dscntApldAmtItem);
    return this;
  }

 /**
   * As defined in ISO20022 standard
   * @return dscntApldAmt
  **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  @Valid
  public List<DiscountAmountAndType1> getDscntApldAmt() {
    return dscntApldAmt;
  }

  public void setDscntApldAmt(List<DiscountAmountAndType1> dscntApldAmt) {
    this.dscntApldAmt = dscntApldAmt;
  }

  public RemittanceAmount2 cdtNoteAmt(ActiveOrHistoricCurrencyAndAmount cdtNoteAmt) {
    this.cdtNoteAmt = cdtNoteAmt;
    return this;
  }

 /**
   * Get cdtNoteAmt
   * @return cdtNoteAmt
  **/
  @ApiModelProperty(value = "")
  @Valid
  public ActiveOrHistoricCurrencyAndAmount getCdtNoteAmt() {
    return cdtNoteAmt;
  }

  public void setCdtNoteAmt(ActiveOrHistoricCurrencyAndAmount cdtNoteAmt) {
    this.cdtNoteAmt = cdtNoteAmt;
  }

  public RemittanceAmount2 taxAmt(List<TaxAmountAndType1> taxAmt) {
    this.taxAmt = taxAmt;
    return this;
  }

  public RemittanceAmount2 addTaxAmtItem(TaxAmountAndType1 taxAmtItem) {
    // The tax list is created independently of the others, so adding a tax item leaves the
    // discount and adjustment lists null.
    if (this.taxAmt == null) {
      this.taxAmt = new ArrayList<TaxAmountAndType1>();
    }
    this.taxAmt.add(taxAmtItem);
    return this;
  }

 /**
   * As defined in ISO20022 standard
   * @return taxAmt
  **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  @Valid
  public List<TaxAmountAndType1> getTaxAmt() {
    return taxAmt;
  }

  public void setTaxAmt(List<TaxAmountAndType1> taxAmt) {
    this.taxAmt = taxAmt;
  }

  public RemittanceAmount2 adjstmntAmtAndRsn(List<DocumentAdjustment1> adjstmntAmtAndRsn) {
    this.adjstmntAmtAndRsn = adjstmntAmtAndRsn;
    return this;
  }

  public RemittanceAmount2 addAdjstmntAmtAndRsnItem(DocumentAdjustment1 adjstmntAmtAndRsnItem) {
    if (this.adjstmntAmtAndRsn == null) {
      this.adjstmntAmtAndRsn = new ArrayList<DocumentAdjustment1>();
    }
    // Adjustment entries keep insertion order, which matters for equals because list comparison is
    // positional.
    this.adjstmntAmtAndRsn.add(adjstmntAmtAndRsnItem);
    return this;
  }

 /**
   * As defined in ISO20022 standard
   * @return adjstmntAmtAndRsn
  **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  @Valid
  public List<DocumentAdjustment1> getAdjstmntAmtAndRsn() {
    return adjstmntAmtAndRsn;
  }

  public void setAdjstmntAmtAndRsn(List<DocumentAdjustment1> adjstmntAmtAndRsn) {
    this.adjstmntAmtAndRsn = adjstmntAmtAndRsn;
  }

  public RemittanceAmount2 rmtdAmt(ActiveOrHistoricCurrencyAndAmount rmtdAmt) {
    this.rmtdAmt = rmtdAmt;
    return this;
  }

 /**
   * Get rmtdAmt
   * @return rmtdAmt
  **/
  @ApiModelProperty(value = "")
  @Valid
  public ActiveOrHistoricCurrencyAndAmount getRmtdAmt() {
    return rmtdAmt;
  }

  public void setRmtdAmt(ActiveOrHistoricCurrencyAndAmount rmtdAmt) {
    this.rmtdAmt = rmtdAmt;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() comparison keeps subclasses from ever equalling this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RemittanceAmount2 remittanceAmount2 = (RemittanceAmount2) o;
    // All six fields must match; for the lists that means the same length and equal elements at
    // each index, with null and empty lists counted as different.
    return Objects.equals(this.duePyblAmt, remittanceAmount2.duePyblAmt) &&
        Objects.equals(this.dscntApldAmt, remittanceAmount2.dscntApldAmt) &&
        Objects.equals(this.cdtNoteAmt, remittanceAmount2.cdtNoteAmt) &&
        Objects.equals(this.taxAmt, remittanceAmount2.taxAmt) &&
        Objects.equals(this.adjstmntAmtAndRsn, remittanceAmount2.adjstmntAmtAndRsn) &&
        Objects.equals(this.rmtdAmt, remittanceAmount2.rmtdAmt);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, so equal objects hash alike.
    return Objects.hash(duePyblAmt, dscntApldAmt, cdtNoteAmt, taxAmt, adjstmntAmtAndRsn, rmtdAmt);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RemittanceAmount2 {\n");
    // The first printed line is Object's default identity text, so it varies per instance.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    duePyblAmt: ").append(toIndentedString(duePyblAmt)).append("\n");
    sb.append("    dscntApldAmt: ").append(toIndentedString(dscntApldAmt)).append("\n");
    sb.append("    cdtNoteAmt: ").append(toIndentedString(cdtNoteAmt)).append("\n");
    sb.append("    taxAmt: ").append(toIndentedString(taxAmt)).append("\n");
    sb.append("    adjstmntAmtAndRsn: ").append(toIndentedString(adjstmntAmtAndRsn)).append("\n");
    sb.append("    rmtdAmt: ").append(toIndentedString(rmtdAmt)).append("\n");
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
    // Indents every line after the first by four spaces, keeping nested amount objects aligned
    // under their labels; null prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
