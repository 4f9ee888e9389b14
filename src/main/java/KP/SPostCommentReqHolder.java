/*
 * Mutable box holding one SPostCommentReq in value, for passing a request by reference.
 */
package KP;

public final class SPostCommentReqHolder
{
    public SPostCommentReq value;

    public SPostCommentReqHolder()
    {
    }

    public SPostCommentReqHolder(SPostCommentReq value)
    {
        this.value = value;
    }
}
