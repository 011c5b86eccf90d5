/*
 * Turns either a transaction product file or an account set into alert_record strings and passes
 * each one on with fire, as one stage of an event pipeline. For a transaction, process resolves
 * the destination, title key and body key, loads the matching P200 alert rows through
 * retrieveAlertDataSet, and filters those rows by amount. convertAddresses then groups the
 * recipient addresses by language, and process builds one record per language, with subject and
 * body from formatAlert. For an account set, process picks a closing balance, asks AlertUtils for
 * the online alerts, and sendBalanceAlertMail fires one record per alert, each built by
 * formatOnlineAlert. init must run before handle, because it reads every configured address, key
 * and dynamic flag. process writes the bank's from address and name into the shared environment,
 * and getFromAddress reads them back there when the from address is dynamic.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountBalance;
import com.oblatro.portal.cash.product.ab.common.AccountStatement;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.AccountSet;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Formats alert emails from transactions and account statements.
 * 
 */
public class EmailFormatter extends AbstractObjectProducer implements ObjectConsumer  {
	
	/** The <code>Log</code> object. */
	  private static final Logger LOG = LoggerFactory.getLogger(EmailFormatter.class);


	/**
	 * Destination value that stands for the contact email of the transaction's entity, with the
	 * company email as the fallback; convertAddresses skips the destination when no real address
	 * replaces it.
	 */
	private static final String BO_ENTITY_CONTACT = "BO_ENTITY_CONTACT";

	/**
	 * Configuration key; only the exact value "true" makes the destination property the name of an
	 * environment entry, instead of the destination itself.
	 */
	private static final String ALERT_DEST_IS_DYNAMIC = "dest.isDynamic";

	/**
	 * Configuration key of the destination, or of the environment entry that holds it; process
	 * acts only on the values "00" and "01" and returns without output for any other value.
	 */
	private static final String ALERT_DEST = "destination";

	/** The configuration key telling whether the title key is dynamic. */
	private static final String ALERT_TITLE_KEY_IS_DYNAMIC = "titlekey.isDynamic";

	/** The configuration key of the title key. */
	private static final String ALERT_TITLE_KEY = "titlekey";

	/** The configuration key telling whether the body key is dynamic. */
	private static final String ALERT_BODY_KEY_IS_DYNAMIC = "bodykey.isDynamic";

	/** The configuration key of the body key. */
	private static final String ALERT_BODY_KEY = "bodykey";

	/** The configuration key telling whether the from address is dynamic. */
	private static final String FROM_IS_DYNAMIC = "message.from.isDynamic";
	
	/** The destination of the alert. */
	private String defaultAlertDest = null;

	/** The title key of the alert. */
	private String defaultAlertTitleKey = null;

	/** The body key of the alert. */
	private String defaultAlertBodyKey = null;

	/** The referenced destination of the alert. */
	private String refAlertDest = null;

	/** The referenced title key of the alert. */
	private String refAlertTitleKey = null;

	/** The referenced body key of the alert. */
	private String refAlertBodyKey = null;

	/**
	 * Set once by init; decides whether process reads refAlertDest from the environment or uses
	 * defaultAlertDest.
	 */
	private boolean alertDestIsDynamic;

	private boolean alertTitleKeyIsDynamic;

	private boolean alertBodyKeyIsDynamic;

	private boolean fromIsDynamic;

	/**
	 * Used as the from address only when fromIsDynamic is false; in dynamic mode init still reads
	 * it, but getFromAddress only checks it for null.
	 */
	private String fromAddress;

	private String fromPersonal;

	/** The subject of the email. */
	private String subject;

	/** The recipients addresses. */
	private String to;

	/** The carbon copy recipients addresses. */
	private String cc;

	/** The blind carbon copy recipients addresses. */
	private String bcc;

	/** The reply to addresses. */
	private String replyTo;

	/** The attachment path. */
	private String attachment;

	/** The attachment name. */
	private String filename;

	/**
	   * Parses the alert parameters. 
	   * @param dataSet The alerts dataset
	   * @param tnx the transaction 
	   * @return A map with the languages and the corresponding email addresses.
	 * @throws GTPException 
	   */
	  public HashMap convertAddresses(LargeParameterDataSet dataSet, TransactionProductFile tnx, String defaultLanguage) throws GTPException {
		  // Keys are language codes and values are StringBuilders of comma-joined addresses;
		  // callers cast the values back to StringBuilder.
		  HashMap allEmails = new HashMap();
		  
		//Retrieve all the alert addresses
		  boolean isDynamicAddress = false;
		  // Each parameter row can carry several destination maps, and DATA_1 of each map holds
		  // either a literal address or a user placeholder.
		  Iterator iterator = dataSet.iterator();
		  LargeParameterData alertParam;
		  while (iterator.hasNext()) {
			  alertParam = (LargeParameterData) iterator.next();
			  //For each destination
			  for (Map<String, String> paramData : alertParam.getData()) {
				  // Both are reset for each destination, so a user resolved for one entry never
				  // carries over to the next one.
				  isDynamicAddress = false;
				  GTPUser user = null;
				  String tmpAddress = paramData.get("DATA_1");
				  // A blank DATA_1 is not a destination, so it contributes nothing.
				  if(tmpAddress == null || tmpAddress.length() == 0 ) continue;
				  //Dynamic destination addresses, resolved from the users of the transaction
				  if("INPUT_USER".equals(tmpAddress)) {
					  // Each placeholder names a user field of the transaction; the user is looked
					  // up by id and stays null when the field or its value is null.
					  isDynamicAddress = true;
					  if(tnx.getInp_user_id() != null && tnx.getInp_user_id().getValue() != null) {
						  user = Utils.retrieveUserData(tnx.getInp_user_id().getValue());
					  }
				  } else if("CONTROL_USER".equals(tmpAddress)) {
					  isDynamicAddress = true;
					  if(tnx.getCtl_user_id() != null && tnx.getCtl_user_id().getValue() != null) {
						  user = Utils.retrieveUserData(tnx.getCtl_user_id().getValue());
					  }
				  } else if("RELEASE_USER".equals(tmpAddress)) {
					  isDynamicAddress = true;
					  if(tnx.getRelease_user_id() != null && tnx.getRelease_user_id().getValue() != null) {
						  user = Utils.retrieveUserData(tnx.getRelease_user_id().getValue());
					  }
				  } else if("BO_INPUT_USER".equals(tmpAddress)) {
					  isDynamicAddress = true;
					  if(tnx.getBo_inp_user_id() != null && tnx.getBo_inp_user_id().getValue() != null) {
						  user = Utils.retrieveUserData(tnx.getBo_inp_user_id().getValue());
					  }
				  } else if("BO_CONTROL_USER".equals(tmpAddress)) {
					  isDynamicAddress = true;
					  if(tnx.getBo_ctl_user_id() != null && tnx.getBo_ctl_user_id().getValue() != null) {
						  user = Utils.retrieveUserData(tnx.getBo_ctl_user_id().getValue());
					  }
				  } else if("BO_RELEASE_USER".equals(tmpAddress)) {
					  isDynamicAddress = true;
					  if(tnx.getBo_release_user_id() != null && tnx.getBo_release_user_id().getValue() != null) {
						  user = Utils.retrieveUserData(tnx.getBo_release_user_id().getValue());
					  }
				  }
				  // Only the customer-side placeholders fall back to the initiation transaction
				  // when no user is found. Back-office placeholders with no user match none of the
				  // branches below and are dropped.
				  if(isDynamicAddress && user==null && ("INPUT_USER".equals(tmpAddress) || "CONTROL_USER".equals(tmpAddress) || "RELEASE_USER".equals(tmpAddress)) ){
					  user = retrieveUserFromInitiation(tnx, tmpAddress);
				  }

				  if(isDynamicAddress && user != null) {
					  // The user's correspondence language chooses the bucket; a blank language
					  // falls back to defaultLanguage, which process passes as the company
					  // language.
					  String language = user.getCorrespondenceLanguage();
					  if(language == null || language.length() == 0) language = defaultLanguage;
					  tmpAddress = user.getEmail();
					  // A resolved user without an email adds no recipient.
					  if(tmpAddress == null || tmpAddress.length() == 0 ) continue;
					  StringBuilder allEmailAddresses;
					  if(allEmails.containsKey(language)) {
						  allEmailAddresses = (StringBuilder)allEmails.get(language);
					  } else {
						  allEmailAddresses = new StringBuilder();
					  }
					  // Duplicates are found among the addresses already joined. A value without
					  // "@" is never added, so it cannot end up in the recipients.
					  if(!parse(allEmailAddresses.toString()).contains(tmpAddress) &&
							  StringUtils.contains(tmpAddress, "@")
							  ) {
						  // The comma goes only between entries, so a second address turns "a@x"
						  // into "a@x,b@y". The put is needed for a new builder and is harmless
						  // for one already in the map.
						  if(allEmailAddresses.length() !=0) allEmailAddresses.append(",");
						  allEmailAddresses.append(tmpAddress);
						  allEmails.put(language, allEmailAddresses);
					  }
				  } else if(!isDynamicAddress && BO_ENTITY_CONTACT.equals(tmpAddress)) {
					  // Contact address of the customer's entity, or else of the company itself
					  GTPCompany company = GTPSecurity.getCompany(tnx.getCompany_name().toString());

					  // The bucket language is the company's language, whichever address is
					  // finally picked.
					  String language = company.getLanguage();
					  // The entity's email is used only when the entity belongs to the
					  // transaction's company. A blank entity email falls back to the company
					  // email; a mismatched entity leaves the placeholder in place.
					  if(tnx.getEntity().getValue() != null) {
						  Entity entity = Entity.retrieveFromAbbvName(tnx.getEntity().toString(), company.getIdAsString());
						  if(entity.getCompany_id().toString().equals(tnx.getCompany_id().toString())) {
							  tmpAddress = entity.getContact_email()==null? "":entity.getContact_email().toString();
							  if(tmpAddress.equals("") && !StringUtils.isEmpty(company.getEmail())) {
								  tmpAddress = company.getEmail();
							  }
						  }
					  } else {
						  if(!StringUtils.isEmpty(company.getEmail())) {
							  tmpAddress = company.getEmail();
						  }
					  }
					  // The placeholder text is still there only when no address was found, so the
					  // destination is skipped.
					  if(BO_ENTITY_CONTACT.equals(tmpAddress)) continue;
					  // An address without "@" is only logged here; the duplicate-and-"@" check
					  // below then keeps it out of the bucket.
					  if (!StringUtils.contains(tmpAddress, "@")){
						  LOG.error("The company/entity doesn't have the Contact Person Mail Address Updated.");
					  }

					  StringBuilder allEmailAddresses;
					  if(allEmails.containsKey(language)) {
						  allEmailAddresses = (StringBuilder)allEmails.get(language);
					  } else {
						  allEmailAddresses = new StringBuilder();
					  }
					  if(!parse(allEmailAddresses.toString()).contains(tmpAddress) &&
							  StringUtils.contains(tmpAddress, "@")) {
						  if(allEmailAddresses.length() !=0) allEmailAddresses.append(",");
						  allEmailAddresses.append(tmpAddress);
						  allEmails.put(language, allEmailAddresses);
					  }
				  } else {
					  // A literal address is used unless it is "**"; an unresolved dynamic
					  // placeholder also lands in this branch and is ignored.
					  if(!isDynamicAddress && !"**".equals(tmpAddress)) {
						  String language;
						  // KEY_5 of the alert row gives the language, and "*" in it means the
						  // default language. Example: the row "*" with default "FR" files the
						  // address under "FR".
						  if("*".equals(alertParam.getKeys().getKey("KEY_5"))){
							  language = defaultLanguage;
						  }else{
							  language = alertParam.getKeys().getKey("KEY_5");
						  }
						  StringBuilder allEmailAddresses;
						  if(allEmails.containsKey(language)) {
							  allEmailAddresses = (StringBuilder)allEmails.get(language);
						  } else {
							  allEmailAddresses = new StringBuilder();
						  }
						  if(!parse(allEmailAddresses.toString()).contains(tmpAddress) &&
								  StringUtils.contains(tmpAddress, "@")) {
							  if(allEmailAddresses.length() !=0) allEmailAddresses.append(",");
							  allEmailAddresses.append(tmpAddress);
							  allEmails.put(language, allEmailAddresses);
						  }
					  }
				  }
			  }
		  }
		  
		  // The map is empty when no row yields an address containing "@"; process then fires
		  // nothing.
		  return allEmails;
	  }
	  
	 /**
	   * Formats an alert message.
	   * 
	   * @param file the former file.
	   * @param localizationKey the localization key of the message.
	   * @param language the language in which the message will be formated.
	   * @return the formated message.
	   * @throws Exception if the message could not be formatted.
	   */
	  public String formatAlert(TransactionProductFile file,String localizationKey,
			  String language,GTPCompany customer,GTPCompany bank) throws Exception {
		  
		  // Positional arguments for the message pattern: 0 reference, 1 product (N001), 2
		  // formatted amount, 3 currency, 4 transaction type (N002), 5 customer name, 6 bank name,
		  // 7 customer reference, 8 back-office reference, 9 entity, 10 receiver name, 11 product
		  // status (N005), 12 transaction status (N004).
		  Object[] args = new Object[13];
		  args[0] = file.getRef_id();
		  args[1] = Localization.getDecode(language,"N001",file.getProduct_code().getValue());
		  // The amount is formatted for the language together with its currency; a null amount
		  // leaves the slot empty.
		  args[2] = file.getAmt().isNull() ? "" : ConvertTools.bigDecimalToAmountString(
				  file.getAmt().getValue(),file.getCur_code().getValue(),language);
		  args[3] = file.getCur_code().isNull() ? "" : file.getCur_code().getValue();
		  args[4] = Localization.getDecode(language,"N002",file.getTnx_type_code().getValue());
		  args[5] = customer.getName() == null ? "" : customer.getName();
		  args[6] = bank.getName() == null ? "" : bank.getName();
		  args[7] = file.getCust_ref_id().isNull() ? "" : file.getCust_ref_id().getValue();
		  args[8] = file.getBo_ref_id().isNull() ? "" : file.getBo_ref_id().getValue();
		  args[9] = file.getEntity().isNull() ? "" : file.getEntity().getValue(); 
		  // An absent receiver, or a receiver without a name, leaves slot 10 empty.
		  args[10] = file.getReceiver() != null ? (file.getReceiver().getName() == null ? "" : file.getReceiver().getName().getValue()) : "";

		  args[11] = Localization.getDecode(language,"N005",file.getProd_stat_code().getValue());
		  
		  args[12] = Localization.getDecode(language,"N004",file.getTnx_stat_code().getValue());

		  // For this one combination of product, transaction and sub-transaction status codes,
		  // loan and bulk files reuse slots 5 to 10 for deal, facility, borrower and comment
		  // values. Any template key used in this case must expect those meanings in those
		  // positions.
		  if("01".equals(file.getProd_stat_code().getValue()) && "04".equals(file.getTnx_stat_code().getValue()) && "20".equals(file.getSub_tnx_stat_code().getValue())) { 
			  if(file instanceof LoanFile){
				  LoanFile loanFile = (LoanFile) file; 
				  args[5] =  loanFile.getLoan().getBo_deal_name().isNull() ? "" : loanFile.getLoan().getBo_deal_name().getValue();
				  args[6] =  loanFile.getLoan().getBo_facility_name().isNull() ? "" : loanFile.getLoan().getBo_facility_name().getValue();
				  args[7] =  loanFile.getLoan().borrower_name.isNull() ? "" : loanFile.getLoan().borrower_name.getValue();
				  args[9] = loanFile.getLoan().getBorrower_reference().isNull() ? "" : loanFile.getLoan().getBorrower_reference().getValue();
				  // For loans, slot 10 carries the back-office comment text instead of the
				  // receiver name.
				  args[10] = loanFile.getBo_comment().getText().isNull() ? "" : loanFile.getBo_comment().getText().getValue();
			  }
			  else if (file instanceof BulkFile){
				  BulkFile bulkFile = (BulkFile) file; 
				  args[5] =  bulkFile.getBulk().getDeal_name().isNull() ? "" : bulkFile.getBulk().getDeal_name().getValue();
				  // A bulk has no facility name here, so slot 6 is blanked instead of keeping the
				  // bank name.
				  args[6] =  "";
				  args[7] =  bulkFile.getBulk().applicant_name.isNull() ? "" : bulkFile.getBulk().applicant_name.getValue();
				  args[10] = bulkFile.getBo_comment().getText().isNull() ? "" : bulkFile.getBo_comment().getText().getValue();
				  // Every file in the bulk's set is cast to LoanFile. Slot 9 ends with the
				  // borrower reference of the last file iterated, and keeps the entity when the
				  // set is empty.
				  FileSet<TransactionProductFile> loanProduductFiles = bulkFile.getProduct_file_set(true);
				  for (TransactionProductFile loanProductFile : loanProduductFiles)
				  {
					  LoanFile loanFile = (LoanFile) loanProductFile;
					  args[9] = loanFile.getLoan().getBorrower_reference().isNull() ? "" : loanFile.getLoan().getBorrower_reference().getValue();
				  }
				  List<String> lnRefIds = new ArrayList<String>();
				  List<String> lnalias = new ArrayList<String>();
				  // The child reference of each cross reference is collected, and LoanUtils maps
				  // those loan references to aliases.
				  for (Object cross_ref : bulkFile.getCrossReferences()) {
					  CrossReference reference = (CrossReference) cross_ref;
					  lnRefIds.add(reference.getChild_ref_id().getValue());
				  }
				  for (String loan_alias : LoanUtils.getLoanAliasFromLoanRefId(lnRefIds))
					  lnalias.add(loan_alias);
				  // Slot 8 receives the alias list as a List object rather than a joined string.
				  args[8] =  lnalias;
			  }
		  }
		  
		  // The pattern for localizationKey is fetched in the given language and filled with args,
		  // so both the title key and the body key are formatted through this method.
		  return ConvertTools.formatMessage(Localization.getGTPString(language,localizationKey),args);
	  }
	  /**
	   * Handles an incoming object.
	   * 
	   * @param object the incoming object.
	   * @throws InterfaceException if an error occured.
	   */
	  public void handle(Object object) throws InterfaceException {
		  try {
			  // The mode is read from the shared environment on every call. In "test" and
			  // "test_save" modes the object is stored in the test results under this class's
			  // simple name, and nothing is fired.
			  String mode = (String)getEnvironment().getEntry("mode");
			  if("test".equals(mode) || "test_save".equals(mode)) {
				  LOG.info("Calling EmailFormatter in test mode. No email is send. just put the object in the environment.");
				  InterfaceUtil.putInTestResults(getEnvironment(), this.getClass().getSimpleName(), object);
			  } else {
				  process(object);  
			  }
		  } catch (InterfaceException ie) {
			  LOG.error("Error occured while processing", ie);
			  throw ie;
		  } catch (Exception e) {
			  LOG.error("Error occured while processing", e);
			  throw new InterfaceException("An error occured.",e);
		  }
	  }
	  /**
	   * Initializes the formatter from its configuration.
	   */
	  public void init() {
		  Configuration configuration = getConfiguration();
		  // A missing property, or any value other than "true", leaves the flag false.
		  alertDestIsDynamic = "true".equals(configuration.getProperty(ALERT_DEST_IS_DYNAMIC));	      
		  alertTitleKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_TITLE_KEY_IS_DYNAMIC));	      
		  alertBodyKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_BODY_KEY_IS_DYNAMIC));
		  
		  fromIsDynamic = "true".equals(configuration.getProperty(FROM_IS_DYNAMIC));

		  // Each of destination, title key and body key fills exactly one field of its default/ref
		  // pair. When the flag is dynamic, process uses the ref value as the name of an
		  // environment entry.
		  if(!alertDestIsDynamic){
			  defaultAlertDest = configuration.getProperty(ALERT_DEST);
		  }else{
			  refAlertDest = configuration.getProperty(ALERT_DEST);
		  }
		  
		  if(!alertTitleKeyIsDynamic){
			  defaultAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
		  }else{
			  refAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
		  }  
		  
		  if(!alertBodyKeyIsDynamic){
			  defaultAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
		  }else{
			  refAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
		  }

		  // cc, bcc and replyTo hold comma lists that their getters parse, and a null value in any
		  // of them makes its getter throw. to and subject hold names of environment entries, not
		  // addresses or text.
		  fromAddress = getConfiguration().getProperty("message.from.address");
		  fromPersonal = getConfiguration().getProperty("message.from.personal");
		  to = getConfiguration().getProperty("message.to");
		  cc = getConfiguration().getProperty("message.cc");
		  bcc = getConfiguration().getProperty("message.bcc");
		  replyTo = getConfiguration().getProperty("message.replyTo");
		  subject = getConfiguration().getProperty("message.subject");
		  attachment = getConfiguration().getProperty("message.attachment");
		  filename = getConfiguration().getProperty("message.filename");
		  // The default name means a message_file_name element is always produced unless the
		  // property is explicitly empty.
		  if(filename == null) {
			  filename = "attachment";
		  }
	  }
	  
	  public LargeParameterDataSet retrieveAlertDataSet(TransactionProductFile tnx, int companyId, String localAlertDest) throws RateNotFoundException, GTPException {
		  // Builds the lookup keys for parameter P200, branch 00001, the given company, KEY_1
		  // "01", and the transaction's product, type, product status and sub-product.
		  LargeParameterKey keys = new LargeParameterKey();
		  keys.setParm_id("P200");
		  keys.setBrch_code("00001");
		  keys.setCompany_id(companyId);
		  keys.addKey("KEY_1","01");
		  keys.addKey("KEY_2",tnx.getProduct_code().getValue());
		  keys.addKey("KEY_3",tnx.getTnx_type_code().getValue());
		  // The company name becomes a key only for destination "01".
		  if(localAlertDest.equals("01")){
			  keys.addKey("KEY_11",tnx.getCompany_name().getValue());
		  }
		  keys.addKey("KEY_15",tnx.getProd_stat_code().getValue());
		  keys.addKey("KEY_16",tnx.getSub_product_code().getValue());
		  // A missing or empty entity is keyed as "*".
		  if(tnx.getEntity().isNull() || tnx.getEntity().getValue().length() == 0){
			  keys.addKey("KEY_6","*");
		  }else{
			  keys.addKey("KEY_6",tnx.getEntity().getValue());
		  }
		  
		  LargeParameterDataSet dataSet = new LargeParameterDataSet(keys);
		  
	      //Manage amount
		  String bankAbbvName = null;
		  // The pivot currency belongs to the bank: the company itself when it is a bank,
		  // otherwise its owner company.
		  GTPCompany comp = GTPSecurity.getCompany(companyId);
		  if(GTPSecurity.isBank(comp))
			  bankAbbvName = comp.getAbbv_name();
		  else{
			  bankAbbvName = GTPSecurity.getCompany(comp.getOwner_id().intValue()).getAbbv_name();
		  }
	      // Amount filtering runs only when the transaction has a currency; otherwise every loaded
	      // row is returned.
	      if(!tnx.getCur_code().isNull()){
		      LargeParameterData data;
		      String curr = null;
		      try{
				curr = CurrencyData.getPivotCurrency(bankAbbvName).getIso_code().getValue();
			} catch (Exception e) {
				throw new GTPException(null,"Unable to generate the pivot currency", e);
			}
		      // The loop runs backwards, so remove(pos) never shifts a row that has not been
		      // visited yet.
		      for(int pos = dataSet.size() - 1; pos >= 0; pos--){
		    	  data = (LargeParameterData)dataSet.get(pos);
		    	  // Both amounts are converted to the pivot currency, and commas are stripped from
		    	  // KEY_14, so "10,000" becomes 10000. A "01" row survives only when the
		    	  // transaction amount is below that threshold; a "02" row survives only when it
		    	  // is above. Example: a 12000 amount against a "01" threshold of 10000 gives
		    	  // compareTo 1, so the row is removed. Rows with any other KEY_12 value are kept.
		    	  if("01".equals(data.getKeys().getKey("KEY_12"))){
		    		  if(CurrencyData.convertAmount(tnx.getTnx_amt().getValue(), 
		    				  							tnx.getTnx_cur_code().getValue(), 
		    				  							curr, bankAbbvName).compareTo(
		    				  							CurrencyData.convertAmount(new BigDecimal(data.getKeys().getKey("KEY_14").replace(",","")), 
		    				  										   data.getKeys().getKey("KEY_13"), 
		    				  										   curr, bankAbbvName)) >= 0){
		    			  dataSet.remove(pos);
		    		  }
		    	  }else if("02".equals(data.getKeys().getKey("KEY_12"))){
		    		  if(CurrencyData.convertAmount(tnx.getTnx_amt().getValue(), 
							tnx.getTnx_cur_code().getValue(), 
							curr, bankAbbvName).compareTo(
							CurrencyData.convertAmount(new BigDecimal(data.getKeys().getKey("KEY_14").replace(",","")), 
									   data.getKeys().getKey("KEY_13"), 
									   curr, bankAbbvName)) <= 0){
		    			  dataSet.remove(pos);
		    		  }
		    	  }
		    	}
		      return dataSet;
	      }
	      return dataSet;
	  }
	  
	  /**
	   * Throws an exception with the specified message.
	   * 
	   * @param msg the message.
	   * @throws InterfaceException the exception.
	   */
	  private void error(String msg) throws InterfaceException {
		  LOG.error(msg);
		  throw new InterfaceException(msg);
	  }
	  
	/**
	   * Returns the blind carbon copy recipient addresses.
	   * 
	   * @return the blind carbon copy recipient addresses.
	   * @throws Exception if an error occured.
	   */
	  private List getBCCAddresses() throws Exception {
		  String list = bcc;
	  	  // A null list throws through error; an empty string yields an empty list.
	  	  if(list == null) {
	  		  error("The in blind copy recipients addresses cannot be null.");
	  	  }
	  	  return parse(list);
	  }
	  
	  /**
	   * Returns the carbon copy recipient addresses.
	   * 
	   * @return the carbon copy recipient addresses.
	   * @throws Exception if an error occured.
	   */
	  private List getCCAddresses() throws Exception {
		  String list = cc;
	  	  if(list == null) {
	  		  error("The in copy recipients addresses cannot be null.");
	  	  } 
	  	  return parse(list);
	  }
	  
	  /**
	   * Returns the from address.
	   * 
	   * @return the from address.
	   */
	  private String[] getFromAddress() {
		  // In dynamic mode the pair comes from the environment entries that process writes from
		  // the bank; the null check on fromAddress only logs.
		  if(fromIsDynamic) {
			  if (fromAddress==null) {
				  String msg = "Unable to retrieve the From address, check the message.from.address property.";
					LOG.error(msg);				
			  }
			  return new String[] {
		    		  getEnvironment().getEntry("message.from.address").toString(),			  
		    		  getEnvironment().getEntry("message.from.personal").toString()};
		  } else {
			  // Static mode returns the configured values even when they are null; callers skip
			  // null or blank elements.
			  if (fromPersonal==null) {
				  String msg = "Unable to retrieve the From personal, check the message.from.personal property.";
					LOG.error(msg);				
			  }
			  return new String[] {fromAddress, fromPersonal};
		  }
	  }
	  
	  /**
	   * Returns the addresses of the recipients of the reply.
	   * 
	   * @return the addresses.
	   * @throws Exception if an error occured.
	   */
	  private List getReplyToAddresses() throws Exception {
		  String list = replyTo;
	  	  if(list == null) {
	  		  error("The reply addresses cannot be null.");
	  	  }
	  	  return parse(list);
	  }
	  
	  /**
	   * Returns the subject of the message.
	   * 
	   * @return the subject of the message.
	   * @throws Exception if an error occured.
	   */
	  private String getSubject() throws Exception {
		  // The subject field holds the name of an environment entry, and that entry's text
		  // becomes the subject.
		  String result = getEnvironment().getEntry(subject).toString();
	  	  if(result == null) {
	  		  error("The subject of the email cannot be null.");
	  	  }
	  	  LOG.debug(new StringBuilder().append("Send mail,\n subject: ").append(result).toString());
	  	  return result==null ? "":result;
	  }
	  
	  /**
	   * Returns the recipient addresses.
	   * 
	   * @return the recipient addresses.
	   * @throws Exception if an error occured.
	   */
	  private List getTOAddresses() throws Exception {
		  String list = getEnvironment().getEntry(to).toString();
	  	  if(list == null) {
	  		  error("The recipients addresses cannot be null.");
	  	  }
	  	  return parse(list);
	  }
	   
	  /**
	   * Parses a list of addresses.
	   * 
	   * @param list the list to parse.
	   * @return a list of addresses.
	   */
	  private List parse(String list) {
		  List result = new ArrayList();
		  if(list != null) {
			  // Each token is trimmed, and StringTokenizer treats consecutive commas as a single
			  // delimiter, so "a@x,,b@y" gives two entries. A null input gives an empty list.
			  StringTokenizer parser = new StringTokenizer(list, ",");
			  while(parser.hasMoreTokens()) {
				  result.add(parser.nextToken().trim());
			  }
			  return result;
		  } else {
			  return result;
		  }
	  }
	  
	  /**
	   * Formats the email based on the incoming object.
	   * 
	   * @param object the incoming object.
	   * @throws Exception if an error occured.
	   */
	  private void process(Object object) throws Exception {	
		  
		// Destination, title key and body key are resolved on every call, so a dynamic setup can
		// change them per object through the environment.
		String localAlertDest = null;
		if(alertDestIsDynamic){
			localAlertDest = getEnvironment().getEntry(refAlertDest).toString();
		}else{
			localAlertDest = defaultAlertDest;
		}
		String localAlertTitleKey = null;
		if(alertTitleKeyIsDynamic){
			localAlertTitleKey = getEnvironment().getEntry(refAlertTitleKey).toString();
		}else{
			localAlertTitleKey = defaultAlertTitleKey;
		}
		String localAlertBodyKey = null;
		if(alertBodyKeyIsDynamic){
			localAlertBodyKey = getEnvironment().getEntry(refAlertBodyKey).toString();
		}else{
			localAlertBodyKey = defaultAlertBodyKey;
		}	 
	  	  if(object instanceof TransactionProductFile) {	  		  
	  		  
	  		  TransactionProductFile tnx = (TransactionProductFile)object;
	  		  // The customer is looked up among customer counterparty types, and the bank by the
	  		  // abbreviated name of the main bank among bank types.
	  		  GTPCompany customer = GTPSecurity.getCompany(tnx.getCompany_name().getValue(),DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
	  		  String bankAbbvName = tnx.getMain_bank().getAbbv_name().getValue();
	  		  GTPCompany bank = GTPSecurity.getCompany(bankAbbvName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
	  		  // A bank without an email leaves any earlier message.from.address entry in the
	  		  // environment untouched.
	  		  if(StringUtils.isNotEmpty(bank.getEmail())){
				  getEnvironment().setEntry("message.from.address", bank.getEmail());
			  }
	  		  getEnvironment().setEntry("message.from.personal", bank.getName());
	          
	  		  //Retrieve the alert parameters
	  		  String language = null;
	  		  LargeParameterDataSet dataSet;
	  		  int companyId = -1;
	  		  //Based on the alert destination, determine whether the company is the customer or the bank
	  		  if("00".equals(localAlertDest)){
	  			  //Customer case
	  			  companyId = customer.getIdAsInt();
	  			  language = customer.getLanguage();  			  
	  		  }else if("01".equals(localAlertDest)){
	  			  //Bank case  
	  			  companyId = bank.getIdAsInt();
	  			  language = bank.getLanguage(); 
	  		  }else{
	  			  // A destination other than "00" or "01" ends processing quietly, with no record
	  			  // fired.
	  			  return;
	  		  }
	  		  
	  		  dataSet = retrieveAlertDataSet(tnx, companyId, localAlertDest);
	  		  // The company language passed here is the fallback bucket for users and rows without
	  		  // a language.
	  		  HashMap allEmails = convertAddresses(dataSet, tnx, language);
	  		  
	  		  //for each destination language
	  		  Iterator mailIter = allEmails.entrySet().iterator();
	  		  // One record is produced per language bucket, and the from, reply-to, cc and bcc
	  		  // parts are rebuilt for each one.
	  		  while(mailIter.hasNext()){
						Map.Entry entry = (Map.Entry) mailIter.next();
				  		  StringBuilder stringBuffer = new StringBuilder();
						  stringBuffer.append("<alert_record>");

						  String[] from = getFromAddress();
						  if(from.length != 0 && from[0] != null && from[0].trim().length() != 0) {
							  stringBuffer.append("<message_from_address>").append(from[0]).append("</message_from_address>");
						  }			
						  if(from.length != 0 && from[1] != null && from[1].trim().length() != 0) {
							  stringBuffer.append("<message_from_personal>").append(from[1]).append("</message_from_personal>");
						  }		
						  for (Iterator itr=getReplyToAddresses().iterator();itr.hasNext();){
							  stringBuffer.append("<message_reply_to>").append((String) itr.next()).append("</message_reply_to>");
						  }			
						  StringBuilder recipients = new StringBuilder();
						  recipients.setLength(0);
						  // The leading space makes length > 1 mean that at least one address was
						  // appended, and the substring then drops the trailing comma.
						  recipients.append(' ');
						  for(Iterator itr = getCCAddresses().iterator();itr.hasNext();) {
							   String ccAddr = (String)itr.next();
							  recipients.append(ccAddr).append(',');		
							  stringBuffer.append("<message_cc>").append(ccAddr).append("</message_cc>");
						  }			
						  if(recipients.length() > 1) {
							  LOG.info(new StringBuilder("Email recipients (cc):").append(recipients.substring(0, recipients.length()-1)).toString());
						  }	
						  recipients.setLength(0);
						  recipients.append(' ');
						  for(Iterator itr = getBCCAddresses().iterator();itr.hasNext();) {
							  String bccAddr = itr.next().toString();
							  recipients.append(bccAddr).append(',');
							  stringBuffer.append("<message_bcc>").append(bccAddr).append("</message_bcc>");
						  }			
						  if(recipients.length() > 1) {
							  LOG.info(new StringBuilder("Email recipients (bcc):").append(recipients.substring(0, recipients.length()-1)).toString());
						  }	
						  // Attachment and filename are reread from configuration for every
						  // record, overwriting the values set by init.
						  attachment = getConfiguration().getProperty("message.attachment");
					      if(attachment !=null && !attachment.equals("")){
					    	  stringBuffer.append("<message_attachment>").append(attachment).append("</message_attachment>");
					      }
					      filename = getConfiguration().getProperty("message.filename");
					      if(filename == null) {
							  filename = "attachment";
					      }
					      if(filename != null && !filename.equals("")){
					    	  stringBuffer.append("<message_file_name>").append(filename).append("</message_file_name>");
					      }	
					      
					      // language is reused for the bucket key, so the subject and body are
					      // formatted in the recipients' language rather than the company's.
					      language = (String)entry.getKey();
					      String addresses = ((StringBuilder) entry.getValue()).toString();
					      String subject = formatAlert(tnx,localAlertTitleKey,language,customer,bank);
					      String message = formatAlert(tnx,localAlertBodyKey,language,customer,bank);

						  if(LOG.isInfoEnabled()) {
							  LOG.info(new StringBuilder("A mail message has been prepared, subject: ").append(subject).toString());
						  }		
						  if(LOG.isDebugEnabled()) {
							  LOG.debug(new StringBuilder("message body: ").append(message).toString());
						  }
						  
						  // convertAddresses only stores buckets that received an address, and
						  // this check fires a record only for a non-empty bucket.
						  if(addresses.length() != 0) {
						  recipients.setLength(0);
						  recipients.append(' ');
						  for(Iterator itr = parse(((StringBuilder)allEmails.get(language)).toString()).iterator();itr.hasNext();) {
							  String toAddr = itr.next().toString();
							  recipients.append(toAddr).append(',');
							  stringBuffer.append("<message_to>").append(toAddr).append("</message_to>");
						  }			
						  if(LOG.isInfoEnabled()) {
							  LOG.info(new StringBuilder("Email recipients (to):").append(recipients.substring(0, recipients.length()-1)).toString());
						  }
						  // Subject and body text pass through SecurityUtils.encodeXML; the
						  // address elements above are appended as they are.
						  stringBuffer.append("<message_subject>").append(SecurityUtils.encodeXML(subject)).append("</message_subject>");
						  stringBuffer.append("<message_body>").
							append(SecurityUtils.encodeXML(message)).	
							append("</message_body>");
						  stringBuffer.append("</alert_record>");				     
						  
						  fire(stringBuffer.toString().trim());
						  }
	  		  }
	  	  }
	  	  else if (object instanceof AccountSet){
	  		// Walks the accounts and stops at the first one whose first statement has type "02",
	  		// taking that statement's first balance; companyId and accountNo come from the last
	  		// account visited.
	  		AccountBalance closingBalance=null;
	  		  try{
		  		  AccountSet acctStmt = (AccountSet) object;
		  		  Iterator<Account> i = acctStmt.getAccounts().iterator();
		    		
		    		int companyId = 0;
		    		String accountNo= null;
		    		AccountStatement bal= null;
		    		while (i.hasNext()) {
		    			Account account = i.next();
		    			companyId= account.customerId;
		    			bal = account.getStatements().get(0);
		    			accountNo = account.getAccount_no().getValue();
		    			if (bal.getType().getValue().equals("02")){
		    				closingBalance = bal.listOfBalances.get(0);
		    				break;
		    			}
		    		}
		    		// When no account matches, no alert lookup is made and nothing is fired.
		    		if(closingBalance == null){
		    			LOG.debug("No closing balance in statement, the online alert process is stopped");
		    			return;
		    		}
		    		
		    		// Each alert returned here is later read as an Object[], with the language at
		    		// index 3 and the recipients at index 4.
		    		List alerts = AlertUtils.retrieveAllOnlineAlerts(closingBalance, companyId, accountNo);
		    		
		    		if(alerts == null || alerts.isEmpty()){
		    			LOG.debug("No online alerts found, the process is stopped");
		    			return;
		    		}
		    		sendBalanceAlertMail(closingBalance, acctStmt, alerts);
	  		  }catch(Exception e){
	  			 // Every failure, including an InterfaceException, is wrapped again with its own
	  			 // message.
	  			 throw new InterfaceException(e.getMessage(), e);
	  		  }
				
	  	  }
	  	  else
	  	  {
	  		  // Any object that is neither a transaction product file nor an account set is
	  		  // rejected with an InterfaceException.
	  		  error("Unable to produce an email message, the source is not a Product.");
	  	  }
	  }
	  
	  /**
	   * Retrieves the input, control or release user of the initiation transaction.
	   * @param tnx
	   * @return user
	   * @throws GTPException 
	   */
	  private GTPUser retrieveUserFromInitiation(TransactionProductFile tnx, String userType) throws GTPException {
		  String ref_id = tnx.getRef_id().getValue();
		  // The transaction table name comes from a technical resource keyed by the product code;
		  // when no resource exists, no query runs and null is returned.
		  String table = TechnicalResourceProvider.getTechnicalResource(
				  new StringBuilder().
				  append("TABLE_PRODUCT_").
				  append(tnx.getProduct_code()).
				  append("_TNX").
				  toString());
		  if(table == null) return null;
		  Connection connection = null;
		  PreparedStatement stmt = null;
		  ResultSet rset = null;
		  StringBuilder query = new StringBuilder();
		  // Only the table name is concatenated into the SQL; the reference and the type "01" are
		  // bound as parameters.
		  query.append(" select inp_user_id, ctl_user_id, release_user_id from ").
		  	append(table).append(" where ref_id = ? and tnx_type_code = ? ");

		  try {
			  connection = PoolBrokerService.getConnection();
			  stmt = connection.prepareStatement(query.toString());
			  stmt.setString(1, ref_id);
			  stmt.setString(2, "01");
			  rset = stmt.executeQuery();
			  BigDecimal inp = null;
			  BigDecimal ctl = null;
			  BigDecimal release = null;
			  // If several initiation rows match, the values of the last row read are kept.
			  while(rset.next()) {
				  inp = rset.getBigDecimal(1);
				  ctl = rset.getBigDecimal(2);
				  release = rset.getBigDecimal(3);
			  }
			  // stmt is set to null after closing, so closeResources in the finally block only
			  // gets the connection and the already closed result set.
			  rset.close();stmt.close();stmt=null;
			  // An unknown user type, or a null id in the requested column, falls through and
			  // returns null.
			  if("INPUT_USER".equals(userType) && inp != null) {
				  return Utils.retrieveUserData(inp.intValue());
			  } else if("CONTROL_USER".equals(userType) && ctl != null) {
				  return Utils.retrieveUserData(ctl.intValue());
			  } else if("RELEASE_USER".equals(userType) && release != null) {
				  return Utils.retrieveUserData(release.intValue());
			  }			 
		  } catch(Exception e) {
			  // The query text is included in the message, and the cause is kept.
			  throw new GTPException(new StringBuilder().append("Unable to execute the query: ").append(query).toString(), e);
		  } finally {
			  Utils.closeResources(connection ,stmt ,rset);
		  }	    
		  return null;
	  }

	  /**
		 * Sends an alert in case of an out of limit amount.
		 * @param closingBalance the closing balance of the account
		 * @throws InitializationException 
		 * @throws InterfaceException 
		 */
		private void sendBalanceAlertMail(AccountBalance closingBalance,AccountSet accountSet, List emails) throws InitializationException, InterfaceException {
			
			for (Iterator iter = emails.iterator(); iter.hasNext();) {
				// Reads the language from alertData[3] and the recipient string from alertData[4].
				Object[] alertData = (Object[]) iter.next();
				
				String language = (String)alertData[3];
				String recipients = alertData[4].toString();
				
				if(LOG.isInfoEnabled()) {
					LOG.info(new StringBuilder().
							append("A mail message has been prepared, ").
							append("language: ").append(language).
							append(", ").
							append("subject: ").append(this.subject).
							append(", ").
							append("recipients: ").append(recipients).
							toString());
				}				

				// The body is a complete alert_record built with defaultAlertBodyKey; the dynamic
				// body key is not consulted on this path.
				String body = formatOnlineAlert(
						accountSet,
						closingBalance, 
						alertData,
						defaultAlertBodyKey);
				
				if(LOG.isDebugEnabled()) {
					LOG.debug("message body: " + body);
				}
				
				try {
					fire(body.trim());
				}
				// a failure to fire one alert does not stop the remaining ones
				catch (Exception e) {
					LOG.error("Unable to fire the online alert", e);
				}
			
			}
		}
		
		/**
		   * Formats an online balance alert message.
		   *
		   * @param acctStatement the account set.
		   * @param acctBal the closing balance.
		   * @param alertData the alert data.
		   * @param messageKey the localization key of the message body.
		   * @return the formated message.
		 * @throws InterfaceException 
		   */ 
		  public String formatOnlineAlert(
					AccountSet acctStatement, 
					AccountBalance acctBal,  
					Object[] alertData,
					String messageKey) throws InterfaceException {	
			  
			  // Only slots 0 to 5 are filled: account number, balance currency, formatted balance,
			  // alertData[3], threshold currency and formatted threshold.
			  Object[] argsMessage = new Object[11];
				
				String language = (String)alertData[3];
				// alertData index 0 holds the threshold amount and index 1 its currency.
				BigDecimal thresholdAmt = (BigDecimal)alertData[0];
				String thresholdMsg = (String)alertData[3];
				String thresholdCur = (String)alertData[1];
				
				StringBuilder stringBuffer = new StringBuilder();
				
				try {
					// Takes the account number of the first account whose first statement is of
					// type "02", as used for the closing balance.
					Account alertAccount = acctStatement.getAccounts().get(0);
					// If no account has a first statement of type "02", the first account's number
					// is used.
					for (Iterator itr = acctStatement.getAccounts().iterator(); itr.hasNext();) {
						Account account = (Account) itr.next();
						if (account.getStatements().get(0).getType().getValue().equals("02")) {
							alertAccount = account;
							break;
						}
					}
					argsMessage[0] = alertAccount.getAccount_no().getValue();
					argsMessage[1] = StringUtils.isNotBlank(acctBal.getCur_code().getStringValue()) 
        				? acctBal.getCur_code().getStringValue():"";
					// The balance is formatted in its own currency for the alert language, and
					// left empty when null.
					argsMessage[2] = acctBal.getAmt().getValue()==null ?"":
						ConvertTools.bigDecimalToAmountString(acctBal.getAmt().getValue(),acctBal.getCur_code().getValue(),language);
					argsMessage[3] = thresholdMsg;
					argsMessage[4] = StringUtils.isNotBlank(thresholdCur)?thresholdCur:"";
					// The threshold is formatted the same way, in the threshold currency, and left
					// empty when null.
					argsMessage[5] = thresholdAmt == null ?"":
						ConvertTools.bigDecimalToAmountString(thresholdAmt,thresholdCur,language);
					stringBuffer.append("<alert_record>");

					String[] from = getFromAddress();
					  if(from.length != 0 && from[0] != null && from[0].trim().length() != 0) {
						  stringBuffer.append("<message_from_address>").append(from[0]).append("</message_from_address>");
					  }			
					  if(from.length != 0 && from[1] != null && from[1].trim().length() != 0) {
						  stringBuffer.append("<message_from_personal>").append(from[1]).append("</message_from_personal>");
					  }		
					  for (Iterator itr=getReplyToAddresses().iterator();itr.hasNext();){
						  stringBuffer.append("<message_reply_to>").append((String) itr.next()).append("</message_reply_to>");
					  }			
					
					// The recipient string becomes one message_to element as given, without being
					// split on commas.
					stringBuffer.append("<message_to>").append(alertData[4].toString()).append("</message_to>");
					  // The subject is the default title key localized in the alert language, with
					  // no message arguments.
					  stringBuffer.append("<message_subject>").append(
							  Localization.getGTPString(language,defaultAlertTitleKey)).append("</message_subject>");
					  stringBuffer.append("<message_body>").
						append(ConvertTools.formatMessage(
								Localization.getGTPString(language,messageKey),argsMessage)).
						append("</message_body>");
					  stringBuffer.append("</alert_record>");
				} catch(Exception e) {
					LOG.error(e.getMessage());
					// Any failure while building the record is logged and rethrown as an
					// InterfaceException, which sendBalanceAlertMail lets propagate, since only
					// fire is guarded there.
					throw new InterfaceException(e.getMessage(), e);
				}
				
				return stringBuffer.toString();
		    	
		  }

}
