/*
 * Builds the combined transaction type and sub type choices of a report filter. When the
 * parameter's type is "TnxTypeSubTnxType" and a clubbed field list is set, updateExecutionContext
 * reads the allowed values and labels of the listed constrained parameters from the list
 * definition. It pairs each transaction type code with the sub type codes mapped to it in a shared
 * static table. The results are stored as bracketed list strings in allowedValuesString and
 * allowedValuesLabelsString.
 */
package com.oblatro.portal.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class ClubbedParameter extends Parameter {
	/**
	 * Shared by every instance and filled once by the static block; a transaction type code with
	 * no entry here yields no choices at all.
	 */
	static Map<String, String[]>tnxTypeSubTnxTypeMap = new HashMap<String, String[]>();
	protected String allowedValuesString;
	protected String[] allowedValues;
	protected String allowedValuesLabelsString;
	protected String [] allowedValuesLabels;
	// Comma-separated names of the constrained parameters clubbed together (the transaction type first)
	protected String clubbedFieldsList;
	
	// Sub transaction type codes clubbed with each transaction type; "*" keeps the transaction type on its own
	static {
		tnxTypeSubTnxTypeMap.put("01", new String [] {"*", "04","06", "11"});
		tnxTypeSubTnxTypeMap.put("03", new String [] {"01","02", "03", "05"});
		tnxTypeSubTnxTypeMap.put("13", new String [] {"08","09","12","19", "20","21","22","23","24","25","38","39","46","47","62","63","66","67","68","87","88","89","94","95","96","A4"});
		tnxTypeSubTnxTypeMap.put("63", new String [] {"*"});
	}
	public String getClubbedFieldsList() {
		return clubbedFieldsList;
	}

	public void setClubbedFieldsList(String clubbedFieldsList) {
		this.clubbedFieldsList = clubbedFieldsList;
	}

	public String getAllowedValuesString() {
		return allowedValuesString;
	}
	public void setAllowedValuesString(String allowedValuesString) {
		this.allowedValuesString = allowedValuesString;
	}
	public String[] getAllowedValues() {
		return allowedValues;
	}
	public void setAllowedValues(String[] allowedValues) {
		this.allowedValues = allowedValues;
	}
	public String getAllowedValuesLabelsString() {
		return allowedValuesLabelsString;
	}
	public void setAllowedValuesLabelsString(String allowedValuesLabelsString) {
		this.allowedValuesLabelsString = allowedValuesLabelsString;
	}
	public String[] getAllowedValuesLabels() {
		return allowedValuesLabels;
	}
	public void setAllowedValuesLabels(String[] allowedValuesLabels) {
		this.allowedValuesLabels = allowedValuesLabels;
	}
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		// Both conditions must hold; otherwise the value and label strings keep whatever was set
		// on the parameter.
		if (StringUtils.isNotEmpty(clubbedFieldsList) && "TnxTypeSubTnxType".equals(getType())){
			updateContextForTnxTypeSubTnxType(listDef);
		}
	}
	
	/**
	 * Returns an empty list for an unknown code, and otherwise a fixed-size view over the array
	 * stored in the shared map.
	 */
	private List<String> getSubTnxTypeCodesList(String tnxTypeCode){
		List<String> resultList = new ArrayList<String>();
		if (tnxTypeSubTnxTypeMap.containsKey(tnxTypeCode)){
			resultList = Arrays.asList(tnxTypeSubTnxTypeMap.get(tnxTypeCode));
		}
		return resultList;
	}
	
	@SuppressWarnings("unchecked")
	protected void updateContextForTnxTypeSubTnxType(ListDef listDef) {
	
		String[] clubbedFields=this.getClubbedFieldsList().split(",");
		List<String[]> allowedValuesList = new ArrayList();
		List<String[]> allowedValuesLabelsList = new ArrayList();
		for (int cf=0; cf<clubbedFields.length; cf++){
			String fieldName = clubbedFields[cf].trim();
			Parameter parameter =(Parameter) listDef.getParameters().get(fieldName);
			// Fields that are missing or not constrained parameters are skipped, so the list
			// positions below count only the constrained ones found.
			if (parameter instanceof ConstrainedParameter){
				ConstrainedParameter cp = (ConstrainedParameter)parameter;
				String [] allowedValuesArray = cp.getAllowedValues();
				allowedValuesList.add(allowedValuesArray);
				String [] allowedValuesLabelsArray = cp.getAllowedValuesLabels();
				allowedValuesLabelsList.add(allowedValuesLabelsArray);
			}
		}
		// Position 0 must be the transaction type and position 1 the sub type, so at least two
		// constrained parameters are needed; labels are matched to values by index.
		List<String> tnxTypeAllowesValuesList = Arrays.asList(allowedValuesList.get(0));
		List<String> subTnxTypeAllowedValuesList = Arrays.asList(allowedValuesList.get(1));
		List<String> tnxTypeAllowedValuesLabelsList = Arrays.asList(allowedValuesLabelsList.get(0));
		List<String> subTnxTypeAllowedValuesLabelsList = Arrays.asList(allowedValuesLabelsList.get(1));
		List<String> clubbedAllowedValues = new ArrayList<String>();
		List<String> clubbedAllowedValuesLabels = new ArrayList<String>();
		for (int i=0; i<tnxTypeAllowesValuesList.size();i++){
			String clubbedValue1 = tnxTypeAllowesValuesList.get(i).trim();
			List<String> subTnxTypeList = getSubTnxTypeCodesList(clubbedValue1);
			if(!subTnxTypeList.isEmpty()){
				for (String subTnxTypeCode : subTnxTypeList){
					// For example, type "01" whose sub type values include "04" and "11" but not
					// "06" gives "01", "01_04" and "01_11" in map order, with labels joined by a
					// space.
					if (subTnxTypeAllowedValuesList.contains(subTnxTypeCode)){
						int index =subTnxTypeAllowedValuesList.indexOf(subTnxTypeCode);
						clubbedAllowedValues.add(clubbedValue1+"_"+subTnxTypeCode);
						clubbedAllowedValuesLabels.add(tnxTypeAllowedValuesLabelsList.get(i).trim()+" "+subTnxTypeAllowedValuesLabelsList.get(index).trim());
					} else if (StringUtils.equals(subTnxTypeCode, "*")){
						clubbedAllowedValues.add(clubbedValue1);
						clubbedAllowedValuesLabels.add(tnxTypeAllowedValuesLabelsList.get(i).trim());
					}
				}
			} 
		}
		// List toString gives the form "[01, 01_04]"; the allowedValues and allowedValuesLabels
		// arrays are left unchanged.
		allowedValuesString=clubbedAllowedValues.toString();
		allowedValuesLabelsString=clubbedAllowedValuesLabels.toString();
	}
	
}
