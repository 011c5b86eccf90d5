package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.db.ExtendableGTPUserImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * The candidate for User.
 */
public class User extends Candidate {

	public static final String USER_ID = "user_id";

	/* CONSTRUCTOR */
	/**
	 * Constructor.
	 */
	protected User() {
		super("User");
		// The user class is set directly, so no class loading can fail here.
		this.type = ExtendableGTPUserImpl.class; 
		this.instance = new ExtendableGTPUserImpl();
	}

	/**
	 * Get Aliases
	 * 
	 * @return alias: <code>String[] aliases</code> array.
	 */
	public String[] getAliases() {
		List aliases = new ArrayList(2);

		aliases.add("user");
		aliases.add("User");
		// The array is sized for the two aliases.
		return (String[]) aliases.toArray(new String[2]);
	}

	/**
	 * Get Reference
	 * 
	 * @param fieldName
	 * @return <code>ReferenceField</code> reference, always null
	 */
	public ReferenceField getReference(String fieldName) {
		// USER NEVER HAVE REFERENCES
		return null;
	}

	/**
	 * Get Translated Field Name
	 * 
	 * @param fieldName
	 * @return field name
	 */
	public String getTranslatedFieldName(String fieldName) {
		// "name" resolves to the user_id column. Every other field name passes through unchanged.
		if (fieldName.equals("name")) {
			return USER_ID;
		}
		return fieldName;
	}

	/**
	 * Has Permission
	 * 
	 * @param runData
	 * @return <code>boolean</code> hasPermission
	 */
	public boolean hasPermission(RunData runData) {
		// There is no permission check: every user may list this candidate.
		return true;
	}

	/**
	 * Update Execution Context
	 * 
	 * @param runData
	 * @param listDef
	 */
	public void updateExecutionContext(RunData runData,
			ListDef listDef) {
	}

}
