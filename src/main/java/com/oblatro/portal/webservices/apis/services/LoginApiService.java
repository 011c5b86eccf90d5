package com.oblatro.portal.webservices.apis.services;

import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.request.LoginRequest;
import com.oblatro.portal.webservices.apis.pojo.response.LoginResponseData;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;

/**
 * Turbine service for the REST login flow. SERVICE_NAME is its service key.
 */
public interface LoginApiService extends Service {

    /** Service key. */
    String SERVICE_NAME="LoginApiService";

    /**
     * Sets the rundata parameters from the login request.
     * @param runData the runData
     * @param loginRequest the loginrequest
     */
    public void setRundataParamsFromRequest(GTPRunData runData, @Valid LoginRequest loginRequest);

    /**
     *
     * Post Processing Steps after the login action is done
     * @param runData
     * @param loginRequest
     * @param resultData
     * @param currentMode
     * @param returnvalue
     */
    public void postProcessCustomLoginHandler(GTPRunData runData, LoginRequest loginRequest,
            LoginResponseData resultData, String currentMode, String returnvalue);

    /**
     *此方法在处理登录逻辑之前执行登录时所需的任何额外处理默认情况下，代码返回null，此时客户可以创建一个返回登录 GTPUser 的自定义登录处理程序。
     * @param runData
     * @param loginRequest
     * @param resultData
     * @param currentMode
     * @return
     */
    public GTPUser processCustomLoginHandler(GTPRunData runData, LoginRequest loginRequest, LoginResponseData resultData,
            String currentMode);

    /**
     * 
     * Validate the ChangePassword Request Body
     * @param loginRequest
     * @param user
     * @param runData
     * @throws GTPException the g TP exception
     * @throws DataBackendException the data backend exception
     */
    public void validateChangePasswordRequest(LoginRequest loginRequest, GTPUser user, RunData runData) throws GTPException, DataBackendException ;

    /**
     * 
     * @param loginRequest 
     * @param validationList the validation list
     * @param runData the runData
     */
    public void validatePasswordFields(LoginRequest loginRequest, List<ValidationFailure> validationList,
            RunData runData);

    /**
     * Get Terms and Conditions Text from Localization files.
     * @param userSelectedLanguage the user selected Language
     * @param bankAbbvName the bank abbreviation
     * @return
     */
    Object getTermsAndCondtionsText(String userSelectedLanguage, String bankAbbvName);

    /**
     * 
     * @param responseObject
     * @param map the map
     */
    void addToObjectData(LoginResponseData responseObject, Map<String, Object> map);

    /**
     * 
     * @param loginRequest
     * @param validationList
     * @param user
     * @throws GTPException
     */
    void validateEmailUniqueness(LoginRequest loginRequest, List<ValidationFailure> validationList, GTPUser user)
    	    throws GTPException;

    /**
     * @param runData the runData
     * @param loginRequest the loginRequest
     * @param resultData the resultData
     * @param currentmode the currentmode
     * @return
     * @throws GTPException
     */
    GTPUser processChangePasswordHandler(GTPRunData runData, @Valid LoginRequest loginRequest,
    	    LoginResponseData resultData, String currentmode) throws GTPException;

    /**
     * 
     * @param runData
     * @param loginRequest
     * @param resultData
     * @param currentmode
     * @return
     * @throws GTPException
     */
    GTPUser processChangePasswordQAHandler(GTPRunData runData, LoginRequest loginRequest,
    	    LoginResponseData resultData, String currentmode) throws GTPException;

    
    /**
     * 
     * @param runData
     * @param loginRequest
     * @param resultData
     * @param mode
     * @return
     * @throws GTPException
     */
    public GTPUser processAcceptTermsHandler(GTPRunData runData, LoginRequest loginRequest, LoginResponseData resultData,
    		String mode) throws GTPException;
    
    
    /**
     * 
     * @param runData
     * @param loginRequest
     * @param currentMode
     * @return
     */
    public boolean isSessionValid(GTPRunData runData, LoginRequest loginRequest, String currentMode);

    /**
     * 
     * @param loginRequest
     * @param request
     * @return
     */
    public String getUserSelectedLanguage(LoginRequest loginRequest, HttpServletRequest request) ;
    
    /**
     * 
     * @param user
     * @param usersSelectedLanguage
     * @param request
     */
    public void setUserSelectedLanguage( GTPUser user, String usersSelectedLanguage, HttpServletRequest request);

}
