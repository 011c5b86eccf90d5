/*
 * Maps candidate aliases to Summit trade type and subtype codes in two static tables filled once
 * at class load, and creates CandidateSummit wrappers. Each registration instantiates a candidate
 * only to read its aliases, then maps every one of them to the code. When an alias is already
 * present, the first mapping is kept and the clash is logged. An unregistered alias returns null,
 * as the subtype lookup does for candidates such as SwapMaster that have no subtype entry.
 */
package com.oblatro.portal.report.processor.summit;

import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.candidate.CapFloorMaster;
import com.oblatro.portal.report.candidate.CreditDefaultSwapMaster;
import com.oblatro.portal.report.candidate.EquityOptionMaster;
import com.oblatro.portal.report.candidate.EquitySwapMaster;
import com.oblatro.portal.report.candidate.FXOptionsMaster;
import com.oblatro.portal.report.candidate.ForwardRateAgreementMaster;
import com.oblatro.portal.report.candidate.FutureMaster;
import com.oblatro.portal.report.candidate.IndexCreditDefaultSwapMaster;
import com.oblatro.portal.report.candidate.IndexTrancheCreditDefaultSwapMaster;
import com.oblatro.portal.report.candidate.ListedOptionMaster;
import com.oblatro.portal.report.candidate.SwapMaster;
import com.oblatro.portal.report.candidate.SwaptionMaster;
import com.oblatro.portal.report.candidate.TotalReturnSwapMaster;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SummitCandidateFactory
{
   private static final Logger LOG = LoggerFactory.getLogger(SummitCandidateFactory.class);

   private static HashMap summitTypes;
   private static HashMap summitSubTypes;

   /**
    * Several candidates share one trade type and are told apart only by subtype. For example, the
    * three credit default swap masters all map to MUST_TR, with subtypes SN_CDS, INDEX_CDS and
    * INDEX_TRANCHE_CDS.
    */
   static
   {
      summitTypes = new HashMap();
      summitSubTypes = new HashMap();

      // Summit Derivatives - Alias Name - Summit Type Name
      putSummitType(new SwapMaster(), "SWAP");
      putSummitType(new TotalReturnSwapMaster(), "EXOTIC"); //Key the same as Equity Swap Master (Exotic)
      putSummitType(new EquityOptionMaster(), "EQOPT_TR");
      putSummitType(new CreditDefaultSwapMaster(), "MUST_TR");
      putSummitType(new IndexCreditDefaultSwapMaster(), "MUST_TR");
      putSummitType(new IndexTrancheCreditDefaultSwapMaster(), "MUST_TR");
      putSummitType(new SwaptionMaster(), "SWAPTION");
      putSummitType(new CapFloorMaster(), "CAPTR");
      putSummitType(new FXOptionsMaster(), "FXOPT_TR");
      putSummitType(new ForwardRateAgreementMaster(), "FRA");
      putSummitType(new FutureMaster(), "FUTURE_TR");
      putSummitType(new ListedOptionMaster(), "FUTURE_TR"); //Same as futures
      putSummitType(new EquitySwapMaster(), "EXOTIC");

      //***********************************************************************************************
      //Sub Trade Types
      //***********************************************************************************************

      // Summit Derivatives - Alias Name - Summit Sub Type Name
      putSummitSubType(new CreditDefaultSwapMaster(), "SN_CDS");
      putSummitSubType(new IndexCreditDefaultSwapMaster(), "INDEX_CDS");
      putSummitSubType(new IndexTrancheCreditDefaultSwapMaster(), "INDEX_TRANCHE_CDS");
      putSummitSubType(new TotalReturnSwapMaster(), "TRS");
      putSummitSubType(new EquitySwapMaster(), "ETRS");
      // F and O separate futures from listed options, which share FUTURE_TR; SummitClause writes
      // them into a FutOpt element instead of MPDefName.
      putSummitSubType(new FutureMaster(), "F");
      putSummitSubType(new ListedOptionMaster(), "O");
   }

   public static String getSummitTradeSubType(String alias)
   {
      return (String) summitSubTypes.get(alias);
   }

   public static String getSummitTradeType(String alias)
   {
      return (String) summitTypes.get(alias);
   }
   
   public static Candidate newCandidate(String alias)
   {
      return CandidateFactory.newCandidate(alias);
   }

   public static CandidateSummit newCandidateSummit(Candidate alias)
   {
      return new CandidateSummit(alias);
   }

   /**
    * Builds the candidate through CandidateFactory and wraps it; each call takes the next static
    * alias from CandidateSummit.
    */
   public static CandidateSummit newCandidateSummit(String alias)
   {

      return new CandidateSummit(newCandidate(alias));


   }

   /**
    * Applies the same first-wins rule against the subtype table, so an alias can carry a type
    * without a subtype.
    */
   private static void putSummitSubType(Candidate candidate, String summitTradeType)
   {
      String[] aliases = candidate.getAliases();

      for (int i = 0; i < aliases.length; i++)
      {
         if (summitSubTypes.containsKey(aliases[i]))
         {
            LOG.error("Two Candidates share the same alias: " + aliases[i]);
         }
         else
         {
            summitSubTypes.put(aliases[i], summitTradeType);
         }
      }
   }

   private static void putSummitType(Candidate candidate, String summitTradeType)
   {
      String[] aliases = candidate.getAliases();

      for (int i = 0; i < aliases.length; i++)
      {
         if (summitTypes.containsKey(aliases[i]))
         {
            LOG.error("Two Candidates share the same alias: " + aliases[i]);
         }
         else
         {
            summitTypes.put(aliases[i], summitTradeType);
         }
      }
   }
}
