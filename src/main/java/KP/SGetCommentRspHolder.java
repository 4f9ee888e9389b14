/*
 * Mutable wrapper whose public field holds one SGetCommentRsp; the no-argument constructor leaves
 * it null.
 */
package KP;

public final class SGetCommentRspHolder
{
    public SGetCommentRsp value;

    public SGetCommentRspHolder()
    {
    }

    public SGetCommentRspHolder(SGetCommentRsp value)
    {
        this.value = value;
    }
}
