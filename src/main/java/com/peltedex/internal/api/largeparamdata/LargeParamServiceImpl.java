/*
 * Checks the requested parameter id against a configured whitelist and, when it passes, loads the
 * matching large-parameter entries and copies them into the API response model. getLargeParam
 * calls validate first, then walks a LargeParameterDataSet built from the key. Each entry becomes
 * one LargeParamDetails holding its key values and its data rows. Two helpers do the
 * field-by-field copying, mapping the KEY_n and DATA_n names used by the stored data onto the
 * numbered model properties.
 */
package com.peltedex.internal.api.largeparamdata;

import com.peltedex.internal.api.largeparamdata.model.LargeParamDataModel;
import com.peltedex.internal.api.largeparamdata.model.LargeParamDetails;
import com.peltedex.internal.api.largeparamdata.model.LargeParamKeyModel;
import com.peltedex.internal.api.largeparamdata.model.LargeParamValue;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Service;

@Service("largeParamServiceImpl")
public class LargeParamServiceImpl implements LargeParamService {

	/**
	 * Read once when the class is initialised, so a later change to the whitelist setting is not
	 * seen by a running instance.
	 */
	private static final List<String> secureLargeParamWhiteListParmIds = Arrays
			.asList(JetspeedResources.getStringAsArray("large.param.parmid.whitelist"));
	private static final String UNAUTHORIZED = "UNAUTHORIZED";

	@Override
	public LargeParamValue getLargeParam(RunData data, LargeParameterKey largeParamKey) throws GTPException {
		// Runs before the data set is created, so a rejected parameter id never causes a lookup.
		validate(data, largeParamKey);
		LargeParameterDataSet list = new LargeParameterDataSet(largeParamKey);
		List<LargeParamDetails> largeParamDetailsList = new ArrayList<>();
		// Raw iterator: each element is cast to LargeParameterData below, so any other element
		// type would fail with a ClassCastException.
		Iterator ite = list.iterator();
		while (ite.hasNext()) {
			LargeParamDetails largeParamDetails = new LargeParamDetails();

			LargeParameterData largeParamData = (LargeParameterData) ite.next();
			List<Map<String, String>> largeParamataList = largeParamData.getData();
			List<LargeParamDataModel> largeParamDataModelList = new ArrayList<LargeParamDataModel>();

			// When an entry has no keys, its key details stay unset rather than becoming an empty
			// model.
			if (largeParamData.getKeys() != null) {
				largeParamDetails.setLargeParamKeyDetails(addLargeParamKey(largeParamData.getKeys()));
			}

			// A null data list leaves the details' data list unset, while an empty one still sets
			// an empty list, so the two cases stay distinct in the model.
			if (largeParamataList != null) {
				for (Map<String, String> larageParamData : largeParamataList) {
					largeParamDataModelList.add(addLargeParamData(larageParamData));
				}
				largeParamDetails.setLargeParamDataList(largeParamDataModelList);
			}
			// Each entry yields one details object, even when both its keys and its data are null.
			largeParamDetailsList.add(largeParamDetails);
		}

		LargeParamValue largeParamValue = new LargeParamValue();
		// The response echoes the requested parameter id, and an empty data set gives an empty
		// details list.
		largeParamValue.setParmId(largeParamKey.getParm_id());
		largeParamValue.setLargeParamDetails(largeParamDetailsList);

		return largeParamValue;
	}

	/**
	 * A null row gives a model with every field unset, and a DATA_n name missing from the row
	 * leaves that field null. Names beyond DATA_20 are not copied.
	 */
	private LargeParamDataModel addLargeParamData(Map<String, String> larageParamData) {
		LargeParamDataModel largeParamDataModel = new LargeParamDataModel();
		if (larageParamData != null) {
			largeParamDataModel.setData1(larageParamData.get("DATA_1"));
			largeParamDataModel.setData2(larageParamData.get("DATA_2"));
			largeParamDataModel.setData3(larageParamData.get("DATA_3"));
			largeParamDataModel.setData4(larageParamData.get("DATA_4"));
			largeParamDataModel.setData5(larageParamData.get("DATA_5"));
			largeParamDataModel.setData6(larageParamData.get("DATA_6"));
			largeParamDataModel.setData7(larageParamData.get("DATA_7"));
			largeParamDataModel.setData8(larageParamData.get("DATA_8"));
			largeParamDataModel.setData9(larageParamData.get("DATA_9"));
			largeParamDataModel.setData10(larageParamData.get("DATA_10"));
			largeParamDataModel.setData11(larageParamData.get("DATA_11"));
			largeParamDataModel.setData12(larageParamData.get("DATA_12"));
			largeParamDataModel.setData13(larageParamData.get("DATA_13"));
			largeParamDataModel.setData14(larageParamData.get("DATA_14"));
			largeParamDataModel.setData15(larageParamData.get("DATA_15"));
			largeParamDataModel.setData16(larageParamData.get("DATA_16"));
			largeParamDataModel.setData17(larageParamData.get("DATA_17"));
			largeParamDataModel.setData18(larageParamData.get("DATA_18"));
			largeParamDataModel.setData19(larageParamData.get("DATA_19"));
			largeParamDataModel.setData20(larageParamData.get("DATA_20"));

		}
		return largeParamDataModel;
	}

	/**
	 * Uses the same KEY_1 to KEY_20 naming that the controller uses when it builds request keys.
	 * Key names beyond KEY_20 are not copied.
	 */
	private LargeParamKeyModel addLargeParamKey(LargeParameterKey largeParamKey) {

		LargeParamKeyModel largeParamKeyModel = new LargeParamKeyModel();
		largeParamKeyModel.setKey1(largeParamKey.getKey("KEY_1"));
		largeParamKeyModel.setKey2(largeParamKey.getKey("KEY_2"));
		largeParamKeyModel.setKey3(largeParamKey.getKey("KEY_3"));
		largeParamKeyModel.setKey4(largeParamKey.getKey("KEY_4"));
		largeParamKeyModel.setKey5(largeParamKey.getKey("KEY_5"));
		largeParamKeyModel.setKey6(largeParamKey.getKey("KEY_6"));
		largeParamKeyModel.setKey7(largeParamKey.getKey("KEY_7"));
		largeParamKeyModel.setKey8(largeParamKey.getKey("KEY_8"));
		largeParamKeyModel.setKey9(largeParamKey.getKey("KEY_9"));
		largeParamKeyModel.setKey10(largeParamKey.getKey("KEY_10"));
		largeParamKeyModel.setKey11(largeParamKey.getKey("KEY_11"));
		largeParamKeyModel.setKey12(largeParamKey.getKey("KEY_12"));
		largeParamKeyModel.setKey13(largeParamKey.getKey("KEY_13"));
		largeParamKeyModel.setKey14(largeParamKey.getKey("KEY_14"));
		largeParamKeyModel.setKey15(largeParamKey.getKey("KEY_15"));
		largeParamKeyModel.setKey16(largeParamKey.getKey("KEY_16"));
		largeParamKeyModel.setKey17(largeParamKey.getKey("KEY_17"));
		largeParamKeyModel.setKey18(largeParamKey.getKey("KEY_18"));
		largeParamKeyModel.setKey19(largeParamKey.getKey("KEY_19"));
		largeParamKeyModel.setKey20(largeParamKey.getKey("KEY_20"));

		return largeParamKeyModel;
	}

	@Override
	public void validate(RunData data, LargeParameterKey largeParamKey) throws UnauthorizedException {
		// Membership is an exact equals match against the whitelist entries, so P306 and p306
		// count as different ids.
		if (!secureLargeParamWhiteListParmIds.contains(largeParamKey.getParm_id())) {
			// The rejection carries the UNAUTHORIZED code and the AUTHORISATION_FAILURE text, and
			// getLargeParam lets it propagate to its caller.
			throw new UnauthorizedException(UNAUTHORIZED, "AUTHORISATION_FAILURE", null);
		}
	}

}
