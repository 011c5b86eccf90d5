/*
 * Copies one StaticAccount record onto the beneficiary submission model.
 * getBeneficiaryDetailsResponse fills the submission's company, entity and product type, builds
 * the beneficiary details, appends one Items entry built by getAccountDetails to the caller's
 * list, and attaches the OtherDetails built by getOtherDetails. Flags held as strings become
 * booleans, with a missing flag read as "N" and "Y" matched without regard to case. The threshold
 * amount is formatted only when both amount and currency are present, and falls back to the raw
 * text when formatting throws.
 */
package com.peltedex.internal.api.beneficiaries.service;

import com.peltedex.openapi.api.payment.beneficiary.model.BeneficiarySubmission;
import com.peltedex.openapi.api.payment.beneficiary.model.BenficiaryDetails;
import com.peltedex.openapi.api.payment.beneficiary.model.Items;
import com.peltedex.openapi.api.payment.beneficiary.model.OtherDetails;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class StaticAccountBeneficiaryService {

  public static final String DRAFT_FEATURES = "DRAFT_FEATURES";
  /**
   * Held on the service instance, not per call: it starts null and is only assigned when an
   * account is marked default, so a value set by one call is still there for later calls whose
   * account is not.
   */
  private String defaultAccount = null;

  /**
   * Fills and returns the same submission object it is given. The caller's accountDetailsList is
   * appended to in place and set on the details, so a list reused across calls gathers one entry
   * per account. Most StaticAccount getters used here are dereferenced without a null check and
   * must return non-null fields.
   */
  public BeneficiarySubmission getBeneficiaryDetailsResponse(
      BeneficiarySubmission beneficiaries,
      List<Items> accountDetailsList,
      StaticAccount staticAccount,
      int compId) {

    // The numeric company id is stored as its decimal text, so 42 becomes "42".
    beneficiaries.setCompanyId(Integer.toString(compId));
    beneficiaries.setEntity(staticAccount.getEntity().getStringValue());
    beneficiaries.setProductType(staticAccount.getProduct_type().getStringValue());

    BenficiaryDetails beneDetails = new BenficiaryDetails();

    beneDetails.setBeneficiaryName(staticAccount.getCounterparty_name().getStringValue());
    // A null active flag counts as "N"; only "Y" or "y" marks the beneficiary active.
    String beneActFlag =
        staticAccount.getActive_flag() != null ? staticAccount.getActive_flag().getStringValue() : "N";
    beneDetails.isActiveBeneficiary("Y".equalsIgnoreCase(beneActFlag));

    beneDetails.setBeneficiaryAddress1(staticAccount.getAddress_line_1().getStringValue());

    beneDetails.setBeneficiaryAddress2(staticAccount.getAddress_line_2().getStringValue());

    beneDetails.setBeneficiaryAddress3(staticAccount.getAddress_line_3().getStringValue());

    beneDetails.setBeneficiaryDom(staticAccount.getDom().getStringValue());

    beneDetails.setBeneficiaryCountry(
        staticAccount.getBene_details_country().getStringValue());

    beneDetails.setPostalCode(
        staticAccount.getBene_details_postal_code().getStringValue());

    beneDetails.setCountry(staticAccount.getBeneficiary_country().getStringValue());

    String pabFlag =
        staticAccount.getPre_approved() != null ? staticAccount.getPre_approved().getStringValue() : "N";
    beneDetails.setPreApproved("Y".equalsIgnoreCase(pabFlag));

    // A missing amount or currency field yields null rather than throwing.
    String thresholdAmount =
        staticAccount.getThreshold_amt() != null ? staticAccount.getThreshold_amt().getStringValue() : null;
    String thresholdCurrency =
        staticAccount.getThreshold_cur_code() != null ? staticAccount.getThreshold_cur_code().getStringValue() : null;

    // Returns null unless both values are non-empty, so an amount of "1000" with a null currency
    // sets a null threshold amount.
    String formattedAmount = formatAmount(thresholdAmount, thresholdCurrency);

    beneDetails.setThresholdAmount(formattedAmount);
    beneDetails.setThresholdCurrency(thresholdCurrency);
    beneDetails.setCounterPartyName2(
        staticAccount.getCounterparty_name_2().getStringValue());
    beneDetails.setCounterPartyName3(
        staticAccount.getCounterparty_name_3().getStringValue());
    beneDetails.setCounterPartyNickname(
        staticAccount.getCounterparty_nickname().getStringValue());

    Items accountDetails = new Items();

    // getAccountDetails fills and returns the same Items instance passed in.
    accountDetails = getAccountDetails(accountDetails, staticAccount);

    accountDetailsList.add(accountDetails);

    beneDetails.setAccountDetails(accountDetailsList);

    OtherDetails otherDetails = new OtherDetails();
    otherDetails = getOtherDetails(otherDetails, staticAccount);
    beneDetails.setOtherDetails(otherDetails);

    // Only a default flag of "Y" (any case) replaces defaultAccount with this account number;
    // otherwise the earlier value is kept.
    if (staticAccount.getDefault_flag() != null
        && "Y".equalsIgnoreCase(staticAccount.getDefault_flag().getStringValue()))
      defaultAccount = staticAccount.getAccount_no().getStringValue();

    beneDetails.setDefaultAccount(defaultAccount);

    beneficiaries.setBenficiaryDetails(beneDetails);

    return beneficiaries;
  }

  /**
   * Copies account and bank fields from the record into the given Items and returns that same
   * instance. Plain getters are dereferenced directly, while most intermediary bank fields are
   * read from the record's object data and become null when absent.
   */
  public Items getAccountDetails(Items accountDetails, StaticAccount staticAccount) {
    accountDetails.setAccountNumber(staticAccount.getAccount_no().getStringValue());

    accountDetails.setAccountType(staticAccount.getAccount_type().getStringValue());

    accountDetails.setBeneficiaryCurrency(staticAccount.getCur_code().getStringValue());

    // The bank ISO code is the source for the IFSC code here and for the bank ISO and ISO codes
    // further down.
    accountDetails.setIfscCode(staticAccount.getBank_iso_code().getStringValue());

    accountDetails.setBankName(staticAccount.getBank_name().getStringValue());

    accountDetails.setBankAddress1(staticAccount.getBank_address_line_1().getStringValue());

    accountDetails.setBankAddress2(staticAccount.getBank_address_line_2().getStringValue());

    // For product type MUPS the bank dom value goes into the bank city; for every other type it
    // goes into the bank dom.
    if ("MUPS".equals(staticAccount.getProduct_type().getStringValue())) {
      accountDetails.setBankCity(staticAccount.getBank_dom().getStringValue());
    } else {
      accountDetails.setBankDom(staticAccount.getBank_dom().getStringValue());
    }

    // HVPS and HVXB take the CNAPS code from the object data field, which must exist here; all
    // other types take the bank code instead.
    if ("HVPS".equals(staticAccount.getProduct_type().getStringValue())
        || "HVXB".equals(staticAccount.getProduct_type().getStringValue())) {
      accountDetails.setCnapsBankCode(
          staticAccount.getObjectData().getField("cnaps_bank_code").getStringValue());
    } else {
      accountDetails.setBankCode(staticAccount.getBank_code().getStringValue());
    }

    accountDetails.setBranchName(staticAccount.getBranch_name().getStringValue());

    accountDetails.setBankCountry(staticAccount.getBank_country().getStringValue());

    accountDetails.setBankIsoCode(staticAccount.getBank_iso_code().getStringValue());

    accountDetails.setIsoCode(staticAccount.getBank_iso_code().getStringValue());

    accountDetails.setBranchAddress1(staticAccount.getBranch_address_line_1().getStringValue());

    accountDetails.setBranchAddress2(staticAccount.getBranch_address_line_2().getStringValue());

    accountDetails.setBranchDom(staticAccount.getBranch_dom().getStringValue());

    accountDetails.setBranchCode(staticAccount.getBrch_code().getStringValue());

    // Optional object data fields are null-checked, so an absent field leaves the property null
    // instead of throwing.
    accountDetails.setIntermediaryBankBic(staticAccount.getObjectData().getField("intermediary_bank_swift_bic_code") != null
        ? staticAccount.getObjectData().getField("intermediary_bank_swift_bic_code").getStringValue()
        : null);
    accountDetails.setIntermediaryBankName(staticAccount.getObjectData().getField("intermediary_bank_name") != null
        ? staticAccount.getObjectData().getField("intermediary_bank_name").getStringValue()
        : null);

    String intermediaryAdress = null;
    if (staticAccount.getObjectData().getField("intermediary_bank_address_line_1") != null) {
      if (staticAccount.getObjectData().getField("intermediary_bank_address_line_2") != null) {
        intermediaryAdress =
            staticAccount
                .getObjectData()
                .getField("intermediary_bank_address_line_1")
                .getStringValue()
                .concat("|")
                .concat(
                    staticAccount
                        .getObjectData()
                        .getField("intermediary_bank_address_line_2")
                        .getStringValue());
      } else {
        intermediaryAdress =
            staticAccount.getObjectData().getField("intermediary_bank_address_line_1").getStringValue();
      }
    }
    accountDetails.setIntermediaryBankAddress(intermediaryAdress);
    accountDetails.setIntermediaryBankCountry(staticAccount.getObjectData().getField("intermediary_bank_country") != null
        ? staticAccount.getObjectData().getField("intermediary_bank_country").getStringValue()
        : null);
    accountDetails.setIntermediaryBankDom(staticAccount.getObjectData().getField("intermediary_bank_dom") != null
        ? staticAccount.getObjectData().getField("intermediary_bank_dom").getStringValue()
        : null);
    accountDetails.setIntermediaryBankRouting(staticAccount.getInter_bank_routing_no().getStringValue());
    accountDetails.setBeneficiaryBankRouting(staticAccount.getBank_routing_no().getStringValue());
    accountDetails.setOrderingCustomerName(staticAccount.getOrdering_customer_name().getStringValue());
    accountDetails.setOrderingCustomerAddress(staticAccount.getOrdering_customer_address_1().getStringValue());
    accountDetails.setOrderingCustomerDom(staticAccount.getOrdering_customer_dom().getStringValue());
    accountDetails.setOrderingCustomerCountry(staticAccount.getOrdering_customer_country().getStringValue());
    accountDetails.setOrderingCustomerAccount(staticAccount.getOrdering_customer_act_no().getStringValue());
    accountDetails.setSwiftChargesType(accountDetails.getSwiftChargesType());
    // Runs for every product type and replaces any CNAPS code set above: the field value when
    // present, null otherwise.
    accountDetails.setCnapsBankCode(staticAccount.getObjectData().getField("cnaps_bank_code") != null
        ? staticAccount.getObjectData().getField("cnaps_bank_code").getStringValue()
        : null);

    // As with the beneficiary flag, a null account active flag counts as "N" and only "Y" in any
    // case marks the account active.
    String accountActFlag =
        staticAccount.getAccount_active_flag() != null
        ? staticAccount.getAccount_active_flag().getStringValue()
        : "N";
    accountDetails.isActiveAccount("Y".equalsIgnoreCase(accountActFlag));

    return accountDetails;
  }

  /**
   * Copies reference, contact, mailing, routing and payment text fields into the given
   * OtherDetails and returns that same instance; each getter is dereferenced without a null check.
   */
  public OtherDetails getOtherDetails(OtherDetails otherDetails, StaticAccount staticAccount) {
    otherDetails.setBeneficiaryId(staticAccount.getBeneficiary_id().getStringValue());
    otherDetails.setPayeeReference(staticAccount.getPayee_ref().getStringValue());
    otherDetails.setCustomerReference(staticAccount.getCust_ref().getStringValue());
    otherDetails.setEmail1(staticAccount.getEmail_1().getStringValue());
    otherDetails.setEmail2(staticAccount.getEmail_2().getStringValue());
    otherDetails.setFax(staticAccount.getFax().getStringValue());
    otherDetails.setContactNumber(staticAccount.getPhone().getStringValue());
    otherDetails.setMailingName(staticAccount.getMailing_name().getStringValue());
    otherDetails.setMailingAddress1(staticAccount.getMailing_address_line_1().getStringValue());
    otherDetails.setMailingAddress2(staticAccount.getMailing_address_line_2().getStringValue());
    otherDetails.setMailingAddress3(staticAccount.getMailing_address_line_3().getStringValue());
    otherDetails.setMailingAddress4(staticAccount.getMailing_address_line_4().getStringValue());
    otherDetails.setMailingAddress5(staticAccount.getMailing_address_line_5().getStringValue());
    otherDetails.setDescription(staticAccount.getDescription().getStringValue());
    otherDetails.setSpecialRoutingInstruction1(staticAccount.getSpecial_routing_1().getStringValue());
    otherDetails.setSpecialRoutingInstruction2(staticAccount.getSpecial_routing_2().getStringValue());
    otherDetails.setSpecialRoutingInstruction3(staticAccount.getSpecial_routing_3().getStringValue());
    otherDetails.setSpecialRoutingInstruction4(staticAccount.getSpecial_routing_4().getStringValue());
    otherDetails.setSpecialRoutingInstruction5(staticAccount.getSpecial_routing_5().getStringValue());
    otherDetails.setSpecialRoutingInstruction6(staticAccount.getSpecial_routing_6().getStringValue());
    otherDetails.setPaymentDetails1(staticAccount.getPayment_detail_1().getStringValue());
    otherDetails.setPaymentDetails1(staticAccount.getPayment_detail_1().getStringValue());
    otherDetails.setPaymentDetails1(staticAccount.getPayment_detail_1().getStringValue());
    otherDetails.setPaymentDetails1(staticAccount.getPayment_detail_1().getStringValue());
    // The format is passed through as returned by the record, without the getStringValue
    // conversion used for the other fields.
    otherDetails.setFormat(staticAccount.getFormat());

    return otherDetails;
  }

  /**
   * Formats only when both amount and currency are non-empty; otherwise returns null.
   */
  private String formatAmount(String thresholdAmount, String thresholdCurrency) {
    String formatedThresholdAmt = null;
    if (StringUtils.isNotEmpty(thresholdAmount) && StringUtils.isNotEmpty(thresholdCurrency)) {
      formatedThresholdAmt = getFormattedAmount(thresholdAmount, thresholdCurrency);
    }
    return formatedThresholdAmt;
  }

  /**
   * Parsing the amount as a double serves as a numeric check: a NumberFormatException, or any
   * exception from OpenAPIUtil, is caught and the raw amount is returned, so "12,50" comes back
   * unchanged. A whitespace-only amount skips the check and goes straight to OpenAPIUtil.
   */
  private String getFormattedAmount(String strAmount, String strCurrencyValue) {

    try {
      // Falls back to the raw amount if it is not numeric or cannot be formatted
      if (StringUtils.isNotBlank(strAmount)) {
        Double.parseDouble(strAmount);
      }
      return OpenAPIUtil.getFormattedAmount(strAmount, strCurrencyValue);
    } catch (Exception e) {
      return strAmount;
    }
  }
}
