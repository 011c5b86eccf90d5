/*
 * Streams a stored attachment's bytes back as a direct HTTP download from a Turbine screen.
 * doBuild reads the request parameters, then loads an Attachment in one of several ways: from a
 * transaction file for product SE, from narrative output for type code 16, from generated output
 * by output id, or from storage by attachment id. Access is then gated on the attachment's type
 * code through login checks, a product context check with ACL permissions, or a company ownership
 * match. On success it sets length, content type and Content-disposition headers, writes the bytes
 * and declares a direct response. On denial it returns an ECS error element instead. Requests
 * whose attachment_type is "news" skip all of this and go to downloadNewsAttachment after a login
 * check.
 */
package com.oblatro.portal.ktp.common.screens;

import com.oblatro.portal.admin.news.common.NewsAttachment;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.screens.GTPOutputDownloadScreen;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPDownloadScreen extends Screen {

    private static final Logger LOG = LoggerFactory.getLogger(GTPDownloadScreen.class);
    /**
     * This is a configuration key, not a charset name; the charset itself is looked up through
     * JetspeedResources when the file name is encoded.
     */
    private static final String ENCODING = "default.charset";
    private static final String ATTACHMENT_TYPE_PARAM = "attachment_type";
    private static final String OCTET_STREAM_CONTENT_TYPE = "application/octet-stream";
    private static final String CONTENT_DISPOSITION = "Content-disposition";
    /**
     * Error key passed to toECS for each GTPException denial in this class.
     */
    private static final String N019_PERMISSION_DENIED = "N019_N";

    @Override
    public ConcreteElement doBuild(final RunData data) throws Exception {
        final String attachmentId = data.getParameters().getString("attachmentid");
        final String operationCode = data.getParameters().getString("operation");
        final String outputId = data.getParameters().getString("outputid");
        final String refId = data.getParameters().getString("ref_id");
        final String tnxId = data.getParameters().getString("tnx_id");
        // Derived from the request's ref_id only to pick the DOWNLOAD branch; it is overwritten
        // later from the loaded attachment's own reference before any permission check.
        String productCode = ProductFactory.getProductCode(refId);
        final String typeCode = data.getParameters().getString("type_code");
        final String errorCode = data.getParameters().getString("error_code");
        final String fileName = data.getParameters().getString("file_name");
        final String outputType = data.getParameters().getString("outputtype");
        // Checked before operation and the other parameters, so a news request ignores them all
        // and never reaches the type-code checks below.
        if("news".equalsIgnoreCase(data.getParameters().getString(ATTACHMENT_TYPE_PARAM))) {
            if (!data.getUser().hasLoggedIn()) {
                return new GTPException(data, "User is not logged in. He can't download an attachment.").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
            }
            return downloadNewsAttachment(data);
        }
        // Filled in place on the SE and plain-id paths, and replaced outright by the output
        // screen's result on the other two DOWNLOAD paths.
        Attachment tmpAttachment = new Attachment();
        if ("DOWNLOAD".equalsIgnoreCase(operationCode)) {
            if("SE".equalsIgnoreCase(productCode)){
                TransactionProductFile file = ProductFactory.newTransactionProductFile(productCode);
                file.retrieveFileFromTnx(refId, tnxId);
                // Loads only when the transaction file holds exactly one attachment; with zero or
                // several, tmpAttachment stays as built with nothing retrieved.
                if(file.getListOfAttachments().size() == 1){
                    BulkReference tmpReference = new BulkReference("attachment_id", file.getListOfAttachments().get(0).getAttachment_id().getStringValue());
                    tmpAttachment.retrieveFromDB(new BulkReferencesSet().add(tmpReference));
                    tmpAttachment.retrieveAttachmentData();
                }
            }else if("16".equalsIgnoreCase(typeCode)) {
                final GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
                // Ref and tnx ids are set explicitly afterwards so the ownership check further
                // down has a reference to test.
                tmpAttachment = outputDownloadScreen.flushNarrativeData(data, refId, tnxId, typeCode, errorCode);
                tmpAttachment.getRef_id().setValue(refId);
                tmpAttachment.getTnx_id().setValue(tnxId);
            }else{
                final GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
                tmpAttachment = outputDownloadScreen.flushAttachmentData(data, outputId);
            }
            // Every DOWNLOAD attachment is forced to type 07, so it always takes the login plus
            // product-permission branch, whatever type it had.
            tmpAttachment.getType().setValue("07");
            // The request's file_name is only a fallback; it never replaces a name the attachment
            // already carries.
            if (StringUtils.isNotEmpty(fileName) && StringUtils.isEmpty(tmpAttachment.getFile_name().getStringValue())) {
                tmpAttachment.getFile_name().setValue(fileName);
            }
        } else {
            final BulkReference tmpReference = new BulkReference("attachment_id", attachmentId);
            tmpAttachment.retrieveFromDB(new BulkReferencesSet().add(tmpReference));
            tmpAttachment.retrieveAttachmentData();
        }

        // No content yields an empty octet-stream response and a null return, without writing a
        // body or declaring a direct response.
        if (tmpAttachment.getFile_attachment().isNull()) {
            data.getResponse().setContentLength(0);
            data.getResponse().setContentType("application/octet-stream");
            return null;
        }

        // Type dispatch: 04 needs only a login, 03 needs nothing, 01, 02 and 07 need a login plus
        // ownership checks, 06 needs a company match, and any other code is refused.
        if ("04".equals(tmpAttachment.getType().getValue())) {
            if (!data.getUser().hasLoggedIn()) {
                return new GTPException(data, "User is not logged. He can't download a private news attachment.").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
            }
        } else if (!"03".equals(tmpAttachment.getType().getValue())) {
            if ("01".equals(tmpAttachment.getType().getValue()) || "02".equals(tmpAttachment.getType().getValue()) || "07".equals(tmpAttachment.getType().getValue())) {
                if (!data.getUser().hasLoggedIn()){
                    return new GTPException(data, "User is not logged in. He can't download an attachment.").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
                }
                final String reference = tmpAttachment.getRef_id().getValue();
                TransactionProductFile tnxFile = null;
                boolean result = false;
                // A reference that is empty or at most two characters is treated as having no
                // transaction and passes only for DOWNLOAD with error_code 01. For example,
                // reference "" with DOWNLOAD and error_code "01" passes, while reference "AB" with
                // error_code "02" is refused.
                if(StringUtils.isEmpty(reference) || reference.length() <= 2){
                    if("DOWNLOAD".equalsIgnoreCase(operationCode) && StringUtils.isNotEmpty(errorCode) && "01".equalsIgnoreCase(errorCode)){
                        result = true;
                    }else{
                        result = false;
                    }
                    if (!result) {
                        return new GTPException(data, "The attachment doesn't belong to you").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
                    }
                }else{
                    // The product code is recomputed from the attachment's own reference, so a
                    // misleading ref_id in the request cannot choose the product being checked.
                    productCode = ProductFactory.getProductCode(reference);
                    final String tmpAttachmentTnxId = tmpAttachment.getTnx_id().getValue();
                    // This result is only consulted after the ACL checks below have passed, so
                    // both must succeed.
                    result = GTPSecurityCheck.checkProductContext(data, reference, productCode, tmpAttachmentTnxId, true);
                    tnxFile = ProductFactory.newTransactionProductFile(productCode);
                    tnxFile.retrieveFileFromTnx(reference, tmpAttachmentTnxId);
                    final GTPUser user = (GTPUser) data.getUser();
                    final ElementContainer root = new ElementContainer();
                    final String language = user.getLanguage();
                    // Here a denial is audited with "C" and returned as a localized plain element,
                    // not as a GTPException page.
                    if (productCode == null || tmpAttachmentTnxId == null) {
                        LOG.error("The user does not have access to file with reference {}", reference);
                        Audit.audit(data, "C");
                        final String errorMessage = Localization.getGTPString(language, "UNAUTHORISED_ACTION");
                        return root.addElement(errorMessage);
                    }
                    // The permission name depends on the product, the file's sub-product, and
                    // whether the user is a customer or counterparty.
                    final String productPermission = GTPSecurityCheck.getProductPermission(productCode, tnxFile.getSub_product_code().getValue(), GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
                    boolean hasPermission = false;

                    /*
                     * check if the user has global permission on the file's product (i.e. for the entire bank).
                     */
                    hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), productPermission, "global");
                    if (!hasPermission) {
                        // check if the user has permission for the entity of
                        // the file
                        if (StringUtils.isNotEmpty(tnxFile.getEntity().getValue())) {
                            // The entity group name is "companyAbbv/entity". For example, company
                            // abbreviation "C1" and entity "E1" check permission on group "C1/E1".
                            final StringBuilder entityGroupName = new StringBuilder();
                            entityGroupName.append(user.getCompany_abbv_name()).append('/').append(tnxFile.getEntity().getValue());
                            hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), productPermission, entityGroupName.toString());
                        }
                        if (!hasPermission) {
                            LOG.error("The user doesnot have access to file with reference {}", reference);
                            Audit.audit(data, "C");
                            final String errorMessage = Localization.getGTPString(language, "UNAUTHORISED_ACTION");
                            return root.addElement(errorMessage);
                        }
                    }
                }
                // Reached for short references already accepted above, and for full references
                // after the ACL passes; a failed product context check still denies here.
                if (!result) {
                    return new GTPException(data, "The attachment doesn't belong to you").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
                }
            } else if (!"06".equals(tmpAttachment.getType().getValue())) {
                return new GTPException(data, "The attachment doesn't belong to you").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
            } else {
                if (!data.getUser().hasLoggedIn())
                    return new GTPException(data, "User is not logged in. He can't download an attachment.").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
                final GTPUser user = (GTPUser) data.getUser();
                // Company ids are compared through their toString forms, so the user's id is
                // wrapped in the same IdField type as the attachment's.
                final IdField compANyId = new IdField(((GTPUser) data.getUser()).getCompanyId());
                GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
                // An attachment owned by the user's company's owner is also accepted, not only one
                // owned by the user's own company.
                final String userOwnerCompanyId = userCompany.getOwner_id().toString();
                boolean isValid= false;
                // A null company id on the attachment can never match either id, so it is always
                // refused.
                if ((tmpAttachment.getCompany_id() != null && tmpAttachment.getCompany_id().toString().equals(compANyId.toString())) || (tmpAttachment.getCompany_id() != null && tmpAttachment.getCompany_id().toString().equals(userOwnerCompanyId)))
                    isValid = true;

                if (!isValid)
                    return new GTPException(data, "The attachment doesn't belong to you").toECS(DefaultResourceProvider.LANGUAGE, N019_PERMISSION_DENIED);
            }
        }
        // The length comes from the byte array that is written at the end, so it matches the body
        // exactly.
        data.getResponse().setContentLength(tmpAttachment.getFile_attachment().getValue().length);
        final String mimeType = tmpAttachment.getMime_type().getValue();
        if (mimeType != null && mimeType.length() > 0) {
            data.getResponse().setContentType(mimeType);
        } else {
            data.getResponse().setContentType(OCTET_STREAM_CONTENT_TYPE);
        }
        data.getResponse().setHeader("Accept-Ranges", "bytes");
        // defaultString turns a missing User-Agent into "", which contains none of the markers, so
        // that client gets the Base64 form.
        final String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
        final String encoding = JetspeedResources.getString(ENCODING);
        String encodedFileName = null;
        // Clients whose agent has no MSIE, Opera or Trident marker get an encoded-word name. With
        // UTF-8 and "a.txt", the bytes Base64-encode to "YS50eHQ=", giving "=?UTF-8?B?YS50eHQ=?=".
        // The marked clients get a URL-encoded name instead.
        if ((userAgent.indexOf("MSIE") == -1) && (userAgent.indexOf("Opera") == -1) && (userAgent.indexOf("Trident") == -1)) {
            encodedFileName = new StringBuilder("=?").append(encoding).append("?B?").append(new String(Base64.encodeBase64(tmpAttachment.getFile_name().getStringValue().getBytes(encoding)), encoding)).append("?=").toString();
            LOG.info("GTPDownloadScreen EncodedFileName Encoding = {}", encodedFileName);
        } else {
            // URLEncoder turns spaces into '+', so "my file.pdf" becomes "my+file.pdf".
            encodedFileName = URLEncoder.encode(tmpAttachment.getFile_name().getStringValue(), encoding);
            LOG.info("GTPDownloadScreen EncodedFileName URLEncoder= {}", encodedFileName);
        }
        // Inline output always uses the URL-encoded name, overriding the user-agent choice made
        // just above.
        if ("inline".equals(outputType)) {
            encodedFileName = URLEncoder.encode(tmpAttachment.getFile_name().getStringValue(), encoding);
            LOG.info("GTPDownloadScreen EncodedFileName inlne= {}", encodedFileName);
            data.getResponse().setHeader(CONTENT_DISPOSITION, new StringBuilder("inline; filename=\"").append(encodedFileName).append("\"").toString());
            LOG.info("GTPDownloadScreen SetHeader ");
        } else {
            data.getResponse().setHeader(CONTENT_DISPOSITION, new StringBuilder("attachment; filename=\"").append(encodedFileName).append("\"").toString());
        }

        // Headers must all be set before the body is written. declareDirectResponse tells Turbine
        // the response is already produced, so the null return renders no page.
        final ServletOutputStream out = data.getResponse().getOutputStream();
        out.write(tmpAttachment.getFile_attachment().getValue());
        data.declareDirectResponse();
        return null;
    }

    /**
     * Loads a news attachment by numeric id and sends it with the same content-type and file-name
     * encoding rules, always as an attachment disposition. Any failure, including a missing or
     * non-numeric attachmentid that makes the Integer constructor throw NumberFormatException, is
     * rethrown as an IOException.
     */
    private ConcreteElement downloadNewsAttachment(final RunData data) throws IOException {

        try {
            final String attachmentId = data.getParameters().getString("attachmentid");
            final NewsAttachment newsAttachment = new NewsAttachment();
            // The raw parameter is parsed as an Integer here; no check before this guards against
            // null or non-numeric text.
            newsAttachment.retreiveAttachmentFromId(new IdField(new Integer(attachmentId)));
            newsAttachment.retrieveAttachmentData();
            LOG.info("downloadNewsAttachment");
            data.getResponse().setContentLength(newsAttachment.getFile_attachment().getValue().length);
            final String mimeType = newsAttachment.getMime_type().getValue();
            if (mimeType != null && mimeType.length() > 0) {
                data.getResponse().setContentType(mimeType);
            } else {
                data.getResponse().setContentType("application/octet-stream");
            }
            data.getResponse().setHeader("Accept-Ranges", "bytes");
            final String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
            final String encoding = JetspeedResources.getString(ENCODING);
            String encodedFileName = null;
            if ((userAgent.indexOf("MSIE") == -1) && (userAgent.indexOf("Opera") == -1) && (userAgent.indexOf("Trident") == -1)) {
                encodedFileName = new StringBuilder("=?").append(encoding).append("?B?").append(new String(Base64.encodeBase64(newsAttachment.getFile_name().getStringValue().getBytes(encoding)), encoding)).append("?=").toString();
            } else {
                encodedFileName = URLEncoder.encode(newsAttachment.getFile_name().getStringValue(), encoding);
                LOG.info("downloadNewsAttachment  userAgent MSIE|Opera encodedFileName = {}", encodedFileName);
            }
            data.getResponse().setHeader(CONTENT_DISPOSITION, new StringBuilder("attachment; filename=\"").append(encodedFileName).append("\"").toString());

            final ServletOutputStream out = data.getResponse().getOutputStream();
            out.write(newsAttachment.getFile_attachment().getValue());
            // Flushed and closed before declaring the direct response, so the body is fully handed
            // to the container first.
            out.flush();
            out.close();
            data.declareDirectResponse();

            return null;

        } catch (final Exception e) {
            // The original exception is kept as the cause, and its message is appended for the
            // log. This also covers failures after some bytes have already been written.
            throw new IOException(new StringBuilder("Error downloadAttachment: ").append(e.getMessage()).toString(), e);
        }

    }
}
