package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.Component;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.ByteConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dump the object received to a file. The file name and its destination are
 * specified as configurable properties.
 * 
 */
public class FileWriter extends Component implements ByteConsumer
{
   /** log writer */
   private static final Logger LOG = LoggerFactory.getLogger(FileWriter.class);

   private static final String IS_DYNAMIC_FILENAME = "filename.isDynamic";

   private static final String NAME = "filename.name";

   private static final String IS_DYNAMIC_DIRECTORY = "directory.isDynamic";

   private static final String DIRECTORY = "directory.name";
   
   private static final String DIRECTORY_OVERRIDE = "directory.override";
   
   private boolean isFirst = true;
   
   private boolean dirOverride = false;

   /**
    * The file. It is persistent to avid creating it for every byte written.
    */
   protected OutputStream out;

   /**
    * When directory.isDynamic is "true", the directory.name property names an environment entry,
    * and that entry's string value is the directory. If the entry is missing, the error is logged
    * and the property value itself is used as the directory.
    */
   protected String getDirectoryname()
   {
      boolean isDynamic = getConfiguration().getProperty(IS_DYNAMIC_DIRECTORY) != null &&
         "true".equals(getConfiguration().getProperty(IS_DYNAMIC_DIRECTORY));
      String name = getConfiguration().getProperty(DIRECTORY);
      if (isDynamic)
      {
         // In this case, the property defines an environment entry.
         Object object = getEnvironment().getEntry(name);
         if (object != null) {
            return object.toString();
         }
         else {
            LOG.error("Environment entry: " + name + " undefined.");
         }
      }
      return name;
   }

   /**
    * Same rule as the directory: with filename.isDynamic "true", filename.name names an
    * environment entry, and the raw property value is the fallback when that entry is undefined.
    */
   protected String getFilename()
   {
      boolean isDynamic = "true".equals(getConfiguration().getProperty(IS_DYNAMIC_FILENAME));
      String name = getConfiguration().getProperty(NAME);
      if (isDynamic)
      {
         // In this case, the property defines an environment entry.
         Object object = getEnvironment().getEntry(name);
         if (object != null) {
            return object.toString();
         }
         else {
            LOG.error("Environment entry: " + name + " undefined.");
         }
      }
      return name;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.interfaces.core.event.ByteConsumer#handle(int)
    */
   public void handle(int b) throws InterfaceException
   {
	  // The output is opened lazily on the first byte while out is null. If opening fails, only
	  // the first failure of this instance throws. isFirst is never reset, so bytes arriving after
	  // that are dropped without an error.
	  if (out == null && (out != null || !openFile())) 
	  {
	     if (isFirst) 
		 {
		    isFirst = false;
		    throw new InterfaceException("Unable to write to the file: " + getFilename());
		 }
	  } 
	  else 
	  {
	     try 
		 {
		    // -1 marks end of stream. The file is flushed and closed, and out is cleared, so the
		    // next byte opens a file again and recomputes its name.
		    if (b != -1) 
			{
		       out.write(b);
		    } 
			else
		    {
			   try
			   {
			      out.flush();					//  Close the file whent the end of stream is reached. 
			   }
			   finally
			   {
			      out.close();
			   }
			   // In test mode openFile made out a ByteArrayOutputStream. Closing it does not
			   // discard its bytes, so they can still be read and stored in the test results.
			   // "test_save" mode also writes to memory, but its bytes are not stored here.
			   String mode = (String)getEnvironment().getEntry("mode");
			   if ("test".equals(mode))
			   {
               byte[] test_result = ((ByteArrayOutputStream)out).toByteArray();
				   InterfaceUtil.putInTestResults(getEnvironment(), getClass().getSimpleName(), test_result);
			   }
			   // This must stay after the test-mode read, which still needs the stream.
			   out = null;
		    }
	     } catch (IOException e)
		 {
		    throw new InterfaceException("", e);
		 }
	  }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.interfaces.core.Component#init()
    */
   public void init()
   {
	   // The override is on only for the exact value "true"; a missing property leaves it off.
	   this.dirOverride = "true".equals(getConfiguration()
		        .getProperty(DIRECTORY_OVERRIDE));
   }

   /**
	* Creates  <code>File</code> and its directory if it doesn't exist
	* @return	<CODE> true </CODE> if the file has been created succefully
	*        
	*/
   protected boolean openFile() 
   {
	  // In "test" and "test_save" modes nothing touches the file system; all bytes go to memory.
	  String mode = (String)getEnvironment().getEntry("mode");
	  if ("test".equals(mode) || "test_save".equals(mode))
	  {
		 out = new ByteArrayOutputStream();
		 LOG.info("The FileWriter has been called in TEST mode. Writing contents to memory.");
         return true;
	  }

      String filename = null;
      String directory = getDirectoryname();
      // A blank directory counts as no directory, so the file name is used on its own, either as
      // an absolute path or relative to the working directory.
      if (directory != null && directory.trim().length() == 0) 
	  {
         directory = null;
      }
	  try 
      {
    	 filename = getFilename();
         if (filename != null) 
         {
    		 File file;
    		 if (directory != null)
    		 {
    			 // Example: directory "/out" with filename "a/b/x.txt" gives "/out/x.txt" with the
    			 // override, and "/out/a/b/x.txt" without it.
    			 if (this.dirOverride) // only the last name component of the filename is kept
    			 {
    				 file = new File(directory, new File(filename).getName());
    			 }else
    			 {
        			 file = new File(directory, filename);

    			 }
    		 }
    		 else
    	        file = new File(filename);
    		 // Missing parent directories are created first; if that fails, no file is opened.
    		 File parent = file.getParentFile();
    		 if (parent != null && !parent.exists()) 
    		 {
    	          // check the the path to be created.
    			 if (!parent.mkdirs()) { 
    				 LOG.error("Unable to create directories structure.");
                     return false;
    			 }
    		 }
    		 // The buffer keeps each single-byte write in handle from reaching the disk.
    		 // FileOutputStream truncates any existing file with the same name.
    		 out = new BufferedOutputStream(new FileOutputStream(file));
    		 LOG.info("The file: " + file + " has been successfully opened.");
        }
    	else {
            LOG.error("The name of the file to create is null, abort process.");
            return false;
    	}
	  } 
	  catch (IOException e) 
      {
         // This also catches FileNotFoundException from the FileOutputStream constructor.
         LOG.error("Unable to create the file: " + filename + '.', e);
         return false;
      }
      return true;
   }     
}
