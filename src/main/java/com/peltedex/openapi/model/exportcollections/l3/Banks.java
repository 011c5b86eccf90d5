/*
 * Groups the three banks in a collection (remitting, presenting and collecting), each a nested
 * object that may be null. Chainable setters return this, Jackson omits null members on output,
 * and @Valid on each getter makes Bean Validation check a nested bank when one is present. equals,
 * hashCode and toString delegate to the nested objects' own implementations.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Details of the banks involved in the collections")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Banks {
    
    @JsonProperty("remittingBank")
    private RemittingBank remittingBank = null;

    @JsonProperty("presentingBank")
    private PresentingBank presentingBank = null;

    /**
     * Typed as the general Bank, while the other two roles use their own RemittingBank and
     * PresentingBank types.
     */
    @JsonProperty("collectingBank")
    private Bank collectingBank = null;

    public Banks remittingBank(RemittingBank remittingBank) {
        this.remittingBank = remittingBank;
        return this;
    }

    @ApiModelProperty(value = "")
    @Valid
    public RemittingBank getRemittingBank() {
        return remittingBank;
    }

    public void setRemittingBank(RemittingBank remittingBank) {
        this.remittingBank = remittingBank;
    }

    public Banks presentingBank(PresentingBank presentingBank) {
        this.presentingBank = presentingBank;
        return this;
    }

    @ApiModelProperty(value = "")
    @Valid
    public PresentingBank getPresentingBank() {
        return presentingBank;
    }

    public void setPresentingBank(PresentingBank presentingBank) {
        this.presentingBank = presentingBank;
    }

    public Banks collectingBank(Bank collectingBank) {
        this.collectingBank = collectingBank;
        return this;
    }

    @ApiModelProperty(value = "")
    @Valid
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
        // Delegates to each nested bank's equals; two Banks with all three fields null are equal.
        return Objects.equals(this.remittingBank, banks.remittingBank) &&
                Objects.equals(this.presentingBank, banks.presentingBank) &&
                Objects.equals(this.collectingBank, banks.collectingBank);
    }

    @Override
    public int hashCode() {
        // Hashes the same three members equals compares, so equal groups share a hash code.
        return Objects.hash(remittingBank, presentingBank, collectingBank);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class Banks {\n");

        // A nested bank whose toString spans several lines has those lines shifted four spaces, so
        // they sit under its label.
        sb.append("    remittingBank: ").append(toIndentedString(remittingBank)).append("\n");
        sb.append("    presentingBank: ").append(toIndentedString(presentingBank)).append("\n");
        sb.append("    collectingBank: ").append(toIndentedString(collectingBank)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A missing bank prints as "null".
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
