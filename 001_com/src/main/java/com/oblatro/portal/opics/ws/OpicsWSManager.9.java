package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage;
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
 * Builds EIPRDONE instruction messages from standing instructions and the linked foreign exchange
 * deal. It sends them through the MBRE stub, JAXB-marshalled, and unmarshals the reply. instanceId
 * is static, so every instance sends the same session id.
 */
public class OpicsWSManager {

	// ########################### CONSTANTS ###########################

	private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);

	// ########################### VARIABLES ###########################

	private static String instanceId;

	/** The unmarshaller instruction. */
	private Unmarshaller unmarshallerInstruction;

	/**
	 * Serialises the outgoing instruction message. It and unmarshallerInstruction must be set
	 * before submitInstructions runs, otherwise the marshal or unmarshal call throws
	 * NullPointerException.
	 */
	private Marshaller marshallerInstruction;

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
			final ForeignExchangeFile file = new ForeignExchangeFile();
			// The deal is loaded from the transaction identified by the standing instructions' ref
			// and tnx ids. Every later field comes from this exchange.
			file.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());
			final ForeignExchange foExchange = (ForeignExchange) file.getForeignExchange();
			foExchange.fillFromMasterORTnx(false, true);

			// Fill the initial parameters
			final String[] fullCustomerReference = TreasuryUtils.getFormattedCustomerReference(file).split("/");
			// The formatted customer reference is split on "/" as branch then customer, so
			// "01/CUST1" gives branch "01" and customerRef "CUST1". A reference without a slash
			// makes index 1 throw ArrayIndexOutOfBoundsException, which none of the catches below
			// handle, so it reaches the caller unchecked. Segments after the second are ignored.
			String customerRef = fullCustomerReference[1];
			String branch = fullCustomerReference[0];

			final OpicsInstructionMessage msg = this.getEmptyInstructionMessage();
			// The transaction stream here must agree with the header name set below. Both are
			// "EIPRDONE".
			final MBREStub.ProcessMessage fxGetCheck = new MBREStub.ProcessMessage();
			fxGetCheck.setTransactionStream("EIPRDONE");
			fxGetCheck.setFunctionCode(null);
			// instanceId is shared static state. Whatever value it holds at call time is sent,
			// including null.
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getSession().setBranch(branch);
			msg.getHeader().getTransactionStream().setName("EIPRDONE");

			final EIPRType.InstructionTransaction instSubmit = msg.getMessage().getEIPR().getEIPRDTO();
			instSubmit.setCUST(customerRef);
			instSubmit.setBR(branch);
			// TRANSTYPE is sent as an empty string rather than left unset.
			instSubmit.setTRANSTYPE("");

			instSubmit.setCCY(foExchange.getCur_code().getStringValue());
			instSubmit.setCTRCCY(foExchange.getCounter_cur_code().getStringValue());

			instSubmit.setValueDate(new OpicsDate(foExchange.getValue_date().getValue()));

			// REC_ID is sent only when the standing instructions carry one.
			if (standingInstructions.getRec_id() != null) {
				instSubmit.setRECID(standingInstructions.getRec_id());
			}
			// The match is case-sensitive. SPOT and FWD map to SPOTF, WFWD and DOPT map to FWDOPT,
			// and SWAP stays SWAP. Any other code leaves REQUESTTYPE unset. The swap branch below
			// compares with equalsIgnoreCase, so a lower-case "swap" gets the swap fields but no
			// request type.
			if ("SPOT".equals(foExchange.getSub_product_code().getValue()) || "FWD".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("SPOTF");
			} else if ("WFWD".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("FWDOPT");
			} else if ("SWAP".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("SWAP");
			} else if ("DOPT".equals(foExchange.getSub_product_code().getValue())) {
				instSubmit.setREQUESTTYPE("FWDOPT");
			}
			// SEQ is sent only when the back-office transaction id has a value.
			if (foExchange.getBo_tnx_id().getValue() != null) {
				instSubmit.setSEQ(foExchange.getBo_tnx_id().getValue());
			}

			// prodcode is expected in the EIPRDONE message
			if (!foExchange.getProdcode().isNull()) {
				// A missing prodcode is only logged. The message is still sent without it.
				instSubmit.setPRODCODE(foExchange.getProdcode().getStringValue());
			} else {
				LOG.error(new StringBuilder("prodcode is missing in this ref_id :").append(standingInstructions.getRef_id()).toString());
			}

			// prodtype is expected in the EIPRDONE message
			if (!foExchange.getProdtype().isNull()) {
				// A missing prodtype is likewise only logged, and the request goes out without it.
				instSubmit.setPRODTYPE(foExchange.getProdtype().getStringValue());
			} else {
				LOG.error(new StringBuilder("prodtype is missing in this  ref_id :").append(standingInstructions.getRef_id()).toString());
			}
			// DEALNO is always set from the back-office reference, with no null check.
			instSubmit.setDEALNO(foExchange.getBo_ref_id().getStringValue());

			instSubmit.setSYST("FXDH");

			// Swaps carry two legs. The FAR* fields describe the far leg and the unprefixed fields
			// describe the near leg. Every other product fills only the unprefixed pay fields.
			if ("SWAP".equalsIgnoreCase(foExchange.getSub_product_code().getStringValue())) {
				if (standingInstructions.getId_selected_payment() != null) {
					instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
				}
				// A non-empty selected far receipt id takes precedence. Otherwise the far leg is
				// described field by field from the additional instructions, and the free-format
				// flag is sent as "1" or as an empty string.
				if ((standingInstructions.getId_selected_receipt() != null) && (standingInstructions.getId_selected_receipt().length() > 0)) {
					instSubmit.getSI().setFARPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
				} else {
					if (standingInstructions.isFree_format_instruction()) {
						instSubmit.getSI().setFARPAYFREEFORMATIND("1");
					} else {
						instSubmit.getSI().setFARPAYFREEFORMATIND("");
					}
					// In the far leg every value is copied as returned, nulls included. The near
					// leg below copies only non-null values.
					instSubmit.getSI().setFARPAYCCY(foExchange.getCounter_cur_code().getStringValue());
					instSubmit.getSI().setFARPAYTYPE(standingInstructions.getAdditional_instructions().getPayment_type());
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
					instSubmit.getSI().setSWIFTCHARGES(
							getOpicsSwiftChargesCode(getOpicsSwiftChargesCode(standingInstructions.getAdditional_instructions().getSwift_charges_type())));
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

				instSubmit.getSI().setRECINSTRSELECTED(fillValue(standingInstructions.getId_selected_near_payment()));
				// Same precedence for the near leg: a non-empty selected near receipt id wins over
				// the free-format details.
				if ((standingInstructions.getId_selected_near_receipt() != null) && (standingInstructions.getId_selected_near_receipt().length() > 0)) {
					instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_near_receipt());
				} else {
					if (standingInstructions.isNear_free_format_instruction()) {
						instSubmit.getSI().setPAYFREEFORMATIND("1");
					} else {
						instSubmit.getSI().setPAYFREEFORMATIND("");
					}
					// The near-leg pay currency is the counter currency, the same currency used
					// for the far leg.
					instSubmit.getSI().setPAYCCY(foExchange.getCounter_cur_code().getStringValue());
					// Each near-leg value is set only when non-null, so an absent value leaves
					// that field as it was in the empty message.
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
					// These details are applied whether the legs were given by selected ids or by
					// free format.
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
					// The selected payment id also fills the far-leg recipient instruction.
					instSubmit.getSI().setFARRECINSTRSELECTED(standingInstructions.getId_selected_payment());
				}

				// Far-leg deal data is read from the exchange's object data by field name. Each
				// name must match a field held there.
				instSubmit.setFARDEALNO(foExchange.getObjectData().getField("swap_dealno").getStringValue());
				instSubmit.setFARVDATE(foExchange.getObjectData().getField("swap_vdate").getStringValue());
				instSubmit.setFARALPS(foExchange.getObjectData().getField("swap_ps").getStringValue());
				instSubmit.setFARCCYAMT(foExchange.getObjectData().getField("swap_ccy_amt").getStringValue());
				instSubmit.setFARCTRAMT(foExchange.getObjectData().getField("swap_ctr_amt").getStringValue());

			} else {
				// A null or empty payment id leaves RECINSTRSELECTED unset.
				if ((standingInstructions.getId_selected_payment() != null) && (standingInstructions.getId_selected_payment().length() > 0)) {
					instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
				}
				// A non-empty selected receipt id wins. The beneficiary and routing fields are
				// sent only when the free-format flag is on. With the flag off, only an empty
				// PAYFREEFORMATIND is sent.
				if ((standingInstructions.getId_selected_receipt() != null) && (standingInstructions.getId_selected_receipt().length() > 0)) {
					instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
				} else {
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

						// In the single-leg case the additional details go to the unprefixed
						// PAYMENTDETAILS fields, not the FAR ones used for swaps.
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
						// With no selected receipt and no free format, the indicator is still sent
						// as an empty string rather than left out.
						instSubmit.getSI().setPAYFREEFORMATIND("");
					}
				}
			}

			// The marshalled message becomes the request body. The output slot is cleared because
			// the reply arrives in the response object.
			final StringWriter submitInstructionStream = new StringWriter();
			marshallerInstruction.marshal(msg, submitInstructionStream);
			fxGetCheck.setXmlMessageIn(submitInstructionStream.toString());
			fxGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetCheckResponse = null;
			// A new stub is prepared for every call.
			final MBREStub stubSubmitInstructions = this.prepareNewMbreStub();
			// Newlines are stripped so that the request is logged on one line. It is logged only
			// at debug level.
			LOG.debug(new StringBuilder("[Opics]DONE : ").append(fxGetCheck.getXmlMessageIn().replaceAll("\n", "")).toString());

			fxGetCheckResponse = stubSubmitInstructions.processMessage(fxGetCheck);
			LOG.debug(new StringBuilder("[Opics]DONE_RESPONSE : ").append(fxGetCheckResponse.getXmlMessageOut()).toString());

			// The reply is parsed into the same message type that was sent, so body and header
			// errors can be read from it.
			final OpicsInstructionMessage msgResponseInstruction = (OpicsInstructionMessage) unmarshallerInstruction
					.unmarshal(new StreamSource(new StringReader(fxGetCheckResponse.getXmlMessageOut())));

			// Errors in either the message body or the header make the call fail. Both lists are
			// passed on together, and a null list counts as no errors.
			if (((msgResponseInstruction.getMessage().getErrors().getError() != null) && (msgResponseInstruction.getMessage().getErrors().getError().size() > 0))
					|| ((msgResponseInstruction.getHeader().getErrors().getError() != null) && (msgResponseInstruction.getHeader().getErrors().getError()
							.size() > 0))) {
				throw new OpicsBusinessException(msgResponseInstruction.getMessage().getErrors(), msgResponseInstruction.getHeader().getErrors());
			}

			// The DTO returned is the one parsed from the response, not instSubmit, so callers see
			// the values sent back by the service.
			return msgResponseInstruction.getMessage().getEIPR().getEIPRDTO();
		} catch (final AxisFault e) {
			// Purge the tokens so that they are not reused by the next call
			cancelTokens();
			LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final RemoteException e) {
			// Only RemoteExceptions other than AxisFault arrive here, because AxisFault is a
			// subclass of RemoteException and is caught first. The AxisFault catch must stay above
			// this one, since Java rejects a subclass catch placed after its superclass.
			LOG.error("RemoteException while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : ", e);
			// A fault raised by the service is the only catch mapped to a business exception. The
			// other catches are treated as technical failures.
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
			// SecurityException is unchecked. It is listed so that it is logged and wrapped the
			// same way as the checked failures.
			LOG.error("Security exception while reflecting : ", e);
			throw new OpicsTechnicalException(e);
		}
	}

}
