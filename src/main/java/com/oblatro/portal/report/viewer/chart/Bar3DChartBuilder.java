/*
 * Turns a report list definition into a vertical 3D bar chart. buildChart lets each child node of
 * the definition produce a category dataset through the viewer and keeps the one from the last
 * child. When that dataset is not null, it creates the chart with the inherited title, plot
 * colours and series colours, plus a single left-hand number axis. buildDataSet hands dataset
 * construction to the shared category logic of ChartBuilder, and getType reports the "bar3d" key.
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
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;

public class Bar3DChartBuilder extends ChartBuilder {

    public static final String CHARTTYPE = "bar3d";

    /**
     * Instantiates a new 3D bar chart builder.
     * 
     * @param viewer
     *            the viewer
     */
    public Bar3DChartBuilder(ViewerChart viewer) {
	// The inherited viewer is read later by getTitle and by the category dataset logic, so it has
	// to be set before either of them runs.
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
	// Each pass overwrites data, so only the dataset returned by the last child counts. With no
	// children, or a null from the last one, the chart passed in is returned as is.
	while (ite.hasNext()) {
	    data = (DefaultCategoryDataset) (((ProcessorNode) ite.next())
		    .accept(viewer));
	}
	if (data != null) {
	    NumberAxis axis = new NumberAxis();
	    axes.add(axis);

	    buildChart = ChartFactory.createBarChart3D(
		    getTitle(),
		    "",
		    "",
		    data,
		    PlotOrientation.VERTICAL,
		    true,
		    true,
		    false);

	    // configure the plot
	    CategoryPlot plot = buildChart.getCategoryPlot();
	    setCategoryPlotColor(plot);

	    BarRenderer3D renderer = (BarRenderer3D) plot.getRenderer();
	    setRenderer(renderer, data);
	    // A zero item margin draws the bars of one category side by side with no gap between them.
	    renderer.setItemMargin(0.0);

	    int i = 0;
	    Iterator ite1 = axes.iterator();
	    while (ite1.hasNext()) {
		plot.setRangeAxis(i, (NumberAxis) ite1.next());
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
