package com.oblatro.portal.common.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * List of references keys used for the management of the Product Naming.
 */
public class URLListKeys {

	/** * Reference separator. */
	private static final String REFERENCE_SEPARATOR = ",";

	/** * Value separator. */
	private static final String VALUE_SEPARATOR = "_";

	/** NULL VALUE. */
	private static final String NULL_VALUE = "*";

	/**
	 * Create a java.lang.String object that contains the reference values
	 * separated with the value separator, null or empty values as NULL VALUE
	 * @param references List of references
	 * @return Reference String
	 */
	public static String buildReference(List references) {
		// Values are joined with "_" and null or empty ones are written as "*". For example ["R1",
		// null, "lc"] gives "R1_*_lc", and an empty list gives "".
		StringBuilder buffer = new StringBuilder();
		boolean isFirst = true;
		for (Iterator ite = references.iterator(); ite.hasNext();) {
			Object o = ite.next();
			if (!isFirst){
				buffer.append(VALUE_SEPARATOR);
			}
			if (o != null && !"".equals(o)){
				buffer.append(o.toString());
			}
			else{
				// StringTokenizer drops empty tokens, so without "*" the string "R1__lc" would
				// read back as two values with lc in column 1.
				buffer.append(NULL_VALUE);
			}
			isFirst = false;
		}
		return buffer.toString();
	}

	/**
	 * Retrieve if the String reference is null or not.
	 * @param reference String Reference
	 * @return True if the String Reference equals NULL VALUE*
	 */
	public static boolean isNull(String reference){
		return (NULL_VALUE.equals(reference));
	}

	/** * Values list. */
	private ArrayList keysList = null;

	/**
	 * Constructor.
	 */
	public URLListKeys() {
		this.keysList = new ArrayList();
	}

	/**
	 * Create a URLListKeys object from the references listString
	 * @param listKeys String ListKeys
	 */
	public URLListKeys(String listKeys) {
		// A null string gives an empty list.
		this.keysList = new ArrayList();
		if (listKeys == null) {
			return;
		}
		// Rows split on "," and values on "_", each trimmed, so a value containing either
		// separator does not read back as one value.
		StringTokenizer tokenizer = new StringTokenizer(listKeys,
				REFERENCE_SEPARATOR);
		while (tokenizer.hasMoreTokens()) {
			String references = tokenizer.nextToken();
			StringTokenizer productTokenizer = new StringTokenizer(references,
					VALUE_SEPARATOR);

			List array = new ArrayList();
			while (productTokenizer.hasMoreTokens()) {
				String token = productTokenizer.nextToken().trim();
				array.add(token);
			}
			this.keysList.add(array);
		}
	}

	/**
	 * Add a new List of references to the ListKeys list.
	 * @param list List of references
	 */
	public void addReference(List list) {
		// The list is copied, so later changes to the caller's list do not alter this row.
		ArrayList array = new ArrayList(list);
		this.keysList.add(array);
	}

	/**
	 * Retrieve an attribute value with the given row and columns indexes
	 * @param i row
	 * @param j column
	 * @return Value with the given row and column indexes
	 */
	public String get(int i, int j) {
		// Row columns: 0 ref id, 1 tnx id, 2 product code, 3 sub product code. Both "*" and an
		// index outside the row or list return null.
		try{
			String value = (String) ((List) this.keysList.get(i)).get(j);
			if (!NULL_VALUE.equals(value)){
				return value;
			}
			return null;
		}
		catch(IndexOutOfBoundsException e){
		}
		return null;
	}

	/**
	 * Retrieve an attribute value with the given row and  TOB value
	 * @param i row
	 * @return Value with the given row and TOB
	 */
	public String getProduct_code(int i) {
		return this.get(i, 2);
	}

	/**
	 * Retrieve an attribute value with the given row and  reference id value
	 * @param i row
	 * @return Value with the given row and reference id
	 */
	public String getRef_id(int i) {
		return this.get(i, 0);
	}

	/**
	 * Retrieve an attribute value with the given row and  SUB TOB value
	 * @param i row
	 * @return Value with the given row and SUB TOB
	 */
	public String getSub_product_code(int i) {
		return this.get(i, 3);
	}

	/**
	 * Retrieve an attribute value with the given row and  TnxId value
	 * @param i row
	 * @return Value with the given row and TnxId
	 */
	public String getTnx_id(int i) {
		return this.get(i, 1);
	}

	/**
	 * @return Size of the list references
	 */
	public int size() {
		return this.keysList.size();
	}

	/**
	 * Overrides the String format value.
	 * @return String which represents the List of keys
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		boolean isFirst = true;
		int count = 0;
		// Values read as null or empty, including "*", are written as "*". So a row
		// ["R1","*","lc"] prints "R1_*_lc", which reads back with lc in column 2.
		while (count < this.keysList.size()) {
			if (!isFirst)
				buffer.append(REFERENCE_SEPARATOR);
			buffer.append(buildReference((List) this.keysList.get(count)));
			count++;
			isFirst = false;
		}
		return buffer.toString();
	}
	
	 /**
	    * Get reference ids
	    * @return list of ref id
	    */
	   public ArrayList<String> getRefIDs(){
		   ArrayList<String> refIDS = new ArrayList<String>();
		   if (this.keysList != null){
		      for (Iterator iter = keysList.iterator(); iter.hasNext();) {
		    	  ArrayList ole = (ArrayList) iter.next();
		    	  // Unlike get, "*" is returned as is, and a row without this column throws
		    	  // IndexOutOfBoundsException.
		    	  refIDS.add((String) ole.get(0));
		      }
		   }
		   return refIDS;
	   }
	   
	   /**
	    * Get transaction ids
	    * @return list of tnx ids
	    */
	   public ArrayList<String> getTnxIDs(){
		   ArrayList<String> tnxIDs = new ArrayList<String>();
		   if (this.keysList != null){
		      for (Iterator iter = keysList.iterator(); iter.hasNext();) {
		    	  ArrayList ole = (ArrayList) iter.next();
		    	  tnxIDs.add((String) ole.get(1));
		      }
		   }
		   return tnxIDs;
	   }
}
