/*
 * Holds one received undertaking record with its banks, narrative texts, charges, license links,
 * cross references and variation rows, and moves that set between a ReceivedUndertakingFile, the
 * database and XML. Data comes in through the copy constructor or through
 * retrieveFileFromExisting, which loads each part by reference id. save, saveBatch and delete then
 * walk the same part fields in a fixed order, and toXML writes them under a br_tnx_record root.
 * The batch helpers at the end only queue clean-up SQL on a connection the caller supplies, while
 * deletePreviousVariations runs at once on its own pooled connection.
 */
package com.oblatro.portal.product.ru.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.common.MasterRuVariation;
import com.oblatro.portal.product.common.RuVariation;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plugs into MasterProductFile by supplying the product record, the main bank and its role code,
 * and a visitor hook, so base-class code can work with this file without knowing its part fields.
 */
public class MasterReceivedUndertakingFile extends MasterProductFile
{

   /**
    * To delete previous Charges from db.
    */
   private static final String MIG_SQL_DELETE_PREVIOUS_CHARGES = "DELETE FROM GTP_PRODUCT_CHARGE WHERE REF_ID = ?";

   /**
    * To delete previous PRODUCT_CROSS_REFERENCE from db.
    */
   private static final String MIG_SQL_DELETE_PRODUCT_CROSS_REFERENCE = "DELETE FROM GTP_PRODUCT_CROSS_REF WHERE  ((ref_id = ? and product_code = ?) " + " or (child_ref_id = ? and child_product_code = ?))" + " and type_code not in('01','02')";

   /**
    * To update previous PRODUCT_CROSS_REFERENCE child ref _ id from db.
    */
   private static final String MIG_SQL_UPDATE_PRODUCT_CROSS_REFERENCE = "UPDATE GTP_PRODUCT_CROSS_REF " + "SET CHILD_REF_ID = null " + "WHERE  ((ref_id = ? and product_code = ?) " + " or (child_ref_id = ? and child_product_code = ?)) and type_code ='01'";

   /**
    * The product record of the file; getProduct, getIss_date and setProduct all go through this
    * field, and retrieval adds the bg_variation fields to its ObjectData.
    */
   private MasterReceivedUndertaking receivedUndertaking = new MasterReceivedUndertaking();

   /**
    * Each bank part starts as an empty instance, so save, delete and toXML can call into it even
    * when neither the copy constructor nor retrieval has filled it; recipient_bank doubles as the
    * main bank.
    */
   private MasterBank recipient_bank = new MasterBank();
   private MasterBank issuing_bank = new MasterBank();
   private MasterBank confirming_bank = new MasterBank();
   private MasterBank advising_bank = new MasterBank();
   private MasterBank advisethru_bank = new MasterBank();
   private MasterBank credit_available_with_bank = new MasterBank();

   /**
    * Final and with no setter, so its contents change only through the list that getListOfLicenses
    * hands out; the copy constructor and retrieval append to it.
    */
   private final List<MasterProductLicenseLink> listOfLicenses = new ArrayList<MasterProductLicenseLink>();

   /**
    * Retrieval, save, delete and the copy constructor handle twelve narratives: this one down to
    * xsl_fo, plus bo_comment and amd_details; each is read with its own type code.
    */
   private MasterNarrative narrative_cancellation = new MasterNarrative();
   private MasterNarrative narrative_transfer_conditions = new MasterNarrative();
   private MasterNarrative narrative_undertaking_terms_and_conditions = new MasterNarrative();
   private MasterNarrative narrative_text_undertaking = new MasterNarrative();
   private MasterNarrative narrative_underlying_transaction_details = new MasterNarrative();
   private MasterNarrative narrative_shipment_period = new MasterNarrative();
   private MasterNarrative narrative_presentation_instructions = new MasterNarrative();
   private MasterNarrative narrative_additional_amount = new MasterNarrative();
   private MasterNarrative bg_document = new MasterNarrative();
   private MasterNarrative xsl_fo = new MasterNarrative();
   /**
    * Filled by the copy constructor or by retrieval in the order the rows arrive; retrieval copies
    * the values of the first entry onto the main record.
    */
   private List<MasterRuVariation> variations = new ArrayList<MasterRuVariation>();
   /**
    * This narrative and the five below it, like requested_confirmation_party, are written only by
    * saveBatch; no other method here reads, fills or deletes them.
    */
   private MasterNarrative narrative_charges = new MasterNarrative();
   private MasterNarrative narrative_sender_to_receiver = new MasterNarrative();
   private MasterNarrative narrative_full_details = new MasterNarrative();
   private MasterNarrative narrative_delivery_to = new MasterNarrative();
   private MasterNarrative narrative_special_recvbank = new MasterNarrative();
   private MasterNarrative narrative_amend_charges_other = new MasterNarrative();
   private MasterBank requested_confirmation_party = new MasterBank();
   
   /**
    * Unlike the two narratives below it, bo_comment takes part in retrieval, save, delete, toXML
    * and saveBatch.
    */
   private MasterNarrative bo_comment = new MasterNarrative();
   private MasterNarrative return_comments = new MasterNarrative();
   private MasterNarrative free_format_text = new MasterNarrative();
   
   /**
    * Handled by retrieval, save, delete, toXML and the copy constructor, but saveBatch does not
    * queue it.
    */
   private MasterNarrative amd_details = new MasterNarrative();

   /**
    * Builds an empty file whose parts are the blank instances from the field initialisers.
    */
   public MasterReceivedUndertakingFile()
   {
      super();

      // The inherited product code becomes "BR" before anything else happens;
      // deletePreviousCrossReferences and the cross-reference retrieval bind this value, so
      // changing it changes which rows they touch.
      getProduct_code().setValue("BR");
   }

   /**
    * Builds the master-side file from a transaction-side one by wrapping each copied part in the
    * matching Master class.
    */
   public MasterReceivedUndertakingFile(final ReceivedUndertakingFile tnxFile) throws GTPException
   {
      // Runs the no-argument constructor first, so the product code is already "BR" while the
      // parts are copied.
      this();
      receivedUndertaking = new MasterReceivedUndertaking(tnxFile.getReceivedUndertaking());
      // bo_release_dttm is added to the record only when the source has one, so a missing value
      // leaves the field absent instead of storing a null field.
      if (tnxFile.getBo_release_dttm() != null)
      {
         receivedUndertaking.getObjectData().addField("bo_release_dttm", tnxFile.getBo_release_dttm());
      }
      recipient_bank = new MasterBank(tnxFile.getRecipient_bank());
      issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
      confirming_bank = new MasterBank(tnxFile.getConfirming_bank());
      advising_bank = new MasterBank(tnxFile.getAdvising_bank());
      advisethru_bank = new MasterBank(tnxFile.getAdvisethru_bank());
      credit_available_with_bank = new MasterBank(tnxFile.getCredit_available_with_bank());

      narrative_cancellation = new MasterNarrative(tnxFile.getNarrative_cancellation());
      narrative_transfer_conditions = new MasterNarrative(tnxFile.getNarrative_transfer_conditions());
      narrative_undertaking_terms_and_conditions = new MasterNarrative(tnxFile.getNarrative_undertaking_terms_and_conditions());
      narrative_text_undertaking = new MasterNarrative(tnxFile.getNarrative_text_undertaking());
      narrative_underlying_transaction_details = new MasterNarrative(tnxFile.getNarrative_underlying_transaction_details());
      narrative_shipment_period = new MasterNarrative(tnxFile.getNarrative_shipment_period());
      narrative_presentation_instructions = new MasterNarrative(tnxFile.getNarrative_presentation_instructions());
      narrative_additional_amount = new MasterNarrative(tnxFile.getNarrative_additional_amount());
      bg_document = new MasterNarrative(tnxFile.getBg_document());
      bo_comment = new MasterNarrative(tnxFile.getBo_comment());
      xsl_fo = new MasterNarrative(tnxFile.getXsl_fo());
      amd_details = new MasterNarrative(tnxFile.getAmd_details());
      // Raw iterators with casts: an entry that is not a Charge here, or not the expected type in
      // the loops below, makes the constructor fail with a ClassCastException.
      Iterator ite = tnxFile.getListOfCharges().iterator();
      while (ite.hasNext())
      {
         final Charge charge = (Charge) ite.next();
         getListOfCharges().add(new MasterCharge(charge));
      }

      // License links, cross references and variations are appended to this file's own lists,
      // after any entries they already hold.
      for (final Iterator ite1 = tnxFile.getListOfLicenses().iterator(); ite1.hasNext();)
      {
         final MasterProductLicenseLink masterLsLink = new MasterProductLicenseLink((ProductLicenseLink) ite1.next());
         getListOfLicenses().add(masterLsLink);
      }

      for (final Iterator ite2 = tnxFile.getCrossReferences().iterator(); ite2.hasNext();)
      {
         final MasterCrossReference master = new MasterCrossReference((CrossReference) ite2.next());
         getCrossReferences().add(master);
      }

      for (final Iterator ite3 = tnxFile.getVariations().iterator(); ite3.hasNext();)
      {
         final MasterRuVariation masterVariation = new MasterRuVariation((RuVariation) ite3.next());
         getVariations().add(masterVariation);
      }
   }

   /**
    * Double dispatch: the visitor's overload for this concrete type is the one that runs.
    */
   @Override
   public void accept(final FileVisitor visitor)
   {
      visitor.visit(this);
   }

   /**
    * Calls deletePrevious on each part that save writes, in the same broad order: main record,
    * banks, narratives, license links, charges, cross references, variations.
    */
   @Override
   public void delete() throws GTPException
   {
      // The main record goes first, before any of the parts that refer to it.
      receivedUndertaking.deletePrevious();
      recipient_bank.deletePrevious();
      issuing_bank.deletePrevious();
      confirming_bank.deletePrevious();
      advising_bank.deletePrevious();
      advisethru_bank.deletePrevious();
      credit_available_with_bank.deletePrevious();
      narrative_cancellation.deletePrevious();
      narrative_transfer_conditions.deletePrevious();
      narrative_undertaking_terms_and_conditions.deletePrevious();
      narrative_text_undertaking.deletePrevious();
      narrative_underlying_transaction_details.deletePrevious();
      narrative_shipment_period.deletePrevious();
      narrative_presentation_instructions.deletePrevious();
      narrative_additional_amount.deletePrevious();
      bg_document.deletePrevious();
      xsl_fo.deletePrevious();
      bo_comment.deletePrevious();
      amd_details.deletePrevious();

      // Each license link is removed one at a time through its own deletePrevious, using the links
      // this instance currently holds.
      for (final Iterator itr = listOfLicenses.iterator(); itr.hasNext();)
      {
         final MasterProductLicenseLink lsLink = (MasterProductLicenseLink) itr.next();
         lsLink.deletePrevious();
      }

      // These are the inherited no-argument helpers, not the connection-and-map overloads defined
      // at the end of this class.
      deletePreviousCharges();
      deletePreviousCrossReferences();

      // Variations are removed one entry at a time here, whereas save may instead clear every
      // variation row for the ref id through deletePreviousVariations.
      for (final Iterator ite = variations.iterator(); ite.hasNext();)
      {
         final MasterRuVariation variation = (MasterRuVariation) ite.next();
         variation.deletePrevious();
      }

   }

   /**
    * @return Returns the advising_bank.
    */
   public MasterBank getAdvising_bank()
   {
      return advising_bank;
   }

   /**
    * @return Returns the bg_document.
    */
   public MasterNarrative getBg_document()
   {
      return bg_document;
   }

   /**
    * @return Returns the confirming_bank.
    */
   public MasterBank getConfirming_bank()
   {
      return confirming_bank;
   }

   /**
    * @return Returns the receivedUndertaking.
    */
   public MasterReceivedUndertaking getReceivedUndertaking()
   {
      return receivedUndertaking;
   }

   public DateField getIss_date()
   {
      // Reads through the current record, so after setReceivedUndertaking or setProduct it
      // reflects the new record.
      return getReceivedUndertaking().getIss_date();
   }

   /**
    * @return Returns the issuing_bank.
    */
   public MasterBank getIssuing_bank()
   {
      return issuing_bank;
   }

   /**
    *
    * @return the listOfLicenses Returns licenses of the product
    */

   public List<MasterProductLicenseLink> getListOfLicenses()
   {
      // Hands out the live list, so adding to the result changes what save and toXML write.
      return listOfLicenses;

   }

   @Override
   public MasterBank getMain_bank()
   {
      // The recipient bank serves as the main bank, and setMain_bank writes the same field, so the
      // two always refer to one object.
      return getRecipient_bank();
   }

   @Override
   public String getMain_bank_role_code()
   {
      // A fixed code that is not read from any bank part.
      return "02";
   }

   /**
    * @return Returns the narrative_cancellation.
    */
   public MasterNarrative getNarrative_cancellation()
   {
      return narrative_cancellation;
   }

   /**
    * @return Returns the narrative_transfer_conditions.
    */
   public MasterNarrative getNarrative_transfer_conditions()
   {
      return narrative_transfer_conditions;
   }

   /**
    * @return Returns the narrative_undertaking_terms_and_conditions.
    */
   public MasterNarrative getNarrative_undertaking_terms_and_conditions()
   {
      return narrative_undertaking_terms_and_conditions;
   }

   /**
    * @return Returns the narrative_text_undertaking.
    */
   public MasterNarrative getNarrative_text_undertaking()
   {
      return narrative_text_undertaking;
   }

   /**
    * @return Returns the narrative_underlying_transaction_details.
    */
   public MasterNarrative getNarrative_underlying_transaction_details()
   {
      return narrative_underlying_transaction_details;
   }

   /**
    * @return Returns the narrative_shipment_period.
    */
   public MasterNarrative getNarrative_shipment_period()
   {
      return narrative_shipment_period;
   }

   /**
    * @return Returns the narrative_presentation_instructions.
    */
   public MasterNarrative getNarrative_presentation_instructions()
   {
      return narrative_presentation_instructions;
   }

   /**
    * @return Returns the narrative_additional_amount.
    */
   public MasterNarrative getNarrative_additional_amount()
   {
      return narrative_additional_amount;
   }

   @Override
   public Product getProduct()
   {
      // The received undertaking record is the Product this file exposes to base-class code.
      return getReceivedUndertaking();
   }

   /**
    * @return Returns the recipient_bank.
    */
   public MasterBank getRecipient_bank()
   {
      return recipient_bank;
   }

   /**
    * @return Returns the xsl_fo.
    */
   public MasterNarrative getXsl_fo()
   {
      return xsl_fo;
   }

   /**
    * Loads every part of the file for the given reference id, then copies the first variation's
    * values onto the main record.
    */
   @Override
   public void retrieveFileFromExisting(final String refId) throws GTPException
   {
      // The main record loads first; the charge retrieval below reads the ref id from it.
      receivedUndertaking.retrieveFromMaster(refId);

      // Each bank is fetched by the same ref id and its own role code string; two banks given the
      // same code would load the same data.
      recipient_bank.retrieveBankFromProduct(refId, "09");
      issuing_bank.retrieveBankFromProduct(refId, "01");
      confirming_bank.retrieveBankFromProduct(refId, "10");
      advising_bank.retrieveBankFromProduct(refId, "02");
      advisethru_bank.retrieveBankFromProduct(refId, "03");
      credit_available_with_bank.retrieveBankFromProduct(refId, "04");

      // Each narrative is fetched by ref id and its own type code; six narratives and
      // requested_confirmation_party are not retrieved and stay as they were.
      narrative_cancellation.retrieveNarrativeFromExisting(refId, "47");
      narrative_transfer_conditions.retrieveNarrativeFromExisting(refId, "48");
      narrative_undertaking_terms_and_conditions.retrieveNarrativeFromExisting(refId, "63");
      narrative_text_undertaking.retrieveNarrativeFromExisting(refId, "54");
      narrative_underlying_transaction_details.retrieveNarrativeFromExisting(refId, "49");
      narrative_shipment_period.retrieveNarrativeFromExisting(refId, "08");
      narrative_presentation_instructions.retrieveNarrativeFromExisting(refId, "50");
      narrative_additional_amount.retrieveNarrativeFromExisting(refId, "05");
      bg_document.retrieveNarrativeFromExisting(refId, "18");
      xsl_fo.retrieveNarrativeFromExisting(refId, "19");
      bo_comment.retrieveNarrativeFromExisting(refId, "11");
      amd_details.retrieveNarrativeFromExisting(refId, "13");
      // Charges use the ref id of the record just loaded, while the cross references below use the
      // file's own ref id and product code.
      retrieveListOfCharges(receivedUndertaking.getRef_id().getValue());
      // addAll appends to whatever cross references the file already holds rather than replacing
      // them.
      getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));

      // Each row is a list whose element 0 is the product ref id and element 1 the license ref id;
      // each link is then loaded on its own through retrieveFromDB.
      final List references = Utils.getLinkedLicenses(refId);

      Iterator itr = references.iterator();

      while (itr.hasNext())
      {
         final List ref = (List) itr.next();
         final String ref_id = (String) ref.get(0);
         final String ls_ref_id = (String) ref.get(1);

         final MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
         lsLink.retrieveFromDB(ref_id, ls_ref_id);
         getListOfLicenses().add(lsLink);
      }

      // Each variation row gives a ref id at index 0 and a sequence at index 1, and each one is
      // loaded as its own MasterRuVariation.
      final List<ArrayList> variationLists = Utils.getRuVariations(refId, "");

      itr = variationLists.iterator();
      while (itr.hasNext())
      {
         final List variation = (List) itr.next();
         final String ref_id = (String) variation.get(0);
         final String sequence = (String) variation.get(1);
         final MasterRuVariation variationList = new MasterRuVariation();
         variationList.retrieveVariationDetailsFromProduct(ref_id, sequence);
         getVariations().add(variationList);
      }

      // Only the first variation in the list feeds the record fields; later entries are left to
      // the variation list itself.
      if (getVariations().size() > 0)
      {
         final MasterRuVariation variation = getVariations().get(0);
         receivedUndertaking.getObjectData().addField("bg_variation_type", variation.getType());
         // For a first variation of type "01" the type plus eleven more fields are copied; for
         // "02" only the type, bg_advise_flag and bg_advise_reduction_days; for any other type
         // only bg_variation_type.
         if ("01".equals(variation.getType().getValue()))
         {
            receivedUndertaking.getObjectData().addField("bg_operation_type", variation.getOperation());
            receivedUndertaking.getObjectData().addField("bg_variation_first_date", variation.getFirst_date());
            receivedUndertaking.getObjectData().addField("bg_advise_flag", variation.getAdvise_flag());
            receivedUndertaking.getObjectData().addField("bg_advise_reduction_days", variation.getAdvise_reduction_days());
            receivedUndertaking.getObjectData().addField("bg_variation_frequency", variation.getFrequency());
            receivedUndertaking.getObjectData().addField("bg_variation_period", variation.getPeriod());
            receivedUndertaking.getObjectData().addField("bg_maximum_nb_days", variation.getMaximum_nb_days());
            receivedUndertaking.getObjectData().addField("bg_variation_day_in_month", variation.getDay_in_month());
            receivedUndertaking.getObjectData().addField("bg_variation_percentage", variation.getPercentage());
            receivedUndertaking.getObjectData().addField("bg_variation_cur_code", variation.getCur_code());
            receivedUndertaking.getObjectData().addField("bg_variation_amount", variation.getAmount());
         }

         else if ("02".equals(variation.getType().getValue()))
         {
            receivedUndertaking.getObjectData().addField("bg_advise_flag", variation.getAdvise_flag());
            receivedUndertaking.getObjectData().addField("bg_advise_reduction_days", variation.getAdvise_reduction_days());
         }
      }

   }

   @Override
   public void save() throws GTPException
   {
      // Writes every part through its own saveIntoDB, main record first, then the banks and the
      // twelve narratives the copy constructor fills.
      receivedUndertaking.saveIntoDB();
      recipient_bank.saveIntoDB();
      issuing_bank.saveIntoDB();
      confirming_bank.saveIntoDB();
      advising_bank.saveIntoDB();
      advisethru_bank.saveIntoDB();
      credit_available_with_bank.saveIntoDB();
      narrative_cancellation.saveIntoDB();
      narrative_transfer_conditions.saveIntoDB();
      narrative_undertaking_terms_and_conditions.saveIntoDB();
      narrative_text_undertaking.saveIntoDB();
      narrative_underlying_transaction_details.saveIntoDB();
      narrative_shipment_period.saveIntoDB();
      narrative_presentation_instructions.saveIntoDB();
      narrative_additional_amount.saveIntoDB();
      bg_document.saveIntoDB();
      xsl_fo.saveIntoDB();
      bo_comment.saveIntoDB();
      amd_details.saveIntoDB();
      // Runs before the loop, so whatever it removes for this ref id is gone before the current
      // charges are written.
      deletePreviousCharges();

      for (final Iterator ite = getListOfCharges().iterator(); ite.hasNext();)
      {
         final MasterCharge charge = (MasterCharge) ite.next();
         charge.saveIntoDB();
      }

      // deleteLicensesFromList is called with the file's ref id before the links are saved, so its
      // removal comes first.
      deleteLicensesFromList(getRef_id().getValue());
      for (final Iterator ite1 = getListOfLicenses().iterator(); ite1.hasNext();)
      {
         final MasterProductLicenseLink lsLink = (MasterProductLicenseLink) ite1.next();

         lsLink.saveIntoDB();
      }

      // Cross references are saved as they stand; unlike saveBatch, this method queues no
      // cross-reference clean-up first.
      for (final Iterator ite2 = getCrossReferences().iterator(); ite2.hasNext();)
      {
         final MasterCrossReference reference = (MasterCrossReference) ite2.next();
         reference.saveIntoDB();
      }

      // Only these three status codes trigger the variation clean-up below.
      final List<String> prodstatCodeCheck = Arrays.asList(new String[]
      { "08", "09", "31" });

      // With prod_stat_code "09", every GTP_PRODUCT_BR_VARIATION row for the ref id is deleted at
      // once on a separate connection, then the current variations are saved; with any other code,
      // or null, they are saved without that delete.
      if (prodstatCodeCheck.contains(getProd_stat_code().getValue()))
      {
         deletePreviousVariations();
      }

      for (final Iterator ite3 = getVariations().iterator(); ite3.hasNext();)
      {
         final MasterRuVariation variation = (MasterRuVariation) ite3.next();
         variation.saveIntoDB();
      }
   }

   /**
    * @param newAdvising_bank The advising_bank to set.
    */
   public void setAdvising_bank(final MasterBank newAdvising_bank)
   {
      advising_bank = newAdvising_bank;
   }

   /**
    * @param narrative The bg_document to set.
    */
   public void setBg_document(final MasterNarrative narrative)
   {
      bg_document = narrative;
   }

   /**
    * @param newConfirming_bank The confirming_bank to set.
    */
   public void setConfirming_bank(final MasterBank newConfirming_bank)
   {
      confirming_bank = newConfirming_bank;
   }

   /**
    * @param newRU The receivedUndertaking to set.
    */
   public void setReceivedUndertaking(final MasterReceivedUndertaking newRU)
   {
      // The ObjectData fields that retrieval added stay on the old record; the new one carries
      // only what it already holds.
      receivedUndertaking = newRU;
   }

   /**
    * @param newIssuing_bank The issuing_bank to set.
    */
   public void setIssuing_bank(final MasterBank newIssuing_bank)
   {
      issuing_bank = newIssuing_bank;
   }

   @Override
   public void setMain_bank(final MasterBank mainBank)
   {
      // Goes through setRecipient_bank, so the main bank and the recipient bank stay the same
      // object.
      setRecipient_bank(mainBank);
   }

   /**
    * @param newNarrative_cancellation The narrative_cancellation to set.
    */
   public void setNarrative_cancellation(final MasterNarrative newNarrative_cancellation)
   {
      narrative_cancellation = newNarrative_cancellation;
   }

   /**
    * @param transferConditions the narrative_transfer_conditions to set.
    */
   public void setNarrative_transfer_conditions(final MasterNarrative transferConditions)
   {
      narrative_transfer_conditions = transferConditions;
   }

   /**
    * @param narrative_text_undertaking_terms_and_conditions the
    *           narrative_undertaking_terms_and_conditions to set.
    */
   public void setNarrative_undertaking_terms_and_conditions(final MasterNarrative narrative_text_undertaking_terms_and_conditions)
   {
      narrative_undertaking_terms_and_conditions = narrative_text_undertaking_terms_and_conditions;
   }

   /**
    * @param narrative_text_undertaking the narrative_text_undertaking to set.
    */
   public void setNarrative_text_undertaking(final MasterNarrative narrative_text_undertaking)
   {
      this.narrative_text_undertaking = narrative_text_undertaking;
   }

   /**
    * @param transactionDetails the narrative_underlying_transaction_details to
    *           set.
    */
   public void setNarrative_underlying_transaction_details(final MasterNarrative transactionDetails)
   {
      narrative_underlying_transaction_details = transactionDetails;
   }

   /**
    * @param shipmentPeriod the narrative_shipment_period to set.
    */
   public void setNarrative_shipment_period(final MasterNarrative shipmentPeriod)
   {
      narrative_shipment_period = shipmentPeriod;
   }

   /**
    * @param presentationInstructions the narrative_presentation_instructions to
    *           set.
    */
   public void setNarrative_presentation_instructions(final MasterNarrative presentationInstructions)
   {
      narrative_presentation_instructions = presentationInstructions;
   }

   /**
    * @param additionalAmount the narrative_additional_amount to set.
    */
   public void setNarrative_additional_amount(final MasterNarrative additionalAmount)
   {
      narrative_additional_amount = additionalAmount;
   }

   @Override
   public void setProduct(final Product product)
   {
      // The cast throws ClassCastException if the product is not a MasterReceivedUndertaking.
      setReceivedUndertaking((MasterReceivedUndertaking) product);
   }

   /**
    * @param newRecipient_bank The recipient_bank to set.
    */
   public void setRecipient_bank(final MasterBank newRecipient_bank)
   {
      recipient_bank = newRecipient_bank;
   }

   /**
    * @param narrative The xsl_fo to set.
    */
   public void setXsl_fo(final MasterNarrative narrative)
   {
      xsl_fo = narrative;
   }

   /**
    * @return the amd_details
    */
   public MasterNarrative getAmd_details()
   {
      return amd_details;
   }

   /**
    * @param amd_details the amd_details to set
    */
   public void setAmd_details(final MasterNarrative amd_details)
   {
      this.amd_details = amd_details;
   }

   @Override
   public String toXML(final String language)
   {
      // Builds the document by string concatenation in a fixed element order, passing the language
      // down to each part that takes one.
      final StringBuilder xmlString = new StringBuilder();
      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<br_tnx_record>");
      // The main record's XML sits directly under the root, while each bank and narrative below is
      // wrapped in an element named after its field.
      xmlString.append(receivedUndertaking.toXML(language));
      xmlString.append("<recipient_bank>").append(recipient_bank.toXML(language)).append("</recipient_bank>");
      xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
      xmlString.append("<confirming_bank>").append(confirming_bank.toXML(language)).append("</confirming_bank>");
      xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
      xmlString.append("<advisethru_bank>").append(advisethru_bank.toXML(language)).append("</advisethru_bank>");
      xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");

      xmlString.append("<narrative_cancellation>").append(narrative_cancellation.toXML(language)).append("</narrative_cancellation>");
      xmlString.append("<narrative_transfer_conditions>").append(narrative_transfer_conditions.toXML(language)).append("</narrative_transfer_conditions>");
      xmlString.append("<narrative_undertaking_terms_and_conditions>").append(narrative_undertaking_terms_and_conditions.toXML(language)).append("</narrative_undertaking_terms_and_conditions>");
      xmlString.append("<narrative_text_undertaking>").append(narrative_text_undertaking.toXML(language)).append("</narrative_text_undertaking>");
      xmlString.append("<narrative_underlying_transaction_details>").append(narrative_underlying_transaction_details.toXML(language)).append("</narrative_underlying_transaction_details>");
      xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
      xmlString.append("<narrative_presentation_instructions>").append(narrative_presentation_instructions.toXML(language)).append("</narrative_presentation_instructions>");
      xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
      xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
      xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");

      // The wrapper element is written even for an empty list, giving an empty linked_licenses
      // element; each link is written with toExportedXML, which takes no language.
      xmlString.append("<linked_licenses>");
      for (final Iterator ite = getListOfLicenses().iterator(); ite.hasNext();)
      {
         xmlString.append("<license>");
         xmlString.append(((MasterProductLicenseLink) ite.next()).toExportedXML());
         xmlString.append("</license>");

      }
      xmlString.append("</linked_licenses>");
      // Each variation gets its own variation_line_item inside a single variation element, in list
      // order.
      xmlString.append("<variation>");

      for (final Iterator ite1 = getVariations().iterator(); ite1.hasNext();)
      {
         xmlString.append("<variation_line_item>");
         xmlString.append(((MasterRuVariation) ite1.next()).toXML(language));
         xmlString.append("</variation_line_item>");
      }
      xmlString.append("</variation>");
      // Charges, presentation fields and cross references come from inherited helpers and close
      // the record after the variations.
      xmlString.append(toXMLCharges(language));
      xmlString.append(getPresentationFields().toXML(language));
      xmlString.append(toXMLCrossReferences(language));

      xmlString.append("</br_tnx_record>");
      return xmlString.toString();
   }

   public MasterBank getAdvisethru_bank()
   {
      return advisethru_bank;
   }

   public void setAdvisethru_bank(final MasterBank advisethru_bank)
   {
      this.advisethru_bank = advisethru_bank;
   }

   public MasterBank getCredit_available_with_bank()
   {
      return credit_available_with_bank;
   }

   public void setCredit_available_with_bank(final MasterBank credit_available_with_bank)
   {
      this.credit_available_with_bank = credit_available_with_bank;
   }

   /**
    * @return the variations
    */
   public List<MasterRuVariation> getVariations()
   {
      // Returns the live list; save, toXML and retrieval all work on whatever list this field
      // holds.
      return variations;
   }

   /**
    * @param variations the variations to set
    */
   public void setVariations(final List<MasterRuVariation> variations)
   {
      // Replaces the list outright; a null list makes save and toXML throw when they iterate it.
      this.variations = variations;
   }

   public MasterNarrative getNarrative_charges()
   {
      return narrative_charges;
   }

   public void setNarrative_charges(final MasterNarrative narrative_charges)
   {
      this.narrative_charges = narrative_charges;
   }

   public MasterNarrative getNarrative_sender_to_receiver()
   {
      return narrative_sender_to_receiver;
   }

   public void setNarrative_sender_to_receiver(final MasterNarrative send_to_rec_information)
   {
      this.narrative_sender_to_receiver = send_to_rec_information;
   }

   public MasterNarrative getNarrative_full_details()
   {
      return narrative_full_details;
   }

   public void setNarrative_full_details(final MasterNarrative narrative_full_details)
   {
      this.narrative_full_details = narrative_full_details;
   }

   public MasterNarrative getNarrative_delivery_to()
   {
      return narrative_delivery_to;
   }

   public void setNarrative_delivery_to(final MasterNarrative narrative_delivery_to)
   {
      this.narrative_delivery_to = narrative_delivery_to;
   }

   public MasterNarrative getNarrative_special_recvbank()
   {
      return narrative_special_recvbank;
   }

   public void setNarrative_special_recvbank(final MasterNarrative narrative_special_recvbank)
   {
      this.narrative_special_recvbank = narrative_special_recvbank;
   }

   public MasterNarrative getNarrative_amend_charges_other()
   {
      return narrative_amend_charges_other;
   }

   public void setNarrative_amend_charges_other(final MasterNarrative narrative_amend_charges_other)
   {
      this.narrative_amend_charges_other = narrative_amend_charges_other;
   }
   
   public MasterBank getRequested_confirmation_party()
   {
      // Only saveBatch writes this bank; retrieval, save, delete and toXML do not use it.
      return requested_confirmation_party;
   }

   public void setRequested_confirmation_party(
         MasterBank requested_confirmation_party)
   {
      this.requested_confirmation_party = requested_confirmation_party;
   }

   public MasterNarrative getBo_comment()
   {
      return bo_comment;
   }

   public void setBo_comment(MasterNarrative bo_comment)
   {
      this.bo_comment = bo_comment;
   }
   
   public MasterNarrative getReturn_comments()
   {
     // Like free_format_text below, written only by saveBatch.
     return return_comments;
   }

   public void setReturn_comments(MasterNarrative return_comments)
   {
     this.return_comments = return_comments;
   }
   
   public MasterNarrative getFree_format_text() {
     return free_format_text;
   }

   public void setFree_format_text(MasterNarrative free_format_text) {
     this.free_format_text = free_format_text;
   }
   
   /**
    * Queues every part into the prepared statements held in psMap on the given connection; nothing
    * runs here, and the caller decides when the batches execute. This path covers more narratives
    * than save() and delete() (requested_confirmation_party, free_format_text, return_comments and
    * the charges, sender-to-receiver, full details, amend charges, delivery and special receiving
    * bank narratives), while amd_details is not queued.
    */
   @Override
   public void saveBatch(final Connection con, final Map<String, PreparedStatement> psMap) throws GTPException
   {
      // The main record is queued first, then every bank and narrative the batch path covers.
      receivedUndertaking.saveIntoBatch(con, psMap);
      recipient_bank.saveIntoBatch(con, psMap);
      issuing_bank.saveIntoBatch(con, psMap);
      confirming_bank.saveIntoBatch(con, psMap);
      advising_bank.saveIntoBatch(con, psMap);
      advisethru_bank.saveIntoBatch(con, psMap);
      credit_available_with_bank.saveIntoBatch(con, psMap);
      requested_confirmation_party.saveIntoBatch(con, psMap);
      narrative_additional_amount.saveIntoBatch(con, psMap);
      narrative_cancellation.saveIntoBatch(con, psMap);
      narrative_transfer_conditions.saveIntoBatch(con, psMap);
      narrative_undertaking_terms_and_conditions.saveIntoBatch(con, psMap);
      narrative_underlying_transaction_details.saveIntoBatch(con, psMap);
      narrative_shipment_period.saveIntoBatch(con, psMap);
      narrative_presentation_instructions.saveIntoBatch(con, psMap);
      narrative_text_undertaking.saveIntoBatch(con, psMap);
      bo_comment.saveIntoBatch(con, psMap);
      free_format_text.saveIntoBatch(con, psMap);
      bg_document.saveIntoBatch(con, psMap);
      xsl_fo.saveIntoBatch(con, psMap);
      return_comments.saveIntoBatch(con, psMap);
      narrative_charges.saveIntoBatch(con, psMap);
      narrative_sender_to_receiver.saveIntoBatch(con, psMap);
      narrative_full_details.saveIntoBatch(con, psMap);
      narrative_amend_charges_other.saveIntoBatch(con, psMap);
      narrative_delivery_to.saveIntoBatch(con, psMap);
      narrative_special_recvbank.saveIntoBatch(con, psMap);

      // The charge delete is queued before the charge inserts, but the statements for different
      // SQL are separate, so the delete runs first only if the caller executes them in that order.
      deletePreviousCharges(con, psMap);

      for (final Iterator ite = getListOfCharges().iterator(); ite.hasNext();)
      {
         final MasterCharge tmpCharge = (MasterCharge) ite.next();
         tmpCharge.saveIntoBatch(con, psMap);
      }

      // Same pattern for cross references: clean-up is queued, then each current reference is
      // queued for saving.
      deletePreviousCrossReferences(con, psMap);

      for (final Iterator ite1 = getCrossReferences().iterator(); ite1.hasNext();)
      {
         final MasterCrossReference reference = (MasterCrossReference) ite1.next();
         reference.saveIntoBatch(con, psMap);
      }

   }

   /**
    * Queues, but does not run, the removal of every charge row whose REF_ID equals the file's ref
    * id, whatever its product.
    */
   public void deletePreviousCharges(final Connection con, final Map<String, PreparedStatement> psMap) throws GTPException
   {
      try
      {
         // BulkObject supplies the statement for this SQL from psMap on the given connection, so
         // repeated calls add rows to one batch.
         final PreparedStatement preparedStmt = BulkObject.getPreparedStatementFromMap(con, psMap, MIG_SQL_DELETE_PREVIOUS_CHARGES);
         preparedStmt.setString(1, getRef_id().getValue());
         preparedStmt.addBatch();
      }
      catch (final Exception e)
      {
         // The error is logged here and rethrown as a GTPException that carries the cause.
         LOG.error("Error while deleting Previous charges");
         throw new GTPException("Error while deleting Previous charges", e);
      }
   }

   /**
    * Queues two statements that clear this file's cross references in both directions, where it is
    * the parent (ref_id) or the child (child_ref_id), each matched together with the product code.
    */
   public void deletePreviousCrossReferences(final Connection con, final Map<String, PreparedStatement> psMap) throws GTPException
   {
      PreparedStatement preparedStmt = null;

      try
      {
         // Parameters 1 and 3 take the ref id and 2 and 4 the product code, one pair for each OR
         // branch; rows with type code '01' or '02' are excluded from the delete.
         preparedStmt = BulkObject.getPreparedStatementFromMap(con, psMap, MIG_SQL_DELETE_PRODUCT_CROSS_REFERENCE);
         preparedStmt.setString(1, getRef_id().getValue());
         preparedStmt.setString(2, getProduct_code().getValue());
         preparedStmt.setString(3, getRef_id().getValue());
         preparedStmt.setString(4, getProduct_code().getValue());
         preparedStmt.addBatch();

         // Rows of type '01' are kept but lose their child ref id; '02' rows are touched by
         // neither statement. With ref id X and product BR, a type '03' row with child X and child
         // product BR is deleted, while a type '01' row with child X keeps its row with
         // CHILD_REF_ID set to null.
         preparedStmt = BulkObject.getPreparedStatementFromMap(con, psMap, MIG_SQL_UPDATE_PRODUCT_CROSS_REFERENCE);
         preparedStmt.setString(1, getRef_id().getValue());
         preparedStmt.setString(2, getProduct_code().getValue());
         preparedStmt.setString(3, getRef_id().getValue());
         preparedStmt.setString(4, getProduct_code().getValue());
         preparedStmt.addBatch();
      }
      catch (final Exception e)
      {
         // Any failure, including from getting or binding either statement, surfaces as one
         // GTPException with no separate log entry.
         throw new GTPException("unable to deletePreviousCrossReferences", e);
      }

   }
   
   /**
    * Unlike the batch helpers, this one deletes immediately on its own pooled connection, outside
    * any batch the caller is building.
    */
   public void deletePreviousVariations() throws GTPException
   {
      Connection con = null;
      PreparedStatement preparedStmt = null;
      StringBuilder statement = null;

      try
      {
         con = PoolBrokerService.getConnection();
         statement = new StringBuilder();

         // Every variation row for the file's ref id is removed, whatever its sequence.
         statement.append("DELETE FROM ").append("GTP_PRODUCT_BR_VARIATION").append(" WHERE REF_ID = ?");
         preparedStmt = con.prepareStatement(statement.toString());
         preparedStmt.setString(1, getRef_id().getValue());
         preparedStmt.executeUpdate();
      }
      catch (final Exception e)
      {
         throw new GTPException("unable to deletePreviousVariations", e);
      }
      finally
      {
         // Connection and statement are released in finally, on both success and failure.
         Utils.closeResources(con, preparedStmt);
      }
   }

}
