/*
 * Writes small XML documents to temporary files and runs XMLImportDoc.buildTableFromDoc on them.
 * The checks cover its return code and the table paths, row elements and column elements it
 * reports.
 */
package com.ibm.udfassist.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Imports sample documents as the XML wizard's Import button does (XMLDescPage.importDocument). */
public class XMLImportDocTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String text) throws Exception {
		File f = tmp.newFile();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test
	public void emptyElementsAndAttributesOnTheNextLineKeepTheTable() throws Exception {
		// The two rows put their attribute after a newline and after a tab, and close photo as
		// <photo/> and <photo />. Either way, one table is found.
		File doc = write("<?xml version=\"1.0\"?>\n<doc>\n <emps>\n  <emp\nid=\"1\"><name>A</name><photo/></emp>\n"
				+ "  <emp\tid=\"2\"><name>B</name><photo /></emp>\n </emps>\n</doc>\n");
		XMLImportDoc importDoc = new XMLImportDoc();
		// 0 is the return code for a document with a table; a null first argument is accepted.
		assertEquals(0, importDoc.buildTableFromDoc(null, doc.getPath()));
		assertEquals(Arrays.asList("doc/emps/"), importDoc.getTablePaths());
		assertEquals(Arrays.asList("emp"), importDoc.getRowElementsFor(0));
		assertEquals(Arrays.asList("name", "photo"), importDoc.getColumnElementsFor(0));
		// the document is closed again
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; fds != null && i < fds.length; i++) {
			assertNotEquals(doc.getCanonicalPath(), fds[i].getCanonicalPath());
		}
	}

	/**
	 * The timeout turns a hang on the cut document into a failure.
	 */
	@Test(timeout = 10000)
	public void cutOrChildlessDocumentGivesNoTable() throws Exception {
		XMLImportDoc importDoc = new XMLImportDoc();
		importDoc.buildTableFromDoc(null, write("<?xml version=\"1.0\"?>\n<!-- employees of the").getPath());
		assertTrue(importDoc.getTablePaths().isEmpty());
		// A root holding only text gives return code 8 and no table path.
		assertEquals(8, importDoc.buildTableFromDoc(null, write("<doc>text</doc>").getPath()));
		assertTrue(importDoc.getTablePaths().isEmpty());
	}
}
