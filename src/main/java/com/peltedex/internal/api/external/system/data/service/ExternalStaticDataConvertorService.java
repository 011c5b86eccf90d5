package com.peltedex.internal.api.external.system.data.service;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * The interface FCM External Static Data Convertor service.
 */
public interface ExternalStaticDataConvertorService {

    /**
     * The constant SERVICE_NAME.
     */
    String SERVICE_NAME = "ExternalStaticDataConvertorService";

    /**
     * To convert external static data into Implementation specific JSON data
     *
     * @param resultSet The FCM External Static data
     * @return The RM Static Data converted to Implementation specific JSON data
     * @throws JsonProcessingException the json processing exception
     */
    public Object getFCMFormModelJsonDataConvertor(Object resultSet) throws JsonProcessingException;

}
