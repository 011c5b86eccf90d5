/*
 * Holds one payment instruction as a mutable bean that Jackson reads and writes under the short
 * element names in each @JsonProperty, leaving out null values, empty strings and empty lists when
 * writing. Each property has a field, a fluent method that assigns it and returns the same object
 * for chaining, and a plain getter and setter. The constraint annotations sit on the getters, so
 * they are checked only when a Bean Validation validator runs, and @Valid carries validation into
 * nested objects and into each list element. equals, hashCode and toString all cover the same
 * eighteen fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Payment Instruction
 */
@ApiModel(description = "Payment Instruction")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class PaymentInstruction16 {;
    /**
     * Every field starts null and stays null until set, so under NON_EMPTY inclusion a property
     * that was never set does not appear in the written JSON.
     */
    @JsonProperty("PmtInfId")
    private String pmtInfId = null;

    @JsonProperty("PmtMtd")
    private PaymentMethod3Code pmtMtd = null;

    @JsonProperty("BtchBookg")
    private Boolean btchBookg = null;

    /**
     * Kept as a String rather than a number so the digit pattern on its getter can check it; a
     * count of 3 is held as the text "3".
     */
    @JsonProperty("NbOfTxs")
    private String nbOfTxs = null;

    /**
     * BigDecimal keeps the scale, and equals compares it with BigDecimal.equals, so instances
     * holding 1.0 and 1.00 here are not equal.
     */
    @JsonProperty("CtrlSum")
    private BigDecimal ctrlSum = null;

    @JsonProperty("PmtTpInf")
    private PaymentTypeInformation19 pmtTpInf = null;

    /**
     * The date is kept as plain text, and only the getter's pattern constrains its shape.
     */
    @JsonProperty("ReqdExctnDt")
    private String reqdExctnDt = null;

    @JsonProperty("PoolgAdjstmntDt")
    private String poolgAdjstmntDt = null;

    @JsonProperty("Dbtr")
    private PartyIdentification43 dbtr = null;

    @JsonProperty("DbtrAcct")
    private CashAccount24 dbtrAcct = null;

    @JsonProperty("DbtrAgt")
    private BranchAndFinancialInstitutionIdentification5 dbtrAgt = null;

    @JsonProperty("DbtrAgtAcct")
    private CashAccount24 dbtrAgtAcct = null;

    @JsonProperty("InstrForDbtrAgt")
    private String instrForDbtrAgt = null;

    @JsonProperty("UltmtDbtr")
    private PartyIdentification43 ultmtDbtr = null;

    @JsonProperty("ChrgBr")
    private ChargeBearerType1Code chrgBr = null;

    @JsonProperty("ChrgsAcct")
    private CashAccount24 chrgsAcct = null;

    @JsonProperty("ChrgsAcctAgt")
    private BranchAndFinancialInstitutionIdentification5 chrgsAcctAgt = null;

    @JsonProperty("CdtTrfTxInf")
    @Valid
    private List<CreditTransferTransaction20> cdtTrfTxInf = null;

    /**
     * Performs the same assignment as setPmtInfId but returns this, so calls can be chained, for
     * example new PaymentInstruction16().pmtInfId(id).nbOfTxs("1"); every other fluent method in
     * this class follows the same pattern.
     */
    public PaymentInstruction16 pmtInfId(String pmtInfId) {
        this.pmtInfId = pmtInfId;
        return this;
    }

    /**
     *
     * @return pmtInfId
     **/
    @ApiModelProperty(value = "")
    @Size(min = 1, max = 35)
    public String getPmtInfId() {
        // @Size(1..35) is checked only by a validator, never on assignment; null passes because
        // Bean Validation treats null as valid for @Size, while an empty string fails the minimum
        // of one.
        return pmtInfId;
    }

    public void setPmtInfId(String pmtInfId) {
        this.pmtInfId = pmtInfId;
    }

    public PaymentInstruction16 pmtMtd(PaymentMethod3Code pmtMtd) {
        this.pmtMtd = pmtMtd;
        return this;
    }

    /**
     *
     * @return pmtMtd
     **/
    @ApiModelProperty(value = "")
    @Valid
    public PaymentMethod3Code getPmtMtd() {
        // When JSON is read, a code text that matches no constant becomes null through
        // PaymentMethod3Code.fromValue and does not raise an error.
        return pmtMtd;
    }

    public void setPmtMtd(PaymentMethod3Code pmtMtd) {
        this.pmtMtd = pmtMtd;
    }

    public PaymentInstruction16 btchBookg(Boolean btchBookg) {
        this.btchBookg = btchBookg;
        return this;
    }

    /**
     *
     * @return btchBookg
     **/
    @ApiModelProperty(value = "")
    public Boolean getBtchBookg() {
        // Boxed Boolean, so null means unset and is distinct from false.
        return btchBookg;
    }

    public void setBtchBookg(Boolean btchBookg) {
        this.btchBookg = btchBookg;
    }

    public PaymentInstruction16 nbOfTxs(String nbOfTxs) {
        this.nbOfTxs = nbOfTxs;
        return this;
    }

    /**
     *
     * @return nbOfTxs
     **/
    @ApiModelProperty(value = "")
    @Pattern(regexp = "[0-9]{1,15}")
    public String getNbOfTxs() {
        // The whole text must be 1 to 15 digits: "12" and "007" pass, but "", "-1", "1.0" and a
        // 16-digit string fail; a null value is not checked.
        return nbOfTxs;
    }

    public void setNbOfTxs(String nbOfTxs) {
        this.nbOfTxs = nbOfTxs;
    }

    public PaymentInstruction16 ctrlSum(BigDecimal ctrlSum) {
        this.ctrlSum = ctrlSum;
        return this;
    }

    /**
     *
     * @return ctrlSum
     **/
    @ApiModelProperty(value = "")
    @Valid
    public BigDecimal getCtrlSum() {
        return ctrlSum;
    }

    public void setCtrlSum(BigDecimal ctrlSum) {
        this.ctrlSum = ctrlSum;
    }

    public PaymentInstruction16 pmtTpInf(PaymentTypeInformation19 pmtTpInf) {
        this.pmtTpInf = pmtTpInf;
        return this;
    }

    /**
     *
     * @return pmtTpInf
     **/
    @ApiModelProperty(value = "")
    @Valid
    public PaymentTypeInformation19 getPmtTpInf() {
        return pmtTpInf;
    }

    public void setPmtTpInf(PaymentTypeInformation19 pmtTpInf) {
        this.pmtTpInf = pmtTpInf;
    }

    public PaymentInstruction16 reqdExctnDt(String reqdExctnDt) {
        this.reqdExctnDt = reqdExctnDt;
        return this;
    }

    /**
     *
     * @return reqdExctnDt
     **/
    @ApiModelProperty(value = "")
    @Pattern(regexp = "^[0-9]{4}-[0-9]{2}-[0-9]{2}.*$")
    public String getReqdExctnDt() {
        // The anchored pattern requires four digits, a hyphen, two digits, a hyphen and two digits
        // at the start, and the trailing .* accepts anything after them, such as a time part; only
        // the shape is checked, not whether month and day are real.
        return reqdExctnDt;
    }

    public void setReqdExctnDt(String reqdExctnDt) {
        this.reqdExctnDt = reqdExctnDt;
    }

    public PaymentInstruction16 poolgAdjstmntDt(String poolgAdjstmntDt) {
        this.poolgAdjstmntDt = poolgAdjstmntDt;
        return this;
    }

    /**
     *
     * @return poolgAdjstmntDt
     **/
    @ApiModelProperty(value = "")
    @Pattern(regexp = "^[0-9]{4}-[0-9]{2}-[0-9]{2}.*$")
    public String getPoolgAdjstmntDt() {
        // Same shape check as getReqdExctnDt.
        return poolgAdjstmntDt;
    }

    public void setPoolgAdjstmntDt(String poolgAdjstmntDt) {
        this.poolgAdjstmntDt = poolgAdjstmntDt;
    }

    public PaymentInstruction16 dbtr(PartyIdentification43 dbtr) {
        this.dbtr = dbtr;
        return this;
    }

    /**
     *
     * @return dbtr
     **/
    @ApiModelProperty(value = "")
    @Valid
    public PartyIdentification43 getDbtr() {
        return dbtr;
    }

    public void setDbtr(PartyIdentification43 dbtr) {
        this.dbtr = dbtr;
    }

    public PaymentInstruction16 dbtrAcct(CashAccount24 dbtrAcct) {
        this.dbtrAcct = dbtrAcct;
        return this;
    }

    /**
     *
     * @return dbtrAcct
     **/
    @ApiModelProperty(value = "")
    @Valid
    public CashAccount24 getDbtrAcct() {
        return dbtrAcct;
    }

    public void setDbtrAcct(CashAccount24 dbtrAcct) {
        this.dbtrAcct = dbtrAcct;
    }

    public PaymentInstruction16 dbtrAgt(BranchAndFinancialInstitutionIdentification5 dbtrAgt) {
        this.dbtrAgt = dbtrAgt;
        return this;
    }

    /**
     *
     * @return dbtrAgt
     **/
    @ApiModelProperty(value = "")
    @Valid
    public BranchAndFinancialInstitutionIdentification5 getDbtrAgt() {
        return dbtrAgt;
    }

    public void setDbtrAgt(BranchAndFinancialInstitutionIdentification5 dbtrAgt) {
        this.dbtrAgt = dbtrAgt;
    }

    public PaymentInstruction16 dbtrAgtAcct(CashAccount24 dbtrAgtAcct) {
        this.dbtrAgtAcct = dbtrAgtAcct;
        return this;
    }

    /**
     *
     * @return dbtrAgtAcct
     **/
    @ApiModelProperty(value = "")
    @Valid
    public CashAccount24 getDbtrAgtAcct() {
        return dbtrAgtAcct;
    }

    public void setDbtrAgtAcct(CashAccount24 dbtrAgtAcct) {
        this.dbtrAgtAcct = dbtrAgtAcct;
    }

    public PaymentInstruction16 instrForDbtrAgt(String instrForDbtrAgt) {
        this.instrForDbtrAgt = instrForDbtrAgt;
        return this;
    }

    /**
     *
     * @return instrForDbtrAgt
     **/
    @ApiModelProperty(value = "")
    @Size(min = 1, max = 140)
    public String getInstrForDbtrAgt() {
        // When validated, a non-null value must be between 1 and 140 characters long.
        return instrForDbtrAgt;
    }

    public void setInstrForDbtrAgt(String instrForDbtrAgt) {
        this.instrForDbtrAgt = instrForDbtrAgt;
    }

    public PaymentInstruction16 ultmtDbtr(PartyIdentification43 ultmtDbtr) {
        this.ultmtDbtr = ultmtDbtr;
        return this;
    }

    /**
     *
     * @return ultmtDbtr
     **/
    @ApiModelProperty(value = "")
    @Valid
    public PartyIdentification43 getUltmtDbtr() {
        return ultmtDbtr;
    }

    public void setUltmtDbtr(PartyIdentification43 ultmtDbtr) {
        this.ultmtDbtr = ultmtDbtr;
    }

    public PaymentInstruction16 chrgBr(ChargeBearerType1Code chrgBr) {
        this.chrgBr = chrgBr;
        return this;
    }

    /**
     *
     * @return chrgBr
     **/
    @ApiModelProperty(value = "")
    @Valid
    public ChargeBearerType1Code getChrgBr() {
        return chrgBr;
    }

    public void setChrgBr(ChargeBearerType1Code chrgBr) {
        this.chrgBr = chrgBr;
    }

    public PaymentInstruction16 chrgsAcct(CashAccount24 chrgsAcct) {
        this.chrgsAcct = chrgsAcct;
        return this;
    }

    /**
     *
     * @return chrgsAcct
     **/
    @ApiModelProperty(value = "")
    @Valid
    public CashAccount24 getChrgsAcct() {
        return chrgsAcct;
    }

    public void setChrgsAcct(CashAccount24 chrgsAcct) {
        this.chrgsAcct = chrgsAcct;
    }

    public PaymentInstruction16 chrgsAcctAgt(BranchAndFinancialInstitutionIdentification5 chrgsAcctAgt) {
        this.chrgsAcctAgt = chrgsAcctAgt;
        return this;
    }

    /**
     *
     * @return chrgsAcctAgt
     **/
    @ApiModelProperty(value = "")
    @Valid
    public BranchAndFinancialInstitutionIdentification5 getChrgsAcctAgt() {
        return chrgsAcctAgt;
    }

    public void setChrgsAcctAgt(BranchAndFinancialInstitutionIdentification5 chrgsAcctAgt) {
        this.chrgsAcctAgt = chrgsAcctAgt;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here, and if the list is immutable a later addCdtTrfTxInfItem call fails on add.
     */
    public PaymentInstruction16 cdtTrfTxInf(List<CreditTransferTransaction20> cdtTrfTxInf) {
        this.cdtTrfTxInf = cdtTrfTxInf;
        return this;
    }

    public PaymentInstruction16 addCdtTrfTxInfItem(CreditTransferTransaction20 cdtTrfTxInfItem) {
        // Creates the list on first use so items can be added without setting a list first; an
        // existing list and its items are kept.
        if (this.cdtTrfTxInf == null) {
            this.cdtTrfTxInf = new ArrayList<>();
        }
        // The item is not checked, so a null item is appended whenever the list accepts it.
        this.cdtTrfTxInf.add(cdtTrfTxInfItem);
        return this;
    }

    /**
     * As defined in ISO20022 standard
     * @return cdtTrfTxInf
     **/
    @ApiModelProperty(value = "As defined in ISO20022 standard")
    @Valid
    @Size(min = 1, max = 1)
    public List<CreditTransferTransaction20> getCdtTrfTxInf() {
        // @Size(min = 1, max = 1) passes only with exactly one transaction: adding a second item
        // is allowed at runtime but fails once validated, and an empty list fails too; a null list
        // is not checked by @Size.
        return cdtTrfTxInf;
    }

    public void setCdtTrfTxInf(List<CreditTransferTransaction20> cdtTrfTxInf) {
        this.cdtTrfTxInf = cdtTrfTxInf;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        // A same-reference check returns early before the eighteen field comparisons.
        if (this == o) {
            return true;
        }
        // Compares classes with getClass rather than instanceof, so a subclass instance never
        // equals a PaymentInstruction16, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentInstruction16 paymentInstruction16 = (PaymentInstruction16) o;
        // Objects.equals treats two nulls as equal and otherwise calls each value's own equals;
        // nested objects use their own equals, and the list is compared element by element in
        // order.
        return Objects.equals(this.pmtInfId, paymentInstruction16.pmtInfId) &&
                Objects.equals(this.pmtMtd, paymentInstruction16.pmtMtd) &&
                Objects.equals(this.btchBookg, paymentInstruction16.btchBookg) &&
                Objects.equals(this.nbOfTxs, paymentInstruction16.nbOfTxs) &&
                Objects.equals(this.ctrlSum, paymentInstruction16.ctrlSum) &&
                Objects.equals(this.pmtTpInf, paymentInstruction16.pmtTpInf) &&
                Objects.equals(this.reqdExctnDt, paymentInstruction16.reqdExctnDt) &&
                Objects.equals(this.poolgAdjstmntDt, paymentInstruction16.poolgAdjstmntDt) &&
                Objects.equals(this.dbtr, paymentInstruction16.dbtr) &&
                Objects.equals(this.dbtrAcct, paymentInstruction16.dbtrAcct) &&
                Objects.equals(this.dbtrAgt, paymentInstruction16.dbtrAgt) &&
                Objects.equals(this.dbtrAgtAcct, paymentInstruction16.dbtrAgtAcct) &&
                Objects.equals(this.instrForDbtrAgt, paymentInstruction16.instrForDbtrAgt) &&
                Objects.equals(this.ultmtDbtr, paymentInstruction16.ultmtDbtr) &&
                Objects.equals(this.chrgBr, paymentInstruction16.chrgBr) &&
                Objects.equals(this.chrgsAcct, paymentInstruction16.chrgsAcct) &&
                Objects.equals(this.chrgsAcctAgt, paymentInstruction16.chrgsAcctAgt) &&
                Objects.equals(this.cdtTrfTxInf, paymentInstruction16.cdtTrfTxInf);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal instances get equal hash codes;
        // changing any field after the object is placed in a hash set or map changes its hash and
        // leaves it in the wrong bucket.
        return Objects.hash(pmtInfId, pmtMtd, btchBookg, nbOfTxs, ctrlSum, pmtTpInf, reqdExctnDt, poolgAdjstmntDt, dbtr, dbtrAcct, dbtrAgt, dbtrAgtAcct, instrForDbtrAgt, ultmtDbtr, chrgBr, chrgsAcct, chrgsAcctAgt, cdtTrfTxInf);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PaymentInstruction16 {\n");
        // Object.toString prints the class name, '@' and hashCode() in hex; because hashCode is
        // overridden, that hex value follows the field contents, not the object's identity.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    pmtInfId: ").append(toIndentedString(pmtInfId)).append("\n");
        sb.append("    pmtMtd: ").append(toIndentedString(pmtMtd)).append("\n");
        sb.append("    btchBookg: ").append(toIndentedString(btchBookg)).append("\n");
        sb.append("    nbOfTxs: ").append(toIndentedString(nbOfTxs)).append("\n");
        sb.append("    ctrlSum: ").append(toIndentedString(ctrlSum)).append("\n");
        sb.append("    pmtTpInf: ").append(toIndentedString(pmtTpInf)).append("\n");
        sb.append("    reqdExctnDt: ").append(toIndentedString(reqdExctnDt)).append("\n");
        sb.append("    poolgAdjstmntDt: ").append(toIndentedString(poolgAdjstmntDt)).append("\n");
        sb.append("    dbtr: ").append(toIndentedString(dbtr)).append("\n");
        sb.append("    dbtrAcct: ").append(toIndentedString(dbtrAcct)).append("\n");
        sb.append("    dbtrAgt: ").append(toIndentedString(dbtrAgt)).append("\n");
        sb.append("    dbtrAgtAcct: ").append(toIndentedString(dbtrAgtAcct)).append("\n");
        sb.append("    instrForDbtrAgt: ").append(toIndentedString(instrForDbtrAgt)).append("\n");
        sb.append("    ultmtDbtr: ").append(toIndentedString(ultmtDbtr)).append("\n");
        sb.append("    chrgBr: ").append(toIndentedString(chrgBr)).append("\n");
        sb.append("    chrgsAcct: ").append(toIndentedString(chrgsAcct)).append("\n");
        sb.append("    chrgsAcctAgt: ").append(toIndentedString(chrgsAcctAgt)).append("\n");
        sb.append("    cdtTrfTxInf: ").append(toIndentedString(cdtTrfTxInf)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null instead of causing a NullPointerException.
        if (o == null) {
            return "null";
        }
        // Indents each line after the first by four spaces so a nested object's multi-line output
        // lines up under its label: "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n
        // }".
        return o.toString().replace("\n", "\n    ");
    }
}
