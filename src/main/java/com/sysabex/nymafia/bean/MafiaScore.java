package com.sysabex.nymafia.bean;

/**
 * One highscore row: the player's name, the score, the score type (Freeplay, Last Stand or
 * Arcade) and the date it was made.
 */
public class MafiaScore {
	private String name;
	private int score;
	private String scoreType;
	private String date;

	public MafiaScore() {
	}

	public MafiaScore(String name, int score, String scoreType, String date) {
		this.name = name;
		this.score = score;
		this.scoreType = scoreType;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
