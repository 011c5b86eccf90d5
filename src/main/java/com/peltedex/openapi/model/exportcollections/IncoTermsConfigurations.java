/*
 * Carries a pair of Inco terms settings, a rules version and a terms code, as an API model. Fluent
 * methods or setters fill it, Jackson maps it by JSON property names, and Swagger and Bean
 * Validation annotations describe and limit the getters. equals, hashCode and toString all use the
 * same two fields.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Inco terms configurations
 */
@ApiModel(description = "Inco tems configurations")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class IncoTermsConfigurations {

    /**
     * Both fields start null, so under NON_EMPTY a fresh instance is written as {}.
     */
    @JsonProperty("incotermsRules")
    private String incotermsRules = null;

    @JsonProperty("incoTerms")
    private String incoTerms = null;

    /**
     * Returns this, so calls chain, e.g. new
     * IncoTermsConfigurations().incotermsRules("2020").incoTerms("CFR").
     */
    public IncoTermsConfigurations incotermsRules(String incotermsRules) {
        this.incotermsRules = incotermsRules;
        return this;
    }

    /**
     * Specifies the version of incoterm rules as per configurations
     *
     * @return incotermsRules
     **/
    @ApiModelProperty(example = "2020", value = "Specifies the version of incoterm rules as per configurations")
    @Size(max = 20)
    public String getIncotermsRules() {
        return incotermsRules;
    }

    public void setIncotermsRules(String incotermsRules) {
        this.incotermsRules = incotermsRules;
    }

    public IncoTermsConfigurations incoTerms(String incoTerms) {
        this.incoTerms = incoTerms;
        return this;
    }

    /**
     * The purchase terms/inco terms used in the trade transaction (ex. CFR &#x3D; Cost and Freight)
     *
     * @return incoTerms
     **/
    @ApiModelProperty(example = "CFR", value = "The purchase terms/inco terms used in the trade transaction (ex. CFR = Cost and Freight)")
    @Size(max = 3)
    public String getIncoTerms() {
        return incoTerms;
    }

    public void setIncoTerms(String incoTerms) {
        this.incoTerms = incoTerms;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass, not instanceof, so a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IncoTermsConfigurations incoTermsConfigurations = (IncoTermsConfigurations) o;
        return Objects.equals(this.incotermsRules, incoTermsConfigurations.incotermsRules) &&
            Objects.equals(this.incoTerms, incoTermsConfigurations.incoTerms);
    }

    @Override
    public int hashCode() {
        return Objects.hash(incotermsRules, incoTerms);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IncoTermsConfigurations {\n");

        sb.append("    incotermsRules: ").append(toIndentedString(incotermsRules)).append("\n");
        sb.append("    incoTerms: ").append(toIndentedString(incoTerms)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints null as "null" and indents inner newlines four spaces to keep nesting readable.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
