/*
 * Mutable box holding one SPostCommentRsp in value, for passing a response by reference.
 */
package KP;

public final class SPostCommentRspHolder
{
    public SPostCommentRsp value;

    public SPostCommentRspHolder()
    {
    }

    public SPostCommentRspHolder(SPostCommentRsp value)
    {
        this.value = value;
    }
}
