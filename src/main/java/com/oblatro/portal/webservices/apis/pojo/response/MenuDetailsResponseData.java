/*
 * Extends ResultData with an array of ParentMenuDetails and a flag named fetchFromDatabase, both
 * set and read through plain accessors.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class MenuDetailsResponseData extends ResultData
{
    private ParentMenuDetails[] menus;

    /**
     * A primitive, so it reads false until setFetchFromDatabase(true) is called.
     */
    private boolean fetchFromDatabase;

    public ParentMenuDetails[] getMenus()
    {
        return menus;
    }

    public void setMenus(ParentMenuDetails[] menus)
    {
        this.menus = menus;
    }

    public boolean isFetchFromDatabase()
    {
        return fetchFromDatabase;
    }

    public void setFetchFromDatabase(boolean fetchFromDatabase)
    {
        this.fetchFromDatabase = fetchFromDatabase;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("MenuDetailsResponseData [menus=");
        // Arrays.toString prints each menu through its own toString, or "null" when no array was
        // set.
        builder.append(Arrays.toString(menus));
        builder.append(", fetchFromDatabase=");
        builder.append(fetchFromDatabase);
        builder.append("]");
        return builder.toString();
    }

}
