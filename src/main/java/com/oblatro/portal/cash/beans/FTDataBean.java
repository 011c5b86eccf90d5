/*
 * Holds the data of one fund transfer for display, audit and JSON export, on top of the common
 * fields of CashProductBean. A transfer is built either empty, through the default constructor and
 * setters, or from a FundTransferFile that must carry exactly one counterparty. That
 * counterparty's details go into the transfer fields and, when it has no instruction indicator,
 * into the free-format instruction of the StandingInstructions held in paymentInformation.
 * getAuditText lists the non-null fields by reflection, while toJSON and
 * toJSONplusStandingInstructions extend the parent's JSON with formatted amounts, dates and
 * routing details. toJSONplusStandingInstructions reads the free-format instruction when
 * paysidecode is empty, and the flat beneficiary, bank and routing fields otherwise.
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Both constructors leave paymentInformation non-null, and both JSON methods call
 * getAdditional_instructions on it without a check. Code that replaces it must therefore never
 * pass null.
 */
public class FTDataBean extends CashProductBean {

   /**
    * Read in the file constructor from the transfer's object data under SI_CHOICE_FIELD_NAME; it
    * stays null when that field is absent.
    */
   private String si_choice;

   /**
    * Lookup key for si_choice in the object data. Being a static field declared here, it is also
    * found by the reflective loop in getAuditText and printed on every audit text built for an
    * FTDataBean instance.
    */
   public static final String SI_CHOICE_FIELD_NAME = "si_choice";

   /**
    * Exported by both JSON methods under the key "ft_type", not under its own name.
    */
   private String fundTransferType;

   /**
    * Filled from the transfer's bo_tnx_id in the file constructor; the overridden getter and
    * setter below keep it here rather than in the parent.
    */
   private String boTnxId;

   private String debitCreditAction;

   private String mode;

   /**
    * Primitive, so the reflective audit loop sees a boxed value that is never null and always
    * prints it, even when never set.
    */
   private boolean authorized;
   /**
    * The fee fields are filled from the transfer header by the file constructor; feeAmount stays
    * null there when the source fee amount is null.
    */
   private String feeCurrency;
   private BigDecimal feeAmount;
   private String feeAccount;
   /**
    * Written out by the JSON methods as a date string formatted for the bean's language.
    */
   private Timestamp executionDate;
   private String executionTenor;
   private BigDecimal rate;
   private String remarks;

   /**
    * Takes the transfer's applicant account number in the file constructor.
    */
   private String debitAccountNumber;
   private String debitAccountName;

   /**
    * The file constructor stores the counterparty's name here, not a reference number.
    */
   private String transferReference;
   private String transferAccountNumber;
   private String transferAccountName;
   private String transferCurrency;
   /**
    * Counterparty amount, formatted with transferCurrency when exported.
    */
   private BigDecimal transferAmount;
   /**
    * Its free-format instruction is the source of most beneficiary, bank, ordering customer and
    * routing values in toJSON and in the empty-paysidecode branch of
    * toJSONplusStandingInstructions.
    */
   private StandingInstructions paymentInformation;

   /**
    * Taken from the transfer header amount and currency, while transferAmount and transferCurrency
    * come from the counterparty, so the two pairs can differ.
    */
   private String paymentCurrency;
   private BigDecimal paymentAmount;
   /**
    * Set only through its setter; neither JSON method exports it, and only getAuditText lists it.
    */
   private BigDecimal debitAmount;
   /**
    * Set by the file constructor only when the counterparty carries an indicator; the free-format
    * instruction is then not filled from the counterparty.
    */
   private String instructionIndicator;

   /**
    * The three deal numbers are read from optional object-data fields and stay null when absent;
    * they appear in the audit text but in neither JSON output.
    */
   private String fx_deal_no;
   private String xfer_deal_no;
   private String payment_deal_no;

   /**
    * Controls toJSONplusStandingInstructions: null or empty selects the free-format instruction as
    * source, any other value selects the flat fields declared below.
    */
   private String paysidecode;
   /**
    * These beneficiary, account-with-institution, ordering customer and intermediary fields are
    * filled only by their setters, never by the file constructor. They are exported only in the
    * non-empty paysidecode branch.
    */
   private String beneficiaryName;
   private String beneficiaryAddress;
   private String beneficiaryCityState;
   private String beneficiaryCountry;
   private String beneficiaryBICCodeSWIFT;
   private String beneficiaryAccountNumber;
   private String accountWithInstitutionName;
   private String accountWithInstitutionAddress;
   private String accountWithInstitutionCityState;
   private String accountWithInstitutionCountry;
   private String accountWithInstitutionBICcodeSWIFT;
   private String accountWithInstitutionAccountNumber;
   private String orderingCustomerName;
   private String orderingCustomerAddress;
   private String orderingCustomerCityState;
   private String orderingCustomerCountry;
   private String intermediaryBankName;
   private String intermediaryBankAddress;
   private String intermediaryBankCityState;
   private String intermediaryBankCountry;
   private String intermediaryBankBICcodeSWIFT;
   private String intermediaryBankAccountNumber;
   /**
    * Exported as intermediary_bank_instruction_1 to _6 in the non-empty paysidecode branch.
    */
   private String routing_instructions_1;
   private String routing_instructions_2;
   private String routing_instructions_3;
   private String routing_instructions_4;
   private String routing_instructions_5;
   private String routing_instructions_6;
   /**
    * Exported as additional_detail_1 to _4 in the non-empty paysidecode branch.
    */
   private String payment_details_1;
   private String payment_details_2;
   private String payment_details_3;
   private String payment_details_4;
   
   /**
    * Exported as settlement_means and settlement_account, and only in the non-empty paysidecode
    * branch.
    */
   private String smeans;
   private String sacct;
   /**
    * Used only by its accessors and, being primitive, always printed by getAuditText.
    */
   private boolean xCCYInd;
   
   

   /**
    * Builds an empty transfer for filling through setters.
    */
   public FTDataBean() {
      // Same status value the file constructor sets once the counterparty check passes.
      setStatus(20);
      // Created here so that the JSON methods can read the free-format instruction before any
      // setter runs.
      paymentInformation = new StandingInstructions();
   }

   /**
    * Copies the header fields of the file's transfer and then the single counterparty's fields. It
    * throws GTPException when the counterparty list has zero or several entries. The header
    * setters run before that check, but the object never reaches the caller in that case.
    */
   public FTDataBean(FundTransferFile ftFile) throws GTPException {
      super(ftFile);
      FundTransfer ft = ftFile.getFundTransfer();
      setBoTnxId(ft.getBo_tnx_id().getStringValue());

      // The stored applicant reference is the value TreasuryUtils builds from the raw reference
      // together with the company name, not the raw reference alone.
      setApplicantReference(TreasuryUtils.getFormattedCustomerReference(ft.getApplicant_reference().getStringValue(), ftFile.getFundTransfer().getCompany_name().getStringValue()));
      setDebitAccountNumber(ft.getApplicant_act_no().getStringValue());
      setFeeAccount(ft.getFee_act_no().getStringValue());
      setFeeCurrency(ft.getFee_cur_code().getStringValue());
      // The fee amount arrives as a string and is parsed using the bean's language, so the decimal
      // separator follows that language; a null source leaves feeAmount null.
      if (!ft.getFee_amt().isNull()) {
         setFeeAmount(ConvertTools.stringAmountToBigDecimal(ft.getFee_amt().getStringValue(), getLanguage()));
      }
      // getField yields null for a missing object-data field, so each optional field is read only
      // when present. When debit_ccy is missing, the inherited currency keeps whatever value it
      // already had.
      if(ft.getObjectData().getField("debit_ccy")!=null) {
         currency = ft.getObjectData().getField("debit_ccy").getStringValue();
      }
      // Same optional-field pattern; a missing deal number leaves the field null.
      if(ft.getObjectData().getField("fx_deal_no")!=null) {
         fx_deal_no = ft.getObjectData().getField("fx_deal_no").getStringValue();
      }
      if(ft.getObjectData().getField("xfer_deal_no")!=null) {
         xfer_deal_no = ft.getObjectData().getField("xfer_deal_no").getStringValue();
      }
      if(ft.getObjectData().getField("payment_deal_no")!=null) {
         payment_deal_no = ft.getObjectData().getField("payment_deal_no").getStringValue();
      }
      // The same constant key is used for lookup and as the name for this value, so renaming it
      // changes which object-data field is read.
      if(ft.getObjectData().getField(SI_CHOICE_FIELD_NAME)!=null){
         si_choice = ft.getObjectData().getField(SI_CHOICE_FIELD_NAME).getStringValue();
      }
      Counterparty cp = null;
      // A fresh instance per construction, replacing nothing shared with other beans.
      paymentInformation = new StandingInstructions();
      // Exactly one counterparty is accepted; for example, a file with two counterparties reaches
      // the throw at the else below.
      if (ftFile.getListOfCounterparties().size() == 1) {
         cp = (Counterparty) ftFile.getListOfCounterparties().get(0);
         // The counterparty's name, account number, currency and amount become the transfer
         // fields.
         setTransferReference(cp.getCounterparty_name().getStringValue());
         setTransferAccountNumber(cp.getCounterparty_act_no().getStringValue());
         setTransferCurrency(cp.getCounterparty_cur_code().getStringValue());
         setTransferAmount(cp.getCounterparty_amt().getValue());
         // Status is set only on the accepted path, after the counterparty check.
         setStatus(20);
         // Payment amount and currency come from the transfer header, not from the counterparty.
         paymentAmount = ft.getAmt().getValue();
         paymentCurrency = ft.getFt_cur_code().getStringValue();
         // With an indicator present, only its string form is kept, and the free-format
         // instruction stays as the new StandingInstructions built it.
         if (!cp.getCpty_instruction_indicator().isNull()) {
            instructionIndicator = cp.getCpty_instruction_indicator().toString();

         } else {
            // Without an indicator, the counterparty's free-format details are written one by one,
            // each through toString, into the additional instructions of paymentInformation.
            StandingInstructions.FreeFormatInstruction fFI = paymentInformation.getAdditional_instructions();
            // The counterparty's account number feeds both the beneficiary account here and the
            // beneficiary bank account further down.
            fFI.setBeneficiary_name(cp.getCounterparty_name().toString());
            fFI.setBeneficiary_address(cp.getCounterparty_address_line_1().toString());
            fFI.setBeneficiary_city(cp.getCounterparty_address_line_2().toString());
            fFI.setBeneficiary_country_code(cp.getCounterparty_country().toString());
            fFI.setBeneficiary_account(cp.getCounterparty_act_no().toString());
            fFI.setBeneficiary_bank(cp.getCpty_bank_name().toString());
            fFI.setBeneficiary_bank_address(cp.getCpty_bank_address_line_1().toString());
            fFI.setBeneficiary_bank_address(cp.getCpty_branch_address_line_1().toString());
            fFI.setBeneficiary_bank_city(cp.getCpty_bank_dom().toString());
            fFI.setBeneficiary_bank_city(cp.getCpty_branch_address_line_2().toString());
            fFI.setBeneficiary_bank_country_code(cp.getCpty_bank_country().toString());
            fFI.setBeneficiary_bank_routing_number(cp.getCpty_benif_bank_routing_no().toString());
            fFI.setBeneficiary_bank_account(cp.getCounterparty_act_no().toString());
            fFI.setBeneficiary_bank_branch(cp.getCpty_branch_name().toString());
            fFI.setBeneficiary_bank_bic(cp.getCpty_bank_swift_bic_code().toString());
            // Intermediary bank name, routing number, BIC, address, city and country come from the
            // counterparty's intermediary fields.
            fFI.setIntermediary_bank(cp.getCpty_inter_bank_name().toString());
            fFI.setIntermediary_aba_routing_no(cp.getCpty_inter_routing_no().toString());
            fFI.setIntermediary_bic(cp.getCpty_inter_swift_bic_code().toString());
            fFI.setIntermediary_address(cp.getCpty_inter_bank_addr().toString());
            fFI.setIntermediary_city(cp.getCpty_inter_city_state().toString());
            fFI.setIntermediary_country_code(cp.getCpty_inter_country().toString());

            // Ordering customer details come from the counterparty's order fields.
            fFI.setOrdering_cust_name(cp.getCpty_order_cust_name().toString());
            fFI.setOrdering_cust_account(cp.getCpty_order_account_no().toString());
            fFI.setOrdering_cust_address(cp.getCpty_order_cust_addr().toString());
            fFI.setOrdering_cust_citystate(cp.getCpty_order_cust_city().toString());
            fFI.setOrdering_cust_country(cp.getCpty_order_cust_country().toString());

            fFI.setRouting_instructions_1(cp.getCpty_special_routing_1().toString());
            fFI.setRouting_instructions_2(cp.getCpty_special_routing_2().toString());
            fFI.setRouting_instructions_3(cp.getCpty_special_routing_3().toString());
            fFI.setRouting_instructions_4(cp.getCpty_special_routing_4().toString());
            fFI.setRouting_instructions_5(cp.getCpty_special_routing_5().toString());
            fFI.setRouting_instructions_6(cp.getCpty_special_routing_6().toString());

            fFI.setPayment_details_1(cp.getCpty_payment_detail_1().toString());
            fFI.setPayment_details_2(cp.getCpty_payment_detail_2().toString());
            fFI.setPayment_details_3(cp.getCpty_payment_detail_3().toString());
            fFI.setPayment_details_4(cp.getCpty_payment_detail_4().toString());

            // The charges type is copied only on this no-indicator path, so with an indicator
            // toJSON exports whatever the new instruction held.
            fFI.setSwift_charges_type(cp.getCpty_swift_charges_paid().toString());
         }
      } else
         throw new GTPException("invalid FT counterparties");
   }

   /**
    * @return the accountWithInstitutionAccountNumber
    */
   public String getAccountWithInstitutionAccountNumber() {
      return accountWithInstitutionAccountNumber;
   }

   /**
    * @return the accountWithInstitutionAddress
    */
   public String getAccountWithInstitutionAddress() {
      return accountWithInstitutionAddress;
   }

   /**
    * @return the accountWithInstitutionBICcodeSWIFT
    */
   public String getAccountWithInstitutionBICcodeSWIFT() {
      return accountWithInstitutionBICcodeSWIFT;
   }

   /**
    * @return the accountWithInstitutionCityState
    */
   public String getAccountWithInstitutionCityState() {
      return accountWithInstitutionCityState;
   }

   /**
    * @return the accountWithInstitutionCountry
    */
   public String getAccountWithInstitutionCountry() {
      return accountWithInstitutionCountry;
   }

   /**
    * @return the accountWithInstitutionName
    */
   public String getAccountWithInstitutionName() {
      return accountWithInstitutionName;
   }

   @Override
   public String getAuditProduct_code() {
      // Fixed product code for audit records of every fund transfer bean.
      return "FT";
   }

   @Override
   public String getAuditText(RunData data) {
      // The parent's audit text comes first, and this bean's fields are appended after it.
      String orig = super.getAuditText(data);

      StringBuilder buffer = new StringBuilder();
      buffer.append(orig);
      // dynamic populate all fields

      for (Field f : this.getClass().getDeclaredFields()) {

         try {
            // Needed to read the private fields; without it every get would fail with
            // IllegalAccessException.
            f.setAccessible(true);
            // Null fields and any field named LOG are skipped. Each other field adds one line: for
            // example, mode set to "A" appends a tab, then "mode: A", then a newline.
            if ((f.get(this) != null) && (!"LOG".equals(f.getName())))

               buffer.append("\t").append(f.getName() + ": " + f.get(this)).append("\n");

         } catch (IllegalArgumentException ex) {
            // A failing field is logged and skipped, and the loop goes on, so one unreadable field
            // does not drop the rest of the audit text.
            GTPException.log(getClass().getName(), ex);
         } catch (IllegalAccessException ex) {
            GTPException.log(getClass().getName(), ex);
         }
      }

      return buffer.toString();
   }

   /**
    * @return the beneficiaryAccountNumber
    */
   public String getBeneficiaryAccountNumber() {
      return beneficiaryAccountNumber;
   }

   /**
    * @return the beneficiaryAddress
    */
   public String getBeneficiaryAddress() {
      return beneficiaryAddress;
   }

   /**
    * @return the beneficiaryBICCodeSWIFT
    */
   public String getBeneficiaryBICCodeSWIFT() {
      return beneficiaryBICCodeSWIFT;
   }

   /**
    * @return the beneficiaryCityState
    */
   public String getBeneficiaryCityState() {
      return beneficiaryCityState;
   }

   /**
    * @return the beneficiaryCountry
    */
   public String getBeneficiaryCountry() {
      return beneficiaryCountry;
   }

   /**
    * @return the beneficiaryName
    */
   public String getBeneficiaryName() {
      return beneficiaryName;
   }

   @Override
   public String getBoTnxId() {
      // Overrides the parent accessor, so callers through the parent type get the value stored in
      // this bean.
      return boTnxId;
   }

   /**
    * @return the debitAccountName
    */
   public String getDebitAccountName() {
      return debitAccountName;
   }

   /**
    * @return the debitAccountNumber
    */
   public String getDebitAccountNumber() {
      return debitAccountNumber;
   }

   public BigDecimal getDebitAmount() {
      return debitAmount;
   }

   public String getDebitCreditAction() {
      return debitCreditAction;
   }

   public Timestamp getExecutionDate() {
      return executionDate;
   }

   public String getExecutionTenor() {
      return executionTenor;
   }

   public String getFeeAccount() {
      return feeAccount;
   }

   public BigDecimal getFeeAmount() {
      return feeAmount;
   }

   public String getFeeCurrency() {
      return feeCurrency;
   }

   public String getFundTransferType() {
      return fundTransferType;
   }

   public String getFx_deal_no() {
      return fx_deal_no;
   }

   /**
    * Non-null only when the file constructor found an indicator on the counterparty or a caller
    * used the setter.
    */
   public String getInstructionIndicator() {
      return instructionIndicator;
   }

   /**
    * @return the intermediaryBankAccountNumber
    */
   public String getIntermediaryBankAccountNumber() {
      return intermediaryBankAccountNumber;
   }

   /**
    * @return the intermediaryBankAddress
    */
   public String getIntermediaryBankAddress() {
      return intermediaryBankAddress;
   }

   /**
    * @return the intermediaryBankBICcodeSWIFT
    */
   public String getIntermediaryBankBICcodeSWIFT() {
      return intermediaryBankBICcodeSWIFT;
   }

   /**
    * @return the intermediaryBankCityState
    */
   public String getIntermediaryBankCityState() {
      return intermediaryBankCityState;
   }

   /**
    * @return the intermediaryBankCountry
    */
   public String getIntermediaryBankCountry() {
      return intermediaryBankCountry;
   }

   /**
    * @return the intermediaryBankName
    */
   public String getIntermediaryBankName() {
      return intermediaryBankName;
   }

   public String getMode() {
      return mode;
   }

   /**
    * @return the orderingCustomerAddress
    */
   public String getOrderingCustomerAddress() {
      return orderingCustomerAddress;
   }

   /**
    * @return the orderingCustomerCityState
    */
   public String getOrderingCustomerCityState() {
      return orderingCustomerCityState;
   }

   /**
    * @return the orderingCustomerCountry
    */
   public String getOrderingCustomerCountry() {
      return orderingCustomerCountry;
   }

   /**
    * @return the orderingCustomerName
    */
   public String getOrderingCustomerName() {
      return orderingCustomerName;
   }

   public String getPayment_deal_no() {
      return payment_deal_no;
   }

   public String getPayment_details_2() {
      return payment_details_2;
   }

   public String getPayment_details_3() {
      return payment_details_3;
   }

   public BigDecimal getPaymentAmount() {
      return paymentAmount;
   }

   public String getPaymentCurrency() {
      return paymentCurrency;
   }

   public StandingInstructions getPaymentInformation() {
      // Returns the held object itself, so changes made through it show up in later JSON output.
      return paymentInformation;
   }

   public String getPaysidecode() {
      // Read by toJSONplusStandingInstructions to choose between its two branches.
      return paysidecode;
   }

   public BigDecimal getRate() {
      return rate;
   }

   public String getRemarks() {
      return remarks;
   }

   public String getRouting_instructions_1() {
      return routing_instructions_1;
   }

   public String getRouting_instructions_2() {
      return routing_instructions_2;
   }

   public String getRouting_instructions_3() {
      return routing_instructions_3;
   }

   public String getRouting_instructions_4() {
      return routing_instructions_4;
   }

   public String getRouting_instructions_5() {
      return routing_instructions_5;
   }

   public String getRouting_instructions_6() {
      return routing_instructions_6;
   }


   public String getSacct() {
      return sacct;
   }

   /**
    * @return the si_choice
    */
   public String getSi_choice() {
      // Holds the object-data value read by the file constructor, or the last value given to the
      // setter.
      return si_choice;
   }
   
   public String getSmeans() {
      return smeans;
   }

   /**
    * @return the transferAccountName
    */
   public String getTransferAccountName() {
      return transferAccountName;
   }

   /**
    * @return the transferAccountNumber
    */
   public String getTransferAccountNumber() {
      return transferAccountNumber;
   }

   public BigDecimal getTransferAmount() {
      // The counterparty amount when built from a file, not the header payment amount.
      return transferAmount;
   }

   public String getTransferCurrency() {
      return transferCurrency;
   }

   /**
    * @return the transferReference
    */
   public String getTransferReference() {
      return transferReference;
   }

   public String getXfer_deal_no() {
      return xfer_deal_no;
   }

   public boolean isAuthorized() {
      return authorized;
   }
   
   
   public boolean isxCCYInd() {
      return xCCYInd;
   }

   public String payment_details_1() {
      return payment_details_1;
   }

   public String payment_details_4() {
      return payment_details_4;
   }

   /**
    * @param accountWithInstitutionAccountNumber the accountWithInstitutionAccountNumber to set
    */
   public void setAccountWithInstitutionAccountNumber(String accountWithInstitutionAccountNumber) {
      this.accountWithInstitutionAccountNumber = accountWithInstitutionAccountNumber;
   }

   /**
    * @param accountWithInstitutionAddress the accountWithInstitutionAddress to set
    */
   public void setAccountWithInstitutionAddress(String accountWithInstitutionAddress) {
      this.accountWithInstitutionAddress = accountWithInstitutionAddress;
   }

   /**
    * @param accountWithInstitutionBICcodeSWIFT the accountWithInstitutionBICcodeSWIFT to set
    */
   public void setAccountWithInstitutionBICcodeSWIFT(String accountWithInstitutionBICcodeSWIFT) {
      this.accountWithInstitutionBICcodeSWIFT = accountWithInstitutionBICcodeSWIFT;
   }

   /**
    * @param accountWithInstitutionCityState the accountWithInstitutionCityState to set
    */
   public void setAccountWithInstitutionCityState(String accountWithInstitutionCityState) {
      this.accountWithInstitutionCityState = accountWithInstitutionCityState;
   }

   /**
    * @param accountWithInstitutionCountry the accountWithInstitutionCountry to set
    */
   public void setAccountWithInstitutionCountry(String accountWithInstitutionCountry) {
      this.accountWithInstitutionCountry = accountWithInstitutionCountry;
   }

   /**
    * @param accountWithInstitutionName the accountWithInstitutionName to set
    */
   public void setAccountWithInstitutionName(String accountWithInstitutionName) {
      this.accountWithInstitutionName = accountWithInstitutionName;
   }

   public void setAuthorized(boolean authorized) {
      this.authorized = authorized;
   }

   /**
    * @param beneficiaryAccountNumber the beneficiaryAccountNumber to set
    */
   public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
      this.beneficiaryAccountNumber = beneficiaryAccountNumber;
   }

   /**
    * @param beneficiaryAddress the beneficiaryAddress to set
    */
   public void setBeneficiaryAddress(String beneficiaryAddress) {
      this.beneficiaryAddress = beneficiaryAddress;
   }

   /**
    * @param beneficiaryBICCodeSWIFT the beneficiaryBICCodeSWIFT to set
    */
   public void setBeneficiaryBICCodeSWIFT(String beneficiaryBICCodeSWIFT) {
      this.beneficiaryBICCodeSWIFT = beneficiaryBICCodeSWIFT;
   }

   /**
    * @param beneficiaryCityState the beneficiaryCityState to set
    */
   public void setBeneficiaryCityState(String beneficiaryCityState) {
      this.beneficiaryCityState = beneficiaryCityState;
   }

   /**
    * @param beneficiaryCountry the beneficiaryCountry to set
    */
   public void setBeneficiaryCountry(String beneficiaryCountry) {
      this.beneficiaryCountry = beneficiaryCountry;
   }

   /**
    * @param beneficiaryName the beneficiaryName to set
    */
   public void setBeneficiaryName(String beneficiaryName) {
      this.beneficiaryName = beneficiaryName;
   }

   @Override
   public void setBoTnxId(String boTnxId) {
      // Also called by the file constructor, so a subclass overriding it changes how the
      // constructor stores the transaction id.
      this.boTnxId = boTnxId;
   }

   /**
    * @param debitAccountName the debitAccountName to set
    */
   public void setDebitAccountName(String debitAccountName) {
      this.debitAccountName = debitAccountName;
   }

   /**
    * @param debitAccount the debitAccountNumber to set
    */
   public void setDebitAccountNumber(String debitAccount) {
      // Receives the applicant account number when the file constructor runs.
      this.debitAccountNumber = debitAccount;
   }

   public void setDebitAmount(BigDecimal debitAmount) {
      this.debitAmount = debitAmount;
   }

   public void setDebitCreditAction(String debitCreditAction) {
      this.debitCreditAction = debitCreditAction;
   }

   public void setExecutionDate(Timestamp executionDate) {
      this.executionDate = executionDate;
   }

   public void setExecutionTenor(String executionTenor) {
      this.executionTenor = executionTenor;
   }

   public void setFeeAccount(String feeAccount) {
      this.feeAccount = feeAccount;
   }

   public void setFeeAmount(BigDecimal feeAmount) {
      this.feeAmount = feeAmount;
   }

   public void setFeeCurrency(String feeCurrency) {
      this.feeCurrency = feeCurrency;
   }

   public void setFundTransferType(String transactionType) {
      this.fundTransferType = transactionType;
   }

   public void setFx_deal_no(String fx_deal_no) {
      this.fx_deal_no = fx_deal_no;
   }

   public void setInstructionIndicator(String instructionIndicator) {
      this.instructionIndicator = instructionIndicator;
   }

   /**
    * @param intermediaryBankAccountNumber the intermediaryBankAccountNumber to set
    */
   public void setIntermediaryBankAccountNumber(String intermediaryBankAccountNumber) {
      this.intermediaryBankAccountNumber = intermediaryBankAccountNumber;
   }

   /**
    * @param intermediaryBankAddress the intermediaryBankAddress to set
    */
   public void setIntermediaryBankAddress(String intermediaryBankAddress) {
      this.intermediaryBankAddress = intermediaryBankAddress;
   }

   /**
    * @param intermediaryBankBICcodeSWIFT the intermediaryBankBICcodeSWIFT to set
    */
   public void setIntermediaryBankBICcodeSWIFT(String intermediaryBankBICcodeSWIFT) {
      this.intermediaryBankBICcodeSWIFT = intermediaryBankBICcodeSWIFT;
   }

   /**
    * @param intermediaryBankCityState the intermediaryBankCityState to set
    */
   public void setIntermediaryBankCityState(String intermediaryBankCityState) {
      this.intermediaryBankCityState = intermediaryBankCityState;
   }

   /**
    * @param intermediaryBankCountry the intermediaryBankCountry to set
    */
   public void setIntermediaryBankCountry(String intermediaryBankCountry) {
      this.intermediaryBankCountry = intermediaryBankCountry;
   }

   /**
    * @param intermediaryBankName the intermediaryBankName to set
    */
   public void setIntermediaryBankName(String intermediaryBankName) {
      this.intermediaryBankName = intermediaryBankName;
   }

   public void setMode(String mode) {
      this.mode = mode;
   }

   /**
    * @param orderingCustomerAddress the orderingCustomerAddress to set
    */
   public void setOrderingCustomerAddress(String orderingCustomerAddress) {
      this.orderingCustomerAddress = orderingCustomerAddress;
   }

   /**
    * @param orderingCustomerCityState the orderingCustomerCityState to set
    */
   public void setOrderingCustomerCityState(String orderingCustomerCityState) {
      this.orderingCustomerCityState = orderingCustomerCityState;
   }

   /**
    * @param orderingCustomerCountry the orderingCustomerCountry to set
    */
   public void setOrderingCustomerCountry(String orderingCustomerCountry) {
      this.orderingCustomerCountry = orderingCustomerCountry;
   }

   /**
    * @param orderingCustomerName the orderingCustomerName to set
    */
   public void setOrderingCustomerName(String orderingCustomerName) {
      this.orderingCustomerName = orderingCustomerName;
   }

   public void setPayment_deal_no(String payment_deal_no) {
      this.payment_deal_no = payment_deal_no;
   }


   public void setPayment_details_1(String payment_details_1) {
      this.payment_details_1 = payment_details_1;
   }


   public void setPayment_details_2(String payment_details_2) {
      this.payment_details_2 = payment_details_2;
   }


   public void setPayment_details_3(String payment_details_3) {
      this.payment_details_3 = payment_details_3;
   }


   public void setPayment_details_4(String payment_details_4) {
      this.payment_details_4 = payment_details_4;
   }

   public void setPaymentAmount(BigDecimal paymentAmount) {
      this.paymentAmount = paymentAmount;
   }

   public void setPaymentCurrency(String paymentCurrency) {
      this.paymentCurrency = paymentCurrency;
   }

   public void setPaymentInformation(StandingInstructions paymentInformation) {
      // Both JSON methods dereference this object without a check; with null, each ends in a
      // GTPException wrapping the resulting failure.
      this.paymentInformation = paymentInformation;
   }

   public void setPaysidecode(String paysidecode) {
      // Any non-empty value switches toJSONplusStandingInstructions to the flat fields; setting
      // null or an empty string switches it back.
      this.paysidecode = paysidecode;
   }

   public void setRate(BigDecimal rate) {
      this.rate = rate;
   }

   public void setRemarks(String remarks) {
      this.remarks = remarks;
   }

   /**
    * @param routing_instructions_1 the routing_instructions_1 to set
    */
   public void setRouting_instructions_1(String routing_instructions_1) {
      this.routing_instructions_1 = routing_instructions_1;
   }

   /**
    * @param routing_instructions_2 the routing_instructions_2 to set
    */
   public void setRouting_instructions_2(String routing_instructions_2) {
      this.routing_instructions_2 = routing_instructions_2;
   }

   /**
    * @param routing_instructions_3 the routing_instructions_3 to set
    */
   public void setRouting_instructions_3(String routing_instructions_3) {
      this.routing_instructions_3 = routing_instructions_3;
   }

   /**
    * @param routing_instructions_4 the routing_instructions_4 to set
    */
   public void setRouting_instructions_4(String routing_instructions_4) {
      this.routing_instructions_4 = routing_instructions_4;
   }

   /**
    * @param routing_instructions_5 the routing_instructions_5 to set
    */
   public void setRouting_instructions_5(String routing_instructions_5) {
      this.routing_instructions_5 = routing_instructions_5;
   }

   /**
    * @param routing_instructions_6 the routing_instructions_6 to set
    */
   public void setRouting_instructions_6(String routing_instructions_6) {
      this.routing_instructions_6 = routing_instructions_6;
   }

   public void setSacct(String sacct) {
      this.sacct = sacct;
   }

   /**
    * @param si_choice the si_choice to set
    */
   public void setSi_choice(String si_choice) {
      this.si_choice = si_choice;
   }
   
   public void setSmeans(String smeans) {
      this.smeans = smeans;
   }

   /**
    * @param creditAccountName the transferAccountName to set
    */
   public void setTransferAccountName(String creditAccountName) {
      this.transferAccountName = creditAccountName;
   }

   /**
    * @param creditAccount the transferAccountNumber to set
    */
   public void setTransferAccountNumber(String creditAccount) {
      // Receives the counterparty account number when the file constructor runs.
      this.transferAccountNumber = creditAccount;
   }

   public void setTransferAmount(BigDecimal transferAmount) {
      this.transferAmount = transferAmount;
   }

   public void setTransferCurrency(String transferCurrency) {
      this.transferCurrency = transferCurrency;
   }

   public void setTransferReference(String beneficiaryReference) {
      // Receives the counterparty name when the file constructor runs.
      this.transferReference = beneficiaryReference;
   }
   
   public void setxCCYInd(boolean xCCYInd) {
      this.xCCYInd = xCCYInd;
   }
   public void setXfer_deal_no(String xfer_deal_no) {
      this.xfer_deal_no = xfer_deal_no;
   }

   @Override
   public JSONObject toJSON() throws GTPException {
      JSONObject result = super.toJSON();
      try {

         result.put("boTnxId", boTnxId);
         result.put("ft_type", fundTransferType);

         result.put("remarks", remarks);
         result.put("debitAccountNumber", debitAccountNumber);
         result.put("debitAccountName", debitAccountName);

         result.put("transferReference", transferReference);
         result.put("transferAccountNumber", transferAccountNumber);
         result.put("transferAccountName", transferAccountName);
         result.put("transferCurrency", transferCurrency);
         // Amounts are formatted with their own currency and the bean's language, so a transfer in
         // one currency and a fee in another are rendered independently.
         result.put("transferAmount", ConvertTools.bigDecimalToAmountString(transferAmount, transferCurrency, getLanguage()));
         // Beneficiary values come from the free-format instruction, not from the flat beneficiary
         // fields, which this method never exports.
         result.put("paymentBeneficiaryAccount", paymentInformation.getAdditional_instructions().getBeneficiary_account());
         result.put("paymentBeneficiaryAddress", paymentInformation.getAdditional_instructions().getBeneficiary_address());
         result.put("paymentBeneficiaryName", paymentInformation.getAdditional_instructions().getBeneficiary_name());
         result.put("beneficiaryCity", paymentInformation.getAdditional_instructions().getBeneficiary_city());
         result.put("beneficiaryCountry", paymentInformation.getAdditional_instructions().getBeneficiary_country_code());

         result.put("beneficiaryBank", paymentInformation.getAdditional_instructions().getBeneficiary_bank());
         result.put("beneficiaryBankAddress", paymentInformation.getAdditional_instructions().getBeneficiary_bank_address());
         result.put("beneficiaryBankCity", paymentInformation.getAdditional_instructions().getBeneficiary_bank_city());
         result.put("beneficiaryBankRoutingNumber", paymentInformation.getAdditional_instructions().getBeneficiary_bank_routing_number());
         result.put("beneficiaryBic", paymentInformation.getAdditional_instructions().getBeneficiary_bank_bic());
         result.put("beneficiaryBankBranch", paymentInformation.getAdditional_instructions().getBeneficiary_bank_branch());
         result.put("beneficiaryBankCountry", paymentInformation.getAdditional_instructions().getBeneficiary_bank_country_code());
         
         result.put("orderingCustName", paymentInformation.getAdditional_instructions().getOrdering_cust_name());
         result.put("orderingCustAddress", paymentInformation.getAdditional_instructions().getOrdering_cust_address());
         result.put("orderingCustCityState", paymentInformation.getAdditional_instructions().getOrdering_cust_citystate());
         result.put("orderingCustCountry", paymentInformation.getAdditional_instructions().getOrdering_cust_country());
         result.put("orderingCustAccount", paymentInformation.getAdditional_instructions().getOrdering_cust_account());
         result.put("swift_charges_type", paymentInformation.getAdditional_instructions().getSwift_charges_type());

         // The header payment amount goes out with its own currency, next to the counterparty
         // transfer amount above.
         result.put("paymentCurrency", paymentCurrency);
         result.put("paymentAmount", ConvertTools.bigDecimalToAmountString(paymentAmount, paymentCurrency, getLanguage()));
         // The rate is formatted by a rate-specific conversion, not the amount one, and takes no
         // currency.
         result.put("rate", ConvertTools.bigDecimalToRateString(rate, getLanguage()));
         result.put("feeCurrency", feeCurrency);
         result.put("feeAccount", feeAccount);
         result.put("feeAmount", ConvertTools.bigDecimalToAmountString(feeAmount, feeCurrency, getLanguage()));
         result.put("executionDate", ConvertTools.timestampToDateString(executionDate, getLanguage()));
         // Read through the getter, so a subclass override of getExecutionTenor changes the
         // exported value.
         result.put("executionTenor", getExecutionTenor());
         
         // Intermediary bank values are taken from the free-format instruction, including the ABA
         // routing number under intermediary_bank_aba.
         result.put("intermediary_bank", paymentInformation.getAdditional_instructions().getIntermediary_bank());
         result.put("intermediary_bank_aba", paymentInformation.getAdditional_instructions().getIntermediary_aba_routing_no());
         result.put("intermediary_bank_bic", paymentInformation.getAdditional_instructions().getIntermediary_bic());
         result.put("intermediary_bank_street", paymentInformation.getAdditional_instructions().getIntermediary_address());
         result.put("intermediary_bank_city", paymentInformation.getAdditional_instructions().getIntermediary_city());
         result.put("intermediary_bank_country", paymentInformation.getAdditional_instructions().getIntermediary_country_code());
         
         // Routing instructions are exported under intermediary_bank_instruction keys.
         result.put("intermediary_bank_instruction_1", paymentInformation.getAdditional_instructions().getRouting_instructions_1());
         result.put("intermediary_bank_instruction_2", paymentInformation.getAdditional_instructions().getRouting_instructions_2());
         result.put("intermediary_bank_instruction_3", paymentInformation.getAdditional_instructions().getRouting_instructions_3());
         result.put("intermediary_bank_instruction_4", paymentInformation.getAdditional_instructions().getRouting_instructions_4());
         result.put("intermediary_bank_instruction_5", paymentInformation.getAdditional_instructions().getRouting_instructions_5());
         result.put("intermediary_bank_instruction_6", paymentInformation.getAdditional_instructions().getRouting_instructions_6());

         // Payment details are exported under additional_detail keys.
         result.put("additional_detail_1", paymentInformation.getAdditional_instructions().getPayment_details_1());
         result.put("additional_detail_2", paymentInformation.getAdditional_instructions().getPayment_details_2());
         result.put("additional_detail_3", paymentInformation.getAdditional_instructions().getPayment_details_3());
         result.put("additional_detail_4", paymentInformation.getAdditional_instructions().getPayment_details_4());

      } 
      catch (Exception e) {
         // Any exception, JSON or otherwise, is wrapped with the back-office reference id so the
         // failing transfer can be identified.
         throw new GTPException("Unable to get the JSON representation of the Fund Tranfer: " + getBoRefId(), e);
      }
      return result;
   }
   
   
   /**
    * Builds the same kind of JSON as toJSON but picks its source by paysidecode, splits combined
    * city and country values, and turns amount format failures into empty strings. si is read only
    * in the empty-paysidecode branch, for receipts; a null si there ends in GTPException.
    */
   public JSONObject toJSONplusStandingInstructions(StandingInstructions si) throws GTPException {
	      JSONObject result = super.toJSON();
	      try {

	         // Keys put before the branch appear in the result whichever branch runs.
	         result.put("boTnxId", boTnxId);
	         result.put("ft_type", fundTransferType);

	         result.put("remarks", remarks);
	         result.put("debitAccountNumber", debitAccountNumber);
	         result.put("debitAccountName", debitAccountName);
	         result.put("beneficiaryName", getBeneficiaryName());
	         result.put("paysidecode", getPaysidecode());
	         
	         // Null or zero-length paysidecode selects the free-format instruction as source; for
	         // example, "" takes this branch and "X" takes the else branch.
	         if(this.getPaysidecode() == null || this.getPaysidecode().length() <= 0){
	        	 result.put("transferReference", transferReference);
		         result.put("transferAccountNumber", transferAccountNumber);
		         result.put("transferAccountName", transferAccountName);
		         result.put("transferCurrency", transferCurrency);
		         try{
		        	 // A NumberFormatException from the conversion yields an empty transferAmount
		        	 // instead of aborting, so the remaining keys are still exported; other
		        	 // exceptions still reach the outer catch.
		        	 result.put("transferAmount", ConvertTools.bigDecimalToAmountString(transferAmount, transferCurrency, getLanguage()));
		         }catch (NumberFormatException nfe)
		         {
		        	result.put("transferAmount", ""); 
		         }
		         result.put("paymentBeneficiaryAccount", paymentInformation.getAdditional_instructions().getBeneficiary_account());
		         result.put("paymentBeneficiaryAddress", paymentInformation.getAdditional_instructions().getBeneficiary_address());
		         result.put("paymentBeneficiaryName", paymentInformation.getAdditional_instructions().getBeneficiary_name());
		         // The beneficiary city value is exported as a second address line, while
		         // beneficiaryCity below is derived from the country value.
		         result.put("paymentBeneficiaryAddress2", paymentInformation.getAdditional_instructions().getBeneficiary_city());
		         
		         // the last characters of the value hold the country code, the rest the city
		         String _beneficiaryCountry = paymentInformation.getAdditional_instructions().getBeneficiary_country_code();
		         // A value longer than three characters is split: all but the last three
		         // characters become the city, the last two the country, and the character between
		         // them is dropped. For example, "LONDON GB" (9 characters) gives "LONDON" and
		         // "GB".
		         if(_beneficiaryCountry != null && _beneficiaryCountry.length() > 3){
		        	 result.put("beneficiaryCity", _beneficiaryCountry.substring(0, _beneficiaryCountry.length()-3));
			         result.put("beneficiaryCountry", _beneficiaryCountry.substring(_beneficiaryCountry.length()-2));
		         }
		         else{
		        	 // For three characters or fewer, including null, the same value goes into
		        	 // both keys; for example, "GB" gives city "GB" and country "GB".
		        	 result.put("beneficiaryCity", _beneficiaryCountry);
		        	 result.put("beneficiaryCountry", _beneficiaryCountry);
		         }
	
		         result.put("beneficiaryBank", paymentInformation.getAdditional_instructions().getBeneficiary_bank());
		         result.put("beneficiaryBankAddress", paymentInformation.getAdditional_instructions().getBeneficiary_bank_address());
		         result.put("beneficiaryBankCity", paymentInformation.getAdditional_instructions().getBeneficiary_bank_city());
		         result.put("beneficiaryBankRoutingNumber", paymentInformation.getAdditional_instructions().getBeneficiary_bank_routing_number());
		         result.put("beneficiaryBic", paymentInformation.getAdditional_instructions().getBeneficiary_bank_bic());
		         result.put("beneficiaryBankBranch", paymentInformation.getAdditional_instructions().getBeneficiary_bank_branch());
		         result.put("beneficiaryBankCountry", paymentInformation.getAdditional_instructions().getBeneficiary_bank_country_code());
		         
		         result.put("orderingCustName", paymentInformation.getAdditional_instructions().getOrdering_cust_name());
		         result.put("orderingCustAddress", paymentInformation.getAdditional_instructions().getOrdering_cust_address());
		         result.put("orderingCustCityState", paymentInformation.getAdditional_instructions().getOrdering_cust_citystate());
		         
		         final String orderingCustCountry = paymentInformation.getAdditional_instructions().getOrdering_cust_country();
		         // The key is added only for a non-empty value, and then holds the last
		         // space-separated token; for example, "UNITED KINGDOM GB" gives "GB".
		         if(StringUtils.isNotEmpty(orderingCustCountry)) {
		            final String[] ordering_country_array = orderingCustCountry.split(" ");
		            if(ordering_country_array.length > 0) {
		               result.put("orderingCustCountry", ordering_country_array[ordering_country_array.length-1]);
		            } else {
		               // split drops trailing empty strings, so a value made only of spaces yields
		               // an empty array and lands here with an empty country.
		               result.put("orderingCustCountry", "");
		            }
		         }
		         
		         result.put("orderingCustAccount", paymentInformation.getAdditional_instructions().getOrdering_cust_account());
		         result.put("swift_charges_type", paymentInformation.getAdditional_instructions().getSwift_charges_type());
	
		         result.put("paymentCurrency", paymentCurrency);
		         try{
		        	// Same fallback as for transferAmount: a format failure exports an empty
		        	// string.
		        	result.put("paymentAmount", ConvertTools.bigDecimalToAmountString(paymentAmount, paymentCurrency, getLanguage()));
		         }catch (NumberFormatException nfe)
		         {
		        	result.put("paymentAmount", ""); 
		         } 
		         // The rate has no such fallback, so a failure here aborts the whole method
		         // through the outer catch.
		         result.put("rate", ConvertTools.bigDecimalToRateString(rate, getLanguage()));
		         result.put("feeCurrency", feeCurrency);
		         result.put("feeAccount", feeAccount);
		         try{
		        	 // Fee amount uses the same empty-string fallback on NumberFormatException.
		        	 result.put("feeAmount", ConvertTools.bigDecimalToAmountString(feeAmount, feeCurrency, getLanguage()));
		         }catch (NumberFormatException nfe)
		         {
		        	result.put("feeAmount", ""); 
		         } 
		         result.put("executionDate", ConvertTools.timestampToDateString(executionDate, getLanguage()));
		         result.put("executionTenor", getExecutionTenor());
		         result.put("intermediary_bank", paymentInformation.getAdditional_instructions().getIntermediary_bank());
		         result.put("intermediary_bank_aba", paymentInformation.getAdditional_instructions().getIntermediary_aba_routing_no());
		         result.put("intermediary_bank_bic", paymentInformation.getAdditional_instructions().getIntermediary_bic());
		         result.put("intermediary_bank_street", paymentInformation.getAdditional_instructions().getIntermediary_address());
		         result.put("intermediary_bank_city", paymentInformation.getAdditional_instructions().getIntermediary_city());

		         final String intermediary_bank_country = paymentInformation.getAdditional_instructions().getIntermediary_country_code();
		         // Intermediary country follows the ordering-country rule: last space-separated
		         // token, empty for an all-space value, and no key for null or empty.
		         if(StringUtils.isNotEmpty(intermediary_bank_country)) {
		            final String[] intermediary_country_array = intermediary_bank_country.split(" ");
		            if(intermediary_country_array.length > 0) {
		               result.put("intermediary_bank_country", intermediary_country_array[intermediary_country_array.length-1]);
		            } else {
		               result.put("intermediary_bank_country", "");
		            }
		         }

		         result.put("intermediary_bank_instruction_1", paymentInformation.getAdditional_instructions().getRouting_instructions_1());
		         result.put("intermediary_bank_instruction_2", paymentInformation.getAdditional_instructions().getRouting_instructions_2());
		         result.put("intermediary_bank_instruction_3", paymentInformation.getAdditional_instructions().getRouting_instructions_3());
		         result.put("intermediary_bank_instruction_4", paymentInformation.getAdditional_instructions().getRouting_instructions_4());
		         result.put("intermediary_bank_instruction_5", paymentInformation.getAdditional_instructions().getRouting_instructions_5());
		         result.put("intermediary_bank_instruction_6", paymentInformation.getAdditional_instructions().getRouting_instructions_6());
	
		         result.put("additional_detail_1", paymentInformation.getAdditional_instructions().getPayment_details_1());
		         result.put("additional_detail_2", paymentInformation.getAdditional_instructions().getPayment_details_2());
		         result.put("additional_detail_3", paymentInformation.getAdditional_instructions().getPayment_details_3());
		         result.put("additional_detail_4", paymentInformation.getAdditional_instructions().getPayment_details_4());
		         // The only use of the si parameter; it must be non-null whenever paysidecode is
		         // empty.
		         result.put("receipts", si.getReceipts());

	         }else{
	        	 
	        	 // Flat-field branch: beneficiary, institution, ordering customer, intermediary
	        	 // and routing values come from the setter-filled fields, not from the free-format
	        	 // instruction.
	        	 result.put("beneficiaryName", getBeneficiaryName());
	        	 result.put("paysidecode", getPaysidecode());
	        	 result.put("beneficiaryAddress", beneficiaryAddress);
	             result.put("beneficiaryAddress2", beneficiaryCityState);
	             
	             // Same split rule as the other branch, but the city part goes under
	             // beneficiaryCityState. For example, "PARIS FR" gives "PARIS" and "FR", and a
	             // value of three characters or fewer fills both keys unchanged.
	             final String _beneficiaryCountry = beneficiaryCountry;
	             if(_beneficiaryCountry != null && _beneficiaryCountry.length() > 3){
	            	 result.put("beneficiaryCityState", beneficiaryCountry.substring(0, _beneficiaryCountry.length()-3));
			         result.put("beneficiaryCountry", beneficiaryCountry.substring(_beneficiaryCountry.length()-2));
		         }
		         else{
		        	 result.put("beneficiaryCityState", _beneficiaryCountry);
		        	
		        	 result.put("beneficiaryCountry", _beneficiaryCountry);
		         }
	             
	             
	             result.put("beneficiaryBICCodeSWIFT", beneficiaryBICCodeSWIFT);
	             result.put("beneficiaryAccountNumber", beneficiaryAccountNumber);
	             result.put("accountWithInstitutionName", accountWithInstitutionName);
	             result.put("accountWithInstitutionAddress", accountWithInstitutionAddress);
	             result.put("accountWithInstitutionCityState", accountWithInstitutionCityState);
	             result.put("accountWithInstitutionCountry", accountWithInstitutionCountry);
	             result.put("accountWithInstitutionBICcodeSWIFT", accountWithInstitutionBICcodeSWIFT);
	             result.put("accountWithInstitutionAccountNumber", accountWithInstitutionAccountNumber);
	             result.put("orderingCustomerName", orderingCustomerName);
	             result.put("orderingCustomerAddress", orderingCustomerAddress);
	             result.put("orderingCustomerCityState", orderingCustomerCityState);
	             result.put("orderingCustomerCountry", orderingCustomerCountry);
	             result.put("intermediaryBankName", intermediaryBankName);
	             result.put("intermediaryBankAddress", intermediaryBankAddress);
	             result.put("intermediaryBankCityState", intermediaryBankCityState);
	             result.put("intermediaryBankCountry", intermediaryBankCountry);
	             result.put("intermediaryBankBICcodeSWIFT", intermediaryBankBICcodeSWIFT);
	             result.put("intermediaryBankAccountNumber", intermediaryBankAccountNumber);
	             // intermediary_bank_aba takes the intermediary bank account number in this
	             // branch.
	             result.put("intermediary_bank_aba", intermediaryBankAccountNumber);
	             // The flat routing and payment detail fields reuse the key names the other branch
	             // fills from the free-format instruction, so readers see the same keys either
	             // way.
	             result.put("intermediary_bank_instruction_1", routing_instructions_1);
	             result.put("intermediary_bank_instruction_2", routing_instructions_2);
	             result.put("intermediary_bank_instruction_3", routing_instructions_3);
	             result.put("intermediary_bank_instruction_4", routing_instructions_4);
	             result.put("intermediary_bank_instruction_5", routing_instructions_5);
	             result.put("intermediary_bank_instruction_6", routing_instructions_6);
		
	             result.put("additional_detail_1", payment_details_1);
	             result.put("additional_detail_2", payment_details_2);
	             result.put("additional_detail_3", payment_details_3);
	             result.put("additional_detail_4", payment_details_4);
	             
	             // Even in this branch the charges type is read from the free-format instruction,
	             // so paymentInformation must still be non-null.
	             result.put("swift_charges_type", paymentInformation.getAdditional_instructions().getSwift_charges_type());
	             // Settlement account and means are exported only in this branch.
	             result.put("settlement_account", sacct);
	             result.put("settlement_means", smeans);
	             
	             result.put("paymentCurrency", paymentCurrency);
		         try{
		        	 // Payment and fee amounts keep the empty-string fallback on
		        	 // NumberFormatException here as well.
		        	 result.put("paymentAmount", ConvertTools.bigDecimalToAmountString(paymentAmount, paymentCurrency, getLanguage()));
		         }catch (NumberFormatException nfe)
		         {
		        	result.put("paymentAmount", ""); 
		         } 
		         // Unguarded rate conversion, as in the other branch.
		         result.put("rate", ConvertTools.bigDecimalToRateString(rate, getLanguage()));
		         result.put("feeCurrency", feeCurrency);
		         result.put("feeAccount", feeAccount);
		         try{
		        	 result.put("feeAmount", ConvertTools.bigDecimalToAmountString(feeAmount, feeCurrency, getLanguage()));
		         }catch (NumberFormatException nfe)
		         {
		        	result.put("feeAmount", ""); 
		         } 
		         result.put("executionDate", ConvertTools.timestampToDateString(executionDate, getLanguage()));
		         result.put("executionTenor", getExecutionTenor());
	         }
	      } 
	      catch (Exception e) {
	         // Wraps every remaining failure, including a null si, with the back-office reference
	         // id.
	         throw new GTPException("Unable to get the JSON representation of the Fund Tranfer: " + getBoRefId(), e);
	      }
	      return result;
	   }
}
