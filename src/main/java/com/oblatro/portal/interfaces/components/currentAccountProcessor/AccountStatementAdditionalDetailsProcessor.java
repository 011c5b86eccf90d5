/*
 * Loads additional statement details from a JSON classpath resource, adds the cheque image path
 * constant under chequeImgPath, and fires the result as a JSON string. The input object is only
 * logged and does not shape the response. Any read or parse failure replaces the response with a
 * statusCode of 500.
 */
package com.oblatro.portal.interfaces.components.currentAccountProcessor;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountStatementAdditionalDetailsProcessor extends AbstractObjectProducer
    implements ObjectConsumer {

    private static final String CHEQUE_IMG_PATH = "chequeImgPath";

    private static final Logger LOG =
        LoggerFactory.getLogger(AccountStatementAdditionalDetailsProcessor.class);

    private static final String TIMED_OUT_SERVICE = "500";

    @Override
    public void handle(Object obj) throws InterfaceException {

        JSONObject response = new JSONObject();
        LOG.info("Object to be passed: {}", obj);
        String jsonPayResponse = "";

        try {
            try (InputStream testFile = AccountStatementAdditionalDetailsProcessor.class
                .getResourceAsStream(DefaultResourceProvider.FETCH_ADDITIONAL_DETAILS_MOCK_PATH)) {
                jsonPayResponse = IOUtils.toString(testFile);
            }
            // The whole resource must parse as one JSON object; anything else throws and leads to
            // the status response.
            response = new JSONObject(jsonPayResponse);
            String chequeImgPath =
                DefaultResourceProvider.FETCH_ADDITIONAL_DETAILS_CHEQUE_IMAGE_MOCK_PATH;

            // The key is added only for a non-null, non-empty path, so the fired JSON can lack
            // chequeImgPath.
            if ((null != chequeImgPath) && !chequeImgPath.isEmpty()) {

                response.put(CHEQUE_IMG_PATH, chequeImgPath);
            }
        } catch (Exception ex) {
            // An absent resource also ends here, because the null stream it gives makes the read
            // throw.
            LOG.error("Failed to read additional statement details", ex);
            JSONObject json = new JSONObject();
            json.put("statusCode", TIMED_OUT_SERVICE);
            jsonPayResponse = json.toString();
            response = json;
        }

        // This is fired even after a failure. If reading or parsing failed, the status object is
        // sent.
        fire(response.toString());
    }

    @Override
    public void init() throws InitializationException {

    }

}
