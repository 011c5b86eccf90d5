/*
 * Builds the term deposit configuration for the caller's bank from two cached parameter sets. P653
 * rows give deposit types with their tenors and allowed currencies, and P654 rows give maturity
 * instructions per deposit type. constructTenor and constructMaturityInstructions flatten rows
 * into nested maps keyed by deposit type, encoding a tenor as "value,frequency" and an instruction
 * as "code,name". getTermDepositconfig splits those keys back into model objects. The two lookup
 * methods rebuild the whole configuration on each call and scan it.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.termdeposit.MaturityInstructions;
import com.peltedex.openapi.model.termdeposit.Tenor;
import com.peltedex.openapi.model.termdeposit.TermDepositConfiguration;
import com.peltedex.openapi.model.termdeposit.TermDepositConfigurationsList;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TDConfigService {

	private static final Logger LOG = LoggerFactory.getLogger(TDConfigService.class);

	/**
	 * Deposit types come out in constructTenor's order. A type found only in P654 is not output,
	 * and a P653 type with no P654 rows gets no maturity instructions added.
	 */
	public TermDepositConfigurationsList getTermDepositconfig(RunData data) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		// Sets the language on the user object itself, so later code reading this user sees "en".
		user.setLanguage("en");
		String bankAbbvName = Utils.getBankAbbvName(data);

		// Both keys target branch 00001, any company ("*") and the bank abbreviation as KEY_1;
		// they are separate objects because each builder sets its own parm_id on the key it
		// receives.
		ParameterKey paramKeys = new ParameterKey();
		paramKeys.setBrch_code("00001");
		paramKeys.setCompany_id("*");
		paramKeys.addKey("KEY_1", bankAbbvName);

		TermDepositConfigurationsList tdConfigList = new TermDepositConfigurationsList();
		ParameterKey paramKeysforMaturityList = new ParameterKey();
		paramKeysforMaturityList.setBrch_code("00001");
		paramKeysforMaturityList.setCompany_id("*");
		paramKeysforMaturityList.addKey("KEY_1", bankAbbvName);

		Map<String, Map<String, List<String>>> depositsMap = constructTenor(paramKeys);

		Map<String, Map<String, String>> maturityMap = constructMaturityInstructions(paramKeysforMaturityList);
		for (java.util.Map.Entry<String, Map<String, List<String>>> depositTypeEntry : depositsMap.entrySet()) {
			TermDepositConfiguration tdConfig = new TermDepositConfiguration();

			tdConfig.setName(depositTypeEntry.getKey());
			LOG.info(depositTypeEntry.getKey());

			Map<String, List<String>> teneorCurrencyMap = depositTypeEntry.getValue();

			for (java.util.Map.Entry<String, List<String>> tenorCurrencyEntry : teneorCurrencyMap.entrySet()) {

				Tenor tenor = new Tenor();
				String tenorKey = tenorCurrencyEntry.getKey();
				// A key such as "12,X" from constructTenor becomes value 12 and the constant named
				// X; X came from FrequencyEnum.name(), so valueOf finds the same constant.
				String tenors[] = tenorKey.split(",");
				tenor.setValue(Integer.parseInt(tenors[0]));
				tenor.setFrequency(Tenor.FrequencyEnum.valueOf(tenors[1]));
				tenor.setCurrencyAllowed(tenorCurrencyEntry.getValue());
				tdConfig.addTenorItem(tenor);
			}

			// Keeps only the maturity entries whose deposit type equals this one, which amounts to
			// a lookup by key.
			for (java.util.Map.Entry<String, Map<String, String>> maturityInstructionEntry : maturityMap.entrySet()) {

				if (depositTypeEntry.getKey().equals(maturityInstructionEntry.getKey())) {

					Map<String, String> matInstructionValueMap = maturityInstructionEntry.getValue();
					for (java.util.Map.Entry<String, String> matInstructionValueEntry : matInstructionValueMap
							.entrySet()) {
						MaturityInstructions maturityInstructions = new MaturityInstructions();

						String maturityInstructionKey = matInstructionValueEntry.getKey();
						// Limit 2 splits at the first comma only, so "3,Renew principal, pay
						// interest" gives code 3 and a name that keeps its comma.
						String maturityInstructs[] = maturityInstructionKey.split(",", 2);
						maturityInstructions.setMaturityInstructionCode(Integer.parseInt(maturityInstructs[0]));
						maturityInstructions.setMaturityInstruction(maturityInstructs[1]);
						maturityInstructions
								.setCreditAccountFlag((matInstructionValueEntry.getValue()).equalsIgnoreCase("Y"));
						tdConfig.addMaturityInstructionItem(maturityInstructions);

					}
				}
			}
			tdConfigList.addDepositeTypesItem(tdConfig);
		}
		return tdConfigList;
	}

	/**
	 * Both levels are HashMaps, so a type's instructions come out in hash order, not row order.
	 */
	private Map<String, Map<String, String>> constructMaturityInstructions(ParameterKey paramKeys) throws GTPException {
		paramKeys.setParm_id("P654");
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(paramKeys);
		final Map<String, Map<String, String>> maturityMap = new HashMap<>();
		for (ParameterData parameterData : paramDataList) {
			final String depositType = parameterData.getData("DATA_1");
			String maturityName = parameterData.getData("DATA_3");
			String maturityCode = parameterData.getData("DATA_4");
			String mandatoryFlag = parameterData.getData("DATA_5");
			// Rows with the same code and name under one deposit type share a key, so the later
			// row's flag replaces the earlier one.
			String maturityInstruction = String.join(",", maturityCode, maturityName);
			if (maturityMap.size() != 0 && maturityMap.containsKey(depositType)) {
				if (maturityMap.containsKey(depositType)) {
					Map<String, String> existingmaturityMap = maturityMap.get(depositType);
					existingmaturityMap.put(maturityInstruction, mandatoryFlag);
				}
			} else {
				Map<String, String> maturityData = new HashMap<>();
				maturityData.put(maturityInstruction, mandatoryFlag);
				maturityMap.put(depositType, maturityData);
			}
		}
		return maturityMap;
	}

	// The tenor unit of P653 (DATA_5) is the first letter of the frequency: D, W, M or Y
	private static Tenor.FrequencyEnum frequencyOf(String unit) {
		// Returns the first constant, in declaration order, whose name starts with the unit; "M"
		// picks the first constant beginning with M.
		for (Tenor.FrequencyEnum frequency : Tenor.FrequencyEnum.values()) {
			if (frequency.name().startsWith(unit)) {
				return frequency;
			}
		}
		// Reached only when no name starts with the unit. An exact name would have matched the
		// prefix test, so valueOf then throws IllegalArgumentException.
		return Tenor.FrequencyEnum.valueOf(unit);
	}

	// Sorts by frequency, then tenor value, so the tenor list comes out in order
	private Map<String, Map<String, List<String>>> constructTenor(ParameterKey paramKeys) throws GTPException {
		paramKeys.setParm_id("P653");
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(paramKeys);

		Collections.sort(paramDataList, new Comparator<ParameterData>() {
			@Override
			public int compare(ParameterData o1, ParameterData o2) {
				// Frequencies compare by FrequencyEnum declaration order and values as integers,
				// so for one frequency "6" sorts before "12", where text comparison would put "12"
				// first.
				int result = frequencyOf(o1.getData("DATA_5")).compareTo(frequencyOf(o2.getData("DATA_5")));
				if (result == 0) {
					// This will ensure ordering of tenor values for same frequency
					return (new Integer(o1.getData("DATA_4")).compareTo(new Integer(o2.getData("DATA_4"))));
				}
				return result;
			}
		});

		// LinkedHashMap at both levels keeps the sorted order: types follow their first sorted
		// row, and each type's tenors stay in frequency then value order.
		Map<String, Map<String, List<String>>> depositsMap = new LinkedHashMap<>();
		for (ParameterData paramData : paramDataList) {

			final String depositType = paramData.getData("DATA_1");
			String tenorValue = paramData.getData("DATA_4");
			String frequency = frequencyOf(paramData.getData("DATA_5")).name();
			String curCode = paramData.getData("DATA_6");
			String tenor = String.join(",", tenorValue, frequency);
			List<String> currencyCodes = new ArrayList<>();
			if (depositsMap.size() == 0 || (depositsMap.size() > 0 && !depositsMap.containsKey(depositType))) {
				currencyCodes.add(curCode);
				Map<String, List<String>> tenorCurrencyMap = new LinkedHashMap<>();
				tenorCurrencyMap.put(tenor, currencyCodes);
				depositsMap.put(depositType, tenorCurrencyMap);
			} else if (depositsMap.containsKey(depositType)) {
				Map<String, List<String>> existingtenorMap = depositsMap.get(depositType);
				if (!existingtenorMap.containsKey(tenor)) {
					currencyCodes.add(curCode);
					existingtenorMap.put(tenor, currencyCodes);
				} else if (!existingtenorMap.get(tenor).contains(curCode)) {
					existingtenorMap.get(tenor).add(curCode);
				}
			}
		}
		return depositsMap;
	}

	public Integer getMaturityCodeByName(RunData data, String matInstruction) throws GTPException {

		// Returns null when matInstruction is null or no name matches; if several deposit types
		// hold the name, the last match scanned wins.
		Integer maturityCode = null;
		TermDepositConfigurationsList tdConfigList = getTermDepositconfig(data);

		for (TermDepositConfiguration termDepositConfiguration : tdConfigList.getDepositeTypes()) {
			List<MaturityInstructions> instructions = termDepositConfiguration.getMaturityInstruction();

			for (MaturityInstructions maturityInstruction : instructions) {

				if (matInstruction != null && matInstruction.equals(maturityInstruction.getMaturityInstruction())) {
					maturityCode = maturityInstruction.getMaturityInstructionCode();
				}
			}

		}

		return maturityCode;
	}

	public String getMaturityInsructionByCode(RunData data, Integer maturityCode) throws GTPException {

		String matInstruction = null;
		// Same scan keyed by code: null when maturityCode is null or unmatched, otherwise the name
		// from the last matching instruction.
		TermDepositConfigurationsList tdConfigList = getTermDepositconfig(data);

		for (TermDepositConfiguration termDepositConfiguration : tdConfigList.getDepositeTypes()) {
			List<MaturityInstructions> instructions = termDepositConfiguration.getMaturityInstruction();

			for (MaturityInstructions maturityInstruction : instructions) {

				if (maturityCode != null && maturityCode.equals(maturityInstruction.getMaturityInstructionCode())) {
					matInstruction = maturityInstruction.getMaturityInstruction();
				}
			}

		}

		return matInstruction;
	}
}
