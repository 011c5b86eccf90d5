/*
 * Validates a parsed MT940 upload as one step of an object-producer chain, then passes it on.
 * handle reads the MT940UploadHolder stored under "MT940_HOLDER" in the environment and runs a
 * series of checks on each account of an AccountStatementsSet, collecting numbered error entries.
 * The checks cover account existence, company mapping and user access, transaction reference,
 * missing tags, sequence numbering, balances and duplicate statements. Any entry fails the upload:
 * prepareErrorXML turns the entries into static_error XML stored on the upload with status "05".
 * Otherwise the set is attached to the holder with status "03"; the holder is fired either way.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountBalance;
import com.oblatro.portal.cash.product.ab.common.AccountStatement;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.AccountStatementsSet;
import com.oblatro.portal.interfaces.incoming.MT940UploadHolder;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used for validate the MT940 upload object.
 * 
 *
 */
public class MT940UploadValidator extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Logger LOG = LoggerFactory
			.getLogger(MT940UploadValidator.class);

	/**
	 * This method will handle the holder object by doing authenticity Checks on
	 * the parsed message.If the account number set by the user doesn't exist in
	 * the system or is not mapped to the company then an error message is
	 * recorded on the upload.The holder is then fired to the next consumer.
	 * 
	 * @param object
	 *            the parsed account statements set.
	 * @throws InterfaceException
	 *             if an error occurs
	 */
	public void handle(Object object) throws InterfaceException {
		// Cleared by most checks and never reset between accounts, so one failing account skips
		// the duplicate and line-count step at 215 for every later account; entries that leave it
		// true still fail the upload at 245.
		boolean isvalid = true;
		// Keys run 1, 2, 3… from count; each value is a one-entry map from the offending value (or
		// a marker such as "Empty", "Blank" or "") to its message.
		Map<Integer, Map<String, String>> errorMsgList = new HashMap<Integer, Map<String, String>>();

		StringBuilder errors = new StringBuilder();
		if (LOG.isInfoEnabled()) {
			LOG.info("Entering MT940UploadProcessor");
		}
		// Without a holder there is nowhere to record results, so the input is passed on untouched
		// at 279.
		if (null != getEnvironment().getEntry("MT940_HOLDER")
				&& getEnvironment().getEntry("MT940_HOLDER") instanceof MT940UploadHolder) {
			MT940UploadHolder holder = (MT940UploadHolder) getEnvironment()
					.getEntry("MT940_HOLDER");
			try {
				// Any other object type skips all checks and the holder is fired unchanged.
				if(object instanceof AccountStatementsSet){
					AccountStatementsSet set = (AccountStatementsSet) object;
						Iterator<Account> itr = set.accountList.iterator();
						// Every increment is paired with a put under the new value, so count
						// always equals errorMsgList.size() and becomes failed_reasons.
						Integer count = 0;
						// Overwritten per account, so num_total reflects only the last account
						// that reached 229.
						Integer accountstmtlines = 0;
						String accountNo="";
						while (itr.hasNext()) {
							Account account = itr.next();
							Account existingAccount = new Account();
							// A failed lookup adds an entry with fixed English text but continues;
							// existingAccount then stays freshly constructed and its owner type is
							// still read at 143.
							try{
							existingAccount.retrieve(account.getAccount_id()
									.getStringValue());
							}catch (GTPException e) {
								count = count + 1;
								Map<String, String> errorMap = new HashMap<String, String>();
								errorMap.put(account.getAccount_id()
										.getStringValue(),"Account Does not Exist");
								errorMsgList.put(count, errorMap);
								LOG.error("Account Does Not Exist");
								
							}
							if (StringUtils.isEmpty(account.getAccount_id()
									.getStringValue())) {
								count = count + 1;
								Map<String, String> errorMap = new HashMap<String, String>();
								errorMap.put("Empty", Localization
										.getGTPString(
												DefaultResourceProvider.LANGUAGE,
												"ACCOUNT_DOES_NOT_EXIST"));
								errorMsgList.put(count, errorMap);
								isvalid = false;	
							}
							if (!StringUtils.isEmpty(account.getAccount_id()
									.getStringValue())) {
								AccountSet accountset =new AccountSet();
								// The account must belong to an account set of the upload's
								// company.
								boolean exists =accountset.retrieveAccountSetFromAccountId(account.getAccount_id().getStringValue(), holder.getUpload().getCompany_id().getStringValue());
								boolean foundCustomer = false;
								GTPUser user = holder.getUser();
								Set<Integer> companyIdList = CustomerAccountSet
										.getCustomerIdListFromAccountId(account
												.getAccount_id().toString());
								Iterator<Integer> accId = companyIdList
										.iterator();
								// Stops at the first linked customer id the user may act for; an
								// empty id set leaves foundCustomer false.
								while (accId.hasNext()) {
									Integer companyId = accId.next();
									if (GTPSecurityCheck
											.checkSystemFeaturesContext(
													companyId.toString(), user)) {
										foundCustomer = true;
										break;
									}
								}
								// Either failure, or both, yields a single entry.
								if (exists==false || foundCustomer == false) {
									count = count + 1;
									Map<String, String> errorMap = new HashMap<String, String>();
									errorMap.put(
											"",
											Localization
													.getGTPString(
															DefaultResourceProvider.LANGUAGE,
															"ERROR_ACCOUNT_COMPANY_NOT_FOUND"));
									errorMsgList.put(count, errorMap);
									isvalid = false;
								}
							}
							// The marker is read per account, so with three accounts a marker of
							// "Empty" adds three TRANSACTION_REFERENCE_MISSING entries.
							String refVal=(String)getEnvironment().getEntry("REFERENCE_VALUE");
							if(refVal != null && refVal.equals("Empty")){
								
								count = count + 1;
								Map<String, String> errorMap = new HashMap<String, String>();
								errorMap.put(
										"Blank",
										Localization.getGTPString(
												DefaultResourceProvider.LANGUAGE,
												"TRANSACTION_REFERENCE_MISSING"));
								errorMsgList.put(count, errorMap);
								isvalid = false;
							}
							// Owner type "05" selects the statement checks; any other owner type
							// with a non-empty id falls to 234.
							boolean isExternal = "05"
									.equals(existingAccount.getOwner_type().getValue());
							if (isExternal) {
								accountNo = existingAccount.getAccount_no().getStringValue();
								 // The key is the missing-tag text itself, so it appears as the
								 // value in the error XML; the entry is added only when that text
								 // is non-empty.
								 String missingTags =(String)getEnvironment().getEntry("MISSING_TAGS");
								 Map<String, String> errorMap1 = new HashMap<String, String>();
								 errorMap1.put(missingTags, "Mandatory Tags are missing ");
								  if(!StringUtils.isEmpty(missingTags)){
										count = count + 1;
										errorMsgList.put(count, errorMap1);
										isvalid = false;
								  } 
								 // Only the first statement of the account is examined by this and
								 // every following check.
								 if(account.getStatements().get(0).getIdx().getStringValue().equals("")){
										count = count + 1;
										Map<String, String> errorMap = new HashMap<String, String>();
										errorMap.put(account.getAccount_id()
												.getStringValue(), Localization.getGTPString(
														DefaultResourceProvider.LANGUAGE,
														"INCORRECT_SEQUENCE"));
										errorMsgList.put(count, errorMap);
										isvalid = false;
									}
								// Example: a previous index of 4 expects 5; a statement with idx
								// "20" and seq_idx 7 gets key "20/7" and a message ending "20/5".
								int previousSeqIdx = AccountStatementsSet.checkSeqIdxNumber(account.getAccount_id()
										.getValue(), account.getStatements().get(0));
								int expectedSeqIdx =previousSeqIdx+1;
								Integer seqenceIdValue =  account.getStatements().get(0).getSeq_idx().getValue();
								// A null seq_idx skips both the sequence and balance checks.
								if(seqenceIdValue != null){
								if (seqenceIdValue != expectedSeqIdx) {
										count = count + 1;
										String key = account.getStatements().get(0).getIdx().getStringValue()+"/"+account.getStatements().get(0).getSeq_idx().getStringValue();
										Map<String, String> errorMap = new HashMap<String, String>();
										errorMap.put(key, Localization.getGTPString(
												DefaultResourceProvider.LANGUAGE,
												"INCORRECT_SEQUENCE_NUMBER")+account.getStatements().get(0).getIdx().getStringValue()+"/"+expectedSeqIdx);
										errorMsgList.put(count, errorMap);
										isvalid = false;
									}
									// At most one format error is reported for the balances
									for (AccountBalance balance : account.getStatements().get(0)
											.getListOfBalances()) {
										// This test does not depend on the balance, so a duplicate
										// statement skips every balance check.
										if(AccountStatementsSet.checkDuplicateSequence(account.getAccount_id()
												.getStringValue(), account.getStatements().get(0))){
												continue;
											}
										if(AccountStatementsSet.checkBalanceType(account.getStatements().get(0), balance.getBalance_id())){
										count = count + 1;
										 String key = "";
										Map<String, String> errorMap = new HashMap<String, String>();
										errorMap.put(key, Localization.getGTPString(
												DefaultResourceProvider.LANGUAGE,
												"FILE_FORMAT_ERROR"));
										errorMsgList.put(count, errorMap);
										isvalid = false;
										break;
									}
								}
								}
								// A previous index of 0 means no earlier statement; an opening
								// balance is then required when seq_idx is empty or 1, since any
								// other number was already reported at 170.
								if(previousSeqIdx == 0){
									if(!checkOpeningBalance(account.getStatements().get(0))){
										if(account.getStatements().get(0).getSeq_idx().getStringValue().isEmpty() || seqenceIdValue == 1)
										{
												count = count + 1;
												 String key = "";
												Map<String, String> errorMap = new HashMap<String, String>();
												errorMap.put(key, Localization.getGTPString(
														DefaultResourceProvider.LANGUAGE,
														"FILE_FORMAT_ERROR"));
												errorMsgList.put(count, errorMap);
												isvalid = false;
											}
									}
								}
								// Reached only while no blocking error has been found in this or
								// any earlier account.
								if(isvalid){
									if(null != account.getStatements().get(0) && AccountStatementsSet.checkDuplicateSequence(account.getAccount_id()
										.getStringValue(), account.getStatements().get(0))){
									// The duplicate entry leaves isvalid true, but still fails the
									// upload at 245.
									count = count + 1;
									 String key = account.getStatements().get(0).getIdx().getStringValue();
										if(!account.getStatements().get(0).getSeq_idx().getStringValue().isEmpty() ){
											key  = key+"/"+account.getStatements().get(0).getSeq_idx().getStringValue();
										}
									Map<String, String> errorMap = new HashMap<String, String>();
									errorMap.put(key, Localization.getGTPString(
											DefaultResourceProvider.LANGUAGE,
											"DUPLICATE_STATEMENT"));
									errorMsgList.put(count, errorMap);
									}
									if(null != account.getStatements().get(0) && account.getStatements().get(0).getListOfStatementLines().size() > 0) {
										int SizeStmtLines=account.getStatements().get(0).getListOfStatementLines().size();
										accountstmtlines = SizeStmtLines;
									}
								}
							} else if (!isExternal	&& !StringUtils.isEmpty(account.getAccount_id().getStringValue())) {
								count = count + 1;
								String key = account.getAccount_id()
										.getStringValue();
								Map<String, String> errorMap = new HashMap<String, String>();
								errorMap.put(key, Localization.getGTPString(
										DefaultResourceProvider.LANGUAGE,
										"NON_EXTERNAL_ACCOUNT"));
								errorMsgList.put(count, errorMap);
							}
						}
						// Any entry, blocking or not, marks the upload failed.
						if (errorMsgList.size() > 0) {
							errors.append(prepareErrorXML(errorMsgList));
							holder.getUpload().getError_details()
									.setValue(errors.toString());
							holder.getUpload().getStatus().setValue("05");
							holder.getUpload().getFailed_reasons()
									.setValue(count);
						} else {
							// accountNo and accountstmtlines hold values from the last account
							// that set them.
							holder.setAccountstatementset((AccountStatementsSet) object);
							holder.getUpload().getStatus().setValue("03");
							holder.getUpload().getNum_total().setValue(accountstmtlines);
							holder.getUpload().getExt_acct_num().setValue(accountNo);
						}
					}
			} catch (Exception e) {
				// Entries already collected are kept and the format error is numbered after them,
				// e.g. two entries plus this one give three failed_reasons.
				GTPException.log("Exception while retreiving the object", e);
				// A failure while marking is only logged, so the holder is still fired below.
				try {
					Map<String, String> errorMap = new HashMap<String, String>();
					errorMap.put("", Localization.getGTPString(
							DefaultResourceProvider.LANGUAGE,
							"FILE_FORMAT_ERROR"));
					errorMsgList.put(errorMsgList.size() + 1, errorMap);
					holder.getUpload().getError_details()
							.setValue(prepareErrorXML(errorMsgList).toString());
					holder.getUpload().getStatus().setValue("05");
					holder.getUpload().getFailed_reasons()
							.setValue(errorMsgList.size());
				} catch (Exception ex) {
					GTPException.log("Exception while marking the upload as failed", ex);
				}
			}

			// Downstream consumers receive the holder whether it passed or failed and must read
			// its status.
			fire(holder);
		} else {
			fire(object);
		}
	}

	/**
	 * This method will prepare the error xml from the collected error messages.
	 * 
	 * @param errorMsgList
	 *            the error messages keyed by their index.
	 * @return the error xml
	 */
	public static StringBuilder prepareErrorXML(
			Map<Integer, Map<String, String>> errorMsgList) {

		// Elements are concatenated without a root element; each inner map entry yields one
		// static_error.
		StringBuilder xmlStaticErrors = new StringBuilder();

		for (Iterator keyIter = errorMsgList.keySet().iterator(); keyIter
				.hasNext();) {
			Integer columnIndex = (Integer) keyIter.next();
			Map<String, String> errorMap = errorMsgList.get(columnIndex);
			for (Iterator msgIter = errorMap.keySet().iterator(); msgIter
					.hasNext();) {
				xmlStaticErrors.append("<static_error>");
				String columnValue = (String) msgIter.next();
				String errorMsg = errorMap.get(columnValue);
				// A "]]>" inside the message would close the CDATA early, so it is split across
				// two sections: "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>", which reads back
				// as "a]]>b"; the key is escaped as plain XML text.
				xmlStaticErrors.append("<error_msg><![CDATA[").append(StringUtils.replace(errorMsg, "]]>", "]]]]><![CDATA[>"))
						.append("]]></error_msg>").append("<value>")
						.append(StringEscapeUtils.escapeXml(columnValue)).append("</value>")
						.append("</static_error>");
			}
		}
		return xmlStaticErrors;
	}

	/**
	 * Returns true as soon as any balance has type "01"; an empty balance list returns false.
	 */
	public static boolean checkOpeningBalance(AccountStatement accountStatement) {

		for(AccountBalance balance : accountStatement.getListOfBalances()){
			if(balance.getType().toString().equals("01")){
				return true;
			}
			}
		return false;
}

}
