package com.peltedex.openapi.api.services.issuedundertaking;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.Address;
import com.peltedex.openapi.model.issuedundertaking.Amount;
import com.peltedex.openapi.model.issuedundertaking.AmountAndCharges;
import com.peltedex.openapi.model.issuedundertaking.Beneficiary;
import com.peltedex.openapi.model.issuedundertaking.Charge;
import com.peltedex.openapi.model.issuedundertaking.Consortium;
import com.peltedex.openapi.model.issuedundertaking.CounterGeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.Tolerance;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

// Builds the counter-party, amount, charge, consortium, exposure, tolerance and beneficiary
// details of an issued undertaking from a product file.
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

    /**
     * Maps the counter-undertaking fields of a product file into CounterGeneralDetails. The two
     * type checks are separate ifs, not else-if. A file of neither type yields an empty object. If
     * a file matched both, the second block's values would replace the first's.
     */
    private CounterGeneralDetails setCounterGeneralDetails(ProductFile productfile) {
        CounterGeneralDetails counterGeneralDtls = new CounterGeneralDetails();
        if (productfile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productfile;
            // The form is set only when the sub-product code is non-blank; otherwise it stays
            // unset. The code is decoded against table N047 in English, upper-cased and passed
            // through addHyphen before the enum lookup.
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
                counterGeneralDtls.setFormOfUndertaking(CounterGeneralDetails.FormOfUndertakingEnum.fromValue(OpenAPIUtil
                        .addHyphen(Localization.getDecode("en", "N047", issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()).toUpperCase())));
            // Only the exact string "Y" counts as transferable. Null, blank, "y" or any other
            // value gives false, so the flag is always set.
            counterGeneralDtls.setIsTransferable("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_transfer_indicator().getStringValue()));
            // The transfer-conditions narrative is copied without a blank check, unlike the form
            // of undertaking above.
            counterGeneralDtls.setTransferConditions(issuedUndertakingFile.getNarrative_transfer_conditions_cu().getText().getValue());
            counterGeneralDtls.setConfirmation(setConfirmationDetails(issuedUndertakingFile));
            counterGeneralDtls.setGeneralDetails(setGeneralDetails(issuedUndertakingFile));
        }
        // Only IssuedUndertakingFile instances are expected under this check. Any other
        // TransactionProductFile fails the cast below with ClassCastException.
        if (productfile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productfile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
                counterGeneralDtls.setFormOfUndertaking(CounterGeneralDetails.FormOfUndertakingEnum.fromValue(OpenAPIUtil
                        .addHyphen(Localization.getDecode("en", "N047", issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()).toUpperCase())));
            counterGeneralDtls.setIsTransferable("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_transfer_indicator().getStringValue()));
            counterGeneralDtls.setTransferConditions(issuedUndertakingFile.getNarrative_transfer_conditions_cu().getText().getValue());
            counterGeneralDtls.setConfirmation(setConfirmationDetails(issuedUndertakingFile));
            counterGeneralDtls.setGeneralDetails(setGeneralDetails(issuedUndertakingFile));
        }
        return counterGeneralDtls;
    }

    /**
     * Fills amount, charges, narrative, tolerance and consortium from the cu_ fields. The same
     * separate type checks as in setCounterGeneralDetails apply.
     */
    private AmountAndCharges constructCounterAmountAndCharges(ProductFile productFile) {
        AmountAndCharges amountAndCharges = new AmountAndCharges();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            // Amount and currency are passed on as strings with no parsing or validation, so blank
            // values reach the output.
            amountAndCharges.setAmount(setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_amt().getStringValue(),
                    issuedUndertakingFile.getIssuedUndertaking().getCu_cur_code().getStringValue()));
            amountAndCharges.setCharge(setCuCharge(issuedUndertakingFile));
            amountAndCharges.setAdditionalAmountInformation(issuedUndertakingFile.getNarrative_additional_amount_cu().getText().getValue());
            amountAndCharges.setTolerance(setTolerance(issuedUndertakingFile));
            amountAndCharges.setConsortium(setCuConsortium(issuedUndertakingFile));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            amountAndCharges.setAmount(setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_amt().getStringValue(),
                    issuedUndertakingFile.getIssuedUndertaking().getCu_cur_code().getStringValue()));
            amountAndCharges.setCharge(setCuCharge(issuedUndertakingFile));
            amountAndCharges.setAdditionalAmountInformation(issuedUndertakingFile.getNarrative_additional_amount_cu().getText().getValue());
            amountAndCharges.setTolerance(setTolerance(issuedUndertakingFile));
            amountAndCharges.setConsortium(setCuConsortium(issuedUndertakingFile));
        }
        return amountAndCharges;
    }

    /**
     * Stores the amount text unchanged; for example, "1000.50" stays "1000.50", and the currency
     * code is not checked.
     */
    private Amount setAmount(String amtValue, String curCode) {
        Amount amount = new Amount();
        amount.setAmount(amtValue);
        amount.setCurrency(curCode);
        return amount;
    }

    /**
     * Reads the cu_ open and correspondent charge codes. The two type checks follow the same rules
     * as in setCounterGeneralDetails.
     */
    private Charge setCuCharge(ProductFile productFile) {
        Charge charge = new Charge();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            // Each payer is set only when its code is non-blank. The code is decoded through table
            // N017 in English and passed through addHyphen. Unlike the form of undertaking, it is
            // not upper-cased, so the decoded label must already match the enum value's case.
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))));
        }
        return charge;
    }

    /**
     * Same mapping as setCuCharge, but over the charge codes without the cu_ prefix.
     */
    private Charge setBgCharge(ProductFile productFile) {
        Charge charge = new Charge();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))));
        }
        return charge;
    }

    private Consortium setCuConsortium(ProductFile productFile) {
        Consortium consortium = new Consortium();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            // The consortium text is copied as is, so a blank value reaches the output unchanged.
            consortium.setConsortiumText(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium_details().getStringValue());
            // IsRequired stays unset when the flag is blank, so the output can tell "not given"
            // apart from false. Any non-blank value other than "Y" gives false.
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()))
                consortium.setIsRequired(("Y").equals(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()));
            consortium.setNetExposure(setCuNetExposure(issuedUndertakingFile));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            consortium.setConsortiumText(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium_details().getStringValue());
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()))
                consortium.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()));
            consortium.setNetExposure(setCuNetExposure(issuedUndertakingFile));
        }
        return consortium;
    }

    private Consortium setBgConsortium(ProductFile productFile) {
        Consortium consortium = new Consortium();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            // Blank or whitespace-only details become null here, unlike setCuConsortium, which
            // keeps them as they are.
            consortium.setConsortiumText(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()
                    : null);
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()))
                consortium.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()));
            consortium.setNetExposure(setBgNetExposure(issuedUndertakingFile));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            consortium.setConsortiumText(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()
                    : null);
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()))
                consortium.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()));
            consortium.setNetExposure(setBgNetExposure(issuedUndertakingFile));
        }
        return consortium;
    }

    /**
     * Currency and amount are copied as raw strings; nothing is converted or checked.
     */
    private Amount setCuNetExposure(ProductFile productFile) {
        Amount netExposure = new Amount();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_amt().getStringValue());
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_amt().getStringValue());
        }
        return netExposure;
    }

    /**
     * Same as setCuNetExposure, but over the net_exposure_ fields without the cu_ prefix.
     */
    private Amount setBgNetExposure(ProductFile productFile) {
        Amount netExposure = new Amount();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_amt().getStringValue());
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_amt().getStringValue());
        }
        return netExposure;
    }

    /**
     * Reads only the cu_ percentage fields. Each bound is set only when its field is non-blank;
     * otherwise it stays unset.
     */
    private Tolerance setTolerance(ProductFile productFile) {
        Tolerance tolerance = new Tolerance();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            // The value is parsed as a double and then cast to int, which truncates toward zero:
            // "10.9" becomes 10 and "-2.5" becomes -2. A non-numeric value throws
            // NumberFormatException. Values beyond the int range clamp to Integer.MAX_VALUE or
            // Integer.MIN_VALUE.
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()))
                tolerance.setMinPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()))
                tolerance.setMaxPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()))
                tolerance.setMinPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()))
                tolerance.setMaxPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()));
        }
        return tolerance;
    }

    /**
     * Name, short name, BEI code and address come from cu_beneficiary, and the contact comes from
     * cu_contact. The country comes from the issued undertaking's beneficiary_country field
     * instead.
     */
    private Beneficiary setCounterBeneDetails(ProductFile productFile) {
        Beneficiary beneficiaryDetails = new Beneficiary();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            beneficiaryDetails.setShortName(issuedUndertakingFile.getCu_beneficiary().getAbbv_name().getStringValue());
            beneficiaryDetails.setName(issuedUndertakingFile.getCu_beneficiary().getName().getStringValue());
            beneficiaryDetails.setBeiCode(issuedUndertakingFile.getCu_beneficiary().getBei_code().getStringValue());
            // The third address line is taken from getDom(), not from an address_line_3 field.
            beneficiaryDetails
                    .setAddress(setAddress(issuedUndertakingFile.getCu_beneficiary().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_beneficiary().getDom().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_4().getStringValue()));
            beneficiaryDetails.setCountry(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
            beneficiaryDetails.setContactName(issuedUndertakingFile.getCu_contact().getName().getStringValue());
            beneficiaryDetails.setContactAddress(
                    setContactAddress(issuedUndertakingFile.getCu_contact().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_contact().getDom().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_4().getStringValue()));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            beneficiaryDetails.setShortName(issuedUndertakingFile.getCu_beneficiary().getAbbv_name().getStringValue());
            beneficiaryDetails.setName(issuedUndertakingFile.getCu_beneficiary().getName().getStringValue());
            beneficiaryDetails.setBeiCode(issuedUndertakingFile.getCu_beneficiary().getBei_code().getStringValue());
            beneficiaryDetails
                    .setAddress(setAddress(issuedUndertakingFile.getCu_beneficiary().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_beneficiary().getDom().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_4().getStringValue()));
            beneficiaryDetails.setCountry(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
            beneficiaryDetails.setContactName(issuedUndertakingFile.getCu_contact().getName().getStringValue());
            beneficiaryDetails.setContactAddress(
                    setContactAddress(issuedUndertakingFile.getCu_contact().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_contact().getDom().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_4().getStringValue()));
        }
        return beneficiaryDetails;
    }

    /**
     * Copies the four lines by position; callers pass dom as line 3. Null or blank lines are
     * stored unchanged.
     */
    private Address setContactAddress(String addressLine1, String addressLine2, String addressLine3, String addressLine4) {
        Address address = new Address();
        address.setLine1(addressLine1);
        address.setLine2(addressLine2);
        address.setLine3(addressLine3);
        address.setLine4(addressLine4);
        return address;
    }
}
