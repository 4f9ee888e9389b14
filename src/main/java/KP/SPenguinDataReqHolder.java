/*
 * Mutable box holding one SPenguinDataReq in a public value field, null until set.
 */
package KP;

public final class SPenguinDataReqHolder
{
    public SPenguinDataReq value;

    public SPenguinDataReqHolder()
    {
    }

    public SPenguinDataReqHolder(SPenguinDataReq value)
    {
        this.value = value;
    }
}
