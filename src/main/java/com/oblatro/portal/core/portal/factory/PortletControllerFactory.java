package com.oblatro.portal.core.portal.factory;

import com.oblatro.portal.core.portal.PortletControllerConfig;
import com.oblatro.portal.core.portal.controllers.AbstractPortletController;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.portletmarkup.Controller;
import com.oblatro.portal.core.xml.api.portletmarkup.Parameter;

import java.util.Hashtable;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * The PortletControllerFactory builds the controller of a portlet set from its
 * PSML controller entry.
 * </p>
 * <p>
 * The name of a PSML controller is the class name of the controller; without a
 * controller, the class named by the
 * <code>portletcontroller.default.classname</code> resource is used.
 * </p>
 */
public class PortletControllerFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(PortletControllerFactory.class);

    /**
     * Builds and initializes the controller given by the PSML controller
     * entry, or the default controller when none is given. Its configuration
     * holds the parameters of the entry and the request parameters.
     *
     * @param controller the PSML controller, may be <code>null</code>.
     * @param data the request information.
     * @return the initialized controller, or <code>null</code> when the
     *         controller class cannot be instantiated.
     */
    public static AbstractPortletController getInstance(final Controller controller, final RunData data)
    {
        String classname = null;
        Hashtable initParameters = new Hashtable();
        if (controller != null)
        {
            classname = controller.getName();
            Parameter[] params = controller.getParameter();
            for (int i = 0; i < params.length; i++)
            {
                initParameters.put(params[i].getName(), params[i].getValue());
            }
        }
        if (classname == null)
        {
            classname = JetspeedResources.getString(JetspeedResources.PORTLETCONTROLLER_DEFAULT_CLASSNAME_KEY);
        }

        AbstractPortletController portletController = null;
        try
        {
            portletController = (AbstractPortletController) Class.forName(classname).newInstance();
        }
        catch (Exception e)
        {
            // The set then renders its portlets one after the other.
            LOG.error("Unable to instantiate the portlet controller: " + classname, e);
            return null;
        }

        PortletControllerConfig config = new PortletControllerConfig();
        config.setInitParameters(initParameters);
        if (data != null)
        {
            config.setParameters(data.getParameters());
        }
        portletController.setConfig(config);
        portletController.init();
        return portletController;
    }
}
