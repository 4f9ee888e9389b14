/*
 * Reverses a byte-level scrambling of audio data in place; static native methods for a
 * context-based native decryptor sit alongside. decode must first be called with aIsFirst true on
 * the chunk that opens a stream. That call compares the first 16 bytes with mFactorArray, reads
 * the method and three factors from bytes 16 to 19, and resets the phase counter. Later chunks
 * reuse this static state, so one stream's chunks must arrive in order, and a new first chunk
 * overwrites the state for every caller.
 */
package com.pf.babytingrapidly.player;

public class DownloadCode {
    public static final String ENCRYPT_HEAD = "ThisIsBabyTing47";

    /**
     * Implemented in native code; being static synchronized, calls to them lock the DownloadCode
     * class and run one at a time.
     */
    public native static synchronized long requestContext( byte[] key );
    public native static synchronized int decryptCenterData( long context, byte[] data, int datalen, long addr );
    public native static synchronized int decryptAudio( long context, byte[] data,int datalen);
    public native static synchronized byte[] releaseContext( long context );

    /**
     * Method taken from the last matched header: 1 inverts bits, 2 and 3 use the three factors,
     * and any other value falls back to inversion.
     */
    private static byte encodeMethod = 1;
    private static byte decodefactor1;
    private static byte decodefactor2;
    private static byte decodefactor3;
    /**
     * Position in the three-step cycle of methods 2 and 3; it keeps counting across chunks and is
     * reset only by a first-chunk call.
     */
    private static int threeloop = 0;
    private static byte[] mFactorArray = {(byte) 0x9d, 0x16, 0x32, (byte) 0xaf, 0x50, (byte) 0xbf, 0x73, 0x1b, (byte) 0xae, 0x54, (byte) 0xbd, 0x66, 0x19, (byte) 0x99, 0x24, (byte) 0xd8};

    //jni未用到前的解密
    public static boolean decode(byte[] aBuffer, int aDataLength, boolean aIsFirst)
    {
        byte[] iBuffer = aBuffer;
        int iLength = aDataLength;
        boolean iResult = true;
        int offset = 0;

        // A first chunk must hold at least 16 bytes, or the header comparison indexes past the end
        // of the array.
        if( aIsFirst )
        {
            threeloop = 0;

            for( int i=0; i<16; i++ )
            {
                if(iBuffer[i] != mFactorArray[i])
                {
                    iResult = false;
                    break;
                }
            }
            // With the header present, the first 20 bytes are header, so decoding starts at index
            // 20 and leaves those bytes unchanged.
            if( iResult ) {
                offset = 20;
                encodeMethod = iBuffer[16];
                decodefactor1 = iBuffer[17];
                decodefactor2 = iBuffer[18];
                decodefactor3 = iBuffer[19];
            }
            else
            {
                // No header: the whole chunk from index 0 is bit-inverted through the default
                // branch, and later chunks keep method 0 as well.
                encodeMethod = 0;
            }
        }
        else
        {
            // Continuation chunks return false and decode from index 0 with the saved method, so
            // the result is true only for a first chunk whose header matched.
            iResult = false;
        }

        switch(encodeMethod)
        {
            case 1:
                decode1(iBuffer, offset, iLength);
                break;
            case 2:
                decode2(iBuffer, offset, iLength);
                break;
            case 3:
                decode3(iBuffer, offset, iLength);
                break;
            default:
                decode1(iBuffer, offset, iLength);
                break;
        }

        return iResult;
    }

    private static void decode1(byte[] aBuffer, int offset, int iLength) {
        byte[] iBuffer = aBuffer;
        // iLength is an end index, not a count after offset: for a 100-byte header chunk, indexes
        // 20 to 99 are processed, and 0x0F becomes 0xF0.
        for( int i=offset; i<iLength; i++ )
        {
            iBuffer[i] = (byte) (~iBuffer[i]);
        }
    }

    private static void decode2(byte[] aBuffer, int offset, int iLength) {
        byte[] iBuffer = aBuffer;
        // Both factors are read as unsigned bytes; with factor1 0x0A and factor3 0x03 this gives
        // 10 % 3 = 1, which each step adds or subtracts along with factor2.
        byte amodc = (byte)( (decodefactor1&0x000000ff)%(decodefactor3&0x000000ff) );
        for( int i=offset; i<iLength; i++ )
        {
            // Phase 0 subtracts, phase 1 inverts then adds, and phase 2 inverts then subtracts;
            // because threeloop starts at 0, the first payload byte of a stream always takes phase
            // 0.
            switch( threeloop%3 )
            {
                case 1:
                    iBuffer[i] = (byte) (~iBuffer[i] + decodefactor2 + amodc);
                    break;
                case 2:
                    iBuffer[i] = (byte) (~iBuffer[i] - decodefactor2 - amodc);
                    break;
                case 0:
                default:
                    iBuffer[i] = (byte) (iBuffer[i] - decodefactor2 - amodc);
                    break;
            }
            threeloop++;
        }
    }

    private static void decode3(byte[] aBuffer, int offset, int iLength) {
        byte[] iBuffer = aBuffer;
        for( int i=offset; i<iLength; i++ )
        {
            switch( threeloop%3 )
            {
                case 1:
                    // Java binds minus tighter than XOR, so this is (b ^ factor2) ^ (factor2 -
                    // factor3); the other two cases have the same shape with the factors rotated.
                    iBuffer[i] = (byte) ((iBuffer[i] ^ decodefactor2) ^ decodefactor2 - decodefactor3);
                    break;
                case 2:
                    iBuffer[i] = (byte) ((iBuffer[i] ^ decodefactor3) ^ decodefactor3 - decodefactor1);
                    break;
                case 0:
                default:
                    iBuffer[i] = (byte) ((iBuffer[i] ^ decodefactor1) ^ decodefactor1 - decodefactor2);
                    break;
            }
            threeloop++;
        }
    }
}
