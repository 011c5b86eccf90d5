/*
 * Keeps an in-memory list of BulkObject instances of one class and connects it to the database
 * table that class names. retrieveListOf selects the id column of the rows matching a set of named
 * references, then loads each row into a fresh instance through retrieveFromDB. initialize falls
 * back to the matching master rows, converted into transaction elements, when that query finds
 * nothing. delete removes rows by the same kind of reference predicate, while deletePrevious and
 * saveIntoDB hand off to each element in list order. The standard Collection methods act directly
 * on the internal ArrayList, and the XML methods wrap each element's output in element tags inside
 * a root tag.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.product.common.util.ElementFactory;
import com.oblatro.portal.product.common.util.MasterElementProduct;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Raw Collection: the element type is checked at run time against bulkObjectClass, not through
 * generics.
 */
public class BulkDataSet implements Collection {

	/**
	 * Creates an empty set holding instances of the given BulkObject class
	 */
	public BulkDataSet(Class bulkObjectClass){
		this.bulkObjectClass = bulkObjectClass;
	}
	
	public boolean add(Object o) {
		boolean result = false;
		// A null or an object of another class is rejected with a RuntimeException naming both
		// classes, rather than returning false.
		if (o != null && bulkObjectClass.isInstance(o)) {
			if (list.add(o)){
				result = true;
			}
			return result;
		} else {
			throw new RuntimeException("BulkDataSet, object " + (o !=null ? o.getClass().getName():" null ") + " is not an instance of " + bulkObjectClass.getName());
		}
	}

	public boolean addAll(Collection c) {
		boolean result = false;
		Iterator ite = c.iterator();
		while(ite.hasNext()){
			Object obj = ite.next();
			// Unlike add, objects of the wrong class, including null, are skipped quietly; the
			// result is true if at least one object was added.
			if (bulkObjectClass.isInstance(obj) ) {
				if ( list.add(obj)){
					result = true;
				}
			}
		}
		return result;
	}

	public void clear() {
		list.clear();
	}

	/**
	 * Add all elements of the parameter into this object
	 * 
	 * @param set
	 */
	public void completeWith(BulkDataSet set) {
		// Appends without a type check, and duplicates are kept because the backing store is an
		// ArrayList.
		Iterator ite = set.iterator();
		while(ite.hasNext()){
			list.add(ite.next());
		}
	}

	public boolean contains(Object o) {
		return list.contains(o);
	}

	public boolean containsAll(Collection c) {
		return list.containsAll(c);
	}

	public void delete(BulkReferencesSet references) throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder mdlStatement = new StringBuilder();
		List<String> bindingValues = new ArrayList<String>();
		try {
			// The instance only supplies the table name, so bulkObjectClass needs a no-argument
			// constructor that newInstance can call.
			BulkObject bulkObject = (BulkObject) bulkObjectClass.newInstance();
			String tableName = bulkObject.getDatabaseTableName();

			con = PoolBrokerService.getConnection();
			// References are joined by " and ", each as "name= ? ", with values bound in iteration
			// order; for example, ref_id then tnx_id gives "delete from T where ref_id= ? and
			// tnx_id= ? ".
			mdlStatement.append("delete from ").append(tableName).append(" where "); 
			boolean isFirst = true;
			Iterator ite = references.iterator();
			
			while(ite.hasNext()){
				if (!isFirst) {
					mdlStatement.append( " and "); 		
				}
				isFirst = false;
				BulkReference reference = (BulkReference) ite.next();
				mdlStatement.append(reference.getName()).append("= ? "); 
				bindingValues.add( reference.getValue());
			}
			
			pstmt = con.prepareStatement(mdlStatement.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindingValues);
			pstmt.executeUpdate();
		} catch (Exception e) {
			LOG.error("ERROR while deleting Bulk data set for  " + getBulkObjectClass().getName(),e);
			// The message carries the SQL text built so far, which helps identify the failing
			// predicate.
			throw new GTPException("delete Bulk Data Set - " + bulkObjectClass.getName() + "," + mdlStatement.toString(), e);
		} finally {
			// Runs on both the success and failure paths, so the pooled connection is returned
			// either way.
			Utils.closeResources(con, pstmt);
		}
	}

	public void deletePrevious() throws GTPException {
		Profiler profiler = Profiler.inst();
		// The profiler is used in the sequence start, stop, print, release under one label; the
		// same pattern appears in retrieveListOf and saveIntoDB.
		profiler.start(this.getClass(),"Bulk Data Set Delete Previous");
		Iterator ite = iterator();
		while(ite.hasNext()){
			((BulkObject) ite.next()).deletePrevious();
		}		
		profiler.stop(this.getClass(),"Bulk Data Set Delete Previous");
		profiler.print(this.getClass(),"Bulk Data Set Delete Previous", "delete: " + this.getClass().getName() + " ");
		profiler.release(this.getClass(),"Bulk Data Set Delete Previous"); 	
	}

	/**
	 * @return Returns the bulkObjectClass.
	 */
	public Class getBulkObjectClass() {
		return bulkObjectClass;
	}

	/**
	 * Init the collection wit the content of the database
	 * 
	 * If no element in database, add the element from
	 * the corresponding MasterElement table
	 * 
	 * @param referenceSet
	 * @param idName
	 * @throws GTPException 
	 */
	public final void initialize(BulkReferencesSet referenceSet, String idName) throws GTPException {
		// retrieveListOf clears the list first, so size() here counts only the rows this query
		// found.
		retrieveListOf( referenceSet, idName);
		if (this.size() == 0){
			// No element retrieve ==> Look for Master element
			referenceSet.remove ("tnx_id");
			// The tnx_id reference is dropped before the master query, so master rows are matched
			// on the remaining references only; the caller's referenceSet stays changed after this
			// method returns.
			MasterElementProduct masterElt = ElementFactory.newMasterElementProduct(bulkObjectClass);
			BulkDataSet masterSet = new BulkDataSet(masterElt.getClass());
			masterSet.retrieveListOf(referenceSet, idName);
			Iterator ite = masterSet.iterator();
			while ( ite.hasNext()){
				// Each master element is converted by ElementFactory and passed through add, so
				// the converted object must be an instance of bulkObjectClass or add throws.
				add(ElementFactory.newTnxElementProduct((MasterElementProduct)ite.next()));
			}
		}
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public Iterator iterator() {
		return list.iterator();
	}

	public boolean remove(Object o) {
		return list.remove(o);
	}

	public boolean removeAll(Collection c) {
		return list.removeAll(c);
	}

	public boolean retainAll(Collection c) {
		return list.retainAll(c);
	}

	/**
	 * Select from the table the elements that match the BulkReferences specified
	 * In parameter, the id name is set with the proper value for retrieving  
	 * 
	 * @param referenceSet
	 * @param idName
	 */
	public void retrieveListOf(BulkReferencesSet referenceSet, String idName) throws GTPException {
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(),"Bulk Data Set Retrieve");
		// Cleared before querying, so a failed retrieval also leaves the set empty.
		list.clear();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		StringBuilder query = new StringBuilder(); 
		List<String> bindingValues = new ArrayList<String>();
		BulkObject obj = null ;
		try {
			// This prototype only provides the table name; each instantiation failure closes the
			// profiler entry before it is reported as a GTPException.
			obj = (BulkObject) bulkObjectClass.newInstance();
		} catch (InstantiationException e) {
			profiler.stop(this.getClass(),"Bulk Data Set Retrieve");
			profiler.print(this.getClass(),"Bulk Data Set Retrieve", "not retrieved "  + this.getClass().getName() + " ");
			profiler.release(this.getClass(),"Bulk Data Set Retrieve");
			throw new GTPException(null, "retrieveListOf - unable to instanciate (or not BulkObject) " + bulkObjectClass.getName(),e  );
		} catch (IllegalAccessException e) {
			profiler.stop(this.getClass(),"Bulk Data Set Retrieve");
			profiler.print(this.getClass(),"Bulk Data Set Retrieve", "not retrieved "  + this.getClass().getName() + " ");
			profiler.release(this.getClass(),"Bulk Data Set Retrieve");
			throw new GTPException(null, "retrieveListOf - unable to instanciate (or not BulkObject) " + bulkObjectClass.getName(),e  );
		}
			
		String tableName = obj.getDatabaseTableName();

		// For idName "chrg_id" and references ref_id and tnx_id, the query is "select chrg_id from
		// T where ref_id = ? and tnx_id = ? order by 1", so the ids come back sorted.
		query.append("select ").append(idName).append(" from ").append(tableName).append(" where "); 
		boolean isFirst = true;
		Iterator ite = referenceSet.iterator();
		
		while(ite.hasNext()){
			if (!isFirst) {
				query.append( " and " );
			}
			BulkReference ref = (BulkReference) ite.next();
			query.append(ref.getName())
					.append( " = ?" );
			bindingValues.add(ref.getValue());
			isFirst = false;
		}
		query.append(" order by 1");
		
		List keyNames;

		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindingValues);
			rset = stmt.executeQuery();
			
			while ( rset.next() ){
								
				// A new object is created for each row, so the elements in the list are not
				// shared.
				obj = (BulkObject) bulkObjectClass.newInstance();
				keyNames = obj.getKeys();
				String id = rset.getString(1);
				// The row's id joins the references only while this row is loaded, so
				// retrieveFromDB sees the caller's predicates plus this id; it is removed again
				// below before the next row.
				referenceSet.add(new BulkReference(idName, id) );
				try {
					Iterator it = keyNames.iterator();
					while ( it.hasNext() ){
						boolean hasBulkRef = false;
						String keyName = (String) it.next();
						Iterator ite1 = referenceSet.iterator();
						while ( ite1.hasNext() ){
							BulkReference bulkRef=(BulkReference)ite1.next();
							if (keyName.equals(bulkRef.getName())) {
								hasBulkRef = true;
								it.remove();
								break;
							}
						}
						if (!hasBulkRef)
							it.remove(); 
					}
				} catch (Exception e1) {
					// Closes the profiler entry before throwing, as every exit path in this method
					// does.
					profiler.stop(this.getClass(),"Bulk Data Set Retrieve");
					profiler.print(this.getClass(),"Bulk Data Set Retrieve", "not retrieved "  + this.getClass().getName() + " ");
					profiler.release(this.getClass(),"Bulk Data Set Retrieve");
					throw new GTPException(null, "retrieveListOf - " + query + ", unable to instanciate (or not BulkObject) " + bulkObjectClass.getName(),e1  );
				} 
				// Only rows that retrieveFromDB reports as loaded are added, so the list can be
				// shorter than the id result set.
				if (obj.retrieveFromDB(referenceSet)) {
					list.add(obj);
				}
				// Without this removal, the next row would be loaded with the previous row's id as
				// well.
				referenceSet.remove(idName);			
			}
			rset.close();
			
			profiler.stop(this.getClass(),"Bulk Data Set Retrieve");
			profiler.print(this.getClass(),"Bulk Data Set Retrieve", " retrieved "  + this.getClass().getName() + " ");
			profiler.release(this.getClass(),"Bulk Data Set Retrieve");			
		} catch (Exception e2) {
			// Failures from the connection, the query or row loading are wrapped with the query
			// text.
			profiler.stop(this.getClass(),"Bulk Data Set Retrieve");
			profiler.print(this.getClass(),"Bulk Data Set Retrieve", "not retrieved "  + this.getClass().getName() + " ");
			profiler.release(this.getClass(),"Bulk Data Set Retrieve");
			throw new GTPException(null,"retrieveListOf - " + query,e2  );
		} finally {
			// The statement is closed and the connection is released in finally; errors while
			// closing are logged, not thrown, so they cannot hide the original exception.
			if (null != stmt) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}	
	}

	public void saveIntoDB() throws GTPException {
		Profiler profiler = Profiler.inst();
		// Each element saves itself in list order; if one throws, the remaining elements are not
		// saved.
		profiler.start(this.getClass(),"Bulk Data Set Delete Save");
		Iterator ite = iterator();
		while(ite.hasNext()){
			((BulkObject) ite.next()).saveIntoDB();
		}		
		profiler.stop(this.getClass(),"Bulk Data Set Delete Save");
		profiler.print(this.getClass(),"Bulk Data Set Delete Save", "save: " + this.getClass().getName() + " ");
		profiler.release(this.getClass(),"Bulk Data Set Delete Save");	
	}


	public int size() {
		return list.size();
	}

	public Object[] toArray() {
		return list.toArray();
	}

	public Object[] toArray(Object[] a) {
		return list.toArray(a);
	}

	/**
	 *  Return XML String dedicated for exportation File Data
	 * 
	 *  Return only the content of the Collection: Root Node and Element Node are parameters
	 * 
	 * @param rootNodeName
	 * @param elementNodeName
	 * @return
	 */
	public String toExportedXML(String rootNodeName, String elementNodeName){
		// An empty set gives a self-closing root such as "<charges/>"; otherwise the output has
		// the form "<charges><charge>…</charge><charge>…</charge></charges>".
		if ( list.size() == 0){
			return new StringBuilder("<").append(rootNodeName).append("/>").toString();
		} else {
			StringBuilder result = new StringBuilder(new StringBuilder("<").append(rootNodeName).append(">").toString());
			Iterator ite = list.iterator();
			while ( ite.hasNext() ){
				result.append("<").append(elementNodeName).append(">");
				result.append(((BulkObject) ite.next()).toExportedXML());
				result.append("</").append(elementNodeName).append(">");
			}
			result.append("</").append(rootNodeName).append(">");
			return result.toString();
		}
	}

	/**
	 * Produces the same structure as toExportedXML, but each element is rendered through toXML
	 * with the given language.
	 */
	public String toXML(String language,String rootNodeName, String elementNodeName){
		if ( list.size() == 0){
			return new StringBuilder("<").append(rootNodeName).append("/>").toString();
		} else {
			StringBuilder result = new StringBuilder(new StringBuilder("<").append(rootNodeName).append(">").toString());
			Iterator ite = list.iterator();
			while ( ite.hasNext() ){
				result.append("<").append(elementNodeName).append(">");
				result.append(((BulkObject) ite.next()).toXML(language));
				result.append("</").append(elementNodeName).append(">");
			}
			result.append("</").append(rootNodeName).append(">");
			return result.toString();
		}
	}

	// Classes BulkObject to be contained in this collection
	private final Class bulkObjectClass;
	// Elements of this collection
	private final ArrayList list = new ArrayList();
	private static final Logger LOG = LoggerFactory.getLogger(BulkDataSet.class);

}
