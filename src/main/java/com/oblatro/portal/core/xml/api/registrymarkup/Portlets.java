package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Bean for the portlets element of the portlet registry: the list of registry entries.
 */
public class Portlets implements java.io.Serializable {
	// ----------------/
	// - Constructors -/
	// ----------------/

	public Portlets() {
		super();
		// Created here so addEntry and getEntry work on a new Portlets; no entry gives a zero-length
		// array.
		this._entryList = new java.util.Vector();
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Portlets()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method addEntry.
	 * 
	 * @param vEntry
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addEntry(final Entry vEntry) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end, so entries keep document order.
		this._entryList.addElement(vEntry);
	} // -- void addEntry(Entry)

	/**
	 * Method getEntry.
	 * 
	 * @return Entry
	 */
	public Entry[] getEntry() {
		// Only the array is new. The Entry objects are shared with this Portlets.
		final int size = this._entryList.size();
		final Entry[] mArray = new Entry[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Entry) this._entryList.elementAt(index);
		}
		return mArray;
	} // -- Entry[] getEntry()

	// -----------/
	// - Members -/
	// -----------/

	private java.util.Vector _entryList;
}
