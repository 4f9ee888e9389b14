/*
 * Wraps a list of HomeBlock rows in one Entity; the list starts null.
 */
package com.pf.babytingrapidly.database.entity;

import java.util.ArrayList;

/**
 * <br>类描述: 首页推荐专辑分类集合对象
 */

public class HomeBlocks extends Entity {
    public ArrayList<HomeBlock> homeBlocks = null;
}
