/*
 * Collects incoming large-parameter key records and turns each one into a back-office reference
 * request. fillFileWith appends records from the bulk map to an in-memory list. process then walks
 * that list in order, copying each record's twenty key fields and its data rows into the
 * tools-layer key and data objects through reflection. Each converted record goes to
 * BOReferenceBrokerService in its own data set. The audit getters all return null and both
 * validation hooks are empty, so process receives the records exactly as fillFileWith stored them.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.boreference.DuplicateReferenceException;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class AssignedReferences implements StaticDataFile{
	/**
	 * Filled by add and read by process; records keep their arrival order and duplicates are not
	 * filtered out.
	 */
	private final ArrayList<LargeParameterKey> largeParameterKeyList=new ArrayList<LargeParameterKey>();

    public void add(final LargeParameterKey largeParamKey){
    	largeParameterKeyList.add(largeParamKey);}

	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {
		// The entry is looked up under the fully qualified class name as a string; a missing entry
		// leaves the list unchanged, and a value that is not a List of LargeParameterKey fails
		// with ClassCastException on the casts below.
		Object largeParamKeyList = bulkObjects.get("com.oblatro.portal.interfaces.incoming.LargeParameterKey");

        if (null != largeParamKeyList)
        {
            final Iterator<LargeParameterKey> ite = ((List<LargeParameterKey>) largeParamKeyList).iterator();
            while (ite.hasNext()){
            	LargeParameterKey bulk = ite.next();
                // Appends rather than replaces, so calling fillFileWith twice keeps both batches.
                add(bulk);
            }
        }
	}

	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	public String getAuditItem_Id1() {
		return null;
	}

	public String getAuditItem_Id2() {
		return null;
	}

	public String getAuditProduct_code() {
		return null;
	}

	public String getAuditText(RunData data) {
		return null;
	}

	public String getAuditType() {
		return null;
	}

	/**
	 * Copies the public fields key_1 to key_20 into KEY_1 to KEY_20 of the tools object by
	 * reflection; a missing field raises NoSuchFieldException and a null field raises
	 * NullPointerException on getStringValue.
	 */
	private void convertObject(LargeParameterKey incomingObject, com.oblatro.portal.common.tools.LargeParameterKey toolsObject) throws Exception, NoSuchFieldException {
			int count = 20;
			List<StringField> validKeys = new ArrayList<StringField>();
			for (int i = 1; i <=count; i++) {
				 Map<String , StringField> temp = new HashMap<String , StringField>();
				 String field = new StringBuilder("key_").append(i).toString();
				 // getField only finds public fields, inherited ones included.
				 StringField key = (StringField) incomingObject.getClass().getField(field).get(incomingObject);
				 String value = key.getStringValue();
				 //We store the keys in the Object
				 String otherField =  new StringBuilder("KEY_").append(i).toString();
				 toolsObject.addKey(otherField , value);
			}

			toolsObject.setCompany_id(incomingObject.getCompany_id().getStringValue());
			toolsObject.setParm_id(incomingObject.getParm_id().getStringValue());
			//TODO - How to set the value of the branch?
			toolsObject.setBrch_code("00001");

			List<LargeParameterData> incomingDataList = incomingObject.getLargeParamData();
			//If only one data record
			if(incomingDataList.size()==1) {
				//get the single row
				LargeParameterData tempData = incomingDataList.get(0);
				// KEY_7 was already added from key_7 in the loop above, and this call supplies it
				// again with the row's data_1.
				toolsObject.addKey("KEY_7" , tempData.getdata_1().getStringValue());
			} else {
				toolsObject.addKey("KEY_6" , "multiple");
			}
			
		}

	@Override
	public void process() throws Exception {
		LargeParameterDataSet dataSet = new LargeParameterDataSet();

		// Each record is sent on its own, so an exception on one record ends the loop and later
		// records are never sent.
		for(LargeParameterKey bulk: largeParameterKeyList){
			com.oblatro.portal.common.tools.LargeParameterKey largeParameterKey = new com.oblatro.portal.common.tools.LargeParameterKey();
			convertObject(bulk, largeParameterKey);
			com.oblatro.portal.common.tools.LargeParameterData data = new com.oblatro.portal.common.tools.LargeParameterData();
			data.setKeys(largeParameterKey);
			//Now we get the data from bank dataset and store it in a map
				Iterator it = bulk.largeParamData.iterator();
				while (it.hasNext()) {
					LargeParameterData dataset = (LargeParameterData) it.next();
					HashMap<String, String> map = new HashMap<String, String>();
					for (int i = 1; i <= 20; i++) {
							String field = new StringBuilder("data_").append(i).toString();
							String dataName = field.toUpperCase();
							StringField stringField = (StringField) dataset.getClass().getField(field).get(dataset);
							String value = stringField.getStringValue();
							// Empty or null values become "**", so every row map always holds all
							// twenty names. Example: a null data_3 is stored as DATA_3="**".
							if (StringUtils.isEmpty(value))
								map.put(dataName, "**");
							else
								map.put(dataName, value);
					}
					data.putData(map);
				}
		 // A fresh data set per record means each generateBOReferences call covers exactly one key
		 // with all of its rows.
		 dataSet = new LargeParameterDataSet();
		 dataSet.add(data);
		 try {
	 		// Both catch branches wrap the cause in the same GTPException, so callers cannot tell
	 		// a duplicate from any other failure by exception type.
	 		BOReferenceBrokerService.generateBOReferences(dataSet);
		 } catch (DuplicateReferenceException e) {
			 //Is Duplicate expected?
			 throw new GTPException("AssignedReferences , Unable to Generate Back-office Reference", e);
		 } catch (Exception e) {
			 throw new GTPException("AssignedReferences , Unable to Generate Back-office Reference", e);
		 }
	   } // End of for loop
  }

	@Override
	public void validate() throws GTPBusinessValidationException {
	}

	@Override
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
	}
}
