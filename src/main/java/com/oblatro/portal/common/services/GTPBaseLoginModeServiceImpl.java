/*
 * Keeps the ordered login modes from the login.modes setting and one handler instance per mode,
 * created by class name during init. getNextLoginHandler walks the modes listed after the current
 * one and returns the first handler that accepts the user. The handler map is static, so it is
 * shared by every instance of this service.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;

public class GTPBaseLoginModeServiceImpl extends TurbineBaseService implements
        GTPLoginModesService {

    /**
     * login.modes
     */
    private static final String LOGIN_MODES = "login.modes";

    /**
     * Login modes list
     */
    private List<String> loginModes = new ArrayList<String>();

    /**
     * Map containing all login handlers by login mode
     */
    private static Map<String, ILoginHandler> LoginHandlers = new HashMap<String, ILoginHandler>();
    
    /**
     * An unconfigured mode yields null.
     */
    @Override    
    public ILoginHandler getLoginHandler(String mode)
        throws GTPException
    {
        return LoginHandlers.get(mode);        
    }

    @Override
    public List<String> getLoginmodes() {
        return loginModes;        
    }

    /**
     * With modes [password, otp, terms] and current "PASSWORD", otp and then terms are asked in
     * order. An unlisted current mode skips every mode and yields null. Mode matching ignores
     * case, but the handler lookup uses the listed spelling.
     */
    @Override
    public ILoginHandler getNextLoginHandler(RunData data, GTPUser user, String currentMode)
        throws GTPException {

        boolean skip = true;
        for (String nextPossibleMode : getLoginmodes()) {
            if (nextPossibleMode.equalsIgnoreCase(currentMode)) {
                skip = false;
                continue;
            }
            
            if (skip) {
                continue;
            }
            
            ILoginHandler handler = getLoginHandler(nextPossibleMode);
            if (handler.amINext(data,user)) {
                return handler;
            }
        }
        
        return null;            
    }
    
    /**
     * Initializes all login handlers
     * 
     * @throws InitializationException
     * 
     * @see org.apache.turbine.services.TurbineBaseService#init()
     */
    @Override
    public void init() throws InitializationException {
        //retrieve the login mode configuration
        Configuration conf = getConfiguration();
        // The list order fixes the sequence getNextLoginHandler follows.
        loginModes = conf.getList(LOGIN_MODES);

        for (String loginMode : loginModes) {
            ILoginHandler handler;

            // The class is named by login.modes.<mode>.classname, and any failure to load or
            // instantiate it aborts the whole init.
            try {
                //instantiate class and store handler
                handler = (ILoginHandler)Class   
                    .forName(conf.getString(LOGIN_MODES + "."
                        + loginMode + ".classname")).newInstance();
            } catch (Exception e) {
                throw new InitializationException("Exception in initializing the service LoginModesService", e);
            }           
            
            LoginHandlers.put(loginMode, handler);
        }
        
        // The service is marked initialized only after every handler has loaded.
        super.init();
    }
}
