/*
 * Models the detail of one loan facility as a mutable response object that Jackson maps to and
 * from JSON under the names given by @JsonProperty, with Swagger annotations describing each
 * property. It holds nineteen text fields for deal, facility, date, amount and bank data, plus
 * four collections of borrowers, risk types, pricing options and remittance instructions. Each
 * property can be set in three ways: a chainable method that returns this, a plain setter, or, for
 * the collections, an add*Item method that creates the collection on first use. equals and
 * hashCode compare all twenty-three fields, and toString prints every field on its own indented
 * line.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Detailed information of a facility.
 */
@ApiModel(description = "Detailed information of a Facility.")
@Validated
public class LoanFacilityDetail {
    /**
     * Every text field starts as an empty string rather than null, so its getter returns a
     * non-null value until a setter stores null.
     */
    @JsonProperty("dealId")
    private String dealId = "";

    @JsonProperty("dealName")
    private String dealName = "";

    @JsonProperty("facilityId")
    private String facilityId = "";

    @JsonProperty("status")
    private String status = "";

    @JsonProperty("facilityName")
    private String facilityName = "";

    @JsonProperty("fcn")
    private String fcn = "";

    @JsonProperty("type")
    private String type = "";

    @JsonProperty("mainCurrency")
    private String mainCurrency = "";

    @JsonProperty("accessType")
    private String accessType = "";

    /**
     * Dates are kept as free text; nothing in this class parses, orders or checks them, so
     * effectiveDate, maturityDate and expiryDate must already be formatted by whoever fills them.
     */
    @JsonProperty("effectiveDate")
    private String effectiveDate = "";

    @JsonProperty("maturityDate")
    private String maturityDate = "";

    @JsonProperty("expiryDate")
    private String expiryDate = "";

    /**
     * Amounts are kept as text and never parsed here, so no relation between totalLimit,
     * availableToDraw, utilisedAmount and balanceOutStanding is checked; callers must supply
     * consistent, already formatted figures.
     */
    @JsonProperty("totalLimit")
    private String totalLimit = "";

    @JsonProperty("availableToDraw")
    private String availableToDraw = "";

    @JsonProperty("availableWithPendingLoans")
    private String availableWithPendingLoans = "";

    @JsonProperty("utilisedAmount")
    private String utilisedAmount = "";

    @JsonProperty("balanceOutStanding")
    private String balanceOutStanding = "";

    @JsonProperty("bankAbbvName")
    private String bankAbbvName = "";

    @JsonProperty("bankName")
    private String bankName = "";

    @JsonProperty("borrowers")
    @Valid
    private List<LoanBorrowerDetail> borrowers = null;

    /**
     * Same lifecycle as borrowers: null until set or until the first addRiskTypesItem creates an
     * ArrayList.
     */
    @JsonProperty("riskTypes")
    @Valid
    private List<RiskType> riskTypes = null;

    /**
     * Null until set or until addPricingOptionsItem creates an ArrayList; list order is kept and
     * counts in equals.
     */
    @JsonProperty("pricingOptions")
    @Valid
    private List<PricingOption> pricingOptions = null;

    /**
     * A Set rather than a List: when created by addRemittanceInstructionsItem it is a HashSet, so
     * instructions that are equal by RemittanceInstruction.equals collapse into one and no order
     * is kept.
     */
    @JsonProperty("remittanceInstructions")
    @Valid
    private Set<RemittanceInstruction> remittanceInstructions = null;

    /**
     * Chainable setter: returns this so several properties can be set in one expression, for
     * example new LoanFacilityDetail().dealId("D1").status("Active").facilityId("F1").
     */
    public LoanFacilityDetail dealId(String dealId) {
        this.dealId = dealId;
        return this;
    }

    /**
     * Unique ID for identifying deal
     * 
     * @return dealId
     **/
    @ApiModelProperty(example = "ABDJ#$K$", value = "Unique ID for identifying deal.")

    public String getDealId() {
        return dealId;
    }

    /**
     * Plain setter for bean-style access; unlike the chainable form it returns nothing, and both
     * accept null, which toString then prints as "null".
     */
    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public LoanFacilityDetail status(String status) {
        this.status = status;
        return this;
    }

    /**
     * Status of the facility
     * 
     * @return status
     **/
    @ApiModelProperty(example = "Active", value = "Status of the facility")

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LoanFacilityDetail dealName(String dealName) {
        this.dealName = dealName;
        return this;
    }

    /**
     * Full Name of the Deal.
     * 
     * @return dealName
     **/
    @ApiModelProperty(example = "Construction Deal", value = "Full Name of the Deal.")

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    @ApiModelProperty(example = "Sample Holdings Limited", value = "Status of the deal.")
    public LoanFacilityDetail facilityId(String facilityId) {
        this.facilityId = facilityId;
        return this;
    }

    /**
     * Facility ID.
     * 
     * @return facilityId
     **/
    @ApiModelProperty(example = "DB12ERB", value = "Facility ID.")
    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public LoanFacilityDetail facilityName(String facilityName) {
        this.facilityName = facilityName;
        return this;
    }

    /**
     * Name of the Facility
     * 
     * @return facilityName
     **/
    @ApiModelProperty(example = "Construction Facility", value = "Name of the Facility")

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public LoanFacilityDetail fcn(String fcn) {
        this.fcn = fcn;
        return this;
    }

    /**
     * FCN
     * 
     * @return fcn
     **/
    @ApiModelProperty(example = "000000000000790", value = "FCN")

    public String getFcn() {
        return fcn;
    }

    public void setFcn(String fcn) {
        this.fcn = fcn;
    }

    public LoanFacilityDetail type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Type of the facility. Revolver or Term
     * 
     * @return type
     **/
    @ApiModelProperty(example = "REV", value = "Type of the facility. Revolver or Term.")

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LoanFacilityDetail mainCurrency(String mainCurrency) {
        this.mainCurrency = mainCurrency;
        return this;
    }

    /**
     * Facility main currency.
     * 
     * @return mainCurrency
     **/
    @ApiModelProperty(value = "Facility main currency.")

    public String getMainCurrency() {
        return mainCurrency;
    }

    public void setMainCurrency(String mainCurrency) {
        this.mainCurrency = mainCurrency;
    }

    public LoanFacilityDetail accessType(String accessType) {
        this.accessType = accessType;
        return this;
    }

    /**
     * Access Type
     * 
     * @return accessType
     **/
    @ApiModelProperty(example = "A", value = "Access Type")

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public LoanFacilityDetail effectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
        return this;
    }

    /**
     * Default Effective date for this facility.
     * 
     * @return effectiveDate
     **/
    @ApiModelProperty(example = "24/10/2010", value = "Default Effective date for this facility.")

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public LoanFacilityDetail maturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
        return this;
    }

    /**
     * Maturity date of the facility.
     * 
     * @return maturityDate
     **/
    @ApiModelProperty(example = "10/04/2015", value = "Maturity date of the facility.")

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public LoanFacilityDetail expiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    /**
     * Expiry date of the facility.
     * 
     * @return expiryDate
     **/
    @ApiModelProperty(example = "24/02/2031", value = "Expiry date of the facility.")

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Any string is stored unchanged, including null or text that is not a number.
     */
    public LoanFacilityDetail totalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
        return this;
    }

    /**
     * Total Limit alloted for this facility.
     * 
     * @return totalLimit
     **/
    @ApiModelProperty(example = "1000000.0", value = "Total Limit alloted for this facility.")
    @Valid
    public String getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
    }

    public LoanFacilityDetail availableToDraw(String availableToDraw) {
        this.availableToDraw = availableToDraw;
        return this;
    }

    /**
     * Currently available limit for this facility
     * 
     * @return availableToDraw
     **/
    @ApiModelProperty(example = "1000000.0", value = "Currently available limit for this facility")
    @Valid
    public String getAvailableToDraw() {
        return availableToDraw;
    }

    public void setAvailableToDraw(String availableToDraw) {
        this.availableToDraw = availableToDraw;
    }

    public LoanFacilityDetail availableWithPendingLoans(String availableWithPendingLoans) {
        this.availableWithPendingLoans = availableWithPendingLoans;
        return this;
    }

    /**
     * Returns availableWithPendingLoans
     * 
     * @return availableWithPendingLoans
     **/
    public String getAvailableWithPendingLoans() {
        return availableWithPendingLoans;
    }

    public void setAvailableWithPendingLoans(String availableWithPendingLoans) {
        this.availableWithPendingLoans = availableWithPendingLoans;
    }

    public LoanFacilityDetail utilisedAmount(String utilisedAmount) {
        this.utilisedAmount = utilisedAmount;
        return this;
    }

    /**
     * Total amount utilized.
     * 
     * @return utilisedAmount
     **/
    @ApiModelProperty(example = "1000000.0", value = "Total amount utilized.")
    @Valid
    public String getUtilisedAmount() {
        return utilisedAmount;
    }

    public void setUtilisedAmount(String utilisedAmount) {
        this.utilisedAmount = utilisedAmount;
    }

    public LoanFacilityDetail balanceOutStanding(String balanceOutStanding) {
        this.balanceOutStanding = balanceOutStanding;
        return this;
    }

    /**
     * Balance oustanding amount for the facility.
     * 
     * @return balanceOutStanding
     **/
    @ApiModelProperty(example = "1000000.0", value = "Balance oustanding amount for the facility.")
    @Valid
    public String getBalanceOutStanding() {
        return balanceOutStanding;
    }

    public void setBalanceOutStanding(String balanceOutStanding) {
        this.balanceOutStanding = balanceOutStanding;
    }

    public LoanFacilityDetail bankAbbvName(String bankAbbvName) {
        this.bankAbbvName = bankAbbvName;
        return this;
    }

    /**
     * Bank Short name of the customer.
     * 
     * @return bankAbbvName
     **/
    @ApiModelProperty(example = "Y", value = "Bank Short name of the customer.")

    public String getBankAbbvName() {
        return bankAbbvName;
    }

    public void setBankAbbvName(String bankAbbvName) {
        this.bankAbbvName = bankAbbvName;
    }

    public LoanFacilityDetail bankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    /**
     * Bank Full name of the customer.
     * 
     * @return bankName
     **/
    @ApiModelProperty(example = "Y", value = "Bank Full name of the customer.")
    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Stores the caller's list itself, not a copy, so later addBorrowersItem calls and outside
     * changes to that list affect each other; if the list cannot be modified, a later
     * addBorrowersItem throws UnsupportedOperationException.
     */
    public LoanFacilityDetail borrowers(List<LoanBorrowerDetail> borrowers) {
        this.borrowers = borrowers;
        return this;
    }

    public LoanFacilityDetail addBorrowersItem(LoanBorrowerDetail borrowersItem) {
        // Lazily creates the list on the first add, so a facility with no borrowers keeps a null
        // field while one add yields a one-element ArrayList; null items are accepted and stored
        // as they are.
        if (this.borrowers == null) {
            this.borrowers = new ArrayList<LoanBorrowerDetail>();
        }
        this.borrowers.add(borrowersItem);
        return this;
    }

    /**
     * Get borrowers
     * 
     * @return borrowers
     **/
    @ApiModelProperty(value = "")
    @Valid
    public List<LoanBorrowerDetail> getBorrowers() {
        // Returns the live list, possibly null, so callers must check for null, and their changes
        // alter this object and its hashCode.
        return borrowers;
    }

    public void setBorrowers(List<LoanBorrowerDetail> borrowers) {
        this.borrowers = borrowers;
    }

    public LoanFacilityDetail riskTypes(List<RiskType> riskTypes) {
        this.riskTypes = riskTypes;
        return this;
    }

    public LoanFacilityDetail addRiskTypesItem(RiskType riskTypesItem) {
        // Same lazy creation as borrowers: the first item turns the null field into a new
        // ArrayList holding just that item.
        if (this.riskTypes == null) {
            this.riskTypes = new ArrayList<RiskType>();
        }
        this.riskTypes.add(riskTypesItem);
        return this;
    }

    /**
     * Get riskTypes
     * 
     * @return riskTypes
     **/
    @ApiModelProperty(value = "")
    @Valid
    public List<RiskType> getRiskTypes() {
        return riskTypes;
    }

    public void setRiskTypes(List<RiskType> riskTypes) {
        this.riskTypes = riskTypes;
    }

    public LoanFacilityDetail pricingOptions(List<PricingOption> pricingOptions) {
        this.pricingOptions = pricingOptions;
        return this;
    }

    public LoanFacilityDetail addPricingOptionsItem(PricingOption pricingOptionsItem) {
        // On the first item the null field becomes an ArrayList, so items keep insertion order,
        // which equals then compares.
        if (this.pricingOptions == null) {
            this.pricingOptions = new ArrayList<PricingOption>();
        }
        this.pricingOptions.add(pricingOptionsItem);
        return this;
    }

    /**
     * Get pricingOptions
     * 
     * @return pricingOptions
     **/
    @ApiModelProperty(value = "")
    @Valid
    public List<PricingOption> getPricingOptions() {
        return pricingOptions;
    }

    public void setPricingOptions(List<PricingOption> pricingOptions) {
        this.pricingOptions = pricingOptions;
    }

    /**
     * Stores the given set reference directly; whatever Set type the caller passes, including an
     * ordered one, is kept and used by later adds.
     */
    public LoanFacilityDetail remittanceInstructions(Set<RemittanceInstruction> remittanceInstructions) {
        this.remittanceInstructions = remittanceInstructions;
        return this;
    }

    public LoanFacilityDetail addRemittanceInstructionsItem(RemittanceInstruction remittanceInstructionsItem) {
        // A HashSet is created on first use; adding an instruction equal to one already present
        // leaves the set unchanged, and an element whose hashCode changes after insertion may no
        // longer be found.
        if (this.remittanceInstructions == null) {
            this.remittanceInstructions = new HashSet<RemittanceInstruction>();
        }
        this.remittanceInstructions.add(remittanceInstructionsItem);
        return this;
    }

    /**
     * Get remittanceInstructions
     * 
     * @return remittanceInstructions
     **/
    @ApiModelProperty(value = "")
    @Valid
    public Set<RemittanceInstruction> getRemittanceInstructions() {
        return remittanceInstructions;
    }

    public void setRemittanceInstructions(Set<RemittanceInstruction> remittanceInstructions) {
        this.remittanceInstructions = remittanceInstructions;
    }

    /**
     * Two instances are equal only when they have exactly the same runtime class and all
     * twenty-three fields match, so a subclass instance never equals a plain LoanFacilityDetail.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // A null argument or any other class returns false before the cast below, so the cast
        // cannot fail.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoanFacilityDetail facilityDetail = (LoanFacilityDetail) o;
        // Objects.equals treats two nulls as equal, and collections compare by content: lists in
        // order, sets regardless of order, but a null collection never equals an empty one.
        if (Objects.equals(this.dealId, facilityDetail.dealId)
            && Objects.equals(this.status, facilityDetail.status)
            && Objects.equals(this.dealName, facilityDetail.dealName)
            && Objects.equals(this.facilityId, facilityDetail.facilityId)
            && Objects.equals(this.facilityName, facilityDetail.facilityName)
            && Objects.equals(this.fcn, facilityDetail.fcn) && Objects.equals(this.type, facilityDetail.type)
            && Objects.equals(this.mainCurrency, facilityDetail.mainCurrency)
            && Objects.equals(this.accessType, facilityDetail.accessType)
            && Objects.equals(this.effectiveDate, facilityDetail.effectiveDate)
            && Objects.equals(this.maturityDate, facilityDetail.maturityDate)
            && Objects.equals(this.expiryDate, facilityDetail.expiryDate)
            && Objects.equals(this.totalLimit, facilityDetail.totalLimit)
            && Objects.equals(this.availableToDraw, facilityDetail.availableToDraw)
            && Objects.equals(this.availableWithPendingLoans, facilityDetail.availableWithPendingLoans)
            && Objects.equals(this.utilisedAmount, facilityDetail.utilisedAmount)
            && Objects.equals(this.balanceOutStanding, facilityDetail.balanceOutStanding)
            && Objects.equals(this.bankAbbvName, facilityDetail.bankAbbvName)
            && Objects.equals(this.bankName, facilityDetail.bankName)
            && Objects.equals(this.borrowers, facilityDetail.borrowers)
            && Objects.equals(this.riskTypes, facilityDetail.riskTypes)
            && Objects.equals(this.pricingOptions, facilityDetail.pricingOptions)
            && Objects.equals(this.remittanceInstructions, facilityDetail.remittanceInstructions)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal objects on equal hash codes;
        // since every field is mutable, changing one while the object sits in a HashSet or as a
        // map key leaves it in the wrong bucket.
        return Objects.hash(dealId, status, dealName, facilityId, facilityName, fcn, type, mainCurrency, accessType, effectiveDate,
            maturityDate, expiryDate, totalLimit, availableToDraw, availableWithPendingLoans, utilisedAmount,
            balanceOutStanding, bankAbbvName, bankName, borrowers, riskTypes, pricingOptions, remittanceInstructions);
    }

    /**
     * Builds a multi-line dump: a header line, then one "name: value" line per field in a fixed
     * order, closed by a brace.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header is fixed text and does not follow the runtime class name.
        sb.append("class FacilityDetail {\n");

        sb.append("    dealId: ").append(toIndentedString(dealId)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    dealName: ").append(toIndentedString(dealName)).append("\n");
        sb.append("    facilityId: ").append(toIndentedString(facilityId)).append("\n");
        sb.append("    facilityName: ").append(toIndentedString(facilityName)).append("\n");
        sb.append("    fcn: ").append(toIndentedString(fcn)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    mainCurrency: ").append(toIndentedString(mainCurrency)).append("\n");
        sb.append("    accessType: ").append(toIndentedString(accessType)).append("\n");
        sb.append("    effectiveDate: ").append(toIndentedString(effectiveDate)).append("\n");
        sb.append("    maturityDate: ").append(toIndentedString(maturityDate)).append("\n");
        sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
        sb.append("    totalLimit: ").append(toIndentedString(totalLimit)).append("\n");
        sb.append("    availableToDraw: ").append(toIndentedString(availableToDraw)).append("\n");
        sb.append("    availableWithPendingLoans: ").append(toIndentedString(availableWithPendingLoans)).append("\n");
        sb.append("    utilisedAmount: ").append(toIndentedString(utilisedAmount)).append("\n");
        sb.append("    balanceOutStanding: ").append(toIndentedString(balanceOutStanding)).append("\n");
        sb.append("    bankAbbvName: ").append(toIndentedString(bankAbbvName)).append("\n");
        sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
        // Collections print through their own toString, so each element's text, after indentation,
        // appears inside the brackets.
        sb.append("    borrowers: ").append(toIndentedString(borrowers)).append("\n");
        sb.append("    riskTypes: ").append(toIndentedString(riskTypes)).append("\n");
        sb.append("    pricingOptions: ").append(toIndentedString(pricingOptions)).append("\n");
        sb.append("    remittanceInstructions: ").append(toIndentedString(remittanceInstructions)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the literal word "null" instead of failing on the toString call
        // below.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first of a nested value by four more spaces, so a value
        // "a\nb" prints as "a" followed by "    b", lining up under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
