package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Assignment of partial or full export letter of credit amount to an assignee
 */
@ApiModel(description = "Assignment of partial or full export letter of credit amount to an assignee")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ELCAssignment {
    /**
     * NON_NULL inclusion drops null fields from the JSON, but empty strings are still written.
     * Charge uses NON_EMPTY, which omits them.
     */
    @JsonProperty("masterIdentity")
    private String masterIdentity = null;

    @JsonProperty("assigneeDetails")
    private String assigneeDetails = null;

    @JsonProperty("address")
    private Address address = null;

    /**
     * Specifies if full assignment or partial assignment of export letter of credit
     * amount to second beneficiary. If it is full assignment, whole of the export
     * letter of credit amount will be assigned and if its partial only part of
     * export letter of credit amount which is less than original export letter of
     * credit amount will be assigned
     */
    public enum AssignmentTypeEnum {
        /**
         * Each wire value is the same as its constant name. Any other text, including lower case,
         * deserializes to null through fromValue.
         */
        FULL("FULL"),
        
        PARTIAL("PARTIAL");

        private String value;

        AssignmentTypeEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Matching is exact. Unknown or null text returns null rather than throwing, so
         * assignmentType can come out null from valid JSON.
         */
        @JsonCreator
        public static AssignmentTypeEnum fromValue(String text) {
            for (AssignmentTypeEnum b : values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    @JsonProperty("assignmentType")
    private AssignmentTypeEnum assignmentType = null;

    @JsonProperty("assignmentAmount")
    private Amount assignmentAmount = null;

    @JsonProperty("applicableRule")
    private ApplicableRule applicableRule = null;

    @JsonProperty("license")
    private LicenseDetails license = null;

    @JsonProperty("customerInstructions")
    private String customerInstructions = null;

    @JsonProperty("attachments")
    private Attachments attachments = null;

    /**
     * The getter requires this value and allows at most 16 characters. Those rules apply only when
     * the bean is validated, and this method accepts any value.
     */
    public ELCAssignment masterIdentity(String masterIdentity) {
        this.masterIdentity = masterIdentity;
        return this;
    }

    /**
     * Unique identifier of the master transaction
     * 
     * @return masterIdentity
     **/
    @NotNull
    @Size(max = 16)
    @ApiModelProperty(example = "EL1911201909", required = true, value = "Unique identifier of the master transaction")
    public String getMasterIdentity() {
        return masterIdentity;
    }

    public void setMasterIdentity(String masterIdentity) {
        this.masterIdentity = masterIdentity;
    }

    public ELCAssignment assigneeDetails(String assigneeDetails) {
        this.assigneeDetails = assigneeDetails;
        return this;
    }

    /**
     * Full name of the beneficiary
     * 
     * @return assigneeDetails
     **/
    @NotNull
    @Size(max = 35)
    @ApiModelProperty(example = "Bell Corporate", required = true, value = "Full name of the beneficiary")
    public String getAssigneeDetails() {
        return assigneeDetails;
    }

    public void setAssigneeDetails(String assigneeDetails) {
        this.assigneeDetails = assigneeDetails;
    }

    public ELCAssignment address(Address address) {
        this.address = address;
        return this;
    }

    /**
     * Get address
     * 
     * @return address
     **/
    @Valid
    @ApiModelProperty(value = "")
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * No annotation links FULL or PARTIAL to assignmentAmount. Both fields are set independently.
     */
    public ELCAssignment assignmentType(AssignmentTypeEnum assignmentType) {
        this.assignmentType = assignmentType;
        return this;
    }

    /**
     * Specifies if full assignment or partial assignment of export letter of credit
     * amount to second beneficiary. If it is full assignment, whole of the export
     * letter of credit amount will be assigned and if its partial only part of
     * export letter of credit amount which is less than original export letter of
     * credit amount will be assigned
     * 
     * @return assignmentType
     **/
    @ApiModelProperty(value = "Specifies if full assignment or partial assignment of export letter of credit amount to second beneficiary. If it is full assignment, whole of the export letter of credit amount will be assigned and if its partial only part of export letter of credit amount which is less than original export letter of credit amount will be assigned")
    public AssignmentTypeEnum getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(AssignmentTypeEnum assignmentType) {
        this.assignmentType = assignmentType;
    }

    public ELCAssignment assignmentAmount(Amount assignmentAmount) {
        this.assignmentAmount = assignmentAmount;
        return this;
    }

    /**
     * This amount specifies the amount which is going to be assigned to an assignee.
     * This amount can be less than or equal to original export letter of credit
     * amount and cannot be greater than original export letter of credit advised
     * 
     * @return assignmentAmount
     **/
    @NotNull
    @Valid
    @ApiModelProperty(required = true, value = "This amount specifies the amount which is going to be assigned to an assignee. This amount can be less than or equal to original export letter of credit amount and cannot be greater than original export letter of credit advised")
    public Amount getAssignmentAmount() {
        return assignmentAmount;
    }

    public void setAssignmentAmount(Amount assignmentAmount) {
        this.assignmentAmount = assignmentAmount;
    }

    public ELCAssignment applicableRule(ApplicableRule applicableRule) {
        this.applicableRule = applicableRule;
        return this;
    }

    /**
     * Get applicableRule
     * 
     * @return applicableRule
     **/
    @NotNull
    @Valid
    @ApiModelProperty(required = true, value = "")
    public ApplicableRule getApplicableRule() {
        return applicableRule;
    }

    public void setApplicableRule(ApplicableRule applicableRule) {
        this.applicableRule = applicableRule;
    }

    public ELCAssignment license(LicenseDetails license) {
        this.license = license;
        return this;
    }

    /**
     * Get license
     * 
     * @return license
     **/
    @Valid
    @ApiModelProperty(value = "")
    public LicenseDetails getLicense() {
        return license;
    }

    public void setLicense(LicenseDetails license) {
        this.license = license;
    }

    /**
     * This value is required and limited to 210 characters. ELCMessageToBank allows 780 for its
     * field of the same name, so the two limits differ.
     */
    public ELCAssignment customerInstructions(String customerInstructions) {
        this.customerInstructions = customerInstructions;
        return this;
    }

    /**
     * The details of the any additional instructions to bank
     * 
     * @return customerInstructions
     **/
    @NotNull
    @Size(max = 210)
    @ApiModelProperty(example = "Please send the acknowledgment", required = true, value = "The details of the any additional instructions to bank")
    public String getCustomerInstructions() {
        return customerInstructions;
    }

    public void setCustomerInstructions(String customerInstructions) {
        this.customerInstructions = customerInstructions;
    }

    public ELCAssignment attachments(Attachments attachments) {
        this.attachments = attachments;
        return this;
    }

    /**
     * Get attachments
     * 
     * @return attachments
     **/
    @Valid
    @ApiModelProperty(value = "")
    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    /**
     * All nine fields take part, so nested types' own equals decide the result. The getClass check
     * excludes subclasses.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ELCAssignment elCAssignment = (ELCAssignment) o;
        return Objects.equals(this.masterIdentity, elCAssignment.masterIdentity)
                && Objects.equals(this.assigneeDetails, elCAssignment.assigneeDetails)
                && Objects.equals(this.address, elCAssignment.address)
                && Objects.equals(this.assignmentType, elCAssignment.assignmentType)
                && Objects.equals(this.assignmentAmount, elCAssignment.assignmentAmount)
                && Objects.equals(this.applicableRule, elCAssignment.applicableRule)
                && Objects.equals(this.license, elCAssignment.license)
                && Objects.equals(this.customerInstructions, elCAssignment.customerInstructions)
                && Objects.equals(this.attachments, elCAssignment.attachments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(masterIdentity, assigneeDetails, address, assignmentType, assignmentAmount, applicableRule,
                license, customerInstructions, attachments);
    }

    /**
     * A nested object's multi-line output is indented one level by toIndentedString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ELCAssignment {\n");

        sb.append("    masterIdentity: ").append(toIndentedString(masterIdentity)).append("\n");
        sb.append("    assigneeDetails: ").append(toIndentedString(assigneeDetails)).append("\n");
        sb.append("    address: ").append(toIndentedString(address)).append("\n");
        sb.append("    assignmentType: ").append(toIndentedString(assignmentType)).append("\n");
        sb.append("    assignmentAmount: ").append(toIndentedString(assignmentAmount)).append("\n");
        sb.append("    applicableRule: ").append(toIndentedString(applicableRule)).append("\n");
        sb.append("    license: ").append(toIndentedString(license)).append("\n");
        sb.append("    customerInstructions: ").append(toIndentedString(customerInstructions)).append("\n");
        sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the literal text null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
