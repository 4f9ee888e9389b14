/*
 * Holds one SGetUserCommentCountResp in a public field that callers read or replace.
 */
package KP;

public final class SGetUserCommentCountRespHolder
{
    public SGetUserCommentCountRespHolder()
    {
    }

    public SGetUserCommentCountRespHolder(SGetUserCommentCountResp value)
    {
        this.value = value;
    }

    public SGetUserCommentCountResp value;
}
