/*
 * Collects the parsed pieces of a client account feed, namely account records plus contract,
 * transaction and availability holders, into four lists and persists them in a fixed order.
 * fillFileWith fills the lists from the parser's map, where each list is stored under the fully
 * qualified class name of its element type; the add overloads let callers append items directly.
 * process then saves each account record and afterwards runs every contract, transaction and
 * availability holder, in that order. The audit getters all return null and both validation
 * methods accept any content, so this class contributes no audit detail or validation.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the client account information received from the bank, together with
 * the related contract, transaction and availability holders.
 */
public class FAClientActInfoHolder implements StaticDataFile {
   private static final Logger LOG = LoggerFactory
         .getLogger(FAClientActInfoHolder.class);

   /**
    * Lists keep insertion order, which is the order of the parsed map lists, and that order is
    * also the processing order.
    */
   private final ArrayList<FAClientAccountInfo> acctInfo = new ArrayList<>();

   private final ArrayList<FAClientContractInfoHolder> contractInfoHList = new ArrayList<>();

   private final ArrayList<FAClientTransactionHolder> transactionInfoHList = new ArrayList<>();

   private final ArrayList<FAClientAvailInfoHolder> availInfoHList = new ArrayList<>();

   public void add(final FAClientAccountInfo accountInfo) {
      acctInfo.add(accountInfo);
   }

   public void add(final FAClientAvailInfoHolder availHolder) {
      availInfoHList.add(availHolder);
   }

   public void add(final FAClientContractInfoHolder contractInfoHolder) {
      contractInfoHList.add(contractInfoHolder);
   }

   public void add(final FAClientTransactionHolder transactionHolder) {
      transactionInfoHList.add(transactionHolder);
   }

   /**
    * Keys absent from the map are skipped, and each element is cast to the expected type, so a
    * list holding another type fails with ClassCastException.
    */
   public void fillFileWith(final Map bulkObjects) {
      final Object accountInfoList = bulkObjects
            .get("com.oblatro.portal.interfaces.incoming.FAClientAccountInfo");
      if (accountInfoList != null) {
         final Iterator ite = ((List) accountInfoList).iterator();

         while (ite.hasNext()) {
            final FAClientAccountInfo actInfo = (FAClientAccountInfo) ite
                  .next();

            this.add(actInfo);
         }
      }

      // Items are appended, not replaced, so calling fillFileWith twice on the same holder doubles
      // every list.
      final Object contractInfoHolderList = bulkObjects
            .get("com.oblatro.portal.interfaces.incoming.FAClientContractInfoHolder");
      if (contractInfoHolderList != null) {
         final Iterator ite = ((List) contractInfoHolderList).iterator();

         while (ite.hasNext()) {
            final FAClientContractInfoHolder contractInfoHolder = (FAClientContractInfoHolder) ite
                  .next();

            this.add(contractInfoHolder);
         }
      }
      final Object transactionHolderList = bulkObjects
            .get("com.oblatro.portal.interfaces.incoming.FAClientTransactionHolder");
      if (transactionHolderList != null) {
         final Iterator ite = ((List) transactionHolderList).iterator();

         while (ite.hasNext()) {
            final FAClientTransactionHolder tnxHolder = (FAClientTransactionHolder) ite
                  .next();

            this.add(tnxHolder);
         }
      }
      final Object availHolderList = bulkObjects
            .get("com.oblatro.portal.interfaces.incoming.FAClientAvailInfoHolder");
      if (availHolderList != null) {
         final Iterator ite = ((List) availHolderList).iterator();

         while (ite.hasNext()) {
            final FAClientAvailInfoHolder availHolder = (FAClientAvailInfoHolder) ite
                  .next();

            this.add(availHolder);
         }
      }
   }

   /**
    * No audit values are provided; callers get null for company, item ids, product code, text and
    * type.
    */
   public GTPCompany getAuditCompany() throws GTPException {
      return null;
   }

   public String getAuditItem_Id1() {
      return null;
   }

   public String getAuditItem_Id2() {
      return null;
   }

   public String getAuditProduct_code() {
      return null;
   }

   public String getAuditText(final RunData data) {
      return null;
   }

   public String getAuditType() {
      return null;
   }

   public void process() throws Exception {
      // Every account is saved before any holder runs, so all account rows are written ahead of
      // the contract, transaction and availability processing.
      for (final FAClientAccountInfo clientAccountInfo : acctInfo) {
         // A record without company_id ends the whole method, not only this record: later accounts
         // and all contract, transaction and availability holders are left unprocessed, and no
         // exception reaches the caller.
         if (clientAccountInfo.getCompany_id().isNull()) {
            FAClientActInfoHolder.LOG
                  .warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal: "
                        + clientAccountInfo.getClient_cif());
            return;
         }

         clientAccountInfo.saveIntoDB();
      }

      // Process contracts
      for (final FAClientContractInfoHolder clientContractInfoHolder : contractInfoHList) {
         // An exception from any holder propagates out of process and stops the holders that
         // follow it.
         clientContractInfoHolder.process();
      }

      // Process transactions
      for (final FAClientTransactionHolder fAClientTransactionHolder : transactionInfoHList) {
         fAClientTransactionHolder.process();
      }

      // Process availability
      for (final FAClientAvailInfoHolder clientAvailInfoHolder : availInfoHList) {
         clientAvailInfoHolder.process();
      }

   }

   /**
    * No validation is done: both methods accept any content without throwing.
    */
   public void validate() throws GTPBusinessValidationException {
   }

   public void validateContext(final Map<String, Object> context)
         throws GTPBusinessValidationException {
   }

   /**
    * These helpers run one holder list each and let exceptions propagate; processClientActInfo
    * calls all three.
    */
   private void processAvailInfo() throws Exception {

      for (final FAClientAvailInfoHolder availHolder : availInfoHList) {

         availHolder.process();
      }
   }

   private void processContractInfo() throws Exception {

      for (final FAClientContractInfoHolder info : contractInfoHList) {

         info.process();
      }

   }

   private void processTransactionHolder() throws Exception {

      for (final FAClientTransactionHolder tnxHolder : transactionInfoHList) {
         tnxHolder.process();
      }
   }

   /**
    * Unlike process, this runs all three holder lists after every saved account, so with two
    * accounts each holder's process is called twice. A failure in one holder is logged, skips the
    * remaining holder lists for that account, and the loop moves on, while a missing company_id
    * still ends the whole loop.
    */
   protected void processClientActInfo() throws GTPException {

      for (final FAClientAccountInfo info : acctInfo) {

         if (info.getCompany_id().isNull()) {
            FAClientActInfoHolder.LOG
                  .warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal");
            // The second warning logs the localized text of message E30118 in the default portal
            // language.
            FAClientActInfoHolder.LOG
                  .warn(Localization
                        .getString(
                              JetspeedResources
                                    .getString("locale.default.language"),
                              "E30118"));
            return;
         }

         info.saveIntoDB();
         try {
            this.processContractInfo();
            this.processTransactionHolder();
            this.processAvailInfo();
         } catch (final Exception e) {
            FAClientActInfoHolder.LOG.warn("Error occured", e);
         }

      }
   }
}
