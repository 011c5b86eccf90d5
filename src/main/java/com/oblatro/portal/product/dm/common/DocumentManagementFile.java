package com.oblatro.portal.product.dm.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.DTDValidator;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.dm.util.DocumentTools;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.fileupload.FileItem;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentManagementFile extends TransactionProductFile {

    private static final Logger LOG = LoggerFactory
            .getLogger(DocumentManagementFile.class);

    private DocumentFolder documentFolder = new DocumentFolder();
    private ArrayList listOfVersionnedDocuments = new ArrayList();
    private ArrayList listOfDocuments = new ArrayList();
    private Correspondent exporter;
    private Bank issuing_bank = new Bank();
    private Hashtable banks = new Hashtable();

    public DocumentManagementFile() {
        super();
    }

    public DocumentManagementFile(final MasterDocumentManagementFile masterFile)
            throws GTPException {
        super();
        documentFolder = new DocumentFolder(masterFile.getDocumentFolder());
        listOfVersionnedDocuments = new ArrayList();
        final Iterator ite = masterFile.getListOfDocuments().iterator();
        while (ite.hasNext()) {
            listOfVersionnedDocuments.add(ite.next());
        }
    }

    public DocumentManagementFile(final RunData data,
            final MasterExportLetterOfCredit exportLetterOfCredit)
                    throws GTPException {
        super();
        try {
            final HashMap dic = new HashMap();
            dic.put("rundata", data);
            final URL styleSheetURL = URLAliasesResourceProvider
                    .resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FROM_EL_URL);

            final String newValue = ((XSLTService) TurbineServices
                    .getInstance().getService("XSLTService"))
                    .transform(new StreamSource(new StringReader(
                            "<el_tnx_record>" + exportLetterOfCredit.toXML(
                                    ((GTPUser) data.getUser()).getLanguage())
                            + "</el_tnx_record>")), styleSheetURL, dic);
            documentFolder.getData().setValue(newValue);
        } catch (final Exception e) {
            final String xmlResult = toXML(
                    ((GTPUser) data.getUser()).getLanguage());
            LOG.error("Build Form Error -" + xmlResult, e);
            throw new GTPException(data,
                    "Build Form Error -" + xmlResult, e);
        }
        documentFolder
        .setCur_code(exportLetterOfCredit.getLc_cur_code());
        documentFolder.setDm_amt(exportLetterOfCredit.getLc_amt());
        documentFolder
        .setParent_product_code(exportLetterOfCredit.getProduct_code());
        documentFolder.setParent_ref_id(exportLetterOfCredit.getRef_id());
        documentFolder
        .setParent_bo_ref_id(exportLetterOfCredit.getBo_ref_id());
        documentFolder.setEucp_flag(exportLetterOfCredit.getEucp_flag());
        documentFolder
        .setEucp_version(exportLetterOfCredit.getEucp_version());
        documentFolder.setEucp_reference(exportLetterOfCredit.getLc_ref_id());
        documentFolder.setEucp_presentation_place(
                exportLetterOfCredit.getEucp_presentation_place());
    }

    public DocumentManagementFile(final String xmlString, final String language)
            throws GTPException {
        super();
        final Hashtable params = new Hashtable();
        params.put("language", language);
        final Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                URLAliasesResourceProvider
        .resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_SAVE_URL),
        language);
        fillFileWith(bulkObjects);
    }

    @Override
    public void accept(final FileVisitor visitor) {
        visitor.visit(this);
    }

    public DocumentInstance createInvoice(final RunData data)
            throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        DocumentInstance resultDocument = null;
        try {
            PoolBrokerService.beginTransaction();
            final DocumentInstance tmpDocument = new DocumentInstance();
            tmpDocument.getCode().setValue("02");
            tmpDocument.getFormat().setValue("STD");
            tmpDocument.setTnx_id(getTnx_id());
            tmpDocument.setRef_id(getRef_id());
            tmpDocument.getBrch_code().setValue("00001");
            tmpDocument.getCompany_id().setValue(new Integer(user.getCompanyId()));
            final Timestamp currentDate = new Timestamp(
                    System.currentTimeMillis());
            tmpDocument.getInp_user_id().setValue(new Integer(user.getId()));
            tmpDocument.getInp_dttm().setValue(currentDate);
            tmpDocument.getPrep_date().setValue(currentDate);
            tmpDocument.getCtl_user_id().setValue(null);
            tmpDocument.getCtl_dttm().setValue(null);
            tmpDocument.getTnx_stat_code().setValue("04");
            tmpDocument.getTnx_type_code().setValue("02");
            tmpDocument.getType().setValue("01");
            tmpDocument.getVersion().setValue("01");

            final ParameterKey keys = new ParameterKey();
            keys.setBrch_code("00001");
            keys.setCompany_id(user.getCompanyId());
            keys.setParm_id("P049");
            keys.addKey("KEY_1", tmpDocument.getCode().getValue());
            keys.addKey("KEY_2", tmpDocument.getFormat().getValue());
            keys.addKey("KEY_3", "STANDARD");
            keys.addKey("KEY_4", tmpDocument.getType().getValue());
            final ParameterData paramData = new ParameterData(data, keys);

            // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
            if (!paramData.match) {
                throw new GTPException(data,
                        "The document type is unknown and can't be generated");
            }

            final URL stylesheet = URLAliasesResourceProvider.resolveURL(
                    URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL + '/'
                    + paramData.getData("DATA_5"));
            // TRANSFORMING THE FOLDER DATA INTO A FORM XML DATA
            try {
                final HashMap dic = new HashMap();
                dic.put("rundata", data);
                tmpDocument.getData()
                .setValue(((XSLTService) TurbineServices.getInstance()
                        .getService("XSLTService"))
                        .transform(new StreamSource(new StringReader(
                                "<dm_tnx_record>" + documentFolder
                                .toXML(((GTPUser) data.getUser())
                                        .getLanguage())
                                + "</dm_tnx_record>")), stylesheet,
                                dic));
            } catch (final TransformerException e) {
                final String xmlResult = toXML(language);
                LOG.error("Build Form Error -" + xmlResult, e);
                throw new GTPException(data,
                        "Build Form Error -" + xmlResult, e);
            }
            tmpDocument.saveIntoDB();
            final MasterDocumentInstance masterDoc = new MasterDocumentInstance(
                    tmpDocument);
            masterDoc.saveIntoDB();
            resultDocument = tmpDocument;
            PoolBrokerService.commitTransaction();
        } catch (final GTPException gtpException) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Save Invoice: Rollback Transaction.",
                        ee);
            }
            throw gtpException;
        } catch (final Exception e) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Save Invoice, Unable to Rollback Transaction.", ee);
            }
            throw new GTPException(data,
                    "Save Invoice, Exception.", e);
        }
        return resultDocument;
    }

    @Override
    public void defaultValues(final RunData data, final String productCode)
            throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();

        documentFolder.getRef_id()
        .setValue(ReferenceIdGenerator.generate(productCode));
        documentFolder.getTnx_id()
        .setValue(TransactionIdGenerator.generate());
        documentFolder.getBrch_code().setValue("00001");
        documentFolder.getProduct_code().setValue(productCode);
        documentFolder.getCompany_id().setValue(new Integer(user.getCompanyId()));
        documentFolder.getCompany_name().setValue(user.getCompany());

        final String option = data.getParameters().getString("option");
        if ("SCRATCH".equals(option)) {
            final GTPCompany gtpCompany = Utils.retrieveCompanyData(
                    user.getCompanyId());
            exporter = new Correspondent(gtpCompany);
        }
        documentFolder.getSub_tnx_type_code().setValue("07");
        documentFolder.getAppl_date()
        .setValue(Utils.getUserDate(user.getTimeZone()));
        documentFolder.getPrep_date()
        .setValue(Utils.getUserDate(user.getTimeZone()));
        documentFolder.getInp_dttm().setValue(null);
        documentFolder.getInp_user_id().setValue(null);
        documentFolder.getProd_stat_code().setValue(null);
        documentFolder.getTnx_stat_code().setValue(null);
        if ("01".equals(data.getParameters().getString("tnxtype"))) {
            documentFolder.getTnx_type_code().setValue("01");
        }
        documentFolder.defaultValues(data, getProduct_code().getValue());
    }

    @Override
    public void delete() throws GTPException {

        documentFolder.deletePrevious();
        Bank tempBank = null;
        Enumeration enu = banks.elements();
        while (enu.hasMoreElements()) {
            tempBank = (Bank) enu.nextElement();
            tempBank.deletePrevious();
        }

        DocumentInstance tmpDocument;
        final Iterator ite = listOfDocuments.iterator();
        while (ite.hasNext()) {
            tmpDocument = (DocumentInstance) ite.next();
            tmpDocument.deletePrevious();
        }
        super.delete();
    }

    public void deleteDocuments(final RunData data) throws GTPException {
        try {
            // Start database transaction.
            PoolBrokerService.beginTransaction();

            DocumentInstance tmpDocument;
            final Iterator ite = listOfDocuments.iterator();
            while (ite.hasNext()) {
                tmpDocument = (DocumentInstance) ite.next();
                final StringField deletedField = (StringField) tmpDocument
                        .getObjectData()
                        .getField("deleted");
                if (deletedField != null && "Y"
                        .equals(deletedField.getValue())) {
                    // Delete in database.
                    tmpDocument.deletePrevious();
                }
            }

            // Commit database transaction.
            PoolBrokerService.commitTransaction();
        } catch (final GTPException gtpException) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Delete Documents, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            // Throw back to previous layer.
            throw gtpException;
        } catch (final Exception e) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Delete Documents, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            new GTPException(data,
                    "Delete Documents, Exception:" + getRef_id() + "/"
                            + getTnx_id(),
                            e);
        }
    }

    @Override
    public void fillFileWith(final Map bulkObjects) throws GTPException{
        final List folders = (List) bulkObjects
                .get("com.oblatro.portal.product.dm.common.DocumentFolder");
        if (folders != null && !folders.isEmpty()) {
            documentFolder = (DocumentFolder) folders.iterator().next();
        }
        getProduct_code().setValue("DM");

        final List bankList = (List) bulkObjects
                .get("com.oblatro.portal.product.common.Bank");
        if (bankList != null) {
            final Iterator ite = bankList.iterator();
            while (ite.hasNext()) {
                final Bank tmpBank = (Bank) ite.next();
                tmpBank.setBrch_code(documentFolder.getBrch_code());
                tmpBank.setRef_id(documentFolder.getRef_id());
                tmpBank.setCompany_id(documentFolder.getCompany_id());
                banks.put(tmpBank.getRole_code(), tmpBank);
            }
        }

        final List documents = (List) bulkObjects
                .get("com.oblatro.portal.product.dm.common.DocumentInstance");
        if (documents != null) {
            final Iterator ite = documents.iterator();
            while (ite.hasNext()) {
                final DocumentInstance tmpDocument = (DocumentInstance) ite.next();
                tmpDocument.setBrch_code(documentFolder.getBrch_code());
                tmpDocument.setRef_id(documentFolder.getRef_id());
                tmpDocument.setCompany_id(documentFolder.getCompany_id());
                listOfDocuments.add(tmpDocument);
            }
        }

        final List versionnedDocuments = (List) bulkObjects
                .get("com.oblatro.portal.product.dm.common.MasterDocumentInstance");
        if (versionnedDocuments != null) {
            final Iterator ite = versionnedDocuments.iterator();
            while (ite.hasNext()) {
                final MasterDocumentInstance tmpDocument = (MasterDocumentInstance) ite.next();
                tmpDocument.setBrch_code(documentFolder.getBrch_code());
                tmpDocument.setRef_id(documentFolder.getRef_id());
                tmpDocument.setCompany_id(documentFolder.getCompany_id());
                listOfVersionnedDocuments.add(tmpDocument);
            }
        }
    }

    public final Attachment getAttachmentFromRunData(final RunData data,
            final String fileName, final String fileTitle) throws GTPException {
        Attachment attachment = null;
        final String contentType = data.getRequest().getHeader("Content-type");
        if ((contentType != null)
                && (contentType.startsWith("multipart/form-data"))) {
            final ParameterParser parameters = data.getParameters();
            final FileItem file = parameters.getFileItem(fileName);
            if ((file == null) || (file.getName().equals(""))) {
                return null;
            } else {
                attachment = new Attachment();
                attachment.setBrch_code(documentFolder.getBrch_code());
                attachment.setCompany_id(documentFolder.getCompany_id());
                attachment.setRef_id(getRef_id());
                attachment.setTnx_id(getTnx_id());
                attachment.getType().setValue("01");
                attachment.getFile_name().setValue(file.getName());
                attachment.getTitle().setValue(fileTitle);
                attachment.getFile_attachment().setValue(file.get());
                attachment.getAttachment_id()
                .setValue(Attachment.generateId());
                getListOfAttachments().add(attachment);
            }
        }
        return attachment;
    }

    @Override
    public Narrative getBo_comment() {
        return null;
    }

    public DocumentFolder getDocumentFolder() {
        return documentFolder;
    }

    @Override
    public Narrative getFree_format_text() {
        return null;
    }

    public ArrayList getListOfDocuments() {
        return listOfDocuments;
    }

    public ArrayList getListOfVersionnedDocuments() {
        return listOfVersionnedDocuments;
    }

    @Override
    public Bank getMain_bank() {
        return issuing_bank;
    }

    @Override
    public String getMain_bank_role_code() {
        return null;
    }

    @Override
    public TransactionProduct getTransactionProduct() {
        return (TransactionProduct) getDocumentFolder();
    }

    private void initializeListOfBanks(final String referenceId,
            final String tnxId) throws GTPException {
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int company_id = -1;
        if (!documentFolder.getCompany_id().isNull()) {
            company_id = (int) documentFolder.getCompany_id().getValue();
        }

        final StringBuilder query = new StringBuilder();
        String roleCode = null;
        try {
            connection = PoolBrokerService.getConnection();
            final List<Object> bindVariable = new ArrayList<Object>();
            query.append("Select abbv_name, role_code ");
            query.append(" from gtp_product_bank_tnx");
            query.append(" where company_id = ? ");
            query.append(" and ref_id = ? ");
            query.append(" and tnx_id = ?");
            stmt = connection.prepareStatement(query.toString());

            // binding variables
            bindVariable.add(company_id);
            bindVariable.add(referenceId);
            bindVariable.add(tnxId);
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            Bank tempBank = null;
            banks = new Hashtable();
            while (rset.next()) {
                roleCode = rset.getString(2);
                tempBank = new Bank();
                tempBank.retrieveBankFromProductTnx(referenceId, tnxId,
                        roleCode);
                banks.put(tempBank.getRole_code(), tempBank);
            }
            rset.close();

        } catch (final Exception e) {
            throw new GTPException("Failed to retrieve list of banks.", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(connection);
            } catch (final Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    private void initializeListOfDocuments(final String referenceId,
            final String tnxId) throws GTPException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();

        try {
            con = PoolBrokerService.getConnection();
            final List<Object> bindVariable = new ArrayList<Object>();
            query.append("select document_id from ")
            .append("GTP_PRODUCT_DOC_INSTANCE_TNX")
            .append(" where ref_id = ? ").append(" and tnx_id = ? ")
            .append(" order by 1");
            bindVariable.add(referenceId);
            bindVariable.add(tnxId);
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            String documentId = null;
            DocumentInstance tempDocument = null;
            while (rset.next()) {
                documentId = rset.getString(1);
                tempDocument = new DocumentInstance();
                tempDocument.retrieveDocumentFromProductTnx(referenceId, tnxId,
                        documentId);
                listOfDocuments.add(tempDocument);
            }
            rset.close();

        } catch (final SQLException sqle) {
            throw new GTPException(null,
                    "InitializeListOfDocuments -" + query.toString(), sqle);
        } catch (final Exception e) {
            throw new GTPException(null,
                    "InitializeListOfDocuments -" + query.toString(), e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    public void initializeListOfPreparedDocuments(final String referenceId)
            throws GTPException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();

        try {
            con = PoolBrokerService.getConnection();
            final List<Object> bindVariable = new ArrayList<Object>();
            query.append("select document_id, tnx_id from ")
            .append("GTP_PRODUCT_DOC_INSTANCE_TNX")
            .append(" where ref_id = ? ").append(" and tnx_type_code = ? ")
            .append(" and ((tnx_stat_code = ? ")
            .append(" ) ")
            .append(" or (tnx_stat_code = ? ")
            .append(" )) ")
            .append(" order by 1");
            bindVariable.add(referenceId);
            bindVariable.add("02");
            bindVariable.add("02");
            bindVariable.add("01");
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            String documentId = null;
            String tnxId = null;
            DocumentInstance tempDocument = null;
            while (rset.next()) {
                documentId = rset.getString(1);
                tnxId = rset.getString(2);
                tempDocument = new DocumentInstance();
                tempDocument.retrieveDocumentFromProductTnx(referenceId, tnxId,
                        documentId);
                listOfDocuments.add(tempDocument);
            }
            rset.close();

        } catch (final SQLException sqle) {
            throw new GTPException(null,
                    "InitializeListOfDocuments -" + query.toString(), sqle);
        } catch (final Exception e) {
            throw new GTPException(null,
                    "InitializeListOfDocuments -" + query.toString(), e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    private void initPreviousDocuments(final RunData data) throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder mdlStatement = null;
        StringBuilder whereStatement = null;
        final List<Object> bindValues = new ArrayList<Object>();

        try {
            mdlStatement = new StringBuilder();
            mdlStatement.append("delete from ")
            .append("GTP_PRODUCT_DOC_INSTANCE_TNX");
            mdlStatement.append(" where ref_id = ? ");
            mdlStatement.append(" and tnx_id = ? ");
            bindValues.add(getRef_id().toString());
            bindValues.add(getTnx_id().toString());

            if ("07"
                    .equals(getDocumentFolder().getSub_tnx_type_code()
                            .getValue())) {
                mdlStatement.append(" and type = ? ");
                bindValues.add("01");
            } else if ("04"
                    .equals(getDocumentFolder().getSub_tnx_type_code()
                            .getValue())) {
                whereStatement = new StringBuilder();
                whereStatement.append(" and document_id not in (");
                boolean isFirst = true;
                final Iterator ite = listOfDocuments.iterator();
                while (ite.hasNext()) {
                    final DocumentInstance tmpDocument = (DocumentInstance) ite
                            .next();
                    if (tmpDocument.getDocument_id() != null) {
                        if (!isFirst) {
                            whereStatement.append(",");
                        }
                        whereStatement.append(" ? ");
                        bindValues.add(tmpDocument.getDocument_id().toString());
                        isFirst = false;
                    }
                }
                whereStatement.append(")");
                if (!isFirst) {
                    mdlStatement.append(whereStatement.toString());
                }
            }

            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(mdlStatement.toString());
            Utils.bindValueToPreparedStatement(pstmt, bindValues);
            pstmt.executeUpdate();
        } catch (final Exception e) {
            if (mdlStatement == null) {
                mdlStatement = new StringBuilder("No Statement");
            }
            throw new GTPException(data,
                    "InitDocuments -" + mdlStatement.toString(), e);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (final Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    public final void manageTnxAmt(final String tnxTypeCode) {
        if ("01".equals(tnxTypeCode)) {
            setTnx_amt(documentFolder.getDm_amt());
        } else if ("13"
                .equals(tnxTypeCode)) {
            getTnx_amt().setValue(null);
        }
    }

    public DocumentInstance openNewDocuments(final RunData data)
            throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        DocumentInstance resultDocument = null;
        try {
            final String code = data.getParameters().getString("documentcode");
            final String fromTemplate = data.getParameters()
                    .getString("from_template");
            final String format = data.getParameters().getString("documentformat");
            final String screenForm = data.getParameters()
                    .getString("documentscreen");
            final DocumentInstance tmpDocument = new DocumentInstance();
            tmpDocument.setCode(code);
            tmpDocument.getFormat().setValue(format);
            tmpDocument.setBrch_code(getBrch_code());
            tmpDocument.setCompany_id(getCompany_id());
            tmpDocument.setRef_id(getRef_id());
            tmpDocument.setTnx_id(getTnx_id());
            final Timestamp currentDate = new Timestamp(
                    System.currentTimeMillis());
            tmpDocument.getPrep_date().setValue(currentDate);
            tmpDocument.setCtl_user_id(null);
            tmpDocument.setCtl_dttm(null);
            tmpDocument.getTnx_stat_code()
            .setValue("01");
            tmpDocument.getTnx_type_code()
            .setValue("02");
            if (tmpDocument.getVersion() == null) {
                tmpDocument.getVersion().setValue("01");
            }
            final String option = data.getParameters().getString("option");
            if ("NEW".equals(option)) {
                tmpDocument.getType().setValue("01");
                if ("Y".equals(fromTemplate)) {
                    ParameterKey keys = new ParameterKey();
                    keys = new ParameterKey();
                    keys.setBrch_code("00001");
                    keys.setCompany_id(user.getCompanyId());
                    keys.setParm_id("P049");
                    keys.addKey("KEY_1", tmpDocument.getCode().getValue());
                    keys.addKey("KEY_2", tmpDocument.getFormat().getValue());
                    keys.addKey("KEY_3", screenForm);
                    keys.addKey("KEY_4", tmpDocument.getType().getValue());
                    final ParameterData paramData = new ParameterData(data,
                            keys);
                    String templateFlag = null;

                    // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
                    if (!paramData.match) {
                        throw new GTPException(data,
                                "The document type is unknown and can't be generated");
                    }
                    templateFlag = paramData.getData("DATA_7");
                    final URL stylesheet = URLAliasesResourceProvider
                            .resolveURL(
                                    URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL
                                    + '/' + paramData
                                    .getData("DATA_5"));
                    if ("Y"
                            .equals(templateFlag)) {
                        try {
                            final HashMap dic = new HashMap();
                            dic.put("rundata", data);

                            final String newValue = ((XSLTService) TurbineServices
                                    .getInstance()
                                    .getService("XSLTService"))
                                    .transform(
                                            new StreamSource(
                                                    new StringReader(
                                                            "<dm_tnx_record>"
                                                                    + documentFolder
                                                                    .toXML(((GTPUser) data
                                                                            .getUser())
                                                                            .getLanguage())
                                                                            + "</dm_tnx_record>")),
                                                                            stylesheet, dic);
                            tmpDocument.getData().setValue(newValue);
                        } catch (final Exception e) {
                            final String xmlResult = toXML(language);
                            LOG.error("Build Form Error -" + xmlResult, e);
                            throw new GTPException(data,
                                    "Build Form Error -" + xmlResult, e);
                        }
                    }
                }
                resultDocument = tmpDocument;
            } else if ("UPLOAD".equals(option)) {
                tmpDocument.getType().setValue("02");
                tmpDocument.getFormat().setValue("OTH");
                if (tmpDocument.getVersion() == null) {
                    tmpDocument.getVersion().setValue("01");
                }
                resultDocument = tmpDocument;
            } else if ("VERSION".equals(option)) {
                final String oldDocumentId = data.getParameters()
                        .getString("from_document_id");
                final MasterDocumentInstance oldDocument = new MasterDocumentInstance();
                oldDocument.retrieveDocumentFromProduct(getRef_id().getValue(),
                        oldDocumentId);

                // CHECKING THAT THE OLD DOCUMENT HAS BEEN FOUND.
                if (oldDocument.getDocument_id() == null) {
                    throw new GTPException(data,
                            "The versionned document can't be found");
                }

                // CHECKING THE TYPE OF THE OLD DOCUMENT.
                if ("02".equals(oldDocument
                        .getType().getValue())) {
                    throw new GTPException(data,
                            "The versionned document should not be an upload");
                }
                tmpDocument.setType(oldDocument.getType());
                tmpDocument.setCode(oldDocument.getCode());
                tmpDocument.setFormat(oldDocument.getFormat());
                tmpDocument.setData(oldDocument.getData());
                // COMPUTING THE NEW VERSION NUMBER.
                try {
                    final Integer tmpInt = new Integer(oldDocument.getVersion()
                            .getValue());
                    final int newVersion = tmpInt.intValue() + 1;
                    final String version = "00" + newVersion;
                    tmpDocument.getVersion().setValue(
                            version.substring(version.length() - 2,
                                    version.length()));
                } catch (final NumberFormatException e) {
                    // UNREADABLE OLD VERSION: RESTART AT THE FIRST VERSION.
                    tmpDocument.getVersion().setValue("01");
                }
                resultDocument = tmpDocument;
            } else if ("COPY".equals(option)) {
                // COPY ALWAYS FROM A FINAL VERSION.
                final StringField oldFolder = (StringField) tmpDocument
                        .getObjectData().getField("from_folder");
                final MasterDocumentInstance oldDocument = new MasterDocumentInstance();
                final StringField oldDocumentId = (StringField) tmpDocument
                        .getObjectData().getField("from_document_id");
                oldDocument.retrieveDocumentFromProduct(oldFolder.getValue(),
                        oldDocumentId.getValue());

                // CHECKING THAT THE OLD DOCUMENT HAS BEEN FOUND.
                if (oldDocument.getDocument_id() == null) {
                    throw new GTPException(data,
                            "The copied document can't be found");
                }

                // CHECKING THE TYPE OF THE OLD DOCUMENT.
                if ("02".equals(oldDocument
                        .getType().getValue())) {
                    throw new GTPException(data,
                            "The copied document should not be an upload");
                }
                tmpDocument.setType(oldDocument.getType());

                // QUERY THE PARAMETERS TO FIND THE NAME OF THE XSLT SHEET
                // (!!!INVERT QUERY => NEW DOCUMENT IS OLD ONE AND CONVERSELY).
                ParameterKey keys = null;
                keys = new ParameterKey();
                keys.setBrch_code("00001");
                keys.setCompany_id(user.getCompanyId());
                keys.setParm_id("P049");
                keys.addKey("KEY_1", oldDocument.getCode().getValue());
                keys.addKey("KEY_2", oldDocument.getFormat().getValue());
                keys.addKey("KEY_3", screenForm);
                keys.addKey("KEY_4", tmpDocument.getType().getValue());
                ParameterData paramData = new ParameterData(data, keys);
                String copyFlag = null;

                // CHECKING THAT THE OLD DOCUMENT TYPE CAN BE COPIED.
                if (!paramData.match) {
                    throw new GTPException(
                            data,
                            "The document type is unknown and can't be generated (code: "
                                    + oldDocument.getCode() + ", format: "
                                    + oldDocument.getFormat() + ").");
                }
                copyFlag = paramData.getData("DATA_8");

                final URL oldToTemplateStylesheet = URLAliasesResourceProvider
                        .resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL
                                + '/' + paramData.getData("DATA_6"));

                // OLD DOCUMENT CODE AND FORMAT MUST EXISTS AND MUST SPECIFY
                // THAT THE OLD DOCUMENT TYPE COULD BE COPIED (!!!INVERT QUERY
                // => NEW DOCUMENT IS OLD ONE AND CONVERSELY).
                if (!"Y"
                        .equals(copyFlag)) {
                    throw new GTPException(
                            data,
                            "This document type can't be copied (code: "
                                    + oldDocument.getCode() + ", format: "
                                    + oldDocument.getFormat() + ").");
                }

                // QUERY THE PARAMETERS TO FIND THE NAME OF THE XSLT SHEET
                // WITH NEW DOCUMENT CODE AND OLD DOCUMENT FORMAT.
                keys = new ParameterKey();
                keys.setBrch_code("00001");
                keys.setCompany_id(user.getCompanyId());
                keys.setParm_id("P049");
                keys.addKey("KEY_1", tmpDocument.getCode().getValue());
                keys.addKey("KEY_2", oldDocument.getFormat().getValue());
                keys.addKey("KEY_3", screenForm);
                keys.addKey("KEY_4", oldDocument.getType().getValue());
                paramData = new ParameterData(data, keys);
                String templateFlag = null;

                // CHECKING THAT THE NEW DOCUMENT TYPE IS KNOWN.
                if (!paramData.match) {
                    throw new GTPException(
                            data,
                            "The document type is unknown and can't be generated (code: "
                                    + tmpDocument.getCode() + ", format: "
                                    + oldDocument.getFormat() + ").");
                }
                templateFlag = paramData.getData("DATA_7");

                final URL templateToNewStylesheet = URLAliasesResourceProvider
                        .resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL
                                + '/' + paramData.getData("DATA_5"));

                // NEW DOCUMENT CODE AND FORMAT MUST EXISTS AND MUST SPECIFY
                // THAT THE DOCUMENT CAN BE CREATED FROM A COPY.
                if (!"Y"
                        .equals(templateFlag)) {
                    throw new GTPException(
                            data,
                            "This document type can't be initiated from copy (code: "
                                    + tmpDocument.getCode() + ", format: "
                                    + oldDocument.getFormat() + ").");
                }

                // TRANSFORMING THE MASTER DATA INTO A FORM XML DATA USING A
                // TWO STEPS TRANSFORMATION.
                if ("Y"
                        .equals(copyFlag)
                        && "Y"
                        .equals(templateFlag)) {
                    try {
                        // STEP ONE
                        final HashMap dic = new HashMap();
                        dic.put("rundata", data);
                        String tmpString = null;
                        tmpString = ((XSLTService) TurbineServices.getInstance()
                                .getService("XSLTService"))
                                .transform(
                                        new StreamSource(
                                                new StringReader(
                                                        "<document>"
                                                                + oldDocument
                                                                .toXML(language)
                                                                + "</document>")),
                                                                oldToTemplateStylesheet,
                                                                dic);

                        // STEP TWO
                        tmpDocument
                        .getData()
                        .setValue(
                                ((XSLTService) TurbineServices
                                        .getInstance()
                                        .getService("XSLTService"))
                                        .transform(
                                                new StreamSource(
                                                        new StringReader(
                                                                tmpString)),
                                                                templateToNewStylesheet,
                                                                dic));
                    } catch (final TransformerException e) {
                        final String xmlResult = toXML(language);
                        LOG.error("Build Form Error -" + xmlResult, e);
                        throw new GTPException(data,
                                "Build Form Error -" + xmlResult, e);
                    }
                }
                tmpDocument.setFormat(oldDocument.getFormat());
                if (tmpDocument.getVersion() == null) {
                    tmpDocument.getVersion().setValue("01");
                }
                resultDocument = tmpDocument;
            }
        } catch (final GTPException gtpException) {
            throw gtpException;
        } catch (final Exception e) {
            throw new GTPException(data, "Open New Document, Exception:"
                    + getRef_id() + "/" + getTnx_id(), e);
        }
        return resultDocument;
    }

    public DocumentInstance parseDocument(final RunData data) throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final String code = data.getParameters().getString("documentcode");
        final String format = data.getParameters().getString("documentformat");
        final String type = data.getParameters().getString("type");
        final String screenForm = data.getParameters().getString("documentscreen");
        URL stylesheet = null;
        final String xmlString = data.getParameters().getString(
                "transactiondata");
        DocumentInstance savedDocument = null;

        try {
            // THE STYLESHEET TO USE IS DETERMINE ONLY FOR DOCUMENT AND
            // DOCUMENT INTERNAL FILE PARSING.
            if ("01".equals(type)
                    || "02".equals(type)) {
                final ParameterKey keys = new ParameterKey();
                keys.setBrch_code("00001");
                keys.setCompany_id(user.getCompanyId());
                keys.setParm_id("P049");
                keys.addKey("KEY_1", code);
                keys.addKey("KEY_2", format);
                keys.addKey("KEY_3", screenForm);
                keys.addKey("KEY_4", type);
                final ParameterData paramData = new ParameterData(data, keys);

                // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
                if (!paramData.match) {
                    throw new GTPException(data,
                            "The document type is unknown and can't be generated");
                }

                // INITIALISE THE STYLESHEET NAME (THROUGH AN URL TO READ IT
                // LATER).
                stylesheet = URLAliasesResourceProvider.resolveURL(
                        URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL + '/'
                        + paramData.getData("DATA_3"));
            }

            // CALLING THE GTPDocumentParser TO PARSE THE XML.
            final Hashtable params = new Hashtable();
            params.put("language", user.getLanguage());
            params.put("timezone", user.getTimeZone());
            final Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    stylesheet, user.getLanguage(), params);
            final ArrayList documentSet = (ArrayList) bulkObjects.get("com.oblatro.portal.product.dm.common.DocumentInstance");
            Attachment attachment;
            if (documentSet != null) {
                final Iterator ite = documentSet.iterator();
                while (ite.hasNext()) {
                    savedDocument = (DocumentInstance) ite.next();
                    setRef_id(savedDocument.getRef_id());
                    setBrch_code(savedDocument.getBrch_code());
                    setTnx_id(savedDocument.getTnx_id());
                    savedDocument.getTnx_stat_code().setValue("02");
                    savedDocument.getTnx_type_code().setValue("01");
                    if ("02".equals(savedDocument
                            .getType().getValue())) {
                        attachment = getAttachmentFromRunData(data,
                                "file_name", savedDocument.getTitle().getValue());
                        if (attachment != null) {
                            savedDocument.setAttachment_id(attachment
                                    .getAttachment_id().getValue());

                            if (savedDocument.getDtd_code() != null) {
                                // IDENTIFY AND VALIDATE BOLERO
                                final ParameterKey keys = new ParameterKey();
                                keys.setBrch_code("00001");
                                keys.setCompany_id(user.getCompanyId());
                                keys.setParm_id("P053");
                                keys.addKey("KEY_1", savedDocument.getFormat().getValue());
                                keys.addKey("KEY_2", savedDocument.getDtd_code().getValue());
                                final ParameterData paramData = new ParameterData(
                                        data, keys);
                                URL dtdStylesheet = null;
                                String rootElement = null;

                                // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
                                if (!paramData.match) {
                                    throw new GTPException(data,
                                            "The Bolero DTD can't be found");
                                }
                                // INITIALISE THE STYLESHEET NAME (THROUGH AN URL
                                // TO READ
                                // IT LATER).
                                dtdStylesheet = URLAliasesResourceProvider
                                        .resolveURL(URLAliasesResourceProvider
                                                .STYLESHEET_DM_DTD_FOLDER_URL
                                                + '/' + paramData.getData("DATA_2"));
                                rootElement = paramData.getData("DATA_3");
                                DTDValidator.validate(data, attachment.getFile_attachment().getValue(),
                                        dtdStylesheet.toString(), rootElement);
                            }
                        }
                    }
                    listOfDocuments.add(savedDocument);
                    setCust_ref_id(savedDocument.getCust_ref_id());
                }
            }

            getTnx_type_code().setValue("01");
        } catch (final GTPException gtpException) {
            throw gtpException;
        } catch (final Exception e) {
            throw new GTPException(data, "Save Document, Exception.", e);
        }
        return savedDocument;
    }

    public void purgeDocuments(final RunData data) throws GTPException {
        try {
            // Start database transaction.
            PoolBrokerService.beginTransaction();

            MasterDocumentInstance tmpDocument;
            final Iterator ite = listOfVersionnedDocuments.iterator();
            while (ite.hasNext()) {
                tmpDocument = (MasterDocumentInstance) ite.next();
                final StringField deletedField = (StringField) tmpDocument
                        .getObjectData()
                        .getField("deleted");
                if (deletedField != null && "Y"
                        .equals(deletedField.getValue())) {
                    // Delete in database.
                    tmpDocument.deletePrevious();
                }
            }

            // Commit database transaction.
            PoolBrokerService.commitTransaction();
        } catch (final GTPException gtpException) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Delete Documents, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            // Throw back to previous layer.
            throw gtpException;
        } catch (final Exception e) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Delete Documents, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            new GTPException(data,
                    "Delete Documents, Exception:" + getRef_id() + "/"
                            + getTnx_id(),
                            e);
        }
    }

    @Override
    public void retrieveFileFromTnx(final String refId, final String tnxId)
            throws GTPException {
        documentFolder.retrieveFromTnx(refId, tnxId);
        initializeListOfDocuments(refId, tnxId);
        initializeListOfBanks(refId, tnxId);
        super.retrieveFileFromTnx(refId, tnxId);
    }

    @Override
    public void save() throws GTPException {
        throw new GTPException("Not implemented for DM, see other save method");
    }

    public void save(final RunData data) throws GTPException {
        final TransactionIdField tnxId = getTnx_id() == null ? new TransactionIdField(TransactionIdGenerator.generate()) : getTnx_id();
        final String mode = data.getParameters().getString("mode");
        final String operation = data.getParameters().getString("operation");
        final String option = data.getParameters().getString("option");

        documentFolder.setTnx_id(tnxId);

        final GTPUser user = (GTPUser) data.getUser();
        documentFolder.saveIntoDB();

        // SAVING FINAL BANK
        Bank tmpBank;
        // IT SAVES THE FINAL BANKS.
        final Enumeration enu = banks.elements();
        while (enu.hasMoreElements()) {
            tmpBank = (Bank) enu.nextElement();
            tmpBank.setTnx_id(tnxId);
            tmpBank.saveIntoDB();
        }

        if ("DOCUMENT"
                .equals(option) && (getListOfDocuments() != null)) {
            final Iterator ite = listOfDocuments.iterator();
            DocumentInstance tmpDocument;
            while (ite.hasNext()) {
                tmpDocument = (DocumentInstance) ite.next();
                tmpDocument.saveIntoDB();
            }
        }

        DocumentInstance tmpDocument;
        StringField attachedField;
        if ("18".equals(
                getDocumentFolder().getTnx_type_code().getValue())) {
            data.getUser().getTempStorage()
            .remove("attachmentid");
            data.getUser().getTempStorage()
            .remove("tnxid");
            data.getUser().getTempStorage()
            .remove("referenceid");
            if (!"UNSIGNED".equals(mode) && GTPSecurity.isCustomer(data)) {
                initPreviousDocuments(data);
            }
            final Iterator ite = listOfDocuments.iterator();
            while (ite.hasNext()) {
                tmpDocument = (DocumentInstance) ite.next();
                if (tmpDocument.getTnx_id() == null) {
                    tmpDocument.setTnx_id(documentFolder.getTnx_id());
                }
                attachedField = (StringField) tmpDocument
                        .getObjectData()
                        .getField("attached");
                if (attachedField != null
                        && "Y"
                        .equals(attachedField.getValue())) {
                    tmpDocument.deletePrevious();
                    final MasterDocumentInstance masterDocument = new MasterDocumentInstance();

                    // CHECKING THAT THE OLD DOCUMENT HAS BEEN FOUND.
                    masterDocument
                    .retrieveDocumentFromProduct(
                            tmpDocument.getRef_id().getValue(),
                            String.valueOf(tmpDocument.getDocument_id()));
                    if (masterDocument.getDocument_id() == null) {
                        throw new GTPException(null,
                                "The parent document can't be found");
                    }
                    tmpDocument.setType(masterDocument.getType());
                    tmpDocument.setCode(masterDocument.getCode());
                    tmpDocument.setFormat(masterDocument.getFormat());
                    tmpDocument.setData(masterDocument.getData());
                    tmpDocument.setAttachment_id(masterDocument
                            .getAttachment_id());
                    tmpDocument.getTnx_stat_code().setValue(
                            "03");
                    tmpDocument.setTnx_type_code(
                            getDocumentFolder().getTnx_type_code());

                    if ("01"
                            .equals(tmpDocument.getType().getValue())
                            && "RELEASE"
                            .equals(operation)) {
                        // GET THE REFERENCE DATA USED FOR EXPORTING
                        // DOCUMENTS
                        final ParameterKey keys = new ParameterKey();
                        keys.setBrch_code("00001");
                        keys.setCompany_id(user.getCompanyId());
                        keys.setParm_id("P050");
                        keys.addKey(
                                "KEY_1",
                                tmpDocument
                                .getTransformation_code()
                                .getValue());
                        keys.addKey("KEY_2", tmpDocument
                                .getFormat().getValue());
                        keys.addKey(
                                "KEY_3",
                                tmpDocument.getCode().getValue());
                        final ParameterData paramData = new ParameterData(
                                data, keys);

                        // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
                        if (!paramData.match) {
                            throw new GTPException(
                                    null,
                                    "Document transformation "
                                            + tmpDocument
                                            .getTransformation_code()
                                            + " not found in P050 for document "
                                            + tmpDocument.getCode() + ".");
                        }

                        // SET THE DATA FROM THE REFERENCE DATA
                        final String transformationType = paramData.getData("DATA_1");
                        final String stylesheetUrl = paramData.getData("DATA_3");
                        boolean hasLogo = false;
                        if ("Y"
                                .equals(paramData.getData("DATA_4"))) {
                            hasLogo = true;
                        }
                        // GENERATE THE DOCUMENT CONTENTS
                        final ByteArrayOutputStream binary = new ByteArrayOutputStream();
                        if ("PDF"
                                .equals(transformationType)) {
                            final String fo = tmpDocument.generateFO(data,
                                    stylesheetUrl, hasLogo, false);
                            FOTools.buildPDFfromFO(fo, binary);
                        } else if ("RTF"
                                .equals(transformationType)) {
                            final String fo = tmpDocument.generateFO(data,
                                    stylesheetUrl, hasLogo, false);
                            FOTools.buildRTFfromFO(fo, binary);
                        } else if ("XSL"
                                .equals(transformationType)) {
                            final ElementContainer tmp = tmpDocument
                                    .applyXSL(data, stylesheetUrl);
                            final OutputStreamWriter outStream = new OutputStreamWriter(
                                    binary);
                            try {
                                outStream.write(tmp.toString());
                                outStream.flush();
                            } catch (final Exception e) {
                                throw new GTPException(null, e.getMessage());
                            }
                        } else {
                            // ERROR! UNKNOWN TRANSFORMATION TYPE.
                            throw new GTPException(
                                    null,
                                    "Unknown document transformation type found in P050: "
                                            + transformationType + ".");
                        }
                        // PRODUCE A FILE FROM THE BINARY IN MEMORY.
                        final Attachment tmpFile = new Attachment();
                        tmpFile.getAttachment_id().setValue(
                                Attachment.generateId());
                        tmpDocument.getAttachment_id().setValue(
                                tmpFile.getAttachment_id().getValue());
                        tmpFile.setBrch_code(tmpDocument.getBrch_code());
                        tmpFile.setRef_id(tmpDocument.getRef_id());
                        tmpFile.setTnx_id(tmpDocument.getTnx_id());
                        tmpFile.getType().setValue(
                                "01");
                        tmpFile.getTitle().setValue(
                                Localization
                                .getDecode(user.getLanguage(),
                                        "C064",
                                        tmpDocument.getCode()
                                        .getValue()));
                        tmpFile.getDescription().setValue(tmpDocument
                                .getDescription().getValue());
                        tmpFile.getFile_name().setValue(
                                tmpDocument.getDocument_id()
                                + "."
                                + transformationType);
                        tmpFile.setCompany_id(tmpDocument.getCompany_id());
                        tmpFile.getFile_attachment().setValue(
                                binary.toByteArray());
                        getListOfAttachments().add(tmpFile);
                    }
                    tmpDocument.saveIntoDB();
                }
            }
        }

        if (!"UNSIGNED".equals(mode)) {
            if (!GTPSecurity.isCustomer(data)
                    || "18"
                    .equals(getDocumentFolder().getTnx_type_code()
                            .getValue())) {
                initAttachments(mode, user.getCompanyType());
            }
            saveAttachments(mode);
        }
    }

    public DocumentInstance saveDocument(final RunData data) throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final String code = data.getParameters().getString("code");
        final String mode = data.getParameters().getString("mode");
        final String format = data.getParameters().getString("format");
        final String type = data.getParameters().getString("type");
        URL stylesheet = null;
        final String xmlString = data.getParameters().getString(
                "transactiondata");
        DocumentInstance savedDocument = null;

        try {
            // THE STYLESHEET TO USE IS DETERMINE ONLY FOR DOCUMENT AND
            // DOCUMENT INTERNAL FILE PARSING.
            if ("01".equals(type)
                    || "02".equals(type)) {
                final ParameterKey keys = new ParameterKey();
                keys.setBrch_code("00001");
                keys.setCompany_id(user.getCompanyId());
                keys.setParm_id("P049");
                keys.addKey("KEY_1", code);
                keys.addKey("KEY_2", format);
                keys.addKey("KEY_3", "STANDARD");
                keys.addKey("KEY_4", type);
                final ParameterData paramData = new ParameterData(data, keys);

                // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
                if (!paramData.match) {
                    throw new GTPException(null,
                            "The document type is unknown and can't be generated");
                }

                // INITIALISE THE STYLESHEET NAME (THROUGH AN URL TO READ IT
                // LATER).
                stylesheet = URLAliasesResourceProvider.resolveURL(
                        URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL + '/'
                        + paramData.getData("DATA_3"));
            }

            // CALLING THE GTPDocumentParser TO PARSE THE XML.
            final Hashtable params = new Hashtable();
            params.put("language", user.getLanguage());
            params.put("timezone", user.getTimeZone());
            final Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    stylesheet, user.getLanguage(), params);
            Attachment attachment;
            final List documentSet = (List) bulkObjects.get("com.oblatro.portal.product.dm.common.DocumentInstance");
            if (documentSet != null) {
                final Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.dm.common.DocumentInstance"))
                        .iterator();
                while (ite.hasNext()) {
                    savedDocument = (DocumentInstance) ite.next();
                    setRef_id(savedDocument.getRef_id());
                    setBrch_code(savedDocument.getBrch_code());
                    setTnx_id(savedDocument.getTnx_id());
                    setCompany_id(savedDocument.getCompany_id());
                    savedDocument.getTnx_stat_code().setValue("02");
                    if ("02".equals(savedDocument
                            .getType().getValue())) {
                        attachment = getAttachmentFromRunData(data,
                                "file_name", savedDocument.getTitle().getValue());
                        if (attachment != null) {
                            savedDocument.setAttachment_id(attachment
                                    .getAttachment_id());

                            // IDENTIFY AND VALIDATE BOLERO
                            if (savedDocument.getDtd_code() != null) {
                                final ParameterKey keys = new ParameterKey();
                                keys.setBrch_code("00001");
                                keys.setCompany_id(user.getCompanyId());
                                keys.setParm_id("P053");
                                keys.addKey("KEY_1", savedDocument.getFormat().getValue());
                                keys.addKey("KEY_2", savedDocument.getDtd_code().getValue());
                                final ParameterData paramData = new ParameterData(
                                        data, keys);
                                URL dtdStylesheet = null;
                                String rootElement = null;

                                // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
                                if (!paramData.match) {
                                    throw new GTPException(null,
                                            "The Bolero DTD can't be found");
                                }
                                // INITIALISE THE STYLESHEET NAME (THROUGH AN URL
                                // TO READ
                                // IT LATER).
                                dtdStylesheet = URLAliasesResourceProvider
                                        .resolveURL(URLAliasesResourceProvider
                                                .STYLESHEET_DM_DTD_FOLDER_URL
                                                + '/'
                                                + paramData.getData("DATA_2"));
                                rootElement = paramData.getData("DATA_3");
                                DTDValidator.validate(data, attachment.getFile_attachment().getValue(),
                                        dtdStylesheet.toString(), rootElement);
                            }
                        }
                    }
                    listOfDocuments.add(savedDocument);
                    try {
                        // Start database transaction.
                        PoolBrokerService.beginTransaction();

                        // Save into database.
                        savedDocument.deletePrevious();
                        savedDocument.saveIntoDB();
                        saveAttachments(mode);

                        // Commit database transaction.
                        PoolBrokerService.commitTransaction();
                    } catch (final GTPException gtpException) {
                        try {
                            // If an exception involved, roll back the transactions.
                            PoolBrokerService.rollbackTransaction();
                        } catch (final Exception ee) {
                            new GTPException(null, "Save Document: Rollback Transaction.", ee);
                        }
                        // Throw back to previous layer.
                        throw gtpException;
                    } catch (final Exception e) {
                        try {
                            // If an exception involved, roll back the transactions.
                            PoolBrokerService.rollbackTransaction();
                        } catch (final Exception ee) {
                            new GTPException(null, "Save Document, Unable to Rollback Transaction.", ee);
                        }
                        throw new GTPException(null,
                                "Save Document, Exception.", e);
                    }
                }
            }
        } catch (final GTPException gtpException) {
            throw gtpException;
        } catch (final Exception e) {
            throw new GTPException(null, "Save Document, Exception.", e);
        }
        return savedDocument;
    }

    public void saveFile(final RunData data, final GTPAuthorisation authorised,
            final String productCode) throws GTPException {
        final String operation = data.getParameters().getString("operation");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");

        updateValues(data, productCode, authorised);

        try {
            // Start database transaction.
            PoolBrokerService.beginTransaction();

            // Save into database.
            save(data);

            if (authorised.isAuthorised()
                    && "SUBMIT".equals(operation)
                    && !"18".equals(tnxTypeCode)) {
                // Update the MasterFile
                final MasterDocumentManagementFile masterFile = new MasterDocumentManagementFile(
                        this);
                masterFile.save();
            }

            // Commit database transaction.
            PoolBrokerService.commitTransaction();
        } catch (final GTPException gtpException) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Save File, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            // Throw back to previous layer.
            throw gtpException;
        } catch (final Exception e) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Save File, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            new GTPException(data,
                    "Save File, Exception:" + getRef_id() + "/" + getTnx_id(),
                    e);
        }
    }

    public DocumentInstance saveNewDocuments(final RunData data)
            throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        DocumentInstance resultDocument = null;
        try {
            PoolBrokerService.beginTransaction();

            DocumentInstance tmpDocument;
            final String option = data.getParameters().getString("option");
            if ("NEW".equals(option)) {
                final Iterator ite = listOfDocuments.iterator();
                while (ite.hasNext()) {
                    tmpDocument = (DocumentInstance) ite.next();
                    if (tmpDocument.getDocument_id().isNull()) {
                        tmpDocument.getTnx_id().setValue(TransactionIdGenerator.generate());
                        final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
                        tmpDocument.getInp_user_id().setValue(new Integer(user.getId()));
                        tmpDocument.getInp_dttm().setValue(currentDate);
                        tmpDocument.getPrep_date().setValue(currentDate);
                        tmpDocument.getCtl_user_id().setValue(null);
                        tmpDocument.getCtl_dttm().setValue(null);
                        tmpDocument.getTnx_stat_code().setValue("01");
                        tmpDocument.getTnx_type_code().setValue("02");
                        tmpDocument.getType().setValue("01");
                        if (tmpDocument.getVersion().isNull()) {
                            tmpDocument.getVersion().setValue("01");
                        }
                        final StringField fromTemplateField = (StringField) tmpDocument
                                .getObjectData().getField("from_template");
                        if (fromTemplateField != null
                                && "Y"
                                .equals(fromTemplateField.getValue())) {
                            // Get code and format from the DocumentInstance Object
                            // Get stylesheet from folder P049 (template stylesheet)

                            // QUERY THE PARAMETER TABLE FOR THE CORRECT URL
                            ParameterKey keys = new ParameterKey();
                            keys = new ParameterKey();
                            keys.setBrch_code("00001");
                            keys.setCompany_id(user.getCompanyId());
                            keys.setParm_id("P049");
                            keys.addKey("KEY_1", tmpDocument.getCode().getValue());
                            keys.addKey("KEY_2", tmpDocument.getFormat().getValue());
                            keys.addKey("KEY_3", "STANDARD");
                            keys.addKey("KEY_4", tmpDocument.getType().getValue());
                            final ParameterData paramData = new ParameterData(data,
                                    keys);
                            String templateFlag = null;

                            // CHECKING THAT THE PARAMETER HAS BEEN FOUND.
                            if (!paramData.match) {
                                throw new GTPException(data,
                                        "The document type is unknown and can't be generated");
                            }
                            templateFlag = paramData.getData("DATA_7");
                            final URL stylesheet = URLAliasesResourceProvider
                                    .resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL
                                            + '/'
                                            + paramData.getData("DATA_5"));
                            if ("Y"
                                    .equals(templateFlag)) {
                                try {
                                    final HashMap dic = new HashMap();
                                    dic.put("rundata", data);

                                    tmpDocument
                                    .getData()
                                    .setValue(
                                            ((XSLTService) TurbineServices
                                                    .getInstance()
                                                    .getService(
                                                            "XSLTService"))
                                                            .transform(
                                                                    new StreamSource(
                                                                            new StringReader(
                                                                                    "<dm_tnx_record>"
                                                                                            + documentFolder
                                                                                            .toXML(((GTPUser) data
                                                                                                    .getUser())
                                                                                                    .getLanguage())
                                                                                                    + "</dm_tnx_record>")),
                                                                                                    stylesheet,
                                                                                                    dic));
                                } catch (final Exception e) {
                                    final String xmlResult = toXML(language);
                                    LOG.error("Build Form Error -"
                                            + xmlResult, e);
                                    throw new GTPException(data,
                                            "Build Form Error -"
                                                    + xmlResult, e);
                                }
                            }
                        }
                        tmpDocument.saveIntoDB();
                        resultDocument = tmpDocument;
                    }
                }
            } else if ("UPLOAD".equals(option)) {
                final Iterator ite = listOfDocuments.iterator();
                while (ite.hasNext()) {
                    tmpDocument = (DocumentInstance) ite.next();
                    if (tmpDocument.getDocument_id().isNull()) {
                        tmpDocument.getTnx_id().setValue(TransactionIdGenerator.generate());
                        final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
                        tmpDocument.getInp_user_id().setValue(new Integer(user.getId()));
                        tmpDocument.getInp_dttm().setValue(currentDate);
                        tmpDocument.getPrep_date().setValue(currentDate);
                        tmpDocument.setCtl_user_id(null);
                        tmpDocument.setCtl_dttm(null);
                        tmpDocument.getTnx_stat_code().setValue("01");
                        tmpDocument.getTnx_type_code().setValue("02");
                        tmpDocument.getType().setValue("02");
                        tmpDocument.getFormat().setValue("OTH");
                        if (tmpDocument.getVersion() == null) {
                            tmpDocument.getVersion().setValue("01");
                        }
                        tmpDocument.saveIntoDB();
                        resultDocument = tmpDocument;
                    }
                }
            } else if ("VERSION".equals(option)) {
                final Iterator ite = listOfDocuments.iterator();
                while (ite.hasNext()) {
                    tmpDocument = (DocumentInstance) ite.next();
                    if (tmpDocument.getDocument_id().isNull()) {
                        tmpDocument.getTnx_id().setValue(TransactionIdGenerator.generate());
                        final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
                        tmpDocument.getInp_user_id().setValue(new Integer(user.getId()));
                        tmpDocument.getInp_dttm().setValue(currentDate);
                        tmpDocument.getPrep_date().setValue(currentDate);
                        tmpDocument.setCtl_user_id(null);
                        tmpDocument.setCtl_dttm(null);
                        tmpDocument.getTnx_stat_code().setValue("01");
                        tmpDocument.getTnx_type_code().setValue("02");

                        final StringField oldDocumentId = (StringField) tmpDocument
                                .getObjectData().getField("from_document_id");
                        final MasterDocumentInstance oldDocument = new MasterDocumentInstance();
                        oldDocument.retrieveDocumentFromProduct(getRef_id()
                                .getValue(), oldDocumentId.getValue());

                        // CHECKING THAT THE OLD DOCUMENT HAS BEEN FOUND.
                        if (oldDocument.getDocument_id() == null) {
                            throw new GTPException(data,
                                    "The versionned document can't be found");
                        }

                        // CHECKING THE TYPE OF THE OLD DOCUMENT.
                        if ("02".equals(oldDocument
                                .getType().getValue())) {
                            throw new GTPException(data,
                                    "The versionned document should not be an upload");
                        }
                        tmpDocument.setType(oldDocument.getType());
                        tmpDocument.setCode(oldDocument.getCode());
                        tmpDocument.setFormat(oldDocument.getFormat());
                        tmpDocument.setData(oldDocument.getData());
                        // COMPUTING THE NEW VERSION NUMBER.
                        try {
                            final Integer tmpInt = new Integer(oldDocument.getVersion()
                                    .getValue());
                            final int newVersion = tmpInt.intValue() + 1;
                            final String version = "00" + newVersion;
                            tmpDocument.getVersion().setValue(
                                    version.substring(version.length() - 2,
                                            version.length()));
                        } catch (final NumberFormatException e) {
                            // UNREADABLE OLD VERSION: RESTART AT THE FIRST VERSION.
                            tmpDocument.getVersion().setValue("01");
                        }
                        tmpDocument.saveIntoDB();
                        resultDocument = tmpDocument;
                    }
                }
            } else if ("COPY".equals(option)) {
                final Iterator ite = listOfDocuments.iterator();
                while (ite.hasNext()) {
                    tmpDocument = (DocumentInstance) ite.next();
                    if (tmpDocument.getDocument_id().isNull()) {
                        tmpDocument.getTnx_id().setValue(TransactionIdGenerator.generate());
                        final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
                        tmpDocument.getInp_user_id().setValue(new Integer(user.getId()));
                        tmpDocument.getInp_dttm().setValue(currentDate);
                        tmpDocument.getPrep_date().setValue(currentDate);
                        tmpDocument.setCtl_user_id(null);
                        tmpDocument.setCtl_dttm(null);
                        tmpDocument.getTnx_stat_code().setValue("01");
                        tmpDocument.getTnx_type_code().setValue("02");

                        final StringField oldFolder = (StringField) tmpDocument
                                .getObjectData().getField("from_folder");
                        final MasterDocumentInstance oldDocument = new MasterDocumentInstance();
                        final StringField oldDocumentId = (StringField) tmpDocument
                                .getObjectData().getField("from_document_id");
                        oldDocument.retrieveDocumentFromProduct(oldFolder
                                .getValue(), oldDocumentId.getValue());

                        // CHECKING THAT THE OLD DOCUMENT HAS BEEN FOUND.
                        if (oldDocument.getDocument_id() == null) {
                            throw new GTPException(data,
                                    "The copied document can't be found");
                        }

                        // CHECKING THE TYPE OF THE OLD DOCUMENT.
                        if ("02".equals(oldDocument
                                .getType().getValue())) {
                            throw new GTPException(data,
                                    "The copied document should not be an upload");
                        }
                        tmpDocument.setType(oldDocument.getType());

                        // QUERY THE PARAMETERS TO FIND THE NAME OF THE XSLT SHEET
                        // (!!!INVERT QUERY => NEW DOCUMENT IS OLD ONE AND
                        // CONVERSELY).
                        ParameterKey keys = null;
                        keys = new ParameterKey();
                        keys.setBrch_code("00001");
                        keys.setCompany_id(user.getCompanyId());
                        keys.setParm_id("P049");
                        keys.addKey("KEY_1", oldDocument.getCode().getValue());
                        keys.addKey("KEY_2", oldDocument.getFormat().getValue());
                        keys.addKey("KEY_3", "STANDARD");
                        keys.addKey("KEY_4", tmpDocument.getType().getValue());
                        ParameterData paramData = new ParameterData(data, keys);
                        String copyFlag = null;

                        // CHECKING THAT THE OLD DOCUMENT TYPE CAN BE COPIED.
                        if (!paramData.match) {
                            throw new GTPException(
                                    data,
                                    "The document type is unknown and can't be generated (code: "
                                            + oldDocument.getCode() + ", format: "
                                            + oldDocument.getFormat() + ").");
                        }
                        copyFlag = paramData.getData("DATA_8");

                        final URL oldToTemplateStylesheet = URLAliasesResourceProvider
                                .resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL
                                        + '/'
                                        + paramData.getData("DATA_6"));

                        // OLD DOCUMENT CODE AND FORMAT MUST EXISTS AND MUST SPECIFY
                        // THAT THE OLD DOCUMENT TYPE COULD BE COPIED (!!!INVERT
                        // QUERY => NEW DOCUMENT IS OLD ONE AND CONVERSELY).
                        if (!"Y"
                                .equals(copyFlag)) {
                            throw new GTPException(
                                    data,
                                    "This document type can't be copied (code: "
                                            + oldDocument.getCode() + ", format: "
                                            + oldDocument.getFormat() + ").");
                        }

                        // QUERY THE PARAMETERS TO FIND THE NAME OF THE XSLT SHEET
                        // WITH NEW DOCUMENT CODE AND OLD DOCUMENT FORMAT.
                        keys = new ParameterKey();
                        keys.setBrch_code("00001");
                        keys.setCompany_id(user.getCompanyId());
                        keys.setParm_id("P049");
                        keys.addKey("KEY_1", tmpDocument.getCode().getValue());
                        keys.addKey("KEY_2", oldDocument.getFormat().getValue());
                        keys.addKey("KEY_3", "STANDARD");
                        keys.addKey("KEY_4", oldDocument.getType().getValue());
                        paramData = new ParameterData(data, keys);
                        String templateFlag = null;

                        // CHECKING THAT THE NEW DOCUMENT TYPE IS KNOWN.
                        if (!paramData.match) {
                            throw new GTPException(
                                    data,
                                    "The document type is unknown and can't be generated (code: "
                                            + tmpDocument.getCode()
                                            + ", format: "
                                            + oldDocument.getFormat() + ").");
                        }
                        templateFlag = paramData.getData("DATA_7");

                        final URL templateToNewStylesheet = URLAliasesResourceProvider
                                .resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL
                                        + '/'
                                        + paramData.getData("DATA_5"));

                        // NEW DOCUMENT CODE AND FORMAT MUST EXISTS AND MUST SPECIFY
                        // THAT THE DOCUMENT CAN BE CREATED FROM A COPY.
                        if (!"Y"
                                .equals(templateFlag)) {
                            throw new GTPException(
                                    data,
                                    "This document type can't be initiated from copy (code: "
                                            + tmpDocument.getCode() + ", format: "
                                            + oldDocument.getFormat() + ").");
                        }

                        // TRANSFORMING THE MASTER DATA INTO A FORM XML DATA USING A
                        // TWO STEPS TRANSFORMATION.
                        if ("Y"
                                .equals(copyFlag)
                                && "Y"
                                .equals(templateFlag)) {
                            try {
                                // STEP ONE
                                final HashMap dic = new HashMap();
                                dic.put("rundata", data);
                                String tmpString = null;
                                tmpString = ((XSLTService) TurbineServices
                                        .getInstance().getService("XSLTService"))
                                        .transform(
                                                new StreamSource(new StringReader(
                                                        "<document>" + oldDocument.toXML(language) + "</document>")),
                                                        oldToTemplateStylesheet, dic);

                                // STEP TWO
                                tmpDocument
                                .getData()
                                .setValue(
                                        ((XSLTService) TurbineServices
                                                .getInstance().getService("XSLTService"))
                                                .transform(new StreamSource(
                                                        new StringReader(tmpString)),
                                                        templateToNewStylesheet, dic));
                            } catch (final Exception e) {
                                final String xmlResult = toXML(language);
                                LOG.error("Build Form Error -" + xmlResult, e);
                                throw new GTPException(data,
                                        "Build Form Error -" + xmlResult, e);
                            }
                        }
                        tmpDocument.setFormat(oldDocument.getFormat());
                        if (tmpDocument.getVersion() == null) {
                            tmpDocument.getVersion().setValue("01");
                        }
                        tmpDocument.saveIntoDB();
                        resultDocument = tmpDocument;
                    }
                }
            }
            PoolBrokerService.commitTransaction();
        } catch (final GTPException gtpException) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Save File, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            throw gtpException;
        } catch (final Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Save File, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            throw new GTPException(data, "Save File, Exception:"
                    + getRef_id() + "/" + getTnx_id(), e);
        }
        return resultDocument;
    }

    @Override
    public void setBo_comment(final Narrative narrative) {
    }

    public void setDocumentFolder(final DocumentFolder newDocumentFolder) {
        documentFolder = newDocumentFolder;
    }

    @Override
    public void setFree_format_text(final Narrative narrative) {
    }

    public void setListOfDocuments(final ArrayList newListOfDocuments) {
        listOfDocuments = newListOfDocuments;
    }

    @Override
    public void setMain_bank(final Bank bank) {
        issuing_bank = bank;
    }

    @Override
    public void setTransactionProduct(final TransactionProduct transactionProduct) {
        setDocumentFolder((DocumentFolder) transactionProduct);
    }

    public boolean signProductFileBis(final RunData data) {
        if (GTPSecurity.isCustomer(data)) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "dm_submit", ((GTPUser) data.getUser()).getEntities());
        } else {
            return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_dm_submit_reporting", ((GTPUser) data.getUser()).getEntities());
        }
    }

    @Override
    public final String toXML(final String language) {
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<dm_tnx_record>");

        // FOLDER TRANSACTION SERIALISATION IN XML.
        xmlString.append(documentFolder.toXML(language));

        // origin BANK TRANSACTION SERIALISATION IN XML.
        Bank tempBank = null;
        String bankNode = null;
        final Iterator banksIte = banks.values().iterator();
        while (banksIte.hasNext()) {
            tempBank = (Bank) banksIte.next();
            if ("01".equals(tempBank.getRole_code().getValue())) {
                bankNode = "issuing_bank";
            } else {
                bankNode = "bank";
            }
            xmlString.append("<").append(bankNode).append(">");
            xmlString.append(tempBank.toXML(language));
            xmlString.append("</").append(bankNode).append(">");
        }

        // BANK TRANSACTION SERIALISATION IN XML.
        xmlString.append("<potential_issuing_bank>").append(issuing_bank.toXML(language));
        xmlString.append("</potential_issuing_bank>");

        // DOCUMENT TRANSACTION SERIALISATION IN XML.
        xmlString.append("<documents>");
        DocumentInstance tmpDocument;
        final Iterator ite = listOfDocuments.iterator();
        while (ite.hasNext()) {
            tmpDocument = (DocumentInstance) ite.next();
            xmlString.append("<document>");
            xmlString.append(tmpDocument.toXML(language));
            xmlString.append("</document>");
        }
        xmlString.append("</documents>");

        xmlString.append("<versionned_documents>");
        MasterDocumentInstance tmpMasterDocument = null;
        final Iterator versionnedIterator = listOfVersionnedDocuments
                .iterator();
        while (versionnedIterator.hasNext()) {
            tmpMasterDocument = (MasterDocumentInstance) versionnedIterator
                    .next();
            xmlString.append("<document>");
            xmlString.append(tmpMasterDocument.toXML(language));
            xmlString.append("</document>");
        }
        xmlString.append("</versionned_documents>");

        final List documentTypes = DocumentTools
                .retrieveAuthorisedGeneratedDocuments(documentFolder.getCompany_id().isNull() ? -1
                        : (int) documentFolder.getCompany_id().getValue());
        String documentCode = null;
        String documentFormat = null;
        String documentScreen = null;
        ParameterData tmpData = null;
        xmlString.append("<potential_documents>");
        for (final Iterator iter = documentTypes.iterator(); iter.hasNext();) {
            tmpData = (ParameterData) iter.next();
            documentCode = tmpData.getKeys().getKey("KEY_1");
            documentFormat = tmpData.getKeys().getKey("KEY_2");
            documentScreen = tmpData.getKeys().getKey("KEY_3");
            tmpDocument = new DocumentInstance();
            tmpDocument.setCode(documentCode);
            tmpDocument.getFormat().setValue(documentFormat);
            tmpDocument.getType().setValue("01");
            xmlString.append("<document>");
            xmlString.append(tmpDocument.toXML(language));
            xmlString.append("<document_screen>").append(SecurityUtils.encodeHTML(documentScreen)).append("</document_screen>");
            xmlString.append("</document>");
        }
        xmlString.append("</potential_documents>");

        if (exporter != null) {
            xmlString.append("<user_company>" + exporter.toXML() + "</user_company>");
        }

        // SUPER CLASS TRANSACTION SERIALISATION IN XML.
        xmlString.append(super.toXML(language));

        xmlString.append("</dm_tnx_record>");

        return xmlString.toString();
    }

    private void updateValues(final RunData data, final String productCode,
            final GTPAuthorisation authorised) throws GTPException {
        final ParameterParser parameters = data.getParameters();
        final String operation = parameters.getString("operation");
        boolean isSave = false;

        // DETERMINED THE TYPE OF TRANSACTION (SAVE, SUBMIT, RELEASE).
        if ("SAVE".equals(operation)) {
            isSave = true;
        } else if ("SUBMIT".equals(operation)) {
            isSave = false;
        } else if ("RELEASE".equals(operation)) {
            isSave = false;
        } else {
            throw new GTPException(data,
                    "Update Values, Error, Transaction Type Unknown:" + operation + ";" + getRef_id() + "/"
                            + getTnx_id());
        }

        getProduct_code().setValue(productCode);
        setTnx_cur_code(getCur_code());

        if (isSave) {
            updateValuesFromSave(data, productCode, authorised);
        } else {
            updateValuesFromSubmit(data, productCode, authorised);
        }
    }

    private void updateValuesFromSave(final RunData data,
            final String productCode, final GTPAuthorisation authorised)
                    throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final ParameterParser parameters = data.getParameters();
        final String option = parameters.getString("option");
        final String tnxTypeCode = parameters.getString("tnxtype");
        boolean isCustomer;

        // CHECKING WHAT THE USER'S COMPANY TYPE FOR THE SAVING.
        final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
        final Integer currentUserId = new Integer(user.getId());
        if (GTPSecurity.isCustomer(data)) {
            isCustomer = true;
        } else if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType())) {
            isCustomer = false;
        } else {
            throw new GTPException(data,
                    "Update Values (Save), Error, No User's Company Type"
                            + getRef_id() + "/" + getTnx_id());
        }

        if (isCustomer) {
            documentFolder.getInp_user_id().setValue(currentUserId);
            documentFolder.getInp_dttm().setValue(currentDate);
            documentFolder.getProduct_code().setValue(productCode);
            documentFolder.getTnx_stat_code().setValue(
                    "01");
            documentFolder.getTnx_type_code().setValue(tnxTypeCode);
            documentFolder.getProd_stat_code().setValue(null);
            documentFolder.getTnx_val_date().setValue(
                    ConvertTools.timestampToYYYYMMDDTimestamp(currentDate));
        } else {
            getBo_inp_user_id().setValue(currentUserId);
            getBo_inp_dttm().setValue(currentDate);
            getBo_ctl_user_id().setValue(null);
            getBo_ctl_dttm().setValue(null);
            getBo_release_user_id().setValue(null);
            getBo_release_dttm().setValue(null);
            getTnx_stat_code().setValue("05");
            if ("EXISTING".equals(option)) {
                getTnx_amt().setValue(null);
                getTnx_type_code().setValue("15");
            }
        }
    }

    private void updateValuesFromSubmit(final RunData data,
            final String productCode, final GTPAuthorisation authorised)
                    throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final ParameterParser parameters = data.getParameters();
        final String option = parameters.getString("option");
        final String mode = parameters.getString("mode");
        String tnxTypeCode = parameters.getString("tnxtype");
        boolean isCustomer;

        if (tnxTypeCode == null) {
            tnxTypeCode = documentFolder.getTnx_type_code().getValue();
        }

        // CHECKING WHAT THE USER'S COMPANY TYPE FOR THE SUBMITTING.
        final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
        final Integer currentUserId = new Integer(user.getId());
        if (GTPSecurity.isCustomer(data)) {
            isCustomer = true;
        } else if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType())) {
            isCustomer = false;
        } else {
            throw new GTPException(data, "Update Values (Submit), Error, No User's Company Type"
                    + getRef_id() + "/" + getTnx_id());
        }

        if (isCustomer) {
            documentFolder.getTnx_type_code().setValue(tnxTypeCode);
            if (authorised.isAuthorised()) {
                if ((documentFolder.getInp_user_id().isNull())
                        || ("DRAFT".equals(mode))) {
                    documentFolder.getInp_user_id().setValue(currentUserId);
                    documentFolder.getInp_dttm().setValue(currentDate);
                }

                if ("18"
                        .equals(tnxTypeCode)) {
                    documentFolder.getProd_stat_code().setValue("02");
                    documentFolder.getTnx_stat_code().setValue("03");
                } else if ("01".equals(tnxTypeCode)) {
                    documentFolder.getProd_stat_code().setValue("03");
                    documentFolder.getTnx_stat_code().setValue("04");
                } else if ("03".equals(tnxTypeCode)) {
                    documentFolder.getProd_stat_code().setValue("08");
                    documentFolder.getTnx_stat_code().setValue("04");
                } else {
                    documentFolder.getProd_stat_code().setValue("07");
                    documentFolder.getTnx_stat_code().setValue("04");
                }
            } else {
                if ((documentFolder.getInp_user_id().isNull())
                        || ("DRAFT".equals(mode))) {
                    documentFolder.getInp_user_id().setValue(currentUserId);
                    documentFolder.getInp_dttm().setValue(currentDate);
                }
                documentFolder.getTnx_stat_code().setValue(
                        "02");
                documentFolder.getProd_stat_code().setValue(null);
            }
        } else {
            if (authorised.isAuthorised()) {
                if (getBo_ctl_user_id().isNull()
                        || "DRAFT".equals(mode)) {
                    getBo_ctl_user_id().setValue(currentUserId);
                    getBo_ctl_dttm().setValue(currentDate);
                }
                getBo_release_user_id().setValue(currentUserId);
                getBo_release_dttm().setValue(currentDate);
                getTnx_stat_code().setValue("04");
            } else {
                getBo_ctl_user_id().setValue(currentUserId);
                getBo_ctl_dttm().setValue(currentDate);
                getBo_release_user_id().setValue(null);
                getBo_release_dttm().setValue(null);
                getTnx_stat_code().setValue("06");
            }
            if (getBo_inp_user_id().isNull()
                    || "DRAFT".equals(mode)) {
                getBo_inp_user_id().setValue(currentUserId);
                getBo_inp_dttm().setValue(currentDate);
            }

            if ("EXISTING".equals(option)) {
                getTnx_amt().setValue(null);
                getTnx_type_code().setValue("15");
            }
        }
    }

    public void versionDocuments(final RunData data) throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        try {
            // Start database transaction.
            PoolBrokerService.beginTransaction();

            final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
            final Integer currentUserId = new Integer(user.getId());
            DocumentInstance tmpDocument;
            final Iterator ite = listOfDocuments.iterator();
            while (ite.hasNext()) {
                tmpDocument = (DocumentInstance) ite.next();
                final StringField versionnedField = (StringField) tmpDocument.getObjectData()
                        .getField("versionned");
                if (versionnedField != null
                        && "Y".equals(versionnedField.getValue())) {
                    if (tmpDocument.getInp_user_id() == null) {
                        tmpDocument.getInp_user_id().setValue(currentUserId);
                        tmpDocument.getInp_dttm().setValue(currentDate);
                    }
                    if (tmpDocument.getCtl_user_id().isNull()) {
                        tmpDocument.getCtl_user_id().setValue(currentUserId);
                        tmpDocument.getCtl_dttm().setValue(currentDate);
                    }
                    tmpDocument.getTnx_stat_code().setValue(
                            "03");
                    tmpDocument.saveIntoDB();
                    final MasterDocumentInstance masterDocument = new MasterDocumentInstance(tmpDocument);
                    masterDocument.saveIntoDB();

                    final MasterDocumentFolder currentMasterFolder = new MasterDocumentFolder(documentFolder);
                    final DocumentFolder newTransactionFolder = new DocumentFolder(currentMasterFolder);
                    newTransactionFolder.getTnx_id().setValue(
                            tmpDocument.getTnx_id().getValue());
                    newTransactionFolder.getInp_dttm().setValue(
                            tmpDocument.getInp_dttm().getValue());
                    newTransactionFolder.getInp_user_id().setValue(
                            tmpDocument.getInp_user_id().getValue());
                    newTransactionFolder.getTnx_stat_code().setValue(
                            tmpDocument.getTnx_stat_code().getValue());
                    newTransactionFolder.getTnx_type_code().setValue(
                            tmpDocument.getTnx_type_code().getValue());
                    newTransactionFolder
                    .getProd_stat_code()
                    .setValue(
                            "17");
                    newTransactionFolder
                    .getSub_tnx_type_code()
                    .setValue(
                            "10");
                    newTransactionFolder.saveIntoDB();
                }
            }

            // Commit database transaction.
            PoolBrokerService.commitTransaction();
        } catch (final GTPException gtpException) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Delete Documents, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            // Throw back to previous layer.
            throw gtpException;
        } catch (final Exception e) {
            try {
                // If an exception involved, roll back the transactions.
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, "Delete Documents, Unable to Rollback Transaction:"
                        + getRef_id() + "/" + getTnx_id(), ee);
            }
            new GTPException(data,
                    "Delete Documents, Exception:" + getRef_id() + "/"
                            + getTnx_id(),
                            e);
        }
    }
}
