/*
 * Provides two request helpers for undertaking web-service endpoints, both working from the
 * request's run data. permissionCheck resolves the action code from the current screen and request
 * parameters, audits the attempt, and throws when no action is configured or the user's ACL lacks
 * the mapped permission. getTransactionSubProductCode returns the subproductcode parameter when it
 * is present; otherwise it loads the value from a stored template or transaction, chosen by
 * productcode. permissionCheck may overwrite the run data's action, and nothing else here changes
 * the run data.
 */
package com.oblatro.portal.trade.webservices.apis.services;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.PermissionNotFoundException;
import com.oblatro.portal.product.iu.common.IssuedUndertaking;
import com.oblatro.portal.product.iu.common.TemplateIssuedUndertaking;
import com.oblatro.portal.product.ru.common.ReceivedUndertaking;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UndertakingService {

    private static final Logger LOG = LoggerFactory.getLogger(UndertakingService.class);

    public void permissionCheck(final GTPRunData data) throws GTPException {

        final ParameterParser parameters = data.getParameters();

        GTPScreenDescriptor screenDescriptor = null;
        // A descriptor found for the screen and parameters replaces any action already on the run
        // data; with no descriptor, the existing action is kept and checked.
        screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), parameters);
        if (null != screenDescriptor) {
            data.setAction(screenDescriptor.getActionCode());
        }

        final String actionCode = data.getAction();

        // An action code is required: with neither a descriptor nor a preset action, the request
        // is rejected as unauthorized instead of passing unchecked.
        if (!StringUtils.isEmpty(actionCode)) {
            LOG.info("checking user access permissions to resource");
            // The attempt is audited before the permission test, and a second audit with a
            // different code is written only when the test fails, just before throwing.
            Audit.audit(data, "A");

            final String actionPermission = GTPRequestActionBinder.getPermissionFromAction(actionCode);

            final GTPUser user = (GTPUser) data.getUser();
            // The permission mapped from the action is tested against the user's ACL, scoped to
            // the user's entities; the run data's user is cast to GTPUser.
            if (!GTPSecurityCheck.hasPermission(data.getUserAcl(), actionPermission, user.getEntities())) {
                Audit.audit(data, "N");
                throw new PermissionNotFoundException("INVALID_PERMISSION");
            }
        } else {
            throw new UnauthorizedException("MISSING_ACCESS_CONFIG");
        }
    }

    public String getTransactionSubProductCode(final GTPRunData data) throws GTPException {

        String subProductCode = data.getParameters().getString("subproductcode");
        final String templateId = data.getParameters().getString("templateid");
        final String tnxId = data.getParameters().getString("tnxid");
        final String refId = data.getParameters().getString("referenceid");
        final String productCode = data.getParameters().getString("productcode");

        // Lookups run only when the parameter is null or empty, and the branches are tried in
        // order: template id with BG, then transaction id with BG, then transaction id with BR.
        // For example, productcode=BG with both templateid and tnxid set takes the template
        // branch. If no branch matches, the null or empty value is returned unchanged.
        if (StringUtils.isEmpty(subProductCode)) {
            if (!StringUtils.isEmpty(templateId) && !StringUtils.isEmpty(productCode)
                    && "BG".equals(productCode)) {
                final TemplateIssuedUndertaking template = new TemplateIssuedUndertaking();
                // The template is looked up under the current user's company id.
                template.retrieveFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);
                subProductCode = template.getSub_product_code().getStringValue();
            } else if (!StringUtils.isEmpty(tnxId) && !StringUtils.isEmpty(productCode)
                    && "BG".equals(productCode)) {
                final IssuedUndertaking issuedUndertaking = new IssuedUndertaking();
                // The reference id is passed along with the transaction id; only the transaction
                // id and product code are checked for emptiness before this lookup.
                issuedUndertaking.retrieveFromTnx(refId, tnxId);
                subProductCode = issuedUndertaking.getSub_product_code().getStringValue();
            } else if (!StringUtils.isEmpty(tnxId) && !StringUtils.isEmpty(productCode)
                    && "BR".equals(productCode)) {
                final ReceivedUndertaking receivedUndertaking = new ReceivedUndertaking();
                receivedUndertaking.retrieveFromTnx(refId, tnxId);
                subProductCode = receivedUndertaking.getSub_product_code().getStringValue();
            }
        }

        return subProductCode;
    }

}
