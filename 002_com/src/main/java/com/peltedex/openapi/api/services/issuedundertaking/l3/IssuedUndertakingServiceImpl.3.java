package com.peltedex.openapi.api.services.issuedundertaking.l3;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.l3.Extension;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionAmount;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionOn;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionPeriod;
import com.peltedex.openapi.model.issuedundertaking.l3.RegularExtension;
import com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Maps stored issued undertaking data to the OpenAPI extension model. Counter-undertaking methods
 * read the cu_-prefixed fields and the counter-undertaking cancellation narrative. Bank guarantee
 * methods read the unprefixed fields and the plain cancellation narrative.
 */
@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	// Exclusive to Counter-Undertaking
	/**
	 * Method used to set request Extension object for Counter-Undertaking product
	 *
	 * @param productFile - {@link ProductFile}
	 * @return {@link Extension}
	 */
	private Extension setExtension(ProductFile productFile) {
		// Builds the counter-undertaking extension from either a master file or a transaction
		// file. Both paths apply the same mapping to the cu_ fields.
		Extension extension = new Extension();
		// The two type checks are independent ifs. When the file matches neither, the returned
		// Extension has no flag, basis or sub-object set.
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			// Only the exact string "Y" yields true; "N", lowercase "y", blank or any other value
			// yields false.
			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));
			// A blank renewal type leaves the basis unset, so neither the regular nor the rolling
			// block below is filled. A non-blank code is decoded in English through table N442 and
			// passed through addHyphen before the enum lookup, so the decoded text must match an
			// ExtensionBasisEnum value.
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));

			// Regular and rolling exclude each other because the basis holds one enum value, so at
			// most one sub-object is populated. These checks must stay after the basis is set, or
			// both stay empty.
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setMasterCuRegularExtension(masterIssuedUndertakingFile));

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setMasterCuRollingExtension(masterIssuedUndertakingFile));
		}
		if (productFile instanceof TransactionProductFile) {
			// A TransactionProductFile reaching this branch must also be an IssuedUndertakingFile,
			// or the cast throws ClassCastException.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setTnxCuRegularExtension(issuedUndertakingFile));

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setTnxCuRollingExtension(issuedUndertakingFile));
		}

		return extension;
	}



	// Exclusive to Bank Guarantee
	/**
	 * Method used to set request Extension object for Bank Guarantee product
	 *
	 * @param productFile - {@link ProductFile}
	 * @return {@link Extension}
	 */
	private Extension setBgExtension(ProductFile productFile) {
		// Applies the same mapping as setExtension, over the bank guarantee fields without the cu_
		// prefix.
		Extension extension = new Extension();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setMasterBgRegularExtension(masterIssuedUndertakingFile));

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setMasterBgRollingExtension(masterIssuedUndertakingFile));
		}
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setTnxBgRegularExtension(issuedUndertakingFile));

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setTnxBgRollingExtension(issuedUndertakingFile));
		}

		return extension;
	}

	// Exclusive to Counter-Undertaking
	private RegularExtension setMasterCuRegularExtension(MasterIssuedUndertakingFile masterIUFile) {
		// Each coded field is decoded only when non-blank, so a blank code leaves the matching
		// enum unset instead of attempting a lookup. Numeric and date fields are copied without
		// that check.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));

		// The pattern yyyy-MM-dd in the English locale gives a zero-padded four-digit year,
		// two-digit month and two-digit day joined by hyphens.
		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(masterIUFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));

		// Advise extension is true only for "Y".
		regularExtension.setAdviseExtension("Y".equals(masterIUFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(masterIUFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));

		// Cancellation notice days are read from the rolling cancellation days field.
		regularExtension.setCancellationNoticeDays(masterIUFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(masterIUFile.getNarrative_cancellation_cu().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIUFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}
	
	// Exclusive to Bank Guarantee
	private RegularExtension setMasterBgRegularExtension(MasterIssuedUndertakingFile masterIUFile) {
		// Bank guarantee counterpart of the master counter-undertaking mapping, over the
		// unprefixed fields and the plain cancellation narrative.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));

		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(masterIUFile.getIssuedUndertaking().getRenew_for_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));

		regularExtension.setAdviseExtension("Y".equals(masterIUFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(masterIUFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", masterIUFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));

		regularExtension.setCancellationNoticeDays(masterIUFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(masterIUFile.getNarrative_cancellation().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIUFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}

	// Exclusive to Bank Guarantee
	private RegularExtension setTnxBgRegularExtension(IssuedUndertakingFile iuFile) {
		// Transaction-file version of the bank guarantee regular mapping; each output reads the
		// same field as the master version.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", iuFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));

		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				iuFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(iuFile.getIssuedUndertaking().getRenew_for_nb().getValue());
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", iuFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));

		regularExtension.setAdviseExtension("Y".equals(iuFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(iuFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", iuFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));

		regularExtension.setCancellationNoticeDays(iuFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(iuFile.getNarrative_cancellation().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(iuFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}
	
	// Exclusive to Counter Undertaking
	/**
	 * Method used to set Regular Extension request object
	 *
	 * @param iuFile
	 */
	private RegularExtension setTnxCuRegularExtension(IssuedUndertakingFile iuFile) {
		// Transaction-file version of the counter-undertaking regular mapping; each output reads
		// the same field as the master version.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", iuFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));

		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				iuFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(iuFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", iuFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));

		regularExtension.setAdviseExtension("Y".equals(iuFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(iuFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", iuFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));

		regularExtension.setCancellationNoticeDays(iuFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(iuFile.getNarrative_cancellation_cu().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(iuFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}
	
	// Exclusive to Counter-Undertaking
	/**
	 * Method used to set Counter-Undertaking Rolling Extension request object
	 *
	 * @param masterIUFile
	 */
	private RollingExtension setMasterCuRollingExtension(MasterIssuedUndertakingFile masterIUFile) {
		// Builds the rolling extension from the master file's counter-undertaking rolling fields.
		// Several outputs share one source field.
		RollingExtension rollingExtension = new RollingExtension();

		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))
			rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));

		// The calendar date is read from the general renewal calendar date field rather than a
		// rolling-specific one.
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		rollingExtension.setExtensionFor(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))
			rollingExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));

		// The rolling-on enum is decoded from the same rolling renew-on code and N076 table as the
		// extension-on value above. Whenever that code is non-blank, both fields carry the same
		// decoded text.
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))
			rollingExtension.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));

		// Rolling frequency and extension-for both come from the rolling renew-for number. The
		// rolling period below reuses the rolling renew-for period, so changing one source field
		// changes both outputs.
		rollingExtension.setRollingFrequency(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))
			rollingExtension.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));

		rollingExtension.setDayInMonth(masterIUFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
		// The number of extensions is copied from the rolling renewal count as it is, with no
		// blank or range check.
		rollingExtension.setNumberOfExtensions(masterIUFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));

		// Days notice is read from the advise renewal days field.
		rollingExtension.setDaysNotice(masterIUFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));

		rollingExtension.setCancellationNoticeDays(masterIUFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		rollingExtension.setCancellationNarrative(masterIUFile.getNarrative_cancellation_cu().getText().getValue());
		
		return rollingExtension;
	}

}
