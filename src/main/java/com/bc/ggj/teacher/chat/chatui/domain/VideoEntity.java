package com.bc.ggj.teacher.chat.chatui.domain;

/**
 * 视频实体类
 *
 */
public class VideoEntity {
    //本地文件存在
    public String filePath;
    //视频名称
    public String title;
    //文件大小
    public int size;
    //时长
    public int duration;
    //id
    public int ID;
}
