/*
 * Renders a list definition as a PNG image. visit(ListDef) builds the chart through the inherited
 * buildChart, styles its title and optional plot background from configuration, and encodes it at
 * a size that request parameters can override. It returns the PNG bytes, or null if encoding
 * throws IOException, and every other visit overload returns null.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.processor.CellPassBack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.ui.HorizontalAlignment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewerChartPNG
 *         <p/>
 *         This class is used visitor for converting list def to png
 *         <p/>
 */
public class ViewerChartPNG extends ViewerChart
{
	private static final Logger LOG = LoggerFactory
		.getLogger(ViewerChartPNG.class);
	public static final String TYPE = "ChartPNG";
	
    /**
     * @return a string designating the viewer type.
     */
    public String getType()
    {
        return TYPE;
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
		
		JFreeChart chart = buildChart(node);
		
		if (runData.getResponse() != null) {
			runData.getResponse().setContentType("image/png");
		}
	
		byte[] result = null;
		
		try
		{
		
			// Configured default size in pixels; the chartwidth and chartheight request parameters
			// replace these when present.
			int chartWidth = Integer.parseInt(JetspeedResources.getString("lists.chart.width", "350"));
			int chartHeight = Integer.parseInt(JetspeedResources.getString("lists.chart.height", "400"));
			if (runData.getParameters().containsKey("chartwidth")){
				chartWidth = runData.getParameters().getInt("chartwidth",chartWidth);
			}
			if (runData.getParameters().containsKey("chartheight")){
				chartHeight = runData.getParameters().getInt("chartheight",chartHeight);
			}
			
			TextTitle title = chart.getTitle();
	        // Colours are configured as hex digits without the leading #, e.g. FFFFFF for white.
	        title.setBackgroundPaint(Color.decode("#" + JetspeedResources.getString("lists.chart.background.color", "FFFFFF")));
	        
	        String backgroungImagePath = JetspeedResources.getString("lists.chart.background.screen.image", null);
	        // Uses the screen image setting, not the PDF one; an empty or nonexistent path leaves
	        // the plot background unchanged.
	        if(backgroungImagePath != null && !backgroungImagePath.equalsIgnoreCase("")){
	        	File backgroudImageFile = new File(backgroungImagePath);
	        	if(backgroudImageFile.exists()){
	        		Image background = Toolkit.getDefaultToolkit().getImage(backgroungImagePath);
	        		chart.getPlot().setBackgroundImage(background);
	        	}
	        }
	        
	        title.setHeight(Integer.parseInt(JetspeedResources.getString("lists.chart.title.height", "30")));
	        title.setWidth(Integer.parseInt(JetspeedResources.getString("lists.chart.title.width", "200")));
	        title.setHorizontalAlignment(HorizontalAlignment.CENTER);

	        int fontType = Integer.parseInt(JetspeedResources.getString("lists.chart.title_font_type", "0"));
	        int fontSize = Integer.parseInt(JetspeedResources.getString("lists.chart.title_font_size", "15"));
	        String fontName = JetspeedResources.getString("lists.chart.title_font_name", "Arial");
	        // Only 1 (bold) and 2 (italic) are kept as the java.awt.Font style; any other value,
	        // including 3, becomes 0 (plain).
	        if ((fontType != 1) && (fontType != 2)) {
	            fontType = 0;
	        }
	        title.setFont(new Font(fontName, fontType, fontSize));
	        title.setPaint(Color.decode("#" + JetspeedResources.getString("lists.chart.title.color", "00000")));
	        chart.setBorderVisible(false);
	        
			// Rasterizes at chartWidth by chartHeight pixels, e.g. 350 by 400 with the defaults
			// and no overriding parameters.
			result = ChartUtilities.encodeAsPNG(chart.createBufferedImage(chartWidth, chartHeight));
		}
		catch(IOException e)
		{
			// Only IOException is caught and logged, leaving result null; a non-numeric setting
			// throws NumberFormatException out of this method.
			LOG.warn("Warning ", e);
		}
		
		return result;
	}


	public Object visit(PopupAction node)
	{
		return null;
	}

}
