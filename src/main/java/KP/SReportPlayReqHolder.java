/*
 * Holds one SReportPlayReq in a public field that callers may reassign.
 */
package KP;

public final class SReportPlayReqHolder
{
  public SReportPlayReq value;

  public SReportPlayReqHolder()
  {
  }

  public SReportPlayReqHolder(SReportPlayReq value)
  {
    this.value = value;
  }
}
