package com.oblatro.portal.cash.interfaces.outgoing;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.AccountSet;
import com.oblatro.portal.interfaces.incoming.Company;
import com.oblatro.portal.interfaces.incoming.CompanyFile;
import com.oblatro.portal.interfaces.incoming.User;
import com.oblatro.portal.product.util.PortalStaticDataXMLUtility;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base filter printing user data for the MultiBank Hub system.
 * Each user is exported as XML and fired with its own output file name.
 */
public abstract class MHUBPrintoutFilter extends AbstractObjectProducer
		implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory.getLogger(MHUBPrintoutFilter.class);
    
    /**
     * The ID is taken from the login filter class, so every printout filter reports the same ID.
     */
    protected static final String INTERFACE_COMPONENT_ID = MHUBLoginPrintoutFilter.class
            .getName();

    /**
     * The property holding the directory where to store the file.
     */
    protected static final String DIRECTORY_PROPERTY = "directory";
    /**
     * Property containig failsafe directory.
     */
    protected static final String FAILSAFE_PROPERTY = "failsafe";
    /**
     * The property containing the XSL stylesheet name.
     */
    protected static final String STYLESHEET_PROPERTY = "xslname";
    /**
     * The environment property containing the printed file name.
     */
    protected static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
    
    /**
     * Environment entry holding the owning bank abbreviated name.
     */
    protected static final String BANK = "bank";
    /**
     * The configured directory for printing XML sources.
     */
    protected String directory;
    /**
     * Configured failsafe (protected dir) directory.
     */
    protected String failsafe;

    /**
     * {@inheritDoc}
     */
    public void init() {
        failsafe = getConfiguration().getProperty(FAILSAFE_PROPERTY);
    }
    
    /**
     * {@inheritDoc}
     */
    public String getID() {
        return INTERFACE_COMPONENT_ID;
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
     */
    public abstract void handle(Object object) throws InterfaceException;

    /** 
     * Contains the common logic ; concrete classes must only set the value of the style sheet and
     * of the output file name for this filter.
     * 
     * @param stylesheet to apply to the object
     * @param object the object to fire
     * @param mode appended to the output file name (pwd, login or resetpwd)
     * @throws InterfaceException in case of error during component call
     */
	public void handle(String stylesheet, Object object, String mode) throws InterfaceException {		
        try {
			// A map prints only what sits under USER, either one GTPUser or an array of them. A
			// missing key or any other value type prints nothing and logs nothing.
			if (object instanceof HashMap) {
			    HashMap map = (HashMap) object;
			    Object objUser = map.get("USER");
			    
			    if (objUser != null) {
			        if (objUser instanceof GTPUser[]) {
	                	GTPUser[] users = (GTPUser[]) objUser; 
	                    for (int i=0;i<users.length;i++) {
	                    	fireForUser(users[i], stylesheet, mode);
	                    }
	                    return;
	                }
	                if (objUser instanceof GTPUser){
	                	fireForUser((GTPUser) objUser,stylesheet, mode);
	                }                            
			    }
			} else if ((object instanceof AccountSet) ||
			        (object instanceof Company)) {
			    // Nothing is printed for account sets and companies
			    
			} else if (object instanceof User) {
			    User user = (User) object;
			    com.oblatro.portal.security.GTPUser currentUser = user.getCustomerUser();
			    fireForUser(currentUser, stylesheet, mode);
			    
			} else if (object instanceof CompanyFile) {
				// Users are printed in list order; an empty list prints nothing.
				for(User user : ((CompanyFile)object).getUserList()){
					com.oblatro.portal.security.GTPUser currentUser = user.getCustomerUser();
					fireForUser(currentUser, stylesheet, mode);
				}
			} else {
				// An unsupported type is only logged, not thrown, so the caller carries on.
				String msg = new StringBuilder("Wrong component call. The object: ")
                .append(object)
                .append(" must be one of those:\n")
                .append("\tA HashMap containing a GTPUser or GTPUser[] in the USER key\n")
                .append("\tA CompanyFile object containing users in the UserList attribute\n")
                .append("\tA User (incoming interfaces) object.\n")
                .append("Its currrent type is: ")
                .append(object.getClass().getName())
                .toString();
	             LOG.error(msg);
			}
        } catch (Exception e) {
            // Any failure, including one for a later user in an array, is wrapped and rethrown.
            // Users fired before the failure stay fired.
            String msg = new StringBuilder("Error during component call. The object: ")
                    .append(object)
                    .append(" must be one of those:\n")
                    .append("\tA HashMap containing a GTPUser or GTPUser[] in the USER key\n")
                    .append("\tA CompanyFile object containing users in the UserList attribute\n")
                    .append("\tA User (incoming interfaces) object.\n")
                    .append("Its currrent type is: ")
                    .append(object.getClass().getName())
                    .toString();
            LOG.error(msg,e);
            throw new InterfaceException(msg,e);
        }

	}
	
	private void setBankNameInEnvironment(com.oblatro.portal.security.GTPUser currentUser) throws InterfaceException{
		// The bank is looked up only while the entry is absent. Once it is set, even to "", later
		// users handled in the same environment reuse the first user's bank.
		String currentBankNameInEnvironment = (String)getEnvironment().getEntry(BANK);
		if (currentBankNameInEnvironment == null) {
	        // the bank is the owner of the user's company
	        try {
	            // The owning bank is found through the user's company, then that company's owner
	            // id, then the owner company's abbreviated name.
	            currentBankNameInEnvironment = Utils.retrieveCompanyData(GTPSecurity.getCompany(currentUser
	                    .getCompany_abbv_name()).getOwner_id()
	                    .intValue()).getAbbv_name();
	        } catch (Exception e) {
	        	String msg = new StringBuilder("Wrong component call. Impossible to find out owning bank for user: ")
	        	.append(currentUser.getName())
	        	.toString();
	            LOG.error(msg);
	            // Only the message is passed on; the original exception is not attached.
	            throw new InterfaceException(msg);
	        }
	        // An empty string is stored instead of null so that the lookup is not repeated.
	        getEnvironment().setEntry(BANK, currentBankNameInEnvironment == null ? "" : currentBankNameInEnvironment );
	    }
	}
	
	private void fireForUser(com.oblatro.portal.security.GTPUser user, String stylesheet, String mode) throws Exception{
		// Stylesheet and file name are reset for each user, because every user overwrites the same
		// environment entries.
		getEnvironment().setEntry(STYLESHEET_PROPERTY,stylesheet);
		// E.g. failsafe "/out", user "u1", mode "pwd" gives "/out/u1-pwd.xml". An unset failsafe
		// gives "null/u1-pwd.xml".
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,new StringBuilder(String.valueOf(failsafe))
										.append("/")
										.append(user.getName())
										.append("-")
										.append(mode)
										.append(".xml")
										.toString());
		// Must run before fire so that the bank entry is present when the XML is passed
		// downstream.
		setBankNameInEnvironment(user);
        if (LOG.isDebugEnabled()) {
        		LOG.debug(new StringBuilder("Print ")
        				.append(mode)
        				.append(" requested, user: ")
        				.append(user.getName())                    				
        				.toString());
        }
		String xml = PortalStaticDataXMLUtility.toExportedXML(user);
		fire(xml);
	}

}
