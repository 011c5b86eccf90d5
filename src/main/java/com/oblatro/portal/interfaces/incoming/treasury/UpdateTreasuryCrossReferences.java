/*
 * Creates or updates child transactions linked through a transaction file's cross references,
 * driven by "createChild" and "updateChild" flags in its object data. With createChild set to "Y",
 * the father file itself is reset as a new transaction and saved. Each cross reference is then
 * pointed at it. With updateChild set to "Y", the child named by each reference is loaded and the
 * father's counterparties are repointed to the child's. The child's status, amount and timestamp
 * fields are set and the child is saved. handle fires the child when updateChild is "Y", otherwise
 * the original object.
 */
package com.oblatro.portal.interfaces.incoming.treasury;

import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.builder.TransactionProductFileBuilder;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateTreasuryCrossReferences extends AbstractObjectProducer implements ObjectConsumer {
	
	/**
	 * LOG.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(UpdateTreasuryCrossReferences.class);
	
	
	/**
	 * Object data field names; only an exact value of "Y" turns either flag on.
	 */
	private static final String CREATE_CHILD = "createChild";
	private static final String UPDATE_CHILD = "updateChild";
	

	@Override
	public void handle(Object object) throws InterfaceException {
		
		boolean updateChild = false;
		TransactionProductFile childTnxFile = null;
		if(object instanceof TransactionProductFile) {
			TransactionProductFile tnxFile = (TransactionProductFile) object;
			ObjectData objData = tnxFile.getTransactionProduct().getObjectData();
			// A missing field or any value other than "Y" leaves updateChild false.
			updateChild = (objData.getField(UPDATE_CHILD)!=null && "Y".equals(objData.getField(UPDATE_CHILD).getStringValue()));
			childTnxFile = updatecrossreferences(tnxFile);
		}else {
			LOG.debug("Input object is not a TransactionProductFile not a StaticData");
		}
		// With updateChild set but no cross references, childTnxFile is still null and null is
		// what gets fired.
		if(!updateChild)
			fire(object);
		else
			fire(childTnxFile);
	}

	
	/**
	 * @param father
	 * @return the child transaction file created or updated
	 * @throws InterfaceException
	 */
	private TransactionProductFile updatecrossreferences(TransactionProductFile father) throws InterfaceException {
		
		// Holds the last child handled in the loop and is returned; it stays null if the father
		// has no cross references or neither flag is "Y".
		TransactionProductFile child = null;
		try{
			List<CrossReference> references = father.getCrossReferences();
			for (CrossReference reference : references) {

				ObjectData objData = father.getTransactionProduct().getObjectData();
				// If both flags are "Y", this create branch wins here, while handle still fires
				// the returned file because it checks only updateChild.
				if(objData.getField(CREATE_CHILD)!=null &&  "Y".equals(objData.getField(CREATE_CHILD).getStringValue()) ){
					//создание Child дочерней
					child = createChildTnxForSI(father);
					// Copies the child's tnx id, as it stands after the save, into the reference
					// and persists the reference.
					reference.getChild_tnx_id().setValue(child.getTnx_id().getValue());
					reference.saveIntoDB();
				}else if(objData.getField(UPDATE_CHILD)!=null &&  "Y".equals(objData.getField(UPDATE_CHILD).getStringValue())){
					
					List<Counterparty> child_cpty_list = null;
					List<Counterparty> father_cpty_list = null;
					
					String product_code = father.getProduct_code().getValue();

					IProductFileBuilder builder = TransactionProductFileBuilder.withProductCode(product_code).build();
					
					child = builder.getProduct();
					
					// The child shares the father's ref id and is found by the tnx id stored in
					// the cross reference.
					child.retrieveFileFromTnx(father.getRef_id().getValue(),reference.getChild_tnx_id().getValue());
					
					//изменение child (дочерней) сделки
					
					if("FX".equals(child.getProduct_code().getValue())){
						
						// Only FX and TD set the two lists; any other product code leaves them
						// null, so the loop below throws and the error is rethrown as an
						// InterfaceException.
						child_cpty_list = ((ForeignExchangeFile) (Object) child).getCounterpartyObjects();
						father_cpty_list =((ForeignExchangeFile) (Object) father).getCounterpartyObjects();
						
					}else if("TD".equals(child.getProduct_code().getValue())){
						
						child_cpty_list = ((TermDepositFile) (Object) child).getCounterpartyObjects();
						father_cpty_list =((TermDepositFile) (Object) father).getCounterpartyObjects();
						
					}
					
					// For each father counterparty, the first child counterparty of the same type
					// supplies the tnx id and counterparty id written back and saved onto the
					// father's record; father counterparties with no matching type are left
					// unchanged.
					for (Counterparty parent_cpty : father_cpty_list) {
						
						Counterparty child_cpty_temp = null;
						for (Counterparty child_cpty : child_cpty_list) {
							if (child_cpty.getCounterparty_type().getValue().equals(parent_cpty.getCounterparty_type().getValue())) {
								child_cpty_temp = child_cpty;
								break;
							}
						}
						if(child_cpty_temp != null){
							parent_cpty.getTnx_id().setValue(child_cpty_temp.getTnx_id().getValue());
							parent_cpty.getCounterparty_id().setValue(child_cpty_temp.getCounterparty_id().getValue());
							
							parent_cpty.saveIntoDB();
						}
					}
					
					
					TransactionProduct product =  child.getTransactionProduct();
					
					TransactionProduct product_father =  father.getTransactionProduct();
					
					final StringField actionReqCode = product_father.getAction_req_code();
	
					
					// Copies the father's action request code into the child through the field's
					// toString.
					product.getAction_req_code().setValue(actionReqCode.toString());
	
					// Only a tnx status of "03" is moved to "04", together with product status
					// "03"; other statuses are kept.
					if("03".equals(product.getTnx_stat_code().getValue())) {
						product.getTnx_stat_code().setValue("04");
						product.getProd_stat_code().setValue("03");
					}
					
					product.getBo_inp_dttm().setValue(new Timestamp((new Date()).getTime()));
					product.getTnx_amt().setValue(product.getTnx_amt().getValue());
					// The liability amount takes the product amount, and the transaction currency
					// takes the product currency.
					product.getLiab_amt().setValue(product.getAmt().getValue());
					product.getTnx_cur_code().setValue(product.getCur_code().getValue());
					product.getBo_release_dttm().setValue(new Timestamp((new Date()).getTime()));
					// The father's action request code decides this: when it has a value the sub
					// status is cleared, otherwise sub status "07" and sub type "37" are set.
					if(!actionReqCode.isNull())
						product.getSub_tnx_stat_code().setValue(null);
					else
					{
						product.getSub_tnx_stat_code().setValue("07");
						product.getSub_tnx_type_code().setValue("37");
					}
					
					child.save();
				}
			}// END for
			
		} catch (Exception e){
			LOG.error(new StringBuilder("Save File, Unable to Save Transaction:").append(father.getRef_id()).append('/').append(father.getTnx_id()).toString(), e);
			throw new InterfaceException(e);
		}
		return child;
	}
	
	/**
	 * @param file
	 * @return the saved child transaction file
	 * @throws InterfaceException
	 */
	private TransactionProductFile createChildTnxForSI(TransactionProductFile file) throws InterfaceException {
	
		try{
			TransactionProduct product = file.getTransactionProduct();
			
			// Works on the given file in place rather than a copy: clearing the tnx id and input
			// user before saving makes it a new transaction, and the same object is returned.
			product.getTnx_id().setValue(null);
			product.getTnx_type_code().setValue("13");
			product.getInp_user_id().setValue(null);
	
			// Read after the changes above but before the save, and used below to choose the sub
			// status.
			final StringField actionReqCode = product.getAction_req_code();
	
			
			product.getTnx_stat_code().setValue("04");
			product.getProd_stat_code().setValue("03");
			
			product.getBo_inp_dttm().setValue(new Timestamp((new Date()).getTime()));
			product.getTnx_amt().setValue(product.getTnx_amt().getValue());
			product.getLiab_amt().setValue(product.getAmt().getValue());
			product.getTnx_cur_code().setValue(product.getCur_code().getValue());
			product.getBo_release_dttm().setValue(new Timestamp((new Date()).getTime()));
			if(!actionReqCode.isNull())
				product.getSub_tnx_stat_code().setValue(null);
			else
			{
				product.getSub_tnx_stat_code().setValue("07");
				product.getSub_tnx_type_code().setValue("37");
			}
			file.save();
			
		} catch (Exception e){
			LOG.error(new StringBuilder("Save File, Unable to Save Transaction:").append(file.getRef_id()).append('/').append(file.getTnx_id()).toString(), e);
			throw new InterfaceException(e);
		}
		
		return file;
	}
	
	

}
