package com.peltedex.openapi.api.services.issuedundertaking;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.ExtensionAmount;
import com.peltedex.openapi.model.issuedundertaking.ExtensionOn;
import com.peltedex.openapi.model.issuedundertaking.ExtensionPeriod;
import com.peltedex.openapi.model.issuedundertaking.RegularExtension;
import com.peltedex.openapi.model.issuedundertaking.RollingExtension;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Maps the renewal (extension) settings of an issued undertaking onto the OpenAPI RegularExtension
 * and RollingExtension models. Each mapper has a master-file form and a transaction-file form that
 * differ only in the source type, so keep each pair in step when a field is added.
 */
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService 
{

	private RegularExtension setMasterBgRegularExtension(MasterIssuedUndertakingFile masterIssueUndertakingFile) {
		RegularExtension regularECE = new RegularExtension();

		// Blank codes are skipped, so the enum field is left unset instead of being looked up from
		// an empty code.
		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue())){
			// The stored code is decoded to its English label and hyphenated before fromValue, so
			// the enum match depends on that label and not on the raw code or the caller's locale.
			// The period and amount blocks follow the same pattern with tables N077 and N075.
			regularECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));
		}

		// Timestamps are rendered as yyyy-MM-dd text with the English locale: a four-digit year,
		// then a two-digit month and day.
		regularECE.setCalendarDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		regularECE.setExtensionFor(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue())) {
			regularECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));
		}
		// Only the exact string "Y" yields true. "y", "N", blank or null all give false.
		regularECE.setAdviseExtension("Y".equals(masterIssueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		// Numeric values are copied as returned, with no blank or range check.
		regularECE.setDaysNotice(masterIssueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())){
			regularECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}

		// Cancellation notice days come from the rolling_ field here as well, so the regular and
		// rolling mappings share that source.
		regularECE.setCancellationNoticeDays(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularECE.setCancellationNarrative(masterIssueUndertakingFile.getNarrative_cancellation().getText().getValue());
		regularECE.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		
		return regularECE;
	}

	/**
	 * Same mapping as setMasterBgRegularExtension, read from a transaction file instead of a
	 * master file.
	 */
	private RegularExtension setTnxBgRegularExtension(IssuedUndertakingFile issueUndertakingFile) {
		RegularExtension regularECE = new RegularExtension();

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue())){
			regularECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));
		}

		regularECE.setCalendarDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		regularECE.setExtensionFor(issueUndertakingFile.getIssuedUndertaking().getRenew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue())) {
			regularECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));
		}
		regularECE.setAdviseExtension("Y".equals(issueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularECE.setDaysNotice(issueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())){
			regularECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}

		regularECE.setCancellationNoticeDays(issueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularECE.setCancellationNarrative(issueUndertakingFile.getNarrative_cancellation().getText().getValue());
		regularECE.setFinalExpiryDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		
		return regularECE;
	}

	/**
	 * Reads the cu_-prefixed counterparts of the fields used by setTnxBgRegularExtension, and
	 * narrative_cancellation_cu for the narrative.
	 */
	private RegularExtension setTnxCuRegularExtension(IssuedUndertakingFile issueUndertakingFile) {
		RegularExtension regularECE = new RegularExtension();

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue())){
			regularECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));
		}

		regularECE.setCalendarDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		regularECE.setExtensionFor(issueUndertakingFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue())) {
			regularECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));
		}
		regularECE.setAdviseExtension("Y".equals(issueUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularECE.setDaysNotice(issueUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())){
			regularECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		}

		regularECE.setCancellationNoticeDays(issueUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularECE.setCancellationNarrative(issueUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		regularECE.setFinalExpiryDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(),"en","yyyy-MM-dd"));
		
		return regularECE;
	}

	/**
	 * Rolling mapping over the cu_ fields. The rolling on-code, for-number and period each feed
	 * two model fields: the general extension field and its rolling counterpart.
	 */
	private RollingExtension setMasterCuRollingExtension(MasterIssuedUndertakingFile masterIssueUndertakingFile) {
		RollingExtension rollingECE = new RollingExtension();

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
			rollingECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
		}

		// The calendar date, days notice and amount code come from the non-rolling cu_ fields,
		// which setTnxCuRegularExtension also reads.
		rollingECE.setCalendarDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setExtensionFor(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())){
			rollingECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
		}

		// Same code and blank check as the ExtensionOn block above, decoded into the rolling enum.
		// Changing one source without the other lets the two model fields disagree.
		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
			rollingECE.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
		}

		// Same value as extensionFor above, so the two always match.
		rollingECE.setRollingFrequency(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())) {
			rollingECE.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
		}

		// Day in month and number of extensions are passed through unconditionally. An empty
		// source value is not filtered here.
		rollingECE.setDayInMonth(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
		rollingECE.setNumberOfExtensions(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
		rollingECE.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(),"en","yyyy-MM-dd"));   
		rollingECE.setDaysNotice(masterIssueUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())){
			rollingECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		}

		rollingECE.setCancellationNoticeDays(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		rollingECE.setCancellationNarrative(masterIssueUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		
		return rollingECE;
	}

	/**
	 * Rolling mapping over the rolling_-prefixed fields of a master file.
	 */
	private RollingExtension setMasterBgRollingExtension(MasterIssuedUndertakingFile masterIssueUndertakingFile) {
		RollingExtension rollingECE = new RollingExtension();

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())){
			rollingECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		// The calendar date, final expiry date, days notice and amount code come from the fields
		// the regular mapping also reads. Only the on-code, for-number, period, day in month and
		// extension count use rolling_ fields.
		rollingECE.setCalendarDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setExtensionFor(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())){
			rollingECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		// Mirrors the ExtensionOn block above so both on-values are decoded from one code.
		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())){
			rollingECE.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setRollingFrequency(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingECE.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		rollingECE.setDayInMonth(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingECE.setNumberOfExtensions(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		rollingECE.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setDaysNotice(masterIssueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		rollingECE.setCancellationNoticeDays(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		rollingECE.setCancellationNarrative(masterIssueUndertakingFile.getNarrative_cancellation().getText().getValue());

		return rollingECE;
	}

	/**
	 * Same mapping as setMasterBgRollingExtension, read from a transaction file instead of a
	 * master file.
	 */
	private RollingExtension setTnxBgRollingExtension(IssuedUndertakingFile issueUndertakingFile) {
		RollingExtension rollingECE = new RollingExtension();

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setCalendarDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setExtensionFor(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())){
			rollingECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())){
			rollingECE.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setRollingFrequency(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingECE.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		rollingECE.setDayInMonth(issueUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingECE.setNumberOfExtensions(issueUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		rollingECE.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setDaysNotice(issueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}

		rollingECE.setCancellationNoticeDays(issueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		rollingECE.setCancellationNarrative(issueUndertakingFile.getNarrative_cancellation().getText().getValue());
		
		return rollingECE;
	}

}
