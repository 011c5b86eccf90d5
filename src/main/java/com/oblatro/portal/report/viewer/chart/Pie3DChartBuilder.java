/*
 * Draws a 3D pie chart from a report list definition, reusing the pie dataset, label and explode
 * logic of PieChartBuilder. The chart is built only when the last child node yields a pie dataset.
 * Unlike the flat pie, section colours and the legend font are left to the library defaults, and
 * only the plot background and outline are set.
 */
package com.oblatro.portal.report.viewer.chart;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.ViewerChart;

import java.util.Iterator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

public class Pie3DChartBuilder extends PieChartBuilder {

    public static final String CHARTTYPE = "pie3d";

    /**
     * Instantiates a new 3D pie chart builder.
     * 
     * @param viewer
     *            the viewer
     */
    public Pie3DChartBuilder(ViewerChart viewer) {
	super(viewer);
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
	DefaultPieDataset data = null;
	Iterator ite = node.iterator();
	while (ite.hasNext()) {
	    data = (DefaultPieDataset) (((ProcessorNode) ite.next())
		    .accept(viewer));
	}
	if (data != null) {
	    buildChart = ChartFactory.createPieChart3D(
		    getTitle(),
		    data,
		    isDisplayLegend(data.getItemCount()),
		    true,
		    false);

	    // configure the plot
	    PiePlot3D plot = (PiePlot3D) buildChart.getPlot();
	    setPlotColor(plot);
	    // The legend and the section labels exclude each other: labels are cleared whenever the
	    // item count is above the legend threshold.
	    displayPieLabel(plot, isDisplayLegend(data.getItemCount()));

	    exploidPieLowerValue(data, plot, true);
	}
	return buildChart;
    }
}
