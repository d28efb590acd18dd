package com.bc.ggj.teacher.chat.chatui.domain;

/**
 * 描述：环信好友
 */
public class User {
}
