package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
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
import org.apache.rahas.TrustException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends deal and price requests to the Opics web service: build a request message, marshal it to
 * XML, call a new stub, unmarshal the reply, and turn reply error lists into
 * OpicsBusinessException.
 */
public class OpicsWSManager {
	private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);
	
	/** Hold the value of the instanceId */
	private static String instanceId;

	/**
	 * Reads the FX replies from getFX and getManualPrice(Quote).
	 */
	private Unmarshaller unmarshallerEOFxTransaction;

	/** Marshaller and unmarshaller */
	private Unmarshaller unmarshallerTd;

	/**
	 * Reads the loan replies from getManualPrice(QuoteLoan). Its result is cast to OpicsTdMessage,
	 * so it must produce that type or the cast throws an unchecked ClassCastException.
	 */
	private Unmarshaller unmarshallerLa;

	/**
	 * Writes the FX requests for getFX and getManualPrice(Quote).
	 */
	private Marshaller marshallerEOFxTransaction;

	/**
	 * Writes the deposit and loan requests.
	 */
	private Marshaller marshallerTd;

	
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
		// Fetches an existing FX deal with GETDEAL. The applicant reference must read
		// "branch/customer", for example "01/C100" gives branch "01" and customer "C100". A
		// reference without "/" throws ArrayIndexOutOfBoundsException at index 1, which none of
		// the catches below handle.
		try {

			OpicsEOFXTransactionMessage msg = getEmptyTradeTransaction();
			// Create Stubs for calling Opics Web Service
			MBREStub.ProcessMessage fxcnAddMessage = new MBREStub.ProcessMessage();
			// The same stream name and function code are written again into the header and the DTO
			// below. Each copy is set on its own, so a rename must touch all of them.
			fxcnAddMessage.setTransactionStream("TRPRGETDEAL");
			fxcnAddMessage.setFunctionCode("GETDEAL");

			msg.getHeader().getSession().setInstanceID(instanceId);

			//returns an array with br and customer
			String[] fullCustomerReference = quote.getApplicantReference().split("/");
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
			transaction.setDEALSEQ(quote.getBoTnxId());
			transaction.setPRODCODE("");
			transaction.setPRODTYPE("");

			// With no back-office transaction ID, SEQ and DEALSEQ are both sent as "0". Otherwise
			// both carry that ID, which replaces the DEALSEQ set above.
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
			// Sub type 34 maps to SPLIT, 32 to UPTAKE and 31 to TAKE. Any other code, including 33
			// or null, sets no request type here.
			if("34".equals(quote.getSubTnxTypeCode())){
				transaction.setREQUESTTYPE("SPLIT");
			}
			else if("32".equals(quote.getSubTnxTypeCode())){
				transaction.setREQUESTTYPE("UPTAKE");
			}
			else if("31".equals(quote.getSubTnxTypeCode())){
				transaction.setREQUESTTYPE("TAKE");
			}
			transaction.setDEALNO(quote.getBoRefId());
			transaction.setDEALBR(branch);

			// Marshal the request message into an XML string
            StringWriter result = new StringWriter();
            // The request is marshalled to a string first because the stub takes the XML as text.
            // No reply XML is passed in.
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
				// This succeeds only when both the message error list and the header error list
				// are null or empty. If either holds an entry, both lists are passed to the
				// business exception.
				return response.getMessage().getEOFX();
			}
			// So there must be some error, throw business error
			else {
				// Create Opics Business exception and send back to the user
				throw new OpicsBusinessException(response.getMessage().getErrors(), response.getHeader().getErrors());
			}
		} catch (AxisFault e) {
			// Only the AxisFault path calls cancelTokens. This catch must stay before the
			// RemoteException catch: AxisFault is a RemoteException, and Java rejects a catch
			// placed after one for its supertype.
			cancelTokens();
			LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (RemoteException e) {
			LOG.error("RemoteException while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (AppSrvFaultFault e) {
			// A fault declared by the service counts as a business error. Transport, security and
			// XML failures count as technical errors.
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
	 * Requests a manual FX price. Only the branch part of the applicant reference is used, so a
	 * reference without "/" still works: "01" gives branch "01". The function code is sent as
	 * null.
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

			// A non-null sub type takes precedence over the quote type. A sub type other than 34,
			// 32 or 33 therefore sets no request type, even when the quote type is known.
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
				// WFWD and DOPT build the same request: FWDOPT, an empty option date and an empty
				// deal branch.
				transaction.setREQUESTTYPE("FWDOPT");
				transaction.setOptionDate(OpicsDate.getEmptyDate());
				transaction.setDEALBR("");
			} else if ("SWAP".equals(quote.getType())) {
				// A swap also resets its swap fields and its original-deal fields before pricing.
				transaction.setREQUESTTYPE("SWAP");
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
				// Same error rule as getFX: either error list with an entry means failure.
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
		// Requests a manual deposit price. The quote type picks the request. A type other than
		// SCRATCH, ROLLOVER or REBOOK sets no request type.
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

			// SCRATCH sets no function code. ROLLOVER sets POLLFORRATE but no transaction type.
			// REBOOK sets both.
			if ("SCRATCH".equals(quote.getType())) {
				transaction.setREQUESTTYPE("DEPO");
				transaction.setTRANSTYPE("DLET");
			} else if ("ROLLOVER".equals(quote.getType())) {
				transaction.setFUNCTIONCODE("POLLFORRATE");
				transaction.setREQUESTTYPE("ROLL");
				transaction.setPRID("");
				// Both polling requests send an empty PRID with PRIDEXP "1".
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
			// Deposit requests and deposit replies both go through the Td marshaller and
			// unmarshaller.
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
				return msgResponseGetPrice.getMessage().getDLEP();
			}
			// So there must be some error, throw business error
			else {
				// Create Opics Business exception and send back to the user
				throw new OpicsBusinessException(msgResponseGetPrice.getMessage().getErrors(), msgResponseGetPrice.getHeader().getErrors());
			}
		} catch (AxisFault e) {
			// Only this catch calls cancelTokens, and it must stay ahead of the RemoteException
			// catch.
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
	 * Requests a manual loan price. It always sends request type LOAN with transaction type DLET,
	 * whatever the quote type.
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
			// Only this catch calls cancelTokens, and it must stay ahead of the RemoteException
			// catch.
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
	 * Builds the PTEP price request through ptepFunction with stream name PTEPGETPRICE.
	 */
	public PTEPDTO getManualPricePTEP(FTDataBean data) throws OpicsTechnicalException, OpicsBusinessException{
		return ptepFunction(data, "PTEPGETPRICE");
	}

	/**
	 * Fetches an FX order through fxOrderFunction with stream name ORDEGET.
	 */
	public OrdersDTO.OrdersDTOType getOrder(QuoteOrder quote) throws OpicsTechnicalException, OpicsBusinessException{
		return fxOrderFunction(quote, "ORDEGET");
		
	}


}
