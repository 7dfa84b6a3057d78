/*
 * Carries one bullet-chat or answer message: sender, lesson and class ids, answer and score data,
 * display styling, and optional voice and body objects. The class is Parcelable so it can travel
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order and with matching types. Several getters replace null or empty values
 * with "" or "0", but toString prints the raw fields.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ResponseBullet implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel and to make typed arrays.
     */
    public static final Creator<ResponseBullet> CREATOR = new Creator<ResponseBullet>() {
        @Override
        public ResponseBullet createFromParcel(Parcel source) {
            // Hands off to the protected Parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            return new ResponseBullet(source);
        }

        @Override
        public ResponseBullet[] newArray(int size) {
            return new ResponseBullet[size];
        }
    };

    private String answer;
    public int right;
    public int lesson_id;
    public int class_id;
    public long srv_time;
    public String srv_utime;
    public int msg_type;
    private String from_uid;
    public String from_nickname;
    public RespBulletBody msg_body;

    public long teacher_id;
    public long student_id;
    public String stu_cli_time;
    public int coin;
    public int question_type;
    public int quick_question_id;
    private String recv_unique_id;
    public String qtype;

    public int answer_level;
    public String answerLevelPath;
    public int answer_continuous;
    public String answerContinuousColor;
    public String text_effect;

    /**
     * This is the only boolean field. It is sent as a single byte, 1 or 0.
     */
    public boolean isOwn;

    private Voice voice;
    private String sub_type;
    private String right_answer;
    private int team_score;
    private int student_score;
    private String isCorrectAnswer;
    private String isPublicAnswer;

    /**
     * Leaves every field at its Java default. The Parcel constructor is the other way to build an
     * instance.
     */
    public ResponseBullet() {
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so callers never receive null here.
     */
    public String getAnswer() {
        return TextUtils.isEmpty(answer) ? "" : answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getFrom_uid() {
        return null == from_uid ? "" : from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getRecv_unique_id() {
        return null == recv_unique_id ? "" : recv_unique_id;
    }

    public void setRecv_unique_id(String recv_unique_id) {
        this.recv_unique_id = recv_unique_id;
    }

    public Voice getVoice() {
        return voice;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    /**
     * Same rule as getAnswer: null or "" becomes "".
     */
    public String getRight_answer() {
        return TextUtils.isEmpty(right_answer) ? "" : right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public int getTeam_score() {
        return team_score;
    }

    public void setTeam_score(int team_score) {
        this.team_score = team_score;
    }

    public int getStudent_score() {
        return student_score;
    }

    public void setStudent_score(int student_score) {
        this.student_score = student_score;
    }

    /**
     * Defaults to the string "0" rather than "" when the value is null or empty. A missing value
     * and an explicit "0" therefore look the same to callers.
     */
    public String getIsCorrectAnswer() {
        return TextUtils.isEmpty(isCorrectAnswer) ? "0" : isCorrectAnswer;
    }

    public void setIsCorrectAnswer(String isCorrectAnswer) {
        this.isCorrectAnswer = isCorrectAnswer;
    }

    /**
     * Same defaulting as getIsCorrectAnswer: null or "" yields "0".
     */
    public String getIsPublicAnswer() {
        return TextUtils.isEmpty(isPublicAnswer) ? "0" : isPublicAnswer;
    }

    public void setIsPublicAnswer(String isPublicAnswer) {
        this.isPublicAnswer = isPublicAnswer;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so null values appear as
        // "null" here.
        return "ResponseBullet{" +
                "answer='" + answer + '\'' +
                ", right=" + right +
                ", lesson_id=" + lesson_id +
                ", class_id=" + class_id +
                ", srv_time=" + srv_time +
                ", srv_utime='" + srv_utime + '\'' +
                ", msg_type=" + msg_type +
                ", from_uid='" + from_uid + '\'' +
                ", from_nickname='" + from_nickname + '\'' +
                ", msg_body=" + msg_body +
                ", teacher_id=" + teacher_id +
                ", student_id=" + student_id +
                ", stu_cli_time='" + stu_cli_time + '\'' +
                ", coin=" + coin +
                ", question_type=" + question_type +
                ", quick_question_id=" + quick_question_id +
                ", recv_unique_id='" + recv_unique_id + '\'' +
                ", qtype='" + qtype + '\'' +
                ", answer_level=" + answer_level +
                ", answerLevelPath='" + answerLevelPath + '\'' +
                ", answer_continuous=" + answer_continuous +
                ", answerContinuousColor='" + answerContinuousColor + '\'' +
                ", text_effect='" + text_effect + '\'' +
                ", isOwn=" + isOwn +
                ", voice=" + voice +
                ", sub_type='" + sub_type + '\'' +
                ", right_answer='" + right_answer + '\'' +
                ", team_score=" + team_score +
                ", student_score=" + student_score +
                ", isCorrectAnswer='" + isCorrectAnswer + '\'' +
                ", isPublicAnswer='" + isPublicAnswer + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are marked as needing special contents
        // handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the wire format. Any field added, removed or reordered here
        // must change at the same position in the Parcel constructor, or later fields will be read
        // into the wrong members.
        dest.writeString(this.answer);
        dest.writeInt(this.right);
        dest.writeInt(this.lesson_id);
        dest.writeInt(this.class_id);
        dest.writeLong(this.srv_time);
        dest.writeString(this.srv_utime);
        dest.writeInt(this.msg_type);
        dest.writeString(this.from_uid);
        dest.writeString(this.from_nickname);
        // RespBulletBody must itself be Parcelable. writeParcelable also accepts null, and the
        // read side then returns null.
        dest.writeParcelable(this.msg_body, flags);
        dest.writeLong(this.teacher_id);
        dest.writeLong(this.student_id);
        dest.writeString(this.stu_cli_time);
        dest.writeInt(this.coin);
        dest.writeInt(this.question_type);
        dest.writeInt(this.quick_question_id);
        dest.writeString(this.recv_unique_id);
        dest.writeString(this.qtype);
        dest.writeInt(this.answer_level);
        dest.writeString(this.answerLevelPath);
        dest.writeInt(this.answer_continuous);
        dest.writeString(this.answerContinuousColor);
        dest.writeString(this.text_effect);
        // The boolean is encoded as a byte, because the read side decodes it with readByte() != 0.
        dest.writeByte(this.isOwn ? (byte) 1 : (byte) 0);
        // Voice is written as a nested Parcelable and may be null.
        dest.writeParcelable(this.voice, flags);
        dest.writeString(this.sub_type);
        dest.writeString(this.right_answer);
        dest.writeInt(this.team_score);
        dest.writeInt(this.student_score);
        dest.writeString(this.isCorrectAnswer);
        dest.writeString(this.isPublicAnswer);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A mismatch shifts every later
     * value.
     */
    protected ResponseBullet(Parcel in) {
        this.answer = in.readString();
        this.right = in.readInt();
        this.lesson_id = in.readInt();
        this.class_id = in.readInt();
        this.srv_time = in.readLong();
        this.srv_utime = in.readString();
        this.msg_type = in.readInt();
        this.from_uid = in.readString();
        this.from_nickname = in.readString();
        // The class loader of RespBulletBody is passed so the nested Parcelable's class can be
        // found while unparceling.
        this.msg_body = in.readParcelable(RespBulletBody.class.getClassLoader());
        this.teacher_id = in.readLong();
        this.student_id = in.readLong();
        this.stu_cli_time = in.readString();
        this.coin = in.readInt();
        this.question_type = in.readInt();
        this.quick_question_id = in.readInt();
        this.recv_unique_id = in.readString();
        this.qtype = in.readString();
        this.answer_level = in.readInt();
        this.answerLevelPath = in.readString();
        this.answer_continuous = in.readInt();
        this.answerContinuousColor = in.readString();
        this.text_effect = in.readString();
        this.isOwn = in.readByte() != 0;
        // Uses Voice's class loader for the same reason as msg_body above.
        this.voice = in.readParcelable(Voice.class.getClassLoader());
        this.sub_type = in.readString();
        this.right_answer = in.readString();
        this.team_score = in.readInt();
        this.student_score = in.readInt();
        this.isCorrectAnswer = in.readString();
        this.isPublicAnswer = in.readString();
    }

}
