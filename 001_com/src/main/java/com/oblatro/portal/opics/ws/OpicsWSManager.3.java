package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.cash.beans.TOProductBean;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.asoe.ASOEDTO;
import com.oblatro.portal.opics.model.asoe.OpicsASOEMessage;
import com.oblatro.portal.opics.model.customer.OpicsCustomerMessage;
import com.oblatro.portal.opics.model.customer.OpicsCustomerType;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
import com.oblatro.portal.opics.ws.client.AppSrvFaultFault;
import com.oblatro.portal.opics.ws.client.MBREStub;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.ParseException;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import org.apache.axis2.AxisFault;
import org.apache.rahas.TrustException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds OPICS request messages, sends each through a fresh MBRE stub and turns reply errors into
 * OpicsBusinessException. Transport, security, XML and IO failures become OpicsTechnicalException.
 */
public class OpicsWSManager {


	private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);
	/**
	 * Static, so every instance stamps the same instance ID into each request session header.
	 */
	private static String instanceId;
	
	/**
	 * JAXB marshallers and unmarshallers are not thread-safe, so one instance of this class must
	 * not serve concurrent calls.
	 */
	private Unmarshaller unmarshallerEOFxTransaction;
	private Unmarshaller unmarshallerCustomer;
	private Unmarshaller unmarshallerTd;
	private Marshaller marshallerEOFxTransaction;
	private Marshaller marshallerCustomer;
	private Marshaller marshallerTd;

	/**
	 * Cancels a pending FX poll-for-rate request identified by the quote's record ID and trade ID,
	 * and returns the EOFX part of the reply.
	 */
	public EOFXType cancel(Quote quote) throws OpicsBusinessException,
			OpicsTechnicalException {
		try {
			// Object for Pollforrate
			// Create opicsTransactionMessage
			OpicsEOFXTransactionMessage msgAccept = getEmptyTradeTransaction();
			// Create processMessage
			MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();
			// The stream name here and the one written into the header must match.
			fxgetPrice.setTransactionStream("TRPRCANCELPOLLFORRATE");
			fxgetPrice.setFunctionCode(null);
			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			// The branch is the text before the first "/". A reference with no "/" is used whole
			// as the branch, and a null reference throws NullPointerException before any call is
			// made.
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

			// SPOT and FWD both map to SPOTF, while WFWD and DOPT both map to FWDOPT. Any other
			// quote type leaves REQUESTTYPE unset in the template.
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

			marshallerEOFxTransaction.marshal(msgAccept, acceptStream);

			fxgetPrice.setXmlMessageIn(acceptStream.toString());
			fxgetPrice.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxAcceptResponse = null;

			MBREStub stubFxGetPrice = prepareNewMbreStub();

			// Newlines are stripped so the whole request logs on one line.
			LOG.debug("[Opics]Cancel : "
					+ fxgetPrice.getXmlMessageIn().replaceAll("\n", ""));
			fxAcceptResponse = stubFxGetPrice.processMessage(fxgetPrice);
			LOG.debug("[Opics]Cancel_RESPONSE : "
					+ fxAcceptResponse.getXmlMessageOut());
			// Unmarshal opics response
			OpicsEOFXTransactionMessage msgResponseAccept = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
					.unmarshal(new StreamSource(new StringReader(
							fxAcceptResponse.getXmlMessageOut())));

			// Errors in either the message body or the header count as a business failure. Both
			// error lists go into the exception, and getErrors() is expected to be non-null in
			// both places.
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
			// Only AxisFault clears the tokens before rethrowing. AxisFault extends
			// RemoteException, so this catch must stay ahead of the RemoteException catch, or it
			// becomes unreachable and fails to compile.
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
	 * Cancels a pending deposit poll-for-rate request. It uses the same stream as the loan
	 * overload, and only REQUESTTYPE differs.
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
			// SCRATCH maps to DEPO, ROLLOVER to ROLL and REBOOK to REVRBK. Any other type leaves
			// REQUESTTYPE unset.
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
	 * Loan overload of the deposit cancel. Every loan cancel goes out with REQUESTTYPE LOAN,
	 * whatever the quote type.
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
		// The order is read back from OPICS first, and that current version is passed along with
		// the quote for the cancel. This differs from confirmOrder, which sends only the quote.
		OrdersDTO.OrdersDTOType quoteGet = this.getOrder(quoteOrder);
		return this.fxOrderFunction(quoteGet, quoteOrder, "ORDECANCEL");
	}

	public PTEPDTO cancelPTEP(FTDataBean data) throws OpicsTechnicalException, OpicsBusinessException {
		return ptepFunction(data, "PTEPCANCELPOLLFORRATE");
	}
	
	/**
	 * Reads the standing order first, then overwrites its account number and ID with the bean's
	 * values before the delete call. Other checked failures have to come out of the helper calls
	 * as the two OPICS exceptions.
	 */
	public ASOEDTO deleteStandingOrder(TOProductBean data) throws OpicsTechnicalException, OpicsBusinessException {
		try {
			OpicsASOEMessage msg = getEmptyAsoeMessage();

			// Get standingOrder detail
			msg.getMessage().getASOE().setASOEDTO(getStandingOrder(data));

			ASOEDTO transaction = msg.getMessage().getASOE().getASOEDTO();
			transaction.setACCOUNTNO(data.getAccountNumber());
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

	/**
	 * Confirms from the quote alone, with no read of the current order first.
	 */
	public OrdersDTO.OrdersDTOType confirmOrder(QuoteOrder quote) throws OpicsTechnicalException, OpicsBusinessException {
		return this.fxOrderFunction(quote, "ORDECONFIRM");
	}

	/**
	 * Fetches a customer by a "branch/number" reference. Logs below record only the exception
	 * message, not the stack trace.
	 */
	public OpicsCustomerType.OpicsCustomer getCustomerDetails(String customerNumber) throws OpicsTechnicalException, OpicsBusinessException {
		try {
			MBREStub stubCustGet = prepareNewMbreStub();
			MBREStub.ProcessMessage custGetMessage = new MBREStub.ProcessMessage();
			custGetMessage.setTransactionStream("CUSTBGET");
			custGetMessage.setFunctionCode(null);

			// The request starts from a fresh copy of the classpath template on each call, so
			// values set here never carry over to the next request.
			URL defaultCust = PortalResources.getResource("/opics/ws/templates/CUSTGET_default.xml");
			OpicsCustomerMessage custGetMessageDetails = (OpicsCustomerMessage) unmarshallerCustomer
					.unmarshal(defaultCust);
			// At least one "/" is required, since index 1 is read. "01/12345" gives branch "01"
			// and number "12345", and anything after a second "/" is ignored. Without a "/", an
			// unchecked ArrayIndexOutOfBoundsException escapes all the catches below.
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
			// Same rule as the trade calls: errors in either the body or the header raise a
			// business exception carrying both lists.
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

}
