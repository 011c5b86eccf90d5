/*
 * Implements the authentication service with reauthentication switched off. Both switches report
 * false, and the lookup, credential, screen and script methods return null. reauthenticate returns
 * an authenticated record without checking anything, so callers must cope with null results.
 */
package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;

public class NoAuthenticationService extends TurbineBaseService implements GTPAuthenticationService {
    @Override
    public String getReAuthMode(GTPUser user) {
        // Unlike the base service, which maps a blank mode to NO_REAUTH, this returns null.
        return null;
    }

    @Override
    public String getReAuthType(GTPUser user, String action, Map<String, String> reAuthConfigParams, RunData data) throws GTPException {
        // Null here, where the base service falls back to DUAL_CONTROL_ENABLED.
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(String action) {
        return false;
    }

    @Override
    public GTPAuthentication reauthenticate(RunData data, GTPUser user, Credentials credentials, String reauthType) throws AuthenticationException, GTPException {
        // No audit is written, and no user, time, type or credentials are set on the record.
        return new GTPAuthentication(true);
    }

    @Override
    public String getReauthScreenXML(RunData data) throws GTPException {
        return null;
    }

    @Override
    public Credentials getReAuthCredentials(RunData data) throws GTPException {
        return null;
    }

    @Override
    public Credentials getReAuthCredentials(RunData data, ProductFile productFile) throws GTPException {
        return null;
    }

    @Override
    public Credentials getReAuthCredentials(RunData data, TemplateFile templateFile) throws GTPException {
        return null;
    }

    @Override
    public Credentials getReAuthCredentials(RunData data, List<TransactionProductFile> tnxFileList) throws GTPException {
        return null;
    }

    @Override
    public Credentials getReAuthCredentials(RunData data, BulkObject bulkObject) throws GTPException {
        return null;
    }

    @Override
    public Map<String, String> getReAuthConfigParams(TransactionProductFile theFile, String tnxTypeCode) {
        // Null rather than a map, so a caller that adds keys must check for null first.
        return null;
    }

    @Override
    public Map<String, String> getReAuthConfigParams(TemplateFile theFile, String tnxTypeCode) {
        return null;
    }

    @Override
    public ElementContainer getReAuthSysFeaturesJSImports(RunData data) throws GTPException {
        return null;
    }
}
