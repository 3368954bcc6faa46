package com.ibm.udfassist.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs GenResources on small .properties files and compiles and loads what it writes. The tool
 * keeps its keys in static fields and calls System.exit on bad input, so each run gets its own JVM.
 */
public class GenResourcesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private int exitCode;

	@Test
	public void baseFileNumbersKeysAndServesStrings() throws Exception {
		write("Texts.properties",
				"# a comment line",
				"/PACKAGE_NAME=gen",
				"/BASE",
				"title=Sample Title",
				"title_MNEM=S",
				"open=Cannot open '{0}'.",
				"plain=It's here",
				"note=Kept # cut off",
				"joined=first \\",
				"  second");
		gen("Texts.properties");
		assertEquals(0, exitCode);
		Class<?> c = compile("Texts", null);
		// The mnemonic line of a key already seen adds no row.
		assertEquals(0, c.getField("title").getInt(null));
		assertEquals(1, c.getField("open").getInt(null));
		assertEquals(4, c.getField("joined").getInt(null));
		assertEquals("Sample Title", string(c, 0));
		assertEquals('S', c.getMethod("getMnemonic", int.class).invoke(null, 0));
		// The apostrophes of a MessageFormat pattern are doubled, so they survive the formatting.
		assertEquals("Cannot open 'x.xml'.", MessageFormat.format(string(c, 1), "x.xml"));
		assertEquals("It's here", string(c, 2));
		assertEquals("Kept", string(c, 3));
		assertEquals("first second", string(c, 4));
	}

	@Test
	public void imageSectionServesImagesAndMriAddsKeys() throws Exception {
		write("Pics.properties",
				"/PACKAGE_NAME=gen",
				"/BASE",
				"hello=Hello",
				"/IMAGE_BEGIN",
				"dot=dot.gif",
				"/IMAGE_END");
		gen("-mri", "Pics.properties");
		assertEquals(0, exitCode);
		Class<?> c = compile("Pics", "dot.gif");
		assertEquals("Hello [hello]", string(c, 0));
		ImageIcon icon = (ImageIcon) c.getMethod("getImage", int.class).invoke(null, 1);
		assertEquals(3, icon.getIconWidth());
		assertEquals(5, icon.getIconHeight());
	}

	@Test
	public void duplicateKeyIsRejected() throws Exception {
		write("Dup.properties", "/BASE", "a=One", "b=Two", "a=Three");
		String out = gen("Dup.properties");
		assertEquals(1, exitCode);
		assertTrue(out, out.contains("Key: a on line 4 is a duplicate key!"));
		assertFalse(new File(tmp.getRoot(), "Dup.java").exists());
	}

	@Test
	public void compareModeListsMissingKeys() throws Exception {
		write("A.properties", "x=1", "y=2");
		write("B.properties", "x=1", "z=3");
		String out = gen("-c", "A.properties", "B.properties");
		assertEquals(0, exitCode);
		assertTrue(out, out.contains("B.properties : Key y missing!"));
		assertTrue(out, out.contains("A.properties : Key z missing!"));
		assertFalse(out, out.contains("Key x missing"));
	}

	private void write(String name, String... lines) throws Exception {
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(tmp.getRoot(), name)), "UTF-8");
		for (String line : lines) {
			w.write(line + "\n");
		}
		w.close();
	}

	/** Where the classes under test were loaded from: GenResources, ArrayResourceBundle, the toolkit stand-in. */
	private static String classes() throws Exception {
		return new File(GenResources.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/** Runs GenResources in the temporary folder and returns what it printed. */
	private String gen(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", classes(), GenResources.class.getName()));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		Scanner s = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
		String out = s.hasNext() ? s.next() : "";
		exitCode = p.waitFor();
		return out;
	}

	/** Compiles the generated gen.name, puts a 3x5 image beside it if asked, and loads it. */
	private Class<?> compile(String name, String image) throws Exception {
		File out = tmp.newFolder();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		int rc = ToolProvider.getSystemJavaCompiler().run(null, err, err, "-nowarn", "-cp", classes(),
				"-d", out.getPath(), new File(tmp.getRoot(), name + ".java").getPath());
		assertEquals(err.toString(), 0, rc);
		if (image != null) {
			File f = new File(out, "gen/images/" + image);
			f.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "gif", f);
		}
		URLClassLoader loader = new URLClassLoader(new URL[] {out.toURI().toURL()}, getClass().getClassLoader());
		return Class.forName("gen." + name, true, loader);
	}

	private static String string(Class<?> c, int n) throws Exception {
		Method m = c.getMethod("getString", int.class);
		return (String) m.invoke(null, n);
	}
}
