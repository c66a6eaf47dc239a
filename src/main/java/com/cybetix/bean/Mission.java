/*
 * Plain data holder for one mission: an id, an action id and count, a reward id and count, and
 * text. The ints start at 0 and the text at null. The setters store values with no checks, so
 * callers must keep each id and its count consistent.
 */
package com.cybetix.bean;

public class Mission {

	private int mission_id;
	private int mission_action_id;
	private int mission_action_num;
	private int reward_id;
	private int reward_num;
	private String mission_text;
	
	public int getMission_id() {
		return mission_id;
	}
	public void setMission_id(int mission_id) {
		this.mission_id = mission_id;
	}
	public int getMission_action_id() {
		return mission_action_id;
	}
	public void setMission_action_id(int mission_action_id) {
		this.mission_action_id = mission_action_id;
	}
	public int getMission_action_num() {
		return mission_action_num;
	}
	public void setMission_action_num(int mission_action_num) {
		this.mission_action_num = mission_action_num;
	}
	public int getReward_id() {
		return reward_id;
	}
	public void setReward_id(int reward_id) {
		this.reward_id = reward_id;
	}
	public int getReward_num() {
		return reward_num;
	}
	public void setReward_num(int reward_num) {
		this.reward_num = reward_num;
	}
	public String getMission_text() {
		return mission_text;
	}
	public void setMission_text(String mission_text) {
		this.mission_text = mission_text;
	}
	
}
