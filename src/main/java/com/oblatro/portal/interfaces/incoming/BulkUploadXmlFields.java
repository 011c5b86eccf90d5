/*
 * Builds a flexi XML narrative for the upload's secure email file and fires it onward. When the
 * secure email file has no errors, each fund transfer child of each bulk is keyed by its line
 * number to a pair made of its own ref id and its bulk's ref id. These pairs are merged into the
 * holder kept in the environment under holderobj and rendered by firexml. The result is attached
 * to the secure email file as its bo comment with type code 11, and the handled holder is fired
 * once per bulk. When errors exist, the XML comes from ErrorHandler instead and only the secure
 * email file is fired.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkUploadXmlFields extends AbstractObjectProducer implements ObjectConsumer 
{
	/** Logger for that class. */
	private static final Logger LOG = LoggerFactory.getLogger(BulkUploadXmlFields.class);

	  @Override
	    public void handle(Object object) throws InterfaceException 
	    {
	    	
	    	LOG.debug("BulkUploadXmlFields - Start of the processing");
	    
	    	// The cast comes before the instanceof test, so callers must pass a BulkUploadHolder.
	    	BulkUploadHolder bkUploadHolder = (BulkUploadHolder) object;
	    	String NO_OF_BULKFILES = "totalbulkfiles";
			String HOLDER_OBJ = "holderobj";
			Environment environment = this.getEnvironment();
			// Accumulates pairs across all bulks in this call; a line number seen twice keeps only
			// the later pair.
			Map<Integer,Map<String,String>> maplist = new HashMap<Integer,Map<String,String>>();
			
	    	if (object instanceof BulkUploadHolder && bkUploadHolder.getSeFile().getErrors().size()==0)
	    	{
	    		Iterator<TransactionProductFile> itr = bkUploadHolder.getListOfTransactionProductFiles().iterator();
	    		while (itr.hasNext())
	    		{
	    			BulkFile bulkFile = (BulkFile) itr.next();
		    			
	    			FileSet<TransactionProductFile> trxfiles = bulkFile.getProduct_file_set();
	    			
	    			
	    			for (TransactionProductFile tpFile : trxfiles) {
	    				// Each child is cast to FundTransferFile and must carry a numeric
	    				// line_number field for Integer.valueOf to parse.
	    				FundTransferFile ftFile = (FundTransferFile) tpFile;
	    				//Creating linenumber and holding the BK ref id and FT ref id 
	    				Integer linenum = Integer.valueOf(ftFile.getFundTransfer().getObjectData().getField("line_number").getStringValue());
	    				Map refmap = new HashMap<String,String>();
	    				refmap.put(ftFile.getFundTransfer().getRef_id().getStringValue(), bulkFile.getRef_id().getStringValue());
	    				maplist.put(linenum, refmap);
	    				
	    			}
	    			
	    			// The pairs are merged into the holder stored under holderobj rather than into
	    			// the one being handled, and the XML is rendered from every pair that holder
	    			// has gathered.
	    			BulkUploadHolder holder = (BulkUploadHolder)environment.getEntry(HOLDER_OBJ);
	    			holder.getMaplist().putAll(maplist);
	    			//Calling methods to generate the flexiXml 
		    	   	StringBuilder xml = this.firexml(holder.getMaplist());
		    		Narrative narrative = new Narrative();
		    			TextField xmlField = new TextField();
		    			xmlField.setName("text");
		    			xmlField.setValue(xml.toString());
		    			narrative.setText(xmlField);
			    		// The narrative is flagged as XML and given the secure email's tnx id, ref
			    		// id, branch and company, with type code 11.
			    		narrative.getXmlType().setValue("Y");
			    		bkUploadHolder.getSeFile().setBo_comment(narrative);
			    		narrative.getTnx_id().setValue(bkUploadHolder.getSeFile().getSecureEmail().tnx_id.getStringValue());
			    		narrative.getRef_id().setValue(bkUploadHolder.getSeFile().getSecureEmail().ref_id.getStringValue());
			    		narrative.getBrch_code().setValue(bkUploadHolder.getSeFile().getSecureEmail().getBrch_code().getStringValue());
			    		narrative.getCompany_id().setValue(bkUploadHolder.getSeFile().getSecureEmail().getCompany_id().getValue());
			    		narrative.getType_code().setValue("11");
	    		// Fired inside the bulk loop, so an upload with three bulks fires the holder three
	    		// times, each time with the XML rebuilt from the pairs gathered so far.
	    		fire(bkUploadHolder);
	    		}
	    			
	    	} 
		    	//Calling error method to generate the flexixml if any of the validation failed
			if(bkUploadHolder.getSeFile().getErrors().size()>=1){
		    		try{
		    		   	// The error XML is generated from the secure email's ref and tnx ids in
		    		   	// the default resource language.
		    		   	String xmlErrorString = ErrorHandler.generateErrorLogFlexiXml(bkUploadHolder.getSeFile().getSecureEmail().ref_id.getStringValue(),bkUploadHolder.getSeFile().getSecureEmail().tnx_id.getStringValue(),DefaultResourceProvider.LANGUAGE);
					Narrative narrative = new Narrative();
							TextField xmlField = new TextField();
							xmlField.setName("text");
							xmlField.setValue(xmlErrorString.toString());
							narrative.setText(xmlField);
					 		narrative.getXmlType().setValue("Y");
					  		bkUploadHolder.getSeFile().setBo_comment(narrative);
					  		narrative.getTnx_id().setValue(bkUploadHolder.getSeFile().getSecureEmail().tnx_id.getStringValue());
					  		narrative.getRef_id().setValue(bkUploadHolder.getSeFile().getSecureEmail().ref_id.getStringValue());
					  		narrative.getBrch_code().setValue(bkUploadHolder.getSeFile().getSecureEmail().getBrch_code().getStringValue());
					  		narrative.getCompany_id().setValue(bkUploadHolder.getSeFile().getSecureEmail().getCompany_id().getValue());
					  		narrative.getType_code().setValue("11");
					  		// Only the secure email file is fired here, not the holder.
					  		fire(bkUploadHolder.getSeFile());
					}
		    		catch(GTPException e){
		    			// A GTPException is logged and not rethrown, so nothing is fired for that
		    			// upload.
		    			LOG.error("Error while getting error logs", e);
		    		}
	    	}
	       
	     
	           
			   
	    }
	    /**
	     * Renders the map as a bkftrecords element holding one bkftrecord per line number, each
	     * with the bulk ref and fund transfer ref of its pair. Example: 3 mapped to {FT1: BK1}
	     * gives
	     * <bkftrecord><line_number>3</line_number><bkref>BK1</bkref><ftref>FT1</ftref></bkftrecord>.
	     * HashMap keys come out in no guaranteed order, and an empty map gives just the empty
	     * outer element.
	     */
	    private StringBuilder firexml(Map<Integer,Map<String,String>> maplist){
	    		StringBuilder xmlString = new StringBuilder();
	    		xmlString.append("<bkftrecords>");
	    		Integer key;
	    		Map<String,String> refMap;
	    		Iterator<Integer> iterator = maplist.keySet().iterator();
	    		while(iterator.hasNext()){
	    			key = iterator.next();
	    			xmlString.append("<bkftrecord>");
	    				xmlString.append("<line_number>").append(key);
	    				xmlString.append("</line_number>");	    		
	    					refMap = maplist.get(key);
	    					for(Map.Entry<String, String> entry : refMap.entrySet()) {
	    						xmlString.append("<bkref>").append(entry.getValue());
	    						xmlString.append("</bkref>");
	    						xmlString.append("<ftref>").append(entry.getKey());
	    						xmlString.append("</ftref>");
	    					}
	    					
	    			xmlString.append("</bkftrecord>");
	    		}
	    		
	    		xmlString.append("</bkftrecords>");
	    		return xmlString;
	    }
}
