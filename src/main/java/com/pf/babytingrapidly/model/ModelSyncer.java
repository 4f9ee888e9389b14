/*
 * Keeps one shared instance per model class and sync id, so separate objects describing the same
 * item converge on a single copy. sync stores the first object seen for an id; for any later
 * object with that id, it passes the stored copy to that object's onSync so it can merge. get
 * returns the stored copy, or the argument itself when nothing is stored.
 */
package com.pf.babytingrapidly.model;

import android.util.LongSparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型缓存对象的数据同步器
 */
public class ModelSyncer<T extends ModelSyncer.Syncable> {
    private LongSparseArray<T> dataMap;
    private static final Map<Class, ModelSyncer> map = new HashMap<>();

    private ModelSyncer() {
    }

    private void store(long key, T data) {
        if (data == null) {
            return;
        }
        if (dataMap == null) {
            dataMap = new LongSparseArray<>();
        }
        dataMap.put(key, data);
    }

    /**
     * Falls back to defaultData when nothing is stored for the key, which is how sync tells a
     * first sighting from a later one.
     */
    private T fetch(long key, T defaultData) {
        T ret = defaultData;
        if (dataMap != null) {
            T synced = dataMap.get(key);
            ret = synced != null ? synced : ret;
        }
        return ret;
    }

    public void release() {

    }

    /**
     * Caches are keyed by the runtime class, so a subclass gets a cache separate from its
     * parent's.
     */
    private static <K extends Syncable> ModelSyncer<K> getSyncer(K data) {
        ModelSyncer<K> modelSyncer = map.get(data.getClass());
        if (modelSyncer == null) {
            modelSyncer = new ModelSyncer<>();
            map.put(data.getClass(), modelSyncer);
        }
        return modelSyncer;
    }

    public static <K extends Syncable> void sync(K data) {
        ModelSyncer<K> modelSyncer = getSyncer(data);
        K synced = modelSyncer.fetch(data.getSyncId(), data);
        if (synced != data) {
            data.onSync(synced);
        } else {
            modelSyncer.store(data.getSyncId(), data);
        }
    }

    public static <K extends Syncable> K get(K data) {
        ModelSyncer<K> modelSyncer = getSyncer(data);
        return modelSyncer.fetch(data.getSyncId(), data);
    }

    public interface Syncable<K> {
        void sync();

        void onSync(K synced);

        K getSynced();

        long getSyncId();
    }
}
