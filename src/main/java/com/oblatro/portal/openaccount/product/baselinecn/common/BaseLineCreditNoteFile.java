package com.oblatro.portal.openaccount.product.baselinecn.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.product.baselinecn.util.MasterCreditNoteInvoice;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseLineCreditNoteFile extends TransactionProductFile {
    
    private static final Logger LOG = LoggerFactory
            .getLogger(BaseLineCreditNoteFile.class);
    /**
     * Query to select child_ref_id, child_tnx_id and child_product_code from
     * GTP_PRODUCT_CROSS_REF_TNX associated with ref_id, tnx_id and
     * product_code of the Baseline Credit Note
     */
    private static final String SQL_SELECT_PRODUCT_CROSS_REFERENCE_TNX = "SELECT child_ref_id, child_tnx_id, child_product_code "
            + "FROM GTP_PRODUCT_CROSS_REF_TNX WHERE  ref_id = ? and tnx_id = ? and product_code = ?";

    private static final String SQL_DELETE_PRODUCT_CROSS_REFERENCE_TNX = "DELETE FROM GTP_PRODUCT_CROSS_REF_TNX WHERE  ref_id = ? and tnx_id = ? and product_code = ?";


    /**
     * Copying contents of a Baseline credit/debit note file to create a new
     * Baseline credit/debit note file
     * 
     * @param srcBaseline
     *            - Baseline Credit Note/Debit Note
     * @param destBaseLine
     *            - Baseline Credit Note/Debit Note
     */
    public static void copyBaseLineFile(BaseLineCreditNoteFile srcBaseline,
            BaseLineCreditNoteFile destBaseLine) throws GTPException {
        destBaseLine.getProduct().completeWith(srcBaseline.getProduct());
        destBaseLine.getFree_format_text().completeWith(srcBaseline.getFree_format_text());
        destBaseLine.getRef_id().setValue(null);
        destBaseLine.getTnx_id().setValue(null);
        destBaseLine.getBo_ref_id().setValue(null);
        destBaseLine.getBo_tnx_id().setValue(null);
        destBaseLine.getCust_ref_id().setValue(null);
        destBaseLine.getEntity().setValue(null);
        // The issuing bank is rebuilt through a MasterBank, so the copy holds a new Bank object
        // rather than the source's instance.
        destBaseLine.setIssuing_bank(new Bank(new MasterBank(
                srcBaseline.getIssuing_bank())));

    }

    /**
     * This method is to retrieve Ref_id of invoice based upon company
     * Id and Issuer Ref Id
     * 
     * @param inRef
     * @param companyId
     * @return the ref_id of the invoice, or null if none is found
     */
    public static String fetchInvoiceRefId(String inRef, Integer companyId)
            throws GTPException {

        String inRefId = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            PoolBrokerService.getDBAdapter();
            con = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            query.append("select ref_id from ");
            query.append("GTP_PRODUCT_PO");
            query.append(" where ");
            query.append("issuer_ref_id = ? and company_id = ?");

            pstmt = con.prepareStatement(query.toString());

            pstmt.setString(1, inRef);
            // A null companyId fails on unboxing here and reaches the caller as the E10003
            // GTPException.
            pstmt.setInt(2, companyId);

            rset = pstmt.executeQuery();
            // If more than one PO matches the issuer reference and company, the last row read is
            // returned; null when none match.
            while (rset.next()) {
                inRefId = rset.getString("ref_id");
            }
        } catch (Exception e) {
            throw new GTPException(null,
                    "E10003 - SQL Error while fetching ref_id:", e);
        } finally {
            Utils.closeResources(con, pstmt, rset);
        }

        return inRefId;
    }

    /**
     * Baseline Credit/Debit Note
     */
    private BaseLineCreditNote baselineCreditNote;
    /**
     * List of invoices referred in baseline credit note file
     */
    private List<CreditNoteInvoice> listOfInvoices = new ArrayList<CreditNoteInvoice>();
    /**
     * Free format text in Baseline Credit Note File
     */
    private Narrative free_format_text = new Narrative();
    /**
     * Issuing bank in Baseline Credit Note File
     */
    private Bank issuing_bank = new Bank();
    /**
     * BO Comment in Baseline Credit Note File
     */
    private Narrative bo_comment = new Narrative();
    /**
     * Return comments in Baseline Credit Note File
     */
    private Narrative return_comments = new Narrative();

    /** FSCM context **/
    private FSCMProgram fscmProgram = new FSCMProgram();

    /**
     * Constructor used when creating from scratch
     */
    public BaseLineCreditNoteFile() {
        // instantiates child objects
        this.setBaseLineCreditNote(getNewBaseLineInstance());
    }

    /**
     * Constructor using master baseline credit/debit note as input to populate
     * form with master baseline credit/debit note
     * 
     * @param masterFile
     *            - master baseline credit/debit note
     * @throws GTPException
     */
    public BaseLineCreditNoteFile(MasterBaseLineCreditNoteFile masterFile)
            throws GTPException {
        this.setBaseLineCreditNote(getNewBaseLineInstance(masterFile
                .getBaseLineCreditNote()));

        // Each master invoice is converted into a new CreditNoteInvoice, so this file's list does
        // not hold the master's objects.
        Iterator ite = masterFile.getListOfInvoices().iterator();
        while (ite.hasNext()) {
            CreditNoteInvoice cnInv = new CreditNoteInvoice(
                    ((MasterCreditNoteInvoice) ite.next()));
            this.getListOfInvoices().add(cnInv);
        }
        this.setIssuing_bank(new Bank(masterFile.getIssuing_bank()));
        // copy FSCM context
        this.setFscmProgram(masterFile.getFscmProgram());

    }

    /**
     * Constructor used to build the file from its xml representation
     * 
     * @param xmlString
     *            - string representation of xml file
     * @param language
     *            - client locale
     * @throws GTPException
     */
    public BaseLineCreditNoteFile(String xmlString, String language)
            throws GTPException {

        // this() creates a default baseline instance first, so fillFileWith still has a non-null
        // credit note to read branch, ref and company from when the XML holds neither a CN nor a
        // CR entry.
        this();
        Map bulkObjects;
        try {

            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    this.getSaveStylesheet(), language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }

        fillFileWith(bulkObjects);
        // Runs after fillFileWith because ref_id and tnx_id are only known once the parsed values
        // have been applied.
        retrieveListOfValidationSteps(this.getRef_id().getValue(), this
                .getTnx_id().getValue());

    }

    /**
     * Constructor used when creating from a template
     * 
     * @param templateFile
     *            - template baseline credit/debit note form
     * @throws GTPException
     */
    public BaseLineCreditNoteFile(TemplateBaseLineCreditNoteFile templateFile)
            throws GTPException

    {
        super(templateFile);
        this.setBaseLineCreditNote(getNewBaseLineInstance(templateFile
                .getCreditNote()));
        this.setIssuing_bank(new Bank(templateFile.getIssuing_bank()));
        // copy FSCM context
        this.setFscmProgram(templateFile.getFscmProgram());

    }

    /**
     * Calls the visit method of the FileVisitor class passed as argument.
     * 
     * @param visitor
     *            - the FileVisitor.
     */

    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Method to encrypt the sender reference id which will be used in
     * the process portal request
     */
    public void buildEncryptedApplicantReferenceIntoRequest() throws GTPException {
        // A null sender reference is left as is. The call is not idempotent: a second call
        // encrypts the already encrypted value.
        if (this.getProduct().getSenderReference().getValue() != null) {
            this.getProduct().getSenderReference().setValue(
                    Crypto.encrypt(this.getProduct().getSenderReference()
                            .getValue()));
        }
    }

    /**
     * Complete the baseline credit/debit note with the contents of a
     * form
     * 
     * @param form
     *            - baseline credit/debit note form
     */
    public void completeWith(BaseLineCreditNoteFile form) throws GTPException {
        this.getProduct().completeWith(form.getProduct());
        // The form's main bank is its issuing bank (see getMain_bank), so issuing bank is
        // completed from issuing bank.
        this.getIssuing_bank().completeWith(form.getMain_bank());
        this.getBo_comment().completeWith(form.getBo_comment());
        this.getReturn_comments().completeWith(form.getReturn_comments());
        // overlay FSCM context
        this.getFscmProgram().completeWith(form.getFscmProgram());
    }

    /**
     * Removes the credit note, bank, narratives and invoices of this file, then the file itself,
     * then the cross-reference link, then the linked child transaction.
     */
    public void delete() throws GTPException {
        baselineCreditNote.deletePrevious();
        issuing_bank.deletePrevious();
        bo_comment.deletePrevious();
        return_comments.deletePrevious();
        Iterator itr = listOfInvoices.iterator();
        while (itr.hasNext()) {
            CreditNoteInvoice cnv = (CreditNoteInvoice) itr.next();
            cnv.deletePrevious();
        }
        // Delete the cross reference record
        BaseLineCreditNoteFile childFile = getCrossReferenceRecord();
        super.delete();
        this.deleteCrossReferenceLink();
        // The child is removed through deleteChildRecord rather than delete, so no cross reference
        // is followed from the child and the removal stops one level down.
        if (childFile != null) {
            childFile.deleteChildRecord();
        }
    }

    /**
     * To delete the child transaction from other product tables for
     * delete of cross reference of baseline child record i.e.
     * credit/debit note
     * 
     * @throws GTPException
     */
    public void deleteChildRecord() throws GTPException {
        baselineCreditNote.deletePrevious();
        issuing_bank.deletePrevious();
        bo_comment.deletePrevious();
        return_comments.deletePrevious();
        Iterator itr = listOfInvoices.iterator();
        while (itr.hasNext()) {
            CreditNoteInvoice cnv = (CreditNoteInvoice) itr.next();
            cnv.deletePrevious();
        }
        super.delete();
    }

    /**
     * Delete the cross reference link record.
     * 
     * @throws GTPException
     */
    public void deleteCrossReferenceLink() throws GTPException {
        // Removes every link row for this file's ref_id, tnx_id and product code. Failures while
        // closing the statement or releasing the connection are only logged at debug level and do
        // not mask the result of the delete.
        Connection con = null;
        PreparedStatement preparedStmt = null;

        try {
            con = PoolBrokerService.getConnection();

            preparedStmt = con
                    .prepareStatement(SQL_DELETE_PRODUCT_CROSS_REFERENCE_TNX);

            preparedStmt.setString(1, this.getRef_id().getValue());
            preparedStmt.setString(2, this.getTnx_id().getValue());
            preparedStmt.setString(3, this.getProduct_code().getValue());

            preparedStmt.executeUpdate();

        } catch (Exception e) {
            throw new GTPException("unable to deletePreviousCrossReferences", e);
        } finally {
            if (preparedStmt != null) {
                try {
                    preparedStmt.close();
                } catch (Exception ee) {
                    LOG.debug("Ignoring the exception", ee);

                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception ee) {
                LOG.debug("Ignoring the exception", ee);
            }
        }

    }

    /**
     * Method to fill the baseline credit/debit note form with
     * the values from the bulk objects
     * 
     * @param bulkObjects
     *            - objects representing xml form in memory representation
     */
    public void fillFileWith(Map bulkObjects) throws GTPException {

        List creditNotes;
        // CN is checked before CR, so if the map holds both, the CN entry wins. Only the first
        // element of the list is used and any others are ignored.
        if ((creditNotes = (List) bulkObjects
                .get("com.oblatro.portal.openaccount.product.cn.common.CreditNote")) != null) {
            this.setBaseLineCreditNote((BaseLineCreditNote) creditNotes
                    .iterator().next());
            // The product code is set here so that the cross-reference lookup further down queries
            // with the matching code.
            this.getProduct_code().setValue("CN");
        } else if ((creditNotes = (List) bulkObjects
                .get("com.oblatro.portal.openaccount.product.cr.common.CreditNoteCR")) != null) {
            this.setBaseLineCreditNote((BaseLineCreditNote) creditNotes
                    .iterator().next());
            this.getProduct_code().setValue("CR");
        }
        // Invoices inherit ref_id, branch and company from the credit note chosen above, so this
        // block must come after the credit note is set.
        if (bulkObjects
                .containsKey("com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice")) {
            Iterator itr = ((List) bulkObjects
                    .get("com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice"))
                    .iterator();
            while (itr.hasNext()) {
                CreditNoteInvoice cnInvoice = (CreditNoteInvoice) itr.next();
                cnInvoice
                        .setRef_id(this.getBaselineCreditNote().getRef_id());
                cnInvoice.setBrch_code(this.getBaselineCreditNote()
                        .getBrch_code());
                cnInvoice.setCompany_id(this.getBaselineCreditNote()
                        .getCompany_id());
                this.getListOfInvoices().add(cnInvoice);
            }
        }
        // The Bank and Narrative lists are read without a null check, so the parsed map must
        // contain both keys.
        Iterator ite = ((List) bulkObjects
                .get("com.oblatro.portal.product.common.Bank")).iterator();
        // To assign banks of different roles
        while (ite.hasNext()) {
            Bank tmpBank = (Bank) ite.next();
            tmpBank.setBrch_code(this.getBaselineCreditNote().getBrch_code());
            tmpBank.setRef_id(this.getBaselineCreditNote().getRef_id());
            
            // Only role 01, the issuing bank, is kept; banks with other roles are dropped. If
            // several have role 01, the last one wins. The same code is returned by
            // getMain_bank_role_code and used in retrieveFileFromTnx.
            if ("01".equals(tmpBank.getRole_code().getValue())) {

                this.setIssuing_bank(tmpBank);
            }

        }

        List narrativeSet = (List) bulkObjects
                .get("com.oblatro.portal.product.common.Narrative");
        Iterator iteNarrative = narrativeSet.iterator();
        // To fill Baseline Credit Note with available narrative for the
        // form
        while (iteNarrative.hasNext()) {
            Narrative tmpNarrative = new Narrative();
            tmpNarrative = (Narrative) iteNarrative.next();
            tmpNarrative.setBrch_code(this.getBaselineCreditNote().getBrch_code());
            tmpNarrative.setRef_id(this.getBaselineCreditNote().getRef_id());
            // Type codes map as 11 to BO comment, 20 to return comments and 12 to free format
            // text, the same codes used by retrieveFileFromTnx; narratives of any other type are
            // ignored.
            if ("11".equals(tmpNarrative.getType_code().getValue())) {
                this.setBo_comment(tmpNarrative);

            } else if ("20".equals(tmpNarrative.getType_code().getValue())) {
                setReturn_comments(tmpNarrative);
            } else if ("12".equals(tmpNarrative.getType_code().getValue())) {
                setFree_format_text(tmpNarrative);
            }
        }

        // set FSCM program details
        FSCMUtils.setProgramDetails(this);

        // To fill Cross reference list while creating child credit/debit
        // note from Baseline credit/debit note
        if (this.getCrossReferences().isEmpty()) {

            List crossref = retrieveListOfCrossReferences(this.getRef_id()
                    .getStringValue(), this.getTnx_id().getStringValue(),
                    this.getProduct_code().getStringValue());
            this.getCrossReferences().addAll(crossref);

        }
        // The parent fill runs last, after every child object of this file has been assigned.
        super.fillFileWith(bulkObjects);
    }

    /**
     * @return the fscmProgram
     */
    public FSCMProgram getFscmProgram() {
        return fscmProgram;
    }

    /**
     * @param fscmProgram
     *            the fscmProgram to set
     */
    public void setFscmProgram(FSCMProgram fscmProgram) {
        this.fscmProgram = fscmProgram;
    }

    /**
     * @return the baseline credit/debit note
     */
    public BaseLineCreditNote getBaselineCreditNote() {
        return baselineCreditNote;
    }

    /**
     * @return the back office comments
     */
    public Narrative getBo_comment() {
        return bo_comment;
    }

    /**
     * This method is to retrieve the child record linked to the Baseline
     * file in GTP_PRODUCT_CROSS_REF_TNX during delete of Baseline to delete
     * the child transaction from product table
     * 
     * @return the child file linked to Baseline file
     * @throws GTPException
     */
    public BaseLineCreditNoteFile getCrossReferenceRecord() throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        BaseLineCreditNoteFile childFile = null;
        ResultSet rset = null;

        try {
            con = PoolBrokerService.getConnection();
            preparedStmt = con
                    .prepareStatement(SQL_SELECT_PRODUCT_CROSS_REFERENCE_TNX);
            preparedStmt.setString(1, this.getRef_id().getValue());
            preparedStmt.setString(2, this.getTnx_id().getValue());
            preparedStmt.setString(3, this.getProduct_code().getValue());
            String childRefId = null;
            String childTnxId = null;
            String childProdCode = null;
            rset = preparedStmt.executeQuery();

            // If several link rows match, each one overwrites the previous values, so only the
            // last row read decides which child file is built.
            while (rset.next()) {

                childRefId = rset.getString("child_ref_id");
                childTnxId = rset.getString("child_tnx_id");
                childProdCode = rset.getString("child_product_code");

            }

            // The child's product code selects the concrete file class, so the child of a credit
            // note may be a different subclass from this one.
            if (childProdCode != null) {
                childFile = (BaseLineCreditNoteFile) ProductFactory
                        .newTransactionProductFile(childProdCode);
                childFile.retrieveFileFromTnx(childRefId, childTnxId);
            }
        } catch (Exception e) {
            throw new GTPException("unable to deletePreviousCrossReferences", e);
        } finally {
            Utils.closeResources(con, preparedStmt, rset);
        }

        return childFile;
    }

    /**
     * Free format text in Baseline Credit Note File
     */
    public Narrative getFree_format_text() {
        return free_format_text;
    }

    /**
     * @return the ref id/tnx id/invoice ref id triples for this credit note file
     * @param refId
     *            credit note ref id.
     * @param tnxId
     *            credit note tnx id.
     */
    public List getInvoiceReferences(String refId, String tnxId)
            throws GTPException {

        Profiler profiler = Profiler.inst();
        profiler.start(CreditNoteInvoice.class,
                "Credit Note Invoice getInvoiceReferences");

        List result = new ArrayList();

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        StringBuilder query = new StringBuilder();
        query.append("select ").append("REF_ID,TNX_ID, INVOICE_REF_ID").append(
                " from ");
        query.append("GTP_PRODUCT_CN_INV_TNX").append(
                " where REF_ID=? and TNX_ID = ?");
        query.append(" order by 3");

        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, refId);
            stmt.setString(2, tnxId);
            rset = stmt.executeQuery();

            while (rset.next()) {
                List references = new ArrayList();
                references.add(rset.getString(1));
                references.add(rset.getString(2));
                references.add(rset.getString(3));
                result.add(references);
            }

            // The profiler is stopped, printed and released on both the success and the error
            // path, so a failed query does not leave a timer open.
            profiler.stop(CreditNoteInvoice.class,
                    "Credit Note Invoice getInvoiceReferences");
            profiler.print(CreditNoteInvoice.class,
                    "Credit Note Invoice getInvoiceReferences",
                    "retrieve ref_id=" + refId);
            profiler.release(CreditNoteInvoice.class,
                    "Credit Note Invoice getInvoiceReferences");
            return result;
        } catch (Exception e) {
            profiler.stop(CreditNoteInvoice.class,
                    "Credit Note Invoice getInvoiceReferences");
            profiler.print(CreditNoteInvoice.class,
                    "Credit Note Invoice getInvoiceReferences", "not retrieved ");
            profiler.release(CreditNoteInvoice.class,
                    "Credit Note Invoice getInvoiceReferences");
            throw new GTPException(null,
                    "Credit Note Invoice getInvoiceReferences - "
                            + query.toString(), e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
    }

    /**
     * Convenience method for getting the issue date from Baseline Credit
     * Note File
     * 
     * @return the issue date
     */
    public DateField getIss_date() {

        return getBaselineCreditNote().getIss_date();
    }

    /**
     * Issuing bank in Baseline Credit Note File
     */
    public Bank getIssuing_bank() {
        return issuing_bank;
    }

    /**
     * List of invoices referred in baseline credit note file
     */
    public List<CreditNoteInvoice> getListOfInvoices() {
        return listOfInvoices;
    }

    /**
     * Convenience method for getting the issuing bank as main bank
     */
    public Bank getMain_bank() {

        return getIssuing_bank();
    }

    /**
     * Overrides getMain_bank_role_code() to return issuing bank role code
     */
    public String getMain_bank_role_code() {

        // Role 01 is the issuing bank role; the same value selects the bank in fillFileWith and
        // retrieveFileFromTnx.
        return "01";
    }

    /**
     * @return a new baseline credit/debit note instance
     */
    public abstract BaseLineCreditNote getNewBaseLineInstance();

    /**
     * @return a new baseline credit/debit note instance
     * @param masterBaseLineCreditNote
     *            - master baseline credit/debit note
     */

    public abstract BaseLineCreditNote getNewBaseLineInstance(
            MasterBaseLineCreditNote masterBaseLineCreditNote) throws GTPException;

    /**
     * @return a new baseline credit/debit note instance
     * @param templateBaseLineCreditNote
     *            - template baseline credit/debit note
     */
    public abstract BaseLineCreditNote getNewBaseLineInstance(
            TemplateBaseLineCreditNote templateBaseLineCreditNote) throws GTPException;

    /**
     * @return a new master baseline credit/debit note instance
     */
    public abstract MasterBaseLineCreditNote getNewMasterBaseLineFileInstance();

    /**
     * Return comments in Baseline Credit Note File
     */
    public Narrative getReturn_comments() {
        return return_comments;
    }

    /**
     * @return the save stylesheet
     */
    public abstract URL getSaveStylesheet() throws IOException;

    public TransactionProduct getTransactionProduct() {
        return getBaselineCreditNote();
    }

    /**
     * This method is to retrieve Credit/Debit note as well as list of
     * invoices associated with it
     * 
     * @param refId
     * @param tnxId
     * @throws GTPException
     */
    public void retrieveFileFromTnx(String refId, String tnxId)
            throws GTPException {

        this.getBaselineCreditNote().retrieveFromTnx(refId, tnxId);
        // Role 01 and narrative codes 11, 20 and 12 here must match the codes handled in
        // fillFileWith.
        this.getIssuing_bank().retrieveBankFromProductTnx(refId, tnxId,
                "01");
        this.getBo_comment().retrieveNarrativeFromTnx(refId, tnxId, "11");
        this.getReturn_comments().retrieveNarrativeFromTnx(refId, tnxId, "20");
        this.getFree_format_text().retrieveNarrativeFromTnx(refId, tnxId, "12");
        // Invoices are appended to the current list, so a second call on the same file adds the
        // same invoices again.
        List references = getInvoiceReferences(refId, tnxId);
        Iterator itr = references.iterator();
        while (itr.hasNext()) {
            List ref = (List) itr.next();
            String ref_id = (String) ref.get(0);
            String tnx_id = (String) ref.get(1);
            String inv_ref_id = (String) ref.get(2);
            CreditNoteInvoice cni = new CreditNoteInvoice();
            cni.retrieveFromDB(ref_id, tnx_id, inv_ref_id);
            this.getListOfInvoices().add(cni);
        }
        // set FSCM program details
        FSCMUtils.setProgramDetails(this);
        super.retrieveFileFromTnx(refId, tnxId);
    }

    /**
     * Save the parsed baseline credit/debit note to the database
     * 
     * @throws GTPException
     */
    public void save() throws GTPException {

        // File-level ids are read only after super.save(), so anything the parent sets on them is
        // what gets copied onto the children below.
        super.save();

        ReferenceIdField refId = this.getRef_id();
        TransactionIdField tnxId = this.getTnx_id();
        StringField brchCode = this.getBrch_code();
        IdField companyId = this.getCompany_id();
        this.getBaselineCreditNote().setTnx_id(tnxId);
        // The issuing bank gets all four keys set here but is only saved after the invoices.
        this.getIssuing_bank().setTnx_id(tnxId);
        this.getIssuing_bank().setRef_id(refId);
        this.getIssuing_bank().setBrch_code(brchCode);
        this.getIssuing_bank().setCompany_id(companyId);

        this.getBaselineCreditNote().saveIntoDB();
        // Previously stored invoices for this ref_id/tnx_id are deleted before the current list is
        // written, so an invoice removed from the list does not stay in the database from an
        // earlier save.
        deleteInvoiceFromList(getRef_id().getValue(), getTnx_id().getValue());
        Iterator ite = getListOfInvoices().iterator();
        while (ite.hasNext()) {
            CreditNoteInvoice cnInv = (CreditNoteInvoice) ite.next();
            // Each invoice takes its tnx_id and branch from the credit note and its ref_id and
            // company from the file, so the invoice rows key to the same transaction as the note.
            cnInv.setTnx_id(this.getBaselineCreditNote().getTnx_id());
            cnInv.setRef_id(refId);
            cnInv.setCompany_id(companyId);
            cnInv.setBrch_code(this.getBaselineCreditNote().getBrch_code());
            cnInv.saveIntoDB();
        }

        this.getIssuing_bank().saveIntoDB();
        this.getBo_comment().setTnx_id(tnxId);
        this.getBo_comment().setRef_id(refId);
        this.getBo_comment().setBrch_code(brchCode);
        this.getBo_comment().setCompany_id(companyId);
        this.getBo_comment().saveIntoDB();
        this.getReturn_comments().setTnx_id(tnxId);
        this.getReturn_comments().setRef_id(refId);
        this.getReturn_comments().setBrch_code(brchCode);
        this.getReturn_comments().setCompany_id(companyId);
        this.getReturn_comments().saveIntoDB();
        this.getFree_format_text().setTnx_id(tnxId);
        this.getFree_format_text().setRef_id(refId);
        this.getFree_format_text().setBrch_code(brchCode);
        this.getFree_format_text().setCompany_id(companyId);
        this.getFree_format_text().saveIntoDB();
    }

    /**
     * Setter method for baseline credit/debit note reference.
     * 
     * @param baseline
     *            - the baseline credit/debit note.
     */
    public void setBaseLineCreditNote(BaseLineCreditNote baseline) {
        this.baselineCreditNote = baseline;

    }

    /**
     * Setter method for baseline credit/debit note BO comment.
     * 
     * @param bo_comment
     *            - the BO comment.
     */
    public void setBo_comment(Narrative bo_comment) {
        this.bo_comment = bo_comment;
    }

    /**
     * Setter method for baseline credit/debit note free format text.
     * 
     * @param free_format_text
     *            - the free format text.
     */
    public void setFree_format_text(Narrative free_format_text) {
        this.free_format_text = free_format_text;
    }

    /**
     * Setter method for baseline credit/debit note issuing bank.
     * 
     * @param bank
     *            - the issuing bank.
     */
    public void setIssuing_bank(Bank bank) {
        this.issuing_bank = bank;
    }

    /**
     * Setter method for baseline credit/debit note list of invoices.
     * 
     * @param listOfInvoices
     *            - list of invoices referred by this credit/debit note.
     */
    public void setListOfInvoices(List<CreditNoteInvoice> listOfInvoices) {
        this.listOfInvoices = listOfInvoices;
    }

    /**
     * Convenience method for setting the main bank, i.e. the issuing bank
     * 
     * @param mainBank
     *            - The bank
     */
    public void setMain_bank(Bank mainBank) {

        // Sets the same field as setIssuing_bank; main bank and issuing bank are one object in
        // this file.
        this.issuing_bank = mainBank;

    }

    /**
     * Setter method for baseline credit/debit note return comments.
     * 
     * @param return_comments
     *            - the return comments.
     */
    public void setReturn_comments(Narrative return_comments) {
        this.return_comments = return_comments;
    }

    public void setTransactionProduct(TransactionProduct transactionProduct) {
        // Anything that is not a BaseLineCreditNote fails here with a ClassCastException.
        this.setBaseLineCreditNote((BaseLineCreditNote) transactionProduct);
    }

    /**
     * Validates the file using the parent validation.
     */
    public void validate() throws GTPBusinessValidationException {
        super.validate();
    }

    public void validateContext(Map<String, Object> context)
            throws GTPBusinessValidationException {
    }

    
    /**
     * Deletes the previously saved invoices of the given credit note.
     * 
     * @param cn_ref_id
     *            credit note ref id.
     * @param cn_tnx_id
     *            credit note tnx id.
     * @throws GTPException
     */
    private void deleteInvoiceFromList(String cn_ref_id, String cn_tnx_id)
            throws GTPException {

        Profiler profiler = Profiler.inst();
        profiler.start(CreditNoteInvoice.class,
                "Credit Note File Delete Previous Invoices");

        // The collected items are not returned; the method is only called for the side effect of
        // deletePrevious on each stored invoice.
        List result = new ArrayList();

        List references = getInvoiceReferences(cn_ref_id, cn_tnx_id);

        Iterator ite = references.iterator();
        while (ite.hasNext()) {
            List reference = (List) ite.next();
            String cn_ref_id_tmp = (String) reference.get(0);
            String cn_tnx_id_tmp = (String) reference.get(1);
            String cn_inv_id_tmp = (String) reference.get(2);

            // Each stored invoice is loaded in full before deletePrevious is called on it, because
            // only the three key values come back from getInvoiceReferences.
            CreditNoteInvoice currentItem = new CreditNoteInvoice();
            currentItem.retrieveFromDB(cn_ref_id_tmp, cn_tnx_id_tmp,
                    cn_inv_id_tmp);
            currentItem.deletePrevious();
            result.add(currentItem);
        }

        profiler.stop(CreditNoteInvoice.class,
                "Credit Note File Delete Previous Invoices");
        profiler.print(CreditNoteInvoice.class,
                "Credit Note File Delete Previous Invoices",
                "retrieve cn_ref_id=" + cn_ref_id + " cn_tnx_id=" + cn_tnx_id);
        profiler.release(CreditNoteInvoice.class,
                "Credit Note File Delete Previous Invoices");

    }
}
