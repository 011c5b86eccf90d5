package com.oblatro.portal.opics.ws;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.cmeq.CMEQMTP;
import com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage;
import com.oblatro.portal.opics.model.cmeqbal.CMEQBAL;
import com.oblatro.portal.opics.model.cmeqbal.CNProjectedBalDTO;
import com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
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
 * Builds request messages from portal quotes, sends them to the Opics web service through a fresh
 * MBRE stub, and maps its replies and failures to OpicsTechnicalException or
 * OpicsBusinessException.
 */
public class OpicsWSManager {

	private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);

	/**
	 * Static, so every manager in the JVM stamps the same instance ID on each request header; it
	 * stays null until assigned.
	 */
	private static String instanceId;

	/**
	 * These marshallers and unmarshallers are reused by every request on this manager. JAXB does
	 * not make them thread-safe, so calls on one manager must not run concurrently.
	 */
	private Unmarshaller unmarshallerEOFxTransaction;
	private Unmarshaller unmarshallerLa;
	private Unmarshaller unmarshallerCmeq;
	private Unmarshaller unmarshallerCmeqBal;

	private Marshaller marshallerEOFxTransaction;
	private Marshaller marshallerLa;
	private Marshaller marshallerCmeq;
	private Marshaller marshallerCmeqBal;

	/**
	 * Sends an FX price request for SPOT, FWD, WFWD, DOPT and SWAP quotes and returns the EOFX
	 * part of the reply.
	 */
	public EOFXType requestFor(Quote quote) throws OpicsTechnicalException,
			OpicsBusinessException {
		try {
			OpicsEOFXTransactionMessage msg = getEmptyTradeTransaction();
			MBREStub.ProcessMessage fxcnAddMessage = new MBREStub.ProcessMessage();
			fxcnAddMessage.setTransactionStream("TRPRREQUEST");
			fxcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(instanceId);
			// The applicant reference must be "branch/customer", e.g. "BR1/C42" gives branch "BR1"
			// and customer "C42". A null reference, or one with no second segment such as "BR1" or
			// "BR1/", throws an unchecked exception that none of the catch blocks below wrap.
			// Segments after the second are ignored.
			final String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);
			msg.getHeader().getTransactionStream().setName("TRPRREQUEST");
			EOFXType.EOFXTransaction transaction = msg.getMessage().getEOFX()
					.getEOFXDTO();
			transaction.setBR(branch);
			transaction.setTRANSTYPE("FXET");
			transaction.setCUST(customerRef);
			transaction.setPS(quote.getContractType());
			transaction.setRECID("");
			transaction.setCCY(quote.getCurrency());
			transaction.setCTRCCY(quote.getCounterCurrency());
			transaction.setDEALTEXT(quote.getRemarks());
			transaction.setSACCT(quote.getSacct());
			transaction.setSMEANS(quote.getSmeans());
			// SPOT and FWD share one mapping.
			if ("SPOT".equals(quote.getType())
					|| "FWD".equals(quote.getType())) { // Spot and Fwd
				// mapping is same
				transaction.setREQUESTTYPE("SPOTF");
				transaction.setPRID("");
				// The base amount wins over the counter amount. If both are null, neither amount
				// field is set.
				if (quote.getAmount() != null) {
					transaction.setCurrencyAmount(OpicsBigDecimal
							.getOpicsBigDecimal(quote.getAmount()));
				} else if (quote.getCounterAmount() != null) {
					transaction.setCtrAmount(OpicsBigDecimal
							.getOpicsBigDecimal(quote.getCounterAmount()));
				}
				final OpicsDate valueDate = getOpicsDate(
						quote.getValueDate(), quote
								.getValueDateTermCode(), quote
								.getValueDateTermNumber());
				// If no date results, or its type is 4, the request falls back to the spot date.
				if (valueDate != null && valueDate.getTypeDate() != 4)
					transaction.setValueDate(valueDate);
				else {
					transaction.setValueDate(OpicsDate.getSpotDate());
				}

			} else {
				// A quote type other than the five handled here is sent with only the common
				// fields and no request type.
				if ("WFWD".equals(quote.getType())) { // WFwd
					transaction.setREQUESTTYPE("FWDOPT");
					transaction.setPRID("");
					transaction.setDEALBR("");
					transaction.setValueDate(getOpicsDate(quote.getValueDate(),
							quote.getValueDateTermCode(), quote
									.getValueDateTermNumber()));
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

				} else if ("SWAP".equals(quote.getType())) { // Swap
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
						// The quote's main amount and value date describe the far leg. The
						// near-leg fields further down fill the ordinary amount and value date
						// fields.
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
			// The message must be fully populated before marshalling. Changes made after this line
			// are not sent.
			marshallerEOFxTransaction.marshal(msg, result);

			fxcnAddMessage.setXmlMessageIn(result.toString());
			fxcnAddMessage.setXmlMessageOut(null);
			MBREStub.ProcessMessageResponse fxTradeMessageResponse = null;

			// Each call builds its own stub.
			MBREStub stubFxnAdd = prepareNewMbreStub();
			// Newlines are stripped so the request logs on one line. The response is logged as
			// received.
			LOG.debug("[Opics]REQUEST : "
					+ result.toString().replaceAll("\n", ""));
			fxTradeMessageResponse = stubFxnAdd.processMessage(fxcnAddMessage);
			LOG.debug("[Opics]REQUEST_RESPONSE : "
					+ fxTradeMessageResponse.getXmlMessageOut());
			// The reply is cast to the message type that was sent. A reply of another root type
			// fails with ClassCastException, which is not wrapped.
			OpicsEOFXTransactionMessage response = (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
					.unmarshal(new StreamSource(new StringReader(
							fxTradeMessageResponse.getXmlMessageOut())));

			// Errors in either the message body or the header make the call a business failure.
			// Both error lists are passed on together.
			if ((response.getMessage().getErrors().getError() != null && response
					.getMessage().getErrors().getError().size() > 0)
					|| (response.getHeader().getErrors().getError() != null && response
							.getHeader().getErrors().getError().size() > 0))
				throw new OpicsBusinessException(response.getMessage()
						.getErrors(), response.getHeader().getErrors());

			// Returns the whole EOFX element, not only the transaction DTO.
			return response.getMessage().getEOFX();
		} catch (org.apache.axis2.AxisFault e) {
			// AxisFault extends RemoteException, so this catch must stay ahead of the
			// RemoteException one. Only this path calls cancelTokens().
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
	 * Requests CMEQ data. Unlike the other requests, it tolerates a missing or slash-less
	 * applicant reference.
	 */
	public CMEQMTP requestForCMEQ(QuoteCMEQ quote)
			throws OpicsTechnicalException, OpicsBusinessException {
		try {
			OpicsCMEQMessage msg = getEmptyCmeqMessage();

			MBREStub.ProcessMessage cmeqcnAddMessage = new MBREStub.ProcessMessage();

			// The stream name set on the call must match the one set in the header.
			cmeqcnAddMessage.setTransactionStream("CMEQGETMTP");
			cmeqcnAddMessage.setFunctionCode(null);

			msg.getHeader().getSession().setInstanceID(instanceId);

			// With a null reference the branch and the customer are both "". With "BR1" the branch
			// is "BR1" and the customer is "".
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

			// The quote's value date is sent as the start date.
			transaction.setSTARTDATE(quote.getValueDate());

			if (quote.getAction() != null) {

				transaction.setACTION(quote.getAction());
			} else {
				// no action given: send an empty value
				transaction.setACTION("");
			}

			// Message Request
			StringWriter result = new StringWriter();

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

	/**
	 * Requests projected CMEQ balances for an account over the quote's start and end dates.
	 */
	public CMEQBAL requestForCMEQBAL(QuoteCMEQProjectedBalance quote)
			throws OpicsTechnicalException, OpicsBusinessException {
		try {
			OpicsCMEQBALMessage msg = getEmptyCmeqBalMessage();

			MBREStub.ProcessMessage cmeqcnAddMessage = new MBREStub.ProcessMessage();

			cmeqcnAddMessage.setTransactionStream("CMEQGETBALANCE");
			cmeqcnAddMessage.setFunctionCode(null);

			msg.getHeader().getSession().setInstanceID(instanceId);

			// The branch comes straight from the quote, with no reference splitting. The same
			// value goes into both the header and the DTO.
			String branch = quote.getBranch();

			msg.getHeader().getSession().setBranch(branch);

			msg.getHeader().getTransactionStream().setName("CMEQGETBALANCE");

			final CMEQBAL transaction = msg.getMessage()
					.getCMEQBAL();

			final CNProjectedBalDTO projectedBalance = transaction
					.getCNProjectedBalDTO();

			// A null action is sent as an empty string rather than omitted.
			if (quote.getAction() != null) {

				projectedBalance.setAction(quote.getAction());
			} else {
				// no action given: send an empty value
				projectedBalance.setAction("");
			}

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

	/**
	 * Sends a loan deal request built from the quote's amount, currency, value date and maturity
	 * date.
	 */
	public DLEPDTO requestForLA(QuoteLoan quote) throws OpicsTechnicalException,
			OpicsBusinessException {
		try {
			OpicsTdMessage msg = getEmptyTdMessage();
			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();
			tdcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(instanceId);
			// Same "branch/customer" rule as requestFor: a reference without a second segment
			// throws an unwrapped unchecked exception.
			final String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);
			DLEPDTO.DLEPDTOType transaction = msg.getMessage().getDLEP().getDLEPDTO();
			transaction.setBR(branch);
			transaction.setCUST(customerRef);
			transaction.setDEALTEXT(quote.getRemarks());
			transaction.setTRANSTYPE("DLET");
			// The stream name is set on both the call and the header and must match in both
			// places.
			tdcnAddMessage.setTransactionStream("DLEPREQUEST");
			msg.getHeader().getTransactionStream().setName("DLEPREQUEST");
			transaction.setREQUESTTYPE("LOAN");
			transaction.setCCY(quote.getCurrency());
			transaction.setAMOUNT(OpicsBigDecimal.getOpicsBigDecimal(quote
					.getAmount()));
			transaction.setVDATE(getOpicsDate(quote.getValueDate(), quote
					.getValueDateTermCode(), quote.getValueDateTermNumber()));
			transaction.setMDATE(getOpicsDate(quote.getMaturityDate(), quote
					.getMaturityDateTermCode(), quote
					.getMaturityDateTermNumber()));
			transaction.setPRID("");
			transaction.setPRIDEXP("1");
			transaction.setRECID("");

			// Message Request
			StringWriter result = new StringWriter();
			// Uses the loan marshaller and unmarshaller, which must be bound to OpicsTdMessage.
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

}
