/*
 * Lists the file types the current user may use, as JSON items keyed by ID and labelled by name.
 * getFileTypes reads P651 parameter rows for banks linked to the user: by the requested entity
 * when the user has entities, otherwise by the user's company. It translates each name into the
 * user's language and keeps only rows whose permission the user's ACL grants. doPerform turns each
 * kept map into one item.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetFileTypesForEntities extends AjaxAction
{
	private static final Logger	LOG	= LoggerFactory.getLogger(GetFileTypesForEntities.class);
	@Override
	public void doPerform(RunData data) throws Exception
	{

		JSONArray availableFileTypesJSONArray = new JSONArray();
		JSONObject jsonParentObject = new JSONObject();
		String entity = data.getParameters().getString("entity");
		// The map keys written in getFileTypes and read here must match: FILE_TYPE, FLAG,
		// FILE_SYS_NAME, FILE_TYPE_NAME.
		List<Map> fileTypeList = getFileTypes(data, entity);
		Iterator itr = fileTypeList.iterator();
		
		jsonParentObject.put("identifier", "ID");
		jsonParentObject.put("label", "name");
		 
		while (itr.hasNext()) 
		{
			Map fileTypeMap = (Map) itr.next();
			String fileType = (String) fileTypeMap.get("FILE_TYPE");
			String flag = (String) fileTypeMap.get("FLAG");
			String fileSystemName = (String) fileTypeMap.get("FILE_SYS_NAME");
			String fileTypeName = (String) fileTypeMap.get("FILE_TYPE_NAME");
			JSONObject jsonObj = new JSONObject();
			// ID and name both carry the file type, which may already be the translated label;
			// fileTypeName keeps the untranslated key.
			jsonObj.put("ID", fileType);
			jsonObj.put("name", fileType);
			jsonObj.put("flag", flag);
			jsonObj.put("fileSystemName", fileSystemName);
			jsonObj.put("fileTypeName", fileTypeName);
			availableFileTypesJSONArray.put(jsonObj);
		}

		jsonParentObject.put("items", availableFileTypesJSONArray);
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonParentObject.toString().getBytes("UTF-8"));
	}
	
	/**
	 * Get File Types list.
	 * 
	 * @param data
	 * @param entity
	 * @return
	 * @throws GTPException
	 */
	private List getFileTypes(RunData data, String entity) throws GTPException
	{
		Connection connection = null;
		PreparedStatement ps = null;
		List<Map> fileTypeList = new ArrayList<Map>();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		try
		{
			PoolBrokerService.getDBAdapter();
			connection = PoolBrokerService.getConnection();
			StringBuilder sqlQuery = new StringBuilder();
			// With entities, the requested entity name is bound; without them it is replaced by
			// the user's company abbreviation. Both branches leave exactly one placeholder before
			// parm_id.
			String bindValue = entity;
			
			sqlQuery
					.append("SELECT DISTINCT (DATA_1), DATA_2, DATA_4, DATA_3, KEY_2  FROM GTP_PARAM_DATA WHERE KEY_1 in (select bank_abbv_name from GTP_CUSTOMER_REFERENCE where ");
			
			if (user.getEntities().size() > 0)
			{
				sqlQuery
						.append("reference in (select reference from GTP_ENTITY_REFERENCE gtp_entity_reference, GTP_ENTITY gtp_entity where gtp_entity_reference.entity_id = gtp_entity.entity_id and gtp_entity.abbv_name = ?)) ");
			}
			else
			{
				sqlQuery.append("customer_abbv_name = ?) ");
				bindValue = user.getCompany_abbv_name();
			}
			
			sqlQuery.append(" and parm_id = ? ");
			
			ps = connection.prepareStatement(sqlQuery.toString());
			
			// Placeholder 1 is the entity or company, and placeholder 2 is the parameter id.
			ps.setString(1, bindValue);
			ps.setString(2, "P651");
			ResultSet rset = ps.executeQuery();
			
			while (rset.next())
			{
				// Column order follows the SELECT: DATA_1 type, DATA_2 permission, DATA_4 flag,
				// DATA_3 file system name, KEY_2 name key.
				String fileType = rset.getString(1);
				String permission = rset.getString(2);
				String flag = rset.getString(3);
				String fileSystemName = rset.getString(4);
				String fileTypeName = rset.getString(5);
				//To get the translated value of file type name.
				String langfileType = Localization.getDecode(language, "P651", fileTypeName);
				// The decoded label replaces the file type only when it is non-empty and differs
				// from the key. A key decoding to "Payments" shows "Payments", while a key
				// decoding to itself keeps DATA_1.
				if (!langfileType.equals(fileTypeName) && !langfileType.isEmpty()){
					fileType = langfileType;
				}
				// Rows whose DATA_2 permission the user lacks are dropped silently.
				boolean hasReportTypePermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data.getUser()).getEntities());
				if (hasReportTypePermission)
				{
					Map fileTypeMap = new HashMap();
					fileTypeMap.put("FILE_TYPE", fileType);
					fileTypeMap.put("FLAG", flag);
					fileTypeMap.put("FILE_SYS_NAME",fileSystemName);
					fileTypeMap.put("FILE_TYPE_NAME",fileTypeName);
					fileTypeList.add(fileTypeMap);
				}
				
			}
			rset.close();
			ps.close();
			// Setting ps to null keeps the finally block from closing it a second time.
			ps = null;
			
		}
		catch (SQLException sqle)
		{
			// Any failure, SQL or not, is wrapped in a GTPException, so the caller gets no partial
			// list.
			throw new GTPException(null, "ReferenceIdGenerator", sqle);
		}
		catch (Exception exception)
		{
			throw new GTPException(null, "ReferenceIdGenerator", exception);
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (Exception e)
				{
					LOG.error("error in closing the prepared statement");
				}
			}
			// The connection is released whether or not the query succeeded.
			PoolBrokerService.releaseConnection(connection);
		}
		return fileTypeList;
	}
}
