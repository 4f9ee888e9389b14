/*
 * Records a timestamp and a request time for a server command and up to two parameter ids, keyed
 * by an auto-increment id.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class TimeStamp extends Entity
{

	@Unique(isAutoIncreament = true)
	/**
	 * 唯一id
	 */
	public long id;
	/**
	 * 时间戳
	 */
	public long timestamp;
	/**
	 * 服务器需要的operationid
	 */
	public int commandId;
	/**
	 * 服务器需要的参数id
	 */
	public long paramId;

	public long paramId2;

	public long requestTime;

	@Override
	public long getUnique()
	{

		return this.id;
	}

}
