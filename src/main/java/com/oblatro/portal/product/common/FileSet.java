package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The FileSet class is a set of file.<p>
 * 
 * It inherits from {@link LinkedHashSet}.<p>
 *
 */
public class FileSet <E extends File> extends LinkedHashSet<E> {

	private static final Logger LOG = LoggerFactory
            .getLogger(FileSet.class);

	/**
	 * Creates an empty set of files.
	 */
	public FileSet()
    {
        super();
    }

	/**
	 * This method deletes previous saved files<br> for this product.<p>
	 * @throws GTPException 
	 *
	 */
	public void delete() throws GTPException
    {
        for(E myFile : this) 
        {
            // call the delete method of the current file
            myFile.delete();
        }
    }
	
	/**
	 * Retrieve {@link FileSet} object from DB<br> based <br> on supplied criteria.<p> 
     * @param references set of relevent references for retrieval
	 * @param myClass an instance of this class could be either, depending on the criteria :
	 * <ul>
	 * <li><code>com.oblatro.portal.product.util.MasterProductFile</code></li>
	 * <li><code>com.oblatro.portal.product.util.TransactionProductFile</code></li>
	 * <li><code>com.oblatro.portal.product.util.TemplateFile</code></li>
	 * </ul>
	 * <br>In this class, based on the super class, we need to build a new object that extends the File Class<br> in order to get the description of the current file
	 * @param productCode the product code
     * @throws GTPException
     */
	public void retrieveFileFromDB(BulkReferencesSet references, Class myClass, String productCode) throws GTPException {
		
        if ( productCode != null )
		{
        	List<BulkReferencesSet> refsList = retrieveReferences(references, myClass, productCode);

        	for ( BulkReferencesSet refs: refsList )
        	{
        		E myFile = null;
		    	if("com.oblatro.portal.product.util.MasterProductFile".equals(myClass.getName()))
		    	{
		    		myFile = (E)ProductFactory.newMasterProductFile(productCode);
		    	} else if("com.oblatro.portal.product.util.TransactionProductFile".equals(myClass.getName()))
		    	{
		    		myFile = (E)ProductFactory.newTransactionProductFile(productCode);
		    	} else if("com.oblatro.portal.product.util.TemplateFile".equals(myClass.getName()))
		    	{
		    		myFile = (E)ProductFactory.newTemplateFile(productCode);
		    	}
		    			
		    	if(myFile == null)
		    	{
		    		throw new GTPException("Cannot identify super class type: " +
				   			  myClass.getName() + ". Should be: " +
				   			  "com.oblatro.portal.product.util.MasterProductFile" + ", " +
				   			  "com.oblatro.portal.product.util.TransactionProductFile" + " or " +
				   			  "com.oblatro.portal.product.util.TemplateFile");
		    	}
		    	
		    	myFile.retrieveFileFromDB(refs);
		    	this.add(myFile);
        	}
		}
     }	
	
	/**
     * the save method<br> 
     * saves all the <code>E object in batch mode<p>
     * databases
     * @throws GTPException
     */
    public void save() throws GTPException
    {
        int noOfFilesBatched = 0; // no of rows batched
        
        Map<String,PreparedStatement> psMap = new LinkedHashMap<String,PreparedStatement>();
        
        Connection con = null;
        
        try
        {
        	
        	con = PoolBrokerService.getConnection();
        	
        	Iterator it = this.iterator();

			while (it.hasNext()) {
				noOfFilesBatched++;
				E myFile = (E) it.next();
				// call the saveBatch method of the current file
				myFile.saveBatch(con, psMap);
				// flush the batch once the configured maximum batch size is reached
				if (noOfFilesBatched >= com.oblatro.portal.common.resources.DefaultResourceProvider.maxFTBatchSize) {
					persistPreparedStatements(psMap);
					noOfFilesBatched = 0;
				}
			}
        	
			if((noOfFilesBatched > 0) ){
				persistPreparedStatements(psMap);	
			}
			
        }
        catch(Exception e)
        {
        	LOG.error("Error while saving FileSet");
        	throw new GTPException("Error while saving FileSet", e);
        }
        finally
        {
        	closePreparedStatementsMap(psMap);
        	Utils.closeResources(con);
        }
    }
    
    /**
     * Print the object in XML format<br> from what is in memory<br> (the contents of this <code>Set). The XML declaration
	 * &lt;?xml version="1.0"?> of each element is removed before the elements are concatenated.
	 * @return String the XML
     */
    public String toXML(String language)
    {
        StringBuilder sb = new StringBuilder();
        
        for(E myFile : this) 
        {
            String myFileXML = myFile.toXML(language);
            
            // remove the <?xml version="1.0"?> from the input String.
            myFileXML = StringUtils.replace(myFileXML, "<?xml version=\"1.0\"?>", "");
            
            sb.append(myFileXML);
        }
        
        return sb.toString();
    }

    /**
	 * Closes the prepared statement Map.
	 * 
	 * @param psMap
	 *            - prepared statement map
	 */
	private void closePreparedStatementsMap(
			Map<String, PreparedStatement> psMap) {
		Iterator entries = psMap.entrySet().iterator();
		while (entries.hasNext()) {
			try {
				Map.Entry thisEntry = (Map.Entry) entries.next();
				PreparedStatement psmt = (PreparedStatement) thisEntry
						.getValue();
				psmt.close();
				psmt = null;
			} catch (SQLException e) {
				LOG.error("Error while closing Prepared Statement", e);
			}
		}
	}

	/**
	 * Executes and clears the batch of every prepared statement in the map.
	 * @param psMap
	 * @throws SQLException
	 */
	private void persistPreparedStatements(
			Map<String, PreparedStatement> psMap) throws SQLException {
		Iterator entries = psMap.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry thisEntry = (Map.Entry) entries.next();
			PreparedStatement psmt = (PreparedStatement) thisEntry.getValue();
			psmt.executeBatch();
			psmt.clearBatch();
		}
	}
	
	private List<BulkReferencesSet> retrieveReferences(BulkReferencesSet references,
			Class myClass, String productCode) throws GTPException {
		Connection con = null;
	    Statement stmt = null;
	    ResultSet rset = null;
	    
	    final StringBuilder query = new StringBuilder();
	    E myFile = null;
	    if("com.oblatro.portal.product.util.MasterProductFile".equals(myClass.getName()))
    	{
    		myFile = (E)ProductFactory.newMasterProductFile(productCode);
    	} else if("com.oblatro.portal.product.util.TransactionProductFile".equals(myClass.getName()))
    	{
    		myFile = (E)ProductFactory.newTransactionProductFile(productCode);
    	} else if("com.oblatro.portal.product.util.TemplateFile".equals(myClass.getName()))
    	{
    		myFile = (E)ProductFactory.newTemplateFile(productCode);
    	}
    			
    	if(myFile == null)
    	{
    		throw new GTPException("Cannot identify super class type: " +
		   			  myClass.getName() + ". Should be: " +
		   			  "com.oblatro.portal.product.util.MasterProductFile" + ", " +
		   			  "com.oblatro.portal.product.util.TransactionProductFile" + " or " +
		   			  "com.oblatro.portal.product.util.TemplateFile");
    	}
    	String tableName = null;
    	List keys = null;
    	if("com.oblatro.portal.product.util.MasterProductFile".equals(myClass.getName()) || 
        		"com.oblatro.portal.product.util.TransactionProductFile".equals(myClass.getName())){
	    	tableName = ((ProductFile) myFile).getProduct().getDatabaseTableName();
			keys = ((ProductFile) myFile).getProduct().getKeys();
	    } else if("com.oblatro.portal.product.util.TemplateFile".equals(myClass.getName())){
	    	tableName = ((TemplateFile) myFile).getTemplate().getDatabaseTableName();
			keys = ((TemplateFile) myFile).getTemplate().getKeys();
	    }
	    String fieldNames = StringUtils.join(keys, ',');
	    try{
	
		    query.append("select ")
		         .append(fieldNames)
		         .append(" from ")
		         .append(tableName)
		         .append(" where ");
		
		    boolean isFirst = true;
		    DBAdapter adapter = PoolBrokerService.getDBAdapter();
		    
		    Iterator ite = references.iterator();
		
		    while(ite.hasNext()) {
		
		        BulkReference ref = (BulkReference)ite.next();
		
		        if (!isFirst) {
		            query.append(" and ");
		        }
		
		        query.append(ref.toSQLCriteria(adapter));
		
		        isFirst = false;
		    }
		    
		    query.append(" order by 1");
	        
	        con = PoolBrokerService.getConnection();
	        stmt = con.createStatement();
	        rset = stmt.executeQuery(query.toString());
	        ResultSetMetaData metaData =  rset.getMetaData();
			
			
			ArrayList<BulkReferencesSet> refsList = new ArrayList<BulkReferencesSet>();
	
			while(rset.next()){
				BulkReferencesSet refs = new BulkReferencesSet();
				
				for (int i=1; i<=metaData.getColumnCount(); i++)
				{
					BulkReference ref = new BulkReference(metaData.getColumnName(i).toLowerCase());
		
					switch(metaData.getColumnType(i)) {
					    case Types.BIGINT:
					    case Types.DECIMAL:
					    case Types.DOUBLE:
					    case Types.FLOAT:
					    case Types.INTEGER:
					    case Types.NUMERIC:
					    case Types.REAL:
					    case Types.SMALLINT:
					    case Types.TINYINT:
							ref.setType("BIGDECIMAL");
							ref.setBigDecimalValue(rset.getBigDecimal(i));
							break;
		
					    case Types.CHAR:
					    case Types.VARCHAR:
							ref.setType("STRING");
							ref.setValue(rset.getString(i));
							break;
		
						case Types.DATE:
					    case Types.TIME:
					    case Types.TIMESTAMP:
							ref.setType("TIMESTAMP");
		
							ref.setTimestampValue(rset.getTimestamp(i));
							break;
							
						default:
							ref.setType("STRING");
							ref.setValue(rset.getString(i));
					}
		
					refs.add(ref);
				}
				
				refsList.add(refs);
		
			}
	        rset.close();
			return refsList;
	    } catch (Exception e) {
	        throw new GTPException(null, "FileSet.retrieveReferences - " + query ,e);
	    } finally {
	        Utils.closeResources(con, stmt, rset);
	    }
	}
}
