package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * represents credentials of a user needed to authenticate him
 */
public class Credentials {

	//-------------------------------------------------------------------------
	// Member variables
	//-------------------------------------------------------------------------

	/**
	 * all keys and values representing the credentials
	 */
	private final Map<String, String> credentials = new Hashtable<String, String>();

	//-------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------

	/**
	 * @param credentials hashtable of all keys and values representing the credentials
	 */
	public Credentials(final Hashtable<String, String> credentials) {
		// Entries are copied into this object's own table, so later changes to the argument do not
		// affect these credentials.
		final Iterator<?> ite = credentials.keySet().iterator();
		while(ite.hasNext()) {
			final String name = ite.next().toString();
			final String value = credentials.get(name);
			// Values taken from a Hashtable are never null, so this put cannot fail on a null
			// value.
			this.credentials.put(name, value);
		}
	}

	/**
	 * @param productFile product to be submitted
	 */
	public Credentials(final ProductFile productFile) {
		// Only fields whose string value is non-null become credentials.
		initCredentials(productFile.getProduct().getObjectData().getFieldsCollector());
	}

	/**
	 * @param templateFile template to be submitted
	 */
	public Credentials(final TemplateFile templateFile) {
		initCredentials(templateFile.getTemplate().getObjectData().getFieldsCollector());
	}

	//-------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------

	/**
	 * @param name name of the credential
	 * @return value of a credential
	 */
	public String getCredential(final String name) {
		// Returns null when no credential has this name.
		return credentials.get(name);
	}

	//-------------------------------------------------------------------------
	// Private methods
	//-------------------------------------------------------------------------

	/**
	 * initializes the Credentials with a list of fields
	 * 
	 * @param fields the list of fields
	 */
	private void initCredentials(final Hashtable<String, BulkField> fields) {
		final Iterator<?> ite = fields.keySet().iterator();
		while(ite.hasNext()) {
			final String name = ite.next().toString();
			final String value = fields.get(name).getStringValue();
			// Hashtable rejects null values, so fields without a string value are skipped rather
			// than stored.
			if (value != null) {
				credentials.put(name, value);
			}
		}
	}

}
