/*
 * Carries an export collection amendment request as a mutable JSON bean of nine properties: a
 * request date string and eight nested objects. Jackson binds each field through its @JsonProperty
 * name. The @Valid marks on the nested getters make Bean Validation descend into those objects
 * when the request is validated. No property carries @NotNull here, so any subset may be sent, and
 * NON_EMPTY drops the null ones when the object is written. Shipment, Instruction,
 * DocumentsDetails, BankInstructions and Licenses are the same types ExportCollectionCommon uses,
 * while tenor and amount take AmendTenor and AmendAmount instead of Tenor and Amount.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Submission of export collection amendment request
 */
@ApiModel(description = "Submission of export collection amendment request")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ExportCollectionAmendment {

    /**
     * Kept as plain text with no constraint on its getter, so any string passes validation,
     * including an empty one; NON_EMPTY omits an empty string on output.
     */
    @JsonProperty("amendmentRequestDate")
    private String amendmentRequestDate = null;

    @JsonProperty("tenor")
    private AmendTenor tenor = null;

    @JsonProperty("collectionAmount")
    private AmendAmount collectionAmount = null;

    /**
     * The setter stores the given reference as is, so a Shipment instance passed here and to
     * another object is shared, and a change made through either is seen by both.
     */
    @JsonProperty("shipment")
    private Shipment shipment = null;

    @JsonProperty("instruction")
    private Instruction instruction = null;

    /**
     * The same DocumentsDetails type as in ExportCollectionCommon, so one set of constraints
     * governs documents in both payloads.
     */
    @JsonProperty("documents")
    private DocumentsDetails documents = null;

    @JsonProperty("amendNarrative")
    private AmendNarrative amendNarrative = null;

    @JsonProperty("bankInstructions")
    private BankInstructions bankInstructions = null;

    @JsonProperty("licenses")
    private Licenses licenses = null;

    /**
     * Fluent setter returning this, so an amendment can be built in one chain, e.g. new
     * ExportCollectionAmendment().amendmentRequestDate(d).tenor(t).
     */
    public ExportCollectionAmendment amendmentRequestDate(String amendmentRequestDate) {
        this.amendmentRequestDate = amendmentRequestDate;
        return this;
    }

    /**
     * Get amendmentRequestDate
     *
     * @return amendmentRequestDate
     */

    @ApiModelProperty(value = "")


    public String getAmendmentRequestDate() {
        return amendmentRequestDate;
    }

    public void setAmendmentRequestDate(String amendmentRequestDate) {
        this.amendmentRequestDate = amendmentRequestDate;
    }

    public ExportCollectionAmendment tenor(AmendTenor tenor) {
        this.tenor = tenor;
        return this;
    }

    /**
     * Get tenor
     *
     * @return tenor
     */
    @Valid

    @ApiModelProperty(value = "")

    public AmendTenor getTenor() {
        return tenor;
    }

    public void setTenor(AmendTenor tenor) {
        this.tenor = tenor;
    }

    public ExportCollectionAmendment collectionAmount(AmendAmount collectionAmount) {
        this.collectionAmount = collectionAmount;
        return this;
    }

    /**
     * Get collectionAmount
     *
     * @return collectionAmount
     */
    @Valid

    @ApiModelProperty(value = "")

    public AmendAmount getCollectionAmount() {
        return collectionAmount;
    }

    public void setCollectionAmount(AmendAmount collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public ExportCollectionAmendment shipment(Shipment shipment) {
        this.shipment = shipment;
        return this;
    }

    /**
     * Get shipment
     *
     * @return shipment
     */
    @Valid

    @ApiModelProperty(value = "")

    public Shipment getShipment() {
        return shipment;
    }

    public void setShipment(Shipment shipment) {
        this.shipment = shipment;
    }

    public ExportCollectionAmendment instruction(Instruction instruction) {
        this.instruction = instruction;
        return this;
    }

    /**
     * Get instruction
     *
     * @return instruction
     */
    @Valid

    @ApiModelProperty(value = "")

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public ExportCollectionAmendment documents(DocumentsDetails documents) {
        this.documents = documents;
        return this;
    }

    /**
     * Get documents
     *
     * @return documents
     */
    @Valid

    @ApiModelProperty(value = "")

    public DocumentsDetails getDocuments() {
        return documents;
    }

    public void setDocuments(DocumentsDetails documents) {
        this.documents = documents;
    }

    public ExportCollectionAmendment amendNarrative(AmendNarrative amendNarrative) {
        this.amendNarrative = amendNarrative;
        return this;
    }

    /**
     * Get amendNarrative
     *
     * @return amendNarrative
     */
    @Valid

    @ApiModelProperty(value = "")

    public AmendNarrative getAmendNarrative() {
        return amendNarrative;
    }

    public void setAmendNarrative(AmendNarrative amendNarrative) {
        this.amendNarrative = amendNarrative;
    }

    public ExportCollectionAmendment bankInstructions(BankInstructions bankInstructions) {
        this.bankInstructions = bankInstructions;
        return this;
    }

    /**
     * Get bankInstructions
     *
     * @return bankInstructions
     */
    @Valid

    @ApiModelProperty(value = "")

    public BankInstructions getBankInstructions() {
        return bankInstructions;
    }

    public void setBankInstructions(BankInstructions bankInstructions) {
        this.bankInstructions = bankInstructions;
    }

    public ExportCollectionAmendment licenses(Licenses licenses) {
        this.licenses = licenses;
        return this;
    }

    /**
     * Get licenses
     *
     * @return licenses
     */
    @Valid

    @ApiModelProperty(value = "")

    public Licenses getLicenses() {
        return licenses;
    }

    public void setLicenses(Licenses licenses) {
        this.licenses = licenses;
    }


    /**
     * The getClass check means a subclass never compares equal. The nine fields are compared with
     * Objects.equals, which delegates to each nested type's own equals, so equality of two
     * amendments goes only as deep as those types make it.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExportCollectionAmendment exportCollectionAmendment = (ExportCollectionAmendment) o;
        return Objects.equals(this.amendmentRequestDate, exportCollectionAmendment.amendmentRequestDate) &&
                Objects.equals(this.tenor, exportCollectionAmendment.tenor) &&
                Objects.equals(this.collectionAmount, exportCollectionAmendment.collectionAmount) &&
                Objects.equals(this.shipment, exportCollectionAmendment.shipment) &&
                Objects.equals(this.instruction, exportCollectionAmendment.instruction) &&
                Objects.equals(this.documents, exportCollectionAmendment.documents) &&
                Objects.equals(this.amendNarrative, exportCollectionAmendment.amendNarrative) &&
                Objects.equals(this.bankInstructions, exportCollectionAmendment.bankInstructions) &&
                Objects.equals(this.licenses, exportCollectionAmendment.licenses);
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields in the same order as equals, so equal amendments hash
        // alike; the result also depends on the nested types' hashCode.
        return Objects.hash(amendmentRequestDate, tenor, collectionAmount, shipment, instruction, documents, amendNarrative, bankInstructions, licenses);
    }


    /**
     * Each nested object's toString output is placed under its label, and toIndentedString pushes
     * its inner lines four spaces further so nested blocks line up.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ExportCollectionAmendment {\n");

        sb.append("    amendmentRequestDate: ").append(toIndentedString(amendmentRequestDate)).append("\n");
        sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
        sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
        sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
        sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
        sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
        sb.append("    amendNarrative: ").append(toIndentedString(amendNarrative)).append("\n");
        sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
        sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // An absent nested object prints as null.
        if (o == null) {
            return "null";
        }
        // Only newline characters are rewritten; the first line gets no indent because it follows
        // the label on the same line.
        return o.toString().replace("\n", "\n    ");
    }
}
