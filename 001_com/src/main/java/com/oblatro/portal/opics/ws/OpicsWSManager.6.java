package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.ptep.OpicsPTEPMessage;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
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
import org.apache.rahas.TrustException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the Opics web service. Each public call builds a typed message, marshals it to XML,
 * sends it through a new MBREStub and unmarshals the reply. Reply errors become
 * OpicsBusinessException; transport, security and XML failures become OpicsTechnicalException.
 */
public class OpicsWSManager {

	private static final Logger LOG = LoggerFactory
			.getLogger(OpicsWSManager.class);

	/**
	 * Static, so every manager shares one value. It is copied into the session header of each
	 * outgoing message and is null until assigned.
	 */
	private static String instanceId = null;

	/**
	 * JAXB marshallers and unmarshallers are not thread-safe, so one manager must not serve
	 * concurrent calls. All six fields must be set before any call, or it fails with a
	 * NullPointerException.
	 */
	private Unmarshaller unmarshallerEOFxTransaction;
	private Unmarshaller unmarshallerTd;
	private Unmarshaller unmarshallerLa;

	private Marshaller marshallerEOFxTransaction;
	private Marshaller marshallerTd;
	private Marshaller marshallerLa;

	/**
	 * Fetches the current deposit deal for the quote's Opics deal number and sequence. The
	 * applicant reference must contain a "/".
	 */
	public DLEPDTO getTD(QuoteDeposit quote) throws OpicsTechnicalException,
			OpicsBusinessException {

		try {
			//prepare
			OpicsTdMessage msg = getEmptyTdMessage();
			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();

			// The stream name goes in both the SOAP wrapper and the message header; change both
			// together.
			tdcnAddMessage.setTransactionStream("DLEPGETDEAL");
			tdcnAddMessage.setFunctionCode("GETDEAL");
			msg.getHeader().getSession().setInstanceID(instanceId);

			// The reference splits as branch/customer, e.g. "BR01/CUST9" gives branch "BR01" and
			// customer "CUST9". Without a "/", index 1 throws ArrayIndexOutOfBoundsException,
			// which is not caught here.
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
			// The deal number is passed through as is.
			transaction.setDEALNO(quote.getBoRefId());
			transaction.setSEQ(quote.getBoTnxId());
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");
			transaction.setTRANSTYPE("DLET");
			transaction.setPRID("");
			// This decides the final SEQ: the back-office transaction id when non-empty, otherwise
			// "0". A null or empty id therefore sends "0".
			if (quote.getBoTnxId() != null && quote.getBoTnxId().length() != 0) {
				transaction.setSEQ(quote.getBoTnxId());
			} else
				transaction.setSEQ("0");

			transaction.setFUNCTIONCODE("GETDEAL");

			// REVERSE and REBOOK both map to REVRBK and ROLLOVER to ROLL. Any other type, or null,
			// leaves REQUESTTYPE unset. Literal-first equals keeps a null type safe.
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
			marshallerTd.marshal(msg, result);

			tdcnAddMessage.setXmlMessageIn(result.toString());
			// Only the inbound XML is sent; the reply carries the outbound XML.
			tdcnAddMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse tdTradeMessageResponse = null;

			MBREStub stubTdnAdd = prepareNewMbreStub();
			// Newlines are stripped so the request logs as one line.
			LOG.debug("[Opics]GET : " + result.toString().replaceAll("\n", ""));
			tdTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			LOG.debug("[Opics]GET_RESPONSE : "
					+ tdTradeMessageResponse.getXmlMessageOut());
			OpicsTdMessage response = (OpicsTdMessage) unmarshallerTd
					.unmarshal(new StreamSource(new StringReader(
							tdTradeMessageResponse.getXmlMessageOut())));
			// Errors in either the message body or the header abort the call. Each list may be
			// null, but getErrors() itself is assumed non-null.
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

	/**
	 * Sends a PTEP message of the given type. For PTEPREQUEST and PTEPREQUESTINSTRUCTIONS the body
	 * depends on the fund transfer type; every other type, such as PTEPREJECT, uses the generic
	 * transaction filler. Only the branch part of the applicant reference is used, so a reference
	 * without "/" becomes the branch whole.
	 */
	public PTEPDTO ptepFunction(FTDataBean data, String opicsTransactionType)
			throws OpicsTechnicalException, OpicsBusinessException {
		try {
			OpicsPTEPMessage msg = getEmptyPtepMessage();

			msg.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = data.getApplicantReference().split("/");
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);

			PTEPDTO transaction = msg.getMessage().getPTEP().getPTEPDTO();

			// Sets the debit/credit indicator from the debit/credit action.
			transaction.setDRCRIND(fillValue(data.getDebitCreditAction())); // DRCR
																			// indicator
			if ("PTEPREQUEST".equalsIgnoreCase(opicsTransactionType) || "PTEPREQUESTINSTRUCTIONS".equalsIgnoreCase(opicsTransactionType)) {
				// "01" is a transfer, "02" a payment, "05" both.
				if ("01".equalsIgnoreCase(data.getFundTransferType())) {
					fillPtepTransferRequest(transaction, data);

				} else if ("02".equalsIgnoreCase(data.getFundTransferType())) {
					fillPtepPaymentRequest(transaction, data);
				} else if ("05".equalsIgnoreCase(data.getFundTransferType())) {
					fillPtepTransferAndPaymentRequest(transaction, data);
				} else {
					// Unchecked and not wrapped, so it reaches the caller as is.
					throw new UnsupportedOperationException(
							"Not a Transfer, nor a payment, transaction type is:"
									+ data.getFundTransferType());
				}
			} else {
				fillPtepTransaction(transaction, data);
			}
			return ptepWSCall(msg, opicsTransactionType);
		} catch (IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}

	/**
	 * Rejects an FX request identified by the quote's record id and trade id. Returns the EOFX
	 * part of the Opics response.
	 */
	public EOFXType reject(Quote quote) throws OpicsBusinessException,
			OpicsTechnicalException {

		try {
			//prepare
			OpicsEOFXTransactionMessage msgAccept = getEmptyTradeTransaction();

			MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();

			fxgetPrice.setTransactionStream("TRPRREJECT");
			// A reject sends no function code, unlike GETDEAL.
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

			// SPOT and FWD map to SPOTF, WFWD and DOPT to FWDOPT, and SWAP to SWAP. Other types
			// leave REQUESTTYPE unset unless a sub type below sets it.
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

		try {
			//prepare
			OpicsTdMessage msgAccept = getEmptyTdMessage();

			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();

			tdcnAddMessage.setTransactionStream("DLEPREJECT");
			tdcnAddMessage.setFunctionCode(null);

			msgAccept.getHeader().getSession().setInstanceID(instanceId);

			String[] fullCustomerReference = quote.getApplicantReference().split(
					"/");
			// Only the branch part of the reference is used. A reference without "/" becomes the
			// branch whole.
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
		// PTEPREJECT is not a request type, so the generic transaction filler builds the body.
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

			// getType() is dereferenced, so a null type throws NullPointerException here, unlike
			// in getTD. Types other than these three leave REQUESTTYPE unset.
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
}
