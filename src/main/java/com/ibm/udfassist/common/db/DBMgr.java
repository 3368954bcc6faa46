/*
 * Static JDBC helpers. connectToDB loads a driver class by name and opens a connection, and the
 * other methods take that connection to run DDL, queries and single-value statements, and to
 * commit, roll back or change auto-commit. Each method reports errors in its own way: it rethrows
 * the SQLException, returns false and appends the message to the caller's StringBuffer, returns
 * the message as a string, or prints the stack trace. executeSQL keeps one Statement in a static
 * field, so each call closes the statement behind the previous call's ResultSet. Callers must
 * finish reading one result before the next executeSQL call.
 */
package com.ibm.udfassist.common.db;

import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;

public class DBMgr {

	private static final String copyright =
		"Licensed Materials - Property of Acme Software\n" +
		"(c) Copyright Acme Software 1995, 2004. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private static String messageTag;
	
	/**
	 * Shared by every executeSQL call. The ResultSet it produced stays open until the next
	 * executeSQL call closes this statement.
	 */
	static private Statement statement = null;


	static public Connection connectToDB(String url, String user, String psw)
		throws SQLException, Exception{
		Connection con = null;
		String strClassName = "COM.ibm.db2.jdbc.app.DB2Driver";
		try
		{
			// The driver class is loaded and instantiated so that it can register with
			// DriverManager before getConnection looks up a driver for the URL. A missing class
			// reaches the caller as the rethrown exception.
			Class.forName (strClassName).newInstance ();
		}
		catch (Exception e)
		{
			throw e;
		}
		try
		{
			con = DriverManager.getConnection (url,
				user,psw);

		}
		catch (SQLException e)
		{
			throw e;
		}
		return con;
	}
	/*
	 	Close Connection
	 */
	static public boolean close(Connection conn){
		boolean ok = true;
		try{
			// A null or already-closed connection is skipped and counts as success, so false only
			// means that close itself failed.
			if(conn!=null && !conn.isClosed())
				conn.close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			ok= false;
		}
		return ok;
	}
	
	static public boolean executeRollback(Connection con, StringBuffer sbErrMsg){
		boolean ok = true;
		try{
		// Unlike executeCommit, there is no null check here, so con must not be null.
		con.rollback();
	
		}
		catch(SQLException se)
		{
			sbErrMsg.append(se.getMessage());
			ok=false;
		}
		return ok;
	}

	static public boolean executeGetAutoCommit(Connection con){
		boolean ok = false;
		try {
			// On failure the result stays false, so false can mean either manual-commit mode or a
			// failed query.
			ok = con.getAutoCommit();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ok;
	}

	static public String executeSetAutoCommit(Connection con, boolean autoCommit){
		// Returns null on success and for a null connection; otherwise it returns the driver's
		// message.
		String failmessage = null;
		try {
			if(con!=null)
				con.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			failmessage = e.getMessage();
		}
		return failmessage;
	}

	static public boolean executeCommit(Connection con, StringBuffer sbErrMsg){
		boolean ok = true;
		try{
			// A null connection is skipped and reported as a successful commit.
			if(con!=null)
				con.commit();

		}
		catch(SQLException se)
		{
			sbErrMsg.append(se.getMessage());
			ok=false;
		}
		return ok;
	}

	static public boolean executeDDL(String sql, Connection conn)
		throws SQLException{
		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();	
			// The statement is closed on both the success path and the failure path. The result is
			// always true, because any failure is thrown instead.
			stmt.executeUpdate(sql);
			stmt.close();
		}
		catch (SQLException sqlExcep)
		{
			if (stmt != null)
				stmt.close();
			throw sqlExcep;
		}
		return true;
	}
	
	static public ResultSet executeSQL(String sql, Connection conn)
		throws SQLException
	{
		ResultSet rs = null;
		if(conn!=null && sql!=null)
		{
			try
			{
				/*	In case the previous statement was not closed	*/
				if(statement!=null) 
					statement.close();
					
				statement = conn.createStatement();	
				// The ResultSet is returned open to the caller. If conn or sql is null, no query
				// runs and the method returns null.
				rs = statement.executeQuery(sql);
			}
			catch (SQLException sqlExcep)
			{
				if(statement !=null) statement.close();
				throw sqlExcep;
			}
		}
		return rs;
	}

	static public String executeValuesStmt(String sql, Connection conn)
	throws SQLException {
		String rVal = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			// The query must return at least one row. Only the first column of the first row is
			// read.
			rs.next();
			rVal = rs.getString(1);
			rs.close();

			stmt.close();
		} catch (SQLException sqlExcep) {
			if (stmt != null)
				stmt.close();
			throw sqlExcep;
		}
		return rVal;
	}
	
	static private void putMessage(String message) {
		// Shows the message in a MsgBox owned by a new JFrame, with a string from UdfAssistRes
		// passed before the message.
		new MsgBox(
        new JFrame(),
        UdfAssistRes.getString(157),
        message);
	}
}
