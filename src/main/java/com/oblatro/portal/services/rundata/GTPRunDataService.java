package com.oblatro.portal.services.rundata;

import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.ServiceManager;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.pool.PoolService;
import org.apache.turbine.services.pool.TurbinePool;
import org.apache.turbine.services.rundata.DefaultTurbineRunData;
import org.apache.turbine.services.rundata.TurbineRunData;
import org.apache.turbine.services.rundata.TurbineRunDataService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.ServerData;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.CookieParser;
import org.apache.turbine.util.parser.DefaultCookieParser;
import org.apache.turbine.util.parser.DefaultParameterParser;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This implementation allows configurations. Different configurations of
 * rundata, parameterparsers and cookieparsers can be used
 * 
 */
public class GTPRunDataService extends TurbineRunDataService
{
    private static final Logger LOG = LoggerFactory.getLogger(GTPRunDataService.class);

    /** The service that sets up the portal engine and its daemons with the first request's run data */
    private static final String INITIALIZATION_SERVICE = "GTPInitializationService";

    /** Whether the first request's run data has been handed to the initialization service */
    private boolean firstRequestDone = false;

    /**
     * Return the Company Abbv Name of the current user.
     * 
     * @param data the run data
     * @return compabbvname
     */
    public static String getCompanyAbbvName(RunData data)
    {
        // These helpers throw ClassCastException when the user is not a GTPUser.
        return ((GTPUser)data.getUser()).getCompany_abbv_name();
    }

    /**
     * Return the Company ID of the current user.
     * 
     * @param data the run data
     * @return companyid 
     */
    public static int getCompanyId(RunData data)
    {
        return ((GTPUser)data.getUser()).getCompanyId();
    }

    /**
     * Return the user E-mail of the current user.
     * 
     * @param data the run data
     * @return user e-mail
     */
    public static String getUserEmail(RunData data)
    {
        return ((GTPUser)data.getUser()).getEmail();
    }

    /**
     * Return the User ID of the current user.
     * 
     * @param data the run data
     * @return userid 
     */
    public static int getUserId(RunData data)
    {
        return ((GTPUser)data.getUser()).getId();
    }

    public static final String RUN_DATA = "run.data";
    public static final String PARAMETER_PARSER = "parameter.parser";
    public static final String COOKIE_PARSER = "cookie.parser";
    private static final String DEFAULT_RUN_DATA = DefaultTurbineRunData.class.getName();
    private static final String DEFAULT_PARAMETER_PARSER = DefaultParameterParser.class.getName();
    private static final String DEFAULT_COOKIE_PARSER = DefaultCookieParser.class.getName();
    
    private final Map configurations = new HashMap();
    private PoolService pool = null;
    
    /**
     * @see org.apache.turbine.services.rundata.RunDataService
     */
    public RunData getRunData(HttpServletRequest req, HttpServletResponse res,
        ServletConfig config) throws TurbineException
    {
        return getRunData("default", req, res, config);
    }
    
    /**
     * @see org.apache.turbine.services.rundata.RunDataService
     */
    public RunData getRunData(String key, HttpServletRequest req, 
        HttpServletResponse res, ServletConfig config) 
        throws TurbineException, IllegalArgumentException
    {
        // "default" always exists after init; any other key must have been configured.
        String[] cfg = (String[])configurations.get(key);
        if (cfg == null)
        {
            throw new TurbineException(
                new StringBuilder("RunTime configuration '").append(key).append("' is undefined").toString());
        }
        TurbineRunData data;
        try
        {
            // Entries are ordered run data, parameter parser, cookie parser, matching plist in
            // init.
            data = (TurbineRunData)pool.getInstance(cfg[0]);
            data.setParameterParser((ParameterParser)pool.getInstance(cfg[1]));
            data.setCookieParser((CookieParser)pool.getInstance(cfg[2]));
        }
        catch (ClassCastException x)
        {
            throw new TurbineException(
                new StringBuilder("RunData configuration '").append(key)
                   .append("' is illegal").toString(), x);
        }
       data.setRequest(req);
        data.setResponse(res);
        data.setServletConfig(config);
        // Without a request, the server data comes from configuration.
        if (req == null)
        {
            // If there is no request, take the host name that
            // was set through (externally supplied) properties.
            data.setServerData(Turbine.getDefaultServerData());
        }
        else
        {
            data.setServerData(new ServerData(req));
            initOnFirstRequest(data);
        }
        return data;
    }

    /**
     * Turbine 2.3 no longer hands the first request's run data to the services: the initialization
     * service, when it is registered, gets it here, once.
     */
    private void initOnFirstRequest(RunData data)
    {
        synchronized (this)
        {
            if (firstRequestDone)
            {
                return;
            }
            firstRequestDone = true;
        }
        ServiceManager services = TurbineServices.getInstance();
        if (services.isRegistered(INITIALIZATION_SERVICE))
        {
            try
            {
                services.getService(INITIALIZATION_SERVICE).init(data);
            }
            catch (Exception e)
            {
                LOG.error("Unable to initialize " + INITIALIZATION_SERVICE, e);
                synchronized (this)
                {
                    firstRequestDone = false;
                }
            }
        }
    }
    
    public void init() throws InitializationException
    {
        String[] def = { 
                DEFAULT_RUN_DATA, 
                DEFAULT_PARAMETER_PARSER, 
                DEFAULT_COOKIE_PARSER };
        // "default" gets its own copy, so overriding it never changes def. Other configurations
        // therefore start from the built-in classes.
        configurations.put("default", def.clone());
        Configuration conf = getConfiguration();
        if (conf != null)
        {
            String[] plist = { RUN_DATA, PARAMETER_PARSER, COOKIE_PARSER };
            Iterator i = conf.getKeys();
            while (i.hasNext())
            {
                String key = (String)i.next();
                String value = conf.getString(key);
                for (int j=0; j<plist.length; j++)
                {
                    // "mobile.parameter.parser" ends in "parameter.parser" and sets slot 1 of
                    // configuration "mobile". A bare "parameter.parser" key is too short and
                    // ignored.
                    if (key.endsWith(plist[j]) && key.length() > plist[j].length()+1)
                    {
                        key = key.substring(0, key.length()-plist[j].length()-1);
                        String[] config = (String[])configurations.get(key);
                        if (config == null)
                        {
                            config = def.clone();
                            configurations.put(key, config);
                        }
                        config[j] = value;
                        break;
                    }
                }
            }
        }
        // Init fails without a pool service, and the service is then not marked initialised.
        pool = TurbinePool.getService();
        if (pool == null)
        {
            throw new InitializationException(
                "RunData Service requires configured Pool Service!");
        }
        setInit(true);
    }
    
    public boolean putRunData(RunData data)
    {
        if (data instanceof TurbineRunData)
        {
            // Both parsers go back to the pool along with the run data. The result reflects only
            // the run data, and other RunData types are not pooled.
            pool.putInstance(((TurbineRunData)data).getParameterParser());
            pool.putInstance(((TurbineRunData)data).getCookieParser());
            return pool.putInstance(data);
        }
        return false;
    }
}
