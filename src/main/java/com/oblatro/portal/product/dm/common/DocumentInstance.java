package com.oblatro.portal.product.dm.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.util.TransactionElementProduct;
import com.oblatro.portal.product.dm.util.DocumentTools;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class DocumentInstance extends TransactionElementProduct {

    private static final String ERROR_MSG_BUILD = "Build Form Error -";

    /**
     * Preparation date
     */
    public DateField prep_date = new DateField();

    /**
     * Document identifier
     */
    public IdField document_id = new IdField();

    /**
     * Document code
     */
    public StringField code = new StringField();

    /**
     * Document type
     */
    public StringField type = new StringField();

    /**
     * Document Format
     */
    public StringField format = new StringField();

    /**
     * Document_title
     */
    public StringField title = new StringField();

    /**
     * Document description
     */
    public StringField description = new StringField();

    /**
     * Document Version
     */
    public StringField version = new StringField();

    /**
     * user Identifier of the person who originated the document instance
     */
    public IdField inp_user_id = new IdField();

    /**
     * Time Stamp of the document instance entry
     */
    public TimeField inp_dttm = new TimeField();

    /**
     * user Identifier of the person who last authorized the document instance
     */
    public IdField ctl_user_id = new IdField();

    /**
     * Time Stamp of the latest document authorization
     */
    public TimeField ctl_dttm = new TimeField();

    /**
     * Document transaction type code
     */
    public StringField tnx_type_code = new StringField();

    /**
     * Document transaction status code
     */
    public StringField tnx_stat_code = new StringField();

    /**
     * Generic customer cross reference
     */
    public StringField cust_ref_id = new StringField();

    /**
     * Transformation Code or list of codes
     */
    public StringField transformation_code = new StringField();

    /**
     * DTD Code
     */
    public StringField dtd_code = new StringField();

    /**
     * Document data
     */
    public XMLTextField data = new XMLTextField();

    /**
     * Additional info note
     */
    public TextField note = new TextField();

    /**
     * Attachment identifier in case document data are stored in an attachment
     */
    public IdField attachment_id = new IdField();

    /**
     * Constructor used to create a Document
     *
     * Initializes all fields in the class.
     */
    public DocumentInstance() {
        initAllFields();
    }

    /**
     * Constructor used to duplicate a Document Data
     * 
     * 
     * @param tnxDocument <code>DocumentInstance</code> class to duplicate
     * 
     * @throws GTPException
     */
    public DocumentInstance(DocumentInstance tnxDocument) throws GTPException {

        if (tnxDocument != null) {
            completeWith(tnxDocument);
        }
    }

    /**
     * Constructor used to create a Document from a master document, without transaction id
     * 
     * @param masterDocument
     *            the master document to copy
     * @throws GTPException
     */
    public DocumentInstance(MasterDocumentInstance masterDocument) throws GTPException {
        if (masterDocument != null) {
            completeWith(masterDocument);
            tnx_id = null;
        }
    }

    /**
     * Apply XSL Style sheet
     * 
     * @param runData
     * 
     * @param stylesheetURL URL of the xsl sheet
     * 
     * @return a container which can be use to display the result of the transformation
     * 
     * @throws GTPException
     */
    public final ElementContainer applyXSL(RunData runData, String stylesheetURL)
            throws GTPException {

        String language = ((GTPUser) runData.getUser()).getLanguage();
        try {
            // Initialize parameters
            URL url = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL
                    + '/' + stylesheetURL);
            HashMap dic = new HashMap();
            dic.put("rundata", runData);

            String content = null;
            // if attachment
            if (getAttachment_id() != null && !getAttachment_id().isNull()) {
                Attachment attachment = new Attachment();
                BulkReference tmpRef = new BulkReference("attachment_id",
                        getAttachment_id().toString());
                attachment.retrieveFromDB(new BulkReferencesSet().add(tmpRef));
                attachment.retrieveAttachmentData();

                ByteArrayInputStream tmpStream = new ByteArrayInputStream(attachment
                        .getFile_attachment().getValue());
                content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                        .transform(new StreamSource(tmpStream), url, dic);
            } else {
                content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                        .transform(new StreamSource(new StringReader(data.getValue())), url, dic);
            }
            // Return value
            return new ElementContainer(new ClearElement(content));
        } catch (GTPException gtpe) {
            final String xmlResult = (this == null) ? "??" : toXML(language);
            throw new GTPException(runData, ERROR_MSG_BUILD + xmlResult, gtpe);
        } catch (Exception e) {
            final String xmlResult = (this == null) ? "??" : toXML(language);
            throw new GTPException(runData, ERROR_MSG_BUILD + xmlResult, e);
        }
    }

    /**
     * Equals : company, code, reference, transaction and document identifiers have to be identical
     * 
     * @param o the object to compare
     * 
     * @return a boolean
     */
    @Override
	public boolean equals(Object o) {

        /**
         * Check on reference and identifiers
         */
        if (o instanceof DocumentInstance) {
            final boolean areIdentical =
                (getCompany_id() != null ? getCompany_id().equals(
                        ((DocumentInstance) o).getCompany_id()) : ((DocumentInstance) o)
                        .getCompany_id() == null)
                        && (getCode() != null ? getCode().equals(((DocumentInstance) o).getCode())
                                : ((DocumentInstance) o).getCode() == null)
                        && (getRef_id() != null ? getRef_id().equals(
                                ((DocumentInstance) o).getRef_id()) : ((DocumentInstance) o)
                                .getRef_id() == null)
                        && (getTnx_id() != null ? getTnx_id().equals(
                                ((DocumentInstance) o).getTnx_id()) : ((DocumentInstance) o)
                                .getTnx_id() == null)
                        && (getDocument_id() != null ? getDocument_id().equals(
                                ((DocumentInstance) o).getDocument_id())
                                : ((DocumentInstance) o).getDocument_id() == null);

            return (areIdentical);
        }

        return false;
    }

    /**
     * HashCode
     * 
     * @return generated hashcode as an <code>int</code> value
     */
    @Override
	public int hashCode() {

        if (getDocument_id().isNull()) {
            return super.hashCode();
        }

        return (getDocument_id().getValue()).intValue();
    }

    /**
     * Generate FO content
     * 
     * @param rundata
     * @param transformationFileName
     * @param hasLogo
     * @param isDraft
     * 
     * @return a <code>String</code> value holding the generated FO
     * @throws GTPException
     */
    public String generateFO(RunData rundata, String transformationFileName, boolean hasLogo, boolean isDraft)
            throws GTPException {

        final GTPUser user = (GTPUser) rundata.getUser();
        // Parameters for the transformation
        final HashMap params = new HashMap();

        if (hasLogo) {
            // Logo parameter
            final URL logoPath = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.ADVICE_LOGO_URL
                + '/' + user.getCompany() + ".gif");
            params.put("logo_url", logoPath);
        }
        params.put("isDraft", (isDraft ? "Y" : "N"));
        params.put("rundata", data);

        // File url
        final URL url = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_DM_FO_URL
                + '/' + transformationFileName);

        try {
            // Process transformation
            return ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                    .transform(new StreamSource(new StringReader(data.getValue())), url, params);

        } catch (Exception e) {
            throw new GTPException(rundata,
                    "Document Preparation, FO Generation, unable to process product, check CLASSPATH and JAXP configuration",
                    e);
        }

    }

    /**
     * Sets the document identifier from the document sequence
     * 
     * @exception GTPException
     */
    public void generateId() throws GTPException {
        try {
            setDocument_id(new IdField(Utils.getNextId("GTP_DOCUMENT_SEQ")));
        } catch (Exception e) {
            throw new GTPException(null, "DocumentInstance.generateId", e);
        }
    }

    /**
     * Gets the attachment_id attribute, when document data are stored in an attachment
     * 
     * @return attachment_id
     */
    public IdField getAttachment_id() {
        return attachment_id;
    }

    /**
     * @return the list of the CLOB fields of the document instance table.
     */
	public ArrayList getClobFields() {

        final ArrayList arrayOfClobFields = new ArrayList();

        arrayOfClobFields.add("data");
        arrayOfClobFields.add("note");

        return arrayOfClobFields;
    }

    /**
     * @return code
     */
    public StringField getCode() {
        return code;
    }

    /**
     * @return Time Stamp of the document instance authorisation
     */
    public TimeField getCtl_dttm() {
        return ctl_dttm;
    }

    /**
     * @return user Identifier of the person who authorized the document instance
     */
    public IdField getCtl_user_id() {
        return ctl_user_id;
    }

    /**
     * @return customer cross reference
     */
    public StringField getCust_ref_id() {
        return cust_ref_id;
    }

    /**
     * @return document data
     */
    public XMLTextField getData() {
        return data;
    }

    /**
     * @return gtp product table name
     */
    @Override
	public String getDatabaseTableName() {

        return "GTP_PRODUCT_DOC_INSTANCE_TNX";
    }

    /**
     * 
     * @return the description
     */
    public StringField getDescription() {
        return description;
    }

    /**
     * @return the Document Reference
     */
    public IdField getDocument_id() {
        return document_id;
    }

    /**
     * @return dtd code
     */
    public StringField getDtd_code() {
        return dtd_code;
    }

    /**
     * 
     * @return format
     */
    public StringField getFormat() {
        return format;
    }

    /**
     * 
     * @return the time stamp of the document instance entry
     */
    public TimeField getInp_dttm() {
        return inp_dttm;
    }

    /**
     * @return user Identifier of the person who originated the document instance
     */
    public IdField getInp_user_id() {
        return inp_user_id;
    }

    /**
     * @return a <CODE>List</CODE> with all key field names (document_id, ref_id, tnx_id)
     */
    @Override
	public List getKeys() {

        final ArrayList arrayOfKeys = new ArrayList();

        arrayOfKeys.add("document_id");
        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("tnx_id");

        return arrayOfKeys;
    }

    /**
     * @return note
     */
    public TextField getNote() {
        return note;
    }

    /**
     * @return prep_date
     */
    public DateField getPrep_date() {
        return prep_date;
    }

    /**
     * @return title
     */
    public StringField getTitle() {
        return title;
    }

    /**
     * @return transaction status code
     */
    public StringField getTnx_stat_code() {
        return tnx_stat_code;
    }

    /**
     * @return transaction Type Code
     */
    public StringField getTnx_type_code() {
        return tnx_type_code;
    }

    /**
     * @return transformation Code
     */
    public StringField getTransformation_code() {

        return transformation_code;
    }

    /**
     * @return type
     */
    public StringField getType() {
        return type;
    }

    /**
     * 
     * @return version
     */
    public StringField getVersion() {
        return version;
    }

    /**
     * @return <code>boolean</code> status indicating if any of the key fields is empty
     */
    @Override
	public boolean isEmpty() {

        if (!brch_code.isNull() && !company_id.isNull() && !ref_id.isNull() && !tnx_id.isNull()
                && !code.isNull()) {
            return false;
        }

        return true;
    }

    /**
     * @return <code>true</code> if branch code, reference, transaction id and code are all set
     */
    @Override
	public boolean isValid() {

        return !brch_code.isNull() && !ref_id.isNull() && !tnx_id.isNull() && !code.isNull();
    }

    /**
     * ParseToECS
     * 
     * @param runData
     * 
     * @param stylesheet
     *            URL
     * 
     * @return ECS container
     * 
     * @throws GTPException
     */
    public final ElementContainer parseToECS(RunData runData, URL stylesheet) throws GTPException {

        final String language = ((GTPUser) runData.getUser()).getLanguage();
        try {
            // Initialize parameters
            final HashMap dic = new HashMap();
            dic.put("rundata", runData);

            final String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(new StringReader(
                    "<document>" + toXML(language) + "</document>")), stylesheet, dic);

            // Return value
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            final String xmlResult = (this == null) ? "??" : toXML(language);
            throw new GTPException(runData, ERROR_MSG_BUILD + xmlResult, e);
        }
    }

    /**
     * Retrieve a Document From a Product Transaction
     * 
     * @param refId
     * @param tnxId
     * @param documentId
     */
    public void retrieveDocumentFromProductTnx(String refId, String tnxId, String documentId)
            throws GTPException {

        final BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        bulkreferenceSet.add(new BulkReference("ref_id", refId));
        bulkreferenceSet.add(new BulkReference("tnx_id", tnxId));
        bulkreferenceSet.add(new BulkReference("document_id", documentId));

        retrieveFromDB(bulkreferenceSet);
    }

    /**
     * Save into Database
     *
     * @throws GTPException
     */
    @Override
	public void saveIntoDB() throws GTPException {
        if (getDocument_id() == null || getDocument_id().isNull()) {
            generateId();
        }
        super.saveIntoDB();
    }

    /**
     * Sets the Document entry attachment_id
     * 
     * @param attachment_id
     */
    public void setAttachment_id(IdField attachment_id) {
        this.attachment_id = attachment_id;
    }

    /**
     * Sets the Document entry attachment_id
     * 
     * @param attachment_id
     */
    public void setAttachment_id(Integer attachment_id) {
        this.attachment_id.setValue(attachment_id);
    }

    /**
     * Sets the document data code
     * 
     * 
     * @param newCode
     */
    public void setCode(String newCode) {
        code.setValue(newCode);
    }

    /**
     * Sets the document data code
     * 
     * 
     * @param code
     */
    public void setCode(StringField code) {
        this.code = code;
    }

    /**
     * Sets the Document entry ctl_dttm Time Stamp of the latest authorisation
     * 
     * @param ctl_dttm
     *            instance of <code>TimeField</code> class representing the Timestamp of the
     *            latest authorisation
     */
    public void setCtl_dttm(TimeField ctl_dttm) {
        this.ctl_dttm = ctl_dttm;
    }

    /**
     * Sets the Document entry ctl_user_id. User Identifier of the person who last authorized the
     * document instance
     * 
     * @param ctl_user_id
     *            instance of <code>IdField</code> class representing the user Identifier of the
     *            person who last authorized the document instance
     */
    public void setCtl_user_id(IdField ctl_user_id) {
        this.ctl_user_id = ctl_user_id;
    }

    /**
     * Sets the customer reference
     * 
     * @param cust_ref_id
     */
    public void setCust_ref_id(StringField cust_ref_id) {
        this.cust_ref_id = cust_ref_id;
    }

    /**
     * Sets the document data data
     * 
     * @param data
     */
    public void setData(XMLTextField data) {
        this.data = data;
    }

    /**
     * Sets the Document entry description
     * 
     * @param description
     */
    public void setDescription(StringField description) {
        this.description = description;
    }

    /**
     * Sets the document data Document Data Reference
     * 
     * @param document_id
     */
    public void setDocument_id(IdField document_id) {
        this.document_id = document_id;
    }

    /**
     * Sets the Document entry dtd_code
     * 
     * @param dtd_code
     */
    public void setDtd_code(StringField dtd_code) {
        this.dtd_code = dtd_code;
    }

    /**
     * Sets the document data format
     * 
     * 
     * @param format
     */
    public void setFormat(StringField format) {
        this.format = format;
    }

    /**
     * Sets the Document entry inp_dttm Latest modification time stamp
     * 
     * @param inp_dttm
     *            instance of <code>TimeField</code> class representing the Time stamp of the latest
     *            modification
     */
    public void setInp_dttm(TimeField inp_dttm) {
        this.inp_dttm = inp_dttm;
    }

    /**
     * Sets the Document entry inp_user_id. User Identifier of the person who last modified the
     * document instance
     * 
     * @param inp_user_id
     *            instance of <code>IdField</code> class representing the user Identifier of the
     *            person who last modified the document instance
     */
    public void setInp_user_id(IdField inp_user_id) {
        this.inp_user_id = inp_user_id;
    }

    /**
     * Sets the note
     * 
     * @param note
     */
    public void setNote(TextField note) {
        this.note = note;
    }

    /**
     * Sets the Document entry preparation date
     * 
     * @param prep_date
     */
    public void setPrep_date(DateField prep_date) {
        this.prep_date = prep_date;
    }

    /**
     * Sets the document data title
     * 
     * 
     * @param title
     */
    public void setTitle(StringField title) {
        this.title = title;
    }

    /**
     * Sets the document data tnx_stat_code entry state
     * 
     * @param tnx_stat_code
     */
    public void setTnx_stat_code(StringField tnx_stat_code) {
        this.tnx_stat_code = tnx_stat_code;
    }

    /**
     * Sets the document data tnx_type_code entry type
     * 
     * @param tnx_type_code
     */
    public void setTnx_type_code(StringField tnx_type_code) {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * Sets the document data Transformation Code
     * 
     * @param transformationCode
     */
    public void setTransformation_code(StringField transformationCode) {
        transformation_code = transformationCode;
    }

    /**
     * Sets the document data document type
     * 
     * 
     * @param type
     */
    public void setType(StringField type) {
        this.type = type;
    }

    /**
     * Sets the document data document version
     * 
     * 
     * @param version
     */
    public void setVersion(StringField version) {
        this.version = version;
    }

    /**
     * Exports the instance of this object in an XML format.
     * 
     * @return the serialized object in a String in an XML format
     */
    @Override
	public String toExportedXML() {

        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<document_instance>");
        xmlString.append(document_id.toExportedXML());
        xmlString.append(code.toExportedXML());
        xmlString.append(description.toExportedXML());
        xmlString.append("</document_instance>");

        return xmlString.toString();
    }

    /**
     * Returns the instance of this object in an XML format.
     * 
     * @param language the user language
     * @param companyId the company identifier
     * @return the serialized object in a String in an XML format
     */
    public String toXML(String language, int companyId) {
        final StringBuilder xmlString = new StringBuilder();
        xmlString.append(super.toXML(language));

        if (!hasObjectData() && !getObjectData().isNull()) {
            xmlString.append(getObjectData().toXML(language));
        }

        // Attached documents
        if (!attachment_id.isNull()) {

            final Attachment attachment = new Attachment();
            try {
                attachment.retrieveAttachmentsFromTnx(getRef_id().getValue(), getTnx_id()
                        .getValue(), getAttachment_id().getValue().toString());
                xmlString.append("<attachments><attachment>");
                xmlString.append(attachment.toXML(language));
                xmlString.append("</attachment></attachments>");
            } catch (Exception e) {
                xmlString.append("<attachments></attachments>");
            }
        }

        if (!"01".equals(getTnx_stat_code().getValue())) {

            try {
                // Retrieve transformations
                final Vector orderedTransformations = DocumentTools.retrieveTransformations(companyId,
                        getCode().getValue(), getFormat().getValue());

                if (!orderedTransformations.isEmpty()) {
                    for (final Enumeration enu = orderedTransformations.elements(); enu
                            .hasMoreElements();) {
                        xmlString.append("<transformation>");
                        xmlString.append(
                                "<transformation_code>").append((String)enu.nextElement()).append("</transformation_code>");
                        xmlString.append("</transformation>");
                    }
                }
            } catch (Exception e) {
                new GTPException(null, "Error while retrieving document transformations", e);
            }
        }

        if ("01".equals(getTnx_stat_code().getValue())) {

            try {
                // Retrieve company data
                final GTPCompany gtpCompany = Utils.retrieveCompanyData(companyId);
                final Correspondent exporter = new Correspondent(gtpCompany);
                xmlString.append("<user_company>").append(exporter.toXML()).append("</user_company>");
            } catch (Exception e) {
                new GTPException(null, "Error while retrieving current user company data.", e);
            }
        }

        return xmlString.toString();
    }

}
