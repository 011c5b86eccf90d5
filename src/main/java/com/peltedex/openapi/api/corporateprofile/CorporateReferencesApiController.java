/*
 * Serves the corporate references endpoint. It copies the two optional query values into the
 * shared portal run data, has the reference service validate them, and then fetches the linked
 * references from that same run data. A result that comes back is always returned with status 200,
 * and failures surface as the declared exceptions.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.model.corporateprofile.References;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class CorporateReferencesApiController implements CorporateReferencesApi {

    @Autowired
    OpenApiRunData openAPIRunData;
    
    @Autowired
    CorporateReferenceService corporateReferenceServive;

    @Override
    public ResponseEntity<References> getCorporateReferences(@ApiParam(value = "The unique name of the entity") @Valid @RequestParam(value = "EntityShortName", required = false) String entityShortName
    		,@ApiParam(value = "The unique name of the bank") @Valid @RequestParam(value = "BankShortName", required = false) String bankShortName)
            throws DataBackendException, UnknownEntityException, CompanyNotFoundException, TurbineException, GTPException {
        // Parameters are added to the run data without clearing it first, so the service sees them
        // next to whatever the run data already holds.
        GTPRunData data = openAPIRunData.getGtpRundata();
        data.getParameters().add("EntityShortName", entityShortName);       
        data.getParameters().add("BankShortName", bankShortName);
         // Validation runs before the fetch, so a rejected combination throws before any lookup.
         // The fetch receives only the run data, not the raw arguments, so it depends on the two
         // adds above.
         corporateReferenceServive.validateInputParams(data,entityShortName,bankShortName);
        References references = corporateReferenceServive.fetchLinkedCustomerReferences(data);
 
        return new ResponseEntity<References>(references,HttpStatus.OK);
    }
}
