/*
 * Player version of the publisher image. Each constructor passes its arguments unchanged to the
 * matching base constructor and adds no behaviour.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Image;

public class PlayerPublishViewImage extends PublishViewImage {

	private static final long serialVersionUID = 1L;

	public PlayerPublishViewImage(PublishViewPanel publishViewPanel) {
		super(publishViewPanel);
	}

	public PlayerPublishViewImage(Image img, String imageFileExtWitDot, PublishViewPanel publishViewPanel) {
		super(img, imageFileExtWitDot, publishViewPanel);
	}

	public PlayerPublishViewImage(Image img, String imageFormat) {
		super(img, imageFormat);
	}

}
