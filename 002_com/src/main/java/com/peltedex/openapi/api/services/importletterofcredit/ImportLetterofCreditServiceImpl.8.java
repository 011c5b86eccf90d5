package com.peltedex.openapi.api.services.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateImportLetterofCreditInformation;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importletterofcredit.Amount;
import com.peltedex.openapi.model.importletterofcredit.Available;
import com.peltedex.openapi.model.importletterofcredit.DeleteTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMasterList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditMaster;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditMasterInquiry;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplatesEnquiry;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplatesList;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

  private static final Logger LOG = LoggerFactory
      .getLogger(ImportLetterofCreditServiceImpl.class);

  @Autowired
  ValidateImportLetterofCreditInformation validateILCInformation;

  @Autowired
  ImportLetterOfCreditService importLetterofCreditService;

  @Override
  public ImportLetterOfCreditSaveResponse updateDraftImportLetterofCredit(
      ImportLetterOfCreditSaveTransaction lcDraft, String strEventId, GTPRunData data)
      throws GTPException, TurbineSecurityException, PortletException, JsonProcessingException {

    // Validating eventId
    List<ValidationFailure> vf = new ArrayList<>();
    if (!OpenAPIUtil.validateTnxId(strEventId, "LC")) {
      vf.addAll(OpenAPIUtil.addFailureDetails("UNAUTHORIZED_ACCESS_FOR_EVENT_ID", "eventId", strEventId, vf, null));
    }

    if (!vf.isEmpty()) {
      throw new ValidationsFieldsException(vf);
    }
    ImportLetterOfCreditSaveTransaction importLetterOfCreditSaveTransaction = new ImportLetterOfCreditSaveTransaction();
    BeanUtils.copyProperties(lcDraft, importLetterOfCreditSaveTransaction);

    // Append Tnx Id in Parameters

    data.getParameters().add("tnxid", strEventId);
    return draftImportLetterofCredit(importLetterOfCreditSaveTransaction,data);
  }

  @Override
  public ImportLetterOfCreditEvent getLCDetailsFromEventId(String strEventId, GTPRunData data)
      throws GTPException {

    data.getParameters().add("tnx_id", strEventId);

    ImportLetterOfCreditEventList importLetterOfCreditEventList = importLetterofCreditService
        .viewImportLetterofCreditEventTransactions(
        null, null, 10, 0, data);
    if (importLetterOfCreditEventList.getItems().isEmpty()) {
      throw new GTPBusinessValidationException("unauthorized", "eventId",
          new Object[]{strEventId});
    }
    List<ValidationFailure> vf = new ArrayList<>();
    if (!OpenAPIUtil.isValidTransactionId(strEventId)) {
      vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", strEventId, vf, null));
    }
    String refId = Utils.getRefIdfromTnxId(strEventId, "LC");

    if (StringUtils.isNotBlank(refId) && !ValidateImportLetterofCreditInformation
        .validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()),
            "LC", refId)) {
      throw new GTPBusinessValidationException("unauthorized");
    }
    if (!vf.isEmpty()) {
      throw new ValidationsFieldsException(vf);
    }

    data.getParameters().add("ref_id", refId);
    TransactionProductFile tnxFile = ProductFactory
        .newTransactionProductFile("LC");
    tnxFile.retrieveFileFromTnx(refId, strEventId);

    return getEventDetails(tnxFile, data);
  }

  @Override
  public ImportLetterofCreditMaster viewImportLetterofCreditMasterDetails(String strRefId,
      GTPRunData data) throws GTPException {

    // Validating refId
    if (StringUtils.isNotBlank(strRefId) && !ValidateImportLetterofCreditInformation
        .validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()),
            "LC", strRefId)) {
      throw new GTPBusinessValidationException("unauthorized", "id",
          new Object[]{strRefId});
    }
    data.getParameters().add("ref_id", strRefId);

    ImportLetterOfCreditMasterList importLetterOfCreditMasterList = importLetterofCreditService
        .viewImportLetterofCreditMasterTransactions(null, null, 10, 0, data);
    if (importLetterOfCreditMasterList.getItems().isEmpty()) {
      throw new GTPBusinessValidationException("unauthorized", "ref_id",
          new Object[]{strRefId});

    }
    MasterLetterOfCreditFile masterLetterofCreditFile = new MasterLetterOfCreditFile();

    masterLetterofCreditFile.retrieveFileFromExisting(strRefId);
    data.getParameters().add("ref_id", strRefId);

    return updateILCDetails(masterLetterofCreditFile,data);
  }

  @Override
  public ImportLetterOfCreditMasterList viewImportLetterofCreditMasterTransactions(String expiryDateFrom,
                                                                                   String expiryDateTo,
                                                                                   Integer limit,
                                                                                   Integer offset,
                                                                                   GTPRunData data)
      throws GTPException {

    ImportLetterOfCreditMasterList importLetterOfCreditMasterList = new ImportLetterOfCreditMasterList();
    List<ImportLetterofCreditMasterInquiry> importLetterofCreditMasterInquiryList = new ArrayList<>();

    data.getParameters().add("channel", "openAPI");
    data.getParameters().add("action", "GetJSONData");
    data.getParameters().add("operation", "LIST_INQUIRY");
    List<ValidationFailure> fieldValidation = new ArrayList<>();
    String sortColumn = data.getParameters().getString("sort");
    if (StringUtils.isNotBlank(sortColumn)) {
      sortColumn = getColumnForMasterTransaction(data.getParameters().getString("sort"), "masters");
    } else {
      sortColumn = "ref_id";
    }
    OpenAPIUtil.sortBasedOnFields(data, sortColumn);

    if (!fieldValidation.isEmpty()) {
      throw new ValidationsFieldsException(fieldValidation);
    }


    if (StringUtils.isNotBlank(expiryDateFrom)) {
      data.getParameters().add("exp_date", OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
    }
    if (StringUtils.isNotBlank(expiryDateTo)) {
      data.getParameters().add("exp_date2", OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));

    }

    //Converting External Product Status value to Internal

    if(StringUtils.isNotEmpty(data.getParameters().get("productStatus")) && data.getParameters().get("productStatus").contains("N005_")){
      data.getParameters().add("prod_stat_code",data.getParameters().get("productStatus").split("_")[1]);
    }else {
      data.getParameters().add("prod_stat_code",data.getParameters().get("productStatus"));
    }
    data.getParameters().add("sub_product_code", "LCSTD");
    final ListDef list = new ListDef(new ClassPathInputSource("trade/listdef/customer/LC/inquiryLCTransactions.xml"));
    if (limit != null) {
      list.pageSize = limit + 1;
    }

    data.getParameters().add("page", offset);

    list.setViewerType("JSON");
    list.setHugeMode(false);
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;

    int totalCount = json.getInt("numRows");

    List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
    if (!validateFields.isEmpty()) {
      throw new ValidationsFieldsException(validateFields);
    }


    LOG.info("fetched records of import Letter Of Credit Master List");

    if (limit == null) {
      limit = 1;
    }
    JSONArray array = json.getJSONArray("items");
    for (int i = 0; i < array.length(); i++) {
      ImportLetterofCreditMasterInquiry importLetterofCreditMasterInquiry = new ImportLetterofCreditMasterInquiry();
      JSONObject obj = array.getJSONObject(i);
      importLetterofCreditMasterInquiry.setId(obj.getString("ref_id"));
      importLetterofCreditMasterInquiry.setEntityShortName(obj.getString("entity"));
      importLetterofCreditMasterInquiry.setApplicant(obj.getString("applicant_name"));
      importLetterofCreditMasterInquiry.setEntityName(obj.getString("applicant_name"));
      importLetterofCreditMasterInquiry.setBankReference(obj.getString("bo_ref_id"));
      importLetterofCreditMasterInquiry.setSenderReference(obj.getString("cust_ref_id"));
      importLetterofCreditMasterInquiry.setBeneficiary(obj.getString("beneficiary_name"));
      Amount amount = new Amount();
      amount.setAmount(obj.getString("amt"));
      amount.setCurrency(obj.getString("cur_code"));
      Available availabeAmount = new Available();
      availabeAmount.setAvailableAmount(obj.getString("lc_available_amt"));
      importLetterofCreditMasterInquiry.setLetterofCreditAmount(amount);
      importLetterofCreditMasterInquiry.setAvailableAmount(availabeAmount);
      importLetterofCreditMasterInquiryList.add(importLetterofCreditMasterInquiry);
      importLetterofCreditMasterInquiry.setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
      importLetterofCreditMasterInquiry.setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));
      //Converting Internal Product Status value to External
      importLetterofCreditMasterInquiry.setProductStatus(OpenAPIUtil.getProductStatusCode(obj.getString("prod_stat_code")));
    }

    importLetterOfCreditMasterList.setItems(importLetterofCreditMasterInquiryList);
    Meta meta = new Meta();
    meta.setLimit(limit);
    meta.setItemCount(totalCount);
    meta.setPageCount(totalCount % limit == 0 ? totalCount / limit : ((totalCount / limit) + 1));
    importLetterOfCreditMasterList.setMeta(meta);
    return importLetterOfCreditMasterList;
  }

  // Maps an API sort field to its list column; unknown fields are passed through unchanged
  private String getColumnForMasterTransaction(String sortColumn, String operationName) {
    switch (sortColumn) {
      case "entityName":
        return "applicant_name";
      case "entityShortName":
        return "entity";
      case "transactionStatus":
        return "tnx_stat_code";
      case "transactionSubStatus":
        return "sub_tnx_stat_code";
      case "refId":
        return "ref_id";
      case "tnxId":
        return "tnx_id";
      case "issueDate":
        return "iss_date";
      case "expiryDate":
        return "exp_date";
      case "bankReference":
        return "bo_ref_id";
      case "senderReference":
        return "cust_ref_id";
      case "beneficiary":
        return "beneficiary_name";
      case "applicant":
        return "applicant_name";
      case "amount":
        return getAmountData(operationName);
      case "releaseDate":
        return "release_dttm";
      case "productStatus":
        return "prod_stat_code";
      case "currency":
        return getCurrencyData(operationName);
      case "availableAmount":
        return "lc_available_amt";
    }
    return sortColumn;
  }

  private String getCurrencyData(String operationName) {
    String columnName = "cur_code";
    if (StringUtils.isNotEmpty(operationName) && operationName.equals("masters")) {
      columnName = "cur_code";
    } else {
      columnName = "tnx_cur_code";
    }
    return columnName;
  }


  private String getAmountData(String operationName) {
    String columnName = "amt";
    if (StringUtils.isNotEmpty(operationName) && operationName.equals("masters")) {
      columnName = "amt";
    } else {
      columnName = "tnx_amt";
    }
    return columnName;
  }


  @Override
  public void validate(ImportLetterOfCredit importLetterOfCredit, GTPRunData data)
      throws GTPException {
    List<ValidationFailure> validationFailures = this.validateILCInformation
        .validateInputRequest(data, importLetterOfCredit);
    if (!validationFailures.isEmpty()) {
      throw new ValidationsFieldsException(validationFailures);
    }

  }

  @Override
  public DeleteTemplateResponse deleteImportLetterofCreditTemplate(String templetId, String subProductCode
      , GTPRunData data) throws GTPException, PortletException {
    // Validate templateName from Template List
    ImportLetterofCreditTemplatesList list = null;
    list = viewImportLetterofCreditTemplates(null, null,
        null, templetId, 10, 0,
        null, null, data);
    if (list.getItems().isEmpty()) {
      throw new GTPBusinessValidationException("unauthorized", "name",
          new Object[]{templetId});
    }

    String subProdCode = data.getParameters().get("subproductcode");
    if (StringUtils.isEmpty(subProdCode) && StringUtils.isNotEmpty(subProductCode)) {
      data.getParameters().add("subproductcode", subProductCode);
    }
    data.getParameters().add("templateid", templetId);
    data.setScreen("LetterOfCreditScreen");
    data.getParameters().add("channel", "openAPI");
    final LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(PortletRegistry
        .getInstance().getEntry("LetterOfCreditPortlet"), data, true);
    Audit.audit(data, "Y");

    portlet.maintainTemplateDelete(data);
    TemplateFile tnxFile = (TemplateFile) data.getTemplateInfo()
        .getTemp("__interface_data_source");
    DeleteTemplateResponse response = new DeleteTemplateResponse();
    String argTemplateId = null;
    String argProduct = null;
    String productCode = null;
    if (tnxFile == null) {
      argTemplateId = " (unknown template ID) ";
      argProduct = " (unknown product code) ";
    } else {
      argTemplateId = (StringUtils.isNotEmpty(tnxFile.getTemplate_id().getValue()) ?
          SecurityUtils.encodeHTML(tnxFile.getTemplate_id().getValue()) : " (unknown template ID) ");
      argProduct = (StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue()) ?
          tnxFile.getProduct_code().getValue() : " (unknown product code) ");
      productCode = tnxFile.getProduct_code().getValue();
    }

    Object[] args = {
        argTemplateId, argProduct

    };
    String message = GTPMessage.buildMessage(data, "message", "Y", productCode, args);
    if (tnxFile != null) {
      response.setMessage(message.replace("submitted", "deleted"));
    }

    return response;
  }

  @Override
  public ImportLetterofCreditTemplatesList viewImportLetterofCreditTemplates(
      String entityShortName, String templateDescription, String entityName, String templateName,
      Integer limit, Integer offset, String sort, String sortOrder, GTPRunData data) throws GTPException {
    List<ValidationFailure> validateFields = new ArrayList<>();

    data.getParameters().add("entity", entityShortName);
    data.getParameters().add("template_description", templateDescription);
    data.getParameters().add("applicant_name", entityName);
    data.getParameters().add("template_id", templateName);
    data.getParameters().add("start", offset);
    data.getParameters().add("count", limit);
    data.getParameters().add("searchflag", "true");
    data.getParameters().add("option", "TEMPLATE");
    data.getParameters().add("tnxtype", "01");
    Map<String, String> sortingMap = new HashMap<>();
    sortingMap.put("entityShortName", "entity");
    sortingMap.put("templateDescription", "template_description");
    sortingMap.put("templateName", "template_id");
    sortingMap.put("entityName", "applicant_name");

    if (sort != null && sortingMap.containsKey(sort) && "ASC".equals(sortOrder)) {
      data.getParameters().remove("sort");
      data.getParameters().add("sort", sortingMap.get(sort));

    } else if (sort != null && sortingMap.containsKey(sort) && "DESC".equals(sortOrder)) {
      data.getParameters().remove("sort");
      data.getParameters().add("sort", "-" + sortingMap.get(sort));

    }

    data.setScreen("LetterOfCreditScreen");
    final ListDef list = new ListDef(
        new ClassPathInputSource("trade/listdef/customer/LC/" +
            "opanApi_openTemplateLCList.xml"));
    if (limit != null) {
      list.pageSize = limit + 1;
    }

    data.getParameters().add("page", offset);

    list.setViewerType("JSON");
    list.setHugeMode(false);
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;

    int totalCount = json.getInt("numRows");

    validateFields = OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
    if (!validateFields.isEmpty()) {
      throw new ValidationsFieldsException(validateFields);
    }

    JSONArray array = json.getJSONArray("items");
    ImportLetterofCreditTemplatesList importLetterofCreditTemplatesList = new ImportLetterofCreditTemplatesList();
    List<ImportLetterofCreditTemplatesEnquiry> importLetterofCreditTemplatesEnquiryList = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {

      ImportLetterofCreditTemplatesEnquiry importLetterofCreditTemplatesEnquiry = new ImportLetterofCreditTemplatesEnquiry();
      JSONObject obj = array.getJSONObject(i);
      importLetterofCreditTemplatesEnquiry.setTemplateName(obj.getString("template_id"));
      importLetterofCreditTemplatesEnquiry.setTemplateDescription(obj.getString("template_description"));
      importLetterofCreditTemplatesEnquiry.setEntityShortName(obj.getString("entity"));
      importLetterofCreditTemplatesEnquiry.setEntityName(obj.getString("applicant_name"));
      importLetterofCreditTemplatesEnquiry.setCreationDate(OpenAPIUtil.getFormattedDate(OpenAPIUtil.convertInternalDateFormatToAPI((obj.getString("template_update_date")), true)));
      importLetterofCreditTemplatesEnquiryList.add(importLetterofCreditTemplatesEnquiry);
    }
    importLetterofCreditTemplatesList.setItems(importLetterofCreditTemplatesEnquiryList);
    Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
    importLetterofCreditTemplatesList.setMeta(meta);
    return importLetterofCreditTemplatesList;
  }

}
