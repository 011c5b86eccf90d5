package com.oblatro.portal.report;

import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.aggregate.AggregateFactory;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.SimpleField;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.time.DateUtils;
import org.apache.ecs.xml.XML;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Groups a list of records.
 * 
 */
public class Group implements ListDefNode {

    /** The Constant LOG. */
    private static final Logger LOG                     = LoggerFactory.getLogger(Group.class);

    /** XML attribute holding the localization key. */
    private static final String LOCA_KEY_XML_TAG        = "loca_key";

    /** XML attribute holding the alignment. */
    private static final String ALIGN_KEY_XML_TAG       = "align";

    /** True if this group has aggregate. */
    private boolean             aggregated;

    /** the list definition which this group belongs to. */
    private final ListDef       listDef;

    /** map that holds the children. */
    private final Map           children;

    /** the children keys. */
    private final List          childrenKeys;

    /** the aggregates. */
    private final List          aggregates;

    /** the columns being used to define the group . */
    private final List          columns;

    /** name of the graph type being configured (if it applies). */
    private String              chartType;

    /** true if a graph type has been configured. */
    private boolean             charted;

    /** name of the hierarchy being configured (if it applies). */
    private String              hierarchy;

    /**
     * localizationkey this group has assigned to. Of course, not every group has, because the localizationKey is a
     * convencience for specifying TR Labels.
     */
    private String              localizationkey;

    /** alignment of the group. */
    private String              align;

    /**
     * @param listDef
     *            list definition.
     */
    public Group(final ListDef listDef) {
        // Groups records by the values of the grouping columns. Each group's records are kept in a
        // list keyed by GroupInfo.
        this.listDef = listDef;
        children = new HashMap();
        // children is a HashMap with no order, so childrenKeys records each key once in first-seen
        // order.
        childrenKeys = new ArrayList();
        aggregates = new ArrayList();
        columns = new ArrayList();
    }

    /**
     * Add a record to the group. The record is not accumulated into the group. Accumulation occurs when elements are
     * asked to the group.
     * 
     * @param record
     *            to add.
     * @see #elements(List)
     */
    public void addRecord(final Record record) {
        // A new key per record; records share a group only when their GroupInfo objects are equal
        // as HashMap keys.
        final GroupInfo groupInfo = new GroupInfo();

        final RunData aRunData = this.listDef.getRunData();
        // With several grouping columns, each pass overwrites the same GroupInfo fields, so the
        // last column decides the key.
        for (final Iterator iter = columns.iterator(); iter.hasNext();) {
            final Column groupingColumn = (Column) iter.next();

            // Assumes every grouping field is a SimpleField. A hierarchy further assumes a
            // DateCField, or the cast throws ClassCastException.
            SimpleField groupingColumnFieldValue = record.get(groupingColumn);

            String groupingColumnValue = groupingColumnFieldValue.toString();

            // Empty values skip hierarchy truncation.
            if (groupingColumnValue.length() > 0) {
                if (groupingColumn.getHierarchy() != null) {
                    this.hierarchy = groupingColumn.getHierarchy();

                    // truncate the date so that records of the same period share one group
                    if (this.hierarchy.equalsIgnoreCase("year")) {
                        Date date = ((DateCField) groupingColumnFieldValue).getValue();
                        // Truncation clears smaller fields, so any moment in a year becomes
                        // midnight of its 1 January. All records of one period then get the same
                        // field.
                        date = DateUtils.truncate(date, Calendar.YEAR);
                        groupingColumnFieldValue = new DateCField(date);
                        DateCField dateField = ((DateCField) groupingColumnFieldValue);
                        final SimpleDateFormat formatter = new SimpleDateFormat(Turbine
                                .getConfiguration().getString("lists.hierarchy.year.format"));
                        FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
                        groupingColumnValue = formatter.format(dateField.getValue(),
                                new StringBuffer(), pos).toString();
                    } else if (this.hierarchy.equalsIgnoreCase("month")) {
                        Date date = ((DateCField) groupingColumnFieldValue).getValue();
                        date = DateUtils.truncate(date, Calendar.MONTH);
                        groupingColumnFieldValue = new DateCField(date);
                        DateCField dateField = ((DateCField) groupingColumnFieldValue);
                        final SimpleDateFormat formatter = new SimpleDateFormat(Turbine
                                .getConfiguration().getString("lists.hierarchy.month.format"));
                        FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
                        groupingColumnValue = formatter.format(dateField.getValue(),
                                new StringBuffer(), pos).toString();
                    } else if (this.hierarchy.equalsIgnoreCase("day")) {
                        Date date = ((DateCField) groupingColumnFieldValue).getValue();
                        date = DateUtils.truncate(date, Calendar.DATE);
                        groupingColumnFieldValue = new DateCField(date);
                        DateCField dateField = ((DateCField) groupingColumnFieldValue);
                        final SimpleDateFormat formatter = new SimpleDateFormat(Turbine
                                .getConfiguration().getString("lists.hierarchy.month.format"));
                        FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
                        groupingColumnValue = formatter.format(dateField.getValue(),
                                new StringBuffer(), pos).toString();
                    }
                }

            }
            // Overwrites the formatted string above, so the key value always comes from the
            // field's own rendering for this request.
            groupingColumnValue = groupingColumnFieldValue.toString(aRunData);
            groupInfo.setColumnName(groupingColumn.getName());
            groupInfo.setColumnValue(groupingColumnValue);

            groupInfo.column = groupingColumn;
            groupInfo.setField(groupingColumnFieldValue);
            groupInfo.setLocalizationKey(this.localizationkey);
            groupInfo.setAlign(this.align);
        }

        // A key is appended to childrenKeys only when it first appears, keeping childrenKeys in
        // step with the map.
        if (this.children.containsKey(groupInfo)) {
            final List child = (List) this.children.get(groupInfo);
            child.add(record);
        } else {
            final List child = new ArrayList();
            child.add(record);
            this.children.put(groupInfo, child);
            this.childrenKeys.add(groupInfo);
        }

        // Each record keeps its key; the aggregates copy it from the records they accumulate.
        record.setGroupInfo(groupInfo);
    }

    /**
     * Returns the current elements within the group. This will create a new List with any aggregate that is defined, so
     * do not call it too often !
     * 
     * @param aggRecords
     *            aggregated records.
     * @return elements.
     */
    public Iterator elements(final List aggRecords) {
        // Recomputes aggregates per group. The resulting AggregateRecords are appended to a
        // copy of the stored group list, so the stored list keeps only the added records.
        final Map groupLists = new HashMap();
        for (final Iterator ite = this.children.entrySet().iterator(); ite.hasNext();) {
            for (final Iterator aggregatesIte = this.aggregates.iterator(); aggregatesIte.hasNext();) {
                final Aggregate agg = (Aggregate) aggregatesIte.next();
                // Reset for each group so totals do not carry from one group into the next.
                agg.reset();
            }

            final Map.Entry entry = (Map.Entry) ite.next();
            entry.getKey();

            final List child = (List) entry.getValue();

            for (final Iterator recordsIte = child.iterator(); recordsIte.hasNext();) {
                final Record record = (Record) recordsIte.next();
                for (final Iterator aggregatesIte = this.aggregates.iterator(); aggregatesIte
                        .hasNext();) {
                    final Aggregate agg = (Aggregate) aggregatesIte.next();
                    agg.accumulate(record);
                    agg.setGroupInfo(record.getGroupInfo());
                }
            }

            final List aggregateRecords = new ArrayList();
            for (final Iterator ite2 = this.aggregates.iterator(); ite2.hasNext();) {
                final Aggregate agg = (Aggregate) ite2.next();
                final SimpleField field = agg.getValue();
                if (field != null) {
                    final Record record = new AggregateRecord();
                    record.setName(agg.getName());
                    aggregateRecords.add(record);
                    record.setGroupInfo(agg.getGroupInfo());
                    // The aggregate value is placed under the column named by its first operand.
                    record.add(this.listDef.getColumn((String) agg.getOperands().get(0)), field);
                }
            }

            final List groupList = new ArrayList(child);
            groupList.addAll(aggregateRecords);
            groupLists.put(entry.getKey(), groupList);
        }

        // TreeMap orders groups by GroupInfo's natural ordering, so GroupInfo must be Comparable
        // or put throws ClassCastException.
        final Map result = new TreeMap();
        for (final Iterator ite = this.childrenKeys.iterator(); ite.hasNext();) {
            final Object key = ite.next();
            result.put(key, groupLists.get(key));
        }
        if (aggRecords != null) {
            // add the aggregates into the list of groups
            final GroupInfo dummy = new GroupInfo();
            dummy.setAlign(this.align);
            if (result.containsKey(dummy)) {
                final List list = (List) result.get(dummy);
                list.addAll(aggRecords);
            } else {
                if (this.columns.size() > 0) {
                    dummy.column = (Column) this.columns.get(0);
                }
                result.put(dummy, aggRecords);
            }
        }

        return result.entrySet().iterator();
    }

    /**
     * {@inheritDoc}
     */
    public void fromNode(final Node node) {
        // Setting a non-null chart type also marks the group as charted.
        if (node.getAttributes().getNamedItem("graph") != null) {
            setChartType(node.getAttributes().getNamedItem("graph").getNodeValue());
            LOG.debug("Graphics group defined: " + getChartType());
        }
        if (node.getAttributes().getNamedItem(LOCA_KEY_XML_TAG) != null) {
            this.localizationkey = node.getAttributes().getNamedItem(LOCA_KEY_XML_TAG)
                    .getNodeValue();
        }
        if (node.getAttributes().getNamedItem(ALIGN_KEY_XML_TAG) != null) {
            this.align = node
                    .getAttributes().getNamedItem(ALIGN_KEY_XML_TAG).getNodeValue();
        }

        final NodeList childNodes = node.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node child = childNodes.item(i);

            if (child.getNodeName().equalsIgnoreCase("column")) {
                // The name attribute is required, and the column must already be declared in the
                // list definition.
                final Column column = this.listDef.getColumn(child.getAttributes()
                        .getNamedItem("name").getNodeValue());
                if (column == null) {
                    LOG.error("Group is refering an undefined column. Only previously declared columns can be referenced.");
                    // Returns at once, so later columns and aggregates in this group are not read.
                    return;
                } else {
                    if (child.getAttributes().getNamedItem("hierarchy") != null) {
                        final String hierarchyValue = child.getAttributes().getNamedItem("hierarchy")
                                .getNodeValue();
                        LOG.debug("Hierarchy configured on column " + column.getName()
                                + " with " + hierarchyValue);
                        // Stored on the Column and read back by addRecord to pick year, month or
                        // day truncation.
                        column.setHierarchy(hierarchyValue);

                    }
                }

                this.columns.add(column);
            } else if (child.getNodeName().equalsIgnoreCase("aggregate")) {
                try {
                    final Aggregate aggregate = AggregateFactory.getAggregateFromNode(child,
                            this.listDef);
                    // An aggregate whose class cannot be found is logged and skipped; aggregated
                    // keeps its earlier value.
                    aggregate.reset();
                    this.aggregates.add(aggregate);
                    this.aggregated = true;
                } catch (ClassNotFoundException e) {
                    LOG.error("Error occured", e);
                }
            }
        }
        // Only logged. Every record then gets a GroupInfo with no column fields set.
        if (this.columns.isEmpty()) {
            LOG.error("Group defined without a column.");
        }
    }

    /**
     * Returns the aggregates in the list.
     * 
     * @return aggregates.
     */
    public List getAggregates() {
        return this.aggregates;
    }

    /**
     * Returns the columns that define the group.
     * 
     * @return columns.
     */
    public List getColumns() {
        return this.columns;
    }

    /** @return Gets the align key */
    public String getAlign() {
        return this.align;
    }

    /**
     * @return the chartType
     */
    public String getChartType() {
        return this.chartType;
    }

    /**
     * @return Returns true if this group has an aggregate.
     */
    public boolean isAggregated() {
        return this.aggregated;
    }

    /**
     * @return the charted
     */
    public final boolean isCharted() {
        return this.charted;
    }

    /**
     * @param charted
     *            the charted to set
     */
    public final void setCharted(final boolean charted) {
        this.charted = charted;
    }

    /**
     * @param chartType
     *            the chartType to set
     */
    public void setChartType(final String chartType) {
        this.chartType = chartType;
        // Passing null does not clear charted.
        if (chartType != null) {
            setCharted(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return this.children.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String toXML() {
        // Writes an empty group element; columns, aggregates and attributes are not serialised.
        final XML node = new XML("group");

        return node.toString();
    }
}
