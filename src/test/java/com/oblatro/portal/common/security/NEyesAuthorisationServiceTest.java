/*
 * Unit-tests the authorisation checks of NEyesAuthorisationService by subclassing it, so the tests
 * call its inherited methods and nested types directly on this instance. Each sequence test builds
 * a line of role ids, a TreeSet of earlier ValidationStepUser records, an acting TestUser with an
 * id, and the level that user acts at. It then asserts the boolean from checkSequentialFrom or
 * checkNonSequentialFrom. The permission tests instead build a FundTransferFile with the populate
 * helpers and a Matrix of lines from addLineToMatrix, then assert isAuthorised() on the result of
 * hasCustomerSignPermission. Turbine is started once before the class and stopped once after it,
 * and two protected hooks are overridden to give fixed answers in every test.
 */
package com.oblatro.portal.common.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.turbine.util.RunData;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Extends the service rather than wrapping it, so the tests reach its inherited checks and its
 * nested Matrix and ValidationStepUser types directly through this. Every check therefore runs
 * with the two hook overrides at the end of the class in effect, and those overrides are the only
 * place where this class changes service behaviour.
 */
public class NEyesAuthorisationServiceTest extends NEyesAuthorisationService {
	
	/**
	 * Stub GTPUser for the checks. Its only state is the id stored by setId and returned by getId.
	 * Every other getter returns null, 0 or false, and every other setter ignores its argument, so
	 * the checks can tell two users apart only by id. As a non-static inner class, each instance
	 * is bound to the test instance that created it.
	 */
	class TestUser implements GTPUser {
		
		/**
		 * The stub's only field. It starts at 0, so a TestUser that never had setId called reports
		 * id 0.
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

		/**
		 * Returns null, and the permission tests pass testUser.getACL() straight into
		 * hasCustomerSignPermission. Every such call therefore receives a null access control
		 * list, and the checkUserDailyLimit override below never reads it.
		 */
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
		 * The one getter backed by data. Tests store one of USER1 to USER5 (101 to 105), the same
		 * values used as userId in the earlier validation steps, which lets a test make the acting
		 * user match an earlier signer or differ from one.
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

		public Object getPerm(String key) {
			return null;
		}

		public Object getPerm(String key, Object defaultValue) {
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

		public Object getTemp(String key) {
			return null;
		}

		public Object getTemp(String key, Object defaultValue) {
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

		public Object removeTemp(String key) {
			return null;
		}

		public void setAccessCounter(int accessCounter) {
		}

		public void setAccessCounterForSession(int accessCounter) {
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

		public void setConfirmed(String confirmed) {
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

		public void setFirstName(String firstName) {
		}

		public void setHasLoggedIn(Boolean hasLoggedIn) {
		}

		/**
		 * The only setter that has an effect; it stores the value that getId returns.
		 */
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

		public void setLastLogin(Date lastLogin) {
		}

		public void setLastName(String lastName) {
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

		public void setName(String name) {
		}

		public void setOneFALastLogin(Date oneFALastLogin) {
		}

		public void setOrgUserName(String orgUserName) {
		}

		public void setOwnerBankAbbvName(String ownerBankAbbvName) {
		}

		public void setPassword(String password) {
		}

		public void setPasswordExpiryDate(Timestamp passwordExpiryDate) {
		}

		public void setPasswordMigratedFlag(Boolean passwordMigratedFlag) {
		}

		public void setPendingTransNotify(String pendingNotifyFlag) {
		}

		public void setPerm(String key, Object value) {
		}

		public void setPermStorage(Hashtable permStorage) {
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

		public void setTemp(String key, Object value) {
		}

		public void setTempStorage(Hashtable tempStorage) {
		}

		public void setTermsCondtAcceptDate(Timestamp date) {
		}

		public void setTime_zone(String newTime_zone) {
		}

		public void setUserName(String userName) {
		}

		/**
		 * Sits inside TestUser, so it reaches the service through the qualified
		 * NEyesAuthorisationServiceTest.this. The line is [50, 50, 51] and user 102 acts at level
		 * 51. Earlier steps by validationNo are 101@50, 101@50, 102@51, 102@51, then 101@50 four
		 * times, then 103@50. The check is expected to accept. The data matches
		 * testCheckSequentialFromCase13, written with literal numbers instead of the constants.
		 */
		@Test
		public void testCheckSequentialFromCase6() {
			// The line lists the role ids of one authorisation line in the order they must sign:
			// two signers at 50, then one at 51.
			ArrayList<Integer> line = new ArrayList<Integer>();
			line.add(50);
			line.add(50);
			line.add(51);
			GTPUser testUser = new TestUser();
			testUser.setId(102);
			int actionAuthLevel = 51;

			// ValidationStepUser is created with the outer.new form, which compiles only for inner
			// classes, so each record needs an enclosing service instance. Because this code runs
			// inside TestUser, the qualifier names the test instance explicitly as that enclosing
			// object.
			ValidationStepUser vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			// A TreeSet keeps its elements in the order of ValidationStepUser's own comparison, so
			// the array passed to the check follows that order rather than insertion order.
			// Elements that compare as equal are stored once.
			Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

			vsuser.userId = 101;
			vsuser.roleId = 50;
			vsuser.validationNo = 1;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 101;
			vsuser.roleId = 50;
			vsuser.validationNo = 2;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 102;
			vsuser.roleId = 51;
			vsuser.validationNo = 3;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 102;
			vsuser.roleId = 51;
			vsuser.validationNo = 4;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 101;
			vsuser.roleId = 50;
			vsuser.validationNo = 5;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 101;
			vsuser.roleId = 50;
			vsuser.validationNo = 6;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 101;
			vsuser.roleId = 50;
			vsuser.validationNo = 7;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 101;
			vsuser.roleId = 50;
			vsuser.validationNo = 8;
			vsusers.add(vsuser);

			vsuser = NEyesAuthorisationServiceTest.this.new ValidationStepUser();
			vsuser.userId = 103;
			vsuser.roleId = 50;
			vsuser.validationNo = 9;
			vsusers.add(vsuser);

			// toArray given an array of exactly set.size() fills and returns that same array. The
			// check therefore receives a ValidationStepUser[] holding only the stored records, in
			// the set's order.
			assertTrue(NEyesAuthorisationServiceTest.this.checkSequentialFrom(line, vsusers
					.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
							.size()]), testUser, actionAuthLevel));
		}

		public String toExportedXML() {
			return null;
		}

		public String toXML(String language) {
			return null;
		}

		public void updateLastLogin() throws Exception {
		}

		public void valueBound(HttpSessionBindingEvent event) {
		}

		public void valueUnbound(HttpSessionBindingEvent event) {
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
		public void setLastPasswordChangeDate(Timestamp lastPasswordChangeDate) {
		}

		@Override
		public String getRmGroup() {
			return null;
		}

		@Override
		public void setRmGroup(String rmGroup) {
		}

	}

	/**
	 * USER1 to USER5 hold ids 101 to 105. They serve both as the acting TestUser's id and as the
	 * userId of earlier validation steps, so equal numbers mean the same signer in both places.
	 */
	private final int USER1 = 101;

	private final int USER2 = 102;

	private final int USER3 = 103;

	private final int USER4 = 104;

	private final int USER5 = 105;

	/**
	 * AUTH_LEVEL_A to AUTH_LEVEL_D are role ids 50 to 53. They fill the authorisation lines, the
	 * roleId of earlier steps and the acting level passed to each check. AUTH_LEVEL_D (53) never
	 * appears in any line or matrix here; it is only ever an earlier step's role.
	 */
	private final int AUTH_LEVEL_A = 50;

	private final int AUTH_LEVEL_B = 51;

	private final int AUTH_LEVEL_C = 52;

	private final int AUTH_LEVEL_D = 53;

	/**
	 * Returned by the cannotAuthorizeOwnTransaction override, so that hook answers false in every
	 * permission test, whatever the user or file.
	 */
	private final boolean authoriseOwnTransaction = false;
	
	/**
	 * Returned by the checkUserDailyLimit override, so that hook answers true for every user, ACL
	 * and file in these tests.
	 */
	private final boolean checkUserDailyLimit = true;
	
	/**
	 * Selectors read by compareTnxAmtAndAuthroizationAmt and by the four-argument
	 * populateFileCrossCurrencySGD2USD. "0" adds no FX fields to the file, "1" adds rate type "01"
	 * with a blank equivalent amount and currency, and "2" adds an equivalent of 200000.01 SGD.
	 * Tests exist only for "1" and "2".
	 */
	public static final String WITHOUT_FX_ = "0";
	public static final String FX_LIKE_CURRENCY = "1";
	public static final String FX_UNLIKE_CURRENCY = "2";

	/**
	 * Runs once after the last test in the class and pairs with startupTurbine.
	 */
	@AfterClass
	public static void shutdownTurbine() {
		BaseTurbineTest.shutdown();
	}

	/**
	 * Starts the Turbine environment once, before any test, so that the service, CurrencyData and
	 * the bulk field and file classes used below all run inside it.
	 */
	@BeforeClass
	public static void startupTurbine() {
		BaseTurbineTest.startup();
	}

	/**
	 * The FX_LIKE_CURRENCY case gives the file sub status 05 and status 03, an amount of 162707.47
	 * USD, and FX rate type "01" with a blank equivalent amount. Against three lines each limited
	 * to 200000 SGD, the permission check is expected to refuse.
	 */
	@Test
	public void compareTnxAmtAndAuthroizationAmtWithFXLikeCurrency()
			throws GTPException {

		assertFalse(compareTnxAmtAndAuthroizationAmt(FX_LIKE_CURRENCY));
	}

	/**
	 * The FX_UNLIKE_CURRENCY case gives sub status 08, status 02, and an FX equivalent of
	 * 200000.01 SGD. That is 0.01 above the 200000 SGD limit on every matrix line, and the check
	 * is expected to refuse.
	 */
	@Test
	public void compareTnxAmtAndAuthroizationAmtWithFXUnLikeCurrency()
			throws GTPException {

		assertFalse(compareTnxAmtAndAuthroizationAmt(FX_UNLIKE_CURRENCY));
	}

	/**
	 * User 101 acts at level 50 as both sender and verifier, with no earlier steps. The file is
	 * 157728.72 USD with sub status 05 and status 03, and the three-line matrix has 200000 SGD
	 * limits. The check is expected to refuse.
	 */
	@Test
	public void currencyConversionAmountRounding() throws GTPException {

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = true;
		final boolean isVerifier = true;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		FundTransferFile fundTransferFile = new FundTransferFile();
		// Uses the two-argument populateFileCrossCurrencySGD2USD, which adds no FX fields, so any
		// SGD comparison can only come from the USD amount itself.
		populateFileCrossCurrencySGD2USD(fundTransferFile, "05");
		
		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		final Authorisation authorisation1 = new Authorisation();
		authorisation1.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation1.getIso_code().setValue("SGD");
		// First line: not sequential, no verifier, no sender, a single level 50, and a limit of
		// 200000 SGD. Because the limit is set, addLineToMatrix uses authorisation1 itself and
		// adds the verify and send fields to it.
		matrix.lines.add(this.addLineToMatrix(authorisation1, "N", "N", "N", levels));

        List<Integer> levels2 = new ArrayList<Integer>();
        levels2.add(AUTH_LEVEL_B);
        levels2.add(AUTH_LEVEL_B);
		final Authorisation authorisation2 = new Authorisation();
		authorisation2.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation2.getIso_code().setValue("SGD");
		// Second line: not sequential, no verifier, sender required, and two signatures at level
		// 51.
		matrix.lines.add(this.addLineToMatrix(authorisation2, "N", "N", "Y", levels2));

		List<Integer> levels3 = new ArrayList<Integer>();
        levels3.add(AUTH_LEVEL_A);
        levels3.add(AUTH_LEVEL_A);
		final Authorisation authorisation3 = new Authorisation();
		authorisation3.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation3.getIso_code().setValue("SGD");
		// Third line: not sequential, nothing extra required, and two signatures at level 50.
		matrix.lines.add(this.addLineToMatrix(authorisation3, "N", "N", "N", levels3));

		assertFalse(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * A new transaction: sub status 01 with no earlier steps, and user 102 acting at level 50 as
	 * neither sender nor verifier. Both lines leave the limit unset, so each gets the 20,000,000
	 * SGD default, far above the file's 300000 SGD. The check is expected to authorise.
	 */
	@Test
	public void hasSignPermissionCustomerNewTransaction() throws GTPException {

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = false;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "01");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_B);
		final Authorisation authorisation = new Authorisation();
		// The first line is sequential, needs a verifier and holds only level 51. The second line
		// is sequential with only level 50, so the acting level 50 appears only on the second
		// line.
		matrix.lines.add(this.addLineToMatrix(authorisation, "Y", "Y", "N", levels));

	
		List<Integer> levels2 = new ArrayList<Integer>();
        levels2.add(AUTH_LEVEL_A);
        final Authorisation authorisation2 = new Authorisation();
        matrix.lines.add(this.addLineToMatrix(authorisation2, "Y", "N", "N", levels2));

		assertTrue(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * User 104 acts at level 52, as neither sender nor verifier, on a file with sub status 03. The
	 * earlier steps are 101@50, 102@53 and 103@51, against one sequential line requiring 50, 51,
	 * 52 in that order. The step at 53 matches no line level, and the check is expected to refuse.
	 */
	@Test
	public void hasSignPermissionCustomerPendingAuthoriseUnexpectedAuthoriser()
			throws GTPException {

		GTPUser testUser = new TestUser();
		testUser.setId(USER4);
		int actionAuthLevel = AUTH_LEVEL_C;
		final boolean isSender = false;
		final boolean isVerifier = false;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		// Three earlier signatures with validationNo 1 to 3. The middle one is at role 53, which
		// the line does not contain.
		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		NEyesAuthorisationService.ValidationStepUser vsuser2 = new NEyesAuthorisationService.ValidationStepUser();
		vsuser2.userId = USER2;
		vsuser2.roleId = AUTH_LEVEL_D;
		vsuser2.validationNo = 2;
		vsusers.add(vsuser2);

		NEyesAuthorisationService.ValidationStepUser vsuser3 = new NEyesAuthorisationService.ValidationStepUser();
		vsuser3.userId = USER3;
		vsuser3.roleId = AUTH_LEVEL_B;
		vsuser3.validationNo = 3;
		vsusers.add(vsuser3);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		levels.add(AUTH_LEVEL_B);
		levels.add(AUTH_LEVEL_C);
		final Authorisation authorisation = new Authorisation();
		// A single sequential line with no verifier or sender required, a default limit of
		// 20,000,000 SGD, and levels 50, 51 and 52 in list order.
		matrix.lines.add(this.addLineToMatrix(authorisation, "Y", "N", "N", levels));

		assertFalse(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * User 102 acts at level 50 as verifier, on a file with sub status 03. The earlier record is
	 * 101@50, and the one sequential line needs a verifier and a single level 50. The check is
	 * expected to authorise.
	 */
	@Test
	public void hasSignPermissionCustomerPendingAuthorizeWithAuthoriser()
			throws GTPException {

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = true;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		// This record repeats the first exactly (101@50, validationNo 1). If ValidationStepUser
		// compares the two as equal, the TreeSet stores only one of them; either way the data
		// describes a single earlier signer.
		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		final Authorisation authorisation = new Authorisation();
		matrix.lines.add(this.addLineToMatrix(authorisation, "Y", "Y", "N", levels));

		assertTrue(this.hasCustomerSignPermission(testUser, testUser.getACL(),				
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * User 101 acts at level 50 and is not flagged as sender, on a file with sub status 03. The
	 * user's own earlier step has role 53. The matrix comes from populateMatrix2LineOnlySender,
	 * whose lines require a sender, and the check is expected to refuse.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendASender()
			throws GTPException {

		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = false;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_D;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "03");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		// Fills the matrix with two sequential lines that require a sender but no verifier, both
		// with the default 20,000,000 SGD limit.
		populateMatrix2LineOnlySender(matrix);

		assertFalse(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * User 101 acts with level -1, which matches no role id used anywhere in this class, and is
	 * flagged as sender. The file has sub status 04, and the earlier steps are 102@51, 105@50 and
	 * 102@51. The check is expected to authorise.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendChangedRole()
			throws GTPException {

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		// -1 is outside the range 50 to 53, so this user's action level cannot match any line
		// level or any earlier step role.
		int actionAuthLevel = -1;
		final boolean isSender = true;
		final boolean isVerifier = false;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		NEyesAuthorisationService.ValidationStepUser vsuser2 = new NEyesAuthorisationService.ValidationStepUser();
		vsuser2.userId = USER2;
		vsuser2.roleId = AUTH_LEVEL_B;
		vsuser2.validationNo = 1;
		vsusers.add(vsuser2);

		NEyesAuthorisationService.ValidationStepUser vsuser4 = new NEyesAuthorisationService.ValidationStepUser();
		vsuser4.userId = USER5;
		vsuser4.roleId = AUTH_LEVEL_A;
		vsuser4.validationNo = 2;
		vsusers.add(vsuser4);

		NEyesAuthorisationService.ValidationStepUser vsuser3 = new NEyesAuthorisationService.ValidationStepUser();
		vsuser3.userId = USER2;
		vsuser3.roleId = AUTH_LEVEL_B;
		vsuser3.validationNo = 3;
		vsusers.add(vsuser3);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		final Authorisation authorisation1 = new Authorisation();
		authorisation1.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation1.getIso_code().setValue("SGD");
		// First line: 200000 SGD limit, sequential, no verifier, sender required. The file amount
		// of 300000 SGD is 100000 above this limit.
		matrix.lines.add(this.addLineToMatrix(authorisation1, "Y", "N", "Y", levels));

        List<Integer> levels2 = new ArrayList<Integer>();
        levels2.add(AUTH_LEVEL_B);
        levels2.add(AUTH_LEVEL_B);
		final Authorisation authorisation2 = new Authorisation();
		// The double 9.99999999E08 is the whole number 999,999,999, so BigDecimal holds it
		// exactly. That is well above the 300000 SGD file amount.
		authorisation2.getLmt_amt().setValue(new BigDecimal(9.99999999E08));
		authorisation2.getIso_code().setValue("SGD");
		// Second line: not sequential, no verifier, sender required, with the 999,999,999 SGD
		// limit.
		matrix.lines.add(this.addLineToMatrix(authorisation2, "N", "N", "Y", levels));

		assertTrue(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * User 101 acts at level 50 as sender, on a file with sub status 04. The user's own earlier
	 * step is at 50, and the matrix comes from populateMatrix2LineOnlySender. The check is
	 * expected to authorise.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendFirstLine()
			throws GTPException {

		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = true;
		final boolean isVerifier = false;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		populateMatrix2LineOnlySender(matrix);

		assertTrue(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * Identical to hasSignPermissionCustomerPendingSendFirstLine except that the earlier step is
	 * at role 53 and isSender is false. The check is expected to refuse, so one or both of these
	 * changes must be enough to deny the send.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendNotASender()
			throws GTPException {

		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = AUTH_LEVEL_A;
		final boolean isSender = false;
		final boolean isVerifier = false;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_D;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		populateMatrix2LineOnlySender(matrix);

		assertFalse(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * User 101 acts at level 51 and is not the sender, while the user's earlier step is at 50 and
	 * the file has sub status 04. The check is expected to refuse.
	 */
	@Test
	public void hasSignPermissionCustomerPendingSendSecondLine()
			throws GTPException {

		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = AUTH_LEVEL_B;
		final boolean isSender = false;
		final boolean isVerifier = false;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		FundTransferFile fundTransferFile = new FundTransferFile();
		populateFile2LineOnlySender(fundTransferFile, "04");

		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		populateMatrix2LineOnlySender(matrix);

		assertFalse(this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised());
	}

	/**
	 * The simplest non-sequential case: the line is [50], user 101 acts at 50 and there are no
	 * earlier steps. The check is expected to accept. The same inputs to checkSequentialFrom
	 * (Case1) also pass.
	 */
	@Test
	public void testCheckNonSequentialFromCase1() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		assertTrue(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * Same as Case1 but acting at 51, a level absent from the line [50]. The check is expected to
	 * reject, as is checkSequentialFrom in its Case2.
	 */
	@Test
	public void testCheckNonSequentialFromCase2() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		// Case 2 should fail as we only have 1 level and don't expect to find
		// an
		// authoriser
		assertFalse(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 51], user 102 acts at 51, and 101 has already signed at 50. Both the level
	 * and the signer differ, so the check is expected to accept. checkSequentialFrom Case4 gets
	 * the same inputs and also accepts.
	 */
	@Test
	public void testCheckNonSequentialFromCase3() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertTrue(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 51] and user 102 acts at 50 after 101 signed at 51, which is out of line
	 * order. The non-sequential check is expected to accept. checkSequentialFrom Case5 gets
	 * exactly these inputs and is expected to reject, which shows where the two checks differ.
	 */
	@Test
	public void testCheckNonSequentialFromCase4() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertTrue(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 50], and user 102 signs at 50 after 101 signed at 50. Two distinct users
	 * fill the two level-50 places, and the check is expected to accept. checkSequentialFrom Case6
	 * agrees.
	 */
	@Test
	public void testCheckNonSequentialFromCase5() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertTrue(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The inputs match Case5 except that the acting user is 101, the same user as the earlier
	 * level-50 step. The check is expected to reject, and checkSequentialFrom Case7 agrees.
	 */
	@Test
	public void testCheckNonSequentialFromCase6() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		// Case 6 Should fail as even though we have 2 levels. One is an Entry
		// Level so a level difference will not generate an authoriser.
		// The person with the Authorisation Level can not then be the Authoiser
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertFalse(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 51], and user 103 acts at 51. Earlier steps are 101@50 and 102@52; role 52
	 * is not in the line. The check is still expected to accept.
	 */
	@Test
	public void testCheckNonSequentialFromCase7() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER3);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		// Case 7 should pass with a AUTH_LEVEL_B finding an Authoriser at
		// AUTH_LEVEL_A
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_C;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		assertTrue(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 51, 50], and user 105 acts at 50. Earlier steps are 101@51, 102@52, 103@50
	 * and 104@53, where 52 and 53 are absent from the line. With one level-50 place taken by 103
	 * and 51 taken by 101, the check is expected to accept.
	 */
	@Test
	public void testCheckNonSequentialFromCase8() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER5);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_C;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER3;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 3;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER4;
		vsuser.roleId = AUTH_LEVEL_D;
		vsuser.validationNo = 4;
		vsusers.add(vsuser);

		assertTrue(checkNonSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50], user 101 acts at 50 with no earlier steps, and the check is expected to
	 * accept.
	 */
	@Test
	public void testCheckSequentialFromCase1() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [51, 51, 50, 52], and user 105 acts at 52. Earlier steps are 101@51, 102@51,
	 * 102@51, 103@50 and 104@50, and the check is expected to accept. This differs from Case9 only
	 * in that the last step is by 104 rather than 103, and the acting user is 105 rather than 104.
	 */
	@Test
	public void testCheckSequentialFromCase10() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_C);

		GTPUser testUser = new TestUser();
		testUser.setId(USER5);
		int actionAuthLevel = this.AUTH_LEVEL_C;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		/*
		 * Case 10 checks that if we have Level 1 and Level 2 inputters so
		 * <20><30> then Authorisers of levels 1 and 2 will be accepted
		 */

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 3;
		vsusers.add(vsuser);

		/* Check validation users from Levels 1 and Level 2 */

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER3;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 4;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER4;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 5;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 51, 52], and user 103 acts at 52. The only earlier signatures are two by
	 * 101 at 50, so nobody has signed at 51, and the check is expected to reject.
	 */
	@Test
	public void testCheckSequentialFromCase11() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_C);

		GTPUser testUser = new TestUser();
		testUser.setId(USER3);
		int actionAuthLevel = this.AUTH_LEVEL_C;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		/*
		 * Case 11 is failure of checkSequentialFrom() The two users at level A
		 * are the same and so fail test as they're not sequential
		 */
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		assertFalse(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The same earlier steps as Case11, with user 102 acting at 51 instead. The check is again
	 * expected to reject, so changing the acting level alone does not satisfy the line.
	 */
	@Test
	public void testCheckSequentialFromCase12() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_C);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		/*
		 * Case 12 is the same as CASE 11 as there is only one level 1 so the
		 * condition cannot be satisfied.
		 */
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		assertFalse(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	@Test
	public void testCheckSequentialFromCase13() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		/* Case 13 should pass */
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 3;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 4;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 5;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 6;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 7;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 8;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER3;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 9;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [52, 50, 51], and user 104 acts at 51. Earlier steps are 101@52, 102@50 and
	 * 103@50, so the line's first place is filled before its level-50 place. The check is expected
	 * to accept.
	 */
	@Test
	public void testCheckSequentialFromCase14() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_C);
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER4);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		/*
		 * Case 14 requires that a state cannot be defined where 2 lines exist
		 * below it with the same Authorisation Level. So giving 3 lines <30>
		 * <20> <21> means there can only have been one inputter. I.e. will
		 * return true as long as there is a Level 1 and Level 3 matches the
		 * current authorisor
		 */
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_C;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER3;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 3;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50] and user 101 acts at 51, a level not in the line. There are no earlier
	 * steps, and the check is expected to reject.
	 */
	@Test
	public void testCheckSequentialFromCase2() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		assertFalse(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50], and user 102 acts at 50 after 101 signed at 51, a level not in the line.
	 * The check is expected to accept.
	 */
	@Test
	public void testCheckSequentialFromCase3() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 51], and user 102 acts at 51 after 101 signed at 50, which is the line's
	 * own order. The check is expected to accept.
	 */
	@Test
	public void testCheckSequentialFromCase4() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_B;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 51], and user 102 acts at 50 after 101 signed at 51. The sequential check
	 * is expected to reject, while testCheckNonSequentialFromCase4 gets the same inputs and is
	 * expected to accept.
	 */
	@Test
	public void testCheckSequentialFromCase5() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_B);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertFalse(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [50, 50], and user 102 signs the second 50 after 101 signed the first. Distinct
	 * users fill the repeated level, and the check is expected to accept.
	 */
	@Test
	public void testCheckSequentialFromCase6() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER2);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		// Case 6 shows that is will also enforce sequential Authorisation Level
		// 50,50. So the first inputter cannot be the same as the first
		// Authoriser
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * Identical to Case6 except that the acting user is 101, who already signed at 50. The check
	 * is expected to reject.
	 */
	@Test
	public void testCheckSequentialFromCase7() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_A);

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = this.AUTH_LEVEL_A;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		// Case 7 demonstrates that the algorithm fails if you a user at a level
		// but no subsequent Line authorisation using the same level
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		assertFalse(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [51, 51, 52], and user 103 acts at 52. Earlier steps are 101@50 twice, then
	 * 102@51 and 104@51. The two level-51 places are filled by distinct users, and the check is
	 * expected to accept.
	 */
	@Test
	public void testCheckSequentialFromCase8() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_C);

		GTPUser testUser = new TestUser();
		testUser.setId(USER3);
		int actionAuthLevel = this.AUTH_LEVEL_C;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 3;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER4;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 4;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	/**
	 * The line is [51, 51, 50, 52], and user 104 acts at 52. Earlier steps are 101@51, 102@51,
	 * 102@51, 103@50 and 103@50, and the check is expected to accept.
	 */
	@Test
	public void testCheckSequentialFromCase9() {
		ArrayList<Integer> line = new ArrayList<Integer>();
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_B);
		line.add(AUTH_LEVEL_A);
		line.add(AUTH_LEVEL_C);

		GTPUser testUser = new TestUser();
		testUser.setId(USER4);
		int actionAuthLevel = this.AUTH_LEVEL_C;

		NEyesAuthorisationService.ValidationStepUser vsuser = new NEyesAuthorisationService.ValidationStepUser();
		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		vsuser.userId = USER1;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 1;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 2;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER2;
		vsuser.roleId = AUTH_LEVEL_B;
		vsuser.validationNo = 3;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER3;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 4;
		vsusers.add(vsuser);

		vsuser = new NEyesAuthorisationService.ValidationStepUser();
		vsuser.userId = USER3;
		vsuser.roleId = AUTH_LEVEL_A;
		vsuser.validationNo = 5;
		vsusers.add(vsuser);

		assertTrue(checkSequentialFrom(
				line,
				vsusers
						.toArray(new NEyesAuthorisationService.ValidationStepUser[vsusers
								.size()]), testUser, actionAuthLevel));
	}

	public void updateRate() throws GTPException 
	{
		String language = "en";
		Rate rate = new Rate();
		rate.getBrch_code().setValue("00001");
		rate.getIso_code().setValue("INR");
		rate.getBase_iso_code().setValue("USD");
		rate.getPaty_val().setValue("100",language);
		rate.getBuy_tt_rate().setValue("2.264",language);
		rate.getMid_tt_rate().setValue("2.266",language);
		rate.getSell_tt_rate().setValue("2.268", language);
		CurrencyData.updateRate(rate, "*");
	}

	/**
	 * Wraps one Authorisation and a list of role ids into an AuthorisationFile that a Matrix can
	 * hold as a line. The three flag strings are stored as given ("Y" or "N" in these tests), and
	 * each list entry becomes one Level, in list order.
	 */
	private AuthorisationFile addLineToMatrix(Authorisation authorisation,
			String sequential, String verifierRequired,
			String senderRequired, List<Integer> matrixlevels) {

		AuthorisationFile authorisationFile = new AuthorisationFile();

		Authorisation authorisation1 = null;
		// If the caller set a limit, the caller's own Authorisation is used and then changed by
		// the field additions below. Otherwise the caller's object is ignored and a fresh one is
		// built. Passing the same limitless Authorisation twice therefore still gives each line a
		// separate object.
		if (authorisation.getLmt_amt().getValue() != null) {
			authorisation1 = authorisation;
		} else {
			authorisation1 = new Authorisation();
			// 2E7 is 20,000,000, so every line built without a limit allows 20,000,000 SGD. That
			// is well above the 300000 SGD of the two-line files.
			authorisation1.getLmt_amt().setValue(new BigDecimal(2E7));
			authorisation1.getIso_code().setValue("SGD");
		}

		// Add verify:
		StringField verify = new StringField(1);
		verify.setValue(verifierRequired);
		verify.setName("verify");
		verify.setTransactionOnly(false);
		// Create additional field:
		authorisation1.getObjectData().addField("verify", verify);
		
		// Add send:
		StringField send = new StringField(1);
		send.setValue(senderRequired);
		send.setName("send");
		send.setTransactionOnly(false);
		// Create additional field:
		authorisation1.getObjectData().addField("send", send);

		// The sequential flag is a field of the authorisation itself. The amount type is always
		// "1" for lines built here.
		authorisation1.getSequential().setValue(sequential);
		authorisation1.getAmt_type().setValue("1");
		authorisationFile.setAuthorisation(authorisation1);
		// Adds one Level per list entry, keeping duplicates and order, so [51, 51] yields two
		// level-51 entries. An empty list yields a line with no levels.
		for (Iterator<Integer> counter = matrixlevels.iterator(); counter
				.hasNext();) {
			int roleId = (counter.next()).intValue();
			Level level = new Level();
			level.getRole_id().setValue(roleId);
			authorisationFile.getLevels().add(level);
		}
		return authorisationFile;
	}

	/**
	 * Shared body of the two FX tests. User 101 acts at level 50 as both sender and verifier, with
	 * no earlier steps. It builds the file for the given FX case, loads the INR rate, and creates
	 * three non-sequential lines, each with a 200000 SGD limit and no verifier or sender required.
	 * It returns whether hasCustomerSignPermission authorises.
	 */
	private boolean compareTnxAmtAndAuthroizationAmt(String actionType)
			throws GTPException {

		GTPUser testUser = new TestUser();
		testUser.setId(USER1);
		int actionAuthLevel = this.AUTH_LEVEL_A;
		final boolean isSender = true;
		final boolean isVerifier = true;
		boolean isRecurring = false;

		Set<ValidationStepUser> vsusers = new TreeSet<ValidationStepUser>();

		FundTransferFile fundTransferFile = new FundTransferFile();
		// Defaults are sub status 08 and status 02. Any actionType other than "0", "1" or "2"
		// keeps them, as does "2".
		String subTnxStatCode = "08";
		String tnxStatCode = "02";

		// "0" and "1" switch to sub status 05 and status 03; "2" sets the same values as the
		// defaults.
		if ((WITHOUT_FX_.equals(actionType))
				|| (FX_LIKE_CURRENCY.equals(actionType))) {
			subTnxStatCode = "05";
			tnxStatCode = "03";
		} else if (FX_UNLIKE_CURRENCY.equals(actionType)) {
			subTnxStatCode = "08";
			tnxStatCode = "02";
		}
		
		populateFileCrossCurrencySGD2USD(fundTransferFile, subTnxStatCode,
				actionType, tnxStatCode);
		// Loads the INR/USD rate before the check runs, so any rate lookup the service makes
		// during this call sees it.
		updateRate();
		final NEyesAuthorisationService.Matrix matrix = new NEyesAuthorisationService.Matrix();
		
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		final Authorisation authorisation1 = new Authorisation();
		authorisation1.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation1.getIso_code().setValue("SGD");
		matrix.lines.add(this.addLineToMatrix(authorisation1, "N", "N", "N", levels));

        List<Integer> levels2 = new ArrayList<Integer>();
        levels2.add(AUTH_LEVEL_B);
        levels2.add(AUTH_LEVEL_B);
		final Authorisation authorisation2 = new Authorisation();
		authorisation2.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation2.getIso_code().setValue("SGD");
		matrix.lines.add(this.addLineToMatrix(authorisation2, "N", "N", "N", levels2));

		List<Integer> levels3 = new ArrayList<Integer>();
        levels3.add(AUTH_LEVEL_A);
        levels3.add(AUTH_LEVEL_A);
		final Authorisation authorisation3 = new Authorisation();
		authorisation3.getLmt_amt().setValue(new BigDecimal(200000.0));
		authorisation3.getIso_code().setValue("SGD");
		matrix.lines.add(this.addLineToMatrix(authorisation3, "N", "N", "N", levels3));

		// Passes a null ACL (TestUser.getACL) and an empty step array, since vsusers is never
		// filled in this helper.
		return this.hasCustomerSignPermission(testUser, testUser.getACL(),
				fundTransferFile, isRecurring, actionAuthLevel, matrix,
				vsusers.toArray(new ValidationStepUser[vsusers.size()]), isSender,
				isVerifier).isAuthorised();
	}

	/**
	 * Fills a FundTransferFile for the sequence-based permission tests. The caller chooses the sub
	 * status (01, 03 and 04 are used). The status is always 02, and the file carries company 401,
	 * product FT, branch 00001, and fixed ref and transaction ids.
	 */
	private void populateFile2LineOnlySender(FundTransferFile fundTransferFile,
			String subStatus) {
		final int companyId = 401;
		final String refId = "999999999";
		final String tnxId = "999999999";
		fundTransferFile.getSub_tnx_stat_code().setValue(subStatus);
		fundTransferFile.getTnx_stat_code().setValue("02");
		fundTransferFile.getBrch_code().setValue("00001");
		fundTransferFile.getCompany_id().setValue(companyId);
		fundTransferFile.getProduct_code().setValue("FT");
		fundTransferFile.getRef_id().setValue(refId);
		fundTransferFile.getTnx_id().setValue(tnxId);
		// 300000 SGD is below the 20,000,000 SGD default line limit but above a 200000 SGD limit.
		fundTransferFile.getTnx_amt().setValue(new BigDecimal(300000.0));
		fundTransferFile.getTnx_cur_code().setValue("SGD");

		// Appends one empty ValidationStep to the file's list.
		ValidationStep newValidStep = new ValidationStep();
		fundTransferFile.getValidationSteps().add(newValidStep);
	}

	/**
	 * File for currencyConversionAmountRounding: USD with status 03 and the caller's sub status.
	 * It adds no FX fields, unlike the four-argument overload.
	 */
	private void populateFileCrossCurrencySGD2USD(
			FundTransferFile fundTransferFile, String subStatus) {
		final int companyId = 401;
		final String refId = "999999999";
		final String tnxId = "999999999";
		fundTransferFile.getSub_tnx_stat_code().setValue(subStatus);
		fundTransferFile.getTnx_stat_code().setValue("03");
		fundTransferFile.getBrch_code().setValue("00001");
		fundTransferFile.getCompany_id().setValue(companyId);
		fundTransferFile.getProduct_code().setValue("FT");
		fundTransferFile.getRef_id().setValue(refId);
		fundTransferFile.getTnx_id().setValue(tnxId);
		// new BigDecimal(double) keeps the exact binary value of the double, which is not exactly
		// 157728.72. Any conversion or rounding starts from that longer decimal expansion.
		fundTransferFile.getTnx_amt().setValue(new BigDecimal(157728.72));
		fundTransferFile.getTnx_cur_code().setValue("USD");

		ValidationStep newValidStep = new ValidationStep();
		fundTransferFile.getValidationSteps().add(newValidStep);
	}
	
	/**
	 * Same base file as the two-argument overload, but the caller sets the status too, and the
	 * amount is 162707.47 USD. FX fields are added to the product's object data depending on
	 * actionType.
	 */
	private void populateFileCrossCurrencySGD2USD(
			FundTransferFile fundTransferFile, String subStatus, String actionType,
			String tnxStatCode) {
		final int companyId = 401;
		final String refId = "999999999";
		final String tnxId = "999999999";
		final String language = "en";
		BulkField fxType = null;
		BulkField fxEquiAmt = null;
		BulkField fxEquiAmtCur = null;
		// All three fields are created before the branch, even for "0", where none of them is
		// attached to the file.
		fxType = BulkFieldFactory.newAdditionalField("string");
		fxEquiAmt = BulkFieldFactory.newAdditionalField("string");
		fxEquiAmtCur = BulkFieldFactory.newAdditionalField("string");
		fundTransferFile.getSub_tnx_stat_code().setValue(subStatus);
		fundTransferFile.getTnx_stat_code().setValue(tnxStatCode);
		fundTransferFile.getBrch_code().setValue("00001");
		fundTransferFile.getCompany_id().setValue(companyId);
		fundTransferFile.getProduct_code().setValue("FT");
		fundTransferFile.getRef_id().setValue(refId);
		fundTransferFile.getTnx_id().setValue(tnxId);
		fundTransferFile.getTnx_amt().setValue(new BigDecimal(162707.47));
		fundTransferFile.getTnx_cur_code().setValue("USD");
		
		// Like-currency case: rate type "01", with the equivalent amount and currency left as
		// empty strings.
		if(FX_LIKE_CURRENCY.equals(actionType)) {
			fxType.setValue("01", language);
			fxEquiAmt.setValue("",language);
			fxEquiAmtCur.setValue("",language);
			fundTransferFile.getProduct().getObjectData().addField("fx_rates_type",fxType);
			fundTransferFile.getProduct().getObjectData().addField("fx_exchange_rate_amt",fxEquiAmt);
			fundTransferFile.getProduct().getObjectData().addField("fx_exchange_rate_cur_code",fxEquiAmtCur);
		}
		else if (FX_UNLIKE_CURRENCY.equals(actionType)) {
			fxType.setValue("01", language);
			fxEquiAmt.setValue("200000.01",language);
			fxEquiAmtCur.setValue("SGD",language);
			fundTransferFile.getProduct().getObjectData().addField("fx_rates_type",fxType);
			fundTransferFile.getProduct().getObjectData().addField("fx_exchange_rate_amt",fxEquiAmt);
			fundTransferFile.getProduct().getObjectData().addField("fx_exchange_rate_cur_code",fxEquiAmtCur);
		}
		ValidationStep newValidStep = new ValidationStep();
		fundTransferFile.getValidationSteps().add(newValidStep);
	}
	
	/**
	 * Returns false for every user and file, whatever the service's own rule would decide for
	 * them.
	 */
	@Override
	protected boolean cannotAuthorizeOwnTransaction(GTPUser user, TransactionProductFile file) throws GTPException {
		return authoriseOwnTransaction;
	}
	
	/**
	 * Returns true for every user, ACL and file, so the user's daily limit takes no part in any
	 * result here.
	 */
	@Override
	protected boolean checkUserDailyLimit(GTPUser user, GTPAccessControlList userAcl, TransactionProductFile file) {
		return checkUserDailyLimit;
	}

	/**
	 * Builds the two-line matrix shared by the PendingSend tests. Neither line sets a limit, so
	 * both get the 20,000,000 SGD default.
	 */
	private void populateMatrix2LineOnlySender(
			NEyesAuthorisationService.Matrix matrix) {
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(AUTH_LEVEL_A);
		final Authorisation authorisation = new Authorisation();
		// First line: sequential, no verifier, sender required, a single level 50.
		matrix.lines.add(this.addLineToMatrix(authorisation, "Y", "N", "Y",
				levels));

		List<Integer> levels2 = new ArrayList<Integer>();
		levels2.add(AUTH_LEVEL_B);
		// Add a repeat to so mirror a special Customer Defined Matrix which
		// allows a level B even though a level A is required
		levels2.add(AUTH_LEVEL_B);
		// Second line: the same sequential, verifier and sender flags as the first. Because
		// authorisation has no limit, addLineToMatrix again builds a fresh Authorisation, so the
		// two lines do not share one object.
		matrix.lines.add(this.addLineToMatrix(authorisation, "Y", "N", "Y",
				levels));
	}
}
