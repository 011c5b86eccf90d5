/*
 * Runs the encryption tool's main method against a fresh RSA keystore built for each test, then
 * checks the file it writes. A good call must yield text that the keystore's private key decrypts
 * back to the input, while a missing argument or unknown alias must leave no output file.
 */
package com.oblatro.portal.opics.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Encrypts a password with the public key of a JCEKS keystore made by keytool, as the README shows, and
 * decrypts the written value with the keystore's private key.
 */
public class OpenSSLEncryptionForOpicsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs the keytool of the JVM under test to build a JCEKS keystore holding one 2048-bit RSA
	 * key pair under alias opics, with storepass as both store and key password.
	 */
	private File keystore() throws Exception {
		File keystore = new File(folder.getRoot(), "opics.jceks");
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "opics", "-keyalg", "RSA",
				"-keysize", "2048", "-storetype", "JCEKS", "-keystore", keystore.getPath(), "-storepass",
				"storepass", "-keypass", "storepass", "-dname", "CN=opics", "-validity", "1").inheritIO().start();
		// A nonzero keytool exit fails the test here, before the tool sees a missing keystore.
		assertEquals(0, process.waitFor());
		return keystore;
	}

	@Test
	public void writesThePasswordEncryptedWithThePublicKey() throws Exception {
		File keystore = keystore();
		File output = new File(folder.getRoot(), "password.txt");
		// Arguments in order are plain text, keystore path, alias, store password and output path;
		// the accented character checks that UTF-8 bytes survive.
		OpenSSLEncryptionForOpics.main(new String[] { "s3cr\u00e9t", keystore.getPath(), "opics", "storepass",
				output.getPath() });

		String[] lines = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8).split("\n");
		assertEquals("Result of Encryption is as below:", lines[0]);
		KeyStore store = KeyStore.getInstance("JCEKS");
		try (InputStream in = new FileInputStream(keystore)) {
			store.load(in, "storepass".toCharArray());
		}
		PrivateKey key = (PrivateKey) store.getKey("opics", "storepass".toCharArray());
		// The key's algorithm name gives RSA with the provider's default mode and padding.
		Cipher cipher = Cipher.getInstance(key.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, key);
		assertEquals("s3cr\u00e9t", new String(cipher.doFinal(Base64.getDecoder().decode(lines[1])), StandardCharsets.UTF_8));
	}

	@Test
	public void writesNothingWithoutTheFiveArguments() throws Exception {
		File output = new File(folder.getRoot(), "password.txt");
		// The store password is left out, so only four arguments reach main.
		OpenSSLEncryptionForOpics.main(new String[] { "secret", keystore().getPath(), "opics", output.getPath() });
		assertFalse(output.exists());
	}

	@Test
	public void writesNothingForAnUnknownAlias() throws Exception {
		File output = new File(folder.getRoot(), "password.txt");
		OpenSSLEncryptionForOpics.main(new String[] { "secret", keystore().getPath(), "other", "storepass", output.getPath() });
		assertFalse(output.exists());
	}
}
