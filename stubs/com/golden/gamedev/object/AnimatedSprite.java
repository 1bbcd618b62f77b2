/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object;

import java.awt.image.BufferedImage;

/** A sprite that steps through its frames on a timer while animating. */
public class AnimatedSprite extends Sprite {

	private final BufferedImage[] images;
	private int frame;
	private boolean animate, loopAnim;
	private Timer animationTimer = new Timer(50);

	public AnimatedSprite(BufferedImage[] images, double x, double y) {
		super(images[0], x, y);
		this.images = images;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public void setLoopAnim(boolean loopAnim) {
		this.loopAnim = loopAnim;
	}

	public void setAnimationTimer(Timer timer) {
		animationTimer = timer;
	}

	public void update(long elapsedTime) {
		super.update(elapsedTime);
		if (animate && animationTimer.action(elapsedTime)) {
			if (++frame == images.length) {
				frame = 0;
				animate = loopAnim;
			}
			setImage(images[frame]);
		}
	}
}
