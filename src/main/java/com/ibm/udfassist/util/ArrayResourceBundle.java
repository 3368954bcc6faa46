package com.ibm.udfassist.util;

import java.awt.Image;
import java.util.Enumeration;
import java.util.ResourceBundle;

public abstract class ArrayResourceBundle extends ResourceBundle {

	public abstract Object[][] getContents();

	/**
	 * Lookups here always return null, so getContents entries are never served through
	 * ResourceBundle.
	 */
	public Object handleGetObject(String s) {
		return null;
	}

	public Enumeration getKeys() {
		return null;
	}

	public Image getImage(int i){
		NoSuchMethodException e = new NoSuchMethodException();
		e.printStackTrace();
		return null;
	}

}
