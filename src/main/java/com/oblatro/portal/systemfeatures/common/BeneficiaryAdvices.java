package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class BeneficiaryAdvices 
{
   /* Fetched only the bene_advice_table_data and bene_adv_table_format_json for creating PDF */
	
	public static class BeneAdvColumnComparable implements Comparator<HashMap<String, String>>
	   {
	       public int compare(HashMap<String, String> o1, HashMap<String, String> o2)
	       {
	    	   int temp1 = Integer.parseInt(o1.get("DATA_1"));
	    	   int temp2 = Integer.parseInt(o2.get("DATA_1"));
	           if (temp1 < temp2)
	           {
	               return -1;
	           }
	           if (temp1 > temp2)
	           {
	               return 1;
	           }
	           return 0;
	       }
	   }
	
	 /**
     * When creating a product file, the bene_advice_table_data 
     * and bene_adv_table_format_json are converted to XML and added as presentation fields
     * (bene_advice_table_data_pdf and bene_advice_table_format_pdf).
     * @param data
     * @param file
     * @throws JSONException
     */
	public static void updateFileForPDF(RunData data, ProductFile file)
			throws JSONException 
	{
		GTPUser user = (GTPUser) data.getUser();
		BulkField fieldBeneAdviceTablData = null;
		BulkField fieldBeneAdvTableFormatJson = null;
		
		if (file instanceof TransactionProductFile)
		{
			FundTransferFile fundTransferFile=(FundTransferFile)file;
			fieldBeneAdviceTablData=fundTransferFile.getFundTransfer().getObjectData().getField("bene_advice_table_data");
			fieldBeneAdvTableFormatJson=((FundTransferFile)file).getFundTransfer().getObjectData().getField("bene_adv_table_format_json");
		}
		else if (file instanceof MasterProductFile)
		{
			MasterFundTransferFile masterFundTransferFile= (MasterFundTransferFile)file;
			fieldBeneAdviceTablData=masterFundTransferFile.getFundTransfer().getObjectData().getField("bene_advice_table_data");
			fieldBeneAdvTableFormatJson=((MasterFundTransferFile)file).getFundTransfer().getObjectData().getField("bene_adv_table_format_json");
		}
		
		if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "ft_beneficiary_advice", user.getEntities()))
		{
			if (fieldBeneAdviceTablData != null && fieldBeneAdvTableFormatJson != null )
			{
				JSONArray tableData = new JSONArray();
				tableData = new JSONArray(fieldBeneAdviceTablData.getStringValue());

				JSONObject tableFormat = new JSONObject();
				tableFormat = new JSONObject(fieldBeneAdvTableFormatJson.getStringValue());

				String tableDataXML = XML.toString(tableData);
				String tableFormatXML = XML.toString(tableFormat);

				XMLTextField fieldBeneficiaryAdviceTableData = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				fieldBeneficiaryAdviceTableData.setValue(tableDataXML);
				fieldBeneficiaryAdviceTableData.setName("bene_advice_table_data_pdf");

				XMLTextField fieldBeneficiaryAdviceTableFormat = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				fieldBeneficiaryAdviceTableFormat.setValue(tableFormatXML);
				fieldBeneficiaryAdviceTableFormat.setName("bene_advice_table_format_pdf");

				file.getPresentationFields().addField("bene_advice_table_data_pdf", fieldBeneficiaryAdviceTableData);
				file.getPresentationFields().addField("bene_advice_table_format_pdf", fieldBeneficiaryAdviceTableFormat);
			}
		}
	}
	
	public static String getBeneficiaryAdviceXML(String companyAbbvName, String product, String subProduct) throws CompanyNotFoundException, GTPException, JSONException
	{
		StringBuilder result = new StringBuilder();
		
		String subProductKey = (subProduct != null && !"".equals(subProduct)) ? subProduct : "*";
		
		ParameterKey keys = new ParameterKey();
		keys.setParm_id("P118");
		keys.setBrch_code("00001");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", product);
		keys.addKey("KEY_2", subProductKey);
		
		List<ParameterData> beneficiaryAdviceParametersData = ParameterData.retrieveAllParameterSet(keys);
		
		boolean configExists = false;
		Iterator ite = beneficiaryAdviceParametersData.iterator();
		ParameterData pData;
		
		if (ite.hasNext())
		{
			pData = (ParameterData) ite.next();
			
			configExists = true;
			
			if("N".equals(pData.getData("DATA_1")))
			{
				return "";
			}
			
			result.append("<parameter_config>");
			result.append("<product_code>").append(product).append("</product_code>");
			
			if (subProduct != null && !"".equals(subProduct))
			{
				result.append("<sub_product_code>").append(subProduct).append("</sub_product_code>");
			}
			else
			{
				result.append("<sub_product_code>").append("*").append("</sub_product_code>");
			}
			
			result.append("<parameters>");
			
			result.append(getBeneAdviceParameterConfigJSON(pData));
			
			result.append("</parameters>");
			
			result.append("</parameter_config>");
		}
		
		if (!configExists)
		{
			return "";
		}
		
		result.append(getBeneficiaryAdviceTableTemplateAsXML(companyAbbvName));
		
		Utils utils = new Utils();
		result.append(utils.getPostalCodesLength(true));
		
		return result.toString();
	}
	
	/**
	 * This method normalizes BackSlash in String. 
	 * 
	 * @param inputString
	 * @return outputString
	 */
	public static String normalizeBackSlash(String inputString)
	{
		StringBuilder outputString;
		if (inputString == null)
		{
			return "";
		}
		char aChar;
		int len;
		outputString = new StringBuilder();

		len = inputString.length();
		for (int i = 0; i < len; i++)
		{
			aChar = inputString.charAt(i);
			switch (aChar)
			{
				case '\\':
					outputString.append("\\\\");
					break;
				case '\"':
					outputString.append("\\\"");
					break;
				default:
					outputString.append(aChar);
			}
		}
		return outputString.toString();
	}

	/**
	 * This method convert a string to a xml escaped string.
	 * 
	 * 
	 * @param inputString
	 * @return outputString
	 */
	public static String normalizeXML(String inputString)
	{
		StringBuilder outputString;
		if (inputString == null)
		{
			return "";
		}
		char aChar;
		int len;
		outputString = new StringBuilder();

		len = inputString.length();
		for (int i = 0; i < len; i++)
		{
			aChar = inputString.charAt(i);

			String anInteger = Integer.toHexString(aChar);
			if ("80".equals(anInteger))
			{
				aChar = '\u20AC';
			}
			switch (aChar)
			{
				case '<':
					outputString.append("&lt;");
					break;
				case '>':
					outputString.append("&gt;");
					break;
				case '&':
					outputString.append("&amp;");
					break;
				case '\u20AC':
					outputString.append("&#x20AC;");
					break;
				case '\"':
					outputString.append("\\\"");
					break;
				case '\\':
					outputString.append("\\\\");
					break;
				case '\'':
					outputString.append("&#x27;");
					break;
				case '/':
					outputString.append("&#x2F;");
					break;					
				case  '\n':
				case  '\r' :
				{
				  outputString.append( "&#" );
				  outputString.append( Integer.toString(aChar));
				  outputString.append( ';' );
					break;
				}
				case '\u0007':
				{
					outputString.append('\r');
					if(i+1<len && inputString.charAt(i+1) == '\u0007')
					{
						outputString.append('\r');
						outputString.append("&#").append(Integer.toString(10)).append(';');
						i++;
					}
					break;
				}
				default:
					outputString.append(aChar);
			}
		}
		return outputString.toString();
	}
	
	private static String getBeneAdviceParameterConfigJSON(ParameterData paramData) throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("bene_adv_enabled_for_product", paramData.getData("DATA_1"));
		jsonObj.put("email_1", paramData.getData("DATA_2"));
		jsonObj.put("email_2", paramData.getData("DATA_3"));
		jsonObj.put("phone", paramData.getData("DATA_4"));
		jsonObj.put("fax", paramData.getData("DATA_5"));
		jsonObj.put("mail", paramData.getData("DATA_6"));
		jsonObj.put("print", paramData.getData("DATA_7"));
		jsonObj.put("ivr", paramData.getData("DATA_8"));
		jsonObj.put("multi_selection", paramData.getData("DATA_9"));
		jsonObj.put("table_max_rows", paramData.getData("DATA_10"));
		jsonObj.put("free_format_msg_length", paramData.getData("DATA_11"));
		jsonObj.put("free_format_msg_width", paramData.getData("DATA_12"));
		
		return jsonObj.toString();
	}
	
	@SuppressWarnings("unchecked")
	private static String getBeneficiaryAdviceTableTemplateAsXML(String companyAbbvName) throws CompanyNotFoundException, GTPException, JSONException
	{
		StringBuilder result = new StringBuilder();
		StringBuilder templatesBuffer = new StringBuilder();
		
		GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
		List<String> templates = new ArrayList<String>();
		
		result.append("<table_designer>");
		List companyEntities = Entity.retrieveFromCompany(company.getIdAsString());
		
		//--- Bank should be taken from the customer
		CompanySet bankSet = GTPSecurity.getRelations(company);
		Iterator itr = bankSet.elements();
		
		while (itr.hasNext())
		{
			GTPCompany bank = (GTPCompany) itr.next();
			
			String bankCompanyId = bank.getIdAsString();
			String bankAbbvName = bank.getAbbv_name();
			
			result.append("<bank>");
			
			result.append("<bank_abbv_name>").append(bankAbbvName).append("</bank_abbv_name>");
			result.append("<bank_company_id>").append(bankCompanyId).append("</bank_company_id>");
			
			ParameterKey keys = new ParameterKey();
			keys.setParm_id("P116");
			keys.setBrch_code("00001");
			keys.setCompany_id(bankCompanyId);
			keys.addKey("KEY_2", companyAbbvName);
			
			List<ParameterData> associatedCustomersParameterData = ParameterData.retrieveAllParameterSet(keys);
			
			LargeParameterKey largekeys = new LargeParameterKey();
			largekeys.setParm_id("P115");
			largekeys.setBrch_code("00001");
			largekeys.setCompany_id(bankCompanyId);
			
			LargeParameterDataSet tempLDataSet = new LargeParameterDataSet(largekeys);
			
			List<String> allEntitiesTemplates = new ArrayList<String>();
			
			Iterator ite = associatedCustomersParameterData.iterator();
			ParameterData pDataCustomer;
			while(ite.hasNext())
			{
				pDataCustomer = (ParameterData) ite.next();
				
				if ("*".equals(pDataCustomer.getKeys().getKey("KEY_3")))	
				{
					String templateId = pDataCustomer.getKeys().getKey("KEY_1");
					if (!allEntitiesTemplates.contains(templateId))
					{
						allEntitiesTemplates.add(templateId);
					}
				}
			}
			
			List<String> allCustomersTemplates = new ArrayList<String>();
			
			Iterator ite1 = tempLDataSet.iterator();
			LargeParameterData largeDataCustomer;
			while(ite1.hasNext())
			{
				largeDataCustomer = (LargeParameterData) ite1.next();
				
				if ("Y".equals(largeDataCustomer.getKeys().getKey("KEY_3")))
				{
					String templateId = largeDataCustomer.getKeys().getKey("KEY_1");
					if (!allCustomersTemplates.contains(templateId))
					{
						allCustomersTemplates.add(templateId);
					}
				}
			}
			
			Iterator entityItr = companyEntities.iterator();
			
			while (entityItr.hasNext())
			{
				Entity entity = (Entity) entityItr.next();
				
				List<String> entityTemplatesTemp = new ArrayList<String>();
				entityTemplatesTemp.addAll(allEntitiesTemplates);
				entityTemplatesTemp.addAll(allCustomersTemplates);
				
				Iterator ite2 = associatedCustomersParameterData.iterator();
				while(ite2.hasNext())
				{
					pDataCustomer = (ParameterData) ite2.next();
					
					if (entity.getAbbv_name().getStringValue().equals(pDataCustomer.getKeys().getKey("KEY_3")))
					{
						String templateId = pDataCustomer.getKeys().getKey("KEY_1");
						if (!entityTemplatesTemp.contains(templateId))
						{
							entityTemplatesTemp.add(templateId);
						}
					}
				}
				
				result.append("<entity>");
				result.append("<entity_abbv_name>").append(entity.getAbbv_name().getStringValue()).append("</entity_abbv_name>");
				result.append("<entity_templates>");
				
				Iterator ite3 = entityTemplatesTemp.iterator();
				while (ite3.hasNext())
				{
					String templateId = (String) ite3.next();
					result.append("<entity_template>");
					result.append("<template_id>").append(normalizeXML(templateId)).append("</template_id>");
					result.append("</entity_template>");
					
					if (!templates.contains(templateId))
					{
						templates.add(templateId);
						
						Iterator iter = tempLDataSet.iterator();
						LargeParameterData templateDefData;
						while (iter.hasNext())
						{
							templateDefData = (LargeParameterData) iter.next();
							
							if (templateId.equals(templateDefData.getKeys().getKey("KEY_1")))
							{
								templatesBuffer.append("<template>");
								templatesBuffer.append("<template_id>").append(normalizeXML(templateId)).append("</template_id>");
								templatesBuffer.append(getTemplateDefJSON(templateDefData));
								templatesBuffer.append("</template>");
							}
						}
					}
				}
				
				result.append("</entity_templates>");
				result.append("</entity>");
			}
			
			result.append("</bank>");
		}
		
		result.append(templatesBuffer.toString());
		result.append("</table_designer>");
		
		return result.toString();
	}
	
	private static String getTemplateDefJSON(LargeParameterData largeParamData) throws JSONException 
	{
		JSONObject jsonObj = new JSONObject();
		
		Collections.sort(largeParamData.getData(), new BeneAdvColumnComparable());
		
		StringBuilder result = new StringBuilder();
		
		String description = largeParamData.getKeys().getKey("KEY_2");
		if ("**".equals(description))
		{
			description = "";
		}
		result.append("<template_description>").append(normalizeXML(description)).append("</template_description>");
		jsonObj.put("modificationTime", largeParamData.getKeys().getKey("KEY_4"));
		
		JSONArray jsonArray =  new JSONArray();
		
		Iterator ite = largeParamData.getData().iterator();
		
		while (ite.hasNext()) 
		{
			HashMap<String, String> tempMap = (HashMap<String, String>) ite.next();
			
			JSONObject tempJson = new JSONObject();
			tempJson.put("column_order", tempMap.get("DATA_1"));
			tempJson.put("column_label", normalizeXML(tempMap.get("DATA_2")));
			tempJson.put("column_type", tempMap.get("DATA_3"));
			tempJson.put("column_alignment", tempMap.get("DATA_4"));
			
			//If column_width is not in the parameter data, put this column_width param to empty string 
			String width = (tempMap.get("DATA_5") != null) ? tempMap.get("DATA_5") : "";
			tempJson.put("column_width", width);
 			
			jsonArray.put(tempJson);
		}
		
		jsonObj.put("table", jsonArray);
		
		result.append("<template_json>").append(jsonObj.toString()).append("</template_json>");
		return result.toString();
	}
}
