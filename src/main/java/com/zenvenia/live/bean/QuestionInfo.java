/*
 * Carries one answer record so it can pass between Android components as a Parcelable: question
 * id, status, coin reward, answer text and sub-type. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order. CREATOR is what the framework uses to rebuild
 * instances.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作答辅助类
 *
 */

public class QuestionInfo implements Parcelable {
	private int qid;// Id
	private int status; //状态
	private String coin;//  奖励币
	private  String answer;
	private String sub_type; //子题型

	public QuestionInfo() {}

	/**
	 * Android finds this public static CREATOR field by name to rebuild instances from a Parcel.
	 * newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<QuestionInfo> CREATOR
		= new Parcelable.Creator<QuestionInfo>() {
		public QuestionInfo createFromParcel(Parcel in) {
			return new QuestionInfo(in);
		}
		public QuestionInfo[] newArray(int size) {
			return new QuestionInfo[size];
		}
	};

	/**
	 * Returns the same shared static CREATOR instance.
	 */
	public static Parcelable.Creator<QuestionInfo> getCREATOR() {
		return CREATOR;
	}
	
	public int getQid() {
		return qid;
	}
	public void setQid(int qid) {
		this.qid = qid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public  String getCoin() {
		return coin;
	}
	public void setCoin( String coin) {
		this.coin = coin;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getSub_type() {
		return sub_type;
	}
	public void setSub_type( String sub_type) {
		this.sub_type = sub_type;
	}
	
	@Override
	public String toString() {
		// qid is an int but is printed inside quotes, for example qid='5'.
		return "QuestionInfo{" +
				"qid='" + qid + '\'' +
				", status=" + status +
				", coin=" + coin +
				", answer='" + answer + '\'' +
				", sub_type='" + sub_type + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		// The write order qid, status, coin, answer, sub_type must match the reads in the Parcel
		// constructor. Swapping coin and answer in only one place would silently exchange their
		// values.
		out.writeInt(this.qid);
		out.writeInt(this.status);
		out.writeString(this.coin);
		out.writeString(this.answer);
		out.writeString(this.sub_type);
	}
	protected QuestionInfo(Parcel in){
		this.qid = in.readInt();
		this.status = in.readInt();
		this.coin = in.readString();
		this.answer = in.readString();
		this.sub_type = in.readString();
	}

}
