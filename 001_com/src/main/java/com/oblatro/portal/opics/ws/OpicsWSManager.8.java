package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchange;
import com.oblatro.portal.cash.product.td.common.MasterTermDeposit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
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
 * Builds Opics request messages from portal quotes and sends them through the MBRE web service. It
 * maps failures to technical or business exceptions.
 */
public class OpicsWSManager {

	private static final Logger LOG = LoggerFactory
			.getLogger(OpicsWSManager.class);

	/**
	 * This is static, so every instance stamps the same value into each session header. It is not
	 * assigned in this class.
	 */
	private static String instanceId;
	/** Unmarshaller **/
	private Unmarshaller unmarshallerEOFxTransaction, unmarshallerTd;
	/** Marshaller **/
	private Marshaller marshallerEOFxTransaction, marshallerTd;

	/**
	 * Sends a term deposit request for a new deposit (SCRATCH), a rollover (ROLLOVER) or a
	 * reverse-and-rebook (REBOOK). It returns the DLEP part of the response.
	 */
	public DLEPDTO requestForTD(final QuoteDeposit quote)
			throws OpicsTechnicalException, OpicsBusinessException {

		try {
			// Prepare the Opics TD transaction for request
			OpicsTdMessage msg = this.getEmptyTdMessage();
			MBREStub.ProcessMessage tdcnAddMessage = new MBREStub.ProcessMessage();
			// Only the transaction stream identifies the operation, so no function code is passed.
			tdcnAddMessage.setFunctionCode(null);
			msg.getHeader().getSession().setInstanceID(OpicsWSManager.instanceId);
			// The applicant reference must have the form "branch/customer": "01/ABC" gives branch
			// "01" and customer "ABC". Segments after the second are ignored, and a reference
			// without a slash throws an ArrayIndexOutOfBoundsException, which none of the catch
			// clauses below handle.
			String[] fullCustomerReference = quote.getApplicantReference()
					.split("/");
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];
			msg.getHeader().getSession().setBranch(branch);

			DLEPDTO.DLEPDTOType transaction = msg.getMessage().getDLEP().getDLEPDTO();
			transaction.setBR(branch);

			MasterTermDeposit master = new MasterTermDeposit();

			try {
				// The master record is loaded for every type, but only the rollover and rebook
				// branches read its product code and type.
				master.retrieveFromMaster(quote.getRefId());
			} catch (final GTPException e) {
				OpicsWSManager.LOG.error(
						"GTP exception while calling Opics WS : ", e);
				throw new OpicsTechnicalException(e);
			}

			transaction.setCUST(customerRef);

			transaction.setDEALTEXT(quote.getRemarks());

			// Each quote type selects its own transaction stream and request type. Any other type
			// is sent with only the branch, customer and remarks set. A null type throws a
			// NullPointerException here.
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
				tdcnAddMessage.setTransactionStream("DLEPREQUEST");
				msg.getHeader().getTransactionStream().setName("DLEPREQUEST");
				transaction.setREQUESTTYPE("ROLL");// RolloverRequest
				transaction.setCCY(quote.getCurrency());
				transaction.setAMOUNT(OpicsBigDecimal
						.getOpicsBigDecimal(quote.getAmount()));
				// Increase and decrease amounts are optional and are set only when the quote
				// carries them.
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
				transaction.setDEALNO(quote.getBoRefId());
				transaction.setRECID("");
				// A missing product code or type is only logged. The request is still sent without
				// that field.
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
			this.marshallerTd.marshal(msg, result);
			tdcnAddMessage.setXmlMessageIn(result.toString());
			// Only the input XML is supplied. The service fills the output XML in its response.
			tdcnAddMessage.setXmlMessageOut(null);

			// Request the WS
			MBREStub.ProcessMessageResponse tdTradeMessageResponse = null;
			// A fresh stub is prepared for every call, so no stub state carries over between
			// requests.
			MBREStub stubTdnAdd = this.prepareNewMbreStub();
			// Newlines are removed so that each request logs as a single line.
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]REQUEST : ").append(result.toString()
					.replaceAll("\n", "")).toString());
			tdTradeMessageResponse = stubTdnAdd.processMessage(tdcnAddMessage);
			OpicsWSManager.LOG.debug(new StringBuilder("[Opics]REQUEST_RESPONSE : ").append(
					tdTradeMessageResponse.getXmlMessageOut()).toString());

			// Unmarshal the Opics response
			OpicsTdMessage response = (OpicsTdMessage) this.unmarshallerTd.unmarshal(new StreamSource(
					new StringReader(tdTradeMessageResponse
							.getXmlMessageOut())));
			// A business error in either the message part or the header part fails the whole call.
			// A null or empty error list in both parts counts as success.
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
			// AxisFault extends RemoteException, so this clause must stay ahead of the
			// RemoteException one. Only this failure cancels the tokens before rethrowing.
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

			// The same contract type fills both the current and the original PS field.
			transaction.setPS(quote.getContractType());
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

			// The original value date is sent as the string form of the converted date, while the
			// other dates are set as converted values.
			transaction.setORIGVDATE(this
					.getOpicsDate(quote.getValueDate(),
							quote.getValueDateTermCode(),
							quote.getValueDateTermNumber())
					.toString());

			// The literal comes first, so a null sub-type code matches no branch instead of
			// throwing. Any other code sends the edit with no request type.
			if ("34".equals(quote.getSubTnxTypeCode())) {
				// Split Forward request (34)
				transaction.setREQUESTTYPE("SPLIT");
				transaction.setPRID("");
				transaction.setValueDate(this.getOpicsDate(
						quote.getUpdateValueDate(), quote
								.getUpdateValueDateTermCode(), quote
								.getUpdateValueDateTermNumber()));
				transaction.setSPLITCCY(quote.getUpdateCurrency());
				// Only a split carries its own currency and amount. Extend and uptake change the
				// value date alone.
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
		this.subscriptionWSCall("REQUESTINITIALDATA");
	}

	/**
	 * Sends the general PTEP request for the given transfer data.
	 */
	public PTEPDTO requestPTEP(final FTDataBean data)
			throws OpicsTechnicalException, OpicsBusinessException {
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
		return this.ptepFunction(data,
				"PTEPREQUESTINSTRUCTIONS");
	}

	/**
	 * Requests a reversal on its own stream while reusing the reverse-and-rebook request type.
	 * Unlike the rebook path, it sends no amounts or dates, and it passes the back-office
	 * transaction id as SEQ.
	 */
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
			// The stream name goes both into the SOAP call and into the message header, and the
			// two must match.
			tdcnAddMessage.setTransactionStream("DLEPREVERSEREQUEST");
			msg.getHeader().getTransactionStream()
					.setName("DLEPREVERSEREQUEST");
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
			transaction.setSEQ(quote.getBoTnxId());
			// Prepare the Opics request
			StringWriter result = new StringWriter();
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

		// Unlike the start and initial-data calls, this one writes no info log before the call.
		this.subscriptionWSCall("STOPSUBSCRIPTION");

	}
}
