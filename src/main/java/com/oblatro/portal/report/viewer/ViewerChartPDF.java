/*
 * Renders a list definition as a chart inside a PDF. visit(ListDef) builds the JFreeChart through
 * the inherited buildChart and draws it as vector graphics into a PdfTemplate, which is wrapped as
 * an image. It then appends a table of the chart's data, chosen by the inherited chartType. The
 * document and display_area fields are set at the start of visit(ListDef) and read by
 * writeChartAsPDF and writeData, so those helpers depend on that call having begun. getGraphVector
 * draws the same kind of template for a writer the caller supplies, without adding it to any
 * document, and the other visit overloads return null.
 */
package com.oblatro.portal.report.viewer;

import com.lowagie.text.DocumentException;
import com.lowagie.text.ImgTemplate;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.ProcessorNode;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewerChartPDF
 *         <p/>
 *         This class is used visitor for converting list def to pdf
 *         <p/>
 */
public class ViewerChartPDF extends ViewerChart
{
	private static final Logger LOG = LoggerFactory
		.getLogger(ViewerChartPDF.class);
	
	/**
	 * Fallback chart height in points, used when lists.chart.pdf.height is not configured.
	 */
	private static final int CHART_HEIGHT = 400;
	
	public static final String TYPE = "ChartPDF";
	
	/**
	 * Points per centimetre: margins and page width configured in cm are multiplied by this, e.g.
	 * 2cm becomes 56.7pt.
	 */
	private static final float RATIO_CM_TO_PT = 28.35f;
	
	/**
	 * Usable page width in points (page width minus both margins); it sizes the chart template and
	 * every data table.
	 */
	private float display_area;
	
	/**
	 * Document being written by the current visit(ListDef); writeChartAsPDF and writeData add
	 * their output to it.
	 */
	private DocumentCustom document;
	
	/**
	 * Returns the chart as an unplaced template of width by height points on the writer's direct
	 * content, or null if building or drawing throws; the exception is only logged.
	 */
	public PdfTemplate getGraphVector(ListDef node,
			PdfWriter writer, int width, int height, FontMapper mapper) {
		try {
			chartType = getChartType(node);
			JFreeChart chart = buildChart(node);
			setPdfBackgroungImage(chart);
			
			if (runData.getResponse() != null) {
				runData.getResponse().setContentType("application/pdf");
			}
			
			PdfContentByte cb = writer.getDirectContent();
            PdfTemplate tp = cb.createTemplate(width, height);
            Graphics2D g2 = tp.createGraphics(width, height, mapper);
            Rectangle2D r2D = new Rectangle2D.Double(0, 0, width, height);
            chart.draw(g2, r2D);
            // Disposing finishes the drawing so the template content is complete before it is
            // returned.
            g2.dispose();
            return tp;
		
		} catch (Exception e) {
			LOG.warn("Warning ", e);
		}
		
		return null;
		
	}
	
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
		
		// Strips the cm unit and converts to points; a value that is still not a number after cm
		// is removed makes new Float throw NumberFormatException before any output is written.
		float margin_left = new Float(DefaultResourceProvider.PDF_MARGIN_LEFT.replaceAll("cm", "")) * RATIO_CM_TO_PT; 
		float margin_right = new Float(DefaultResourceProvider.PDF_MARGIN_RIGHT.replaceAll("cm", "")) * RATIO_CM_TO_PT;
		float page_width = new Float(DefaultResourceProvider.PDF_PAGE_WIDTH.replaceAll("cm", "")) * RATIO_CM_TO_PT;
		
		// Example: a 21cm page with 2cm margins gives 595.35 - 56.7 - 56.7 = 481.95pt, truncated
		// to 481 when passed as the chart width.
		display_area = page_width - margin_left - margin_right;
		
		JFreeChart chart = buildChart(node);
		
		if (runData.getResponse() != null) {
			runData.getResponse().setContentType("application/pdf");
		}
		
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		document = new DocumentCustom();
		try{
			// Height in points of the chart template; a non-numeric setting throws and is rethrown
			// below as a RuntimeException.
			int chartHeight = Integer.parseInt(JetspeedResources.getString("lists.chart.pdf.height", Integer.toString(CHART_HEIGHT)));

			PdfWriter writer = PdfWriter.getInstance(document, result);
			// PageNumber is registered as the page event listener before the document is opened,
			// so it also receives events for the first page.
			writer.setPageEvent(new PageNumber(runData,""));
			
			document.open();
			// Create human readable header
			PdfPTableCustom.pdfHeader(document," " + chart.getTitle().getText());

			// Write the Chart as a vector image into the PDF document.
			writeChartAsPDF(writer, chart, (int)display_area, chartHeight, new DefaultFontMapper());
			// The data table follows the chart in the same document.
			writeData(node);
			
		}catch(Exception e){
			LOG.warn("Warning ", e);
			// Any failure aborts the whole response: it is logged and rethrown unchecked.
			throw new RuntimeException(e);
		}
		document.close();
		// close must come first so the writer flushes the whole PDF into result before its bytes
		// are returned.
		return result.toByteArray();
	}


	public Object visit(PopupAction node)
	{
		return null;
	}
	
	private void setPdfBackgroungImage(JFreeChart chart){
		String backgroungImagePath = JetspeedResources.getString("lists.chart.background.pdf.image", null);
        // A missing or empty setting, or a path that does not exist, leaves the plot background
        // unchanged.
        if(backgroungImagePath != null && !backgroungImagePath.equalsIgnoreCase("")){
        	File backgroudImageFile = new File(backgroungImagePath);
        	if(backgroudImageFile.exists()){
        		Image background = Toolkit.getDefaultToolkit().getImage(backgroungImagePath);
        		this.chart.getPlot().setBackgroundImage(background);
        	}
        }
	}
	
	/**
	 * Wraps the drawn template in ImgTemplate so it can be added to document as a flowing element
	 * after the header; failures are rethrown as RuntimeException.
	 */
	private void writeChartAsPDF(PdfWriter writer, JFreeChart chart, int width, int height, FontMapper mapper) {
		try {
			
			PdfContentByte cb = writer.getDirectContent();
            PdfTemplate tp = cb.createTemplate(width, height);
            Graphics2D g2 = tp.createGraphics(width, height, mapper);
            Rectangle2D r2D = new Rectangle2D.Double(0, 0, width, height);
            chart.draw(g2, r2D);
            g2.dispose();
            
            ImgTemplate img = new ImgTemplate(tp);
            document.add(img);
		
		} catch (Exception e) {
			LOG.warn("Warning ", e);
			throw new RuntimeException(e);
		}
		
	}	
	
	/*
	 * Writes data for the chart in table format
	 * */
	private void writeData(ListDef node)
	throws DocumentException
	{
		// Chooses the table by the inherited chartType: 0 and 1 give a two-column key/value table,
		// 2 and 3 a category grid, 5 adds nothing, and any other value throws.
		switch (chartType)
		{
			case 0:
			case 1:
			{
				DefaultPieDataset data = null;
				
				// Each child's visit result overwrites data, so only the dataset returned by the
				// last child is tabulated; if that is null, no table is added.
				Iterator iterator = node.iterator();				
				while (iterator.hasNext())
				{
					
					data = (DefaultPieDataset)((ProcessorNode)iterator.next()).accept(this);
					
				}
				if(data != null)
				{
					// Two columns: the pie key as label, then its value's text.
					PdfPTableCustom table = new PdfPTableCustom(2, document.getFontSize(),display_area,false);
					
					Iterator keyIterator = data.getKeys().iterator();
					while(keyIterator.hasNext()){
						Comparable currentKey = (Comparable)keyIterator.next();
						table.addLabel(currentKey.toString());
						table.addCell(data.getValue(currentKey).toString());
						
					}
					
					document.add(table);
				}
	 			
				break;
			}
			case 2:
			{ 
				DefaultCategoryDataset data = null;
				List axes = new ArrayList();

				Iterator iterator = node.iterator();				
				while (iterator.hasNext())
				{					
					// As with the pie case, the last child's result decides what data holds after
					// the loop.
					data = (DefaultCategoryDataset)((ProcessorNode)iterator.next()).accept(this);
					if (data != null)
					{
						for (int i = 0; i < data.getRowCount(); i++)
						{
							NumberAxis axis = new NumberAxis();
							axes.add(axis);
						}
					}

				}

				if(data != null)
				{
					// One column for the column-key labels plus one per row key, e.g. 3 series
					// give 4 columns.
					PdfPTableCustom t = new PdfPTableCustom(data.getRowCount()+1, document.getFontSize(),display_area,false);

					List cols = data.getColumnKeys();
					List rows = data.getRowKeys();
					
					// Localized header over the label column.
					t.addHeader(Localization.getString(language, "PRODUCT"));
					for (Iterator i = rows.iterator(); i.hasNext();)
					{
						Comparable row = (Comparable)i.next();
						t.addHeader(row.toString());
					}
	 				
					for (Iterator i = cols.iterator(); i.hasNext(); )
					{
						Comparable col = (Comparable)i.next();
						for (Iterator j = rows.iterator(); j.hasNext();)
						{
							Comparable row = (Comparable)j.next();
							
							// Before the first row key's value, the column key is written as the
							// row label, so each table row is that label followed by one value per
							// row key.
							if(rows.indexOf(row) == 0){
								t.addLabel(col.toString());
							}	
							
							double amt = data.getValue(row, col).doubleValue();
							// Two decimal places with thousands grouping, e.g. 1234.5 becomes
							// 1,234.50 in a locale using those separators, and 0.5 gives .50 with
							// no leading zero.
							DecimalFormat toFormat = new DecimalFormat("#.00");
							toFormat.setGroupingUsed(true);
							toFormat.setGroupingSize(3);	
							t.addCell(toFormat.format(amt).toString());		
						}
						
					}
					
					document.add(t);
				}
				
				break;
			}
			case 3:
			{ 
				DefaultCategoryDataset data = null;
				
				Iterator iterator = node.iterator();				
				while (iterator.hasNext())
				{					
					data = (DefaultCategoryDataset)((ProcessorNode)iterator.next()).accept(this);
				}
				
				if(data != null)
				{
					PdfPTableCustom t = new PdfPTableCustom(data.getRowCount()+1, document.getFontSize(),display_area,false);

					List cols = data.getColumnKeys();
					List rows = data.getRowKeys();	
					
					// Blank top-left cell in place of the localized header used for type 2.
					t.addEmptyCell();					
					
					for (Iterator i = rows.iterator(); i.hasNext();)
					{
						Comparable row = (Comparable)i.next();
						t.addHeader(row.toString());
					}

					for (Iterator i = cols.iterator(); i.hasNext(); )
					{
						Comparable col = (Comparable)i.next();
						for (Iterator j = rows.iterator(); j.hasNext();)
						{
							Comparable row = (Comparable)j.next();
							
							if(rows.indexOf(row) == 0){
								t.addLabel(col.toString());
							}	
							
							// Values are written with their own toString, unformatted, unlike type
							// 2.
							t.addCell(data.getValue(row, col).toString());									
						}
						
					}
					document.add(t);
				}

				break;				
			 }
			 
			 case 5:
					{ 
						// Type 5 charts get no data table.
						break;
					} 
			default:
				throw new RuntimeException(
						"ViewerChart: unknown/no chart type defined.");
		}
	}

}
