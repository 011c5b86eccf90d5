package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.MasterRoutingSummaryDetails;
import com.oblatro.portal.openaccount.product.baseline.util.RoutingSummaryDetails;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Storage for one routing summary and its detail rows, kept under product code "RS". The summary
 * row and its details share the same ref_id.
 */
public class MasterRoutingSummaryFile extends MasterProductFile {

    /**
     * Class Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(MasterRoutingSummaryFile.class);

    /**
     * Perform a completeWith on each of the element of a list.
     * 
     * @param dest -
     *            the list containing the objects to complete
     * @param src -
     *            the list containing the objects to use to complete the objects
     *            of <code>dest</code>
     * @throws GTPException -
     *             thrown if an exception occurs during the process
     */
    public static void completeWith(List dest,
    		List src) throws GTPException {

        // A null or empty source changes nothing. Otherwise each element is cast to
        // MasterRoutingSummaryFile and appended to dest as the same object, so dest must not be
        // null.
        if (src == null || src.size() == 0) {
            return;
        }

        MasterRoutingSummaryFile srcFile;

        for (Iterator ite = src.iterator(); ite.hasNext();) {
            srcFile = (MasterRoutingSummaryFile) ite.next();
            dest.add(srcFile);
        }
    }

    /**
     * Deletes the routing summaries previously saved for a linked product.
     * 
     * @param parentRefId -
     *            the reference of the linked product
     * @throws GTPException -
     *             thrown if an exception occurs during the operation
     */
    public static void deletePrevious(String parentRefId) throws GTPException {

        MasterRoutingSummaryFile currentItem;
        final List<MasterRoutingSummaryFile> result = new ArrayList<MasterRoutingSummaryFile>();
        final List references = getReferencesFromProduct(parentRefId);
        List reference;
        Object rsRefId;

        // Each summary is loaded in full before delete(), so delete() also knows the detail rows
        // that belong to it.
        for (Iterator ite = references.iterator(); ite.hasNext();) {
            reference = (List) ite.next();
            rsRefId = reference.get(0);
            currentItem = new MasterRoutingSummaryFile();
            currentItem.retrieveFileFromExisting(rsRefId.toString());
            currentItem.delete();
            result.add(currentItem);
        }
    }

    /**
     * From a parent product reference, returns a list<List> of references of
     * different routing summary
     * 
     * @param refId -
     *            the parent product reference
     * @return a list<List> of references of different routing summary
     * @throws GTPException -
     *             - thrown if an exception occurs during the process
     */
    public static List getReferencesFromProduct(String refId) throws GTPException {

        // The result holds one single-element list per row, each wrapping a ref_id string, sorted
        // by ref_id. It is empty when nothing is linked to refId.
        final ArrayList result = new ArrayList();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();
        final List<Object> bindVariable = new ArrayList<Object>();

        //
        // Build the SQL request
        //
        query.append("select ").append("ref_id").append(" from ").append("GTP_PRODUCT_RS").append(" where linked_ref_id= ?").append(
                " order by 1");

        // The parent reference is bound as a parameter, not concatenated into the SQL.
        bindVariable.add(refId);

        try {
            con = PoolBrokerService.getConnection();

            stmt = con.prepareStatement(query.toString());

            Utils.bindValueToPreparedStatement(stmt, bindVariable);

            rset = stmt.executeQuery();

            while (rset.next()) {

                final ArrayList references = new ArrayList();

                references.add(rset.getString(1));

                result.add(references);
            }
        } catch (Exception e) {
            // The query text is included so the failing statement shows in the trace.
            throw new GTPException(null, "Master Routing Summary File, Exception, getReferencesFromProduct - " + query, e);
        } finally {
            // The result set, statement and connection are released on every path. Errors while
            // closing do not propagate and do not replace the result.
            try {
                if (rset != null) {
                    rset.close();
                }

                if (stmt != null) {
                    stmt.close();
                }

                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                new GTPException(null, "Master Routing Summary File, getReferencesFromProduct - " + query, exc);
            }
        }

        return result;
    }
    
    /**
     * Returns the list of routing summaries linked to a product.
     * 
     * @param productRefId -
     *            the reference of the linked product
     * @return a list of routing summaries
     * @throws GTPException -
     *             thrown if an exception occurs during the operation
     */
    public static List retrieveListOfRoutingSummaries(String productRefId) throws GTPException {

        final List<MasterRoutingSummaryFile> result = new ArrayList<MasterRoutingSummaryFile>();
        // This makes one database read per linked summary, plus one per detail list.
        final List references = MasterRoutingSummaryFile.getReferencesFromProduct(productRefId);
        List reference;
        Object rsRefId;
        MasterRoutingSummaryFile currentItem;

        for (Iterator ite = references.iterator(); ite.hasNext();) {
            reference = (List) ite.next();
            rsRefId = reference.get(0);
            currentItem = new MasterRoutingSummaryFile();
            currentItem.retrieveFileFromExisting(rsRefId.toString());
            result.add(currentItem);
        }

        return result;
    }
    
    /**
     * The routing summary
     */
    private MasterRoutingSummary routingSummary = new MasterRoutingSummary();
    /**
     * List of routing summary details
     */
    private BulkDataSet listOfRoutingSummaryDetails = new BulkDataSet(MasterRoutingSummaryDetails.class);

    /**
     * Default constructor Set product_code field to 'RS'.
     */
    public MasterRoutingSummaryFile() {
        super();
        // Every file built here, including those later filled from storage, carries product code
        // "RS".
        getProduct_code().setValue("RS");
    }

    /**
     * Builds a storage element from a transient one.
     * 
     * @param tnxFile -
     *            the transient routing summary file to store
     * @throws GTPException -
     *             thrown if an exception occurs during the process
     */
    public MasterRoutingSummaryFile(RoutingSummaryFile tnxFile) throws GTPException {
        this();

        // tnxFile must not be null. A null routing summary inside it yields a summary with default
        // fields.
        setRoutingSummary(new MasterRoutingSummary(tnxFile.getRoutingSummary()));

        MasterRoutingSummaryDetails master;
        RoutingSummaryDetails routingSummariesDetails;

        for (Iterator ite = tnxFile.getListOfRoutingSummaryDetails().iterator(); ite.hasNext();) {
            routingSummariesDetails = (RoutingSummaryDetails) ite.next();
            master = new MasterRoutingSummaryDetails(routingSummariesDetails);
            getListOfRoutingSummaryDetails().add(master);
        }
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
     */
    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }
    
    public StringBuilder buildSubTagsStructure(String subRsType, String language) {
    	final StringBuilder subTagsXmlString = new StringBuilder();
    	
    	// subRsType is parsed as an index into Tools.SUB_ROOT_NODES, so "03" selects entry 3. A
    	// non-numeric or out-of-range value throws, and nothing here catches it.
    	subTagsXmlString.append("<").append(Tools.SUB_ROOT_NODES[Integer.parseInt(subRsType)]).append(">");
    	
    	// Details are matched by exact string, so a detail stored as "3" is not picked up for
    	// "03".
    	final List<MasterRoutingSummaryDetails> listOfRsDetails = getRsDetailsBySubType(subRsType);
    	
    	MasterRoutingSummaryDetails rsDetails;
    	String rsSubType;

        for (Iterator ite = listOfRsDetails.iterator(); ite.hasNext();) {
                rsDetails = (MasterRoutingSummaryDetails) ite.next();
                rsSubType = rsDetails.getRouting_summary_sub_type().getValue();
                if(StringUtils.isNotEmpty(language)){
            		// An empty language selects the exported form instead of the language-specific
            		// XML. Each detail's own sub type picks its element name and must be numeric.
            		subTagsXmlString.append(rsDetails.toXML(language, Tools.SUB_ELEMENT_NODES[Integer.parseInt(rsSubType)], rsSubType));
            		}else{
            		subTagsXmlString.append(rsDetails.toExportedXML(Tools.SUB_ELEMENT_NODES[Integer.parseInt(rsSubType)], rsSubType));	
            		}
            	
            }
    	
        subTagsXmlString.append("</").append(Tools.SUB_ROOT_NODES[Integer.parseInt(subRsType)]).append(">");
    	return subTagsXmlString;
    }
    
    /**
     * Computes the fields of this routing summary file.
     * 
     * @param tnxFile -
     *            the routing summary file to use to complete the current
     *            routing summary file
     * @throws GTPException -
     *             thrown if an exception occurs during the process
     */
    public void completeWith(MasterRoutingSummaryFile tnxFile) throws GTPException {

        // getProduct() returns the routing summary, so this merges the summary fields and then the
        // detail rows.
        this.getProduct().completeWith(tnxFile.getProduct());
        this.getListOfRoutingSummaryDetails().completeWith(tnxFile.getListOfRoutingSummaryDetails());

    }
    
    /**
     * Deletes the current routng summaries and their details (if any)
     * 
     * @throws GTPException -
     *             thrown if an exception occurs during the operation
     */
    public void delete() throws GTPException {
        // The summary rows go first, then the detail rows.
        getRoutingSummary().deletePrevious();
        getListOfRoutingSummaryDetails().deletePrevious();
    }
    
    /**
     * @return the listOfRoutingSummaryDetails
     */
    public BulkDataSet getListOfRoutingSummaryDetails() {
        return listOfRoutingSummaryDetails;
    }

    /**
     * @return - Returns null. No main bank information needs to be check for
     *         routing summary
     */
    public MasterBank getMain_bank() {
        return null;
    }

    public String getMain_bank_role_code() {
        return null;
    }
    
    public Product getProduct() {
        return getRoutingSummary();
    }

    /**
     * @return the routingSummary
     */
    public MasterRoutingSummary getRoutingSummary() {
        return routingSummary;
    }
    
    /**
     * Filters the routing summary details by sub type.
     */
    private List<MasterRoutingSummaryDetails> getRsDetailsBySubType(String subRsType){
    	final List<MasterRoutingSummaryDetails> rsDetailsList = new ArrayList<MasterRoutingSummaryDetails>();
    	
    	MasterRoutingSummaryDetails rsDetails;
        for (Iterator ite = getListOfRoutingSummaryDetails().iterator(); ite.hasNext();) {
            rsDetails = (MasterRoutingSummaryDetails) ite.next();
            if(StringUtils.equals(rsDetails.getRouting_summary_sub_type().getValue(), subRsType)){
                  rsDetailsList.add(rsDetails);
            }
        }
    	return rsDetailsList;
    }

    /**
     * Retrieves routing summary and its details
     * 
     * @param refId -
     *            the routing summary reference
     * @throws GTPException -
     *             thrown if an exception occurs during the operation
     */
    public void retrieveFileFromExisting(String refId) throws GTPException {

        getRoutingSummary().retrieveFromMaster(refId);

        final BulkReferencesSet referenceSet = new BulkReferencesSet();

        referenceSet.clear();
        // Details are looked up by the same ref_id as the summary.
        referenceSet.add(new BulkReference("ref_id", refId));

        getListOfRoutingSummaryDetails().retrieveListOf(referenceSet,
                "routing_summary_id");

    }

    /**
     * Saves each routing summary record into the database. Deletes previously
     * saved routing summary details.
     */
    public void save() throws GTPException {

        ReferenceIdField refId = getRef_id();

        // A reference is generated only when none is set. An existing reference is reused, so
        // saving again rewrites the same summary.
        if (refId.getValue() == null) {
            refId.setValue(ReferenceIdGenerator.generate("RS"));
        }

        getRoutingSummary().setRef_id(refId);
        getRoutingSummary().saveIntoDB();

        final BulkReferencesSet references = new BulkReferencesSet();
        references.add(new BulkReference("ref_id", getRef_id().getValue()));

        // The stored detail rows are deleted before the current list is saved. The saved list
        // replaces the old one rather than adding to it, and a detail dropped in memory disappears
        // from storage.
        getListOfRoutingSummaryDetails().delete(references);
        MasterRoutingSummaryDetails rsDetails;
        for (Iterator ite = getListOfRoutingSummaryDetails().iterator(); ite.hasNext();) {
            rsDetails = (MasterRoutingSummaryDetails) ite.next();
            // Each detail takes the file's reference, branch and company so it stays linked to the
            // summary row.
            rsDetails.setRef_id(getRef_id());
            rsDetails.setBrch_code(getBrch_code());
            rsDetails.setCompany_id(getCompany_id());
        }
        getListOfRoutingSummaryDetails().saveIntoDB();

        // Cross references are saved after the summary and its details.
        for (Iterator ite = getCrossReferences().iterator(); ite.hasNext();) {
            final MasterCrossReference currentItem = (MasterCrossReference) ite.next();
            currentItem.saveIntoDB();
        }
        
    }

    
    /**
     * @param listOfRsDetails the listOfRoutingSummaryDetails to set
     */
    public void setListOfRoutingSummaryDetails(BulkDataSet listOfRsDetails) {
        listOfRoutingSummaryDetails = listOfRsDetails;
    }

    /**
     * No main bank information needs to be set for routing summaries.
     */
    public void setMain_bank(MasterBank main_bank) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal.product.common.Product)
     */
    public void setProduct(Product product) {
    }

    /**
     * @param routingSummary the routingSummary to set
     */
    public void setRoutingSummary(MasterRoutingSummary routingSummary) {
        this.routingSummary = routingSummary;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#toXML(java.lang.String)
     */
    public String toXML(String language) {

        final StringBuilder xmlString = new StringBuilder();
        // The mode selects both the carrier tag name and the detail groups. Mode "0n" emits sub
        // types 2n-1 and 2n; for example, "02" emits "03" then "04". Any other mode emits no
        // detail groups.
        final String rsMode = getRoutingSummary().getRouting_summary_mode().getValue();

        xmlString.append("<rs_tnx_record>");

        // The mode is passed as the carrier selector; "01" parses to 1 and gives
        // "air_carrier_name".
        xmlString.append(getRoutingSummary().toXML(language, rsMode));
        
        StringBuilder subTagsXmlString = new StringBuilder();
        
        if(StringUtils.equals(rsMode, "01")){
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("01", language);
        	xmlString.append(subTagsXmlString.toString());
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("02", language);
        	xmlString.append(subTagsXmlString.toString());
        	}else if(StringUtils.equals(rsMode, "02")){
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("03", language);
        	xmlString.append(subTagsXmlString.toString());
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("04", language);
        	xmlString.append(subTagsXmlString.toString());
        	}else if(StringUtils.equals(rsMode, "03")){
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("05", language);
        	xmlString.append(subTagsXmlString.toString());
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("06", language);
        	xmlString.append(subTagsXmlString.toString());
        	}else if(StringUtils.equals(rsMode, "04")){
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("07", language);
        	xmlString.append(subTagsXmlString.toString());
        	subTagsXmlString.delete(0, subTagsXmlString.length());
        	subTagsXmlString = buildSubTagsStructure("08", language);
        	xmlString.append(subTagsXmlString.toString());
        }

        // The generic file data goes after the detail groups, inside rs_tnx_record.
        xmlString.append(super.toXML(language));
        xmlString.append("</rs_tnx_record>");

        // The full XML is logged at debug level only.
        LOG.debug("Routing Summary File, to XML =\n" + xmlString.toString());
        return xmlString.toString();
    }
}
