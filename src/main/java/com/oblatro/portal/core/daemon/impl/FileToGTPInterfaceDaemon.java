/*
 * Polls a configured directory, reads each plain file as text in the portal's default charset,
 * picks an interface name by scanning the content (or a .zip file name) for markers, fills that
 * interface's environment from daemon settings and runs it. init must be called before run: it
 * stores the config and copies every "interface.environment." parameter into a map that
 * importProduct pushes into each interface environment. A file whose import returns normally is
 * renamed into the completed directory with a timestamp inserted into its name. A file whose
 * import throws goes to the error directory the same way.
 */
package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* Daemon to import product from file system
*/
public class FileToGTPInterfaceDaemon implements Daemon {
  private static final Logger LOG                            = LoggerFactory
                                                                 .getLogger(FileToGTPInterfaceDaemon.class);
  private static final String LOG_PREFIX                     = "File to GTP interface daemon: ";

  /**
   * Config parameter names whose values are directory paths; the polled directory is read, and the
   * other two receive processed files.
   */
  private static final String POLLED_DIRECTORY               = "polled.directory";
  private static final String COMPLETED_DIRECTORY            = "completed.directory";
  private static final String ERROR_DIRECTORY                = "error.directory";

  /**
   * Each of these names a config parameter whose value is the interface name handed to
   * Interfaces.getInterface, chosen per message in importProduct.
   */
  private static final String INTERFACE_PRODUCT              = "interface.product";
  private static final String INTERFACE_STATICDATA           = "interface.staticdata";
  private static final String INTERFACE_OPICSDATA            = "interface.opicsdata";
  private static final String INTERFACE_SWIFT                = "interface.swift";
  private static final String INTERFACE_SWIFT_ACK            = "interface.swift.acknowledgement";
  private static final String INTERFACE_SWIFT_DN             = "interface.swift.deliverynotification";

  /**
   * Config keys with this prefix become environment entries named by the rest of the key.
   */
  private static final String INTERFACE_ENVIRONMENT          = "interface.environment.";
  /**
   * Day, month, four-digit year, hours, minutes, seconds with no separators, giving a 14-digit
   * stamp for renamed files.
   */
  private static final String DATE_FORMAT                    = "ddMMyyyyHHmmss";

  /**
   * Looked up in JetspeedResources, not in the daemon config, unlike the other keys.
   */
  private static final String ENCODING                       = "default.charset";
  private static final String INTERFACE_BANKS                = "interface.banks";
  private static final String INTERFACE_TMA                  = "interface.tma";
  private static final String INTERFACE_BACKOFFICE_TYPE      = "interface.backoffice";

  private DaemonConfig        config;
  private DaemonEntry         entry;

  /**
   * run sets this to 3 on entry and to 1 on exit; status changes only through setStatus.
   */
  private int                 result;
  private int                 status;
  private HashMap             interfaceProperties;

  public DaemonConfig getDaemonConfig() {
    return this.config;
  }

  public DaemonEntry getDaemonEntry() {
    return this.entry;
  }

  public String getMessage() {
    return "JMS to GTP Daemon - JMS Queue Receiver";
  }

  public int getResult() {
    return this.result;
  }

  public int getStatus() {
    return this.status;
  }

  /**
   * Builds the environment map once per init, so config changes reach interfaces only after init
   * runs again.
   */
  public void init(DaemonConfig aConfig, DaemonEntry anEntry) {
    this.config = aConfig;
    this.entry = anEntry;
    this.interfaceProperties = new HashMap();
    Set daemonPropertiesSet = config.getKeys();
    Iterator iterator = daemonPropertiesSet.iterator();
    while (iterator.hasNext()) {
      String key = iterator.next().toString();
      if (key.startsWith(INTERFACE_ENVIRONMENT)) {
        // strip the prefix to get the environment entry name
        String environmentEntry = key.substring(INTERFACE_ENVIRONMENT.length());
        String value = config.getParameter(key);
        // Null or empty values are skipped, so they never reach an interface environment.
        if (null != value && !"".equals(value))
          interfaceProperties.put(environmentEntry, value);
      }
    }
  }

  public void run() {
    setResult(3);
    log("Entering daemon");
    try {
      // Only the completed and error directories are checked here; a missing polled directory is
      // handled in pollMessages.
      if (this.checkDirectoriesAccessible()) {
        this.pollMessages();
      }
    }
    catch (Exception e) {
      this.error("Error : ", e);
    }
    log("Leaving daemon");
    setResult(1);
  }

  public void setResult(int aResult) {
    this.result = aResult;
  }

  public void setStatus(int aStatus) {
    this.status = aStatus;
  }

  private boolean checkDirectoriesAccessible() {
    String completedDirectoryPath = config.getParameter(COMPLETED_DIRECTORY);
    String errorDirectoryPath = config.getParameter(ERROR_DIRECTORY);
    // A missing directory parameter makes new File throw NullPointerException, which run catches
    // and logs.
    if (!new File(completedDirectoryPath).exists())
      FileToGTPInterfaceDaemon.LOG.error(LOG_PREFIX + "Unable to access directory "
          + completedDirectoryPath);
    if (!new File(errorDirectoryPath).exists())
      FileToGTPInterfaceDaemon.LOG.error(LOG_PREFIX + "Unable to access directory "
          + errorDirectoryPath);
    // Both directories must exist; each missing one has already been logged above.
    if (new File(completedDirectoryPath).exists() && new File(errorDirectoryPath).exists()) {
      return true;
    }
    return false;
  }

  private void error(String message) {
    FileToGTPInterfaceDaemon.LOG.error("File to GTP interface daemon: " + message);
  }

  private void error(String message, Exception e) {
    FileToGTPInterfaceDaemon.LOG.error("File to GTP interface daemon: " + message, e);
  }

  /**
   * The tests run in order and the first match wins, so a message containing both a static-data
   * tag and "{1:" goes to the static-data interface. Any exception from the interface propagates
   * to pollMessages, which moves the file to the error directory.
   */
  private void importProduct(Object obj, String filename) throws InterfaceException {
    String xml = null;
    String interfaceName;
    boolean passZip = false;
    // pollMessages passes a File only for names containing ".zip"; everything else arrives as the
    // decoded text.
    if (obj instanceof File) {
      log("processing zip file");
      interfaceName = config.getParameter(INTERFACE_SWIFT);
      passZip = true;
    }
    else {
      xml = (String)obj;
      if (xml.indexOf("<currency_records") != -1 || xml.indexOf("<exchange_rate_records") != -1
          || xml.indexOf("<fscm_program_details") != -1
          || xml.indexOf("<program_counterparty_details") != -1) {
        interfaceName = config.getParameter(INTERFACE_STATICDATA);
      }
      else {
        // The SWIFT checks go from most specific to least: a message holding both "{175:" and
        // "{1:" goes to the delivery-notification interface, not the general SWIFT one.
        if (xml.indexOf("{175:") != -1) {
          interfaceName = config.getParameter(INTERFACE_SWIFT_DN);
        }
        else if (xml.indexOf("{451:") != -1) {
          interfaceName = config.getParameter(INTERFACE_SWIFT_ACK);
        }
        else if (xml.indexOf(":60F:") != -1 || xml.indexOf(":61:") != -1
            || xml.indexOf(":62F:") != -1) {
          interfaceName = config.getParameter(INTERFACE_SWIFT);
        }
        else if (xml.indexOf("{2:") != -1 || xml.indexOf("{1:") != -1
            || xml.indexOf("DataPDU") != -1 || filename.toLowerCase().indexOf(".zip") != -1) {
          interfaceName = config.getParameter(INTERFACE_SWIFT);
        }
        else if (xml.indexOf("<Document") != -1) {
          interfaceName = config.getParameter(INTERFACE_TMA);
        }
        else if (xml.indexOf("<PublishedEventName") != -1) {
          interfaceName = config.getParameter(INTERFACE_OPICSDATA);
        }
        else {
          // Text matching no marker falls through to the product interface.
          interfaceName = config.getParameter(INTERFACE_PRODUCT);
        }
      }
    }
    Interface intface = Interfaces.getInterface(interfaceName);
    Environment environment = intface.getEnvironment();
    // Entries set here can be overridden by the configured environment entries copied below.
    environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
    environment.setEntry("filename", filename);

    String banks = config.getParameter(INTERFACE_BANKS);
    if (null != banks) {
      // StringUtils.split treats adjacent commas as one separator, so "A,,B" yields the list [A,
      // B].
      environment.setEntry("banks",
          Arrays.asList(StringUtils.split(banks, ',')));
    }

    // Falls back to "CASH" when the parameter is null or empty.
    String bo_type = config.getParameter(INTERFACE_BACKOFFICE_TYPE);
    if (StringUtils.isNotEmpty(bo_type)) {
      environment.setEntry("bo_type", bo_type);
    }
    else {
      environment.setEntry("bo_type", "CASH");
    }
    // Copied last, so a configured entry such as "bo_type" or "filename" replaces the value set
    // above.
    Iterator iterator = interfaceProperties.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next().toString();
      environment.setEntry(key, interfaceProperties.get(key));
    }
    // Zip input is handed over as the File itself rather than its decoded text.
    if (passZip) {
      intface.run(obj);
    }
    else {
      intface.run(xml);
    }
    log("message successfully imported.");
  }

  private void log(String message) {
    // Checked first so the prefix concatenation is skipped when debug logging is off.
    if (FileToGTPInterfaceDaemon.LOG.isDebugEnabled()) {
      FileToGTPInterfaceDaemon.LOG.debug("File to GTP interface daemon: " + message);
    }
  }

  /**
   * Processes the files returned by listFiles in that order, each independently: a read failure
   * skips the file, an import failure moves it to the error directory, and neither stops the loop.
   */
  private void pollMessages() {
    log("Start poll messages");
    File incomingDirectory = new File(config.getParameter(POLLED_DIRECTORY));

    log(config.getParameter(POLLED_DIRECTORY));
    File[] incomingFiles = incomingDirectory.listFiles();

    // listFiles returns null when the path is not a readable directory, so nothing is processed.
    if (incomingFiles == null)
      return;

    String encoding = JetspeedResources.getString(ENCODING);
    for (int counter = 0; counter < incomingFiles.length; counter++) {
      File currentFile = incomingFiles[counter];
      // Subdirectories are skipped and never descended into.
      if (!currentFile.isDirectory()) {
        String currentFilename = currentFile.getName();
        log(currentFilename);
        log(encoding);
        // Unreadable files stay in the polled directory and are retried on every run.
        if (!currentFile.canRead()) {
          String message = "Unable to read file " + currentFilename;
          this.error(message);
        }
        else {
          StringBuilder buf = new StringBuilder();
          try {
            // Reads character by character into the buffer; zip files are read this way too,
            // though only their File object is imported.
            Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                currentFile), encoding));
            int ch;
            while ((ch = reader.read()) > -1) {
              buf.append((char)ch);
            }
            reader.close();
          }
          catch (FileNotFoundException e) {
            // Each read failure leaves the file in place so a later poll can retry it.
            this.error("UFile " + currentFilename + " not found");
            continue;
          }
          catch (UnsupportedEncodingException e) {
            FileToGTPInterfaceDaemon.LOG.warn("The character encoding " + encoding
                + " is not supported.", e);
            continue;
          }
          catch (IOException e) {
            this.error("Unable to read file " + currentFilename);
            continue;
          }
          final String xml = new String(buf);

          this.trace(xml);

          try {
            // Matches ".zip" anywhere in the lower-cased name, so "data.zip.bak" also takes the
            // zip path.
            if (currentFilename.toLowerCase().contains(".zip")) { // zip file
              importProduct(currentFile, currentFilename);
              // A zip file is deleted once its import returns normally.
              currentFile.delete();
            }
            else {
              this.importProduct(xml, currentFilename);
            }
            String completedDirectoryPath = config.getParameter(COMPLETED_DIRECTORY);
            // If the completed directory has vanished, the file stays in the polled directory and
            // is imported again next poll.
            if (new File(completedDirectoryPath).exists()) {
              DateFormat formatOfDate = new SimpleDateFormat(DATE_FORMAT);
              String extension = "." + formatOfDate.format(new Date());
              // The presence test uses the last dot but the insert point is the first:
              // "trade.msg.xml" becomes "trade.<stamp>.msg.xml", and "report" becomes
              // "report.<stamp>".
              int lastIndex = currentFilename.lastIndexOf('.') != -1 ? currentFilename
                  .indexOf('.') : currentFilename.length();
              currentFilename = currentFilename.substring(0, lastIndex) + extension
                  + currentFilename.substring(lastIndex, currentFilename.length());
              File completedFile = new File(completedDirectoryPath + File.separator
                  + currentFilename);

              // renameTo reports failure by returning false, leaving the file where it was.
              if (!currentFile.renameTo(completedFile)) {
                String errorMsg = "There was a problem writing to the completed directory "
                    + completedDirectoryPath;
                FileToGTPInterfaceDaemon.LOG.warn(errorMsg);
              }
            }
          }
          catch (Exception e) {
            String errorDirectoryPath = config.getParameter(ERROR_DIRECTORY);
            // Same renaming rule as the completed path; if the error directory is missing the file
            // stays and is retried next poll.
            if (new File(errorDirectoryPath).exists()) {
              DateFormat formatOfDate = new SimpleDateFormat(DATE_FORMAT);
              String extension = "." + formatOfDate.format(new Date());
              int lastIndex = currentFilename.lastIndexOf('.') != -1 ? currentFilename
                  .indexOf('.') : currentFilename.length();
              currentFilename = currentFilename.substring(0, lastIndex) + extension
                  + currentFilename.substring(lastIndex, currentFilename.length());
              File errorFile = new File(errorDirectoryPath + File.separator + currentFilename);
              if (!currentFile.renameTo(errorFile)) {
                String errorMsg = "There was a problem writing to the error directory "
                    + errorDirectoryPath;
                FileToGTPInterfaceDaemon.LOG.warn(errorMsg);
              }
            }
            // Logged after the move attempt, with the cause from the import.
            this.error("An error occured during the incoming interface.", e);
          }
        }
      }
    }
  }

  /**
   * Pulls ref_id, tnx_id and bo_ref_id from the text for the debug log. indexOf returns -1 when a
   * tag is absent, so -1 + 8 = 7 fails the "i > 7" test and "#undefined#" is used; for example
   * "<ref_id> R1 </ref_id>" yields "R1" after trimming.
   */
  private void trace(String message) {
    int i = message.indexOf("<ref_id>") + 8;
    String ref_id = (i > 7) ? message.substring(i, message.indexOf('<', i)).trim() : "#undefined#";
    i = message.indexOf("<tnx_id>") + 8;
    String tnx_id = (i > 7) ? message.substring(i, message.indexOf('<', i)).trim() : "#undefined#";
    // The tag here is 11 characters long, so the absent case gives -1 + 11 = 10 and the test
    // becomes "i > 10".
    i = message.indexOf("<bo_ref_id>") + 11;
    String bo_ref_id = (i > 10) ? message.substring(i, message.indexOf('<', i)).trim()
        : "#undefined#";
    this.log(("About to import the xml message (length: " + message.length()
        + ") bearing the ref_id: " + ref_id + ", tnx_id: " + tnx_id + " and bo_ref_id: " + bo_ref_id));
  }
}
