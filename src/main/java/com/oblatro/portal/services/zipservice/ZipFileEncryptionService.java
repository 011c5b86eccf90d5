package com.oblatro.portal.services.zipservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipFileEncryptionService	{
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ZipFileEncryptionService.class);
	private static final String ZIP_EXTENSION = ".zip";

	/**
	 * @param password Password
	 */
	private static void generateEncryptedZipFile(File myTarget, char[] password, String finalOutputPath) throws IOException{
		ZipFile zipfile = new ZipFile(finalOutputPath);
		// Initiate Zip Parameters which define various properties such as compression method, etc.
		ZipParameters parameters = new ZipParameters();
		// enable encryption and set compression method to deflate compression
		parameters.setEncryptFiles(true);
		parameters.setCompressionMethod(CompressionMethod.DEFLATE);
		// Set the encryption method to standard zip encryption
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		try	{
			zipfile.setPassword(password);
			zipfile.addFile(myTarget,parameters);
		} finally {
			zipfile.close();
		}
	}

	/**
	 * @param data bytes to write to the file
	 */
	private static void writeByteArrayToaFile(File myTempFile, byte[] data) throws IOException	{
		FileOutputStream fos = null;
		try	{
			fos = new FileOutputStream(myTempFile);
			fos.write(data);
		} catch (IOException ioe) {
			LOG.error("Error while writing the byte array to the file", ioe);
			throw ioe;
		}
		finally {
			if (fos != null)	{
				fos.close();
			}
		}
	}

	/**
	 * @param password Password
	 */
	public static void Encrypt(String path,String filename, String fileExtension, byte[] data, char[] password) throws IOException	{
		//Create temp dir if not existing

		File temDir = new File(path);
		if(!temDir.exists())	{
			temDir.mkdirs();
		}
		File tempFile = new File(path+filename+"."+fileExtension);
		writeByteArrayToaFile(tempFile, data);
		generateEncryptedZipFile(tempFile, password, path +filename+ZIP_EXTENSION);
	}

	/**
	 * @param path directory to clean
	 */
	public static void DeleleFiles(String path)	{
		File directory = new File(path);
		if(directory.exists())	{
			try {
				FileUtils.cleanDirectory(directory);
			} catch (IOException e) {
				LOG.error("Error while deleting files",e);	
			}
		}

	}
}
