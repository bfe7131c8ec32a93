/*
 * Holds one dating profile as text fields, plus want, a nested Dating that reuses the same fields
 * to describe the wished-for partner. Coded fields such as identity, sex, marriage, child and
 * isWant hold the received strings unchanged, and their meaning is set by whichever code reads
 * them. Nothing limits nesting: want is null until set and could itself carry a want.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 婚恋交友信息；want 为择偶要求，结构相同
 */
public class Dating {

	private String id; // ID
	/**
	 * The publisher's user id, distinct from id, the profile's own id.
	 */
	private String userId; // 发布者ID
	private String title; // 名字
	private String img; // 照片路径
	private String summary; // 标语
	private String identity; // 发布者：1个人
	/**
	 * Kept as given; no list of allowed types is enforced here.
	 */
	private String type; // 恋爱类型
	private String sex; // 性别：0男
	/**
	 * Age and height are text, so range checks need parsing first.
	 */
	private String age; // 年龄
	private String height; // 身高
	private String education; // 学历
	private String city; // 所在城市
	/**
	 * Area within the city, stored apart from city.
	 */
	private String address; // 区域
	private String housing; // 住房
	private String job; // 工作
	private String money; // 收入
	private String constellation; // 星座
	private String zodiac; // 属相
	/**
	 * Marriage, child and isWant are independent strings; nothing ties child to marriage.
	 */
	private String marriage; // 婚姻：1已婚
	private String child; // 小孩：1有
	private String isWant; // 是否想要小孩：1想要
	private String contact; // 联系方式
	/**
	 * Same type as the profile: in want the fields mean wishes, not facts, so readers must know
	 * which level they hold.
	 */
	private Dating want; // 择偶要求

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getZodiac() {
		return zodiac;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getIsWant() {
		return isWant;
	}

	public void setIsWant(String isWant) {
		this.isWant = isWant;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public Dating getWant() {
		// Returns the stored object itself, so edits to it change this profile's wishes.
		return want;
	}

	public void setWant(Dating want) {
		// Stores the caller's object; later changes to it show here.
		this.want = want;
	}
}
