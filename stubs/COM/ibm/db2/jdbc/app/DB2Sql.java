// Stand-in for the jdbc:db2: JDBC driver on H2: turns the statement forms that H2 does not know
// into H2 SQL (TABLE(f(args)) AS T, the cast functions, server type names) and runs CREATE
// FUNCTION, DROP FUNCTION and COMMENT ON FUNCTION against the catalog table SYSCAT.FUNCTIONS.
package COM.ibm.db2.jdbc.app;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DB2Sql {

	/* cast function -> H2 type it casts to */
	private static final Map CASTS = new HashMap();
	static {
		String[] pairs = {"SMALLINT", "SMALLINT", "INT", "INTEGER", "INTEGER", "INTEGER", "BIGINT", "BIGINT",
			"REAL", "REAL", "DOUBLE", "DOUBLE PRECISION", "DEC", "DECIMAL", "DECIMAL", "DECIMAL", "CHAR", "CHAR",
			"VARCHAR", "VARCHAR", "GRAPHIC", "CHAR", "VARGRAPHIC", "VARCHAR", "CLOB", "CLOB", "BLOB", "BLOB",
			"DATE", "DATE", "TIME", "TIME", "TIMESTAMP", "TIMESTAMP"};
		for (int i = 0; i < pairs.length; i += 2)
			CASTS.put(pairs[i], pairs[i + 1]);
	}

	private static final Pattern FUNCTION_STMT =
		Pattern.compile("(?is)^\\s*(CREATE|DROP|COMMENT\\s+ON)\\s+FUNCTION\\s+");
	private static final Pattern COLUMN_DDL = Pattern.compile("(?is)^\\s*(CREATE|ALTER)\\s+TABLE\\b");
	private static final Pattern RETURNS_TABLE = Pattern.compile("(?is)\\s*RETURNS\\s+TABLE\\s*\\(");
	private static final Pattern LANGUAGE = Pattern.compile("(?is)\\bLANGUAGE\\s+(\\w+)");

	private DB2Sql() {
	}

	/** A created function: name, parameters and return columns ({name, type}), language, body. */
	static class Def {
		String name, language, body, external;
		List params = new ArrayList(), columns = new ArrayList();
	}

	/** Returns the statement in the form H2 runs. */
	static String translate(Connection c, String sql) throws SQLException {
		return tr(c, sql, !COLUMN_DDL.matcher(sql).find(), 0);
	}

	/**
	 * Runs CREATE FUNCTION, DROP FUNCTION and COMMENT ON FUNCTION against the catalog; returns false
	 * for any other statement.
	 */
	static boolean runFunctionStatement(Connection c, String sql) throws SQLException {
		Matcher m = FUNCTION_STMT.matcher(sql);
		if (!m.find())
			return false;
		String verb = m.group(1).toUpperCase();
		if (verb.equals("CREATE")) {
			Def d = parse(sql);
			String[] sn = schemaAndName(c, d.name);
			if (lookup(c, sn) != null)
				throw new SQLException("Function " + sn[0] + "." + sn[1] + " already exists.", "42723");
			if (d.language.equals("SQL") || d.language.equals("OLEDB")) {
				// the body must compile: prepare it with NULL arguments (no rows are read)
				List args = new ArrayList();
				for (int i = 0; i < d.params.size(); i++)
					args.add("CAST(NULL AS " + ((String[])d.params.get(i))[1] + ")");
				c.prepareStatement("SELECT * FROM " + expand(c, d, args, 0) + " AS T").close();
			}
			update(c, "INSERT INTO SYSCAT.FUNCTIONS(LANGUAGE, BODY, FUNCSCHEMA, FUNCNAME) VALUES(?, ?, ?, ?)",
				d.language, sql.trim(), sn[0], sn[1]);
			return true;
		}
		int start = m.end();
		int end = nameEnd(sql, start);
		String[] sn = schemaAndName(c, sql.substring(start, end));
		int p = skipWs(sql, end);
		if (verb.equals("DROP")) {
			Def d = lookup(c, sn);
			boolean found = d != null && d.language != null;
			if (found && p < sql.length() && sql.charAt(p) == '(') {
				List types = split(sql.substring(p + 1, close(sql, p)));
				found = types.size() == d.params.size();
				for (int i = 0; found && i < types.size(); i++)
					found = baseType((String)types.get(i)).equals(baseType(((String[])d.params.get(i))[1]));
			}
			if (!found || update(c, "DELETE FROM SYSCAT.FUNCTIONS WHERE FUNCSCHEMA = ? AND FUNCNAME = ?", sn[0], sn[1]) == 0)
				throw new SQLException("Function " + sn[0] + "." + sn[1] + " with this signature not found.", "42704");
		} else {
			int q = sql.indexOf('\'', p);
			if (q < 0)
				throw new SQLException("Syntax error in COMMENT ON FUNCTION: " + sql, "42601");
			String text = literal(sql, q);
			if (update(c, "UPDATE SYSCAT.FUNCTIONS SET REMARKS = ? WHERE FUNCSCHEMA = ? AND FUNCNAME = ?", text, sn[0], sn[1]) == 0)
				throw new SQLException("Function " + sn[0] + "." + sn[1] + " not found.", "42704");
		}
		return true;
	}

	private static int update(Connection c, String sql, String... values) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Finds a function in the catalog. Returns null when there is none, a Def without language for a
	 * built-in routine, else the parsed definition.
	 */
	private static Def lookup(Connection c, String[] sn) throws SQLException {
		PreparedStatement ps = c.prepareStatement(
			"SELECT LANGUAGE, BODY FROM SYSCAT.FUNCTIONS WHERE FUNCSCHEMA = ? AND FUNCNAME = ?");
		try {
			ps.setString(1, sn[0]);
			ps.setString(2, sn[1]);
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				return null;
			return rs.getString(1).equals("JAVA") ? new Def() : parse(rs.getString(2));
		} finally {
			ps.close();
		}
	}

	/** Parses CREATE FUNCTION name(params) RETURNS TABLE (columns) ... LANGUAGE x ... */
	private static Def parse(String sql) throws SQLException {
		Def d = new Def();
		Matcher m = FUNCTION_STMT.matcher(sql);
		m.find();
		int p = nameEnd(sql, m.end());
		d.name = sql.substring(m.end(), p);
		p = skipWs(sql, p);
		Matcher r = RETURNS_TABLE.matcher(sql);
		if (p >= sql.length() || sql.charAt(p) != '(' || !r.find(close(sql, p) + 1)
			|| r.start() != close(sql, p) + 1)
			throw new SQLException("Syntax error in CREATE FUNCTION: " + sql, "42601");
		List params = split(sql.substring(p + 1, close(sql, p)));
		int e = close(sql, r.end() - 1);
		List columns = split(sql.substring(r.end(), e));
		for (int i = 0; i < params.size(); i++) {
			String s = ((String)params.get(i)).trim();
			int n = nameEnd(s, 0);
			String type = s.substring(n).trim();
			if (type.length() == 0 || type.charAt(0) == '(')
				d.params.add(new String[] {null, s});
			else
				d.params.add(new String[] {part(s.substring(0, n)), type});
		}
		for (int i = 0; i < columns.size(); i++) {
			String s = ((String)columns.get(i)).trim();
			int n = nameEnd(s, 0);
			d.columns.add(new String[] {part(s.substring(0, n)), s.substring(n).trim()});
		}
		String rest = sql.substring(e + 1);
		Matcher lm = LANGUAGE.matcher(rest);
		d.language = lm.find() ? lm.group(1).toUpperCase() : "SQL";
		if (d.language.equals("OLEDB")) {
			int q = word(rest, "NAME");
			if (q < 0 || (q = rest.indexOf('\'', q)) < 0)
				throw new SQLException("CREATE FUNCTION ... LANGUAGE OLEDB needs EXTERNAL NAME: " + sql, "42601");
			d.external = literal(rest, q);
		} else if (d.language.equals("SQL")) {
			int q = word(rest, "RETURN");
			if (q < 0)
				throw new SQLException("CREATE FUNCTION ... LANGUAGE SQL needs RETURN: " + sql, "42601");
			d.body = rest.substring(q + 6);
		}
		return d;
	}

	/**
	 * The H2 form of a call of a created function: a derived table of its declared columns, over
	 * its body with the arguments bound (SQL) or over the OLE DB source (OLEDB).
	 */
	private static String expand(Connection c, Def d, List args, int depth) throws SQLException {
		if (args.size() != d.params.size())
			throw new SQLException("Function " + d.name + " takes " + d.params.size() + " arguments.", "42884");
		StringBuffer select = new StringBuffer();
		StringBuffer names = new StringBuffer();
		StringBuffer plain = new StringBuffer();
		for (int i = 0; i < d.columns.size(); i++) {
			String[] col = (String[])d.columns.get(i);
			String q = "\"" + col[0].replace("\"", "\"\"") + "\"";
			select.append(i == 0 ? "" : ", ").append("CAST(X_.").append(q).append(" AS ")
				.append(tr(c, col[1], false, depth)).append(") AS ").append(q);
			names.append(i == 0 ? "" : ", ").append(q);
			plain.append(i == 0 ? "" : "\t").append(col[0]);
		}
		String from;
		if (d.language.equals("OLEDB")) {
			from = "PUBLIC.OLEDB_READ('" + d.external.replace("'", "''") + "', "
				+ (args.isEmpty() ? "NULL" : "CAST(" + tr(c, (String)args.get(0), true, depth) + " AS VARCHAR)")
				+ ", '" + plain.toString().replace("'", "''") + "')";
		} else {
			from = "(" + tr(c, bind(d, args), true, depth + 1) + ")";
		}
		return "(SELECT " + select + " FROM " + from + " AS X_(" + names + "))";
	}

	/** The body with each parameter name replaced by its argument, cast to the parameter type. */
	private static String bind(Def d, List args) {
		String s = d.body;
		StringBuffer out = new StringBuffer();
		int i = 0;
		while (i < s.length()) {
			char ch = s.charAt(i);
			if (ch == '\'' || ch == '"') {
				int e = endQuote(s, i);
				out.append(s.substring(i, e));
				i = e;
			} else if (Character.isLetter(ch) || ch == '_') {
				int e = wordEnd(s, i);
				String w = s.substring(i, e);
				boolean dotted = (i > 0 && s.charAt(i - 1) == '.') || (e < s.length() && s.charAt(e) == '.');
				for (int k = 0; !dotted && k < d.params.size(); k++) {
					String[] prm = (String[])d.params.get(k);
					if (w.equalsIgnoreCase(prm[0])) {
						w = "CAST((" + args.get(k) + ") AS " + prm[1] + ")";
						break;
					}
				}
				out.append(w);
				i = e;
			} else {
				out.append(ch);
				i++;
			}
		}
		return out.toString();
	}

	/** Translates s; casts says whether cast functions are turned into CAST. */
	private static String tr(Connection c, String s, boolean casts, int depth) throws SQLException {
		if (depth > 16)
			throw new SQLException("Functions nested too deep.", "54038");
		StringBuffer out = new StringBuffer(s.length() + 16);
		String last = "";
		int n = s.length();
		int i = 0;
		while (i < n) {
			char ch = s.charAt(i);
			if (ch == '\'' || ch == '"') {
				int e = endQuote(s, i);
				out.append(s.substring(i, e));
				last = "'";
				i = e;
				continue;
			}
			if (!Character.isLetter(ch) && ch != '_') {
				out.append(ch);
				if (!Character.isWhitespace(ch))
					last = String.valueOf(ch);
				i++;
				if (Character.isDigit(ch))
					while (i < n && Character.isLetterOrDigit(s.charAt(i)))
						out.append(s.charAt(i++));
				continue;
			}
			int e = wordEnd(s, i);
			String w = s.substring(i, e);
			String up = w.toUpperCase();
			boolean dotted = (i > 0 && s.charAt(i - 1) == '.') || (e < n && s.charAt(e) == '.');
			int p = skipWs(s, e);
			boolean paren = p < n && s.charAt(p) == '(';
			if (up.equals("TABLE") && paren) {
				// TABLE ( name ( args ) ) -> the call itself, or the expansion of a created function
				int q = skipWs(s, p + 1);
				int ne = nameEnd(s, q);
				int a = skipWs(s, ne);
				if (ne > q && a < n && s.charAt(a) == '(') {
					int ae = close(s, a);
					int z = skipWs(s, ae + 1);
					if (z < n && s.charAt(z) == ')') {
						String name = s.substring(q, ne);
						Def d = lookup(c, schemaAndName(c, name));
						String args = s.substring(a + 1, ae);
						if (d == null || d.language == null)
							out.append(name).append('(').append(tr(c, args, true, depth)).append(')');
						else
							out.append(expand(c, d, split(args), depth));
						last = ")";
						i = z + 1;
						continue;
					}
				}
			}
			if (casts && paren && !dotted && !last.equals("AS") && CASTS.containsKey(up)) {
				int ae = close(s, p);
				String cast = cast(c, up, split(s.substring(p + 1, ae)), depth);
				if (cast != null) {
					out.append(cast);
					last = ")";
					i = ae + 1;
					continue;
				}
			}
			if (!dotted) {
				// server type names H2 lacks
				if (up.equals("GRAPHIC"))
					w = "CHAR";
				else if (up.equals("VARGRAPHIC"))
					w = "VARCHAR";
				else if (up.equals("DBCLOB"))
					w = "CLOB";
				else if (up.equals("LONG") && p < n && Character.isLetter(s.charAt(p))) {
					String next = s.substring(p, wordEnd(s, p)).toUpperCase();
					if (next.equals("VARCHAR") || next.equals("VARGRAPHIC")) {
						w = "LONGVARCHAR";
						e = wordEnd(s, p);
					}
				}
			}
			out.append(w);
			last = up;
			i = e;
		}
		return out.toString();
	}

	/** CAST form of a cast function call, or null to leave the call as it is. */
	private static String cast(Connection c, String fn, List args, int depth) throws SQLException {
		if (args.isEmpty())
			return null;
		String x = tr(c, (String)args.get(0), true, depth);
		String type = (String)CASTS.get(fn);
		if (fn.equals("BLOB"))
			return args.size() > 2 ? null : "STRINGTOUTF8(" + x + ")";
		if (args.size() == 1 && type.equals("CHAR"))
			type = "VARCHAR";  // CHAR(x) keeps all of x; an H2 CHAR without length is one character
		if (args.size() > 1) {
			String a1 = ((String)args.get(1)).trim();
			if (type.equals("DECIMAL"))
				type += "(" + a1 + (args.size() > 2 ? "," + ((String)args.get(2)).trim() : "") + ")";
			else if (type.endsWith("CHAR") && a1.matches("\\d+"))
				type += "(" + a1 + ")";
			else if (!type.equals("CLOB"))
				return null;
		}
		return "CAST(" + x + " AS " + type + ")";
	}

	/** {schema, name} of a possibly qualified name; the current schema when unqualified. */
	private static String[] schemaAndName(Connection c, String name) throws SQLException {
		int dot = -1;
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == '"')
				i = endQuote(name, i) - 1;
			else if (name.charAt(i) == '.')
				dot = i;
		}
		if (dot < 0)
			return new String[] {c.getSchema(), part(name)};
		return new String[] {part(name.substring(0, dot)), part(name.substring(dot + 1))};
	}

	/** A name part: quoted as written, otherwise upper case. */
	private static String part(String s) {
		s = s.trim();
		if (s.startsWith("\""))
			return s.substring(1, s.length() - 1).replace("\"\"", "\"");
		return s.toUpperCase();
	}

	private static String baseType(String type) {
		String t = type.trim().toUpperCase();
		t = t.substring(0, wordEnd(t, 0));
		if (t.equals("INT"))
			return "INTEGER";
		if (t.equals("DEC") || t.equals("NUMERIC"))
			return "DECIMAL";
		return t.equals("CHARACTER") ? "CHAR" : t;
	}

	/** The text of the string literal that starts at q, quotes undoubled. */
	private static String literal(String s, int q) {
		return s.substring(q + 1, endQuote(s, q) - 1).replace("''", "'");
	}

	/** Index of the first whole word w outside quotes, or -1. */
	private static int word(String s, String w) {
		int i = 0;
		while (i < s.length()) {
			char ch = s.charAt(i);
			if (ch == '\'' || ch == '"') {
				i = endQuote(s, i);
			} else if (Character.isLetter(ch) || ch == '_') {
				int e = wordEnd(s, i);
				if (s.substring(i, e).equalsIgnoreCase(w))
					return i;
				i = e;
			} else {
				i++;
			}
		}
		return -1;
	}

	/** Splits at the commas that are outside quotes and parentheses. */
	private static List split(String s) throws SQLException {
		List parts = new ArrayList();
		if (s.trim().length() == 0)
			return parts;
		int level = 0;
		int from = 0;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\'' || ch == '"')
				i = endQuote(s, i) - 1;
			else if (ch == '(')
				level++;
			else if (ch == ')')
				level--;
			else if (ch == ',' && level == 0) {
				parts.add(s.substring(from, i));
				from = i + 1;
			}
		}
		parts.add(s.substring(from));
		return parts;
	}

	/** Index of the ')' that closes the '(' at open. */
	private static int close(String s, int open) throws SQLException {
		int level = 0;
		for (int i = open; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\'' || ch == '"')
				i = endQuote(s, i) - 1;
			else if (ch == '(')
				level++;
			else if (ch == ')' && --level == 0)
				return i;
		}
		throw new SQLException("Unbalanced parentheses: " + s, "42601");
	}

	/** Index after the quoted text that starts at i (a doubled quote stays inside). */
	private static int endQuote(String s, int i) {
		char q = s.charAt(i);
		for (int j = i + 1; j < s.length(); j++) {
			if (s.charAt(j) == q) {
				if (j + 1 < s.length() && s.charAt(j + 1) == q)
					j++;
				else
					return j + 1;
			}
		}
		return s.length();
	}

	/** End of a possibly qualified, possibly quoted name starting at i. */
	private static int nameEnd(String s, int i) {
		int e = i;
		while (e < s.length()) {
			if (s.charAt(e) == '"')
				e = endQuote(s, e);
			else if (Character.isLetter(s.charAt(e)) || s.charAt(e) == '_')
				e = wordEnd(s, e);
			else
				break;
			if (e >= s.length() || s.charAt(e) != '.')
				break;
			e++;
		}
		return e;
	}

	private static int wordEnd(String s, int i) {
		while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_$#@".indexOf(s.charAt(i)) >= 0))
			i++;
		return i;
	}

	private static int skipWs(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		return i;
	}
}
