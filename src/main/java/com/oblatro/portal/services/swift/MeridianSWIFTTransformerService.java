/*
 * Loads one Meridian system per configured name when the Turbine service starts, then uses those
 * systems to turn SWIFT FIN text into Meridian messages, Meridian messages into XML, FIN straight
 * into XML, and to validate messages. init reads swift.system.names, falls back to SWIFT_SCORE
 * when that list is empty, and fills map. Every other public method looks its system up in map by
 * name, and the one-argument variants pass SWIFT_SCORE. Transformer properties are created per
 * call, so after init map is the only state the methods share. MeridianException failures reach
 * callers as MeridianSWIFTTransformerException carrying the library's localized message.
 */
package com.oblatro.portal.services.swift;

import com.oblatro.meridian.runtime.message.UnparsableMessageException;
import com.oblatro.meridian.shared.MeridianException;
import com.oblatro.meridian.userapi.Message;
import com.oblatro.meridian.userapi.library.ErrorDetails;
import com.oblatro.meridian.userapi.library.MeridianLibrary;
import com.oblatro.meridian.userapi.library.MeridianSystem;
import com.oblatro.meridian.userapi.library.SimpleMessageTransformer;
import com.oblatro.meridian.userapi.library.SimpleMessageTransformerProperties;
import com.oblatro.meridian.validation.swift.SwiftValidationEngine;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service to serialise and deserialise meridian messages
 * 
 */
public class MeridianSWIFTTransformerService extends TurbineBaseService {
    
    /**
     * SLF4J logger instance.
     */
    private static final Logger LOG = LoggerFactory.getLogger(MeridianSWIFTTransformerService.class);
    /**
     * Default SystemName
     */
    private static final String DEFAULT_SYSTEM_NAME = "SWIFT_SCORE"; 
    
    /**
     * Name of the service.
     */
    public static String SERVICE_NAME = "SWIFTProcessorService";      	
	
    /**
     * Meridian repository to use.
     */
    private final String meridianRepository = DefaultResourceProvider.MERIDIAN_REPOSITORY;
    /**
     * MeridianHome to use.
     */
    private final String meridianHome = DefaultResourceProvider.MERIDIAN_HOME;
    
    /**
     * Passed with the repository to getSystemFromClasspath to find each named system on the
     * classpath.
     */
    private static final String PACKAGE_NAME = DefaultResourceProvider.MERIDIAN_PACKAGE_NAME;

    /**
     * SWIFT format to use.
     */
    private static final String FORMAT_SWIFT = "StandardSWIFT";
    /**
     * XML Format to use.
     */
    private static final String FORMAT_XML = "StandardXML";
    
    /**
     * Meridian systems, keyed by system name.
     */
    private final ConcurrentHashMap<String, MeridianSystem> map = new ConcurrentHashMap<String, MeridianSystem>();
    
    /**
     * The configuration property holding the system names.
     */
    public static final String SWIFT_SYSTEM_NAMES = "swift.system.names";
    
    
    
    /**
     * Deserialises a SWIFT FIN message using the default system.
     * 
     * @param SWIFTFinMsg
     *            the message string.
     * @return the Message 
     * @throws GTPException
     * 			  If anything goes wrong
     */    
    public Message deserialise(String SWIFTFinMsg) throws GTPException {
    	// Uses SWIFT_SCORE, which init loads when swift.system.names is empty but not otherwise,
    	// so this variant needs that name to be among the loaded systems.
    	return  deserialise(SWIFTFinMsg,DEFAULT_SYSTEM_NAME);
    }

    /**
     * systemName must be a key init put into map; otherwise map.get returns null and the call
     * fails with a NullPointerException instead of a MeridianSWIFTTransformerException.
     */
    public Message deserialise(String SWIFTFinMsg, String systemName) throws GTPException {
        try {
        	LOG.info("Start - deserialise method.");
            //Convert the string to a Meridian message
            SimpleMessageTransformerProperties smtp = new SimpleMessageTransformerProperties();
            smtp.setFormatName(FORMAT_SWIFT);
            // Only this method sets a charset; transform reads FIN text with the library's default
            // charset.
            smtp.setCharsetName("ASCII");
            
            // Unlike transform, this asks for the transformer by the extra name
            // SwiftScoreReceived, so the two can parse the same text differently.
            SimpleMessageTransformer smt = 
            	map.get(systemName).getMessageTransformer(smtp,"SwiftScoreReceived");
            Message msg = smt.deserialise(SWIFTFinMsg);
            
            LOG.info("End - deserialise method"+ msg.getMessageName());
            return msg;
        }  
        catch (UnparsableMessageException e){
            MeridianSWIFTTransformerException meridianException = 
                new MeridianSWIFTTransformerException(e.getLocalizedMessage(),e);
            throw meridianException;
        } 
        catch (MeridianException e) {
            MeridianSWIFTTransformerException meridianException = 
                new MeridianSWIFTTransformerException(e.getLocalizedMessage(),e);
            throw meridianException;
        }        
    }
    @Override
    public void init() throws InitializationException {
    	try {
    		Configuration conf =  getConfiguration();
    		// For example a value listing two names loads two systems; a missing or empty property
    		// yields an empty list and only SWIFT_SCORE is loaded.
    		List systemNamesList = conf.getList(SWIFT_SYSTEM_NAMES);
    		if (systemNamesList.isEmpty()){
    			systemNamesList.add(DEFAULT_SYSTEM_NAME);
    		}
    		// The library is initialised once from meridianHome before any system is fetched from
    		// it.
    		MeridianLibrary.init(meridianHome);
    		Iterator iter = systemNamesList.iterator();
            while(iter.hasNext()){
            	// Entries are cast to String, so a non-String entry throws ClassCastException,
            	// which the MeridianException handler below does not catch.
            	String systemName = (String) iter.next();
            	// Initializes Meridian
                LOG.info("Trying to initialize Meridian from the classpath... for SYSTEM NAME :"+systemName);
                MeridianSystem meridianSystem =
                		MeridianLibrary.getSystemFromClasspath(meridianRepository, PACKAGE_NAME,
                        		systemName);
                // A name listed twice is loaded twice and the later system replaces the earlier
                // entry.
                map.put(systemName, meridianSystem);
            	LOG.info("Meridian sucessfully initialized from the classpath. for SYSTEM NAME :"+systemName );
            }
        }catch(MeridianException e){
        	// A MeridianException ends the loop, so names after the failing one are not loaded.
        	// The error is logged and rethrown, so super.init() does not run and the service is not
        	// reported as initialised.
        	LOG.error("Meridian system wasn't properly initialized. Unable to get config from the classpath.");
            LOG.error("Error while loading configuration from the classpath:" + e.getMessage(), e);
            throw new InitializationException("Error while loading Meridian system from the classpath", e);
        }
        // Reached only after every configured name has been loaded into map.
        super.init();
    } 

    /**
     * Serialises a Meridian message to XML using the default system.
     * 
     * @param meridianMessage the Meridian Message.
     * @return the String 
     * @throws GTPException
     * 			  If anything goes wrong
     */
    public String serialise(Message meridianMessage) throws GTPException {
    	return serialise(meridianMessage, DEFAULT_SYSTEM_NAME);
    }
    
    /**
     * Same lookup rule as deserialise: an unknown systemName leaves meridianSystem null and the
     * next line throws NullPointerException.
     */
    public String serialise(Message meridianMessage, String systemName) throws GTPException {


        try {
            // convert the Meridian message to a XML String
            SimpleMessageTransformerProperties smtp = new SimpleMessageTransformerProperties();
            // No charset is set here, so the XML text uses the library's default.
            smtp.setFormatName(FORMAT_XML); 
            MeridianSystem meridianSystem = map.get(systemName);
            SimpleMessageTransformer smt = 
            	meridianSystem.getMessageTransformer(smtp,"SwiftScoreReceived");
            String meridianXMLMsg = smt.serialise(meridianMessage);
            // The check keeps the whole XML message from being concatenated into a string when
            // debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Meridian XML output: " + meridianXMLMsg);
            }            
            return meridianXMLMsg;
        }
        catch (MeridianException e) {
            MeridianSWIFTTransformerException meridianException = 
                new MeridianSWIFTTransformerException(e.getLocalizedMessage(),e);
            throw meridianException;
        }	
    }
    
    /**
     * Transforms a SWIFT FIN message to XML using the default system.
     * 
     * @param SWIFTFinMsg
     *            the message string.
     * @return the String 
     * @throws GTPException
     * 			  If anything goes wrong
     */
    public String transform(String SWIFTFinMsg) throws GTPException {
       return transform(SWIFTFinMsg, DEFAULT_SYSTEM_NAME); 
    }
    
    /**
     * Parses and re-serialises in one call; no Message is returned, and a parse failure surfaces
     * through the MeridianException handler.
     */
    public String transform(String SWIFTFinMsg, String systemName) throws GTPException {
        try {
            //  Convert the string to a Meridian message
            SimpleMessageTransformerProperties smtp = new SimpleMessageTransformerProperties();
            smtp.setFormatName(FORMAT_SWIFT);
            MeridianSystem meridianSystem = map.get(systemName);
            SimpleMessageTransformer smt = 
                	meridianSystem.getMessageTransformer(smtp);
            Message msg = smt.deserialise(SWIFTFinMsg);
            
            // convert the Meridian message to a XML String
            smtp.setFormatName(FORMAT_XML); 
            // The same properties object is switched to XML only after the first transformer has
            // finished parsing, and a second transformer is then fetched for serialising.
            smt = meridianSystem.getMessageTransformer(smtp);
            String SWIFTXMLMsg = smt.serialise(msg);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Meridian XML output: " + SWIFTXMLMsg);
            }           
            return SWIFTXMLMsg;
        }
        catch (MeridianException e) {
            MeridianSWIFTTransformerException meridianException = 
                new MeridianSWIFTTransformerException(e.getLocalizedMessage(),e);
            throw meridianException;
        }

    }
    
    /**
     * Logs one info line per error with its field and code and returns a new list holding the same
     * errors in the same order; for two errors that is two log lines and a list of size 2.
     */
    private List<ErrorDetails> printErrors(List<ErrorDetails> errorDetails) {
    	LOG.info("Start - printErrors method.");
		String errorMessage = "";
		List<ErrorDetails> errorList = new ArrayList<ErrorDetails>();
		for (Object e : errorDetails) {
			ErrorDetails error = (ErrorDetails) e;
			errorMessage = "field " + error.getErrorField() + " has error " + error.getErrorCode();
			LOG.info("error: " + errorMessage);
			errorList.add(error);
		}
		LOG.info("End - printErrors method.");
		return errorList;
	}
    
    /**
     * Validates against the named system's SwiftValidationEngine. Errors are only logged through
     * printErrors, and the method returns normally whether or not any are found. The only
     * exception it raises is a wrapped MeridianException.
     */
    public void validateMessage(Message msg, String swiftSystemName) throws GTPException{
   	 	try{
   	 		// msg is dereferenced here, so a null message throws NullPointerException before any
   	 		// lookup.
   	 		LOG.info("Start - validateMessage method for :"+msg.getMessageName()+" , "+msg.getMessageId());
   	 		MeridianSystem meridianSystem = map.get(swiftSystemName);
   	 		SwiftValidationEngine sve = meridianSystem.getSwiftValidationEngine();
   	 		List<ErrorDetails> errorDetails = sve.validate(msg);
   	 		if (!errorDetails.isEmpty()) {
   	 			LOG.info("Errors in Message: "+msg.getMessageName());
   	 			errorDetails = printErrors(errorDetails);
   	 		}else{
   	 			LOG.info("No Error in Message: "+msg.getMessageName());
   	 		}
   	 		LOG.info("End - validateMessage method.");
   	 	}catch(MeridianException e){
   	 		MeridianSWIFTTransformerException meridianException = 
   	 			new MeridianSWIFTTransformerException(e.getLocalizedMessage(),e);
   	 		throw meridianException;
   	 	} 
   	 
    }   

}
