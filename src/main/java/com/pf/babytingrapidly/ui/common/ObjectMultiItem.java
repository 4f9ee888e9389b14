/*
 * Wraps arbitrary objects as multi-type list items, using each object's class to pick the item
 * type so all items of one class share a type.
 */
package com.pf.babytingrapidly.ui.common;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectMultiItem extends BaseMultiItem<Object> {
    private int type;
    private String title;
    private Object data;

    public ObjectMultiItem(Object object) {
        // The hash code of the runtime class is passed as the type value; a null object throws a
        // NullPointerException at getClass.
        super(object.getClass().hashCode(), object);
    }

    public static List<ObjectMultiItem> convert(List list){
        List<ObjectMultiItem> multiItemList = new ArrayList<>();

         // A null or empty input yields an empty, non-null list.
         if(!ObjectUtils.isEmpty(list)){
             for(Object object : list){
                 multiItemList.add(new ObjectMultiItem(object));
             }
         }
         return multiItemList;
    }

}
