/*
 * Builds the parts of a standing-order request from a fund transfer record: an initiation context,
 * a credit transfer initiation message, precalculated charges, a template name, and the recurrence
 * range, frequency and time. Every method that takes a TransactionProductFile casts it to
 * FundTransferFile, so any other subtype throws ClassCastException. getCstmrCdtTrfInitn drives the
 * message build. It fills the group header, then one payment instruction, which fills the
 * transaction, debtor, debtor account and debtor agent through set helpers that change the objects
 * passed to them. The sub product code chooses the scheme name, decides whether a forwarding agent
 * is added, and decides whether the creditor agent's name and BIC come from the issuing bank or
 * the counterparty's bank.
 */
package com.oblatro.portal.payment;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.payment.gpp.model.Frequency;
import com.oblatro.portal.payment.gpp.model.FrequencyExecution;
import com.oblatro.portal.payment.gpp.model.RangeofRecurrence;
import com.oblatro.portal.payment.gpp.model.TimeofRecurrence;
import com.oblatro.portal.payment.gpp.model.standingorder.AccountIdentification4Choice;
import com.oblatro.portal.payment.gpp.model.standingorder.ActiveOrHistoricCurrencyAndAmount;
import com.oblatro.portal.payment.gpp.model.standingorder.AddressType2Code;
import com.oblatro.portal.payment.gpp.model.standingorder.AmountType4Choice;
import com.oblatro.portal.payment.gpp.model.standingorder.BranchAndFinancialInstitutionIdentification5;
import com.oblatro.portal.payment.gpp.model.standingorder.BranchData2;
import com.oblatro.portal.payment.gpp.model.standingorder.CashAccount24;
import com.oblatro.portal.payment.gpp.model.standingorder.ContactDetails2;
import com.oblatro.portal.payment.gpp.model.standingorder.CreditTransferTransaction20;
import com.oblatro.portal.payment.gpp.model.standingorder.CustomerCreditTransferInitiationV06;
import com.oblatro.portal.payment.gpp.model.standingorder.FinancialInstitutionIdentification8;
import com.oblatro.portal.payment.gpp.model.standingorder.GenericAccountIdentification1;
import com.oblatro.portal.payment.gpp.model.standingorder.GroupHeader48;
import com.oblatro.portal.payment.gpp.model.standingorder.InitiationContext;
import com.oblatro.portal.payment.gpp.model.standingorder.OrganisationIdentification8;
import com.oblatro.portal.payment.gpp.model.standingorder.Party11Choice;
import com.oblatro.portal.payment.gpp.model.standingorder.PartyIdentification43;
import com.oblatro.portal.payment.gpp.model.standingorder.PaymentIdentification1;
import com.oblatro.portal.payment.gpp.model.standingorder.PaymentInstruction16;
import com.oblatro.portal.payment.gpp.model.standingorder.PaymentMethod3Code;
import com.oblatro.portal.payment.gpp.model.standingorder.PostalAddress6;
import com.oblatro.portal.payment.gpp.model.standingorder.PreCalculatedCharges;
import com.oblatro.portal.payment.gpp.model.standingorder.ProcessingPersistentInfo;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members and constants, so callers use it without an instance.
 */
public class GPPUtil {
   
	/**
	 * Written to only by setTimeOfRecurrence, which logs a failed lookup here before rethrowing
	 * it.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(Utils.class);

	/**
	 * Constant to denote the source id of the initiation context
	 * 
	 */
	private static final String SOURCE_ID = "FCC";

	
	/**
     * Constant to denote the number of transaction
     * 
     */
	private static final String NUMBER_OF_TNX = "01";
	
	/**
	 * Each call takes the next value of the GTP_SO_TEMPLATE_SEQ sequence through Utils.getNextId
	 * and appends it to the SO_TEMPLATE_ prefix; for example, a next id of 42 gives the template
	 * name SO_TEMPLATE_42.
	 */
	public static ProcessingPersistentInfo getProcessingPersistentInfo()
			throws GTPException {
		ProcessingPersistentInfo processingPersistentInfo= new ProcessingPersistentInfo();
		String templateSequence = Integer.toString(Utils.getNextId("GTP_SO_TEMPLATE_SEQ"));
		processingPersistentInfo.setTemplateName("SO_TEMPLATE_".concat(templateSequence));
		return processingPersistentInfo; 
	}
	
	
   /**
    * The context id is the transfer's ref_id, the same value setGroupHeader writes as the message
    * id and setPaymentIdentification writes as both payment ids. Save-on-error is always switched
    * on, and the scheme name comes from getSchemeNm.
    */
   public static InitiationContext getInitiationContext(TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   InitiationContext initialContext = new InitiationContext();
	   initialContext.setId(fundTransferFile.getRef_id().getStringValue());
	   initialContext.setSaveOnError(true);
	   initialContext.setSourceId(SOURCE_ID);
	   initialContext.setSchmeNm(getSchemeNm(fundTransferFile));
	   return initialContext;
   }
   
   /**
    * Charges are sent as a fixed zero amount in the applicant account's currency, with additional
    * charges not suppressed; no charge value is read from the transfer.
    */
   public static PreCalculatedCharges getPreCalculatedCharges(final TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   PreCalculatedCharges preCalculatedCharges = new PreCalculatedCharges();
	   preCalculatedCharges.setAmount( new BigDecimal(0));
	   preCalculatedCharges.setCurrency(fundTransferFile.getFundTransfer().getApplicant_act_cur_code().getStringValue());
	   preCalculatedCharges.setSuppressAdditionalCharges(Boolean.FALSE);
	   return preCalculatedCharges;
   }
   
   /**
    * Maps the sub product code to a scheme: INT and TPT give BOOK, RTGS gives CHATSHKD and MT103
    * gives SWIFT. Any other code, including a null string value, falls through to BOOK, because
    * the literal-first equals calls return false on null.
    */
   public static InitiationContext.SchmeNmEnum  getSchemeNm(TransactionProductFile file)
   {
	   
       InitiationContext.SchmeNmEnum schmeNmEnum=null;
	   
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   
	   if("INT".equals(fundTransferFile.getSub_product_code().getStringValue())){
		   schmeNmEnum = InitiationContext.SchmeNmEnum.BOOK;
	   }else if("RTGS".equals(fundTransferFile.getSub_product_code().getStringValue())){
		   schmeNmEnum = InitiationContext.SchmeNmEnum.CHATSHKD;
	   }else if("MT103".equals(fundTransferFile.getSub_product_code().getStringValue())){
		   schmeNmEnum = InitiationContext.SchmeNmEnum.SWIFT;
	   }else if("TPT".equals(fundTransferFile.getSub_product_code().getStringValue())){
		   schmeNmEnum = InitiationContext.SchmeNmEnum.BOOK;
	   }else {
		   schmeNmEnum = InitiationContext.SchmeNmEnum.BOOK;
	   }
	   return schmeNmEnum;
   }
   
   
   
   /**
    * The header is filled first and the instruction list second. The list always ends up with
    * exactly one instruction holding exactly one transaction, which matches the count 01 that
    * NUMBER_OF_TNX writes into both the header and the instruction.
    */
   public static CustomerCreditTransferInitiationV06 getCstmrCdtTrfInitn(TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   
	   GroupHeader48 groupHeader = new GroupHeader48();
	   setGroupHeader(groupHeader, fundTransferFile);
	   
	   List<PaymentInstruction16> pmtInf = new ArrayList<PaymentInstruction16>();
	   setPaymentInstruction(pmtInf, fundTransferFile);
	   
	   CustomerCreditTransferInitiationV06 customerCreditTransferInitiationV06 = new CustomerCreditTransferInitiationV06();
	   customerCreditTransferInitiationV06.setGrpHdr(groupHeader);
	   customerCreditTransferInitiationV06.setPmtInf(pmtInf);
	   
	   return customerCreditTransferInitiationV06;
   }
   
   
   /**
    * Each call appends one more instruction to pmtInf and never clears the list. The debtor is the
    * applicant and the debtor agent is the issuing bank. The instruction id is tnx_id rather than
    * ref_id. The payment method is always transfer, with batch booking off.
    */
   public static void setPaymentInstruction(List<PaymentInstruction16> pmtInf, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   
	   List<CreditTransferTransaction20> cdtTrfTxInf = new ArrayList<CreditTransferTransaction20>();
	   setCreditTransferTransaction(cdtTrfTxInf, fundTransferFile);
	   
	   PartyIdentification43 partyIdentification = new PartyIdentification43();
	   setPartyIdentification(partyIdentification, fundTransferFile);
	   
	   CashAccount24 dbtrAcct = new CashAccount24();
	   setDbtrAcctDetails(dbtrAcct, fundTransferFile);
	   
	   BranchAndFinancialInstitutionIdentification5 dbtrAgt = new BranchAndFinancialInstitutionIdentification5();
	   setBranchAndFinancialInstitutionIdentification(dbtrAgt, fundTransferFile);
	   
	   PaymentInstruction16 paymentInstruction = new PaymentInstruction16();
	   paymentInstruction.setBtchBookg(false);
	   paymentInstruction.setCdtTrfTxInf(cdtTrfTxInf);
	   paymentInstruction.setDbtr(partyIdentification);
	   paymentInstruction.setDbtrAcct(dbtrAcct);
	   paymentInstruction.setDbtrAgt(dbtrAgt);
	   paymentInstruction.setNbOfTxs(NUMBER_OF_TNX);
	   paymentInstruction.setPmtInfId(fundTransferFile.getTnx_id().getStringValue());
	   paymentInstruction.setPmtMtd(PaymentMethod3Code.TRF);
	   // The value date timestamp is converted in two steps: first into the ConvertTools date
	   // string, then into an ISO date string for the requested execution date.
	   paymentInstruction.setReqdExctnDt(ConvertTools.stringDateToIsoDateString(ConvertTools.timestampToDateString(fundTransferFile.getTnx_val_date().getValue())));
	   pmtInf.add(paymentInstruction);
   }
   
   
   /**
    * Adds the new transaction to the list before filling it; because the list holds the same
    * reference, the fields set afterwards still show in the list. The amount comes from the
    * transfer; the creditor, its account and its agent come from the first counterparty; both
    * payment ids come from ref_id.
    */
   public static void setCreditTransferTransaction(List<CreditTransferTransaction20> cdtTrfTxInf, TransactionProductFile file){
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   
	   CreditTransferTransaction20 creditTransferTransaction = new CreditTransferTransaction20();
	   cdtTrfTxInf.add(creditTransferTransaction);
	   
	   AmountType4Choice amt = new AmountType4Choice();
	   // This overload of setPaymentIdentification takes an AmountType4Choice, so it sets the
	   // instructed amount and not the ids.
	   setPaymentIdentification(amt, fundTransferFile);
	   creditTransferTransaction.setAmt(amt);
	   
	   creditTransferTransaction.setCdtr(setPartyIdentification43(fundTransferFile));
	   
	   CashAccount24 cashAccount = new CashAccount24();
	   setCdtrAcctDetails(cashAccount, fundTransferFile);
	   creditTransferTransaction.setCdtrAcct(cashAccount);
	   
	   BranchAndFinancialInstitutionIdentification5 cdtrAgt = new BranchAndFinancialInstitutionIdentification5();
	   setCouterPartyDetails(cdtrAgt, fundTransferFile);
	   creditTransferTransaction.setCdtrAgt(cdtrAgt);
	   
	   PaymentIdentification1 pmtId = new PaymentIdentification1();
	   // This overload takes the PaymentIdentification1 and sets the instruction and end-to-end
	   // ids.
	   setPaymentIdentification(pmtId, fundTransferFile);
	   creditTransferTransaction.setPmtId(pmtId);
   }
   
   
   
   /**
    * Despite the set prefix, this returns a new creditor party rather than filling one passed in.
    * Only the first counterparty is read; with a null or empty list, the party comes back with no
    * name and no address. The counterparty's two address lines, domicile and country feed
    * setPostalAddress, with no country subdivision.
    */
   public static PartyIdentification43 setPartyIdentification43(TransactionProductFile file)
   {
	   PartyIdentification43 cdtr = new PartyIdentification43();
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   List<Counterparty> counterparties = fundTransferFile.getListOfCounterparties();
	   if(counterparties!=null && !counterparties.isEmpty()){
		   Counterparty counterParty = counterparties.get(0);
		   PostalAddress6 postalAddress = new PostalAddress6();
		   setPostalAddress(postalAddress, 
				            counterParty.getCounterparty_address_line_1().getStringValue(), 
				            counterParty.getCounterparty_address_line_2().getStringValue(),
				            null,
				            counterParty.getCounterparty_dom().getStringValue(),
				            counterParty.getCounterparty_country().getStringValue());
		   cdtr.setNm(counterParty.getCounterparty_name().getStringValue());
		   cdtr.setPstlAdr(postalAddress);
	   }
	   return cdtr;
   }
   
   
   /**
    * Fills the creditor account, passed in as dbtrAcct, with the first counterparty's account
    * number as a generic id and with its currency. With no counterparties the account is left as
    * created, with no id or currency. No account name is set here, unlike in setDbtrAcctDetails.
    */
   public static void setCdtrAcctDetails(CashAccount24 dbtrAcct, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   List<Counterparty> counterparties = fundTransferFile.getListOfCounterparties();
	   
	   if(counterparties!=null && !counterparties.isEmpty()){
		   Counterparty counterParty = counterparties.get(0);
		   GenericAccountIdentification1 othr = new GenericAccountIdentification1();
		   othr.setId(counterParty.getCounterparty_act_no().getStringValue());
		   AccountIdentification4Choice id = new AccountIdentification4Choice();
		   id.setOthr(othr);
		   dbtrAcct.setCcy(counterParty.getCounterparty_cur_code().getStringValue());
		   dbtrAcct.setId(id);
	   }
	   
   }
   
   
   
   
   /**
    * Fills the creditor agent from the first counterparty. The agent's address uses the
    * counterparty bank's two address lines but the counterparty's own domicile and country. With
    * no counterparties, cdtrAgt stays unfilled and the branch object created on entry is never
    * attached.
    */
   public static void setCouterPartyDetails(BranchAndFinancialInstitutionIdentification5 cdtrAgt, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   List<Counterparty> counterparties = fundTransferFile.getListOfCounterparties();
	   BranchData2 brnchId = new BranchData2();
	   
	   if(counterparties!=null && !counterparties.isEmpty()){
		   
		   Counterparty counterParty = counterparties.get(0);
		   PostalAddress6 postalAddress = new PostalAddress6();
		   setPostalAddress(postalAddress, 
				            counterParty.getCpty_bank_address_line_1().getStringValue(),
				            counterParty.getCpty_bank_address_line_2().getStringValue(), 
				            null,
				            counterParty.getCounterparty_dom().getStringValue(), 
				            counterParty.getCounterparty_country().getStringValue());
		   
		   FinancialInstitutionIdentification8 finInstnId = new FinancialInstitutionIdentification8();
		   String bankAbbvName = fundTransferFile.getIssuing_Bank().getAbbv_name().getStringValue();
		   String bicfi = fundTransferFile.getIssuing_Bank().getIso_code().getStringValue();
		   // This is the same INT/TPT test that setGroupHeader uses. For INT and TPT the agent
		   // keeps the issuing bank's abbreviated name and ISO code; any other code replaces them
		   // with the counterparty bank's name and SWIFT BIC.
		   if(!"INT".equals(fundTransferFile.getSub_product_code().getStringValue())  && !"TPT".equals(fundTransferFile.getSub_product_code().getStringValue())){
			   bankAbbvName = counterParty.getCpty_bank_name().getStringValue();
			   bicfi = counterParty.getCpty_bank_swift_bic_code().getStringValue();
		   }
		   finInstnId.setNm(bankAbbvName);
		   finInstnId.setBICFI(bicfi);
		   finInstnId.setPstlAdr(postalAddress);
		   
		   // The branch address has no country: only the branch lines and the branch domicile are
		   // passed, with null for both subdivision and country.
		   PostalAddress6 postalAddressBranch = new PostalAddress6();
		   setPostalAddress(postalAddressBranch, 
				            counterParty.getCpty_branch_address_line_1().getStringValue(),
				            counterParty.getCpty_branch_address_line_2().getStringValue(), 
				            null,
				            counterParty.getCpty_branch_dom().getStringValue(), 
				            null);
		   
		   brnchId.setPstlAdr(postalAddressBranch);
		   cdtrAgt.setBrnchId(brnchId);
		   cdtrAgt.setFinInstnId(finInstnId);
		   
	   }
	   
	   
   }
   
   
   /**
    * Despite its name, this overload sets the instructed amount: the transfer's ft_amt in its
    * ft_cur_code currency, not the applicant account currency used for charges.
    */
   public static void setPaymentIdentification(AmountType4Choice amt, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   ActiveOrHistoricCurrencyAndAmount instdAmt = new ActiveOrHistoricCurrencyAndAmount();
	   instdAmt.setAmt(fundTransferFile.getFundTransfer().getFt_amt().getValue());
	   instdAmt.setCcy(fundTransferFile.getFundTransfer().getFt_cur_code().getStringValue());
	   amt.setInstdAmt(instdAmt);
   }
   
   /**
    * ref_id fills both the instruction id and the end-to-end id, so the two always hold the same
    * value.
    */
   public static void setPaymentIdentification(PaymentIdentification1 pmtId, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   pmtId.setInstrId(fundTransferFile.getRef_id().getStringValue());
	   pmtId.setEndToEndId(fundTransferFile.getRef_id().getStringValue());
   }
   
   
   /**
    * The debtor agent is always the issuing bank, whatever the sub product. Unlike the creditor
    * agent, it passes address_line_4 as the country subdivision.
    */
   public static void setBranchAndFinancialInstitutionIdentification(BranchAndFinancialInstitutionIdentification5 dbtrAgt, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   PostalAddress6 postalAddress = new PostalAddress6();
	   setPostalAddress(postalAddress, fundTransferFile.getIssuing_Bank().getAddress_line_1().getStringValue(), 
			   fundTransferFile.getIssuing_Bank().getAddress_line_2().getStringValue(), 
			                       fundTransferFile.getIssuing_Bank().getAddress_line_4().getStringValue(), 
			                       fundTransferFile.getIssuing_Bank().getDom().getStringValue(), 
			                       fundTransferFile.getIssuing_Bank().getCountry().getStringValue());
	   
	   FinancialInstitutionIdentification8 finInstnId = new FinancialInstitutionIdentification8();
	   finInstnId.setNm(fundTransferFile.getIssuing_Bank().getAbbv_name().getStringValue());
	   finInstnId.setBICFI(fundTransferFile.getIssuing_Bank().getIso_code().getStringValue());
	   finInstnId.setPstlAdr(postalAddress);
	   dbtrAgt.setFinInstnId(finInstnId);
   }
   
   /**
    * The debtor account is the applicant's account: its number becomes the generic id, and its
    * currency and account name are set alongside it.
    */
   public static void setDbtrAcctDetails(CashAccount24 dbtrAcct, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   
	   GenericAccountIdentification1 othr = new GenericAccountIdentification1();
	   othr.setId(fundTransferFile.getFundTransfer().getApplicant_act_no().getStringValue());
	   
	   AccountIdentification4Choice id = new AccountIdentification4Choice();
	   id.setOthr(othr);
	   
	   dbtrAcct.setCcy(fundTransferFile.getFundTransfer().getApplicant_act_cur_code().getStringValue());
	   dbtrAcct.setId(id);
	   dbtrAcct.setNm(fundTransferFile.getFundTransfer().getApplicant_act_name().getStringValue());
   }
   
   
   
   /**
    * The debtor party is the applicant. The applicant country is written twice, as country of
    * residence and as the address country, and the name is the abbreviated applicant name.
    */
   public static void setPartyIdentification(PartyIdentification43 partyIdentification, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   
	   PostalAddress6 postalAddress = new PostalAddress6();
	   setPostalAddress(postalAddress, 
			            fundTransferFile.getFundTransfer().getApplicant_address_line_1().getStringValue(), 
			            fundTransferFile.getFundTransfer().getApplicant_address_line_2().getStringValue(), 
			            null,
			            fundTransferFile.getFundTransfer().getApplicant_dom().getStringValue(), 
			            fundTransferFile.getFundTransfer().getApplicant_country().getStringValue());
	   
	   partyIdentification.setCtryOfRes(fundTransferFile.getFundTransfer().getApplicant_country().getStringValue());
	   partyIdentification.setNm(fundTransferFile.getFundTransfer().getApplicant_abbv_name().getStringValue());
	   partyIdentification.setPstlAdr(postalAddress);
   }
   
   
   public static void setGroupHeader(GroupHeader48 groupHeader, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   PartyIdentification43 partyIdentification = new PartyIdentification43();
	   setInitgPtyDetails(partyIdentification, fundTransferFile);
	   
	   // Only sub products other than INT and TPT get a forwarding agent, built from the
	   // account-with bank; for INT and TPT, FwdgAgt is left unset.
	   if(!"INT".equals(fundTransferFile.getSub_product_code().getStringValue()) && !"TPT".equals(fundTransferFile.getSub_product_code().getStringValue()) ){
		   BranchAndFinancialInstitutionIdentification5 branchDetails = new BranchAndFinancialInstitutionIdentification5();
		   setFwdgAgtDetails(branchDetails, fundTransferFile);
		   groupHeader.setFwdgAgt(branchDetails);
	   }
	   groupHeader.setMsgId(fundTransferFile.getRef_id().getStringValue());
	   // The input date-time is first turned into a readable date by Utils.transformNiceDate and
	   // then into an ISO date-time string for the creation timestamp.
	   groupHeader.setCreDtTm(Utils.stringISODateTime(Utils.transformNiceDate(fundTransferFile.getInp_dttm().getValue())));
	   groupHeader.setNbOfTxs(NUMBER_OF_TNX);
	   groupHeader.setInitgPty(partyIdentification);
   }
   
   
   /**
    * The initiating party is the issuing bank: its full name rather than the abbreviated name used
    * for agents, its ISO code as an organisation BIC, its email, fax and phone as contact details,
    * and the same address fields used for the debtor agent.
    */
   public static void setInitgPtyDetails(PartyIdentification43 partyIdentification, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   
	   PostalAddress6 postalAddress = new PostalAddress6();
	   setPostalAddress(postalAddress, 
			            fundTransferFile.getIssuing_Bank().getAddress_line_1().getStringValue(), 
			            fundTransferFile.getIssuing_Bank().getAddress_line_2().getStringValue(), 
			            fundTransferFile.getIssuing_Bank().getAddress_line_4().getStringValue(), 
			            fundTransferFile.getIssuing_Bank().getDom().getStringValue(), 
			            fundTransferFile.getIssuing_Bank().getCountry().getStringValue());
	   
	   OrganisationIdentification8 orgId = new OrganisationIdentification8();
	   orgId.setAnyBIC(fundTransferFile.getIssuing_Bank().getIso_code().getStringValue());
	   
	   ContactDetails2 contactDetails = new ContactDetails2();
	   contactDetails.setEmailAdr(fundTransferFile.getIssuing_Bank().getEmail().getStringValue());
	   contactDetails.setFaxNb(fundTransferFile.getIssuing_Bank().getFax().getStringValue());
	   contactDetails.setPhneNb(fundTransferFile.getIssuing_Bank().getPhone().getStringValue());
	   
	   Party11Choice partyChoice = new Party11Choice();
	   partyChoice.setOrgId(orgId);
	   
	   partyIdentification.setNm(fundTransferFile.getIssuing_Bank().getName().getStringValue());
	   partyIdentification.setId(partyChoice);
	   partyIdentification.setCtctDtls(contactDetails);
	   partyIdentification.setPstlAdr(postalAddress);
   }
   
   
   
   /**
    * Always sets the address type to ADDR, and sets country and addr4 (as subdivision) as given,
    * even when they are null. Address lines are built in the order addr1, addr2, dom, skipping any
    * that StringUtils.isNotBlank rejects: null, empty or whitespace-only.
    */
   public static void setPostalAddress(PostalAddress6 postalAddress, 
		                               String addr1,
		                               String addr2,
		                               String addr4,
		                               String dom,
		                               String country){
	   
	   postalAddress.setAdrTp(AddressType2Code.ADDR);
	   postalAddress.setCtry(country);
	   postalAddress.setCtrySubDvsn(addr4);
	   List<String> adrLine = new ArrayList<String>();
	   // For example, addr1 "1 Main St", addr2 "  " and dom "Town" give the lines ["1 Main St",
	   // "Town"]; if all three are blank, an empty list is set rather than null.
	   if(StringUtils.isNotBlank(addr1)){
		   adrLine.add(addr1);
	   }
	   if(StringUtils.isNotBlank(addr2)){
		   adrLine.add(addr2);
	   }
	   if(StringUtils.isNotBlank(dom)){
		   adrLine.add(dom);
	   }
	   postalAddress.setAdrLine(adrLine);
   }   
   
   
   /**
    * Builds the forwarding agent from the account-with bank; setGroupHeader calls it only for sub
    * products other than INT and TPT. Name, BIC and address all come from that bank, with
    * address_line_4 as the subdivision.
    */
   public static void setFwdgAgtDetails(BranchAndFinancialInstitutionIdentification5 branchDetails, TransactionProductFile file)
   {
	   FundTransferFile fundTransferFile = (FundTransferFile) file;
	   PostalAddress6 postalAddress = new PostalAddress6();
	   setPostalAddress(postalAddress, fundTransferFile.getAccount_with_bank().getAddress_line_1().getStringValue(), 
			   fundTransferFile.getAccount_with_bank().getAddress_line_2().getStringValue(), 
			                       fundTransferFile.getAccount_with_bank().getAddress_line_4().getStringValue(), 
			                       fundTransferFile.getAccount_with_bank().getDom().getStringValue(), 
			                       fundTransferFile.getAccount_with_bank().getCountry().getStringValue());
	   
	   FinancialInstitutionIdentification8 finInstnId = new FinancialInstitutionIdentification8();
	   finInstnId.setNm(fundTransferFile.getAccount_with_bank().getAbbv_name().getStringValue());
	   finInstnId.setBICFI(fundTransferFile.getAccount_with_bank().getIso_code().getStringValue());
	   finInstnId.setPstlAdr(postalAddress);
	   branchDetails.setFinInstnId(finInstnId);
   }
   
   
   

   /**
    * The recurrence ends after the count stored in the recurring_number_transfers field. The cast
    * means that value must be an Integer or null, or a ClassCastException is thrown. The end-by
    * value is always the empty string, so no end date is given.
    */
   public static RangeofRecurrence setRangeOfRecurrence(TransactionProductFile file)
	{
	    FundTransferFile fundTransferFile = (FundTransferFile) file;
		RangeofRecurrence rangeOfRecurrence = new RangeofRecurrence();
		rangeOfRecurrence.setEndAfter((Integer)fundTransferFile.getFundTransfer().getObjectData().getField("recurring_number_transfers").getValue());
		rangeOfRecurrence.setEndBy("");
		return rangeOfRecurrence;
	}
   
   
   /**
    * The day of month is set only when setFrequencyForSO returns MONTHLY; for daily, weekly and
    * yearly it is not set. Day of week and month are always empty strings, so a weekly or yearly
    * order gets no day from this method.
    */
   public static FrequencyExecution setFrequencyExecution(TransactionProductFile file)
	{
		FundTransferFile fundTransferFile = (FundTransferFile) file;
		FrequencyExecution frequencyExecution = new FrequencyExecution();
		if(Frequency.MONTHLY.equals(setFrequencyForSO(fundTransferFile)))
			frequencyExecution.setDayOfMonth(getDayOfMonth(fundTransferFile));
		frequencyExecution.setDayOfWeek("");
		frequencyExecution.setMonth("");
		return frequencyExecution;
	}

	// the day is taken from the first two characters of the formatted recurring start date
	private static int getDayOfMonth(FundTransferFile fundTransferFile) {
	    // The cast requires the recurring_start_date field to hold a Timestamp.
	    String startDate = ConvertTools.timestampToDateString((Timestamp)fundTransferFile.getFundTransfer().getObjectData()
	    		                                                            .getField("recurring_start_date").getValue());
		// A string starting "07" yields 7, since parseInt accepts the leading zero. A string
		// shorter than two characters throws StringIndexOutOfBoundsException, and non-digit
		// characters throw NumberFormatException.
		String dayOfMonth = startDate.substring(0, 2);
		return Integer.parseInt(dayOfMonth);
	}
	
	
	
	
	/**
	 * The match is exact and case-sensitive: DAILY, WEEKLY and MONTHLY map to their constants,
	 * while any other value, such as "monthly" or "QUARTERLY", becomes YEARLY. A null string makes
	 * the switch throw NullPointerException.
	 */
	public static Frequency setFrequencyForSO(TransactionProductFile file)
	{
		FundTransferFile fundTransferFile = (FundTransferFile) file;
		String recFrequency = fundTransferFile.getFundTransfer().getObjectData().getField("recurring_frequency").getStringValue();
		switch(recFrequency)
		{
		case "DAILY":				return Frequency.DAILY;
		case "WEEKLY":				return Frequency.WEEKLY;
		case "MONTHLY":				return Frequency.MONTHLY;
		default:                    return Frequency.YEARLY;
		}
	}
	

	/**
	 * Looks up the recurrence time for the given bank abbreviation through
	 * Utils.TimeRecurrenceFromDB and adds it to the result. A null name skips the lookup and
	 * returns a new TimeofRecurrence with nothing added.
	 */
	public static TimeofRecurrence setTimeOfRecurrence(String BankAbbvName) throws GTPException
	{
		TimeofRecurrence timeOfRec = new TimeofRecurrence();
		if(BankAbbvName!=null){
			String RecurrenceTime = "";
			try{
				RecurrenceTime  = Utils.TimeRecurrenceFromDB(BankAbbvName);
				timeOfRec.add(RecurrenceTime);
			}
			catch(GTPException e){
				LOG.error("Error while retreiving Time Recurrence from DB");
				throw new GTPException("Error while retreiving Time Recurrence from DB", e);
			}
		}
		return timeOfRec;
	}

	
}
