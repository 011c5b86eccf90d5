package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.asoe.OpicsASOEMessage;
import com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage;
import com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage;
import com.oblatro.portal.opics.model.ptep.OpicsPTEPMessage;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.xo.OpicsXoMessage;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
import com.oblatro.portal.opics.model.xo.impl.UIInteruptionsTypeImpl;
import com.oblatro.portal.opics.ws.client.AppSrvFaultFault;
import com.oblatro.portal.opics.ws.client.MBREStub;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.ParseException;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import org.apache.axis2.AxisFault;
import org.apache.commons.lang.StringUtils;
import org.apache.rahas.TrustException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class implementing the communication with OPICS by WebService
 * 
 */
public class OpicsWSManager {
	
	private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);
	private static String instanceId;
	private Unmarshaller unmarshallerEOFxTransaction;
	private Unmarshaller unmarshallerTd;
	private Unmarshaller unmarshallerCmeq;
	private Unmarshaller unmarshallerCmeqBal;
	private Unmarshaller unmarshallerInstruction;
	private Unmarshaller unmarshallerXo;
	private Unmarshaller unmarshallerPtep;
	private Unmarshaller unmarshallerAsoe;
	private Unmarshaller unmarshallerSubscription;
	private Marshaller marshallerXo;
	
	private void fillPtepPaymentRequest (PTEPDTO transaction, FTDataBean data) {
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
		// Beneficiary match is checked first. A fee account matching neither account leaves
		// DEBITCHARGESTO as set before.
		if(data.getFeeAccount() != null){
			if(data.getFeeAccount().equals(BeneficiaryInfos.getBeneficiary_account())) {
				transaction.setDEBITCHARGESTO("BENEFICIARY");
			} else if(data.getFeeAccount().equals(data.getDebitAccountNumber())) {
				transaction.setDEBITCHARGESTO( "DEBIT ACCOUNT");
			}
		}
		// Written unconditionally, overriding the conditional write in fillPtepTransaction. A null
		// or unmapped charges type ends up as "".
		transaction.setSWIFTCHARGES(this.fillValue(this.getOpicsSwiftChargesCode(BeneficiaryInfos.getSwift_charges_type())));
		transaction.setFXDEALNO(this.fillValue(data.getFx_deal_no()));
		transaction.setPAYMENTDEALNO(this.fillValue(data.getPayment_deal_no()));
	}

	private void fillPtepTransaction(PTEPDTO transaction, FTDataBean data) {
		// The customer reference is the last "/" segment: "BR01/X/C123" gives "C123". A reference
		// without "/" is used whole. A null reference throws NullPointerException.
		String[] fullCustomerReference = data.getApplicantReference().split("/");
		String customerRef = fullCustomerReference[fullCustomerReference.length - 1];
		transaction.setCUSTSN(customerRef);  
		transaction.setPRODID("PTET");
		// A non-empty tenor takes precedence over the execution date; with neither, the settlement
		// date stays as the template has it.
		if (data.getExecutionTenor() != null && data.getExecutionTenor().length() != 0) {
			transaction.setDEBITSETTDATE(data.getExecutionTenor());
		} else if (data.getExecutionDate() != null){
			transaction.setDEBITSETTDATE((new OpicsDate(data.getExecutionDate())).toString());
		}
		transaction.setDEBITACCTNO(data.getDebitAccountNumber());
		transaction.setDEBITCCY(this.fillValue(data.getCurrency()));
		// The debit amount is set here only for type "02" with no payment amount. The type must be
		// non-null whenever the payment amount is empty.
		if ((data.getPaymentAmount() == null || "".equals(data.getPaymentAmount())) && data.getFundTransferType().equals("02")){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
		}
		transaction.setRECID(this.fillValue(data.getRecId()));
		transaction.setREQUESTNO(this.fillValue(data.getBoRefId()));
		if(data.getInstructionIndicator() != null){
			transaction.setPAYSICODE(data.getInstructionIndicator());
		}
		if (data.getPaymentInformation().getAdditional_instructions().getSwift_charges_type() != null) {
			transaction.setSWIFTCHARGES(this.fillValue(this.getOpicsSwiftChargesCode(data.getPaymentInformation().getAdditional_instructions().getSwift_charges_type())));
		}
	}
	
	/**
	 * Transfer fields are filled first, then payment fields, so payment values win where both
	 * write. This includes DEBITCHARGESTO, but only when the fee account matches the beneficiary
	 * or debit account; otherwise the transfer's value stays. The common fields from
	 * fillPtepTransaction are written twice.
	 */
	private void fillPtepTransferAndPaymentRequest (PTEPDTO transaction, FTDataBean data) {
		this.fillPtepTransferRequest(transaction, data);
		this.fillPtepPaymentRequest(transaction, data);
		
		// Same currency overrides the transfer step, which had put the amount in XFERAMT. Here it
		// moves to DEBITAMT and XFERAMT is emptied.
		if (data.getCurrency().equals(data.getTransferCurrency())){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
			transaction.setXFERAMT(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		}
	}
	
	private void fillPtepTransferRequest (PTEPDTO transaction, FTDataBean data) {
		this.fillPtepTransaction(transaction, data);
		
		transaction.setXFERACCTNO(this.fillValue(data.getTransferAccountNumber()));
		transaction.setXFERCCY(this.fillValue(data.getTransferCurrency()));
		transaction.setFXDEALNO(this.fillValue(data.getFx_deal_no()));
		transaction.setXFERDEALNO(this.fillValue(data.getXfer_deal_no()));
		transaction.setPAYMENTDEALNO(this.fillValue(data.getPayment_deal_no()));
		// Cross-currency indicator outside DRAFT mode sends both amounts. Differing currencies
		// send only the debit amount. Equal currencies send the amount as the transfer amount.
		if (data.isxCCYInd() && !data.getMode().equals("DRAFT")){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
			transaction.setXFERAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getTransferAmount()));
		}else if (!data.getCurrency().equals(data.getTransferCurrency())){
			transaction.setDEBITAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
		} else {
			transaction.setXFERAMT(OpicsBigDecimal.getOpicsBigDecimal(data.getAmount()));
		}
		// A fee account equal to the transfer account charges it; any other non-null fee account,
		// even an unknown one, charges the debit account.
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
		return StringUtils.isBlank(value) ? "" : value;
	}

	private OrdersDTO.OrdersDTOType fxOrderFunction(OrdersDTO.OrdersDTOType quote, QuoteOrder quoteOrder, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {
	
		try {
			OpicsXoMessage msg = this.getEmptyXoMessage();
	
			String[] fullCustomerReference = quoteOrder.getApplicantReference().split("/");
			// The branch is the first "/" segment: "BR01/X/C123" gives "BR01".
			String branch = fullCustomerReference[0];

			msg.getHeader().getSession().setBranch(branch);
			// The caller's DTO replaces the template's, and the cancel reason is written into it.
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

			// Transaction types match case-insensitively. ORDEUPDATE loads the existing order
			// before filling.
			if ("ORDEADD".equalsIgnoreCase(opicsTransactionType)) {
				this.fillFxOrderTransactionAdd(transaction,quote);
			} else if ("ORDEGET".equalsIgnoreCase(opicsTransactionType)) {
				this.fillFxOrderTransactionGet(transaction,quote);
			} else if ("ORDEUPDATE".equalsIgnoreCase(opicsTransactionType)) {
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


	/**
	 * Sends one XO message and returns the order DTO from the reply. Errors in either the message
	 * or the header throw before interruptions are looked at. When the first interruption is 273,
	 * 8186 or 18686, the same request is sent again with the reply's session SrID, recursively,
	 * for as long as such interruptions keep coming back. Any other interruption is only logged,
	 * and the DTO is returned anyway.
	 */
	private OrdersDTO.OrdersDTOType fxOrderFunctionCall(OpicsXoMessage msg, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {
	
		
		try {
			

			MBREStub.ProcessMessage fxcnAddMessage = new MBREStub.ProcessMessage();
			fxcnAddMessage.setTransactionStream(opicsTransactionType);
			fxcnAddMessage.setFunctionCode(null);

			// The static instanceId is shared by every manager and stamped on each XO request.
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getTransactionStream().setName(opicsTransactionType);
	
			StringWriter result = new StringWriter();
			this.marshallerXo.marshal(msg, result);
	
			fxcnAddMessage.setXmlMessageIn(result.toString());
			fxcnAddMessage.setXmlMessageOut(null);
			MBREStub.ProcessMessageResponse fxTradeMessageResponse = null;
			MBREStub stubFxnAdd = this.prepareNewMbreStub();
			// Newlines are stripped so the request logs on one line.
			LOG.debug("[Opics]" + opicsTransactionType + "_REQUEST : "
					+ result.toString().replaceAll("\n", "")); //$NON-NLS-1$
			fxTradeMessageResponse = stubFxnAdd.processMessage(fxcnAddMessage);
			
			String xmlMsgOut = fxTradeMessageResponse.getXmlMessageOut();
	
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
			if (!response.getMessage().getInteruptions().getInteruption()
					.isEmpty()) {
				// Only the first interruption is inspected; later ones are ignored.
				UIInteruptionsTypeImpl.InteruptionTypeImpl interuption = (UIInteruptionsTypeImpl.InteruptionTypeImpl) response
						.getMessage().getInteruptions().getInteruption().get(0);
				// Known interruptions 273, 8186 and 18686: resend the order with the session SrID
				if ("273".equals(interuption.getMsgID())
						|| "8186".equals(interuption.getMsgID())
						|| "18686".equals(interuption.getMsgID())) {
					msg.getHeader()
							.getSession()
							.setSrID(
									response.getHeader().getSession()
											.getSrID());
					LOG.debug("Known Interruption Found - Resending Order with the SrId");
					// The resent call's DTO replaces the one in this reply, so the caller sees the
					// outcome of the last round.
					response.getMessage()
							.getORPR()
							.setOrdersDTO(
									this.fxOrderFunctionCall(msg,
											opicsTransactionType));
				} else {
					LOG.debug("Unknown Interruption Found - The transaction might not be completed");
				}
	
			}
			return response.getMessage().getORPR().getOrdersDTO();
	
		} catch (AxisFault e) {	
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
		String[] fullCustomerReference = applicantReference.split("/");
		return fullCustomerReference[fullCustomerReference.length - 1];
	}

	/**
	 * Each call unmarshals the template again, giving a new message tree that the caller can
	 * modify freely. A missing resource makes unmarshalling fail.
	 */
	private OpicsASOEMessage getEmptyAsoeMessage() throws IOException, JAXBException {
		URL defaultInstruction = PortalResources.getResource("/opics/ws/templates/ASOE_default.xml");
		OpicsASOEMessage msg = (OpicsASOEMessage) this.unmarshallerAsoe.unmarshal(defaultInstruction);
		return msg;
	}

	private OpicsCMEQBALMessage getEmptyCmeqBalMessage() throws JAXBException, IOException {
		URL defaultCust = PortalResources.getResource("/opics/ws/templates/CMEQGETBALANCE_default.xml");
		OpicsCMEQBALMessage msg = (OpicsCMEQBALMessage) this.unmarshallerCmeqBal.unmarshal(defaultCust);
		return msg;
	}
	
	private OpicsCMEQMessage getEmptyCmeqMessage() throws JAXBException, IOException {
		URL defaultCust = PortalResources.getResource("/opics/ws/templates/CMEQ_default.xml");
		OpicsCMEQMessage msg = (OpicsCMEQMessage) this.unmarshallerCmeq.unmarshal(defaultCust);
		return msg;
	}

	private OpicsInstructionMessage getEmptyInstructionMessage() throws IOException, JAXBException {
		URL defaultInstruction = PortalResources.getResource("/opics/ws/templates/EIPR_default.xml");
		OpicsInstructionMessage msg = (OpicsInstructionMessage) this.unmarshallerInstruction.unmarshal(defaultInstruction);
		return msg;
	}
	
	private OpicsPTEPMessage getEmptyPtepMessage() throws IOException, JAXBException {
		URL defaultInstruction = PortalResources.getResource("/opics/ws/templates/PTEP_default.xml");
		OpicsPTEPMessage msg = (OpicsPTEPMessage) this.unmarshallerPtep.unmarshal(defaultInstruction);
		return msg;
	}

	private OpicsSubscriptionMessage getEmptySubscriptionMessage() throws IOException, JAXBException {
		URL defaultInstruction = PortalResources.getResource("/opics/ws/templates/Subscription_default.xml");
		OpicsSubscriptionMessage msg = (OpicsSubscriptionMessage) this.unmarshallerSubscription.unmarshal(defaultInstruction);
		return msg;
	}
	
	private OpicsTdMessage getEmptyTdMessage() throws JAXBException, IOException {
		URL defaultCust = PortalResources.getResource("/opics/ws/templates/DLEP_default.xml");
		OpicsTdMessage msg = (OpicsTdMessage) this.unmarshallerTd.unmarshal(defaultCust);
		return msg;
	}

	private OpicsEOFXTransactionMessage getEmptyTradeTransaction() throws JAXBException, IOException {
		URL defaultCust = PortalResources.getResource("/opics/ws/templates/EOFXTRANSACTION_default.xml");
		OpicsEOFXTransactionMessage msg = (OpicsEOFXTransactionMessage) this.unmarshallerEOFxTransaction.unmarshal(defaultCust);
		return msg;
	}
	
	private OpicsXoMessage getEmptyXoMessage() throws IOException, JAXBException {
		URL defaultInstruction = PortalResources.getResource("/opics/ws/templates/FXORDER_default.xml");
		OpicsXoMessage msg = (OpicsXoMessage) this.unmarshallerXo.unmarshal(defaultInstruction);
		return msg;
	}

	/**
	 * Rules in order: a timestamp wins. A term code with a term number gives a term date, e.g. "M"
	 * with "3". A term code alone gives a date from the code. Anything else gives the empty date.
	 */
	private OpicsDate getOpicsDate(Timestamp date, String termCode,String termNumber) throws ParseException {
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
	
	/**
	 * Maps "01" to OUR, "02" to BEN and "05" to SHA. Any other code, null included, gives "".
	 */
	private String getOpicsSwiftChargesCode(String businessCode){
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
}
