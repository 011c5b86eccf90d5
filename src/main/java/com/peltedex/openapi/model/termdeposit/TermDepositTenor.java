package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.validation.annotation.Validated;

/**
 * TermDepositTenor: the term of a deposit, a number of periods (value_date_term_number) of a
 * frequency (value_date_term_code).
 */
@Validated
public class TermDepositTenor {

    @JsonProperty("frequency")
    private String frequency = null;

    @JsonProperty("value")
    private Integer value = null;

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
