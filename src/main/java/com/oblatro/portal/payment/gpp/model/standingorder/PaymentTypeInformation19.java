/*
 * Groups four optional parts of payment type information, which PaymentInstruction16 holds as its
 * pmtTpInf property, into a mutable bean that Jackson maps under the given element names, omitting
 * null or empty values. Each part has a field, a chaining method, and a getter and setter, with
 * @Valid on the getters so validation descends into whichever nested objects are set. equals,
 * hashCode and toString cover the same four fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class PaymentTypeInformation19 {;
    /**
     * All four fields start null, and nothing in this class requires any of them to be set.
     */
    @JsonProperty("InstrPrty")
    private Priority2Code instrPrty = null;

    @JsonProperty("SvcLvl")
    private ServiceLevel8Choice svcLvl = null;

    @JsonProperty("LclInstrm")
    private LocalInstrument2Choice lclInstrm = null;

    @JsonProperty("CtgyPurp")
    private CategoryPurpose1Choice ctgyPurp = null;

    /**
     * Assigns the field and returns this, so all four parts can be filled in one chained
     * expression; each of the other three fluent methods works the same way.
     */
    public PaymentTypeInformation19 instrPrty(Priority2Code instrPrty) {
        this.instrPrty = instrPrty;
        return this;
    }

    /**
     *
     * @return instrPrty
     **/
    @ApiModelProperty(value = "")
    @Valid
    public Priority2Code getInstrPrty() {
        return instrPrty;
    }

    public void setInstrPrty(Priority2Code instrPrty) {
        this.instrPrty = instrPrty;
    }

    public PaymentTypeInformation19 svcLvl(ServiceLevel8Choice svcLvl) {
        this.svcLvl = svcLvl;
        return this;
    }

    /**
     *
     * @return svcLvl
     **/
    @ApiModelProperty(value = "")
    @Valid
    public ServiceLevel8Choice getSvcLvl() {
        return svcLvl;
    }

    public void setSvcLvl(ServiceLevel8Choice svcLvl) {
        this.svcLvl = svcLvl;
    }

    public PaymentTypeInformation19 lclInstrm(LocalInstrument2Choice lclInstrm) {
        this.lclInstrm = lclInstrm;
        return this;
    }

    /**
     *
     * @return lclInstrm
     **/
    @ApiModelProperty(value = "")
    @Valid
    public LocalInstrument2Choice getLclInstrm() {
        return lclInstrm;
    }

    public void setLclInstrm(LocalInstrument2Choice lclInstrm) {
        this.lclInstrm = lclInstrm;
    }

    public PaymentTypeInformation19 ctgyPurp(CategoryPurpose1Choice ctgyPurp) {
        this.ctgyPurp = ctgyPurp;
        return this;
    }

    /**
     *
     * @return ctgyPurp
     **/
    @ApiModelProperty(value = "")
    @Valid
    public CategoryPurpose1Choice getCtgyPurp() {
        return ctgyPurp;
    }

    public void setCtgyPurp(CategoryPurpose1Choice ctgyPurp) {
        this.ctgyPurp = ctgyPurp;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Compares classes with getClass, so a subclass instance is never equal to this class even
        // when its fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentTypeInformation19 paymentTypeInformation19 = (PaymentTypeInformation19) o;
        // Objects.equals makes two null fields count as equal; non-null parts are compared by
        // their own equals.
        return Objects.equals(this.instrPrty, paymentTypeInformation19.instrPrty) &&
                Objects.equals(this.svcLvl, paymentTypeInformation19.svcLvl) &&
                Objects.equals(this.lclInstrm, paymentTypeInformation19.lclInstrm) &&
                Objects.equals(this.ctgyPurp, paymentTypeInformation19.ctgyPurp);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal instances hash alike; changing a field
        // while the object sits in a hash-based collection changes its hash.
        return Objects.hash(instrPrty, svcLvl, lclInstrm, ctgyPurp);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PaymentTypeInformation19 {\n");
        // Object.toString calls the overridden hashCode, so this first line shows a content-based
        // hash rather than an identity one.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    instrPrty: ").append(toIndentedString(instrPrty)).append("\n");
        sb.append("    svcLvl: ").append(toIndentedString(svcLvl)).append("\n");
        sb.append("    lclInstrm: ").append(toIndentedString(lclInstrm)).append("\n");
        sb.append("    ctgyPurp: ").append(toIndentedString(ctgyPurp)).append("\n");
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
        // Nested multi-line output is shifted four spaces so it lines up under its field label; a
        // null part prints as the text null.
        return o.toString().replace("\n", "\n    ");
    }
}
