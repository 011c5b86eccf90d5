/*
 * Looks up parameter rows for one parameter id and flattens each row into a response entry with
 * twenty key fields and twenty data fields. The caller's key object is first overwritten with a
 * fixed branch code and the requested id. The id then picks one of three ParameterData retrieval
 * methods. The rows are copied in their returned order into a list set on a new response, with no
 * filtering or reordering here.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ParamDataResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ParamDataResponseList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The class has no fields, so the single Spring instance carries no state between requests.
 */
@Service
public class ParamDataServiceImpl implements ParamDataService{



	/**
	 * This method is used to get the Param data based on the param id, brch code and company id.
	 */

	@Override
	public ParamDataResponse getParamData(ParameterKey paramKey, String paramId) throws GTPException{
		
		ParamDataResponse response = new ParamDataResponse();
		// Starts as null and is always replaced by exactly one of the three branches below.
		List<ParameterData> data = null;
		
		// Mutates the key passed in, so after the call the caller's object holds this branch code
		// and the requested parameter id.
		paramKey.setBrch_code("00001");
		paramKey.setParm_id(paramId);

		// Ids in the company-dependent list are checked first, with a case-sensitive match through
		// List.contains. Such an id takes this path even if it would also match the next test.
		if(Arrays.asList(ParameterKey.PARAMS_DEPENDENT_ON_COMPANY_ID).contains(paramId)){
			data = ParameterData.retrieveAllParameterSetBasedOnCompanyId(paramKey);
		}else if("P808".equalsIgnoreCase(paramId)){
			data = ParameterData.retrieveBestMatchParameterSet(paramKey);
		}
		else {
			// Every other id gets all parameter sets matching the key.
			data = ParameterData.retrieveAllParameterSet(paramKey);
		}

		List<ParamDataResponseList> paramDataList = new ArrayList<ParamDataResponseList>();

		// An empty result gives a response with an empty list rather than no list.
		for(ParameterData params: data) {

			ParamDataResponseList paramData =  new ParamDataResponseList();
			// Keys are read by name, KEY_1 to KEY_20, from the row's key set. Whatever getKey
			// returns for a name is copied unchanged.
			paramData.setKey_1(params.getKeys().getKey("KEY_1"));
			paramData.setKey_2(params.getKeys().getKey("KEY_2"));
			paramData.setKey_3(params.getKeys().getKey("KEY_3"));
			paramData.setKey_4(params.getKeys().getKey("KEY_4"));
			paramData.setKey_5(params.getKeys().getKey("KEY_5"));
			paramData.setKey_6(params.getKeys().getKey("KEY_6"));
			paramData.setKey_7(params.getKeys().getKey("KEY_7"));
			paramData.setKey_8(params.getKeys().getKey("KEY_8"));
			paramData.setKey_9(params.getKeys().getKey("KEY_9"));
			paramData.setKey_10(params.getKeys().getKey("KEY_10"));
			paramData.setKey_11(params.getKeys().getKey("KEY_11"));
			paramData.setKey_12(params.getKeys().getKey("KEY_12"));
			paramData.setKey_13(params.getKeys().getKey("KEY_13"));
			paramData.setKey_14(params.getKeys().getKey("KEY_14"));
			paramData.setKey_15(params.getKeys().getKey("KEY_15"));
			paramData.setKey_16(params.getKeys().getKey("KEY_16"));
			paramData.setKey_17(params.getKeys().getKey("KEY_17"));
			paramData.setKey_18(params.getKeys().getKey("KEY_18"));
			paramData.setKey_19(params.getKeys().getKey("KEY_19"));
			paramData.setKey_20(params.getKeys().getKey("KEY_20"));

			// Data columns are read by name, DATA_1 to DATA_20, and copied as returned.
			paramData.setData_1(params.getData("DATA_1"));
			paramData.setData_2(params.getData("DATA_2"));
			paramData.setData_3(params.getData("DATA_3"));
			paramData.setData_4(params.getData("DATA_4"));
			paramData.setData_5(params.getData("DATA_5"));
			paramData.setData_6(params.getData("DATA_6"));
			paramData.setData_7(params.getData("DATA_7"));
			paramData.setData_8(params.getData("DATA_8"));
			paramData.setData_9(params.getData("DATA_9"));
			paramData.setData_10(params.getData("DATA_10"));
			paramData.setData_11(params.getData("DATA_11"));
			paramData.setData_12(params.getData("DATA_12"));
			paramData.setData_13(params.getData("DATA_13"));
			paramData.setData_14(params.getData("DATA_14"));
			paramData.setData_15(params.getData("DATA_15"));
			paramData.setData_16(params.getData("DATA_16"));
			paramData.setData_17(params.getData("DATA_17"));
			paramData.setData_18(params.getData("DATA_18"));
			paramData.setData_19(params.getData("DATA_19"));
			paramData.setData_20(params.getData("DATA_20"));

			paramDataList.add(paramData);
	
		}

		response.setParamDataList(paramDataList);
		return response;
		
	}



}
