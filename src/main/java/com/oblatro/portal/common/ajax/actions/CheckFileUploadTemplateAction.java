/*
 * Answers an AJAX check of whether an upload template name is free to use. doPerform reads the
 * name, product code, sub product code and template id from the request, adds the logged-in user's
 * company id, and passes them to isTemplateNameExists. It then writes {"items":{"valid":...}} as a
 * UTF-8 JSON body with no-cache headers. The static check opens its own pooled connection and
 * releases it before returning, so it can be called on its own.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckFileUploadTemplateAction extends AjaxAction
{

	private static final Logger LOG = LoggerFactory.getLogger(CheckFileUploadTemplateAction.class);

	/**
	 * Returns true when no stored template for this company or company id 0, with this product
	 * code and sub product code (matched against invoice_type), has the same name ignoring case.
	 * It also returns true when every such template has the id templateId, so a template being
	 * edited keeps its own name. Rows {"17"} with templateId "17" give true, rows {"17","22"} give
	 * false, and no rows give true. An exception before any row is read leaves the result false.
	 */
	public static boolean isTemplateNameExists(String name,String product_code, String subProductCode, int customerCmpId,String templateId) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder query ;
		ResultSet rset = null;
		boolean isValid = false;
		try {
			con = PoolBrokerService.getConnection();
			query = new StringBuilder();
			query.append("SELECT upload_template_id FROM ").append(
					"GTP_BASELINE_UPLOAD_TEMPLATE").append(
					" where company_id in( ?,? ) and product_code = ? and invoice_type=? and upper(name) = ?");
			preparedStmt = con.prepareStatement(query.toString());
			preparedStmt.setInt(1, customerCmpId);
			// The second company slot is bound to 0, so templates stored under company id 0 also
			// count against the name.
			preparedStmt.setInt(2, 0);
			preparedStmt.setString(3, product_code);
			preparedStmt.setString(4, subProductCode);
			// Upper-casing here matches upper(name) in the query, so "Invoice" and "INVOICE"
			// collide; doPerform only calls this with a non-blank name.
			preparedStmt.setString(5, name.toUpperCase());
			
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
                isValid = true;
                do {
                    // A null templateId never equals a row id, so for a new template any match
                    // fails validation.
                    if (!rset.getString(1).equals(templateId)) {
                        isValid = false;
                    }
                } while (rset.next());
            }
			else{
				isValid =true;
			}
			if (!isValid) {
                LOG.error("Duplicate name " + name);
            }
			else {
				if (LOG.isDebugEnabled())
					LOG.debug("valid template name "+name);
			}
		} catch (SQLException exc) {
			LOG.error("SQL Exception occured while validaing the template name " , exc);
		} catch (Exception e) {
			LOG.error("Unable to fetch the names.", e);
		} finally {
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException exc) {
					LOG.error("Error in closing the Prepared Statement",exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				LOG.error("Error in releasing the connection", exc);
			}
		}
		return isValid;
	}
	/**
	 * API method that does all the processing.
	 *
	 * @param data Information for processing the data
	 * @throws Exception If an error occurs during processing
	 */
	@Override
      public void doPerform(RunData data) throws Exception
      {

            JSONObject resultJSON = new JSONObject();
            JSONObject itemsJSONArray = new JSONObject();

            final GTPUser user = (GTPUser) data.getUser();
            final String name = data.getParameters().getString("name");
            final String productCode = data.getParameters().getString("productCode");
            final String subProductCode = data.getParameters().getString("subprodcode");
            final int customerCmpId = user.getCompanyId();
            final String templateId = data.getParameters().getString("uploadtemplateid");
            boolean isValid = false;
           if(LOG.isDebugEnabled()) LOG.debug("Template Validation Start");
            // If any of these three fields is blank the database is not queried and the response
            // reports valid as false.
            if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(productCode) && StringUtils.isNotBlank(subProductCode))
            {
            	isValid = CheckFileUploadTemplateAction.isTemplateNameExists(name, productCode, subProductCode, customerCmpId, templateId);
            }
            else {
            	LOG.error("Empty parameters found " +
            			"Name " +name +", product code "+ productCode );
            }
        	if(LOG.isDebugEnabled()) LOG.debug("Template Validation End. Validation Result : "+ isValid);
            itemsJSONArray.put("valid", isValid);
            resultJSON.put("items", itemsJSONArray);
            // The no-store headers and an Expires date in the past keep browsers from reusing an
            // earlier answer to the same request.
            data.getResponse().setHeader("Cache-Control",
                  "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
            data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
            // The content type and the encoded body are handed on through these two temp entries
            // rather than written to the response here.
            data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
                  "application/json; charset=utf-8");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                  resultJSON.toString().getBytes("UTF-8"));
      }
}
