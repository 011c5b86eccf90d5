/*
 * Holds one Future transaction together with its issuing bank and three narratives. It moves that
 * data between the portal's bulk XML, its database and Summit request and response XML. Data comes
 * in through a constructor: a master file, a template file, or bulk XML that fillFileWith sorts
 * into fields. save copies the transaction id and the Future's parent keys onto the bank and
 * narratives before writing each one. toSummitXML builds the shared module body of the cash-flow
 * and schedule requests, and fromSummitXML reads a Summit response back into the Future, the
 * charges and the free-format text. The portal's price is 100 times Summit's: toSummitXML divides
 * by 100 and fromSummitXML multiplies by 100.
 */
package com.oblatro.portal.summit.product.fu.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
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
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.math.BigDecimal;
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
 * Future transaction file (tnx[_rec]). Manage a Future gtp product with all
 * its gtp parties, charges, comments, Establish and convert the gtp XML to
 * Summit and the Summit result XML to GTP file.
 */
public class FutureFile extends SummitTransactionProductFile {

    /**
     * The product record. setFuture replaces it wholesale, and the parent keys used by
     * fillFileWith and save are read from whichever instance is current.
     */
    private Future future = new Future();

    /**
     * The bank with role code "01", the same code getMain_bank_role_code returns; getMain_bank and
     * setMain_bank both read and write this field.
     */
    private Bank issuing_bank = new Bank();

    // Narratives
    private Narrative bo_comment = new Narrative();

    /**
     * Narrative of type code "12". toSummitXML sends its text as Comment2, and fromSummitXML
     * overwrites that text from Comment2.
     */
    private Narrative free_format_text = new Narrative();

    /**
     * Narrative of type code "13". It is loaded, saved and written to XML like the others but is
     * never sent to Summit.
     */
    private Narrative amd_details = new Narrative();

    private static final String EMPTY_STRING = "";

    /**
     * Default Constructor
     */
    public FutureFile() {
        super();
        // The product code is set on every construction path; the template constructor sets it
        // again itself because it calls a different super constructor.
        getProduct_code().setValue("FU");
    }

    /**
     * Constructor with a master file
     * 
     * @param masterFile
     *            The master file
     * @throws GTPException
     */
    public FutureFile(final MasterFutureFile masterFile) throws GTPException {
        // Chained first so the product code is already "FU" before any master data is copied in.
        this();
        // The Future is built from the master's getSwap() value, used as it stands.
        setFuture(new Future(masterFile.getSwap()));

        issuing_bank = new Bank(masterFile.getIssuing_bank());
        // Narratives
        bo_comment = new Narrative();
        // Narratives start empty, because the master carries none to copy.
        free_format_text = new Narrative();
        amd_details = new Narrative();
        // Each master charge is turned into a transaction Charge and appended to the inherited
        // charge list in the master's iteration order.
        Iterator ite = masterFile.getListOfCharges().iterator();
        while (ite.hasNext()) {
            MasterCharge masterCharge = (MasterCharge) ite.next();
            getListOfCharges().add(new Charge(masterCharge));
        }
        // Create tnx cross reference
        CrossReference tnx;
        // Cross references are converted one by one in the same way and appended to the inherited
        // list.
        Iterator ite1 = masterFile.getCrossReferences().iterator();
        while (ite1.hasNext()) {
            tnx = new CrossReference((MasterCrossReference) ite1.next());
            getCrossReferences().add(tnx);
        }
    }

    /**
     * Constructor with an XML and its language
     * 
     * @param xmlString
     *            The xml data
     * @param language
     *            The xml language
     * @throws GTPException
     */
    public FutureFile(String xmlString, String language) throws GTPException {
        this();
        Map bulkObjects;
        // Parse the bulk request
        try {
            // The bulk parser applies the FU save stylesheet to the XML and returns a map of
            // object lists keyed by class name, which fillFileWith then distributes; an
            // IOException is rethrown wrapped in GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_FU_SAVE_URL), language, new Hashtable());
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        fillFileWith(bulkObjects);
    }

    /**
     * Constructor with a template file
     * 
     * @param templateFile
     *            The template file
     * @throws GTPException
     */
    public FutureFile(final TemplateFutureFile templateFile) throws GTPException {
        // Uses the template super constructor rather than this(), so the product code has to be
        // set on the next line.
        super(templateFile);
        getProduct_code().setValue("FU");
        setFuture(new Future(templateFile.getFuture()));
        // Only the Future and the main bank come from the template; the narratives are reset to
        // empty below.
        issuing_bank = new Bank(templateFile.getMain_bank());
        // Narratives
        bo_comment = new Narrative();
        free_format_text = new Narrative();
        amd_details = new Narrative();
    }

    /** {@inheritDoc} */
    @Override
    public void accept(FileVisitor visitor) {
        // Double dispatch: the visitor receives this object through its own visit overload.
        visitor.visit(this);
    }

    /**
     * Complete the current File with another FutureFile data. Only the
     * completed parts are treated. This method does not save to database.
     * 
     * @param tnxFile
     *            The FutureFile used to complete the current FutureFile
     * @throws GTPException
     */
    public void completeWith(FutureFile tnxFile) throws GTPException {
        // GTP Super Parts
        getProduct().completeWith(tnxFile.getProduct());
        // GTP Bank Parts
        issuing_bank.completeWith(tnxFile.getMain_bank());
        // Narratives
        bo_comment.completeWith(tnxFile.getBo_comment());
        // Each narrative is merged with the narrative of the same role from tnxFile, and nothing
        // is written to the database.
        free_format_text.completeWith(tnxFile.getFree_format_text());
        amd_details.completeWith(tnxFile.getAmd_details());
    }

    /** {@inheritDoc} */
    @Override
    public void delete() throws GTPException {
        // Child rows are removed before super.delete, so the transaction-level delete runs last.
        future.deletePrevious();
        issuing_bank.deletePrevious();
        // Narratives
        bo_comment.deletePrevious();
        free_format_text.deletePrevious();
        amd_details.deletePrevious();
        super.delete();
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public void fillFileWith(Map bulkObjects) throws GTPException {
        // The Future must be set first, because each bank and narrative below copies its brch_code
        // and ref_id from it.
        List futures;
        // Futures
        if ((futures = (List) bulkObjects.get(Future.class.getName())) != null) {
            // Only the first Future is used
            setFuture((Future) futures.iterator().next());
        }
        // File
        getProduct_code().setValue("FU");
        // Banks
        Bank tmpBank;
        // Every bank in the list receives the Future's branch and reference, but only a bank with
        // role "01" is kept. When several have that role, the last one wins.
        Iterator ite1 = ((List) bulkObjects.get(Bank.class.getName())).iterator();
        while (ite1.hasNext()) {
            // Fill banks' parents
            tmpBank = (Bank) ite1.next();
            tmpBank.setBrch_code(future.getBrch_code());
            tmpBank.setRef_id(future.getRef_id());
            // Add to the right category depending on the role
            if ("01".equals(tmpBank.getRole_code().getValue())) {
                issuing_bank = tmpBank;
            }
        }
        // Narratives
        Narrative tmpNarrative;
        // Narratives of types "11", "12" and "13" go to bo_comment, free_format_text and
        // amd_details; any other type is dropped, and the last narrative of a given type wins.
        Iterator ite2 = ((List) bulkObjects.get(Narrative.class.getName())).iterator();
        while (ite2.hasNext()) {
            // Fill narratives' parents
            tmpNarrative = (Narrative) ite2.next();
            tmpNarrative.setBrch_code(future.getBrch_code());
            tmpNarrative.setRef_id(future.getRef_id());
            // Add to the right category depending on the code
            if ("11".equals(tmpNarrative.getType_code().getValue())) {
                bo_comment = tmpNarrative;
            } else if ("12".equals(tmpNarrative.getType_code().getValue())) {
                free_format_text = tmpNarrative;
            } else if ("13".equals(tmpNarrative.getType_code().getValue())) {
                amd_details = tmpNarrative;
            }
        }
        // The superclass fills its own parts last, from the same map.
        super.fillFileWith(bulkObjects);
    }

    /** {@inheritDoc} */
    @Override
    public void fromSummitXML(Document document) throws GTPException {
        // A document with no child nodes is ignored and leaves the file unchanged.
        if (document.hasChildNodes()) {
            try {
                // Trade ID
                String tradeId;
                // The Summit trade id is stored as the back-office reference before the mapping
                // file fills the other Future fields.
                tradeId = Utils.extractXmlTagValueFromXPath(document, "//FUTURE_TR/TradeId");
                getFuture().getBo_ref_id().setValue(tradeId);
                SummitUtils.updateProductFromXML("/summit/mapping/FutureMapping.xml", getFuture(),
                        document, "//");
                // Summit's price is 100 times smaller than the portal's: 0.985 becomes 98.500
                // here, the reverse of the division in toSummitXML.
                if (getFuture().getPrice_amt().getValue() != null) {
                    getFuture().getPrice_amt().setValue(
                            getFuture().getPrice_amt().getValue().multiply(new BigDecimal(100)));
                }
                // Quantity
                Node qtyNode = XPathAPI.selectSingleNode(document, "//FUTURESINFO/Quantity");
                // Quantity is set only when the node has non-empty text; text that is not a number
                // fails in the BigDecimal constructor and is wrapped by the catch below.
                if (qtyNode != null && qtyNode.getTextContent() != null
                        && !qtyNode.getTextContent().equals(EMPTY_STRING)) {
                    getFuture().getQuantity().setValue(new BigDecimal(qtyNode.getTextContent()));
                }
                // Currency of the price
                String contract = getFuture().getContract().getValue();
                // The price currency is looked up only when a contract is known, using parameter
                // set P235 keyed by the contract value.
                if (contract != null && !EMPTY_STRING.equals(contract)) {
                    ParameterKey keys = new ParameterKey();
                    keys.setParm_id("P235");
                    keys.setBrch_code("00001");
                    keys.setCompany_id("**");
                    keys.put("KEY_1", contract);

                    // The DATA_2 value of the first returned row becomes the price currency.
                    List<ParameterData> vIndex = ParameterData.retrieveAllParameterSet(keys);
                    Iterator iterator = vIndex.iterator();
                    ParameterData paramdata = (ParameterData) iterator.next();
                    String currency = paramdata.getData("DATA_2");
                    getFuture().getPrice_cur_code().setValue(currency);
                }
                // Charges
                getListOfCharges().clear();
                NodeList returnCharges = XPathAPI.selectNodeList(document,
                        "//Response/ObjectData/PremiumFee/summit_feebox/FEES");
                // Each FEES node of the premium fee box yields at most one charge, and only when
                // its Amount text is not empty.
                for (int i = 0; i < returnCharges.getLength(); i++) {
                    Node eventNode = returnCharges.item(i);
                    String strAmt = XPathAPI.selectSingleNode(eventNode, "Amount")
                            .getTextContent();
                    String strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent();
                    String strDate = XPathAPI.selectSingleNode(eventNode, "Date").getTextContent();
                    String strType = XPathAPI.selectSingleNode(eventNode, "Type").getTextContent();

                    if (!EMPTY_STRING.equals(strAmt) && strAmt != null) {
                        Charge charge = new Charge();
                        charge.setBrch_code(getBrch_code());
                        charge.setCompany_id(getCompany_id());
                        charge.setRef_id(getRef_id());
                        charge.setTnx_id(getTnx_id());
                        // A new Charge gets a generated id when it has none.
                        if (charge.getChrg_id().isNull()) {
                            charge.getChrg_id().setValue(ChargeIdGenerator.generate());
                        }
                        charge.getAmt().setValue(new BigDecimal(strAmt));
                        charge.getCur_code().setValue(strCcy);
                        // The Summit fee type is prefixed with "PAY-", so type PRM gives charge
                        // code PAY-PRM.
                        charge.getChrg_code().setValue(new StringBuilder("PAY-").append(strType).toString());
                        // The fee date text is read as a YYYYMMDD date and converted to a
                        // timestamp.
                        charge
                                .getSettlement_date()
                                .setValue(
                                        ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));
                        getListOfCharges().add(charge);
                    }
                }
                // Comment
                if (XPathAPI.selectSingleNode(document, "//Comment2") != null) {
                    String comment = XPathAPI.selectSingleNode(document, "//Comment2")
                            .getTextContent();
                    getFree_format_text().getText().setValue(comment);
                }
            } catch (Exception e) {
                // Every failure in the block, including number and date parsing, is rethrown as
                // GTPException.
                throw new GTPException(e);
            }
        }
    }

    /**
     * @return Returns the amd_details.
     */
    public Narrative getAmd_details() {
        return amd_details;
    }

    /** {@inheritDoc} */
    @Override
    public Narrative getBo_comment() {
        return bo_comment;
    }

    /** {@inheritDoc} */
    @Override
    public String getCashFlowsCommand() {
        return "s_tradebo::FuturesGetCashFlows";
    }

    /** {@inheritDoc} */
    @Override
    public String getCashFlowsRequest(int legNum, RunData data) throws GTPException {

        // toSummitXML already ends with an open Actions element. This adds the Price action and
        // the fee extensions, then closes Actions and Module; legNum is not used.
        String xmlRequest = new StringBuilder("<Request><Module>").append(toSummitXML()).append(
                "<Action><ActionName>Price</ActionName><Params></Params></Action>").append(
                getExtensions(data)).append("</Actions></Module>").toString();

        xmlRequest = xmlRequest + "</Request>";
        return xmlRequest;
    }

    /**
     * Parameterless overload that always returns null; the per-leg version below gives the
     * stylesheet.
     */
    public String getCashFlowsStylesheet() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getCashFlowsStylesheet(int legNum) {
        // Every leg uses the same FU cash-flow stylesheet.
        return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_FU_JSON_URL;
    }

    /** {@inheritDoc} */
    @Override
    public String getExtensions(RunData runData) throws GTPException {
        // The only extension is the fee box built from the current charges under the PremiumFee
        // name.
        String extensions = "";
        extensions = extensions
                + SummitUtils.getFeesExtension(getListOfCharges(), "PremiumFee", false);
        return extensions;
    }

    /** {@inheritDoc} */
    @Override
    public String getFeesCommand() {
        return "s_tradebo::FXOptGetFees";
    }

    /** {@inheritDoc} */
    @Override
    public Narrative getFree_format_text() {
        return free_format_text;
    }

    /**
     * @return Returns the future.
     */
    public Future getFuture() {
        return future;
    }

    /**
     * @return Returns the issuing_bank.
     */
    public Bank getIssuing_bank() {
        return issuing_bank;
    }

    /** {@inheritDoc} */
    @Override
    public Bank getMain_bank() {
        return getIssuing_bank();
    }

    /** {@inheritDoc} */
    @Override
    public String getMain_bank_role_code() {
        return "01";
    }

    /** {@inheritDoc} */
    @Override
    public String getReadCommand() {
        return "s_tradebo::FuturesTradeRead";
    }

    /** {@inheritDoc} */
    @Override
    public String getReadRequest(String tradeId) {
        // Built by hand rather than from toSummitXML: an init list keyed by FUTURE_TR/TradeId plus
        // a GetFees extension for the premium fee box at asset index 0, with fee type PRM.
        StringBuilder request = new StringBuilder();
        request.append("<Request><Module>");
        request.append("<ModuleName>").append("summit_futures").append("</ModuleName>");
        request.append("<EntityName>").append("FUTURE_TR").append("</EntityName>");
        request.append("<InitList>");
        request.append("<Item>");
        request.append("<XPath>").append("FUTURE_TR").append("/").append(
                "TradeId").append("</XPath>");
        request.append("<Value>").append(tradeId).append("</Value>");
        request.append("</Item>");
        request.append("</InitList>");
        request.append("</Module>");

        request.append("<Extensions>");
        request.append("<Extension>");
        request.append("<ExtensionModule>").append("summit_feebox").append(
                "</ExtensionModule>");
        request.append("<ExtensionName>").append("PremiumFee").append("</ExtensionName>");
        request.append("<Action>");
        request.append("<ActionName>").append("GetFees").append(
                "</ActionName>");
        request.append("<SetList>");
        request.append("<Item>");
        request.append("<XPath>").append("AssetIndex").append("</XPath>");
        request.append("<Value>").append("0").append("</Value>");
        request.append("</Item>");
        request.append("</SetList>");
        request.append("<Params>");
        request.append("<FeeType>PRM</FeeType>");
        request.append("<PremiumFee>N</PremiumFee>");
        request.append("<ShowGap>N</ShowGap>");
        request.append("</Params>");
        request.append("</Action>");
        request.append("</Extension>");
        request.append("</Extensions>");

        request.append("</Request>");

        return request.toString();
    }

    /** {@inheritDoc} */
    @Override
    public String getScheduleCommand() {
        // No schedule command is defined for futures, although getScheduleRequest still builds a
        // request.
        return null;
    }

    /**
     * Same framing as getCashFlowsRequest but with a DoScheduleMethod action asking for PremiumLeg
     * payment flows and no extensions; legNum is ignored.
     */
    public String getScheduleRequest(int legNum) throws GTPException {

        String xmlRequest = new StringBuilder("<Request><Module>").append(toSummitXML()).toString();

        xmlRequest = xmlRequest
                + "<Action><ActionName>DoScheduleMethod</ActionName><Params><SCHEDULE_FLOWS_PARAM><METHOD_TYPE>GET</METHOD_TYPE><COMPONENT>PremiumLeg</COMPONENT><SCHEDULE_TYPE>PAYMENT</SCHEDULE_TYPE></SCHEDULE_FLOWS_PARAM></Params></Action>";
        xmlRequest = xmlRequest + "</Actions></Module></Request>";

        return xmlRequest;
    }

    /** {@inheritDoc} */
    @Override
    public String getScheduleRequest(int legNum, RunData data) throws GTPException {
        return getScheduleRequest(legNum);
    }

    /** {@inheritDoc} */
    @Override
    public String getScheduleStylesheet(int legNum) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getSTDActionCommand() {
        return "s_tradebo::FuturesTradeSTDAction";
    }

    /** {@inheritDoc} */
    @Override
    public TransactionProduct getTransactionProduct() {
        // The Future is the transaction product; setTransactionProduct casts back to Future, so
        // any other product type throws ClassCastException.
        return getFuture();
    }

    /** {@inheritDoc} */
    @Override
    public String getValidateCommand() {
        return "s_tradebo::FuturesTradeValidate";
    }

    /** {@inheritDoc} */
    @Override
    public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
        // GTP Product Parts
        getFuture().retrieveFromTnx(refId, tnxId);
        // GTP Bank Parts
        issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
        // GTP Narrative Parts
        bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
        free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
        amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
        // The superclass loads last, after the product, bank and narratives have been read by the
        // same refId and tnxId, using the same role and type codes that fillFileWith uses.
        super.retrieveFileFromTnx(refId, tnxId);
    }

    /** {@inheritDoc} */
    @Override
    public void save() throws GTPException {
        // super.save runs before the children are stamped, so the tnx id read next is whatever the
        // file holds after that call.
        super.save();
        TransactionIdField tnxId = getTnx_id();
        // Parent keys come from the Future, so the bank and narratives are saved under the
        // Future's reference, branch and company rather than the file's.
        StringField refId = getFuture().getRef_id();
        StringField brchCode = getFuture().getBrch_code();
        IdField companyId = getFuture().getCompany_id();
        // Then we save the Parties
        getFuture().setTnx_id(tnxId);
        // Issuing Bank
        issuing_bank.setTnx_id(tnxId);
        issuing_bank.setRef_id(refId);
        issuing_bank.setBrch_code(brchCode);
        issuing_bank.setCompany_id(companyId);
        // Narratives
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

        // The Future is written first, then the bank and the three narratives, each with the keys
        // set above.
        getFuture().saveIntoDB();
        issuing_bank.saveIntoDB();
        // Narratives
        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();
        amd_details.saveIntoDB();
    }

    /**
     * @param narrative
     *            the amd_details to set
     */
    public void setAmd_details(Narrative narrative) {
        amd_details = narrative;
    }

    /** {@inheritDoc} */
    @Override
    public void setBo_comment(Narrative narrative) {
        bo_comment = narrative;
    }

    /** {@inheritDoc} */
    @Override
    public void setFree_format_text(Narrative narrative) {
        free_format_text = narrative;
    }

    /**
     * Set the Future with a new one
     * 
     * @param newFuture
     *            The new Future
     */
    public void setFuture(Future newFuture) {
        future = newFuture;
    }

    /**
     * Set the issuing_bank with a new one
     * 
     * @param bank
     *            The new issuing_bank
     */
    public void setIssuing_bank(Bank bank) {
        issuing_bank = bank;
    }

    /** {@inheritDoc} */
    @Override
    public void setMain_bank(Bank mainBank) {
        // Replaces the same field as setIssuing_bank, so main bank and issuing bank are always one
        // object.
        this.issuing_bank = mainBank;
    }

    /** {@inheritDoc} */
    @Override
    public void setTransactionProduct(TransactionProduct tp) {
        setFuture((Future) tp);
    }

    /** {@inheritDoc} */
    @Override
    public String toSummitXML() throws GTPException {

        StringBuilder ext = new StringBuilder();
        BigDecimal storedPrice = getFuture().getPrice_amt().getValue();
        if (storedPrice != null) {
            // The price field is rewritten while the items are built, then restored. The value is
            // divided by 100, kept to 10 decimals and rounded half up. For example, 98.5 becomes
            // 0.9850000000.
            getFuture().getPrice_amt().setValue(
                    getFuture().getPrice_amt().getValue().divide(new BigDecimal(100),
                            10, BigDecimal.ROUND_HALF_UP));
        }
        // Opens the module with the futures module name, the FUTURE_TR entity and an InitList
        // filled from the mapping file, using the divided price.
        ext.append(
                new StringBuilder("<ModuleName>").append("summit_futures").append(
                        "</ModuleName>").append("<EntityName>").append("FUTURE_TR")
                        .append("</EntityName>")
                        .append("<InitList>").append(
                                SummitUtils
                                        .toSummitItems("/summit/mapping/FutureMapping.xml",
                                                getFuture())).toString());
        // The original price object is put back so the in-memory value stays in portal scale after
        // the items are built.
        if (storedPrice != null) {
            getFuture().getPrice_amt().setValue(storedPrice);
        }
        // Quantity sits outside the mapping and is added as its own FUTURESINFO item only when it
        // has a value.
        if (getFuture().getQuantity().getValue() != null
                && !getFuture().getQuantity().toString().equals(EMPTY_STRING)) {
            ext.append(SummitUtils.getItemXml("FUTURESINFO/Quantity", getFuture().getQuantity()
                    .getValue().toString()));
        }

        // Comment 1
        if (getFuture().getObjectData().getField("comment1") != null
                && getFuture().getObjectData().getField("comment1").getStringValue() != null
                && !getFuture().getObjectData().getField("comment1").getStringValue().trim()
                        .equals(EMPTY_STRING)) {
            // Comment1 comes from the object-data field "comment1" and is sent only when that
            // field is non-blank after trimming.
            ext
                    .append(SummitUtils.getItemXml("FUTURE_TR/Env/ENV/Comment1", getFuture()
                            .getObjectData().getField("comment1").getStringValue()));
        }

        // Comment2
        if (getFree_format_text().getText() != null) {
            // Comment2 is sent whenever the text field exists; a null text becomes an empty
            // string, so Summit gets an empty Comment2 rather than none.
            String comment = getFree_format_text().getText().getStringValue();
            comment = comment == null ? EMPTY_STRING : comment;
            ext.append(SummitUtils.getItemXml("FUTURE_TR/Env/ENV/Comment2", comment));
        }

        // InitList is closed and Actions is left open; callers add their action and then close
        // Actions, Module and Request.
        ext.append("</InitList>");
        ext.append("<Actions>");

        return ext.toString();
    }

    /** {@inheritDoc} */
    @Override
    public String toXML(String language) {
        // The root holds the Future, the bank and the three narratives, each in its own named
        // element, followed by the superclass XML inside the same root.
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<").append("fu_tnx_record").append(">");
        xmlString.append(future.toXML(language));
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
                .append("</issuing_bank>");
        xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
        xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append(
                "</free_format_text>");
        xmlString.append("<amd_details>").append(amd_details.toXML(language)).append(
                "</amd_details>");
        xmlString.append(super.toXML(language));
        xmlString.append("</").append("fu_tnx_record").append(">");
        return xmlString.toString();
    }

}
