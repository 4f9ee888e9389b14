// Stand-in for the categorybrowser library (com.sky.categorybrowser), which the registry doesn't serve: a small
// working replacement. A top-level category (its data) and its flattened section list (heads and their items).
package com.sky.categorybrowser.model;

import java.util.ArrayList;
import java.util.List;

public class Category<C, S, T> {

    public C data;
    private List<CategorySectionItem<S, T>> categorySectionList = new ArrayList<>();

    public Category(C data) {
        this.data = data;
    }

    public List<CategorySectionItem<S, T>> getCategorySectionList() {
        return categorySectionList;
    }

    public void setCategorySectionList(List<CategorySectionItem<S, T>> list) {
        categorySectionList = list == null ? new ArrayList<CategorySectionItem<S, T>>() : list;
    }
}
