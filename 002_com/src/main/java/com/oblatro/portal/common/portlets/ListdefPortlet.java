package com.oblatro.portal.common.portlets;

import com.peltedex.portal.webservices.apis.pojo.ColumnNameValue;
import com.peltedex.portal.webservices.apis.pojo.RowData;
import com.peltedex.portal.webservices.apis.pojo.Rows;
import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListdefPortlet extends ActionPortlet
{
	
	/*
	 * Error message code for displaying global error in Listdef portlet
	 */
	public static final String LIST_ERROR_MSG = "ERROR_MSG_GLOGAL_LIST";
	
	/**
	 * Listdef portlet init parameter holding the root folder of the listdef files
	 */
	public static final String LISTDEF_FOLDER_PARAMETER = "listdef_folder";	
	
	/**
	 * Listdef portlet init parameter holding the listdef file name
	 */
	public static final String LISTDEF_NAME_PARAMETER = "listdef_name";
	
	public static final String LISTDEF_EXT = ".xml";
	
	public static final String MULTI_BANK_XML="MultiBank.xml";
	
	public static final String DOT=".";
	
	
    private static final String LOG_PREFIX = "Listdef Portlet: "; //$NON-NLS-1$
	
	public ElementContainer actionCodeListdef(RunData data)
	{
		String actionCode  = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
		
		// An init parameter named after the action code holds a full list definition path and
		// takes precedence over listdef_name and listdef_folder.
		String fullFilePath =  getPortletConfig().getInitParameter(actionCode);
		
		if (fullFilePath != null && GTPSecurity.isGroupCustomer(data))
		{
			// Group customers get a multi-bank variant when one exists. The text before the first
			// dot gets "MultiBank.xml" appended, so "reports/list.xml" becomes
			// "reports/listMultiBank.xml".
			String appendMultiBank = fullFilePath.substring(0,fullFilePath.indexOf(DOT));
			appendMultiBank = appendMultiBank + MULTI_BANK_XML;
			InputStream fis = ListdefPortlet.class.getResourceAsStream("/" + appendMultiBank);
			String multiBankContent;
	
			try {
				multiBankContent=IOUtils.toString(fis);
				// The variant is used only when it is non-empty; a read failure is logged and the
				// original path kept.
				if (multiBankContent != null && multiBankContent.length() > 0) {
					fullFilePath = appendMultiBank;
				}
			}catch (Exception ex) {
				GTPException.log(LOG_PREFIX, ex);
			}
			
		
		}
		
		if(fullFilePath != null){
			ListDef list = new ListDef(new ClassPathInputSource(fullFilePath));
			ElementContainer result = (ElementContainer) list.execute(data);
			return result;
		}
		
		String defFileName =  getPortletConfig().getInitParameter(LISTDEF_NAME_PARAMETER);
		// If no list def file name parameter found in the initial portlet context 
		// we derive the name of the listdef using the
		// lower case of the first letter of the action invoked 
		if (defFileName == null) {
			defFileName = GTPRequestActionBinder.getActionFromParameters(
					data.getScreen(), data.getParameters());
			// The action name becomes part of a class path resource name, so names containing a
			// slash, a backslash or ".." are rejected.
			if (!isFileName(defFileName)) {
				GTPException gtpException = new GTPException(data, defFileName, new IllegalArgumentException(defFileName));
				return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), LIST_ERROR_MSG);
			}
			// The first letter is lowered, so "ListCash" becomes "listCash.xml"; a one-letter name
			// keeps its case.
			if (defFileName.length() > 1) {
				defFileName = defFileName.substring(0, 1).toLowerCase()
						+ defFileName.substring(1);				
			}
			defFileName += LISTDEF_EXT;
		}
		
		try
		{
			String folder = getPortletConfig().getInitParameter(LISTDEF_FOLDER_PARAMETER);
			// Subclasses supply the folder by overriding getListdefRootFolder. It is prepended as
			// is, so it needs its own trailing separator.
			if (folder == null)
				folder = getListdefRootFolder();
			
			ListDef list = new ListDef(new ClassPathInputSource(folder + defFileName));
			list.setListKeys(data.getParameters().getString("list_keys"));
			ElementContainer result = (ElementContainer) list.execute(data);
			return result;	
		}
		catch (Exception e)
		{	
			GTPException gtpException = new GTPException(data, defFileName, e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), LIST_ERROR_MSG);
		} 
		
	}
	
	/**
	 * Runs the list definition at the class path name (given without ".xml") through the JSON
	 * structure viewer, for the REST API: the row count, the user's language and one row of
	 * column name/value pairs per item.
	 */
	public ListDefDataResponse actionCodeJSONListdefData(String name, RunData data)
	{
		ListDef list = new ListDef(new ClassPathInputSource(name + LISTDEF_EXT));
		list.setViewerType("ViewerJSONStructure");
		JSONObject result = (JSONObject) list.execute(data);
		ListDefDataResponse response = new ListDefDataResponse();
		response.setCount(result.getInt("numRows"));
		response.setLanguage(((GTPUser) data.getUser()).getLanguage());
		Rows rows = new Rows();
		JSONArray items = result.getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			RowData row = new RowData();
			for (Iterator<String> keys = item.keys(); keys.hasNext();)
			{
				ColumnNameValue cell = new ColumnNameValue();
				cell.setName(keys.next());
				cell.setValue(item.get(cell.getName()).toString());
				row.addIndexItem(cell);
			}
			rows.add(row);
		}
		response.setRowDetails(rows);
		return response;
	}

	public boolean getAllowMaximize(RunData data) 
	{
		return false;
	}

	public ConcreteElement getContent(RunData data)
	{
		return actionCodeListdef(data);
	}
	
	/**
	 * The default gives no folder.
	 */
	public String getListdefRootFolder() {
		return null;
	}

	private static boolean isFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf("..") < 0; //$NON-NLS-1$
	}

}
