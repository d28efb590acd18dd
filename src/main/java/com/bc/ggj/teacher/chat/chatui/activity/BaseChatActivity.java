package com.bc.ggj.teacher.chat.chatui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 描述：聊天相关页面的基类
 */
public class BaseChatActivity extends FragmentActivity {
}
