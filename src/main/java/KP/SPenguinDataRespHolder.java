/*
 * Mutable box holding one SPenguinDataResp in a public value field, null until set.
 */
package KP;

public final class SPenguinDataRespHolder
{
    public SPenguinDataResp value;

    public SPenguinDataRespHolder()
    {
    }

    public SPenguinDataRespHolder(SPenguinDataResp value)
    {
        this.value = value;
    }
}
