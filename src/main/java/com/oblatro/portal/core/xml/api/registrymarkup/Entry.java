package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Bean for an entry element of the portlet registry: its name, type and parent, the portlet
 * class name and URL, the application, hidden and admin flags, meta data, security and
 * parameters. The peer Entry wraps it and resolves "ref" entries against their parents.
 */
public class Entry implements java.io.Serializable {
	// ----------------/
	// - Constructors -/
	// ----------------/

	public Entry() {
		super();
		// The parameter list is created here so the add, count, enumerate and array getters never
		// meet null. The flags start as false and every other field as null.
		this._parameterList = new java.util.Vector();
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Entry()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method addParameter.
	 * 
	 * @param vParameter
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addParameter(final Parameter vParameter) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end, so parameters keep document order.
		this._parameterList.addElement(vParameter);
	} // -- void addParameter(Parameter)

	/**
	 * Method enumerateParameter.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateParameter() {
		// A live view of the list, not a copy.
		return this._parameterList.elements();
	} // -- java.util.Enumeration enumerateParameter()

	/**
	 * Returns the value of field 'application'.
	 * 
	 * @return the value of field 'application'.
	 */
	public boolean getApplication() {
		return this._application;
	} // -- boolean getApplication()

	/**
	 * Returns the value of field 'classname'.
	 * 
	 * @return the value of field 'classname'.
	 */
	public java.lang.String getClassname() {
		return this._classname;
	} // -- java.lang.String getClassname()

	/**
	 * Returns the value of field 'hidden'.
	 * 
	 * @return the value of field 'hidden'.
	 */
	public boolean getHidden() {
		return this._hidden;
	} // -- boolean getHidden()

	/**
	 * Returns the value of field 'isAdmin'.
	 * 
	 * @return the value of field 'isAdmin'.
	 */
	public boolean getIsAdmin() {
		return this._isAdmin;
	} // -- boolean getIsAdmin()

	/**
	 * Returns the value of field 'metainfo'.
	 * 
	 * @return the value of field 'metainfo'.
	 */
	public Metainfo getMetainfo() {
		return this._metainfo;
	} // -- Metainfo getMetainfo()

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return the value of field 'name'.
	 */
	public java.lang.String getName() {
		return this._name;
	} // -- java.lang.String getName()

	/**
	 * Method getParameter.
	 * 
	 * @return Parameter
	 */
	public Parameter[] getParameter() {
		// Only the array is new. The Parameter objects are shared with this Entry.
		final int size = this._parameterList.size();
		final Parameter[] mArray = new Parameter[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Parameter) this._parameterList.elementAt(index);
		}
		return mArray;
	} // -- Parameter[] getParameter()

	/**
	 * Method getParameter.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return Parameter
	 */
	public Parameter getParameter(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this._parameterList.size())) {
			throw new IndexOutOfBoundsException();
		}
		return (Parameter) this._parameterList.elementAt(index);
	} // -- Parameter getParameter(int)

	/**
	 * Method getParameterCount.
	 * 
	 * @return int
	 */
	public int getParameterCount() {
		return this._parameterList.size();
	} // -- int getParameterCount()

	/**
	 * Returns the value of field 'parent'.
	 * 
	 * @return the value of field 'parent'.
	 */
	public java.lang.String getParent() {
		return this._parent;
	} // -- java.lang.String getParent()

	/**
	 * Returns the value of field 'security'.
	 * 
	 * @return the value of field 'security'.
	 */
	public Security getSecurity() {
		return this._security;
	} // -- Security getSecurity()

	/**
	 * Returns the value of field 'type'.
	 * 
	 * @return the value of field 'type'.
	 */
	public java.lang.String getType() {
		return this._type;
	} // -- java.lang.String getType()

	/**
	 * Returns the value of field 'url'.
	 * 
	 * @return the value of field 'url'.
	 */
	public java.lang.String getUrl() {
		return this._url;
	} // -- java.lang.String getUrl()

	public void removeAllParameter() {
		this._parameterList.removeAllElements();
	} // -- void removeAllParameter()

	/**
	 * Method removeParameter.
	 * 
	 * @param index
	 * @return Parameter
	 */
	public Parameter removeParameter(final int index) {
		// Reading the element before removing it means a bad index throws and leaves the list
		// unchanged.
		final java.lang.Object obj = this._parameterList.elementAt(index);
		this._parameterList.removeElementAt(index);
		return (Parameter) obj;
	} // -- Parameter removeParameter(int)

	/**
	 * Sets the value of field 'application'.
	 * 
	 * @param application
	 *            the value of field 'application'.
	 */
	public void setApplication(final boolean application) {
		this._application = application;
	} // -- void setApplication(boolean)

	/**
	 * Sets the value of field 'classname'.
	 * 
	 * @param classname
	 *            the value of field 'classname'.
	 */
	public void setClassname(final java.lang.String classname) {
		this._classname = classname;
	} // -- void setClassname(java.lang.String)

	/**
	 * Sets the value of field 'hidden'.
	 * 
	 * @param hidden
	 *            the value of field 'hidden'.
	 */
	public void setHidden(final boolean hidden) {
		this._hidden = hidden;
	} // -- void setHidden(boolean)

	/**
	 * Sets the value of field 'isAdmin'.
	 * 
	 * @param isAdmin
	 *            the value of field 'isAdmin'.
	 */
	public void setIsAdmin(final boolean isAdmin) {
		this._isAdmin = isAdmin;
	} // -- void setIsAdmin(boolean)

	/**
	 * Sets the value of field 'metainfo'.
	 * 
	 * @param metainfo
	 *            the value of field 'metainfo'.
	 */
	public void setMetainfo(final Metainfo metainfo) {
		this._metainfo = metainfo;
	} // -- void setMetainfo(Metainfo)

	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name
	 *            the value of field 'name'.
	 */
	public void setName(final java.lang.String name) {
		this._name = name;
	} // -- void setName(java.lang.String)

	/**
	 * Method setParameter.
	 * 
	 * @param vParameter
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setParameter(final Parameter vParameter, final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this._parameterList.size())) {
			throw new IndexOutOfBoundsException();
		}
		// Replaces the element at the index and never inserts, so the list size stays the same.
		this._parameterList.setElementAt(vParameter, index);
	} // -- void setParameter(Parameter, int)

	/**
	 * Sets the value of field 'parent'.
	 * 
	 * @param parent
	 *            the value of field 'parent'.
	 */
	public void setParent(final java.lang.String parent) {
		this._parent = parent;
	} // -- void setParent(java.lang.String)

	/**
	 * Sets the value of field 'security'.
	 * 
	 * @param security
	 *            the value of field 'security'.
	 */
	public void setSecurity(final Security security) {
		this._security = security;
	} // -- void setSecurity(Security)

	/**
	 * Sets the value of field 'type'.
	 * 
	 * @param type
	 *            the value of field 'type'.
	 */
	public void setType(final java.lang.String type) {
		this._type = type;
	} // -- void setType(java.lang.String)

	/**
	 * Sets the value of field 'url'.
	 * 
	 * @param url
	 *            the value of field 'url'.
	 */
	public void setUrl(final java.lang.String url) {
		this._url = url;
	} // -- void setUrl(java.lang.String)

	// -----------/
	// - Members -/
	// -----------/

	/**
	 * Key of the entry in the portlet registry.
	 */
	private java.lang.String _name;

	/**
	 * "ref", "abstract" or "instance"; the peer entry expects it to be set.
	 */
	private java.lang.String _type;

	/**
	 * Name of the registry entry a "ref" entry takes its missing values from.
	 */
	private java.lang.String _parent;

	private boolean _application;

	private boolean _hidden;

	private boolean _isAdmin;

	private java.lang.String _classname;

	private java.lang.String _url;

	private Metainfo _metainfo;

	private Security _security;

	private java.util.Vector _parameterList;
}
