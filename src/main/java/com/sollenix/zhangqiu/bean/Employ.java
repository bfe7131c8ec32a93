/*
 * Holds one job posting. Salary, education, experience and district each come as a display label
 * plus a separate Id field, and welfare comes as two lists, labels and ids, matched by position.
 * Nothing keeps a label in step with its id: each setter changes only its own field. All values
 * are text except checked, a list-selection flag that starts false.
 */
package com.sollenix.zhangqiu.bean;

import java.util.ArrayList;

/**
 * 招聘信息
 */
public class Employ {

	private String id; // ID
	private String title; // 职位名称
	private String company; // 公司名称
	private String salary; // 薪资
	/**
	 * Changed only by its own setter, never by setSalary.
	 */
	private String salaryId; // 薪资ID
	private String educational; // 学历要求
	private String educationalId; // 学历ID
	private String experience; // 工作经验
	private String experienceId; // 经验ID
	/**
	 * Head count as text; parse before counting.
	 */
	private String total; // 招聘人数
	private ArrayList<String> welfare; // 福利
	/**
	 * Parallel to welfare by index, so welfare.get(2) pairs with welfareId.get(2); lengths are not
	 * checked.
	 */
	private ArrayList<String> welfareId; // 福利ID
	private String districtName; // 区域名称
	/**
	 * Paired with districtName the same way salaryId pairs with salary.
	 */
	private String districtId; // 区域ID
	private String address; // 详细地址
	private String email; // 邮箱
	private String contacts; // 联系人
	private String tel; // 联系电话
	private String description; // 职位描述
	/**
	 * The text must be loaded from that path; this field never holds it.
	 */
	private String require; // 职位要求（页面路径）
	/**
	 * Work mode kept as text; no fixed set is enforced.
	 */
	private String way; // 工作方式
	/**
	 * Free text separate from createtime, the publish time.
	 */
	private String time; // 时间
	private String createtime; // 发布时间
	/**
	 * Starts false; only setChecked changes it.
	 */
	private boolean checked; // 列表中是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(String salaryId) {
		this.salaryId = salaryId;
	}

	public String getEducational() {
		return educational;
	}

	public void setEducational(String educational) {
		this.educational = educational;
	}

	public String getEducationalId() {
		return educationalId;
	}

	public void setEducationalId(String educationalId) {
		this.educationalId = educationalId;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getExperienceId() {
		return experienceId;
	}

	public void setExperienceId(String experienceId) {
		this.experienceId = experienceId;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<String> getWelfare() {
		// Returns the live list, which may be null, not a copy.
		return welfare;
	}

	public void setWelfare(ArrayList<String> welfare) {
		// Keeps the caller's list itself; later edits to it show here.
		this.welfare = welfare;
	}

	public ArrayList<String> getWelfareId() {
		// Same live, possibly null list handling as getWelfare, for the ids.
		return welfareId;
	}

	public void setWelfareId(ArrayList<String> welfareId) {
		this.welfareId = welfareId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
