package com.peltedex.portal.onlinehelp;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Turbine service contract for reading online help sections. SERVICE_NAME is the key for this
 * service.
 */
public interface SearchOnlineHelpService extends Service
{
    public static final String SERVICE_NAME = "SearchOnlineHelpService";

    /**
     * init is redeclared only to state the InitializationException it may throw.
     */
    @Override
    void init() throws InitializationException;

    /**
     * Returns the parents of an online help section defined by its id
     *
     * @param id Section id
     * @return Parents section list
     * @throws GTPException on error
     */
    List<HelpSection> retrieveParents(int id, RunData data) throws GTPException;

    /**
     * Returns the identified section siblings
     *
     * @param id
     *            Section parent id
     * @return Siblings section list
     * @throws GTPException
     *             on error
     */
    List<HelpSection> retrievePrevNextSiblings(int id, RunData data) throws GTPException;

    /**
     * Returns the id section siblings
     *
     * @param id
     *            Section id
     * @return Siblings section list
     * @throws GTPException
     *             on error
     */
    List<HelpSection> retrieveSiblings(int id) throws GTPException;

    List<HelpSection> retrieveSubSectionsByParentId(int id, RunData data) throws GTPException;

    /**
     * Retrieves an online help section
     *
     * @param id
     *            Section id
     * @param language
     *            Language
     * @return The online help section
     * @throws GTPException
     *             on error
     */
    HelpSection retrieve(int id, String language) throws GTPException;

    /**
     * Retrieves an online help section and it's subsections
     *
     * @param id
     *            Section id
     * @param data
     *            RunData
     * @return The online help section and subsections
     * @throws GTPException
     *             on error
     *
     */
    HelpSection retrieve(int id, RunData data) throws GTPException;

    /**
     * Looks a section up by access key instead of id.
     */
    HelpSection retrieve(String accessKey, String language, RunData data, boolean onlyDirectSubSections) throws GTPException;

    /**
     * Unlike the tree-building calls, this one is named for one level of sub-sections under id.
     */
    List<HelpSection> retrieveDirectSubSections(int id, RunData data) throws GTPException;

    String search(RunData data, String searchText) throws GTPException;

    /**
     * is in bank or out bank
     */
    boolean isBank(HelpSection section, RunData data) throws GTPException;

    /**
     * Builds the tree of help sections
     */
    List<HelpSection> retrieveTree(RunData data, boolean hasAdminPermission) throws GTPException;

    String buildSectionNav(RunData data, int section_id) throws GTPException;
}
