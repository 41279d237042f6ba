package com.rentario.client.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a serializable question-and-answer entry from JSON, with its id and ordering number. Null
 * or absent keys become an empty string or 0. Question, answer and seqNo are readable.
 */
public class FaqItem implements Serializable {
	
	private static final long serialVersionUID = 1097074795182736306L;
	private String id;
	private int seqNo;
	private String question;
	private String answer;
	
	public FaqItem() {
		
	}
	
	/**
	 * A non-numeric seqNo throws before question and answer are read, so both stay null.
	 */
	public FaqItem(JSONObject json) {
		try {
			this.id = json.isNull("id")?"":json.getString("id");
			this.seqNo = json.isNull("seqNo")?0:json.getInt("seqNo");
			this.question = json.isNull("question")?"":json.getString("question");
			this.answer = json.isNull("answer")?"":json.getString("answer");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public String getAnswer() {
		return answer;
	}
	
	public String getQuestion() {
		return question;
	}
	
	public int getSeqNo() {
		return seqNo;
	}
}
