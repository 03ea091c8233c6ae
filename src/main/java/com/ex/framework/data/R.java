package com.ex.framework.data;

/**
 * R是对Record的简写命名
 */
public class R extends Record {
}
