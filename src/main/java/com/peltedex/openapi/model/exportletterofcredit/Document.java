/*
 * Describes one required document by type, number of originals and number of copies, bound to JSON
 * through Jackson with null fields omitted. The type is one of a fixed set of hyphenated codes
 * that TypeEnum converts both ways: through toString when writing and through fromValue when
 * reading. The counts are boxed Integers, so null means not given, and no range or sign check is
 * applied to them. equals, hashCode and toString cover all three fields.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Document
 */
@ApiModel(description = "Document")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Document  {
  /**
   * Gets or Sets type
   */
  public enum TypeEnum {
    /**
     * Each constant's string is what travels in JSON. For example, AIR_WAYBILL is written and read
     * as AIR-WAYBILL.
     */
    AIR_WAYBILL("AIR-WAYBILL"),
    
    BILL_OF_LADING("BILL-OF-LADING"),
    
    BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"),
    
    CERTIFICATE_OF_ORIGIN("CERTIFICATE-OF-ORIGIN"),
    
    COMBINED_TRANSPORT_DOCUMENT("COMBINED-TRANSPORT-DOCUMENT"),
    
    COMMERCIAL_INVOICE("COMMERCIAL-INVOICE"),
    
    CONSULAR_INVOICE("CONSULAR-INVOICE"),
    
    CUSTOMS_INVOICE("CUSTOMS-INVOICE"),
    
    GENERAL_DOCUMENT("GENERAL-DOCUMENT"),
    
    INSPECTION_CERTIFICATE("INSPECTION-CERTIFICATE"),
    
    INSURANCE_CERTIFICATE("INSURANCE-CERTIFICATE"),
    
    NON_NEGOTIABLE_BILL_OF_LADING("NON-NEGOTIABLE-BILL-OF-LADING"),
    
    PACKING_LIST("PACKING-LIST"),
    
    PARCEL_POSTS_RECEIPT("PARCEL-POSTS-RECEIPT"),
    
    RAIL_BILL_OF_LADING("RAIL-BILL-OF-LADING"),
    
    OTHER("OTHER");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals text
     * exactly. A lower-case or unknown code, or null, returns null.
     */
    @JsonCreator
    public static TypeEnum fromValue(String text) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * A boxed Integer rather than an int, so an absent count stays null and is left out of the JSON
   * instead of showing as 0.
   */
  @JsonProperty("numberOfOriginals")
  private Integer numberOfOriginals = null;

  @JsonProperty("numberOfCopies")
  private Integer numberOfCopies = null;

  @JsonProperty("type")
  private TypeEnum type = null;

  /**
   * Stores the count as given, with no check, and returns this for chaining.
   */
  public Document numberOfOriginals(Integer numberOfOriginals) {
    this.numberOfOriginals = numberOfOriginals;
    return this;
  }

  /**
   * Get numberOfOriginals
   * @return numberOfOriginals
  **/
  @ApiModelProperty(value = "")
  public Integer getNumberOfOriginals() {
    return numberOfOriginals;
  }

  public void setNumberOfOriginals(Integer numberOfOriginals) {
    this.numberOfOriginals = numberOfOriginals;
  }

  public Document numberOfCopies(Integer numberOfCopies) {
    this.numberOfCopies = numberOfCopies;
    return this;
  }

  /**
   * Get numberOfCopies
   * @return numberOfCopies
  **/
  @ApiModelProperty(value = "")
  public Integer getNumberOfCopies() {
    return numberOfCopies;
  }

  public void setNumberOfCopies(Integer numberOfCopies) {
    this.numberOfCopies = numberOfCopies;
  }

  public Document type(TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Document document = (Document) o;
    // Compares the counts with Objects.equals, so two Integer values of 2 match by value and a
    // null count matches only null. The type compares by constant identity.
    return Objects.equals(this.numberOfOriginals, document.numberOfOriginals) &&
        Objects.equals(this.numberOfCopies, document.numberOfCopies) &&
        Objects.equals(this.type, document.type);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal documents hash alike.
    return Objects.hash(numberOfOriginals, numberOfCopies, type);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Document {\n");
    
    sb.append("    numberOfOriginals: ").append(toIndentedString(numberOfOriginals)).append("\n");
    sb.append("    numberOfCopies: ").append(toIndentedString(numberOfCopies)).append("\n");
    // The type prints through its toString, so a commercial invoice appears as COMMERCIAL-INVOICE.
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
