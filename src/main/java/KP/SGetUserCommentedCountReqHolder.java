/*
 * Holds one SGetUserCommentedCountReq in a public field that callers read or replace.
 */
package KP;

public final class SGetUserCommentedCountReqHolder
{
    public SGetUserCommentedCountReqHolder()
    {
    }

    public SGetUserCommentedCountReqHolder(SGetUserCommentedCountReq value)
    {
        this.value = value;
    }

    public SGetUserCommentedCountReq value;
}
