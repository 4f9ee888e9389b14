/*
 * Declares per-table operations: listing all rows, inserting, updating and deleting one row,
 * deleting all, and dropping.
 */
package com.pf.babytingrapidly.database.util;

import com.pf.babytingrapidly.database.entity.Entity;

import java.util.List;

public interface EntitySql {

    public List<? extends Entity> findAll();

    public long insert(Entity entity);

    public long update(Entity entity);

    public boolean delete(Entity entity);

    public void deleteAll();

    public boolean drop();
}
