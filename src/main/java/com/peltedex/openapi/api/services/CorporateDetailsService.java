/*
 * Lists the customer references linked to the requesting user's company. The company is looked up
 * from the user, and each entry of its reference set is copied into a CorporateReference with the
 * reference, customer short name, description and default flag. A GTPException is only logged, and
 * whatever was collected so far is returned, so a failure yields a partial or empty list instead
 * of an error.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.corporatedetails.CorporateReference;
import com.peltedex.openapi.model.corporatedetails.References;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Component;

@Component
public class CorporateDetailsService
{

    public References getCorporateUserReference(RunData data)
    {
        GTPUser user = (GTPUser)data.getUser();
        
        References references = new References();

        List<CorporateReference> customerReferencesList = new ArrayList<>();
        try
        {
            String company = user.getCompany();
            GTPCompany comp = GTPSecurity.getCompany(company);
            CustomerReferenceSet customerReferences = GTPSecurity.getReferences(comp);
            CustomerReference reference = null;
            
            Iterator iterator = customerReferences.getListOfCustomerReferences().iterator();
            while (iterator.hasNext())
            {
                reference = (CustomerReference)iterator.next();
                CorporateReference linkedCustomerReferencesObject = new CorporateReference();
                linkedCustomerReferencesObject.setReference(reference.getReference());
                linkedCustomerReferencesObject.shortName(reference.getCustomer_abbv_name());
                linkedCustomerReferencesObject.setDescription(reference.getDescription());
                String defaultRef = reference.getDefaultReference().toString();
                // The default flag is true only for an exact "Y"; any other value, such as "N" or
                // "y", gives false.
                linkedCustomerReferencesObject.setDefaultReference(defaultRef.equals("Y"));
                customerReferencesList.add(linkedCustomerReferencesObject);
            }

        }
        catch (GTPException e)
        {
            GTPException.log("Exception = ", e);
        }
        references.addAll(customerReferencesList);
        return references;
    }

}
