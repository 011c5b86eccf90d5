/*
 * Returns a stored logo as PNG bytes, but only to users allowed to see it; anyone else gets the
 * text "false". Access is decided by comparing the logo's company with the user's company and with
 * the owner of the user's company.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.product.common.StaticLogo;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetCustomerLogo extends AjaxAction {
    private static final Logger LOG = LoggerFactory.getLogger(GetCustomerLogo.class);

    @Override
    public void doPerform(RunData rundata) throws Exception
    {
    	
    	// The logo is loaded by its id before any access check, so the check uses the logo's own
    	// company.
    	int logoId = rundata.getParameters().getInt("logoid");

    	StaticLogo logo = new StaticLogo();
    	logo.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("logo_id", logoId+"")));
    	logo.retrieveLogoData();
    	   	
    	// only  allow those users who belongs to the same bank/customer group to access the logo.     			   
    	boolean isValid = false;
    	
        GTPUser user = (GTPUser) rundata.getUser(); 
        GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
        String userOwnerCompanyId = userCompany.getOwner_id().toString();
        String userCompanyId = userCompany.getIdAsString();
    	
        
    	GTPCompany logoCompany = GTPSecurity.getCompany(logo.getCompany_id().getValue().intValue());
    	String logoCompanyId = logoCompany.getIdAsString();
    	// Group users, any logo whose company type is "02" and logos of the user's own company
    	// pass; otherwise only customers and counterparties pass, and only for a logo of their
    	// company's owner.
    	if(GTPSecurity.isGroup(user) 
    			|| ("02".equals(logoCompany.getType()))
    			|| logoCompanyId.equals(userCompanyId))
    		isValid = true;
    	else if((GTPSecurity.isCustomer(user) || (GTPSecurity.isCounterparty(user)))
    			&& logoCompanyId.equals(userOwnerCompanyId))
    		isValid = true;
    	
    	// A logo that loads empty is refused and logged just like a denied one.
    	if(!logo.isEmpty() && isValid)
    	{
    		rundata.getResponse().setContentType("image/png");
    		byte[] result = logo.getFile_attachment().getValue();
    		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", result);
       		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "image/png");
     	}
    	else
    	{
    		LOG.error(" The user "+user.getId()+"doesnot have access to the logo "+logoId);
    		// The denied answer is the string "false" rather than bytes, and no content type is
    		// set for it.
    		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
    	}
    }
}
