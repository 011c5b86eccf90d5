package com.oblatro.portal.security.db;

import com.oblatro.portal.security.db.map.GtpRoleTnxMapBuilder;

import java.sql.Connection;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Peer for the GTP_ROLE_TNX table, which holds the maker/checker transactions on roles. A row is
 * keyed by the role id and the transaction id together.
 */
public abstract class BaseGtpRoleTnxPeer
    extends BasePeer
{
    public static final String DATABASE_NAME = "default";
    public static final String TABLE_NAME = "GTP_ROLE_TNX";
    public static final String ROLE_ID;
    public static final String TNX_ID;
    public static final String ROLENAME;
    public static final String ROLETYPE;
    public static final String ROLEDEST;
    public static final String OWNER_ID;
    public static final String OBJECTDATA;
    public static final String TNX_TYPE_CODE;
    public static final String TNX_STAT_CODE;
    public static final String MAKER_ID;
    public static final String CHECKER_ID;
    public static final String MAKER_DTTM;
    public static final String CHECKER_DTTM;
    public static final int numColumns = 13;

    static
    {
        // The qualified names registered by GtpRoleTnxMapBuilder.
        ROLE_ID = "GTP_ROLE_TNX.ROLE_ID";
        TNX_ID = "GTP_ROLE_TNX.TNX_ID";
        ROLENAME = "GTP_ROLE_TNX.ROLENAME";
        ROLETYPE = "GTP_ROLE_TNX.ROLETYPE";
        ROLEDEST = "GTP_ROLE_TNX.ROLEDEST";
        OWNER_ID = "GTP_ROLE_TNX.OWNER_ID";
        OBJECTDATA = "GTP_ROLE_TNX.OBJECTDATA";
        TNX_TYPE_CODE = "GTP_ROLE_TNX.TNX_TYPE_CODE";
        TNX_STAT_CODE = "GTP_ROLE_TNX.TNX_STAT_CODE";
        MAKER_ID = "GTP_ROLE_TNX.MAKER_ID";
        CHECKER_ID = "GTP_ROLE_TNX.CHECKER_ID";
        MAKER_DTTM = "GTP_ROLE_TNX.MAKER_DTTM";
        CHECKER_DTTM = "GTP_ROLE_TNX.CHECKER_DTTM";
        // If Torque is already running, the map builder is built now; a failure is only logged so
        // the class still loads. Otherwise it is registered for Torque's own startup.
        if(Torque.isInit())
        {
            try
            {
                getMapBuilder();
            }
            catch (Exception e)
            {
                log.error("Could not initialize Peer", e);
            }
        } else
        {
            Torque.registerMapBuilder(GtpRoleTnxMapBuilder.CLASS_NAME);
        }
    }

    /**
     * The map builder of the GTP_ROLE_TNX table, built on first use.
     */
    public static MapBuilder getMapBuilder()
        throws TorqueException
    {
        return getMapBuilder(GtpRoleTnxMapBuilder.CLASS_NAME);
    }

    /**
     * Both key columns are always added. The maker and checker ids and dates are added only when
     * set, so an unset value is neither inserted nor overwritten by an update.
     */
    public static Criteria buildCriteria(GtpRoleTnx obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);
        criteria.add(ROLE_ID, obj.getRoleId());
        criteria.add(TNX_ID, obj.getTnxId());
        criteria.add(ROLENAME, obj.getRolename());
        criteria.add(ROLETYPE, obj.getRoletype());
        criteria.add(ROLEDEST, obj.getRoledest());
        criteria.add(OWNER_ID, obj.getOwnerId());
        criteria.add(OBJECTDATA, obj.getObjectdata());
        criteria.add(TNX_TYPE_CODE, obj.getTnxTypeCode());
        criteria.add(TNX_STAT_CODE, obj.getTnxStatCode());
        if(obj.getMakerId() != null)
            criteria.add(MAKER_ID, obj.getMakerId());
        if(obj.getCheckerId() != null)
            criteria.add(CHECKER_ID, obj.getCheckerId());
        if(obj.getMakerDateTime() != null)
            criteria.add(MAKER_DTTM, obj.getMakerDateTime());
        if(obj.getCheckerDateTime() != null)
            criteria.add(CHECKER_DTTM, obj.getCheckerDateTime());
        return criteria;
    }

    /**
     * The role id comes from the role the transaction is about and the transaction id is set by
     * the caller, so no key is generated or copied back.
     */
    public static void doInsert(GtpRoleTnx obj, Connection con)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(obj);
        if(con == null)
            BasePeer.doInsert(criteria);
        else
            BasePeer.doInsert(criteria, con);
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * ROLE_ID and TNX_ID are taken out of the update criteria and become the WHERE condition; all
     * other entries become SET values.
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID));
        selectCriteria.put(TNX_ID, criteria.remove(TNX_ID));
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName(DATABASE_NAME);
        if(con == null)
            BasePeer.doUpdate(selectCriteria, criteria);
        else
            BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    public static void doUpdate(GtpRoleTnx obj, Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }
}
