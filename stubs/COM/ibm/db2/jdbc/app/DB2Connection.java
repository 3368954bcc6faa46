// Stand-in for the jdbc:db2: JDBC driver on H2: wraps the H2 Connection, its Statements and its
// DatabaseMetaData, so that each statement goes through DB2Sql before it reaches H2.
package COM.ibm.db2.jdbc.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;

class DB2Connection implements InvocationHandler {

	/* the version the database server reports: a dot, major 8 */
	static final String VERSION = "08.02.0000";

	private final Object target;
	private final Connection h2;

	private DB2Connection(Object target, Connection h2) {
		this.target = target;
		this.h2 = h2;
	}

	static Connection wrap(Connection h2) {
		return (Connection)proxy(Connection.class, h2, h2);
	}

	private static Object proxy(Class type, Object target, Connection h2) {
		return Proxy.newProxyInstance(DB2Connection.class.getClassLoader(), new Class[] {type},
			new DB2Connection(target, h2));
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		String name = m.getName();
		if (name.equals("equals"))
			return Boolean.valueOf(proxy == args[0]);
		if (target instanceof Connection) {
			if (name.equals("setAutoCommit") && ((Boolean)args[0]).booleanValue() && !h2.getAutoCommit())
				h2.commit();
			if ((name.startsWith("prepare") || name.equals("nativeSQL")) && args[0] instanceof String)
				args[0] = DB2Sql.translate(h2, (String)args[0]);
		} else if (target instanceof Statement) {
			if (name.startsWith("execute") && args != null && args[0] instanceof String) {
				String sql = (String)args[0];
				if (DB2Sql.runFunctionStatement(h2, sql)) {
					if (name.equals("execute"))
						return Boolean.FALSE;
					if (name.equals("executeQuery"))
						throw new SQLException("Not a query: " + sql, "07001");
					return m.getReturnType() == long.class ? (Object)Long.valueOf(0) : (Object)Integer.valueOf(0);
				}
				args[0] = DB2Sql.translate(h2, sql);
			} else if (name.equals("addBatch") && args[0] instanceof String) {
				args[0] = DB2Sql.translate(h2, (String)args[0]);
			}
		} else if (name.equals("getDatabaseProductVersion")) {
			// This stub gives a fixed version string, whereas a real JDBC driver reports the
			// version of the database server it is connected to.
			return VERSION;
		}
		Object result;
		try {
			result = m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (name.equals("createStatement"))
			return proxy(Statement.class, result, h2);
		if (name.equals("getMetaData") && result instanceof DatabaseMetaData)
			return proxy(DatabaseMetaData.class, result, h2);
		return result;
	}
}
