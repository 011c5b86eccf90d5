package com.oblatro.portal.report.viewer;

import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;

import java.io.OutputStream;

import org.apache.turbine.util.RunData;

/**
 * A <code>Viewer</code> is used to render the expanded list document into a specific format (PDF, HTML, ...).
 * 
 */
public interface Viewer {

    /**
     * Return the type of the viewer.
     * 
     * @return <code>String</code>. The viewer's type.
     */
    public String getType();

    /**
     * Tell wether the viewer generate directly an HTTP response.
     * 
     * @return <code>boolean</code> - boolean.
     */
    public boolean isOutput();

    /**
     * Tell wether the viewer needs pagination information.
     * <p>
     * Requesting pagination information is not without impact on the rendering process. If you say you need pagination information but
     * don't use them, the process will be slowed down for nothing.
     * </p>
     * 
     * @return <code>boolean</code> - boolean.
     */
    public boolean isPaginal();

    /**
     * Apply transformation to the expanded list document.
     * <p>
     * If the viewer has pagination functionnality and the RunData has those information request, all pages are generated. If any page
     * number required than one is specified, that page is return in the result.
     * </p>
     * 
     * @param <code>RunData</code> thr turbine rundata object
     * @param <code>ProcessorNode</code> the processor used
     * @param <code>ListDef</code>the list definition object
     * @param <code>OutputStream</code>a stream to output content in
     * 
     * @return <code>Object</code> - object.
     */
    public Object transform(final RunData rd, final ProcessorNode processor, final ListDef listDef, final OutputStream out);

    /**
     * Visitor callbacks, one per report element type. What each returned Object holds is decided
     * by the implementing viewer.
     */
    public Object visit(Action action);

    public Object visit(ActionBox actionBox);

    public Object visit(AggregateRecord aggRecord);

    public Object visit(BulkAction bulkAction);

    /**
     * Overloads are chosen by static type. A CellAction held as a Cell reaches visit(Cell) unless
     * the element passes itself with its own type.
     */
    public Object visit(Cell cell);

    public Object visit(CellAction cellAction);

    public Object visit(CellAggregate cellAggregate);

    public Object visit(CellPassBack cellPassBack);

    public Object visit(CellURL cellURL);

    public Object visit(Column column);

    public Object visit(Columns columns);

    public Object visit(ConstrainedParameter constrainedParameter);

    /**
     * Global aggregates have their own overloads, separate from AggregateRecord and CellAggregate,
     * so each kind is rendered on its own terms.
     */
    public Object visit(GlobalAggregateRecord globalAggregateRecord);

    public Object visit(GlobalCellAggregate globalCellAggregate);

    public Object visit(GroupNode groupNode);

    public Object visit(ImageAction imageAction);

    /**
     * Takes the report processor List imported here, not java.util.List. An implementation that
     * also needs java.util.List must qualify one of the two names.
     */
    public Object visit(List list);

    /**
     * ListDef is both passed to transform and visited, so an implementation may reach it either
     * way.
     */
    public Object visit(ListDef listDef);

    public Object visit(Parameter parameter);

    public Object visit(ParameterExport parameterExport);

    public Object visit(PopupAction popupAction);

    public Object visit(ProcessorNode processorNode);

    public Object visit(Record record);

    public Object visit(UsersAction usersAction);

    public Object visit(SearchPopupParameter searchPopupParameter);

    public Object visit(SearchParameters searchParameters);

}
