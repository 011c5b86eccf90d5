package com.oblatro.portal.collaboration.product.bg;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * Counterparty copy of a guarantee file. It holds the guarantee plus four banks and four
 * narratives, which are loaded, saved and deleted together.
 */
public class CounterpartyBankerGuaranteeFile extends TransactionProductFile {

    private CounterpartyBankerGuarantee        bankerGuarantee                   = new CounterpartyBankerGuarantee();
    
    private CounterpartyBank                   recipient_bank                    = new CounterpartyBank();
    
    private CounterpartyBank                   issuing_bank                      = new CounterpartyBank();
    
    private CounterpartyBank                   confirming_bank                   = new CounterpartyBank();
    
    private CounterpartyBank                   advising_bank                     = new CounterpartyBank();

    private CounterpartyNarrative              narrative_additional_instructions = new CounterpartyNarrative();
    
    private CounterpartyNarrative              bo_comment                        = new CounterpartyNarrative();

    private CounterpartyNarrative              free_format_text       = new CounterpartyNarrative();
   
    private CounterpartyNarrative              amd_details       = new CounterpartyNarrative();
    
    public CounterpartyBankerGuaranteeFile()
    {
        // Only this constructor sets the product code. The copying constructor leaves it to
        // completeWith.
        this.getProduct_code().setValue("BG");
    }
    
    /**
     * Constructor of the class.
     * 
     * @param tnxFile the file to use as a base
     * @throws GTPException occurs when the copy did not go well
     */
    public CounterpartyBankerGuaranteeFile(BankerGuaranteeFile tnxFile) throws GTPException
    {
        completeWith(tnxFile);
    }
    
    /**
     * Visitor Accept.
     * 
     * @param visitor the visitor
     */
    @Override
    public void accept(final FileVisitor visitor)
    {
        visitor.visit(this);
    }
    
    public void completeWith(final BankerGuaranteeFile tnxFile) throws GTPException
    {
        // The banks and narratives are copied into the counterparty instances already held, so the
        // field objects themselves are kept.
        this.getProduct().completeWith(tnxFile.getProduct());
        // Banks
        this.recipient_bank.completeWith(tnxFile.getRecipient_bank());
        this.issuing_bank.completeWith(tnxFile.getIssuing_bank());
        this.confirming_bank.completeWith(tnxFile.getConfirming_bank());
        this.advising_bank.completeWith(tnxFile.getAdvising_bank());
        // Narratives
        
        this.narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
        this.bo_comment.completeWith(tnxFile.getBo_comment());
        
        this.free_format_text.completeWith(tnxFile.getFree_format_text());
    
        this.amd_details.completeWith(tnxFile.getAmd_details());
        
    }
  
    /**
     * delete remove everything from the database which is stored for this
     * file
     * 
     * @throws GTPException is any error occurs while removing
     */
    @Override
    public void delete() throws GTPException
    {
        // Every linked bank and narrative record is removed first. The inherited delete runs last.
        this.bankerGuarantee.deletePrevious();
        this.recipient_bank.deletePrevious();
        this.issuing_bank.deletePrevious();
        this.confirming_bank.deletePrevious();
        this.advising_bank.deletePrevious();
        this.narrative_additional_instructions.deletePrevious();
        this.bo_comment.deletePrevious();
        this.free_format_text.deletePrevious();
        this.amd_details.deletePrevious();
        super.delete();
    }
    
    /**
     * Fills the file with the provided objects.
     * 
     * @param bulkObjects The map with all the object composing this file
     * @throws GTPException an error was encoutered while trying to fill it
     */
    @Override
    public void fillFileWith(final Map bulkObjects) throws GTPException
    {
        super.fillFileWith(bulkObjects);
       
    }
    /**
     * @return the advising_bank
     */
    public CounterpartyBank getAdvising_bank() {
        return advising_bank;
    }

    public CounterpartyNarrative getAmd_details() {
        return amd_details;
    }

    /**
     * @return the bankerGuarantee
     */
    public CounterpartyBankerGuarantee getBankerGuarantee() {
        return bankerGuarantee;
    }

    /**
     * Get the bo_comment
     */
    @Override
    public Narrative getBo_comment()
    {
        return bo_comment;
    }

    /**
     * @return the confirming_bank
     */
    public CounterpartyBank getConfirming_bank() {
        return confirming_bank;
    }

    @Override
    public Narrative getFree_format_text() {
        return free_format_text;
    }

    /**
     * @return the issuing_bank
     */
    public CounterpartyBank getIssuing_bank() {
        return issuing_bank;
    }

    @Override
    public Bank getMain_bank()
{
        // The recipient bank acts as main bank. Its role code "09" is returned by
        // getMain_bank_role_code and is also used to load it in retrieveFileFromTnx.
        return recipient_bank;
}
    
    /**
     * Method getMain_bank_role_code.
     * @return String the recipient bank role code
     */
    @Override
    public String getMain_bank_role_code()
    {
        // Must stay equal to the code used to load recipient_bank in retrieveFileFromTnx.
        return "09";
    }
    /**
     * 
     * @return CounterpartyNarrative
     */
    public CounterpartyNarrative getNarrative_additional_instructions() {
        return narrative_additional_instructions;
    }

    /**
     * @return the recipient_bank
     */
    public CounterpartyBank getRecipient_bank() {
        return recipient_bank;
    }


    /**
     * Get the TransactionProduct
     */
    @Override
    public TransactionProduct getTransactionProduct()
    {
        return this.getBankerGuarantee();
    }
    /**
     * Retrieve the file from the Tnx table and it's linked tables (narratives
     * and banks) thanks to the provided keys.
     * 
     * @param ref_id_value the key reference from the master record
     * @param tnx_id_value the key transaction id from the master record
     * @throws GTPException if an error occurs during load operationss
     */
    @Override
    public void retrieveFileFromTnx(final String ref_id_value, final String tnx_id_value)
        throws GTPException
    {
        // Each bank is loaded by its role code: recipient "09", issuing "01", confirming "10",
        // advising "02". Changing a code loads a different row into that field.
        this.bankerGuarantee.retrieveFromTnx(ref_id_value, tnx_id_value);
        
        Bank tempBank = new Bank();
        // Recipient Bank, loaded into an unused temporary bank
        tempBank.retrieveBankFromProductTnx(ref_id_value, tnx_id_value, "09");
     
        // Recipient Bank
       this.recipient_bank.retrieveBankFromProductTnx(ref_id_value, tnx_id_value, "09");
       
       // Issuing Bank
       this.issuing_bank.retrieveBankFromProductTnx(ref_id_value, tnx_id_value, "01");
       
       //Confirming Bank
       this.confirming_bank.retrieveBankFromProductTnx(ref_id_value, tnx_id_value, "10");
       
       //Advising Bank
       this.advising_bank.retrieveBankFromProductTnx(ref_id_value, tnx_id_value, "02");
       
  // Narratives are loaded by type code: additional instructions "03", bo_comment "11", free format
  // text "12", amendment details "13".
  this.narrative_additional_instructions.retrieveNarrativeFromTnx(
                ref_id_value,
                tnx_id_value,
                "03");
        
   this.bo_comment.retrieveNarrativeFromTnx(ref_id_value, tnx_id_value,
                "11");

        this.free_format_text.retrieveNarrativeFromTnx(ref_id_value, tnx_id_value,
                "12");

       this.amd_details.retrieveNarrativeFromTnx(ref_id_value, tnx_id_value,
                "13");
        
        // The inherited retrieve runs only after the guarantee, banks and narratives are loaded.
        super.retrieveFileFromTnx(ref_id_value, tnx_id_value);
    }
    
    /**
     * Saves the master records into the database
     * 
     * @throws GTPException if an error occurs (invalid property detected ...)
     */
    @Override
    public void save() throws GTPException
    {
        // Every bank and narrative takes the file's transaction id before anything is saved, so
        // all linked rows are stored under the same transaction. The guarantee itself is not given
        // the id here.
        final TransactionIdField tnxId = this.getTnx_id();
        
        this.recipient_bank.setTnx_id(tnxId);
        this.issuing_bank.setTnx_id(tnxId);
        this.confirming_bank.setTnx_id(tnxId);
        this.advising_bank.setTnx_id(tnxId);
       
        this.narrative_additional_instructions.setTnx_id(tnxId);
        this.bo_comment.setTnx_id(tnxId);
      
        this.free_format_text.setTnx_id(tnxId);

        this.amd_details.setTnx_id(tnxId);
        
        // Save the master records
        this.bankerGuarantee.saveIntoDB();
        // The guarantee is saved first, then the four banks, then the four narratives.
        this.recipient_bank.saveIntoDB();
        this.issuing_bank.saveIntoDB();
        this.confirming_bank.saveIntoDB();
        this.advising_bank.saveIntoDB();
      
        // Narratives
        this.narrative_additional_instructions.saveIntoDB();
        this.bo_comment.saveIntoDB();
        this.free_format_text.saveIntoDB();
        this.amd_details.saveIntoDB();
       
    }
    
    /**
     * @param advising_bank the advising_bank to set
     */
    public void setAdvising_bank(final CounterpartyBank advising_bank) {
        this.advising_bank = advising_bank;
    }

    public void setAmd_details(final CounterpartyNarrative amd_details) {
        this.amd_details = amd_details;
    }

    /**
     * @param bankerGuarantee the bankerGuarantee to set
     */
    public void setBankerGuarantee(final CounterpartyBankerGuarantee bankerGuarantee) {
        this.bankerGuarantee = bankerGuarantee;
    }
    
    /**
     * Set bo_comment
     */
    public void setBo_comment(final CounterpartyNarrative bo_comment)
    {
        this.bo_comment = bo_comment;
    }
    
    /**
     * Set the bo_comment using a narrative object changed to a
     * CounterpartyNarrative
     * 
     * @param narrative The Narrative that has to be changed
     */
    @Override
    public void setBo_comment(final Narrative narrative)
    {
        try
        {
            // The narrative is wrapped in a new CounterpartyNarrative, so the field keeps its
            // counterparty type rather than holding the passed instance.
            setBo_comment(new CounterpartyNarrative(narrative));
        }
        catch (final Exception e)
        {
            throw new IllegalStateException("unable to set counterparty narrative text.", e);
        }
    }
    /**
     * @param confirming_bank the confirming_bank to set
     */
    public void setConfirming_bank(final CounterpartyBank confirming_bank) {
        this.confirming_bank = confirming_bank;
    }
    
    public void setFree_format_text(final CounterpartyNarrative free_format_text) {
        this.free_format_text = free_format_text;
    }
    
    /**
     * Set the free_format_text using a narrative object changed to a
     * CounterpartyNarrative
     * 
     * @param narrative The Narrative that has to be changed
     */
    @Override
    public void setFree_format_text(final Narrative narrative)
    {
        try
        {
            // Same wrapping as setBo_comment, so free_format_text stays a CounterpartyNarrative.
            setFree_format_text(new CounterpartyNarrative(narrative));
        }
        catch (final Exception e)
        {
            throw new IllegalStateException("unable to set counterparty narrative text.", e);
        }
    }

    /**
     * @param issuing_bank the issuing_bank to set
     */
    public void setIssuing_bank(final CounterpartyBank issuing_bank) {
        this.issuing_bank = issuing_bank;
    }

    /**
     * Sets the <code>recipient_bank</code> attribute
     */
    @Override
    public void setMain_bank(Bank bank)
    {
       try
    {
        // The passed bank is copied into a new CounterpartyBank rather than stored directly.
        recipient_bank = new CounterpartyBank(bank);
    }
    catch (GTPException e)
    {
        throw new IllegalStateException("unable to set counterparty recipient bank.", e);
    }
    }
    
    /**
     * @param narrative_additional_instructions narrative to set narrative_additional_instructions
     */
    public void setNarrative_additional_instructions(final CounterpartyNarrative narrative_additional_instructions) {
        this.narrative_additional_instructions = narrative_additional_instructions;
    }

    /**
     * @param recipient_bank the recipient_bank to set
     */
    public void setRecipient_bank(final CounterpartyBank recipient_bank) {
        this.recipient_bank = recipient_bank;
    }

    @Override
    public void setTransactionProduct(final TransactionProduct transactionProduct)
    {
        // A product that is not a CounterpartyBankerGuarantee fails the cast with a
        // ClassCastException. A null is stored as it is.
        this.setBankerGuarantee((CounterpartyBankerGuarantee) transactionProduct);
    }
    
    /**
     * Method signProductFile.
     * @param data the request data
     * @param userInfoFromJsp the signing mode
     * @param lcTnxType the transaction type code
     * @return A GTPAuthorisation.
     * @throws GTPException when error occurs during signing
     */
    @Override
    public GTPAuthorisation signProductFile(final RunData data, final String userInfoFromJsp, String lcTnxType)
        throws GTPException
    {
        final GTPAuthorisation authorised = super.signProductFile(data, userInfoFromJsp, lcTnxType);
        
        if (authorised.isAuthorised())
        {
            // After a successful signing with issuing bank type "01", the issuing bank is
            // overwritten with the recipient bank's details.
            if ("01".equals(this.getBankerGuarantee()
                    .getIssuing_bank_type_code().getValue()))
            {
                this.getIssuing_bank().completeWith(this.getRecipient_bank());
            }
            
            // A fresh authorisation carrying only the flag is returned. No other details of the
            // inherited result are passed on.
            return new GTPAuthorisation(true);
        }
        else
        {
            return new GTPAuthorisation(false);
        }
    }

    @Override
    public String toXML(String language) {
        final StringBuilder xmlString = new StringBuilder();
        // Each bank and narrative is wrapped in an element named after its field. The inherited
        // XML is appended last inside the bg_tnx_record root.
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<bg_tnx_record>");
        
        xmlString.append(bankerGuarantee.toXML(language));
        
        xmlString.append("<recipient_bank>").append(recipient_bank.toXML(language)).append("</recipient_bank>");
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
        xmlString.append("<confirming_bank>").append(confirming_bank.toXML(language)).append("</confirming_bank>");
        xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
       
        // Narratives
        xmlString.append("<narrative_additional_instructions>").append(
        		narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
        xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
       
        xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
        xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
        
        xmlString.append(super.toXML(language));
        xmlString.append("</bg_tnx_record>");
        return xmlString.toString();
    }
    
}
