package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Bean for a parameter element: three string attributes and three repeatable lists. The lists are
 * raw Vectors, so only the add and set methods keep their element types: Integer in the two bound
 * lists, Enum in the enum list.
 */
public class Parameter implements java.io.Serializable {
	// ----------------/
	// - Constructors -/
	// ----------------/

	public Parameter() {
		super();
		// Lists are created here so that the add, count, enumerate and array getters never meet
		// null; an empty list gives a count of 0 and a zero-length array.
		this._maxInclusiveList = new java.util.Vector();
		this._minInclusiveList = new java.util.Vector();
		this._enumList = new java.util.Vector();
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Parameter()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method addEnum.
	 * 
	 * @param vEnum
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addEnum(final Enum vEnum) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end, so order is insertion order and duplicates are kept. Enum is the
		// class of this package, which takes precedence over java.lang.Enum.
		this._enumList.addElement(vEnum);
	} // -- void addEnum(Enum)

	/**
	 * Method addMaxInclusive.
	 * 
	 * @param vMaxInclusive
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addMaxInclusive(final int vMaxInclusive) throws java.lang.IndexOutOfBoundsException {
		// Stored boxed; every getter unboxes with an Integer cast, so only Integer values may
		// enter this list.
		this._maxInclusiveList.addElement(new Integer(vMaxInclusive));
	} // -- void addMaxInclusive(int)

	/**
	 * Method addMinInclusive.
	 * 
	 * @param vMinInclusive
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addMinInclusive(final int vMinInclusive) throws java.lang.IndexOutOfBoundsException {
		this._minInclusiveList.addElement(new Integer(vMinInclusive));
	} // -- void addMinInclusive(int)

	/**
	 * Method enumerateEnum.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateEnum() {
		// The Enumeration walks the live list, not a copy, so changes made while iterating show
		// through.
		return this._enumList.elements();
	} // -- java.util.Enumeration enumerateEnum()

	/**
	 * Method enumerateMaxInclusive.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateMaxInclusive() {
		return this._maxInclusiveList.elements();
	} // -- java.util.Enumeration enumerateMaxInclusive()

	/**
	 * Method enumerateMinInclusive.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateMinInclusive() {
		return this._minInclusiveList.elements();
	} // -- java.util.Enumeration enumerateMinInclusive()

	/**
	 * Returns the value of field '_enumList'.
	 * 
	 * @return the value of field 'enum'.
	 */
	public Enum[] getEnum() {
		// Builds a new array on each call; changing it leaves the list untouched.
		final int size = this._enumList.size();
		Enum[] mArray = new Enum[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Enum) this._enumList.elementAt(index);
		}
		return mArray;
	} // -- Enum[] getEnum()

	/**
	 * Method getEnum.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return Enum
	 */
	public Enum getEnum(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > this._enumList.size())) {
			throw new IndexOutOfBoundsException();
		}

		// Indexes count from zero in insertion order.
		return (Enum) this._enumList.elementAt(index);
	} // -- Enum getEnum(int)

	/**
	 * Method getEnumCount.
	 * 
	 * @return int
	 */
	public int getEnumCount() {
		return this._enumList.size();
	} // -- int getEnumCount()

	/**
	 * Returns the value of field '_maxInclusiveList'.
	 * 
	 * @return the value of field 'maxInclusive'.
	 */
	public int[] getMaxInclusive() {
		final int size = this._maxInclusiveList.size();
		final int[] mArray = new int[size];
		for (int index = 0; index < size; index++) {
			// Unboxes each element; a list holding 5 then 10 yields {5, 10}.
			mArray[index] = ((Integer) this._maxInclusiveList.elementAt(index)).intValue();
		}
		return mArray;
	} // -- int[] getMaxInclusive()

	/**
	 * Method getMaxInclusive.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return int
	 */
	public int getMaxInclusive(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > this._maxInclusiveList.size())) {
			throw new IndexOutOfBoundsException();
		}

		return ((Integer) this._maxInclusiveList.elementAt(index)).intValue();
	} // -- int getMaxInclusive(int)

	/**
	 * Method getMaxInclusiveCount.
	 * 
	 * @return int
	 */
	public int getMaxInclusiveCount() {
		return this._maxInclusiveList.size();
	} // -- int getMaxInclusiveCount()

	/**
	 * Returns the value of field '_minInclusiveList'.
	 * 
	 * @return the value of field 'minInclusive'.
	 */
	public int[] getMinInclusive() {
		final int size = this._minInclusiveList.size();
		final int[] mArray = new int[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = ((Integer) this._minInclusiveList.elementAt(index)).intValue();
		}
		return mArray;
	} // -- int[] getMinInclusive()

	/**
	 * Method getMinInclusive.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return int
	 */
	public int getMinInclusive(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > this._minInclusiveList.size())) {
			throw new IndexOutOfBoundsException();
		}

		return ((Integer) this._minInclusiveList.elementAt(index)).intValue();
	} // -- int getMinInclusive(int)

	/**
	 * Method getMinInclusiveCount.
	 * 
	 * @return int
	 */
	public int getMinInclusiveCount() {
		return this._minInclusiveList.size();
	} // -- int getMinInclusiveCount()

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return the value of field 'name'.
	 */
	public String getName() {
		return this._name;
	} // -- String getName()

	/**
	 * Returns the value of field 'type'.
	 * 
	 * @return the value of field 'type'.
	 */
	public String getType() {
		return this._type;
	} // -- String getType()

	/**
	 * Returns the value of field 'value'.
	 * 
	 * @return the value of field 'value'.
	 */
	public String getValue() {
		return this._value;
	} // -- String getValue()

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Only a ValidationException becomes false; any other runtime exception from validation
		// still propagates.
		try {
			validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Castor writes this object with the field layout given by ParameterDescriptor.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} // -- void marshal(java.io.Writer)

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 */
	public void marshal(final org.xml.sax.DocumentHandler handler) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} // -- void marshal(org.xml.sax.DocumentHandler)

	public void removeAllEnum() {
		// Empties the list in place; the Vector itself stays, so later adds still work.
		this._enumList.removeAllElements();
	} // -- void removeAllEnum()

	public void removeAllMaxInclusive() {
		this._maxInclusiveList.removeAllElements();
	} // -- void removeAllMaxInclusive()

	public void removeAllMinInclusive() {
		this._minInclusiveList.removeAllElements();
	} // -- void removeAllMinInclusive()

	/**
	 * Method removeEnum.
	 * 
	 * @param index
	 * @return Enum
	 */
	public Enum removeEnum(final int index) {
		// The element is read before removal so it can be returned. Later elements shift down by
		// one index, and an index outside the list makes the Vector throw
		// ArrayIndexOutOfBoundsException.
		final java.lang.Object obj = this._enumList.elementAt(index);
		this._enumList.removeElementAt(index);
		return (Enum) obj;
	} // -- Enum removeEnum(int)

	/**
	 * Method removeMaxInclusive.
	 * 
	 * @param index
	 * @return int
	 */
	public int removeMaxInclusive(final int index) {
		final Object obj = this._maxInclusiveList.elementAt(index);
		this._maxInclusiveList.removeElementAt(index);
		// Unboxes the removed Integer; later elements shift down as in removeEnum.
		return ((Integer) obj).intValue();
	} // -- int removeMaxInclusive(int)

	/**
	 * Method removeMinInclusive.
	 * 
	 * @param index
	 * @return int
	 */
	public int removeMinInclusive(final int index) {
		final Object obj = this._minInclusiveList.elementAt(index);
		this._minInclusiveList.removeElementAt(index);
		return ((Integer) obj).intValue();
	} // -- int removeMinInclusive(int)

	/**
	 * @param vEnum
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setEnum(final Enum vEnum, final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > this._enumList.size())) {
			throw new IndexOutOfBoundsException();
		}
		// Replaces the element at the index and never inserts, so the list size stays the same.
		this._enumList.setElementAt(vEnum, index);
	} // -- void setEnum(Enum, int)

	/**
	 * @param vMaxInclusive
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setMaxInclusive(final int vMaxInclusive, final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > this._maxInclusiveList.size())) {
			throw new IndexOutOfBoundsException();
		}
		this._maxInclusiveList
		.setElementAt(new Integer(vMaxInclusive), index);
	} // -- void setMaxInclusive(int, int)

	/**
	 * @param vMinInclusive
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setMinInclusive(final int vMinInclusive, final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > this._minInclusiveList.size())) {
			throw new IndexOutOfBoundsException();
		}
		this._minInclusiveList
		.setElementAt(new Integer(vMinInclusive), index);
	} // -- void setMinInclusive(int, int)

	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name
	 *            the value of field 'name'.
	 */
	public void setName(final String name) {
		this._name = name;
	} // -- void setName(String)

	/**
	 * Sets the value of field 'type'.
	 * 
	 * @param type
	 *            the value of field 'type'.
	 */
	public void setType(final String type) {
		this._type = type;
	} // -- void setType(String)

	/**
	 * Sets the value of field 'value'.
	 * 
	 * @param value
	 *            the value of field 'value'.
	 */
	public void setValue(final String value) {
		this._value = value;
	} // -- void setValue(String)

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return Parameter
	 */
	public static com.oblatro.portal.core.xml.api.registrymarkup.Parameter unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// The cast matches the class passed to Castor; unreadable XML surfaces as
		// MarshalException.
		return (com.oblatro.portal.core.xml.api.registrymarkup.Parameter) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.oblatro.portal.core.xml.api.registrymarkup.Parameter.class, reader);
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Parameter
	// unmarshal(java.io.Reader)

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// No validation context is passed; the rules come from ParameterDescriptor, such as the
		// required name attribute.
		new org.exolab.castor.xml.Validator().validate(this, null);
	} // -- void validate()

	// -----------/
	// - Members -/
	// -----------/

	private java.lang.String _value;

	private java.lang.String _type;

	/**
	 * Required by ParameterDescriptor; value and type may stay null.
	 */
	private java.lang.String _name;

	private java.util.Vector _maxInclusiveList;

	private java.util.Vector _minInclusiveList;

	private java.util.Vector _enumList;
}
