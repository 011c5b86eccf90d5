package com.oblatro.portal.opics.ws;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.la.common.CashLoan;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage;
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
 * Sends standing instructions to the OPICS web service through the MBRE stub, using JAXB to
 * convert between message objects and XML.
 */
public class OpicsWSManager {

	private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);

	private static String instanceId;

	/**
	 * Both must be set before submitInstructionsLA runs, which uses them without a null check. The
	 * unmarshaller must map replies to OpicsInstructionMessage.
	 */
	private Unmarshaller unmarshallerInstruction;
	private Marshaller marshallerInstruction;

	// Builds a loan standing-instruction message for the OPICS web service, sends it,
	// and turns the reply into a result or an exception.
	public EIPRType.InstructionTransaction submitInstructionsLA(StandingInstructions standingInstructions)
			throws OpicsBusinessException, OpicsTechnicalException, GTPException
	{

		try
		{
			final CashLoanFile file = new CashLoanFile();
			file.retrieveFileFromTnx(standingInstructions.getRef_id(),
					standingInstructions.getTnx_id());
			final CashLoan cashLoan = file.getCashLoan();
			// The applicant reference must have the form branch/customer, with at least one slash.
			// Element 0 is the branch and element 1 is the customer, so "01/C123" gives branch
			// "01" and customer "C123". With no slash, the index 1 access throws. No catch below
			// handles that exception.
			final String[] fullCustomerReference = cashLoan.getApplicant_reference().getStringValue().split("/");
			final String customerRef = fullCustomerReference[1];
			final String branch = fullCustomerReference[0];

			final OpicsInstructionMessage msg = getEmptyInstructionMessage();

			// The transaction stream "EIPRDONE" is set both on the request wrapper and in the
			// message header below. Change both together.
			final MBREStub.ProcessMessage fxGetCheck = new MBREStub.ProcessMessage();
			fxGetCheck.setTransactionStream("EIPRDONE");
			fxGetCheck.setFunctionCode(null);
			// instanceId is static, so one value is shared by every OpicsWSManager. It is sent as
			// given, with no check for null.
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getSession().setBranch(branch);
			msg.getHeader().getTransactionStream().setName("EIPRDONE") ;

			// Fields are written on this object taken from msg. msg is what gets marshalled, not
			// instSubmit.
			final EIPRType.InstructionTransaction instSubmit = msg.getMessage().getEIPR().getEIPRDTO();

			instSubmit.setCUST(customerRef);
			instSubmit.setBR(branch);
			// TRANSTYPE and PRID are always sent as empty strings.
			instSubmit.setTRANSTYPE("");
			instSubmit.setCCY(cashLoan.getCur_code().getStringValue());
			instSubmit.setValueDate(new OpicsDate(cashLoan.getValue_date().getValue()));
			instSubmit.setMDate(new OpicsDate(cashLoan.getMaturity_date().getValue()));

			// RECID and SEQ are set only when a value exists. Otherwise the value from the empty
			// message stays.
			if (standingInstructions.getRec_id() != null) {
				instSubmit.setRECID(standingInstructions.getRec_id());
			}

			if (cashLoan.getBo_tnx_id().getValue() != null) {
				instSubmit.setSEQ(cashLoan.getBo_tnx_id().getValue());
			}

			instSubmit.setPRID("");

			// REQUESTTYPE, PS and SYST are fixed for every loan instruction sent from here.
			instSubmit.setREQUESTTYPE("LOAN");
			instSubmit.setPS("A");
			// A missing prodcode or prodtype is only logged. The request is still sent without it.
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


			// The deal number is taken from the loan's back-office reference.
			instSubmit.setDEALNO(cashLoan.getBo_ref_id().getStringValue());
			instSubmit.setSYST("DLDT");

			// The selected payment id goes into the REC field, and the selected receipt id goes
			// into the PAY field below. An empty string counts as not selected.
			if (standingInstructions.getId_selected_payment() != null
					&& standingInstructions.getId_selected_payment().length() > 0)
			{
				instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
			}
			// A selected receipt takes precedence over free format. Free-format details are sent
			// only when no receipt id is given and the free-format flag is set. When neither
			// applies, PAYFREEFORMATIND is sent as "".
			if (standingInstructions.getId_selected_receipt() != null
					&& standingInstructions.getId_selected_receipt().length() > 0)
			{
				instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
			}
			else if (standingInstructions.isFree_format_instruction())
			{
				instSubmit.getSI().setPAYFREEFORMATIND("1");
				// This branch assumes getAdditional_instructions() is non-null. Each field is
				// copied only when non-null, so unset fields keep the values from the empty
				// message.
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
				if (standingInstructions.getAdditional_instructions().getSwift_charges_type() != null) {
					// The charges type is first converted by getOpicsSwiftChargesCode, then passed
					// through fillValue.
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

				// These four details are sent only inside the free-format branch. The near
				// counterparts further down are sent whatever branch was taken.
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

			// The far receive selection is always passed through fillValue, even when the id is
			// null or empty.
			instSubmit.getSI().setFARRECINSTRSELECTED(fillValue(standingInstructions.getId_selected_near_payment()));
			// The far leg uses its own rule. When there is no near receipt id, the free-format
			// branch is entered without checking isFree_format_instruction. In that case
			// getNear_additional_instructions() must not return null.
			if (standingInstructions.getId_selected_near_receipt() != null
					&& standingInstructions.getId_selected_near_receipt().length() > 0)
			{
				instSubmit.getSI().setFARPAYINSTRSELECTED(standingInstructions.getId_selected_near_receipt());
			}
			else
			{
				instSubmit.getSI().setFARPAYFREEFORMATIND("1");
				// The FAR* fields are filled from the near_* getters. Each value goes through
				// fillValue, unlike the pay-side fields above.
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
			// These details are outside the far free-format branch. They are sent whenever
			// non-null, even when a near receipt id was selected.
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

			
			// Marshalling must come after every field is set. Anything set on msg after this point
			// is not sent.
			final StringWriter submitInstructionStream = new StringWriter();
			marshallerInstruction.marshal(msg, submitInstructionStream);
			fxGetCheck.setXmlMessageIn(submitInstructionStream.toString());
			// The request carries only the input XML. The output slot is left null for the reply.
			fxGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetCheckResponse = null;
			// A new stub is prepared on every call.
			final MBREStub stubSubmitInstructions = prepareNewMbreStub();
			// Newlines are stripped so the whole request logs on one line at debug level.
			LOG.debug(new StringBuilder("[Opics]DONE : ")
					.append(fxGetCheck.getXmlMessageIn().replaceAll("\n", "")).toString());
			fxGetCheckResponse = stubSubmitInstructions.processMessage(fxGetCheck);

			LOG.debug(new StringBuilder("[Opics]DONE_RESPONSE : ")
					.append(fxGetCheckResponse.getXmlMessageOut()).toString());

			// The reply is expected to be an instruction message of the same type as the request.
			// Any other root fails the cast.
			final OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(fxGetCheckResponse.getXmlMessageOut())));
			
			// A reply counts as failed when either the message body or the header carries at least
			// one error. A null error list counts as no errors. Both lists go into the exception
			// so callers see all of them. getErrors() itself is used without a null check.
			if( (msgResponseInstruction.getMessage().getErrors().getError() != null 
			        && msgResponseInstruction.getMessage().getErrors().getError().size()  > 0 )
			        || (msgResponseInstruction.getHeader().getErrors().getError() != null 
			        && msgResponseInstruction.getHeader().getErrors().getError().size() > 0 ) )
			{
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(),
						msgResponseInstruction.getHeader().getErrors());
			}
			
			// The DTO returned comes from the reply, not the one built above.
			EIPRType.InstructionTransaction res = msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
			return res;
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
			// Only the service's own fault is mapped to a business exception. Transport, security,
			// XML, parse and I/O failures become technical exceptions.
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

}
