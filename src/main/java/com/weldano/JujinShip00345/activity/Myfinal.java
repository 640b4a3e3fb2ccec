package com.weldano.JujinShip00345.activity;

import com.ab.activity.AbActivity;

/**
 * 本应用界面的父类: 用 AbActivity 的 setAbContentView (含 @AbIocView 注入)、进度框、提示与对话框
 */
public class Myfinal extends AbActivity {
}
