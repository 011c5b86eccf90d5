/*
 * When the multi_xml configuration property is "true", collects every object written under the
 * same property name instead of replacing the earlier one. Otherwise it defers entirely to the
 * parent writer's handle. In multi mode it also records the property name under "class.name" and
 * fires the object onward.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;

import java.util.ArrayList;
import java.util.List;

/**
 * Extended Environment write component
 * 
 */
public class ExtendedEnvironmentWriter
		extends EnvironmentWriter
{

	private static final String MULTI_XML = "multi_xml";
   private static final String CLASS_NAME = "class.name";

   /**
	 * <code>is_MULTI_XML</code> flag to enable multiple XML handling
	 */
	private boolean is_MULTI_XML;

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.interfaces.core.InterfaceComponent#handle(java.lang.Object)
    */
	public void handle(Object object)
	throws InterfaceException
	{
		if(is_MULTI_XML)
		{
			String name = this.getPropertyName();
			if(name == null)
			{
				throw new InterfaceException(
						"Unable to store object, the property name is null.");
			}
			// Example: A, then B, then C gives A, then [A, B], then [A, B, C]. An existing List
			// entry is appended to in place.
			if(this.getEnvironment().getEntry(name) != null)
			{
				List xmlList = null;
				if(this.getEnvironment().getEntry(name) instanceof List)
				{
					xmlList = (List)this.getEnvironment().getEntry(name);
				}
				else
				{
					xmlList = new ArrayList();
					xmlList.add(this.getEnvironment().getEntry(name));
				}
				
				xmlList.add(object);
				
				this.getEnvironment().setEntry(name, xmlList);
			}
			else 
			{
				this.getEnvironment().setEntry(name, object);
			}
			
			String classObject = this.getPropertyName();
			if(classObject == null)
			{
				throw new InterfaceException(
						"Unable to store object, the class name is undefined.");
			}
         this.getEnvironment().setEntry(CLASS_NAME, classObject);
         // super.fire forwards the object directly and skips the parent's handle.
         super.fire(object);
		}
		else
		{
           super.handle(object);
		}
	}

	
	public void init()
	{
	   // Only the exact string "true" turns multi mode on. The flag stays false until init runs.
	   is_MULTI_XML = "true".equals(getConfiguration().getProperty(MULTI_XML));
		super.init();
	}

}
