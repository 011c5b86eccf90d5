/*
 * Base for viewers that turn a processed report tree into a JFreeChart chart; subclasses supply
 * the type name and the handling of the ListDef node. transform records the request, user,
 * language and list definition, maps the chart-type string to a CHART_TYPE code, and returns what
 * the root's accept yields. Aggregate cells are packed into arrays, visit(GroupNode) turns them
 * into DataSetValue lists, and visit(List) hands the list to the builder for the chosen type to
 * get a Dataset. buildChart picks a builder the same way to produce the chart itself.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.GroupInfo;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.report.viewer.chart.Bar3DChartBuilder;
import com.oblatro.portal.report.viewer.chart.BarChartBuilder;
import com.oblatro.portal.report.viewer.chart.LineChartBuilder;
import com.oblatro.portal.report.viewer.chart.Pie3DChartBuilder;
import com.oblatro.portal.report.viewer.chart.PieChartBuilder;
import com.oblatro.portal.report.viewer.chart.TimeChartBuilder;
import com.oblatro.portal.security.GTPUser;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract superclass for all ViewerChart
 */

public abstract class ViewerChart
implements Viewer
{
  private static final Logger LOG = LoggerFactory.getLogger(ViewerChart.class);

  // Chart type
  protected static final int CHART_TYPE_PIE    = 0;
  /**
   * These are the codes returned by getChartType and stored in chartType; -1 stands for a missing
   * or unrecognised type.
   */
  protected static final int CHART_TYPE_PIE3D  = 1;
  protected static final int CHART_TYPE_BAR    = 2;
  protected static final int CHART_TYPE_BAR3D  = 3;
  protected static final int CHART_TYPE_LINE   = 4;
  protected static final int CHART_TYPE_TIME   = 5;
  
  /**
   * Pie tooltip generator that returns null for every section, so no tooltip text is produced; it
   * holds no state.
   */
  protected class OblatroTooltipGenerator
  implements PieToolTipGenerator
  {
    @Override
	public String generateToolTip(PieDataset dataset, Comparable key) {
      return null;
    }
    
  }
  
  /**
   * Returns the current chart type
   * @return the chart type as defined in the (LIST).xml file (-1 if none or unknown).
   */
  public static int getChartType(ListDef listDef) {
    // Matching is exact and case-sensitive: "bar3d" gives 3, while "Bar3D", an unknown name or
    // null give -1.
    if (listDef.getChartType() != null) {
      if (listDef.getChartType().equals("pie")) return CHART_TYPE_PIE;
      if (listDef.getChartType().equals("pie3d")) return CHART_TYPE_PIE3D;
      if (listDef.getChartType().equals("bar")) return CHART_TYPE_BAR;
      if (listDef.getChartType().equals("bar3d")) return CHART_TYPE_BAR3D;
      if (listDef.getChartType().equals("time")) return CHART_TYPE_TIME;
      if (listDef.getChartType().equals("line")) return CHART_TYPE_LINE;
    }
    return -1;
  }
  
  // Chosen chart type
  protected int chartType = -1;  
  
  // Request data.
  protected RunData runData;
  
  // User's language.
  protected String language;

  // User connected in the current RunData
  protected GTPUser user;

  // List definition information.
  protected ListDef listDef;

  // Chart Structure
  protected JFreeChart chart;

  // this web client hierarchy
  String hierarchy;

  /**
   * Returns the hierarchy stored by the most recent visit(GroupNode), or null before any has run.
   */
  public String getHierarchy() {
    return hierarchy;
  }

  /**
   * These getters return state set by transform, so they return null before it runs.
   */
  public String getLanguage() {
    return language;
  }

  public ListDef getListDef() {
    return listDef;
  }

  public RunData getRunData() {
    return runData;
  }

  // =============================================================================
  // Viewer implementation
  // =============================================================================

  @Override
@SuppressWarnings("rawtypes")
  public abstract String getType();

  @Override
public boolean isOutput() {
    return true;
  }

  @Override
public boolean isPaginal(){
    return false;
  }

  /**
   * Reads listDef, so transform must have run first.
   */
  public boolean isShowTitle() {
    return listDef.isShowTitle();
  }

  /**
   * Must run before visit(List), which switches on the chartType set here. A string matching none
   * of the six names leaves chartType unchanged (-1 on a new instance), and visit(List) then
   * returns null. root must not be null, since accept is called on it directly.
   */
  @SuppressWarnings("rawtypes")
@Override
public Object transform(RunData aRunData,
                          ProcessorNode root,
                          ListDef aListDef,
                          OutputStream stream) {
    runData = aRunData;
    // The request's user must be a GTPUser, or the cast throws ClassCastException.
    user = (GTPUser) aRunData.getUser();
    language = user.getLanguage();
    listDef = aListDef;
    if (listDef.getChartType() != null) {
      if (listDef.getChartType().equals("pie")) {
        chartType = CHART_TYPE_PIE;
      }
      else {
        if (listDef.getChartType().equals("pie3d")) {
          chartType = CHART_TYPE_PIE3D;
        }
        else {
          if (listDef.getChartType().equals("bar")) {
            chartType = CHART_TYPE_BAR;
          }
          else {
            if (listDef.getChartType().equals("bar3d")) {
              chartType = CHART_TYPE_BAR3D;
            }
            else {
              if (listDef.getChartType().equals("time")) {
                chartType = CHART_TYPE_TIME;
              }
              else {
                if (listDef.getChartType().equals("line")) {
                  chartType = CHART_TYPE_LINE;
                }
              }
            }
          }
        }
      }
    }

    return root.accept(this);
  }

  // =============================================================================
  // ProcessorVisitor implementation
  // =============================================================================

  @SuppressWarnings("rawtypes")
@Override
public Object visit(Action node) {
    // Actions are not exported.
    return null;
  }

  @Override
public Object visit(ActionBox node) {
    // Actions boxes are not exported.
    return null;
  }

  /**
   * Returns the first non-null result among the children and stops there, for example the array
   * from visit(GlobalCellAggregate); a record with no such child yields null.
   */
  @SuppressWarnings({ "rawtypes" })
@Override
public Object visit(AggregateRecord node) {
    for (Iterator ite = node.iterator(); ite.hasNext();) {
      Object child = ((ProcessorNode) ite.next()).accept(this);
      if (child != null) {
        return child;
      }
    }

    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(Cell node) {
    // Cells are not used.
    return null;
  }

  @Override
  @SuppressWarnings("rawtypes")
public Object visit(CellAction node) {
    // Cell Actions are not exported.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(CellAggregate node) {
    // Aggregates are not exported. you shouldn't be there !
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(CellURL node) {
    // Action URLs are not exported.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(Column node) {
    // Columns are not used.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(Columns node) {
    // Columns are not used.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(ConstrainedParameter node) {
    // Parameters are not exported.
    return null;
  }

  // =============================================================================
  // RawVisitor implementation
  // =============================================================================

  @SuppressWarnings("rawtypes")
@Override
public Object visit(GlobalAggregateRecord node) {
    // Aggregates are not exported. you shouldn't be there !
    return null;
  }

  /**
   * Packs a non-empty aggregate into a two-element array, with the value at index 0 and the field
   * name at index 1, for visit(GroupNode) to unpack. Null or empty values yield null and are
   * dropped there.
   */
  @SuppressWarnings("rawtypes")
@Override
public Object visit(GlobalCellAggregate node) {
    if ((node.getValue() != null) && (node.getValue().length() > 0)) {
      String[] values = new String[2];
      values[0] = node.getValue();
      values[1] = node.getField().getName();
      return values;
    }
    return null;
  }

  /**
   * Builds one DataSetValue per child that returned an array, passing the group's field, the field
   * name from index 1 and the value from index 0. Children returning null are dropped, so the list
   * can be empty. A group without GroupInfo returns null rather than a list. Each visit overwrites
   * hierarchy, so it holds the last group's value.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
@Override
public Object visit(GroupNode node) {
    if (node.getGroupInfo() == null) {
      return null;
    }
    GroupInfo groupInfo = node.getGroupInfo();
    hierarchy = groupInfo.getHierarchy();
    List dataSetValues = new ArrayList();
    for (Iterator ite = node.iterator(); ite.hasNext();) {
      // Child results are cast to String[], so a child whose visit returns some other non-null
      // object throws ClassCastException.
      String[] values = (String[]) ((ProcessorNode) ite.next()).accept(this);
      if (values != null) {
        DataSetValue dataSetValue = new DataSetValue(groupInfo.getField(), values[1], values[0]);
        dataSetValues.add(dataSetValue);
      }
    }
    return dataSetValues;
  }

  /**
   * Picks the builder from the chartType set in transform and returns its Dataset. Each builder
   * gets this viewer both at construction and as a buildDataSet argument. With chartType -1 no
   * case matches, and null is returned.
   */
  @SuppressWarnings("rawtypes")
@Override
public Object visit(com.oblatro.portal.report.processor.List node) {
    Dataset chartDataSet = null;
    switch (chartType) {
      case CHART_TYPE_PIE :
        PieChartBuilder pieBuilder = new PieChartBuilder(this);
        chartDataSet = pieBuilder.buildDataSet(node, this);
        break;
      case CHART_TYPE_PIE3D :
        Pie3DChartBuilder pie3DBuilder = new Pie3DChartBuilder(this);
        chartDataSet = pie3DBuilder.buildDataSet(node, this);
        break;
      case CHART_TYPE_BAR :
        BarChartBuilder barBuilder = new BarChartBuilder(this);
        chartDataSet = barBuilder.buildDataSet(node, this);
        break;
      case CHART_TYPE_BAR3D :
        Bar3DChartBuilder bar3DBuilder = new Bar3DChartBuilder(this);
        chartDataSet = bar3DBuilder.buildDataSet(node, this);
        break;
      case CHART_TYPE_LINE :
        LineChartBuilder lineBuilder = new LineChartBuilder(this);
        chartDataSet = lineBuilder.buildDataSet(node, this);
        break;
      case CHART_TYPE_TIME :
        TimeChartBuilder timeBuilder = new TimeChartBuilder(this);
        chartDataSet = timeBuilder.buildDataSet(node, this);
    }
    return chartDataSet;
  }

  @SuppressWarnings("rawtypes")
@Override
public abstract Object visit(ListDef node);

  @SuppressWarnings("rawtypes")
@Override
public Object visit(Parameter node) {
    // Parameters are not exported.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(ParameterExport node) {
    // Parameters are not exported.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(ProcessorNode node) {
    // Nothing to do !
    ViewerChart.LOG.warn("[ViewerChart] Passing through visit(ProcessorNode node)");
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(Record node) {
    // Records are not used.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(SearchParameters node) {
    // Parameters are not exported.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(SearchPopupParameter node) {
    // Parameters are not exported.
    return null;
  }

  @SuppressWarnings("rawtypes")
@Override
public Object visit(UsersAction node) {
    // Actions are not exported.
    return null;
  }

  // =============================================================================
  // Protected methods
  // =============================================================================

  protected JFreeChart buildChart(ListDef node) {
    // Reads the type from the node's own string through getChartType rather than from the
    // chartType field. The current chart, null on the first call, is passed to the builder and
    // replaced by its result, which is also returned. A missing or unrecognised type throws
    // RuntimeException instead of yielding null as visit(List) does.
    switch (getChartType(node)) {
      case CHART_TYPE_PIE :
        PieChartBuilder pieBuilder = new PieChartBuilder(this);
        chart = pieBuilder.buildChart(node, chart, this);
        break;
      case CHART_TYPE_PIE3D :
        Pie3DChartBuilder pie3DBuilder = new Pie3DChartBuilder(this);
        chart = pie3DBuilder.buildChart(node, chart, this);
        break;
      case CHART_TYPE_BAR :
        BarChartBuilder barBuilder = new BarChartBuilder(this);
        chart = barBuilder.buildChart(node, chart, this);
        break;
      case CHART_TYPE_BAR3D :
        Bar3DChartBuilder bar3DBuilder = new Bar3DChartBuilder(this);
        chart = bar3DBuilder.buildChart(node, chart, this);
        break;
      case CHART_TYPE_LINE :
        LineChartBuilder lineBuilder = new LineChartBuilder(this);
        chart = lineBuilder.buildChart(node, chart, this);
        break;
      case CHART_TYPE_TIME :
        TimeChartBuilder timeBuilder = new TimeChartBuilder(this);
        chart = timeBuilder.buildChart(node, chart, this);
        break;
      default : 
        throw new RuntimeException("ViewerChart: unknown/no chart type defined.");
    }
    return chart;
  }

}
