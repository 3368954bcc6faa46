package com.ibm.udfassist.common.udf;

import java.util.Hashtable;

/**
 * Maps an upper-case SQL type name to the key that SQLType and the function managers switch on.
 */
public class SQLTypeMap {
    private static final Hashtable keys = new Hashtable();
    static {
        String[] names = {"SMALLINT", "INTEGER", "INT", "DECIMAL", "DEC", "REAL", "DOUBLE",
            "CHAR", "VARCHAR", "LONG VARCHAR", "CLOB", "GRAPHIC", "VARGRAPHIC",
            "LONG VARGRAPHIC", "DBCLOB", "DATE", "TIME", "TIMESTAMP", "BLOB", "BIGINT"};
        int[] key = {0, 1, 1, 2, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
        for (int i = 0; i < names.length; i++)
            keys.put(names[i], new Integer(key[i]));
    }

    /** @return the key of the type, or -1 for an unknown name */
    public static int getSQLTypeKey(String upperTypeName) {
        Integer k = (Integer)keys.get(upperTypeName);
        return (k == null) ? -1 : k.intValue();
    }
}
