package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.PublishViewImage;

import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class keeps track of the images of the PublishView objects. It is indexed
 * with the hash code of the PublishViewImage.
 *
 */
public class PublishViewTracker {

  /**
   * Images are kept here under the same key as their PublishViewImage. Entries stay until remove
   * or clear is called.
   */
  private Map<String, Object> imageMap = null;
  private Map<String, PublishViewImage> nspireObjectImgTracker = null;

  /**
   * The null checks always pass in a new instance; clear() sets both maps to null, after which put
   * and remove fail.
   */
  public PublishViewTracker() {
    if (imageMap == null) {
      imageMap = new HashMap<String, Object>();
    }

    if (nspireObjectImgTracker == null) {
      nspireObjectImgTracker = new HashMap<String, PublishViewImage>();
    }
  }

  /**
   * Saves the image under the hash code of the PublishViewImage
   *
   * @param nspireObjectImage PublishViewImage to be stored
   */
  public void put(PublishViewImage nspireObjectImage) {

    reduceImgResolution(nspireObjectImage);
    // The key is the decimal string of hashCode; callers of getPublishViewImage and getImage must
    // use the same form.
    nspireObjectImgTracker.put(Integer.toString(nspireObjectImage.hashCode()), nspireObjectImage);
    imageMap.put(Integer.toString(nspireObjectImage.hashCode()), nspireObjectImage.getImage());

  }

  public void remove(int hashId) {

    String key = Integer.toString(hashId);
    // Throws NullPointerException if no image is stored under hashId.
    nspireObjectImgTracker.get(key).setImage(null);
    nspireObjectImgTracker.remove(key);

    imageMap.remove(key);

  }

  /**
   * Returns the image in the image map stored under the given key
   *
   * @param name The key of the image
   *
   * @return The stored image.
   */
  public Image getImage(String name) {
    Object o = imageMap.get(name);

    Image img = null;
    // Also returns null for a missing entry.
    if (o instanceof Image) {
      img = (Image) o;
    }
    return img;
  }

  public PublishViewImage getPublishViewImage(String cardNum) {
    return nspireObjectImgTracker.get(cardNum);
  }

  public void clear() {
    cleanUpPublishViewObj();
    cleanUpImageMap();
  }

  /**
   * This method is used to clean information about PublishView objects.
   */
  private void cleanUpPublishViewObj() {
    if (nspireObjectImgTracker != null) {
      Iterator<Map.Entry<String, PublishViewImage>> it = nspireObjectImgTracker.entrySet().iterator();

      while (it.hasNext()) {
        Map.Entry<String, PublishViewImage> entry = it.next();
        PublishViewImage e = entry.getValue();

        e.removeListeners();
        // Assumes every tracked item still has an image; one set to null by remove is already gone
        // from the map.
        e.getImage().flush();
        e.setImage(null);
        entry.setValue(null);
      }

      nspireObjectImgTracker.clear();
      nspireObjectImgTracker = null;
    }
  }

  /**
   * This method is used to clean the image map.
   */
  private void cleanUpImageMap() {
    if (imageMap != null) {
      Iterator<Map.Entry<String, Object>> it = imageMap.entrySet().iterator();

      while (it.hasNext()) {
        Map.Entry<String, Object> entry = it.next();
        // Entries are flushed here even though cleanUpPublishViewObj may already have flushed the
        // same images.
        Image e = (Image) entry.getValue();
        e.flush();
        entry.setValue(null);
      }

      imageMap.clear();
      imageMap = null;
    }
  }

  /**
   * Reduces the resolution of the image.
   *
   * @param nspireObjectImage the PublishViewImage to optimize
   *
   */
  private void reduceImgResolution(PublishViewImage nspireObjectImage) {
    // Call the optimizator method
    PublishViewImageOptimizator.optimize(nspireObjectImage);
  }
}
