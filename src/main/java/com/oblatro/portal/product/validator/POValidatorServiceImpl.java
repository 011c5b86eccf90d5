package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class POValidatorServiceImpl.
 */
public class POValidatorServiceImpl extends TurbineBaseService implements POValidatorService
{

   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory
      .getLogger(POValidatorServiceImpl.class);

   /** The service configuration. */
   static Configuration serviceConf;

   /** The Constant PO_ERROR. */
   private static final String PO_ERROR="PO_ERROR_";

   /*
    * (non-Javadoc)
    * 
    * @see org.apache.turbine.services.TurbineBaseService#init()
    */
   @Override
   public void init() throws InitializationException
   {
      // Repeated init calls are no-ops. The configuration is read once into a static field shared
      // by all instances.
      if (getInit())
      {
         return;
      }

      serviceConf = ((TurbineServices) TurbineServices.getInstance())
         .getConfiguration("POValidatorService");

      setInit(true);
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.product.validator.POValidatorService#validate(com.oblatro
    * .portal
    * .product.util.TransactionProductFile)
    */
   @Override
   public void validate(TransactionProductFile tnxFile)
      throws GTPBusinessValidationException
   {
	   
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.product.validator.POValidatorService#validate(com.oblatro
    * .portal
    * .product.util.TransactionProductFile,
    * com.oblatro.portal.security.GTPUser)
    */
   @Override
   public void validate(TransactionProductFile tnxFile, GTPUser user)
      throws GTPBusinessValidationException, GTPException
   {
      LOG.info("START validate");

      // LC transactions are checked only for reuse of their PO. Every other file type reaching
      // this method must be a PurchaseOrderFile, or the cast in validateCustomer fails.
      if (tnxFile instanceof LetterOfCreditFile)
      {
         validatePOUsed(tnxFile, user);
      }
      else
      {
         validateCustomer(tnxFile, user);
      }

      // Failures in the business checks are not thrown. They are recorded as codes in the file's
      // errors map, so the caller must inspect that map. Only missing references, duplicates,
      // reused POs and lookup failures end validation with an exception.
      performBusinessValidation(tnxFile, user);

      LOG.info("END validate");
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.product.validator.POValidatorService#validateContext(
    * com.
    * oblatro.portal.product.util.TransactionProductFile, java.util.Map)
    */
   @Override
   public void validateContext(TransactionProductFile tnxFile,
      Map<String, Object> context) throws GTPBusinessValidationException
   {

   }

   /**
    * Method responsible for Pre Validation of the Customer Entered Bank Ref.
    * Checks for whether the Given Bank Ref Belongs to the Current Context
    * Customer.
    * 
    * @param companyAbbvName
    * @param custBankRef
    * @param user
    * @throws GTPBusinessValidationException
    * @throws GTPException
    */
   private void validateCustBankRef(String companyAbbvName,
      String custBankRef, GTPUser user) throws GTPException
   {
      LOG.info("START validateCustBankRef");

      // StringUtils.isEmpty rejects both null and "".
      if (StringUtils.isEmpty(custBankRef))
      {
         LOG.error("Customer Bank Reference is missing.");
         throw new GTPBusinessValidationException("Customer Bank Reference is missing."
            , PO_ERROR+"003");
      }

      String[] boRefInfo = null;
      final String companyName = companyAbbvName;

      try
      {
         // Any failure from the broker lookup becomes PO_ERROR_999, and its message is only
         // logged.
         boRefInfo = BOReferenceBrokerService
            .retrieveCompanyInfosFrom(custBankRef);
      }
      catch (Exception e)
      {
         LOG.error("exception occured " + e.getMessage());
         throw new GTPException(PO_ERROR+"999");
      }

      // The reference is accepted only when slot 1 or slot 4 of the broker result is set and slot
      // 0 equals the company name. StringUtils.equals treats two nulls as equal.
      if ((boRefInfo[1] == null && boRefInfo[4] == null)
         || !StringUtils.equals(boRefInfo[0], companyName))
      {
         LOG.error("customer bank reference is invalid");
         throw new GTPBusinessValidationException(
            "customer bank reference is invalid",PO_ERROR+"004");
      }
      LOG.info("END validateCustBankRef");
   }

   /**
    * Validates Given Customer is valid or not.
    * 
    * @param tnxFile
    * @param user
    * @throws GTPBusinessValidationException
    * @throws GTPException
    */
   private void validateCustomer(TransactionProductFile tnxFile,
      GTPUser user) throws GTPException
   {
     
      final PurchaseOrderFile itemFile = (PurchaseOrderFile)tnxFile;

      final String refId = itemFile.getPurchaseOrder().getRef_id().getStringValue();
      final String poReference = itemFile.getPurchaseOrder().getIssuer_ref_id().getStringValue();
      final String buyerAbbvName = itemFile.getPurchaseOrder().getBuyer_abbv_name().getStringValue();
      final String sellerAbbvName = itemFile.getPurchaseOrder().getSeller_abbv_name().getStringValue();
      final String productCode = itemFile.getProduct_code().getStringValue();

      validatePORef(poReference, buyerAbbvName, sellerAbbvName,
         productCode, refId);

      String companyAbbvName =  itemFile.getPurchaseOrder().getCompany_name().getStringValue();

      String custBankRef = itemFile.getPurchaseOrder().getBuyer_reference().getStringValue();

      validateCustBankRef(companyAbbvName, custBankRef, user);
   }

   /**
    * Method responsible for Pre Validation of the In Entered PO Ref. Checks for
    * database for the Given PO Reference for Buyer and Seller Belongs to the
    * Current Context Customer. Exclude Current Transaction.
    * 
    * @param poReference
    * @param buyerAbvName
    * @param sellerAbvName
    * @param productCode
    * @param refId
    * @throws GTPBusinessValidationException
    * @throws GTPException
    */
   private void validatePORef(String poReference, String buyerAbvName,
      String sellerAbvName, String productCode, String refId)
      throws GTPException
   {
      LOG.info("START validatePORef");

      if (StringUtils.isEmpty(poReference))
      {
         LOG.error("PO Reference is missing");
         throw new GTPBusinessValidationException("PO Reference is duplicate."
        		 , PO_ERROR+"001");
      }
      Connection con = null;
      PreparedStatement preparedStmt = null;
      ResultSet rset = null;

      String findRefSql = "SELECT REF_ID FROM " + "GTP_PRODUCT_PO_TNX"
         + " where BUYER_ABBV_NAME = ? and SELLER_ABBV_NAME = ?" + " and upper(ISSUER_REF_ID) = ?"
         + " and PRODUCT_CODE = ?";

      try
      {
         con = PoolBrokerService.getConnection();
         preparedStmt = con.prepareStatement(findRefSql);
         preparedStmt.setString(1, buyerAbvName);
         preparedStmt.setString(2, sellerAbvName);
         preparedStmt.setString(3, poReference.toUpperCase());
         preparedStmt.setString(4, productCode);

         rset = preparedStmt.executeQuery();
         while (rset.next())
         {
            // Every row for the same buyer, seller and product whose reference matches ignoring
            // case is a duplicate. The only exception is the row of this transaction itself, so
            // saving it again is not rejected. Upper-casing both sides makes "po-1" and "PO-1"
            // collide.
            if (!rset.getString(1).equals(refId))
            {
            	throw new GTPBusinessValidationException("PO Reference is duplicate."
                		 , PO_ERROR+"002");
            }
         }

      }
      catch (SQLException exc)
      {
         LOG.error("SQL Exception occured while validaing the PO ref"+ exc.getMessage());
         throw new GTPException(PO_ERROR+"999");
      }
      catch (GTPBusinessValidationException e)
      {
         LOG.error("The PO reference " + poReference +" already exists.");
         throw e;
      }
      catch (GTPException e)
      {
         LOG.error("The PO reference " + poReference +" already exists.");
         throw e;
      }
      catch (Exception e)
      {
         LOG
            .error("Unable to fetch the po references."+ e.getMessage());
         throw new GTPException(PO_ERROR+"999");
      }
      finally
      {
         // Release order is result set, then statement, then the pooled connection. Each close is
         // guarded separately so a failure in one still lets the others run.
         if (rset != null)
         {
            try
            {
               rset.close();
            }
            catch (SQLException exc)
            {
               LOG.error("Error in closing the resultset"+ exc.getMessage());
            }
         }

         if (preparedStmt != null)
         {
            try
            {
               preparedStmt.close();
            }
            catch (SQLException exc)
            {
               LOG.error("Error in closing the Prepared Statement"+ exc.getMessage());
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception exc)
         {
            LOG.error("Error in releasing the connection"+ exc.getMessage());
         }
      }

      LOG.info("END validatePORef");
   }

   /**
    * Validates that,PO has been Used or Not as an Initiation Source.
    * 
    * @param tnxFile
    * @param user
    * @throws GTPBusinessValidationException
    * @throws GTPException
    */
   private void validatePOUsed(TransactionProductFile tnxFile,
      GTPUser user) throws GTPException
   {
      LOG.info("start validatePOUsed");

      final LetterOfCreditFile lcFile = (LetterOfCreditFile)tnxFile;
      final List<CrossReference> crRefList = lcFile.getCrossReferences();
      final String lcRefId = lcFile.getLetterOfCredit().getRef_id().getStringValue();
      String poReferenceId = null;
      // Only the ref id of the last cross reference is kept. With no cross references, null is
      // bound as the reference.
      for (CrossReference crRef : crRefList)
      {
         poReferenceId = crRef.getRef_id().getValue();
      }
      Connection conn = null;
      PreparedStatement psmt = null;
      ResultSet rset = null;
      final String findRefSql = "SELECT CHILD_REF_ID FROM GTP_PRODUCT_CROSS_REF_TNX"
         + " where PRODUCT_CODE = ? and "
         + "REF_ID = ?";

      try
      {
         conn = PoolBrokerService.getConnection();
         psmt = conn.prepareStatement(findRefSql);
         // Cross-reference rows of product PO for that reference list the transactions created
         // from it. Any child other than this LC means the PO already initiated another
         // transaction. This LC's own row is accepted, so the same LC can be validated again.
         psmt.setString(1, "PO");
         psmt.setString(2, poReferenceId);
         rset = psmt.executeQuery();
         while (rset.next())
         {
            if (!rset.getString(1).equals(lcRefId))
            {
               throw new GTPBusinessValidationException(
                  "PO has been used as an initiation source.",
                  PO_ERROR+"005");
            }
         }
      }
      catch (SQLException e)
      {
         LOG.error("Unable to fetch the po references.");
         throw new GTPException(PO_ERROR+"999");
      }
      catch (GTPBusinessValidationException e)
      {
         LOG.error("The PO "+ poReferenceId
            + " has already been used to create IO/LC.");
         throw e;
      }
      catch (GTPException e)
      {
         LOG.error("The PO "+ poReferenceId
            + " has already been used to create IO/LC.");
         throw e;
      }
      catch (Exception e)
      {
         LOG
            .error("Unable to fetch the po references."+ e.getMessage());
         throw new GTPException(PO_ERROR+"999");
      }
      finally
      {
         if (rset != null)
         {
            try
            {
               rset.close();
            }
            catch (SQLException exc)
            {
               LOG.error("Error in closing the resultset"+ exc.getMessage());
            }
         }

         if (psmt != null)
         {
            try
            {
               psmt.close();
            }
            catch (SQLException exc)
            {
               LOG.error("Error in closing the Prepared Statement"+ exc.getMessage());
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(conn);
         }
         catch (Exception exc)
         {
            LOG.error("Error in releasing the connection"+ exc.getMessage());
         }
      }

      LOG.info("End validatePOUsed");
   }

   /**
    * Perform business specification validation:
    * 
    * OA_ERROR_010 - If data exists in at least one Line Item and Issuance
    * Partial Shipment is not allowed then
    * <ul>
    * <li>Inco Term field is not allowed</li>
    * <li>Tax Adjustment field is not allowed</li>
    * <li>Freight tabs (Company, Customer and Charges) in Routing Summary field
    * is not allowed</li>
    * </ul>
    * Note: This validation does not apply to the Routing Summary Shipment Dates
    * fields.
    * 
    * @param tnxFile
    * @param gtpUser
    * @throws GTPException
    */
   private void performBusinessValidation(TransactionProductFile tnxFile, GTPUser gtpUser) throws GTPException
   {
      LOG.info("START performBusinessValidation");
      String language = gtpUser.getLanguage();
      // Only purchase order files are checked; any other file passes through with no effect. The
      // user's language is used only to localize log messages.
      if (tnxFile instanceof PurchaseOrderFile)
      {
         final PurchaseOrderFile poFile = (PurchaseOrderFile)tnxFile;
         String partialShipment = poFile.getBaseLine().getPart_ship()
            .getStringValue();
         String transShipment = poFile.getBaseLine().getTran_ship()
            .getStringValue();

         // Each check below appends its codes independently and never stops the rest, so one call
         // can report several codes per section.
         validationForTransShipment(poFile, transShipment,language);

         validatePaymentTermAmoutPercentage(poFile,language);
         validateUniqueLineItemNumber(poFile,language);
         validateShipmentDetails(poFile,language);

         validationForPartialShipment(poFile,partialShipment,language);

         LOG.info("END performBusinessValidation");
      }
   }

   /**
    * Compares the Total of payments with the Total Net Amount to the Purchase Order
    * and Errors are added into the errormap .
    * 
    * @param poFile the instance of PoFile to be validated
    */
   protected void validatePaymentTermAmoutPercentage(
      PurchaseOrderFile poFile,String language)
   {
      LOG.info("Validate Total Amount of Payment Term in IO with Total Net Term : START");
      BigDecimal sum = BigDecimal.ZERO;
      for (final Iterator ite = poFile.getListOfPayments().iterator(); ite.hasNext();)
      {
         final PaymentTerm paymentTerm = ((PaymentTerm)ite.next());
         // Payment Term Amount/Percentage should be greater than zero
         if ((paymentTerm.getAmt().getValue() != null
            && (paymentTerm.getAmt().getValue().compareTo(BigDecimal.ZERO) <= 0))
            || (paymentTerm.getPct().getValue() != null
               && (paymentTerm.getPct().getValue().compareTo(BigDecimal.ZERO) <= 0)))
         {
            setErrorValue("XSL_HEADER_PAYMENTS_TERM", "OA_ERROR_062", poFile);
            LOG.error(Localization.getGTPString(language,"OA_ERROR_062"));
         }
         else
         // Sum up the payment terms, percentages being applied to the total
         // net amount
         if (paymentTerm.getPct().getValue() != null
            && paymentTerm.getPct().getValue().compareTo(BigDecimal.ZERO) >= 0)
         {
            // A percentage term is converted to an amount of the total net amount. For example, 25
            // percent of 1000 gives 25 * 1000 * 0.01 = 250.
            sum = sum.add(
               paymentTerm.getPct().getValue().multiply(
                  poFile.getBaseLine().getTotal_net_amt().getValue()).multiply(
                  new BigDecimal("0.01")));
         }
         else
         {
            sum = sum.add(paymentTerm.getAmt().getValue());
         }
      }
      // The check uses compareTo, so scale is ignored and 500.00 matches 500. For example, 40
      // percent of 500 (200) plus an amount of 300 gives 500, which passes. An order with no
      // payment terms sums to zero and passes only if the total is zero. The check is skipped when
      // the total is null.
      if (poFile.getBaseLine().getTotal_net_amt().getValue() != null
         && sum.compareTo(poFile.getBaseLine().getTotal_net_amt().getValue()) != 0)
      {
         setErrorValue("XSL_HEADER_PAYMENTS_TERM", "OA_ERROR_063", poFile);
         LOG.error(Localization.getGTPString(language,"OA_ERROR_063"));
      }
      LOG.info("Validate Total Amount of Payment Term in IO with Total Net Term : END");
   }

   /**
    * Validates the uniqueness of line item number present in all line items of
    * the Purchase Order
    * 
    * @param poFile the instance of PoFile to be validated
    */
   protected void validateUniqueLineItemNumber(
      PurchaseOrderFile poFile,String language)
   {
      LOG.info("Validate Unique Line Item in  IO Line Items : START");
      final Set<String> lineItemNumberSet = new HashSet<String>();
      for (final Iterator ite = poFile.getListOfItems().iterator(); ite.hasNext();)
      {
         final LineItemFile lineItem = ((LineItemFile)ite.next());
         // Line Item Number should not be empty
         if (lineItem.getLineItem().getLine_item_number().isNull())
         {
            setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_064", poFile);
            LOG.error(Localization.getGTPString(language,"OA_ERROR_064"));
         }
         // Set.add returns false for a repeated number. A missing number is stored as null, so a
         // second item without a number raises both OA_ERROR_064 and OA_ERROR_065.
         if (!lineItemNumberSet.add(lineItem.getLineItem().getLine_item_number()
            .getValue()))
         {
            
            setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_065", poFile);
            LOG.error(Localization.getGTPString(language,"OA_ERROR_065"));
         }
      }
      LOG.info("Validate Unique Line Item in  IO Line Items : END");
   }
   
   /**
    * Validates shipment details based on partial and transhipment flags
    * 
    * @param poFile the instance of PoFile to be validated
    */
   protected void validateShipmentDetails(
      PurchaseOrderFile poFile,String language)
   {
      final String partialShipment = poFile.getBaseLine().getPart_ship()
         .getStringValue();
      final String tranShipment = poFile.getBaseLine().getTran_ship()
         .getStringValue();
      final List lineItems = poFile.getListOfItems();

      // The shipment rules depend on the partial and trans shipment flags, compared ignoring case.
      // Any value other than Y or N, including null, skips every rule here. With Y/Y and
      // order-level ship dates, line items may not carry their own dates (OA_ERROR_021).
      if ("Y".equalsIgnoreCase(partialShipment)
         && "Y".equalsIgnoreCase(tranShipment)
         && (poFile.getBaseLine().getEarliest_ship_date().getValue() != null 
         		|| poFile.getBaseLine().getLast_ship_date().getValue() != null))
      {
         for (final Iterator<LineItemFile> ite = lineItems.iterator(); ite.hasNext();)
         {
            final LineItemFile lineItem = ite.next();
            if (lineItem.getLineItem().getLast_ship_date().getValue() != null 
            		|| lineItem.getLineItem().getEarliest_ship_date().getValue() != null)
            {
               setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_021", poFile);
               LOG.error(Localization.getGTPString(language,"OA_ERROR_021"));
            }
         }
      }
      // With N/Y, no line item may have ship dates or shipment schedules (OA_ERROR_066).
      if ("N".equalsIgnoreCase(partialShipment)
         && "Y".equalsIgnoreCase(tranShipment))
      {
         for (final Iterator<LineItemFile> ite = lineItems.iterator(); ite.hasNext();)
         {
            final LineItemFile lineItem = ite.next();
            if (lineItem.getLineItem().getLast_ship_date().getValue() != null
               || lineItem.getLineItem().getEarliest_ship_date().getValue() != null 
               || lineItem.getListOfShipmentSchedules().size() > 0)
            {
               setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_066", poFile);
               LOG.error(Localization.getGTPString(language,"OA_ERROR_066"));
            }
            
         }
      }
      // With N/N, the same line item rule applies (OA_ERROR_067), and the order may have at most
      // one routing summary (OA_ERROR_068).
      if ("N".equalsIgnoreCase(partialShipment)
         && "N".equalsIgnoreCase(tranShipment))
      {
         for (final Iterator<LineItemFile> ite = lineItems.iterator(); ite.hasNext();)
         {
            final LineItemFile lineItem = (ite.next());
            if (lineItem.getLineItem().getLast_ship_date().getValue() != null
               || lineItem.getLineItem().getEarliest_ship_date().getValue() != null
               || lineItem.getListOfShipmentSchedules().size() > 0)
            {
               setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_067", poFile);
               LOG.error(Localization.getGTPString(language,"OA_ERROR_067"));
            }
         }
         if (poFile.getListOfRoutingSummaries().size() > 1)
         {
            setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_068", poFile);
            LOG.error(Localization.getGTPString(language,"OA_ERROR_068"));
         }
      }
      // With Y/N, order-level dates exclude item dates, and the order may have at most one routing
      // summary. Each line item may have at most one shipment schedule (OA_ERROR_069) and one
      // routing summary (OA_ERROR_070).
      if ("Y".equalsIgnoreCase(partialShipment)
         && "N".equalsIgnoreCase(tranShipment))
      {
         if (poFile.getBaseLine().getEarliest_ship_date().getValue() != null 
           		|| poFile.getBaseLine().getLast_ship_date().getValue() != null)
         {
            for (final Iterator<LineItemFile> ite = lineItems.iterator(); ite.hasNext();)
            {
               final LineItemFile lineItem = ite.next();
               if (lineItem.getLineItem().getLast_ship_date().getValue() != null 
              		|| lineItem.getLineItem().getEarliest_ship_date().getValue() != null)
               {
                  setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_021", poFile);
                  LOG.error(Localization.getGTPString(language,"OA_ERROR_021"));
               }
            }
         }
         
         if (poFile.getListOfRoutingSummaries().size() > 1)
         {
            setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_068", poFile);
            LOG.error(Localization.getGTPString(language,"OA_ERROR_068"));
         }
         for (final Iterator<LineItemFile> ite = lineItems.iterator(); ite.hasNext();)
         {
            final LineItemFile lineItem = (ite.next());
            if (lineItem.getListOfShipmentSchedules().size() > 1)
            {
               setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_069", poFile);
               LOG.error(Localization.getGTPString(language,"OA_ERROR_069"));
            }
            if (lineItem.getListOfRoutingSummaries().size() > 1)
            {
               setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_070", poFile);
               LOG.error(Localization.getGTPString(language,"OA_ERROR_070"));
            }
         }
      }
   }

   /**
    * Validations related to Partial Shipment of Purchase Order Line Item
    * File. If data exists in at least one Line Item and Issuance Partial
    * Shipment is not allowed then(RoutingSummary,IncoTerm,FreightCharge and
    * Taxes) it is an error. If Partial shipment allowed and IncoTerms, routing
    * Summary, tax details exist both for a line item and for the order, then
    * it is an error. If Partial Shipment Allowed and shipment details exist,
    * they have to exist for all the line items; the same holds for incoterms
    * and routing summaries.
    * 
    * @param poFile - the PurchaseOrderFile
    */
   public void validationForPartialShipment(
      PurchaseOrderFile poFile, String partialShipment,String language)
   {
      LOG
         .info("START Validating Partial Shipment Details :: validationForPartialShipment()");
      final List listLineItems = poFile.getListOfItems();
      boolean isValidLineItemIncoRoutingFreight = false;
      boolean isValidLineItemTaxAdjustment = false;

      // When partial shipment is not allowed, no line item may hold incoterms, routing summaries,
      // freight charges, taxes or adjustments. The loop stops at the first offending item, since
      // the error is recorded only once anyway.
      if (!StringUtils.isEmpty(partialShipment)
         && "N".equalsIgnoreCase(partialShipment))
      {
         for (Iterator itr = listLineItems.iterator(); itr.hasNext();)
         {
            final LineItemFile lnItemFile = (LineItemFile)itr.next();

            // Checking the list of Inco Terms,Routing Summaries and Freight
            // Charges. If all of these are empty then flag will be set to
            // true
            isValidLineItemIncoRoutingFreight = lnItemFile.getListOfIncoTerms()
               .isEmpty()
               && lnItemFile.getListOfRoutingSummaries().isEmpty()
               && lnItemFile.getListOfFreightCharges().isEmpty();

            // Checking the list of Taxes and Adjustments. If both of these
            // are empty then flag will be set to true
            isValidLineItemTaxAdjustment = lnItemFile.getListOfTaxes()
               .isEmpty()
               && lnItemFile.getListOfAdjustments().isEmpty();

            // If RoutingDetails,IncoTerm,FreightCharge and Taxes exists in one
            // of the LineItem and PartialShipment Not Allowed, then need to
            // make
            // it as error.
            if (!isValidLineItemIncoRoutingFreight || !isValidLineItemTaxAdjustment)
            {
               setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_010", poFile);
               LOG.error(Localization.getGTPString(language,"OA_ERROR_010"));
               break;
            }
         }
      }
      else if (!StringUtils.isEmpty(partialShipment)
         && "Y".equalsIgnoreCase(partialShipment))
      {
         boolean isValidOAIncoRoutingFreight = false;
         boolean isValidOATaxAdjustment = false;
         boolean isValid = true;
         boolean hasShipment = false;
         boolean hasIncoterm = false;
         boolean hasRoutingSummary = false;

         int lineItemShipCount = 0;
         int lineItemIncoCount = 0;
         int lineItemRoutingSummaryCount = 0;

         // Checking the list of Inco Terms,Routing Summaries and Freight
         // Charges. If all of these are empty then flag will be set to
         // true
         isValidOAIncoRoutingFreight = poFile.getListOfIncoTerms()
            .isEmpty()
            && poFile.getListOfRoutingSummaries().isEmpty()
            && poFile.getListOfFreightCharges().isEmpty();
         
         // Checking the list of Taxes and Adjustments. If both of these
         // are empty then flag will be set to true
         isValidOATaxAdjustment = poFile.getListOfTaxes().isEmpty()
            	&& poFile.getListOfAdjustments().isEmpty();

         for (Iterator itr = listLineItems.iterator(); itr.hasNext();)
         {
            final LineItemFile lnItemFile = (LineItemFile)itr.next();
            final boolean isIncoTermEmpty = lnItemFile.getListOfIncoTerms().isEmpty();
            final boolean isRoutingSummaryEmpty = lnItemFile.getListOfRoutingSummaries().isEmpty();
            
            // Checking the list of Inco Terms,Routing Summaries and Freight
            // Charges. If all of these are empty then flag will be set to
            // true
            isValidLineItemIncoRoutingFreight =  isIncoTermEmpty && 
	            									 isRoutingSummaryEmpty && 
	            									 lnItemFile.getListOfFreightCharges().isEmpty();
            
            // Checking the list of Taxes and Adjustments. If both of these
            // are empty then flag will be set to true
            isValidLineItemTaxAdjustment = lnItemFile.getListOfTaxes().isEmpty() 
            		&& lnItemFile.getListOfAdjustments().isEmpty();
            
            // If RoutingDetails,IncoTerm,FreightCharge and Taxes exist both in
            // a LineItem and at order level and PartialShipment Allowed, then
            // need to make it as error.
            if ((!isValidLineItemIncoRoutingFreight || !isValidLineItemTaxAdjustment) && 
            		(!isValidOAIncoRoutingFreight || !isValidOATaxAdjustment))
            {
                setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_035", poFile);
                LOG.error(Localization.getGTPString(language,"OA_ERROR_035"));
                isValid = false;
                break;
            }
                                      
            hasShipment = (!lnItemFile.getListOfShipmentSchedules().isEmpty() || 
            				lnItemFile.getLineItem().getEarliest_ship_date().getValue() != null || 
            				lnItemFile.getLineItem().getLast_ship_date().getValue() != null);
            
            // Each count must end at zero or at the number of line items. For example, with 3
            // items and incoterms on 2, lineItemIncoCount is 2, so OA_ERROR_036 is raised; 0 or 3
            // passes. With no line items, every count stays 0 and nothing is raised.
            lineItemShipCount = hasShipment ? lineItemShipCount + 1 : lineItemShipCount;
            
            hasIncoterm = !isIncoTermEmpty;
            lineItemIncoCount = hasIncoterm ? lineItemIncoCount + 1 : lineItemIncoCount;
            
            hasRoutingSummary = !isRoutingSummaryEmpty;
            lineItemRoutingSummaryCount = hasRoutingSummary ? lineItemRoutingSummaryCount + 1 : lineItemRoutingSummaryCount;
                 
         }
         // Checking for Shipment Scheduled should exist for all the line items
         if (isValid && 
        		 lineItemShipCount != 0 && 
        		 lineItemShipCount != listLineItems.size())
         {
            setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_022", poFile);
            LOG.error(Localization.getGTPString(language,"OA_ERROR_022"));
         }

	     if (isValid && 
	        		 lineItemIncoCount != 0 && 
	        		 lineItemIncoCount != listLineItems.size())
	     {
	        	setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_036", poFile);
	        	LOG.error(Localization.getGTPString(language,"OA_ERROR_036"));
	     }

	     if (isValid && 
	        		 lineItemRoutingSummaryCount != 0 && 
	        		 lineItemRoutingSummaryCount != listLineItems.size())
	     {
	        	setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_037", poFile);
	        	LOG.error(Localization.getGTPString(language,"OA_ERROR_037"));
	     }
      }

      LOG
         .info("START Validating Partial Shipment Details :: validationForPartialShipment()");

   }

   /**
    * Validations related to trans shipment of Purchase Order. If trans shipment
    * not allowed then TakingInCharge Place and Place of Final Destination
    * Place fields can not exists in RoutingSummary Fields . Also TakingInCharge
    * Place and Place of Final Destination Place fields can not exists in
    * RoutingSummary of LineItemFile.
    * 
    * @param transShipment - transShipment Indicator
    */
   public void validationForTransShipment(PurchaseOrderFile poFile,
      String transShipment,String language)
   {
      LOG.info("START Validating Trans Shipment Details :: validationForTransShipment()");

      // When trans shipment is not allowed, taking-in-charge and final destination must be empty
      // in every routing summary. Order-level summaries raise OA_ERROR_018 and line item summaries
      // raise OA_ERROR_033.
      if (!StringUtils.isEmpty(transShipment) && "N".equalsIgnoreCase(transShipment))
      {
         List multiModalRoutngSummList = poFile.getListOfRoutingSummaries();
         
         for (Iterator itr = multiModalRoutngSummList.iterator(); itr.hasNext();)
         {
            RoutingSummaryFile routngSumm = (RoutingSummaryFile)itr.next();
            if (StringUtils.isNotEmpty(routngSumm.getRoutingSummary()
                  .getTaking_in_charge().getValue())
               || StringUtils.isNotEmpty(routngSumm.getRoutingSummary()
                  .getPlace_of_final_destination().getValue()))
            {
            	setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_018", poFile);
            	LOG.error(Localization.getGTPString(language,"OA_ERROR_018"));
            }
         }

         List lineItems = poFile.getListOfItems();
         
         for (Iterator itrLineItems = lineItems.iterator(); itrLineItems.hasNext();)
         {
            final LineItemFile lineItemFile = ((LineItemFile)itrLineItems.next());
            multiModalRoutngSummList = lineItemFile.getListOfRoutingSummaries();
            
            for (Iterator itr1 = multiModalRoutngSummList.iterator(); itr1.hasNext();)
            {
               RoutingSummaryFile routngSumm = (RoutingSummaryFile)itr1.next();
               if (StringUtils.isNotEmpty(routngSumm.getRoutingSummary()
                  .getTaking_in_charge().getValue())
                  || StringUtils.isNotEmpty(routngSumm.getRoutingSummary()
                     .getPlace_of_final_destination().getValue()))
               {
                  setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_033", poFile);
                  LOG.error(Localization.getGTPString(language,"OA_ERROR_033"));
               }
            }
         }
      }
      LOG.info("END Validating Trans Shipment Details :: validationForTransShipment()");

      return;

   }
   
   /**
    * Sets the error code to errorMap map
    * 
    * @param headerSection the error section
    * @param errorCode the errorCode to be set
    * @param poFile the instance of {@link PurchaseOrderFile}
    */
   private void setErrorValue(String headerSection, String errorCode,
      PurchaseOrderFile poFile)
   {
      // Each section's entry in the errors map is one colon-joined string of codes. A code is
      // appended only when indexOf does not already find it there. For example, "OA_ERROR_021"
      // plus OA_ERROR_066 becomes "OA_ERROR_021:OA_ERROR_066", and adding OA_ERROR_021 again
      // leaves it unchanged. Because of this, the per-item loops can call this repeatedly without
      // a break and still record each code once.
      String errorCodesForSection = poFile.getErrorsMap()
         .get(headerSection);
      if (errorCodesForSection == null
         || errorCodesForSection.indexOf(errorCode) == -1)
      {
         poFile.getErrorsMap().put(
            headerSection,
            (poFile.getErrorsMap().get(headerSection) != null) ? (poFile
               .getErrorsMap().get(headerSection)
               + ":" + errorCode)
               : errorCode);
      }
   }
}
