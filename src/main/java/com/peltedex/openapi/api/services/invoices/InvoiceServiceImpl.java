/*
 * Serves invoice reads over stored fees and billing records. The list path rewrites the request's
 * status filters into stored codes, runs an XML list definition with a JSON viewer, checks paging
 * against the returned row count and maps each row to an Invoice with Meta paging data. The
 * details path checks refId against the user's company, loads the stored file and copies its
 * fields into InvoiceDetails, adding the first document id from DocumentService. The list path
 * also changes the shared request parameters and clears them at the end.
 */
package com.peltedex.openapi.api.services.invoices;

import com.peltedex.openapi.api.invoices.validation.ValidateInvoices;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.invoices.Amount;
import com.peltedex.openapi.model.invoices.Due;
import com.peltedex.openapi.model.invoices.Invoice;
import com.peltedex.openapi.model.invoices.Invoice.InvoiceStatusEnum;
import com.peltedex.openapi.model.invoices.Invoice.PaymentStatusEnum;
import com.peltedex.openapi.model.invoices.InvoiceDetails;
import com.peltedex.openapi.model.invoices.InvoiceList;
import com.oblatro.portal.cash.product.fb.common.MasterFeesAndBillingFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Both collaborators are field-injected, so the bean must come from the Spring container before
 * either public method runs.
 */
@Service
public class InvoiceServiceImpl implements InvoiceService {
	
    @Autowired
    ValidateInvoices invoiceValidation;
    
    @Autowired
    DocumentService fileService;
    
    /**
     * Request parameter key for the invoice status filter; it is read first and then overwritten
     * with the stored code.
     */
    private static final String STATUS = "status";
    
    /**
     * Classpath location of the list definition that every list request runs.
     */
    private static final String LISTDEF_LISTING_SRC = "cash/listdef/customer/FB/openBankInvoiceList.xml";

	private static final Logger LOG = LoggerFactory.getLogger(InvoiceServiceImpl.class);

	/**
	 * Authorisation comes first: a refId that fails Utils.validateRefId for the user's company id
	 * and "FB" raises "unauthorized" before any record loads. refId must not be null, since
	 * isEmpty is called on it.
	 */
	@Override
	public InvoiceDetails getInvoiceDetails(RunData data, String refId) throws GTPException {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		List<ValidationFailure> vf = new ArrayList<>();
		
		if(!refId.isEmpty()
				&& !Utils.validateRefId(String.valueOf(user.getCompanyId()),"FB", refId, null))
		{
			throw new GTPBusinessValidationException("unauthorized");			
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		MasterFeesAndBillingFile fbFile = new MasterFeesAndBillingFile();
		fbFile.retrieveFileFromExisting(refId);
		InvoiceDetails invDetails = new InvoiceDetails();
		// The event id is the first of the file's transaction ids.
		invDetails.setEventId(fbFile.getAllTnxId().get(0).toString());
		invDetails.setRefId(refId);
		invDetails.setEntityShortName(fbFile.getFeesAndBilling().getEntity().getStringValue());
		invDetails.setcustomerId(fbFile.getFeesAndBilling().getApplicant_reference().getStringValue());
		invDetails.setInvoiceReference(fbFile.getBo_ref_id().getStringValue());
		// Both dates are formatted as yyyy-MM-dd, with the user's language passed to the
		// converter.
		invDetails.setInvoiceDate(ConvertTools.timestampToPatternString(fbFile.getFeesAndBilling().getAppl_date().getValue(), language, "yyyy-MM-dd"));
		invDetails.setInvoiceDueDate(ConvertTools.timestampToPatternString(fbFile.getFeesAndBilling().getInv_due_date().getValue(), language, "yyyy-MM-dd"));
		invDetails.setAmount(setAmountDetails(fbFile));
		// The same stored due amount feeds both this field and Due.totalDue.
		invDetails.setTotalDue(fbFile.getFeesAndBilling().getDue_amt().getStringValue());
		// The stored payment status is upper-cased and passed through OpenAPIUtil.addHyphen before
		// the enum lookup.
		invDetails.setPaymentStatus( PaymentStatusEnum.fromValue(OpenAPIUtil.addHyphen(fbFile.getFeesAndBilling().getPayment_status().getStringValue().toUpperCase())));
		// Only the stored status "A" gives ACTIVE; any other value gives INACTIVE.
		if("A".equals(fbFile.getFeesAndBilling().getStatus().getStringValue()))
			invDetails.setInvoiceStatus(InvoiceStatusEnum.ACTIVE);
		else
			invDetails.setInvoiceStatus(InvoiceStatusEnum.INACTIVE);
		invDetails.setDue(setDueDetails(fbFile));
		// Takes the first document from DocumentService's list for this same request data rather
		// than looking it up by refId; stays null when that list is empty.
		invDetails.setDocId(getDocId(data));
		return invDetails;
	}

	/**
	 * Copies the currency and the three invoice amounts as stored strings, with no arithmetic; the
	 * after-tax amount comes from getFb_amt.
	 */
	public Amount setAmountDetails(MasterFeesAndBillingFile fbFile){
		Amount amt = new Amount();
		amt.setCurrency(fbFile.getFeesAndBilling().getCur_code().getStringValue());
		amt.setTaxAmount(fbFile.getFeesAndBilling().getInv_tax_amt().getStringValue());
		amt.setInvoiceAmount(fbFile.getFeesAndBilling().getInv_amt().getStringValue());
		amt.setInvoiceAmountAfterTax(fbFile.getFeesAndBilling().getFb_amt().getStringValue());
		return amt;	
	}
	
	public Due setDueDetails(MasterFeesAndBillingFile fbFile){
		Due dueDetails = new Due();
		dueDetails.setPreviousDue(fbFile.getFeesAndBilling().getPrev_due_amt().getStringValue());
		dueDetails.setReceivedAmount(fbFile.getFeesAndBilling().getRecd_amt().getStringValue());
		dueDetails.setTotalDue(fbFile.getFeesAndBilling().getDue_amt().getStringValue());
		return dueDetails;	
	}
	
	/**
	 * Returns the first document's id, or null when the returned list has no items.
	 */
	public String getDocId(RunData data)throws GTPException{
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		String docId = null;
		if(!docList.isEmpty()){
			docId = docList.get(0).getDocId();
		}		
		return docId;
	}
	
	/**
	 * Tags the request, collects input failures, rewrites filters into stored codes and runs the
	 * list definition. It then checks paging against the real row count, so both sets of failures
	 * are thrown together in one ValidationsFieldsException.
	 */
	@Override
	public InvoiceList getInvoicesList(RunData data, Integer limit, Integer offset) throws GTPException{
		data.getParameters().add("channel", "openAPI");
		LOG.info("validating input params");
		List<ValidationFailure> validateFields =invoiceValidation.validateInputParams(data);

        // When a status parses to a non-null enum, its parameter is replaced by the stored code,
        // e.g. ACTIVE becomes "A" and PARTIALLY_PAID becomes "Partially Paid".
        InvoiceStatusEnum invStatus = InvoiceStatusEnum.fromValue(data.getParameters().getString(STATUS));
        PaymentStatusEnum status = PaymentStatusEnum.fromValue(data.getParameters().getString("payment_status"));
        if (invStatus != null) {
            data.getParameters().setString(STATUS, decodeInvStatusEnum(invStatus));
        }
        if (status != null) {
            data.getParameters().setString("payment_status", decodePaymentStatusEnum(status));
        }
        ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_LISTING_SRC));

        // With a limit the page size is set one above it, e.g. limit 5 gives pageSize 6; without
        // one the list definition keeps its own page size.
        if (limit != null) {
            list.pageSize = limit + 1;
        }
        // The offset is passed to the list definition as its page parameter.
        data.getParameters().add("page", offset);
        list.setViewerType("JSON");
        Object result = list.execute(data);
        JSONObject json = (JSONObject) result;
        // numRows is the total count of matching rows and drives both the paging check and Meta.
        int totalCount = json.getInt("numRows");
        // The default of 10 is applied after the query, so it affects validation and Meta but not
        // the page size already set.
        if (limit == null) {
            limit = 10;
        }
        // This check uses the configured common limit, and the exception is thrown outside the
        // try, so it reaches the caller unwrapped.
        validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
        if(!validateFields.isEmpty()) throw new ValidationsFieldsException(validateFields);
        InvoiceList invoiceList = new InvoiceList();
        try {
            // Row keys must match the list definition's columns; org.json getString throws
            // JSONException on a missing key, which is wrapped below as GTPException.
            JSONArray array = json.getJSONArray("items");
            List<Invoice> invoices = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                String refId = obj.getString("ref_id");
                // As in the details, only the stored status "A" is ACTIVE. Any other value is INACTIVE.
                InvoiceStatusEnum invoiceStatus = "A".equals(obj.getString("status"))
                        ? InvoiceStatusEnum.ACTIVE : InvoiceStatusEnum.INACTIVE;
                Amount amount = new Amount().
                		currency(obj.getString("fb_cur_code")).
                		invoiceAmount(obj.getString("inv_amt")).
                		taxAmount(obj.getString("inv_tax_amt")).
                		invoiceAmountAfterTax(obj.getString("fb_amt"));
                // The event id is derived from refId through Utils instead of being read from the
                // row, and both dates go through OpenAPIUtil.convertInternalDateFormatToAPI.
                Invoice invoice = new Invoice().
                		amount(amount). 
                		refId(refId).
                		totalDue(obj.getString("due_amt")).
                		customerId(obj.getString("CustomerReference@description")).
                		invoiceReference(obj.getString("bo_ref_id")).
                		entityShortName(obj.getString("entity")).
                		eventId(Utils.retrieveTnxIdFromRefId(refId)).
                		invoiceStatus(invoiceStatus).
                		paymentStatus(PaymentStatusEnum.fromValue(OpenAPIUtil.addHyphen(obj.getString("payment_status")))).
                		invoiceDate( OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"),true)).
                		invoiceDueDate( OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("inv_due_date"),true));
                invoices.add(invoice);
            }
			// pageCount is computed from the total row count and the effective limit, which is 10
			// when none was given.
			Meta meta = new Meta().
					itemCount(totalCount).
					limit(limit).
					pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
            invoiceList.setItems(invoices);
            invoiceList.setMeta(meta);
            // Parameters are cleared only after every row has been mapped; if mapping fails they
            // stay as rewritten.
            data.getParameters().clear();
        } catch (Exception e) {
        	throw new GTPException(e);
        }
        return invoiceList;
    }
	
    /**
     * Maps the API invoice status to the stored code: INACTIVE to "I", ACTIVE to "A", any other
     * constant to "*".
     */
    private static String decodeInvStatusEnum(InvoiceStatusEnum invStatus) {

  		switch (invStatus) {
  		
  		case INACTIVE:
  			
  			return "I";

  		case ACTIVE:
  			
  			return "A";

  		default:
  			return "*";
  		}
  	}
    
    /**
     * Maps the API payment status to the stored text used as the payment_status filter; any
     * constant not listed gives "*".
     */
    private static String decodePaymentStatusEnum(PaymentStatusEnum status) {

  		switch (status) {
  		
  		case PAID:
  			
  			return "Paid";

  		case PARTIALLY_PAID:
  			
  			return "Partially Paid";
  		case NOT_PAID:

  			return "Not Paid";

  		default:
  			return "*";
  		}
  	}
}
