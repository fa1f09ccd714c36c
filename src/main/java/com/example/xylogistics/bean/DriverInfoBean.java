/*
 * Holds a response with an integer code, a single ResultEntity, and an error kept as a plain
 * String rather than the ErrorBean object used by the other beans. ResultEntity is a non-static
 * inner class holding user fields: strings for the text values and the money amount, and ints for
 * three state values. Getters return exactly what the setters stored, with no checks or defaults
 * beyond Java's own.
 */
package com.example.xylogistics.bean;

public class DriverInfoBean {

    private ResultEntity result;
    private int code;
    /**
     * A String here, unlike the ErrorBean type used for error in the other beans, so code that
     * handles errors must treat this bean separately.
     */
    private String error;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Being a non-static inner class, each instance needs an enclosing DriverInfoBean and holds a
     * reference to it.
     */
    public class ResultEntity {

        private String userCategory;
        private String userIcon;
        /**
         * leaveState, customState and exceptionState are ints that read 0 until set, so 0 is also
         * what an absent value looks like.
         */
        private int leaveState;
        private String userTour;
        private int customState;
        private int exceptionState;
        private String userTel;
        private String userName;
        /**
         * userMoney is a String, so it must be parsed before any arithmetic, and parsing fails on
         * non-numeric text.
         */
        private String userMoney;

        public String getUserTel() {
            return userTel;
        }

        public void setUserTel(String userTel) {
            this.userTel = userTel;
        }

        public void setCustomState(int customState) {
            this.customState = customState;
        }

        public void setLeaveState(int leaveState) {
            this.leaveState = leaveState;
        }

        public void setUserCategory(String userCategory) {
            this.userCategory = userCategory;
        }

        public void setUserMoney(String userMoney) {
            this.userMoney = userMoney;
        }

        public void setExceptionState(int exceptionState) {
            this.exceptionState = exceptionState;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public void setUserTour(String userTour) {
            this.userTour = userTour;
        }

        public int getCustomState() {
            return customState;
        }

        public int getLeaveState() {
            return leaveState;
        }

        public String getUserCategory() {
            return userCategory;
        }

        public String getUserMoney() {
            return userMoney;
        }

        public int getExceptionState() {
            return exceptionState;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserTour() {
            return userTour;
        }
    }
}
