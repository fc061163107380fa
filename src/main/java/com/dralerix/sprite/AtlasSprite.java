package com.dralerix.sprite;

import com.dralerix.frame.CocosNode;
import com.dralerix.types.CCRect;

import javax.microedition.khronos.opengles.GL10;

/** Draws one rect of its manager's sheet; its size is the rect's. */
public class AtlasSprite extends CocosNode {
	private final AtlasSpriteManager mManager;
	private float mRectX, mRectY, mRectW, mRectH;

	/** rect is in sheet pixels from the sheet's top-left corner. */
	public static AtlasSprite sprite(CCRect rect, AtlasSpriteManager mgr) {
		return new AtlasSprite(rect, mgr);
	}

	protected AtlasSprite(CCRect rect, AtlasSpriteManager mgr) {
		mManager = mgr;
		setTextureRect(rect);
	}

	/** Shows another rect of the sheet (Animate's frames); the content size follows it. */
	public void setTextureRect(CCRect rect) {
		mRectX = rect.origin.x;
		mRectY = rect.origin.y;
		mRectW = rect.size.width;
		mRectH = rect.size.height;
		setContentSize(mRectW, mRectH);
	}

	@Override
	public void draw(GL10 gl) {
		mManager.mTexture.draw(gl, mRectX, mRectY, mRectW, mRectH, mRectW, mRectH);
	}
}
