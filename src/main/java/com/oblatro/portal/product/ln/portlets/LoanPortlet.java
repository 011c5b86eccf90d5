/*
 * Builds and processes loan drawdown forms. initiateDrawdown reads a facility and copies its deal,
 * name, control number and currency onto a fresh LoanFile. The product initializer service then
 * completes the file, and the form is rendered with that service's stylesheet. saveLoan and
 * submitLoan both run saveOrSubmit, which rebuilds the file from the decrypted post and holds a
 * transaction response lock while it fills and checks the file. It then saves a draft, or signs,
 * audits and saves a submission, and it frees the lock in a finally block on every path.
 */
package com.oblatro.portal.product.ln.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ln.common.Facility;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;

import java.util.HashMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loan (LN) form portlet: the page of LoanScreen, which runs the bound method of the request (its own, or that of
 * LoanListPortlet for the deals and facilities). A drawdown is opened on a facility of the facility grid, saved as a
 * draft and submitted, as the other product forms are.
 */
public class LoanPortlet extends ActionPortlet {

    /**
     * Written to only when saving or submitting fails with a GTPException; every other failure
     * reaches the user as a page message.
     */
    private static final Logger LOG = LoggerFactory.getLogger(LoanPortlet.class);

    /** Product code of the loans. */
    private static final String PRODUCT_CODE = "LN";

    /** Sub product code of a drawdown. */
    private static final String DRAWDOWN = "LNDR";

    /**
     * A new drawdown (tnxtype 01) on the facility "facilityid" of the borrower "custrefid": the loan takes the
     * facility's deal, name, control number and currency.
     *
     * @param data the parsed data.
     * @return the drawdown form
     */
    public ElementContainer initiateDrawdown(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        // The user's language selects the error text if the facility cannot be read or the form
        // cannot be built.
        String language = user.getLanguage();
        String facilityId = data.getParameters().getString("facilityid");
        LoanFile file = new LoanFile();
        try {
            Facility facility = new Facility();
            facility.retrieve(facilityId);
            file.getTnx_type_code().setValue("01");
            file.defaultValues(data, PRODUCT_CODE, DRAWDOWN);
            // The company comes from the session user, not from the request.
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            Loan loan = file.getLoan();
            loan.getSub_product_code().setValue(DRAWDOWN);
            // Entities in the posted reference are decoded before storing, so "A&amp;B" is kept as
            // "A&B".
            loan.getBorrower_reference().setValue(
                    StringEscapeUtils.unescapeHtml(data.getParameters().getString("custrefid")));
            loan.getBo_facility_id().setValue(facility.getFacility_ref().getValue());
            loan.getBo_facility_name().setValue(facility.getFacility_name().getValue());
            loan.getBo_deal_id().setValue(facility.getDeal_id().getValue());
            loan.getBo_deal_name().setValue(facility.getDeal_name().getValue());
            loan.getFcn().setValue(facility.getFacility_control_no().getValue());
            loan.getFac_cur_code().setValue(facility.getFacility_currency().getValue());
            loan.getLn_cur_code().setValue(facility.getFacility_currency().getValue());
            ProductInitializerService initService = getInitializerService();
            // Runs after every facility field is copied, so the initializer works on the filled
            // file.
            initService.initialize(data, user, file);
            HashMap dic = new HashMap();
            dic.put("option", data.getParameters().getString("option"));
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(file, data, initService.getStyleSheet(data, user, file), dic);
        } catch (GTPException gtpException) {
            return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Saves the posted loan transaction as a draft.
     *
     * @param data the parsed data.
     * @return the confirmation
     */
    public ConcreteElement saveLoan(RunData data) {
        return saveOrSubmit(data, false);
    }

    /**
     * Submits the posted loan transaction: the file is signed and, when the user's authorisation allows it, sent to
     * the bank.
     *
     * @param data the parsed data.
     * @return the confirmation
     */
    public ConcreteElement submitLoan(RunData data) {
        return saveOrSubmit(data, true);
    }

    /**
     * One path for both actions: submit true signs and sends, false stores a draft; the steps
     * before the branch are shared.
     */
    private ConcreteElement saveOrSubmit(RunData data, boolean submit) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String tnxTypeCode = data.getParameters().getString("tnxtype");
        String mode = data.getParameters().getString("mode");
        LoanFile theFile = null;
        String key = null;
        try {
            theFile = new LoanFile(Crypto.decrypt(data), language);
            // The response lock is taken before the file is changed and is given back in the
            // finally block, including when validation returns early.
            key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
            // Company id and name always come from the session user, overriding whatever the post
            // held.
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            // The posted type wins; the request parameter only fills a null one.
            if (theFile.getTnx_type_code().getValue() == null) {
                theFile.getTnx_type_code().setValue(tnxTypeCode);
            }
            // A file with no id yet gets a newly generated one; a file that has one keeps it.
            if (StringUtils.isEmpty(theFile.getTnx_id().getValue())) {
                theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            }
            try {
                GTPSecurityCheck.validateFile(data, theFile);
            } catch (GTPBusinessValidationException e) {
                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }
            if (!submit) {
                // A draft gets a security token before it is stored, and it is saved with the SAVE
                // action under an authorisation built with true.
                SecurityUtils.generateSecurityToken(theFile, data);
                theFile.saveFile(new GTPAuthorisation(true), PRODUCT_CODE, "SAVE", mode, tnxTypeCode, user);
                return new GTPMessage(data, theFile, "Y");
            }
            GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
            // The audit records A or F before saving, and the file is saved with the same
            // authorisation either way, so a refused submission is still stored.
            Audit.audit(data, authorised.isAuthorised() ? "A" : "F");
            theFile.saveFile(authorised, PRODUCT_CODE, "SUBMIT", mode, tnxTypeCode, user);
            // Three outcomes: authorised gives A, status L gives the daily transaction limit
            // message, and anything else gives F.
            if (authorised.isAuthorised()) {
                return new GTPMessage(data, theFile, "A");
            } else if (authorised.hasStatus("L")) {
                return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
            }
            return new GTPMessage(data, theFile, "F");
        } catch (TurbineSecurityException e) {
            return new GTPException(e).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (GTPBusinessValidationException e) {
            return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
        } catch (GTPException e) {
            LOG.error("The loan transaction could not be saved", e);
            return new GTPMessage(data, theFile, "E");
        } finally {
            TransactionResponseService.getTransactionService().unlockResponse(key);
        }
    }

    private static ProductInitializerService getInitializerService() {
        return (ProductInitializerService) TurbineServices.getInstance()
                .getService(ProductInitializerService.SERVICE_NAME);
    }
}
