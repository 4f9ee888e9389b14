/*
 * Wraps one SCommentExt reference in a public, reassignable field.
 */
package KP;

public final class SCommentExtHolder
{

    public SCommentExtHolder()
    {
    }

    public SCommentExtHolder(SCommentExt comment)
    {
        value = comment;
    }

    public SCommentExt value;
}
