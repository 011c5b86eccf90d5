/*
 * Validates JSON transaction requests for many trade and cash products, gathering failures as
 * ValidationFailureForRestAPI entries and throwing ValidationFieldExceptionForRestAPI when they
 * must be returned. The main path, validate, maps the JSON onto a model class chosen by product,
 * sub product and transaction type. It then runs Bean Validation groups chosen by those codes plus
 * the request operation and option, and checks the entity. Next it hands the model to exactly one
 * product validator, then checks document details and amount decimals. The other public checks are
 * used on their own: most append to a list the caller supplies, while some throw at once. Several
 * of them read or rewrite the shared request parameters in GTPRunData, so the order of calls
 * affects what later steps see.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.model.BKBLFPModel;
import com.peltedex.internal.api.genericproduct.model.BKModel;
import com.peltedex.internal.api.genericproduct.model.CashFTModel;
import com.peltedex.internal.api.genericproduct.model.ChequeServiceModel;
import com.peltedex.internal.api.genericproduct.model.ComplianceDocumentModel;
import com.peltedex.internal.api.genericproduct.model.Document;
import com.peltedex.internal.api.genericproduct.model.Documents;
import com.peltedex.internal.api.genericproduct.model.ECMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.ECModel;
import com.peltedex.internal.api.genericproduct.model.ELCModel;
import com.peltedex.internal.api.genericproduct.model.FTModel;
import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.ICModel;
import com.peltedex.internal.api.genericproduct.model.ILCMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.IRMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.LCModel;
import com.peltedex.internal.api.genericproduct.model.LIMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.LIModel;
import com.peltedex.internal.api.genericproduct.model.LNModel;
import com.peltedex.internal.api.genericproduct.model.LnIncreaseRepaymentModel;
import com.peltedex.internal.api.genericproduct.model.SEULOADModel;
import com.peltedex.internal.api.genericproduct.model.SGModel;
import com.peltedex.internal.api.genericproduct.model.SIMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.SIModel;
import com.peltedex.internal.api.genericproduct.model.SRModel;
import com.peltedex.internal.api.genericproduct.model.TDModel;
import com.peltedex.internal.api.genericproduct.model.TFMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.TFModel;
import com.peltedex.internal.api.genericproduct.model.UAMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.UAModel;
import com.peltedex.internal.api.genericproduct.model.UIMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.UIModel;
import com.peltedex.internal.api.genericproduct.utils.GenericAPIConstants;
import com.peltedex.internal.api.largeparamdata.LargeParamService;
import com.peltedex.internal.api.largeparamdata.model.LargeParamDataModel;
import com.peltedex.internal.api.largeparamdata.model.LargeParamDetails;
import com.peltedex.internal.api.largeparamdata.model.LargeParamValue;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * {@link GenericAPIValidationImpl} implements method for generic validations of
 * api
 * 
 *
 */
@Service("genericAPIValidationImpl")
public class GenericAPIValidationImpl implements GenericAPIValidation {

    /**
     * Product validators, one per model family; validate chooses exactly one of them from the
     * runtime type of the mapped model.
     */
    @Autowired
    ImportLetterOfCreditValidation importLetterOfCreditValidation;
    
    @Autowired
    InwardRemittanceValidation inwardRemitanceValidation;

    @Autowired
    ExportLetterOfCreditValidation exportLetterOfCreditValidation;

    @Autowired
    ImportCollectionValidation importCollectionValidation;

    @Autowired
    ExportCollectionsMessageToBankValidation exportcollectionsMTBValidation;

    @Autowired
    ShippingGuaranteeValidation shippingGuaranteeValidation;

    @Autowired
    TradeFundTransferValidation fundTransferValidation;

    @Autowired
    FinancingRequestValidation financingRequestValidation;
    
    @Autowired
    EntityValidationUtils entityValidationUtils;
    
    @Autowired
    LetterOfIndemnityValidation letterOfIndemnityValidation;
    
    @Autowired
    DocumentService documentService;
    
    @Autowired
    ExportCollectionValidation exportCollectionValidation;
    
    @Autowired
    TradeFinanceMessageToBankValidation tfMessageToBankValidation;
    
    @Autowired
    UndertakingAdvisedMessageToBankValidation undertakingAdvisedMessageToBankValidation;
    
    @Autowired
    StandByLCValidation standByLCValidation;

    @Autowired
    LoanValidation loanValidation;

    @Autowired
    BKLNRPNValidation bklnrpnValidation;

    @Autowired
    IssuedStandByLCValidation issuedStandByLCValidation;

    @Autowired
    UIMessageToBankValidation uiMessageToBankValidation;

    @Autowired
    UnderTakingIssuedValidation underTakingIssuedValidation;

    @Autowired
    ReceivedStandbyLetterOfCreditValidation receivedStandbyLetterOfCreditValidation;

    /**
     * Large parameter lookup service, used only by validateProvisionalConfiguration.
     */
    @Autowired
    LargeParamService largeParamServiceImpl;

    @Autowired
    LnIncreaseRepaymentValidation lnIncreaseRepaymentValidation;

    @Autowired
    TDValidation tdValidator;

    @Autowired
    SEValidation seValidator;

    @Autowired
    ComplianceDocumentValidation complianceDocumentValidator;
    
    @Autowired
    BKBLFPValidation bkLoanFeeValidation;
    
    @Autowired
    CashFundTransferValidation cashFTValidator;

    @Autowired
	SEULOADValidation seUloadValidator;


	/**
	 * Injected nested map. Its entry under the key "amountFieldMap" maps a product code to a map
	 * from amount field name to the name of its currency field. For the keys "charges" and
	 * "linked_licenses", the value is instead a packed list of field names, parsed by
	 * validateChargeAmount and validateLicenseAmount.
	 */
	@Autowired
	@Qualifier("amountFieldMap")
	Map<String, Map<String, Map<String, String>>> amountFieldMap;
    
    /**
     * Block name inside "charges". It also selects the charge branch in
     * validateChargeAmountDecimal; any other block name there is handled as a license block.
     */
    private static final String CHARGE = "charge";

    private static final String LICENSE = "license";

    private static final String UNAUTHORIZED = "unauthorized";
    
    private static final String PARENT_TNX_ID = "parent_tnx_id";

    private static final String DELIVERY_CHANNEL_FACT = "FACT"; 

    private static final String DELIVERY_CHANNEL_FAXT = "FAXT";
    
    private static final String DELIVERY_CHANNEL_EMAL = "EMAL";
    
    private static final String DELIVERY_CHANNEL_MAIL = "MAIL";
    
    private static final String DELIVERY_CHANNEL_COUR = "COUR";
    
    /**
     * Sub transaction type under which checkSettlementAmount requires a settlement amount; with
     * any other sub type, a supplied amount is rejected.
     */
    private static final String REQUEST_FOR_SETTLEMENT = "25";
    
	/**
	 * One to eighteen digits with an optional fraction of one to three digits, and no sign,
	 * separators or exponent. "1000.50" matches, while "1,000.50", "-5" and "10.1234" do not.
	 */
	private static final Pattern FCC_AMOUNT_PATTERN = Pattern.compile("[0-9]{1,18}(\\.[0-9]{1,3})?");
	
	private static final String SETTLEMENTAMT = "tnx_amt";
	
	private static final String NEW_LINE = "\n";
	
	/**
	 * Longest line, in characters, that validateNumberOfColumnsforFreeFormat accepts in free
	 * format text.
	 */
	private static final int MAX_COLUMNS = 65; 

	private static final String REFERENCE_ID = "referenceid";

	private static final String TRANSACTION_ID = "tnxid";

	private static final String ATTACHMENT_INVALID = "INVALID_ATTACHMENT";
    
	private static final String DOCID = "docId";
	
	private static final String DOCUMENTS = "documents";
	
	private static final String DOCUMENT = "document";
	
	private static final String CODE_VAL = "code_val";
	private static final String LONG_DESC = "long_desc";
	
	private static final String APPL_DATE = "appl_date";
	
	private static final String ENTITY = "entity";
	
	/**
	 * Most lines validateFreeFormat allows: text split into 149 lines passes, and 150 lines fail.
	 */
	private static final  int MAX_ROWS_FOR_CUSTOMER_INSTRUCTIONS = 149;
	
	private static final String ATTACHMENTS = "attachments";

	private static final String LC_TYPE = "lc_type";

	private static final String SUB_PROD_CODE = "sub_product_code";
	
	private static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code";
	
	private static final String SAVE = "save";
	
	private static final String ADDRESS_LINE_1 = "address_line_1";
	private static final String ADDRESS_LINE_2 = "address_line_2";
	private static final String ADDRESS_DOM = "dom";
	private static final String ADDRESS_LINE_4 = "address_line_4";
	private static final String TRADE_NAME = "tradeName";
	
	private static final int MAX_COLUMN_ALLOWED_NARRATIVE = 65;
	private static final String ERROR_MESSAGE_MAX_COL = "MAX_COLUMNS_ALLOWED_EXCEEDED";
	
	private static final String FREE_FORMAT_TEXT = "free_format_text";
	
	private static final String TNX_AMT = "tnx_amt";
	
	private static final String YES = "Y";

	private static final String NO = "N";
	/**
	 * Large parameter id used to key the provisional configuration lookup in
	 * validateProvisionalConfiguration.
	 */
	private static final String PROVISIONAL_PARAM_ID = "P306"; 

    /**
     * validate method runs the generic and the product specific validations of
     * the transaction.
     * 
     */
    @Override
    public void validate(String productCode, String subProductCode, String tnxTypeCode, JSONObject transaction,
            GenericParameterModel genericParameterModel, GTPRunData data)
            throws ClassNotFoundException, JsonProcessingException, GTPException {
        // The generic and entity checks below add to this list only just before they throw. It is
        // therefore still empty when a product validator's returned list replaces it.
        List<ValidationFailureForRestAPI> vf = new ArrayList();
        // Null when no model class is registered for the product, sub product and transaction
        // type. Such a request falls through every instanceof test below to the
        // INVALID_PRODUCT_CODE branch.
        GenericMarkerModel markerModel = getProductObject(productCode, subProductCode, tnxTypeCode, transaction, data);

        // Bean Validation runs before anything product specific, so size and pattern errors are
        // reported on their own and stop the request.
        validateGenericFields(markerModel, productCode, subProductCode, transaction, tnxTypeCode, vf, data);
        // The entity is checked only when the JSON carries an entity key and the parameter model's
        // transaction type is "01". validateEntity throws on every failure it finds.
        if(transaction.has(ENTITY) && "01".equals(genericParameterModel.getTnxtype()))
        validateEntity(transaction.getString(ENTITY), genericParameterModel, vf, data);
        // The first instanceof test that matches wins, so a model that is an instance of two
        // listed classes goes to the earlier branch. Each branch replaces vf with the list its
        // validator returns.
        if (markerModel instanceof LCModel) {
            vf = importLetterOfCreditValidation.validateLC(markerModel,tnxTypeCode,data);
        }else if (markerModel instanceof ELCModel) {
            vf = exportLetterOfCreditValidation.validateELC(markerModel, genericParameterModel, data);
        } else if (markerModel instanceof ILCMessageToBankModel) {
            vf = importLetterOfCreditValidation.validateLCMessageToBank(markerModel,genericParameterModel, data);
        } else if (markerModel instanceof ICModel) {
            vf = importCollectionValidation.validateIC(markerModel, genericParameterModel,data);
        } else if (markerModel instanceof ECModel) {
            // The export collection and shipping guarantee validators, and the issued standby
            // validator below, also receive the raw JSON, for checks the mapped model cannot
            // express.
            vf = exportCollectionValidation.validateEC(markerModel, tnxTypeCode, transaction,genericParameterModel,data);
        }else if (markerModel instanceof ECMessageToBankModel) {
            vf = exportcollectionsMTBValidation.validateECMessageToBank(markerModel, genericParameterModel, data);
        } else if (markerModel instanceof TFMessageToBankModel) {
            vf = tfMessageToBankValidation.validateTFMessageToBank(markerModel,genericParameterModel,data);
        } else if (markerModel instanceof SGModel) {
            vf = shippingGuaranteeValidation.validateSG(markerModel,genericParameterModel,transaction,data);
        } else if (markerModel instanceof TFModel) {
            vf = financingRequestValidation.validateTF(markerModel,data);
        }else if (markerModel instanceof FTModel) {
            vf = fundTransferValidation.validateFT(markerModel);
        }else if (markerModel instanceof LIModel) {
            vf = letterOfIndemnityValidation.validateLI(markerModel,data);
        }else if(markerModel instanceof IRMessageToBankModel) {
            vf = inwardRemitanceValidation.validateIRMessageToBank(markerModel, data);
        }else if(markerModel instanceof LIMessageToBankModel) {
            vf = letterOfIndemnityValidation.validateLIMessageToBank(markerModel,genericParameterModel,data);
        }else if(markerModel instanceof UIMessageToBankModel) {
            vf = uiMessageToBankValidation.validateUIMessageToBank(markerModel, genericParameterModel, data);
        }else if(markerModel instanceof SIModel){
            vf=issuedStandByLCValidation.validateSI(markerModel,tnxTypeCode,data,transaction);
        }else if (markerModel instanceof SRModel) {
            vf = receivedStandbyLetterOfCreditValidation.validateSR(markerModel,genericParameterModel,data);
        }else if (markerModel instanceof LNModel) {
            vf = loanValidation.validateLN(markerModel, genericParameterModel, data);
        } else if (markerModel instanceof BKModel) {
            vf = bklnrpnValidation.validateBKLNRPN(markerModel, genericParameterModel, data);
        }else if(markerModel instanceof UAModel) {
            // undertaking advised transactions have no product specific validation
        }else if (markerModel instanceof SIMessageToBankModel) {
            vf = standByLCValidation.validateSIMessageToBank(markerModel,genericParameterModel,data);
        }else if (markerModel instanceof UAMessageToBankModel) {
            vf = undertakingAdvisedMessageToBankValidation.validateBRMessageToBank(markerModel,genericParameterModel, data);
        } else if (markerModel instanceof ChequeServiceModel) {
            vf = seValidator.validateSE(markerModel, genericParameterModel, data);
        } else if (markerModel instanceof UIModel) {
            vf= underTakingIssuedValidation.validateUI(markerModel, tnxTypeCode,genericParameterModel,data);
        } else if (markerModel instanceof LnIncreaseRepaymentModel) {
            vf= lnIncreaseRepaymentValidation.validateLNIncreaseRepayment(markerModel, genericParameterModel, data);
        } else if(markerModel instanceof TDModel) {
            vf = tdValidator.validateTD(markerModel, genericParameterModel, data);
        } else if(markerModel instanceof ComplianceDocumentModel) {
            vf = complianceDocumentValidator.validateComplianceDocument(markerModel, genericParameterModel, data);
        } else if(markerModel instanceof BKBLFPModel) {
            vf = bkLoanFeeValidation.validateLoanFeePayment(markerModel,genericParameterModel, data);
        } else if(markerModel instanceof CashFTModel) {
            vf = cashFTValidator.validateFT(markerModel);
         	} else if (markerModel instanceof SEULOADModel) {
			vf=seUloadValidator.validateFileUpload(markerModel, genericParameterModel, data);
		} else {
            // The model could not be built, or its type has no validator here. The request stops
            // with the product code as the rejected value.
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PRODUCT_CODE", null, productCode, vf, null);
            throw new ValidationFieldExceptionForRestAPI(vf);
        }

		// Document and amount checks add to whatever list the product validator returned, so one
		// response can hold failures from the product and from both of these stages. The exception
		// is an invalid mapped attachment id, which throws at once from validateDocuments.
		validateDocuments(transaction, vf, productCode, data);
		validateAmountDetails(transaction, vf, productCode, data);
		// Failures gathered after the dispatch are thrown together only here. A request with none
		// returns normally.
		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

	}

    /**
     * getProductObject returns product object before validation
     * 
     */
    @Override
    public GenericMarkerModel getProductObject(String productCode, String subProductCode, String tnxTypeCode,
            JSONObject transaction, GTPRunData data) throws ClassNotFoundException, JsonProcessingException {
        // Stays null when no class is registered for the key; validate treats that as an
        // unsupported product.
        GenericMarkerModel markerModel = null;

        // The key is product, sub product and transaction type joined by underscores, with the sub
        // product left out when null or empty. For example, product "LC", no sub product and type
        // "01" give "LC_01".
        StringBuilder productDetails = new StringBuilder();
        if (subProductCode != null && !subProductCode.isEmpty()) {
            productDetails.append(productCode).append("_").append(subProductCode).append("_").append(tnxTypeCode);
        } else {
            productDetails.append(productCode).append("_").append(tnxTypeCode);
        }
        // productMap holds a fully qualified class name for the key, and Class.forName loads it. A
        // registered name with no matching class throws ClassNotFoundException to the caller.
        if (GenericAPIConstants.productMap.get(productDetails.toString()) != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            // Jackson reads the whole request JSON into the registered class. JSON that does not
            // fit that class surfaces to the caller as JsonProcessingException.
            markerModel = (GenericMarkerModel) objectMapper.readValue(transaction.toString(),
                    Class.forName(GenericAPIConstants.productMap.get(productDetails.toString())));

        }
        return markerModel;
    }

    /**
     * validateGenericFields method validates api fields using Interface path.
     * 
     */
    @Override
    public void validateGenericFields(GenericMarkerModel markerModel, String productCode, String subProductCode,
            JSONObject transaction, String tnxTypeCode, List<ValidationFailureForRestAPI> vf, GTPRunData data)
            throws ClassNotFoundException {
        // The operation is lower-cased so that the interface key below always uses a lower-case
        // operation, whatever case the request used.
        String operation = data.getParameters().getString("operation").toLowerCase();
        String option = data.getParameters().get("option");
        // The key grows left to right: product, optional sub product, transaction type, operation,
        // optional option, then product-specific suffixes. With product "LC", type "01", operation
        // "SUBMIT", no option and lc_type "04", it becomes "LC_01_submit" and then
        // "LC_01_submit_UPLOAD_LCSTD", because a null option appends as an empty string.
        StringBuilder key = new StringBuilder();
        if (Objects.nonNull(subProductCode) && !subProductCode.isEmpty()) {
            key.append(productCode).append("_").append(subProductCode).append("_").append(tnxTypeCode).append("_")
                    .append(operation);
        } else {
            key.append(productCode).append("_").append(tnxTypeCode).append("_").append(operation);
        }
        if (StringUtils.isNotBlank(option)) {
            key.append("_").append(option.toLowerCase());
        }
        // For BG, the JSON's sub_product_code becomes part of the key. validateSubProductCode
        // throws when the code is absent or not accepted, so this step also enforces that rule.
        if (productCode.equals("BG")) {
            key.append("_").append(validateSubProductCode(transaction, productCode, vf, data));
        }
        if (productCode.equals("LC") && !transaction.isNull(LC_TYPE)
                && "04".equals(transaction.getString(LC_TYPE))) {
            key.append("_").append(StringUtils.defaultString(option).toLowerCase()).append("UPLOAD_LCSTD");
        }
        // SI requests whose sub_tnx_type_code is "05" get the suffix "_release", which selects a
        // different constraint group.
        if (productCode.equals("SI") && !transaction.isNull(SUB_TNX_TYPE_CODE)
                && "05".equals(transaction.getString(SUB_TNX_TYPE_CODE))) {
            key.append("_").append("RELEASE".toLowerCase());
        }
        // BR uses the same sub product suffix, with the same checks, as BG.
        if (productCode.equals("BR")) {
            key.append("_").append(validateSubProductCode(transaction, productCode, vf, data));
        }
        
        // A new validator factory is built on every call. Validation uses the GenericSizePattern
        // group together with the group class that interfaceMap names for the key.
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        Set<ConstraintViolation<Object>> violations = null;

        // With no interfaceMap entry for the key, no constraints are checked at all and the method
        // returns normally.
        if (GenericAPIConstants.interfaceMap.get(key.toString()) != null) {
            violations = validator.validate(markerModel, GenericSizePattern.class,
                    Class.forName(GenericAPIConstants.interfaceMap.get(key.toString())));
        }

        // All violations are converted and thrown together, so validate never reaches the product
        // validators when any constraint fails.
        if (violations != null && !violations.isEmpty()) {
            vf.addAll(OpenAPIUtil.generateValidationFailuresForRestAPI(data, violations));
            throw new ValidationFieldExceptionForRestAPI(vf);
        }
    }

    
	/**
	 * Returns the JSON's sub_product_code for use as a key suffix when it is one of TTPT, TINT,
	 * TPT, DGAR, STBY or DEPU, matched case-sensitively. A missing key or any other value adds one
	 * failure and throws at once, so the caller only ever receives an accepted code.
	 */
	private String validateSubProductCode(JSONObject transaction, String productCode,
                                          List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		List<String> subProdCodes = Arrays.asList("TTPT", "TINT", "TPT", "DGAR", "STBY", "DEPU");
        if (!transaction.has(SUB_PROD_CODE)) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "MISSING_SUB_PROD_CODE", SUB_PROD_CODE, null, vf, null);
            throw new ValidationFieldExceptionForRestAPI(vf);
        }
        String subProdCode = transaction.getString(SUB_PROD_CODE);
        if (!subProdCodes.contains(subProdCode)) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_SUB_PROD_CODE", SUB_PROD_CODE, subProdCode, vf, null);
            throw new ValidationFieldExceptionForRestAPI(vf);
        }
		return subProdCode;
	}


	/**
	 * validateParentTnxId method validates the parent transaction id against the
	 * reference id.
	 * 
	 * @throws GTPException
	 * 
	 */
    @Override
    public void validateParentTnxId(String parentTnxId, List<ValidationFailureForRestAPI> vf, String refId,
            GTPRunData data) throws GTPException {

        String masterRefId = null;
        // The product code is derived from the reference id. It is used both to resolve the parent
        // transaction and to check company ownership.
        String productCode = ProductFactory.getProductCode(refId);

        // A blank parent id stops the request immediately with EVENT_REF_REQ; nothing else is
        // checked.
        if (StringUtils.isBlank(parentTnxId)) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "EVENT_REF_REQ", PARENT_TNX_ID, parentTnxId, vf, null);
            throw new ValidationFieldExceptionForRestAPI(vf);
        }

        if (StringUtils.isNotBlank(parentTnxId)) {
            // Resolves the reference id that owns the parent transaction. A blank result means the
            // id is unknown for this product, and the method throws PARENTTNXID_INVALID.
            masterRefId = Utils.getRefIdfromTnxId(parentTnxId, productCode);

            if (StringUtils.isBlank(masterRefId)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "PARENTTNXID_INVALID", PARENT_TNX_ID, parentTnxId, vf,
                        null);
                throw new ValidationFieldExceptionForRestAPI(vf);
            }

            // Ownership is tested before the match against refId. A parent belonging to another
            // company therefore raises UnauthorizedException, not a validation failure.
            if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), productCode, masterRefId,
                    null)) {
                throw new UnauthorizedException(UNAUTHORIZED, "tnxid", parentTnxId);
            }

            // A mismatch is only appended to vf and not thrown, so the caller must inspect the
            // list afterwards.
            if (!masterRefId.equals(refId)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "PARENT_TNX_MISMATCH", PARENT_TNX_ID, parentTnxId, vf,
                        null);
            }

        }
    }

    /**
     * checkActionReqTransaction method check valid action req tnx exists
     * 
     * @throws GTPException
     * 
     */
    @Override
    public void checkActionReqTransaction(String refId, String tnxId, GenericParameterModel genericParameterModel,
            List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {

        // The check runs only when the parameter model has no tnxid. When one is present, the
        // method returns without reading cross references.
        if (StringUtils.isBlank(genericParameterModel.getTnxid())) {
            String productCode = ProductFactory.getProductCode(refId);

            TransactionProductFile father = ProductFactory.newTransactionProductFile(productCode);
            // Loads the transaction file with its cross references. The first reference with type
            // code "01" and no child transaction ends the check successfully.
            father.retrieveFileFromTnx(refId, tnxId);
            Iterator ite = father.getCrossReferences().iterator();
            while (ite.hasNext()) {
                CrossReference crossReference = (CrossReference) ite.next();
                if ("01".equals(crossReference.getType_code().getValue())
                        && crossReference.getChild_tnx_id().isNull()) {
                    return;
                }
            }
            // Reached only when no such open reference exists. The failure is keyed to
            // parent_tnx_id but reports tnxId as the value.
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACTIONREQ_NOTEXISTS", PARENT_TNX_ID, tnxId, vf, null);
            throw new ValidationFieldExceptionForRestAPI(vf);
        }
    }

    /**
     * changeMode method change mode to respective product code
     * 
     */
    @Override
    public void changeMode(String mode, GTPRunData data) {
        data.getParameters().remove("mode");
        data.getParameters().add("mode", mode);

    }

    /**
     * Maps the JSON to its product model and checks only the free format text length: 140
     * characters for LC, 1782 for TF and 1750 for UA message to bank. Other model types, or no
     * model at all, pass. Failures are thrown together at the end.
     */
    @Override
    public void validatePojoFields(String productCode, String subProductCode, String tnxTypeCode,
            JSONObject transaction, GenericParameterModel genericParameterModel, GTPRunData data)
            throws JsonProcessingException, ClassNotFoundException {

        List<ValidationFailureForRestAPI> vf = new ArrayList();
        GenericMarkerModel markerModel = getProductObject(productCode, subProductCode, tnxTypeCode, transaction, data);

        if (markerModel instanceof LCModel) {
            vf = validateFreeFormatText(((LCModel) markerModel).getFree_format_text(), 140, "MAX_SIZE_EXCEEDS", data);
        } else if (markerModel instanceof TFModel) {
            vf = validateFreeFormatText(((TFModel) markerModel).getFree_format_text(), 1782,
                    "MAX_LENGTH_FREE_FORMAT_EXCEEDED", data);
        } else if (markerModel instanceof UAMessageToBankModel) {
            vf = validateFreeFormatText(((UAMessageToBankModel) markerModel).getFree_format_text(), 1750,
                    "MAX_LENGTH_FREE_FORMAT_EXCEEDED", data);
        }

        if (!vf.isEmpty()) {
            throw new ValidationFieldExceptionForRestAPI(vf);
        }
    }

    /**
     * Returns a new list with one failure when the text is non-blank and longer than maxSize,
     * using the given message key. Text of exactly maxSize characters passes, and blank text is
     * never measured.
     */
    public List<ValidationFailureForRestAPI> validateFreeFormatText(String freeFormattext, int maxSize, String message,
            GTPRunData data) {
        List<ValidationFailureForRestAPI> vf = new ArrayList();
        if (StringUtils.isNotBlank(freeFormattext) && freeFormattext.length() > maxSize) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, message, "free format text", freeFormattext, vf, null);
        }
        return vf;
    }

    /**
     * checkDocIdExists validate for doc id exist
     * 
     * @throws GTPException
     */
    @Override
    public void checkDocIdExists(GenericModel message, List<ValidationFailureForRestAPI> vf, GTPRunData data)
            throws GTPException {
        // A model without attachments passes without any check, including the count limit.
        if(message.getAttachments() != null) {
        // The upper bound is the FILE_UPLOAD_MAX_LIMIT setting parsed as an integer. With a limit
        // of 5, six doc ids add one failure, but every id is still looked up below.
        if (!message.getAttachments().getDocId().isEmpty()
                && message.getAttachments().getDocId().size() > Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT)) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ALLOWED_NO_OF_FILES_EXCEEDED", "Doc Id", null, vf,
                    null);
        }

        // Each id goes through isValidDocumentID, which adds ATTACHMENT_INVALID for an id whose
        // file cannot be downloaded.
        for (String attachId : message.getAttachments().getDocId()) {
            isValidDocumentID(attachId, vf, data);
        }

        // Throws with everything in vf, including failures the caller added before this call, so
        // those are reported here too.
        if (!vf.isEmpty()) {
            throw new ValidationFieldExceptionForRestAPI(vf);
        }
      }  
    }
    
    /**
     * Copies referenceid and tnxid into ref_id and tnx_id, and removes attachmentid, in the shared
     * request parameters before asking DocumentService for the file; later steps of the same
     * request see these changes. A null attachment counts as an invalid id and adds a failure
     * rather than throwing.
     */
    private void isValidDocumentID(String documentId, List<ValidationFailureForRestAPI> vf, GTPRunData data)
            throws GTPBusinessValidationException {
        String refId = data.getParameters().get(REFERENCE_ID);
        String tnxId = data.getParameters().get(TRANSACTION_ID);
        data.getParameters().add("ref_id", refId);
        data.getParameters().add("tnx_id", tnxId);
        data.getParameters().remove("attachmentid");
        Attachment attachment = documentService.downloadFiles(documentId, data);
        if (attachment == null) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, ATTACHMENT_INVALID, "Doc Id", documentId, vf, null);
        }
    }
    
    /**
     * method used to check that the given refId belongs to the user's company
     * 
     * @param refId
     * @param vf
     * @param data
     * @throws GTPException 
     */
	@Override
	public void checkValidRefidExist(String refId, List<ValidationFailureForRestAPI> vf, GTPRunData data)
			throws GTPException {
		// The product code is taken from the id before the blank check. A blank refId then skips
		// the ownership test and the method returns silently.
		String productCode = ProductFactory.getProductCode(refId);
		if(StringUtils.isNotBlank(refId)) {
			// An id not owned by the user's company raises UnauthorizedException. vf is never
			// written here.
			if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), productCode, refId, null)) {
				throw new UnauthorizedException(UNAUTHORIZED, REFERENCE_ID, refId);
			}
		}
	}

	/**
	 * Validation of MANDATORY fields of MT798  transaction
	 */
	@Override
	public void checkMandatoryFieldsForMT798(String deliveryChannel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// A blank channel and an unknown channel are exclusive cases, so each call adds at most
		// one failure.
		if (StringUtils.isBlank(deliveryChannel)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_CHANNEL_NOTNULL", "delivery_channel", null, vf, null);
		}

		if (StringUtils.isNotBlank(deliveryChannel) && !checkListContainsDeliveryChannel(deliveryChannel)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_DELIVERY_CHANNEL", "delivery_channel", deliveryChannel, vf, null);
			}
		}
		
	/**
	 * Accepts only the five channel codes FACT, FAXT, EMAL, MAIL and COUR, compared
	 * case-sensitively.
	 */
	private static boolean checkListContainsDeliveryChannel(String deliveryChannel) {
		List<String> deliveryChannelList = Arrays.asList(DELIVERY_CHANNEL_FACT, DELIVERY_CHANNEL_FAXT, DELIVERY_CHANNEL_EMAL,
				DELIVERY_CHANNEL_MAIL, DELIVERY_CHANNEL_COUR);
		return deliveryChannelList.contains(deliveryChannel);
	}

	/**
     * method used to check settlement amount value
     * 
     * @param model
     * @param masterFile
     * @param vf
     * @throws GTPException
     */
	@Override
	public void checkSettlementAmount(GenericModel model, MasterProductFile masterFile,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		// When the request carries a reference id, the master file is loaded first so that its
		// amount comes from storage. Otherwise the file is used as passed in.
		String refId = data.getParameters().get(REFERENCE_ID);
		if (StringUtils.isNotBlank(refId)) {
			masterFile.retrieveFileFromExistingWithoutChildren(refId);
		}
		// The stored amount may contain thousands separators; commas are removed before the
		// comparison below.
		String amount = masterFile.getAmt().getStringValue();
		String settlementAmtStr = model.getTnx_amt();
		if (StringUtils.isNotBlank(settlementAmtStr)) {
			// A settlement amount is allowed only with sub type REQUEST_FOR_SETTLEMENT. With any
			// other sub type, this failure is added and the remaining checks still run.
			if (!REQUEST_FOR_SETTLEMENT.equals(model.getSub_tnx_type_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_NOT_REQ", SETTLEMENTAMT,
						settlementAmtStr, vf, null);
			}

			// A badly formed amount on a settlement request ends the method, so the parsing and
			// comparisons below only see amounts that match FCC_AMOUNT_PATTERN.
			if (REQUEST_FOR_SETTLEMENT.equals(model.getSub_tnx_type_code())
					&& !FCC_AMOUNT_PATTERN.matcher(settlementAmtStr).matches()) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AMT_FORMAT", SETTLEMENTAMT, settlementAmtStr, vf,
						null);
				return;
			}

			// Example: master amount "1,000.00", sub type REQUEST_FOR_SETTLEMENT and tnx_amt
			// "1200". The amount matches the pattern and is above zero, but since 1200 > 1000.00
			// it adds SETTLEMENT_AMT_ERROR_MSG.
			Double settlementAmt = Double.parseDouble(settlementAmtStr);

			// "0" and "0.00" match the pattern but fail here.
			if (settlementAmt <= 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_CANNOT_ZERO", SETTLEMENTAMT,
						settlementAmtStr, vf, null);
			}

			// The comparison is skipped when the master file has no amount.
			if (StringUtils.isNotBlank(amount) && settlementAmt > Double.parseDouble(amount.replace(",", ""))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_ERROR_MSG", SETTLEMENTAMT,
						settlementAmt.toString(), vf, null);
			}
		}
        // The reverse case: a settlement request without an amount fails with SETTLEMENT_AMT_REQ.
        if (StringUtils.isBlank(settlementAmtStr) && REQUEST_FOR_SETTLEMENT.equals(model.getSub_tnx_type_code())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_REQ", SETTLEMENTAMT, settlementAmtStr, vf, null);
        }
    }


	/**
	 * Any non-blank forward contract number adds FORWARD_CONTRACT_NOT_REQ; only a blank value
	 * passes.
	 */
	@Override
	public void validateForwardContract(String forwardContract, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isNotBlank(forwardContract)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FORWARD_CONTRACT_NOT_REQ", "Forward_contract_no", forwardContract, vf, null);
		}
	}

	/**
	 * The currency may be omitted. When given, it must equal the master file's currency code
	 * exactly, otherwise CURRENCY_CANNOT_MODIFIED is added with no field name.
	 */
	@Override
	public void validateCurrency(String currency, MasterProductFile masterFile,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String masterCurCode = masterFile.getCur_code().getStringValue();
		if (StringUtils.isNotBlank(currency) && !masterCurCode.equals(currency)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CURRENCY_CANNOT_MODIFIED", null, currency, vf, null);
		}
	}

	/**
	 * Only "01" and "02" are accepted. Null or blank codes fail too, and the rejected value is not
	 * echoed in the failure.
	 */
	@Override
	public void validateAdviseModeCode(String adviseModeCode, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		List<String> adviseModeCodes = Arrays.asList("01", "02");
		if (!adviseModeCodes.contains(adviseModeCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADVISE_MODE_CODE_INVALID", "advise_mode_code", null, vf, null);
		}
	}
	/**
	 * The text is split on "\n" only, so a "\r\n" line keeps its carriage return, which counts
	 * toward that line's length. Row count and line width are checked independently, and both can
	 * fail in one call.
	 */
	@Override
	public void validateFreeFormat(String freeFormat, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(freeFormat)) {
			String[] inputArray = freeFormat.split(NEW_LINE);
			if(inputArray.length > MAX_ROWS_FOR_CUSTOMER_INSTRUCTIONS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_CUSTOMER_INSTRUCTIONS_EXCEEDED", "free format text", freeFormat, vf, null);
			}
			validateNumberOfColumnsforFreeFormat(freeFormat,inputArray, vf, data);
		}
	}
	
	/**
	 * Checks each line against MAX_COLUMNS and passes the line's 1-based number as the message
	 * argument. For "abc" followed by a 70-character line, one failure is added carrying 2 and the
	 * long line as its value.
	 */
	private void validateNumberOfColumnsforFreeFormat(String freeFormat, String[] freeFormatArray,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		int i = 0;
		Object[] args = new Object[1];
		for (String word : freeFormatArray) {
			++i;
			args[0] = i;
			if (word.length() > MAX_COLUMNS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_COLUMNS_ALLOWED_EXCEEDED", "free format text", word, vf, args);
			}
		}
	}

	/**
	 * Applies only when the advice send mode is "01". The value must then contain only letters,
	 * digits, space and the listed punctuation, including CR and LF; otherwise
	 * INVALID_REGEX_Z_CHARACTERS is added. Blank values pass.
	 */
	@Override
	public void validateZchar(String fieldValue, String fieldName, String advSendMode, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isNotBlank(fieldValue) && StringUtils.isNotBlank(advSendMode) && ("01").equals(advSendMode) && !OpenAPIUtil.performRegexValidation(fieldValue,"^[a-zA-Z0-9 :,/\\'?.+()\r\n=@#{!\"%&*;<>_-]*$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REGEX_Z_CHARACTERS", fieldName, fieldValue, vf, null);
			}
			}
	
	/**
	 * Gated exactly like validateZchar but with a narrower character set. Blank values, and any
	 * send mode other than "01", pass unchecked.
	 */
	@Override
	public void validateXchar(String fieldValue, String fieldName, String advSendMode, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isNotBlank(fieldValue) && StringUtils.isNotBlank(advSendMode) && ("01").equals(advSendMode) && !OpenAPIUtil.performRegexValidation(fieldValue,"^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REGEX_X_CHARACTERS", fieldName, fieldValue, vf, null);
		}
	}

	/**
	 * Validity is decided solely by looking the code up in business code table N003.
	 */
	@Override
	public void validateSubTnxTypeCode(String subTnxTypeCode, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(!BusinessCodesResourceProvider.checkBusinessCode("N003", subTnxTypeCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_SUB_TXN_TYPE", "sub tnx type", subTnxTypeCode, vf, null);
		}
	}

	/**
	 * Runs only when documents.document is present and not null. Each document then gets
	 * attachment mapping, copy count, code and date checks, all appending to vf.
	 */
	public void validateDocuments(JSONObject obj, List<ValidationFailureForRestAPI> vf, String productCode, GTPRunData data) throws JsonProcessingException, GTPException {
		if (obj.has(DOCUMENTS) && !obj.isNull(DOCUMENTS) && obj.getJSONObject(DOCUMENTS).has(DOCUMENT) && !(obj.getJSONObject(DOCUMENTS).isNull(DOCUMENT))) {
			ObjectMapper mapper = new ObjectMapper();
			// Jackson reads the documents block into Documents, so the document member must map to
			// an array of Document.
			Documents documents = mapper.readValue(obj.getJSONObject(DOCUMENTS).toString(),Documents.class);
			
			Document[] docs = documents.getDocument();
			for (Document document : docs) {
				// A name without an id fails here, and an id without a name fails below. When both
				// are given, the name must equal the stored file name.
				if(StringUtils.isBlank(document.getMapped_attachment_id()) && StringUtils.isNotBlank(document.getMapped_attachment_name())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAPPED_ATTACHMENT_ID_REQUIRED_WHEN_NAME_IS_NOT_BLANK", "Mapped_attachment_name",document.getMapped_attachment_name(), vf, null);
				}
				if(StringUtils.isNotBlank(document.getMapped_attachment_id())) {
					// Called with a null list, so an id that is not numeric, or not attached to
					// this reference and transaction, throws at once instead of being collected.
					validateDocumentId( document.getMapped_attachment_id(), null, data);
					// The file is downloaded only to read its stored file name for the comparison
					// that follows.
					Attachment attachment = documentService.downloadFiles(document.getMapped_attachment_id(), data);
					if(StringUtils.isBlank(document.getMapped_attachment_name())) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAPPED_ATTACHMENT_ID_NOT_REQUIRED_WHEN_NAME_IS_BLANK", "Mapped_attachment_id",document.getMapped_attachment_id(), vf, null);
					}
					if(StringUtils.isNotBlank(document.getMapped_attachment_name()) && !document.getMapped_attachment_name().equals(attachment.getFile_name().getStringValue())) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MAPPED_ATTACHMENT_NAME", "Mapped_attachment_name",document.getMapped_attachment_name(), vf, null);
					}
					// A mapped id also requires a non-null attachments.docId in the request;
					// without it the failure is added and the cross-check below is skipped.
					if(obj.isNull(ATTACHMENTS) || !(obj.has(ATTACHMENTS) && obj.getJSONObject(ATTACHMENTS).has(DOCID)) || obj.getJSONObject(ATTACHMENTS).isNull(DOCID))
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "ATTACHMENTS_AND_DOCID_IS_REQUIRED", "attachments",null, vf, null);
					
					// The mapped id must appear among attachments.docId. Entries are compared as
					// strings, so a numeric 123 in the array matches "123".
					if((obj.has(ATTACHMENTS) && !obj.isNull(ATTACHMENTS) && obj.getJSONObject(ATTACHMENTS).has(DOCID) && !obj.getJSONObject(ATTACHMENTS).isNull(DOCID))) {
						JSONArray attachmentArray = (JSONArray)(obj.getJSONObject(ATTACHMENTS).get(DOCID));
						if(attachmentArray.toList().stream().map(String::valueOf).noneMatch(document.getMapped_attachment_id()::equals))
							OpenAPIUtil.addFailureDetailsForRestAPI(data, "ATTACHMENT_DOCID_AND_DOCUMENT_DOCID_NOT_MATCHED", "Mapped_attachment_id",document.getMapped_attachment_id(), vf, null);
					}
				}
				// All three counts are required. For example, first_mail 2, second_mail 1 and
				// total 3 pass, total 4 adds WRONG_TOTAL_COPIES_COUNT, and 0 in either copy count
				// adds the zero failure.
				if(StringUtils.isBlank(document.getFirst_mail()) || StringUtils.isBlank(document.getSecond_mail()) || StringUtils.isBlank(document.getTotal()))
				{
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "DOCUMENT_DETAILS_REQUIRED", "First_mail,Second_mail,Total",null, vf, null);
				}
				if(StringUtils.isNotBlank(document.getFirst_mail()) && StringUtils.isNotBlank(document.getSecond_mail()) && (Integer.valueOf(document.getFirst_mail())==0 || Integer.valueOf(document.getSecond_mail())==0))
				{
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "NUMBER_OF_ORIGINALS_PHOTOCOPIES_CAN_NOT_BE_ZERO", "First_mail,Second_mail",null, vf, null);
				}
				if(StringUtils.isNotBlank(document.getFirst_mail()) && StringUtils.isNotBlank(document.getSecond_mail()) && StringUtils.isNotBlank(document.getTotal()) && ((Integer.valueOf(document.getFirst_mail())+Integer.valueOf(document.getSecond_mail()))!=Integer.valueOf(document.getTotal())))	
				{
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "WRONG_TOTAL_COPIES_COUNT", "Total",document.getTotal(), vf, null);
				}
					// Code, name and date are checked for every document, including documents that
					// already failed above.
					validateDocNameAndDate(obj,productCode,vf,document, data);
				}
		}
	}

	/**
	 * Loads code list "C064" for the user's company, product and language, then checks the
	 * document's code, name and date. The code must match some entry's code_val, ignoring case.
	 * Code "99" requires a name, and every other code, blank included, forbids one.
	 */
	private void validateDocNameAndDate(JSONObject obj,String productCode,List<ValidationFailureForRestAPI> vf,Document document, GTPRunData data) throws GTPException 
	{
	    ListElementSet tmpSet = CodeData.retrieveCodeData("00001",
	    		 Integer.toString(data.getGtpUser().getCompanyId()), productCode, "*","C064", data.getGtpUser().getLanguage(), new ListComparator(LONG_DESC, CODE_VAL, true), true, false,null);
	     boolean isValidCode = false;
	    if (StringUtils.isNotBlank(document.getDoc_code())) {
	        // The loop keeps scanning after a match; only whether any entry matched affects the
	        // result.
	        for (Iterator itr = tmpSet.elements(); itr.hasNext();) {
				final ListElement element = (ListElement) itr.next();
				String codeValue = (String) element.getData(CODE_VAL, "");
	            if (codeValue.equalsIgnoreCase(document.getDoc_code())) {
	            	isValidCode =true;
	            }
			  }
	        if(!isValidCode) {
	        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_DOCUMENT_CODE", "Doc_code",document.getDoc_code(), vf, null);
	        }
	        
		  }
	    else {
	    	OpenAPIUtil.addFailureDetailsForRestAPI(data, "DOCUMENT_CODE_REQUIRED", DOCUMENT,null, vf, null);
	    }
	    // Because "99".equals accepts null, a document with no code but with a name gets both
	    // DOCUMENT_CODE_REQUIRED and DOCUMENT_NAME_NOT_ALLOWED.
	    if ("99".equals(document.getDoc_code())&&(StringUtils.isBlank(document.getName())))
	    {
	    	OpenAPIUtil.addFailureDetailsForRestAPI(data, "DOCUMENT_NAME_REQUIRED", DOCUMENT,null, vf, null);
	    }
	    if (!"99".equals(document.getDoc_code()) && StringUtils.isNotBlank(document.getName())) {
	 
	    	OpenAPIUtil.addFailureDetailsForRestAPI(data, "DOCUMENT_NAME_NOT_ALLOWED", DOCUMENT,null, vf, null);
	       
	    } 
	    // The reference date starts as the request's appl_date, or today's date converted from W3C
	    // ISO form when none is given.
	    String applicationDate = null;
	    if (obj.has(APPL_DATE) && !obj.isNull(APPL_DATE) && StringUtils.isNotBlank(obj.getString(APPL_DATE)))
	    {
	    	
	    applicationDate = obj.getString(APPL_DATE);
	        
	    }else
	    	
	    	applicationDate = OpenAPIUtil.convertAPIDateFormatToGeneral(ConvertTools.getW3CIsoDate(), "");
	    
	    // The date must be dd/mm/yyyy with slashes, a day valid for its month, and a year from
	    // 1900 upward. 29/02 passes only when the year's last two digits are a multiple of four,
	    // so "29/02/2024" passes and "29/02/2023" fails.
	    if (StringUtils.isNotBlank(document.getDoc_date()) && (!Pattern.matches( "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)" ,document.getDoc_date()))) {
	        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_DATE_LENGTH", "Doc_date",document.getDoc_date(), vf, null);
	    }
	    // The master file is reloaded for every document. Its stored application date, when set,
	    // replaces the date chosen above, so the request's appl_date counts only for transactions
	    // without one.
	    MasterProductFile existingFile = ProductFactory.newMasterProductFile(productCode);
	    existingFile.retrieveFileFromExistingWithoutChildren(data.getParameters().get(REFERENCE_ID));
	    if(StringUtils.isNotBlank(existingFile.getAppl_date().getStringValue())) {
	    applicationDate = OpenAPIUtil.convertAPIDateFormatToGeneral(existingFile.getAppl_date().getStringValue(), "");}
	    // The document date is compared with the chosen application date; a failing range check
	    // adds DOC_DATE_CAN_NOT_POST_APPLICATION_DATE.
	    if (StringUtils.isNotBlank(document.getDoc_date())
	            && !OpenAPIUtil.validateGeneralDateRange(document.getDoc_date(), applicationDate)) {
	        OpenAPIUtil.addFailureDetailsForRestAPI(data, "DOC_DATE_CAN_NOT_POST_APPLICATION_DATE", "Doc_date",document.getDoc_date(), vf, null);
	    }
	}
	
	/**
	 * Removes attachmentid from the shared parameters, then requires the id to be a number and to
	 * belong to the request's reference and transaction ids. Anything else throws
	 * ATTACHMENT_INVALID at once.
	 */
	@Override
	public void validateDocumentId(String documentId, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		data.getParameters().remove("attachmentid");
		String tnxId = data.getParameters().getString(TRANSACTION_ID);
		String refId = data.getParameters().getString(REFERENCE_ID);
		if (!OpenAPIUtil.isValidNumber(documentId) || !documentService.validateAttachementId(documentId, refId, tnxId))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, ATTACHMENT_INVALID, "docId",documentId, vf, null));
	}
	
	
	public void validateAmountDetails(JSONObject obj, List<ValidationFailureForRestAPI> vf, String productCode, GTPRunData data) {
		// Products with no entry in the configured map get no decimal checks at all.
		Map<String, Map<String, String>> mapAmountField = this.amountFieldMap.get("amountFieldMap");
		Map<String, String> amountCurrencyMap = mapAmountField.get(productCode);
		if (amountCurrencyMap != null) {
			callGenericAmountValidator(obj, amountCurrencyMap, vf, data);
		}
	}
	

	/**
	 * Each map key names an amount field in the request. A string value is checked against the
	 * currency held in the field named by the map value, read from the same object. Numeric JSON
	 * values skip that branch. The charges and linked_licenses keys hold nested blocks, whose map
	 * values are packed field lists. A missing or blank currency field skips the check.
	 */
	private void callGenericAmountValidator(JSONObject obj, Map<String,String> productMap, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		for (Map.Entry<String, String> entry : productMap.entrySet()) {
					String key = entry.getKey();
			if (obj.has(key)) {
				Object value = obj.get(key);
				if (value instanceof String) {
					String mapValue = productMap.get(key);
					if (obj.has(mapValue) && !obj.isNull(mapValue) && StringUtils.isNotBlank(obj.getString(mapValue))) {
						String currencyValue = obj.getString(mapValue);
						validateDecimal(currencyValue, value, key, vf, data);
					}
				}
				if (value instanceof JSONObject && key.equals("charges")) {
					validateChargeAmountDecimal(value, productMap, key, CHARGE, obj, vf, data);
				}if (value instanceof JSONObject && key.equals("linked_licenses")) {
					validateChargeAmountDecimal(value, productMap, key, LICENSE, obj, vf, data);
				}
			}
		}
		
	}

	/**
	 * Counts the characters after the first '.' in the value's text and compares them with the
	 * currency's decimal count from CurrencyData. For a two-decimal currency and "10.125", indexOf
	 * gives 2 and the length is 6, so 6 - 2 - 1 = 3 > 2, and INVALID_CURRENCY_DECIMAL is added
	 * with the currency as argument. Values without a dot always pass.
	 */
	@Override
	public void validateDecimal(String currencyValue, Object value, String key, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		int numberOfDecimal = CurrencyData.getNbDecimal(currencyValue);
		int decimalPlaces = -1;
		if(value.toString().contains(".")) {
		decimalPlaces = value.toString().indexOf('.');
		}
		if(decimalPlaces != -1 && (value.toString().length() - decimalPlaces - 1)>numberOfDecimal) {
			Object[] args = new Object[1]; 
			args[0] = currencyValue;
		   OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_CURRENCY_DECIMAL", key, value.toString(), vf, args);
		}
		
	}

	
	/**
	 * Accepts a charges or linked_licenses object whose entry under blockName is either an array
	 * of entries or a single object. Each entry goes to the charge or the license check according
	 * to blockName.
	 */
	private void validateChargeAmountDecimal(Object value, Map<String,String> productMap, String key, String blockName, JSONObject parentObj,List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		JSONObject blocksObj = (JSONObject) value;
		if (!blocksObj.isEmpty() && blocksObj.get(blockName) != null && blocksObj.get(blockName) instanceof JSONArray) {
			JSONArray blockArrays = blocksObj.getJSONArray(blockName);
			for (int i = 0; i < blockArrays.length(); i++) {
				JSONObject blockObj = blockArrays.getJSONObject(i);
				if (CHARGE.equals(blockName)) {
					validateChargeAmount(blockObj, productMap, key, vf, data);
				} else {
					validateLicenseAmount(blockObj, productMap, key, parentObj, vf, data);
				}
			}
		}
		if (!blocksObj.isEmpty() && blocksObj.get(blockName) != null && blocksObj.get(blockName) instanceof JSONObject) {
			JSONObject blockObj = blocksObj.getJSONObject(blockName);
			if (CHARGE.equals(blockName)) {
				validateChargeAmount(blockObj, productMap, key, vf, data);
			} else {
				validateLicenseAmount(blockObj, productMap, key, parentObj, vf, data);
			}
		}
		
	}

	/**
	 * The map value holds "amountField,currencyField" pairs separated by '#'. For example,
	 * "a,c#b,d" checks a against currency c and b against currency d within the same charge entry.
	 * Every pair must contain both names.
	 */
	private void validateChargeAmount(JSONObject obj, Map<String,String> productMap, String key,  List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String chargeMapValue = productMap.get(key);
		String[] chargeMapArray = chargeMapValue.split("#");
		for (String entry : chargeMapArray) {
			String amtField = entry.split(",")[0];
			String currencyField = entry.split(",")[1];
			if (obj.has(amtField)) {
			Object amtValue = obj.get(amtField);
			if (obj.has(currencyField) && !obj.isNull(currencyField) && StringUtils.isNotBlank(obj.getString(currencyField))) {	
			String currencyValue = obj.getString(currencyField);
				validateDecimal(currencyValue, amtValue, key, vf, data);
			}
		}
	}}

	/**
	 * The map value is a comma list: its last name is a currency field read from the parent
	 * request, and the other names are amount fields in each license entry. With "a,b,cur", a and
	 * b are both checked against the parent's cur. A null entry is skipped.
	 */
	private void validateLicenseAmount(JSONObject obj, Map<String,String> productMap, String key, JSONObject parentObj,  List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(obj != null) {
		String[] linkedLicensesArray = productMap.get(key).split(",");
		int i;
		for (int count = 0; count < linkedLicensesArray.length-1; count++) { 
		   i  = count;
			if (obj.has(linkedLicensesArray[i])) {
			Object amtValue = obj.get(linkedLicensesArray[i]);
			if (parentObj.has(linkedLicensesArray[linkedLicensesArray.length-1]) && !parentObj.isNull(linkedLicensesArray[linkedLicensesArray.length-1]) && StringUtils.isNotBlank(parentObj.getString(linkedLicensesArray[linkedLicensesArray.length-1]))) {
			   String currencyValue = parentObj.getString(linkedLicensesArray[linkedLicensesArray.length-1]);
				validateDecimal(currencyValue, amtValue, key, vf, data);
			}
		}
	}}}

/**
 * MT798 narratives may hold up to 6600 characters and others up to 52000. Only the limit for the
 * given flag applies, and blank values pass.
 */
@Override
public void validateNarrativeLength(boolean isMT798, String fieldName, String fieldValue, List<ValidationFailureForRestAPI> vf, GTPRunData data) {	
		if (isMT798 && StringUtils.isNotBlank(fieldValue) && fieldValue.length() > 6600) {		
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NARRATIVE_INDIVIDUAL_LENGTH_WITH_SWIFT_EXTENDED_DISABLED", fieldName, fieldValue, vf, null);		
		}
		if (!isMT798 && StringUtils.isNotBlank(fieldValue) && fieldValue.length() > 52000)  {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NARRATIVE_INDIVIDUAL_LENGTH_EXCEEDED", fieldName, fieldValue, vf, null);
		}
}

	@Override
	public void validateEntity(String entity, GenericParameterModel genericParameterModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {

		// With an empty list, a blank entity is accepted and any existing entity passes the
		// ownership test below.
		List<Entity> listEntity = data.getGtpUser().getEntities();

		// A blank entity fails only for a user who has entities and only outside SAVE_TEMPLATE.
		if (StringUtils.isBlank(entity) && !listEntity.isEmpty() && !"SAVE_TEMPLATE".equals(genericParameterModel.getOperation())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_NOT_NULL", "entity",entity, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		if (StringUtils.isNotBlank(entity)) {
			// Existence is checked first. An existing entity that is not among the user's
			// abbreviated names is unauthorized, while an unknown entity is a validation failure.
			// Both cases throw.
			boolean isEntityExist = entityValidationUtils.validateEntityShortName(data, entity);
			if (isEntityExist && listEntity.stream().findAny().isPresent() && listEntity.stream().noneMatch(i -> i.getAbbv_name().getValue().equals(entity)))
				throw new UnauthorizedException(UNAUTHORIZED, ENTITY, entity);
			if (!isEntityExist) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ENTITY", ENTITY, entity, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
	}

	/**
	 * checkRefIdRequired method fails when the reference id is blank.
	 * 
	 */
	@Override
	public void checkRefIdRequired(GTPRunData data, String refId) {
        // A null list is passed, so the thrown failures come from the helper's return value and
        // the caller's vf is left untouched.
        if (StringUtils.isBlank(refId)) {
			throw new ValidationFieldExceptionForRestAPI(
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "REFID_REQUIRED", REFERENCE_ID, null, null, null));
		}

	}
	
	/**
	 * The reference id, save permission and option are checked first, and each throws at once.
	 * Only then are the assignee address, rules, amount, instructions, expiry place and
	 * attachments checked, appending to vf. Address fields are read only from ELC or SR models;
	 * any other model leaves the address map empty.
	 */
	@Override
	public void validateAssignment(GTPRunData data, MasterProductFile masterProductFile, GenericModel genericModel,
			GenericParameterModel genericParameterModel, String refId, 
			List<ValidationFailureForRestAPI> vf) throws GTPException {

		checkRefIdRequired(data, refId);
		checkValidPermissionExist(masterProductFile, data);
		validateOption(data, genericParameterModel);

		Map<String, String> assigneeAddressMap = new HashMap<>();
		if (genericModel instanceof ELCModel) {
			ELCModel elcModel = (ELCModel) genericModel;
			assigneeAddressMap.put(ADDRESS_LINE_1, elcModel.getAssignee_address_line_1());
			assigneeAddressMap.put(ADDRESS_LINE_2, elcModel.getAssignee_address_line_2());
			assigneeAddressMap.put(ADDRESS_DOM, elcModel.getAssignee_dom());
			assigneeAddressMap.put(ADDRESS_LINE_4, elcModel.getAssignee_address_line_4());
			assigneeAddressMap.put(TRADE_NAME, elcModel.getAssignee_name());
		} else if (genericModel instanceof SRModel) {
			SRModel srModel = (SRModel) genericModel;
			assigneeAddressMap.put(ADDRESS_LINE_1, srModel.getAssignee_address_line_1());
			assigneeAddressMap.put(ADDRESS_LINE_2, srModel.getAssignee_address_line_2());
			assigneeAddressMap.put(ADDRESS_DOM, srModel.getAssignee_dom());
			assigneeAddressMap.put(ADDRESS_LINE_4, srModel.getAssignee_address_line_4());
			assigneeAddressMap.put(TRADE_NAME, srModel.getAssignee_name());
		}

		// Failures from the address check carry field names prefixed with "assignee_".
		OpenAPIUtil.validateAddressAndName(genericModel.getAdv_send_mode(), data, assigneeAddressMap, "assignee_", vf);

		performCommonValidationsForTransferAndAssignment(data, masterProductFile, genericModel, refId, vf);

	}

	/**
	 * The permission name is the lower-cased product code plus "_save", so "EL" gives "el_save".
	 * It is checked for the file's entity and the user's company, and a missing permission raises
	 * UnauthorizedException.
	 */
	@Override
	public void checkValidPermissionExist(ProductFile productFile, GTPRunData data) throws UnauthorizedException {
		StringBuilder permission = new StringBuilder();
		permission.append(productFile.getProduct_code().getValue().toLowerCase()).append("_").append(SAVE);
		if (!GTPSecurityCheck.hasPermission(data, permission.toString(), productFile.getEntity().getValue(),
				String.valueOf(data.getGtpUser().getCompanyId()))) {
			throw new UnauthorizedException(UNAUTHORIZED);
		}

	}

	/**
	 * A blank option throws OPTION_REQUIRED at once rather than joining any list.
	 */
	@Override
	public void validateOption(GTPRunData data, GenericParameterModel genericParameterModel) {
		if (StringUtils.isBlank(genericParameterModel.getOption())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "OPTION_REQUIRED",
					"option", genericParameterModel.getOption(), null, null));
		}
	}

	@Override
	public void performCommonValidationsForTransferAndAssignment(GTPRunData data, MasterProductFile masterProductFile,
			GenericModel genericModel, String refId, List<ValidationFailureForRestAPI> vf) throws GTPException {

		OpenAPIUtil.validateApplicableRules(data, genericModel.getApplicable_rules(),
				genericModel.getApplicable_rules_text(), vf);

		// The LC amount and currency are read from the master file, which must be the export LC
		// file or the standby received file matching the model type, or the casts fail.
		BigDecimal lcamt = null;
		String currencyCode = null;
		String expiryPlace = "";
		if (genericModel instanceof ELCModel) {
			ELCModel elcModel = (ELCModel) genericModel;
			MasterExportLetterOfCreditFile masterELCFile = (MasterExportLetterOfCreditFile) masterProductFile;
			lcamt = masterELCFile.getExportLetterOfCredit().getLc_amt().getValue();
			currencyCode = masterELCFile.getExportLetterOfCredit().getLc_cur_code().getValue();
			expiryPlace = elcModel.getExpiry_place();
		} else if (genericModel instanceof SRModel) {
			SRModel srModel = (SRModel) genericModel;
			MasterStandbyReceivedFile masterSRFile = (MasterStandbyReceivedFile) masterProductFile;
			lcamt = masterSRFile.getExportLetterOfCredit().getLc_amt().getValue();
			currencyCode = masterSRFile.getExportLetterOfCredit().getLc_cur_code().getValue();
			expiryPlace = srModel.getExpiry_place();
		}

		validateAssignmentAmount(data, lcamt, currencyCode, genericModel, refId, vf);
		validateCustomerInstructions(data, genericModel, vf);
		validateXchar(expiryPlace, "expiry_place", genericModel.getAdv_send_mode(), vf, data);

		// Attachments are checked last. checkDocIdExists throws when vf holds any failure,
		// including those added earlier in this method.
		if (genericModel.getAttachments() != null)
			checkDocIdExists(genericModel, vf, data);

	}

	/**
	 * Runs the Z character check, then limits each line to 65 characters through OpenAPIUtil.
	 * Unlike validateFreeFormat, there is no row limit here, and blank text is not checked.
	 */
	@Override
	public void validateCustomerInstructions(GTPRunData data, GenericModel genricModel,
			List<ValidationFailureForRestAPI> vf) {
		if (StringUtils.isNotBlank(genricModel.getFree_format_text())) {
			validateZchar(genricModel.getFree_format_text(), FREE_FORMAT_TEXT, genricModel.getAdv_send_mode(), vf, data);
			String[] inputArray = genricModel.getFree_format_text().split(NEW_LINE);
			OpenAPIUtil.validateNumberOfColumns(data, FREE_FORMAT_TEXT, MAX_COLUMN_ALLOWED_NARRATIVE, ERROR_MESSAGE_MAX_COL,
					inputArray, vf);
		}
	}

	@Override
	public void validateAssignmentAmount(GTPRunData data, BigDecimal lcAmount, String currencyCode,
			GenericModel genericModel, String refId, List<ValidationFailureForRestAPI> vf) throws GTPException {

		String txnId = data.getParameters().get(TRANSACTION_ID);
		String userAmount = genericModel.getTnx_amt();
		String full_trf_flag = "";
		String errorMessage = null;

		if (StringUtils.isBlank(txnId)) {
			// A blank transaction id is replaced by fourteen zeros before the utilized amount is
			// looked up.
			txnId = "00000000000000";
		}

		// Example: an LC amount of 10000 with 4000 already utilized leaves 6000. A tnx_amt of 7000
		// adds TXN_AMOUNT_EXCEEDS, and with full_trf_flag "Y" any amount other than 6000 also adds
		// the product's assignment error.
		BigDecimal elcUtilizedAmt = Utils.getELCUtilizedAmt(refId, txnId);
		BigDecimal lcAvailableAmount = lcAmount.subtract(elcUtilizedAmt);

		// An invalid amount returns early, so the BigDecimal parsing below never sees it. A wrong
		// currency format only adds a failure and the checks continue.
		if (!OpenAPIUtil.isValidAmount(userAmount)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TXN_AMOUNT", TNX_AMT, userAmount, vf, null);
			return;
		}
		if (!OpenAPIUtil.isValidCurrencyFormat(userAmount, currencyCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "WRONG_FORMAT_TXN_AMOUNT",TNX_AMT, userAmount, vf, null);
		}
		if (new BigDecimal(userAmount).compareTo(lcAvailableAmount) > 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TXN_AMOUNT_EXCEEDS", "tnx_amt", userAmount, vf, null);
		}
		if (genericModel instanceof ELCModel) {
			ELCModel elcModel = (ELCModel) genericModel;
			full_trf_flag = elcModel.getFull_trf_flag();
			errorMessage = "ELC_ERROR_ASSIGN_AMOUNT";
		} else if (genericModel instanceof SRModel) {
			SRModel srModel = (SRModel) genericModel;
			full_trf_flag = srModel.getFull_trf_flag();
			errorMessage = "SR_ERROR_ASSIGMENT_AMOUNT";
		}
		// The flag is compared ignoring case. compareTo ignores scale, so 6000.00 counts as equal
		// to 6000.
		if (StringUtils.isNotBlank(full_trf_flag) && YES.equalsIgnoreCase(full_trf_flag)) {
			if (new BigDecimal(userAmount).compareTo(lcAvailableAmount) != 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, errorMessage, TNX_AMT, userAmount, vf, null);
			}
		}
	}

	/**
	 * Uses the same throwing prechecks as validateAssignment, plus validateTransferable. The
	 * expiry date is checked only for ELC models, the second beneficiary address uses the
	 * "sec_beneficiary_" prefix, and advise mode checks run only when a code is given.
	 */
	@Override
	public void validateTransfer(GTPRunData data, MasterProductFile masterProductFile, GenericModel genericModel,
			GenericParameterModel genericParameterModel, String refId,
			List<ValidationFailureForRestAPI> vf) throws GTPException {

		checkRefIdRequired(data, refId);
		checkValidPermissionExist(masterProductFile, data);
		validateOption(data, genericParameterModel);
		validateTransferable(data, masterProductFile, refId);

		if (genericModel instanceof ELCModel) {
			validateExpiryDate(data, masterProductFile, genericModel, vf);
		}

		Map<String, String> beneficiaryAddressMap = new HashMap<>();
		beneficiaryAddressMap.put(ADDRESS_LINE_1, genericModel.getSec_beneficiary_address_line_1());
		beneficiaryAddressMap.put(ADDRESS_LINE_2, genericModel.getSec_beneficiary_address_line_2());
		beneficiaryAddressMap.put(ADDRESS_DOM, genericModel.getSec_beneficiary_dom());
		beneficiaryAddressMap.put(ADDRESS_LINE_4, genericModel.getSec_beneficiary_address_line_4());
		beneficiaryAddressMap.put(TRADE_NAME, genericModel.getSec_beneficiary_name());

		OpenAPIUtil.validateAddressAndName(genericModel.getAdv_send_mode(), data, beneficiaryAddressMap,
				"sec_beneficiary_", vf);

		performCommonValidationsForTransferAndAssignment(data, masterProductFile, genericModel, refId, vf);
		
		if (StringUtils.isNotBlank(genericModel.getAdvise_mode_code())) {
		validateAdviseModeForTransfer(data, genericModel, vf);
	}
	}

	@Override
	public void validateTransferable(GTPRunData data, MasterProductFile masterProductFile, String refId) {
		String nonTransferable = "";
		String invalidMessage= "";
		if (masterProductFile instanceof MasterExportLetterOfCreditFile) {
			MasterExportLetterOfCreditFile masterELCFile = (MasterExportLetterOfCreditFile) masterProductFile;
			nonTransferable = masterELCFile.getExportLetterOfCredit().getNtrf_flag().getValue();
			invalidMessage= "INVALID_ELC_NON_TRANSFER";
		} else if (masterProductFile instanceof MasterStandbyReceivedFile) {
			MasterStandbyReceivedFile masterSRFile = (MasterStandbyReceivedFile) masterProductFile;
			nonTransferable = masterSRFile.getExportLetterOfCredit().getNtrf_flag().getValue();
			invalidMessage="INVALID_SR_NON_TRANSFER";
		}

		// The flag must be exactly NO to pass, and a null flag also passes. Any other value throws
		// the product's message, keyed to the reference id.
		if (nonTransferable != null && !NO.equals(nonTransferable))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, invalidMessage, REFERENCE_ID, refId, null, null));

	}

	/**
	 * The requested expiry must fall between the original issue date and the original expiry date.
	 * Both ends are allowed, because before and after are strict. The master file must be an
	 * export LC file.
	 */
	@Override
	public void validateExpiryDate(GTPRunData data, MasterProductFile masterProductFile,GenericModel genericModel, List<ValidationFailureForRestAPI> vf) throws GTPException {
		if (StringUtils.isNotBlank(genericModel.getExp_date())) {
			Date expDate = OpenAPIUtil.convertStringToDate(genericModel.getExp_date());
			MasterExportLetterOfCreditFile masterELCFile = (MasterExportLetterOfCreditFile) masterProductFile;
			if (expDate.before(masterELCFile.getExportLetterOfCredit().getIss_date().getValue())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPDATE_ISSUE_DATE", "exp_date",genericModel.getExp_date(), vf, null);
			}
			if (expDate.after(masterELCFile.getExportLetterOfCredit().getExp_date().getValue())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EXPDATE_ORIGINAL_EXP_DATE", "exp_date",genericModel.getExp_date(), vf, null);
			}
		}
	}

	private void validateAdviseModeForTransfer(GTPRunData data, GenericModel genericModel, List<ValidationFailureForRestAPI> vf) {
		
		validateAdviseModeCode(genericModel.getAdvise_mode_code(), vf, data);
		if ("02".equals(genericModel.getAdvise_mode_code())) {
			if ("SUBMIT".equals(data.getParameters().get("operation"))) {
				if (StringUtils.isBlank(genericModel.getAdvise_thru_bank_name())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADVISE_THRU_BANK_NAME_REQUIRED", "advise_thru_bank_name", null, vf, null);
				}
				if (StringUtils.isBlank(genericModel.getAdvise_thru_bank_address_line_1())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADVISE_THRU_BANK_ADDRESS1_REQUIRED", "advise_thru_bank_address_line_1", null, vf, null);
				}
			}
			Map<String, String> adviseThroughBankMap = new HashMap<>();
			adviseThroughBankMap.put(ADDRESS_LINE_1, genericModel.getAdvise_thru_bank_address_line_1());
			adviseThroughBankMap.put(ADDRESS_LINE_2, genericModel.getAdvise_thru_bank_address_line_2());
			adviseThroughBankMap.put(ADDRESS_DOM, genericModel.getAdvise_thru_bank_dom());
			adviseThroughBankMap.put(ADDRESS_LINE_4, genericModel.getAdvise_thru_bank_reference());
			adviseThroughBankMap.put(TRADE_NAME, genericModel.getAdvise_thru_bank_name());

			OpenAPIUtil.validateAddressAndName(genericModel.getAdv_send_mode(), data, adviseThroughBankMap, "advise_thru_bank_", vf);
		} else if ("01".equals(genericModel.getAdvise_mode_code())
					&& (StringUtils.isNotBlank(genericModel.getAdvise_thru_bank_name())
							|| StringUtils.isNotBlank(genericModel.getAdvise_thru_bank_address_line_1())
							|| StringUtils.isNotBlank(genericModel.getAdvise_thru_bank_address_line_2())
							|| (StringUtils.isNotBlank(genericModel.getAdvise_thru_bank_dom())
									|| StringUtils.isNotBlank(genericModel.getAdvise_thru_bank_reference())))) {
					// Mode "01" must carry no advise-through bank data. One failure is added
					// however many of those fields are set.
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADVISE_MODE_INVALID_ADVISE_DATA", "advise_thru_bank", genericModel.getAdvise_thru_bank_name(), vf, null);
		}

	}

	
	/**
	 * Looks up the provisional configuration for bank, product, sub product and transaction type
	 * under the user's company and branch "00001". No detail rows, or a first data row whose data2
	 * is not "Y", adds NO_CONFIGURATION_FOR_PROVISIONAL.
	 */
	@Override
	public void validateProvisionalConfiguration(String productCode, String bank_abbv_name, String subProductCode, String transactionTypeCode, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		
		LargeParameterKey key= new LargeParameterKey();
		key.setParm_id(PROVISIONAL_PARAM_ID);
		key.setCompany_id(((GTPUser) data.getUser()).getCompanyId());
		key.setBrch_code("00001");
		key.addKey("KEY_1", bank_abbv_name);
		key.addKey("KEY_2", productCode);
		key.addKey("KEY_3", subProductCode);
		key.addKey("KEY_4", transactionTypeCode);
		
		LargeParamValue largeparamValue =largeParamServiceImpl.getLargeParam(data, key);
		List<LargeParamDetails> largeParamDetails = largeparamValue.getLargeParamDetails();
		
		boolean provisionalEnabledFlag=true;
		if(largeParamDetails.isEmpty()) {
			provisionalEnabledFlag = false;
		}else {
			provisionalEnabledFlag = getProvisionalEnabledFlag(largeParamDetails);
		}
		 
		if (!provisionalEnabledFlag) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NO_CONFIGURATION_FOR_PROVISIONAL", null, null, vf, null);
		}
		
	}
	
	// only the first data row of the first parameter detail decides the flag
	private boolean getProvisionalEnabledFlag(List<LargeParamDetails> largeParamDetails) {
		
		// The loop body returns on its first pass. An empty data list in the first detail means
		// disabled, and data2 must equal "Y" exactly, case-sensitively.
		for (LargeParamDetails largeParamDetail : largeParamDetails) {
			List<LargeParamDataModel> largeParamDatalist = largeParamDetail.getLargeParamDataList();
			if (largeParamDatalist.isEmpty()) {
				return false;
			} else {
				LargeParamDataModel largeParamData = largeParamDatalist.get(0);
				return YES.equals(largeParamData.getData2());
			}
		}
		// Reached only when the list is empty, which the caller already handles before calling.
		return false;
	}
}
