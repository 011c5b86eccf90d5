/*
 * Represents one row of GTP_SUB_PACKAGE keyed by package_id, holding code, description, charging
 * currency and amount, local tax and maintenance data. An instance can be filled from a saved-form
 * XML string through GTPDocumentParser, loaded from the database by id, or written back. save
 * draws a fresh id from the GTP_FEATURES_SEQ sequence, update reuses a given id, and both then
 * call saveIntoDB. A last maintenance user name is kept outside the bulk fields and written into
 * toXML by hand. SubscriptionPackageHandler fills instances of this class through the setters
 * while parsing XML.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscriptionPackage extends BulkObject  {

	// Primary Key(s)
	public IdField package_id;
	/**
	 * Declared with the other fields but not listed in getKeys, so it is not part of the table
	 * key.
	 */
	public IdField company_id;
	public StringField subscription_code;
	public StringField subscription_description;	
	public CurrencyField charging_cur_code;
	public AmountField standard_charge;
	public StringField local_tax;
	public DateField creation_date;
	public DateField last_maintenance_date;
	public IdField last_maintenance_user;
	///////////////////////////// Private Members /////////////////////////////

	private String lastMaintenanceUserName;
	
	///////////////////////////// Constructors ////////////////////////////
	
	/**
	 * This template constructor initializes all the fields to null. The Fields
	 * are defined in the mapping xml Document
	 * 
	 */
	public SubscriptionPackage()
	{
		super();
		package_id = new IdField();
		company_id = new IdField();
		subscription_code = new StringField();
		subscription_description = new StringField();
		charging_cur_code = new CurrencyField();
		// The amount field is built with the name of the charging currency field declared above.
		standard_charge = new AmountField("charging_cur_code");
		local_tax = new StringField();
		creation_date = new DateField();
		last_maintenance_date = new DateField();
		last_maintenance_user = new IdField();
		// initAllFields runs only after every field object has been created.
		initAllFields();
	}
	
	public SubscriptionPackage(String xmlString, String language) throws GTPException
	{
		// Starts from the no-argument constructor so every field object exists before values are
		// copied into it.
		this();
		
		// We retrieve from the XML (String) the BulkObjects  (this code is general for all the BulkObjects). 
		Map bulkObjects = null;
		try 
		{
			// The map is keyed by class name, and SubscriptionPackage.class.getName() is used for
			// the lookup below; any IOException is rethrown wrapped in a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SUBSCRIPTION_PACKAGE_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		
		// A blank instance is the fallback, so if the map has no entry for this class, every value
		// copied below is empty.
		SubscriptionPackage subscriptionPackage = new SubscriptionPackage();
		
		// Lets retrieve the Bulk Object from the Map
		List staticAccounts;
		if ((staticAccounts = (List)bulkObjects.get(SubscriptionPackage.class.getName())) != null)
		{
			// Only the first parsed package is used; later entries in the list are ignored.
			subscriptionPackage = (SubscriptionPackage) staticAccounts.iterator().next();
		}
		
		// Map the information from our new Object (eventually empty) to the current one
		this.getPackage_id().setValue(subscriptionPackage.getPackage_id().getValue());
		// Values are copied rather than field objects, so this instance keeps its own fields,
		// including the amount field built in the constructor.
		this.getSubscription_code().setValue(subscriptionPackage.getSubscription_code().getValue());
		this.getSubscription_description().setValue(subscriptionPackage.getSubscription_description().getValue());
		this.getCharging_cur_code().setValue(subscriptionPackage.getCharging_cur_code().getValue());
		this.getStandard_charge().setValue(subscriptionPackage.getStandard_charge().getValue());
		this.getLocal_tax().setValue(subscriptionPackage.getLocal_tax().getValue());
		this.getCreation_date().setValue(subscriptionPackage.getCreation_date().getValue());
		this.getLast_maintenance_date().setValue(subscriptionPackage.getLast_maintenance_date().getValue());
		this.getLast_maintenance_user().setValue(subscriptionPackage.getLast_maintenance_user().getValue());
	}
	

	public void retreiveFromId(int packageId) throws GTPException
	{
		// Loads the row whose package_id equals the given number, passed as its decimal string;
		// for example, 42 becomes "42".
		super.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("package_id", Integer.toString(packageId))));
	}

	/******************** AbstractBulkObject Implementation *******************/

	protected void initialize(Map keys) throws GTPException
	{
		// Converts the supplied key map into references via getReferences and loads the matching
		// row.
		retrieveFromDB(getReferences(keys));
	}

	/******************** BulkObject Implementation *****************************/
	
	public final void update(String package_id) throws GTPException 
	{
		// Integer.parseInt throws NumberFormatException for text such as "" or "12a", so nothing
		// is saved in that case.
		int id = Integer.parseInt(package_id);
		// A new IdField replaces the key field object, and saveIntoDB then writes the row under
		// that id.
		setPackage_id(new IdField(id));	
		saveIntoDB();		
	}
	
	public final void save() throws GTPException
	{
		// Assign a newly generated package id before saving
		setPackage_id(new IdField(generateId()));  
		// The id is assigned before saveIntoDB, so the row is written under the fresh sequence
		// value.
		saveIntoDB();
	}
	
	public String getAuditItem_Id1()
	{
		// The description, not the subscription code, identifies the package in the audit trail.
		return getSubscription_description().getValue();
	}
	
	public String getAuditType()
	{
		// Fixed audit type code, the same one SubscriptionPackageProducts returns.
		return "03";
	}
	
	public String getDatabaseTableName()
	{
		return "GTP_SUB_PACKAGE";
	}
	
	public List getKeys() 
	{
		List arrayOfKeys = new ArrayList();
		// package_id is the only key column.
		arrayOfKeys.add("package_id");
    	return arrayOfKeys;
	}
	
	public boolean isEmpty()
	{
		// Empty only when both package_id and subscription_code are null; a code with no id is
		// non-empty but fails isValid.
		if (getPackage_id().isNull() && getSubscription_code().isNull()) 
		{
			return true;
		}
		return false;
	}

	public boolean isValid()
	{
		// Both package_id and subscription_code are required; the other fields are not checked.
		if (getPackage_id().isNull() || getSubscription_code().isNull())
		{
			return false;
		}
		return true;
	}
	
	/******************** Internals methods *******************/
	
	private final Integer generateId() throws GTPException 
	{
		Integer id = null;
		try 
		{
			// Takes the next value of the GTP_FEATURES_SEQ sequence; any exception, checked or
			// not, is wrapped in a GTPException.
			id = new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
		} 
		catch (Exception exception) 
		{
			throw new GTPException(null, "AbstractStaticData.generateId", exception);
		}
		
		return id;
	}
	
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder(); 
		// Unlike StaticProduct, no XML declaration is written here.
		xmlString.append("<subscription_package>");
		xmlString.append("<lastMaintenanceUserName>");
		// If the name was never set, StringBuilder writes the text null inside the element.
		xmlString.append(lastMaintenanceUserName);
		xmlString.append("</lastMaintenanceUserName>");
		// The user name element comes before the superclass fields inside the root element.
		xmlString.append(super.toXML(language));
		
		xmlString.append("</subscription_package>");
		return xmlString.toString();
	}
	
	///////////////////////// Getters and Setters /////////////////


	public IdField getPackage_id()
	{
		return package_id;
	}

	public void setPackage_id(IdField package_id)
	{
		// Setters replace the whole field object, so a field handed out earlier by a getter is no
		// longer the one this instance holds.
		this.package_id = package_id;
	}

	public IdField getCompany_id()
	{
		return company_id;
	}

	public void setCompany_id(IdField company_id)
	{
		this.company_id = company_id;
	}

	public StringField getSubscription_code()
	{
		return subscription_code;
	}

	public void setSubscription_code(StringField subscription_code)
	{
		this.subscription_code = subscription_code;
	}

	public StringField getSubscription_description()
	{
		return subscription_description;
	}

	public void setSubscription_description(StringField subscription_description)
	{
		this.subscription_description = subscription_description;
	}

	public CurrencyField getCharging_cur_code()
	{
		return charging_cur_code;
	}

	public void setCharging_cur_code(CurrencyField charging_cur_code)
	{
		this.charging_cur_code = charging_cur_code;
	}

	public AmountField getStandard_charge()
	{
		return standard_charge;
	}

	public void setStandard_charge(AmountField standard_charge)
	{
		this.standard_charge = standard_charge;
	}

	public StringField getLocal_tax()
	{
		return local_tax;
	}

	public void setLocal_tax(StringField local_tax)
	{
		this.local_tax = local_tax;
	}

	public DateField getCreation_date()
	{
		return creation_date;
	}

	public void setCreation_date(DateField creation_date)
	{
		this.creation_date = creation_date;
	}

	public DateField getLast_maintenance_date()
	{
		return last_maintenance_date;
	}

	public void setLast_maintenance_date(DateField last_maintenance_date)
	{
		this.last_maintenance_date = last_maintenance_date;
	}

	public IdField getLast_maintenance_user()
	{
		return last_maintenance_user;
	}

	public void setLast_maintenance_user(IdField last_maintenance_user)
	{
		this.last_maintenance_user = last_maintenance_user;
	}
	
	public String getLastMaintenanceUserName()
	{
		// A plain string outside the bulk fields; SubscriptionPackageHandler fills it from the
		// lastMaintenanceUserName element.
		return lastMaintenanceUserName;
	}

	public void setLastMaintenanceUserName(String lastMaintenanceUserName)
	{
		this.lastMaintenanceUserName = lastMaintenanceUserName;
	}
}
