/*
 * Holds a playlist as a count and a list of records, each naming an audio file or directory by id
 * and pointing to its containing directory, so parent links form a tree.
 */
package com.pf.babytingrapidly.hardware.common.protocol;

import java.util.ArrayList;
import java.util.List;

public class PlayListProtocol extends BaseProtocol {
    public int size;
    public List<Record> list = new ArrayList<PlayListProtocol.Record>();

    public static class Record {
        public String name;//子音频显示名称
        public int id;//子音频id;
        public byte format;//子音频文件格式,非音频用0
        public byte type;//是否为子目录或音频文件
        public Record parent;//所在的目录
        public final static byte RECORD_TYPE_DIR = 0;// 音频目录标识
        public final static byte RECORD_TYPE_FILE = 1;// 音频文件标识
    }
}
