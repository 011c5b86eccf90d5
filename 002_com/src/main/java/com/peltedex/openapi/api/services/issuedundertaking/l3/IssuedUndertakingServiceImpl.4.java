package com.peltedex.openapi.api.services.issuedundertaking.l3;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionAmount;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionOn;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionPeriod;
import com.peltedex.openapi.model.issuedundertaking.l3.IncreaseDecrease;
import com.peltedex.openapi.model.issuedundertaking.l3.Payment;
import com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.common.MasterVariation;
import com.oblatro.portal.product.common.Variation;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Registered under an explicit bean name, so name-based lookups must use this exact string.
 */
@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	/**
	 * Builds the rolling extension block from the master record. setTnxBgRollingExtension repeats
	 * the same field-for-field mapping for a transaction file. Any change here must be repeated
	 * there and in the counter version.
	 */
	private RollingExtension setMasterBgRollingExtension(MasterIssuedUndertakingFile masterIssuedUndertakingFile){
		RollingExtension rollingExtension = new RollingExtension();
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			// Every coded field follows the same chain: decode the stored code from a fixed
			// English table, pass it through addHyphen, then map the label to the enum with
			// fromValue. The lookup is always in English regardless of user locale, because
			// fromValue matches fixed labels. A blank code skips the chain and leaves that field
			// unset.
			rollingExtension.setExtensionOn(
					ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}
		
		// Dates are written with a four-digit year and two-digit month and day, separated by
		// hyphens, using the English locale.
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en",
				"yyyy-MM-dd"));
		rollingExtension.setExtensionFor(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(
					ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			// This carries the same N076 decode as extensionOn under a second property. Change
			// both together so the two stay equal.
			rollingExtension.setRollingExtensionOn(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));

		}
		
		// Same number as extensionFor, exposed under a second property name.
		rollingExtension.setRollingFrequency(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			// This mirrors extensionPeriod from the same code. Keep the two in step.
			rollingExtension.setRollingExtensionPeriod(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));

		}
		
		rollingExtension.setDayInMonth(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingExtension.setNumberOfExtensions(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en",
				"yyyy-MM-dd"));
		
		rollingExtension.setDaysNotice(masterIssuedUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(
					ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		
		rollingExtension.setCancellationNoticeDays(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		// The narrative comes from the file's own cancellation narrative, not from the undertaking
		// record.
		rollingExtension.setCancellationNarrative(masterIssuedUndertakingFile.getNarrative_cancellation().getText().getValue());
		
		
		return rollingExtension;
	}

	/**
	 * Transaction counterpart of setMasterBgRollingExtension. It reads the same non-prefixed
	 * fields and the same decode tables.
	 */
	private RollingExtension setTnxBgRollingExtension(IssuedUndertakingFile issuedUndertakingFile){
		RollingExtension rollingExtension = new RollingExtension();
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setExtensionOn(
					ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}
		
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en",
				"yyyy-MM-dd"));
		rollingExtension.setExtensionFor(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(
					ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setRollingExtensionOn(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));

		}
		
		rollingExtension.setRollingFrequency(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setRollingExtensionPeriod(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));

		}
		
		rollingExtension.setDayInMonth(issuedUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingExtension.setNumberOfExtensions(issuedUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en",
				"yyyy-MM-dd"));
		
		rollingExtension.setDaysNotice(issuedUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(
					ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		
		rollingExtension.setCancellationNoticeDays(issuedUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		rollingExtension.setCancellationNarrative(issuedUndertakingFile.getNarrative_cancellation().getText().getValue());
		
		
		return rollingExtension;
	}
	
	/**
	 * Counter-undertaking version of the transaction mapping. Every field read uses the cu_
	 * getters and the separate counter cancellation narrative, but the decode tables are the same
	 * as for the main undertaking.
	 */
	private RollingExtension setTnxCuRollingExtension(IssuedUndertakingFile issuedUndertakingFile){
		RollingExtension rollingExtension = new RollingExtension();
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())) {
			rollingExtension.setExtensionOn(
					ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
		}
		
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en",
				"yyyy-MM-dd"));
		rollingExtension.setExtensionFor(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(
					ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
		}
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())) {
			rollingExtension.setRollingExtensionOn(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));

		}
		
		rollingExtension.setRollingFrequency(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())) {
			rollingExtension.setRollingExtensionPeriod(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));

		}
		
		rollingExtension.setDayInMonth(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
		rollingExtension.setNumberOfExtensions(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
		
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en",
				"yyyy-MM-dd"));
		
		rollingExtension.setDaysNotice(issuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(
					ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		}
		
		rollingExtension.setCancellationNoticeDays(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		// Reads the counter-undertaking narrative, not the main one used by the other two
		// builders.
		rollingExtension.setCancellationNarrative(issuedUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		
		
		return rollingExtension;
	}
	
	/**
	 * Fills only creditAvailableBy and bankType. Both are set only when their code is non-blank.
	 * Credit availability uses the cu_ code, but bank type reads the main issuing bank type code.
	 */
	private Payment setCuPayment(ProductFile productFile) {
		Payment payment=new Payment();
		// The two instanceof checks are independent. A file that passes both would be filled
		// twice, and the second branch's values win.
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue())) {
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
								masterIssuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
					.getStringValue()))
				payment.setBankType(
						Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
								masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}

		if (productFile instanceof TransactionProductFile) {
			// Any TransactionProductFile passed here must also be an IssuedUndertakingFile, or
			// this cast throws ClassCastException. A file of neither checked type yields an empty
			// Payment.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
						issuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))
				payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
						issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}
		
		return payment;
	}
	
	/**
	 * Main undertaking version of setCuPayment. It differs only in reading the non-prefixed credit
	 * code and upper-casing it before decoding.
	 */
	private Payment setBgPayment(ProductFile productFile) {
		Payment payment=new Payment();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue())) {
				// The stored code is upper-cased before the N053 lookup, so lower-case codes
				// decode the same as upper-case ones. The counter-undertaking version passes its
				// code through unchanged.
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
						masterIssuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
			}
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))
				payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
						masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}

		if (productFile instanceof TransactionProductFile) {
			// Same precondition as in setCuPayment: a TransactionProductFile that is not an
			// IssuedUndertakingFile makes this cast throw.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue()))
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
						issuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))
				payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
						issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}
		
		return payment;
	}
	
	/**
	 * Builds the counter-undertaking increase/decrease block from the cu variation list of either
	 * a master or a transaction file.
	 */
	private IncreaseDecrease setCounterIncreaseDecrease(ProductFile productFile) {
		IncreaseDecrease increaseDecrease=new IncreaseDecrease();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// Each pass overwrites every field, so the result reflects only the last variation in
			// the list. An empty list returns an IncreaseDecrease with nothing set. If the last
			// variation's type is blank, the type left over from an earlier variation stays.
			Iterator<MasterVariation> ite=masterIssuedUndertakingFile.getCuVariationList().iterator();
			while(ite.hasNext()) {
				MasterVariation next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				// Only an exact "Y" counts as advised. Null, lower case or any other value gives
				// false.
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				// This is true whenever the operation string is non-null, including an empty
				// string. It does not use isNotBlank like the type check above.
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				// Regular and irregular are rebuilt from the whole file on every iteration, not
				// from the current variation. The values from the final pass are the ones kept.
				increaseDecrease.setRegular(setCuRegular(masterIssuedUndertakingFile));
				increaseDecrease.setIrregular(setMasterCuIrregular(masterIssuedUndertakingFile));
			}
		}
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			// Same last-one-wins rule as the master branch. This branch reads the transaction's
			// counter variations and builds irregular from the transaction file.
			Iterator<Variation> ite=issuedUndertakingFile.getCuVariationList().iterator();
			while(ite.hasNext()) {
				Variation next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setCuRegular(issuedUndertakingFile));
				increaseDecrease.setIrregular(setTnxCuIrregular(issuedUndertakingFile));
			}
			// Returns early for transaction files. A file matching neither type falls through to
			// the empty object below.
			return increaseDecrease;
		}
		
		return increaseDecrease;
	}
	
}
