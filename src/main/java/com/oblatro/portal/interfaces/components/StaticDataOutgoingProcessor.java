package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.common.ProgramCounterparty;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Consumes static data objects and writes each one as XML. Input is either a HashMap keyed by one
 * of the *_FILE constants, or a ProgramCounterpartyFile or FSCMProgramFile passed directly. Each
 * export stores its target file in the environment, fires the XML bytes one at a time, then fires
 * -1.
 */
public class StaticDataOutgoingProcessor  extends AbstractByteProducer implements ObjectConsumer {

	/**
	 * logging
	 */
	private static final Logger LOG = LoggerFactory.getLogger(StaticDataOutgoingProcessor.class);

	/**
	 * directory property for destination
	 */
	private static final String DIRECTORY_PROPERTY = "directory";

	/**
	 * directory
	 */
	private String directory;

	/**
	 * key under which the filename of the exported file is stored in the environment
	 */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

	/**
	 * directory that will hold the export when no directory is configured
	 */
	private static final String DEFAULT_COMPANY_DIRECTORY = "company";


	/**
	 * static key to handle company data
	 */
	public static final String COMPANY_FILE = "COMPANY_FILE";	
	
	/**
	 * static key to handle user data
	 */
	public static final String USER_FILE = "USER_FILE";	
	/**
	 * static key to handle facility data
	 */
	public static final String FACILITY_FILE = "FACILITY_FILE";	
	
	public static final String PROGRAM_COUNTERPARTY_FILE = "PROGRAM_COUNTERPARTY_FILE";
	
	public static final String XML_NOT_CREATED_FROM_BULKOBJECT_ERROR = "Unable to create xml from bulkObject: ";
	
	public static final String CONTINUE_ENCODING = "About to continue with encoding ";

	public static final String ADD_CONTENT = " and content: ";
	
	public static final String BULKOBJECT_EXPORTED_SUCCESFULLY = "The bulkObject has been successfully exported: ";
	/**
	 * static key to handle entity data
	 */
	public static final String ENTITY_FILE = "ENTITY_FILE";	
	
	public static final String AUTHORISATION_FILE = "AUTHORISATION_FILE";	
	
	
	/**
	 * save the bulkObject
	 * @param object the bulkObject
	 * @throws InterfaceException thrown if we have an exception
	 */
	private void createXMLFile(GTPCompanyFile object) throws Exception
	{
		 
		GTPCompanyFile companyObj = object;
		GTPCompany company=companyObj.getCompany();
		// With a null company nothing is fired and the environment filename is left unchanged.
		if(company!=null)
			{
			//prepare filename
			File file = prepareFile(company.getAbbv_name(), company.getIdAsInteger());

			//set the filename in the environment
			getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
			if (LOG.isDebugEnabled()) LOG.debug("About to export company file as XML ");		
			// generate the xml and fire the XML content
			
			try{
					String xml = companyObj.toExportedXML();
					if(LOG.isInfoEnabled())LOG.debug(CONTINUE_ENCODING + Interfaces.getEncoding() + ADD_CONTENT + xml);
					byte[] bytes = xml.getBytes(Interfaces.getEncoding());
					for(int j = 0; j < bytes.length; j++)
						fire(bytes[j]);
					// The -1 marks the end of this file's byte stream. It must follow the last
					// content byte, so it stays after the loop.
					fire(-1);
				}catch(Exception e){
					throw new InterfaceException(XML_NOT_CREATED_FROM_BULKOBJECT_ERROR + companyObj, e);
				}

			if (LOG.isDebugEnabled()) LOG.debug(BULKOBJECT_EXPORTED_SUCCESFULLY + companyObj);	

			}
 }
	/**
	 * save the bulkObject
	 * @param object the bulkObject
	 * @throws InterfaceException thrown if we have an exception
	 */
	private void createXMLFile(ProgramCounterpartyFile object) throws GTPException, InterfaceException
	{
		LOG.info("Start StaticDataOutgoingProcessor :: createXMLFile(ProgramCounterpartyFile)");
		ProgramCounterpartyFile prgmCptyFile = object;
		ProgramCounterparty prgmCpty = prgmCptyFile.getProgramCounterparty();
		List<StaticBeneficiary> staticBene = prgmCptyFile.getCounterpartyList();
		File file = null;
		
		for(int i=0;i<staticBene.size();i++){
		//prepare filename
		try {
			file = prepareFile(staticBene.get(i).getBeneficiary_company_abbv_name().getStringValue(), prgmCpty.getProgram_cpty_id().getValue());
		}catch(Exception e){
			LOG.error("Unable to prepare file file ", e);
		}
		}

		//set the filename in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		if (LOG.isDebugEnabled()) LOG.debug("About to export program counterparty file as XML ");		
		// generate the xml and fire the XML content
		
		try{
				String xml = prgmCptyFile.toExportedXML();
				if(LOG.isInfoEnabled())LOG.debug(CONTINUE_ENCODING + Interfaces.getEncoding() + ADD_CONTENT + xml);
				byte[] bytes = xml.getBytes(Interfaces.getEncoding());
				for(int j = 0; j < bytes.length; j++)
					fire(bytes[j]);
				LOG.info("End StaticDataOutgoingProcessor :: createXMLFile(ProgramCounterpartyFile)");
				fire(-1);
			}
		catch(Exception e){
				throw new InterfaceException(XML_NOT_CREATED_FROM_BULKOBJECT_ERROR + prgmCptyFile, e);
		}
		if (LOG.isDebugEnabled()) LOG.debug(BULKOBJECT_EXPORTED_SUCCESFULLY + prgmCptyFile);	
		
	}
	
	
	/**
	 * save the bulkObject
	 * @param object the bulkObject
	 * @throws InterfaceException thrown if we have an exception
	 */
	private void createXMLFile(FacilityFile object) throws Exception
	{
		FacilityFile facility = object;
		FacilityMaster  facilityMaster=facility.getFacilityMaster();
		// The facility's back office reference is replaced in place with the broker's value before
		// export. The exported XML carries the replaced value, and the caller's FacilityMaster is
		// changed too.
		String custRef=BOReferenceBrokerService.getBORefByCustRef(facilityMaster.getBo_reference().getValue(),TechnicalResourceProvider.BACK_OFFICE_1_TYPE);
		facilityMaster.getBo_reference().setValue(custRef);
		File file = prepareFile(facilityMaster.getFacility_reference().getValue(), facilityMaster.getFacility_id().getValue());

		//set the filename in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		if (LOG.isDebugEnabled()) LOG.debug("About to export facility file as XML ");		
		// generate the xml and fire the XML content
		
		try{
				String xml = facility.toExportedXML();
				if(LOG.isInfoEnabled())LOG.debug(CONTINUE_ENCODING + Interfaces.getEncoding() + ADD_CONTENT + xml);
				byte[] bytes = xml.getBytes(Interfaces.getEncoding());
				for(int j = 0; j < bytes.length; j++)
					fire(bytes[j]);
				fire(-1);
			}catch(Exception e){
				throw new InterfaceException(XML_NOT_CREATED_FROM_BULKOBJECT_ERROR + facility, e);
			}

		if (LOG.isDebugEnabled()) LOG.debug(BULKOBJECT_EXPORTED_SUCCESFULLY + facility);	
		
	}	
	
	
	
	
	
	
	
	
	/**
	 * returns the output directory
	 * @return the output directory
	 * @throws GTPException
	 */
	private File getAbsoluteOutputDirectory() throws GTPException{
		// A relative configured directory, or the default "company", is resolved against the
		// process working directory.
		if(directory!=null)
			return new File(directory);
		else 
			return new File(DEFAULT_COMPANY_DIRECTORY);
	}
	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	public void handle(Object object) throws InterfaceException {
	
		// Only HashMap instances are unpacked. Any other Map implementation, and any object of a
		// type not tested below, is ignored without error.
		if(object instanceof HashMap){

			
			Map map = (HashMap)object; 

			//check type of bulkObject
			if(map.get(COMPANY_FILE)!=null)
			{
				GTPCompanyFile companyFile=(GTPCompanyFile)map.get(COMPANY_FILE);

				//call the save method to export the file to the directory
				if (LOG.isDebugEnabled()) LOG.debug("About to export the company file ");

				try {
					createXMLFile(companyFile);
				} catch(Exception e) {
					throw new InterfaceException("Unable to create xml file for the company file ", e);
				}

				if (LOG.isDebugEnabled()) LOG.debug("The company file has been successfully exported as XML ");	
			}	
			else if (map.get(USER_FILE)!= null){
				GTPUserFile userFile=(GTPUserFile)map.get(USER_FILE);

				//call the save method to export the file to the directory
				if (LOG.isDebugEnabled()) LOG.debug("About to export the user file ");

				try {
					createXMLFile(userFile);
				} catch(Exception e) {
					throw new InterfaceException("Unable to create xml file for the user file ", e);
				}

				if (LOG.isDebugEnabled()) LOG.debug("The user file has been successfully exported as XML ");	

			}
			else if (map.get(FACILITY_FILE)!= null){
				FacilityFile facilityFile=(FacilityFile)map.get(FACILITY_FILE);

				//call the save method to export the file to the directory
				if (LOG.isDebugEnabled()) LOG.debug("About to export the user file ");

				try {
					createXMLFile(facilityFile);
				} catch(Exception e) {
					throw new InterfaceException("Unable to create xml file for the user file ", e);
				}

				if (LOG.isDebugEnabled()) LOG.debug("The user file has been successfully exported as XML ");

			}else if (map.get(ENTITY_FILE)!= null){
				EntityFile entityFile=(EntityFile)map.get(ENTITY_FILE);

				//call the save method to export the file to the directory
				if (LOG.isDebugEnabled()) LOG.debug("About to export the user file ");

				try {
					createXMLFile(entityFile);
				} catch(Exception e) {
					throw new InterfaceException("Unable to create xml file for the entity file ", e);
				}

				if (LOG.isDebugEnabled()) LOG.debug("The entity file has been successfully exported as XML ");

			}else if (map.get(AUTHORISATION_FILE)!= null){
				AuthorisationFile authorisationFile=(AuthorisationFile)map.get(AUTHORISATION_FILE);

				//call the save method to export the file to the directory
				if (LOG.isDebugEnabled()) LOG.debug("About to export the authorisation file ");

				try {
					createXMLFile(authorisationFile);
				} catch(Exception e) {
					throw new InterfaceException("Unable to create xml file for the authorisation file" , e);
				}

				if (LOG.isDebugEnabled()) LOG.debug("The authorisation file has been successfully exported as XML ");

			}
			else if(map.get(PROGRAM_COUNTERPARTY_FILE)!=null)
			{
				ProgramCounterpartyFile prgmCptyFile = (ProgramCounterpartyFile)map.get(PROGRAM_COUNTERPARTY_FILE);
				processProgramCptyFile(prgmCptyFile);
			}
			else{
				// A map holding none of the known keys, or only null values, is rejected here
				// rather than ignored.
				final String msg = "The object: " + object + " is not a user file object ";
				LOG.error(msg);
				throw new InitializationException(msg);
			}

		}
		else if(object instanceof ProgramCounterpartyFile)
		{
			ProgramCounterpartyFile prgmCptyFile = (ProgramCounterpartyFile)object;
			processProgramCptyFile(prgmCptyFile);
		}
		
		else if(object instanceof FSCMProgramFile){
			FSCMProgramFile fscmProgramFile=(FSCMProgramFile)object;
			

			if (LOG.isDebugEnabled()) LOG.debug("About to export the fscm program file ");

			try {
				createXMLFile(fscmProgramFile);
			} catch(Exception e) {
				throw new InterfaceException("Unable to create xml file for the fscm program file ", e);
			}

			if (LOG.isDebugEnabled()) LOG.debug("The fscm program file has been successfully exported as XML ");
		}
	}
	private void createXMLFile(AuthorisationFile authorisationFile)
			throws Exception {
		// Authorisation exports always use the fixed name "authorisation" with the matrix id, for
		// example authorisation_7_<date>_<time>.xml.
		File file = prepareFile("authorisation",authorisationFile.getAuthorisation().getMatrix_id().getValue());

		//set the filename in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		if (LOG.isDebugEnabled()) LOG.debug("About to export company file as XML ");		
		// generate the xml and fire the XML content
		
		try{
				String xml = authorisationFile.toExportedXML();
				if(LOG.isInfoEnabled())LOG.debug(CONTINUE_ENCODING + Interfaces.getEncoding() + ADD_CONTENT + xml);
				byte[] bytes = xml.getBytes(Interfaces.getEncoding());
				for(int j = 0; j < bytes.length; j++)
					fire(bytes[j]);
				fire(-1);
			}catch(Exception e){
				throw new InterfaceException(XML_NOT_CREATED_FROM_BULKOBJECT_ERROR + authorisationFile, e);
			}

		if (LOG.isDebugEnabled()) LOG.debug(BULKOBJECT_EXPORTED_SUCCESFULLY + authorisationFile);
	}

	/**
	 * @param prgmCptyFile
	 * @throws InterfaceException
	 */
	private void processProgramCptyFile(ProgramCounterpartyFile prgmCptyFile)
			throws InterfaceException {
		if (LOG.isDebugEnabled()) LOG.debug("About to export the program counterparty file ");

		try {
			createXMLFile(prgmCptyFile);
		} catch(GTPException e){
			LOG.error("GTPException occured while creating xml file ", e);
			throw new InterfaceException("Exception while creating xml file for the program counterparty file ", e);
		} catch(Exception e) {
			LOG.error("Exception occured while creating xml file ", e);
			throw new InterfaceException("Unable to create xml file for the program counterparty file ", e);
		}

		if (LOG.isDebugEnabled()) LOG.debug("The program counterparty file has been successfully exported as XML ");
	}
	
	private void createXMLFile(GTPUserFile object) throws Exception
	{
		GTPUserFile userFile=object;
		GTPUser user=userFile.getUser();
		//prepare filename
		File file = prepareFile(user.getName(),user.getId());

		//set the filename in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		if (LOG.isDebugEnabled()) LOG.debug("About to export user file as XML ");		
		// generate the xml and fire the XML content
		try{
				String xml = userFile.toExportedXML();
				if(LOG.isInfoEnabled())LOG.debug(CONTINUE_ENCODING + Interfaces.getEncoding() + ADD_CONTENT + xml);
				byte[] bytes = xml.getBytes(Interfaces.getEncoding());
				for(int j = 0; j < bytes.length; j++)
					fire(bytes[j]);
				fire(-1);
			}catch(Exception e){
				throw new InterfaceException(XML_NOT_CREATED_FROM_BULKOBJECT_ERROR + userFile, e);

			}

		if (LOG.isDebugEnabled()) LOG.debug(BULKOBJECT_EXPORTED_SUCCESFULLY + userFile);	
	}



	/**
	 * prepares the file for export
	 * @param name the name of the GTP object
	 */
	public File prepareFile(String name, Integer id) throws GTPException{


		//prepare timestamp
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The date and time come from two separate Date instances, so the two parts are read a
		// moment apart.
		String date = df.format(new Date());
		DateFormat df1 = new SimpleDateFormat("HH-mm-ss");
		String time = df1.format(new Date());
		String timeStamp = date +"_" + time;

		// Builds <name>_<id>_<yyyy-MM-dd>_<HH-mm-ss>.xml under the output directory. For example,
		// name "abc" and id 42 give abc_42_<date>_<time>.xml. A null name or id appears as "null"
		// in the name.
		return new File(getAbsoluteOutputDirectory(),
						new StringBuilder(String.valueOf(name))
								.append('_')
								.append(id)
								.append('_')
								.append(timeStamp)
								.append(".xml").toString());
	}
	/**
	 * prepares the file for export
	 * @param name the name of the GTP object
	 * @param customerReference the customer reference
	 */
	public File prepareFile(String name, String customerReference) throws GTPException{

		//prepare timestamp
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		DateFormat df1 = new SimpleDateFormat("HH-mm-ss");
		String time = df1.format(new Date());
		String timeStamp = date +"_" + time;

		// Same pattern as the Integer overload, with the customer reference in place of the id,
		// for example prog_ref1_<date>_<time>.xml.
		return new File(getAbsoluteOutputDirectory(),
						new StringBuilder(String.valueOf(name))
								.append('_')
								.append(customerReference)
								.append('_')
								.append(timeStamp)
								.append(".xml").toString());
	}

	public void init(){
		// When the "directory" property is absent, directory stays null and exports go to the
		// default "company" directory.
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);	
	}

	
	/**
	 * to create xml for Entity file object
	 * @param object the bulkObject
	 * @throws InterfaceException thrown if we have an exception
	 */
	private void createXMLFile(EntityFile object) throws Exception
	{
		EntityFile entityFile=object;
		//prepare filename
		File file = prepareFile(entityFile.getEntity().getAbbv_name().toString(),Integer.valueOf(Integer.parseInt(entityFile.getEntity().getEntity_id().toString())));

		//set the filename in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		if (LOG.isDebugEnabled()) LOG.debug("About to export company file as XML ");		
		// generate the xml and fire the XML content
		
		try{
				String xml = entityFile.toExportedXML();
				if(LOG.isDebugEnabled())LOG.debug(CONTINUE_ENCODING + Interfaces.getEncoding() + ADD_CONTENT + xml);
				byte[] bytes = xml.getBytes(Interfaces.getEncoding());
				for(int j = 0; j < bytes.length; j++)
					fire(bytes[j]);
				fire(-1);
			}catch(Exception e){
				throw new InterfaceException(XML_NOT_CREATED_FROM_BULKOBJECT_ERROR + entityFile, e);
			}

		if (LOG.isDebugEnabled()) LOG.debug(BULKOBJECT_EXPORTED_SUCCESFULLY + entityFile);	
		
	}
	
	
	private void createXMLFile(FSCMProgramFile object) throws GTPException, InterfaceException
	{
		LOG.info("Start StaticDataOutgoingProcessor :: createXMLFile(FSCMProgramFile)");
		FSCMProgramFile fscmProgramFile=object;
		FSCMProgram fscmProgram=fscmProgramFile.getFscmProgram();
		
		// FSCM programs are named by program code and customer reference through the String
		// overload of prepareFile.
		File file = prepareFile(fscmProgram.getProgram_code().getStringValue(), fscmProgram.getCustomer_reference().getStringValue());

		//set the filename in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		if (LOG.isDebugEnabled()) LOG.debug("About to export FSCM Program file as XML ");		
		// generate the xml and fire the XML content
		
		try{
				LOG.info("STAR :: Building XML for FSCM Program File.");
				StringBuilder builder = new StringBuilder();
				builder.setLength(0);
				// This XML is assembled by hand. The declared encoding is DEFAULT_ENCODING, and
				// the bytes below are encoded with the same constant so the declaration matches
				// the bytes.
				builder.append("<?xml version=\"1.0\"")
					.append(" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>");
				builder.append("<fscm_program_details>");
				builder.append("<fscm_program>");
				// The program's own exported XML is nested inside fscm_program, next to
				// creation_status, under the fscm_program_details root.
				builder.append(fscmProgram.toExportedXML());
				// The creation status comes from the temp value CREATION_STATUS. A null temp is
				// appended as the text "null".
				builder.append("<creation_status>").append(fscmProgramFile.getTemp("CREATION_STATUS")).append("</creation_status>");
				builder.append("</fscm_program>");
				builder.append("</fscm_program_details>");
				LOG.info("END :: Building XML for FSCM Program File.");
			
				String xml = builder.toString();
				if(LOG.isInfoEnabled())LOG.debug(CONTINUE_ENCODING + Interfaces.getEncoding() + ADD_CONTENT + xml);
				
				byte[] bytes = xml.getBytes(DefaultResourceProvider.DEFAULT_ENCODING);
				for(int j = 0; j < bytes.length; j++)
					fire(bytes[j]);
				LOG.info("End StaticDataOutgoingProcessor :: createXMLFile(FSCMProgramFile)");
				fire(-1);
			}
		catch(Exception e){
				throw new InterfaceException(XML_NOT_CREATED_FROM_BULKOBJECT_ERROR + fscmProgramFile, e);
		}
		if (LOG.isDebugEnabled()) LOG.debug(BULKOBJECT_EXPORTED_SUCCESFULLY + fscmProgramFile);	
		
	}
}
