/*
 * Mutable wrapper whose public field holds one SGetCommentReq; the no-argument constructor leaves
 * it null.
 */
package KP;

public final class SGetCommentReqHolder
{
    public SGetCommentReq value;

    public SGetCommentReqHolder()
    {
    }

    public SGetCommentReqHolder(SGetCommentReq value)
    {
        this.value = value;
    }
}
