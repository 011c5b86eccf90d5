/*
 * Groups one MasterTransferOrder with an issuing bank, an account-with bank, a pay-through bank,
 * an additional-instructions narrative and a list of counterparties, plus the charges and cross
 * references inherited from MasterProductFile. A file is either copied from a TransferOrderFile
 * through the constructor or loaded by reference id through retrieveFileFromExisting. It is then
 * written by save, removed by delete, or serialized by toXML under a to_tnx_record root. The main
 * bank is the issuing bank, whose role code "01" is also the code used to load it. Stored
 * counterparties are read and deleted directly against the counterparty table through pooled
 * connections.
 */
package com.oblatro.portal.cash.product.to.common;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MasterTransferOrderFile extends MasterProductFile
{

    /**
     * Each component starts as an empty object, so save, delete and toXML on a freshly built file
     * call into real objects rather than null.
     */
    private MasterTransferOrder         transferOrder             = new MasterTransferOrder();
    private MasterBank                  issuing_bank              = new MasterBank();
    private MasterBank                  account_with_bank         = new MasterBank();
    private MasterBank                  pay_through_bank          = new MasterBank();
    private MasterNarrative             narrative_additional_instructions   = new MasterNarrative();
    /**
     * This is a raw list; delete, save and toXML cast each element to MasterCounterparty, so any
     * other element type there throws ClassCastException.
     */
    private List                        listOfCounterparties      = new ArrayList();

    public MasterTransferOrderFile() {
        super();
        // default products code
        getProduct_code().setValue("TO");
    }

    public MasterTransferOrderFile(TransferOrderFile tnxFile) throws GTPException
    {
        this();
        // The MasterTransferOrder constructor accepts a null fund transfer and then leaves the
        // order empty.
        setFundTransfer(new MasterTransferOrder(tnxFile.getFundTransfer()));
        setIssuing_bank(new MasterBank(tnxFile.getIssuing_Bank()));
        setAccount_with_bank(new MasterBank(tnxFile.getAccount_with_bank()));
        setPay_through_bank(new MasterBank(tnxFile.getPay_through_bank()));
        setNarrative_additional_instructions(
                    new MasterNarrative(tnxFile.getNarrative_additional_instructions()));

        Counterparty              counterparty;
        // Counterparties go into this file's own list, while charges and cross references below go
        // into the inherited lists reached through getListOfCharges and getCrossReferences.
        for (Iterator ite = tnxFile.getListOfCounterparties().iterator();
                    ite.hasNext();)
        {
            counterparty = (Counterparty )ite.next();
            listOfCounterparties.add(
                        new MasterCounterparty(counterparty));
        }

        Charge                    charge;
        for (Iterator ite = tnxFile.getListOfCharges().iterator(); ite.hasNext();)
        {
            charge = (Charge )ite.next();
            getListOfCharges().add(
                        new MasterCharge(charge));
        }

        CrossReference            crossReference;
        MasterCrossReference      master;
        for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();)
        {
            crossReference = (CrossReference )ite.next();
            master = new MasterCrossReference(crossReference);
            getCrossReferences().add(master);
        }
    }

    @Override
    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void delete() throws GTPException {
        // Each component deletes its own stored copy, with the order first and the banks and
        // narrative after it.
        transferOrder.deletePrevious();

        issuing_bank.deletePrevious();
        account_with_bank.deletePrevious();
        pay_through_bank.deletePrevious();
        narrative_additional_instructions.deletePrevious();

        MasterCounterparty tmpCounterparty;
        // Counterparties are removed one by one through their own deletePrevious, not through
        // deleteCounterparties.
        for (Iterator ite = listOfCounterparties.iterator(); ite.hasNext();)
        {
            tmpCounterparty = (MasterCounterparty )ite.next();
            tmpCounterparty
            .deletePrevious();
        }

        deletePreviousCharges();
        deletePreviousCrossReferences();
    }

    /**
     * @return the account_with_bank
     */
    public MasterBank getAccount_with_bank()
    {
        return account_with_bank;
    }

    /**
     * @return the fundTransfer
     */
    public MasterTransferOrder getFundTransfer()
    {
        return transferOrder;
    }

    /**
     * @return the issuing_bank
     */
    public MasterBank getIssuing_bank()
    {
        return issuing_bank;
    }

    public List getListOfCounterparties()
    {
        return listOfCounterparties;
    }

    @Override
    public MasterBank getMain_bank() {
        return getIssuing_bank();
    }

    @Override
    public String getMain_bank_role_code() {
        // This is the same role code that retrieveFileFromExisting passes when it loads
        // issuing_bank.
        return "01";
    }

    /**
     * @return the narrative_additional_instructions
     */
    public MasterNarrative getNarrative_additional_instructions() {
        return narrative_additional_instructions;
    }

    /**
     * @return the pay_through_bank
     */
    public MasterBank getPay_through_bank() {
        return pay_through_bank;
    }

    @Override
    public Product getProduct()
    {
        return getFundTransfer();
    }

    /**
     * Complete the list of counterparties of this transfer order
     * @throws GTPException
     */
    public void initializeListOfCounterparties(final String referenceId) throws GTPException
    {
        Connection con                    = null;
        PreparedStatement  stmt           = null;
        ResultSet  rset                   = null;
        StringBuilder  query              = new StringBuilder();
        try                  
        {
            // The connection is obtained before the query is built, so if this line fails the
            // query is still empty and the error text becomes "No Statement".
            con = PoolBrokerService.getConnection();

            int       counterpartyId;
            query.append("Select counterparty_id "); 
            query.append(" from ").append("GTP_PRODUCT_COUNTERPARTY");
            query.append(" where ref_id= ?");
            // Ordering by the first column sorts rows by counterparty_id, ascending, and that is
            // the order they take in the list.
            query.append(" order by 1");
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, referenceId);
            rset = stmt.executeQuery();

            MasterCounterparty tempCounterparty;
            // Rows are appended without clearing the list: no rows leaves it as it was, and a
            // second call for the same reference adds every counterparty again.
            while (rset.next())
            {
                counterpartyId = rset.getInt(1);
                tempCounterparty = new MasterCounterparty();
                // Each row triggers one more lookup by reference and counterparty id to fill the
                // counterparty.
                tempCounterparty.retrieveCounterpartyFromProduct(referenceId, counterpartyId);
                listOfCounterparties.add(tempCounterparty);
            }
        }
        catch (Exception e)
        {
            if (query.length() == 0)
            {
                query = new StringBuilder("No Statement");
            }
            throw new GTPException(null,
                        new StringBuilder("InitializeListOfCounterparties -").append(query.toString()).toString(),
                        e);
        }
        finally
        {
            // Runs on success and on failure, so the connection, statement and result set are
            // released either way.
            Utils.closeResources(con, stmt, rset);
        }
    }

    @Override
    public void retrieveFileFromExisting(final String refId) throws GTPException {
        // This must come first, because the lines below read the reference id from transferOrder
        // after it is loaded.
        transferOrder.retrieveFromMaster(refId);

        // Each bank slot is loaded with its own role code, and the narrative with its own code;
        // getMain_bank_role_code matches the first of them.
        issuing_bank.retrieveBankFromProduct(refId, "01");
        account_with_bank.retrieveBankFromProduct(refId, "11");
        pay_through_bank.retrieveBankFromProduct(refId, "12");
        narrative_additional_instructions.retrieveNarrativeFromExisting(refId, "03");

        // Uses the loaded order's reference value rather than the refId argument passed in.
        initializeListOfCounterparties(transferOrder.getRef_id().getValue());

        retrieveListOfCharges(transferOrder.getRef_id().getValue());
        // Cross references are keyed by the file's own reference id and product code, not by
        // transferOrder's.
        getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(),
                    getProduct_code().getValue()));
    }

    @Override
    public void save() throws GTPException {

        // The order is written first, then the banks and narrative, then the lists.
        transferOrder.saveIntoDB();

        issuing_bank.saveIntoDB();
        account_with_bank.saveIntoDB();
        pay_through_bank.saveIntoDB();
        narrative_additional_instructions.saveIntoDB();

        // All stored counterparties for this reference are removed before the current list is
        // inserted, so the store ends up matching the list; an empty list leaves none stored.
        deleteCounterparties();
        MasterCounterparty tmpCounterparty;
        for (Iterator ite = listOfCounterparties.iterator(); ite.hasNext();)
        {
            tmpCounterparty = (MasterCounterparty )ite.next();
            tmpCounterparty.saveIntoDB();
        }

        // Charges follow the same pattern: previous rows are deleted, then the current list is
        // written.
        deletePreviousCharges();
        MasterCharge tmpCharge;
        for (Iterator ite = getListOfCharges().iterator(); ite.hasNext();)
        {
            tmpCharge = (MasterCharge )ite.next();
            tmpCharge.saveIntoDB();
        }

        // Cross references are written here with no delete step before them.
        MasterCrossReference tmpXrefs;
        for (Iterator ite = getCrossReferences().iterator(); ite.hasNext();)
        {
            tmpXrefs = (MasterCrossReference )ite.next();
            tmpXrefs.saveIntoDB();
        }
    }

    /**
     * @param account_with_bank
     *            the account_with_bank to set
     */
    public void setAccount_with_bank(MasterBank account_with_bank)
    {
        this.account_with_bank = account_with_bank;
    }

    /**
     * @param fundTransfer
     *            the fundTransfer to set
     */
    public void setFundTransfer(MasterTransferOrder fundTransfer)
    {
        this.transferOrder = fundTransfer;
    }

    /**
     * @param issuing_bank
     *            the issuing_bank to set
     */
    public void setIssuing_bank(MasterBank issuing_bank)
    {
        this.issuing_bank = issuing_bank;
    }

    /**
     * @param listOfCounterparties
     *            the listOfCounterparties to set
     */
    public void setListOfCounterparties(List listOfCounterparties)
    {
        this.listOfCounterparties = listOfCounterparties;
    }

    @Override
    public void setMain_bank(MasterBank mainBank) {
        setIssuing_bank(mainBank);
    }

    /**
     * @param narrative_additional_instructions the narrative_additional_instructions to set
     */
    public void setNarrative_additional_instructions(
            MasterNarrative narrative_additional_instructions) {
        this.narrative_additional_instructions = narrative_additional_instructions;
    }

    /**
     * @param pay_through_bank the pay_through_bank to set
     */
    public void setPay_through_bank(MasterBank pay_through_bank) {
        this.pay_through_bank = pay_through_bank;
    }

    @Override
    public void setProduct(Product product)
    {
        // Any product that is not a MasterTransferOrder throws ClassCastException here.
        setFundTransfer((MasterTransferOrder )product);
    }

    @Override
    public String toXML(final String language)
    {
        final StringBuilder xmlString         = new StringBuilder();
        MasterCounterparty tmpCounterparty;

        // The XML declaration comes before the to_tnx_record root, and the order's own XML is
        // placed directly inside that root.
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<").append("to_tnx_record").append(">");
        xmlString.append(transferOrder.toXML(language));

        xmlString.append("<").append("issuing_bank").append(">");
        xmlString.append(issuing_bank.toXML(language));
        xmlString.append("</").append("issuing_bank").append(">");

        xmlString.append("<").append("account_with_bank").append(">");
        xmlString.append(account_with_bank.toXML(language));
        xmlString.append("</").append("account_with_bank").append(">");

        xmlString.append("<").append("pay_through_bank").append(">");
        xmlString.append(pay_through_bank.toXML(language));
        xmlString.append("</").append("pay_through_bank").append(">");

        xmlString.append("<").append("narrative_additional_instructions").append(">");
        xmlString.append(narrative_additional_instructions.toXML(language));
        xmlString.append("</").append("narrative_additional_instructions").append(">");

        xmlString.append("<counterparties>");

        // Only counterparties that pass isValid are written; the counterparties element is emitted
        // even when none pass.
        for (Iterator ite = listOfCounterparties.iterator(); ite.hasNext();)
        {
            tmpCounterparty = (MasterCounterparty )ite.next();
            if ((tmpCounterparty).isValid())
            {
                xmlString.append("<counterparty>");
                xmlString.append(tmpCounterparty.toXML(language));
                xmlString.append("</counterparty>");
            }
        }
        xmlString.append("</counterparties>");

        // Charges, presentation fields and cross references follow the counterparties, and the
        // root element is closed last.
        xmlString.append(toXMLCharges(language));
        xmlString.append(getPresentationFields().toXML(language));
        xmlString.append(toXMLCrossReferences(language));
        xmlString.append("</").append("to_tnx_record").append(">");

        return xmlString.toString();
    }

    /**
     * Removes the stored counterparties of this file's reference.
     * @throws GTPException
     */
    private void deleteCounterparties() throws GTPException
    {
        Connection connection             = null;
        PreparedStatement  statement      = null;
        StringBuilder  query                  = null;
        try
        {
            // query stays null until this connection succeeds, so a failure here produces the "No
            // Statement" message below.
            connection = PoolBrokerService.getConnection();

            query = new StringBuilder();
            query.append("delete from ").append("GTP_PRODUCT_COUNTERPARTY");
            query.append(" where ").append("REF_ID").append(" = ?");


            statement = connection.prepareStatement(query.toString());
            // The file's reference is bound as a parameter, so every row with that REF_ID is
            // deleted.
            statement.setString(1, String.valueOf(this.getRef_id()));
            statement.executeUpdate();
        }
        catch(Exception e)
        {
            if (query == null) query = new StringBuilder("No Statement");
            throw new GTPException(
                        new StringBuilder("deleteCounterparties - ")
                                    .append(query.toString())
                                    .toString(),
                        e);
        }
        finally
        {
            // No result set is opened here, so only the connection and statement are closed.
            Utils.closeResources(connection, statement);
        }
    }
}

//Local Variables:
//mode: java
//c-basic-offset: 4
//End:
