package com.oblatro.portal.common.trustrelationship;

import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction row of GTP_TRUST_RELATION_USER_TNX, identified by trust_relation_user_id together
 * with tnx_id. Getters return the live field objects and setters replace them, so a reference
 * taken from a getter before a setter call keeps pointing at the old field.
 */
public class TrustRealtionshipUserTnx extends AbstractStaticData
        implements Transaction
{
    public IdField trust_relation_user_id = new IdField();

    public IntegerField from_company_id = new IntegerField();

    public StringField from_user = new StringField(35);

    public IntegerField from_user_id = new IntegerField();

    public IntegerField to_company_id = new IntegerField();

    public StringField to_user = new StringField(35);

    public IntegerField to_user_id = new IntegerField();

    public StringField direction = new StringField(1);

    public IntegerField maker_id = new IntegerField();

    public IntegerField checker_id = new IntegerField();

    public StringField tnx_id = new StringField(20);

    public DateField maker_dttm = new DateField();

    public DateField checker_dttm = new DateField();

    public StringField tnx_type_code = new StringField(2);

    public StringField tnx_stat_code = new StringField(2);

    public DateField last_maintenance_date = new DateField();

    public IdField last_maintenance_user = new IdField();

    public StringField status = new StringField(1);

    /**
     * Held as a plain String rather than a bulk field; it stays null until setMakerUserName is
     * called.
     */
    private String makerUserName = null;

    public StringField return_comments = new StringField(250);

    /**
     * A null argument leaves this transaction unchanged; otherwise its values are merged in by
     * completeWith.
     */
    public void fillWith(TrustRealtionshipUserTnx trustRelationShipTnx) throws GTPException
    {

        if (trustRelationShipTnx != null)
        {
            completeWith(trustRelationShipTnx);
        }
    }

    @Override
    public String getAuditType()
    {
    	
        return "38";
    }

    /**
     * @return Returns the checker_dttm.
     */
    @Override
    public DateField getChecker_dttm()
    {
        return checker_dttm;
    }

    /**
     * @return Returns the checker_id.
     */
    @Override
    public IntegerField getChecker_id()
    {
        return checker_id;
    }

    /**
     * Row table for this type; the object data table is named separately by
     * getObjectDataTableName.
     */
    @Override
    public String getDatabaseTableName()
    {
        return "GTP_TRUST_RELATION_USER_TNX";
    }

    /**
     * @return Returns the direction.
     */
    public StringField getDirection()
    {
        return direction;
    }

    /**
     * @return the from_company_id
     */
    public IntegerField getFrom_company_id()
    {
        return from_company_id;
    }

    /**
     * @return the from_user
     */
    public StringField getFrom_user()
    {
        return from_user;
    }

    /**
     * @return the from_user_id
     */
    public IntegerField getFrom_user_id()
    {
        return from_user_id;
    }

    @Override
    public IdField getKey()
    {
        return getTrust_relation_user_id();
    }

    /**
     * Builds a new list on every call, so callers may change it freely. The names match the two
     * key fields of this class, trust_relation_user_id and tnx_id, and must be kept in step with
     * them.
     */
    @Override
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("trust_relation_user_id");
        arrayOfKeys.add("tnx_id");

        return arrayOfKeys;
    }

    /**
     * @return Returns the last_maintenance_date.
     */
    public DateField getLast_maintenance_date()
    {
        return last_maintenance_date;
    }

    /**
     * @return Returns the last_maintenance_user.
     */
    public IdField getLast_maintenance_user()
    {
        return last_maintenance_user;
    }

    /**
     * @return Returns the maker_dttm.
     */
    @Override
    public DateField getMaker_dttm()
    {
        return maker_dttm;
    }

    /**
     * @return Returns the maker_id.
     */
    @Override
    public IntegerField getMaker_id()
    {
        return maker_id;
    }

    /**
     * @return the makerUserName
     */
    @Override
    public String getMakerUserName()
    {
        return makerUserName;
    }

    /**
     * @return the object_data_table_name
     */
    @Override
    public String getObjectDataTableName()
    {
        return "GTP_TRST_REL_USER_OBJCTDTA_TNX";
    }

    /**
     * @return Returns the return_comments.
     */
    public StringField getReturn_comments()
    {
        return return_comments;
    }

    /**
     * @return Returns the status.
     */
    public StringField getStatus()
    {
        return status;
    }

    /**
     * @return Returns the tnx_id.
     */
    @Override
    public StringField getTnx_id()
    {
        return tnx_id;
    }

    /**
     * @return Returns the tnx_stat_code.
     */
    @Override
    public StringField getTnx_stat_code()
    {
        return tnx_stat_code;
    }

    /**
     * @return Returns the tnx_type_code.
     */
    @Override
    public StringField getTnx_type_code()
    {
        return tnx_type_code;
    }

    /**
     * @return Returns the to_company_id.
     */
    public IntegerField getTo_company_id()
    {
        return to_company_id;
    }

    /**
     * @return the to_user
     */
    public StringField getTo_user()
    {
        return to_user;
    }

    /**
     * @return the to_user_id
     */
    public IntegerField getTo_user_id()
    {
        return to_user_id;
    }

    /**
     * @return the trust_relation_user_id
     */
    public IdField getTrust_relation_user_id()
    {
        return trust_relation_user_id;
    }

    /**
     * Only the key is checked: a row with every other field filled but a null
     * trust_relation_user_id still counts as empty.
     */
    @Override
    public boolean isEmpty()
    {
        return trust_relation_user_id.isNull();
    }

    // Checking whether all mandate attributes are valid or not
    @Override
    public boolean isValid()
    {
        // The key is the only mandatory attribute checked, so isValid always equals !isEmpty().
        if (trust_relation_user_id.isNull())
        {
            return false;
        }
        return true;
    }

    /**
     * @param brch_code the brch_code to set
     */
    @Override
    public void setBrch_code(StringField brch_code)
    {
        // Assigns the inherited brch_code field declared in the superclass.
        this.brch_code = brch_code;
    }

    /**
     * @param checker_dttm The checker_dttm to set.
     */
    @Override
    public void setChecker_dttm(DateField checker_dttm)
    {
        this.checker_dttm = checker_dttm;
    }

    /**
     * @param checker_id The checker_id to set.
     */
    @Override
    public void setChecker_id(IntegerField checker_id)
    {
        this.checker_id = checker_id;
    }

    /**
     * @param company_id the company_id to set
     */
    @Override
    public void setCompany_id(IdField company_id)
    {
        // Assigns the inherited company_id field declared in the superclass.
        this.company_id = company_id;
    }

    /**
     * @param direction The direction to set.
     */
    public void setDirection(StringField direction)
    {
        this.direction = direction;
    }

    /**
     * @param from_company_id the from_company_id to set
     */
    public void setFrom_company_id(IntegerField from_company_id)
    {
        this.from_company_id = from_company_id;
    }

    /**
     * @param from_user the from_user to set
     */
    public void setFrom_user(StringField from_user)
    {
        this.from_user = from_user;
    }

    /**
     * @param from_user_id the from_user_id to set
     */
    public void setFrom_user_id(IntegerField from_user_id)
    {
        this.from_user_id = from_user_id;
    }

    /**
     * @param trust_relation_user_id the trust_relation_user_id to set
     */
    @Override
    public void setKey(IdField trust_relation_user_id)
    {
        // Routes through setTrust_relation_user_id, so both ways of setting the key assign the
        // same field.
        setTrust_relation_user_id(trust_relation_user_id);
    }

    /**
     * @param last_maintenance_date The last_maintenance_date to set.
     */
    public void setLast_maintenance_date(DateField last_maintenance_date)
    {
        this.last_maintenance_date = last_maintenance_date;
    }

    /**
     * @param last_maintenance_user The last_maintenance_user to set.
     */
    public void setLast_maintenance_user(IdField last_maintenance_user)
    {
        this.last_maintenance_user = last_maintenance_user;
    }

    /**
     * @param maker_dttm The maker_dttm to set.
     */
    @Override
    public void setMaker_dttm(DateField maker_dttm)
    {
        this.maker_dttm = maker_dttm;
    }

    /**
     * @param maker_id The maker_id to set.
     */
    @Override
    public void setMaker_id(IntegerField maker_id)
    {
        this.maker_id = maker_id;
    }

    /**
     * @param makerUserName the makerUserName to set
     */
    public void setMakerUserName(String makerUserName)
    {
        this.makerUserName = makerUserName;
    }

    /**
     * @param return_comments The return_comments to set.
     */
    @Override
    public void setReturn_comments(StringField return_comments)
    {
        this.return_comments = return_comments;
    }

    /**
     * @param status The status to set.
     */
    public void setStatus(StringField status)
    {
        this.status = status;
    }

    /**
     * @param tnx_id The tnx_id to set.
     */
    @Override
    public void setTnx_id(StringField tnx_id)
    {
        this.tnx_id = tnx_id;
    }

    /**
     * @param tnx_stat_code The tnx_stat_code to set.
     */
    @Override
    public void setTnx_stat_code(StringField tnx_stat_code)
    {
        this.tnx_stat_code = tnx_stat_code;
    }

    /**
     * @param tnx_type_code The tnx_type_code to set.
     */
    @Override
    public void setTnx_type_code(StringField tnx_type_code)
    {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * @param to_company_id the to_company_id to set
     */
    public void setTo_company_id(IntegerField to_company_id)
    {
        this.to_company_id = to_company_id;
    }

    /**
     * @param to_user the to_user to set
     */
    public void setTo_user(StringField to_user)
    {
        this.to_user = to_user;
    }

    /**
     * @param to_user_id the to_user_id to set
     */
    public void setTo_user_id(IntegerField to_user_id)
    {
        this.to_user_id = to_user_id;
    }

    /**
     * @param trust_relation_user_id the trust_relation_user_id to set
     */
    public void setTrust_relation_user_id(IdField trust_relation_user_id)
    {
        this.trust_relation_user_id = trust_relation_user_id;
    }

    /**
     * True for every instance; it goes together with getObjectDataTableName, which names the table
     * for that data.
     */
    @Override
    protected boolean hasObjectData()
    {
        return true;
    }

}
