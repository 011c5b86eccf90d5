/*
 * Pairs a parameter id with a list of LargeParamDetails entries and maps them to the JSON fields
 * "parmId" and "largeParamDetails". The list starts as null and is created only when the first
 * item is added through addLargeParamDetailsItem, or when a whole list is handed in. @Valid on the
 * field and on its getter makes bean validation step into each list element. As with the key
 * model, null fields are left out of serialized JSON.
 */
package com.peltedex.internal.api.largeparamdata.model;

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
 * Large Param data List
 */
@ApiModel(description = "Large Param data List")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LargeParamValue {
    
    @JsonProperty("parmId")
    private String parmId = null;

    /**
     * Stays null until set or first added to, so a freshly built instance serializes without this
     * field at all.
     */
    @JsonProperty("largeParamDetails")
    @Valid
    private List<LargeParamDetails> largeParamDetails = null;

    /**
     * Get parmId
     *
     * @return parmId
     **/
    @ApiModelProperty(value = "")
    public String getParmId() {
        return parmId;
    }

    public void setParmId(String parmId) {
        this.parmId = parmId;
    }

    public LargeParamValue parmId(String parmId) {
        this.parmId = parmId;
        return this;
    }

    /**
     * Stores the caller's list reference itself, so later additions through
     * addLargeParamDetailsItem go into that same list object.
     */
    public LargeParamValue largeParamDetails(List<LargeParamDetails> largeParamDetails) {
        this.largeParamDetails = largeParamDetails;
        return this;
    }

    public LargeParamValue addLargeParamDetailsItem(LargeParamDetails largeParamDetailsItem) {
        // Creates an ArrayList on the first add so callers need not set up the list first. Adding
        // to an instance that was handed an existing list appends to that list instead.
        if (largeParamDetails == null) {
        	largeParamDetails = new ArrayList<LargeParamDetails>();
        }
        largeParamDetails.add(largeParamDetailsItem);
        return this;
    }

    /**
     * Get largeParamDetails
     * @return largeParamDetails
     **/
    @ApiModelProperty(value = "")
    @Valid
    public List<LargeParamDetails> getLargeParamDetails() {
        return largeParamDetails;
    }

    public void setLargeParamDetails(List<LargeParamDetails> largeParamDetails) {
        this.largeParamDetails = largeParamDetails;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LargeParamValue largeParamValue = (LargeParamValue) o;
        // List equality compares size and then elements in order, so the same details in a
        // different order make two values unequal.
        return Objects.equals(this.parmId, largeParamValue.parmId) &&
                Objects.equals(this.largeParamDetails, largeParamValue.largeParamDetails);
    }

    @Override
    public int hashCode() {
        return Objects.hash(parmId, largeParamDetails);
    }


    @Override
    public java.lang.String toString() {

        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class LargeParamValue {\n");

        sb.append("    parmId: ").append(toIndentedString(parmId)).append("\n");
        // Prints the list using its own toString, and toIndentedString indents any newlines in
        // that output by four spaces.
        sb.append("    largeParamDetails: ").append(toIndentedString(largeParamDetails)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }


}
