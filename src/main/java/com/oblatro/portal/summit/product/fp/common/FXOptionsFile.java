/*
 * Holds one FX option transaction, an FXOptions product bean with its issuing bank, three
 * narratives and lists of single and double barriers, and moves it between the portal database,
 * portal XML and Summit request and response XML. Data comes in through the master, template or
 * XML constructors, retrieveFileFromTnx or fromSummitXML. It goes out through save, delete, toXML
 * and the Summit request builders. toSummitXML leaves an Actions element open that
 * getCashFlowsRequest and getScheduleRequest fill and close. The product type on the FXOptions
 * bean decides which barrier type codes the populate methods assign and which product extension
 * getExtensions writes.
 */
package com.oblatro.portal.summit.product.fp.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.generator.ChargeIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.Barrier;
import com.oblatro.portal.summit.product.common.DoubleBarrier;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.utils.BarrierIdGenerator;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * FP Product Transaction Bean. This bean is used to manage FX Option Products information.
 */
public class FXOptionsFile
    extends SummitTransactionProductFile
{
    /**
     * The product bean that the child beans are keyed from. fillFileWith copies its branch code
     * and ref id onto banks, narratives and barriers, and save copies its ref id, branch code and
     * company id onto the narratives and the bank. setFx_option and setTransactionProduct replace
     * it as a whole.
     */
    private FXOptions           fx_option                  = new FXOptions();
    /**
     * Only the bank with role code 01 ends up here: fillFileWith drops banks with any other role
     * code, retrieveFileFromTnx loads role 01, and getMain_bank and setMain_bank read and write
     * this same field.
     */
    private Bank                issuing_bank               = new Bank();
    /**
     * The three narratives are told apart by type code: 11 for this one, 12 for free_format_text
     * and 13 for amd_details. The same codes are used when routing beans from a bulk map and when
     * reading from the database.
     */
    private Narrative           bo_comment                 = new Narrative();
    /**
     * Free format text is the one narrative exchanged with Summit. toSummitXML sends its text as
     * Comment2, and fromSummitXML fills it back from the response's Comment2 element.
     */
    private Narrative           free_format_text           = new Narrative();
    private Narrative           amd_details                = new Narrative();
    /**
     * Parsed text is tested with EMPTY_STRING.equals(x) first, so both an empty value and a null
     * value fail the check without a null dereference.
     */
    private static final String EMPTY_STRING               = ""; //$NON-NLS-1$
    /**
     * Barriers accumulate. fillFileWith, populateBarriers and retrieveListOfBarriers all append
     * without clearing, and only fromSummitXML empties the list before filling it. The field is
     * final and getListOfBarriers hands out this same list, so changes made through it are what
     * save writes.
     */
    private final ArrayList     listOfBarriers             = new ArrayList();
    /**
     * Same accumulation rules as listOfBarriers, fed by fillFileWith, populateDoubleBarriers and
     * retrieveListOfDoubleBarriers, and emptied only by fromSummitXML.
     */
    private final ArrayList     listOfDoubleBarriers       = new ArrayList();

    /**
     * Simple Constructor, just sets the product code to FP
     */
    public FXOptionsFile()
    {
        // Every construction path fixes the product code to FP: the master and XML constructors
        // chain here, and the template constructor sets it itself.
        super();
        getProduct_code().setValue("FP"); //$NON-NLS-1$
    }

    /**
     * Constructor from master file
     * 
     * @param masterFile master file
     * @throws GTPException exception
     */
    public FXOptionsFile(MasterFXOptionsFile masterFile)
        throws GTPException
    {
        // Chaining to the no-argument constructor sets product code FP before any master data is
        // copied.
        this();
        // A new FXOptions object is built from the master's swap bean, and a new Bank from the
        // master's issuing bank.
        setFx_option(new FXOptions(masterFile.getSwap()));
        issuing_bank = new Bank(masterFile.getIssuing_bank());
        // Narratives are not taken from the master; all three start empty.
        bo_comment = new Narrative();
        free_format_text = new Narrative();
        amd_details = new Narrative();

        /*
         * Charges
         */
        for (Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();)
        {
            // Each master charge is converted into a transaction-level Charge and appended to the
            // base class charge list.
            MasterCharge masterCharge = (MasterCharge) ite.next();
            getListOfCharges().add(new Charge(masterCharge));
        }

        /*
         * Cross References
         */
        for (Iterator ite = masterFile.getCrossReferences().iterator(); ite.hasNext();)
        {
            // Each master cross reference is converted into a transaction-level CrossReference the
            // same way and appended to the base class list.
            CrossReference tnx = new CrossReference((MasterCrossReference) ite.next());
            getCrossReferences().add(tnx);
        }

    }

    /**
     * Constructor using an xml string as parameter
     * 
     * @param xmlString xml string
     * @param language language
     * @throws GTPException :
     */
    public FXOptionsFile(String xmlString, String language)
        throws GTPException
    {
        /*
         * Use the default constructor
         */
        this();

        /*
         * Transform the xml string this in bean map
         */
        Map bulkObjects;
        // An IOException while loading the stylesheet or parsing is rethrown as GTPException, so
        // callers deal with a single exception type.
        try
        {
            // The raw XML is run through the FP save stylesheet and parsed into a map keyed by
            // bean class name, each value a list of beans. fillFileWith then routes those lists to
            // the fields.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
                .getResource(URLAliasesResourceProvider.STYLESHEET_FP_SAVE_URL), language,
                new Hashtable());
        }
        catch (IOException ioe)
        {
            throw new GTPException(ioe);
        }

        /*
         * Fill this object with bean information
         */
        fillFileWith(bulkObjects);
    }

    /**
     * Builds a new transaction from a template. Because super(templateFile) is called instead of
     * this(), the FP product code has to be set here again. The template's swap and main bank are
     * copied into new beans, and the narratives start empty.
     */
    public FXOptionsFile(TemplateFXOptionsFile templateFile)
        throws GTPException
    {
        super(templateFile);
        getProduct_code().setValue("FP"); //$NON-NLS-1$
        setFx_option(new FXOptions(templateFile.getSwap()));
        issuing_bank = new Bank(templateFile.getMain_bank());
        bo_comment = new Narrative();
        free_format_text = new Narrative();
        amd_details = new Narrative();
    }

    /**
     * Double dispatch: the visitor overload taking this class is chosen from the static type of
     * this.
     */
    public void accept(FileVisitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * Fills gaps in this file's product, issuing bank and narratives from another FP file through
     * each bean's completeWith. Barriers, double barriers and base class data are not touched.
     */
    public void completeWith(FXOptionsFile tnxFile)
        throws GTPException
    {
        getProduct().completeWith(tnxFile.getProduct());
        issuing_bank.completeWith(tnxFile.getMain_bank());
        bo_comment.completeWith(tnxFile.getBo_comment());
        free_format_text.completeWith(tnxFile.getFree_format_text());
        amd_details.completeWith(tnxFile.getAmd_details());
    }

    /**
     * Removes this transaction's stored data in order: the product and child beans, then the
     * barrier and double barrier rows keyed by ref_id and tnx_id, and the base class data last.
     */
    public void delete()
        throws GTPException
    {
        this.fx_option.deletePrevious();
        this.issuing_bank.deletePrevious();
        this.bo_comment.deletePrevious();
        this.free_format_text.deletePrevious();
        this.amd_details.deletePrevious();
        deletePreviousBarriers();
        deletePreviousDoubleBarriers();
        super.delete();
    }

    /**
     * Delete existing barriers in database
     * 
     * @throws GTPException exception
     */
    public void deletePreviousBarriers()
        throws GTPException
    {
        // statement stays null only when getting the connection fails. That is why the catch block
        // substitutes No Statement when building the error message.
        Connection con = null;
        PreparedStatement preparedStmt = null;
        StringBuilder statement = null;

        try
        {
            /*
             * Get connection
             */
            con = PoolBrokerService.getConnection();

            /*
             * Delete single barrier
             */
            statement = new StringBuilder();
            // Deletes every single-barrier row for this file's ref id and transaction id. save
            // relies on this so that reinserting the in-memory list does not leave old or
            // duplicate rows.
            statement.append("delete from ").append("GTP_PRODUCT_BARRIER_TNX") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" where ref_id = ? and tnx_id = ?");

            preparedStmt = con.prepareStatement(statement.toString());
            // Both keys come from the file itself through getRef_id and getTnx_id, not from the
            // barrier beans in the list.
            preparedStmt.setString(1, getRef_id().getValue());
            preparedStmt.setString(2, getTnx_id().getValue());

            preparedStmt.executeUpdate();

        }
        catch (Exception e)
        {
            // Reached when getConnection throws before the statement builder exists.
            if (statement == null)
            {
                statement = new StringBuilder("No Statement");
            }
            // The error message carries the SQL text with its placeholders unfilled, and the
            // original exception is kept as the cause.
            throw new GTPException(new StringBuilder("deletePreviousBarriers -").append(
                statement.toString()).toString(), e);
        }
        finally
        {
            // Cleanup failures are only logged, so they cannot replace an exception already thrown
            // from the try block. The connection is released even when the statement was never
            // created or failed to close.
            if (preparedStmt != null)
            {
                try
                {
                    preparedStmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
                }
            }
            try
            {
                // con is still null here when getConnection threw; anything releaseConnection
                // throws is logged, not rethrown.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
            }
        }
    }

    /**
     * Delete existing double barriers in database
     * 
     * @throws GTPException exception
     */
    public void deletePreviousDoubleBarriers()
        throws GTPException
    {
        // Mirrors deletePreviousBarriers for the double barrier table, with the same null
        // statement handling in the catch block.
        Connection con = null;
        PreparedStatement preparedStmt = null;
        StringBuilder statement = null;
        try
        {
            /*
             * Get connection
             */
            con = PoolBrokerService.getConnection();

            /*
             * Delete double barrier
             */
            statement = new StringBuilder();
            // Deletes every double-barrier row for this file's ref id and transaction id, so save
            // can reinsert the list from scratch.
            statement.append("delete from ").append("GTP_PRODUCT_DOUBLE_BARRIER_TNX") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" where ref_id = ? and tnx_id = ?");

            preparedStmt = con.prepareStatement(statement.toString());
            preparedStmt.setString(1, getRef_id().getValue());
            preparedStmt.setString(2, getTnx_id().getValue());
            preparedStmt.executeUpdate();

        }
        catch (Exception e)
        {
            if (statement == null)
            {
                statement = new StringBuilder("No Statement");
            }
            // The message names this method and includes the SQL text, keeping the original
            // exception as the cause.
            throw new GTPException(new StringBuilder("deletePreviousDoubleBarriers -").append(
                statement.toString()).toString(), e);
        }
        finally
        {
            // As in deletePreviousBarriers, close and release failures are logged so they never
            // hide the main exception.
            if (preparedStmt != null)
            {
                try
                {
                    preparedStmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
            }
        }
    }

    /**
     * Routes the beans parsed from a bulk XML map into this file's fields, then lets the base
     * class read its own part of the same map.
     */
    public void fillFileWith(Map bulkObjects)
        throws GTPException
    {
        List swaps;
        // The FXOptions list is optional: when it is absent the current fx_option is kept. When
        // present, only its first element is used, and an empty list makes next() throw
        // NoSuchElementException.
        if ((swaps = (List) bulkObjects.get(FXOptions.class.getName())) != null)
        {
            setFx_option((FXOptions) swaps.iterator().next());
        }
        getProduct_code().setValue("FP"); //$NON-NLS-1$

        Bank tmpBank;
        // Unlike the barrier keys, the Bank and Narrative lists are read without a null check, so
        // the map must hold both keys. fx_option has to be set before this loop because every bank
        // copies its branch code and ref id.
        for (Iterator ite = ((List) bulkObjects.get(Bank.class.getName())).iterator(); ite.hasNext();)
        {
            tmpBank = (Bank) ite.next();
            // Branch code and ref id are copied onto every bank, including the ones that the role
            // code test then discards.
            tmpBank.setBrch_code(fx_option.getBrch_code());
            tmpBank.setRef_id(fx_option.getRef_id());
            /*
             * According to role code, list temporary object in the right object
             */
            if ("01".equals(tmpBank.getRole_code().getValue())) //$NON-NLS-1$
            {
                // If several banks carry role 01, the last one in the list wins.
                issuing_bank = tmpBank;
            }
        }

        Narrative tmpNarrative;
        // Each narrative gets the product's branch code and ref id and is then placed by type
        // code. Narratives with any other type code are discarded, and a repeated type code keeps
        // the last one.
        for (Iterator ite = ((List) bulkObjects.get(Narrative.class.getName())).iterator(); ite
            .hasNext();)
        {
            tmpNarrative = (Narrative) ite.next();
            tmpNarrative.setBrch_code(fx_option.getBrch_code());
            tmpNarrative.setRef_id(fx_option.getRef_id());
            /*
             * According to type code, list temporary object in the right object
             */
            if ("11".equals(tmpNarrative.getType_code().getValue())) //$NON-NLS-1$
            {
                // Type 11 is the back-office comment, the same code retrieveFileFromTnx uses to
                // load it.
                bo_comment = tmpNarrative;
            }
            else if ("12".equals(tmpNarrative.getType_code().getValue())) //$NON-NLS-1$
            {
                free_format_text = tmpNarrative;
            }
            else if ("13".equals(tmpNarrative.getType_code().getValue())) //$NON-NLS-1$
            {
                amd_details = tmpNarrative;
            }
        }

        /*
         * Barriers
         */
        if (bulkObjects.get(Barrier.class.getName()) != null)
        {
            // The Barrier key is optional in the map, so it is checked for null before its list is
            // iterated.
            for (Iterator iter = ((List) bulkObjects.get(Barrier.class.getName())).iterator(); iter
                .hasNext();)
            {
                Barrier tmpBarrier = (Barrier) iter.next();
                tmpBarrier.setBrch_code(getFx_option().getBrch_code());
                tmpBarrier.setRef_id(getFx_option().getRef_id());
                // A barrier arriving without an id gets a fresh one from BarrierIdGenerator, so
                // every barrier saved later carries an id; a barrier that already has one keeps
                // it.
                if (tmpBarrier.getBarrier_id().isNull())
                {
                    tmpBarrier.getBarrier_id().setValue(BarrierIdGenerator.generate());
                }
                // Appended to whatever the list already holds; the list is not cleared here.
                this.listOfBarriers.add(tmpBarrier);
            }
        }

        /*
         * Double Barriers
         */
        if (bulkObjects.get(DoubleBarrier.class.getName()) != null)
        {
            // Double barriers follow the same optional-key check, stamping and id rules as single
            // barriers.
            for (Iterator iter = ((List) bulkObjects.get(DoubleBarrier.class.getName())).iterator(); iter
                .hasNext();)
            {
                DoubleBarrier tmpDoubleBarrier = (DoubleBarrier) iter.next();
                tmpDoubleBarrier.setBrch_code(getFx_option().getBrch_code());
                tmpDoubleBarrier.setRef_id(getFx_option().getRef_id());
                // Double barriers share BarrierIdGenerator with single barriers for their missing
                // ids.
                if (tmpDoubleBarrier.getBarrier_id().isNull())
                {
                    tmpDoubleBarrier.getBarrier_id().setValue(BarrierIdGenerator.generate());
                }
                this.listOfDoubleBarriers.add(tmpDoubleBarrier);
            }
        }

        // The base class runs last, so whatever it sets from the map is applied after this class's
        // own fields.
        super.fillFileWith(bulkObjects);
    }

    /**
     * Loads a Summit FX option read response into this file: the trade id, mapped product fields,
     * charges, the barrier lists, product-specific fields and the free format text.
     */
    public void fromSummitXML(Document document)
        throws GTPException
    {

        // A document with no child nodes leaves every field as it was and raises nothing.
        if (!document.hasChildNodes())
        {
            return;
        }

        try
        {
            // The Summit trade id is stored as the product's back-office reference.
            String tradeId = Utils.extractXmlTagValueFromXPath(document,
                                                               "//FXOPT_TR/TradeId"); //$NON-NLS-1$
            getFx_option().getBo_ref_id().setValue(tradeId);

            // Fields listed in the FXOptionsMapping file are copied onto the product bean from the
            // response; the blocks below handle charges, barriers and the product-specific fields
            // explicitly.
            SummitUtils.updateProductFromXML("/summit/mapping/FXOptionsMapping.xml", //$NON-NLS-1$
                                             getFx_option(),
                                             document,
                                             "//"); //$NON-NLS-1$

            //Charges
            getListOfCharges().clear();

            // Charges are rebuilt from scratch from the PremiumFee extension that getReadRequest
            // asks for. The list is cleared just before, so reloading the same trade does not
            // duplicate them.
            NodeList returnCharges = XPathAPI.selectNodeList(document,
                                                             "//Response/ObjectData/PremiumFee/summit_feebox/FEES"); //$NON-NLS-1$

            for (int i = 0; i < returnCharges.getLength(); i++)
            {
                Node eventNode = returnCharges.item(i);
                // selectSingleNode returns null when a child element is missing, and the chained
                // getTextContent then throws. The outer catch turns that into a GTPException, so
                // one FEES entry lacking Amount, Ccy, Date or Type stops the whole load.
                String strAmt = XPathAPI.selectSingleNode(eventNode,
                                                          "Amount").getTextContent(); //$NON-NLS-1$
                String strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent(); //$NON-NLS-1$
                String strDate = XPathAPI.selectSingleNode(eventNode,
                                                           "Date").getTextContent(); //$NON-NLS-1$
                String strType = XPathAPI.selectSingleNode(eventNode,
                                                           "Type").getTextContent(); //$NON-NLS-1$
                // Fee entries with an empty Amount are skipped. The null test after equals is
                // never the deciding one here, since equals(null) is false.
                if (!EMPTY_STRING.equals(strAmt) && strAmt != null)
                {
                    Charge charge = new Charge();
                    charge.setBrch_code(getBrch_code());
                    charge.setCompany_id(getCompany_id());
                    charge.setRef_id(getRef_id());
                    charge.setTnx_id(getTnx_id());
                    // A new Charge gets a generated id when it has none, so each fee saved later
                    // carries its own charge id.
                    if (charge.getChrg_id().isNull())
                    {
                        charge.getChrg_id().setValue(ChargeIdGenerator.generate());
                    }

                    // new BigDecimal throws NumberFormatException on text that is not a number,
                    // which the outer catch also wraps.
                    charge.getAmt().setValue(new BigDecimal(strAmt));
                    charge.getCur_code().setValue(strCcy);
                    // The charge code is the Summit fee type with PAY- in front, so a fee of type
                    // PRM becomes PAY-PRM.
                    charge.getChrg_code().setValue(new StringBuilder("PAY-").append( //$NON-NLS-1$
                                                                                     strType)
                        .toString());
                    // The Summit date is read as YYYYMMDD text and converted to a timestamp.
                    charge.getSettlement_date().setValue(
                                                         ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));

                    getListOfCharges().add(charge);
                }
            }

            //Barriers
            getListOfBarriers().clear();
            // Both barrier lists are cleared before any ProdData block is read, because the
            // populate methods only append.
            getListOfDoubleBarriers().clear();

            //Load the single barrier data
            NodeList returnSingleBarrier = XPathAPI.
                selectNodeList(document,
                               "//Response/ObjectData/summit_fxoptiontrade/FXOPT_TR/Option/OPTION/ProdData/SBARR"); //$NON-NLS-1
            // Only the first SBARR node is read, even if the response holds several.
            if (returnSingleBarrier.getLength() > 0)
            {
                Node singleBarrierNode = returnSingleBarrier.item(0);

                String strType = XPathAPI.selectSingleNode(singleBarrierNode,
                                                           "Type").getTextContent(); //$NON-NLS-1$
                // Barrier type, rebate type and rebate currency are overwritten even with empty
                // text.
                getFx_option().getSingle_barrier_type().setValue(strType);
                String strRebateType = XPathAPI.selectSingleNode(singleBarrierNode,
                                                                 "Rebate/REBATE/Type").getTextContent(); //$NON-NLS-1$
                getFx_option().getRebate_type().setValue(strRebateType);
                String strRebateCcy = XPathAPI.
                    selectSingleNode(singleBarrierNode, "Rebate/REBATE/Ccy").getTextContent(); //$NON-NLS-1$
                getFx_option().getRebate_cur_code().setValue(strRebateCcy);
                String strRebateAmt = XPathAPI.selectSingleNode(singleBarrierNode,
                                                                "Rebate/REBATE/Amount").getTextContent();
                // An empty rebate amount leaves the stored amount unchanged rather than clearing
                // it.
                if (!EMPTY_STRING.equals(strRebateAmt) && strRebateAmt != null)
                {
                    getFx_option().getRebate_amt().setValue(new BigDecimal(strRebateAmt));
                }
                // The product type has to be set before populateBarriers, which reads it to tag
                // each barrier with type 01.
                getFx_option().getProduct_type().setValue("SING_BARR"); //$NON-NLS-1$
                // Single barrier ranges are found under Barrier/BARR_RNG relative to the SBARR
                // node.
                populateBarriers(singleBarrierNode,
                                 "Barrier/BARR_RNG"); //$NON-NLS-1$
            }

            //Load the double barrier data

            NodeList returnDoubleBarrier = XPathAPI.selectNodeList(document,
                                                                   "//Response/ObjectData/summit_fxoptiontrade/FXOPT_TR/Option/OPTION/ProdData/DBARR"); //$NON-NLS-1
            // The ProdData blocks run in a fixed order, SBARR, DBARR, DIGITAL, STOUCH and
            // DOUBTOUCH, and each block present overwrites the product type. If a response held
            // two of them, the later block decides the type.
            if (returnDoubleBarrier.getLength() > 0)
            {
                // Only the first DBARR node is read.
                Node doubleBarrierNode = returnDoubleBarrier.item(0);

                String strLowerType = XPathAPI.selectSingleNode(doubleBarrierNode,
                                                                "LowerType").getTextContent(); //$NON-NLS-1$
                // Lower and upper barrier types are stored separately, and the lower and upper
                // rebates below are read independently.
                getFx_option().getDouble_barr_lower_barr_type().setValue(strLowerType);
                String strUpperType = XPathAPI.selectSingleNode(doubleBarrierNode,
                                                                "UpperType").getTextContent(); //$NON-NLS-1$
                getFx_option().getDouble_barr_upper_barr_type().setValue(strUpperType);
                /* Lower Barrier*/
                String strLowerRebateType = XPathAPI.selectSingleNode(doubleBarrierNode,
                                                                      "LowerRebate/REBATE/Type").getTextContent(); //$NON-NLS-1$
                // An empty lower or upper rebate amount leaves the stored amount untouched, while
                // type and currency are always overwritten.
                getFx_option().getLower_rebate_type().setValue(strLowerRebateType);
                String strLowerRebateCcy = XPathAPI.selectSingleNode(doubleBarrierNode,
                                                                     "LowerRebate/REBATE/Ccy").getTextContent(); //$NON-NLS-1$
                getFx_option().getLower_rebate_cur_code().setValue(strLowerRebateCcy);

                String strLowerRebateAmt = XPathAPI.selectSingleNode(doubleBarrierNode,
                                                                     "LowerRebate/REBATE/Amount").getTextContent();
                if (!EMPTY_STRING.equals(strLowerRebateAmt) && strLowerRebateAmt != null)
                {
                    getFx_option().getLower_rebate_amt().setValue(new BigDecimal(strLowerRebateAmt));
                }
                /*Upper Barrier*/
                String strUpperRebateType = XPathAPI.selectSingleNode(doubleBarrierNode,
                                                                      "UpperRebate/REBATE/Type").getTextContent(); //$NON-NLS-1$
                getFx_option().getUpper_rebate_type().setValue(strUpperRebateType);
                String strUpperRebateCcy = XPathAPI.
                    selectSingleNode(doubleBarrierNode, "UpperRebate/REBATE/Ccy").getTextContent(); //$NON-NLS-1$
                getFx_option().getUpper_rebate_cur_code().setValue(strUpperRebateCcy);

                String strUpperRebateAmt = XPathAPI.selectSingleNode(doubleBarrierNode,
                                                                     "UpperRebate/REBATE/Amount").getTextContent();
                if (!EMPTY_STRING.equals(strUpperRebateAmt) && strUpperRebateAmt != null)
                {
                    getFx_option().getUpper_rebate_amt().setValue(new BigDecimal(strUpperRebateAmt));
                }
                /*Product Type*/
                getFx_option().getProduct_type().setValue("DOUB_BARR"); //$NON-NLS-1$
                /*Populate Double Barrier*/
                populateDoubleBarriers(doubleBarrierNode,
                                       "DoubleBarrier/DBAR_RNG"); //$NON-NLS-1$
            }

            //Load the digital data
            NodeList returnDigitalBarrier = XPathAPI.
                selectNodeList(document,
                               "//Response/ObjectData/summit_fxoptiontrade/FXOPT_TR/Option/OPTION/ProdData/DIGITAL"); //$NON-NLS-1
            if (returnDigitalBarrier.getLength() > 0)
            {
                // A DIGITAL block adds no barriers; it only sets the payoff currency, the payoff
                // amount and product type DIGIT.
                Node digitalBarrierNode = returnDigitalBarrier.item(0);

                String strPayCcy = XPathAPI.selectSingleNode(digitalBarrierNode,
                                                             "PayOffCcy").getTextContent(); //$NON-NLS-1$
                getFx_option().getDigital_barr_pay_off_cur_code().setValue(strPayCcy);

                // Only the first digital range's PayOff is read; further DIG_RNG entries are
                // ignored.
                String strPayOffAmt = XPathAPI.selectSingleNode(digitalBarrierNode,
                                                                "DigRanges/DIG_RNG[1]/PayOff").getTextContent();
                if (!EMPTY_STRING.equals(strPayOffAmt) && strPayOffAmt != null)
                {
                    getFx_option().getDigital_barr_pay_off_amt().setValue(new BigDecimal(strPayOffAmt));
                }
                /*Product Type*/
                getFx_option().getProduct_type().setValue("DIGIT"); //$NON-NLS-1$
            }

            //Load the single touch data
            NodeList returnDigitalSingleTouch = XPathAPI.
                selectNodeList(document,
                               "//Response/ObjectData/summit_fxoptiontrade/FXOPT_TR/Option/OPTION/ProdData/STOUCH"); //$NON-NLS-1
            if (returnDigitalSingleTouch.getLength() > 0)
            {
                // Single touch stores Type and TouchType as two separate fields, then the payoff
                // nested under Digital/DIGITAL. Its ranges go into the single-barrier list from
                // Touch/BARR_RNG, and with the product type now SING_TOUCH each one gets type 03.
                Node digitalSingleTouchNode = returnDigitalSingleTouch.item(0);

                String strType = XPathAPI.selectSingleNode(digitalSingleTouchNode,
                                                           "Type").getTextContent(); //$NON-NLS-1$
                getFx_option().getDigital_stch_type().setValue(strType);
                String strTouchType = XPathAPI.selectSingleNode(digitalSingleTouchNode,
                                                                "TouchType").getTextContent(); //$NON-NLS-1$
                getFx_option().getDigital_stch_touch_type().setValue(strTouchType);
                String strPayCcy = XPathAPI.selectSingleNode(digitalSingleTouchNode,
                                                             "Digital/DIGITAL/PayOffCcy").getTextContent(); //$NON-NLS-1$
                getFx_option().getDigital_stch_pay_off_cur_code().setValue(strPayCcy);

                // As with DIGITAL, only the first digital range's payoff is read.
                String strPayOffAmt = XPathAPI.
                    selectSingleNode(digitalSingleTouchNode,
                                     "Digital/DIGITAL/DigRanges/DIG_RNG[1]/PayOff") //$NON-NLS-1$
                    .getTextContent();
                if (!EMPTY_STRING.equals(strPayOffAmt) && strPayOffAmt != null)
                {
                    getFx_option().getDigital_stch_pay_off_amt().setValue(new BigDecimal(strPayOffAmt));
                }
                /*Product Type*/
                getFx_option().getProduct_type().setValue("SING_TOUCH"); //$NON-NLS-1$
                /*Populate Single Touch Barrier*/
                populateBarriers(digitalSingleTouchNode,
                                 "Touch/BARR_RNG"); //$NON-NLS-1$
            }

            //Load the double touch data
            NodeList returnDigitalDoubleTouch = XPathAPI.
                selectNodeList(document,
                               "//Response/ObjectData/summit_fxoptiontrade/FXOPT_TR/Option/OPTION/ProdData/DOUBTOUCH"); //$NON-NLS-1
            if (returnDigitalDoubleTouch.getLength() > 0)
            {
                // Double touch stores its TouchType as the digital double touch type, then its
                // payoff. It reuses the double-barrier list under DoubleBarrier/DBAR_RNG.
                Node digitalDoubleTouchNode = returnDigitalDoubleTouch.item(0);

                String strType = XPathAPI.selectSingleNode(digitalDoubleTouchNode,
                                                           "TouchType").getTextContent(); //$NON-NLS-1$
                getFx_option().getDigital_double_touch_type().setValue(strType);
                String strPayCcy = XPathAPI.selectSingleNode(digitalDoubleTouchNode,
                                                             "Digital/DIGITAL/PayOffCcy").getTextContent(); //$NON-NLS-1$

                getFx_option().getDigital_dtch_pay_off_cur_code().setValue(strPayCcy);

                String strPayOffAmt = XPathAPI.
                    selectSingleNode(digitalDoubleTouchNode,
                                     "Digital/DIGITAL/DigRanges/DIG_RNG[1]/PayOff") //$NON-NLS-1$
                    .getTextContent();
                if (!EMPTY_STRING.equals(strPayOffAmt) && strPayOffAmt != null)
                {
                    /*Populate Double Touch */
                    getFx_option().getDigital_dtch_pay_off_amt().setValue(new BigDecimal(strPayOffAmt));
                }
                /*Product Type*/
                getFx_option().getProduct_type().setValue("DOUB_TOUCH"); //$NON-NLS-1$
                // Called after the product type is set to DOUB_TOUCH, which populateDoubleBarriers
                // uses to choose type 04.
                populateDoubleBarriers(digitalDoubleTouchNode,
                                       "DoubleBarrier/DBAR_RNG"); //$NON-NLS-1$
            }

            //Comment 2 is Free Format Text
            if (XPathAPI.selectSingleNode(document,
                                          "//Comment2") != null) //$NON-NLS-1$
            {
                // Comment2 is looked up twice: first to test for it, so a missing element leaves
                // the free format text unchanged, then to read its text.
                String comment = XPathAPI.selectSingleNode(document,
                                                           "//Comment2").getTextContent(); //$NON-NLS-1$
                getFree_format_text().getText().setValue(comment);
            }
        }
        catch (Exception e)
        {
            // Any failure in the load, including XPath errors, number parsing and missing nodes,
            // surfaces as a GTPException. Fields set before the failure keep their new values.
            throw new GTPException(e);
        }

    }

    /**
     * @return amd_details
     */
    public Narrative getAmd_details()
    {
        return amd_details;
    }

    /**
     * @return bo_comment
     */
    public Narrative getBo_comment()
    {
        return bo_comment;
    }

    public String getCashFlowsCommand()
    {
        return "s_tradebo::FXOptGetCashFlows"; //$NON-NLS-1$
    }

    /**
     * legNum is not used. The request is the trade XML from toSummitXML followed by a Price action
     * and the product extensions. Because toSummitXML leaves an Actions element open, this method
     * writes the closing Actions tag before closing Module.
     */
    public String getCashFlowsRequest(int legNum,
                                      RunData data)
        throws GTPException
    {
        /*
         * Construct the Summit request XML
         */
        String xmlRequest = new StringBuilder("<Request><Module>").append(toSummitXML()) //$NON-NLS-1$
            .append("<Action><ActionName>Price</ActionName>") //$NON-NLS-1$
            .append("<Params></Params>") //$NON-NLS-1$
            .append("</Action>") //$NON-NLS-1$
            .append(getExtensions(data))
            .append("</Actions>") //$NON-NLS-1$
            .append("</Module>") //$NON-NLS-1$
            .toString();

        // The closing Request tag is added last, completing a single request document.
        xmlRequest = new StringBuilder(xmlRequest).append("</Request>").toString(); //$NON-NLS-1$

        return xmlRequest;
    }

    /**
     * Getter for cash flows stylesheet
     */
    public String getCashFlowsStylesheet()
    {
        return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_FP_JSON_URL;
    }

    /**
     * Both cash-flow stylesheet getters return the same constant whatever leg number is given.
     */
    public String getCashFlowsStylesheet(int legNum)
    {
        return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_FP_JSON_URL;
    }

    /**
     * Builds the Summit extension XML for the current product type. It writes one
     * summit_productinputbox extension with a SetProduct action followed by an ApplyChanges
     * action, then always appends the premium fee extension.
     */
    public String getExtensions(RunData runData)
        throws GTPException
    {
        String extensions = EMPTY_STRING;
        // A null or unrecognised product type matches no branch below, so the result is only the
        // fee extension.
        String productType = getFx_option().getProduct_type().getValue();
        //Fields for Single Barrier
        String singlerBarrierType = escapeXmlValue(getFx_option().getSingle_barrier_type().getValue());
        String rebateType = escapeXmlValue(getFx_option().getRebate_type().getValue());
        String rebateCurCode = escapeXmlValue(getFx_option().getRebate_cur_code().getValue());
        // An amount is turned into text only when the field holds a value, so an unset amount
        // stays null and its Item is left out.
        String rebateAmt = escapeXmlValue(getFx_option().getRebate_amt().getValue() != null
            ? getFx_option().getRebate_amt().getStringValue() : null);
        // Fields for Double Barrier
        String doubleBarrierLowerBarrierType = escapeXmlValue(getFx_option().getDouble_barr_lower_barr_type()
            .getValue());
        String doubleBarrierUpperBarrierType = escapeXmlValue(getFx_option().getDouble_barr_upper_barr_type()
            .getValue());

        String lowerRebateType = escapeXmlValue(getFx_option().getLower_rebate_type().getValue());
        String lowerRebateCurCode = escapeXmlValue(getFx_option().getLower_rebate_cur_code().getValue());
        String lowerRebateAmt = escapeXmlValue(getFx_option().getLower_rebate_amt().getValue() != null
            ? getFx_option().getLower_rebate_amt().getStringValue() : null);

        String upperRebateType = escapeXmlValue(getFx_option().getUpper_rebate_type().getValue());
        String upperRebateCurCode = escapeXmlValue(getFx_option().getUpper_rebate_cur_code().getValue());
        String upperRebateAmt = escapeXmlValue(getFx_option().getUpper_rebate_amt().getValue() != null
            ? getFx_option().getUpper_rebate_amt().getStringValue() : null);
        // Fields for Digital Barrier
        String digitalBarrierPayOffCurCode = escapeXmlValue(getFx_option().getDigital_barr_pay_off_cur_code()
            .getValue());
        String digitalBarrierPayOffAmt = escapeXmlValue(getFx_option().getDigital_barr_pay_off_amt().getValue() != null
            ? getFx_option().getDigital_barr_pay_off_amt().getStringValue() : null);
        // Fields for Single Touch
        String digitalSingleTouchType = escapeXmlValue(getFx_option().getDigital_stch_type().getValue());
        String digitalSingleTouchTouchType = escapeXmlValue(getFx_option().getDigital_stch_touch_type()
            .getValue());

        String digitalSingleTouchPayOffCurCode = escapeXmlValue(getFx_option()
            .getDigital_stch_pay_off_cur_code().getValue());
        String digitalSingleTouchPayOffAmt = escapeXmlValue(getFx_option().getDigital_stch_pay_off_amt()
            .getValue() != null ? getFx_option().getDigital_stch_pay_off_amt().getStringValue()
            : null);
        // Fields for Double Touch.
        String digitalDoubleTouchType = escapeXmlValue(getFx_option().getDigital_double_touch_type().getValue());
        // Check the product type
        if ("SING_BARR".equals(productType)) //$NON-NLS-1$
        {
            StringBuilder singleBarrierExtension = new StringBuilder();
            singleBarrierExtension.append("<Extension>"); //$NON-NLS-1$
            singleBarrierExtension
                .append("<ExtensionModule>summit_productinputbox</ExtensionModule>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ExtensionName>productinput</ExtensionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>SetProduct</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList></SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductName>SING_BARR</ProductName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntity>Option</ProductEntity>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntityIndex>0</ProductEntityIndex>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductSubType>None</ProductSubType>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>ApplyChanges</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList>"); //$NON-NLS-1$
            // Each Item pairs a Summit XPath with the escaped value; a null value skips the whole
            // Item rather than sending an empty Value. Items go in this order: barrier type, the
            // barrier levels from toSummitXMLBarriers, then rebate type, currency and amount.
            if (singlerBarrierType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/SBARR/Type</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(singlerBarrierType) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            /* Barrier levels.*/
            singleBarrierExtension.append(toSummitXMLBarriers());
            /*Rebate type.*/
            if (rebateType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/SBARR/Rebate/REBATE/Type</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(rebateType).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (rebateCurCode != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/SBARR/Rebate/REBATE/Ccy</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(rebateCurCode).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (rebateAmt != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/SBARR/Rebate/REBATE/Amount</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(rebateAmt).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            singleBarrierExtension.append("</SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Extension>"); //$NON-NLS-1$
            // extensions is still empty when a branch appends its block, so after any branch it
            // holds exactly one product extension.
            extensions = new StringBuilder(extensions).append(singleBarrierExtension.toString())
                .toString();
        } // Mapping for Double Barrier
        else if ("DOUB_BARR".equals(productType)) //$NON-NLS-1$
        {
            // The double barrier branch writes lower and upper barrier types, then the double
            // barrier levels from toSummitXMLDoubleBarriers, then the lower and upper rebate type,
            // currency and amount.
            StringBuilder singleBarrierExtension = new StringBuilder();
            singleBarrierExtension.append("<Extension>"); //$NON-NLS-1$
            singleBarrierExtension
                .append("<ExtensionModule>summit_productinputbox</ExtensionModule>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ExtensionName>productinput</ExtensionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>SetProduct</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList></SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductName>DOUB_BARR</ProductName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntity>Option</ProductEntity>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntityIndex>0</ProductEntityIndex>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductSubType>None</ProductSubType>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>ApplyChanges</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList>"); //$NON-NLS-1$
            /*Double Barrier - Lower and Upper Barrier.*/
            if (doubleBarrierLowerBarrierType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/LowerType</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(doubleBarrierLowerBarrierType) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (doubleBarrierUpperBarrierType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/UpperType</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(doubleBarrierUpperBarrierType) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            /* Barrier levels.*/
            singleBarrierExtension.append(toSummitXMLDoubleBarriers());

            /*Lower Rebate type.*/
            if (lowerRebateType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/LowerRebate/REBATE/Type</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(lowerRebateType) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (lowerRebateCurCode != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/LowerRebate/REBATE/Ccy</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(lowerRebateCurCode).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (lowerRebateAmt != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/LowerRebate/REBATE/Amount</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(lowerRebateAmt).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            /*Upper Rebate type.*/
            if (upperRebateType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/UpperRebate/REBATE/Type</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(upperRebateType) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (upperRebateCurCode != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/UpperRebate/REBATE/Ccy</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(upperRebateCurCode).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (upperRebateAmt != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DBARR/UpperRebate/REBATE/Amount</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(upperRebateAmt).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            singleBarrierExtension.append("</SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Extension>"); //$NON-NLS-1$
            extensions = new StringBuilder(extensions).append(singleBarrierExtension.toString())
                .toString();
        } // Mapping for Digital Barrier
        else if ("DIGIT".equals(productType)) //$NON-NLS-1$
        {
            // The digital branch sends only the payoff currency and the first range's payoff, the
            // same two fields fromSummitXML reads from a DIGITAL block.
            StringBuilder singleBarrierExtension = new StringBuilder();
            singleBarrierExtension.append("<Extension>"); //$NON-NLS-1$
            singleBarrierExtension
                .append("<ExtensionModule>summit_productinputbox</ExtensionModule>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ExtensionName>productinput</ExtensionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>SetProduct</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList></SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductName>DIGIT</ProductName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntity>Option</ProductEntity>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntityIndex>0</ProductEntityIndex>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductSubType>None</ProductSubType>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>ApplyChanges</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList>"); //$NON-NLS-1$
            //Digital Options Values
            if (digitalBarrierPayOffCurCode != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DIGITAL/PayOffCcy</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(digitalBarrierPayOffCurCode)
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (digitalBarrierPayOffAmt != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DIGITAL/DigRanges/DIG_RNG[1]/PayOff</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(digitalBarrierPayOffAmt) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            singleBarrierExtension.append("</SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Extension>"); //$NON-NLS-1$
            extensions = new StringBuilder(extensions).append(singleBarrierExtension.toString())
                .toString();
        } // Mapping for Single Touch
        else if ("SING_TOUCH".equals(productType)) //$NON-NLS-1$
        {
            // Single touch writes TouchType before Type, then the single-barrier levels, then the
            // digital payoff currency and amount under the STOUCH path.
            StringBuilder singleBarrierExtension = new StringBuilder();
            singleBarrierExtension.append("<Extension>"); //$NON-NLS-1$
            singleBarrierExtension
                .append("<ExtensionModule>summit_productinputbox</ExtensionModule>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ExtensionName>productinput</ExtensionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>SetProduct</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList></SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductName>SING_TOUCH</ProductName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntity>Option</ProductEntity>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntityIndex>0</ProductEntityIndex>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductSubType>None</ProductSubType>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>ApplyChanges</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList>"); //$NON-NLS-1$
            //Single Touch Values
            if (digitalSingleTouchTouchType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/STOUCH/TouchType</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(digitalSingleTouchTouchType)
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            //1st Type Option
            if (digitalSingleTouchType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/STOUCH/Type</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(digitalSingleTouchType) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            //Barriers
            singleBarrierExtension.append(toSummitXMLBarriers());
            //Digital Ranges Part
            if (digitalSingleTouchPayOffCurCode != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/STOUCH/Digital/DIGITAL/PayOffCcy</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(digitalSingleTouchPayOffCurCode)
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            if (digitalSingleTouchPayOffAmt != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/STOUCH/Digital/DIGITAL/DigRanges/DIG_RNG[1]/PayOff</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(digitalSingleTouchPayOffAmt) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            singleBarrierExtension.append("</SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Extension>"); //$NON-NLS-1$
            extensions = new StringBuilder(extensions).append(singleBarrierExtension.toString())
                .toString();
        } // Mapping for Double Touch
        else if ("DOUB_TOUCH".equals(productType)) //$NON-NLS-1$
        {
            // Double touch writes the touch type and then the double barrier levels, with no
            // rebate items.
            StringBuilder singleBarrierExtension = new StringBuilder();
            singleBarrierExtension.append("<Extension>"); //$NON-NLS-1$
            singleBarrierExtension
                .append("<ExtensionModule>summit_productinputbox</ExtensionModule>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ExtensionName>productinput</ExtensionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>SetProduct</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList></SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductName>DOUB_TOUCH</ProductName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntity>Option</ProductEntity>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductEntityIndex>0</ProductEntityIndex>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ProductSubType>None</ProductSubType>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Params>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("<ActionName>ApplyChanges</ActionName>"); //$NON-NLS-1$
            singleBarrierExtension.append("<SetList>"); //$NON-NLS-1$
            //Double Touch Values
            if (digitalDoubleTouchType != null)
            {
                singleBarrierExtension.append("<Item>"); //$NON-NLS-1$
                singleBarrierExtension
                    .append("<XPath>Option/OPTION/ProdData/DOUBTOUCH/TouchType</XPath>"); //$NON-NLS-1$
                singleBarrierExtension.append("<Value>").append(digitalDoubleTouchType) //$NON-NLS-1$
                    .append("</Value>"); //$NON-NLS-1$
                singleBarrierExtension.append("</Item>"); //$NON-NLS-1$
            }
            singleBarrierExtension.append(toSummitXMLDoubleBarriers());
            singleBarrierExtension.append("</SetList>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Action>"); //$NON-NLS-1$
            singleBarrierExtension.append("</Extension>"); //$NON-NLS-1$
            extensions = new StringBuilder(extensions).append(singleBarrierExtension.toString())
                .toString();
        }
        // The fee extension is appended for every product type, including when no product branch
        // matched. SummitUtils builds it from the charge list under the PremiumFee name.
        extensions = new StringBuilder(extensions).append(
                                                          SummitUtils.getFeesExtension(getListOfCharges(),
                                                                                       "PremiumFee", //$NON-NLS-1$
                                                                                       false))
            .toString();
        return extensions;
    }

    public String getFeesCommand()
    {
        return "s_tradebo::FXOptGetFees"; //$NON-NLS-1$
    }

    /**
     * @return free_format_text
     */
    public Narrative getFree_format_text()
    {
        return free_format_text;
    }

    /**
     * @return fx_option
     */
    public FXOptions getFx_option()
    {
        return fx_option;
    }

    /**
     * @return issuing_bank
     */
    public Bank getIssuing_bank()
    {
        return issuing_bank;
    }

    /**
     * @return listOfBarriers
     */
    public ArrayList getListOfBarriers()
    {
        // Returns the field itself; adding to or clearing the returned list changes what save and
        // the XML builders use.
        return listOfBarriers;
    }

    public ArrayList getListOfDoubleBarriers()
    {
        return listOfDoubleBarriers;
    }

    /**
     * getMain_bank and setMain_bank both work on the issuing bank field.
     */
    public Bank getMain_bank()
    {
        return getIssuing_bank();
    }

    /**
     * 01 is the role code that fillFileWith uses to pick the issuing bank and retrieveFileFromTnx
     * uses to load it.
     */
    public String getMain_bank_role_code()
    {
        return "01"; //$NON-NLS-1$
    }

    public String getReadCommand()
    {
        return "s_tradebo::FXOptTradeRead"; //$NON-NLS-1$
    }

    /**
     * Builds a read request for one trade id, escaped so characters such as & or < stay inside the
     * Value element. It adds a PremiumFee extension asking for PRM fees at asset index 0, which
     * fromSummitXML later reads from PremiumFee/summit_feebox/FEES.
     */
    public String getReadRequest(String tradeId)
    {
        StringBuilder request = new StringBuilder();
        request.append("<Request><Module>"); //$NON-NLS-1$
        request.append("<ModuleName>summit_fxoptiontrade</ModuleName>"); //$NON-NLS-1$
        request.append("<EntityName>FXOPT_TR</EntityName>"); //$NON-NLS-1$
        request.append("<InitList>"); //$NON-NLS-1$
        request.append("<Item>"); //$NON-NLS-1$
        request.append("<XPath>FXOPT_TR/TradeId</XPath>"); //$NON-NLS-1$
        // Only the trade id is put in the InitList; the rest of the trade comes back in the
        // response.
        request.append(new StringBuilder("<Value>").append(escapeXmlValue(tradeId)).append("</Value>") //$NON-NLS-1$ //$NON-NLS-2$
            .toString());
        request.append("</Item>"); //$NON-NLS-1$
        request.append("</InitList>"); //$NON-NLS-1$
        request.append("</Module>"); //$NON-NLS-1$

        /*
         * Load Premium
         */
        request.append("<Extensions>"); //$NON-NLS-1$
        request.append("<Extension>"); //$NON-NLS-1$
        request.append("<ExtensionModule>summit_feebox</ExtensionModule>"); //$NON-NLS-1$
        request.append("<ExtensionName>PremiumFee</ExtensionName>"); //$NON-NLS-1$
        request.append("<Action>"); //$NON-NLS-1$
        request.append("<ActionName>GetFees</ActionName>"); //$NON-NLS-1$
        request.append("<SetList>"); //$NON-NLS-1$
        request.append("<Item>"); //$NON-NLS-1$
        request.append("<XPath>AssetIndex</XPath>"); //$NON-NLS-1$
        request.append("<Value>0</Value>"); //$NON-NLS-1$
        request.append("</Item>"); //$NON-NLS-1$
        request.append("</SetList>"); //$NON-NLS-1$
        request.append("<Params>"); //$NON-NLS-1$
        request.append("<FeeType>PRM</FeeType>"); //$NON-NLS-1$
        request.append("<PremiumFee>N</PremiumFee>"); //$NON-NLS-1$
        request.append("<ShowGap>N</ShowGap>"); //$NON-NLS-1$
        request.append("</Params>"); //$NON-NLS-1$
        request.append("</Action>"); //$NON-NLS-1$
        request.append("</Extension>"); //$NON-NLS-1$
        request.append("</Extensions>"); //$NON-NLS-1$

        request.append("</Request>"); //$NON-NLS-1$

        return request.toString();
    }

    public String getScheduleCommand()
    {
        return "s_tradebo::FXOptGetSchedule"; //$NON-NLS-1$
    }

    /**
     * legNum is unused. The request is the trade XML, a DoScheduleMethod GET for the PremiumLeg
     * payment schedule, and the closing Actions tag that toSummitXML leaves for the caller.
     */
    public String getScheduleRequest(int legNum)
        throws GTPException
    {
        /*
         * Construct the Summit request XML
         */
        String xmlRequest = new StringBuilder("<Request><Module>").append(toSummitXML()) //$NON-NLS-1$
            .toString();

        xmlRequest = new StringBuilder(xmlRequest)
            .append("<Action><ActionName>DoScheduleMethod</ActionName><Params><SCHEDULE_FLOWS_PARAM><METHOD_TYPE>GET</METHOD_TYPE><COMPONENT>PremiumLeg</COMPONENT><SCHEDULE_TYPE>PAYMENT</SCHEDULE_TYPE></SCHEDULE_FLOWS_PARAM></Params></Action>") //$NON-NLS-1$
            .toString();

        xmlRequest = new StringBuilder(xmlRequest).append("</Actions></Module></Request>") //$NON-NLS-1$
            .toString();

        return xmlRequest;
    }

    /**
     * The RunData overload ignores the request data and delegates to the single-argument version.
     */
    public String getScheduleRequest(int legNum,
                                     RunData data)
        throws GTPException
    {
        return getScheduleRequest(legNum);
    }

    /**
     * Returns the same stylesheet constant for every leg number.
     */
    public String getScheduleStylesheet(int legNum)
    {
        return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_CDS_JSON_URL;
    }

    public String getSTDActionCommand()
    {
        return "s_tradebo::FXOptTradeSTDAction"; //$NON-NLS-1$
    }

    /**
     * Exposes fx_option as the transaction product. setTransactionProduct casts back, so passing a
     * product that is not an FXOptions throws ClassCastException.
     */
    public TransactionProduct getTransactionProduct()
    {
        return getFx_option();
    }

    public String getValidateCommand()
    {
        return "s_tradebo::FXOptTradeValidate"; //$NON-NLS-1$
    }

    /**
     * Mapping with Barrier details
     * 
     * @param singleBarrierNode node holding the barrier ranges
     * @param barrierElementName relative path of the barrier range elements
     * @throws Exception
     */
    public void populateBarriers(Node singleBarrierNode,
                                 String barrierElementName)
        throws Exception
    {
        // Turns each range node matching barrierElementName under the given parent into a Barrier
        // appended to the list. Child values are trimmed, and an empty value leaves the matching
        // field unset.
        NodeList singleBarrierNodes = XPathAPI.selectNodeList(singleBarrierNode, barrierElementName);
        for (int i = 0; i < singleBarrierNodes.getLength(); i++)
        {
            Node barrierNode = singleBarrierNodes.item(i);

            // StartDate, EndDate, CrossDate and BarrierLevel must exist in every range. A missing
            // one makes selectSingleNode return null, and the chained call throws.
            String strStartDate = XPathAPI.selectSingleNode(barrierNode, "StartDate") //$NON-NLS-1$
                .getTextContent().trim();
            String strEndDate = XPathAPI.selectSingleNode(barrierNode, "EndDate") //$NON-NLS-1$
                .getTextContent().trim();
            String strCrossDate = XPathAPI.selectSingleNode(barrierNode, "CrossDate") //$NON-NLS-1$
                .getTextContent().trim();
            String strBarrierLevel = XPathAPI.selectSingleNode(barrierNode, "BarrierLevel") //$NON-NLS-1$
                .getTextContent().trim();

            Barrier barrier = new Barrier();

            // Keys come from the file rather than from fx_option, and no barrier id is assigned
            // here.
            barrier.setBrch_code(getBrch_code());
            barrier.setCompany_id(getCompany_id());
            barrier.setRef_id(getRef_id());
            barrier.setTnx_id(getTnx_id());
            if (!EMPTY_STRING.equals(strStartDate) && strStartDate != null)
            {
                barrier.getStart_date().setValue(ConvertTools
                    .stringDateYYYYMMDDToTimestamp(strStartDate));
            }

            if (!EMPTY_STRING.equals(strEndDate) && strEndDate != null)
            {
                barrier.getEnd_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strEndDate));
            }

            if (!EMPTY_STRING.equals(strCrossDate) && strCrossDate != null)
            {
                barrier.getCross_date().setValue(
                                                 ConvertTools.stringDateYYYYMMDDToTimestamp(strCrossDate));
            }

            if (!EMPTY_STRING.equals(strBarrierLevel) && strBarrierLevel != null)
            {
                // The level is parsed from the exact text, so a value written as 1.2500 keeps its
                // four decimal places in the BigDecimal.
                barrier.getBarrier_level().setValue(new BigDecimal(strBarrierLevel));
            }

            // The type code follows the product type the caller has already set: SING_BARR gives
            // 01 and SING_TOUCH gives 03. Any other type leaves the code unset, and a null product
            // type throws NullPointerException here.
            if (getFx_option().getProduct_type().getValue().equals("SING_BARR")) //$NON-NLS-1$
            {
                barrier.getType().setValue("01"); //$NON-NLS-1$
            }
            else if (getFx_option().getProduct_type().getValue().equals("SING_TOUCH")) //$NON-NLS-1$
            {
                barrier.getType().setValue("03"); //$NON-NLS-1$
            }

            this.getListOfBarriers().add(barrier);

        }
    }

    /**
     * Mapping with Double Barrier details
     * 
     * @param doubleBarrierNode node holding the double barrier ranges
     * @param barrierElementName relative path of the double barrier range elements
     * @throws Exception
     */
    public void populateDoubleBarriers(Node doubleBarrierNode,
                                       String barrierElementName)
        throws Exception
    {
        // Builds one DoubleBarrier per matching range node with the same keying as
        // populateBarriers. Here the text values are used without trimming in the empty checks and
        // parsing.
        NodeList doubleBarrierNodes = XPathAPI.selectNodeList(doubleBarrierNode, barrierElementName);
        for (int i = 0; i < doubleBarrierNodes.getLength(); i++)
        {
            Node barrierNode = doubleBarrierNodes.item(i);

            String strStartDate = XPathAPI.selectSingleNode(barrierNode,
                                                            "StartDate").getTextContent(); //$NON-NLS-1$
            String strEndDate = XPathAPI.selectSingleNode(barrierNode,
                                                          "EndDate").getTextContent(); //$NON-NLS-1$
            String strLowerCrossDate = XPathAPI.selectSingleNode(barrierNode,
                                                                 "LowerCrossDate").getTextContent(); //$NON-NLS-1$
            String strUpperCrossDate = XPathAPI.selectSingleNode(barrierNode,
                                                                 "UpperCrossDate").getTextContent(); //$NON-NLS-1$
            String strLowerBarrier = XPathAPI.selectSingleNode(barrierNode,
                                                               "LowerBarrier").getTextContent(); //$NON-NLS-1$
            String strUpperBarrier = XPathAPI.selectSingleNode(barrierNode,
                                                               "UpperBarrier").getTextContent(); //$NON-NLS-1$
            // The LowerDecay and UpperDecay values are stored in the lower and upper growth
            // fields.
            String strLowerDecay = XPathAPI.selectSingleNode(barrierNode,
                                                             "LowerDecay").getTextContent(); //$NON-NLS-1$
            String strUpperDecay = XPathAPI.selectSingleNode(barrierNode,
                                                             "UpperDecay").getTextContent(); //$NON-NLS-1$

            DoubleBarrier doubleBarrier = new DoubleBarrier();

            doubleBarrier.setBrch_code(getBrch_code());
            doubleBarrier.setCompany_id(getCompany_id());
            doubleBarrier.setRef_id(getRef_id());
            doubleBarrier.setTnx_id(getTnx_id());
            if (!EMPTY_STRING.equals(strStartDate) && strStartDate != null)
            {
                doubleBarrier.getStart_date().setValue(
                                                       ConvertTools.stringDateYYYYMMDDToTimestamp(strStartDate));
            }

            if (!EMPTY_STRING.equals(strEndDate) && strEndDate != null)
            {
                doubleBarrier.getEnd_date().setValue(
                                                     ConvertTools.stringDateYYYYMMDDToTimestamp(strEndDate));
            }

            if (!EMPTY_STRING.equals(strLowerCrossDate) && strLowerCrossDate != null)
            {
                doubleBarrier.getLower_cross_date().setValue(
                                                             ConvertTools
                                                                 .stringDateYYYYMMDDToTimestamp(strLowerCrossDate));
            }

            if (!EMPTY_STRING.equals(strUpperCrossDate) && strUpperCrossDate != null)
            {
                doubleBarrier.getUpper_cross_date().setValue(
                                                             ConvertTools
                                                                 .stringDateYYYYMMDDToTimestamp(strUpperCrossDate));
            }
            if (!EMPTY_STRING.equals(strLowerBarrier) && strLowerBarrier != null)
            {
                doubleBarrier.getLower_barrier().setValue(new BigDecimal(strLowerBarrier));
            }
            if (!EMPTY_STRING.equals(strUpperBarrier) && strUpperBarrier != null)
            {
                doubleBarrier.getUpper_barrier().setValue(new BigDecimal(strUpperBarrier));
            }

            if (!EMPTY_STRING.equals(strLowerDecay) && strLowerDecay != null)
            {
                doubleBarrier.getLower_growth().setValue(new BigDecimal(strLowerDecay));
            }
            if (!EMPTY_STRING.equals(strUpperDecay) && strUpperDecay != null)
            {
                doubleBarrier.getUpper_growth().setValue(new BigDecimal(strUpperDecay));
            }

            // DOUB_BARR gives type 02 and DOUB_TOUCH gives 04, alongside the 01 and 03 used for
            // single barriers. A null product type throws here as well.
            if (getFx_option().getProduct_type().getValue().equals("DOUB_BARR")) //$NON-NLS-1$
            {
                doubleBarrier.getType().setValue("02"); //$NON-NLS-1$
            }
            else if (getFx_option().getProduct_type().getValue().equals("DOUB_TOUCH")) //$NON-NLS-1$
            {
                doubleBarrier.getType().setValue("04"); //$NON-NLS-1$
            }

            this.getListOfDoubleBarriers().add(doubleBarrier);

        }
    }

    /**
     * Loads a transaction from the database: the product first, then the bank with role 01, the
     * narratives of types 11, 12 and 13, both barrier lists and finally the base class data.
     */
    public void retrieveFileFromTnx(String refId,
                                    String tnxId)
        throws GTPException
    {
        fx_option.retrieveFromTnx(refId, tnxId);
        issuing_bank.retrieveBankFromProductTnx(refId, tnxId,
                                                "01"); //$NON-NLS-1$
        bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11"); //$NON-NLS-1$
        free_format_text.retrieveNarrativeFromTnx(refId, tnxId,
                                                  "12"); //$NON-NLS-1$
        amd_details.retrieveNarrativeFromTnx(refId, tnxId,
                                             "13"); //$NON-NLS-1$
        // Both barrier loads append, so calling this on a file that already holds barriers leaves
        // the old and the loaded ones together.
        retrieveListOfBarriers(refId, tnxId);
        retrieveListOfDoubleBarriers(refId, tnxId);
        super.retrieveFileFromTnx(refId, tnxId);       
    }


    /**
     * Retrieve list of Barriers information
     * 
     * @param referenceId reference id
     * @param tnxId transaction id
     * @throws GTPException :
     */
    public void retrieveListOfBarriers(String referenceId,
                                       String tnxId)
        throws GTPException
    {
        // Two-step load: the query only collects the barrier ids for the ref and transaction, in
        // ascending id order. Each Barrier then loads its own details through
        // retrieveBarrierFromProductTnx.
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
            /*
             * Get connection
             */
            con = PoolBrokerService.getConnection();

            /*
             * Barriers
             */
            preparedStmt = con
                .prepareStatement("select barrier_id from gtp_product_barrier_tnx where ref_id = ? and tnx_id = ? order by 1");//$NON-NLS-1$
            preparedStmt.setString(1, referenceId);
            preparedStmt.setString(2, tnxId);

            rset = preparedStmt.executeQuery();
            while (rset.next())
            {
                String barrierId = rset.getString(1);
                Barrier tempBarrier = new Barrier();
                tempBarrier.retrieveBarrierFromProductTnx(referenceId, tnxId, barrierId);
                this.getListOfBarriers().add(tempBarrier);
            }
            // The result set is closed only on the success path; closing the statement in finally
            // also closes any result set it produced, as JDBC specifies.
            rset.close();
        }
        catch (Exception e)
        {
            // The message includes both query keys so a failed load can be traced to its ref and
            // transaction ids.
            throw new GTPException(null,
                new StringBuilder(
                    "retrieveListOfBarriers - Select from gtp_product_eo_barrier_tnx with ref_id = ") //$NON-NLS-1$
                    .append(referenceId).append(" and tnx_id = ").append(tnxId).toString(), e); //$NON-NLS-1$
        }
        finally
        {
            if (preparedStmt != null)
            {
                try
                {
                    preparedStmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
            }
        }
    }

    /**
     * Retrieve list of Double Barriers information
     * 
     * @param referenceId reference id
     * @param tnxId transaction id
     * @throws GTPException :
     */
    public void retrieveListOfDoubleBarriers(String referenceId,
                                             String tnxId)
        throws GTPException
    {

        // Same two-step load as retrieveListOfBarriers, against the double barrier table, with
        // each DoubleBarrier loading its own row by id.
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
            /*
             * Get connection
             */
            con = PoolBrokerService.getConnection();

            /*
             * Double Barriers
             */
            preparedStmt = con
                .prepareStatement("select barrier_id from gtp_product_double_barrier_tnx where ref_id = ? and tnx_id = ? order by 1");//$NON-NLS-1$
            preparedStmt.setString(1, referenceId);
            preparedStmt.setString(2, tnxId);

            rset = preparedStmt.executeQuery();
            while (rset.next())
            {
                String barrierId = rset.getString(1);
                DoubleBarrier tempDoubleBarrier = new DoubleBarrier();
                tempDoubleBarrier.retrieveDoubleBarrierFromProductTnx(referenceId, tnxId, barrierId);
                this.getListOfDoubleBarriers().add(tempDoubleBarrier);
            }
            rset.close();
        }
        catch (Exception e)
        {
            throw new GTPException(null,
                new StringBuilder(
                    "retrieveListOfDoubleBarriers - Select from gtp_product_double_barrier_tnx with ref_id = ") //$NON-NLS-1$
                    .append(referenceId).append(" and tnx_id = ").append(tnxId).toString(), e); //$NON-NLS-1$
        }
        finally
        {
            if (preparedStmt != null)
            {
                try
                {
                    preparedStmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc); //$NON-NLS-1$
            }
        }
    }

    /**
     * Base class data is saved first, then the child beans are stamped with keys and written, and
     * the barrier tables are replaced.
     */
    public void save()
        throws GTPException
    {
        super.save();

        /*
         * Beans
         */
        TransactionIdField tnxId = getTnx_id();
        // The transaction id comes from the file, but ref id, branch code and company id come from
        // fx_option, so the product bean must already carry them.
        StringField refId = fx_option.getRef_id();
        StringField brchCode = fx_option.getBrch_code();
        IdField companyId = fx_option.getCompany_id();
        fx_option.setTnx_id(tnxId);
        issuing_bank.setTnx_id(tnxId);
        issuing_bank.setRef_id(refId);
        issuing_bank.setBrch_code(brchCode);
        issuing_bank.setCompany_id(companyId);
        bo_comment.setTnx_id(tnxId);
        bo_comment.setRef_id(refId);
        bo_comment.setBrch_code(brchCode);
        bo_comment.setCompany_id(companyId);
        free_format_text.setTnx_id(tnxId);
        free_format_text.setRef_id(refId);
        free_format_text.setBrch_code(brchCode);
        free_format_text.setCompany_id(companyId);
        amd_details.setTnx_id(tnxId);
        amd_details.setRef_id(refId);
        amd_details.setBrch_code(brchCode);
        amd_details.setCompany_id(companyId);

        // Saving beans to database
        this.fx_option.saveIntoDB();
        // The bank and narratives are written only after they carry the transaction id and the
        // keys set above.
        this.issuing_bank.saveIntoDB();
        this.bo_comment.saveIntoDB();
        this.free_format_text.saveIntoDB();
        this.amd_details.saveIntoDB();

        // Updating the details for single barrier
        deletePreviousBarriers();
        // Barriers are replaced, not merged: the existing rows for this ref and transaction are
        // deleted, then each barrier in the list is inserted with the current transaction id. A
        // barrier removed from the list is therefore gone from the database after save.
        Barrier tmpBarrier;
        for (Iterator ite = getListOfBarriers().iterator(); ite.hasNext();)
        {
            tmpBarrier = (Barrier) ite.next();
            tmpBarrier.setTnx_id(tnxId);
            tmpBarrier.saveIntoDB();
        }

        // Updating the details for double barrier
        deletePreviousDoubleBarriers();
        // Double barriers are replaced the same way, deleted first and then reinserted with the
        // current transaction id.
        DoubleBarrier tmpDoubleBarrier;
        for (Iterator ite = getListOfDoubleBarriers().iterator(); ite.hasNext();)
        {
            tmpDoubleBarrier = (DoubleBarrier) ite.next();
            tmpDoubleBarrier.setTnx_id(tnxId);
            tmpDoubleBarrier.saveIntoDB();
        }

    }

    /**
     * @param narrative
     */
    public void setAmd_details(Narrative narrative)
    {
        this.amd_details = narrative;
    }

    /**
     * @param narrative
     */
    public void setBo_comment(Narrative narrative)
    {
        this.bo_comment = narrative;
    }

    /**
     * @param narrative
     */
    public void setFree_format_text(Narrative narrative)
    {
        this.free_format_text = narrative;
    }

    /**
     * @param newFx_option
     */
    public final void setFx_option(FXOptions newFx_option)
    {
        // Being final, this setter cannot be overridden, so the constructors that call it always
        // run this code.
        fx_option = newFx_option;
    }

    /**
     * @param bank
     */
    public void setIssuing_bank(Bank bank)
    {
        issuing_bank = bank;
    }

    public void setMain_bank(Bank mainBank)
    {
        issuing_bank = mainBank;
    }

    /**
     * The cast fails with ClassCastException for any product that is not an FXOptions.
     */
    public void setTransactionProduct(TransactionProduct tp)
    {
        setFx_option((FXOptions) tp);
    }

    /**
     * Builds the module body of a Summit request: module and entity names, an InitList from the
     * FXOptionsMapping file and the two comment items, then an Actions element that is opened but
     * left for callers to close.
     */
    public String toSummitXML()
        throws GTPException
    {
        StringBuilder ext = new StringBuilder();
        ext.append(
                   new StringBuilder(
                       "<ModuleName>summit_fxoptiontrade</ModuleName><EntityName>FXOPT_TR</EntityName><InitList>") //$NON-NLS-1$
                       .append(
                               SummitUtils.toSummitItems(
                                                         "/summit/mapping/FXOptionsMapping.xml", //$NON-NLS-1$
                                                         getFx_option()))
                       .toString());

        //Comment 1 will be mapped on Env Block in Comment1
        if (getFx_option().getObjectData().getField("comment1") != null //$NON-NLS-1$
            && getFx_option().getObjectData().getField("comment1").getStringValue() != null //$NON-NLS-1$
            && !getFx_option().getObjectData().getField("comment1").getStringValue().trim() //$NON-NLS-1$
                .equals(EMPTY_STRING))
        {
            // Comment1 is taken from the product bean's object data and sent only when it has
            // non-blank text.
            ext.append(SummitUtils.getItemXml(
                                              "FXOPT_TR/Env/ENV/Comment1", //$NON-NLS-1$
                                              getFx_option().getObjectData().getField("comment1") //$NON-NLS-1$
                                                  .getStringValue()));
        }

        //Free Format Text is Mapped in Comment2
        if (getFree_format_text().getText() != null)
        {
            // Comment2 is written whenever the free format text field exists; a null text becomes
            // an empty value, so the Comment2 item is still sent.
            String comment = getFree_format_text().getText().getStringValue();
            if (comment == null)
            {
                comment = EMPTY_STRING;
            }
            ext.append(SummitUtils.getItemXml("FXOPT_TR/Env/ENV/Comment2", comment)); //$NON-NLS-1$
        }
        ext.append("</InitList>"); //$NON-NLS-1$
        // Actions is opened but not closed here; getCashFlowsRequest and getScheduleRequest append
        // their own actions and then the closing tag.
        ext.append("<Actions>"); //$NON-NLS-1$

        /*
         * Set the product type in summit. We need to set the trade type here.
         */
        String productType = getFx_option().getProduct_type().getValue();
        // With a product type, GetProductList is sent first, then SetProduct writes that type,
        // escaped, into the first Option's ProductFormulaName. A null or empty type skips both
        // actions.
        if (productType != null && !EMPTY_STRING.equals(productType))
        {
            ext.append("<Action>"); //$NON-NLS-1$
            ext.append("<ActionName>GetProductList</ActionName>"); //$NON-NLS-1$
            ext.append("<Params>"); //$NON-NLS-1$
            ext.append("<ProductName></ProductName>"); //$NON-NLS-1$
            ext.append("<ProductEntity>Option</ProductEntity>"); //$NON-NLS-1$
            ext.append("<ProductEntityIndex>0</ProductEntityIndex>"); //$NON-NLS-1$
            ext.append("<ProductSubType>None</ProductSubType>"); //$NON-NLS-1$
            ext.append("</Params>"); //$NON-NLS-1$
            ext.append("</Action>"); //$NON-NLS-1$
            ext.append("<Action>"); //$NON-NLS-1$
            ext.append("<ActionName>SetProduct</ActionName>"); //$NON-NLS-1$
            ext.append("<SetList>"); //$NON-NLS-1$
            ext.append("<Item>"); //$NON-NLS-1$
            ext.append("<XPath>Products/Option[1]/ProductFormulaName</XPath>"); //$NON-NLS-1$
            ext.append("<Value>").append(escapeXmlValue(productType)).append("</Value>"); //$NON-NLS-1$ //$NON-NLS-2$
            ext.append("</Item>"); //$NON-NLS-1$
            ext.append("</SetList>"); //$NON-NLS-1$
            ext.append("</Action>"); //$NON-NLS-1$
        }

        return ext.toString();
    }

    /**
     * Mapping other element
     * 
     * @return String
     */
    public final String toSummitXMLBarriers()
    {
        // Concatenates each barrier's Summit items, passing a position that starts at 1, so three
        // barriers are written with 1, 2 and 3 in list order. An empty list gives an empty string
        // and no barrier items.
        List barriers = getListOfBarriers();

        if (barriers == null || barriers.isEmpty())
        {
            return EMPTY_STRING;
        }

        StringBuilder buffer = new StringBuilder();
        Barrier tempBarrier;
        int index = 1;

        for (Iterator iBarriers = barriers.iterator(); iBarriers.hasNext();)
        {
            tempBarrier = (Barrier) iBarriers.next();
            buffer.append(tempBarrier.toSummitXML(index));
            index++;
        }

        return buffer.toString();
    }

    /**
     * Mapping other element
     * 
     * @return String
     */
    public final String toSummitXMLDoubleBarriers()
    {
        // Same numbering as toSummitXMLBarriers, starting at 1 in list order, for double barriers;
        // an empty list writes nothing.
        List doubleBarriers = getListOfDoubleBarriers();

        if (doubleBarriers == null || doubleBarriers.isEmpty())
        {
            return EMPTY_STRING;
        }

        StringBuilder buffer = new StringBuilder();
        DoubleBarrier tempDoubleBarrier;

        int index = 1;

        for (Iterator iDoubleBarriers = doubleBarriers.iterator(); iDoubleBarriers.hasNext();)
        {
            tempDoubleBarrier = (DoubleBarrier) iDoubleBarriers.next();
            buffer.append(tempDoubleBarrier.toSummitXML(index));
            index++;
        }

        return buffer.toString();
    }

    /**
     * Serialises the file for the portal under fp_tnx_record: the product, the wrapped bank and
     * narratives, the barrier sections, then the base class XML, each rendered in the given
     * language.
     */
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
        xmlString.append("<fp_tnx_record>");//$NON-NLS-1$
        xmlString.append(fx_option.toXML(language));
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))//$NON-NLS-1$
            .append("</issuing_bank>");//$NON-NLS-1$
        xmlString.append("<bo_comment>").append(bo_comment.toXML(language))//$NON-NLS-1$
            .append("</bo_comment>");//$NON-NLS-1$
        xmlString.append("<free_format_text>").append(free_format_text.toXML(language))//$NON-NLS-1$
            .append("</free_format_text>");//$NON-NLS-1$
        xmlString.append("<amd_details>").append(amd_details.toXML(language))//$NON-NLS-1$
            .append("</amd_details>");//$NON-NLS-1$
        // Each barrier section is left out entirely, wrapper included, when its list is empty.
        xmlString.append(toXMLBarriers(language));
        xmlString.append(toXMLDoubleBarriers(language));
        xmlString.append(super.toXML(language));
        xmlString.append("</fp_tnx_record>");//$NON-NLS-1$

        return xmlString.toString();
    }

    /**
     * Print other element
     * 
     * @return String
     */
    public final String toXMLBarriers(String language)
    {
        // Each barrier is wrapped in a barrier element inside one barriers element, in list order.
        List barriers = getListOfBarriers();

        if (barriers == null || barriers.isEmpty())
        {
            return EMPTY_STRING;
        }

        StringBuilder buffer = new StringBuilder();
        Barrier tempBarrier;
        Iterator iBarriers = barriers.iterator();
        buffer.append("<barriers>"); //$NON-NLS-1$

        while (iBarriers.hasNext())
        {
            tempBarrier = (Barrier) iBarriers.next();
            buffer.append("<barrier>").append(tempBarrier.toXML(language)).append("</barrier>"); //$NON-NLS-2$ //$NON-NLS-1$
        }
        buffer.append("</barriers>"); //$NON-NLS-1$

        return buffer.toString();
    }

    /**
     * Print other double barrier element
     * 
     * @return String
     */
    public final String toXMLDoubleBarriers(String language)
    {
        // Same structure for double barriers: double_barrier elements inside one double_barriers
        // element, or nothing when the list is empty.
        List doubleBarriers = getListOfDoubleBarriers();

        if (doubleBarriers == null || doubleBarriers.isEmpty())
        {
            return EMPTY_STRING;
        }

        StringBuilder buffer = new StringBuilder();
        DoubleBarrier tempDoubleBarrier;
        Iterator iDoubleBarriers = doubleBarriers.iterator();
        buffer.append("<double_barriers>"); //$NON-NLS-1$

        while (iDoubleBarriers.hasNext())
        {
            tempDoubleBarrier = (DoubleBarrier) iDoubleBarriers.next();
            buffer.append("<double_barrier>").append(tempDoubleBarrier.toXML(language)) //$NON-NLS-1$
                .append("</double_barrier>"); //$NON-NLS-1$
        }
        buffer.append("</double_barriers>"); //$NON-NLS-1$

        return buffer.toString();
    }

    /**
     * Encode a value as XML character data
     * 
     * @param value value to encode, may be null
     * @return encoded value, or null if value is null
     */
    private static String escapeXmlValue(String value)
    {
        // Returning null rather than an empty string keeps the callers' null checks meaningful: in
        // getExtensions a missing field writes no Item element at all.
        if (value == null)
        {
            return null;
        }
        // Every character reserved in XML text or attributes is replaced. For example, "A&B<C"
        // becomes "A&amp;B&lt;C". The builder grows past its initial length as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&':
                    sb.append("&amp;"); //$NON-NLS-1$
                    break;
                case '<':
                    sb.append("&lt;"); //$NON-NLS-1$
                    break;
                case '>':
                    sb.append("&gt;"); //$NON-NLS-1$
                    break;
                case '"':
                    sb.append("&quot;"); //$NON-NLS-1$
                    break;
                case '\'':
                    sb.append("&apos;"); //$NON-NLS-1$
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

}
