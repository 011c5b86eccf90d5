package com.oblatro.portal.help.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.services.GTPIndexManagerService;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * <p>Help databean class. All other help Databeans inherit this class.</p>
 * <p>Between an instance of this class and the corresponding table data in the database exists two directly interactions:
 * <ol>
 * <li>persistance: the data changed in the databean is persisted in the database.</li>
 * <li>initialization: data inside the database is read to initialize the databean.</li>
 * </ol>
 **/
abstract public class GTPHelpData extends BulkObject
{
    /**
     * <p>Get the {@link GTPIndexManagerService}.</p>
     * <p>Handle the management of the index that holds the data<br>
     * on the Online Help. This allows a quicker search for the help key.</p>
     *
     * @return the IndexManagerService.
     */
    public static GTPIndexManagerService getIndexManagerService()
    {
        // The service is looked up by name on every call rather than cached, so it reflects
        // whatever the Turbine broker holds under that name; a service of another type there fails
        // the cast.
        return (GTPIndexManagerService)TurbineServices.getInstance().getService("GTPIndexManagerService");
    }

    /** Defines the language data field.*/
    public StringField language = new StringField();

    /** Defines the parent id data field.*/
    public IntegerField parent_id = new IntegerField();

    /** Defines the user id data field.*/
    public IdField user_id = new IdField();

    /** Defines the modified date data field.<br>
     * Regard the time value of the modified date.*/
    public TimeField modified_date = new TimeField();

    /** The data structure that contains all the data fields presented to the User.*/
    private HashMap<String,Object> presentationFields = null;

    /**
     * <p>Constructor. Create a new instance of {@link GTPHelpData}</p>
     *
     * @see BulkObject
     */
    public GTPHelpData()
    {
        // Created here so a constructed bean always has a live map; getPresentationFields hands
        // out this same map, and whatever callers put into it is emitted by toXML but never
        // persisted.
        presentationFields = new HashMap<String,Object>();
    }

    /**
     * <p>Create a new {@link GTPHelpData} with a default value
     * if the key is null.</p>
     *
     * @param data {@link RunData}, the turbine data object.
     * @throws GTPException if a context error occurs.
     * @see BulkObject
     */
    public final void defaultValue(RunData data) throws GTPException
    {
        // If Key only, Create the unique ID
        if (getKey().isNull()) {getKey().setValue(generateId());}
    }

    /**
     * <p>Delete Help Data at any level under the passed id.</p>
     *
     * @param id the parent_id to be deleted.
     * @throws GTPException if a context error occurs.
     */
    abstract public void deleteHelpData(String id) throws GTPException;

    /**
     * <p>Generate new Id from the feature's key sequence.</p>
     *
     * @return Integer containing the sequence value.
     * @throws GTPException if a context error occurs.
     */
    protected Integer generateId() throws GTPException
    {
        try
        {
            // All help beans draw their ids from this one sequence unless a subclass overrides
            // this method; any failure surfaces as a GTPException carrying no request data.
            return new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
        }
        catch (Exception e)
        {
            throw new GTPException(null, "GTPHelpData.generateId", e);

        }
    }

    /**
     * <p>Get Feature's Id.</p>
     *
     * @return feature's id.
     */
    abstract public Integer getId();

    /**
     * <p>Get Selected Data{@link IdField} Key.</p>
     *
     * @return The key field.
     * @see BulkObject
     */
    abstract public IdField getKey();

    /**
     * <p>Get Language.</p>
     *
     * @return the language.
     */
    public String getLanguage()
    {
        return language.getValue();
    }

    /**
     * <p>Get Modified date.</p>
     *
     * @return the feature{@link Timestamp}
     */
    public Timestamp getModified_date()
    {
        return modified_date.getValue();
    }

    /**
     * <p>Get Parent's Id.</p>
     *
     * @return Integer parent Id.
     */
    public Integer getParent_id()
    {
        return parent_id.getValue();
    }

    /**
     * <p>Get the presentation fields<br>
     * Additional fields that will be exported for both UI and XML but not persisted in database.</p>
     *
     * @return the {@link Map}
     */
    public Map getPresentationFields()
    {
        return presentationFields;
    }

    /**
     * <p>Get the user's Id.</p>
     *
     * @return Integer user id.
     */
    public Integer getUser_id()
    {
        return user_id.getValue();
    }

    /**
     * <p>Initialize this feature bean with a DB key reference.</p>
     *
     * @param keys {@link Map}
     * @throws GTPException if a context error occurs.
     * @see BulkObject
     */
    @Override
    protected void initialize(Map keys) throws GTPException
    {
        // The key map is turned into bulk references and the matching row is loaded into this
        // bean's fields.
        retrieveFromDB(getReferences(keys));
    }

    /**
     * <p>Parse the feature to {@link ElementContainer} depending on
     * the stylesheet used.</p>
     *
     * @param data {@link RunData}
     * @param stylesheetURL Stylesheet url.
     * @return {@link ElementContainer}
     * @throws GTPException if a context error occurs.
     */
    public ElementContainer parseToECS(RunData data, String stylesheetURL) throws GTPException
    {
        return parseToECS(data, stylesheetURL, null);
    }

    /**
     * <p>Parse the feature to ECS depending on
     * the stylesheet used.</p>
     *
     * @param data {@link RunData}
     * @param stylesheetURL Stylesheet url.
     * @param dic Adictionnay {@link Map}
     * @throws GTPException if a context error occurs.
     * @see XSLTService
     */
    @SuppressWarnings("unchecked")
    public ElementContainer parseToECS(RunData data, String stylesheetURL, Map dic) throws GTPException
    {
        try
        {
            // Complete the parameter list
            Map adic = (dic!=null)?dic:new Hashtable();
            // When the caller passes its own map, these three entries are written into it and
            // overwrite any values under the same keys. The default Hashtable rejects null values,
            // so a null screen name fails here and is reported as a build error.
            adic.put("nextscreen", data.getScreen());
            adic.put("rundata", data);
            adic.put("token", SecurityUtils.generateSecurityToken(data));

            // Perform the transformation
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
                            new StreamSource(new StringReader(toXML(((GTPUser)data.getUser()).getLanguage()))),
                            PortalResources.getResource(stylesheetURL),
                            adic);

            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            throw new GTPException(data, "Build Form Error, ", e);
        }
    }

    /**
     * <p>Save the Help data in the existing database.</p>
     *
     * @param language Language to be used.
     * @throws GTPException
     */
    public void save(String language) throws GTPException
    {
        try
        {
            // The existence check, the index update and the row write all run inside one
            // transaction, and commit is reached only if every one of them succeeds.
            PoolBrokerService.beginTransaction();

            // First check if the object just belongs to the database

            BulkReferencesSet set = new BulkReferencesSet();
            // The reference pairs the first key name with the id as text, so a null id is looked
            // up as the string "null".
            set.add(new BulkReference(((String)getKeys().get(0)) , getId()+""));

            if (existsInDB(set))
                getIndexManagerService().update(this);
            else
                getIndexManagerService().add(this);

            saveIntoDB();

            PoolBrokerService.commitTransaction();
        }
        catch (GTPException gtpException)
        {
            // A failed rollback does not replace the exception that interrupted the save:
            // GTPExceptions are rethrown unchanged and anything else is wrapped.
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(null, "Save GTP Help Data, Unable to Rollback Transaction", ee);
            }

            throw gtpException;
        }
        catch (Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(null, "Save GTP Help Data, Unable to Rollback Transaction", ee);
            }

            throw new GTPException(null, "Save GTP Help Data", e);
        }


    }

    /**
     * <p>Set this GTPHelpData Language.</p>
     *
     * @param language
     */
    public void setLanguage(String language)
    {
        this.language.setValue(language);
    }

    /**
     * <p>Set the date when this {@link GTPHelpData} was modified.</p>
     *
     * @param modified_date The modification date.
     */
    public void setModified_date(Timestamp modified_date)
    {
        this.modified_date.setValue(modified_date);
    }

    /**
     * <p>Set the parent's Id.</p>
     *
     * @param parent_id The parent's id.
     */
    public void setParent_id(Integer parent_id)
    {
        this.parent_id.setValue(parent_id);
    }

    /**
     * <p>Set the user's Id.</p>
     *
     * @param user_id The user's id.
     */
    public void setUser_id(Integer user_id)
    {
        this.user_id.setValue(user_id);
    }

    /**
     * <p>Output this {@link GTPHelpData} object as an XMLString.</p>
     *
     * @param language Language to be used;
     * @return the XML string.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String toXML(String language)
    {

        // Presentation fields are appended after the bean's own XML, each as an element named by
        // its map key. HashMap order is unspecified, so their order in the output can change
        // between runs.
        StringBuilder xmlResult = new StringBuilder(super.toXML(language));

        if (presentationFields!=null)
        {
            Iterator ite = presentationFields.keySet().iterator();
            while(ite.hasNext())
            {
                String name=(String)ite.next();
                Object o = presentationFields.get(name);
                xmlResult.append("<").append(name).append(">");

                // BulkField values render through their own toXML in the same language; any other
                // value uses toString, so values must not be null.
                if (o instanceof BulkField)
                    xmlResult.append(((BulkField)o).toXML(language));
                else
                    xmlResult.append(o.toString());

                xmlResult.append("</").append(name).append(">");
            }
        }

        return (xmlResult.toString());
    }
}
