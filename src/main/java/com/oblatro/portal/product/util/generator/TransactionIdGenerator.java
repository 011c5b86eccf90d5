/*
 * Builds transaction ids as a YYMMDD prefix from today's date in the configured time zone,
 * followed by an eight-digit zero-padded number from GTP_TRANSACTION_SEQ. generate draws one
 * number through Utils.getNextId, while generateBatch draws several through Utils.getNextBatchId
 * and formats each the same way.
 */
package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Utility Class for Transaction Id Generator
 *
 */
public class TransactionIdGenerator {

   /**
    * Generates a transactionId
    * 
    * @return transactionId
    * @throws GTPException
    */
   public static String generate() throws GTPException
   {
      StringBuilder tnxId = new StringBuilder();
      String ddmmyyyy = Utils.getNiceDateDDMMYYYY(DefaultResourceProvider.TIMEZONE);
      // From a DDMMYYYY string, characters 6-7 are the last two year digits, 2-3 the month and 0-1
      // the day.
      String year = ddmmyyyy.substring(6, 8);
      String month = ddmmyyyy.substring(2, 4);
      String day = ddmmyyyy.substring(0, 2);

      String tnxSeq = "00000000";
      String sequence = null;
      try
      {
         sequence = Integer.toString(Utils.getNextId("GTP_TRANSACTION_SEQ"));
      }
      catch (Exception e)
      {
         throw new GTPException(null, "TransactionIdGenerator", e);
      }

      // Left-pads to eight digits: sequence 4521 keeps four zeros and becomes 00004521; a number
      // longer than eight digits makes the substring end negative and throws.
      tnxSeq = new StringBuilder(tnxSeq.substring(0, (8 - sequence.length()))).append(sequence)
            .toString();

      tnxId.append(year).append(month).append(day).append(tnxSeq);
      return tnxId.toString();
   }

   /**
    * Generates a Queue of transactionIds
    * 
    * @return transactionIdBatch
    * @throws GTPException
    */
   public static Queue<String> generateBatch(int noOfSequences) throws GTPException
   {
      // Zero yields null rather than an empty queue, so callers must check for null.
      if (noOfSequences == 0)
         return null;

      StringBuilder tnxId = new StringBuilder();
      String ddmmyyyy = Utils.getNiceDateDDMMYYYY(DefaultResourceProvider.TIMEZONE);
      String year = ddmmyyyy.substring(6, 8);
      String month = ddmmyyyy.substring(2, 4);
      String day = ddmmyyyy.substring(0, 2);

      String sequence = null;
      Queue<String> tnxIdBatch = new LinkedList<String>();
      Queue<Integer> Ids = Utils.getNextBatchId("GTP_TRANSACTION_SEQ", noOfSequences);

      // The date prefix is computed once before the loop, so every id in one batch shares the same
      // day.
      while(!Ids.isEmpty())
      {
         String tnxSeq = "00000000";
         // The builder is reused across iterations and must be emptied before each id.
         tnxId.setLength(0);
         sequence = Integer.toString(Ids.poll());

         tnxSeq = new StringBuilder(tnxSeq.substring(0, (8 - sequence.length())))
               .append(sequence).toString();

         tnxId.append(year).append(month).append(day).append(tnxSeq);
         tnxIdBatch.add(tnxId.toString());
      }

      return tnxIdBatch;
   }
}
