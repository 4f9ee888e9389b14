/*
 * Mutable wrapper whose public field holds one SGetCommentTotalReq; the no-argument constructor
 * leaves it null.
 */
package KP;

public final class SGetCommentTotalReqHolder
{
    public SGetCommentTotalReq value;

    public SGetCommentTotalReqHolder()
    {
    }

    public SGetCommentTotalReqHolder(SGetCommentTotalReq value)
    {
        this.value = value;
    }
}
