/*
 * Mutable wrapper whose public field holds one SGetCommentTotalRsp; the no-argument constructor
 * leaves it null.
 */
package KP;

public final class SGetCommentTotalRspHolder
{
    public SGetCommentTotalRsp value;

    public SGetCommentTotalRspHolder()
    {
    }

    public SGetCommentTotalRspHolder(SGetCommentTotalRsp value)
    {
        this.value = value;
    }
}
