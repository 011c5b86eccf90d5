package com.oblatro.portal.common.binder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a screen of the portal as declared in the screens configuration: its
 * name, the modules it is made of, its default page and action, and the binding matrix that maps
 * the request parameters to the descriptor of the portlets to invoke.
 */
public class GTPScreen {
    // name of the screen
    private String screenName;
    // method of the menu of the screen
    private String menuMethod;
    // title of the menu of the screen
    private String menuTitle;
    // names of the modules of the screen, in configuration order
    private List modules = new ArrayList();
    // static page shown by default
    private String defaultStaticURL;
    // permission enforced by default
    private String defaultPermission;
    // action code used when no binding matches
    private String defaultActionCode;
    // layout of the screen
    private String layout;
    // product code of the screen
    private String productCode;
    // bindings: RequestParametersSet to GTPScreenDescriptor
    private Map screenBindingMatrix = new HashMap();
    // names of the request parameters the bindings are made of
    private List bindingParameters = new ArrayList();
    // names of the method parameters (only present or absent counts)
    private List methodParameters = new ArrayList();

    /**
     * Returns the descriptor bound to a set of request parameters.
     * <p>
     * The keys of the binding matrix are completed after they are put in it, so they are compared
     * one by one with the given set instead of being looked up by hash. The wildcards ("%") of the
     * given set apply.
     * </p>
     * @param parameters the request parameters, holding every binding and method parameter
     * @return the descriptor, null if no binding matches
     */
    public GTPScreenDescriptor getScreenDescriptor(RequestParametersSet parameters) {
        if (parameters == null) {
            return null;
        }
        Iterator iterator = screenBindingMatrix.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (parameters.equals(entry.getKey())) {
                return (GTPScreenDescriptor) entry.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the descriptor of an action code of the screen.
     * @param actionCode the action code
     * @return the descriptor, null if the screen binds no such action
     */
    public GTPScreenDescriptor getScreenDescriptor(String actionCode) {
        if (actionCode == null) {
            return null;
        }
        Iterator iterator = screenBindingMatrix.values().iterator();
        while (iterator.hasNext()) {
            GTPScreenDescriptor descriptor = (GTPScreenDescriptor) iterator.next();
            if (actionCode.equals(descriptor.getActionCode())) {
                return descriptor;
            }
        }
        return null;
    }

    /**
     * Returns the descriptor of the default action code.
     * @return the descriptor, null if the screen has no default action or does not bind it
     */
    public GTPScreenDescriptor getDefaultScreenDescriptor() {
        return getScreenDescriptor(defaultActionCode);
    }

    public List getBindingParameters() {
        return bindingParameters;
    }

    public void setBindingParameters(List bindingParameters) {
        this.bindingParameters = bindingParameters;
    }

    public List getMethodParameters() {
        return methodParameters;
    }

    public void setMethodParameters(List methodParameters) {
        this.methodParameters = methodParameters;
    }

    public void setScreenBindingMatrix(Map screenBindingMatrix) {
        this.screenBindingMatrix = screenBindingMatrix;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getMenuMethod() {
        return menuMethod;
    }

    public void setMenuMethod(String menuMethod) {
        this.menuMethod = menuMethod;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public List getModules() {
        return modules;
    }

    public void setModules(List modules) {
        this.modules = modules;
    }

    public String getDefaultStaticURL() {
        return defaultStaticURL;
    }

    public void setDefaultStaticURL(String defaultStaticURL) {
        this.defaultStaticURL = defaultStaticURL;
    }

    public void setDefaultPermission(String defaultPermission) {
        this.defaultPermission = defaultPermission;
    }

    public String getDefaultActionCode() {
        return defaultActionCode;
    }

    public void setDefaultActionCode(String defaultActionCode) {
        this.defaultActionCode = defaultActionCode;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * @return the product code of the screen
     */
    public String getProducCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Describes the screen, for the logs.
     */
    @Override
    public String toString() {
        return new StringBuilder("screen=").append(screenName)
            .append(", modules=").append(modules)
            .append(", menuMethod=").append(menuMethod)
            .append(", menuTitle=").append(menuTitle)
            .append(", layout=").append(layout)
            .append(", productCode=").append(productCode)
            .append(", defaultPage=").append(defaultStaticURL)
            .append(", defaultPermission=").append(defaultPermission)
            .append(", defaultActionCode=").append(defaultActionCode)
            .append(", bindings=").append(screenBindingMatrix.size())
            .toString();
    }
}
