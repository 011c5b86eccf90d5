/*
 * Builds the HTML fragments for several loan popups: interest details, the facility outstanding
 * inquiry, the middle-office inquiry list, fee details and sublimits. Each public method reads
 * request parameters from RunData and either builds XML itself or fetches it from
 * LoanBrokerService. It runs that XML through the Turbine XSLTService with a stylesheet resolved
 * from a URL alias, or executes a ListDef loaded from the classpath. The output is wrapped in an
 * ElementContainer and, on success, gets a hidden "_token" field holding a freshly generated
 * security token. Failures are logged and returned as a localized error element from
 * GTPException.toECS instead of propagating.
 */
package com.oblatro.portal.product.ln.portlets;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.popup.portlets.GTPPopupPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.dijit.form.HiddenField;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Popup portlet whose methods each return a ready-to-insert element tree for one loan view.
 */
public class LoanInterestDetailsPopupPortlet extends GTPPopupPortlet {


    private static final Logger LOG = LoggerFactory.getLogger(LoanInterestDetailsPopupPortlet.class);

    /**
     * Message key for the localized error shown when a form-style popup fails to build.
     */
    private static final String ERROR_MSG_GLOGAL_FORM = "ERROR_MSG_GLOGAL_FORM";
    
    private static final String LOAN_DETAILS_INTEREST_DUE = "LOAN_DETAILS_INTEREST_DUE";

    /**
     * Classpath prefix for list definitions, combined as folder + name + ".xml", e.g.
     * "loan/listdef/customer/LN/inquiryLNOutstandingTransactions.xml".
     */
    public static final String LISTDEF_FOLDER = "loan/listdef/customer/LN/";
    
    /**
     * Request parameter holding the loan alias, read both by openLoanInterestDetails and by
     * prepareLoanDetails.
     */
    public static final String LOAN_ALIAS = "borefid";
    /**
     * Request parameter holding the borrower (customer) reference, used by the outstanding inquiry
     * and the sublimits lookup.
     */
    public static final String CUST_REFERENCE = "cust_reference";
    public static final String TOTALI_INTEREST_AMT = "total_interest_amount";
    public static final String CURRENCY_NODE = "currency";
    public static final String PARENT_NODE = "loan";
    /**
     * Name of the hidden field that carries the security token generated for each rendered popup.
     */
    public static final String SECURITY_TOKEN = "_token";

    /**
     * Merges the broker's interest XML with request-derived loan fields under a single <loan>
     * root, then renders it with the interest-detail stylesheet; every exception is caught here,
     * so callers receive an error element rather than an exception.
     */
    public ElementContainer getLoanInteresteDetails(String loanAlias, RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer ec = null;
            
        try {
            StringBuilder xmlResponse = new StringBuilder();

            // Built first from request parameters; these fields are appended after the broker data
            // inside the same root.
            String loanDetails = prepareLoanDetails(data);

            String loanInterestDetailsXml = LoanBrokerService.getInstance()
                    .getLoanIntrestDetails(loanAlias);

            // Takes the value of the loan tag from the broker response so it can be re-wrapped
            // together with the extra fields under one new <loan> element.
            String loanInterestDetails = Utils.extractXmlTagValue(loanInterestDetailsXml, "loan");

            // Empty parameter map: the stylesheet gets all its input from the XML document, not
            // from XSLT parameters.
            Map dic = new HashMap();
            // Resulting document shape is <loan>broker
            // content<entity>..</entity><loan_alias>..</loan_alias>...<today_date>..</today_date></loan>.
            xmlResponse.append("<loan>").append(loanInterestDetails).append(loanDetails)
                    .append("</loan>");
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_INTEREST_DETAIL_URL;
            String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(
                    new StreamSource(new StringReader(xmlResponse.toString())),
                    PortalResources.getResource(stylesheet), dic);
            // ClearElement inserts the transformed text as-is, so the HTML produced by the
            // stylesheet is not escaped again.
            ec = new ElementContainer(new ClearElement(content));

            return ec;
        } catch (Exception e) { // NOSONAR
            LOG.error("Build While Creating LoanInterest -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        }
    }


    /**
     * Renders the facility outstanding popup as an XSLT-generated header, then the token field,
     * then a list of outstanding transactions built from a ListDef.
     */
    public ElementContainer listOfOutstandingInquiry(RunData data) {

        ElementContainer ec = null;
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        try {
            // Each parameter is HTML-encoded before being concatenated into XML, so characters
            // such as < or & in a name cannot break the document structure.
            String borrowerRef = SecurityUtils.encodeHTML(data.getParameters().getString(LoanInterestDetailsPopupPortlet.CUST_REFERENCE));
            String dealName = SecurityUtils.encodeHTML(data.getParameters().getString("bo_deal_name"));
            String facilityName = SecurityUtils.encodeHTML(data.getParameters().getString("bo_facility_name"));
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_FAC_OUTSTANDING_URL;
            Map dic = new HashMap();
            StringBuilder outStandingDetailxml = new StringBuilder();
            outStandingDetailxml.append("<outStandingDetail>");

            outStandingDetailxml.append("<borrower_reference>").append(borrowerRef).append("</borrower_reference>");
            outStandingDetailxml.append("<deal_name>").append(dealName).append("</deal_name>");
            outStandingDetailxml.append("<facility_name>").append(facilityName).append("</facility_name>");

            outStandingDetailxml.append("</outStandingDetail>");
            String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(
                    new StreamSource(new StringReader(outStandingDetailxml.toString())),
                    PortalResources.getResource(stylesheet), dic);
            ec = new ElementContainer(new ClearElement(content));

            // Token is added after the header and before the list, so it sits between them in the
            // output.
            final HiddenField tokenField = new HiddenField(SECURITY_TOKEN);
            tokenField.setValue(SecurityUtils.generateSecurityToken(data));
            ec.addElement(tokenField);

            // Separate try so that a list failure yields the list-specific error key; in that case
            // the header and token already built are discarded and only the error element is
            // returned.
            try {
                final String defFileName = "inquiryLNOutstandingTransactions";
                ListDef listDef = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
                // Renders the list for on-screen viewing.
                listDef.setViewerType("screen");

                ec.addElement((ElementContainer) listDef.execute(data));
            } catch (Exception e) {
                LOG.error("GTPException: Build While Creating LoanInterest -", e);
                final GTPException gtpException = new GTPException(data, "Open Existing Outstanding List", e);
                return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
            }

            return ec;
        } catch (PortletException e) {
            LOG.error("PortletException: Build While Creating Facility Outstanding Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (GTPException e) {
            LOG.error("GTPException: Build While Creating Facility Outstanding Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (org.apache.turbine.services.InstantiationException e) {
            LOG.error("InstantiationException:Build While Creating Facility Outstanding Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (Exception e) { // NOSONAR
            LOG.error("Build While Creating Facility Outstanding Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        }
    }
    /**
     * Renders the middle-office inquiry list from its own ListDef, limited by the "list_keys"
     * request parameter and without URL columns.
     */
    public ElementContainer listOfOutstandingInquiryForMiddleOffice(RunData data) {
        try {
            final String defFileName = "middleOfficInquiryLNTransactions";            
            ElementContainer root = null;
            ListDef listDef = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            // Huge mode is switched off before execution.
            listDef.setHugeMode(false);

            // Columns flagged as URLs are dropped from the definition before it runs; removing
            // through the iterator keeps the loop valid while the collection shrinks.
            Iterator ite = listDef.getColumnsIterator();
            while (ite.hasNext()) {
                Column column = (Column) ite.next();
                if (column.isUrl()) {
                    ite.remove();
                }
            }

            // Passes the raw "list_keys" request parameter straight to the list definition.
            listDef.setListKeys(data.getParameters().getString("list_keys"));

            root = (ElementContainer) listDef.execute(data);

            // The token is attached only when execution produced a container; a null result is
            // returned unchanged.
            if (root != null) {
                final HiddenField tokenField = new HiddenField(SECURITY_TOKEN);
                tokenField.setValue(SecurityUtils.generateSecurityToken(data));
                
                root.addElement(tokenField);
            }
            return root;       
        } catch (Exception e) { // NOSONAR
            LOG.error("GTPException: Build While Creating LoanInterest -", e);
            final GTPException gtpException = new GTPException(data, "Open Existing Outstanding List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }


    /**
     * Wraps the fee detail fragment in a div with id "mainDiv", placing the token field before
     * that div in the returned container.
     */
    public ElementContainer openFeeDetails(RunData data) {
        ElementContainer root = new ElementContainer();
        GTPUser user = ((GTPUser) data.getUser());
        user.getLanguage();

        try {
            Div mainDiv = new Div();
            mainDiv.setID("mainDiv");
            // prepareFeeDetailsPopup catches its own exceptions, so its error element ends up
            // inside mainDiv and the token is still added.
            mainDiv.addElement(prepareFeeDetailsPopup(data));

            final HiddenField tokenField = new HiddenField(SECURITY_TOKEN);
            tokenField.setValue(SecurityUtils.generateSecurityToken(data));
            root.addElement(tokenField);
            root.addElement(mainDiv);
        } catch (Exception e) { // NOSONAR
            final GTPException gtpException = new GTPException(data, "Open Existing Fee Details ", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }

        return root;
    }

    /**
     * Entry point for the interest popup: reads the loan alias from the request, renders the
     * details and appends a security token, timing the work with the shared Profiler.
     */
    public ConcreteElement openLoanInterestDetails(RunData data) {
        String portletName = "LoanInterestDetailsPopupPortlet";

        Profiler profiler = Profiler.inst();
        // Profiling is keyed by this class and the portlet name string above.
        profiler.start(getClass(), portletName);

        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ParameterParser params = data.getParameters();
        String loanAlias = params.getString(LOAN_ALIAS);

        ElementContainer root = new ElementContainer();
        try {
            // getLoanInteresteDetails handles its own exceptions, so even a failed render is
            // appended here and followed by the token field.
            root.addElement(getLoanInteresteDetails(loanAlias, data));

            HiddenField tokenField = new HiddenField(SECURITY_TOKEN);
            tokenField.setValue(SecurityUtils.generateSecurityToken(data));
            root.addElement(tokenField);

        } catch (GTPException e) {
            LOG.error("GTPException: Build While Creating LoanInterest -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        }
        return root;
    }

    /**
     * Same structure as openFeeDetails: token first, then a "mainDiv" wrapping the sublimits
     * fragment, with any exception turned into a list error.
     */
    public ElementContainer openSublimitsDetails(RunData data) {
        ElementContainer root = new ElementContainer();
        GTPUser user = ((GTPUser) data.getUser());
        user.getLanguage();

        try {
            Div mainDiv = new Div();
            mainDiv.setID("mainDiv");
            mainDiv.addElement(prepareSublimitsDetails(data));

            final HiddenField tokenField = new HiddenField(SECURITY_TOKEN);
            tokenField.setValue(SecurityUtils.generateSecurityToken(data));
            root.addElement(tokenField);
            root.addElement(mainDiv);
        } catch (Exception e) { // NOSONAR
            final GTPException gtpException = new GTPException(data, "Open Existing Sublimits ", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }

        return root;
    }

    /**
     * Fetches fee XML for the facility and borrower named in the request and renders it with the
     * fee-detail stylesheet.
     */
    private ElementContainer prepareFeeDetailsPopup(RunData data) {
        ElementContainer ec = null;
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String response;
        try {
            String facilityId = data.getParameters().getString("facilityid");
            String borrowerId = data.getParameters().getString("borrowerid");
            // Broker argument order here is facility id first, then borrower id.
            response = LoanBrokerService.getInstance().getFacilityFeeDetails(facilityId, borrowerId);

            String stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_FEE_DETAIL_URL;
            Map dic = new HashMap();
            // The same two raw request values are also passed to the stylesheet as XSLT
            // parameters, since the broker response alone is the transformed document.
            dic.put("facilityid", facilityId);
            dic.put("borrowerid", borrowerId);
            String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(
                    new StreamSource(new StringReader(response)),
                    PortalResources.getResource(stylesheet), dic);
            ec = new ElementContainer(new ClearElement(content));
            return ec;
        } catch (PortletException e) {
            LOG.error("PortletException: Build While Creating Fee Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (GTPException e) {
            LOG.error("GTPException: Build While Creating Fee Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (org.apache.turbine.services.InstantiationException e) {
            LOG.error("InstantiationException:Build While Creating Fee Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (Exception e) { // NOSONAR
            LOG.error("Build While Creating Fee Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        }

    }
    
    /**
     * Builds a rootless XML fragment of HTML-encoded request values plus today's date; the caller
     * must wrap it in a root element before it forms a valid document.
     */
    private String prepareLoanDetails(RunData data) {
        
        ParameterParser params = data.getParameters();
        String entity = SecurityUtils.encodeHTML(params.getString("entity"));
        String loanAlias = SecurityUtils.encodeHTML(params.getString(LOAN_ALIAS));
        String facilityName = SecurityUtils.encodeHTML(params.getString("facilityName"));
        String dealName = SecurityUtils.encodeHTML(params.getString("dealName"));
        
        // Pattern gives day, abbreviated month name and four-digit year separated by slashes, in
        // the JVM default locale; a new instance per call is used because SimpleDateFormat is not
        // thread-safe.
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
        
        StringBuilder xmlLoanDetails = new StringBuilder();
        xmlLoanDetails.append("<entity>").append(entity).append("</entity>");
        xmlLoanDetails.append("<loan_alias>").append(loanAlias).append("</loan_alias>");
        xmlLoanDetails.append("<facility_name>").append(facilityName).append("</facility_name>");
        xmlLoanDetails.append("<deal_name>").append(dealName).append("</deal_name>");
        // Uses the server's current time and default time zone.
        xmlLoanDetails.append("<today_date>").append(dateFormat.format(new Date())).append("</today_date>");
        
        return xmlLoanDetails.toString();
    }

    /**
     * Resolves the request's customer reference to an LN-type back-office id, fetches sublimit XML
     * for that id and facility, and renders it with the sublimit stylesheet.
     */
    private ElementContainer prepareSublimitsDetails(RunData data) {
        ElementContainer ec = null;
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        // Read before the try; only the steps inside the try are turned into an error element if
        // they fail.
        String borrowerRef = data.getParameters().getString(LoanInterestDetailsPopupPortlet.CUST_REFERENCE);
        
        try {
            String facilityId = data.getParameters().getString("facilityid");            
            
            // Translates the customer reference into the identifier the loan broker expects, using
            // the "LN" product type.
            String borrowerId = BOReferenceBrokerService.getBOTypeCustRef(borrowerRef, "LN");
            
            // Argument order here is borrower id first, then facility id, the reverse of the fee
            // lookup.
            String response = LoanBrokerService.getInstance().getFacilitySublimitInformation(borrowerId, facilityId);
            
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_SUBLIMIT_DETAIL_URL;
            Map dic = new HashMap();
            // Unlike the fee popup, no XSLT parameters are passed; the stylesheet sees only the
            // broker response.
            String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(
                    new StreamSource(new StringReader(response)),
                    PortalResources.getResource(stylesheet), dic);
            ec = new ElementContainer(new ClearElement(content));
            return ec;
        } catch (PortletException e) {
            LOG.error("PortletException: Build While Creating Sublimits Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (GTPException e) {
            LOG.error("GTPException: Build While Creating Sublimits Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (org.apache.turbine.services.InstantiationException e) {
            LOG.error("InstantiationException:Build While Creating Sublimits Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        } catch (Exception e) { // NOSONAR
            LOG.error("Build While Creating Sublimits Popup -", e);
            return new GTPException(e).toECS(language, ERROR_MSG_GLOGAL_FORM, null);
        }

    }
}
