/*
 * Holds one credit transfer transaction of a standing order as a mutable bean with 25 nullable
 * fields, each mapped through Jackson to a short JSON key such as "PmtId" or "Amt". Every field
 * starts null. Callers fill it either by chaining the fluent methods, which set a field and return
 * the same instance, or through the void JavaBean setters, and the three list fields can also be
 * grown one item at a time. Bean Validation descends into nested objects through the @Valid
 * getters and applies length and count limits on a few members. equals, hashCode and toString all
 * cover the same 25 fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Credit Transfer Transaction
 */
@ApiModel(description = "Credit Transfer Transaction")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class CreditTransferTransaction20 {

    @JsonProperty("PmtId")
    private PaymentIdentification1 pmtId = null;

    @JsonProperty("PmtTpInf")
    private PaymentTypeInformation19 pmtTpInf = null;

    @JsonProperty("Amt")
    private AmountType4Choice amt = null;

    @JsonProperty("XchgRateInf")
    private ExchangeRate1 xchgRateInf = null;

    @JsonProperty("ChrgBr")
    private ChargeBearerType1Code chrgBr = null;

    @JsonProperty("ChqInstr")
    private Cheque7 chqInstr = null;

    @JsonProperty("UltmtDbtr")
    private PartyIdentification43 ultmtDbtr = null;

    /**
     * The three intermediary agents and their accounts come in pairs, agent N followed by agent
     * N's account. Each of the six is a separate field that is set and validated on its own, with
     * no cross-field check in this class.
     */
    @JsonProperty("IntrmyAgt1")
    private BranchAndFinancialInstitutionIdentification5 intrmyAgt1 = null;

    @JsonProperty("IntrmyAgt1Acct")
    private CashAccount24 intrmyAgt1Acct = null;

    @JsonProperty("IntrmyAgt2")
    private BranchAndFinancialInstitutionIdentification5 intrmyAgt2 = null;

    @JsonProperty("IntrmyAgt2Acct")
    private CashAccount24 intrmyAgt2Acct = null;

    @JsonProperty("IntrmyAgt3")
    private BranchAndFinancialInstitutionIdentification5 intrmyAgt3 = null;

    @JsonProperty("IntrmyAgt3Acct")
    private CashAccount24 intrmyAgt3Acct = null;

    @JsonProperty("CdtrAgt")
    private BranchAndFinancialInstitutionIdentification5 cdtrAgt = null;

    @JsonProperty("CdtrAgtAcct")
    private CashAccount24 cdtrAgtAcct = null;

    @JsonProperty("Cdtr")
    private PartyIdentification43 cdtr = null;

    @JsonProperty("CdtrAcct")
    private CashAccount24 cdtrAcct = null;

    @JsonProperty("UltmtCdtr")
    private PartyIdentification43 ultmtCdtr = null;

    @JsonProperty("InstrForCdtrAgt")
    @Valid
    private List<InstructionForCreditorAgent1> instrForCdtrAgt = null;

    /**
     * Plain text with no nested type; its 1 to 140 character limit is declared on the getter, not
     * on this field.
     */
    @JsonProperty("InstrForDbtrAgt")
    private String instrForDbtrAgt = null;

    @JsonProperty("Purp")
    private Purpose2Choice purp = null;

    @JsonProperty("RgltryRptg")
    @Valid
    private List<RegulatoryReporting3> rgltryRptg = null;

    @JsonProperty("Tax")
    private TaxInformation3 tax = null;

    /**
     * Shares the 10-entry limit of rgltryRptg, also declared on the getter.
     */
    @JsonProperty("RltdRmtInf")
    @Valid
    private List<RemittanceLocation4> rltdRmtInf = null;

    @JsonProperty("RmtInf")
    private RemittanceInformation10 rmtInf = null;

    /**
     * Fluent form of setPmtId: it assigns the field and returns this same instance, so calls can
     * be chained. For example, new CreditTransferTransaction20().pmtId(id).amt(amount) yields one
     * object with both fields set. Every single-value fluent method below follows this pattern.
     */
    public CreditTransferTransaction20 pmtId(PaymentIdentification1 pmtId) {
        this.pmtId = pmtId;
        return this;
    }

    /**
     * Get pmtId
     *
     * @return pmtId
     **/
    @ApiModelProperty(value = "")

    @Valid

    public PaymentIdentification1 getPmtId() {
        // Returns the stored reference itself, so changes made through the returned object show up
        // in this transaction. The @Valid above makes validation cascade into it.
        return pmtId;
    }

    /**
     * Has the same effect as the fluent pmtId method but returns nothing, which is the void form
     * JavaBean conventions expect.
     */
    public void setPmtId(PaymentIdentification1 pmtId) {
        this.pmtId = pmtId;
    }

    public CreditTransferTransaction20 pmtTpInf(PaymentTypeInformation19 pmtTpInf) {
        this.pmtTpInf = pmtTpInf;
        return this;
    }

    /**
     * Get pmtTpInf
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

    public CreditTransferTransaction20 amt(AmountType4Choice amt) {
        this.amt = amt;
        return this;
    }

    /**
     * Get amt
     *
     * @return amt
     **/
    @ApiModelProperty(value = "")

    @Valid

    public AmountType4Choice getAmt() {
        return amt;
    }

    public void setAmt(AmountType4Choice amt) {
        this.amt = amt;
    }

    public CreditTransferTransaction20 xchgRateInf(ExchangeRate1 xchgRateInf) {
        this.xchgRateInf = xchgRateInf;
        return this;
    }

    /**
     * Get xchgRateInf
     *
     * @return xchgRateInf
     **/
    @ApiModelProperty(value = "")

    @Valid

    public ExchangeRate1 getXchgRateInf() {
        return xchgRateInf;
    }

    public void setXchgRateInf(ExchangeRate1 xchgRateInf) {
        this.xchgRateInf = xchgRateInf;
    }

    public CreditTransferTransaction20 chrgBr(ChargeBearerType1Code chrgBr) {
        this.chrgBr = chrgBr;
        return this;
    }

    /**
     * Get chrgBr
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

    public CreditTransferTransaction20 chqInstr(Cheque7 chqInstr) {
        this.chqInstr = chqInstr;
        return this;
    }

    /**
     * Get chqInstr
     *
     * @return chqInstr
     **/
    @ApiModelProperty(value = "")

    @Valid

    public Cheque7 getChqInstr() {
        return chqInstr;
    }

    public void setChqInstr(Cheque7 chqInstr) {
        this.chqInstr = chqInstr;
    }

    public CreditTransferTransaction20 ultmtDbtr(PartyIdentification43 ultmtDbtr) {
        this.ultmtDbtr = ultmtDbtr;
        return this;
    }

    /**
     * Get ultmtDbtr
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

    public CreditTransferTransaction20 intrmyAgt1(BranchAndFinancialInstitutionIdentification5 intrmyAgt1) {
        this.intrmyAgt1 = intrmyAgt1;
        return this;
    }

    /**
     * Get intrmyAgt1
     *
     * @return intrmyAgt1
     **/
    @ApiModelProperty(value = "")

    @Valid

    public BranchAndFinancialInstitutionIdentification5 getIntrmyAgt1() {
        return intrmyAgt1;
    }

    public void setIntrmyAgt1(BranchAndFinancialInstitutionIdentification5 intrmyAgt1) {
        this.intrmyAgt1 = intrmyAgt1;
    }

    public CreditTransferTransaction20 intrmyAgt1Acct(CashAccount24 intrmyAgt1Acct) {
        this.intrmyAgt1Acct = intrmyAgt1Acct;
        return this;
    }

    /**
     * Get intrmyAgt1Acct
     *
     * @return intrmyAgt1Acct
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CashAccount24 getIntrmyAgt1Acct() {
        return intrmyAgt1Acct;
    }

    public void setIntrmyAgt1Acct(CashAccount24 intrmyAgt1Acct) {
        this.intrmyAgt1Acct = intrmyAgt1Acct;
    }

    public CreditTransferTransaction20 intrmyAgt2(BranchAndFinancialInstitutionIdentification5 intrmyAgt2) {
        this.intrmyAgt2 = intrmyAgt2;
        return this;
    }

    /**
     * Get intrmyAgt2
     *
     * @return intrmyAgt2
     **/
    @ApiModelProperty(value = "")

    @Valid

    public BranchAndFinancialInstitutionIdentification5 getIntrmyAgt2() {
        return intrmyAgt2;
    }

    public void setIntrmyAgt2(BranchAndFinancialInstitutionIdentification5 intrmyAgt2) {
        this.intrmyAgt2 = intrmyAgt2;
    }

    public CreditTransferTransaction20 intrmyAgt2Acct(CashAccount24 intrmyAgt2Acct) {
        this.intrmyAgt2Acct = intrmyAgt2Acct;
        return this;
    }

    /**
     * Get intrmyAgt2Acct
     *
     * @return intrmyAgt2Acct
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CashAccount24 getIntrmyAgt2Acct() {
        return intrmyAgt2Acct;
    }

    public void setIntrmyAgt2Acct(CashAccount24 intrmyAgt2Acct) {
        this.intrmyAgt2Acct = intrmyAgt2Acct;
    }

    public CreditTransferTransaction20 intrmyAgt3(BranchAndFinancialInstitutionIdentification5 intrmyAgt3) {
        this.intrmyAgt3 = intrmyAgt3;
        return this;
    }

    /**
     * Get intrmyAgt3
     *
     * @return intrmyAgt3
     **/
    @ApiModelProperty(value = "")

    @Valid

    public BranchAndFinancialInstitutionIdentification5 getIntrmyAgt3() {
        return intrmyAgt3;
    }

    public void setIntrmyAgt3(BranchAndFinancialInstitutionIdentification5 intrmyAgt3) {
        this.intrmyAgt3 = intrmyAgt3;
    }

    public CreditTransferTransaction20 intrmyAgt3Acct(CashAccount24 intrmyAgt3Acct) {
        this.intrmyAgt3Acct = intrmyAgt3Acct;
        return this;
    }

    /**
     * Get intrmyAgt3Acct
     *
     * @return intrmyAgt3Acct
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CashAccount24 getIntrmyAgt3Acct() {
        return intrmyAgt3Acct;
    }

    public void setIntrmyAgt3Acct(CashAccount24 intrmyAgt3Acct) {
        this.intrmyAgt3Acct = intrmyAgt3Acct;
    }

    public CreditTransferTransaction20 cdtrAgt(BranchAndFinancialInstitutionIdentification5 cdtrAgt) {
        this.cdtrAgt = cdtrAgt;
        return this;
    }

    /**
     * Get cdtrAgt
     *
     * @return cdtrAgt
     **/
    @ApiModelProperty(value = "")

    @Valid

    public BranchAndFinancialInstitutionIdentification5 getCdtrAgt() {
        return cdtrAgt;
    }

    public void setCdtrAgt(BranchAndFinancialInstitutionIdentification5 cdtrAgt) {
        this.cdtrAgt = cdtrAgt;
    }

    public CreditTransferTransaction20 cdtrAgtAcct(CashAccount24 cdtrAgtAcct) {
        this.cdtrAgtAcct = cdtrAgtAcct;
        return this;
    }

    /**
     * Get cdtrAgtAcct
     *
     * @return cdtrAgtAcct
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CashAccount24 getCdtrAgtAcct() {
        return cdtrAgtAcct;
    }

    public void setCdtrAgtAcct(CashAccount24 cdtrAgtAcct) {
        this.cdtrAgtAcct = cdtrAgtAcct;
    }

    public CreditTransferTransaction20 cdtr(PartyIdentification43 cdtr) {
        this.cdtr = cdtr;
        return this;
    }

    /**
     * Get cdtr
     *
     * @return cdtr
     **/
    @ApiModelProperty(value = "")

    @Valid

    public PartyIdentification43 getCdtr() {
        return cdtr;
    }

    public void setCdtr(PartyIdentification43 cdtr) {
        this.cdtr = cdtr;
    }

    public CreditTransferTransaction20 cdtrAcct(CashAccount24 cdtrAcct) {
        this.cdtrAcct = cdtrAcct;
        return this;
    }

    /**
     * Get cdtrAcct
     *
     * @return cdtrAcct
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CashAccount24 getCdtrAcct() {
        return cdtrAcct;
    }

    public void setCdtrAcct(CashAccount24 cdtrAcct) {
        this.cdtrAcct = cdtrAcct;
    }

    public CreditTransferTransaction20 ultmtCdtr(PartyIdentification43 ultmtCdtr) {
        this.ultmtCdtr = ultmtCdtr;
        return this;
    }

    /**
     * Get ultmtCdtr
     *
     * @return ultmtCdtr
     **/
    @ApiModelProperty(value = "")

    @Valid

    public PartyIdentification43 getUltmtCdtr() {
        return ultmtCdtr;
    }

    public void setUltmtCdtr(PartyIdentification43 ultmtCdtr) {
        this.ultmtCdtr = ultmtCdtr;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list are seen here. Passing null clears the field, and the key is then left out of
     * JSON.
     */
    public CreditTransferTransaction20 instrForCdtrAgt(List<InstructionForCreditorAgent1> instrForCdtrAgt) {
        this.instrForCdtrAgt = instrForCdtrAgt;
        return this;
    }

    /**
     * Appends one item and creates an ArrayList on first use, so callers never need to initialise
     * the field. For example, two calls on a fresh object give a list of size 2 in call order. If
     * the field already holds a list passed in through a setter, the item goes into that same
     * list.
     */
    public CreditTransferTransaction20 addInstrForCdtrAgtItem(InstructionForCreditorAgent1 instrForCdtrAgtItem) {
        // Creating the list lazily keeps the field null, and therefore omitted from JSON, for
        // transactions that never receive an item.
        if (this.instrForCdtrAgt == null) {
            this.instrForCdtrAgt = new ArrayList<InstructionForCreditorAgent1>();
        }
        this.instrForCdtrAgt.add(instrForCdtrAgtItem);
        return this;
    }

    /**
     * As defined in ISO20022 standard
     *
     * @return instrForCdtrAgt
     **/
    @ApiModelProperty(value = "As defined in ISO20022 standard")

    @Valid

    public List<InstructionForCreditorAgent1> getInstrForCdtrAgt() {
        // Returns the live list, not a copy; adding to or removing from it changes this object and
        // its equals and hashCode results.
        return instrForCdtrAgt;
    }

    public void setInstrForCdtrAgt(List<InstructionForCreditorAgent1> instrForCdtrAgt) {
        this.instrForCdtrAgt = instrForCdtrAgt;
    }

    /**
     * Accepts any string, including an empty one or one longer than 140 characters; the limit is
     * enforced only when the object is validated.
     */
    public CreditTransferTransaction20 instrForDbtrAgt(String instrForDbtrAgt) {
        this.instrForDbtrAgt = instrForDbtrAgt;
        return this;
    }

    /**
     * Get instrForDbtrAgt
     *
     * @return instrForDbtrAgt
     **/
    @ApiModelProperty(value = "")

    @Size(min = 1, max = 140)
    public String getInstrForDbtrAgt() {
        // @Size counts characters and treats null as valid. A missing value passes, a
        // 140-character string passes, and a 141-character or empty string fails. An empty string
        // would also be dropped from JSON by the NON_EMPTY rule.
        return instrForDbtrAgt;
    }

    public void setInstrForDbtrAgt(String instrForDbtrAgt) {
        this.instrForDbtrAgt = instrForDbtrAgt;
    }

    public CreditTransferTransaction20 purp(Purpose2Choice purp) {
        this.purp = purp;
        return this;
    }

    /**
     * Get purp
     *
     * @return purp
     **/
    @ApiModelProperty(value = "")

    @Valid

    public Purpose2Choice getPurp() {
        return purp;
    }

    public void setPurp(Purpose2Choice purp) {
        this.purp = purp;
    }

    /**
     * Replaces the whole list in one call, discarding any items added before. The new list is
     * shared with the caller, not copied.
     */
    public CreditTransferTransaction20 rgltryRptg(List<RegulatoryReporting3> rgltryRptg) {
        this.rgltryRptg = rgltryRptg;
        return this;
    }

    /**
     * Uses the same lazy create-then-append steps as addInstrForCdtrAgtItem. This method does not
     * stop at 10 items, so an eleventh call succeeds here, and only validation of getRgltryRptg
     * reports the excess.
     */
    public CreditTransferTransaction20 addRgltryRptgItem(RegulatoryReporting3 rgltryRptgItem) {
        if (this.rgltryRptg == null) {
            this.rgltryRptg = new ArrayList<RegulatoryReporting3>();
        }
        this.rgltryRptg.add(rgltryRptgItem);
        return this;
    }

    /**
     * As defined in ISO20022 standard
     *
     * @return rgltryRptg
     **/
    @ApiModelProperty(value = "As defined in ISO20022 standard")
    @Valid
    @Size(max = 10)
    public List<RegulatoryReporting3> getRgltryRptg() {
        // @Size(max = 10) bounds the list length and @Valid checks each element; a null list
        // passes both.
        return rgltryRptg;
    }

    public void setRgltryRptg(List<RegulatoryReporting3> rgltryRptg) {
        this.rgltryRptg = rgltryRptg;
    }

    public CreditTransferTransaction20 tax(TaxInformation3 tax) {
        this.tax = tax;
        return this;
    }

    /**
     * Get tax
     *
     * @return tax
     **/
    @ApiModelProperty(value = "")

    @Valid

    public TaxInformation3 getTax() {
        return tax;
    }

    public void setTax(TaxInformation3 tax) {
        this.tax = tax;
    }

    /**
     * Replaces the list by reference, as rgltryRptg does.
     */
    public CreditTransferTransaction20 rltdRmtInf(List<RemittanceLocation4> rltdRmtInf) {
        this.rltdRmtInf = rltdRmtInf;
        return this;
    }

    /**
     * Appends to rltdRmtInf, whose 10-entry limit is likewise checked only at validation time.
     */
    public CreditTransferTransaction20 addRltdRmtInfItem(RemittanceLocation4 rltdRmtInfItem) {
        if (this.rltdRmtInf == null) {
            this.rltdRmtInf = new ArrayList<RemittanceLocation4>();
        }
        this.rltdRmtInf.add(rltdRmtInfItem);
        return this;
    }

    /**
     * As defined in ISO20022 standard
     *
     * @return rltdRmtInf
     **/
    @ApiModelProperty(value = "As defined in ISO20022 standard")
    @Valid
    @Size(max = 10)
    public List<RemittanceLocation4> getRltdRmtInf() {
        return rltdRmtInf;
    }

    public void setRltdRmtInf(List<RemittanceLocation4> rltdRmtInf) {
        this.rltdRmtInf = rltdRmtInf;
    }

    public CreditTransferTransaction20 rmtInf(RemittanceInformation10 rmtInf) {
        this.rmtInf = rmtInf;
        return this;
    }

    /**
     * Get rmtInf
     *
     * @return rmtInf
     **/
    @ApiModelProperty(value = "")

    @Valid

    public RemittanceInformation10 getRmtInf() {
        return rmtInf;
    }

    public void setRmtInf(RemittanceInformation10 rmtInf) {
        this.rmtInf = rmtInf;
    }

    /**
     * Two instances are equal only when all 25 fields match under Objects.equals. Objects.equals
     * treats two nulls as equal, and list fields are compared element by element in order.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals an instance of this class, even when all fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CreditTransferTransaction20 creditTransferTransaction20 = (CreditTransferTransaction20) o;
        // A field that is null on one side and set on the other makes the objects unequal. Nested
        // types are compared with their own equals, so how deep the comparison goes depends on
        // those classes.
        return Objects.equals(this.pmtId, creditTransferTransaction20.pmtId) && Objects.equals(this.pmtTpInf, creditTransferTransaction20.pmtTpInf) && Objects.equals(this.amt, creditTransferTransaction20.amt)
                && Objects.equals(this.xchgRateInf, creditTransferTransaction20.xchgRateInf) && Objects.equals(this.chrgBr, creditTransferTransaction20.chrgBr)
                && Objects.equals(this.chqInstr, creditTransferTransaction20.chqInstr) && Objects.equals(this.ultmtDbtr, creditTransferTransaction20.ultmtDbtr)
                && Objects.equals(this.intrmyAgt1, creditTransferTransaction20.intrmyAgt1) && Objects.equals(this.intrmyAgt1Acct, creditTransferTransaction20.intrmyAgt1Acct)
                && Objects.equals(this.intrmyAgt2, creditTransferTransaction20.intrmyAgt2) && Objects.equals(this.intrmyAgt2Acct, creditTransferTransaction20.intrmyAgt2Acct)
                && Objects.equals(this.intrmyAgt3, creditTransferTransaction20.intrmyAgt3) && Objects.equals(this.intrmyAgt3Acct, creditTransferTransaction20.intrmyAgt3Acct)
                && Objects.equals(this.cdtrAgt, creditTransferTransaction20.cdtrAgt) && Objects.equals(this.cdtrAgtAcct, creditTransferTransaction20.cdtrAgtAcct)
                && Objects.equals(this.cdtr, creditTransferTransaction20.cdtr) && Objects.equals(this.cdtrAcct, creditTransferTransaction20.cdtrAcct)
                && Objects.equals(this.ultmtCdtr, creditTransferTransaction20.ultmtCdtr)
                && Objects.equals(this.instrForCdtrAgt, creditTransferTransaction20.instrForCdtrAgt)
                && Objects.equals(this.instrForDbtrAgt, creditTransferTransaction20.instrForDbtrAgt)
                && Objects.equals(this.purp, creditTransferTransaction20.purp) && Objects.equals(this.rgltryRptg, creditTransferTransaction20.rgltryRptg)
                && Objects.equals(this.tax, creditTransferTransaction20.tax) && Objects.equals(this.rltdRmtInf, creditTransferTransaction20.rltdRmtInf)
                && Objects.equals(this.rmtInf, creditTransferTransaction20.rmtInf);
    }

    @Override
    public int hashCode() {
        // Hashes the same 25 fields that equals compares, so equal objects give equal hash codes.
        // Because the fields are mutable, changing one after the object is placed in a HashSet or
        // used as a HashMap key leaves it filed under its old hash.
        return Objects.hash(pmtId, pmtTpInf, amt, xchgRateInf, chrgBr, chqInstr, ultmtDbtr, intrmyAgt1, intrmyAgt1Acct, intrmyAgt2, intrmyAgt2Acct, intrmyAgt3, intrmyAgt3Acct, cdtrAgt, cdtrAgtAcct, cdtr, cdtrAcct,
                ultmtCdtr, instrForCdtrAgt, instrForDbtrAgt, purp, rgltryRptg, tax, rltdRmtInf, rmtInf);
    }

    @Override
    public String toString() {
        // Builds a multi-line description with one line per field in declaration order, each value
        // passed through toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class CreditTransferTransaction20 {\n");
        // super.toString() is Object's form: the class name, then the hex of hashCode(). Since
        // hashCode is overridden here, that line depends on the field values rather than on object
        // identity.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    pmtId: ").append(toIndentedString(pmtId)).append("\n");
        sb.append("    pmtTpInf: ").append(toIndentedString(pmtTpInf)).append("\n");
        sb.append("    amt: ").append(toIndentedString(amt)).append("\n");
        sb.append("    xchgRateInf: ").append(toIndentedString(xchgRateInf)).append("\n");
        sb.append("    chrgBr: ").append(toIndentedString(chrgBr)).append("\n");
        sb.append("    chqInstr: ").append(toIndentedString(chqInstr)).append("\n");
        sb.append("    ultmtDbtr: ").append(toIndentedString(ultmtDbtr)).append("\n");
        sb.append("    intrmyAgt1: ").append(toIndentedString(intrmyAgt1)).append("\n");
        sb.append("    intrmyAgt1Acct: ").append(toIndentedString(intrmyAgt1Acct)).append("\n");
        sb.append("    intrmyAgt2: ").append(toIndentedString(intrmyAgt2)).append("\n");
        sb.append("    intrmyAgt2Acct: ").append(toIndentedString(intrmyAgt2Acct)).append("\n");
        sb.append("    intrmyAgt3: ").append(toIndentedString(intrmyAgt3)).append("\n");
        sb.append("    intrmyAgt3Acct: ").append(toIndentedString(intrmyAgt3Acct)).append("\n");
        sb.append("    cdtrAgt: ").append(toIndentedString(cdtrAgt)).append("\n");
        sb.append("    cdtrAgtAcct: ").append(toIndentedString(cdtrAgtAcct)).append("\n");
        sb.append("    cdtr: ").append(toIndentedString(cdtr)).append("\n");
        sb.append("    cdtrAcct: ").append(toIndentedString(cdtrAcct)).append("\n");
        sb.append("    ultmtCdtr: ").append(toIndentedString(ultmtCdtr)).append("\n");
        sb.append("    instrForCdtrAgt: ").append(toIndentedString(instrForCdtrAgt)).append("\n");
        sb.append("    instrForDbtrAgt: ").append(toIndentedString(instrForDbtrAgt)).append("\n");
        sb.append("    purp: ").append(toIndentedString(purp)).append("\n");
        sb.append("    rgltryRptg: ").append(toIndentedString(rgltryRptg)).append("\n");
        sb.append("    tax: ").append(toIndentedString(tax)).append("\n");
        sb.append("    rltdRmtInf: ").append(toIndentedString(rltdRmtInf)).append("\n");
        sb.append("    rmtInf: ").append(toIndentedString(rmtInf)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the word null instead of failing on o.toString().
        if (o == null) {
            return "null";
        }
        // Prefixing every line break with four spaces nests the multi-line output of inner objects
        // under their field label. For example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
