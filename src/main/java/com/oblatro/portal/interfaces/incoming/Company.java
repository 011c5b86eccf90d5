/*
 * Imports one company record into the GTP_COMPANY security model and routes it to a delete, an
 * update or a create. A caller fills the public StringField and IntegerField members, then calls
 * fillCompany, which resolves whether the company exists and, for a new one, builds the
 * GTPCompany, owning bank and default CustomerReference. The caller then calls process, which
 * picks a path from to_be_removed, exists and a security lookup. saveIntoDB relies on the
 * customer, customerBank and customerReferenceSet objects left by fillCompany, so fillCompany must
 * run before process on the create path.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bulk record for one company. Its fields hold one input row, and its methods move that row to and
 * from the security service and the database tables.
 */
public class Company extends BulkObject {

    private static final Logger LOG = LoggerFactory.getLogger(Company.class);
	private static final long serialVersionUID = 1L;

	/**
	 * Permission key on a new customer that records whether dual control applies, set in
	 * fillCompany.
	 */
	private static final String DUAL_CONTROL = "dual_control";
	
	// Company fields
	public IntegerField company_id = new IntegerField();
	public IntegerField company_group = new IntegerField(); 
	public StringField abbv_name = new StringField();
	public StringField name = new StringField();
	public StringField address_line_1 = new StringField();
	public StringField address_line_2 = new StringField();
	public StringField dom = new StringField();
	public StringField country = new StringField();
	public StringField contact_name = new StringField();
	public StringField phone = new StringField();
	public StringField fax = new StringField();
	public StringField	telex = new StringField();
	public StringField iso_code = new StringField(); 
	public StringField reference = new StringField();
	public StringField email = new StringField();
	public StringField web_address = new StringField();
	public StringField company_type = new StringField();
	public IntegerField owner_id = new IntegerField();
	public StringField language = new StringField();
	public StringField base_cur_code = new StringField();
	public StringField actv_flag = new StringField();
	public StringField to_be_removed = new StringField();

	/**
	 * Tri-state: true or false once fillCompany has run; null makes process fall back to
	 * GTPSecurity.companyExists.
	 */
	public Boolean exists = null;
	/**
	 * Built by fillCompany for a new company with one default reference; saveIntoDB saves it after
	 * the roles are granted.
	 */
	public CustomerReferenceSet customerReferenceSet = null;
	private CustomerReference customerReference = null;
	/**
	 * New company built by fillCompany; saveIntoDB creates it and process passes it to
	 * GTPSecurity.companyExists.
	 */
	public GTPCompany customer = null;	
	/**
	 * Owning bank looked up from owner_id; saveIntoDB links the new customer to it and copies its
	 * roles.
	 */
	public GTPCompany customerBank = null;
	/**
	 * Set to false for an existing company, and to true for a new one unless actv_flag is "I", in
	 * which case it stays null.
	 */
	public Boolean enableCustomer = null;
	public Boolean isReferenceDefaultContract = null;
	
	private static final StringField NULL_VALUE = new StringField("null");
	/**
	 * Compared with the literal "true" in fillCompany to choose the existing-company branch.
	 */
	public StringField company_exists = new StringField();
	/**
	 * Compared with "true" in updateIntoDB; any other value, including null, skips writing the
	 * company and only clears its cache entry.
	 */
	public StringField default_contract = new StringField();
	
	public StringField country_sub_div = new StringField();
	public StringField county = new StringField();
	public StringField country_name = new StringField();
	public StringField street_name = new StringField();
	public StringField post_code = new StringField();
	public StringField town_name = new StringField();
	
	/**
	 * Status before this import. updateIntoDB compares it with actv_flag so that balances are
	 * removed only when the company changes to inactive.
	 */
	public StringField previous_status = new StringField();
	
	// Environment
	private Environment env;
	
	/**
	 * Activity flag value that marks a company as inactive.
	 */
	private static final String INACTIVE = "I";
	private static final String UPDATE_USER_STATUS = "update GTP_USER set ACTV_FLAG = ? where company_abbv_name = ? and company_id = ? and ACTV_FLAG NOT IN (?, ?) ";
	
	public StringField getStreet_name() {
		return street_name;
	}

	public void setStreet_name(StringField street_name) {
		this.street_name = street_name;
	}

	public StringField getPost_code() {
		return post_code;
	}

	public void setPost_code(StringField post_code) {
		this.post_code = post_code;
	}

	public StringField getTown_name() {
		return town_name;
	}

	public void setTown_name(StringField town_name) {
		this.town_name = town_name;
	}

	public StringField getCountry_sub_div() {
		return country_sub_div;
	}

	public void setCountry_sub_div(StringField country_sub_div) {
		this.country_sub_div = country_sub_div;
	}

	public StringField getCounty() {
		return county;
	}

	public void setCounty(StringField county) {
		this.county = county;
	}

	public StringField getCountry_name() {
		return country_name;
	}

	public void setPrevious_status(StringField previous_status) {
		this.previous_status = previous_status;
	}
	
	public StringField getPrevious_status() {
		return previous_status;
	}

	public void setCountry_name(StringField country_name) {
		this.country_name = country_name;
	}

	/**
	 * Checks only that the six required field references are non-null, not that they hold values.
	 * The create, update and delete paths all do nothing when this returns false.
	 */
	public boolean isValid() {
		return (abbv_name != null && company_type != null && owner_id != null
				&& language != null && actv_flag != null && base_cur_code != null);
	}

	/**
	 * Loads the company whose ABBV_NAME matches abbv_name into this object. If no row matches,
	 * every field keeps its current value.
	 */
	public void retrieveFromDB() throws Exception {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			StringBuilder statementString = new StringBuilder();
			statementString.append("select COMPANY_ID, COMPANY_GROUP, ABBV_NAME, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, DOM,")
					       .append(" COUNTRY, CONTACT_NAME, PHONE, FAX, TELEX, ISO_CODE, REFERENCE, EMAIL, WEB_ADDRESS,")
					       .append(" TYPE, OWNER_ID, LANGUAGE, BASE_CUR_CODE, ACTV_FLAG from GTP_COMPANY")
					       .append(" where ABBV_NAME = ? ");

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(statementString.toString());
			stmt.setString(1, this.abbv_name.getValue());

			rset = stmt.executeQuery();
			// Reads columns in SELECT order, so any column added to the query must be read at the
			// matching place in this sequence.
			int columnIndex = 1;
			if (rset.next()) {				
				// The integer fields get new instances rather than setValue; with JDBC getInt, a
				// SQL NULL arrives here as 0.
				this.company_id = new IntegerField(rset.getInt(columnIndex++));
				this.company_group = new IntegerField(rset.getInt(columnIndex++));
				this.abbv_name.setValue(rset.getString(columnIndex++));
				this.name.setValue(rset.getString(columnIndex++));
				this.address_line_1.setValue(rset.getString(columnIndex++));
				this.address_line_2.setValue(rset.getString(columnIndex++));
				this.dom.setValue(rset.getString(columnIndex++));
				this.country.setValue(rset.getString(columnIndex++));
				this.contact_name.setValue(rset.getString(columnIndex++));
				this.phone.setValue(rset.getString(columnIndex++));
				this.fax.setValue(rset.getString(columnIndex++));
				this.telex.setValue(rset.getString(columnIndex++));
				this.iso_code.setValue(rset.getString(columnIndex++));				
				this.reference.setValue(rset.getString(columnIndex++));
				this.email.setValue(rset.getString(columnIndex++));
				this.web_address.setValue(rset.getString(columnIndex++));
				this.company_type.setValue(rset.getString(columnIndex++));
				this.owner_id = new IntegerField(rset.getInt(columnIndex++));
				this.language.setValue(rset.getString(columnIndex++));
				this.base_cur_code.setValue(rset.getString(columnIndex++));
				this.actv_flag.setValue(rset.getString(columnIndex++));				
			}

		} catch (Exception exception) {
			throw exception;
		} finally {
			// Closes the result set, statement and connection whether the query succeeded or
			// threw.
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Creates a new company: it registers the customer, links it to its bank, then grants the
	 * bank's roles to the customer in the "global" group. It needs customer, customerBank and
	 * customerReferenceSet from fillCompany. Failures from the role lookups are wrapped in
	 * GTPException.
	 */
	@Override
	public void saveIntoDB() throws GTPException {

		// An invalid record is skipped silently, with no exception.
		if (isValid()) {

			/* Create the company */
			GTPSecurity.createCompany(customer);
			
			/* Grant relation between banks and customers */
			
			GTPSecurity.grantRelation(customer, customerBank);
			
			/* Grant roles to GTP users of companies with type customer */
			GTPRoleSet potentialRoleSet = GTPSecurity.getACL(customerBank).getRoles();
				
		    try {				
				// Every grant below goes into the "global" group.
				GTPGroup defaultGroup = GTPSecurity.getGroup("global");
				GTPRole tmpRole;				
				GTPRoleSet roles = GTPSecurity.getAllRoles();
				String desc;
				Iterator rolesItr = potentialRoleSet.elements();
				
				final String COMPANYTYPE_CORP = "03";
				final String GROUP_TYPE_CUST = "03";
				
				// Walks the roles on the bank's ACL; the full role set is consulted only for each
				// role's description.
				while(rolesItr.hasNext()) {
					tmpRole = (GTPRole) rolesItr.next();
					desc = roles.getRole(tmpRole.getName()).getDescription();
					// A role with no description in the full set takes its own name as
					// description.
					tmpRole.setDescription((desc == null) ? tmpRole.getName() : desc);
					
					// A role is granted only when the customer type and the role destination are
					// both "03". fillCompany defaults a blank type to "03", so a new company with
					// no type gets these grants.
					if(COMPANYTYPE_CORP.equals(customer.getType()) && GROUP_TYPE_CUST.equals(tmpRole.getDest())) {
						GTPSecurity.grant(customer, defaultGroup, tmpRole);
					}
				}
				
				// References are saved last, after the company and its grants exist.
				customerReferenceSet.saveAll();
				
			} catch (DataBackendException dbe) {
				throw new GTPException(dbe);
			} catch (UnknownEntityException uee) {
				throw new GTPException(uee);
			}
		}
	}

	/**
	 * Removes a company and the data keyed to it, in an order fixed by the dependencies between
	 * the steps: users, large-parameter data and keys, the company row, then user profiles. All
	 * statements share one pooled connection, which is always released at the end.
	 */
	public void deleteFromDB() throws Exception {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			StringBuilder statementString = new StringBuilder();
			if (isValid()) {
				// users
				statementString.append("delete from GTP_USER where COMPANY_ABBV_NAME = ? ");
				
				// The adapter supplies the SQL fragment that turns the integer company_id into
				// characters for the join below.
				con = PoolBrokerService.getConnection();
				DBAdapter dbAdaptor = PoolBrokerService.getDBAdapter();
				
				stmt = con.prepareStatement(statementString.toString());
				stmt.setString(1, abbv_name.getValue());
				stmt.executeUpdate();
				stmt.close();
				
				// large parameter ids
				ArrayList<String> paramIds = new ArrayList<String>();
				
				statementString.setLength(0);
				// Finds the P200 parameter ids by joining on GTP_COMPANY through abbv_name, so
				// this must run before the company row is deleted.
				statementString.append("select paramkey.param_id ")
								.append("from GTP_LARGE_PARAM_KEY paramkey, GTP_COMPANY company ")
								.append("where paramkey.parm_id = 'P200' and ")
								.append("company.abbv_name = ? and paramkey.company_id =  ")
								.append(dbAdaptor.integerToCharacters("company.company_id"));
				
				stmt = con.prepareStatement(statementString.toString());
				stmt.setString(1, abbv_name.getValue());
				rset = stmt.executeQuery();

				while(rset.next()) {					
					// Each id is read as an int and stored as its decimal text for the IN list
					// built below.
					String paramId = Integer.toString(rset.getInt(1));
					paramIds.add(paramId);					
				}
				
				//Close statement
				stmt.close();
				
				// Large parameter data
				if(!paramIds.isEmpty()) {
			
					// Builds the IN list from the collected ids; for example, ids 12 and 40 give
					// "PARAM_ID in (12,40)". Both deletes in this block are skipped when no ids
					// were found.
					statementString.setLength(0);
					statementString.append("delete from GTP_LARGE_PARAM_DATA where PARAM_ID in (");
					
					boolean isFirst = true;
					
					// The first id gets no leading comma; every later id is preceded by one.
					for(String paramId : paramIds) {
						statementString.append(((isFirst) ? "" : ",") + paramId);
						isFirst = false;
					}
					
					statementString.append(")");
					stmt = con.prepareStatement(statementString.toString());
					stmt.executeUpdate();
					stmt.close();
					
					// Large parameter keys
					
					statementString.setLength(0);
					// Parameter keys are removed by company_id, so company_id must hold the
					// company's id here as well as abbv_name.
					statementString.append("delete from GTP_LARGE_PARAM_KEY where COMPANY_ID = ? ");
					
					stmt = con.prepareStatement(statementString.toString());
					stmt.setInt(1, company_id.getValue());
					stmt.executeUpdate();
					stmt.close();
				
				}	
				
				// company 
				statementString.setLength(0);
				// The company row is removed only after the parameter lookup that joins on it has
				// run.
				statementString.append("delete from GTP_COMPANY where ABBV_NAME = ? ");
				stmt = con.prepareStatement(statementString.toString());
				stmt.setString(1, abbv_name.getValue());
				stmt.executeUpdate();
				stmt.close();
				
				// end-user profiles
				statementString.setLength(0);
				// Profiles are matched on COMPANY_NAME against the abbreviated name.
				statementString.append("delete from GTP_USER_PROFILE where COMPANY_NAME = ? ");
				stmt = con.prepareStatement(statementString.toString());
				stmt.setString(1, abbv_name.getValue());
				stmt.executeUpdate();
				stmt.close();
			}
		} catch (Exception exception) {
			throw exception;
		} finally {
			// Each close is attempted separately and a failure is only logged, so a failing close
			// does not stop the later ones or the connection release.
			if(rset != null) {
				try {
					rset.close();
				} catch(Exception e) {
				    LOG.error("Error occured", e);
				}
			}
			if(stmt != null) {
				try {
					stmt.close();
				} catch(Exception e) {
				    LOG.error("Error occured", e);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch(Exception e) {
			    LOG.error("Error occured", e);
			}
		}
	}

	public StringField getAbbv_name() {
		return abbv_name;
	}
	public void setAbbv_name(StringField v) {
		abbv_name = v;
	}

	public StringField getActv_flag() {
		return actv_flag;
	}
	public void setActv_flag(StringField v) {
		actv_flag = v;
	}

	public StringField getAddress_line_1() {
		return address_line_1;
	}
	public void setAddress_line_1(StringField v) {
		address_line_1 = v;
	}

	public StringField getAddress_line_2() {
		return address_line_2;
	}
	public void setAddress_line_2(StringField v) {
		address_line_2 = v;
	}

	public StringField getBase_cur_code() {
		return base_cur_code;
	}
	public void setBase_cur_code(StringField v) {
		base_cur_code = v;
	}

	public IntegerField getCompany_group() {
		return company_group;
	}
	public void setCompany_group(IntegerField v) {
		company_group = v;
	}

	public IntegerField getCompany_id() {
		return company_id;
	}
	public void setCompany_id(IntegerField v) {
		company_id = v;
	}

	public StringField getContact_name() {
		return contact_name;
	}
	public void setContact_name(StringField v) {
		contact_name = v;
	}

	public StringField getCountry() {
		return country;
	}
	public void setCountry(StringField v) {
		country = v;
	}

	public StringField getDom() {
		return dom;
	}
	public void setDom(StringField v) {
		dom = v;
	}

	public StringField getEmail() {
		return email;
	}
	public void setEmail(StringField v) {
		email = v;
	}

	public StringField getFax() {
		return fax;
	}
	public void setFax(StringField v) {
		fax = v;
	}

	public StringField getIso_code() {
		return iso_code;
	}
	public void setIso_code(StringField v) {
		iso_code = v;
	}

	public StringField getLanguage() {
		return language;
	}
	public void setLanguage(StringField v) {
		language = v;
	}

	public StringField getName() {
		return name;
	}
	public void setName(StringField v) {
		name = v;
	}

	public IntegerField getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(IntegerField v) {
		owner_id = v;
	}

	public StringField getPhone() {
		return phone;
	}
	public void setPhone(StringField v) {
		phone = v;
	}

	public StringField getReference() {
		return reference;
	}
	public void setReference(StringField v) {
		reference = v;
	}

	public StringField getTelex() {
		return telex;
	}
	public void setTelex(StringField v) {
		telex = v;
	}

	public StringField getCompanyType() {
		return company_type;
	}
	public void setCompanyType(StringField v) {
		company_type = v;
	}
	
	public StringField getWeb_address() {
		return web_address;
	}
	public void setWeb_address(StringField v) {
		web_address = v;
	}

	/**
	 * Entry point for one imported record. It needs a non-empty abbreviated name, then deletes,
	 * updates or creates the company.
	 */
	public void process() throws Exception {
		
		// Fails before any database work when abbv_name is null or empty.
		if(StringUtils.isEmpty(abbv_name.getStringValue())) {
			throw new InterfaceException("Missing data company abbreviated name");
		}
		
		// Deletion wins over every other path: only the exact value "Y" triggers it.
		if (getTo_be_removed() != null && "Y".equals(getTo_be_removed().getValue())) {
			deleteFromDB();
		}
		else if ((exists != null && exists)
				|| GTPSecurity.companyExists(customer)) {
			// When exists is true the security lookup is skipped; when exists is null or false,
			// GTPSecurity.companyExists(customer) decides.
			updateIntoDB();
		}
		else {
			// Otherwise the company is treated as new, which needs the objects fillCompany built.
			saveIntoDB();
		}
	}
	
	/**
	 * Copies the editable fields of this record onto the stored GTPCompany. It writes them back
	 * only when this row carries the default contract. A change to inactive also removes balances
	 * and disables accounts.
	 */
	private void updateIntoDB() throws Exception {
		// Updates the GTP DB		
		Connection con = null;
		PreparedStatement statement = null;
		try {
			if (isValid()) {
				// The company is loaded by abbreviated name. Only the fields set below are copied;
				// country, fax, telex, web address and the rest keep their stored values.
				GTPCompany gtpCompany = GTPSecurity.getCompany(abbv_name
						.getValue());

				gtpCompany.setName(this.name.getStringValue());

				gtpCompany.setAddress_line_1(this.address_line_1.getValue());

				gtpCompany.setAddress_line_2(this.address_line_2.getValue());

				gtpCompany.setDom(this.dom.getValue());

				gtpCompany.setContact_name(this.contact_name.getValue());
		
				gtpCompany.setActvFlag(this.actv_flag.getValue());

				gtpCompany.setPhone(this.phone.getValue());
				
				gtpCompany.setEmail(this.email.getValue());

				gtpCompany.setStreet_name(this.street_name.getValue());
				
				gtpCompany.setTown_name(this.town_name.getValue());
				
				gtpCompany.setCountry_sub_div(this.country_sub_div.getValue());
				
				gtpCompany.setPost_code(this.post_code.getValue());
				
				gtpCompany.setCounty(this.county.getValue());
				
				gtpCompany.setCountry_name(this.country_name.getValue());
				
				// Only the default contract's row may change the company itself; a row for another
				// contract only clears the cached details.
				final boolean isDefaultCustomerReference = "true".equals(this.default_contract.getValue());
				if (isDefaultCustomerReference) {
					// The stored company is updated before the user update so both follow the same
					// activity flag.
					GTPSecurity.updateCompany(gtpCompany);
					// Runs the user update only when the CUSTOMER_USER_STATUS_UPDATE setting
					// parses as true; Boolean.valueOf accepts only "true", in any case.
					if (Boolean.valueOf(DefaultResourceProvider.CUSTOMER_USER_STATUS_UPDATE).booleanValue()) {
						try {
							con = PoolBrokerService.getConnection();
							StringBuilder query = new StringBuilder();
							// Gives every user of this company the company's activity flag, except
							// users whose flag is "D" or "L", which stay as they are.
							query.append("update GTP_USER set ACTV_FLAG = ? where company_abbv_name = ? and company_id = ? and ACTV_FLAG NOT IN (?, ?) ");
							statement = con.prepareStatement(query.toString()); 
							statement.setString(1,this.actv_flag.getStringValue());
							statement.setString(2, this.abbv_name.getStringValue());
							// company_id is bound as text here, unlike the integer bind in
							// deleteFromDB.
							statement.setString(3, this.company_id.getStringValue());
							statement.setString(4, "D");
							statement.setString(5, "L");
							statement.executeUpdate();					
						
						} finally {
							// The connection is released even if the update throws; the statement
							// itself is closed in the outer finally.
							PoolBrokerService.releaseConnection(con);
						}				
					}
				}
				else {
					// Not the default customer reference: only the cached company details are dropped
					ApplicationCache.getInstance().removeFromCache(
							"companyDetails",
							this.abbv_name.getStringValue());
					// This is logged at info level; the update continues to the inactivation check
					// below.
					LOG.info("Could not Update the Customer/Company details, as the customer reference is not a default one");
				}
				
				/*
				 * Delete Customer Balances if his account is disabled
				 */
				if(INACTIVE.equals(this.actv_flag.getValue()) && !INACTIVE.equals(this.previous_status.getValue())) {
					// Runs on both branches above, keyed by the reference. For example,
					// previous_status "A" and actv_flag "I" trigger it, while "I" to "I" does not
					// repeat it.
					Utils.deleteCustomerBalances(this.reference.getValue());
					Utils.disableCustomerAccounts(this.reference.getValue());
				}
				
			}
		} catch(Exception exception){
			throw exception;
		} finally {
			if(statement != null) {
				try {
					statement.close();
				} catch(Exception e) {
				    LOG.error("Error occured", e);
				}
			}
		}
	}

	/**
	 * Fills each field of this record that is null with the matching field of aCompany; a non-null
	 * field is kept even if its value is empty. company_id, actv_flag and the structured address
	 * fields are not merged.
	 */
	private void mergeWith(Company aCompany) {
		this.company_group = (this.company_group != null) ? this.company_group
				: aCompany.getCompany_group();
		this.abbv_name = (this.abbv_name != null) ? this.abbv_name : aCompany
				.getAbbv_name();
		this.name = (this.name != null) ? this.name : aCompany.getName();
		this.address_line_1 = (this.address_line_1 != null) ? this.address_line_1
				: aCompany.getAddress_line_1();
		this.address_line_2 = (this.address_line_2 != null) ? this.address_line_2
				: aCompany.getAddress_line_2();
		this.dom = (this.dom != null) ? this.dom : aCompany.getDom();
		this.country = (this.country != null) ? this.country : aCompany
				.getCountry();
		this.contact_name = (this.contact_name != null) ? this.contact_name
				: aCompany.getContact_name();
		this.phone = (this.phone != null) ? this.phone : aCompany.getPhone();
		this.fax = (this.fax != null) ? this.fax : aCompany.getFax();
		this.telex = (this.telex != null) ? this.telex : aCompany.getTelex();
		this.iso_code = (this.iso_code != null) ? this.iso_code : aCompany
				.getIso_code();
		this.reference = (this.reference != null) ? this.reference : aCompany
				.getReference();
		this.email = (this.email != null) ? this.email : aCompany.getEmail();
		this.web_address = (this.web_address != null) ? this.web_address : aCompany.getWeb_address();
		this.company_type = (this.company_type != null) ? this.company_type
				: aCompany.getCompanyType();
		this.owner_id = (this.owner_id != null) ? this.owner_id : aCompany
				.getOwner_id();
		this.language = (this.language != null) ? this.language : aCompany
				.getLanguage();
		this.base_cur_code = (this.base_cur_code != null) ? this.base_cur_code
				: aCompany.getBase_cur_code();
	}

	public StringField getTo_be_removed() {
		return to_be_removed;
	}

	public void setTo_be_removed(StringField toBeRemoved) {
		to_be_removed = toBeRemoved;
	}

	/**
	 * Returns null until fillCompany or setExists has run.
	 */
	public Boolean getExists() {
		return exists;
	}
	public void setExists(Boolean exists) {
		this.exists = exists;
	}
	
	public CustomerReferenceSet getCustomerReferenceSet() {
		return customerReferenceSet;
	}
	public void setCustomerReferenceSet(CustomerReferenceSet customerReferenceSet) {
		this.customerReferenceSet = customerReferenceSet;
	}
	public GTPCompany getCustomer() {
		return customer;
	}
	public void setCustomer(GTPCompany customer) {
		this.customer = customer;
	}
	public GTPCompany getCustomerBank() {
		return customerBank;
	}
	public void setCustomerBank(GTPCompany customerBank) {
		this.customerBank = customerBank;
	}
	public Boolean getEnableCustomer() {
		return enableCustomer;
	}
	public void setEnableCustomer(Boolean enableCustomer) {
		this.enableCustomer = enableCustomer;
	}
	public Boolean getIsReferenceDefaultContract() {
		return isReferenceDefaultContract;
	}
	public void setIsReferenceDefaultContract(Boolean isReferenceDefaultContract) {
		this.isReferenceDefaultContract = isReferenceDefaultContract;
	}

	/**
	 * No audit type is defined for this record.
	 */
	public String getAuditType() {
		return null;
	}

	public String getDatabaseTableName() {
		return "GTP_COMPANY";
	}

	/**
	 * Bulk records of this kind are keyed on company_id alone.
	 */
	@Override
	public List getKeys() {
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("company_id");
		return arrayOfKeys;
	}

	/**
	 * A company record never counts as empty.
	 */
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Turns the key map into a reference set and loads the record through the retrieveFromDB
	 * overload that takes that set.
	 */
	protected void initialize(Map keys) throws GTPException {
		BulkReferencesSet set = getReferences(keys);
		retrieveFromDB(set);
	}

	/**
	 * Prepares this record for process. For an existing company it sets the flags and fills in a
	 * blank type and activity flag. For a new one it builds the GTPCompany, looks up the owning
	 * bank and creates the default customer reference. Any failure is wrapped in GTPException.
	 */
	public void fillCompany() throws GTPException {
		try {
			StringField strFld = null;
			// Only the literal "true" selects the existing-company branch; anything else,
			// including null, is treated as a new company.
			final boolean customerExists = "true".equals(this.company_exists.getValue());
			
			if (customerExists) {
				this.setExists(true);
				this.setEnableCustomer(false);
				// Names are upper-cased for lookup unless case-sensitive search is enabled;
				// "global" is never changed. For example, "acme" becomes "ACME".
				if (!DefaultResourceProvider.COMPANY_ABBV_NAME_SEARCH_CASE_SENSITIVE_ENABLE && !"global".equals(this.abbv_name.getValue())) {
					this.abbv_name.setValue(this.abbv_name.getValue().toUpperCase());
				}
				GTPCompany gtpCompany = GTPSecurity.getCompany(this.abbv_name
						.getValue());

				// A blank type is taken from the stored company, so the update path keeps the
				// existing type.
				if (this.company_type == null || "".equals(this.company_type.getStringValue())) {
					strFld = new StringField(gtpCompany.getType());
					this.setCompanyType(strFld);
				}
				// An empty activity flag is filled from the stored company's permission, looked up
				// under the current null or empty flag value.
				if (this.actv_flag.getValue() == null
						|| "".equals(this.actv_flag.getValue())) {
					this.setActv_flag((StringField) gtpCompany
							.getPerm(this.actv_flag.getValue()));
				}
			} else {
				// New company: everything process and saveIntoDB need is prepared here.
				this.setExists(false);
				//Creating a new customer and preparing data
				//Enabling GTP User only for Active customers
				if (!INACTIVE.equals(this.actv_flag.getValue())) {
					// An inactive new company leaves enableCustomer null rather than false.
					this.setEnableCustomer(true);
				}
				// owner_id must be set here; the bank it names supplies the base currency,
				// language and abbreviated name used below.
				GTPCompany customerBank = GTPSecurity.getCompany(this.owner_id
						.getValue().intValue());
				this.setCustomerBank(customerBank);
				
				// A blank type defaults to "03", the value saveIntoDB needs before it grants
				// customer roles.
				if (this.company_type == null || "".equals(this.company_type.getStringValue())) {
					strFld = new StringField("03");
					this.setCompanyType(strFld);
				}

				// When the setting is absent, "8" is used, so the first branch below applies.
				String authType = JetspeedResources.getString("default.primaryuser.authentication","8");

				GTPCompany customer = GTPSecurity.getCompanyInstance();
				// With the default authentication the activity flag is stored directly; otherwise
				// the flag value is stored as a permission with value "I".
				if (authType == null || "".equals(authType) || "8".equals(authType)) {
					customer.setActvFlag(this.actv_flag.getValue());
				} else {
					customer.setPerm(this.actv_flag.getValue(), "I");
				}

				customer.setAbbv_name(this.abbv_name.getValue());
				customer.setName(this.name.getValue());
				customer.setAddress_line_1(this.address_line_1.getValue());
				customer.setAddress_line_2(this.address_line_2.getValue());
				customer.setDom(this.dom.getValue());
				customer.setCountry(this.country.getValue());
				customer.setContact_name(this.contact_name.getValue());
				customer.setPhone(this.phone.getValue());
				customer.setEmail(this.email.getValue());
				customer.setOwner_id(this.owner_id.getValue());
				customer.setLanguage(this.language.getValue());
				// The base currency comes from the owning bank, not from this record's
				// base_cur_code.
				customer.setBase_cur_code(customerBank.getBase_cur_code());
				customer.setType(this.company_type.getValue());
				customer.setReference(this.reference.getValue());

				
				customer.setStreet_name(this.street_name.getValue());
				customer.setTown_name(this.town_name.getValue());			
				customer.setCountry_sub_div(this.country_sub_div.getValue());
				customer.setPost_code(this.post_code.getValue());			
				customer.setCounty(this.county.getValue());				
				customer.setCountry_name(this.country_name.getValue());
				
				// The dual-control permission gets "01" when default dual control is enabled, and
				// "02" otherwise.
				if (GTPSecurity.isDefaultDualControlEnabled()) {
					customer.setPerm(DUAL_CONTROL,"01");
				} else {
					customer.setPerm(DUAL_CONTROL,"02");
				}

				this.setCustomer(customer);

				// The new company's first reference is its default contract, linked to the bank
				// and to the customer's abbreviated name.
				customerReference = new CustomerReference();
				customerReference.setBank(customerBank.getAbbv_name());
				customerReference.setCustomer_abbv_name(customer.getAbbv_name());
				customerReference.setReference(this.reference.getValue());
				// Marks this reference as the default; its description is localized in the bank's
				// language with the reference inserted.
				customerReference.getDefaultReference().setValue("Y");
				customerReference.setDescription(Localization.getFormattedString(customerBank.getLanguage(),
						"DEFAULT_CONTRACT", new String[] { this.reference.getValue() }));

				// The BO type "FT" names which of the nine BACK_OFFICE columns gets the reference.
				// A null name, or one outside BACK_OFFICE_1 to BACK_OFFICE_9, sets none of them.
				String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName("FT",null);
				if (columnName != null) {
					if (columnName.equals("BACK_OFFICE_1")) {
						customerReference.setBack_office_1(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_2")) {
						customerReference.setBack_office_2(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_3")) {
						customerReference.setBack_office_3(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_4")) {
						customerReference.setBack_office_4(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_5")) {
						customerReference.setBack_office_5(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_6")) {
						customerReference.setBack_office_6(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_7")) {
						customerReference.setBack_office_7(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_8")) {
						customerReference.setBack_office_8(this.reference.getValue());
					}
					else if (columnName.equals("BACK_OFFICE_9")) {
						customerReference.setBack_office_9(this.reference.getValue());
					}
				}
		
				// Any earlier reference set is replaced; saveIntoDB saves this one.
				customerReferenceSet = new CustomerReferenceSet();
				customerReferenceSet.getListOfCustomerReferences().add(customerReference);
			}
		} catch (Exception e) {
			// Every failure, including a missing bank or company, leaves this method as a
			// GTPException.
			throw new GTPException(e);
		}
	}
}
