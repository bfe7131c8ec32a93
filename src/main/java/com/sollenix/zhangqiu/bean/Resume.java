/*
 * Holds one job resume as string fields with plain getters and setters, and nothing is parsed,
 * validated or converted. Several choices come in pairs of display text and matching id (sex,
 * educational, experience, salary) that are stored separately. Changing one setter never updates
 * the other, so callers must set both together to keep them consistent.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 简历信息
 */
public class Resume {

	private String id; // ID
	private String name; // 姓名
	private String sex; // 性别
	private String sexId; // 性别ID
	/**
	 * Birthday is a plain string, not a date, so any age calculation or format check belongs to
	 * the caller.
	 */
	private String birthday; // 出生日期
	/**
	 * Holds a path only, and loading the photo is left to whoever displays the resume.
	 */
	private String img; // 照片路径
	private String educational; // 学历
	private String educationalId; // 学历ID
	private String experience; // 工作年限
	private String experienceId; // 工作年限ID
	private String salary; // 期望薪资
	private String salaryId; // 期望薪资ID
	private String job; // 期望工作
	private String districtName; // 工作地点
	/**
	 * Stored as given, with no check on the number's format or length.
	 */
	private String mobile; // 联系电话
	private String evaluation; // 自我评价
	/**
	 * Kept as text exactly as received, and nothing here parses it or sorts by it.
	 */
	private String createtime; // 发布时间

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSexId() {
		return sexId;
	}

	public void setSexId(String sexId) {
		this.sexId = sexId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
