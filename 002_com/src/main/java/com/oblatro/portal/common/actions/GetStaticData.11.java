package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetStaticData extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(GetStaticData.class);

	private static String toFieldsLiteral(String fields) throws JSONException {
		if (StringUtils.isEmpty(fields)) {
			return String.valueOf(fields);
		}
		return toJsLiteral(new JSONTokener(fields).nextValue());
	}

	private static String toJsLiteral(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			StringBuilder literal = new StringBuilder("[");
			for (int i = 0; i < array.length(); i++) {
				if (i > 0) {
					literal.append(",");
				}
				literal.append(toJsLiteral(array.get(i)));
			}
			return literal.append("]").toString();
		}
		if (value == null || JSONObject.NULL.equals(value)) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		return "'" + ConvertTools.filterString(value.toString()) + "'";
	}

	
	protected String getBaseLineCustomer(RunData data,
			ParameterParser params) {
		
		String product = params.getString("productcode");
		
		String program_id = params.getString("fcmPgmId");
			
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		
		final GTPUser user = (GTPUser) data.getUser();
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");		
		JSONObject jsonParentObject = new JSONObject();

		final List<Object> bindVariable = new ArrayList<Object>();
		try {
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");

			JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();
			query.append("Select distinct ben.entity, ben.abbv_name, ben.name,  ben.country, ");
			query.append(" od1.string_value bei, od2.string_value street_name, od3.string_value post_code, od4.string_value town_name, od5.string_value country_sub_div, od6.string_value account_type, od7.string_value account, od8.string_value bank_iso_code, od9.string_value bank_name, od10.string_value bank_address_line_1, od11.string_value bank_address_line_2, od12.string_value bank_dom, "
					+ " ben.BENEFICIARY_COMPANY_ABBV_NAME,"
					+ " ben.access_opened, ben.email");
			query.append(" from ");
			query.append("GTP_MASTER_BENEFICIARY").append(" ben ");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od1 on (od1.element_id = ben.beneficiary_id and od1.name = 'bei')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od2 on (od2.element_id = ben.beneficiary_id and od2.name = 'street_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od3 on (od3.element_id = ben.beneficiary_id and od3.name = 'post_code')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od4 on (od4.element_id = ben.beneficiary_id and od4.name = 'town_name')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od5 on (od5.element_id = ben.beneficiary_id and od5.name = 'country_sub_div')");
			query.append(" left outer join ").append("GTP_MASTER_OBJECTDATA").append(" od6 on (od6.element_id = ben.beneficiary_id and od6.name = 'account_type')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od7 on (od7.element_id = ben.beneficiary_id and od7.name = 'account')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od8 on (od8.element_id = ben.beneficiary_id and od8.name = 'bank_iso_code')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od9 on (od9.element_id = ben.beneficiary_id and od9.name = 'bank_name')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od10 on (od10.element_id = ben.beneficiary_id and od10.name = 'bank_address_line_1')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od11 on (od11.element_id = ben.beneficiary_id and od11.name = 'bank_address_line_2')");
			query.append(" left outer join ")
					.append("GTP_MASTER_OBJECTDATA")
					.append(" od12 on (od12.element_id = ben.beneficiary_id and od12.name = 'bank_dom')");
			query.append(" left outer join ").append("GTP_PROGRAM_CPTY").append(" pcpty on pcpty.beneficiary_id = ben.beneficiary_id");
			query.append(" where ");
			query.append(" ben.company_id = ?");
			bindVariable.add(((GTPUser)data.getUser()).getCompanyId());
	              
			if (StringUtils.isNotEmpty(program_id)) {				
				query.append(" and pcpty.bo_status = ?");
				query.append(" and pcpty.prog_cpty_assn_status = ?");
				bindVariable.add("02");
				bindVariable.add("A");				

				query.append(" and pcpty.program_id = ?");
				bindVariable.add(program_id);
			}
			if (!StringUtils.isEmpty(searchAbbvName)) {
				query.append(" and UPPER(ben.abbv_name) like ?");
				bindVariable.add((searchAbbvName.toUpperCase())
						.concat("%"));
			}
			if (!StringUtils.isEmpty(searchName)) {
				query.append(" and UPPER(ben.name) like ?");
				bindVariable.add((searchName.toUpperCase()).concat("%"));
			}
			if (!GTPSecurity.isCounterparty(user)) {
				query.append(" and (ben.entity is null ")
						.append(" or  (ben.entity in ('*'");

				if (((GTPUser) data.getUser()).hasEntities()) {
					List<Entity> entities = ((GTPUser) data.getUser())
							.getEntities();
					Iterator<Entity> ite = entities.iterator();
					while (ite.hasNext()) {
						final Entity entity = (Entity) ite.next();
						// check product
						if (product != null
								&& entity.getProducts().contains(
										product)) {
							query.append(", ?");
							bindVariable.add(entity.getAbbv_name()
									.getValue());
						}
						
					}
				}
				query.append(")))");
			}
			if (!StringUtils.isEmpty(ORDER_COL)) {
				query.append(" order by ?");
				bindVariable.add(ORDER_COL);				
			} else {
				query.append(" order by 1, 2");			
			}
			// the sort direction is a keyword and cannot be a bind variable
			if (!StringUtils.isEmpty(ORDER_TYPE)) {
				query.append("desc".equalsIgnoreCase(ORDER_TYPE) ? " desc" : " asc");
			} else {
				query.append(" asc");
			}
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			final String fieldsLiteral = toFieldsLiteral(FIELDS);
			
			rset = stmt.executeQuery();
			int count = 0;
			while (rset.next()) {

				final String entity = rset.getString(1);
				final String abbvName = rset.getString(2);
				final String name = rset.getString(3);
				final String country = rset.getString(4);
				// get all objectdata field
				String bei = rset.getString(5);
				String streetName = rset.getString(6);
				String postCode = rset.getString(7);
				String townName = rset.getString(8);
				String countrySubDiv = rset.getString(9);
				String accountType = rset.getString(10);
				String accountValue = rset.getString(11);
				String bankIsoCode = rset.getString(12);
				String bankName = rset.getString(13);
				String bankStreet = rset.getString(14);
				String bankTown = rset.getString(15);
				String bankCountrySubDiv = rset.getString(16);
				String ben_company_abbv_name = rset.getString(17);
				String access_opened = rset.getString(18);
				String email = rset.getString(19);

				final StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['").append(ConvertTools.filterString(name))
				.append("','").append(ConvertTools.filterString(abbvName)).append("','")
				.append(ConvertTools.filterString(bei)).append("','")				
				.append(ConvertTools.filterString(streetName)).append("','")
				.append(ConvertTools.filterString(postCode)).append("','")
				.append(ConvertTools.filterString(townName)).append("','")
				.append(ConvertTools.filterString(countrySubDiv)).append("','")
				.append(ConvertTools.filterString(country)).append("','")
				.append(ConvertTools.filterString(accountType)).append("','")
				.append(ConvertTools.filterString(accountValue)).append("','")
				.append(ConvertTools.filterString(bankIsoCode)).append("','")
				.append(ConvertTools.filterString(bankName)).append("','")
				.append(ConvertTools.filterString(bankStreet)).append("','")
				.append(ConvertTools.filterString(bankTown)).append("','")
				.append(ConvertTools.filterString(bankCountrySubDiv)).append("','")
				.append(ConvertTools.filterString(access_opened)).append("','")
				.append(ConvertTools.filterString(email)).append("','")
				.append(ConvertTools.filterString(ben_company_abbv_name)).append("']");
				final StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(fieldsLiteral)
					.append(", ").append(fieldsValues.toString())
					.append(", ").append(false).append(")");
				JSONObject jsonObj = new JSONObject();

				A link = new A(jsPassBackCall.toString()).addElement(ConvertTools
						.filterNull(abbvName));
				jsonObj.put("ABBVNAMELINK",link);
				jsonObj.put("ABBVNAME", ConvertTools
						.filterNull(abbvName));
				jsonObj.put("ENTITY", ConvertTools
						.filterNull(entity));
				jsonObj.put("NAME", ConvertTools
						.filterNull(name));
				jsonObj.put("POSTCODE", ConvertTools
						.filterNull(postCode));
				jsonObj.put("TOWN", ConvertTools
						.filterNull(townName));
				jsonObj.put("COUNTRY", ConvertTools
						.filterNull(country));
				jsonObj.put("ACCOUNTTYPE", ConvertTools
						.filterNull(accountType));
				jsonObj.put("ACCOUNTVALUE", ConvertTools
						.filterNull(accountValue));
				jsonObj.put("BANKISOCODE", ConvertTools
						.filterNull(bankIsoCode));
				jsonObj.put("BANKNAME", ConvertTools
						.filterNull(bankName));
				jsonObj.put("BANKSTREET", ConvertTools
						.filterNull(bankStreet));
				jsonObj.put("BANKTOWN", ConvertTools
						.filterNull(bankTown));
				jsonObj.put("BANKCOUNTRYSUBDIV", ConvertTools
						.filterNull(bankCountrySubDiv));
				jsonObj.put("ID", "CP_" + count);
				jsonObj.put("ACCESS_OPENED", "Y".equals(access_opened) ?  true : false);
				jsonObj.put("EMAIL", ConvertTools
						.filterNull(email));
				jsonObj.put("COMPANYABBVNAME", ConvertTools
						.filterNull(ben_company_abbv_name));
				jsonParentArray.put(jsonObj);
				count++;

			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}

		catch (Exception e) {
			LOG.error("Error while executing getBaseLineCustomer",e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return jsonParentObject.toString();
	
}


	
	protected String getTreasuryBeneficiaryAccount(RunData data,ParameterParser params){
		String selected_entity = params.getString("entity_name");
		String matchCurr= params.getString("cur_code");
		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");		
		JSONObject jsonParentObject = new JSONObject();
		try{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME1");
	
			JSONArray jsonParentArray = new JSONArray();
			
			con = PoolBrokerService.getConnection();
			
			query.append("select entity, counterparty_name, address_line_1, address_line_2, dom, bene_details_country," +
					"account_no, branch_name," +
					"bank_iso_code, bank_name, bank_address_line_1, bank_dom," +
					"country, bank_routing_no, swift_charges_type, ordering_customer_name, ordering_customer_act_no, ordering_customer_address_1, ordering_customer_dom, ordering_customer_country," +
					"inter_bank_swift, inter_bank_name, inter_bank_address_1, inter_bank_dom, inter_bank_country, inter_bank_routing_no," +
					"special_routing_1, special_routing_2, special_routing_3, special_routing_4, special_routing_5, special_routing_6," +
					"payment_detail_1, payment_detail_2, payment_detail_3, payment_detail_4, cur_code from ");		
			query.append("GTP_MASTER_ACCOUNT");	
			query.append(" where active_flag = ?");
			bindVarList.add("Y");
			query.append(" and company_id = ?");
			bindVarList.add(((GTPUser)data.getUser()).getCompanyId());
			query.append(" and PRODUCT_TYPE = ?");
			bindVarList.add("TRSRY");
			if(!"".equalsIgnoreCase(matchCurr)){
			query.append(" and cur_code = ?");
			bindVarList.add(matchCurr);
			}
			
			query.append(" and (entity is null ").append(" or  (entity in ('*'");
			
			if (StringUtils.isNotEmpty(selected_entity)){
				query.append(", ?");
				bindVarList.add(selected_entity);
			}
			
			query.append(")))");
				
			// sort column and direction are written into the SQL, so only plain identifiers and keywords are accepted
			if ((ORDER_COL != null) && (!"".equals(ORDER_COL)) && ORDER_COL.matches("[\\w.]+"))
				query.append(" order by ").append(ORDER_COL);
			else
				query.append(" order by 1, 2");

			if ((ORDER_TYPE != null) && (!"".equals(ORDER_TYPE)))
				query.append("desc".equalsIgnoreCase(ORDER_TYPE) ? " desc" : " asc");
			else
				query.append(" asc");
			LOG.debug("get treasury beneficiary accounts query :  ".concat(query.toString()));
			stmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			final String fieldsLiteral = toFieldsLiteral(FIELDS);
			rset = stmt.executeQuery();
			int count = 0;
			while (rset.next()) {
				int index=0;
				final String entity = rset.getString(++index);
				final String name = rset.getString(++index);
				final String address_line_1 = rset.getString(++index);
				final String address_line_2 = rset.getString(++index);
				final String city = rset.getString(++index);
				final String country = rset.getString(++index);
				final String act_no = rset.getString(++index);
				final String branch_name = rset.getString(++index);
				final String bank_swift = rset.getString(++index);
				final String bank_name = rset.getString(++index);
				final String bank_address_line_1 = rset.getString(++index);
				final String bank_address_line_2 = rset.getString(++index);
				final String bank_country = rset.getString(++index);
				final String bank_routing_no = rset.getString(++index);
				final String swift_charges_type = rset.getString(++index);
				final String order_cust_name = rset.getString(++index);
				final String order_cust_act_no = rset.getString(++index);
				final String order_cust_address_line_1 = rset.getString(++index);
				final String order_cust_address_line_2 = rset.getString(++index);
				final String order_cust_country = rset.getString(++index);
				final String inter_bank_swift = rset.getString(++index);
				final String inter_bank_name = rset.getString(++index);
				final String inter_bank_address_line_1 = rset.getString(++index);
				final String inter_bank_address_line_2 = rset.getString(++index);
				final String inter_bank_country = rset.getString(++index);
				final String inter_bank_routing_no = rset.getString(++index);
				final String special_routing_1 = rset.getString(++index);
				final String special_routing_2 = rset.getString(++index);
				final String special_routing_3 = rset.getString(++index);
				final String special_routing_4 = rset.getString(++index);
				final String special_routing_5 = rset.getString(++index);
				final String special_routing_6 = rset.getString(++index);
				final String payment_detail_1 = rset.getString(++index);
				final String payment_detail_2 = rset.getString(++index);
				final String payment_detail_3 = rset.getString(++index);
				final String payment_detail_4 = rset.getString(++index);
				final String payment_cur_code = rset.getString(++index);
				
				final StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['").append(ConvertTools.filterString(name))
				.append("','").append(ConvertTools.filterString(address_line_1)).append("','")
				.append(ConvertTools.filterString(address_line_2)).append("','")
				.append(ConvertTools.filterString(city)).append("','")
				.append(ConvertTools.filterString(country)).append("','")							
				.append(ConvertTools.filterString(act_no)).append("','")				
				.append(ConvertTools.filterString(bank_swift)).append("','")
				.append(ConvertTools.filterString(bank_name)).append("','")
				.append(ConvertTools.filterString(branch_name)).append("','")
				.append(ConvertTools.filterString(bank_address_line_1)).append("','")
				.append(ConvertTools.filterString(bank_address_line_2)).append("','")
				.append(ConvertTools.filterString(bank_country)).append("','")				
				.append(ConvertTools.filterString(bank_routing_no)).append("','")
				.append(ConvertTools.filterString(order_cust_name)).append("','")
				.append(ConvertTools.filterString(order_cust_act_no)).append("','")
				.append(ConvertTools.filterString(order_cust_address_line_1)).append("','")
				.append(ConvertTools.filterString(order_cust_address_line_2)).append("','")				
				.append(ConvertTools.filterString(order_cust_country)).append("','")
				.append(ConvertTools.filterString(swift_charges_type)).append("','")
				.append(ConvertTools.filterString(inter_bank_swift)).append("','")
				.append(ConvertTools.filterString(inter_bank_name)).append("','")
				.append(ConvertTools.filterString(inter_bank_address_line_1)).append("','")				
				.append(ConvertTools.filterString(inter_bank_address_line_2)).append("','")
				.append(ConvertTools.filterString(inter_bank_country)).append("','")
				.append(ConvertTools.filterString(inter_bank_routing_no)).append("','")
				.append(ConvertTools.filterString(special_routing_1)).append("','")
				.append(ConvertTools.filterString(special_routing_2)).append("','")				
				.append(ConvertTools.filterString(special_routing_3)).append("','")
				.append(ConvertTools.filterString(special_routing_4)).append("','")
				.append(ConvertTools.filterString(special_routing_5)).append("','")
				.append(ConvertTools.filterString(special_routing_6)).append("','")
				.append(ConvertTools.filterString(payment_detail_1)).append("','")
				.append(ConvertTools.filterString(payment_detail_2)).append("','")				
				.append(ConvertTools.filterString(payment_detail_3)).append("','")
				.append(ConvertTools.filterString(payment_detail_4)).append("','")
				.append(ConvertTools.filterString(payment_cur_code)).append("']");
					
				
				
				final StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
					.append(fieldsLiteral).append(", ").append(fieldsValues.toString())
					.append(", ").append(false).append(", ")
					.append("'treasury_beneficiary_accounts'").append(")");
				JSONObject jsonObj = new JSONObject();

				A link = new A(jsPassBackCall.toString()).addElement(name);
				jsonObj.put("ABBVNAMELINK",link);
				jsonObj.put("ENTITY", ConvertTools
						.filterNull(entity));
				jsonObj.put("NAME", ConvertTools
						.filterNull(name));
				jsonObj.put("PAYMENT_CUR_CODE", ConvertTools
						.filterNull(payment_cur_code));
				jsonObj.put("ACT_NO", ConvertTools
						.filterNull(act_no));
				jsonObj.put("ADDRESS_LINE_1", ConvertTools
						.filterNull(address_line_1));				
				jsonObj.put("ID", "CP_" + count);
				jsonParentArray.put(jsonObj);
				count++;

			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}

	catch (Exception e) {
		LOG.error("Error on List of Static Counterparties : ",e);
	}


	finally {
		Utils.closeResources(con, stmt, rset);
	}
	return jsonParentObject.toString();
	

	}
}
