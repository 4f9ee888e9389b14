/*
 * Wraps one SComment reference in a public, reassignable field.
 */
package KP;

public final class SCommentHolder
{

    public SCommentHolder()
    {
    }

    public SCommentHolder(SComment comment)
    {
        value = comment;
    }

    public SComment value;
}
