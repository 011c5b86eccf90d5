package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetStaticData extends AjaxAction
{
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(GetStaticData.class);

	/*Fields to be displayed */
	protected static String FIELDS_PARAMETER = "fields";
	
	
	private String getUsersForTrustRelationship(RunData data, ParameterParser params)
	{
		/**
		 * fields param : user name, user id(internal),user firstname
		 */

		final String fromCompId = params.getString("from_company_id");
		final String toCompId = params.getString("to_company_id");
		final String FIELDS = params.getString(FIELDS_PARAMETER);
		JSONObject jsonParentObject = new JSONObject();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{			
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "LOGINID");

			final JSONArray jsonParentArray = new JSONArray();
							
			con = PoolBrokerService.getConnection();

			pstmt = con.prepareStatement("SELECT gtc.USER_ID,gtc.LOGIN_ID,gtc.FIRST_NAME from GTP_USER gtc, GTP_USER_GROUP_ROLE ugrole, GTP_ROLE role where gtc.COMPANY_ID = ? and ugrole.USER_ID = gtc.USER_ID AND ugrole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?");

			// The "from" company takes precedence over the "to" company
			if (StringUtils.isNotEmpty(fromCompId))
			{
				pstmt.setString(1, fromCompId);
			}
			else if (StringUtils.isNotEmpty(toCompId))
			{
				pstmt.setString(1, toCompId);
			}
			pstmt.setString(2, "customer_trust_relationship");
            rs = pstmt.executeQuery();

            int count = 0;

			while (rs.next())
			{
				String loginId, firstname;
				Integer userId;

				userId = rs.getInt(1);
				loginId = rs.getString(2);
				firstname = rs.getString(3);

				StringBuilder fieldsValues = new StringBuilder();

				fieldsValues.append("['").append(ConvertTools.filterString(loginId)).append("','").append(ConvertTools.filterString(String.valueOf(userId))).append("','").append(ConvertTools.filterString(firstname)).append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(");
				jsPassBackCall.append(FIELDS);
				jsPassBackCall.append(", ");
				jsPassBackCall.append(fieldsValues.toString());
				jsPassBackCall.append(", ");
				jsPassBackCall.append(false);
				jsPassBackCall.append(",");
				jsPassBackCall.append("'swift_bic'");
				jsPassBackCall.append(")");

				JSONObject jsonObj = new JSONObject();

				A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(loginId));

				jsonObj.put("LOGINIDLINK", link);
				jsonObj.put("FIRSTNAME", ConvertTools.filterNull(firstname));				


				jsonObj.put("ID", new StringBuilder("user_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
				count++;
			}

			jsonParentObject.put("items", jsonParentArray);
		}
		catch (Exception e)
		{
			LOG.error("Error on List of List of Banks For Trust Relationship : ", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}

		return jsonParentObject.toString();
	}

	private boolean isEntityAttachedToUser(GTPUser user, String entityName) throws GTPException
	{
		List listOfEntities = Entity.retrieveFromUser(Integer.valueOf(user.getCompanyId()).toString(), user.getName());
		if(entityName!=null && !"".equals(entityName))
			for (Iterator iterator = listOfEntities.iterator(); iterator.hasNext();)
			{
				Entity entity = (Entity) iterator.next();
				if (entityName.equals(entity.getAbbv_name().getValue()))
				{
					return true;
				}
			}	
		else
			return listOfEntities.isEmpty();
		return false;
	}

	private void resetInvoiceOnEntityChange(RunData data, ParameterParser params){
	    final String prodCode = params.getString("product_code");
        final String subProdCode = params.getString("sub_product_code");
        final String bulkRefId = params.getString("bulk_ref_id");
        final String tnxId = params.getString("tnxID");
        params.getString("entity");
        final String invoiceRefIDList = params.getString("invoicerefidlist");

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        List<Object> bindVariable = new ArrayList<Object>();

        try{
            con = PoolBrokerService.getConnection();
            if("IPBR".equals(subProdCode) || "INBR".equals(subProdCode)){
                query.append("update GTP_PRODUCT_PO set finance_repayment_eligible = 'Y', bulk_ref_id = '' where");
            }
            else{
                query.append("update GTP_PRODUCT_PO set prod_stat_code = '46' , finance_requested_flag = null, bulk_ref_id = '' where");
            }
            List<String> refIDList = null;
            if(StringUtils.isNotEmpty(invoiceRefIDList)){
                refIDList = Arrays.asList(invoiceRefIDList.split(","));
                String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());
                query.append(" ref_id in (");
                query.append(inPlaceHolders);
                query.append(")");
                for(int i=0; i<refIDList.size(); i++){
                    bindVariable.add(refIDList.get(i));
                }
            }
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            stmt.executeUpdate();

            query = new StringBuilder("update GTP_PRODUCT_BK_TNX set record_number = 0 , tnx_amt = 0, bk_total_amt=0  where ref_id = ? and tnx_id = ? ");
            bindVariable = new ArrayList<Object>();
            bindVariable.add(bulkRefId);
            bindVariable.add(tnxId);
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            stmt.executeUpdate();
            query = new StringBuilder();
            query.append("select ref_id,tnx_id from gtp_product_po_tnx where bulk_ref_id = ? and ");
            bindVariable = new ArrayList<Object>();
            bindVariable.add(bulkRefId);
            String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());
            query.append(" ref_id in (");
            query.append(inPlaceHolders);
            query.append(")");
            for(int i=0; i<refIDList.size(); i++){
                bindVariable.add(refIDList.get(i));
            }
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            Map<String,String> refIdToTnxId = new HashMap<String,String>();
            while (rset.next()){
                refIdToTnxId.put(rset.getString("ref_id"),rset.getString("tnx_id"));
            }
            for(Map.Entry<String,String> entry: refIdToTnxId.entrySet()){
                BaseLineFile tnxFile = null;
                if("IN".equalsIgnoreCase(prodCode)){
                    tnxFile = new InvoiceFile();
                }
                else if("IP".equalsIgnoreCase(prodCode)){
                    tnxFile = new InvoicePayableFile();
                }
                else{throw new GTPException ("Product code not supported " + prodCode);}
                tnxFile.retrieveFileFromTnx(entry.getKey(), entry.getValue());
                tnxFile.deleteFile(data);
            }
         } catch (Exception e) {
                LOG.error("error thrown while processing ", e);
         }
         finally {
             Utils.closeResources(con, stmt, rset);
         }
    }

	protected String getBaseLineBank(RunData data, ParameterParser params)
	{
		String product, searchAbbvName, searchName;
		product = params.getString("productcode");
		searchAbbvName = data.getParameters().getString("abbv_name");
		searchName = data.getParameters().getString("name");
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		String ORDER_COL, ORDER_TYPE, FIELDS;

		ORDER_COL = params.getString("order_col");
		ORDER_TYPE = params.getString("order_type");
		FIELDS = params.getString("fields");

		JSONObject jsonParentObject = new JSONObject();
		try
		{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");

			final JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();

			query.append("Select bank.entity, bank.abbv_name, bank.name, bank.iso_code, bank.country, ");
			query.append(" od1.string_value street_name, od2.string_value post_code, od3.string_value town_name, od4.string_value country_sub_div ");
			query.append(" from GTP_MASTER_BANK bank ");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od1 on (od1.element_id = bank.bank_id and od1.name = 'street_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od2 on (od2.element_id = bank.bank_id and od2.name = 'post_code')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od3 on (od3.element_id = bank.bank_id and od3.name = 'town_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od4 on (od4.element_id = bank.bank_id and od4.name = 'country_sub_div')");
			query.append(" where bank.company_id = ?");
			bindVarList.add(Integer.valueOf(((GTPUser) data.getUser()).getCompanyId()));

			if ((searchAbbvName != null) && (!"".equals(searchAbbvName)))
			{
				query.append(" and UPPER(bank.abbv_name) like ?");
				bindVarList.add(searchAbbvName.replace('*', '%').toUpperCase());
			}
			if ((searchName != null) && (!"".equals(searchName)))
			{
				query.append(" and UPPER(bank.name) like ?");
				bindVarList.add(searchName.replace('*', '%').toUpperCase());
			}

			// Add entities filtering
			query.append(" and (bank.entity is null ").append(" or  (bank.entity in ('*'");
			if (((GTPUser) data.getUser()).hasEntities())
			{
				List entities = ((GTPUser) data.getUser()).getEntities();
				for (Iterator ite = entities.iterator(); ite.hasNext();)
				{
					Entity entity = (Entity) ite.next();
					if (product != null && entity.getProducts().contains(product))
					{
						query.append(", ?");
						bindVarList.add(entity.getAbbv_name().getValue());
					}
				}
			}
			query.append(")))");

			// Sort column and direction are inlined, so only plain identifiers and asc/desc are accepted
			if ((ORDER_COL != null) && (!"".equals(ORDER_COL)) && ORDER_COL.matches("[\\w.]+"))
			{
				query.append(" order by ").append(ORDER_COL);
			}
			else
			{
				query.append(" order by 1, 2");
			}
			if ((ORDER_TYPE != null) && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE)))
			{
				query.append(" ").append(ORDER_TYPE);
			}
			else
			{
				query.append(" asc");
			}
			LOG.debug("get baseline bank query : " + query.toString());
			stmt = con .prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			int count = 0;

			while (rset.next())
			{
				String entity, abbvName, name, iso_code, country;
				String streetName, postCode, townName, countrySubDiv;

				entity = rset.getString(1);
				abbvName = rset.getString(2);
				name = rset.getString(3);
				iso_code = rset.getString(4);
				country = rset.getString(5);
				streetName = rset.getString(6);
				postCode = rset.getString(7);
				townName = rset.getString(8);
				countrySubDiv = rset.getString(9);

				StringBuilder fieldsValues = new StringBuilder();

				fieldsValues.append("['").append(ConvertTools.filterString(name)).append("','");
				fieldsValues.append(ConvertTools.filterString(iso_code)).append("','");
				fieldsValues.append(ConvertTools.filterString(streetName)).append("','");
				fieldsValues.append(ConvertTools.filterString(postCode)).append("','");
				fieldsValues.append(ConvertTools.filterString(townName)).append("','");
				fieldsValues.append(ConvertTools.filterString(countrySubDiv)).append("','");
				fieldsValues.append(ConvertTools.filterString(country)).append("','");
				fieldsValues.append(ConvertTools.filterString(abbvName)).append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(");
				jsPassBackCall.append(FIELDS);
				jsPassBackCall.append(", ");
				jsPassBackCall.append(fieldsValues.toString());
				jsPassBackCall.append(", false)");

				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(abbvName));

				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
				jsonObj.put("ENTITY", ConvertTools.filterNull(entity));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("POSTCODE", ConvertTools.filterNull(postCode));
				jsonObj.put("TOWN", ConvertTools.filterNull(townName));
				jsonObj.put("COUNTRY", ConvertTools.filterNull(country));
				jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));

				jsonObj.put("ID", new StringBuilder("bank_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			}

			jsonParentObject.put("items", jsonParentArray);

			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			LOG.error("error thrown while processing ", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}

		return jsonParentObject.toString();
	}
}
