package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the Goods shipment covered under the Letter of Credit
 */
@ApiModel(description = "Details of the Goods shipment covered under the Letter of Credit")
@Validated
@JsonInclude(value = Include.NON_EMPTY)
public class Shipment {
  /**
   * Class-level NON_EMPTY leaves null fields and empty strings out of the JSON output, so a
   * Shipment with no values set serializes as {}.
   */
  @JsonProperty("from")
  private String from = null;

  @JsonProperty("portOfLoading")
  private String portOfLoading = null;

  @JsonProperty("portOfDischarge")
  private String portOfDischarge = null;

  @JsonProperty("to")
  private String to = null;

  /**
   * Specifies if partial shipments are allowed or if a single shipment is to be made
   */
  public enum PartialShipmentEnum {
    ALLOWED("ALLOWED"),
    
    NOT_ALLOWED("NOT-ALLOWED"),
    
    CONDITIONAL("CONDITIONAL");

    private String value;

    PartialShipmentEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static PartialShipmentEnum fromValue(String text) {
      // Matching is exact and case-sensitive against the JSON value, not the constant name.
      // "NOT-ALLOWED" matches, but "NOT_ALLOWED" or "allowed" does not.
      for (PartialShipmentEnum b : PartialShipmentEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown text and null both end here and return null instead of throwing, so an
      // unrecognised value is not rejected at this step.
      return null;
    }
  }

  @JsonProperty("partialShipment")
  private PartialShipmentEnum partialShipment = null;

  /**
   * Specifies if transhipments are allowed or if the shipping has to be in a single leg
   */
  public enum TranshipmentEnum {
    ALLOWED("ALLOWED"),
    
    /**
     * This constant is spelled NOTALLOWED, while PartialShipmentEnum spells it NOT_ALLOWED. Both
     * carry the same JSON value "NOT-ALLOWED", and code must use the spelling of its own enum.
     */
    NOTALLOWED("NOT-ALLOWED"),
    
    CONDITIONAL("CONDITIONAL");

    private String value;

    TranshipmentEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static TranshipmentEnum fromValue(String text) {
      // The lookup follows the same rules as PartialShipmentEnum.fromValue: an exact match on the
      // hyphenated value, and null when nothing matches.
      for (TranshipmentEnum b : TranshipmentEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("transhipment")
  private TranshipmentEnum transhipment = null;

  /**
   * This field is held under the JSON name "date", but its fluent method is lastShipmentDate and
   * setDate takes the same value. It and period are alternative ways of giving the shipment date.
   */
  @JsonProperty("date")
  private String date = null;

  @JsonProperty("period")
  private String period = null;

  @JsonProperty("incoTerms")
  private String incoTerms = null;

  @JsonProperty("incoPlace")
  private String incoPlace = null;

  public Shipment from(String from) {
    this.from = from;
    return this;
  }

  /**
   * The originating point of the goods covered under the Import Letter of Credit
   * @return from
   */
  @ApiModelProperty(example = "Rochester", value = "The originating point of the goods covered under the Import Letter of Credit")
  @Size(max = 65)
  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public Shipment portOfLoading(String portOfLoading) {
    this.portOfLoading = portOfLoading;
    return this;
  }

  /**
   * The port or airport of loading
   * @return portOfLoading
   */
  @ApiModelProperty(example = "New York", value = "The port or airport of loading")
  @Size(max = 65)
  public String getPortOfLoading() {
    return portOfLoading;
  }

  public void setPortOfLoading(String portOfLoading) {
    this.portOfLoading = portOfLoading;
  }

  public Shipment portOfDischarge(String portOfDischarge) {
    this.portOfDischarge = portOfDischarge;
    return this;
  }

  /**
   * The port or airport of unloading
   * @return portOfDischarge
   */
  @ApiModelProperty(example = "Cape Town", value = "The port or airport of unloading")
  @Size(max = 65)
  public String getPortOfDischarge() {
    return portOfDischarge;
  }

  public void setPortOfDischarge(String portOfDischarge) {
    this.portOfDischarge = portOfDischarge;
  }

  public Shipment to(String to) {
    this.to = to;
    return this;
  }

  /**
   * The destination point of the goods covered under the Import letter of credit
   * @return to
   */
  @ApiModelProperty(example = "Bloemfontein", value = "The destination point of the goods covered under the Import letter of credit")
  @Size(max = 65)
  public String getTo() {
    return to;
  }

  public void setTo(String to) {
    this.to = to;
  }

  public Shipment partialShipment(PartialShipmentEnum partialShipment) {
    this.partialShipment = partialShipment;
    return this;
  }

  /**
   * Specifies if partial shipments are allowed or if a single shipment is to be made
   * @return partialShipment
   */
  @ApiModelProperty(value = "Specifies if partial shipments are allowed or if a single shipment is to be made")
  public PartialShipmentEnum getPartialShipment() {
    return partialShipment;
  }

  public void setPartialShipment(PartialShipmentEnum partialShipment) {
    this.partialShipment = partialShipment;
  }

  public Shipment transhipment(TranshipmentEnum transhipment) {
    this.transhipment = transhipment;
    return this;
  }

  /**
   * Specifies if transhipments are allowed or if the shipping has to be in a single leg
   * @return transhipment
   */
  @ApiModelProperty(value = "Specifies if transhipments are allowed or if the shipping has to be in a single leg")
  public TranshipmentEnum getTranshipment() {
    return transhipment;
  }

  public void setTranshipment(TranshipmentEnum transhipment) {
    this.transhipment = transhipment;
  }

  /**
   * This writes the "date" field; there is no fluent date(String) method.
   */
  public Shipment lastShipmentDate(String lastShipmentDate) {
    this.date = lastShipmentDate;
    return this;
  }

  /**
   * The final date by when the shipment needs to be completed for the quantity mentioned in the letter of credit, in ISO 8601 format yyyy-mm-dd. Either use this field or shipmentPeriod to specify the shipment date of the goods.
   * @return date
   */
  @ApiModelProperty(example = "2019-12-23", value = "The final date by when the shipment needs to be completed for the quantity mentioned in the letter of credit, in ISO 8601 format yyyy-mm-dd. Either use this field or shipmentPeriod to specify the shipment date of the goods.")
  @Valid
   public String getDate() {
    return date;
  }

  public void setDate(String lastShipmentDate) {
    this.date = lastShipmentDate;
  }

  public Shipment period(String period) {
    this.period = period;
    return this;
  }

  public Shipment incoTerms(String incoTerms) {
    this.incoTerms = incoTerms;
    return this;
  }

  /**
   * The purchase terms/inco terms used in the Import letter of credit. (ex. CFR &#x3D; Cost and Freight)
   * @return incoTerms
   */
  @ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the Import letter of credit. (ex. CFR = Cost and Freight)")
  @Size(max = 3)
  public String getIncoTerms() {
    return incoTerms;
  }

  public void setIncoTerms(String incoTerms) {
    this.incoTerms = incoTerms;
  }

  public Shipment incoPlace(String incoPlace) {
    this.incoPlace = incoPlace;
    return this;
  }

  /**
   * Details of the shipment period. Either use this field or date to specify the shipment date of the goods
   * @return period
   */
  @ApiModelProperty(example = "Shipping to be made within 7 days of LC Issuance", value = "Details of the shipment period. Either use this field or date to specify the shipment date of the goods")
  @Size(max = 390)
  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  /**
   * The location from where the purchase terms will begin to take effect
   * @return incoPlace
   */
  @ApiModelProperty(example = "New York", value = "The location from where the purchase terms will begin to take effect")
  @Size(max = 60)
  public String getIncoPlace() {
    return incoPlace;
  }

  public void setIncoPlace(String incoPlace) {
    this.incoPlace = incoPlace;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // Shipment with the same fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Shipment shipment = (Shipment) o;
    // equals, hashCode and toString list the same ten fields. A field added to one must be added
    // to all three, so that equal objects keep equal hash codes.
    return Objects.equals(this.from, shipment.from) &&
        Objects.equals(this.portOfLoading, shipment.portOfLoading) &&
        Objects.equals(this.portOfDischarge, shipment.portOfDischarge) &&
        Objects.equals(this.to, shipment.to) &&
        Objects.equals(this.partialShipment, shipment.partialShipment) &&
        Objects.equals(this.transhipment, shipment.transhipment) &&
        Objects.equals(this.date, shipment.date) &&
        Objects.equals(this.period, shipment.period) &&
        Objects.equals(this.incoTerms, shipment.incoTerms) &&
        Objects.equals(this.incoPlace, shipment.incoPlace);
  }

  @Override
  public int hashCode() {
    return Objects.hash(from, portOfLoading, portOfDischarge, to, partialShipment, transhipment, date, period, incoTerms, incoPlace);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Shipment {\n");
    
    sb.append("    from: ").append(toIndentedString(from)).append("\n");
    sb.append("    portOfLoading: ").append(toIndentedString(portOfLoading)).append("\n");
    sb.append("    portOfDischarge: ").append(toIndentedString(portOfDischarge)).append("\n");
    sb.append("    to: ").append(toIndentedString(to)).append("\n");
    sb.append("    partialShipment: ").append(toIndentedString(partialShipment)).append("\n");
    sb.append("    transhipment: ").append(toIndentedString(transhipment)).append("\n");
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
    sb.append("    period: ").append(toIndentedString(period)).append("\n");
    sb.append("    incoTerms: ").append(toIndentedString(incoTerms)).append("\n");
    sb.append("    incoPlace: ").append(toIndentedString(incoPlace)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the literal text null.
    if (o == null) {
      return "null";
    }
    // This indents the continuation lines of a nested value so they line up under its label. For
    // example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
