package com.oblatro.portal.opics.ws;

import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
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
 * The Class OpicsWSManager.
 */
public class OpicsWSManager {

	/** Log. */
	private static final Logger	LOG	= LoggerFactory.getLogger(OpicsWSManager.class);

	/** Instance id sent in the message header session. */
	private static String		instanceId;

	/** Unmarshaller part for Instruction dto **/
	private Unmarshaller		unmarshallerInstruction;

	/** Marshaller part for Instruction dto **/
	private Marshaller			marshallerInstruction;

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
		// Builds an EIPRDONE instruction request for the term deposit behind the given
		// ref_id/tnx_id. It marshals the request to XML, sends it through a new MBRE stub and
		// returns the instruction transaction from the reply. Transport, XML and security failures
		// become OpicsTechnicalException. Server faults and reply errors become
		// OpicsBusinessException.
		try {
			final TermDepositFile newFile = new TermDepositFile();
			newFile.retrieveFileFromTnx(standingInstructions.getRef_id(), standingInstructions.getTnx_id());
			final TermDeposit termDeposit = newFile.getTermDeposit();
			// The currency, dates, product and back-office fields read below all come from
			// termDeposit after this call, so it must run before any of them is read.
			termDeposit.fillFromMasterORTnx(false, true);
			// The formatted customer reference is expected as "branch/customer". For example,
			// "BR01/C123" gives branch "BR01" and customerRef "C123". A reference without a slash
			// makes index 1 throw ArrayIndexOutOfBoundsException, which none of the catch blocks
			// below handle. Any text after a second slash is dropped.
			final String[] fullCustomerReference = TreasuryUtils.getFormattedCustomerReference(newFile).split("/");
			final String customerRef = fullCustomerReference[1];
			final String branch = fullCustomerReference[0];

			// The stream name "EIPRDONE" is set both on the request wrapper and in the message
			// header, and the two have to name the same stream.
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

			// RECID and SEQ are only set when a value exists. Otherwise they keep whatever the
			// empty message template holds.
			if (standingInstructions.getRec_id() != null) {
				instSubmit.setRECID(standingInstructions.getRec_id());
			}
			if (termDeposit.getBo_tnx_id().getValue() != null) {
				instSubmit.setSEQ(termDeposit.getBo_tnx_id().getValue());
			}

			instSubmit.setPRID("");
			instSubmit.setREQUESTTYPE("DEPO");
			instSubmit.setPS("A");
			// A missing product code or product type is only logged. The request is still sent
			// without that field.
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

			// An empty id is treated like null, so the selected-instruction field is left unset.
			if ((standingInstructions.getId_selected_payment() != null)
					&& (standingInstructions.getId_selected_payment().length() > 0)) {
				instSubmit.getSI().setRECINSTRSELECTED(standingInstructions.getId_selected_payment());
			}

			// fill the system fields for opics
			if ((standingInstructions.getId_selected_receipt() != null)
					&& (standingInstructions.getId_selected_receipt().length() > 0)) {
				instSubmit.getSI().setPAYINSTRSELECTED(standingInstructions.getId_selected_receipt());
			} else {
				// With the free format flag set, getAdditional_instructions() must be non-null,
				// because every field below is read from it. Non-null values are copied as they
				// are. Only the SWIFT charges code is passed through fillValue, unlike the near
				// block further down.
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
					// The portal charges type is translated into the Opics charges code before
					// fillValue is applied.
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
			// When no near receipt instruction is selected, the FAR free format indicator is
			// always "1". This does not depend on isFree_format_instruction(). It also requires
			// getNear_additional_instructions() to be non-null, because every field below
			// dereferences it.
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

			// marshallerInstruction must already be set when this method runs. The same applies to
			// unmarshallerInstruction further down.
			marshallerInstruction.marshal(msg, submitInstructionStream);

			fxGetCheck.setXmlMessageIn(submitInstructionStream.toString());

			// The outgoing request carries no response XML. The server fills XmlMessageOut in its
			// reply.
			fxGetCheck.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxGetCheckResponse = null;
			// A fresh stub is prepared for each submission rather than reused across calls.
			final MBREStub stubSubmitInstructions = prepareNewMbreStub();
			// Line breaks are stripped so the whole request XML appears on a single log line.
			LOG.debug(new StringBuilder().append("[Opics]DONE : ")
					.append(fxGetCheck.getXmlMessageIn().replaceAll("\n", "")).toString());
			fxGetCheckResponse = stubSubmitInstructions.processMessage(fxGetCheck);
			LOG.debug(new StringBuilder().append("[Opics]DONE_RESPONSE : ")
					.append(fxGetCheckResponse.getXmlMessageOut()).toString());
			// The reply is parsed with the instruction unmarshaller, and the cast assumes the root
			// is an OpicsInstructionMessage.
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
			// The DTO returned is the one parsed from the response, not instSubmit. Any values the
			// server adds or changes are what the caller receives.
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

}
