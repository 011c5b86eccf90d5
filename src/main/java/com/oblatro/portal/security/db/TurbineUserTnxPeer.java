package com.oblatro.portal.security.db;

import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.util.db.map.TurbineMapBuilder;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * This class is required to query the database for information regarding User transactions, from
 * the GTP_USER_TNX table. It has the columns of GTP_USER (but ORG_LOGIN_ID) and the maker/checker
 * columns; a row is keyed by USER_ID and TNX_ID. Values are kept in the user's permanent storage
 * under the column names, as for TurbineUserPeer.
 */
public class TurbineUserTnxPeer extends BasePeer
{
    /** The row TurbineMap */
    private static final TurbineMapBuilder
        mapBuilder = new TurbineMapBuilder();

    /** Table Name **/
    private static final String TABLE_NAME = mapBuilder.getTableUserTnx();

    private static final String USER_ID = mapBuilder.getUserTnx_UserId();

    private static final String USERNAME = mapBuilder.getUserTnx_Username();

    private static final String COMPANY = mapBuilder.getUserTnx_Company();

    private static final String ACTV_FLAG = mapBuilder.getUserTnx_ActvFlag();

    private static final String OBJECT_DATA = mapBuilder.getUserTnx_ObjectData();

    private static final String TNX_ID = mapBuilder.getUser_TnxId();

    private static final String TNX_STAT_CODE = mapBuilder.getUser_TnxStatCode();

    /** Login id of the maker, read from the GTP_USER row joined on MAKER_ID by the caller. */
    private static final String MAKER_USER_NAME = mapBuilder.getUser_Username();

    /**
     * The columns of the table, as the keys of the user's permanent storage. USER_ID comes first.
     */
    private static final String[] COLUMN_NAMES = new String[] {
        mapBuilder.getUserId(),
        mapBuilder.getUsername(),
        mapBuilder.getPassword(),
        mapBuilder.getFirstName(),
        mapBuilder.getLastName(),
        mapBuilder.getCompany(),
        mapBuilder.getCompanyId(),
        mapBuilder.getTimeZone(),
        mapBuilder.getEmail(),
        mapBuilder.getLanguage(),
        mapBuilder.getCreated(),
        mapBuilder.getModified(),
        mapBuilder.getDeleted(),
        mapBuilder.getLastLogin(),
        mapBuilder.getDom(),
        mapBuilder.getFax(),
        mapBuilder.getAddressLine1(),
        mapBuilder.getAddressLine2(),
        mapBuilder.getPhone(),
        mapBuilder.getCurCode(),
        mapBuilder.getCountry(),
        mapBuilder.getActvFlag(),
        mapBuilder.getObjectData(),
        mapBuilder.getCountrySubDiv(),
        mapBuilder.getCounty(),
        mapBuilder.getCountryName(),
        mapBuilder.getPendingTransNotify(),
        mapBuilder.getTnxId(),
        mapBuilder.getTnxStatCode(),
        mapBuilder.getTnxTypeCode(),
        mapBuilder.getMakerId(),
        mapBuilder.getMakerDttm(),
        mapBuilder.getCheckerId(),
        mapBuilder.getCheckerDttm(),
        mapBuilder.getReturnComments()
    };

    /** The same columns, qualified with the table name, as used in a Criteria. */
    private static final String[] CRITERIA_KEYS = TurbineUserPeer.qualify(TABLE_NAME, COLUMN_NAMES);

    /**
     * Builds the Criteria holding the values of a user transaction, as
     * TurbineUserPeer.buildCriteria does for a user.
     *
     * @param userTnx the user transaction to build the criteria from
     * @return a Criteria with the transaction's values.
     */
    public static Criteria buildCriteria(final GTPUserTnx userTnx)
    {
        return TurbineUserPeer.buildCriteria(userTnx, COLUMN_NAMES, CRITERIA_KEYS, USER_ID, OBJECT_DATA);
    }

    /**
     * Returns a List of GTPUserTnx objects, selected on the caller's connection, which this method
     * never releases.
     */
    public static List doSelect(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        TurbineUserPeer.addSelectColumns(criteria, CRITERIA_KEYS);
        return populateUserTnxs(BasePeer.doSelect(criteria, con), false);
    }

    /**
     * Same as doSelect(Criteria, Connection), with the login id of the maker of each transaction.
     * The criteria must join GTP_USER_TNX.MAKER_ID to GTP_USER.USER_ID, so rows whose maker is not
     * a user are not returned.
     */
    public static List doSelectWithMakerName(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        if (criteria.getSelectColumns().size() == 0)
        {
            TurbineUserPeer.addSelectColumns(criteria, CRITERIA_KEYS);
            criteria.addSelectColumn(MAKER_USER_NAME);
        }
        return populateUserTnxs(BasePeer.doSelect(criteria, con), true);
    }

    /**
     * Does an update query on the caller's connection. USER_ID and TNX_ID are moved out of the
     * criteria into the WHERE clause and the remaining values become the SET list.
     */
    public static void doUpdate(final Criteria criteria, final Connection con)
        throws TorqueException
    {
        final Criteria selectCriteria = new Criteria(2);
        selectCriteria.put(USER_ID, criteria.remove(USER_ID));
        selectCriteria.put(TNX_ID, criteria.remove(TNX_ID));
        BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    /**
     * This method returns the table name of the Peer.
     *
     * @return table name of the Peer.
     */
    public static String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * Qualifies a column with the table name; a column X gives "GTP_USER_TNX.X".
     */
    public static String getColumnName(final String name)
    {
        return TABLE_NAME + '.' + name;
    }

    public static String getUSER_ID()
    {
        return USER_ID;
    }

    public static String getUSERNAME()
    {
        return USERNAME;
    }

    public static String getCOMPANY()
    {
        return COMPANY;
    }

    public static String getACTV_FLAG()
    {
        return ACTV_FLAG;
    }

    /**
     * Retrieve the String for the TNX_STAT_CODE column.
     */
    public static String getTnxStatCode()
    {
        return TNX_STAT_CODE;
    }

    /**
     * Builds a user transaction from each row, read in the order of COLUMN_NAMES; with the maker
     * name, the column after them is the maker's login id.
     */
    private static List populateUserTnxs(final List rows, final boolean withMakerName)
        throws TorqueException
    {
        final Vector results = new Vector(rows.size());
        try
        {
            for (int i = 0; i < rows.size(); i++)
            {
                final Record row = (Record) rows.get(i);
                final GTPUserTnx userTnx = GTPSecurity.getUserTnxInstance();
                TurbineUserPeer.populateUser(row, 1, userTnx, COLUMN_NAMES);
                if (withMakerName)
                {
                    userTnx.setMakerUserName(row.getValue(COLUMN_NAMES.length + 1).asString());
                }
                results.addElement(userTnx);
            }
        }
        catch (Exception e)
        {
            throw new TorqueException(e);
        }
        return results;
    }
}
