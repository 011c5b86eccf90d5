/*
 * Fetches the customer list and fires an XML document of legal ID numbers, with one customer
 * element per exported company. init reads an optional legal ID type filter from the component
 * configuration. process keeps only the companies whose legal ID type equals that filter, or every
 * company when the filter is null or empty. init must therefore run before handle for the filter
 * to take effect.
 */
package com.oblatro.portal.interfaces.components.ktp;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Builds the exported corporates list (XML : <customers><customer>legal_id</customer></customers>) and fires it for KTP.
 * </p>
 *
 */
public class CorporatesExportProcessor extends AbstractObjectProducer implements ObjectConsumer {
    public static Logger LOG = LoggerFactory.getLogger(CorporatesExportProcessor.class);
    public static final String ID = CorporatesExportProcessor.class.getName();
    
	private static final String LEGAL_ID_TYPE_FILTER = "legal.id.type.filter";
	
	private String legalIdTypeFilter;

    @Override
    public void init() {
    	// If the property yields null or an empty string, every company is exported.
    	legalIdTypeFilter = getConfiguration().getProperty(LEGAL_ID_TYPE_FILTER);
    }

    @Override
    public void handle(Object object) throws InterfaceException {
        try {
            process(object);
        }
        catch (InterfaceException ie) {
            throw ie;
        }
        catch (Exception e) {
            throw new InterfaceException("An error occured.", e);
        }
    }

    private void process(Object object) throws Exception {

        StringBuilder exportedCorporatesStr = new StringBuilder();
        exportedCorporatesStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        exportedCorporatesStr.append("<customers>\n");

        // No search criteria are added here; the legal ID type filter below is applied to the
        // returned companies in memory.
        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
        CompanyComparator comparator = new CompanyComparator();
        CompanySet customers = GTPSecurity.getCustomerListStatus(searchCriteriaList, comparator);

        // Add corporates to the XML content.
        Iterator<GTPCompany> customersIterator = customers.elements();
        while (customersIterator.hasNext()) {
            GTPCompany company = customersIterator.next();
            String legalIdType = company.getLegalIdType();
        	// The comparison is exact and case-sensitive: with the filter "X", a company of type
        	// "X" is exported, while one of type "x" or with no type is skipped.
        	boolean isCompanyToBeExported = StringUtils.isEmpty(legalIdTypeFilter) || (!StringUtils.isEmpty(legalIdTypeFilter) && legalIdTypeFilter.equals(legalIdType));
        	if (isCompanyToBeExported) {
        		exportedCorporatesStr.append("<customer>").append(company.getLegalIdNo()).append("</customer>\n");	
        	}            
        }
        exportedCorporatesStr.append("</customers>\n");
        // The document is fired only after every company has been checked; an exception partway
        // through the loop is wrapped by handle and nothing is fired.
        fire(exportedCorporatesStr.toString());
    }
}
