package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.TurbineConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This program is the one in charge of initializing the interface engine and
 * the rest of needed classes to run the interface.
 */
public class Launcher extends TurbineConfig {

   /**
    * Our logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(Launcher.class);

   /**
    * System property naming the Turbine base directory; when unset, the process working directory
    * is used.
    */
   private static final String INCOMING_BASE = "incoming.base";

   /**
    * Used both as a system property and as the init parameter key that holds the configuration
    * file path.
    */
   private static final String INCOMING_CONFIG = "configuration";

   private static final String INTERFACE_NAME = "interface.name";

   private static final String INTERFACE_NAME_DEFAULT = "xmlin";

   /**
    * Argument key whose path picks the mode: a directory runs every file in it, anything else runs
    * once.
    */
   private static final String BATCH_FILE_OR_DIRECTORY_NAME = "file";

   private static final String COMPLETED_DIRECTORY = "completed.directory";

   private static final String ERROR_DIRECTORY = "error.directory";

   /**
    * Argument key for a database password that overrides the configured one for this run.
    */
   private static final String EXTERNAL_PASSWORD = "pwd";

   /**
    * Static so the password parsed in main or execute reaches updateDBCredentials on the new
    * Launcher instance.
    */
   private static String dbPassword;

   private static final String TORQUE_PASSWORD = "torque.dsfactory.default.connection.password";
   
   /**
    * Timestamp with one-second resolution added to moved file names.
    */
   private static final String DATE_FORMAT = "ddMMyyyyHHmmss";

   /**
    * Command line entry point. Processes a single file or every file of a
    * directory, depending on the "file" argument, and exits with the result code.
    * 
    * @param args is the set of key=value parameters
    */
   public static void main(String[] args) {

      String turbineBase = System.getProperty(INCOMING_BASE, new File(".").getAbsolutePath());
      String turbineConfig = System.getProperty(INCOMING_CONFIG, "config/incoming/configuration.xml");

      Launcher launcher = new Launcher(turbineBase, turbineConfig);

      Map paramMap = launcher.parseArguments(args);
      // A file=... argument is expected here, since the path below is built from it.
      String fileName = (String) paramMap.get(Launcher.BATCH_FILE_OR_DIRECTORY_NAME);
      String password = (String) paramMap.get(Launcher.EXTERNAL_PASSWORD);

      if(password != null) {
         setDbPassword(password);
      }

      File paramFileName = new File(fileName);
      int returnCode;

      // A missing path is not a directory, so it goes to the single-file run.
      if(paramFileName.isDirectory()){
         returnCode = launcher.startMultiFileProcess(args, paramFileName);
      }else{
         returnCode = launcher.start(args);
      }
      System.exit(returnCode);
   }

   /**
    * Constructor
    * 
    * @param turbineBase is the turbine base path
    * @param turbineConfig is the full file name of the turbine configuration
    *           file
    */
   public Launcher(String turbineBase, String turbineConfig) {
	   super(turbineBase, turbineConfig);
      // Exposes the configuration path to Turbine under the "configuration" init parameter.
      initParams.put(INCOMING_CONFIG, turbineConfig);
   }

   /**
    * It reads the system property and returns the value if its length is not 0.
    * 
    * @param name is the name of the property like interface.name
    * @param defaultValue is the default value to be returned in the case that
    *           it can not be read
    * @return the value of the property if it exists, defaultValue otherwise
    */
   private String getProperty(String name, String defaultValue) {

      String value = System.getProperty(name);

      // An empty property is treated the same as an unset one.
      if (value != null && value.length() != 0) {
         return value;
      } else {
         return defaultValue;
      }
   }

   /**
    * Return a file URL for the given path.
    * 
    * @param s is the path to be resolved with <code>getRealPath</code>.
    * @return the file URL of the real path.
    * @throws MalformedURLException if the URL can not be returned.
    */
   public URL getResource(String s) throws MalformedURLException {
      // getRealPath resolves the path against the Turbine base, so relative paths follow
      // incoming.base.
      return new URL("file:///" + getRealPath(s));
   }

   /**
    * Set the parameters to the interface. These parameters are saved in the
    * <code>Environment</code> object.
    * 
    * @param anInterface is the interface to run.
    * @param args is the set of parameters in an String[] format.
    * @return the arguments without parameters. In an Object format. This Object
    *         will be the event object for the interface to run. Its value will
    *         be null if there is no one.
    */
   private Object parseArguments(Interface anInterface, String[] args) {
      // Only the last argument without a usable '=' becomes the event, and null when there is
      // none.
      Object result = null;

      if (null != args) {
         Environment environment = anInterface.getEnvironment();

         for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            int separator = arg.indexOf('=');
            // Splits at the first '=', so "pwd=a=b" gives key "pwd" and value "a=b". An argument
            // ending in '=' counts as an event, not an empty entry.
            if (separator != -1 && separator != arg.length() - 1) {
               String key = arg.substring(0, separator);
               String value = arg.substring(separator + 1);

               if (LOG.isDebugEnabled()) {
                  String displayValue = value;
                  // Password values are masked so debug logs never show them.
                  if ("pwd".equalsIgnoreCase(key) || "password".equalsIgnoreCase(key) ||
            		  "dsfactory.default.connection.password".equalsIgnoreCase(key)) {
                     displayValue = "XXXXX";
                  }
                  LOG.debug("Set Environment property, key: " + key + ", value: " + displayValue);
               }

               environment.setEntry(key, value);
            } else {
               result = arg;
            }
         }
      }
      return result;
   }

   /**
    * Gather all the arguments in keys and values
    * 
    * @param args is the set of parameters in an String[] format.
    * @return a Map containing the arguments in keys and values
    */
   private Map parseArguments(String[] args) {
      // Arguments that are not key=value are ignored, and a repeated key keeps its last value.
      Map paramMap = new HashMap();

      for (int i = 0; i < args.length; i++) {
         String arg = args[i];
         int separator = arg.indexOf('=');
         if (separator != -1 && separator != arg.length() - 1) {
            String key = arg.substring(0, separator);
            String value = arg.substring(separator + 1);

            paramMap.put(key, value);
         }
      }
      return paramMap;
   }

   /**
    * Runs the interface once for a single file and moves that file to the
    * completed or error directory.
    * 
    * @param args is the set of key=value parameters
    * @return 0 on success, 1 on failure
    */
   public int start(String[] args) {

      LOG.info("About to start Oblatro Portal interfaces Version " + Version.getVersion());

      // Turbine must be initialized before its configuration is read below.
      initialize();

      File currentFile = null;
      try {

         // Must run before Torque.init so the overriding password is in the configuration Torque
         // reads.
         updateDBCredentials();

         Torque.init(Turbine.getConfiguration());

         Interfaces.setAsynchronousAllowed(false);
         String interfaceName = getProperty(INTERFACE_NAME, INTERFACE_NAME_DEFAULT);

         LOG.info("About to call the interface: " + interfaceName);
         Interface anInterface = Interfaces.getInterface(interfaceName);

         Object event = parseArguments(anInterface, args);

         // The input file is the "file" entry the arguments put in the Environment; it is known from
         // here on, so a failure below moves it to the error directory.
         currentFile = new File((String) anInterface.getEnvironment().getEntry(BATCH_FILE_OR_DIRECTORY_NAME));

         // Create the interface user.
         GTPUser interfaceUser = GTPSecurity.getUserInstance();
         // Batch runs act as a fixed system user with company id -1 and user id 0.
         interfaceUser.setName("interfaces");
         interfaceUser.setCompany_abbv_name("");
         interfaceUser.setCompanyId(-1);
         interfaceUser.setId(0);
         interfaceUser.setLanguage(DefaultResourceProvider.LANGUAGE);
         interfaceUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
         anInterface.getEnvironment().setEntry("user", interfaceUser);

         // Run the interface.
         anInterface.run(event);

         // Resources are released before the input file is moved.
         Torque.shutdown();
         dispose();

         LOG.info("N30102 - The program has terminated successfully");

         if(currentFile != null){
            moveProcessedFile(currentFile, "COMPLETED");
         }
         return 0;

      } catch (Exception e) {
         shutdownTorque();
         dispose();

         LOG.error("E30117 - The program has not terminated successfully", e);
         try {
            if(currentFile != null){
               moveProcessedFile(currentFile, "ERROR");
            }
         } catch (IOException e1) {
            LOG.error("Processed File Moving Error", e1);
         }
         return 1;
      }
   }

   /**
    * Runs the interface for every file of the given directory, moving each
    * processed file to the completed directory, or the failing one to the
    * error directory.
    * 
    * @param args is the set of key=value parameters
    * @param incomingDirectory is the directory holding the files to process
    * @return 0 on success, 1 on failure
    */
   public int startMultiFileProcess(String[] args, File incomingDirectory) {

      LOG.info("About to start Oblatro Portal interfaces Version " + Version.getVersion());

      // Returns null when the path is not a readable directory, and then nothing is initialized.
      // The order of the files is not defined.
      File[] incomingFiles = incomingDirectory.listFiles();

      File currentFile = null;

      if (incomingFiles == null) {
         return 0;
      }
      initialize();
      try {

         updateDBCredentials();

         Torque.init(Turbine.getConfiguration());

         Interfaces.setAsynchronousAllowed(false);
         String interfaceName = getProperty(INTERFACE_NAME, INTERFACE_NAME_DEFAULT);

         LOG.info("About to call the interface: " + interfaceName);
         Interface anInterface = Interfaces.getInterface(interfaceName);

         // Arguments are parsed once, and every file shares the same event and Environment
         // entries.
         Object event = parseArguments(anInterface, args);

         for (int counter = 0; counter < incomingFiles.length; counter++) {
            currentFile = incomingFiles[counter];

            if (currentFile.isDirectory()) {
               continue;
            }

            String currentFilename = currentFile.getName();

            // An unreadable file is only logged and still handed to the interface.
            if (!currentFile.canRead()) {
               String message = "Unable to read file " + currentFilename;
               LOG.error(message);
            }

            // Replaces the directory path with this file's path, so the interface reads one file
            // per run.
            anInterface.getEnvironment().setEntry(BATCH_FILE_OR_DIRECTORY_NAME, currentFile.getPath());

            // Create the interface user.
            GTPUser interfaceUser = GTPSecurity.getUserInstance();
            interfaceUser.setName("interfaces");
            interfaceUser.setCompany_abbv_name("");
            interfaceUser.setCompanyId(-1);
            interfaceUser.setId(0);
            interfaceUser.setLanguage(DefaultResourceProvider.LANGUAGE);
            interfaceUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
            anInterface.getEnvironment().setEntry("user", interfaceUser);

            LOG.info("Processing File: " + currentFile.getPath());
            // Run the interface.
            anInterface.run(event);

            if(currentFile != null){
               moveProcessedFile(currentFile, "COMPLETED");
            }
         }

         Torque.shutdown();
         dispose();

         LOG.info("N30102 - The program has terminated successfully");
         return 0;

      } catch (Exception e) {
         shutdownTorque();
         dispose();

         LOG.error("E30117 - The program has not terminated successfully", e);
         try {
            if(currentFile != null){
               moveProcessedFile(currentFile, "ERROR");
            }
         } catch (IOException e1) {
            LOG.error("Processed File Moving Error", e1);
         }
         return 1;
      }
   }


   public static String getDbPassword() {
      return dbPassword;
   }

   public static void setDbPassword(String dbPassword) {
      Launcher.dbPassword = dbPassword;
   }

   public void updateDBCredentials() {
      Configuration configuration = Turbine.getConfiguration();

      // With no pwd argument, the configured password is kept.
      if (getDbPassword() != null) {
         configuration.setProperty(TORQUE_PASSWORD, getDbPassword());
      }
   }

   /**
    * Any destination other than "COMPLETED" sends the file to the error directory. A failed rename
    * is logged and thrown as an IOException.
    */
   public void moveProcessedFile(File file, String destination) throws IOException{

      String completedDirectoryPath = null;

      if(destination.equals("COMPLETED")){
         completedDirectoryPath = System.getProperty(COMPLETED_DIRECTORY, "./completed");  
      }else{
         completedDirectoryPath = System.getProperty(ERROR_DIRECTORY, "./error");    
      }

      File completeOrErrorDirectory = new File (completedDirectoryPath);

      if (!completeOrErrorDirectory.exists()) {
         // mkdir creates only the last directory level, so the parent of a configured path must
         // already exist.
         completeOrErrorDirectory.mkdir();
      }

      String currentFilename = file.getName();

      // Insert a timestamp before the extension of the file name.
      DateFormat formatOfDate = new SimpleDateFormat(DATE_FORMAT);
      String extension = "."+ formatOfDate.format(new Date());
      // The stamp goes before the first dot: "data.xml.gz" becomes "data.<stamp>.xml.gz", and
      // "data" becomes "data.<stamp>". Two files with the same name moved in the same second get
      // the same target name.
      int lastIndex = currentFilename.lastIndexOf('.')!=-1 ? currentFilename.indexOf('.'):currentFilename.length();
      currentFilename=currentFilename.substring(0, lastIndex) + extension + currentFilename.substring(lastIndex, currentFilename.length());

      File completedFile = new File(completedDirectoryPath+File.separator+currentFilename);

      if(!file.renameTo(completedFile)){
         String  errorMsg = "There was a problem writing to the completed or error directory " + completedDirectoryPath;
         LOG.error(errorMsg);
         throw new IOException(errorMsg);
      }
   }

   /**
    * Same flow as main, but it returns the code to the caller instead of exiting the JVM. The
    * return code is logged even when it is 0.
    */
   public int execute(String[] args){

      String errorMsg = "Process Terminated with status code: ";
      String turbineBase = System.getProperty(INCOMING_BASE, new File(".").getAbsolutePath());
      String turbineConfig = System.getProperty(INCOMING_CONFIG, "config/incoming/configuration.xml");

      Launcher launcher = new Launcher(turbineBase, turbineConfig);

      Map paramMap = launcher.parseArguments(args);
      String fileName = (String) paramMap.get(Launcher.BATCH_FILE_OR_DIRECTORY_NAME);
      String password = (String) paramMap.get(Launcher.EXTERNAL_PASSWORD);

      if(password != null) {
         setDbPassword(password);
      }
      int returnCode;

      File paramFileName = new File(fileName == null ? "" : fileName);

      if(paramFileName.isDirectory()){
         returnCode = launcher.startMultiFileProcess(args, paramFileName);
      }else{
         returnCode = launcher.start(args);
      }
      LOG.info(errorMsg + returnCode);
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
