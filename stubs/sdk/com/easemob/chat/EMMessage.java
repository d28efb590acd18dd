package com.easemob.chat;

/** Stand-in for the EaseMob SDK's message: a text from one user to another, with its time. */
public class EMMessage {

	private String from;
	private final String to;
	private final String text;
	private final long msgTime = System.currentTimeMillis();

	private EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A text to send to a user; the sender is set when it is sent. */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(null, to, text);
	}

	/** A text that a user sent to the logged-in user. */
	public static EMMessage createReceiveMessage(String text, String from) {
		return new EMMessage(from, EMChatManager.getInstance().getCurrentUser(), text);
	}

	void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
