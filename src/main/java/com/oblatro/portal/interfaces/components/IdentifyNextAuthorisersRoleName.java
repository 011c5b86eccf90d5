/*
 * Runs as an event consumer that, for a transaction file, looks up the role names of its pending
 * next authorisers and stores them as an extra string field on the product's object data before
 * saving the file. handle delegates to process, which filters by type, and
 * setNextAuthorizerRoleName builds the field. getUserRoleName queries the role table with one
 * bound parameter per authoriser. For IN and IP products the cross references are also reloaded
 * onto the file first, so they are set before the file is saved.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.NextAuthoriser;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class IdentifyNextAuthorisersRoleName extends AbstractObjectProducer implements ObjectConsumer{
	private static final Logger LOG = LoggerFactory.getLogger(IdentifyNextAuthorisersRoleName.class);
	
	/**
	 * Key under which the role names are added to the product's object data; every path through
	 * setNextAuthorizerRoleName adds a field under this key when object data is non-null, with an
	 * empty value when there are no authorisers.
	 */
	private static final String NEXT_AUTH_USER_ROLE = "nextauthuserrole";
	/**
	 * Field type name passed to BulkFieldFactory; the returned field is cast to StringField.
	 */
	private static final String STRING = "string";
	
	@Override
	public void handle(Object object) throws InterfaceException {
		try {
			process(object);
		} catch (Exception e) {
			throw new InterfaceException("An error occured.", e);
		}
	}
	@Override
	public void init() {
		LOG.info("Inside the init method");
	}
	/**
	 * Sets the next authorisers role name when the source is a transaction file.
	 */
	@SuppressWarnings("unchecked")
	private void process(Object object) throws GTPException {
		LOG.info("Inside process the method");
		// Other object types are only logged, and nothing is changed.
		if(object instanceof TransactionProductFile)
		{
			TransactionProductFile file = (TransactionProductFile)object;
			LOG.info(new StringBuilder("IdentifyNextAuthorisersRoleName ref id ").append(file.getProduct().getRef_id().getStringValue()).toString());
			setNextAuthorizerRoleName(file);
		}
		else{
			LOG.info("Unable to identify next authorisers, the source is not a GTP transaction.");
		}
	}
	
	/**
	 * Set the next authoriser user role on objectdata field
	 * @param file
	 * @throws GTPException 
	 */
	public void setNextAuthorizerRoleName(TransactionProductFile file) throws GTPException{
		
		List<NextAuthoriser> nextAuthoriserList = file.getListOfNextAuthorisers();
		// Product codes IN and IP get their cross references reloaded from the database by ref id,
		// tnx id and product code; they are set on the file before any of the save calls below.
		if("IN".equals(file.getProduct_code().getValue()) || "IP".equals(file.getProduct_code().getValue()))
		{
			List crossReferences =com.oblatro.portal.product.util.TransactionProductFile.retrieveListOfCrossReferences(file.getRef_id().getValue(),file.getTnx_id().getValue(),file.getProduct_code().getValue());
			file.setCrossReferences(crossReferences);
		}		
		// With no next authorisers no query is run and the field is stored empty, which also keeps
		// getUserRoleName from building a WHERE clause with no conditions.
		if(!nextAuthoriserList.isEmpty()){
			String nextauthuserrole = getUserRoleName(nextAuthoriserList);
			LOG.info(new StringBuilder("Print next auth role value").append(nextauthuserrole).toString());
			ObjectData objectData = file.getProduct().getObjectData();
			if(nextauthuserrole!=null){
				StringField nextauthuserroleField = (StringField)BulkFieldFactory.newAdditionalField(STRING);
				nextauthuserroleField.setValue(nextauthuserrole);
				// When object data is null the field is dropped but the file is still saved.
				if(objectData!=null){
					objectData.addField(NEXT_AUTH_USER_ROLE,nextauthuserroleField);
				}
				file.save();	
			}else{
				StringField nextauthuserroleField = (StringField)BulkFieldFactory.newAdditionalField(STRING);
				nextauthuserroleField.setValue("");
				if(file.getProduct().getObjectData()!=null){
					file.getProduct().getObjectData().addField(NEXT_AUTH_USER_ROLE,nextauthuserroleField);
				}
				file.save();	
			}
		}else{
			StringField nextauthuserroleField = (StringField)BulkFieldFactory.newAdditionalField(STRING);
			nextauthuserroleField.setValue("");
			if(file.getProduct().getObjectData()!=null){
				file.getProduct().getObjectData().addField(NEXT_AUTH_USER_ROLE,nextauthuserroleField);
			}
			file.save();				
		}		
		
	}	
	
	/**
	 * @param nextAuthoriserList 
	 * @return Next Authorisers Role Name
	 * @throws GTPException 
	 */
	private static String getUserRoleName(List<NextAuthoriser> nextAuthoriserList) throws GTPException {
		// Builds one OR-ed ROLE_ID condition per authoriser, binds each role alias as a parameter,
		// and joins the distinct names found with the localized separator. For two roles Maker and
		// Checker with separator S the result is "Maker S Checker ", with a trailing space. Rows
		// with empty names are skipped. The result is never null and is empty when no row matches.
		Connection con = null;
		List<Object> preparedStmtList = new ArrayList<Object>();
		StringBuilder aBuilder = new StringBuilder();
		PreparedStatement statement = null;
		StringBuilder rolename = new StringBuilder();
		ResultSet rset = null;
		try {
			
			aBuilder.append("select distinct rolename from gtp_role where ");
			boolean isfirst=true;
			for(NextAuthoriser aNextAuthoriser: nextAuthoriserList)
			{
				// Only the first condition has no leading OR; for two authorisers the text becomes
				// "ROLE_ID = ( ? )  or ROLE_ID = ( ? ) " with two bound values in list order.
				if( isfirst){
					aBuilder.append("ROLE_ID = ( ? ) ");
					preparedStmtList.add(aNextAuthoriser.getRole_alias().getStringValue());
					isfirst=false;
				}
				else{
					aBuilder.append(" or ROLE_ID = ( ? ) ");
					preparedStmtList.add(aNextAuthoriser.getRole_alias().getStringValue());
				}						
				
			}
			con = PoolBrokerService.getConnection();
			statement = con.prepareStatement(aBuilder.toString());
			// Values are bound in the same order as the placeholders were appended.
			Utils.bindValueToPreparedStatement(statement,preparedStmtList);
			rset = statement.executeQuery();
			boolean isFirst = true;
			while(rset.next()){
				String roleName=rset.getString(1);
				if(StringUtils.isNotEmpty(roleName)){
					// Only the first non-empty name goes without a leading separator, so an empty
					// name in the first row doesn't use up that slot.
					if(isFirst){
						  rolename.append(roleName).append(" ");
					  	  isFirst=false;
					  }else{
						  rolename.append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "NEXT_LEVEL_AUTH_SEPARATOR")).append(" ").append(roleName).append(" ");
					  }		
				}
			}
		}
		catch (SQLException sqle) {
			// Both SQL and other failures surface as GTPException; the finally block still closes
			// the connection, statement and result set.
			throw new GTPException(sqle);
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, statement, rset);
		}
		
		return rolename.toString();
	}
}
