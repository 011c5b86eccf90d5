/*
 * Runs a named interface bundle over the transaction product file held in the run data's template
 * info, with the user set in the bundle's environment.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.stereotype.Component;

@Component
public class SendCommunication {

    /**
     * An unknown bundle name, for which getBundle returns null, does nothing; otherwise the
     * "__interface_data_source" temp must hold a TransactionProductFile for the cast to succeed,
     * and the environment's "user" entry is set to Interfaces.clone(user) before the bundle runs.
     */
    public void sendEmailNotification(GTPUser user , GTPRunData rundata, String bundle) throws UnknownEntityException, GTPException, InterfaceException{
        Bundle bundleName = Interfaces.getBundle(bundle);

        if (bundleName != null) {
            final TransactionProductFile tnx = (TransactionProductFile) rundata.getTemplateInfo().getTemp("__interface_data_source");
            bundleName.getEnvironment().setEntry("user", Interfaces.clone(user));
            bundleName.run(tnx);
            
        }
     }
}
