package com.dralerix.ui;

import com.dralerix.frame.CocosNode;
import com.dralerix.opengl.Texture2D;
import com.dralerix.opengl.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/** A MenuItem drawn with one image, and another while selected. Its size is the normal image's. */
public class MenuItemImage extends MenuItem {
	private final Texture2D mNormal;
	private final Texture2D mSelected;

	/** An item without a target: drawn, but it does nothing. */
	public static MenuItemImage item(String normalImage, String selectedImage) {
		return new MenuItemImage(normalImage, selectedImage, null, null);
	}

	public static MenuItemImage item(String normalImage, String selectedImage,
			CocosNode target, String selector) {
		return new MenuItemImage(normalImage, selectedImage, target, selector);
	}

	protected MenuItemImage(String normalImage, String selectedImage, CocosNode target,
			String selector) {
		super(target, selector);
		mNormal = TextureManager.sharedTextureManager().addImage(normalImage);
		mSelected = TextureManager.sharedTextureManager().addImage(selectedImage);
		setContentSize(mNormal.getWidth(), mNormal.getHeight());
	}

	@Override
	public void draw(GL10 gl) {
		(isSelected_ ? mSelected : mNormal).draw(gl);
	}
}
