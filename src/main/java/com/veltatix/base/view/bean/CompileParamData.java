/*
 * Plain mutable bean holding a display string and a recommended flag, which stay null and false
 * until their setters run.
 */
package com.veltatix.base.view.bean;

public class CompileParamData {

    private boolean recommend;
    private String showData;

    public String getShowData() {
        return showData;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setShowData(String showData) {
        this.showData = showData;
    }
}
