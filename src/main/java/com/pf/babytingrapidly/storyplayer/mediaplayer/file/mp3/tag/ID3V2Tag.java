/*
 * Reads the first ten bytes of a file and, when they form an ID3v2 header, returns the byte length
 * of the whole tag including that header. A header counts only when it starts with the three
 * identifier bytes and its major version is 2, 3 or 4. Otherwise, or when fewer than ten bytes
 * could be read, the result is 0. The size field is decoded by ID3SyncSafeInteger, and the ten
 * header bytes are added on top.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.tag;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * ID3V2 标签头
 *
 * 标签头位于文件头部，共10个字节，由<id>ID3, <version>, <flags>, <size>构成。

 1. <id>标签标识，固定为字符串ID3，三个字节。
 2. <版本>主版本号和修订版本号各一个字节，主版本号为02、03或04。
 3. <标志>一个字节的标志组。
 4. <大小>最后四个字节是标签的大小，每个字节只使用低7位（synchsafe integer），不包括标签头本身。
 *
 */
public class ID3V2Tag {

    /**
     * Major version byte values accepted as ID3v2. Any other value at offset 3 makes the length
     * lookup return 0.
     */
    public static final byte MAJOR_VERSION_2_2 = 0x02;
    public static final byte MAJOR_VERSION_2_3 = 0x03;
    public static final byte MAJOR_VERSION_2_4 = 0x04;

    public static final int TAG_HEADER_LENGTH = 10;

    //TAG identifier is stored as ISO_8859_1
    protected static final byte[] TAG_ID = {'I', 'D', '3'};
    //在ID3V2文件头里面有3个字节专门用来存放 I，D，3 这三个字符。
    // I，D，3 逐字节地转换成二进制数则能得到一组具有固定格式的二进制数（01001001，01000100，00110011），
    // 以确保曲目一开始就能被识别为带有id3v2注释。
    protected static final int FIELD_TAGID_LENGTH = 3;

    /**
     * id3v2标签信息是否存在，根据mp3音频文件的头10个字节决定id3 v2标签的长度
     * @param file 音频文件
     * @return 标签总长度（含标签头），不是ID3V2标签时返回0
     * @throws IOException 读取文件时的异常
     */
    public static synchronized int getID3V2TagLengthIfExists(File file) throws IOException {
        // Both start as null so the finally block closes only what was actually opened, including
        // when the FileInputStream constructor throws.
        FileInputStream fis =null;
        FileChannel fc = null;
        try {
            fis = new FileInputStream(file);
            fc = fis.getChannel();
            ByteBuffer bb = ByteBuffer.allocate(TAG_HEADER_LENGTH);
            // A single read may fill fewer than ten bytes, for example on a short file. The limit
            // check after flip catches that case.
            fc.read(bb);
            // Flip sets the limit to the number of bytes read and rewinds to 0, so the following
            // get calls walk the header from offset 0.
            bb.flip();
            // 标签头不足十字节，非ID3V2标签格式
            if (bb.limit() < TAG_HEADER_LENGTH) {
                return 0;
            }

            //不能只判断标签的前三个字节是否是ID3，还要检查主版本号
            byte[] tagIdentifier = new byte[3];
            bb.get(tagIdentifier, 0, TAG_ID.length);
            if(!Arrays.equals(tagIdentifier, ID3V2Tag.TAG_ID)){
                return 0; //Not valid
            }

            byte majorVersion = bb.get();
            if(majorVersion != ID3V2Tag.MAJOR_VERSION_2_2 &&
                    majorVersion != ID3V2Tag.MAJOR_VERSION_2_3 &&
                    majorVersion != ID3V2Tag.MAJOR_VERSION_2_4 ){
                return 0;//Not valid
            }
            // Offsets 4 and 5, the revision and flags bytes, are read only to advance the buffer
            // to the size field at offset 6.
            bb.get(); //Discard revision
            bb.get(); //Discard flags
            // Reads the four size bytes from the current position. In the synchsafe layout
            // described above, bytes 00 00 02 01 mean 2*128+1 = 257, so the method would return
            // 267.
            int frameSize = ID3SyncSafeInteger.bufferToValue(bb);
            return ID3V2Tag.TAG_HEADER_LENGTH + frameSize;
        }finally {
            // Runs on every exit, including the early returns of 0, so the file is closed on both
            // the rejected and the accepted paths.
            if(fc!=null){
                fc.close();
            }
            if(fis!=null){
                fis.close();
            }
        }
    }
}
