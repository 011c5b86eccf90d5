package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;

/**
 * Abstract base processed through a FileVisitor. Because it is Serializable, every non-transient
 * field a subclass adds must also be Serializable, or serialization throws
 * NotSerializableException.
 */
public abstract class File implements Serializable
{
    /**
     * Applies the file visitor argument to this file for processing.
     * @param visitor the visitor to apply
     */
    public abstract void accept( FileVisitor visitor );

    /**
     * Deletes all the data associated with this bulk object
     * @throws GTPException
     */
    public abstract void delete() throws GTPException;

    /**
     * Retrieves and initializes this bulk object with information from the database.
     * @param refs the references set which identify this bulk object. Only the key
     *            fields need to be set in this references set.
     * @throws GTPException
     */
    public abstract void retrieveFileFromDB( BulkReferencesSet refs ) throws GTPException;

    /**
     * Saves all the data associated with this bulk object
     * @throws GTPException
     */
    public abstract void save() throws GTPException;

    /**
     * Saves all the data associated with this bulk object using the given connection
     * @param con the connection used to save this bulk object.
     * @throws GTPException
     */
    public abstract void saveBatch( Connection con, Map<String, PreparedStatement> psList) throws GTPException;

	/**
	 * Returns this bulk object XML representation. This will not retrieve any additional 
	 * details from the database.
	 * @param idLabel the ID element label in XML
	 * @return The XML String representing this object
	 */
    public abstract String toXML(final String idLabel);
}
