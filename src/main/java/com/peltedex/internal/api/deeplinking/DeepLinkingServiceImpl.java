/*
 * Builds the deep-linking response by loading the large-parameter records that match the key. For
 * each record it copies the key and the data rows the caller may see into model objects. A row is
 * kept only when the run data passes the security check against the row's DATA_9 value. If a URL
 * key is given, the rows are then narrowed to those whose DATA_1 matches it, ignoring case. One
 * details entry is produced per record in iteration order, and the result carries the parameter id
 * from the key.
 */
package com.peltedex.internal.api.deeplinking;

import com.peltedex.internal.api.deeplinking.model.DeepLinkingDataModel;
import com.peltedex.internal.api.deeplinking.model.DeepLinkingDetails;
import com.peltedex.internal.api.deeplinking.model.DeepLinkingKeyModel;
import com.peltedex.internal.api.deeplinking.model.DeepLinkingValue;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Service;

/**
 * Service Implementation methods for getting the deep linking data
 * 
 *
 */

@Service("deepLinkingServiceImpl")
public class DeepLinkingServiceImpl implements DeepLinkingService {

	@Override
	public DeepLinkingValue getDeepLinkingData(RunData runData, LargeParameterKey largeParamKey, String urlKey)
			throws GTPException {

		LargeParameterDataSet list = new LargeParameterDataSet(largeParamKey);
		List<DeepLinkingDetails> deepLinkingDetailsList = new ArrayList<>();
		// The iterator is raw, so each record is cast to LargeParameterData below.
		Iterator ite = list.iterator();
		
		
		while (ite.hasNext()) {  
			  DeepLinkingDetails deepLinkingDetails = new DeepLinkingDetails();
			  LargeParameterData deepLinkingData = (LargeParameterData) ite.next();
			  List<Map<String,String>> deepLinkingList = deepLinkingData.getData();
			  List<DeepLinkingDataModel> deepLinkingListDataModelList = new ArrayList<>();
			  
			  // A record with no keys leaves the key details unset rather than empty.
			  if(null!=deepLinkingData.getKeys()) {
				  deepLinkingDetails.setDeepLinkingKeyDetails(addDeepLinkingKey(deepLinkingData.getKeys()));
			  }
			  
			  // A null data list leaves the data list unset, while a list whose rows all fail the
			  // checks yields an empty list. Either way, the details entry is still added below.
			  if(null!=deepLinkingList) {
				  for (Map<String, String> larageParamData : deepLinkingList) {  
					  if(GTPSecurityCheck.hasPermission(runData, larageParamData.get("DATA_9"))) {
						  deepLinkingListDataModelList.add(addDeepLinkingData(larageParamData));
					  } 
				  }
				  // A row must pass both filters. For example, with urlKey "home", a permitted row
				  // with DATA_1 "HOME" is kept, while one with DATA_1 "inbox" or a null DATA_1 is
				  // dropped.
				  deepLinkingListDataModelList = urlKey == null ? deepLinkingListDataModelList :
					  deepLinkingListDataModelList.stream().filter(key-> urlKey.equalsIgnoreCase(key.getData1())).collect(Collectors.toList());
				  deepLinkingDetails.setDeepLinkingDataList(deepLinkingListDataModelList);
			  }
			  deepLinkingDetailsList.add(deepLinkingDetails);    
		}		
		
		DeepLinkingValue deepLinkingValue = new DeepLinkingValue();
		deepLinkingValue.setParmId(largeParamKey.getParm_id());
		deepLinkingValue.setDeepLinkingDetails(deepLinkingDetailsList);
		return deepLinkingValue;
	}

	/**
	 * To add the key values to deep linking key model
	 * 
	 * @param largeParamKey
	 * @return the key model
	 */
	
	private DeepLinkingKeyModel addDeepLinkingKey(LargeParameterKey largeParamKey) {
		DeepLinkingKeyModel deepLinkingKeyModel = new DeepLinkingKeyModel();
			// Only KEY_1 is copied, which matches the single key the controller builds.
			deepLinkingKeyModel.setKey1(largeParamKey.getKey("KEY_1"));
		return deepLinkingKeyModel;
	}

	/**
	 * To add values to deep linking model
	 * 
	 * @param larageParamData
	 * @return the data model
	 */

	private DeepLinkingDataModel addDeepLinkingData(Map<String, String> larageParamData) {
		DeepLinkingDataModel deepLinkingDataModel = new DeepLinkingDataModel();
		// A null map gives a model with every field null instead of failing.
		if (larageParamData != null) {
			deepLinkingDataModel.setData1(larageParamData.get("DATA_1"));
			deepLinkingDataModel.setData2(larageParamData.get("DATA_2"));
			deepLinkingDataModel.setData3(larageParamData.get("DATA_3"));
			deepLinkingDataModel.setData4(larageParamData.get("DATA_4"));
			deepLinkingDataModel.setData5(larageParamData.get("DATA_5"));
			deepLinkingDataModel.setData6(larageParamData.get("DATA_6"));
			deepLinkingDataModel.setData7(larageParamData.get("DATA_7"));
			deepLinkingDataModel.setData8(larageParamData.get("DATA_8"));
			deepLinkingDataModel.setData9(larageParamData.get("DATA_9"));
			deepLinkingDataModel.setData10(larageParamData.get("DATA_10"));
			deepLinkingDataModel.setData11(larageParamData.get("DATA_11"));
		}
		return deepLinkingDataModel;
	}
}
