/*
 * Callbacks that fire when a pull-down refresh or a pull-up load is released.
 */
package com.bc.ggj.teacher.widget;

public interface PulltoRefashinterface {
	public void refash();
	public void loadmore();
}
