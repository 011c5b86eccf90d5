/*
 * Sets up counterparty records as a Turbine service: it registers an anchor company as a static
 * beneficiary of another company and looks that record up again. It also derives an FSCM company
 * and its default user from a beneficiary, persists the company, and creates a wildcard
 * authorisation for it. createFSCMCompany and the single-argument createFSCMUser only build
 * objects and draw ids from database sequences. saveFSCMCompany, the two-argument createFSCMUser,
 * createAnchorAsCounterParty and createCptyAuthorisation write through the security and
 * persistence layers. Street, post code, town, country subdivision and BEI travel as additional
 * string fields in a beneficiary's object data. createAnchorAsCounterParty writes them under the
 * shared key constants, and createFSCMCompany reads back only the keys that are present.
 */
package com.oblatro.portal.services.counterparty;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.counterparty.util.CounterPartyUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.user.common.PsmlHandler;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state; every method works only on its arguments, static configuration and the
 * database.
 */
public class CounterPartyServiceImpl extends TurbineBaseService implements
		CounterPartyService {
	private static final Logger LOG = LoggerFactory
			.getLogger(CounterPartyServiceImpl.class);

	/**
	 * Serves both as the bulk field name and as the object data key, so the writer in
	 * createAnchorAsCounterParty and the reader in createFSCMCompany must use the same constant;
	 * the same holds for the street, post code and subdivision keys below.
	 */
	private static final String TOWN_NAME = "town_name";

	private static final String STREET_NAME = "street_name";

	private static final String POST_CODE = "post_code";

	/**
	 * Property key for the first name given to generated counterparty users; when it is absent, a
	 * single space is used.
	 */
	private static final String FSCM_COUNTERPARTY_ADMINISTRATOR_FIRSTNAME = "fscm.counterparty.administrator.firstname";

	private static final String COUNTRY_SUB_DIV = "country_sub_div";

	/**
	 * Temp attribute key under which the two-argument createFSCMUser leaves the generated password
	 * on the returned user.
	 */
	private static final String CPTY_PASSWORD = "cpty_password";

	/**
	 * Sequence read by both createFSCMUser variants, so users built by either get ids from the
	 * same series.
	 */
	private static final String USER_SEQUENCE_NAME = "GTP_USER_SEQ";

	/**
	 * Appends the suffix to the value, truncating the value so that the result
	 * does not exceed the maximum length.
	 * 
	 * @param value
	 *            input String e.g. abcd
	 * @param suffix
	 *            the suffix to append
	 * @param maxLength
	 *            the maximum length of the result
	 * @return String with concatenated suffix e.g. abcd123
	 */
	protected static String addSuffix(String value, String suffix, int maxLength) {
		int suffixSize = suffix.length();
		int valueSize = value.length();

		// The suffix is always kept whole and only the value is cut. For example, "abcdef" with
		// suffix "123" and maxLength 7 gives 9 > 7, so it becomes "abcd" + "123". The suffix must
		// not be longer than maxLength, or the substring end goes negative and throws.
		if (valueSize + suffixSize > maxLength) {
			return value.substring(0, maxLength - suffixSize) + suffix;
		} else {
			return value + suffix;
		}
	}

	/**
	 * Determines whether the user name is upper case or lower case.
	 * 
	 * @param a_user
	 *            The user object (not used).
	 * @return The user name defined with case respect to search case sensitive
	 *         setting.
	 */
	protected static String getUserNameForFSCM(GTPUser a_user) {
		String userName = null;

		// When case-sensitive user search is off, the configured guest user name is stored
		// upper-cased, so lookups that upper-case the input still match it.
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			userName = StaticDataUtils.getFSCMGuestUser().toUpperCase();
		} else {
			userName = StaticDataUtils.getFSCMGuestUser();
		}
		return userName;
	}

	/**
	 * Creates the anchor company as a counterparty of the given beneficiary
	 * company.
	 */
	@Override
	public void createAnchorAsCounterParty(GTPCompany beneficiaryComp,
			GTPCompany anchorComp, String entity) throws GTPException {
		LOG.info("START :: Create anchor as counterparty - createAnchorAsCounterParty.");
		StaticBeneficiary staticBeneficiary = null;

		// Anchor Company BEI data
		StringField newAdditionalFieldBEI = (StringField) BulkFieldFactory
				.newAdditionalField("string");

		// The beneficiary is built from the anchor company, and each address field and the BEI are
		// then attached as separate string fields under the shared keys.
		staticBeneficiary = new StaticBeneficiary(anchorComp);
		newAdditionalFieldBEI.setName("bei");
		newAdditionalFieldBEI.setValue(anchorComp.getBei());
		staticBeneficiary.getObjectData().addField("bei",
				newAdditionalFieldBEI);

		// Anchor Company street name
		StringField newAdditionalFieldStreet = (StringField) BulkFieldFactory
				.newAdditionalField("string");

		newAdditionalFieldStreet.setName(STREET_NAME);
		newAdditionalFieldStreet.setValue(anchorComp.getStreet_name());
		staticBeneficiary.getObjectData().addField(STREET_NAME,
				newAdditionalFieldStreet);

		// Anchor Company post code
		StringField newAdditionalFieldPost = (StringField) BulkFieldFactory
				.newAdditionalField("string");

		newAdditionalFieldPost.setName(POST_CODE);
		newAdditionalFieldPost.setValue(anchorComp.getPost_code());
		staticBeneficiary.getObjectData().addField(POST_CODE,
				newAdditionalFieldPost);

		// Anchor Company town name
		StringField newAdditionalFieldTown = (StringField) BulkFieldFactory
				.newAdditionalField("string");

		newAdditionalFieldTown.setName(TOWN_NAME);
		newAdditionalFieldTown.setValue(anchorComp.getTown_name());
		staticBeneficiary.getObjectData().addField(TOWN_NAME,
				newAdditionalFieldTown);

		// Anchor Company country sub div
		StringField newAdditionalFieldCountrySub = (StringField) BulkFieldFactory
				.newAdditionalField("string");

		newAdditionalFieldCountrySub.setName(COUNTRY_SUB_DIV);
		newAdditionalFieldCountrySub.setValue(anchorComp.getCountry_sub_div());
		staticBeneficiary.getObjectData().addField(COUNTRY_SUB_DIV,
				newAdditionalFieldCountrySub);

		// The record belongs to the beneficiary company: company_id is that company's id, while
		// the abbreviated name recorded is the anchor's. getAnchorAsCounterParty later searches on
		// exactly this pair.
		staticBeneficiary.getCompany_id().setValue(
				beneficiaryComp.getIdAsInt());
		staticBeneficiary.getEntity().setValue(entity);
		staticBeneficiary.getBeneficiary_company_abbv_name().setValue(
				anchorComp.getAbbv_name());

		// The id is generated and set before saveIntoDB, so the saved row carries it.
		staticBeneficiary.getBeneficiary_id().setValue(
				staticBeneficiary.generateId());
		staticBeneficiary.saveIntoDB();
		LOG.info("END :: Create anchor as counterparty - createAnchorAsCounterParty.");
	}

	/**
	 * To create an FSCM master company for the buyer.
	 * 
	 * @param beneficiary
	 * @param currentCompany
	 * @return GTPCompany
	 * @throws GTPException
	 */
	@Override
	public GTPCompany createFSCMCompany(StaticBeneficiary beneficiary,
			GTPCompany currentCompany) throws GTPException {

		// Any failure, including a null field value from the beneficiary, is logged and rethrown
		// as GTPException.
		try {
			// {counterparty_abbv_name}{id}
			GTPCompany fscmCompany = GTPSecurity.getCompanyInstance();
			fscmCompany.setOwner_id(currentCompany.getOwner_id());
			fscmCompany.setBase_cur_code(currentCompany.getBase_cur_code());
			fscmCompany.setLanguage(DefaultResourceProvider.LANGUAGE);
			fscmCompany.setAbbv_name(beneficiary.getAbbv_name().getValue());

			fscmCompany.setAddress_line_1(beneficiary.getAddress_line_1()
					.getValue());
			fscmCompany.setAddress_line_2(beneficiary.getAddress_line_2()
					.getValue());
			fscmCompany.setContact_name(beneficiary.getContact_name()
					.getValue());
			fscmCompany.setCountry(beneficiary.getCountry().getValue());
			fscmCompany.setDom(beneficiary.getDom().getValue());
			fscmCompany.setPSMLTemplate("template");

			// Set bulk fields to Object
			if (beneficiary.getObjectData().getField(STREET_NAME) != null) {
				fscmCompany.setStreet_name(beneficiary.getObjectData()
						.getField(STREET_NAME).getStringValue());
			}

			if (beneficiary.getObjectData().getField(POST_CODE) != null) {
				fscmCompany.setPost_code(beneficiary.getObjectData()
						.getField(POST_CODE).getStringValue());
			}

			if (beneficiary.getObjectData().getField(TOWN_NAME) != null) {
				fscmCompany.setTown_name(beneficiary.getObjectData()
						.getField(TOWN_NAME).getStringValue());
			}

			if (beneficiary.getObjectData().getField(COUNTRY_SUB_DIV) != null) {
				fscmCompany.setCountry_sub_div(beneficiary
						.getObjectData().getField(COUNTRY_SUB_DIV)
						.getStringValue());
			}

			if (beneficiary.getObjectData().getField("bei") != null) {
				fscmCompany.setBei(beneficiary.getObjectData()
						.getField("bei").getStringValue());
			}

			fscmCompany.setEmail(beneficiary.getEmail().getValue());
			fscmCompany.setFax(beneficiary.getFax().getValue());
			fscmCompany.setName(beneficiary.getName().getValue());
			fscmCompany.setPhone(beneficiary.getPhone().getValue());
			fscmCompany.setReference(beneficiary.getReference().getValue());
			fscmCompany.setTelex(beneficiary.getTelex().getValue());
			fscmCompany
					.setType("06");
			fscmCompany.setWeb_address(beneficiary.getWeb_address().getValue());
			fscmCompany.setCompany_group(null);
			fscmCompany
					.setActvFlag("I");
			// The id is drawn from the company sequence before the name is suffixed, because
			// addSuffix appends getIdAsString. For example, a 35-character abbreviated name with
			// id 1234 keeps its first 31 characters and ends in "1234". The company is returned
			// unsaved; saveFSCMCompany persists it.
			fscmCompany.setId(Utils.getNextId("GTP_COMPANY_SEQ"));

			// append the id, truncating the name so the result fits in 35 chars.
			fscmCompany.setAbbv_name(addSuffix(fscmCompany.getAbbv_name(),
					fscmCompany.getIdAsString(), 35));

			return fscmCompany;

		} catch (Exception e) {
			LOG.error("Error while generating FSCM Company", e);
			throw new GTPException(e);
		}
	}

	/**
	 * To create FSCM user based on FSCM company created.
	 * 
	 * @param beneficiary
	 * @return GTPUser
	 * @throws GTPException
	 */
	@Override
	public GTPUser createFSCMUser(GTPCompany beneficiary) throws GTPException {
		try {
			GTPUserTnx fscmUser = GTPSecurity.getUserTnxInstance();
			// The user name does not come from the company. Every user built here gets the
			// configured guest user name, adjusted for case by getUserNameForFSCM.
			fscmUser.setName(getUserNameForFSCM(fscmUser));
			fscmUser.setCompany_abbv_name(beneficiary.getAbbv_name());
			fscmUser.setCompanyId(beneficiary.getIdAsInt());
			fscmUser.setCompanyType(beneficiary.getType());
			fscmUser.setActvFlag(FSCMUtils.getDefaultUserActiveStatus());
			// Falls back to a single space when the property is missing, so the first name is
			// never null.
			fscmUser.setFirst_name(JetspeedResources
					.getString(FSCM_COUNTERPARTY_ADMINISTRATOR_FIRSTNAME, " "));
			fscmUser.setLast_name(beneficiary.getName());
			fscmUser.setAddress_line_1(beneficiary.getAddress_line_1());
			fscmUser.setAddress_line_2(beneficiary.getAddress_line_2());
			fscmUser.setDom(beneficiary.getDom());
			fscmUser.setPhone(beneficiary.getPhone());
			fscmUser.setFax(beneficiary.getFax());
			fscmUser.setEmail(beneficiary.getEmail());
			fscmUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
			fscmUser.setCountry(beneficiary.getCountry());
			fscmUser.setCur_code(beneficiary.getBase_cur_code());

			fscmUser
					.setIsCompanyDefaultUser("Y");

			// A company without a language gets the portal default language.
			if (beneficiary.getLanguage() != null) {
				fscmUser.setLanguage(beneficiary.getLanguage());
			} else {
				fscmUser.setLanguage(DefaultResourceProvider.LANGUAGE);
			}
			// Only the id is drawn from the database; the user itself is returned without being
			// added, unlike the two-argument variant.
			fscmUser.setId(Utils.getNextId(USER_SEQUENCE_NAME));

			LOG.info("Created FSCM User ");

			// Exceptions, including sequence lookup failures, are logged and wrapped as
			// GTPException.
			return fscmUser;
		} catch (Exception e) {
			LOG.error("Error while creating a FSCM User", e);
			throw new GTPException(e);
		}

	}

	/**
	 * 
	 * @param beneficiary
	 * @param entity
	 * @return GTPUser
	 * @throws GTPException
	 */
	@Override
	public GTPUser createFSCMUser(GTPCompany beneficiary, Entity entity)
			throws GTPException {
		try {
			GTPUserTnx fscmUser = GTPSecurity.getUserTnxInstance();
			fscmUser.setName(getUserNameForFSCM(fscmUser));
			fscmUser.setCompany_abbv_name(beneficiary.getAbbv_name());
			fscmUser.setCompanyId(beneficiary.getIdAsInt());
			fscmUser.setCompanyType(beneficiary.getType());
			fscmUser.setActvFlag(FSCMUtils.getDefaultUserActiveStatus());
			fscmUser.setFirst_name(JetspeedResources
					.getString(FSCM_COUNTERPARTY_ADMINISTRATOR_FIRSTNAME, " "));
			fscmUser.setLast_name(beneficiary.getName());
			fscmUser.setAddress_line_1(beneficiary.getAddress_line_1());
			fscmUser.setAddress_line_2(beneficiary.getAddress_line_2());
			fscmUser.setDom(beneficiary.getDom());
			fscmUser.setPhone(beneficiary.getPhone());
			fscmUser.setFax(beneficiary.getFax());
			fscmUser.setEmail(beneficiary.getEmail());
			fscmUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
			fscmUser.setCountry(beneficiary.getCountry());
			fscmUser.setCur_code(beneficiary.getBase_cur_code());

			fscmUser
					.setIsCompanyDefaultUser("Y");

			if (beneficiary.getLanguage() != null) {
				fscmUser.setLanguage(beneficiary.getLanguage());
			} else {
				fscmUser.setLanguage(DefaultResourceProvider.LANGUAGE);
			}

			// Steps that differ from the single-argument variant start here: a password is
			// generated, the user is added, and an entity link is saved.
			String password = CounterPartyUtils
					.generatePasswordForCounterpartyuser();

			fscmUser.setId(Utils.getNextId(USER_SEQUENCE_NAME));
			// The user must be added with its id before the UserEntity is built, because the link
			// copies that id and the user name.
			GTPSecurity.addUser(fscmUser, password);

			UserEntity userEntity = new UserEntity();

			userEntity.setAbbv_name(entity.getAbbv_name());
			userEntity.getEntity_id().setValue(entity.getEntity_id().getValue());
			userEntity.getDefault_entity().setValue("Y");
			userEntity.setEntity_name(beneficiary.getAbbv_name());
			// The limit amount is parsed from a configuration property; a missing or non-numeric
			// value makes the BigDecimal constructor throw, which ends in GTPException.
			userEntity.getLimit_amt().setValue(
					new BigDecimal(JetspeedResources
							.getString("fscm.counterparty.adminitrator.limit")));
			userEntity
					.getLimit_cur_code()
					.setValue(
							beneficiary.getBase_cur_code());
			userEntity.getUser_abbv_name().setValue(fscmUser.getName());
			userEntity.getUser_id().setValue(fscmUser.getId());
			userEntity.saveIntoDB();

			// The password is kept on the returned user as a temp value under CPTY_PASSWORD, and
			// only when one was generated.
			if (password != null) {
				fscmUser.setTemp(CPTY_PASSWORD, password);
			}

			return fscmUser;
		} catch (Exception e) {
			LOG.error("Error while generating FSCM User with entity", e);
			throw new GTPException(e);
		}

	}

	/**
	 * 
	 * @param beneficiaryComp
	 * @param anchorComp
	 * @return StaticBeneficiary
	 * @throws GTPException
	 */
	@Override
	public StaticBeneficiary getAnchorAsCounterParty(
			GTPCompany beneficiaryComp, GTPCompany anchorComp)
			throws GTPException {
		LOG.info("START :: Check if anchor as counterparty already exist - getAnchorAsCounterParty.");
		Connection con = null;

		PreparedStatement pstmt = null;

		StaticBeneficiary staticBeneficiary = null;

		ResultSet rs = null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			// Searches the beneficiaries owned by beneficiaryComp for one whose abbreviated name
			// equals the anchor's, the same pair that createAnchorAsCounterParty stores.
			query.append("select beneficiary_id from ")
					.append("GTP_MASTER_BENEFICIARY")
					.append(" where company_id = ? and  abbv_name = ?");
			List<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(beneficiaryComp.getIdAsInt());
			bindvalues.add(anchorComp.getAbbv_name());
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindvalues);
			rs = pstmt.executeQuery();
			// Each row loads a fresh StaticBeneficiary by its id, so with several matches the last
			// row read is returned. With none, the result stays null, which tells the caller no
			// anchor record exists yet.
			while (rs.next()) {
				int beneficiaryId = rs.getInt(1);
				staticBeneficiary = new StaticBeneficiary();
				BulkReferencesSet referencesSet = new BulkReferencesSet();
				referencesSet.add(new BulkReference(
						"beneficiary_id", String
								.valueOf(beneficiaryId)));
				staticBeneficiary.retrieveFromDB(referencesSet);

			}
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			// The connection, statement and result set are closed on both the normal and the
			// exception path.
			Utils.closeResources(con, pstmt, rs);
		}
		LOG.info("END :: Check if anchor as counterparty already exist - getAnchorAsCounterParty.");
		return staticBeneficiary;
	}

	/**
	 * 
	 * @param beneficiary
	 * @param fscmCompany
	 * @param currentCompany
	 * @throws GTPException
	 */
	@Override
	public void saveFSCMCompany(StaticBeneficiary beneficiary,
			GTPCompany fscmCompany, GTPCompany currentCompany)
			throws GTPException {
		// The company must already carry an id from createFSCMCompany, since the large parameter
		// key below is built from it.
		GTPSecurity.createCompany(fscmCompany);
		PsmlHandler psmlHandler = new PsmlHandler();
		// The PSML layout for the new company is processed from its abbreviated name and type,
		// together with the current company's abbreviated name.
		psmlHandler.processPSML(fscmCompany.getAbbv_name(),
				fscmCompany.getType(), currentCompany.getAbbv_name(), null);
		// Save the P253 large parameter for the new company
		LargeParameterKey lpKey = new LargeParameterKey();
		// Stores a P253 large parameter for the new company under branch 00001 with two empty data
		// entries; any exception from it, or from the steps above, propagates unwrapped.
		lpKey.setBrch_code("00001");
		lpKey.setCompany_id(fscmCompany.getIdAsInt());
		lpKey.setParm_id("P253");
		LargeParameterData lpData = new LargeParameterData();
		lpData.setKeys(lpKey);
		lpData.putData("");
		lpData.putData("");
		lpData.save();
		LOG.info("Created Company.");
	}

	/**
	 * 
	 * @param companyFile
	 * @param provisioningService
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validateCompany(GTPCompanyFile companyFile,
			ProvisioningService provisioningService)
			throws GTPBusinessValidationException {
		try {
			// The file's own checks run before the provisioning service's checks; a failure in
			// either is logged and rethrown unchanged.
			companyFile.validate();
			provisioningService.validateCompany(companyFile);

		} catch (GTPBusinessValidationException e) {
			LOG.error("Error while validating the company", e);
			throw e;
		}
	}

	/**
	 * @param beneficiaryComp
	 *            the beneficiary company
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void createCptyAuthorisation(GTPCompany beneficiaryComp)
			throws Exception {
		LOG.info("START :: Create authorization for counterparty - createCptyAuthorisation.");
		AuthorisationFile authorizationFile = new AuthorisationFile();

		// Builds one authorisation for the company with "*" in the account, product, transaction
		// type, entity and business area fields, so it is not narrowed to any specific value.
		authorizationFile.getAuthorisation().getAccount_no()
				.setValue("*");
		authorizationFile.getAuthorisation().getAmt_type()
				.setValue("0");
		authorizationFile.getAuthorisation().getBrch_code()
				.setValue("00001");
		authorizationFile.getAuthorisation().getCompany_id()
				.setValue(beneficiaryComp.getIdAsInt());
		authorizationFile.getAuthorisation().getIso_code()
				.setValue(beneficiaryComp.getBase_cur_code());
		authorizationFile.getAuthorisation().getProduct_code()
				.setValue("*");
		authorizationFile.getAuthorisation().getSub_product_code()
				.setValue("*");
		authorizationFile.getAuthorisation().getTnx_type_code()
				.setValue("*");
		authorizationFile.getAuthorisation().getSequential()
				.setValue("N");
		authorizationFile.getAuthorisation().getEntity()
				.setValue("*");
		authorizationFile.getAuthorisation().getSub_tnx_type_code()
				.setValue("*");
		// The limit is parsed from a property, and failures in the setup above save propagate as
		// plain exceptions rather than GTPException.
		authorizationFile.getAuthorisation().getLmt_amt()
				.setValue(new BigDecimal(JetspeedResources.getString("fscm.counterparty.limit")));
		authorizationFile.getAuthorisation().getWild_card_ind()
				.setValue(new Integer("1111111111"));
		authorizationFile.getAuthorisation().getSub_product_code()
				.setValue("*");

		// The send, verify and business_area extras are added as non-transaction-only string
		// fields in the authorisation's object data.
		StringField send = new StringField();
		send.setValue("N");
		send.setName("send");
		send.setTransactionOnly(false);
		authorizationFile.getAuthorisation().getObjectData()
				.addField("send", send);

		StringField verify = new StringField();
		verify.setValue("N");
		verify.setName("verify");
		verify.setTransactionOnly(false);
		authorizationFile.getAuthorisation().getObjectData()
				.addField("verify", verify);

		StringField business_area = new StringField();
		business_area.setValue("*");
		business_area.setName("business_area");
		business_area.setTransactionOnly(false);
		authorizationFile.getAuthorisation().getObjectData()
				.addField("business_area", business_area);

		// Authorisation level for role "A" on any entity
		GTPRole role = GTPSecurity
				.getRole("A");
		// A single level is attached for the role looked up as "A" on any entity; if that lookup
		// gives null, getId throws before anything is saved.
		Level level = new Level();
		level.getCompany_id().setValue(beneficiaryComp.getIdAsInteger());
		level.getEntity().setValue("*");
		level.getRole_id().setValue(role.getId());
		authorizationFile.getLevels().add(level);

		// Only the save itself is wrapped in GTPException; the END log line runs only after a
		// successful save.
		try {
			authorizationFile.save();
		} catch (Exception e) {
			throw new GTPException(e);
		}
		LOG.info("END :: Create authorization for counterparty - createCptyAuthorisation.");
	}
}
