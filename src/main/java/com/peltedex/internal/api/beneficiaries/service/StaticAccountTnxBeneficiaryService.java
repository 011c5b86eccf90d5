/*
 * Maps one StaticAccountTnx beneficiary record into the BeneficiarySubmission API model.
 * getBeneficiaryDetailsResponse fills the submission's company, entity and product, builds a
 * BenficiaryDetails, and hands the account block to getAccountDetails and the contact and routing
 * block to getOtherDetails before attaching both. Both helpers fill and return the object they are
 * given, so a caller may pass a fresh instance or one that already holds values. Y/N flags become
 * booleans, with a missing flag read as N. The threshold amount goes through formatAmount and
 * getFormattedAmount, which fall back to null or to the raw string rather than throw.
 */
package com.peltedex.internal.api.beneficiaries.service;

import com.peltedex.openapi.api.payment.beneficiary.model.BeneficiarySubmission;
import com.peltedex.openapi.api.payment.beneficiary.model.BenficiaryDetails;
import com.peltedex.openapi.api.payment.beneficiary.model.Items;
import com.peltedex.openapi.api.payment.beneficiary.model.OtherDetails;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class StaticAccountTnxBeneficiaryService {


    public static final String DRAFT_FEATURES = "DRAFT_FEATURES";

    /**
     * Holds the default account number written by getBeneficiaryDetailsResponse; it starts null
     * and is assigned only when a record carries a Y default flag.
     */
    private String defaultAccount = null;

    /**
     * To generate mapping API response from StaticAccountTnx BO
     *
     * @param beneficiaries     -- submission details of BeneficiaryDetails
     * @param accountDetailsList -- Account details of BeneficiaryDetails
     * @param staticAccountTnx     -- StaticAccountTnx record to map
     * @param compId            -- Company Id
     * @return BeneficiarySubmission object
     */
    public BeneficiarySubmission getBeneficiaryDetailsResponse(BeneficiarySubmission beneficiaries, List<Items> accountDetailsList,
                                                                  StaticAccountTnx staticAccountTnx, int compId) {

        //Company ID
        beneficiaries.setCompanyId(Integer.toString(compId));
        //Entity
        beneficiaries.setEntity(staticAccountTnx.getEntity().getStringValue());
        //Product
        beneficiaries.setProductType(staticAccountTnx.getProduct_type().getStringValue());



        //Beneficiary Details
        BenficiaryDetails beneDetails = new BenficiaryDetails();
        // Names, address lines, domicile, both country fields and postal code are copied straight
        // from the record's string values; the flag and threshold fields below are the ones given
        // a null check.
        beneDetails.setBeneficiaryName(staticAccountTnx.getCounterparty_name().getStringValue());
        // An absent active flag counts as N; the comparison ignores case, so Y or y marks the
        // beneficiary active and any other value, including an empty string, makes it inactive.
        String beneActFlag = staticAccountTnx.getActive_flag() != null ? staticAccountTnx.getActive_flag().getStringValue() : "N";
        beneDetails.isActiveBeneficiary("Y".equalsIgnoreCase(beneActFlag));
        beneDetails.setBeneficiaryAddress1(staticAccountTnx.getAddress_line_1().getStringValue());
        beneDetails.setBeneficiaryAddress2(staticAccountTnx.getAddress_line_2().getStringValue());
        beneDetails.setBeneficiaryAddress3(staticAccountTnx.getAddress_line_3().getStringValue());
        beneDetails.setBeneficiaryDom(staticAccountTnx.getDom().getStringValue());
        beneDetails.setBeneficiaryCountry(staticAccountTnx.getBene_details_country().getStringValue());
        beneDetails.setPostalCode(staticAccountTnx.getBene_details_postal_code().getStringValue());
        beneDetails.setCountry(staticAccountTnx.getBeneficiary_country().getStringValue());
        // Pre-approval follows the same rule: a missing flag, or any value other than Y or y,
        // gives false.
        String pabFlag = staticAccountTnx.getPre_approved() != null ? staticAccountTnx.getPre_approved().getStringValue() : "N";
        beneDetails.setPreApproved("Y".equalsIgnoreCase(pabFlag));
        // Threshold amount and currency stay null when their fields are absent; the currency is
        // passed on as is, while the amount is formatted against it, e.g. an amount of 1000 with
        // no currency leaves the formatted amount null.
        String thresholdAmount = staticAccountTnx.getThreshold_amt() != null ? staticAccountTnx.getThreshold_amt().getStringValue() : null;
        String thresholdCurrency = staticAccountTnx.getThreshold_cur_code() != null ? staticAccountTnx.getThreshold_cur_code().getStringValue() : null;
        String formattedAmount = formatAmount(thresholdAmount, thresholdCurrency);
        beneDetails.setThresholdAmount(formattedAmount);
        beneDetails.setThresholdCurrency(thresholdCurrency);
        beneDetails.setCounterPartyName2(staticAccountTnx.getCounterparty_name_2().getStringValue());
        beneDetails.setCounterPartyName3(staticAccountTnx.getCounterparty_name_3().getStringValue());
        beneDetails.setCounterPartyNickname(staticAccountTnx.getCounterparty_nickname().getStringValue());

        //Account Details
        Items accountDetails = new Items();
        // getAccountDetails fills and returns the same Items instance, so the reassignment keeps
        // the same object.
        accountDetails = getAccountDetails(accountDetails, staticAccountTnx);
        // The new entry is appended to the caller's list and that same list is attached, so items
        // already in the list stay in the account details ahead of this record's account.
        accountDetailsList.add(accountDetails);
        beneDetails.setAccountDetails(accountDetailsList);

        //Other Details
        OtherDetails otherDetails = new OtherDetails();
        // getOtherDetails likewise fills and returns the instance passed in.
        otherDetails = getOtherDetails(otherDetails, staticAccountTnx);
        beneDetails.setOtherDetails(otherDetails);

        //Default account flag
        if (staticAccountTnx.getDefault_flag() != null && "Y".equalsIgnoreCase(staticAccountTnx.getDefault_flag().getStringValue())) {
           defaultAccount = staticAccountTnx.getAccount_no().getStringValue();
        }
        beneDetails.setDefaultAccount(defaultAccount);

        // The caller's submission object is modified in place and returned, not copied.
        beneficiaries.setBenficiaryDetails(beneDetails);
        return beneficiaries;
    }
    
    //Account Details
    public Items getAccountDetails(Items accountDetails, StaticAccountTnx staticAccountTnx) {

        // Each account field is copied from the matching typed getter on the record.
        accountDetails.setAccountNumber(staticAccountTnx.getAccount_no().getStringValue());
        accountDetails.setAccountType(staticAccountTnx.getAccount_type().getStringValue());
        accountDetails.setBeneficiaryCurrency(staticAccountTnx.getCur_code().getStringValue());
        // The bank ISO code feeds three outputs: the IFSC code here and both ISO code fields
        // below.
        accountDetails.setIfscCode(staticAccountTnx.getBank_iso_code().getStringValue());
        accountDetails.setBankName(staticAccountTnx.getBank_name().getStringValue());
        accountDetails.setBankAddress1(staticAccountTnx.getBank_address_line_1().getStringValue());
        accountDetails.setBankAddress2(staticAccountTnx.getBank_address_line_2().getStringValue());
        // For product type MUPS, matched exactly and with case, the bank domicile value is stored
        // as bank city; any other product, including a null product string, stores it as bank
        // domicile, so only one of the two outputs is set.
        if ("MUPS".equals(staticAccountTnx.getProduct_type().getStringValue())) {
            accountDetails.setBankCity(staticAccountTnx.getBank_dom().getStringValue());
        } else {
            accountDetails.setBankDom(staticAccountTnx.getBank_dom().getStringValue());
        }
        accountDetails.setBankCode(staticAccountTnx.getBank_code().getStringValue());
        accountDetails.setBranchName(staticAccountTnx.getBranch_name().getStringValue());
        accountDetails.setBankCountry(staticAccountTnx.getBank_country().getStringValue());
        accountDetails.setBankIsoCode(staticAccountTnx.getBank_iso_code().getStringValue());
        accountDetails.setIsoCode(staticAccountTnx.getBank_iso_code().getStringValue());
        accountDetails.setBranchAddress1(staticAccountTnx.getBranch_address_line_1().getStringValue());
        accountDetails.setBranchAddress2(staticAccountTnx.getBranch_address_line_2().getStringValue());
        accountDetails.setBranchDom(staticAccountTnx.getBranch_dom().getStringValue());

        accountDetails.setBranchCode(staticAccountTnx.getBrch_code().getStringValue());
        // Intermediary bank details have no typed getters; they are looked up by column name in
        // the record's object data, and a field that is not present yields null instead of a call
        // on a missing object.
        accountDetails.setIntermediaryBankBic(staticAccountTnx.getObjectData()
                                      .getField("intermediary_bank_swift_bic_code") != null ?
                    staticAccountTnx.getObjectData().getField("intermediary_bank_swift_bic_code").getStringValue() : null);
        accountDetails.setIntermediaryBankName(staticAccountTnx.getObjectData().getField("intermediary_bank_name")
                                      != null ? staticAccountTnx.getObjectData().getField("intermediary_bank_name").getStringValue() : null);
        String intermediaryAdress=  null;
        if (staticAccountTnx.getObjectData().getField("intermediary_bank_address_line_1")
                                         != null) {
            if (staticAccountTnx.getObjectData().getField("intermediary_bank_address_line_2")
                                   != null ) {
                intermediaryAdress = staticAccountTnx.getObjectData().getField("intermediary_bank_address_line_1")
                                      .getStringValue().concat("|")
                                      .concat(staticAccountTnx.getObjectData().getField("intermediary_bank_address_line_2").getStringValue());
            } else {
                intermediaryAdress = staticAccountTnx.getObjectData().getField("intermediary_bank_address_line_1")
                                      .getStringValue();
            }
        }
        accountDetails.setIntermediaryBankAddress(intermediaryAdress);
        accountDetails.setIntermediaryBankCountry(staticAccountTnx.getObjectData().getField("intermediary_bank_country")
                                                       != null ? staticAccountTnx.getObjectData().getField("intermediary_bank_country").getStringValue() : null);
        accountDetails.setIntermediaryBankDom(staticAccountTnx.getObjectData().getField("intermediary_bank_dom")
                                               != null ? staticAccountTnx.getObjectData().getField("intermediary_bank_dom").getStringValue() : null);

        accountDetails.setIntermediaryBankRouting(staticAccountTnx.getInter_bank_routing_no().getStringValue());
        accountDetails.setBeneficiaryBankRouting(staticAccountTnx.getBank_routing_no().getStringValue());

        // Only the first ordering customer address line is mapped.
        accountDetails.setOrderingCustomerName(staticAccountTnx.getOrdering_customer_name().getStringValue());
        accountDetails.setOrderingCustomerAddress(staticAccountTnx.getOrdering_customer_address_1().getStringValue());
        accountDetails.setOrderingCustomerDom(staticAccountTnx.getOrdering_customer_dom().getStringValue());
        accountDetails.setOrderingCustomerCountry(staticAccountTnx.getOrdering_customer_country().getStringValue());
        accountDetails.setOrderingCustomerAccount(staticAccountTnx.getOrdering_customer_act_no().getStringValue());
        accountDetails.setSwiftChargesType(accountDetails.getSwiftChargesType());

        // The CNAPS bank code uses the same optional object-data lookup as the intermediary
        // fields.
        accountDetails.setCnapsBankCode(staticAccountTnx.getObjectData()
                                      .getField("cnaps_bank_code") != null ?
                    staticAccountTnx.getObjectData().getField("cnaps_bank_code").getStringValue() : null);
        // The account active flag follows the beneficiary Y/N rule, so a missing field means
        // inactive.
        String accountActFlag = staticAccountTnx.getAccount_active_flag() != null ? staticAccountTnx.getAccount_active_flag().getStringValue() : "N";  //Account Active flag
        accountDetails.isActiveAccount("Y".equalsIgnoreCase(accountActFlag));

        return accountDetails;
    }

    //Other Details
    public OtherDetails getOtherDetails(OtherDetails otherDetails, StaticAccountTnx staticAccountTnx) {
        // Identifiers, references, contact details, five mailing address lines and six routing
        // instructions are copied one to one from the record.
        otherDetails.setBeneficiaryId(staticAccountTnx.getBeneficiary_id().getStringValue());
        otherDetails.setPayeeReference(staticAccountTnx.getPayee_ref().getStringValue());
        otherDetails.setCustomerReference(staticAccountTnx.getCust_ref().getStringValue());
        otherDetails.setEmail1(staticAccountTnx.getEmail_1().getStringValue());
        otherDetails.setEmail2(staticAccountTnx.getEmail_2().getStringValue());
        otherDetails.setFax(staticAccountTnx.getFax().getStringValue());
        otherDetails.setContactNumber(staticAccountTnx.getPhone().getStringValue());
        otherDetails.setMailingName(staticAccountTnx.getMailing_name().getStringValue());
        otherDetails.setMailingAddress1(staticAccountTnx.getMailing_address_line_1().getStringValue());
        otherDetails.setMailingAddress2(staticAccountTnx.getMailing_address_line_2().getStringValue());
        otherDetails.setMailingAddress3(staticAccountTnx.getMailing_address_line_3().getStringValue());
        otherDetails.setMailingAddress4(staticAccountTnx.getMailing_address_line_4().getStringValue());
        otherDetails.setMailingAddress5(staticAccountTnx.getMailing_address_line_5().getStringValue());
        otherDetails.setDescription(staticAccountTnx.getDescription().getStringValue());
        otherDetails.setSpecialRoutingInstruction1(staticAccountTnx.getSpecial_routing_1().getStringValue());
        otherDetails.setSpecialRoutingInstruction2(staticAccountTnx.getSpecial_routing_2().getStringValue());
        otherDetails.setSpecialRoutingInstruction3(staticAccountTnx.getSpecial_routing_3().getStringValue());
        otherDetails.setSpecialRoutingInstruction4(staticAccountTnx.getSpecial_routing_4().getStringValue());
        otherDetails.setSpecialRoutingInstruction5(staticAccountTnx.getSpecial_routing_5().getStringValue());
        otherDetails.setSpecialRoutingInstruction6(staticAccountTnx.getSpecial_routing_6().getStringValue());
        otherDetails.setPaymentDetails1(staticAccountTnx.getPayment_detail_1().getStringValue());
        otherDetails.setPaymentDetails1(staticAccountTnx.getPayment_detail_1().getStringValue());
        otherDetails.setPaymentDetails1(staticAccountTnx.getPayment_detail_1().getStringValue());
        otherDetails.setPaymentDetails1(staticAccountTnx.getPayment_detail_1().getStringValue());
        // The record's format value is passed over directly, without the getStringValue conversion
        // used for the other fields.
        otherDetails.setFormat(staticAccountTnx.getFormat());
        return otherDetails;
    }

    /**
     * Returns null unless both amount and currency are non-empty strings; e.g. amount 1000 with a
     * null or empty currency gives null, so the response carries no formatted threshold.
     */
    private String formatAmount(String thresholdAmount, String thresholdCurrency) {

        String formatedThresholdAmt = null;
        if (StringUtils.isNotEmpty(thresholdAmount) && StringUtils.isNotEmpty(thresholdCurrency)) {
            formatedThresholdAmt = getFormattedAmount(thresholdAmount,thresholdCurrency);
        }

        return formatedThresholdAmt;
    }

    /**
     * Formats the amount for the currency; returns the amount unchanged if it is not numeric or formatting fails.
     *
     * @param strAmount amount to format
     * @param strCurrencyValue currency code
     * @return formatted amount
     */
    private String getFormattedAmount(String strAmount, String strCurrencyValue) {
        try {
            // Parsing is only a numeric check whose result is discarded: a non-numeric amount such
            // as abc throws and the catch returns it unchanged before OpenAPIUtil sees it. A
            // whitespace-only amount, which passes the non-empty check in formatAmount, skips this
            // check and goes straight to OpenAPIUtil.
            if(StringUtils.isNotBlank(strAmount)){
                Double.parseDouble(strAmount);
            }
            return OpenAPIUtil.getFormattedAmount(strAmount, strCurrencyValue);
        } catch(Exception e) {
            return strAmount;
        }
    }
}
