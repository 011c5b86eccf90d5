/*
 * Models a routing summary transaction file: one RoutingSummary header plus a BulkDataSet of
 * RoutingSummaryDetails rows, both keyed by the file's ref_id and tnx_id. A file is filled either
 * from submitted XML (parsed into bulk objects through a stylesheet, then fillFileWith) or from
 * the database through retrieveFileFromTnx. Static helpers look up the routing summaries linked to
 * another transaction in GTP_PRODUCT_RS_TNX and then load each one, or load and delete it. save
 * generates any missing ids and then writes the common part, the header and the details in that
 * order. toXML and toExportedXML pick two detail groups from the routing summary mode and wrap
 * everything in an rs_tnx_record element.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.MasterRoutingSummaryDetails;
import com.oblatro.portal.openaccount.product.baseline.util.RoutingSummaryDetails;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoutingSummaryFile extends TransactionProductFile
{
    // ===============================================================================
    // STATIC
    // ===============================================================================

    // logger
    private static final Logger LOG = LoggerFactory
            .getLogger(RoutingSummaryFile.class);

    /**
     * @param destFiles
     * @param srcFiles
     * @throws GTPException
     */
    public static void completeWith(final List destFiles, final List srcFiles) throws GTPException
    {
        // A null or empty source list returns at once and leaves destFiles untouched, so destFiles
        // may even be null in that case.
        if ((srcFiles == null) || (srcFiles.size() == 0))
        {
            return;
        }

        RoutingSummaryFile srcFile = null;
        for (Iterator ite = srcFiles.iterator(); ite.hasNext();)
        {
            // Each source element must be a RoutingSummaryFile or a ClassCastException is raised.
            // The same objects are appended to destFiles, not copies.
            srcFile = (RoutingSummaryFile) ite.next();
            destFiles.add(srcFile);
        }
    }

    /**
     * This method deletes all Routing Summary associated with this product.
     * @param refId The transaction reference ID.
     * @param tnxId The transaction ID.
     * @throws GTPException
     */
    public static void deletePrevious(final String refId, final String tnxId)
            throws GTPException
    {
        final List result = new ArrayList();

        // Each entry is a two-element list holding the ref_id and tnx_id of a routing summary
        // linked to the given transaction.
        List references = getReferencesFromProduct(refId, tnxId);


        for (Iterator ite = references.iterator(); ite.hasNext();)
        {
            final List reference = (List) ite.next();
            final Object rs_ref_id = reference.get(0);
            final Object rs_tnx_id = reference.get(1);

            // Each linked file is loaded in full first, so that delete knows the header and detail
            // rows it has to remove for that file.
            final RoutingSummaryFile currentItem = new RoutingSummaryFile();
            currentItem.retrieveFileFromTnx(rs_ref_id.toString(), rs_tnx_id.toString());
            currentItem.delete();

            result.add(currentItem);
        }
    }

    /**
     * Gets the references from product.
     * @param refId the ref_id
     * @param tnxId the tnx_id
     * @return the references from product
     * @throws GTPException
     */
    private static List getReferencesFromProduct(final String refId, final String tnxId)
            throws GTPException
    {
        final ArrayList result = new ArrayList();

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        final StringBuilder query = new StringBuilder();
        final List bindVariable = new ArrayList();

        // [SQL REQUEST]
        query.append("select ").append("ref_id, tnx_id").append(" from ").append(
                "GTP_PRODUCT_RS_TNX").append(
                " where linked_ref_id = ? and linked_tnx_id = ? ");
        // Sorting on the first selected column returns the pairs in ref_id order, so callers
        // process linked files in that order.
        query.append(" order by 1");

        // The bind order must match the placeholders: the linked ref_id first, then the linked
        // tnx_id.
        bindVariable.add(refId);
        bindVariable.add(tnxId);
        try
        {
            con = PoolBrokerService.getConnection();

            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);

            rset = stmt.executeQuery();
            while (rset.next())
            {
                // Each row becomes a [ref_id, tnx_id] list. deletePrevious and
                // retrieveListOfRoutingSummaries read these by position 0 and 1.
                final ArrayList references = new ArrayList();
                references.add(rset.getString(1));
                references.add(rset.getString(2));
                result.add(references);
            }
        }
        catch (final Exception e)
        {
            // Any failure while getting the connection, binding or reading is rethrown as a
            // GTPException whose message carries the query text.
            throw new GTPException(null,
                    "Routing Summary File, Exception, getReferencesFromProduct - " + query,
                    e);
        }
        finally
        {
            // The result set is closed first, then the statement, and the connection is handed
            // back to the pool through releaseConnection.
            try
            {
                if (rset != null)
                {
                    rset.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (final Exception exc)
            {
                new GTPException(null,
                        "Routing Summary File, getReferencesFromProduct - " + query,
                        exc);
            }
        }

        return result;
    }

    /**
     * Retrieves the Routing Summary files linked to the given transaction.
     * @param linkedRefId the ref_id
     * @param linkedTnxId the tnx_id
     * @return the list of Routing Summary
     * @throws GTPException the tracer exception
     */
    public static List retrieveListOfRoutingSummaries(final String linkedRefId,
            final String linkedTnxId) throws GTPException
    {
        final List result = new ArrayList();

        // Uses the same linked lookup as deletePrevious but only loads each file. No linked rows
        // gives an empty list.
        List references = getReferencesFromProduct(linkedRefId, linkedTnxId);

        for (Iterator ite = references.iterator(); ite.hasNext();)
        {
            final List reference = (List) ite.next();
            final Object rs_ref_id = reference.get(0);
            final Object rs_tnx_id = reference.get(1);

            final RoutingSummaryFile currentItem = new RoutingSummaryFile();
            currentItem.retrieveFileFromTnx(rs_ref_id.toString(), rs_tnx_id.toString());

            result.add(currentItem);
        }

        return result;
    }

    // ===============================================================================
    // ATTRIBUTES
    // ===============================================================================

    /**
     * The Routing Summary.
     */
    private RoutingSummary _routingSummary = new RoutingSummary();

    /**
     * List of Routing Summary Details.
     */
    private BulkDataSet _listOfRoutingSummaryDetails = new BulkDataSet(RoutingSummaryDetails.class);

    // ===============================================================================
    // CONSTRUCTORS
    // ===============================================================================

    /**
     * Default constructor.
     */
    public RoutingSummaryFile()
    {
        super();
        // Every instance gets product code RS here. The other constructors reach this through
        // this(), so they inherit it.
        getProduct_code().setValue("RS");
    }

    /**
     * @param masterFile
     * @throws GTPException
     */
    public RoutingSummaryFile(final MasterRoutingSummaryFile masterFile)
            throws GTPException
    {
        this();
        RoutingSummaryDetails tnxDetails = null;

        // The header is rebuilt from the master file's header through RoutingSummary's copy
        // constructor.
        setRoutingSummary(new RoutingSummary(masterFile.getRoutingSummary()));

        // A new set replaces the one from the field initializer, and the converted details are
        // added to it one by one.
        setListOfRoutingSummaryDetails(new BulkDataSet(RoutingSummaryDetails.class));

        for (final Iterator ite = masterFile.getListOfRoutingSummaryDetails().iterator(); ite.hasNext();)
        {
            // Each master detail is converted into a transaction detail. Any element that is not a
            // MasterRoutingSummaryDetails raises a ClassCastException.
            tnxDetails = new RoutingSummaryDetails((MasterRoutingSummaryDetails) ite
                    .next());
            getListOfRoutingSummaryDetails().add(tnxDetails);
        }
    }

    /**
     * @param transactionFile
     * @throws GTPException
     */
    public RoutingSummaryFile(final RoutingSummaryFile transactionFile)
            throws GTPException
    {
        this();
        RoutingSummaryDetails tnxDetails = null;

        // Header and details are copied through their copy constructors, giving this file its own
        // RoutingSummary and its own BulkDataSet.
        setRoutingSummary(new RoutingSummary(transactionFile.getRoutingSummary()));

        setListOfRoutingSummaryDetails(new BulkDataSet(RoutingSummaryDetails.class));

        for (Iterator ite = transactionFile.getListOfRoutingSummaryDetails().iterator(); ite.hasNext();)
        {
            tnxDetails = new RoutingSummaryDetails((RoutingSummaryDetails) ite.next());
            getListOfRoutingSummaryDetails().add(tnxDetails);
        }
    }

    /**
     * @param xmlString
     * @param language
     * @throws GTPException
     */
    public RoutingSummaryFile(final String xmlString, final String language)
            throws GTPException
    {
        // Delegates with a null parent file.
        this(xmlString, null, language);
    }

    /**
     * @param xmlString
     * @param parentFile
     * @param language
     * @throws GTPException
     */
    public RoutingSummaryFile(final String xmlString,
            final TransactionProductFile parentFile, final String language)
            throws GTPException
    {
        this();

        Map bulkObjects = null;
        try
        {
            // get map that contains bulkObjects
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_RS_SAVE_URL),
                    language);
        }
        catch (final IOException e)
        {
            // An IOException from parsing the XML or loading the RS save stylesheet is wrapped in
            // a GTPException, so the file is never left partly filled.
            throw new GTPException(e);
        }

        // fill transactionFile
        fillFileWith(bulkObjects);

        // Validation steps are looked up with the ref_id and tnx_id the file holds once
        // fillFileWith has run.
        retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
    }

    // ===============================================================================
    // OPERATIONS
    // ===============================================================================

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro.portal.product
     * .util.FileVisitor)
     */
    @Override
    public void accept(final FileVisitor visitor)
    {
        visitor.visit(this);
    }


    /**
     * Builds the XML block holding the Routing Summary details of the given sub type.
     * @param subType the sub type
     * @param language the language, or empty for the exported form
     * @return the XML block
     */
    public StringBuilder buildSubTagsStructure(String subType, String language){
        final StringBuilder subTagsXmlString = new StringBuilder();
        // The subtype string is parsed to an index. For example "01" parses to 1 and selects
        // SUB_ROOT_NODES[1] as the wrapping tag. A non-numeric subtype raises a
        // NumberFormatException.
        subTagsXmlString.append("<").append(Tools.SUB_ROOT_NODES[Integer.parseInt(subType)]).append(
                        ">");
        // Matching is an exact string comparison, so a detail stored as "1" does not fall under
        // subtype "01".
        final List<RoutingSummaryDetails> listOfRsDetails = this.getRsDetailsBySubType(subType);
        for (final Iterator ite = listOfRsDetails.iterator(); ite.hasNext();)
        {
            final RoutingSummaryDetails rsDetails = (RoutingSummaryDetails) ite.next();
            String rsSubType = rsDetails.getRouting_summary_sub_type().getValue();

            // A non-empty language gives the localized toXML form of each detail. A null or empty
            // language gives toExportedXML, which is how the export path calls this with null.
            if ( StringUtils.isNotEmpty( language ) )
            {
                // The element name comes from the detail's own subtype. After filtering this
                // equals subType, so for "01" every row is written under SUB_ELEMENT_NODES[1].
                subTagsXmlString.append(rsDetails.toXML(language, Tools.SUB_ELEMENT_NODES[Integer.parseInt(rsSubType)], rsSubType));
            }
            else
            {
                subTagsXmlString.append(rsDetails.toExportedXML(Tools.SUB_ELEMENT_NODES[Integer.parseInt(rsSubType)], rsSubType));
            }
        }
        subTagsXmlString.append("</").append(Tools.SUB_ROOT_NODES[Integer.parseInt(subType)]).append(
                ">");

        return subTagsXmlString;
    }


    /**
     * @param srcFile
     * @throws GTPException
     */
    public void completeWith(final RoutingSummaryFile srcFile)
            throws GTPException
    {

        // Merges the source's header data into this header, then merges the source's detail set
        // into this file's details.
        getRoutingSummary().completeWith(srcFile.getProduct());
        getListOfRoutingSummaryDetails().completeWith(
                srcFile.getListOfRoutingSummaryDetails());

    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#delete()
     */
    @Override
    public void delete() throws GTPException
    {
        // The header rows go first, then the detail rows, then the common file part through the
        // superclass. This assumes the file was loaded beforehand, as deletePrevious does.
        getRoutingSummary().deletePrevious();

        getListOfRoutingSummaryDetails().deletePrevious();

        super.delete();
    }

    /**
     * @param bulkObjects
     * @throws GTPException
     */
    @Override
    public void fillFileWith(final Map bulkObjects) throws GTPException
    {
        // Without a RoutingSummary entry in the map, the method returns with the file unchanged,
        // and the superclass fill is skipped as well.
        if (!bulkObjects
                .containsKey("com.oblatro.portal.openaccount.product.baseline.common.RoutingSummary"))
        {
            return;
        }

        // fill with the Routing Summary object
        final RoutingSummary rs = (RoutingSummary) ((List) bulkObjects
                .get("com.oblatro.portal.openaccount.product.baseline.common.RoutingSummary"))
                .iterator().next();

        setRoutingSummary(rs);
        // The product code is set again because the header object has just been replaced by the
        // parsed one.
        getProduct_code().setValue("RS");

        final String refId = rs.getRef_id().getValue();
        // hasRefId decides below whether details may be loaded from the database when the XML
        // carries none.
        final boolean hasRefId = !rs.getRef_id().isNull();

        BulkReferencesSet referenceSet = new BulkReferencesSet();
        // Details supplied in the XML take precedence. Only when there are none, and the header
        // has a ref_id, are the stored details read for that ref_id and tnx_id.
        if (bulkObjects
                .get("com.oblatro.portal.openaccount.product.baseline.util.RoutingSummaryDetails") != null){
            List list = (List) bulkObjects
                    .get("com.oblatro.portal.openaccount.product.baseline.util.RoutingSummaryDetails");
            for (Iterator ite = list.iterator(); ite.hasNext();)
            {
                // Parsed details are appended to the current set; they are not swapped in for it.
                getListOfRoutingSummaryDetails().add(ite.next());
            }

        }
        else if (hasRefId)
        {
            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", refId));
            referenceSet.add(new BulkReference("tnx_id", rs.getTnx_id().getValue()));
            // Loads the stored detail rows matching both ids, passing "routing_summary_id" to
            // retrieveListOf.
            getListOfRoutingSummaryDetails().retrieveListOf(referenceSet,
                    "routing_summary_id");
        }

        // Common file fields are filled last, after the header and details have been set.
        super.fillFileWith(bulkObjects);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#getBo_comment()
     */
    @Override
    public Narrative getBo_comment()
    {
        // A routing summary carries no back-office comment. Callers get null, and setBo_comment
        // ignores any value given.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#getFree_format_text()
     */
    @Override
    public Narrative getFree_format_text()
    {
        // No free format text is held. The getter returns null and the matching setter does
        // nothing.
        return null;
    }

    /**
     * @return the Routing Summary details.
     */
    public BulkDataSet getListOfRoutingSummaryDetails()
    {
        // The live set is returned, so callers that add to it change this file's details directly.
        return _listOfRoutingSummaryDetails;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
     */
    @Override
    public Bank getMain_bank()
    {
        // No main bank is associated. getMain_bank, getMain_bank_role_code and setMain_bank
        // neither return nor keep a value.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#getMain_bank_role_code()
     */
    @Override
    public String getMain_bank_role_code()
    {
        return null;
    }

    /**
     * @return the Routing Summary
     */
    public RoutingSummary getRoutingSummary()
    {
        return _routingSummary;
    }

    /**
     * Builds a new list of the details whose routing_summary_sub_type equals subType, keeping the
     * set's iteration order. With StringUtils.equals, a null subType matches only details whose
     * subtype is null.
     */
    private List<RoutingSummaryDetails> getRsDetailsBySubType(String subType)
    {
        List<RoutingSummaryDetails> rsDetailsList = new ArrayList<>();
        for (final Iterator ite = getListOfRoutingSummaryDetails()
                .iterator(); ite.hasNext();)
        {
            final RoutingSummaryDetails rsDetails = (RoutingSummaryDetails) ite.next();
            if(StringUtils.equals(rsDetails.getRouting_summary_sub_type().getValue(), subType))
            {
                rsDetailsList.add(rsDetails);
            }
        }
        return rsDetailsList;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
     */
    @Override
    public TransactionProduct getTransactionProduct()
    {
        // Generic superclass code that works on the transaction product therefore acts on the
        // RoutingSummary header.
        return getRoutingSummary();
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#retrieveFileFromTnx(java
     * .lang.String, java.lang.String)
     */
    @Override
    public void retrieveFileFromTnx(final String refId, final String tnxId)
            throws GTPException
    {
        // retrieve data from RS_TNX table
        getRoutingSummary().retrieveFromTnx(refId, tnxId);

        // The header is read first. The details are then read for the same ref_id and tnx_id, and
        // the common file part is loaded last by the superclass.
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        // retrieve list of RS details
        referenceSet.clear();
        referenceSet.add(new BulkReference("ref_id", refId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        // Loads the detail rows whose ref_id and tnx_id match, passing "routing_summary_id" to
        // retrieveListOf.
        getListOfRoutingSummaryDetails().retrieveListOf(referenceSet,
                "routing_summary_id");

        super.retrieveFileFromTnx(refId, tnxId);
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#save()
     */
    @Override
    public void save() throws GTPException
    {
        // These are the file's own id fields. Setting their values below updates the file, and
        // they are then handed to the header.
        ReferenceIdField refId = getRef_id();
        TransactionIdField tnxId = getTnx_id();

        // generates Details ref and tnx ids
        if (refId.getValue() == null)
        {
            // A missing reference gets a new one generated with the RS prefix. Ids that are
            // already set are kept, so saving a loaded file reuses its ids.
            refId.setValue(ReferenceIdGenerator
                    .generate("RS"));
        }

        if (tnxId.getValue() == null)
        {
            // The transaction id is generated only when absent, on the same terms as the reference
            // id.
            tnxId.setValue(TransactionIdGenerator.generate());
        }

        // saves RS common file
        super.save();

        // saves Product TNX
        getRoutingSummary().setRef_id(refId);
        // The header is given the same id objects as the file, then written, so the header row and
        // the common part share ref_id and tnx_id.
        getRoutingSummary().setTnx_id(tnxId);
        getRoutingSummary().saveIntoDB();

        // saves RS details TNX
        RoutingSummaryDetails rsDetails = null;
        for (Iterator ite = getListOfRoutingSummaryDetails().iterator(); ite
                .hasNext();)

        {
            rsDetails = (RoutingSummaryDetails) ite.next();
            // Every detail is stamped with the file's ids, branch and company, so all detail rows
            // link back to this transaction.
            rsDetails.setRef_id(getRef_id());
            rsDetails.setTnx_id(getTnx_id());
            rsDetails.setBrch_code(getBrch_code());
            rsDetails.setCompany_id(getCompany_id());
            // A fresh routing_summary_id is generated for each detail on every save, replacing any
            // id it held before.
            rsDetails.getRouting_summary_id().setValue(RoutingSummaryDetails.generateId());
        }
        // All details are written in one call once each row has been stamped.
        getListOfRoutingSummaryDetails().saveIntoDB();
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#setBo_comment(com.oblatro.
     * portal.product.common.Narrative)
     */
    @Override
    public void setBo_comment(final Narrative narrative)
    {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#setFree_format_text(com.oblatro.
     * portal.product.common.Narrative)
     */
    @Override
    public void setFree_format_text(final Narrative narrative)
    {

    }

    /**
     * @param list the Routing Summary details to set.
     */
    public void setListOfRoutingSummaryDetails(final BulkDataSet list)
    {
        // The given set is stored by reference. Later changes to it show up in this file.
        _listOfRoutingSummaryDetails = list;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#setMain_bank(com.oblatro.portal
     * .product.common.Bank)
     */
    @Override
    public void setMain_bank(final Bank mainBank)
    {

    }

    /**
     * @param routingSummary the Routing Summary to set
     */
    public void setRoutingSummary(final RoutingSummary routingSummary)
    {
        this._routingSummary = routingSummary;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct(com.oblatro
     * .portal.product.util.TransactionProduct)
     */
    @Override
    public void setTransactionProduct(final TransactionProduct transactionProduct)
    {
        // The product must be a RoutingSummary, otherwise a ClassCastException is raised.
        setRoutingSummary((RoutingSummary) transactionProduct);
    }

    /**
     * Synchronizes the Routing Summary with the parent file.
     * @param parentFile the parent file
     */
    public void synchronizeWithParent(final TransactionProductFile parentFile)
    {
        // Delegates to the header, which takes the values it needs from the parent file.
        getRoutingSummary().synchronizeWithParent(parentFile);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.TransactionProductFile#toExportedXML(java.lang.String,
     * boolean)
     */
    @Override
    public String toExportedXML(final String exportedPath, final boolean exportContent)
    {
        final StringBuilder xmlString = new StringBuilder();
        final StringBuilder subTagsXmlString = new StringBuilder();
        // The mode chooses which pair of detail subtypes is exported. A null or unknown mode
        // writes the header and the common part with no detail blocks.
        final String rsMode = getRoutingSummary().getRouting_summary_mode().getValue();

        xmlString
                .append("<rs_tnx_record>");

        xmlString.append(getRoutingSummary().toExportedXML(rsMode));

        // Mode n maps to subtypes 2n-1 and 2n. For example "01" gives "01" and "02", and "04"
        // gives "07" and "08".
        if (StringUtils.equals(rsMode, "01"))
        {
            // The scratch buffer is emptied before each block so that only the current block is
            // appended. The null language selects the exported form of each detail.
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("01", null));
            xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("02", null));
            xmlString.append(subTagsXmlString.toString());

        } else if (StringUtils.equals(rsMode, "02"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("03", null));
            xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("04", null));
            xmlString.append(subTagsXmlString.toString());

        } else if (StringUtils.equals(rsMode, "03"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("05", null));
			xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("06", null));
			xmlString.append(subTagsXmlString.toString());

        } else if (StringUtils.equals(rsMode, "04"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("07", null));
			xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("08", null));
			xmlString.append(subTagsXmlString.toString());
        }

        // The common file part follows the detail blocks, inside the same rs_tnx_record element.
        xmlString.append(super.toExportedXML(exportedPath, exportContent));

        xmlString
                .append("</rs_tnx_record>");

        // The full XML is logged at debug level before it is returned.
        LOG.debug("Routing Summary File, to XML =\n" + xmlString.toString());

        return xmlString.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#toXML(java.lang.String)
     */
    @Override
    public String toXML(final String language)
    {
        final StringBuilder xmlString = new StringBuilder();
        final StringBuilder subTagsXmlString = new StringBuilder();
        // The same mode-to-subtype mapping as toExportedXML applies, but the language is passed on
        // to the header and to the detail blocks.
        final String rsMode = getRoutingSummary().getRouting_summary_mode().getValue();

        xmlString
                .append("<rs_tnx_record>");

        // RS part
        xmlString.append(getRoutingSummary().toXML(language,rsMode));

        // For mode "01" the blocks for subtypes "01" and "02" are written. An empty language makes
        // buildSubTagsStructure fall back to the exported detail form.
        if (StringUtils.equals(rsMode, "01"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("01", language));
            xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("02", language));
            xmlString.append(subTagsXmlString.toString());

        }
        else if (StringUtils.equals(rsMode, "02"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("03", language));
            xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("04", language));
            xmlString.append(subTagsXmlString.toString());

        }
        else if (StringUtils.equals(rsMode, "03"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("05", language));
			xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("06", language));
			xmlString.append(subTagsXmlString.toString());

        } else if (StringUtils.equals(rsMode, "04"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("07", language));
			xmlString.append(subTagsXmlString.toString());

            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString.insert(0, buildSubTagsStructure("08", language));
			xmlString.append(subTagsXmlString.toString());
        }

        // The superclass's localized XML for the common part closes the content before the root
        // element ends.
        xmlString.append(super.toXML(language));

        xmlString
                .append("</rs_tnx_record>");

        // Logs the complete localized XML at debug level.
        LOG.debug("Routing Summary File, to XML =\n" + xmlString.toString());

        return xmlString.toString();
    }
}
