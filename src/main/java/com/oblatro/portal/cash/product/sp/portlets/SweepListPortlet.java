package com.oblatro.portal.cash.product.sp.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class SweepListPortlet extends AbstractHistoryPortlet
{
    public static final String         LISTDEF_FOLDER = "cash/listdef/customer/SP/";

    @Override
    public String getListdefRootFolder()
    {
       return LISTDEF_FOLDER;
    }
    
    /**
     * History screen for Sweep
     * @param data - RunData object, brings request information
     * @return ElementContainer - History screen details in ElementContainer object
     */
    public ElementContainer inquirySPHistory(RunData data)
    {
        return inquiryHistory(data, "SP");
    }

    /**
     * Thread History screen for Sweep
     * @param data - RunData object, brings request information
     * @return ElementContainer - Thread History screen details in ElementContainer object
     */
    public ElementContainer inquirySPThreadHistory(RunData data)
    {
        return inquiryThreadHistory(data, "SP");

    }
}
