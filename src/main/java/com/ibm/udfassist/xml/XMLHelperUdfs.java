package com.ibm.udfassist.xml;

import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * The helper functions every XML table function calls: XUDFS.XSHREDDER gives the row elements of
 * a document, XUDFS.XSHREDCOLUMN and XUDFS.XSHREDCOLUMN_CLOB a value within a row.
 */
public class XMLHelperUdfs {

  protected static final String SCHEMA = "XUDFS"; //$NON-NLS-1$
  protected static final String[] NAMES = {"XSHREDDER", "XSHREDCOLUMN", "XSHREDCOLUMN_CLOB"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  /**
   * Checks in the catalog of the database that the helper functions exist.
   *
   * @param parent Frame of the message box.
   * @param con Connection to the database of the new function.
   * @return 0 when they exist; 8 after a message box with the missing functions or the
   *         database's message.
   */
  public static int buildHelperUdfs(JFrame parent, Connection con) {
    StringBuffer missing = new StringBuffer();
    try {
      PreparedStatement ps = con.prepareStatement(
        "SELECT COUNT(*) FROM SYSCAT.FUNCTIONS WHERE FUNCSCHEMA = ? AND FUNCNAME = ?"); //$NON-NLS-1$
      try {
        for (int i = 0; i < NAMES.length; i++) {
          ps.setString(1, SCHEMA);
          ps.setString(2, NAMES[i]);
          ResultSet rs = ps.executeQuery();
          if (rs.next() && rs.getInt(1) == 0) {
            missing.append(missing.length() == 0 ? "" : ", ").append(SCHEMA + '.' + NAMES[i]); //$NON-NLS-1$ //$NON-NLS-2$
          }
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (SQLException e) {
      Util.putMessage(parent, UdfAssistRes.getString(317), e.getMessage());
      return 8;
    }
    if (missing.length() == 0) {
      return 0;
    }
    Util.putMessage(parent, MessageFormat.format(UdfAssistRes.getString(316), new Object[] {missing.toString()}));
    return 8;
  }
}
