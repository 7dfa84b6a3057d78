/*
 * Holds a message with string identifiers and timestamps (uts, lid, ts, uid) and a DataBean
 * payload. In the payload, only the task list carries readable fields: each TaskBean gives a type
 * plus x and y position values as doubles. The qa, comment and gameover beans have no fields, so
 * only whether they are null can be seen. All accessors store and return values unchanged.
 */
package com.zenvenia.live.bean;

import java.util.List;

public class LiveResizeData {

    private String uts;
    private DataBean data;
    private String lid;
    private String ts;
    private String uid;

    public DataBean getData() {
        return data;
    }

    public String getLid() {
        return lid;
    }

    public String getTs() {
        return ts;
    }

    public String getUid() {
        return uid;
    }

    public String getUts() {
        return uts;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUts(String uts) {
        this.uts = uts;
    }

    public static class DataBean {

        private QaBean qa;
        private CommentBean comment;
        private GameoverBean gameover;
        /**
         * Declared with a wildcard element type, so elements can only be read as Object unless
         * cast.
         */
        private List<?> coin;
        private List<TaskBean> task;

        public List<?> getCoin() {
            return coin;
        }

        public CommentBean getComment() {
            return comment;
        }

        public GameoverBean getGameover() {
            return gameover;
        }

        public QaBean getQa() {
            return qa;
        }

        /**
         * May be null when never set; no empty-list default is supplied.
         */
        public List<TaskBean> getTask() {
            return task;
        }

        public void setCoin(List<?> coin) {
            this.coin = coin;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public void setGameover(GameoverBean gameover) {
            this.gameover = gameover;
        }

        public void setQa(QaBean qa) {
            this.qa = qa;
        }

        public void setTask(List<TaskBean> task) {
            this.task = task;
        }

        public static class QaBean {
        }

        public static class CommentBean {
        }

        public static class GameoverBean {
        }

        public static class TaskBean {

            /**
             * Stored exactly as set, with no range check or scaling, and reads 0.0 when never set.
             */
            private double xpercent;
            private double ypercent;
            private String type;

            public double getXpercent() {
                return xpercent;
            }

            public double getYpercent() {
                return ypercent;
            }

            public String getType() {
                return type;
            }

            public void setXpercent(double xpercent) {
                this.xpercent = xpercent;
            }

            public void setYpercent(double ypercent) {
                this.ypercent = ypercent;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
