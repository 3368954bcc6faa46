/*
 * Stores a fixed set of forty-one boolean settings, each in a private field that starts at its
 * declared default and is read and written only through a getter and setter whose names match the
 * field. No method checks, derives or combines anything. A setter overwrites its one field with no
 * validation, no change notice and no effect on any other field, so calls may come in any order
 * and the last one for a field wins. A value read before any setter call is the declared default.
 */
package com.ibm.sqlassist.common;

/**
 * The switches of the SQL statement builder. Each getX/setX pair is a boolean setting that
 * SQLAssistPanel hands to the setter of the same name on a tab, the query or itself before the
 * tabs are built; the defaults are theirs. The pairs are declared here, not inherited, since
 * the test options dialog finds them by reflection.
 */
public class SQLAssistOptionsObject {

  // Logon tab
  private boolean autoFillDatabaseName = true;
  /**
   * There is no constructor, so a new instance starts with every field at its initialiser; the
   * only way back to the defaults is a new object or one setter call per field.
   */
  private boolean closeDatabaseConnection = true;
  private boolean forceLogon = false;
  private boolean promptSchemasAtLogon = false;
  private boolean supportDisconnect = true;
  private boolean supportSchema = true;

  // Tables tab
  private boolean displaySchemaAddButton = true;
  /**
   * The group comments above the fields are a reading aid only: nothing in this class ties a field
   * to a tab, so moving a field between groups changes no behaviour.
   */
  private boolean displaySchemaTextField = false;
  private boolean displayTableRemarks = true;
  private boolean supportRefreshTableList = false;
  private boolean supportTableNamePattern = true;
  private boolean tablesReadOnly = false;
  /**
   * The statement-type flags come as five display flags and five enable flags, one of each for
   * select, select unique, insert, update and delete, all true by default.
   */
  private boolean displayStatementType = true;
  private boolean displaySelect = true;
  private boolean displaySelectUnique = true;
  private boolean displayInsert = true;
  private boolean displayUpdate = true;
  private boolean displayDelete = true;
  /**
   * Each enable flag is independent of its display flag and of the other types. Nothing here keeps
   * a hidden type disabled or an enabled type shown, and nothing here keeps at least one type
   * enabled. Setting all five enable flags to false is stored as given, so any rule of that kind
   * lies with the code that reads them.
   */
  private boolean enableSelect = true;
  private boolean enableSelectUnique = true;
  private boolean enableInsert = true;
  private boolean enableUpdate = true;
  private boolean enableDelete = true;

  // Joins tab
  private boolean displayJoinsTab = true;
  /**
   * The left and right outer join flags are separate; both default to true, and turning one off
   * leaves the other unchanged.
   */
  private boolean supportLeftOuterJoin = true;
  private boolean supportRightOuterJoin = true;

  // Conditions tab
  private boolean displayVariableButton = false;
  /**
   * The defaults in this group are mixed: the distinct-type and variable-button flags and
   * supportVetoVariableOnly start false, while the other four start true.
   */
  private boolean enableDistinctTypeSupport = false;
  private boolean referToAsVariable = true;
  private boolean selectDistinctEnabled = true;
  private boolean supportVariableEntryInConditionValuesField = true;
  private boolean supportVetoVariableOnly = false;
  private boolean upperVariables = true;

  // Groups tab
  private boolean expressionEdit = false;

  // Order tab
  private boolean supportSortTableSelect = true;

  // Mapping tab
  private boolean applyDataTypeMappingRules = true;

  // SQL tab
  private boolean supportPrepstmtTypeConversion = true;

  // query
  private boolean supportDynamicSQL = true;
  /**
   * supportDynamicSQL (true) and supportDWCConstants (false) have the same defaults as the
   * like-named fields that SQLAssistQueryObject keeps for itself. That object holds its own copy,
   * so a value set here reaches the query only through the query's own setter.
   */
  private boolean supportDWCConstants = false;

  // panel
  private boolean supportEscapeCancelDialog = true;
  /**
   * systemExit is the one panel flag that starts false; supportEscapeCancelDialog above it starts
   * true.
   */
  private boolean systemExit = false;

  /**
   * Every getter uses the get prefix rather than is, even though the values are booleans. A getter
   * and its setter therefore differ only in the prefix, and each name carries the field name with
   * its first letter raised.
   */
  public boolean getAutoFillDatabaseName() {
    return autoFillDatabaseName;
  }

  /**
   * Every setter stores its argument unconditionally. Passing the current value is harmless, and
   * no setter touches a second field.
   */
  public void setAutoFillDatabaseName(boolean autoFillDatabaseName) {
    this.autoFillDatabaseName = autoFillDatabaseName;
  }

  public boolean getCloseDatabaseConnection() {
    return closeDatabaseConnection;
  }

  public void setCloseDatabaseConnection(boolean closeDatabaseConnection) {
    this.closeDatabaseConnection = closeDatabaseConnection;
  }

  public boolean getForceLogon() {
    return forceLogon;
  }

  public void setForceLogon(boolean forceLogon) {
    this.forceLogon = forceLogon;
  }

  public boolean getPromptSchemasAtLogon() {
    return promptSchemasAtLogon;
  }

  public void setPromptSchemasAtLogon(boolean promptSchemasAtLogon) {
    this.promptSchemasAtLogon = promptSchemasAtLogon;
  }

  public boolean getSupportDisconnect() {
    return supportDisconnect;
  }

  public void setSupportDisconnect(boolean supportDisconnect) {
    this.supportDisconnect = supportDisconnect;
  }

  public boolean getSupportSchema() {
    return supportSchema;
  }

  public void setSupportSchema(boolean supportSchema) {
    this.supportSchema = supportSchema;
  }

  public boolean getDisplaySchemaAddButton() {
    return displaySchemaAddButton;
  }

  public void setDisplaySchemaAddButton(boolean displaySchemaAddButton) {
    this.displaySchemaAddButton = displaySchemaAddButton;
  }

  public boolean getDisplaySchemaTextField() {
    return displaySchemaTextField;
  }

  public void setDisplaySchemaTextField(boolean displaySchemaTextField) {
    this.displaySchemaTextField = displaySchemaTextField;
  }

  public boolean getDisplayTableRemarks() {
    return displayTableRemarks;
  }

  public void setDisplayTableRemarks(boolean displayTableRemarks) {
    this.displayTableRemarks = displayTableRemarks;
  }

  public boolean getSupportRefreshTableList() {
    return supportRefreshTableList;
  }

  public void setSupportRefreshTableList(boolean supportRefreshTableList) {
    this.supportRefreshTableList = supportRefreshTableList;
  }

  public boolean getSupportTableNamePattern() {
    return supportTableNamePattern;
  }

  public void setSupportTableNamePattern(boolean supportTableNamePattern) {
    this.supportTableNamePattern = supportTableNamePattern;
  }

  /**
   * tablesReadOnly defaults to false, unlike most flags in the Tables group.
   */
  public boolean getTablesReadOnly() {
    return tablesReadOnly;
  }

  public void setTablesReadOnly(boolean tablesReadOnly) {
    this.tablesReadOnly = tablesReadOnly;
  }

  public boolean getDisplayStatementType() {
    return displayStatementType;
  }

  public void setDisplayStatementType(boolean displayStatementType) {
    this.displayStatementType = displayStatementType;
  }

  public boolean getDisplaySelect() {
    return displaySelect;
  }

  public void setDisplaySelect(boolean displaySelect) {
    this.displaySelect = displaySelect;
  }

  public boolean getDisplaySelectUnique() {
    return displaySelectUnique;
  }

  public void setDisplaySelectUnique(boolean displaySelectUnique) {
    this.displaySelectUnique = displaySelectUnique;
  }

  public boolean getDisplayInsert() {
    return displayInsert;
  }

  public void setDisplayInsert(boolean displayInsert) {
    this.displayInsert = displayInsert;
  }

  public boolean getDisplayUpdate() {
    return displayUpdate;
  }

  public void setDisplayUpdate(boolean displayUpdate) {
    this.displayUpdate = displayUpdate;
  }

  public boolean getDisplayDelete() {
    return displayDelete;
  }

  public void setDisplayDelete(boolean displayDelete) {
    this.displayDelete = displayDelete;
  }

  public boolean getEnableSelect() {
    return enableSelect;
  }

  public void setEnableSelect(boolean enableSelect) {
    this.enableSelect = enableSelect;
  }

  public boolean getEnableSelectUnique() {
    return enableSelectUnique;
  }

  public void setEnableSelectUnique(boolean enableSelectUnique) {
    this.enableSelectUnique = enableSelectUnique;
  }

  public boolean getEnableInsert() {
    return enableInsert;
  }

  public void setEnableInsert(boolean enableInsert) {
    this.enableInsert = enableInsert;
  }

  public boolean getEnableUpdate() {
    return enableUpdate;
  }

  public void setEnableUpdate(boolean enableUpdate) {
    this.enableUpdate = enableUpdate;
  }

  public boolean getEnableDelete() {
    return enableDelete;
  }

  public void setEnableDelete(boolean enableDelete) {
    this.enableDelete = enableDelete;
  }

  public boolean getDisplayJoinsTab() {
    return displayJoinsTab;
  }

  public void setDisplayJoinsTab(boolean displayJoinsTab) {
    this.displayJoinsTab = displayJoinsTab;
  }

  public boolean getSupportLeftOuterJoin() {
    return supportLeftOuterJoin;
  }

  public void setSupportLeftOuterJoin(boolean supportLeftOuterJoin) {
    this.supportLeftOuterJoin = supportLeftOuterJoin;
  }

  public boolean getSupportRightOuterJoin() {
    return supportRightOuterJoin;
  }

  public void setSupportRightOuterJoin(boolean supportRightOuterJoin) {
    this.supportRightOuterJoin = supportRightOuterJoin;
  }

  public boolean getEnableDistinctTypeSupport() {
    return enableDistinctTypeSupport;
  }

  public void setEnableDistinctTypeSupport(boolean enableDistinctTypeSupport) {
    this.enableDistinctTypeSupport = enableDistinctTypeSupport;
  }

  public boolean getDisplayVariableButton() {
    return displayVariableButton;
  }

  public void setDisplayVariableButton(boolean displayVariableButton) {
    this.displayVariableButton = displayVariableButton;
  }

  public boolean getReferToAsVariable() {
    return referToAsVariable;
  }

  public void setReferToAsVariable(boolean referToAsVariable) {
    this.referToAsVariable = referToAsVariable;
  }

  public boolean getSelectDistinctEnabled() {
    return selectDistinctEnabled;
  }

  public void setSelectDistinctEnabled(boolean selectDistinctEnabled) {
    this.selectDistinctEnabled = selectDistinctEnabled;
  }

  /**
   * This getter and its setter carry the longest property name in the class; renaming the field
   * alone leaves the method names unchanged, so the pair keeps its old name until the methods are
   * renamed too.
   */
  public boolean getSupportVariableEntryInConditionValuesField() {
    return supportVariableEntryInConditionValuesField;
  }

  public void setSupportVariableEntryInConditionValuesField(boolean supportVariableEntryInConditionValuesField) {
    this.supportVariableEntryInConditionValuesField = supportVariableEntryInConditionValuesField;
  }

  public boolean getSupportVetoVariableOnly() {
    return supportVetoVariableOnly;
  }

  public void setSupportVetoVariableOnly(boolean supportVetoVariableOnly) {
    this.supportVetoVariableOnly = supportVetoVariableOnly;
  }

  public boolean getUpperVariables() {
    return upperVariables;
  }

  public void setUpperVariables(boolean upperVariables) {
    this.upperVariables = upperVariables;
  }

  /**
   * expressionEdit is the only Groups setting and defaults to false.
   */
  public boolean getExpressionEdit() {
    return expressionEdit;
  }

  public void setExpressionEdit(boolean expressionEdit) {
    this.expressionEdit = expressionEdit;
  }

  public boolean getSupportSortTableSelect() {
    return supportSortTableSelect;
  }

  public void setSupportSortTableSelect(boolean supportSortTableSelect) {
    this.supportSortTableSelect = supportSortTableSelect;
  }

  /**
   * applyDataTypeMappingRules defaults to true; like every flag here, it is only stored and
   * returned.
   */
  public boolean getApplyDataTypeMappingRules() {
    return applyDataTypeMappingRules;
  }

  public void setApplyDataTypeMappingRules(boolean applyDataTypeMappingRules) {
    this.applyDataTypeMappingRules = applyDataTypeMappingRules;
  }

  public boolean getSupportPrepstmtTypeConversion() {
    return supportPrepstmtTypeConversion;
  }

  public void setSupportPrepstmtTypeConversion(boolean supportPrepstmtTypeConversion) {
    this.supportPrepstmtTypeConversion = supportPrepstmtTypeConversion;
  }

  public boolean getSupportDynamicSQL() {
    return supportDynamicSQL;
  }

  public void setSupportDynamicSQL(boolean supportDynamicSQL) {
    this.supportDynamicSQL = supportDynamicSQL;
  }

  public boolean getSupportDWCConstants() {
    return supportDWCConstants;
  }

  public void setSupportDWCConstants(boolean supportDWCConstants) {
    this.supportDWCConstants = supportDWCConstants;
  }

  public boolean getSupportEscapeCancelDialog() {
    return supportEscapeCancelDialog;
  }

  public void setSupportEscapeCancelDialog(boolean supportEscapeCancelDialog) {
    this.supportEscapeCancelDialog = supportEscapeCancelDialog;
  }

  /**
   * The getter returns whatever the last setSystemExit call stored, or false if the setter was
   * never called.
   */
  public boolean getSystemExit() {
    return systemExit;
  }

  public void setSystemExit(boolean systemExit) {
    this.systemExit = systemExit;
  }
}
