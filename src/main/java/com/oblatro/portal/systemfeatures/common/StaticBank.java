package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class for maintaining the Static Bank data.
 *
 */

public class StaticBank extends AbstractStaticData
{
    // Retrieve Static Bank details based on company id and bank abbreviated name
    private static final String IS_BANK_EXISTS =
        "SELECT bank_id, abbv_name FROM GTP_MASTER_BANK where company_id = ? and abbv_name = ?";

    
	//-------------------------------------------------------------------------
	// Member Fields
	//-------------------------------------------------------------------------

	public IdField        bank_id         = new IdField();
	public StringField    abbv_name       = new StringField();
	public StringField    name            = new StringField();
	public StringField    address_line_1  = new StringField();
	public StringField    address_line_2  = new StringField();
	public StringField    dom             = new StringField();
	public StringField    country         = new StringField();
	public StringField    contact_name    = new StringField();
	public StringField    phone           = new StringField();
	public StringField    fax             = new StringField();
	public StringField    telex           = new StringField();
	public StringField    iso_code        = new StringField();
	public StringField    reference       = new StringField();
	public StringField    email           = new StringField();
	public StringField    web_address     = new StringField();
	
	//-------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------

	/**
	 * <p>Default constructor</p>
	 */
	public StaticBank()
	{
		super();
		initAllFields();
	}

    /**
     * StaticBank Constructor
     * @param xmlString
     * @param language
     * @throws GTPException
     */
	public StaticBank(String xmlString, String language) throws GTPException
    {

        this();

        Map bulkObjects = null;
        try
        {
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATICBANK_SAVE_URL), language);
        } 
        catch (IOException ioe)
        {
            throw new GTPException(ioe);
        }

        StaticBank staticBank = new StaticBank();
        List staticBanks = null;
                
        if ((staticBanks = (List) bulkObjects.get("com.oblatro.portal.systemfeatures.common.StaticBank")) != null)
        {
            staticBank = (StaticBank) staticBanks.iterator().next(); 
        }    
                  
        // Entity
        getEntity().setValue(staticBank.getEntity().getValue());
        
        //StaticBank
        getAbbv_name().setValue(staticBank.getAbbv_name().getValue());
        getAddress_line_1().setValue(staticBank.getAddress_line_1().getValue());
        getAddress_line_2().setValue(staticBank.getAddress_line_2().getValue());
        getBank_id().setValue(staticBank.getBank_id().getValue());
        getBrch_code().setValue(staticBank.getBrch_code().getValue());
        getCompany_id().setValue(staticBank.getCompany_id().getValue());
        getContact_name().setValue(staticBank.getContact_name().getValue());
        getCountry().setValue(staticBank.getCountry().getValue());
        getDom().setValue(staticBank.getDom().getValue());
        getEmail().setValue(staticBank.getEmail().getValue());
        getFax().setValue(staticBank.getFax().getValue());
        getName().setValue(staticBank.getName().getValue());
        getPhone().setValue(staticBank.getPhone().getValue());
        getIso_code().setValue(staticBank.getIso_code().getValue());
        getReference().setValue(staticBank.getReference().getValue());
        getTelex().setValue(staticBank.getTelex().getValue());
        getWeb_address().setValue(staticBank.getWeb_address().getValue());
    
        // This is a master XML. Make a clone of the ObjectData for the master XML
        setObjectData(staticBank.getObjectData().cloneForMaster());
        getObjectData().setOwner(staticBank);
        
    }

	//-------------------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------------------

	/**
	 * @return Returns the abbv_name.
	 */
	public StringField getAbbv_name()
	{
		return abbv_name;
	}

	/**
	 * @return Returns the address_line_1.
	 */
	public StringField getAddress_line_1()
	{
		return address_line_1;
	}

	/**
	 * @return Returns the address_line_2.
	 */
	public StringField getAddress_line_2()
	{
		return address_line_2;
	}

	/**
	 * getAuditItem_Id1
	 */
	public String getAuditItem_Id1()
	{
		return(getAbbv_name().getValue());
	}

	/**
	 * getAuditType
	 */
	 public String getAuditType(){
		 return "15";
	 }
	
	/**
	 * @return Returns the bank_id.
	 */
	public IdField getBank_id()
	{
		return bank_id;
	}

	/**
	 * @return Returns the contact_name.
	 */
	public StringField getContact_name()
	{
		return contact_name;
	}

	/**
	 * @return Returns the country.
	 */
	public StringField getCountry()
	{
		return country;
	}

	/**
	 * @return the database table name
	 */
	public String getDatabaseTableName()
	{
		return("GTP_MASTER_BANK");
	}

	/**
	 * @return Returns the dom.
	 */
	public StringField getDom()
	{
		return dom;
	}

	/**
	 * @return Returns the email.
	 */
	public StringField getEmail()
	{
		return email;
	}

	/**
	 * @return Returns the fax.
	 */
	public StringField getFax()
	{
		return fax;
	}

	/**
	 * @return Returns the iso_code.
	 */
	public StringField getIso_code()
	{
		return iso_code;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKey()
	 */
	public IdField getKey()
	{
		return getBank_id();
	}
	
    /**
     * @return the arrayOfKeys
     */
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList();
        
        arrayOfKeys.add("bank_id");
        
        return arrayOfKeys;
    }

	/**
	 * @return Returns the name.
	 */
	public StringField getName()
	{
		return name;
	}

    
    /**
     * Maps the bank_id key to the ObjectData element_id key.
     */
    public String getObjectDataKeyName(String keyName)
    {
        if (keyName.equals("bank_id"))
        {
            return "element_id";
        }
        else
        {
            return keyName;
        }
    }

	/**
	 * @return Returns the phone.
	 */
	public StringField getPhone()
	{
		return phone;
	}

	/**
	 * @return Returns the reference.
	 */
	public StringField getReference()
	{
		return reference;
	}

	/**
	 * @return Returns the telex.
	 */
	public StringField getTelex()
	{
		return telex;
	}

	/**
	 * @return Returns the web_address.
	 */
	public StringField getWeb_address()
	{
		return web_address;
	}

	/**
	 * @return Returns true if the object is empty  
	 */
	public boolean isEmpty()
	{
		boolean empty = false;
		if (company_id.isNull() && abbv_name.isNull()) { empty = true; } 
		return empty;
	}
    
    /**
     * @return Returns true if a bank with this company id and abbv_name already exists in DB
     */
    public boolean isExists() throws GTPException
    {
        boolean result = false;

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try
        {       
            con = PoolBrokerService.getConnection();

            stmt = con.prepareStatement(IS_BANK_EXISTS);
            stmt.setString(1, getCompany_id().getStringValue());
            stmt.setString(2, getAbbv_name().getValue());

            rset = stmt.executeQuery();
            if (rset.next())
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            throw new GTPException("Error while retrieving details", e);
        }
        finally
        {
			Utils.closeResources(con, stmt, rset);
        }

        return result;
    }

	/**
	 * @return Returns true if the object is valid (ie company_id and abbv_name are not null)
	 */
	public boolean isValid()
	{
        return (!company_id.isNull() && !abbv_name.isNull());
	}

    
	/**
	 * @param abbv_name The abbv_name to set.
	 */
	public final void setAbbv_name(final StringField abbv_name)
	{
		this.abbv_name = abbv_name;
	}

	/**
	 * @param address_line_1 The address_line_1 to set.
	 */
	public final void setAddress_line_1(final StringField address_line_1)
	{
		this.address_line_1 = address_line_1;
	}

	/**
	 * @param address_line_2 The address_line_2 to set.
	 */
	public final void setAddress_line_2(final StringField address_line_2)
	{
		this.address_line_2 = address_line_2;
	}

	/**
	 * @param bank_id The bank_id to set.
	 */
	public final void setBank_id(final IdField bank_id)
	{
		this.bank_id = bank_id;
	}

	/**
	 * @param contact_name The contact_name to set.
	 */
	public final void setContact_name(final StringField contact_name)
	{
		this.contact_name = contact_name;
	}

	/**
	 * @param country The country to set.
	 */
	public final void setCountry(final StringField country)
	{
		this.country = country;
	}

	/**
	 * @param dom The dom to set.
	 */
	public final void setDom(final StringField dom)
	{
		this.dom = dom;
	}

	/**
	 * @param email The email to set.
	 */
	public final void setEmail(final StringField email)
	{
		this.email = email;
	}

	/**
	 * @param fax The fax to set.
	 */
	public final void setFax(final StringField fax)
	{
		this.fax = fax;
	}

	/**
	 * @param iso_code The iso_code to set.
	 */
	public final void setIso_code(final StringField iso_code)
	{
		this.iso_code = iso_code;
	}

	/**
	 * @param referenceId The bank_id to set.
	 */
	public void setKey(IdField referenceId)
	{
		setBank_id(referenceId);
	}

	/**
	 * @param name The name to set.
	 */
	public final void setName(final StringField name)
	{
		this.name = name;
	}
	
	/**
	 * @param phone The phone to set.
	 */
	public final void setPhone(final StringField phone)
	{
		this.phone = phone;
	}

	/**
	 * @param reference The reference to set.
	 */
	public final void setReference(final StringField reference)
	{
		this.reference = reference;
	}

	/**
	 * @param telex The telex to set.
	 */
	public final void setTelex(final StringField telex)
	{
		this.telex = telex;
	}

	/**
	 * @param web_address The web_address to set.
	 */
	public final void setWeb_address(final StringField web_address)
	{
		this.web_address = web_address;
	}

	/**
	 * Creates a XML document for the data
	 * @return String
	 */
	public String toExportedXML()
	{
	    StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\" encoding=\"" + DefaultResourceProvider.DEFAULT_ENCODING + "\"?>");
		xmlString.append("<static_bank>");
		xmlString.append(super.toExportedXML());
		xmlString.append("</static_bank>");
		return xmlString.toString();
	}

	/**
	 * Creates a XML document for the data
	 * @return String
	 */
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
	
		xmlString.append ("<?xml version=\"1.0\"?>");
        xmlString.append("<static_bank>");
        xmlString.append(super.toXML(language));
		xmlString.append("</static_bank>");
        
		return xmlString.toString();
	}

	/**
     * @return true, a static bank carries object data
     */
    protected boolean hasObjectData()
    {
        return true;
    }
}
