package com.dralerix.sprite;

import com.dralerix.opengl.TextureManager;
import com.dralerix.opengl.TextureNode;

/** An image from the packed resources; its size is the image's. */
public class Sprite extends TextureNode {

	/** A new node on every call; the texture is shared per image name. */
	public static Sprite sprite(String imageName) {
		Sprite s = new Sprite();
		s.setTexture(TextureManager.sharedTextureManager().addImage(imageName));
		return s;
	}

	protected Sprite() {
	}
}
