package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Bean for the security element of a registry entry: the roles allowed to use the entry.
 */
public class Security implements java.io.Serializable {
	// ----------------/
	// - Constructors -/
	// ----------------/

	public Security() {
		super();
		// Created here so addRole and getRole work on a new Security; no role gives a zero-length
		// array.
		this._roleList = new java.util.Vector();
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Security()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method addRole.
	 * 
	 * @param vRole
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addRole(final java.lang.String vRole) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end, so roles keep document order and duplicates are kept.
		this._roleList.addElement(vRole);
	} // -- void addRole(java.lang.String)

	/**
	 * Method getRole.
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String[] getRole() {
		final int size = this._roleList.size();
		final java.lang.String[] mArray = new java.lang.String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (java.lang.String) this._roleList.elementAt(index);
		}
		return mArray;
	} // -- java.lang.String[] getRole()

	// -----------/
	// - Members -/
	// -----------/

	private java.util.Vector _roleList;
}
