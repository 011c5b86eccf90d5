/*
 * Turns one user record and its role records, already parsed into bulk objects, into a user with
 * per-group and per-entity role sets, checks them, and applies an add, update or delete to the
 * security store. fillFileWith must run first. It completes the user, stores the operation code in
 * tempStorage and builds groupRoleMap and entityRoleMap, which process, the validation methods,
 * getAuditText and toExportedXML all read. process picks addUserDetails, updateUserDetails or
 * deleteUserDetails from that code. Role grants and revokes are queued through GTPSecurity batch
 * calls on a pooled connection, flushed once the queued count reaches maxBatchSize and again at
 * the end.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl;
import com.oblatro.portal.security.db.GTPRoleBulkImpl;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.systemfeatures.validator.NCStaticDataValidatorFactory;
import com.oblatro.portal.systemfeatures.validator.NCUserFileValidatorServiceImpl;
import com.oblatro.portal.systemfeatures.validator.UserFileValidatorService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manage user details (add/modify/delete)
 *
 */
public class GTPUserFile implements StaticDataFile {

	private static final Logger LOG = LoggerFactory.getLogger(GTPUserFile.class);

	/**
	 * Whether finshare is enabled.
	 */
	protected final boolean finShareEnabled = GTPSecurity.isFinShareEnabled();
	
	/**
	 * Checks that the logged-in user's company may act on the processed user's company by
	 * comparing type codes and ids, and throws a business validation exception with a UFB code on
	 * refusal. When the types are equal, the two companies must be the same company. Otherwise the
	 * processed type decides. For "03", a logged-in company of type "01" or "02" must be the
	 * owner. For "01", the logged-in company must be of type "02" and be the owner. For "02", it
	 * always fails, since this branch is reached only when the types differ. Other pairs pass.
	 * Example: a type "03" company owned by id 7 passes for a logged-in "02" company with id 7 and
	 * fails with UFB_ERROR_18 for id 8.
	 */
	public static void userCreationAccess(GTPCompany processingUserCompany,
			GTPCompany LoggedInUserCompany) throws GTPBusinessValidationException {
		
		final String processingUserCompanyType = processingUserCompany.getType();
		final String loggedInUserCompanyType = LoggedInUserCompany.getType();

		if (loggedInUserCompanyType.equals(processingUserCompanyType)) {
			if (LoggedInUserCompany.getIdAsInt() != processingUserCompany
					.getIdAsInt()) {
				throw new GTPBusinessValidationException(
						"Logged in user does not belong to the same company as the processed user",
						"UFB_ERROR_17");
			}
		} else if ("03".equals(processingUserCompanyType)) {
			// A logged-in company of any type other than "01" or "02" skips the owner check here
			// and passes.
			if ("01".equals(loggedInUserCompanyType)
					|| "02".equals(loggedInUserCompanyType)) {
				if (LoggedInUserCompany.getIdAsInt() != processingUserCompany
						.getOwner_id().intValue()) {
					throw new GTPBusinessValidationException(
							"Logged in user is not allowed to create a customer user, as the user is not the owner of the processed user company",
							"UFB_ERROR_18");
				}
			}
		} else if ("01".equals(processingUserCompanyType)) {
			// The logged-in type cannot be "01" here, since equal types took the first branch, so
			// only a "02" company goes on to the owner check.
			if (!"02".equals(loggedInUserCompanyType)) {
				throw new GTPBusinessValidationException(
						"Logged in user is not allowed to create bank user. Unauthorized",
						"UFB_ERROR_20");
			}
			if (LoggedInUserCompany.getIdAsInt() != processingUserCompany
					.getOwner_id().intValue()) {
				throw new GTPBusinessValidationException(
						"Logged in user is not allowed to create the bank user, as the user is not the owner of the processed user company",
						"UFB_ERROR_19");
			}
		} else if ("02".equals(processingUserCompanyType)) {
			if (!"02".equals(loggedInUserCompanyType)) {
				throw new GTPBusinessValidationException(
						"Logged in user is not allowed to create bankgroup user. Unauthorized",
						"UFB_ERROR_21");
			}
		}
	}

	/**
	 * Holds per-file values by name: operation_type, stored while filling, and the finshare keys
	 * that toExportedXML reads; entries live as long as this object.
	 */
	private final Map<String, Object> tempStorage = new HashMap<String, Object>();
	
	/**
	 * The user read from the file; null until fillFileWith or setUser runs, and most methods below
	 * dereference it without a check.
	 */
	private com.oblatro.portal.security.GTPUser user = null;
	/**
	 * Maps a group abbreviated name or an entity name to the roles requested in it; both maps stay
	 * null until fillUserRoles finds role records or a setter is called.
	 */
	private Map<String, GTPRoleSet> groupRoleMap = null;
	private Map<String, GTPRoleSet> entityRoleMap = null;


	/**
	 * Uses only the first element of the extended-user list; when that key is absent nothing is
	 * set, so the user and the role maps keep their previous values. populateUserData completes
	 * the user and stores operation_type, and the next lines take the same first element again,
	 * store the code and the user a second time, then group the role records.
	 */
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {

		List bulkObject = null;

		if ((bulkObject = (List) bulkObjects.get(TechnicalResourceProvider.CLASS_EXTENDED_USER_TNX)) != null) {
			populateUserData((com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl) bulkObject.iterator().next());	

			com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl theUser = (com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl) bulkObject.iterator().next();
			ObjectData userObjectData = theUser.getObjectData();

			String operationType = userObjectData.getField("operation_type")
					.getStringValue();
			setTemp("operation_type", operationType);

			setUser(theUser);
			fillUserRoles(bulkObjects);

		}	
	}

	/**
	 * Returns the owner of the user's company, not the user's own company: the user's company is
	 * looked up first and its owner id drives a second lookup.
	 */
	public GTPCompany getAuditCompany() throws GTPException {
		GTPCompany thisCompany = GTPSecurity.getCompany(user.getCompany());
		GTPCompany ownerCompany = GTPSecurity.getCompany(thisCompany
				.getOwner_id().intValue());
		return ownerCompany;
	}

	public String getAuditItem_Id1() {

		return user.getAuditItem_Id1();
	}

	public String getAuditItem_Id2() {
		return user.getAuditItem_Id2();
	}

	public String getAuditProduct_code() {
		return user.getAuditProduct_code();
	}

	/**
	 * Builds plain audit text: the user's own audit text, then each group with its roles and each
	 * entity with its roles, in the maps' iteration order. A group or entity whose set is null or
	 * empty shows only its name.
	 */
	public String getAuditText(RunData data) {
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("\n User Details: \n -------------------------------- \n").append(user.getAuditText(data));

		if (groupRoleMap != null && !groupRoleMap.isEmpty()) {
			xmlString.append("\n List Of Customer Groups: \n -------------------------------- \n");
			for (String groupName : groupRoleMap.keySet()) {
				xmlString.append(groupName).append(" \n ---------------------- \n");
				final GTPRoleSet groupRoleSet = groupRoleMap.get(groupName);

				if (groupRoleSet != null
						&& groupRoleSet.getRolesArray().length != 0) {
					xmlString.append("\n List Of Roles for Group: ").append(groupName).append("\n ----------- \n");

					for (GTPRole userRole : groupRoleSet.getRolesArray()) {

						xmlString.append(userRole.getAuditText(data)).append("\n --------- \n");

						// Only group roles of type "02" also print their limit currency and
						// amount, with a null value printed as empty text; entity roles below are
						// printed without limits.
						if ("02".equals(userRole.getType())) {
							xmlString.append("Limit Currency Code: ")
									.append(userRole.getLimitCurCode() == null ? ""
											: userRole.getLimitCurCode())
									.append("\n --------- \n");

							xmlString.append("Limit Amount: ").append(userRole.getLimitAmt() == null ? "" : userRole.getLimitAmt())
									.append("\n --------- \n");
						}
					}
				}
			}
		}

		if (entityRoleMap != null && !entityRoleMap.isEmpty()) {
			xmlString.append("\n List Of Customer Entities: \n -------------------------------- \n");
			for (String entityName : entityRoleMap.keySet()) {
				xmlString.append(entityName).append(" \n ---------------------- \n");
				final GTPRoleSet entityRoleSet = entityRoleMap.get(entityName);

				if (entityRoleSet != null && entityRoleSet.size() != 0) {
					xmlString.append("\n List Of Roles for Entity: ").append(entityName).append("\n ----------- \n");
					for (GTPRole entityRole : entityRoleSet.getRolesArray()) {
						xmlString.append(entityRole.getAuditText(data)).append("\n --------- \n");
					}
				}
			}
		}

		return xmlString.toString();
	}

	public String getAuditType() {

		return user.getAuditType();
	}


	public Map<String, GTPRoleSet> getEntityRoleMap() {
		return entityRoleMap;
	}

	public Map<String, GTPRoleSet> getGroupRoleMap() {
		return groupRoleMap;
	}

	public Object getTemp(String name) {
		return getTempStorage().get(name);
	}


	public com.oblatro.portal.security.GTPUser getUser() {
		return user;
	}

	/**
	 * Dispatches on the code stored by fillFileWith: "01" adds, "02" updates and "12" deletes. Any
	 * other value, including null when no code was stored, throws GTPException naming it.
	 */
	public void process() throws Exception {
		// bulk user
		String operationType = (String) getTemp("operation_type");
		if ("01".equals(operationType)) {
			addUserDetails();
		} else if ("02".equals(operationType)) {
			updateUserDetails();
		} else if ("12".equals(operationType)) {
			deleteUserDetails();
		} else {
			throw new GTPException("The operation type " + operationType
					+ " is not supported");
		}
	}

	public void setEntityRoleMap(Map<String, GTPRoleSet> entityRoleMap) {
		this.entityRoleMap = entityRoleMap;
	}

	public void setGroupRoleMap(Map<String, GTPRoleSet> groupRoleMap) {
		this.groupRoleMap = groupRoleMap;
	}

	public void setTemp(String name, Object value) {
		tempStorage.put(name, value);
	}

	public void setUser(com.oblatro.portal.security.GTPUser user) {
		this.user = user;
	}

	/**
	 * Writes the user, the role sets and the operation code as one XML string under user_details.
	 * Group sets with no roles are left out entirely, while every entity gets an entity_set
	 * element carrying its name.
	 */
	public String toExportedXML() {
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"")
				.append(" encoding=\"")
				.append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>");
		xmlString
				.append("<user_details xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oblatro.com/portal/interfaces/xsd/userFile.xsd\">");

		// user details
		xmlString.append(user.toExportedXML());

		xmlString.append("<user_roles>");

		if (groupRoleMap != null && !groupRoleMap.isEmpty()) {
			for (String groupName : groupRoleMap.keySet()) {
				final GTPRoleSet groupRoleSet = groupRoleMap.get(groupName);

				if (groupRoleSet != null
						&& groupRoleSet.getRolesArray().length != 0) {
					xmlString.append("<group_set>");
					xmlString.append("<group_abbv_name>").append(groupName)
							.append("</group_abbv_name>");

					for (GTPRole userRole : groupRoleSet.getRolesArray()) {
						xmlString.append("<user_role>");
						xmlString.append(userRole.toExportedXML());

						// Same limit rule as the audit text: limit_cur_code and limit_amt are
						// written only for role type "02", with null written as an empty element.
						if ("02".equals(userRole.getType())) {
							xmlString.append("<limit_cur_code>")
									.append(userRole.getLimitCurCode() == null ? ""
											: userRole.getLimitCurCode())
									.append("</limit_cur_code>");

							xmlString.append("<limit_amt>").append(userRole.getLimitAmt() == null ? "" : userRole.getLimitAmt())
									.append("</limit_amt>");
						}

						xmlString.append("</user_role>");
					}
					xmlString.append("</group_set>");
				}
			}
		}

		xmlString.append("</user_roles>");

		xmlString.append("<user_entities>");

		if (entityRoleMap != null && !entityRoleMap.isEmpty()) {
			for (String entityName : entityRoleMap.keySet()) {
				final GTPRoleSet entityRoleSet = entityRoleMap.get(entityName);

				xmlString.append("<entity_set>");

				xmlString.append("<entity_name>").append(entityName).append("</entity_name>");

				// Both branches close the entity_set, so an entity with no roles still appears
				// with just its name.
				if (entityRoleSet != null && entityRoleSet.size() != 0) {
					for (GTPRole entityRole : entityRoleSet.getRolesArray()) {
						xmlString.append("<entity_role>");
						xmlString.append(entityRole.toExportedXML());
						xmlString.append("</entity_role>");
					}

					xmlString.append("</entity_set>");
				} 
				else {
					xmlString.append("</entity_set>");
				}
			}
		}
		xmlString.append("</user_entities>");

		// operation type
		xmlString
				.append("<")
				.append("operation_type")
				.append(">");
		// StringBuilder.append(Object) writes the text null when no operation code was stored.
		xmlString
				.append(getTemp("operation_type"));
		xmlString
				.append("</")
				.append("operation_type")
				.append(">");
		// finShareEnabled is read once when the object is built. No method here stores the three
		// finshare keys, so they must come from callers through setTemp; a missing one is written
		// as the text null.
		if (finShareEnabled) {
			xmlString.append("<")
					.append("finshare_role_deleted_flag")
					.append(">");
			xmlString
					.append(getTemp("finshare_role_deleted_flag"));
			xmlString.append("</")
					.append("finshare_role_deleted_flag")
					.append(">");
			xmlString.append("<")
					.append("finshare_role_added_flag")
					.append(">");
			xmlString
					.append(getTemp("finshare_role_added_flag"));
			xmlString.append("</")
					.append("finshare_role_added_flag")
					.append(">");
			xmlString.append("<")
					.append("finshare_bank_code")
					.append(">");
			xmlString
					.append(getTemp("finshare_bank_code"));
			xmlString.append("</")
					.append("finshare_bank_code")
					.append(">");
		}
		xmlString.append("</user_details>");

		return xmlString.toString();
	}

	/**
	 * Runs the core checks first and then the business checks of the service registered as
	 * UserFileValidatorService; the first exception stops the rest.
	 */
	public void validate() throws GTPBusinessValidationException {
		
		// Core system checks
		NCUserFileValidatorServiceImpl ncUserFileValidatorService = NCStaticDataValidatorFactory
				.getUserFileValidatorInstance();
		ncUserFileValidatorService.validate(this);

		// Business validations through the validator service
		UserFileValidatorService userFileValidatorService = (UserFileValidatorService) TurbineServices
				.getInstance().getService(
						"UserFileValidatorService");
		userFileValidatorService.bValidate(this);
	}

	/**
	 * Compares this file with the interface context. Each of the four checks runs only when its
	 * key is present, so an empty map passes. In order: the object type must be "user", the
	 * context operation must equal the stored code, the context company type must equal the user's
	 * company type, and then the logged-in user's rights over the processed user are checked.
	 */
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
		if (context
				.get("interface_processing_object_type") != null) {
			String objectType = (String) context
					.get("interface_processing_object_type");
			if (!"user".equals(objectType)) {
				String[] args = { "user" };
				throw new GTPBusinessValidationException(
						"The object specified in the xml file is not a user",
						"SD_ERROR_04", args);
			}
		}

		if (context
				.get("interface_processing_operation") != null) {
			String operationType = (String) getTemp("operation_type");
			String contextOperationType = (String) context
					.get("interface_processing_operation");
			// The context value is the receiver, so a stored code of null never matches and throws
			// SD_ERROR_03.
			if (!contextOperationType.equals(operationType)) {
				throw new GTPBusinessValidationException(
						"There is a mismatch in the operation type in the interface context and the static data xml content",
						"SD_ERROR_03");
			}
		}

		if (context
				.get("interface_processing_company_type") != null) {
			String companyType = getUser().getCompanyType();
			String contextCompanyType = (String) context
					.get("interface_processing_company_type");
			if (!contextCompanyType.equals(companyType)) {
				throw new GTPBusinessValidationException(
						"Incorrect service operation. This operation is invalid for user profile company in static data xml content",
						"SD_ERROR_06");
			}
		}

		if (context
				.get("interface_processing_user") != null) {
			com.oblatro.portal.security.GTPUser loggedInUser = (com.oblatro.portal.security.GTPUser) context
					.get("interface_processing_user");
			com.oblatro.portal.security.GTPUser processingUser = getUser();
			GTPCompany processingUserCompany = null;
			GTPCompany LoggedInUserCompany = null;
			// Lookup failures become business exceptions so the caller sees one exception type:
			// UFB_ERROR_22 for the processed user's company, UFB_ERROR_29 for the logged-in
			// user's.
			try {
				processingUserCompany = GTPSecurity
						.getCompany(processingUser.getCompany_abbv_name());
			} catch (GTPException e) {
				throw new GTPBusinessValidationException(
						"Error occured while retrieving the company for the processing user bearing abbv name :"
								+ processingUser.getCompany_abbv_name(),
						"UFB_ERROR_22");
			}
			try {
				LoggedInUserCompany = GTPSecurity.getCompany(loggedInUser
						.getCompany_abbv_name());
			} catch (GTPException e) {
				throw new GTPBusinessValidationException(
						"Error occured while retrieving the company for the LoggedIn user bearing abbv name :"
								+ loggedInUser.getCompany_abbv_name(),
						"UFB_ERROR_29");
			}
			// A null from either lookup gives UFB_ERROR_23; its message names the processed user's
			// company even when only the logged-in one is missing.
			if (processingUserCompany == null
					|| LoggedInUserCompany == null) {
				throw new GTPBusinessValidationException(
						"Unable to retrieve the company for the processing user bearing abbv name :"
								+ processingUser.getCompany_abbv_name(),
						"UFB_ERROR_23");
			}

			loggedInUser.getCompanyType();
			processingUser.getCompanyType();
			String operationType = (String) getTemp("operation_type");

			// Only for an add: the logged-in user's company abbreviated name must equal the
			// creator company given in the file, else UFB_ERROR_28.
			if ("01"
					.equals(operationType)) {
				if (!loggedInUser.getCompany_abbv_name().equals(
						processingUser.getCreatorCompany()))
					throw new GTPBusinessValidationException(
							"Creater company and Loggedin User company does not match",
							"UFB_ERROR_28");
			}

			// Runs for every operation code, so updates and deletes are held to the same company
			// rules as creation.
			userCreationAccess(processingUserCompany, LoggedInUserCompany);
		}
	}

	/**
	 * Add details of the user in the database
	 * 
	 * @throws Exception
	 */
	private void addUserDetails() throws Exception {

		final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
		int noOfFilesBatched = 0;
		Connection connection = null;

		// toLiveUser copies no id, so a fresh one is drawn from GTP_USER_SEQ here; the id that
		// populateUserData gave the file user is not reused.
		final GTPUser newUser = toLiveUser(getUser());

		newUser.setId(Utils.getNextId("GTP_USER_SEQ"));

		// The existence check runs after the id is set and before anything is written; an existing
		// account stops the add with GTPException.
		if (GTPSecurity.accountExists(newUser)) {
			throw new GTPException("The user " + newUser.getName()
					+ " already exists ");
		}

		String password = GTPSecurity.generatePassword();

		// The user row and the group grants are written before the entity connection is opened, so
		// an error in the entity loop is raised after they are done, and this method does not
		// remove them.
		GTPSecurity.addUser(newUser, password);

		// update customer group roles
		updateGroupRoles(newUser);

		try {
			connection = PoolBrokerService.getConnection();

			if (entityRoleMap != null && entityRoleMap.size() > 0) {
				for (String entityName : entityRoleMap.keySet()) {
					// Entity groups are named company abbreviation, slash, entity name; for
					// example, company ABC and entity E1 give group ABC/E1.
					StringBuilder entityGroupName = new StringBuilder(
							newUser.getCompany_abbv_name()).append("/").append(entityName);

					final StringField defaultEntityFlag = new StringField(1);
					defaultEntityFlag.setName("default_entity");
					defaultEntityFlag.setValue("N");
					
					// createUserEntity throws when the entity is unknown in the user's company,
					// which stops the loop before any grant for that entity is queued.
					createUserEntity(newUser, entityName, defaultEntityFlag);

					final GTPGroup entityGroup = GTPSecurity.getGroup(entityGroupName.toString());
					final Iterator<GTPRole> roleItr = entityRoleMap.get(entityName).elements();
					while (roleItr.hasNext()) {
						final GTPRole thisRole = roleItr.next();
						GTPSecurity.grantInBatch(newUser, entityGroup, thisRole, psMap,
								connection);
						noOfFilesBatched++;
					}

					// The count is checked after each entity, not after each role, so one flush
					// can exceed maxBatchSize by one entity's roles. Example: with a limit of 100
					// and two entities of 60 roles each, nothing is flushed after the first (60),
					// and 120 are flushed after the second.
					if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
						Utils.persistPreparedStatements(psMap);
						noOfFilesBatched = 0;
					}
				}

				// Flushes what remains below the limit; when no grant was queued nothing is sent.
				if (noOfFilesBatched > 0) {
					Utils.persistPreparedStatements(psMap);
				}
			}
		} catch (Exception se) {
			// Any failure in the entity stage, including a SQLException, is wrapped. The finally
			// block closes every prepared statement in psMap and the connection either way.
			throw new GTPException("Add user details ", se);
		} finally {
			Utils.closePreparedStatementsMap(psMap);
			Utils.closeResources(connection);
		}
	}

	/**
	 * Grants the entity to the user
	 * 
	 * @param incomingUser
	 *            the user in the xml
	 * @param entityName
	 *            entity name
	 * @param defaultEntityFlag
	 *            is this the default entity
	 * 
	 * @throws GTPException
	 */
	private void createUserEntity(final GTPUser incomingUser,
			final String entityName, final StringField defaultEntityFlag)
			throws GTPException {
		// Looks up the entity by the user's company id and the entity name, and fails with
		// GTPException when retrieve returns false. It then saves a user-entity row joining the
		// user's id and the entity's id, with the caller's default_entity flag. abbv_name is set
		// to the entity name in a field sized to its length; for example, name E1 gives a
		// two-character field.
		final Entity entity = new Entity();
		final boolean entityExists = entity.retrieve(String
				.valueOf(incomingUser.getCompanyId()), entityName);
		if (!entityExists) {
			throw new GTPException("The entity " + entityName
					+ " doesn't exist");
		}
		new StringBuilder(incomingUser.getCompany_abbv_name()).append("/").append(entityName);
		final StringField entityAbbvName = new StringField(entityName.length());
		entityAbbvName.setName("abbv_name");
		entityAbbvName.setValue(entityName);
		final UserEntity userEntity = new UserEntity();
		userEntity.setUser_id(new IdField(incomingUser.getId()));
		userEntity.setEntity_id(entity.getEntity_id());
		userEntity.setAbbv_name(entityAbbvName);
		userEntity.setDefault_entity(defaultEntityFlag);
		userEntity.saveIntoDB();
	}

	/**
	 * Logically delete the user
	 * 
	 * @throws GTPException
	 * @throws UnknownEntityException
	 * @throws DataBackendException
	 */
	private void deleteUserDetails() throws GTPException, DataBackendException,
			UnknownEntityException {
		final GTPUser deletedUser = getUser();
		// The stored user is found by name within the file user's company. Its id is then copied
		// into the file user, so later reads through getUser carry it.
		final GTPCompany userCompany = GTPSecurity.getCompany(deletedUser.getCompany_abbv_name());

		final GTPUser existingUser = GTPSecurity.getUser(deletedUser.getName(), userCompany);
		deletedUser.setId(existingUser.getId());

		// The user is flagged for deletion before removeUser is called.
		existingUser.setActvFlag("D");
		GTPSecurity.removeUser(existingUser);
	}

	/**
	 * Groups role records only when the role bulk key is present. Both maps are then replaced with
	 * new empty HashMaps, so a file with no role records leaves them empty but not null. A record
	 * with group_abbv_name goes to the group map, which wins when both names are given. A record
	 * with only entity_name goes to the entity map, and one with neither is skipped.
	 */
	private void fillUserRoles(Map<String, Object> bulkObjects) {

		if (bulkObjects
				.containsKey(TechnicalResourceProvider.CLASS_ROLE_BULK)) {
			setGroupRoleMap(new HashMap<String, GTPRoleSet>());
			setEntityRoleMap(new HashMap<String, GTPRoleSet>());

			for (com.oblatro.portal.security.db.GTPRoleBulkImpl role : (List<com.oblatro.portal.security.db.GTPRoleBulkImpl>) bulkObjects
					.get(TechnicalResourceProvider.CLASS_ROLE_BULK)) {

				final ObjectData roleObjData = role.getObjectData();
				String groupAbbvName = null;
				if (roleObjData.contains("group_abbv_name")) {
					groupAbbvName = roleObjData.getField("group_abbv_name")
							.getStringValue();
					if (!groupRoleMap.containsKey(groupAbbvName)) {
						groupRoleMap.put(groupAbbvName, new GTPRoleSet());
					}

					// A non-empty limit_amt is parsed as a BigDecimal, so a non-numeric value
					// throws NumberFormatException; limit_cur_code is read without a check.
					// Example: limit_amt "1500.00" with limit_cur_code "EUR" gives the role those
					// two limits.
					if (roleObjData.getField("limit_amt") != null
							&& StringUtils.isNotEmpty(roleObjData.getField(
									"limit_amt").getStringValue())) {
						String limitCurCode = roleObjData.getField(
								"limit_cur_code").getStringValue();
						BigDecimal limitAmt = new BigDecimal(roleObjData
								.getField("limit_amt").getStringValue());
						role.setLimitCurCode(limitCurCode);
						role.setLimitAmt(limitAmt);
					}

					// The group key already exists at this point, so a record with an empty role
					// name still lists the group, just with no role for it.
					if(StringUtils.isNotEmpty(role.getName())){
						groupRoleMap.get(groupAbbvName).add(role);
					}

				} else if (roleObjData.contains("entity_name")) {
					final String entityName = roleObjData.getField("entity_name").getStringValue();
					if (!entityRoleMap.containsKey(entityName)) {
						entityRoleMap.put(entityName, new GTPRoleSet());
					}
					// As for groups, an empty role name leaves the entity listed with an empty
					// set, which toExportedXML still writes as an entity_set.
					if(StringUtils.isNotEmpty(role.getName()))
					entityRoleMap.get(entityName).add(role);
				}
			}
		}
	}

	private Map<String, Object> getTempStorage() {
		return tempStorage;
	}

	/**
	 * Fill user object with values coming from xml. Need to add some fields
	 * missing in the xml
	 * 
	 * @param theUser
	 * @throws GTPException
	 */
	private void populateUserData(final GTPUser theUser)
			throws GTPException {

		// Requires an ExtendableGTPUserTnxImpl; any other GTPUser fails the cast with
		// ClassCastException. When user search is not case-sensitive, the user name is
		// upper-cased; for example, abc becomes ABC.
		final com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl extendedUser = (com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl) theUser;
		final ObjectData userObjectData = extendedUser.getObjectData();

		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			extendedUser.setUserName(extendedUser.getUserName().toUpperCase());
		}

		// operation type
		String operationType = userObjectData.getField("operation_type")
				.getStringValue();
		setTemp("operation_type",
				operationType);

		GTPCompany company = null;
		// Company type and id are copied from the company named in the file; validateContext and
		// toLiveUser later read them from the user.
		company = GTPSecurity.getCompany(extendedUser.getCompany_abbv_name());
		extendedUser.setCompanyType(company.getType());
		extendedUser.setCompanyId(company.getIdAsInt());

		// The defaults below are filled only for an add; for other codes these fields keep the
		// values the file gives.
		if ("01".equals(operationType)) {

			try {
				// Sequence failures are wrapped as GTPException with the cause kept.
				extendedUser.setId(Utils.getNextId("GTP_USER_SEQ"));
			} catch (Exception e) {
				throw new GTPException("Unable to generate user id ", e);
			}

			// An empty or null country and currency fall back to the company's country and base
			// currency, and an empty language falls back to the configured default.
			if (StringUtils.isEmpty(extendedUser.getCountry()))
				extendedUser.setCountry(company.getCountry());
			if (StringUtils.isEmpty(extendedUser.getCur_code()))
				extendedUser.setCur_code(company.getBase_cur_code());
			if (StringUtils.isEmpty(extendedUser.getLanguage()))
				extendedUser.setLanguage(DefaultResourceProvider.LANGUAGE);

			/*
			 * Default: INACTIVE user, ACTIVE when
			 * DefaultResourceProvider.DEFAULT_CUSTOMER_USER_STATUS is ACTIVE
			 */
			String defaultActiveFlag = "I";
			// Example: with DEFAULT_CUSTOMER_USER_STATUS "active" (case is ignored) the default
			// becomes "A"; any other value keeps "I". With NEW_USER_STATUS_ENABLED, a flag given
			// in the file is kept and only an empty one takes the default; without it, the default
			// always replaces the file's flag.
			if("ACTIVE".equalsIgnoreCase(DefaultResourceProvider.DEFAULT_CUSTOMER_USER_STATUS)){
				defaultActiveFlag = "A";
			}
				
			if (DefaultResourceProvider.NEW_USER_STATUS_ENABLED) {
				if (StringUtils.isEmpty(extendedUser.getActvFlag())) {
					extendedUser.setActvFlag(defaultActiveFlag);
				}
			} else //Use the default parameter
				extendedUser.setActvFlag(defaultActiveFlag);
			
			// The configured time zone is used only when the file gives none.
			if (StringUtils.isEmpty(extendedUser.getTimeZone())) {
				extendedUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
			}
		}

		// Stores the same object that was passed in, now completed.
		setUser(extendedUser);
	}

	/**
	 * The user of the configured user class (GTPSecurity.getUserInstance, the one DBUserManager saves) with the values
	 * of the file's user (also a company file's administrator), which the stylesheet builds as an ExtendableGTPUserTnxImpl; a value the file leaves out is not
	 * set (the user's storage takes no null).
	 */
	static GTPUser toLiveUser(final GTPUser fileUser) throws UnknownEntityException {
		// The id is never copied: addUserDetails draws a new one and updateUserDetails sets the
		// stored one. Name, company abbreviated name and company id are copied unconditionally,
		// unlike the optional fields below.
		final GTPUser liveUser = GTPSecurity.getUserInstance();
		liveUser.setName(fileUser.getName());
		if (fileUser.getFirstName() != null) {
			liveUser.setFirst_name(fileUser.getFirstName());
		}
		if (fileUser.getLastName() != null) {
			liveUser.setLast_name(fileUser.getLastName());
		}
		liveUser.setCompany_abbv_name(fileUser.getCompany_abbv_name());
		liveUser.setCompanyId(fileUser.getCompanyId());
		if (fileUser.getCompanyType() != null) {
			liveUser.setCompanyType(fileUser.getCompanyType());
		}
		if (fileUser.getEmail() != null) {
			liveUser.setEmail(fileUser.getEmail());
		}
		if (fileUser.getLanguage() != null) {
			liveUser.setLanguage(fileUser.getLanguage());
		}
		if (fileUser.getCountry() != null) {
			liveUser.setCountry(fileUser.getCountry());
		}
		if (fileUser.getCountry_name() != null) {
			liveUser.setCountry_name(fileUser.getCountry_name());
		}
		if (fileUser.getCountry_sub_div() != null) {
			liveUser.setCountry_sub_div(fileUser.getCountry_sub_div());
		}
		if (fileUser.getCounty() != null) {
			liveUser.setCounty(fileUser.getCounty());
		}
		if (fileUser.getCur_code() != null) {
			liveUser.setCur_code(fileUser.getCur_code());
		}
		if (fileUser.getTimeZone() != null) {
			liveUser.setTime_zone(fileUser.getTimeZone());
		}
		if (fileUser.getActvFlag() != null) {
			liveUser.setActvFlag(fileUser.getActvFlag());
		}
		if (fileUser.getAddress_line_1() != null) {
			liveUser.setAddress_line_1(fileUser.getAddress_line_1());
		}
		if (fileUser.getAddress_line_2() != null) {
			liveUser.setAddress_line_2(fileUser.getAddress_line_2());
		}
		if (fileUser.getDom() != null) {
			liveUser.setDom(fileUser.getDom());
		}
		if (fileUser.getPhone() != null) {
			liveUser.setPhone(fileUser.getPhone());
		}
		if (fileUser.getFax() != null) {
			liveUser.setFax(fileUser.getFax());
		}
		if (fileUser.getReference() != null) {
			liveUser.setReference(fileUser.getReference());
		}
		if (fileUser.getPendingTransNotify() != null) {
			liveUser.setPendingTransNotify(fileUser.getPendingTransNotify());
		}
		return liveUser;
	}

	/**
	 * Revoke the entity roles for the existing user
	 * 
	 * @throws SQLException
	 */
	private void revokeExistingEntityRoles(GTPUser existingUser)
			throws GTPException, DataBackendException, UnknownEntityException,
			SQLException {

		// Reads the user-entity rows stored for the user, not the file's entity list, so roles are
		// revoked on the entities the user had before the update.
		final List existingUserEntities = UserEntityFile
				.retrieveFromUser(existingUser.getIdAsString());
		final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
		int noOfFilesBatched = 0;
		Connection connection = null;

		try {
			connection = PoolBrokerService.getConnection();

			final Iterator entr = existingUserEntities.iterator();
			while (entr.hasNext()) {

				final UserEntity userEntity = (UserEntity) entr.next();
				// Same group naming as the grants: company abbreviation, slash, then the row's
				// abbv_name.
				StringBuilder entityGroupName = new StringBuilder(
						existingUser.getCompany_abbv_name()).append("/").append(userEntity.getAbbv_name());

				final GTPGroup entityGroup = GTPSecurity.getGroup(entityGroupName.toString());

				// The roles to revoke come from the user's ACL for that group; a null or empty set
				// queues nothing for that entity.
				final GTPRoleSet existingEntityRoleSet = GTPSecurity.getACL(
						existingUser).getRoles(entityGroup);

				if (existingEntityRoleSet != null
						&& existingEntityRoleSet.size() > 0) {
					final Iterator itr = existingEntityRoleSet.elements();

					while (itr.hasNext()) {
						final GTPRole existingEntityRole = (GTPRole) itr.next();
						GTPSecurity.revokeInBatch(existingUser,
								entityGroup, existingEntityRole, psMap,
								connection);
						noOfFilesBatched++;
					}
				}

				// Checked once per entity, as in addUserDetails, so one flush may hold more than
				// maxBatchSize revokes.
				if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
					Utils.persistPreparedStatements(psMap);
					noOfFilesBatched = 0;
				}
			}

			if (noOfFilesBatched > 0) {
				Utils.persistPreparedStatements(psMap);
			}

		} catch (Exception se) {
			// Errors are wrapped as GTPException; the finally block closes the statements and the
			// connection.
			throw new GTPException("Revoke Existing Entity Roles", se);
		} finally {
			Utils.closePreparedStatementsMap(psMap);
			Utils.closeResources(connection);
		}
	}

	/**
	 * Grant the user's roles on the entities
	 * 
	 * @throws GTPException
	 * @throws UnknownEntityException
	 * @throws DataBackendException
	 */
	private void updateEntityRoles(GTPUser updatedUser, GTPUser existingUser)
			throws GTPException, DataBackendException, UnknownEntityException {

		// Grants each role in entityRoleMap on its company-prefixed entity group for updatedUser.
		// entityRoleMap is read without a null check, so callers must call this only when it is
		// non-null, as updateUserDetails does. Unlike the other loops, the count is checked after
		// every role.
		final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
		int noOfFilesBatched = 0;
		Connection connection = null;

		try {
			connection = PoolBrokerService.getConnection();

			// Entities
			for (String entityName : entityRoleMap.keySet()) {
				StringBuilder entityGroupName = new StringBuilder(
						updatedUser.getCompany_abbv_name()).append("/").append(entityName);

				final GTPGroup entityGroup = GTPSecurity.getGroup(entityGroupName.toString());
				final Iterator<GTPRole> roleItr = entityRoleMap.get(entityName).elements();
				while (roleItr.hasNext()) {
					final GTPRole thisRole = (GTPRole) roleItr.next();
					GTPSecurity.grantInBatch(updatedUser, entityGroup, thisRole, psMap,
							connection);
					noOfFilesBatched++;
					if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
						Utils.persistPreparedStatements(psMap);
						noOfFilesBatched = 0;
					}
				}

				if (noOfFilesBatched > 0) {
					Utils.persistPreparedStatements(psMap);
				}
			}
		} catch (Exception se) {
			throw new GTPException("Update Entity roles", se);
		} finally {
			Utils.closePreparedStatementsMap(psMap);
			Utils.closeResources(connection);
		}
	}

	/**
	 * Update user's roles in groups Exist: one customer user belongs to one
	 * group/set of groups/belongs to all groups of a customer
	 * 
	 * @throws GTPException
	 * @throws UnknownEntityException
	 * @throws DataBackendException
	 */
	private void updateGroupRoles(final GTPUser updatedUser)
			throws GTPException, DataBackendException, UnknownEntityException {

		// Grants each role in groupRoleMap on the group of exactly that name, with no company
		// prefix, unlike entity groups. A null or empty map still opens and closes a connection
		// without writing anything.
		final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
		int noOfFilesBatched = 0;
		Connection connection = null;

		try {
			connection = PoolBrokerService.getConnection();

			// Grant roles on groups
			if (groupRoleMap != null && groupRoleMap.size() > 0) {
				for (String groupName : groupRoleMap.keySet()) {
					final GTPGroup group = GTPSecurity.getGroup(groupName);
					final Iterator<GTPRole> roleItr = groupRoleMap.get(groupName)
							.elements();
					while (roleItr.hasNext()) {
						final GTPRole thisRole = (GTPRole) roleItr.next();
						GTPSecurity.grantInBatch(updatedUser, group, thisRole,
								psMap, connection);
						noOfFilesBatched++;
					}

					// Checked per group, as for entities in addUserDetails, so one flush can
					// exceed maxBatchSize by one group's roles.
					if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
						Utils.persistPreparedStatements(psMap);
						noOfFilesBatched = 0;
					}
				}

				if (noOfFilesBatched > 0) {
					Utils.persistPreparedStatements(psMap);
				}
			}
		} catch (Exception se) {
			throw new GTPException("Update users roles", se);
		} finally {
			Utils.closePreparedStatementsMap(psMap);
			Utils.closeResources(connection);
		}
	}

	/**
	 * Update general details of the user
	 * 
	 * @throws GTPException
	 * @throws UnknownEntityException
	 * @throws DataBackendException
	 * @throws SQLException
	 */
	private void updateUserDetails() throws GTPException,
			UnknownEntityException, DataBackendException, SQLException {

		// The order matters. The stored id is copied into the converted user so that updateUser
		// targets the existing row. All roles are revoked before any new grants. Entity roles are
		// revoked before the user-entity rows are removed, because revokeExistingEntityRoles finds
		// the entity groups by reading those stored rows. The user-entity rows are removed even
		// when the file lists no entities, so such a file leaves the user with no entities.
		final GTPUser updatedUser = toLiveUser(getUser());

		// The company and the stored user are found from the file's values. existingUser is the
		// one whose grants and stored entity rows are removed below.
		final GTPCompany userCompany = GTPSecurity.getCompany(updatedUser
				.getCompany_abbv_name());

		final GTPUser existingUser = GTPSecurity.getUser(
				updatedUser.getName(), userCompany);

		updatedUser.setId(existingUser.getId());

		// update user details
		GTPSecurity.updateUser(updatedUser);

		// revoke the roles for the existing user
		GTPSecurity.revokeAll(existingUser);

		// Group grants are skipped when the file lists no groups.
		if (groupRoleMap != null && !groupRoleMap.isEmpty()) {
			// update customer group roles
			updateGroupRoles(updatedUser);
		}

		// revoke entity roles
		revokeExistingEntityRoles(existingUser);
		// remove user entities
		UserEntityFile.removeUserEntities(updatedUser.getIdAsString());

		// Each listed entity gets a fresh row with default_entity "N", so this path marks no
		// entity as default. All rows are created before updateEntityRoles runs, so an unknown
		// entity throws from createUserEntity before any entity grant is queued.
		if (entityRoleMap != null && !entityRoleMap.isEmpty()) {
			for (final String entityName : entityRoleMap.keySet()) {
				final StringField defaultEntityFlag = new StringField(1);
				defaultEntityFlag.setName("default_entity");
				defaultEntityFlag.setValue("N");
				createUserEntity(updatedUser, entityName, defaultEntityFlag);
			}
			// update entity roles
			updateEntityRoles(updatedUser, existingUser);
		}
	}
}
