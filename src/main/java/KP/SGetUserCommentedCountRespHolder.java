/*
 * Holds one SGetUserCommentedCountResp in a public field that callers read or replace.
 */
package KP;

public final class SGetUserCommentedCountRespHolder
{
    public SGetUserCommentedCountRespHolder()
    {
    }

    public SGetUserCommentedCountRespHolder(SGetUserCommentedCountResp value)
    {
        this.value = value;
    }

    public SGetUserCommentedCountResp value;
}
