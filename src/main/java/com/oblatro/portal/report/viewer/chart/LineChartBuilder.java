/*
 * Turns a report list definition into a vertical line chart over categories. buildChart asks each
 * child node for a category dataset through the viewer and keeps the last one. When that dataset
 * is not null, it creates the chart, applies the shared plot and series colours, and sets one
 * number axis on the left. buildDataSet uses the shared category dataset logic of ChartBuilder,
 * with one series keyed by the user's currency code.
 */
package com.oblatro.portal.report.viewer.chart;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.ViewerChart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;

public class LineChartBuilder extends ChartBuilder {

    public static final String CHARTTYPE = "line";

    /**
     * Instantiates a new line chart builder.
     * 
     * @param viewer
     *            the viewer
     */
    public LineChartBuilder(ViewerChart viewer) {
	theViewer = viewer;
    }

    /*
     * @see com.oblatro.portal.report.viewer.chart.ChartBuilder#buildChart(com.oblatro.portal.report.ListDef, org.jfree.chart.JFreeChart,
     * com.oblatro.portal.report.viewer.ViewerChart)
     */
    @Override
    public JFreeChart buildChart(ListDef node,
	    JFreeChart chart,
	    ViewerChart viewer) {
	JFreeChart buildChart = chart;
	DefaultCategoryDataset data = null;
	List axes = new ArrayList();
	Iterator ite = node.iterator();
	// Only the last child's dataset survives the loop; if there is none, the chart passed in is
	// returned unchanged.
	while (ite.hasNext()) {
	    data = (DefaultCategoryDataset) (((ProcessorNode) ite.next())
		    .accept(viewer));
	}
	if (data != null) {
	    NumberAxis axis = new NumberAxis();
	    axes.add(axis);

	    buildChart = ChartFactory.createLineChart(
		    getTitle(),
		    "",
		    "",
		    data,
		    PlotOrientation.VERTICAL,
		    true,
		    true,
		    false);
	    CategoryPlot plot = buildChart.getCategoryPlot();
	    setCategoryPlotColor(plot);

	    // The cast relies on createLineChart installing a LineAndShapeRenderer on the plot.
	    LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot
		    .getRenderer();
	    setRenderer(renderer, data);
	    renderer.setItemMargin(0.0);

	    int i = 0;
	    Iterator ite1 = axes.iterator();
	    while (ite1.hasNext()) {
		plot.setRangeAxis(i, (NumberAxis) ite1.next());
		// With the single axis built above, i is 0 and the axis goes to the left. Each further
		// axis would take the side opposite to the one before it.
		plot.setRangeAxisLocation(
			i,
			i
				== 0 ? AxisLocation.BOTTOM_OR_LEFT
					: AxisLocation.getOpposite(plot
						.getRangeAxisLocation(i - 1)));
		i++;
	    }

	    return buildChart;
	}
	return buildChart;
    }

    /* @see com.oblatro.portal.report.viewer.chart.ChartBuilder#buildDataSet(com.oblatro.portal.report.processor.List, com.oblatro.portal.report.viewer.ViewerChart) */
    @Override
    public Dataset buildDataSet(com.oblatro.portal.report.processor.List node,
	    ViewerChart viewer) {
	return super.buildCategoryDataSet(node);
    }

    /*
     * @see com.oblatro.portal.report.viewer.chart.ChartBuilder#getType()
     */
    @Override
    public String getType() {
	return CHARTTYPE;
    }

}
