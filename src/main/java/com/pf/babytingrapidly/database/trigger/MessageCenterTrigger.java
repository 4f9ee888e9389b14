/*
 * Describes a SQLite trigger that fires after each insert into MessageFromServer. While the table
 * then holds more than 1000 rows, it deletes the row with the lowest _id.
 */
package com.pf.babytingrapidly.database.trigger;

/**
 * 消息中心触发器
 */
public class MessageCenterTrigger extends AbsTrigger {
	@Override
	public String getTriggerName() {
		return "MessageCenterTrigger";
	}

	@Override
	public String getTableName() {
		return "MessageFromServer";
	}

	@Override
	public String getOnCondition() {
		// With 1001 rows after an insert, the condition is true and one row is removed, leaving
		// 1000.
		return "(SELECT COUNT(_id) FROM MessageFromServer) > 1000";
	}

	@Override
	public TrigTimeType getTrigTimeType() {
		return TrigTimeType.AFTER;
	}

	@Override
	public EventType getEventType() {
		return EventType.INSERT;
	}

	@Override
	public String getEventSql() {
		// The MIN(_id) subquery picks exactly one row, the lowest key.
		return "DELETE FROM MessageFromServer WHERE _id = (SELECT MIN(_id) from MessageFromServer);";
	}

}
