/*
 * Holds a response with a code, an error object and one ResultEntity. That ResultEntity has two
 * double sums and a list of Detail_dictEntity rows. Detail_dictEntity is nested inside
 * ResultEntity, and both are non-static inner classes, so a row can only be created through a
 * ResultEntity that in turn belongs to a DriverMileageBean. Accessors store and return values
 * unchanged.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class DriverMileageBean {


    /**
     * Null until setResult is called, so callers must check it before reading the sums or the
     * detail list.
     */
    private ResultEntity result;
    private int code;
    private ErrorBean error;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public ErrorBean getError() {
        return error;
    }

    public class ResultEntity {

        /**
         * sum_money and sum_tour are doubles that read 0.0 until set, while the matching per-row
         * values in Detail_dictEntity are strings.
         */
        private double sum_money;
        /**
         * The getter returns this list object itself, so edits through it change the bean.
         */
        private List<Detail_dictEntity> detail_dict;
        private double sum_tour;

        public void setDetail_dict(List<Detail_dictEntity> detail_dict) {
            this.detail_dict = detail_dict;
        }

        public void setSum_money(double sum_money) {
            this.sum_money = sum_money;
        }

        public void setSum_tour(double sum_tour) {
            this.sum_tour = sum_tour;
        }

        public List<Detail_dictEntity> getDetail_dict() {
            return detail_dict;
        }

        public double getSum_money() {
            return sum_money;
        }

        public double getSum_tour() {
            return sum_tour;
        }

        public class Detail_dictEntity {

            /**
             * paid is an int and reads 0 until setPaid runs; the over* fields beside it are
             * strings and stay null when unset.
             */
            private int paid;
            private String overNum;
            private String overMoney;
            private String overWDate;
            private String overTour;

            public void setOverNum(String overNum) {
                this.overNum = overNum;
            }

            public void setOverTour(String overTour) {
                this.overTour = overTour;
            }

            public void setPaid(int paid) {
                this.paid = paid;
            }

            public void setOverMoney(String overMoney) {
                this.overMoney = overMoney;
            }

            public void setOverWDate(String overWDate) {
                this.overWDate = overWDate;
            }

            public String getOverNum() {
                return overNum;
            }

            public String getOverTour() {
                return overTour;
            }

            public int getPaid() {
                return paid;
            }

            public String getOverMoney() {
                return overMoney;
            }

            public String getOverWDate() {
                return overWDate;
            }
        }
    }


}
