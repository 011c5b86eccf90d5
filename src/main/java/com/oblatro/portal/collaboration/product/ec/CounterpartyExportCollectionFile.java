package com.oblatro.portal.collaboration.product.ec;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Overloading of the File class for Counterparty update on Export Collection.
 *
 */
public class CounterpartyExportCollectionFile extends TransactionProductFile{

    public static final String COVER_LETTER_TITLE = "Cover Letter";

    public static String getCOVER_LETTER_TITLE() {
        return COVER_LETTER_TITLE;
    }

    /**
     * Export collection
     */
    private CounterpartyExportCollection exportCollection = new CounterpartyExportCollection();

    private CounterpartyBank remitting_bank = new CounterpartyBank();
    private CounterpartyBank collecting_bank = new CounterpartyBank();
    private CounterpartyBank presenting_bank = new CounterpartyBank();
    private CounterpartyBank correspondent_bank = new CounterpartyBank();

    private ArrayList listOfDocuments = new ArrayList();

    private CounterpartyNarrative narrative_description_goods = new CounterpartyNarrative();
    private CounterpartyNarrative narrative_additional_instructions = new CounterpartyNarrative();
    private CounterpartyNarrative bo_comment = new CounterpartyNarrative();
    private CounterpartyNarrative free_format_text = new CounterpartyNarrative();
    
    public CounterpartyExportCollectionFile(){
        getProduct_code().setValue("EC");
    }

    public CounterpartyExportCollectionFile( ExportCollectionFile tnxFile) throws GTPException {
        completeWith(tnxFile);
    }

    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }

    public void completeWith(ExportCollectionFile tnxFile) throws GTPException {

        getProduct().completeWith(tnxFile.getProduct());
        remitting_bank.completeWith(tnxFile.getRemitting_bank());
        collecting_bank.completeWith(tnxFile.getCollecting_bank());
        presenting_bank.completeWith(tnxFile.getPresenting_bank());
        correspondent_bank.completeWith(tnxFile.getCorrespondent_bank());

        narrative_description_goods.completeWith(tnxFile.getNarrative_description_goods());
        narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
        bo_comment.completeWith(tnxFile.getBo_comment());
        free_format_text.completeWith(tnxFile.getFree_format_text());

        Document tnxDocument = null;
        Document newDocument = null;
        Iterator ite = tnxFile.getListOfDocuments().iterator();
        while (ite.hasNext()) {
            tnxDocument = (Document)ite.next();

            boolean isFound = false;
            Iterator newIte = getListOfDocuments().iterator();
            while (newIte.hasNext() && !isFound) {
                newDocument  = (Document)newIte.next();
                if (tnxDocument.getCode().equals(newDocument.getCode())){
                    newDocument.completeWith(tnxDocument);
                    isFound = true;
                }
            }
            if (!isFound){
                getListOfDocuments().add(tnxDocument);
            }
        }

    }

    public void delete() throws GTPException{
        exportCollection.deletePrevious();

        remitting_bank.deletePrevious();
        collecting_bank.deletePrevious();
        presenting_bank.deletePrevious();
        correspondent_bank.deletePrevious();

        narrative_description_goods.deletePrevious();
        narrative_additional_instructions.deletePrevious();
        bo_comment.deletePrevious();
        free_format_text.deletePrevious();

        deleteDocuments();

        super.delete();
    }

    public void fillFileWith(Map bulkObjects) throws GTPException{

        super.fillFileWith(bulkObjects);
    }

    public  Narrative getBo_comment() {
        return bo_comment;
    }

    public  CounterpartyBank getCollecting_bank() {
        return collecting_bank;
    }

    public  CounterpartyBank getCorrespondent_bank() {
        return correspondent_bank;
    }

    public CounterpartyExportCollection getExportCollection() {
        return exportCollection;
    }

    public  Narrative getFree_format_text() {
        return free_format_text;
    }

    public  ArrayList getListOfDocuments() {
        return listOfDocuments;
    }

    public  Bank getMain_bank() {
        return getRemitting_bank();
    }

    public  String getMain_bank_role_code() {
        return "06";
    }

    public  CounterpartyNarrative getNarrative_additional_instructions() {
        return narrative_additional_instructions;
    }

    public  CounterpartyNarrative getNarrative_description_goods() {
        return narrative_description_goods;
    }

    public  CounterpartyBank getPresenting_bank() {
        return presenting_bank;
    }

    public  CounterpartyBank getRemitting_bank() {
        return remitting_bank;
    }

    
    public  TransactionProduct getTransactionProduct() {
        return getExportCollection();
    }
    
    public boolean hasCoverLetter() throws GTPException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset;

        StringBuilder query = new StringBuilder();
        query.append("select attachment_id ");
        query.append(" from ").append("GTP_ATTACHMENT_TNX");
        query.append(" where ref_id=?");
        query.append(" and title=?");
        if (getTnx_id() != null){
            query.append(" and tnx_id != ?");
        }

        boolean result;
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, String.valueOf(getRef_id()));
            stmt.setString(2, COVER_LETTER_TITLE);
            if (getTnx_id() != null){
                stmt.setString(3, String.valueOf(getTnx_id()));
            }

            rset = stmt.executeQuery();
            result =  rset.next();

        } catch (Exception e) {
            throw new GTPException("Export Collection File, unable to check if File :" + getRef_id() +" has previous Cover Letter.");
        } finally {
            if (stmt != null){
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource",exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource",exc);
            }
        }

        return result;
    }
    
    public void initializeListOfDocuments(String referenceId, String tnxId) throws GTPException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        int documentId;

        try {
            con = PoolBrokerService.getConnection();

            query.append("Select document_id from gtp_product_document_tnx")
                    .append(" where ref_id = ?")
                    .append("   and tnx_id = ?")
                    .append(" order by 1");

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, referenceId);
            stmt.setString(2, tnxId);

            rset =  stmt.executeQuery();

            while (rset.next()) {
                documentId = rset.getInt(1);

                Document tempDocument = new Document();
                tempDocument.retrieveDocumentFromProductTnx(referenceId, tnxId, documentId);

                listOfDocuments.add(tempDocument);
            }
            rset.close();
        }catch(Exception e){
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }
            throw new GTPException(null, "InitializeListOfDocuments -" + query.toString(), e);
        }finally{
            if (stmt != null){
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource",exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource",exc);
            }
        }
    }
    /**
     * Retrieve File and all items from Transaction
     * @param referenceId the reference Id
     * @param tnxId the transaction Id
     * @throws GTPException
     */
    public void retrieveFileFromTnx(String referenceId, String tnxId) throws GTPException{


        exportCollection.retrieveFromTnx(referenceId, tnxId);

        remitting_bank.retrieveBankFromProductTnx(referenceId, tnxId, "06");
        collecting_bank.retrieveBankFromProductTnx(referenceId, tnxId, "07");
        presenting_bank.retrieveBankFromProductTnx(referenceId, tnxId, "08");
        correspondent_bank.retrieveBankFromProductTnx(referenceId, tnxId, "13");

        narrative_description_goods.retrieveNarrativeFromTnx(referenceId, tnxId, "01");
        narrative_additional_instructions.retrieveNarrativeFromTnx(referenceId, tnxId, "03");
        bo_comment.retrieveNarrativeFromTnx(referenceId, tnxId, "11");
        free_format_text.retrieveNarrativeFromTnx(referenceId, tnxId, "12");

        initializeListOfDocuments(referenceId, tnxId);

        super.retrieveFileFromTnx(referenceId, tnxId);
    }

    public void save() throws GTPException {
        TransactionIdField tnxId = exportCollection.getTnx_id();

        setTnx_id(tnxId);
        remitting_bank.setTnx_id(tnxId);
        collecting_bank.setTnx_id(tnxId);
        presenting_bank.setTnx_id(tnxId);
        correspondent_bank.setTnx_id(tnxId);

        narrative_description_goods.setTnx_id(tnxId);
        narrative_additional_instructions.setTnx_id(tnxId);
        bo_comment.setTnx_id(tnxId);
        free_format_text.setTnx_id(tnxId);

        exportCollection.saveIntoDB();


        remitting_bank.saveIntoDB();
        collecting_bank.saveIntoDB();
        presenting_bank.saveIntoDB();
        correspondent_bank.saveIntoDB();

        narrative_description_goods.saveIntoDB();
        narrative_additional_instructions.saveIntoDB();
        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();

        deleteDocuments();
        Iterator ite = getListOfDocuments().iterator();
        while (ite.hasNext()) {
            Document tmpDocument = (Document)ite.next();
            tmpDocument.setTnx_id(tnxId);
            tmpDocument.saveIntoDB();
        }
        
    }

    public void setBo_comment(CounterpartyNarrative bo_comment) {
        this.bo_comment = bo_comment;
    }

    public void setBo_comment(Narrative narrative) {
        try {
            setBo_comment(new CounterpartyNarrative(narrative));
        } catch (Exception e) {
            throw new IllegalStateException("unable to set counterparty narrative text.", e);
        }
    }

    public void setCollecting_bank(CounterpartyBank collecting_bank) {
        this.collecting_bank = collecting_bank;
    }

    public void setCorrespondent_bank(CounterpartyBank correspondent_bank) {
        this.correspondent_bank = correspondent_bank;
    }

    public void setExportCollection(CounterpartyExportCollection exportCollection) {
        this.exportCollection = exportCollection;
    }

    public void setFree_format_text(CounterpartyNarrative free_format_text) {
        this.free_format_text = free_format_text;
    }

    public void setFree_format_text(Narrative narrative) {
        try {
            setFree_format_text(new CounterpartyNarrative(narrative));
        } catch (Exception e) {
            throw new IllegalStateException("unable to set counterparty narrative text.", e);
        }
    }

    public void setListOfDocuments(ArrayList newListOfDocuments) {
        listOfDocuments = newListOfDocuments;
    }

    public void setMain_bank(Bank bank) {
        try{
            remitting_bank = new CounterpartyBank(bank);
        }catch (GTPException e) {
            throw new IllegalStateException("unable to set counterparty bank.", e);
        }
    }

    public void setNarrative_additional_instructions(CounterpartyNarrative narrative_additional_instructions) {
        this.narrative_additional_instructions = narrative_additional_instructions;
    }

    public void setNarrative_description_goods(CounterpartyNarrative narrative_description_goods) {
        this.narrative_description_goods = narrative_description_goods;
    }

    public void setPresenting_bank(CounterpartyBank presenting_bank) {
        this.presenting_bank = presenting_bank;
    }

    public void setRemitting_bank(CounterpartyBank remitting_bank) {
        this.remitting_bank = remitting_bank;
    }

    public void setTransactionProduct(TransactionProduct transactionProduct) {
        setExportCollection((CounterpartyExportCollection)transactionProduct);
    }

    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<ec_tnx_record>");

        xmlString.append(exportCollection.toXML(language));
    
        xmlString.append("<remitting_bank>").append(remitting_bank.toXML(language)).append("</remitting_bank>");
        xmlString.append("<collecting_bank>").append(collecting_bank.toXML(language)).append("</collecting_bank>");
        xmlString.append("<presenting_bank>").append(presenting_bank.toXML(language)).append("</presenting_bank>");
        xmlString.append("<correspondent_bank>").append(correspondent_bank.toXML(language)).append("</correspondent_bank>");

        xmlString.append("<narrative_description_goods>").append(narrative_description_goods.toXML(language)).append("</narrative_description_goods>");
        xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
        xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
        xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");

        xmlString.append("<documents>");
        Iterator iDocument = listOfDocuments.iterator();
        while(iDocument.hasNext()){
            Document tempDocument = (Document)iDocument.next();
            xmlString.append("<document>").append(tempDocument.toXML(language)).append("</document>");
        }
        xmlString.append("</documents>");

        xmlString.append(super.toXML(language));
        xmlString.append("</ec_tnx_record>");
        return xmlString.toString();
    }

    /**
     * Delete all the documents of this transaction
     * @throws GTPException
     */
    private void deleteDocuments() throws GTPException{
        Connection con = null;
        PreparedStatement stmt = null;

        StringBuilder mdlStatement = null;

        try {
            con = PoolBrokerService.getConnection();

            mdlStatement = new StringBuilder();
            mdlStatement.append("delete from ").append("GTP_PRODUCT_DOCUMENT_TNX").append(" where ");
            mdlStatement.append("REF_ID").append(" = ? and ");
            mdlStatement.append("TNX_ID").append(" = ?");

            stmt = con.prepareStatement(mdlStatement.toString());
            stmt.setString(1, String.valueOf(getRef_id()));
            stmt.setString(2, String.valueOf(getTnx_id()));

            stmt.executeUpdate();

        } catch(Exception e) {
            if (mdlStatement == null){
                mdlStatement = new StringBuilder("No Statement");
            }
            throw new GTPException("deleteDocuments - " + mdlStatement.toString(), e);
        } finally {
            if (stmt != null){
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource",exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource",exc);
            }
        }
    }

}
