package com.oblatro.portal.collaboration.product.li;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Letter of indemnity file model class.
 */
public class CounterpartyLetterofIndemnityFile extends TransactionProductFile {
   /** product object. */
   private CounterpartyLetterOfIndemnity letterOfIndemnity = new CounterpartyLetterOfIndemnity();

   /** issuing bank. */
   private CounterpartyBank issuing_bank = new CounterpartyBank();

   /** counterparty narratives. */
   private CounterpartyNarrative narrative_goods = new CounterpartyNarrative();
   private CounterpartyNarrative bo_comment = new CounterpartyNarrative();
   private CounterpartyNarrative free_format_text = new CounterpartyNarrative();

   /**
    * counterparty letter of indemnity file empty constructor builds a new
    * counterparty letter of indemnity file.
    */
   public CounterpartyLetterofIndemnityFile() {
      // Only this constructor sets the product code; the copy constructor gets its values from
      // completeWith.
      getProduct_code().setValue("LI");
   }

   /**
    * Counterparty file constructor. Fills in counterparty file data with
    * values from letterofIndemnityFile.
    * 
    * @param letterOfIndemnityFile File containing data.
    */
   public CounterpartyLetterofIndemnityFile(
         LetterOfIndemnityFile letterOfIndemnityFile) throws GTPException {
      // Fields start as new empty beans and are then filled from the given file, which must not be
      // null.
      completeWith(letterOfIndemnityFile);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void accept(FileVisitor visitor) {
      visitor.visit(this);
   }

   /**
    * Complete counterparty file with data from a file.
    * 
    * @param letterOfIndemnityFile File containing data.
    */
   public void completeWith(LetterOfIndemnityFile letterOfIndemnityFile)
         throws GTPException {
      // Copies the product, issuing bank and the three narratives; each target bean must be
      // non-null at this point.
      getProduct().completeWith(letterOfIndemnityFile.getProduct());
      this.issuing_bank.completeWith(letterOfIndemnityFile.getIssuing_bank());

      // narratives
      this.narrative_goods.completeWith(letterOfIndemnityFile
            .getNarrative_goods());
      this.bo_comment.completeWith(letterOfIndemnityFile.getBo_comment());
      this.free_format_text.completeWith(letterOfIndemnityFile
            .getFree_format_text());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void delete() throws GTPException {
      // counter-party beans
      this.letterOfIndemnity.deletePrevious();
      // Counterparty beans are removed before the parent delete runs, so parent data is still
      // there while they go.
      this.issuing_bank.deletePrevious();

      this.narrative_goods.deletePrevious();
      this.bo_comment.deletePrevious();
      this.free_format_text.deletePrevious();

      // Parent delete runs last, after all counterparty rows are gone.
      super.delete();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void fillFileWith(Map bulkObjects) throws GTPException {
      // Adds nothing to the parent behaviour.
      super.fillFileWith(bulkObjects);
   }

   /**
    * @return the bo_comment
    */
   @Override
   public Narrative getBo_comment() {
      return this.bo_comment;
   }

   /**
    * @return the free_format_text
    */
   @Override
   public Narrative getFree_format_text() {
      return this.free_format_text;
   }

   /**
    * @return the description of goods
    */
   public CounterpartyNarrative getGoods_desc() {
      return this.narrative_goods;
   }

   /**
    * @return the issuing_bank
    */
   public CounterpartyBank getIssuing_bank() {
      return this.issuing_bank;
   }

   /**
    * @return the letterOfIndemnity
    */
   public CounterpartyLetterOfIndemnity getLetterOfIndemnity() {
      return this.letterOfIndemnity;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Bank getMain_bank() {
      // The issuing bank is the main bank; its role code "01" matches the one used when it is
      // retrieved.
      return getIssuing_bank();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getMain_bank_role_code() {
      // Same role code as the issuing bank lookup in retrieveFileFromTnx.
      return "01";
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public TransactionProduct getTransactionProduct() {
      return getLetterOfIndemnity();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void retrieveFileFromTnx(String refId, String tnxId)
         throws GTPException {
      // Retrieve letterOfIndemnity
      this.letterOfIndemnity.retrieveFromTnx(refId, tnxId);

      // init new bank
      Bank _bank;

      // Retrieve banks
      _bank = new Bank();
      _bank.retrieveBankFromProductTnx(refId, tnxId, "01");
      // Issuing bank is loaded under role "01", the value getMain_bank_role_code returns.
      this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");

      // Goods description attached in Counterparty file
      this.narrative_goods.retrieveNarrativeFromTnx(refId, tnxId, "14");

      // Back Office Remarks
      this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");

      // Free format text
      this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");

      // Retrieve remaining objects
      super.retrieveFileFromTnx(refId, tnxId);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void save() throws GTPException {
      // New ids
      TransactionIdField tnxId = getTnx_id();

      // Set to counterparty beans
      this.letterOfIndemnity.setTnx_id(tnxId);
      // Every counterparty bean gets the file's transaction id before saving, so all rows point to
      // the same transaction.
      this.issuing_bank.setTnx_id(tnxId);
      this.narrative_goods.setTnx_id(tnxId);
      this.bo_comment.setTnx_id(tnxId);
      this.free_format_text.setTnx_id(tnxId);

      // Save counterparty beans
      this.letterOfIndemnity.saveIntoDB();
      // The product is saved first, then the bank and the narratives.
      this.issuing_bank.saveIntoDB();

      this.narrative_goods.saveIntoDB();
      this.bo_comment.saveIntoDB();
      this.free_format_text.saveIntoDB();
   }

   /**
    * @param boComment the boComment to set
    */
   public void setBo_comment(final CounterpartyNarrative boComment) {
      // Stores the given reference; no copy is made.
      this.bo_comment = boComment;
   }

   /**
    * @param narrative the boComment to set
    */
   @Override
   public void setBo_comment(Narrative narrative) {
      try {
         // A plain Narrative is wrapped in a counterparty copy. If the copy fails, bo_comment
         // keeps its previous value and an unchecked exception is thrown.
         setBo_comment(new CounterpartyNarrative(narrative));
      } catch (Exception exception) {
         throw new IllegalStateException("unable to set counterparty narrative text.",
               exception);
      }
   }

   /**
    * @param freeFormatText the freeFormatText to set
    */
   public void setFree_format_text(final CounterpartyNarrative freeFormatText) {
      this.free_format_text = freeFormatText;
   }

   /**
    * @param narrative the freeFormatText to set
    */
   @Override
   public void setFree_format_text(Narrative narrative) {
      try {
         // As for bo_comment: on failure the previous free format text stays and an unchecked
         // exception is thrown.
         setFree_format_text(new CounterpartyNarrative(narrative));
      } catch (Exception exception) {
         throw new IllegalStateException("unable to set counterparty narrative text.",
               exception);
      }
   }

   /**
    * @param goods the description of goods to set
    */
   public void setGoods_desc(final CounterpartyNarrative goods) {
      this.narrative_goods = goods;
   }

   /**
    * @param issuingBank the issuing_bank to set
    */
   public void setIssuing_bank(final CounterpartyBank issuingBank) {
      this.issuing_bank = issuingBank;
   }

   /**
    * @param letterOfIndemnity the letterOfIndemnity to set
    */
   public void setLetterOfIndemnity(
         CounterpartyLetterOfIndemnity letterOfIndemnity) {
      this.letterOfIndemnity = letterOfIndemnity;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setMain_bank(Bank bank) {
      try {
         // If the copy fails the issuing bank keeps its previous value and an unchecked
         // exception is thrown.
         this.issuing_bank = new CounterpartyBank(bank);
      } catch (GTPException gtpException) {
         throw new IllegalStateException("unable to set counterparty bank.",
               gtpException);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setTransactionProduct(TransactionProduct transactionProduct) {
      // The product must be a CounterpartyLetterOfIndemnity, otherwise the cast throws
      // ClassCastException.
      setLetterOfIndemnity((CounterpartyLetterOfIndemnity) transactionProduct);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toXML(String language) {
      StringBuilder xmlString = new StringBuilder();

      xmlString
            .append("<?xml version=\"1.0\"?>") //$NON-NLS-1$
            .append("<li_tnx_record>"); //$NON-NLS-1$

      // Product fields come first under the root, then banks and narratives, then the parent XML,
      // and the root is closed last.
      xmlString.append(this.letterOfIndemnity.toXML(language));

      // bank and narratives
      xmlString.append("<issuing_bank>") //$NON-NLS-1$
            .append(this.issuing_bank.toXML(language))
            .append("</issuing_bank>") //$NON-NLS-1$
            .append("<goods_desc>") //$NON-NLS-1$
            .append(this.narrative_goods.toXML(language))
            .append("</goods_desc>") //$NON-NLS-1$
            .append("<bo_comment>") //$NON-NLS-1$
            .append(this.bo_comment.toXML(language))
            .append("</bo_comment>") //$NON-NLS-1$
            .append("<free_format_text>") //$NON-NLS-1$
            .append(this.free_format_text.toXML(language))
            .append("</free_format_text>"); //$NON-NLS-1$

      // parent XML
      xmlString.append(super.toXML(language));

      xmlString.append("</li_tnx_record>"); //$NON-NLS-1$

      return xmlString.toString();
   }
}
