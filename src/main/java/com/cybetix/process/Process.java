/*
 * Contract for an object whose progress value can be initialised, set and read.
 */
package com.cybetix.process;

/**
 * 进度管理器
 */
public interface Process {

    public void init();

     /**
     * 设置进度
     */
    public void setProcess(float process);

     /**
     * 获得进度
     */
    public float getProcess();

    public void setV(float v);
}
