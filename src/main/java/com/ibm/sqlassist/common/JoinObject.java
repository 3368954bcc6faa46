package com.ibm.sqlassist.common;

/**
 * A join between a column of one table box and a column of another on the Joins tab. Type 0 is
 * an inner join (written into WHERE), 1 left, 2 right and 3 full outer join (written into FROM).
 */
public class JoinObject {

  private JoinListPanelObject joinTable1;
  private ColumnObject joinCol1;
  private JoinListPanelObject joinTable2;
  private ColumnObject joinCol2;
  private int joinType;
  private String joinOperator;

  public JoinObject(JoinListPanelObject joinTable1, ColumnObject joinCol1, JoinListPanelObject joinTable2,
                    ColumnObject joinCol2, int joinType, String joinOperator) {
    this.joinTable1 = joinTable1;
    this.joinCol1 = joinCol1;
    this.joinTable2 = joinTable2;
    this.joinCol2 = joinCol2;
    this.joinType = joinType;
    setJoinOperator(joinOperator);
  }

  public JoinListPanelObject getJoinTable1() {
    return joinTable1;
  }

  public JoinListPanelObject getJoinTable2() {
    return joinTable2;
  }

  public ColumnObject getJoinCol1() {
    return joinCol1;
  }

  public ColumnObject getJoinCol2() {
    return joinCol2;
  }

  public int getJoinType() {
    return joinType;
  }

  public void setJoinType(int joinType) {
    this.joinType = joinType;
  }

  public String getJoinOperator() {
    return joinOperator;
  }

  /** The comparison of the two columns; "=" when none is given. */
  public void setJoinOperator(String joinOperator) {
    this.joinOperator = joinOperator == null || joinOperator.equals("") ? "=" : joinOperator;
  }

  public boolean isOuterJoin() {
    return joinType != 0;
  }

  /** The name of the join type as the Joins tab shows it. */
  public String getTypeName() {
    switch (joinType) {
      case 1:
        return SQLAssistStrings.getText(SQLAssistStrings.JoinsLeftOuterJoin);
      case 2:
        return SQLAssistStrings.getText(SQLAssistStrings.JoinsRightOuterJoin);
      case 3:
        return SQLAssistStrings.getText(SQLAssistStrings.JoinsFullOuterJoin);
      default:
        return SQLAssistStrings.getText(SQLAssistStrings.JoinsInnerJoin);
    }
  }

  /** "table.column" of the first side, the table by the name the Joins tab knows it. */
  public String getJoin1Name() {
    return joinTable1.getName() + "." + joinCol1.getName();
  }

  public String getJoin2Name() {
    return joinTable2.getName() + "." + joinCol2.getName();
  }
}
