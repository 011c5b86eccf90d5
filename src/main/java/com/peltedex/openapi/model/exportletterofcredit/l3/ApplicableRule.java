/*
 * Names a rule set by a fixed enum code plus an optional free-text narrative, both bound to JSON
 * properties. The enum is written to JSON as its hyphenated text and read back through fromValue,
 * which maps unknown text to null. Fluent setters return this for chaining, and equals, hashCode
 * and toString use both fields.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Applicable rule
 */
@ApiModel(description = "Applicable rule")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApplicableRule  {
  /**
   * Gets or Sets id
   */
  public enum IdEnum {
    /**
     * Each constant carries the exact JSON text it is read from and written as; that text uses
     * hyphens where the Java constant name uses underscores.
     */
    EUCP_LATEST_VERSION("EUCP-LATEST-VERSION"),
    
    EUCPURR_LATEST_VERSION("EUCPURR-LATEST-VERSION"),
    
    ISP_LATEST_VERSION("ISP-LATEST-VERSION"),
    
    UCP_LATEST_VERSION("UCP-LATEST-VERSION"),
    
    UCPURR_LATEST_VERSION("UCPURR-LATEST-VERSION"),
    
    OTHER("OTHER");

    /**
     * Set once by the constructor for each constant.
     */
    private String value;

    IdEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this to turn JSON text into a constant.
     */
    @JsonCreator
    public static IdEnum fromValue(String text) {
      // Searches the six constants in order with a case-sensitive exact match, so
      // ucp-latest-version and the constant name UCP_LATEST_VERSION both match nothing.
      for (IdEnum b : IdEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unmatched or null text returns null instead of throwing, so an unknown rule code leaves id
      // null, and it is then omitted when the object is written back out.
      return null;
    }
  }

  @JsonProperty("id")
  private ApplicableRule.IdEnum id = null;

  /**
   * Free text with no tie to id in this class; it can be set whatever id holds.
   */
  @JsonProperty("narrative")
  private String narrative = null;

  public ApplicableRule id(ApplicableRule.IdEnum id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public ApplicableRule.IdEnum getId() {
    return id;
  }

  public void setId(ApplicableRule.IdEnum id) {
    this.id = id;
  }

  public ApplicableRule narrative(String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
  **/
  @ApiModelProperty(value = "")
  public String getNarrative() {
    return narrative;
  }

  public void setNarrative(String narrative) {
    this.narrative = narrative;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApplicableRule applicableRule = (ApplicableRule) o;
    // Enum values compare by identity through Objects.equals, and narrative compares by string
    // content.
    return Objects.equals(this.id, applicableRule.id) &&
        Objects.equals(this.narrative, applicableRule.narrative);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, narrative);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApplicableRule {\n");
    
    // toIndentedString calls the enum's toString, so the hyphenated text appears here rather than
    // the constant name.
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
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
