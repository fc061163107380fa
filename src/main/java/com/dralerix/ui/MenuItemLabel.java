package com.dralerix.ui;

import com.dralerix.frame.CocosNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * MenuItemLabel item that uses a Label to create the label.
 */

public class MenuItemLabel extends MenuItem {

	private CocosNode.CocosNodeLabel label_;

	public static MenuItemLabel item(CocosNode.CocosNodeLabel label, CocosNode target,
			String selector) {
		return new MenuItemLabel(label, target, selector);
	}

	protected MenuItemLabel(CocosNode.CocosNodeLabel label, CocosNode target,
			String selector) {
		super(target, selector);
		label_ = label;

		// Both casts require the label to also implement CocosNodeSize; Label does, and any other
		// type throws ClassCastException.
		this.setContentSize(((CocosNode.CocosNodeSize) label_).getWidth(),
				((CocosNode.CocosNodeSize) label_)
						.getHeight());
	}

	/**
	 * Set the label text.
	 * @param string
	 */
	public void setString(String string) {
		label_.setString(string);

		// New text can change the label's size, so the item's content size is refreshed.
		this.setContentSize(((CocosNode.CocosNodeSize) label_).getWidth(),
				((CocosNode.CocosNodeSize) label_)
						.getHeight());
	}

	/**
	 * override parent activate
	 */
	@Override
	public void activate() {
		if (isEnabled_) {
			// Clears any running effect and restores normal scale before the target is fired.
			stopAllActions();
			setScale(1.0f);
			super.activate();
		}
	}

	/**
	 * override parent selected
	 */
	@Override
	public void selected() {
		// A disabled item ignores selection, and unselected below is ignored the same way.
		if (isEnabled_) {
			super.selected();
		}
	}

	/**
	 * override parent unselected
	 */
	@Override
	public void unselected() {
		if (isEnabled_) {
			super.unselected();
		}
	}

	/**
	 * override parent setIsEnabled
	 */
	@Override
	public void setIsEnabled(boolean value) {
		super.setIsEnabled(value);
	}

	/**
	 * override parent draw
	 */
	@Override
	public void draw(GL10 gl) {
		((CocosNode) label_).draw(gl);
	}

}
