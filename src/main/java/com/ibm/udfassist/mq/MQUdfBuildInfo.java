/*
 * Holds the settings the MQ table functions are built from as plain fields, each with a getter and
 * a setter, plus add and remove for the inherited return-column list. No setter checks one field
 * against another, so a name is stored even when its function is not selected. The constructor
 * marks the functions as not deterministic and as having external action before any setter runs.
 */
package com.ibm.udfassist.mq;

import com.ibm.udfassist.common.udf.UdfBuildInfo;
import com.ibm.udfassist.common.udf.UdfTableColumn;

/**
 * What the MQ table functions are built from: which of the receive and read functions, their
 * names, comments and views, the queue source, the message format with its columns, and the
 * database to build them in.
 */
public class MQUdfBuildInfo extends UdfBuildInfo {

    /**
     * The receive fields describe the function that takes messages off the queue; the read fields
     * mirror them for the function that leaves messages in place.
     */
    protected boolean buildReceiveUdf;
    protected String receiveUdfName;
    protected String receiveUdfCmt;
    protected String receiveViewName;
    protected String receiveViewComment;
    protected boolean buildReadUdf;
    protected String readUdfName;
    protected String readUdfCmt;
    protected String readViewName;
    protected String readViewComment;
    protected boolean deletePrevious;
    /**
     * Starts true, as the source page starts with its default option selected.
     */
    protected boolean defaultMQSource = true;
    protected String servicePtName;
    /**
     * Starts empty rather than null, and setPolicyName maps null to empty too, so getPolicyName
     * returns non-null unless a subclass assigns the field.
     */
    protected String policyName = "";
    protected boolean limitNumrowsReturned;
    /**
     * The row cap is not tied to limitNumrowsReturned, so it keeps its value when the limit is
     * switched off.
     */
    protected int numRowsReturn;
    /**
     * Starts at 0, the delimited format.
     */
    protected int columnDesc;
    /**
     * Starts as a comma, the same default as the delimiter field on MQFormatPage.
     */
    protected String delimiter = ",";
    protected boolean buildView;
    protected boolean saveColDefinitions;
    protected String colFormatFilename;
    protected String databaseName;
    /**
     * Sign-on values kept with databaseName and stored as given, without checks.
     */
    protected String userid;
    protected String password;

    public MQUdfBuildInfo() {
        // Reading a queue gives other rows on each call, and receiving changes the queue.
        setDeterministic(false);
        setExternalAction(true);
    }

    /**
     * Vector.addElement appends, so adding the same column twice lists it twice in the return
     * table.
     */
    public void addReturnColumn(UdfTableColumn c) {
        returnTable.addElement(c);
    }
    /**
     * Removes only the first entry equal to c, and does nothing when c is absent.
     */
    public void removeReturnColumn(UdfTableColumn c) {
        returnTable.removeElement(c);
    }

    public boolean isBuildReceiveUdf() {
        return buildReceiveUdf;
    }
    public void setBuildReceiveUdf(boolean b) {
        buildReceiveUdf = b;
    }
    public String getReceiveUdfName() {
        return receiveUdfName;
    }
    public void setReceiveUdfName(String s) {
        receiveUdfName = s;
    }
    public String getReceiveUdfCmt() {
        return receiveUdfCmt;
    }
    public void setReceiveUdfCmt(String s) {
        receiveUdfCmt = s;
    }
    public String getReceiveViewName() {
        return receiveViewName;
    }
    public void setReceiveViewName(String s) {
        receiveViewName = s;
    }
    public String getReceiveViewComment() {
        return receiveViewComment;
    }
    public void setReceiveViewComment(String s) {
        receiveViewComment = s;
    }
    public boolean isBuildReadUdf() {
        return buildReadUdf;
    }
    public void setBuildReadUdf(boolean b) {
        buildReadUdf = b;
    }
    public String getReadUdfName() {
        return readUdfName;
    }
    public void setReadUdfName(String s) {
        readUdfName = s;
    }
    public String getReadUdfCmt() {
        return readUdfCmt;
    }
    public void setReadUdfCmt(String s) {
        readUdfCmt = s;
    }
    public String getReadViewName() {
        return readViewName;
    }
    public void setReadViewName(String s) {
        readViewName = s;
    }
    public String getReadViewComment() {
        return readViewComment;
    }
    public void setReadViewComment(String s) {
        readViewComment = s;
    }
    public boolean getDeletePrevious() {
        return deletePrevious;
    }
    public void setDeletePrevious(boolean b) {
        deletePrevious = b;
    }
    public boolean isDefaultMQSource() {
        return defaultMQSource;
    }
    public void setDefaultMQSource(boolean b) {
        defaultMQSource = b;
    }
    public String getServicePtName() {
        return servicePtName;
    }
    public void setServicePtName(String s) {
        servicePtName = s;
    }
    /** @return the policy name, "" when none is given */
    public String getPolicyName() {
        return policyName;
    }
    public void setPolicyName(String s) {
        policyName = (s == null) ? "" : s;
    }
    public boolean isLimitNumrowsReturnedSelected() {
        return limitNumrowsReturned;
    }
    public void setLimitNumrowsReturned(boolean b) {
        limitNumrowsReturned = b;
    }
    public int getNumRowsReturn() {
        return numRowsReturn;
    }
    public void setNumRowsReturn(int n) {
        numRowsReturn = n;
    }
    /** @return 0 for a delimited message, 1 for fixed positions */
    public int getColumnDesc() {
        return columnDesc;
    }
    public void setColumnDesc(int i) {
        columnDesc = i;
    }
    public String getDelimiter() {
        return delimiter;
    }
    public void setDelimiter(String s) {
        // Stored as given and not trimmed, so a delimiter of spaces stays spaces; unlike
        // setPolicyName, a null value is kept.
        delimiter = s;
    }
    public boolean isBuildViewSelected() {
        return buildView;
    }
    public void setBuildView(boolean b) {
        buildView = b;
    }
    public boolean isSaveColDefinitionsSelected() {
        return saveColDefinitions;
    }
    public void setSaveColDefinitions(boolean b) {
        saveColDefinitions = b;
    }
    public String getColFormatFilename() {
        return colFormatFilename;
    }
    public void setColFormatFilename(String s) {
        colFormatFilename = s;
    }
    public String getDatabaseName() {
        return databaseName;
    }
    public void setDatabaseName(String s) {
        databaseName = s;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String s) {
        userid = s;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String s) {
        password = s;
    }
}
