package com.dralerix.sprite;

import com.dralerix.frame.CocosNode;
import com.dralerix.opengl.Texture2D;
import com.dralerix.opengl.TextureManager;

/**
 * Holds a sprite sheet for its AtlasSprite children, which each draw one rect of it. Its size is
 * the whole sheet's; its anchor is its lower-left corner, so children are placed as if directly
 * in its parent.
 */
public class AtlasSpriteManager extends CocosNode {
	final Texture2D mTexture;

	/** capacity (the number of quads) is not needed: each child draws its own quad. */
	public AtlasSpriteManager(String sheetName, int capacity) {
		mTexture = TextureManager.sharedTextureManager().addImage(sheetName);
		setContentSize(mTexture.getWidth(), mTexture.getHeight());
		setAnchorPoint(0, 0);
	}
}
