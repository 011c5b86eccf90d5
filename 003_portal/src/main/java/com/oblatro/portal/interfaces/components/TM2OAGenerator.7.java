package com.oblatro.portal.interfaces.components;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import com.oblatro.portal.tsu.util.common.Tools;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Works out which pending TM transactions of a transaction set satisfy a configured product
 * mapping rule, looked up by product code and by the sorted list of message types.
 */
public class TM2OAGenerator extends AbstractObjectProducer implements ObjectConsumer {

    /** logger. */
    private static final org.slf4j.Logger LOG = LoggerFactory
            .getLogger(TM2OAGenerator.class);

    /** is action required. */
    private static String ACTION_REQUIRED = "";

    /**
     * Get the list of TM message transactions which satisfies the configured
     * product mapping rule.
     * @param paramData
     *            the parameter data
     * @param msgTypeList
     *            the message type list
     * @param tmTnxList
     *            the list of transmitted transactions
     * @param refId
     *            the reference identifier
     * @param earliestTnxId
     *            the earliest transmitted transaction id
     * @return a messageType-transmitted transaction id map
     * @throws GTPException
     *             the GTP exception
     */
    private Map<String,String> getMsgTypeTnxMap(ParameterData paramData, List<String> msgTypeList,
            List<String> tmTnxList, String refId, String earliestTnxId) throws GTPException {
        // Returns the type-to-transaction map only when every required type was found and the
        // earliest pending transaction is included. Otherwise it returns an empty map, never null.
        LOG.info("START validate all the checks and get messages  :: getMsgTypeTnxMap()");

        // Step 1.1 Compute return variables
        boolean correctNumberOfMsgsFound;
        boolean earliestMsgFound;

        // Step 1.2 If TSU files exist for the required message types,
        // Store the MessageType+TnxID pair.
        Map<String, String> msgTypeTnxMap = new HashMap<String, String>();
        
        /*
         * Step 1.3 Check if there are any additional params configured for the
         * message types(Message Type+additional param pair). If so, check if
         * the values expected for these are found in the Narrative XML.
         * Populate the above mentioned map only when both the Msg types and the
         * additional params match.
         */
        // Populate messageTypeAddlParamMap with all additional params configured
        Map<String, List<String>> messageTypeAddlParamMap = getAdditionalParams(paramData, msgTypeList);
        if(!messageTypeAddlParamMap.isEmpty()){
            // When no additional param entry is built, the map stays empty, the count check then
            // fails and an empty map is returned. getAdditionalParams adds an entry, possibly with
            // an empty list, for every rule key that matches a message type.
            msgTypeTnxMap = validateAddlParamAndGetMsgTypeTnxMap(tmTnxList, refId, messageTypeAddlParamMap);
        }
        
        // Step 1.4 As a final check, we must ensure that TSU files were found
        // for all required message types.
        correctNumberOfMsgsFound = validateNumberOfMessages(paramData, msgTypeTnxMap);

        // Step 1.5 We must also check whether the earliest transmitted message
        // has been included for OA generation.
        earliestMsgFound = validateEarliestMsgFound(msgTypeTnxMap, tmTnxList, refId,
                    earliestTnxId);

        // Step 1.6 Return.
        if (correctNumberOfMsgsFound && earliestMsgFound) {
            // The action required flag is configured in DATA_2
            if (StringUtils.equals(
                    paramData.getData("DATA_2"), "Y")) {
                // This method only ever sets the shared static flag to "Y". It does not clear the
                // flag when DATA_2 is not "Y".
                ACTION_REQUIRED = "Y";}
            LOG.info("END validate all the checks and get messages  :: getMsgTypeTnxMap()");
            return msgTypeTnxMap;
        }
        LOG.info("END validate all the checks and get messages  :: getMsgTypeTnxMap()");
        // A fresh empty map is returned rather than the partial one, so the caller gets either all
        // matched pairs or none.
        return new HashMap<String, String>();
    }

    /**
     * Validate number of messages.
     * @param paramData
     *            the param data
     * @param msgTypeTnxMap
     *            the message type transaction id map
     * @return true, if successful
     */
    private boolean validateNumberOfMessages(final ParameterData paramData,
            final Map<String, String> msgTypeTnxMap) {
        LOG.info("START validate number of messages  :: validateNumberOfMessages()");
        // Step 2.1 Compute return variable
        String msgProcessingOrder = paramData.getData("DATA_1");
        // DATA_1 holds the colon-separated required types, so "A:B:C" gives 3. StringTokenizer
        // skips empty tokens, so "A::B" gives 2. DATA_1 must not be null, because StringTokenizer
        // throws on null.
        StringTokenizer msgTypeTokenizer = new StringTokenizer(msgProcessingOrder,
                ":");
        List<String> messageTypeOrderList = new ArrayList<String>();

        // Step 2.2 Store all the required msg types in one list and
        // complete.
        while (msgTypeTokenizer.hasMoreTokens()) {
            messageTypeOrderList.add(msgTypeTokenizer.nextToken());
        }

        // Step 2.3 Compare number of TSU files retrieved with number of
        // messages
        // required to generate the OA.
        if (!msgTypeTnxMap.isEmpty() && !messageTypeOrderList.isEmpty()
                && (msgTypeTnxMap.size() == messageTypeOrderList.size())) {
            // The match map holds one entry per message type, so a type repeated in DATA_1 can
            // never be satisfied.
            LOG.info("END validate number of messages  :: validateNumberOfMessages()");
            return true;
        }
        LOG.info("END validate number of messages  :: validateNumberOfMessages()");
        return false;
    }

    /**
     * Validate earliest message found.
     * @param msgTypeTnxMap
     *            the message type transaction id map
     * @param tmTnxList
     *            the list of transmitted transactions
     * @param refId
     *            the reference identifier
     * @param earliestTnxId
     *            the earliest transaction id
     * @return true, if successful
     * @throws GTPException
     *             the GTP exception
     */
    private boolean validateEarliestMsgFound(Map<String, String> msgTypeTnxMap,
            List<String> tmTnxList, String refId, String earliestTnxId) throws GTPException {
        LOG.info("START validate earliest message found  :: validateEarliestMsgFound()");
        // Step 3.1 Compute return variable
        List<String> pendingTMTnxList = new ArrayList<String>();
        pendingTMTnxList.addAll(msgTypeTnxMap.values());

        // Partial generation is detected when some, but not all, transmitted transactions were
        // matched and the earliest pending one is not among them. Example: tmTnxList [t1, t2, t3],
        // matched [t2, t3], earliest t1, so t2 and t3 are marked and false is returned. An empty
        // match set returns true here, which leaves the rejection to the message count check.
        if (!pendingTMTnxList.isEmpty() && !tmTnxList.isEmpty()
                && (tmTnxList.size() > pendingTMTnxList.size())
                && !pendingTMTnxList.contains(earliestTnxId)) {

            // Step 3.2 Partial Auto Gen has occurred. Mark the required pending
            // TM
            // transactions as unprocessed.

            try {
                // The matched transactions are updated with "02" and "TM_ERROR_021" before false
                // is returned.
                Tools.markTMMessagesAsUnprocessed(refId, pendingTMTnxList, "02",
                        "TM_ERROR_021");
            } catch (GTPException e) {
                GTPException.log("Error marking message as unprocessed.", e);
                throw new GTPException(e);
            }
            LOG.info("The earliest generated message " + earliestTnxId
                    + ", is not part of the list, hence marked as unprocessed.");

            // Step 3.3 Return
            LOG.info("END validate earliest message found  :: validateEarliestMsgFound()");
            return false;
        }
        LOG.info("END validate earliest message found  :: validateEarliestMsgFound()");
        return true;
    }

    /**
     * Get the parameter configuration which satisfies the conditions.
     * @param msgTypeList
     *            the message type list
     * @param productCode
     *            the product code
     * @return the param configuration
     * @throws GTPException
     *             the GTP exception
     */
    private ParameterData getParamConfiguration(List<String> msgTypeList, String productCode)
            throws GTPException {
        LOG.info("START get param config  :: getParamConfiguration()");
        ParameterData paramData = null;
        // Step 4.1 Get rule configuration.
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P763");
        // The caller's list is sorted in place below because rule keys KEY_3 onwards hold message
        // types in ascending order. isExactRuleFound and getAdditionalParams read the list in that
        // same order.
        int var = 0;
        int size = msgTypeList.size();
        // Step 4.2 Sort the list of message type before applying them to find
        // the rule.
        Collections.sort(msgTypeList);
        // KEY_2 is not set here, although rules carry an event name in KEY_2, as
        // getAllParamConfMap reads it.
        keys.addKey("KEY_1", productCode);
        // Step 4.3 Add all the message types to KEY_3 and above keys.
        if (var < size) {
            // Each block consumes the next sorted type, filling KEY_3 to KEY_20. For example, [B,
            // A] becomes KEY_3=A and KEY_4=B. Types beyond the eighteenth are not added to the
            // keys.
            keys.addKey("KEY_3", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_4", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_5", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_6", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_7", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_8", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_9", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_10",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_11",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_12",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_13",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_14",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_15",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_16",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_17",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_18",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_19",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_20",
                    msgTypeList.get(var++));
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Calling parameterdata for best match param set");
        }
        try {
            List paramList = ParameterData
                    .retrieveBestMatchParameterSet(keys);
            if (!paramList.isEmpty()) {
                // The best-match result is narrowed to a rule whose keys equal the types exactly.
                // paramData stays null when none do.
                paramData = this.isExactRuleFound(paramList, msgTypeList);
            }
        } catch (GTPException e) {
            GTPException
                    .log("Error getting the rule configuration in getParamConfiguration",
                            e);
            throw new GTPException(e);
        }
        LOG.info("END get param config  :: getParamConfiguration()");
        return paramData;
    }
    
    /**
     * Get the addition params which needs to be validated.
     * @param data
     *            the data
     * @param msgTypeList
     *            the message type list
     * @return the additional param
     */
    private Map<String, List<String>> getAdditionalParams(ParameterData data, List<String> msgTypeList){
        LOG.info("START get all additional params to be validated  :: getAdditionalParams()");
        int size = msgTypeList.size();
        ParameterKey keys = data.getKeys();
        int i = 0;
        Map<String, List<String>> messageTypeAddlParamMap = new HashMap<String,List<String>>();
        // The rule's keys follow the sorted order of msgTypeList, so i only advances on a match.
        // Each type is paired with the DATA_n column of the same index as its key.
        for (int paramIndex = 3; paramIndex <= 20; paramIndex++) {
            if (i < size
                    && StringUtils.equals(
                            keys.getKey("KEY_" + paramIndex),
                            msgTypeList.get(i))) {
                String messageType = msgTypeList.get(i++);
                String additionalParam = data.getData("DATA_" + paramIndex);
                getAdditionalParamsForMsg(messageType, additionalParam, messageTypeAddlParamMap);
            }        
        }
        LOG.info("END get all additional params to be validated  :: getAdditionalParams()");
        return messageTypeAddlParamMap;
    }
    
    /**
     * Gets the additional params for msg.
     * @param messageType
     *            the message type
     * @param data
     *            the data
     * @param messageTypeAddlParamMap
     *            the message type addl param map
     */
    private void getAdditionalParamsForMsg(String messageType, String data,
            Map<String, List<String>> messageTypeAddlParamMap) {
        LOG.info("START get additional params for msg type  :: getAdditionalParamsForMsg()");
        List<String> paramsList = new ArrayList<String>();
        // "**" means no additional params. An empty list is stored, and such a type later accepts
        // any of its transactions. A null value throws at contains. A colon-separated value such
        // as "x_1:y_2" gives [x_1, y_2]. A repeated type replaces its earlier entry.
        if(!StringUtils.equals(data, "**")){
            if (data.contains(":")) {
                String[] type = data.split(":");
                for (int i = 0; i < type.length; i++) {
                    // add all params for a message type into a list
                    paramsList.add(type[i]);
                }
            } else {
                paramsList.add(data);
            }
        }
        // Add all additional params of the message types into a map
        messageTypeAddlParamMap.put(messageType, paramsList);
        LOG.info("END get additional params for msg type  :: getAdditionalParamsForMsg()");
    }

    /**
     * Validate Additional Param & get the message type & tranasaction id Map.
     * @param tmTnxList
     *            the list of transmitted transactions
     * @param refId
     *            the reference identifier
     * @param messageTypeAddlParamMap
     *            the message type additional param map
     * @return the message type transaction id map
     * @throws GTPException
     *             the GTP exception
     */
    private Map<String, String> validateAddlParamAndGetMsgTypeTnxMap(List<String> tmTnxList, String refId,
            Map<String, List<String>> messageTypeAddlParamMap)
            throws GTPException  {
        LOG.info("START validate additional params  :: validateAddlParamAndGetMsgTypeTnxMap()");
        String msgType;
        String tnxId;
        Map<String, String> messageTypeTmTnxMap = new HashMap<String, String>();
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        try {
            // Do not resolve external entities of the narrative XML
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilderFactory.setExpandEntityReferences(false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            Iterator<String> itr = tmTnxList.iterator();
            while (itr.hasNext()) {
                tnxId = itr.next();
                TSUMessageFile file = new TSUMessageFile();
                file.retrieveFileFromTnx(refId, tnxId);
                msgType = file.getTSUMessage().getMessage_type()
                        .getStringValue();
                // Transactions whose type has no entry are ignored.
                if (messageTypeAddlParamMap.containsKey(msgType)) {
                    List<String> addlParamList = messageTypeAddlParamMap.get(msgType);
                    if (addlParamList != null && !addlParamList.isEmpty()) {
                        Iterator<String> paramItr = addlParamList.iterator();
                        String addlParam;
                        // Loop thru' with each param configured against
                        // the messages
                        while (paramItr.hasNext()) {
                            addlParam = paramItr.next();
                            // The param is split on every underscore. Index 0 is an XPath into the
                            // narrative and index 1 is the expected value, so "//Status_ACPT"
                            // compares the value at //Status with ACPT. Anything after a second
                            // underscore is ignored, and a param with no underscore has no index 1
                            // and throws.
                            String[] paramArray = addlParam.split("_");
                            // get the param value from Narrative xml
                            String tsuMsg = file.getNarrative_xml()
                                    .getText().getValue();
                            Document document = docBuilder
                                    .parse(new InputSource(
                                            new StringReader(tsuMsg)));
                            String paramActualVal = Utils
                                    .extractXmlTagValueFromXPath(document,
                                            paramArray[0]);
                            String paramExpectedVal = null;
                            // check if starts with xpath
                            if (paramArray[1].startsWith("//")) {
                                paramExpectedVal = Utils
                                        .extractXmlTagValueFromXPath(
                                                document, paramArray[1]);
                            } else {
                                paramExpectedVal = paramArray[1];
                            }
                            // A match on any one param records the transaction, and a failed param
                            // never removes an earlier match. A later transaction of the same type
                            // replaces an earlier one, so the last match in tmTnxList wins. "*"
                            // accepts any non-empty actual value.
                            if (StringUtils.equals(paramActualVal,
                                    paramExpectedVal)) {
                                messageTypeTmTnxMap.put(msgType, tnxId);
                            } else if (StringUtils.equals(paramExpectedVal,
                                    "*")
                                    && StringUtils.isNotEmpty(paramActualVal)) {
                                messageTypeTmTnxMap.put(msgType, tnxId);
                            }
                        }
                    } else {
                        // if no additional param configured, populate msg type
                        // & txn id as it is
                        messageTypeTmTnxMap.put(msgType, tnxId);
                    }

                }
            }
        } catch (GTPException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        } catch (SAXException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        } catch (IOException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        } catch (ParserConfigurationException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        }
        LOG.info("END validate additional params  :: validateAddlParamAndGetMsgTypeTnxMap()");
        return messageTypeTmTnxMap;
    }

    /**
     * Checking if the keys of the rule found from the list of rules found in
     * this configuration.
     * @param paramList
     *            the param list
     * @param msgTypeList
     *            the message type list
     * @return the parameter data
     */
    private ParameterData isExactRuleFound(List paramList,
            List<String> msgTypeList) {
        // Returns the first rule in paramList whose KEY_3 onwards hold the sorted message types in
        // order, followed by "**". Returns null for an empty type list or when no rule matches.
        LOG.info("START Check if exact rule match is found :: isExactRuleFound()");
        int paramIndex = 4;
        int keyIndex;
        int i = 0;
        int ruleIndex = 0;
        boolean exactKeyMatch;

        while (ruleIndex < paramList.size()) {
            ParameterData data = (ParameterData) paramList.get(ruleIndex);
            ParameterKey keys = data.getKeys();
            exactKeyMatch = false;
            // Each rule is matched from the first message type
            i = 0;
            int size = msgTypeList.size();
            // Step 6.1 Sort the list of message type.
            Collections.sort(msgTypeList);
            if (i < size) {
                String msgType = msgTypeList.get(i++);
                String parameterKey3 = "KEY_3";
                exactKeyMatch = getExactMatch(keys, msgType, parameterKey3);
            }
            // Step 6.2 Check for exact match with all the message type against
            // all the keys of the parameter Data.
            paramIndex = 4;
            while (paramIndex <= 20) {
                // Once one key fails, exactKeyMatch stays false and i stops advancing for the rest
                // of this rule.
                if (i < size && exactKeyMatch) {
                    String msgType = msgTypeList.get(i++);
                    keyIndex = paramIndex;
                    String keyIndex1 = "KEY_" + keyIndex;
                    exactKeyMatch = getExactMatch(keys, msgType, keyIndex1);
                }
                paramIndex++;
            }
            // Step 6.3 If all the message types match with the keys of the
            // ParameterData then get the matched rule.
            if (exactKeyMatch) {
                for (int counter = 4; counter <= 20; counter++) {
                    // The key slot straight after the last matched message type must hold "**", so
                    // a rule matches only when it lists exactly these types and no more. With
                    // types [A, B], i ends at 2 and only KEY_5 is checked. With 18 types, i
                    // reaches 18 and would need KEY_21, which the loop never reads, so a rule can
                    // match at most 17 types.
                    if (i == (counter - 3)
                            && StringUtils.equals(
                                    "**",
                                    keys.getKey("KEY_" + counter))) {
                        return data;
                    }
                }
            }
            ruleIndex++;
        }
        LOG.info("END Check if exact rule match is found :: isExactRuleFound()");
        return null;
    }

    /**
     * Get the message type and keyIndex and find the exact match.
     * @param keys
     *            the keys
     * @param msgType
     *            the message type
     * @param parameterKey3
     *            the parameter key3
     * @return true, if successful
     */
    private boolean getExactMatch(ParameterKey keys, String msgType,
            String parameterKey3) {
        boolean exactKeyMatch;
        exactKeyMatch = false;
        // Step 6.5 if match is found the exact key remains true.
        if (StringUtils.equals(keys.getKey(parameterKey3), msgType)) {
            exactKeyMatch = true;
        }
        return exactKeyMatch;
    }

    /**
     * Get all param configuration.
     * @param productCode
     *            the product code
     * @return the all param configuration
     * @throws GTPException
     *             the GTP exception
     */
    private Map<String, List<String>> getAllParamConfMap(String productCode) throws GTPException {
        // Returns, per event name in KEY_2, the message types that a rule for this product lists
        // in KEY_3 to KEY_20, in key order.
        LOG.info("START Get previous OA :: getPreviousOATnx()");
        if (LOG.isDebugEnabled()) {
            LOG.debug("Start get All Param configuration Map");
        }

        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P763");
        keys.addKey("KEY_1", productCode);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Calling parameterdata for best match param set");
        }
        List<ParameterData> paramList = ParameterData
                .retrieveBestMatchParameterSet(keys);
        Map<String, List<String>> ruleMap = new HashMap<String, List<String>>();
        StringBuilder eventName = new StringBuilder();
        Iterator<ParameterData> itr = paramList.iterator();

        while (itr.hasNext()) {
            ParameterData data = itr.next();
            // Rules sharing a KEY_2 overwrite each other, and the last one in paramList wins.
            // KEY_2 must not be null.
            eventName = new StringBuilder(data.getKeys().getKey(
                    "KEY_2")
                    .toString());
            List<String> msgList = new ArrayList<String>();
            for (int i = 3; i <= 20; i++) {
                String keyVal = data.getKeys().getKey(
                        "KEY_" + i);
                // Absent keys are null, not "**", so they are added to the list as null.
                if (!StringUtils.equals(keyVal,
                        "**")) {
                    msgList.add(keyVal);
                }
            }
            ruleMap.put(eventName.toString(), msgList);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("End get All Param configuration Map");
        }
        LOG.info("END Get previous OA :: getPreviousOATnx()");
        return ruleMap;
    }

    /**
     * Get the list of pending TM transactions for which an OA has not yet been
     * reported.
     * 
     * @param tid
     *            - Transaction identifier.
     * @param productCode
     *            - Product code of the transaction.
     * @return Map<String,String> - List of pending TM transactions along with
     *         the baseline status codes of the transaction set.
     * @throws GTPException
     *             the gTP exception
     */
    private Map<String, String> getTMPendingTransactions(String tid,
            String productCode) throws GTPException {
        // Returns tnx_id mapped to baseline_stat_code for the pending TM transactions of tid. The
        // map is empty when none match.
        LOG.info("START Getting the Pending TM Transactions :: getTMPendingTransactions()");

        Connection con = null;
        PreparedStatement pStmt = null;
        ResultSet rSet = null;
        StringBuilder query;
        Map<String, String> tmTnxBaseLineStatCodeMap = new HashMap<String, String>();

        try {
            con = PoolBrokerService.getConnection();

            query = new StringBuilder();

            // We fetch TM transaction happening on this TID.
            if (StringUtils
                    .equals(productCode, "IO")) {
                // Keep this filter identical to getEarliestPendingTnx: both select the same
                // pending set, one ordered by message type and the other by creation date. Rows
                // are ordered by message type, but the HashMap does not keep that order, and a
                // repeated tnx_id keeps its last row.
                query.append("select  ")
                        .append("tnx_id, baseline_stat_code from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and (error_code is null or error_code = ? )  and message_type not in ( ? )")
                        .append(" order by message_type asc ");
            } else {
                // Products other than IO also require a non-null link_ref_id.
                query.append("select  ")
                        .append("tnx_id, baseline_stat_code from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and link_ref_id is not null and (error_code is null or error_code = ? )  and message_type not in ( ? )")
                        .append(" order by message_type asc ");

            }

            pStmt = con.prepareStatement(query.toString());
            pStmt.setString(1, tid);
            pStmt.setString(2, "N");
            pStmt.setString(3, "05");
            pStmt.setString(4, "016");
            rSet = pStmt.executeQuery();

            while (rSet.next()) {
                // Key = Transaction Id, Value = Baseline Status Code
                tmTnxBaseLineStatCodeMap.put(rSet.getString(1), rSet.getString(2));
            }

        } catch (SQLException sqlException) {
            throw new GTPException(sqlException);
        } catch (Exception exception) {
            // Any other failure, including one from getConnection, is wrapped the same way.
            throw new GTPException(exception);
        } finally {
            if (pStmt != null) {
                try {
                    // Under JDBC, closing the statement also closes its result set.
                    pStmt.close();
                } catch (SQLException sqlException) {
                    LOG.error(
                            "SQL exception occured " + sqlException.getMessage(),
                            sqlException);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exception) {
                LOG.error("exception occured " + exception.getMessage(),
                        exception);
            }
        }
        LOG.info("END Getting the Pending TM Transactions :: getTMPendingTransactions()");
        return tmTnxBaseLineStatCodeMap;

    }

    /**
     * Get the earliest pending TM transaction happening on this TID.
     * 
     * @param tid
     *            - Transaction identifier.
     * @param productCode
     *            - Product code of the transaction.
     * @return String - The transaction identifier of the earliest pending TM
     *         message.
     * @throws GTPException
     *             the gTP exception
     */
    private String getEarliestPendingTnx(String tid, String productCode)
            throws GTPException {
        LOG.info("START Getting the earliest Pending TM Transaction :: getEarliestPendingTnx()");

        Connection con = null;
        PreparedStatement pStmt = null;
        ResultSet rSet = null;
        StringBuilder query;
        String tnxId = null;

        try {
            con = PoolBrokerService.getConnection();

            query = new StringBuilder();

            // We fetch TM transaction happening on this TID.
            if (StringUtils
                    .equals(productCode, "IO")) {
                query.append("select ")
                        .append("tnx_id from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and (error_code is null or error_code = ? )")
                        .append(" and message_type not in ( ? )")
                        .append(" order by creation_date asc ");
            } else {
                query.append("select ")
                        .append("tnx_id from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and link_ref_id is not null and (error_code is null or error_code = ? )")
                        .append(" and message_type not in ( ? )")
                        .append(" order by creation_date asc ");
            }

            pStmt = con.prepareStatement(query.toString());
            pStmt.setString(1, tid);
            pStmt.setString(2, "N");
            pStmt.setString(3, "05");
            pStmt.setString(4, "016");
            rSet = pStmt.executeQuery();

            // Only the first row by creation date is read. null is returned when no row matches.
            if (rSet.next()) {
                // The earliest incoming message.
                tnxId = rSet.getString(1);
            }

        } catch (SQLException sqlException) {
            throw new GTPException(sqlException);
        } catch (Exception exception) {
            throw new GTPException(exception);
        } finally {
            if (pStmt != null) {
                try {
                    pStmt.close();
                } catch (SQLException sqlException) {
                    LOG.error(
                            "SQL exception occured " + sqlException.getMessage(),
                            sqlException);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exception) {
                LOG.error("exception occured " + exception.getMessage(),
                        exception);
            }
        }
        LOG.info("END Getting the earliest Pending TM Transaction :: getEarliestPendingTnx()");
        return tnxId;

    }
}
