/*
 * Builds the request objects for four payment gateway operations: a fee quote, a payment template,
 * a new standing order and the termination of a standing order. Each method first writes the
 * endpoint for its operation into the caller's apiConstants map under "url", reading it from the
 * service properties by a per-operation key. It then assembles and returns a request object
 * without sending it, so the caller must read both the map and the result. Most of the payload
 * content comes from static GPPUtil helpers. The methods share no state with each other apart from
 * that caller-owned map.
 */
package com.oblatro.portal.payment.services;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.payment.GPPUtil;
import com.oblatro.portal.payment.gpp.model.BusinessDayAdjustment;
import com.oblatro.portal.payment.gpp.model.PaymentType;
import com.oblatro.portal.payment.gpp.model.PrimaryTemplate;
import com.oblatro.portal.payment.gpp.model.StandingOrderPostRequestWithInitiatingParty;
import com.oblatro.portal.payment.gpp.model.standingorder.ChargeBearerType1Code;
import com.oblatro.portal.payment.gpp.model.standingorder.CustomerCreditTransferInitiationV06;
import com.oblatro.portal.payment.gpp.model.standingorder.InitiationContext;
import com.oblatro.portal.payment.gpp.model.standingorder.PaymentInitiationRequest;
import com.oblatro.portal.payment.gpp.model.standingorder.StandingOrderDeleteRequest;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.sql.Timestamp;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

@SuppressWarnings("rawtypes")
public class GPPPaymentService extends TurbineBaseService implements PaymentService {

    
    /**
     * Key in apiConstants under which every method stores the endpoint it resolved; each call
     * overwrites the previous value.
     */
    private static final String FFC_URL = "url";
    /**
     * Property keys, one per operation, whose configured values become the "url" entry.
     */
    private static final String FFC_FEES_URL = "fees";
    /**
     * Source id stamped on the initiation context of fee requests only; template requests keep
     * whatever GPPUtil sets.
     */
    private static final String FEES_SOURCE_ID = "FCCFEE";
    private static final String FFC_TEMPLATE_URL = "template";
    private static final String FFC_STANDING_ORDER_URL = "standingorder";
    private static final String FFC_TERMINATE_URL = "terminate";
    private static final String SO_ID = "so_id";
    /**
     * Every "^" in a standing order id is sent as its percent-encoded form.
     */
    private static final String SPECIAL_CHAR = "^";
    private static final String ENCODED_VALUE = "%5e";
    /**
     * Field name in the product's object data that holds the OUR, BEN or SHA charge choice.
     */
    public static final String CHARGE_OPTION = "charge_option";
	

	@SuppressWarnings("unchecked")
	@Override
	public Object getPaymentFees(PaymentFeesRequest request, Map<String, String> apiConstants)
            throws GTPException {

        // The caller's map is changed in place, and the fee endpoint replaces any "url" already
        // there.
        apiConstants.put(FFC_URL, getProperties().getProperty(FFC_FEES_URL));
        FundTransferFile file = request.getFundTransferFile();
        PaymentInitiationRequest paymentInitiationRequest = new PaymentInitiationRequest();
        
     // Set Initiation context
        InitiationContext initiationContext = GPPUtil.getInitiationContext(file);
        // Set after GPPUtil builds the context, so it overrides any source id that helper
        // assigned.
        initiationContext.setSourceId(FEES_SOURCE_ID);
        initiationContext.setPreCalculatedCharges(GPPUtil.getPreCalculatedCharges(file));
        paymentInitiationRequest.setInitiationContext(initiationContext);
        
        // Set payment Instruction
        CustomerCreditTransferInitiationV06 cstmrCdtTrfInitn = GPPUtil.getCstmrCdtTrfInitn(file);
        // If the field is missing, or holds a value other than OUR, BEN or SHA, the charge bearer
        // stays as GPPUtil set it.
        if(null != file.getProduct().getObjectData().getField(CHARGE_OPTION)){
            String chargeOption = file.getProduct().getObjectData().getField(CHARGE_OPTION).getValue().toString();
            if("OUR".equals(chargeOption)){
                // OUR maps to DEBT, BEN to CRED and SHA to SHAR. Only the first payment
                // information entry is changed, so the list must not be empty.
                cstmrCdtTrfInitn.getPmtInf().get(0).setChrgBr(ChargeBearerType1Code.DEBT);
            }
            else if ("BEN".equals(chargeOption)){
                cstmrCdtTrfInitn.getPmtInf().get(0).setChrgBr(ChargeBearerType1Code.CRED);
            }
            else if ("SHA".equals(chargeOption)){
                cstmrCdtTrfInitn.getPmtInf().get(0).setChrgBr(ChargeBearerType1Code.SHAR);
            }
        }
        paymentInitiationRequest.setCstmrCdtTrfInitn(cstmrCdtTrfInitn);
        return paymentInitiationRequest;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object createPaymentPayload(TransactionProductFile file,
            Map<String, String> apiConstants) throws GTPException {

        // Uses the template endpoint. Unlike the fee request, this payload also carries processing
        // persistent info and keeps the default source id.
        apiConstants.put(FFC_URL, getProperties().getProperty(FFC_TEMPLATE_URL));

        PaymentInitiationRequest paymentInitiationRequest = new PaymentInitiationRequest();
        //set processing persistent information
        paymentInitiationRequest.setProcessingPersistentInfo(GPPUtil.getProcessingPersistentInfo());
        
        // Set Initiation context
        paymentInitiationRequest.setInitiationContext(GPPUtil.getInitiationContext(file));

        // Set payment Instruction
        paymentInitiationRequest.setCstmrCdtTrfInitn(GPPUtil.getCstmrCdtTrfInitn(file));
        return paymentInitiationRequest;
    }

    @Override
    public Object createStandingOrderPayload(TransactionProductFile file,
            Map<String, String> apiConstants) throws GTPException {
        // The caller must pass a FundTransferFile; any other TransactionProductFile fails this
        // cast with a ClassCastException.
        FundTransferFile fundTransferFile = (FundTransferFile) file;
        apiConstants.put(FFC_URL, getProperties().getProperty(FFC_STANDING_ORDER_URL));

        StandingOrderPostRequestWithInitiatingParty soRequest = new StandingOrderPostRequestWithInitiatingParty();
        soRequest.setInitiatingParty(fundTransferFile.getIssuing_Bank().getIso_code()
                .getStringValue());
        // Each call generates a fresh sequence number for the name, so two payloads built from the
        // same file get different names.
        soRequest.setName(Utils.generateSequenceNo());
        soRequest.setPaymentType(PaymentType.ORDER);
        soRequest.setPrimaryTemplate(PrimaryTemplate.CREDIT_TEMPLATE);
        soRequest.setRangeOfRecurrence(GPPUtil.setRangeOfRecurrence(fundTransferFile));
        soRequest.setFrequency(GPPUtil.setFrequencyForSO(fundTransferFile));

        soRequest.setFrequencyExecution(GPPUtil.setFrequencyExecution(fundTransferFile));

        // Hardcoded value of recurrence frequency
        soRequest.setRecurrenceFrequency(1);
        // The time of recurrence is derived from the main bank abbreviation, not from the start
        // date.
        soRequest.setTimeRecurrence(GPPUtil.setTimeOfRecurrence(fundTransferFile
                .getMain_bank_abbv_name().getValue()));
        soRequest.setBusinessDayAdjustment(BusinessDayAdjustment.NEXT_BUSINESS_DATE);
        //convert it into ISO date format

        soRequest.setStartDate(ConvertTools.stringDateToIsoDateString(ConvertTools
                .timestampToDateString((Timestamp) fundTransferFile.getFundTransfer()
                .getObjectData().getField("recurring_start_date").getValue())));

        // The start date above must be stored as a Timestamp, which is turned into a date string
        // and then an ISO date string. The template id is taken from the field's toString(), not
        // from its getValue().
        soRequest.setTemplateId(fundTransferFile.getFundTransfer().getObjectData().getField("templateId").toString());
        return soRequest;
    }

    @Override
    public Object terminateStandingOrder(TransactionProductFile file,
            Map<String, String> apiConstants) throws GTPException {
        apiConstants.put(FFC_URL, getProperties().getProperty(FFC_TERMINATE_URL));

        StandingOrderDeleteRequest deleteRequest = new StandingOrderDeleteRequest();
        // The id is not on the incoming file, so the master record is reloaded by the product's
        // ref_id, without children, to read so_id.
        MasterFundTransferFile masterFTFile = new MasterFundTransferFile();
        masterFTFile.retrieveFileFromExistingWithoutChildren(file.getProduct().getRef_id()
                .toString());
        String soId = masterFTFile.getProduct().getObjectData().getField(SO_ID).toString();

        // A blank id stops termination here with a GTPException, so the check below always passes
        // once it is reached.
        if (StringUtils.isBlank(soId)) {
            throw new GTPException("soId not found for terminating the standing order");
        }

        if (StringUtils.isNotBlank(soId)) {
            // replace() converts every caret, for example "A^B^C" becomes "A%5eB%5eC".
            if (soId.contains(SPECIAL_CHAR)) {
                soId = soId.replace(SPECIAL_CHAR, ENCODED_VALUE);
            }
            deleteRequest.setId(soId);
        }
        return deleteRequest;
    }
    

}
