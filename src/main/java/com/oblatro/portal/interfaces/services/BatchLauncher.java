package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.TurbineConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Command line access to Interfaces.
 * 
 */
public class BatchLauncher extends TurbineConfig
{
   // ==================================================================================================================
   // Class constants
   // ------------------------------------------------------------------------------------------------------------------
   /**
    * Logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(BatchLauncher.class);


   /**
    * The system property holding the Turbine base directory.
    */
   private static final String INCOMING_BASE = "incoming.base";

   /**
    * The property key for the Configuration property
    */
   private static final String INCOMING_CONFIG = "configuration";

   // ------------------------------------------------------------------------------------------------------------------
   // Properties
   // ------------------------------------------------------------------------------------------------------------------
   /**
    * The (optional) name of the interface to use. If not provided defaults to "xmlin".
    */
   private static final String INTERFACE_NAME = "interface.name";

   /**
    * the default interface name.
    */
   private static final String INTERFACE_NAME_DEFAULT = "xmlin";
   
   /**
    * The name of the file or directory from which to load the file(s) 
    */
   private static final String BATCH_FILE_OR_DIRECTORY_NAME = "file";

   /**
    * The environment entry of the attachments that the interfaces attach to the transaction (a list, as the daemons
    * give it); the argument of that name names the folder of the files to attach.
    */
   private static final String ATTACHMENTS = "attachments";
   
   /**
    * The name of the directory in which to store processed messages the file(s) 
    * where the message has been loaded and completed correctly.
    */
   private static final String COMPLETED_DIRECTORY = "completed.directory";
   
   /**
    * The name of the directory in which to store processed messages the file(s) 
    * where the message could not be loaded completely and correctly.
    */
   private static final String ERROR_DIRECTORY = "error.directory";
   
   
   /**
    * The (optional) argument key holding the external database password.
    */
   private static final String EXTERNAL_PASSWORD = "pwd";
   
   /**
    * Holds the password given as the "pwd" argument. updateDBCredentials copies it into the
    * Turbine configuration before Torque starts, so it overrides the configured connection
    * password.
    */
   private static String dbPassword;
   
   /**
    * The default UTF 8 Encoding
    */
   private static String encoding = "UTF-8";
   
   /**
    * This key is the one updateDBCredentials overwrites. It is also masked in debug logging, along
    * with "pwd" and "password".
    */
   private static final String TORQUE_PASSWORD = "torque.dsfactory.default.connection.password";
   
   /**
    * Fourteen digits: day, month, year, then hours, minutes and seconds on a 24-hour clock.
    */
   private static final String DATE_FORMAT = "ddMMyyyyHHmmss";
   


   /**
    * Launches the interfaces from the command line.
    * 
    * @param args The arguments in the format key=value
    */
   public static void main( String[] args )
   {
      
      final String turbineBase = System.getProperty(INCOMING_BASE, new File(".").getAbsolutePath());
      final String turbineConfig = System.getProperty(INCOMING_CONFIG, "config/incoming/configuration.xml");
      
      BatchLauncher launcher = new BatchLauncher(turbineBase, turbineConfig);
      
      // Only key=value arguments with a non-empty value are kept here. A repeated key keeps its
      // last value.
      Map paramMap = launcher.parseArguments(args);
      
      final String fileName = (String) paramMap.get(BATCH_FILE_OR_DIRECTORY_NAME);
      
      final String password = (String) paramMap.get(EXTERNAL_PASSWORD);
      
      // If no "pwd" argument is given, the configured database password is left untouched.
      if (password != null){
    	  setDbPassword(password);
      }
      
      int returnCode;
      if (StringUtils.isEmpty(fileName)){
    	  returnCode =   launcher.start(args);
      }
      else {
    	  File paramFileName = new File(fileName);
    	  // A path that is not an existing directory takes the single-run path, including a path
    	  // that does not exist at all.
    	  if (paramFileName.isDirectory()){
    		  returnCode = launcher.startMultiFileProcess(args, paramFileName);
    	  } else {
    		  returnCode =   launcher.start(args);
    	  }
      }
      
      // The exit status is 0 on success and 1 when the run failed.
      System.exit(returnCode);
   }
   
   
   /**
    * Constructor.
    * 
    * @param turbineBase The Turbine Base directory
    * @param turbineConfig The Turbine configuration file
    */
   public BatchLauncher(String turbineBase, String turbineConfig)
   {
      super(turbineBase, turbineConfig);

      initParams.put(INCOMING_CONFIG, turbineConfig);
   }


   /**
    * Reads a system property, falling back to the default when it is missing or empty.
    */
   private String getProperty(String name, String defaultValue)
   {
      String value = System.getProperty(name);

      // An empty system property counts as missing here, unlike the System.getProperty(name,
      // default) calls elsewhere, which would use the empty value.
      if (value == null || value.length() == 0)
      {
         return defaultValue;
      }

      return value;
   }


   /**
    * Return the real path for a relative path.
    * <p>
    * As the Main uses the real path, the virtual path is not necessary.
    * 
    * @see TurbineConfig#getResource(String)
    */
   public URL getResource(String path) throws MalformedURLException
   {
      // The real path is turned straight into a file URL, so resources always resolve on the local
      // disk.
      return new URL("file:///" + getRealPath(path));

   }


   /**
    * This implementation of the <code>parseArguments()</code> method sets the values of the Environment
    * <code>given</code> during instantiation.
    * 
    * @param anInterface the Interface that we are looking to initialize with the provided command line arguments.
    * @param args the command line arguments. Given in format key=value.
    * @return the event extracted from the command line arguments.
    */
   private Object parseArguments(Interface anInterface, String[] args)
   {
      Object result = null;

      if (args != null)
      {
         Environment environment = anInterface.getEnvironment();

         for (int i = 0; i < args.length; i++)
         {
            String arg = args[i];

            int separator = arg.indexOf('=');

            // An argument with no '=', or ending in '=', is taken whole as the event. If several
            // appear, the last one wins.
            if (separator == -1 || separator == arg.length() - 1)
            {
               result = arg;
            }
            else
            {
               // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c".
               String key = arg.substring(0, separator);
               String value = arg.substring(separator + 1);

               if (LOG.isDebugEnabled())
               {
                  String displayValue = value;

                  // Masking applies to the log text only. The environment still receives the real
                  // value.
                  if ("pwd".equalsIgnoreCase(key) || "password".equalsIgnoreCase(key)
                     || TORQUE_PASSWORD.equalsIgnoreCase(key))
                  {
                     displayValue = "XXXXX";
                  }

                  LOG.debug(new StringBuilder("Set Environment property, key: ").append(key).append(", value: ").append(
                     displayValue).toString());
               }

               // Every key=value argument goes into the environment, including "file" and "pwd".
               environment.setEntry(key, value);
            }
         }
      }

      return result;
   }
   
   
   /**
    * The attachments of a run: each file of the folder named (argument attachments=folder) as an attachment (type 02)
    * of its name; none without the argument.
    */
   private ArrayList<Attachment> getAttachments(Object folder) throws IOException
   {
      ArrayList<Attachment> attachments = new ArrayList<Attachment>();
      File[] files = folder instanceof String ? new File((String) folder).listFiles() : null;
      if (files != null)
      {
         for (File file : files)
         {
            if (file.isFile())
            {
               Attachment attachment = new Attachment();
               attachment.setTitle(new StringField(file.getName()));
               attachment.setFile_name(new StringField(file.getName()));
               attachment.setType(new StringField("02"));
               attachment.setFile_attachment(new BinaryField(Files.readAllBytes(file.toPath())));
               attachments.add(attachment);
            }
         }
      }
      return attachments;
   }

   /**
    * Reads the whole file as text in the configured encoding.
    */
   private String convertFileAsXml(File currentFile) 
   {
	   String xml = "";
	   String currentFilename = currentFile.getName();
	   StringBuilder buf = new StringBuilder();
	   
	   try (Reader reader = new BufferedReader(
				   new InputStreamReader(
						   new FileInputStream(currentFile), 
						   encoding))) {

		   int ch;
		   // Read failures are logged and rethrown unchecked, so the caller's run fails instead of
		   // going on with partial or empty text.
		   while ((ch = reader.read()) > -1) {
			   buf.append((char)ch);
		   }
	   } catch (FileNotFoundException exc) {
		   LOG.error(new StringBuilder("UFile ").append(currentFilename).append(" not found").toString());
		   throw new IllegalStateException(new StringBuilder("File ").append(currentFilename).append(" not found").toString(), exc);
	   } catch (UnsupportedEncodingException e) {
	       LOG.warn(new StringBuilder("The character encoding ").append(encoding).append(" is not supported.").toString(), e);
	   } catch (IOException exc) {
		   LOG.error(new StringBuilder("Unable to read file ").append(currentFilename).toString());
		   throw new IllegalStateException(new StringBuilder("Unable to read file ").append(currentFilename).toString(), exc);
	   }
	   
	   xml = new String(buf);
	   return xml;
	   
   }
   
   
   /**
    * Collects the key=value command line arguments into a map.
    * 
    * @param args the command line arguments
    * @return the map of argument keys to values
    */
   private Map parseArguments(String[] args)
   {
      Map paramMap = new HashMap();
      
      for (int i = 0; i < args.length; i++)
      {
         String arg = args[i];

         int separator = arg.indexOf('=');

         // This is the same test as the environment parser, but bare arguments are dropped instead
         // of becoming the event.
         if (separator != -1 && separator != arg.length() - 1)
         {
            String key = arg.substring(0, separator);
            String value = arg.substring(separator + 1);
            paramMap.put(key, value);
         }
      }
      return paramMap;
   }

   /**
    * Runs the interface once, on the file given as argument if there is one.
    * 
    * @param args passed over from the command line. Expects arguments of the form key=value.
    * @return an exit/error code.
    */
   public int start(String[] args)
   {
      LOG.info(new StringBuilder("About to start Oblatro Portal interfaces Version ").append(Version.getVersion()).toString());
      // Initialize Turbine
      initialize();
      
      // Used for archiving the current file if there is one
      File currentFile = null;

      try
      {
         // Update the password property
    	 updateDBCredentials();
      
         // This must come after updateDBCredentials, or Torque opens connections with the
         // configured password instead of the one from the command line.
         Torque.init(Turbine.getConfiguration());

         // Running synchronously makes the run finish before Torque is shut down and the file is
         // moved.
         Interfaces.setAsynchronousAllowed(false);

         String interfaceName = getProperty(INTERFACE_NAME, INTERFACE_NAME_DEFAULT);

         LOG.info(new StringBuilder("About to call the interface: ").append(interfaceName).toString());

         Interface anInterface = Interfaces.getInterface(interfaceName);

         Object event = parseArguments(anInterface, args);
         anInterface.getEnvironment().setEntry(ATTACHMENTS, getAttachments(anInterface.getEnvironment().getEntry(ATTACHMENTS)));
         
         // If a file is named, its contents replace any event taken from a bare argument.
         String currentFilename = (String) anInterface.getEnvironment().getEntry(BATCH_FILE_OR_DIRECTORY_NAME);
         
         if (StringUtils.isNotBlank(currentFilename)){
        	 currentFile = new File(currentFilename);
        	 if (currentFile != null){
	        	 event = convertFileAsXml(currentFile);
	         }
         }
         
         // The run acts as a fixed system user: name "interfaces", company id -1, user id 0, with
         // the default language and time zone.
         GTPUser interfaceUser = GTPSecurity.getUserInstance();
         interfaceUser.setName("interfaces");
         interfaceUser.setCompany_abbv_name("");
         interfaceUser.setCompanyId(-1);
         interfaceUser.setId(0);
         interfaceUser.setLanguage(DefaultResourceProvider.LANGUAGE); 
         interfaceUser.setTime_zone(DefaultResourceProvider.TIMEZONE); 
         anInterface.getEnvironment().setEntry("user", interfaceUser);
         
         anInterface.run(event);

         Torque.shutdown();

         dispose();

         LOG.info("N30102 - The program has terminated successfully");
         
         // Move the file if there is one.
         if (currentFile != null){
             moveProcessedFile(currentFile, "COMPLETED");
         }
         
         return 0;
      }
      catch (Exception e) 
      {
         // Any step in the try block can fail, so Torque and Turbine are released here as well.
         shutdownTorque();

         dispose();

         LOG.error("E30117 - The program has not terminated successfully", e);

         try {
             if (currentFile != null){
            	 // The failed input goes to the error directory. If that move fails, it is only
            	 // logged and the return code stays 1.
            	 moveProcessedFile(currentFile,"ERROR");
             }
         } catch (IOException e1) {
            LOG.error("Processed File Moving Error", e1);
         }
         
         return 1;
      }
   }
   
   /**
    * Receive a directory and handle all files in it
    * 
    * @param args passed over from the command line. Expects arguments of the form key=value.
    * @param incomingDirectory the directory to inspect for messages to process
    * @return an exit/error code.
    */
   public int startMultiFileProcess(String[] args, File incomingDirectory) 
   {
      LOG.info(new StringBuilder("About to start Oblatro Portal interfaces Version ").append(Version.getVersion()).toString());
      
      // Files to load
      File[] incomingFiles =  incomingDirectory.listFiles();
      
      File currentFile = null;
      
      // listFiles returns null when the path is not a directory or cannot be listed. In that case
      // the method returns success without initialising anything.
      if (incomingFiles == null) {
    	  return 0;
      }
      
      // Initialize Turbine
      initialize();
      
      
      try
      {
         // Update the password property
         updateDBCredentials();
      
         Torque.init(Turbine.getConfiguration());

         Interfaces.setAsynchronousAllowed(false);

         String interfaceName = getProperty(INTERFACE_NAME, INTERFACE_NAME_DEFAULT);

         LOG.info(new StringBuilder("About to call the interface: ").append(interfaceName).toString());

         Interface anInterface = Interfaces.getInterface(interfaceName);

         
         // Arguments are parsed once for the whole directory. Each file's contents then replace
         // the event.
         Object event = parseArguments(anInterface, args);
         Object attachmentsFolder = anInterface.getEnvironment().getEntry(ATTACHMENTS);
         
         for (int counter=0; counter < incomingFiles.length; counter++){
        	 currentFile = incomingFiles[counter]; 
        	 // Subdirectories are skipped, not searched.
        	 if (!currentFile.isDirectory()){
	        	 String currentFilename = currentFile.getName();
		         // An unreadable file is logged here; reading it then fails the run and it is
		         // moved to the error directory.
		         if (!currentFile.canRead()){
		        	 String message = new StringBuilder("Unable to read file ").append(currentFilename).toString();
		        	 LOG.error(message);
		         }
	        	 
		         if (currentFile != null){
		        	 event = convertFileAsXml(currentFile);
		         }
		         
		         // The "file" entry is reset for every file, so the interface always sees the path
		         // of the current one.
		         anInterface.getEnvironment().setEntry(BATCH_FILE_OR_DIRECTORY_NAME, currentFile.getPath());
		         anInterface.getEnvironment().setEntry(ATTACHMENTS, getAttachments(attachmentsFolder));
		         
		         GTPUser interfaceUser = GTPSecurity.getUserInstance();
		         interfaceUser.setName("interfaces");
		         interfaceUser.setCompany_abbv_name("");
		         interfaceUser.setCompanyId(-1);
		         interfaceUser.setId(0);
		         interfaceUser.setLanguage(DefaultResourceProvider.LANGUAGE); 
		         interfaceUser.setTime_zone(DefaultResourceProvider.TIMEZONE); 
		         anInterface.getEnvironment().setEntry("user", interfaceUser);
	         
		         LOG.info(new StringBuilder("Processing File: ").append(currentFile.getPath()).toString());
		         
		         anInterface.run(event);
	        	 
		         
		         if (currentFile != null){
		             // Each file is moved straight after its own run. An exception stops the loop:
		             // files already handled stay completed, the current one goes to the error
		             // directory, and the rest stay where they are.
		             moveProcessedFile(currentFile, "COMPLETED");
		         }
        	 }
         }
         
         Torque.shutdown();

         dispose();

         LOG.info("N30102 - The program has terminated successfully");
         
      
         // This also returns 0 when the directory holds no files.
         return 0;
      }
      catch (Exception e) 
      {
         shutdownTorque();

         dispose();

         LOG.error("E30117 - The program has not terminated successfully", e);

         try {
             if (currentFile != null){
                moveProcessedFile(currentFile,"ERROR");
             }
         } catch (IOException e1) {
            LOG.error("Processed File Moving Error", e1);
         }
         
         return 1;
      }
   }

	/**
	 * @return the dbPassword
	 */
	public static String getDbPassword() {
		return dbPassword;
	}


	/**
	 * @param dbPassword the dbPassword to set
	 */
	public static void setDbPassword(String dbPassword) {
		BatchLauncher.dbPassword = dbPassword;
	}
	
   /**
    * Update the External Database password for the connection
    * 
    */	

	public void updateDBCredentials(){
    	   Configuration configuration = Turbine.getConfiguration();
    	   if (getDbPassword() != null){
    		   configuration.setProperty(TORQUE_PASSWORD, getDbPassword());  
    	   }
	}
	
	
    /**
     * Move the processed file to the completed or the error directory, adding a timestamp to its name.
     * @throws IOException 
     */
	public void moveProcessedFile(File file, String destination) throws IOException{
		
		String completedDirectoryPath = null;
		// Any destination other than "COMPLETED" is sent to the error directory.
		if (destination.equals("COMPLETED")){
			completedDirectoryPath = System.getProperty(COMPLETED_DIRECTORY, "./completed");
		} else {
			completedDirectoryPath = System.getProperty(ERROR_DIRECTORY, "./error");
		}
		File completeOrErrorDirectory = new File(completedDirectoryPath);
		if (!completeOrErrorDirectory.exists()){
			// mkdir creates only the last path element, so the parent of the target directory must
			// already exist.
			completeOrErrorDirectory.mkdir();
		}
		
		String currentFilename = file.getName();
		
    	DateFormat formatOfDate = new SimpleDateFormat(DATE_FORMAT);
    	
    	String extension = new StringBuilder(".").append(formatOfDate.format(new Date())).toString();
    	
    	// The timestamp goes before the first dot of the name. For example, "report.xml" becomes
    	// "report.<stamp>.xml", "a.b.xml" becomes "a.<stamp>.b.xml", and "report" becomes
    	// "report.<stamp>".
    	int lastIndex = currentFilename.lastIndexOf('.') != -1 ?  currentFilename.indexOf('.') : currentFilename.length();  
    	
    	currentFilename = new StringBuilder(currentFilename.substring(0, lastIndex)).append(extension).append(currentFilename.substring(lastIndex,currentFilename.length())).toString(); 
		
		File completedFile = new File(new StringBuilder(completedDirectoryPath).append(File.separator).append(currentFilename).toString());
    	
    	// A failed rename is logged and thrown as an IOException. The file stays where it was.
    	if (!file.renameTo(completedFile)) {
    		String errorMsg = new StringBuilder("There was a problem writing to the completed or error directory ").append(completedDirectoryPath).toString();
    		LOG.error(errorMsg);
    		throw new IOException(errorMsg);
    	}
	}

	/**
	 * Execute this process with startup and shutdown of Torque
	 */
	public int execute(String[] args) {
		
	    String errorMsg = "Process Terminated with status code: ";
	      
	      final String turbineBase = System.getProperty(INCOMING_BASE, new File(".").getAbsolutePath());
	      final String turbineConfig = System.getProperty(INCOMING_CONFIG, "config/incoming/configuration.xml");
	      
	      // A new launcher is built from the system properties rather than using this instance.
	      // The flow then matches main, except that the code is returned instead of ending the
	      // JVM.
	      BatchLauncher launcher = new BatchLauncher(turbineBase, turbineConfig);
	      
	      Map paramMap = launcher.parseArguments(args);
	      
	      final String fileName = (String) paramMap.get(BATCH_FILE_OR_DIRECTORY_NAME);
	      
	      final String password = (String) paramMap.get(EXTERNAL_PASSWORD);
	      
	      if (password != null){
	    	  setDbPassword(password);
	      }
	      
	      int returnCode;
	      
	      if (StringUtils.isEmpty(fileName)) {
	    	  returnCode = launcher.start(args);
	      } else {
	    	  File paramFileName = new File(fileName);
	    	  if (paramFileName.isDirectory()) {
	    		  returnCode = launcher.startMultiFileProcess(args, paramFileName);
	    	  } else {
	    		  returnCode = launcher.start(args);
	    	  }
	      }
		  
		  LOG.info(new StringBuilder(errorMsg).append(returnCode).toString());
		  return returnCode;
	}

   /**
    * Shuts Torque down from an error path. Torque 3.3's shutdown throws TorqueException, which the
    * Torque 3.1 one these error paths were written for did not; it is logged.
    */
   private static void shutdownTorque() {
      try {
         Torque.shutdown();
      } catch (TorqueException e) {
         LOG.error("Torque could not be shut down", e);
      }
   }
}
