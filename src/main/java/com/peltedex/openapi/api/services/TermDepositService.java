/*
 * Submits term deposit transactions through the open API channel and lists a company's deposits
 * page by page. The three kinds of submission are new placements, updates to an existing deposit,
 * and withdrawals. Each submit method collects ValidationFailure entries and throws
 * ValidationFieldException when a group of checks fails. It then loads account details and fills a
 * request bean, which Jackson and org.json turn into XML wrapped in a td_tnx_record element. That
 * XML and the routing parameters are stored on the caller's run data, then
 * TermDepositPortlet.submitTD is called on the same run data. The resulting TermDepositFile and
 * action status are read back from its template temps to build the response message.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.payments.validation.PaymentsValidationUtils;
import com.peltedex.openapi.api.termdeposit.validation.ValidateTermDepositUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.payments.FxRequest;
import com.peltedex.openapi.model.termdeposit.MessageResponse;
import com.peltedex.openapi.model.termdeposit.TermDepositList;
import com.peltedex.openapi.model.termdeposit.TermDepositSubmitRequest;
import com.peltedex.openapi.model.termdeposit.TermDepositTransaction;
import com.peltedex.openapi.model.termdeposit.TermDepositTransactionFxRates;
import com.peltedex.openapi.model.termdeposit.TermDepositUpdate;
import com.peltedex.openapi.model.termdeposit.TermDepositWithdrawalRequest;
import com.peltedex.openapi.model.termdeposit.TermDeposits;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.cash.product.td.portlets.TermDepositPortlet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.request.InitiateTermDeposit;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.SendCommunication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose fields hold only injected collaborators; all per-request state travels in
 * the run data passed to each method.
 */
@Component
public class TermDepositService
{
  private static final Logger LOG = LoggerFactory.getLogger(TermDepositService.class);

  /**
   * Key under which list definition rows expose the entity abbreviated name; it feeds both the
   * request's entity field and the response's entity short name.
   */
  private static final String USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME =
          "UserAccount@EntityAccount@entity@abbv_name";
  /**
   * List definition run only by getEntityNameByAccountId to find the accounts an update may start
   * from.
   */
  private static final String UPDATE_TD_LISTDEF_XML = "cash/listdef/customer/TD/updateTDFromExistingList.xml";
  /**
   * The generated XML is wrapped in these tags because XML.toString on a JSONObject given no tag
   * name emits one element per key with no enclosing root.
   */
  private static final String TD_TNX_RECORD_OPEN_TAG = "<td_tnx_record>";
  private static final String TD_TNX_RECORD_CLOSE_TAG = "</td_tnx_record>";
  /**
   * Registry name used to look up the portlet entry before each submission.
   */
  private static final String TERM_DEPOSIT_PORTLET = "TermDepositPortlet";
  private static final String ACCOUNT_ID = "account_id";
  private static final String TRANSACTION_DATA = "transactiondata";
  /**
   * Used by updateTD both as the run data action and as the key passed to the email notification
   * sender.
   */
  private static final String SUBMIT_TD_INITIATION = "SubmitTDInitiation";
  /**
   * Key of the total row count in the JSON produced by a list definition; ITEMS below is the key
   * of its rows array.
   */
  private static final String ROWS_COUNT = "numRows";
  private static final String ITEMS = "items";

  @Autowired
  SendCommunication sendCommunication;

  @Autowired
  HttpServletResponse response;

  @Autowired
  AjaxActionProvider ajaxActionProvider;

  @Autowired
  AppendJSONResponse appendJSONResponse;

  @Autowired
  EntityValidationUtils entityValidationUtils;

  /**
   * Supplies the input, maturity-instruction and deposit-type checks used by the submit methods.
   */
  @Autowired
  ValidateTermDepositUtils validateTermDepositUtils;

  /**
   * Resolves a maturity instruction code to its name; a null result is treated as an unknown code.
   */
  @Autowired
  TDConfigService tdConfigService;

  /**
   * Only submitNewTD uses it, to run the FX checks when the debit and credit currencies differ.
   */
  @Autowired
  PaymentsService paymentsService;

  /**
   * Submits an update to the deposit identified by fromAccountId, crediting toAccountId. Both
   * account checks run before throwing, so the caller sees every account failure at once. The
   * returned reference and transaction IDs are the ones generated here, not values read back from
   * the portlet.
   */
  public MessageResponse updateTD(GTPRunData data, TermDepositUpdate termDepositUpdate, String fromAccountId)
          throws GTPException, TurbineSecurityException, PortletException
  {
    String refId = null;
    String tnxId = null;
    MessageResponse messageResponse = new MessageResponse();

    List<ValidationFailure> vf = new ArrayList<>();
    GTPCompany comp = null;
    CompanySet partners = null;
    GTPUser user = (GTPUser) data.getUser();
    int compId = user.getCompanyId();
    String companyId = Integer.toString(compId);

    // The lookup returns an empty JSONObject when no row matches, so isNull(ACCOUNT_ID) catches an
    // unknown account id as well as a row without an id.
    JSONObject accountIdObject = getEntityNameByAccountId(fromAccountId, data);
    if (accountIdObject.isNull(ACCOUNT_ID) || !accountIdObject.getString(ACCOUNT_ID).equals(fromAccountId))
    {
      ValidationFailure vfid = new ValidationFailure();
      vfid.setField("fromAccountId");
      vfid.setDescription("From Account Id is not available for Term Deposit update");
      vf.add(vfid);
    }
    // A blank toAccountId skips the transfer-list check entirely, so only a supplied credit
    // account must be one the user may transfer to.
    if (!StringUtils.isBlank(termDepositUpdate.getToAccountId()) &&
        !PaymentsValidationUtils.
                checkAccountExistsinTransferList(data, termDepositUpdate.getToAccountId()))
    {
      ValidationFailure vfid = new ValidationFailure();
      vfid.setField("toAccountId");
      vfid.setDescription("To account ID does not exist for Term Deposit");
      vf.add(vfid);
    }
    if (!vf.isEmpty())
    {
      throw new ValidationFieldException(vf);
    }
    String bankAbbvName = null;
    String bankName = null;
    GTPCompany bank = null;
    String maturityInstruction = null;
    comp = GTPSecurity.getCompany(Integer.parseInt(companyId));
    partners = GTPSecurity.getRelations(comp);
    // After the loop, bankAbbvName and bankName hold the last related company the iterator yields;
    // with no relations both stay null and are written into the record as null.
    Iterator iter = partners.elements();
    while (iter.hasNext())
    {
      bank = (GTPCompany) iter.next();
      bankAbbvName = bank.getAbbv_name();
      bankName = bank.getName();
    }
    // Today's date is formatted as yyyy-MM-dd and then reformatted by convertDate into dd/MM/yyyy
    // for the application date.
    String convertedApplDate = convertDate(getCurrentDate());
    Account creditAccount = new Account();
    BulkReferencesSet toRefer = new BulkReferencesSet();
    toRefer.add(new BulkReference(ACCOUNT_ID, termDepositUpdate.getToAccountId()));
    // The credit account is loaded by account_id, and its number, currency, description and name
    // are copied into the record below.
    creditAccount.retrieveFromDB(toRefer);

    Account fromAccount = new Account();
    BulkReferencesSet fromRefer = new BulkReferencesSet();
    fromRefer.add(new BulkReference(ACCOUNT_ID, fromAccountId));
    fromAccount.retrieveFromDB(fromRefer);
    // A fresh reference ID and transaction ID are generated on each call; they go into the XML
    // record, the request parameters and the response.
    refId = ReferenceIdGenerator.generate("TD");
    tnxId = TransactionIdGenerator.generate();

    String fromAccNo = fromAccount.getAccount_no().getValue();
    String fromAccDesc = fromAccount.getDescription().getValue();
    String fromAccCur = fromAccount.getCur_code().getValue();
    String fromApplicantName = fromAccount.getAcct_name().getValue();

    InitiateTermDeposit updateTermDeposit = new InitiateTermDeposit();
    // Fixed values: branch 00001, sub-product CSTD and transaction type 03. Type 03 is repeated in
    // the tnxtype parameter, so the two must be changed together.
    updateTermDeposit.setBrch_code("00001");
    updateTermDeposit.setCompany_id(companyId);
    updateTermDeposit.setCompany_name(comp.getAbbv_name());
    updateTermDeposit.setTnx_id(tnxId);
    updateTermDeposit.setApplicant_act_name1(fromApplicantName);
    updateTermDeposit.setApplicant_act_no(fromAccNo);
    updateTermDeposit.setApplicant_act_name(fromApplicantName);
    updateTermDeposit.setApplicant_act_cur_code(fromAccCur);
    updateTermDeposit.setSub_product_code("CSTD");
    updateTermDeposit.setRef_id(refId);
    updateTermDeposit.setTnx_type_code("03");
    updateTermDeposit.setIssuing_bank_name(bankName);
    updateTermDeposit.setApplicant_reference(fromAccount.getBo_cust_number().getValue());
    updateTermDeposit.setIssuing_bank_abbv_name(bankAbbvName);
    updateTermDeposit.setAppl_date(convertedApplDate);
    updateTermDeposit.setTnxId("03");
    updateTermDeposit.setTd_cur_code(fromAccCur);
    updateTermDeposit.setTd_type("FIXED_DEPOSIT");
    updateTermDeposit.setSelected_td_type("FIXED_DEPOSIT");
    updateTermDeposit.setCredit_act_no(creditAccount.getAccount_no().getValue());
    updateTermDeposit.setCredit_act_cur_code(creditAccount.getCur_code().getValue());
    updateTermDeposit.setCredit_act_description(creditAccount.getDescription().getValue());
    updateTermDeposit.setCredit_act_name(creditAccount.getAcct_name().getValue());
    updateTermDeposit.setApplicant_name(comp.getName());
    updateTermDeposit.setApplicant_act_description(fromAccDesc);
    updateTermDeposit.setEntity(accountIdObject.getString(USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME));
    // A null name means the code is unknown and becomes a failure. Otherwise
    // validateMaturityInstruction runs against the credit account number, and the code is stored
    // as its plain decimal string (5 stays 5, unlike the zero-padded form in submitNewTD).
    maturityInstruction = tdConfigService.getMaturityInsructionByCode(data,
            termDepositUpdate.getMaturityInstructionCode());
    if (maturityInstruction != null)
    {
      validateTermDepositUtils.validateMaturityInstruction(data, termDepositUpdate.getMaturityInstructionCode(),
              creditAccount.getAccount_no().getStringValue());
      updateTermDeposit.setMaturity_instruction(String.valueOf(termDepositUpdate.getMaturityInstructionCode()));
      updateTermDeposit.setMaturity_instruction_name(maturityInstruction);
    }
    else
    {
      ValidationFailure vfid = new ValidationFailure();
      vfid.setField("maturityInstructions");
      vfid.setDescription("The maturity code does not exist for Term Deposit");
      vf.add(vfid);
    }

    // This throw happens before anything is added to the run data parameters, so a rejected update
    // leaves the run data unchanged apart from what the lookups did.
    if (!vf.isEmpty())
    {
      throw new ValidationFieldException(vf);
    }
    ObjectMapper oMapper = new ObjectMapper();

    // Jackson turns the bean into a property map, which org.json converts to XML elements named
    // after those properties.
    Map<String, Object> map = oMapper.convertValue(updateTermDeposit, Map.class);
    JSONObject json = new JSONObject(map);
    String xml = XML.toString(json);
    // These parameters carry the draft record and its routing (product TD, sub-product CSTD,
    // operation SUBMIT, channel openAPI) for the portlet to read during submitTD.
    data.getParameters().add(TRANSACTION_DATA, TD_TNX_RECORD_OPEN_TAG + xml + TD_TNX_RECORD_CLOSE_TAG);
    data.getParameters().add("mode", "DRAFT");
    data.getParameters().add("referenceid", refId);
    data.getParameters().add("tnxid", tnxId);
    data.getParameters().add("tnxtype", "03");
    data.getParameters().add("productcode", "TD");
    data.getParameters().add("operation", "SUBMIT");
    data.getParameters().add("subproductcode", "CSTD");
    data.getParameters().add("channel", "openAPI");
    data.getParameters().add("screen", "TermDepositScreen");
    data.setScreen("TermDepositScreen");
    data.setAction("SubmitTDInitiation");
    // The portlet is created for this run data, so submitTD sees the parameters, screen and action
    // set just above; it must be called only after they are in place.
    Entry entry = PortletRegistry.getInstance().
            getEntry(TERM_DEPOSIT_PORTLET);
    TermDepositPortlet portlet = (TermDepositPortlet)
            PortletFactory.getPortlet(entry, data, true);
    portlet.submitTD(data);

    if (!vf.isEmpty()) throw new ValidationFieldException(vf);
    data.getTemplateInfo()
            .getTemp("__interface_data_source");
    // The TermDepositFile is taken from the template temps after submitTD; the response message is
    // built from it, not from the request bean.
    TermDepositFile tnxFile =
            (TermDepositFile) data.getTemplateInfo()
                    .getTemp("__interface_data_source");
    String message = getTermTepositResponseMessage(data, tnxFile);
    messageResponse.setEntityShortName(accountIdObject.getString(USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME));
    messageResponse.setReferenceId(refId);
    messageResponse.setTransactionId(tnxId);
    messageResponse.setMessage(message);
    // The email is sent after the portlet has already submitted. If sending fails, the error is
    // rethrown as GTPException and the caller gets no MessageResponse even though the submission
    // went through.
    try
    {
      sendCommunication.sendEmailNotification(user, data, SUBMIT_TD_INITIATION);
    }
    catch (UnknownEntityException | GTPException | InterfaceException e)
    {
      throw new GTPException(e);
    }
    return messageResponse;
  }


  /**
   * Withdraws the deposit identified by accountId into toAccountId, using the full principal shown
   * in the withdrawal list as the amount. Unlike updateTD, it sends no notification.
   */
  public MessageResponse submitWithdrawalTD(GTPRunData data, TermDepositWithdrawalRequest termDepositWithdrawalRequest,
                                            String accountId) throws
          GTPException, PortletException, TurbineSecurityException
  {
    List<ValidationFailure> vf = new ArrayList<>();
    boolean fromAccIdExit = false;
    // The deposit must appear among the rows of the withdrawal list definition. The scan stops at
    // the first row whose account_id matches, and that row supplies the number, currency, name,
    // entity and principal used below.
    ListDef list = new ListDef(new ClassPathInputSource(
            "cash/listdef/customer/TD/withdrawalTDFromExistingList.xml"));
    list.setViewerType("JSON");
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;
    JSONArray array = json.getJSONArray(ITEMS);
    JSONObject accountIdObject = new JSONObject();
    for (int i = 0; i < array.length(); i++)
    {
      JSONObject obj = (JSONObject) array.get(i);
      String jsonAccountId = obj.getString(ACCOUNT_ID);
      if (accountId.equals(jsonAccountId))
      {
        fromAccIdExit = true;
        accountIdObject = obj;
        break;
      }
    }
    if (!fromAccIdExit)
    {
      ValidationFailure vfid = new ValidationFailure();
      vfid.setField("fromAccountId");
      vfid.setDescription(" From Account Id is invalid");
      vf.add(vfid);
    }
    // Unlike updateTD, this check always runs, so a missing or blank toAccountId is checked
    // against the transfer list as well.
    if (!PaymentsValidationUtils.
            checkAccountExistsinTransferList(data, termDepositWithdrawalRequest.getToAccountId()))
    {
      ValidationFailure vfid = new ValidationFailure();
      vfid.setField("toAccountId");
      vfid.setDescription("Unauthorised access to credit account");
      vf.add(vfid);
    }

    // Both account failures are collected first, so a bad debit and a bad credit account are
    // reported together.
    if (!vf.isEmpty())
    {
      throw new ValidationFieldException(vf);
    }

    String bankAbbvName = null;
    String bankName = null;
    GTPCompany bank = null;
    GTPUser user = (GTPUser) data.getUser();
    int compId = user.getCompanyId();
    String companyId = Integer.toString(compId);
    GTPCompany comp = GTPSecurity.getCompany(Integer.parseInt(companyId));
    CompanySet partners = GTPSecurity.getRelations(comp);
    Iterator iter = partners.elements();
    // As in updateTD, the last related company the iterator yields supplies the issuing bank name
    // and abbreviation.
    while (iter.hasNext())
    {
      bank = (GTPCompany) iter.next();
      bankAbbvName = bank.getAbbv_name();
      bankName = bank.getName();
    }
    String convertedApplDate = convertDate(getCurrentDate());
    String tnxId = TransactionIdGenerator.generate();

    String fromAccNo = accountIdObject.getString("account_no");
    String fromAccCur = accountIdObject.getString("cur_code");
    String fromApplicantName = accountIdObject.getString("acct_name");
    String entityId = accountIdObject.getString(USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME);
    // principal_amount is used as tnx_amt, td_amt and td_amt_unsigned, so the withdrawal always
    // covers the whole principal.
    String tnxAmt = accountIdObject.getString("principal_amount");
    Account account = new Account();
    // The deposit account is loaded again by id so its end date can become the maturity date of
    // the withdrawal record.
    account.retrieve(accountId);
    TermDepositSubmitRequest termDepositSubmitRequest = new TermDepositSubmitRequest();
    termDepositSubmitRequest.setBrch_code("00001");
    termDepositSubmitRequest.setCompany_id(companyId);
    termDepositSubmitRequest.setCompany_name(comp.getAbbv_name());
    termDepositSubmitRequest.setTnx_id(tnxId);
    termDepositSubmitRequest.setTnx_amt(tnxAmt);
    termDepositSubmitRequest.setEntity(entityId);
    termDepositSubmitRequest.setMaturity_date(account.getEnd_date().getValue().toString());
    termDepositSubmitRequest.setSub_product_code("CSTD");
    termDepositSubmitRequest.setApplicant_act_no(fromAccNo);
    termDepositSubmitRequest.setApplicant_act_name(fromApplicantName);
    termDepositSubmitRequest.setApplicant_act_cur_code(fromAccCur);
    termDepositSubmitRequest.setDisplay_entity_unsigned(entityId);
    termDepositSubmitRequest.setSub_product_code_unsigned("CSTD");
    termDepositSubmitRequest.setTd_cur_code_unsigned(fromAccCur);
    termDepositSubmitRequest.setTd_amt_unsigned(tnxAmt);
    String refId = ReferenceIdGenerator.generate("TD");
    termDepositSubmitRequest.setRef_id(refId);
    // Transaction type 13 is repeated in the tnxtype parameter below, and the two must match.
    termDepositSubmitRequest.setTnx_type_code("13");
    termDepositSubmitRequest.setIssuing_bank_name(bankName);
    termDepositSubmitRequest.setIssuing_bank_abbv_name(bankAbbvName);
    termDepositSubmitRequest.setAppl_date(convertedApplDate);
    // These parameters, along with screen, fields and entity, are set before the credit account is
    // loaded and before the portlet runs, so submitTD sees them on the run data.
    data.getParameters().add("channel", "openAPI");
    data.getParameters().add("product-types", "TD:CSTD");
    data.getParameters().add("dr-cr", "credit");
    data.setScreen("TermDepositScreen");
    data.getParameters().add("fields", "%5B'credit_act_name',%20'credit_act_no',%20'" +
            "credit_act_id',%20'credit_act_cur_code',%20'credit_act_description','" +
            "credit_act_pab','credit_act_product_types',%20'',%20'',%20'credit" +
            "_reference',%20'','credit_act_nickname'%5D");
    data.getParameters().add("entity", entityId);
    Account toAccount = new Account();
    BulkReferencesSet toRefer = new BulkReferencesSet();
    toRefer.add(new BulkReference(ACCOUNT_ID, termDepositWithdrawalRequest.getToAccountId()));
    // The credit account's number, currency and description are copied into the record; its name
    // is not set here.
    toAccount.retrieveFromDB(toRefer);

    termDepositSubmitRequest.setTd_amt(tnxAmt);
    termDepositSubmitRequest.setTd_cur_code(fromAccCur);
    termDepositSubmitRequest.setCredit_act_no(toAccount.getAccount_no().getValue());
    termDepositSubmitRequest.setCredit_act_cur_code(toAccount.getCur_code().getValue());
    termDepositSubmitRequest.setCredit_act_description(toAccount.getDescription().getValue());
    ObjectMapper oMapper = new ObjectMapper();
    Map<String, Object> map = oMapper.convertValue(termDepositSubmitRequest, Map.class);
    JSONObject jsonMap = new JSONObject(map);
    String xml = XML.toString(jsonMap);
    data.getParameters().add("referenceid", refId);
    data.getParameters().add("tnxid", tnxId);
    data.getParameters().add("tnxtype", "13");
    data.getParameters().add("productcode", "TD");
    data.getParameters().add("operation", "SUBMIT");
    data.getParameters().add("subproductcode", "CSTD");
    data.getParameters().add("mode", "DRAFT");
    // The XML record is added last, after the routing parameters, and the portlet is fetched right
    // after so that submitTD reads the complete set.
    data.getParameters().add(TRANSACTION_DATA, TD_TNX_RECORD_OPEN_TAG + xml + TD_TNX_RECORD_CLOSE_TAG);
    Entry entry = PortletRegistry.getInstance().
            getEntry(TERM_DEPOSIT_PORTLET);
    TermDepositPortlet portlet = (TermDepositPortlet)
            PortletFactory.getPortlet(entry, data, true);
    portlet.submitTD(data);
    TermDepositFile tnxFile =
            (TermDepositFile) data.getTemplateInfo()
                    .getTemp("__interface_data_source");
    // The message is built from the file the portlet left in the template temps, using the same
    // helper as the other submit methods.
    String message = getTermTepositResponseMessage(data, tnxFile);
    MessageResponse msgResponse = new MessageResponse();
    msgResponse.setEntityShortName(entityId);
    msgResponse.setReferenceId(refId);
    msgResponse.setTransactionId(tnxId);
    msgResponse.setMessage(message);
    return msgResponse;
  }

  /**
   * Builds the user-facing result message from the file left by submitTD and the action status in
   * the template temps. It must be called after submitTD on the same run data.
   */
  private String getTermTepositResponseMessage(GTPRunData data, TermDepositFile tnxFile)
  {
    String argRefId = null;
    String argTnxId = null;
    String argProduct = null;
    String argCustRefId = null;
    String argBankRefId = null;
    // The message key suffix combines sub-product and transaction type; a file carrying CSTD and
    // 01 gives CSTD.01.
    String keySuffix =
            tnxFile.getSub_product_code() + "." + tnxFile.getTnx_type_code();
    // Each argument is HTML-encoded when the field is present and non-empty, otherwise it becomes
    // fixed placeholder text. The order of the five arguments fixes their positions in the message
    // template.
    argRefId = (tnxFile.getRef_id() != null && StringUtils.isNotEmpty(tnxFile.getRef_id().getValue()))
            ? SecurityUtils.encodeHTML(tnxFile.getRef_id().getValue()) : " (unknown System ID) ";
    argTnxId = (tnxFile.getTnx_id() != null && StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue()))
            ? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue())
            : " (unknown Transaction ID) ";
    argProduct = (tnxFile.getProduct_code() != null && StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue()))
            ? SecurityUtils.encodeHTML(tnxFile.getProduct_code().getValue()) : " (unknown product code) ";
    argCustRefId = (tnxFile.getCust_ref_id() != null && StringUtils.isNotEmpty(tnxFile.getCust_ref_id().getValue()))
            ? SecurityUtils.encodeHTML(tnxFile.getCust_ref_id().getValue()) : " (unknown Customer Reference)";
    argBankRefId = (tnxFile.getBo_ref_id() != null && StringUtils.isNotEmpty(tnxFile.getBo_ref_id().getValue()))
            ? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id().getValue()) : " (Bank Reference Not Entered)";

    Object[] args = new Object[] {argRefId, argTnxId, argProduct, argCustRefId, argBankRefId};
    // The action status is converted with toString, so it must be present in the template temps
    // when this runs.
    String actionStatus =
            data.getTemplateInfo()
                    .getTemp("actionStatus")
                    .toString();
    // GTPMessage resolves the text from the message resource, the action status and the key
    // suffix, then fills in the five arguments.
    return GTPMessage.buildMessage(data, "message", actionStatus, keySuffix, args);


  }


  /**
   * Reparses a yyyy-MM-dd string and returns it as dd/MM/yyyy. A ParseException is logged and null
   * is returned. The only callers pass getCurrentDate output, which matches the input pattern.
   */
  private String convertDate(String inputDate)
  {
    String convertedDate = null;
    String toDatePattern = "yyyy-MM-dd";
    SimpleDateFormat sdf2 = new SimpleDateFormat(toDatePattern);
    Date date = null;

    String toStringPattern = "dd/MM/yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(toStringPattern);

    try
    {
      date = sdf2.parse(inputDate);
      convertedDate = sdf.format(date);
    }
    catch (ParseException e)
    {
      LOG.error(e.getMessage());
    }

    return convertedDate;
  }

  /**
   * Formats now as yyyy-MM-dd in the default time zone, ready for convertDate.
   */
  private String getCurrentDate()
  {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  }

  /**
   * Runs the update list definition for the run data's user and returns the first row whose
   * account_id equals accountID. It never returns null: with no match the result is an empty
   * JSONObject, which updateTD treats as an unknown account.
   */
  private JSONObject getEntityNameByAccountId(String accountID, GTPRunData rundata)
  {
    ListDef list = new ListDef(new ClassPathInputSource(UPDATE_TD_LISTDEF_XML));
    list.setViewerType("JSON");
    Object result = list.execute(rundata);
    JSONObject json = (JSONObject) result;
    JSONArray array = json.getJSONArray(ITEMS);
    JSONObject accountIdObject = new JSONObject();
    for (int i = 0; i < array.length(); i++)
    {
      JSONObject obj = array.getJSONObject(i);
      // org.json getString throws JSONException if a row has no account_id.
      if (obj.getString(ACCOUNT_ID).equals(accountID))
      {
        accountIdObject = obj;
        return accountIdObject;
      }
    }
    return accountIdObject;
  }

  /**
   * Opens a new deposit funded from fromAccountId, with toAccountId as the credit account.
   * Validation runs in three stages, each throwing on failure: the general input checks, then FX
   * data only when currencies differ, then maturity instruction and deposit type together. Nothing
   * is added to the run data until all stages pass.
   */
  public MessageResponse submitNewTD(GTPRunData data, TermDepositTransaction tdRequest) throws
          GTPException, ParseException, TurbineSecurityException, PortletException
  {

    GTPUser user = (GTPUser) data.getUser();
    int compId = user.getCompanyId();
    String companyId = Integer.toString(compId);
    GTPCompany comp = null;
    CompanySet partners = null;
    comp = GTPSecurity.getCompany(Integer.parseInt(companyId));
    partners = GTPSecurity.getRelations(comp);
    List<ValidationFailure> vf = new ArrayList<>();
    String bankAbbvName = null;
    String bankName = null;
    GTPCompany bank = null;
    Iterator iter = partners.elements();
    // The last related company the iterator yields supplies the issuing bank name and
    // abbreviation.
    while (iter.hasNext())
    {
      bank = (GTPCompany) iter.next();
      bankAbbvName = bank.getAbbv_name();
      bankName = bank.getName();
    }
    // Input checks run before any account is loaded, so invalid ids fail here rather than in
    // retrieveFromDB.
    vf.addAll(validateTermDepositUtils.validateInputParams(data, tdRequest));

    if (!vf.isEmpty()) throw new ValidationFieldException(vf);


    String refId = ReferenceIdGenerator.generate("TD");
    String tnxId = TransactionIdGenerator.generate();
    Account fromAccount = new Account();
    BulkReferencesSet fromRefer = new BulkReferencesSet();
    fromRefer.add(new BulkReference(ACCOUNT_ID, tdRequest.getFromAccountId()));
    Account toAccount = new Account();
    BulkReferencesSet toRefer = new BulkReferencesSet();
    toRefer.add(new BulkReference(ACCOUNT_ID, tdRequest.getToAccountId()));
    fromAccount.retrieveFromDB(fromRefer);
    toAccount.retrieveFromDB(toRefer);
    String fromAccNo = fromAccount.getAccount_no().getValue();
    String fromAccDesc = fromAccount.getDescription().getValue();
    String fromAccCur = fromAccount.getCur_code().getValue();
    String fromApplicantName = fromAccount.getAcct_name().getValue();
    String toAccNo = toAccount.getAccount_no().getValue();
    String toAccDesc = toAccount.getDescription().getValue();
    String toAccCur = toAccount.getCur_code().getValue();
    String toApplicantName = toAccount.getAcct_name().getValue();

    String convertedApplDate = convertDate(getCurrentDate());
    InitiateTermDeposit request = new InitiateTermDeposit();


    TermDepositTransactionFxRates termDepositTransactionFxRates = tdRequest.getFxRates();
    FxRequest fxRates = new FxRequest();

    // The FX block runs only when the credit currency is known and differs from the debit
    // currency. Same-currency deposits need no FX rates.
    if (toAccCur != null && !fromAccCur.equals(toAccCur))
    {
      try
      {
        // A missing rate field adds a failure, but the copies below still run, so nulls are copied
        // before the throw that follows.
        if (termDepositTransactionFxRates.getExchangeRate() == null
            || termDepositTransactionFxRates.getExchangeRateAmount() == null
            || termDepositTransactionFxRates.getExchangeRateCurrencyCode() == null)
        {
          ValidationFailure vfid = new ValidationFailure();
          vfid.setField("Fx rate");
          vfid.setDescription("Fx rate field is missing");
          vf.add(vfid);
        }
        fxRates.setBoardExchangeRate(termDepositTransactionFxRates.getExchangeRate());
        fxRates.setConvertedAmount(termDepositTransactionFxRates.getExchangeRateAmount());
        fxRates.setFxCurrency(termDepositTransactionFxRates.getExchangeRateCurrencyCode());
        request.setFx_exchange_rate(tdRequest.getFxRates().getExchangeRate());
        if (toAccount.getCur_code().getStringValue().equals(fromAccount.getCur_code().getStringValue()))
        {
          request.setFx_exchange_rate("");
        }
        request.setFx_exchange_rate_cur_code(tdRequest.getFxRates().getExchangeRateCurrencyCode());
        request.setFx_exchange_rate_amt(tdRequest.getFxRates().getExchangeRateAmount());
      }
      catch (NullPointerException e)
      {
        ValidationFailure vfid = new ValidationFailure();
        vfid.setField("Fx rate");
        vfid.setDescription("Fx rate field is missing");
        vf.add(vfid);
      }
    }
    if (!vf.isEmpty()) throw new ValidationFieldException(vf);

    // validateFx receives the deposit amount and currency plus the rates copied above. Any
    // failures it adds to vf are thrown together with the maturity and deposit-type failures at
    // the next check.
    if (toAccCur != null && !fromAccCur.equals(toAccCur))
    paymentsService.validateFx(data, fromAccCur, tdRequest.getTermDeposit().getAmount(), vf,
            user.getLanguage(), tdRequest.getTermDeposit().getCurrency(), fxRates);


    request.setEntity(tdRequest.getEntityShortName());
    request.setApplicant_act_no(fromAccNo);
    request.setApplicant_act_description(fromAccDesc);
    request.setApplicant_act_cur_code(fromAccCur);
    request.setApplicant_act_name(fromApplicantName);
    request.setCredit_act_no(toAccNo);
    request.setCredit_act_cur_code(toAccCur);
    request.setCredit_act_description(toAccDesc);
    request.setCredit_act_name(toApplicantName);
    request.setTd_type(tdRequest.getDepositType());
    // An unknown maturity code yields a null name and a failure. A known code is stored
    // left-padded to two digits: 5 becomes 05, while 12 stays 12.
    String maturityInstruction = tdConfigService.getMaturityInsructionByCode(data,
            tdRequest.getMaturityInstructionCode());
    if (maturityInstruction != null)
    {
      validateTermDepositUtils.validateMaturityInstruction(data, tdRequest.getMaturityInstructionCode(),
              toAccount.getAccount_no().getStringValue());
      request.setMaturity_instruction(StringUtils.leftPad(String.valueOf(tdRequest.getMaturityInstructionCode()), 2,
              '0'));
      request.setMaturity_instruction_name(maturityInstruction);
    }
    else
    {
      ValidationFailure vfid = new ValidationFailure();
      vfid.setField("maturityInstructions");
      vfid.setDescription("maturityInstructions does not exist for Term Deposit");
      vf.add(vfid);
    }
    // The deposit type is checked even when the maturity code already failed, so both problems are
    // reported in one exception.
    if (!validateTermDepositUtils.validateTDDepositType(data, tdRequest.getDepositType()))
    {
      ValidationFailure vfid = new ValidationFailure();
      vfid.setField("depositType");
      vfid.setDescription("The depositType is not valid");
      vf.add(vfid);
    }
    if (!vf.isEmpty()) throw new ValidationFieldException(vf);
    request.setValue_date(tdRequest.getValueDate());
    request.setTd_cur_code(tdRequest.getTermDeposit().getCurrency());
    request.setTd_amt(tdRequest.getTermDeposit().getAmount());
    // the term unit of the deposit (P653 DATA_5) is the frequency's first letter: MONTH is M
    request.setValue_date_term_code(tdRequest.getTenor().getFrequency().substring(0, 1));
    // The tenor value gives the term number; for example a tenor of 6 with frequency MONTH yields
    // term code M and number 6.
    request.setValue_date_term_number(tdRequest.getTenor().getValue().toString());
    request.setRef_id(refId);
    request.setTnx_id(tnxId);
    request.setBrch_code("00001");
    request.setCompany_id(companyId);
    request.setCompany_name(comp.getAbbv_name());
    request.setSub_product_code("CSTD");
    // Transaction type 01 is repeated in the tnxtype parameter below, and the two must match.
    request.setTnx_type_code("01");
    request.setIssuing_bank_name(bankName);
    request.setApplicant_reference(fromAccount.getBo_cust_number().getValue());
    request.setIssuing_bank_abbv_name(bankAbbvName);
    request.setAppl_date(convertedApplDate);
    // The transaction amount equals the deposit amount, and the issue date equals the application
    // date, today in dd/MM/yyyy.
    request.setTnx_amt(tdRequest.getTermDeposit().getAmount());
    request.setIss_date(convertedApplDate);
    ObjectMapper oMapper = new ObjectMapper();

    Map<String, Object> map = oMapper.convertValue(request, Map.class);
    JSONObject json = new JSONObject(map);
    String xml = XML.toString(json);
    // As in updateTD, the wrapped XML and the routing parameters are added before the portlet is
    // created, so submitTD reads them from this run data.
    data.getParameters().add(TRANSACTION_DATA, TD_TNX_RECORD_OPEN_TAG + xml + TD_TNX_RECORD_CLOSE_TAG);
    data.getParameters().add("mode", "DRAFT");
    data.getParameters().add("referenceid", refId);
    data.getParameters().add("tnxid", tnxId);
    data.getParameters().add("tnxtype", "01");
    data.getParameters().add("productcode", "TD");
    data.getParameters().add("operation", "SUBMIT");
    data.getParameters().add("subproductcode", "CSTD");
    data.getParameters().add("channel", "openAPI");
    data.getParameters().add("screen", "TermDepositScreen");
    data.setScreen("TermDepositScreen");
    data.setAction("SubmitTDInitiation");
    Entry entry = PortletRegistry.getInstance().
            getEntry(TERM_DEPOSIT_PORTLET);
    TermDepositPortlet portlet = (TermDepositPortlet)
            PortletFactory.getPortlet(entry, data, true);
    portlet.submitTD(data);
    data.getTemplateInfo()
            .getTemp("__interface_data_source");
    TermDepositFile tnxFile =
            (TermDepositFile) data.getTemplateInfo()
                    .getTemp("__interface_data_source");
    // The response message comes from the file the portlet left behind. The entity short name is
    // echoed from the request, and no notification is sent.
    String message = getTermTepositResponseMessage(data, tnxFile);
    MessageResponse messageResponse = new MessageResponse();
    messageResponse.setMessage(message);
    messageResponse.setReferenceId(refId);
    messageResponse.setTransactionId(tnxId);
    messageResponse.setEntityShortName(tdRequest.getEntityShortName());
    return messageResponse;
  }

  /**
   * Lists the deposits from the withdrawal list definition as TermDeposits, filtered by entity and
   * status, sorted and paged. The Meta counts refer to the filtered list, not the raw row count.
   */
  public TermDepositList getTermDepositService(RunData data, Integer limit, Integer offset, String entityShortName,
                                               String status)
          throws GTPException
  {
    TermDepositList termDepositList = new TermDepositList();
    // The channel parameter is added before the list executes, so the list runs with it set.
    data.getParameters().add("channel", "openAPI");
    List<ValidationFailure> validateFields =
            ValidationUtils.validateInputParameters(limit, offset, "en");
    ListDef list = new ListDef(new ClassPathInputSource(
            "cash/listdef/customer/TD/withdrawalTDFromExistingList.xml"));
    list.setViewerType("JSON");
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;
    // The first limit/offset check uses the unfiltered numRows total, so paging beyond the raw row
    // count fails before any account is loaded.
    int totalCount = json.getInt(ROWS_COUNT);
    validateFields.addAll(ValidationUtils.
            validateLimitAndOffset(limit, offset, totalCount,
                    Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
    if (!validateFields.isEmpty()) throw new ValidationFieldException(validateFields);

    // Each row triggers one database load of its account to obtain start date, end date, maturity
    // amount and credit interest rate.
    JSONArray array = json.getJSONArray(ITEMS);
    List<TermDeposits> tDArrayList = new ArrayList<>();
    for (int i = 0; i < array.length(); i++)
    {
      JSONObject obj = (JSONObject) array.get(i);
      TermDeposits td = new TermDeposits();
      Account accountDetails = new Account();
      BulkReferencesSet referenceAccount = new BulkReferencesSet();
      referenceAccount.add(new BulkReference("account_id",obj.getString(ACCOUNT_ID)));
      accountDetails.retrieveFromDB(referenceAccount);
      td.setEntityShortName(obj.getString(USER_ACCOUNT_ENTITY_ACCOUNT_ENTITY_ABBV_NAME));
      td.setTdAccountNumber(obj.getString("account_no"));
      td.setPrincipalAmount(obj.getString("principal_amount"));
      td.setCurrency(obj.getString("cur_code"));
      td.setValueDate(accountDetails.getStart_date().getStringValue());
      td.setMaturityDate(accountDetails.getEnd_date().getStringValue());
      td.setMaturityAmount(accountDetails.getMaturity_amount().getStringValue());
      td.setAccountId(obj.getString(ACCOUNT_ID));
      // Every row is marked LIVE, so the status filter below keeps all rows when status equals
      // LIVE's string form and removes every row otherwise.
      td.setStatus(TermDeposits.StatusEnum.LIVE);
      td.setInterest(accountDetails.getInterest_rate_credit().getValue());
      tDArrayList.add(td);
    }
    // A null filter means no filtering; entity matching is an exact, case-sensitive String.equals.
    if (entityShortName != null)
    {
      tDArrayList = tDArrayList.stream().filter(i1 -> i1.getEntityShortName().
              equals(entityShortName)).collect(Collectors.toList());
    }
    if (status != null)
    {
      tDArrayList = tDArrayList.stream().filter(i1 -> i1.getStatus().toString().
              equals(status)).collect(Collectors.toList());
    }
    // The second check uses the filtered count. validateFields is empty at this point, because the
    // earlier throw would otherwise have fired, so only new failures trigger this throw.
    int totalListCount = tDArrayList.size();
    validateFields.addAll(ValidationUtils.
            validateLimitAndOffset(limit, offset, totalListCount,
                    Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
    if (!validateFields.isEmpty()) throw new ValidationFieldException(validateFields);
    // Rows are sorted by account number before skip and limit, so pages stay stable between calls;
    // for example 25 filtered rows with offset 20 and limit 10 return 5 deposits.
    tDArrayList = tDArrayList.stream().sorted(Comparator.comparing(TermDeposits::getTdAccountNumber)).skip(offset).limit(limit)
            .collect(Collectors.toList());
    // itemCount is the filtered total (25 in that example), not the size of the returned page, and
    // the page count is derived from it and the limit by OpenAPIUtil.
    Meta termDepositMeta = new Meta();
    termDepositMeta.setLimit(limit);
    termDepositMeta.setPageCount(OpenAPIUtil.getPageCount(totalListCount, limit));
    termDepositMeta.setItemCount(totalListCount);
    termDepositList.setMeta(termDepositMeta);
    termDepositList.setTermDeposits(tDArrayList);
    return termDepositList;
  }

}
