package com.oblatro.portal.product.common;

import com.oblatro.portal.common.tracer.GTPException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;

public class ErrorSet extends TreeSet<ProductError>
{

	public ErrorSet()
    {
        super();
    }

    public void deletePrevious() throws GTPException
    {
        for(ProductError error : this) 
        {
        }
    }
    
    /**
     * retrieve file from DB
     * @param refId
     * @param tnxId
     * @throws GTPException
     */
    public void retrieveFileFromDB(final String refId, final String tnxId) throws GTPException
    {
        
    }

    public void saveIntoBatch(Connection con,Map<String, PreparedStatement> psMap) throws GTPException 
    {
    	for(ProductError myFile : this) 
        {
            myFile.saveIntoBatch(con, psMap);
        }
    }
    
    public void saveIntoDB() throws GTPException 
    {
        for(ProductError myFile : this) 
        {
            myFile.saveIntoDB();
        }
    }
    
    public String toExportedXML() 
    {
        StringBuilder sb = new StringBuilder();
        
		for (ProductError currentError : this)
		{
			sb.append(currentError.toExportedXML());
		}
		
        return sb.toString();
    }
    
    /**
     * Convert an error set to JSON format
     * @param language The language to use
     * @return A json array containing the error
     */
    public JSONArray toJSON(final String language) {
    	final JSONArray result = new JSONArray();
    	
    	for(final ProductError currentError:this) {
			result.put(currentError.toJSON(language));
		}
    	
    	return result;
    }
    
    public String toXML(String language) 
    {
        StringBuilder sb = new StringBuilder();
        
		for (ProductError currentError : this)
			sb.append(currentError.toXML(language));
        
        return sb.toString();
    }
    
}
