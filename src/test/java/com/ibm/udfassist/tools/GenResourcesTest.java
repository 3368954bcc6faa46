/*
 * Each test writes .properties files into a per-test temporary folder with write, then runs the
 * tool class held in tool through gen, which sets exitCode. Runs that succeed are compiled with
 * the system Java compiler by compile, and the result is loaded as a class of package gen. The
 * assertions then read the generated static key fields and call getString, getMnemonic and
 * getImage by reflection. Calls must come in the order write, gen, compile, because compile picks
 * up whatever .java files gen left in the folder root.
 */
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

	/**
	 * A new folder for each test. It is both the working directory of the child JVM and the place
	 * where the generated .java files land.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The exit status of the latest gen run; it is set only after the child process has ended.
	 */
	private int exitCode;

	/**
	 * The main class that gen starts. A test may replace it before calling gen, as
	 * resourceMakerChildClassCompiles does with ResourceMaker.
	 */
	private Class<?> tool = GenResources.class;

	@Test
	public void baseFileNumbersKeysAndServesStrings() throws Exception {
		// Keys get numbers in the order they appear: title 0, open 1, plain 2, note 3, joined 4.
		// The two lines of joined take one number. The /PACKAGE_NAME line is why compile can load
		// the class as gen.Texts.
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
		// The file name is relative: the child JVM runs with the temporary folder as its working
		// directory.
		gen("Texts.properties");
		assertEquals(0, exitCode);
		Class<?> c = compile("Texts", null);
		// The mnemonic line of a key already seen adds no row.
		assertEquals(0, c.getField("title").getInt(null));
		assertEquals(1, c.getField("open").getInt(null));
		// Tracing the numbers: title=0, title_MNEM adds none, open=1, plain=2, note=3, so joined
		// is 4 and the continued line "  second" adds no key of its own.
		assertEquals(4, c.getField("joined").getInt(null));
		assertEquals("Sample Title", string(c, 0));
		assertEquals('S', c.getMethod("getMnemonic", int.class).invoke(null, 0));
		// The apostrophes of a MessageFormat pattern are doubled, so they survive the formatting.
		assertEquals("Cannot open 'x.xml'.", MessageFormat.format(string(c, 1), "x.xml"));
		// This text has no placeholder, and its apostrophe comes back single.
		assertEquals("It's here", string(c, 2));
		// The text from # on is dropped, along with the space before it.
		assertEquals("Kept", string(c, 3));
		// The trailing backslash joins the next line, and that line's leading spaces are dropped.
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
		// With -mri each served string ends in its key in brackets, as the next assertions show.
		gen("-mri", "Pics.properties");
		assertEquals(0, exitCode);
		// compile writes a 3x5 GIF to gen/images/dot.gif beside the classes, and getImage finds it
		// there, as the icon size shows.
		Class<?> c = compile("Pics", "dot.gif");
		assertEquals("Hello [hello]", string(c, 0));
		// The image key dot continues the numbering after hello=0, so it is number 1.
		ImageIcon icon = (ImageIcon) c.getMethod("getImage", int.class).invoke(null, 1);
		assertEquals(3, icon.getIconWidth());
		assertEquals(5, icon.getIconHeight());
	}

	@Test
	public void childClassContinuesParentNumbering() throws Exception {
		write("Base.properties", "/PACKAGE_NAME=gen", "/BASE", "hello=Hello {0}", "hello_MNEM=H");
		write("More.properties", "/BASE", "bye=Bye {0}");
		// Both files go in one run. More.properties has no /PACKAGE_NAME line, yet its class still
		// loads as gen.More.
		gen("-mri", "Base.properties", "More.properties");
		assertEquals(0, exitCode);
		Class<?> c = compile("More", null);
		// The number of bye is read from the generated field rather than assumed.
		int bye = c.getField("bye").getInt(null);
		Method format = c.getMethod("getString", int.class, Object[].class);
		assertEquals("Bye x [bye]", format.invoke(null, bye, new Object[] {"x"}));
		// Key 0 comes from Base.properties, yet the More class still formats it.
		assertEquals("Hello x [hello]", format.invoke(null, 0, new Object[] {"x"}));
		assertEquals('H', c.getMethod("getMnemonic", int.class).invoke(null, 0));
	}

	@Test
	public void resourceMakerChildClassCompiles() throws Exception {
		write("Base.properties", "/PACKAGE_NAME=gen", "/BASE", "hello=Hello {0}");
		write("More.properties", "/BASE", "bye=Bye {0}");
		// The same child-class case, run through ResourceMaker instead.
		tool = ResourceMaker.class;
		gen("Base.properties", "More.properties");
		assertEquals(0, exitCode);
		Class<?> c = compile("More", null);
		Method format = c.getMethod("getString", int.class, Object[].class);
		// Without -mri there is no bracketed key suffix. Here bye is number 1, after hello=0 from
		// the base file.
		assertEquals("Bye x", format.invoke(null, 1, new Object[] {"x"}));
		assertEquals("Hello x", format.invoke(null, 0, new Object[] {"x"}));
	}

	@Test
	public void duplicateKeyIsRejected() throws Exception {
		write("Dup.properties", "/BASE", "a=One", "b=Two", "a=Three");
		String out = gen("Dup.properties");
		assertEquals(1, exitCode);
		assertTrue(out, out.contains("Key: a on line 4 is a duplicate key!"));
		// A rejected file gives exit status 1 and no generated source.
		assertFalse(new File(tmp.getRoot(), "Dup.java").exists());
	}

	@Test
	public void compareModeListsMissingKeys() throws Exception {
		write("A.properties", "x=1", "x_MNEM=X", "y=2", "w=4", "w_MNEM=W");
		write("B.properties", "x=1", "x_MNEM=X", "z=3", "w=4");
		// Compare mode ends with status 0 even when the files differ.
		String out = gen("-c", "A.properties", "B.properties");
		assertEquals(0, exitCode);
		assertTrue(out, out.contains("B.properties : Key y missing!"));
		assertTrue(out, out.contains("A.properties : Key z missing!"));
		// Mnemonic keys are compared as written.
		assertTrue(out, out.contains("B.properties : Key w_MNEM missing!"));
		// A key present in both files is not reported.
		assertFalse(out, out.contains("Key x missing"));
		assertFalse(out, out.contains("Key x_MNEM missing"));
	}

	private void write(String name, String... lines) throws Exception {
		// UTF-8 and "\n" are written explicitly, so the files are the same on every platform.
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
		// The java launcher of the running JVM is used, and the test classpath is passed on, so
		// the tool runs on the same Java with the same classes.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", classes(), tool.getName()));
		cmd.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so messages the tool prints on stderr show
		// up in the returned text.
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// The \A delimiter makes the whole stream one token. An empty output has no token, which
		// is why the empty-string branch exists.
		Scanner s = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
		String out = s.hasNext() ? s.next() : "";
		// The output is read to its end before waitFor, so the child cannot stall on a full output
		// pipe.
		exitCode = p.waitFor();
		return out;
	}

	/** Compiles the generated classes, puts a 3x5 image beside them if asked, and loads gen.name. */
	private Class<?> compile(String name, String image) throws Exception {
		// Each call compiles into a new folder. The listing below skips that folder because it
		// keeps only names ending in .java.
		File out = tmp.newFolder();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		List<String> args = new ArrayList<String>(Arrays.asList("-nowarn", "-cp", classes(), "-d", out.getPath()));
		for (File f : tmp.getRoot().listFiles()) {
			if (f.getName().endsWith(".java")) {
				args.add(f.getPath());
			}
		}
		// Compiler output and errors both go to err, which becomes the failure message when the
		// return code is not 0.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, err, err, args.toArray(new String[0]));
		assertEquals(err.toString(), 0, rc);
		if (image != null) {
			// The image is written after compiling, under gen/images in the output folder.
			File f = new File(out, "gen/images/" + image);
			f.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "gif", f);
		}
		// The test's own class loader is the parent, so the generated classes resolve the tool's
		// classes from the test classpath.
		URLClassLoader loader = new URLClassLoader(new URL[] {out.toURI().toURL()}, getClass().getClassLoader());
		// Passing true runs the static initializers of the class at load time.
		return Class.forName("gen." + name, true, loader);
	}

	/**
	 * Calls the static getString(int) with a null receiver.
	 */
	private static String string(Class<?> c, int n) throws Exception {
		Method m = c.getMethod("getString", int.class);
		return (String) m.invoke(null, n);
	}
}
