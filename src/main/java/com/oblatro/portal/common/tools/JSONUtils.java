package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.ecs.html.Font;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	private static final String EMPTY_STRING = "";
	public static final String NBSP = "&nbsp;";
    
	/**
	 * Set the Label in a cell
	 * @param col
	 * @param row
	 * @param s
	 * @param value
	 * @return
	 * @throws GTPException
	 */
	public static Sheet setLabel(final int col, final int row, Sheet s, String value) throws GTPException {
		try{						
			if(value.equals("&nbsp;")){
				value = EMPTY_STRING;
			}else{
				int firstPos = value.indexOf(">");

				int lastPos = value.indexOf("</a>");
					
				if(firstPos != -1 && lastPos != -1){
					value = value.substring(firstPos+1,lastPos);
				}
			}

	  		/* Create the Label and add to the sheet.*/
    		Label label = new Label(col, row, value);
    		
	  		((WritableSheet)s).addCell(label);
				
			return s;
		} catch (RowsExceededException e) {
			throw new GTPException( "Unable to create Sheet Object", e);
		} catch (WriteException e) {
			throw new GTPException( "Unable to create Sheet Object", e);
		}
	}
	
	/**
	 * Create a JSON Object from a company.
	 * 	
	 * @param company The company 
	 * @return The JSON Object from the company
	 * @throws GTPException
	 */
	public static JSONObject toJSON(GTPCompany company) throws GTPException {
		return toJSON(company, null, false);
	}
	
	/**
	 * Create a JSON Object from a company.
	 * 	
	 * @param company The company 
	 * @param extraJSONObjProperties Extra property
	 * @return The JSON Object from the company
	 * @throws GTPException
	 */
	public static JSONObject toJSON(GTPCompany company, Map extraJSONObjProperties) throws GTPException {
		return toJSON(company, extraJSONObjProperties, true);
	}
	
	/**
	 * Create a JSON Object from a company.
	 * 	
	 * @param company The company 
	 * @return The JSON Object from the company
	 * @throws GTPException
	 */
	public static JSONObject toJSON(GTPCompany company, Map extraJSONObjProperties, boolean override) throws GTPException {
		if (company == null){
			throw new GTPException("Unable to get the JSON representation of the company. No company passed in parameter.");
		}
		
		JSONObject companyJSONObj = new JSONObject();
		
		try{			
			companyJSONObj.put("ABBVNAME", SecurityUtils.encodeHTML(company.getAbbv_name()));
			companyJSONObj.put("NAME", SecurityUtils.encodeHTML(company.getName()));
			
			if(extraJSONObjProperties != null){
				JSONUtils.addProperty(companyJSONObj, extraJSONObjProperties, override);
			}
		}catch(JSONException e){
			throw new GTPException( "Unable to get the JSON representation of the company "+company.getAbbv_name(), e);
		}
		
		return companyJSONObj;
	}

	/**
	 * Create a JSON Object from a company.
	 * 	
	 * @param company The company 
	 * @return The JSON Object from the company
	 * @throws GTPException
	 */
	public static JSONObject toJSON(GTPCompany company, Map extraJSONObjProperties, boolean override,
			String option) throws GTPException {
		if (company == null){
			throw new GTPException("Unable to get the JSON representation of the company. No company passed in parameter.");
		}
		
		JSONObject companyJSONObj = new JSONObject();
		
		try{			
			companyJSONObj.put("ABBVNAME", SecurityUtils.encodeHTML(company.getAbbv_name()));
			companyJSONObj.put("COMPANY_NAME", SecurityUtils.encodeHTML(company.getName()));
			
			if(extraJSONObjProperties != null){
				JSONUtils.addProperty(companyJSONObj, extraJSONObjProperties, override);
			}
		}catch(JSONException e){
			throw new GTPException( "Unable to get the JSON representation of the company "+company.getAbbv_name(), e);
		}
		
		return companyJSONObj;
	}

	
	/**
	 * Create a JSON Object from a company.
	 * 
	 * @param company The company
	 * @param extraJSONObjProperties Extra property
	 * @param option Property
	 * @return The JSON Object from the company
	 * @throws GTPException
	 */
	public static JSONObject toJSON(GTPCompany company, Map extraJSONObjProperties, String option) throws GTPException {
		return toJSON(company, extraJSONObjProperties, true, option);
	}

	
	/**
	 * Add the properties of the map to the given JSON Object, keeping existing keys.
	 * @param jsonObj The JSON Object to complete
	 * @param extraJSONObjProperties Extra property
	 * @return The completed JSON Object
	 * @throws GTPException
	 */
	public static JSONObject toJSON(JSONObject jsonObj, Map extraJSONObjProperties) throws GTPException {
		try{
			addProperty(jsonObj, extraJSONObjProperties, false);
		} catch (JSONException e) {
			throw new GTPException( "Unable to create the JSON Object", e);
		}
		
		return jsonObj;
	}
	
	
	/**
	 * Create a JSON Object from the map in parameter.
	 * 
	 * @param extraJSONObjProperties Extra property
	 * @return The created JSON Object with no company information.
	 * @throws GTPException
	 */
	public static JSONObject toJSON(Map extraJSONObjProperties) throws GTPException {
		JSONObject jsonObj = null;
		
		try{			
			jsonObj = new JSONObject();
			addProperty(jsonObj, extraJSONObjProperties, false);
		} catch (JSONException e) {
			throw new GTPException( "Unable to create the JSON Object", e);
		}
		
		return jsonObj;
	}

	
	/**
	 * Copy the property of the extraJSONObjProperties (map) in the resulting JSON object
	 * 
	 * @param jsonObject The resulting JSON object
	 * @param extraJSONObjProperties The a map which contain extra property to add in the resulting JSON object
	 * @throws JSONException
	 */
	private static void addProperty(JSONObject jsonObject, Map extraJSONObjProperties, boolean overhidde) throws JSONException{		
		for (Iterator iter = extraJSONObjProperties.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			
			String key = (String)entry.getKey();
			boolean keyExist = jsonObject.has(key);
			
			if(!keyExist || (keyExist && overhidde)){
				jsonObject.put(key, entry.getValue());
			}			
		}
	}


	/**
	 * JSON Object to TABLE
	 * @param jsonObject The jsonObject to transform into TABLE
	 * @param language The language
	 * @param arrayList The headers
	 * @return The create table
	 * @throws GTPException
	 */
	public static Table toTable(JSONObject jsonObject, String language, List arrayList) throws GTPException {
		try {
			Table list_table = new Table();
			TBody list = new TBody();
			
			JSONArray jsonArray = jsonObject.getJSONArray("items");

			int jsonArrayLength = jsonArray.length();	
			
			TR tr = new TR();
			tr.setBgColor(ColorResourceProvider.getRowListTitle());
			
			JSONObject jsobj;
			TD td; 
			
			for (Iterator iter = arrayList.iterator(); iter.hasNext();) 
			{
				td = new TD().setAlign("center").setWidth("3%").setNoWrap(true);
				tr.addElement(td.addElement(new Font().addElement("&nbsp;" + Localization.getGTPString(language, iter.next().toString()) + "&nbsp;" ).setStyle("font-size: 8pt")));
			}
			list.addElement(tr);
			
			Iterator iter;		
			for (int i = 0; i < jsonArrayLength; i++) {
				jsobj = jsonArray.getJSONObject(i);					
				tr = new TR();				
				
				for (iter = arrayList.iterator(); iter.hasNext();){				
					String key = iter.next().toString();				
					// The items are the grid's, encoded for HTML: the exported table holds their plain values.
					String value = SecurityUtils.decodeHTML(jsobj.has(key)? String.valueOf(jsobj.get(key)) : EMPTY_STRING);
					
					int firstPos = value.indexOf(">");

					int lastPos = value.indexOf("</a>");
					
					if(firstPos != -1 && lastPos != -1){
						value = value.substring(firstPos+1,lastPos);
					}
	
					List macro = DefaultResourceProvider.CSV_MACRO_INJECTION_CHAR;
					if(!value.isEmpty() && !macro.isEmpty()){
						String firstChar2Values	= value.substring(0, 1);
						if (macro.contains(firstChar2Values))
							value = DefaultResourceProvider.CSV_MACRO_INJECTION_AVOIDANCE_CHAR + value;
					}
					
					if (value.contains("|"))
						value = value.replaceAll("[|]", "");

					td = new TD().setAlign("left").setNoWrap(true);
					tr.addElement(td.addElement(new Font().addElement(value).addElement(NBSP).setStyle("font-size: 8pt")));
				}				
				list.addElement(tr);
			}
			list_table.addElement(list);
			
			return list_table;
		} catch (JSONException e) {
			throw new GTPException( "Unable to create the JSON Object", e);
		}
	}
	
	/**
	 * JSON Object to XLS
	 * @param jsonObject The jsonObject to transform into XLS
	 * @param language The language
	 * @param os The output stream
	 * @param arrayList The headers
	 * @throws GTPException
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	public static void toXLS(JSONObject jsonObject, String language, OutputStream os, List arrayList) throws GTPException {
		try
		{
			WorkbookSettings settings = new WorkbookSettings();
			settings.setLocale(new Locale(language));

			WritableWorkbook workbook = Workbook.createWorkbook(os, settings);
			
	        //Create a sheet within the document.
			WritableSheet sheet = workbook.createSheet("First Sheet", 0);

			JSONArray jsonArray = jsonObject.getJSONArray("items");

			int jsonArrayLength = jsonArray.length();			
			
			int col = 0;
			int row = 0;
			
			//Header	
			String key;
			Iterator iter;			
			for (iter = arrayList.iterator(); iter.hasNext();) 
			{
				sheet = (WritableSheet) setLabel(col, row, sheet, Localization.getGTPString(language, iter.next().toString()));
				col++;
			}
					
			//Data
			row++;
			
			JSONObject jsobj;
			
			for (int i = 0; i < jsonArrayLength; i++) {
				jsobj = jsonArray.getJSONObject(i);
				
				col = 0;
				
				String value = EMPTY_STRING;
				
				for (iter = arrayList.iterator(); iter.hasNext();){				
					key = iter.next().toString();
					value = (jsobj.has(key)? String.valueOf(jsobj.get(key)) : EMPTY_STRING);
					sheet = (WritableSheet) setLabel(col, row,sheet, value);
					col++;
				}
				row++;
			}
			
			workbook.write();
			
			workbook.close();
		} catch (JSONException e) {
			throw new GTPException( "Unable to create the JSON Object", e);
		} catch (WriteException e) {
			throw new GTPException( "Unable to create the JSON Object", e);
		} catch (IOException e) {
			throw new GTPException( "Unable to create the JSON Object", e);
		}
    }
}
