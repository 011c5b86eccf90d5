/*
 * A Jackson- and Swagger-annotated data model for creating an import letter of credit template,
 * adding many nested section objects to what ImportLetterOfCreditTemplateProperties already holds.
 * Each section sits in its own field, which starts as null and is bound to a JSON key of the same
 * name by @JsonProperty. Each section has a fluent method that returns this for chaining, a getter
 * whose @Valid cascades bean validation into the section, and a plain void setter. equals,
 * hashCode and toString each combine this class's sections with the result of the superclass's
 * matching method, so the two levels behave as one value.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.AdditionalFields;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description="Object for creation of import letter of credit template")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditTemplate extends ImportLetterOfCreditTemplateProperties {

    /**
     * Every section field is explicitly initialised to null and stays null unless a fluent method,
     * setter or JSON input supplies it, so callers must null-check the result of any getter.
     */
    @JsonProperty("otherDetails")
    private OtherDetails otherDetails = null;

    /**
     * The JSON key is lcDetails, while the Java type is LcDetailsSave; the key, not the type name,
     * is what clients send and receive.
     */
    @JsonProperty("lcDetails")
    private LcDetailsSave lcDetails = null;

    @JsonProperty("lcType")
    private LcTypes lcType = null;

    /**
     * The applicant section uses the ApplicantOptional type, distinct from
     * AlternateApplicantDetails used for the alternateApplicant field below; the two are
     * independent and either may be null.
     */
    @JsonProperty("applicant")
    private ApplicantOptional applicant = null;

    @JsonProperty("alternateApplicant")
    private AlternateApplicantDetails alternateApplicant = null;

    @JsonProperty("beneficiary")
    private Beneficiary beneficiary = null;

    /**
     * amount and amountTolerance are separate sections; nothing in this class relates their
     * values, so any consistency between them is left to validation of the nested types or to code
     * elsewhere.
     */
    @JsonProperty("amount")
    private Amount amount = null;

    @JsonProperty("amountTolerance")
    private Tolerance amountTolerance = null;

    @JsonProperty("confirmation")
    private Confirmation confirmation = null;

    @JsonProperty("chargeDetail")
    private Charge chargeDetail = null;

    @JsonProperty("revolving")
    private Revolving revolving = null;

    @JsonProperty("paymentDetails")
    private PaymentDetails paymentDetails = null;

    @JsonProperty("shipment")
    private Shipment shipment = null;

    @JsonProperty("issuingBank")
    private IssuingBank issuingBank = null;

    @JsonProperty("advisingBank")
    private Bank advisingBank = null;

    @JsonProperty("adviseThroughBank")
    private Bank adviseThroughBank = null;

    /**
     * The Java field is license with type LicenseDetails, and the JSON key is also license.
     */
    @JsonProperty("license")
    private LicenseDetails license = null;

    @JsonProperty("narrative")
    private NarrativeSave narrative = null;

    @JsonProperty("bankInstructions")
    private BankInstructions bankInstructions = null;

    @JsonProperty("attachments")
    private Attachments attachments = null;

    @JsonProperty("facility")
    private Facility facility = null;

    /**
     * AdditionalFields is the one section type imported from the parent model package rather than
     * this one, so changes to it affect other models that use it as well.
     */
    @JsonProperty("additionalFields")
    private AdditionalFields additionalFields = null;

    /**
     * The mt798 key maps to an MT798Template object; the getter and setter follow the JavaBean
     * form getMt798/setMt798 so the property name stays mt798.
     */
    @JsonProperty("mt798")
    private MT798Template mt798 = null;

    /**
     * Fluent setter: assigns the field and returns this, so a template can be built in one
     * expression such as new ImportLetterOfCreditTemplate().amount(a).beneficiary(b).shipment(s);
     * every section below follows the same pattern.
     */
    public ImportLetterOfCreditTemplate otherDetails(OtherDetails otherDetails) {
        this.otherDetails = otherDetails;
        return this;
    }
    /**
     * Get otherDetails
     * @return otherDetails
    **/
    @ApiModelProperty(value="")
    @Valid

    public OtherDetails getOtherDetails() {
        // Returns the stored reference as is; the @Valid above tells Bean Validation to descend
        // into this object when the template is validated, and a null value is skipped by that
        // cascade rather than reported.
        return otherDetails;
    }

    /**
     * Plain JavaBean setter with the same effect as the fluent method but returning nothing, for
     * frameworks and callers that expect the void setter form.
     */
    public void setOtherDetails(OtherDetails otherDetails) {
        this.otherDetails = otherDetails;
    }

    public ImportLetterOfCreditTemplate lcDetails(LcDetailsSave lcDetails) {
        this.lcDetails = lcDetails;
        return this;
    }
    /**
     * Get lcDetails
     * @return lcDetails
    **/
    @ApiModelProperty(value="")
    @Valid

    public LcDetailsSave getLcDetails() {
        return lcDetails;
    }

    public void setLcDetails(LcDetailsSave lcDetails) {
        this.lcDetails = lcDetails;
    }

    public ImportLetterOfCreditTemplate lcType(LcTypes lcType) {
        this.lcType = lcType;
        return this;
    }
    /**
     * Get lcType
     * @return lcType
    **/
    @ApiModelProperty(value="")
    @Valid

    public LcTypes getLcType() {
        return lcType;
    }

    public void setLcType(LcTypes lcType) {
        this.lcType = lcType;
    }

    public ImportLetterOfCreditTemplate applicant(ApplicantOptional applicant) {
        this.applicant = applicant;
        return this;
    }
    /**
     * Get applicant
     * @return applicant
    **/
    @ApiModelProperty(value="")
    @Valid

    public ApplicantOptional getApplicant() {
        return applicant;
    }

    public void setApplicant(ApplicantOptional applicant) {
        this.applicant = applicant;
    }

    public ImportLetterOfCreditTemplate alternateApplicant(AlternateApplicantDetails alternateApplicant) {
        this.alternateApplicant = alternateApplicant;
        return this;
    }
    /**
     * Get alternateApplicant
     * @return alternateApplicant
    **/
    @ApiModelProperty(value="")
    @Valid

    public AlternateApplicantDetails getAlternateApplicant() {
        return alternateApplicant;
    }

    public void setAlternateApplicant(AlternateApplicantDetails alternateApplicant) {
        this.alternateApplicant = alternateApplicant;
    }

    public ImportLetterOfCreditTemplate beneficiary(Beneficiary beneficiary) {
        this.beneficiary = beneficiary;
        return this;
    }
    /**
     * Get beneficiary
     * @return beneficiary
    **/
    @ApiModelProperty(value="")
    @Valid

    public Beneficiary getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(Beneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    public ImportLetterOfCreditTemplate amount(Amount amount) {
        this.amount = amount;
        return this;
    }
    /**
     * Get amount
     * @return amount
    **/
    @ApiModelProperty(value="")
    @Valid

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public ImportLetterOfCreditTemplate amountTolerance(Tolerance amountTolerance) {
        this.amountTolerance = amountTolerance;
        return this;
    }
    /**
     * Get amountTolerance
     * @return amountTolerance
    **/
    @ApiModelProperty(value="")
    @Valid

    public Tolerance getAmountTolerance() {
        return amountTolerance;
    }

    public void setAmountTolerance(Tolerance amountTolerance) {
        this.amountTolerance = amountTolerance;
    }

    public ImportLetterOfCreditTemplate confirmation(Confirmation confirmation) {
        this.confirmation = confirmation;
        return this;
    }
    /**
     * Get confirmation
     * @return confirmation
    **/
    @ApiModelProperty(value="")
    @Valid

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(Confirmation confirmation) {
        this.confirmation = confirmation;
    }

    public ImportLetterOfCreditTemplate chargeDetail(Charge chargeDetail) {
        this.chargeDetail = chargeDetail;
        return this;
    }
    /**
     * Get chargeDetail
     * @return chargeDetail
    **/
    @ApiModelProperty(value="")
    @Valid

    public Charge getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(Charge chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public ImportLetterOfCreditTemplate revolving(Revolving revolving) {
        this.revolving = revolving;
        return this;
    }
    /**
     * Get revolving
     * @return revolving
    **/
    @ApiModelProperty(value="")
    @Valid

    public Revolving getRevolving() {
        return revolving;
    }

    public void setRevolving(Revolving revolving) {
        this.revolving = revolving;
    }

    public ImportLetterOfCreditTemplate paymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
        return this;
    }
    /**
     * Get paymentDetails
     * @return paymentDetails
    **/
    @ApiModelProperty(value="")
    @Valid

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public ImportLetterOfCreditTemplate shipment(Shipment shipment) {
        this.shipment = shipment;
        return this;
    }
    /**
     * Get shipment
     * @return shipment
    **/
    @ApiModelProperty(value="")
    @Valid

    public Shipment getShipment() {
        return shipment;
    }

    public void setShipment(Shipment shipment) {
        this.shipment = shipment;
    }

    public ImportLetterOfCreditTemplate issuingBank(IssuingBank issuingBank) {
        this.issuingBank = issuingBank;
        return this;
    }
    /**
     * Get issuingBank
     * @return issuingBank
    **/
    @ApiModelProperty(value="")
    @Valid

    public IssuingBank getIssuingBank() {
        return issuingBank;
    }

    public void setIssuingBank(IssuingBank issuingBank) {
        this.issuingBank = issuingBank;
    }

    public ImportLetterOfCreditTemplate advisingBank(Bank advisingBank) {
        this.advisingBank = advisingBank;
        return this;
    }
    /**
     * Get advisingBank
     * @return advisingBank
    **/
    @ApiModelProperty(value="")
    @Valid

    public Bank getAdvisingBank() {
        return advisingBank;
    }

    public void setAdvisingBank(Bank advisingBank) {
        this.advisingBank = advisingBank;
    }

    public ImportLetterOfCreditTemplate adviseThroughBank(Bank adviseThroughBank) {
        this.adviseThroughBank = adviseThroughBank;
        return this;
    }
    /**
     * Get adviseThroughBank
     * @return adviseThroughBank
    **/
    @ApiModelProperty(value="")
    @Valid

    public Bank getAdviseThroughBank() {
        return adviseThroughBank;
    }

    public void setAdviseThroughBank(Bank adviseThroughBank) {
        this.adviseThroughBank = adviseThroughBank;
    }

    public ImportLetterOfCreditTemplate license(LicenseDetails license) {
        this.license = license;
        return this;
    }
    /**
     * Get license
     * @return license
    **/
    @ApiModelProperty(value="")
    @Valid

    public LicenseDetails getLicense() {
        return license;
    }

    public void setLicense(LicenseDetails license) {
        this.license = license;
    }

    /**
     * The narrative section uses the NarrativeSave type; passing null clears it, and the NON_NULL
     * rule then drops the key from output.
     */
    public ImportLetterOfCreditTemplate narrative(NarrativeSave narrative) {
        this.narrative = narrative;
        return this;
    }
    /**
     * Get narrative
     * @return narrative
    **/
    @ApiModelProperty(value="")
    @Valid

    public NarrativeSave getNarrative() {
        return narrative;
    }

    public void setNarrative(NarrativeSave narrative) {
        this.narrative = narrative;
    }

    public ImportLetterOfCreditTemplate bankInstructions(BankInstructions bankInstructions) {
        this.bankInstructions = bankInstructions;
        return this;
    }
    /**
     * Get bankInstructions
     * @return bankInstructions
    **/
    @ApiModelProperty(value="")
    @Valid

    public BankInstructions getBankInstructions() {
        return bankInstructions;
    }

    public void setBankInstructions(BankInstructions bankInstructions) {
        this.bankInstructions = bankInstructions;
    }

    /**
     * Attachments are held as a single Attachments object, not a list, so any collection handling
     * lives in that type.
     */
    public ImportLetterOfCreditTemplate attachments(Attachments attachments) {
        this.attachments = attachments;
        return this;
    }
    /**
     * Get attachments
     * @return attachments
    **/
    @ApiModelProperty(value="")
    @Valid

    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public ImportLetterOfCreditTemplate facility(Facility facility) {
        this.facility = facility;
        return this;
    }
    /**
     * Get facility
     * @return facility
    **/
    @ApiModelProperty(value="")
    @Valid

    public Facility getFacility() {
        return facility;
    }

    public void setFacility(Facility facility) {
        this.facility = facility;
    }

    public ImportLetterOfCreditTemplate additionalFields(AdditionalFields additionalFields) {
        this.additionalFields = additionalFields;
        return this;
    }
    /**
     * Get additionalFields
     * @return additionalFields
    **/
    @ApiModelProperty(value="")
    @Valid

    public AdditionalFields getAdditionalFields() {
        return additionalFields;
    }

    public void setAdditionalFields(AdditionalFields additionalFields) {
        this.additionalFields = additionalFields;
    }

    public ImportLetterOfCreditTemplate mt798(MT798Template mt798) {
        this.mt798 = mt798;
        return this;
    }
    /**
     * Get mt798
     * @return mt798
    **/
    @ApiModelProperty(value="")
    @Valid

    public MT798Template getMt798() {
        return mt798;
    }

    public void setMt798(MT798Template mt798) {
        this.mt798 = mt798;
    }


    /**
     * Two templates are equal only when every field declared here matches by Objects.equals and
     * the superclass's equals also returns true; for example two templates holding equal Amount
     * objects, all other sections null and equal superclass state compare as equal.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut avoids comparing all the sections when an object is compared with
        // itself.
        if (this == o) {
            return true;
        }
        // getClass comparison rather than instanceof means an instance of a subclass is never
        // equal to a plain ImportLetterOfCreditTemplate, which keeps equals symmetric across the
        // hierarchy; null also returns false here.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail because the class check above has already confirmed o has exactly
        // this runtime class.
        ImportLetterOfCreditTemplate importLetterOfCreditTemplate = (ImportLetterOfCreditTemplate) o;
        // Objects.equals treats two nulls as equal and a null against a non-null as unequal, so
        // unset sections compare cleanly; the && chain stops at the first mismatch, and
        // super.equals runs last only when every local section matched.
        return Objects.equals(this.otherDetails, importLetterOfCreditTemplate.otherDetails) &&
                Objects.equals(this.lcDetails, importLetterOfCreditTemplate.lcDetails) &&
                Objects.equals(this.lcType, importLetterOfCreditTemplate.lcType) &&
                Objects.equals(this.applicant, importLetterOfCreditTemplate.applicant) &&
                Objects.equals(this.alternateApplicant, importLetterOfCreditTemplate.alternateApplicant) &&
                Objects.equals(this.beneficiary, importLetterOfCreditTemplate.beneficiary) &&
                Objects.equals(this.amount, importLetterOfCreditTemplate.amount) &&
                Objects.equals(this.amountTolerance, importLetterOfCreditTemplate.amountTolerance) &&
                Objects.equals(this.confirmation, importLetterOfCreditTemplate.confirmation) &&
                Objects.equals(this.chargeDetail, importLetterOfCreditTemplate.chargeDetail) &&
                Objects.equals(this.revolving, importLetterOfCreditTemplate.revolving) &&
                Objects.equals(this.paymentDetails, importLetterOfCreditTemplate.paymentDetails) &&
                Objects.equals(this.shipment, importLetterOfCreditTemplate.shipment) &&
                Objects.equals(this.issuingBank, importLetterOfCreditTemplate.issuingBank) &&
                Objects.equals(this.advisingBank, importLetterOfCreditTemplate.advisingBank) &&
                Objects.equals(this.adviseThroughBank, importLetterOfCreditTemplate.adviseThroughBank) &&
                Objects.equals(this.license, importLetterOfCreditTemplate.license) &&
                Objects.equals(this.narrative, importLetterOfCreditTemplate.narrative) &&
                Objects.equals(this.bankInstructions, importLetterOfCreditTemplate.bankInstructions) &&
                Objects.equals(this.attachments, importLetterOfCreditTemplate.attachments) &&
                Objects.equals(this.facility, importLetterOfCreditTemplate.facility) &&
                Objects.equals(this.additionalFields, importLetterOfCreditTemplate.additionalFields) &&
                Objects.equals(this.mt798, importLetterOfCreditTemplate.mt798) &&
                super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes every field that equals compares, plus super.hashCode(), so equal templates
        // always produce equal hash codes; Objects.hash accepts nulls, so a template with every
        // section unset still hashes without error. Because all sections are mutable through
        // setters, changing one after the template is placed in a hash-based collection changes
        // its hash and can make it unfindable there.
        return Objects.hash(otherDetails, lcDetails, lcType, applicant, alternateApplicant, beneficiary, amount, amountTolerance, confirmation, chargeDetail, revolving, paymentDetails, shipment, issuingBank, advisingBank, adviseThroughBank, license, narrative, bankInstructions, attachments, facility, additionalFields, mt798, super.hashCode());
    }

    @Override
    public String toString() {
        // Builds a multi-line text form for logs and debugging; it is not the JSON representation
        // and does not follow the NON_NULL rule, so unset sections print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("class ImportLetterOfCreditTemplate {\n");
        // The superclass's own toString output is inserted first, unlabeled and indented, so the
        // inherited properties appear nested inside this class's block before the local sections.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        // Each local section is printed as a labeled line in declaration order; nested objects go
        // through toIndentedString so their own multi-line output lines up under the label.
        sb.append("    otherDetails: ").append(toIndentedString(otherDetails)).append("\n");
        sb.append("    lcDetails: ").append(toIndentedString(lcDetails)).append("\n");
        sb.append("    lcType: ").append(toIndentedString(lcType)).append("\n");
        sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
        sb.append("    alternateApplicant: ").append(toIndentedString(alternateApplicant)).append("\n");
        sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        sb.append("    amountTolerance: ").append(toIndentedString(amountTolerance)).append("\n");
        sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
        sb.append("    chargeDetail: ").append(toIndentedString(chargeDetail)).append("\n");
        sb.append("    revolving: ").append(toIndentedString(revolving)).append("\n");
        sb.append("    paymentDetails: ").append(toIndentedString(paymentDetails)).append("\n");
        sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
        sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
        sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
        sb.append("    adviseThroughBank: ").append(toIndentedString(adviseThroughBank)).append("\n");
        sb.append("    license: ").append(toIndentedString(license)).append("\n");
        sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
        sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
        sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
        sb.append("    facility: ").append(toIndentedString(facility)).append("\n");
        sb.append("    additionalFields: ").append(toIndentedString(additionalFields)).append("\n");
        sb.append("    mt798: ").append(toIndentedString(mt798)).append("\n");
        // Closing brace sits at column zero, matching the opening line, so when this whole string
        // is nested inside another model's toString the outer indentation shifts it as one block.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null section yields the literal text null instead of calling toString on a null
        // reference, which would throw a NullPointerException.
        if (o == null) {
            return "null";
        }
        // Every newline in the nested text is followed by four spaces, so continuation lines move
        // one level deeper while the first line stays where the label left it. For example the
        // text "class Amount {\n    value: 5\n}" becomes "class Amount {\n        value: 5\n
        // }", placing the inner property at eight spaces and the closing brace at four, under the
        // label.
        return o.toString().replace("\n", "\n    ");
    }
}
