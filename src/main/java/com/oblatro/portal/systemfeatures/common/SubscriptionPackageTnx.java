/*
 * Holds one subscription package transaction as typed bulk fields stored in GTP_SUB_PACKAGE_TNX,
 * with package_id and tnx_id as its composite key. An instance is built empty, filled from an XML
 * document through a stylesheet-driven parser, or loaded from the database by its two keys. save
 * and update write the current field values back through the inherited saveIntoDB. toXML wraps the
 * inherited serialisation in a subscription_package element.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscriptionPackageTnx extends BulkObject implements Transaction {

	public IdField package_id = new IdField();
	public IdField company_id = new IdField();

	public StringField subscription_code = new StringField();

	public StringField subscription_description = new StringField();
	public CurrencyField charging_cur_code = new CurrencyField();
	
	/**
	 * The string matches the name of the charging_cur_code field, so keep the two in step if
	 * either is renamed.
	 */
	public AmountField standard_charge = new AmountField("charging_cur_code");
	public StringField local_tax = new StringField();

	public DateField creation_date = new DateField();
	public DateField last_maintenance_date = new DateField();

	public IdField last_maintenance_user = new IdField();
	/**
	 * This is a plain String rather than a bulk field. In this class, only its getter and setter
	 * touch it; the same holds for makerUserName.
	 */
	private String lastMaintenanceUserName;
	public IntegerField maker_id = new IntegerField();
	public IntegerField checker_id = new IntegerField();
	public StringField tnx_id = new StringField();
	public DateField maker_dttm = new DateField();
	public DateField checker_dttm = new DateField();

	public StringField tnx_type_code = new StringField();
	public StringField tnx_stat_code = new StringField();
	public StringField return_comments = new StringField();
	private String makerUserName = null;

	public SubscriptionPackageTnx() {
		// Every constructor passes through here, because the XML constructor starts with this().
		initAllFields();
	}

	public SubscriptionPackageTnx(String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects = null;
		try {
			// Parses xmlString with the subscription package save stylesheet and returns a map
			// keyed by class name, with each value a list of parsed objects. An IOException from
			// this step is rethrown as a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SUBSCRIPTION_PACKAGE_SAVE_URL),
					language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		// This fresh instance is the fallback when the map has no entry for this class. In that
		// case the copy below leaves the fields with the values of a new, empty object.
		SubscriptionPackageTnx subscriptionPackage = new SubscriptionPackageTnx();
		List staticAccounts = null;
		// Only the first parsed object is used, and any others in the list are ignored. An empty
		// list would make next() throw NoSuchElementException.
		if ((staticAccounts = (List) bulkObjects.get(SubscriptionPackageTnx.class.getName())) != null) {
			subscriptionPackage = (SubscriptionPackageTnx) staticAccounts.iterator().next();
		}
		// Exactly nine fields are copied. company_id, the maker and checker fields, tnx_id,
		// tnx_type_code, tnx_stat_code and return_comments keep the values they got from this().
		this.getPackage_id().setValue(
				subscriptionPackage.getPackage_id().getValue());
		this.getSubscription_code().setValue(
				subscriptionPackage.getSubscription_code().getValue());
		this.getSubscription_description().setValue(
				subscriptionPackage.getSubscription_description().getValue());
		this.getCharging_cur_code().setValue(
				subscriptionPackage.getCharging_cur_code().getValue());
		this.getStandard_charge().setValue(
				subscriptionPackage.getStandard_charge().getValue());
		this.getLocal_tax().setValue(
				subscriptionPackage.getLocal_tax().getValue());
		this.getCreation_date().setValue(
				subscriptionPackage.getCreation_date().getValue());
		this.getLast_maintenance_date().setValue(
				subscriptionPackage.getLast_maintenance_date().getValue());
		this.getLast_maintenance_user().setValue(
				subscriptionPackage.getLast_maintenance_user().getValue());
	}

	/**
	 * Generate unique ID
	 * 
	 * @throws GTPException
	 */
	
	public final Integer generateId() throws GTPException {
		try {
			// Takes the next value of the GTP_FEATURES_SEQ sequence. Any failure, checked or
			// runtime, is wrapped in a GTPException tagged with the given label.
			return new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "AbstractStaticData.generateId", e);
		}
	}

	public String getAuditItem_Id1() {
		// The audit item is identified by the subscription code, not by package_id.
		return getSubscription_code().getValue();
	}

	public String getAuditType() {
		return "03";
	}

	public CurrencyField getCharging_cur_code() {
		return charging_cur_code;
	}

	public DateField getChecker_dttm() {
		return checker_dttm;
	}

	public IntegerField getChecker_id() {
		return checker_id;
	}

	public IdField getCompany_id() {
		return company_id;
	}

	public DateField getCreation_date() {
		return creation_date;
	}

	public String getDatabaseTableName() {
		return "GTP_SUB_PACKAGE_TNX";
	}

	public List getKeys() {
		// A new list is built on each call, so callers may modify it. Its key order matches the
		// references built in retreiveTnxFromId.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("package_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;
	}

	public DateField getLast_maintenance_date() {
		return last_maintenance_date;
	}

	public IdField getLast_maintenance_user() {
		return last_maintenance_user;
	}

	public String getLastMaintenanceUserName() {
		return lastMaintenanceUserName;
	}

	public StringField getLocal_tax() {
		return local_tax;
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

	public IdField getPackage_id() {
		return package_id;
	}

	public StringField getReturn_comments() {
		return return_comments;
	}

	public AmountField getStandard_charge() {
		return standard_charge;
	}

	public StringField getSubscription_code() {
		return subscription_code;
	}

	public StringField getSubscription_description() {
		return subscription_description;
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

	public boolean isEmpty() {
		// Returns true only when both key fields are null. Because isValid needs both to be
		// non-null, an object with exactly one of them set is neither empty nor valid.
		if(package_id.isNull() && subscription_code.isNull()) {
			return true;
		}else {
			return false;
		}
	}

	public boolean isValid() {

		return !package_id.isNull() && !subscription_code.isNull();
	}

	/**
	 * This method initializes the object from the database with the given keys
	 * 
	 * @throws GTPException
	 */
	protected void initialize(Map keys) throws GTPException {
		// The keys map is first turned into bulk references by the inherited getReferences.
		retrieveFromDB(getReferences(keys));
	}


	

	/**
	 * Retrieve Subscription Package transaction from references
	 * 
	 * @param packageId
	 * @param tnxId
	 * @throws GTPException
	 */
	public void retreiveTnxFromId(String packageId, String tnxId) throws GTPException {
		// Builds by hand the same two-part key that getKeys names, so a transaction can be loaded
		// without first building a Map.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("package_id", packageId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		retrieveFromDB(referenceSet);

	}

	/**
	 * Save Subscription Package Object into database
	 * 
	 * @throws GTPException
	 */
	public final void save() throws GTPException {	
		// Writes through the inherited saveIntoDB without consulting isValid.
		saveIntoDB();
	}
	

	public void setCharging_cur_code(CurrencyField charging_cur_code) {
		this.charging_cur_code = charging_cur_code;
	}

	public void setChecker_dttm(DateField checker_dttm) {
		this.checker_dttm = checker_dttm;
	}

	public void setChecker_id(IntegerField checker_id) {
		this.checker_id = checker_id;
	}

	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	public void setCreation_date(DateField creation_date) {
		this.creation_date = creation_date;
	}

	public void setLast_maintenance_date(DateField last_maintenance_date) {
		this.last_maintenance_date = last_maintenance_date;
	}

	public void setLast_maintenance_user(IdField last_maintenance_user) {
		this.last_maintenance_user = last_maintenance_user;
	}

	public void setLastMaintenanceUserName(String lastMaintenanceUserName) {
		this.lastMaintenanceUserName = lastMaintenanceUserName;
	}

	public void setLocal_tax(StringField local_tax) {
		this.local_tax = local_tax;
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

	public void setPackage_id(IdField package_id) {
		this.package_id = package_id;
	}

	public void setReturn_comments(StringField return_comments) {
		this.return_comments = return_comments;
	}

	public void setStandard_charge(AmountField standard_charge) {
		this.standard_charge = standard_charge;
	}

	public void setSubscription_code(StringField subscription_code) {
		this.subscription_code = subscription_code;
	}

	public void setSubscription_description(StringField subscription_description) {
		this.subscription_description = subscription_description;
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

	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<subscription_package>");
		// The inherited serialisation is placed unchanged inside the subscription_package element.
		xmlString.append(super.toXML(language));
		xmlString.append("</subscription_package>");
		return xmlString.toString();
	}

	/**
	 * Update Subscription Object into database
	 * @param packageIdStr
	 * @throws GTPException
	 */
	public final void update(String packageIdStr) throws GTPException {
		// Integer.parseInt throws NumberFormatException for a non-numeric string, before anything
		// is written. For example, "42" produces IdField(42).
		int packageId = Integer.parseInt(packageIdStr);
		// This replaces the package_id field object rather than setting its value, so a reference
		// held to the old IdField no longer reflects this object.
		setPackage_id(new IdField(packageId));
		saveIntoDB();
	}
	
	
}
