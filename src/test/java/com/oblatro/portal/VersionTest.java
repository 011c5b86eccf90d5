/*
 * Starts a second JVM on this test's class path, captures its combined output, and compares it
 * with Version.getVersion() as read in this JVM.
 */
package com.oblatro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Runs the Version program as the README does and checks that it prints the portal version.
 */
public class VersionTest {

	@Test
	public void printsTheVersion() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// redirectErrorStream merges stderr into stdout, so one read loop drains both and the
		// child cannot block on a full error pipe.
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				Version.class.getName()).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		// The output is read to its end first, because waiting before draining could hang if the
		// child fills the pipe.
		assertEquals(0, process.waitFor());
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(printed, printed.contains("Current version of Portal is: " + Version.getVersion() + "."));
	}
}
