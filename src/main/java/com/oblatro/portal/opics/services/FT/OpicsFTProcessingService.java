/*
 * Bridges the treasury fund-transfer interface to the Opics web service by passing an FTDataBean
 * to a call on the OpicsWSManager singleton, copying the returned PTEPDTO back into that same bean
 * and setting a numeric status on it. Three private helpers do the copying: deal references after
 * an accept, full transaction and receipt details after other calls, or standing instructions that
 * replace the payment information. Caught Opics exceptions become status 20 plus a localized error
 * text. Before a request or accept, the debit/credit action code is chosen from mode,
 * authorization and the cross-currency flag. The bean is changed in place and also returned.
 */
package com.oblatro.portal.opics.services.FT;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsFTInstructions;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.ptep.RECEIPT;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.services.FT.FTProcessingService;

import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: every method works only on the bean passed in and on the OpicsWSManager
 * singleton.
 */
public class OpicsFTProcessingService extends TurbineBaseService implements FTProcessingService {

   private static final Logger LOG = LoggerFactory.getLogger(OpicsFTProcessingService.class);

	/**
	 * Receipts whose settlement means equals this value, ignoring case, are not copied into the
	 * bean's smeans and sacct.
	 */
	protected static final String SMEANS_NOS = "NOS";
	/**
	 * These four values are compared case-sensitively with each receipt's PCC to pick which group
	 * of bean fields that receipt fills; a receipt matching none of them still supplies routing
	 * and payment details.
	 */
	private static final String BE = "BE";
	private static final String AW = "AW";
	private static final String OC = "OC";
	private static final String IN = "IN";

	/**
	 * Action codes put on the bean before an Opics call: D for debit only, C for credit only, B
	 * for both.
	 */
	private static String DEBIT_ACTION = "D";
	private static String CREDIT_ACTION = "C";
	private static String DEBIT_AND_CREDIT_ACTION = "B";

	/**
	 * Stripped once from the front of account numbers in BE, AW and IN receipts.
	 */
	private static final String SLASH = "/";
	
	@Override
	public FTDataBean acceptFundTransfer(FTDataBean data) throws OpicsBusinessException,OpicsTechnicalException {
		try{
			PTEPDTO dataDTO = null;
			if (data.isAuthorized()){
				// Authorized cases: an UNSIGNED cross-currency transfer gets credit only, and
				// DRAFT or single-currency UNSIGNED gets both. Any other mode keeps whatever
				// action the bean already carries.
				if (data.isxCCYInd() && "UNSIGNED".equals(data.getMode())){
					data.setDebitCreditAction(CREDIT_ACTION);
				}else if ("DRAFT".equals(data.getMode()) || ("UNSIGNED".equals(data.getMode()) && !data.isxCCYInd())){
					data.setDebitCreditAction(DEBIT_AND_CREDIT_ACTION);
				}
				// Only deal references are copied after an accept; amounts and settlement details
				// on the bean stay as the earlier calls left them.
				dataDTO = OpicsWSManager.getInstance().acceptPTEP(data);
				updateAcceptFTDataFromTransaction(data, dataDTO);
				data.setStatus(2);
				LOG.debug("Accepted Fund Transfer");
			}else if("DRAFT".equals(data.getMode()) && data.isxCCYInd() && !data.isAuthorized()){
				// cross-currency draft not yet authorized: only the debit side is accepted
				data.setDebitCreditAction(DEBIT_ACTION);
				dataDTO = OpicsWSManager.getInstance().acceptPTEP(data);
				updateAcceptFTDataFromTransaction(data, dataDTO);
				data.setStatus(11);
				LOG.debug("Fund Transfer Pending - Debit Action Accepted Only");
			}else{
				// The transfer is neither authorized nor a cross-currency draft, so Opics is not
				// called and the bean's references stay unchanged.
				data.setStatus(3);
				LOG.debug("Fund Transfer was rejected. acceptPTEP was not called ");
				LOG.debug("FTDataBean accepted = "+data.isAuthorized()+" FTDataBean mode = "+data.getMode()+" isxCCYInd = "+data.isxCCYInd());
			}
		} catch (OpicsTechnicalException e) {
			// Unlike the other operations, both handlers rethrow after marking the bean, so the
			// caller gets status 20 on the bean and must also handle the exception.
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
			throw e;
		} catch (OpicsBusinessException e) {
			data.setStatus(20);
			data.setOpicsError(e.getLocalizedErrors(data.getLanguage()));
			LOG.error("Opics Business Error", e);
			throw e;
		}
		return data;
	}

	@Override
	public FTDataBean accountBalance(FTDataBean data) {
		try {
			// On success the bean's status is left as it was; only the copied details change.
			PTEPDTO dataDTO = OpicsWSManager.getInstance().requestPTEPDebitInfo(data);
			updateFTDataFromTransaction(data, dataDTO);
		} catch (OpicsTechnicalException e) {
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			data.setStatus(20);
			data.setOpicsError(e.getLocalizedErrors(data.getLanguage()));
			LOG.error("Opics Business Error", e);
		}
		return data;
	}

	@Override
	public FTDataBean cancelGetRate(FTDataBean data) {
		try {
			PTEPDTO dataDTO = OpicsWSManager.getInstance().cancelPTEP(data);
			updateFTDataFromTransaction(data, dataDTO);
			// Status 3 is set after the copy, so it replaces any status 20 set by the
			// swift-charges lookup inside the copy; the error text stays on the bean.
			data.setStatus(3);
		} catch (OpicsTechnicalException e) {
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			data.setStatus(20);
			data.setOpicsError(e.getLocalizedErrors(data.getLanguage()));
			LOG.error("Opics Business Error", e);
		}
		return data;
	}

	@Override
	public boolean checkTypeOfAccount(FTDataBean data) {
		// OPICS always return true
		return true;
	}

	@Override
	public FTDataBean getRateFundTransfer(FTDataBean data) {
		try {
			LOG.debug("Requesting for Rate");
			PTEPDTO dataDTO = OpicsWSManager.getInstance().getManualPricePTEP(data);
			updateFTDataFromTransaction(data, dataDTO);

			// PRICING gives 5 and INCOMPLETEREQ gives 3 with the trade remarks. Every other return
			// code, including codes unknown to requestFundTransfer, gives 6 without an error.
			if("PRICING".equals(dataDTO.getRETURNFUNCTIONCODE())){
				LOG.debug("Received Rate");
				data.setStatus(5);
			}else if("INCOMPLETEREQ".equals(dataDTO.getRETURNFUNCTIONCODE())){
				LOG.debug("Opics Refused Rate");
				data.setStatus(3);
				data.setRemarks(dataDTO.getTRADREMARKS());
			}else
				data.setStatus(6);

		} catch (OpicsTechnicalException e) {
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			data.setStatus(20);
			data.setOpicsError(e.getLocalizedErrors(data.getLanguage()));
			LOG.error("Opics Business Error", e);
		}
		return data;
	}

	/**
	 * Converts the expiry time returned by Opics into seconds.
	 * @param exptime expiry time, blank when none
	 * @param TimeUnit Opics time unit indicator
	 * @return the validity in seconds, 0 when no expiry time is given
	 */
	private int getValidityFromDTO(String exptime, String TimeUnit){
		// No expiry means validity 0. Otherwise "  5 " trims to 5 and is multiplied by the factor
		// the map holds for TimeUnit; with a factor of 60 the result is 300 seconds.
		if("".equals(exptime.trim())){
			return 0;
		}

		int seconds = Integer.parseInt(exptime.trim());
		seconds*= OpicsWSManager.OPICS_MAP_TIME_UNIT.get(TimeUnit);
		return seconds;
	}

	@Override
	public boolean isMultipleCounterParties() {
			return false;
	}

	@Override
	public FTDataBean rejectFundTransfer(FTDataBean data) {
		try {
			PTEPDTO dataDTO = OpicsWSManager.getInstance().rejectPTEP(data);
			updateFTDataFromTransaction(data, dataDTO);
			// Same status 3 as cancelGetRate, and it replaces any status 20 from the swift-charges
			// lookup in the same way.
			data.setStatus(3);
		} catch (OpicsTechnicalException e) {
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			data.setStatus(20);
			data.setOpicsError(e.getLocalizedErrors(data.getLanguage()));
			LOG.error("Opics Business Error", e);
		}
		return data;
	}

	@Override
	public FTDataBean requestFundTransfer(FTDataBean data) throws OpicsBusinessException{
		try {
			// Status 5 and both amounts come from an earlier getRateFundTransfer or
			// requestFundTransfer copy. For example, a payment of 100.50 against a transfer of
			// 100.00 gives status 40, and requestPTEP is not called.
			if(5 == data.getStatus() && 
				data.getPaymentAmount().compareTo(data.getTransferAmount()) > 0){
				// rated deal whose payment amount exceeds the transfer amount
				data.setStatus(40);
			}else{
				
				// In effect, B is chosen for every DRAFT transfer and for single-currency UNSIGNED
				// ones; every other combination, including cross-currency UNSIGNED and any other
				// mode, gets C.
				if ("DRAFT".equals(data.getMode()) || 
						("UNSIGNED".equals(data.getMode()) && !data.isxCCYInd()) ||
						("DRAFT".equals(data.getMode()) && !data.isxCCYInd())){
					data.setDebitCreditAction(DEBIT_AND_CREDIT_ACTION);
				}else{	
					data.setDebitCreditAction(CREDIT_ACTION);
				}
				
				PTEPDTO dataDTO = OpicsWSManager.getInstance().requestPTEP(data);
				updateFTDataFromTransaction(data, dataDTO);
	
				// PRICING, CONFIRMATION and REQUEST all give status 5 when CROSSDEALIND is exactly
				// "Y" and 1 otherwise.
				if("PRICING".equals(dataDTO.getRETURNFUNCTIONCODE())){
						if("Y".equals(dataDTO.getCROSSDEALIND())) {
							data.setStatus(5);
						} else
							data.setStatus(1);
				} else if("POLLFORRATE".equals(dataDTO.getRETURNFUNCTIONCODE())){
					data.setStatus(6);
					// poll duration is given in minutes
					int frequency = (int)Double.parseDouble(dataDTO.getPOLLFREQ());
					// The int cast applies after the multiplication, so fractional minutes are
					// kept: POLLDUR "2.5" gives 2.5*60 = 150 seconds. With POLLFREQ "10" the bean
					// then gets 150/10 = 15 polls every 10 seconds. A POLLFREQ under 1 truncates
					// to 0 and is reported as a technical error.
					if (frequency < 1) {
						// Thrown inside the try, so the handler below catches it: the caller sees
						// status 20 and no exception.
						throw new OpicsTechnicalException(TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID, "Treasury Poll Frequency Invalid");
					}
					int dur = (int)(Double.parseDouble(dataDTO.getPOLLDUR())*60);
					data.setDelayCounter(dur/frequency);
					data.setDelayFrequency(frequency);
	
				} else if("RATEEXPIRED".equals(dataDTO.getRETURNFUNCTIONCODE())){
					// An expired rate is only marked; no new request is sent here.
					data.setStatus(28);
				} else if(	"CONFIRMATION".equals(dataDTO.getRETURNFUNCTIONCODE()) ||
							"REQUEST".equals(dataDTO.getRETURNFUNCTIONCODE())){
					if("Y".equals(dataDTO.getCROSSDEALIND()))
						data.setStatus(5);
					else
						data.setStatus(1);
				} else {
	                LOG.error("Unknown Opics Function code : " + dataDTO.getFUNCTIONCODE());
	                // Also caught by the handler below, so an unknown return code ends as status
	                // 20 on the bean rather than as an exception for the caller.
	                throw new OpicsTechnicalException(TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID, "Treasury Function Code Invalid");
				}
			}
		} catch (OpicsTechnicalException e) {
			// Only technical exceptions are caught. An OpicsBusinessException from requestPTEP
			// reaches the caller, and this method leaves the bean's status unchanged.
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		}
		return data;
	}

	@Override
	public FTDataBean requestStandingInstructions(FTDataBean data){
		try {
			// Same rule as in requestFundTransfer: a rated deal whose payment exceeds the transfer
			// is marked 40 and the standing-instructions call is skipped.
			if(5 == data.getStatus() &&
				data.getPaymentAmount().compareTo(data.getTransferAmount()) > 0){
				// rated deal whose payment amount exceeds the transfer amount
				data.setStatus(40);
				return data;
			}
			PTEPDTO dataDTO = OpicsWSManager.getInstance().requestPTEPStandingInstructions(data);

			// Only the payment information is replaced. Amounts, references and status are not
			// touched on success.
			updateFTStandingInstructionDataFromTransaction(data, dataDTO);
		} catch (OpicsTechnicalException e) {
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			data.setStatus(20);
			data.setOpicsError(e.getLocalizedErrors(data.getLanguage()));
			LOG.error("Opics Business Error", e);
		}
		return data;
	}

	/**
	 * Copies the deal references returned by an accept call into the bean.
	 */
	private void updateAcceptFTDataFromTransaction(FTDataBean data, PTEPDTO dataDTO){
		// REQUESTNO is written to both boRefId and tradeId. No status is set here; the caller sets
		// it after the copy.
		data.setPayment_deal_no(dataDTO.getPAYMENTDEALNO());
		data.setBoRefId(dataDTO.getREQUESTNO());
		data.setTradeId(dataDTO.getREQUESTNO());
		data.setRecId(dataDTO.getRECID());
		data.setFx_deal_no(dataDTO.getFXDEALNO());
		data.setXfer_deal_no(dataDTO.getXFERDEALNO());
	}

	/**
	 * Copies the transaction details returned by Opics into the bean.
	 */
	private void updateFTDataFromTransaction(FTDataBean data, PTEPDTO dataDTO){
		
		// Receives DET from the last receipt processed. It stays null when PAYSICODE is empty or
		// there are no receipts, and the DTO's SWIFTCHARGES is then used for the lookup.
		String swiftCharges = null;
		
		data.setPaysidecode(dataDTO.getPAYSICODE());
		
		// settlement details from the receipts
		if (dataDTO.getPAYSICODE()!=null && dataDTO.getPAYSICODE().length()>0){
		
			List<RECEIPT> receipts = dataDTO.getRECEIPT();
			// Receipts are handled in list order. Single fields such as smeans, the routing and
			// payment lines, and swiftCharges end with the values of the last receipt that sets
			// them.
			for(Iterator it = receipts.iterator();it.hasNext();){
				RECEIPT receipt = (RECEIPT)it.next();				
				
				// The last receipt whose means is not NOS decides smeans and sacct.
				if (!SMEANS_NOS.equalsIgnoreCase(receipt.getSMEANS())){
					data.setSmeans(receipt.getSMEANS());
					data.setSacct(receipt.getSACCT());
				}
				// Name falls back to BANKSNAME when SETTEXT1 is null or empty; the other text
				// lines are copied even if empty.
				if (receipt.getPCC().equals(BE)){
					String settext1 = receipt.getSETTEXT1();
					if (settext1!=null && settext1.length()>0){
						data.setBeneficiaryName(settext1);
					}else{
						data.setBeneficiaryName(receipt.getBANKSNAME());
					}
					data.setBeneficiaryAddress(receipt.getSETTEXT2());
					data.setBeneficiaryCityState(receipt.getSETTEXT3());
					data.setBeneficiaryCountry(receipt.getSETTEXT4());
					data.setBeneficiaryBICCodeSWIFT(receipt.getBIC());
					
					// Only one leading slash is removed: "/12345" becomes "12345", and "//12345"
					// becomes "/12345". The receipt in the DTO list is itself modified.
					if (receipt.getACCTNO().startsWith(SLASH)){
						String newAcctNo = receipt.getACCTNO().replaceFirst(SLASH, "");
						receipt.setACCTNO(newAcctNo);
					}
					data.setBeneficiaryAccountNumber(receipt.getACCTNO());
				}
				
				if (receipt.getPCC().equals(AW)){
					
					String settext1 = receipt.getSETTEXT1();
					if (settext1!=null && settext1.length()>0){
						data.setAccountWithInstitutionName(settext1);
					}else{
						data.setAccountWithInstitutionName(receipt.getBANKSNAME());
					}
					data.setAccountWithInstitutionAddress(receipt.getSETTEXT2());
					data.setAccountWithInstitutionCityState(receipt.getSETTEXT3());
					data.setAccountWithInstitutionCountry(receipt.getSETTEXT4());
					data.setAccountWithInstitutionBICcodeSWIFT(receipt.getBIC());
					
					if (receipt.getACCTNO().startsWith(SLASH)){
						String newAcctNo = receipt.getACCTNO().replaceFirst(SLASH, "");
						receipt.setACCTNO(newAcctNo);
					}
					data.setAccountWithInstitutionAccountNumber(receipt.getACCTNO());
				}
				// OC receipts fill name and address lines only; no BIC or account number is
				// copied.
				if (receipt.getPCC().equals(OC)){
					String settext1 = receipt.getSETTEXT1();
					if (settext1!=null && settext1.length()>0){
						data.setOrderingCustomerName(settext1);
					}else{
						data.setOrderingCustomerName(receipt.getBANKSNAME());
					}
					data.setOrderingCustomerAddress(receipt.getSETTEXT2());
					data.setOrderingCustomerCityState(receipt.getSETTEXT3());
					data.setOrderingCustomerCountry(receipt.getSETTEXT4());					
				}
				if (receipt.getPCC().equals(IN)){
					String settext1 = receipt.getSETTEXT1();
					if (settext1!=null && settext1.length()>0){
						data.setIntermediaryBankName(settext1);
					}else{
						data.setIntermediaryBankName(receipt.getBANKSNAME());
					}
					data.setIntermediaryBankAddress(receipt.getSETTEXT2());
					data.setIntermediaryBankCityState(receipt.getSETTEXT3());
					data.setIntermediaryBankCountry(receipt.getSETTEXT4());
					data.setIntermediaryBankBICcodeSWIFT(receipt.getBIC());
					
					if (receipt.getACCTNO().startsWith(SLASH)){
						String newAcctNo = receipt.getACCTNO().replaceFirst(SLASH, "");
						receipt.setACCTNO(newAcctNo);
					}
					data.setIntermediaryBankAccountNumber(receipt.getACCTNO());					

				}
				// Routing Instruction
				data.setRouting_instructions_1(receipt.getR1());
				data.setRouting_instructions_2(receipt.getR2());
				data.setRouting_instructions_3(receipt.getR3());
				data.setRouting_instructions_4(receipt.getR4());
				data.setRouting_instructions_5(receipt.getR5());
				data.setRouting_instructions_6(receipt.getR6());
				
				// Payment Details 
				data.setPayment_details_1(receipt.getP1());
				data.setPayment_details_2(receipt.getP2());
				data.setPayment_details_3(receipt.getP3());
				data.setPayment_details_4(receipt.getP4());
				swiftCharges = receipt.getDET();
			}
		}
		// The header fields are copied whether or not receipts were present, overwriting earlier
		// bean values with whatever the DTO holds.
		data.setRecId(dataDTO.getRECID());
		data.setBoRefId(dataDTO.getREQUESTNO());
		data.setDebitAccountNumber(dataDTO.getDEBITACCTNO());
		data.setDebitAccountName(dataDTO.getDEBITACCTNAME());
		data.setCurrency(dataDTO.getDEBITCCY());
		data.setAmount(dataDTO.getDEBITAMT());
		data.setTransferAccountNumber(dataDTO.getXFERACCTNO());
		data.setTransferReference(dataDTO.getXFERCUSTSN());
		data.setTransferAccountName(dataDTO.getXFERACCTNAME());
		data.setTransferCurrency(dataDTO.getXFERCCY());
		data.setTransferAmount(dataDTO.getXFERAMT());
		data.setFeeCurrency(dataDTO.getFEECCY());
		data.setFeeAmount(dataDTO.getFEEAMT());
		// Payment and transfer amounts written here are the ones requestFundTransfer and
		// requestStandingInstructions compare on a later call.
		data.setPaymentAmount(dataDTO.getPAYCCYAMT());
		data.setPaymentCurrency(dataDTO.getPAYCCY());
		
		// Additional details
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_account(dataDTO.getBEACCTNO());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_name(dataDTO.getBENAME());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_address(dataDTO.getBEADDRESS());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_city(dataDTO.getBECITYSTATE());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_country_code(dataDTO.getBECOUN());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank(dataDTO.getAWNAME());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_address(dataDTO.getAWADDRESS());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_city(dataDTO.getAWCITYSTATE());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_country_code(dataDTO.getAWCOUN());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_branch(dataDTO.getAWBRNAME());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_routing_number(dataDTO.getAWACCTNO());
		data.getPaymentInformation().getAdditional_instructions().setBeneficiary_bank_bic(dataDTO.getAWBIC());
		data.getPaymentInformation().getAdditional_instructions().setOrdering_cust_name(dataDTO.getOCNAME());
		data.getPaymentInformation().getAdditional_instructions().setOrdering_cust_address(dataDTO.getOCSTREET());
		data.getPaymentInformation().getAdditional_instructions().setOrdering_cust_citystate(dataDTO.getOCCITYSTATE());
		data.getPaymentInformation().getAdditional_instructions().setOrdering_cust_country(dataDTO.getOCCOUNTRY());
		// An empty settlement date leaves the previous execution date on the bean; otherwise the
		// string is converted by ConvertTools.
		if (dataDTO.getDEBITSETTDATE().length() != 0)
			data.setExecutionDate(ConvertTools.stringDateYYYYMMDDToTimestamp(dataDTO.getDEBITSETTDATE()));
		
		try{
		// A receipt DET takes precedence over the DTO's SWIFTCHARGES. If the lookup fails, the
		// bean is marked 20 and copying goes on. Callers that set a status afterwards replace that
		// 20; the status survives only through accountBalance, though the error text stays in
		// every case.
		data.getPaymentInformation().getAdditional_instructions().setSwift_charges_type(
				OpicsWSManager.getInstance().getSwiftChargesBusinessCode(
					swiftCharges!=null? swiftCharges:dataDTO.getSWIFTCHARGES()));
		}catch (OpicsTechnicalException e) {
			data.setStatus(20);
			data.setOpicsError(Localization.getGTPString(data.getLanguage(),"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			data.setStatus(20);
			data.setOpicsError(e.getLocalizedErrors(data.getLanguage()));
			LOG.error("Opics Business Error", e);
		}
		
		// intermediary databean details
		data.getPaymentInformation().getAdditional_instructions().setIntermediary_bank(dataDTO.getINNAME());
		data.getPaymentInformation().getAdditional_instructions().setIntermediary_aba_routing_no(dataDTO.getINACCOUNTNO());
		data.getPaymentInformation().getAdditional_instructions().setIntermediary_bic(dataDTO.getINBIC());
		data.getPaymentInformation().getAdditional_instructions().setIntermediary_address(dataDTO.getINADDRESS());
		data.getPaymentInformation().getAdditional_instructions().setIntermediary_city(dataDTO.getINCITYSTATE());
		data.getPaymentInformation().getAdditional_instructions().setIntermediary_country_code(dataDTO.getINCOUN());
		
		// other details
		data.getPaymentInformation().getAdditional_instructions().setRouting_instructions_1(dataDTO.getPAYSPECROUNTINSTR1());
		data.getPaymentInformation().getAdditional_instructions().setRouting_instructions_2(dataDTO.getPAYSPECROUNTINSTR2());
		data.getPaymentInformation().getAdditional_instructions().setRouting_instructions_3(dataDTO.getPAYSPECROUNTINSTR3());
		data.getPaymentInformation().getAdditional_instructions().setRouting_instructions_4(dataDTO.getPAYSPECROUNTINSTR4());
		data.getPaymentInformation().getAdditional_instructions().setRouting_instructions_5(dataDTO.getPAYSPECROUNTINSTR5());
		data.getPaymentInformation().getAdditional_instructions().setRouting_instructions_6(dataDTO.getPAYSPECROUNTINSTR6());
		data.getPaymentInformation().getAdditional_instructions().setPayment_details_1(dataDTO.getPAYDETAIL1());
		data.getPaymentInformation().getAdditional_instructions().setPayment_details_2(dataDTO.getPAYDETAIL2());
		data.getPaymentInformation().getAdditional_instructions().setPayment_details_3(dataDTO.getPAYDETAIL3());
		data.getPaymentInformation().getAdditional_instructions().setPayment_details_4(dataDTO.getPAYDETAIL4());		
		
		// Rate, validity and remarks are copied last. Validity is converted to seconds by
		// getValidityFromDTO.
		data.setRate(dataDTO.getEXCHANGERATE());
		data.setValidity(getValidityFromDTO(dataDTO.getEXPTIME(), dataDTO.getTIMEUNITIND()));
		data.setRemarks(dataDTO.getTRADREMARKS());
	}

	/**
	 * Builds the standing instructions from the receipts returned by Opics.
	 */
	private void updateFTStandingInstructionDataFromTransaction(FTDataBean data, PTEPDTO dataDTO){
		
		// The receipts are copied into the bean only through OpicsFTInstructions; none of the
		// per-PCC handling in updateFTDataFromTransaction is applied here.
		List<RECEIPT> receipts = dataDTO.getRECEIPT();
		//add a standing instruction on data
		StandingInstructions returnInstructions = new OpicsFTInstructions(receipts);
		// This replaces the whole payment information object, so additional instructions written
		// earlier into the old object by updateFTDataFromTransaction are no longer reachable from
		// the bean.
		data.setPaymentInformation(returnInstructions);
	}

	@Override
	public boolean userLimits(FTDataBean operation) {
		// Always false for Opics; the bean is not examined.
		return false;
	}
}
