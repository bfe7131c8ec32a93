// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector (the library is not served here).
package com.lidroid.xutils.db.sqlite;

/** DbUtils.findAll 的查询条件：哪个类（表）、按哪一列排序、取多少行 */
public class Selector {
	/**
	 * Holds only the entity, order and limit, and lacks xUtils 2's where and offset clauses.
	 */
	private final Class<?> entityType;
	private String orderColumn;
	private boolean desc;
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** 按 column 排序，desc 为 true 时倒序 */
	public Selector orderBy(String column, boolean desc) {
		this.orderColumn = column;
		this.desc = desc;
		return this;
	}

	/** 最多取 limit 行 */
	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getOrderColumn() {
		return orderColumn;
	}

	public boolean isDesc() {
		return desc;
	}

	public int getLimit() {
		return limit;
	}
}
