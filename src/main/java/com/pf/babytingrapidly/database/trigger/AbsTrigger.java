package com.pf.babytingrapidly.database.trigger;

/**
 * 数据库触发器（Trigger）
 */
public abstract class AbsTrigger {
	
	/**
	 * 例:SearchedKeyTrigger
	 */
	public abstract String getTriggerName();
	/**
	 * 例:SearchKey
	 */
	public abstract String getTableName();
	/**
	 * 例：</br>
	 * 1000 > (SELECT COUNT(rowid) FROM SearchKey )</br>
	 * 即当<span style="color:red">{@link #getOnCondition()}</span>执行为真时执行{@link #getEventSql()}</br>
	 * 或当不想使用表达式，可直接设置字段值，如<span style="color:blue">getCoin() >= 200</span>
	 */
	public abstract String getOnCondition();
	/**
	 * {@link #getEventSql()}执行的时机
	 */
	public abstract TrigTimeType getTrigTimeType();
	/**
	 * 触发{@link #getEventSql()}的事件
	 */
	public abstract EventType getEventType();
	/**
	 * 当{@link #getOnCondition()}触发时执行的sql语句
	 */
	public abstract String getEventSql();
	
	/**
	 * Maps to the BEFORE or AFTER keyword of the generated trigger.
	 */
	public enum TrigTimeType{
		BEFORE,AFTER;
	}
	/**
	 * The row event on getTableName() that fires the trigger; each trigger handles exactly one
	 * event.
	 */
	public enum EventType{
		INSERT,DELETE,UPDATE;
	}
}
