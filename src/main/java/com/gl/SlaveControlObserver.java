package com.gl;

//总控制和子设备直接添加联动控制的监听
public abstract class SlaveControlObserver {

}
