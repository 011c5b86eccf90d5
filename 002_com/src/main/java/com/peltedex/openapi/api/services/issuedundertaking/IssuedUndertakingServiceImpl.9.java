package com.peltedex.openapi.api.services.issuedundertaking;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.Amount;
import com.peltedex.openapi.model.issuedundertaking.Contract;
import com.peltedex.openapi.model.issuedundertaking.GeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.IncreaseDecrease;
import com.peltedex.openapi.model.issuedundertaking.Regular;
import com.peltedex.openapi.model.issuedundertaking.Shipment;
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
 * Builds OpenAPI model objects from master or transaction undertaking files. The bean is
 * registered as "IUServiceImpl", so lookups or qualifiers by name must use that exact string.
 */
@Service(value="IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	private Shipment setShipment(ProductFile productFile) {
		Shipment shipment = new Shipment();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
			shipment.setIncoPlace(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {
				// The code is upper-cased before the N118 lookup, and the English label is
				// hyphenated before fromValue. Blank codes are skipped so the field stays unset.
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}
			shipment.setPortOfDischarge(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());
			// Inco terms are set only when non-blank, so a blank value stays null; the other text
			// fields are copied as they are.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}
			shipment.setFrom(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {
				shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}
		}
		if(productFile instanceof TransactionProductFile) {
			// Every TransactionProductFile is cast to IssuedUndertakingFile, so only that subtype
			// may be passed here; any other one throws ClassCastException. A file of neither type
			// yields an empty Shipment.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
			shipment.setIncoPlace(issuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}
			shipment.setPortOfDischarge(issuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(issuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}
			shipment.setFrom(issuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(issuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {
				shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}
		}
		return shipment;

	}


	private Contract setContract(ProductFile productFile) {
		Contract contract = new Contract();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
			Amount amount = new Amount();
			amount.setAmount(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());
			contract.setContractAmount(amount);

			// Dates go out as yyyy-MM-dd text, formatted with the English locale.
			contract.setContractDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			contract.setContractReference(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());
			// Unlike the N118 lookups, contract_ref is decoded through C051 without upper-casing.
			// The type comes from contract_ref, while the reference text above comes from
			// contract_narrative.
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(Contract.ContractTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", masterIssuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}
			if(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null) {
				// intValue() drops any fraction, so a stored 12.75 is reported as 12.
				contract.setPercentageCovered(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());
			}
			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		}
		if(productFile instanceof TransactionProductFile) {
			// Same cast rule as in setShipment: a TransactionProductFile must also be an
			// IssuedUndertakingFile.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
			Amount amount = new Amount();
			amount.setAmount(issuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());
			contract.setContractAmount(amount);

			contract.setContractDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			contract.setContractReference(issuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(Contract.ContractTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", issuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}
			if(issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null) {
				contract.setPercentageCovered(issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());
			}
			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		}
		return contract;
	}


	/**
	 * Reads master variations for a MasterIssuedUndertakingFile and transaction variations for a
	 * TransactionProductFile; the master branch calls setMasterBgIrregular, the transaction branch
	 * setTnxBgIrregular.
	 */
	private IncreaseDecrease setLocalIUIncreaseDecrease(ProductFile productFile) {
		IncreaseDecrease increaseDecrease = new IncreaseDecrease();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
			MasterVariation next;
			Iterator<MasterVariation> ite = masterIssuedUndertakingFile.getVariationList().iterator();
			// Each pass overwrites the same fields, so the last variation wins, except that a
			// blank type keeps the type set by an earlier variation. An empty list returns an
			// IncreaseDecrease with nothing set.
			while(ite.hasNext()){
				next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				// Only the exact flag "Y" turns advise on; "y", null or any other value gives
				// false.
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				// Any non-null operation counts as required, even an empty string.
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				// Regular and irregular details are built from the whole file, not from the
				// current variation, so every pass sets the same values.
				increaseDecrease.setRegular(setBgRegular(masterIssuedUndertakingFile));
				increaseDecrease.setIrregular(setMasterBgIrregular(masterIssuedUndertakingFile));

			}
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
			Variation next;
			Iterator<Variation> ite = issuedUndertakingFile.getVariationList().iterator();
			while(ite.hasNext()){
				next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setBgRegular(issuedUndertakingFile));
				increaseDecrease.setIrregular(setTnxBgIrregular(issuedUndertakingFile));

			}
		}
		return increaseDecrease;
	}

	public static Regular.FrequencyEnum mapFrequencyEnum(String frequencyValue) {
		// Switching on a null String throws NullPointerException. Matching is case-sensitive, and
		// any other code, such as "d" or "Q", falls back to DAY.
		switch (frequencyValue) {
		case "D":
			return Regular.FrequencyEnum.DAY;
		case "W":
			return Regular.FrequencyEnum.WEEK;
		case  "M" :
			return Regular.FrequencyEnum.MONTH;
		case "Y":
			return Regular.FrequencyEnum.YEAR;
		default:
			return Regular.FrequencyEnum.DAY;
		}
	}
	
	public static GeneralDetails.TypeOfUndertakingEnum typeOfUndertakingEnum(String typeOfUndertakingEnum) {
		// Codes must be two digits and zero-padded: "1" does not match "01" and falls to the
		// default. "OTHER" and every unknown code map to ANY_OTHER_LOCAL_UNDERTAKING_TYPE; null
		// throws NullPointerException.
		switch (typeOfUndertakingEnum) {
		case "01":
			return GeneralDetails.TypeOfUndertakingEnum.ADVANCE_PAYMENT;
		case "02":
			return GeneralDetails.TypeOfUndertakingEnum.BILL_OF_LADING;
		case  "03" :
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
			return GeneralDetails.TypeOfUndertakingEnum.ANY_OTHER_LOCAL_UNDERTAKING_TYPE;
		}
	}

}
