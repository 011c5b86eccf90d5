/*
 * Builds the tiles of a landing page for the requesting user's company from large parameter data.
 * The lookup key combines parameter P994, the user's company id, branch "00001" and the
 * abbreviation of the bank that owns the company, and each returned row becomes one tile from
 * columns DATA_1 to DATA_6. The image path is rewritten from the debug script location to the
 * regular one only when subdomain theming is allowed and the debug mode is "PROD". A failed lookup
 * is logged and yields a shorter or empty list, yet the message is still "success".
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.response.LandingPageCustomizationDetails;
import com.oblatro.portal.webservices.apis.pojo.response.LandingPageCustomizationDetailsResponse;
import com.oblatro.portal.webservices.apis.services.LandingPageCustomizationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The Class LandingPageCustomizationRepositoryImpl.
 */
@Component
public class LandingPageCustomizationRepositoryImpl implements LandingPageCustomizationRepository {
    
	/** The landing page customization service. */
	@Autowired
	protected LandingPageCustomizationService landingPageCustomizationService;
    
    /** The Constant SUCCESS. */
    protected static final String SUCCESS = "success";
    
    /** The Constant IDENTIFIER. */
    protected static final String IDENTIFIER ="identifier";

    /** The Constant COMPANY_ID. */
    protected static final String COMPANY_ID ="companyId";

    private static final Logger LOG = LoggerFactory.getLogger(LandingPageCustomizationRepositoryImpl.class);

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.webservices.apis.repository.LandingPageCustomizationRepository#getLandingPageData(org.apache.turbine.util.RunData)
     */
    @Override
    public LandingPageCustomizationDetailsResponse getLandingPageData(final RunData runData) throws GTPException {
    	
    	LOG.info(" Entered into getLandingPageData : LandingPageCustomizationRepositoryImpl");
    	
        GTPUser user = (GTPUser) runData.getUser();
        // The company is looked up from the user's company id, and the bank is the company whose
        // id is that company's owner id.
        GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
        GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id());
        LandingPageCustomizationDetailsResponse landingPageCustomizationResponse = new LandingPageCustomizationDetailsResponse();
        List<LandingPageCustomizationDetails> landingPageCustomizationDetailList = new ArrayList<>();
        LargeParameterData authModes = null;
        LargeParameterKey key = new LargeParameterKey();
        key.setParm_id("P994");
        // Both static settings are read once per call and apply to every row.
        String debugMode = DefaultResourceProvider.DOJO_DEBUG_MODE;
        boolean subdomainLoginAllowerd = DefaultResourceProvider.DOJO_CSS_THEME_SUBDOMAIN_ALLOWED;
        
        try {
            key.setCompany_id(user.getCompanyId());
            key.setBrch_code("00001");
            key.addKey("KEY_1", bank.getAbbv_name());
            // Which stored rows count as the best match is decided inside LargeParameterData; this
            // method only maps the rows returned.
            authModes = LargeParameterData.retrieveBestMatchLargeParameterData(key);
            
            // Each map is one row keyed by column name, such as "DATA_1".
            List<Map<String, String>> result = authModes.getData();
            Iterator<Map<String, String>> ite = result.iterator();
            while (ite.hasNext()) {
                Map<String, String> obj = ite.next();
                LandingPageCustomizationDetails landingPageCustomizationDetail = new LandingPageCustomizationDetails();
                landingPageCustomizationDetail.setUrlPath(obj.get("DATA_1"));
                landingPageCustomizationDetail.setTitle(obj.get("DATA_2"));
                
                // Example: with theming allowed and debug mode "prod" the path is rewritten, since
                // the mode is compared ignoring case; with any other mode DATA_3 is used
                // unchanged.
                if (subdomainLoginAllowerd) {
                    String imagePath = obj.get("DATA_3");
                    if (debugMode.equalsIgnoreCase("PROD")) {
                        // String.replace swaps every occurrence of the debug script URL in the
                        // path, not just the first.
                        imagePath = imagePath.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL,
                                URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
                    }
                    landingPageCustomizationDetail.setImagePath(imagePath);
                } else {
                    landingPageCustomizationDetail.setImagePath(obj.get("DATA_3"));
                }
                
                landingPageCustomizationDetail.setDescription(obj.get("DATA_4"));
                landingPageCustomizationDetail.setIdentifier(obj.get("DATA_5"));
                landingPageCustomizationDetail.setAltText(obj.get("DATA_6"));
                landingPageCustomizationDetailList.add(landingPageCustomizationDetail);
            }
            
        } catch (GTPException e) {
        	// Only a GTPException is caught here; rows mapped before the failure stay in the list.
        	LOG.error("[Landing Page Data] - : unable to fetch the landing page data for the corporate ", e);
        }
        
        landingPageCustomizationResponse.setlandingPageCustomizationDetailsList(landingPageCustomizationDetailList);
        // The message is always SUCCESS, whether or not the lookup failed.
        landingPageCustomizationResponse.setMessage(SUCCESS);
        return landingPageCustomizationResponse;
    }
}
