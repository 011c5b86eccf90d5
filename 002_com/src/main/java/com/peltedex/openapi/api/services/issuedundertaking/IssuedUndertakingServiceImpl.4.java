package com.peltedex.openapi.api.services.issuedundertaking;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.ExtensionAmount;
import com.peltedex.openapi.model.issuedundertaking.ExtensionOn;
import com.peltedex.openapi.model.issuedundertaking.ExtensionPeriod;
import com.peltedex.openapi.model.issuedundertaking.IncreaseDecrease;
import com.peltedex.openapi.model.issuedundertaking.Irregular;
import com.peltedex.openapi.model.issuedundertaking.IrregularList;
import com.peltedex.openapi.model.issuedundertaking.Payment;
import com.peltedex.openapi.model.issuedundertaking.Regular;
import com.peltedex.openapi.model.issuedundertaking.RollingExtension;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.common.MasterVariation;
import com.oblatro.portal.product.common.Variation;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Spring bean registered under the name "IUServiceImpl". It maps issued undertaking product files
 * to OpenAPI model objects, and every code decode uses the fixed "en" locale.
 */
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

    /**
     * Builds the CU rolling extension from the transaction file. Coded fields are decoded through
     * the N075, N076 and N077 tables, then hyphenated before the enum lookup.
     */
    private RollingExtension setTnxCuRollingExtension(IssuedUndertakingFile issuedUndertakingFile){
        RollingExtension rollingExtension =  new RollingExtension();
        // Enum fields are set only when their code is non-blank, so a blank code leaves that field
        // unset instead of being decoded. Plain values below are copied unconditionally.
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
            // The same N076 decode also fills rollingExtensionOn further down, so a change to this
            // mapping must be made in both places.
            rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N076",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
        }
        // Dates are written as year-month-day text with the fixed "en" locale, so the output does
        // not vary with the user's language.
        rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
        rollingExtension.setExtensionFor(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())){
            // The same N077 decode also fills rollingExtensionPeriod, so both enums must accept
            // the same hyphenated values.
            rollingExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N077",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
        }
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
            rollingExtension.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N076",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
        }
        // This copies the same cu_rolling_renew_for_nb value already set as extensionFor.
        rollingExtension.setRollingFrequency(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())){
            rollingExtension.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N077",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
        }
        rollingExtension.setDayInMonth(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
        rollingExtension.setNumberOfExtensions(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
        rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(),"en","yyyy-MM-dd"));
        rollingExtension.setDaysNotice(issuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())){
            rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N075",issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
        }
        rollingExtension.setCancellationNoticeDays(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
        // The cancellation narrative comes from the file itself, not from getIssuedUndertaking
        // like the other fields.
        rollingExtension.setCancellationNarrative(issuedUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
        return rollingExtension;
    }

    /**
     * Builds the CU payment from cu_cr_avl_by_code and the issuing bank type. A file that is
     * neither master nor transaction gets back a Payment with nothing set.
     */
    private Payment setCuPayment(ProductFile pf){
        Payment payment = new Payment();
        if(pf instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile master = (MasterIssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue())){
                payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",master.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
            }
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
                payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        if(pf instanceof TransactionProductFile){
            // Any TransactionProductFile passed in must also be an IssuedUndertakingFile, or this
            // cast throws ClassCastException.
            IssuedUndertakingFile transaction = (IssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue())){
                payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",transaction.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
            }
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
                payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        return payment;
    }

    /**
     * BG counterpart of setCuPayment. It reads cr_avl_by_code instead of the CU field, but uses
     * the same issuing bank type field.
     */
    private Payment setBgPayment(ProductFile pf){
        Payment payment = new Payment();
        if(pf instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile master = (MasterIssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getCr_avl_by_code().getStringValue())){
            	// The code is uppercased before the N053 lookup, which setCuPayment does not do,
            	// so a lower-case stored code still decodes here.
            	payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",master.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
            }
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
            	payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        if(pf instanceof TransactionProductFile){
            // Same precondition as setCuPayment: the file must be an IssuedUndertakingFile for
            // this cast to succeed.
            IssuedUndertakingFile transaction = (IssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getCr_avl_by_code().getStringValue())){
                payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",transaction.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
            }
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
                payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        return payment;
    }


    /**
     * Builds the CU increase/decrease block from the master or transaction CU variation list,
     * whichever type pf is.
     */
    private IncreaseDecrease setCounterIncreaseDecrease(ProductFile pf){
        IncreaseDecrease counter_increase_decrease = new IncreaseDecrease();

        if(pf instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile master = (MasterIssuedUndertakingFile) pf;
            Iterator<MasterVariation> ite = master.getCuVariationList().iterator();
            while (ite.hasNext()) {
                // Every pass overwrites the same fields, so after the loop the object holds the
                // values of the last variation in the list. An empty list leaves every field
                // unset.
                MasterVariation masterVariation = ite.next();
                if(StringUtils.isNotBlank(masterVariation.getType().getStringValue())){
                    counter_increase_decrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N443",masterVariation.getType().getStringValue()))));
                }
                // Only the exact string "Y" gives true; "y", blank or null all give false.
                counter_increase_decrease.setAdvise("Y".equals(masterVariation.getAdvise_flag().getStringValue())?true:false);
                counter_increase_decrease.setDaysNotice(masterVariation.getAdvise_reduction_days().getValue());
                // Unlike the blank checks elsewhere in this class, this tests only for null, so an
                // empty operation string still sets isRequired to true.
                counter_increase_decrease.setIsRequired(masterVariation.getOperation().getStringValue()!= null);
                // These helpers scan the whole CU variation list themselves, so each pass sets the
                // same result. With an empty list they are never called, and regular and irregular
                // stay unset.
                counter_increase_decrease.setRegular(setCuRegular(master));
                counter_increase_decrease.setIrregular(setMasterCuIrregular(master));
            }
        }

        if(pf instanceof TransactionProductFile){
            IssuedUndertakingFile transaction = (IssuedUndertakingFile) pf;
            Iterator<Variation> ite = transaction.getCuVariationList().iterator();
            while (ite.hasNext()) {
                Variation variation = ite.next();
                if(StringUtils.isNotBlank(variation.getType().getStringValue())){
                    counter_increase_decrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N443",variation.getType().getStringValue()))));
                }
                counter_increase_decrease.setAdvise("Y".equals(variation.getAdvise_flag().getStringValue())?true:false);
                counter_increase_decrease.setDaysNotice(variation.getAdvise_reduction_days().getValue());
                // As in the master branch, only null counts as absent here; an empty operation
                // string still makes isRequired true.
                counter_increase_decrease.setIsRequired(variation.getOperation().getStringValue()!=null);
                // These helpers rebuild from the full transaction CU list on every pass, so the
                // result does not depend on the current variation.
                counter_increase_decrease.setRegular(setCuRegular(transaction));
                counter_increase_decrease.setIrregular(setTnxCuIrregular(transaction));
            }
        }
        return counter_increase_decrease;
    }
    /**
     * Collects the "02" entries from the master file's CU variation list.
     */
    private IrregularList setMasterCuIrregular(MasterIssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<MasterVariation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            // Only variations typed "02" become entries. Each match adds one item in list order,
            // and no match gives an empty IrregularList rather than null.
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                // intValue drops any fraction, so a stored 12.75 becomes 12.
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }
    /**
     * Same as setMasterCuIrregular, but reads the main variation list instead of the CU list.
     */
    private IrregularList setMasterBgIrregular(MasterIssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<MasterVariation> ite = pf.getVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }
    /**
     * Collects the "02" entries from the transaction file's CU variation list.
     */
    private IrregularList setTnxCuIrregular(IssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<Variation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }
    /**
     * Same as setTnxCuIrregular, but reads the main variation list instead of the CU list.
     */
    private IrregularList setTnxBgIrregular(IssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<Variation> ite = pf.getVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }
    /**
     * Fills a Regular from the master file's CU variation list.
     */
    private Regular setCuRegular(MasterIssuedUndertakingFile pf){
        Regular regular = new Regular();
        Iterator<MasterVariation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            // Only "01" variations fill this object. If several match, the last one wins, and if
            // none match an empty Regular is returned.
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                // intValue drops any fraction, so a stored 12.75 becomes 12.
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }
    /**
     * Same as the master setCuRegular, but reads the main variation list.
     */
    private Regular setBgRegular(MasterIssuedUndertakingFile pf){
        Regular regular = new Regular();
        Iterator<MasterVariation> ite = pf.getVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }
    /**
     * Transaction-file overload; it reads Variation rather than MasterVariation entries from the
     * CU list.
     */
    private Regular setCuRegular(IssuedUndertakingFile pf){
        Regular regular = new Regular();
        Iterator<Variation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }

    /**
     * Transaction-file overload reading the main variation list.
     */
    private Regular setBgRegular(IssuedUndertakingFile issuedUndertakingFile){
        Regular regular = new Regular();
        Iterator<Variation> ite = issuedUndertakingFile.getVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }
}
