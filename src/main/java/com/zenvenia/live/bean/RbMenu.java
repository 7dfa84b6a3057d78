/*
 * Describes one row of a settings-style menu: a right-side icon resource id, display text, whether
 * the row has a switch, that switch's on/off state, and whether the row is enabled. All values are
 * plain fields with getters and setters.
 */
package com.zenvenia.live.bean;

public class RbMenu {
	private int rightIcon; // 右侧小图标
	private String content; // 展示内容
	private boolean isSwitch; // 是否有switch按钮
	private boolean isOpen; // switch打开还是关闭
	/**
	 * The row starts enabled. The constructor does not take this flag, so setEnable is the only
	 * way to disable a row.
	 */
	private boolean isEnable = true;

	/**
	 * The caller supplies all four display values at once, so there is no no-argument constructor.
	 */
	public RbMenu(int rightIcon, String content, boolean isSwitch, boolean isOpen) {
		super();
		this.rightIcon = rightIcon;
		this.content = content;
		this.isSwitch = isSwitch;
		this.isOpen = isOpen;
	}

	public String getContent() {
		return content;
	}

	public int getRightIcon() {
		return rightIcon;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public boolean isSwitch() {
		return isSwitch;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setRightIcon(int rightIcon) {
		this.rightIcon = rightIcon;
	}

	public void setSwitch(boolean isSwitch) {
		this.isSwitch = isSwitch;
	}

	@Override
	public String toString() {
		return "RbMenu{" +
				"rightIcon=" + rightIcon +
				", content='" + content + '\'' +
				", isSwitch=" + isSwitch +
				", isOpen=" + isOpen +
				", isEnable=" + isEnable +
				'}';
	}

}
