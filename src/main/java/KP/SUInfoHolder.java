/*
 * A mutable box holding one SUInfo reference that callers can replace.
 */
package KP;

public final class SUInfoHolder
{
    public SUInfo value;
    
    public SUInfoHolder()
    {
    }
    
    public SUInfoHolder(SUInfo value)
    {
        this.value = value;
    }
}
