/*
 * Plain holder for one message: id, title, time and the message text. It is filled through
 * setters, and MessageAdapter reads the title and time.
 */
package com.obveria.housealliance.entity;

/**
 * 消息（yz_problem_my）
 */
public class MessageEntity {
	private String id;
	private String title;
	private String time;
	private String problem_message;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProblem_message() {
		return problem_message;
	}

	public void setProblem_message(String problem_message) {
		this.problem_message = problem_message;
	}
}
