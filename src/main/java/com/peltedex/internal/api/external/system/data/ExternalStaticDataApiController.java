/*
 * Serves the external static data request by writing the option and each top-level key of the
 * filter JSON into the parameters of the run data supplied by openApiRunData. The three payment
 * options are routed to the payments interface and every other option to the beneficiaries
 * interface. The call goes through the synchronous interface service with the
 * getExternalStaticData component. For the two enrichment-field options, a non-null result is
 * reshaped by the convertor service looked up through Turbine. The resulting string is returned as
 * the body of a 200 response.
 */
package com.peltedex.internal.api.external.system.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.external.system.data.service.ExternalStaticDataConvertorService;
import com.oblatro.portal.report.generic.GenericInput;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.nio.charset.Charset;
import java.util.Iterator;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.util.UriUtils;

/**
 * The <code>ExternalStaticDataApiController</code> class handles
 * ExternalStaticData API calls.
 *
 */
@Controller
public class ExternalStaticDataApiController implements ExternalStaticDataApi {

    /**
     * Source of the run data whose parameters this controller fills; the interface service reads
     * those parameters through the GenericInput built from it.
     */
    @Autowired
    OpenApiRunData openApiRunData;

    /**
     * The constant INTERFACE_BENEFICIARY_SERVICE for the beneficiaries.
     */
    private static final String INTERFACE_BENEFICIARY_SERVICE = "beneficiaries";

    /**
     * The constant INTERFACE_PAYMENTS_SERVICE for the payments.
     */
    private static final String INTERFACE_PAYMENTS_SERVICE = "payments";

    /**
     * The constant FCM_UPCOMING_PAYMENTS for the upcomingPayments option.
     */
    private static final String FCM_UPCOMING_PAYMENTS = "upcomingPayments";
    /**
     * The constant FCM_SELECTED_DATE_PAYMENTS for the selectedDatePayments option.
     */
    private static final String FCM_SELECTED_DATE_PAYMENTS = "selectedDatePayments";
    /**
     * The constant FCM_CLIENT_PACKAGE_PAYMENTS for the clientPackagePayments option.
     */
    private static final String FCM_CLIENT_PACKAGE_PAYMENTS = "clientPackagePayments";


    /**
     * The constant TARGET_COMPONENT.
     */
    private static final String TARGET_COMPONENT = "getExternalStaticData";

    private static final String OPTION = "option";
    private static final String ENRICHMENT_FIELDS = "enrichmentFields";
    private static final String ENRICHMENT_FIELDS_BY_PACKAGE_ID = "enrichmentFieldsByPackageId";

    /**
     *
     * Get external static data from the beneficiaries or payments interface
     *
     * @param option the requested static data option
     * @param filterValues the filter values as a JSON object, possibly URL encoded
     * @return The requested external static data
     */
    @Override
    public ResponseEntity<Object> getExternalStaticData(@Valid String option, @Valid String filterValues) throws JsonProcessingException {
        RunData rundata = openApiRunData.getGtpRundata();
        String res = "";
        rundata.getParameters().setString(OPTION, option);
        if (StringUtils.isNotBlank(filterValues)) {
            // Decoding is triggered only by the encoded opening brace "%7B", so literal JSON such
            // as {"a":1} is parsed as is, while %7B%22a%22%3A1%7D is first decoded to that same
            // text using the platform default charset.
            if (filterValues.contains("%7B")) //Check to see if the value is encoded.
            {
                filterValues = UriUtils.decode(filterValues, Charset.defaultCharset());
            }
            // Text that is not a JSON object makes org.json throw here, and nothing in this method
            // catches it.
            JSONObject filterJson = new JSONObject(filterValues);
            Iterator<String> keys = filterJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are stored by toString, so a number 5 becomes "5" and a nested object
                // becomes its JSON text.
                rundata.getParameters().setString(key, filterJson.get(key).toString());
            }
        }
        String interfaceTarget;
        // The option must be non-null, since a switch on a null string throws
        // NullPointerException; matching here is case-sensitive.
        switch (option) {
            case FCM_UPCOMING_PAYMENTS:
            case FCM_SELECTED_DATE_PAYMENTS:
            case FCM_CLIENT_PACKAGE_PAYMENTS:
                interfaceTarget = INTERFACE_PAYMENTS_SERVICE;
                break;
            default:
                // Every other option falls here, including enrichmentFields and
                // enrichmentFieldsByPackageId.
                interfaceTarget = INTERFACE_BENEFICIARY_SERVICE;
        }
        SynchronousInterfaceService interfaceService = SynchronousInterfaceServiceManager
                .getInstance();
        // The result is cast to String, and a null result passes through unchanged and becomes the
        // response body.
        res = (String) interfaceService
                .process(interfaceTarget, null,
                        new GenericInput(rundata, TARGET_COMPONENT));
        // This match ignores case while the routing switch does not, so "ENRICHMENTFIELDS" is
        // converted here, and "UPCOMINGPAYMENTS" goes to the beneficiaries interface.
        if (res != null && (option.equalsIgnoreCase(ENRICHMENT_FIELDS) || option.equalsIgnoreCase(ENRICHMENT_FIELDS_BY_PACKAGE_ID))) {
            ExternalStaticDataConvertorService externalStaticDataConvertorService = (ExternalStaticDataConvertorService) TurbineServices.getInstance().getService(ExternalStaticDataConvertorService.SERVICE_NAME);
            res = (String) externalStaticDataConvertorService.getFCMFormModelJsonDataConvertor(res);
        }
        return new ResponseEntity<>(res, HttpStatus.OK);
    }

}
