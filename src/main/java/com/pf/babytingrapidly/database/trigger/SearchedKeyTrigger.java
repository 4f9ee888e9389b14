/*
 * Describes a SQLite trigger that fires after each insert into SearchKey. When the table exceeds
 * 30 rows, it deletes the row with the lowest rowid.
 */
package com.pf.babytingrapidly.database.trigger;

/**
 * 搜索关键字触发器
 */
public class SearchedKeyTrigger extends AbsTrigger {
	@Override
	public String getTriggerName() {
		return "SearchedKeyTrigger";
	}

	@Override
	public String getTableName() {
		return "SearchKey";
	}

	@Override
	public String getOnCondition() {
		// With 31 rows after an insert, 31 > 30 holds, and one delete brings the count back to 30.
		return "(SELECT COUNT(rowid) FROM SearchKey ) > 30";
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
		return "DELETE FROM SearchKey WHERE rowid = (SELECT MIN(rowid) from SearchKey);";
	}

}
