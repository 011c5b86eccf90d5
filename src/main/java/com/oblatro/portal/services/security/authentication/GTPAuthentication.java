package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Hashtable;

import org.apache.turbine.util.RunData;

/**
 * represents an authentication process
 */
public class GTPAuthentication implements Auditable {

	//-------------------------------------------------------------------------
	// Member variables
	//-------------------------------------------------------------------------
	
	/**
	 * whether the user is authenticated
	 */
    private boolean       authenticated = false;

    /**
     * date and time of the authentication
     */
    private Timestamp     authenticatedTimestamp = null;

    /**
     * the user id of the user authenticated
     */
    private int           authenticatedUserId = 0;

	/**
	 * the message resulting from the authentication
	 * (in particular if the authentication failed, and the reason of the failure)
	 */
	private String message;
	
	/**
	 * the request user authenticated
	 */
	private GTPUser user = null;

	/**
	 * the Credentials used for authentication
	 */
	private Credentials credentials = new Credentials(new Hashtable<String, String>());
	
	/**
	 * the reauth type used
	 */
	private String reAuthType = null;
	
	//-------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------

	/**
	 * @param authenticated whether the user could be authenticated
	 */
	public GTPAuthentication(final boolean authenticated) {
		// Other fields keep their defaults: null user, timestamp and reauth type, user id 0, empty
		// credentials.
		this.authenticated = authenticated;
	}

	/**
	 * @param authenticated whether the user could be authenticated
	 * @param message message resulting from the authentication process
	 */
	public GTPAuthentication(final boolean authenticated,
			final String message) {
		this.authenticated = authenticated;
		this.message = message;
	}
	
	//-------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------

  
    public String getAuditItem_Id1() {
        // Both audit ids are the same fixed value for every instance.
        return "REAUTHENTICATION";
    }
    
	public String getAuditItem_Id2() {
		return "REAUTHENTICATION";
	}
	
    /* (non-Javadoc)
     * @see com.oblatro.portal.common.tracer.Auditable#getAuditProduct_code()
     */
    public String getAuditProduct_code() {
        // No product code is recorded for these audit entries.
        return null;
    }
    
	/**
     * @param data
     * @return the audit text: user, date and time, reauthentication type
     */
    public String getAuditText(final RunData data) {
		final StringBuilder auditText = new StringBuilder();
		if(this.user != null) {
			// The label becomes "USER NAME: ", for example "USER NAME: jdoe/BANK1"; the line is
			// skipped when no user is set.
			auditText.append("User Name: ".toUpperCase() + this.user.getName() + "/" + this.user.getCompany_abbv_name());
		}
		// The newline is added even when the user line was skipped, so the text always has three
		// lines.
		auditText.append("\n");
		// Prints "null" when the timestamp was never set.
		auditText.append("Date and Time: ".toUpperCase() + this.authenticatedTimestamp);
		auditText.append("\n");
		String reauthTypeStr = this.reAuthType;
		// A null or empty reauth type is shown as "NO REAUTH" so the audit line never ends blank.
		if(reauthTypeStr == null || "".equals(reauthTypeStr)){
			reauthTypeStr = "NO REAUTH";
		}
		auditText.append("ReAuthentication Type: ".toUpperCase() + reauthTypeStr);
		auditText.append("\n");
		return auditText.toString();
    }
    
    /************** AUDITABLE *****************/
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.common.tracer.Auditable#getAuditType()
     */
    public String getAuditType() {
        // Fixed audit type for every reauthentication record.
        return "30";
    }

    /**
	 * @return date and time of the authentication
	 */
	public Timestamp getAuthenticatedTimestamp() {
        return this.authenticatedTimestamp;
    }

	/**
	 * @return the user id of the user authenticated
	 */
	public int getAuthenticatedUserId() {
        return this.authenticatedUserId;
    }
	
	/**
	 * @return the Credentials used for authentication
	 */
	public Credentials getCredentials() {
		return this.credentials;
	}

	/**
	 * @return message resulting from the authentication
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * @return the reauth type used
	 */
	public String getReAuthType() {
		return this.reAuthType;
	}
	
	/**
	 * @return the request user authenticated
	 */
	public GTPUser getUser() {
		return this.user;
	}

	/**
	 * @return true iff the user successfully authenticated
	 */
	public boolean isAuthenticated() {
		return this.authenticated;
	}

	/**
	 * @param authenticated
	 */
	public void setAuthenticated(final boolean authenticated) {
		this.authenticated = authenticated;
	}
	
	/**
	 * Set the authenticated timestamp
	 * 
	 * @param authenticatedTimestamp
	 */
	public void setAuthenticatedTimestamp(final Timestamp authenticatedTimestamp) {
        this.authenticatedTimestamp = authenticatedTimestamp;
    }
	
	/**
	 * Set the id of the authenticated user
	 * 
	 * @param authenticatedUserId
	 */
	public void setAuthenticatedUserId(final int authenticatedUserId) {
        this.authenticatedUserId = authenticatedUserId;
    }

    /**
	 * @param credentials the Credentials used for authentication
	 */
	public void setCredentials(final Credentials credentials) {
		// Accepts null, in which case getCredentials returns null instead of the empty default.
		this.credentials = credentials;
	}

	/**
	 * @param message
	 */
	public void setMessage(final String message) {
		this.message = message;
	}
	
	/**
	 * @param reAuthType the reauth type used
	 */
	public void setReAuthType(final String reAuthType) {
		this.reAuthType = reAuthType;
	}
	
	/**
	 * @param user the request user authenticated
	 */
	public void setUser(final GTPUser user) {
		this.user = user;
	}

}
