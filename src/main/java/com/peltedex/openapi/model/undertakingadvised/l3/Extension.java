/*
 * Describes whether an undertaking extension is required and on what basis, with optional regular
 * or rolling detail objects, as a JSON model for Jackson and Swagger. The extensionBasis enum
 * chooses between REGULAR and ROLLING, but the two detail fields are stored independently, so
 * either, both or neither may be set. Null fields are left out when writing, and the nested
 * objects are validated through @Valid on their getters.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Extension
 */
@ApiModel(description = "Extension")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Extension  {
  /**
   * Gets or Sets extensionBasis
   */
  public enum ExtensionBasisEnum {
    /**
     * Here the wire texts equal the constant names, so the JSON strings are just "REGULAR" and
     * "ROLLING".
     */
    REGULAR("REGULAR"),
    
    ROLLING("ROLLING");

    private String value;

    ExtensionBasisEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Does an exact, case-sensitive match against the wire texts; "regular" or null returns null
     * rather than throwing.
     */
    @JsonCreator
    public static ExtensionBasisEnum fromValue(String text) {
      for (ExtensionBasisEnum b : ExtensionBasisEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Boxed Boolean with three states: true, false, or null when absent. Null is omitted from
   * output.
   */
  @JsonProperty("isRequired")
  private Boolean isRequired = null;

  @JsonProperty("extensionBasis")
  private ExtensionBasisEnum extensionBasis = null;

  /**
   * Not tied to extensionBasis here; it is kept and serialized even when the basis is ROLLING.
   */
  @JsonProperty("regularExtension")
  private RegularExtension regularExtension = null;

  @JsonProperty("rollingExtension")
  private RollingExtension rollingExtension = null;

  /**
   * Fluent setter returning this so calls chain; setIsRequired writes the same field.
   */
  public Extension isRequired(Boolean isRequired) {
    this.isRequired = isRequired;
    return this;
  }

  /**
   * Get isRequired
   * @return isRequired
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsRequired() {
    return isRequired;
  }

  public void setIsRequired(Boolean isRequired) {
    this.isRequired = isRequired;
  }

  public Extension extensionBasis(ExtensionBasisEnum extensionBasis) {
    this.extensionBasis = extensionBasis;
    return this;
  }

  /**
   * Get extensionBasis
   * @return extensionBasis
  **/
  @ApiModelProperty(value = "")
  public ExtensionBasisEnum getExtensionBasis() {
    return extensionBasis;
  }

  public void setExtensionBasis(ExtensionBasisEnum extensionBasis) {
    this.extensionBasis = extensionBasis;
  }

  public Extension regularExtension(RegularExtension regularExtension) {
    this.regularExtension = regularExtension;
    return this;
  }

  /**
   * Get regularExtension
   * @return regularExtension
  **/
  @ApiModelProperty(value = "")
  @Valid
  public RegularExtension getRegularExtension() {
    return regularExtension;
  }

  public void setRegularExtension(RegularExtension regularExtension) {
    this.regularExtension = regularExtension;
  }

  public Extension rollingExtension(RollingExtension rollingExtension) {
    this.rollingExtension = rollingExtension;
    return this;
  }

  /**
   * Get rollingExtension
   * @return rollingExtension
  **/
  @ApiModelProperty(value = "")
  @Valid
  public RollingExtension getRollingExtension() {
    return rollingExtension;
  }

  public void setRollingExtension(RollingExtension rollingExtension) {
    this.rollingExtension = rollingExtension;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Extension extension = (Extension) o;
    // All four fields must match. They are compared with Objects.equals, so nulls are equal, and
    // nested objects use their own equals.
    return Objects.equals(this.isRequired, extension.isRequired) &&
        Objects.equals(this.extensionBasis, extension.extensionBasis) &&
        Objects.equals(this.regularExtension, extension.regularExtension) &&
        Objects.equals(this.rollingExtension, extension.rollingExtension);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal instances keep the same hash.
    return Objects.hash(isRequired, extensionBasis, regularExtension, rollingExtension);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Extension {\n");
    
    sb.append("    isRequired: ").append(toIndentedString(isRequired)).append("\n");
    sb.append("    extensionBasis: ").append(toIndentedString(extensionBasis)).append("\n");
    // Nested detail objects print their own text, which toIndentedString re-indents so its lines
    // sit under this label.
    sb.append("    regularExtension: ").append(toIndentedString(regularExtension)).append("\n");
    sb.append("    rollingExtension: ").append(toIndentedString(rollingExtension)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal "null" for an unset field instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
