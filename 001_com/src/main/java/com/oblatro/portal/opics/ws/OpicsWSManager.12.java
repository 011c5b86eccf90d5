package com.oblatro.portal.opics.ws;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.cash.beans.TOProductBean;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchange;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.asoe.ASOEDTO;
import com.oblatro.portal.opics.model.asoe.OpicsASOEMessage;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
import com.oblatro.portal.opics.ws.client.AppSrvFaultFault;
import com.oblatro.portal.opics.ws.client.MBREStub;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.ParseException;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import org.apache.axis2.AxisFault;
import org.apache.rahas.TokenStorage;
import org.apache.rahas.TrustException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds and sends OPICS web service requests, such as takedowns and updates of
 * standing orders and FX orders, and fills the request transactions.
 */
public class OpicsWSManager
{
   private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);

   /**
    * This is static, so every instance stamps the same instance id into each request header.
    */
   private static String instanceId;

   private Unmarshaller unmarshallerEOFxTransaction;

   private Unmarshaller unmarshallerAsoe;

   private Marshaller marshallerEOFxTransaction;
   
   private Marshaller marshallerAsoe;

   private TokenStorage tokenStorage;


   public EOFXType submitTakedown(Quote quote) throws OpicsBusinessException, OpicsTechnicalException{

      try
      {
         OpicsEOFXTransactionMessage msgAccept = getEmptyTradeTransaction();
         MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();
         fxgetPrice.setTransactionStream("TRPRDONETAKEDOWN");
         fxgetPrice.setFunctionCode(null);

         msgAccept.getHeader().getSession().setInstanceID(instanceId);

         // The applicant reference must hold a "/" and must not be null. "BR01/CUST9" gives branch
         // "BR01" and customer "CUST9". Without a "/", reading index 1 throws
         // ArrayIndexOutOfBoundsException, and that exception is not turned into an Opics
         // exception.
         String[] fullCustomerReference = quote.getApplicantReference().split("/");
         String branch = fullCustomerReference[0];
         String customerRef = fullCustomerReference[1];

         msgAccept.getHeader().getSession().setBranch(branch);
         msgAccept.getMessage().getEOFX().getEOFXDTO().setBR(branch);
         msgAccept.getHeader().getTransactionStream().setName("TRPRDONETAKEDOWN");

         EOFXType.EOFXTransaction transaction = msgAccept.getMessage().getEOFX().getEOFXDTO();
         MasterForeignExchange foExchange = new MasterForeignExchange();
         try
         {
            foExchange.retrieveFromMaster(quote.getRefId());
         }
         catch (GTPException e)
         {
            LOG.error("Unable to retrieve deal from ref_id while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
         }

         // A missing product code is only logged. The request is still sent without PRODCODE.
         if (!foExchange.getProdcode().isNull())
         {
            transaction.setPRODCODE(foExchange.getProdcode().getStringValue());
         }
         else
         {
            LOG.error("prodcode is missing in this ref_id :" + quote.getRefId());
         }

         // A missing product type is only logged. The request is still sent without PRODTYPE.
         if (!foExchange.getProdtype().isNull())
         {
            transaction.setPRODTYPE(foExchange.getProdtype().getStringValue());
         }
         else
         {
            LOG.error("prodtype is missing in this  ref_id :" + quote.getRefId());
         }

         transaction.setRECID(quote.getRecId());
         transaction.setREQUESTNO(quote.getTradeId());
         transaction.setTRANSTYPE("FXET");
         transaction.setFUNCTIONCODE("DONETAKEDOWN");

         transaction.setBR(branch);
         transaction.setTRANSTYPE("FXET");
         transaction.setCUST(customerRef);
         transaction.setPS(quote.getContractType());
         transaction.setDEALNO(quote.getBoRefId());
         transaction.setRECID(quote.getRecId());
         transaction.setDEALTEXT(quote.getRemarks());
         transaction.setDEALSEQ(quote.getBoTnxId());
         transaction.setORIGCCY(quote.getCurrency());
         transaction.setORIGCCYAMT(OpicsBigDecimal.getOpicsBigDecimal(quote.getAmount()));
         transaction.setORIGCCYPD(quote.getCurrencyPD());
         transaction.setORIGCTRAMT(OpicsBigDecimal.getOpicsBigDecimal(quote.getCounterAmount()));
         transaction.setORIGCTRCCY(quote.getCounterCurrency());
         transaction.setORIGCUST(customerRef);
         transaction.setORIGCUSTRATE(OpicsBigDecimal.getOpicsBigDecimal(quote.getRate()));
         transaction.setORIGDEALNO(quote.getBoRefId());
         transaction.setORIGPS(quote.getContractType());
         // The original value date comes from the quote's first value-date fields. The new value
         // date below comes from the update fields, so a takedown carries both the old and the new
         // date.
         transaction.setORIGVDATE(getOpicsDate(quote.getValueDate(), quote.getValueDateTermCode(), quote.getValueDateTermNumber()).toString());

         transaction.setREQUESTTYPE("TAKE");
         transaction.setPRID("");
         transaction.setValueDate(getOpicsDate(quote.getUpdateValueDate(), quote.getUpdateValueDateTermCode(),
            quote.getUpdateValueDateTermNumber()));
         transaction.setCurrencyAmount(OpicsBigDecimal.getOpicsBigDecimal(quote.getUpdateAmount()));

         StringWriter acceptStream = new StringWriter();
         // The message must be fully populated before it is marshalled. Setters called after this
         // point would not reach the request.
         marshallerEOFxTransaction.marshal(msgAccept, acceptStream);

         fxgetPrice.setXmlMessageIn(acceptStream.toString());
         fxgetPrice.setXmlMessageOut(null);
         MBREStub.ProcessMessageResponse fxAcceptResponse = null;

         // A fresh stub is prepared for every request.
         MBREStub stubFxGetPrice = prepareNewMbreStub();

         // Newlines are stripped only from the logged copy, not from the message sent.
         LOG.debug("[Opics]takedown : " + fxgetPrice.getXmlMessageIn().replaceAll("\n", ""));

         fxAcceptResponse = stubFxGetPrice.processMessage(fxgetPrice);
         LOG.debug("[Opics]takedown_RESPONSE : " + fxAcceptResponse.getXmlMessageOut());
         OpicsEOFXTransactionMessage msgResponseAccept = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
            .unmarshal(new StreamSource(new StringReader(fxAcceptResponse.getXmlMessageOut())));
         // Errors at either the message level or the header level make the call fail. A null error
         // list counts as no errors, but the Errors elements themselves must not be null.
         if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept.getMessage().getErrors().getError().size() > 0)
            || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept.getHeader().getErrors().getError().size() > 0))
         {
            throw new OpicsBusinessException(msgResponseAccept.getMessage().getErrors(), msgResponseAccept.getHeader().getErrors());
         }
         // This is set only after Opics returns no errors, so a failed takedown leaves the quote's
         // additional fields as they were.
         quote.addAdditionalField("ctrps", transaction.getPS());
         return msgResponseAccept.getMessage().getEOFX();
      }
      catch (AxisFault e)
      {
         // AxisFault is a subclass of RemoteException, so this handler must stay before the
         // RemoteException one. Only this path cancels the session tokens; other remote failures
         // leave them as they are.
         cancelTokens();
         LOG.error("AxisFault while calling Opics WS : ", e);
         throw new OpicsTechnicalException(e);
      }
      catch (RemoteException e)
      {
         LOG.error("RemoteException while calling Opics WS : ", e);
         throw new OpicsTechnicalException(e);
      }
      catch (AppSrvFaultFault e)
      {
         LOG.error("Business Opics Exception while calling Opics WS : ", e);
         throw new OpicsBusinessException(e);
      }
      catch (TrustException e)
      {
         LOG.error("Security exception while calling Opics WS : ", e);
         throw new OpicsTechnicalException(e);
      }
      catch (JAXBException e)
      {
         LOG.error("JAXB exception while calling Opics WS : ", e);
         throw new OpicsTechnicalException(e);
      }
      catch (XMLStreamException e)
      {
         LOG.error("XML exception while calling Opics WS : ", e);
         throw new OpicsTechnicalException(e);
      }
      catch (ParseException e)
      {
         LOG.error("XML Parse exception while calling Opics WS : ", e);
         throw new OpicsTechnicalException(e);
      }
      catch (IOException e)
      {
         LOG.error("IO exception while calling Opics WS : ", e);
         throw new OpicsTechnicalException(e);
      }
   }

   public OrdersDTO.OrdersDTOType updateOrder(QuoteOrder quote) throws OpicsTechnicalException, OpicsBusinessException
   {
      // Updates go through the shared FX order path with the "ORDEUPDATE" transaction type.
      return fxOrderFunction(quote, "ORDEUPDATE");
   }

   public ASOEDTO updateStandingOrder(TOProductBean data) throws OpicsTechnicalException, OpicsBusinessException {
    try
    {
       OpicsASOEMessage msg = getEmptyAsoeMessage();
       // The DTO built from the product data replaces the empty one. The fields set below then
       // override whatever getStandingOrder filled in.
       msg.getMessage().getASOE().setASOEDTO(getStandingOrder(data));
       ASOEDTO transaction = msg.getMessage().getASOE().getASOEDTO();
       // The standing order is identified by the back-office reference, so this must be set for an
       // update.
       transaction.setSTANDINGORDERID(data.getBoRefId());
       fillAsoeTransaction(transaction, data);
       
       // The same type string names both the transaction stream of the SOAP call and the stream in
       // the message header.
       return asoeWSCall(msg,"ASOEBUPDATE");
    }
    catch (IOException e)
    {
       LOG.error("IO exception while calling Opics WS : ", e);
       throw new OpicsTechnicalException(e);
    } catch (JAXBException e) 
    {
       LOG.error("JAXB exception while calling Opics WS : ", e);
       throw new OpicsTechnicalException(e);
    } 
   }
   
   private ASOEDTO asoeWSCall(OpicsASOEMessage msg, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {
    try
    {
       MBREStub.ProcessMessage fxcnMessage = new MBREStub.ProcessMessage();
       fxcnMessage.setTransactionStream(opicsTransactionType);
       fxcnMessage.setFunctionCode(null);

       // The header stream name is kept equal to the call's stream so that the two never differ.
       msg.getHeader().getSession().setInstanceID(instanceId);
       msg.getHeader().getTransactionStream().setName(opicsTransactionType);

       StringWriter result = new StringWriter();
       marshallerAsoe.marshal(msg, result);

       fxcnMessage.setXmlMessageIn(result.toString());
       fxcnMessage.setXmlMessageOut(null);
       MBREStub.ProcessMessageResponse fxcnResponseMessage = null;

       MBREStub stubFxn = prepareNewMbreStub();
       // The "utf-16" to "utf-8" swap only changes the logged text. The message sent keeps the
       // encoding the marshaller wrote.
       LOG.debug("[Opics]"+opicsTransactionType+"_REQUEST : " + result.toString().replaceAll("\n", "").replaceAll("utf-16", "utf-8"));

       fxcnResponseMessage = stubFxn.processMessage(fxcnMessage);
       String xmlMsgOut = fxcnResponseMessage.getXmlMessageOut();
       // A null response body throws a NullPointerException here, before unmarshalling, and no
       // handler below catches it.
       LOG.debug("[Opics]"+opicsTransactionType+"_RESPONSE : " + xmlMsgOut.replaceAll("utf-16", "utf-8"));
       
       OpicsASOEMessage response = (OpicsASOEMessage) unmarshallerAsoe.unmarshal(new StreamSource(new StringReader(xmlMsgOut)));
       // Errors at either the message level or the header level fail the call. A null error list
       // counts as no errors.
       if ((response.getMessage().getErrors().getError() != null && response.getMessage().getErrors().getError().size() > 0 )
                || (response.getHeader().getErrors().getError() != null && response.getHeader().getErrors().getError().size() > 0))
       {
          throw new OpicsBusinessException(response.getMessage().getErrors(), response.getHeader().getErrors());
       }
       // This is returned only when neither error list has entries.
       return response.getMessage().getASOE().getASOEDTO();
    }
    catch (IOException e)
    {
       LOG.error("IO exception while calling Opics WS : ", e);
       throw new OpicsTechnicalException(e);
    }
    catch (JAXBException e)
    {
       LOG.error("JAXB exception while calling Opics WS : ", e);
       throw new OpicsTechnicalException(e);
    }
    catch (TrustException e)
    {
       LOG.error("Security exception while calling Opics WS : ", e);
       throw new OpicsTechnicalException(e);
    }
    catch (XMLStreamException e)
    {
       LOG.error("XML exception while calling Opics WS : ", e);
       throw new OpicsTechnicalException(e);
    }
    catch (ParseException e)
    {
       LOG.error("XML Parse exception while calling Opics WS : ", e);
       throw new OpicsTechnicalException(e);
    }
    catch (AppSrvFaultFault e)
    {
       LOG.error("Business Opics Exception while calling Opics WS : ", e);
       throw new OpicsBusinessException(e);
    }
   }


   /**
   * Cancels all valid session tokens
   */
   private void cancelTokens()
   {
      try{
         for(int i=0;i<tokenStorage.getValidTokens().length;i++){
            tokenStorage.getValidTokens()[i].setState(1|2);
         }
      }catch(TrustException e){
         // A TrustException stops the loop and is only logged. The AxisFault that triggered the
         // cancel is still rethrown by the caller.
         LOG.error("Security exception while calling Opics WS : ", e);
      }
   }


   /** 
    * Fills the standing order transaction from the product data.
    */
   private void fillAsoeTransaction(ASOEDTO transaction,TOProductBean data){
    transaction.setACCOUNTNO(data.getAccountNumber());
    transaction.setVERIFY(true);
    transaction.setAUTHORIZESI(true);
    transaction.setADDSI(true);
    transaction.setVERIFYPAYMENT(true);
    transaction.setSUPPRESSPAYMENT(false);
    transaction.setSUPPRESSCONFIRMATION(false);

    // Each flag needs an exact, case-sensitive match. A null or unrecognised pay date leaves all
    // four flags false.
    transaction.getPAYDATE().setDEFAULT("DEFAULT".equals(data.getPayDate()));
    transaction.getPAYDATE().setMODIFIED("MODIFIED".equals(data.getPayDate()));
    transaction.getPAYDATE().setPRECEDING("PRECEDING".equals(data.getPayDate()));
    transaction.getPAYDATE().setSUCCEEDING("SUCCEEDING".equals(data.getPayDate()));

    transaction.getPERIOD().setDAILY("DAILY".equals(data.getPeriod()));
    transaction.getPERIOD().setWEEKLY("WEEKLY".equals(data.getPeriod()));
    transaction.getPERIOD().setFORTNIGHTLY("FORTNIGHTLY".equals(data.getPeriod()));
    transaction.getPERIOD().setANNUAL("ANNUAL".equals(data.getPeriod()));
    // The incoming value is spelled "SEMI_ANNUAL", with an underscore, and it maps to the
    // SEMIANNUAL flag.
    transaction.getPERIOD().setSEMIANNUAL("SEMI_ANNUAL".equals(data.getPeriod()));
    transaction.getPERIOD().setQUARTERLY("QUARTERLY".equals(data.getPeriod()));
    transaction.getPERIOD().setMONTHLY("MONTHLY".equals(data.getPeriod()));
    transaction.getPERIOD().setONCE("ONCE".equals(data.getPeriod()));

    transaction.setDESCRIPTION(fillValue(data.getRemarks()));

    transaction.setFIRSTPAYMENTAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(data.getFirstPaymentAmount()));
    transaction.setFIRSTPAYMENTDATE(fillValue(data.getFirstPaymentDate()));
    transaction.setFINALPAYMENTAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(data.getFinalPaymentAmount()));
    transaction.setFINALPAYMENTDATE(fillValue(data.getFinalPaymentDate()));

    // One-off orders get no regular payment amount and no next payment date. A null or unknown
    // period is treated as not ONCE, so these fields are filled.
    if (!transaction.getPERIOD().isONCE())
    {
       transaction.setPAYMENTAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(data.getPaymentAmount()));
       transaction.setNEXTPAYMENTDATE(data.getNextPaymentDate());
       
       // A payment day is required for every period except ONCE and DAILY. If getPaymentDay()
       // returns null here, it throws a NullPointerException.
       if (!transaction.getPERIOD().isDAILY())
       {
          transaction.setPAYMENTDAY(data.getPaymentDay().toString());
       }
    }
   }

   private void fillFxOrderTransactionAdd(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote) throws ParseException
   {
      // Same "branch/customer" rule as the takedown: the reference must contain a "/" or index 1
      // throws.
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      String branch = fullCustomerReference[0];
      String customerRef = fullCustomerReference[1];
      transaction.getOrderDetails().getCustomer().setId(customerRef);
      transaction.setBranch(branch);
      fillFxOrderTransactionDetails(transaction,quote);
   }

   private void fillFxOrderTransactionCancel(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote)
   {
      // Only the customer part is used, but the reference still needs a "/" or index 1 throws.
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      String customerRef = fullCustomerReference[1];
      transaction.getOrderDetails().setOrderNumber(quote.getBoRefId());
      transaction.getOrderDetails().getCustomer().setId(customerRef);
      transaction.getOrderDetails().setReason(quote.getCancelReason());
   }

   private void fillFxOrderTransactionDetails(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote) throws ParseException
   {

      transaction.getOrderDetails().setProductId("ORDER");
      transaction.getOrderDetails().setRemarks(quote.getRemarks());
      transaction.getOrderDetails().setExpirationCode(quote.getExpirationCode());
      // The expiry date is resolved from an explicit date or from a term code and number. Updates
      // may later replace it with the existing order's expiry.
      transaction.getOrderDetails().setExpireDate(
         getOpicsDate(quote.getExpirationDate(), quote.getExpirationDateTermCode(), quote.getExpirationDateTermNumber()));
      transaction.getOrderDetails().setExpireTime(quote.getExpirationTimeString());
      transaction.getOrderDetails().setCcy(quote.getCurrency());
      transaction.getOrderDetails().setCtrCcy(quote.getCounterCurrency());
      transaction.getOrderDetails().setAmount(OpicsBigDecimal.getOpicsBigDecimal(quote.getAmount()));
      
      transaction.getOrderDetails().setValueDate(
         getOpicsDate(quote.getValueDate(), quote.getValueDateTermCode(), quote.getValueDateTermNumber()));
      transaction.getOrderDetails().setPurchSaleContactInd(quote.getContractType());
      transaction.getOrderDetails().setIsMarketOrder(quote.getMarketOrder());
      transaction.getOrderDetails().setPosTriggerRate(OpicsBigDecimal.getOpicsBigDecimal(quote.getTriggerPos()));
      transaction.getOrderDetails().setStopTriggerRate(OpicsBigDecimal.getOpicsBigDecimal(quote.getTriggerStop()));
      transaction.getOrderDetails().setLimitTriggerRate(OpicsBigDecimal.getOpicsBigDecimal(quote.getTriggerLimit()));

   }
   
   private void fillFxOrderTransactionGet(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote)
   {
      // Only the customer part is used, but the reference still needs a "/" or index 1 throws.
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      String customerRef = fullCustomerReference[1];
      transaction.getOrderDetails().setOrderNumber(quote.getBoRefId());
      transaction.getOrderDetails().getCustomer().setId(customerRef);
   }
   
   private void fillFxOrderTransactionUpdate(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote,OrdersDTO.OrdersDTOType order) throws ParseException
   {
      @SuppressWarnings("unused")
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      transaction.getOrderDetails().setOrderNumber(quote.getBoRefId());
      // Customer, status, trader, link, watch location and both update counters come from the
      // existing order passed in, not from the quote. A caller must supply that order.
      transaction.getOrderDetails().getCustomer().setId(order.getOrderDetails().getCustomer().getId());
      transaction.getOrderDetails().setStatus(order.getOrderDetails().getStatus());
      transaction.getOrderDetails().setCancelLink(order.getOrderDetails().getCancelLink());
      transaction.getOrderDetails().setTrader(order.getOrderDetails().getTrader());
      transaction.getOrderDetails().setHeaderUpdateCounter(order.getOrderDetails().getHeaderUpdateCounter());
      transaction.getOrderDetails().setDetailUpdateCounter(order.getOrderDetails().getDetailUpdateCounter());
      transaction.getOrderDetails().setWatchLocation(order.getOrderDetails().getWatchLocation());
      // This must run before the expiry restore below. It overwrites the expiry date and time, and
      // the restore then puts the existing order's values back.
      fillFxOrderTransactionDetails(transaction,quote);
      // Keep the existing expiry unless the order expires at a set date and time
      if (!"EXPDAT/TIM".equals(transaction.getOrderDetails().getExpirationCode()))
      {
         transaction.getOrderDetails().setExpireDate(order.getOrderDetails().getExpireDate());
         transaction.getOrderDetails().setExpireTime(order.getOrderDetails().getExpireTime());
      }
   }
}
