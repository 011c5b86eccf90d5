/*
 * Decides whether a user should be switched between active and inactive and, if so, builds a
 * decision request payload that is fired to the next component. The user file comes from the
 * received map, and its operation type and "fccFcmUser" flag are compared with the user id and
 * status held in the shared environment. A match writes the target status and a trigger flag into
 * the environment, which the second half of handle reads back to request the payload from
 * FCMInterfaceUtil and to store the returned endpoint and API type. An empty string is fired when
 * nothing applies.
 */
package com.oblatro.portal.interfaces.components.userprovisioning;

import com.oblatro.portal.interfaces.components.payment.APIConstants;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.fcm.util.FCMInterfaceUtil;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.userprovisioning.fcm.model.UserStatus;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FCMEnableDisableProcessor extends AbstractObjectProducer implements ObjectConsumer {

    private static final Logger LOG = LoggerFactory.getLogger(FCMEnableDisableProcessor.class);

    /**
     * Keys read from the envConstants map after FCMInterfaceUtil has filled it.
     */
    private static final String REST_API_TYPE = "apiType";

    private static final String REST_ENDPOINT = "endpoint";

    /**
     * Key under which the received map carries the GTPUserFile.
     */
    public static final String USER_FILE = "USER_FILE";

    /**
     * Environment keys holding the current status and id of the user being compared.
     */
    private static final String USER_STATUS = "userStatus";

    private static final String USER_ID = "userId";

    @Override
    public void init() throws InitializationException {

    }

    @Override
    public void handle(final Object object) throws InterfaceException {

        LOG.info("FCMEnableDisableProcessor - Start of the processing");
        String jsonPayLoad = "";
        if (object instanceof HashMap) {
            final Map map = (HashMap) object;
            if (map.get(FCMEnableDisableProcessor.USER_FILE) != null) {
                final GTPUserFile userFile = (GTPUserFile) map.get(FCMEnableDisableProcessor.USER_FILE);
                if (userFile.getTemp("operation_type") != null) {
                    final String operationType = (String) userFile.getTemp("operation_type");
                    // A missing flag defaults to "N", so such users can only reach the disable
                    // branch.
                    final String fccFcmEntity = userFile.getTemp("fccFcmUser") != null ? userFile.getTemp("fccFcmUser")
                            .toString() : "N";
                    LOG.debug("Operation type is {}", operationType);
                    // Example: operation "02", flag "Y", and an environment status equal to the
                    // INACTIVE value (compared case-insensitively) for the same user leads to a
                    // decision of ACTIVE.
                    if ("02".equals(operationType) && "Y".equals(fccFcmEntity)) {
                        if (this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_STATUS) != null
                                && this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_ID) != null) {
                            final String userStatus = this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_STATUS).toString();
                            final String userId = this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_ID).toString();
                            // The numeric user id is compared as text, so id 42 matches only the
                            // environment string "42".
                            if (String.valueOf(userFile.getUser().getId()).equals(userId) && UserStatus.INACTIVE.getValue().equalsIgnoreCase(userStatus)) {
                                this.getEnvironment().setEntry("ENABLE_DISABLE_DECISION",
                                        UserStatus.ACTIVE.getValue());
                                this.getEnvironment().setEntry("ENVOKE_DECISION_API", true);
                            }
                        }
                    } else if ("02".equals(operationType) && "N".equals(fccFcmEntity)
                            && this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_STATUS) != null
                            && this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_ID) != null) {
                        final String userStatus = this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_STATUS).toString();
                        final String userId = this.getEnvironment().getEntry(FCMEnableDisableProcessor.USER_ID).toString();
                        if (String.valueOf(userFile.getUser().getId()).equals(userId) && UserStatus.ACTIVE.getValue().equalsIgnoreCase(userStatus)) {
                            this.getEnvironment().setEntry("ENABLE_DISABLE_DECISION", UserStatus.INACTIVE.getValue());
                            this.getEnvironment().setEntry("ENVOKE_DECISION_API", true);
                        }

                    }
                }

            }

            // This reads the environment entry rather than a local flag, so a true entry already
            // present triggers the request even if this call set nothing.
            if (this.getEnvironment().getEntry("ENVOKE_DECISION_API") != null) {
                final Map<String, String> envConstants = new HashMap<String, String>();
                // The entry must be a Boolean; the cast unboxes it.
                final boolean envokeDecisionApi = (Boolean) this.getEnvironment().getEntry("ENVOKE_DECISION_API");
                if (envokeDecisionApi) {
                    final String userStatus = this.getEnvironment().getEntry("ENABLE_DISABLE_DECISION")
                            .toString();
                    envConstants.put("ENABLE_DISABLE_DECISION", userStatus);
                    // envConstants passes the decision in, and endpoint and apiType are read from
                    // it after the call returns.
                    jsonPayLoad = FCMInterfaceUtil.getRequestObjectForUserProvisioining(object,
                            "DECISION_API", envConstants);
                    // The endpoint is stored under the APIConstants key, while the API type uses
                    // this class's own key.
                    this.getEnvironment().setEntry(APIConstants.REST_ENDPOINT.toString(), envConstants.get(FCMEnableDisableProcessor.REST_ENDPOINT));
                    this.getEnvironment().setEntry(FCMEnableDisableProcessor.REST_API_TYPE,
                            envConstants.get(FCMEnableDisableProcessor.REST_API_TYPE));
                }

            }

        }

        LOG.info("FCMEnableDisableProcessor -Json Payload to API Component {}", jsonPayLoad);
        // Fired on every call, including when the payload is empty.
        this.fire(jsonPayLoad);

    }

}
