/*
 * Writes a two-entry zip in memory through a ZipOutputStream over TIZipOutputStream, then reads
 * the same bytes back through TIZipInputStream, whose header and version checks run before a
 * ZipInputStream over it walks the entries.
 */
package com.ti.et.phoenix.publisher.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * A .tnsp file is a zip whose first bytes are the *TIPUB header and the version; what is written
 * through TIZipOutputStream reads back whole through TIZipInputStream, as ZipPublisherHandler
 * uses them.
 */
public class TnspContainerTest {

	@Test
	public void tnspKeepsItsHeaderAndEntries() throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// The 1 and 0 passed here come out as the two bytes right after the six header letters.
		ZipOutputStream zip = new ZipOutputStream(new TIZipOutputStream(file, 1, 0));
		zip.putNextEntry(new ZipEntry("Publisher.xml"));
		zip.write("<PublisherView/>".getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("tnsp_resource/image0.png"));
		zip.write(new byte[] { 1, 2, 3 });
		// Closing finishes the zip and writes its central directory, so the bytes are taken only
		// afterwards.
		zip.close();

		byte[] bytes = file.toByteArray();
		// Six header letters plus the two version bytes make the 8 bytes compared.
		assertArrayEquals(new byte[] { '*', 'T', 'I', 'P', 'U', 'B', 1, 0 }, Arrays.copyOf(bytes, 8));

		TIZipInputStream in = new TIZipInputStream(new ByteArrayInputStream(bytes));
		assertTrue(in.TIZipIsAValidHeader());
		assertEquals(1, in.checkTnspMajorVersion());
		assertEquals(1, in.checkTnspMinorVersion());
		ZipInputStream unzip = new ZipInputStream(in);
		// Entries come back in the order they were put.
		assertEquals("Publisher.xml", unzip.getNextEntry().getName());
		assertEquals("<PublisherView/>", new String(unzip.readAllBytes(), "UTF-8"));
		assertEquals("tnsp_resource/image0.png", unzip.getNextEntry().getName());
		assertArrayEquals(new byte[] { 1, 2, 3 }, unzip.readAllBytes());
	}
}
