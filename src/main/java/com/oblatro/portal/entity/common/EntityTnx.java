package com.oblatro.portal.entity.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * The Class EntityTnx.
 */
public class EntityTnx extends BulkObject implements Transaction {

	/** The Constant MAKER_ID. */
	public static final String MAKER_ID = "MAKER_ID";
	
	/** The Constant CHECKER_ID. */
	public static final String CHECKER_ID = "CHECKER_ID";
	
	/** The Constant TNX_TYPE_CODE. */
	public static final String TNX_TYPE_CODE = "TNX_TYPE_CODE";
	
	/** The Constant TNX_STAT_CODE. */
	public static final String TNX_STAT_CODE = "TNX_STAT_CODE";
	
	/** The Constant TNX_ID. */
	public static final String TNX_ID = "TNX_ID";
	
	/** The Constant MAKER_DTTM. */
	public static final String MAKER_DTTM = "MAKER_DTTM";
	
	/** The Constant CHECKER_DTTM. */
	public static final String CHECKER_DTTM = "CHECKER_DTTM";
	
	/** The Constant RETURN_COMMENTS. */
	public static final String RETURN_COMMENTS = "RETURN_COMMENTS";


	/** The products. */
	private final List<String> products = new ArrayList<String>();
	
	/** The references. */
	private final List<String> references = new ArrayList<String>();

	/**
	 * Generate id.
	 *
	 * @return the integer
	 * @throws GTPException the GTP exception
	 */
	private static Integer generateId() throws GTPException {
		// Takes the next value of GTP_ENTITY_SEQUENCE. Any failure is rethrown as GTPException
		// with the cause kept.
		try {
			return new Integer(Utils.getNextId("GTP_ENTITY_SEQUENCE"));
		}
		catch (Exception e) {
			throw new GTPException(null, "Cross reference Id Generator", e);
		}
	}

	/** The maker user name. */
	private String makerUserName = null;

	/** The maker_id. */
	public IntegerField maker_id = new IntegerField();
	
	/** The checker_id. */
	public IntegerField checker_id = new IntegerField();
	
	/** The tnx_id. */
	public StringField tnx_id = new StringField(20);
	
	/** The maker_dttm. */
	public DateField maker_dttm = new DateField();
	
	/** The checker_dttm. */
	public DateField checker_dttm = new DateField();
	
	/** The tnx_type_code. */
	public StringField tnx_type_code = new StringField(2);
	
	/** The tnx_stat_code. */
	public StringField tnx_stat_code = new StringField(2);
	
	/** The return_comments. */
	public StringField return_comments = new StringField(250);

	/** The entity_id. */
	public IdField entity_id = new IdField();
	
	/** The company_id. */
	public StringField company_id = new StringField(22);
	
	/** The company_abbv_name. */
	public StringField company_abbv_name = new StringField(35);
	
	/** The abbv_name. */
	public StringField abbv_name = new StringField(35);
	
	/** The name. */
	public StringField name = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_ENTITY_NAME);
	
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
	public StringField address_line_3 = new StringField(35);
	public StringField address_line_4 = new StringField(35);
	
	/** The package_id. */
	public IdField package_id = new IdField();
	 
	/** The contact_email. */
	public StringField contact_email = new StringField();
	
	/** The contact_person. */
	public StringField contact_person = new StringField(35);


	/** The exist. */
	private final static boolean exist = false;

	/**
	 * Instantiates a new entity tnx.
	 */
	public EntityTnx() {
		// Java runs field initializers before the constructor body, so every field object above
		// already exists when this is called.
		initAllFields();
	}

	/**
	 * Generates the entity id when it is not set.
	 */
	public void defaultValue() throws GTPException {
		// An id already set is kept. Each call made while the id is null uses up one sequence
		// value.
		if (getEntity_id().isNull())
			getEntity_id().setValue(generateId());
	}

	/**
	 * Gets the abbv_name.
	 *
	 * @return the abbv_name
	 */
	public StringField getAbbv_name() {
		return abbv_name;
	}

	/**
	 * Gets the address_line_1.
	 *
	 * @return the address_line_1
	 */
	public StringField getAddress_line_1() {
		return address_line_1;
	}

	/**
	 * Gets the address_line_2.
	 *
	 * @return the address_line_2
	 */
	public StringField getAddress_line_2() {
		return address_line_2;
	}

	/**
	 * @return the address_line_3
	 */
	public StringField getAddress_line_3() {
		return address_line_3;
	}

	/**
	 * @return the address_line_4
	 */
	public StringField getAddress_line_4() {
		return address_line_4;
	}
	
	/**
	 * The audit record names this transaction by its abbv_name value.
	 */
	public String getAuditItem_Id1() {
		return getAbbv_name().getValue();
	}

	/**
	 * Gets the audit type.
	 *
	 * @return the audit type
	 */
	public String getAuditType() {
		// Every instance reports the same fixed audit type code.
		return "05";
	}

	/**
	 * Gets the bei.
	 *
	 * @return the bei
	 */
	public StringField getBei() {
		return bei;
	}
	
	/**
	 * @return the brch_code
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	public DateField getChecker_dttm() {
		return checker_dttm;
	}

	public IntegerField getChecker_id() {
		return checker_id;
	}

	/**
	 * Gets the company_abbv_name.
	 *
	 * @return the company_abbv_name
	 */
	public StringField getCompany_abbv_name() {
		return company_abbv_name;
	}

	/**
	 * Gets the company_id.
	 *
	 * @return the company_id
	 */
	public StringField getCompany_id() {
		return company_id;
	}

	/**
	 * Gets the contact_email.
	 *
	 * @return the contact_email
	 */
	public StringField getContact_email() {
		return contact_email;
	}

	/**
	 * Gets the contact_person.
	 *
	 * @return the contact_person
	 */
	public StringField getContact_person() {
		return contact_person;
	}

	/**
	 * Gets the country.
	 *
	 * @return the country
	 */
	public StringField getCountry() {
		return country;
	}

	/**
	 * Gets the country_sub_div.
	 *
	 * @return the country_sub_div
	 */
	public StringField getCountry_sub_div() {
		return country_sub_div;
	}

	/**
	 * Gets the crm_email.
	 *
	 * @return the crm_email
	 */
	public StringField getCrm_email() {
		return crm_email;
	}
	
	/**
	 * Gets the customise_package.
	 *
	 * @return the customise_package
	 */
	public StringField getCustomise_package() {
		return customise_package;
	}

	public String getDatabaseTableName() {
		return "GTP_ENTITY_TNX";
	}

	/**
	 * Gets the dom.
	 *
	 * @return the dom
	 */
	public StringField getDom() {
		return dom;
	}

	/**
	 * Gets the entity_id.
	 *
	 * @return the entity_id
	 */
	public IdField getEntity_id() {
		return entity_id;
	}

	/**
	 * The composite key is entity_id, company_id and tnx_id, matching the field names declared
	 * above. A new list is built on each call, so callers may change it freely.
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("entity_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;
	}

	public DateField getMaker_dttm() {
		return maker_dttm;
	}

	public IntegerField getMaker_id() {
		return maker_id;
	}

	public String getMakerUserName() {
		return makerUserName;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public StringField getName() {
		return name;
	}

	public String getObjectDataTableName() {
		return "GTP_ENTITY_OBJECTDATA_TNX";
	}
	
	/**
	 * Gets the package_id.
	 *
	 * @return the package_id
	 */
	public IdField getPackage_id() {
		return package_id;
	}

	/**
	 * Gets the post_code.
	 *
	 * @return the post_code
	 */
	public StringField getPost_code() {
		return post_code;
	}

	public StringField getReturn_comments() {
		return return_comments;
	}

  public StringField getStreet_name() {
		return street_name;
	}

	public StringField getSubscription_code() {
    return subscription_code;
  }

	public StringField getTnx_id() {
		return tnx_id;
	}

	public StringField getTnx_stat_code() {
		return tnx_stat_code;
	}

	public StringField getTnx_type_code() {
		return tnx_type_code;
	}

	/**
	 * Gets the town_name.
	 *
	 * @return the town_name
	 */
	public StringField getTown_name() {
		return town_name;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	public boolean isEmpty() {
		// Only entity_id counts here. A transaction with just a tnx_id is empty, yet isValid()
		// still accepts it.
		return entity_id.isNull();
	}

	
	/**
	 * @return the exist
	 */
	public boolean isExist() {
		// Always false, because exist is a constant.
		return exist;
	}

	public boolean isValid() {
		// Either key is enough: a set entity_id or a set tnx_id makes the object valid.
		return (  (!entity_id.isNull()) || (!tnx_id.isNull()) );
	}

	/**
	 * The id is filled in before the parent save because entity_id is one of the keys returned by
	 * getKeys().
	 */
	public void saveIntoDB() throws GTPException {
		if (getEntity_id().isNull())
			getEntity_id().setValue(generateId());
		super.saveIntoDB();
	}

	/**
	 * Sets the abbv_name.
	 *
	 * @param abbv_name the abbv_name to set
	 */
	public void setAbbv_name(StringField abbv_name) {
		// This setter, like the others, replaces the field object itself, not its value. A field
		// fetched earlier through the getter still points at the old object.
		this.abbv_name = abbv_name;
	}
	/**
	 * Sets the address_line_1.
	 *
	 * @param address_line_1 the address_line_1 to set
	 */
	public void setAddress_line_1(StringField address_line_1) {
		this.address_line_1 = address_line_1;
	}
	/**
	 * Sets the address_line_2.
	 *
	 * @param address_line_2 the address_line_2 to set
	 */
	public void setAddress_line_2(StringField address_line_2) {
		this.address_line_2 = address_line_2;
	}

	/**
	 * @param address_line_3 the address_line_3 to set
	 */
	public void setAddress_line_3(StringField address_line_3) {
		this.address_line_3 = address_line_3;
	}

	/**
	 * @param address_line_4 the address_line_4 to set
	 */
	public void setAddress_line_4(StringField address_line_4) {
		this.address_line_4 = address_line_4;
	}

	/**
	 * Sets the bei.
	 *
	 * @param bei the bei to set
	 */
	public void setBei(StringField bei) {
		this.bei = bei;
	}

	/**
	 * @param brch_code the brch_code to set
	 */
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}

	public void setChecker_dttm(DateField checker_dttm) {
		this.checker_dttm = checker_dttm;
	}
	public void setChecker_id(IntegerField checker_id) {
		this.checker_id = checker_id;
	}
	/**
	 * Sets the company_abbv_name.
	 *
	 * @param company_abbv_name the company_abbv_name to set
	 */
	public void setCompany_abbv_name(StringField company_abbv_name) {
		this.company_abbv_name = company_abbv_name;
	}
	/**
	 * Sets the company_id.
	 *
	 * @param company_id the company_id to set
	 */
	public void setCompany_id(StringField company_id) {
		this.company_id = company_id;
	}
	/**
	 * Sets the contact_email.
	 *
	 * @param contact_email the contact_email to set
	 */
	public void setContact_email(StringField contact_email) {
		this.contact_email = contact_email;
	}
	/**
	 * Sets the contact_person.
	 *
	 * @param contact_person the contact_person to set
	 */
	public void setContact_person(StringField contact_person) {
		this.contact_person = contact_person;
	}

	/**
	 * Sets the country.
	 *
	 * @param country the country to set
	 */
	public void setCountry(StringField country) {
		this.country = country;
	}

	/**
	 * Sets the country_sub_div.
	 *
	 * @param country_sub_div the country_sub_div to set
	 */
	public void setCountry_sub_div(StringField country_sub_div) {
		this.country_sub_div = country_sub_div;
	}

	/**
	 * Sets the crm_email.
	 *
	 * @param crm_email the crm_email to set
	 */
	public void setCrm_email(StringField crm_email) {
		this.crm_email = crm_email;
	}

	/**
	 * Sets the customise_package.
	 *
	 * @param customise_package the customise_package to set
	 */
	public void setCustomise_package(StringField customise_package) {
		this.customise_package = customise_package;
	}

	/**
	 * Sets the dom.
	 *
	 * @param dom the dom to set
	 */
	public void setDom(StringField dom) {
		this.dom = dom;
	}

	/**
	 * Sets the entity_id.
	 *
	 * @param entity_id the entity_id to set
	 */
	public void setEntity_id(IdField entity_id) {
		this.entity_id = entity_id;
	}

	public void setMaker_dttm(DateField maker_dttm) {
		this.maker_dttm = maker_dttm;
	}

	public void setMaker_id(IntegerField maker_id) {
		this.maker_id = maker_id;
	}

	public void setMakerUserName(String makerUserName) {
		this.makerUserName = makerUserName;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the name to set
	 */
	public void setName(StringField name) {
		this.name = name;
	}

	/**
	 * Sets the package_id.
	 *
	 * @param package_id the package_id to set
	 */
	public void setPackage_id(IdField package_id) {
		this.package_id = package_id;
	}

	/**
	 * Sets the post_code.
	 *
	 * @param post_code the post_code to set
	 */
	public void setPost_code(StringField post_code) {
		this.post_code = post_code;
	}

	public void setReturn_comments(StringField return_comments) {
		this.return_comments = return_comments;
	}

  public void setStreet_name(StringField street_name) {
		this.street_name = street_name;
	}

	public void setSubscription_code(StringField subscription_code) {
    this.subscription_code = subscription_code;
  }

	public void setTnx_id(StringField tnx_id) {
		this.tnx_id = tnx_id;
	}

	public void setTnx_stat_code(StringField tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}

	public void setTnx_type_code(StringField tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	/**
	 * Sets the town_name.
	 *
	 * @param town_name the town_name to set
	 */
	public void setTown_name(StringField town_name) {
		this.town_name = town_name;
	}

	protected boolean hasObjectData() {
		return true;
	}

	/**
	 * Loads this transaction from the database, using the references built from the given key map.
	 */
	protected void initialize(Map keys) throws GTPException {
		retrieveFromDB(getReferences(keys));		
	}
	
	/**
	 * Gets the entity references.
	 *
	 * @return the entity references
	 */
	public List<String> getEntityReferences() {
		// Returns the live list, not a copy. It stays empty until retrieveReferences() fills it.
		return references;
	}
	
	/**
	 * Retrieve products.
	 *
	 * @param entityAcl the entity acl
	 * @throws GTPException 
	 */
	public void retrieveProducts(final GTPAccessControlList entityAcl) throws GTPException {
		// The product list is cleared first, so calling this again does not pile up entries.
		try {
			products.clear();
			// The group name is the company abbv_name, then "/", then the entity abbv_name, e.g.
			// "BANK1/ENT1".
			GTPGroup entityGroup = GTPSecurity.getGroup(getCompany_abbv_name().getValue() + "/"
					+ getAbbv_name().getValue());
			Iterator it = ProductFactory.getAvailableProductsIterator();
			while (it.hasNext()) {
				String productCode = (String) it.next();
				String permission = GTPSecurityCheck.getProductPermission(productCode, true);
				// A product is kept only when the ACL grants that group the product's permission.
				if (entityAcl.hasPermission(permission, entityGroup))
					products.add(productCode);
			}
		} catch (DataBackendException e) {
			throw new GTPException(null, "Unable to retrieve products for this entity" + getAbbv_name(), e);
		} catch (UnknownEntityException e) {
			throw new GTPException(null, "Unable to retrieve products for this entity" + getAbbv_name(), e);
		}
	}
	
	/**
	 * Retrieves the entity transactions of a company from database.
	 *
	 * @param company_id the company_id
	 * @return the list of entity transactions
	 * @throws GTPException the GTP exception
	 */
	public static List retrieveFromCompanyTnx(String company_id) throws GTPException {
		// Reads every entity_id and tnx_id of the company first, then loads each transaction in
		// full, including its references. A company with no rows gives an empty list. Any failure
		// is rethrown as GTPException.
		List <EntityTnx> entityList = new ArrayList <EntityTnx> ();
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		String entityId = null;
		List <String> entityIdList = new ArrayList <String> ();
		String tnxId = null;
		List <String> tnxIdList = new ArrayList <String> ();
		
		try {
			StringBuilder queryString = new StringBuilder();
			queryString.append("select entity_id,tnx_id  from ")
			.append("GTP_ENTITY_TNX").append(" where company_id = ? ");
			
			con = PoolBrokerService.getConnection();
			
			preparedStmt = con.prepareStatement(queryString.toString());
			// The company id is bound as a parameter, not pasted into the SQL text.
			preparedStmt.setString(1, company_id);
			
			rset = preparedStmt.executeQuery();
			while(rset.next()) {
				entityId = rset.getString(1);
				entityIdList.add(entityId);
				tnxId = rset.getString(2);
				tnxIdList.add(tnxId);
			}
			// Both id lists grow together, so index i pairs the entity_id and tnx_id from the same
			// row.
			for (int i=0;i<entityIdList.size();i++){
			EntityTnx entity = new EntityTnx();
			// Retrieve the entity from database.
			BulkReferencesSet refer = new BulkReferencesSet();
			refer.add(new BulkReference("company_id", company_id));
			refer.add(new BulkReference("entity_id", entityIdList.get(i)));
			refer.add(new BulkReference("tnx_id", tnxIdList.get(i)));
			entity.retrieveFromDB(refer);
			// References are read after retrieveFromDB because they are looked up by the entity_id
			// it loads.
			entity.retrieveReferences();
			
			entityList.add(entity);
			}
			return entityList;
		}
		catch (Exception e) {
			throw new GTPException(
				null,
				"retreieve entity, unable to retrieve entity:" + company_id,
				e);
		}
		finally {
			// Runs whether the method returns or throws, closing the connection, statement and
			// result set opened here.
			Utils.closeResources(con, preparedStmt, rset);
		}
	}
	
	/**
	 * Adds the entity's references to the list without clearing it first. entity_id must be set,
	 * since its value is turned into a string for the lookup.
	 */
	public void retrieveReferences() throws GTPException {
		EntityReferenceSet entityRef = new EntityReferenceSet();

		entityRef.retrieveEntityReferenceFromEntity(getEntity_id().getValue().toString());
		Iterator it = entityRef.getListEntityReference().iterator();
		while(it.hasNext()) {
			EntityReference ref = (EntityReference) it.next();
			// A reference already in the list is not added again, so repeated calls leave no
			// duplicates.
			if(!references.contains(ref.getReference().getValue())) {
				references.add(ref.getReference().getValue());
			}
		}
	}
}
