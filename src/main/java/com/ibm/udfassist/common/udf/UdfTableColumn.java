package com.ibm.udfassist.common.udf;

/**
 * A column of a table function: its name and type, plus where its value comes from (start and
 * length in a fixed-format message, or an XPath in an XML document).
 */
public class UdfTableColumn {
    protected String name;
    protected SQLType sqlType;
    protected int sourcePosition;
    protected int sourceLength;
    protected String xpath;

    public UdfTableColumn(String name, SQLType type) {
        this.name = name;
        sqlType = type;
    }

    public String getName() {
        return name;
    }
    public SQLType getSQLType() {
        return sqlType;
    }
    public int getSourcePosition() {
        return sourcePosition;
    }
    public void setSourcePosition(int pos) {
        sourcePosition = pos;
    }
    public int getSourceLength() {
        return sourceLength;
    }
    public void setSourceLength(int len) {
        sourceLength = len;
    }
    public String getXpath() {
        return xpath;
    }
    public void setXpath(String xpath) {
        this.xpath = xpath;
    }
}
