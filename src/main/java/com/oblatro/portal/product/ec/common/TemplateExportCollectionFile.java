package com.oblatro.portal.product.ec.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateDocument;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a Template extended as a Export Collection.
 *
 */
public class TemplateExportCollectionFile extends TemplateFile {
    private TemplateExportCollection exportCollection = new TemplateExportCollection();

    private TemplateBank remitting_bank = new TemplateBank();

    private TemplateBank collecting_bank = new TemplateBank();

    private TemplateBank presenting_bank = new TemplateBank();

	private TemplateBank correspondent_bank = new TemplateBank();

    private TemplateNarrative narrative_description_goods = new TemplateNarrative();

    private TemplateNarrative narrative_additional_instructions = new TemplateNarrative();


    /**
     * The list of documents attached to the tnx.
     */
    private ArrayList listOfDocuments = new ArrayList();

    /**
     * Create a new TemplateExportCollectionFile.
     */
    public TemplateExportCollectionFile() {
        super();
        getProduct_code().setValue("EC");
    }

    /**
     * Create a new TemplateExportCollectionFile using the xml string field.
     * <p>
     * To create the product tnx, this method:
     * </p>
     * <ol>
     * <li>Call
     * GTPDocumentParser.getBulkObjects to obtain a Map
     * containing all arrayList of GTP Objects it found in the xml file
     * </li>
     * <li>Find out in the Map the arrayList related the main object
     * TemplateExportCollection</li>
     * <li>Maps all the parameters of the main object with the parameters of
     * this class.
     * </ol>
     *
     * @param xmlString String in xml to parse
     * @param companyType Company Type
     * @param language Language
     * @throws GTPException Exception occurred while parsing the xml
     */
    public TemplateExportCollectionFile(final String xmlString, final String companyType, final String language)
    throws GTPException {
        this();

        // Standard Template creation
        Map bulkObjects;
        try {
            bulkObjects = GTPDocumentParser.getBulkObjects(
                            xmlString,
                            PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_EC_TEMPLATE_SAVE_URL),
                            language);
        } catch (Exception ioe) {
            throw new GTPException(ioe); // An Exception occurred while parsing
                                         // the xml
        }

        List exportCollectionSet;

        if ((exportCollectionSet = (List) bulkObjects
                                   .get("com.oblatro.portal.product.ec.common.TemplateExportCollection")) != null) {
            exportCollection = (TemplateExportCollection) exportCollectionSet.iterator()
            .next();
        }
        this.getProduct_code().setValue("EC");
        List bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank");
        TemplateBank tmpBank;
        Iterator iteratorBank = bankSet.iterator();
        for (int i = 0; i < bankSet.size(); i++) {
            tmpBank = new TemplateBank();
            tmpBank = (TemplateBank) iteratorBank.next();
            tmpBank.setProduct_code(exportCollection.getProduct_code());
            tmpBank.setSub_product_code(exportCollection.getSub_product_code());
            if (tmpBank.getRole_code().getValue().equals("06")) {
                remitting_bank = tmpBank;
                remitting_bank.setBrch_code(exportCollection.getBrch_code());
                remitting_bank.setTemplate_id(exportCollection.getTemplate_id());
            } else if (tmpBank.getRole_code().getValue().equals("07")) {
                collecting_bank = tmpBank;
                collecting_bank.setBrch_code(exportCollection.getBrch_code());
                collecting_bank.setTemplate_id(exportCollection.getTemplate_id());
            } else if (tmpBank.getRole_code().getValue().equals("08")) {
                presenting_bank = tmpBank;
                presenting_bank.setBrch_code(exportCollection.getBrch_code());
                presenting_bank.setTemplate_id(exportCollection.getTemplate_id());
            } else if (tmpBank.getRole_code().getValue()
                    .equals("13")) {
                correspondent_bank = tmpBank;
                correspondent_bank.setBrch_code(exportCollection.getBrch_code());
                correspondent_bank.setTemplate_id(exportCollection.getTemplate_id());
            }

        }

        TemplateNarrative tmpNarrative;
        List narrativeSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateNarrative");
        Iterator iteratorNarrative = narrativeSet.iterator();
        for (int j = 0; j < narrativeSet.size(); j++) {
            tmpNarrative = new TemplateNarrative();
            tmpNarrative = (TemplateNarrative) iteratorNarrative.next();
            tmpNarrative.setProduct_code(exportCollection.getProduct_code());
            tmpNarrative.setSub_product_code(exportCollection.getSub_product_code());
            if (tmpNarrative.getType_code().getValue().equals("03")) {
                narrative_additional_instructions = tmpNarrative;
            } else if (tmpNarrative.getType_code().getValue()
                    .equals("01")) {
                narrative_description_goods = tmpNarrative;
            }
        }
        narrative_description_goods.setBrch_code(exportCollection.getBrch_code());
        narrative_description_goods.setTemplate_id(exportCollection.getTemplate_id());
        narrative_additional_instructions.setBrch_code(exportCollection.getBrch_code());
        narrative_additional_instructions.setTemplate_id(exportCollection.getTemplate_id());


        List documentSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateDocument");
        Iterator iteratorDocument;
        if (documentSet != null) {
            iteratorDocument = documentSet.iterator();
            for (int j = 0; j < documentSet.size(); j++) {
                listOfDocuments.add(iteratorDocument.next());
            }
        }
    }

    /**
     * Inherited method; does nothing for this file.
     * @param fileVisitor  FileVisitor
     */
    @Override
    public void accept(final FileVisitor fileVisitor) {
    }

    /**
     * Delete the template.
     *
     * @exception GTPException -
     *                Exception occurred during the process
     */
    @Override
    public void delete() throws GTPException {

        getExportCollection().deletePrevious();
        getRemitting_bank().deletePrevious();
        getCollecting_bank().deletePrevious();
        getPresenting_bank().deletePrevious();
        getNarrative_description_goods().deletePrevious();
        getNarrative_additional_instructions().deletePrevious();
        Iterator ite = listOfDocuments.iterator();
        while (ite.hasNext()) {
            ((TemplateDocument) ite.next()).deletePrevious();
        }
        super.delete();
        
    }

    /**
     * Delete from the DB the documents attached to the template.
     *
     * @exception GTPException -
     *                Exception occurred during the process
     */
    private void deleteDocuments() throws GTPException {
        Connection con = null;
        Statement stmt = null;
        StringBuilder mdlStatement = null;
        try {
            con = PoolBrokerService.getConnection();
            String templateIdValue = getTemplate_id().getValue();
            mdlStatement = new StringBuilder();
            mdlStatement.append("delete from ").append("GTP_TEMPLATE_DOCUMENT")
            .append(" where ").append("TEMPLATE_ID")
            .append(" = '")
            .append(templateIdValue == null ? null : ConvertTools.prepareStringForQuery(templateIdValue))
            .append("' and ").append("COMPANY_ID")
            .append("=").append(getCompany_id().getValue());
            stmt = con.createStatement();
            stmt.executeUpdate(mdlStatement.toString());
        } catch (Exception e) {
	    	if (mdlStatement == null){
				mdlStatement = new StringBuilder("No Statement");
			}
            throw new GTPException("deleteDocuments - "+mdlStatement.toString(), e);
        } finally {
        	if (stmt != null){
        		try {
        			stmt.close();
        		} catch(Exception exc){
        			GTPException.log("Error in closing resource", exc);
        		}
        	}
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception exc){
        		GTPException.log("Error in closing resource", exc);
        	}
        }
    }

    /**
     * Inherited method; does nothing for this file.
     * @param tnxFile
     */
    @Override
    public void fillFromTnx(final TransactionProductFile tnxFile) {
    }

    /**
     * @return the collecting_bank
     */
    public TemplateBank getCollecting_bank() {
        return collecting_bank;
    }

    public TemplateBank getCorrespondent_bank() {
		return correspondent_bank;
	}

    /**
     * @return the exportCollection
     */
    public TemplateExportCollection getExportCollection() {
        return exportCollection;
    }

    /**
     * @return the listOfDocuments
     */
    public ArrayList getListOfDocuments() {
        return listOfDocuments;
    }

    /**
     * Method inherited from com.oblatro.portal.product.util.TemplateFile
     *
     * @return the main partner
     */
    @Override
    public TemplateBank getMain_bank() {
        return getRemitting_bank();
    }

    /**
     * Method inherited from com.oblatro.portal.product.util.TemplateFile
     *
     * @return the main partner's role code
     */
    @Override
    public String getMain_bank_role_code() {
        return "06";
    }

    /**
     * @return the narrative_additional_instructions
     */
    public TemplateNarrative getNarrative_additional_instructions() {
        return narrative_additional_instructions;
    }

    /**
     * @return the narrative_description_goods
     */
    public TemplateNarrative getNarrative_description_goods() {
        return narrative_description_goods;
    }

    /**
     * @return the presenting_bank
     */
    public TemplateBank getPresenting_bank() {
        return presenting_bank;
    }

    /**
     * @return the remitting_bank
     */
    public TemplateBank getRemitting_bank() {
        return remitting_bank;
    }

    /**
     * Method inherited from com.oblatro.portal.product.util.TemplateFile
     *
     * @return the Template Header
     */
    @Override
    public Template getTemplate() {
        return getExportCollection();
    }

    /**
     * Recover from the DB a list of attached documents.
     *
     * @param templateId
     *            The template id associated with documents
     * @param companyId
     *            The company id associated with documents
     * @throws GTPException -
     *             Exception occurred during the process
     */
    public void initializeListOfDocuments(final String templateId, final int companyId) throws GTPException {
        ResultSet rset;
        Connection con = null;
        Statement stmt = null;
        StringBuilder query = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();
            query.append("select ").append("document_id ").append(" from ")
                    .append("GTP_TEMPLATE_DOCUMENT")
                    .append(" where ")
                    .append("template_id")
                    .append("= '")
                    .append(ConvertTools.prepareStringForQuery(templateId))
                    .append("'")
                    .append("and ")
                    .append("company_id")
                    .append(" = ")
                    .append(companyId);
            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            int documentId;
            TemplateDocument tempDocument;
            while (rset.next()) {
                documentId = rset.getInt(1);
                tempDocument = new TemplateDocument();
                tempDocument.retrieveDocumentFromTemplate(templateId, companyId, documentId);
                this.getListOfDocuments().add(tempDocument);
            }
            rset.close();
        } catch (Exception e) {
            if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
            throw new GTPException(null, "InitializeListOfDocuments -"+query.toString(), e);
        } finally {
        	if (stmt != null){
        		try {
        			stmt.close();
        		} catch(Exception exc){
        			GTPException.log("Error in closing resource", exc);
        		}
        	}
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception exc){
        		GTPException.log("Error in closing resource", exc);
        	}
        }
    }

    /**
     * Method for retrieving a TransactionFile based upon a template identifer.
     *
     * @param templateId  Template Id
     * @param companyId  Company Id
     * @param productCode Product Code
     * @param subProductCode Sub Product Code
     * @exception GTPException  Exception occurred during the process
     */
    @Override
    public void retrieveFileFromTemplate(
    		final String templateId, final int companyId,
    		final String productCode, final String subProductCode
    ) throws GTPException {
        exportCollection = new TemplateExportCollection();
        exportCollection.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
        getRemitting_bank().retrieveBankFromTemplate(
        		templateId, companyId,
        		"06",
        		productCode, subProductCode);
        getCollecting_bank().retrieveBankFromTemplate(
        		templateId, companyId,
        		"07",
        		productCode, subProductCode);
        getPresenting_bank().retrieveBankFromTemplate(
        		templateId, companyId,
        		"08",
        		productCode, subProductCode);
        getCorrespondent_bank().retrieveBankFromTemplate(
        		templateId, companyId,
                "13",
        		productCode, subProductCode);
        getNarrative_description_goods().retrieveNarrativeFromTemplate(
        		templateId, companyId,
        		"01",
        		productCode, subProductCode);
        getNarrative_additional_instructions()
        		.retrieveNarrativeFromTemplate(
        				templateId, companyId,
        				"03",
        				productCode, subProductCode);
        initializeListOfDocuments(exportCollection.getTemplate_id().getValue(), companyId);
        super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
    }

    /**
     * Save the entire file into the DB.
     *
     * @exception GTPException
     *                Exception occurred during the process
     */
    @Override
    public void save() throws GTPException {

        final StringField templ_id = exportCollection.getTemplate_id();
        final IdField com_id = exportCollection.getCompany_id();

        getRemitting_bank().setTemplate_id(templ_id);
        getRemitting_bank().setCompany_id(com_id);
        getCollecting_bank().setTemplate_id(templ_id);
        getCollecting_bank().setCompany_id(com_id);
        getPresenting_bank().setTemplate_id(templ_id);
        getPresenting_bank().saveIntoDB();
        getCorrespondent_bank().setTemplate_id(templ_id);
        getCorrespondent_bank().saveIntoDB();
        getNarrative_description_goods().setTemplate_id(templ_id);
        getNarrative_description_goods().setCompany_id(com_id);
        getNarrative_additional_instructions().setTemplate_id(templ_id);
        getNarrative_additional_instructions().setCompany_id(com_id);

        exportCollection.saveIntoDB();
        getCollecting_bank().saveIntoDB();
        getPresenting_bank().saveIntoDB();
        getCorrespondent_bank().saveIntoDB();
        getRemitting_bank().saveIntoDB();
        getNarrative_description_goods().saveIntoDB();
        getNarrative_additional_instructions().saveIntoDB();
        deleteDocuments();
        Iterator ite = listOfDocuments.iterator();
        TemplateDocument tmpDocument;
        while (ite.hasNext()) {
            tmpDocument = (TemplateDocument) ite.next();
            tmpDocument.setTemplate_id(templ_id);
            tmpDocument.saveIntoDB();
        }
        super.save();
    }

    /**
     * @param collecting_bank
     *            the collecting_bank to set
     */
    public void setCollecting_bank(final TemplateBank collecting_bank) {
        this.collecting_bank = collecting_bank;
    }

    /**
     * @param correspondent_bank the correspondent_bank to set
     */
    public void setCorrespondent_bank(final TemplateBank correspondent_bank) {
        this.correspondent_bank = correspondent_bank;
    }

    /**
     * @param exportCollection
     *            the exportCollection to set
     */
    public void setExportCollection(final TemplateExportCollection exportCollection) {
        this.exportCollection = exportCollection;
    }

    /**
     * @param listOfDocuments
     *            the listOfDocuments to set
     */
    public void setListOfDocuments(final ArrayList listOfDocuments) {
        this.listOfDocuments = listOfDocuments;
    }

    /**
     * Method inherited from com.oblatro.portal.product.util.TemplateFile
     *
     * @param mainBank
     *            the main partner
     */
    @Override
    public void setMain_bank(final TemplateBank mainBank) {
        setRemitting_bank(mainBank);
    }

    /**
     * @param narrative_additional_instructions
     *            the narrative_additional_instructions to set
     */
    public void setNarrative_additional_instructions(final TemplateNarrative narrative_additional_instructions) {
        this.narrative_additional_instructions = narrative_additional_instructions;
    }

    /**
     * @param narrative_description_goods
     *            the narrative_description_goods to set
     */
    public void setNarrative_description_goods(final TemplateNarrative narrative_description_goods) {
        this.narrative_description_goods = narrative_description_goods;
    }

    /**
     * @param presenting_bank
     *            the presenting_bank to set
     */
    public void setPresenting_bank(final TemplateBank presenting_bank) {
        this.presenting_bank = presenting_bank;
    }

    /**
     * @param remitting_bank
     *            the remitting_bank to set
     */
    public void setRemitting_bank(final TemplateBank remitting_bank) {
        this.remitting_bank = remitting_bank;
    }

    /**
     * Method inherited from com.oblatro.portal.product.util.TemplateFile
     *
     * @param product
     *            to set in the Template File
     */
    @Override
    public void setTemplate(final Template product) {
        setExportCollection((TemplateExportCollection) product);
    }

    /**
     * Returns the current Template document in xml format.
     *
     * @return the current Template document in xml format
     */
    @Override
    public String toXML(final String language) {
        final StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<ec_tnx_record>");
        xmlString.append(exportCollection.toXML(language));
        xmlString.append("<remitting_bank>").append(remitting_bank.toXML(language)).append("</remitting_bank>");
        xmlString.append("<collecting_bank>").append(collecting_bank.toXML(language)).append("</collecting_bank>");
        xmlString.append("<presenting_bank>").append(presenting_bank.toXML(language)).append("</presenting_bank>");
        xmlString.append("<correspondent_bank>").append(correspondent_bank.toXML(language)).append("</correspondent_bank>");
        xmlString.append("<narrative_description_goods>").append(narrative_description_goods.toXML(language))
        .append("</narrative_description_goods>");
        xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language))
        .append("</narrative_additional_instructions>");
        TemplateDocument tmpDocument;
        xmlString.append("<documents>");
        for (int i = 0; i < listOfDocuments.size(); i++) {
            tmpDocument = (TemplateDocument) listOfDocuments.get(i);
            if (tmpDocument.isValid()) {
                xmlString.append("<document>").append(tmpDocument.toXML(language)).append("</document>");
            }
        }
        xmlString.append("</documents>");
        xmlString.append(super.toXML(language));
        xmlString.append("</ec_tnx_record>");

        return xmlString.toString();
    }

}
