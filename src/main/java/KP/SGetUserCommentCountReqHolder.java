/*
 * Holds one SGetUserCommentCountReq in a public field that callers read or replace.
 */
package KP;

public final class SGetUserCommentCountReqHolder
{
    public SGetUserCommentCountReqHolder()
    {
    }

    public SGetUserCommentCountReqHolder(SGetUserCommentCountReq value)
    {
        this.value = value;
    }

    public SGetUserCommentCountReq value;
}
