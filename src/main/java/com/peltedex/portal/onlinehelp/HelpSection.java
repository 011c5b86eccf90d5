/*
 * Models one online help section as typed BulkField values plus a list of child sections, which
 * together form a tree. Sections are filled through the setters, for example from search hits, and
 * then addSubSectionsFromTree groups a flat list by parent id and attaches children recursively,
 * filtering out sections the user may not see. The tree is rendered either as XML, with fields
 * found by reflection and children nested recursively, which parseToECS passes through an XSLT
 * stylesheet, or as JSON carrying name, sectionid and children.
 */
package com.peltedex.portal.onlinehelp;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpSection
{

    /**
     * bulkObjectXML finds the public BulkField members by reflection, so adding or removing such a
     * field changes the XML without any other edit.
     */
    public IntegerField display_order = new IntegerField();
    public IdField section_id = new IdField();
    public StringField title = new StringField();
    public StringField permission = new StringField();
    public StringField access_key = new StringField();
    /**
     * Holds the child sections; it is not a BulkField, so bulkObjectXML skips it, while toXML and
     * toJSONObject descend into it. setListOfSections stores the list it is given.
     */
    private List listOfSections = new ArrayList();
    public TextField content = new TextField();
    public StringField save_type = new StringField();
    public StringField language = new StringField();
    public IntegerField parent_id = new IntegerField();
    public IdField user_id = new IdField();
    public TimeField modified_date = new TimeField();
    public IntegerField modified_by = new IntegerField();

    public HelpSection()
    {
        super();
    }

    public void setAccess_key(String access_key)
    {
        this.access_key.setValue(access_key);
    }

    public void setContent(String content)
    {
        this.content.setValue(content);;
    }

    public void setDisplay_order(Integer display_order)
    {
        this.display_order.setValue(display_order);;
    }

    public void setPermission(String permission)
    {
        this.permission.setValue(permission);;
    }

    public void setSave_type(String savetype)
    {
        this.save_type.setValue(savetype);
    }

    public void setSection_id(Integer section_id)
    {
        this.section_id.setValue(section_id);;
    }

    public void setTitle(String title)
    {
        this.title.setValue(title);
    }

    public void setLanguage(String language)
    {
        this.language.setValue(language);
    }

    public void setModified_date(Timestamp modified_date)
    {
        this.modified_date.setValue(modified_date);;
    }

    public void setParent_id(Integer parent_id)
    {
        this.parent_id.setValue(parent_id);
    }

    public void setUser_id(Integer user_id)
    {
        this.user_id.setValue(user_id);
    }

    public void setModified_by(Integer modified_by)
    {
        this.modified_by.setValue(modified_by);
    }

    public void setListOfSections(List sections)
    {
        this.listOfSections = sections;
    }

    public List getListOfSections()
    {
        return listOfSections;
    }

    public String getPermission()
    {
        return this.permission.getValue();
    }

    public String getSave_type()
    {
        return this.save_type.getValue();
    }

    public Integer getSection_id()
    {
        return this.section_id.getValue();
    }

    public String getTitle()
    {
        return this.title.getValue();
    }

    public String getContent()
    {
        return this.content.getValue();
    }

    public String getLanguage()
    {
        return this.language.getValue();
    }

    public Timestamp getModified_date()
    {
        return this.modified_date.getValue();
    }

    public Integer getParent_id()
    {
        return this.parent_id.getValue();
    }

    public Integer getUser_id()
    {
        return this.user_id.getValue();
    }

    public Integer getModified_by()
    {
        return this.modified_by.getValue();
    }

    /**
     * The section XML, built in the current user's language, is transformed with the stylesheet
     * from PortalResources, which receives the nextscreen, rundata and token parameters. The
     * result is wrapped in a ClearElement so its markup is inserted as it stands, and any failure
     * becomes a GTPException.
     */
    public ElementContainer parseToECS(RunData data, String stylesheetURL) throws GTPException
    {
        try
        {
            // get the generated ecs elements container
            Map adic = new Hashtable();
            adic.put("nextscreen", data.getScreen());
            adic.put("rundata", data);
            adic.put("token", SecurityUtils.generateSecurityToken(data));
            String contentData = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                    .transform(new StreamSource(new StringReader(toXML(((GTPUser) data.getUser()).getLanguage()))),
                            PortalResources.getResource(stylesheetURL),
                            adic);
            return new ElementContainer(new ClearElement(contentData));
        }
        catch (Exception e)
        {
            throw new GTPException(data, "Build Form Error, ", e);
        }
    }

    public String toXML(String lang) throws GTPException
    {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<help_section>");
        xmlString.append(this.toFieldsXML());
        xmlString.append(this.content.toXML(lang));
        // Each child's help_section element is nested inside its parent's, so the depth of the XML
        // matches the depth of the tree.
        Iterator iterator = listOfSections.iterator();
        while (iterator.hasNext())
        {
            HelpSection section = (HelpSection) iterator.next();
            xmlString.append(section.toXML(lang));
        }
        xmlString.append("</help_section>");
        return xmlString.toString();
    }

    public String toFieldsXML() throws GTPException
    {
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append(this.bulkObjectXML());
        return xmlResult.toString();
    }

    /**
     * Only declared fields whose current value is a BulkField are written, so null fields and the
     * child list fail the instanceof test. Fields are written in getDeclaredFields order, which
     * Java does not specify, and reflection errors become a GTPException.
     */
    public String bulkObjectXML() throws GTPException
    {
        StringBuilder xmlString = new StringBuilder();

        Class helpSectionClass = this.getClass();
        Field[] fields = helpSectionClass.getDeclaredFields();

        try
        {
            BulkField field = null;

            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].get(this) instanceof BulkField)
                {
                    field = (BulkField) fields[i].get(this);
                    if (field != null)
                    {
                        // Each BulkField takes its name from the Java field, so renaming a field
                        // changes the name it carries into the XML.
                        field.setName(fields[i].getName());
                        xmlString.append(field.toXML(this.language.toString()));
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new GTPException(
                    new StringBuilder("Unable to build XML representation of: ").append(this.getClass().getName())
                            .append(e.getMessage()).toString(),
                    e);
        }
        return xmlString.toString();
    }

    /**
     * The root names sectionid as the identifier key and name as the label key, and its items
     * array holds only this section, with descendants nested under children.
     */
    public String toJSON()
    {
        JSONObject jsonRootSection = new JSONObject();
        JSONArray jsonSubSections = new JSONArray();
        try
        {
            jsonRootSection.put("identifier", "sectionid");
            jsonRootSection.put("label", "name");
            jsonSubSections.put(this.toJSONObject());
            jsonRootSection.put("items", jsonSubSections);

        }
        catch (JSONException e)
        {
            new GTPException(
                    new StringBuilder("Unable to build JSON representation of: ").append(this.getClass().getName())
                            .toString(),
                    e);
        }
        return jsonRootSection.toString();
    }

    private JSONObject toJSONObject()
    {
        JSONObject jsonSection = new JSONObject();
        JSONArray jsonSubSections = new JSONArray();
        try
        {
            jsonSection.put("name", this.getTitle());
            jsonSection.put("sectionid", this.getSection_id());
            Iterator iterator = this.getListOfSections().iterator();
            while (iterator.hasNext())
            {
                HelpSection childSection = (HelpSection) iterator.next();

                jsonSubSections.put(childSection.toJSONObject());
            }
            // The children key is added only when there are children, so leaf objects have no such
            // key.
            if (!this.getListOfSections().isEmpty())
            {
                jsonSection.put("children", jsonSubSections);
            }

        }
        catch (JSONException e)
        {
            new GTPException(
                    new StringBuilder("Unable to build JSON representation of: ").append(this.getClass().getName())
                            .toString(),
                    e);
        }

        return jsonSection;
    }

    /**
     * Sections in helpList are grouped by parent id and then attached starting from this section's
     * id. A section the user may not see is left out, and so are all its descendants, because its
     * own id is never reached. For example, with this section at id 1, section 5 under parent 1
     * and section 6 under parent 5, denying section 5 also drops section 6.
     */
    public void addSubSectionsFromTree(List<HelpSection> helpList, RunData data, boolean hasAdminPermission)
    {
        HashMap<Integer, List<HelpSection>> map = new HashMap<Integer, List<HelpSection>>();

        List<HelpSection> temp = new ArrayList<>();

        for (HelpSection subSection : helpList)
        {
            Integer parentId = subSection.getParent_id();
            // With null data no permission check runs, and every section is kept.
            if (data != null && !subSection.checkUserPermission(data, hasAdminPermission))
            {
                temp.add(subSection);
                continue;
            }
            if (map.containsKey(parentId))
            {
                map.get(parentId).add(subSection);
            }
            else
            {
                List<HelpSection> list = new ArrayList<>();
                list.add(subSection);
                map.put(parentId, list);
            }
        }
        // Use map of subsections to add all the sub sections in whole tree
        addSubsectionsFromMap(map);

    }

    /**
     * Works depth first: it attaches the list stored under this section's id, then repeats for
     * each child. Children are appended without clearing, so a second call duplicates them, and
     * parent links that form a loop would recurse without end.
     */
    public void addSubsectionsFromMap(HashMap<Integer, List<HelpSection>> map)
    {
        // get the sub section of current section
        List<HelpSection> list = map.get(this.getSection_id());
        if (list != null && !list.isEmpty())
        {
            // add all these subsection in current section
            listOfSections.addAll(list);
            for (HelpSection subSection : list)
            {
                // go to each sub section of current section and get all its
                // sub-sections
                subSection.addSubsectionsFromMap(map);
            }
        }
        else
        {
            return;
        }

    }

    /**
     * Applies the same rule as ElasticSearchTools.checkUserPermission, using this section's own
     * permission and id.
     */
    public boolean checkUserPermission(RunData data, boolean hasAdminPermission)
    {
        if ((hasAdminPermission) || (GTPSecurity.isBank(data)) || ((
                ((StringUtils.isBlank(getPermission()))
                        || ((StringUtils.isNotBlank(getPermission())) && (GTPSecurityCheck.hasPermission(
                                ((GTPRunData) data).getUserAcl(), getPermission(), ((GTPUser) data.getUser()).getEntities())))))
                && (this.getSection_id() != 2) && (GTPSecurity.isCustomer(data))))
        {
            return true;
        }
        return false;
    }
}
