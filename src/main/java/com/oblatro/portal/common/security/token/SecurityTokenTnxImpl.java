/*
 * Holds one security token transaction as a bulk record of typed fields that map to the
 * GTP_SECURITY_TOKEN_TNX table, keyed on token_id plus tnx_id. Records are loaded through the
 * inherited retrieveFromDB with a set of named references, built from the two keys, from a caller
 * map, or from a single numeric id. Rendering goes the other way: toXML serializes the fields in
 * the user's language, and parseToECS feeds that XML and a stylesheet to the XSLT service and
 * wraps the result for the page. The group id, custom attributes and user names are held as plain
 * values rather than typed fields.
 */
package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class SecurityTokenTnxImpl extends BulkObject implements
		SecurityTokenTnx {
	/**
	 * Draws the next value from the GTP_SECURITY_TOKEN_SEQ sequence through Utils; any failure is
	 * rethrown as a GTPException with no RunData, so callers only have to handle that one checked
	 * type.
	 */
	public static Integer generateId() throws GTPException {
        try {
            return Utils.getNextId("GTP_SECURITY_TOKEN_SEQ");
        } catch (Exception e) {
            throw new GTPException(null, "Security token Id Generator", e);
        }
    }
	
	/**
	 * Fields are public typed field objects, and each setter below replaces the object itself
	 * rather than its value, so code still holding the old object no longer affects this record.
	 */
	public IntegerField maker_id = new IntegerField();
	public IntegerField checker_id = new IntegerField();
	public StringField tnx_id = new StringField();
	public DateField maker_dttm = new DateField();
	public DateField checker_dttm = new DateField();
	public StringField tnx_type_code = new StringField();
	public StringField tnx_stat_code = new StringField();
	public StringField return_comments = new StringField();

	/**
	 * token_id and tnx_id together form the record key used by getKeys, isValid and
	 * retreiveTnxFromId.
	 */
	public IdField token_id = new IdField();
	public IdField bank_id = new IdField();
	public StringField bank_abbv_name = new StringField();
	public StringField company_abbv_name = new StringField();
	
	public StringField serial_no = new StringField();
	public StringField type = new StringField();
	public StringField status = new StringField();
	public IdField assigned_user_id = new IdField();
	public DateField action_date = new DateField();
	public StringField action_by = new StringField();
	public StringField charge_type = new StringField();
	public StringField source = new StringField();
	public StringField remarks = new StringField();
	public DateField created_dttm = new DateField();
	public DateField modified_dttm = new DateField();
	public IdField modified_user_id = new IdField();
	public StringField brch_code = new StringField();
	public IdField company_id = new IdField();
	public StringField entity = new StringField();
	public IdField entity_id = new IdField();
	public StringField private_token = new StringField();
	public IntegerField to_generate = new IntegerField();
	public IntegerField to_waive = new IntegerField();
	private String lastMaintenanceUserName;
	private String makerUserName = null;

	public IdField created_user_id = new IdField();

	private final HashMap presentationFields = null;

	public String assigned_user_name = null;

	private String groupId;

	/**
	 * Backs getCustomAttrribute and setCustomAttrribute; setting an existing key overwrites its
	 * value, and reading a key that was never set gives null.
	 */
	private final Map <String, String> customAttributes = new HashMap<String, String>();

	/**
	 * Field initializers run before this body, so every field object already exists when
	 * initAllFields from BulkObject is called.
	 */
	public SecurityTokenTnxImpl() {
		
		initAllFields();
	}

	public StringField getAction_by() {
		return this.action_by;
	}

	public DateField getAction_date() {
		return this.action_date;
	}

	public IdField getAssigned_user_id() {
		return this.assigned_user_id;
	}
	
	public String getAssigned_user_name() {
		return this.assigned_user_name;
	}

	public String[] getAssignedUserIds() {
		return null;
	}

	
	public String[] getAssignedUserUUIDs() {
		return null;
	}

	
	
	/**
	 * Audit entries identify this transaction by the token id alone, as a string; tnx_id plays no
	 * part in it.
	 */
	public String getAuditItem_Id1() {
		return this.getToken_id().getStringValue();
	}


	
	public String getAuditType() {
		return "28";
	}


	public StringField getBank_abbv_name() {
		return this.bank_abbv_name;
	}
	
	public IdField getBank_id() {
		return this.bank_id;
	}
	
	public StringField getBrch_code() {
		return this.brch_code;
	}
	
	public StringField getCharge_type() {
		return this.charge_type;
	}
	
	public DateField getChecker_dttm() {
		return this.checker_dttm;
	}

	public IntegerField getChecker_id() {
		return this.checker_id;
	}
	
	public StringField getCompany_abbv_name() {
		return this.company_abbv_name;
	}
	
	public IdField getCompany_id() {
		return this.company_id;
	}
	

	public DateField getCreated_dttm() {
		return this.created_dttm;
	}

	public IdField getCreated_user_id() {
		return this.created_user_id;
	}

	
	public String getCustomAttrribute(String key) {
		return this.customAttributes.get(key);
	}

	/**
	 * This method defines the database table name
	 * 
	 * @return table name (or table pointer - dependent on the db server)
	 */
	
	public String getDatabaseTableName() {
		return "GTP_SECURITY_TOKEN_TNX";
	}
	
	public StringField getEntity() {
		return this.entity;
	}
	
	public IdField getEntity_id() {
		return this.entity_id;
	}
	
	
	/**
	 * An id given through setGroupId takes precedence; otherwise the entity id is used when it has
	 * text, else the bank abbreviation. For example, with no group id set, an empty entity id and
	 * bank abbreviation BANK1, the result is BANK1.
	 */
	public String getGroupId() {
		if(groupId == null){
			if(!StringUtils.isEmpty(this.getEntity_id().getStringValue())){
				return this.getEntity_id().getStringValue();
			}else{
				return getBank_abbv_name().getValue();
			}
		}else{
			return groupId;
		}
	}

	
	/**
	 * Unlike getGroupId this ignores groupId and has no bank fallback, so it returns the entity id
	 * string even when that is empty.
	 */
	public String getGroupName() {
		return this.getEntity_id().getStringValue();
	}

	/**
	 * This method provides the list of keys for retrieve and add operations in
	 * this object class The keys are type Strings since they have to be they
	 * names of the data objects and nto tethe actual values
	 * 
	 * @return key list
	 */
	
	public List getKeys() {
		// Order matters: retrieve takes index 0 as its lookup field, so token_id has to stay
		// first.
		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("token_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;
	}
	
	public String getLastMaintenanceUserName(){
		return this.lastMaintenanceUserName;
	}

	public DateField getMaker_dttm() {
		return this.maker_dttm;
	}

	public IntegerField getMaker_id() {
		return this.maker_id;
	}

	
	public String getMakerUserName() {
		return this.makerUserName;
	}

	public DateField getModified_dttm() {
		return this.modified_dttm;
	}

	public IdField getModified_user_id() {
		return this.modified_user_id;
	}

	
	public String getObjectDataTableName() {
		return "GTP_MASTER_OBJECTDATA";
	}

	
	public Map getPresentationFields() {
		return this.presentationFields;
	}

	public StringField getPrivate_token() {
		return private_token;
	}
	
	public StringField getRemarks() {
		return remarks;
	}
	
	public StringField getReturn_comments() {
		  return this.return_comments;
	 }

	public StringField getSerial_no() {
		return this.serial_no;
	}
	
	public StringField getSource() {
		return this.source;
	}

	public StringField getStatus() {
		return this.status;
	}
	
	public StringField getTnx_id() {
		return this.tnx_id;
	}

	
	public StringField getTnx_stat_code() {
		return this.tnx_stat_code;
	}

	
	
	public StringField getTnx_type_code() {
		return this.tnx_type_code;
	}
	
	
	public IntegerField getTo_generate() {
		return this.to_generate;
	}
	
	public IntegerField getTo_waive() {
		return this.to_waive;
	}
	
	public IdField getToken_id() {
		return this.token_id;
	}
	
	public StringField getType() {
		return this.type;
	}

	
	
	/**
	 * The keys map is turned into references by the inherited getReferences; the boolean from
	 * retrieveFromDB is not returned here, and the method is final so subclasses keep this loading
	 * path.
	 */
	public final void initialize(Map keys) throws GTPException {
		// Retrieve object from DB
		retrieveFromDB(getReferences(keys));
	}

	
	/**
	 * A record counts as empty whenever the token id is null, whatever the other fields hold.
	 */
	public boolean isEmpty() {
		return this.token_id.isNull();
	}


	/**
	 * Both key parts must be present, so a record that is not empty can still be invalid when
	 * tnx_id is null.
	 */
	public boolean isValid() {
		return !this.token_id.isNull()
				&& !this.tnx_id.isNull();
	}
	
	public ElementContainer parseToECS(RunData data, String stylesheetURL)
		throws GTPException {
		// Delegates with no dictionary, so the other overload creates a fresh one.
		return this.parseToECS(data, stylesheetURL, null);
	}

	public ElementContainer parseToECS(RunData data, String stylesheetURL,
			Map dic) throws GTPException {
		try {
			// A dictionary passed in is filled in place, so nextscreen and rundata remain in the
			// caller's map afterwards. Without one a Hashtable is used, which rejects null values,
			// so a null screen name throws here and ends in the catch below.
			final Map adic = dic != null ? dic : new Hashtable();
			adic.put("nextscreen", data.getScreen());
			adic.put("rundata", data);
			
			// The object is first serialized as XML in the current user's language, then the XSLT
			// service transforms it with the stylesheet resolved through PortalResources and the
			// parameters in adic; a user that is not a GTPUser fails the cast and also reaches the
			// catch.
			final String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService"))
					.transform(
							new StreamSource(new StringReader(
									this
											.toXML(((GTPUser) data.getUser())
													.getLanguage()))),
							PortalResources.getResource(stylesheetURL), adic);
			// The transformed text becomes the single element of the returned container.
			return new ElementContainer(
					new ClearElement(content));
		} catch (Exception e) {
			// The message carries the whole object XML when it can be built, "??" otherwise.
			throw new GTPException(data, new StringBuilder(
					"Build Form Error, ").append(toXMLForErrorMessage(data)).toString(), e);
		}
	}
	

	/**
	 * Looks up by both key parts and passes on the boolean from retrieveFromDB, which initialize
	 * and retrieve do not return.
	 */
	public boolean retreiveTnxFromId(String tokenId, String tnxId)
			throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("token_id", tokenId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		return retrieveFromDB(referenceSet);
	}
	
	/**
	 * Only the format of featureId is checked: Integer.parseInt accepts "12" or "-3" but rejects
	 * "12a", null or a value beyond int range, each reported as a GTPException.
	 */
	public final void retrieve(String featureId) throws GTPException {
		// only validates that the id is numeric
		try {
			Integer.parseInt(featureId);
		} catch (Exception e) {
			throw new GTPException(
					new StringBuilder("AbstractStaticData, featuresid: ").append(
							featureId).append(" is not a number.").toString());
		}

		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		// Index 0 of getKeys is token_id, so only the token is constrained and no tnx_id condition
		// is added to the lookup.
		String fieldName = (String) getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, featureId));
		retrieveFromDB(bulkreferenceSet);
	}

	/**
	 * Each setter stores the passed object itself, not a copy, so later changes made through that
	 * object show up in this record.
	 */
	public void setAction_date(DateField action_date) {
		this.action_date = action_date;
	}

	public void setAssigned_user_id(IdField assigned_user_id) {
		this.assigned_user_id = assigned_user_id;
	}

	public void setAssigned_user_name(String assigned_user_name) {
		this.assigned_user_name = assigned_user_name;
	}

	public void setAssignedUserIds(String[] assignedUserIds) {
	}

	
	public void setAssignedUserUUIDs(String[] assignedUserUUIDs) {
	}

	public void  setBank_abbv_name(StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}
	
	public void setBank_id(IdField bank_id) {
		this.bank_id = bank_id;
	}

	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}
	
	public void setCharge_type(StringField charge_type) {
		this.charge_type = charge_type;
	}

	
	public void setChecker_dttm(DateField checker_dttm) {
		this.checker_dttm = checker_dttm;
	}

	public void setChecker_id(IntegerField checker_id) {
		this.checker_id = checker_id;
	}

	public void setCompany_abbv_name(StringField customer_abbv_name) {
		this.company_abbv_name = customer_abbv_name;
	}


	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	
	public void setCreated_dttm(DateField created_dttm) {
		this.created_dttm = created_dttm;
	}
	
	public void setCustomAttrribute(String key, String value) {
		this.customAttributes.put(key, value);
	}

	public void setEntity(StringField field){
		this.entity = field;
	}

	public void setEntity_id(IdField entity_id) {
		this.entity_id = entity_id;
	}

	public void setGroupId(String id) {
		this.groupId = id;
	}

	public void setLastMaintenanceUserName(String lastMaintenanceUserName) {
		this.lastMaintenanceUserName = lastMaintenanceUserName;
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

	public void setModified_dttm(DateField updated_dttm) {
		this.modified_dttm = updated_dttm;
	}

	public void setModified_user_id(IdField modified_user_id) {
		this.modified_user_id = modified_user_id;
	}

	public void setPrivate_token(StringField private_token) {
		this.private_token = private_token;
	}
	
	public void setRemarks(StringField remarks) {
		this.remarks = remarks;
	}

	public void setReturn_comments(StringField return_comments) {
		this.return_comments = return_comments;
	}

	public void setSerial_no(StringField serial_no) {
		this.serial_no = serial_no;
	}

	public void setSource(StringField source) {
		this.source = source;
	}

	public void setStatus(StringField status) {
		this.status = status;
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

	public void setToken_id(IdField security_token_id) {
		this.token_id = security_token_id;
	}
	
	public void setType(StringField type) {
		this.type = type;
	}

	
	/**
	 * Starts from the base class XML of all fields, then appends one element per presentation
	 * entry, named by its key: a BulkField contributes its own XML inside the element, while any
	 * other value contributes its toString text, giving for example <name>text</name>.
	 */
	public String toXML(String language) {
		final StringBuilder xmlResult = new StringBuilder(super.toXML(language));
		if (presentationFields != null) {
			final Iterator ite = presentationFields.keySet().iterator();
			while (ite.hasNext()) {
				final String name = (String) ite.next();
				final Object o = presentationFields.get(name);
				xmlResult.append("<").append(name).append(">");
				if (o instanceof BulkField) {
					// full xml here.
					xmlResult.append(((BulkField) o).toXML(language));
				} else {
					// just a String
					xmlResult.append(o.toString());
				}
				xmlResult.append("</").append(name).append(">");
			}
		}
		return xmlResult.toString();
	}
}
