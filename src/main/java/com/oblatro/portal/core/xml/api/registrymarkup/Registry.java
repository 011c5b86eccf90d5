package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Bean for the registry element, the root of a portlet registry document. It holds one
 * portlets element.
 */
public class Registry implements java.io.Serializable {
	// ----------------/
	// - Constructors -/
	// ----------------/

	public Registry() {
		super();
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Registry()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Returns the value of field 'portlets'.
	 * 
	 * @return the value of field 'portlets'.
	 */
	public Portlets getPortlets() {
		return this._portlets;
	} // -- Portlets getPortlets()

	/**
	 * Sets the value of field 'portlets'.
	 * 
	 * @param portlets
	 *            the value of field 'portlets'.
	 */
	public void setPortlets(final Portlets portlets) {
		this._portlets = portlets;
	} // -- void setPortlets(Portlets)

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return Registry
	 */
	public static com.oblatro.portal.core.xml.api.registrymarkup.Registry unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// The cast matches the class passed to Castor; a document that does not match the registry
		// markup surfaces as MarshalException.
		return (com.oblatro.portal.core.xml.api.registrymarkup.Registry) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.oblatro.portal.core.xml.api.registrymarkup.Registry.class, reader);
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Registry
	// unmarshal(java.io.Reader)

	// -----------/
	// - Members -/
	// -----------/

	/**
	 * Stays null for a registry document without a portlets element.
	 */
	private Portlets _portlets;
}
