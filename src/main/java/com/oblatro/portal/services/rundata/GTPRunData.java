package com.oblatro.portal.services.rundata;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;

import org.apache.turbine.services.rundata.TurbineRunData;

/**
 * The Run data interface for GTP portal
 */
public interface GTPRunData extends TurbineRunData
{
	/** 
  	 * Returns the user's access control list related to company specific data/activity
  	 * 
  	 * @return The access control list related to company specific data/activity. 
     * @see com.oblatro.portal.security.GTPProfile
     * 
 	 */
    public GTPAccessControlList getCompanyAcl();

    /**
	 * Returns the current user as a GTPUser.
	 * 
	 * @return the current user.
	 */
    public GTPUser getGtpUser();

    /** 
   	 * Returns the user's access control list related to user specific data/activity
   	 * 
   	 * @return The access control list related to user specific data/activity. 
     * @see com.oblatro.portal.security.GTPProfile
     * 
  	 */
    public GTPAccessControlList getUserAcl();


    /** Method to set the models user account set
     * 
     * @param userAccounts the user account set.
     */
    public void setUserAccounts(UserAccountSet userAccounts);

    /**
   	 * Sets company's access control list.
     * @param companyAcl the company access control list.
     * @see com.oblatro.portal.security.GTPProfile#getCompanyAcl()
  	 */
    public void setCompanyAcl(GTPAccessControlList companyAcl);

    
    /**
   	 * Sets user specific access control list.
     * @param userAcl the user access control list.
     * @see com.oblatro.portal.security.GTPProfile#getUserAcl()
     * 
    */
	public void setUserAcl(GTPAccessControlList userAcl);
	
	
}
