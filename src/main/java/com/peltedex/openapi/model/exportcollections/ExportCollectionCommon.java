/*
 * Gathers thirteen export collection properties into one mutable JSON bean: a sender reference,
 * initiation type, tenor, drawer, drawee, amount, banks, shipment, instruction, goods text, bank
 * instructions, documents and licenses. Jackson binds the fields by their @JsonProperty names.
 * When Bean Validation runs on the object, it enforces the constraints placed on the getters and,
 * through @Valid, descends into every nested object that isn't null. Five properties are required
 * by @NotNull: tenor, drawer, drawee, collectionAmount and goodsDescription. Jackson ignores these
 * marks when reading, so a missing required value surfaces only at validation.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Fields common to export collection issuance and template details
 */
@ApiModel(description = "Fields common to export collection issuance and template details")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ExportCollectionCommon {

    @JsonProperty("senderReference")
    private EcDetails senderReference = null;

    @JsonProperty("initiationType")
    private InitiationType initiationType = null;

    @JsonProperty("tenor")
    private Tenor tenor = null;

    @JsonProperty("drawer")
    private Drawer drawer = null;

    /**
     * Required; a request that names a drawer but no drawee fails validation on this field alone.
     */
    @JsonProperty("drawee")
    private Drawee drawee = null;

    /**
     * Required and typed Amount, unlike the AmendAmount that ExportCollectionAmendment uses under
     * the same JSON name collectionAmount.
     */
    @JsonProperty("collectionAmount")
    private Amount collectionAmount = null;

    /**
     * Optional, as are shipment, instruction, bankInstructions, documents and licenses; a null
     * value skips its nested checks.
     */
    @JsonProperty("banks")
    private Banks banks = null;

    @JsonProperty("shipment")
    private Shipment shipment = null;

    @JsonProperty("instruction")
    private Instruction instruction = null;

    /**
     * Required and capped at 780 characters: null fails and 781 characters fail, but an empty
     * string passes both checks and is then left out of written JSON by NON_EMPTY.
     */
    @JsonProperty("goodsDescription")
    private String goodsDescription = null;

    @JsonProperty("bankInstructions")
    private BankInstructions bankInstructions = null;

    @JsonProperty("documents")
    private DocumentsDetails documents = null;

    @JsonProperty("licenses")
    private Licenses licenses = null;

    public ExportCollectionCommon senderReference(EcDetails senderReference) {
        this.senderReference = senderReference;
        return this;
    }

    /**
     * Get senderReference
     *
     * @return senderReference
     */
    @Valid

    @ApiModelProperty(value = "")

    public EcDetails getSenderReference() {
        return senderReference;
    }

    public void setSenderReference(EcDetails senderReference) {
        this.senderReference = senderReference;
    }

    public ExportCollectionCommon initiationType(InitiationType initiationType) {
        this.initiationType = initiationType;
        return this;
    }

    /**
     * Get initiationType
     *
     * @return initiationType
     */
    @Valid

    @ApiModelProperty(value = "")

    public InitiationType getInitiationType() {
        return initiationType;
    }

    public void setInitiationType(InitiationType initiationType) {
        this.initiationType = initiationType;
    }

    /**
     * Fluent setter returning this, so the required fields can be supplied in one chain, e.g. new
     * ExportCollectionCommon().tenor(t).drawer(d).drawee(e).collectionAmount(a).goodsDescription(g).
     */
    public ExportCollectionCommon tenor(Tenor tenor) {
        this.tenor = tenor;
        return this;
    }

    /**
     * Get tenor
     *
     * @return tenor
     */
    @NotNull
    @Valid

    @ApiModelProperty(required = true, value = "")

    public Tenor getTenor() {
        return tenor;
    }

    /**
     * Plain setter for frameworks that use bean accessors; it stores the given reference as is, so
     * a later change to that Tenor object shows through this one.
     */
    public void setTenor(Tenor tenor) {
        this.tenor = tenor;
    }

    public ExportCollectionCommon drawer(Drawer drawer) {
        this.drawer = drawer;
        return this;
    }

    /**
     * Get drawer
     *
     * @return drawer
     */
    @NotNull
    @Valid

    @ApiModelProperty(required = true, value = "")

    public Drawer getDrawer() {
        return drawer;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public ExportCollectionCommon drawee(Drawee drawee) {
        this.drawee = drawee;
        return this;
    }

    /**
     * Get drawee
     *
     * @return drawee
     */
    @NotNull
    @Valid

    @ApiModelProperty(required = true, value = "")

    public Drawee getDrawee() {
        return drawee;
    }

    public void setDrawee(Drawee drawee) {
        this.drawee = drawee;
    }

    public ExportCollectionCommon collectionAmount(Amount collectionAmount) {
        this.collectionAmount = collectionAmount;
        return this;
    }

    /**
     * Get collectionAmount
     *
     * @return collectionAmount
     */
    @NotNull
    @Valid

    @ApiModelProperty(required = true, value = "")

    public Amount getCollectionAmount() {
        return collectionAmount;
    }

    public void setCollectionAmount(Amount collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public ExportCollectionCommon banks(Banks banks) {
        this.banks = banks;
        return this;
    }

    /**
     * Get banks
     *
     * @return banks
     */
    @Valid

    @ApiModelProperty(value = "")

    public Banks getBanks() {
        return banks;
    }

    public void setBanks(Banks banks) {
        this.banks = banks;
    }

    public ExportCollectionCommon shipment(Shipment shipment) {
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

    public ExportCollectionCommon instruction(Instruction instruction) {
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

    public ExportCollectionCommon goodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
        return this;
    }

    /**
     * Get goodsDescription
     *
     * @return goodsDescription
     */
    @NotNull
    @Size(max = 780)

    @ApiModelProperty(required = true, value = "")

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public ExportCollectionCommon bankInstructions(BankInstructions bankInstructions) {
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

    public ExportCollectionCommon documents(DocumentsDetails documents) {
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

    public ExportCollectionCommon licenses(Licenses licenses) {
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


    @Override
    public boolean equals(java.lang.Object o) {
        // Returns true at once for the same instance, then rejects null and any other runtime
        // class, including subclasses.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // All thirteen fields must match under Objects.equals, which treats two nulls as equal and
        // otherwise relies on each nested type's equals.
        ExportCollectionCommon exportCollectionCommon = (ExportCollectionCommon) o;
        return Objects.equals(this.senderReference, exportCollectionCommon.senderReference) &&
                Objects.equals(this.initiationType, exportCollectionCommon.initiationType) &&
                Objects.equals(this.tenor, exportCollectionCommon.tenor) &&
                Objects.equals(this.drawer, exportCollectionCommon.drawer) &&
                Objects.equals(this.drawee, exportCollectionCommon.drawee) &&
                Objects.equals(this.collectionAmount, exportCollectionCommon.collectionAmount) &&
                Objects.equals(this.banks, exportCollectionCommon.banks) &&
                Objects.equals(this.shipment, exportCollectionCommon.shipment) &&
                Objects.equals(this.instruction, exportCollectionCommon.instruction) &&
                Objects.equals(this.goodsDescription, exportCollectionCommon.goodsDescription) &&
                Objects.equals(this.bankInstructions, exportCollectionCommon.bankInstructions) &&
                Objects.equals(this.documents, exportCollectionCommon.documents) &&
                Objects.equals(this.licenses, exportCollectionCommon.licenses);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields as equals, so equal objects get equal hashes; an object
        // changed after it is put in a HashSet or used as a HashMap key may not be found again.
        return Objects.hash(senderReference, initiationType, tenor, drawer, drawee, collectionAmount, banks, shipment, instruction, goodsDescription, bankInstructions, documents, licenses);
    }


    @Override
    public String toString() {
        // Produces a brace-delimited block with one labelled line per field in declaration order,
        // with nested objects' text indented to sit under their labels.
        StringBuilder sb = new StringBuilder();
        sb.append("class ExportCollectionCommon {\n");

        sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
        sb.append("    initiationType: ").append(toIndentedString(initiationType)).append("\n");
        sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
        sb.append("    drawer: ").append(toIndentedString(drawer)).append("\n");
        sb.append("    drawee: ").append(toIndentedString(drawee)).append("\n");
        sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
        sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
        sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
        sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
        sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
        sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
        sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
        sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as null, so a missing required field shows up plainly in the output.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline; the first line needs none because it follows its
        // label on the same line, so a tenor printed as two lines has its second line shifted
        // right by four.
        return o.toString().replace("\n", "\n    ");
    }
}
