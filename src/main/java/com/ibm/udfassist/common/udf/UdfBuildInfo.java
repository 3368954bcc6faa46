/*
 * Holds the settings of one table function to build; the getters and setters store and return the
 * fields exactly as given. Subclasses decide how return columns are added and removed, while input
 * parameters are appended to one Vector in call order.
 */
package com.ibm.udfassist.common.udf;

import java.sql.Connection;
import java.util.Vector;

/**
 * What a table function is built from: name, comment, input parameters, return table, language,
 * the clauses of the CREATE FUNCTION statement and the connection to build it with.
 */
public abstract class UdfBuildInfo {
    protected String name;
    protected String comment;
    /**
     * addInputParm appends in call order with no duplicate check, and getInputParms returns this
     * same Vector, so callers share it.
     */
    protected Vector inputParms = new Vector();
    protected Vector returnTable = new Vector();
    /**
     * No setter exists here, so this stays 0 unless a subclass assigns it.
     */
    protected int language = 0;
    protected Connection connection;
    protected boolean deterministic;
    protected boolean externalAction;
    /**
     * nullCall, readsSQL, containsSQL and staticDispatch have only getters here and stay false
     * unless a subclass sets them.
     */
    protected boolean nullCall;
    protected boolean readsSQL;
    protected boolean containsSQL;
    protected boolean staticDispatch;

    public abstract void addReturnColumn(UdfTableColumn c);

    public abstract void removeReturnColumn(UdfTableColumn c);

    public Vector getReturnTable() {
        return returnTable;
    }
    /**
     * Replaces the Vector with the caller's own; getReturnTable then returns that same object.
     */
    public void setReturnTable(Vector v) {
        returnTable = v;
    }
    /** @return the input parameters (UdfTableColumn), never null */
    public Vector getInputParms() {
        return inputParms;
    }
    public void addInputParm(UdfTableColumn c) {
        inputParms.addElement(c);
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    /** @return 0 SQL, 1 JAVA, 2 C, 3 OLEDB */
    public int getLanguage() {
        return language;
    }
    public Connection getConnection() {
        return connection;
    }
    public void setConnection(Connection con) {
        connection = con;
    }
    public boolean isDeterministic() {
        return deterministic;
    }
    public void setDeterministic(boolean b) {
        deterministic = b;
    }
    public boolean isExternalAction() {
        return externalAction;
    }
    public void setExternalAction(boolean b) {
        externalAction = b;
    }
    public boolean isNullCall() {
        return nullCall;
    }
    public boolean isReadsSQL() {
        return readsSQL;
    }
    public boolean isContainsSQL() {
        return containsSQL;
    }
    public boolean isStaticDispatch() {
        return staticDispatch;
    }
}
