package com.oblatro.portal.product.dm.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class MasterDocumentManagementFile extends MasterProductFile
{
	private MasterDocumentFolder documentFolder = new MasterDocumentFolder ();

	private ArrayList listOfDocuments = new ArrayList ();

	public MasterDocumentManagementFile ()
	{
		super ();
	}

	public MasterDocumentManagementFile (DocumentManagementFile tnxDocumentFolder) throws GTPException
	{
		super ();
		documentFolder = new MasterDocumentFolder (tnxDocumentFolder.getDocumentFolder ());
		listOfDocuments = new ArrayList ();
		/******** Add Documents *******/
		for (Iterator ite = tnxDocumentFolder.getListOfDocuments ().iterator (); ite.hasNext (); )
		{
			listOfDocuments.add (new MasterDocumentInstance ((DocumentInstance) ite.next ()));
		}
	}

	@Override
	public void accept (FileVisitor visitor)
	{
		visitor.visit (this);
	}

	@Override
	public void delete () throws GTPException
	{
		documentFolder.deletePrevious ();
		for (Iterator ite = listOfDocuments.iterator (); ite.hasNext (); )
		{
			MasterDocumentInstance tmpDocument = (MasterDocumentInstance) ite.next ();
			tmpDocument.deletePrevious ();
		}
		deletePreviousCrossReferences ();
	}

	public MasterDocumentFolder getDocumentFolder ()
	{
		return documentFolder;
	}

	public ArrayList getListOfDocuments ()
	{
		return listOfDocuments;
	}

	@Override
	public MasterBank getMain_bank ()
	{
		return null;
	}

	@Override
	public String getMain_bank_role_code ()
	{
		return null;
	}

	@Override
	public Product getProduct ()
	{
		return getDocumentFolder ();
	}

	@Override
	public void retrieveFileFromExisting (String referenceId) throws GTPException
	{
		documentFolder.retrieveFromMaster (referenceId);
		initializeListOfDocuments (referenceId);
	}

	@Override
	public void save () throws GTPException
	{
		documentFolder.saveIntoDB ();
		for (Iterator ite = listOfDocuments.iterator (); ite.hasNext (); )
		{
			MasterDocumentInstance tmpDocument = (MasterDocumentInstance) ite.next ();
			tmpDocument.saveIntoDB ();
		}

	}

	public void setDocumentFolder (MasterDocumentFolder newDocumentFolder)
	{
		documentFolder = newDocumentFolder;
	}

	public void setListOfDocuments (ArrayList newListOfDocuments)
	{
		listOfDocuments = newListOfDocuments;
	}

	@Override
	public void setMain_bank (MasterBank mainBank)
	{}

	@Override
	public void setProduct (Product product)
	{
		setDocumentFolder ((MasterDocumentFolder) product);
	}

	@Override
	public String toXML (String language)
	{
		StringBuilder xmlString = new StringBuilder ();

		xmlString.append ("<?xml version=\"1.0\"?>");
		xmlString.append ("<dm_tnx_record>");
		xmlString.append (documentFolder.toXML (language));
		xmlString.append ("<documents>");
		for (Iterator ite = listOfDocuments.iterator (); ite.hasNext (); )
		{
			MasterDocumentInstance tmpDocument = (MasterDocumentInstance) ite.next ();
			xmlString.append ("<document>");
			xmlString.append (tmpDocument.toXML (language));
			xmlString.append ("</document>");
		}
		xmlString.append ("</documents>");
		xmlString.append ("</dm_tnx_record>");
		return xmlString.toString ();

	}

	private void initializeListOfDocuments (String referenceId) throws GTPException
	{
		Connection con = null;
		ResultSet rset = null;
		PreparedStatement stmt = null;
		
		StringBuilder query = new StringBuilder ();

		try
		{
			con = PoolBrokerService.getConnection ();
			query.append (" select document_id from ").append ("GTP_PRODUCT_DOC_INSTANCE").append (" where ref_id = ? order by code");
			stmt = con.prepareStatement (query.toString ());
			stmt.setString (1, referenceId);
			rset = stmt.executeQuery ();
			String documentId = null;
			MasterDocumentInstance tempDocument = null;
			while (rset.next ())
			{
				documentId = rset.getString (1);

				// keep all documents in the list
				tempDocument = new MasterDocumentInstance ();
				tempDocument.retrieveDocumentFromProduct (referenceId, documentId);
				listOfDocuments.add (tempDocument);
			}
			rset.close ();
			return;
		}
		catch (SQLException sqle)
		{
			if (query.length () == 0)
			{
				query = new StringBuilder ("Empty Statement");
			}
			throw new GTPException (null, "InitializeListOfDocuments -" + query.toString (), sqle);
		}
		catch (Exception e)
		{
			if (query.length () == 0)
			{
				query  = new StringBuilder ("Empty Statement");
			}
			throw new GTPException (null, "InitializeListOfDocuments -" + query.toString (), e);
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close ();
				}
			}
			catch (Exception exc)
			{
				GTPException.log ("Error in closing resource", exc);
			}
			finally
			{
				try
				{
					PoolBrokerService.releaseConnection (con);
				}
				catch (Exception exc)
				{
					GTPException.log ("Error in closing resource", exc);
				}
			}
		}
	}

}
