package com.dralerix.opengl;

import com.dralerix.frame.CocosNode;

import javax.microedition.khronos.opengles.GL10;

/** A node that draws one texture at its own size. */
public class TextureNode extends CocosNode {
	protected Texture2D mTexture;

	public TextureNode() {
	}

	/** The content size becomes the texture's size. */
	public void setTexture(Texture2D texture) {
		mTexture = texture;
		setContentSize(texture.getWidth(), texture.getHeight());
	}

	@Override
	public void draw(GL10 gl) {
		if (mTexture != null)
			mTexture.draw(gl);
	}
}
