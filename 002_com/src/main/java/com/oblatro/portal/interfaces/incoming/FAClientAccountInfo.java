/*
 * Represents one client account record as a set of typed bulk fields that map to the
 * GTP_FA_CLIENT_AC_INFO table, keyed by account_type and client_code. The XML constructor first
 * runs the default constructor, then parses the incoming document through GTPDocumentParser with
 * the factoring stylesheet and copies the fields of the first parsed account record onto itself.
 * FAClientActInfoHolder collects such records and saves them, while isEmpty and isValid both
 * depend on the same two key fields. toXML reuses the superclass serialisation and only adds an
 * enclosing element.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FAClientAccountInfo extends AbstractStaticData {
	/**
	 * Returns the type used to audit the operation.
	 * 
	 * @return the audit type
	 */
	public String getAuditType() {
		return "03";
	}

	public StringField main_bank_abbv_name = new StringField();
	public StringField client_code = new StringField();
	public StringField client_short_name = new StringField();
	public StringField client_cif = new StringField();
	public StringField cif_type = new StringField();
	public StringField short_name = new StringField();
	public StringField full_name = new StringField();
	public StringField account_type = new StringField();
	public DateField processing_date = new DateField();
	public StringField account_type_des = new StringField();
	public StringField adv_currency = new StringField();
	public StringField adv_currency_name = new StringField();
	public StringField main_bank_name = new StringField();
	public StringField has_transactions = new StringField();

   
	/**
	 * Constructs an empty bulk entity.
	 */
	public FAClientAccountInfo() {
		// Runs the shared field initialisation before anything else; the XML constructor relies on
		// this by calling this() before copying values in.
		initAllFields();
	}

	/**
	 * Constructs a bulk entity from a XML string.
	 */
	public FAClientAccountInfo(String xmlString, String language)
			throws GTPException {
		this(); // call default constructor to initialize all fields.
		Map bulkObjects;
		try {
			// Parses the XML with the configured stylesheet into a map from fully qualified class
			// name to the list of objects built for it; an IOException while reading is rethrown
			// wrapped in GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL),
					language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		
		// Fallback source: when the map has no entry for this class, the fields are copied from
		// this empty instance, so the result keeps blank fields instead of failing.
		FAClientAccountInfo fAClientAccountInfo = new FAClientAccountInfo();
		List actInfo;
		if ((actInfo = (List) bulkObjects
				.get("com.oblatro.portal.interfaces.incoming.FAClientAccountInfo")) != null) {
			// Only the first parsed record is used; any further records in the same list are
			// ignored by this constructor.
			fAClientAccountInfo = (FAClientAccountInfo) actInfo.iterator()
					.next();
		}
		// The setters store the parsed object's field instances themselves, so afterwards this
		// object and the parsed one share the same field objects. has_transactions and the
		// inherited fields such as entity and company_id are not copied and keep their initial
		// values.
		setClient_code(fAClientAccountInfo.getClient_code());
		setClient_short_name(fAClientAccountInfo.getClient_short_name());
		setMain_bank_abbv_name(fAClientAccountInfo.getMain_bank_abbv_name());
		setClient_cif(fAClientAccountInfo.getClient_cif());
		setProcessing_date(fAClientAccountInfo.getProcessing_date());
		setCif_type(fAClientAccountInfo.getCif_type());
		setShort_name(fAClientAccountInfo.getShort_name());
		setFull_name(fAClientAccountInfo.getFull_name());
		setAccount_type(fAClientAccountInfo.getAccount_type());
		setAccount_type_des(fAClientAccountInfo.getAccount_type_des());
		setAdv_currency(fAClientAccountInfo.getAdv_currency());
		setAdv_currency_name(fAClientAccountInfo.getAdv_currency_name());
		setMain_bank_name(fAClientAccountInfo.getMain_bank_name());
	}
	
	public StringField getAccount_type() {
		return account_type;
	}
	public StringField getAccount_type_des() {
		return account_type_des;
	}
	public StringField getAdv_currency() {
		return adv_currency;
	}
	public StringField getAdv_currency_name() {
		return adv_currency_name;
	}
	public StringField getBrch_code() {
		return brch_code;
	}
	public StringField getCif_type() {
		return cif_type;
	}
	public StringField getClient_cif() {
		return client_cif;
	}
	
	public StringField getClient_code() {
		return client_code;
	}
	
	public StringField getClient_short_name() {
		return client_short_name;
	}
	
	public void setClient_short_name(StringField client_short_name) {
		this.client_short_name = client_short_name;
	}

	/**
	 * company_id is inherited and never set by the XML constructor; FAClientActInfoHolder checks
	 * it for null before saving the record.
	 */
	@Override
	public IdField getCompany_id() {
		return company_id;
	}

	public String getDatabaseTableName() {
		return "GTP_FA_CLIENT_AC_INFO";
	}

	public StringField getEntity() {
		return entity;
	}

	public StringField getFull_name() {
		return full_name;
	}

	public StringField getHas_transactions() {
		return has_transactions;
	}

	/**
	 * This entity has no single id key: getKey returns null and setKey ignores its argument, and
	 * records are identified by the composite key from getKeys instead.
	 */
	public IdField getKey() {
		return null;
	}

	@Override
	public List getKeys() {
		// Column names forming the composite key, in this order: account_type, then client_code.
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("account_type");
		arrayOfKeys.add("client_code");

		return arrayOfKeys;
	}

	

	public StringField getMain_bank_abbv_name() {
		return main_bank_abbv_name;
	}
	

	public StringField getMain_bank_name() {
		return main_bank_name;
	}

	public DateField getProcessing_date() {
		return processing_date;
	}

	public StringField getShort_name() {
		return short_name;
	}

	public boolean isEmpty() {
		// A record counts as empty when either key field is null, e.g. client_code set but
		// account_type null gives true; isValid returns exactly the opposite.
		if (account_type.isNull() || client_code.isNull())
			return true;
		else
			return false;

	}

	public boolean isValid() {

		return !account_type.isNull() && !client_code.isNull();
	}

	public void setAccount_type(StringField account_type) {
		this.account_type = account_type;
	}
	public void setAccount_type_des(StringField account_type_des) {
		this.account_type_des = account_type_des;
	}
	public void setAdv_currency(StringField adv_currency) {
		this.adv_currency = adv_currency;
	}
	public void setAdv_currency_name(StringField adv_currency_name) {
		this.adv_currency_name = adv_currency_name;
	}
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}
	public void setCif_type(StringField cif_type) {
		this.cif_type = cif_type;
	}
	public void setClient_cif(StringField client_cif) {
		this.client_cif = client_cif;
	}
	public void setClient_code(StringField client_code) {
		this.client_code = client_code;
	}
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}
	public void setEntity(StringField entity) {
		this.entity = entity;
	}
	public void setFull_name(StringField full_name) {
		this.full_name = full_name;
	}
	public void setHas_transactions(StringField has_transactions) {
		this.has_transactions = has_transactions;
	}
	public void setKey(IdField referenceId) {
	}
	public void setMain_bank_abbv_name(StringField main_bank_abbv_name) {
		this.main_bank_abbv_name = main_bank_abbv_name;
	}
	public void setMain_bank_name(StringField main_bank_name) {
		this.main_bank_name = main_bank_name;
	}
	
	public void setProcessing_date(DateField processing_date) {
		this.processing_date = processing_date;
	}
	public void setShort_name(StringField short_name) {
		this.short_name = short_name;
	}
	@Override
	public String toXML(String language) {
		// Wraps whatever the superclass serialises in a client_act_infos element, giving
		// <client_act_infos>...</client_act_infos>; the field content itself is not built here.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<client_act_infos>");
		xmlString.append(super.toXML(language));
		
		xmlString.append("</client_act_infos>");

		return xmlString.toString();
	}

}
