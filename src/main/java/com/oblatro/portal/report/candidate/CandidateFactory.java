/*
 * Keeps a registry that maps string aliases to Candidate classes, so callers can get a class or a
 * fresh instance by alias. The registry is filled once, in the static initializer, when the class
 * is first loaded. Each registration builds a throwaway instance, asks it for its aliases and
 * records its runtime class under each alias not already taken, so for a shared alias the earliest
 * registration wins. What gets registered depends on the product codes ProductFactory reports, the
 * Swift 2018 and 2019 flags as read at load time, and any extra class names listed under the
 * "report_candidate" resource. Lookups then only read the table: getCandidateClass returns the
 * class, newCandidate instantiates it by reflection, and the newCandidateSQL overloads wrap a
 * candidate in a CandidateSQL.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.candidate.allowance.Allowance;
import com.oblatro.portal.report.candidate.allowance.AllowanceMaster;
import com.oblatro.portal.report.candidate.allowance.AllowanceTax;
import com.oblatro.portal.report.candidate.allowance.AllowanceTaxMaster;
import com.oblatro.portal.report.candidate.charge.ChargeApplicant;
import com.oblatro.portal.report.candidate.charge.ChargeApplicantMaster;
import com.oblatro.portal.report.candidate.charge.ChargeBeneficiary;
import com.oblatro.portal.report.candidate.charge.ChargeBeneficiaryMaster;
import com.oblatro.portal.report.candidate.charge.ChargeDrawee;
import com.oblatro.portal.report.candidate.charge.ChargeDraweeMaster;
import com.oblatro.portal.report.candidate.charge.ChargeDrawer;
import com.oblatro.portal.report.candidate.charge.ChargeDrawerMaster;
import com.oblatro.portal.report.candidate.narrative.NarrativeAdditionalAmount;
import com.oblatro.portal.report.candidate.narrative.NarrativeAdditionalInstructions;
import com.oblatro.portal.report.candidate.narrative.NarrativeAmdDetails;
import com.oblatro.portal.report.candidate.narrative.NarrativeAmendCharges;
import com.oblatro.portal.report.candidate.narrative.NarrativeBankPaymentObligation;
import com.oblatro.portal.report.candidate.narrative.NarrativeBoComment;
import com.oblatro.portal.report.candidate.narrative.NarrativeCertificateDataset;
import com.oblatro.portal.report.candidate.narrative.NarrativeChargesDetails;
import com.oblatro.portal.report.candidate.narrative.NarrativeCommercialDataset;
import com.oblatro.portal.report.candidate.narrative.NarrativeDescriptionGoods;
import com.oblatro.portal.report.candidate.narrative.NarrativeDocumentsRequired;
import com.oblatro.portal.report.candidate.narrative.NarrativeFreeFormatText;
import com.oblatro.portal.report.candidate.narrative.NarrativeFullDetails;
import com.oblatro.portal.report.candidate.narrative.NarrativeGoodsDesc;
import com.oblatro.portal.report.candidate.narrative.NarrativeInsuranceDataset;
import com.oblatro.portal.report.candidate.narrative.NarrativeLegacyMaxCreditAmount;
import com.oblatro.portal.report.candidate.narrative.NarrativeLegacyPartialShipment;
import com.oblatro.portal.report.candidate.narrative.NarrativeLegacyPeriodOfPresentation;
import com.oblatro.portal.report.candidate.narrative.NarrativeLegacyTranshipment;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterAdditionalAmount;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterAdditionalInstructions;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterAmendCharges;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterChargesDetails;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterDescriptionGoods;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterDocumentsRequired;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterFreeFormatText;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterFullDetails;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterGoodsDesc;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterLegacyMaxCreditAmount;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterLegacyPartialShipment;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterLegacyPeriodOfPresentation;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterLegacyTranshipment;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterPaymentInstructions;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterPeriodPresentation;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterSenderToReceiver;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterShipmentPeriod;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterSplPaymentBeneficiary;
import com.oblatro.portal.report.candidate.narrative.NarrativeMasterSplPaymentReceiving;
import com.oblatro.portal.report.candidate.narrative.NarrativeOtherCertificateDataset;
import com.oblatro.portal.report.candidate.narrative.NarrativePaymentInstructions;
import com.oblatro.portal.report.candidate.narrative.NarrativePeriodPresentation;
import com.oblatro.portal.report.candidate.narrative.NarrativeSenderToReceiver;
import com.oblatro.portal.report.candidate.narrative.NarrativeShipmentPeriod;
import com.oblatro.portal.report.candidate.narrative.NarrativeSplPaymentBeneficiary;
import com.oblatro.portal.report.candidate.narrative.NarrativeSplPaymentReceiving;
import com.oblatro.portal.report.candidate.narrative.NarrativeTMA;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateAdditionalAmount;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateAdditionalInstructions;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateChargesDetails;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateDescriptionGoods;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateDocumentsRequired;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateFullDetails;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplatePaymentInstructions;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplatePeriodPresentation;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateSenderToReceiver;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateShipmentPeriod;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateSplPaymentBeneficiary;
import com.oblatro.portal.report.candidate.narrative.NarrativeTemplateSplPaymentReceiving;
import com.oblatro.portal.report.candidate.narrative.NarrativeTransportDataset;
import com.oblatro.portal.report.candidate.objectdata.MasterObjectDataClob;
import com.oblatro.portal.report.candidate.objectdata.MasterObjectDataString;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataAmount;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataAmountMaster;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataBigDecimal;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataBigDecimalMaster;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataClob;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataClobMaster;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataDate;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataDateMaster;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataNumber;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataNumberMaster;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataString;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataStringMaster;
import com.oblatro.portal.report.candidate.objectdata.TemplateObjectDataNumber;
import com.oblatro.portal.report.candidate.objectdata.TemplateObjectDataString;
import com.oblatro.portal.report.candidate.systemfeatures.BankData;
import com.oblatro.portal.report.candidate.systemfeatures.CustomerAccount;
import com.oblatro.portal.report.candidate.systemfeatures.Entity;
import com.oblatro.portal.report.candidate.systemfeatures.EntityAccount;
import com.oblatro.portal.report.candidate.systemfeatures.FSCMProgram;
import com.oblatro.portal.report.candidate.systemfeatures.ProgramCounterparty;
import com.oblatro.portal.report.candidate.systemfeatures.UserAccount;
import com.oblatro.portal.report.candidate.systemfeatures.UserEntity;
import com.oblatro.portal.report.processor.sql.CandidateSQL;
import com.oblatro.portal.services.resources.PortalResources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static, and the table is complete once class initialization finishes; any static
 * call triggers that initialization first, so no lookup can see a half-filled table. If a
 * constructor run in the static block throws anything other than inside the custom-candidate loop,
 * initialization fails with ExceptionInInitializerError and later uses of the class fail with
 * NoClassDefFoundError.
 */
public class CandidateFactory {
   private static final Logger LOG = LoggerFactory
         .getLogger(CandidateFactory.class);

   /**
    * Raw Hashtable from alias String to Class object; it is written only by put during static
    * initialization and afterwards only read, and Hashtable's methods are synchronized.
    */
   private static Hashtable types = new Hashtable();

   /**
    * Returns null for an alias nobody registered and only logs at debug level, so callers must
    * handle null themselves; a null alias makes Hashtable.get throw NullPointerException rather
    * than return null.
    */
   public static Class getCandidateClass(String alias) {
      Class aClass = (Class) types.get(alias);
      if (aClass == null) {
         LOG.debug("Candidate Factory: Unknown Candidate ID: " + alias);
      }
      return aClass;
   }

   /**
    * Gives a new instance on every call, never the instance that was built during registration,
    * because the table stores only classes. Any failure ends in the same null result: for an
    * unknown alias aClass is null and the call below throws NullPointerException, which the catch
    * absorbs; a constructor that throws or cannot be reached is handled the same way, logged at
    * debug with the same unknown-ID message.
    */
   public static Candidate newCandidate(String alias) {

      Class aClass = (Class) types.get(alias);
      Candidate cand = null;
      try {
         // Class.newInstance runs the public no-argument constructor; every built-in class here
         // was registered via a no-argument new, and custom classes were created the same way, so
         // registered classes have one.
         cand = (Candidate) aClass.newInstance();
      } catch (Exception e) {
         LOG.debug("Candidate Factory: Unknown Candidate ID: " + alias);
      }
      return cand;
   }

   /**
    * Wraps a Candidate the caller already holds, without consulting the alias table at all.
    */
   public static CandidateSQL newCandidateSQL(Candidate alias) {
      return new CandidateSQL(alias);
   }

   /**
    * Resolves the alias through newCandidate first, so an unknown alias leaves CandidateSQL to be
    * built around a null candidate, with no exception raised here.
    */
   public static CandidateSQL newCandidateSQL(String alias) {
      return new CandidateSQL(newCandidate(alias));
   }

   static {

      // Core candidates that do not depend on any product code come first; since put keeps the
      // first class seen for an alias, these take priority over anything registered later under
      // the same alias.
      put(new Bank());
      put(new BankMaster());
      put(new BankTemplate());
      put(new Company());
      put(new CompanyProfile());
      put(new CustomerBank());
      put(new CustomerReference());
      put(new NewsChannel());
      put(new BalancingGroup());
      put(new BalancingSubGroup());
      put(new AccountSubGroup());

      // Each element of this enumeration is a product code compared against the string literals
      // below; a code not mentioned registers nothing, and the enumeration's order decides which
      // product wins if two products' candidates share an alias.
      final Enumeration keyEnum = ProductFactory.getAvailableProducts();

      while (keyEnum.hasMoreElements()) {

         // Held as Object and compared with equals, so only elements that are Strings equal to a
         // literal below can match; the checks are separate ifs rather than else-ifs, so each code
         // is tested against every literal.
         final Object productCodes = keyEnum.nextElement();

         if (productCodes.equals("BG")) {
            // The BG code also brings in OutputKeys and OutputContent, which no other product code
            // registers.
            put(new BankerGuarantee());
            put(new BankerGuaranteeMaster());
            put(new OutputKeys());
            put(new OutputContent());
            put(new TemplateBankerGuarantee());
            // with swift.version 2019 a guarantee is an issued undertaking (IssuedUndertakingScreen's lists)
            if (DefaultResourceProvider.isSwift2019Enabled()) {
               // The Swift 2019 flag is read once here during class initialization; switching it
               // later does not change the table until the class is loaded again.
               put(new IssuedUndertaking());
               put(new IssuedUndertakingMaster());
               put(new TemplateIssuedUndertaking());
               // the counter-undertaking's beneficiary of the Open API's lists (IssuedUndertaking's reference)
               put(new ProductPartyDetails());
            }
         }

         if (productCodes.equals("BK")) {
            put(new Bulk());
            put(new BulkMaster());
            put(new TemplateBulk());
            // BulkFileUpload is registered only when the BK product code is available.
            put(new BulkFileUpload());
         }

         if (productCodes.equals("SE")) {
            put(new SecureEmail());
            put(new SecureEmailMaster());
         }

         if (productCodes.equals("BR")) {
            put(new GuaranteeReceived());
            put(new GuaranteeReceivedMaster());
         }

         if (productCodes.equals("EC")) {
            put(new ExportCollection());
            put(new ExportCollectionMaster());
            put(new TemplateExportCollection());
         }

         if (productCodes.equals("EL")) {
            put(new ExportLetterOfCredit());
            put(new ExportLetterOfCreditMaster());
         }

         if (productCodes.equals("TF")) {
            put(new FinancingRequest());
            put(new FinancingRequestMaster());
         }

         if (productCodes.equals("FT")) {
            put(new FundTransfer());
            put(new FundTransferMaster());
            put(new TemplateFundTransfer());
         }

         if (productCodes.equals("IC")) {
            put(new ImportCollection());
            put(new ImportCollectionMaster());
         }

         if (productCodes.equals("LC")) {
            put(new LetterOfCredit());
            put(new LetterOfCreditMaster());
            put(new TemplateLetterOfCredit());
         }

         if (productCodes.equals("SG")) {
            put(new ShippingGuarantee());
            put(new ShippingGuaranteeMaster());
         }

         if (productCodes.equals("SI")) {
            put(new StandbyIssued());
            put(new StandbyIssuedMaster());
            put(new TemplateStandbyIssued());
         }

         if (productCodes.equals("SR")) {
            put(new StandbyReceived());
            put(new StandbyReceivedMaster());
         }
         if (productCodes.equals("LI")) {
            put(new LetterOfIndemnity());
            put(new LetterOfIndemnityMaster());
         }
         if (productCodes.equals("RI")) {
            put(new ReceivedLetterOfIndemnity());
            put(new ReceivedLetterOfIndemnityMaster());
         }
         
         if (productCodes.equals("DM")) {
            put(new DocumentManagement());
            put(new DocumentManagementMaster());
         }
         if (productCodes.equals("IR")) {
            put(new InwardRemittance());
            put(new InwardRemittanceMaster());
         }
         if (productCodes.equals("PO")) {
            put(new PurchaseOrder());
            put(new PurchaseOrderMaster());
            put(new TemplatePurchaseOrder());
            // BaselineUploadTemplate is tied to the PO product code, not to the BN code that
            // registers BaselineMaster.
            put(new BaselineUploadTemplate());
         }
         
         if (productCodes.equals("LT")){
        	 put(new LineItem());
        	 put(new LineItemMaster());
        	 put(new TemplateLineItem());
         }
         
         if (productCodes.equals("SO"))
        {
            put(new SellOrder());
            put(new SellOrderMaster());
        }
        
        if (productCodes.equals("FO"))
        {
            put(new OpenAccount());
            put(new OpenAccountMaster());
        }
        
        // LN is one of two checks on the same code; the later LN check adds Facility, so an
        // available LN code registers three candidates in total.
        if (productCodes.equals("LN"))
        {
            put(new Loan());
            put(new LoanMaster());
        }
         
        if (productCodes.equals("IN"))
        {
            put(new Invoice());
            put(new InvoiceMaster());
            put(new TemplateInvoice());
        }
        
        if (productCodes.equals("CN"))
        {
        	// Here the template is registered before the main and master candidates; order only
        	// matters if these candidates share an alias.
        	put(new TemplateCreditNote());
            put(new CreditNote());
            put(new CreditNoteMaster());
        }
        
        if (productCodes.equals("CR"))
        {
            put(new CreditNoteCR());
            put(new CreditNoteCRMaster());
            put(new TemplateCreditNoteCR());
        }

        if (productCodes.equals("IP"))
        {
            put(new InvoicePayable());
            put(new InvoicePayableMaster());
        }
        
        if (productCodes.equals("TM")) {
        	put(new TSUMessage());
        	put(new TSUMessageMaster());
        }
        
        if (productCodes.equals("BN")) {
        	// BN registers a single master candidate, with no plain or template counterpart.
        	put(new BaselineMaster());
        }

        if (productCodes.equals("SW"))
        {
        	put(new Swap());
        	put(new SwapMaster());
        	put(new TemplateSwap());
        }
        
        if (productCodes.equals("CS"))
        {
        	put(new CreditDefaultSwap());
        	put(new CreditDefaultSwapMaster());
        	put(new TemplateCreditDefaultSwap());
        }
        
        if (productCodes.equals("CX"))
        {
        	put(new IndexCreditDefaultSwap());
        	put(new IndexCreditDefaultSwapMaster());
        	put(new TemplateIndexCreditDefaultSwap());
        }
        
        if (productCodes.equals("CT"))
        {
        	put(new IndexTrancheCreditDefaultSwap());
        	put(new IndexTrancheCreditDefaultSwapMaster());
        	put(new TemplateIndexTrancheCreditDefaultSwap());
        }
        
        if (productCodes.equals("ST"))
        {
        	put(new Swaption());
        	put(new SwaptionMaster());
        	put(new TemplateSwaption());
        }
        
        if (productCodes.equals("CF"))
        {
        	put(new CapFloor());
        	put(new CapFloorMaster());
        	put(new TemplateCapFloor());
        }
                
        if (productCodes.equals("TS"))
        {
        	put(new TotalReturnSwap());
        	put(new TotalReturnSwapMaster());
        	put(new TemplateTotalReturnSwap());
        }

        if (productCodes.equals("FX"))
        {
        	put(new ForeignExchange());
        	put(new ForeignExchangeMaster());
        }

        if (productCodes.equals("XO"))
        {
        	put(new ForeignExchangeOrder());
        	put(new ForeignExchangeOrderMaster());
        }

        if (productCodes.equals("TD"))
        {
        	put(new TermDeposit());
        	put(new TermDepositMaster());
        }

        if (productCodes.equals("LA"))
        {
        	put(new CashLoan());
        	put(new CashLoanMaster());
        }
        
        if (productCodes.equals("FP"))
        {
        	put(new FXOptions());
        	put(new FXOptionsMaster());
        	put(new TemplateFXOptions());
        }
        
        if (productCodes.equals("FR"))
        {
        	put(new ForwardRateAgreement());
        	put(new ForwardRateAgreementMaster());
        	put(new TemplateForwardRateAgreement());
        }
        if (productCodes.equals("FU"))
	    {
	    	put(new Future());
	    	put(new FutureMaster());
	    	put(new TemplateFuture());
	    }
        if (productCodes.equals("LO"))
	    {
	    	put(new ListedOption());
	    	put(new ListedOptionMaster());
	    	put(new TemplateListedOption());
	    }
        if (productCodes.equals("ES"))
	    {
	    	put(new EquitySwap());
	    	put(new EquitySwapMaster());
	    	put(new TemplateEquitySwap());
	    }
        if (productCodes.equals("EO"))
	    {
	    	put(new EquityOption());
	    	put(new EquityOptionMaster());
	    	put(new TemplateEquityOption());
	    }
        // Second check for the LN code, adding Facility after the swap and option products have
        // been processed in the same pass.
        if (productCodes.equals("LN"))
        {
        	put(new Facility());
        }
        if (productCodes.equals("TO")) {
        	put(new TransferOrder());
        	put(new TransferOrderMaster());
        }
        if (productCodes.equals("SP")) {
        	put(new Sweep());
        	put(new SweepMaster());
        }
        if (productCodes.equals("FA"))
        {
            put(new Factoring());
            put(new FactoringMaster());
        }
        if (productCodes.equals("IO"))
        {
            put(new ImportOpenAccount());
            put(new ImportOpenAccountMaster());
        }
        if (productCodes.equals("LS"))
        {
            put(new License());
            put(new LicenseMaster());
            put(new TemplateLicense());
        }
        if(productCodes.equals("EA"))
        {
       	 // EA, like FB below, registers only a plain and a master candidate, with no template.
       	 put(new ExportOpenAccount());
       	 put(new ExportOpenAccountMaster());
        }
        if(productCodes.equals("FB"))
        {
       	 put(new FeesAndBilling());
       	 put(new FeesAndBillingMaster());
        }
		}

      // From here on, registration no longer depends on the product codes; these are always added,
      // after every product candidate, so a product candidate already holding an alias keeps it.
      put(new User());
      put(new UserProfile());
      put(new NarrativeDescriptionGoods());
      put(new NarrativeDocumentsRequired());
      put(new NarrativeAdditionalInstructions());
      // The Swift 2018 flag is re-read at each of these checks, all during static initialization;
      // with it off, the split-payment and legacy narrative candidates are absent and their
      // aliases resolve to null.
      if (DefaultResourceProvider.isSwift2018Enabled()) {
         put(new NarrativeSplPaymentBeneficiary());
         put(new NarrativeSplPaymentReceiving());
         put(new NarrativeLegacyPartialShipment());
         put(new NarrativeLegacyTranshipment());
         put(new NarrativeLegacyPeriodOfPresentation());
         put(new NarrativeLegacyMaxCreditAmount());
      }
      put(new NarrativeChargesDetails());
      put(new NarrativeAdditionalAmount());
      put(new NarrativePaymentInstructions());
      put(new NarrativePeriodPresentation());
      put(new NarrativeShipmentPeriod());
      put(new NarrativeSenderToReceiver());
      put(new NarrativeFullDetails());
      put(new NarrativeBoComment());
      put(new NarrativeFreeFormatText());
      put(new NarrativeAmdDetails());
      if (DefaultResourceProvider.isSwift2018Enabled()) {
      // Amend-charges narrative exists only under the Swift 2018 flag, for the plain and master
      // variants alike.
      put(new NarrativeAmendCharges());
      }
      put(new NarrativeGoodsDesc());
      put(new NarrativeCommercialDataset());
      put(new NarrativeTransportDataset());
      put(new NarrativeCertificateDataset());
      put(new NarrativeInsuranceDataset());
      put(new NarrativeOtherCertificateDataset());
      put(new NarrativeBankPaymentObligation());
      // Master variants mirror the plain narrative list above, with the same Swift 2018 subset
      // gated.
      put(new NarrativeMasterDescriptionGoods());
      put(new NarrativeMasterDocumentsRequired());
      put(new NarrativeMasterAdditionalInstructions());
      if (DefaultResourceProvider.isSwift2018Enabled()) {
         put(new NarrativeMasterSplPaymentBeneficiary());
         put(new NarrativeMasterSplPaymentReceiving());
         put(new NarrativeMasterLegacyPartialShipment());
         put(new NarrativeMasterLegacyTranshipment());
         put(new NarrativeMasterLegacyPeriodOfPresentation());
         put(new NarrativeMasterLegacyMaxCreditAmount());
      }
      put(new NarrativeMasterChargesDetails());
      put(new NarrativeMasterAdditionalAmount());
      put(new NarrativeMasterPaymentInstructions());
      put(new NarrativeMasterPeriodPresentation());
      put(new NarrativeMasterShipmentPeriod());
      put(new NarrativeMasterSenderToReceiver());
      put(new NarrativeMasterFullDetails());
      put(new NarrativeMasterGoodsDesc());
      put(new NarrativeMasterFreeFormatText());
      if (DefaultResourceProvider.isSwift2018Enabled()) {
         put(new NarrativeMasterAmendCharges());
      }
	  put(new NarrativeTemplateDescriptionGoods());
      put(new NarrativeTemplateDocumentsRequired());
      put(new NarrativeTemplateAdditionalInstructions());
      // The template variants under the 2018 flag cover only the two split-payment narratives;
      // there are no template legacy or amend-charges candidates.
      if (DefaultResourceProvider.isSwift2018Enabled()) {
         put(new NarrativeTemplateSplPaymentBeneficiary());
         put(new NarrativeTemplateSplPaymentReceiving());
      }
      put(new NarrativeTemplateChargesDetails());
      put(new NarrativeTemplateAdditionalAmount());
      put(new NarrativeTemplatePaymentInstructions());
      put(new NarrativeTemplatePeriodPresentation());
	  put(new NarrativeTemplateShipmentPeriod());
      put(new NarrativeTemplateSenderToReceiver());
      put(new NarrativeTemplateFullDetails());
      put(new NarrativeTMA());
      // Object-data candidates come in plain and master pairs, one pair per value kind, all
      // registered unconditionally.
      put(new ObjectDataBigDecimal());
      put(new ObjectDataBigDecimalMaster());
      put(new ObjectDataClob());
      put(new ObjectDataClobMaster());
      put(new ObjectDataDate());
      put(new ObjectDataDateMaster());
      put(new ObjectDataString());
      put(new ObjectDataStringMaster());
      put(new ObjectDataNumber());
      put(new ObjectDataNumberMaster());
      put(new ObjectDataAmount());
      put(new ObjectDataAmountMaster());
      
	  // Template and master-only object-data variants for string, number and clob values,
	  // registered after the paired ones.
	  put(new TemplateObjectDataNumber());
      put(new TemplateObjectDataString());
      put(new MasterObjectDataString());
      put(new MasterObjectDataClob());

      // Charge and allowance candidates, each registered together with its master form.
      put(new ChargeApplicant());
      put(new ChargeBeneficiary());
      put(new ChargeDrawee());
      put(new ChargeDrawer());
      put(new ChargeApplicantMaster());
      put(new ChargeBeneficiaryMaster());
      put(new ChargeDraweeMaster());
      put(new ChargeDrawerMaster());
      put(new Allowance());
      put(new AllowanceMaster());
      put(new AllowanceTax());
      put(new AllowanceTaxMaster());

      // Document, cross-reference, audit, permission, account, party and workflow candidates, all
      // registered unconditionally before any custom candidate is read.
      put(new Document());
      put(new DocumentMaster());
      put(new CrossReference());
      put(new CrossReferenceMaster());
      put(new DualCrossReference());
      put(new DualCrossReferenceMaster());
      put(new MixCrossReference());
      put(new MixDualCrossReference());
      put(new Audit());
      put(new AuditItem());
      put(new CompanyRolePermission());
      put(new EntityRolePermission());
      put(new UserRolePermission());
      put(new LinkedBank());
      put(new UserGroupRole());
      put(new Role());
      put(new Account());
      put(new AccountBalance());
      put(new AccountBalanceMaster());
      put(new AccountStatement());
      put(new AccountStatementMaster());
      put(new AccountStatementLine());
      put(new FeeInquiryDetails());
      put(new UserAccount());
      put(new Entity());
      put(new EntityAccount());
      put(new UserEntity());
      put(new SweepAccount());
      put(new SweepAccountMaster());
      put(new Alert());
      put(new Payment());
      put(new PaymentMaster());
      put(new Counterparty());
      put(new CounterpartyMaster());
      put(new MyParty());
      put(new MyPartyMaster());
      put(new StaticBeneficiary());
      put(new BankData());
      put(new NextAuthoriser());
      put(new ProductAuthoriser());
      put(new EntityReference());
      put(new Account());
      put(new CustomerAccount());
      put(new ValidationStep());
      put(new LastController());
      put(new LastControllerUser());

      // Add any custom Candidates
      Candidate inst = null;
      String candidate = null;
      // Each element is taken as a fully qualified class name. Custom candidates are registered
      // after every built-in above, so they cannot replace a built-in alias; a clash is logged by
      // put, and the built-in class stays.
      Iterator ite = PortalResources.resources("report_candidate");
      while (ite.hasNext()) {
         candidate = (String) ite.next();
         try {
            // Loads by name with this class's class loader and calls the no-argument constructor;
            // a missing class, a class that is not a Candidate (ClassCastException) or a failing
            // constructor is caught below.
            inst = (Candidate) Class.forName(candidate).newInstance();
            put(inst);
         } catch (Exception e) {
            // One bad entry is logged at error and skipped, and the loop goes on with the rest, so
            // it never stops the table from being built.
            LOG.error("The class: " + candidate + " is not a List Candidate", e);
         }
      }
	  // These follow the custom candidates, so a custom class listed in the resources that claims
	  // one of their aliases takes precedence over them.
	  put(new Attachment());
	  put(new FundTransferInBulk());
	  put(new Batch());
	  put(new BatchObjectDataString());
	  put(new ProductError());
	  put(new FacilityLimitMaintenance());
      put(new LimitMaster());
      put(new LimitEntity());
      put(new FacilityEntity());
      put(new ProductLicenseLink());
      put(new ProductLicenseLinkMaster());
      // Program and counterparty candidates from the system-features package, followed by the bulk
      // invoice candidates, close the registration sequence.
      put(new FSCMProgram());
      put(new ProgramCounterparty());
      put(new BulkInvoice());
      put(new BulkInvoicePayable());
   }

   /**
    * Registers the runtime class of the given instance under each alias it reports; the instance
    * is discarded afterwards. A candidate whose type field is null is skipped silently, with
    * nothing logged. A duplicate alias is handled per alias: if a candidate reports aliases A and
    * B and A is taken, A keeps its earlier class, an error is logged for A, and only B is mapped
    * to the new class.
    */
   private static void put(Candidate candidate) {
      if (candidate.type == null) {
         return;
      }
      String[] aliases = candidate.getAliases();
      for (int i = 0; i < aliases.length; i++) {
         if (types.containsKey(aliases[i])) {
            LOG.error("Two Candidates share the same alias: " + aliases[i]);
         } else {
            // Stores getClass(), the runtime class, so newCandidate later builds exactly the class
            // that was instantiated here.
            types.put(aliases[i], candidate.getClass());
         }
      }
   }

}
