package com.oblatro.portal.core.portal.factory.util;

import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.util.MetaData;

/**
 * This class is used to expire a portlet outside the
 * context of the request that is generating it.
 */
public class PortletExpirationManager
{

    /**
     * Expire a portlet asynchronously.
     * 
     * @param portlet the portlet to expire.
     * @param metainfo the metainfo for the new portlet that overlays the
     *            expired portlet.
     */
    public static void expire(Portlet portlet, MetaData metainfo)
    {
        PortletExpirationThread pet = new PortletExpirationThread(portlet, metainfo);
        pet.start();
    }

}
