/*
 * Holds one interface entry of a bundle: its name and two flags, failsafe and asynchronous. Each
 * flag can be set from a boolean or from attribute text, and both start as false.
 */
package com.oblatro.portal.interfaces.core.description.interfaces;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitable;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitor;

/**
 * Represents the <code>&lt;interface></code> element located in the
 * <code>&lt;bundle></code> definition.
 *
 */
public class BundleInterfaceDescription implements DescriptionVisitable {
    private String name;
    private boolean failsafe;
    private boolean asynchronous;

    public void accept(DescriptionVisitor visitor) throws InitializationException {
        visitor.visit(this);
    }

    public String getName() {
        return name;
    }

    public boolean isAsynchronous() {
        return asynchronous;
    }

    public boolean isFailsafe() {
        return failsafe;
    }

    public void setAsynchronous(boolean asynchronous) {
        this.asynchronous = asynchronous;
    }

    public void setAsynchronous(String asynchronous) {
        // Only the exact text "true" turns the flag on, so null, "TRUE" or "yes" all leave it
        // false; setFailsafe(String) follows the same rule.
        this.asynchronous = "true".equals(asynchronous);
    }

    public void setFailsafe(boolean failsafe) {
        this.failsafe = failsafe;
    }

    public void setFailsafe(String failsafe) {
        this.failsafe = "true".equals(failsafe);
    }

    public void setName(String name) {
        this.name = name;
    }
}
