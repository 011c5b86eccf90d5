/*
 * Groups four independent boolean flags; nothing in the interface stops several from being true at
 * once.
 */
package com.oblatro.portal.opics.model.asoe;

public interface PAYDATE {
    boolean isMODIFIED();

    void setMODIFIED(boolean param);

    boolean isSUCCEEDING();

    void setSUCCEEDING(boolean param);

    boolean isPRECEDING();

    void setPRECEDING(boolean param);

    boolean isDEFAULT();

    void setDEFAULT(boolean param);
}
