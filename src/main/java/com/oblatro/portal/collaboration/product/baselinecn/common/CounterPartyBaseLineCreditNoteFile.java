/*
 * Keeps a counterparty credit note together with its issuing bank, its back-office and return
 * narratives and its invoices, and moves that group between XML, the database and a credit note
 * file. The no-argument constructor gets the credit note from the subclass factory. The XML
 * constructor then parses the document with the subclass stylesheet, fills the fields and loads
 * the validation steps. retrieveFileFromTnx loads every part by ref_id and tnx_id, taking the
 * invoice keys from GTP_PRODUCT_CN_INV_TNX. save writes the superclass file first and copies its
 * keys onto each part, then writes the credit note, replaces the stored invoices, and finally
 * writes the bank and narratives.
 */
package com.oblatro.portal.collaboration.product.baselinecn.common;

import com.oblatro.portal.collaboration.product.baselinecn.util.CounterPartyCreditNoteInvoice;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the credit note instance and the stylesheet used to parse incoming XML.
 */
public abstract class CounterPartyBaseLineCreditNoteFile extends TransactionProductFile
{
   /**
    * This object is also the file's transaction product, so getTransactionProduct and
    * setTransactionProduct read and replace this same field.
    */
   private CounterPartyBaseLineCreditNote baselineCreditNote ;

   /**
    * The list of invoices of the credit note
    */
   private List<CounterPartyCreditNoteInvoice> listOfInvoices = new ArrayList<CounterPartyCreditNoteInvoice>();

   /**
    * This bank also serves as the main bank: getMain_bank returns it, and both setMain_bank and
    * setIssuing_bank replace it. It is retrieved with role code "01".
    */
   private Bank issuing_bank = new Bank();

   /**
    * The field is final and setBo_comment does nothing, so only its content changes, through
    * completeWith or through retrieval as narrative type "11".
    */
   private final Narrative bo_comment = new Narrative();

   /**
    * Return comments are retrieved as narrative type "20" and, unlike the back-office comment, can
    * be replaced through the setter.
    */
   private Narrative return_comments = new Narrative();



   /**
    * Baseline unit instantiation
    */
   public CounterPartyBaseLineCreditNoteFile()
   {
      super();
      // Java runs this subclass override before the subclass's own field initializers, so
      // getNewBaseLineInstance must not rely on them.
      setBaseLineCreditNote(getNewBaseLineInstance());
   }

   /**
    * creates a new baseLine instance
    * @return the new baseline credit note
    */
   public abstract CounterPartyBaseLineCreditNote getNewBaseLineInstance();

   /**
    * Looks up the GTP_PRODUCT_PO ref_id that matches the issuer reference and company. It returns
    * null when no row matches, and the last row read when several match.
    */
   public static String fetchInvoiceRefId(String inRef, Integer companyId) throws GTPException
   {
      String inRefId = null;
      Connection con = null;
      PreparedStatement pstmt = null;

      try
      {
         PoolBrokerService.getDBAdapter();
         con = PoolBrokerService.getConnection();

         final StringBuilder query = new StringBuilder();
         query.append("select ref_id from ").append("GTP_PRODUCT_PO").append(" where ");
         query.append("issuer_ref_id = ? and company_id = ?");

         pstmt = con.prepareStatement(query.toString());

         pstmt.setString(1, inRef);
         pstmt.setInt(2, companyId);

         final ResultSet rset = pstmt.executeQuery();
         // Each row overwrites the previous value; only the final one is returned.
         while (rset.next()) {
            inRefId = rset.getString("ref_id");
        }
         return inRefId;
      }
      catch (final Exception e)
     {
        // Any failure is wrapped here, including a NullPointerException when a null companyId is
        // unboxed by setInt.
        throw new GTPException(null, "E10003 - SQL Error while fetching ref_id:", e);
     }
      finally
      {
         // Close failures are only logged, so they cannot replace the returned value or the
         // exception already being thrown.
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (final Exception exc)
            {
               GTPException.log("Error in closing resource", exc);
            }
         }

         try
         {
            // The connection is released even when closing the statement failed.
            PoolBrokerService.releaseConnection(con);
         }
         catch (final Exception exc)
         {
            GTPException.log("Error in closing resource", exc);
         }
      }
   }


   public CounterPartyBaseLineCreditNoteFile(String xmlString, String language) throws GTPException
   {
      // The credit note must exist before fillFileWith can copy parsed values into it.
      this();
      Map bulkObjects;
      try
      {
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
               getSaveStylesheet(), language);
      }
      catch (final IOException ioe)
      {
         // Failures from getSaveStylesheet or from parsing surface as GTPException.
         throw new GTPException(ioe);
      }
      fillFileWith(bulkObjects);
      // This step depends on ref_id and tnx_id, which fillFileWith has only just filled, so it
      // must come after it.
      retrieveListOfValidationSteps(getRef_id().getValue(),
            getTnx_id().getValue());
   }


   /**
    * Accept a visitor
    * @param visitor
    */
   @Override
   public void accept(FileVisitor visitor)
   {
      visitor.visit(this);
   }



   /**
    * Encrypts the sender reference of the product, if it is set.
    */
   @Override
   public void buildEncryptedApplicantReferenceIntoRequest() throws GTPException
   {
       // A null sender reference is left as it is; only a set value is replaced by its encrypted
       // form.
       if(getProduct().getSenderReference().getValue() != null){
           getProduct().getSenderReference().setValue(Crypto.encrypt(getProduct().getSenderReference().getValue()));
       }
   }

   /**
    * Completes this file with the content of the given credit note file.
    * @param tnxFile the credit note file to copy from
    */
   public void completeWith(BaseLineCreditNoteFile tnxFile) throws GTPException
   {
      // Invoices are appended to the current list, so entries already present stay. The source's
      // main bank fills the issuing bank.
      getBaselineCreditNote().completeWith(tnxFile.getProduct());

      for(CreditNoteInvoice invoice : tnxFile.getListOfInvoices())
    {
       CounterPartyCreditNoteInvoice cptyInvoice = new CounterPartyCreditNoteInvoice(invoice);
         getListOfInvoices().add(cptyInvoice);
    }
      getIssuing_bank().completeWith(tnxFile.getMain_bank());

      getBo_comment().completeWith(tnxFile.getBo_comment());
      getReturn_comments().completeWith(tnxFile.getReturn_comments());

   }

   /**
    * Deletes the credit note, its bank, narratives and invoices.
    */
   @Override
   public void delete() throws GTPException
   {

      // Each part removes its stored data before the superclass deletes the file record.
      this.baselineCreditNote.deletePrevious();
      this.issuing_bank.deletePrevious();
      this.bo_comment.deletePrevious();
      this.return_comments.deletePrevious();
      for (final Iterator itr = this.listOfInvoices.iterator(); itr.hasNext();) {
         final CreditNoteInvoice cnv = (CreditNoteInvoice)itr.next();
         cnv.deletePrevious();
      }

      super.delete();
   }


   /**
    * @return the baseline Credit Note
    */
   public CounterPartyBaseLineCreditNote getBaselineCreditNote()
   {
      return baselineCreditNote;
   }


   @Override
   public Narrative getBo_comment()
   {
      return bo_comment;
   }


   /**
    * Returns the list of reference, transaction and invoice ids
    * based on the Ref_Id and Tnx_Id.
    * @param refId is the current reference of the file.
    * @param tnxId is the current transaction id of the file.
    * @throws GTPException in case of exception
    */
   public List getInvoiceReferences(final String refId,final String tnxId) throws GTPException
   {

      // Builds one three-element list [REF_ID, TNX_ID, INVOICE_REF_ID] per stored invoice, sorted
      // on the invoice reference by "order by 3". It returns an empty list when nothing matches.
      // For example, stored invoices "INV2" and "INV1" come back as [[ref, tnx, "INV1"], [ref,
      // tnx, "INV2"]].
      final Profiler profiler = Profiler.inst();
      profiler.start(CreditNoteInvoice.class,
              "Credit Note Invoice getInvoiceReferences");

      ArrayList references = null;

      final ArrayList result = new ArrayList();


      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;

      final StringBuilder query = new StringBuilder();

      // Construct the select clause
      query.append("select ").append("REF_ID,")
        .append("TNX_ID, INVOICE_REF_ID")

        .append(" from ").append("GTP_PRODUCT_CN_INV_TNX")
        .append(" where REF_ID=? and TNX_ID = ?")
        .append(" order by 3");

        try
        {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, refId);
            stmt.setString(2, tnxId);

            rset = stmt.executeQuery();
            while (rset.next())
            {
                // A new list is created for each row, so the entries added to result do not share
                // state.
                references = new ArrayList();
                references.add(rset.getString(1));
                references.add(rset.getString(2));
                references.add(rset.getString(3));
                result.add(references);

            }
            profiler.stop(CounterPartyBaseLineCreditNoteFile.class,
            "Credit Note Invoice getInvoiceReferences");
            profiler.print(CounterPartyBaseLineCreditNoteFile.class,
            "Credit Note Invoice getInvoiceReferences","retrieve ref_id=" + refId);
            profiler.release(CounterPartyBaseLineCreditNoteFile.class,
            "Credit Note Invoice getInvoiceReferences");
            return result;
        }
        catch (final Exception e)
        {
            profiler.stop(CounterPartyBaseLineCreditNoteFile.class,
            "Credit Note Invoice getInvoiceReferences");
            profiler.print(CounterPartyBaseLineCreditNoteFile.class,
            "Credit Note Invoice getInvoiceReferences","not retrieved ");
            profiler.release(CounterPartyBaseLineCreditNoteFile.class,
            "Credit Note Invoice getInvoiceReferences");
            // The message includes the SQL text, which helps tell this query apart in logs.
            throw new GTPException(null,"Credit Note Invoice getInvoiceReferences - " + query, e);
        }
        finally
        {
            // Each close failure is logged and the next resource is still closed.
            com.oblatro.portal.common.tools.Utils.closeResources(con, stmt, rset);
     }
   }


   public DateField getIss_date()
   {
      // The issue date lives on the credit note; the file holds no copy of it.
      return getBaselineCreditNote().getIss_date();
   }

   public Bank getIssuing_bank()
   {
      return issuing_bank;
   }

   /**
    * @return the listOfInvoices
    */
   public List<CounterPartyCreditNoteInvoice> getListOfInvoices()
   {
      return listOfInvoices;
   }


   @Override
   public Bank getMain_bank()
   {
      return getIssuing_bank();
   }

   @Override
   public String getMain_bank_role_code()
   {
      // This is the same fixed role code used to retrieve the issuing bank, so the main bank and
      // the issuing bank match.
      return "01";
   }


   @Override
   public Narrative getReturn_comments()
   {
      return return_comments;
   }


   /**
    * returns the stylesheet to apply when saving current file
    * into xml
    * @return the stylesheet
    */
   public abstract URL getSaveStylesheet() throws IOException;

   /**
    * Returns the product transaction
    * @return transaction product of file
    */
   @Override
   public TransactionProduct getTransactionProduct()
   {
      return getBaselineCreditNote();
   }
   /**
    * Retrieves the credit note, its bank, narratives and invoices
    * for the supplied ref_id and tnx_id from db.
    * @param refId
    * @param tnxId
    * @exception GTPException
    */
   @Override
   public void retrieveFileFromTnx(final String refId, final String tnxId)
      throws GTPException
   {

      // Parts are loaded in a fixed order: the credit note, the bank with role "01", the
      // narratives of types "11" and "20", then the invoices, and finally the superclass data.
      this.getBaselineCreditNote().retrieveFromTnx(refId, tnxId);
      this.getIssuing_bank().retrieveBankFromProductTnx(refId, tnxId, "01");
      this.getBo_comment().retrieveNarrativeFromTnx(refId, tnxId, "11");
      this.getReturn_comments().retrieveNarrativeFromTnx(refId, tnxId, "20");

      // Get Invoices
      CounterPartyCreditNoteInvoice cni = null;

      // Every key triple comes from getInvoiceReferences. Each matching invoice is loaded in full
      // and appended to the existing list.
      final List references = this.getInvoiceReferences(refId, tnxId);
      for(final Iterator itr = references.iterator(); itr.hasNext();)
      {
         final List ref = (List)itr.next();
         final String ref_id =  (String )ref.get(0);
         final String tnx_id =  (String )ref.get(1);
         final String inv_ref_id =  (String )ref.get(2);
         cni = new CounterPartyCreditNoteInvoice();
         cni.retrieveFromDB(ref_id, tnx_id, inv_ref_id);
         this.getListOfInvoices().add(cni);
      }

      // The superclass part of the file is retrieved last, after all of this class's parts.
      super.retrieveFileFromTnx(refId, tnxId);
   }

   @Override
   public void save() throws GTPException
   {
      // The superclass is saved first, and only afterwards are its ref_id, tnx_id, branch code and
      // company id read and copied onto the parts.
      super.save();
      final ReferenceIdField refId = getRef_id();
      final TransactionIdField tnxId = getTnx_id();
      final StringField brchCode = getBrch_code();
      final IdField companyId = getCompany_id();

      // The credit note receives only the transaction id from here.
      getBaselineCreditNote().setTnx_id(tnxId);

      this.getIssuing_bank().setTnx_id(tnxId);
      this.getIssuing_bank().setRef_id(refId);
      this.getIssuing_bank().setBrch_code(brchCode);
      this.getIssuing_bank().setCompany_id(companyId);

      // Credit note base attributes are saved
      getBaselineCreditNote().saveIntoDB();

      // We delete all invoices belonging to that credit note
      deleteInvoiceFromList(getRef_id().getValue(),getTnx_id().getValue());

      // Each invoice is saved.
       CounterPartyCreditNoteInvoice cnInv;
      // Stored invoices were deleted just before this loop, so an invoice removed from the list
      // does not stay in the database. Each invoice takes the credit note's tnx_id, which was set
      // to tnxId above, plus the ref and company ids but no branch code.
      for (final Iterator ite = getListOfInvoices().iterator() ;ite.hasNext();){
         cnInv = (CounterPartyCreditNoteInvoice) ite.next();
          cnInv.setTnx_id(getBaselineCreditNote().getTnx_id());
          cnInv.setRef_id(refId);
          cnInv.setCompany_id(companyId);
          cnInv.saveIntoDB();
      }


      // The bank received its keys before the invoices were written and is saved only now.
      this.getIssuing_bank().saveIntoDB();
      getBo_comment().setTnx_id(tnxId);
      getBo_comment().setRef_id(refId);
      getBo_comment().setBrch_code(brchCode);
      getBo_comment().setCompany_id(companyId);
      getBo_comment().saveIntoDB();

      getReturn_comments().setTnx_id(tnxId);
      getReturn_comments().setRef_id(refId);
      getReturn_comments().setBrch_code(brchCode);
      getReturn_comments().setCompany_id(companyId);
      getReturn_comments().saveIntoDB();
   }

   public void setBaseLineCreditNote(final CounterPartyBaseLineCreditNote baseline)
   {
      baselineCreditNote = baseline;
   }

   /**
    * The given narrative is ignored; the final bo_comment keeps the instance created with the
    * file.
    */
   @Override
   public void setBo_comment(final Narrative narrative)
   {

   }
   /**
    * The given narrative is ignored; this file keeps no free-format text.
    */
   @Override
   public void setFree_format_text(final Narrative narrative)
   {

   }
   public void setIssuing_bank(final Bank bank)
   {
      this.issuing_bank = bank;
   }

   /**
    * @param listOfInvoices the listOfInvoices to set
    */
   public void setListOfInvoices(final List<CounterPartyCreditNoteInvoice> listOfInvoices)
   {
      this.listOfInvoices = listOfInvoices;
   }

   @Override
   public void setMain_bank(final Bank mainBank)
   {
      // This has the same effect as setIssuing_bank, because the main bank is the issuing bank.
      this.issuing_bank = mainBank;

   }

   /**
    * @param return_comments
    */
   @Override
   public void setReturn_comments(final Narrative return_comments)
   {
      this.return_comments = return_comments;
   }

   /**
    * Sets the product transaction
    * @param transactionProduct product instance to set
    */
   @Override
   public void setTransactionProduct(final TransactionProduct transactionProduct)
   {
      // A product that is not a CounterPartyBaseLineCreditNote makes this cast throw
      // ClassCastException.
      setBaseLineCreditNote((CounterPartyBaseLineCreditNote )transactionProduct);
   }

   /**
    * This private method deletes the stored credit note invoices
    * for the particular Ref_Id And Tnx_Id.
    * @param refId is the current reference of the file.
    * @param tnxId is the current transaction id of the file.
    */

   private void deleteInvoiceFromList(final String refId, final String tnxId) throws GTPException
   {

      // For each invoice key stored under refId and tnxId, this loads a plain CreditNoteInvoice
      // and removes its stored data. It runs inside save, before the current list is written.
      final Profiler profiler = Profiler.inst();
      profiler.start(CounterPartyBaseLineCreditNoteFile.class,
              "Credit Note File Delete Previous Invoices");


      final List result = new ArrayList();


      String cn_ref_id,cn_tnx_id,cn_inv_id;

      final List references = getInvoiceReferences(refId, tnxId);
      for(final Iterator ite=references.iterator();ite.hasNext();)
      {
        final List reference = (List)ite.next();
        cn_ref_id = (String) reference.get(0);
        cn_tnx_id = (String) reference.get(1);
        cn_inv_id = (String) reference.get(2);

        final CreditNoteInvoice currentItem = new CreditNoteInvoice();
        currentItem.retrieveFromDB(cn_ref_id, cn_tnx_id, cn_inv_id);
        currentItem.deletePrevious();
        result.add(currentItem);
      }

      // The profiler entry records the keys whose invoices were cleared.
      profiler.stop(CounterPartyBaseLineCreditNoteFile.class,
      "Credit Note File Delete Previous Invoices");
      profiler.print(CounterPartyBaseLineCreditNoteFile.class,
      "Credit Note File Delete Previous Invoices","retrieve cn_ref_id=" + refId
            + " cn_tnx_id=" + tnxId);
      profiler.release(CounterPartyBaseLineCreditNoteFile.class,
      "Credit Note File Delete Previous Invoices");

   }
}
