/*
 * Holds one grouping level of a processed report, with its child records and group info, and can
 * reorder those children by a column. Sorting first pulls the aggregate records out of the child
 * list, then sorts the rest ascending or descending, then appends the aggregates again so totals
 * stay after the detail rows.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.GroupInfo;
import com.oblatro.portal.report.RecordComparatorAsc;
import com.oblatro.portal.report.RecordComparatorDsc;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.turbine.util.RunData;

/**
 * Specialization of ProcessorNode which handle grouping nodes of a report.
 * 
 */
public class GroupNode extends ProcessorNode {

    /**
     * GroupInfo
     */
    private GroupInfo groupInfo;
    
    /**
     * This is null when the no-argument constructor is used, and the comparators are then built
     * without run data.
     */
    private final RunData runData;

    /**
     * Constructor.
     */
    public GroupNode() {
	super("Group");
	this.runData = null;
    }

    /**
     * Constructor.
     *
     *
     * @param runData The run data.
     */
    public GroupNode(final RunData runData) {
        super("Group");
        this.runData = runData;
    }

    /**
     * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
     */
    public Object accept(final Viewer viewer) {
	return viewer.visit(this);
    }

    /**
     * @return groupInfo
     */
    public GroupInfo getGroupInfo() {
	return groupInfo;
    }

    /**
     * @param groupInfo the groupInfo to set
     */
    public void setGroupInfo(final GroupInfo groupInfo) {
	this.groupInfo = groupInfo;
    }


    /**
     * Sorts the children on the given column; aggregate records are kept at the end.
     */
    public final void sort(int column, final String sortOrder) {
        final java.util.List aggregateRecords = new ArrayList();
        for (final Iterator ite = getChildren().iterator(); ite.hasNext();) {
            final Object record = ite.next();

            // Removing through the iterator avoids a concurrent modification error while the list
            // is being walked.
            if (record instanceof AggregateRecord) {
                ite.remove();
                aggregateRecords.add(record);
            }
        }

        // Only "a", in any case, sorts ascending; any other value, including null, sorts
        // descending.
        if ("a".equalsIgnoreCase(sortOrder)) {
            if (runData == null) {
                Collections.sort(getChildren(), new RecordComparatorAsc(column));
            } else {
                Collections.sort(getChildren(), new RecordComparatorAsc(column, runData));
            }
        } else {
            if (runData == null) {
                Collections.sort(getChildren(), new RecordComparatorDsc(column));
            } else {
                Collections.sort(getChildren(), new RecordComparatorDsc(column, runData));
            }
        }
        // The aggregates go back in the order they were found, after all the sorted records.
        getChildren().addAll(aggregateRecords);
        aggregateRecords.clear();
    }
}
