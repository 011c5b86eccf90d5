package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.CompanyPsmlService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class User extends BulkObject {
	private static final Logger LOG = LoggerFactory.getLogger(User.class);
	private static final String SQL_DELETE_FROM_GTP_USER_WHERE_USER_ID = "delete from GTP_USER where USER_ID = ? ";

	private static final long serialVersionUID = 1L;
	public IntegerField user_id = new IntegerField();
	public StringField login_id = new StringField();
	public StringField password_value = new StringField();
	public StringField first_name = new StringField();
	public StringField last_name = new StringField();
	public IntegerField company_id = new IntegerField();
	public StringField company_abbv_name = new StringField();
	public StringField reference = new StringField();
	public StringField address_line_1 = new StringField();
	public StringField address_line_2 = new StringField();
	public StringField dom = new StringField();
	public StringField country = new StringField();
	public StringField phone = new StringField();
	public StringField fax = new StringField();
	public StringField email = new StringField();
	public TimeField modified = new TimeField();
	public TimeField created = new TimeField();
	public TimeField deleted = new TimeField();
	public TimeField lastlogin = new TimeField();
	public StringField language = new StringField();
	public StringField cur_code = new StringField();
	public StringField time_zone = new StringField();
	public StringField actv_flag = new StringField();
	public StringField country_sub_div = new StringField();
	public StringField county = new StringField();
	public StringField country_name = new StringField();
	// BLOB objects
	public byte[] objectdata = null;

	public GTPUserTnx customerUser = null;
	public GTPCompany customerUserCompany = null;
	public GTPCompany customerUserBankCompany = null;

	/**
	 * Checks that the mandatory fields are not null
	 */
	public boolean isValid() {
		// Only the field objects are tested for null, not their contents. A field holding an empty
		// or null value still passes.
		return login_id != null && password_value != null && company_id != null && company_abbv_name != null
				&& language != null && cur_code != null && time_zone != null;
	}

	public void retrieveFromDB() throws Exception {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {

			StringBuilder statementString = new StringBuilder();
			statementString
					.append("select USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME,")
					.append(" COMPANY_ID, COMPANY_ABBV_NAME, REFERENCE, ADDRESS_LINE_1, ADDRESS_LINE_2, DOM,")
					.append(" COUNTRY, PHONE, FAX, EMAIL, MODIFIED, CREATED, DELETED, LASTLOGIN,")
					.append(" LANGUAGE, CUR_CODE, TIME_ZONE, ACTV_FLAG from GTP_USER")
					.append(" where LOGIN_ID = ? ");

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(statementString.toString());
			stmt.setString(1, login_id.getValue());
			rset = stmt.executeQuery();

			// If no row matches login_id, every field keeps its previous value.
			if (rset.next()) {
				// Column reads rely on the select list order; adding or moving a column means
				// changing both together.
				int columnIndex = 1;
				// user_id and company_id are replaced with new objects, while the other fields are
				// updated in place. A SQL NULL in either column reads as 0.
				user_id = new IntegerField(rset.getInt(columnIndex++));
				login_id.setValue(rset.getString(columnIndex++));
				password_value.setValue(rset.getString(columnIndex++));
				first_name.setValue(rset.getString(columnIndex++));
				last_name.setValue(rset.getString(columnIndex++));
				company_id = new IntegerField(rset.getInt(columnIndex++));
				company_abbv_name.setValue(rset.getString(columnIndex++));
				reference.setValue(rset.getString(columnIndex++));
				address_line_1.setValue(rset.getString(columnIndex++));
				address_line_2.setValue(rset.getString(columnIndex++));
				dom.setValue(rset.getString(columnIndex++));
				country.setValue(rset.getString(columnIndex++));
				phone.setValue(rset.getString(columnIndex++));
				fax.setValue(rset.getString(columnIndex++));
				email.setValue(rset.getString(columnIndex++));
				modified.setValue(rset.getTimestamp(columnIndex++));
				created.setValue(rset.getTimestamp(columnIndex++));
				deleted.setValue(rset.getTimestamp(columnIndex++));
				lastlogin.setValue(rset.getTimestamp(columnIndex++));
				language.setValue(rset.getString(columnIndex++));
				cur_code.setValue(rset.getString(columnIndex++));
				time_zone.setValue(rset.getString(columnIndex++));
				actv_flag.setValue(rset.getString(columnIndex++));
			}
		} catch (Exception exception) {
			GTPException.log("exception while retrieving User", exception);
			throw exception;
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (Exception e) {
					LOG.error("Error occured", e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error("Error occured", e);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error("Error occured", e);
			}
		}
	}

	@Override
	public void saveIntoDB() throws GTPException {
		
		String id = login_id.getValue();
		String pwd = password_value.getValue();
		String abbv_name = company_abbv_name.getValue();
		
		// Batch insert queries for adding Corporate users.
		Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
		int noOfFilesBatched = 0;
		Connection connection = null;
		try {
			connection = PoolBrokerService.getConnection();
			// The connection is taken before this check, so the early return still reaches the
			// finally block that releases it. An invalid user or an account that already exists
			// for customerUserCompany is skipped silently, with nothing added and nothing thrown.
			if (!isValid() || GTPSecurity.accountExists(id, customerUserCompany)) {
				return;
			}

			// The user is added before roles are granted, so the grants below always refer to a
			// user that already exists.
			GTPSecurity.addUser(customerUser, pwd);
			
			GTPCompany company = GTPSecurity.getCompany(abbv_name);
			String companyType = ((company != null) ? company.getType() : null);
			GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
//			Get the corresponding PSML template and roles
			CompanyPsmlService associatePsmlService = ((CompanyPsmlService) TurbineServices.getInstance()
				.getService("CompanyPsmlService"));
			associatePsmlService.processPSML(abbv_name, companyType , bank.getAbbv_name(), company.getPSMLTemplate());
	
			// Roles come from the company ACL, not the user's own, so a new user gets the roles
			// its company already holds in each group.
			GTPAccessControlList companyACL = GTPSecurity.getACL(customerUserCompany);
	
			GTPGroupSet allGroups = GTPSecurity.getAllGroups();
			Iterator groupsItr = allGroups.iterator();
			while (groupsItr.hasNext()) {
				Map.Entry<String, GTPGroup> groupEntry = (Map.Entry<String, GTPGroup>) groupsItr.next();
				GTPGroup curGroup = groupEntry.getValue();
				GTPRoleSet curRoles = companyACL.getRoles(curGroup);
				if (curRoles != null) {
					Iterator curRolesItr = curRoles.elements();
					while (curRolesItr.hasNext()) {
						GTPRole role = (GTPRole) curRolesItr.next();
						// adding a role
						// to user if the
						// company type for which the role is
						// created is a corporate and customer role
						if ("03".equals(customerUserCompany.getType())) {
							// Only the grant is conditional; the counter below is raised for every
							// role looked at while the company type is "03", whether or not a
							// grant was batched.
							if("03".equals(role.getDest()) && "01".equals(role.getType()))	
								GTPSecurity.grantInBatch(customerUser, curGroup, role, psMap, connection);
							noOfFilesBatched++;	
						}
					}
				}
				//if batch size is reached, execute the batch.
				if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize){
					Utils.persistPreparedStatements(psMap);
					noOfFilesBatched = 0;
				}
			}
			// After looping through all PSML Corporate roles commit the batched insert queries if there is any in batch.
			if(noOfFilesBatched > 0 ){
				Utils.persistPreparedStatements(psMap);
			}
			// Commit comes only after every batch has been persisted, so a failure in any flush
			// leaves the transaction uncommitted.
			PoolBrokerService.commitTransaction();
		} catch (TurbineSecurityException e) {
			throw new GTPException(e);
		} catch (org.apache.turbine.services.InstantiationException e) {
			throw new GTPException(e);
		} catch (Exception exception) {
			GTPException.log("exception while saving User", exception);
			throw new GTPException(exception);
		}
		finally {
			// Runs on the early return and on every exception, so all batched statements are
			// closed and the connection is handed back on every path.
			Utils.closePreparedStatementsMap(psMap);
			PoolBrokerService.releaseConnection(connection);
		}
	}

	public void deleteFromDB() throws Exception {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			if (!isValid()) {
				return;
			}
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(SQL_DELETE_FROM_GTP_USER_WHERE_USER_ID);
			// The row is deleted by user_id, not login_id, so user_id must already hold the stored
			// id, for example after retrieveFromDB.
			stmt.setInt(1, user_id.getValue());
			stmt.executeUpdate();

		} catch (Exception exception) {
			// As in retrieveFromDB, failures here reach the caller, and the statement and
			// connection are still released in finally.
			throw exception;
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error("Error occured", e);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error("Error occured", e);
			}
		}
	}

	/**
	 * @return the actv_flag
	 */
	public StringField getActv_flag() {
		return actv_flag;
	}

	/**
	 * @param actv_flag
	 *            the actv_flag to set
	 */
	public void setActv_flag(StringField actv_flag) {
		this.actv_flag = actv_flag;
	}

	/**
	 * @return the address_line_1
	 */
	public StringField getAddress_line_1() {
		return address_line_1;
	}

	/**
	 * @param address_line_1
	 *            the address_line_1 to set
	 */
	public void setAddress_line_1(StringField address_line_1) {
		this.address_line_1 = address_line_1;
	}

	/**
	 * @return the address_line_2
	 */
	public StringField getAddress_line_2() {
		return address_line_2;
	}

	/**
	 * @param address_line_2
	 *            the address_line_2 to set
	 */
	public void setAddress_line_2(StringField address_line_2) {
		this.address_line_2 = address_line_2;
	}

	/**
	 * @return the company_abbv_name
	 */
	public StringField getCompany_abbv_name() {
		return company_abbv_name;
	}

	/**
	 * @param company_abbv_name
	 *            the company_abbv_name to set
	 */
	public void setCompany_abbv_name(StringField company_abbv_name) {
		this.company_abbv_name = company_abbv_name;
	}

	/**
	 * @return the company_id
	 */
	public IntegerField getCompany_id() {
		return company_id;
	}

	/**
	 * @param company_id
	 *            the company_id to set
	 */
	public void setCompany_id(IntegerField company_id) {
		this.company_id = company_id;
	}

	/**
	 * @return the country
	 */
	public StringField getCountry() {
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(StringField country) {
		this.country = country;
	}

	/**
	 * @return the created
	 */
	public TimeField getCreated() {
		return created;
	}

	/**
	 * @param created
	 *            the created to set
	 */
	public void setCreated(TimeField created) {
		this.created = created;
	}

	/**
	 * @return the cur_code
	 */
	public StringField getCur_code() {
		return cur_code;
	}

	/**
	 * @param cur_code
	 *            the cur_code to set
	 */
	public void setCur_code(StringField cur_code) {
		this.cur_code = cur_code;
	}

	/**
	 * @return the deleted
	 */
	public TimeField getDeleted() {
		return deleted;
	}

	/**
	 * @param deleted
	 *            the deleted to set
	 */
	public void setDeleted(TimeField deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return the dom
	 */
	public StringField getDom() {
		return dom;
	}

	/**
	 * @param dom
	 *            the dom to set
	 */
	public void setDom(StringField dom) {
		this.dom = dom;
	}

	/**
	 * @return the email
	 */
	public StringField getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(StringField email) {
		this.email = email;
	}

	/**
	 * @return the fax
	 */
	public StringField getFax() {
		return fax;
	}

	/**
	 * @param fax
	 *            the fax to set
	 */
	public void setFax(StringField fax) {
		this.fax = fax;
	}

	/**
	 * @return the first_name
	 */
	public StringField getFirst_name() {
		return first_name;
	}

	/**
	 * @param first_name
	 *            the first_name to set
	 */
	public void setFirst_name(StringField first_name) {
		this.first_name = first_name;
	}

	/**
	 * @return the language
	 */
	public StringField getLanguage() {
		return language;
	}

	/**
	 * @param language
	 *            the language to set
	 */
	public void setLanguage(StringField language) {
		this.language = language;
	}

	/**
	 * @return the last_name
	 */
	public StringField getLast_name() {
		return last_name;
	}

	/**
	 * @param last_name
	 *            the last_name to set
	 */
	public void setLast_name(StringField last_name) {
		this.last_name = last_name;
	}

	/**
	 * @return the lastlogin
	 */
	public TimeField getLastlogin() {
		return lastlogin;
	}

	/**
	 * @param lastlogin
	 *            the lastlogin to set
	 */
	public void setLastlogin(TimeField lastlogin) {
		this.lastlogin = lastlogin;
	}

	/**
	 * @return the login_id
	 */
	public StringField getLogin_id() {
		return login_id;
	}

	/**
	 * @param login_id
	 *            the login_id to set
	 */
	public void setLogin_id(StringField login_id) {
		this.login_id = login_id;
	}

	/**
	 * @return the modified
	 */
	public TimeField getModified() {
		return modified;
	}

	/**
	 * @param modified
	 *            the modified to set
	 */
	public void setModified(TimeField modified) {
		this.modified = modified;
	}

	/**
	 * @return the objectdata
	 */
	public byte[] getObjectdata() {
		return objectdata;
	}

	/**
	 * @param objectdata
	 *            the objectdata to set
	 */
	public void setObjectdata(byte[] objectdata) {
		this.objectdata = objectdata;
	}

	/**
	 * @return the password_value
	 */
	public StringField getPassword_value() {
		return password_value;
	}

	/**
	 * @param password_value
	 *            the password_value to set
	 */
	public void setPassword_value(StringField password_value) {
		this.password_value = password_value;
	}

	/**
	 * @return the phone
	 */
	public StringField getPhone() {
		return phone;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(StringField phone) {
		this.phone = phone;
	}

	/**
	 * @return the reference
	 */
	public StringField getReference() {
		return reference;
	}

	/**
	 * @param reference
	 *            the reference to set
	 */
	public void setReference(StringField reference) {
		this.reference = reference;
	}

	/**
	 * @return the time_zone
	 */
	public StringField getTime_zone() {
		return time_zone;
	}

	/**
	 * @param time_zone
	 *            the time_zone to set
	 */
	public void setTime_zone(StringField time_zone) {
		this.time_zone = time_zone;
	}

	/**
	 * @return the user_id
	 */
	public IntegerField getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(IntegerField user_id) {
		this.user_id = user_id;
	}

	/**
	 * process incoming User bulk file
	 * 
	 * @throws Exception
	 */
	public void process() throws Exception {
		// customerUser must already be set, normally by fillUser, before this runs, since its
		// fields are filled here.
		GTPCompany company = GTPSecurity.getCompany(this.getCompany_abbv_name().getValue());

		// fill in company related attributes
		String customerUserCompanyAbbvName = company.getAbbv_name();

		// now that we have the abbv_name of the user company retrieve the user company
		GTPCompany customerUserCompany = GTPSecurity.getCompany(customerUserCompanyAbbvName);
		// also get the company's owner as a GTPCompany object. return the abbv_name
		// of company.getOwner_id
		GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
		String customerUserBankAbbvName = bank.getAbbv_name();

		customerUser.setCompanyId(company.getIdAsInt());
		customerUser.setCompanyType(company.getType());

		// Input first_name and last_name are not used; the user's names come from the company's
		// contact name and company name.
		customerUser.setFirst_name(customerUserCompany.getContact_name());
		customerUser.setLast_name(customerUserCompany.getName());

		// Must be set before saveIntoDB, which uses customerUserCompany both for the
		// duplicate-account check and to read the ACL.
		setCustomerUserCompany(customerUserCompany);
		GTPCompany customerUserBankCompany = GTPSecurity.getCompany(customerUserBankAbbvName);
		setCustomerUserBankCompany(customerUserBankCompany);
		// Language and currency come from the owning bank company. Only the time zone is taken
		// from the incoming record.
		customerUser.setLanguage(customerUserBankCompany.getLanguage());
		customerUser.setTime_zone(time_zone.getValue());
		customerUser.setCur_code(customerUserBankCompany.getBase_cur_code());

		if (login_id == null) {
			throw new InterfaceException("Missing data user login id");
		}
		this.saveIntoDB();
	}

	/**
	 * merge this User object with aUser only update null fields
	 * 
	 * @param aUser
	 */
	private void mergeWith(User aUser) {
		// A field already present on this object always wins; a null one takes aUser's field
		// object itself, so both users then share it.
		this.user_id = (this.user_id == null ? aUser.getUser_id() : this.user_id);
		this.login_id = (this.login_id == null ? aUser.getLogin_id() : this.login_id);
		this.password_value = (this.password_value == null ? aUser.getPassword_value() : this.password_value);
		this.first_name = (this.first_name == null ? aUser.getFirst_name() : this.first_name);
		this.last_name = (this.last_name == null ? aUser.getLast_name() : this.last_name);
		this.company_id = (this.company_id == null ? aUser.getCompany_id() : this.company_id);
		this.company_abbv_name = (this.company_abbv_name == null ? aUser.getCompany_abbv_name()
				: this.company_abbv_name);
		this.reference = (this.reference == null ? aUser.getReference() : this.reference);
		this.address_line_1 = (this.address_line_1 == null ? aUser.getAddress_line_1() : this.address_line_1);
		this.address_line_2 = (this.address_line_2 == null ? aUser.getAddress_line_2() : this.address_line_2);
		this.dom = (this.dom == null ? aUser.getDom() : this.dom);
		this.country = (this.country == null ? aUser.getCountry() : this.country);
		this.phone = (this.phone == null ? aUser.getPhone() : this.phone);
		this.fax = (this.fax == null ? aUser.getFax() : this.fax);
		this.email = (this.email == null ? aUser.getEmail() : this.email);
		this.language = (this.language == null ? aUser.getLanguage() : this.language);
		this.cur_code = (this.cur_code == null ? aUser.getCur_code() : this.cur_code);
		this.time_zone = (this.time_zone == null ? aUser.getTime_zone() : this.time_zone);
		this.actv_flag = (this.actv_flag == null ? aUser.getActv_flag() : this.actv_flag);
	}

	/**
	 * @return the customerUser
	 */
	public GTPUser getCustomerUser() {
		return customerUser;
	}

	/**
	 * @param customerUser
	 *            the customerUser to set
	 */
	public void setCustomerUser(GTPUserTnx customerUser) {
		this.customerUser = customerUser;
	}

	/**
	 * @return the customerUserCompany
	 */
	public GTPCompany getCustomerUserCompany() {
		return customerUserCompany;
	}

	/**
	 * @param customerUserCompany
	 *            the customerUserCompany to set
	 */
	public void setCustomerUserCompany(GTPCompany customerUserCompany) {
		this.customerUserCompany = customerUserCompany;
	}

	/**
	 * @return the customerUserBankCompany
	 */
	public GTPCompany getCustomerUserBankCompany() {
		return customerUserBankCompany;
	}

	/**
	 * @param customerUserBankCompany
	 *            the customerUserBankCompany to set
	 */
	public void setCustomerUserBankCompany(GTPCompany customerUserBankCompany) {
		this.customerUserBankCompany = customerUserBankCompany;
	}

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_USER";
	}

	@Override
	public List getKeys() {
		return null;
	}

	protected void initialize(Map keys) throws GTPException {

	}

	@Override
	public boolean isEmpty() {

		return false;
	}

	public void fillUser() {
		
	//Fill the user data object
		setCreated(new TimeField(new Timestamp(System.currentTimeMillis())));

	// we need to switch the company abbv name to upper case, unless it is the
	// infra-admin
		if ((!DefaultResourceProvider.COMPANY_ABBV_NAME_SEARCH_CASE_SENSITIVE_ENABLE)
			&& (!"global".equals(company_abbv_name.getValue()))) {
			company_abbv_name.setValue(company_abbv_name.getStringValue().toUpperCase());
		}

	// we might need to switch the login_id to upper-case depending on the system
		// preferences
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			login_id.setValue(login_id.getStringValue().toUpperCase());
		}

		try {
			GTPUserTnx customerUser = GTPSecurity.getUserTnxInstance();
			customerUser.setActvFlag(actv_flag.getValue());
			customerUser.setAddress_line_1(address_line_1.getStringValue());
			customerUser.setAddress_line_2(address_line_2.getStringValue());
			customerUser.setDom(dom.getStringValue());
			customerUser.setPhone(phone.getStringValue());
			customerUser.setEmail(email.getStringValue());
			customerUser.setCountry(country.getStringValue());
			customerUser.setName(login_id.getStringValue());
			customerUser.setCompany_abbv_name(company_abbv_name.getValue());
			customerUser.setPassword(password_value.getStringValue());
			customerUser.setCountry_sub_div(country_sub_div.getStringValue());
			customerUser.setCounty(county.getStringValue());
			customerUser.setCountry_name(country_name.getStringValue());
			// Each call draws a fresh id from GTP_USER_SEQ, so repeated calls use up sequence
			// values.
			customerUser.setId(Utils.getNextId("GTP_USER_SEQ"));

			// Store the password_value temporarly as a custome attribute
			customerUser.setTemp("password_value", password_value.getStringValue());

		// Now set the item in the class member
			setCustomerUser(customerUser);
		}
		catch (Exception e) {
			GTPException.log("exception while filling User", e);
		}
	}

	public static String toExportedXML(GTPUser user) {
		StringBuilder xmlString = new StringBuilder();
		// The declared encoding is the configured default; the caller must write the returned text
		// in that same encoding.
		xmlString.append("<?xml version=\"1.0\" encoding=\"" + DefaultResourceProvider.DEFAULT_ENCODING + "\"?>");
		xmlString
				.append("<user xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://portal.example/portal/interfaces/xsd/user.xsd\">");
		// The password is written ahead of the rest of the user XML and comes only from the temp
		// attribute set in fillUser.
		String passwordtemp = (String) user.getTemp("password_value");
		xmlString.append("<password_value>");
		if (passwordtemp != null) {
			xmlString.append(passwordtemp);
		}
		xmlString.append("</password_value>");
		xmlString.append(user.toXML(DefaultResourceProvider.LANGUAGE));

		xmlString.append("</user>");

		return xmlString.toString();
	}

}
