/*
 * Serializable holder for one family member: number, name, sex, role, avatar number, height and a
 * birth date split into year, month and day. Fields are reached through plain getters and setters,
 * except isSelected, which is public. No setter validates its input.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * 家庭成员
 */
public class Member implements Serializable {

	private static final long serialVersionUID = 2471128985597543312L;
	private int memberNo;//成员号
	private String name;//姓名
	private int sex;//性别
	private int role;//角色
	private int imgNo;//头像
	private int height;//身高
	/**
	 * The birth date is three separate ints with no range checks, so an impossible date is stored
	 * as given.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	/**
	 * Public and not transient, so list code can toggle it directly, and its value is serialized
	 * along with the other fields.
	 */
	public boolean isSelected;

	public int getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(int memberNo) {
		this.memberNo = memberNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getImgNo() {
		return imgNo;
	}

	public void setImgNo(int imgNo) {
		this.imgNo = imgNo;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public int getBirthMonth() {
		return birthMonth;
	}

	public void setBirthMonth(int birthMonth) {
		this.birthMonth = birthMonth;
	}

	public int getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(int birthDay) {
		this.birthDay = birthDay;
	}

}
