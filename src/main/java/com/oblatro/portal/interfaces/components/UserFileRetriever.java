/*
 * Consumes an event by reading a login, company name and type, operation code and run data from
 * the shared environment, looking up that user and its access control list, and firing a map that
 * holds one GTPUserFile under USER_FILE. handle checks the environment and then delegates to
 * retrieveUserFile, which resolves the company, then the user, then the ACL, and builds two role
 * maps: one keyed by related company abbreviation plus global, one keyed by the user's entity
 * abbreviation. On any failure the exception is stored under interface_processing_exception before
 * an InterfaceException is thrown, so nothing is fired.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserFileRetriever extends AbstractObjectProducer implements ObjectConsumer {

    private static final Logger LOG = LoggerFactory.getLogger(UserFileRetriever.class);

    /**
     * Map key under which handle fires the retrieved GTPUserFile.
     */
    public static final String USER_FILE = "USER_FILE";

    /**
     * Query run by getEntities; its single parameter is the company abbreviation, and the first
     * column of each row is an entity abbreviation.
     */
    public static final String SQL_SELECT_ENTITY_BY_COMPANY_NAME = "select abbv_name from GTP_ENTITY where company_abbv_name = ?";
    
    /*
     * [non-Javadoc]
     * 
     * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
     */
    @Override
    public void handle(final Object object) throws InterfaceException {
        LOG.info("About to retrieve User file");
        final Environment env = getEnvironment();

        try {
            // Entries are checked before any is cast and used; a missing one is recorded in the
            // environment and turned into an InterfaceException, so no lookup runs.
            validateState(env);
        } catch (final GTPBusinessValidationException e) {
            env.setEntry("interface_processing_exception", e);
            throw new InterfaceException("Invalid environment entries.", e);
        }

        final GTPUser user = (GTPUser) env.getEntry("interface_processing_user");
        final String searchCompanyType = (String) env.getEntry("interface_processing_company_type");
        final String searchCompanyName = (String) env.getEntry("company_abbv_name");
        final String searchUserName = (String) env.getEntry("login_id");
        // The operation entry is not among those validateState requires, so operationType may be
        // null; it is passed on unchanged into the user file's temp values.
        final String operationType = (String) env.getEntry("interface_processing_operation");
        final GTPRunData runData = (GTPRunData) env.getEntry("rundata");

        // creating a map of all objects to return to mail formatter
        GTPUserFile userFile = new GTPUserFile();

        try {
            // Any exception from the company, user or ACL lookups lands here, including a company
            // that cannot be found; it is recorded under interface_processing_exception before
            // being wrapped.
            userFile = retrieveUserFile(user, searchCompanyType, searchCompanyName, searchUserName, runData, operationType);
        } catch (final Exception ex) {
            env.setEntry("interface_processing_exception", ex);
            throw new InterfaceException("Error in retrieving user details", ex);
        }

        LOG.info("User file retrieved successfully");

        final Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put(USER_FILE, userFile);
        // Downstream consumers receive a one-entry map, not the user file itself.
        fire(resultMap);
    }

    /**
     * Throws with error code WST_ERROR_02 if any of the user, company type, company name, login or
     * run data entries is null; the operation entry is not checked.
     */
    private void validateState(final Environment env) throws GTPBusinessValidationException {
        if ((env.getEntry("interface_processing_user") == null)
                        || (env.getEntry("interface_processing_company_type") == null)
                        || (env.getEntry("company_abbv_name") == null)
                        || (env.getEntry("login_id") == null)
                        || (env.getEntry("rundata") == null))
            throw new GTPBusinessValidationException("One or more required environment entries are missing, unable to proceed.",
                            "WST_ERROR_02");
    }

    /**
     * This method is used to get the UserFile to populate map
     * 
     * @param user
     * @param searchCompanyType
     * @param searchCompanyName
     * @param searchUserName
     * @param runData
     * @param operationType
     * @return userFile
     * @throws CompanyNotFoundException,GTPException,
     *             DataBackendException,UnknownEntityException
     */
    private GTPUserFile retrieveUserFile(final GTPUser user, final String searchCompanyType, final String searchCompanyName, final String searchUserName,
                    final GTPRunData runData, final String operationType) throws CompanyNotFoundException, GTPException,
                    DataBackendException, UnknownEntityException {

        GTPUserFile userFile = new GTPUserFile();
        GTPUser searchUser = null;
        Map<String, GTPRoleSet> groupRoleMap = null;
        Map<String, GTPRoleSet> entityRoleMap = null;

        // getUser takes the resolved company, so the login is looked up within that company rather
        // than globally.
        final GTPCompany searchCompany = GTPSecurity.getCompany(searchCompanyName, searchCompanyType);
        searchUser = GTPSecurity.getUser(searchUserName, searchCompany);

        GTPAccessControlList userAcl = null;
        // The same ACL feeds both role builders; each stores null role sets when the ACL is null.
        userAcl = GTPSecurity.getACL(searchUser);
        groupRoleMap = getGroupRoleMap(userAcl, searchCompany);
        entityRoleMap = getEntityRoleMap(userAcl, searchCompany, searchUser);
        userFile.setUser(searchUser);
        // A map is set only when it has at least one entry; an empty map leaves the user file's
        // map unset.
        if ((groupRoleMap != null) && (groupRoleMap.size() > 0))
            userFile.setGroupRoleMap(groupRoleMap);
        if ((entityRoleMap != null) && (entityRoleMap.size() > 0))
            userFile.setEntityRoleMap(entityRoleMap);
        // Stored under operation_type, null if the environment entry was absent.
        userFile.setTemp("operation_type", operationType);
        return userFile;
    }

    /**
     * This method is used to restore into a map terms about group and role information for the selected user
     * 
     * @param userAcl
     * @param searchCompany
     * @return groupRoleMap
     * @throws DataBackendException
     * @throws UnknownEntityException
     * @throws GTPException
     */
    private Map<String, GTPRoleSet> getGroupRoleMap(final GTPAccessControlList userAcl, final GTPCompany searchCompany)
                    throws DataBackendException, UnknownEntityException, GTPException {
        final Map<String, GTPRoleSet> groupRoleMap = new HashMap<String, GTPRoleSet>();
        List<GTPCompany> attachedBanksList = null;
        // Companies related to the searched company; each is looked up below as a group named by
        // its abbreviation.
        attachedBanksList = GTPSecurity.getRelations(searchCompany).getCompanies();
        GTPCompany fakeCompany = null;
        // A company instance named global is appended so the user's roles in the group called
        // global are collected too; the add is made on the list getRelations returned.
        fakeCompany = GTPSecurity.getCompanyInstance();
        fakeCompany.setName("global");
        fakeCompany.setAbbv_name("global");
        attachedBanksList.add(fakeCompany);
        // Example: relations ACME and ZBANK give keys ACME, ZBANK and global, each mapped to the
        // user's role set in that group, or to null when there is no ACL.
        for (GTPCompany bank : attachedBanksList)
            try {
                GTPGroup bankRoleGroup = null;
                // An UnknownEntityException for one company, such as a group that does not exist,
                // drops only that key and the loop goes on; other exceptions propagate out of the
                // method.
                bankRoleGroup = GTPSecurity.getGroup(bank.getAbbv_name());
                GTPRoleSet bankRoles = null;
                if (userAcl != null)
                    bankRoles = userAcl.getRoles(bankRoleGroup);
                groupRoleMap.put(bank.getAbbv_name(), bankRoles);
            } catch (UnknownEntityException e) {
            }
        return groupRoleMap;
    }

    /**
     * This method is used to retrieve a map containing terms about entity and role information for the selected user
     * 
     * @param userAcl
     * @param searchCompany
     * @param searchUser
     * @return entityRoleMap
     * @throws DataBackendException
     * @throws UnknownEntityException
     * @throws GTPException
     */
    private Map<String, GTPRoleSet> getEntityRoleMap(final GTPAccessControlList userAcl, final GTPCompany searchCompany, final GTPUser searchUser)
                    throws DataBackendException, UnknownEntityException, GTPException {
        final Map<String, GTPRoleSet> entityRoleMap = new HashMap<String, GTPRoleSet>();
        
        final List<String> entityList = new ArrayList<String>() ;
        
        // Entity assignments stored for the user, looked up by the user's id as a string; only
        // each entity's abbreviation is kept below.
        final List<String> userEntities = UserEntityFile.retrieveFromUser(searchUser.getIdAsString());
        
        // the list actually holds UserEntity objects, hence the raw iterator
        final Iterator userEntityIterator = userEntities.iterator();
        
        while (userEntityIterator.hasNext()) {
            
            final UserEntity userEntity = (UserEntity) userEntityIterator.next();
            
            entityList.add(userEntity.getAbbv_name().toString());
            
        }
        
        for (String entity : entityList)
            try {
                // Group names are company abbreviation, a slash, then entity abbreviation: company
                // ACME and entity EU1 give ACME/EU1. String.valueOf turns a null company
                // abbreviation into the text null.
                final String entityGroupName = new StringBuilder(String.valueOf(searchCompany.getAbbv_name())).append("/").append(entity).toString();
                GTPGroup entityRoleGroup = null;
                entityRoleGroup = GTPSecurity.getGroup(entityGroupName);
                GTPRoleSet entityRoles = null;
                if (userAcl != null)
                    entityRoles = userAcl.getRoles(entityRoleGroup);

                // An entity without such a group skips only that entity. The remaining ones are
                // still mapped.
                entityRoleMap.put(entity, entityRoles);
            } catch (UnknownEntityException e) {
            }

        return entityRoleMap;
    }

    /**
     * This method is used to return a list of entities for a company
     * @param searchCompany
     * @return entityList
     * @throws GTPException
     */
    private List<String> getEntities(final GTPCompany searchCompany) throws GTPException {
        // Runs SQL_SELECT_ENTITY_BY_COMPANY_NAME for the company's abbreviation and returns the
        // first column of every row in result order; no rows yields an empty list.
        final List<String> entityList = new ArrayList<String>();
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            con = PoolBrokerService.getConnection();
            
            preparedStmt = con.prepareStatement(SQL_SELECT_ENTITY_BY_COMPANY_NAME);
            
            preparedStmt.setString(1, searchCompany.getAbbv_name());
            
            rset = preparedStmt.executeQuery();
            
            while (rset.next())
                entityList.add(rset.getString(1));
            // The statement is closed on success and the variable cleared, so the finally block is
            // handed null for it rather than a statement already closed.
            preparedStmt.close();
            preparedStmt = null;
        } catch (final Exception e) {
            // Any failure, from getting a connection to reading rows, is wrapped with the company
            // abbreviation in the message.
            throw new GTPException(null, new StringBuilder("Unable to retrieve entities for company ").append(searchCompany.getAbbv_name())
                            .toString(), e);
        } finally {
           // Runs on every path, handing the connection, statement and result set to
           // Utils.closeResources.
           Utils.closeResources(con, preparedStmt, rset);
        }

        return entityList;
    }
}
