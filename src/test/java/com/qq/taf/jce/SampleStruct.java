package com.qq.taf.jce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Test struct holding one field of each kind the codec knows, a nested struct, a list of structs
 * and a map of lists. name (tag 0) is required but, like the KP structs' strings, only written
 * when not null.
 */
public final class SampleStruct extends JceStruct {

    public static final class Item extends JceStruct {
        public long id = 0;
        public String title = "";

        public Item() {
        }

        public Item(long id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public void writeTo(JceOutputStream _os) {
            _os.write(id, 0);
            _os.write(title, 1);
        }

        @Override
        public void readFrom(JceInputStream _is) {
            id = _is.read(id, 0, true);
            title = _is.readString(1, false);
        }

        @Override
        public boolean equals(Object o) {
            Item t = (Item) o;
            return JceUtil.equals(id, t.id) && JceUtil.equals(title, t.title);
        }
    }

    public String name = "";
    public boolean flag = false;
    public byte b = 0;
    public short s = 0;
    public int i = 0;
    public long l = 0;
    public float f = 0;
    public double d = 0;
    public byte[] data = null;
    public ArrayList<Item> items = null;
    public Map<String, ArrayList<Long>> groups = null;
    public Item main = null;
    public int level = 7;

    static ArrayList<Item> cache_items = new ArrayList<Item>();
    static Map<String, ArrayList<Long>> cache_groups = new HashMap<String, ArrayList<Long>>();
    static Item cache_main = new Item();

    static {
        cache_items.add(new Item());
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(0L);
        cache_groups.put("", ids);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != name) {
            _os.write(name, 0);
        }
        _os.write(flag, 1);
        _os.write(b, 2);
        _os.write(s, 3);
        _os.write(i, 4);
        _os.write(l, 5);
        _os.write(f, 6);
        _os.write(d, 7);
        if (null != data) {
            _os.write(data, 8);
        }
        if (null != items) {
            _os.write(items, 9);
        }
        if (null != groups) {
            _os.write(groups, 10);
        }
        if (null != main) {
            _os.write(main, 11);
        }
        _os.write(level, 20);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream _is) {
        name = _is.readString(0, true);
        flag = _is.read(flag, 1, false);
        b = _is.read(b, 2, false);
        s = _is.read(s, 3, false);
        i = _is.read(i, 4, false);
        l = _is.read(l, 5, false);
        f = _is.read(f, 6, false);
        d = _is.read(d, 7, false);
        data = _is.read(data, 8, false);
        items = (ArrayList<Item>) _is.read(cache_items, 9, false);
        groups = (Map<String, ArrayList<Long>>) _is.read(cache_groups, 10, false);
        main = (Item) _is.read(cache_main, 11, false);
        level = _is.read(level, 20, false);
    }

    @Override
    public boolean equals(Object o) {
        SampleStruct t = (SampleStruct) o;
        return JceUtil.equals(name, t.name) && JceUtil.equals(flag, t.flag) && JceUtil.equals(b, t.b)
                && JceUtil.equals(s, t.s) && JceUtil.equals(i, t.i) && JceUtil.equals(l, t.l)
                && JceUtil.equals(f, t.f) && JceUtil.equals(d, t.d) && JceUtil.equals(data, t.data)
                && JceUtil.equals(items, t.items) && JceUtil.equals(groups, t.groups)
                && JceUtil.equals(main, t.main) && JceUtil.equals(level, t.level);
    }

    /** A struct with every field set, numbers at the edges of each width. */
    public static SampleStruct full() {
        SampleStruct v = new SampleStruct();
        StringBuilder longName = new StringBuilder("故事");
        for (int k = 0; k < 300; k++) {
            longName.append('x');
        }
        v.name = longName.toString();
        v.flag = true;
        v.b = -128;
        v.s = -30000;
        v.i = 70000;
        v.l = 1L << 40;
        v.f = 1.5f;
        v.d = -2.25;
        v.data = new byte[]{0, 1, (byte) 0xFF};
        v.items = new ArrayList<Item>();
        v.items.add(new Item(1, "a"));
        v.items.add(new Item(Long.MIN_VALUE, "b"));
        v.groups = new HashMap<String, ArrayList<Long>>();
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(3L);
        ids.add(-200L);
        v.groups.put("g", ids);
        v.groups.put("empty", new ArrayList<Long>());
        v.main = new Item(5, "main");
        v.level = 0;
        return v;
    }
}
