package com.yy.hiido.entity;

/**
 * 测试设备信息
 */
public class TestDeviceInfo extends BaseInfo {
}
