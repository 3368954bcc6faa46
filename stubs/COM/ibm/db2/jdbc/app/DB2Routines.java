// Stand-in for the jdbc:db2: JDBC driver on H2: the built-in routines of the database server that the
// function wizards call (message queue, XML, OLE DB), as H2 Java functions. The queue is the
// table DB2MQ.QUEUE; an OLE DB source is another alias of the stand-in, named by the Data Source
// of the connection string.
package COM.ibm.db2.jdbc.app;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.h2.tools.SimpleResultSet;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class DB2Routines {

	static final String DEFAULT_SERVICE = "DB2.DEFAULT.SERVICE";
	private static final String[] OWN_SCHEMAS = {"INFORMATION_SCHEMA", "SYSCAT", "DB2MQ", "XUDFS", "DB2XML"};

	/** H2 calls a table function once only for its columns: then it must return no rows. */
	private static boolean columnList(Connection c) throws SQLException {
		return c.getMetaData().getURL().startsWith("jdbc:columnlist:");
	}

	// ---- message queue: arguments (service [, policy]) [, row limit] ----

	public static String mqRead(Connection c, String... args) throws SQLException {
		ResultSet rs = mqTable(c, args, false);
		return rs.next() ? rs.getString(1) : null;
	}

	public static ResultSet mqReadAll(Connection c, String... args) throws SQLException {
		return mqTable(c, args, false);
	}

	public static ResultSet mqReceiveAll(Connection c, String... args) throws SQLException {
		return mqTable(c, args, true);
	}

	/** The messages of the service in the order put, as many as the row limit; receive removes them. */
	private static ResultSet mqTable(Connection c, String[] args, boolean receive) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("MSG", Types.VARCHAR, 4000, 0);
		result.addColumn("CORRELID", Types.VARCHAR, 24, 0);
		result.addColumn("SERVICE", Types.VARCHAR, 48, 0);
		result.addColumn("PUTTIME", Types.TIMESTAMP, 26, 6);
		if (columnList(c))
			return result;
		String service = DEFAULT_SERVICE;
		int limit = 0;
		for (int i = 0; i < args.length; i++) {
			if (i == args.length - 1 && args[i] != null && args[i].trim().matches("-?\\d+"))
				limit = Integer.parseInt(args[i].trim());
			else if (i == 0 && args[i] != null)
				service = args[i];
		}
		PreparedStatement ps = c.prepareStatement("SELECT ID, MSG, CORRELID, SERVICE, PUTTIME FROM DB2MQ.QUEUE"
			+ " WHERE UPPER(SERVICE) = UPPER(?) ORDER BY ID");
		PreparedStatement del = c.prepareStatement("DELETE FROM DB2MQ.QUEUE WHERE ID = ?");
		try {
			ps.setString(1, service);
			ps.setMaxRows(Math.max(limit, 0));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.addRow(new Object[] {rs.getString(2), rs.getString(3), rs.getString(4), rs.getTimestamp(5)});
				if (receive) {
					del.setLong(1, rs.getLong(1));
					del.executeUpdate();
				}
			}
		} finally {
			ps.close();
			del.close();
		}
		return result;
	}

	/** Field n (from 1) of a message, the delimiter characters separating the fields. */
	public static String getCol(String msg, String delimiter, int n) {
		if (msg == null)
			return null;
		StringTokenizer st = new StringTokenizer(msg, delimiter);
		for (int i = 1; st.hasMoreTokens(); i++) {
			String field = st.nextToken();
			if (i == n)
				return field;
		}
		return null;
	}

	// ---- XML ----

	/** One row per element of the document that the row path (under the table path) selects. */
	public static ResultSet xShredder(Connection c, String doc, String tableXpath, String rowXpath)
		throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("XROW", Types.CLOB, 0, 0);
		if (columnList(c) || doc == null)
			return result;
		try {
			Document d = parse(doc);
			String row = rowXpath.trim();
			String table = tableXpath.trim();
			if (!table.startsWith("/"))
				table = "/" + table;
			while (table.endsWith("/"))
				table = table.substring(0, table.length() - 1);
			NodeList rows = row.startsWith("/") ? nodes(d, row) : null;
			if (rows == null || rows.getLength() == 0)
				rows = nodes(d, table + "/" + (row.startsWith("/") ? row.substring(1) : row));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			for (int i = 0; i < rows.getLength(); i++) {
				StringWriter sw = new StringWriter();
				t.transform(new DOMSource(rows.item(i)), new StreamResult(sw));
				result.addRow(new Object[] {sw.toString()});
			}
		} catch (Exception e) {
			throw new SQLException("XML shredding failed: " + e.getMessage(), "38000", e);
		}
		return result;
	}

	/**
	 * The text of what the path selects in a row: the path as given, or else the longest tail of
	 * it that matches under the row element (so a full path from the document root works too).
	 */
	public static String xShredColumn(String xrow, String xpath) throws SQLException {
		if (xrow == null || xpath == null)
			return null;
		try {
			Document d = parse(xrow);
			XPath xp = XPathFactory.newInstance().newXPath();
			String[] steps = xpath.trim().split("/");
			for (int k = -1; k < steps.length; k++) {
				String path = k < 0 ? xpath.trim() : join(steps, k);
				if (path.length() == 0)
					continue;
				NodeList nl = (NodeList)xp.evaluate(path, d.getDocumentElement(), XPathConstants.NODESET);
				if (nl.getLength() > 0)
					return nl.item(0).getTextContent();
			}
			return null;
		} catch (Exception e) {
			throw new SQLException("XML column failed: " + e.getMessage(), "38000", e);
		}
	}

	private static String join(String[] steps, int from) {
		StringBuffer sb = new StringBuffer();
		for (int i = from; i < steps.length; i++)
			if (steps[i].length() > 0)
				sb.append(sb.length() == 0 ? "" : "/").append(steps[i]);
		return sb.toString();
	}

	public static String xslTransform(String doc, String xsl) throws SQLException {
		if (doc == null || xsl == null)
			return null;
		try {
			StringWriter sw = new StringWriter();
			TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xsl)))
				.transform(new StreamSource(new StringReader(doc)), new StreamResult(sw));
			return sw.toString();
		} catch (Exception e) {
			throw new SQLException("XSL transformation failed: " + e.getMessage(), "38000", e);
		}
	}

	public static String xslTransform(String doc, String xsl, int mode) throws SQLException {
		return xslTransform(doc, xsl);
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		db.setErrorHandler(new DefaultHandler());
		return db.parse(new InputSource(new StringReader(xml)));
	}

	private static NodeList nodes(Document d, String path) throws Exception {
		return (NodeList)XPathFactory.newInstance().newXPath().evaluate(path, d, XPathConstants.NODESET);
	}

	// ---- OLE DB: the Data Source of the connection string is an alias of this stand-in ----

	private static Connection source(String cs) throws SQLException {
		Map keys = new HashMap();
		StringTokenizer st = new StringTokenizer(cs == null ? "" : cs, ";");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken();
			int eq = pair.indexOf('=');
			if (eq > 0)
				keys.put(pair.substring(0, eq).trim().toUpperCase(), pair.substring(eq + 1).trim());
		}
		String alias = (String)keys.get("DATA SOURCE");
		if (alias == null || alias.length() == 0)
			throw new SQLException("No Data Source in the connection string: " + cs, "08001");
		return DB2Connection.wrap(DB2Driver.open(alias, (String)keys.get("USER ID"), (String)keys.get("PASSWORD"), true));
	}

	public static int oledbTestConnect(String cs) throws SQLException {
		source(cs).close();
		return 1;
	}

	public static ResultSet oledbListTables(Connection c, String cs) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("SCHEMA", Types.VARCHAR, 128, 0);
		result.addColumn("NAME", Types.VARCHAR, 128, 0);
		if (columnList(c))
			return result;
		Connection src = source(cs);
		try {
			ResultSet rs = src.createStatement().executeQuery("SELECT TABLE_SCHEMA, TABLE_NAME"
				+ " FROM INFORMATION_SCHEMA.TABLES ORDER BY 1, 2");
			while (rs.next()) {
				if (Arrays.asList(OWN_SCHEMAS).contains(rs.getString(1)))
					continue;
				result.addRow(new Object[] {rs.getString(1).equals("PUBLIC") ? "" : rs.getString(1), rs.getString(2)});
			}
		} finally {
			src.close();
		}
		return result;
	}

	/** The columns of a table or of a query of the source, with the server type each maps to. */
	public static ResultSet oledbListColumns(Connection c, String cs, String tableOrQuery) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("NAME", Types.VARCHAR, 128, 0);
		result.addColumn("TYPE", Types.VARCHAR, 128, 0);
		result.addColumn("DB2TYPE", Types.VARCHAR, 32, 0);
		result.addColumn("COLUMNSIZE", Types.INTEGER, 10, 0);
		result.addColumn("PRECISION", Types.INTEGER, 10, 0);
		result.addColumn("SCALE", Types.INTEGER, 10, 0);
		if (columnList(c))
			return result;
		Connection src = source(cs);
		try {
			ResultSetMetaData md = src.prepareStatement(command(tableOrQuery)).getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String type = db2Type(md.getColumnType(i));
				int size = md.getPrecision(i);
				int max = type.startsWith("VARCHAR") ? 32672 : type.startsWith("CHAR") ? 254
					: type.endsWith("LOB") ? 1048576 : type.equals("DECIMAL") ? 31 : size;
				result.addRow(new Object[] {md.getColumnLabel(i), md.getColumnTypeName(i), type,
					Integer.valueOf(Math.min(size, max)), Integer.valueOf(Math.min(size, max)),
					Integer.valueOf(md.getScale(i))});
			}
		} finally {
			src.close();
		}
		return result;
	}

	/** A query as it is; a table name becomes SELECT * FROM it. */
	private static String command(String tableOrQuery) {
		String s = tableOrQuery.trim();
		String up = s.toUpperCase();
		if (up.startsWith("SELECT") || up.startsWith("WITH") || up.startsWith("VALUES"))
			return s;
		return "SELECT * FROM " + s;
	}

	private static String db2Type(int jdbcType) {
		switch (jdbcType) {
		case Types.CHAR: case Types.NCHAR:
			return "CHAR";
		case Types.CLOB: case Types.NCLOB:
			return "CLOB";
		case Types.BLOB:
			return "BLOB";
		case Types.BINARY:
			return "CHAR FOR BIT DATA";
		case Types.VARBINARY: case Types.LONGVARBINARY:
			return "VARCHAR FOR BIT DATA";
		case Types.TINYINT: case Types.SMALLINT: case Types.BOOLEAN: case Types.BIT:
			return "SMALLINT";
		case Types.INTEGER:
			return "INTEGER";
		case Types.BIGINT:
			return "BIGINT";
		case Types.DECIMAL: case Types.NUMERIC:
			return "DECIMAL";
		case Types.REAL:
			return "REAL";
		case Types.FLOAT: case Types.DOUBLE:
			return "DOUBLE";
		case Types.DATE:
			return "DATE";
		case Types.TIME: case Types.TIME_WITH_TIMEZONE:
			return "TIME";
		case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
			return "TIMESTAMP";
		default:
			return "VARCHAR";
		}
	}

	/** The aliases in the stand-in's folder; the description is the database file. */
	public static ResultSet oledbDataSources(Connection c, String enumerator) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("NAME", Types.VARCHAR, 128, 0);
		result.addColumn("DESCRIPTION", Types.VARCHAR, 1024, 0);
		if (columnList(c))
			return result;
		String[] files = DB2Driver.dir().list();
		if (files != null) {
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
				if (files[i].endsWith(".mv.db"))
					result.addRow(new Object[] {files[i].substring(0, files[i].length() - 6),
						new File(DB2Driver.dir(), files[i]).getPath()});
		}
		return result;
	}

	/**
	 * Reads a LANGUAGE OLEDB function: external name '!table!connection string', the command
	 * argument (or null), the declared column names separated by tabs. Each declared column takes
	 * the source column of the same name, or else the one at its position.
	 */
	public static ResultSet oledbRead(Connection c, String external, String cmd, String names) throws SQLException {
		String[] cols = names.split("\t");
		SimpleResultSet result = new SimpleResultSet();
		for (int i = 0; i < cols.length; i++)
			result.addColumn(cols[i], Types.VARCHAR, 1000000, 0);
		if (columnList(c))
			return result;
		int a = external.indexOf('!');
		int b = external.indexOf('!', a + 1);
		String table = external.substring(a + 1, b);
		if (cmd == null && table.length() == 0)
			throw new SQLException("No table and no command for the OLE DB function.", "42601");
		Connection src = source(external.substring(b + 1));
		try {
			ResultSet rs = src.createStatement().executeQuery(cmd != null ? cmd : command(table));
			ResultSetMetaData md = rs.getMetaData();
			int[] at = new int[cols.length];
			for (int i = 0; i < cols.length; i++) {
				at[i] = i < md.getColumnCount() ? i + 1 : 0;
				for (int k = 1; k <= md.getColumnCount(); k++)
					if (md.getColumnLabel(k).equalsIgnoreCase(cols[i]))
						at[i] = k;
			}
			while (rs.next()) {
				Object[] row = new Object[cols.length];
				for (int i = 0; i < cols.length; i++) {
					Object v = at[i] == 0 ? null : rs.getObject(at[i]);
					row[i] = v instanceof Boolean ? (((Boolean)v).booleanValue() ? "1" : "0")
						: v == null ? null : rs.getString(at[i]);
				}
				result.addRow(row);
			}
		} finally {
			src.close();
		}
		return result;
	}
}
