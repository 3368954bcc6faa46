/*
 * Abstract ResourceBundle base whose subclasses supply entries through getContents; the lookup
 * methods here return null for every key.
 */
package com.ibm.udfassist.util;

import javax.swing.ImageIcon;
import java.util.Enumeration;
import java.util.ResourceBundle;

public abstract class ArrayResourceBundle extends ResourceBundle {

	/** Set by classes that GenResources -mri generates: getString then appends " [KEY]". */
	protected static boolean showStringIndicesSupport;

	protected static boolean getShowStringIndices() {
		return showStringIndicesSupport;
	}

	public abstract Object[][] getContents();

	public Object handleGetObject(String s) {
		return null;
	}

	public Enumeration getKeys() {
		return null;
	}

	/**
	 * Prints a new NoSuchMethodException's stack trace, then returns no icon for any index.
	 */
	public static ImageIcon getImage(int i){
		NoSuchMethodException e = new NoSuchMethodException();
		e.printStackTrace();
		return null;
	}

}
