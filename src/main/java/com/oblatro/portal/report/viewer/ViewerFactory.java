/*
 * Maps a viewer type name to a new Viewer instance. Names in a fixed list are matched without
 * regard to case; any other name is treated as a fully qualified class name and instantiated by
 * reflection. Each successful call yields a fresh instance, and a failed reflective lookup yields
 * null.
 */
package com.oblatro.portal.report.viewer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static class used to create the right viewers depending on output type
 */
public class ViewerFactory
{
	private static final Logger LOG = LoggerFactory.getLogger(ViewerFactory.class);
	
	/**
	 * Creates a new viewer depending on its type
	 * @param type The viewer type
	 * @return The new viewer
	 */
	public static Viewer newViewer(String type)
	{
		// A null type throws NullPointerException at the first comparison. Names are compared in
		// order and the first match wins.
		Viewer viewer = null;
		// Matching ignores case, so "html", "HTML" and "Html" all give ViewerHTML.
		if (type.equalsIgnoreCase("XML"))
		{
			viewer = new ViewerXML();
		}
		else if (type.equalsIgnoreCase("html"))
		{
			viewer = new ViewerHTML();
		}
		else if (type.equalsIgnoreCase("swift"))
		{
			viewer = new ViewerSwiftMessage();
		}
		else if (type.equalsIgnoreCase("screenHistory"))
		{
			viewer = new ViewerHTMLHistory();
		}
		else if (type.equalsIgnoreCase("csv"))
		{
			viewer = new ViewerCSV();
		}
		else if (type.equalsIgnoreCase("PDF"))
		{
		    viewer = new ViewerPDF();
		}
		else if(type.equalsIgnoreCase("xls"))
		{
			viewer = new ViewerXLS();
		}
		else if (type.equalsIgnoreCase("PRINT"))		
		{
	        viewer = new ViewerPrint();
	    }
		else if (type.equalsIgnoreCase("SimpleTable"))
		{
	        viewer = new ViewerSimpleTable();
	    }
		else if (type.equalsIgnoreCase("HTMLGroups"))
		{
	        viewer = new ViewerDojoGroups();
	    }
		else if (type.equalsIgnoreCase("processor_result"))
		{
          	viewer = new ViewerProcessorResult();
        }
		else if (type.equalsIgnoreCase("JSON"))
		{
          	viewer = new ViewerJSON();
        }
		else if (type.equalsIgnoreCase("screen"))
		{
	        viewer = new ViewerDojo();
	    }
		else if (type.equalsIgnoreCase("batch"))
		{
	        viewer = new ViewerBatch();
	    }
		else if (type.equalsIgnoreCase("ChartPDF"))
		{
	        viewer = new ViewerChartPDF();
	    }
		else if (type.equalsIgnoreCase("ChartPNG"))
		{
	        viewer = new ViewerChartPNG();
	    }
		else if (type.equalsIgnoreCase("ChartSVG"))
		{
	        viewer = new ViewerChartSVG();
	    }
		else if (type.equalsIgnoreCase("SummitJSON"))
		{
	        viewer = new ViewerSummitJSON();
	    }
		else if (type.equalsIgnoreCase("summit"))
		{
	        viewer = new ViewerSummitDojo();
	    }
		else if (type.equalsIgnoreCase("zip"))
		{
	        viewer = new ViewerZip();
	    }
		else if (type.equalsIgnoreCase("DialogDojo"))
		{
	        viewer = new ViewerDialogDojo();
	    }
		else if (type.equalsIgnoreCase("TreeDojo"))
		{
	        viewer = new ViewerTreeDojo();
	    }
		else if (type.equalsIgnoreCase("TreeJSON"))
		{
	        viewer = new ViewerTreeJSON();
	    }
		else if (type.equalsIgnoreCase("DialogJSON"))
		{
	        viewer = new ViewerDialogJSON();
	    }
		else if (type.equalsIgnoreCase("ViewerBatchJSON"))
        {
            viewer = new ViewerBatchJSON();  
        }
		else if (type.equalsIgnoreCase("ViewerBatchDojo"))
		{
            viewer = new ViewerBatchDojo();     
        }
		else if (type.equalsIgnoreCase("ViewerJSONStructure"))
		{
            viewer = new ViewerJSONStructure();
        }
		else if (type.equalsIgnoreCase("JSONMObile"))
		{
            viewer = new ViewerJSONMobile();         
        }
		else
		{
			try
			{
				// Any other name must be the fully qualified name of a class with an accessible
				// no-argument constructor; ViewerDojoHomeAccountSummary, for instance, has no
				// short name here. If the class is not a Viewer, the cast throws
				// ClassCastException, which is not caught.
				viewer = (Viewer) Class.forName(type).newInstance();
			}
			catch (final InstantiationException e)
			{
	    		// Reflection failures are logged and leave viewer null, so callers get null for
	    		// names that cannot be loaded or instantiated.
	    		LOG.error("Error occured",e);
			}
			catch (final IllegalAccessException e)
			{
	    		LOG.error("Error occured",e);
			}
			catch (final ClassNotFoundException e)
			{
	    		LOG.error("Error occured",e);
			}
		}
		return viewer;
	}
}
