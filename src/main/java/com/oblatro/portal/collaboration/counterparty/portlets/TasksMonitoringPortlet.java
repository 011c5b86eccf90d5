/*
 * Opens the transaction behind a counterparty task in view display mode. It loads the transaction
 * file named by the request parameters that OngoingTasksListPortlet puts on each row link, and
 * picks a stylesheet alias from the product and transaction type. It then renders the file through
 * ProductTool in counterparty collaboration mode.
 */
package com.oblatro.portal.collaboration.counterparty.portlets;

import com.oblatro.portal.collaboration.product.util.ProductFactory;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Hashtable;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Action portlet displaying the transactions behind counterparty tasks.
 */

public class TasksMonitoringPortlet extends ActionPortlet {

    /**
     * Opens a pending transaction in view mode for the counterparty
     * 
     * @param data the request data
     * @return the rendered transaction, or an error message
     * @throws Exception
     */
    public ElementContainer openFromCustomerPending(RunData data)
        throws Exception {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String referenceId = data.getParameters().getString("referenceid");
        String productCode = data.getParameters().getString("productcode");
        String tnxId = data.getParameters().getString("tnxid");
        String tnxType = data.getParameters().getString("tnxtype");
        StringBuilder stylesheet = new StringBuilder();

        try {

            // The collaboration factory is tried first; if that record does not exist in the
            // database, the standard product factory loads the same reference and transaction
            // instead.
            TransactionProductFile pendingFile = ProductFactory
                .newTransactionProductFile(productCode);
            pendingFile.retrieveFileFromTnx(referenceId, tnxId);

            if (!pendingFile.existsInDB()) {
                // Fall back to the standard product factory
                pendingFile = com.oblatro.portal.product.util.builder.ProductFactory
                    .newTransactionProductFile(productCode);
                pendingFile.retrieveFileFromTnx(referenceId, tnxId);
            }
            
            // The alias uses the loaded file's product code, not the request parameter. Example:
            // product ip, sub-product xyz and type 01 give
            // STYLESHEET_COLLABORATION_COUNTERPARTY_IP_XYZ_CREATE_REP_URL; type 03 gives
            // ..._IP_AMEND_REP_URL; a type other than 01, 03 or 13 gives ..._IP_URL.
            stylesheet.append("STYLESHEET_COLLABORATION_COUNTERPARTY_")
                .append(
                    pendingFile.getProduct_code().getValue().toUpperCase())
                .append("_");

            if ("01".equals(tnxType)) {
                if (("IP".equals(pendingFile.getProduct_code().getValue()
                    .toUpperCase()))
                    || ("IN".equals(pendingFile.getProduct_code().getValue()
                        .toUpperCase()))) {
                    stylesheet.append(
                        pendingFile.getSub_product_code()
                            .getValue().toUpperCase()).append("_");
                }
                stylesheet.append("CREATE_REP_");
            } else if ("03".equals(tnxType)) {
                stylesheet.append("AMEND_REP_");
            } else if ("13".equals(tnxType)) 
            {
                stylesheet.append("MESSAGE_REP_");
            }
            stylesheet.append("URL");

            // These entries go to parseToECS alongside the file and the resolved stylesheet URL.
            Hashtable dic = new Hashtable();
            dic.put("displaymode", "view");
            dic.put("collaborationmode",
                "counterparty");

            return ProductTool.parseToECS(pendingFile, data,
                URLAliasesResourceProvider.getURLFromCode(stylesheet
                    .toString()), dic);
        } catch (GTPException gtpException) {
            // Only GTPException becomes an error element; any other exception propagates to the
            // caller.
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

}
