package com.dralerix.ui;

import android.view.MotionEvent;

import com.dralerix.events.TouchDispatcher;
import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.types.CCPoint;
import com.dralerix.types.CCRect;

import java.util.List;

/**
 * A full-screen layer of MenuItems, placed relative to the menu's position. It is touch-enabled
 * from the start and claims a touch only when the touch hits an item.
 */
public class Menu extends Layer {
	private MenuItem selectedItem_;

	public static Menu menu(MenuItem... items) {
		return new Menu(items);
	}

	protected Menu(MenuItem... items) {
		isTouchEnabled_ = true;
		for (MenuItem item : items)
			addChild(item);
	}

	/** The item being touched; still set while its callback runs. */
	public MenuItem getSelectedItem() {
		return selectedItem_;
	}

	/** A column centred on the menu's origin, first item on top. */
	public void alignItemsVertically(float padding) {
		Object[] items = items();
		float height = -padding;
		for (Object o : items)
			height += ((CocosNode) o).getHeight() * ((CocosNode) o).getScale() + padding;
		float y = height / 2;
		for (Object o : items) {
			CocosNode item = (CocosNode) o;
			float h = item.getHeight() * item.getScale();
			item.setPosition(0, y - h / 2);
			y -= h + padding;
		}
	}

	/** A row centred on the menu's origin, first item on the left. */
	public void alignItemsHorizontally(float padding) {
		Object[] items = items();
		float width = -padding;
		for (Object o : items)
			width += ((CocosNode) o).getWidth() * ((CocosNode) o).getScale() + padding;
		float x = -width / 2;
		for (Object o : items) {
			CocosNode item = (CocosNode) o;
			float w = item.getWidth() * item.getScale();
			item.setPosition(x + w / 2, 0);
			x += w + padding;
		}
	}

	/** Asked after LayerSound (MIN_VALUE+1) and before the dialog layer (-1). */
	@Override
	protected void registerWithTouchDispatcher() {
		TouchDispatcher.sharedDispatcher().addDelegate(this, Integer.MIN_VALUE + 2);
	}

	@Override
	public boolean touchesBegan(MotionEvent event) {
		if (!getVisible())
			return false;
		selectedItem_ = itemForTouch(event);
		if (selectedItem_ == null)
			return false;
		selectedItem_.selected();
		return true;
	}

	/** The selected item shows as selected only while the touch stays on it. */
	@Override
	public boolean touchesMoved(MotionEvent event) {
		MenuItem item = selectedItem_;
		if (item == null)
			return false;
		if (itemForTouch(event) == item)
			item.selected();
		else
			item.unselected();
		return true;
	}

	/** Fires the item when the touch ends on the item it began on. */
	@Override
	public boolean touchesEnded(MotionEvent event) {
		MenuItem item = selectedItem_;
		if (item == null)
			return false;
		item.unselected();
		if (itemForTouch(event) == item)
			item.activate();
		selectedItem_ = null;
		return true;
	}

	@Override
	public boolean touchesCancelled(MotionEvent event) {
		MenuItem item = selectedItem_;
		if (item == null)
			return false;
		item.unselected();
		selectedItem_ = null;
		return true;
	}

	/* The topmost visible, enabled item with a target under the touch. Target-less items
	 * (backdrops) never claim a touch, so items drawn over them still get it. */
	private MenuItem itemForTouch(MotionEvent event) {
		CCPoint p = Director.sharedDirector().convertToGL(event.getX(), event.getY());
		Object[] items = items();
		for (int i = items.length - 1; i >= 0; i--) {
			if (!(items[i] instanceof MenuItem))
				continue;
			MenuItem item = (MenuItem) items[i];
			if (!item.getVisible() || !item.isEnabled_ || item.target_ == null)
				continue;
			CCPoint local = item.convertToNodeSpace(p.x, p.y);
			if (CCRect.containsPoint(item.rect(), local))
				return item;
		}
		return null;
	}

	/* A snapshot of the children, in draw order. */
	private Object[] items() {
		List<CocosNode> children = mChildren;
		return children == null ? new Object[0] : children.toArray();
	}
}
