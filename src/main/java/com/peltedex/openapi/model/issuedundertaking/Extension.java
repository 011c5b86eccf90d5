/*
 * Models the extension settings of an undertaking for JSON exchange: a Boolean flag, a basis
 * chosen from ExtensionBasisEnum, and separate RegularExtension and RollingExtension detail
 * objects. Jackson maps each field by its @JsonProperty key and omits null or empty values on
 * output. The basis and the two detail objects are set independently, and no code in this class
 * checks that the detail filled in matches the chosen basis. equals, hashCode and toString cover
 * all four fields alike.
 */
package com.peltedex.openapi.model.issuedundertaking;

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
 * Specifies the extension details of the undertaking. Available only if the form of undertaking is DEMAND-GUARANTEE or DEPENDENT-UNDERTAKING
 */
@ApiModel(description = "Specifies the extension details of the undertaking. Available only if the form of undertaking is DEMAND-GUARANTEE or DEPENDENT-UNDERTAKING")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Extension {
    
    /**
     * Specifies which type of extension is applicable for the undertaking. This should be sent only in case of extensionAllowed is marked as true
     */
    public enum ExtensionBasisEnum {
        /**
         * Here the wire strings equal the constant names, yet lookup still goes through value.
         * Renaming a constant while keeping its string therefore leaves the JSON unchanged.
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
         * Exact, case-sensitive scan over both constants, so "rolling" matches nothing.
         */
        @JsonCreator
        public static ExtensionBasisEnum fromValue(String text) {
            for (ExtensionBasisEnum b : ExtensionBasisEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // Unknown or null text returns null, which leaves extensionBasis unset rather than
            // raising an error.
            return null;
        }
    }
    
    
    /**
     * Starts as false, so a new Extension is non-null here until null is set explicitly, and fresh
     * instances compare equal on this field.
     */
    @JsonProperty("isRequired")
    private Boolean isRequired = false;

    @JsonProperty("extensionBasis")
    private ExtensionBasisEnum extensionBasis = null;

    @JsonProperty("regularExtension")
    private RegularExtension regularExtension = null;

    @JsonProperty("rollingExtension")
    private RollingExtension rollingExtension = null;

    public Extension isRequired(Boolean isRequired) {
        this.isRequired = isRequired;
        return this;
    }

    /**
     * Indicates if extension is available for the undertaking
     * @return isRequired
     **/
    @ApiModelProperty(value = "Indicates if extension is available for the undertaking")
    
    public Boolean isIsRequired() {
        // Returns the wrapper Boolean; the JSON key "isRequired" comes from the field annotation.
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
     * Specifies which type of extension is applicable for the undertaking. This should be sent only in case of extensionAllowed is marked as true
     * @return extensionBasis
     **/
    @ApiModelProperty(value = "Specifies which type of extension is applicable for the undertaking. This should be sent only in case of extensionAllowed is marked as true")
    
    public ExtensionBasisEnum getExtensionBasis() {
        return extensionBasis;
    }

    public void setExtensionBasis(ExtensionBasisEnum extensionBasis) {
        this.extensionBasis = extensionBasis;
    }

    /**
     * Chainable setter that returns this; setRegularExtension performs the same assignment for
     * bean-style callers.
     */
    public Extension regularExtension(RegularExtension regularExtension) {
        this.regularExtension = regularExtension;
        return this;
    }

    /**
     * Get regularExtension
     * @return regularExtension
     **/
    @Valid
    @ApiModelProperty(value = "")
    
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
    @Valid
    @ApiModelProperty(value = "")
    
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
        // The getClass() comparison keeps subclass instances from ever equaling an Extension.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Extension extension = (Extension) o;
        // Two nulls count as equal, and the nested detail objects are compared through their own
        // equals.
        return Objects.equals(this.isRequired, extension.isRequired) &&
            Objects.equals(this.extensionBasis, extension.extensionBasis) &&
            Objects.equals(this.regularExtension, extension.regularExtension) &&
            Objects.equals(this.rollingExtension, extension.rollingExtension);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects always hash alike.
        return Objects.hash(isRequired, extensionBasis, regularExtension, rollingExtension);
    }

    @Override
    public java.lang.String toString() {
        
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class Extension {\n");
        
        sb.append("    isRequired: ").append(toIndentedString(isRequired)).append("\n");
        sb.append("    extensionBasis: ").append(toIndentedString(extensionBasis)).append("\n");
        // A nested detail's multi-line text is indented to sit under its label.
        sb.append("    regularExtension: ").append(toIndentedString(regularExtension)).append("\n");
        sb.append("    rollingExtension: ").append(toIndentedString(rollingExtension)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline: "a\nb" becomes "a\n    b", so a nested model lines
        // up one level deeper.
        return o.toString().replace("\n", "\n    ");
    }

}
