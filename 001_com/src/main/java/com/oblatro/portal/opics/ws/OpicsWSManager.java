package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
import com.oblatro.portal.opics.ws.client.AppSrvFaultFault;
import com.oblatro.portal.opics.ws.client.MBREStub;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.neethi.Policy;
import org.apache.rahas.TokenStorage;
import org.apache.rahas.TrustException;
import org.apache.rahas.TrustUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpicsWSManager {

  private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);
  
  
  private static final String TRANSACTION_CUSTOMER = "CUSTBGET";
  private static final String TRANSACTION_REQUEST_RATE = "TRPRREQUEST";
  private static final String TRANSACTION_GET_PRICE = "TRPRGETPRICE";
  private static final String TRANSACTION_ACCEPT = "TRPRACCEPT";
  private static final String TRANSACTION_GETCHECK = "EIPRGETCHECK";
  private static final String TRANSACTION_INSTRUCTION_SUBMIT = "EIPRDONE";
  
  private static final String OPICS_FOLDER_URL = "/opics";

  public static final String FUNCTION_MANUAL_PRICING = "POLLFORRATE";
  public static final String FUNCTION_PRICING = "PRICING";
  public static final String FUNCTION_WAIT = "POLLFORRATE_CONTINUE";
  public static final String FUNCTION_ACCEPT_SUCCESS = "CONFIRMATION";
  public static final String FUNCTION_ACCEPT_SUCCESS_CONFIRMATION = "SICONFIRMATION";
  public static final String FUNCTION_REFUSED = "REFUSED_PRICE";
  public static final String FUNCTION_INCOMPLETE_REQUEST = "INCOMPLETEREQ";
  public static final String FUNCTION_REQUEST = "REQUEST";

  private static final String OPICS_REQUEST_TYPE_SPOT = "SPOTF";
  private static final String OPICS_TRANSACTION_TYPE = "FXET";
  private static final String OPICS_PRID_SPOT = "FXSF";

  private static final String OPICS_TIME_UNIT_MINUTE = "M";
  private static final String OPICS_TIME_UNIT_SECOND = "S";
  private static final String OPICS_TIME_UNIT_HOUR = "H";
  private static final String OPICS_TIME_UNIT_DAY = "D";
  /**
   * Maps an OPICS time unit code to its length in seconds, e.g. "M" gives 60, so an amount of 5 in
   * unit "M" is 300 seconds. Filled once by the static block below; codes outside S, M, H and D
   * get null.
   */
  public static final HashMap OPICS_MAP_TIME_UNIT = new HashMap();

  private static final String OPICS_REQUEST_TYPE_SWAP = "SWAP";
  private static final String OPICS_REQUEST_TYPE_DELIVERY_OPTION = "FWDOPT";

  private static final String OPICS_PRID_SWAP = "FXSWP";
  private static final String OPICS_PRID_WINDOW_FORWARD = "FXOPT";
  /**
   * Window forward and delivery option share the product id "FXOPT".
   */
  private static final String OPICS_PRID_DELIVERY_OPTION = "FXOPT";

  public static final String OPICS_SWIFT_CHARGES_PAID_APPLICANT = "OUR";
  public static final String OPICS_SWIFT_CHARGES_PAID_BENEFICIARY = "BEN";
  public static final String OPICS_SWIFT_CHARGES_PAID_SHARED = "SHA";

  private static final String EMPTY_TAG = "";

  private static final String INSTRUCTION_SYST = "FXDH";

  private static final String TRANSACTION_XO_ADD = "ORDEADD";
  private static final String TRANSACTION_XO_GET = "ORDEGET";
  private static final String TRANSACTION_XO_UPDATE = "ORDEUPDATE";
  private static final String TRANSACTION_XO_CANCEL = "ORDECANCEL";
  private static final String TRANSACTION_XO_CONFIRM = "ORDECONFIRM";

  private static final String OPICS_TD_TRANSACTION_TYPE = "DLET";
  private static final String OPICS_LA_TRANSACTION_TYPE = "DLET";
  private static final String TRANSACTION_TD_REQUEST = "DLEPREQUEST";
  private static final String TRANSACTION_LA_REQUEST = "DLEPREQUEST";
  private static final String TRANSACTION_TD_GET_PRICE = "DLEPGETPRICE";
  private static final String TRANSACTION_LA_GET_PRICE = "DLEPGETPRICE";
  private static final String TRANSACTION_TD_CANCEL_POLL_FOR_RATE =
      "DLEPCANCELPOLLFORRATE";

  private static final String TRANSACTION_TD_ACCEPT = "DLEPACCEPT";
  private static final String TRANSACTION_LA_ACCEPT = "DLEPACCEPT";
  private static final String TRANSACTION_TD_REJECT = "DLEPREJECT";
  private static final String TRANSACTION_LA_REJECT = "DLEPREJECT";
  private static final String TRANSACTION_TD_REVERSE_REQUEST =
      "DLEPREVERSEREQUEST";
  private static final String TRANSACTION_TD_ACCEPT_REVERSE =
      "DLEPACCEPTREVERSE";
  private static final String TRANSACTION_TD_REJECT_REVERSE =
      "DLEPREJECTREVERSE";
  private static final String TRANSACTION_TD_REBOOK_REQUEST =
      "DLEPREBOOKREQUEST";
  private static final String TRANSACTION_TD_GET_DEAL = "DLEPGETDEAL";

  private static final String TRANSACTION_PTEP_DEBITACCOUNTINFO_REQUEST =
      "PTEPRQSTDEBITACCOUNTINFO";
  private static final String TRANSACTION_PTEP_TRANSFERACCOUNTINFO_REQUEST =
      "PTEPRQSTTRANSFERACCINFO";
  private static final String TRANSACTION_PTEP_REQUEST = "PTEPREQUEST";
  private static final String TRANSACTION_PTEP_REQUESTINSTRUCTIONS =
      "PTEPREQUESTINSTRUCTIONS";
  private static final String TRANSACTION_PTEP_ACCEPT = "PTEPACCEPT";
  private static final String TRANSACTION_PTEP_REJECT = "PTEPREJECT";
  private static final String TRANSACTION_PTEP_GET_PRICE = "PTEPGETPRICE";
  private static final String TRANSACTION_PTEP_CANCEL_POLL_FOR_RATE =
      "PTEPCANCELPOLLFORRATE";

  private static final String TRANSACTION_ASOE_ADD = "ASOEBADD";
  private static final String TRANSACTION_ASOE_GET = "ASOEBGET";
  private static final String TRANSACTION_ASOE_UPDATE = "ASOEBUPDATE";
  private static final String TRANSACTION_ASOE_DELETE = "ASOEBDELETE";

  private static final String TRANSACTION_STARTNONSTOPSUBSCRIPTION =
      "STARTNONSTOPSUBSCRIPTION";
  private static final String TRANSACTION_REQUESTINITIALDATA =
      "REQUESTINITIALDATA";
  private static final String TRANSACTION_STOPSUBSCRIPTION =
      "STOPSUBSCRIPTION";

  public static final String FUNCTION_RATE_EXPIRED = "RATEEXPIRED";


  static {
    OPICS_MAP_TIME_UNIT.put(OPICS_TIME_UNIT_SECOND, new Integer(1));
    OPICS_MAP_TIME_UNIT.put(OPICS_TIME_UNIT_MINUTE, new Integer(60));
    OPICS_MAP_TIME_UNIT.put(OPICS_TIME_UNIT_HOUR, new Integer(3600));
    OPICS_MAP_TIME_UNIT.put(OPICS_TIME_UNIT_DAY, new Integer(86400));
  }

    
  /**
   * The OPICS instance id sent in the session header of each request
   */
  private static String instanceId;

  /**
   * The singleton current instance.
   */
  private static OpicsWSManager currentInstance;
  
  private static Integer DEFAULT_TIMEOUT;

  private JAXBContext jaxbCtxEOFxTransaction;
  private JAXBContext jaxbCtxCustomer;
  private JAXBContext jaxbCtxInstruction;
  private JAXBContext jaxbCtxXo;
  private JAXBContext jaxbCtxTd;
  private JAXBContext jaxbCtxLa;
  private JAXBContext jaxbCtxCmeq;
  private JAXBContext jaxbCtxCmeqBal;
  private JAXBContext jaxbCtxPtep;
  private JAXBContext jaxbCtxAsoe;
  private JAXBContext jaxbCtxSubscription;

  /**
   * XML Unmarshallers to translate XML messages to java JAX-B objects
   */
  private Unmarshaller unmarshallerEOFxTransaction;
  private Unmarshaller unmarshallerCustomer;
  private Unmarshaller unmarshallerTd;
  private Unmarshaller unmarshallerLa;
  private Unmarshaller unmarshallerCmeq;
  private Unmarshaller unmarshallerCmeqBal;
  private Unmarshaller unmarshallerInstruction;
  private Unmarshaller unmarshallerXo;
  private Unmarshaller unmarshallerPtep;
  private Unmarshaller unmarshallerAsoe;
  private Unmarshaller unmarshallerSubscription;


  /**
   * XML marshaller to translate java JAX-B objects to XML messages
   */
  private Marshaller marshallerEOFxTransaction;
  private Marshaller marshallerCustomer;
  private Marshaller marshallerInstruction;
  private Marshaller marshallerTd;
  private Marshaller marshallerLa;
  private Marshaller marshallerCmeq;
  private Marshaller marshallerCmeqBal;
  private Marshaller marshallerXo;
  private Marshaller marshallerPtep;
  private Marshaller marshallerAsoe;
  private Marshaller marshallerSubscription;

  /**
   * The security STS client for webservices
   */
  private STSClient stsClient;

  /**
   * the local security context for the Web Services Client
   */
  private ConfigurationContext ctx;
  private TokenStorage tokenStorage;
  private Policy policyLocal;
  private Policy policySts;

  
  /**
   * @return the singleton instance, created on first use
   */
  public static OpicsWSManager getInstance()
      throws OpicsTechnicalException, OpicsBusinessException {
    if (currentInstance == null) {
      currentInstance = new OpicsWSManager();
    }
    return currentInstance;
  }
  
  
  /**
   * utility to split a string into several strings of specified max length
   * @param str
   * @param maxLen
   * @return
   */
  public static  String[] split(String str, int maxLen) {
      int origLen = str.length();
      // Ceiling division gives the number of pieces, e.g. length 7 with maxLen 3 gives 2 plus 1
      // for the remainder, so 3 pieces "abc", "def", "g". Only the last piece can be shorter than
      // maxLen. An empty string gives an empty array; maxLen 0 throws ArithmeticException; a null
      // string throws NullPointerException.
      int splitNum = (origLen / maxLen);
      if ((origLen % maxLen) > 0) {
          splitNum++;
      }
      String[] splits = new String[splitNum];
      for (int i = 0; i < splitNum; ++i) {
          int startPos = i * maxLen;
          int endPos = startPos + maxLen;
          if (endPos > origLen) {
              endPos = origLen;
          }
          String substr = str.substring(startPos, endPos);
          splits[i]= substr;
      }
      return splits;
  }  

  /**
   * OpicsWSManager constructor
   * 
   * @throws OpicsTechnicalException
   * @throws OpicsBusinessException
   * @exception OpicsTechnicalException Opics WS error
   */
  private OpicsWSManager() throws OpicsTechnicalException, OpicsBusinessException {
    LOG.info("About to init Opics WS");
    try {
      final URL axis2XmlConfig = PortalResources.getResource("/axis/axis2-opics.xml");
      final URL axis2Repository = PortalResources.getResource("/axis");

      // A static field set from configuration by the constructor and sent in the session header of
      // every request.
      OpicsWSManager.instanceId = JetspeedResources.getString("opics.connection.instanceid");
      
      this.jaxbCtxEOFxTransaction =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.eofxs");
      this.jaxbCtxCustomer =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.customer");
      this.jaxbCtxInstruction =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.instructions");
      this.jaxbCtxXo =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.xo");
      this.jaxbCtxTd =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.td");
      // LA is built from the same td model package as TD, so TD and LA messages share one schema.
      // This matches the TD and LA constants above, which carry identical stream and transaction
      // type values.
      this.jaxbCtxLa =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.td");
      this.jaxbCtxCmeq =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.cmeq");
      this.jaxbCtxCmeqBal =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.cmeqbal");
      this.jaxbCtxPtep =
          JAXBContext.newInstance("com.oblatro.portal.opics.model.ptep");
      this.jaxbCtxAsoe = 
    		  JAXBContext.newInstance("com.oblatro.portal.opics.model.asoe");
      this.jaxbCtxSubscription = 
    		  JAXBContext.newInstance("com.oblatro.portal.opics.model.subscription");

      this.marshallerCustomer = this.jaxbCtxCustomer.createMarshaller();
      // Every marshaller writes into a StringWriter, so this property only sets the encoding named
      // in the XML declaration; the message stays a Java String and no byte encoding takes place.
      this.marshallerCustomer.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerCustomer = this.jaxbCtxCustomer.createUnmarshaller();
      this.marshallerEOFxTransaction = this.jaxbCtxEOFxTransaction.createMarshaller();
      this.marshallerEOFxTransaction.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerEOFxTransaction = this.jaxbCtxEOFxTransaction.createUnmarshaller();
      this.marshallerInstruction = this.jaxbCtxInstruction.createMarshaller();
      this.marshallerInstruction.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerInstruction = this.jaxbCtxInstruction.createUnmarshaller();
      this.marshallerTd = this.jaxbCtxTd.createMarshaller();
      this.marshallerTd.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerTd = this.jaxbCtxTd.createUnmarshaller();
      this.marshallerLa = this.jaxbCtxLa.createMarshaller();
      this.marshallerLa.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerLa = this.jaxbCtxLa.createUnmarshaller();
      this.marshallerCmeq = this.jaxbCtxCmeq.createMarshaller();
      this.marshallerCmeq.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerCmeq = this.jaxbCtxCmeq.createUnmarshaller();
      this.marshallerCmeqBal = this.jaxbCtxCmeqBal.createMarshaller();
      this.marshallerCmeqBal.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerCmeqBal = this.jaxbCtxCmeqBal.createUnmarshaller();
      this.marshallerXo = this.jaxbCtxXo.createMarshaller();
      this.marshallerXo.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerXo = this.jaxbCtxXo.createUnmarshaller();
      this.marshallerPtep = this.jaxbCtxPtep.createMarshaller();
      this.marshallerPtep.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerPtep = this.jaxbCtxPtep.createUnmarshaller();
      this.marshallerAsoe = this.jaxbCtxAsoe.createMarshaller();
      this.marshallerAsoe.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerAsoe = this.jaxbCtxAsoe.createUnmarshaller();
      this.marshallerSubscription = this.jaxbCtxSubscription.createMarshaller();
      this.marshallerSubscription.setProperty(Marshaller.JAXB_ENCODING, "utf-16");
      this.unmarshallerSubscription = this.jaxbCtxSubscription.createUnmarshaller();
      
      // This static value is set from configuration each time the constructor runs, with 120000 as
      // the fallback. The same value is used below for both the socket read timeout and the
      // connection timeout of the STS client.
      DEFAULT_TIMEOUT = new Integer(
              JetspeedResources.getInt("opics.connection.timeout", 120000));
      
      // The configuration context has to exist first, because both the token store and the STS
      // client are obtained from it.
      this.ctx =
          ConfigurationContextFactory.createConfigurationContextFromURIs(
              axis2XmlConfig, axis2Repository);
      this.tokenStorage = TrustUtil.getTokenStore(this.ctx);
      this.stsClient = new STSClient(this.ctx);
      this.policyLocal = this.loadPolicy(PortalResources.getResource("/opics/policy.xml").openStream());
      this.policySts = this.loadPolicy(PortalResources.getResource("/opics/sts_policy.xml").openStream());
      Options opt = new Options ();
      opt.setProperty("SO_TIMEOUT", DEFAULT_TIMEOUT);
      opt.setProperty("CONNECTION_TIMEOUT", DEFAULT_TIMEOUT);
      stsClient.setOptions(opt);
    } catch (AxisFault e) {
      LOG.error("AxisFault while calling Opics WS : ", e);
      // Only an AxisFault during setup leads to cancelTokens; the other setup failures are wrapped
      // without it.
      this.cancelTokens();
      throw new OpicsTechnicalException(e);
    } catch (TrustException e) {
      LOG.error("Security exception while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (XMLStreamException e) {
      LOG.error("XML Stream exception while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (IOException e) {
      LOG.error("Unable to read files for Opics WS: ", e);
      throw new OpicsTechnicalException(e);
    } catch (JAXBException e) {
      LOG.error("JAXB exception while calling Opics WS Constructor : ", e);
      throw new OpicsTechnicalException(e);
    }
  }

  /**
   * Call the TD ACCEPTREVERSE transaction to accept the reversal of a deal
   * on OPICS systems
   * 
   * @param quote The Object to send to Opics in XML format
   * @return DLEPDTO The XML response
   * @exception OpicsTechnicalException Opics WS error
   * @exception OpicsBusinessException Opics WS error
   */
  public DLEPDTO accepteReverse(QuoteDeposit quote)
      throws OpicsBusinessException, OpicsTechnicalException {
    try {
      OpicsTdMessage msgAccept = this.getEmptyTdMessage();
      // The same stream name is set on the SOAP request here and in the message header further
      // down.
      MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
      tdgetPrice.setTransactionStream(TRANSACTION_TD_ACCEPT_REVERSE);
      // No function code on the SOAP wrapper; the REVERSE function code is carried inside the DTO
      // instead.
      tdgetPrice.setFunctionCode(null);

      // Every outgoing message has to carry the configured instance id in its session header.
      msgAccept.getHeader().getSession().setInstanceID(instanceId);
      // applicant reference is "<branch>/<customer>"
      String fullCustomerReference = quote.getApplicantReference();
      // A reference with no "/" leaves one element, so index 1 throws
      // ArrayIndexOutOfBoundsException, and a null reference throws NullPointerException. Neither
      // is caught below, so both reach the caller unwrapped rather than as an OPICS exception.
      String[] fullCustomerReferenceArray = fullCustomerReference.split("/");
      String customerRef = fullCustomerReferenceArray[1];
      String branch = fullCustomerReferenceArray[0];
      // The branch goes both into the session header and into the BR field of the DTO.
      msgAccept.getHeader().getSession().setBranch(branch);
      msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(branch);
      msgAccept.getHeader().getTransactionStream()
          .setName(TRANSACTION_TD_ACCEPT_REVERSE);

      DLEPDTO.DLEPDTOType transaction =
          msgAccept.getMessage().getDLEP().getDLEPDTO();
      transaction.setRECID(quote.getRecId());
      transaction.setREQUESTNO(quote.getTradeId());
      transaction.setREQUESTTYPE("REVRBK");
      transaction.setTRANSTYPE(OPICS_TD_TRANSACTION_TYPE);
      transaction.setFUNCTIONCODE("REVERSE");
      // The product id is sent empty for a reversal, with PRIDEXP set to "1".
      transaction.setPRID("");
      transaction.setPRIDEXP("1");

      // Identifies the existing deal to reverse by the quote's back-office reference.
      transaction.setDEALNO(quote.getBoRefId());

      transaction.setCUST(customerRef);

      StringWriter acceptStream = new StringWriter();
      this.marshallerTd.marshal(msgAccept, acceptStream);
      tdgetPrice.setXmlMessageIn(acceptStream.toString());
      // The request carries only the input XML; the output slot is left for the response.
      tdgetPrice.setXmlMessageOut(null);

      MBREStub.ProcessMessageResponse tdAcceptResponse = null;
      MBREStub stubTdGetPrice = this.prepareNewMbreStub();
      // Newlines are stripped so the whole request logs as one line.
      LOG.debug(new StringBuilder("[Opics]ACCEPT : ").append(tdgetPrice.getXmlMessageIn().replaceAll("\n", "")).toString());
      tdAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
      LOG.debug(new StringBuilder("[Opics]ACCEPT_RESPONSE : ").append(tdAcceptResponse.getXmlMessageOut()).toString());
      OpicsTdMessage msgResponseAccept =
          (OpicsTdMessage) this.unmarshallerTd
              .unmarshal(new StreamSource(new StringReader(tdAcceptResponse
                  .getXmlMessageOut())));
      // Errors can come back at two levels, inside the message and in the header. A non-empty list
      // at either level fails the call, and both lists travel in the exception. The Errors
      // containers themselves are dereferenced without a check, so the response must always carry
      // them.
      if ((msgResponseAccept.getMessage().getErrors().getError() != null 
          && msgResponseAccept.getMessage().getErrors().getError().size() > 0) 
          || (msgResponseAccept.getHeader().getErrors().getError() != null
          	&& msgResponseAccept.getHeader().getErrors().getError().size() > 0 )) {
        throw new OpicsBusinessException(msgResponseAccept.getMessage()
            .getErrors(), msgResponseAccept.getHeader().getErrors());
      }

      DLEPDTO.DLEPDTOType returnTrans =
          msgResponseAccept.getMessage().getDLEP().getDLEPDTO();
      quote.addAdditionalField("request_type", returnTrans
          .getREQUESTTYPE());
      quote.addAdditionalField("prid", returnTrans.getPRID());
      quote.addAdditionalField("br", returnTrans.getBR());
      quote.addMasterAdditionalField("prodcode",
          returnTrans.getPRODCODE());
      quote.addMasterAdditionalField("prodtype",
          returnTrans.getPRODTYPE());
      // The quote passed in is changed in place: additional fields are added and its back-office
      // reference is replaced by the deal number OPICS returns.
      quote.setBoRefId(returnTrans.getDEALNO());

      // Returns the DLEP element of the response, which wraps the DTO read above.
      return msgResponseAccept.getMessage().getDLEP();
    } catch (AxisFault e) {
      // AxisFault extends RemoteException, so this catch has to stay ahead of the RemoteException
      // one or it becomes unreachable and the class no longer compiles. Only the "TokenIdInvalid"
      // fault code leads to cancelTokens; other faults leave the tokens as they are.
      if(e.getFaultCode() != null && e.getFaultCode().toString().equals("TokenIdInvalid")){
          this.cancelTokens();
      }
      LOG.error("AxisFault while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (RemoteException e) {
      LOG.error("RemoteException while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (AppSrvFaultFault e) {
      LOG.error("Business Opics Exception while calling Opics WS : ", e);
      throw new OpicsBusinessException(e);
    } catch (TrustException e) {
      LOG.error("Security exception while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (JAXBException e) {
      LOG.error("JAXB exception while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (XMLStreamException e) {
      LOG.error("XML exception while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (ParseException e) {
      LOG.error("XML Parse exception while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (IOException e) {
      LOG.error("IO exception while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    }
  }

  /**
   * Call the PTEP ACCEPT transaction on OPICS systems
   * 
   * @param data The Object to send to Opics in XML format
   * @return PTEPDTO The XML response
   * @exception OpicsTechnicalException Opics WS error
   * @exception OpicsBusinessException Opics WS error
   */
  public PTEPDTO acceptPTEP(FTDataBean data)
      throws OpicsTechnicalException, OpicsBusinessException {
    // Same flow as the other PTEP calls; only the transaction stream name changes.
    return this.ptepFunction(data, TRANSACTION_PTEP_ACCEPT);
  }
}
