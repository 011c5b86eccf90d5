package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Contains the details of the underlying shipment to which the undertaking is linked
 **/
@ApiModel(
    description = "Contains the details of the underlying shipment to which the undertaking is linked")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Shipment {
  /**
   * From, to and both ports are each capped at 65 characters when validated, and null passes. As
   * with every field here, null or empty values are omitted from JSON output under NON_EMPTY.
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
    /**
     * The wire value has a hyphen, "NOT-ALLOWED", while the constant name has an underscore.
     * Output goes through toString, so name() and Enum.valueOf do not round-trip with the JSON
     * text.
     */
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
    /**
     * Matching is exact on the wire string, so "NOT-ALLOWED" maps to NOT_ALLOWED. "NOT_ALLOWED",
     * "allowed" or null text return null, leaving the field unset instead of failing
     * deserialization.
     */
    @JsonCreator
    public static PartialShipmentEnum fromValue(String text) {
      for (PartialShipmentEnum b : PartialShipmentEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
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
     * Carries the same three values and hyphenated wire text as PartialShipmentEnum, but it is a
     * separate type. Constants of one cannot be assigned to the other's field.
     */
    NOT_ALLOWED("NOT-ALLOWED"),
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
   * At most 3 characters when validated, which fits a code such as "CFR". Null passes, and the
   * content is not checked against any list of terms.
   */
  @JsonProperty("incoTerms")
  private String incoTerms = null;

  /**
   * Capped at 60 characters, five fewer than the location fields above.
   */
  @JsonProperty("incoPlace")
  private String incoPlace = null;

  public Shipment from(String from) {
    this.from = from;
    return this;
  }

  /**
   * The originating point of the goods covered under the undertaking
   * @return from
   **/
  @ApiModelProperty(example = "Rochester", value = "The originating point of the goods covered under the undertaking")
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
   **/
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
   **/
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
   * The destination point of the goods covered under the undertaking
   * @return to
   **/
  @ApiModelProperty(example = "Bloemfontein", value = "The destination point of the goods covered under the undertaking")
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
   **/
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
   **/
  @ApiModelProperty(value = "Specifies if transhipments are allowed or if the shipping has to be in a single leg")
  public TranshipmentEnum getTranshipment() {
    return transhipment;
  }

  public void setTranshipment(TranshipmentEnum transhipment) {
    this.transhipment = transhipment;
  }

  public Shipment incoTerms(String incoTerms) {
    this.incoTerms = incoTerms;
    return this;
  }

  /**
   * The purchase terms/inco terms used in the underlying contract covered by the undertaking. (ex. CFR &#x3D; Cost and Freight)
   * @return incoTerms
   **/
  @ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the underlying contract covered by the undertaking. (ex. CFR = Cost and Freight)")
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
   * The location from where the purchase terms will begin to take effect
   * @return incoPlace
   **/
  @ApiModelProperty(example = "New York", value = "The location from where the purchase terms will begin to take effect")
  @Size(max = 60)
  public String getIncoPlace() {
    return incoPlace;
  }

  public void setIncoPlace(String incoPlace) {
    this.incoPlace = incoPlace;
  }


  /**
   * Compares all eight fields with the null-safe Objects.equals. The getClass check keeps subclass
   * instances unequal to a plain Shipment.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Shipment shipment = (Shipment) o;
    return Objects.equals(this.from, shipment.from) &&
        Objects.equals(this.portOfLoading, shipment.portOfLoading) &&
        Objects.equals(this.portOfDischarge, shipment.portOfDischarge) &&
        Objects.equals(this.to, shipment.to) &&
        Objects.equals(this.partialShipment, shipment.partialShipment) &&
        Objects.equals(this.transhipment, shipment.transhipment) &&
        Objects.equals(this.incoTerms, shipment.incoTerms) &&
        Objects.equals(this.incoPlace, shipment.incoPlace);
  }

  @Override
  public int hashCode() {
    // Must use the same fields as equals, so that equal shipments hash alike.
    return Objects.hash(from, portOfLoading, portOfDischarge, to, partialShipment, transhipment, incoTerms, incoPlace);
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
    sb.append("    incoTerms: ").append(toIndentedString(incoTerms)).append("\n");
    sb.append("    incoPlace: ").append(toIndentedString(incoPlace)).append("\n");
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
    // Indents continuation lines of a multi-line value four spaces so it nests under its field
    // name. A null value prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
