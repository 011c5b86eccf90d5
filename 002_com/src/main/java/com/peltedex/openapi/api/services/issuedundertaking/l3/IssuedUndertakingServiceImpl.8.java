package com.peltedex.openapi.api.services.issuedundertaking.l3;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.l3.Amount;
import com.peltedex.openapi.model.issuedundertaking.l3.Contract;
import com.peltedex.openapi.model.issuedundertaking.l3.GeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.l3.IncreaseDecrease;
import com.peltedex.openapi.model.issuedundertaking.l3.Regular;
import com.peltedex.openapi.model.issuedundertaking.l3.Shipment;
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
 * Registered under an explicit bean name, so qualifier lookups must use this exact string.
 */
@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	
	/**
	 * Builds a Shipment from either a master or a transaction file. Any other file type yields an
	 * empty Shipment.
	 */
	private Shipment setShipment(ProductFile productFile) {

		Shipment shipment = new Shipment();

		if (productFile instanceof MasterIssuedUndertakingFile) {

			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			shipment.setIncoPlace(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());

			// Blank codes are skipped, so the field stays unset instead of being decoded.
			if (StringUtils
					.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {

				// The code is upper-cased, decoded through table N118 and passed through
				// addHyphen. The result must match a PartialShipmentEnum value exactly.
				shipment.setPartialShipment(
						Shipment.PartialShipmentEnum
								.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile
										.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}

			shipment.setPortOfDischarge(
					masterIssuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());

			if (StringUtils
					.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {

				shipment.setIncoTerms(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}

			shipment.setFrom(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());

			if (StringUtils
					.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {

				shipment.setTranshipment(
						Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile
								.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}
		}

		if (productFile instanceof TransactionProductFile) {

			// A TransactionProductFile is cast to IssuedUndertakingFile, so it must be that type
			// here.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			shipment.setIncoPlace(issuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {
				shipment.setPartialShipment(
						Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118",
								issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}

			shipment.setPortOfDischarge(issuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(issuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}

			shipment.setFrom(issuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(issuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {

				shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118",
						issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}

			return shipment;
		}

		return shipment;
	}

	/**
	 * Builds a Contract the same way for master and transaction files. Any other file type yields
	 * an empty Contract.
	 */
	private Contract setContract(ProductFile productFile) {

		Contract contract = new Contract();

		if (productFile instanceof MasterIssuedUndertakingFile) {

			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			Amount amount = new Amount();

			amount.setAmount(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());

			contract.setContractAmount(amount);
			// Dates are written as yyyy-MM-dd with the "en" locale, so 5 March 2024 becomes
			// "2024-03-05".
			contract.setContractDate(ConvertTools.timestampToPatternString(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			// The reference comes from the narrative field. The type below is decoded from
			// contract_ref.
			contract.setContractReference(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());

			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {

				// Unlike the shipment codes, contract_ref is decoded through C051 without
				// upper-casing, so its case must already match the table.
				contract.setContractType(Contract.ContractTypeEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", masterIssuedUndertakingFile
								.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}

			// intValue drops any fraction, so 12.75 is reported as 12.
			if (masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null)
				contract.setPercentageCovered(
						masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());

			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(
					masterIssuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en",
					"yyyy-MM-dd"));
		}

		if (productFile instanceof TransactionProductFile) {

			// A TransactionProductFile is cast to IssuedUndertakingFile, so it must be that type
			// here.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			Amount amount = new Amount();
			amount.setAmount(issuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());

			contract.setContractAmount(amount);
			contract.setContractDate(ConvertTools.timestampToPatternString(
					issuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			contract.setContractReference(
					issuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(Contract.ContractTypeEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", issuedUndertakingFile
								.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}

			if (issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null)
				contract.setPercentageCovered(
						issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());

			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(
					issuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en",
					"yyyy-MM-dd"));
		}
		return contract;
	}

	/**
	 * Builds one IncreaseDecrease from the file's variation list. Any other file type yields an
	 * empty object.
	 */
	private IncreaseDecrease setLocalIUIncreaseDecrease(ProductFile productFile) {

		IncreaseDecrease increaseDecrease = new IncreaseDecrease();

		if (productFile instanceof MasterIssuedUndertakingFile) {

			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// Every variation writes to the same object, so the last variation's values win, while
			// the type keeps the last non-blank one. An empty list leaves every field unset.
			Iterator<MasterVariation> ite = masterIssuedUndertakingFile.getVariationList().iterator();
			while (ite.hasNext()) {
				MasterVariation next = ite.next();

				if (StringUtils.isNotBlank(next.getType().getStringValue())) {

					increaseDecrease
							.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization
									.getDecode("en", "N443", next.getType().getStringValue()))));
				}

				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				// Any non-null operation counts as required, including an empty string.
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				// Regular and irregular parts are rebuilt from the whole file on each pass, not
				// from the current variation.
				increaseDecrease.setRegular(setBgRegular(masterIssuedUndertakingFile));
				increaseDecrease.setIrregular(setMasterBgIrregular(masterIssuedUndertakingFile));

			}
		}
		if (productFile instanceof TransactionProductFile) {

			// A TransactionProductFile is cast to IssuedUndertakingFile, so it must be that type
			// here.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			Iterator<Variation> ite = issuedUndertakingFile.getVariationList().iterator();
			while (ite.hasNext()) {

				Variation next = ite.next();

				if (StringUtils.isNotBlank(next.getType().getStringValue())) {

					increaseDecrease
							.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.
									fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}

				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setBgRegular(issuedUndertakingFile));
				increaseDecrease.setIrregular(setTnxBgIrregular(issuedUndertakingFile));

			}
			return increaseDecrease;
		}
		return increaseDecrease;
	}


	/**
	 * Maps a one-letter frequency code to its enum value. A null code throws NullPointerException,
	 * because a switch on a String dereferences it.
	 */
	public static Regular.FrequencyEnum mapFrequencyEnum(String frequencyValue) {
		switch (frequencyValue) {
			case "D":
				return Regular.FrequencyEnum.DAY;
			case "W":
				return Regular.FrequencyEnum.WEEK;
			case "M":
				return Regular.FrequencyEnum.MONTH;
			case "Y":
				return Regular.FrequencyEnum.YEAR;
			default:
				// Unknown frequency codes fall back to DAY
				return Regular.FrequencyEnum.DAY;
		}
	}

	/**
	 * Maps a two-digit undertaking type code to its enum value. Codes need the leading zero, so
	 * "1" does not match "01" and falls to the other type. A null code throws
	 * NullPointerException.
	 */
	public static GeneralDetails.TypeOfUndertakingEnum typeOfUndertakingEnum(String typeOfUndertakingEnum) {

		switch (typeOfUndertakingEnum) {

			case "01":
				return GeneralDetails.TypeOfUndertakingEnum.ADVANCE_PAYMENT;
			case "02":
				return GeneralDetails.TypeOfUndertakingEnum.BILL_OF_LADING;
			case "03":
				return GeneralDetails.TypeOfUndertakingEnum.CUSTOMS;
			case "04":
				return GeneralDetails.TypeOfUndertakingEnum.DIRECT_PAY;
			case "05":
				return GeneralDetails.TypeOfUndertakingEnum.INSURANCE;
			case "06":
				return GeneralDetails.TypeOfUndertakingEnum.JUDICIAL;
			case "07":
				return GeneralDetails.TypeOfUndertakingEnum.LEASE;
			case "08":
				return GeneralDetails.TypeOfUndertakingEnum.PAYMENT;
			case "09":
				return GeneralDetails.TypeOfUndertakingEnum.PERFORMANCE;
			case "10":
				return GeneralDetails.TypeOfUndertakingEnum.RETENTION;
			case "11":
				return GeneralDetails.TypeOfUndertakingEnum.SHIPPING;
			case "12":
				return GeneralDetails.TypeOfUndertakingEnum.TENDER_BID;
			case "13":
				return GeneralDetails.TypeOfUndertakingEnum.WARRANTY_MAINTENANCE;
			case "OTHER":
				return GeneralDetails.TypeOfUndertakingEnum.ANY_OTHER_LOCAL_UNDERTAKING_TYPE;
			default:
				// Unknown undertaking type codes fall back to the "other" type
				return GeneralDetails.TypeOfUndertakingEnum.ANY_OTHER_LOCAL_UNDERTAKING_TYPE;
		}
	}
}
