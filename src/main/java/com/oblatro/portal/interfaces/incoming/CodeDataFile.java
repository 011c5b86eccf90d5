/*
 * Holds CodeData records taken from a map of parsed bulk objects and saves them one by one when
 * process() runs. fillFileWith copies any list stored under CodeData's fully qualified class name.
 * isValid is true once at least one record is held. The getKeys, initialize, validate and
 * validateContext members do nothing beyond returning null where a value is required. The audit
 * methods return fixed values.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.rundata.DefaultGTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CodeDataFile.
 */
public class CodeDataFile extends BulkObject implements StaticDataFile
{
   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger( CodeDataFile.class );
   
   
   /**
    * This is a raw list of CodeData. Records are saved in the order they were added.
    */
   private final ArrayList codesData = new ArrayList();
   
   public void add(CodeData codeData)
   {
      codesData.add(codeData);
   }
   
   
   public void fillFileWith(Map<String, Object> bulkObjects)
   {
      // A missing key adds nothing. A value that is present must be a List of CodeData, or the
      // cast fails.
      if (bulkObjects.get(CodeData.class.getName()) != null)
      {
         Iterator ite = ((List) bulkObjects.get(CodeData.class.getName()))
         .iterator();
         while (ite.hasNext())
         {
            CodeData codeData = (CodeData) ite.next();
            this.add(codeData);
         }
      }
   }
   
   
   public String getDatabaseTableName()
   {
      // The table name is fixed and does not depend on the records held.
      return "GTP_MASTER_CURRENCY";
   }
   
   @Override
   public List getKeys()
   {
      return null;
   }
   
   protected void initialize(Map keys) throws GTPException
   {
   
   }
   
   public boolean isEmpty()
   {
      return codesData.isEmpty();
   }

 public boolean isValid()
 {
 	return !this.isEmpty();
 }

   @Override
   public void process() throws Exception
   {
      final Iterator iterator = codesData.iterator();
      while (iterator.hasNext())
      {
         final CodeData codeData = (CodeData) iterator.next();
         
         if (LOG.isDebugEnabled())
         {
            LOG.debug(new StringBuilder()
            .append("Attempt to save code ")
            .append(codeData.getCode_id()).append(" with value ")
            .append(codeData.getCode_val()).toString());
         }
         // Each record is saved with a new DefaultGTPRunData. An exception from any save
         // propagates out of process() and skips the remaining records.
         RunData data = new DefaultGTPRunData();
         codeData.save(data);
      }
   }

	public String getAuditType() {
		// This is a fixed audit type code. The item id is always an empty string and the audit
		// company is always null.
		return "29";
	}


	public String getAuditItem_Id1() {
		return "";
	}


	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}


	@Override
	public void validate() throws GTPBusinessValidationException {
		
	}


	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
		
	}


}
