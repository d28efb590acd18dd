/*
 * Holds four course counts for a list view: total, signing up, in progress and ended, each a plain
 * int with a getter and setter.
 */
package com.bc.ggj.teacher.model;

// 课程列表数量统计
public class CourseNumStat {
    /**
     * All counts start at 0, and the class does not check that the three status counts add up to
     * totalNum.
     */
    private int totalNum; //全部课程数量
    private int signingUpNum; //报名中课程数量
    private int inProgressNum; //授课中课程数量
    private int endedNum; //已结束课程数量

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSigningUpNum() {
        return signingUpNum;
    }

    public void setSigningUpNum(int signingUpNum) {
        this.signingUpNum = signingUpNum;
    }

    public int getInProgressNum() {
        return inProgressNum;
    }

    public void setInProgressNum(int inProgressNum) {
        this.inProgressNum = inProgressNum;
    }

    public int getEndedNum() {
        return endedNum;
    }

    public void setEndedNum(int endedNum) {
        this.endedNum = endedNum;
    }
}
