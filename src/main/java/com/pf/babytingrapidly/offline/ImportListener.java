/*
 * Callbacks for an offline import: a pack's start with its total count, per-item progress, an
 * ImportError failure, and completion with the total.
 */
package com.pf.babytingrapidly.offline;

public interface ImportListener {

    public void start(String packName, int allCount);

    /**
     *
     * @param newIndex 从1开始增加
     * @param oldIndex 从1开始增加
     */
    public void progress(String packName, int newIndex, int oldIndex);
    public void failed(String packName, int newIndex, ImportError error);

    public void complete(int allCount);


}
