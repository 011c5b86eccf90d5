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
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.cash.beans.TOProductBean;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.asoe.ASOEDTO;
import com.oblatro.portal.opics.model.asoe.OpicsASOEMessage;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
import com.oblatro.portal.opics.model.customer.OpicsCustomerMessage;
import com.oblatro.portal.opics.model.customer.OpicsCustomerType;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.la.common.CashLoan;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage;
import com.oblatro.portal.treasury.utils.TreasuryUtils;
import com.oblatro.portal.opics.model.ptep.OpicsPTEPMessage;
import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;
import com.oblatro.portal.opics.model.cmeq.CMEQMTP;
import com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage;
import com.oblatro.portal.opics.model.cmeqbal.CMEQBAL;
import com.oblatro.portal.opics.model.cmeqbal.CNProjectedBalDTO;
import com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchange;
import com.oblatro.portal.cash.product.td.common.MasterTermDeposit;
import com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage;
import com.oblatro.portal.opics.model.xo.OpicsXoMessage;
import com.oblatro.portal.opics.model.xo.impl.UIInteruptionsTypeImpl;
import java.sql.Timestamp;
import org.apache.commons.lang.StringUtils;
import java.io.InputStream;
import java.util.Date;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPHeaderBlock;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.neethi.PolicyEngine;
import org.apache.rahas.Token;

/**
 * Holds one JAXB context, marshaller and unmarshaller per message family, plus the security
 * objects for the web service; because getInstance hands out the only instance, every member below
 * is shared by all callers.
 */
public class OpicsWSManager {

    /**
     * Logger
     */
  private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);
  
  
  /**
   * Transaction stream names for the FX pricing, customer and standing-instruction flows. A
   * request carries its stream name twice, in ProcessMessage.setTransactionStream and in the
   * header's TransactionStream name, and the methods below set both to the same string.
   */
  private static final String TRANSACTION_CUSTOMER = "CUSTBGET";
  private static final String TRANSACTION_REQUEST_RATE = "TRPRREQUEST";
  private static final String TRANSACTION_GET_PRICE = "TRPRGETPRICE";
  private static final String TRANSACTION_ACCEPT = "TRPRACCEPT";
  private static final String TRANSACTION_GETCHECK = "EIPRGETCHECK";
  private static final String TRANSACTION_INSTRUCTION_SUBMIT = "EIPRDONE";
  
  /**
   * Folder of the back office resources; the constructor and the template loaders build their
   * resource paths under this same /opics prefix.
   */
  private static final String OPICS_FOLDER_URL = "/opics";

  /**
   * Public function-code strings for other classes; getManualPrice(QuoteDeposit) sends the same
   * POLLFORRATE text as FUNCTIONCODE for ROLLOVER and REBOOK quotes.
   */
  public static final String FUNCTION_MANUAL_PRICING = "POLLFORRATE";
  public static final String FUNCTION_PRICING = "PRICING";
  public static final String FUNCTION_WAIT = "POLLFORRATE_CONTINUE";
  public static final String FUNCTION_ACCEPT_SUCCESS = "CONFIRMATION";
  public static final String FUNCTION_ACCEPT_SUCCESS_CONFIRMATION = "SICONFIRMATION";
  public static final String FUNCTION_REFUSED = "REFUSED_PRICE";
  public static final String FUNCTION_INCOMPLETE_REQUEST = "INCOMPLETEREQ";
  public static final String FUNCTION_REQUEST = "REQUEST";

  /**
   * Request type, transaction type and product id strings of the FX flows; SPOTF, FXET and the
   * request types below are the values requestFor, cancel, reject and acceptTransaction place in
   * REQUESTTYPE and TRANSTYPE.
   */
  private static final String OPICS_REQUEST_TYPE_SPOT = "SPOTF";
  private static final String OPICS_TRANSACTION_TYPE = "FXET";
  private static final String OPICS_PRID_SPOT = "FXSF";

  /**
   * Keys of OPICS_MAP_TIME_UNIT; the static block gives each one its length in seconds.
   */
  private static final String OPICS_TIME_UNIT_MINUTE = "M";
  private static final String OPICS_TIME_UNIT_SECOND = "S";
  private static final String OPICS_TIME_UNIT_HOUR = "H";
  private static final String OPICS_TIME_UNIT_DAY = "D";
  /**
   * Seconds per time unit, filled once by the static block: S maps to 1, M to 60, H to 3600 (60 x
   * 60) and D to 86400 (24 x 3600), so a count of 5 with key M stands for 5 x 60 = 300 seconds.
   */
  public static final HashMap<String, Integer> OPICS_MAP_TIME_UNIT = new HashMap<String, Integer>();

  private static final String OPICS_REQUEST_TYPE_SWAP = "SWAP";
  private static final String OPICS_REQUEST_TYPE_DELIVERY_OPTION = "FWDOPT";

  /**
   * OPICS_PRID_WINDOW_FORWARD and OPICS_PRID_DELIVERY_OPTION hold the same string, so a PRID
   * compared against them cannot distinguish the two products.
   */
  private static final String OPICS_PRID_SWAP = "FXSWP";
  private static final String OPICS_PRID_WINDOW_FORWARD = "FXOPT";
  private static final String OPICS_PRID_DELIVERY_OPTION = "FXOPT";

  /**
   * The three charge codes the back office expects in SWIFTCHARGES; getOpicsSwiftChargesCode maps
   * the portal business codes 01, 02 and 05 onto them and getSwiftChargesBusinessCode maps them
   * back.
   */
  public static final String OPICS_SWIFT_CHARGES_PAID_APPLICANT = "OUR";
  public static final String OPICS_SWIFT_CHARGES_PAID_BENEFICIARY = "BEN";
  public static final String OPICS_SWIFT_CHARGES_PAID_SHARED = "SHA";

  private static final String EMPTY_TAG = "";

  /**
   * SYST value for FX instructions; getStandingInstructions and submitInstructions send this
   * string, while the loan and deposit instruction methods send DLDT.
   */
  private static final String INSTRUCTION_SYST = "FXDH";

  /**
   * Order-book stream names; fxOrderFunction selects its filler by comparing the stream against
   * these same strings ignoring case.
   */
  private static final String TRANSACTION_XO_ADD = "ORDEADD";
  private static final String TRANSACTION_XO_GET = "ORDEGET";
  private static final String TRANSACTION_XO_UPDATE = "ORDEUPDATE";
  private static final String TRANSACTION_XO_CANCEL = "ORDECANCEL";
  private static final String TRANSACTION_XO_CONFIRM = "ORDECONFIRM";

  /**
   * Loans reuse the deposit (DLEP) message family, so every LA constant holds the same string as
   * its TD counterpart and both kinds of request travel as OpicsTdMessage.
   */
  private static final String OPICS_TD_TRANSACTION_TYPE = "DLET";
  private static final String OPICS_LA_TRANSACTION_TYPE = "DLET";
  private static final String TRANSACTION_TD_REQUEST = "DLEPREQUEST";
  private static final String TRANSACTION_LA_REQUEST = "DLEPREQUEST";
  private static final String TRANSACTION_TD_GET_PRICE = "DLEPGETPRICE";
  private static final String TRANSACTION_LA_GET_PRICE = "DLEPGETPRICE";
  /**
   * Stream that withdraws a pending deposit or loan price request; both CancelTransaction
   * overloads send this name.
   */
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

  /**
   * PTEP streams passed to ptepFunction; only PTEPREQUEST and PTEPREQUESTINSTRUCTIONS get the full
   * transfer or payment body, every other stream gets the common fields from fillPtepTransaction
   * alone.
   */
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

  /**
   * Standing-order streams handed to asoeWSCall; GET returns the stored order, which
   * deleteStandingOrder and updateStandingOrder send back after changing it.
   */
  private static final String TRANSACTION_ASOE_ADD = "ASOEBADD";
  private static final String TRANSACTION_ASOE_GET = "ASOEBGET";
  private static final String TRANSACTION_ASOE_UPDATE = "ASOEBUPDATE";
  private static final String TRANSACTION_ASOE_DELETE = "ASOEBDELETE";

  /**
   * Subscription control streams sent by subscriptionWSCall, whose reply is logged but never
   * parsed.
   */
  private static final String TRANSACTION_STARTNONSTOPSUBSCRIPTION =
      "STARTNONSTOPSUBSCRIPTION";
  private static final String TRANSACTION_REQUESTINITIALDATA =
      "REQUESTINITIALDATA";
  private static final String TRANSACTION_STOPSUBSCRIPTION =
      "STOPSUBSCRIPTION";

  public static final String FUNCTION_RATE_EXPIRED = "RATEEXPIRED";


  static {
    // Runs once when the class loads, before getInstance can build the singleton, so the map is
    // complete before any instance method could use it.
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
  
	/**
	 * Default timeout for the Opics service.
	 */
  private static Integer DEFAULT_TIMEOUT;

  /**
   * One JAXBContext per message family, each created from a model package name; building contexts
   * is costly, so the constructor creates them once and the marshallers below reuse them.
   */
  private JAXBContext jaxbCtxEOFxTransaction;
  private JAXBContext jaxbCtxCustomer;
  private JAXBContext jaxbCtxInstruction;
  private JAXBContext jaxbCtxXo;
  private JAXBContext jaxbCtxTd;
  /**
   * jaxbCtxLa is created from the td package, the same as jaxbCtxTd, because loan requests and
   * replies use the OpicsTdMessage classes.
   */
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
  /**
   * Each unmarshaller reads both the request templates of its family (getEmpty*Message) and the
   * XML replies of the service, and the same instance serves every call on the singleton.
   */
  private Unmarshaller unmarshallerCustomer;
	/** Marshaller and unmarshaller */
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
  /**
   * The constructor sets utf-16 encoding on every marshaller, so each request string handed to
   * processMessage starts with a utf-16 XML declaration; asoeWSCall rewrites that declaration to
   * utf-8 in its log lines only.
   */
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
  /**
   * Rampart token store taken from ctx by TrustUtil.getTokenStore. obtainToken adds tokens to it,
   * prepareNewMbreStub reads its valid tokens, and cancelTokens changes the state of those tokens.
   */
  private TokenStorage tokenStorage;
  /**
   * Policy parsed from /opics/policy.xml; it becomes the rampartPolicy of every service stub and
   * is also passed as the service policy of the STS token request.
   */
  private Policy policyLocal;
  /**
   * Policy parsed from /opics/sts_policy.xml, used only in the STS token request.
   */
  private Policy policySts;

  
  /**
   * @return the singleton instance, created on first use
   */
  public static synchronized OpicsWSManager getInstance()
      throws OpicsTechnicalException, OpicsBusinessException {
    // The check runs inside the synchronized method, so concurrent first calls build only one
    // instance; if the constructor throws, currentInstance stays null and the next call tries to
    // build it again.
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
      // Ceiling division: a 10-character string with maxLen 4 gives 10 / 4 = 2, the remainder 2
      // raises it to 3 pieces, and the pieces are [0,4), [4,8) and [8,10). An empty string yields
      // an empty array, and maxLen 0 throws ArithmeticException from this division.
      int origLen = str.length();
      int splitNum = (origLen / maxLen);
      if ((origLen % maxLen) > 0) {
          splitNum++;
      }
      String[] splits = new String[splitNum];
      for (int i = 0; i < splitNum; ++i) {
          int startPos = i * maxLen;
          int endPos = startPos + maxLen;
          // Only the last piece can be shorter than maxLen; clamping endPos keeps substring within
          // the string.
          if (endPos > origLen) {
              endPos = origLen;
          }
          splits[i] = str.substring(startPos, endPos);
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
    // Builds every shared resource in one pass; a failure propagates as OpicsTechnicalException
    // and the half-built object is dropped, because getInstance assigns currentInstance only after
    // the constructor returns.
    LOG.info("About to init Opics WS");
    try {
      // Both resources are resolved before anything else; the XML file configures Axis2 and the
      // /axis folder serves as its repository of modules such as rampart and addressing, which
      // prepareNewMbreStub engages later.
      final URL axis2XmlConfig = PortalResources.getResource("/axis/axis2-opics.xml");
      final URL axis2Repository = PortalResources.getResource("/axis");

      // instanceId is static but assigned here, so it holds no value until the first instance is
      // built; every request header copies it into its session.
      OpicsWSManager.instanceId = JetspeedResources.getString("opics.connection.instanceid");
      
      // Contexts are created from package names, so each model package must carry the JAXB
      // metadata (ObjectFactory or jaxb.index) that lets JAXB find its classes.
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
      // Same package as the TD context, so the LA marshaller and unmarshaller handle exactly the
      // OpicsTdMessage classes that the TD pair handles.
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

      // Each family gets one marshaller with utf-16 encoding and one unmarshaller; these instances
      // are reused for every request and reply of that family.
      this.marshallerCustomer = this.jaxbCtxCustomer.createMarshaller();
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
      
      // Read once into a static field; without an opics.connection.timeout setting the value is
      // 120000, which Axis2 reads as milliseconds, i.e. two minutes for both the socket and the
      // connection timeout.
      DEFAULT_TIMEOUT = new Integer(
              JetspeedResources.getInt("opics.connection.timeout", 120000));
      
      // One configuration context is shared by the STS client and every stub created later, so the
      // token store and engaged modules all come from this one context.
      this.ctx =
          ConfigurationContextFactory.createConfigurationContextFromURIs(
              axis2XmlConfig, axis2Repository);
      // The token store lives on ctx, so a token stored by obtainToken is visible when
      // prepareNewMbreStub builds any stub on the same context.
      this.tokenStorage = TrustUtil.getTokenStore(this.ctx);
      this.stsClient = new STSClient(this.ctx);
      // The stream is closed in the finally block whether or not the policy parses; loadPolicy
      // leaves closing to its caller.
      InputStream policyStream = PortalResources.getResource("/opics/policy.xml").openStream();
      try {
        this.policyLocal = this.loadPolicy(policyStream);
      } finally {
        policyStream.close();
      }
      // The STS policy is loaded the same way, with its own stream closed in its own finally
      // block.
      InputStream stsPolicyStream = PortalResources.getResource("/opics/sts_policy.xml").openStream();
      try {
        this.policySts = this.loadPolicy(stsPolicyStream);
      } finally {
        stsPolicyStream.close();
      }
      // These timeouts apply to STS requests; prepareNewMbreStub sets the same two properties on
      // each service stub.
      Options opt = new Options ();
      opt.setProperty("SO_TIMEOUT", DEFAULT_TIMEOUT);
      opt.setProperty("CONNECTION_TIMEOUT", DEFAULT_TIMEOUT);
      stsClient.setOptions(opt);
    } catch (AxisFault e) {
      LOG.error("AxisFault while calling Opics WS : ", e);
      // tokenStorage is assigned only after ctx exists, so it can still be null when the AxisFault
      // comes from building the context; the guard keeps cancelTokens from dereferencing it.
      if (this.tokenStorage != null) {
        this.cancelTokens();
      }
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
      // Sends DLEPACCEPTREVERSE for a deposit; the applicant reference must contain a slash,
      // because element 1 of the split is read below as the customer.
      OpicsTdMessage msgAccept = this.getEmptyTdMessage();
      MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
      tdgetPrice.setTransactionStream(TRANSACTION_TD_ACCEPT_REVERSE);
      tdgetPrice.setFunctionCode(null);

      msgAccept.getHeader().getSession().setInstanceID(instanceId);
      // applicant reference is "<branch>/<customer>"
      String fullCustomerReference = quote.getApplicantReference();
      String[] fullCustomerReferenceArray = fullCustomerReference.split("/");
      // A reference without a slash makes this index throw ArrayIndexOutOfBoundsException, which
      // is unchecked and passes through every catch clause of this method.
      String customerRef = fullCustomerReferenceArray[1];
      String branch = fullCustomerReferenceArray[0];
      msgAccept.getHeader().getSession().setBranch(branch);
      // The branch goes both to the session header and to the BR field of the deal DTO; every DLEP
      // call in this class fills both.
      msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(branch);
      msgAccept.getHeader().getTransactionStream()
          .setName(TRANSACTION_TD_ACCEPT_REVERSE);

      DLEPDTO.DLEPDTOType transaction =
          msgAccept.getMessage().getDLEP().getDLEPDTO();
      transaction.setRECID(quote.getRecId());
      transaction.setREQUESTNO(quote.getTradeId());
      // The request type is fixed to REVRBK with function code REVERSE whatever the quote type,
      // whereas acceptTransaction(QuoteDeposit) derives the request type from the quote type.
      transaction.setREQUESTTYPE("REVRBK");
      transaction.setTRANSTYPE(OPICS_TD_TRANSACTION_TYPE);
      transaction.setFUNCTIONCODE("REVERSE");
      transaction.setPRID("");
      transaction.setPRIDEXP("1");

      // DEALNO names the existing back-office deal being reversed; after a successful reply
      // setBoRefId replaces the quote's reference with the deal number the reply returns.
      transaction.setDEALNO(quote.getBoRefId());

      transaction.setCUST(customerRef);

      StringWriter acceptStream = new StringWriter();
      // The request is marshalled with the TD marshaller into a string, which becomes
      // xmlMessageIn, while xmlMessageOut is sent as null.
      this.marshallerTd.marshal(msgAccept, acceptStream);
      tdgetPrice.setXmlMessageIn(acceptStream.toString());
      tdgetPrice.setXmlMessageOut(null);

      MBREStub.ProcessMessageResponse tdAcceptResponse = null;
      // Each call gets a new stub; prepareNewMbreStub may first negotiate a token with the STS, so
      // this line can throw TrustException as well as AxisFault.
      MBREStub stubTdGetPrice = this.prepareNewMbreStub();
      // Newlines are stripped so the request fits on one log line; the response is logged as
      // received.
      LOG.debug(new StringBuilder("[Opics]ACCEPT : ").append(tdgetPrice.getXmlMessageIn().replaceAll("\n", "")).toString());
      tdAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
      LOG.debug(new StringBuilder("[Opics]ACCEPT_RESPONSE : ").append(tdAcceptResponse.getXmlMessageOut()).toString());
      OpicsTdMessage msgResponseAccept =
          (OpicsTdMessage) this.unmarshallerTd
              .unmarshal(new StreamSource(new StringReader(tdAcceptResponse
                  .getXmlMessageOut())));
      // Errors can come in the message body or in the header; either non-empty list turns the
      // reply into an OpicsBusinessException that carries both lists.
      if ((msgResponseAccept.getMessage().getErrors().getError() != null 
          && msgResponseAccept.getMessage().getErrors().getError().size() > 0) 
          || (msgResponseAccept.getHeader().getErrors().getError() != null
          	&& msgResponseAccept.getHeader().getErrors().getError().size() > 0 )) {
        throw new OpicsBusinessException(msgResponseAccept.getMessage()
            .getErrors(), msgResponseAccept.getHeader().getErrors());
      }

      // On success the reply's request type, PRID and branch go into the quote's additional fields
      // and the product code and type into its master fields, under fixed names.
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
      quote.setBoRefId(returnTrans.getDEALNO());

      return msgResponseAccept.getMessage().getDLEP();
    } catch (AxisFault e) {
      // Here tokens are cancelled only when the fault code reads TokenIdInvalid; the other methods
      // of this class cancel them on any AxisFault.
      if(e.getFaultCode() != null && e.getFaultCode().toString().equals("TokenIdInvalid")){
          this.cancelTokens();
      }
      LOG.error("AxisFault while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (RemoteException e) {
      // Reached for remote failures other than AxisFault; the AxisFault clause has to come first
      // because AxisFault extends RemoteException.
      LOG.error("RemoteException while calling Opics WS : ", e);
      throw new OpicsTechnicalException(e);
    } catch (AppSrvFaultFault e) {
      // AppSrvFaultFault is the fault the service declares, so it becomes a business exception,
      // unlike the transport, security and XML failures, which become technical ones.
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
    // PTEPACCEPT is not one of the request streams, so ptepFunction sends only the common fields
    // filled by fillPtepTransaction.
    return this.ptepFunction(data, TRANSACTION_PTEP_ACCEPT);
  }


    /**
     * This methods invokes MBRE service, sending an accept request with
     * relevant FX deal info.
     * @param quote The quote to accept
     * @return The corresponding ApplicantReference deal in EOFxs format
     * @throws OpicsBusinessException
     * @throws OpicsTechnicalException
     */
    public EOFXType acceptTransaction(final Quote quote) throws OpicsBusinessException,
        OpicsTechnicalException {

        try {
                        
            // Accepts a priced FX request with TRPRACCEPT; this method sets no TRANSTYPE and
            // leaves PRODCODE and PRODTYPE as the template supplies them.
            OpicsEOFXTransactionMessage msgAccept =
                this.getEmptyTradeTransaction();

            // Build binding objects
            MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();
            fxgetPrice.setTransactionStream("TRPRACCEPT");
            fxgetPrice.setFunctionCode(null);

            // prepare Opics ACCEPT request info
            // Message Header
            msgAccept.getHeader().getSession().setInstanceID(
                OpicsWSManager.instanceId);
            // Only the branch is read from the reference, so a reference without a slash still
            // works here: split returns the whole string as element 0.
            final String[] fullCustomerReference =
                quote.getApplicantReference().split("/");
            final String branch = fullCustomerReference[0];
            msgAccept.getHeader().getSession().setBranch(branch);

            msgAccept.getMessage().getEOFX().getEOFXDTO().setBR(
                branch);

            msgAccept.getHeader().getTransactionStream().setName(
                "TRPRACCEPT");

            // Message Detail
            EOFXType.EOFXTransaction transaction =
                msgAccept.getMessage().getEOFX().getEOFXDTO();
            
            transaction.setRECID(quote.getRecId());
            transaction.setREQUESTNO(quote.getTradeId());

            /* Choose the request type from the sub transaction type or the quote type */
            if (quote.getSubTnxTypeCode() != null)
            {
                // A non-null sub transaction type code takes priority over the quote type: 34
                // gives SPLIT, 32 UPTAKE, 33 EXTEND and 31 TAKEDOWN. Any other non-null code
                // leaves REQUESTTYPE as the template holds it, and the quote type is then not
                // consulted.
                if (quote.getSubTnxTypeCode().equals("34"))
                	transaction.setREQUESTTYPE("SPLIT");
                else if (quote.getSubTnxTypeCode().equals("32"))
                	transaction.setREQUESTTYPE("UPTAKE");
                else if (quote.getSubTnxTypeCode().equals("33"))
                	transaction.setREQUESTTYPE("EXTEND");
                else if (quote.getSubTnxTypeCode().equals("31"))
                	transaction.setREQUESTTYPE("TAKEDOWN");
            }
            else if ("SPOT".equals(quote
                    .getType())|| 
            		"FWD".equals(quote
                    .getType()) )
            {
                // SPOT and FWD share the SPOTF request type and need no extra fields.
                transaction
                    .setREQUESTTYPE("SPOTF");
            }
            else if ("WFWD".equals(quote.getType()) || "DOPT".equals(quote.getType()))
            {
                // Window forward and delivery option share FWDOPT and are sent with an empty
                // option date and an empty deal branch.
                transaction
                    .setREQUESTTYPE("FWDOPT");
                transaction.setOptionDate(OpicsDate.getEmptyDate());
                transaction.setDEALBR("");
            }   
            else if ("SWAP".equals(quote.getType()))
            {
                transaction
                .setREQUESTTYPE("SWAP");
                // A swap accept blanks the swap block, the original-deal block, the option date,
                // both amounts and both dates, so only the identifiers and the request type
                // identify the deal.
                initSwapValues(transaction);
                setEmptyOriginalDeal(transaction);
                transaction.setOptionDate(OpicsDate.getEmptyDate());
                transaction.setFarCurrencyAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
                transaction.setCurrencyAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
                transaction.setValueDate(OpicsDate.getEmptyDate());
                transaction.setFarDate(OpicsDate.getEmptyDate());
            }   
            
            // marshall ACCEPT request
            StringWriter acceptStream = new StringWriter();
            // Marshalled with the EOFX marshaller; xmlMessageOut is sent as null.
            marshallerEOFxTransaction.marshal(msgAccept, acceptStream);
            fxgetPrice.setXmlMessageIn(acceptStream.toString());
            fxgetPrice.setXmlMessageOut(null);

            MBREStub.ProcessMessageResponse fxAcceptResponse = null;

            MBREStub stubFxGetPrice = this.prepareNewMbreStub();
            
            LOG.debug("[Opics]ACCEPT : "
                    + fxgetPrice.getXmlMessageIn().replaceAll("\n",""));
            // The call blocks for at most the socket timeout configured on the stub by
            // prepareNewMbreStub.
            fxAcceptResponse = stubFxGetPrice.processMessage(fxgetPrice);
            LOG.debug("[Opics]ACCEPT_RESPONSE : "
                    + fxAcceptResponse.getXmlMessageOut());

            // Unmarshall result
            OpicsEOFXTransactionMessage msgResponseAccept =
                (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
                    .unmarshal(new StreamSource(new StringReader(fxAcceptResponse
                        .getXmlMessageOut())));

            if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
                .getMessage().getErrors().getError().size() > 0)
                || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
                    .getHeader().getErrors().getError().size() > 0))
            {
                // functional error during Opics process
                throw new OpicsBusinessException(msgResponseAccept
                    .getMessage().getErrors(), msgResponseAccept.getHeader()
                    .getErrors());

            }

            // The reply's EOFX DTO is read back to store the back office's view of the accepted
            // deal on the quote.
            EOFXType.EOFXTransaction returnTrans =
                msgResponseAccept.getMessage().getEOFX().getEOFXDTO();

            // The reply's request type, PRID, counterparty side and branch become additional
            // fields and its product code and type become master fields; setBoRefId then stores
            // the reply's deal number as the quote's back-office reference.
            quote.addAdditionalField("request_type", returnTrans.getREQUESTTYPE());
            quote.addAdditionalField("prid", returnTrans.getPRID());
            quote.addAdditionalField("ctrps", returnTrans.getCTRPS());
            quote.addMasterAdditionalField("prodcode",
                returnTrans.getPRODCODE());
            quote.addMasterAdditionalField("prodtype",
            	returnTrans.getPRODTYPE());
            quote.addAdditionalField("br",
            		returnTrans.getBR());
            quote.setBoRefId(returnTrans.getDEALNO());
            
            if("SWAP".equals(quote.getType()))
            {
                // For swaps the far-leg deal number, value date, side and amounts are stored as
                // swap_* fields; getStandingInstructions and submitInstructions look up fields
                // with these names on the deal's object data to describe the far leg.
                quote.addAdditionalField("swap_dealno",
                    returnTrans.getSWAPDEALNO());
                quote.addAdditionalField("swap_vdate",
                    returnTrans.getSwapValueDate().toString());
                quote.addAdditionalField("swap_ps",
                    returnTrans.getSWAPPS());
                quote.addAdditionalField("swap_ccy_amt",
            		returnTrans.getSwapCurrencyAmount().toString());
                quote.addAdditionalField("swap_ctr_amt",
    				returnTrans.getSwapCounterAmount().toString());
            }

            // The whole EOFX part is returned, not only the DTO, so callers can read everything
            // the reply holds.
            return msgResponseAccept.getMessage().getEOFX();

        } catch (AxisFault e) {
            // Drop cached tokens before failing
            this.cancelTokens();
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
     * This methods invokes MBRE service, sending an accept request with
     * relevant TD deal info.
     * @param quote The deposit quote to accept
     * @return The corresponding ApplicantReference deal in TD format
     * @throws OpicsBusinessException
     * @throws OpicsTechnicalException
     */

    public DLEPDTO acceptTransaction(final QuoteDeposit quote)
        throws OpicsBusinessException, OpicsTechnicalException {

        try {
                        
            // Accepts a priced deposit with DLEPACCEPT; the flow matches the FX accept but on the
            // DLEP family, and the request type comes only from the quote type.
            OpicsTdMessage msgAccept =
                this.getEmptyTdMessage();
            
            // Build binding objects
            MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
            tdgetPrice
                .setTransactionStream("DLEPACCEPT");

            tdgetPrice.setFunctionCode(null);

            // prepare Opics ACCEPT request info
            // Message Header
            msgAccept.getHeader().getSession().setInstanceID(
                OpicsWSManager.instanceId);
            final String[] fullCustomerReference =
                quote.getApplicantReference().split("/");
            final String branch = fullCustomerReference[0];
            msgAccept.getHeader().getSession().setBranch(branch);

            msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(
                branch);

            msgAccept.getHeader().getTransactionStream().setName(
                "DLEPACCEPT");

            // Message Detail
            DLEPDTO.DLEPDTOType transaction =
                msgAccept.getMessage().getDLEP().getDLEPDTO();
            
            transaction.setRECID(quote.getRecId());
            transaction.setREQUESTNO(quote.getTradeId());


            // SCRATCH maps to DEPO, ROLLOVER to ROLL and REBOOK to REVRBK; any other type leaves
            // the template's REQUESTTYPE, and getType is compared through the literal, so a null
            // type is treated like an unknown one.
            if ("SCRATCH".equals(quote.getType()))
            {
                transaction
                    .setREQUESTTYPE("DEPO");
            }
            else if ("ROLLOVER".equals(quote
                .getType()))
            {
                transaction
                    .setREQUESTTYPE("ROLL");
            }
            else if ("REBOOK".equals(quote.getType()))
            {
                transaction
                .setREQUESTTYPE("REVRBK");
            }
            
            // marshall ACCEPT request
            StringWriter acceptStream = new StringWriter();
            // Marshalled with the TD marshaller, which handles the DLEP message classes.
            marshallerTd.marshal(msgAccept, acceptStream);
            tdgetPrice.setXmlMessageIn(acceptStream.toString());
            tdgetPrice.setXmlMessageOut(null);

            MBREStub.ProcessMessageResponse tdAcceptResponse = null;

            MBREStub stubTdGetPrice = this.prepareNewMbreStub();
            LOG.debug("[Opics]ACCEPT : "
                    + tdgetPrice.getXmlMessageIn().replaceAll("\n",""));
            tdAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
            LOG.debug("[Opics]ACCEPT_RESPONSE : "
                    + tdAcceptResponse.getXmlMessageOut());

            // Unmarshall result
            OpicsTdMessage msgResponseAccept =
                (OpicsTdMessage) unmarshallerTd
                    .unmarshal(new StreamSource(new StringReader(tdAcceptResponse
                        .getXmlMessageOut())));

            if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
                .getMessage().getErrors().getError().size() > 0)
                || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
                    .getHeader().getErrors().getError().size() > 0))
            {
                // functional error during Opics process
                throw new OpicsBusinessException(msgResponseAccept
                    .getMessage().getErrors(), msgResponseAccept.getHeader()
                    .getErrors());

            }

            final DLEPDTO.DLEPDTOType returnTrans =
                msgResponseAccept.getMessage().getDLEP().getDLEPDTO();

            // The same reply fields as in the FX accept go onto the quote, except the counterparty
            // side, which the deposit reply does not supply here.
            quote.addAdditionalField("request_type", returnTrans.getREQUESTTYPE());
            quote.addAdditionalField("prid", returnTrans.getPRID());
            quote.addAdditionalField("br", returnTrans.getBR());
            quote.addMasterAdditionalField("prodcode",
                returnTrans.getPRODCODE());
            quote.addMasterAdditionalField("prodtype",
            	returnTrans.getPRODTYPE());
            quote.setBoRefId(returnTrans.getDEALNO());

            return msgResponseAccept.getMessage().getDLEP();

        } catch (AxisFault e) {
            // Drop cached tokens before failing
            this.cancelTokens();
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
     * This methods invokes MBRE service, sending an accept request with
     * relevant LA deal info.
     * @param quote The loan quote to accept
     * @return The corresponding ApplicantReference deal in LA format
     * @throws OpicsBusinessException
     * @throws OpicsTechnicalException
     */

    public DLEPDTO acceptTransaction(final QuoteLoan quote)
        throws OpicsBusinessException, OpicsTechnicalException {

        try {
                        
            // Accepts a priced loan with DLEPACCEPT through the same DLEP message shape as
            // deposits.
            OpicsTdMessage msgAccept =
                this.getEmptyTdMessage();  // same structure as in TD

            // Build binding objects
            MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
            tdgetPrice.setTransactionStream("DLEPACCEPT");
            tdgetPrice.setFunctionCode(null);

            // prepare Opics ACCEPT request info
            // Message Header
            msgAccept.getHeader().getSession().setInstanceID(
                OpicsWSManager.instanceId);
            final String[] fullCustomerReference =
                quote.getApplicantReference().split("/");
            final String branch = fullCustomerReference[0];
            msgAccept.getHeader().getSession().setBranch(branch);

            msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(
                branch);

            msgAccept.getHeader().getTransactionStream().setName(
                "DLEPACCEPT");

            // Message Detail
            DLEPDTO.DLEPDTOType transaction =
                msgAccept.getMessage().getDLEP().getDLEPDTO();
            
            transaction.setRECID(quote.getRecId());
            transaction.setREQUESTNO(quote.getTradeId());

                // Loans always send LOAN as the request type, whatever quote.getType returns.
                transaction
                    .setREQUESTTYPE("LOAN");
            
            // marshall ACCEPT request
            StringWriter acceptStream = new StringWriter();
            // The LA marshaller and unmarshaller come from a context over the td package, so they
            // produce and read the same XML as the TD pair.
            marshallerLa.marshal(msgAccept, acceptStream);
            tdgetPrice.setXmlMessageIn(acceptStream.toString());
            tdgetPrice.setXmlMessageOut(null);

            MBREStub.ProcessMessageResponse laAcceptResponse = null; // same structure comes from TD

            MBREStub stubTdGetPrice = this.prepareNewMbreStub();
            LOG.debug("[Opics]ACCEPT : "
                    + tdgetPrice.getXmlMessageIn().replaceAll("\n",""));
            laAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
            LOG.debug("[Opics]ACCEPT_RESPONSE : "
                    + laAcceptResponse.getXmlMessageOut());

            // Unmarshall result
            OpicsTdMessage msgResponseAccept =
                (OpicsTdMessage) unmarshallerLa
							.unmarshal(new StreamSource(new StringReader(laAcceptResponse.getXmlMessageOut())));

            if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
                .getMessage().getErrors().getError().size() > 0)
                || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
                    .getHeader().getErrors().getError().size() > 0))
            {
                // functional error during Opics process
                throw new OpicsBusinessException(msgResponseAccept
                    .getMessage().getErrors(), msgResponseAccept.getHeader()
                    .getErrors());                
            }

            final DLEPDTO.DLEPDTOType returnTrans =
                msgResponseAccept.getMessage().getDLEP().getDLEPDTO();

            // As with deposits, the reply's request type, PRID and branch become additional
            // fields, product code and type master fields, and its deal number the quote's
            // back-office reference.
            quote.addAdditionalField("request_type", returnTrans.getREQUESTTYPE());
            quote.addAdditionalField("prid", returnTrans.getPRID());
            quote.addAdditionalField("br", returnTrans.getBR());
            quote.addMasterAdditionalField("prodcode",
                returnTrans.getPRODCODE());
            quote.addMasterAdditionalField("prodtype",
            	returnTrans.getPRODTYPE());
            quote.setBoRefId(returnTrans.getDEALNO());

            return msgResponseAccept.getMessage().getDLEP();

        } catch (AxisFault e) {
            // Drop cached tokens before failing
            this.cancelTokens();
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
     * This method adds an Order in EOFX
     */
    public OrdersDTO.OrdersDTOType addOrder(final QuoteOrder quote) throws OpicsTechnicalException,
        OpicsBusinessException {

        // ORDEADD makes fxOrderFunction call fillFxOrderTransactionAdd, which needs a
        // branch/customer applicant reference.
        return fxOrderFunction(quote,
            "ORDEADD");

    }    

    /**
     * This method adds a standing order in ASOE
     */
    public ASOEDTO addStandingOrder(final TOProductBean data) throws OpicsTechnicalException,
        OpicsBusinessException {

        try {
                        
            // The template's ASOE DTO is filled in place and sent as ASOEBADD; no standing order
            // id is set, unlike in the update and delete calls.
            OpicsASOEMessage msg =
                this.getEmptyAsoeMessage();

            // Message Detail
            ASOEDTO transaction =
                msg.getMessage().getASOE().getASOEDTO();

            fillAsoeTransaction(transaction, data);
            return asoeWSCall(msg, "ASOEBADD");

        } catch (IOException e) {
            // Only template loading can throw IOException or JAXBException here; network and
            // security failures are already wrapped inside asoeWSCall.
            LOG.error("IO exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (JAXBException e) {
            LOG.error("JAXB exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        }
    }


	/**
	 * Withdraws a pending FX price request with TRPRCANCELPOLLFORRATE; the identifiers,
	 * transaction type and request type are sent, and product code and type are sent empty.
	 */
	public EOFXType cancel(Quote quote) throws OpicsBusinessException,
			OpicsTechnicalException {
		try {
			// Object for Pollforrate
			// Create opicsTransactionMessage
			OpicsEOFXTransactionMessage msgAccept = getEmptyTradeTransaction();
			// Create processMessage
			MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();
			fxgetPrice.setTransactionStream("TRPRCANCELPOLLFORRATE");
			fxgetPrice.setFunctionCode(null);
			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String branch = fullCustomerReference[0];

			msgAccept.getHeader().getSession().setBranch(branch);
			msgAccept.getMessage().getEOFX().getEOFXDTO().setBR(branch);
			msgAccept.getHeader().getTransactionStream()
					.setName("TRPRCANCELPOLLFORRATE");
			// Create pollforrate message
			
			EOFXType.EOFXTransaction  transaction  = msgAccept.getMessage().getEOFX().getEOFXDTO();
			transaction.setRECID(quote.getRecId());
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setTRANSTYPE("FXET");
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");

			// Quote types map as in reject: SPOT and FWD to SPOTF, WFWD and DOPT to FWDOPT, SWAP
			// to SWAP; the sub transaction type code is not consulted here, and any other type
			// keeps the template's request type.
			if("SPOT".equals(quote.getType()) || "FWD".equals(quote.getType())) {
				transaction.setREQUESTTYPE("SPOTF");
			} else if("WFWD".equals(quote.getType())) {
				transaction.setREQUESTTYPE("FWDOPT");
			} else if("SWAP".equals(quote.getType())) {
				transaction.setREQUESTTYPE("SWAP");
			} else if("DOPT".equals(quote.getType())) {
				transaction.setREQUESTTYPE("FWDOPT");
			}

			// Marshal message
			StringWriter acceptStream = new StringWriter();

			// Marshalled with the EOFX marshaller; the cancel request carries no amounts or dates.
			marshallerEOFxTransaction.marshal(msgAccept, acceptStream);

			fxgetPrice.setXmlMessageIn(acceptStream.toString());
			fxgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxAcceptResponse = null;

			MBREStub stubFxGetPrice = prepareNewMbreStub();

			LOG.debug("[Opics]Cancel : "
					+ fxgetPrice.getXmlMessageIn().replaceAll("\n", ""));
			fxAcceptResponse = stubFxGetPrice.processMessage(fxgetPrice);
			LOG.debug("[Opics]Cancel_RESPONSE : "
					+ fxAcceptResponse.getXmlMessageOut());
			// Unmarshal opics response
			OpicsEOFXTransactionMessage msgResponseAccept = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
					.unmarshal(new StreamSource(new StringReader(
							fxAcceptResponse.getXmlMessageOut())));

			// A reply with errors in either part becomes an OpicsBusinessException; otherwise the
			// EOFX part is returned without updating the quote.
			if ((msgResponseAccept.getMessage().getErrors().getError() != null &&
					msgResponseAccept.getMessage().getErrors().getError().size() > 0) ||
					(msgResponseAccept.getHeader().getErrors().getError() != null &&
					msgResponseAccept.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseAccept.getMessage().getErrors(),
						msgResponseAccept.getHeader().getErrors());
			} else {
				return msgResponseAccept.getMessage().getEOFX();
			}
		} catch (AxisFault e) {
			cancelTokens();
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
	 * Deposit counterpart of cancel: sends DLEPCANCELPOLLFORRATE with PRID, product code and
	 * product type sent empty and the request type derived from the quote type.
	 */
	public DLEPDTO CancelTransaction(QuoteDeposit quote)
			throws OpicsBusinessException, OpicsTechnicalException {
		try {
			// Object for Pollforrate
			// Create opicsTransactionMessage
			OpicsTdMessage msgAccept = getEmptyTdMessage();

			// Create processMessage
			MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
			tdgetPrice.setTransactionStream("DLEPCANCELPOLLFORRATE");
			tdgetPrice.setFunctionCode(null);
			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String branch = fullCustomerReference[0];

			msgAccept.getHeader().getSession().setBranch(branch);
			msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(branch);
			msgAccept.getHeader().getTransactionStream()
					.setName("DLEPCANCELPOLLFORRATE");
			// Create pollforrate message
			
			DLEPDTO.DLEPDTOType transaction = msgAccept.getMessage().getDLEP()
					.getDLEPDTO();
			transaction.setRECID(quote.getRecId());
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setTRANSTYPE("DLET");
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");
			transaction.setPRID("");
			// Same type mapping as acceptTransaction(QuoteDeposit): SCRATCH to DEPO, ROLLOVER to
			// ROLL, REBOOK to REVRBK; an unrecognised type keeps the template's request type.
			if("SCRATCH".equals(quote.getType())){
				transaction.setREQUESTTYPE("DEPO");
			} else if("ROLLOVER".equals(quote.getType())) {
				transaction.setREQUESTTYPE("ROLL");
			} else if("REBOOK".equals(quote.getType())) {
				transaction.setREQUESTTYPE("REVRBK");
			}

			// Marshal message
			StringWriter acceptStream = new StringWriter();

			marshallerTd.marshal(msgAccept, acceptStream);

			tdgetPrice.setXmlMessageIn(acceptStream.toString());
			tdgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdAcceptResponse = null;

			MBREStub stubTdGetPrice = prepareNewMbreStub();

			LOG.debug("[Opics]CANCEL : "
					+ tdgetPrice.getXmlMessageIn().replaceAll("\n", ""));
			tdAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
			LOG.debug("[Opics]CANCEL_RESPONSE : "
					+ tdAcceptResponse.getXmlMessageOut());
			// Unmarshal opics response
			OpicsTdMessage msgResponseAccept = (OpicsTdMessage) unmarshallerTd
					.unmarshal(new StreamSource(new StringReader(
							tdAcceptResponse.getXmlMessageOut())));

			if ((msgResponseAccept.getMessage().getErrors().getError() != null
					&& msgResponseAccept.getMessage().getErrors().getError()
							.size() > 0)
					|| (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseAccept.getMessage()
						.getErrors(), msgResponseAccept.getHeader().getErrors());
			} else {
				return msgResponseAccept.getMessage().getDLEP();
			}
		} catch (AxisFault e) {
			cancelTokens();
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
	 * Loan counterpart of the deposit cancel, with the request type fixed to LOAN.
	 */
	public DLEPDTO CancelTransaction(QuoteLoan quote)
			throws OpicsBusinessException, OpicsTechnicalException {
		try {
			// Object for Pollforrate
			// Create opicsTransactionMessage
			OpicsTdMessage msgAccept = getEmptyTdMessage();

			// Create processMessage
			MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
			tdgetPrice.setTransactionStream("DLEPCANCELPOLLFORRATE");
			tdgetPrice.setFunctionCode(null);
			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String branch = fullCustomerReference[0];

			msgAccept.getHeader().getSession().setBranch(branch);
			msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(branch);
			msgAccept.getHeader().getTransactionStream()
					.setName("DLEPCANCELPOLLFORRATE");
			// Create pollforrate message
			
			DLEPDTO.DLEPDTOType transaction = msgAccept.getMessage().getDLEP()
					.getDLEPDTO();
			transaction.setRECID(quote.getRecId());
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setTRANSTYPE("DLET");
			transaction.setREQUESTTYPE("LOAN");
			transaction.setPRID("");
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");

			// Marshal message
			StringWriter acceptStream = new StringWriter();

			// The loan cancel is marshalled and its reply unmarshalled with the TD pair, which
			// handle the same OpicsTdMessage classes as the LA pair.
			marshallerTd.marshal(msgAccept, acceptStream);

			tdgetPrice.setXmlMessageIn(acceptStream.toString());
			tdgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdAcceptResponse = null;

			MBREStub stubTdGetPrice = prepareNewMbreStub();

			LOG.debug("[Opics]CANCEL : "
					+ tdgetPrice.getXmlMessageIn().replaceAll("\n", ""));
			tdAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
			LOG.debug("[Opics]CANCEL_RESPONSE : "
					+ tdAcceptResponse.getXmlMessageOut());
			// Unmarshal opics response
			OpicsTdMessage msgResponseAccept = (OpicsTdMessage) unmarshallerTd
					.unmarshal(new StreamSource(new StringReader(
							tdAcceptResponse.getXmlMessageOut())));

			if ((msgResponseAccept.getMessage().getErrors().getError() != null
					&& msgResponseAccept.getMessage().getErrors().getError()
							.size() > 0)
					|| (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseAccept.getMessage()
						.getErrors(), msgResponseAccept.getHeader().getErrors());
			} else {
				return msgResponseAccept.getMessage().getDLEP();
			}
		} catch (AxisFault e) {
			cancelTokens();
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

	public OrdersDTO.OrdersDTOType cancelOrder(QuoteOrder quoteOrder) throws OpicsTechnicalException, OpicsBusinessException {
		// Cancelling takes two round trips: the order is first fetched with ORDEGET, and the DTO
		// the back office returns is sent back under ORDECANCEL with the cancel reason set, so
		// fields such as the update counters travel as the server reported them.
		OrdersDTO.OrdersDTOType quoteGet = this.getOrder(quoteOrder);
		return this.fxOrderFunction(quoteGet, quoteOrder, "ORDECANCEL");
	}

	public PTEPDTO cancelPTEP(FTDataBean data) throws OpicsTechnicalException, OpicsBusinessException {
		// PTEPCANCELPOLLFORRATE is not a request stream, so only the common fields from
		// fillPtepTransaction are sent.
		return ptepFunction(data, "PTEPCANCELPOLLFORRATE");
	}
	
	public ASOEDTO deleteStandingOrder(TOProductBean data) throws OpicsTechnicalException, OpicsBusinessException {
		// Deleting first reads the stored order with ASOEBGET; the returned DTO replaces the
		// template's DTO and is resent under ASOEBDELETE with the account number and id from the
		// bean.
		try {
			OpicsASOEMessage msg = getEmptyAsoeMessage();

			// Get standingOrder detail
			msg.getMessage().getASOE().setASOEDTO(getStandingOrder(data));

			ASOEDTO transaction = msg.getMessage().getASOE().getASOEDTO();
			transaction.setACCOUNTNO(data.getAccountNumber());
			// The id and account are set again after the read, so the delete targets the bean's
			// order even if the read returned different values.
			transaction.setSTANDINGORDERID(data.getBoRefId());

			return asoeWSCall(msg, "ASOEBDELETE");
		} catch (IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}

	public OrdersDTO.OrdersDTOType confirmOrder(QuoteOrder quote) throws OpicsTechnicalException, OpicsBusinessException {
		return this.fxOrderFunction(quote, "ORDECONFIRM");
	}

	/**
	 * Looks up a customer with CUSTBGET; customerNumber must be branch/reference, the branch going
	 * to the session header and the reference to the customer number.
	 */
	public OpicsCustomerType.OpicsCustomer getCustomerDetails(String customerNumber) throws OpicsTechnicalException, OpicsBusinessException {
		try {
			MBREStub stubCustGet = prepareNewMbreStub();
			MBREStub.ProcessMessage custGetMessage = new MBREStub.ProcessMessage();
			custGetMessage.setTransactionStream("CUSTBGET");
			custGetMessage.setFunctionCode(null);

			// This call loads its template inline instead of through a getEmpty*Message helper,
			// but it too reads a fresh copy on every call, so concurrent lookups never share a
			// message object.
			URL defaultCust = PortalResources.getResource("/opics/ws/templates/CUSTGET_default.xml");
			OpicsCustomerMessage custGetMessageDetails = (OpicsCustomerMessage) unmarshallerCustomer
					.unmarshal(defaultCust);
			// Index 1 requires a slash in customerNumber; without one an
			// ArrayIndexOutOfBoundsException escapes, as it is unchecked and not among the caught
			// types.
			String[] fullCustomerReference = customerNumber.split("/");
			String branch = fullCustomerReference[0];
			String reference = fullCustomerReference[1];

			custGetMessageDetails.getHeader().getSession()
					.setBranch(branch);
			custGetMessageDetails.getMessage().getCustomerType()
					.getCustomer().setNumber(reference);
			custGetMessageDetails.getHeader().getSession()
					.setInstanceID(instanceId);
			StringWriter result = new StringWriter();
			marshallerCustomer.marshal(custGetMessageDetails, result);
			custGetMessage.setXmlMessageIn(result.toString());
			custGetMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse custGetMessageResponse = null;

			LOG.debug("[Opics]CUSTGET : "
					+ custGetMessage.getXmlMessageIn().replaceAll("\n", ""));
			custGetMessageResponse = stubCustGet
					.processMessage(custGetMessage);
			LOG.debug("[Opics]CUSTGET_RESPONSE: "
					+ custGetMessageResponse.getXmlMessageOut());
			OpicsCustomerMessage returnCustomer = (OpicsCustomerMessage) unmarshallerCustomer
					.unmarshal(new StreamSource(new StringReader(
							custGetMessageResponse.getXmlMessageOut())));
			// A reply with errors in either part becomes a business exception; otherwise the
			// customer record inside the customer type is returned.
			if ((returnCustomer.getMessage().getErrors().getError() != null && returnCustomer
					.getMessage().getErrors().getError().size() > 0)
					|| (returnCustomer.getHeader().getErrors().getError() != null && returnCustomer
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(returnCustomer.getMessage()
						.getErrors(), returnCustomer.getHeader().getErrors());
			} else {
				return returnCustomer.getMessage().getCustomerType()
						.getCustomer();
			}

		} catch (AxisFault e) {
			cancelTokens();
			// These handlers log only e.getMessage(), so the stack trace that the other methods
			// log is not written here.
			LOG.error("AxisFault while calling Opics WS : " + e.getMessage());
			throw new OpicsTechnicalException(e);
		} catch (RemoteException e) {
			LOG.error("RemoteException while calling Opics WS : "
					+ e.getMessage());
			throw new OpicsTechnicalException(e);
		} catch (AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : "
					+ e.getMessage());
			throw new OpicsBusinessException(e);
		} catch (TrustException e) {
			LOG.error("Security exception while calling Opics WS : "
					+ e.getMessage());
			throw new OpicsTechnicalException(e);
		} catch (JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : "
					+ e.getMessage());
			throw new OpicsTechnicalException(e);
		} catch (XMLStreamException e) {
			LOG.error("XML exception while calling Opics WS : " + e.getMessage());
			throw new OpicsTechnicalException(e);
		} catch (ParseException e) {
			LOG.error("XML Parse exception while calling Opics WS : "
					+ e.getMessage());
			throw new OpicsTechnicalException(e);
		} catch (IOException e) {
			LOG.error("IO exception while calling Opics WS : " + e.getMessage());
			throw new OpicsTechnicalException(e);
		}
	}

	
	/**
	 * Method called to call the GETDEAL function of Opics to retrieve an
	 * existing FX deal
	 * 
	 * @param quote
	 *            for the message in
	 * @return the EOFX part of the Opics response
	 * @throws OpicsTechnicalException
	 * @throws OpicsBusinessException
	 */
	public EOFXType getFX(Quote quote) throws OpicsTechnicalException, OpicsBusinessException
	{
		// Fetches an existing FX deal; GETDEAL is set both as the ProcessMessage function code and
		// in the DTO's FUNCTIONCODE.
		try {

			OpicsEOFXTransactionMessage msg = getEmptyTradeTransaction();
			// Create Stubs for calling Opics Web Service
			MBREStub.ProcessMessage fxcnAddMessage = new MBREStub.ProcessMessage();
			fxcnAddMessage.setTransactionStream("TRPRGETDEAL");
			fxcnAddMessage.setFunctionCode("GETDEAL");

			msg.getHeader().getSession().setInstanceID(instanceId);

			//returns an array with br and customer
			String[] fullCustomerReference = quote.getApplicantReference().split("/");
			// Both parts of the reference are used, the customer for CUST and the branch for the
			// header, BR and DEALBR.
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];

			msg.getHeader().getSession().setBranch(branch);
			msg.getMessage().getEOFX().getEOFXDTO().setBR(branch);
			msg.getHeader().getTransactionStream().setName("TRPRGETDEAL");

			EOFXType.EOFXTransaction transaction = msg.getMessage().getEOFX().getEOFXDTO();
			transaction.setBR(branch);
			transaction.setPRID("");
			transaction.setTRANSTYPE("FXET");
			transaction.setCUST(customerRef);
			// The quote's back-office transaction id identifies the deal version; the check below
			// decides what SEQ and DEALSEQ finally hold.
			transaction.setDEALSEQ(quote.getBoTnxId());
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");

			// A null or empty back-office transaction id is sent as sequence 0 in both SEQ and
			// DEALSEQ; otherwise that id fills both, replacing the DEALSEQ set just above.
			if(quote.getBoTnxId() == null || quote.getBoTnxId().length() == 0){
				transaction.setSEQ("0");
				transaction.setDEALSEQ("0");

			}
			else {
				transaction.setSEQ(quote.getBoTnxId());
				transaction.setDEALSEQ(quote.getBoTnxId());
			}

			transaction.setFUNCTIONCODE("GETDEAL");
			
			if("33".equals(quote.getSubTnxTypeCode())){
			}
			// Sub transaction codes 34, 32 and 31 select SPLIT, UPTAKE and TAKE; for any other
			// code the template's request type stays.
			if("34".equals(quote.getSubTnxTypeCode())){
				transaction.setREQUESTTYPE("SPLIT");
			}
			else if("32".equals(quote.getSubTnxTypeCode())){
				transaction.setREQUESTTYPE("UPTAKE");
			}
			else if("31".equals(quote.getSubTnxTypeCode())){
				transaction.setREQUESTTYPE("TAKE");
			}
			// DEALNO is the quote's back-office reference and DEALBR repeats the session branch,
			// so the lookup uses the caller's own branch.
			transaction.setDEALNO(quote.getBoRefId());
			transaction.setDEALBR(branch);

			// Marshal the request message into an XML string
            StringWriter result = new StringWriter();
            // The request text is also logged from this same StringWriter before the call.
            marshallerEOFxTransaction.marshal(msg, result);
            fxcnAddMessage.setXmlMessageIn(result.toString());
            fxcnAddMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxTradeMessageResponse = null;

			// Create a new securized OPICS Service stub
			MBREStub stubFxnAdd = prepareNewMbreStub();

			// call Opics web service
			LOG.debug(new StringBuilder("[Opics]GetFXDEALS : ").append(result.toString().replaceAll("\n", "")).toString());
			fxTradeMessageResponse = stubFxnAdd.processMessage(fxcnAddMessage);
			LOG.debug(new StringBuilder("[Opics]GETFXDEALS_RESPONSE : ").append(fxTradeMessageResponse.getXmlMessageOut()).toString());

			// Read the Output message
			OpicsEOFXTransactionMessage response = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction.unmarshal(new StreamSource(new StringReader(fxTradeMessageResponse.getXmlMessageOut())));
			
			// Check if we have any error messages
			if (!((response.getMessage().getErrors().getError() != null && response.getMessage().getErrors().getError().size() > 0) || (response.getHeader().getErrors().getError() != null && response.getHeader().getErrors().getError().size() > 0))) {
				// The test is the negation of the usual error check: with no errors the EOFX part
				// is returned, otherwise the else branch throws.
				return response.getMessage().getEOFX();
			}
			// So there must be some error, throw business error
			else {
				// Create Opics Business exception and send back to the user
				throw new OpicsBusinessException(response.getMessage().getErrors(), response.getHeader().getErrors());
			}
		} catch (AxisFault e) {
			cancelTokens();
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
			// Any exception occurs come back to the user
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
	 * Polls for the price of an FX request with TRPRGETPRICE, identified by trade id and record
	 * id; product code and type are sent empty.
	 */
	public EOFXType getManualPrice(Quote quote) throws OpicsBusinessException,
			OpicsTechnicalException {
		try {

			OpicsEOFXTransactionMessage msgGetPrice = getEmptyTradeTransaction();

			// Create Stubs for calling Opics Web Service
			MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();
			fxgetPrice.setTransactionStream("TRPRGETPRICE");
			fxgetPrice.setFunctionCode(null);

			msgGetPrice.getHeader().getSession().setInstanceID(instanceId);

			// returns an array with br and customer
			String[] fullCustomerReference = quote.getApplicantReference().split("/");
			String branch = fullCustomerReference[0];

			msgGetPrice.getHeader().getSession().setBranch(branch);
			msgGetPrice.getMessage().getEOFX().getEOFXDTO().setBR(branch);
			msgGetPrice.getHeader().getTransactionStream().setName("TRPRGETPRICE");

			EOFXType.EOFXTransaction transaction = msgGetPrice.getMessage().getEOFX().getEOFXDTO();

			transaction.setBR(branch);
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setRECID(quote.getRecId());
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");

			// A non-null sub code decides first: 34 gives SPLIT, 32 UPTAKE and 33 EXTEND, while 31
			// or any other code leaves the template value. Only without a sub code does the quote
			// type decide.
			if (quote.getSubTnxTypeCode() != null) {
				if (quote.getSubTnxTypeCode().equals("34")) {
					transaction.setREQUESTTYPE("SPLIT");
				} else if (quote.getSubTnxTypeCode().equals("32")) {
					transaction.setREQUESTTYPE("UPTAKE");
				} else if (quote.getSubTnxTypeCode().equals("33")) {
					transaction.setREQUESTTYPE("EXTEND");
				}
			} else if ("SPOT".equals(quote.getType())
					|| "FWD".equals(quote.getType())) {
				transaction.setREQUESTTYPE("SPOTF");
			} else if ("WFWD".equals(quote.getType())) {
				transaction.setREQUESTTYPE("FWDOPT");
				// Window forward and delivery option both send an empty option date and deal
				// branch under FWDOPT.
				transaction.setOptionDate(OpicsDate.getEmptyDate());
				transaction.setDEALBR("");
			} else if ("SWAP".equals(quote.getType())) {
				transaction.setREQUESTTYPE("SWAP");
				// Unlike the swap branch of acceptTransaction, this one blanks the swap and
				// original-deal blocks and the option date but keeps the amounts and dates.
				initSwapValues(transaction);
				setEmptyOriginalDeal(transaction);
				transaction.setOptionDate(OpicsDate.getEmptyDate());
			} else if ("DOPT".equals(quote.getType())) {
				transaction.setREQUESTTYPE("FWDOPT");
				transaction.setOptionDate(OpicsDate.getEmptyDate());
				transaction.setDEALBR("");
			}

			// Marshal the request message into an XML string
			StringWriter getPriceStream = new StringWriter();
			// Marshalled with the EOFX marshaller; the same string is logged and sent.
			marshallerEOFxTransaction.marshal(msgGetPrice, getPriceStream);
			fxgetPrice.setXmlMessageIn(getPriceStream.toString());
			fxgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetPriceResponse = null;

			// Create a new securized OPICS Service stub
			MBREStub stubFxGetPrice = prepareNewMbreStub();

			// call Opics web service
			LOG.debug(new StringBuilder("[Opics]GETPRICE : ").append(getPriceStream.toString().replaceAll("\n", "")).toString());
			fxGetPriceResponse = stubFxGetPrice.processMessage(fxgetPrice);
			LOG.debug(new StringBuilder("[Opics]GETPRICE_RESPONSE : ").append(fxGetPriceResponse.getXmlMessageOut()).toString());

			// Read the Output message
			OpicsEOFXTransactionMessage msgResponseGetPrice = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction.unmarshal(new StreamSource(new StringReader(fxGetPriceResponse.getXmlMessageOut())));

			// Check if we have any error messages
			if (!((msgResponseGetPrice.getMessage().getErrors().getError() != null && msgResponseGetPrice.getMessage().getErrors().getError().size() > 0) || (msgResponseGetPrice.getHeader().getErrors().getError() != null && msgResponseGetPrice.getHeader().getErrors().getError().size() > 0))) {
				return msgResponseGetPrice.getMessage().getEOFX();
			}
			// So there must be some error, throw business error
			else {
				// Create Opics Business exception and send back to the user
				throw new OpicsBusinessException(msgResponseGetPrice.getMessage().getErrors(), msgResponseGetPrice.getHeader().getErrors());
			}
		} catch (AxisFault e) {
			cancelTokens();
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
			// Any exception occurs come back to the user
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
	 * Method called to request a price from Opics for a deposit quote
	 * 
	 * @param quote
	 *            for the message in
	 * @return the DLEP part of the Opics response
	 * @throws OpicsTechnicalException
	 * @throws OpicsBusinessException
	 */
	public DLEPDTO getManualPrice(QuoteDeposit quote) throws OpicsBusinessException,
			OpicsTechnicalException {
		// Polls for the price of a deposit request with DLEPGETPRICE, identified by trade id and
		// record id.
		try {

			OpicsTdMessage msgGetPrice = getEmptyTdMessage();

			// Create Stubs for calling Opics Web Service
			MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
			tdgetPrice.setTransactionStream("DLEPGETPRICE");
			tdgetPrice.setFunctionCode(null);

			msgGetPrice.getHeader().getSession().setInstanceID(instanceId);

			// returns an array with br and customer
			String[] fullCustomerReference = quote.getApplicantReference().split("/");
			String branch = fullCustomerReference[0];

			msgGetPrice.getHeader().getSession().setBranch(branch);
			msgGetPrice.getMessage().getDLEP().getDLEPDTO().setBR(branch);
			msgGetPrice.getHeader().getTransactionStream().setName("DLEPGETPRICE");

			DLEPDTO.DLEPDTOType transaction = msgGetPrice.getMessage().getDLEP().getDLEPDTO();

			transaction.setBR(branch);
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setRECID(quote.getRecId());
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");

			// Each type sends a different field mix: SCRATCH sends DEPO with TRANSTYPE DLET and no
			// function code, ROLLOVER sends ROLL with function POLLFORRATE and no TRANSTYPE, and
			// REBOOK sends REVRBK with both; the last two also send PRID empty and PRIDEXP 1.
			if ("SCRATCH".equals(quote.getType())) {
				transaction.setREQUESTTYPE("DEPO");
				transaction.setTRANSTYPE("DLET");
			} else if ("ROLLOVER".equals(quote.getType())) {
				transaction.setFUNCTIONCODE("POLLFORRATE");
				transaction.setREQUESTTYPE("ROLL");
				transaction.setPRID("");
				transaction.setPRIDEXP("1");
			} else if ("REBOOK".equals(quote.getType())) {
				transaction.setFUNCTIONCODE("POLLFORRATE");
				transaction.setTRANSTYPE("DLET");
				transaction.setREQUESTTYPE("REVRBK");
				transaction.setPRID("");
				transaction.setPRIDEXP("1");
			}

			// Marshal the request message into an XML string
			StringWriter getPriceStream = new StringWriter();
			marshallerTd.marshal(msgGetPrice, getPriceStream);

			tdgetPrice.setXmlMessageIn(getPriceStream.toString());
			tdgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdGetPriceResponse = null;

			// Create a new securized OPICS Service stub
			MBREStub stubTdGetPrice = prepareNewMbreStub();

			// call Opics web service
			LOG.debug(new StringBuilder("[Opics]GETPRICE : ").append(getPriceStream.toString().replaceAll("\n", "")).toString());
			tdGetPriceResponse = stubTdGetPrice.processMessage(tdgetPrice);
			LOG.debug(new StringBuilder("[Opics]GETPRICE_RESPONSE : ").append(tdGetPriceResponse.getXmlMessageOut()).toString());

			// Read the Output message
			OpicsTdMessage msgResponseGetPrice = (OpicsTdMessage) unmarshallerTd.unmarshal(new StreamSource(new StringReader(tdGetPriceResponse.getXmlMessageOut())));

			// Check if we have any error messages
			if (!((msgResponseGetPrice.getMessage().getErrors().getError() != null && msgResponseGetPrice.getMessage().getErrors().getError().size() > 0) || (msgResponseGetPrice.getHeader().getErrors().getError() != null && msgResponseGetPrice.getHeader().getErrors().getError().size() > 0))) {
				// A reply without errors in either part returns its DLEP part; otherwise the else
				// branch throws.
				return msgResponseGetPrice.getMessage().getDLEP();
			}
			// So there must be some error, throw business error
			else {
				// Create Opics Business exception and send back to the user
				throw new OpicsBusinessException(msgResponseGetPrice.getMessage().getErrors(), msgResponseGetPrice.getHeader().getErrors());
			}
		} catch (AxisFault e) {
			cancelTokens();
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
			// Any exception occurs come back to the user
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
	 * Polls for the price of a loan with request type LOAN and transaction type DLET.
	 */
	public DLEPDTO getManualPrice(QuoteLoan quote) throws OpicsBusinessException,
			OpicsTechnicalException {
		try {

			OpicsTdMessage msgGetPrice = getEmptyTdMessage();

			// Create Stubs for calling Opics Web Service
			MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
			tdgetPrice.setTransactionStream("DLEPGETPRICE");
			tdgetPrice.setFunctionCode(null);

			msgGetPrice.getHeader().getSession().setInstanceID(instanceId);

			// returns an array with br and customer
			String[] fullCustomerReference = quote.getApplicantReference().split("/");
			String branch = fullCustomerReference[0];

			msgGetPrice.getHeader().getSession().setBranch(branch);
			msgGetPrice.getMessage().getDLEP().getDLEPDTO().setBR(branch);
			msgGetPrice.getHeader().getTransactionStream().setName("DLEPGETPRICE");

			DLEPDTO.DLEPDTOType transaction = msgGetPrice.getMessage().getDLEP().getDLEPDTO();

			transaction.setBR(branch);
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setRECID(quote.getRecId());
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");
			transaction.setREQUESTTYPE("LOAN");
			transaction.setTRANSTYPE("DLET");

			// Marshal the request message into an XML string
			StringWriter getPriceStream = new StringWriter();
			// The request is marshalled with marshallerTd and the reply unmarshalled with
			// unmarshallerLa; both come from contexts over the same model package.
			marshallerTd.marshal(msgGetPrice, getPriceStream);

			tdgetPrice.setXmlMessageIn(getPriceStream.toString());
			tdgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdGetPriceResponse = null;

			// Create a new securized OPICS Service stub
			MBREStub stubTdGetPrice = prepareNewMbreStub();

			// call Opics web service
			LOG.debug(new StringBuilder("[Opics]GETPRICE : ").append(getPriceStream.toString().replaceAll("\n", "")).toString());
			tdGetPriceResponse = stubTdGetPrice.processMessage(tdgetPrice);
			LOG.debug(new StringBuilder("[Opics]GETPRICE_RESPONSE : ").append(tdGetPriceResponse.getXmlMessageOut()).toString());

			// Read the Output message
			OpicsTdMessage msgResponseGetPrice = (OpicsTdMessage) unmarshallerLa.unmarshal(new StreamSource(new StringReader(tdGetPriceResponse.getXmlMessageOut())));

			// Check if we have any error messages
			if (!((msgResponseGetPrice.getMessage().getErrors().getError() != null && msgResponseGetPrice.getMessage().getErrors().getError().size() > 0) || (msgResponseGetPrice.getHeader().getErrors().getError() != null && msgResponseGetPrice.getHeader().getErrors().getError().size() > 0))) {
				return msgResponseGetPrice.getMessage().getDLEP();
			}
			// So there must be some error, throw business error
			else {
				// Create Opics Business exception and send back to the user
				throw new OpicsBusinessException(msgResponseGetPrice.getMessage().getErrors(), msgResponseGetPrice.getHeader().getErrors());
			}
		} catch (AxisFault e) {
			cancelTokens();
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
			// Any exception occurs come back to the user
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

	public PTEPDTO getManualPricePTEP(FTDataBean data) throws OpicsTechnicalException, OpicsBusinessException{
		// PTEPGETPRICE also takes the common-fields path of ptepFunction.
		return ptepFunction(data, "PTEPGETPRICE");
	}

	public OrdersDTO.OrdersDTOType getOrder(QuoteOrder quote) throws OpicsTechnicalException, OpicsBusinessException{
		// ORDEGET sends only the order number and customer id, filled by
		// fillFxOrderTransactionGet; cancelOrder and updates through fxOrderFunction call this
		// first to fetch the stored order.
		return fxOrderFunction(quote, "ORDEGET");
		
	}


	public EIPRType.InstructionTransaction getStandingInstructions(
			StandingInstructions standingInstructions) throws OpicsTechnicalException, OpicsBusinessException, GTPException {


		// Loads the FX deal of the given ref and tnx ids from the portal's own storage and asks
		// the back office, with EIPRGETCHECK, which settlement instructions apply to it; the
		// response is not stored anywhere.
		try {

			// First we get the FX deal

			ForeignExchangeFile file = new ForeignExchangeFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());

			ForeignExchange foExchange = (ForeignExchange) file.getForeignExchange();
			// The deal is completed by fillFromMasterORTnx before any field is read from it below.
			foExchange.fillFromMasterORTnx(false, true);

			// The customer reference comes from TreasuryUtils rather than the bean and must
			// contain a slash, since element 1 is read.
			String[] fullCustomerReference = TreasuryUtils.getFormattedCustomerReference(file).split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];

			OpicsInstructionMessage msg = getEmptyInstructionMessage();

			MBREStub.ProcessMessage fxGetCheck = new MBREStub.ProcessMessage();

			fxGetCheck.setTransactionStream("EIPRGETCHECK");
			fxGetCheck.setFunctionCode(null);

			// mandatory header parameter
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getSession().setBranch(branch);

			msg.getHeader().getTransactionStream().setName("EIPRGETCHECK");

			EIPRType.InstructionTransaction instructions = msg.getMessage().getEIPR().getEIPRDTO();
			instructions.setCUST(customerRef);
			instructions.setBR(branch);
			instructions.setTRANSTYPE("");

			// A missing product code or type is logged and the template value kept, rather than
			// failing the call.
			if (!foExchange.getProdcode().isNull())
				instructions.setPRODCODE(foExchange.getProdcode().getStringValue());
			else
				LOG.error("prodcode is missing in this ref_id :" + standingInstructions.getRef_id());

			if (!foExchange.getProdtype().isNull())
				instructions.setPRODTYPE(foExchange.getProdtype().getStringValue());
			else
				LOG.error("prodtype is missing in this  ref_id :" + standingInstructions.getRef_id());
			instructions.setCCY(foExchange.getCur_code().getStringValue());
			instructions.setCTRCCY(foExchange.getCounter_cur_code().getStringValue());
			// The value date is converted from the deal's stored value through the OpicsDate
			// constructor, which can throw ParseException.
			instructions.setValueDate(new OpicsDate(foExchange.getValue_date().getValue()));
			// SEQ is sent only when the deal has a back-office transaction id; otherwise the
			// template value stays.
			if(foExchange.getBo_tnx_id().getValue()!= null){
				instructions.setSEQ(foExchange.getBo_tnx_id().getValue());
			}

			instructions.setPRID("");

			// Sub product code to request type: SPOT and FWD give SPOTF, WFWD and DOPT give
			// FWDOPT, SWAP gives SWAP; other codes keep the template value.
			if ("SPOT".equals(foExchange.getSub_product_code().getValue())|| "FWD".equals(foExchange.getSub_product_code().getValue())) {
				instructions.setREQUESTTYPE("SPOTF");
			}else 	if ("WFWD".equals(foExchange.getSub_product_code().getValue())) {
				instructions.setREQUESTTYPE("FWDOPT");
			}else if ("SWAP".equals(foExchange.getSub_product_code().getValue())) {
				instructions.setREQUESTTYPE("SWAP");
			}else if ("DOPT".equals(foExchange.getSub_product_code().getValue())) {
				instructions.setREQUESTTYPE("FWDOPT");
			}

			if (!foExchange.getCtrps().isNull())
				instructions.setPS(foExchange.getCtrps().getStringValue());

			// DEALNO is the deal's back-office reference and SYST marks it as an FX deal with
			// FXDH.
			instructions.setDEALNO(foExchange.getBo_ref_id().getStringValue());
			instructions.setSYST("FXDH");

			// For swaps each far-leg value is copied only when its swap_* field exists on the
			// deal's object data, so a swap lacking them still sends the near-leg request.
			if ("SWAP".equals(foExchange.getSub_product_code().getStringValue())) {
				if (foExchange.getObjectData().getField("swap_dealno") != null)
					instructions.setFARDEALNO(foExchange.getObjectData().getField("swap_dealno").getStringValue());
				if (foExchange.getObjectData().getField("swap_vdate") != null)
					instructions.setFARVDATE(foExchange.getObjectData().getField("swap_vdate").getStringValue());
				if (foExchange.getObjectData().getField("swap_ps") != null)
					instructions.setFARALPS(foExchange.getObjectData().getField("swap_ps").getStringValue());
				if (foExchange.getObjectData().getField("swap_ccy_amt") != null)
					instructions.setFARCCYAMT(foExchange.getObjectData().getField("swap_ccy_amt").getStringValue());
				if (foExchange.getObjectData().getField("swap_ctr_amt") != null)
					instructions.setFARCTRAMT(foExchange.getObjectData().getField("swap_ctr_amt").getStringValue());



			}

			StringWriter acceptStream = new StringWriter();
			marshallerInstruction.marshal(msg, acceptStream);
			fxGetCheck.setXmlMessageIn(acceptStream.toString());
			fxGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetCheckResponse = null;

			MBREStub stubFxGetPrice = prepareNewMbreStub();



			// Both branches call processMessage exactly once; the debug branch only adds the
			// request and response log lines around the call.
			if(LOG.isDebugEnabled())
			{
				LOG.debug("[Opics]GET_CHECK : " + fxGetCheck.getXmlMessageIn().replaceAll("\n", ""));


				fxGetCheckResponse = stubFxGetPrice.processMessage(fxGetCheck);
				LOG.debug("[Opics]GET_CHECK_RESPONSE : " + fxGetCheckResponse.getXmlMessageOut());


			}else{

				fxGetCheckResponse = stubFxGetPrice.processMessage(fxGetCheck);
			}

			// unmarshalling response

			OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(fxGetCheckResponse.getXmlMessageOut())));

			if ((msgResponseInstruction.getMessage().getErrors().getError() != null && msgResponseInstruction
					.getMessage().getErrors().getError().size() > 0)
					|| (msgResponseInstruction.getHeader().getErrors().getError() != null && msgResponseInstruction
							.getHeader().getErrors().getError().size() > 0)) {
				// A reply with errors in either part becomes a business exception; otherwise the
				// instruction DTO of the EIPR part is returned.
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(), msgResponseInstruction
						.getHeader().getErrors());
			}

			return msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
		} catch (AxisFault e) {
			// clear token cache :
			cancelTokens();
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
	 * Will extract standing instruction for a cash-loan transaction using the EIPRGETCHECK transaction stream.
	 * @param standingInstructions Bean initialized with TO reference
	 * @return The instruction transaction returned by Opics
	 * @throws OpicsTechnicalException Whenever something goes wrong (technical)
	 * @throws OpicsBusinessException  Whenever something goes wrong (business)
	 */
	public EIPRType.InstructionTransaction getStandingInstructionsLA( StandingInstructions standingInstructions) throws OpicsTechnicalException, OpicsBusinessException, GTPException {


		// Loan version of the instruction check; it reads the CashLoanFile, takes the customer
		// reference from the loan's applicant reference and does not call fillFromMasterORTnx.
		try {

			CashLoanFile file = new CashLoanFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());

			CashLoan cashLoan = file.getCashLoan();

			// The loan's applicant reference must contain a slash, since element 1 is read as the
			// customer.
			String[] fullCustomerReference = cashLoan.getApplicant_reference().getStringValue().split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];

			OpicsInstructionMessage msg = getEmptyInstructionMessage();

			MBREStub.ProcessMessage laGetCheck = new MBREStub.ProcessMessage();

			laGetCheck.setTransactionStream("EIPRGETCHECK");
			laGetCheck.setFunctionCode(null);

			// mandatory header parameter
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getSession().setBranch(branch);

			msg.getHeader().getTransactionStream().setName("EIPRGETCHECK");

			EIPRType.InstructionTransaction instructions = msg.getMessage().getEIPR().getEIPRDTO();
			instructions.setCUST(customerRef);
			instructions.setREQUESTTYPE("LOAN");
			instructions.setBR(branch);
			instructions.setTRANSTYPE("");
			instructions.setCCY(cashLoan.getCur_code().getStringValue());
			// Amount, value date and maturity date come from the loan record, converted through
			// OpicsBigDecimal and OpicsDate.
			instructions.setCurrencyAmount(OpicsBigDecimal.getOpicsBigDecimal(cashLoan.getAmt().getValue()));
			instructions.setValueDate(new OpicsDate(cashLoan.getValue_date().getValue()));
			instructions.setMDate(new OpicsDate(cashLoan.getMaturity_date().getValue()));
			if(cashLoan.getBo_tnx_id().getValue()!= null){
				instructions.setSEQ(cashLoan.getBo_tnx_id().getValue());
			}
			instructions.setPRID("");

			instructions.setREQUESTTYPE("LOAN");
			// The side is always A for loans, and the request type is LOAN, set twice with the
			// same value.
			instructions.setPS("A");

			// Loans keep product code and type as named fields of the object data rather than
			// typed getters, so their absence is tested with a null check.
			if (cashLoan.getObjectData().getField("prodcode") != null)
				instructions.setPRODCODE(cashLoan.getObjectData().getField("prodcode").getStringValue());
			else
				LOG.error("prodcode is missing in this ref_id :" + standingInstructions.getRef_id());

			if (cashLoan.getObjectData().getField("prodtype") != null)
				instructions.setPRODTYPE(cashLoan.getObjectData().getField("prodtype").getStringValue());
			else
				LOG.error("prodtype is missing in this  ref_id :" + standingInstructions.getRef_id());

			instructions.setDEALNO(cashLoan.getBo_ref_id().getStringValue());
			// SYST DLDT is the value sent for loans and deposits, against FXDH for FX deals.
			instructions.setSYST("DLDT");

			StringWriter acceptStream = new StringWriter();
			marshallerInstruction.marshal(msg, acceptStream);
			laGetCheck.setXmlMessageIn(acceptStream.toString());
			laGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse laGetCheckResponse = null;

			MBREStub stubTdGetPrice = prepareNewMbreStub();

			// As in the FX version, both branches make exactly one call; the debug branch only
			// adds logging.
			if(LOG.isDebugEnabled())
			{
				LOG.debug("[Opics]GET_CHECK : " + laGetCheck.getXmlMessageIn().replaceAll("\n", ""));


				laGetCheckResponse = stubTdGetPrice.processMessage(laGetCheck);
				LOG.debug("[Opics]GET_CHECK_RESPONSE : " + laGetCheckResponse.getXmlMessageOut());


			}else{

				laGetCheckResponse = stubTdGetPrice.processMessage(laGetCheck);
			}

			// unmarshalling response
			OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(laGetCheckResponse.getXmlMessageOut())));

			if ((msgResponseInstruction.getMessage().getErrors().getError() != null && msgResponseInstruction
					.getMessage().getErrors().getError().size() > 0)
					|| (msgResponseInstruction.getHeader().getErrors().getError() != null && msgResponseInstruction
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(), msgResponseInstruction
						.getHeader().getErrors());
			}

			return msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
		} catch (AxisFault e) {
			// clear token cache :
			cancelTokens();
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
	 * Will extract standing instruction for a term_deposit transaction using the EIPRGETCHECK transaction stream.
	 */

	public EIPRType.InstructionTransaction getStandingInstructionsTD( StandingInstructions standingInstructions) throws OpicsTechnicalException, OpicsBusinessException, GTPException {


		// Deposit version of the instruction check: the same EIPRGETCHECK flow with request type
		// DEPO, side A, SYST DLDT, and the deposit's amount, value date and maturity date.
		try {

			TermDepositFile file = new TermDepositFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());

			TermDeposit termDeposit = file.getTermDeposit();
			// Unlike the loan version, the deposit is completed with fillFromMasterORTnx, and the
			// customer reference comes from TreasuryUtils.
			termDeposit.fillFromMasterORTnx(false, true);

			String[] fullCustomerReference = TreasuryUtils.getFormattedCustomerReference(file).split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];

			OpicsInstructionMessage msg = getEmptyInstructionMessage();

			MBREStub.ProcessMessage tdGetCheck = new MBREStub.ProcessMessage();

			tdGetCheck.setTransactionStream("EIPRGETCHECK");
			tdGetCheck.setFunctionCode(null);

			// mandatory header parameter
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getSession().setBranch(branch);

			msg.getHeader().getTransactionStream().setName("EIPRGETCHECK");

			EIPRType.InstructionTransaction instructions = msg.getMessage().getEIPR().getEIPRDTO();
			instructions.setCUST(customerRef);

			// Product code and type use the typed getters of the deposit; a missing one is only
			// logged.
			if (!termDeposit.getProdcode().isNull())
				instructions.setPRODCODE(termDeposit.getProdcode().getStringValue());
			else
				LOG.error("prodcode is missing in this ref_id :" + standingInstructions.getRef_id());

			if (!termDeposit.getProdtype().isNull())
				instructions.setPRODTYPE(termDeposit.getProdtype().getStringValue());
			else
				LOG.error("prodtype is missing in this  ref_id :" + standingInstructions.getRef_id());
			instructions.setREQUESTTYPE("DEPO");
			instructions.setBR(branch);
			instructions.setTRANSTYPE("");
			instructions.setPRID("");
			instructions.setCCY(termDeposit.getCur_code().getStringValue());
			instructions.setCurrencyAmount(OpicsBigDecimal.getOpicsBigDecimal(termDeposit.getAmt().getValue()));
			instructions.setValueDate(new OpicsDate(termDeposit.getValue_date().getValue()));
			instructions.setMDate(new OpicsDate(termDeposit.getMaturity_date().getValue()));
			// SEQ is sent only when the deposit has a back-office transaction id.
			if(termDeposit.getBo_tnx_id().getValue()!= null){
				instructions.setSEQ(termDeposit.getBo_tnx_id().getValue());
			}
			instructions.setPS("A");
			instructions.setDEALNO(termDeposit.getBo_ref_id().getStringValue());
			instructions.setSYST("DLDT");

			StringWriter acceptStream = new StringWriter();
			marshallerInstruction.marshal(msg, acceptStream);
			tdGetCheck.setXmlMessageIn(acceptStream.toString());
			tdGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdGetCheckResponse = null;

			MBREStub stubTdGetPrice = prepareNewMbreStub();

			if(LOG.isDebugEnabled())
			{
				LOG.debug("[Opics]GET_CHECK : " + tdGetCheck.getXmlMessageIn().replaceAll("\n", ""));


				tdGetCheckResponse = stubTdGetPrice.processMessage(tdGetCheck);
				LOG.debug("[Opics]GET_CHECK_RESPONSE : " + tdGetCheckResponse.getXmlMessageOut());


			}else{

				tdGetCheckResponse = stubTdGetPrice.processMessage(tdGetCheck);
			}

			// unmarshalling response

			OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(tdGetCheckResponse.getXmlMessageOut())));

			if ((msgResponseInstruction.getMessage().getErrors().getError() != null && msgResponseInstruction
					.getMessage().getErrors().getError().size() > 0)
					|| (msgResponseInstruction.getHeader().getErrors().getError() != null && msgResponseInstruction
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(), msgResponseInstruction
						.getHeader().getErrors());
			}

			return msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
		} catch (AxisFault e) {
			// clear token cache :
			cancelTokens();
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


	public ASOEDTO getStandingOrder(TOProductBean data) throws OpicsTechnicalException, OpicsBusinessException {

		try {

			// Fetches one stored standing order by account number and order id;
			// deleteStandingOrder and updateStandingOrder start from its result.
			OpicsASOEMessage msg = getEmptyAsoeMessage();


			com.oblatro.portal.opics.model.asoe.ASOEDTO transaction = msg.getMessage().getASOE().getASOEDTO();

			transaction.setACCOUNTNO(data.getAccountNumber());
			transaction.setSTANDINGORDERID(data.getBoRefId());


			// The session branch is never set on this path, so the template's value is sent.
			return asoeWSCall(msg, "ASOEBGET");

		} catch (IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}


	public String getSwiftChargesBusinessCode(String opicsSwiftChargeCode) {
		// Inverse of getOpicsSwiftChargesCode: OUR gives 01, BEN 02 and SHA 05, while null or any
		// other code gives an empty string, since equals is called on the literal.
		String business_code = "";
		if ("OUR".equals(opicsSwiftChargeCode)) {

			business_code = "01";

		} else if ("BEN".equals(opicsSwiftChargeCode)) {

			business_code = "02";

		} else if ("SHA".equals(opicsSwiftChargeCode)) {

			business_code = "05";
		}
		return business_code;

	}


	public DLEPDTO getTD(QuoteDeposit quote) throws OpicsTechnicalException,
			OpicsBusinessException {

		// Fetches an existing deposit with DLEPGETDEAL; RECID is sent empty and the deal number
		// plus sequence identify the deal.
		try {
			//prepare
			OpicsTdMessage msg = getEmptyTdMessage();
			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();

			tdcnAddMessage.setTransactionStream("DLEPGETDEAL");
			tdcnAddMessage.setFunctionCode("GETDEAL");
			msg.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference().split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];

			msg.getHeader().getSession().setBranch(branch);
			msg.getMessage().getDLEP().getDLEPDTO().setBR(branch);
			msg.getHeader().getTransactionStream().setName("DLEPGETDEAL");

			DLEPDTO.DLEPDTOType transaction = msg.getMessage().getDLEP()
					.getDLEPDTO();

			transaction.setBR(branch);
			transaction.setCUST(customerRef);
			transaction.setRECID("");
			transaction.setPRIDEXP("1");
			transaction.setDEALNO(quote.getBoRefId());
			// SEQ set here is replaced by the check below, which sends 0 when the transaction id
			// is null or empty.
			transaction.setSEQ(quote.getBoTnxId());
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");
			transaction.setTRANSTYPE("DLET");
			transaction.setPRID("");
			if (quote.getBoTnxId() != null && quote.getBoTnxId().length() != 0) {
				transaction.setSEQ(quote.getBoTnxId());
			} else
				transaction.setSEQ("0");

			transaction.setFUNCTIONCODE("GETDEAL");

			// REVERSE and REBOOK both read with REVRBK and ROLLOVER with ROLL; other types,
			// SCRATCH included, keep the template's request type.
			if ("REVERSE".equals(quote.getType())) {
				transaction.setREQUESTTYPE("REVRBK");
				transaction.setTRANSTYPE("DLET");
			} else if ("REBOOK".equals(quote.getType())) {
				transaction.setREQUESTTYPE("REVRBK");
				transaction.setTRANSTYPE("DLET");
			} else if ("ROLLOVER".equals(quote.getType())) {
				transaction.setREQUESTTYPE("ROLL");
			}

			StringWriter result = new StringWriter();
			// Marshalled with the TD marshaller; the reply is unmarshalled with the matching TD
			// unmarshaller.
			marshallerTd.marshal(msg, result);

			tdcnAddMessage.setXmlMessageIn(result.toString());
			tdcnAddMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdTradeMessageResponse = null;

			MBREStub stubTdnAdd = prepareNewMbreStub();
			LOG.debug("[Opics]GET : " + result.toString().replaceAll("\n", ""));
			tdTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			LOG.debug("[Opics]GET_RESPONSE : "
					+ tdTradeMessageResponse.getXmlMessageOut());
			OpicsTdMessage response = (OpicsTdMessage) unmarshallerTd
					.unmarshal(new StreamSource(new StringReader(
							tdTradeMessageResponse.getXmlMessageOut())));
			if ((response.getMessage().getErrors().getError() != null && response
					.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(response.getMessage()
						.getErrors(), response.getHeader().getErrors());
			}

			return response.getMessage().getDLEP();
		} catch (AxisFault e) {
			this.cancelTokens();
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

	public PTEPDTO ptepFunction(FTDataBean data, String opicsTransactionType)
			throws OpicsTechnicalException, OpicsBusinessException {
		// Shared entry point for all PTEP streams: builds the message, fills the DTO according to
		// the stream and the fund transfer type, then hands it to ptepWSCall.
		try {
			OpicsPTEPMessage msg = getEmptyPtepMessage();

			msg.getHeader().getSession().setInstanceID(instanceId);

			// Only the branch comes from this split; fillPtepTransaction takes the last segment as
			// customer, so a reference without a slash is used whole for both.
			String[] fullCustomerReference = data.getApplicantReference().split("/");
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);

			PTEPDTO transaction = msg.getMessage().getPTEP().getPTEPDTO();

			// DRCRIND is always sent, as an empty string when the bean's debit/credit action is
			// blank.
			transaction.setDRCRIND(fillValue(data.getDebitCreditAction())); // DRCR
																			// indicator
			if ("PTEPREQUEST".equalsIgnoreCase(opicsTransactionType) || "PTEPREQUESTINSTRUCTIONS".equalsIgnoreCase(opicsTransactionType)) {
				// Fund transfer type 01 fills a transfer, 02 a payment and 05 both; the
				// UnsupportedOperationException below is unchecked and passes out of the method
				// unwrapped.
				if ("01".equalsIgnoreCase(data.getFundTransferType())) {
					fillPtepTransferRequest(transaction, data);

				} else if ("02".equalsIgnoreCase(data.getFundTransferType())) {
					fillPtepPaymentRequest(transaction, data);
				} else if ("05".equalsIgnoreCase(data.getFundTransferType())) {
					fillPtepTransferAndPaymentRequest(transaction, data);
				} else {
					throw new UnsupportedOperationException(
							"Not a Transfer, nor a payment, transaction type is:"
									+ data.getFundTransferType());
				}
			} else {
				// Streams other than the two request ones send only the common fields, so accept,
				// reject, cancel, price and account-info calls carry no beneficiary details.
				fillPtepTransaction(transaction, data);
			}
			// IOException and JAXBException here can only come from loading the template;
			// ptepWSCall wraps its own failures.
			return ptepWSCall(msg, opicsTransactionType);
		} catch (IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}

	public EOFXType reject(Quote quote) throws OpicsBusinessException,
			OpicsTechnicalException {

		// Rejects an FX price with TRPRREJECT, identified by record id and trade id.
		try {
			//prepare
			OpicsEOFXTransactionMessage msgAccept = getEmptyTradeTransaction();

			MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();

			fxgetPrice.setTransactionStream("TRPRREJECT");
			fxgetPrice.setFunctionCode(null);

			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference().split(
					"/");
			String branch = fullCustomerReference[0];
			msgAccept.getHeader().getSession().setBranch(branch);
			msgAccept.getMessage().getEOFX().getEOFXDTO().setBR(branch);
			msgAccept.getHeader().getTransactionStream().setName("TRPRREJECT");

			EOFXType.EOFXTransaction transaction = msgAccept.getMessage().getEOFX()
					.getEOFXDTO();

			transaction.setRECID(quote.getRecId());
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setTRANSTYPE("FXET");

			// The quote type gives a first request type: SPOT and FWD give SPOTF, WFWD and DOPT
			// FWDOPT, SWAP SWAP.
			if ("SPOT".equals(quote.getType()) || "FWD".equals(quote.getType())) {
				transaction.setREQUESTTYPE("SPOTF");
			} else if ("WFWD".equals(quote.getType())) {
				transaction.setREQUESTTYPE("FWDOPT");
			} else if ("SWAP".equals(quote.getType())) {
				transaction.setREQUESTTYPE("SWAP");
			} else if ("DOPT".equals(quote.getType())) {
				transaction.setREQUESTTYPE("FWDOPT");
			}

			// the sub transaction type overrides the request type
			if ("33".equals(quote.getSubTnxTypeCode())) {
				// With type SWAP and sub code 34, SWAP is set first and then replaced by SPLIT;
				// code 33 gives EXTEND, 32 UPTAKE and 31 TAKE. The checks are independent ifs on
				// exact codes, so at most one of them applies.
				transaction.setREQUESTTYPE("EXTEND");
			}
			if ("34".equals(quote.getSubTnxTypeCode())) {
				transaction.setREQUESTTYPE("SPLIT");
			}

			if ("32".equals(quote.getSubTnxTypeCode())) {
				transaction.setREQUESTTYPE("UPTAKE");
			}
			if ("31".equals(quote.getSubTnxTypeCode())) {
				transaction.setREQUESTTYPE("TAKE");
			}

			StringWriter acceptStream = new StringWriter();
			// Marshalled with the EOFX marshaller; the reply is checked for errors in both parts
			// before its EOFX part is returned.
			marshallerEOFxTransaction.marshal(msgAccept, acceptStream);

			fxgetPrice.setXmlMessageIn(acceptStream.toString());
			fxgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxAcceptResponse = null;

			MBREStub stubFxGetPrice = prepareNewMbreStub();
			LOG.debug("[Opics]REJECT : "
					+ fxgetPrice.getXmlMessageIn().replaceAll("\n", ""));
			fxAcceptResponse = stubFxGetPrice.processMessage(fxgetPrice);
			LOG.debug("[Opics]REJECT_RESPONSE : "
					+ fxAcceptResponse.getXmlMessageOut());

			OpicsEOFXTransactionMessage msgResponseAccept = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
					.unmarshal(new StreamSource(new StringReader(fxAcceptResponse
							.getXmlMessageOut())));

			if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
					.getMessage().getErrors().getError().size() > 0)
					|| (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseAccept.getMessage()
						.getErrors(), msgResponseAccept.getHeader().getErrors());
			}

			return msgResponseAccept.getMessage().getEOFX();
		} catch (AxisFault e) {
			this.cancelTokens();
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
	 * Rejects a LOANS AND ADVANCES request
	 * 
	 * @param quote
	 *            The request information.
	 * @return The DLEP part of the Opics response
	 * @throws OpicsBusinessException
	 * @throws OpicsTechnicalException
	 */
	public DLEPDTO rejectLA(QuoteLoan quote) throws OpicsBusinessException,
			OpicsTechnicalException {

		// Rejects a loan price with DLEPREJECT; only the identifiers and TRANSTYPE are sent, so
		// the request type is whatever the template holds.
		try {
			//prepare
			OpicsTdMessage msgAccept = getEmptyTdMessage();

			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();

			tdcnAddMessage.setTransactionStream("DLEPREJECT");
			tdcnAddMessage.setFunctionCode(null);

			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference().split(
					"/");
			String branch = fullCustomerReference[0];
			msgAccept.getHeader().getSession().setBranch(branch);
			msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(branch);
			msgAccept.getHeader().getTransactionStream()
					.setName("DLEPREJECT");

			DLEPDTO.DLEPDTOType transaction = msgAccept.getMessage().getDLEP()
					.getDLEPDTO();

			transaction.setRECID(quote.getRecId());
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setTRANSTYPE("DLET");

			StringWriter acceptStream = new StringWriter();
			// Marshalled and unmarshalled with the LA pair, which read and write the same
			// OpicsTdMessage classes as the TD pair.
			marshallerLa.marshal(msgAccept, acceptStream);

			tdcnAddMessage.setXmlMessageIn(acceptStream.toString());
			tdcnAddMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdTradeMessageResponse = null;

			MBREStub stubTdnAdd = prepareNewMbreStub();
			LOG.debug("[Opics]REJECT : "
					+ tdcnAddMessage.getXmlMessageIn().replaceAll("\n", ""));
			tdTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			LOG.debug("[Opics]REJECT_RESPONSE : "
					+ tdTradeMessageResponse.getXmlMessageOut());

			OpicsTdMessage msgResponseAccept = (OpicsTdMessage) unmarshallerLa
					.unmarshal(new StreamSource(new StringReader(
							tdTradeMessageResponse.getXmlMessageOut())));

			if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
					.getMessage().getErrors().getError().size() > 0)
					|| (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseAccept.getMessage()
						.getErrors(), msgResponseAccept.getHeader().getErrors());
			}

			return msgResponseAccept.getMessage().getDLEP();
		} catch (AxisFault e) {
			this.cancelTokens();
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

	public PTEPDTO rejectPTEP(FTDataBean data) throws OpicsTechnicalException,
			OpicsBusinessException {
		// PTEPREJECT takes the common-fields path of ptepFunction.
		return ptepFunction(data, "PTEPREJECT");
	}

	/**
	 * Rejects a TERM DEPOSIT request
	 * 
	 * @param quote
	 *            The request information.
	 * @return The DLEP part of the Opics response
	 * @throws OpicsBusinessException
	 * @throws OpicsTechnicalException
	 */
	public DLEPDTO rejectTD(QuoteDeposit quote) throws OpicsBusinessException,
			OpicsTechnicalException {

		// Rejects a deposit price with DLEPREJECT, identified by record id and trade id.
		try {
			//prepare
			OpicsTdMessage msgAccept = getEmptyTdMessage();

			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();

			tdcnAddMessage.setTransactionStream("DLEPREJECT");
			tdcnAddMessage.setFunctionCode(null);

			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference().split(
					"/");
			String branch = fullCustomerReference[0];
			msgAccept.getHeader().getSession().setBranch(branch);
			msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(branch);
			msgAccept.getHeader().getTransactionStream()
					.setName("DLEPREJECT");

			DLEPDTO.DLEPDTOType transaction = msgAccept.getMessage().getDLEP()
					.getDLEPDTO();

			transaction.setRECID(quote.getRecId());
			transaction.setREQUESTNO(quote.getTradeId());
			transaction.setTRANSTYPE("DLET");

			// quote.getType() is dereferenced directly, so a null type throws
			// NullPointerException, which no clause catches; REVERSE and REBOOK both map to
			// REVRBK, ROLLOVER to ROLL, and SCRATCH keeps the template value.
			if (quote.getType().equals("REVERSE")) {
				transaction.setREQUESTTYPE("REVRBK");
			} else if (quote.getType().equals("REBOOK")) {
				transaction.setREQUESTTYPE("REVRBK");
			} else if (quote.getType().equals("ROLLOVER")) {
				transaction.setREQUESTTYPE("ROLL");

			}

			StringWriter acceptStream = new StringWriter();
			marshallerTd.marshal(msgAccept, acceptStream);

			tdcnAddMessage.setXmlMessageIn(acceptStream.toString());
			tdcnAddMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdTradeMessageResponse = null;

			MBREStub stubTdnAdd = prepareNewMbreStub();
			LOG.debug("[Opics]REJECT : "
					+ tdcnAddMessage.getXmlMessageIn().replaceAll("\n", ""));
			tdTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			LOG.debug("[Opics]REJECT_RESPONSE : "
					+ tdTradeMessageResponse.getXmlMessageOut());

			OpicsTdMessage msgResponseAccept = (OpicsTdMessage) unmarshallerTd
					.unmarshal(new StreamSource(new StringReader(
							tdTradeMessageResponse.getXmlMessageOut())));

			if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
					.getMessage().getErrors().getError().size() > 0)
					|| (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(msgResponseAccept.getMessage()
						.getErrors(), msgResponseAccept.getHeader().getErrors());
			}

			return msgResponseAccept.getMessage().getDLEP();
		} catch (AxisFault e) {
			this.cancelTokens();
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


	public EOFXType requestFor(Quote quote) throws OpicsTechnicalException,
			OpicsBusinessException {
		// Opens an FX price request with TRPRREQUEST from the quote's currencies, amounts, dates
		// and settlement details; the reply is returned without updating the quote.
		try {
			OpicsEOFXTransactionMessage msg = getEmptyTradeTransaction();
			MBREStub.ProcessMessage fxcnAddMessage = new MBREStub.ProcessMessage();
			fxcnAddMessage.setTransactionStream("TRPRREQUEST");
			fxcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(instanceId);
			final String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			// Both parts of the reference are used, so it must contain a slash.
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);
			msg.getHeader().getTransactionStream().setName("TRPRREQUEST");
			EOFXType.EOFXTransaction transaction = msg.getMessage().getEOFX()
					.getEOFXDTO();
			transaction.setBR(branch);
			transaction.setTRANSTYPE("FXET");
			transaction.setCUST(customerRef);
			// PS carries the contract type and RECID is sent empty for a new request; DEALTEXT,
			// SACCT and SMEANS are copied as the quote holds them.
			transaction.setPS(quote.getContractType());
			transaction.setRECID("");
			transaction.setCCY(quote.getCurrency());
			transaction.setCTRCCY(quote.getCounterCurrency());
			transaction.setDEALTEXT(quote.getRemarks());
			transaction.setSACCT(quote.getSacct());
			transaction.setSMEANS(quote.getSmeans());
			if ("SPOT".equals(quote.getType())
					|| "FWD".equals(quote.getType())) { // Spot and Fwd
				// mapping is same
				transaction.setREQUESTTYPE("SPOTF");
				transaction.setPRID("");
				// Only one amount is sent: the currency amount when present, otherwise the counter
				// amount; when both are null neither element is set and the template values stay.
				if (quote.getAmount() != null) {
					transaction.setCurrencyAmount(OpicsBigDecimal
							.getOpicsBigDecimal(quote.getAmount()));
				} else if (quote.getCounterAmount() != null) {
					transaction.setCtrAmount(OpicsBigDecimal
							.getOpicsBigDecimal(quote.getCounterAmount()));
				}
				// getOpicsDate prefers the explicit date, then a term code with or without a term
				// number; the result is used only when it is non-null and its type code is not 4,
				// otherwise the spot date is sent.
				final OpicsDate valueDate = getOpicsDate(
						quote.getValueDate(), quote
								.getValueDateTermCode(), quote
								.getValueDateTermNumber());
				if (valueDate != null && valueDate.getTypeDate() != 4)
					transaction.setValueDate(valueDate);
				else {
					transaction.setValueDate(OpicsDate.getSpotDate());
				}

			} else {
				if ("WFWD".equals(quote.getType())) { // WFwd
					transaction.setREQUESTTYPE("FWDOPT");
					transaction.setPRID("");
					transaction.setDEALBR("");
					// Window forward sends both a value date and an option date, each resolved
					// from its own date, term code and term number.
					transaction.setValueDate(getOpicsDate(quote.getValueDate(),
							quote.getValueDateTermCode(), quote
									.getValueDateTermNumber()));
					transaction.setOptionDate(getOpicsDate(quote
							.getOptionValueDate(), quote
							.getOptionValueDateTermCode(), quote
							.getOptionValueDateTermNumber()));

					if (quote.getAmount() != null) {
						// The window-forward and delivery-option branches build amounts with the
						// OpicsBigDecimal constructor, while the spot and swap branches use
						// getOpicsBigDecimal.
						transaction.setCurrencyAmount(new OpicsBigDecimal(
								quote.getAmount()));
					} else if (quote.getCounterAmount() != null) {
						transaction.setCtrAmount(new OpicsBigDecimal(
								quote.getCounterAmount()));
					}

				} else if ("SWAP".equals(quote.getType())) { // Swap
					// For a swap the quote's main amount and value date describe the far leg and
					// its near* fields describe the near leg.
					transaction.setREQUESTTYPE("SWAP");
					transaction.setPRID("");

					/*
					 * Initialise the swap values
					 */
					initSwapValues(transaction);
					/*
					 * By default, an empty original deal is used.
					 */
					setEmptyOriginalDeal(transaction);
					/*
					 * By default, optionDate is set to an empty date.
					 */
					transaction.setOptionDate(OpicsDate.getEmptyDate());
					/*
					 * Far Leg : Set Far Currency Amount or Far Counter Currency
					 * Amount depending on the quote
					 */
					if (quote.getAmount() != null) {
						transaction.setFarCurrencyAmount(OpicsBigDecimal
								.getOpicsBigDecimal(quote.getAmount()));
					} else if (quote.getCounterAmount() != null) {
						transaction.setFarCounterAmount(OpicsBigDecimal
								.getOpicsBigDecimal(quote.getCounterAmount()));
					}

					/*
					 * Near Leg
					 */
					if (quote.getNearAmount() != null) {
						transaction.setCurrencyAmount(OpicsBigDecimal
								.getOpicsBigDecimal(quote.getNearAmount()));
					} else if (quote.getNearCounterAmount() != null) {
						transaction.setCtrAmount(OpicsBigDecimal
								.getOpicsBigDecimal(quote.getNearCounterAmount()));
					}

					/*
					 * Near Leg Date
					 */
					transaction.setValueDate(getOpicsDate(quote
							.getNearValueDate(), quote
							.getNearValueDateTermCode(), quote
							.getNearValueDateTermNumber()));

					/*
					 * Far Leg Date
					 */
					transaction.setFarDate(getOpicsDate(quote.getValueDate(),
							quote.getValueDateTermCode(), quote
									.getValueDateTermNumber()));

				} else if ("DOPT".equals(quote.getType())) { // DOpt
					// Delivery option is sent like a window forward: FWDOPT, empty PRID and deal
					// branch, and both value and option dates.
					transaction.setREQUESTTYPE("FWDOPT");
					transaction.setPRID("");
					transaction.setDEALBR("");
					transaction.setValueDate(getOpicsDate(quote
							.getValueDate(), quote.getValueDateTermCode(),
							quote.getValueDateTermNumber()));
					transaction.setOptionDate(getOpicsDate(quote
							.getOptionValueDate(), quote
							.getOptionValueDateTermCode(), quote
							.getOptionValueDateTermNumber()));
					if (quote.getAmount() != null) {
						transaction.setCurrencyAmount(new OpicsBigDecimal(
								quote.getAmount()));
					} else if (quote.getCounterAmount() != null) {
						transaction.setCtrAmount(new OpicsBigDecimal(
								quote.getCounterAmount()));
					}

				}
			}
			// Message Request

			StringWriter result = new StringWriter();
			// Every branch has filled the DTO by this point, so a quote type outside the four
			// handled ones is sent with only the common fields.
			marshallerEOFxTransaction.marshal(msg, result);

			fxcnAddMessage.setXmlMessageIn(result.toString());
			fxcnAddMessage.setXmlMessageOut(null);
			MBREStub.ProcessMessageResponse fxTradeMessageResponse = null;

			MBREStub stubFxnAdd = prepareNewMbreStub();
			LOG.debug("[Opics]REQUEST : "
					+ result.toString().replaceAll("\n", ""));
			fxTradeMessageResponse = stubFxnAdd.processMessage(fxcnAddMessage);
			LOG.debug("[Opics]REQUEST_RESPONSE : "
					+ fxTradeMessageResponse.getXmlMessageOut());
			OpicsEOFXTransactionMessage response = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
					.unmarshal(new StreamSource(new StringReader(
							fxTradeMessageResponse.getXmlMessageOut())));

			if ((response.getMessage().getErrors().getError() != null && response
					.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0))
				throw new OpicsBusinessException(response.getMessage()
						.getErrors(), response.getHeader().getErrors());

			return response.getMessage().getEOFX();
		} catch (org.apache.axis2.AxisFault e) {
			cancelTokens();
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

	public CMEQMTP requestForCMEQ(QuoteCMEQ quote)
			throws OpicsTechnicalException, OpicsBusinessException {
		try {
			// Requests CMEQGETMTP data for a customer and start date; this is the only call here
			// that accepts a missing applicant reference.
			OpicsCMEQMessage msg = getEmptyCmeqMessage();

			MBREStub.ProcessMessage cmeqcnAddMessage = new MBREStub.ProcessMessage();

			cmeqcnAddMessage.setTransactionStream("CMEQGETMTP");
			cmeqcnAddMessage.setFunctionCode(null);

			msg.getHeader().getSession().setInstanceID(instanceId);

			// Worked cases: a null reference gives branch "" and customer ""; "A" gives branch A
			// and customer ""; "A/B" gives branch A and customer B.
			String[] fullCustomerReference = { "" };

			if (quote.getApplicantReference() != null) {
				fullCustomerReference = quote.getApplicantReference()
						.split("/");
			}

			String customerRef = "";

			if (fullCustomerReference.length > 1) {
				customerRef = fullCustomerReference[1];
			}

			String branch = fullCustomerReference[0];

			msg.getHeader().getSession().setBranch(branch);

			msg.getHeader().getTransactionStream().setName("CMEQGETMTP");

			final CMEQMTP transaction = msg.getMessage().getCMEQ()
					.getCMEQMTP();

			transaction.setCUST(customerRef);

			// Field CUSTGRP is always sent empty

			transaction.setCUSTGRP("");

			// The start date is passed as the quote holds it, without conversion through
			// getOpicsDate.
			transaction.setSTARTDATE(quote.getValueDate());

			if (quote.getAction() != null) {

				transaction.setACTION(quote.getAction());
			} else {
				// no action given: send an empty value
				transaction.setACTION("");
			}

			// Message Request
			StringWriter result = new StringWriter();

			// Marshalled with the CMEQ marshaller; the reply's CMEQMTP element is returned after
			// the usual error check.
			marshallerCmeq.marshal(msg, result);

			cmeqcnAddMessage.setXmlMessageIn(result.toString());
			cmeqcnAddMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse cmeqTradeMessageResponse = null;

			MBREStub stubCmeqnAdd = prepareNewMbreStub();

			LOG.debug("[Opics]REQUESTCMEQ : "
					+ result.toString().replaceAll("\n", ""));

			cmeqTradeMessageResponse = stubCmeqnAdd
					.processMessage(cmeqcnAddMessage);

			LOG.debug("[Opics]REQUESTCMEQ_RESPONSE : "
					+ cmeqTradeMessageResponse.getXmlMessageOut());

			OpicsCMEQMessage response = (OpicsCMEQMessage) unmarshallerCmeq
					.unmarshal(new StreamSource(new StringReader(
							cmeqTradeMessageResponse.getXmlMessageOut())));

			if ((response.getMessage().getErrors().getError() != null && response
					.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0))
				throw new OpicsBusinessException(response.getMessage()
						.getErrors(), response.getHeader().getErrors());

			return response.getMessage().getCMEQ().getCMEQMTP();
		} catch (org.apache.axis2.AxisFault e) {
			cancelTokens();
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

	public CMEQBAL requestForCMEQBAL(QuoteCMEQProjectedBalance quote)
			throws OpicsTechnicalException, OpicsBusinessException {
		try {
			// Requests projected balances with CMEQGETBALANCE; the branch comes straight from the
			// quote and fills both the session header and the DTO.
			OpicsCMEQBALMessage msg = getEmptyCmeqBalMessage();

			MBREStub.ProcessMessage cmeqcnAddMessage = new MBREStub.ProcessMessage();

			cmeqcnAddMessage.setTransactionStream("CMEQGETBALANCE");
			cmeqcnAddMessage.setFunctionCode(null);

			msg.getHeader().getSession().setInstanceID(instanceId);

			String branch = quote.getBranch();

			msg.getHeader().getSession().setBranch(branch);

			msg.getHeader().getTransactionStream().setName("CMEQGETBALANCE");

			final CMEQBAL transaction = msg.getMessage()
					.getCMEQBAL();

			final CNProjectedBalDTO projectedBalance = transaction
					.getCNProjectedBalDTO();

			if (quote.getAction() != null) {

				projectedBalance.setAction(quote.getAction());
			} else {
				// no action given: send an empty value
				projectedBalance.setAction("");
			}

			// Account number, start, end and search dates are passed as the quote holds them,
			// without conversion.
			projectedBalance.setAccountNumber(quote.getAccountNumber());

			projectedBalance.setBranch(branch);

			projectedBalance.setStartDate(quote.getStartDate());

			projectedBalance.setEndDate(quote.getEndDate());

			projectedBalance.setSearchDate(quote.getSearchDate());

			// Message Request
			StringWriter result = new StringWriter();

			marshallerCmeqBal.marshal(msg, result);

			cmeqcnAddMessage.setXmlMessageIn(result.toString());
			cmeqcnAddMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse cmeqTradeMessageResponse = null;

			MBREStub stubCmeqnAdd = prepareNewMbreStub();

			LOG.debug("[Opics]REQUESTCMEQBALANCE : "
					+ result.toString().replaceAll("\n", ""));

			cmeqTradeMessageResponse = stubCmeqnAdd
					.processMessage(cmeqcnAddMessage);

			LOG.debug("[Opics]REQUESTCMEQBALANCE_RESPONSE : "
					+ cmeqTradeMessageResponse.getXmlMessageOut());

			OpicsCMEQBALMessage response = (OpicsCMEQBALMessage) unmarshallerCmeqBal
					.unmarshal(new StreamSource(new StringReader(
							cmeqTradeMessageResponse.getXmlMessageOut())));

			if ((response.getMessage().getErrors().getError() != null && response
					.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0))
				throw new OpicsBusinessException(response.getMessage()
						.getErrors(), response.getHeader().getErrors());

			// Only the CMEQBAL element of the reply is returned; headers and errors have already
			// been checked.
			return response.getMessage().getCMEQBAL();
		} catch (org.apache.axis2.AxisFault e) {
			cancelTokens();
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

	public DLEPDTO requestForLA(QuoteLoan quote) throws OpicsTechnicalException,
			OpicsBusinessException {
		try {
			// New loan request: DLEPREQUEST with request type LOAN, currency, amount, and value
			// and maturity dates resolved by getOpicsDate.
			OpicsTdMessage msg = getEmptyTdMessage();
			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();
			tdcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(instanceId);
			final String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			// Both parts of the applicant reference are used, so it must contain a slash.
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);
			DLEPDTO.DLEPDTOType transaction = msg.getMessage().getDLEP().getDLEPDTO();
			transaction.setBR(branch);
			transaction.setCUST(customerRef);
			transaction.setDEALTEXT(quote.getRemarks());
			transaction.setTRANSTYPE("DLET");
			// The stream name is set on both the ProcessMessage and the header; either order is
			// fine as long as both happen before marshalling.
			tdcnAddMessage.setTransactionStream("DLEPREQUEST");
			msg.getHeader().getTransactionStream().setName("DLEPREQUEST");
			transaction.setREQUESTTYPE("LOAN");
			transaction.setCCY(quote.getCurrency());
			transaction.setAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(quote
					.getAmount()));
			// Each date can come from an explicit timestamp or from a term code and number;
			// getOpicsDate throws ParseException when a term cannot be parsed.
			transaction.setVDATE(getOpicsDate(quote.getValueDate(), quote
					.getValueDateTermCode(), quote.getValueDateTermNumber()));
			transaction.setMDATE(getOpicsDate(quote.getMaturityDate(), quote
					.getMaturityDateTermCode(), quote
					.getMaturityDateTermNumber()));
			transaction.setPRID("");
			transaction.setPRIDEXP("1");
			// RECID is sent empty for a new loan request, together with an empty PRID and PRIDEXP
			// 1.
			transaction.setRECID("");

			// Message Request
			StringWriter result = new StringWriter();
			marshallerLa.marshal(msg, result);

			tdcnAddMessage.setXmlMessageIn(result.toString());
			tdcnAddMessage.setXmlMessageOut(null);
			MBREStub.ProcessMessageResponse laTradeMessageResponse = null;
			MBREStub stubTdnAdd = prepareNewMbreStub();
			LOG.debug("[Opics]REQUEST : "
					+ result.toString().replaceAll("\n", ""));
			laTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			LOG.debug("[Opics]REQUEST_RESPONSE : "
					+ laTradeMessageResponse.getXmlMessageOut());
			OpicsTdMessage response = (OpicsTdMessage) unmarshallerLa
					.unmarshal(new StreamSource(new StringReader(
							laTradeMessageResponse.getXmlMessageOut())));
			if ((response.getMessage().getErrors().getError() != null && response
					.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0))
				throw new OpicsBusinessException(response.getMessage()
						.getErrors(), response.getHeader().getErrors());

			return response.getMessage().getDLEP();
		} catch (org.apache.axis2.AxisFault e) {
			cancelTokens();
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


	public DLEPDTO requestForTD(final QuoteDeposit quote)
			throws OpicsTechnicalException, OpicsBusinessException {

		try {
			// Prepare the Opics TD transaction for request
			OpicsTdMessage msg = this.getEmptyTdMessage();
			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();
			tdcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(OpicsWSManager.instanceId);
			String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);

			DLEPDTO.DLEPDTOType transaction = msg.getMessage().getDLEP().getDLEPDTO();
			transaction.setBR(branch);

			// The master record is read before the type is examined, so a GTPException fails the
			// call for every type, SCRATCH included, which never reads it; the
			// OpicsTechnicalException thrown in the inner catch leaves the method because the
			// outer clauses do not catch it.
			MasterTermDeposit master = new MasterTermDeposit();

			try {
				master.retrieveFromMaster(quote.getRefId());
			} catch (final GTPException e) {
				OpicsWSManager.LOG.error(
						"GTP exception while calling Opics WS : ", e);
				throw new OpicsTechnicalException(e);
			}

			transaction.setCUST(customerRef);

			transaction.setDEALTEXT(quote.getRemarks());

			// quote.getType() must be non-null; a type other than the three handled here leaves
			// both stream names as they were when the message was built, so the template header
			// name is sent.
			if (quote.getType().equals("SCRATCH")) {
				transaction.setTRANSTYPE("DLET");
				tdcnAddMessage.setTransactionStream("DLEPREQUEST");
				msg.getHeader().getTransactionStream()
						.setName("DLEPREQUEST");
				transaction.setREQUESTTYPE("DEPO");// DepositRequest
				transaction.setCCY(quote.getCurrency());
				transaction.setAMOUNT(OpicsBigDecimal
						.getOpicsBigDecimal(quote.getAmount()));
				transaction.setVDATE(this.getOpicsDate(
						quote.getValueDate(), quote
								.getValueDateTermCode(), quote
								.getValueDateTermNumber()));
				transaction.setMDATE(this.getOpicsDate(
						quote.getMaturityDate(), quote
								.getMaturityDateTermCode(), quote
								.getMaturityDateTermNumber()));
				transaction.setPRID("");
				transaction.setPRIDEXP("1");
				transaction.setRECID("");
			} else if (quote.getType().equals("ROLLOVER")) {
				// ROLLOVER keeps the template's TRANSTYPE, adds increase and decrease amounts only
				// when present, sends the capitalisation indicator and the original product code
				// and type, and takes product code and type from the master record.
				tdcnAddMessage.setTransactionStream("DLEPREQUEST");
				msg.getHeader().getTransactionStream().setName("DLEPREQUEST");
				transaction.setREQUESTTYPE("ROLL");// RolloverRequest
				transaction.setCCY(quote.getCurrency());
				transaction.setAMOUNT(OpicsBigDecimal
						.getOpicsBigDecimal(quote.getAmount()));
				if (quote.getIncAmt() != null) {
					transaction.setINCAMT(OpicsBigDecimal
							.getOpicsBigDecimal(quote.getIncAmt()));
				}
				if (quote.getDecAmt() != null) {
					transaction.setDECAMT(OpicsBigDecimal
							.getOpicsBigDecimal(quote.getDecAmt()));
				}
				transaction.setVDATE(this.getOpicsDate(
						quote.getValueDate(), quote.getValueDateTermCode(),
						quote.getValueDateTermNumber()));
				transaction.setMDATE(this.getOpicsDate(
						quote.getMaturityDate(), quote
								.getMaturityDateTermCode(), quote
								.getMaturityDateTermNumber()));
				transaction.setINTCAPIND(quote.getInterest_capitalisation());
				transaction.setPRID("");
				transaction.setPRIDEXP("1");
				transaction.setORIGPRODCODE(quote.getOrgProdCode());
				transaction.setORIGPRODTYPE(quote.getOrgProdType());
				// The deal being rolled over is named by the quote's back-office reference, and
				// RECID is sent empty.
				transaction.setDEALNO(quote.getBoRefId());
				transaction.setRECID("");
				if (!master.getProdcode().isNull()) {
					transaction.setPRODCODE(master.getProdcode()
							.getStringValue());
				} else {
					OpicsWSManager.LOG.error(new StringBuilder("prodcode is missing in this  ref_id :")
							.append(quote.getRefId()).toString());
				}
				if (!master.getProdtype().isNull()) {
					transaction.setPRODTYPE(master.getProdtype()
							.getStringValue());
				} else {
					OpicsWSManager.LOG.error(new StringBuilder("prodtype is missing in this  ref_id :")
							.append(quote.getRefId()).toString());
				}

			} else if (quote.getType().equals("REBOOK")) {
				// REBOOK sends the reversal reason in REVTEXT and keeps the quote's RECID, where
				// SCRATCH and ROLLOVER send RECID empty.
				transaction.setTRANSTYPE("DLET");
				tdcnAddMessage.setTransactionStream("DLEPREBOOKREQUEST");
				msg.getHeader().getTransactionStream()
						.setName("DLEPREBOOKREQUEST");

				transaction.setREQUESTTYPE("REVRBK");// ReverseAndRebookRequest
				transaction.setCCY(quote.getCurrency());
				transaction.setAMOUNT(OpicsBigDecimal
						.getOpicsBigDecimal(quote.getAmount()));
				transaction.setVDATE(this.getOpicsDate(
						quote.getValueDate(), quote.getValueDateTermCode(),
						quote.getValueDateTermNumber()));
				transaction.setMDATE(this.getOpicsDate(
						quote.getMaturityDate(), quote
								.getMaturityDateTermCode(), quote
								.getMaturityDateTermNumber()));
				transaction.setPRID("");
				transaction.setPRIDEXP("1");
				transaction.setREVTEXT(quote.getReason());
				transaction.setDEALNO(quote.getBoRefId());
				transaction.setRECID(quote.getRecId());
				if (!master.getProdcode().isNull()) {
					transaction.setPRODCODE(master.getProdcode()
							.getStringValue());
				} else {
					OpicsWSManager.LOG.error(new StringBuilder("prodcode is missing in this  ref_id :")
							.append(quote.getRefId()).toString());
				}
				if (!master.getProdtype().isNull()) {
					transaction.setPRODTYPE(master.getProdtype()
							.getStringValue());
				} else {
					OpicsWSManager.LOG.error(new StringBuilder("prodtype is missing in this  ref_id :")
							.append(quote.getRefId()).toString());
				}
			}

			// Prepare the Opics request
			StringWriter result = new StringWriter();
			// Marshalled with the TD marshaller once the type branch has filled the DTO.
			this.marshallerTd.marshal(msg, result);
			tdcnAddMessage.setXmlMessageIn(result.toString());
			tdcnAddMessage.setXmlMessageOut(null);

			// Request the WS
			MBREStub.ProcessMessageResponse tdTradeMessageResponse = null;
			MBREStub stubTdnAdd = this.prepareNewMbreStub();
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]REQUEST : ").append(result.toString()
					.replaceAll("\n", "")).toString());
			tdTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]REQUEST_RESPONSE : ").append(
					tdTradeMessageResponse.getXmlMessageOut()).toString());

			// Unmarshal the Opics response
			OpicsTdMessage response = (OpicsTdMessage) this.unmarshallerTd.unmarshal(new StreamSource(
					new StringReader(tdTradeMessageResponse
							.getXmlMessageOut())));
			if ((response.getMessage().getErrors().getError() != null
					&& response.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(response
						.getMessage().getErrors(),
						response.getHeader().getErrors());
			}

			return response.getMessage().getDLEP();

		} catch (final AxisFault e) {
			this.cancelTokens();
			OpicsWSManager.LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final RemoteException e) {
			OpicsWSManager.LOG.error(
					"RemoteException while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			OpicsWSManager.LOG.error(
					"Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		} catch (final TrustException e) {
			OpicsWSManager.LOG.error(
					"Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			OpicsWSManager.LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final XMLStreamException e) {
			OpicsWSManager.LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			OpicsWSManager.LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			OpicsWSManager.LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}


	/**
	 * Call this method to request an update (split, extend or uptake) of the
	 * FX trade described by the given quote
	 * 
	 * @param quote
	 * @return the EOFX part of the Opics response
	 * @throws OpicsTechnicalException
	 * @throws OpicsBusinessException
	 */
	public EOFXType requestForUpdate(final Quote quote)
			throws OpicsTechnicalException, OpicsBusinessException {
		try {
			// Requests a change to an existing forward: the original deal goes into the ORIG*
			// fields from the quote, and the new value date and, for a split, currency and amount
			// come from the quote's update* fields.
			OpicsEOFXTransactionMessage msg = this
					.getEmptyTradeTransaction();
			MBREStub.ProcessMessage fxcnAddMessage = new MBREStub.ProcessMessage();

			fxcnAddMessage.setTransactionStream("TRPRREQUEST");
			fxcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(OpicsWSManager.instanceId);
			String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);
			msg.getHeader().getTransactionStream().setName("TRPRREQUEST");
			EOFXType.EOFXTransaction transaction = msg.getMessage().getEOFX()
					.getEOFXDTO();

			// Product code and type come from the master record; a retrieval failure is wrapped
			// and thrown, a missing value is only logged.
			MasterForeignExchange master = new MasterForeignExchange();
			try {
				master.retrieveFromMaster(quote.getRefId());
			} catch (final GTPException e) {
				OpicsWSManager.LOG.error(
						"GTPexception while calling Opics WS : ", e);
				throw new OpicsTechnicalException(e);
			}
			if (!master.getProdcode().isNull()) {
				transaction.setPRODCODE(master.getProdcode().getStringValue());
			} else {
				OpicsWSManager.LOG.error(new StringBuilder("prodcode is missing in this ref_id :")
						.append(quote.getRefId()).toString());
			}
			if (!master.getProdtype().isNull()) {
				transaction.setPRODTYPE(master.getProdtype().getStringValue());
			} else {
				OpicsWSManager.LOG.error(new StringBuilder("prodtype is missing in this  ref_id :")
						.append(quote.getRefId()).toString());
			}

			transaction.setBR(branch);
			transaction.setTRANSTYPE("FXET");// EditCapturedTrade
			transaction.setCUST(customerRef);

			transaction.setPS(quote.getContractType());
			// DEALNO and ORIGDEALNO both hold the quote's back-office reference, and DEALSEQ its
			// back-office transaction id.
			transaction.setDEALNO(quote.getBoRefId());
			transaction.setRECID(quote.getRecId());
			transaction.setDEALSEQ(quote.getBoTnxId());
			transaction.setDEALTEXT(quote.getRemarks());
			transaction.setORIGCCY(quote.getCurrency());
			transaction
					.setORIGCCYAMT(OpicsBigDecimal.getOpicsBigDecimal(quote
							.getAmount()));
			transaction.setORIGCCYPD(quote.getCurrencyPD());
			transaction.setORIGCTRAMT(OpicsBigDecimal
					.getOpicsBigDecimal(quote.getCounterAmount()));
			transaction.setORIGCTRCCY(quote.getCounterCurrency());
			transaction.setORIGCUST(customerRef);
			transaction.setORIGCUSTRATE(OpicsBigDecimal
					.getOpicsBigDecimal(quote.getRate()));
			transaction.setORIGDEALNO(quote.getBoRefId());
			transaction.setORIGPS(quote.getContractType());

			// ORIGVDATE takes the string form of the original value date resolved from the quote's
			// value date or term.
			transaction.setORIGVDATE(this
					.getOpicsDate(quote.getValueDate(),
							quote.getValueDateTermCode(),
							quote.getValueDateTermNumber())
					.toString());

			// Only sub codes 34, 33 and 32 are handled; any other code leaves REQUESTTYPE, PRID
			// and the value date as the template provides.
			if ("34".equals(quote.getSubTnxTypeCode())) {
				// Split Forward request (34)
				transaction.setREQUESTTYPE("SPLIT");
				transaction.setPRID("");
				transaction.setValueDate(this.getOpicsDate(
						quote.getUpdateValueDate(), quote
								.getUpdateValueDateTermCode(), quote
								.getUpdateValueDateTermNumber()));
				// A split also names the currency and amount being split off; extend and uptake
				// send only the new value date.
				transaction.setSPLITCCY(quote.getUpdateCurrency());
				transaction.setCurrencyAmount(OpicsBigDecimal
						.getOpicsBigDecimal(quote.getUpdateAmount()));
			} else if ("33".equals(quote.getSubTnxTypeCode())) {
				// Extend Forward request (33)
				transaction.setREQUESTTYPE("EXTEND");
				transaction.setPRID("");
				transaction.setValueDate(this.getOpicsDate(
						quote.getUpdateValueDate(), quote
								.getUpdateValueDateTermCode(), quote
								.getUpdateValueDateTermNumber()));
			} else if ("32".equals(quote.getSubTnxTypeCode())) {
				// Uptake Forward request (32)
				transaction.setREQUESTTYPE("UPTAKE");
				transaction.setPRID("");
				transaction.setValueDate(this.getOpicsDate(
						quote.getUpdateValueDate(), quote
								.getUpdateValueDateTermCode(), quote
								.getUpdateValueDateTermNumber()));
			}

			// Prepare the Opics request
			StringWriter result = new StringWriter();
			// Marshalled with the EOFX marshaller; the reply's EOFX part is returned after the
			// error check.
			this.marshallerEOFxTransaction.marshal(msg, result);
			fxcnAddMessage.setXmlMessageIn(result.toString());
			fxcnAddMessage.setXmlMessageOut(null);

			// Request the WS
			MBREStub.ProcessMessageResponse fxTradeMessageResponse = null;
			MBREStub stubFxnAdd = this.prepareNewMbreStub();
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]UpdateREQUEST : ").append(result.toString()
					.replaceAll("\n", "")).toString());
			fxTradeMessageResponse = stubFxnAdd.processMessage(fxcnAddMessage);
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]UpdateREQUEST_RESPONSE : ").append(
					fxTradeMessageResponse.getXmlMessageOut()).toString());

			// Unmarshal the Opics response
			OpicsEOFXTransactionMessage response = (OpicsEOFXTransactionMessage) this.unmarshallerEOFxTransaction
					.unmarshal(new StreamSource(new StringReader(
							fxTradeMessageResponse.getXmlMessageOut())));
			if ((response.getMessage().getErrors().getError() != null
					&& response.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(response
						.getMessage().getErrors(),
						response.getHeader().getErrors());
			}

			return response.getMessage().getEOFX();

		} catch (final AxisFault e) {
			this.cancelTokens();
			OpicsWSManager.LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final RemoteException e) {
			OpicsWSManager.LOG.error(
					"RemoteException while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			OpicsWSManager.LOG.error("Business Opics Exception while calling Opics WS : ",
					e);
			throw new OpicsBusinessException(e);
		} catch (final TrustException e) {
			OpicsWSManager.LOG.error(
					"Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			OpicsWSManager.LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final XMLStreamException e) {
			OpicsWSManager.LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			OpicsWSManager.LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			OpicsWSManager.LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}

	/**
	 * Call REQUESTINITIALDATA function
	 * 
	 * @throws OpicsTechnicalException
	 * @throws OpicsBusinessException
	 */
	public void requestInitDataForSubscription()
			throws OpicsTechnicalException, OpicsBusinessException {
		OpicsWSManager.LOG.info("Opics Call: REQUESTINITIALDATA");
		// subscriptionWSCall returns nothing and never inspects the reply, so only transport,
		// security and XML failures surface to the caller.
		this.subscriptionWSCall("REQUESTINITIALDATA");
	}

	public PTEPDTO requestPTEP(final FTDataBean data)
			throws OpicsTechnicalException, OpicsBusinessException {
		// PTEPREQUEST takes the full path in ptepFunction, where the fund transfer type selects
		// transfer, payment or both.
		return this.ptepFunction(data, "PTEPREQUEST");
	}

	/**
	 * Method to request a PTEP Function to retrieve transfer account info
	 * 
	 * @param data
	 * @return the PTEP response
	 * @throws OpicsTechnicalException
	 * @throws OpicsBusinessException
	 */
	public PTEPDTO requestPTEPCreditInfo(final FTDataBean data)
			throws OpicsTechnicalException, OpicsBusinessException {
		// PTEPRQSTTRANSFERACCINFO is not a request stream, so only the common fields are sent.
		return this.ptepFunction(data,
				"PTEPRQSTTRANSFERACCINFO");
	}

	/**
	 * Method to request a PTEP Function to resolve a debit account
	 * 
	 * @param data
	 * @return the PTEP response
	 * @throws OpicsBusinessException
	 * @throws OpicsTechnicalException
	 */
	public PTEPDTO requestPTEPDebitInfo(final FTDataBean data)
			throws OpicsTechnicalException, OpicsBusinessException {
		// PTEPRQSTDEBITACCOUNTINFO likewise sends only the common fields, including the debit
		// account and currency.
		return this
				.ptepFunction(data, "PTEPRQSTDEBITACCOUNTINFO");
	}

	/**
	 * Method to request a PTEP Function to retrieve a list of valid customer
	 * standing instructions
	 * 
	 * @param data
	 * @return the PTEP response
	 * @throws OpicsBusinessException
	 * @throws OpicsTechnicalException
	 */
	public PTEPDTO requestPTEPStandingInstructions(final FTDataBean data)
			throws OpicsTechnicalException, OpicsBusinessException {
		// PTEPREQUESTINSTRUCTIONS fills the same full body as PTEPREQUEST.
		return this.ptepFunction(data,
				"PTEPREQUESTINSTRUCTIONS");
	}

	public DLEPDTO requestReverse(final QuoteDeposit quote)
			throws OpicsBusinessException, OpicsTechnicalException {
		try {

			// Prepare the Opics TD transaction for request
			OpicsTdMessage msg = this.getEmptyTdMessage();
			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();
			tdcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(OpicsWSManager.instanceId);
			String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);

			DLEPDTO.DLEPDTOType transaction = msg.getMessage().getDLEP().getDLEPDTO();
			transaction.setBR(branch);
			transaction.setCUST(customerRef);
			transaction.setRECID(quote.getRecId());
			tdcnAddMessage.setTransactionStream("DLEPREVERSEREQUEST");
			msg.getHeader().getTransactionStream()
					.setName("DLEPREVERSEREQUEST");
			// The master record supplies product code and type; a GTPException while reading it
			// becomes a technical exception that leaves the method directly.
			MasterTermDeposit termTeposit = new MasterTermDeposit();
			try {
				termTeposit.retrieveFromMaster(quote.getRefId());
			} catch (final GTPException e) {
				OpicsWSManager.LOG.error(
						"GTPException while calling Opics WS : ", e);
				throw new OpicsTechnicalException(e);
			}
			if (!termTeposit.getProdcode().isNull()) {
				transaction.setPRODCODE(termTeposit.getProdcode()
						.getStringValue());
			} else {
				OpicsWSManager.LOG.error(new StringBuilder("prodcode is missing in this ref_id :")
						.append(quote.getRefId()).toString());
			}
			if (!termTeposit.getProdtype().isNull()) {
				transaction.setPRODTYPE(termTeposit.getProdtype()
						.getStringValue());
			} else {
				OpicsWSManager.LOG.error(new StringBuilder("prodtype is missing in this  ref_id :")
						.append(quote.getRefId()).toString());
			}
			transaction.setREQUESTTYPE("REVRBK");
			transaction.setPRID("");
			transaction.setPRIDEXP("1");
			transaction.setDEALNO(quote.getBoRefId());
			transaction.setREVTEXT(quote.getReason());
			// SEQ is the back-office transaction id as given; unlike getTD, there is no fallback
			// to 0 when it is empty.
			transaction.setSEQ(quote.getBoTnxId());
			// Prepare the Opics request
			StringWriter result = new StringWriter();
			// Marshalled with the TD marshaller after the reversal reason and deal number are set.
			this.marshallerTd.marshal(msg, result);
			tdcnAddMessage.setXmlMessageIn(result.toString());
			tdcnAddMessage.setXmlMessageOut(null);

			// Request the WS
			MBREStub.ProcessMessageResponse tdTradeMessageResponse = null;
			MBREStub stubTdnAdd = this.prepareNewMbreStub();
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]REVERSEREQUEST : ").append(result.toString()
					.replaceAll("\n", "")).toString());
			tdTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]REVERSEREQUEST_RESPONSE : ").append(
					tdTradeMessageResponse.getXmlMessageOut()).toString());

			// Unmarshal the Opics response
			OpicsTdMessage response = (OpicsTdMessage) this.unmarshallerTd.unmarshal(new StreamSource(
					new StringReader(tdTradeMessageResponse
							.getXmlMessageOut())));
			if ((response.getMessage().getErrors().getError() != null
					&& response.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0)) {
				throw new OpicsBusinessException(response
						.getMessage().getErrors(),
						response.getHeader().getErrors());
			}

			return response.getMessage().getDLEP();

		} catch (final AxisFault e) {
			this.cancelTokens();
			OpicsWSManager.LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final RemoteException e) {
			OpicsWSManager.LOG.error(
					"RemoteException while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			OpicsWSManager.LOG.error(
					"Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		} catch (final TrustException e) {
			OpicsWSManager.LOG.error(
					"Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			OpicsWSManager.LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final XMLStreamException e) {
			OpicsWSManager.LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			OpicsWSManager.LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			OpicsWSManager.LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}

	/**
	 * Call STARTNONSTOPSUBSCRIPTION function
	 * 
	 * @throws OpicsTechnicalException
	 * @throws OpicsBusinessException
	 */
	public void startNonStopSubscription() throws OpicsTechnicalException,
			OpicsBusinessException {

		OpicsWSManager.LOG.info("Opics Call: STARTNONSTOPSUBSCRIPTION");
		// Like the other subscription calls, this one fails only on transport, security or XML
		// problems, since the reply is not checked for errors.
		this.subscriptionWSCall("STARTNONSTOPSUBSCRIPTION");

	}

	/**
	 * Call STOPSUBSCRIPTION function
	 * 
	 * @throws OpicsTechnicalException
	 * @throws OpicsBusinessException
	 */
	public void stopSubscription() throws OpicsTechnicalException,
			OpicsBusinessException {

		// Sends STOPSUBSCRIPTION through the same unchecked path as the start and initial-data
		// calls.
		this.subscriptionWSCall("STOPSUBSCRIPTION");

	}


	/**
	 * Submit the instructions to Opics TM. Take the field defined in the
	 * StandingInstructions bean and send them to Opics tm.
	 * 
	 * @param standingInstructions the instructions to fill the XML
	 * 
	 * @return the EIPR dto
	 * 
	 * @throws OpicsBusinessException the opics business exception
	 * @throws OpicsTechnicalException the opics technical exception
	 */
	public EIPRType.InstructionTransaction submitInstructions(final StandingInstructions standingInstructions) throws OpicsBusinessException,
			OpicsTechnicalException, GTPException {
		try { // Get the Foreign Exchange details
			// Sends the chosen FX settlement instructions with EIPRDONE. The header and deal
			// fields match getStandingInstructions, and the SI block is then filled either with
			// the ids of selected stored instructions or with free-format beneficiary, bank and
			// routing details.
			final ForeignExchangeFile file = new ForeignExchangeFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());
			final ForeignExchange foExchange = (ForeignExchange) file.getForeignExchange();
			foExchange.fillFromMasterORTnx(false, true);

			// Fill the initial parameters
			final String[] fullCustomerReference = TreasuryUtils.getFormattedCustomerReference(file).split("/");
			// The customer reference comes from TreasuryUtils and must contain a slash, since
			// element 1 is read.
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];

			final OpicsInstructionMessage msg = this.getEmptyInstructionMessage();
			final MBREStub.ProcessMessage fxGetCheck = new MBREStub.ProcessMessage();
			fxGetCheck.setTransactionStream("EIPRDONE");
			fxGetCheck.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getSession().setBranch(branch);
			msg.getHeader().getTransactionStream().setName("EIPRDONE");

			final EIPRType.InstructionTransaction instSubmit = msg.getMessage().getEIPR().getEIPRDTO();
			instSubmit.setCUST(customerRef);
			instSubmit.setBR(branch);
			instSubmit.setTRANSTYPE("");

			instSubmit.setCCY(foExchange.getCur_code().getStringValue());
			instSubmit.setCTRCCY(foExchange.getCounter_cur_code().getStringValue());

			instSubmit.setValueDate(new OpicsDate(foExchange.getValue_date().getValue()));

			// RECID is sent only when the bean carries one; otherwise the template value stays.
			if (standingInstructions.getRec_id() != null) {
				instSubmit.setRECID(standingInstructions.getRec_id());
			}
			// Same sub product mapping as getStandingInstructions: SPOT and FWD give SPOTF, WFWD
			// and DOPT FWDOPT, SWAP SWAP.
			if ("SPOT".equals(foExchange.getSub_product_code().getValue()) || "FWD".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("SPOTF");
			} else if ("WFWD".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("FWDOPT");
			} else if ("SWAP".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("SWAP");
			} else if ("DOPT".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("FWDOPT");
			}
			if (foExchange.getBo_tnx_id().getValue() != null) {
				instSubmit.setSEQ(foExchange.getBo_tnx_id().getValue());
			}

			// prodcode is expected in the EIPRDONE message
			if (!foExchange.getProdcode().isNull()) {
				instSubmit.setPRODCODE(foExchange.getProdcode().getStringValue());
			} else {
				LOG.error(new StringBuilder("prodcode is missing in this ref_id :").append(standingInstructions.getRef_id()).toString());
			}

			// prodtype is expected in the EIPRDONE message
			if (!foExchange.getProdtype().isNull()) {
				instSubmit.setPRODTYPE(foExchange.getProdtype().getStringValue());
			} else {
				LOG.error(new StringBuilder("prodtype is missing in this  ref_id :").append(standingInstructions.getRef_id()).toString());
			}
			instSubmit.setDEALNO(foExchange.getBo_ref_id().getStringValue());

			instSubmit.setSYST("FXDH");

			// Swaps have two legs, filled into both the unprefixed SI fields and the FAR* fields;
			// this comparison ignores case, unlike the equals checks on the sub product code
			// above.
			if ("SWAP".equalsIgnoreCase(foExchange.getSub_product_code().getStringValue())) {
				if (standingInstructions.getId_selected_payment() != null) {
					// RECINSTRSELECTED set here is assigned again below from the near-leg payment
					// selection, and only that later value reaches the XML.
					instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
				}
				// A selected receipt id names a stored far-leg instruction; without one, the far
				// leg is described in free format from getAdditional_instructions, whose fields
				// are copied here without null checks.
				if ((standingInstructions.getId_selected_receipt() != null) && (standingInstructions.getId_selected_receipt().length() > 0)) {
					instSubmit.getSI().setFARPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
				} else {
					// FARPAYFREEFORMATIND is 1 only when the bean is flagged as free format, but
					// the far-leg detail fields below are filled in either case.
					if (standingInstructions.isFree_format_instruction()) {
						instSubmit.getSI().setFARPAYFREEFORMATIND("1");
					} else {
						instSubmit.getSI().setFARPAYFREEFORMATIND("");
					}
					instSubmit.getSI().setFARPAYCCY(foExchange.getCounter_cur_code().getStringValue());
					instSubmit.getSI().setFARPAYTYPE(standingInstructions.getAdditional_instructions().getPayment_type());
					// PayAmount is the counter amount as text; the near-leg branch below writes
					// the same value again when it runs.
					instSubmit.getSI().setPayAmount(new StringBuilder().append(foExchange.getCounter_amt().getValue()).toString());
					instSubmit.getSI().setFARBENAME(standingInstructions.getAdditional_instructions().getBeneficiary_name());
					instSubmit.getSI().setFARBESTREET(standingInstructions.getAdditional_instructions().getBeneficiary_address());
					instSubmit.getSI().setFARBECITYSTATE(standingInstructions.getAdditional_instructions().getBeneficiary_city());
					instSubmit.getSI().setFARBEACCTNO(standingInstructions.getAdditional_instructions().getBeneficiary_account());
					instSubmit.getSI().setFARBECOUNTRY(standingInstructions.getAdditional_instructions().getBeneficiary_country_code());
					instSubmit.getSI().setFARAWNAME(standingInstructions.getAdditional_instructions().getBeneficiary_bank());
					instSubmit.getSI().setFARAWSTREET(standingInstructions.getAdditional_instructions().getBeneficiary_bank_address());
					instSubmit.getSI().setFARAWCITYSTATE(standingInstructions.getAdditional_instructions().getBeneficiary_bank_city());
					instSubmit.getSI().setFARAWACCTNO(standingInstructions.getAdditional_instructions().getBeneficiary_bank_account());
					instSubmit.getSI().setFARAWBANK(standingInstructions.getAdditional_instructions().getBeneficiary_bank_branch());
					instSubmit.getSI().setFARAWROUTINGNO(standingInstructions.getAdditional_instructions().getBeneficiary_bank_routing_number());
					instSubmit.getSI().setFARAWCOUNTRY(standingInstructions.getAdditional_instructions().getBeneficiary_bank_country_code());
					// The portal charges code is converted (01 to OUR, 02 to BEN, 05 to SHA); an
					// unknown code becomes an empty string.
					instSubmit.getSI().setSWIFTCHARGES(
							getOpicsSwiftChargesCode(standingInstructions.getAdditional_instructions().getSwift_charges_type()));
					instSubmit.getSI().setFARLINE1(standingInstructions.getAdditional_instructions().getPayment_details_1());
					instSubmit.getSI().setFARLINE2(standingInstructions.getAdditional_instructions().getPayment_details_2());
					instSubmit.getSI().setFARLINE3(standingInstructions.getAdditional_instructions().getPayment_details_3());
					instSubmit.getSI().setFARLINE4(standingInstructions.getAdditional_instructions().getPayment_details_4());
					instSubmit.getSI().setFARINBANK(standingInstructions.getAdditional_instructions().getIntermediary_bank());
					instSubmit.getSI().setFARABA(standingInstructions.getAdditional_instructions().getIntermediary_aba_routing_no());
					instSubmit.getSI().setFARSTREET(standingInstructions.getAdditional_instructions().getIntermediary_address());
					instSubmit.getSI().setFARCITYSTATE(standingInstructions.getAdditional_instructions().getIntermediary_city());
					instSubmit.getSI().setFARCOUNTRY(standingInstructions.getAdditional_instructions().getIntermediary_country_code());
					instSubmit.getSI().setFARROUTING1(standingInstructions.getAdditional_instructions().getRouting_instructions_1());
					instSubmit.getSI().setFARROUTING2(standingInstructions.getAdditional_instructions().getRouting_instructions_2());
				}

				// fillValue turns a blank near-payment selection into an empty string, so this
				// element is always sent.
				instSubmit.getSI().setRECINSTRSELECTED(fillValue(standingInstructions.getId_selected_near_payment()));
				// Near-leg receipt: either a selected id, or free format from
				// getNear_additional_instructions, where each field is copied only when non-null.
				if ((standingInstructions.getId_selected_near_receipt() != null) && (standingInstructions.getId_selected_near_receipt().length() > 0)) {
					instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_near_receipt());
				} else {
					if (standingInstructions.isNear_free_format_instruction()) {
						instSubmit.getSI().setPAYFREEFORMATIND("1");
					} else {
						instSubmit.getSI().setPAYFREEFORMATIND("");
					}
					// PAYCCY is the counter currency for the near leg as well as for the far leg.
					instSubmit.getSI().setPAYCCY(foExchange.getCounter_cur_code().getStringValue());
					if (standingInstructions.getNear_additional_instructions().getPayment_type() != null) {
						instSubmit.getSI().setPAYTYPE(standingInstructions.getNear_additional_instructions().getPayment_type());
					}
					instSubmit.getSI().setPayAmount(new StringBuilder().append(foExchange.getCounter_amt().getValue()).toString());
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_name() != null) {
						instSubmit.getSI().setBENAME(standingInstructions.getNear_additional_instructions().getBeneficiary_name());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_address() != null) {
						instSubmit.getSI().setBESTREET(standingInstructions.getNear_additional_instructions().getBeneficiary_address());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_city() != null) {
						instSubmit.getSI().setBECITYSTATE(standingInstructions.getNear_additional_instructions().getBeneficiary_city());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_account() != null) {
						instSubmit.getSI().setBEACCTNO(standingInstructions.getNear_additional_instructions().getBeneficiary_account());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_country_code() != null) {
						instSubmit.getSI().setBECOUNTRY(standingInstructions.getNear_additional_instructions().getBeneficiary_country_code());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_country_code() != null) {
						instSubmit.getSI().setBECOUNTRY(standingInstructions.getNear_additional_instructions().getBeneficiary_country_code());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank() != null) {
						instSubmit.getSI().setAWNAME(standingInstructions.getNear_additional_instructions().getBeneficiary_bank());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_address() != null) {
						instSubmit.getSI().setAWSTREET(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_address());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_city() != null) {
						instSubmit.getSI().setAWCITYSTATE(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_city());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_bic() != null) {
						instSubmit.getSI().setAWBIC(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_bic());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_branch() != null) {
						instSubmit.getSI().setAWBANK(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_branch());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_routing_number() != null) {
						instSubmit.getSI().setAWROUTINGNO(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_routing_number());
					}
					if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_country_code() != null) {
						instSubmit.getSI().setAWCOUNTRY(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_country_code());
					}
					if (standingInstructions.getNear_additional_instructions().getOrdering_cust_name() != null) {
						instSubmit.getSI().setOCNAME(standingInstructions.getNear_additional_instructions().getOrdering_cust_name());
					}
					if (standingInstructions.getNear_additional_instructions().getOrdering_cust_account() != null) {
						instSubmit.getSI().setOCACCTNO(standingInstructions.getNear_additional_instructions().getOrdering_cust_account());
					}
					if (standingInstructions.getNear_additional_instructions().getOrdering_cust_address() != null) {
						instSubmit.getSI().setOCSTREET(standingInstructions.getNear_additional_instructions().getOrdering_cust_address());
					}
					if (standingInstructions.getNear_additional_instructions().getOrdering_cust_citystate() != null) {
						instSubmit.getSI().setOCCITYSTATE(standingInstructions.getNear_additional_instructions().getOrdering_cust_citystate());
					}
					if (standingInstructions.getNear_additional_instructions().getOrdering_cust_country() != null) {
						instSubmit.getSI().setOCCOUNTRY(standingInstructions.getNear_additional_instructions().getOrdering_cust_country());
					}
					if (standingInstructions.getNear_additional_instructions().getPayment_details_1() != null) {
						instSubmit.getSI().setLINE1(standingInstructions.getNear_additional_instructions().getPayment_details_1());
					}
					if (standingInstructions.getNear_additional_instructions().getPayment_details_2() != null) {
						instSubmit.getSI().setLINE2(standingInstructions.getNear_additional_instructions().getPayment_details_2());
					}
					if (standingInstructions.getNear_additional_instructions().getPayment_details_3() != null) {
						instSubmit.getSI().setLINE3(standingInstructions.getNear_additional_instructions().getPayment_details_3());
					}
					if (standingInstructions.getNear_additional_instructions().getPayment_details_4() != null) {
						instSubmit.getSI().setLINE4(standingInstructions.getNear_additional_instructions().getPayment_details_4());
					}
					if (standingInstructions.getNear_additional_instructions().getIntermediary_bank() != null) {
						instSubmit.getSI().setINBANK(standingInstructions.getNear_additional_instructions().getIntermediary_bank());
					}
					if (standingInstructions.getNear_additional_instructions().getIntermediary_aba_routing_no() != null) {
						instSubmit.getSI().setABA(standingInstructions.getNear_additional_instructions().getIntermediary_aba_routing_no());
					}
					if (standingInstructions.getNear_additional_instructions().getIntermediary_address() != null) {
						instSubmit.getSI().setSTREET(standingInstructions.getNear_additional_instructions().getIntermediary_address());
					}
					if (standingInstructions.getNear_additional_instructions().getIntermediary_city() != null) {
						instSubmit.getSI().setCITYSTATE(standingInstructions.getNear_additional_instructions().getIntermediary_city());
					}
					if (standingInstructions.getNear_additional_instructions().getIntermediary_country_code() != null) {
						instSubmit.getSI().setCOUNTRY(standingInstructions.getNear_additional_instructions().getIntermediary_country_code());
					}
					if (standingInstructions.getNear_additional_instructions().getRouting_instructions_1() != null) {
						instSubmit.getSI().setROUTING1(standingInstructions.getNear_additional_instructions().getRouting_instructions_1());
					}
					if (standingInstructions.getNear_additional_instructions().getRouting_instructions_2() != null) {
						instSubmit.getSI().setROUTING2(standingInstructions.getNear_additional_instructions().getRouting_instructions_2());
					}
					if (standingInstructions.getNear_additional_instructions().getRouting_instructions_3() != null) {
						instSubmit.getSI().setROUTING3(standingInstructions.getNear_additional_instructions().getRouting_instructions_3());
					}
					if (standingInstructions.getNear_additional_instructions().getRouting_instructions_4() != null) {
						instSubmit.getSI().setROUTING4(standingInstructions.getNear_additional_instructions().getRouting_instructions_4());
					}
					if (standingInstructions.getNear_additional_instructions().getRouting_instructions_5() != null) {
						instSubmit.getSI().setROUTING5(standingInstructions.getNear_additional_instructions().getRouting_instructions_5());
					}
					if (standingInstructions.getNear_additional_instructions().getRouting_instructions_6() != null) {
						instSubmit.getSI().setROUTING6(standingInstructions.getNear_additional_instructions().getRouting_instructions_6());
					}
				}

				// Add additional details if any
				if (standingInstructions.getPayment_additional_details_1() != null) {
					// The four far payment detail lines come from the bean's main additional
					// details and the four near ones from its near details, whichever branch ran
					// above.
					instSubmit.getSI().setFARPAYMENTDETAILS1(standingInstructions.getPayment_additional_details_1());
				}
				if (standingInstructions.getPayment_additional_details_2() != null) {
					instSubmit.getSI().setFARPAYMENTDETAILS2(standingInstructions.getPayment_additional_details_2());
				}
				if (standingInstructions.getPayment_additional_details_3() != null) {
					instSubmit.getSI().setFARPAYMENTDETAILS3(standingInstructions.getPayment_additional_details_3());
				}
				if (standingInstructions.getPayment_additional_details_4() != null) {
					instSubmit.getSI().setFARPAYMENTDETAILS4(standingInstructions.getPayment_additional_details_4());
				}
				if (standingInstructions.getPayment_near_additional_details_1() != null) {
					instSubmit.getSI().setPAYMENTDETAILS1(standingInstructions.getPayment_near_additional_details_1());
				}
				if (standingInstructions.getPayment_near_additional_details_2() != null) {
					instSubmit.getSI().setPAYMENTDETAILS2(standingInstructions.getPayment_near_additional_details_2());
				}
				if (standingInstructions.getPayment_near_additional_details_3() != null) {
					instSubmit.getSI().setPAYMENTDETAILS3(standingInstructions.getPayment_near_additional_details_3());
				}
				if (standingInstructions.getPayment_near_additional_details_4() != null) {
					instSubmit.getSI().setPAYMENTDETAILS4(standingInstructions.getPayment_near_additional_details_4());
				}
				// Add Recipient beneficiary information
				if (standingInstructions.getId_selected_payment() != null) {
					// FARRECINSTRSELECTED gets the same payment selection that was first placed in
					// RECINSTRSELECTED.
					instSubmit.getSI().setFARRECINSTRSELECTED(standingInstructions.getId_selected_payment());
				}

				// The five swap_* fields stored by acceptTransaction must exist on the deal's
				// object data here, as getStringValue is called on each without a check.
				instSubmit.setFARDEALNO(foExchange.getObjectData().getField("swap_dealno").getStringValue());
				instSubmit.setFARVDATE(foExchange.getObjectData().getField("swap_vdate").getStringValue());
				instSubmit.setFARALPS(foExchange.getObjectData().getField("swap_ps").getStringValue());
				instSubmit.setFARCCYAMT(foExchange.getObjectData().getField("swap_ccy_amt").getStringValue());
				instSubmit.setFARCTRAMT(foExchange.getObjectData().getField("swap_ctr_amt").getStringValue());

			} else {
				// Single-leg deals fill only the unprefixed SI fields; a payment selection is sent
				// only when non-empty.
				if ((standingInstructions.getId_selected_payment() != null) && (standingInstructions.getId_selected_payment().length() > 0)) {
					instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
				}
				if ((standingInstructions.getId_selected_receipt() != null) && (standingInstructions.getId_selected_receipt().length() > 0)) {
					instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
				} else {
					// Free format applies only when no receipt id is selected. PAYCCY is then the
					// counter currency, the optional fields are copied when non-null, and payment
					// type and charges pass through fillValue.
					if (standingInstructions.isFree_format_instruction()) {
						instSubmit.getSI().setPAYFREEFORMATIND("1");
						instSubmit.getSI().setPAYCCY(foExchange.getCounter_cur_code().getStringValue());

						if (standingInstructions.getAdditional_instructions().getPayment_type() != null) {
							instSubmit.getSI().setPAYTYPE(fillValue(standingInstructions.getAdditional_instructions().getPayment_type()));
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_name() != null) {
							instSubmit.getSI().setBENAME(standingInstructions.getAdditional_instructions().getBeneficiary_name());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_address() != null) {
							instSubmit.getSI().setBESTREET(standingInstructions.getAdditional_instructions().getBeneficiary_address());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_city() != null) {
							instSubmit.getSI().setBECITYSTATE(standingInstructions.getAdditional_instructions().getBeneficiary_city());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_account() != null) {
							instSubmit.getSI().setBEACCTNO(standingInstructions.getAdditional_instructions().getBeneficiary_account());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_country_code() != null) {
							instSubmit.getSI().setBECOUNTRY(standingInstructions.getAdditional_instructions().getBeneficiary_country_code());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_bank() != null) {
							instSubmit.getSI().setAWNAME(standingInstructions.getAdditional_instructions().getBeneficiary_bank());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_address() != null) {
							instSubmit.getSI().setAWSTREET(standingInstructions.getAdditional_instructions().getBeneficiary_bank_address());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_city() != null) {
							instSubmit.getSI().setAWCITYSTATE(standingInstructions.getAdditional_instructions().getBeneficiary_bank_city());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_branch() != null) {
							instSubmit.getSI().setAWBANK(standingInstructions.getAdditional_instructions().getBeneficiary_bank_branch());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_routing_number() != null) {
							instSubmit.getSI().setAWROUTINGNO(standingInstructions.getAdditional_instructions().getBeneficiary_bank_routing_number());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_country_code() != null) {
							instSubmit.getSI().setAWCOUNTRY(standingInstructions.getAdditional_instructions().getBeneficiary_bank_country_code());
						}
						if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_bic() != null) {
							instSubmit.getSI().setAWBIC(standingInstructions.getAdditional_instructions().getBeneficiary_bank_bic());
						}
						if (standingInstructions.getAdditional_instructions().getOrdering_cust_name() != null) {
							instSubmit.getSI().setOCNAME(standingInstructions.getAdditional_instructions().getOrdering_cust_name());
						}
						if (standingInstructions.getAdditional_instructions().getOrdering_cust_account() != null) {
							instSubmit.getSI().setOCACCTNO(standingInstructions.getAdditional_instructions().getOrdering_cust_account());
						}
						if (standingInstructions.getAdditional_instructions().getOrdering_cust_address() != null) {
							instSubmit.getSI().setOCSTREET(standingInstructions.getAdditional_instructions().getOrdering_cust_address());
						}
						if (standingInstructions.getAdditional_instructions().getOrdering_cust_citystate() != null) {
							instSubmit.getSI().setOCCITYSTATE(standingInstructions.getAdditional_instructions().getOrdering_cust_citystate());
						}
						if (standingInstructions.getAdditional_instructions().getOrdering_cust_country() != null) {
							instSubmit.getSI().setOCCOUNTRY(standingInstructions.getAdditional_instructions().getOrdering_cust_country());
						}
						if (standingInstructions.getAdditional_instructions().getSwift_charges_type() != null) {
							instSubmit.getSI().setSWIFTCHARGES(
									fillValue(getOpicsSwiftChargesCode(standingInstructions.getAdditional_instructions().getSwift_charges_type())));
						}
						if (standingInstructions.getAdditional_instructions().getPayment_details_1() != null) {
							instSubmit.getSI().setLINE1(standingInstructions.getAdditional_instructions().getPayment_details_1());
						}
						if (standingInstructions.getAdditional_instructions().getPayment_details_2() != null) {
							instSubmit.getSI().setLINE2(standingInstructions.getAdditional_instructions().getPayment_details_2());
						}
						if (standingInstructions.getAdditional_instructions().getPayment_details_3() != null) {
							instSubmit.getSI().setLINE3(standingInstructions.getAdditional_instructions().getPayment_details_3());
						}
						if (standingInstructions.getAdditional_instructions().getPayment_details_4() != null) {
							instSubmit.getSI().setLINE4(standingInstructions.getAdditional_instructions().getPayment_details_4());
						}
						if (standingInstructions.getAdditional_instructions().getIntermediary_bank() != null) {
							instSubmit.getSI().setINBANK(standingInstructions.getAdditional_instructions().getIntermediary_bank());
						}
						if (standingInstructions.getAdditional_instructions().getIntermediary_aba_routing_no() != null) {
							instSubmit.getSI().setABA(standingInstructions.getAdditional_instructions().getIntermediary_aba_routing_no());
						}
						if (standingInstructions.getAdditional_instructions().getIntermediary_bic() != null) {
							instSubmit.getSI().setINBIC(standingInstructions.getAdditional_instructions().getIntermediary_bic());
						}
						if (standingInstructions.getAdditional_instructions().getIntermediary_address() != null) {
							instSubmit.getSI().setSTREET(standingInstructions.getAdditional_instructions().getIntermediary_address());
						}
						if (standingInstructions.getAdditional_instructions().getIntermediary_city() != null) {
							instSubmit.getSI().setCITYSTATE(standingInstructions.getAdditional_instructions().getIntermediary_city());
						}
						if (standingInstructions.getAdditional_instructions().getIntermediary_country_code() != null) {
							instSubmit.getSI().setCOUNTRY(standingInstructions.getAdditional_instructions().getIntermediary_country_code());
						}
						if (standingInstructions.getAdditional_instructions().getRouting_instructions_1() != null) {
							instSubmit.getSI().setROUTING1(standingInstructions.getAdditional_instructions().getRouting_instructions_1());
						}
						if (standingInstructions.getAdditional_instructions().getRouting_instructions_2() != null) {
							instSubmit.getSI().setROUTING2(standingInstructions.getAdditional_instructions().getRouting_instructions_2());
						}
						if (standingInstructions.getAdditional_instructions().getRouting_instructions_3() != null) {
							instSubmit.getSI().setROUTING3(standingInstructions.getAdditional_instructions().getRouting_instructions_3());
						}
						if (standingInstructions.getAdditional_instructions().getRouting_instructions_4() != null) {
							instSubmit.getSI().setROUTING4(standingInstructions.getAdditional_instructions().getRouting_instructions_4());
						}
						if (standingInstructions.getAdditional_instructions().getRouting_instructions_5() != null) {
							instSubmit.getSI().setROUTING5(standingInstructions.getAdditional_instructions().getRouting_instructions_5());
						}
						if (standingInstructions.getAdditional_instructions().getRouting_instructions_6() != null) {
							instSubmit.getSI().setROUTING6(standingInstructions.getAdditional_instructions().getRouting_instructions_6());
						}

						// The bean's additional payment details fill the four detail lines only on
						// the free-format path.
						if (standingInstructions.getPayment_additional_details_1() != null) {
							instSubmit.getSI().setPAYMENTDETAILS1(standingInstructions.getPayment_additional_details_1());
						}

						if (standingInstructions.getPayment_additional_details_2() != null) {
							instSubmit.getSI().setPAYMENTDETAILS2(standingInstructions.getPayment_additional_details_2());
						}

						if (standingInstructions.getPayment_additional_details_3() != null) {
							instSubmit.getSI().setPAYMENTDETAILS3(standingInstructions.getPayment_additional_details_3());
						}

						if (standingInstructions.getPayment_additional_details_4() != null) {
							instSubmit.getSI().setPAYMENTDETAILS4(standingInstructions.getPayment_additional_details_4());
						}

					} else {
						// With neither a selected receipt nor free format, the indicator is sent
						// empty and no payment details are added.
						instSubmit.getSI().setPAYFREEFORMATIND("");
					}
				}
			}

			final StringWriter submitInstructionStream = new StringWriter();
			// Marshalled with the instruction marshaller; the reply's EIPR DTO is returned after
			// the error check.
			marshallerInstruction.marshal(msg, submitInstructionStream);
			fxGetCheck.setXmlMessageIn(submitInstructionStream.toString());
			fxGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetCheckResponse = null;
			final MBREStub stubSubmitInstructions = this.prepareNewMbreStub();
			LOG.debug(new StringBuilder("[Opics]DONE : ").append(fxGetCheck.getXmlMessageIn().replaceAll("\n", "")).toString());

			fxGetCheckResponse = stubSubmitInstructions.processMessage(fxGetCheck);
			LOG.debug(new StringBuilder("[Opics]DONE_RESPONSE : ").append(fxGetCheckResponse.getXmlMessageOut()).toString());

			final OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(fxGetCheckResponse.getXmlMessageOut())));

			if (((msgResponseInstruction.getMessage().getErrors().getError() != null) && (msgResponseInstruction.getMessage().getErrors().getError().size() > 0))
					|| ((msgResponseInstruction.getHeader().getErrors().getError() != null) && (msgResponseInstruction.getHeader().getErrors().getError()
							.size() > 0))) {
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(), msgResponseInstruction.getHeader().getErrors());
			}

			return msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
		} catch (final AxisFault e) {
			// Purge the tokens so that they are not reused by the next call
			cancelTokens();
			LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final RemoteException e) {
			LOG.error("RemoteException while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		} catch (final TrustException e) {
			LOG.error("Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final XMLStreamException e) {
			LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final SecurityException e) {
			LOG.error("Security exception while reflecting : ", e);
			throw new OpicsTechnicalException(e);
		}
	}


	// Builds a loan standing-instruction message for the OPICS web service, sends it,
	// and turns the reply into a result or an exception.
	public EIPRType.InstructionTransaction submitInstructionsLA(StandingInstructions standingInstructions)
			throws OpicsBusinessException, OpicsTechnicalException, GTPException
	{

		try
		{
			// Loan version of the submission. The main selection and free-format details go to the
			// unprefixed SI fields, and the near selection and near details go to the FAR* fields.
			final CashLoanFile file = new CashLoanFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(),
					standingInstructions.getTnx_id());
			final CashLoan cashLoan = file.getCashLoan();
			// The customer reference comes from the loan's applicant reference and must contain a
			// slash.
			final String[] fullCustomerReference = cashLoan.getApplicant_reference().getStringValue().split("/");
			final String customerRef = fullCustomerReference[1];
			final String branch = fullCustomerReference[0];

			final OpicsInstructionMessage msg = getEmptyInstructionMessage();

			final MBREStub.ProcessMessage fxGetCheck = new MBREStub.ProcessMessage();
			fxGetCheck.setTransactionStream("EIPRDONE");
			fxGetCheck.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getSession().setBranch(branch);
			msg.getHeader().getTransactionStream().setName("EIPRDONE") ;

			final EIPRType.InstructionTransaction instSubmit = msg.getMessage().getEIPR().getEIPRDTO();

			instSubmit.setCUST(customerRef);
			instSubmit.setBR(branch);
			instSubmit.setTRANSTYPE("");
			instSubmit.setCCY(cashLoan.getCur_code().getStringValue());
			instSubmit.setValueDate(new OpicsDate(cashLoan.getValue_date().getValue()));
			// Value and maturity dates come from the loan record through the OpicsDate
			// constructor, which can throw ParseException.
			instSubmit.setMDate(new OpicsDate(cashLoan.getMaturity_date().getValue()));

			if (standingInstructions.getRec_id() != null) {
				instSubmit.setRECID(standingInstructions.getRec_id());
			}

			if (cashLoan.getBo_tnx_id().getValue() != null) {
				instSubmit.setSEQ(cashLoan.getBo_tnx_id().getValue());
			}

			instSubmit.setPRID("");

			instSubmit.setREQUESTTYPE("LOAN");
			// Request type LOAN, side A and SYST DLDT are the same values
			// getStandingInstructionsLA sends.
			instSubmit.setPS("A");
			// Product code and type are object-data fields on loans; a missing one is logged and
			// the template value kept.
			if(cashLoan.getObjectData().getField("prodcode")!=null)
			{
				instSubmit.setPRODCODE(cashLoan.getObjectData().getField("prodcode").getStringValue());
			}else
			{
				LOG.error(new StringBuilder("prodcode is missing in this ref_id :")
				.append(standingInstructions.getRef_id()).toString());
			}

			if(cashLoan.getObjectData().getField("prodtype")!=null)
			{
				instSubmit.setPRODTYPE(cashLoan.getObjectData().getField("prodtype").getStringValue());
			}
			else
			{
				LOG.error(new StringBuilder("prodtype is missing in this  ref_id :")
				.append(standingInstructions.getRef_id()).toString());
			}


			instSubmit.setDEALNO(cashLoan.getBo_ref_id().getStringValue());
			instSubmit.setSYST("DLDT");

			// Main leg: a non-empty payment selection fills RECINSTRSELECTED; a non-empty receipt
			// selection fills PAYINSTRSELECTED; otherwise free format is used when flagged, and
			// otherwise the indicator is sent empty.
			if (standingInstructions.getId_selected_payment() != null
					&& standingInstructions.getId_selected_payment().length() > 0)
			{
				instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
			}
			if (standingInstructions.getId_selected_receipt() != null
					&& standingInstructions.getId_selected_receipt().length() > 0)
			{
				instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
			}
			else if (standingInstructions.isFree_format_instruction())
			{
				instSubmit.getSI().setPAYFREEFORMATIND("1");
				if (standingInstructions.getAdditional_instructions().getBeneficiary_name() != null) {
					instSubmit.getSI().setBENAME(standingInstructions
							.getAdditional_instructions().getBeneficiary_name());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_address() != null) {
					instSubmit.getSI().setBESTREET(standingInstructions
							.getAdditional_instructions().getBeneficiary_address());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_city() != null) {
					instSubmit.getSI().setBECITYSTATE(standingInstructions
							.getAdditional_instructions().getBeneficiary_city());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_account() != null) {
					instSubmit.getSI().setBEACCTNO(standingInstructions
							.getAdditional_instructions().getBeneficiary_account());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_country_code() != null) {
					instSubmit.getSI().setBECOUNTRY(standingInstructions
							.getAdditional_instructions().getBeneficiary_country_code());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_bank() != null) {
					instSubmit.getSI().setAWNAME(standingInstructions
							.getAdditional_instructions().getBeneficiary_bank());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_address() != null) {
					instSubmit.getSI().setAWSTREET(standingInstructions
							.getAdditional_instructions().getBeneficiary_bank_address());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_city() != null) {
					instSubmit.getSI().setAWCITYSTATE(standingInstructions
							.getAdditional_instructions().getBeneficiary_bank_city());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_branch() != null) {
					instSubmit.getSI().setAWBANK(standingInstructions
							.getAdditional_instructions().getBeneficiary_bank_branch());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_routing_number() != null) {
					instSubmit.getSI().setAWROUTINGNO(standingInstructions
							.getAdditional_instructions().getBeneficiary_bank_routing_number());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_country_code() != null) {
					instSubmit.getSI().setAWCOUNTRY(standingInstructions
							.getAdditional_instructions().getBeneficiary_bank_country_code());
				}
				if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_bic() != null) {
					instSubmit.getSI().setAWBIC(standingInstructions
							.getAdditional_instructions().getBeneficiary_bank_bic());
				}
				if (standingInstructions.getAdditional_instructions().getOrdering_cust_name() != null) {
					instSubmit.getSI().setOCNAME(standingInstructions
							.getAdditional_instructions().getOrdering_cust_name());
				}
				if (standingInstructions.getAdditional_instructions().getOrdering_cust_account() != null) {
					instSubmit.getSI().setOCACCTNO(standingInstructions
							.getAdditional_instructions().getOrdering_cust_account());
				}
				if (standingInstructions.getAdditional_instructions().getOrdering_cust_address() != null) {
					instSubmit.getSI().setOCSTREET(standingInstructions
							.getAdditional_instructions().getOrdering_cust_address());
				}
				if (standingInstructions.getAdditional_instructions().getOrdering_cust_citystate() != null) {
					instSubmit.getSI().setOCCITYSTATE(standingInstructions
							.getAdditional_instructions().getOrdering_cust_citystate());
				}
				if (standingInstructions.getAdditional_instructions().getOrdering_cust_country() != null) {
					instSubmit.getSI().setOCCOUNTRY(standingInstructions
							.getAdditional_instructions().getOrdering_cust_country());
				}
				// The charges code goes through getOpicsSwiftChargesCode and then fillValue, so an
				// unknown code is sent as an empty string.
				if (standingInstructions.getAdditional_instructions().getSwift_charges_type() != null) {
					instSubmit.getSI().setSWIFTCHARGES(fillValue(getOpicsSwiftChargesCode(
							standingInstructions.getAdditional_instructions().getSwift_charges_type())));
				}
				if (standingInstructions.getAdditional_instructions().getPayment_details_1() != null) {
					instSubmit.getSI().setLINE1(standingInstructions
							.getAdditional_instructions().getPayment_details_1());
				}
				if (standingInstructions.getAdditional_instructions().getPayment_details_2() != null) {
					instSubmit.getSI().setLINE2(standingInstructions
							.getAdditional_instructions().getPayment_details_2());
				}
				if (standingInstructions.getAdditional_instructions().getPayment_details_3() != null) {
					instSubmit.getSI().setLINE3(standingInstructions
							.getAdditional_instructions().getPayment_details_3());
				}
				if (standingInstructions.getAdditional_instructions().getPayment_details_4() != null) {
					instSubmit.getSI().setLINE4(standingInstructions
							.getAdditional_instructions().getPayment_details_4());
				}
				if (standingInstructions.getAdditional_instructions().getIntermediary_bank() != null) {
					instSubmit.getSI().setINBANK(standingInstructions
							.getAdditional_instructions().getIntermediary_bank());
				}
				if (standingInstructions.getAdditional_instructions().getIntermediary_aba_routing_no() != null) {
					instSubmit.getSI().setABA(standingInstructions
							.getAdditional_instructions().getIntermediary_aba_routing_no());
				}
				if (standingInstructions.getAdditional_instructions().getIntermediary_bic() != null) {
					instSubmit.getSI().setINBIC(standingInstructions
							.getAdditional_instructions().getIntermediary_bic());
				}
				if (standingInstructions.getAdditional_instructions().getIntermediary_address() != null) {
					instSubmit.getSI().setSTREET(standingInstructions
							.getAdditional_instructions().getIntermediary_address());
				}
				if (standingInstructions.getAdditional_instructions().getIntermediary_city() != null) {
					instSubmit.getSI().setCITYSTATE(standingInstructions
							.getAdditional_instructions().getIntermediary_city());
				}
				if (standingInstructions.getAdditional_instructions().getIntermediary_country_code() != null) {
					instSubmit.getSI().setCOUNTRY(standingInstructions
							.getAdditional_instructions().getIntermediary_country_code());
				}
				if (standingInstructions.getAdditional_instructions().getRouting_instructions_1() != null) {
					instSubmit.getSI().setROUTING1(standingInstructions
							.getAdditional_instructions().getRouting_instructions_1());
				}
				if (standingInstructions.getAdditional_instructions().getRouting_instructions_2() != null) {
					instSubmit.getSI().setROUTING2(standingInstructions
							.getAdditional_instructions().getRouting_instructions_2());
				}
				if (standingInstructions.getAdditional_instructions().getRouting_instructions_3() != null) {
					instSubmit.getSI().setROUTING3(standingInstructions
							.getAdditional_instructions().getRouting_instructions_3());
				}
				if (standingInstructions.getAdditional_instructions().getRouting_instructions_4() != null) {
					instSubmit.getSI().setROUTING4(standingInstructions
							.getAdditional_instructions().getRouting_instructions_4());
				}
				if (standingInstructions.getAdditional_instructions().getRouting_instructions_5() != null) {
					instSubmit.getSI().setROUTING5(standingInstructions
							.getAdditional_instructions().getRouting_instructions_5());
				}
				if (standingInstructions.getAdditional_instructions().getRouting_instructions_6() != null) {
					instSubmit.getSI().setROUTING6(standingInstructions
							.getAdditional_instructions().getRouting_instructions_6());
				}

				// The main additional payment details are added only on the free-format path.
				if (standingInstructions.getPayment_additional_details_1() != null) {
					instSubmit.getSI().setPAYMENTDETAILS1(standingInstructions
							.getPayment_additional_details_1());
				}
				if (standingInstructions.getPayment_additional_details_2() != null) {
					instSubmit.getSI().setPAYMENTDETAILS2(standingInstructions
							.getPayment_additional_details_2());
				}
				if (standingInstructions.getPayment_additional_details_3() != null) {
					instSubmit.getSI().setPAYMENTDETAILS3(standingInstructions
							.getPayment_additional_details_3());
				}
				if (standingInstructions.getPayment_additional_details_4() != null) {
					instSubmit.getSI().setPAYMENTDETAILS4(standingInstructions
							.getPayment_additional_details_4());
				}
			}
			else
			{
				instSubmit.getSI().setPAYFREEFORMATIND("");
			}

			// Near leg mapped to FAR* fields: the near payment selection is always sent, empty
			// when blank. Without a near receipt selection, FARPAYFREEFORMATIND is set to 1
			// without checking any free-format flag, and every non-null near field is copied
			// through fillValue.
			instSubmit.getSI().setFARRECINSTRSELECTED(fillValue(standingInstructions.getId_selected_near_payment()));
			if (standingInstructions.getId_selected_near_receipt() != null
					&& standingInstructions.getId_selected_near_receipt().length() > 0)
			{
				instSubmit.getSI().setFARPAYINSTRSELECTED(standingInstructions.getId_selected_near_receipt());
			}
			else
			{
				instSubmit.getSI().setFARPAYFREEFORMATIND("1");
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_name() != null) {
					instSubmit.getSI().setFARBENAME(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_name()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_address() != null) {
					instSubmit.getSI().setFARBESTREET(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_address()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_city() != null) {
					instSubmit.getSI().setFARBECITYSTATE(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_city()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_account() != null) {
					instSubmit.getSI().setFARBEACCTNO(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_account()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_country_code() != null) {
					instSubmit.getSI().setFARBECOUNTRY(fillValue(
							standingInstructions.getNear_additional_instructions().getBeneficiary_country_code()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank() != null) {
					instSubmit.getSI().setFARAWNAME(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_bank()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_address() != null) {
					instSubmit.getSI().setFARAWSTREET(fillValue(
							standingInstructions.getNear_additional_instructions().getBeneficiary_bank_address()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_city() != null) {
					instSubmit.getSI().setFARAWCITYSTATE(fillValue(
							standingInstructions.getNear_additional_instructions().getBeneficiary_bank_city()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_account() != null) {
					instSubmit.getSI().setFARAWACCTNO(fillValue(
							standingInstructions.getNear_additional_instructions().getBeneficiary_bank_account()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_branch() != null) {
					instSubmit.getSI().setFARAWBANK(fillValue(
							standingInstructions.getNear_additional_instructions().getBeneficiary_bank_branch()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_routing_number() != null) {
					instSubmit.getSI().setFARAWROUTINGNO(fillValue(standingInstructions
							.getNear_additional_instructions().getBeneficiary_bank_routing_number()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_country_code() != null) {
					instSubmit.getSI().setFARAWCOUNTRY(fillValue(standingInstructions
							.getNear_additional_instructions().getBeneficiary_bank_country_code()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_1() != null) {
					instSubmit.getSI().setFARLINE1(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_1()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_2() != null) {
					instSubmit.getSI().setFARLINE2(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_2()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_3() != null) {
					instSubmit.getSI().setFARLINE3(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_3()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_4() != null) {
					instSubmit.getSI().setFARLINE4(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_4()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_bank() != null) {
					instSubmit.getSI().setFARINBANK(
							fillValue(standingInstructions.getNear_additional_instructions().getIntermediary_bank()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_aba_routing_no() != null) {
					instSubmit.getSI().setFARABA(fillValue(
							standingInstructions.getNear_additional_instructions().getIntermediary_aba_routing_no()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_address() != null) {
					instSubmit.getSI().setFARSTREET(
							fillValue(standingInstructions.getNear_additional_instructions().getIntermediary_address()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_city() != null) {
					instSubmit.getSI().setFARCITYSTATE(
							fillValue(standingInstructions.getNear_additional_instructions().getIntermediary_city()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_country_code() != null) {
					instSubmit.getSI().setFARCOUNTRY(fillValue(
							standingInstructions.getNear_additional_instructions().getIntermediary_country_code()));
				}
				if (standingInstructions.getNear_additional_instructions().getRouting_instructions_1() != null) {
					instSubmit.getSI().setFARROUTING1(fillValue(
							standingInstructions.getNear_additional_instructions().getRouting_instructions_1()));
				}
				if (standingInstructions.getNear_additional_instructions().getRouting_instructions_2() != null) {
					instSubmit.getSI().setFARROUTING2(fillValue(
							standingInstructions.getNear_additional_instructions().getRouting_instructions_2()));
				}
			}
			// The near additional details go to the FAR payment detail lines in every case,
			// whichever branch ran above.
			if (standingInstructions.getPayment_near_additional_details_1() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS1(
						fillValue(standingInstructions.getPayment_near_additional_details_1()));
			}
			if (standingInstructions.getPayment_near_additional_details_2() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS2(
						fillValue(standingInstructions.getPayment_near_additional_details_2()));
			}
			if (standingInstructions.getPayment_near_additional_details_3() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS3(
						fillValue(standingInstructions.getPayment_near_additional_details_3()));
			}
			if (standingInstructions.getPayment_near_additional_details_4() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS4(
						fillValue(standingInstructions.getPayment_near_additional_details_4()));
			}

			
			final StringWriter submitInstructionStream = new StringWriter();
			// Marshalled with the instruction marshaller; the reply's EIPR DTO is returned after
			// the error check.
			marshallerInstruction.marshal(msg, submitInstructionStream);
			fxGetCheck.setXmlMessageIn(submitInstructionStream.toString());
			fxGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetCheckResponse = null;
			final MBREStub stubSubmitInstructions = prepareNewMbreStub();
			LOG.debug(new StringBuilder("[Opics]DONE : ")
					.append(fxGetCheck.getXmlMessageIn().replaceAll("\n", "")).toString());
			fxGetCheckResponse = stubSubmitInstructions.processMessage(fxGetCheck);

			LOG.debug(new StringBuilder("[Opics]DONE_RESPONSE : ")
					.append(fxGetCheckResponse.getXmlMessageOut()).toString());

			final OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(fxGetCheckResponse.getXmlMessageOut())));
			
			if( (msgResponseInstruction.getMessage().getErrors().getError() != null 
			        && msgResponseInstruction.getMessage().getErrors().getError().size()  > 0 )
			        || (msgResponseInstruction.getHeader().getErrors().getError() != null 
			        && msgResponseInstruction.getHeader().getErrors().getError().size() > 0 ) )
			{
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(),
						msgResponseInstruction.getHeader().getErrors());
			}
			
			return msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
		}
		catch (AxisFault e) 
		{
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
		catch (SecurityException e)
		{
			LOG.error("Security exception while reflecting : ", e);
			throw new OpicsTechnicalException(e);
		}
	}


	/**
	 * Submit Instruction.
	 * 
	 * @param standingInstructions
	 *            the StandingInstructions
	 * 
	 * @return InstructionTransaction (EIPRDTO)
	 * 
	 * @throws OpicsBusinessException
	 *             the opics business exception
	 * @throws OpicsTechnicalException
	 * @throws GTPException
	 */
	public EIPRType.InstructionTransaction submitInstructionsTD(final StandingInstructions standingInstructions)
			throws OpicsBusinessException, OpicsTechnicalException, GTPException {
		try {
			// Deposit version of the loan submission; it reads the TermDepositFile, completes it
			// with fillFromMasterORTnx and takes the customer reference from TreasuryUtils.
			final TermDepositFile newFile = new TermDepositFile();
			newFile.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());
			final TermDeposit termDeposit = newFile.getTermDeposit();
			termDeposit.fillFromMasterORTnx(false, true);
			final String[] fullCustomerReference = TreasuryUtils.getFormattedCustomerReference(newFile).split("/");
			final String customerRef = fullCustomerReference[1];
			final String branch = fullCustomerReference[0];

			final OpicsInstructionMessage msg = getEmptyInstructionMessage();
			final MBREStub.ProcessMessage fxGetCheck = new MBREStub.ProcessMessage();

			// Set transaction stream
			fxGetCheck.setTransactionStream("EIPRDONE");

			// set functionCode to null
			fxGetCheck.setFunctionCode(null);

			// Set header report.session.instanceID
			msg.getHeader().getSession().setInstanceID(instanceId);
			// Set header session.branch from Customer struct
			msg.getHeader().getSession().setBranch(branch);
			// Set header report.transaction.name
			msg.getHeader().getTransactionStream().setName("EIPRDONE");
			// Set required info for the instruction submission
			final EIPRType.InstructionTransaction instSubmit = msg.getMessage().getEIPR().getEIPRDTO();
			instSubmit.setCUST(customerRef);
			instSubmit.setBR(branch);
			instSubmit.setTRANSTYPE("");
			instSubmit.setCCY(termDeposit.getCur_code().getStringValue());
			instSubmit.setValueDate(new OpicsDate(termDeposit.getValue_date().getValue()));
			instSubmit.setMDate(new OpicsDate(termDeposit.getMaturity_date().getValue()));

			if (standingInstructions.getRec_id() != null) {
				instSubmit.setRECID(standingInstructions.getRec_id());
			}
			if (termDeposit.getBo_tnx_id().getValue() != null) {
				instSubmit.setSEQ(termDeposit.getBo_tnx_id().getValue());
			}

			instSubmit.setPRID("");
			// Request type DEPO, side A and SYST DLDT are the same values
			// getStandingInstructionsTD sends.
			instSubmit.setREQUESTTYPE("DEPO");
			instSubmit.setPS("A");
			// Product code and type use the deposit's typed getters; a missing one is only logged.
			if (!termDeposit.getProdcode().isNull()) {
				instSubmit.setPRODCODE(termDeposit.getProdcode().getStringValue());
			} else {
				LOG.error(new StringBuilder().append("prodcode is missing in this ref_id :")
						.append(standingInstructions.getRef_id()).toString());
			}
			if (!termDeposit.getProdtype().isNull()) {
				instSubmit.setPRODTYPE(termDeposit.getProdtype().getStringValue());
			} else {
				LOG.error(new StringBuilder().append("prodtype is missing in this  ref_id :")
						.append(standingInstructions.getRef_id()).toString());
			}
			instSubmit.setDEALNO(termDeposit.getBo_ref_id().getStringValue());
			instSubmit.setSYST("DLDT");

			// Main leg follows the loan rules: payment selection, then receipt selection or free
			// format, then an empty indicator.
			if ((standingInstructions.getId_selected_payment() != null)
					&& (standingInstructions.getId_selected_payment().length() > 0)) {
				instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
			}

			// fill the system fields for opics
			if ((standingInstructions.getId_selected_receipt() != null)
					&& (standingInstructions.getId_selected_receipt().length() > 0)) {
				instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
			} else {
				if (standingInstructions.isFree_format_instruction()) {
					// fill free format indicator
					instSubmit.getSI().setPAYFREEFORMATIND("1");

					// fill all free format fields

					if (standingInstructions.getAdditional_instructions().getBeneficiary_name() != null) {
						instSubmit.getSI().setBENAME(
								standingInstructions.getAdditional_instructions().getBeneficiary_name());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_address() != null) {
						instSubmit.getSI().setBESTREET(
								standingInstructions.getAdditional_instructions().getBeneficiary_address());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_city() != null) {
						instSubmit.getSI().setBECITYSTATE(
								standingInstructions.getAdditional_instructions().getBeneficiary_city());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_account() != null) {
						instSubmit.getSI().setBEACCTNO(
								standingInstructions.getAdditional_instructions().getBeneficiary_account());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_country_code() != null) {
						instSubmit.getSI().setBECOUNTRY(
								standingInstructions.getAdditional_instructions().getBeneficiary_country_code());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_bank() != null) {
						instSubmit.getSI().setAWNAME(
								standingInstructions.getAdditional_instructions().getBeneficiary_bank());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_address() != null) {
						instSubmit.getSI().setAWSTREET(
								standingInstructions.getAdditional_instructions().getBeneficiary_bank_address());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_city() != null) {
						instSubmit.getSI().setAWCITYSTATE(
								standingInstructions.getAdditional_instructions().getBeneficiary_bank_city());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_branch() != null) {
						instSubmit.getSI().setAWBANK(
								standingInstructions.getAdditional_instructions().getBeneficiary_bank_branch());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_routing_number() != null) {
						instSubmit.getSI().setAWROUTINGNO(
								standingInstructions.getAdditional_instructions().getBeneficiary_bank_routing_number());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_country_code() != null) {
						instSubmit.getSI().setAWCOUNTRY(
								standingInstructions.getAdditional_instructions().getBeneficiary_bank_country_code());
					}
					if (standingInstructions.getAdditional_instructions().getBeneficiary_bank_bic() != null) {
						instSubmit.getSI().setAWBIC(
								standingInstructions.getAdditional_instructions().getBeneficiary_bank_bic());
					}
					if (standingInstructions.getAdditional_instructions().getOrdering_cust_name() != null) {
						instSubmit.getSI()
								.setOCNAME(standingInstructions.getAdditional_instructions().getOrdering_cust_name());
					}
					if (standingInstructions.getAdditional_instructions().getOrdering_cust_address() != null) {
						instSubmit.getSI().setOCSTREET(
								standingInstructions.getAdditional_instructions().getOrdering_cust_address());
					}
					if (standingInstructions.getAdditional_instructions().getOrdering_cust_citystate() != null) {
						instSubmit.getSI().setOCCITYSTATE(
								standingInstructions.getAdditional_instructions().getOrdering_cust_citystate());
					}
					if (standingInstructions.getAdditional_instructions().getOrdering_cust_country() != null) {
						instSubmit.getSI().setOCCOUNTRY(
								standingInstructions.getAdditional_instructions().getOrdering_cust_country());
					}
					if (standingInstructions.getAdditional_instructions().getSwift_charges_type() != null) {
						instSubmit.getSI().setSWIFTCHARGES(
								fillValue(getOpicsSwiftChargesCode(standingInstructions.getAdditional_instructions()
										.getSwift_charges_type())));
					}
					if (standingInstructions.getAdditional_instructions().getPayment_details_1() != null) {
						instSubmit.getSI().setLINE1(
								standingInstructions.getAdditional_instructions().getPayment_details_1());
					}
					if (standingInstructions.getAdditional_instructions().getPayment_details_2() != null) {
						instSubmit.getSI().setLINE2(
								standingInstructions.getAdditional_instructions().getPayment_details_2());
					}
					if (standingInstructions.getAdditional_instructions().getPayment_details_3() != null) {
						instSubmit.getSI().setLINE3(
								standingInstructions.getAdditional_instructions().getPayment_details_3());
					}
					if (standingInstructions.getAdditional_instructions().getPayment_details_4() != null) {
						instSubmit.getSI().setLINE4(
								standingInstructions.getAdditional_instructions().getPayment_details_4());
					}
					if (standingInstructions.getAdditional_instructions().getIntermediary_bank() != null) {
						instSubmit.getSI().setINBANK(
								standingInstructions.getAdditional_instructions().getIntermediary_bank());
					}
					if (standingInstructions.getAdditional_instructions().getIntermediary_aba_routing_no() != null) {
						instSubmit.getSI().setABA(
								standingInstructions.getAdditional_instructions().getIntermediary_aba_routing_no());
					}
					if (standingInstructions.getAdditional_instructions().getIntermediary_bic() != null) {
						instSubmit.getSI()
								.setINBIC(standingInstructions.getAdditional_instructions().getIntermediary_bic());
					}
					if (standingInstructions.getAdditional_instructions().getIntermediary_address() != null) {
						instSubmit.getSI().setSTREET(
								standingInstructions.getAdditional_instructions().getIntermediary_address());
					}
					if (standingInstructions.getAdditional_instructions().getIntermediary_city() != null) {
						instSubmit.getSI().setCITYSTATE(
								standingInstructions.getAdditional_instructions().getIntermediary_city());
					}
					if (standingInstructions.getAdditional_instructions().getIntermediary_country_code() != null) {
						instSubmit.getSI().setCOUNTRY(
								standingInstructions.getAdditional_instructions().getIntermediary_country_code());
					}
					if (standingInstructions.getAdditional_instructions().getRouting_instructions_1() != null) {
						instSubmit.getSI().setROUTING1(
								standingInstructions.getAdditional_instructions().getRouting_instructions_1());
					}
					if (standingInstructions.getAdditional_instructions().getRouting_instructions_2() != null) {
						instSubmit.getSI().setROUTING2(
								standingInstructions.getAdditional_instructions().getRouting_instructions_2());
					}
					if (standingInstructions.getAdditional_instructions().getRouting_instructions_3() != null) {
						instSubmit.getSI().setROUTING3(
								standingInstructions.getAdditional_instructions().getRouting_instructions_3());
					}
					if (standingInstructions.getAdditional_instructions().getRouting_instructions_4() != null) {
						instSubmit.getSI().setROUTING4(
								standingInstructions.getAdditional_instructions().getRouting_instructions_4());
					}
					if (standingInstructions.getAdditional_instructions().getRouting_instructions_5() != null) {
						instSubmit.getSI().setROUTING5(
								standingInstructions.getAdditional_instructions().getRouting_instructions_5());
					}
					if (standingInstructions.getAdditional_instructions().getRouting_instructions_6() != null) {
						instSubmit.getSI().setROUTING6(
								standingInstructions.getAdditional_instructions().getRouting_instructions_6());
					}

					// Fill additional details
					if (standingInstructions.getPayment_additional_details_1() != null) {
						instSubmit.getSI().setPAYMENTDETAILS1(standingInstructions.getPayment_additional_details_1());
					}
					if (standingInstructions.getPayment_additional_details_2() != null) {
						instSubmit.getSI().setPAYMENTDETAILS2(standingInstructions.getPayment_additional_details_2());
					}
					if (standingInstructions.getPayment_additional_details_3() != null) {
						instSubmit.getSI().setPAYMENTDETAILS3(standingInstructions.getPayment_additional_details_3());
					}
					if (standingInstructions.getPayment_additional_details_4() != null) {
						instSubmit.getSI().setPAYMENTDETAILS4(standingInstructions.getPayment_additional_details_4());
					}
				} else {
					instSubmit.getSI().setPAYFREEFORMATIND("");
				}
			}

			// fill the system fields for opics
			instSubmit.getSI().setFARRECINSTRSELECTED(fillValue(standingInstructions.getId_selected_near_payment()));
			// As in the loan version, a missing near receipt selection always sets
			// FARPAYFREEFORMATIND to 1 and copies each non-null near field through fillValue.
			if ((standingInstructions.getId_selected_near_receipt() != null)
					&& (standingInstructions.getId_selected_near_receipt().length() > 0)) {
				instSubmit.getSI().setFARPAYINSTRSELECTED(standingInstructions.getId_selected_near_receipt());
			} else {

				// fill FAR free format indicator
				instSubmit.getSI().setFARPAYFREEFORMATIND("1");

				// fill all free format fields

				if (standingInstructions.getNear_additional_instructions().getBeneficiary_name() != null) {
					instSubmit.getSI().setFARBENAME(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_name()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_address() != null) {
					instSubmit.getSI().setFARBESTREET(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_address()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_city() != null) {
					instSubmit.getSI().setFARBECITYSTATE(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_city()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_account() != null) {
					instSubmit.getSI().setFARBEACCTNO(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_account()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_country_code() != null) {
					instSubmit.getSI().setFARBECOUNTRY(
							fillValue(standingInstructions.getNear_additional_instructions()
									.getBeneficiary_country_code()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank() != null) {
					instSubmit.getSI().setFARAWNAME(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_bank()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_address() != null) {
					instSubmit.getSI().setFARAWSTREET(
							fillValue(standingInstructions.getNear_additional_instructions()
									.getBeneficiary_bank_address()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_city() != null) {
					instSubmit.getSI().setFARAWCITYSTATE(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_city()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_account() != null) {
					instSubmit.getSI().setFARAWACCTNO(
							fillValue(standingInstructions.getNear_additional_instructions()
									.getBeneficiary_bank_account()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_branch() != null) {
					instSubmit.getSI().setFARAWBANK(
							fillValue(standingInstructions.getNear_additional_instructions().getBeneficiary_bank_branch()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_routing_number() != null) {
					instSubmit.getSI().setFARAWROUTINGNO(
							fillValue(standingInstructions.getNear_additional_instructions()
									.getBeneficiary_bank_routing_number()));
				}
				if (standingInstructions.getNear_additional_instructions().getBeneficiary_bank_country_code() != null) {
					instSubmit.getSI().setFARAWCOUNTRY(
							fillValue(standingInstructions.getNear_additional_instructions()
									.getBeneficiary_bank_country_code()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_1() != null) {
					instSubmit.getSI().setFARLINE1(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_1()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_2() != null) {
					instSubmit.getSI().setFARLINE2(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_2()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_3() != null) {
					instSubmit.getSI().setFARLINE3(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_3()));
				}
				if (standingInstructions.getNear_additional_instructions().getPayment_details_4() != null) {
					instSubmit.getSI().setFARLINE4(
							fillValue(standingInstructions.getNear_additional_instructions().getPayment_details_4()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_bank() != null) {
					instSubmit.getSI().setFARINBANK(
							fillValue(standingInstructions.getNear_additional_instructions().getIntermediary_bank()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_aba_routing_no() != null) {
					instSubmit.getSI().setFARABA(
							fillValue(standingInstructions.getNear_additional_instructions()
									.getIntermediary_aba_routing_no()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_address() != null) {
					instSubmit.getSI().setFARSTREET(
							fillValue(standingInstructions.getNear_additional_instructions().getIntermediary_address()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_city() != null) {
					instSubmit.getSI().setFARCITYSTATE(
							fillValue(standingInstructions.getNear_additional_instructions().getIntermediary_city()));
				}
				if (standingInstructions.getNear_additional_instructions().getIntermediary_country_code() != null) {
					instSubmit.getSI().setFARCOUNTRY(
							fillValue(standingInstructions.getNear_additional_instructions()
									.getIntermediary_country_code()));
				}
				if (standingInstructions.getNear_additional_instructions().getRouting_instructions_1() != null) {
					instSubmit.getSI().setFARROUTING1(
							fillValue(standingInstructions.getNear_additional_instructions().getRouting_instructions_1()));
				}
				if (standingInstructions.getNear_additional_instructions().getRouting_instructions_2() != null) {
					instSubmit.getSI().setFARROUTING2(
							fillValue(standingInstructions.getNear_additional_instructions().getRouting_instructions_2()));
				}
			}

			// Fill additional details
			if (standingInstructions.getPayment_near_additional_details_1() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS1(
						fillValue(standingInstructions.getPayment_near_additional_details_1()));
			}
			if (standingInstructions.getPayment_near_additional_details_2() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS2(
						fillValue(standingInstructions.getPayment_near_additional_details_2()));
			}
			if (standingInstructions.getPayment_near_additional_details_3() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS3(
						fillValue(standingInstructions.getPayment_near_additional_details_3()));
			}
			if (standingInstructions.getPayment_near_additional_details_4() != null) {
				instSubmit.getSI().setFARPAYMENTDETAILS4(
						fillValue(standingInstructions.getPayment_near_additional_details_4()));
			}

			final StringWriter submitInstructionStream = new StringWriter();

			// Marshalled with the instruction marshaller; the reply is checked for errors in both
			// parts.
			marshallerInstruction.marshal(msg, submitInstructionStream);

			fxGetCheck.setXmlMessageIn(submitInstructionStream.toString());

			fxGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetCheckResponse = null;
			final MBREStub stubSubmitInstructions = prepareNewMbreStub();
			LOG.debug(new StringBuilder().append("[Opics]DONE : ")
					.append(fxGetCheck.getXmlMessageIn().replaceAll("\n", "")).toString());
			fxGetCheckResponse = stubSubmitInstructions.processMessage(fxGetCheck);
			LOG.debug(new StringBuilder().append("[Opics]DONE_RESPONSE : ")
					.append(fxGetCheckResponse.getXmlMessageOut()).toString());
			final OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(fxGetCheckResponse.getXmlMessageOut())));
			// Check business exception
			if (((msgResponseInstruction.getMessage().getErrors().getError() != null) && (msgResponseInstruction
					.getMessage().getErrors().getError().size() > 0))
					|| ((msgResponseInstruction.getHeader().getErrors().getError() != null) && (msgResponseInstruction
							.getHeader().getErrors().getError().size() > 0))) {
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(),
						msgResponseInstruction.getHeader().getErrors());
			}
			return msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
		} catch (final AxisFault e) {
			cancelTokens();
			LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final RemoteException e) {
			LOG.error("RemoteException while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		} catch (final TrustException e) {
			LOG.error("Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final XMLStreamException e) {
			LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final SecurityException e) {
			LOG.error("Security exception while reflecting : ", e);
			throw new OpicsTechnicalException(e);
		}
	}


   public EOFXType submitTakedown(Quote quote) throws OpicsBusinessException, OpicsTechnicalException{

      try
      {
         // Submits the takedown of an existing forward with TRPRDONETAKEDOWN: the original deal
         // goes into the ORIG* fields and the new value date and amount come from the update*
         // fields.
         OpicsEOFXTransactionMessage msgAccept = getEmptyTradeTransaction();
         MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();
         fxgetPrice.setTransactionStream("TRPRDONETAKEDOWN");
         fxgetPrice.setFunctionCode(null);

         msgAccept.getHeader().getSession().setInstanceID(instanceId);

         String[] fullCustomerReference = quote.getApplicantReference().split("/");
         String branch = fullCustomerReference[0];
         String customerRef = fullCustomerReference[1];

         msgAccept.getHeader().getSession().setBranch(branch);
         msgAccept.getMessage().getEOFX().getEOFXDTO().setBR(branch);
         msgAccept.getHeader().getTransactionStream().setName("TRPRDONETAKEDOWN");

         EOFXType.EOFXTransaction transaction = msgAccept.getMessage().getEOFX().getEOFXDTO();
         // Master retrieval failure becomes a technical exception; a missing product code or type
         // is only logged.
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

         if (!foExchange.getProdcode().isNull())
         {
            transaction.setPRODCODE(foExchange.getProdcode().getStringValue());
         }
         else
         {
            LOG.error("prodcode is missing in this ref_id :" + quote.getRefId());
         }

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
         // DONETAKEDOWN goes into the DTO's FUNCTIONCODE while the ProcessMessage function code
         // stays null.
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
         // ORIGVDATE is the string form of the original value date resolved from the quote.
         transaction.setORIGVDATE(getOpicsDate(quote.getValueDate(), quote.getValueDateTermCode(), quote.getValueDateTermNumber()).toString());

         // The request type is always TAKE here, whatever the quote's sub transaction code.
         transaction.setREQUESTTYPE("TAKE");
         transaction.setPRID("");
         transaction.setValueDate(getOpicsDate(quote.getUpdateValueDate(), quote.getUpdateValueDateTermCode(),
            quote.getUpdateValueDateTermNumber()));
         transaction.setCurrencyAmount(OpicsBigDecimal.getOpicsBigDecimal(quote.getUpdateAmount()));

         StringWriter acceptStream = new StringWriter();
         marshallerEOFxTransaction.marshal(msgAccept, acceptStream);

         fxgetPrice.setXmlMessageIn(acceptStream.toString());
         fxgetPrice.setXmlMessageOut(null);
         MBREStub.ProcessMessageResponse fxAcceptResponse = null;

         MBREStub stubFxGetPrice = prepareNewMbreStub();

         LOG.debug("[Opics]takedown : " + fxgetPrice.getXmlMessageIn().replaceAll("\n", ""));

         fxAcceptResponse = stubFxGetPrice.processMessage(fxgetPrice);
         LOG.debug("[Opics]takedown_RESPONSE : " + fxAcceptResponse.getXmlMessageOut());
         OpicsEOFXTransactionMessage msgResponseAccept = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
            .unmarshal(new StreamSource(new StringReader(fxAcceptResponse.getXmlMessageOut())));
         if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept.getMessage().getErrors().getError().size() > 0)
            || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept.getHeader().getErrors().getError().size() > 0))
         {
            throw new OpicsBusinessException(msgResponseAccept.getMessage().getErrors(), msgResponseAccept.getHeader().getErrors());
         }
         // The quote's ctrps field is set from the PS of the request that was sent, not from the
         // reply.
         quote.addAdditionalField("ctrps", transaction.getPS());
         return msgResponseAccept.getMessage().getEOFX();
      }
      catch (AxisFault e)
      {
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
      // ORDEUPDATE makes fxOrderFunction fetch the current order with getOrder before filling the
      // update.
      return fxOrderFunction(quote, "ORDEUPDATE");
   }

   public ASOEDTO updateStandingOrder(TOProductBean data) throws OpicsTechnicalException, OpicsBusinessException {
    try
    {
       // Reads the stored order, puts it in the new message, sets the id and refills schedule and
       // amounts from the bean before sending ASOEBUPDATE.
       OpicsASOEMessage msg = getEmptyAsoeMessage();
       msg.getMessage().getASOE().setASOEDTO(getStandingOrder(data));
       ASOEDTO transaction = msg.getMessage().getASOE().getASOEDTO();
       transaction.setSTANDINGORDERID(data.getBoRefId());
       // fillAsoeTransaction overwrites the account number, every flag and the amounts, so only
       // fields it does not touch keep the values returned by the read.
       fillAsoeTransaction(transaction, data);
       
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
       // Common send-and-check step for standing orders; the caller has already filled the DTO,
       // and the session branch is left as the template or the read returned it.
       MBREStub.ProcessMessage fxcnMessage = new MBREStub.ProcessMessage();
       fxcnMessage.setTransactionStream(opicsTransactionType);
       fxcnMessage.setFunctionCode(null);

       msg.getHeader().getSession().setInstanceID(instanceId);
       msg.getHeader().getTransactionStream().setName(opicsTransactionType);

       StringWriter result = new StringWriter();
       marshallerAsoe.marshal(msg, result);

       fxcnMessage.setXmlMessageIn(result.toString());
       fxcnMessage.setXmlMessageOut(null);
       MBREStub.ProcessMessageResponse fxcnResponseMessage = null;

       MBREStub stubFxn = prepareNewMbreStub();
       // The marshalled text declares utf-16; the log lines rewrite that to utf-8 for display
       // only, and the request sent is unchanged.
       LOG.debug("[Opics]"+opicsTransactionType+"_REQUEST : " + result.toString().replaceAll("\n", "").replaceAll("utf-16", "utf-8"));

       fxcnResponseMessage = stubFxn.processMessage(fxcnMessage);
       String xmlMsgOut = fxcnResponseMessage.getXmlMessageOut();
       LOG.debug("[Opics]"+opicsTransactionType+"_RESPONSE : " + xmlMsgOut.replaceAll("utf-16", "utf-8"));
       
       // The reply string is parsed from a StringReader, so its own encoding declaration does not
       // affect decoding.
       OpicsASOEMessage response = (OpicsASOEMessage) unmarshallerAsoe.unmarshal(new StreamSource(new StringReader(xmlMsgOut)));
       if ((response.getMessage().getErrors().getError() != null && response.getMessage().getErrors().getError().size() > 0 )
                || (response.getHeader().getErrors().getError() != null && response.getHeader().getErrors().getError().size() > 0))
       {
          throw new OpicsBusinessException(response.getMessage().getErrors(), response.getHeader().getErrors());
       }
       return response.getMessage().getASOE().getASOEDTO();
    }
    catch (IOException e)
    {
       // AxisFault and the other RemoteExceptions are IOExceptions, so transport failures from
       // processMessage also end in this handler.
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
         // Every token the store currently reports as valid has its state changed, and
         // prepareNewMbreStub negotiates a new token whenever getValidTokens returns none. A
         // TrustException is logged and swallowed, so callers always go on to throw their own
         // exception.
         Token[] validTokens = tokenStorage.getValidTokens();
         for(int i=0;i<validTokens.length;i++){
            validTokens[i].setState(1|2);
         }
      }catch(TrustException e){
         LOG.error("Security exception while calling Opics WS : ", e);
      }
   }


   /** 
    * Fills the standing order transaction from the product data.
    */
   private void fillAsoeTransaction(ASOEDTO transaction,TOProductBean data){
    // Fills the standing-order DTO from the bean; the verify, authorise, add-instruction and
    // verify-payment flags are always true and both suppress flags false.
    transaction.setACCOUNTNO(data.getAccountNumber());
    transaction.setVERIFY(true);
    transaction.setAUTHORIZESI(true);
    transaction.setADDSI(true);
    transaction.setVERIFYPAYMENT(true);
    transaction.setSUPPRESSPAYMENT(false);
    transaction.setSUPPRESSCONFIRMATION(false);

    // Each PAYDATE flag is true only for its exact name, so one flag is set for DEFAULT, MODIFIED,
    // PRECEDING or SUCCEEDING and none for anything else, null included.
    transaction.getPAYDATE().setDEFAULT("DEFAULT".equals(data.getPayDate()));
    transaction.getPAYDATE().setMODIFIED("MODIFIED".equals(data.getPayDate()));
    transaction.getPAYDATE().setPRECEDING("PRECEDING".equals(data.getPayDate()));
    transaction.getPAYDATE().setSUCCEEDING("SUCCEEDING".equals(data.getPayDate()));

    // PERIOD works the same way, one flag per name; the bean value SEMI_ANNUAL sets the SEMIANNUAL
    // flag.
    transaction.getPERIOD().setDAILY("DAILY".equals(data.getPeriod()));
    transaction.getPERIOD().setWEEKLY("WEEKLY".equals(data.getPeriod()));
    transaction.getPERIOD().setFORTNIGHTLY("FORTNIGHTLY".equals(data.getPeriod()));
    transaction.getPERIOD().setANNUAL("ANNUAL".equals(data.getPeriod()));
    transaction.getPERIOD().setSEMIANNUAL("SEMI_ANNUAL".equals(data.getPeriod()));
    transaction.getPERIOD().setQUARTERLY("QUARTERLY".equals(data.getPeriod()));
    transaction.getPERIOD().setMONTHLY("MONTHLY".equals(data.getPeriod()));
    transaction.getPERIOD().setONCE("ONCE".equals(data.getPeriod()));

    transaction.setDESCRIPTION(fillValue(data.getRemarks()));

    // First and final payment amounts and dates are sent for every period; blank dates go out as
    // empty strings.
    transaction.setFIRSTPAYMENTAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(data.getFirstPaymentAmount()));
    transaction.setFIRSTPAYMENTDATE(fillValue(data.getFirstPaymentDate()));
    transaction.setFINALPAYMENTAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(data.getFinalPaymentAmount()));
    transaction.setFINALPAYMENTDATE(fillValue(data.getFinalPaymentDate()));

    // Recurring orders also send the regular amount and the next payment date: WEEKLY sends both
    // plus the payment day, DAILY both without a payment day, and ONCE only the first and final
    // payment values.
    if (!transaction.getPERIOD().isONCE())
    {
       transaction.setPAYMENTAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(data.getPaymentAmount()));
       transaction.setNEXTPAYMENTDATE(data.getNextPaymentDate());
       
       if (!transaction.getPERIOD().isDAILY())
       {
          // getPaymentDay() must be non-null for a recurring non-daily order, since toString is
          // called on it.
          transaction.setPAYMENTDAY(data.getPaymentDay().toString());
       }
    }
   }

   private void fillFxOrderTransactionAdd(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote) throws ParseException
   {
      // A new order needs both branch and customer id, so the applicant reference must be
      // branch/customer.
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      String branch = fullCustomerReference[0];
      String customerRef = fullCustomerReference[1];
      transaction.getOrderDetails().getCustomer().setId(customerRef);
      transaction.setBranch(branch);
      fillFxOrderTransactionDetails(transaction,quote);
   }

   private void fillFxOrderTransactionCancel(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote)
   {
      // Cancel fills order number, customer id and reason; fxOrderFunction uses it for ORDECANCEL,
      // while cancelOrder takes the other fxOrderFunction overload.
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      String customerRef = fullCustomerReference[1];
      transaction.getOrderDetails().setOrderNumber(quote.getBoRefId());
      transaction.getOrderDetails().getCustomer().setId(customerRef);
      transaction.getOrderDetails().setReason(quote.getCancelReason());
   }

   private void fillFxOrderTransactionDetails(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote) throws ParseException
   {

      // ProductId is always ORDER; the expiry and value dates go through getOpicsDate, which can
      // throw ParseException.
      transaction.getOrderDetails().setProductId("ORDER");
      transaction.getOrderDetails().setRemarks(quote.getRemarks());
      transaction.getOrderDetails().setExpirationCode(quote.getExpirationCode());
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
      // The position, stop and limit trigger rates are converted with getOpicsBigDecimal like the
      // amount.
      transaction.getOrderDetails().setPosTriggerRate(OpicsBigDecimal.getOpicsBigDecimal(quote.getTriggerPos()));
      transaction.getOrderDetails().setStopTriggerRate(OpicsBigDecimal.getOpicsBigDecimal(quote.getTriggerStop()));
      transaction.getOrderDetails().setLimitTriggerRate(OpicsBigDecimal.getOpicsBigDecimal(quote.getTriggerLimit()));

   }
   
   private void fillFxOrderTransactionGet(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote)
   {
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      String customerRef = fullCustomerReference[1];
      // ORDEGET needs only the order number and the customer id, the last being element 1 of the
      // reference.
      transaction.getOrderDetails().setOrderNumber(quote.getBoRefId());
      transaction.getOrderDetails().getCustomer().setId(customerRef);
   }
   
   private void fillFxOrderTransactionUpdate(OrdersDTO.OrdersDTOType transaction,QuoteOrder quote,OrdersDTO.OrdersDTOType order) throws ParseException
   {
      @SuppressWarnings("unused")
      String[] fullCustomerReference = quote.getApplicantReference().split("/");
      // The update carries server-side fields from the fetched order (customer id, status, cancel
      // link, trader, both update counters, watch location) and the editable fields from the
      // quote.
      transaction.getOrderDetails().setOrderNumber(quote.getBoRefId());
      transaction.getOrderDetails().getCustomer().setId(order.getOrderDetails().getCustomer().getId());
      transaction.getOrderDetails().setStatus(order.getOrderDetails().getStatus());
      transaction.getOrderDetails().setCancelLink(order.getOrderDetails().getCancelLink());
      transaction.getOrderDetails().setTrader(order.getOrderDetails().getTrader());
      transaction.getOrderDetails().setHeaderUpdateCounter(order.getOrderDetails().getHeaderUpdateCounter());
      transaction.getOrderDetails().setDetailUpdateCounter(order.getOrderDetails().getDetailUpdateCounter());
      transaction.getOrderDetails().setWatchLocation(order.getOrderDetails().getWatchLocation());
      // Details are filled after the copied fields, so the quote wins for every field
      // fillFxOrderTransactionDetails sets, including the expiry that the next step may restore.
      fillFxOrderTransactionDetails(transaction,quote);
      // Keep the existing expiry unless the order expires at a set date and time
      if (!"EXPDAT/TIM".equals(transaction.getOrderDetails().getExpirationCode()))
      {
         transaction.getOrderDetails().setExpireDate(order.getOrderDetails().getExpireDate());
         transaction.getOrderDetails().setExpireTime(order.getOrderDetails().getExpireTime());
      }
   }
	
	private void fillPtepPaymentRequest (PTEPDTO transaction, FTDataBean data) {
		// Starts from the common fields, then copies beneficiary, bank, intermediary, ordering
		// customer, routing and detail lines from the payment information's additional
		// instructions, each blank value sent as an empty string.
		this.fillPtepTransaction(transaction, data);
		
		StandingInstructions.FreeFormatInstruction BeneficiaryInfos = data.getPaymentInformation().getAdditional_instructions();
		transaction.setBEACCTNO(this.fillValue(BeneficiaryInfos.getBeneficiary_account()));
		transaction.setBENAME(this.fillValue(BeneficiaryInfos.getBeneficiary_name()));
		transaction.setBEADDRESS(this.fillValue(BeneficiaryInfos.getBeneficiary_address()));
		transaction.setBECITYSTATE(this.fillValue(BeneficiaryInfos.getBeneficiary_city()));
		transaction.setBECOUN(this.fillValue(BeneficiaryInfos.getBeneficiary_country_code()));
		transaction.setAWNAME(this.fillValue(BeneficiaryInfos.getBeneficiary_bank()));
		transaction.setAWACCTNO(this.fillValue(BeneficiaryInfos.getBeneficiary_bank_routing_number()));
		transaction.setAWBRNAME(this.fillValue(BeneficiaryInfos.getBeneficiary_bank_branch()));
		transaction.setAWADDRESS(this.fillValue(BeneficiaryInfos.getBeneficiary_bank_address()));
		transaction.setAWCITYSTATE(this.fillValue(BeneficiaryInfos.getBeneficiary_bank_city()));
		transaction.setAWCOUN(this.fillValue(BeneficiaryInfos.getBeneficiary_bank_country_code()));
		transaction.setAWBIC(this.fillValue(BeneficiaryInfos.getBeneficiary_bank_bic()));
		transaction.setPAYCCY(this.fillValue(data.getPaymentCurrency()));
		// The payment currency and amount come from the bean itself, not from the additional
		// instructions.
		transaction.setPAYCCYAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getPaymentAmount()));
		transaction.setINNAME(this.fillValue(BeneficiaryInfos.getIntermediary_bank()));
		transaction.setINACCOUNTNO(this.fillValue(BeneficiaryInfos.getIntermediary_aba_routing_no()));
		transaction.setINBIC(this.fillValue(BeneficiaryInfos.getIntermediary_bic()));
		transaction.setINADDRESS(this.fillValue(BeneficiaryInfos.getIntermediary_address()));
		transaction.setINCITYSTATE(this.fillValue(BeneficiaryInfos.getIntermediary_city()));
		transaction.setINCOUN(this.fillValue(BeneficiaryInfos.getIntermediary_country_code()));
		transaction.setOCNAME(this.fillValue(BeneficiaryInfos.getOrdering_cust_name()));
		transaction.setOCACCTNO(this.fillValue(BeneficiaryInfos.getOrdering_cust_account()));
		transaction.setOCSTREET(this.fillValue(BeneficiaryInfos.getOrdering_cust_address()));
		transaction.setOCCITYSTATE(this.fillValue(BeneficiaryInfos.getOrdering_cust_citystate()));
		transaction.setOCCOUNTRY(this.fillValue(BeneficiaryInfos.getOrdering_cust_country()));
		transaction.setPAYSPECROUNTINSTR1(this.fillValue(BeneficiaryInfos.getRouting_instructions_1()));
		transaction.setPAYSPECROUNTINSTR2(this.fillValue(BeneficiaryInfos.getRouting_instructions_2()));
		transaction.setPAYSPECROUNTINSTR3(this.fillValue(BeneficiaryInfos.getRouting_instructions_3()));
		transaction.setPAYSPECROUNTINSTR4(this.fillValue(BeneficiaryInfos.getRouting_instructions_4()));
		transaction.setPAYSPECROUNTINSTR5(this.fillValue(BeneficiaryInfos.getRouting_instructions_5()));
		transaction.setPAYSPECROUNTINSTR6(this.fillValue(BeneficiaryInfos.getRouting_instructions_6()));
		transaction.setPAYDETAIL1(this.fillValue(BeneficiaryInfos.getPayment_details_1()));
		transaction.setPAYDETAIL2(this.fillValue(BeneficiaryInfos.getPayment_details_2()));
		transaction.setPAYDETAIL3(this.fillValue(BeneficiaryInfos.getPayment_details_3()));
		transaction.setPAYDETAIL4(this.fillValue(BeneficiaryInfos.getPayment_details_4()));
		// The fee account decides who is charged: a match with the beneficiary account gives
		// BENEFICIARY, otherwise a match with the debit account gives DEBIT ACCOUNT; with no match
		// or no fee account the field stays as it was.
		if(data.getFeeAccount() != null){
			if(data.getFeeAccount().equals(BeneficiaryInfos.getBeneficiary_account())) {
				transaction.setDEBITCHARGESTO("BENEFICIARY");
			} else if(data.getFeeAccount().equals(data.getDebitAccountNumber())) {
				transaction.setDEBITCHARGESTO( "DEBIT ACCOUNT");
			}
		}
		// SWIFTCHARGES is always set here, empty for an unknown or null business code, whereas
		// fillPtepTransaction sets it only when a charges type is present.
		transaction.setSWIFTCHARGES(this.fillValue(this.getOpicsSwiftChargesCode(BeneficiaryInfos.getSwift_charges_type())));
		transaction.setFXDEALNO(this.fillValue(data.getFx_deal_no()));
		transaction.setPAYMENTDEALNO(this.fillValue(data.getPayment_deal_no()));
	}

	private void fillPtepTransaction(PTEPDTO transaction, FTDataBean data) {
		// The customer is the last slash-separated segment: A/B gives B, and a reference without a
		// slash is used whole.
		String[] fullCustomerReference = data.getApplicantReference().split("/");
		String customerRef = fullCustomerReference[fullCustomerReference.length - 1];
		transaction.setCUSTSN(customerRef);  
		transaction.setPRODID("PTET");
		// A non-empty execution tenor is sent as the settlement date in preference to the
		// execution date; with neither, the template value stays.
		if (data.getExecutionTenor() != null && data.getExecutionTenor().length() != 0) {
			transaction.setDEBITSETTDATE(data.getExecutionTenor());
		} else if (data.getExecutionDate() != null){
			transaction.setDEBITSETTDATE((new OpicsDate(data.getExecutionDate())).toString());
		}
		transaction.setDEBITACCTNO(data.getDebitAccountNumber());
		transaction.setDEBITCCY(this.fillValue(data.getCurrency()));
		// For fund transfer type 02 with no payment amount, the debit amount is the main amount;
		// getFundTransferType() is dereferenced only when the payment amount is null or empty.
		if ((data.getPaymentAmount() == null || "".equals(data.getPaymentAmount())) && data.getFundTransferType().equals("02")){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
		}
		transaction.setRECID(this.fillValue(data.getRecId()));
		transaction.setREQUESTNO(this.fillValue(data.getBoRefId()));
		if(data.getInstructionIndicator() != null){
			transaction.setPAYSICODE(data.getInstructionIndicator());
		}
		// getPaymentInformation() and its additional instructions must be non-null for every PTEP
		// stream, since they are read here unconditionally.
		if (data.getPaymentInformation().getAdditional_instructions().getSwift_charges_type() != null) {
			transaction.setSWIFTCHARGES(this.fillValue(this.getOpicsSwiftChargesCode(data.getPaymentInformation().getAdditional_instructions().getSwift_charges_type())));
		}
	}
	
	private void fillPtepTransferAndPaymentRequest (PTEPDTO transaction, FTDataBean data) {
		// Runs the transfer fill and then the payment fill, so fillPtepTransaction runs twice, and
		// for DEBITCHARGESTO the payment rule overrides the transfer result whenever the fee
		// account matches the beneficiary or debit account.
		this.fillPtepTransferRequest(transaction, data);
		this.fillPtepPaymentRequest(transaction, data);
		
		// Same currency on both sides: the debit amount is the main amount and the transfer amount
		// is sent empty. Example: both EUR and not cross-currency, the transfer fill sets XFERAMT
		// to the amount, then this replaces it with an empty value and sets DEBITAMT.
		if (data.getCurrency().equals(data.getTransferCurrency())){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
			transaction.setXFERAMT(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		}
	}
	
	private void fillPtepTransferRequest (PTEPDTO transaction, FTDataBean data) {
		this.fillPtepTransaction(transaction, data);
		
		// Transfer account and currency plus the three deal numbers are sent empty when blank.
		transaction.setXFERACCTNO(this.fillValue(data.getTransferAccountNumber()));
		transaction.setXFERCCY(this.fillValue(data.getTransferCurrency()));
		transaction.setFXDEALNO(this.fillValue(data.getFx_deal_no()));
		transaction.setXFERDEALNO(this.fillValue(data.getXfer_deal_no()));
		transaction.setPAYMENTDEALNO(this.fillValue(data.getPayment_deal_no()));
		// A cross-currency transfer outside DRAFT mode sends both debit and transfer amounts;
		// otherwise differing currencies send only the debit amount and equal currencies only the
		// transfer amount. Example: USD debit, EUR transfer, not cross-currency gives DEBITAMT
		// only. getMode() must be non-null when the cross-currency flag is set.
		if (data.isxCCYInd() && !data.getMode().equals("DRAFT")){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
			transaction.setXFERAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getTransferAmount()));
		}else if (!data.getCurrency().equals(data.getTransferCurrency())){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
		} else {
			transaction.setXFERAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
		}
		// Any fee account other than the transfer account charges the debit account.
		if(data.getFeeAccount() != null){
			if(data.getFeeAccount().equals(data.getTransferAccountNumber())){
				transaction.setDEBITCHARGESTO("TRANSFER ACCOUNT");
			}else{
				transaction.setDEBITCHARGESTO("DEBIT ACCOUNT");
			}
		}
	}
	
	/**
	 * @param value
	 * @return an empty string if value is blank, otherwise value
	 */
	private String fillValue(String value) {
		// isBlank also treats whitespace-only text as blank, so "  " is sent as an empty string,
		// as is null.
		return StringUtils.isBlank(value) ? "" : value;
	}

	private OrdersDTO.OrdersDTOType fxOrderFunction(OrdersDTO.OrdersDTOType quote, QuoteOrder quoteOrder, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {
	
		try {
			// Sends an already fetched order DTO back under the given stream; only the branch
			// header and the cancel reason are set before the call.
			OpicsXoMessage msg = this.getEmptyXoMessage();
	
			String[] fullCustomerReference = quoteOrder.getApplicantReference().split("/");
			String branch = fullCustomerReference[0];

			msg.getHeader().getSession().setBranch(branch);
			// The fetched DTO replaces the template's order DTO, so everything the server returned
			// is sent back.
			msg.getMessage().getORPR().setOrdersDTO(quote);
			quote.getOrderDetails().setReason(quoteOrder.getCancelReason());
			return this.fxOrderFunctionCall(msg, opicsTransactionType);
	
		} catch (JAXBException e) {
	
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
	
		} catch (IOException e) {
	
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
	
		} 
	}

	private OrdersDTO.OrdersDTOType fxOrderFunction(QuoteOrder quote, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {

		try {
			OpicsXoMessage msg = this.getEmptyXoMessage();
			
			String[] fullCustomerReference = quote.getApplicantReference().split("/");
			String branch = fullCustomerReference[0];

			msg.getHeader().getSession().setBranch(branch);
		
			OrdersDTO.OrdersDTOType transaction = msg.getMessage().getORPR().getOrdersDTO();
			transaction.setBranch(branch);

			// Stream names are compared ignoring case, so ordeget selects the same filler as
			// ORDEGET.
			if ("ORDEADD".equalsIgnoreCase(opicsTransactionType)) {
				this.fillFxOrderTransactionAdd(transaction,quote);
			} else if ("ORDEGET".equalsIgnoreCase(opicsTransactionType)) {
				this.fillFxOrderTransactionGet(transaction,quote);
			} else if ("ORDEUPDATE".equalsIgnoreCase(opicsTransactionType)) {
				// An update costs two calls: the nested getOrder goes through this same method
				// with ORDEGET before the update DTO is filled.
				OrdersDTO.OrdersDTOType order = this.getOrder(quote);
				this.fillFxOrderTransactionUpdate(transaction, quote, order);
			} else if ("ORDECANCEL".equalsIgnoreCase(opicsTransactionType)) {
				this.fillFxOrderTransactionCancel(transaction, quote);
			} else {
	
				// no more opics transaction yet available
				throw new UnsupportedOperationException("Not yet supported :" + opicsTransactionType);
			}

			return this.fxOrderFunctionCall(msg, opicsTransactionType);
	
		} catch (JAXBException e) {
	
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
	
		} catch (IOException e) {
	
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
	
		} catch (ParseException e) {
			
			LOG.error("Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}


	private OrdersDTO.OrdersDTOType fxOrderFunctionCall(OpicsXoMessage msg, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {
	
		
		try {
			

			// Common send step for orders; it also handles interruption messages that a reply
			// without errors can carry.
			MBREStub.ProcessMessage fxcnAddMessage = new MBREStub.ProcessMessage();
			fxcnAddMessage.setTransactionStream(opicsTransactionType);
			fxcnAddMessage.setFunctionCode(null);

			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getTransactionStream().setName(opicsTransactionType);
	
			StringWriter result = new StringWriter();
			this.marshallerXo.marshal(msg, result);
	
			fxcnAddMessage.setXmlMessageIn(result.toString());
			fxcnAddMessage.setXmlMessageOut(null);
			MBREStub.ProcessMessageResponse fxTradeMessageResponse = null;
			MBREStub stubFxnAdd = this.prepareNewMbreStub();
			LOG.debug("[Opics]" + opicsTransactionType + "_REQUEST : "
					+ result.toString().replaceAll("\n", "")); //$NON-NLS-1$
			fxTradeMessageResponse = stubFxnAdd.processMessage(fxcnAddMessage);
			
			String xmlMsgOut = fxTradeMessageResponse.getXmlMessageOut();
	
			// The reply is unmarshalled before it is logged, so a reply that fails to parse never
			// reaches the debug log.
			OpicsXoMessage response = (OpicsXoMessage) this.unmarshallerXo
					.unmarshal(new StreamSource(new StringReader(xmlMsgOut)));
			LOG.debug("[Opics]" + opicsTransactionType + "_RESPONSE : "
					+ xmlMsgOut); //$NON-NLS-1$

			if (((response.getMessage().getErrors().getError() != null && response
					.getMessage().getErrors().getError().size() > 0)) 
					|| ((response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0))) {
				throw new OpicsBusinessException(response.getMessage()
						.getErrors(), response.getHeader().getErrors());
			}
			// Only the first interruption in the list is examined.
			if (!response.getMessage().getInteruptions().getInteruption()
					.isEmpty()) {
				UIInteruptionsTypeImpl.InteruptionTypeImpl interuption = (UIInteruptionsTypeImpl.InteruptionTypeImpl) response
						.getMessage().getInteruptions().getInteruption().get(0);
				// Known interruptions 273, 8186 and 18686: resend the order with the session SrID
				if ("273".equals(interuption.getMsgID())
						|| "8186".equals(interuption.getMsgID())
						|| "18686".equals(interuption.getMsgID())) {
					// The reply's session SrID is copied into the request header and the whole
					// request is sent again by a recursive call, whose order DTO replaces the one
					// in this reply; a nested reply carrying another listed interruption repeats
					// the resend.
					msg.getHeader()
							.getSession()
							.setSrID(
									response.getHeader().getSession()
											.getSrID());
					LOG.debug("Known Interruption Found - Resending Order with the SrId");
					response.getMessage()
							.getORPR()
							.setOrdersDTO(
									this.fxOrderFunctionCall(msg,
											opicsTransactionType));
				} else {
					// Any other interruption is only logged, and this reply's DTO is returned.
					LOG.debug("Unknown Interruption Found - The transaction might not be completed");
				}
	
			}
			return response.getMessage().getORPR().getOrdersDTO();
	
		} catch (AxisFault e) {	
			// Unlike asoeWSCall, this method catches AxisFault before RemoteException, so
			// transport failures here do cancel the tokens.
			this.cancelTokens();
			LOG.error("AxisFault while calling Opics WS", e);
			throw new OpicsTechnicalException(e);
		} catch (RemoteException e) {
			LOG.error("RemoteException while calling Opics WS", e);
			throw new OpicsTechnicalException(e);
		} catch (AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS", e);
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
		}
	}

	private String getCustomerRef(String applicantReference) {
		// Returns the last slash-separated segment: A/B gives B, A gives A, and an empty string
		// gives an empty string, since split returns one empty element.
		String[] fullCustomerReference = applicantReference.split("/");
		return fullCustomerReference[fullCustomerReference.length - 1];
	}

	private OpicsASOEMessage getEmptyAsoeMessage() throws IOException, JAXBException {
		// Every getEmpty*Message call reads and unmarshals its template afresh, so each request
		// changes its own object and calls never share message state.
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/ASOE_default.xml");
		return (OpicsASOEMessage) this.unmarshallerAsoe.unmarshal(defaultTemplate);
	}

	private OpicsCMEQBALMessage getEmptyCmeqBalMessage() throws JAXBException, IOException {
		// Balance requests use their own template and unmarshaller, separate from the CMEQ one.
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/CMEQGETBALANCE_default.xml");
		return (OpicsCMEQBALMessage) this.unmarshallerCmeqBal.unmarshal(defaultTemplate);
	}
	
	private OpicsCMEQMessage getEmptyCmeqMessage() throws JAXBException, IOException {
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/CMEQ_default.xml");
		return (OpicsCMEQMessage) this.unmarshallerCmeq.unmarshal(defaultTemplate);
	}

	private OpicsInstructionMessage getEmptyInstructionMessage() throws IOException, JAXBException {
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/EIPR_default.xml");
		return (OpicsInstructionMessage) this.unmarshallerInstruction.unmarshal(defaultTemplate);
	}
	
	private OpicsPTEPMessage getEmptyPtepMessage() throws IOException, JAXBException {
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/PTEP_default.xml");
		return (OpicsPTEPMessage) this.unmarshallerPtep.unmarshal(defaultTemplate);
	}

	private OpicsSubscriptionMessage getEmptySubscriptionMessage() throws IOException, JAXBException {
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/Subscription_default.xml");
		return (OpicsSubscriptionMessage) this.unmarshallerSubscription.unmarshal(defaultTemplate);
	}
	
	private OpicsTdMessage getEmptyTdMessage() throws JAXBException, IOException {
		// Deposit and loan requests both start from this DLEP template.
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/DLEP_default.xml");
		return (OpicsTdMessage) this.unmarshallerTd.unmarshal(defaultTemplate);
	}

	private OpicsEOFXTransactionMessage getEmptyTradeTransaction() throws JAXBException, IOException {
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/EOFXTRANSACTION_default.xml");
		return (OpicsEOFXTransactionMessage) this.unmarshallerEOFxTransaction.unmarshal(defaultTemplate);
	}
	
	private OpicsXoMessage getEmptyXoMessage() throws IOException, JAXBException {
		URL defaultTemplate = PortalResources.getResource("/opics/ws/templates/FXORDER_default.xml");
		return (OpicsXoMessage) this.unmarshallerXo.unmarshal(defaultTemplate);
	}

	private OpicsDate getOpicsDate(Timestamp date, String termCode,String termNumber) throws ParseException {
		// An explicit timestamp wins; otherwise a term code with no term number gives
		// OpicsDate(termCode), a missing code gives the empty date, and code plus number give
		// OpicsDate(termCode, termNumber). A term number without a code also yields the empty
		// date.
		if (date != null) {
			return new OpicsDate(date);
		} else if (termCode == null || termCode.length() <= 0 || termNumber == null || termNumber.length() <= 0) {
			if (termCode != null && termCode.length() > 0 && (termNumber == null || "".equals(termNumber))) {
				return new OpicsDate(termCode);
			}
			return OpicsDate.getEmptyDate();
		}
		return new OpicsDate(termCode, termNumber);
	}
	
	private String getOpicsSwiftChargesCode(String businessCode){
		// 01 gives OUR, 02 BEN and 05 SHA; anything else, null included, gives an empty string.
		String swift_charges_type = "";
	    if ("01".equals(businessCode)) {
	        swift_charges_type = "OUR";
	    } else {
	        if ("02".equals(businessCode)) {
	            swift_charges_type = "BEN";
	        } else if ("05".equals(businessCode)) {
	            swift_charges_type = "SHA";
	        }
	    }
	    return swift_charges_type;
	}


	/**
	 * Initialize all Swap values with empty values
	 * @param fxTransaction
	 */
	private void initSwapValues(EOFXType.EOFXTransaction fxTransaction) {
        // Overwrites the template's swap block with empty strings, empty amounts and empty dates,
        // and also clears DEALBR.
        fxTransaction.setSWAPPOINTS("");
        fxTransaction.setSPLITCCY("");
        fxTransaction.setSWAPPS("");
        fxTransaction.setSWAPPSDESC("");
        fxTransaction.setSWAPCCYDESC("");
        fxTransaction.setSwapCurrencyAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
        fxTransaction.setSwapCustomerRate(OpicsBigDecimal.getEmptyOpicsBigDecimal());
        fxTransaction.setSWAPCTRPS("");
        fxTransaction.setSWAPCTRPSDESC("");
        fxTransaction.setSwapCounterAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
        fxTransaction.setSwapValueDate(OpicsDate.getEmptyDate());
        fxTransaction.setSwapInputDate(OpicsDate.getEmptyDate());
        fxTransaction.setSWAPINPUTTIME("");
        fxTransaction.setSWAPDEALNO("");
        fxTransaction.setSWAPCTRDESC("");
        fxTransaction.setDEALBR("");
    }

	/**
	 * create a policy from a stream
	 * @param inputStream policy input stream
	 * @return Policy
	 * @throws javax.xml.stream.XMLStreamException if there are issues with the policy stream
	 */
	private Policy loadPolicy(InputStream inputStream) throws javax.xml.stream.XMLStreamException {
        // The caller owns and closes the stream; the builder parses it into an Axiom element,
        // which Neethi turns into a Policy.
        StAXOMBuilder builder = new StAXOMBuilder(inputStream);
        return PolicyEngine.getPolicy(builder.getDocumentElement());
    }

	/**
	 * Method that negotiates a new token from the STS service and stores it.
	 *
	 * @throws org.apache.rahas.TrustException
	 */
	private void obtainToken() throws TrustException, javax.xml.stream.XMLStreamException, ParseException {
		// Asks the STS, at the address in opics.url.sts, for a token using the service policy and
		// the STS policy with no applies-to address; the local expiry is set before the token is
		// stored, so the store holds the adjusted token.
		Token token = stsClient.requestSecurityToken(policyLocal, JetspeedResources.getString("opics.url.sts"), policySts, null);
		updateTokenExpireDate(token);
		tokenStorage.add(token);
	}

	/**
	 * Method to generate a new Stub from the WebService. It's synchronized so that only one token is negotiated at a time.

	 */
	private synchronized MBREStub prepareNewMbreStub() throws TrustException, AxisFault, javax.xml.stream.XMLStreamException, ParseException {
		// Synchronized on the singleton, so two threads cannot both find the store empty and
		// negotiate two tokens at once.
		MBREStub mbreStub;
		
		// Token store queries can throw TrustException, which the calling methods wrap as a
		// technical failure.
		if (tokenStorage.getValidTokens() == null || tokenStorage.getValidTokens().length == 0) { // Needed to renegotiate a new token
			LOG.info("Need to get a new Opics token");
			obtainToken();
		}
		
		// The first valid token is used; after obtainToken, with a single stored token, that is
		// the token just negotiated.
		final Token responseToken = tokenStorage.getValidTokens()[0];

		// A new stub per call, built on the shared configuration context and pointed at
		// opics.url.service.
		mbreStub = new MBREStub(ctx, JetspeedResources.getString("opics.url.service"));

		final org.apache.axis2.client.Options options = mbreStub._getServiceClient().getOptions();
		// An anonymous reply-to makes the response come back on the same connection as the
		// request.
		options.setReplyTo(new EndpointReference("http://www.w3.org/2005/08/addressing/anonymous"));
		options.setProperty("rampartPolicy", policyLocal);
		// The stub signs with the chosen token through customIssuedToken, together with the local
		// rampart policy and the configured timeouts.
		options.setProperty("customIssuedToken", responseToken.getId());
		options.setProperty("SO_TIMEOUT", DEFAULT_TIMEOUT);
		options.setProperty("CONNECTION_TIMEOUT", DEFAULT_TIMEOUT);
		options.setProperty("TransportURL", JetspeedResources.getString("opics.url.service"));


	    final OMFactory factory = OMAbstractFactory.getOMFactory();
		final OMNamespace toNamespace = factory.createOMNamespace("http://www.w3.org/2005/08/addressing", "wsa");
		// A SOAP 1.2 WS-Addressing To header is added by hand and marked mustUnderstand, so the
		// receiver has to process it.
		final SOAPHeaderBlock toHeader = OMAbstractFactory.getSOAP12Factory().createSOAPHeaderBlock("To", toNamespace);
		toHeader.setText("urn:mbre");
		toHeader.setMustUnderstand(true);

		mbreStub._getServiceClient().addHeader(toHeader);

		// The modified options are set back on the service client before the modules are engaged.
		mbreStub._getServiceClient().setOptions(options);

		// Both modules must be present in the Axis2 repository that the constructor loaded.
		mbreStub._getServiceClient().engageModule("addressing");
		mbreStub._getServiceClient().engageModule("rampart");
		return mbreStub;
	}

	/**
	 * Generic Method for Ptep messages
	 *
	 * @param msg
	 * @return PtepDTO
	 * @throws com.oblatro.portal.opics.exceptions.OpicsTechnicalException
	 * @throws com.oblatro.portal.opics.exceptions.OpicsBusinessException
	 */
	private PTEPDTO ptepWSCall(OpicsPTEPMessage msg, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {
		try {

			// Send-and-check step for PTEP; the session branch stays as ptepFunction set it.
			// AxisFault is caught first and cancels tokens, and other RemoteExceptions fall into
			// the IOException handler.
			final MBREStub.ProcessMessage fxcnMessage = new MBREStub.ProcessMessage();
			fxcnMessage.setTransactionStream(opicsTransactionType);
			fxcnMessage.setFunctionCode(null);


			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getTransactionStream().setName(opicsTransactionType);

			final StringWriter result = new StringWriter();
			marshallerPtep.marshal(msg,  result);

			fxcnMessage.setXmlMessageIn(result.toString());
			fxcnMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxcnResponseMessage = null;

			final MBREStub stubFxn = prepareNewMbreStub();			
			LOG.debug(new StringBuilder("[Opics]").append(opicsTransactionType).append("_REQUEST : ").append(result.toString().replaceAll("\n", ""))
				.toString());

			fxcnResponseMessage = stubFxn.processMessage(fxcnMessage);

			final String xmlMsgOut = fxcnResponseMessage.getXmlMessageOut();
			LOG.debug(new StringBuilder("[Opics]").append(opicsTransactionType).append("_RESPONSE : ").append(xmlMsgOut).toString());

			// The reply is parsed with the PTEP unmarshaller, and errors in either part become a
			// business exception.
			final OpicsPTEPMessage response = (OpicsPTEPMessage)unmarshallerPtep.unmarshal(new StreamSource(
					new StringReader(xmlMsgOut)));			
			if ((response.getMessage().getErrors().getError()!=null && response.getMessage().getErrors().getError().size()>0) || 
					(response.getHeader().getErrors().getError()!=null && response.getHeader().getErrors().getError().size()>0))
				throw new OpicsBusinessException(response.getMessage().getErrors(),response.getHeader().getErrors());

			return response.getMessage().getPTEP().getPTEPDTO();
		} catch (final AxisFault e) {
			cancelTokens();
			LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final TrustException e) {
			LOG.error("Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final javax.xml.stream.XMLStreamException e) {
			LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		}
	}

	/**
	 * Sets the original deal fields in the {@link EOFXType.EOFXTransaction} to empty fields.
	 *
	 * @param transaction
	 */
	private void setEmptyOriginalDeal(final EOFXType.EOFXTransaction transaction) {
		// Blanks every ORIG* field of the EOFX DTO; swap requests use this so that no
		// original-deal values from the template are sent.
		transaction.setORIGINPUTDATE("");
		transaction.setORIGINPUTTIME("");
		transaction.setORIGDEALNO("");
		transaction.setORIGPS("");
		transaction.setORIGCUST("");
		transaction.setORIGCUSTRATE(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		transaction.setORIGCCY("");
		transaction.setORIGCCYDESC("");
		transaction.setORIGCTRCCY("");
		transaction.setORIGCTRDESC("");
		transaction.setORIGVDATE("");
		transaction.setORIGCCYAMT(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		transaction.setORIGCTRAMT(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		transaction.setORIGCCYPD("");
		transaction.setORIGPSDESC("");
		transaction.setORIGCTRPS("");
		transaction.setORIGCTRPSDESC("");
		transaction.setORIGCCYEUROAMT("");
		transaction.setORIGCTREUROAMT("");
	}

	private void subscriptionWSCall(String transStreamType) throws OpicsTechnicalException, OpicsBusinessException {
		try {
			// Sends a subscription control message; it neither unmarshals nor checks the reply,
			// only logs it, and it sets no function code.
			final OpicsSubscriptionMessage subscriptionMessage = getEmptySubscriptionMessage();

			final MBREStub.ProcessMessage processMessage = new MBREStub.ProcessMessage();
			processMessage.setTransactionStream(transStreamType);

			subscriptionMessage.getHeader().getSession().setInstanceID(instanceId);
			// The branch is the fixed value 01 rather than one taken from a customer reference.
			subscriptionMessage.getHeader().getSession().setBranch("01");
			subscriptionMessage.getHeader().getTransactionStream().setName(transStreamType);
			
			// the dispatcher defaults to QueueDispatcher if not specified in properties
			String opicsDispatcher = JetspeedResources.getString("opics.dispatcher", "QueueDispatcher");
			subscriptionMessage.getMessage().getPubSubActionDto().getPubSubActionDto()
				.setClientMEXAddress(opicsDispatcher);
			

			final StringWriter accSubMessageStream = new StringWriter();
			// Marshalled with the subscription marshaller after the dispatcher address is set.
			marshallerSubscription.marshal(subscriptionMessage, accSubMessageStream);

			processMessage.setXmlMessageIn(accSubMessageStream.toString());
			processMessage.setXmlMessageOut(null);

			final MBREStub stub = prepareNewMbreStub();
			LOG.debug(new StringBuilder("[Opics]").append(transStreamType).append("_REQUEST : ")
					.append(processMessage.getXmlMessageIn().replaceAll("\n", "")).toString());
			final MBREStub.ProcessMessageResponse fxcnResponseMessage = stub.processMessage(processMessage);

			final String xmlMsgOut = fxcnResponseMessage.getXmlMessageOut();
			LOG.debug(new StringBuilder("[Opics]").append(transStreamType).append("_RESPONSE : ").append(xmlMsgOut).toString());
		} catch (final AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		} catch (final TrustException e) {
			LOG.error("Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final javax.xml.stream.XMLStreamException e) {
			LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			// Transport failures, AxisFault included, are IOExceptions and reach this handler.
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}
	
	/**
	 * Method that updates the token expiration date
	 *
	 */
	private void updateTokenExpireDate(Token responseToken) {
			// The expiry is now plus portal.token.ttl milliseconds, 120000 by default, so a token
			// stored at 10:00:00 expires at 10:02:00; a non-numeric setting throws
			// NumberFormatException out of obtainToken and prepareNewMbreStub.
			responseToken.setExpires(new Date(System.currentTimeMillis() + Long.parseLong(JetspeedResources.getString("portal.token.ttl", "120000"))));
			responseToken.setState(1);
	}
}
