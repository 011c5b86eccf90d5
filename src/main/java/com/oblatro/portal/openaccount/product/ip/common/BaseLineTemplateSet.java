/*
 * Reads upload templates for a product from the baseline upload template table, covering the
 * user's company plus the shared company '0'. For IN and IP, the operation code narrows the rows
 * to ISO or simplified (SMP) invoice types, and an optional name search narrows them further. Each
 * row becomes an UploadTemplate, built from a map when flagged default and from positional values
 * otherwise.
 */
package com.oblatro.portal.openaccount.product.ip.common;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
	 * Retrieves baseline upload templates
	 * 
	 */
public class BaseLineTemplateSet {
	
	/**
	 * Templates for IP
	 */
	public static final String SQL_IP_TEMPLATES = "select upload_template_id, name, description, executable," 
			+"default_template from GTP_BASELINE_UPLOAD_TEMPLATE"
			+"\twhere company_id IN(?,'0') and product_code = ?";

	/**
	 * Method to retrieve the list of upload templates 
	 * @param user - the GTPuser
	 * @return List
	 * @throws GTPException
	 */
	public List getTemplatesList(final GTPUser user, final String productCode, final String searchName, 
			final String operationCode) throws GTPException
	{
		UploadTemplate uploadTemplate = null;
		final List<UploadTemplate> uploadTemplateList = new ArrayList<UploadTemplate>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		final Map<String, Object> inputMap = new HashMap<String, Object>();
		List listField = new ArrayList();

		try
		{

			StringBuilder query = new StringBuilder();

			query.append(SQL_IP_TEMPLATES);

			con = PoolBrokerService.getConnection();
			
			final List bindValues = new ArrayList();
			// Bind values are collected in the same order as the placeholders appended to the
			// query, so each filter adds its clause and its value together.
			bindValues.add(Integer.valueOf(user.getCompanyId()));
			bindValues.add(productCode);
			
			// Operation codes other than the four listed leave the invoice type unfiltered,
			// returning both kinds of template.
			if ("IN".equals(productCode) || "IP".equals(productCode)) {
				if("UPLOAD_TEMPLATE_MAINTAIN_IN".equals(operationCode) || "UPLOAD_TEMPLATE_MAINTAIN_IP".equals(operationCode)) {
					query.append(" and invoice_type = ?");
					bindValues.add("ISO");
				}
				else if("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN".equals(operationCode) || "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP".equals(operationCode)) {
					query.append(" and invoice_type = ?");
					bindValues.add("SMP");
				}
			}

			if (searchName != null && !"".equals(searchName))
			{
				// search name is bound as a parameter, '*' acts as wildcard
				query.append(" and UPPER(name) like ? ");
				// '*' becomes the SQL wildcard and a trailing '%' is added, giving an upper-cased
				// prefix match: "inv*x" binds "INV%X%".
				bindValues.add(searchName.replace('*', '%').toUpperCase() + "%");
			}	

			pstmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			
			rset = pstmt.executeQuery();

			while (rset.next())
			{
				final String templateId = rset.getString(1);
				final String name = rset.getString(2);
				final String description = rset.getString(3);
				// Only "Y" counts as executable or default; any other value, including null, does
				// not.
				final Boolean isExecutable = ("Y".equals(rset.getString(4)));
				final String isDefaultTemplate = rset.getString(5);
				
				if("Y".equals(isDefaultTemplate))
				{
					// The same map is refilled for every default row before a template is built
					// from it.
					inputMap.put("upload_template_id", templateId);
					inputMap.put("name", name);
					inputMap.put("description", description);
					inputMap.put("executable", isExecutable);
					inputMap.put("default_template", isDefaultTemplate);
					uploadTemplate = new UploadTemplate(inputMap);
				}
				else
				{
					uploadTemplate = new UploadTemplate(null, templateId, name, description, isExecutable, null, null, null);
				}
				uploadTemplateList.add(uploadTemplate);
			}

			// On success the result set and statement are closed and nulled here; the finally
			// block still passes all three resources, including the connection, to closeResources.
			rset.close();
			rset = null;
			pstmt.close();
			pstmt = null;
			
			return uploadTemplateList;

		}
		catch (final Exception e)
		{
			// Any failure, whether from SQL or otherwise, is wrapped in GTPException.
			throw new GTPException(e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rset);
		}
	}
}
