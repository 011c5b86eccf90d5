package com.oblatro.portal.opics.ws;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.beans.TOProductBean;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.la.common.CashLoan;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.asoe.ASOEDTO;
import com.oblatro.portal.opics.model.asoe.OpicsASOEMessage;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.ws.client.AppSrvFaultFault;
import com.oblatro.portal.opics.ws.client.MBREStub;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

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
 * Calls the Opics web services: standing-instruction lookups for foreign exchange,
 * cash loans and term deposits, the standing-order query, and a mapping from SWIFT
 * charge codes to business codes.
 */
public class OpicsWSManager {

	private final static Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);

	/**
	 * This is static, so every instance sends the same instance ID in the mandatory session
	 * header.
	 */
	private static String instanceId;

	/**
	 * Every call on this instance shares this unmarshaller and the marshaller below. JAXB
	 * marshallers are not thread-safe, so one instance should not serve concurrent calls.
	 */
	private Unmarshaller unmarshallerInstruction;

	private Marshaller marshallerInstruction;

	/**
	 * Looks up standing instructions for an FX deal through the EIPRGETCHECK stream and returns
	 * the instruction transaction from the Opics reply, not the one built here. A reply with
	 * errors raises OpicsBusinessException; transport, security, XML and IO failures raise
	 * OpicsTechnicalException.
	 */
	public EIPRType.InstructionTransaction getStandingInstructions(
			StandingInstructions standingInstructions) throws OpicsTechnicalException, OpicsBusinessException, GTPException {


		// The catch order is required: AxisFault extends RemoteException and RemoteException
		// extends IOException, so catching a parent first would leave the later blocks
		// unreachable. A missing "/" in the customer reference throws
		// ArrayIndexOutOfBoundsException, which none of these blocks catch.
		try {

			// First we get the FX deal

			ForeignExchangeFile file = new ForeignExchangeFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());

			ForeignExchange foExchange = (ForeignExchange) file.getForeignExchange();
			foExchange.fillFromMasterORTnx(false, true);

			// The formatted reference must have the form branch/customer. For example "BR1/C123"
			// gives branch "BR1" and customer "C123"; anything after a second "/" is ignored.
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

			// A missing product code or type is only logged, and the request still goes out
			// without it.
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
			instructions.setValueDate(new OpicsDate(foExchange.getValue_date().getValue()));
			// SEQ is only sent once a back-office transaction ID exists.
			if(foExchange.getBo_tnx_id().getValue()!= null){
				instructions.setSEQ(foExchange.getBo_tnx_id().getValue());
			}

			instructions.setPRID("");

			// SPOT and FWD both map to SPOTF, and WFWD and DOPT both map to FWDOPT. Any other
			// sub-product code leaves REQUESTTYPE unset and the request is still sent.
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

			instructions.setDEALNO(foExchange.getBo_ref_id().getStringValue());
			instructions.setSYST("FXDH");

			// Far-leg fields are only filled for swaps, and each one is copied only when the
			// deal's object data carries it.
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



			// Both branches make the same single call. The debug branch also logs the request on
			// one line with newlines removed, and then the raw response.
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

			// A reply counts as a business failure when either the message-level or the
			// header-level error list is non-empty. Both lists are passed on so the caller sees
			// every error, and getErrors() on both parts must be non-null for this check to run.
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
	 * Will extract standing instruction for a cash-loan transaction using the EIPRGETCHECK transaction stream.
	 * @param standingInstructions Bean initialized with TO reference
	 * @return The instruction transaction returned by Opics
	 * @throws OpicsTechnicalException Whenever something goes wrong (technical)
	 * @throws OpicsBusinessException  Whenever something goes wrong (business)
	 */
	public EIPRType.InstructionTransaction getStandingInstructionsLA( StandingInstructions standingInstructions) throws OpicsTechnicalException, OpicsBusinessException, GTPException {


		try {

			CashLoanFile file = new CashLoanFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());

			CashLoan cashLoan = file.getCashLoan();

			// Unlike the FX and TD paths, the reference comes straight from the applicant
			// reference and the loan is not filled from master or transaction first. It must still
			// have the form branch/customer, for example "BR1/C123".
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
			instructions.setCurrencyAmount(OpicsBigDecimal.getOpicsBigDecimal(cashLoan.getAmt().getValue()));
			instructions.setValueDate(new OpicsDate(cashLoan.getValue_date().getValue()));
			instructions.setMDate(new OpicsDate(cashLoan.getMaturity_date().getValue()));
			if(cashLoan.getBo_tnx_id().getValue()!= null){
				instructions.setSEQ(cashLoan.getBo_tnx_id().getValue());
			}
			instructions.setPRID("");

			instructions.setREQUESTTYPE("LOAN");
			instructions.setPS("A");

			// For loans, product code and type are read from the object data fields rather than
			// typed getters. If either is absent it is only logged.
			if (cashLoan.getObjectData().getField("prodcode") != null)
				instructions.setPRODCODE(cashLoan.getObjectData().getField("prodcode").getStringValue());
			else
				LOG.error("prodcode is missing in this ref_id :" + standingInstructions.getRef_id());

			if (cashLoan.getObjectData().getField("prodtype") != null)
				instructions.setPRODTYPE(cashLoan.getObjectData().getField("prodtype").getStringValue());
			else
				LOG.error("prodtype is missing in this  ref_id :" + standingInstructions.getRef_id());

			instructions.setDEALNO(cashLoan.getBo_ref_id().getStringValue());
			instructions.setSYST("DLDT");

			StringWriter acceptStream = new StringWriter();
			marshallerInstruction.marshal(msg, acceptStream);
			laGetCheck.setXmlMessageIn(acceptStream.toString());
			laGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse laGetCheckResponse = null;

			MBREStub stubTdGetPrice = prepareNewMbreStub();

			// Both branches make the same single call; the debug branch also logs the request and
			// response.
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

			// The same rule as the FX lookup applies: errors in either the message or the header
			// list end in OpicsBusinessException carrying both lists.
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


		try {

			TermDepositFile file = new TermDepositFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());

			TermDeposit termDeposit = file.getTermDeposit();
			termDeposit.fillFromMasterORTnx(false, true);

			// The formatted reference must have the form branch/customer, as in the FX lookup. A
			// reference without "/" throws an uncaught ArrayIndexOutOfBoundsException.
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

			// A missing product code or type is only logged, and the request is still sent.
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
			// SEQ is only sent once a back-office transaction ID exists.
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

			// Both branches make the same single call; the debug branch also logs the request and
			// response.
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

			// Errors in either the message or the header list end in OpicsBusinessException
			// carrying both lists.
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
	 * Queries a standing order through the ASOEBGET stream. The account number and standing-order
	 * ID are the only request fields set here. IO and JAXB failures are wrapped as
	 * OpicsTechnicalException.
	 */
	public ASOEDTO getStandingOrder(TOProductBean data) throws OpicsTechnicalException, OpicsBusinessException {

		try {

			OpicsASOEMessage msg = getEmptyAsoeMessage();


			com.oblatro.portal.opics.model.asoe.ASOEDTO transaction = msg.getMessage().getASOE().getASOEDTO();

			transaction.setACCOUNTNO(data.getAccountNumber());
			transaction.setSTANDINGORDERID(data.getBoRefId());


			return asoeWSCall(msg, "ASOEBGET");

		} catch (IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}


	/**
	 * Maps a SWIFT charge code to a business code, for example "SHA" gives "05". Null or any
	 * unlisted code returns an empty string, because the equals calls are made on the constants.
	 */
	public String getSwiftChargesBusinessCode(String opicsSwiftChargeCode) {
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
}
