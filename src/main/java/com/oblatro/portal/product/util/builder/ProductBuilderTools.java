/*
 * Holds a static helper that rebuilds a transaction product file for an unsigned submission or a
 * resubmission. The passed file loads the stored transaction named by the ref_id and tnx_id read
 * from the XML. Chosen tag values from the XML are then layered on as temporary fields. RESUBMIT
 * mode finally clears the back office references and sets the status codes of a new transaction.
 */
package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ProductBuilderTools {

	/**
	 * Reloads the transaction file referenced by the ref_id and tnx_id of the xml,
	 * retains the configured tag values and, in resubmit mode, resets it as a new transaction.
	 */
	public static TransactionProductFile handleUnsignedResubmitMode(
			TransactionProductFile theFile,
			String xmlString,
			String language,
			String mode) throws GTPException {
		
		// Precondition
		String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
		String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");
	
		// Both ids must be non-empty; otherwise nothing is loaded and the else branch throws.
		if(!StringUtils.isEmpty(refId) && !StringUtils.isEmpty(tnxId)){
			theFile.retrieveFileFromTnx(refId, tnxId);
			
			String returnComments = Utils.extractXmlTagValue(xmlString,"return_comments");	
			// Return comments are only overwritten when the loaded file has a return_comments
			// narrative and the XML carried the tag; the XML text is reformatted first.
			if(theFile.getReturn_comments() != null && returnComments != null){
			theFile.getReturn_comments().getText().setValue(
					ConvertTools.formatReturnComments(returnComments));
			}
			List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
			// Only tags in the configured retain list are copied, and a tag that is absent or
			// empty in the XML leaves the loaded value alone.
			if(!xmlTagList.isEmpty()){
				for(int i=0 ; i < xmlTagList.size() ; i++){
				String xmlTag =(String) xmlTagList.get(i);
				String xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);
				if (StringUtils.isNotEmpty(xmlTagValue))
				{
					// Outside RESUBMIT mode old_ctl_dttm is parsed as a time in the given
					// language; in RESUBMIT mode it takes the string branch and is later followed
					// by the null old_ctl_dttm added under the same name.
					if ("old_ctl_dttm".equals(xmlTag) && !"RESUBMIT".equals(mode)) 
					{
						TimeField ctlDttm = new TimeField();
						ctlDttm.setValue(xmlTagValue, language);
						ctlDttm.setTemp(true); // this field is temporary
						theFile.getProduct().getObjectData().
							addField("old_ctl_dttm", ctlDttm);
					}
					else
					{
						StringField tag = new StringField(xmlTagValue);
						tag.setTemp(true); // this field is temporary
						theFile.getProduct().getObjectData().
							addField(xmlTag, tag);
					}
				}
			}
		}
		
		// The reset runs only after a successful reload, because it sits inside the id check.
		if ("RESUBMIT".equals(mode)) 
		{
			// A new tnx id is assigned, and the back office ids and release time are cleared, so
			// the file no longer carries the previous transaction's references.
			theFile.setNewTnxId();
			theFile.getBo_ref_id().setValue(null);
			theFile.getBo_tnx_id().setValue(null);
			
			theFile.getRelease_dttm().setValue(null);
			
			// Set old ctl_dttm to null
			TimeField oldCtlDttm = new TimeField();
			oldCtlDttm.setValue(null, language);
			oldCtlDttm.setTemp(true); // this field is temporary
			theFile.getProduct().getObjectData().
				addField("old_ctl_dttm", oldCtlDttm);
		
			// Empty the bo_comment
			Narrative tmpNarrative = new Narrative();
			// bo_comment is replaced by a narrative with empty text rather than kept from the
			// loaded transaction.
			tmpNarrative.setText(new TextField(""));
			theFile.setBo_comment(tmpNarrative);
			
			/*this is for resubmit operation*/
			theFile.getProd_stat_code().setValue("55");
			// Product status, transaction type and transaction status codes are set together as
			// one group for the resubmit operation.
			theFile.getTnx_type_code().setValue("21");
			theFile.getTnx_stat_code().setValue("03");
		}
		}else{
			// Thrown before theFile is changed in any way.
			throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
		}
		
		return theFile;
	}

}
