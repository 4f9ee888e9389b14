/*
 * Holds one SReportPlayRsp in a public field that callers may reassign.
 */
package KP;

public final class SReportPlayRspHolder
{
  public SReportPlayRsp value;

  public SReportPlayRspHolder()
  {
  }

  public SReportPlayRspHolder(SReportPlayRsp value)
  {
    this.value = value;
  }
}
