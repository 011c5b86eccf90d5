package com.oblatro.portal.report.viewer;

import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.processor.CellPassBack;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.jfree.chart.JFreeChart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * ViewerChartSVG
 *         <p/>
 *         This class is used visitor for converting list def to svg
 *         <p/>
 */
public class ViewerChartSVG extends ViewerChart
{
	private static final Logger LOG = LoggerFactory
		.getLogger(ViewerChartSVG.class);

	public static final int CHART_WIDTH = 500;
	
	public static final int CHART_HEIGHT = 400;
	
	public static final String TYPE = "ChartSVG";

    /**
     * @return a string designating the viewer type.
     */
    public String getType()
    {
        return TYPE;
    }
	
	public String toElement(ListDef node){
		try {
			chartType = getChartType(node);
			JFreeChart chart = buildChart(node);
			// Get a DOMImplementation.
			DOMImplementation domImpl = GenericDOMImplementation
					.getDOMImplementation();

			// Create an instance of org.w3c.dom.Document.
			Document document = domImpl.createDocument(null, "svg", null);

			// Create an instance of the SVG Generator.
			SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
			svgGenerator.getGeneratorContext().setPrecision(6);

			// Ask the chart to render into the SVG Graphics2D implementation.
			chart.draw(
					svgGenerator,
					new Rectangle2D.Double(0, 0, CHART_WIDTH, CHART_HEIGHT),
					null);

			// Finally, stream out SVG into the buffer using
			// UTF-8 encoding.

			boolean useCSS = true; // we want to use CSS style attributes
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			Writer out = new OutputStreamWriter(result, "UTF-8");
			svgGenerator.stream(out, useCSS);

			String svg = result.toString("UTF-8");
			if (runData.getResponse() != null) {
				runData.getResponse().setContentType("image/svg+xml");
			}
			return svg;

		} catch (Exception e) {
			LOG.warn("Warning ", e);
		}

		return null;
	}
	
	public Object visit(BulkAction node)
	{
		return null;
	}

	public Object visit(CellPassBack node)
	{
		return null;
	}

	public Object visit(ImageAction node)
	{
		return null;
	}

	public Object visit(ListDef node)
	{
		try {
			chartType = getChartType(node);
			JFreeChart chart = buildChart(node);
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			
			if (runData.getResponse() != null) { 
				runData.getResponse().setContentType("image/svg+xml");
			}
			// Get a DOMImplementation.
			DOMImplementation domImpl = GenericDOMImplementation
					.getDOMImplementation();

			// Create an instance of org.w3c.dom.Document.
			Document document = domImpl.createDocument(null, "svg", null);

			// Create an instance of the SVG Generator.
			SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
			svgGenerator.getGeneratorContext().setPrecision(6);

			// Ask the chart to render into the SVG Graphics2D implementation.
			chart.draw(
					svgGenerator,
					new Rectangle2D.Double(0, 0, 400, 300),
					null);

			// Finally, stream out SVG into the buffer using
			// UTF-8 encoding.

			boolean useCSS = true; // we want to use CSS style attributes
			Writer out = new OutputStreamWriter(result, "UTF-8");
			svgGenerator.stream(out, useCSS);

			return result.toByteArray();

		} catch (Exception e) {
			LOG.warn("Warning ", e);
		}

		return null;
	}

	public Object visit(PopupAction node)
	{
		return null;
	}

}
