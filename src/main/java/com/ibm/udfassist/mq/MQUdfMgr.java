package com.ibm.udfassist.mq;

import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.common.udf.SQLType;
import com.ibm.udfassist.common.udf.UdfBuildInfo;
import com.ibm.udfassist.common.udf.UdfMgr;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;
import com.ibm.udfassist.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

/**
 *  Runs the queries to return MQ queue data as a table.<P>
 *
 */
public class MQUdfMgr extends UdfMgr {

   protected String myUDFSource;
   protected UdfBuildInfo udfInfo;
   /**
    * Each public entry point overwrites mqInfo before use. getSelectClause, getMQParameters and
    * getReadMsgStmt take no settings parameter and read this field instead, so it must be set
    * before they are called.
    */
   protected MQUdfBuildInfo mqInfo;
   protected JFrame parentFrame;
   /**
    * This is true only when the current call opened its own connection. Each sample method resets
    * it, and it decides, together with the caller's closeConnection flag, whether the connection
    * is closed afterwards.
    */
   protected boolean closeCon;

   /**
    *  Constructor.
    *  @param frame parent Frame
    */
   public MQUdfMgr(JFrame frame) {
      parentFrame = frame;
   }

   /**
    *  Checks whether the DB2MQ schema exists in the database.
    *  @param con database connection
    *  @return <code>true</code> if the DB2MQ schema exists
    */
   public boolean udfsExist(Connection con) throws SQLException {

      // Only the schema row is checked; the functions inside the schema are not.
      boolean exists = false;
      String sql =
               "SELECT SCHEMANAME FROM SYSCAT.SCHEMATA WHERE SCHEMANAME='DB2MQ'";
      ResultSet rs = DBMgr.executeSQL(sql, con);
      if (rs.next()) {
         exists = true;
      }
      rs.close();
      return exists;
   }

   /**
    *  Builds the UDFs.
    *  @param info runtime parameters for building UDFs
    *  @param successMsgs return string buffer for any success messages
    *  also for SQL comments on the UDFs
    *  @param errorMsgs return string buffer for any error messages and SQL
    *  errors
    *  @return return code
    */
   public int buildUDFs(MQUdfBuildInfo info,
                        StringBuffer successMsgs,
                        StringBuffer errorMsgs) {

      int rc = 0;
      mqInfo = info;
      Connection con = mqInfo.getConnection();
      if (mqInfo.isBuildReceiveUdf()) {
         if (mqInfo.getDeletePrevious()) {
            // Drop the old function first so the CREATE does not collide with an existing function
            // of the same name.
            dropUDF(con, mqInfo.getReceiveUdfName(), mqInfo);
         }
         // The name is set on mqInfo before getDDLBody(mqInfo) builds the statement text.
         mqInfo.setName(mqInfo.getReceiveUdfName());
         StringBuffer sb = getDDLBody(mqInfo);
         sb.append(getReturnClause(false, false));
         rc = executeDDL(mqInfo.getReceiveUdfName(),
                         sb.toString(), successMsgs,
                         errorMsgs,
         UdfAssistRes.getString(174), UdfAssistRes.getString(175), con);
         // The comment is issued only after the CREATE succeeded. Because null formats are passed,
         // its failure adds no message and leaves rc unchanged.
         if (rc == 0) {
            String comment = mqInfo.getReceiveUdfCmt();
            if (valid(comment)) {
               String commentSb =
               getCommentOnUdfDDL(mqInfo.getReceiveUdfName(), comment);
               executeDDL(mqInfo.getReceiveUdfName(),
                          commentSb, successMsgs, null,
                          null, null, con);
            }
         }
      }
      // The read UDF is attempted only if the receive step did not fail.
      if (rc == 0 && mqInfo.isBuildReadUdf()) {
         if (mqInfo.getDeletePrevious()) {
            dropUDF(con, mqInfo.getReadUdfName(), mqInfo);
         }
         mqInfo.setName(mqInfo.getReadUdfName());
         StringBuffer sb = getDDLBody(mqInfo);
         sb.append(getReturnClause(false, true));
         rc = executeDDL(mqInfo.getReadUdfName(),
                         sb.toString(), successMsgs,
                         errorMsgs,
         UdfAssistRes.getString(174), UdfAssistRes.getString(175), con);
         if (rc == 0) {
            String comment = mqInfo.getReadUdfCmt();
            if (valid(comment)) {
               String commentSb =
               getCommentOnUdfDDL(mqInfo.getReadUdfName(), comment);
               executeDDL(mqInfo.getReadUdfName(),
                          commentSb, successMsgs, null,
                          null, null, con);
            }
         } else {
            // prepend inserts at the start, so this receive UDF message lands ahead of the read
            // UDF's error text.
            if (mqInfo.isBuildReceiveUdf()) {
               prepend(errorMsgs,
                       mqInfo.getReceiveUdfName(),
                       UdfAssistRes.getString(175));
            }
         }
      }
      return rc;
   }

   /**
    *  Executes a DDL statement.
    *  @return 0 on success, 8 on failure
    */
   public int executeDDL(String name,
                         String ddl,
                         StringBuffer successMsgs,
                         StringBuffer errorMsgs,
                         String successMsgFormat,
                         String failMsgFormat,
                         Connection con) {

      int rc = 0;
      try {
         DBMgr.executeDDL(ddl, con);
      } catch (SQLException ex) {
         // With a null failure format errorMsgs is never touched, which is why callers may pass
         // null for it.
         if (failMsgFormat != null) {
            errorMsgs.append(
                       MessageFormat.format(failMsgFormat,
                                            name))
                     .append('\n')
                     .append('\n');
            errorMsgs.append(UdfAssistRes.getString(187))
                     .append('\n')
                     .append(ex.getMessage());
         }
         // 8 is the only failure value; 0 means success.
         rc = 8;
      }
      // successMsgs is likewise touched only when a success format is given. A blank line
      // separates this entry from earlier text.
      if ((rc == 0) && (successMsgFormat != null)) {
         if (successMsgs.length() != 0)
           successMsgs.append('\n').append('\n');
         successMsgs.append(MessageFormat.format(successMsgFormat, name));
      }
      return rc;

   }

   /**
    * Build any views that were requested.
    */
   public int buildViews(MQUdfBuildInfo info,
                         StringBuffer successMsgs,
                         StringBuffer errorMsgs) {

      int rc = 0;
      mqInfo = info;
      Connection con = mqInfo.getConnection();
      // Unlike buildUDFs, a failed receive view does not stop the read view from being attempted.
      if (mqInfo.isBuildReceiveUdf()) {
         String viewName = mqInfo.getReceiveViewName();
         String ddl = getCreateViewDDL(viewName,
                                       mqInfo.getReceiveUdfName()).toString();
         rc = executeDDL(viewName,
                         ddl,
                         successMsgs,
                         errorMsgs,
         UdfAssistRes.getString(179), UdfAssistRes.getString(178), con);
         if (rc == 0) {
            String comment = mqInfo.getReceiveViewComment();
            if (valid(comment)) {
               String commentSB =
               getCommentOnViewDDL(viewName, comment);
               executeDDL(viewName,
                          commentSB, successMsgs, null,
                          null, null, con);
            }
         } else {
            // The receive UDF message goes in front of the receive view's error.
            prepend(errorMsgs, mqInfo.getReceiveUdfName(),
                    UdfAssistRes.getString(175));
         }
      }
      if (mqInfo.isBuildReadUdf()) {
         String viewName = mqInfo.getReadViewName();
         String ddl =
                  getCreateViewDDL(viewName,
                                   mqInfo.getReadUdfName()).toString();
         // A failed receive view keeps rc failed even when the read view is created.
         int readRc = executeDDL(viewName,
                         ddl,
                         successMsgs,
                         errorMsgs,
         UdfAssistRes.getString(179), UdfAssistRes.getString(178), con);
         if (readRc == 0) {
            String comment = mqInfo.getReadViewComment();
            if (valid(comment)) {
               String commentSB =
               getCommentOnViewDDL(viewName, comment);
               executeDDL(viewName,
                          commentSB, successMsgs, null,
                          null, null, con);
            }
         } else {
            // Each prepend goes to the front. The final order is receive UDF, read UDF, receive
            // view, then the read view's own error.
            if (mqInfo.isBuildReceiveUdf()) {
               prepend(errorMsgs, mqInfo.getReceiveViewName(),
                       UdfAssistRes.getString(178));
            }
            prepend(errorMsgs, mqInfo.getReadUdfName(),
                    UdfAssistRes.getString(175));
            if (mqInfo.isBuildReceiveUdf()) {
               prepend(errorMsgs, mqInfo.getReceiveUdfName(),
                       UdfAssistRes.getString(175));
            }
            rc = readRc;
         }
      }
      return rc;
   }

   /**
    * Determines if strings have valid values.
    *
    */
   protected boolean valid(String value) {
      // Null and whitespace-only strings are invalid. Callers use this to skip the COMMENT
      // statements.
      if (value == null)
        return false;
      if (value.trim().length() == 0)
        return false;
      return true;
   }

   /**
    * Get the CREATE FUNCTION statements.
    * Consists of statement to build both the receive and read functions<P>
    * @param info MQ runtime parameters
    * @return UDF DDL as a String
    *
    */
   public String getUdfCreateStmtsForDisplay(MQUdfBuildInfo info) {

      mqInfo = info;
      StringBuffer ddl = new StringBuffer();
      if (mqInfo.isBuildReceiveUdf()) {
         mqInfo.setName(mqInfo.getReceiveUdfName());
         ddl.append(getDDLBodyForDisplay(mqInfo));
         ddl.append(getReturnClause(true, false));// false - build receive udf
      }
      if (mqInfo.isBuildReadUdf()) {
         mqInfo.setName(mqInfo.getReadUdfName());
         // A blank line separates the two statements, but only when the first one was added.
         if (ddl.length() != 0)
           ddl.append("\n")
              .append("\n");
         ddl.append(getDDLBodyForDisplay(mqInfo));
         ddl.append(getReturnClause(true, true));// true - build read udf
      }
      return ddl.toString();
   }

   /**
    *  Gets the receive UDF create statement.
    *  @return UDF sql as String
    *  @param info UDF parameters
    */
   public String getReceiveUdfddl(MQUdfBuildInfo info) {
      mqInfo = info;
      mqInfo.setName(mqInfo.getReceiveUdfName());
      StringBuffer ddl = new StringBuffer();
      ddl.append(getDDLBodyForDisplay(mqInfo))
         .append(getReturnClause(true, false));
      return ddl.toString();
   }

   /**
    *  Gets the read UDF create statement.
    *  @return UDF sql as String
    *  @param info UDF parameters
    */
   public String getReadUdfddl(MQUdfBuildInfo info) {

      mqInfo = info;
      mqInfo.setName(mqInfo.getReadUdfName());
      StringBuffer ddl = new StringBuffer();
      ddl.append(getDDLBodyForDisplay(mqInfo))
         .append(getReturnClause(true, true));
      return ddl.toString();
   }

   /**
    *  Gets the text for creating a view on the UDF.
    *  @return String containing DDL to create the view
    */
   public String getCreateViewDDL(String viewName,
                                  String udfName) {
      StringBuffer buf = new StringBuffer();
      // View v1 on UDF myudf gives CREATE VIEW V1 AS SELECT * FROM TABLE (MYUDF() ) AS T. Names
      // are upper-cased but not quoted, and the UDF is called with no arguments.
      buf.append("CREATE VIEW ")
         .append(viewName.toUpperCase())
         .append(" AS SELECT * FROM TABLE (")
         .append(udfName.toUpperCase())
         .append("() ) AS T");
      return buf.toString();
   }
   
   /**
    * Generate the comment on view SQL
    * @param viewName name of the view
    * @param comment comment text for the view
    * @return the COMMENT ON TABLE statement
    */
   public String getCommentOnViewDDL(String viewName,
                                     String comment) {
      StringBuffer sb = new StringBuffer();
      sb.append("COMMENT ON TABLE ")
        .append(viewName.toUpperCase())
        .append(" IS '")
        .append(comment == null ? null : comment.replace("'", "''"))
        .append("'");
      return sb.toString();
   }
   
   /**
    *  Gets the COMMENT ON FUNCTION statement.
    *  @param udfName name of UDF in the COMMENT ON statement
    *  @param udfCmt UDF comment to add to the UDF
    *  @return String containing the statement
    */
   public String getCommentOnUdfDDL(String udfName, String udfCmt) {

      StringBuffer buf = new StringBuffer();
      buf.append("COMMENT ON FUNCTION ")
         .append(udfName.toUpperCase())
         .append(" IS '")
         .append(udfCmt == null ? null : udfCmt.replace("'", "''"))
         .append("'");
      return buf.toString();
   }

   /**
    *  Builds the UDF RETURN clause.
    *  @param forDisplay <code>true</code> if used only for displaying, false if
    *  used for actually creating the UDF
    *  @param buildReadUdf <code>true</code> if building the READ UDF,
    *  <code>false</code>
    *  for RECEIVE UDF
    *  @return StringBuffer containing the RETURN clause
    */
   public StringBuffer getReturnClause(boolean forDisplay, boolean buildReadUdf) {

      StringBuffer buf = new StringBuffer();
      // The display form starts RETURN on a new indented line. The build form keeps the whole
      // statement on one line.
      if (forDisplay) {
         buf.append('\n')
            .append("    RETURN ")
            .append(getSelectClause(forDisplay, buildReadUdf));
      } else {
         buf.append(" RETURN ")
            .append(getSelectClause(forDisplay, buildReadUdf));
      }
      return buf;
   }
   
   /**
    *  Gets the SELECT clause for the RETURN portion of the UDF.
    *  @param formatted <code>true</code> if the SQL is for display only,
    *  <code>false</code>
    *  if used to create the UDF.
    *  @param readUdf <code>true</code> if the UDF is the READ-type,
    *  <code>false</code> if RECEIVE.
    *  @return StringBuffer containing the SELECT clause
    */
   public StringBuffer getSelectClause(boolean formatted, boolean readUdf) {

      StringBuffer buf = new StringBuffer(500);
      String delim = "";
      int colNum = 1;
      // For a delimited message the delimiter is trimmed before it goes into the GETCOL calls.
      boolean isDelimited = false;
      // column description 0 means a delimited message
      if (mqInfo.getColumnDesc() == 0) {
         isDelimited = true;
         delim = mqInfo.getDelimiter().trim();
      }
      buf.append(" SELECT ");
      Vector columns = mqInfo.getReturnTable();
      int max = columns.size();
      for (int i = 0; i < max; i++) {
         UdfTableColumn crtc =
                            (UdfTableColumn)columns.elementAt(i);
         SQLType sqlt = crtc.getSQLType();
         StringBuffer colString = new StringBuffer();
         // Metadata columns are taken by name from the table function's own output rather than cut
         // out of the message text.
         if (sqlt.isMetadataColumn()) {
            if (formatted)
              buf.append("\n")
                 .append("        ");
            buf.append(" ")
               .append(crtc.getName())
               .append(",");
         } else {
            if (isDelimited) {
               // With a comma delimiter, the third data column becomes DB2MQ.GETCOL(T.MSG,',',3).
               // The delimiter is placed between the quotes as it stands.
               colString.append("DB2MQ.GETCOL(T.MSG,'")
                        .append(delim)
                        .append("',")
                        .append(colNum)
                        .append(")");
               // colNum counts only data columns, because metadata columns are selected by name
               // and never advance it. With one metadata column followed by two data columns, the
               // data columns read fields 1 and 2 of the message.
               colNum++;
            } else {
               // Fixed-format columns are cut by position and length. A column starting at 5 with
               // length 10 gives SUBSTR(T.MSG,5,10).
               colString.append("SUBSTR(T.MSG,")
                        .append(crtc.getSourcePosition())
                        .append(",")
                        .append(crtc.getSourceLength())
                        .append(")");
            }
            if (formatted)
              buf.append("\n")
                 .append("        ");
            // The cast wraps the extracted text. A type key not listed here appends nothing, so
            // that column is left out of the SELECT entirely.
            switch (sqlt.key()) {
            case 18:
               buf.append("BIGINT(")
                  .append(colString)
                  .append("),");
               break;
            case 17:
               buf.append("BLOB(")
                  .append(colString)
                  .append("),");
               break;
            case 9:
               buf.append("CLOB(")
                  .append(colString)
                  .append("),");
               break;
            case 2:
               // Precision and scale come from the target type. For 7 and 2 this yields
               // DEC(...,7,2).
               buf.append("DEC(")
                  .append(colString)
                  .append(",")
                  .append(sqlt.precision())
                  .append(",")
                  .append(sqlt.scale())
                  .append("),");
               break;
            case 1:
               buf.append("INT(")
                  .append(colString)
                  .append("),");
               break;
            case 3:
               buf.append("REAL(DOUBLE(")
                  .append(colString)
                  .append(")),"); // Conversion: First to double then to real
               break;
            case 4:
               buf.append("DOUBLE(")
                  .append(colString)
                  .append("),");
               break;
            case 0:
               buf.append("SMALLINT(")
                  .append(colString)
                  .append("),");
               break;
            case 6:
               // The character and graphic types pass the target size as a second argument, for
               // example CHAR(...,10).
               buf.append("CHAR(")
                  .append(colString)
                  .append(",")
                  .append(sqlt.size())
                  .append("),");
               break;
            case 7:
               buf.append("VARCHAR(")
                  .append(colString)
                  .append(",")
                  .append(sqlt.size())
                  .append("),");
               break;
            case 11:
               buf.append("VARGRAPHIC(")
                  .append(colString)
                  .append(",")
                  .append(sqlt.size())
                  .append("),");
               break;
            case 10:
               buf.append("GRAPHIC(")
                  .append(colString)
                  .append(",")
                  .append(sqlt.size())
                  .append("),");
               break;
            case 14:
               buf.append("DATE(")
               .append(colString)
               .append("),");
               break;
            case 15:
               buf.append("TIME(")
                  .append(colString)
                  .append("),");
               break;
            case 16:
               buf.append("TIMESTAMP(")
                  .append(colString)
                  .append("),");
               break;
            default:
               break;
           }
         }
      }
      // Every emitted column ends with a comma, and this turns the last one into a space before
      // FROM. If no column was emitted, the character replaced is the space after SELECT.
      buf.setCharAt(buf.length() - 1, ' ');
      buf.append(" FROM TABLE (");
      // The alias T added below is what every T.MSG reference above resolves against. readUdf
      // selects MQREADALL; otherwise MQRECEIVEALL is used.
      if (readUdf) {
         buf.append("DB2MQ.MQREADALL");
      } else {
         buf.append("DB2MQ.MQRECEIVEALL");
      }
      buf.append(getMQParameters())
         .append(") AS T");
      return buf;
   }

   /**
    *  Returns the column list from the sample message.
    *  Returned as a Vector (for each column of:
    *  Column name (String)
    *  SQLType object (target datatype)<BR><BR>
    *  Note: The column types are guessed from the values in the sample
    *  message<BR>
    *  Uses the connection in the request if there is one, otherwise connects
    *  with the database and userid of the request.
    *  @param inReq runtime parameters
    *  @param closeConnection <code>true</code> to close the connection
    *  afterwards even if it was supplied in the request
    *  @return Vector of columns, or <code>null</code> on failure
    */
   public Vector getSampleMessageColumns(MQUdfBuildInfo inReq,
                                         boolean closeConnection) {

      String msg = null;
      mqInfo = inReq;
      Vector cols = new Vector(20);
      boolean execOK = false;
      if (mqInfo != null) {
         Connection con = null;
         StringBuffer sb = new StringBuffer(40);
         closeCon = false;
         con = mqInfo.getConnection();
         if (con == null) {
            con = getDBConnection(mqInfo, sb);
            closeCon = true;
         }
         // No connection returns null. Callers can tell this apart from the empty vector returned
         // when no message was read.
         if (con == null)
           return null;
         try {
            msg = DBMgr.executeValuesStmt(getReadMsgStmt(), con);
            execOK = true;
         } catch (SQLException ex) {
            // Roll back before closing. A connection supplied in the request stays open unless
            // closeConnection is set.
            DBMgr.executeRollback(con, sb);
            if (closeCon || closeConnection)
              DBMgr.close(con);
            execOK = false;
            return null;
         }
         // The commit ends the unit of work of the read before the connection may be closed.
         DBMgr.executeCommit(con, sb);
         if (closeCon || closeConnection)
           DBMgr.close(con);
         if (execOK == true && msg != null) {
            int i = 1;
            String colname = "COL";
            // StringTokenizer treats each character of the delimiter as a separator and returns no
            // empty tokens, so adjacent delimiters produce no column between them.
            StringTokenizer st = new StringTokenizer(msg,
                                                     inReq.getDelimiter());
            while (st.hasMoreTokens()) {
               Vector col = new Vector(2);
               // Names run COL1, COL2, ... in token order.
               col.add(colname + Integer.toString(i));
               i++;
               String token = st.nextToken();
               switch (Util.getType(token)) {
               case 1:
                  col.addElement(new SQLType("INTEGER"));
                  break;
               case 2:
                  col.addElement(new SQLType("BIGINT"));
                  break;
               case 3:
                  col.addElement(new SQLType("DOUBLE"));
                  break;
               case 4: {
                  SQLType sqlt = new SQLType("DECIMAL");
                  // For "123.45" the length is 6, so the precision is 5. The point is at index 3,
                  // so the scale is 6 - 4 = 2. The precision counts every character except one, so
                  // a leading sign also counts as a digit.
                  int totdigs = token.length();
                  sqlt.precision(Integer.toString(totdigs - 1));
                  int pointIndex = token.indexOf('.');
                  sqlt.scale(Integer.toString(totdigs - (pointIndex + 1)));
                  col.addElement(sqlt);
                  break;
                  }
               case 5:
                  col.addElement(new SQLType("VARCHAR",
                                             Integer.toString(token.length())));
                  break;
               // A type key not listed here still adds the column, holding only its name.
               default:
                  break;
              }
               cols.addElement(col);
            }
         }
      }
      return cols;
   }


   /**
    *  Reads the first message from the queue and returns it as a dialog.<P>
    *  @param inReq runtime parameters
    *  @param closeConnection <code>true</code> to close the connection
    *  afterwards even if it was supplied in the request
    *  @return dialog containing the message read
    */
   public MQMessageDialog displaySampleMessage(MQUdfBuildInfo inReq, boolean closeConnection) {

      String msg = null;
      mqInfo = inReq;
      MQMessageDialog retDlg = null;
      boolean execOK = false;
      if (mqInfo != null) {
         Connection con = null;
         StringBuffer sb = new StringBuffer();
         closeCon = false;
         con = mqInfo.getConnection();
         if (con == null) {
            con = getDBConnection(mqInfo, sb);
            closeCon = true;
         }
         // The connection error goes to a dialog, and the caller only sees null.
         if (con == null) {
            putMessage(UdfAssistRes.getString(157),
                              UdfAssistRes.getString(180),
                              sb.toString());
            execOK = false;
            return null;
         } else {
            try {
               msg = DBMgr.executeValuesStmt(getReadMsgStmt(), con);
               execOK = true;
            } catch (SQLException ex) {
               putMessage(UdfAssistRes.getString(157),
                                 UdfAssistRes.getString(180),
                                 ex.getMessage());
               DBMgr.executeRollback(con, sb);
               if (closeCon || closeConnection)
                 DBMgr.close(con);
               execOK = false;
               return null;
            }
            DBMgr.executeCommit(con, sb);
            if (closeCon || closeConnection)
              DBMgr.close(con);
            if (execOK == true) {
               // A null message means nothing was read. A resource text takes its place so the
               // dialog still opens.
               if (msg == null)
                 msg = UdfAssistRes.getString(169);
               retDlg = new MQMessageDialog(
                                            parentFrame,
                                            UdfAssistRes.getString(17),
                                            msg,
                                            mqInfo.getColumnDesc(),
                                            true);
            }
         }
     }
     return retDlg;
   }

   /**
    *  Runs the read UDF's SELECT and shows the first result row in a
    *  message box.<P>
    *  @param inReq runtime parameters
    *  @param closeConnection <code>true</code> to close the connection
    *  afterwards even if it was supplied in the request
    */
   public void displaySampleResult(MQUdfBuildInfo inReq, boolean closeConnection) {

      mqInfo = inReq;
      if (mqInfo != null) {
         Vector table = new Vector(10);
         Vector cols = mqInfo.getReturnTable();
         int maxCols = cols.size();
         boolean execOK = false;
         ResultSet rs = null;
         StringBuffer sb = new StringBuffer();
         closeCon = false;
         Connection con = mqInfo.getConnection();
         if (con == null) {
            con = getDBConnection(mqInfo, sb);
            closeCon = true;
         }
         if (con == null) {
            putMessage(UdfAssistRes.getString(157),
                              UdfAssistRes.getString(181),
                              sb.toString());
            return;
         }
         try {
            // The read form of the SELECT is used, so previewing does not remove messages from the
            // queue.
            rs = DBMgr.executeSQL(getSelectClause(false,
                                                  true).toString(), con);
            if (rs.next()) {
               execOK = true;
               // Result column i+1 is taken to hold the value for entry i of the return table.
               for (int i = 0; i < maxCols; i++) {
                  UdfTableColumn crtc =
                               (UdfTableColumn)cols.elementAt(i);
                  SQLType sqlt = crtc.getSQLType();
                  Vector row = new Vector(3);
                  row.addElement(crtc.getName());
                  row.addElement(sqlt.name());
                  row.addElement(rs.getString(i + 1));
                  table.addElement(row);
               }
            }
            rs.close();
         } catch (SQLException ex) {
            putMessage(UdfAssistRes.getString(157),
                              UdfAssistRes.getString(181),
                              ex.getMessage());
            DBMgr.executeRollback(con, sb);
            if (closeCon || closeConnection)
              DBMgr.close(con);
            execOK = false;
            return;
         }
         // The query ran but returned no row, so a plain message box says so instead of a table.
         if (execOK == false) {
            new MsgBox(
                       parentFrame,
                       UdfAssistRes.getString(18),
                       UdfAssistRes.getString(169));
         } else {
            Vector headings = new Vector(3);
            headings.addElement(UdfAssistRes.getString(27));
            headings.addElement(UdfAssistRes.getString(85));
            headings.addElement(UdfAssistRes.getString(88));
            new MsgBox(
                       parentFrame,
                       UdfAssistRes.getString(18),
                       table, headings);
         }
         // Commit and close happen only after the box is created. The error path above rolls back
         // instead.
         DBMgr.executeCommit(con, sb);
         if (closeCon || closeConnection)
           DBMgr.close(con);
      }
   }

   /**
    *  Reads a table of data and returns it as a vector of vectors.
    *  @param rs (ResultSet) data returned
    *  @param mqInfo MQ parameters
    *  @param sb any messages returned
    *  @return Vector table data
    */
   protected Vector readData(ResultSet rs,
                             MQUdfBuildInfo mqInfo,
                             StringBuffer sb) {

      Vector table = new Vector(10);
      Vector cols = mqInfo.getReturnTable();
      int maxCols = cols.size();
      try {
         if (rs.next()) {
            for (int i = 0; i < maxCols; i++) {
               UdfTableColumn crtc =
                                  (UdfTableColumn)cols.elementAt(i);
               SQLType sqlt = crtc.getSQLType();
               Vector row = new Vector(3);
               row.addElement(crtc.getName());
               row.addElement(sqlt.name());
               row.addElement(rs.getString(i + 1));
               table.addElement(row);
            }
         }
         rs.close();
      } catch (SQLException ex) {
         sb.append(ex.getMessage());
      }
      return table;
   }

   /**
    *  Gets the VALUES statement for reading the next message, including the
    *  MQ parameters.
    */
   public String getReadMsgStmt() {

      StringBuffer buf = new StringBuffer();
      // With default parameters this yields " VALUES DB2MQ.MQREAD()", a single message value.
      buf.append(" VALUES DB2MQ.MQREAD");
      buf.append(getMQParameters());
      return buf.toString();
   }

   /**
    *  Saves the column definitions to a file.
    *  @param frame parent frame
    *  @param mqInfo MQ settings
    *  @param resultsFileName fully qualified name of file to save the
    *  columns information to
    *  @param sb any messages
    *  @return return code, success or failure
    */
   public int saveColumnDefinitions(JFrame frame,
                                    MQUdfBuildInfo mqInfo,
                                    String resultsFileName,
                                    StringBuffer sb) {

      StringBuffer buf = new StringBuffer();
      this.mqInfo = mqInfo;
      boolean isFixed = false;
      // The tags are written back to back, with no enclosing root element and no escaping of the
      // values.
      buf.append("<MESSAGE_FORMAT>");
      // column description 0 means a delimited message
      if (this.mqInfo.getColumnDesc() == 0) {
         buf.append("DELIMITED</MESSAGE_FORMAT>")
            .append("<DELIMITER>")
            .append(this.mqInfo.getDelimiter().trim())
            .append("</DELIMITER>");
      } else {
         isFixed = true;
         buf.append("FIXED</MESSAGE_FORMAT>");
      }
      buf.append("<COLUMN_LIST>");
      Vector columns = this.mqInfo.getReturnTable();
      int max = columns.size();
      for (int i = 0; i < max; i++) {
         UdfTableColumn crtc =
                            (UdfTableColumn)columns.elementAt(i);
         SQLType sqlt = crtc.getSQLType();
         buf.append("<COLUMN> <NAME>")
            .append(crtc.getName())
            .append("</NAME>");
         buf.append("<DATATYPE>")
            .append(sqlt.typeName())
            .append("</DATATYPE>");
         if (sqlt.requiresLength()) {
            buf.append("<LENGTH>")
               .append(sqlt.size())
               .append("</LENGTH>");
         }
         if (sqlt.typeName().equalsIgnoreCase("DECIMAL")) {
            buf.append("<PRECISION>")
               .append(sqlt.precision())
               .append("</PRECISION>")
               .append("<SCALE>")
               .append(sqlt.scale())
               .append("</SCALE>");
         } else if (sqlt.isLobType()) {
            // MAGNITUDE is written only for LOB types with a non-blank magnitude.
            if (sqlt.magnitude() != null && !sqlt.magnitude().trim().equals("")) {
               buf.append("<MAGNITUDE>")
                  .append(sqlt.magnitude())
                  .append("</MAGNITUDE>");
            }
         }
         // START and DATALEN are written only for fixed format, mirroring DELIMITER, which appears
         // only for delimited messages.
         if (isFixed) {
            buf.append("<START>")
               .append(crtc.getSourcePosition())
               .append("</START>");
            buf.append("<DATALEN>")
               .append(crtc.getSourceLength())
               .append("</DATALEN>");
         }
         buf.append("<METADATA>");
         if (sqlt.isMetadataColumn()) {
            buf.append("TRUE");
         } else {
            buf.append("FALSE");
         }
         buf.append("</METADATA>");
         buf.append("</COLUMN>");
      }
      buf.append("</COLUMN_LIST>");
      StringBuffer sbTmp = new StringBuffer();
      Object[] args = {resultsFileName};
      int rc = writeFile(frame, resultsFileName, buf.toString(), sbTmp);
      // Both outcomes begin with a blank line in sb. The writer's own error text collected in
      // sbTmp is not copied over.
      if (rc == 8) {
         sb.append('\n').append('\n');
         sb.append(UdfAssistRes.getString(158))
            .append(" - ")
            .append(MessageFormat.format(UdfAssistRes.getString(185), args));
      } else if (rc == 0) {
         sb.append('\n').append('\n');
         sb.append(MessageFormat.format(UdfAssistRes.getString(184), args));
      }
      return rc;
   }

   /**
    *  Writes to a file.
    *  @param parentFrame parent frame 
    *  @param filename fully qualified file name
    *  @param text text to write to the file
    *  @param sb any messages returned
    *  @return 0 on success, 8 on failure
    */
   public int writeFile(
                        JFrame parentFrame,
                        String filename,
                        String text,
                        StringBuffer sb) {

      int rc = 0;
      File file = new File(filename);
      BufferedWriter out = null;
      try {
         // FileWriter replaces any existing file and writes in the platform's default character
         // encoding.
         out = new BufferedWriter(new FileWriter(file));
         out.write(text);
         out.close();
      } catch (IOException e) {
         sb.append(e.getMessage());
         try {
            if (out != null)
               out.close();
         } catch (IOException x) {
         }
         // 8 is the only failure value, matching executeDDL.
         rc = 8;
      }
      return rc;
   }

   /**
    *  Gets the MQ parameters.<P>
    */
   public StringBuffer getMQParameters() {

      StringBuffer sb = new StringBuffer();
      boolean includedPrevParms = false;
      // Default source with no limit gives (). Service point sp1, policy p1 and a limit of 10 give
      // ('SP1', 'P1',10). A limit alone gives (10).
      sb.append("(");
      if (!mqInfo.isDefaultMQSource()) {
         sb.append("'")
           .append(mqInfo.getServicePtName().toUpperCase())
           .append("'");
         String policyName = mqInfo.getPolicyName();
         // The policy is optional. When it is empty, only the service point name is passed.
         if (policyName != null && policyName.length() > 0) {
            sb.append(", '")
              .append(policyName.toUpperCase())
              .append("'");
         }
         includedPrevParms = true;
      }
      // The row limit always comes last, with a leading comma only when names precede it.
      if (mqInfo.isLimitNumrowsReturnedSelected()) {
         if (includedPrevParms) {
            sb.append(",")
              .append(mqInfo.getNumRowsReturn());
         } else {
            sb.append(mqInfo.getNumRowsReturn());
         }
      }
      sb.append(")");
      return sb;
   }

   /**
    * Get connected to the database.<P>
    * @param udfReq UdfBuildInfo.
    * @param sb StringBuffer to hold error message(s)
    * @return Connection to the database.
    */
   public Connection getDBConnection(MQUdfBuildInfo udfReq,
                                     StringBuffer sb
   ) {
      Connection con = null;
      // A null request returns null without adding any message.
      if (udfReq != null) {
         // For a database named SAMPLE the URL is jdbc:db2:SAMPLE.
         String szJDBCURL =
         "jdbc:db2:" + udfReq.getDatabaseName();
         try {
            con = DBMgr.connectToDB(szJDBCURL, udfReq.getUserid(),
            udfReq.getPassword());
         } catch (SQLException ex) {
            sb.append(
                      UdfAssistRes.getString(198))
                 .append('\n')
                 .append('\n');
            sb.append(ex.getMessage());
         } catch (Exception e) {
            sb.append(
                      UdfAssistRes.getString(198))
                  .append('\n')
                  .append('\n');
            sb.append(e.getMessage());
         }
      }
      return con;
   }

   /**
    *  Prepends a 'text' message to the start of a different StringBuffer.
    *  @param msgBuffer original message, update to contain the text and
    *  original message
    *  @param name Label or value to insert in the prepended text
    *  @param msgTxt Message text with MessageFormat "tokens" (placeholders)
    *  to use in the new message to display
    *  @return StringBuffer containing original and text
    */
   private StringBuffer prepend(StringBuffer msgBuffer,
                                String name,
                                String msgTxt
   ) {
      // A null message text leaves the buffer unchanged.
      if (msgTxt != null) {
         Object[] args = {name};
         StringBuffer buf = new StringBuffer();
         buf.append(MessageFormat.format(msgTxt, args))
            .append('\n')
            .append('\n');
         // The text is inserted at position 0, so later calls end up in front of earlier ones,
         // each followed by a blank line.
         msgBuffer.insert(0, buf);
      }
      return msgBuffer;
   }

   /**
    *  Displays an error dialog.<P>
    *  @param title title of message
    *  @param uiMessage text leading off the message
    *  @param sqlMessage SQL message text
    */
   private void putMessage(String title,
                           String uiMessage,
                           String sqlMessage) {

      // The UI text comes first, then a blank line, the SQL message label and the SQL text.
      new MsgBox(
                 parentFrame,
                 title,
                 uiMessage +
                 '\n' +
                 '\n' +
                 UdfAssistRes.getString(187) +
                 '\n' +
                 sqlMessage);
   }
 
   /**
    * Display a simple title plus message MsgBox.
    * @param title title of message
    * @param message message text
    */
   private void putMessage(String title, String message) {
      new MsgBox(parentFrame, title, message);
   }
   
   /**
    * Display a MsgBox 
    * @param title title of message
    * @param message message text
    * @param msgtype type of message box
    */
   private void putMessage(String title, String message, int msgtype) {
      new MsgBox(parentFrame, title, message, msgtype);
   }
	   
}
