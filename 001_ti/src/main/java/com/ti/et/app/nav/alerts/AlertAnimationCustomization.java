/*
 * Holds one CustomAnimation whose type is fixed when the object is built, and exposes its effect,
 * speed and smoothness. Every accessor goes through internalGetAnimation, which creates the
 * animation on first use and stamps the stored type onto it each time. Callers of getAnimation
 * receive a clone, so later changes to the returned object stay separate from the one held here.
 */
package com.ti.et.app.nav.alerts;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.icons.JideIconsFactory;

public class AlertAnimationCustomization {

	private static final long serialVersionUID = 1L;
	private CustomAnimation _animation;
	private int _type;
	public JideIconsFactory AnimationIconsFactory;

	public AlertAnimationCustomization(int type) {
		_type = type;
	}

	void update() {
		_animation.setType(_type);
	}

	public void setAnimation(CustomAnimation animation) {
		_animation = animation;
	}

	public CustomAnimation getAnimation() {
		return (CustomAnimation) internalGetAnimation().clone();
	}

	/**
	 * Lazily creates the animation, then re-applies _type, so a type set on an animation passed to
	 * setAnimation is replaced by this object's own type.
	 */
	private CustomAnimation internalGetAnimation() {
		if (_animation == null) {
			_animation = new CustomAnimation();
		}
		update();
		return _animation;
	}

	public int getEffectAnimation() {
		return internalGetAnimation().getEffect();
	}

	public void setEffectAnimation(int effect) {
		internalGetAnimation().setEffect(effect); 
	}
	
	public int getSpeedAnimation() {
		return internalGetAnimation().getSpeed();
	}

	public void setSpeedAnimation(int speed) {
		internalGetAnimation().setSpeed(speed);
	}

	public int getSmoothnessAnimation() {
		return internalGetAnimation().getSmoothness();
	}

	public void setSmoothnessAnimation(int smoothness) {
		internalGetAnimation().setSmoothness(smoothness);
	}
}
