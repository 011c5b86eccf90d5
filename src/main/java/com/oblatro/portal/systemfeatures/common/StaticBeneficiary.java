/*
 * Holds one beneficiary (counterparty) master record as public typed field objects, stored in
 * GTP_MASTER_BENEFICIARY with its key in beneficiary_id. The record can be filled from an Entity,
 * from a GTPCompany, or from an XML string parsed through the save stylesheet; the XML constructor
 * also takes over the parsed object's object data. toXML wraps the superclass XML and the
 * counterparty products read from parameter table P250 in a static_beneficiary root. parseToECS
 * runs that XML through the Turbine XSLTService to build a screen element, and toExportedXML adds
 * the owner company's abbreviation for export.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static Beneficiary class, holding all information
 */
public class StaticBeneficiary extends AbstractStaticData
{
	private static final Logger LOG = LoggerFactory.getLogger(StaticBeneficiary.class);

	/**
	 * Construct, default constructor
	 */
	public StaticBeneficiary()
	{
		super();
		// Only this constructor calls initAllFields; the Entity and company constructors call
		// super() directly and skip it, while the XML constructor reaches it through this().
		initAllFields();
	}

	/**
	 * Construct
	 * 
	 * @param entity
	 */
	public StaticBeneficiary(Entity entity)
	{
		super();
		// Copies eight values from the entity; the entity's contact_person and contact_email go
		// into contact_name and email, and every other field keeps its initializer value.
		getName().setValue(entity.getName().getStringValue());
		getAbbv_name().setValue(entity.getAbbv_name().getStringValue());
		getAddress_line_1().setValue(entity.getAddress_line_1().getStringValue());
		getAddress_line_2().setValue(entity.getAddress_line_2().getStringValue());
		getDom().setValue(entity.getDom().getStringValue());
		getCountry().setValue(entity.getCountry().getStringValue());
		getContact_name().setValue(entity.getContact_person().getStringValue());
		getEmail().setValue(entity.getContact_email().getStringValue());
	}

	/**
	 * Construct
	 * @param company the company to get the infos from
	 */
	public StaticBeneficiary(GTPCompany company)
	{
		super();
		// Unlike the Entity constructor, this one also copies telex, fax, phone and web address
		// from the company.
		getName().setValue(company.getName());
		getAbbv_name().setValue(company.getAbbv_name());
		getAddress_line_1().setValue(company.getAddress_line_1());
		getAddress_line_2().setValue(company.getAddress_line_2());		
		getTelex().setValue(company.getTelex());
		getContact_name().setValue(company.getContact_name());
		getCountry().setValue(company.getCountry());
		getDom().setValue(company.getDom());
		getEmail().setValue(company.getEmail());
		getFax().setValue(company.getFax());
		getPhone().setValue(company.getPhone());		
		getWeb_address().setValue(company.getWeb_address());		
	}

	/**
	 * Construct
	 * 
	 * @param p_xml_str
	 * @throws GTPException
	 */
	public StaticBeneficiary(String p_xml_str, String language) throws GTPException 
	{
		// Chaining to the default constructor runs initAllFields before any parsed value is copied
		// in.
		this();
		Map bulkObjects;
		try {
			// The parser returns a map keyed by class name whose values are lists of parsed
			// objects; an IOException while loading the stylesheet is rethrown wrapped in a
			// GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(p_xml_str, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATICBENEFICIARY_SAVE_URL), language);
		} catch (IOException ioe){
			throw new GTPException(ioe);	
		}
		
		// Blank fallback: if the map has no list for this class, every copy below takes its value
		// from this fresh default instance.
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		List staticBeneficiaries; 

		if ((staticBeneficiaries =(List) bulkObjects.get(StaticBeneficiary.class.getName())) != null) {
			// Only the first parsed beneficiary is used; any further objects in the list are
			// ignored.
			staticBeneficiary = (StaticBeneficiary)staticBeneficiaries.iterator().next();
		}
		
		// Copies values, not field objects, so this instance keeps its own fields; company_id and
		// entity come through superclass getters.
		getAbbv_name().setValue(staticBeneficiary.getAbbv_name().getValue());
		getAddress_line_1().setValue(staticBeneficiary.getAddress_line_1().getValue());
		getAddress_line_2().setValue(staticBeneficiary.getAddress_line_2().getValue());
		getBeneficiary_id().setValue(staticBeneficiary.getBeneficiary_id().getValue());
		getBrch_code().setValue(staticBeneficiary.getBrch_code().getValue());
		getCompany_id().setValue(staticBeneficiary.getCompany_id().getValue());
		getEntity().setValue(staticBeneficiary.getEntity().getValue());
		getContact_name().setValue(staticBeneficiary.getContact_name().getValue());
		getCountry().setValue(staticBeneficiary.getCountry().getValue());
		getDom().setValue(staticBeneficiary.getDom().getValue());
		getEmail().setValue(staticBeneficiary.getEmail().getValue());
		getFax().setValue(staticBeneficiary.getFax().getValue());
		getName().setValue(staticBeneficiary.getName().getValue());
		getPhone().setValue(staticBeneficiary.getPhone().getValue());
		getReference().setValue(staticBeneficiary.getReference().getValue());
		getTelex().setValue(staticBeneficiary.getTelex().getValue());
		getWeb_address().setValue(staticBeneficiary.getWeb_address().getValue());
		getAccess_opened().setValue(staticBeneficiary.getAccess_opened().getValue());
		getPrtry_id_type().setValue(staticBeneficiary.getPrtry_id_type().getValue());
		getNotification_enabled().setValue(staticBeneficiary.getNotification_enabled().getValue());
		getFscm_enabled().setValue(staticBeneficiary.getFscm_enabled().getValue());
		getCredit_note_enabled().setValue(staticBeneficiary.getCredit_note_enabled().getValue());
		getBuyer_role().setValue(staticBeneficiary.getBuyer_role().getValue());
		getSeller_role().setValue(staticBeneficiary.getSeller_role().getValue());
		getBeneficiary_company_abbv_name().setValue(staticBeneficiary.getBeneficiary_company_abbv_name().getValue());
		getAutoacceptance_day().setValue(staticBeneficiary.getAutoacceptance_day().getValue());
		// The object data is cloned for the master table and its owner is then pointed at this
		// instance rather than at the parsed object it was copied from.
		setObjectData(staticBeneficiary.getObjectData().cloneForMaster());
		this.getObjectData().setOwner(this);
	}
	
	/**
	 * Convert the controllable active products of a static trading party to XML
	 *     
	 * @return the XML representation
	 * @throws Exception
	 */
	private String counterpartyProductsToXml(String language) throws Exception
	{
		// Returns an empty string when beneficiary_company_abbv_name has no value, so toXML then
		// adds no products element. Otherwise it reads P250 rows for branch 00001, this record's
		// company id and KEY_1 set to that abbreviation.
		StringBuilder xmlResult = new StringBuilder();
				
		if (beneficiary_company_abbv_name.getValue() != null) {
			// Load the parameters list from Parameters table
			ParameterKey keys = new ParameterKey();
			keys.setParm_id("P250");
			keys.setBrch_code("00001");
			keys.setCompany_id(this.getCompany_id().getValue());
			keys.addKey("KEY_1", beneficiary_company_abbv_name.getValue());
			ParameterDataSet list = new ParameterDataSet(keys);
			
			xmlResult.append("<counterparty_products>");
			final String parameterDataPrefix = "DATA_";
			// prepare result
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ParameterData tmpData = (ParameterData)iterator.next();
				
			// check for all possible 20 product and get data 
			for (int counter = 1; counter <= 20; counter++){
					String dataValue =  tmpData.getData(parameterDataPrefix + counter);
					if (!"**".equals(dataValue)) {
						xmlResult.append("<").append(dataValue).append("/>");						
					}
				}				
			}

			xmlResult.append("</counterparty_products>");
		}
		
		return xmlResult.toString();
	}

	/**
	 * Generates a new id for master Object, based on bulk operation, using
	 * the features sequence.
	 * 
	 * @throws GTPException
	 */
	public Integer generateId() throws GTPException
	{
		try
		{
			// Ids come from the shared GTP_FEATURES_SEQ sequence; any failure is rethrown as a
			// GTPException with the message "Authorisation".
			return new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException("Authorisation", e);
		}
	}

	public StringField getAbbv_name()
	{
		return abbv_name;
	}
	
	public StringField getAccess_opened()
	{
		return access_opened;
	}

	public StringField getAddress_line_1()
	{
		return address_line_1;
	}

	public StringField getAddress_line_2()
	{
		return address_line_2;
	}

	public String getAuditItem_Id1()
	{
		// The abbreviated name serves as the audit item identifier, so audit entries follow this
		// field rather than the numeric id.
		return getAbbv_name().getValue().toString();
	}

	public String getAuditType()
	{
		return "13";
	}
	
	public StringField getBeneficiary_company_abbv_name()
	{
		return beneficiary_company_abbv_name;
	}
	
	public IdField getBeneficiary_id()
	{
		return beneficiary_id;
	}
	
	public CodeField getBuyer_role()
	{
		return buyer_role;
	}
	public StringField getContact_name()
	{
		return contact_name;
	}

	public CountryCodeField getCountry()
	{
		return country;
	}
	
	public CodeField getCredit_note_enabled()
	{
		return credit_note_enabled;
	}

	/**
	 * returns the table name of the object
	 */
	public String getDatabaseTableName()
	{
		return "GTP_MASTER_BENEFICIARY";
	}

	public StringField getDom()
	{
		return dom;
	}

	public StringField getEmail()
	{
		return email;
	}

	public StringField getFax()
	{
		return fax;
	}
	
	public CodeField getFscm_enabled()
	{
		return fscm_enabled;
	}
	

	/**
	 * beneficiary_id is the natural key; getKeys lists the same field by name, and
	 * getObjectDataKeyName maps that name to element_id.
	 */
	public IdField getKey()
	{
		return getBeneficiary_id();
	}

	/**
	 * Get the array of objects keys
	 * 
	 * @return array of StringField objects
	 */
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("beneficiary_id");
		return arrayOfKeys;
	}

	public StringField getName()
	{
		return name;
	}
	
	public StringField getNotification_enabled()
	{
		return notification_enabled;
	}

	/**
	 * Method to retrieve and parse key names onto master object names
	 * 
	 * @param keyName The key name (typically a bulk object key)
	 * @return The object data key name 
	 */
	public String getObjectDataKeyName(String keyName)
	{
		// Related to the beneficiaries, we shall retrieve the objects data from the master table having the same name
		if (keyName.equals("beneficiary_id"))
		{
			return "element_id";
		}
		return keyName;
	}

	public StringField getPhone()
	{
		return phone;
	}

	public StringField getPrtry_id_type(){
		return prtry_id_type;
	}

	public StringField getReference()
	{
		return reference;
	}
	

	public CodeField getSeller_role()
	{
		return seller_role;
	}
	public StringField getTelex()
	{
		return telex;
	}
	
	public BulkField getBei()
	{
		// bei has no dedicated field; it is read from the object data, and null is returned when
		// the object data has no such entry.
		if 	(getObjectData().contains("bei")){
			return getObjectData().getField("bei");
		} else {
		return null;
		}
	}
	
	
	public StringField getWeb_address()
	{
		return web_address;
	}
	/**
	 * Indicates if an object table has an objectData content, as for example :
	 * Master beneficiaries, product templates or activteactive products
	 * 
	 * @return
	 */
	protected boolean hasObjectData()
	{
		// Returning true makes this class carry object data, which the XML constructor clones and
		// reassigns.
		return true;
	}

	public boolean isEmpty()
	{
		// Empty only when both the id and the abbreviation are unset; a record with just one of
		// the two is neither empty nor valid.
		if ((beneficiary_id.isNull()) && (abbv_name.isNull()))
		{
			return true;
		}
		
		return false;
	}

	public boolean isValid()
	{
		// Valid only when both the id and the abbreviation are set.
		if ((!beneficiary_id.isNull()) && (!abbv_name.isNull()))
		{
			return true;
		}
		
		return false;
	}

	public ElementContainer parseToECS(RunData data, String stylesheetURL) throws GTPException 
	{
		// Passes a null dictionary, so the three-argument form creates its own Hashtable.
		return parseToECS(data, stylesheetURL, null);
	}

	public ElementContainer parseToECS(RunData data, String stylesheetURL, Map dic) throws GTPException 
	{
		try 
		{
			// A caller's map is changed in place and keeps the added entries. The fresh Hashtable
			// rejects null values, so a null screen raises an exception that the catch below
			// wraps.
			Map adic = (dic != null ? dic : new Hashtable());
			adic.put("nextscreen", data.getScreen());
			adic.put("rundata", data);
			// A fresh security token is generated for each rendering and handed to the stylesheet
			// as a parameter.
			adic.put("token",SecurityUtils.generateSecurityToken(data));
			XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			// The source XML is built in the user's language, which needs the RunData user to be a
			// GTPUser. If toXML returns null after an internal error, the StringReader constructor
			// throws and the catch wraps it.
			String content =  xsltService.transform(
				new StreamSource(new StringReader(toXML(((GTPUser)data.getUser()).getLanguage()))),
				PortalResources.getResource(stylesheetURL),
				adic);
			return new ElementContainer(new ClearElement(content));
		} 
		catch (Exception e) 
		{
			// Every failure, including a failed cast or stylesheet load, becomes a GTPException
			// whose message carries the object's error-message XML.
			throw new GTPException(data,"Build Form Error, " + toXMLForErrorMessage(data), e);
		}
		
	}
	
	public final void setAbbv_name(StringField abbv_name)
	{
		// Setters replace the field object itself, while the constructors keep the existing field
		// objects and only set their values.
		this.abbv_name = abbv_name;
	}

	public  void setAccess_opened(StringField access_opened)
	{
		this.access_opened = access_opened;
	}
	

	
	public final void setAddress_line_1(StringField address_line_1)
	{
		this.address_line_1 = address_line_1;
	}
	

	public final void setAddress_line_2(StringField address_line_2)
	{
		this.address_line_2 = address_line_2;
	}
	

	
	public void setBeneficiary_company_abbv_name(StringField beneficiary_company_abbv_name)
	{
		this.beneficiary_company_abbv_name = beneficiary_company_abbv_name;
	}
	
	public final void setBeneficiary_id(IdField beneficiary_id)
	{
		this.beneficiary_id = beneficiary_id;
	}
	
	public void setBuyer_role(CodeField buyer_role)
	{
		this.buyer_role = buyer_role;
	}
	
	public final void setContact_name(StringField contact_name)
	{
		this.contact_name = contact_name;
	}
	
	public final void setCountry(CountryCodeField country)
	{
		this.country = country;
	}
	
	public void setCredit_note_enabled(CodeField credit_note_enabled)
	{
		this.credit_note_enabled = credit_note_enabled;
	}
	
	public final void setDom(StringField dom)
	{
		this.dom = dom;
	}
	
	public final void setEmail(StringField email)
	{
		this.email = email;
	}
	
	public final void setFax(StringField fax)
	{
		this.fax = fax;
	}
	
	public void setFscm_enabled(CodeField fscm_enabled)
	{
		this.fscm_enabled = fscm_enabled;
	}
	
	
	
	/**
	 * Sets the natural key of the object. Values are typically found in a XML
	 * coming from the collaboration window.
	 */
	public void setKey(IdField referenceId)
	{
		// The generic key setter stores the reference id as beneficiary_id, matching getKey.
		this.setBeneficiary_id(referenceId);
	}
	
	public final void setName(StringField name)
	{
		this.name = name;
	}
	
	
	public void setNotification_enabled(StringField notification_enabled)
	{
		this.notification_enabled = notification_enabled;
	}
	
	public final void setPhone(StringField phone)
	{
		this.phone = phone;
	}
	
	public void setPrtry_id_type(StringField proprietary_id_type)
	{
		this.prtry_id_type = proprietary_id_type;
	}
	
	
	public final void setReference(StringField reference)
	{
		this.reference = reference;
	}
	
	
	public void setSeller_role(CodeField seller_role)
	{
		this.seller_role = seller_role;
	}
	
	public final void setTelex(StringField telex)
	{
		this.telex = telex;
	}
	public final void setWeb_address(StringField web_address)
	{
		this.web_address = web_address;
	}
	
	
	
	/** abbreviated static beneficiary name. */
	public StringField abbv_name = new StringField(35);
	/**
	 * Day count that the XML constructor copies from the parsed object; neither the Entity nor the
	 * company constructor sets it.
	 */
	public IntegerField autoacceptance_day= new IntegerField();
	/** the beneficiary id */
	public IdField beneficiary_id = new IdField(); 
	/** customer abbreviated name to which the beneficiary PO belongs */
	public StringField beneficiary_company_abbv_name = new StringField(35);
	/** flag indicating if we want to use buyer role */
	public CodeField buyer_role = new CodeField("N034");
	/** contact name. */
	public StringField contact_name = new StringField(35);
	/** beneficiary country . */
	public CountryCodeField country = new CountryCodeField();
	/**flag indicating if we want generate credit note  */
	public CodeField credit_note_enabled = new CodeField("N034");
	/** domicile. */
	public StringField dom = new StringField(35);	
	
	
	
	
	/** beneficiary email. */
	public StringField email = new StringField(255);
	/** fax. */
	public StringField fax = new StringField(32);
	
	/** static beneficiary name. */
	public StringField name = new StringField(35);
	
	/**
	 * Filled by the company and XML constructors but not by the Entity constructor.
	 */
	public StringField web_address = new StringField(40);	
	/** flag indicating if access is opened for this beneficiary */
	public StringField access_opened = new StringField(1);	
	/** flag indicating if we want to send notification email */
	public StringField notification_enabled = new StringField(1);
	
	/** proprietary id type for counterparties */
	public StringField prtry_id_type = new StringField(70);
	
	/** flag indicating if we want to use fscm enabled */
	public CodeField fscm_enabled = new CodeField("N034");
	
	
	/** first address line. */
	public StringField address_line_1 = new StringField(35);

	/** second address line. */
	public StringField address_line_2 = new StringField(35);

	/** phone. */
	public StringField phone = new StringField(32);

	/**  reference number for the beneficiary*/
	public StringField reference = new StringField(34);
	

	/**  flag indicating if we want to use seller role*/
	public CodeField seller_role = new CodeField("N034");
	
	
	/**  telex. */
	public StringField telex = new StringField(32);
	

	public IntegerField getAutoacceptance_day()
	{
		return autoacceptance_day;
	}

	public void setAutoacceptance_day(IntegerField autoacceptance_day)
	{
		this.autoacceptance_day = autoacceptance_day;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.IBulkOperable#toExportedXML()
	 */
	public String toExportedXML()
	{
		StringBuilder xmlString = new StringBuilder();
		// The export output begins with the superclass export, and the owner company element is
		// added after it.
		xmlString.append(super.toExportedXML());
		GTPCompany ownerCompany = null;
		try
		{
			// The owner company is looked up by this record's company id. A GTPException only logs
			// a warning and leaves out the owner_customer_abbv_name element, so the export still
			// returns.
			ownerCompany = GTPSecurity.getCompany(getCompany_id().getValue().intValue());
			xmlString.append("<owner_customer_abbv_name>");
			xmlString.append(ownerCompany.getAbbv_name());
			xmlString.append("</owner_customer_abbv_name>");
		}
		catch (GTPException e)
		{
			LOG.warn("Unable to retrieve owner company for " + getName());
		}
		return xmlString.toString();
	}

	/**
	 * Returns the XML definition of the static beneficiary.
	 * 
	 * @param language
	 *            the user language
	 * @return static beneficiary in XML format
	 */
	public String toXML(String language)
	{
		try
		{
			StringBuilder xmlString = new StringBuilder();
			// Products are placed after the superclass fields inside the static_beneficiary root.
			// Any exception, including one from the P250 lookup, is logged, and null is returned
			// instead of partial XML.
			xmlString.append("<?xml version=\"1.0\"?>");
			xmlString.append("<static_beneficiary>");					
			xmlString.append(super.toXML(language));
			xmlString.append(counterpartyProductsToXml(language));
			xmlString.append("</static_beneficiary>");
			return xmlString.toString();
		}
		catch (Exception e)
		{
			LOG.error("Static Beneficiary, an error occured: ", e);
		}
		return null;
	}
}
