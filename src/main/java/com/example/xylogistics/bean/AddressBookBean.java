/*
 * Gson target for the address-book reply: a code, then groups that each hold a letter and their
 * contacts. DataBean's letter is its only field with a setter, and AddressBookAdapter reads it to
 * place letter headings.
 */
package com.example.xylogistics.bean;

import java.util.List;

/** The address book (通讯录): contacts in groups, one group per initial letter. */
public class AddressBookBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String letter;
        private List<DataBean> data;

        public String getLetter() {
            return letter;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String name;
            private String mobile;
            private String department;
            private String job;
            /**
             * Read by AddressBookAdapter to decide headings; unlike the other fields, it can be
             * changed after parsing.
             */
            private String letter;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getDepartment() {
                return department;
            }

            public String getJob() {
                return job;
            }

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }
        }
    }
}
