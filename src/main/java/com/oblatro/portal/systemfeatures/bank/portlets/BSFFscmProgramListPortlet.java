/*
 * History list portlet whose only customization is to read its list definitions from the fixed
 * folder core/listdef/systemfeatures/.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class BSFFscmProgramListPortlet  extends AbstractHistoryPortlet {

    public static final String LISTDEF_FOLDER = "core/listdef/systemfeatures/";

    /**
     * Root folder of the list definitions
     */
    @Override
    public String getListdefRootFolder() {
        return LISTDEF_FOLDER;
    }

}
