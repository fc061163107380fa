package com.dralerix.frame;

import com.dralerix.action.Action;
import com.dralerix.action.ActionManager;
import com.dralerix.types.CCPoint;
import com.dralerix.types.CCRect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/** CocosNode is the base of everything drawn: it has a position, anchor, rotation, scale and
 visibility, children kept in z order, timers and actions.

 Frames (GL thread) and touches (UI thread) both walk and change the child lists, so the lists
 are copy-on-write and every walk works on a snapshot.
 */
public class CocosNode {

	/** A node whose text can be changed. */
	public interface CocosNodeLabel {
		void setString(String string);
	}

	/** A node that reports its content size. */
	public interface CocosNodeSize {
		float getWidth();
		float getHeight();
	}

	/** Tag of a node added without one; no caller looks this value up. */
	private static final int kTagInvalid = -1;

	/** Children sorted by z order, insertion order within the same z. */
	protected List<CocosNode> mChildren = new CopyOnWriteArrayList<CocosNode>();

	private CocosNode parent_;
	private int tag_ = kTagInvalid;
	private int zOrder_;
	private boolean isRunning_;
	private boolean visible_ = true;

	private float positionX_, positionY_;
	private float width_, height_;
	// anchor as a fraction of the content size
	private float anchorX_ = .5f, anchorY_ = .5f;
	// when false the position places the anchor-less origin (Layer, Scene)
	private boolean relativeAnchorPoint_ = true;
	// degrees, clockwise
	private float rotation_;
	private float scaleX_ = 1, scaleY_ = 1;

	/** A removal queued by setRemoveChild. */
	private static class Removal {
		final CocosNode child;
		final boolean cleanup;

		Removal(CocosNode child, boolean cleanup) {
			this.child = child;
			this.cleanup = cleanup;
		}
	}

	private final List<Removal> removals_ = new CopyOnWriteArrayList<Removal>();

	public CocosNode() {
	}

	/* **********************************
	 * Children
	 * *********************************
	 */

	/** Adds a child with its own z order and tag. */
	public void addChild(CocosNode child) {
		addChild(child, child.zOrder_, child.tag_);
	}

	public void addChild(CocosNode child, int z) {
		addChild(child, z, child.tag_);
	}

	/** The child goes after the last child of the same or a lower z; a running parent enters it. */
	public void addChild(CocosNode child, int z, int tag) {
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;

		int i = 0;
		while (i < mChildren.size() && mChildren.get(i).zOrder_ <= z)
			i++;
		mChildren.add(i, child);

		if (isRunning_)
			child.onEnter();
	}

	/** The first child with this tag, or null. */
	public CocosNode getChild(int tag) {
		for (CocosNode child : mChildren) {
			if (child.tag_ == tag)
				return child;
		}
		return null;
	}

	/** Removes at once. Null and nodes that are not children are ignored. */
	public void removeChild(CocosNode child, boolean cleanup) {
		if (child == null || !mChildren.contains(child))
			return;
		detachChild(child, cleanup);
		mChildren.remove(child);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CocosNode child : mChildren)
			detachChild(child, cleanup);
		mChildren.clear();
	}

	/** Queues the removal; it happens at the start of this node's next visit. Null is ignored. */
	public void setRemoveChild(CocosNode child, boolean cleanup) {
		if (child != null)
			removals_.add(new Removal(child, cleanup));
	}

	private void detachChild(CocosNode child, boolean cleanup) {
		if (isRunning_)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent_ = null;
	}

	public CocosNode getParent() {
		return parent_;
	}

	/* **********************************
	 * Life cycle
	 * *********************************
	 */

	/** Marks the node running, then enters its children. Timers and actions run only while running. */
	public void onEnter() {
		isRunning_ = true;
		for (CocosNode child : mChildren)
			child.onEnter();
	}

	public void onExit() {
		isRunning_ = false;
		for (CocosNode child : mChildren)
			child.onExit();
	}

	public boolean isRunning() {
		return isRunning_;
	}

	/** Stops the actions and timers of this node and all its children. */
	public void cleanup() {
		stopAllActions();
		Scheduler.sharedScheduler().unscheduleAll(this);
		for (CocosNode child : mChildren)
			child.cleanup();
	}

	/* **********************************
	 * Drawing
	 * *********************************
	 */

	/** Drains queued removals, then draws children with z < 0, itself, and the other children. */
	public void visit(GL10 gl) {
		for (Removal r : removals_) {
			removals_.remove(r);
			removeChild(r.child, r.cleanup);
		}
		if (!visible_)
			return;

		gl.glPushMatrix();
		transform(gl);

		boolean drawn = false;
		for (CocosNode child : mChildren) {
			if (!drawn && child.zOrder_ >= 0) {
				draw(gl);
				drawn = true;
			}
			child.visit(gl);
		}
		if (!drawn)
			draw(gl);

		gl.glPopMatrix();
	}

	/** Draws the node's own content in local space, (0,0) at its lower-left. Empty here. */
	public void draw(GL10 gl) {
	}

	private void transform(GL10 gl) {
		float ax = anchorX_ * width_, ay = anchorY_ * height_;
		if (!relativeAnchorPoint_)
			gl.glTranslatef(ax, ay, 0);
		gl.glTranslatef(positionX_, positionY_, 0);
		if (rotation_ != 0)
			gl.glRotatef(-rotation_, 0, 0, 1);
		if (scaleX_ != 1 || scaleY_ != 1)
			gl.glScalef(scaleX_, scaleY_, 1);
		gl.glTranslatef(-ax, -ay, 0);
	}

	/** A GL (world) point in this node's space, (0,0) at its lower-left: the inverse of the
	 transforms of its parents and itself. */
	public CCPoint convertToNodeSpace(float x, float y) {
		if (parent_ != null) {
			CCPoint p = parent_.convertToNodeSpace(x, y);
			x = p.x;
			y = p.y;
		}
		float ax = anchorX_ * width_, ay = anchorY_ * height_;
		if (!relativeAnchorPoint_) {
			x -= ax;
			y -= ay;
		}
		x -= positionX_;
		y -= positionY_;
		if (rotation_ != 0) {
			double r = Math.toRadians(rotation_);
			float c = (float) Math.cos(r), s = (float) Math.sin(r);
			float rx = x * c - y * s;
			y = x * s + y * c;
			x = rx;
		}
		return CCPoint.make(x / scaleX_ + ax, y / scaleY_ + ay);
	}

	/** A new rect (0, 0, width, height) in the node's own space. */
	public CCRect rect() {
		return CCRect.make(0, 0, width_, height_);
	}

	/** rect() with its size scaled by f, as a new rect. */
	public CCRect ScaleRect(float f) {
		return CCRect.make(0, 0, width_ * f, height_ * f);
	}

	/* **********************************
	 * Properties
	 * *********************************
	 */

	public int getTag() {
		return tag_;
	}

	public int getZOrder() {
		return zOrder_;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public float getWidth() {
		return width_;
	}

	public float getHeight() {
		return height_;
	}

	public void setContentSize(float width, float height) {
		width_ = width;
		height_ = height;
	}

	public float getPositionX() {
		return positionX_;
	}

	public float getPositionY() {
		return positionY_;
	}

	public void setPosition(float x, float y) {
		positionX_ = x;
		positionY_ = y;
	}

	/** Degrees, clockwise. */
	public float getRotation() {
		return rotation_;
	}

	public void setRotation(float rotation) {
		rotation_ = rotation;
	}

	/** The x scale; with setScale both axes are equal. */
	public float getScale() {
		return scaleX_;
	}

	public void setScale(float scale) {
		scaleX_ = scaleY_ = scale;
	}

	public void setScaleX(float scaleX) {
		scaleX_ = scaleX;
	}

	public void setScaleY(float scaleY) {
		scaleY_ = scaleY;
	}

	/** Fractions of the content size: (0,0) lower-left, (1,1) upper-right. */
	public void setAnchorPoint(float x, float y) {
		anchorX_ = x;
		anchorY_ = y;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchorPoint_ = relative;
	}

	/* **********************************
	 * Actions and timers
	 * *********************************
	 */

	public void runAction(Action action) {
		ActionManager.sharedManager().addAction(action, this);
	}

	public void stopAllActions() {
		ActionManager.sharedManager().removeAllActionsFromTarget(this);
	}

	/** Calls this node's public method name(float dt) every interval seconds (0 = every frame),
	 with dt the time since its last call. A name already scheduled is not added again. */
	public void schedule(String name, float interval) {
		Scheduler.sharedScheduler().schedule(this, name, interval);
	}

	public void unschedule(String name) {
		Scheduler.sharedScheduler().unschedule(this, name);
	}
}
