/*
 * Carries the settings of a regular extension: when and by how much an undertaking is extended,
 * notice periods, a cancellation narrative and a final expiry date. Three of the ten fields are
 * nested model objects (ExtensionOn, ExtensionPeriod, ExtensionAmount) whose getters carry @Valid,
 * so a validator checking this object also checks their constraints. The only constraint declared
 * on this class's own fields is the 780-character limit on cancellationNarrative. Dates are plain
 * strings and are not parsed or format-checked here. Each field is written by a chained method and
 * by a setter, and equals, hashCode and toString read all ten fields, so adding a field means
 * updating those three as well.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Details of the regular extension. Either of regular or rolling sections should be sent")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RegularExtension {
    @JsonProperty("extensionOn")
    private ExtensionOn extensionOn = null;

    /**
     * The date is kept as raw text; nothing in this class parses it or checks its format, and the
     * same holds for finalExpiryDate.
     */
    @JsonProperty("calendarDate")
    private String calendarDate = null;

    /**
     * No range constraint is declared, so any Integer, including zero, negative values or null,
     * passes validation of this class.
     */
    @JsonProperty("extensionFor")
    private Integer extensionFor = null;

    @JsonProperty("extensionPeriod")
    private ExtensionPeriod extensionPeriod = null;

    /**
     * The Boolean wrapper keeps true, false and absent distinct; a null value is left out of the
     * JSON by the NON_EMPTY rule.
     */
    @JsonProperty("adviseExtension")
    private Boolean adviseExtension = null;

    /**
     * The wrapper type lets null mean "not supplied", and no range is declared, so the value is
     * taken as given.
     */
    @JsonProperty("daysNotice")
    private Integer daysNotice = null;

    @JsonProperty("extensionAmount")
    private ExtensionAmount extensionAmount = null;

    /**
     * This is a separate count from daysNotice; the two are stored, compared and printed
     * independently, and no check relates one to the other.
     */
    @JsonProperty("cancellationNoticeDays")
    private Integer cancellationNoticeDays = null;

    @JsonProperty("cancellationNarrative")
    private String cancellationNarrative = null;

    @JsonProperty("finalExpiryDate")
    private String finalExpiryDate = null;

    /**
     * Assigns the field and returns this so setters chain, e.g. new
     * RegularExtension().extensionFor(3).adviseExtension(true) sets two fields in one expression.
     */
    public RegularExtension extensionOn(ExtensionOn extensionOn) {
        this.extensionOn = extensionOn;
        return this;
    }

    /**
     * Get extensionOn
     * @return extensionOn
     */
    @ApiModelProperty(value = "")

    @Valid

    public ExtensionOn getExtensionOn() {
        return extensionOn;
    }

    /**
     * The setter writes the same field as extensionOn(...) and stores the given reference as is,
     * so later changes to that object show through this one.
     */
    public void setExtensionOn(ExtensionOn extensionOn) {
        this.extensionOn = extensionOn;
    }

    public RegularExtension calendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
        return this;
    }

    /**
     * Get calendarDate
     * @return calendarDate
     */
    @ApiModelProperty(value = "")


    public String getCalendarDate() {
        return calendarDate;
    }

    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }

    public RegularExtension extensionFor(Integer extensionFor) {
        this.extensionFor = extensionFor;
        return this;
    }

    /**
     * Get extensionFor
     * @return extensionFor
     */
    @ApiModelProperty(value = "")


    public Integer getExtensionFor() {
        return extensionFor;
    }

    public void setExtensionFor(Integer extensionFor) {
        this.extensionFor = extensionFor;
    }

    public RegularExtension extensionPeriod(ExtensionPeriod extensionPeriod) {
        this.extensionPeriod = extensionPeriod;
        return this;
    }

    /**
     * Get extensionPeriod
     * @return extensionPeriod
     */
    @ApiModelProperty(value = "")

    @Valid

    public ExtensionPeriod getExtensionPeriod() {
        return extensionPeriod;
    }

    public void setExtensionPeriod(ExtensionPeriod extensionPeriod) {
        this.extensionPeriod = extensionPeriod;
    }

    public RegularExtension adviseExtension(Boolean adviseExtension) {
        this.adviseExtension = adviseExtension;
        return this;
    }

    /**
     * Get adviseExtension
     * @return adviseExtension
     */
    @ApiModelProperty(value = "")


    public Boolean getAdviseExtension() {
        return adviseExtension;
    }

    public void setAdviseExtension(Boolean adviseExtension) {
        this.adviseExtension = adviseExtension;
    }

    public RegularExtension daysNotice(Integer daysNotice) {
        this.daysNotice = daysNotice;
        return this;
    }

    /**
     * Get daysNotice
     * @return daysNotice
     */
    @ApiModelProperty(value = "")


    public Integer getDaysNotice() {
        return daysNotice;
    }

    public void setDaysNotice(Integer daysNotice) {
        this.daysNotice = daysNotice;
    }

    public RegularExtension extensionAmount(ExtensionAmount extensionAmount) {
        this.extensionAmount = extensionAmount;
        return this;
    }

    /**
     * Get extensionAmount
     * @return extensionAmount
     */
    @ApiModelProperty(value = "")

    @Valid

    public ExtensionAmount getExtensionAmount() {
        return extensionAmount;
    }

    public void setExtensionAmount(ExtensionAmount extensionAmount) {
        this.extensionAmount = extensionAmount;
    }

    public RegularExtension cancellationNoticeDays(Integer cancellationNoticeDays) {
        this.cancellationNoticeDays = cancellationNoticeDays;
        return this;
    }

    /**
     * Get cancellationNoticeDays
     * @return cancellationNoticeDays
     */
    @ApiModelProperty(value = "")


    public Integer getCancellationNoticeDays() {
        return cancellationNoticeDays;
    }

    public void setCancellationNoticeDays(Integer cancellationNoticeDays) {
        this.cancellationNoticeDays = cancellationNoticeDays;
    }

    public RegularExtension cancellationNarrative(String cancellationNarrative) {
        this.cancellationNarrative = cancellationNarrative;
        return this;
    }

    /**
     * Get cancellationNarrative
     * @return cancellationNarrative
     */
    @ApiModelProperty(value = "")

  @Size(max=780)
    public String getCancellationNarrative() {
        // The value is returned as stored; the 780-character limit is enforced only when a
        // validator runs, not by the setter or the chained method.
        return cancellationNarrative;
    }

    public void setCancellationNarrative(String cancellationNarrative) {
        this.cancellationNarrative = cancellationNarrative;
    }

    public RegularExtension finalExpiryDate(String finalExpiryDate) {
        this.finalExpiryDate = finalExpiryDate;
        return this;
    }

    /**
     * Get finalExpiryDate
     * @return finalExpiryDate
     */
    @ApiModelProperty(value = "")


    public String getFinalExpiryDate() {
        return finalExpiryDate;
    }

    public void setFinalExpiryDate(String finalExpiryDate) {
        this.finalExpiryDate = finalExpiryDate;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain RegularExtension, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RegularExtension regularExtension = (RegularExtension) o;
        // All ten fields are compared with Objects.equals, so nulls on both sides match, and the
        // nested objects are compared through their own equals.
        return Objects.equals(this.extensionOn, regularExtension.extensionOn) &&
            Objects.equals(this.calendarDate, regularExtension.calendarDate) &&
            Objects.equals(this.extensionFor, regularExtension.extensionFor) &&
            Objects.equals(this.extensionPeriod, regularExtension.extensionPeriod) &&
            Objects.equals(this.adviseExtension, regularExtension.adviseExtension) &&
            Objects.equals(this.daysNotice, regularExtension.daysNotice) &&
            Objects.equals(this.extensionAmount, regularExtension.extensionAmount) &&
            Objects.equals(this.cancellationNoticeDays, regularExtension.cancellationNoticeDays) &&
            Objects.equals(this.cancellationNarrative, regularExtension.cancellationNarrative) &&
            Objects.equals(this.finalExpiryDate, regularExtension.finalExpiryDate);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields that equals compares, so equal objects get equal hash
        // codes; a field added to one method must be added to the other.
        return Objects.hash(extensionOn, calendarDate, extensionFor, extensionPeriod, adviseExtension, daysNotice, extensionAmount, cancellationNoticeDays, cancellationNarrative, finalExpiryDate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class RegularExtension {\n");
        
        // Nested objects print through their own toString, and toIndentedString shifts their later
        // lines under this label.
        sb.append("    extensionOn: ").append(toIndentedString(extensionOn)).append("\n");
        sb.append("    calendarDate: ").append(toIndentedString(calendarDate)).append("\n");
        sb.append("    extensionFor: ").append(toIndentedString(extensionFor)).append("\n");
        sb.append("    extensionPeriod: ").append(toIndentedString(extensionPeriod)).append("\n");
        sb.append("    adviseExtension: ").append(toIndentedString(adviseExtension)).append("\n");
        sb.append("    daysNotice: ").append(toIndentedString(daysNotice)).append("\n");
        sb.append("    extensionAmount: ").append(toIndentedString(extensionAmount)).append("\n");
        sb.append("    cancellationNoticeDays: ").append(toIndentedString(cancellationNoticeDays)).append("\n");
        sb.append("    cancellationNarrative: ").append(toIndentedString(cancellationNarrative)).append("\n");
        sb.append("    finalExpiryDate: ").append(toIndentedString(finalExpiryDate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Each newline becomes a newline plus four spaces, so a two-line value "a\nb" prints as
        // "a\n    b"; a null value prints as the text null instead of throwing.
        return o.toString().replace("\n", "\n    ");
    }
}
