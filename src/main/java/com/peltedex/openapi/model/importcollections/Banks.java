/*
 * Groups the remitting bank and the collecting bank of a collection as two optional Bank objects,
 * which Jackson writes through the annotated fields with null members omitted. @Valid on each
 * getter makes Bean Validation descend into a non-null Bank and check its own constraints. Fluent
 * methods and setters assign the same two fields, and equals, hashCode and toString all cover
 * both.
 */
package com.peltedex.openapi.model.importcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the banks involved in the collection
 */
@ApiModel(description = "Details of the banks involved in the collection")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Banks {
    @JsonProperty("remittingBank")
    private Bank remittingBank = null;

    @JsonProperty("collectingBank")
    private Bank collectingBank = null;

    /**
     * Fluent setter returning this for chaining; the Bank is stored by reference, so later changes
     * to that object show through this one.
     */
    public Banks remittingBank(Bank remittingBank) {
        this.remittingBank = remittingBank;
        return this;
    }

    /**
     * Get remittingBank
     *
     * @return remittingBank
     **/
    @Valid
    @ApiModelProperty(value = "")

    public Bank getRemittingBank() {
        return remittingBank;
    }

    public void setRemittingBank(Bank remittingBank) {
        this.remittingBank = remittingBank;
    }

    public Banks collectingBank(Bank collectingBank) {
        this.collectingBank = collectingBank;
        return this;
    }

    /**
     * Get collectingBank
     *
     * @return collectingBank
     **/
    @Valid
    @ApiModelProperty(value = "")

    public Bank getCollectingBank() {
        return collectingBank;
    }

    public void setCollectingBank(Bank collectingBank) {
        this.collectingBank = collectingBank;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Banks banks = (Banks) o;
        // Relies on Bank's own equals for each side; a null on both sides counts as equal.
        return Objects.equals(this.remittingBank, banks.remittingBank) &&
                Objects.equals(this.collectingBank, banks.collectingBank);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal groupings hash alike.
        return Objects.hash(remittingBank, collectingBank);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Banks {\n");

        // If a Bank prints over several lines, toIndentedString adds four spaces to each line
        // after the first so its block nests under the label.
        sb.append("    remittingBank: ").append(toIndentedString(remittingBank)).append("\n");
        sb.append("    collectingBank: ").append(toIndentedString(collectingBank)).append("\n");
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
