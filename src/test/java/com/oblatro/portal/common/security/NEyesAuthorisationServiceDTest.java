/*
 * Exercises the N-eyes authorisation service by extending it, so the tests call its protected
 * methods directly and steer its lookups through overridden hooks. The loadMatrix and
 * getAuthorisers overrides return the fields myMatrx and validationUsers when those are set, and
 * otherwise fall through to the service's own database-backed lookups. The own-transaction and
 * daily-limit checks return fixed flags instead. Each test builds a fund transfer file, a matrix
 * of authorisation lines with ordered role levels, and a set of previous validation steps, then
 * asserts either the list of next authorisers or whether a user may sign. Turbine is started once
 * before all tests and shut down after them through BaseTurbineTest.
 */
package com.oblatro.portal.common.security;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.NextAuthoriser;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.turbine.util.RunData;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Tests NEyesAuthorisationService by subclassing it and overriding the matrix,
 * authoriser and limit lookups with test data.
 */
public class NEyesAuthorisationServiceDTest extends NEyesAuthorisationService
{
	/**
	 * Minimal GTPUser used as the acting user in the sign-permission tests. Only the numeric id is
	 * stored; every other getter returns null, zero or false, and every setter discards its
	 * argument. Because getACL returns null, the tests pass a null access control list into
	 * hasCustomerSignPermission, and the checkUserDailyLimit override below ignores that argument.
	 */
	class TestUser implements GTPUser
	{
		@Override
		public String getRmGroup() {
			return null;
		}

		@Override
		public void setRmGroup(String rmGroup) 
		{
			
			
		}

		/**
		 * The one piece of state this user carries, written by setId; it identifies the acting
		 * user against the userId values of the validation steps the tests build.
		 */
		private int id;

		public int getAccessCounter() {
			return 0;
		}

		public int getAccessCounterForSession() {
			return 0;
		}

		public UserAccountSet getAccounts() {
			return null;
		}

		public GTPAccessControlList getACL() {
			return null;
		}

		public String getActvFlag() {
			return null;
		}

		public String getAddress_line_1() {
			return null;
		}

		public String getAddress_line_2() {
			return null;
		}

		public String getAuditItem_Id1() {
			return null;
		}

		public String getAuditItem_Id2() {
			return null;
		}

		public String getAuditProduct_code() {
			return null;
		}

		public String getAuditText(RunData data) {
			return null;
		}

		public String getAuditType() {
			return null;
		}

		public String getCompany() {
			return null;
		}

		public String getCompany_abbv_name() {
			return null;
		}

		public int getCompanyId() {
			return 0;
		}

		public String getCompanyType() {
			return null;
		}

		public String getConfirmed() {
			return null;
		}

		public String getCorrespondenceLanguage() {
			return null;
		}

		public String getCountry() {
			return null;
		}

		public String getCountry_name() {
			return null;
		}

		public String getCountry_sub_div() {
			return null;
		}

		public String getCounty() {
			return null;
		}

		public Date getCreateDate() {
			return null;
		}

		public String getCreatorCompany() {
			return null;
		}

		public int getCreatorId() {
			return 0;
		}

		public String getCreatorLogin() {
			return null;
		}

		public String getCur_code() {
			return null;
		}

		public Date getDelete() {
			return null;
		}

		public String getDom() {
			return null;
		}

		public String getEmail() {
			return null;
		}

		public String getEmployeeDepartment() {
			return null;
		}

		public String getEmployeeNo() {
			return null;
		}

		public List getEntities() {
			return null;
		}

		public List getEntities(String product_code) throws GTPException {
			return null;
		}

		public List<Entity> getEntities(String product_code,
				Map<Integer, GTPAccessControlList> entityACLMap)
				throws GTPException {
			return null;
		}

		public List getEntities(String product_code, String subProduct)
				throws GTPException {
			return null;
		}

		public List<Entity> getEntities(String product_code,
				String subProduct,
				Map<Integer, GTPAccessControlList> entityACLMap)
				throws GTPException {
			return null;
		}

		public List getEntities(String product, String[] subProductCodes)
				throws GTPException {
			return null;
		}

		public Entity getEntity(String abbvName) {
			return null;
		}

		public String getFax() {
			return null;
		}

		public String getFirstName() {
			return null;
		}

		/**
		 * Returns the id last given to setId, or 0 for a user whose id was never set.
		 */
		public int getId() {
			return this.id;
		}

		public Integer getIdAsObj() {
			return null;
		}

		public String getIdAsString() {
			return null;
		}

		public String getIsCompanyDefaultUser() {
			return null;
		}

		public String getLanguage() {
			return null;
		}

		public String getExternalLob() {
			return null;
		}

		public String getEntitlementCode() {
			return null;
		}

		public String getTelephoneNumber() {
			return null;
		}

		public Date getLastAccessDate() {
			return null;
		}

		public Timestamp getLastLockedTime() {
			return null;
		}

		public Date getLastLogin() {
			return null;
		}

		public String getLastName() {
			return null;
		}

		public String getLegalCountry() {
			return null;
		}

		public String getLegalNo() {
			return null;
		}

		public String getLegalType() {
			return null;
		}

		public BigDecimal getLimitAmt() {
			return null;
		}

		public String getLimitCurCode() {
			return null;
		}

		public int getLoginAttempts() {
			return 0;
		}

		public Timestamp getModified() {
			return null;
		}

		public String getName() {
			return null;
		}

		public Date getOneFALastLogin() {
			return null;
		}

		public String getOrgUsername() {
			return null;
		}

		public String getOwnerBankAbbvname() {
			return null;
		}

		public String getPassword() {
			return null;
		}

		public Timestamp getPasswordExpiryDate() {
			return null;
		}

		public Boolean getPasswordMigratedFlag() {
			return null;
		}

		public String getPendingTransNotify() {
			return null;
		}

		public Object getPerm(String arg0) {
			return null;
		}

		public Object getPerm(String arg0, Object arg1) {
			return null;
		}

		public Hashtable getPermStorage() {
			return null;
		}

		public String getPhone() {
			return null;
		}

		public Map<String, Map<String, String>> getQuestionAnswer() {
			return null;
		}

		public String getReauthMode() {
			return null;
		}

		public String getReference() {
			return null;
		}

		public Object getTemp(String arg0) {
			return null;
		}

		public Object getTemp(String arg0, Object arg1) {
			return null;
		}

		public Hashtable getTempStorage() {
			return null;
		}

		public Timestamp getTermsCondAcceptDate() {
			return null;
		}

		public String getTimeZone() {
			return null;
		}

		public Map<Integer, GTPAccessControlList> getUserEntitiesACL()
				throws GTPException {
			return null;
		}

		public String getUserName() {
			return null;
		}

		public boolean hasAccounts() {
			return false;
		}

		public boolean hasEntities() {
			return false;
		}

		public boolean hasEntities(String product_code) {
			return false;
		}

		public boolean hasEntity(String entity) {
			return false;
		}

		public boolean hasLoggedIn() {
			return false;
		}

		public void incrementAccessCounter() {

		}

		public void incrementAccessCounterForSession() {

		}

		public boolean isConfirmed() {
			return false;
		}

		public Object removeTemp(String arg0) {
			return null;
		}

		public void setAccessCounter(int arg0) {

		}

		public void setAccessCounterForSession(int arg0) {

		}

		public void setAccounts(UserAccountSet accounts) {

		}

		public void setACL(GTPAccessControlList acl) {

		}

		public void setActvFlag(String activeFlag) {

		}

		public void setAddress_line_1(String newAddress1) {

		}

		public void setAddress_line_2(String newAddress2) {

		}

		public void setCompany_abbv_name(String newCompany_abbv_name) {

		}

		public void setCompanyId(int newCompany_id) {

		}

		public void setCompanyType(String newCompanyType) {

		}

		public void setConfirmed(String arg0) {

		}

		public void setCorrespondenceLanguage(String newCorrespondenceLanguage) {

		}

		public void setCountry(String newCountry) {

		}

		public void setCountry_name(String countryName) {

		}

		public void setCountry_sub_div(String newCountrySubDiv) {

		}

		public void setCounty(String county) {

		}

		public void setCreateDate(Date newDate) {

		}

		public void setCreatorCompany(String creatorCompany) {

		}

		public void setCreatorId(int creatorId) {

		}

		public void setCreatorLogin(String creatorLogin) {

		}

		public void setCur_code(String newCurCode) {

		}

		public void setDelete() {

		}

		public void setDom(String newDom) {

		}

		public void setEmail(String newEmail) {

		}

		public void setEmployeeDepartment(String employeeDepartment) {

		}

		public void setEmployeeNo(String employeeNo) {

		}

		public void setEntities(List entities) {

		}

		public void setFax(String newFax) {

		}

		public void setFirst_name(String newFirst_name) {

		}

		public void setFirstName(String arg0) {

		}

		public void setHasLoggedIn(Boolean arg0) {

		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIsCompanyDefaultUser(String value) {

		}

		public void setLanguage(String newLanguage) {

		}

		public void setLast_name(String newLast_name) {

		}

		public void setLastAccessDate() {

		}

		public void setLastLocedTime(Timestamp timeStamp) {

		}

		public void setLastlogin(Timestamp newLastlogin) {

		}

		public void setLastLogin(Date arg0) {

		}

		public void setLastName(String arg0) {

		}

		public void setLegalCountry(String legalCountry) {

		}

		public void setLegalNo(String legalNo) {

		}

		public void setLegalType(String legalType) {

		}

		public void setLimitAmt(BigDecimal limitAmt) {

		}

		public void setLimitCurCode(String limitCurCode) {

		}

		public void setLoginAttempts(int loginAttempts) {

		}

		public void setModified(Timestamp newModified) {

		}

		public void setName(String arg0) {

		}

		public void setOneFALastLogin(Date oneFALastLogin) {

		}

		public void setOrgUserName(String orgUserName) {

		}

		public void setOwnerBankAbbvName(String ownerBankAbbvName) {

		}

		public void setPassword(String arg0) {

		}

		public void setPasswordExpiryDate(Timestamp passwordExpiryDate) {

		}

		public void setPasswordMigratedFlag(Boolean passwordMigratedFlag) {

		}

		public void setPendingTransNotify(String pendingNotifyFlag) {

		}

		public void setPerm(String arg0, Object arg1) {

		}

		public void setPermStorage(Hashtable arg0) {

		}

		public void setPhone(String newPhone) {

		}

		public void setQuestionAnswer(
				Map<String, Map<String, String>> questionAnswer) {

		}

		public void setReauthMode(String mode) {

		}

		public void setReference(String reference) {

		}

		public void setTemp(String arg0, Object arg1) {

		}

		public void setTempStorage(Hashtable arg0) {

		}

		public void setTermsCondtAcceptDate(Timestamp date) {

		}

		public void setTime_zone(String newTime_zone) {

		}

		public void setUserName(String arg0) {

		}

		/**
		 * Unit test.
		 */
		@Test
		public void testCheckSequentialFromCase6() {
			// Sequential line A, A, B: two levels for role 50 followed by one level for role 51.
			// The acting user is USER2 (102), signing at role 51.
			ArrayList<Integer> line = new ArrayList<Integer>();
			line.add(AUTH_LEVEL_A);
			line.add(AUTH_LEVEL_A);
			line.add(AUTH_LEVEL_B);

			GTPUser testUser = new TestUser();
			testUser.setId(USER2);

			final int actionAuthLevel = AUTH_LEVEL_B;

			// Nine past steps in order: USER1 at A for steps 1 and 2, USER2 at B for steps 3 and
			// 4, USER1 at A again for steps 5 to 8, and USER3 at A for step 9. The TreeSet orders
			// them by ValidationStepUser's own comparison, so that class has to be comparable.
			ValidationStepUser vsuser = new ValidationStepUser();
			Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

			vsuser.userId = USER1;
			vsuser.roleId = AUTH_LEVEL_A;
			vsuser.validationNo = 1;
			vsusers.add(vsuser);

			// The local variable is reassigned to a fresh object for each step. Reusing one object
			// would leave a single mutable entry in the sorted set whose fields change after
			// insertion.
			vsuser = new ValidationStepUser();
			vsuser.userId = USER1;
			vsuser.roleId = AUTH_LEVEL_A;
			vsuser.validationNo = 2;
			vsusers.add(vsuser);

			vsuser = new ValidationStepUser();
			vsuser.userId = USER2;
			vsuser.roleId = AUTH_LEVEL_B;
			vsuser.validationNo = 3;
			vsusers.add(vsuser);

			vsuser = new ValidationStepUser();
			vsuser.userId = USER2;
			vsuser.roleId = AUTH_LEVEL_B;
			vsuser.validationNo = 4;
			vsusers.add(vsuser);

			vsuser = new ValidationStepUser();
			vsuser.userId = USER1;
			vsuser.roleId = AUTH_LEVEL_A;
			vsuser.validationNo = 5;
			vsusers.add(vsuser);

			vsuser = new ValidationStepUser();
			vsuser.userId = USER1;
			vsuser.roleId = AUTH_LEVEL_A;
			vsuser.validationNo = 6;
			vsusers.add(vsuser);

			vsuser = new ValidationStepUser();
			vsuser.userId = USER1;
			vsuser.roleId = AUTH_LEVEL_A;
			vsuser.validationNo = 7;
			vsusers.add(vsuser);

			vsuser = new ValidationStepUser();
			vsuser.userId = USER1;
			vsuser.roleId = AUTH_LEVEL_A;
			vsuser.validationNo = 8;
			vsusers.add(vsuser);

			// This user shouldn't matter as already authorised as USER1 once
			// and
			// USER3 hasn't done anything in the matrix. USER3 can also
			// (the last user) successfully send the transaction.
			vsuser = new ValidationStepUser();
			vsuser.userId = USER3;
			vsuser.roleId = AUTH_LEVEL_A;
			vsuser.validationNo = 9;
			vsusers.add(vsuser);

			// checkSequentialFrom is expected to accept USER2 at role 51 against line A, A, B,
			// even though the history repeats role 50 many times and already holds USER2 twice at
			// role 51.
			Assert.assertTrue(checkSequentialFrom(line,
					vsusers.toArray(new ValidationStepUser[vsusers.size()]),
					testUser, actionAuthLevel));
		}

		public String toExportedXML() {
			return null;
		}

		public String toXML(String language) {
			return null;
		}

		public void updateLastLogin() throws Exception {

		}

		public void valueBound(HttpSessionBindingEvent arg0) {

		}

		public void valueUnbound(HttpSessionBindingEvent arg0) {

		}

		public List getMultiBankCustomerEntities(RunData data)
				throws GTPException {
			return null;
		}

		@Override
		public Timestamp getLastPasswordChangeDate() {
			return null;
		}

		@Override
		public void setLastPasswordChangeDate(Timestamp lastPasswordChangeDate){

		}

	}

	/**
	 * User ids 101 to 105. They are used as ValidationStepUser.userId values and as the acting
	 * user's id. The previous_users checks look for them in the form "[101]" and so on.
	 */
	private final int USER1 = 101;

	private final int USER2 = 102;

	private final int USER3 = 103;

	private final int USER4 = 104;

	private final int USER5 = 105;

	/**
	 * Role ids 50 to 53 that make up matrix levels and step roles. Role alias results are compared
	 * against their decimal strings, for example "50". Role 50 is also the ROLE_ID written by the
	 * SQL in checkLoadMatrixForTenorAndProductType.
	 */
	private final int AUTH_LEVEL_A = 50;

	private final int AUTH_LEVEL_B = 51;

	private final int AUTH_LEVEL_C = 52;

	private final int AUTH_LEVEL_D = 53;

	/**
	 * Value returned by the cannotAuthorizeOwnTransaction override, so that hook answers false in
	 * every test here.
	 */
	private final boolean authoriseOwnTransaction = false;

	/**
	 * Value returned by the checkUserDailyLimit override, so that check answers true in every test
	 * and never needs an access control list.
	 */
	private final boolean checkUserDailyLimit = true;

	/**
	 * Matrix handed back by the loadMatrix override; while it is null, loadMatrix runs the
	 * service's own query. JUnit 4 builds a new instance for each test method, so a matrix set by
	 * one test does not carry into the next.
	 */
	private Matrix myMatrx;

	/**
	 * Previous validation steps handed back by the getAuthorisers override; while it is null, the
	 * service's own lookup runs. The getNextAuthorisers tests assign it before calling.
	 */
	private Set<ValidationStepUser> validationUsers;

	/**
	 * Returned by the isAuthoriseOwnTransactionEnabled override. It defaults to true and is set to
	 * false only in getNextAuthorisersCannotAuthoriseOwnTransaction.
	 */
	private boolean canAuthoriseOwnTransaction = true;

	/**
	 * "0" - Does not have FX rate.
	 */
	public static final String WITHOUT_FX_ = "0";

	/**
	 * "1" - Pre-determined rate using fx_rates_type=01 on the product of the
	 * transaction file, with an empty equivalent amount (Like currency of
	 * equivalent amount).
	 */
	public static final String FX_LIKE_CURRENCY = "1";

	/**
	 * "2" - Pre-determined rate using fx_rates_type=01 on the product of the
	 * transaction file, with an equivalent amount given in another
	 * currency (Unlike currency of equivalent amount).
	 */
	public static final String FX_UNLIKE_CURRENCY = "2";

	/**
	 * Runs once after every test in the class, pairing with startupTurbine, so the shared Turbine
	 * environment is torn down only when all tests are done.
	 */
	@AfterClass
	public static void shutdownTurbine() {
		BaseTurbineTest.shutdown();
	}

	/**
	 * Runs once before any test, so the environment is up before the service, the database pool
	 * and the currency data are used.
	 */
	@BeforeClass
	public static void startupTurbine() {
		BaseTurbineTest.startup();
	}

	/**
	 * Seeds two matrix rows for company 401 that differ only in matrix id and product code (999
	 * for BG, 991 for LC), each with one role row at level 1 for role 50. It then checks that
	 * loadMatrix finds them. myMatrx is null here, so the override passes every call on to the
	 * service's own loadMatrix.
	 */
	@Test
	public void checkLoadMatrixForTenorAndProductType() throws GTPException {
		final String[] SQL_INSERT_MATRIX = {
				"INSERT INTO GTP_MATRIX (ACCOUNT_NO,AMT_TYPE,BRCH_CODE,COMPANY_ID,ENTITY,ISO_CODE,LMT_AMT,MATRIX_ID,PRODUCT_CODE,PRODUCT_TYPE_CODE,SEQUENTIAL,SUB_PRODUCT_CODE,SUB_TNX_TYPE_CODE,TENOR_TYPE_CODE,TNX_TYPE_CODE,WILD_CARD_IND)VALUES('001','0','01','401','*','SGD',999,999,'BG','01','Y','*','*','01','*',111)",
				"INSERT INTO GTP_MATRIX (ACCOUNT_NO,AMT_TYPE,BRCH_CODE,COMPANY_ID,ENTITY,ISO_CODE,LMT_AMT,MATRIX_ID,PRODUCT_CODE,PRODUCT_TYPE_CODE,SEQUENTIAL,SUB_PRODUCT_CODE,SUB_TNX_TYPE_CODE,TENOR_TYPE_CODE,TNX_TYPE_CODE,WILD_CARD_IND)VALUES('001','0','01','401','*','SGD',999,991,'LC','01','Y','*','*','01','*',111)",
				"INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID,COMPANY_ID,LEVEL_ID,ENTITY,ROLE_ID,ORDER_NUMBER) VALUES (999,401,1,'*',50,0)",
				"INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID,COMPANY_ID,LEVEL_ID,ENTITY,ROLE_ID,ORDER_NUMBER) VALUES (991,401,1,'*',50,0)",

		};
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			// The inserts run inside a transaction that the cleanup block rolls back at the end of
			// the test, so the seeded rows are not left behind.
			PoolBrokerService.beginTransaction();
			con = PoolBrokerService.getConnection();
			for (String query : SQL_INSERT_MATRIX) {
				// Each statement is closed and its variable set to null before the next query. The
				// cleanup further down therefore only sees a statement left open by an insert that
				// failed part way.
				pstmt = con.prepareStatement(query);
				rset = pstmt.executeQuery();
				rset.close();
				rset = null;
				pstmt.close();
				pstmt = null;
			}
		} catch (Exception e) {
			GTPException.log("Exception while executing Insert", e);

		}

		// Lookup keys matching the seeded rows: product type "01", a tenor list holding "01",
		// account "001", and the wildcard value used in the rows for sub-product, entity,
		// transaction type and sub-transaction type.
		int companyId = 401;
		String companyType = "03";
		List<String> tenorTypeCodeList = new ArrayList<String>();
		tenorTypeCodeList.add("01");
		String product = "BG";
		String subProduct = "*";
		String entity = "*";
		String subTnxTypeCode = "*";
		String account = "001";
		String tnxTypeCode = "*";
		String productTypeCode = "01";

		Matrix matrix = loadMatrix(companyId, product, subProduct, account,
				tnxTypeCode, entity, companyType, subTnxTypeCode,
				productTypeCode, tenorTypeCodeList);

		// Exactly one line is expected for BG, the row with matrix id 999. The LC row has the same
		// keys apart from the product code, so it must not be counted here.
		Assert.assertTrue(matrix.lines.size() == 1);

		product = "LC";
		matrix = loadMatrix(companyId, product, subProduct, account,
				tnxTypeCode, entity, companyType, subTnxTypeCode,
				productTypeCode, tenorTypeCodeList);

		Assert.assertTrue(matrix.lines.size() == 1);

		// IC has no seeded row, and product type and tenor list are passed as null. This assertion
		// therefore only holds when the database already contains at least one matching IC line.
		product = "IC";
		matrix = loadMatrix(companyId, product, subProduct, account,
				tnxTypeCode, entity, companyType, subTnxTypeCode, null, null);

		Assert.assertTrue(matrix.lines.size() >= 1);

		// Cleanup rolls back the seeded rows, returns the connection to the pool and closes it. A
		// failure here is wrapped in a GTPException that is created but not thrown, so it does not
		// fail the test.
		try {
			if (pstmt != null) {
				pstmt.close();
			}
			if (con != null) {
				PoolBrokerService.rollbackTransaction();
				PoolBrokerService.releaseConnection(con);
				con.close();
			}
		} catch (Exception e) {
			new GTPException(null,
					"load matrix : Failed to release the connection while retrieving matrix.", e);
		} finally {
			// Runs whether or not the cleanup above succeeded, passing the connection, statement
			// and result set left from the inserts.
			Utils.closeResources(con, pstmt, rset);
		}

	}

	/**
	 * Like-currency case: the file carries 162707.47 USD with fx_rates_type "01" and empty
	 * equivalent-amount fields, and every matrix line allows at most 200000 SGD. USER1 is expected
	 * not to be authorised.
	 */
	@Test
	public void compareTnxAmtAndAuthroizationAmtWithFXLikeCurrency()
			throws GTPException {
		Assert.assertFalse(compareTnxAmtAndAuthroizationAmt(FX_LIKE_CURRENCY));
	}

	/**
	 * Unlike-currency case: the same 162707.47 USD file, but the equivalent amount is given as
	 * 200000.01 SGD. That is one cent above the 200000 SGD limit on every matrix line, and USER1
	 * is expected not to be authorised.
	 */
	@Test
	public void compareTnxAmtAndAuthroizationAmtWithFXUnLikeCurrency()
			throws GTPException {
		Assert.assertFalse(compareTnxAmtAndAuthroizationAmt(FX_UNLIKE_CURRENCY));
	}

	/**
	 * Ignored test: a 157728.72 USD transfer in sub-status "05" is checked against three lines of
	 * 200000 SGD each. USER1 acts at role 50 as both sender and verifier with no previous steps,
	 * and no authorisation is expected.
	 */
	@Test
	@Ignore
	public void currencyConversionAmountRounding() throws GTPException {
		GTPUser testUser = new TestUser();
		testUser.setId(USER1);

		final int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = true;
		final boolean isVerifier = true;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFileCrossCurrencySGD2USD(fundTransferFile, "05");

		Matrix matrix = new Matrix();

		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		Authorisation authorisation1 = new Authorisation();
		authorisation1.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation1.getIso_code().setValue("SGD");
		// Each of the three Authorisation objects has its limit set, so addLineToMatrix uses it as
		// given instead of building its 20000000 SGD default. Only the second line, role 51 twice,
		// has the send flag set.
		matrix.lines.add(addLineToMatrix(authorisation1, "N", "N", "N", levels));

		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_B);
		levels2.add(AUTH_LEVEL_B);
		Authorisation authorisation2 = new Authorisation();
		authorisation2.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation2.getIso_code().setValue("SGD");
		matrix.lines.add(addLineToMatrix(authorisation2, "N", "N", "Y", levels2));

		List<Integer> levels3 = new ArrayList<Integer>();
		levels3.add(AUTH_LEVEL_A);
		levels3.add(AUTH_LEVEL_A);
		Authorisation authorisation3 = new Authorisation();
		authorisation3.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation3.getIso_code().setValue("SGD");
		matrix.lines.add(addLineToMatrix(authorisation3, "N", "N", "N", levels3));

		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertFalse(authStatus.isAuthorised());
	}

	/**
	 * USER2 has already signed at role 51 on a file whose inp_user_id is USER1, against a
	 * sequential line of 51 then 50, with own-transaction authorising enabled. Exactly one next
	 * authoriser at role 50 is expected, and its previous_users must not list "[101]".
	 */
	@Test
	public void getNextAuthorisersCanAuthoriseOwnTransaction()
			throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		// Assigning the field is what makes the getAuthorisers override return this one-step
		// history instead of querying.
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");
		// Sets inp_user_id to USER1 (101), a user who has no validation step of their own in this
		// test.
		fundTransferFile.getInp_user_id().setValue(Integer.valueOf(USER1));

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_A);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "N", levels));

		myMatrx = matrix;
		canAuthoriseOwnTransaction = true;
		// canAuthoriseOwnTransaction is set just before the call, so the
		// isAuthoriseOwnTransactionEnabled override answers with this test's value.
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 1);

		List<String> nextRoleIds = new ArrayList<String>();
		// '[' + String.valueOf(101) + ']' concatenates to the string "[101]", the form in which
		// previous_users is searched.
		final String userId = '[' + String.valueOf(USER1) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			// Doesn't exist.
			Assert.assertFalse(authoriser.getPrevious_users().getValue()
					.contains(userId));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_A)));
	}

	/**
	 * Same history and input user as the previous test, but the line is 50 then 51 and
	 * own-transaction authorising is disabled. Every returned authoriser must list "[101]", the
	 * input user, among previous_users, and role 50 must be among the next roles.
	 */
	@Test
	public void getNextAuthorisersCannotAuthoriseOwnTransaction()
			throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");
		fundTransferFile.getInp_user_id().setValue(Integer.valueOf(USER1));

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "N", levels));

		myMatrx = matrix;
		canAuthoriseOwnTransaction = false;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		List<String> nextRoleIds = new ArrayList<String>();
		final String userId = '[' + String.valueOf(USER1) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_A)));
	}

	/**
	 * USER1 has signed at role 50 on a sequential line of 50 then 51, which gives one next
	 * authoriser. The matrix is then swapped for a single non-sequential line holding only role
	 * 50, and getNextAuthorisers runs again on the same file and history.
	 */
	@Test
	public void getNextAuthorisersMatrixChange() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "N", levels));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 1);

		Matrix changedMatrix = new Matrix();
		List<Integer> changedLevels = new ArrayList<Integer>();
		changedLevels.add(AUTH_LEVEL_A);
		Authorisation changedAuthorisation = new Authorisation();
		changedMatrix.lines.add(addLineToMatrix(changedAuthorisation, "N", "N",
				"N", changedLevels));

		// Replacing myMatrx is enough to change what the service sees, because the loadMatrix
		// override returns the field on every call.
		myMatrx = changedMatrix;
		nextAuthorisers = getNextAuthorisers(fundTransferFile);

		// Cannot process as re-authorisation required.
		Assert.assertTrue(nextAuthorisers.size() == 0);
	}

	/**
	 * Two non-sequential lines, 50/51/52 and 50/53, with USER1 signed at 50. Three authorisers are
	 * expected: 51 and 52 from the first line and 53 from the second, each listing "[101]" as a
	 * previous user.
	 */
	@Test
	public void getNextAuthorisersMultipleNonSequential() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "N", "N", "N", levels));

		Authorisation authorisation2 = new Authorisation();
		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_A);
		levels2.add(AUTH_LEVEL_D);
		matrix.lines
				.add(addLineToMatrix(authorisation2, "N", "N", "N", levels2));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 3);

		List<String> nextRoleIds = new ArrayList<String>();
		final String userId = '[' + String.valueOf(USER1) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_B)));
		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_C)));
		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_D)));
	}

	/**
	 * As above, but USER2 has also signed at 51. The remaining roles are 52 on the first line and
	 * 53 on the second. Two authorisers are expected, and each must list both "[101]" and "[102]".
	 */
	@Test
	public void getNextAuthorisersMultipleNonSequentialMultipleAuthorisers()
			throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		vsuser = new ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "N", "N", "N", levels));

		Authorisation authorisation2 = new Authorisation();
		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_A);
		levels2.add(AUTH_LEVEL_D);
		matrix.lines
				.add(addLineToMatrix(authorisation2, "N", "N", "N", levels2));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 2);

		List<String> nextRoleIds = new ArrayList<String>();
		final String userId = '[' + String.valueOf(USER1) + ']';
		final String userId2 = '[' + String.valueOf(USER2) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId));

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId2));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_C)));
		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_D)));
	}

	/**
	 * Both lines are sequential, 50/51/52 and 50/53, with USER1 signed at 50. Only the next role
	 * in order on each line is expected, giving 51 and 53 but not 52.
	 */
	@Test
	public void getNextAuthorisersMultipleSequential() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "N", levels));

		Authorisation authorisation2 = new Authorisation();
		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_A);
		levels2.add(AUTH_LEVEL_D);
		matrix.lines
				.add(addLineToMatrix(authorisation2, "Y", "N", "N", levels2));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 2);

		List<String> nextRoleIds = new ArrayList<String>();
		final String userId = '[' + String.valueOf(USER1) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_B)));
		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_D)));
	}

	/**
	 * An empty matrix with no previous steps is expected to give an empty list of next
	 * authorisers.
	 */
	@Test
	public void getNextAuthorisersNoMatrix() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 0);
	}

	@Test
	public void getNextAuthorisersSingleNonSequential() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "N", "N", "N", levels));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 2);

		List<String> nextRoleIds = new ArrayList<String>();
		final String userId = '[' + String.valueOf(USER1) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_B)));
		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_C)));
	}

	@Test
	public void getNextAuthorisersSingleSend() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "N", "N", "Y", levels));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 1);

		List<String> nextRoleIds = new ArrayList<String>();
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

		}

		Assert.assertTrue(nextRoleIds.contains("ft_send"));
	}

	/**
	 * Sequential counterpart of the single-line test. With USER1 signed at 50, only 51 is expected
	 * next, while 52 is not offered yet.
	 */
	@Test
	public void getNextAuthorisersSingleSequential() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "N", levels));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 1);

		List<String> nextRoleIds = new ArrayList<String>();
		final String userId = '[' + String.valueOf(USER1) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_B)));
	}

	@Test
	public void getNextAuthorisersSingleSequentialMultipleAuthorisers()
			throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		vsuser = new ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "N", levels));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 1);

		List<String> nextRoleIds = new ArrayList<String>();
		final String userId = '[' + String.valueOf(USER1) + ']';
		final String userId2 = '[' + String.valueOf(USER2) + ']';
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId));

			Assert.assertTrue(authoriser.getPrevious_users().getValue()
					.contains(userId2));

		}

		Assert.assertTrue(nextRoleIds.contains(String.valueOf(AUTH_LEVEL_C)));
	}

	/**
	 * Like the send test, but with sub-status "02" and the verify flag set instead of send. The
	 * one authoriser is expected to carry the alias "ft_verify".
	 */
	@Test
	public void getNextAuthorisersSingleVerify() throws GTPException {
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		validationUsers = vsusers;

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "02");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "N", "Y", "N", levels));

		myMatrx = matrix;
		List<NextAuthoriser> nextAuthorisers = getNextAuthorisers(fundTransferFile);

		Assert.assertTrue(nextAuthorisers.size() == 1);

		List<String> nextRoleIds = new ArrayList<String>();
		for (NextAuthoriser authoriser : nextAuthorisers) {
			nextRoleIds.add(authoriser.getRole_alias().getValue());

		}

		Assert.assertTrue(nextRoleIds.contains("ft_verify"));
	}

	/**
	 * A file in sub-status "01" with no previous steps. USER2 acts at role 50, which appears only
	 * on the second line; the first line asks for role 51 with verify set. Authorisation is
	 * expected even though the first line does not contain role 50.
	 */
	@Test
	public void hasSignPermissionCustomerNewTransaction() throws GTPException {
		GTPUser testUser = new TestUser();
		testUser.setId(USER2);

		final int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = false;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "01");

		Matrix matrix = new Matrix();

		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_B);
		Authorisation authorisation1 = new Authorisation();
		matrix.lines
				.add(addLineToMatrix(authorisation1, "Y", "Y", "N", levels));

		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_A);
		Authorisation authorisation2 = new Authorisation();
		matrix.lines
				.add(addLineToMatrix(authorisation2, "Y", "N", "N", levels2));

		// The steps set is empty, so the array passed here has length zero.
		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertTrue(authStatus.isAuthorised());
	}

	@Test
	public void hasSignPermissionCustomerPendingAuthoriseUnexpectedAuthoriser() throws GTPException {
		GTPUser testUser = new TestUser();
		testUser.setId(USER4);

		final int actionAuthLevel = AUTH_LEVEL_C;
		final boolean isSender = false;
		final boolean isVerifier = false;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		ValidationStepUser vsuser2 = new ValidationStepUser();
		vsuser2.userId = USER2;
		vsuser2.roleId = AUTH_LEVEL_D;
		vsuser2.validationNo = 2;
		vsusers.add(vsuser2);

		ValidationStepUser vsuser3 = new ValidationStepUser();
		vsuser3.userId = USER3;
		vsuser3.roleId = AUTH_LEVEL_B;
		vsuser3.validationNo = 3;
		vsusers.add(vsuser3);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();

		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "N", levels));
		
		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertTrue(authStatus.isAuthorised());
	}

	/**
	 * USER2 acts at role 50 as verifier on a line needing one role-50 level, with sequential and
	 * verify set, after USER1 has already signed at 50. Authorisation is expected.
	 */
	@Test
	public void hasSignPermissionCustomerPendingAuthorizeWithAuthoriser() throws GTPException {
		GTPUser testUser = new TestUser();
		testUser.setId(USER2);

		final int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = true;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		
		vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);
		
		
		
		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();

		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "Y", "N", levels));
		
		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertTrue(authStatus.isAuthorised());
	}

	/**
	 * USER1 acts at role 50 without the sender flag on the matrix from
	 * populateMatrix2LineOnlySender, after a step by the same user at role 53. Authorisation is
	 * expected to be refused.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendASender()
			throws GTPException {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);

		final int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = false;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_D;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		Matrix matrix = new Matrix();
		populateMatrix2LineOnlySender(matrix);

		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertFalse(authStatus.isAuthorised());
	}
	/**
	 * USER1 signs as sender with action level -1, outside the role ids 50 to 53. The history is
	 * USER2 at 51, USER5 at 50, then USER2 at 51 again. The file's 300000 SGD exceeds the first
	 * line's 200000 SGD limit, and authorisation is expected.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendChangedRole()
			throws GTPException {
		 
		GTPUser testUser = new TestUser();
		testUser.setId(USER1);

		final int actionAuthLevel = -1;
		final boolean isSender = true;
		final boolean isVerifier = false;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		
		ValidationStepUser vsuser2 = new ValidationStepUser();
		vsuser2.userId = USER2;
		vsuser2.roleId = AUTH_LEVEL_B;
		vsuser2.validationNo = 1;
		vsusers.add(vsuser2);
		
		ValidationStepUser vsuser4 = new ValidationStepUser();
		vsuser4.userId = USER5;
		vsuser4.roleId = AUTH_LEVEL_A;
		vsuser4.validationNo = 2;
		vsusers.add(vsuser4);
		
		ValidationStepUser  vsuser3 = new ValidationStepUser();
		vsuser3.userId = USER2;  // user 2 already authorised the file, should remove it from valid step.
		vsuser3.roleId = AUTH_LEVEL_B;
		vsuser3.validationNo = 3;
		vsusers.add(vsuser3);
		


		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		Matrix matrix = new Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		Authorisation authorisation1 = new Authorisation();
		authorisation1.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation1.getIso_code().setValue("SGD");
		matrix.lines.add(addLineToMatrix(authorisation1, "Y", "N", "Y", levels));
		
		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_B);
		levels2.add(AUTH_LEVEL_B);
		Authorisation authorisation2 = new Authorisation();
		authorisation2.getLmt_amt().setValue(new BigDecimal(999999999.0));
		authorisation2.getIso_code().setValue("SGD");
		
		matrix.lines.add(addLineToMatrix(authorisation2, "N", "N", "Y", levels));

		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		
		Assert.assertTrue(authStatus.isAuthorised());
	}

	/**
	 * USER1 acts at role 50 with the sender flag on a sub-status "04" file, after USER1 has
	 * already signed at 50. Authorisation is expected.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendFirstLine()
			throws GTPException {
		 
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);

		final int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = true;
		final boolean isVerifier = false;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		Matrix matrix = new Matrix();
		populateMatrix2LineOnlySender(matrix);

		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertTrue(authStatus.isAuthorised());
	}

	/**
	 * Same file and matrix as the sender case above, but the sender flag is false and the earlier
	 * step was at role 53. Authorisation is expected to be refused.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendNotASender()
			throws GTPException {

		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);

		final int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = false;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_D;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		Matrix matrix = new Matrix();
		populateMatrix2LineOnlySender(matrix);

		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertFalse(authStatus.isAuthorised());
	}

	/**
	 * USER1 acts at role 51 without the sender flag after having signed at 50 already.
	 * Authorisation is expected to be refused.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendSecondLine()	throws GTPException {

		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);

		final int actionAuthLevel = AUTH_LEVEL_B;
		final boolean isSender = false;
		final boolean isVerifier = false;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();
		ValidationStepUser vsuser = new ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		Matrix matrix = new Matrix();
		populateMatrix2LineOnlySender(matrix);

		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		Assert.assertFalse(authStatus.isAuthorised());
	}

	/**
	 * Update Rate of Indian Rupees.
	 * 
	 * @throws GTPException
	 */
	public void updateRate() throws GTPException {

		final String language = "en";

		Rate rate = new Rate();

		// Sets the rate for branch 00001 against base USD, with par value 100 and buy, mid and
		// sell TT rates 2.264, 2.266 and 2.268. The values are passed as strings with the language
		// "en", then written through CurrencyData.updateRate before the FX comparisons run.
		rate.getBrch_code().setValue("00001");
		rate.getIso_code().setValue("INR");
		rate.getBase_iso_code().setValue("USD");
		rate.getPaty_val().setValue("100", language);
		rate.getBuy_tt_rate().setValue("2.264", language);
		rate.getMid_tt_rate().setValue("2.266", language);
		rate.getSell_tt_rate().setValue("2.268", language);
		CurrencyData.updateRate(rate, "*");
	}

	/**
	 * Builds one matrix line: an AuthorisationFile holding the authorisation and one Level per
	 * role id, in list order. A repeated role such as 51, 51 therefore gives two levels with the
	 * same role. The sequential, verify and send flags are one-character strings, "Y" or "N" in
	 * these tests.
	 */
	private AuthorisationFile addLineToMatrix(Authorisation authorisation,
											  String sequential,
											  String verifierRequired,
											  String senderRequired,
											  List<Integer> roles) {
		AuthorisationFile authorisationFile = new AuthorisationFile();
		Level level;
		Authorisation authorisation1;
		// A caller's authorisation is used only when its limit amount is set, and then the
		// argument itself is changed and becomes part of the returned line. Otherwise a new one
		// with a limit of 20000000 SGD takes its place, and nothing else from the argument is
		// kept.
		if (authorisation.getLmt_amt().getValue() != null) {
			authorisation1 = authorisation;
		} else {
			authorisation1 = new Authorisation();
			authorisation1.getLmt_amt().setValue(new BigDecimal(20000000));
			authorisation1.getIso_code().setValue("SGD");
		}

		// verify and send are added as extra named fields of length 1 on the authorisation's
		// object data rather than as typed properties.
		StringField verify = new StringField(1);
		verify.setValue(verifierRequired);
		verify.setName("verify");
		verify.setTransactionOnly(false);
		authorisation1.getObjectData().addField("verify", verify);

		StringField send = new StringField(1);
		send.setValue(senderRequired);
		send.setName("send");
		send.setTransactionOnly(false);
		authorisation1.getObjectData().addField("send", send);

		authorisation1.getSequential().setValue(sequential);

		// Amount type "1" is set on every line built here, whatever the caller passed.
		authorisation1.getAmt_type().setValue("1");
		authorisationFile.setAuthorisation(authorisation1);

		for (int roleId : roles) {
			level = new Level();
			level.getRole_id().setValue(Integer.valueOf(roleId));
			authorisationFile.getLevels().add(level);
		}
		return authorisationFile;
	}

	/**
	 * Shared body of the two FX tests. It prepares a 162707.47 USD file for the given FX case,
	 * stores a rate through updateRate, and builds three non-sequential lines each limited to
	 * 200000 SGD. It then reports whether USER1 at role 50, acting as both sender and verifier
	 * with no previous steps, is authorised.
	 */
	private boolean compareTnxAmtAndAuthroizationAmt(String actionType)
			throws GTPException {
		GTPUser testUser = new TestUser();
		testUser.setId(USER1);

		final int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = true;
		final boolean isVerifier = true;
		final boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		FundTransferFile fundTransferFile = new FundTransferFile();
		String subTnxStatCode = "08";
		String tnxStatCode = "02";

		// Status codes by case: no FX or like-currency uses sub-status "05" with status "03".
		// Unlike-currency keeps "08" with "02", as does any unrecognised action type, which
		// matches no branch.
		if (WITHOUT_FX_.equals(actionType) || FX_LIKE_CURRENCY.equals(actionType)) {
			subTnxStatCode = "05";
			tnxStatCode = "03";
		} else if (FX_UNLIKE_CURRENCY.equals(actionType)) {
			subTnxStatCode = "08";
			tnxStatCode = "02";
		}
		populateFileCrossCurrencySGD2USD(fundTransferFile, subTnxStatCode,
				actionType, tnxStatCode);

		updateRate();

		Matrix matrix = new Matrix();

		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		Authorisation authorisation1 = new Authorisation();
		authorisation1.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation1.getIso_code().setValue("SGD");
		matrix.lines.add(addLineToMatrix(authorisation1, "N", "N", "N", levels));

		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_B);
		levels2.add(AUTH_LEVEL_B);
		Authorisation authorisation2 = new Authorisation();
		authorisation2.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation2.getIso_code().setValue("SGD");
		matrix.lines.add(addLineToMatrix(authorisation2, "N", "N", "N", levels2));

		List<Integer> levels3 = new ArrayList<Integer>();
		levels3.add(AUTH_LEVEL_A);
		levels3.add(AUTH_LEVEL_A);
		Authorisation authorisation3 = new Authorisation();
		authorisation3.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation3.getIso_code().setValue("SGD");
		matrix.lines.add(addLineToMatrix(authorisation3, "N", "N", "N", levels3));

		AuthorisationStatus authStatus = hasCustomerSignPermission(testUser,
				testUser.getACL(), fundTransferFile, isRecurring,
				actionAuthLevel, matrix, vsusers
						.toArray(new ValidationStepUser[vsusers.size()]),
				isSender, isVerifier);

		return authStatus.isAuthorised();
	}

	/**
	 * Fills the fields these tests set on a file: company 401, product FT, branch 00001, status
	 * "02", the given sub-status, and reference and transaction ids "999999999". The amount is
	 * 300000 SGD, under the 20000000 SGD default limit of addLineToMatrix. One empty
	 * ValidationStep is appended to the file's steps.
	 */
	private void populateFile2LineOnlySender(FundTransferFile fundTransferFile,
			String subStatus) {
		 
		final int companyId = 401;
		final String refId = "999999999";
		final String tnxId = "999999999";

		fundTransferFile.getSub_tnx_stat_code().setValue(subStatus);
		fundTransferFile.getTnx_stat_code().setValue("02");
		fundTransferFile.getBrch_code().setValue("00001");
		fundTransferFile.getCompany_id().setValue(Integer.valueOf(companyId));
		fundTransferFile.getProduct_code().setValue("FT");
		fundTransferFile.getRef_id().setValue(refId);
		fundTransferFile.getTnx_id().setValue(tnxId);
		fundTransferFile.getTnx_amt().setValue(new BigDecimal(300000.0));
		fundTransferFile.getTnx_cur_code().setValue("SGD");
		fundTransferFile.getMain_bank_abbv_name().setValue("DEMOBANK");

		ValidationStep newValidStep = new ValidationStep();
		fundTransferFile.getValidationSteps().add(newValidStep);
	}

	/**
	 * Two-argument variant with status "03" and 157728.72 USD, used only by the ignored rounding
	 * test. No FX fields are added to the product.
	 */
	private void populateFileCrossCurrencySGD2USD(FundTransferFile fundTransferFile,
			String subStatus) {
		 
		final int companyId = 401;
		final String refId = "999999999";
		final String tnxId = "999999999";

		fundTransferFile.getSub_tnx_stat_code().setValue(subStatus);
		fundTransferFile.getTnx_stat_code().setValue("03");
		fundTransferFile.getBrch_code().setValue("00001");
		fundTransferFile.getCompany_id().setValue(Integer.valueOf(companyId));
		fundTransferFile.getProduct_code().setValue("FT");
		fundTransferFile.getRef_id().setValue(refId);
		fundTransferFile.getTnx_id().setValue(tnxId);
		fundTransferFile.getTnx_amt().setValue(new BigDecimal(157728.72));
		fundTransferFile.getTnx_cur_code().setValue("USD");

		ValidationStep newValidStep = new ValidationStep();
		fundTransferFile.getValidationSteps().add(newValidStep);
	}

	/**
	 * Four-argument variant used by the FX comparisons. Status and sub-status come from the
	 * caller, and the amount is 162707.47 USD.
	 */
	private void populateFileCrossCurrencySGD2USD(final FundTransferFile fundTransferFile,
			final String subStatus, final String actionType, final String tnxStatCode) {
		 
		final int companyId = 401;
		final String refId = "999999999";
		final String tnxId = "999999999";
		final String language = "en";

		// Three string additional fields are created on every call, but they are attached to the
		// product only in the like and unlike FX cases. For "0" or any other action type, the
		// product carries no FX fields.
		BulkField fxType = BulkFieldFactory.newAdditionalField("string");
		BulkField fxEquiAmt = BulkFieldFactory.newAdditionalField("string");
		BulkField fxEquiAmtCur = BulkFieldFactory.newAdditionalField("string");

		fundTransferFile.getSub_tnx_stat_code().setValue(subStatus);
		fundTransferFile.getTnx_stat_code().setValue(tnxStatCode);
		fundTransferFile.getBrch_code().setValue("00001");
		fundTransferFile.getCompany_id().setValue(Integer.valueOf(companyId));
		fundTransferFile.getProduct_code().setValue("FT");
		fundTransferFile.getRef_id().setValue(refId);
		fundTransferFile.getTnx_id().setValue(tnxId);
		fundTransferFile.getTnx_amt().setValue(new BigDecimal(162707.47));
		fundTransferFile.getTnx_cur_code().setValue("USD");

		if (FX_LIKE_CURRENCY.equals(actionType)) {
			// Like currency.
			fxType.setValue("01", language);
			fxEquiAmt.setValue("", language);
			fxEquiAmtCur.setValue("", language);

			fundTransferFile.getProduct().getObjectData()
					.addField("fx_rates_type", fxType);
			fundTransferFile.getProduct().getObjectData()
					.addField("fx_exchange_rate_amt", fxEquiAmt);
			fundTransferFile.getProduct().getObjectData()
					.addField("fx_exchange_rate_cur_code", fxEquiAmtCur);
		} else if (FX_UNLIKE_CURRENCY.equals(actionType)) {
			// Unlike Currency.
			fxType.setValue("01", language);
			// 200000.01 SGD is one cent above the 200000 SGD limit that
			// compareTnxAmtAndAuthroizationAmt sets on each line.
			fxEquiAmt.setValue("200000.01", language);
			fxEquiAmtCur.setValue("SGD", language);

			fundTransferFile.getProduct().getObjectData()
					.addField("fx_rates_type", fxType);
			fundTransferFile.getProduct().getObjectData()
					.addField("fx_exchange_rate_amt", fxEquiAmt);
			fundTransferFile.getProduct().getObjectData()
					.addField("fx_exchange_rate_cur_code", fxEquiAmtCur);
		}

		// As in the other populate methods, one empty ValidationStep is added after the fields are
		// set.
		ValidationStep newValidStep = new ValidationStep();
		fundTransferFile.getValidationSteps().add(newValidStep);
	}

	/**
	 * Builds two sequential lines with the send flag set. The Authorisation passed in has no
	 * limit, so each addLineToMatrix call creates its own default 20000000 SGD authorisation, and
	 * the two lines share no Authorisation object.
	 */
	private void populateMatrix2LineOnlySender(Matrix matrix) {
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		Authorisation authorisation = new Authorisation();
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "Y", levels));

		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_B);
		levels2.add(AUTH_LEVEL_B);
		matrix.lines.add(addLineToMatrix(authorisation, "Y", "N", "Y", levels));
	}

	/**
	 * Always false in these tests, taken from authoriseOwnTransaction; the user and file are not
	 * consulted.
	 */
	@Override
	protected boolean cannotAuthorizeOwnTransaction(
			final GTPUser userForApproval, final TransactionProductFile file)
			throws GTPException {
		return authoriseOwnTransaction;
	}

	/**
	 * Always true, taken from checkUserDailyLimit. The user, access control list and file are
	 * ignored, so the null ACL from TestUser is never read here.
	 */
	@Override
	protected boolean checkUserDailyLimit(final GTPUser userForApproval,
			final GTPAccessControlList accessControlList,
			final TransactionProductFile file) {
		return checkUserDailyLimit;
	}

	/**
	 * Returns the steps a test placed in validationUsers, ignoring the file, sequential flag and
	 * company name. With the field null, the service's own lookup runs.
	 */
	@Override
	protected Set<ValidationStepUser> getAuthorisers(final TransactionProductFile file,
			final String sequentialFlag, String companyAbbvName) throws GTPException {
		if (validationUsers != null) {
			return validationUsers;
		} else {
			return super.getAuthorisers(file, sequentialFlag, companyAbbvName);
		}
	}

	/**
	 * Returns canAuthoriseOwnTransaction, ignoring the company and file, so tests can switch the
	 * setting without any company data.
	 */
	@Override
	protected boolean isAuthoriseOwnTransactionEnabled(
			GTPCompany userCompany, TransactionProductFile file)
			throws GTPException, CompanyNotFoundException {
		return canAuthoriseOwnTransaction;
	}

	/**
	 * Returns the matrix a test placed in myMatrx, whatever keys are passed. With the field null,
	 * as in checkLoadMatrixForTenorAndProductType, the call reaches the service's own loadMatrix
	 * with the same arguments.
	 */
	@Override
	protected Matrix loadMatrix(int companyId, String product,
	                            String subProduct, String account, String tnxTypeCode,
	                            String entity, String companyType, String subTnxTypeCode, String productTypeCode,
	                            List tenorTypeCodeList) throws GTPException {
		if (myMatrx != null) {
			return myMatrx;
		} else {
			return super.loadMatrix(companyId, product, subProduct, account,
					tnxTypeCode, entity, companyType, subTnxTypeCode, productTypeCode, tenorTypeCodeList);
		}
	}
}
