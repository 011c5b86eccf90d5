package com.oblatro.portal.services.antivirus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This scanner flags a file as infected when its name appears in a configured list of
 * "name:message" lines. The content itself is never read.
 */
public class SimulatorAntivirusService implements AntivirusService{
	
	private static final Logger LOG = LoggerFactory.getLogger(SimulatorAntivirusService.class);
	
	private boolean isInitialized = false;
	private String fileName ="";
	private String msg="";
	
	@Override
	public void init() throws Exception {	
		isInitialized = true;	
		// The list file name is read here and later appended to antivirus.simulator.directory.
		fileName = Turbine.getConfiguration().getString("antivirus.simulator.SimulatorAntivirusService.filename");
	}

	/**
	 * Shutdown the service and jmx connections if any opened in the init().
	 */
	@Override
	public void shutdown(){
		
	}
	
	/**
	 * This returns true when the name is listed or when the list cannot be read. The inputStream
	 * argument is ignored.
	 */
	public boolean read(String searchName, InputStream inputStream) throws Exception{
        Scanner sc = null;boolean match=false;
        msg="";
        try {
        // The two values are concatenated with no separator, so the directory must end with one.
        // For example, "/av/" + "list.txt".
        String filePath = Turbine.getConfiguration ().getString ("antivirus.simulator.directory") + fileName; 
        File file = new File(filePath); // for ex foo.txt
        FileInputStream fis = new FileInputStream(file);
        sc = new Scanner(fis);    // file to be scanned
        //returns true if there is another line to read
        while(sc != null && sc.hasNextLine())
        {
            String line = sc.nextLine();
            // A matching line without ':' makes parts[1] throw. The generic catch then reports a
            // match.
            String [] parts = line.split(":");
            // The comparison ignores case. A null searchName never matches.
            match = StringUtils.equalsIgnoreCase(searchName, parts[0]);
            if(match){
            	// msg is kept on the instance and is reset at the start of each call.
            	msg = parts[1];
            	break;
            }
            
        }
        }
        catch(FileNotFoundException e)
       {     	
    	   LOG.error("File Not Found Exception while fetching file");
    	   // Failures count as infected, so the file is quarantined.
    	   match=true; //in case of exception we want the file to be quarantined, so setting match to true
    	  
       }
        catch(Exception e){  
        	LOG.error("IO Exception while fetching input stream");
         	match=true; //in case of exception interacting with the simulator props, we want the file to be quarantined, so setting match to true
        }
        // Closing the Scanner also closes the underlying FileInputStream.
        if(sc != null)        
        sc.close();     //closes the scanner
        return match;
    }
        

	/**
	 * Accepts an file as input stream and scans for viruses.
	 * @param inputStream
	 * @return an Map indicating if the file needs to be quarantined or not.
	 * 
	 */
	@Override
	public Map<String, String> scan(Map<String, String> metaData, byte[] inputBytes){
		InputStream byteStream = new ByteArrayInputStream(inputBytes);
		return scan(metaData, byteStream);
	}

	/**
	 * Fetch the file name from the properties file to mock infection
	 * 
	 */
	@Override
	public synchronized Map<String, String> scan(Map<String, String> metaData, InputStream fileInputStream){
		Map<String, String> scanResults = new TreeMap<String, String>();
		try {
			// A true result, meaning listed or failed, maps to FILE_INFECTED. TECH_ERROR appears
			// only when reading metaData throws, for example when metaData is null.
			boolean isSafe = read(metaData.get(META_FILE_NAME), fileInputStream);
			scanResults.put(SCAN_RESULT, isSafe? FILE_INFECTED : FILE_CLEAN);
			scanResults.put(AV_CHECK_MSG, msg);
			
			 
		}catch (Exception e) {			
			 scanResults.put(SCAN_RESULT, TECH_ERROR);
		}
		return scanResults;
	}
}
