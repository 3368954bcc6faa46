package com.ibm.udfassist.mq;

import com.ibm.udfassist.common.SummaryPage;
import com.ibm.udfassist.common.TargetDbPage;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.tools.CfgWinAdapter;

import java.awt.Dimension;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * The MQ wizard: collects what the receive and read table functions are built from, and builds
 * them through MQWizardMgr on Finish.
 */
public class MQWizard extends UdfAssist {

    protected MQWizardMgr mgr;
    protected MQSelectPage selectPage;
    protected MQNamePage namePage;
    protected TargetDbPage dbPage;
    protected MQSourcePage sourcePage;
    protected MQFormatPage formatPage;
    protected MQColumnsPage columnsPage;
    protected MQOptionsPage optionsPage;
    protected SummaryPage summaryPage;
    protected boolean finishClicked;

    /**
     * @param haveConnection true when the manager holds a connection or its information; without
     *        one the wizard asks for the target database
     * @param viewSelection true to preselect the creation of views
     */
    public MQWizard(JFrame parent, MQWizardMgr mgr, boolean haveConnection,
                    boolean viewSelection) {
        super(parent, UdfAssistRes.getString(19), true);
        this.mgr = mgr;
        selectPage = new MQSelectPage(this);
        addPage(selectPage);
        namePage = new MQNamePage(this);
        addPage(namePage);
        if (!haveConnection) {
            dbPage = new TargetDbPage(this, true);
            addPage(dbPage);
        }
        sourcePage = new MQSourcePage(this);
        addPage(sourcePage);
        formatPage = new MQFormatPage(this);
        addPage(formatPage);
        columnsPage = new MQColumnsPage(this);
        addPage(columnsPage);
        optionsPage = new MQOptionsPage(this, viewSelection);
        addPage(optionsPage);
        summaryPage = new SummaryPage(this, thisParent, UdfAssistRes.getString(71));
        addPage(summaryPage);
        addWindowListener(new CfgWinAdapter());
    }

    /**
     * Shows the wizard until it closes.
     * @return MQWizardMgr.SUCCESS after a successful Finish, otherwise MQWizardMgr.CANCEL
     */
    public int startWizard() {
        finishClicked = false;
        showCentered();
        return finishClicked ? MQWizardMgr.SUCCESS : MQWizardMgr.CANCEL;
    }

    protected void adjustSize(Dimension size, Dimension maxDimension) {
        size.width = Math.min(Math.max(size.width, 760), maxDimension.width);
        size.height = Math.min(Math.max(size.height, 540), maxDimension.height);
        super.setSize(size);
    }

    /** @return the build information the pages hold, without a connection */
    protected MQUdfBuildInfo buildInfo() {
        MQUdfBuildInfo info = new MQUdfBuildInfo();
        boolean views = optionsPage.isCreateViews();
        info.setBuildReceiveUdf(selectPage.isReceiveSelected());
        if (info.isBuildReceiveUdf()) {
            info.setReceiveUdfName(namePage.getReceiveName());
            info.setReceiveUdfCmt(namePage.getReceiveComment());
            if (views) {
                info.setReceiveViewName(optionsPage.getReceiveViewName());
                info.setReceiveViewComment(optionsPage.getReceiveViewComment());
            }
        }
        info.setBuildReadUdf(selectPage.isReadSelected());
        if (info.isBuildReadUdf()) {
            info.setReadUdfName(namePage.getReadName());
            info.setReadUdfCmt(namePage.getReadComment());
            if (views) {
                info.setReadViewName(optionsPage.getReadViewName());
                info.setReadViewComment(optionsPage.getReadViewComment());
            }
        }
        info.setDeletePrevious(namePage.isDeletePrevious());
        info.setBuildView(views);
        info.setDefaultMQSource(sourcePage.isDefaultSource());
        info.setServicePtName(sourcePage.getServicePoint());
        info.setPolicyName(sourcePage.getPolicy());
        info.setLimitNumrowsReturned(sourcePage.isLimitSelected());
        info.setNumRowsReturn(sourcePage.getLimit());
        info.setColumnDesc(formatPage.isDelimited() ? 0 : 1);
        info.setDelimiter(formatPage.getDelimiter());
        info.setReturnTable(columnsPage.getTableColumns());
        info.setSaveColDefinitions(optionsPage.isSaveSelected());
        info.setColFormatFilename(optionsPage.getFilename());
        if (dbPage != null) {
            info.setDatabaseName(dbPage.getDatabaseName());
            info.setUserid(dbPage.getUser());
            info.setPassword(dbPage.getPassword());
        }
        return info;
    }

    /**
     * @return the build information for a sample: with the manager's connection, or with the
     *         target database page's values; null when no connection can be made
     */
    protected MQUdfBuildInfo sampleInfo() {
        MQUdfBuildInfo info = buildInfo();
        if (dbPage == null && mgr.getDBConnection(info, true) == null)
            return null;
        return info;
    }

    /** Shows the first message of the queue. */
    protected void showSampleMessage() {
        MQUdfBuildInfo info = sampleInfo();
        if (info != null) {
            mgr.showSampleMessage(info);
            endSample(info);
        }
    }

    /** @return the columns proposed from the first message, null when it cannot be read */
    protected Vector getSampleMessageColumns() {
        MQUdfBuildInfo info = sampleInfo();
        Vector cols = null;
        if (info != null) {
            cols = mgr.getSampleMessageColumns(info);
            endSample(info);
        }
        return cols;
    }

    /** Shows the columns of the first message as the read function would return them. */
    protected void showSampleResult() {
        MQUdfBuildInfo info = sampleInfo();
        if (info != null) {
            mgr.displaySampleResult(info);
            endSample(info);
        }
    }

    /** Gives the connection handed to the manager back its autocommit mode after a sample. */
    protected void endSample(MQUdfBuildInfo info) {
        if (info.getConnection() != null && info.getConnection() == mgr.getConnection())
            DBMgr.executeSetAutoCommit(info.getConnection(), mgr.autoCommit);
    }

    /** Builds the functions; the wizard stays open when the build fails. */
    protected boolean done() {
        finishClicked = mgr.runBuild(buildInfo()) != MQWizardMgr.ERROR;
        return finishClicked;
    }

    public String getDDL() {
        return mgr.getUdfCreateStmtsForDisplay(buildInfo());
    }

    public String[] getSummaryColTblHeadings() {
        return columnsPage.getColumnHeadings();
    }

    public Vector getSummaryColTblData() {
        return columnsPage.getSummaryData();
    }

    public Vector getSummaryOptTblData() {
        Vector rows = namePage.getSummaryData();
        if (dbPage != null)
            rows.addElement(dbPage.getSummaryData());
        rows.addAll(sourcePage.getSummaryData());
        rows.addAll(formatPage.getSummaryData());
        rows.addAll(optionsPage.getSummaryData());
        return rows;
    }

    public boolean checkForUdfs(Connection con, StringBuffer msg) {
        return true;
    }
}
