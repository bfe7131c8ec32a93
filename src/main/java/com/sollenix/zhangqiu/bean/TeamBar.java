/*
 * Describes one filter option by id and name. minList nests child options of the same type to form
 * a tree, and it stays null until set, so check it before descending.
 */
package com.sollenix.zhangqiu.bean;

import java.util.ArrayList;

/**
 * 筛选项，可带下级筛选项
 */
public class TeamBar {

	private String id; // ID
	private String name; // 名称
	private ArrayList<TeamBar> minList; // 下级筛选项

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<TeamBar> getMinList() {
		return minList;
	}

	public void setMinList(ArrayList<TeamBar> minList) {
		this.minList = minList;
	}
}
