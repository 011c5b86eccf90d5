package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tools.SecurityUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.turbine.util.RunData;

/**
 * The Class PresentationData.
 * 
 * This class is used for storing the presentation fields specific to screen
 * rendering, such as the XML list of available banks.
 */

public class PresentationData implements Serializable{
	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	public static final long serialVersionUID = 500;

    private BulkObject associatedFile = null;
    
    private ProductFile associatedProductFile = null;
    
    private TemplateFile associatedtemplateFile = null;
    
    private Hashtable fieldsCollector = null;

    /**
     * Constructor of the class. Creates the field collector
     */
    public PresentationData(BulkObject mainBulkObject) 
	{
        super();
        // Each constructor sets only one associated object, and getAssociatedFile relies on that.
        fieldsCollector = new Hashtable();
        this.associatedFile = mainBulkObject;
    }
    
    /**
	 * Constructor with ProductFile
	 */
	public PresentationData(ProductFile mainAssociated)
	{
		super();
		this.fieldsCollector = new Hashtable();
		this.associatedProductFile = mainAssociated;
	}
	
	/**
	 * Constructor with TemplateFile
	 */
	public PresentationData(TemplateFile mainAssociated)
	{
		super();
		this.fieldsCollector = new Hashtable();
		this.associatedtemplateFile = mainAssociated;
	}

    /**
     * Add a field to the collector (equivalent to fieldsCollector.put(..)). Will throw exception if
     * fieldName was null.
     * 
     * @param fieldName name of the field to be added
     * @param field reference of the field to be added
     */
    public final void addField(String fieldName, BulkField field) 
	{
        // The name passed in overrides any name already on the field. A field re-added under a new
        // name also changes its own name.
        field.setName(fieldName);
        field.setOwner(getAssociatedFile());
        // A Hashtable rejects a null key or value with NullPointerException. Reusing a name
        // replaces the earlier field.
        fieldsCollector.put(fieldName, field);
    }
    
    /**
     * Returns if collector contains field specified by reference given in parameter.
     * 
     * @param field reference on the field to test
     * 
     * @return true is the field collector contains the field.
     */
    public boolean contains(BulkField field) 
	{
        return fieldsCollector.containsValue(field);
    }
    
    /**
     * Returns if collector contains field specified by its given name.
     * 
     * @param fieldName name of the field to test
     * 
     * @return true is the field collector contains the field.
     */
    public boolean contains(String fieldName) 
	{
        return fieldsCollector.containsKey(fieldName);
    }
    
    /**
     * Method that returns the associated BulkObject.
     * 
     * @return The BulkObject that corresponds to this object.
     */
    private BulkObject getAssociatedFile() 
	{
        // Checked in a fixed order: BulkObject first, then the product file's product, then the
        // template. If the constructor argument was null, the owner is null.
        BulkObject associatedObject = null;
        
        if (associatedFile != null) 
		{
			associatedObject = associatedFile;
		} 
        else if (associatedProductFile != null) 
		{
			associatedObject = associatedProductFile.getProduct();
		} 
        else if (associatedtemplateFile != null) 
		{
			associatedObject = associatedtemplateFile.getTemplate();
		}
        
        return associatedObject;
    }
    
    /**
     * Returns the corresponding field from the collector.
     * 
     * @param fieldName name of the field to get
     * 
     * @return the corresponding field
     */
    public Object getField(String fieldName) 
	{
        return fieldsCollector.get(fieldName);
    }

    /**
     *  Resets itself to initial state.
     */
    public void reset() {
        fieldsCollector.clear();
    }
    
    /**
     * Method to set fields values On a presentation Data Object, this method does nothing.
     * 
     * @param newValue the contents of the full tag reference <dollar>{data.field_name}...
     * @param data the Data Object needed to check access rights (may be null if security is check)
     */
    public void setValue(String newValue, RunData data) {
    }
    
    /**
     * Presentation data is not exported: returns an empty string.
     * 
     * @return An empty string.
     */
    public final String toExportedXML() 
	{
        // Always returns an empty string, because presentation fields are screen data and are not
        // part of the export.
        StringBuilder result = new StringBuilder();
        return result.toString();
    }
    
    /**
     * Method that returns the content of all fields registered in the collector in XML format.
     * 
     * @param language the language
     * 
     * @return The XML representation of this object as a string.
     */
    public final String toXML(String language) 
	{
        StringBuilder result = new StringBuilder();

        if (fieldsCollector != null) 
		{
            // Hashtable key order is unspecified, so the order of the elements in the output can
            // vary.
            Enumeration enu = fieldsCollector.keys();

            while (enu.hasMoreElements()) 
			{
                Object key = enu.nextElement();
                Object obj = fieldsCollector.get(key);
                
                if (obj != null) 
				{
                    // Plain String values are HTML-encoded inside a tag named after the key.
                    // Anything else must be a BulkField, which renders its own tags.
                    if (obj.getClass().getName().equals(String.class.getName())) 
					{
                        result.append("<").append(key.toString()).append(">");
                        result.append(SecurityUtils.encodeHTML(obj.toString()));
                        result.append("</").append(key.toString()).append(">");
                    } 
                    else 
                    {
						result.append(((BulkField) obj).toXML(language));
					}
                }
            }
        }
        return result.toString();
    }
}
