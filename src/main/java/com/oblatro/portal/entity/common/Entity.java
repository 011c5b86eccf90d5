package com.oblatro.portal.entity.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * The Class Entity, mapping GTP_ENTITY: an entity of a company. Its object data are in
 * GTP_ENTITY_OBJECTDATA, its links to users in GTP_USER_ENTITY. The pending maker/checker copy is
 * {@link EntityTnx}.
 */
public class Entity extends BulkObject {

	/**
	 * Whether {@link Entity#retrieveFromDB(String, String, LOAD_PRODUCTS, LOAD_ENTITY_REFERENCES)}
	 * also loads the products the entity is allowed.
	 */
	public enum LOAD_PRODUCTS {
		YES, NO
	}

	/**
	 * Whether {@link Entity#retrieveFromDB(String, String, LOAD_PRODUCTS, LOAD_ENTITY_REFERENCES)}
	 * also loads the customer references of the entity.
	 */
	public enum LOAD_ENTITY_REFERENCES {
		YES, NO
	}

	private static final String SQL_SELECT_ID_FROM_COMPANY =
			"select entity_id from GTP_ENTITY where company_id = ?";

	private static final String SQL_SELECT_ID_FROM_ABBV_NAME =
			"select entity_id from GTP_ENTITY where company_id = ? and abbv_name = ?";

	private static final String SQL_SELECT_FROM_ABBV_NAME_ALL_COMPANIES =
			"select entity_id, company_id from GTP_ENTITY where abbv_name = ?";

	private static final String SQL_SELECT_FROM_USER =
			"select ue.entity_id, ue.default_entity from GTP_USER_ENTITY ue, GTP_USER u"
			+ " where ue.user_id = u.user_id and u.company_id = ? and u.login_id = ?";

	private static final String SQL_SELECT_USER_ID =
			"select user_id from GTP_USER where company_id = ? and login_id = ?";

	private static final String SQL_DELETE_USER_ENTITY_ROLES =
			"delete from GTP_USER_GROUP_ROLE where user_id = ? and group_id = ?";

	/** The products the entity is allowed, filled by retrieveProducts. */
	private final List<String> products = new ArrayList<String>();

	/** The customer references of the entity, filled by retrieveReferences. */
	private final List<String> references = new ArrayList<String>();

	/** True once the entity has been found in the database. */
	private boolean exist = false;

	/** True when the entity is the default entity of the user it was retrieved for. */
	private boolean prefered = false;

	/**
	 * Generate id.
	 *
	 * @return the integer
	 * @throws GTPException the GTP exception
	 */
	private static Integer generateId() throws GTPException {
		// Entity and entity transaction share GTP_ENTITY_SEQUENCE, so an id given to a pending
		// transaction stays valid once approved.
		try {
			return new Integer(Utils.getNextId("GTP_ENTITY_SEQUENCE"));
		}
		catch (Exception e) {
			throw new GTPException(null, "Cross reference Id Generator", e);
		}
	}

	/*
	 * Columns of GTP_ENTITY, in table order.
	 */
	/** The entity_id. */
	public IdField entity_id = new IdField();

	/** The company_id. */
	public StringField company_id = new StringField(22);

	/** The company_abbv_name. */
	public StringField company_abbv_name = new StringField(35);

	/** The abbv_name. */
	public StringField abbv_name = new StringField(35);

	/** The address_line_1. */
	public StringField address_line_1 = new StringField(35);

	/** The address_line_2. */
	public StringField address_line_2 = new StringField(35);

	/** The dom. */
	public StringField dom = new StringField(35);

	/** The country. */
	public StringField country = new StringField(2);

	/** The bei. */
	public StringField bei = new StringField(20);

	/** The street_name. */
	public StringField street_name = new StringField(35);

	/** The post_code. */
	public StringField post_code = new StringField(16);

	/** The town_name. */
	public StringField town_name = new StringField(35);

	/** The country_sub_div. */
	public StringField country_sub_div = new StringField(35);

	/** The crm_email. */
	public StringField crm_email = new StringField(20);

	/** The subscription_code. */
	public StringField subscription_code = new StringField(5);

	/** The customise_package. */
	public StringField customise_package = new StringField(5);

	/** The brch_code. */
	public StringField brch_code = new StringField(5);

	/** The name. */
	public StringField name = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_ENTITY_NAME);

	/** The package_id. */
	public IdField package_id = new IdField();

	/** The address_line_3. */
	public StringField address_line_3 = new StringField(35);

	/** The address_line_4. */
	public StringField address_line_4 = new StringField(35);

	/** The contact_email. */
	public StringField contact_email = new StringField();

	/** The contact_person. */
	public StringField contact_person = new StringField(35);

	/**
	 * Instantiates a new entity.
	 */
	public Entity() {
		initAllFields();
	}

	/**
	 * Instantiates a new entity of a company.
	 *
	 * @param company the company owning the entity
	 */
	public Entity(GTPCompany company) {
		this();
		getCompany_id().setValue(company.getIdAsString());
		getCompany_abbv_name().setValue(company.getAbbv_name());
	}

	/**
	 * Builds an entity from its XML representation, read through the static entity save
	 * stylesheet. {@link #exist()} then tells whether an entity of that company already has this
	 * abbreviated name.
	 *
	 * @param xmlString the XML representation
	 * @param language the language of the values
	 * @throws GTPException on any error
	 */
	public Entity(String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATIC_ENTITY_SAVE_URL),
					language);
		}
		catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		List parsed = (List) bulkObjects.get(Entity.class.getName());
		if (parsed != null && !parsed.isEmpty()) {
			copyFieldsFrom((Entity) parsed.get(0));
		}
		// Look for an entity of the same company with the same abbreviated name.
		if (!getCompany_id().isNull() && !getAbbv_name().isNull()) {
			Integer existingId = findId(getCompany_id().getValue(), getAbbv_name().getValue());
			exist = existingId != null;
			if (exist && getEntity_id().isNull()) {
				getEntity_id().setValue(existingId);
			}
		}
	}

	/**
	 * Takes the field objects and the object data of a parsed entity.
	 */
	private void copyFieldsFrom(Entity source) {
		Field[] fields = BulkFields.getAllfields(source);
		for (int i = 0; i < fields.length; i++) {
			BulkField field = source.getBulkField(fields[i].getName());
			if (field != null) {
				setBulkField(fields[i].getName(), field);
			}
		}
		setObjectData(source.getObjectData());
		initAllFields();
	}

	/**
	 * Generates the entity id when it is not set.
	 *
	 * @throws GTPException the GTP exception
	 */
	public void defaultValue() throws GTPException {
		if (getEntity_id().isNull()) {
			getEntity_id().setValue(generateId());
		}
	}

	/**
	 * Saves the entity, with a new id when it has none, and the security group of its users' roles
	 * ("company/entity", which getEntityACL reads) when it has none yet.
	 *
	 * @throws GTPException on any error
	 */
	public void save() throws GTPException {
		defaultValue();
		saveIntoDB();
		final String groupName = getCompany_abbv_name().getValue() + "/" + getAbbv_name().getValue();
		try {
			GTPSecurity.getGroup(groupName);
		} catch (UnknownEntityException e) {
			try {
				final GTPGroup group = GTPSecurity.getGroupInstance(groupName);
				group.setCompanyId(Integer.parseInt(getCompany_id().getValue()));
				GTPSecurity.addGroup(group);
			} catch (Exception ee) {
				throw new GTPException("Entity " + groupName + ": its group could not be added", ee);
			}
		} catch (DataBackendException e) {
			throw new GTPException("Entity " + groupName + ": its group could not be read", e);
		}
		exist = true;
	}

	/**
	 * Deletes the entity and its object data from the database.
	 *
	 * @throws GTPException on any error
	 */
	public void delete() throws GTPException {
		deletePrevious();
		exist = false;
	}

	/**
	 * Retrieves the entity of a company from its abbreviated name, with its products and customer
	 * references.
	 *
	 * @param companyId the company id
	 * @param abbvName the abbreviated name of the entity
	 * @return true if the entity exists
	 * @throws GTPException on any error
	 */
	public boolean retrieve(String companyId, String abbvName) throws GTPException {
		return retrieveFromDB(companyId, abbvName, LOAD_PRODUCTS.YES, LOAD_ENTITY_REFERENCES.YES);
	}

	/**
	 * Retrieves the entity of a company from its abbreviated name.
	 *
	 * @param companyId the company id
	 * @param abbvName the abbreviated name of the entity
	 * @param loadProducts whether the products of the entity are loaded
	 * @param loadReferences whether the customer references of the entity are loaded
	 * @return true if the entity exists
	 * @throws GTPException on any error
	 */
	public boolean retrieveFromDB(String companyId, String abbvName, LOAD_PRODUCTS loadProducts,
			LOAD_ENTITY_REFERENCES loadReferences) throws GTPException {
		exist = false;
		if (companyId == null || abbvName == null) {
			return false;
		}
		Integer entityId = findId(companyId, abbvName);
		if (entityId == null) {
			return false;
		}
		BulkReferencesSet refer = new BulkReferencesSet();
		refer.add(new BulkReference("company_id", companyId));
		refer.add(new BulkReference("entity_id", entityId.toString()));
		if (!retrieveFromDB(refer)) {
			return false;
		}
		if (loadReferences == LOAD_ENTITY_REFERENCES.YES) {
			retrieveReferences();
		}
		if (loadProducts == LOAD_PRODUCTS.YES) {
			GTPAccessControlList entityAcl = EntityFile.getEntityACL(Collections.singletonList(this))
					.get(getEntity_id().getValue());
			if (entityAcl != null) {
				retrieveProducts(entityAcl);
			}
		}
		return true;
	}

	/**
	 * Loads the entity and records whether it was found.
	 *
	 * @see com.oblatro.portal.common.bulk.BulkObject#retrieveFromDB(com.oblatro.portal.common.bulk.BulkReferencesSet)
	 */
	@Override
	public boolean retrieveFromDB(BulkReferencesSet referencesSet) throws GTPException {
		exist = super.retrieveFromDB(referencesSet);
		return exist;
	}

	/**
	 * Returns the id of the entity of a company with the given abbreviated name.
	 *
	 * @return the id, null if there is no such entity
	 */
	private static Integer findId(String companyId, String abbvName) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_ID_FROM_ABBV_NAME);
			preparedStmt.setString(1, companyId);
			preparedStmt.setString(2, abbvName);
			rset = preparedStmt.executeQuery();
			return rset.next() ? Integer.valueOf(rset.getInt(1)) : null;
		}
		catch (Exception e) {
			throw new GTPException(null, "retrieve entity, unable to retrieve entity: " + abbvName
					+ " of company: " + companyId, e);
		}
		finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Retrieves the entity of a company from its abbreviated name, with its products and customer
	 * references. The entity is returned even when not found: {@link #exist()} then is false.
	 *
	 * @param abbvName the abbreviated name of the entity
	 * @param companyId the company id
	 * @return the entity
	 * @throws GTPException on any error
	 */
	public static Entity retrieveFromAbbvName(String abbvName, String companyId) throws GTPException {
		Entity entity = new Entity();
		entity.retrieve(companyId, abbvName);
		return entity;
	}

	/**
	 * Retrieves the entities of all companies having the given abbreviated name (without their
	 * products and references).
	 *
	 * @param abbvName the abbreviated name
	 * @return the list of entities, empty if none
	 * @throws GTPException on any error
	 */
	public static List<Entity> retrieveFromAbbvName(String abbvName) throws GTPException {
		List<String[]> keys = new ArrayList<String[]>();
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_FROM_ABBV_NAME_ALL_COMPANIES);
			preparedStmt.setString(1, abbvName);
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				keys.add(new String[] {rset.getString(1), rset.getString(2)});
			}
		}
		catch (Exception e) {
			throw new GTPException(null, "retrieve entity, unable to retrieve entity: " + abbvName, e);
		}
		finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		List<Entity> entityList = new ArrayList<Entity>();
		for (String[] key : keys) {
			Entity entity = new Entity();
			BulkReferencesSet refer = new BulkReferencesSet();
			refer.add(new BulkReference("company_id", key[1]));
			refer.add(new BulkReference("entity_id", key[0]));
			if (entity.retrieveFromDB(refer)) {
				entityList.add(entity);
			}
		}
		return entityList;
	}

	/**
	 * Retrieves the entities of a company, with their products and customer references.
	 *
	 * @param companyId the company id
	 * @return the list of entities, empty if the company has none
	 * @throws GTPException on any error
	 */
	public static List<Entity> retrieveFromCompany(String companyId) throws GTPException {
		final Profiler profiler = Profiler.inst();
		profiler.start(Entity.class, "Entity, retrieveFromCompany");
		try {
			List<String> entityIds = new ArrayList<String>();
			Connection con = null;
			PreparedStatement preparedStmt = null;
			ResultSet rset = null;
			try {
				con = PoolBrokerService.getConnection();
				preparedStmt = con.prepareStatement(SQL_SELECT_ID_FROM_COMPANY);
				preparedStmt.setString(1, companyId);
				rset = preparedStmt.executeQuery();
				while (rset.next()) {
					entityIds.add(rset.getString(1));
				}
			}
			catch (Exception e) {
				throw new GTPException(null, "retrieve entity, unable to retrieve entities of company: "
						+ companyId, e);
			}
			finally {
				Utils.closeResources(con, preparedStmt, rset);
			}
			return loadEntities(companyId, entityIds, null);
		}
		finally {
			profiler.stop(Entity.class, "Entity, retrieveFromCompany");
			profiler.print(Entity.class, "Entity, retrieveFromCompany", "end");
			profiler.release(Entity.class, "Entity, retrieveFromCompany");
		}
	}

	/**
	 * Retrieves the entities a user is attached to (GTP_USER_ENTITY), with their products and
	 * customer references. The default entity of the user is marked as preferred.
	 *
	 * @param companyId the company id of the user
	 * @param userName the login of the user
	 * @return the list of entities, empty if the user has none
	 * @throws GTPException on any error
	 */
	public static List<Entity> retrieveFromUser(String companyId, String userName) throws GTPException {
		List<String> entityIds = new ArrayList<String>();
		List<String> defaultIds = new ArrayList<String>();
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_FROM_USER);
			preparedStmt.setString(1, companyId);
			preparedStmt.setString(2, userName);
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				String entityId = rset.getString(1);
				entityIds.add(entityId);
				if ("Y".equals(rset.getString(2))) {
					defaultIds.add(entityId);
				}
			}
		}
		catch (Exception e) {
			throw new GTPException(null, "retrieve entity, unable to retrieve entities of user: "
					+ userName, e);
		}
		finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return loadEntities(companyId, entityIds, defaultIds);
	}

	/**
	 * Loads the entities of a company with their references and products.
	 *
	 * @param companyId the company id
	 * @param entityIds the ids of the entities
	 * @param defaultIds the ids of the entities to mark as preferred, may be null
	 * @return the entities found
	 */
	private static List<Entity> loadEntities(String companyId, List<String> entityIds,
			List<String> defaultIds) throws GTPException {
		List<Entity> entityList = new ArrayList<Entity>();
		for (String entityId : entityIds) {
			Entity entity = new Entity();
			BulkReferencesSet refer = new BulkReferencesSet();
			refer.add(new BulkReference("company_id", companyId));
			refer.add(new BulkReference("entity_id", entityId));
			if (entity.retrieveFromDB(refer)) {
				entity.retrieveReferences();
				entity.prefered = defaultIds != null && defaultIds.contains(entityId);
				entityList.add(entity);
			}
		}
		if (!entityList.isEmpty()) {
			// One role query serves all the entities.
			Map<Integer, GTPAccessControlList> entityACLMap = EntityFile.getEntityACL(entityList);
			for (Entity entity : entityList) {
				GTPAccessControlList entityAcl = entityACLMap.get(entity.getEntity_id().getValue());
				if (entityAcl != null) {
					entity.retrieveProducts(entityAcl);
				}
			}
		}
		return entityList;
	}

	/**
	 * Tells whether a company has entities; with a product, whether one of them is allowed that
	 * product.
	 *
	 * @param companyId the company id
	 * @param product the product code, null or "*" for any product
	 * @return true if the company has such an entity
	 * @throws GTPException on any error
	 */
	public static boolean hasCompany(String companyId, String product) throws GTPException {
		List<Entity> entities = retrieveFromCompany(companyId);
		if (product == null || product.length() == 0 || "*".equals(product)) {
			return !entities.isEmpty();
		}
		for (Entity entity : entities) {
			if (entity.getProducts().contains(product)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Detaches a user from all its entities: the roles the user holds in the entity groups and its
	 * GTP_USER_ENTITY rows are deleted.
	 *
	 * @param companyId the company id of the user
	 * @param companyAbbvName the abbreviated name of the company of the user
	 * @param userName the login of the user
	 * @throws GTPException on any error
	 */
	public static void deleteAllForUser(String companyId, String companyAbbvName, String userName)
			throws GTPException {
		String userId = null;
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_USER_ID);
			preparedStmt.setString(1, companyId);
			preparedStmt.setString(2, userName);
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				userId = rset.getString(1);
			}
			Utils.closeResources(null, preparedStmt, rset);
			preparedStmt = null;
			rset = null;
			if (userId == null) {
				return;
			}
			// The roles of the user in each entity group (company/entity) go first.
			List<Entity> entities = retrieveFromUser(companyId, userName);
			preparedStmt = con.prepareStatement(SQL_DELETE_USER_ENTITY_ROLES);
			for (Entity entity : entities) {
				GTPGroup entityGroup = GTPSecurity.getGroup(companyAbbvName + "/"
						+ entity.getAbbv_name().getValue());
				preparedStmt.setString(1, userId);
				preparedStmt.setString(2, Integer.toString(entityGroup.getId()));
				preparedStmt.executeUpdate();
			}
		}
		catch (Exception e) {
			throw new GTPException(null, "delete user entities, unable to delete entities of user: "
					+ userName, e);
		}
		finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		UserEntityFile.removeUserEntities(userId);
	}

	/**
	 * Retrieve products.
	 *
	 * @param entityAcl the entity acl
	 * @throws GTPException
	 */
	public void retrieveProducts(final GTPAccessControlList entityAcl) throws GTPException {
		try {
			products.clear();
			GTPGroup entityGroup = GTPSecurity.getGroup(getCompany_abbv_name().getValue() + "/"
					+ getAbbv_name().getValue());
			Iterator it = ProductFactory.getAvailableProductsIterator();
			while (it.hasNext()) {
				String productCode = (String) it.next();
				String permission = GTPSecurityCheck.getProductPermission(productCode, true);
				if (entityAcl.hasPermission(permission, entityGroup)) {
					products.add(productCode);
				}
			}
		}
		catch (DataBackendException e) {
			throw new GTPException(null, "Unable to retrieve products for this entity" + getAbbv_name(), e);
		}
		catch (UnknownEntityException e) {
			throw new GTPException(null, "Unable to retrieve products for this entity" + getAbbv_name(), e);
		}
	}

	/**
	 * Adds the entity's customer references to the list, without duplicates.
	 *
	 * @throws GTPException on any error
	 */
	public void retrieveReferences() throws GTPException {
		EntityReferenceSet entityRef = new EntityReferenceSet();
		entityRef.retrieveEntityReferenceFromEntity(getEntity_id().getValue().toString());
		Iterator it = entityRef.getListEntityReference().iterator();
		while (it.hasNext()) {
			EntityReference ref = (EntityReference) it.next();
			if (!references.contains(ref.getReference().getValue())) {
				references.add(ref.getReference().getValue());
			}
		}
	}

	/**
	 * @return true if the entity has been found in (or saved to) the database
	 */
	public boolean exist() {
		return exist;
	}

	/**
	 * @return true if the entity has been found in (or saved to) the database
	 */
	public boolean isExist() {
		return exist;
	}

	/**
	 * @return true if the entity is the default entity of the user it was retrieved for
	 */
	public boolean isPrefered() {
		return prefered;
	}

	/**
	 * @return the product codes allowed for the entity (empty until retrieved)
	 */
	public List<String> getProducts() {
		return products;
	}

	/**
	 * @return the customer references of the entity (empty until retrieved)
	 */
	public List<String> getEntityReferences() {
		return references;
	}

	/**
	 * The entity's abbreviated name: the user's entities are bound by it where a query keeps the rows of those entities
	 * (RetrieveReferenceData, CommonDataService, UserAuthorizationDetailsRepositoryImpl, RequestParametersValidator).
	 */
	@Override
	public String toString() {
		return getAbbv_name().getValue();
	}

	/**
	 * The audit record names the entity by its abbv_name value.
	 */
	@Override
	public String getAuditItem_Id1() {
		return getAbbv_name().getValue();
	}

	/**
	 * Gets the audit type.
	 *
	 * @return the audit type
	 */
	public String getAuditType() {
		return "05";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_ENTITY";
	}

	@Override
	public String getObjectDataTableName() {
		return "GTP_ENTITY_OBJECTDATA";
	}

	/**
	 * The key is entity_id and company_id.
	 */
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("entity_id");
		arrayOfKeys.add("company_id");
		return arrayOfKeys;
	}

	@Override
	public boolean isEmpty() {
		return entity_id.isNull();
	}

	@Override
	public boolean isValid() {
		return !entity_id.isNull();
	}

	@Override
	protected boolean hasObjectData() {
		return true;
	}

	/**
	 * Loads this entity from the database, using the references built from the given key map.
	 */
	@Override
	protected void initialize(Map keys) throws GTPException {
		retrieveFromDB(getReferences(keys));
	}

	public StringField getAbbv_name() {
		return abbv_name;
	}

	public StringField getAddress_line_1() {
		return address_line_1;
	}

	public StringField getAddress_line_2() {
		return address_line_2;
	}

	public StringField getAddress_line_3() {
		return address_line_3;
	}

	public StringField getAddress_line_4() {
		return address_line_4;
	}

	public StringField getBei() {
		return bei;
	}

	public StringField getBrch_code() {
		return brch_code;
	}

	public StringField getCompany_abbv_name() {
		return company_abbv_name;
	}

	public StringField getCompany_id() {
		return company_id;
	}

	public StringField getContact_email() {
		return contact_email;
	}

	public StringField getContact_person() {
		return contact_person;
	}

	public StringField getCountry() {
		return country;
	}

	public StringField getCountry_sub_div() {
		return country_sub_div;
	}

	public StringField getCrm_email() {
		return crm_email;
	}

	public StringField getCustomise_package() {
		return customise_package;
	}

	public StringField getDom() {
		return dom;
	}

	public IdField getEntity_id() {
		return entity_id;
	}

	public StringField getName() {
		return name;
	}

	public IdField getPackage_id() {
		return package_id;
	}

	public StringField getPost_code() {
		return post_code;
	}

	public StringField getStreet_name() {
		return street_name;
	}

	public StringField getSubscription_code() {
		return subscription_code;
	}

	public StringField getTown_name() {
		return town_name;
	}

	/**
	 * Replaces the abbv_name field object.
	 */
	public void setAbbv_name(StringField abbv_name) {
		this.abbv_name = abbv_name;
	}

	/**
	 * Replaces the entity_id field object.
	 */
	public void setEntity_id(IdField entity_id) {
		this.entity_id = entity_id;
	}

	/**
	 * Replaces the name field object.
	 */
	public void setName(StringField name) {
		this.name = name;
	}
}
