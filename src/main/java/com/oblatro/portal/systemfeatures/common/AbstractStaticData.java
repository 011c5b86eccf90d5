package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * this class extends BulkObject.
 * It provides the object rules such as create, load or delete for static data.
 *
 */
public abstract class AbstractStaticData extends BulkObject
{

	// fields of table GTP_FEATURES and GTP_MASTER_OBJECTDATA if the static feature needed to insert into GTP_MASTER_OBJECTDATA.
	public StringField brch_code = new StringField();
    public IdField company_id = new IdField();
    
	private HashMap presentationFields;
	public StringField  entity = new StringField(35);
	/**
	 * Constructor. <br>
	 */
	public AbstractStaticData()
	{		
		super();
		presentationFields = new HashMap();
	}

	/**
	 * This method is called when creating a new record for the first time<br>
	 * this include assigning default value to attributes
	 * @param data RunData object
	 * @throws GTPException
	 */
	public  void defaultValue(RunData data) throws GTPException
	{

		// set default value for branch code and company id
		getBrch_code().setValue("00001");
		// The company comes from the session user, so data.getUser() must be a GTPUser or a
		// ClassCastException is thrown.
		getCompany_id().setValue(((GTPUser)data.getUser()).getCompanyId());
		// The key is generated only when null, so a key already set before this call is kept.
		if (getKey().isNull())
		{
			getKey().setValue(generateId());
		}
	}

    public void deleteStaticData() throws GTPException
    {
        // Deletion runs in its own transaction. A GTPException is rethrown unchanged after
        // rollback, and any other exception is wrapped in a new GTPException.
        try {
            PoolBrokerService.beginTransaction();
            deletePrevious();
            PoolBrokerService.commitTransaction();
        } catch (GTPException e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch(Exception ee) {
            	new GTPException(
            			null,
            			"Delete Static Data, Unable to Rollback Transaction:" + this.getKey(),
            			ee);
            }
            // A failed rollback does not replace the original exception; the caller always
            // receives the error from the delete itself.
            throw e;
        } catch(Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch(Exception ee) {
            	new GTPException(
            			null,
            			"Delete Static Data, Unable to Rollback Transaction:" + this.getKey(),
            			ee);
            }
            throw new GTPException(
        			null,
        			"Delete Static Data",
        			e);
        }
    }

    /**
     * Get the branch code field
     * @return branch code field
     */
	public StringField getBrch_code() {
		return brch_code;
	}
    /**
     * Get the company ID field
     * @return company ID field
     */
	public IdField getCompany_id() {
		return company_id;
	}

	/**
	 * get the entity to which the trade belong
	 * @return entity
	 */
	public StringField getEntity()
	{
		return this.entity;
	}
	
	/**
	 * Get the definition of the static data object id / key
	 * @return the key field
	 */
	public abstract IdField getKey();

	/**
	 * return The table name of the object data in the database
	 * @return The table name of the object data in the database
	 */
	public String getObjectDataTableName()
	{
		// The method is not final, so a subclass can point its object data at another table.
		return "GTP_MASTER_OBJECTDATA";
	}

	/**
	 * Return the presentation fields
	 * @return Presentation fields
	 */
    public Map getPresentationFields() {
        // This returns the live map, so entries added by callers are written out by toXML.
        return presentationFields;
    }
	
	/**
	 * Initialize the fields of this object according to the table
	 * @param keys Key used in where clause to retrieve data from the database table
	 */
	public final void initialize( Map keys ) throws GTPException
	{
		retrieveFromDB(getReferences(keys));
		
	}

	/**
	 * Method to write the CRF content into the ECS structure
	 * @param data RunData object
	 * @param stylesheetURL Stylesheet use to build the HTML page from the XML
	 * @return ElementContainer composed the html code of the page
	 * @throws GTPException
	 */
	public ElementContainer parseToECS(RunData data, String stylesheetURL) throws GTPException
	{
		return parseToECS(data, stylesheetURL, null);
	}

	/**
	 * Method to write the CRF content into the ECS structure
	 * @param data RunData object
	 * @param stylesheetURL Stylesheet use to build the HTML page from the XML
	 * @param dic Parameters passed to the stylesheet
	 * @return ElementContainer composed the html code of the page
	 * @throws GTPException
	 */
	public ElementContainer parseToECS(
		RunData data,
		String stylesheetURL,
		Map dic)
		throws GTPException
		{
		try {
			XSLTService xslt = (XSLTService)TurbineServices.getInstance().getService("XSLTService");

			// When the caller passes a map, the three entries below are added to that same map and
			// remain there after the call. With the default Hashtable, a null screen or token
			// throws NullPointerException, which is then reported as a build form error.
			Map adic = dic != null ? dic : new Hashtable();
			adic.put("nextscreen", data.getScreen());
			adic.put("rundata", data);
			adic.put("token", SecurityUtils.generateSecurityToken(data));
			String content = xslt.transform(new StreamSource(new StringReader(this.toXML(((GTPUser)data.getUser()).getLanguage()))), PortalResources.getResource(stylesheetURL), adic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			// The error message carries the whole XML of the object when it can be built, so the
			// failing data can be seen in the trace.
			throw new GTPException(data, "Build Form Error, " + toXMLForErrorMessage(data), e);
		}
	}
    // helper: generates Id if not present
    public void populateId() throws GTPException {
        // This follows the same rule as save and defaultValue: an existing key is never
        // overwritten.
        if (getKey().isNull())
            getKey().setValue(generateId());
    }

    /**
     * Set the id of the GTPFeature to retrieve. 
     * Retrieve the GTPFeature into the Java Class field.
     * @param featureId id of the feature to retrieve
     * @throws GTPException
     */
    public final void retrieve(final String featureId) throws GTPException
    {
        
        // Test whether featuresId refer to a number. If not, throw the exception.
        try
        {
            // This is only a format check and the parsed value is discarded. Null, "12a" and
            // values outside the int range such as "99999999999" are all rejected here before any
            // database access.
            new Integer(Integer.parseInt(featureId));
        }
        catch (Exception e)
        {
            throw new GTPException("AbstractStaticData, featuresid: " + featureId + " is not a number.");            
        }        
                
        BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        // The first key receives the feature id.
        String fieldName = (String)getKeys().get(0);
        bulkreferenceSet.add(new BulkReference(fieldName, featureId));
        
        retrieveFromDB(bulkreferenceSet);
        
    }
    
      
    /**
     * Save data into database<br>
     * Conditions are : Only the key field needs to be not null
     * @throws GTPException
     */
    public final void save() throws GTPException
    {
        try {
            // The id is assigned before the transaction begins, so it stays on the object even
            // when the save is rolled back.
            if (getKey().isNull())
                getKey().setValue(generateId());

            PoolBrokerService.beginTransaction();
            saveIntoDB();
            PoolBrokerService.commitTransaction();
        } catch (GTPException e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch(Exception ee) {
            	new GTPException(
            			null,
            			"Save Static Data, Unable to Rollback Transaction",
            			ee);
            }
            throw e;
        } catch(Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch(Exception ee) {
            	new GTPException(
            			null,
            			"Save Static Data, Unable to Rollback Transaction",
            			ee);
            }
            // Non-GTP failures, including runtime ones, are wrapped so that callers only have to
            // handle GTPException.
            throw new GTPException(
        			null,
        			"Save Static Data",
        			e);
        }
    }
    /**
     * Sets the branch code field
     * @param branchCode Branch code value
     */
	public void setBrch_code(StringField branchCode) {
		brch_code = branchCode;
	}
    /**
     * Set the company ID field
     * @param id Company ID value
     */
	public void setCompany_id(IdField id) {
		company_id = id;
	}
	
	/**
	 * set the entity to which the trade belong.
	 * @param entity
	 */
	public void setEntity(StringField entity)
	{
		this.entity = entity;
	}
	
	/**
	 * Set the definition of the static data object id / key
	 * @param featureId the key field
	 */
    public abstract void setKey(IdField featureId);
    
	/**
	 * dump the data in XML format<br>
	 * @param language
	 * @return xml represention of the object
	 */
	public String toXML(String language)
	{
        // Presentation fields are appended after the object's own XML, one element per map entry
        // with the map key as tag name, for example <label>text</label>. HashMap gives no fixed
        // order between entries.
        StringBuilder xmlResult = new StringBuilder(super.toXML(language));
        if (presentationFields != null) {
            final Iterator ite = presentationFields.keySet().iterator();
            String name;
            Object o;
            while (ite.hasNext()) {
                name = (String)ite.next();
                o    = presentationFields.get(name);
                xmlResult.append("<").append(name).append(">");
                if (o instanceof BulkField) {
                    xmlResult.append(((BulkField)o).toXML(language));
                } else {
                    // A null map value throws NullPointerException here.
                    xmlResult.append(o.toString());
                }
                xmlResult.append("</").append(name).append(">");
            }
        }
        
        return xmlResult.toString();	  
	}
	/**
	 * generates sequence ID
	 * @return value of sequence
	 */
	private final Integer generateId() throws GTPException
	{
		try 
		{
			// Every static data subclass draws its ids from this one sequence.
			return new Integer(Utils.getNextId( "GTP_FEATURES_SEQ" ));
		}catch(Exception e) 
		{
			throw new GTPException(null, "AbstractStaticData.generateId",e);
		}
	}
}
