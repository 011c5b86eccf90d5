/*
 * Lists the attachments of one transaction reference as HTML. It queries the attachment table
 * joined to the product's transaction table, filters rows by user role, status and type, writes an
 * XML attachment list, and renders that list with an XSLT stylesheet. init must run first: it
 * reads the stylesheet path and the maximize flag, and copies every init parameter into params,
 * which getContent passes to the transform along with the language. When no row survives
 * filtering, getContent returns null so nothing is shown. On any exception it returns an error
 * element, and the statement and pooled connection are released in every case.
 */
package com.oblatro.portal.product.common.portlets;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttachmentPortlet extends AbstractPortlet {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(AttachmentPortlet.class);

    public static final String STYLESHEET = "stylesheet";
    public static final String ALLOW_MAXIMIZE = "maximize";
    /**
     * These wrap the tnx_stat_code element written for each attachment.
     */
    public static final String START_TNX_STAT_CODE = "<tnx_stat_code>";
    public static final String END_TNX_STAT_CODE = "</tnx_stat_code>";

    /**
     * Stays null unless the stylesheet init parameter is present.
     */
    private String stylesheetURL;
    private boolean maximize = false;
    private Map params;

    /**
     * The request is ignored; the value comes from init and defaults to false.
     */
    public boolean getAllowMaximize(RunData data) {
        return maximize;
    }

    public ConcreteElement getContent(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // The productcode parameter is used only when it is exactly two characters long; otherwise
        // the first two characters of referenceid are taken, so referenceid "BG12345" without
        // productcode gives "BG".
        final String productCode = data.getParameters().getString("productcode") != null
                && data.getParameters().getString("productcode").length() == 2 ? data
                .getParameters().getString("productcode") : data
                .getParameters().getString("referenceid").substring(0, 2);
        final String refId = data.getParameters().getString("referenceid");

        Connection con = null;
        PreparedStatement stmt = null;

        final StringBuilder query = new StringBuilder();
        boolean noAttachments = true;
        ResultSet rset = null;

        try {
            con = PoolBrokerService.getConnection();
            // The product object supplies the transaction table that is joined as P.
            final TransactionProduct file = ProductFactory
                    .newTransactionProduct(productCode);

            query.append("SELECT A.ATTACHMENT_ID, A.FILE_NAME, A.TITLE, A.DESCRIPTION, P.TNX_STAT_CODE, P.RELEASE_DTTM, A.TYPE, P.BO_RELEASE_DTTM, P.PROD_STAT_CODE, P.TNX_TYPE_CODE, A.FOR_FILEACT ");
            query.append(" FROM ").append("GTP_ATTACHMENT_TNX").append(" A, ")
            .append(file.getDatabaseTableName()).append(" P ");
            // refId goes through prepareStringForQuery before being placed between quotes. The
            // join on both REF_ID and TNX_ID ties each attachment to its own transaction row, and
            // attachments pass only with a null status or status 05, 06, 04 or 07.
            query.append(" WHERE ").append(" A.REF_ID='")
            .append(ConvertTools.prepareStringForQuery(refId)).append("'")
            .append(" AND A.REF_ID = P.REF_ID ")
            .append(" AND A.TNX_ID = P.TNX_ID ")
            .append(" AND (A.STATUS IS NULL OR A.STATUS IN ('")
            .append("05").append("','")
            .append("06").append("','")
            .append("04").append("','")
            .append("07").append("'))");
            
            // When the SHOW_UPLOADED_SWIFT_FILES flag is off, attachments of type 08 are left out.
            if(!DefaultResourceProvider.SHOW_UPLOADED_SWIFT_FILES)
            {
            	query.append(" AND A.TYPE != '08'");
            }
            // Column 1 is ATTACHMENT_ID, so rows come highest id first.
            query.append(" order by 1 desc");
            stmt = con.prepareStatement(query.toString());

            rset = stmt.executeQuery();

            final StringBuilder result = new StringBuilder("<attachment_list>");
            final SimpleDateFormat sfDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            final SimpleDateFormat sfTimeFormat = new SimpleDateFormat("HH:mm:ss");

            while (rset.next()) {

                // Columns are read by position in the select list: 1 is the id, 5 the transaction
                // status and 7 the attachment type.
                final BigDecimal attachmentId = rset.getBigDecimal(1);
                final String tnxStatcode = rset.getString(5);
                final String attachmentType = rset.getString(7);

                // Skip the attachments which must not be shown to the current user
                if (GTPSecurity.isBank(data) && ("01".equals(tnxStatcode) || "02".equals(tnxStatcode))
                        || GTPSecurity.isCustomer(data) && ("05".equals(tnxStatcode) || "06".equals(tnxStatcode))
                        && "02".equals(attachmentType)
                        || ("EA".equalsIgnoreCase(productCode) || "IO".equalsIgnoreCase(productCode))
                        && "06".equals(tnxStatcode) && "07".equals(attachmentType)) {
                    // Because && binds tighter than ||, a row is skipped in three cases. The first
                    // is a bank user with status 01 or 02. The second is a customer with status 05
                    // or 06 and type 02. The third is product EA or IO with status 06 and type 07,
                    // whatever the role.
                    continue;
                }
                String boreleaseDateStr = "";
                String boreleaseTimeStr = "";

                // The back-office release timestamp is split into dd-MM-yyyy and HH:mm:ss strings,
                // and both stay empty when the column is null.
                final Date boReleaseDateTime = rset.getTimestamp(8);
                if (boReleaseDateTime != null) {
                    boreleaseDateStr = sfDateFormat.format(boReleaseDateTime);
                    boreleaseTimeStr = sfTimeFormat.format(boReleaseDateTime);

                }

                result.append("<attachment>");
                // The id goes through normalizeXML and the text columns through
                // normalizeExportedXML before being placed inside the XML tags.
                result.append("<attachment_id>" + ConvertTools.normalizeXML(attachmentId)
                        + "</attachment_id>");
                result.append("<file_name>"
                        + ConvertTools.normalizeExportedXML(rset.getString(2)) + "</file_name>");
                result.append("<title>" + ConvertTools.normalizeExportedXML(rset.getString(3))
                        + "</title>");
                result.append("<description>"
                        + ConvertTools.normalizeExportedXML(rset.getString(4)) + "</description>");
                result.append("<bo_release_dttm>" + ConvertTools.normalizeExportedXML(boreleaseDateStr) + "</bo_release_dttm>");
                result.append("<bo_release_time>" + ConvertTools.normalizeExportedXML(boreleaseTimeStr) + "</bo_release_time>");
                result.append("<prod_stat_code>"
                        + ConvertTools.normalizeExportedXML(rset.getString(9)) + "</prod_stat_code>");
                result.append("<tnx_type_code>"
                        + ConvertTools.normalizeExportedXML(rset.getString(10)) + "</tnx_type_code>");
                result.append("<file_act>"
                        + ConvertTools.normalizeExportedXML(rset.getString(11)) + "</file_act>");
                
                // Statuses 04 and 03 are always written as is. Otherwise a customer sees 01 or 02
                // as is, a customer viewing type 01 with status 05 or 06 sees 03, and a bank user
                // sees 05 or 06 as is. Any other combination omits the element, so a customer with
                // type 02 and status 06 gets no tnx_stat_code.
                if (!"04".equals(tnxStatcode) && !"03".equals(tnxStatcode)) {
                    if (GTPSecurity.isCustomer(data)
                            && ("01".equals(tnxStatcode) || "02".equals(tnxStatcode))) {
                    	result.append(START_TNX_STAT_CODE).append(tnxStatcode).append(END_TNX_STAT_CODE);
                    } else if (GTPSecurity.isCustomer(data)
                    		&& "01".equals(attachmentType)
                    		&& ("05".equals(tnxStatcode) || "06".equals(tnxStatcode))) {
                    	result.append(START_TNX_STAT_CODE).append("03").append(END_TNX_STAT_CODE);
                    } else if (GTPSecurity.isBank(data)
                    		&& ("05".equals(tnxStatcode) || "06".equals(tnxStatcode))) {
                    	result.append(START_TNX_STAT_CODE).append(tnxStatcode).append(END_TNX_STAT_CODE);
                    }
                } else {
                	result.append(START_TNX_STAT_CODE).append(tnxStatcode).append(END_TNX_STAT_CODE);
                }
                
                result.append("</attachment>");

                /*
                 * If one record is there, we want to display the list
                 */
                noAttachments = false;
            }

            result.append("</attachment_list>");

            /*
             * If there is no attachment, return nothing
             */
            if (noAttachments) {
                // Null tells the caller there is nothing to render when every row was filtered out
                // or none matched.
                return null;
            }
            // The copy keeps the language entry out of the shared params map; params must already
            // be set by init, since HashMap's copy constructor rejects null.
            final Map transformParams = new HashMap(params);
            transformParams.put("language", language);
            // The XSLT service is looked up by name from Turbine, and the stylesheet is resolved
            // through PortalResources from the configured path.
            final String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(new StringReader(result
                            .toString())), PortalResources.getResource(stylesheetURL), transformParams);
            // An empty transform result is treated like having no attachments.
            return content.length() != 0 ? new ClearElement(content) : null;

        } catch (final Exception e) {
            // The message includes the built query text.
            final GTPException gtpException = new GTPException(data,
                    "Attachments Portlet, error - " + query.toString(), e);
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        } finally {
            // The statement is closed before the connection goes back to the pool, and failures in
            // either step are only logged at debug level so they do not mask the result.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final Exception ee) {
                    LOG.debug("Unable to close the PreparedStatement " + stmt, ee);
                }
            }
            if (con != null) {
                try {
                    PoolBrokerService.releaseConnection(con);
                } catch (final Exception eee) {
                    LOG.debug("Unable to Release the connection back to the database pool. " + con,
                            eee);
                }
            }
        }
    }

    @Override
    public void init() throws PortletException {

        // An absent stylesheet parameter leaves stylesheetURL unchanged.
        if (this.getPortletConfig().getInitParameter(STYLESHEET) != null) {
            stylesheetURL = this.getPortletConfig().getInitParameter(STYLESHEET);
        }
        if (this.getPortletConfig().getInitParameter(ALLOW_MAXIMIZE) != null) {
            try {
                // parseBoolean yields true only for "true" in any case, so a value such as "yes"
                // leaves maximize false.
                maximize = Boolean.parseBoolean(this.getPortletConfig().getInitParameter(
                        ALLOW_MAXIMIZE));
            } catch (final Exception e) {
                LOG.debug("Problem while retrieving parameter - " + ALLOW_MAXIMIZE, e);
            }

        }

        /*
         * Read all other Parameter passed as portlet configuration parameters
         */
        params = new HashMap();
        // Every init parameter, including stylesheet and maximize, is copied, so each also reaches
        // the XSLT as a parameter; keys are turned into strings for the lookup.
        final Enumeration enu = this.getPortletConfig().getInitParameters().keys();
        while (enu.hasMoreElements()) {
            final Object key = enu.nextElement();
            params.put(key, getPortletConfig().getInitParameter(key.toString()));
        }
    }
}
